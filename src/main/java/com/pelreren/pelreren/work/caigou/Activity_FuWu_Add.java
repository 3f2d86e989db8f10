/*
 * Screen for creating a service type, or editing one when the launching intent carries an
 * Entity_Client, with fields for name, unit, unit price and description. The overridden hooks
 * inflate the layout, bind the views, attach listeners and, in initDate, prefill the fields from
 * the entity. Saving checks that all four fields are filled, asks for confirmation, then sends
 * them through XutilsHttpUtil. The reply comes back through the handler holder to handlerMessage,
 * and a successful reply closes the screen with a result code that tells editing from creating.
 */
package com.pelreren.pelreren.work.caigou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_FuWu_Add extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,HandlerUtils.OnReceiveMessageListener{
	/* === 声明控件 === */
	private ImageView back;
	private TextView titleName, save,unit;
	private EditText name, contentEve,editSale1,maxUnit;
	/* === 声明变量 === */
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Non-null only in edit mode; saveDataHttp and httpBackInfo both use it to choose between
	 * update and create behaviour.
	 */
	private Entity_Client entity;
	private String id,type;

	/**
	 * Cleared in onDestroy so that messages arriving after the screen is gone are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_fuwushang_add, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		titleName = (TextView) view.findViewById(R.id.titleName);
		save = (TextView) view.findViewById(R.id.save);
		name = (EditText) view.findViewById(R.id.name);
		contentEve = (EditText) view.findViewById(R.id.contentEve);
		maxUnit = (EditText) view.findViewById(R.id.maxUnit);
		unit = (TextView) view.findViewById(R.id.unit);
		editSale1 = (EditText) view.findViewById(R.id.editSale1);
		editSale1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//设置只允许输入0123456789.符号
		Utils.setPoint(editSale1, 2);
		name.requestFocus();//第一个输入框，进入后默认获得光标焦点
     	titleName.setText("创建服务类型");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);

		name.setOnFocusChangeListener(this);
		contentEve.setOnFocusChangeListener(this);
		editSale1.setOnFocusChangeListener(this);
		maxUnit.setOnFocusChangeListener(this);
		// Keeps the price suffix in step with the unit typed so far; typing "kg" makes the label
		// read "元/kg".
		maxUnit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				unit.setText("元/"+maxUnit.getText().toString());
			}
		});
	}
	/**
	 * One listener is shared by all four inputs, so any of them gaining focus shows the cursor in
	 * every field, and any losing focus hides it in every field.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			name.setCursorVisible(true);//获得焦点显示光标
			contentEve.setCursorVisible(true);//获得焦点显示光标
			editSale1.setCursorVisible(true);//获得焦点显示光标
			maxUnit.setCursorVisible(true);//获得焦点显示光标
		} else {
			name.setCursorVisible(false);//失去焦点隐藏光标
			contentEve.setCursorVisible(false);//失去焦点隐藏光标
			editSale1.setCursorVisible(false);//失去焦点隐藏光标
			maxUnit.setCursorVisible(false);//失去焦点隐藏光标
		}
	}

	/**
	 * The handler holder is created here, before any save, because saveDataHttp passes it to the
	 * HTTP helper. Any extras bundle is treated as edit mode and switches the title.
	 */
	private void receiveValue() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			entity = (Entity_Client) bundle.getSerializable("data");
			titleName.setText("修改服务类型");
			name.setText(entity.getName());
			maxUnit.setText(entity.getUnit1());
			editSale1.setText(entity.getPrice1());
			contentEve.setText(entity.getContent2());
			name.setSelection(entity.getName().length());//光标移动到最后
		}
	}

	@Override
	protected void initDate() {
		receiveValue();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {// 返回
			Utils.hideInput(this, v);
			this.finish();
		} else if (v == save) {// 保存
			// The fields are checked in order: name, unit, price, description. The first empty one
			// shows a toast and stops the save. Because of trim, a field holding only spaces
			// counts as empty.
			if (Utils.isEmpty(name.getText().toString().trim())) {
				DialogFactory.showToast(this, "请填写服务类型名称");
				return;
			}
			if (Utils.isEmpty(maxUnit.getText().toString().trim())) {
				DialogFactory.showToast(this, "请填写服务类型单位");
				return;
			}
			if (Utils.isEmpty(editSale1.getText().toString().trim())) {
				DialogFactory.showToast(this, "请填写服务类型单价");
				return;
			}
			if (Utils.isEmpty(contentEve.getText().toString().trim())) {
				DialogFactory.showToast(this, "请填写服务类型描述");
				return;
			}
			final Dialog_Center center = new Dialog_Center(this, "确定保存吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {

				@Override
				public void ok() {
					// Disabling the button blocks a second submission while the request runs. It
					// is enabled again only on failure paths in httpBackInfo and handlerMessage.
					save.setEnabled(false);
					saveDataHttp();
				}

				@Override
				public void cancel() {
				}
			});
		}
	}


	private void saveDataHttp() {
		//显示进度条
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		/* ===== 配置参数 ===== */
		params = new RequestParams();
		// The id is the only parameter that differs between an update and a create request.
		if(entity!=null){  
			params.addQueryStringParameter("id", entity.getId());
		}
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		// Values are sent untrimmed, even though validation looked at the trimmed text.
		params.addQueryStringParameter("name", name.getText().toString());
		params.addQueryStringParameter("unit1", maxUnit.getText().toString());
		params.addQueryStringParameter("price1",editSale1.getText().toString());
		// The description is sent as a body parameter, while every other field goes in the query
		// string.
		params.addBodyParameter("content2", contentEve.getText().toString());
		String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
		String acctus = "account=PINDAN_MOBILE_CLIENT&act=Save_Product_Fuwu&";
		// The response comes back asynchronously as a Message to handlerMessage.
		xhu.xutilsHttp(acctus, url, params);
	}
	
	private void httpBackInfo(String download) {
		try {
			JSONObject object = new JSONObject(download);
			// Only the exact string "false" counts as failure. A reply without "state", or one
			// that is not JSON, throws and lands in the catch block.
			if (object.getString("state").equals("false")) {
				save.setEnabled(true);
				DialogFactory.showToast(this, object.getString("msg"));
				return;
			}
			// Result code 3 tells the caller an existing item was edited, and 0 that a new one was
			// created.
			if (entity != null) {
				Intent intent = new Intent();
				this.setResult(3, intent);
				this.finish();
			}else{
				Intent intent = new Intent();
				this.setResult(0, intent);
				this.finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			save.setEnabled(true);
			DialogFactory.showToast(this, "保存失败，请重试");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping queued messages and finishing the helper keeps a late reply from touching views
		// that are gone.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Every message dismisses the progress dialog. Codes other than 200 and 404 do nothing
		// else.
		if(ispay){
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				save.setEnabled(true);
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}
}
