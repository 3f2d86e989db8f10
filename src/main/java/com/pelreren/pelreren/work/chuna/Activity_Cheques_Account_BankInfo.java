/*
 * Shows the list of card-issuing banks for the user to pick one, and hands the chosen bank's id
 * and name back to the calling screen. At start-up initDate reads the banks stored in the local
 * GreenDao table; if there are none, it requests them from the server through XutilsHttpUtil. The
 * response comes back as a Message to handlerMessage, which passes successful replies to
 * httpBackInfo. That method parses the reply, shows the banks and saves them to the table, so
 * later visits load from the cache. A swipe-down refresh always asks the server again.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankInfo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cheques_Account_BankInfo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, imgSearch, img_add;
    private TextView titleName;
    // 列表
    private PullRefreshAndLoadMoreListView listView;
    // 银行列表
    private Adapter_Cashier_Client adapter;

    /**
     * Nothing in this class changes this from 1, so every successful reply replaces the displayed
     * list instead of adding to it.
     */
    private int currentPage = 1;
    // 无记录提示
    private TextView nodata;
    // 网络请求
    private XutilsHttpUtil xhu = null;
    // 请求参数
    private RequestParams params;

    /**
     * list feeds the adapter; list2 holds the same server data parsed as GeenDao entities so it
     * can be written to the database.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    private ArrayList<GeenDao_BankInfo> list2 = new ArrayList<>();

    private GeenDao_BankInfoUtils geenDao_bankInfoUtils = null;
    /**
     * These are working variables, reused for each cached row while initDate copies the table into
     * list.
     */
    private Entity_Cashier entity_cashier = null;
    private GeenDao_BankInfo geenDao_bankInfo = null;

    /**
     * This is the list index of the last tapped row (position - 1).
     */
    private int currentpos;
    // 图片
    private BitmapUtils bitmapUtils;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    // 界面销毁后不再处理消息
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);

    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        img_add = (ImageView) findViewById(R.id.img_add);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        // The add and search icons are hidden because this screen only selects from the list.
        img_add.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // The list's own pull-refresh and load-more are switched off, because one request returns
        // every bank; refreshing goes through the SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
        listView.setOnCanLoadMore(false);

    }
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in as it appears and comes to rest 100 px from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

    }
    @Override
    protected void initDate() {
        // The holder routes replies from xhu back to handlerMessage, so it must exist before xhu
        // is built with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        titleName.setText("选择发卡银行");
        Bundle bundle = getIntent().getExtras();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        geenDao_bankInfoUtils = new GeenDao_BankInfoUtils(this);
        // An empty or null result from the table means nothing is cached yet, so the banks are
        // fetched from the network.
        ArrayList<GeenDao_BankInfo> listTemp = geenDao_bankInfoUtils.queryAllDate();
        if (listTemp == null || listTemp.size() == 0) {
            // The spinner is switched on through post, so it runs from the view's message queue
            // instead of immediately during setup.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getSortListHttp();
        } else {
            // 取出银行卡信息
            list.clear();
            // Each stored row is copied into an Entity_Cashier (id, name, img), so the adapter
            // works on the same type that the network path produces.
            for (int i = 0; i < listTemp.size(); i++) {
                geenDao_bankInfo = listTemp.get(i);
                entity_cashier = new Entity_Cashier();
                entity_cashier.setId(geenDao_bankInfo.getId());
                entity_cashier.setName(geenDao_bankInfo.getName());
                entity_cashier.setImg(geenDao_bankInfo.getImg());
                list.add(entity_cashier);
            }
            adapter = new Adapter_Cashier_Client(this, list);
            listView.setAdapter(adapter);
        }
    }

    private void getSortListHttp() {
        // 请求参数
        params = new RequestParams();
        // The only parameter sent is the company id from UserData; the server returns that
        // company's banks.
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        // 公用http请求
        String pAct = "account=PINDAN_MOBILE_CLIENT&act=Find_Bank&";
        String pUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        // The request runs asynchronously; its outcome reaches handlerMessage as what=200 (body in
        // obj) or 404.
        xhu.xutilsHttp(pAct, pUrl, params);
    }

    private void httpBackInfo(String backInfo) {
        try {
            JSONObject jb = new JSONObject(backInfo);
            // When the server reports state "false", its msg text is shown and the list already on
            // screen is left as it was.
            if (jb.getString("state").equals("false")) {
                DialogFactory.showToast(this, jb.getString("msg"));
            } else {
                if (currentPage == 1)
                    list.clear();
                Type type = new TypeToken<List<Entity_Cashier>>() {
                }.getType();
                // The same "data" array is parsed twice: once for display, and once as
                // GeenDao_BankInfo for storage.
                list = new Gson().fromJson(jb.getString("data"), type);
                Type type2 = new TypeToken<List<GeenDao_BankInfo>>() {
                }.getType();
                list2 = new Gson().fromJson(jb.getString("data"), type2);
                if (list.size() == 0) {
                    // 无记录显示
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // Load-more stays off even when data arrives, because the whole bank list
                    // comes in one reply.
                    listView.setOnCanLoadMore(false);
                }
                adapter = new Adapter_Cashier_Client(this, list);
                listView.setAdapter(adapter);
                listView.onLoadMoreComplete();
                //存入数据库
                geenDao_bankInfoUtils.insertMultMeizi(list2);
            }
        } catch (JSONException e) {
            // Bad JSON or a missing "state", "msg" or "data" key ends up here. The current rows
            // are redrawn, the empty hint is shown if nothing is loaded, and the network-error
            // toast appears.
            System.out.println(e.toString());
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    /**
     * Rows are mapped to entries as position - 1, so the row at position 1 selects list.get(0).
     * The chosen bank's id and name are returned as "bankid" and "bankname".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // listView点击事件
        currentpos = position - 1;
        Intent intent = new Intent();
        // 传递银行id和名称
        intent.putExtra("bankid", list.get(currentpos).getId());
        intent.putExtra("bankname", list.get(currentpos).getName());
        // Result code 0 carries the selection; the caller reads the two extras from the returned
        // intent.
        setResult(0, intent);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
    }


    // 银行列表适配器
    public class Adapter_Cashier_Client extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier> list;

        class ViewHolder {
            ImageView img;
            TextView title;
        }

        /**
         * Building an adapter also creates the activity's BitmapUtils, which getView uses, so a
         * new one is made each time the list is rebuilt.
         */
        public Adapter_Cashier_Client(Context context, List<Entity_Cashier> list) {
            super();
            this.context = context;
            this.list = list;
            // 加载图片
            bitmapUtils = new BitmapUtils(context);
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

        /**
         * Recycled rows keep their ViewHolder in the view tag, so the two child views are looked
         * up only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_bank, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img_client);
                holder.title = (TextView) convertView.findViewById(R.id.client_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(list.get(position).getName());
            // BitmapUtils loads the image from the entry's img value into the row's ImageView in
            // the background.
            bitmapUtils.display(holder.img, list.get(position).getImg());
            return convertView;
        }

    }

    /**
     * Message codes from XutilsHttpUtil are handled here: 200 means a reply body, 404 means the
     * request failed.
     */
    @Override
    public void handlerMessage(Message msg) {
        // 界面销毁后不再处理消息
        if (ispay) {
            // The refresh spinner is stopped for every message, whether the request succeeded or
            // failed.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // 隐藏加载框
                    DialogFactory.dialogDismiss(this, dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages are removed and ispay is cleared, so a reply that arrives late does not
        // touch views of a destroyed screen. The running request is also finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();

    }
}
