/*
 * Shows a list of Entity_Store records handed over by the caller in the extras "list" and "unit".
 * Each row shows the record's number, its quantity and difference with the unit, and its start
 * date. Tapping a row asks for confirmation, then returns the row index with result code 1 and
 * closes. There is no network access: refresh and load-more on the list are turned off, and the
 * swipe refresh only stops its spinner.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可修改订单列表
 */
public class Activity_Store_PanDian_Check extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ImageView back, imgAdd, imgSearch;
    private TextView titleName, search;
    private PullRefreshAndLoadMoreListView listView;

    private LinearLayout searchLayout;
    private ImageView editDel;
    private EditText searchEdit;
    /**
     * Appended after both the quantity and the difference in every row.
     */
    private String unit;

    /**
     * Replaced by the list from the extras; if no extras arrive, no adapter is set and the list
     * stays empty.
     */
    private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();
    private Adapter_Product_In adapter;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_salesman_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        titleName = (TextView) findViewById(R.id.titleName);
        search = (TextView) findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        imgSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        titleName.setText("可修改订单");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Disables the list's own pull-refresh and load-more, so the rows shown are only the ones
        // passed in.
        listView.setIsCanRefresh(false); // 默认不能刷新
        listView.setOnCanLoadMore(false);
        swipeRefreshInit();
        // Called here rather than in the empty initDate, after listView has been found, so the
        // adapter can be set right away.
        receiveValue();
    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.unit = bundle.getString("unit");
            // The adapter keeps this same reference, so it shows exactly the caller's records.
            this.list = (ArrayList<Entity_Store>) bundle.getSerializable("list");
            adapter = new Adapter_Product_In(Activity_Store_PanDian_Check.this, list);
            listView.setAdapter(adapter);
        }
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置刷新圈的结束位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the spinner at once, because nothing is ever reloaded.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View v) {
        if (v == back) { // 后退
            finish();
        } else if (v == imgAdd) { // 新增

        } else if (v == search) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
        Dialog_Center dialog = new Dialog_Center(Activity_Store_PanDian_Check.this, "确定修改该订单数量吗?");
        dialog.dialog();
        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                Intent intent = new Intent();
                // 列表带有头部，位置减一
                intent.putExtra("pos", "" + (pos - 1));
                setResult(1, intent);
                finish();
            }

            @Override
            public void cancel() {
            }
        });
    }


    /************* 页面回调 *********************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    // 订单数量适配器
    public class Adapter_Product_In extends BaseAdapter {
        private Context context;
        private List<Entity_Store> listProIn;

        public Adapter_Product_In(Context context, List<Entity_Store> listProIn) {
            this.context = context;
            this.listProIn = listProIn;
        }

        @Override
        public int getCount() {
            return listProIn.size();
        }

        @Override
        public Object getItem(int position) {
            return listProIn.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_saleman_tuikurecord, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // For example, num "A1", count 5, difference 2 and unit "kg" give "A1", then a new
            // line, then "数量:5kg    差:2kg".
            viewHolder.text1.setText(listProIn.get(position).getNum() + "\n数量:" + listProIn.get(position).getCount() + unit + "    差:" + listProIn.get(position).getCha() + unit);
            // Cleared on every bind so a recycled row never keeps old text.
            viewHolder.text2.setText("");
            viewHolder.text3.setText(listProIn.get(position).getStartdate());

            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3;
        }
    }
}
