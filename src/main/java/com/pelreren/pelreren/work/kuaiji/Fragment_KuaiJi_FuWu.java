/*
 * Shows a paged list of Entity_Work records for the "fuwu" view of Fragment_KuaiJi and marks a
 * record as read when it is tapped. Requests go out through XutilsHttpUtil, and the replies come
 * back as Message objects to handlerMessage: code 200 goes to httpBackInfo and code 202 goes to
 * readBackInfo. The currentPage value set by getListHttp decides whether a reply replaces the list
 * (page 1) or appends to it. The nextPage value, derived from the list size, drives the next
 * load-more request. On pull-to-refresh, and when the adapter reports a handled row, the parent
 * Fragment_KuaiJi is asked to refresh its red-point badges.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Purchase_Purchase;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_KuaiJi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_KuaiJi_FuWu extends Fragment implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private View view;
    private RequestParams params;
    //网络请求工具类
    private XutilsHttpUtil xhu = null;
    //自定义消息类
    private HandlerUtils.HandlerHolder handlerHolder = null;

    //下拉刷新控件
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Purchase_Purchase adapter;
    private LinearLayout header_ll;
    private TextView nodata;
    private HorizontalScrollView horizontalScrollView;

    /**
     * Cleared in onDestroy so that handler messages arriving after destruction are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private int currentPage = 1;
    /**
     * Page number requested by onLoadMore. It is recomputed after every successful list reply.
     */
    private int nextPage;
    /**
     * Holds only the most recently parsed page. Its size, compared with the page size of 15,
     * decides whether more pages can be loaded.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    /**
     * Sent as the "state" query parameter. It defaults to "1" and is replaced by the "stateid"
     * argument when arguments are supplied.
     */
    private String stateid = "1";
    private String kwStr;
    private String rds;
    /**
     * Index into list of the last tapped row. onActivityResult reuses it to remove that row.
     */
    private int currentPos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment's view is recreated, setup and the
        // first request are not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_expense, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        header_ll = (LinearLayout) view.findViewById(R.id.header_ll);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
    }

    public void click() {
        listView.setOnItemClickListener(this);

        // Pull-down refresh is handled by the surrounding SwipeRefreshLayout, so the list's own
        // refresh is turned off and only load-more stays active.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    @Override
    public void onClick(View v) {

    }

    //下拉刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted to the view's queue so the initial spinner is set after the layout is attached,
        // matching the first request started in otherInit.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                ((Fragment_KuaiJi) getParentFragment()).getRedPointHttp();
                // A refresh restarts at page 1, which makes httpBackInfo clear the list and build
                // a new adapter.
                getListHttp(1);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // The handler holder must exist before XutilsHttpUtil is created, because HTTP replies are
        // delivered back through it to handlerMessage.
        this.handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), this.handlerHolder);

        Bundle b = this.getArguments();
        // When the fragment is created with arguments, the state filter comes from them and the
        // horizontal scroll strip is hidden.
        if (b != null) {
            stateid = b.getString("stateid");
            horizontalScrollView.setVisibility(View.GONE);
        }
        getListHttp(1);

    }

    /**
     * Stores the keyword and requests page 0. Because 0 is not 1, httpBackInfo treats the reply as
     * an appended page rather than a replacement.
     */
    public void getSearchHttp(String s) {
        kwStr = s;
        getListHttp(0);
    }

    /**
     * Records the requested page in currentPage before sending, since httpBackInfo reads it when
     * the reply arrives. "maxid" carries the page number and "fcount" the page size of 15.
     */
    private void getListHttp(int i) {
        currentPage = i;
        xhu = new XutilsHttpUtil(
                getContext(), this.handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", "");
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp("account=APP_ACCOUNT_ID&act=FindCgdByCg&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String rdsStr) {
        try {
            JSONObject jo = new JSONObject(rdsStr);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jo.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // The first page replaces everything already shown. Any other page is appended to
                // what is already held.
                if (currentPage == 1) {
                    list.clear();
                    listTemp.clear();
                }
                listTemp = new Gson().fromJson(jo.getString("data"), type);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 rows is treated as the last one, so load-more is
                    // disabled. A full page keeps it enabled.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // On page 1 a fresh adapter is bound over list. Later pages only notify the
                // existing adapter, which already references the same list object.
                if (currentPage == 1) {
                    adapter = new Adapter_Purchase_Purchase(getActivity(), list, "fuwu");
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                adapter.setOnRefrashPurchaseListener(listener);
                listView.onLoadMoreComplete();
                // The next page is derived from the row count: 30 rows give 30/15 = 2.0, so
                // nextPage is 3. 31 rows give ceil(2.07) = 3, so nextPage is 4.
                double d = (double) list.size() / 15.0;
                nextPage = (int) Math.ceil(d) + 1;

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    private Adapter_Purchase_Purchase.RefrashPurchaseListener listener = new Adapter_Purchase_Purchase.RefrashPurchaseListener() {

        @Override
        public void refrash() {
            // The adapter signals that a row was handled, so both shared red-point counters drop
            // by one before the parent redraws its badges.
            Entity_RedPoint.kj_qtsh_cgfw--;
            Entity_RedPoint.kj_qtsh--;
            ((Fragment_KuaiJi) getParentFragment()).redPointBackInfo();
            listView.removeFooter();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one so that the first data row maps to index 0
        // of list.
        currentPos = position - 1;
        // Only unread rows ("0") change. The row is flipped to read, the current user name is
        // removed from nohasread, and the name is added to hasread, either alone or followed by a
        // comma and the existing getHasreadname value. The server is then told about the change.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            list.get(currentPos).setNohasread(list.get(currentPos).getNohasread().replace(UserData.UserName(getActivity()), ""));
            if (Utils.isEmpty(list.get(currentPos).getHasread())) {
                list.get(currentPos).setHasread(UserData.UserName(getActivity()));
            } else {
                list.get(currentPos).setHasread(UserData.UserName(getActivity()) + "," + list.get(currentPos).getHasreadname());
            }
            changeHasReadHttp(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses xutilsHttp_2 on the shared xhu. handlerMessage handles its reply under code 202,
     * separately from list replies.
     */
    private void changeHasReadHttp(String id) {
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        xhu.xutilsHttp_2("account=APP_ACCOUNT_ID&act=Fuwu_yidu&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only failures are reported, with a toast. On success the row was already marked read locally
     * in onItemClick.
     */
    private void readBackInfo(String redStr) {
        try {
            JSONObject jo = new JSONObject(redStr);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jo.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, even if their codes match.
        if (data == null) {
            return;
        }
        // Request and result codes of 2 remove the row at currentPos locally, without reloading
        // the list.
        if (requestCode == 2 && resultCode == 2) {
            listView.removeFooter();
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pending messages are cleared and ispay is turned off before the HTTP helper is finished,
        // so a late reply cannot touch views after destruction.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);

        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {

        if (!ispay) {
            return;
        }
        switch (msg.what) {
            case 200:
                // The spinner is stopped only for list replies. Mark-read replies leave it
                // unchanged.
                swipeRefreshLayout.setRefreshing(false);
                httpBackInfo(msg.obj.toString());
                break;
            case 202:
                //处理跟改成已读
                String readStr = msg.obj.toString();
                readBackInfo(readStr);
                break;
            case 404:

                // On a network failure, load-more is finished and re-enabled so the user can
                // retry. The empty text appears only if nothing was loaded before.
                listView.onLoadMoreComplete();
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
