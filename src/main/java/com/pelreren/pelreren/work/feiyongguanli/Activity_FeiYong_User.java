/*
 * Loads the expense types for the user whose id arrives in the extras and shows each one as a
 * checkable row. Rows start checked unless the server marks the type "0". The user toggles rows
 * and confirms. The checked ids are then sent back joined by commas. Replies come through the
 * HandlerUtils holder into handlerMessage: 200 rebuilds the rows, 202 handles the save, and 404
 * reports a network problem. After a successful save the joined names of the checked types are
 * returned with result code 3.
 */
package com.pelreren.pelreren.work.feiyongguanli;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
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
import com.pelreren.pelreren.entity.Entity_Work;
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
 * 选择某个用户可使用的费用类型
 */

public class Activity_FeiYong_User extends BaseActivity implements View.OnClickListener,
            AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{
    private LinearLayout addLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows bound to the adapter. Each row's check flag is the selection that save reads. It is
     * rebuilt from scratch on every successful load.
     */
    private ArrayList<Entity_Company> list = new ArrayList<>();
    /**
     * Parsed load reply, used only to build list.
     */
    private ArrayList<Entity_Work> list2 = new ArrayList<>();
    private ListView listView;
    private Adapter_Select_Depart adapter;
    private ImageView back;
    private TextView nodata,titleName,alertText,save;
    private RequestParams params;
    /**
     * Position of the last clicked or long-pressed row.
     */
    private int currentPos;
    private String name,userid;
    private Dialog dialog;

    private XutilsHttpUtil xhu = null;
    /**
     * Checked names joined by commas, filled in the save confirmation and returned as the result
     * data once the server accepts the save.
     */
    private String nameStr = "";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
     */
    private boolean ispay=true;

    @Override
    protected void setConvertView(Bundle savedInstanceState){
        view = inflater.inflate(R.layout.activity_select_depart, null);
    }

    @Override
    protected void findViewById(){
        back = (ImageView) findViewById(R.id.img_back);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        listView = (ListView) findViewById(R.id.listView);
        titleName = (TextView) findViewById(R.id.titleName);
        nodata = (TextView) findViewById(R.id.noData);
        alertText = (TextView) findViewById(R.id.alertText);
        save = (TextView) findViewById(R.id.save);
    }

    @Override
    protected void setListener(){
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        receiveValue();
        swipeRefreshInit();
    }

    /**
     * Without extras, userid stays null and the title, the add layout and the alert text keep
     * their layout state.
     */
    private void receiveValue(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userid = bundle.getString("id");
            name = bundle.getString("name");
            titleName.setText(name);
            addLayout.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh repeats the initial load. handlerMessage stops the spinner when any reply
     * arrives.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate(){
        // The holder must exist before xhu, which is given it to deliver replies back to
        // handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        //获取所有费用类型
        getSortListHttp();
    }

    /**
     * Each load sends the user id and the stored company id. handlerMessage passes what 200
     * replies to httpBackInfo.
     */
    private void getSortListHttp(){
        params = new RequestParams();
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_ExpensetypeByuserid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * A state of "false" shows the server message and leaves the current rows as they are.
     * Otherwise each Entity_Work becomes a row with the same id, its ftype as the name, and
     * checked unless isshiyong is "0". For example, isshiyong "1" gives a checked row. A new
     * adapter is set on every load. JSON errors are only printed.
     */
    private void httpBackInfo(String result){
        try{
            JSONObject object = new JSONObject(result);
            String re = object.getString("state");
            if (re.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            Type listtype = new TypeToken<List<Entity_Work>>() {}.getType();
            list2.clear();
            list.clear();
            // The save button shows only once a reply has been accepted.
            save.setVisibility(View.VISIBLE);
            list2 = new Gson().fromJson(object.getString("data"), listtype);
            for (int i = 0; i < list2.size(); i++) {
                Entity_Company csc = new Entity_Company();
                csc.setId(list2.get(i).getId());
                csc.setSname(list2.get(i).getFtype());
                if(list2.get(i).getIsshiyong().equals("0")){
                    csc.setCheck(false);
                }else{
                    csc.setCheck(true);
                }
                list.add(csc);
            }
            // An empty data array shows the no-data text instead of an empty list.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_Select_Depart(this, list);
            listView.setAdapter(adapter);
        }catch(JSONException e){
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v){
        if (v == back) {
            finish();
        }else if (v == save) {
            Dialog_Center dialog = new Dialog_Center(this, "确定要保存吗？");
            dialog.dialog();
            dialog.setOnAlertListener( new Dialog_Center.AlertListener() {
                @Override
                public void ok(){
                    // Example: rows (3, "A", checked), (7, "B", unchecked), (9, "C", checked)
                    // build ids "3,9," and nameStr "A,C," before trimming. If nothing is checked,
                    // ids stays empty and an empty typeids is sent.
                    String ids ="";
                    nameStr = "";
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).getCheck()){
                            ids += list.get(i).getId()+",";
                            nameStr += list.get(i).getSname()+",";
                        }
                    }
                    if (!Utils.isEmpty(ids)) {
                        // Each append adds a comma, so a non-empty ids always ends with one.
                        // Trimming one character from both strings removes the trailing separator.
                        if(ids.contains(",")) {
                            ids = ids.substring(0, ids.length() - 1);//去除最后一个,
                            nameStr = nameStr.substring(0, nameStr.length() - 1);
                        }
                    }
                    saveHttp(ids);
                }

                @Override
                public void cancel(){

                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        currentPos = position;
        if(list.get(currentPos).getCheck()){
            list.get(currentPos).setCheck(false);
        }else{
            list.get(currentPos).setCheck(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
        currentPos = position;
        return true;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Sends the company id, the user id and the joined ids. handlerMessage routes what 202 to
     * saveBackInfo.
     */
    private void saveHttp(String ids){
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("typeids", ids);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_ExpensetypeByuserid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * The server message is shown as a toast in both cases. Only a state other than "false"
     * returns nameStr and closes the screen.
     */
    private void saveBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String re = object.getString("state");
            DialogFactory.showToast(this, object.getString("msg"));
            if (re.equals("false")) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("data", nameStr);
            setResult(3, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg){
        if(ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;

                case 404:
                    // On a network failure, rows that are already loaded stay visible. The no-data
                    // text appears only when nothing has loaded yet.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;

                case 202:
                    //保存
                    saveBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

}
