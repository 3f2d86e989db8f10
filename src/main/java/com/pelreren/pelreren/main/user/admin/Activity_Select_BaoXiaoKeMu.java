/*
 * Shows a company's expense types in a pull-to-refresh list, lets the user tick any subset, and
 * saves the ticked type ids for the user ids passed in through the intent. initDate reads the
 * "ids" extra and starts the list request. XutilsHttpUtil replies arrive as messages on
 * handlerHolder, and handlerMessage routes them by code to httpBackInfo for the list or to
 * confirmBackInfo for the save. The row list, each row's check flag and checkCount are shared by
 * the item clicks, the select-all toggle and the save step. Saving reuses the XutilsHttpUtil
 * created by the list request, so a load must run first.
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work;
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

public class Activity_Select_BaoXiaoKeMu extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener, AdapterView.OnItemLongClickListener,
        PullToRefreshListView.OnRefreshListener {

    private PullRefreshAndLoadMoreListView listView;
    private TextView titleName;
    private ImageView back, img_search;
    private LinearLayout bottomLayout, searchLayout;
    private TextView settingInJob, settingStranger, nodata, isSelectAll, search, settingSaleMan;
    /**
     * checkCount is the number of rows whose check flag is set. Item clicks and select-all keep it
     * in step, and every successful reload resets it to 0.
     */
    private int checkCount, currentPos;
    private RequestParams params;
    /**
     * ids holds the user ids from the "ids" extra and is sent unchanged as userids. It stays empty
     * when the activity starts without extras. idsStr is rebuilt from the ticked rows on each
     * save.
     */
    private String idsStr = "", ids = "";
    private XutilsHttpUtil xhu = null;
    private Adapter_User adapter;
    /**
     * list holds the rows the adapter shows, rebuilt from list2 on each successful load.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    private ArrayList<Entity_Work> list2 = new ArrayList<Entity_Work>();
    private ArrayList<String> checklist = new ArrayList<String>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone are ignored.
     */
    private boolean ispay = true;
    private ImageView editDel;
    private EditText searchEdit;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_confirm, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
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
        // The search icon starts hidden and is shown again only when onItemClick finds that no row
        // is ticked.
        settingSaleMan.setVisibility(View.GONE);
        settingStranger.setVisibility(View.GONE);
        img_search.setVisibility(View.GONE);
        titleName.setText("允许报销科目");
    }

    @Override
    protected void setListener() {
        settingInJob.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
        // Load-more is off: the whole set comes in one request, and a refresh replaces it.
        listView.setOnCanLoadMore(false);
        img_search.setOnClickListener(this);
        editDel.setOnClickListener(this);
        // The settingInJob button is reused as the save trigger.
        settingInJob.setText("保存");
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle ex = this.getIntent().getExtras();
        if (ex != null) {
            ids = ex.getString("ids");
        }
        // This loading dialog is dismissed in handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        getPeopleListHttp();
    }

    // 获取报销科目
    private void getPeopleListHttp() {
        // A new XutilsHttpUtil is created on each load and bound to handlerHolder. confirmUserHttp
        // reuses the latest one.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ishide", "0");
        params.addQueryStringParameter("tousertype", "0");
        xhu.xutilsHttp("account=SAMPLE_MOBILE_CLIENT&act=Get_Expensetype&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 获取报销科目返回信息
    private void httpBackInfo(String jsonObject) {
        try {
            JSONObject obj = new JSONObject(jsonObject);
            // state is compared as the text "false". Any other value is treated as success.
            if (obj.getString("state").equals("false")) {
                listView.onRefreshComplete();
                DialogFactory.showToast(this, obj.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // The rows are new, so the tick count, select-all label and bottom bar go back to
                // their empty state.
                list.clear();
                checkCount = 0;
                isSelectAll.setText("全选");
                bottomLayout.setVisibility(View.GONE);
                // Each parsed Entity_Work becomes an Entity_User that carries its ftype as the
                // username and keeps the same id, so Adapter_User can render it.
                list2 = new Gson().fromJson(obj.getString("data"), type);
                for (int i = 0; i < list2.size(); i++) {
                    Entity_User en = new Entity_User();
                    en.setUsername(list2.get(i).getFtype());
                    en.setId(list2.get(i).getId());
                    list.add(en);
                }
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // A fresh adapter is set on each load instead of notifying the old one.
                adapter = new Adapter_User(this, list, 2);
                listView.setAdapter(adapter);
                listView.onRefreshComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onRefreshComplete();
            DialogFactory.showToast(this, "数据异常");
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same request and discards any ticks.
        getPeopleListHttp();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == img_search) {
            // The search icon toggles the search bar. Closing it also hides the keyboard, clears
            // the text and reloads the list.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(this, v);
                searchEdit.setText("");
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getPeopleListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            // The search button reloads the list through the same request as the initial load.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getPeopleListHttp();
        } else if (v == isSelectAll) {
            // The label text itself stores the toggle state: "全选" means the next tap ticks every
            // row, and "全不选" means it clears them all.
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
            // The bottom bar is shown only while at least one row is ticked.
            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == settingInJob) {
            // Saving needs confirmation. ok starts the request and cancel does nothing.
            Dialog_Center dialog_Center = new Dialog_Center(this, "确定要保存？");
            dialog_Center.dialog();
            dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    confirmUserHttp();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    // 保存所选报销科目
    private void confirmUserHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        checklist.clear();
        idsStr = "";
        // Ticked ids "3" and "7" build "3,7,", and the trim below turns it into "3,7". With
        // nothing ticked, idsStr stays empty and an empty typeid is sent.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheck()) {
                idsStr += list.get(i).getId() + ",";
                checklist.add(list.get(i).getId());
            }
        }
        // 去掉末尾逗号
        if (idsStr.length() > 0) {
            idsStr = idsStr.substring(0, idsStr.length() - 1);
        }
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userids", ids);
        params.addQueryStringParameter("typeid", idsStr);
        params.addQueryStringParameter("usertype", "0");
        // handlerMessage expects this reply under code 202, which sends it to confirmBackInfo.
        xhu.xutilsHttp_2("account=SAMPLE_MOBILE_CLIENT&act=Save_Expensetypeusers&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 保存报销科目返回信息
    private void confirmBackInfo(String jsonObject) {
        try {
            JSONObject obj = new JSONObject(jsonObject);
            String state = obj.getString("state");
            // The server message is toasted for both outcomes. Only a state other than "false"
            // returns result code 3 to the caller and closes the screen.
            DialogFactory.showToast(this, obj.getString("msg"));
            if (state.equals("false")) {
            } else {
                setResult(3, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存失败");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions run one ahead of list indices, so position 3 maps to list index 2. The
        // long-click handler uses the same mapping.
        currentPos = position - 1;
        if (list.get(currentPos).getCheck()) {
            checkCount--;
            list.get(currentPos).setCheck(false);
        } else {
            checkCount++;
            list.get(currentPos).setCheck(true);
        }
        adapter.notifyDataSetChanged();
        // The label switches to "全不选" only when every row is ticked.
        if (checkCount < list.size()) {
            isSelectAll.setText("全选");
        } else {
            isSelectAll.setText("全不选");
        }
        // With nothing ticked, the search icon comes back and the select-all label and bottom bar
        // hide. With any tick, the reverse happens.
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
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Returning true consumes the long press, so no item click follows it. Only the row index
        // is recorded.
        currentPos = position - 1;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped, ispay is cleared and the HTTP helper is told to finish, so
        // no reply touches views after destruction.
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
        if (ispay) {
            // The loading dialog is dismissed for every reply code, including ones the switch
            // ignores.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                // 404 is the network-failure case. nodata is shown only if nothing loaded earlier,
                // so rows already on screen stay visible.
                case 404:
                    listView.onRefreshComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                // 200 carries the expense-type list.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    confirmBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
