/*
 * Second registration step: takes the company's full and short names and sends them to the sign-up
 * service together with the mobile, user name and password read from the launching Intent's
 * extras. On success it stores the returned user data, saves the password and opens the main
 * screen. setListener builds the HandlerHolder in receiveValue, and BaseActivity then calls
 * initDate, which creates the one XutilsHttpUtil from that holder. That order is what makes the
 * holder non-null there. Replies reach handlerMessage, which dismisses the dialog and passes code
 * 200 bodies to loginBackInfo.
 */
package com.pelreren.pelreren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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

public class Activity_Register_Company extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener,HandlerUtils.OnReceiveMessageListener {

	private EditText comNameAll, comNameSam;
	private ImageView back, comNameAllDel, comNameSamDel;
	private Button btn_login;
	/**
	 * Filled from the Intent extras in receiveValue; all three stay null when the Intent has no
	 * extras.
	 */
	private String mobile, password, userName;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private UserData class_LoginData;
	private boolean  ispay = true;

	@Override
	protected void setConvertView(Bundle mSavedInstanceState) {

		view = inflater.inflate(R.layout.activity_register_company, null);
	}

	@Override
	protected void findViewById() {

	back = (ImageView) findViewById(R.id.img_back);
		btn_login = (Button) findViewById(R.id.btn_login);
		comNameAllDel = (ImageView) findViewById(R.id.comNameAllDel);
		comNameSamDel = (ImageView) findViewById(R.id.comNameSamDel);
		comNameAll = (EditText) findViewById(R.id.comNameAll);
		comNameSam = (EditText) findViewById(R.id.comNameSam);
	}

	@Override
	protected void initDate() {
		class_LoginData = new UserData(this);
		// Created once and reused for every submit; handlerHolder is already set because
		// setListener runs before initDate.
		xhu = new XutilsHttpUtil(this, handlerHolder);
	}

	@Override
	protected void setListener() {

		back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		comNameAll.setOnFocusChangeListener(this);
		comNameSam.setOnFocusChangeListener(this);
		comNameAllDel.setOnClickListener(this);
		comNameSamDel.setOnClickListener(this);
		receiveValue();
	 }

private void receiveValue(){

	handlerHolder = new HandlerUtils.HandlerHolder(this);
	Bundle bundle = getIntent().getExtras();
	// Without extras the request later sends null for mobile, username and userpwd.
	if (bundle !=null){
		mobile = bundle.getString("mobile");
		password = bundle.getString("password");
		userName = bundle.getString("userName");
	}

}


	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();

		} else if (v == comNameAllDel) {
			comNameAll.setText("");
		} else if (v == comNameSamDel) {
			comNameSam.setText("");
		} else if (v == btn_login) {
			// Both names must be non-empty after trimming, but the request sends them untrimmed.
			if (Utils.isEmpty(comNameAll.getText().toString().trim())) {
				DialogFactory.showToast(this, "请填写公司全称");
				return;
			}
			if (Utils.isEmpty(comNameSam.getText().toString().trim())) {
				DialogFactory.showToast(this, "请填写公司简称");
				return;
			}
			registerHttp();
		}
	}

			private  void registerHttp(){
				dialog = DialogFactory.loadDialogBlack(this,"正在注册...");
				params = new RequestParams();
				// companyid and count go as empty strings and deviceid comes from
				// Utils.getPhoneImei; only userpwd travels in the body.
				params.addQueryStringParameter("companyid","");
				params.addQueryStringParameter("mobile",mobile);
				params.addQueryStringParameter("username",userName);
				params.addBodyParameter("userpwd",password);
				params.addQueryStringParameter("deviceid",Utils.getPhoneImei(this));
				params.addQueryStringParameter("count","");
				params.addQueryStringParameter("companyname",comNameAll.getText().toString());
				params.addQueryStringParameter("comshortname",comNameSam.getText().toString());
				xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Regist&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			}

			private void loginBackInfo(String result){
				try {
					JSONObject  json = new JSONObject(result);
					String state = json.getString("state");
					String msg = json.getString("msg");
					// The server message is shown for both outcomes, before state is checked; a
					// missing "msg" key throws and shows the failure toast instead.
					DialogFactory.showToast(this,msg);
					if (state.equals("false")){
						return;
					}
					String data = json.getString("data");
					// The "data" string goes to UserData.dataToLocal, and the password is also
					// saved under key "password" in the user_info store.
					class_LoginData.dataToLocal(data);
					Utils.Set_Data_To_Save(this,"user_info","password",password);
					startActivity(new Intent(this,Activity_Main.class));
					// Finishes every activity registered so far, this one included; startActivity
					// only queues the launch, so the main screen is not yet in the list when exit
					// runs.
					BaseApplication.getInstance().exit();

				} catch (JSONException e) {
					System.out.println(e.toString());
					DialogFactory.showToast(this, "注册失败");
				}
			}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v == comNameAll) {
				comNameAllDel.setVisibility(View.VISIBLE);
			} else if (v == comNameSam) {
				comNameSamDel.setVisibility(View.VISIBLE);
			}
		} else {
			if (v == comNameAll) {
				comNameAllDel.setVisibility(View.GONE);
			} else if (v == comNameSam) {
				comNameSamDel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}

		// Cleared so any reply still delivered is ignored by handlerMessage.
		ispay =false;
		if (xhu != null ){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {

				case 200:
					loginBackInfo(msg.obj.toString());
					break;

				case 404:
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
  }
