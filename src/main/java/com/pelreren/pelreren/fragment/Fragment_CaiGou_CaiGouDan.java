/*
 * Shows a paged, swipe-refreshable list of purchase orders for the current company and user, and
 * marks them as read on the server. Each request goes through XutilsHttpUtil with handlerHolder,
 * and the reply comes back as a Message to handlerMessage. That method routes it by code: 200 to
 * the list parser httpBackInfo, 202 to the single read-mark reply, 204 to the mark-all-read reply,
 * and 404 to a network-failure branch. Paging state (currentPage, nextPage) and the item lists are
 * shared fields that each request and reply updates in turn. The cast calls to getParentFragment
 * assume the parent is a Fragment_CaiGou.
 */
package com.pelreren.pelreren.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import com.pelreren.pelreren.adapter.Adapter_Purchase_Purchase;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CaiGou;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购单
 */

public class Fragment_CaiGou_CaiGouDan extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflated root view, kept so that later onCreateView calls return the same view without
     * rebuilding or reloading it.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;
    private Adapter_Purchase_Purchase adapter;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新（包括listview）

    /**
     * Page number of the request most recently sent; the reply handler reads it to decide between
     * replacing and appending.
     */
    private int currentPage = 1;
    /**
     * Page to ask for on load-more, derived from how many rows have been received in total.
     */
    private int nextPage;

    /**
     * Every row received since the last page-1 load, duplicates included; used only to count
     * pages.
     */
    private ArrayList<Entity_Work> listAll = new ArrayList<>();
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Rows actually shown by the adapter, with duplicate ids filtered out on early pages.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Scratch copy of the latest page, from which rows already present in list are removed before
     * appending.
     */
    private ArrayList<Entity_Work> listchange = new ArrayList<>();

    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Filter taken from the fragment arguments and sent with every list request; "2" suppresses
     * the automatic first load.
     */
    private String state;
    /**
     * Cleared in onDestroy so that replies arriving after destruction are ignored.
     */
    private boolean ispay = true;
    /**
     * Index into list of the row last clicked; changeHasReadHttp1 reads it, so it must be set
     * first.
     */
    private int currentPos;
    private Dialog dialog;

    /**
     * Search keyword; once set, it stays in every later request, including refresh and load-more.
     */
    private String kwStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on first creation, so a recreated view hierarchy reuses the cached view
        // and its loaded data.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    //初始化控件
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        // The list's own pull-to-refresh is turned off; refreshing is left to the surrounding
        // SwipeRefreshLayout.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        swipeRefreshInit();
    }

    //显示搜索
    public void getSearchHttp(String kwStr) {
        // Storing the keyword before loading page 1 makes the search replace the current list
        // instead of adding to it.
        this.kwStr = kwStr;
        DialogFactory df = new DialogFactory();
        dialog = df.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }


    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Fragment_CaiGou) getParentFragment()).getRedPointHttp();
                // A refresh also asks the parent to update its red-dot counts, then reloads from
                // page 1.
                getListHttp(1);
            }
        });
        // The scroll listener receives the swipe layout so the two gestures can be coordinated
        // while the list scrolls.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //读取参数并请求数据
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle b = getArguments();
        if (b != null) {
            state = b.getString("state");
            // With state "2" nothing is fetched up front; only a hint is shown until the user
            // pulls to refresh.
            if (!Utils.isEmpty(state) && state.equals("2")) {
                noData.setText("下拉可刷新/加载新数据");
                noData.setVisibility(View.VISIBLE);
            } else {
                // Setting the spinner is posted to the layout's queue rather than done inline
                // during view creation.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getListHttp(1);
            }
        }
    }

    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // The page number is sent as maxid, with a fixed page size of 15 in fcount.
        params.addQueryStringParameter("maxid", this.currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", state);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCgdByCg&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            String state = json.getString("state");
            // A "false" state only shows the server message; the lists and the adapter stay as
            // they were.
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();

                // A page-1 reply replaces everything, so both the shown list and the page counter
                // list are emptied first.
                if (currentPage == 1) {
                    list.clear();
                    listAll.clear();
                }

                listTemp = gson.fromJson(json.getString("data"), type);
                // listAll grows by the full page even when rows are later dropped as duplicates,
                // which keeps nextPage in line with what the server has sent.
                listAll.addAll(listTemp);

                listchange.clear();
                listchange.addAll(listTemp);
                //开始合并临时listTemp
                if (!list.isEmpty()) {
                    // Duplicate checking by id runs only for pages 1 to 10; from page 11 on, rows
                    // are appended unchecked.
                    if (currentPage <= 10) {
                        for (int i = 0; i < listTemp.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (listTemp.get(i).getId().equals(list.get(j).getId())) {
                                    // Removing the matching row from listchange leaves listTemp
                                    // intact, so the loops still walk the whole page.
                                    listchange.remove(listTemp.get(i));
                                }
                            }
                        }
                        list.addAll(listchange);
                    } else {
                        list.addAll(listTemp);
                    }
                } else {
                    list.addAll(listTemp);
                }
                adapterInit();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void adapterInit() {
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A page shorter than 15 rows is taken as the last one and disables load-more; a full
            // page keeps it on.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 builds a new adapter over list; later pages reuse it, since list is changed in
        // place.
        if (currentPage == 1) {
            adapter = new Adapter_Purchase_Purchase(getContext(), list, "");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        double listall = listAll.size();
        // Example: 30 rows received gives ceil(2.0) = 2, so nextPage is 3; 31 rows gives
        // ceil(2.07) = 3, so nextPage is 4.
        double page = Math.ceil(listall / 15);
        nextPage = (int) page + 1;

        // The listener is installed again after every reply, replacing the previous one on the
        // same adapter.
        adapter.setOnRefrashPurchaseListener(new Adapter_Purchase_Purchase.RefrashPurchaseListener() {
            @Override
            public void refrash() {
                ((Fragment_CaiGou) getParentFragment()).getRedPointHttp();
                // When the adapter reports a change and the list is now empty, page 1 is reloaded
                // with the spinner shown.
                if (list.size() == 0) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            getListHttp(1);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position is one higher than the index in list, so one is subtracted before
        // indexing.
        currentPos = position - 1;
        // Only unread rows ("0") are flipped locally and sent to the server; clicking a row
        // already read just redraws.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp1(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        currentPos = position - 1;
        return true;
    }


    /**
     * 采购单已读标记
     */
    private void changeHasReadHttp1(String id) {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        // Rows with isfuwu "1" use the Fuwu_yidu call with id and comid; all others use Cgd_yidu
        // with cgdid and userid.
        if (!Utils.isEmpty(list.get(currentPos).getIsfuwu()) && list.get(currentPos).getIsfuwu().equals("1")) {
            params.addQueryStringParameter("id", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Fuwu_yidu&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        } else {
            params.addQueryStringParameter("cgdid", id);
            params.addQueryStringParameter("userid", UserData.UserId(getContext()));
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Cgd_yidu&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * 已读信息
     */
    private void readBackInfo(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 一键已读
     */
    public void allHasReadHttp() {
        // The blocking dialog stays up until handlerMessage receives any reply and dismisses it.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", "1");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void allHasReadBackInfo(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            } else {
                // With no adapter yet, nothing has been shown, so only the server-side change is
                // made.
                if (adapter != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIfhasread().equals("0")) {
                            list.get(i).setIfhasread("1");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with a non-null Intent triggers a red-dot update and a full reload.
        if (data != null && resultCode == 1) {
            ((Fragment_CaiGou) getParentFragment()).getRedPointHttp();
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getListHttp(1);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // The handler's queued messages are dropped and the flag cleared before the running HTTP
        // work is ended.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog is dismissed on every reply code, including read-mark replies.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    String result = msg.obj.toString();
                    httpBackInfo(result);
                    break;
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    // After a failure, load-more is re-enabled so the user can retry, and the hint
                    // appears if nothing is loaded.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    String result202 = msg.obj.toString();
                    readBackInfo(result202);
                    break;
                case 204:
                    String result204 = msg.obj.toString();
                    allHasReadBackInfo(result204);
                    break;
            }
        }
    }
}
