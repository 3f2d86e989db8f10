/*
 * Collects a reason for an overtime entry and sends it for approval. The date and the hour count
 * arrive as intent extras. On start, a request fetches the approver id, and the save button sends
 * nothing until that id is known. Both requests report back through handlerHolder to
 * handlerMessage, which closes the loading dialog and passes the reply to the parser chosen by
 * msg.what. A successful save opens the notice list and closes this screen, and ispay stops
 * replies from being handled after onDestroy.
 */
package com.pelreren.pelreren.main.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Alert;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_User_OverTime extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView save;
	/**
	 * Replaced by a new instance for each request, so onDestroy finishes only the most recent one.
	 */
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private RequestParams params;
	private Dialog dialog;
	private EditText reason;
	private TextView appealTime;
	private String date;
	private String longTime;
	/**
	 * Approver id from the lookup reply. It stays null until that reply succeeds, and while it is
	 * null onClick will not save.
	 */
	private String approveid;
	/**
	 * Cleared in onDestroy so that handlerMessage drops replies that arrive after the screen is
	 * gone.
	 */
	private boolean ispay = true;

	// 根据id获取各个View
	private void findView() {
		this.back = (ImageView) this.findViewById(R.id.img_back);
		this.save = (TextView) this.findViewById(R.id.save);
		this.appealTime = (TextView) this.findViewById(R.id.jiaBanTimes);
		this.reason = (EditText) this.findViewById(R.id.reason);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.handlerHolder != null)
			this.handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (this.xhu != null) {
			this.xhu.httpFinish();
		}
	}

	@Override
	protected void setListener() {
		this.back.setOnClickListener(this);
		this.save.setOnClickListener(this);
		this.receiveValue();
	}

	private void receiveValue() {
		// The handler is created here, inside setListener, because getHeaderHttp passes it to
		// XutilsHttpUtil. setListener therefore has to run before initDate, or the request is
		// built with a null handler.
		this.handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.date = bundle.getString("day");
			this.longTime = bundle.getString("longTime");
			// With longTime "2" the label reads "2小时". Without extras, date and longTime stay null
			// and are sent that way on save.
			this.appealTime.setText(this.longTime + "小时");
		}

	}

	@Override
	protected void initDate() {
		// The loading dialog is kept in the dialog field so that handlerMessage can dismiss it
		// when any reply arrives.
		this.dialog = DialogFactory.loadDialogBlack(Activity_User_OverTime.this, getString(R.string.isloading));
		this.getHeaderHttp();

	}

	private void getHeaderHttp() {
		this.xhu = new XutilsHttpUtil(Activity_User_OverTime.this, this.handlerHolder);
		this.params = new RequestParams();
		this.params.addQueryStringParameter("comid", UserData.CompanyId(Activity_User_OverTime.this));
		this.params.addQueryStringParameter("userid", UserData.UserId(Activity_User_OverTime.this));
		this.params.addQueryStringParameter("type", "5");
		this.xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetHandleUser&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", this.params);
	}

	private void httpBackInfo(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String ret = jsonObject.getString("state");
			// On a false state the server message is shown and approveid stays unset, so saving
			// stays blocked.
			if (ret.equals("false")) {
				Dialog_Alert dialog_Alert = new Dialog_Alert(Activity_User_OverTime.this,jsonObject.getString("msg"));
				dialog_Alert.dialog();
				dialog_Alert.setOnAlertListener(new Dialog_Alert.AlertDialogListener(){
					@Override
					public void ok() {
						
					}
				});
			} else {
				// getString returns the data value as JSON text, so this parses whether data
				// arrives as an object or as a string holding one.
				JSONObject object = new JSONObject(jsonObject.getString("data"));
				// headuserid is later sent as both touserids and handleuser in saveHttp.
				this.approveid = object.getString("headuserid");
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.back) {
			this.finish();
		} else if (v == this.save) {
			// Checks run in order: an empty reason is reported first, then a missing approver.
			// saveHttp runs only when both are present.
			if (Utils.isEmpty(this.reason.getText().toString()) == true) {
				DialogFactory.showToast(Activity_User_OverTime.this, "请填写加班事由");
			} else {
				if (Utils.isEmpty(this.approveid) == true) {
					Dialog_Alert dialog_Alert = new Dialog_Alert(Activity_User_OverTime.this,getString(R.string.departFalse));
					dialog_Alert.dialog();
					dialog_Alert.setOnAlertListener(new Dialog_Alert.AlertDialogListener(){
						@Override
						public void ok() {
							
						}
					});
				} else {
					this.saveHttp();
				}
			}
		}
	}

	private void saveHttp() {
		this.dialog = DialogFactory.loadDialogBlack(Activity_User_OverTime.this, getString(R.string.isSaveing));
		this.xhu = new XutilsHttpUtil(Activity_User_OverTime.this, this.handlerHolder);
		this.params = new RequestParams();
		this.params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_User_OverTime.this));
		this.params.addQueryStringParameter("userid", UserData.UserId(Activity_User_OverTime.this));
		this.params.addQueryStringParameter("touserids", this.approveid);
		this.params.addQueryStringParameter("type", "4");
		this.params.addQueryStringParameter("handleuser", this.approveid);
		// Only the reason goes in the request body; every other field is a query string parameter.
		this.params.addBodyParameter("reason", this.reason.getText().toString());
		this.params.addQueryStringParameter("hour", this.longTime);
		this.params.addQueryStringParameter("begindate", this.date);
		this.xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Content&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", this.params);
	}

	private void saveBackInfo(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String ret = jsonObject.getString("state");
			DialogFactory.showToast(Activity_User_OverTime.this, jsonObject.getString("msg"));
			if (ret.equals("false")) {
				DialogFactory.showToast(Activity_User_OverTime.this, jsonObject.getString("msg"));
			} else {
				Intent intent = new Intent(this, Activity_Notice_List.class);
				this.startActivity(intent);
				this.finish();
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_overtime_add, null);
	}

	@Override
	protected void findViewById() {
		this.findView();
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Dismissed before the switch, so the dialog closes for every reply code, including
			// codes not handled below.
			DialogFactory.dialogDismiss(Activity_User_OverTime.this, dialog);
			switch (msg.what) {
			case 200:
				this.httpBackInfo(msg.obj.toString());
				break;
			case 202:
				this.saveBackInfo(msg.obj.toString());
				break;
			// 404 only shows the internet_less message. No field changes, so the user can tap save
			// again.
			case 404:
				DialogFactory.showToast(Activity_User_OverTime.this, getResources().getString(R.string.internet_less));
				break;
			}
		}
	}

}
