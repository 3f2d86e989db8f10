/*
 * An Android screen that loads the company's staff list page by page from the server and lets the
 * user search it, filter it by department, post and level, and pick staff by long-pressing rows.
 * Checked staff are returned to the calling screen. Each request goes through XutilsHttpUtil,
 * whose reply comes back through handlerHolder to handlerMessage. handlerMessage dispatches on the
 * message code: 200 goes to httpBackInfo, 202 goes to confirmBackInfo, and 404 is a network
 * failure. list1 holds every page loaded so far and is the adapter's data. The checked flag lives
 * on each Entity_User, and checkCount must stay equal to the number of checked rows, because it
 * drives the select-all label and the bottom bar. xhu is built from the handlerHolder that
 * setListener creates, so setListener has to run before initDate.
 */
package com.pelreren.pelreren.work.feiyongguanli;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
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
import com.pelreren.pelreren.common.Pop_Select_Staff;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//选择人力管理里面的人员
public class Activity_PayMoney_User_Select extends BaseActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private PullRefreshAndLoadMoreListView listView;
    private EditText searchEdit;
    private ImageView back, editDel, img_add, img_search;
    private TextView isSelectAll, nodata, titleName,
            settingOutJob, setYeWu, setYeWuQZ, cancelSelect, search, resetUser;
    private LinearLayout bottomLayout, searchLayout;
    private Adapter_User adapter;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    /**
     * src comes from the intent and picks the request type in getPeopleListHttp. type is filled
     * only by the reset dialogs and is sent by confirmUserHttp.
     */
    private String type, src; // type 2离职，5销售经理，7全职业务员
    private String jiaqitype;
    private String moshitype;//模式类型
    /**
     * Passed through unchanged as the filteruserids query parameter.
     */
    private String filteruserids;//过滤掉的员工
    /**
     * The three filter ids start empty, so the first request is unfiltered; only the
     * Pop_Select_Staff callback replaces them.
     */
    private String departId = "";//部门ID
    private String postId = "";//岗位id
    private String levelId = "";//级别id

    /**
     * Holds only the page most recently parsed, while list1 accumulates all pages and backs the
     * adapter.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    private ArrayList<Entity_User> list1 = new ArrayList<Entity_User>();
    /**
     * Filled from the checked rows of list1 when saving, then returned to the caller.
     */
    private ArrayList<Entity_User> backList = new ArrayList<Entity_User>();

    /**
     * Kept in step with the checked flags by every selection handler, then compared with
     * list1.size() to choose between the 全选 and 全不选 labels.
     */
    private int checkCount;
    /**
     * An index into list1: the adapter position minus one, because the pull-to-refresh list counts
     * a header row.
     */
    private int currentPos;
    /**
     * Positions in list1, stored as strings, of the users sent in the last reset request;
     * confirmBackInfo uses them for type "1".
     */
    private ArrayList<String> checklist = new ArrayList<String>();

    /**
     * Page number sent as maxid. A value of 1 means a fresh load, which clears list1 and rebuilds
     * the adapter.
     */
    private int pagenext = 1;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Pop_Select_Staff popSelect;
    /**
     * Cleared in onDestroy so that replies arriving after the screen closes are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Reuses the on-job staff layout; findViewById then hides the reset buttons that do not
        // apply here.
        view = inflater.inflate(R.layout.activity_user_onjob, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        settingOutJob = (TextView) view.findViewById(R.id.settingOutJob);
        setYeWu = (TextView) view.findViewById(R.id.setYeWu);
        setYeWuQZ = (TextView) view.findViewById(R.id.setYeWuQZ);
        resetUser = (TextView) view.findViewById(R.id.resetUser);
        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);

        search = (TextView) view.findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        img_add.setVisibility(View.VISIBLE);//用于查询部门和岗位人员
        img_search.setVisibility(View.VISIBLE);

        // Hides the three reset actions, leaving the bottom bar with the cancel and save buttons,
        // and relabels the reset button as save.
        setYeWuQZ.setVisibility(View.GONE);
        setYeWu.setVisibility(View.GONE);
        settingOutJob.setVisibility(View.GONE);
        resetUser.setText("保存");
        titleName.setText("添加员工");
    }

    @Override
    protected void setListener() {
        editDel.setOnClickListener(this);
        cancelSelect.setOnClickListener(this);
        settingOutJob.setOnClickListener(this);
        setYeWu.setOnClickListener(this);
        setYeWuQZ.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_add.setOnClickListener(this);
        resetUser.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        // The handler holder is created here, before initDate, because both the popup and xhu post
        // their results to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        popSelect = new Pop_Select_Staff(this, handlerHolder);
        popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
            @Override
            public void getId(String id, String role, String level) {
                // A popup choice stores the three ids and reloads from page 1; the keyword in
                // searchEdit still applies.
                departId = id;
                postId = role;
                levelId = level;
                pagenext = 1;
                getPeopleListHttp();
            }
        });
    }

    @Override
    protected void initDate() {
        receiveValue();
        // The loading dialog opened here is dismissed by handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getPeopleListHttp();
    }

    private void receiveValue() {
        // With no extras, src, jiaqitype, moshitype and filteruserids stay null and are still
        // passed to addQueryStringParameter.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            jiaqitype = bundle.getString("jiaqitype");
            moshitype = bundle.getString("moshitype");//模式类型
            filteruserids = bundle.getString("filteruserids");//过滤掉的员工


            // When picking salesmen, the save button is hidden as well, so this screen cannot
            // return a selection in that mode.
            if ("salemanlist".equals(src)) {//选择业务员
                settingOutJob.setVisibility(View.GONE);
                setYeWu.setVisibility(View.GONE);
                resetUser.setVisibility(View.GONE);
            }
        }
    }

    // 获得员工数据
    private void getPeopleListHttp() {
        // A fresh RequestParams for each call keeps parameters from an earlier request out of this
        // one.
        params = new RequestParams();
        // 默认type为2
        if (Utils.isEmpty(src) || !src.equals("salemanlist")) {
            params.addQueryStringParameter("type", "2");
        } else {
            params.addQueryStringParameter("type", "22");
        }
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("jiaqitype", jiaqitype);
        params.addQueryStringParameter("moshitype", moshitype);
        params.addQueryStringParameter("filteruserids", filteruserids);
        params.addQueryStringParameter("departid", departId);
        params.addQueryStringParameter("postid", postId);
        params.addQueryStringParameter("levelid", levelId);
        // maxid carries the page number rather than an id, and fcount 15 is the page size that
        // httpBackInfo compares against.
        params.addQueryStringParameter("maxid", pagenext + "");
        params.addQueryStringParameter("fcount", "15");
        // The reply is delivered to handlerMessage as code 200.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobile&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 获得后台传回的员工数据
    private void httpBackInfo(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // A state of "false" shows the server's msg and leaves the list untouched. A missing
            // key throws JSONException, which is caught below.
            boolean state = obj.getString("state").equals("false");
            if (state) {
                DialogFactory.showToast(this, obj.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_User>>() {
            }.getType();
            // The list is cleared before parsing, so a refresh or a new search replaces the rows
            // instead of appending to them.
            if (pagenext == 1) {
                list1.clear();
            }
            list = new Gson().fromJson(obj.getString("data"), type);
            list1.addAll(list);

            // Example: a full page of 15 rows enables load-more, while a page of 9 disables it. An
            // empty third page keeps nodata hidden because list1 still holds the earlier pages.
            if (list.size() == 0) {
                nodata.setVisibility(list1.size() == 0 ? View.VISIBLE : View.GONE);
                listView.setOnCanLoadMore(false);
            } else {
                nodata.setVisibility(View.GONE);
                if (list.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 builds a new adapter over list1 in mode 1. Later pages only notify, since the
            // adapter already holds list1 and the addAll above has grown it.
            if (pagenext == 1) {
                adapter = new Adapter_User(Activity_PayMoney_User_Select.this, list1, 1);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Ends the load-more spinner; handlerMessage ends the pull-refresh state after this
            // returns.
            listView.onLoadMoreComplete();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 with the current keyword and filters.
        pagenext = 1;
        getPeopleListHttp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during multi-select leaves selection mode and clears all checks instead of closing
        // the screen. setLongState is the same call onItemLongClick uses to enter that mode.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (adapter != null && adapter.isLongState) {
                back.setVisibility(View.VISIBLE);
                img_add.setVisibility(View.VISIBLE);
                img_search.setVisibility(View.VISIBLE);
                cancelSelect.setVisibility(View.GONE);
                isSelectAll.setText("全选");
                isSelectAll.setVisibility(View.GONE);
                checkCount = 0;
                bottomLayout.setVisibility(View.GONE);
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setCheck(false);
                }
                adapter.setLongState();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        if (v == back) {
            // Does the same as the hardware back key: it ends selection if active, otherwise it
            // finishes the screen.
            if (adapter != null && adapter.isLongState) {
                back.setVisibility(View.VISIBLE);
                cancelSelect.setVisibility(View.GONE);
                isSelectAll.setText("全选");
                isSelectAll.setVisibility(View.GONE);
                checkCount = 0;
                bottomLayout.setVisibility(View.GONE);
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setCheck(false);
                }
                adapter.setLongState();
            } else {
                finish();
            }
        } else if (v == img_search) {
            // Closing the search bar clears the keyword and reloads page 1. Opening it only shows
            // the keyboard and sends no request.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(this, v);
                searchEdit.setText("");
                pagenext = 1;
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getPeopleListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == img_add) {//按部门、岗位筛选
            popSelect.showAsDropDown(v);
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            // Runs the typed keyword from page 1, together with any department, post and level
            // filter.
            pagenext = 1;
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getPeopleListHttp();
        } else if (v == cancelSelect) {
            back.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            bottomLayout.setVisibility(View.GONE);
            img_add.setVisibility(View.VISIBLE);
            img_search.setVisibility(View.VISIBLE);
            for (int i = 0; i < list1.size(); i++) {
                list1.get(i).setCheck(false);
            }
            adapter.setLongState();
        } else if (v == isSelectAll) {
            // The button's label also serves as its state. Selecting all checks only the rows
            // already loaded into list1, so checkCount becomes list1.size().
            if (isSelectAll.getText().toString().equals("全选")) {
                isSelectAll.setText("全不选");
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setCheck(true);
                }
                checkCount = list1.size();
            } else {
                isSelectAll.setText("全选");
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setCheck(false);
                }
                checkCount = 0;
            }
            adapter.notifyDataSetChanged();

            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }

        } else if (v == settingOutJob) {// 离职
            Dialog_Center dialog = new Dialog_Center(this,
                    "确定设为离职员工吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    type = "2";
                    confirmUserHttp();
                }

                @Override
                public void cancel() {

                }
            });

        } else if (v == setYeWu) {// 销售经理
            Dialog_Center dialog = new Dialog_Center(this,
                    "确定设为销售经理吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    type = "5";
                    confirmUserHttp();
                }

                @Override
                public void cancel() {

                }
            });

        } else if (v == setYeWuQZ) {// 业务全职
            Dialog_Center dialog = new Dialog_Center(this,
                    "确定设为全职业务员吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    type = "7";
                    confirmUserHttp();
                }

                @Override
                public void cancel() {

                }
            });

        } else if (v == resetUser) {// 保存
            // Appends every checked row to backList and returns it with result code 0x001. The
            // ArrayList is passed through the Serializable overload of putExtra.
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).getCheck()) {
                    backList.add(list1.get(i));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("backList", backList);
            setResult(0x001, intent); //将数据返回到上一个页面
            finish();
        }
    }

    private void confirmUserHttp() {
        // Joins the checked ids with commas and cuts the trailing one. For example, ids 7 and 12
        // become "7,12," and then "7,12". checklist records their list positions at the same time.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        checklist.clear();
        String userIds = "";

        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).getCheck()) {
                userIds += list1.get(i).getId() + ",";
                checklist.add(i + "");
            }
        }

        userIds = userIds.substring(0, (userIds.length() - 1));

        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userids", userIds);
        params.addQueryStringParameter("type", type);
        // The reply is delivered to handlerMessage as code 202.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=ResetUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void confirmBackInfo(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String state = obj.getString("state");
            // The server's msg is shown for both outcomes. On "false", the rows and their checks
            // stay as they were.
            DialogFactory.showToast(this, obj.getString("msg"));

            if (state.equals("false")) {
                return;
            }

            // Type "1" unchecks the recorded positions, while type "2" removes checked rows from
            // list1. Any other type keeps the rows and only clears checks below.
            if (type.equals("1")) {
                for (int i = 0; i < checklist.size(); i++) {
                    list1.get(Integer.parseInt(checklist.get(i))).setCheck(false);
                }
            } else if (type.equals("2")) {
                for (int j = 0; j < checklist.size(); j++) {
                    for (int i = 0; i < list1.size(); i++) {
                        if (list1.get(i).getCheck()) {
                            list1.remove(i);
                        }
                    }
                }
            }

            // Leaves selection mode and clears all remaining checks, so that checkCount 0 matches
            // the rows.
            back.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;

            for (int i = 0; i < list1.size(); i++) {
                list1.get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();

            bottomLayout.setVisibility(View.GONE);
            // After rows are removed, the empty view reflects whether anything is left.
            if (list1.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        currentPos = position - 1;

        // Outside selection mode, a tap opens the user's profile. isywy "1" is passed as "true"
        // and any other value as "false".
        if (!adapter.isLongState) { // 查看资料
            Intent intent = new Intent();
            intent.setClass(this, Activity_User_Data.class);
            LogUtils.e(list1.get(currentPos).getIsywy());
            if (list1.get(currentPos).getIsywy().equals("1")) {
                intent.putExtra("isywy", "true");
            } else {
                intent.putExtra("isywy", "false");
            }
            intent.putExtra("id", list1.get(currentPos).getId());
            intent.putExtra("name", list1.get(currentPos).getUsername());
            startActivityForResult(intent, 0);
        } else {
            // Toggles the row and adjusts checkCount to match. Example: with 3 rows and 2 checked,
            // checking the third makes checkCount 3, which equals the size, so the label becomes
            // 全不选.
            if (list1.get(currentPos).getCheck()) {
                checkCount--;
                list1.get(currentPos).setCheck(false);
            } else {
                checkCount++;
                list1.get(currentPos).setCheck(true);
            }
            adapter.notifyDataSetChanged();

            if (checkCount < list1.size()) {
                isSelectAll.setText("全选");
            } else {
                isSelectAll.setText("全不选");
            }

            // The bottom bar stays visible only while at least one row is checked.
            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        currentPos = position - 1;
        // A long press during selection is consumed without effect. Otherwise it enters selection
        // mode with the pressed row checked, and returning true keeps onItemClick from also
        // firing.
        if (adapter.isLongState) {
            return true;
        }

        adapter.setLongState();
        back.setVisibility(View.GONE);
        cancelSelect.setVisibility(View.VISIBLE);

        checkCount++;
        list1.get(currentPos).setCheck(true);

        if (checkCount < list1.size()) {
            isSelectAll.setText("全选");
        } else {
            isSelectAll.setText("全不选");
        }

        img_add.setVisibility(View.GONE);
        img_search.setVisibility(View.GONE);
        isSelectAll.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages, then marks the screen closed and stops the HTTP helper so that no
        // reply reaches the views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onLoadMore() {
        // Advances the page, so httpBackInfo appends to list1 instead of clearing it.
        pagenext++;
        getPeopleListHttp();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }

        // Every reply dismisses the current loading dialog before it is handled.
        DialogFactory.dialogDismiss(this, dialog);
        switch (msg.what) {
            case 200://获得后台传回的数据
                httpBackInfo(msg.obj.toString());
                listView.onRefreshComplete();
                break;
            case 202:
                confirmBackInfo(msg.obj.toString());
                break;

            case 404:
                listView.onRefreshComplete();
                // On network failure, the empty view depends on list, the last parsed page, rather
                // than on list1.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(this,
                        getResources().getString(R.string.internet_less));
                break;
        }
    }

}
