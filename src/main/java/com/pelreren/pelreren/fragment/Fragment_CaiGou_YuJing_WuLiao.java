/*
 * Shows a paged list of warning-stage material rows and lets a long press open their purchase
 * records. Nothing is fetched until the waiting listener calls refreshDate, which swaps the
 * waiting panel for the list, sets up swipe refresh and requests page 1; later pages come from
 * onLoadMore and keyword searches from getSearchHttp. Each request goes through XutilsHttpUtil,
 * whose replies reach handlerMessage via handlerHolder and are routed to httpBackInfo for list
 * pages or moveQHOrderBackInfo for removals. list holds every loaded row, and currentPos, set by
 * item clicks, picks the row that the menu and the removal reply act on.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_QueHuo_WuLiao;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CaiGou;
import com.pelreren.pelreren.work.caigou.Activity_jilu_caigou_yujing;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 采购模块 预警步骤显示无料明细界面
public class Fragment_CaiGou_YuJing_WuLiao extends Fragment
        implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {

    /**
     * The inflated view is kept, so onCreateView builds it and runs setup only once and returns
     * the same view, with its loaded list, when the fragment's view is recreated.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;

    // 网络请求
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * currentPage is the page of the request in flight; httpBackInfo and adapterInit use it to
     * choose between replacing and appending rows.
     */
    private int currentPage = 1;
    private int nextPage;
    /**
     * Holds only the rows of the latest page; its size tells adapterInit whether another page can
     * exist.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_QueHuo_WuLiao adapter;

    /**
     * Options shown by the long-press dialog; click() adds the single entry.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_List;
    private Fragment_Waiting_Listen fragment_Waiting_Listen;
    private LinearLayout waiting;

    private String kwStr;
    private SwipeRefreshLayout swipeRefreshLayout;

    private Dialog dialog;
    private String ftype;

    /**
     * Index into list of the last clicked or long-pressed row, already shifted past the list
     * header offset.
     */
    private int currentPos;

    // 活动销毁时停止
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores every reply that arrives afterwards.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }

        return view;
    }

    /**
     * The list starts hidden behind the waiting panel; refreshDate swaps them when loading begins.
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        dialog_List = new Dialog_List(getActivity());
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        waiting = (LinearLayout) view.findViewById(R.id.waiting);

        listView.setVisibility(View.GONE);
        waiting.setVisibility(View.VISIBLE);
    }

    public void click() {
        Entity_Sign recordOption = new Entity_Sign();
        recordOption.setName("采购记录");
        listSelect.add(recordOption);


        // The list's own pull-to-refresh is off; refreshing is done by the SwipeRefreshLayout set
        // up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // The first load is deferred to this callback, and swipeRefreshLayout is only assigned
        // here, so it must run before any reply reaches handlerMessage, which calls setRefreshing
        // on it.
        fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
            @Override
            public void refreshDate() {
                waiting.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                dialog = DialogFactory.loadDialogTran(getActivity(),
                        getResources().getString(R.string.isloading));
                swipeRefreshInit();
                getListHttp(1);
            }
        });

        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sortflag, String itemName) {
                // Options are matched by display name; the product id comes from the row at
                // currentPos set by the long press.
                if (itemName.equals("采购记录")) {
                    Intent intent = new Intent(getActivity(), Activity_jilu_caigou_yujing.class);
                    intent.putExtra("Productid", list.get(currentPos).getProductid());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The keyword is kept in kwStr, so this request and every later page request send it as kw;
     * searching always restarts at page 1.
     */
    public void getSearchHttp(String keywords) {
        this.kwStr = keywords;
        dialog = new DialogFactory().loadDialogTran(getActivity(),
                getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    // 移出缺货单
    private void moveQHOrderHttp(String quehuoid) {
        dialog = DialogFactory.loadDialogBlack(getActivity(),
                getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("quehuoid", quehuoid);

        // Uses the xhu built by the last getListHttp, so a list request must come first;
        // handlerMessage routes what 203 to moveQHOrderBackInfo, which removes the row at
        // currentPos, so currentPos must still point at this quehuoid's row.
        xhu.xutilsHttp_3("account=YOUR_CLIENT_ACCOUNT&act=Change_QuehuoToSc&"
                , "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The server message is shown in both cases, but the row is removed only when state is not
     * "false".
     */
    private void moveQHOrderBackInfo(String content) {
        try {
            JSONObject json = new JSONObject(content);
            String state = json.getString("state");
            DialogFactory.showToastLong(getActivity(), json.getString("msg"));
            if (state.equals("false")) {
                return;
            }

            list.remove(currentPos);
            listView.removeFooter();
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // Posted so the spinner starts after the current setup finishes; handlerMessage turns it
        // off when a reply or failure arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A swipe also asks the parent to reload its red point, so the parent fragment must be a
        // Fragment_CaiGou or the cast fails.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Fragment_CaiGou) getParentFragment()).getRedPointHttp();
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * ftype stays null without arguments; handlerHolder is built here, before any request, because
     * getListHttp passes it to XutilsHttpUtil.
     */
    public void otherInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ftype = bundle.getString("ftype");
        }

        handlerHolder = new HandlerUtils.HandlerHolder(this);
    }

    // 第一个页面网络请求 //
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;

        // A new helper replaces the previous one on each request, and onDestroy finishes only the
        // latest.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // maxid carries the page number; fcount fixes the page size at 15, matching the 15 checked
        // in adapterInit.
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "15");
        // kw is null until getSearchHttp sets a keyword.
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", "1000");
        params.addQueryStringParameter("ftype", ftype);

        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=FindWuLiaoYujing&"
                , "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "false" state shows the server message and leaves the current list untouched.
     */
    private void httpBackInfo(String content) {
        try {
            JSONObject jsonData = new JSONObject(content);
            String state = jsonData.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonData.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();

            // Page 1 clears earlier rows so a refresh or search replaces them; later pages append.
            if (currentPage == 1) {
                list.clear();
            }

            listTemp = new Gson().fromJson(jsonData.getString("data"), type);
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
            // A page shorter than 15 is taken as the last one: pages of 15 then 7 rows turn
            // load-more off after the second.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }

        // Page 1 gets a fresh adapter over list; later pages only notify, since the adapter
        // already holds the same list object.
        if (currentPage == 1) {
            adapter = new Adapter_QueHuo_WuLiao(getContext(), list, "yujing");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        listView.onLoadMoreComplete();
        // The next page follows from the rows held: 30 rows give ceil(2.0) + 1 = 3, and 37 rows
        // give ceil(2.47) + 1 = 4.
        nextPage = (int) Math.ceil((double) list.size() / 15) + 1;
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    // 列表的点击事件 //
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one to index list: position 1 maps to list index 0.
        currentPos = position - 1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        dialog_List.dialogInit(listSelect);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    // 回调接口方法 //
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 with data counts; the parent's red point is reloaded either way.
        if (data != null && resultCode == 1) {
            ((Fragment_CaiGou) getParentFragment()).getRedPointHttp();

            if (data.getStringExtra("pos") != null) {
                // The "pos" extra is a list index sent as text; parsing it gives an int, so remove
                // deletes by index.
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                listView.removeFooter();
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    // Once the last row is gone, page 1 is requested again through the view's
                    // queue.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            getListHttp(1);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Any message dismisses the loading dialog before being handled.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    // Load-more is re-enabled after a failure so the user can retry the same page.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),
                            getResources().getString(R.string.internet_less));
                    break;

                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;

                // what 203 is the reply to moveQHOrderHttp.
                case 203:
                    moveQHOrderBackInfo(msg.obj.toString());
                    break;

            }
        }
    }
}
