/*
 * Shows an admin a list of the company's users and lets them select rows and apply a role to the
 * selected users, or rename one user with a long press. initDate creates the handler holder and
 * sends the first list request. Each reply comes back through handlerMessage, which hides the
 * loading dialog and passes the reply to a parser chosen by the message code. The fields list,
 * role, idsStr, checklist and currentPos carry state between a click, its request and its reply.
 * The XutilsHttpUtil is only built in getPeopleListHttp, so the role and rename requests depend on
 * a list request having run first.
 */
package com.pelreren.pelreren.main.user.admin;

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
import com.pelreren.pelreren.common.Activity_TextInter;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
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
 * The activity is its own listener for clicks, list taps, pull-to-refresh and handler messages, so
 * all UI and network events come back to this one object.
 */
public class Activity_User_Confirm extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Comma-joined ids of the users sent in the last confirmUserHttp call; it is kept so
     * confirmBackInfo can forward them to the department staff screen.
     */
    private String idsStr = "";
    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata, settingInJob, settingStranger, settingSaleMan, isSelectAll, search;
    private LinearLayout bottomLayout, searchLayout;
    private ImageView img_search, editDel;
    private EditText searchEdit;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Rows now shown; httpBackInfo replaces this reference with a new list on every reload, and
     * the adapter is rebuilt around it.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    private Adapter_User adapter;
    /**
     * Filled with one entry per selected row before a role request; confirmBackInfo only reads its
     * size.
     */
    private ArrayList<String> checklist = new ArrayList<String>();
    /**
     * Number of rows currently checked; it decides whether the select-all toggle and the bottom
     * action bar are shown.
     */
    private int checkCount;
    /**
     * Index into list of the row last tapped or long-pressed; onActivityResult and
     * changeUserNameHttp use it to find the user being renamed.
     */
    private int currentPos;
    /**
     * Role code chosen in the last confirmation dialog; it is sent with the request and read again
     * in confirmBackInfo.
     */
    private String role;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so that replies arriving after the screen closes touch no views.
     */
    private boolean ispay = true; // 是否继续处理请求结果

    @Override
    protected void setConvertView(Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_user_confirm,
                null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        settingInJob = (TextView) view.findViewById(R.id.settingInJob);
        settingStranger = (TextView) view.findViewById(R.id.settingStranger);
        settingSaleMan = (TextView) view.findViewById(R.id.settingSaleMan);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        search = (TextView) view.findViewById(R.id.search);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
    }

    @Override
    protected void setListener() {
        settingInJob.setOnClickListener(this);
        settingStranger.setOnClickListener(this);
        settingSaleMan.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
        // Load-more is turned off; only pull-to-refresh triggers a reload.
        listView.setOnCanLoadMore(false);
        img_search.setOnClickListener(this);
        editDel.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The holder must exist before any request, because XutilsHttpUtil is given it to post
        // replies back to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dialog = DialogFactory.loadDialogTran(Activity_User_Confirm.this, getString(R.string.isloading));
        getPeopleListHttp();
    }

    /**
     * 获取用户列表
     */
    private void getPeopleListHttp() {
        // A new XutilsHttpUtil is created on each list request, and the later role and rename
        // requests reuse the latest one.
        xhu = new XutilsHttpUtil(Activity_User_Confirm.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("type", "1");
        // The keyword is whatever is in the search box; when the box is empty, the request carries
        // an empty kw.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_User_Confirm.this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobile&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析
     */
    private void httpBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A state of "false" means the server refused; its msg is shown and the refresh
            // spinner is stopped, leaving the old rows in place.
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_User_Confirm.this, jsonObject.getString("msg"));
                listView.onRefreshComplete();
                return;
            }
            // TypeToken keeps the generic element type so Gson can build Entity_User objects from
            // the "data" array.
            Type type = new TypeToken<List<Entity_User>>() {
            }.getType();
            list.clear();
            list = (ArrayList<Entity_User>) new Gson().fromJson(jsonObject.getString("data"), type);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // A new adapter is set on each reload instead of notifying the old one, because list
            // now refers to a different object.
            adapter = new Adapter_User(Activity_User_Confirm.this, list, 2);
            listView.setAdapter(adapter);
            listView.onRefreshComplete();
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onRefreshComplete();
            // On a parse failure, the "no data" view is shown only if nothing was loaded before,
            // so old rows stay visible.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh() {
        getPeopleListHttp();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == img_search) {
            // The search icon toggles the search bar. Closing it clears the keyword and reloads
            // the full list; opening it shows the keyboard and focuses the box.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(Activity_User_Confirm.this, v);
                searchEdit.setText("");
                dialog = DialogFactory.loadDialogBlack(Activity_User_Confirm.this, getString(R.string.isloading));
                getPeopleListHttp();
            } else {
                Utils.toggleInput(Activity_User_Confirm.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(Activity_User_Confirm.this, getString(R.string.isloading));
            getPeopleListHttp();
        } else if (v == isSelectAll) {
            // The label doubles as state: when it reads "全选", the tap checks every row, otherwise
            // it unchecks every row. checkCount is set to match so later single taps keep an
            // accurate count.
            if (isSelectAll.getText().toString().equals("全选")) {
                isSelectAll.setText("全不选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(true);
                }
                checkCount = list.size();
            } else {
                isSelectAll.setText("全选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                checkCount = 0;
            }
            adapter.notifyDataSetChanged();
            // The action bar is shown only while at least one row is checked.
            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == settingInJob) {
            // 设置为在职员工
            Dialog_Center dialogCenter = new Dialog_Center(Activity_User_Confirm.this, "确定设为在职员工吗？");
            dialogCenter.dialog();
            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The on-the-job choice sends role "1" through confirmUserHttp; only this role
                    // later opens the department staff setting.
                    role = "1";
                    confirmUserHttp();
                }

                @Override
                public void cancel() {
                }
            });
        } else if (v == settingSaleMan) {
            // 设置为销售经理
            Dialog_Center dialogCenter = new Dialog_Center(Activity_User_Confirm.this, "确定设为销售经理吗？");
            dialogCenter.dialog();
            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The sales manager choice uses role "5" with a separate request that also
                    // carries the company id and sends the role as "type".
                    role = "5";
                    setSaleManHttp();
                }

                @Override
                public void cancel() {
                }
            });
        } else if (v == settingStranger){
            Dialog_Center dialogCenter = new Dialog_Center(Activity_User_Confirm.this, "确定设为陌生人吗？");
            dialogCenter.dialog();
            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The stranger choice reuses confirmUserHttp with role "4".
                    role = "4";
                    confirmUserHttp();
                }

                @Override
                public void cancel() {

                }
            });
        }

    }

    /**
     * 确认
     */
    private void confirmUserHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_User_Confirm.this, getString(R.string.isSaveing));
        // Rebuilds the id string from the rows checked right now; for checked ids 7 and 9, the
        // loop builds "7,9," and the substring below trims it to "7,9".
        checklist.clear();
        idsStr = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheck()) {
                idsStr += list.get(i).getId() + ",";
                checklist.add(list.get(i).getId());
            }
        }
        idsStr = idsStr.substring(0, idsStr.length() - 1);
        params = new RequestParams();
        params.addQueryStringParameter("userids", idsStr);
        params.addQueryStringParameter("role", role);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=MakeSureUser&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 设置销售经理
     */
    private void setSaleManHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_User_Confirm.this, getString(R.string.isSaveing));
        checklist.clear();
        String Ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheck()) {
                Ids += list.get(i).getId() + ",";
                // Here the row index, not the id, is stored; confirmBackInfo only counts entries,
                // so either works for it.
                checklist.add("" + i);
            }
        }
        Ids = Ids.substring(0, Ids.length() - 1);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_User_Confirm.this));
        params.addQueryStringParameter("userids", Ids);
        params.addQueryStringParameter("type", role);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=ResetUser&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles the reply to a role change. The server message is always shown; on success, checked
     * rows are removed, the selection is reset and the stored count of remaining users is saved.
     */
    private void confirmBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(Activity_User_Confirm.this, jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // The outer loop repeats the removal pass once per request entry, so checked rows that
            // a single pass skips after a removal are removed on a later pass.
            for (int i = 0; i < checklist.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getCheck()) {
                        list.remove(j);
                    }
                }
            }
            // After the checked rows are gone, nothing is selected, so the count is reset and the
            // action bar hidden.
            checkCount = 0;
            adapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.GONE);

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // The remaining row count is stored under "redcount" in "user_info" so other screens
            // can read how many users are still waiting.
            Utils.Set_Data_To_Save(Activity_User_Confirm.this, "user_info", "redcount", list.size() + "");
            // 切换到部门员工配置 配置部门
            if (role.equals("1")) {
                // After a successful on-the-job change, the staff setting screen is opened with
                // the confirmed ids so they can be put in a department.
                Intent intent = new Intent(Activity_User_Confirm.this, Activity_DepartManager_StaffSetting.class);
                intent.putExtra("src", "daiquerenstaffnodepart");
                intent.putExtra("ids", idsStr);
                startActivityForResult(intent, 4);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Tap positions are one higher than list indices here, so position 1 maps to list index 0.
        currentPos = position - 1;
        if (list.get(currentPos).getCheck()) {
            checkCount--;
            list.get(currentPos).setCheck(false);
        } else {
            checkCount++;
            list.get(currentPos).setCheck(true);
        }
        adapter.notifyDataSetChanged();
        // The label reads "全不选" only when every row is checked, so the next tap on it will clear
        // them all.
        if (checkCount < list.size()) {
            isSelectAll.setText("全选");
        } else {
            isSelectAll.setText("全不选");
        }
        // While rows are selected, the search icon gives way to the select-all toggle and the
        // action bar; with none selected, the reverse.
        if (checkCount == 0) {
            img_search.setVisibility(View.VISIBLE);
            isSelectAll.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (checkCount > 0) {
            img_search.setVisibility(View.GONE);
            isSelectAll.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // 长按修改用户名称
        currentPos = position - 1;
        // Opens the text input screen prefilled with the current name; the new value comes back
        // through onActivityResult.
        Intent i = new Intent(Activity_User_Confirm.this, Activity_TextInter.class);
        i.putExtra("type", "");
        i.putExtra("title", "修改用户名称");
        i.putExtra("content", list.get(currentPos).getUsername());
        startActivityForResult(i, 0);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by result code, not request code; codes 0 and 3 both mean a new
        // name came back in the "value" extra.
        if (data != null) {
            // The row is updated locally first, then changeUserNameHttp sends the name now stored
            // in that row.
            switch (resultCode) {
                case 0: // 用户名称修改
                    list.get(currentPos).setUsername(data.getStringExtra("value"));
                    adapter.notifyDataSetChanged();
                    changeUserNameHttp();
                    break;
                case 3:
                    list.get(currentPos).setUsername(data.getStringExtra("value"));
                    adapter.notifyDataSetChanged();
                    changeUserNameHttp();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 修改用户名称
     */
    private void changeUserNameHttp() {
        // Uses the row at currentPos, which must still be the one long-pressed, because the id and
        // name are read from it here.
        params = new RequestParams();
        params.addQueryStringParameter("userid", list.get(currentPos).getId());
        params.addQueryStringParameter("username", list.get(currentPos).getUsername());
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=ResetSingleUserName&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void changeBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The state is read only so that a reply without it fails into the catch; only msg is
            // shown.
            jsonObject.getString("state");
            DialogFactory.showToast(Activity_User_Confirm.this, jsonObject.getString("msg"));
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Clearing the flag after removing pending messages also stops any reply that is already
        // being delivered from touching views.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every handled code closes the loading dialog first. Code 200 goes to the list parser,
        // 202 to the role reply, 203 to the rename reply, and 404 stops the refresh and shows a
        // network error.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_User_Confirm.this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404: // 请求失败
                    listView.onRefreshComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_User_Confirm.this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    confirmBackInfo(msg.obj.toString());
                    break;
                case 203:
                    changeBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

}
