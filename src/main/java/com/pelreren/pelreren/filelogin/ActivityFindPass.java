/*
 * Password reset screen: the user enters a mobile number, requests an SMS code, types the code and
 * a new password, and submits. onClick dispatches by the tapped view, and getCodeHttp and
 * saveNewPasHttp send the two requests to the same endpoint with act values GetSmsCode and
 * UpdatePwdBySmsCode. NumberCount drives a 60-second resend countdown shown in the code button's
 * text, and that text also serves as the countdown state. After a successful reset, a
 * FINDPASS_SUCCESS event carrying the new password is posted through App.post and the screen
 * finishes.
 */
package com.pelreren.pelreren.filelogin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityFindpassBinding;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

public class ActivityFindPass extends BaseActivity<ActivityFindpassBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    private NumberCount nc;
    /**
     * Tracks whether edit3 shows plain text; it starts false to match the password transformation
     * set in initClick.
     */
    private boolean isSeeWord = false;

    @Override
    public void initView() {
    }

    @SuppressLint("CheckResult")
    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.btn1, this);
        RxView.clicks(vb.passwordsee, this);
        vb.edit3.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void initData() {
        vb.title.titleName.setText("找回密码");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The mobile extra is read under the key moblie and prefills edit1.
            String mobile = extras.getString("moblie");
            vb.edit1.setText(mobile);
        }
        // 60000 ms in total with 1000 ms ticks gives a 60-second countdown updated once per
        // second; it is created here but started only when a code is requested.
        nc = new NumberCount(60000, 1000);
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            Utils.hideInput(mContext, view);
            mContext.finish();
        } else if (vb.text1 == view) {
            // Guards against repeat requests: during the countdown the text reads the resend
            // label, so taps are ignored until onFinish restores the idle label.
            if (!vb.text1.getText().toString().equals("获取验证码")) {
                return;
            }
            if (TextUtil.isEmpty(vb.edit1.getText().toString())) {
                DialogFactory.showDialog(this, "请输入手机号码");
                return;
            }
            // Only the length is checked: the trimmed number must be exactly 11 characters. The
            // emptiness check above does not trim, so input made only of spaces passes it and
            // fails here.
            if (vb.edit1.getText().toString().trim().length() != 11) {
                DialogFactory.showDialog(this, "请输入正确格式的手机号码");
                return;
            }
            Utils.hideInput(this, view);
            // The countdown starts before the request is sent and runs whatever the reply, so a
            // failed send still blocks another request for 60 seconds.
            nc.start();
            getCodeHttp();
        } else if (vb.btn1 == view) {
            Utils.hideInput(mContext, view);
            if (TextUtil.isEmpty(vb.edit1.getText().toString())) {
                DialogFactory.showDialog(this, "请输入手机号码");
                return;
            }
            if (TextUtil.isEmpty(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(this, "请输入验证码");
                return;
            }
            // Only emptiness is checked; the code and the new password are sent untrimmed, while
            // the mobile is trimmed.
            if (TextUtil.isEmpty(vb.edit3.getText().toString())) {
                DialogFactory.showDialog(this, "请输入新密码");
                return;
            }
            saveNewPasHttp();
        } else if (view == vb.passwordsee) {
            // Each branch updates the eye icon and the transformation together, so the icon always
            // matches whether edit3 is masked.
            if (isSeeWord) {
                isSeeWord = false;
                vb.passwordsee.setImageResource(R.mipmap.img_see_password00);
                vb.edit3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                //切换后将EditText光标置于末尾
                vb.edit3.setSelection(vb.edit3.getText().toString().length());
            } else {
                isSeeWord = true;
                vb.passwordsee.setImageResource(R.mipmap.img_see_password01);
                vb.edit3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                //切换后将EditText光标置于末尾
                vb.edit3.setSelection(vb.edit3.getText().toString().length());
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from writing to vb.text1 after the screen is
        // destroyed.
        if (nc != null) {
            nc.cancel();
        }
        super.onDestroy();
    }

    class NumberCount extends CountDownTimer {
        public NumberCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            vb.text1.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left through integer division; for example, 59500 ms remaining
            // displays 59s.
            vb.text1.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
        }
    }

    private void getCodeHttp() {
        RequestParams params = new RequestParams();
        params.put("act", "GetSmsCode");
        params.put("mobile", vb.edit1.getText().toString().trim());
        RequestCenter.requestRecommand("http://203.0.113.10:6013/tools/SignAPI.ashx", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {

                    DialogFactory.showToast(mContext, "发送成功");
                } else {
                    // Null is passed because no loading dialog is shown for the code request.
                    showFalseView(response.getMsg(), null);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(null);
            }
        });

    }

    @Override
    public void onFocusChange(View view, boolean b) {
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

    private void saveNewPasHttp() {
        // The dialog is local and captured by the callback, which dismisses it on success or
        // passes it to the error views.
        final Dialog dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        RequestParams params = new RequestParams();
        params.put("act", "UpdatePwdBySmsCode");
        params.put("mobile", vb.edit1.getText().toString().trim());
        params.put("smscode", vb.edit2.getText().toString());
        params.put("newpwd", vb.edit3.getText().toString());

        RequestCenter.requestRecommand("http://203.0.113.10:6013/tools/SignAPI.ashx", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> response = (Entity_Response<String>) responseObj;
                setResultByState(response, response.getState());
            }

            private void setResultByState(Entity_Response<String> response, String state) {
                if (state.equals("true")) {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    // The trimmed new password is read from edit3 and posted with FINDPASS_SUCCESS
                    // before finish() closes this screen.
                    App.post(new EventMsg(MsgCode.FINDPASS_SUCCESS, vb.edit3.getText().toString().trim()));
                    finish();
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Network failure shows the generic error view and hands it the loading dialog;
                // the screen stays open so the user can retry.
                showErrorView(dialog);
            }
        });
    }
}
