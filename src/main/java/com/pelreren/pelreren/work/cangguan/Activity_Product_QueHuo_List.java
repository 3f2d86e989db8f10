/*
 * Shows the out-of-stock products passed in the "data" extra and collects an expected stock-in
 * note for each one before the user goes back to purchasing. Tapping a row opens
 * Activity_Product_QueHuo_Info for that product and remembers the row in currentPos. The text that
 * screen returns is stored on the same list element, which the adapter also holds, and the list is
 * redrawn. The confirm button finishes with result code 1 only when every product has non-empty
 * content, and rows without content show a red placeholder.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Activity_Product_QueHuo_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView listView;
    private Adapter_Product_List adapter;
    private TextView save;
    private ImageView back;
    private TextView titleName;
    private TextView nodata;
    private TextView alertText;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set from the "data" extra and shared with the adapter, so a setContent call on an element
     * shows once notifyDataSetChanged runs.
     */
    private ArrayList<Entity_Client> list;
    /**
     * Index of the last tapped row. onActivityResult writes the returned content at this index, so
     * it must not change while the Info screen is open.
     */
    private int currentPos;
    private String orderid;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        alertText = (TextView) findViewById(R.id.alertText);

        // The hint text and the confirm button are made visible and labelled in code.
        alertText.setVisibility(View.VISIBLE);

        save.setVisibility(View.VISIBLE);
        titleName.setText("缺货产品");
        save.setText("确定");
        alertText.setText("请填写缺货产品预计交库时间, 填写完成后请点击\"确定\"按钮返回采购页继续开单");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Pulling down only stops the spinner at once; nothing is reloaded.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void receiveValue() {
        Bundle bd = this.getIntent().getExtras();
        if (bd != null) {
            ArrayList<Entity_Client> listQuehuo = new ArrayList<Entity_Client>();
            for(int i = 0; i < listQuehuo.size(); i++){
                if(!listQuehuo.get(i).getSelectCount().equals("0")){
                    list.add(listQuehuo.get(i));
                }
            }
            orderid = bd.getString("orderid");

            // orderid and list come only from the extras; without extras both stay null and no
            // adapter is set.
            list = (ArrayList<Entity_Client>) bd.getSerializable("data");

            adapter = new Adapter_Product_List(Activity_Product_QueHuo_List.this, list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void initDate() {
        swipeRefreshInit();
        receiveValue();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            boolean isNull = false;
            // Every product is checked, and a single empty content is enough to block confirming.
            for (int i = 0; i < list.size(); ++i) {
                if (Utils.isEmpty(list.get(i).getContent())) {
                    isNull = true;
                }
            }
            if (isNull == true) {
                DialogFactory.showToastLong(Activity_Product_QueHuo_List.this, "您还有产品未填写预计交库时间，请继续填写");
                return;
            }

            Intent intent = new Intent();
            // Result code 1 with the quehuoback extra tells the caller that every note is filled
            // in.
            intent.putExtra("quehuoback", "quehuoback");
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;

        Intent intent = new Intent(this, Activity_Product_QueHuo_Info.class);
        intent.putExtra("orderid", orderid);
        // The product id is passed as productid, which the Info screen sends as detailid.
        intent.putExtra("productid", list.get(position).getId());
        intent.putExtra("name", list.get(position).getName());
        // Request code 0. onActivityResult looks only at resultCode and data, not at the request
        // code.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            // Info sets code 0 with data only after a successful save. Backing out of Info
            // delivers no data Intent, so the row is left unchanged.
            if (resultCode == 0) {
                list.get(currentPos).setContent(data.getStringExtra("content"));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so it does not also trigger onItemClick.
        return true;
    }

    /**
     * Binds each Entity_Client to an adapter_outofstore_list row and reuses rows through their
     * ViewHolder tags.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private class ViewHolder {
            private TextView name;
            private TextView unit;
            private TextView count;
            private TextView content;
        }

        private Context context;
        private List<Entity_Client> listProduct;

        public Adapter_Product_List(Context context, List<Entity_Client> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_outofstore_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.content = (TextView) convertView.findViewById(R.id.content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(listProduct.get(position).getName());
            // Shows count, then unit1, a slash and unit2; count "12" with units "A" and "B" gives
            // "12A/B".
            holder.unit.setText(listProduct.get(position).getCount() + listProduct.get(position).getUnit1() + "/" + listProduct.get(position).getUnit2());
            // unittype "1" shows the purchase count in unit1, and any other value shows it in
            // unit2.
            if (listProduct.get(position).getUnittype().equals("1")) {
                holder.count.setText("采购: " + listProduct.get(position).getSelectCount() + listProduct.get(position).getUnit1());
            } else {
                holder.count.setText("采购: " + listProduct.get(position).getSelectCount() + listProduct.get(position).getUnit2());
            }

            // Empty content shows the red placeholder and filled content shows grey text. Both
            // branches set the colour because a recycled row keeps its previous colour.
            if (Utils.isEmpty(listProduct.get(position).getContent())) {
                holder.content.setTextColor(context.getResources().getColor(R.color.red));
                holder.content.setText("暂无信息");

            } else {
                holder.content.setTextColor(context.getResources().getColor(R.color.grey_text));
                holder.content.setText(listProduct.get(position).getContent());
            }

            return convertView;
        }

    }
}
