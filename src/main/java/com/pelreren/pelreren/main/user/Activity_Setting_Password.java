/*
 * Changes the signed-in user's password. Each of the two fields has a clear icon shown only while
 * the field has focus and a checkbox that switches between masked and plain text. Save checks that
 * both fields are filled and that the old password equals the locally stored one, then posts the
 * change. On success the stored password is cleared, an exit flag is stored, the login screen
 * opens and the application exits through BaseApplication.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.Activity_Login;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class Activity_Setting_Password extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,CompoundButton.OnCheckedChangeListener,HandlerUtils.OnReceiveMessageListener {
    /**
     * oldDel and newDel clear their fields and are visible only while that field has focus.
     */
    private ImageView back,oldDel,newDel;
    private Button save;
    private EditText oldPassword,newPassword;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Checked in handlerMessage and cleared in onDestroy so replies after destruction are ignored.
     */
    private boolean ispay=true;//判断是否正在运行，在handler里使用，
    private CheckBox pwdSeeOld,pwdSeeNew;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_setting_password, null);
    }

    @Override
    protected void findViewById() {
        back=(ImageView)findViewById(R.id.img_back);
        oldDel=(ImageView)findViewById(R.id.oldDel);
        newDel=(ImageView)findViewById(R.id.newDel);
        pwdSeeOld=(CheckBox)findViewById(R.id.pwdSeeOld);
        pwdSeeNew=(CheckBox)findViewById(R.id.pwdSeeNew);
        save=(Button)findViewById(R.id.save);
        oldPassword=(EditText)findViewById(R.id.oldPassword);
        newPassword=(EditText)findViewById(R.id.newPassword);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        oldPassword.setOnFocusChangeListener(this);
        newPassword.setOnFocusChangeListener(this);
        oldDel.setOnClickListener(this);
        newDel.setOnClickListener(this);
        pwdSeeOld.setOnCheckedChangeListener(this);
        pwdSeeNew.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView==pwdSeeOld){
            if(isChecked){//选中时显示明文
                // Changing the input type is followed by setSelection to move the cursor back to
                // the end; a 6-character entry gets position 6.
                oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }else{
                oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            oldPassword.setSelection(oldPassword.getText().toString().length());
        }else  if(buttonView==pwdSeeNew){
            if(isChecked){//选中时显示明文
                newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }else{
                newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            newPassword.setSelection(newPassword.getText().toString().length());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A field gaining focus shows its clear icon, and losing focus hides it again.
        if (hasFocus) {//得到焦点
            if (v == oldPassword) {
                oldDel.setVisibility(View.VISIBLE);
            } else if (v == newPassword) {
                newDel.setVisibility(View.VISIBLE);
            }
        } else {
            if (v == oldPassword) {
                oldDel.setVisibility(View.GONE);
            } else if (v == newPassword) {
                newDel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initDate() {
        // Only the handler is set up here; this screen sends no request until save.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
    }
    @Override
    public void onClick(View v) {
        if(v==back){
            finish();
        }else if(v==oldDel){
            oldPassword.setText("");
        }else if(v==newDel){
            newPassword.setText("");
        }else if(v==save){
            Utils.hideInput(this,v);
            // Checks run in order: old empty, new empty, then old not equal to the stored
            // user_info password. Emptiness uses trimmed text, but the comparison uses the text
            // exactly as typed.
            if(Utils.isEmpty(oldPassword.getText().toString().trim())){
                DialogFactory.showToast(this,"请输入原密码");
            }else if(Utils.isEmpty(newPassword.getText().toString().trim())){
                DialogFactory.showToast(this,"请输入新密码");
            }else  if(!oldPassword.getText().toString().equals(Utils.Get_Data_From(this,"user_info","password"))){
                DialogFactory.showToast(this,"原密码错误, 请确认");
            }
            else {
                savePasswordHttp();
            }
        }
    }

    /**
     * 保存密码
     */
    private void savePasswordHttp(){
        dialog= DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        xhu=new XutilsHttpUtil(this,handlerHolder);
        params=new RequestParams();
        // userid goes in the query string, while both passwords go in the request body, trimmed.
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addBodyParameter("oldpwd",oldPassword.getText().toString().trim());
        params.addBodyParameter("newpwd",newPassword.getText().toString().trim());
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=UpdatePwd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 返回信息
     * @param json
     */
    private void httpBackInfo(String json){
        try {
            JSONObject object = new JSONObject(json);
            String state=object.getString("state");
            // Only the exact state "false" shows the server msg and keeps the user on this screen.
            if(state.equals("false")){
                DialogFactory.showToast(this,object.getString("msg"));
                return;
            }
            // Clearing the stored password and setting isexit to "1" happen before the login
            // screen opens with src "password", after which exit() closes the application's
            // activities.
            Utils.Set_Data_To_Save(this,"user_info","password","");
            Utils.Set_Data_To_Save(this,"user_info","isexit","1");
            Intent it=new Intent(Activity_Setting_Password.this,Activity_Login.class);
            it.putExtra("src","password");
            startActivity(it);
            BaseApplication.getInstance().exit();
        } catch (JSONException e) {
            System.out.println(e.toString());
            // An unparseable reply shows a retry toast instead of failing silently.
            DialogFactory.showToast(this,"修改失败, 请重试");
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Removes pending messages, clears ispay and stops the request so a late reply has no
        // effect.
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // The dialog is dismissed for any code; only 200 and 404 get further handling.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200://请求成功
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
