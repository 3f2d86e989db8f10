/*
 * Acts as the launch screen: it shows a loading image and, on first launch, a privacy dialog whose
 * two linked titles open an agreement page, while agreeing or any later launch leads to the
 * runtime permission request. Once permissions are granted, or below Android 6.0, a 1.5-second
 * delay on the shared handler holder precedes either a jump to the login screen or an automatic
 * login built from the stored mobile and password. handlerMessage treats what 200 as a reply body,
 * 404 as a network failure and 20 as the delayed start signal, and httpBackInfo turns the reply
 * into the main screen, the login screen or an app exit.
 */
package com.pelreren.pelreren;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.main.user.Activity_XieYi_Web;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.SharedPreferencesHelper;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnReceiveMessageListener lets the HandlerHolder built in initDate deliver both the
 * delayed start signal and the HTTP results to handlerMessage.
 */
public class Activity_Splash extends BaseActivity implements HandlerUtils.OnReceiveMessageListener {

    /**
     * Built in initDate with handlerHolder, so the results of its requests come back through
     * handlerMessage rather than a callback.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ImageView img;
    /**
     * Read from the "user_info" store in initDate; only when both are empty is the saved account
     * treated as absent.
     */
    private String userAccount,password;
    /**
     * Assigned right after each delayed start is posted and before it runs, so httpBackInfo can
     * store the login data through it.
     */
    private UserData classData;
    /**
     * Requested together as one batch; the denial handler matches these names by substring.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Shared by the delayed start runnables, the HTTP helper and onDestroy, which clears
     * everything queued on it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * True from construction until onDestroy; handlerMessage ignores every message once it is
     * false.
     */
    private boolean ispay;

