/*
 * Shows a paged, searchable product list fetched from a remote service and opens
 * Activity_Product_Bom_List for the tapped product, passing along the material entity this screen
 * received. getListHttp builds the query and hands it to XutilsHttpUtil together with
 * handlerHolder, and the reply comes back through handlerMessage into httpBackInfo, which fills
 * list and the adapter. currentPage records which page the pending request asked for, so the reply
 * handler knows whether to replace or append. ispay gates replies so that none are processed after
 * onDestroy.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 新增消耗对应成品
public class Activity_Bom_Product_ByWlIdOther extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private TextView titleName, nodata, search;
    private ImageView back, img_search, editDel,img_add;
    private EditText searchEdit;
    private PullRefreshAndLoadMoreListView listView;
    private LinearLayout bottomLayout, searchLayout;
    private Adapter_Product adapter;
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the rows from the latest reply; it is reassigned on each successful parse and its
     * size decides whether more pages may exist.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    /**
     * Accumulates all pages shown so far; the adapter keeps a reference to this same list, so
     * appends become visible after notifyDataSetChanged.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * currentPage is the page of the pending request, and nextPage is derived from the number of
     * rows loaded.
     */
    private int currentPage, currentpos, nextPage;
    private RequestParams params;
    private String wlid = "";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Entity_Work entity;

    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_inventory_list, null);
    }

    /**
     * Comma-joined ids sent as the notin filter; stays empty if no extras arrive, but becomes null
     * if the bundle lacks the key.
     */
    private String notinids="";
    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        search = (TextView) view.findViewById(R.id.search);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        titleName = (TextView) findViewById(R.id.titleName);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_add = (ImageView) findViewById(R.id.img_add);
        editDel = (ImageView) findViewById(R.id.searchDel);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        // The add button and bottom bar from the shared list layout are hidden, so their click
        // listeners below never fire.
        img_add.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        titleName.setText("新增消耗对应成品");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Pull-to-refresh is turned off on the list itself because the surrounding
        // SwipeRefreshLayout supplies it.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        img_search.setOnClickListener(this);
        img_add.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner starts after the view is attached, matching the first request that
        // initDate sends.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads from page 1, which makes the reply handler clear list and
                // rebuild the adapter.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must exist before the first getListHttp, since each XutilsHttpUtil is given this holder
        // to deliver replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        initDialog();
    }

    private void receiveValue() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            notinids = bd.getString("notinids");
            entity = (Entity_Work) bd.getSerializable("wuliao");
        }
    }

    private void initDialog() {
        getListHttp(1);
    }

    /**
     * Sends one page request with the current trimmed search keyword; the page number goes in
     * maxid and the page size is fixed at 15, matching the size checks in httpBackInfo.
     */
    private void getListHttp(int page) {
        currentPage = page;
        // A new XutilsHttpUtil per request; onDestroy only finishes the latest one.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", 15 + "");
        params.addQueryStringParameter("categoryids", "");
        params.addQueryStringParameter("seriesids", "");
        params.addQueryStringParameter("attrids", "");
        params.addQueryStringParameter("keyword", searchEdit.getText().toString().trim());
        params.addQueryStringParameter("ftype", "0");
        params.addQueryStringParameter("bom", "0");
        params.addQueryStringParameter("wlid", "");
        params.addQueryStringParameter("notin", notinids);
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_BomProduct&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Any state other than the string "false" is treated as success; a missing key or malformed
     * data throws JSONException, which only ends the load-more footer.
     */
    private void httpBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                listView.onLoadMoreComplete();
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // Page 1 means a fresh search or refresh, so earlier rows are dropped before
                // adding the new ones.
                if (currentPage == 1) {
                    list.clear();
                    listTemp.clear();
                }
                listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A short page (under 15 rows) is taken as the last, so load-more is disabled;
                    // a full page keeps it on even if nothing follows.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // A new adapter is only built for page 1; later pages reuse it, which relies on a
                // page-1 reply having set adapter first.
                if (currentPage == 1) {
                    adapter = new Adapter_Product(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // Counts whole or partial pages already loaded, e.g. 30 rows gives 2 and nextPage
                // 3, while 37 rows gives ceil(2.47) = 3 and nextPage 4.
                int tempPage = (int) Math.ceil(list.size() / 15.0);
                nextPage = tempPage + 1;
            }
        } catch (JSONException e) {
            listView.onLoadMoreComplete();
            System.out.println(e.toString());
        }
    }

    /* 上拉加载更多 */
    @Override
    public void onLoadMore() {
        // Ends any refresh indicator before requesting the page after the last one loaded.
        listView.onRefreshComplete();
        getListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == img_search) {
            // Closing the search bar clears the keyword and reloads page 1 so the unfiltered list
            // returns; opening it only shows the field and the keyboard.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_Bom_Product_ByWlIdOther.this, v);
                // The loading dialog stored in dialog is dismissed by handlerMessage when the
                // reply arrives.
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getListHttp(1);
            } else {
                Utils.toggleInput(Activity_Bom_Product_ByWlIdOther.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            getListHttp(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted from the clicked position before indexing list, so position 1 maps to
        // the first product.
        currentpos = position - 1;
        Intent intent = new Intent(Activity_Bom_Product_ByWlIdOther.this, Activity_Product_Bom_List.class);
        intent.putExtra("id", list.get(currentpos).getId());
        intent.putExtra("name", list.get(currentpos).getName());
        intent.putExtra("unit", list.get(currentpos).getUnit1());
        intent.putExtra("unitmax", list.get(currentpos).getUnit2());
        intent.putExtra("count", list.get(currentpos).getCount());
        intent.putExtra("unit3", list.get(currentpos).getUnit3());
        // The material entity received from the caller is forwarded unchanged under the same key.
        intent.putExtra("wuliao", entity);
        startActivity(intent);
    }

    /* 内部类适配器 */
    public class Adapter_Product extends BaseAdapter {
        private Context context;
        private List<Entity_Client> list;
        /**
         * While false, its initial value, rows show the more icon and hide the checkbox.
         */
        public Boolean isLongState = false;
        private BitmapUtils bitmap;

        public Adapter_Product(Context context, List<Entity_Client> list) {
            this.context = context;
            this.list = list;
            bitmap = new BitmapUtils(context);
            // The same default image is used both while loading and when a load fails.
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);// 加载失败时显示的图片
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);// 加载时显示的图片
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since no stable product id is used here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates and caches child views only for new rows; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bom_manager, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.minprice = (TextView) convertView.findViewById(R.id.minPrice);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.category = (TextView) convertView.findViewById(R.id.category);
                holder.series = (TextView) convertView.findViewById(R.id.series);
                holder.attr = (TextView) convertView.findViewById(R.id.attr);
                holder.box = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);
                holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
                holder.bom_text = (TextView) convertView.findViewById(R.id.bom_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bitmap.display(holder.img, list.get(position).getImgs());
            holder.name.setText(list.get(position).getName());
            holder.minprice.setText(list.get(position).getBcount());
            holder.price.setText(list.get(position).getFlcount());
            // Builds a unit line such as unit3 × count unit1 / unit2, e.g. "1×12piece/box" when
            // count is 12.
            holder.unit.setText(list.get(position).getUnit3() + "×" + list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit2());
            holder.category.setText(list.get(position).getYlcount());
            holder.series.setText(list.get(position).getBccount());
            // The edit icon is hidden on every bind because this screen only browses.
            holder.imgEdit.setVisibility(View.GONE);
            if (!isLongState) {
                holder.imgMore.setVisibility(View.VISIBLE);
                holder.box.setVisibility(View.GONE);
            } else {
                holder.box.setVisibility(View.VISIBLE);
                holder.imgMore.setVisibility(View.GONE);
            }
            // The checked state is set explicitly each time because a recycled row would otherwise
            // keep the previous product's state.
            if (list.get(position).getCheck()) {
                holder.box.setChecked(true);
            } else {
                holder.box.setChecked(false);
            }
            return convertView;
        }

        // 使用ViewHolder设计模式优化listView
        private class ViewHolder {
            private ImageView img, imgMore, imgEdit;
            private TextView name, category, series, attr, minprice, price, unit, bom_text;
            private CheckBox box;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy sets ispay to false, late messages are ignored so no views are touched
        // on a finished activity.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            // Stops both the loading dialog and the swipe spinner whatever the outcome, before the
            // result code is examined.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 404 marks a network failure and only shows a toast; 200 carries the response
                // text in msg.obj, and any other code is ignored.
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops queued replies, so none reaches handlerMessage after this point.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Calls httpFinish on the most recent request helper, the only one this field still
            // holds.
            xhu.httpFinish();
        }
    }
}
