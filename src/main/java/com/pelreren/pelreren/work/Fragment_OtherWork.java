/*
 * Shows a list with pull-to-load-more and a swipe-refresh spinner. On first build the "no data"
 * label is visible, and the spinner is switched on and then off again through two posts. Tapping
 * an item whose read flag is "0" sets it to "1" locally and sends a read-mark request with
 * company, order and user ids. Handler callbacks stop the spinner, and a 404 also finishes
 * load-more, re-enables it and shows the slow-network toast. ispay and handlerHolder keep
 * callbacks from running after onDestroy.
 */
package com.pelreren.pelreren.work;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_ChuKu;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

public class Fragment_OtherWork extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;

    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private int currentPage = 1;//用来标记请求第几页
    private int nextPage;
    private int currentPos;
    private Adapter_StoreKeeper_ChuKu adapter;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating once keeps the listeners and the spinner posts from being registered again
        // when the view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_otherwork, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(Fragment_OtherWork.this);
        // The list's own pull-to-refresh is turned off; SwipeRefreshLayout provides refreshing
        // instead.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(Fragment_OtherWork.this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The post defers showing the spinner until the layout is attached. A swipe refresh only
        // stops the spinner and starts no request.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        nodata.setVisibility(View.VISIBLE);
        // click() runs before otherInit, so this post is queued after the one that starts the
        // spinner and turns it back off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //减去列表头部占用的位置
        currentPos = position - 1;
        // Only unread items trigger the request, so each item is reported once unless its flag is
        // reset to "0".
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();
    }

    private void changeHasReadHttp(String orderid) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        String url2 = "account=APP_ACCOUNT_PLACEHOLDER&act=Order_yidu&";
        xhu.xutilsHttp_2(url2, url, params);
    }

    @Override
    public void onDestroy() {
        // ispay is cleared only after super.onDestroy and the handler cleanup. Messages already
        // queued were removed first, so nothing runs in between.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The spinner is stopped for every message code, including ones that have no case.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    break;
                case 404:
                    //慢,网络慢的情况
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    // The "no data" label is shown on a 404 only if nothing has been loaded yet.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
