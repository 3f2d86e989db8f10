/*
 * Lists clients near an address handed in by the caller, with pull-to-refresh and paged load-more,
 * and opens a visit screen for the tapped client. The src extra picks the query type, and addr is
 * the only location value sent to the server. initDate builds the handler holder inside
 * receiveValue, then the HTTP helper, then requests the first page. Replies reach handlerMessage
 * and are merged into list by httpBackInfo according to loadIndex. A result returned from the
 * visit screen closes this list and reports back to its own caller.
 */
package com.pelreren.pelreren.main.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_SaleMan_Client;
import com.pelreren.pelreren.entity.Entity_Client;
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

/**
 * 签到其他客户列表
 */
public class Activity_SaleMan_Client_Other extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView titleName, noData;
    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_SaleMan_Client adapter;
    private int currentPos;
    /**
     * All pages loaded so far; the adapter is bound to this instance, so it is cleared and
     * appended in place.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    /**
     * Only the latest page; its size decides whether load-more stays on.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();

    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;
    /**
     * 0 for a fresh load and 1 for an append; it must still match the pending request when the
     * reply is parsed.
     */
    private int loadIndex = 0;
    private String lat, lng, addr;
    /**
     * Read on every request to choose ftype.
     */
    private String src;
    private LinearLayout addLayout;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder =null;
    /**
     * Set to false in onDestroy so that handlerMessage drops late replies.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_saleman_client_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        noData = (TextView) view.findViewById(R.id.noData);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        titleName.setText("其他客户");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
    }

    @Override
    protected void initDate() {
        // Order matters: receiveValue creates handlerHolder, which XutilsHttpUtil needs when it is
        // constructed two lines later.
        receiveValue();
        swipeRefreshInit();
        this.xhu = new XutilsHttpUtil(this, handlerHolder);
        getListHttp(0);
    }

    private void receiveValue(){
        this.handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle b = getIntent().getExtras();
        // lat and lng are only forwarded to the visit screen; getListHttp does not send them.
        if(b != null){
            src = b.getString("src");
            lat = b.getString("lat");
            lng = b.getString("lng");
            addr = b.getString("addr");
        }
    }

    /**
     * 刷新控件
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted to the view's queue so the spinner turns on after setup finishes.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from the first page, and the rows are replaced once the
                // reply succeeds.
                getListHttp(0);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 请求客户列表，i为0时从头加载，否则加载更多
     */
    private void getListHttp(int i){
        loadIndex = i;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_SaleMan_Client_Other.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_SaleMan_Client_Other.this));
        params.addQueryStringParameter("keyword", "");
        // Only addr locates the search here; no coordinates are added.
        params.addQueryStringParameter("address", addr);

        // "possible" sends ftype 2, "old" sends ftype 4, and any other value sends no ftype.
        if(src.equals("possible")){
            params.addQueryStringParameter("ftype", "2");
        }else if(src.equals("old")){
            params.addQueryStringParameter("ftype", "4");
        }

        // A fresh load sends an empty maxid; load-more sends the id of the last client in list, so
        // the server continues after it.
        if(loadIndex == 0){
            params.addQueryStringParameter("maxid", "");
        }else{
            params.addQueryStringParameter("maxid",list.get(list.size() - 1).getId());
        }
        // The result arrives asynchronously through handlerHolder as a message handled in
        // handlerMessage.
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_CustomerByAddress&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @category 解析客户列表json，并设置给列表
     * @param json
     */
    private void httpBackInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A "false" state only shows msg and releases the footer; rows already loaded stay.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_SaleMan_Client_Other.this, object.getString("msg"));
                listView.onLoadMoreComplete();
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // Cleared only after success, so a failed refresh keeps the old rows.
                if (loadIndex == 0) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(object.getString("data"), type);
                list.addAll(listTemp);
                // Tested on the whole list, so an empty extra page keeps the earlier rows visible.
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                    // Pages hold up to 15 rows: 15 returned keeps load-more on, while, for
                    // example, 9 means no more pages and turns it off.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // A fresh load creates and binds a new adapter; an append only notifies the
                // adapter from the earlier fresh load.
                if (loadIndex == 0) {
                    adapter = new Adapter_SaleMan_Client(Activity_SaleMan_Client_Other.this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            // Parse failures are printed and the footer is released so the user can try again.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // getListHttp(1) sets loadIndex to 1 at once, so the reply is appended.
        loadIndex = 0;
        getListHttp(1);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here.
        if (v == back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the adapter position down by one, so position 1 reads list entry 0.
        currentPos = position - 1;
        Intent intent = new Intent(Activity_SaleMan_Client_Other.this, Activity_SaleMan_Client_Visit.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng",lng);
        intent.putExtra("addr", addr);
        intent.putExtra("id", list.get(currentPos).getId());
        intent.putExtra("name", list.get(currentPos).getName());
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that closes without a result intent leaves this screen open.
        if (data == null) {
            return;
        }
        // On result code 0, this list reports an empty intent with code 0 to its caller and
        // closes; the child's extras are not forwarded.
        if (resultCode == 0) {
            Intent intent = new Intent();
            setResult(0, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending replies; ispay covers a message already being handled.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(this.xhu != null)
            this.xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message turns the spinner off, whatever its code.
        if(ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 200 parses the body in msg.obj; 404 shows the internet_less text and only
                // releases the footer.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_SaleMan_Client_Other.this, this.getResources().getString(R.string.internet_less));
                    listView.onLoadMoreComplete();
                    break;
                default:
                    break;
            }
        }
    }
}
