/*
 * Shows a searchable, pageable list of items that the header text prompts the user to set an
 * inventory cost unit price for, and opens an edit screen for a chosen item. Search, swipe refresh
 * and load-more all go through getSortListHttp, which sends the query through XutilsHttpUtil bound
 * to handlerHolder. The reply comes back to handlerMessage, which on code 200 passes the JSON to
 * httpBackInfo. That method rebuilds or extends list according to loadIndex. Edit screens are
 * opened for result, and onActivityResult updates the row that was tapped.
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
import com.pelreren.pelreren.adapter.Adapter_WuLiao_Manager;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_KuaiJi;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_KuaiJi_YouXian extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
                                                AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    // 全局
    private View view;

    private Dialog dialog;

    /**
     * Page mode of the request in flight: 0 replaces the list, any other value appends to it.
     * httpBackInfo reads it when the reply arrives.
     */
    private int loadIndex;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    // UI
    private PullRefreshAndLoadMoreListView listView;

    private TextView nodata;
    private LinearLayout titleLayout;
    private TextView text1;

    private SwipeRefreshLayout swipeRefreshLayout;

    // UI_返回
    private Adapter_WuLiao_Manager adapter;

    // 数据
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * Holds only the most recently parsed page; its size decides whether more pages remain.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();

    /**
     * List index of the last tapped row, kept so onActivityResult can update that same item.
     */
    private int currentPos;

    // Fragment
    private Fragment_Search fragSearch;

    // 主页面传递的信息
    private String kwStr, src;

    // handler
    private HandlerUtils.HandlerHolder handlerHolder = null;

    // 线程周期
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the view is recreated the listeners are not bound
        // again and the initial load is not sent again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = view.findViewById(R.id.listView);
        nodata = view.findViewById(R.id.noData);
        titleLayout = view.findViewById(R.id.layout1);
        text1 = view.findViewById(R.id.text1);
        text1.setText("请设置存货成本单价");
    }

    public void click() {

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is turned off; refreshing comes from the
        // SwipeRefreshLayout set up below.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        // Must run after listView is found, since the swipe setup attaches a scroll listener to
        // it.
        swipeRefreshInit();

        // search
        fragSearch = new Fragment_Search(view, getContext());
        // A new keyword replaces kwStr and reloads from the first page; later load-more requests
        // keep using that keyword.
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String key) {
                kwStr = key;
                getSortListHttp(0);
            }

        });
    }

    /**
     * Entry point for callers outside this fragment; it behaves the same as a keyword from the
     * search bar.
     */
    public void getSearchHttp(String kw) {
        kwStr = kw;
        getSortListHttp(0);
    }

    private void swipeRefreshInit() {
        // Swipe
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // Posting defers the spinner until the layout is attached, so it shows during the initial
        // load; handlerMessage turns it off when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // Swipe事件监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Besides reloading page one, a refresh asks the parent fragment to reload its red
            // point; the cast requires the parent to be a Fragment_KuaiJi.
            @Override
            public void onRefresh() {
                ((Fragment_KuaiJi) getParentFragment()).getRedPointHttp();
                getSortListHttp(0);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // handler
        handlerHolder = new HandlerUtils.HandlerHolder(Fragment_KuaiJi_YouXian.this);
        // The handler must be created before this first request, because the request hands
        // handlerHolder to XutilsHttpUtil.
        getSortListHttp(0);
    }

    // 加载--------------------------------------------------------------------------------------------

    // load_http_获取信息
    private void getSortListHttp(int index) {
        // Recorded before sending so that httpBackInfo knows whether to clear or append.
        loadIndex = index;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("keyword", kwStr == null ? "" : kwStr);
        params.addQueryStringParameter("categoryids", "");
        params.addQueryStringParameter("seriesids", "");
        params.addQueryStringParameter("attrids", "");
        params.addQueryStringParameter("ftype", "-1");
        params.addQueryStringParameter("notin", "");
        params.addQueryStringParameter("bom", "0");
        params.addQueryStringParameter("userid", "");
        params.addQueryStringParameter("set_chcost", "1");
        if (loadIndex == 0) {
            params.addQueryStringParameter("maxid", "");
        } else {
            // Paging is keyed on the last loaded id, e.g. with 15 rows loaded maxid is
            // list.get(14).getId(); this needs a non-empty list, and load-more is only enabled
            // after a non-empty page.
            params.addQueryStringParameter("maxid", list.get(list.size() - 1).getId());
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Product2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // load_解析_回调请求信息数据
    private void httpBackInfo(String str) {

        try {

            JSONObject object = new JSONObject(str);

            // A "false" state only shows the server message; the list and the load-more footer are
            // left unchanged.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), object.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_Client>>() {
                }.getType();

                // Only a first-page load clears the list, so search and refresh results replace
                // the old rows while load-more adds to them.
                if (loadIndex == 0) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(object.getString("data"), listType);
                list.addAll(listTemp);

                // When the combined list is empty, only the no-data view is shown and the
                // load-more flag is not changed.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);

                    // 判断是否是最后一页
                    if (listTemp.size() < 15) {
                        // A page shorter than 15 is treated as the last one, e.g. 15 rows keep
                        // load-more on and 7 rows turn it off.
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // The adapter is created on a first-page load and keeps a reference to list, so
                // later pages only need a notify.
                if (loadIndex == 0) {
                    // adapter
                    adapter = new Adapter_WuLiao_Manager(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();

            }

        } catch (JSONException e) {
            // A malformed reply is only printed; the list stays as it was.
            System.out.println(e.toString());
        }

    }

    @Override
    public void onLoadMore() {
        // Any non-zero index means append; 1 is not used as a page number.
        getSortListHttp(1);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long aLong) {
        // The row position is one ahead of the list index, e.g. position 1 maps to list.get(0).
        currentPos = i - 1;
        // A short tap acts only on items whose state is not "0"; items with state "0" are handled
        // by long press. An ftype of "0" opens the product editor; any other value opens the BOM
        // editor.
        if (!list.get(currentPos).getState().equals("0")) {
            if (list.get(currentPos).getFtype().equals("0")) {
                // 产品
                Intent intent = new Intent(getContext(), Activity_Product_Add.class);
                intent.putExtra("productid", list.get(currentPos).getId());
                startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(getContext(), Activity_Bom_Add.class);
                intent.putExtra("productid", list.get(currentPos).getId());
                if (list.get(currentPos).getFtype().equals("1")) {
                    intent.putExtra("name", "原料");
                } else if (list.get(currentPos).getFtype().equals("2")) {
                    intent.putExtra("name", "辅料");
                } else if (list.get(currentPos).getFtype().equals("3")) {
                    intent.putExtra("name", "包材");
                } else if (list.get(currentPos).getFtype().equals("4")) {
                    intent.putExtra("name", "半成品");
                }
                // For an ftype outside 1–4 no name extra is sent, but the type is still passed.
                intent.putExtra("type", list.get(currentPos).getFtype());
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos = i -1;
        // Same routing as onItemClick, but only for items whose state is "0".
        if (list.get(currentPos).getState().equals("0")) {
            if (list.get(currentPos).getFtype().equals("0")) {
                // 产品
                Intent intent = new Intent(getContext(), Activity_Product_Add.class);
                intent.putExtra("productid", list.get(currentPos).getId());
                startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(getContext(), Activity_Bom_Add.class);
                intent.putExtra("productid", list.get(currentPos).getId());
                if (list.get(currentPos).getFtype().equals("1")) {
                    intent.putExtra("name", "原料");
                } else if (list.get(currentPos).getFtype().equals("2")) {
                    intent.putExtra("name", "辅料");
                } else if (list.get(currentPos).getFtype().equals("3")) {
                    intent.putExtra("name", "包材");
                } else if (list.get(currentPos).getFtype().equals("4")) {
                    intent.putExtra("name", "半成品");
                }
                intent.putExtra("type", list.get(currentPos).getFtype());
                startActivityForResult(intent, 0);
            }
        }
        // Returning true consumes the long press, so a short click is not also delivered for the
        // same touch.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data leaves the list unchanged.
        if (data == null) {
            return;
        }
        // Both codes are 0 here (0 is Activity.RESULT_CANCELED's value). The edited row is marked
        // state "0", which moves it from short-tap handling to long-press handling.
        if (resultCode == 0 && requestCode == 0) {
            list.get(currentPos).setState("0");
            listView.removeFooter();
            adapter.notifyDataSetChanged();
        }
    }

    // 重写生命周期
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handlerHolder != null) {
            // Dropping queued messages keeps a reply from being handled after destroy; ispay below
            // also blocks any that still arrive.
            handlerHolder.removeCallbacksAndMessages(null);
        }

        // 标志位赋值
        ispay = false;
        // Ends the request in flight, if any.
        if (xhu != null) xhu.httpFinish();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void handlerMessage(Message msg) {

        // After onDestroy sets ispay to false, every reply is ignored, so no views are touched.
        if (ispay) {

            // dismiss
            DialogFactory.dialogDismiss(getActivity(), dialog);
            // 关闭 SwipeRefresh
            swipeRefreshLayout.setRefreshing(false);

            // Only 200 and 404 are handled; other codes only stop the spinner.
            switch (msg.what) {
                case 200:
                    String str = msg.obj.toString();
                    // 成功
                    httpBackInfo(str);
                    break;
                case 404:
                    // A failed request shows the no-data view only if nothing has been loaded yet,
                    // so existing rows stay visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    // 失败
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
            }

        }
    }

}
