/*
 * Screen that creates a company for a user whose mobile, password and username arrive as intent
 * extras from the previous step. initData copies those extras into fields, and initClick sends
 * taps on the back arrow and the submit button to onClick. onClick checks that both company name
 * fields are filled and that phone-state and storage permissions are granted, then shows a loading
 * dialog and calls registerHttp. On a successful reply registerHttp parses the returned user,
 * stores ids and names through SPUtils, writes the user to the local database on a worker thread
 * and opens ActivityIndex. Each response path dismisses the shared dialog field or passes it to
 * the error views, and a LOGIN_SUCCESS event closes the screen.
 */
package com.pelreren.pelreren.filelogin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.databinding.ActivityCreatcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Data;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.fileIndex.ActivityIndex;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.List;

//创建公司
public class ActivityCreatCom extends BaseActivity<ActivityCreatcomBinding> implements View.OnClickListener {
    /**
     * Filled from intent extras in initData; they stay empty strings when there is no extras
     * bundle, but Bundle.getString returns null for a key that is absent.
     */
    private String password = "";
    private String username = "";
    private String mobile = "";
    /**
     * Loading dialog created just before registerHttp runs; the response callbacks dismiss it or
     * hand it to showErrorView or showFalseView, so it must be assigned before the request is
     * sent.
     */
    private Dialog dialog;

    @Override
    public void initView() {
        vb.title.titleName.setText("创建公司");
    }

