/*
 * Shows a pull-to-refresh list of users fetched with type 4, the search-box keyword and the
 * company id. It lets the admin tick users one at a time or all at once. Ticked users can then be
 * set as in-job staff or deleted after a confirm dialog, and a long press opens a text-input
 * screen to rename one user. All requests go through the single xhu helper, whose replies reach
 * handlerMessage; the message code there picks the parser: 200 for the list, 202 for the batch
 * actions, 203 for rename, 404 for network failure. list, the check flags on its entries and
 * checkCount form the shared selection state, which every list reload rebuilds and resets.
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
 * 未添加人员列表
 */
public class Activity_User_Stranger extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,PullToRefreshListView.OnRefreshListener,HandlerUtils.OnReceiveMessageListener{
    private ImageView back;

    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private TextView search;
    private TextView settingInJob;
    private TextView delete;
    private TextView isSelectAll;
    private LinearLayout bottomLayout;
    private Adapter_User adapter;

    /**
     * Created once in initDate around handlerHolder, so the list, batch and rename requests all
     * report back through handlerMessage.
     */
    private XutilsHttpUtil xhu = null;//http请求

    /**
     * Backing data of the adapter. httpBackInfo replaces this reference with the Gson result
     * rather than refilling it, which is why the adapter is rebuilt there.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    /**
     * Index into list of the last tapped or long-pressed row. onActivityResult and
     * changeUserNameHttp read it back to find the user being renamed.
     */
    private int currentPos;
    /**
     * Number of entries whose check flag is true. onItemClick and select-all update it, it is
     * reset to 0 after each reload or batch reply, and it is compared with list.size() to choose
     * the select-all label.
     */
    private int checkCount;// 选中的数量

    private RequestParams params;
    /**
     * Filled by confirmUserHttp with row indexes and by deleteUserHttp with user ids;
     * confirmBackInfo only uses its size.
     */
    private ArrayList<String> checklist = new ArrayList<String>();


    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
     */
    private boolean ispay = true;

