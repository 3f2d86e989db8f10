/*
 * Shows a paged list of Entity_Work records fetched with state filter 3, which is marked as
 * voided, and supports pull-to-refresh, load-more paging, keyword search, and marking records read
 * singly or all at once. Requests go through XutilsHttpUtil clients that share one HandlerHolder;
 * handlerMessage receives each reply, dismisses the dialog, stops the spinner and dispatches by
 * code 200, 202 or 204 to the list, single-read or all-read parser, and code 404 to the no-network
 * path. getListHttp stores the requested page in currentPage, and httpBackInfo uses it to clear or
 * append to the shared list that backs the adapter, then derives nextPage for load-more.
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
import com.pelreren.pelreren.adapter.Adapter_Production_Planning;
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

public class Fragment_SCKD_Planning_ZuoFei extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    /**
     * Keyword sent with every list request; after getSearchHttp sets it, refreshes and further
     * pages keep using it.
     */
    private String kwStr = "";
    /**
     * Page of the outstanding list request, read by httpBackInfo to choose between a fresh list
     * and an append.
     */
    private int currentPage = 1;
    /**
     * Page that onLoadMore will request, computed from list size after each good list reply.
     */
    private int nextPage;
    /**
     * list index of the last tapped row: the adapter position minus one.
     */
    private int currentPos;
    private Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    //XutilsHttp请求
    private RequestParams params;
    /**
     * Most recently used client, the only one onDestroy finishes; getListHttp and allHasReadHttp
     * reassign it.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Created lazily on the first list request and reused for all later ones.
     */
    private XutilsHttpUtil listXhu = null;

    //本次请求返回的数据
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    //标记工单列表
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    /**
     * Copy of the latest reply that loses any record whose id is already in list, before being
     * appended.
     */
    private ArrayList<Entity_Work> listchange = new ArrayList<Entity_Work>();
    //标记工单列表的adapter
    private Adapter_Production_Planning adapterPlanning;

    //接收网络请求结果的Handler
    private HandlerUtils.HandlerHolder handlerHolder = null;

    private boolean ispay = true;//判断Fragment是否已销毁，未销毁时才处理返回的消息

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run once per fragment instance; a recreated view reuses the stored
        // one without resending the first request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);

            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = view.findViewById(R.id.listView);
        nodata = view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull-down refresh comes from the SwipeRefreshLayout, so the list itself handles only
        // load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//配置颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//设置转圈圈的大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //设置让他开启就刷新一次
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //添加一个刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every swipe reloads page 1, and that reply replaces the list.
                getListHttp(1);
            }
        });