    @SuppressLint("CheckResult")
    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.btn1, this);
    }

    @Override
    public void initData() {
        // The extras carry the credentials entered on the previous screen under the keys mobile,
        // password and username.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mobile = extras.getString("mobile");
            password = extras.getString("password");
            username = extras.getString("username");
        }
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.btn1 == view) {
            // Full name (edit1) is checked before short name (edit2); each failure shows a toast
            // and returns before any permission check or request.
            if (TextUtil.isEmpty(vb.edit1.getText().toString().trim())) {
                DialogFactory.showToast(this, "请填写公司全称");
                return;
            }
            if (TextUtil.isEmpty(vb.edit2.getText().toString().trim())) {
                DialogFactory.showToast(this, "请填写公司简称");
                return;
            }
            // When both permissions are already granted, the request is sent at once with no
            // prompt; if either is missing, the XXPermissions request flow below runs instead.
            if (XXPermissions.isGranted(mContext, Permission.READ_PHONE_STATE) && XXPermissions.isGranted(mContext, Permission.Group.STORAGE)) {
                dialog = DialogFactory.loadDialogBlack(this, "正在注册...");
                registerHttp();
            } else {


                XXPermissions.with(this)
                        .permission(Permission.READ_PHONE_STATE)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean isAll) {
                                // Registration continues only when every requested permission was
                                // granted; a partial grant does nothing further here.
                                if (isAll) {
                                    dialog = DialogFactory.loadDialogBlack(mContext, "正在注册...");
                                    registerHttp();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean quick) {
                                // On denial a centered alert offers to open the permission
                                // settings screen for the denied permissions; cancel keeps the
                                // user on this screen and sends nothing.
                                Dialog_Center alert = new Dialog_Center(mContext, "为了使用更加方便,请打开获取手机信息权限");
                                alert.dialog();
                                alert.setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        XXPermissions.startPermissionActivity(mContext, permissions);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });

                            }
                        });
            }


        }
    }


    private void registerHttp() {
        // Parameters combine the credentials from initData, the two trimmed company names, the
        // stored moblieRole preference (empty if unset) and device details from Utils.
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("userpwd", password);
        params.put("deviceid", Utils.getPhoneImei(mContext));
        params.put("companyname", vb.edit1.getText().toString().trim());
        params.put("comshortname", vb.edit2.getText().toString().trim());
        params.put("mobilerole", SPUtils.getParam(mContext, "moblieRole", ""));
        params.put("deviceName", Utils.getPhoneModle(this));
        params.put("system", Utils.getPhoneForAndroid(this));
        RequestCenter.requestRecommand(HttpConstants.CREATERCOMPANY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response result = (Entity_Response) responseObj;
                // State is compared as the string true; any other value shows the server message
                // through showFalseView, which also receives the dialog.
                if (result.getState().equals("true")) {
                    try {
                        //解析user
                        Type type = new TypeToken<Db_User>() {
                        }.getType();
                        // The user arrives as a JSON string, so data is cast to String and parsed
                        // by Gson into Db_User; a malformed payload or a null userid throws and
                        // ends in the catch below.
                        String data = (String) result.getData();
                        Db_User db_user = new Gson().fromJson(data, type);
                        // The stored comname is the short name from edit2, not the full name from
                        // edit1.
                        SPUtils.setParam(mContext, "comname", vb.edit2.getText().toString().trim());
                        SPUtils.setParam(mContext, "comid", db_user.getComid());
                        SPUtils.setParam(mContext, "userid", db_user.getUserid().toString());
                        SPUtils.setParam(mContext, "username", username);
                        SPUtils.setParam(mContext, "mobile", mobile);
                        SPUtils.setUserInFo(mContext, db_user);
                        // The database write runs on a worker thread through AppThreadManager, and
                        // navigation below does not wait for it to finish.
                        AppThreadManager.get().start(new Runnable() {
                            @Override
                            public void run() {
                                db_xsOrderDao.updateUsers(db_user);
                            }
                        });
                        // The dialog is dismissed before switching to ActivityIndex so it is not
                        // left attached to this screen.
                        DialogFactory.dialogDismiss(mContext, dialog);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityIndex.class);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }

                } else {
                    showFalseView(result.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Network or transport failure takes the same error view as a parse failure.
                showErrorView(dialog);
            }
        });
    }


    //获取用户数据
    private void getUserByComDate(String currentUserId, String comId, String currentUserName) {
        // Builds a where clause matching company and user id, limited to one row; comId is quoted
        // and currentUserId is not, so comId 7 and user 12 give where companyid = '7' and id = 12
        // limit 1.
        String whereStr = "where companyid = '" + comId + "'" + " and id = " + currentUserId + " limit 1";
        RequestParams params = new RequestParams();
        params.put("currentuserid", currentUserId);
        params.put("comid", comId);
        params.put("dcount", "0");
        params.put("currentusername", currentUserName);
        params.put("tableid", "2");
        params.put("maxtc", "0");
        params.put("whereStr", whereStr);
        RequestCenter.requestRecommand(params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> response = (Entity_Response<String>) responseObj;
                if (response.getState().equals("true")) {
                    try {
                        String data = response.getData();
                        Type type = new TypeToken<Entity_Data<List<Db_User>>>() {
                        }.getType();
                        // The data string wraps an Entity_Data whose detail is the user list; when
                        // that list is empty nothing happens here, and the dialog is not
                        // dismissed.
                        Entity_Data<List<Db_User>> entity_data = new Gson().fromJson(data, type);
                        List<Db_User> list = entity_data.getDetail();
                        if (list.size() != 0) {
                            Db_User db_user = list.get(0);
                            // The first user gets the fixed pid value shown before being stored as
                            // user info; the whole list is then inserted into the local database.
                            db_user.setPid("password");
                            SPUtils.setUserInFo(mContext, db_user);
                            saveList(list);
                            DialogFactory.dialogDismiss(mContext, dialog);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityIndex.class);
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            // The insert runs on a worker thread and receives the same list whose first element
            // was just stored through SPUtils.
            private void saveList(final List<Db_User> list) {
                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        db_xsOrderDao.insertUser(list);
                    }
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // The base class handling runs first; this screen then closes itself only for
        // LOGIN_SUCCESS.
        if (msg.code == MsgCode.LOGIN_SUCCESS) {
            mContext.finish();
        }
    }
}
