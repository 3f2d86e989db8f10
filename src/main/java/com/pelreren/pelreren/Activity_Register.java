/*
 * Collects a name, phone number and password, checks them on the device, and posts them to the
 * sign-up service to see whether registration can go ahead. BaseActivity drives setup:
 * setConvertView inflates the layout, then findViewById, setListener and initDate run in that
 * order. A tap on btn_login runs the checks and then loginHttp. The reply comes back through
 * handlerMessage, which dismisses the loading dialog and passes the body to httpBackInfo. On
 * success the entered values are handed back to the caller as result extras and the screen closes.
 */
package com.pelreren.pelreren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Register extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener,HandlerUtils.OnReceiveMessageListener {

	private EditText accountEdit, passwordEdit, phoneEdit;
	private ImageView back, accountDel, passwordDel, phoneDel, passwordSee;
	private Button btn_login;
	/**
	 * True while the password is shown as plain text; each passwordSee tap flips it and swaps the
	 * icon and input type to match.
	 */
	private Boolean isSeeWord = false;
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Stays true while the screen is alive; onDestroy clears it so handlerMessage ignores replies
	 * that arrive after teardown.
	 */
	private boolean  ispay = true;

	private RequestParams params;

	@Override

	protected void setConvertView(Bundle mSavedInstanceState) {

		// BaseActivity.onCreate passes view to setContentView right after this call, so it must be
		// assigned here.
		view = inflater.inflate(R.layout.activity_register, null);

		 }

	@Override

	protected void findViewById() {

		back = (ImageView) findViewById(R.id.img_back);
		accountDel = (ImageView) findViewById(R.id.account_del);
		passwordDel = (ImageView) findViewById(R.id.password_del);
		btn_login = (Button) findViewById(R.id.btn_login);
		accountEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.password);
		passwordSee = (ImageView) findViewById(R.id.password_see);
		phoneDel = (ImageView) findViewById(R.id.phone_del);
		phoneEdit = (EditText) findViewById(R.id.phone);

		}

	@Override
	protected void initDate() {

	}

	@Override
	protected void setListener() {

		passwordSee.setOnClickListener(this);
		back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		accountEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		phoneEdit.setOnFocusChangeListener(this);
		accountDel.setOnClickListener(this);
		passwordDel.setOnClickListener(this);
		phoneDel.setOnClickListener(this);
		receiveValue();
	 }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Each field's clear icon is visible only while that field holds focus.
		if (hasFocus) {
			if (v == accountEdit) {
				accountDel.setVisibility(View.VISIBLE);
			} else if (v == passwordEdit) {
				passwordDel.setVisibility(View.VISIBLE);
			} else if (v == phoneEdit) {
				phoneDel.setVisibility(View.VISIBLE);
			}
		} else {
			if (v == accountEdit) {
				accountDel.setVisibility(View.GONE);
			} else if (v == passwordEdit) {
				passwordDel.setVisibility(View.GONE);
			} else if (v == phoneEdit) {
				phoneDel.setVisibility(View.GONE);
			}
		}

	}

	private void receiveValue() {
		getIntent().getExtras();
		// The holder is built during setListener, before any tap can reach loginHttp, which hands
		// it to XutilsHttpUtil as the reply target.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == accountDel) {
			accountEdit.setText("");

		} else if (v == passwordDel) {
			passwordEdit.setText("");
		} else if (v == phoneDel) {
			phoneEdit.setText("");
		} else if (v == passwordSee) {
			if (isSeeWord) {
				isSeeWord = false;
				passwordSee.setImageResource(R.drawable.img_see_password00);
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// Changing the input type moves the caret, so setSelection puts it back at the end
				// of the text.
				passwordEdit.setSelection(passwordEdit.getText().toString()
						.length());
			} else {
				isSeeWord = true;
				passwordSee.setImageResource(R.drawable.img_see_password01);
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordEdit.setSelection(passwordEdit.getText().toString()
						.length());
			}
		} else if (v == btn_login) {
			Utils.hideInput(this, btn_login);
			// Fields are checked in the order name, phone, password, and the first empty trimmed
			// value shows a toast and stops; the phone format is checked only after all three are
			// filled.
			if (Utils.isEmpty(accountEdit.getText().toString().trim())) {
				DialogFactory.showToast(this, "请填写真实姓名");
				return;
			}
			if (Utils.isEmpty(phoneEdit.getText().toString().trim())) {
				DialogFactory.showToast(this, "请填写手机号码");
				return;
			}
			if (Utils.isEmpty(passwordEdit.getText().toString().trim())) {
				DialogFactory.showToast(this, "请设置用户密码");
				return;
			}
			if(Utils.isMobileNO(phoneEdit.getText().toString().trim())){
				loginHttp();
			}else{
				DialogFactory.showToast(this, "请填写正确格式的手机号码");
			}
		}
	}

	private void loginHttp(){

		// Kept in the inherited dialog field so handlerMessage can dismiss it when the reply
		// arrives.
		dialog = DialogFactory.loadDialogBlack(this,"正在注册...");
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		// mobile and username go in the query string and userpwd in the body, all trimmed.
		params.addQueryStringParameter("mobile",phoneEdit.getText().toString().trim());
		params.addBodyParameter("userpwd",passwordEdit.getText().toString().trim());
		params.addQueryStringParameter("username",accountEdit.getText().toString().trim());
		// Each submit creates a new XutilsHttpUtil; onDestroy finishes only the one last stored in
		// xhu.
		xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=IsRegistByMobile&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	private void httpBackInfo(String result){

		try {
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			// Only the exact string "false" counts as failure, and any other state is treated as
			// success; a missing "state" or "msg" key throws JSONException and ends in the failure
			// toast below.
			if (state.equals("false")){
				String msg = obj.getString("msg");
				DialogFactory.showToast(this,msg);
			}else {
				Intent intent = new Intent();
				// These extras carry the untrimmed field text, while the request sent trimmed
				// values.
				intent.putExtra("phone",phoneEdit.getText().toString());
				intent.putExtra("userName",accountEdit.getText().toString());
				intent.putExtra("password",passwordEdit.getText().toString());
				// The caller receives the phone, userName and password extras with the result code
				// RESULT_CANCELED.
				this.setResult(RESULT_CANCELED, intent);
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(this, "注册失败，请稍后重试");
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message on the holder.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		if (xhu != null ){
			xhu.httpFinish();
		}
		ispay =false;
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// The dialog is dismissed for any message code, but only 200, which parses msg.obj,
			// and 404, which shows the internet_less string, get further handling.
			DialogFactory.dialogDismiss(this.getApplicationContext(), dialog);
			switch (msg.what) {

				case 200:
					httpBackInfo(msg.obj.toString());
					break;

				case 404:
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
}
