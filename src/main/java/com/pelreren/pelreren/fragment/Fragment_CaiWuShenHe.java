/*
 * Shows a paged audit list fetched using the state, src and checkid arguments. otherInit starts
 * loading page 1 as soon as arguments exist; swipe refresh reloads page 1 and onLoadMore requests
 * nextPage, each request going through XutilsHttpUtil and handlerHolder to handlerMessage.
 * httpBackInfo merges each page into list, decides whether more pages exist and sets the adapter,
 * while onActivityResult moves an entry returned by another screen to the top. onDestroy clears
 * pending messages and sets ispay false so later replies are ignored.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_CaiWuShenHe_List;
import com.pelreren.pelreren.entity.Entity_SaleMan;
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

// 财务 -> 审核列表界面
public class Fragment_CaiWuShenHe extends Fragment
        implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;

    // 网络请求
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private int currentPage = 1;
    /**
     * Recomputed after every page from the number of rows held.
     */
    private int nextPage = 1;
    private ArrayList<Entity_SaleMan> list = new ArrayList<>();
    /**
     * Rows of the latest page only; fewer than 15 means no further page.
     */
    private ArrayList<Entity_SaleMan> listTemp = new ArrayList<>();
    private Adapter_CaiWuShenHe_List adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private Dialog dialog;
    private int currentPos;

    /**
     * stateid and src also go to the adapter, so rows are shown according to the same state the
     * list was fetched with.
     */
    private String stateid;
    private String src;
    private String kwStr;
    private String checkid;

    // 活动销毁时停止
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage drops replies that arrive afterwards.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its setup are built once and reused when the fragment's view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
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

    /**
     * Swipe refresh is set up here, before otherInit sends the first request, so
     * swipeRefreshLayout exists when handlerMessage stops its spinner.
     */
    public void click() {
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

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
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * handlerHolder must exist before getListHttp, which hands it to XutilsHttpUtil; without
     * arguments no request is sent.
     */
    public void otherInit() {
        // 更新界面
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            stateid = bundle.getString("state");
            src = bundle.getString("src");
            // 设置id
            checkid = Utils.isEmpty(bundle.getString("checkid")) ? "" : bundle.getString("checkid");
            getListHttp(1);
        }
    }

    // 分页请求列表 //
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        // comid//--公司id主键
        // state//--状态
        // maxid//--分页
        // fcount//--分页
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("state", stateid);
        params.addQueryStringParameter("checkid", checkid);
        // maxid carries the page number and fcount the page size of 15.
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "15");

        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=FindDzdCheck&"
                , "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String content) {
        try {
            JSONObject json = new JSONObject(content);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getContext(), json.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_SaleMan>>() {
            }.getType();

            // Page 1 replaces the rows so a refresh does not duplicate them; later pages append.
            if (currentPage == 1) {
                list.clear();
            }

            listTemp = new Gson().fromJson(json.getString("data"), type);
            list.addAll(listTemp);

            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
                // A short page, e.g. 8 rows after 15, ends paging by turning load-more off.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 gets a new adapter over list; later pages only notify, since the adapter
            // holds the same list.
            if (currentPage == 1) {
                adapter = new Adapter_CaiWuShenHe_List(getContext(), list, src, stateid);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            listView.onLoadMoreComplete();
            // The ceiling is taken of a whole count and the division is integer: 30 rows give 30 /
            // 15 + 1 = 3, and 20 rows give 20 / 15 + 1 = 2.
            nextPage = (int) Math.ceil((double) list.size()) / 15 + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);

        ispay = false;

        if (xhu != null)
            xhu.httpFinish();
    }

    // 回调接口方法 //
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned entry replaces the one with the same customid and is placed first; with no
        // match it is simply inserted at the top.
        if (data != null && resultCode == 1) {
            Entity_SaleMan saleMan = (Entity_SaleMan) data.getSerializableExtra("data");
            for (int i = 0; i < list.size(); i++) {
                // The comparison calls equals on the returned entry's customid, so that value must
                // be non-null.
                if (saleMan.getCustomid().equals(list.get(i).getCustomid())) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, saleMan);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every message dismisses the loading dialog first.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;

                // A failed request stops both spinners, shows the empty label if nothing is
                // loaded, and keeps the rows already shown.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
