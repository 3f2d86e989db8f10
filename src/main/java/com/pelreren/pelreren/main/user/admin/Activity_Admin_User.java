/*
 * An admin screen that shows per-category user counts for the current company and sends taps to
 * the matching list screens. On every onResume it sends a GetUserCount request through
 * XutilsHttpUtil, and the reply comes back through handlerHolder to handlerMessage, which hands a
 * 200 result to getCountInfo to parse it and fill the count labels. Tapping a category row opens
 * Activity_User_List with an ftype code, the add icon opens a one-entry menu dialog, and the
 * search icon opens Activity_User_AllJob. onDestroy clears queued messages, sets ispay to false
 * and finishes the HTTP helper.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Admin_User extends BaseActivity implements View.OnClickListener ,HandlerUtils.OnReceiveMessageListener{

    private ImageView back,img_add,imgSearch;
    private TextView save;


    private RelativeLayout confirmLayout,onJobLayout,outJobLayout,strangerLayout;
    private RelativeLayout onSalesManLayout,outSalesManLayout,inSalesManLayout;
    private TextView confirmCount,inJobCount,outJobCount,strangeCount;
    private TextView onSalesManCount,inSalesManCount,outSalesManCount;

    private Entity_User entity;
    /**
     * Rebuilt on each successful reply, with each entry holding a role name in role and its count
     * string in state.
     */
    private ArrayList<Entity_User> list=new ArrayList<Entity_User>();
    private RequestParams params;
    private XutilsHttpUtil xhu=null;

    private Dialog_List dialog_list;
    /**
     * Menu labels for the add-icon dialog; itemClick compares the chosen name against this same
     * literal, so changing one means changing both.
     */
    private String [] moreArray={"查看全部员工"};
    private ArrayList<Entity_Sign> listSelect=new ArrayList<Entity_Sign>();
    private Entity_Sign entity_sign;
    /**
     * Passed to each XutilsHttpUtil so that responses are delivered to handlerMessage; it must be
     * set before getCountHttp runs.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true until onDestroy and gates handlerMessage, so a reply arriving after destruction
     * does not touch the views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_setting_user,null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgSearch=(ImageView)view.findViewById(R.id.imgSearch);
        img_add=(ImageView)view.findViewById(R.id.img_add);
        confirmLayout=(RelativeLayout)view.findViewById(R.id.confirmLayout);
        onJobLayout=(RelativeLayout)view.findViewById(R.id.onJobLayout);
        outJobLayout=(RelativeLayout)view.findViewById(R.id.outJobLayout);
        strangerLayout=(RelativeLayout)view.findViewById(R.id.strangerLayout);
        onSalesManLayout=(RelativeLayout)view.findViewById(R.id.onSalesManLayout);
        outSalesManLayout=(RelativeLayout)view.findViewById(R.id.outSalesManLayout);
        inSalesManLayout=(RelativeLayout)view.findViewById(R.id.inSalesManLayout);

        save=(TextView)view.findViewById(R.id.save);
        inJobCount=(TextView)view.findViewById(R.id.inJobCount);
        outJobCount=(TextView)view.findViewById(R.id.outJobCount);
        confirmCount=(TextView)view.findViewById(R.id.confirmCount);
        strangeCount=(TextView)view.findViewById(R.id.strangeCount);
        onSalesManCount=(TextView)view.findViewById(R.id.onSalesManCount);
        inSalesManCount=(TextView)view.findViewById(R.id.inSalesManCount);
        outSalesManCount=(TextView)view.findViewById(R.id.outSalesManCount);
    }

    @Override
    protected void setListener() {

        back.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        onJobLayout.setOnClickListener(this);
        outJobLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        strangerLayout.setOnClickListener(this);
        onSalesManLayout.setOnClickListener(this);
        outSalesManLayout.setOnClickListener(this);
        inSalesManLayout.setOnClickListener(this);

        img_add.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        img_add.setOnClickListener(this);
        imgSearch.setOnClickListener(this);

        // The dialog is built once and reused; the listener matches on the item name, not the id.
        dialog_list=new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener(){
            @Override
            public void itemClick(String id, String name) {
                if(name.equals("查看全部员工")){
                    Intent intent=new Intent(Activity_Admin_User.this,Activity_User_AllJob.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
    }

    @Override
    public void onClick(View v) {

        if(v==back){//返回
            finish();
        }else if(v==save){
            // Both save and imgSearch open Activity_User_AllJob; only the search path adds the src
            // extra "3".
            startActivity(new Intent(this, Activity_User_AllJob.class));
        }else if(v==img_add){
            // Clearing first stops entries from piling up, so a second tap still shows one item
            // rather than two.
            listSelect.clear();
            for (int i = 0; i <moreArray.length ; i++) {
                entity_sign=new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        }else if(v==imgSearch){
            Intent intent=new Intent();
            intent.setClass(this,Activity_User_AllJob.class);
            intent.putExtra("src","3");
            startActivity(intent);
        }
        else if(v==confirmLayout){
            Intent intent = new Intent();
            intent.setClass(this,Activity_User_List.class);
            intent.putExtra("ftype","1");
            startActivity(intent);
        }else if(v==onJobLayout){
            Intent intent = new Intent(this,Activity_User_List.class);
            intent.putExtra("ftype","2");
            startActivity(intent);
        }else if(v==outJobLayout){
            Intent intent = new Intent(this,Activity_User_List.class);
            intent.putExtra("ftype","3");
            startActivity(intent);
        }else if(v==strangerLayout){
            Intent intent = new Intent(this,Activity_User_List.class);
            intent.putExtra("ftype","4");
            startActivity(intent);
        }else if(v==onSalesManLayout){
            Intent intent = new Intent(this,Activity_User_List.class);
            intent.putExtra("ftype","8");
            startActivity(intent);
        }else if(v==outSalesManLayout){
            Intent intent = new Intent(this,Activity_User_List.class);
            intent.putExtra("ftype","9");
            startActivity(intent);
        }else if(v==inSalesManLayout){
            Intent intent = new Intent(this,Activity_User_List.class);
            intent.putExtra("ftype","12");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the counts when the user comes back from a list
        // screen.
        getCountHttp();
    }

    private void getCountHttp(){
        // A new helper replaces the previous one on each call, so onDestroy finishes only the most
        // recent request.
        xhu=new XutilsHttpUtil(this, handlerHolder);
        params=new RequestParams();
        // The company id is the only query parameter; the action and account go in the first
        // argument's query string.
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=GetUserCount&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
    }
    private void getCountInfo(String result){
        JSONArray array=null;
        JSONObject obj;
        try {
            obj=new JSONObject(result);
            // A state of "false" leaves both the list and the labels as they were.
            if(obj.getString("state").equals("false")){

            }else{
            list.clear();
            // The data field is read as a string and parsed a second time as a JSON array.
            array=new JSONArray(obj.getString("data"));
            int lenght=array.length();
            for (int i = 0; i <lenght; i++) {
                entity=new Entity_User();
                JSONObject objItem=array.getJSONObject(i);
                entity.setRole(objItem.getString("role"));
                // The count string is stored in the entity's state field, which the label-filling
                // loop reads back.
                entity.setState(objItem.getString("count"));
                list.add(entity);
            }
            // Labels are only set after the whole array has parsed, so a JSONException partway
            // through leaves every label unchanged.
            if(list.size()>0){
                for (int j = 0; j <list.size(); j++) {
                    // Roles are matched by exact string and unmatched roles are ignored; only the
                    // pending label is hidden at zero, e.g. count "0" hides confirmCount while "3"
                    // shows it with 3.
                    if(list.get(j).getRole().equals("待确认员工")) {
                        confirmCount.setText(list.get(j).getState());
                        if(list.get(j).getState().equals("0")){
                            confirmCount.setVisibility(View.GONE);
                        }else{
                            confirmCount.setVisibility(View.VISIBLE);
                        }
                    }else if(list.get(j).getRole().equals("在职员工")){
                        inJobCount.setText(list.get(j).getState());
                    }else if(list.get(j).getRole().equals("陌生人")){
                        strangeCount.setText(list.get(j).getState());
                    }else if(list.get(j).getRole().equals("离职员工")){
                        outJobCount.setText(list.get(j).getState());
                    }else if(list.get(j).getRole().equals("在职业务员")){
                        onSalesManCount.setText(list.get(j).getState());
                    }else if(list.get(j).getRole().equals("全职业务员")){
                        inSalesManCount.setText(list.get(j).getState());
                    }else if(list.get(j).getRole().equals("离职业务员")){
                        outSalesManCount.setText(list.get(j).getState());
                    }
                }

            }
            }
        } catch (JSONException e) {
            // Parse errors are only printed, and the labels keep their previous values.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // A null token removes every pending callback and message for this holder.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu != null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            // The loading dialog is dismissed for any reply, but only a 200 status is parsed;
            // other codes leave the counts as they were.
            DialogFactory.dialogDismiss(this,dialog);
            if (msg.what == 200) {
                getCountInfo(msg.obj.toString());
            }
        }
    }
}
