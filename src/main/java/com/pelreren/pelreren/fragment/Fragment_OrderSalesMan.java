/*
 * Shows a paged list of the current user's orders, filtered by a state id and an optional keyword,
 * and lets the user mark orders as read one at a time or all at once. A list load starts in
 * otherInit when the arguments carry "state", or from getSearchHttp, from a pull-to-refresh (page
 * 1) or from reaching the list end (nextPage). Every HTTP reply arrives in handlerMessage through
 * the HandlerHolder and is routed by msg.what: 200 to httpBackInfo, 202 to readBackInfo, 204 to
 * allHasReadBackInfo, and 404 to a network-error branch. The list field backs the adapter and is
 * shared by all of these paths and by onActivityResult, which replaces or removes rows after other
 * screens return.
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
import com.pelreren.pelreren.adapter.Adapter_OfficeWork_List;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.user.Activity_User_Order;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_OfficeWork;
import com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_OrderSalesMan extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener {
    /**
     * Both values are sent as the state and kw query parameters on every list request, including
     * load-more; kwStr stays null until getSearchHttp sets it.
     */
    private String stateid, kwStr;
    private View view;
    private TextView nodata;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * listTemp holds the last page parsed, listchange is that page without ids already shown, and
     * list accumulates every page and is handed to the adapter.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> listchange = new ArrayList<Entity_Work>();
    private Adapter_OfficeWork_List adapter;
    private int nextPage;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Page of the latest list request. httpBackInfo checks it to decide whether to clear list and
     * build a new adapter.
     */
    private int currentPage = 1;
    /**
     * Page size, sent as fcount and used to detect the last page.
     */
    private int MAX_LOAD_COUNT = 10;
    private int currentPos;
    private Dialog dialog;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive afterwards.
     */
    private boolean ispay = true;
    private Activity_User_Order.ChangRedPoit changRedPoit;
    private Fragment_OfficeWork.ChangeAllReadtype changeAllReadtype;
    /**
     * readBackInfo compares this with "notice" before asking the hosting activity to refresh its
     * red point.
     */
    private String src;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void setChangeAllReadtype(Fragment_OfficeWork.ChangeAllReadtype changeAllReadtype){
        this.changeAllReadtype=changeAllReadtype;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept in a field, so a recreated view reuses it and skips the setup
        // and the initial request.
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
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        // The list view's own refresh is turned off because the SwipeRefreshLayout handles
        // pull-down.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
    }

    public void setChangRedPoit(Activity_User_Order.ChangRedPoit changRedPoit) {
        this.changRedPoit = changRedPoit;
    }

    /**
     * Stores the keyword for this and every later request, shows a loading dialog that
     * handlerMessage dismisses, and restarts from page 1.
     */
    public void getSearchHttp(String kwRet) {
        kwStr = kwRet;
        DialogFactory dg = new DialogFactory();
        dialog = dg.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));

        getListHttp(1);
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        swipeRefreshInit();
        Bundle b = getArguments();
        // Without arguments no request is sent here and stateid stays null.
        if (b != null) {
            stateid = b.getString("state");
            getListHttp(1);
        }
    }

    /**
     * 下拉刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // 下拉刷新圆圈颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // 下拉刷新圆圈大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 设置下拉刷新偏移量
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // 下拉刷新监听
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp(1);

            }
        });
        // 避免上下刷新手势冲突
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Tells the parent "1" before each list request; httpBackInfo sends "2" when the reply
     * arrives. A new XutilsHttpUtil is created for each request, and the page number travels as
     * maxid.
     */
    private void getListHttp(int page) {
        if (changeAllReadtype!=null){
            changeAllReadtype.changereadtype("1");
        }
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT + "");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=FindMyOrder&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void httpBackInfo(String str) {
        if (changeAllReadtype!=null){
            changeAllReadtype.changereadtype("2");
        }
        try {
            JSONObject json = new JSONObject(str);
            // A "false" state shows the server message and leaves list unchanged.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // Page 1 replaces the existing content, which is how pull-to-refresh and a new
                // search reset the list.
                if (currentPage == 1){
                    list.clear();
                }
                listTemp = new Gson().fromJson(json.getString("data"), type);

                listchange.clear();
                listchange.addAll(listTemp);

                // 去除与已有数据重复的条目
                if (!list.isEmpty()) {
                    if (currentPage <= 10){
                        for (int i = 0; i < listTemp.size(); i++) {// 循环新数据的list
                            for (int j = 0; j < list.size(); j++) {// 循环旧数据的list
                                if (listTemp.get(i).getId().equals(list.get(j).getId()))// 如果新数据与某个旧数据相同，则将它从新数据的list中移除
                                {
                                    listchange.remove(listTemp.get(i));
                                }
                            }
                        }
                        list.addAll(listchange);
                    }else{
                        list.addAll(listTemp);
                    }
                }else{
                    list.addAll(listTemp);
                }

                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // 加载完毕
                    if (listTemp.size() < MAX_LOAD_COUNT) {
                        listView.setOnCanLoadMore(false);// 这里改为false即不会出现刷新了，listview的尾部就是没有数据了。
                    } else {// 还有更多数据
                        listView.setOnCanLoadMore(true);
                    }
                }
                // Only a page-1 reply creates the adapter. Later pages just notify it, so they
                // depend on a page-1 reply having arrived first.
                if (currentPage == 1) {
                    adapter = new Adapter_OfficeWork_List(Fragment_OrderSalesMan.this.getActivity(), list, "my");
                    listView.setAdapter(adapter);

                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // The next page comes from the rows held, not from currentPage. For example, 23
                // rows gives ceil(2.3) + 1 = 4, and 20 rows gives 3.
                nextPage = (int) Math.ceil((list.size() / (double) MAX_LOAD_COUNT)) + 1;// 根据页面显示数据得出的下一页页数
                // When the adapter reports a change, the red point for stateid is updated through
                // changRedPoit, set via setChangRedPoit, and the load-more footer is removed.
                adapter.setOnRefrashListener(new Adapter_OfficeWork_List.RefrashListener() {

                    @Override
                    public void refrash() {
                        changRedPoit.updateRedPoit(stateid);
                        listView.removeFooter();

                    }
                });
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // Any request still running is finished before nextPage is requested.
        if (xhu != null) {
            xhu.httpFinish();
        }
        getListHttp(nextPage);

    }

    @Override
    public void updata(int pos) {
        // In state "9" the row is removed locally and the parent Fragment_OfficeWork refreshes its
        // red point. Any other state reloads page 1 from the server.
        if (stateid.equals("9")) {
            list.remove(pos);
        }else{
            getListHttp(1);
        }
        if (stateid.equals("9")){
            ((Fragment_OfficeWork)getParentFragment()).redPointBackInfo();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Subtracting one turns the list view position into an index in list. Only unread ("0")
        // rows are flipped locally and reported to the server.
        currentPos = position - 1;
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            adapter.notifyDataSetChanged();
            changeHasReadHttp(list.get(currentPos).getId());
        }

    }

    @Override
    public void remoneFoot() {
        listView.removeFooter();
    }

    /**
     * Reuses xhu from the last list request, so a list request must have been made first.
     */
    public void changeHasReadHttp(String id) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("orderid", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Order_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void readBackInfo(String str) {

        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            } else {
                if (!Utils.isEmpty(src) && src.equals("notice")){
                    ((Activity_Notice_List)getActivity()).getRedPoint();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    public void allHasReadHttp() {
        // Does nothing until a list reply has built the adapter.
        if (adapter==null){
            return;
        }
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        // Every loaded row is marked read locally before the server call, so the screen updates
        // without waiting for the reply.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIfhasread().equals("0")) {
                list.get(i).setIfhasread("1");
            }
        }
        adapter.notifyDataSetChanged();
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // This request goes out with ftype 7 and no state or order id.
        params.addQueryStringParameter("ftype", "7");
        xhu.xutilsHttp_4("account=YOUR_CLIENT_ACCOUNT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void allHasReadBackInfo(String str) {

        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // The dialog and the refresh spinner are cleared for every message before it is
        // dispatched.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:

                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                // On a network failure load-more is re-enabled so scrolling can retry, and the
                // empty view shows only if nothing is loaded.
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getContext().getResources().getString(R.string.internet_less));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void dayin(Entity_Work data, String orderNum) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result carries "pos" as a string index into list. resultCode 1 replaces the row at
        // pos with the first entity in the returned "data" array.
        if (data != null) {
            switch (resultCode) {
                case 1:
                    int pos = Integer.parseInt(data.getStringExtra("pos"));
                    try {
                        JSONObject json = new JSONObject(data.getStringExtra("data"));
                        Type type = new TypeToken<List<Entity_Work>>() {
                        }.getType();
                        ArrayList<Entity_Work> l = new Gson().fromJson(json.getString("data"), type);
                        if (l.size()>0) {
                            Entity_Work e = l.get(0);
                            list.set(pos, e);
                            // In state "2" an updated row stays only while its state is "缺货";
                            // otherwise it leaves this tab.
                            if (stateid.equals("2")){
                                if (!list.get(pos).getState().equals("缺货")){
                                    list.remove(pos);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Request code 1 drops the row. Any other request code keeps the row and sets
                    // its state to "作废".
                    if (requestCode == 1) {
                        list.remove(Integer.parseInt(data.getStringExtra("pos")));

                        adapter.notifyDataSetChanged();
                    } else {
                        int cancelPos = Integer.parseInt(data.getStringExtra("pos"));
                        list.get(cancelPos).setState("作废");
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    // The row is removed and the parent Fragment_OfficeWork recomputes its red
                    // point.
                    list.remove(Integer.parseInt(data.getStringExtra("pos")));

                    adapter.notifyDataSetChanged();
                    Fragment_OfficeWork o=(Fragment_OfficeWork) getParentFragment();
                    o.redPointBackInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared so that no reply reaches views after
        // destruction, and any running request is finished.
        if (handlerHolder!=null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void infobtn(String tel, String msg) {

    }

}
