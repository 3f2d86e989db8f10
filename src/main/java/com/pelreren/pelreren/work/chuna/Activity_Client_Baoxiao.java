/*
 * Lists salespeople's expense summaries 15 per page, with optional keyword search, and leads on to
 * one salesperson's orders. getSortListHttp sends a request for a page number through
 * XutilsHttpUtil. The reply reaches handlerMessage, and httpBackInfo either replaces the list
 * (page 1) or appends to it, then works out the next page for load-more. Tapping a row opens
 * Activity_Cashier_OrderByYwy. When that screen returns data, this activity adds the chosen
 * salesperson's id and name and passes everything back to its own caller.
 */
package com.pelreren.pelreren.work.chuna;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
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

public class Activity_Client_Baoxiao extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    // 上方控件
    private ImageView back, imgAdd;
    // 下方控件
    private TextView titleName, tableTitle;
    private TextView text1, text2, text3;
    // 列表
    private PullRefreshAndLoadMoreListView listView;
    // 头部搜索
    private LinearLayout searchLayout, titleLayout;
    private TextView nodata;
    private ImageView editDel, imgSearch;
    private EditText searchEdit;
    private TextView search;

    private Adapter_Cashier_Client adapter;

    /**
     * currentPage is the page being requested, so httpBackInfo knows whether to clear the list.
     * nextPage is derived from the number of rows loaded and is used by load-more.
     */
    private int currentPage = 1, nextPage;
    /**
     * ywyid and ywyname are saved on row tap so onActivityResult can return them later; fmoney is
     * taken from the launching intent and passed on to the next screen.
     */
    private String ftype, logistics, ywyid, ywyname, fmoney;
    // 网络请求
    private XutilsHttpUtil xhu = null;
    // 请求参数
    private RequestParams params;
    /**
     * This holds only the most recently received page; its size decides whether more pages may
     * exist.
     */
    private ArrayList<Entity_Cashier> listTemp = new ArrayList<Entity_Cashier>();

    private ArrayList<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    private int currentpos;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    // 界面销毁后不再处理消息
    private boolean ispay = true;

    /**
     * The constructor sets defaults: page 1, ftype "0" and an empty logistics value.
     */
    public Activity_Client_Baoxiao() {
        super();
        currentPage = 1;
        ftype = "0";
        logistics="";
    }

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        tableTitle = (TextView) view.findViewById(R.id.tableTitle);

        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        search = (TextView) view.findViewById(R.id.search);
        // The add icon is hidden; its click branch in onClick does nothing anyway.
        imgAdd.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setIsCanRefresh(false);
        // Load-more is wired here, but httpBackInfo only enables it after a full page of 15 rows
        // arrives.
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The spinner is shown at once through post, because initDate starts the first request
        // straight after setup.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh reloads from page 1 and keeps whatever keyword is in the search
                // box.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        titleName.setText("业务员报销");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fmoney=bundle.getString("fmoney");
        }
        // The first page is requested here, with an empty keyword.
        getSortListHttp(1);
    }




    private void getSortListHttp(int currentpage) {
        // currentPage has to be set before the request goes out, because the reply handler reads
        // it to choose between clearing and appending.
        currentPage = currentpage;
        // A new helper is built for every request; onDestroy only finishes the one created last.
        xhu = new XutilsHttpUtil(this,handlerHolder);
        // 请求参数
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Client_Baoxiao.this));
        // kw holds the trimmed text from the search box; it is empty when no search is active.
        params.addQueryStringParameter("kw", searchEdit.getText().toString().trim());
        // maxid carries the page number, not a row id; fcount fixes the page size at 15, and
        // paging below relies on that value.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");

        // 公用http请求
        String pAct = "account=PINDAN_MOBILE_CLIENT&act=FindUserExpense_Head&";
        String pUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp(pAct, pUrl, params);
    }

    private void httpBackInfo(String backInfo) {
        try {
            JSONObject jb = new JSONObject(backInfo);
            if (jb.getString("state").equals("false")) {
                listView.onLoadMoreComplete();
                DialogFactory.showToast(this, jb.getString("msg"));
            } else {
                if (currentPage == 1) {
                    list.clear();
                }
                Type type = new TypeToken<List<Entity_Cashier>>() {
                }.getType();
                listTemp = new Gson().fromJson(jb.getString("data"), type);
                // Rows are appended after the list is cleared for page 1, so load-more pages add
                // to the list while a new search or refresh replaces it.
                list.addAll(listTemp);
                if (list.size() == 0) {
                    // 无记录显示
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 rows is taken as the last one, so load-more is turned
                    // off. A full page keeps it on, even if the next page turns out to be empty.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // The adapter holds a reference to list, so later pages only need
                // notifyDataSetChanged; page 1 gets a new adapter.
                if (currentPage == 1) {
                    adapter = new Adapter_Cashier_Client(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // Example: 15 rows gives ceil(1.0) + 1 = 2, and 30 rows gives 3. The next request
                // therefore asks for the page after the full pages already loaded.
                nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }

    }

    @Override
    public void onLoadMore() {
        // This is called by the list when the user scrolls to the bottom while load-more is
        // enabled.
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // 搜索
            if (searchLayout.getVisibility() == View.VISIBLE) {
                // 隐藏
                searchLayout.setVisibility(View.GONE);
                // The keyword is cleared before reloading, so the page 1 request runs without a
                // filter. The loading dialog is dismissed in handlerMessage on 200 or 404.
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog=DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                // 显示
                searchEdit.setHint("请输入收货人、订单号、物流单号");
                // This opens the soft keyboard and focuses the search field, so the user can type
                // at once.
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }

        } else if (v == editDel) {
            // 删除
            searchEdit.setText("");
        } else if (v == imgAdd) {
            // 点击加号，不做处理
        } else if (v == search) {
            // The search button only sends a request while the search bar is open; otherwise it
            // does nothing.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                dialog=DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // listView点击事件
        currentpos = position - 1;
        // The tapped row is list.get(position - 1); its user id and name are kept for
        // onActivityResult.
        ywyid=list.get(currentpos).getUserid();
        ywyname=list.get(currentpos).getUsername();
        Intent intent = new Intent();
        intent.setClass(this, Activity_Cashier_OrderByYwy.class);
        intent.putExtra("uid",list.get(currentpos).getUserid());
        intent.putExtra("fmoney",fmoney);
        // Request code 5 is the only code onActivityResult acts on.
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
            // A null data intent returns early above, so backing out of the order screen without a
            // result leaves this screen open.
            switch (requestCode) {
                case 5:
                    Intent intent = new Intent();
                    intent.putExtra("ywyid", ywyid);
                    intent.putExtra("ywyname", ywyname);
                    intent.putExtra("pinjie",data.getStringExtra("pinjie"));
                    intent.putExtra("data", data.getSerializableExtra("data"));
                    // The order screen's "pinjie" and serializable "data" extras are forwarded
                    // with ywyid and ywyname under result code 5, and then this screen closes.
                    setResult(5, intent);
                    finish();
                    break;
            }
    }

    // 业务员报销汇总适配器
    public class Adapter_Cashier_Client extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier> list;

        class ViewHolder {
            TextView text1, text2, text3, text4;
        }

        /**
         * The adapter keeps the same list object the activity appends to, so appended pages show
         * after a notify.
         */
        public Adapter_Cashier_Client(Context context, List<Entity_Cashier> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            int count;
            count = list.size();
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object obj;
            obj = list.get(position);
            return obj;
        }

        @Override
        public long getItemId(int position) {
            long id;
            id = position;
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cashier_summary, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.name);
                holder.text2 = (TextView) convertView.findViewById(R.id.money);
                holder.text3 = (TextView) convertView.findViewById(R.id.bill);
                holder.text4 = (TextView) convertView.findViewById(R.id.account);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text1.setText(list.get(position).getUsername());
            // Each row shows the salesperson's name, the money_dzf amount followed by 元, and a
            // "共:N条" record count; the fourth view is hidden.
            holder.text2.setText(list.get(position).getMoney_dzf()+"元");
            holder.text3.setText("共:" + list.get(position).getCount()+"条");
            holder.text4.setVisibility(View.GONE);
            return convertView;
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // 界面销毁后不再处理消息
        if (ispay) {
            // The refresh spinner stops for any message while the screen is alive.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // 隐藏加载框
                    DialogFactory.dialogDismiss(this, dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                // Code 202 is received but nothing is done with it.
                case 202:
                    break;
                case 404:
                    // On failure the dialog is dismissed and load-more is reset. The empty hint
                    // appears only if no rows were ever loaded, so earlier pages stay visible.
                    DialogFactory.dialogDismiss(this, dialog);
                    listView.onLoadMoreComplete();
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }        }
    }
    @Override
    public void onDestroy() {
        // Pending handler messages are dropped and ispay is cleared, so replies arriving after
        // destruction are ignored. The last request is also finished.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();

    }
}
