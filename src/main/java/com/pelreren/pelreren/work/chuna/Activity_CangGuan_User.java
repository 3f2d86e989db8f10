/*
 * Shows a list of users fetched from a sign API (query type "16"), pre-checks the users whose ids
 * came in through the launching intent, and lets the user toggle checks and save the checked set
 * as head users through the Save_Library call. initDate creates the HandlerHolder, reads the
 * extras, shows a loading dialog and sends the list request; every reply comes back through
 * handlerMessage, which picks a parser by msg.what (200 list, 202 and 203 save replies, 404
 * network failure). list1 backs the adapter and is the one list that clicks, select-all and save
 * read and change, while checkCount follows how many of its rows are checked and decides the
 * select-all label and whether the bottom bar is shown. A successful save hands the comma-joined
 * ids and names back with result code 3 and closes the screen.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.work.feiyongguanli.Activity_PayMoney_User_Select;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ 类描述：仓库库管员页面
 */
public class Activity_CangGuan_User extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener,
        HandlerUtils.OnReceiveMessageListener {

    private ImageView back = null, img_search = null, editDel = null;
    private EditText searchEdit = null;
    private LinearLayout searchLayout = null;
    private TextView titleName, nodata, cancelSelect, isSelectAll, settingOutJob, setYeWu, setYeWuQZ, resetUser;
    private ImageView img_add;
    private RequestParams params;
    private String src;

    private String type;
    private String headusername;
    private XutilsHttpUtil xhu = null;
    private String departId = "";
    private String postId = "";
    private String levelId = "";

    /**
     * Either one id or several joined by commas; httpBackInfo checks rows against it by direct
     * comparison or through userids.
     */
    private String headuserid = "";//传过来选定值:xxx,xxx,xxx
    private String zz = "";
    private PullRefreshAndLoadMoreListView listView;  //可以上拉加载和刷新的ListView
    private Adapter_User adapter;

    private ArrayList<Entity_User> list = new ArrayList<>();//接口返回结果
    private ArrayList<Entity_User> list1 = new ArrayList<>();//加入adapter的list
    private LinearLayout bottomLayout;

    private Pop_Select_Staff popSelect;
    private ArrayList<Entity_User> checklistBox = new ArrayList<>();//缓存所有勾选人员
    private int currentPos;//list点击索引
    private int checkCount;//记录被选中的项
    private ArrayList<String> checklist = new ArrayList<String>();
    /**
     * Set only when headuserid holds a comma, and httpBackInfo reads it only under the same test,
     * so a single id never needs the array.
     */
    private String[] userids;
    private String name = "";
    private String id = "";
    private String ids = "";
    private String names = "";
    private String parentid = "";
    /**
     * Only ever set to 1 in this class, so each list reply clears list1 before adding the new
     * rows.
     */
    private int pagenext = 1;
    private Boolean flage = false;    //列表是否有改动
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone change no views.
     */
    private boolean ispay = true;
    private String ftype;


    /**
     * findViewById looks up every widget inside this inflated view, so it depends on the inflation
     * having been done first.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_onjob, null);

    }

    /**
     * Writes to settingOutJob, setYeWu and titleName, so the views must already be found; without
     * extras the ids and names keep their empty defaults.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headuserid = bundle.getString("headuserid");
            headusername = bundle.getString("headusername");
            parentid = bundle.getString("parentid");
            id = bundle.getString("id");
            name = bundle.getString("name");
            // Example: "12,34" becomes userids {"12","34"}, while "12" stays in headuserid and is
            // matched with equals.
            if (!Utils.isEmpty(headuserid) && headuserid.contains(",")) {
                userids = Utils.strToArray(headuserid, ",");
            }
            settingOutJob.setVisibility(View.GONE);
            setYeWu.setVisibility(View.GONE);
            titleName.setText("库管员");

        }
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = view.findViewById(R.id.listView);
        nodata = view.findViewById(R.id.noData);
        titleName = view.findViewById(R.id.titleName);
        isSelectAll = view.findViewById(R.id.isSelectAll);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        settingOutJob = view.findViewById(R.id.settingOutJob);
        setYeWu = view.findViewById(R.id.setYeWu);
        setYeWuQZ = view.findViewById(R.id.setYeWuQZ);
        resetUser = view.findViewById(R.id.resetUser);


        cancelSelect = view.findViewById(R.id.cancelSelect);
        searchLayout = view.findViewById(R.id.searchLayout);
        editDel = view.findViewById(R.id.searchDel);
        img_add = view.findViewById(R.id.img_add);
        img_search = view.findViewById(R.id.img_search);
        searchEdit = view.findViewById(R.id.searchEdit);
        // Before any list arrives only the add icon is offered; the save button is relabelled
        // "保存".
        img_add.setVisibility(View.VISIBLE);
        img_search.setVisibility(View.GONE);
        resetUser.setVisibility(View.GONE);
        setYeWuQZ.setText("保存");
    }

    @Override
    protected void setListener() {
        editDel.setOnClickListener(this);
        cancelSelect.setOnClickListener(this);
        setYeWuQZ.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_add.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
        // Load-more is off, so pull-to-refresh is the only way to reload, and it resets pagenext.
        listView.setOnCanLoadMore(false);

        // When staff are picked in the popup, the chosen department, position and level ids are
        // stored and the list is requested again.
        popSelect = new Pop_Select_Staff(Activity_CangGuan_User.this, handlerHolder);
        popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {

            @Override
            public void getId(String DepartmentId, String PositionId, String LevelId) {
                departId = DepartmentId;
                postId = PositionId;
                levelId = LevelId;
                getPeopleListHttp();
            }
        });
    }

    @Override
    protected void initDate() {
        // Must exist before XutilsHttpUtil is built below, because the replies are posted to this
        // holder.
        handlerHolder = new HandlerUtils.HandlerHolder(Activity_CangGuan_User.this);
        receiveValue();
        // Dismissed in handlerMessage when the reply, success or failure, arrives.
        dialog = DialogFactory.loadDialogTran(Activity_CangGuan_User.this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_CangGuan_User.this, handlerHolder);
        getPeopleListHttp();
    }

    /**
     * @ 方法描述：员工列表请求
     */
    private void getPeopleListHttp() {
        //参数
        params = new RequestParams();
        // The reply is parsed by httpBackInfo from the 200 branch of handlerMessage.
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_CangGuan_User.this));
        params.addQueryStringParameter("type", "16");
        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=GetUserNameMobile&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a reply of the form {state, msg, data}: a state of "false" shows msg in a toast;
     * otherwise the data array becomes list1, rows named in headuserid are checked, and a new
     * adapter is attached. getString throws when a key is absent, and that JSONException is only
     * printed, leaving the views as they were.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_CangGuan_User.this, jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_User>>() {
                }.getType();
                // Refreshing therefore drops both rows added through onActivityResult and checks
                // made by hand; only the headuserid matches are checked again.
                if (pagenext == 1) {
                    list1.clear();
                }
                list = new Gson().fromJson(jsonObject.getString("data"), type);
                // The no-data hint follows the size of this reply, not the size of list1.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                //勾选页面传过来之前已选定的人员
                list1.addAll(list);
                // Counted again from zero over all of list1. Example: headuserid "5,9" with rows
                // 5, 7 and 9 checks rows 5 and 9, so checkCount is 2, which is below 3, and the
                // label becomes "全选".
                checkCount = 0;
                for (int i = 0; i < list1.size(); i++) {
                    if (!Utils.isEmpty(headuserid) && headuserid.contains(",")) {
                        for (int j = 0; j < userids.length; j++) {
                            if (list1.get(i).getId().equals(userids[j])) {
                                list1.get(i).setCheck(true);
                            }
                        }
                    } else {
                        if (list1.get(i).getId().equals(headuserid)) {
                            list1.get(i).setCheck(true);
                        }
                    }
                    if (list1.get(i).getCheck()) {
                        checkCount++;
                    }
                }
                // A fresh adapter is built on every reply, so the notifyDataSetChanged calls
                // elsewhere act on the latest one.
                adapter = new Adapter_User(Activity_CangGuan_User.this, list1, 1);
                listView.setAdapter(adapter);
                adapter.setLongState();
                // The label reads "全不选" only when the counter reaches the row count.
                if (checkCount < list1.size()) {
                    isSelectAll.setText("全选");
                } else {
                    isSelectAll.setText("全不选");
                }
                img_add.setVisibility(View.GONE);
                img_search.setVisibility(View.GONE);
                isSelectAll.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Pull-to-refresh starts again from page 1 and rebuilds the list from the server.
     */
    @Override
    public void onRefresh() {
        pagenext = 1;
        getPeopleListHttp();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {

            finish();

        } else if (v == img_search) {

            // The search bar shows and hides in turn; the keyboard is hidden with it or brought up
            // for the edit box.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(Activity_CangGuan_User.this, v);
            } else {
                Utils.toggleInput(Activity_CangGuan_User.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == img_add) {
            // 选择要添加的用户，排除已在列表中的用户
            String userids = "";
            for (int i = 0; i < list1.size(); i++) {
                userids += list1.get(i).getId() + ",";
            }
            if (userids.contains(",")) {
                userids = userids.substring(0, userids.length() - 1);
            }
            Intent intent = new Intent(Activity_CangGuan_User.this, Activity_PayMoney_User_Select.class);
            intent.putExtra("src", "tiaoxiu");
            intent.putExtra("filteruserids", userids);
            // The picker's answer is handled in onActivityResult, which checks the result code 1
            // and not this request code.
            startActivityForResult(intent, 3);

        } else if (v == editDel) {

            searchEdit.setText("");

        } else if (v == cancelSelect) {
            // Leaves check mode: back comes back, select-all and the bottom bar hide, the counter
            // resets and every row is unchecked.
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

            // The label itself holds the state: "全选" means the next tap checks all rows and sets
            // checkCount to the row count. On an empty list that count is 0, so the bottom bar
            // stays hidden.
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

        } else if (v == setYeWuQZ) {
            // Nothing is sent until the confirm dialog's ok() runs; cancel() does nothing.
            final Dialog_Center dialog = new Dialog_Center(this, "确定要保存吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Example: A(id 1, checked), B(id 2), C(id 3, checked) give ids "1,3" and
                    // names "A,C". With nothing checked both stay "" and the save still goes out.
                    // checklistBox is appended to on each save and is not cleared here.
                    ids = "";
                    names = "";
                    for (int i = 0; i < list1.size(); i++) {
                        if (list1.get(i).getCheck()) {
                            ids += list1.get(i).getId() + ",";
                            names += list1.get(i).getUsername() + ",";
                            checklistBox.add(list1.get(i));
                        }
                    }
                    if (ids.contains(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                        names = names.substring(0, names.length() - 1);
                    }
                    flage = true;
                    addwarehouse(ids);
                }

                @Override
                public void cancel() {

                }
            });


        }
    }

    /**
     * @ 方法描述：保存费用类型人员请求
     */
    private void confirmUserHttp(String ids) {
        dialog = DialogFactory.loadDialogBlack(Activity_CangGuan_User.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_CangGuan_User.this, handlerHolder);
        //参数
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_CangGuan_User.this));
        params.addQueryStringParameter("userids", ids);
        params.addQueryStringParameter("typeid", ftype);
        params.addQueryStringParameter("usertype", "0");
        xhu.xutilsHttp_2("account=EXAMPLE_MOBILE_CLIENT&act=Save_Expensetypeusers&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success only the no-data hint and the redraw are updated from list1; the rows themselves
     * are left unchanged.
     */
    private void confirmBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showDialog(Activity_CangGuan_User.this, jsonObject.getString("msg"));
            } else {
                if (list1.size() != 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * @ 方法描述：保存仓库库管员请求
     */
    private void addwarehouse(String headUserId) {
        dialog = DialogFactory.loadDialogBlack(Activity_CangGuan_User.this, getString(R.string.isSaveing));
        //参数
        params = new RequestParams();
        xhu = new XutilsHttpUtil(Activity_CangGuan_User.this, handlerHolder);
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_CangGuan_User.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_CangGuan_User.this));
        params.addQueryStringParameter("headuserid", headUserId);
        params.addQueryStringParameter("parentid", parentid);
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("id", id);
        xhu.xutilsHttp_3("account=EXAMPLE_MOBILE_CLIENT&act=Save_Library&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * msg is shown in a toast whatever the state; only a state other than "false" returns names
     * and ids with result code 3 and closes, so a failed save leaves the checks in place.
     */
    private void operateData(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(Activity_CangGuan_User.this, jsonObject.getString("msg"));
            if (state.equals("false")) {

            } else {
                Intent intent = new Intent();
                intent.putExtra("names", names);
                intent.putExtra("ids", ids);

                setResult(3, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {

        // Subtracts one from the position to index list1, matching one row the list view places
        // ahead of the data.
        currentPos = position - 1;
        // Outside check mode a tap opens the user's details, with isywy passed as "true" only when
        // the row's value equals "1".
        if (!adapter.isLongState) {
            Intent intent = new Intent(Activity_CangGuan_User.this, Activity_User_Data.class);
            LogUtils.e(list1.get(currentPos).getIsywy());
            if (list1.get(currentPos).getIsywy().equals("1")) {
                intent.putExtra("isywy", "true");
            } else {
                intent.putExtra("isywy", "false");
            }
            intent.putExtra("id", list1.get(currentPos).getId());
            intent.putExtra("name", list1.get(currentPos).getUsername());
            startActivityForResult(intent, 0);
        } else {  //长按选中

            // In check mode a tap flips the row and moves the counter by one. Example: 3 rows with
            // 2 checked; tapping the unchecked row makes 3, so the label becomes "全不选" and the bar
            // stays shown.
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

    /**
     * Returning true consumes the long press, so Android does not also deliver a click for it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView,
                                   int position, long rowId) {
        currentPos = position - 1;
        // Already in check mode, so a long press only redraws the list.
        if (adapter.isLongState) {
            return true;
        } else {

            // Enters check mode: back gives way to cancel, and the pressed row is checked and
            // counted.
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
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Pending messages are dropped and ispay is cleared, so replies that still arrive do nothing;
     * xhu is then told to finish its HTTP work.
     */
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, so any screen returning 1 with a "backList" extra appends
        // its users to list1.
        switch (resultCode) {
            case 1:
                // 选人页面返回的人员加入列表
                if (data != null) {
                    ArrayList<Entity_User> backList = (ArrayList<Entity_User>) data.getSerializableExtra("backList");
                    // The new rows are added to the end of list1 and flage is set, so the back key
                    // reports the changed list.
                    if (backList.size() != 0) {
                        list1.addAll(backList);//添加到列表中
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        String names = "";
                        for (int i = 0; i < backList.size(); i++) {
                            names += backList.get(i).getId() + ",";
                        }
                        if (names.contains(",")) {
                            names = names.substring(0, names.length() - 1);
                        }
                        flage = true;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When src is empty or not "1", back just closes without setting a result. Otherwise it
        // returns 2 with every row's username joined by commas if the list changed, else 1; the
        // key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (Utils.isEmpty(src) || !src.equals("1")) {
                finish();
            } else {
                if (flage) {
                    String user_name = "";
                    for (int i = 0; i < list1.size(); i++) {
                        user_name += list1.get(i).getUsername() + ",";
                    }
                    if (user_name.contains(",")) {
                        user_name = user_name.substring(0, user_name.length() - 1);
                    }
                    Intent backintent = new Intent();
                    backintent.putExtra("data", user_name);
                    setResult(2, backintent);
                    finish();
                } else {
                    Intent backintent = new Intent();
                    setResult(1, backintent);
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply closes the current loading dialog first, then the code selects a parser.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_CangGuan_User.this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    listView.onRefreshComplete();
                    break;
                // On failure the refresh indicator stops, and the no-data hint appears only if the
                // last parsed reply was empty.
                case 404:
                    listView.onRefreshComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_CangGuan_User.this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    confirmBackInfo(msg.obj.toString());
                    break;
                case 203:
                    operateData(msg.obj.toString());
                    break;
            }
        }
    }
}
