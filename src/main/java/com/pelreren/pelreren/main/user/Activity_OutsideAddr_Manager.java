/*
 * Lists the company's field sign-in locations, filtered by one of three states chosen with three
 * tabs, and opens per-location screens from taps and long presses. In the default mode (no "src"
 * extra, or any value but "2") it first requests a pending-review count, shows it as a badge on
 * point1, and only then loads the list. With src "2" it skips the count, shows the third tab and
 * loads the list directly. Each request goes through an XutilsHttpUtil and returns to
 * handlerMessage, where code 200 goes to the list parser and 203 to the count parser. The parsed
 * list field is shared by the tap, long-press, menu and delete paths, which index it with the row
 * position minus one.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Review_Outside;
import com.pelreren.pelreren.entity.Entity_Outside;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Activity_Review_SignPeople;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_OutsideAddr_Manager extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, moreImg;
    private TextView titleName, nodata, point1;

    /**
     * A new instance replaces this on each count or list request. Delete reuses whichever one was
     * built last, and onDestroy finishes only that last one.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Review_Outside adapter;
    private List<Entity_Outside> addr_list = new ArrayList<Entity_Outside>();
    private List<Entity_Outside> addr_list_temp = new ArrayList<Entity_Outside>();

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced as a whole by each successful list reply; the click, menu and delete handlers all
     * index this list.
     */
    private ArrayList<Entity_Outside> list = new ArrayList<Entity_Outside>();

    private LinearLayout typeLayout;
    private TextView typeLeft, typeRight, titletype;
    /**
     * Server state filter sent with each list request, one value per tab ("0", "1" or "2"); it
     * starts at "0".
     */
    private String stateid = "0";

    private Dialog_List dialog_list;
    /**
     * Entries the long-press menu is built from.
     */
    private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();

    /**
     * currentPos is set by taps and currentpos by long presses, each as row position minus one, so
     * the two can hold different rows.
     */
    private int currentPos, currentpos;
    /**
     * The "src" extra: "2" selects direct-list mode, while null, empty or any other value selects
     * badge-then-list mode.
     */
    private String src;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after destruction.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_storekeeper_list, null);
    }

    @Override
    protected void findViewById() {
        point1 = (TextView) view.findViewById(R.id.point1);
        back = (ImageView) findViewById(R.id.img_back);
        moreImg = (ImageView) findViewById(R.id.img_more);
        titleName = (TextView) view.findViewById(R.id.titleName);
        nodata = (TextView) view.findViewById(R.id.noData);
        typeLeft = (TextView) view.findViewById(R.id.typeLeft);
        typeRight = (TextView) view.findViewById(R.id.typeRight);
        titletype = (TextView) view.findViewById(R.id.titletype);
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        titleName.setText("外勤签到管理");
        moreImg.setVisibility(View.GONE);
        typeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        typeLeft.setOnClickListener(this);
        typeRight.setOnClickListener(this);
        titletype.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list view's own pull-refresh and load-more are switched off, and refreshing is left
        // to the SwipeRefreshLayout.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        // Divider height is half a density-independent pixel, converted to pixels.
        listView.setDividerHeight(Utils.dip2Px(this, Float.parseFloat("0.5")));
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner comes to rest 100 px down, and true makes it scale in as it appears.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reruns the startup chain for the current mode, so in default mode the
                // badge is refreshed before the list.
                if (Utils.isEmpty(src) || !src.equals("2")) {
                    getRedPointHttp();
                } else {
                    getListHttp();
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        Bundle extras = getIntent().getExtras();
        // Created before any request, since each XutilsHttpUtil is built with this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        initDialog();
        if (extras != null) {
            src = extras.getString("src");
        }
        // The same mode test is used in the refresh listener, the long-press handler and the tap
        // handler.
        if (Utils.isEmpty(src) || !src.equals("2")) {
            getRedPointHttp();
        } else {
            // In src "2" mode the third tab is shown and relabelled, but the first load still uses
            // stateid "0" until a tab is tapped.
            titletype.setVisibility(View.VISIBLE);
            titletype.setText("已驳回");
            titleName.setText("外勤地点");
            getListHttp();
        }
    }

    private void initDialog() {
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String key, String value) {
                // The menu is matched on the displayed value text, not the key: one value deletes
                // the long-pressed row, another opens that row's sign-in records by its id.
                if (value.equals("删除")) {
                    delOutsideAddr();
                } else if (value.equals("外勤签到记录")) {
                    Intent intent;
                    intent = new Intent();
                    intent.setClass(Activity_OutsideAddr_Manager.this, Activity_Outside_All_Sign.class);
                    // Uses currentpos from the long press that opened the menu.
                    intent.putExtra("outsideid", list.get(currentpos).getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void getRedPointHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();

        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));

        // handlerMessage sends code 203 replies to redPointBackInfo, which parses this count
        // separately from the list's 200.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_WaiQinShenHeCount&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * 读取 data 中的 dsh 数量显示红点，然后加载列表
     *
     * @param backdata
     */
    private void redPointBackInfo(String backdata) {
        try {
            JSONObject json = new JSONObject(backdata);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            // "data" holds a JSON object encoded as a string, so it is read with getString and
            // parsed again; "dsh" is read as a string too.
            JSONObject json_red = new JSONObject(json.getString("data"));
            redPointInit(json_red.getString("dsh"), point1);
            // The list is requested only after the count succeeds, so a "false" state or bad JSON
            // here leaves the list unloaded.
            getListHttp();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The badge hides only for the exact text "0" and shows for anything else, e.g. "3"; the text
     * is set in both cases.
     */
    private void redPointInit(String num, TextView tv) {
        if (num.equals("0")) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
        tv.setText(num);
    }

    /**
     * 获取地址列表
     */
    private void getListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // state carries the active tab's stateid.
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OutSideDsh&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Expects "state" plus a "data" string holding a JSON array of Entity_Outside. A "false" state
     * shows "msg" and keeps the old list. On success the list is replaced, a fresh adapter is
     * built, and the empty-data label shows for an empty array.
     */
    private void httpBackInfo(String backdata) {
        try {
            JSONObject json = new JSONObject(backdata);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Outside>>() {
            }.getType();
            list = new Gson().fromJson(json.getString("data"), type);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_Review_Outside(this, list, "jilu");
            listView.setAdapter(adapter);
            listView.onLoadMoreComplete();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The first view gets the selected background and blue text, and the other two get the
     * unselected look, so callers pass the tapped tab first.
     */
    public void changeBackground(TextView at, TextView bt, TextView ct) {
        at.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        at.setTextColor(getResources().getColor(R.color.common_blue));
        bt.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        bt.setTextColor(getResources().getColor(R.color.grey_text));
        ct.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        ct.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            this.finish();
        } else if (view == typeLeft) {
            // Tapping the tab that is already active does nothing. Otherwise the loading dialog
            // shows, the filter changes and the list reloads.
            if (!stateid.equals("0")) {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                stateid = "0";
                changeBackground(typeLeft, typeRight, titletype);
                getListHttp();
            }
        } else if (view == typeRight) {
            if (!stateid.equals("1")) {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                stateid = "1";
                changeBackground(typeRight, typeLeft, titletype);
                getListHttp();
            }
        } else if (view == titletype) {
            if (!stateid.equals("2")) {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                stateid = "2";
                changeBackground(titletype, typeRight, typeLeft);
                getListHttp();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Row position minus one, e.g. the row at position 3 maps to list index 2.
        currentpos = position - 1;
        // The menu opens only in default mode. Returning true consumes the press in both modes, so
        // no item click follows it.
        if (Utils.isEmpty(src) || !src.equals("2")) {
            dialog_list.dialogInit(select_list);
        }
        return true;
    }

    /**
     * Deletes the long-pressed row's location by id, using the last XutilsHttpUtil built, and
     * shows no loading dialog.
     */
    private void delOutsideAddr() {
        params = new RequestParams();

        params.addQueryStringParameter("id", list.get(currentpos).getId());

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=DeleteOutSide&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows the server's "msg" either way. Only a state other than "false" removes the row at
     * currentpos locally and refreshes the adapter, without refetching the list.
     */
    private void operateDelData(String backdata) {
        try {
            JSONObject json = new JSONObject(backdata);
            String code = json.getString("state");
            DialogFactory.showToast(this, json.getString("msg"));
            if (code.equals("false")) {
                return;
            }
            list.remove(currentpos);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored even when the request code matches; request code 0 with
        // data reloads the list.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:
                getListHttp();
                break;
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps open the review-people screen only in default mode, passing "outside" as src along
        // with the row's id and name.
        currentPos = position - 1;
        if (Utils.isEmpty(src) || !src.equals("2")) {
            Intent intent = new Intent(this, Activity_Review_SignPeople.class);
            intent.putExtra("src", "outside");
            intent.putExtra("id", list.get(currentPos).getId());
            intent.putExtra("name", list.get(currentPos).getName());
            startActivity(intent);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every reply code dismisses the loading dialog and stops the swipe spinner, including
            // codes that are otherwise ignored.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 100:
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    redPointBackInfo(msg.obj.toString());
                    break;
                case 401:
                    break;
                case 404:
                    // On 404 load-more is re-enabled, the empty label shows if no list has loaded
                    // yet, and a network-error toast appears.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 405:
                    break;
                case 500:
                    break;
            }
        }
    }
}
