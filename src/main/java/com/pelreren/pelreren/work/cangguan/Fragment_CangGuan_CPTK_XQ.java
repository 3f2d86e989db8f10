/*
 * Shows a paged list of return-to-stock detail records for the one product whose id arrives in the
 * "proid" argument, 15 rows per request. getListHttp builds the query and hands it to
 * XutilsHttpUtil, and the reply comes back through handlerHolder to handlerMessage. Code 200 goes
 * to httpBackInfo, which parses the "data" array with Gson, and then to adapterInit, which redraws
 * the list and works out nextPage for onLoadMore. currentPage is the shared state: it is set
 * before each request and later decides whether the reply replaces the list or extends it. Page 1
 * is requested from otherInit, from pull-to-refresh, from getSearchHttp, and when onActivityResult
 * empties the list.
 */
package com.pelreren.pelreren.work.cangguan;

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
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_RuKu_CPTK;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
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

/**
 * 退货入库界面产品退库,根据产品显示流水列表
 */
public class Fragment_CangGuan_CPTK_XQ extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Kept across onCreateView calls, so the layout is inflated and wired only once.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * currentPage is the page of the request in flight. nextPage is recomputed in adapterInit from
     * the number of rows held.
     */
    private int currentPage = 1, nextPage;
    private Adapter_StoreKeeper_RuKu_CPTK adapter;
    /**
     * listTemp holds only the last page returned, and its size decides whether load-more stays on.
     * list accumulates every page and is the object the adapter shows.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private String kwStr, proid, stateid;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    // 下拉刷新/////////////////////
    private SwipeRefreshLayout swipeRefreshLayout;
    private android.app.Dialog dialog;
    /**
     * Cleared in onDestroy so that replies arriving afterwards are ignored by handlerMessage.
     */
    private boolean ispay=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is recreated, the same view and its loaded rows are returned
        // without a new request.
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
        swipeRefreshInit();// 下拉刷新初始化
    }

    /**
     * The keyword is stored in kwStr, so later pages and refreshes keep the same filter. The
     * loading dialog opened here is dismissed in handlerMessage.
     */
    public void getSearchHttp(String str) {
        this.kwStr = str;
        dialog = new DialogFactory().loadDialogTran (getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 设置圆圈的大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner turns on after the layout is attached. It stays on until a
        // reply turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // 下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // Pull-to-refresh first asks the parent Fragment_CangGuan to reload its red-point
            // counts, then restarts from page 1.
            @Override
            public void onRefresh() {
                ((Fragment_CangGuan) getParentFragment()).getRedPointHttp();
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // Without arguments there is no proid and no first request; the list stays empty until a
        // search or a refresh.
        Bundle bundle = getArguments();
        if (bundle != null) {
            proid = bundle.getString("proid");

            getListHttp(1);
        }
    }

    /**
     * 按页请求产品退货入库明细
     */
    private void getListHttp(int page) {
        // Must be set before sending, because httpBackInfo and adapterInit read it when the reply
        // arrives.
        currentPage = page;
        // A new helper is made for each request and kept in xhu, so onDestroy finishes the most
        // recent one.
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // "maxid" carries the page number, and "fcount" is the page size, the same 15 that
        // adapterInit tests against.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount","15");
        // kwStr is null until a search is made; proid comes from the arguments.
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("productid", proid);

        xhu.xutilsHttp( "account=PINDAN_MOBILE_CLIENT&act=FindProductTuiHuoRuKuDetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // If the server reports failure, its message is shown and the load-more footer is
            // closed, leaving the list as it was.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            String array = (jsonObject.getString("data"));
            Gson gson = new Gson();
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();

            // Page 1 clears the old rows first, so a refresh or search replaces the list instead
            // of appending to it.
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = gson.fromJson(array, type);
            list.addAll(listTemp);

            adapterInit();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void adapterInit() {
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A short page means the last page. For example, 7 rows turns load-more off. A full
            // page of 15 keeps it on, and a following empty page then turns it off.
            if ( listTemp.size()<15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }

        // 刷新
        if (currentPage == 1) {
            adapter = new Adapter_StoreKeeper_RuKu_CPTK(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // nextPage is derived from the rows held. With 30 rows, ceil(2.0)+1 gives 3; with 37 rows,
        // ceil(2.47)+1 gives 4.
        nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null){
            return;
        }

        // This switches on resultCode. Result 2 carries the row index as the string extra "pos",
        // and that row is removed.
        switch (resultCode) {
            case 1:

                break;
            case 2:
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                adapter.notifyDataSetChanged();

                listView.removeFooter();
                // When the last row is gone, the spinner is shown again and page 1 is fetched
                // anew.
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
                // Both red-point counters drop by one, and the parent redraws its badges from
                // them.
                Entity_RedPoint.cg_cprk--;
                Entity_RedPoint.cg_cprk_cptk--;
                ((Fragment_CangGuan) getParentFragment()).redPointBackInfo();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages; ispay, set false below, stops any that arrive later.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu != null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // The dialog is dismissed for any reply. 200 stops the spinner and parses the data. 404
        // re-enables load-more so the user can retry, shows noData if nothing is loaded, and shows
        // a network toast.
        if(ispay){
            DialogFactory.dialogDismiss(getActivity(), dialog);

            switch (msg.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
