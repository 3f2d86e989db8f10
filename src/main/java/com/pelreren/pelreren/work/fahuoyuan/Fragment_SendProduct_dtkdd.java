/*
 * Shows a paged list of orders from the server, filtered by the stateid given in the arguments and
 * by an optional search keyword, with pull-to-refresh and load-more. getListHttp builds the query
 * and sends it through XutilsHttpUtil, and the reply comes back to handlerMessage as a Message.
 * Code 200 goes to httpBackInfo, which parses the JSON into Entity_Work rows and merges them into
 * list, then adapterInit rebinds or notifies the adapter. currentPage holds the page the pending
 * request asked for, so a page-1 reply replaces the rows while later pages append.
 * onActivityResult removes a returned row, adjusts Entity_RedPoint counters and reloads page 1
 * once the list is empty.
 */
package com.pelreren.pelreren.work.fahuoyuan;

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
import com.pelreren.pelreren.adapter.Adapter_SendProduct_List;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;
import com.pelreren.pelreren.work.Fragment_SendPerson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货人
 * 待提出的订单
 */
public class Fragment_SendProduct_dtkdd extends Fragment implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private PullRefreshAndLoadMoreListView listView;
    private View view;

    /**
     * Set from the "stateid" argument in otherInit and sent as the state filter; it also chooses
     * the parent refresh and which Entity_RedPoint counters change. It starts as an empty string,
     * so the equals checks have a value when getArguments() returns null.
     */
    private String stateid = "";
    // 当前页面
    private int currentPage = 1;
    //加载下一页时的页面
    private int nextPage = 1;
    //下啦刷新是当前 页面
    private int currentPage1 = 1;
    private int nextPage1;
    private RequestParams params;
    /**
     * Replaced by a new instance on every request, so onDestroy calls httpFinish only on the most
     * recent one.
     */
    private XutilsHttpUtil xhu = null;

    // 当前listview对应的position
    private int currentPos;
    private SwipeRefreshLayout swipeRefreshLayout;
    // 网络请求出错时的界面
    private TextView nodata;
    /**
     * kwStr is sent as the kw query parameter and stays null until getSearchHttp or
     * getSearchLayout sets it.
     */
    private String src, kwStr;

    /**
     * Holds only the latest page parsed from the server; adapterInit uses its size to decide
     * whether another page may exist.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    // listview的数据显示
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Working copy of the latest page: rows whose getNum already appears in list are removed from
     * it before it is appended.
     */
    private ArrayList<Entity_Work> listchange = new ArrayList<>();
    //数据适配器
    private Adapter_SendProduct_List adapter;
    private Dialog dialog;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the fragment
     * is destroyed.
     */
    private boolean ispay = true;
    /**
     * Told "1" when a list request starts and "2" when its reply is handled.
     */
    private Fragment_SendPerson.ChangeAllReadtype changeAllReadtype;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the view is recreated the same view is
        // returned and setup plus the first load run only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sendproduct_dlh, container, false);

            // findById must run first because click and swipeRefreshInit both use listView.
            findById();
            click();
            otherInit();
        }

        return view;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 上方已读未读触发
     */
    public void setChangeAllReadtype(Fragment_SendPerson.ChangeAllReadtype changeAllReadtype) {
        this.changeAllReadtype = changeAllReadtype;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        // The list's own pull-down refresh is off because the SwipeRefreshLayout handles
        // pull-down.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        //下拉刷新设置
        swipeRefreshInit();
    }

    //搜索后刷新的数据
    public void getSearchHttp(String kwStr) {
        this.kwStr = kwStr;
        // handlerMessage dismisses this dialog on the next reply, and page 1 is requested so the
        // search results replace the current rows.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    //搜索布局弹出时刷新数据
    public void getSearchLayout(String kwStr) {
        this.kwStr = kwStr;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);

    }

    /**
     * 下拉刷新设置
     * 刷新状态在服务器返回结果后再消失
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting delays setRefreshing until the layout is attached, so the spinner shows for the
        // first load from otherInit; a 200, 404 or 205 reply stops it.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefreshLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        // For stateid 17 or 1718 the parent fragment is cast to Fragment_CangGuan
                        // so its red points reload along with page 1.
                        if (stateid.equals("17")) {
                            ((Fragment_CangGuan) getParentFragment()).getRedPointHttp();
                        } else if (stateid.equals("1718")) {
                            ((Fragment_CangGuan) getParentFragment()).getRedPointHttp();
                        }
                        getListHttp(1);
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });

            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    //读取参数并加载第一页数据
    public void otherInit() {
        // The handler holder must exist before any request, because XutilsHttpUtil is given it and
        // replies reach handlerMessage through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);

        Bundle bundle = getArguments();
        if (bundle != null) {
            stateid = bundle.getString("stateid");
        }

        getListHttp(1);

    }

    //获取总订单信息
    private void getListHttp(int currentPage) {
        if (changeAllReadtype != null) {
            changeAllReadtype.changereadtype("1");
        }
        // Stored so that httpBackInfo and adapterInit know whether the reply is page 1 (replace
        // and rebind) or a later page (append and notify).
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // maxid carries the page number and fcount fixes the page size at 10, the same 10 that
        // adapterInit uses for the load-more check and for nextPage.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "10");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderFa&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //获取信息跟新到界面
    private void httpBackInfo(String responseInfo) {
        if (changeAllReadtype != null) {
            changeAllReadtype.changereadtype("2");
        }
        try {
            JSONObject jsb = new JSONObject(responseInfo);
            // When state is "false", the server's msg is shown in a dialog, the load-more footer
            // stops, and list stays unchanged.
            if (jsb.getString("state").equals("false")) {
                listView.onLoadMoreComplete();
                Dialog_CenterQue cq = new Dialog_CenterQue(getActivity(),
                        jsb.getString("msg"));
                cq.dialog();
            } else {
                // A page-1 reply clears the old rows first, so refresh and search replace the list
                // rather than grow it.
                if (currentPage == 1) {
                    list.clear();
                }
                //listTemp接收后台返回来的数据
                Type type = new TypeToken<List<Entity_Work>>() {

                }.getType();
                Gson gson = new Gson();
                listTemp = gson.fromJson(jsb.getString("data"), type);
                listchange.clear();
                listchange.addAll(listTemp);

                // If rows already exist and nextPage is at most 10, each new row whose getNum
                // matches an existing row is dropped before appending; for example, with B already
                // listed, a page returning A, B, C appends only A and C.
                if (!list.isEmpty()) {

                    if (nextPage <= 10) {
                        // 去掉已在列表中的记录
                        for (int i = 0; i < listTemp.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (listTemp.get(i).getNum().equals(list.get(j).getNum())) {
                                    listchange.remove(listTemp.get(i));
                                }
                            }
                        }
                        //上拉加载
                        list.addAll(listchange);
                    } else {
                        // Past that point the whole page is appended without the getNum check.
                        list.addAll(listTemp);
                    }
                } else {
                    list.addAll(listTemp);
                }

                try {
                    // If binding throws, the list is hidden and the no-data text is shown.
                    adapterInit();
                } catch (Exception e) {
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);

                }

            }
        } catch (JSONException e) {

            // A reply that is not valid JSON only stops the load-more footer; rows and adapter
            // stay as they were.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    private void adapterInit() {

        // With no rows only the no-data text changes; the load-more flag keeps its previous value.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page with fewer than 10 rows is taken as the last one, so load-more is switched
            // off; a full page of 10 leaves it on.
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 gets a new adapter bound to list, which it shares; later pages only notify, so
        // adapter must already exist from an earlier page-1 reply.
        if (currentPage == 1) {
            adapter = new Adapter_SendProduct_List(getContext(), list);
            adapter.setStateid(stateid);
            listView.setAdapter(adapter);

        } else {

            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Dividing by 10.0 keeps the fraction before rounding up; for example 20 rows give 2.0,
        // ceil 2, nextPage 3, while 23 rows give 2.3, ceil 3, nextPage 4.
        final double temp = list.size() / 10.0;
        nextPage = (int) Math.ceil(temp) + 1;
        // When the adapter calls refrash, the list's footer is removed.
        adapter.setOnRefrashListener(new Adapter_SendProduct_List.RefrashListener() {

            @Override
            public void refrash() {
                listView.removeFooter();

            }
        });

    }

    @Override
    public void onLoadMore() {
        // Requests the page computed by adapterInit after the last reply.
        getListHttp(nextPage);
    }

    /**
     * 点击listview的子项,记录当前位置并刷新列表
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        currentPos = position - 1;
        adapter.notifyDataSetChanged();

    }

    //接收二级界面返回的结果
    // 注意空指针和为空的区别

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored. Each handled request code also needs a non-empty
        // "pos" extra, which must be a decimal index into list for the row to remove.
        if (data == null) {
            return;
        }

        // Request codes 0, 2, 3 and 5 all remove the row at pos; they differ only in which
        // Entity_RedPoint counters go down for the current stateid.
        switch (requestCode) {
            case 0:// 配单
                if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                    this.listView.removeFooter();

                    this.list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    this.adapter.notifyDataSetChanged();

                    // Once the last row is gone, page 1 is requested again, posted so that the
                    // spinner shows first.
                    if (this.list.size() == 0) {
                        swipeRefreshLayout.post(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                                getListHttp(1);

                            }
                        });
                    }

                    //若是待发货状态则待发货标题栏--
                    if (stateid.equals("3")) {
                        Entity_RedPoint.fhy_dfh--;
                    }
                    //若是待提货状态则待提货标题栏--
                    // stateid为动态变化
                    if (stateid.equals("11")) {
                        Entity_RedPoint.xsnq_xsth--;
                        Entity_RedPoint.xsnq_xsth_ydxsth--;
                    }
                }
                break;
            case 2:// 提货

                if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                    listView.removeFooter();
                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        swipeRefreshLayout.post(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                                getListHttp(1);

                            }
                        });
                    }
                    // For stateid 15, both counters go down by one for each returned row.
                    if (stateid.equals("15")) {
                        Entity_RedPoint.fhy_wlth_ydwlth--;
                        Entity_RedPoint.fhy_wlth--;
                    }

                }
                break;
            case 3://订单改签
                if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                    listView.removeFooter();

                    // Stateid 17 and 1718 decrement the same two counters, before the row is
                    // removed.
                    if (stateid.equals("17")) {
                        Entity_RedPoint.cg_cprk_thdrk--;
                        Entity_RedPoint.cg_cprk--;
                    } else if (stateid.equals("1718")) {
                        Entity_RedPoint.cg_cprk_thdrk--;
                        Entity_RedPoint.cg_cprk--;
                    }
                    this.list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    this.adapter.notifyDataSetChanged();

                    if (this.list.size() == 0) {
                        swipeRefreshLayout.post(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                                getListHttp(1);

                            }
                        });
                    }
                }
                break;
            case 5://已提货后的状态
                if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                    listView.removeFooter();

                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        swipeRefreshLayout.post(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                                getListHttp(1);

                            }
                        });
                    }
                    // Same counter rule as request code 2 for stateid 15.
                    if (stateid.equals("15")) {
                        Entity_RedPoint.fhy_wlth_ydwlth--;
                        Entity_RedPoint.fhy_wlth--;
                    }
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handlerHolder != null) {
            // Drops queued replies so that none reach handlerMessage after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Ends the request on the most recently created XutilsHttpUtil.
            xhu.httpFinish();
        }

    }

    public void allHasReadHttp() {
        // Nothing is sent until a page-1 reply has created the adapter, since the reply handler
        // notifies it.
        if (adapter == null) {
            return;
        }
        this.dialog = DialogFactory.loadDialogBlack(
                this.getActivity(),
                getString(R.string.isloading));
        this.xhu = new XutilsHttpUtil(this.getActivity(), this.handlerHolder);

        this.params = new RequestParams();
        this.params.addQueryStringParameter("comid",
                UserData.CompanyId(this.getContext()));
        this.params.addQueryStringParameter("userid",
                UserData.UserId(this.getContext()));

        // handlerMessage routes reply code 206 to allHasReadBackInfo.
        this.params.addQueryStringParameter("ftype",
                "3");

        this.xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", this.params);
    }

    private void allHasReadBackInfo(String message) {
        try {

            JSONObject jsb = new JSONObject(message);
            if (jsb.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsb.getString("msg"));
            } else {
                // Only rows already loaded are marked read on success; rows on pages not yet
                // fetched come from the server on later loads.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIfhasread().equals("0")) {
                        list.get(i).setIfhasread("1");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {

            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Replies are handled only while ispay is true, which onDestroy sets false.
        if (ispay) {
            // The loading dialog is dismissed for every reply code, before the switch.
            DialogFactory.dialogDismiss(getActivity(), dialog);

            switch (msg.what) {
                case 200: // 请求成功
                    swipeRefreshLayout.setRefreshing(false);

                    httpBackInfo(msg.obj.toString());
                    break;
                // On failure load-more is re-enabled so the user can retry, and the no-data text
                // appears only when there are no rows.
                case 404: // 请求失败
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (this.list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                // Code 205 only stops the refresh spinner and leaves list and adapter as they are.
                case 205: // 请求成功
                    swipeRefreshLayout.setRefreshing(false);

                    break;

                case 203:// 请求结束
                    break;

                case 206: // 请求成功
                    allHasReadBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
