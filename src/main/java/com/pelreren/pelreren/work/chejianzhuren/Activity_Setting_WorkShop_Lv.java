/*
 * Shows a settings screen whose title comes from the "ftype" extra and whose two check boxes act
 * as an either-or choice. saveHttp sends comid, userid and ftype to the server through
 * XutilsHttpUtil, which reports back through handlerHolder. The response reaches handlerMessage,
 * which closes the dialog and passes a success body to saveBackInfo for parsing. The views are
 * looked up in the inflated view, so setConvertView must run before findViewById. handlerHolder is
 * created in initDate and must exist before saveHttp runs.
 */
package com.pelreren.pelreren.work.chejianzhuren;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Setting_WorkShop_Lv extends BaseActivity implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener,HandlerUtils.OnReceiveMessageListener{

	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	
	private ImageView back;
	private TextView titleName;
	private TextView save;

	/**
	 * Stays true until onDestroy clears it, after which handlerMessage drops any response that
	 * arrives late.
	 */
	private boolean ispay = true;
	
	private CheckBox checkBox1,checkBox2;
	
	/**
	 * Stays null when the intent carries no extras.
	 */
	private String ftype;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_setting_workshop_lv, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		titleName = (TextView) view.findViewById(R.id.titleName);
		save = (TextView) view.findViewById(R.id.save);
		checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) view.findViewById(R.id.checkBox2);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		checkBox1.setOnCheckedChangeListener(this);
		checkBox2.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		if (checkBox == checkBox1) {
			if (isChecked) {
				checkBox2.setChecked(false);
			}
		}else if(checkBox == checkBox2){
			if(isChecked){
				checkBox1.setChecked(false);
			}
		}
	}
	
	@Override
	protected void initDate() {
		receiveValue();
	}

	/*
	 * 接受传递数据
	 */
	private void receiveValue() {
		// Built before any request, because saveHttp hands this holder to XutilsHttpUtil as the
		// target for its result messages.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			ftype = bundle.getString("ftype");
			titleName.setText(ftype);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			finish();
		} else if (v == save) {

		}
	}
	
	/*
	 * 保存信息
	 */
	private void saveHttp(String ftype) {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(this));
		params.addQueryStringParameter("userid",UserData.UserId(this));
		params.addQueryStringParameter("ftype", ftype);
		// The action string and the endpoint are passed separately to xutilsHttp along with the
		// query parameters above.
		String apimeth = "account=PINDAN_MOBILE_CLIENT&act=update_kucuntian&";
		String url = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
		xhu.xutilsHttp(apimeth, url, params);
	}
	
	/*
	 * 保存请求回来
	 */
	private void saveBackInfo(String info) {
		JSONObject jObject;
		try {
			jObject = new JSONObject(info);
			String isTF = jObject.getString("state");
			// Only the exact string "false" shows the server's msg; a missing "state" or "msg" key
			// or a malformed body throws JSONException and shows the network toast.
			if (isTF.equals("false")) {
				String msg = jObject.getString("msg");
				DialogFactory.showToast(this, msg);
			} else {

			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears queued messages so none are handled after the activity is gone.
		if (null != handlerHolder) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
	
	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// The dialog is dismissed for every message code, including unknown ones, before the
			// switch.
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:// 成功
				saveBackInfo(msg.obj.toString());
				break;
			case 404:// 网不好
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}

}
