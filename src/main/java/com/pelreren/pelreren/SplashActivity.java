/*
 * Shows the startup screen: fades in a logo, then either asks a first-time user to accept the
 * privacy terms or checks the saved account with the server. The stored flags "isfirst",
 * "logsuccess", "isload", "comid" and "piccomid" decide the path. onCreate reads them through
 * initView before checkStartActivity branches on them. Each path ends by opening the login or home
 * screen, either at once or through a delayed runnable on the shared handler, which onDestroy
 * removes.
 */
package com.pelreren.pelreren;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.database.DataBaseOpenHelper;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Data;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.fileIndex.ActivityIndex;
import com.pelreren.pelreren.fileIndex.ActivityXieYiWeb;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.filelogin.ActivityLogin;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

//开屏
public class SplashActivity extends AppCompatActivity {
    /**
     * Created while the activity is built on the main thread, so delayed posts such as
     * runnableToLogin run on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable runnableToLogin = ()->toLoginActivity();
    private String moblieRole = "";
    private ImageView img;
    /**
     * Both hold "0" until they are set elsewhere. isfirst "0" means the privacy terms have not
     * been accepted, and logsuccess "0" sends the user straight to login.
     */
    private String isfirst,logsuccess;
    /**
     * Value of the "isload" flag; only "true" allows the downloaded company picture to be used.
     */
    private String param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将view统一调整到状态栏之下
        // 实现沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_splash);
        img =findViewById(R.id.img);
        // Read before initView, which needs it to choose the splash image.
        param = SPUtils.getParam(this, "isload", "false");
        //透明度由0.1-1.0
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        //设置播放时间
        alphaAnimation.setDuration(600);
        img.startAnimation(alphaAnimation);
        this.initView();
        this.initEvent();
        this.checkStartActivity();
    }

    public void initView(){
        isfirst= SPUtils.getParam(this,"isfirst","0");
        logsuccess= SPUtils.getParam(this,"logsuccess","0");
        // A first launch always shows the bundled splash image.
        if(isfirst.equals("0")){//第一次
            Glide.with(this).load(R.mipmap.splash).into(img);
            img.setImageResource(R.mipmap.splash);
        }else{
            //已下载本公司的图片时使用本地图片，否则用默认图片
            String piccomid = SPUtils.getParam(this, "piccomid", "");
            String comid = SPUtils.getParam(this, "comid", "");
            File picFiles = Utils.getPicFiles(this);
            // All four conditions must hold. For example, isload "true", an existing file, comid
            // "12" and piccomid "12" load the saved file, while piccomid "7" falls back to the
            // bundled image.
            if (param.equals("true") && picFiles.exists() && !TextUtil.isEmpty(comid) && piccomid.equals(comid)) {
                Glide.with(this).load(picFiles).into(img);
            }else{
                Glide.with(this).load(R.mipmap.splash).into(img);
                img.setImageResource(R.mipmap.splash);
            }
        }
    }

    public void initEvent(){

    }
    /**
     * The push service is only started once the terms are accepted, either here on later launches
     * or in the agree handler.
     */
    public void checkStartActivity() {
      if(isfirst.equals("0")){
          startDialog();
      }else{
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            startActivityFlow(SPUtils.getParam(this,"userid",""),SPUtils.getParam(this,"comid",""));
        }
    }

    private void startDialog(){
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);

        final AlertDialog dialog1 = alertDialog1.create();
        dialog1.show();
        // Back presses and outside taps cannot dismiss the dialog, so the user must pick agree or
        // cancel.
        dialog1.setCancelable(false);

        Window window = dialog1.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView content = window.findViewById(R.id.tv_content);
            TextView cancel = window.findViewById(R.id.tv_cancel);
            TextView agree = window.findViewById(R.id.tv_agree);
            SpannableStringBuilder spanneStr = new SpannableStringBuilder();
            spanneStr.append("感谢您信任并使用企业宝!\n企业宝非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，特就《隐私政策》和《服务协议》向您说明如下:\n" +
                    "1.为向您提供数字化办公、沟通与协同相关基本功能，我们会收集、使用必要的信息;\n" +
                    "2.为保障您的账号与使用安全，我们需要获取读取收集识别码权限；为进行日志缓存，或为您提供图片下载，我们需要获取本机存储权限。您也有权拒绝或取消授权。\n" +
                    "3.未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。\n" +
                    "如您对以上协议有任何疑问，可通过人工客服或发邮件至contact@example.com与我们联系。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!");


            // The offsets 59–65 and 66–72 are fixed character positions in the text above, so any
            // edit to that text shifts which characters become links.
            spanneStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, ActivityXieYiWeb.class);
                    // "1" and "2" tell the web screen which agreement to show, and the second span
                    // passes "2".
                    intent.putExtra("src", "1");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.common_blue));
                    ds.setUnderlineText(false);
                }
            }, 59, 65, 0);

            spanneStr.setSpan(new ClickableSpan() {
                @Override

                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, ActivityXieYiWeb.class);
                    intent.putExtra("src", "2");
                    startActivity(intent);
                }

                @Override

                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.common_blue));
                    ds.setUnderlineText(false);
                }

            }, 66, 72, 0);
            // Without a link movement method the clickable spans would not react to taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(spanneStr, TextView.BufferType.SPANNABLE);

            cancel.setOnClickListener(v -> {
                dialog1.cancel();
                chenCancel();
            });
            // Agreeing stores isfirst "1" so the dialog is skipped next time. It then passes empty
            // ids, so startActivityFlow always schedules the login screen after 3 seconds.
            agree.setOnClickListener(v -> {
                JPushInterface.setDebugMode(true);
                JPushInterface.init(this);
                SPUtils.setParam(this, "isfirst", "1");
                dialog1.cancel();
                startActivityFlow("","");
            });

        }

    }
    /**
     * Confirms the refusal: "ok" reopens the terms dialog, and "cancel" keeps isfirst at "0" and
     * closes the activity, so the terms are asked again on the next launch.
     */
    private void chenCancel() {
        Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(this, "  若您不同意本隐私政策，很遗憾我们将无法提供为您服务。");
        dialog.setOkstr("查看协议");
        dialog.setCancelstr("退出应用");
        dialog.dialog();
        dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
            @Override

            public void ok() {
                startDialog();
            }

            @Override

            public void cancel() {
                SPUtils.setParam(SplashActivity.this, "isfirst", "0");
                SplashActivity.this.finish();
            }
        });


    }

    /**
     * Only a saved login plus non-empty user and company ids lead to the server check. Every other
     * case opens login after 3 seconds.
     */
    private void startActivityFlow(String userid, String comid) {
        if (logsuccess.equals("0")) {
            handler.postDelayed(runnableToLogin, 3000);
        }else{
            if (!TextUtil.isEmpty(userid) && !TextUtil.isEmpty(comid)) {
                //验证本地账号是否有效
                chekcUserid(userid,comid);
            }else{
                //进入登录页
                handler.postDelayed(runnableToLogin, 3000);
            }
        }
    }

    private void chekcUserid(String userid,String comid) {
        // The filter is built by joining comid and userid into the text, so both ids are placed in
        // the condition as given.
        String whereStr = "where companyid = " + comid + " and id = " + userid + " limit 1";
        String username = SPUtils.getParam(this, "name", "");
        //向服务器查询当前用户
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("comid", comid);//公司id--站点id
        params.put("dcount", "0");
        params.put("currentusername", username);
        params.put("tableid", "2");
        params.put("maxtc", "0");
        params.put("whereStr", whereStr);
        RequestCenter.requestRecommand(params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response res = (Entity_Response) responseObj;
                // Any state other than "true" is handled like a network failure: a toast, then
                // login after 2 seconds.
                if (res.getState().equals("true")) {
                    try {
                        String json = (String) res.getData();
                        Type objectType = new TypeToken<Entity_Data<List<Db_User>>>() {
                        }.getType();
                        Entity_Data<List<Db_User>> user = new Gson().fromJson(json, objectType);
                        List<Db_User> mdata = user.getDetail();
                        // An empty result means the account is no longer valid and goes to login
                        // at once. Any non-empty result goes to the home screen.
                        if (mdata.size() != 0) {
                            // User fields are only stored in preferences when exactly one record
                            // comes back, but every returned record is saved to the database.
                            if (mdata.size() == 1) {
                                SPUtils.setParam(SplashActivity.this, "username", (TextUtil.isEmpty(mdata.get(0).getUsername()) ? "" : mdata.get(0).getUsername()));
                                SPUtils.setParam(SplashActivity.this, "userid", mdata.get(0).getUserid().toString());
                                SPUtils.setUserInFo(SplashActivity.this, mdata.get(0));
                            }
                            saveList(mdata);
                            //直接进入主页
                            ActivitySkipUtil.skipAnotherActivity(SplashActivity.this, ActivityIndex.class);
                        }else {
                            //进入登录页
                            toLoginActivity();
                        }
                    } catch (Exception ex) {
                        // A JSON parse error, a cast error or a null field falls back to the login
                        // screen.
                        System.out.println(ex.toString());
                        toLoginActivity();
                    }
                }else{
                    showErrorView();
                    handler.postDelayed(runnableToLogin, 2000);
                }
            }



            private void saveList(List<Db_User> mdata) {
                AppThreadManager.get().start(new Runnable() {
                    @Override

                    public void run() {
                        // Runs off the calling thread. It opens the database for the current
                        // company id, so each company's users go into its own database.
                        DataBaseOpenHelper.getDatabase(SplashActivity.this, comid).db_xsOrderDao().insertUser(mdata);
                    }
                });
            }
            @Override
            public void onFailure(Object reasonObj) {
               showErrorView();
                handler.postDelayed(runnableToLogin, 2000);
            }
        });
    }
    private void showErrorView() {
        // Posted to the UI thread so the toast works from whatever thread runs the request
        // callback.
        runOnUiThread(() -> Toast.makeText(SplashActivity.this, "亲，您的网络不佳!", Toast.LENGTH_LONG).show());
    }

    private void toLoginActivity() {
        ActivitySkipUtil.skipAnotherActivity(this, ActivityLogin.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending login jump, so a delayed post does not open the login screen after
        // this activity is gone.
        handler.removeCallbacks(runnableToLogin);
    }
}