    private ImageView img_search,editDel;
    /**
     * renameUser and oldName let changeBackInfo restore the previous name when the server rejects
     * a rename.
     */
    private Entity_User renameUser;
    private String oldName;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_stranger, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        search = (TextView) view.findViewById(R.id.search);
        settingInJob = (TextView) view.findViewById(R.id.settingInJob);
        delete = (TextView) view.findViewById(R.id.delete);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);

        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchEdit= (EditText) view.findViewById(R.id.searchEdit);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
    }

    @Override
    protected void setListener() {
        settingInJob.setOnClickListener(this);
        delete.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
        // Load-more is off: each request fetches the whole list, and only pull-to-refresh is
        // offered.
        listView.setOnCanLoadMore(false);
        img_search.setOnClickListener(this);
        editDel.setOnClickListener(this);

    }

    @Override
    protected void initDate() {
        // The holder must exist before xhu, which takes it. The dialog is created before the first
        // request so handlerMessage has one to dismiss.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this,handlerHolder);

        getPeopleListHttp();
    }

    /**
     * Called from initDate, pull-to-refresh, the search button and closing the search bar. An
     * empty search box sends an empty kw.
     */
    private void getPeopleListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("type", "4");
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobile&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    private void httpBackInfo(String str) {
        try {
            JSONObject jo = new JSONObject(str);
            String state = jo.getString("state");
            // On a "false" state the old list stays on screen; only the server message is shown
            // and the refresh spinner stopped.
            if (state.equals("false")){
                DialogFactory.showToast(this, jo.getString("msg"));
                listView.onRefreshComplete();
                return;
            }
            Type type = new TypeToken<List<Entity_User>>() {}.getType();
            list.clear();
            // The Gson result becomes the new list object, so the old adapter no longer points at
            // it.
            list = (ArrayList<Entity_User>) new Gson().fromJson(jo.getString("data"), type);
            if (list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }else {
                nodata.setVisibility(View.GONE);
            }
            // New adapter bound to the new list, created in mode 2.
            adapter = new Adapter_User(this,list,2);
            listView.setAdapter(adapter);
            listView.onRefreshComplete();
            // A fresh list has no checked entries, so the count, the label and the selection-mode
            // controls go back to their idle state.
            checkCount = 0;
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            img_search.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);

        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onRefreshComplete();
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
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
        }else if (v == img_search){
            // Closing the search bar also clears the keyword and reloads the unfiltered list.
            // Opening it only shows the input and focuses it.
            if (searchLayout.getVisibility() == View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(this,v);
                searchEdit.setText("");
                // A new loading dialog is stored in dialog so that handlerMessage dismisses this
                // one when the reply arrives.
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getPeopleListHttp();

            }else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if (v == editDel){
            searchEdit.setText("");
        }else if (v == search){
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getPeopleListHttp();
        } else if (v == isSelectAll) {
            // The current label decides the direction. With 5 rows and label "全选", all 5 are
            // checked, checkCount becomes 5 and the label flips to "全不选"; the next tap unchecks
            // all and sets the count to 0.
            if (isSelectAll.getText().toString().equals("全选")) {
                isSelectAll.setText("全不选");
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setCheck(true);
                }
                checkCount = list.size();
            } else {
                isSelectAll.setText("全选");
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setCheck(false);
                }
                checkCount = 0;
            }
            adapter.notifyDataSetChanged();

            // The bottom bar holding the set-in-job and delete buttons is shown only while at
            // least one entry is checked.
            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }

        } else if (v == settingInJob) {
            // The request is sent only from ok(); cancel leaves the selection as it is.
            Dialog_Center d = new Dialog_Center(this, "确定设为在职员工吗？");
            d.dialog();
            d.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    confirmUserHttp();
                }

                @Override
                public void cancel() {

                }

            });
        } else if (v == delete) {
            Dialog_Center d = new Dialog_Center(this, "确定删除用户吗？");
            d.dialog();
            d.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    deleteUserHttp();
                }

                @Override
                public void cancel() {

                }

            });
        }
    }
    /**
     * Joins the ids of checked entries with commas and sends them with type 3. For example,
     * checked ids 7 and 9 build "7,9," and the trailing comma is cut, giving "7,9". The button
     * calling this is on the bottom bar, which is shown only while checkCount > 0.
     */
    private void confirmUserHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        checklist.clear();
        String ss = "";

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheck() == true) {
                ss = ss + list.get(i).getId()+ ",";
                checklist.add(i + "");
            }
        }
        // 去掉末尾的逗号
        String id = ss.substring(0, ss.length() - 1);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userids", id);
        params.addQueryStringParameter("type", "3");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=ResetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Same id joining as confirmUserHttp, but it records user ids in checklist and sends only
     * userids, with no company id or type.
     */
    private void deleteUserHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        checklist.clear();
        String ss = "";

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheck() == true) {
                ss = ss + list.get(i).getId()+ ",";
                checklist.add(list.get(i).getId());
            }
        }
        // 去掉末尾的逗号
        String id = ss.substring(0, ss.length() - 1);
        params = new RequestParams();
        params.addQueryStringParameter("userids", id);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=DeleteUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * Handles the reply for both set-in-job and delete. The server message is toasted whatever the
     * state. On success, checked entries are removed from list in place, with the scan repeated
     * once per checklist entry.
     */
    private void confirmBackInfo(String str) {
        try {
            JSONObject jo = new JSONObject(str);
            String state = jo.getString("state");
            DialogFactory.showToast(this, jo.getString("msg"));
            if (state.equals("false")){
                return;
            }

            for (int i = 0; i < checklist.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getCheck()) {
                        list.remove(j);
                    }
                }
            }
            // Removal works on the same list object the adapter holds, so notifying is enough and
            // no new adapter is needed.
            adapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.GONE);
            checkCount = 0;
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            img_search.setVisibility(View.VISIBLE);
            if (list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }else {
                nodata.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's position counts its refresh header, so the list index is one less:
        // tapping position 3 toggles list entry 2.
        currentPos = position-1;
        if (list.get(currentPos).getCheck()) {
            checkCount--;
            list.get(currentPos).setCheck(false);
        } else {
            checkCount++;
            list.get(currentPos).setCheck(true);
        }
        adapter.notifyDataSetChanged();

        // The label reads "全不选" only once every entry is checked. For example, 5 of 5 checked
        // flips it, and 4 of 5 keeps "全选".
        if (checkCount < list.size()) {
            isSelectAll.setText("全选");
        } else {
            isSelectAll.setText("全不选");
        }

        // Selection mode hides the search icon and shows select-all and the bottom bar; dropping
        // back to zero checked restores the idle layout.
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
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the row index for onActivityResult and opens the text screen with the current
        // name under request code 0. Returning true consumes the long press.
        currentPos = position-1;
        Intent intent = new Intent(this, Activity_TextInter.class);
        intent.putExtra("type", "");
        intent.putExtra("title", "修改用户名称");
        intent.putExtra("content", list.get(currentPos).getUsername());
        startActivityForResult(intent, 0);
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new name is applied locally before the request is sent. renameUser and oldName are
        // captured first so a failed reply can undo it.
        if (data != null && resultCode == 0) {
            renameUser = list.get(currentPos);
            oldName = renameUser.getUsername();
            list.get(currentPos).setUsername(data.getStringExtra("value"));
            adapter.notifyDataSetChanged();
            //调用接口
            changeUserNameHttp();

        }
    }
    private void changeUserNameHttp() {
        params = new RequestParams();
        // Reads both id and the just-edited name back from list at currentPos, so currentPos must
        // still point at the renamed row.
        params.addQueryStringParameter("userid", list.get(currentPos).getId());
        params.addQueryStringParameter("username", list.get(currentPos).getUsername());
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=ResetSingleUserName&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    private void changeBackInfo(String str) {
        try {
            JSONObject jo = new JSONObject(str);
            String state = jo.getString("state");
            DialogFactory.showToast(this, jo.getString("msg"));
            // Only a "false" state restores the old name. A JSON error keeps the local rename.
            if (state.equals("false") && renameUser != null) {
                renameUser.setUsername(oldName);
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages, marks the screen gone and lets xhu end its request.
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
        if (!ispay) {
            return;
        }
        // The loading dialog is dismissed before dispatch, so every reply code, including unknown
        // ones, closes it.
        DialogFactory.dialogDismiss(this, dialog);
        switch (msg.what) {
            case 200:// 请求成功
                httpBackInfo(msg.obj.toString());
                break;
            case 202:// 请求成功
                confirmBackInfo(msg.obj.toString());
                break;
            case 203:// 请求成功
                changeBackInfo(msg.obj.toString());
                break;
            case 404:
                // On network failure the spinner stops, and the empty-data text appears only if
                // there is nothing cached to show.
                listView.onRefreshComplete();
                if (list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;

            default:
                break;
        }
    }
}
