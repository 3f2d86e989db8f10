/*
 * Shows a paged, pull-to-refresh list of Entity_Work records from the FindCgdByCk action, filtered
 * by the stateid and ftype taken from the fragment arguments and by an optional search keyword.
 * getListHttp sends a request through XutilsHttpUtil, and its result arrives as a Message in
 * handlerMessage. Code 200 goes to httpBackInfo, which merges the page into list, then calls
 * adapterInit to bind or refresh the adapter and compute nextPage. Tapping a row marks it read
 * locally and reports it with Cgd_yidu, and allHasReadHttp marks every row read. onActivityResult
 * removes a finished row and lowers the shared Entity_RedPoint counters. Every request replies
 * through handlerHolder, and onDestroy drops queued messages and clears ispay so late replies are
 * ignored.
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
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_RuKu;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_CangGuan_RUKU extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Helper for the latest request. getListHttp and allHasReadHttp each replace it, and
     * changeHasReadHttp reuses whichever one is current, so a row click needs an earlier
     * getListHttp or allHasReadHttp.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Page number of the request in flight, sent as maxid. A page-1 response replaces list instead
     * of appending to it.
     */
    private int currentPage = 1;
    /**
     * Raw rows of the last response. Its size decides whether more pages may exist.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Rows bound to the adapter. The adapter receives this same instance, so it is cleared and
     * appended in place rather than reassigned.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Scratch copy of the last response, with rows already in list removed before appending.
     */
    private ArrayList<Entity_Work> listchange = new ArrayList<>();
    private Adapter_StoreKeeper_RuKu adapter;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private TextView noData;
    /**
     * nextPage is the page onLoadMore asks for and is set by adapterInit. currentPos is the list
     * index of the last tapped row.
     */
    private int nextPage, currentPos;
    private RequestParams params;
    /**
     * Set once from the fragment arguments in otherInit. stateid and ftype go into every list
     * request, and ftype also picks the adapter mode and which red-point counters to lower.
     */
    private String src, stateid, ftype;
    /**
     * Cleared in onDestroy so handlerMessage ignores any response that still arrives.
     */
    private boolean ispay = true;
    /**
     * Loading dialog from a search or the ignore-all request. handlerMessage dismisses it on every
     * message.
     */
    private Dialog dialog;

    //搜索用到的参数
    private String kwStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept, so setup and the first request run only once per fragment
        // instance even if onCreateView is called again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);

            findById();
            click();
            otherInit();
        }
        return view;

    }

    public void findById() {

        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {

        listView.setOnItemClickListener(this);
        // Pull-down refresh is handled by the SwipeRefreshLayout, so the list view only handles
        // loading more at the bottom.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    /**
     * Keeps the keyword in kwStr so later page loads and refreshes also filter by it, and restarts
     * at page 1.
     */
    public void getSearchHttp(String kw) {
        //将前台传过来的要搜索的数据缓存起来。
        this.kwStr = kw;

        //开始搜索网络请求
        dialog = new DialogFactory().loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner starts once the layout is attached. It shows while the first
        // request from otherInit runs, and handlerMessage turns it off on 200 or 404.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                    }
                                }
        );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The parent's red-point counts are reloaded only when no src argument was given.
                if (Utils.isEmpty(src)) {
                    ((Fragment_CangGuan) getParentFragment()).getRedPointHttp();
                }
                getListHttp(1);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        // Without arguments no request is sent, and stateid and ftype stay null.
        if (bundle != null) {
            src = bundle.getString("src");
            stateid = bundle.getString("stateid");
            ftype = bundle.getString("ftype");
            getListHttp(1);
        }

    }

    /**
     * @Method：getListHttp
     * @Description：初始化网络下载数据，i为要请求的页码
     */
    private void getListHttp(int i) {
        // Stored before sending because httpBackInfo and adapterInit read it when the response
        // arrives, to choose between replacing and appending.
        currentPage = i;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // fcount fixes the page size at 10, the same size adapterInit uses in its end-of-data
        // check and in nextPage.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "10");
        //搜索关键字
        params.addQueryStringParameter("kw", kwStr);
        //状态id
        params.addQueryStringParameter("state", stateid);
        //ftype 代表当前入库是入库 1-为物料入库 0-成品入库
        params.addQueryStringParameter("ftype", ftype);
        xhu.xutilsHttp("account=APP_ACCOUNT&act=FindCgdByCk&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @return void
     * @Method: httpBackInfo
     * @Description: 网络请求回来的数据分析
     */
    private void httpBackInfo(String httpBackInfo) {
        try {
            JSONObject object = new JSONObject(httpBackInfo);
            // Only the exact string false counts as failure, and any other state is parsed as
            // data. A missing key throws JSONException, which is printed and leaves list
            // unchanged.
            if (object.getString("state").equals("false")) {
                new Dialog_CenterQue(getActivity(), object.getString("msg")).dialog();
            } else {
                Type listCarType = new TypeToken<List<Entity_Work>>() {
                }.getType();
                Gson gson = new Gson();
                // Page 1 starts a new list, so a refresh or search drops earlier rows.
                if (currentPage == 1)
                    list.clear();
                listTemp = gson.fromJson(object.getString("data"), listCarType);
                listchange.clear();
                listchange.addAll(listTemp);
                // A row counts as a duplicate when both id and cgdflag match a row already in
                // list. listchange holds the same object references as listTemp, so remove finds
                // it. For example, list holds 10 rows and page 2 returns 10, of which 2 match: 8
                // are appended, giving 18. The check runs only up to page 10, and later pages are
                // appended without it.
                if (!list.isEmpty()) {
                    if (currentPage <= 10) {
                        for (int i = 0; i < listTemp.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (listTemp.get(i).getId().equals(list.get(j).getId()) && listTemp.get(i).getCgdflag().equals(list.get(j).getCgdflag())) {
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

    /**
     * @return void
     * @Method: adapterInit
     * @Description: 适配设置
     */
    private void adapterInit() {
        // With an empty list the load-more state is left as it was.
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A page with fewer than 10 rows switches load-more off.
            if (listTemp.size() < 10) {//返回的listTemp小于10说明没数据了
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 builds a new adapter over list, with ftype 1 selecting wuliao mode and anything
        // else chengpin. Later pages only notify, since the adapter already holds list.
        if (currentPage == 1) {
            if (ftype.equals("1")) {
                adapter = new Adapter_StoreKeeper_RuKu(getContext(), list, stateid, "wuliao");
            } else {
                adapter = new Adapter_StoreKeeper_RuKu(getContext(), list, stateid, "chengpin");
            }

            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // The next page follows from the rows held: 18 rows gives ceil(1.8)+1 = 3, and 20 rows
        // gives ceil(2.0)+1 = 3. Deduplication or removals in onActivityResult can make this
        // differ from currentPage + 1.
        nextPage = (int) (Math.ceil(list.size() / 10.0) + 1);
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions here are one higher than list indexes, so position 1 maps to list index 0.
        currentPos = position - 1;
        // Only an unread row (ifhasread 0) triggers the server call. The local flag is set first
        // so the row redraws as read without waiting for the reply.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @return void
     * @Method: changeHasReadHttp
     * @Description: 点击某一项时改变该消息的阅读状态请求
     */
    private void changeHasReadHttp(String orderId) {
        // Replaces the shared params field and sends through the current xhu. The reply comes back
        // as message 202.
        params = new RequestParams();
        //cgdid	采购单id，不是采购单号
        params.addQueryStringParameter("cgdid", orderId);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=APP_ACCOUNT&act=Cgd_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only reports failure. The row stays marked read locally even if the server refuses.
     */
    private void readBackInfo(String httpBackInfo) {
        try {
            JSONObject object = new JSONObject(httpBackInfo);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // With result code 2, an empty pos extra reloads page 1 with the spinner shown.
            // Otherwise pos must be a valid numeric index into list, and that row is removed.
            if (resultCode == 2) {
                String pos = data.getStringExtra("pos");
                if (Utils.isEmpty(pos)) {
                    swipeRefreshLayout.post(new Runnable() {
                                                @Override public void run() {
                                                    swipeRefreshLayout.setRefreshing(true);
                                                    getListHttp(1);
                                                }
                                            }
                    );
                } else {
                    list.remove(list.get(Integer.valueOf(pos)));
                    // If the last row was removed, page 1 is requested again.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.post(new Runnable() {
                                                    @Override public void run() {
                                                        swipeRefreshLayout.setRefreshing(true);
                                                        getListHttp(1);
                                                    }
                                                }
                        );
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    //在这里改变关联界面的红点
                    if (ftype.equals("1")) {
                        Entity_RedPoint.cg_wlrk_drk--;
                        Entity_RedPoint.cg_wlrk--;
                    } else {
                        Entity_RedPoint.cg_cprk_drk--;
                        Entity_RedPoint.cg_cprk--;
                    }
                    ((Fragment_CangGuan) getParentFragment()).redPointBackInfo();
                }
            }
        }
    }

    /**
     * @return void
     * @Method: allHasReadHttp
     * @Description: 忽略所有消息网络请求
     */
    public void allHasReadHttp() {
        // Replaces xhu, so a later row click sends its request through this new helper until the
        // next getListHttp.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // ftype is fixed at 1 here rather than taken from the ftype field.
        params.addQueryStringParameter("ftype", "1");
        xhu.xutilsHttp_4("account=APP_ACCOUNT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @return void
     * @Method: allHasReadBackInfo
     * @Description: 忽略所有消息回来的数据分析
     */
    private void allHasReadBackInfo(String httpBackInfo) {
        try {
            JSONObject object = new JSONObject(httpBackInfo);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
            } else {
                // Without an adapter no page has been bound yet, so there is nothing to redraw.
                if (adapter != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIfhasread().equals("0"))
                            list.get(i).setIfhasread("1");
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages are dropped first, then clearing ispay makes handlerMessage ignore
        // anything still delivered. httpFinish is called only on the helper xhu holds at this
        // point.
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
            // The dialog is dismissed for every message code, including ones not handled below.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200: {//获取列表数据
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                }
                case 202: {//某一条消息点击之后改变该消息已阅状态
                    readBackInfo(msg.obj.toString());
                    break;
                }
                case 204: {//忽略全部
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                }
                // On failure the spinner and load-more footer are reset, and load-more is
                // re-enabled so the user can retry. Rows already shown stay.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0)
                        noData.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

}
