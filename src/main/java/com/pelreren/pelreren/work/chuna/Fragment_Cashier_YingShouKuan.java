/*
 * Loads a paged list of receivable shipment records from a remote sign API and shows two money
 * totals above the list. onCreateView runs initData, which finds the views, wires the listeners,
 * shows a loading dialog and requests page 1. A keyword search, pull-to-refresh and load-more all
 * go through getOrder. getOrder sends the request through XutilsHttpUtil, and the result comes
 * back as a message to handlerMessage through handlerHolder. A 200 reply goes to httpBackInfo,
 * which parses the JSON, replaces or appends rows depending on currentPage, updates the adapter
 * and computes nextPage. onDestroy clears ispay so that late messages are ignored.
 */
package com.pelreren.pelreren.work.chuna;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Cashier;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应收款
 */

public class Fragment_Cashier_YingShouKuan extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Root view inflated in onCreateView; every view lookup in findViewById and swipeRefreshInit
     * goes through it, so it must be set before initData runs.
     */
    private View parentView;
    private PullRefreshAndLoadMoreListView listView;

    private Adapter_Cashier adapter;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Rows backing the adapter; only a page-1 reply clears it, so a refused or failed request
     * keeps the rows already shown.
     */
    private List<Entity_Cashier> list = new ArrayList<>();
    /**
     * Rows parsed from the latest reply; its size alone decides whether load-more stays enabled.
     */
    private List<Entity_Cashier> listtemp = new ArrayList<>();
    /**
     * Derived in httpBackInfo from the total rows loaded, not from the page just received.
     */
    private int nextPage;// 下次请求第几页
    /**
     * Page of the request in flight; httpBackInfo reads it to choose between clearing and
     * appending, and between a new adapter and notifyDataSetChanged.
     */
    private int currentPage = 1; //当前页数

    private String state = "";

    private Dialog dialog;
    /**
     * Sent as kw on every request, including refresh and load-more, so a search keeps filtering
     * until a new keyword replaces it.
     */
    private String kwStr = ""; //关键字搜索
    private TextView nodata;

    private RelativeLayout top_relat;
    private Fragment_Search_FileText fragSearch;

    private String logisticsname = "";
    private SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新插件
    private String src = "";
    private TextView text1;
    private TextView text2;
    private LinearLayout layout1;
    private LinearLayout topLayout;
    private int pClickpos; //点击的position
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;  //页面未销毁时为true

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bundle.getString returns null for an absent key, so with arguments lacking "src" or
        // "logname" these fields become null rather than "".
        Bundle bundle = getArguments();
        src = bundle != null ? bundle.getString("src") : "";
        // Sent as the logisticsname filter in every request.
        logisticsname = bundle != null ? bundle.getString("logname") : "";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_common_lv_nopadding, null);
        // initData runs on each view creation, so a recreated view gets a new handler, loading
        // dialog and page-1 request.
        initData();
        return parentView;
    }

    //注册viewobj
    private void findViewById() {
        listView = (PullRefreshAndLoadMoreListView) parentView.findViewById(R.id.listView);
        top_relat = (RelativeLayout) parentView.findViewById(R.id.top_relat);
        nodata = (TextView) parentView.findViewById(R.id.noData);
        text2 = (TextView) parentView.findViewById(R.id.text2);
        text1 = (TextView) parentView.findViewById(R.id.text1);
        layout1 = (LinearLayout) parentView.findViewById(R.id.layout1);
        // The totals strip is visible from the start and top_relat is hidden; httpBackInfo then
        // fills in the totals.
        layout1.setVisibility(View.VISIBLE);
        top_relat.setVisibility(View.GONE);
        setListener();
    }

    private void setListener() {
        // The list's own pull-to-refresh is off because the SwipeRefreshLayout handles pull-down;
        // the list only pages with load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        //下拉搜索组件
        fragSearch = new Fragment_Search_FileText(parentView, getContext());
        fragSearch.searchEditSettextHint("请输入物流公司、物流单号");
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kwTemp) {
                // Keyword is stored before getOrder(1) so the request carries it; the new dialog
                // is dismissed when handlerMessage runs.
                kwStr = kwTemp;
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getOrder(1);
            }
        });
    }

    //数据初始化
    private void initData() {
        // Must exist before XutilsHttpUtil is built and before getOrder, which clears its pending
        // messages.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        findViewById();
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        swipeRefreshInit(); //下拉刷新
        getOrder(1);
    }

    /**
     * Entry point for a host that supplies the keyword itself; it has the same effect as the
     * search box callback.
     */
    public void getSearchHttp(String kw) {
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        this.kwStr = kw;
        getOrder(1);
    }

    //下拉刷新初始化
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100); //设置刷新圆圈出现的位置
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrder(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //（currentPage）请求
    private void getOrder(int currentPage) {
        this.currentPage = currentPage;
        // The earlier request is finished and queued messages are purged so that an older reply is
        // not parsed under the new currentPage; each request gets a fresh XutilsHttpUtil.
        if (xhu != null) xhu.httpFinish();
        handlerHolder.removeCallbacksAndMessages(null);
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        String url = "account=YOUR_CLIENT_ACCOUNT&act=Find_Order_Sendinfo&";
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("logisticsname", logisticsname);
        params.addQueryStringParameter("kw", kwStr);
        // Page number goes out as maxid; fcount 15 is the page size that httpBackInfo also assumes
        // when it computes nextPage and checks for the last page.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("senddatetype", "3");
        params.addQueryStringParameter("isprinted", "102");
        params.addQueryStringParameter("sendtype", "0");
        // The reply arrives asynchronously as a message to handlerMessage.
        xhu.xutilsHttp(url, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //当前页面的数据请求回调
    private void httpBackInfo(String respanse) {
        try {
            JSONObject obj = new JSONObject(respanse);
            // A "false" state shows the server's msg, stops the load-more footer and leaves list
            // untouched.
            if (obj.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), obj.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            if (currentPage == 1) list.clear();
            Type tp = new TypeToken<List<Entity_Cashier>>() {
            }.getType();
            // getString throws JSONException when data, allmoney, agencyprice or detail is
            // missing; the catch then skips the whole update.
            JSONObject objdata = obj.getJSONObject("data");
            String allMoney = objdata.getString("allmoney");
            String agencyPrice = objdata.getString("agencyprice");
            // With an empty allmoney both labels show zero, and their visibility is not changed.
            if (!Utils.isEmpty(allMoney)) {
                layout1.setVisibility(View.VISIBLE);
                text1.setText("应收剩余: " + Utils.get2PointNum(allMoney) + "元");
                text2.setText("代收合计: " + Utils.get2PointNum(agencyPrice) + "元");
                text2.setVisibility(View.VISIBLE);
                text1.setVisibility(View.VISIBLE);
            } else {
                text1.setText("应收剩余: 0.0元");
                text2.setText("代收合计: 0.0元");
            }
            String data = objdata.getString("detail");
            Gson gson = new Gson();
            listtemp = gson.fromJson(data, tp);
            list.addAll(listtemp);
            // nodata depends on the accumulated list; the load-more flag is only updated when the
            // list is non-empty.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A page shorter than 15 is taken as the last one. With exactly 15 rows load-more
                // stays on, even if the next page returns nothing.
                if (listtemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 builds a new adapter over the same list object; later pages only notify,
            // because list was changed in place.
            if (currentPage == 1) {
                adapter = new Adapter_Cashier(getContext(), list, "pay");
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
             /*根据已加载条数计算下一页*/
            int size = list.size();
            double fsize = (double) size;
            double page = fsize / 15.0;
            nextPage = (int) Math.ceil(page) + 1;
        } catch (JSONException e) {
            // Parse errors are only printed; the dialog and refresh spinner were already stopped
            // in handlerMessage.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        getOrder(nextPage);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pClickpos = position - 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent carries no "pos", so nothing is removed.
        if (data == null) return;

        // The 4/4 and 10/10 results are handled the same way: "pos" is read as a list index and
        // that row is dropped if the index is below list size. For example, "pos" "3" with 5 rows
        // removes the fourth row.
        if (requestCode == 4 && resultCode == 4) {
            if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                listView.removeFooter();
                if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {
                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                }
                adapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 10 && resultCode == 10) {
            if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                listView.removeFooter();
                if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {
                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and ispay is cleared before the HTTP call is finished, so a
        // reply that still arrives is ignored in handlerMessage.
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        // Every message, whatever its code, stops the loading dialog and the swipe spinner first.
        DialogFactory.dialogDismiss(getActivity(), dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            // For 202, nothing is done beyond stopping the dialog and spinner.
            case 202:
                break;
            case 404:
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                break;
        }
    }
}
