/*
 * Lets the user pick one or more job entries for an employee and returns the choice to the caller.
 * The candidate list is built from two parallel string-array resources, ids and names. Entries
 * whose id is "0" are skipped, and entries listed in the comma-separated myid extra start out
 * checked. Taps toggle the checks, and the save button returns the checked ids and names joined by
 * commas. Long-pressing an entry opens Activity_JobManager_Add, whose result renames the entry,
 * reloads the list from the server, or is passed straight back to the caller. Network replies
 * reach handlerMessage through handlerHolder and are dispatched by message code, and currentPos,
 * set by clicks, is the shared index that the menu dialog, the delete and the result handling all
 * act on.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Select_Depart;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click, long-click and handler-message listener, so all UI events and
 * network replies run against this one instance and share its fields.
 */
public class Activity_JobManager extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private LinearLayout addLayout;
    private ListView listView;
    /**
     * Backing list for the adapter; initDate and the refresh listener fill it in place, but
     * httpBackInfo swaps in a new list object together with a new adapter, so no other code should
     * keep a reference to an older list.
     */
    private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>();
    private Adapter_Select_Depart adapter;
    private TextView titleName, nodata, alertText,save;
    /**
     * Scratch reference reused by the list-building loops; each row gets a fresh instance, so
     * after a build it only points at the last row added.
     */
    private Entity_Company entity_company = null;    //选择部门信息的实体类
    /**
     * Filled from intent extras in receiveValue; myid holds comma-separated ids to pre-check, and
     * parentid is sent with the list request and passed on to the add/edit screen.
     */
    private String parentid, parentname, myid;      //部门ID,部门名称
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
     */
    private boolean ispay = true;
    /**
     * Set by tap and long-press and read later by the menu dialog, deleteHttp, deleteBackInfo and
     * onActivityResult, so it must still point at the intended row when those run.
     */
    private int currentPos;        //点击或长按ListView的位置
    private SwipeRefreshLayout swipeRefreshLayout;        //下拉刷新
    /**
     * Loading dialog created only in deleteHttp; handlerMessage dismisses it on each reply it
     * handles.
     */
    private Dialog dialog;
    /**
     * myid split on commas; assigned only in initDate when myid is non-empty, and the save handler
     * reads it only under that same condition.
     */
    private String[] myids;
    /**
     * Parallel resource arrays: index i of stringArray is an id and index i of stringArray2 is its
     * display name, so the loops rely on both having the same length.
     */
    private String[] stringArray;
    private String[] stringArray2;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_select_depart, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        listView = (ListView) findViewById(R.id.listView);
        titleName = (TextView) findViewById(R.id.titleName);
        nodata = (TextView) findViewById(R.id.noData);
        alertText = (TextView) findViewById(R.id.alertText);
        save = (TextView) findViewById(R.id.save);
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        // handlerHolder is only created in receiveValue, and initDate hands it to XutilsHttpUtil,
        // so this must run before initDate for replies to reach handlerMessage.
        receiveValue();
        swipeRefreshInit();
    }

    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle b = getIntent().getExtras();
        // The add row is hidden only when extras are present; alertText ends up visible either way
        // because initDate shows it too.
        if (b != null) {
            parentid = b.getString("parentid");
            parentname = b.getString("parentname");
            myid = b.getString("myid");
            titleName.setText(parentname);
            addLayout.setVisibility(View.GONE);
            alertText.setVisibility(View.VISIBLE);
        }

    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(1);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh rebuilds the list from the resource arrays, not from the server, and
                // resets the checks to match myid, so any taps since the last build are discarded.
                // The inner loop re-splits myid on every pass, which gives the same ids as the
                // myids array built in initDate.
                if (!Utils.isEmpty(myid)) {
                    list.clear();
                    for (int i = 0; i < stringArray.length; i++) {
                        if (!stringArray[i].equals("0")) {
                            entity_company = new Entity_Company();
                            for (int j = 0; j < Utils.strToArray(myid, ",").length; j++) {
                                if (Utils.strToArray(myid, ",")[j].equals(stringArray[i])) {
                                    entity_company.setCheck(true);
                                    break;
                                }
                            }
                            entity_company.setId(stringArray[i]);
                            entity_company.setSname(stringArray2[i]);
                            list.add(entity_company);
                        }
                    }
                } else {
                    list.clear();
                    for (int i = 0; i < stringArray.length; i++) {
                        if (!stringArray[i].equals("0")) {
                            entity_company = new Entity_Company();
                            entity_company.setId(stringArray[i]);
                            entity_company.setSname(stringArray2[i]);
                            list.add(entity_company);
                        }
                    }
                }
                // The list was refilled in place, so notifying the adapter currently bound to it
                // is enough.
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        stringArray = getResources().getStringArray(R.array.zhinengid);//返回一个定义到xml中的数组资源。
        stringArray2 = getResources().getStringArray(R.array.zhinengname);//返回一个定义到xml中的数组资源。

        alertText.setVisibility(View.VISIBLE);
        save.setVisibility(View.VISIBLE);

        // Example: ids {"0","3","4","5"} with names in step and myid "5,3": the "0" entry is
        // dropped, and the list holds 3 (checked), 4 and 5 (checked).
        if (!Utils.isEmpty(myid)) {
            list.clear();
            myids = Utils.strToArray(myid, ",");
            for (int i = 0; i < stringArray.length; i++) {
                if (!stringArray[i].equals("0")) {
                    entity_company = new Entity_Company();
                    for (int j = 0; j < myids.length; j++) {
                        if (myids[j].equals(stringArray[i])) {
                            entity_company.setCheck(true);
                            break;
                        }
                    }
                    entity_company.setId(stringArray[i]);
                    entity_company.setSname(stringArray2[i]);
                    list.add(entity_company);
                }
            }
        } else {
            list.clear();
            for (int i = 0; i < stringArray.length; i++) {
                if (!stringArray[i].equals("0")) {
                    entity_company = new Entity_Company();
                    entity_company.setId(stringArray[i]);
                    entity_company.setSname(stringArray2[i]);
                    list.add(entity_company);
                }
            }
        }
        // nodata shows only when the arrays are empty or every id in them is "0".
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        // A new adapter is bound to the current list object each time a list is built here or in
        // httpBackInfo.
        adapter = new Adapter_Select_Depart(this, list);
        listView.setAdapter(adapter);
    }

    /**
     * 获取部门列表
     */
    private void getSortListHttp() {
        // handlerMessage passes code 200 replies to httpBackInfo; within this class the request is
        // only made from onActivityResult, when the edit screen returns no name.
        params = new RequestParams();
        params.addQueryStringParameter("parentid", parentid);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetPost&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 获取部门列表结果
     */
    private void httpBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The reply must be a JSON object with a "state" field; the string "false" shows the
            // server's msg and leaves the current list untouched.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Company>>() {
            }.getType();
            // Clearing empties the old list object, which the current adapter keeps showing until
            // the new adapter is set below; if reading "data" then fails, the catch block
            // refreshes that adapter over the emptied list.
            list.clear();
            save.setVisibility(View.VISIBLE);   //按钮显示

            // Replaces the list object itself, and the loop below checks every server entry whose
            // id appears in myid. Unlike initDate, no entry is skipped for an id of "0".
            list = new Gson().fromJson(jsonObject.getString("data"), listType);
            if (!Utils.isEmpty(myid)) {
                for (int i = 0; i < list.size(); i++) {     //服务器数据
                    for (int j = 0; j < Utils.strToArray(myid, ",").length; j++) {      //传进来数据
                        if (Utils.strToArray(myid, ",")[j].equals(list.get(i).getId())) {
                            list.get(i).setCheck(true);
                        }
                    }
                }
            }
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_Select_Depart(this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
            adapter.notifyDataSetChanged();
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == addLayout) {
            // Opens the add screen with empty id, name and head fields for a new entry; its result
            // comes back to onActivityResult.
            Intent i = new Intent(Activity_JobManager.this, Activity_JobManager_Add.class);
            i.putExtra("type", "job");
            i.putExtra("id", "");
            i.putExtra("name", "");
            i.putExtra("headerid", "");
            i.putExtra("headername", "");
            i.putExtra("parentid", parentid);
            i.putExtra("parentname", parentname);
            startActivityForResult(i, 0);
        } else if (v == save) {
            String id = "";
            String name = "";
            // With preselected ids, the result lists the old selections that are still checked
            // first, in myid order, and then the new checks in list order. Example: myid "5,3"
            // with list 3, 4 and 5 all checked gives id "5,3,4".
            if (!Utils.isEmpty(myid)) {

                for (int i = 0; i < myids.length; i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getId().equals(myids[i])) {
                            if (list.get(j).getCheck()) {
                                id += list.get(j).getId() + ",";
                                name += list.get(j).getSname() + ",";
                                break;
                            }
                        }
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    // isOld marks an entry already handled by the first loop, so it is not
                    // appended twice.
                    boolean isOld = false;  //新选择的
                    for (int j = 0; j < myids.length; j++) {
                        if (list.get(i).getId().equals(myids[j])) {
                            isOld = true;
                            break;
                        }
                    }

                    if (!isOld && list.get(i).getCheck()) {   //新选择的，选中了
                        id += list.get(i).getId() + ",";
                        name += list.get(i).getSname() + ",";
                    }
                }
            } else {

                // Without preselection, the checked entries are joined in list order.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCheck()) {
                        id += list.get(i).getId() + ",";
                        name += list.get(i).getSname() + ",";
                    }
                }
            }

            // Each appended id ends with a comma, so a comma means at least one entry and a
            // trailing comma to drop. Names get the same number of appends, so trimming both
            // together stays consistent. With nothing checked, both are returned as empty strings.
            if (id.contains(",")) {
                id = id.substring(0, id.length() - 1);
                name = name.substring(0, name.length() - 1);
            }
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            // Result code 1 carries the selection back to the caller.
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap only flips the check flag; nothing is returned until save.
        currentPos = position;  //第几个
        if (list.get(position).getCheck()) {
            list.get(position).setCheck(false);
        } else {
            list.get(position).setCheck(true);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Recording the position lets onActivityResult update this same row when the edit screen
        // returns.
        currentPos = position;  //第几个

        Intent i = new Intent(Activity_JobManager.this, Activity_JobManager_Add.class);
        i.putExtra("type", "job");
        i.putExtra("id", list.get(currentPos).getId());
        i.putExtra("name", list.get(currentPos).getSname());
        i.putExtra("parentid", parentid);
        i.putExtra("parentname", parentname);
        i.putExtra("headerid", list.get(currentPos).getHeaduserid());
        i.putExtra("headername", list.get(currentPos).getHeadusername());
        startActivityForResult(i, 0);
        return true;
    }

    /**
     * Shows the action menu for the entry at currentPos at 70% of the display width, e.g. a
     * 1080-pixel-wide display gives a 756-pixel dialog; the width is written to the window
     * attributes after show().
     */
    public void dialogInit() {
        DialogWindow dlg = new DialogWindow(Activity_JobManager.this);
        dlg.getWindow().setGravity(Gravity.CENTER_VERTICAL);   //此处可以设置dialog显示的位置
        dlg.show();
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = (int) (dm.widthPixels * 0.7); //宽高可设置具体大小
        dlg.getWindow().setAttributes(lp);
    }

    /**
     * Menu dialog whose buttons act on list.get(currentPos); as an inner class it reads the
     * activity's fields directly.
     */
    class DialogWindow extends AlertDialog implements View.OnClickListener {


        private TextView  addSort,deleteSort,changeSort,selectSort;

        public DialogWindow(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_select_depart);

            addSort = (TextView) findViewById(R.id.addSort);
            deleteSort = (TextView) findViewById(R.id.deleteSort);
            changeSort = (TextView) findViewById(R.id.changeSort);
            selectSort = (TextView) findViewById(R.id.selectSort);

            addSort.setOnClickListener(this);
            deleteSort.setOnClickListener(this);
            changeSort.setOnClickListener(this);
            selectSort.setOnClickListener(this);

            addSort.setVisibility(View.GONE);    //添加下级分类隐藏
            selectSort.setText("设为该员工岗位");
            changeSort.setText("编辑职能");
            // At root level (parentid "0"), delete is always hidden, and on the first row the edit
            // option is hidden too; below root, delete gets the label whose text onClick checks
            // before deleting.
            if (parentid.equals("0")) {                //根级
                if (currentPos == 0) {
                    addSort.setVisibility(View.GONE);       //添加下级分类
                    deleteSort.setVisibility(View.GONE);    //删除当前分类
                    changeSort.setVisibility(View.GONE);    //修改当前分类
                }
                deleteSort.setVisibility(View.GONE);       //根级岗位不能删除
            } else {                                    //下级
                deleteSort.setText("删除职能");
            }
        }


        @Override
        public void onClick(View v) {
            if (v == selectSort) {
                // Returns this single entry as the screen's result, apart from the checkbox
                // selection.
                Intent intent = new Intent();
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getSname());
                setResult(1, intent);
                finish();
            } else if (v == addSort) {   //添加下级岗位
                Intent i = new Intent(Activity_JobManager.this, Activity_JobManager_Add.class);
                i.putExtra("type", "job");
                i.putExtra("id", "");   //添加岗位为空
                i.putExtra("name", "");
                i.putExtra("parentid", list.get(currentPos).getId());
                i.putExtra("parentname", list.get(currentPos).getSname());
                i.putExtra("headerid", "");
                i.putExtra("headername", "");
                startActivityForResult(i, 0);
            } else if (v == changeSort) {    //更改当前岗位
                Intent i = new Intent(Activity_JobManager.this, Activity_JobManager_Add.class);
                i.putExtra("type", "job");
                i.putExtra("id", list.get(currentPos).getId());
                i.putExtra("name", list.get(currentPos).getSname());
                i.putExtra("parentid", parentid);
                i.putExtra("parentname", parentname);
                i.putExtra("headerid", list.get(currentPos).getHeaduserid());
                i.putExtra("headername", list.get(currentPos).getHeadusername());

                startActivityForResult(i, 0);
            } else if (v == deleteSort && deleteSort.getText().toString().contains("删除")) {  //删除该岗位  或者 删除职能
                Dialog_Center dialog_center = new Dialog_Center(Activity_JobManager.this, "确定删除吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        deleteHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            // Every click closes the menu, including the one that opens the confirm dialog.
            dismiss();
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // While ispay is true, each reply dismisses the loading dialog and stops the refresh
        // spinner before dispatch; codes other than 200, 202 and 404 do nothing further.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    String data = msg.obj.toString();
                    httpBackInfo(data);
                    break;
                case 202:   //删除
                    String deleteData = msg.obj.toString();
                    deleteBackInfo(deleteData);
                    break;
                case 404:
                    // On a failed request, nodata appears only if nothing is listed, so an
                    // existing list stays visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void deleteHttp() {
        // handlerMessage treats code 202 as the delete reply, and deleteBackInfo removes the row
        // at currentPos, so currentPos must still point at this entry when the reply arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_JobManager.this, getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=DeletePost&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String state = jsonObject.getString("state");
            // The server's msg is shown on both success and failure.
            DialogFactory.showToast(Activity_JobManager.this, jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            // When the last entry is removed, the screen closes with result 1 and a "child" extra
            // of "0", the same shape that onActivityResult treats as a child count of zero.
            if (list.size() == 0) {
                Intent intent = new Intent();
                intent.putExtra("child", "0");
                setResult(1, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode and the extras decide the outcome; requestCode is not checked, and a
        // null data intent is ignored.
        if (data != null) {
            switch (resultCode) {
                // Result 0: a returned name renames the row at currentPos in place, and no name
                // triggers a server reload through getSortListHttp.
                case 0:
                    if (data.getStringExtra("name") != null) {
                        list.get(currentPos).setSname(data.getStringExtra("name"));
                        adapter.notifyDataSetChanged();
                    } else {
                        getSortListHttp();
                    }
                    break;
                // Result 1: a "child" extra resets that row's child count to "0"; otherwise the
                // returned id and name are forwarded as this screen's own result and the screen
                // closes.
                case 1:
                    if (data.getStringExtra("child") != null) {
                        list.get(currentPos).setChildcount("0");
                        adapter.notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("id", data.getStringExtra("id"));
                        intent.putExtra("name", data.getStringExtra("name"));
                        setResult(1, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages, blocks later ones through ispay, and then calls
        // httpFinish on the HTTP helper.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
