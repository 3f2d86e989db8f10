/*
 * Shows the signed-in user's own daily log entries 15 at a time, with an add button that opens
 * Activity_Report_Write. The user id comes from UserData rather than the Intent, and the title is
 * fixed. Requests go out through XutilsHttpUtil, and replies come back to handlerMessage. From
 * there httpBackInfo parses them, replacing rows for page 1 and appending rows for later pages.
 * When the write screen returns, onActivityResult either patches one entry in place or reloads
 * from page 1.
 */
package com.pelreren.pelreren.main.sign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Report_List;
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

/**
 * 个人日志列表
 */
public class Activity_Report_List_Today extends BaseActivity implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private PullRefreshAndLoadMoreListView listView;
    private ImageView back,imgAdd;
    private RequestParams params;
    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();//临时数据(获取新的数据后加入原有集合)
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();//存放的数据
    private Adapter_Report_List adapter;
    /**
     * Page to request on the next load-more; it is recomputed after each successful parse.
     */
    private int nextPage;
    private XutilsHttpUtil xhu = null;
    /**
     * Page of the request sent last. httpBackInfo uses it to choose between replacing and
     * appending rows.
     */
    private int currentPage = 1;
    private TextView titleName;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    private String nameStr, userid, date;
    /**
     * Stays true while the activity is alive; handlerMessage ignores replies once onDestroy clears
     * it.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_staff_report_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);

        // This screen inflates the same layout as Activity_Report_List_All but, unlike it, makes
        // the add button visible.
        imgAdd.setVisibility(View.VISIBLE);
        titleName.setText("我的日志");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        imgAdd.setOnClickListener(this);

        // receiveValue creates handlerHolder, and initDate later passes it to XutilsHttpUtil. This
        // call must therefore come before initDate, or replies have no holder to reach.
        receiveValue();
        swipeRefreshInit();
    }

    /**
     * 接收传递的参数
     */
    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntent().getExtras();
    }

    /**
     * 刷新监听
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // A pull-to-refresh restarts from page 1, which makes httpBackInfo replace the rows.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getReportListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // The first load asks for page 1, which also creates the adapter.
        getReportListHttp(1);
    }

    /**
     *  获取日志列表
     */
    private void getReportListHttp(int mPage) {
        currentPage = mPage;
        params = new RequestParams();
        // "maxid" carries the page number, and fcount fixes pages at 15 rows, the size
        // httpBackInfo checks against.
        params.addQueryStringParameter("maxid", "" + currentPage);
        // The id comes from the stored signed-in user, so this screen always lists that user's own
        // entries.
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Report_List_Today.this));
        params.addQueryStringParameter("fcount", "15");
        String uriAPI = "account=PINDAN_MOBILE_CLIENT&act=Find_Daily2&";
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp(uriAPI,url, params);
    }

    /**
     * 解析日志列表
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // When the reply's state is "false", the server's msg is shown and list is left
            // unchanged.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            Type type = new TypeToken<List<Entity_Work>>(){}.getType();
            // Page 1 clears the rows first; later pages are added after the existing ones.
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
            list.addAll(listTemp);

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                //当返回数据小于15时 禁止上拉加载
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Only page 1 creates the adapter, in "my" mode. Later pages only notify it, so a
            // page-1 reply must already have been parsed.
            if (currentPage == 1) {
                adapter = new Adapter_Report_List(Activity_Report_List_Today.this, list,"my");
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // For example, 45 rows give ceil(45 / 15) + 1 = 4, and 44 rows also give 4. A short
            // last page has already turned load-more off.
            nextPage = (int) Math.ceil(list.size() / 15.000000) + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(this, "数据解析失败");
        }

    }

    @Override
    public void onLoadMore() {
        getReportListHttp(nextPage);
    }



    @Override
    public void onClick(View v) {
        if ( v == back ) {
            finish();
        }else if ( v == imgAdd ){
            // Request code 0; the write screen's result comes back in onActivityResult.
            startActivityForResult(new Intent(this, Activity_Report_Write.class), 0);
        }
    }


    /**
     * 界面刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a result that carries data and has result code 0, the value of
        // Activity.RESULT_CANCELED. The write screen must therefore return code 0 together with
        // its Intent.
        if (data != null && resultCode == 0) {

            // When "pos1" is set, pos1 and pos2 must be integer strings that index an existing
            // entry and one of its getDetail() items. Both texts are written into that item and
            // the list is redrawn without a new request.
            if (!Utils.isEmpty(data.getStringExtra("pos1"))){
                list.get(Integer.parseInt(data.getStringExtra("pos1"))).getDetail().get(Integer.parseInt(data.getStringExtra("pos2"))).setContext1(data
                        .getStringExtra("context1"));
                list.get(Integer.parseInt(data.getStringExtra("pos1"))).getDetail().get(Integer.parseInt(data.getStringExtra("pos2"))).setContext2(data
                        .getStringExtra("context2"));
                adapter.notifyDataSetChanged();
            }else {
                // Posting defers setRefreshing to the layout's message queue, so the spinner shows
                // while page 1 reloads; handlerMessage hides it when the reply comes.
                swipeRefreshLayout.post(new Runnable() {//刷新提示信息显示
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getReportListHttp(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the pending messages are removed, so no late reply reaches the views.
        ispay = false;
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        if (xhu != null) {
            xhu.httpFinish();// 发送请求结束,关闭资源
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every handled reply hides the dialog and the spinner; codes other than 200 and 404
            // do nothing more.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // Rows already loaded stay on 404; the empty-state text shows only when
                    // nothing has been loaded.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    listView.onLoadMoreComplete();
                    break;
            }
        }
    }
}
