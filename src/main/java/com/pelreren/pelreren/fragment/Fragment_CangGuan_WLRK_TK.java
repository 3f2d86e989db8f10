/*
 * Shows a paged list of Entity_Work rows from the server action FindWuLiaoTuiKuByKu, ten rows per
 * request, filtered by a keyword and by a state taken from the "stateid" argument. onCreateView
 * runs findById, click and otherInit once, and otherInit sends the first request only when
 * arguments are present. Replies reach handlerMessage through the HandlerHolder; a 200 reply goes
 * to httpBackInfo, which merges rows into list and calls adapterInit to set the load-more state
 * and nextPage. When a result reports a removed row, the row is taken out locally, two static
 * counters in Entity_RedPoint go down by one, and the parent's redPointBackInfo is called.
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
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_RuKu_WLTK;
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

public class Fragment_CangGuan_WLRK_TK extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_StoreKeeper_RuKu_WLTK adapter;
    private XutilsHttpUtil xhu = null;
    /**
     * Page of the latest request; a value of 1 makes httpBackInfo replace the list and makes
     * adapterInit build a new adapter.
     */
    private int currentPage = 1;
    private RequestParams params;
    private int nextPage;
    /**
     * Rows of the latest reply alone; fewer than ten turns load-more off.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noData;
    private String kwStr;
    /**
     * Sent as the state parameter; null when no arguments were given.
     */
    private String stateid;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so late messages touch no views.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so setup and the first request are not repeated when the view is
        // asked for again.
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
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }


    /**
     * Stores the keyword, shows a loading dialog that handlerMessage dismisses, and reloads page
     * 1.
     */
    public void getSearchHttp(String str) {
        kwStr = str;
        new DialogFactory();
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner starts after the layout is attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh calls getRedPointHttp on the parent, which must be a
            // Fragment_CangGuan, then reloads page 1.
            @Override
            public void onRefresh() {
                ((Fragment_CangGuan)getParentFragment()).getRedPointHttp();
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        // Without arguments, no list is requested and stateid stays null until a pull-to-refresh.
        if (bundle != null) {
            stateid = bundle.getString("stateid");
            getListHttp(1);
        }
    }


    /**
     * Finishes the previous request, then asks for page `page` with company, user, keyword and
     * state; queued handler messages are left in place here.
     */
    private void getListHttp(int page) {
        currentPage = page;
        if (xhu != null) xhu.httpFinish();
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", "" + currentPage);//当前页
        params.addQueryStringParameter("fcount", "" + 10);//分页
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoTuiKuByKu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "state" of "false" ends load-more and shows "msg"; otherwise "data" is parsed into
     * Entity_Work rows, cleared first for page 1 and appended otherwise. A JSONException shows a
     * toast.
     */
    private void httpBackInfo(String s) {
        try {
            JSONObject json = new JSONObject(s);
            if (json.getString("state").equals("false")) {
                listView.onLoadMoreComplete();
                new Dialog_CenterQue(getActivity(), json.getString("msg")).dialog();
            } else {
                Type type1 = new TypeToken<List<Entity_Work>>() {
                }.getType();
                if (currentPage == 1) list.clear();
                listTemp = new Gson().fromJson(json.getString("data"), type1);
                list.addAll(listTemp);
                adapterInit();
            }
        } catch (JSONException ex) {
            System.out.println(ex.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        }
    }

    /**
     * Shows the empty view for no rows, and allows load-more only after a full ten-row reply.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Later pages only notify the adapter built by the last page-1 load.
        if (currentPage == 1) {
            adapter = new Adapter_StoreKeeper_RuKu_WLTK(getContext(), list, "");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Worked example: 30 rows gives ceil(3.0) + 1 = 4, and 13 rows gives ceil(1.3) + 1 = 3.
        double dSum = list.size();
        nextPage = (int) Math.ceil(dSum / 10) + 1;
    }


    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onActivityResult(int resultCode, int RESULT_CODE, Intent data) {
        super.onActivityResult(resultCode, RESULT_CODE, data);

        if (data != null) {
            if (RESULT_CODE == 1) {

            } else if (RESULT_CODE == 2) {
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                adapter.notifyDataSetChanged();
                // After the last row goes, the spinner shows and page 1 is requested again.
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getListHttp(1);
                }
                // Each removed row lowers both static counters by one before the parent's
                // redPointBackInfo runs; no red-point request is sent here.
                Entity_RedPoint.cg_wlrk--;
                Entity_RedPoint.cg_wlrk_tkdrk--;
                ((Fragment_CangGuan)getParentFragment()).redPointBackInfo();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // The dialog from getSearchHttp is dismissed for any code; 200 carries the reply body in
        // msg.obj.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                // On failure, load-more is re-enabled so a later scroll retries, and the empty
                // view appears only if the list is empty.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) noData.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
