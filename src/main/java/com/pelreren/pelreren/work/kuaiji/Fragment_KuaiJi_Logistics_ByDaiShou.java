/*
 * Shows a paged list of Entity_Cashier records from the Find_Order_SendinfoLogistics action. The
 * "src" argument chooses the sendtype filter and which Activity_KuaiJi_DaiShouMore mode a tap
 * opens. Replies return to handlerMessage through HandlerUtils, where code 200 goes to
 * httpBackInfo. httpBackInfo replaces the list on page 1, appends otherwise, and marks each
 * received row as read. Pull-to-refresh and searches restart at page 1, and load-more requests
 * nextPage, which is computed from how many rows are held.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import com.pelreren.pelreren.adapter.Adapter_Cashier_YingShou_WuLiu;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_KuaiJi_Logistics_ByDaiShou extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private RequestParams params;
    //网络请求工具类
    private XutilsHttpUtil xhu = null;
    //自定义消息类
    private HandlerUtils.HandlerHolder handlerHolder = null;

    //下拉刷新控件
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    /**
     * Loading dialog shown by getSearchHttp. It is dismissed by the next 200 or 404 message.
     */
    private Dialog dialog;

    private int currentPage = 1;
    private int nextPage;
    private String ftype = "0";
    private Adapter_Cashier_YingShou_WuLiu adapter;

    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive afterwards.
     */
    private boolean ispay = true;
    private ArrayList<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    private LinearLayout titleLayout;
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private int currentpos;
    private TextView text1;
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    private RelativeLayout layout;
    /**
     * Holds only the last parsed page. Its size against 15 decides whether load-more stays
     * enabled.
     */
    private ArrayList<Entity_Cashier> listTemp = new ArrayList<Entity_Cashier>();
    /**
     * Comes from the "src" argument. "1" selects sendtype 0 and opens detail mode "2". "2" selects
     * sendtype 1 and opens mode "3". Any other value, including null, selects sendtype 1, and taps
     * do nothing.
     */
    private String src;
    /**
     * Null until a search is made. It is sent as "kw" with every list request, including refreshes
     * and load-more.
     */
    private String kwstr;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so returning to the fragment reuses it without re-running
        // setup or the first request.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, container, false);
            findViewById();
            setListener();
            initDate();
        }
        return view;
    }

    protected void findViewById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        layout = (RelativeLayout) view.findViewById(R.id.layout);
        // Both header areas of this layout are hidden in this screen.
        layout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
    }

    protected void setListener() {
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();

        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String first, String second) {
            }
        });
    }

    // 下拉刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the first spinner is set after layout, covering the initial request from
        // initDate.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    protected void initDate() {
        this.handlerHolder = new HandlerUtils.HandlerHolder(this);
        // A missing bundle leaves src null, which falls into the sendtype "1" branch and makes
        // taps inert.
        Bundle b = getArguments();
        if (b != null) {
            src = b.getString("src");
        }
        getSortListHttp(1);

    }

    public void getSearchHttp(String s) {
        // The dialog is created before the request so that handlerMessage can dismiss it when the
        // reply arrives.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        kwstr = s;
        getSortListHttp(1);
    }

    /**
     * maxid 当前页号 fcount 每页条数
     */
    private void getSortListHttp(int i) {
        // currentPage is set before sending because httpBackInfo reads it to choose between
        // replace and append.
        currentPage = i;
        xhu = new XutilsHttpUtil(getActivity(), this.handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("kw", kwstr);
        if (!Utils.isEmpty(src) && src.equals("1"))
            params.addQueryStringParameter("sendtype", "0");
        else
            params.addQueryStringParameter("sendtype", "1");
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + 15);
        xhu.xutilsHttp("account=APP_ACCOUNT_ID&act=Find_Order_SendinfoLogistics&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String backStr) {
        try {
            JSONObject jo = new JSONObject(backStr);
            // On a failed state a toast is shown, and load-more is completed so the footer does
            // not stay in its loading state.
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jo.getString("msg"));
                listView.onLoadMoreComplete();
            } else {
                Type type = new TypeToken<List<Entity_Cashier>>() {
                }.getType();
                if (currentPage == 1) {
                    list.clear();
                    listTemp.clear();
                }
                listTemp = new Gson().fromJson(jo.getString("data"), type);
                // Every row received is flagged as read before it is added to the shared list.
                for (int i = 0; i < listTemp.size(); i++) {
                    listTemp.get(i).setIsread("true");
                }
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 rows ends load-more. A full page of exactly 15 keeps
                    // it enabled.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // Page 1 binds a new adapter over list. Later pages only notify the existing one.
                if (currentPage == 1) {
                    adapter = new Adapter_Cashier_YingShou_WuLiu(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // Example: 45 rows held give 45/15 = 3.0, so nextPage is 4. 46 rows give
                // ceil(3.07) = 4, so nextPage is 5.
                double d = (double) list.size() / 15.0;
                nextPage = (int) Math.ceil(d) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            // A parse error still completes load-more, so the list can request again.
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long press only records the row index (shifted by one for the row ahead of the data) and
        // returns true so the press is consumed.
        currentpos = position - 1;
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentpos = position - 1;
        // Each tap passes the row's logistics name to the detail screen, with a mode derived from
        // src.
        if (!Utils.isEmpty(src) && src.equals("1")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_KuaiJi_DaiShouMore.class);
            intent.putExtra("src", "2");
            intent.putExtra("logname", list.get(currentpos).getLogisticsname());
            startActivity(intent);
        } else if (!Utils.isEmpty(src) && src.equals("2")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_KuaiJi_DaiShouMore.class);
            intent.putExtra("src", "3");
            intent.putExtra("logname", list.get(currentpos).getLogisticsname());
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {

        // Pending messages are removed and ispay is cleared before finishing the HTTP helper, so
        // late replies are dropped.
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);

        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    @Override
    public void handlerMessage(Message msg) {

        if (!ispay) {
            return;
        }
        // The spinner is stopped for every message code, before the switch.
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                httpBackInfo(msg.obj.toString());
                break;
            case 404:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                // On a network failure, the empty text is shown only when nothing was loaded
                // before. Rows already shown stay visible.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
