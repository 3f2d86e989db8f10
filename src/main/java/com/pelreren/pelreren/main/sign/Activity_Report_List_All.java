/*
 * Shows one user's daily log entries in a list that loads 15 at a time from an HTTP endpoint. The
 * user id and name come from the launching Intent. initDate creates the handler, the loading
 * dialog and XutilsHttpUtil, then asks for page 1. XutilsHttpUtil reports back through
 * handlerMessage, which passes a code-200 reply to httpBackInfo to be parsed with Gson and merged
 * into list. Pull-to-refresh reloads page 1, and load-more asks for nextPage.
 */
package com.pelreren.pelreren.main.sign;

import android.app.Dialog;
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
 *  日志列表
 */
public class Activity_Report_List_All extends BaseActivity implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private PullRefreshAndLoadMoreListView listView;
    private ImageView back;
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
     * Page of the request sent last. httpBackInfo uses it to decide whether to replace the rows or
     * append to them.
     */
    private int currentPage = 1;
    private TextView titleName;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    private String nameStr, userid, date;
    /**
     * Stays true while the activity is alive; once onDestroy sets it to false, handlerMessage
     * ignores every reply.
     */
    private boolean ispay = true;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_staff_report_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // The list view's own pull-to-refresh is off; the SwipeRefreshLayout set up in
        // swipeRefreshInit triggers reloads instead.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        // Must run before the first request, because getReportListHttp sends the userid read here.
        receiveValue();
        swipeRefreshInit();
    }

    /**
     * 接收传递的参数
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userid = bundle.getString("userid");
            nameStr = bundle.getString("username");
            date = bundle.getString("date");
            // If the Intent carries no username, the title reads "null的日志".
            titleName.setText(nameStr + "的日志");
        }
    }

    /**
     * 刷新数据
     */
    private void swipeRefreshInit() {
        // Looked up on view, the layout inflated in setConvertView.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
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
        // Created before xhu, because xhu is given this holder to route replies to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // handlerMessage dismisses this dialog on any reply, whatever its code.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getReportListHttp(1);
    }

    /**
     * 获取日志列表
     */
    private void getReportListHttp(int mPage) {
        currentPage = mPage;
        params = new RequestParams();
        // "maxid" carries the page number, not a record id; page 1 sends "1". fcount fixes the
        // page size at 15, which httpBackInfo relies on.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("fcount", "15");
        String uriAPI = "account=PINDAN_MOBILE_CLIENT&act=Find_Daily2&";
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        // The reply arrives later, through handlerHolder, in handlerMessage.
        xhu.xutilsHttp(uriAPI, url, params);
    }

    /**
     * 解析日志列表
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A reply without "state", "msg" or "data" throws JSONException, which is
            // printed, told to the user and ends load-more, so the list stays as it was.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();
            // A page-1 reply replaces all rows and a later page appends to them; this is how a
            // pull-to-refresh starts over.
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
            list.addAll(listTemp);

            // When the list ends up empty, the load-more flag keeps its previous value.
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

            // Page 1 builds a new adapter over list, while later pages only notify it. A later
            // page therefore needs a page-1 reply to have set the adapter first.
            if (currentPage == 1) {
                adapter = new Adapter_Report_List(Activity_Report_List_All.this, list, "all");
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // Counts the pages already held and adds one. For example, 30 rows give ceil(30 / 15)
            // + 1 = 3, and 31 rows give 4.
            nextPage = (int) Math.ceil(list.size() / 15.000000) + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(this, "数据解析失败");
        }

    }

    @Override
    public void onLoadMore() {
        // Requests the page computed at the end of the last successful parse.
        getReportListHttp(nextPage);
    }



    @Override
    public void onClick(View v) {
        if ( v == back ) {
            finish();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Together with clearing the pending messages above, this stops a reply that still arrives
        // from touching the views.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();// 发送请求结束,关闭资源
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every handled reply hides the loading dialog and the refresh spinner. Codes other
            // than 200 and 404 do nothing more.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                // On 404 the rows already loaded stay; the empty-state text appears only if
                // nothing has been loaded yet.
                case 404:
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
