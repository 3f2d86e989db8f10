/*
 * Shows a paged list of Entity_Work rows from the server action FindWuLiaoByKu, ten rows per
 * request, optionally filtered by a keyword from getSearchHttp. onCreateView runs findById, click
 * and otherInit in that order, because the listeners need the found views and otherInit sends the
 * first request. Replies come back through the HandlerHolder to handlerMessage, and a 200 reply
 * goes to httpBackInfo, which merges rows into list and calls adapterInit to set the load-more
 * state and nextPage. A long press opens Dialog_List, and its one entry opens
 * Activity_Store_Product_KCMX with an Entity_WareHouse copied from the pressed row.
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
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_ChuKu_WL;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;
import com.pelreren.pelreren.work.cangguan.Activity_Store_Product_KCMX;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_CangGuan_WLCK_DCK extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Inflated once and reused, so setup and the first request run only once per fragment instance
     * even if the view is asked for again.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_StoreKeeper_ChuKu_WL adapter;
    /**
     * Current request; getListHttp calls httpFinish on it before replacing it, and onDestroy does
     * the same.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Page of the latest request; httpBackInfo and adapterInit read it to choose between replacing
     * the list (page 1) and appending to it.
     */
    private int currentPage = 1;
    private RequestParams params;
    /**
     * Page to ask for on the next load-more, derived from the list size in adapterInit.
     */
    private int nextPage;
    /**
     * Rows from the latest reply only; its size, not the size of list, decides whether another
     * page may exist.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * All shown rows; page-1 loads build a new adapter over it, and later pages are appended here
     * and the adapter is only notified.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Entries handed to Dialog_List on each long press; otherInit adds the single entry.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();//下拉数据
    private Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noData;
    /**
     * Sent as kw; stays null until getSearchHttp is called.
     */
    private String kwStr;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so messages that arrive afterwards touch no views.
     */
    private boolean ispay = true;

    private Dialog_List dialog_List;
    private int currentPos;//长按点击位置
    private Entity_WareHouse entityData;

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


    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
    }


    public void click() {
        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String str, String type) {
                // Only the "库存核对" entry is handled: the row at currentPos is copied field by field
                // into an Entity_WareHouse, sent as extra "data" with "src" set to "kucunhedui".
                if (type.equals("库存核对")) {
                    Intent intent = new Intent(getActivity(), Activity_Store_Product_KCMX.class);
                    intent.putExtra("src", "kucunhedui");
                    entityData = new Entity_WareHouse();
                    entityData.setName(list.get(currentPos).getName());
                    entityData.setProductid(list.get(currentPos).getProductid());
                    entityData.setProductcount(list.get(currentPos).getProductcount());
                    entityData.setUnit1(list.get(currentPos).getUnit1());
                    entityData.setUnit3(list.get(currentPos).getUnit3());
                    entityData.setRealcount(list.get(currentPos).getRealcount());
                    intent.putExtra("data", entityData);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Stores the keyword, shows a loading dialog that handlerMessage dismisses, and reloads from
     * page 1 so the results replace the list.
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
        // Posted so the spinner starts after the layout is attached, covering the first load
        // started in otherInit.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh reloads page 1 and calls getRedPointHttp on the parent, which must
            // be a Fragment_CangGuan or the cast throws.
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

        Entity_Sign entity_move = new Entity_Sign();
        entity_move.setName("库存核对");
        listSelect.add(entity_move);
        getListHttp(1);
    }


    /**
     * Drops the previous request and every queued handler message, then asks for one page of ten
     * rows with company id, user id, page number as maxid and the keyword.
     */
    private void getListHttp(int page) {
        if (xhu != null) xhu.httpFinish();
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        // Set when the request is sent, so a reply still queued from an older request would be
        // taken as this page; this is why the queue is cleared first.
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + 10);
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoByKu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "state" of "false" ends load-more and shows "msg"; otherwise "data" is parsed as a list of
     * Entity_Work. A page-1 reply clears the list first, and a later page appends. A missing key
     * or bad JSON ends in a toast.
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
     * Sets the empty view and load-more state; load-more stays on only after a full reply, so a
     * 7-row reply turns it off.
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
        // Page 1 builds a fresh adapter; later pages reuse the one built then, so page 1 must have
        // loaded before any later page.
        if (currentPage == 1) {
            adapter = new Adapter_StoreKeeper_ChuKu_WL(getContext(), list, "");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Worked example: 20 rows gives ceil(2.0) + 1 = 3, and 25 rows gives ceil(2.5) + 1 = 4.
        double dSum = list.size();
        nextPage = (int) Math.ceil(dSum / 10) + 1;
    }


    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap only redraws the rows.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int resultCode, int RESULT_CODE, Intent data) {
        super.onActivityResult(resultCode, RESULT_CODE, data);

        if (data != null) {
            if (RESULT_CODE == 1) {

            } else if (RESULT_CODE == 2) {
                // "pos" must be a decimal index inside list, or parseInt or remove throws.
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                adapter.notifyDataSetChanged();
                // Once the last row is gone, the spinner is shown and page 1 is fetched again.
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
                listView.removeFooter();
                ((Fragment_CangGuan)getParentFragment()).getRedPointHttp();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops queued replies and the open request so nothing reaches the views after
        // destruction.
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) xhu.httpFinish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter position 3 becomes list index 2 here; the menu callback reads the row at this
        // index.
        currentPos = position - 1;

        dialog_List.dialogInit(listSelect);
        // Returning true consumes the press, so onItemClick is not also delivered.
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog is dismissed for every message code, but only 200 and 404 do
            // anything more.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                // On failure, load-more is re-enabled so scrolling can retry, and the empty view
                // appears only if no rows are shown.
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
