/*
 * Shows the six supplier types as a fixed menu and forwards the chosen type to
 * Activity_Purchase_GongYingShang. initDate reads the "src" extra into type, sets the title and
 * adds one Entity_Company per typeArray entry, using the id at the same index of typeidArray. The
 * inner adapter draws each row with the icon at the same index of drawableArray. A row tap opens
 * the supplier screen for a result, and result codes 1 and 3 are passed back to this screen's
 * caller before it closes.
 */
package com.pelreren.pelreren.work.caigou;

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
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

//采购或者入库供应商类型选择
public class Activity_Purchase extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageView back;
    private ListView listView;
    private TextView nodata, titleName;
    private Adapter_User_Post adapter;
    private Entity_Company company;
    private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>();
    private XutilsHttpUtil xhu = null;
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    /**
     * Defaults to "0" and is replaced by the "src" extra. Rows respond to taps only when type is
     * "0" or "caigoukaidan"; any other value makes a tap do nothing.
     */
    private String type = "0";//采购
    /**
     * typeArray, typeidArray and drawableArray are parallel arrays: index i describes one supplier
     * type in all three, so they must keep the same length and order.
     */
    private String[] typeArray = new String[]{"原料供应商", "辅料供应商", "包材供应商",
            "半成品供应商", "成品供应商", "服务供应商"};
    private String[] typeidArray = new String[]{"1", "2", "3", "4", "0", "5"};
    private int[] drawableArray = new int[]{R.drawable.gys_yl,R.drawable.gys_fl,R.drawable.gys_bc
            ,R.drawable.gys_bcp,R.drawable.gys_cp,R.drawable.gys_fw};

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);

    }

    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        listView = (ListView) this.findViewById(R.id.listView);
        nodata = (TextView) this.findViewById(R.id.noData);
        titleName = (TextView) this.findViewById(R.id.titleName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    //下拉刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The menu is built locally with no request, so a pull only cancels the spinner.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            type = bundle.getString("src");
        }
        if (type.equals("caigoukaidan")){
            titleName.setText("采购入库");
        }else {
            titleName.setText("供应商");
        }

        // Six rows are built, one per type name, and each row's id comes from typeidArray at the
        // same index.
        for (int i = 0; i < typeArray.length; i++) {
            company = new Entity_Company();
            company.setId(typeidArray[i]);
            company.setSname(typeArray[i]);
            list.add(company);
        }
        adapter = new Adapter_User_Post(this, list);
        listView.setAdapter(adapter);
    }

    //事件点击监听
    public void onClick(View view) {
        if (view == back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In purchase mode the type id stored on the row is forwarded as it is.
        if (type.equals("0")) {//采购列表
            Intent intent = new Intent(this, Activity_Purchase_GongYingShang.class);
            intent.putExtra("src", "Activity_Purchase");
            intent.putExtra("id", list.get(position).getId());//传递供应商类型ID
            intent.putExtra("name", list.get(position).getSname());
            startActivityForResult(intent, 1);
        } else if (type.equals("caigoukaidan")) {
            Intent intent = new Intent(this, Activity_Purchase_GongYingShang.class);
            intent.putExtra("src", "caigoukaidan");
            intent.putExtra("name", list.get(position).getSname());
            //判断供应商的类型
            if (list.get(position).getSname().contains("原料")) {
                intent.putExtra("id", "1");
            } else if (list.get(position).getSname().contains("辅料")) {
                intent.putExtra("id", "2");
            } else if (list.get(position).getSname().contains("包材")) {
                intent.putExtra("id", "3");
            } else if (list.get(position).getSname().contains("半成品")) {
                intent.putExtra("id", "4");
            } else if (list.get(position).getSname().contains("成品")) {
                intent.putExtra("id", "0");
            } else if (list.get(position).getSname().contains("服务供应商")) {
                intent.putExtra("id", "5");
            }
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is forwarded when the child returns no data.
        if (data != null) {
            switch (resultCode) {
                case 1:
                    // The caller receives the same result code but an empty Intent; the child's
                    // extras are not passed on.
                    setResult(1, new Intent());
                    finish();
                    break;

                case 3:
                    setResult(3, new Intent());
                    finish();
                    break;
            }
        }


    }


    /**
     * This inner class is a separate adapter from com.pelreren.pelreren.adapter.Adapter_User_Post,
     * which this file does not import. It draws a fixed icon and a name for each row.
     */
    class Adapter_User_Post extends BaseAdapter {
        private Context context;

        private List<Entity_Company> list;

        public Adapter_User_Post(Context context, List<Entity_Company> list) {
            this.context = context;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The row id is just its position.
            return position;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflated rows are reused through the ViewHolder tag, so findViewById runs only when
            // a row is first created.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_depart_sub, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.head2 = (ImageView) convertView.findViewById(R.id.head2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.head2.setVisibility(View.VISIBLE);
            // The icon is picked by position from drawableArray, so this adapter can only show as
            // many rows as that array has icons.
            holder.head2.setBackgroundResource(drawableArray[position]);
            holder.name.setText(list.get(position).getSname());
            return convertView;
        }

        private class ViewHolder {
            private ImageView head;
            private ImageView head2;
            private TextView name;
        }

    }

}
