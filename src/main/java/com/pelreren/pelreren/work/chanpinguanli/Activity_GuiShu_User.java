/*
 * Loads a company's staff list from a remote API, marks the people whose ids the caller passed in
 * as already chosen, and lets the user change those checks before returning the chosen ids and
 * names with result code 3. initDate calls receiveValue first, then getPeopleListHttp. The reply
 * is posted to handlerHolder, and handlerMessage routes it by msg.what to a parser such as
 * httpBackInfo, which rebuilds list1 and the adapter. list1 is the shared list behind the adapter,
 * and checkCount tracks how many of its entries are checked; comparing the two picks the
 * select-all label. xhu is built with handlerHolder, so setListener must run before initDate.
 */
package com.pelreren.pelreren.work.chanpinguanli;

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

public class Activity_GuiShu_User extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back; //返回
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private Adapter_User adapter;
    private TextView titleName, isSelectAll, settingOutJob, setYeWu;
    private TextView setYeWuQZ, resetUser, cancelSelect;
    private ImageView img_add, img_search;
    private LinearLayout bottomLayout;
    /**
     * Stored and never read in this class.
     */
    private String src;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private String departId = "";
    private String postId = "";
    private String levelId = "";
    private String headuserid = "";
    private String headusername;
    private String type, zz = "";
    /**
     * Holds only the most recently parsed page; handlerMessage's failure branch also tests it to
     * decide whether to show the empty-data text.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>(); //网络获取的数据
    /**
     * The list the adapter shows: every selection change, the save step and onActivityResult work
     * on these same Entity_User objects.
     */
    private ArrayList<Entity_User> list1 = new ArrayList<Entity_User>(); //动态的数据
    /**
     * Number of checked entries in list1, kept in step by every toggle; when it reaches
     * list1.size() the select-all button reads "全不选".
     */
    private int checkCount;
    /**
     * Filled only when headuserid contains a comma; a single id is instead matched directly
     * against headuserid in httpBackInfo.
     */
    private String[] userids;
    /**
     * Index into list1, which is the ListView position minus one.
     */
    private int currentPos;
    private ArrayList<Entity_User> checklistBox = new ArrayList<Entity_User>();
    private ArrayList<String> checklist = new ArrayList<String>();
    /**
     * ids and names are built by appending, so their current text is what the save step and
     * operateData both return to the caller.
     */
    private String ids = "";
    private String names = "";
    private Pop_Select_Staff popSelect; //筛选pop
    /**
     * Only ever 1 in this class, so each load clears list1 before refilling it.
     */
    private int pagenext = 1;
    private Boolean flage = false;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView editDel;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set false in onDestroy so that replies arriving after destruction are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private String ftype;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_onjob, null);
    }


    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        settingOutJob = (TextView) view.findViewById(R.id.settingOutJob);
        setYeWu = (TextView) view.findViewById(R.id.setYeWu);
        setYeWuQZ = (TextView) view.findViewById(R.id.setYeWuQZ);
        resetUser = (TextView) view.findViewById(R.id.resetUser);
        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        // Sets the header for browsing: add is shown, search is hidden, and the bottom button is
        // relabelled as the save action.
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
        // Only pull-to-refresh is enabled; paging by scrolling is turned off.
        listView.setOnCanLoadMore(false);
        // 创建 handler
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        popSelect = new Pop_Select_Staff(Activity_GuiShu_User.this, handlerHolder);
        // The filter pop-up reports its three chosen ids here; they are stored in fields and the
        // list is fetched again.
        popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {

            @Override
            public void getId(String departid, String postid, String levelid) {
                departId = departid;
                postId = postid;
                levelId = levelid;
                getPeopleListHttp();
            }
        });

    }

    @Override
    protected void initDate() {
        // Must come before getPeopleListHttp, because the type extra it reads picks the request
        // parameter as well as the title.
        receiveValue();
        // This loading dialog is dismissed by handlerMessage whenever any reply arrives.
        dialog = DialogFactory.loadDialogTran(Activity_GuiShu_User.this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_GuiShu_User.this, handlerHolder);
        getPeopleListHttp();
    }

    /**
     * 接收传递过来的值
     */
    private void receiveValue() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // May be one id or a comma-joined list; for example "5,9" is split into userids
            // {"5","9"}.
            headuserid = bundle.getString("headuserid");
            headusername = bundle.getString("headusername");
            type = bundle.getString("type");//1：车间主任
            if (type.equals("1")) {
                titleName.setText("车间主任");
            } else {
                titleName.setText("发货管理");
            }
            if (!Utils.isEmpty(headuserid)) {
                if (headuserid.contains(",")) {
                    userids = Utils.strToArray(headuserid, ",");
                }
            }
            //在职设置,业务设置不可见
            settingOutJob.setVisibility(View.GONE);
            setYeWu.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：获取部门下所有人员
     */
    private void getPeopleListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_GuiShu_User.this));
        if (type.equals("1")) {
            // The value sent is chosen only by whether the type extra is "1".
            params.addQueryStringParameter("type", "17");
        } else {
            params.addQueryStringParameter("type", "18");
        }
        // Runs asynchronously; the reply comes back through handlerHolder to handlerMessage.
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=GetUserNameMobile&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 功能：获取人员列表的解析数据
     * 1.数据有可能为多个值（人员），所以使用集合
     * 2.注意数据是否有id
     */
    private void httpBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String state = jsonObject.getString("state");
            // A state of "false" means the server refused the request, and its msg text is shown
            // as a toast; the list is left as it was.
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_GuiShu_User.this, jsonObject.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_User>>() {
                }.getType();
                if (pagenext == 1) {
                    list1.clear();
                }
                // Gson turns the data array into Entity_User objects using the generic list type
                // built above.
                list = (ArrayList<Entity_User>) new Gson().fromJson(jsonObject.getString("data"), listType);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                list1.addAll(list);
                // Counts from zero, marking preselected users while counting. For example,
                // headuserid "5,9" with list1 ids 3, 5 and 9 checks 5 and 9, so checkCount is 2
                // and the label stays "全选" because 2 < 3.
                checkCount = 0;
                for (int i = 0; i < list1.size(); i++) {
                    if (!Utils.isEmpty(headuserid) && headuserid.contains(",")) {
                        for (int j = 0; j < userids.length; j++) {
                            if (list1.get(i).getId().equals(userids[j])) {
                                list1.get(i).setCheck(true);
                            }
                        }
                    } else if (list1.get(i).getId().equals(headuserid)) {
                        list1.get(i).setCheck(true);
                    }
                    if (list1.get(i).getCheck()) {
                        checkCount++;
                    }
                }
                // A new adapter is bound to list1 on each load; setLongState is also called from
                // cancelSelect and onItemLongClick, and the isLongState flag decides whether a tap
                // toggles a check or opens the user details.
                adapter = new Adapter_User(Activity_GuiShu_User.this, list1, 1);
                listView.setAdapter(adapter);
                adapter.setLongState();
                if (checkCount < list1.size()) {
                    isSelectAll.setText("全选");
                } else {
                    isSelectAll.setText("全不选");
                }
                // Switches the header to selection layout: add and search are hidden, and the
                // select-all control and bottom bar are shown.
                img_add.setVisibility(View.GONE);
                img_search.setVisibility(View.GONE);
                isSelectAll.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; handlerMessage still ends the refresh spinner
            // afterwards.
            System.out.println(e.toString());
        }

    }

    @Override
    public void onRefresh() {
        // Returns to the first page so that httpBackInfo clears list1 before adding the new data.
        pagenext = 1;
        getPeopleListHttp();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == img_search) {
            // Toggles the search bar, hiding the keyboard when closing it and focusing the field
            // when opening it.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(Activity_GuiShu_User.this, v);
            } else {
                Utils.toggleInput(Activity_GuiShu_User.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == img_add) {
            // Joins the ids of everyone already listed, for example 3 and 5 become "3,5," and then
            // "3,5"; an empty list yields "" because no comma is present.
            String nameids = "";
            for (int i = 0; i < list1.size(); i++) {
                nameids = nameids + list1.get(i).getId() + ",";
            }
            if (nameids.contains(",")) {
                nameids = nameids.substring(0, nameids.length() - 1);
            }
            Intent intent = new Intent(Activity_GuiShu_User.this, Activity_PayMoney_User_Select.class);
            intent.putExtra("src", "tiaoxiu");
            intent.putExtra("filteruserids", nameids);
            // Request code 3; onActivityResult ignores the request code and only checks for result
            // code 1.
            startActivityForResult(intent, 3);
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == cancelSelect) {
            // Leaves selection mode: restores the back button, hides the select-all control,
            // unchecks every row and resets checkCount.
            back.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            img_add.setVisibility(View.VISIBLE);
            for (int i = 0; i < list1.size(); i++) {
                list1.get(i).setCheck(false);
            }
            adapter.setLongState();
        } else if (v == isSelectAll) {
            // The label text itself carries the state: "全选" means the next tap checks every row,
            // and the other text means it unchecks them.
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
            // The same objects in list1 were changed, so notifying the adapter is enough to redraw
            // them.
            adapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (v == setYeWuQZ) {
            // Becomes "1" as soon as one checked row is found; saving needs at least one checked
            // person.
            String flag = "0";
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).getCheck()) {
                    flag = "1";
                    break;
                }
            }
            if (flag.equals("1")) {
                Dialog_Center setYewu = new Dialog_Center(Activity_GuiShu_User.this, "确定要保存吗？");
                setYewu.dialog();
                setYewu.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        for (int i = 0; i < list1.size(); i++) {
                            if (list1.get(i).getCheck()) {
                                // Appends checked users in list order. For example, users 5 "A"
                                // and 9 "B" give ids "5,9" and names "A,B" once the trailing comma
                                // is cut.
                                ids = ids + list1.get(i).getId() + ",";
                                names = names + list1.get(i).getUsername() + ",";
                                checklistBox.add(list1.get(i));
                            }
                        }
                        if (ids.contains(",")) {
                            ids = ids.substring(0, ids.length() - 1);
                            names = names.substring(0, names.length() - 1);
                        }
                        flage = true;
                        Intent intent = new Intent();
                        intent.putExtra("names", names);
                        intent.putExtra("ids", ids);
                        // Result code 3 with the names and ids extras is what the caller receives,
                        // and the activity then closes.
                        setResult(3, intent);
                        finish();
                        return;
                    }

                    @Override
                    public void cancel() {

                    }
                });

            } else {
                // With nothing checked, a dialog asks the user to pick at least one person and the
                // screen stays open.
                DialogFactory.showDialog(Activity_GuiShu_User.this, "请至少选择一个人");
                return;
            }
        }
    }

    // ****************************确定****************************
    private void confirmUserHttp(String ids) {
        dialog = DialogFactory.loadDialogBlack(Activity_GuiShu_User.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_GuiShu_User.this, handlerHolder);
        params = new RequestParams();
        // Sends the company id, the given comma-joined user ids, ftype as typeid and a fixed
        // usertype of "0".
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_GuiShu_User.this));
        params.addQueryStringParameter("userids", ids);
        params.addQueryStringParameter("typeid", ftype);
        params.addQueryStringParameter("usertype", "0");
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Save_Expensetypeusers&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 功能：员工确定操作数据解析
     */
    private void confirmBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showDialog(Activity_GuiShu_User.this, jsonObject.getString("msg"));
                return;
            } else {
                // On success, only the empty-data text and the adapter are refreshed; list1 is not
                // changed here.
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
     * 功能：新增员工发货仓库
     */
    private void addwarehouse(String headuserids) {
        dialog = DialogFactory.loadDialogBlack(Activity_GuiShu_User.this, getString(R.string.isSaveing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(Activity_GuiShu_User.this, handlerHolder);
        // Sends the company, the logged-in user's id and the given head user ids.
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_GuiShu_User.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_GuiShu_User.this));
        params.addQueryStringParameter("headuserid", headuserids);
        xhu.xutilsHttp_3("account=YOUR_CLIENT_ACCOUNT&act=Save_Library&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 功能：员工确定操作数据解析
     */
    private void operateData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String state = jsonObject.getString("state");
            // The server's msg is shown for both outcomes; only a state other than "false" returns
            // the current ids and names with code 3 and closes.
            DialogFactory.showToast(Activity_GuiShu_User.this, jsonObject.getString("msg"));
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

    // ********************************list以及选择的相关属性
    // setting**************************************

    /**
     * ListView点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        // ListView positions count one extra row before the data, so one is subtracted to get the
        // list1 index.
        currentPos = position - 1;
        if (!adapter.isLongState) {
            Intent intent = new Intent(Activity_GuiShu_User.this, Activity_User_Data.class);
            LogUtils.e(list1.get(currentPos).getIsywy());
            // Outside selection mode, a tap opens the user details and passes the getIsywy flag
            // "1" as the string "true", or "false" otherwise.
            if (list1.get(currentPos).getIsywy().equals("1")) {
                intent.putExtra("isywy", "true");
            } else {
                intent.putExtra("isywy", "false");
            }
            intent.putExtra("id", list1.get(currentPos).getId());
            intent.putExtra("name", list1.get(currentPos).getUsername());
            startActivityForResult(intent, 0);
        } else {
            // Flips the tapped row's check and moves checkCount the same way, then recomputes the
            // select-all label from the new count.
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
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ListView长按前
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 获取当前长按的条目position
        currentPos = i - 1;
        // Once selection mode is on, a long press is consumed with no other effect.
        if (adapter.isLongState) {
            return true;
        }
        adapter.setLongState();
        back.setVisibility(View.GONE);
        cancelSelect.setVisibility(View.VISIBLE);
        // Starting selection mode also checks the long-pressed row and counts it.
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
        // 此处返回false则长按完成后会再次调用点击事件，返回true则只执行长按事件。
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and clears ispay so that late replies are ignored, then lets xhu
        // end its requests.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 接收点击确定时接收传递过来的未保存的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String newids = "";
        // Result code 1 carries a backList of users, which are appended to list1 and shown if the
        // adapter already exists.
        if (resultCode == 1 && data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<Entity_User> backlist = (ArrayList<Entity_User>) data.getSerializableExtra("backList");
            if (backlist.size() != 0) {
                list1.addAll(backlist);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                for (int i = 0; i < backlist.size(); i++) {
                    newids = newids + backlist.get(i).getId() + ",";
                }
                if (newids.contains(",")) {
                    newids = newids.substring(0, newids.length() - 1);
                }
                flage = true;
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply first dismisses the loading dialog, then is routed by msg.what.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_GuiShu_User.this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    // Ends the pull-to-refresh spinner after the list has been rebuilt.
                    listView.onRefreshComplete();
                    break;
                case 202:
                    confirmBackInfo(msg.obj.toString());
                    break;
                case 203:
                    operateData(msg.obj.toString());
                    break;
                case 404:
                    listView.onRefreshComplete();
                    // The empty-data text is shown only when the last parsed page was empty; list
                    // starts as an empty list, so a first load that fails shows it too.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_GuiShu_User.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
