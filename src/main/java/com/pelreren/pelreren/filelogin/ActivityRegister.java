/*
 * Registration screen: it prefills the mobile and password from the launching intent, checks the
 * name, mobile and password fields, then sends one join-company request that also registers the
 * user. The button click stores a loading dialog in the dialog field, and the request callbacks
 * dismiss that same field, so it must be set before JoinComHttp runs. On success the returned user
 * list goes to saveList and the mobile to SPUtils, then the screen either posts REGISTER_SUCCESS
 * and finishes or opens ActivityIndex, depending on comid. A LOGIN_SUCCESS event also closes the
 * screen.
 */
package com.pelreren.pelreren.filelogin;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityRegisterBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.fileIndex.ActivityIndex;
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

/**
 * 注册页面
 */
public class ActivityRegister extends BaseActivity<ActivityRegisterBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Loading dialog created in onClick and dismissed by the JoinComHttp callbacks; saveRegister
     * uses its own local dialog instead.
     */
    private Dialog dialog;
    /**
     * True while the password is shown as plain text; onClick flips it on each tap of the eye
     * icon.
     */
    private boolean isSeeWord = false;
    /**
     * Company id sent to the join request; the value "-1" later selects the finish-with-event path
     * instead of opening ActivityIndex.
     */
    private String comid = "-1";
    private String comshortname = "";

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.passwordsee, this);
        RxView.clicks(vb.btn1, this);
        // The password field starts masked, which matches isSeeWord starting as false.
        vb.edit3.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void initData() {
        vb.title.titleName.setText("注册");
        Bundle bundle;
        // Extras are optional; without them comid stays "-1" and the fields stay empty.
        if ((bundle = getIntent().getExtras()) != null) {
            comid = bundle.getString("comid");
            // Missing or empty extras become "", so setText below never receives null for these
            // values.
            comshortname = TextUtil.isEmpty(bundle.getString("comshortname")) ? "" : bundle.getString("comshortname");
            String moblie = TextUtil.isEmpty(bundle.getString("moblie")) ? "" : bundle.getString("moblie");
            String mima = TextUtil.isEmpty(bundle.getString("mima")) ? "" : bundle.getString("mima");

            vb.edit2.setText(moblie);
            vb.edit3.setText(mima);
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            Utils.hideInput(mContext, v);
            mContext.finish();
        } else if (vb.passwordsee == v) {
            // Both branches swap the icon and transformation together so the icon always matches
            // the current masking.
            if (isSeeWord) {
                isSeeWord = false;
                vb.passwordsee.setImageResource(R.mipmap.img_see_password00);
                vb.edit3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                vb.edit3.setSelection(vb.edit3.getText().toString().length());
            } else {
                isSeeWord = true;
                vb.passwordsee.setImageResource(R.mipmap.img_see_password01);
                vb.edit3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                vb.edit3.setSelection(vb.edit3.getText().toString().length());
            }
        } else if (vb.btn1 == v) {
            // Checks run in order and stop at the first failure, so only one dialog is shown per
            // tap.
            Utils.hideInput(mContext, v);
            if (TextUtil.isEmpty(vb.edit1.getText().toString())) {
                DialogFactory.showDialog(this, "请输入真实姓名");
                return;
            }
            if (TextUtil.isEmpty(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(this, "请输入手机号码");
                return;
            }
            if (TextUtil.isEmpty(vb.edit3.getText().toString())) {
                DialogFactory.showDialog(this, "请输入用户密码");
                return;
            }
            // Only the trimmed length is checked; for example "13800000000" (11 digits) passes,
            // while "138 0000 0000" trims to 13 characters and is rejected.
            if (vb.edit2.getText().toString().trim().length() != 11) {
                DialogFactory.showDialog(this, "请输入正确的手机号码");
                return;
            }
            // Assigned before the request so the callbacks can dismiss it.
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            JoinComHttp(comid, comshortname);
        }
    }
    /**
     * 注册用户
     */
    private void saveRegister() {
        // This local dialog shadows the field, so only this request's callbacks see it.
        final Dialog dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        RequestParams params = new RequestParams();
        // Registers by mobile; name, mobile and password are sent trimmed.
        params.put("act", "IsRegistByMobile");
        params.put("username", vb.edit1.getText().toString().trim());
        params.put("mobile", vb.edit2.getText().toString().trim());
        params.put("userpwd", vb.edit3.getText().toString().trim());

        RequestCenter.requestRecommand("http://203.0.113.10:6013/tools/SignAPI.ashx", params, new DisposeDataListener(){
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                // The state arrives as a string, so success is the exact text "true".
                if (response.getState().equals("true")) {
                    SPUtils.setParam(mContext, "username",
                            vb.edit1.getText().toString().trim());
                    SPUtils.setParam(mContext, "mobile",
                            vb.edit2.getText().toString().trim());
                    DialogFactory.dialogDismiss(mContext, dialog);
                    // The password travels in the event so a listener can use it after this screen
                    // closes.
                    App.post(new EventMsg(MsgCode.REGISTER_SUCCESS, vb.edit3.getText().toString().trim()));
                    finish();
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }

        });
    }

    /**
     * 加入公司
     */
    private void JoinComHttp(String comid, String shortName) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("mobile", vb.edit2.getText().toString().trim());
        // Unlike the other fields the password is sent untrimmed, so leading or trailing spaces
        // are part of it.
        params.put("userpwd", vb.edit3.getText().toString());
        params.put("insert", "1");
        params.put("username", vb.edit1.getText().toString().trim());
        // Device id, model and system details from Utils go with the join request.
        params.put("deviceid", Utils.getPhoneImei(this));
        params.put("mobilerole", SPUtils.getParam(mContext, "moblieRole", ""));
        params.put("deviceName", Utils.getPhoneModle(this));
        params.put("system", Utils.getPhoneForAndroid(this));

        RequestCenter.requestRecommand(HttpConstants.JOINCOMPANY, params, new DisposeDataListener(){
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                // Any state other than "true" shows the server message through showFalseView.
                if (response.getState().equals("true")) {
                    try {
                        // The data field is expected to be a JSON string; a cast or parse failure
                        // is caught below and shown as an error.
                        String data = (String) response.getData();
                        Type type = new TypeToken<List<Db_User>>() {
                        }.getType();
                        // Gson turns the JSON array into Db_User objects using the generic type
                        // built just above.
                        List<Db_User> list = new Gson().fromJson(data, type);
                        SPUtils.setParam(mContext, "mobile", vb.edit2.getText().toString().trim());
                        // Both branches end the same way; the non-empty one also stores the users
                        // through saveList first.
                        if (list.size() != 0) {
                            Db_User user = list.get(0);
                            saveList(list);
                            DialogFactory.dialogDismiss(mContext, dialog);
                            // With comid "-1" the name and mobile are saved, REGISTER_SUCCESS is
                            // posted with the password, and the screen finishes.
                            if (comid.equals("-1")) {
                                SPUtils.setParam(mContext, "username",
                                        vb.edit1.getText().toString()
                                                .trim());
                                SPUtils.setParam(mContext, "mobile",
                                        vb.edit2.getText().toString()
                                                .trim());
                                DialogFactory.dialogDismiss(mContext, dialog);
                                App.post(new EventMsg(MsgCode.REGISTER_SUCCESS, vb.edit3.getText().toString().trim()));
                                finish();
                            } else {
                                // With a real comid the user goes straight to ActivityIndex, and
                                // this screen is not finished here.
                                ActivitySkipUtil.skipAnotherActivity(
                                        mContext,
                                        ActivityIndex.class);
                            }

                        } else {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            if (comid.equals("-1")) {
                                SPUtils.setParam(mContext, "username",
                                        vb.edit1.getText().toString()
                                                .trim());
                                SPUtils.setParam(mContext, "mobile",
                                        vb.edit2.getText().toString()
                                                .trim());
                                DialogFactory.dialogDismiss(mContext, dialog);
                                App.post(new EventMsg(MsgCode.REGISTER_SUCCESS, vb.edit3.getText().toString().trim()));
                                finish();
                            } else {
                                ActivitySkipUtil.skipAnotherActivity(
                                        mContext,
                                        ActivityIndex.class);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in parsing or saving ends in the generic error view, which
                        // receives the loading dialog.
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Network-level failures share the same error view as parse errors.
                showErrorView(dialog);
            }

        });
    }

    /**
     * Hands the database insert and preference writes to AppThreadManager as a Runnable, so the
     * caller does not wait for them.
     */
    private void saveList(final List<Db_User> list) {
        AppThreadManager.get().start(new Runnable() {

            @Override
            public void run() {
                // The whole list is inserted, while only the first user is copied into preferences
                // below.
                db_xsOrderDao.insertUser(list);
                if (list.size() != 0) {
                    Db_User user = list.get(0);
                    // These writes set username and userid from the server's user.
                    SPUtils.setParam(mContext, "username", user.getUsername());
                    SPUtils.setParam(mContext, "userid", user.getUserid()
                            .toString());
                    SPUtils.setUserInFo(mContext, user);
                }
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        // Closes registration when a login elsewhere succeeds, so the user does not return to this
        // form.
        if (eventMsg.code == MsgCode.LOGIN_SUCCESS) {
            mContext.finish();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Cursors of all three fields are shown or hidden together, following the focus flag
        // passed in.
        if (b) {
            vb.edit1.setCursorVisible(true);
            vb.edit2.setCursorVisible(true);
            vb.edit3.setCursorVisible(true);
        } else {
            vb.edit1.setCursorVisible(false);
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
        }
    }
}
