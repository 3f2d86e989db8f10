/*
 * Drives the settings screen: a version notice, password change, an about page, logout and, from
 * API 23, a guide to the phone's auto-start settings. A long press on text2 opens a one-entry menu
 * that stops LoopToData and clears tables with code 100. Logout cancels the download keyed by
 * comid, removes the push alias, clears stored login preferences, stops LoopToData, wipes the
 * database and jumps to the login screen. Leaving by the back arrow or the hardware back key sets
 * the LoopToData flag to true, while table reset and logout set it to false. checkUpdateLoad and
 * showUpdatePrompt form an update path: the server's version code is compared with the installed
 * one, and a confirmed upgrade downloads an APK into the cache directory and installs it.
 */
package com.pelreren.pelreren.fileIndex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.pelreren.pelreren.databinding.ActivitySetttingBinding;
import com.pelreren.pelreren.download.AppUpdater;
import com.pelreren.pelreren.download.AppUtils;
import com.pelreren.pelreren.download.IDownloadCallback;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_CenterQue;
import com.pelreren.pelreren.filelogin.ActivityLogin;
import com.pelreren.pelreren.filelogin.ActivityUpdatePass;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.LoopToData;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ActivitySetting extends BaseActivity<ActivitySetttingBinding> implements View.OnClickListener {
    private String TAG = "ActivitySetting";
    private Dialog dialog;
    private Dialog_List dialog_list;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * The single label is also the text the dialog listener matches.
     */
    private String[] moreArray = {"更新密钥"};

    @Override
    public void initView() {
        vb.title.titleName.setText("设置");
        // The auto-start guide entry starts hidden and is shown only from API 23 upward.
        if (Build.VERSION.SDK_INT >= 23) {
            vb.text6.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
        RxView.clicks(vb.text3, this);
        RxView.clicks(vb.text4, this);
        RxView.clicks(vb.text5, this);
        RxView.clicks(vb.text6, this);
        RxView.clicks(vb.title.back, this);

        // The lambda reads dialog_list only when pressed, so creating that dialog later in this
        // method is fine; returning true marks the long press as handled.
        RxView.longClicks(vb.text2, view -> {
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                // No id is set because the listener branches on the name alone.
                edialog.setName(moreArray[i]);

                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);

            return true;

        });

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((id, name)->{
            if (name.equals("更新密钥")) {
                LoopToData.getInstance().setFlag(false);
                // Code 100 is the same code ActivityShuJuBiao uses for its reset-all-tables entry,
                // and LoopToData is stopped first.
                dataBaseOpenHelper.clearTableByType(db_xsOrderDao, 100,comid);

            }
        });

    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            // Both the back arrow and the hardware back key set the flag to true before finishing,
            // so either exit leaves the same state.
            LoopToData.getInstance().setFlag(true);
            mContext.finish();
        } else if (vb.text1 == v) {
            DialogFactory.showToast(mContext, "已经是最新版本");
        } else if (vb.text2 == v) {
            // a plain click does nothing; the long click opens the menu
        } else if (vb.text5 == v) {
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityUpdatePass.class);
        } else if (vb.text3 == v) {
            Dialog_Center dialog_center = new Dialog_Center(mContext, "确定注销登陆吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The download is cancelled by comid here, before the steps below may blank
                    // comid.
                    AppUpdater.getInstance().getINetManager().cancel(comid);//取消下载
                    //极光推送退出登录
                    JPushInterface.deleteAlias(mContext, 2);
                    SPUtils.setParam(mContext, "ALIAS", "");
                    SPUtils.setParam(mContext, "userid", "");
                    SPUtils.setParam(mContext, "mimayanzheng", "");

                    SPUtils.setParam(mContext, "mimaflag", "0");
                    // Only when the stored mobile appears in TongYong.kfzArray is comid also
                    // blanked; for any other number comid survives logout.
                    String mobile = SPUtils.getParam(mContext, "mobile", "");
                    boolean flag = false;
                    for (int k = 0; k < TongYong.kfzArray.length; k++) {
                        if (TongYong.kfzArray[k].equals(mobile)) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        SPUtils.setParam(mContext, "comid", "");
                    }

                    // LoopToData is stopped before the database is cleared.
                    LoopToData.getInstance().setFlag(false);

                    dataBaseOpenHelper.clearDatabase(mContext, "");

                    // logsuccess goes to "0" before the jump to the login screen.
                    SPUtils.setParam(mContext, "logsuccess", "0");
                    ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityLogin.class);
                }

                @Override
                public void cancel() {

                }
            });
        } else if (vb.text4 == v) {
            ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityAbout.class);
        } else if (vb.text6 == v) {
            String s1 = "";
            // From API 28 the message lists several auto-start setting names; below that it lists
            // two.
            if(Build.VERSION.SDK_INT >= 28){
                s1 = "请打开\"自启动运行应用程序\"、\"应用启动管理\"、\"应用自启动\"、\"应用自动启动\"、\"自启行为\"、\"允许自启动\" ";
            }else{
                s1 = "请打开\"未监视应用程序\"、\"允许自启动\" ";
            }
            Dialog_CenterQue dialog_center = new Dialog_CenterQue(mContext, s1);
            dialog_center.dialog();
            // Confirming opens the auto-start settings through Utils.startToAutoStartSetting.
            dialog_center.setOnAlertListener(() -> {
                Utils.startToAutoStartSetting(mContext);
            });

        }
    }

    /**
     * Posts id=1 to url and expects, when state is "true", a JSON string holding android_version,
     * android_url and content. With installed code 12 and server version 13 the prompt appears;
     * with 13 and 13 nothing happens. Other states show the server message through showFalseView,
     * a failed request shows showErrorView, and JSON errors are only printed.
     */
    private void checkUpdateLoad(String url) {
        int currentAPPCode = Utils.getVersionCode(mContext);
        RequestParams params = new RequestParams();
        params.put("id", "1");
        RequestCenter.requestRecommand(url, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response errorinfo = (Entity_Response) responseObj;
                if (errorinfo.getState().equals("true")) {
                    try {
                        JSONObject jobj = new JSONObject((String) errorinfo.getData());
                        int android_version = jobj.getInt("android_version");
                        String android_url = jobj.getString("android_url");
                        String content = jobj.getString("content");

                        DialogFactory.dialogDismiss(mContext, dialog);
                        if (currentAPPCode < android_version) {//需要更新

                            showUpdatePrompt(android_url, android_version, content);
                        }


                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                } else {
                    showFalseView(errorinfo.getMsg(), dialog);
                }

            }

            @Override
            public void onFailure(Object errorinfo) {
                showErrorView(dialog);
            }
        });
    }


    /**
     * The dialog cannot be cancelled, so the user must choose upgrade or not now.
     */
    private void showUpdatePrompt(String url, int version, String content) {
        new AlertDialog.Builder(mContext)
                .setTitle("是否升级到最新版本？")
                .setMessage(content)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The "download" preference is set to "1" before the download starts, so a
                        // second confirmation skips starting another one.
                        String download = SPUtils.getParam(mContext, "download", "0");
                        if (!download.equals("1")) {
                            // The APK name is the version prefixed to a fixed suffix, so version
                            // 13 is saved as "13pdwqyb.apk" in the cache directory.
                            File downloadurl = new File(mContext.getCacheDir(), version + "pdwqyb.apk");
                            SPUtils.setParam(mContext, "download", "1");
                            AppUpdater.getInstance().getINetManager().download(url, downloadurl, new IDownloadCallback() {
                                @Override
                                public void onSuccess(File file) {
                                    LogUtil.d(TAG, "success = " + file.getAbsolutePath());
                                    Toast.makeText(mContext, "开始安装", Toast.LENGTH_SHORT).show();
                                    // A finished download is handed straight to
                                    // AppUtils.installApk.
                                    AppUtils.installApk(mContext, file);

                                }

                                @Override
                                public void progress(int progress) {
                                    LogUtil.d(TAG, "progress===" + progress);
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    throwable.printStackTrace();
                                    Toast.makeText(mContext, "文件下载失败", Toast.LENGTH_SHORT).show();
                                }
                            }, comid);
                        }
                        // This toast shows whether or not a new download was started above.
                        DialogFactory.showToast(mContext, "正在后台下载 ……");

                    }
                })
                .setNegativeButton("暂不升级", null)
                .setCancelable(false)
                .create().show();
    }

    @Override
    public void handleEventMsg(com.pelreren.pelreren.ui.base.event.EventMsg msg) {
        super.handleEventMsg(msg);

        // A CHECKOUT_ACTIVITY event closes this screen after the base class has handled the
        // message.
        if (msg.code == MsgCode.CHECKOUT_ACTIVITY) {
            mContext.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is intercepted; every other key goes to the base
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LoopToData.getInstance().setFlag(true);
            mContext.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
