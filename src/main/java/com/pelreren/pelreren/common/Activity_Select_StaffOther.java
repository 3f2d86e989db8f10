/*
 * Lets the user pick one or several staff from a paged list fetched from the server, then returns
 * the picked names and ids to the caller. Extras read in receiveValue set the mode ("single" or
 * "multi"), which list is asked for and the ids the server should filter out. Each request from
 * getPeopleListHttp is answered through handlerHolder into handlerMessage, which passes a 200 body
 * to httpBackInfo to fill list and rebuild the adapter. Row taps and the select-all button change
 * the check flags and checkCount, and the confirm button turns the checked rows into the result
 * intent.
 */
package com.pelreren.pelreren.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员选择界面 -- 通用 -- 周末/调休/在职选人
 */
public class Activity_Select_StaffOther extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_User adapter;
    private TextView nodata, ok, search1, isSelectAll;
    private EditText searchEdit;
    private ImageView back, editDel;
    private LinearLayout search, bottomLayout, searchLayout, selectLayout;
    private TextView titleName;
    private Pop_Select_Staff popSelect;
    /**
     * Read with equals in onItemClick and onClick, so it must be set from the extras before any
     * row or button is used; any other value makes those handlers do nothing.
     */
    private String typeSelect;// single单选 multi多选
    /**
     * The empty defaults are sent as they are, so a first load carries no department, position or
     * level filter until the drop-down picker returns values.
     */
    private String departId = "", postId = "", levelId = "", selectid = "";
    /**
     * getPeopleListHttp and receiveValue call equals on it, so the "src" extra has to be present
     * before the first request.
     */
    private String src;// 标示哪里选人 weekend:周末 tiaoxiu:调休 injob:在职

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ArrayList<Entity_User> list = new ArrayList<>();// 数据列表
    private ArrayList<Entity_User> listTemp = new ArrayList<>();// 数据临时列表
    private ArrayList<String> checklist = new ArrayList<>();// 选择的人员列表
    /**
     * oldPos and currentPos are indexes into list, already shifted past the pull-to-refresh
     * header; checkCount is kept by the tap and select-all handlers and reset when page 1 arrives.
     */
    private int oldPos, currentPos, checkCount;// 选中数目
    /**
     * Page number sent to the server; onLoadMore raises it, and a 404 on a later page lowers it
     * again.
     */
    private int pagenext = 1;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a reply arriving after the screen is gone is ignored by
     * handlerMessage.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_select_staff, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        ok = (TextView) view.findViewById(R.id.sendSMS);
        search1 = (TextView) view.findViewById(R.id.search1);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        titleName = (TextView) view.findViewById(R.id.titleName);
        search = (LinearLayout) view.findViewById(R.id.search);
        selectLayout = (LinearLayout) view.findViewById(R.id.selectLayout);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
    }

    @Override
    protected void setListener() {
        selectLayout.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        ok.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        search1.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // Load-more stays off until httpBackInfo sees a full page of 15 rows.
        listView.setOnCanLoadMore(false);// 禁止上滑加载 直到收到信息 才允许上滑加载
        receiveValue();
    }

    // 接收上个页面传过来的id
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            typeSelect = bundle.getString("type");
            src = bundle.getString("src");
            selectid = bundle.getString("id");
            // A non-empty id list means the caller already has picks, so the confirm bar, and for
            // multi mode the select-all button, are shown from the start.
            if (!Utils.isEmpty(selectid)) {// 已有选定人员时 显示底部按钮
                if (typeSelect.equals("multi")) {// 多选
                    isSelectAll.setVisibility(View.VISIBLE);
                }
                bottomLayout.setVisibility(View.VISIBLE);
            }
            // Only the title changes here; the same src value also chooses the type code sent in
            // getPeopleListHttp.
            if (src.equals("weekend")) {
                titleName.setText("已设周末员工");
            } else if (src.equals("tiaoxiu")) {
                titleName.setText("已设调休员工");
            } else if (src.equals("injob")) {
                titleName.setText("在职员工");
            }
        }
    }

    @Override
    protected void initDate() {
        // The holder is created before the picker and the HTTP helper because both post their
        // results to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        popSelect = new Pop_Select_Staff(this, handlerHolder);
        popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
            @Override
            public void getId(String department, String position, String level) {
                departId = department;
                postId = position;
                levelId = level;
                pagenext = 1;
                getPeopleListHttp();
            }
        });
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getPeopleListHttp();
    }

    // 获取员工数据
    private void getPeopleListHttp() {
        // A fresh RequestParams is built for each call, so the current keyword, filters and page
        // are all read again every time.
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        if (src.equals("weekend")) {
            params.addQueryStringParameter("type", "5");
        } else if (src.equals("tiaoxiu")) {
            params.addQueryStringParameter("type", "6");
        } else if (src.equals("injob")) {
            params.addQueryStringParameter("type", "2");
        }
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("departid", departId);
        params.addQueryStringParameter("postid", postId);
        params.addQueryStringParameter("levelid", levelId);
        // The ids received from the caller are sent so the server can leave those people out of
        // the list.
        params.addQueryStringParameter("filteruserids", selectid);
        // maxid carries the page number, not a record id. It starts at 1 and onLoadMore raises it;
        // a refresh, a search or a department choice sets it back to 1.
        params.addQueryStringParameter("maxid", pagenext + "");
        params.addQueryStringParameter("fcount", 15 + "");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobile&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 服务器返回数据
    private void httpBackInfo(final String backStr) {
        try {
            JSONObject object = new JSONObject(backStr);
            // A "state" of "false" only shows the server message; the list, the indicators and the
            // page number are left as they were.
            if (object.getString("state").equals("false")) {// false
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                // Only page 1 replaces the list, and with it the checked row and count; every later
                // page is appended to what is already shown.
                if (pagenext == 1) {
                    list.clear();
                    oldPos = 0;
                    checkCount = 0;
                }
                Type type = new TypeToken<List<Entity_User>>() {
                }.getType();
                listTemp = new Gson().fromJson(object.getString("data"), type);
                // This check on the new page alone is overridden by the check on the whole list
                // below; it matters only for deciding whether load-more stays on.
                if (listTemp.size() == 0) {// 服务器数据为空
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A short page means the end was reached, for example 9 rows against the page
                    // size of 15 turns load-more off.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);// 总数小于每页加载数 禁止上滑加载
                    } else {
                        listView.setOnCanLoadMore(true);// 总数大于每页加载数 允许上滑加载
                    }
                }
                list.addAll(listTemp);
                if (list.size() == 0) {// 服务器数据为空
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // The adapter is rebuilt over the whole list on every reply instead of being
                // notified, so the list is redrawn after each page.
                adapter = new Adapter_User(this, list, 2);
                listView.setAdapter(adapter);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; the refresh and load-more indicators are not
            // closed in this case.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        pagenext++;
        getPeopleListHttp();
    }

    @Override
    public void onRefresh() {
        pagenext = 1;
        getPeopleListHttp();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == search) {// 关键字搜索
            // Closing the search bar clears the keyword and reloads page 1, so the list returns to
            // the unfiltered result.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(this, v);
                searchEdit.setText("");
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                pagenext = 1;
                getPeopleListHttp();
            } else {
                // Opening the bar shows the keyboard and focuses the edit field; no request is
                // sent until the search button is pressed.
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == selectLayout) {// 选择部门
            popSelect.showAsDropDown(v);
        } else if (v == editDel) {// 删除关键字
            // Only clears the text; the list keeps the current result until a new search is run.
            searchEdit.setText("");
        } else if (v == search1) {// 关键字搜索
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            pagenext = 1;
            getPeopleListHttp();
        } else if (v == isSelectAll) {// 全选 全不选
            // The button label itself holds the toggle state, so both branches compare against and
            // write the same two strings.
            if (isSelectAll.getText().toString().equals("全选")) {
                isSelectAll.setText("全不选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(true);
                }
                // Counts only the rows loaded so far; rows on pages not yet fetched are not
                // checked.
                checkCount = list.size();
            } else {
                isSelectAll.setText("全选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                checkCount = 0;
            }
            adapter.notifyDataSetChanged();
            if (checkCount == 0) {// 底部按钮 是否显示
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == ok) {// 确定
            // Single mode takes the last tapped row; with nothing counted as checked it returns
            // empty name and id.
            if (typeSelect.equals("single")) {// 单选
                Intent intent = new Intent();
                if (checkCount == 0) {// 一个都没选 点了确定
                    intent.putExtra("name", "");
                    intent.putExtra("id", "");
                } else {
                    intent.putExtra("name", list.get(currentPos).getUsername());
                    intent.putExtra("id", list.get(currentPos).getId());
                }
                // Both modes report result code 0, so the caller tells a pick from an empty
                // selection by the extras.
                setResult(0, intent);
                finish();
            } else if (typeSelect.equals("multi")) {// 多选 提取名字和id
                String namestr = "", idstr = "";
                // Checked rows are joined in list order, for example rows named A (id 3) and B (id
                // 7) give "A,B" and "3,7"; with none checked both extras are empty strings.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCheck()) {
                        namestr = namestr + list.get(i).getUsername() + ",";
                        idstr = idstr + list.get(i).getId() + ",";
                    }
                }
                if (namestr.length() > 0) {// 去掉末尾的逗号
                    namestr = namestr.substring(0, namestr.length() - 1);
                    idstr = idstr.substring(0, idstr.length() - 1);
                }
                Intent intent = new Intent();
                intent.putExtra("id", idstr);
                intent.putExtra("name", namestr);
                setResult(0, intent);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        // The list view counts its refresh header as position 0, so the first data row arrives as
        // position 1 and maps to index 0.
        currentPos = position - 1;// 减去下拉刷新的头部
        if (typeSelect.equals("single")) {// 单选
            if (list.get(currentPos).getCheck()) {
                checkCount--;
                list.get(currentPos).setCheck(false);
            } else {
                checkCount++;
                list.get(currentPos).setCheck(true);
            }
            // In single mode tapping a different row clears the check on the previously tapped
            // one, so the last tap decides what confirm returns.
            if (oldPos != currentPos) {
                list.get(oldPos).setCheck(false);
            }
            oldPos = currentPos;
            // The confirm bar stays visible in single mode even after the same row is tapped again
            // to uncheck it.
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (typeSelect.equals("multi")) {// 多选
            if (list.get(currentPos).getCheck()) {
                checkCount--;
                list.get(currentPos).setCheck(false);
            } else {
                checkCount++;
                list.get(currentPos).setCheck(true);
            }
            // The label offers select-all while any loaded row is unchecked, for example 3 checked
            // of 5 loaded, and offers select-none once all 5 are checked.
            if (checkCount < list.size()) {
                isSelectAll.setText("全选");
            } else {
                isSelectAll.setText("全不选");
            }
            // When the last check is removed both the select-all button and the confirm bar are
            // hidden.
            if (checkCount == 0) {
                isSelectAll.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                isSelectAll.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and the HTTP helper is told to finish, so no reply reaches
        // a destroyed screen.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog is dismissed for every message code; codes other than 200 and 404
            // do nothing else.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    // A 200 message carries the response body in obj, which is parsed as JSON.
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On 404 the refresh and load-more indicators are closed, a failed later page
                    // is asked again on the next load-more, and the loaded rows are kept; the
                    // empty view is shown only if nothing is loaded.
                    listView.onRefreshComplete();
                    listView.onLoadMoreComplete();
                    if (pagenext > 1) {
                        pagenext--;
                    }
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
