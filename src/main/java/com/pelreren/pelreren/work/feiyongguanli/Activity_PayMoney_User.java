/*
 * Manages the users assigned to one expense type: it loads them from the server, lets the user add
 * or remove them, and returns results to the screen that opened it. The activity runs in two modes
 * chosen by the "src" extra. With "4" it is a picker: it lists candidate users (stype "2"), and
 * tapping or batch-saving sends them with usertype "0", then finishes with result 4 and the chosen
 * users in "backList". With any other value it lists the current users, offers removal (usertype
 * "1"), and opens itself in picker mode with request 4. All HTTP replies come back through
 * handlerHolder into handlerMessage, which sends list responses to httpBackInfo and save responses
 * to dropBackInfo. Long-pressing a row enters a multi-select state; checkCount and each
 * Entity_User check flag must be kept in step while in that state.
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.main.user.admin.Activity_DepartManager_StaffSetting;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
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
 * 适用人员管理
 *
 */
public class Activity_PayMoney_User extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,
        PullToRefreshListView.OnRefreshListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    /**
     * HTTP helper bound to handlerHolder; it is created in initDate and created again for every
     * save, and onDestroy calls httpFinish on whichever instance is current.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Adapter_User adapter;
    /**
     * Filled in by the Pop_Select_Staff callback; the list request itself sends the lower-case
     * departid field instead.
     */
    private String departId = "";
    private String postId = "";
    private String levelId = "";
    private String zz = "";
    private TextView text4;
    private TextView titleName;
    private TextView isSelectAll;
    private LinearLayout bottomLayout;
    private TextView settingOutJob;
    private TextView setYeWu;
    private TextView setYeWuQZ;
    private TextView resetUser;
    private TextView resetPass;
    private TextView search;
    private TextView cancelSelect;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private Pop_Select_Staff popSelect;
    private Dialog_List dialog_list;
    private ImageView img_search;
    private ImageView editDel;
    private ImageView img_add;
    /**
     * Menu entries built from moreArray or more2Array just before Dialog_List is shown; it is
     * cleared each time so entries never pile up.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Holds only the most recent server page; its size is also checked after a network failure to
     * decide whether to show the empty view.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    /**
     * Rows actually shown by the adapter; every index from the list view, after the one-row shift,
     * points into this list.
     */
    private ArrayList<Entity_User> list1 = new ArrayList<>();
    /**
     * Users sent in the last save. In picker mode it is put into the "backList" extra, so it must
     * hold the same users whose ids were sent.
     */
    private ArrayList<Entity_User> checklistBox = new ArrayList<Entity_User>();
    private ArrayList<String> checklist = new ArrayList<String>();
    /**
     * Number of checked rows during multi-select; select-all sets it to list1.size(), and cancel
     * or back resets it to 0.
     */
    private int checkCount;
    private String userids;
    private Entity_Sign entity_sign;
    /**
     * Mode selector from the launching intent: "4" picker, "1" and "2" set different results on
     * exit; read with equals in several places.
     */
    private String src;
    private String type;
    /**
     * Sent as the "type" query parameter; "1" unless the intent supplies another value, and the
     * picker is opened with "2".
     */
    private String stype = "1";
    /**
     * When it is 1 a list response replaces list1 instead of adding to it; this class only ever
     * sets it to 1.
     */
    private int pagenext = 1;
    /**
     * Becomes true once users come back from the picker (request 4), which makes the back paths
     * set a result for the caller.
     */
    private Boolean flage = false;
    private String name = "";
    private String id = "";
    private String ftype;
    /**
     * Row index into list1, taken from the last click or long click and read later by the dialog
     * callbacks.
     */
    private int currentPos;
    /**
     * Department id returned by Activity_DepartManager_StaffSetting (request 5) and sent as the
     * "departid" filter of the list request.
     */
    private String departid;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Single action for the add menu; itemClick matches the chosen entry by this exact text, so
     * the two must change together.
     */
    private String[] moreArray = { "添加员工"};
    /**
     * Single action offered on a row tap in management mode; matched by text in itemClick, like
     * moreArray.
     */
    private String[] more2Array = { "移除员工"};


    @Override
    protected void setConvertView(Bundle bundle) {
        // Reuses the on-job staff layout; the controls this screen does not need are hidden in
        // findViewById.
        view = inflater.inflate(R.layout.activity_user_onjob, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text4 = (TextView) view.findViewById(R.id.text4);
        titleName = (TextView) view.findViewById(R.id.titleName);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        settingOutJob = (TextView) view.findViewById(R.id.settingOutJob);
        setYeWu = (TextView) view.findViewById(R.id.setYeWu);
        setYeWuQZ = (TextView) view.findViewById(R.id.setYeWuQZ);
        resetPass = (TextView) view.findViewById(R.id.resetPass);
        resetUser = (TextView) view.findViewById(R.id.resetUser);
        search = (TextView) view.findViewById(R.id.search);
        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        // Batch controls stay hidden until a long press enters multi-select; only the add icon
        // starts out visible.
        bottomLayout.setVisibility(View.GONE);
        isSelectAll.setVisibility(View.GONE);
        resetUser.setVisibility(View.GONE);
        resetPass.setVisibility(View.GONE);
        // Default label of the batch button. onClick looks at this text to choose the usertype:
        // "删除" sends "1" and anything else sends "0".
        setYeWuQZ.setText("保存");
        img_add.setVisibility(View.VISIBLE);
        img_search.setVisibility(View.GONE);
        resetUser.setVisibility(View.GONE);
        settingOutJob.setVisibility(View.GONE);
        setYeWuQZ.setVisibility(View.GONE);
        isSelectAll.setVisibility(View.GONE);
        setYeWu.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        editDel.setOnClickListener(this);
        cancelSelect.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_add.setOnClickListener(this);
        setYeWuQZ.setOnClickListener(this);
        search.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        resetPass.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
        // Load-more is turned off because every response replaces list1; pull-to-refresh is the
        // only reload gesture.
        listView.setOnCanLoadMore(false);
        popSelect = new Pop_Select_Staff(this, handlerHolder);
        // When staff filters are picked, the ids are stored and the list is requested again.
        popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
            @Override
            public void getId(String departId1, String postId1, String levelId1) {
                departId = departId1;
                postId = postId1;
                levelId = levelId1;
                getPeopleListHttp();
            }
        });
        dialog_list = new Dialog_List(this);
        dialog_list
                .setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                    @Override
                    public void itemClick(String item, String ItemName) {
                        // The add entry opens this same activity in picker mode with request code
                        // 4 and passes the expense type id and name, so onActivityResult can merge
                        // the users that come back.
                        if (ItemName.equals("添加员工")) {
                            Intent intent = new Intent();
                            intent.setClass(Activity_PayMoney_User.this,
                                    Activity_PayMoney_User.class);
                            intent.putExtra("src", "4");
                            intent.putExtra("stype", "2");
                            intent.putExtra("ftype", ftype);
                            intent.putExtra("name", name);
                            startActivityForResult(intent, 4);
                        } else if (ItemName.equals("移除员工")) {
                            // Removes the single tapped user right away with usertype "1";
                            // currentPos was set by onItemClick just before this menu opened.
                            dropUserHttp(list1.get(currentPos).getId(), "1");
                        }
                    }
                });
    }

    @Override
    protected void initDate() {
        // The handler is created first because XutilsHttpUtil and the replies routed through
        // handlerMessage depend on it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        dialog = DialogFactory.loadDialogTran(this,
                getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // The first load uses an empty keyword and a null departid until a department is chosen.
        getPeopleListHttp();
    }

    /**
     * Reads the mode and expense type from the intent. If there are no extras, src, ftype and name
     * stay null and stype keeps "1".
     */
    private void receiveValue() {
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            ftype = extras.getString("ftype");
            name = extras.getString("name");
            src = extras.getString("src");
            // A missing "stype" extra falls back to "1", the listing of current users.
            if (extras.getString("stype") != null){
                stype = extras.getString("stype");
            }else {
                stype = "1";
            }

            titleName.setText(name + "适用人员");
            // Both modes currently show the add and search icons. In picker mode, add opens
            // department selection instead of the menu.
            if (!Utils.isEmpty(src) && src.equals("4")) {
                img_add.setVisibility(View.VISIBLE);
                img_search.setVisibility(View.VISIBLE);

            }else{
                img_add.setVisibility(View.VISIBLE);
                img_search.setVisibility(View.VISIBLE);

            }
        }
    }
    /**
     * 请求列表
     */
    private void getPeopleListHttp() {
        // Builds fresh parameters each call so values from an earlier save request are not sent
        // along.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("type", stype);
        // departid is null until onActivityResult stores a department from request 5.
        params.addQueryStringParameter("departid", departid);
        // The keyword is read from the search box at request time, so clearing the box before
        // calling reloads the list without a filter.
        params.addQueryStringParameter("kw", searchEdit.getText().toString().trim());
        params.addQueryStringParameter("typeid", ftype);
        // The list reply reaches handlerMessage, which passes code 200 to httpBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Expensetypeusers&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a list reply shaped as {state, msg, data}. If state is "false", it shows msg and
     * keeps the old rows; otherwise data is read as a JSON array of users.
     */
    private void httpBackInfo(String backresult) {
        try {
            JSONObject json1 = new JSONObject(backresult);
            if (json1.getString("state").equals("false")) {
                DialogFactory.showToast(this, json1.getString("msg"));
                return;
            }
            Type listtype = new TypeToken<List<Entity_User>>() {
            }.getType();
            // Because pagenext is 1 here, the old rows are dropped before the new ones are added,
            // so a refresh never shows duplicates.
            if (pagenext == 1) {
                list1.clear();
            }
            Gson gson = new Gson();
            // Gson maps each JSON object in "data" onto an Entity_User; list holds only this
            // reply, while list1 keeps the shown rows.
            list = gson.fromJson(json1.getString("data"), listtype);
            list1.addAll(list);

            // An empty result shows the no-data view. Outside picker mode it also offers to open
            // the picker, just as the add menu does.
            if (list1.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
                if (!src.equals("4")) {
                    Dialog_Center dialog_top = new Dialog_Center(this, "暂无适用人员是否添加?");
                    dialog_top.dialog();
                    dialog_top.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent();
                            intent.setClass(Activity_PayMoney_User.this,Activity_PayMoney_User.class);
                            intent.putExtra("src", "4");
                            intent.putExtra("stype", "2");
                            intent.putExtra("ftype", ftype);
                            intent.putExtra("name", name);
                            startActivityForResult(intent, 4);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            } else {
                nodata.setVisibility(View.GONE);
            }
            // A new adapter is attached on every reply, which also drops any multi-select state
            // held by the old adapter.
            adapter = new Adapter_User(this, list1, 6);
            listView.setAdapter(adapter);
            // The count line is shown only in management mode; the picker does not show a total.
            if (!src.equals("4")) {
                GetListDataSize();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Pull-to-refresh resets to the first page and reloads with the current keyword and
     * department.
     */
    @Override
    public void onRefresh() {
        pagenext = 1;
        getPeopleListHttp();
    }

    /**
     * Shows the total of the rows currently in list1, such as "共3个适用人员" for three users; it is
     * also called after users are merged in from the picker.
     */
    private void GetListDataSize() {
        text4.setText("共" + list1.size() + "个适用人员");
        text4.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The back icon leaves the screen. The result depends on flage and src, matching the
        // non-multi-select path of onKeyDown.
        if (v == back) {
            // After users were added, src "1" returns result 1 with no data, and src "2" returns
            // the names of the checked users.
            if (flage) {
                if (src.equals("4")) {
                    finish();
                    return;
                }
                if (!Utils.isEmpty(src) && src.equals("1")) {
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                } else if (!Utils.isEmpty(src) && src.equals("2")) {
                    // Joins the usernames of checked rows with a trailing comma, then removes the
                    // last character. For example, Li and Wang become "Li,Wang," and then
                    // "Li,Wang"; with nothing checked the string stays empty.
                    String tempstaff = "";
                    for (int i = 0; i < list1.size(); i++) {
                        if (list1.get(i).getCheck()) {
                            tempstaff += list1.get(i).getUsername() + ",";
                        }
                    }
                    if (tempstaff.contains(",")) {
                        tempstaff = tempstaff.substring(0, tempstaff.length() - 1);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("data", tempstaff);
                    setResult(2, intent);
                    finish();
                }
            } else {
                finish();
            }
        } else if (v == img_search) {
            // The search icon toggles the search bar. Closing it clears the keyword and reloads,
            // so the list goes back to no filter.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(this, v);
                searchEdit.setText("");
                dialog = DialogFactory.loadDialogBlack(this,
                        getString(R.string.isloading));
                //清空数据后  进行刷新
                getPeopleListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(this,
                    getString(R.string.isloading));
            getPeopleListHttp();
        } else if (v == resetPass) {

        } else if (v == img_add) {
            // In picker mode, add picks a department (request 5) to filter the candidates; in
            // management mode it opens the add menu.
            if (!Utils.isEmpty(src) && src.equals("4")) {
                Intent intent = new Intent();
                intent.setClass(this, Activity_DepartManager_StaffSetting.class);
                intent.putExtra("src", "yuangong");
                startActivityForResult(intent, 5);

            } else {
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    listSelect.add(entity_sign);
                }
                dialog_list.dialogInit(listSelect);
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == cancelSelect) {
            back.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            bottomLayout.setVisibility(View.GONE);
            img_add.setVisibility(View.VISIBLE);
            for (int i = 0; i < list1.size(); i++) {
                list1.get(i).setCheck(false);
            }
            adapter.setLongState();
        } else if (v == isSelectAll) {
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
            // The batch bar is shown only while at least one row is checked.
            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == setYeWuQZ) {
            // This first pass only checks whether anything is selected. The confirm callbacks
            // clear checklistBox and rebuild it from the check flags before sending.
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).getCheck()) {
                    checklistBox.add(list1.get(i));
                }
            }
            if (checklistBox.size() == 0) {
                DialogFactory.showDialog(this, "至少选择一个人");
                return;
            }
            // The "删除" label is set only by a long press in management mode, so this branch
            // removes users (usertype "1").
            if (setYeWuQZ.getText().toString().trim().equals("删除")) {
                Dialog_Center dialog_top = new Dialog_Center(this, "确定保存吗？");
                dialog_top.dialog();
                dialog_top.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Rebuilt at confirm time so checklistBox matches the ids being sent, even
                        // if checks changed while the dialog was open.
                        checklistBox.clear();
                        String tempUsers = "";
                        for (int i = 0; i < list1.size(); i++) {
                            if (list1.get(i).getCheck()) {
                                tempUsers += list1.get(i).getId() + ",";
                                checklistBox.add(list1.get(i));
                            }
                        }
                        if (tempUsers.contains(",")) {
                            tempUsers = tempUsers.substring(0, tempUsers.length() - 1);
                        }
                        // Sends the comma-joined ids, for example "12,15", in one request with
                        // usertype "1".
                        dropUserHttp(tempUsers,"1");
                    }

                    @Override
                    public void cancel() {
                    }
                });
            } else {
                Dialog_Center dialog_top = new Dialog_Center(this, "确定保存吗？");
                dialog_top.dialog();
                dialog_top.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        checklistBox.clear();
                        String tempUsers = "";
                        for (int i = 0; i < list1.size(); i++) {
                            if (list1.get(i).getCheck()) {
                                tempUsers += list1.get(i).getId() + ",";
                                checklistBox.add(list1.get(i));
                            }
                        }
                        if (tempUsers.contains(",")) {
                            tempUsers = tempUsers.substring(0, tempUsers.length() - 1);
                        }
                        // The save label, used in picker mode, adds the selected users with
                        // usertype "0"; on success dropBackInfo returns them through checklistBox.
                        dropUserHttp(tempUsers,"0");
                    }

                    @Override
                    public void cancel() {
                    }
                });

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key first leaves multi-select if it is active. Only when it is not
        // active does it finish, using the same result rules as the back icon. In picker mode it
        // finishes at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flage) {
                if (src.equals("4")) {
                    finish();
                    return true;
                }

                // isLongState is checked before finishing, so the first back press only cancels
                // the selection.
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
                    if (!Utils.isEmpty(src) && src.equals("1")) {
                        Intent intent = new Intent();
                        setResult(1, intent);
                        finish();
                    } else if (!Utils.isEmpty(src) && src.equals("2")) {
                        String tempstaff = "";
                        for (int i = 0; i < list1.size(); i++) {
                            if (list1.get(i).getCheck()) {
                                tempstaff += list1.get(i).getUsername() + ",";
                            }
                        }
                        if (tempstaff.contains(",")) {
                            tempstaff = tempstaff.substring(0,
                                    tempstaff.length() - 1);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("data", tempstaff);
                        setResult(2, intent);
                        finish();
                    }
                }
            } else {
                // Without any added users, no result is set: the picker closes, and management
                // mode closes once multi-select is off.
                if (src.equals("4")) {
                    finish();
                    return true;
                }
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
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存人员信息
     * @param userids 用户
     * @param tpye  类型
     */
    private void dropUserHttp(String userids, String tpye) {
        // Shows a saving dialog; handlerMessage dismisses it when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isSaveing));
        // A new helper is created for each save, and onDestroy stops only the latest one.
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userids", userids);
        params.addQueryStringParameter("typeid", ftype);
        params.addQueryStringParameter("usertype", tpye);
        // The save reply is handled in handlerMessage under code 203 by dropBackInfo. usertype "0"
        // adds the given ids, and "1" removes them.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_Expensetypeusers&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles the save reply. On failure it shows msg and stays open. On success it finishes with
     * a result that depends on src; any other src finishes with no result.
     */
    private void dropBackInfo(String backresult) {
        try {
            JSONObject json1 = new JSONObject(backresult);
            if (json1.getString("state").equals("false")) {
                DialogFactory.showDialog(this, json1.getString("msg"));
                return;
            }
            // The picker returns the saved users as a serializable list, which the caller's
            // onActivityResult adds to its own rows.
            if (!Utils.isEmpty(src) && src.equals("4")) {
                Intent intent = new Intent();
                intent.putExtra("backList", checklistBox);
                setResult(4, intent);
                finish();
            } else if (!Utils.isEmpty(src) && src.equals("1")) {
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            } else if (!Utils.isEmpty(src) && src.equals("2")) {
                // Unlike the back paths, this joins the usernames of every row, not only the
                // checked ones.
                String tempstaff = "";
                for (int i = 0; i < list1.size(); i++) {
                    tempstaff += list1.get(i).getUsername() + ",";
                }
                if (tempstaff.contains(",")) {
                    tempstaff = tempstaff.substring(0, tempstaff.length() - 1);
                }
                Intent intent = new Intent();
                intent.putExtra("data", tempstaff);
                setResult(2, intent);
                finish();
            }else{
                finish();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions from the list view run one ahead of list1, so one is subtracted before any
        // list access.
        currentPos = position - 1;
        if (!Utils.isEmpty(src) && src.equals("4")) {
            // Outside multi-select, a tap in the picker asks to add that one user. checklistBox is
            // reset to hold just that user, so the returned backList has exactly one entry.
            if (!adapter.isLongState) {
                checklistBox.clear();
                Dialog_Center dialog_top = new Dialog_Center(this, "确定要添加" + list1.get(currentPos).getUsername()+"?");
                dialog_top.dialog();
                dialog_top.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        checklistBox.add(list1.get(currentPos));
                        dropUserHttp(list1.get(currentPos).getId(), "0");
                    }
                    @Override
                    public void cancel() {
                    }
                });
            } else {
                // In multi-select a tap flips the row's check flag and moves checkCount by one in
                // the same direction, which keeps the two in step.
                if (list1.get(currentPos).getCheck()) {
                    checkCount--;
                    list1.get(currentPos).setCheck(false);
                } else {
                    checkCount++;
                    list1.get(currentPos).setCheck(true);
                }
                adapter.notifyDataSetChanged();
                // The label switches to "全不选" only when every row is checked; for example, 3 of 3
                // checked shows "全不选", and 2 of 3 shows "全选".
                if (checkCount < list1.size()) {
                    isSelectAll.setText("全选");
                } else {
                    isSelectAll.setText("全不选");
                }
                if (checkCount == 0) {
                    bottomLayout.setVisibility(View.GONE);
                } else if (checkCount > 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // In management mode, a normal tap opens the remove menu for that row; the removal
            // itself happens in itemClick.
            if (!adapter.isLongState) {
                checklistBox.clear();
                listSelect.clear();
                for (int i = 0; i < more2Array.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(more2Array[i]);
                    listSelect.add(entity_sign);
                }
                dialog_list.dialogInit(listSelect);
            } else {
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
                if (checkCount == 0) {
                    bottomLayout.setVisibility(View.GONE);
                } else if (checkCount > 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same one-row shift as onItemClick before indexing list1.
        currentPos = position - 1;
        if (!Utils.isEmpty(src) && src.equals("4")) {
            // A long press enters multi-select only once; further long presses return true without
            // changing anything, so no click event follows.
            if (!adapter.isLongState) {
                adapter.setLongState();
                back.setVisibility(View.GONE);
                cancelSelect.setVisibility(View.VISIBLE);
                // The pressed row becomes the first checked row, so the batch bar appears with one
                // selection.
                checkCount++;
                list1.get(currentPos).setCheck(true);
                if (checkCount < list1.size()) {
                    isSelectAll.setText("全选");
                } else {
                    isSelectAll.setText("全不选");
                }
                img_add.setVisibility(View.GONE);
                img_search.setVisibility(View.GONE);
                setYeWuQZ.setVisibility(View.VISIBLE);
                isSelectAll.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

        } else {
            if (!adapter.isLongState) {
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
                setYeWuQZ.setVisibility(View.VISIBLE);
                // In management mode the batch button becomes a delete button; onClick reads this
                // text to send usertype "1".
                setYeWuQZ.setText("删除");
                isSelectAll.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
        // Returning true consumes the event, so onItemClick does not also run for the same press.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped so no reply is handled after the screen is gone.
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Cleared so that any message still delivered is ignored by handlerMessage.
        ispay = false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    /**
     * Gate for handlerMessage: true while the activity is alive and set to false in onDestroy.
     */
    private boolean ispay = true;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed without a result intent gives null data; nothing changes in that case.
        if (data == null)
            return;
        // Request 4 is the picker. Its users are added to the shown rows without a reload, and
        // flage is set so leaving reports a change to the caller.
        if (requestCode == 4) {
            flage = true;
            ArrayList<Entity_User> backList = (ArrayList<Entity_User>) data
                    .getSerializableExtra("backList");
            // Relies on the adapter created by an earlier list reply, because it only notifies
            // that adapter.
            list1.addAll(backList);
            adapter.notifyDataSetChanged();
            if (!src.equals("4")) {
                GetListDataSize();
            }
        } else if (requestCode == 5) {
            // Request 5 is department selection. The returned id becomes the list filter, and the
            // list is requested again.
            departid = data.getStringExtra("id");
            getPeopleListHttp();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message closes the loading or saving dialog first. Code 200 carries a list reply,
        // 203 a save reply, and 404 a network failure.
        if(ispay){
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200: // 服务器返回结果
                    httpBackInfo(msg.obj.toString());
                    listView.onRefreshComplete();
                    break;
                case 404: // 网络无法连接
                    listView.onRefreshComplete();
                    // After a failed request, the empty view appears only if the last reply held
                    // no rows.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 203: // 保存结果
                    dropBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
