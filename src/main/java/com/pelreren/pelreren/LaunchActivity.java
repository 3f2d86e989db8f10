/*
 * Decides where the app goes at launch, based on values saved through SPUtils. If "isfirst" is
 * "0", it shows a consent dialog that cannot be dismissed, and only agreeing stores "1" and
 * continues. Otherwise it reads the saved user id and company id. When both are present, it asks
 * the server for that user, caches the result in the company's local database and opens
 * ActivityIndex. Missing ids, an empty result or a parse error lead to ActivityLogin, sometimes
 * after a delay posted on the shared handler, and onDestroy cancels that delay.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class LaunchActivity extends AppCompatActivity {

    private ImageView img;
    /**
     * Used only to post and cancel the delayed jump to login.
     */
    private Handler handler = new Handler();
    /**
     * Kept as one field so onDestroy can remove exactly the instance that was posted.
     */
    private Runnable runnableToLogin = new Runnable() {
        @Override
        public void run() {
            toLoginActivity();
        }
    };
    /**
     * Set in initView and read in checkStartActivity, so initView must run first.
     */
    private String isfirst;
    private String moblieRole = "";

    /**
     * The order matters: initView loads isfirst, and checkStartActivity branches on it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_splash2);
        img = (ImageView) findViewById(R.id.img);
        initView();
        initEvent();
        checkStartActivity();
    }


    /**
     * Most branches show the bundled splash resource. For the company id "3166" with "isload" set
     * to anything other than "false", it loads the file from Utils.getPicFiles if that file
     * exists. If the file is absent, or isload is "false", nothing is loaded and the view keeps
     * its layout content.
     */
    public void initView() {
        isfirst = SPUtils.getParam(this, "isfirst", "0");
        String comid = SPUtils.getParam(this, "comid", "");
        String isload = SPUtils.getParam(this, "isload", "false");
        if (isfirst.equals("0")) {//新用户
            Glide.with(this).load(R.mipmap.splash).into(img);
            img.setImageResource(R.mipmap.splash);
        } else {
            if (TextUtil.isEmpty(comid)) {//新用户登录前显示图片问题
                Glide.with(this).load(R.mipmap.splash).into(img);
                img.setImageResource(R.mipmap.splash);
            } else if (comid.equals("3166")) {
                if (!isload.equals("false")) {
                    File f = Utils.getPicFiles(this);
                    if (f.exists()) {
                        Glide.with(this).load(f).into(img);
                    }
                }
            } else {
                Glide.with(this).load(R.mipmap.splash).into(img);
                img.setImageResource(R.mipmap.splash);
            }
        }
    }


    public void initEvent() {
    }


    /**
     * For a returning user, push is initialised here. On first run it waits until the user agrees
     * in the dialog.
     */
    public void checkStartActivity() {
        if (isfirst.equals("0")) {//新用户
            startDialog();//欢迎提示
        } else {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            String userid = SPUtils.getParam(this, "userid", "");
            String comid = SPUtils.getParam(this, "comid", "");
            startActivityFlow(userid, comid);
        }
    }

    /**
     * Builds the consent dialog. Cancelling closes it and shows a second prompt through
     * chenCancel. Agreeing initialises push, marks the first run as done and starts the normal
     * flow with no user.
     */
    private void startDialog() {
        SpannableStringBuilder str;
        AlertDialog alertDialog1 = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert).create();
        alertDialog1.show();
        alertDialog1.setCancelable(false);
        Window window = alertDialog1.getWindow();
        // The layout size is applied before the window's own content view is set.
        window.setLayout(260, 400);
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView tv_content = window.findViewById(R.id.tv_content);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_agree = window.findViewById(R.id.tv_agree);
            str = new SpannableStringBuilder("感谢您信任并使用企业宝!\n" +
                    "企业宝非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，特就《隐私政策》和《服务协议》向您说明如下:\n" +
                    "1.为向您提供数字化办公、沟通与协同相关基本功能，我们会收集、使用必要的信息;\n" +
                    "2.为保障您的账号与使用安全，我们需要获取读取收集识别码权限;为进行日志缓存，或为您提供图片下载，我们需要获取本机存储权限。您也有权拒绝或取消授权。\n" +
                    "3.未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。\n" +
                    "如您对以上协议有任何疑问，可通过人工客服或发邮件至service@mail.example与我们联系。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!");
            // The span's start and end are fixed character offsets into the text above. If that
            // text is edited, the offsets no longer cover the intended words.
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(LaunchActivity.this, "《隐私政策》", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(LaunchActivity.this, ActivityXieYiWeb.class);
                    intent.putExtra("src", "1");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.common_blue));    //设置蓝色字体
                    ds.setUnderlineText(false);      //取消下划线
                }
            }, 59, 65, 0);


            // This link uses the offsets that follow the first link and opens the same web screen
            // with "src" of "2" instead of "1".
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(LaunchActivity.this, "《服务协议》", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(LaunchActivity.this, ActivityXieYiWeb.class);
                    intent.putExtra("src", "2");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.common_blue));    //设置蓝色字体
                    ds.setUnderlineText(false);      //取消下划线
                }
            }, 66, 72, 0);

            // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans,
            // so neither link would open.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(str, TextView.BufferType.SPANNABLE);

            tv_cancel.setOnClickListener(v -> {
                alertDialog1.cancel();
                chenCancel();

            });


            // Storing "isfirst" as "1" keeps the dialog from showing on later launches. The empty
            // ids always lead to the delayed jump to login.
            tv_agree.setOnClickListener(v -> {
                JPushInterface.setDebugMode(true);
                JPushInterface.init(LaunchActivity.this);
                SPUtils.setParam(LaunchActivity.this, "isfirst", "1");
                alertDialog1.cancel();
                startActivityFlow("", "");
            });
        }
    }

    /**
     * "Ok" rebuilds the consent dialog from scratch. "Cancel" keeps isfirst at "0", so the dialog
     * appears again next launch, and then closes the activity.
     */
    private void chenCancel() {
        Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(LaunchActivity.this, "  若您不同意本隐私政策，很遗憾我们将无法提供为您服务。");
        dialog_tiaoCenter.setOkstr("查看协议");
        dialog_tiaoCenter.setCancelstr("退出应用");
        dialog_tiaoCenter.dialog();
        dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
            @Override
            public void ok() {
                startDialog();
            }

            @Override
            public void cancel() {
                SPUtils.setParam(LaunchActivity.this, "isfirst", "0");
                finish();

            }
        });
    }

    /**
     * A blank user id or company id means no saved login, so login opens after 3000 ms. Otherwise
     * the user is checked on the server.
     */
    private void startActivityFlow(String userid, String comid) {
        if (TextUtil.isEmpty(userid) || TextUtil.isEmpty(comid)) { //如果没登录
            handler.postDelayed(runnableToLogin, 3000);
        } else {
            chekcUserid(userid, comid);
        }
    }

    /**
     * Sends a query for table "2", filtered to the given company and user id, with the user name
     * from the preferences.
     */
    private void chekcUserid(String userid, String comid) {
        String whereStr = "where companyid = " + comid + " and id = " + userid + " limit 1";
        String username = SPUtils.getParam(this, "name", "");
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("comid", comid);
        params.put("dcount", "0");
        params.put("currentusername", username);
        params.put("tableid", "2");
        params.put("maxtc", "0");
        params.put("whereStr", whereStr);
        RequestCenter.requestRecommand(params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                // Success is the string "true". Data is then a JSON string that Gson parses into
                // Entity_Data holding a list of Db_User.
                if (entity_response.getState().equals("true")) {
                    try {
                        String responseStr = (String) entity_response.getData();
                        Type type = new TypeToken<Entity_Data<List<Db_User>>>() {
                        }.getType();
                        Entity_Data<List<Db_User>> data = new Gson().fromJson(responseStr, type);
                        List<Db_User> list = data.getDetail();
                        // If no matching user is returned, login opens at once with no delay.
                        if (list.size() == 0) {
                            toLoginActivity();
                        } else {

                            // With exactly one user, its name (empty when blank), its id and the
                            // full record are saved. With several users, none of these is saved.
                            if (list.size() == 1) { //只有一个名字时直接保存进SPUtils
                                SPUtils.setParam(LaunchActivity.this, "username", TextUtil.isEmpty(list.get(0).getUsername()) ? "" : list.get(0).getUsername());
                                SPUtils.setParam(LaunchActivity.this, "userid", list.get(0).getUserid().toString());
                                SPUtils.setUserInFo(LaunchActivity.this, list.get(0));//记录用户信息
                            }
                            // The database insert runs on another thread, so ActivityIndex opens
                            // without waiting for it.
                            saveList(list);
                            ActivitySkipUtil.skipAnotherActivity(LaunchActivity.this, ActivityIndex.class);
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        toLoginActivity();
                    }
                } else {
                    // A state other than "true" shows the network toast, then opens login after
                    // 2000 ms.
                    showErrorView();
                    handler.postDelayed(runnableToLogin, 2000);
                }
            }

            // Writes the users into the database that DataBaseOpenHelper opens for this comid, so
            // each company keeps its own store.
            private void saveList(List<Db_User> list) {
                AppThreadManager.get().start(() -> {
                    DataBaseOpenHelper.getDatabase(LaunchActivity.this, comid).db_xsOrderDao().insertUser(list);
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Only the toast is shown. This path posts no navigation.
                showErrorView();
            }
        });
    }

    private void showErrorView() {
        // Posting to the UI thread lets the network callbacks call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LaunchActivity.this, "亲，您的网络不佳!", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void toLoginActivity() {
        ActivitySkipUtil.skipAnotherActivity(LaunchActivity.this, ActivityLogin.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending login jump, so a 3000 or 2000 ms post cannot start a screen after
        // this activity is gone.
        handler.removeCallbacks(runnableToLogin);

    }







}
