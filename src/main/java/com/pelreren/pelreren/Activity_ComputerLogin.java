/*
 * Runs a confirm-login screen for a value that the launching intent passes as the "src" extra. The
 * "type" extra picks which of two layouts is shown. Pressing the login button sends src, together
 * with the stored company id and user id, as a WF_Login request through XutilsHttpUtil. The reply
 * comes back through handlerHolder to handlerMessage, and httpBackInfo then closes the screen on
 * success or shows the server message.
 */
package com.pelreren.pelreren;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ComputerLogin extends BaseActivity implements
		View.OnClickListener, HandlerUtils.OnReceiveMessageListener{
	private ImageView back;
	private TextView btn_login, text1, titilename;
	private LinearLayout layout1, layout2;
	/**
	 * Both stay empty strings when the intent carries no extras, so computerlogin would then send
	 * an empty imgstr.
	 */
	private String type = "", src = "";
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	/**
	 * Cleared in onDestroy so that replies arriving after the screen is destroyed are dropped in
	 * handlerMessage.
	 */
	private boolean ispay = true;
	private HandlerUtils.HandlerHolder handlerHolder;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_computerlogin, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		btn_login = (TextView) findViewById(R.id.btn_login);
		text1 = (TextView) findViewById(R.id.text1);
		titilename = (TextView) findViewById(R.id.titleName);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			src = b.getString("src");
			type = b.getString("type");
			// Only "1" and "2" change the layout; any other type leaves both layouts as inflated
			// and the title untouched.
			if (type.equals("1")) {
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
			} else if (type.equals("2")) {
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				titilename.setText("扫描结果");
				text1.setText(src);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == btn_login) {
			// 扫描登录
			computerlogin();
		}

	}

	// 登录
	private void computerlogin() {// src--字符串
		// A fresh util is built per tap, bound to handlerHolder so the reply is delivered to
		// handlerMessage on this activity.
		xhu = new XutilsHttpUtil(Activity_ComputerLogin.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("companyid",
				UserData.CompanyId(Activity_ComputerLogin.this));
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_ComputerLogin.this));
		params.addQueryStringParameter("imgstr", src);
		xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act="
				+ "WF_Login"
				+ "&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Any state other than "false" counts as success and closes the screen; a missing state or msg
	 * key throws JSONException and falls through to the generic failure toast.
	 */
	private void httpBackInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_ComputerLogin.this,
						object.getString("msg"));
				return;
			}
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(Activity_ComputerLogin.this, "登录失败");
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (!ispay)
			return;
		// 200 carries the response body and 404 signals a network failure; other codes are
		// ignored.
		switch (msg.what) {
		case 200:
			httpBackInfo(msg.obj.toString());
			break;
		case 404:
			DialogFactory.showToast(Activity_ComputerLogin.this,
					getResources().getString(R.string.internet_less));
			break;
		}
	}
}