    public Activity_Splash() {
        ispay=true;
    }

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // view is the field that the base class uses as the content; the translucent status and
        // navigation bars apply only from API 19 up.
        view = inflater.inflate(R.layout.activity_splash, null);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 透明导航栏
        }
    }

    @Override
    protected void findViewById() {
        img = view.findViewById(R.id.img);
        img.setBackgroundResource(R.drawable.img_admin_loding);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initDate() {
        // Must exist before xhu is created on the next line, because the helper is handed this
        // holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // Credentials are read once here; the delayed routing and loginHttp use these cached
        // values, not fresh reads.
        userAccount =  Utils.Get_Data_From(this,"user_info","mobile");
        password =  Utils.Get_Data_From(this,"user_info","password");


        //判断是否第一次进入APP,如果是则显示引导APP隐私条款 如果不是则直接状态权限检查
        if(isFirstEnterApp()){
            //第一次进入App 弹出App隐私条款
            startDialog();
        }else{//不是第一次进入App 直接进行APP权限检查
            // Runtime permissions exist only from API 23, so older devices take the else branch
            // and go straight to the delayed start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23
                //先运行 然后再判断是否有相关的权限
                requestRunPermisssion(permissions, new PermissionListener() {
                    @Override
                    public void onGranted(List<String> grantedPermission) {
                        // After 1500 ms the stored state picks the route, checked in order: no
                        // mobile and no password goes to login; "isexit" equal to "1" goes to
                        // login; "iskfz" equal to "1" resets the company first and logs in;
                        // anything else logs in with the saved account.
                        handlerHolder.postDelayed(new Runnable(){
                            @Override
                            public void run(){
                                // Both must be empty to skip the login request; with a mobile
                                // saved but an empty password the code still reaches loginHttp and
                                // sends an empty userpwd.
                                if (Utils.isEmpty(userAccount)&&Utils.isEmpty(password)) {
                                    Intent intent = new Intent(getApplicationContext(),Activity_Login.class);
                                    startActivity(intent);
                                    finish();
                                } else if (Utils.Get_Data_From(Activity_Splash.this, "user_info", "isexit").equals("1")) {
                                    Intent intent = new Intent(getApplicationContext(),
                                            Activity_Login.class);
                                    startActivity(intent);
                                    finish();
                                } else if (!Utils.isEmpty(Utils.Get_Data_From(Activity_Splash.this,"user_info","iskfz")) && Utils.Get_Data_From(Activity_Splash.this,"user_info","iskfz").equals("1")) {
                                    // Clearing "iskfz" makes this reset happen once; the "1"
                                    // written to companyid is what loginHttp reads on its next
                                    // call.
                                    Utils.Set_Data_To_Save(Activity_Splash.this,"user_info","iskfz","");
                                    Utils.Set_Data_To_Save(Activity_Splash.this,"user_info","companyid","1");
                                    loginHttp();
                                } else {
                                    loginHttp();
                                }
                            }
                        }, 1500);
                        // Runs immediately, while the posted runnable waits 1500 ms, so classData
                        // is set before any login reply can arrive.
                        classData = new UserData(Activity_Splash.this);
                    }
                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        // Each denied name is checked against the labels in the order written and
                        // gets at most one label; ACCESS_FINE_LOCATION matches none of the tested
                        // substrings and adds nothing.
                        String desc = "";
                        for (int i = 0; i < deniedPermission.size(); i++) {
                            if (deniedPermission.get(i).contains("CAMERA")) {
                                desc += "相机,";
                            } else if (deniedPermission.get(i).contains("ACCESS_COARSE_LOCATION")) {
                                desc += "定位,";
                            } else if (deniedPermission.get(i).contains("READ_CALL_LOG")) {
                                desc += "读取通话记录,";
                            } else if (deniedPermission.get(i).contains("READ_CONTACTS")) {
                                desc += "读取联系人,";
                            } else if (deniedPermission.get(i).contains("READ_PHONE_STATE")) {
                                desc += "读取手机状态,";
                            } else if (deniedPermission.get(i).contains("RECORD_AUDIO")) {
                                desc += "语音,";
                            } else if (deniedPermission.get(i).contains("READ_EXTERNAL_STORAGE")) {
                                desc += "读取存储,";
                            } else if (deniedPermission.get(i).contains("WRITE_EXTERNAL_STORAGE")) {
                                desc += "写入存储,";
                            }
                        }
                        // The dialog gives the user two ways out: ok opens this app's system
                        // settings page, and cancel closes the splash screen.
                        Dialog_Center ad = new Dialog_Center(Activity_Splash.this, "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
                        ad.dialog();
                        ad.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // getAppDetailSettingIntent also finishes this activity, so the
                                // user has to relaunch the app after changing permissions.
                                getAppDetailSettingIntent(Activity_Splash.this); //跳转至应用详情，请求权限
                            }

                            @Override
                            public void cancel() {
                                finish();
                            }
                        });
                    }
                });
            } else {//6.0以下不需要动态申请权限
                // Instead of running the routing inline, this path sends message 20, which
                // handlerMessage routes with the same checks as the runnable above.
                handlerHolder.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                    }, 1500);
                // As above, set before the 1500 ms delay ends so that httpBackInfo can use it.
                classData = new UserData(this);
            }
        }
    }
    /**
     * From API 9 the standard application-details action is used with a "package:" URI for this
     * app; on API 8 or lower an explicit settings component with the package name as an extra is
     * opened instead. NEW_TASK is added and the splash screen then finishes.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
        }
        startActivity(localIntent);
        finish();
    }
    /**
     * Sends the saved mobile, app version, company id and device details as query parameters and
     * the password as a body parameter; the reply comes back to handlerMessage through
     * handlerHolder.
     */
    private void loginHttp(){
        params = new RequestParams();
        params.addQueryStringParameter("mobile", userAccount);
        params.addBodyParameter("userpwd", password);
        params.addQueryStringParameter("version", Utils.Version_Name(this));
        // Read at call time, so the "1" saved just before loginHttp in the "iskfz" branch is what
        // gets sent.
        params.addQueryStringParameter("companyid", Utils.Get_Data_From(this,"user_info","companyid"));
        params.addQueryStringParameter("deviceid", Utils.getPhoneImei(this));
        params.addQueryStringParameter("deviceName", Utils.getPhoneModle(this));
        params.addQueryStringParameter("system", Utils.getPhoneForAndroid(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Login&",  "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The base class's dialog is dismissed for every message before the switch; message codes
     * other than 200, 404 and 20 do nothing further.
     */
    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    // msg.obj holds the reply text, which httpBackInfo parses as JSON.
                    String s = msg.obj.toString();
                    httpBackInfo(s);
                    break;
                case 404://网络异常
                    // Any network failure falls back to the manual login screen instead of
                    // retrying.
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    startActivity(new Intent(getApplicationContext(),Activity_Login.class));
                    finish();

                    break;
                case 20:
                    // Reached only from the pre-API-23 delayed start; the checks and their order
                    // match the runnable in initDate and checkPermission.
                    if (Utils.isEmpty(userAccount)&&Utils.isEmpty(password)) {
                        startActivity(new Intent(getApplicationContext(),Activity_Login.class));
                        finish();
                    } else if (Utils.Get_Data_From(this, "user_info", "isexit").equals("1")) {
                        startActivity(new Intent(getApplicationContext(),
                                Activity_Login.class));
                        finish();
                    } else if (Utils.Get_Data_From(this,"user_info","iskfz")!=null&&!Utils.isEmpty(Utils.Get_Data_From(this,"user_info","iskfz")) && Utils.Get_Data_From(this,"user_info","iskfz").equals("1")) {
                        Utils.Set_Data_To_Save(this,"user_info","iskfz","");
                        Utils.Set_Data_To_Save(this,"user_info","companyid","1");
                        loginHttp();
                    } else {
                        loginHttp();
                    }
                    break;
            }
        }

    }

    /**
     * A "state" of "false" shows the server's "msg" and returns to login; a "data.companyid" of
     * "0" or "-1" also returns to login; otherwise the data is stored, and the main screen opens
     * if "safetype_company" is "0" or the mobile is one of the listed accounts, while any other
     * account exits the app.
     */
    private void httpBackInfo(String s){
        try {
            JSONObject jsonObject = new JSONObject(s);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
                startActivity(new Intent(this,Activity_Login.class));
                finish();
            }else{
                JSONObject js1 = jsonObject.getJSONObject("data");
                // Both values are compared as strings, so "0" and "-1" are the only ids that
                // reject the login.
                if (js1.getString("companyid").equals("0")||js1.getString("companyid").equals("-1")) {
                    startActivity(new Intent(this,Activity_Login.class));
                    finish();
                } else {
                    // Stored before the safetype check, so the data is saved even on the branch
                    // that exits the app.
                    classData.dataToLocal(jsonObject.getString("data"));
                    if(js1.getString("safetype_company").equals("0")){
                        new UserDataNative(this).saveAcity();
                        // The password is written back only on the paths that open the main
                        // screen.
                        Utils.Set_Data_To_Save(this, "user_info", "password", password);
                        startActivity(new Intent(this,Activity_Main.class));
                        finish();
                    } else if  (userAccount.equals("13800000001")||userAccount.equals("13800000002")|| userAccount.equals("13800000003") || userAccount.equals("13800000004")
                            || userAccount.equals("13800000005") ||  userAccount.equals("13800000006")){
                        //公司处于安全模式时仅允许指定账号进入
                        new UserDataNative(this).saveAcity();
                        // Same steps as the unrestricted path above: save, keep the password, open
                        // the main screen.
                        Utils.Set_Data_To_Save(this, "user_info", "password", password);
                        startActivity(new Intent(this,Activity_Main.class));
                        finish();
                    }
                    else {
                        //其他账号直接退出APP
                        BaseApplication.getInstance().exit();
                    }
                }
            }
        }catch (JSONException e) {
            // A malformed reply or any missing key ("state", "msg", "data", "companyid",
            // "safetype_company") ends here and sends the user to manual login.
            System.out.println(e.toString());
            startActivity(new Intent(this,Activity_Login.class));
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // Clearing ispay and then removing every callback and message (a null token matches all)
        // keeps a pending 1500 ms start or a late HTTP result from opening screens after this
        // activity is gone.
        super.onDestroy();
        ispay=false;
        if(handlerHolder!=null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
    }

    //隐私条款dialog
    private void startDialog() {
        // The dialog cannot be dismissed by back or outside taps, so one of the two buttons must
        // be pressed; its layout is set on the window after show().
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView title = window.findViewById(R.id.tv_content);
            TextView no = window.findViewById(R.id.tv_cancel);
            TextView yes = window.findViewById(R.id.tv_agree);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The text must contain exactly two "《" characters, since the first and last of them
            // anchor the two clickable spans below.
            String privacyPolicy = "    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《服务协议》内的所有条款，尤其是:\n" +
                    " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                    " 2. 约定我们的限制责任、免责条款;\n" +
                    " 3.其他以颜色或加粗进行标识的重要条款。\n" +
                    "如您对以上协议有任何疑问，可通过人工客服或发邮件至service@mail.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!";
            builder.append(privacyPolicy);
            String firstStrChar = "《";
            // Span from the first "《" to six characters later covers 《隐私政策》 exactly: the brackets
            // plus four characters.
            int indexOfFirstStrChar = privacyPolicy.indexOf(firstStrChar);
            //可点击区域为《隐私政策》共6个字符
            builder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    // Opens the agreement page with src "1"; the second span uses "2" for the
                    // other document.
                    Toast.makeText(Activity_Splash.this, "《隐私政策》", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(Activity_Splash.this, Activity_XieYi_Web.class);
                    intent.putExtra("src", "1");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Shows the link in the app's blue with no underline in place of the default
                    // link styling.
                    ds.setColor(getResources().getColor(R.color.common_blue));
                    ds.setUnderlineText(false);
                }
            }, indexOfFirstStrChar, indexOfFirstStrChar + 6, 0);

            // With only two "《" in the text, the last one begins 《服务协议》, which is also six
            // characters long.
            int lastIndexOfStrChar = privacyPolicy.lastIndexOf(firstStrChar);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Toast.makeText(Activity_Splash.this, "《服务协议》", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(Activity_Splash.this, Activity_XieYi_Web.class);
                    intent.putExtra("src", "2");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.common_blue));
                    ds.setUnderlineText(false);
                }
            }, lastIndexOfStrChar, lastIndexOfStrChar + 6, 0);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            title.setMovementMethod(LinkMovementMethod.getInstance());
            title.setText(builder, TextView.BufferType.SPANNABLE);
            // Declining keeps the first-launch flag true, so the next launch shows this dialog
            // again.
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //不同意 直接结束App类似于退出
                    //是第一次进入APP
                    SharedPreferencesHelper.putValue("isFirstEnterApp", true);
                    dialog.cancel();
                    finish();
                }
            });
            // Agreeing clears the first-launch flag so later launches skip this dialog, then
            // starts the same permission flow as a normal launch.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //同意按钮 检测APP权限
                    SharedPreferencesHelper.putValue("isFirstEnterApp", false);
                    checkPermission();
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Repeats the permission branch of initDate for the first launch, after the privacy dialog is
     * accepted; classData is again set before the 1500 ms delay ends.
     */
    private void checkPermission(){
        //检查APP 权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先运行 然后再判断是否有相关的权限
            requestRunPermisssion(permissions, new PermissionListener() {
                @Override
                public void onGranted(List<String> grantedPermission) {
                    handlerHolder.postDelayed(new Runnable(){
                        @Override
                        public void run(){
                            if (Utils.isEmpty(userAccount)&&Utils.isEmpty(password)) {
                                Intent intent = new Intent(getApplicationContext(),Activity_Login.class);
                                startActivity(intent);
                                finish();
                            } else if (Utils.Get_Data_From(Activity_Splash.this, "user_info", "isexit").equals("1")) {
                                Intent intent = new Intent(getApplicationContext(),
                                        Activity_Login.class);
                                startActivity(intent);
                                finish();
                            } else if (!Utils.isEmpty(Utils.Get_Data_From(Activity_Splash.this,"user_info","iskfz")) && Utils.Get_Data_From(Activity_Splash.this,"user_info","iskfz").equals("1")) {
                                Utils.Set_Data_To_Save(Activity_Splash.this,"user_info","iskfz","");
                                Utils.Set_Data_To_Save(Activity_Splash.this,"user_info","companyid","1");
                                loginHttp();
                            } else {
                                loginHttp();
                            }
                        }
                    }, 1500);
                    classData = new UserData(Activity_Splash.this);
                }
                @Override
                public void onDenied(List<String> deniedPermission) {
                    String desc = "";
                    for (int i = 0; i < deniedPermission.size(); i++) {
                        if (deniedPermission.get(i).contains("CAMERA")) {
                            desc += "相机,";
                        } else if (deniedPermission.get(i).contains("ACCESS_COARSE_LOCATION")) {
                            desc += "定位,";
                        } else if (deniedPermission.get(i).contains("READ_CALL_LOG")) {
                            desc += "读取通话记录,";
                        } else if (deniedPermission.get(i).contains("READ_CONTACTS")) {
                            desc += "读取联系人,";
                        } else if (deniedPermission.get(i).contains("READ_PHONE_STATE")) {
                            desc += "读取手机状态,";
                        } else if (deniedPermission.get(i).contains("RECORD_AUDIO")) {
                            desc += "语音,";
                        } else if (deniedPermission.get(i).contains("READ_EXTERNAL_STORAGE")) {
                            desc += "读取存储,";
                        } else if (deniedPermission.get(i).contains("WRITE_EXTERNAL_STORAGE")) {
                            desc += "写入存储,";
                        }
                    }
                    Dialog_Center ad = new Dialog_Center(Activity_Splash.this, "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
                    ad.dialog();
                    ad.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            getAppDetailSettingIntent(Activity_Splash.this); //跳转至应用详情，请求权限
                        }

                        @Override
                        public void cancel() {
                            finish();
                        }
                    });
                }
            });
        } else {
            handlerHolder.postDelayed(new Runnable(){
                @Override
                public void run(){
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            }, 1500);
            classData = new UserData(this);
        }


    }
    /**
     * Defaults to true when nothing is stored, so a fresh install counts as a first launch.
     */
    public boolean isFirstEnterApp() {
        return SharedPreferencesHelper.getValue("isFirstEnterApp", true);
    }

    /**
     * Writes the same false value as the agree button, marking the privacy dialog as already
     * accepted.
     */
    public static void saveFirstEnterApp() {
        SharedPreferencesHelper.putValue("isFirstEnterApp", false);
    }

}
