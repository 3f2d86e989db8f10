/*
 * Loads a paged list from a remote service when the screen starts, and handles the replies through
 * a message handler. initDate creates the handler holder, shows a loading dialog and builds the
 * HTTP helper around that holder, then requests page pagenext. handlerMessage dismisses the dialog
 * and routes each reply by its code: 200 goes to httpBackInfo, 202 goes to confirmBackInfo, and
 * 404 shows a network toast. The activity keeps shared state in pagenext, list, list1, checklist
 * and type, and the ispay flag stops handling once onDestroy has run.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_tuiku_select extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        HandlerUtils.OnReceiveMessageListener, PullToRefreshListView.OnRefreshListener{
    private ListView listView;
    private ImageView back;
    private TextView isSelectAll, titleName, settingOutJob, setYeWu,
            setYeWuQZ, resetUser, nodata, cancelSelect;
    private XutilsHttpUtil xhu = null;//网络请求工具
    private View ViewHead;
    private TextView name, text1, text2, text3, text4;
    private String departId = "",postId="",levelId="";
    private String src;
    /**
     * Holds the most recently parsed page; the 404 branch checks its size to decide whether to
     * show the empty-data view.
     */
    private ArrayList<Entity_TuiKu> list = new ArrayList();//保存网络返回列表
    /**
     * Entries that confirmBackInfo unchecks or removes; httpBackInfo clears it whenever page 1 is
     * loaded.
     */
    private ArrayList<Entity_TuiKu.Entity_Tuiku_detail> list1 = new ArrayList();
    private Adapter_User adapter;
    private int checkCount,currentPos;
    private String type;
    /**
     * Positions into list1 stored as strings; confirmBackInfo parses each one with
     * Integer.parseInt, so "3" refers to list1.get(3).
     */
    private ArrayList<String> checklist = new ArrayList<String>();
    private RequestParams params;
    /**
     * Page number sent as maxid; the value 1 marks a first page and makes httpBackInfo clear
     * list1.
     */
    private int pagenext = 1;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true until onDestroy; handlerMessage ignores every message once it is false.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Both the main view and the separate header view are inflated here because findViewById
        // reads widgets from each of them.
        view = inflater.inflate(R.layout.activity_list_see, null);//布局
        ViewHead = View.inflate(this, R.layout.adapter_storekeeper_list_new,
                null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        titleName = (TextView) view.findViewById(R.id.titleName);
        settingOutJob = (TextView) view.findViewById(R.id.settingOutJob);
        setYeWu = (TextView) view.findViewById(R.id.setYeWu);
        setYeWuQZ = (TextView) view.findViewById(R.id.setYeWuQZ);
        resetUser = (TextView) view.findViewById(R.id.resetUser);
        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);

        name = (TextView) ViewHead.findViewById(R.id.name);
        text1 = (TextView) ViewHead.findViewById(R.id.text1);
        text2 = (TextView) ViewHead.findViewById(R.id.text2);
        text3 = (TextView) ViewHead.findViewById(R.id.text3);
        text4 = (TextView) ViewHead.findViewById(R.id.text4);

    }

    @Override
    protected void setListener() {
        cancelSelect.setOnClickListener(this);
        settingOutJob.setOnClickListener(this);
        setYeWu.setOnClickListener(this);
        setYeWuQZ.setOnClickListener(this);
        resetUser.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initDate() {
        // Created before xhu because XutilsHttpUtil takes this holder and delivers replies to
        // handlerMessage through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        // Stored in the inherited dialog field so that handlerMessage can dismiss it when any
        // reply arrives.
        dialog = DialogFactory.loadDialogTran(this,getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getOrderListHttp();
    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
    }

    //获取列表信息
    private void getOrderListHttp() {
        // A new RequestParams is built for each request so that parameters from the ResetUser
        // request, such as userids, are not carried into this one.
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("kw", "");
        // Sends the page number as maxid and asks for 15 items per request through fcount.
        params.addQueryStringParameter("maxid", pagenext + "");
        params.addQueryStringParameter("fcount", 15 + "");
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=GetUserNameMobile&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //返回数据处理
    private void httpBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // Only the literal string "false" stops processing; if state is missing, getString
            // throws and the catch below handles it.
            if (json.getString("state").equals("false")) {
                return;
            }
            Type type = new TypeToken<List<Entity_TuiKu>>() {
            }.getType();
            // Resetting on page 1 keeps a refresh from mixing stale entries with new ones.
            if (pagenext == 1) {
                list1.clear();
            }
            // Replaces list with this page only, so for data "[]" the list is empty and the
            // empty-data view is shown.
            list = new Gson().fromJson(json.getString("data"), type);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Parse failures are only printed, and the current screen stays unchanged.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes httpBackInfo clear list1 before the new data is handled.
        this.pagenext = 1;
        getOrderListHttp();
    }


    @Override
    public void onClick(View v) {
        // Only the back button is acted on; the other clicks registered in setListener do nothing
        // here.
        if (v == back) {
            finish();
        }
    }

    private void confirmUserHttp() {
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        // Cleared before the request is sent; confirmBackInfo later reads it as positions into
        // list1.
        checklist.clear();
        String jobList = "";
        //去掉最后一个逗号
        jobList = jobList.substring(0, jobList.length() - 1);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userids", jobList);
        // confirmBackInfo branches on this same field, so it must keep its value until the 202
        // reply arrives: "1" unchecks entries and "2" removes checked ones.
        params.addQueryStringParameter("type", type);
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=ResetUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void confirmBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String state = json.getString("state");
            // The server message is shown as a toast whether or not state is "false".
            DialogFactory.showToast(this,json.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            //修改被选择用户的数据值
            if (type.equals("1")) {
                for (int i = 0; i < checklist.size(); i++) {
                    list1.get(Integer.parseInt(checklist.get(i))).setCheck(false);
                }
            } else if (type.equals("2")) {
                // Removes checked entries from list1, repeating the scan once for each element of
                // checklist.
                for (int i = 0; i < checklist.size(); i++) {
                    for (int j = 0; j < list1.size(); j++) {
                        if (list1.get(j).getCheck()) {
                            list1.remove(j);
                        }
                    }
                }
            }
            // Puts the screen back into non-selection mode: the back button is shown, the cancel
            // and select-all controls are hidden, and the selected count returns to zero.
            back.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            // Clears the check on every remaining entry, whatever type was used.
            for (int i = 0; i < list1.size(); i++) {
                list1.get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
            // Judged on list1 after the removals, so deleting the last entry shows the empty-data
            // view.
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
        // Shifts the position down by one, so list position 1 gives currentPos 0.
        currentPos = position-1;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on the handler.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);//销毁handler
        // Replies that the HTTP helper delivers after this point are dropped by handlerMessage.
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The dialog is dismissed for every code, including codes the switch does not handle.
            DialogFactory.dialogDismiss(this,dialog);
            switch (msg.what) {
                case 200://列表数据返回
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202://提交结果返回
                    confirmBackInfo(msg.obj.toString());
                    break;
                case 404://网络异常
                    // The empty-data view is shown only when no page has been loaded, so a list
                    // already on screen stays visible.
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

}
