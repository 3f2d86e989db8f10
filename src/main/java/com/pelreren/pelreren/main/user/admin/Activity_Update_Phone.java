/*
 * Sends a new mobile number for a user, whose id is passed in by the caller, to the sign API and
 * reacts to the reply. Save checks that the number is non-empty and well formed, hides the
 * keyboard and sends the update. XutilsHttpUtil replies through handlerHolder, and handlerMessage
 * dismisses the dialog and routes 200 to httpBackInfo, 202 to newBackInfo and 404 to a
 * network-error toast. When the updated user is the logged-in one, saved login and last-sign data
 * are cleared, sign services and push are stopped, the login screen opens and the app exits.
 * Otherwise the new number goes back to the caller with result code 3.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.Activity_Login;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.main.sign.BaiDu_Service;
import com.pelreren.pelreren.main.sign.Receiver_StartService;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定新手机号
 */
public class Activity_Update_Phone extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, pwdDel;
    private Button save, btn_code;
    private CheckBox pwdSee;
    private LinearLayout passwordLayout;
    /**
     * userid and phone come from the intent extras. userid is sent with the update and compared
     * with the logged-in user id.
     */
    private String userid, phone;
    private EditText mobile, code, newPassword;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving afterwards are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_update_phone, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        mobile = (EditText) findViewById(R.id.mobile);
        save = (Button) findViewById(R.id.save);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // The empty check runs before the format check, so each case gets its own message.
            if (Utils.isEmpty(mobile.getText().toString())) {
                DialogFactory.showToast(Activity_Update_Phone.this, "请输入手机号码");
                return;
            }
            if (!Utils.isMobileNO(mobile.getText().toString())) {
                DialogFactory.showToast(Activity_Update_Phone.this, "请输入正确格式的手机号码");
                return;
            }
            Utils.hideInput(Activity_Update_Phone.this, v);
            saveNewHttp();
        }
    }

    //    获取验证码
    private void getCodeHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Update_Phone.this, "正在请求...");
        xhu = new XutilsHttpUtil(Activity_Update_Phone.this, handlerHolder);
        params = new RequestParams();
        // The code request sends only the mobile number; account and act travel in the query
        // prefix.
        params.addQueryStringParameter("mobile", mobile.getText().toString());
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetSmsCode&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // state is compared as the string "false"; any other value counts as success.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Update_Phone.this, json.getString("msg"));
                return;
            }
            // After a successful code request, the code field becomes editable by touch and the
            // mobile field is locked.
            code.setFocusableInTouchMode(true);
            mobile.setFocusable(false);
            mobile.setFocusableInTouchMode(false);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //    保存
    private void saveNewHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Update_Phone.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Update_Phone.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("mobile", mobile.getText().toString());
        // comid is the current company id from UserData, and userid is the one passed in by the
        // caller.
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Update_Phone.this));
        params.addQueryStringParameter("userid", userid);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=UpdateMobileBySmsCode&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void newBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Update_Phone.this, json.getString("msg"));
                return;
            }
            //修改的是当前登录用户自己的手机号则退出重新登录，否则返回新手机号
            if (userid.equals(UserData.UserId(Activity_Update_Phone.this))) {
                JPushInterface.stopPush(getApplicationContext());
                // Password and company id are wiped only when savepassword is not "1", so
                // remembered logins keep them.
                if (!Utils.Get_Data_From(Activity_Update_Phone.this, "user_info", "savepassword").equals("1")) {//不记住密码
                    Utils.Set_Data_To_Save(Activity_Update_Phone.this, "user_info", "password", "");//密码
                    Utils.Set_Data_To_Save(Activity_Update_Phone.this, "user_info", "companyid", "");//公司id
                }
                // isexit "1" marks the user as logged out, and the last sign-in or sign-out fields
                // are emptied.
                Utils.Set_Data_To_Save(Activity_Update_Phone.this, "user_info", "isexit", "1");//是否退出登录
                Utils.Set_Data_To_Save(Activity_Update_Phone.this, "user_info", "lastaddr", "");//上次签到或签退成功地址
                Utils.Set_Data_To_Save(Activity_Update_Phone.this, "user_info", "lastlat", "");//上次签到或签退成功lat
                Utils.Set_Data_To_Save(Activity_Update_Phone.this, "user_info", "lastlng", "");//上次签到或签退成功lng
                Utils.Set_Data_To_Save(Activity_Update_Phone.this, "user_info", "lasttype", "");//上次签到或签退成功类型
                Utils.Set_Data_To_Save(Activity_Update_Phone.this, "user_info", "lasttime", "");//上次签到或签退成功时间
                Utils.Set_Data_To_Save(Activity_Update_Phone.this, "sign_time", "signTime", "");//上次签到或签退成功时间
                //关闭自动签到相关服务
                if (Utils.isServiceRunning(Activity_Update_Phone.this,
                        "com.pelreren.pelreren.main.sign.Receiver_StartService")) {
                    // Each sign service is stopped only if Utils.isServiceRunning reports it as
                    // running.
                    stopService(new Intent(Activity_Update_Phone.this, Receiver_StartService.class));
                }
                if (Utils.isServiceRunning(Activity_Update_Phone.this, "com.pelreren.pelreren.main.sign.BaiDu_Service")) {
                    stopService(new Intent(Activity_Update_Phone.this, BaiDu_Service.class));
                }
                // The login screen is started before BaseApplication exits the running activities.
                startActivity(new Intent(Activity_Update_Phone.this, Activity_Login.class));
                BaseApplication.getInstance().exit();
            } else {
                Intent intent = new Intent();
                intent.putExtra("phone", mobile.getText().toString());
                // Another user's number changed: result code 3 returns the new number as "phone".
                setResult(3, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Pending handler messages are removed, further replies are ignored, and the HTTP
            // helper is told to finish.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 获得从上一个页面传入的内容
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            userid = bundle.getString("userid");
            phone = bundle.getString("phone");
            // The field is prefilled with the passed number and the cursor is placed at its end;
            // phone must be non-null whenever extras exist.
            mobile.setText(phone);
            mobile.requestFocus();//获取焦点
            mobile.setSelection(phone.length());
        }
    }

    @Override
    protected void initDate() {
        // handlerHolder must exist before any request, since XutilsHttpUtil is given it to post
        // replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }


    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog is dismissed for every reply code, including unhandled ones.
            DialogFactory.dialogDismiss(Activity_Update_Phone.this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    newBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Update_Phone.this,
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
