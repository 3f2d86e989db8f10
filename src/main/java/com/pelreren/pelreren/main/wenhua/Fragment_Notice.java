/*
 * Shows posts of one type as a paged list, with keyword search and read marking; the parent
 * fragment must be a Fragment_Notice_List, because refreshes and read replies call its
 * getRedPoint. onCreateView builds the view once, then otherInit reads the type argument and
 * requests page 1. getListHttp records the page in currentPage, and httpBackInfo uses it to
 * replace or append rows and to compute nextPage. Replies arrive through handlerMessage, which
 * stops the spinners and routes code 200 to the list parser and 202 to the read handler.
 */
package com.pelreren.pelreren.main.wenhua;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Notice_List;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文华的帖子列表
 */
public class Fragment_Notice extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private RequestParams params;
    /**
     * Read from the "type" argument; it stays null when the fragment has no arguments.
     */
    private String typeStr;
    /**
     * Starts empty, which lists posts without a keyword filter; it keeps the last search for
     * refreshes and later pages.
     */
    private String kw = "";
    private int currentPage = 1;
    private Adapter_Notice_List adapter;
    private XutilsHttpUtil xhu = null;
    private ArrayList<Entity_Notice> listTemp = new ArrayList<>();
    private ArrayList<Entity_Notice> list = new ArrayList<>();
    private Dialog dialog;
    private int nextPage;
    /**
     * Search bar helper built on this fragment's inflated view. It reports a submitted keyword
     * through the listener set in click.
     */
    private Fragment_Search fragmentSearch;
    private int currentPos;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_notice, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * 初始化控件
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    /**
     * 点击事件
     */
    public void click() {
        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        // Needs view, so this must run after inflation.
        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                // Stored before getListHttp, which reads the field.
                Fragment_Notice.this.kw = kw;
                getListHttp(1);
            }
        });
    }

    /**
     * 下拉刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // 下拉刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Each pull refreshes the parent's red-point count and reloads page 1 with the current
            // type and keyword.
            @Override
            public void onRefresh() {
                // 每次刷新获取一下红点数
                ((Fragment_Notice_List) getParentFragment()).getRedPoint();
                // 初始化页码
                getListHttp(1);
            }
        });
        // 上拉条目滚动事件
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        Bundle bundle = getArguments();
        // The type is taken only when arguments exist.
        if (bundle != null) {
            typeStr = bundle.getString("type");
        }
        // Created before XutilsHttpUtil, which posts its replies through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        getListHttp(1);
    }

    /**
     * 根据类型和关键词获取列表数据
     */
    private void getListHttp(int page) {
        currentPage = page;
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // May send a null type when the fragment had no arguments.
        params.addQueryStringParameter("type", typeStr);
        params.addQueryStringParameter("kw", kw);
        // maxid carries the 1-based page number, and fcount the page size of 15 that the
        // short-page check and nextPage formula also assume.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", 15 + "");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ContentByType&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * listview请求网络后的回调
     *
     * @param result 网络返回的结果
     */
    private void httpBackInfo(String result) {
        try {
            // 最外层解析
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            // 如果state为false，说明出现问题
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                // A failure reply also ends the load-more footer, so the list can ask for the page
                // again.
                listView.onLoadMoreComplete();
                return;
            }
            Type listType = new TypeToken<List<Entity_Notice>>() {
            }.getType();
            // 第一次加载数据，清除list
            if (currentPage == 1) {
                // Only list is cleared; listTemp is replaced by the parsed page on the next step
                // anyway.
                list.clear();
            }
            listTemp = new Gson().fromJson(jsonObject.getString("data"), listType);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A page with fewer than 15 rows ends paging; a full page keeps load-more on.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 binds a new adapter over list, and later pages notify it. nextPage follows
            // the same formula as before, e.g. 45 rows gives 4.
            if (currentPage == 1) {
                adapter = new Adapter_Notice_List(getContext(), list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // 上拉加载完成
            listView.onLoadMoreComplete();
            // 下一页页码
            nextPage = (int) Math.ceil((double) list.size() / 15.0) + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
            // A malformed reply also ends the load-more footer.
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page computed by the last successful parse.
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifted by one because the list view reports position 0 for a leading row that is not in
        // list.
        currentPos = position - 1;
        // Read state is the string "false" or "true". It is flipped locally before the server
        // confirms, so the row redraws at once.
        if (list.get(currentPos).getIsread().equals("false")) {
            list.get(currentPos).setIsread("true");
            changeHasReadHttp(list.get(currentPos).getId());
            adapter.notifyDataSetChanged();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击某条目后调用服务器接口将这条信息设置为已读
     *
     * @param id 帖子id
     */
    private void changeHasReadHttp(String id) {
        // Replaces the shared params field; getListHttp builds its own before each list request.
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // Sent with xutilsHttp_2; handlerMessage passes code 202 to readBackInfo.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=HasRead_Content&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 标为已读后的回调
     *
     * @param result 网络返回的结果
     */
    private void readBackInfo(String result) {
        // On success, the parent's unread count is refreshed every time, since this fragment
        // always lives inside the notice list.
        try {
            // 最外层解析
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            // 如果state为false，说明出现问题
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            ((Fragment_Notice_List) getParentFragment()).getRedPoint();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * handler释放资源
     */
    private boolean ispay = true;
    /**
     * Built in otherInit; onDestroy clears its queue.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message on this handler.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Late replies are then ignored by handlerMessage, so no view is touched after destroy.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every reply, including the mark-read one, dismisses the dialog and stops the swipe
            // spinner.
            DialogFactory.dialogDismiss(getContext(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    // After a network failure, load-more is re-enabled so the same page can be
                    // retried. The no-data text appears only when nothing has been loaded.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
