/*
 * Shows a paged, searchable list of work entries loaded from a remote endpoint, with
 * swipe-to-refresh, load-more paging and a long-press action that sends an entry back and removes
 * it. onCreateView builds the view once and wires the listeners, and otherInit creates the message
 * holder and requests page 1. Every HTTP reply comes back as a Message to handlerMessage, which
 * routes it by its what code to a parsing method. Those methods share state: list backs the
 * adapter, currentPage and nextPage track paging, kwStr holds the search filter and currentPos
 * holds the selected row.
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
import com.pelreren.pelreren.adapter.Adapter_Bom_YouXian;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Bom_Manager;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Bom_YouXian extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;

    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the most recently parsed page; its size decides whether another page can exist.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Accumulates every loaded page and is the same instance given to the adapter, so it is
     * changed in place and never reassigned.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Page number of the request in flight; the value 1 marks a fresh load that clears the list
     * before appending.
     */
    private int currentPage = 1;
    private Adapter_Bom_YouXian adapterYX;
    private int nextPage;
    private String kwStr;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    private Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Index into list for the row last clicked or long-pressed, taken as the list view position
     * minus one.
     */
    private int currentPos;
    private String src;
    /**
     * Cleared in onDestroy so that replies arriving after destruction are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private Fragment_Search fragSearch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls, so inflation, listener wiring and
        // the first load happen only once.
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
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is turned off because refreshing is handled by the
        // SwipeRefreshLayout.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();
        fragSearch = new Fragment_Search(view, getContext());
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String keyword) {
                // The keyword is kept in kwStr, so later load-more and swipe-refresh requests stay
                // filtered by it.
                kwStr = keyword;
                getListHttp(1);
            }
        });
    }
    public void getSearchHttp(String kw){
        kwStr = kw;
        // This loading dialog is dismissed in handlerMessage when the reply arrives.
        dialog = new DialogFactory().loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner starts once the layout is attached; it covers the first load
        // started by otherInit and is stopped in handlerMessage.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Fragment_Bom_Manager)getParentFragment()).getRedPointHttp();
                // A refresh also asks the parent to reload its red point counts, so the parent
                // must be a Fragment_Bom_Manager or the cast throws.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // Must exist before getListHttp, because each XutilsHttpUtil is built with this holder to
        // post its replies back here.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getListHttp(1);
    }

    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        // A new helper is created for each list request; the send-back request reuses the most
        // recent one.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // maxid carries the page number, and fcount sets the page size of 15 that httpBackInfo
        // relies on.
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("ftype", "3");
        // kwStr stays null until a search has run.
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", "1000");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCgdquehuoByCg&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Work>>() {
            }.getType();
            // A page-1 reply replaces the list, while later pages are appended.
            if (currentPage == 1) {
                list.clear();
                listTemp.clear();
            }
            Gson gson = new Gson();
            // Replaced by a new list from Gson rather than filled in place.
            listTemp = gson.fromJson(jsonObject.getString("data"), listType);
            list.addAll(listTemp);

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A page shorter than 15 is treated as the last one and stops load-more; when the
                // list is empty this flag is left as it was.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 gets a fresh adapter bound to list; later pages only notify the existing
            // adapter.
            if (currentPage == 1) {
                adapterYX = new Adapter_Bom_YouXian(getActivity(), list, "");
                listView.setAdapter(adapterYX);
            } else {
                adapterYX.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // Next page from the loaded count: with 30 items, ceil(30/15)+1 = 3; with 37 items,
            // ceil(2.47)+1 = 4.
            nextPage = (int) (Math.ceil((double) list.size() / (double) 15)) + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click only records the row; it does not open anything.
        currentPos = position - 1;
    }

    /*设置为已读状态*/
    private void changeHasReadHttpQH(String id) {
        params = new RequestParams();
        params.addQueryStringParameter("cgdquehuoid", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Cgdquehuo_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /*修改已读*/
    private void readBackInfo(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            // Only when src equals "notice" is the host activity asked to refresh its red point,
            // and the host must then be an Activity_Notice_List.
            if (!Utils.isEmpty(src)) {
                if (src.equals("notice")) {
                    ((Activity_Notice_List) getActivity()).getRedPoint();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is recorded before the confirm dialog opens, so backToCaiGouHttp acts on
        // this row when the user confirms.
        currentPos = position - 1;
        Dialog_Center e = new Dialog_Center(getActivity(), "确定退回给采购吗?");
        e.dialog();
        e.setOnAlertListener(new Dialog_Center.AlertListener() {

            @Override
            public void ok() {
                backToCaiGouHttp();
            }

            @Override
            public void cancel() {

            }
        });
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    private void backToCaiGouHttp() {
        dialog = new DialogFactory().loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // Relies on currentPos still pointing at the confirmed row, so the list must not change
        // between the long press and this call.
        params.addQueryStringParameter("quehuoid", list.get(currentPos).getId());
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToCg2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backToCaiGouBackInfo(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String state = jsonObject.getString("state");
            // The server message is shown for both success and failure.
            DialogFactory.showToastLong(getActivity(), jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // The row is removed locally instead of reloading, then the shared bom_dsz counter is
            // decremented and the parent redraws its red point.
            list.remove(currentPos);
            adapterYX.notifyDataSetChanged();
            if(list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }
            Entity_RedPoint.bom_dsz--;
            ((Fragment_Bom_Manager) (getParentFragment())).redPointBackInfo();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as a cancelled screen, is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 4:
                DialogFactory.showToastLong(getActivity(), "已确认成功");
                // For request code 4, the returning screen passes the row index as the string
                // extra "pos"; parseInt throws if it is missing or not numeric.
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                adapterYX.notifyDataSetChanged();
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }
                Entity_RedPoint.bom_dsz--;
                ((Fragment_Bom_Manager)getParentFragment()).redPointBackInfo();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies, and ispay=false blocks any that are still delivered.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Only the most recently created helper is finished.
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Any reply code dismisses the loading dialog and stops the spinner before it is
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
                case 203:
                    backToCaiGouBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // After a failure, load-more is re-enabled so the user can retry, and the
                    // empty notice appears if nothing has loaded.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

}
