/*
 * Runs the login screen: it refills the fields from saved preferences, checks the input, then
 * takes one of two server paths. A short press takes the company path when a company id is stored;
 * otherwise, and on every long press, it takes the general path. The general path stores the
 * remember-password choice and looks the mobile number up in the user table. It then either
 * compares the stored pid with the password or, when the pid is empty, calls the sign API and
 * writes the password as pid, and opens a company picker. The company path looks the user up
 * inside that company, calls the join-company endpoint, checks password and bound device, caches
 * the user and opens the index screen. Network callbacks share the fields version, comid,
 * phonemine, passmima and dialog, and a masked field text stands for the saved pid held in
 * passmima.
 */
package com.pelreren.pelreren.filelogin;

import android.app.Dialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityLoginBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Data;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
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
import com.pelreren.pelreren.utils.OnClickType;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ActivityLogin extends BaseActivity<ActivityLoginBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * True while the password is shown as plain text; passwordsee clicks flip it and swap the icon
     * and transformation to match.
     */
    private boolean isSeeWord = false;
    /**
     * Filled in initData from Utils.Version_Name and sent as the version of the Login request and
     * inside the mark field of table updates.
     */
    private String version = "";
    private String comshortname = "";
    /**
     * Read from the "comid" preference in initData; a non-empty value sends a short press on the
     * login button to getUserByComid instead of savefistLogin.
     */
    private String comid = "";
    /**
     * Loading dialog of the company path, set by getUserByComid so that JoinComHttp and
     * checkUserData can dismiss it later; getUserDateByMobile keeps its own local dialog of the
     * same name instead.
     */
    private Dialog dialog;
    /**
     * Saved user's pid, loaded only when a company id and a stored user with a pid exist; it is
     * used wherever the password field still shows the mask text.
     */
    private String passmima = "";
    /**
     * Device identifier from Utils.getPhoneImei, set only on the company path; JoinComHttp sends
     * it as deviceid and checkUserData compares it with the user's bound device.
     */
    private String phonemine = "";

    /**
     * Shows the default head image cut to a circle; initData may later replace it with the saved
     * user's avatar.
     */
    @Override
    public void initView() {
        Glide.with(mContext)
                .load(getDrawable(R.mipmap.img_head))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(vb.headimg);
    }

    /**
     * The password field starts masked, and both fields share one focus listener that drives
     * cursor visibility, the delete button and clearing of the mask text.
     */
    @Override
    public void initClick() {
        RxView.clicks(vb.back, this);
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.passwordsee, this);
        RxView.clicks(vb.accountDel, this);

        vb.password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        vb.password.setOnFocusChangeListener(this);
        vb.account.setOnFocusChangeListener(this);

        // Both press types check for an empty account first and then an empty password, showing a
        // prompt and stopping at the first one missing.
        vb.btnlogin.setOnClickType(new OnClickType() {
            @Override
            public void onLongClickType() {
                // A long press always goes through savefistLogin, even when a company id is
                // stored.
                if (TextUtil.isEmpty(vb.account.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请输入手机号码");
                } else if (TextUtil.isEmpty(vb.password.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请输入密码");
                } else {
                    savefistLogin(vb.btnlogin);
                }
            }

            @Override
            public void onClickType() {
                if (TextUtil.isEmpty(vb.account.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请输入手机号码");
                } else if (TextUtil.isEmpty(vb.password.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请输入密码");
                } else {
                    if (!TextUtil.isEmpty(comid)) {//已经进入公司登录，登录显示的是另一片布局
                        getUserByComid(vb.account.getText().toString(), comid, comshortname);
                    } else {//非公司系统用户登录
                        savefistLogin(vb.btnlogin);
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        // Restores the last mobile, password and remember flag from preferences; only an ispass of
        // "1" ticks the box, so a missing or other value leaves it unticked.
        version = Utils.Version_Name(mContext);
        String account_sp = SPUtils.getParam(mContext, "mobile", "");
        String password_sp = SPUtils.getParam(mContext, "password", "");
        String ispass = SPUtils.getParam(mContext, "ispass", "0");
        String userid = SPUtils.getParam(mContext, "userid", "");
        comid = SPUtils.getParam(mContext, "comid", "");
        if (!TextUtil.isEmpty(account_sp)) {//不为空，自动填写。
            vb.account.setText(account_sp);
        }
        if (!TextUtil.isEmpty(password_sp)) {
            vb.password.setText(password_sp);
        }
        if (!TextUtil.isEmpty(ispass) && ispass.equals("1")) {
            vb.checkbox1.setChecked(true);
        } else {
            vb.checkbox1.setChecked(false);
        }
        // Both branches post CHECKOUT_ACTIVITY, but only the branch without a company id makes
        // text2 clickable, so the register link works only on the general login layout.
        if (!TextUtil.isEmpty(comid)) {
            App.post(new EventMsg(MsgCode.CHECKOUT_ACTIVITY));
            Db_User userInFo = SPUtils.getUserInFo(mContext);
            // With a saved pid the field shows a fixed mask instead of the real value, and the pid
            // is kept in passmima for the login calls to substitute.
            if (userInFo != null && !TextUtil.isEmpty(userInFo.getPid())) {
                // This mask string must stay identical to the comparisons in onClick,
                // savefistLogin, saveList, JoinComHttp, onFocusChange and getUserByComid, or the
                // saved pid would be sent as the literal mask.
                vb.password.setText("***********");
                passmima = userInFo.getPid();
                Glide.with(mContext)
                        .load(userInFo.getHeadimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(vb.headimg);
            }
            Db_Com companyInFo = SPUtils.getCompanyInFo(mContext);
            if (companyInFo != null) {
                vb.text2.setText("企业宝当前绑定公司\n" + companyInFo.getCompanyname());
            }
            // On the company path layout1 is hidden and the device id is read once here, before
            // any login press can reach JoinComHttp.
            vb.layout1.setVisibility(View.GONE);
            phonemine = Utils.getPhoneImei(this);//手机设备标识
        } else {
            App.post(new EventMsg(MsgCode.CHECKOUT_ACTIVITY));
            RxView.clicks(vb.text2, this);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch hides the soft keyboard before leaving the screen so it does not stay open
        // over the next one.
        if (view == vb.back) {
            Utils.hideInput(mContext, view);
            mContext.finish();
        } else if (view == vb.text1) {
            // The key is spelled "moblie", and ActivityFindPass must read the same spelling to
            // receive the number.
            HashMap<String, String> intent = new HashMap<>();
            intent.put("moblie", vb.account.getText().toString().trim());
            Utils.hideInput(mContext, view);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityFindPass.class, intent);
        } else if (view == vb.passwordsee) {
            // Clearing the mask before revealing keeps the masked text from being shown as if it
            // were the password; the user then has to retype it.
            if (vb.password.getText().toString().equals("***********")) {
                vb.password.setText("");
            }
            if (isSeeWord) {
                isSeeWord = false;
                vb.passwordsee.setImageResource(R.mipmap.img_see_password00);
                vb.password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Moving the selection to the end keeps the cursor after the last character after
                // the transformation changes.
                vb.password.setSelection(vb.password.getText().toString().length());
            } else {
                isSeeWord = true;
                vb.passwordsee.setImageResource(R.mipmap.img_see_password01);
                vb.password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                vb.password.setSelection(vb.password.getText().toString().length());
            }
        } else if (view == vb.accountDel) {
            // Clearing the account also hides its delete button; onFocusChange shows it again only
            // for a focused, non-empty field.
            vb.account.setText("");
            vb.accountDel.setVisibility(View.GONE);
            vb.account.setSelection(vb.account.getText().toString().length());
        } else if (view == vb.text2) {
            Utils.hideInput(mContext, view);
            ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityRegister.class);

        }

    }

    private void savefistLogin(View view) {
        // With the box ticked the typed password is remembered, or passmima when the field still
        // shows the mask; unticked clears any stored password and sets ispass to "0".
        if (vb.checkbox1.isChecked()) {//选中
            if (!vb.password.getText().toString().trim().equals("***********")) {
                SPUtils.setParam(mContext, "password", vb.password.getText().toString().trim());
            } else {
                SPUtils.setParam(mContext, "password", passmima);
            }
            SPUtils.setParam(mContext, "ispass", "1");
        } else {//没有选中
            SPUtils.setParam(mContext, "password", "");
            SPUtils.setParam(mContext, "ispass", "0");
        }
        // Preferences, including the trimmed mobile, are written before the lookup starts, so they
        // persist even if the server then rejects the login.
        Utils.hideInput(mContext, view);
        String moblie = vb.account.getText().toString().trim();
        SPUtils.setParam(mContext, "mobile", moblie);
        getUserDateByMobile(moblie);

    }

    /**
     * Looks the mobile number up in the user table through the default endpoint and decides
     * between password check, pid setup or the register prompt.
     */
    private void getUserDateByMobile(String moblie) {
        Dialog dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        // Single quotes are doubled so the input stays inside the quoted value, e.g. a'b becomes
        // where mobile = 'a''b'.
        String where = "where mobile = '" + moblie.replace("'", "''") + "'";
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("dcount", "1");
        params.put("tableid", "2");
        params.put("maxtc", "0");
        params.put("whereStr", where);
        RequestCenter.requestRecommand(params, new DisposeDataListener() {

            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;
                // The state is compared as the string "true"; any other value shows the server
                // message and closes the flow through showFalseView.
                if (response.getState().equals("true")) {
                    try {
                        String data = (String) response.getData();
                        Gson gson = new Gson();

                        Type type_user1 = new TypeToken<Entity_Data<List<Db_User>>>() {
                        }.getType();
                        // The data here is a wrapper whose detail holds the user list; a parse
                        // error or a null detail ends in the catch block, which shows the server
                        // message.
                        Entity_Data<List<Db_User>> entity_data_user = gson.fromJson(data, type_user1);
                        List<Db_User> datas1 = entity_data_user.getDetail();
                        // An empty list means the number is not in the user table, so the user is
                        // offered registration instead.
                        if (datas1.size() != 0) {
                            saveList(datas1, dialog);
                        } else {//当前系统无此用户，请确认
                            showZhuCe(dialog);
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showFalseView(response.getMsg(), dialog);
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            // Checks only the first returned row's pid against the password, using passmima when
            // the field shows the mask; the comparison is exact against the trimmed input.
            private void saveList(List<Db_User> datas1, Dialog dialog) {
                HashMap<String, Object> intent = new HashMap<>();
                intent.put("data", datas1);
                String pwd;
                if (vb.password.getText().toString().trim().equals("***********")) {
                    pwd = passmima;//得直接使用用户密码
                } else {
                    pwd = vb.password.getText().toString().trim();
                }
                intent.put("password", pwd);
                intent.put("mobile", vb.account.getText().toString().trim());
                Db_User user = datas1.get(0);
                // An empty pid means no password is stored yet, so LoginHttp verifies the password
                // with the sign API and then writes it as pid for every returned row.
                if (TextUtil.isEmpty(user.getPid())) {
                    LoginHttp(dialog, datas1);//判断是否需要修改pid
                } else {
                    if (user.getPid().equals(pwd)) {
                        intent.put("username", user.getUsername());
                        DialogFactory.dialogDismiss(mContext, dialog);
                        // Rows with a comid other than "-1" lead to the company picker: rows with
                        // "-1" and "12" open ActivitySelectCom, while only "-1" rows open
                        // ActivityAllCom.
                        if (datas1.stream().anyMatch(u -> !u.getComid().equals("-1"))) {
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivitySelectCom.class, intent);
                        } else {
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityAllCom.class, intent);
                        }
                    } else {
                        showFalseView("密码错误,请重新输入密码！", dialog);
                    }

                }
            }


            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Sends the raw password field text, not passmima, with version and system info to the sign
     * API.
     */
    private void LoginHttp(Dialog dialog, List<Db_User> datas1) {
        RequestParams params = new RequestParams();
        params.put("act", "Login");
        params.put("mobile", vb.account.getText().toString().trim());
        params.put("userpwd", vb.password.getText().toString().trim());
        params.put("version", version);
        params.put("system", Utils.getPhoneForAndroid(this));
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx";
        RequestCenter.requestRecommand(url, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;
                // On a true state the data is only tried as JSON, and a parse error is printed
                // without stopping; UpDatePid then always runs with type 1.
                if (response.getState().equals("true")) {
                    try {
                        String data = (String) response.getData();
                        new JSONObject(data);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                    UpDatePid(datas1, dialog, 1);//更新用户密码
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Writes the typed password as pid for every given user in one table-update call, then acts by
     * type: 1 opens the company picker, 2 opens the index screen, and any other value, such as the
     * 0 from checkUserData, does nothing on success.
     */
    private void UpDatePid(List<Db_User> datas, Dialog dialog, int type) {
        //修改密码
        String str = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        String detail = "";
        String username = "";
        // Each user adds userid, separator, "pid", separator, password, followed by the list
        // separator. With separators S and C, users 5 and 9 and password p give 5SpidSpC9SpidSpC
        // before trimming.
        for (int i = 0; i < datas.size(); i++) {
            Db_User db_user = datas.get(i);
            String param = db_user.getUserid() + str + "pid" + str + vb.password.getText().toString().trim();
            detail = detail + param + douhao;
            // The first non-empty username among the rows is sent as currentusername and passed on
            // to the next screen.
            if (TextUtil.isEmpty(username)) {
                if (!TextUtil.isEmpty(db_user.getUsername())) {
                    username = db_user.getUsername();
                }
            }
        }
        // Removes only the trailing list separator; an empty list leaves detail empty and skips
        // the substring, which would otherwise get a negative end.
        if (!TextUtil.isEmpty(detail)) {
            detail = detail.substring(0, detail.length() - douhao.length());
        }
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", detail);
        params.put("tableid", "2");
        params.put("flag", "1");
        params.put("mark", "nandroid(" + version + ")");

        // A copy is needed because username is reassigned in the loop, and the anonymous callback
        // can only capture effectively final locals.
        String finalUsername = username;
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;
                if (response.getState().equals("true")) {
                    if (type == 1) {
                        HashMap<String, Object> intent = new HashMap<>();
                        intent.put("data", datas);
                        intent.put("password", vb.password.getText().toString().trim());
                        intent.put("mobile", vb.account.getText().toString().trim());
                        intent.put("username", finalUsername);
                        DialogFactory.dialogDismiss(mContext, dialog);
                        // Uses the same comid routing as the pid-match branch of the lookup, but
                        // passes the typed password instead of the mask-resolved one.
                        if (datas.stream().anyMatch(u -> !u.getComid().equals("-1"))) {
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivitySelectCom.class, intent);
                        } else {
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityAllCom.class, intent);
                        }
                    } else if (type == 2) {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityIndex.class);
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Binds one user to a device by sending a single userid, "deviceid", value triple with the
     * same table update as UpDatePid.
     */
    private void UpDateDeviceid(Dialog dialog, String deviceid, String userId) {
        //修改设备id
        String str = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        String detail = "";
        String param = userId + str + "deviceid" + str + deviceid;
        detail = detail + param;
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("currentuserid", userid);
        params.put("currentusername", "");
        params.put("detail", detail);
        params.put("tableid", "2");
        params.put("flag", "1");
        params.put("mark", "nandroid(" + version + ")");

        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;
                // Success is silent; only a non-true state or a request failure is shown, and
                // checkUserData does not wait for either.
                if (!response.getState().equals("true")) {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Dismisses the loading dialog first so it does not stay under the register prompt; cancel
     * leaves the user on the login screen.
     */
    private void showZhuCe(Dialog dialog) {
        DialogFactory.dialogDismiss(mContext, dialog);
        Dialog_Center center = new Dialog_Center(mContext, "该用户尚未注册,是否前往注册");
        center.dialog();
        center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityRegister.class);

            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg event) {
        super.handleEventMsg(event);
        // A registration result puts its password, given as event.obj, and the saved mobile back
        // into the fields so the user can log in at once.
        if (event.code == MsgCode.REGISTER_SUCCESS) {//注册成功
            String password = event.obj.toString();
            String account_sp = SPUtils.getParam(mContext, "mobile", "");
            vb.password.setText(password);
            vb.account.setText(account_sp);
        } else if (event.code == MsgCode.FINDPASS_SUCCESS) {//找回密码成功
            String password = event.obj.toString();
            vb.password.setText(password);
        } else if (event.code == MsgCode.LOGIN_SUCCESS) {
            //登录成功，退出登录界面
            Toast.makeText(mContext, "登陆成功!", Toast.LENGTH_LONG).show();
            // Stores logsuccess as "1" and closes this screen once another screen reports a
            // completed login.
            SPUtils.setParam(mContext, "logsuccess", "1");
            mContext.finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the cursor in both fields, and losing it hides both, whichever field
        // changed.
        if (hasFocus) {
            vb.password.setCursorVisible(true);
            vb.account.setCursorVisible(true);
            if (vb.account == v) {
                if (vb.account.getText().toString().length() > 0) {
                    vb.accountDel.setVisibility(View.VISIBLE);
                }
            }
            // Focusing the password clears the mask, after which the mask checks no longer match
            // and the user must type the password.
            if (vb.password == v) {
                if (vb.password.getText().toString().equals("***********")) {
                    vb.password.setText("");
                }
            }
        } else {
            vb.password.setCursorVisible(false);
            vb.account.setCursorVisible(false);
            // The delete button is hidden only if the account is non-empty, since for an empty
            // field it is already hidden.
            if (vb.account == v) {
                if (vb.account.getText().toString().length() > 0) {
                    vb.accountDel.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Joins the user to the stored company and, if the server returns user rows, verifies password
     * and device before caching the user and opening the index screen.
     */
    private void JoinComHttp(String comid, String comshortname, String username) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("mobile", vb.account.getText().toString().trim());
        // This local passmima shadows the field, which is why the saved pid is read through
        // this.passmima.
        String passmima;
        if (vb.password.getText().toString().equals("***********")) {
            params.put("userpwd", this.passmima);
            passmima = this.passmima;
        } else {
            params.put("userpwd", vb.password.getText().toString());
            passmima = vb.password.getText().toString();
        }
        params.put("insert", "1");
        params.put("username", username);

        params.put("deviceid", phonemine);
        // Role comes from the "moblieRole" preference and is sent empty if none was saved.
        params.put("mobilerole", SPUtils.getParam(mContext, "moblieRole", ""));
        params.put("deviceName", Utils.getPhoneModle(this));
        params.put("system", Utils.getPhoneForAndroid(this));
        String finalMima = passmima;
        RequestCenter.requestRecommand(HttpConstants.JOINCOMPANY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;
                if (response.getState().equals("true")) {
                    try {
                        String data = (String) response.getData();
                        Gson gson = new Gson();
                        Type typetoken = new TypeToken<List<Db_User>>() {
                        }.getType();
                        // Unlike the mobile lookup, this data is a plain JSON array of users
                        // rather than a wrapper object.
                        List<Db_User> datas1 = gson.fromJson(data, typetoken);
                        SPUtils.setParam(mContext, "mobile", vb.account.getText().toString().trim());
                        // An empty list goes straight to the index screen without caching any user
                        // or running checkUserData.
                        if (datas1.size() != 0) {
                            Db_User user = datas1.get(0);
                            if (checkUserData(user, finalMima, dialog)) {//用户绑定手机和密码相同的时候
                                // This is the single-argument saveList of the activity, not the
                                // lookup callback's helper, and the index screen opens without
                                // waiting for its background work.
                                saveList(datas1);
                                DialogFactory.dialogDismiss(mContext, dialog);
                                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityIndex.class);
                            }
                        } else {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityIndex.class);
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showFalseView(response.getMsg(), dialog);
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });

    }

    /**
     * Returns whether the company login may continue; on a false result it has already dismissed
     * the dialog and shown the reason.
     */
    private boolean checkUserData(Db_User user, String inputpassword, Dialog dialog) {
        // An empty pid is filled through UpDatePid with type 0 and true is returned at once,
        // without waiting for that update.
        if (TextUtil.isEmpty(user.getPid())) {
            List<Db_User> datas = new ArrayList<>();
            datas.add(user);
            UpDatePid(datas, dialog, 0);
            return true;
        } else {
            boolean isok = true;
            String mima = user.getPid();//数据库密码
            if (mima.equals(inputpassword)) {//密码相同的时候再去验证手机是否相同；密码不同的时候直接吐司
                isok = true;
            } else {
                DialogFactory.dialogDismiss(mContext, dialog);
                DialogFactory.showDialog(mContext, "密码错误,请重试");
                return false;
            }
            boolean isKfz = false;
            // Mobiles in TongYong.kfzArray, one fixed test number and role "3" skip the device
            // check entirely.
            String[] array_kfz = TongYong.kfzArray;
            for (String kfz : array_kfz) {
                if (kfz.equals(user.getMobile())) {
                    isKfz = true;
                    break;
                }
            }
            // A user with no bound device is bound to this phone and passes, again without waiting
            // for the update.
            if (TextUtil.isEmpty(user.getDeviceid())) {
                UpDateDeviceid(dialog, phonemine, user.getUserid() + "");
            } else {
                if (!isKfz && !user.getMobile().equals("13900000000") && !user.getRole().equals("3")) {//测试和开发者不受限
                    // A stored device id of "1" refuses login for every user who is not exempt.
                    if (user.getDeviceid().equals("1")) {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        DialogFactory.showDialog(mContext, "禁止登陆");
                        return false;
                    }
                    // Otherwise the bound device must equal phonemine exactly, or login is refused
                    // with a message to change phones or ask for rebinding.
                    if (phonemine.equals(user.getDeviceid())) {
                        isok = true;
                    } else {
                        isok = false;
                        DialogFactory.dialogDismiss(mContext, dialog);
                        DialogFactory.showDialog(mContext, "您当前使用的手机与账号绑定的手机不一致，请更换手机或者联系管理员重新绑定手机\n");
                    }
                }
            }
            return isok;
        }
    }

    /**
     * Runs on a worker thread from AppThreadManager, storing all rows in the local database and
     * then the first row's username, userid and full record in preferences.
     */
    private void saveList(List<Db_User> datas) {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                db_xsOrderDao.insertUser(datas);
                if (datas.size() != 0) {
                    Db_User db_user = datas.get(0);
                    SPUtils.setParam(mContext, "username", db_user.getUsername());
                    SPUtils.setParam(mContext, "userid", db_user.getUserid().toString());
                    SPUtils.setUserInFo(mContext, db_user);//存储登陆用户的数据
                }
            }
        });

    }
    //获取用户信息

    private void getUserByComid(String moblie, String comid, String comshortname) {
        // Stored in the field rather than a local so that JoinComHttp and checkUserData can
        // dismiss the same dialog later.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
        // The company id is inserted as is and the mobile is quoted with quotes doubled, e.g.
        // comid 7 and a'b give where companyid= 7 and mobile = 'a''b'.
        String where = "where companyid= " + comid + " and mobile = '" + moblie.replace("'", "''") + "'";
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("dcount", "1");
        params.put("tableid", "2");
        params.put("maxtc", "0");
        params.put("whereStr", where);
        RequestCenter.requestRecommand(HttpConstants.GETDATABYCUSTOMWHERE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response=(Entity_Response) o;
                if (response.getState().equals("true")) {
                    String data = (String) response.getData();
                    try {
                        // The response data is a JSON object whose "detail" entry is the user
                        // array, so it is parsed twice, and any error ends in the catch block with
                        // the server message.
                        JSONObject jsonObject = new JSONObject(data);
                        String detail = jsonObject.getString("detail");
                        Gson gson = new Gson();
                        Type typetoken = new TypeToken<List<Db_User>>() {
                        }.getType();
                        List<Db_User> Users = gson.fromJson(detail, typetoken);
                        // Finding the user in this company passes the first row's username on to
                        // the join call.
                        if (Users != null && Users.size() != 0) {//如果此公司有这个用户的话，调用加入公司的接口
                            Db_User user = Users.get(0);
                            JoinComHttp(comid, comshortname, user.getUsername());
                        } else {
                            // The dismissal and the prompt run through runOnUiThread because they
                            // touch views from inside the request callback.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(mContext, dialog);
                                    Dialog_Center center = new Dialog_Center(mContext, "手机号未注册当前公司用户，是否注册?");
                                    center.dialog();
                                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                        @Override
                                        public void ok() {
                                            // Resolves the mask to passmima before handing the
                                            // mobile, password, company id and short name to
                                            // ActivityRegister under the keys "moblie" and "mima".
                                            String pwd;
                                            if (vb.password.getText().toString().equals("***********")) {
                                                params.put("userpwd", passmima);
                                                pwd = passmima;
                                            } else {
                                                params.put("userpwd", vb.password.getText().toString());
                                                pwd = vb.password.getText().toString();
                                            }
                                            HashMap<String, String> intent = new HashMap<>();
                                            intent.put("comid", comid);
                                            intent.put("comshortname", comshortname);
                                            intent.put("moblie", moblie);
                                            intent.put("mima", pwd);
                                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityRegister.class, intent);
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                }
                            });

                        }
                    } catch (Exception e) {
                        showFalseView(response.getMsg(), dialog);
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }
}