//让SwipeRefreshLayout跟随listView移动
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /*
        搜索按钮的网络请求
    */
    public void getSearchHttp(String kw) {
        // Saved first so that this and following list requests carry the keyword.
        kwStr = kw;
        //ProgressDialog
        DialogFactory df = new DialogFactory();
        dialog = df.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);//用来接收消息
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);//xhu是这个异步用来网络请求的先关变量
        // Issues the initial request; its reply turns off the spinner that swipeRefreshInit posts
        // on.
        getListHttp(1);
    }

    /**
     * 功能:工单的网络请求，生成工单列表
     */
    private void getListHttp(int maxId) {
        // The value sent as maxid is a page index; onLoadMore supplies nextPage here.
        currentPage = maxId;
        if (listXhu == null)
            listXhu = new XutilsHttpUtil(getContext(), handlerHolder);
        // Pointing xhu at the list client lets onDestroy finish this request.
        xhu = listXhu;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", "" + currentPage);
        // Fifteen records per page, the same 15 used for the end-of-data test and the nextPage
        // division.
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", "3");//3：作废
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=FindCgdBySC&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject jsb = new JSONObject(result);
            // On a "false" state the server message is shown, the footer is reset, and the list is
            // left as it was.
            if (jsb.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsb.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }

            //解析json对象
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();
            // Only a page-1 reply empties the list; other pages add to it.
            if (currentPage == 1) {
                list.clear();
            }
            Gson gson = new Gson();
            listTemp = gson.fromJson(jsb.getString("data"), type);
            listchange.clear();
            listchange.addAll(listTemp);
            if (!list.isEmpty()) {
                // Up to page 10, incoming records whose id equals one already shown are dropped
                // from listchange so the append skips them; from page 11 on, the whole reply is
                // appended.
                if (currentPage <= 10) {
                    for (int i = 0; i < listTemp.size(); i++) {
                        for (int k = 0; k < list.size(); k++) {
                            if (listTemp.get(i).getId().equals(list.get(k).getId())) {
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
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // Fewer than 15 records means the server has no more, so load-more is disabled;
                // exactly 15 keeps it on.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 builds and sets a new adapter over list, and later pages notify the adapter
            // created by an earlier page-1 reply.
            if (currentPage == 1) {
                adapterPlanning = new Adapter_Production_Planning(getContext(), list, "");
                listView.setAdapter(adapterPlanning);
            } else {
                adapterPlanning.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // Pages held, rounded up, plus one; for example, 15 records give ceil(1.0)+1 = 2 and
            // 16 records give ceil(1.07)+1 = 3.
            nextPage = (int) Math.ceil((double) list.size() / (double) 15) + 1;

        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            // A malformed reply also shows the no-network message.
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        }
    }

    //listView 上拉加载更多
    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one maps the row position to a list index, so position 3 reads list index 2.
        currentPos = position - 1;
        //如果这条消息是未读的，将未读变为已读
        //未读  --->  已读
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            // The row is marked read locally before the server confirms it.
            changeHasReadHttp1(list.get(currentPos).getId());
        }
        adapterPlanning.notifyDataSetChanged();
    }

    /*
     * 将当前消息标记为已读的网络请求
     */
    private void changeHasReadHttp1(String cgdid) {
        params = new RequestParams();
        params.addQueryStringParameter("cgdid", cgdid);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // Goes out on the client currently in xhu; its reply is handled by readBackInfo.
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Cgd_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void readBackInfo(String result) {
        try {
            JSONObject jsb = new JSONObject(result);
            if (jsb.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsb.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /*
     * 将所有的消息为已读，网络请求
     */
    public void allHasReadHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        // A fresh client replaces xhu here, so the list client is no longer the one onDestroy
        // finishes.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", "4");
        xhu.xutilsHttp_4("account=YOUR_ACCOUNT_ID&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /*
     * 将所有的消息为已读，网络请求得到的数据
     */
    private void allHasReadBackInfo(String result) {
        try {
            JSONObject jsb = new JSONObject(result);
            if (jsb.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsb.getString("msg"));
                return;
            }
            // Only records already loaded into list are flipped from "0" to "1".
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIfhasread().equals("0")) {
                    list.get(i).setIfhasread("1");
                    adapterPlanning.notifyDataSetChanged();
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the index and returns true to consume the long press.
        currentPos = position - 1;
        return true;
    }



    /**
     * 重写的onActivityResult方法，负责处理子activity回传过来的数据
     *
     * @param requestCode 这个是请求码
     * @param resultCode  这个是结果码
     * @param data        这个是用来装所有数据的变量
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    break;
                // Only request code 2 with non-null data triggers a reload from page 1.
                case 2:
                    getListHttp(1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fragment销毁时清除handler中的消息并结束网络请求
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending message and callback for this handler.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Makes handlerMessage ignore any reply still delivered afterwards.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every delivered reply, whatever its code, first closes the dialog and the spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            for (int i = 0; i < 1; i++) {
                switch (msg.what) {
                    //当网络返回正常
                    case 200:
                        this.httpBackInfo(msg.obj.toString());
                        break;
                    case 202:
                        this.readBackInfo(msg.obj.toString());
                        break;
                    case 204:
                        this.allHasReadBackInfo(msg.obj.toString());
                        break;
                    //没有网络
                    case 404:
                        listView.onLoadMoreComplete();
                        // Load-more stays enabled after a failure so scrolling down retries the
                        // same nextPage.
                        listView.setOnCanLoadMore(true);
                        if (list.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                        }
                        DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
