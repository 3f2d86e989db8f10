/*
 * Resets a password by SMS code. Requesting a code starts a 60-second countdown and sends the
 * mobile number. Once the server accepts, the code field becomes editable and the mobile field is
 * locked, and typing a code reveals the new-password layout. Saving sends the mobile, code and new
 * password; on success the screen returns result 1 and closes. Replies come through handlerHolder:
 * 200 for the code request, 202 for the reset, 404 for a network failure.
 */
package com.pelreren.pelreren;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Password_Find extends BaseActivity implements
		View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

	private EditText mobile, newPassword, code;
	private CheckBox pwdSee;
	private ImageView back,pwdDel;
	private Button save, btn_code;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	/**
	 * Cleared in onDestroy so late replies are ignored.
	 */
	private boolean ispay = true;
	/**
	 * Countdown whose label on btn_code also acts as the lock against repeat requests.
	 */
	private NumberCount nc;
	private LinearLayout passwordLayout;
	private HandlerUtils.HandlerHolder handlerHolder = null;  
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_password_find, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		mobile = (EditText) findViewById(R.id.mobile);
		newPassword = (EditText) findViewById(R.id.newPassword);
		code = (EditText) findViewById(R.id.code);
		pwdSee = (CheckBox) findViewById(R.id.pwdSee);
		passwordLayout=(LinearLayout)findViewById(R.id.passwordLayout);
		btn_code = (Button) findViewById(R.id.btn_code);
		save = (Button) findViewById(R.id.save);
		// The code field stays untouchable until the server accepts a code request.
		code.setFocusable(false);
		code.setFocusableInTouchMode(false);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		save.setOnClickListener(this);
		// Changing the input type moves the cursor, so the selection is put back at the end of the
		// text.
		pwdSee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
				} else {
					newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				}
				newPassword.setSelection(newPassword.getText().toString()
						.length());
			}
		});
		
		// The password area is visible only while the code field holds text.
		code.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.length()>0){
					passwordLayout.setVisibility(View.VISIBLE);
				}else{
					passwordLayout.setVisibility(View.GONE);
				}
				
			}
		});
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);  
		// 60000 ms in total with 1000 ms ticks; at 45300 ms remaining the button reads "45s".
		nc = new NumberCount(60000, 1000);
	}

	@Override
	public void handlerMessage(Message msg) {// 返回结果
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 202:
				newBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == btn_code) {
			// Any label other than the idle text means a countdown is running, so the tap is
			// ignored.
			if(!btn_code.getText().toString().equals("获取验证码")){
				return;
			}
			
			if (Utils.isEmpty(mobile.getText().toString())) {
				DialogFactory.showToast(this, "请输入手机号码");
				return;
			} else if (!Utils.isMobileNO(mobile.getText().toString())) {

				DialogFactory.showToast(this, "请输入正确格式的手机号码");
				return;
			}
			Utils.hideInput(this, v);
			// The countdown starts before the request, so the button stays locked for the full
			// minute even if the request fails.
			nc.start();
			getCodeHttp();
		}else if (v == save) {
			// Only the new password is checked as non-empty before sending; the code is sent as
			// typed.
			if(Utils.isEmpty(newPassword.getText().toString())){
				DialogFactory.showToast(this, "请设置新密码");
				return;
			}
			
			Utils.hideInput(this, v);
			saveNewHttp();
		} 
	}

	private void getCodeHttp() {
		dialog = DialogFactory.loadDialogBlack(this, "正在请求...");
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile.getText().toString());
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetSmsCode&","http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * On success it enables touch focus on the code field and locks the mobile field, so the reset
	 * uses the number the code was sent to.
	 */
	private void httpBackInfo(String result) {

		try {
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");

			if (state.equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			} else {

				code.setFocusableInTouchMode(true);
				mobile.setFocusable(false);
				mobile.setFocusableInTouchMode(false);
				
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * The mobile goes as a query parameter, and the code and new password in the body.
	 */
	private void saveNewHttp() {
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));

		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile.getText().toString());
		params.addBodyParameter("smscode", code.getText().toString());
		params.addBodyParameter("newpwd", newPassword.getText().toString());
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=UpdatePwdBySmsCode&","http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success it returns result code 1 with an empty intent and closes.
	 */
	private void newBackInfo(String result) {

		try {
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");

			if (state.equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			} else {
				setResult(1,new Intent());
				finish();
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Shows the seconds left on btn_code and restores the idle label when finished, which unlocks
	 * the button.
	 */
	class NumberCount extends CountDownTimer {
		public NumberCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_code.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_code.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * Cancelling the timer stops ticks from touching btn_code after the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ispay = false;
		if(nc!=null){
			nc.cancel();
		}
		if (handlerHolder != null){
		handlerHolder.removeCallbacksAndMessages(null); 
		}
		if(xhu!=null){ 
		xhu.httpFinish();
		}
	}

}
