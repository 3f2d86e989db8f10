/*
 * Shows an approval form for paying out from a vault record: the record id, name, balance and
 * already-approved amount come from the launching intent's extras, and the user enters an amount
 * to approve plus a remark. Two text watchers keep the approval field and the balance-remaining
 * field linked, each detaching the other while it writes so the edits do not bounce back and
 * forth. Saving asks for confirmation and then sends a request through XutilsHttpUtil. Replies
 * come back through handlerMessage to httpBackInfo, which closes the screen on success or offers a
 * resubmit that overwrites a pending request.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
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
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

//金库批准支付界面
public class Activity_JinKu_PiZhun extends BaseActivity implements
		View.OnFocusChangeListener, View.OnClickListener,
		HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView save;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView titleName;
	private EditText editText;
	private EditText editText2;
	private EditText remarks;
	/**
	 * Vault record id read from the "jikuid" extra and sent to the server as the "jinkuid"
	 * parameter.
	 */
	private String jikuid;
	/**
	 * Balance string from the intent; it prefills the approval field and is the minuend of every
	 * Utils.sub call in both watchers.
	 */
	private String money;
	private String pzmoney;
	private String name;

	

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_caigoupizhun, null);
	}

	@Override
	protected void findViewById() {
		// Must run before the views are filled, because the title and the two summary texts read
		// name, money and pzmoney.
		receiveValue();
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
		titleName = (TextView) view.findViewById(R.id.titleName);
		titleName.setText("批准支付"+name);
		editText = (EditText) view.findViewById(R.id.editText);
		editText2 = (EditText) view.findViewById(R.id.editText2);
		remarks = (EditText) view.findViewById(R.id.remarks);
		text1.setText("批准支付");
		text3.setText("余额");
		text2.setText("余额:" + money + "元\t\t已批准:" + pzmoney + "元");
		// The whole balance is prefilled and the cursor put at its end; setListener runs later, so
		// no watcher reacts to this text.
		editText.setText(money);
		if(money.length()>0){
			editText.setSelection(money.length());
		}
		editText.requestFocus();

	}

	private void receiveValue() {
		Bundle bundle_recv = getIntent().getExtras();
		if (bundle_recv != null) {
			jikuid = bundle_recv.getString("jikuid");
			name = bundle_recv.getString("name");
			money = bundle_recv.getString("money");
			pzmoney = bundle_recv.getString("pzmoney");
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			editText.setCursorVisible(true);
			editText2.setCursorVisible(true);
			remarks.setCursorVisible(true);
		} else {
			editText.setCursorVisible(false);
			editText2.setCursorVisible(false);
			remarks.setCursorVisible(false);
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		editText.setOnFocusChangeListener(this);
		editText2.setOnFocusChangeListener(this);
		remarks.setOnFocusChangeListener(this);
		// Only editText gets a watcher here; yfkEditTextWatcher is first attached to editText2 at
		// the end of ywqkEditTextWatcher's first afterTextChanged.
		editText.addTextChangedListener(ywqkEditTextWatcher);
	}
	/**
	 * Fills editText2 from editText: with money "100" and "30" typed, editText2 is set to
	 * Utils.sub("100", "30").
	 */
	private TextWatcher ywqkEditTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			// Detached first so the setText below does not run the reverse watcher and rewrite
			// editText from inside this edit.
			editText2.removeTextChangedListener(yfkEditTextWatcher);
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		public void afterTextChanged(Editable s) {
				editText2.setText(Utils
						.sub(money, editText.getText().toString()));
			// Re-attached after the write, so only typing in editText2 itself reaches the reverse
			// watcher.
			editText2.addTextChangedListener(yfkEditTextWatcher);
		}
	};

	/**
	 * Reverse direction: editText is refilled from the balance minus what is typed in editText2,
	 * with a check that the typed value does not exceed the balance.
	 */
	private TextWatcher yfkEditTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			editText.removeTextChangedListener(ywqkEditTextWatcher);
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		public void afterTextChanged(Editable s) {
			// An empty field or a lone "-" cannot be compared yet, so it leaves editText untouched
			// and goes straight to re-attaching.
			if (!Utils.isEmpty(editText2.getText().toString()) && !editText2.getText().toString().equals("-")) {
				if (Double.parseDouble(Utils.nullToFloat(money)) >= Double
						.parseDouble(Utils.nullToFloat(editText2.getText().toString()))) {
					
					editText.setText(Utils.sub(money, editText2.getText()
							.toString()));
					
				} else {
					// This setText("") re-enters this same watcher with empty text, which skips
					// the check and re-attaches ywqkEditTextWatcher before the return below runs.
					editText2.setText("");
					DialogFactory.showDialog(Activity_JinKu_PiZhun.this, "不能大于余额");
					return;
				}
			}
			editText.addTextChangedListener(ywqkEditTextWatcher);
		}
	};

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(Activity_JinKu_PiZhun.this);
		// editText accepts only digits and a dot; editText2 also accepts "-". Both pass through
		// Utils.setPoint with 2.
		editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		editText.setKeyListener(DigitsKeyListener
				.getInstance("0123456789."));// 设置输入类型
		Utils.setPoint(editText, 2);
		editText2.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		editText2.setKeyListener(DigitsKeyListener
				.getInstance("0123456789.-"));// 设置输入类型
		Utils.setPoint(editText2, 2);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(Activity_JinKu_PiZhun.this, v);
			finish();
		} else if (v == save) {// 保存
			Utils.hideInput(Activity_JinKu_PiZhun.this, v);
			// Checked in order: an empty amount, then an amount that parses to zero; only a
			// non-zero amount reaches the confirm dialog.
			if (Utils.isEmpty(editText.getText().toString())) {
				DialogFactory.showDialog(Activity_JinKu_PiZhun.this, "批准支付金额不能为空");
			} else if (Double.parseDouble(editText.getText().toString()) == 0) {
				DialogFactory.showDialog(Activity_JinKu_PiZhun.this, "批准支付金额不能为0");
			} else {
				Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(Activity_JinKu_PiZhun.this, "是否保存？");
				dialog_TiaoCenter.setOkstr("确定");
				dialog_TiaoCenter.setCancelstr("取消");
				dialog_TiaoCenter.dialog();
				dialog_TiaoCenter
						.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
							@Override
							public void ok() {
								// The first submit sends an empty fugai; "1" is sent only after
								// the server asks whether to overwrite.
								saveHttp("");
							}

							@Override
							public void cancel() {

							}
						});
			}
		}

	}

	private HandlerUtils.HandlerHolder handlerHolder = null;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	/**
	 * Cleared in onDestroy so a reply that arrives after the screen is gone is ignored.
	 */
	private boolean ispay = true;
	//http接口
	private void saveHttp(String fugai) {

		xhu = new XutilsHttpUtil(Activity_JinKu_PiZhun.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("jinkuid", jikuid);
		params.addQueryStringParameter("money", editText.getText().toString());
		params.addQueryStringParameter("fugai", fugai);
		params.addQueryStringParameter("memo", remarks.getText().toString());
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Xiaojinku_Pzfk&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

	}

	/**
	 * Parses the server reply: a "state" other than "false" closes the screen, and a "false" reply
	 * either offers an overwrite or shows its msg as a toast.
	 */
	private void httpBackInfo(String str) {

		try {
			JSONObject jsonObject = new JSONObject(str);
			if (jsonObject.getString("state").equals("false")) {
				// Only this message text leads to a confirm dialog whose OK resends the same form
				// with fugai "1"; any other failure message is just shown.
				if (jsonObject.getString("msg").contains(
						"是否重新提交支付申请覆盖保存")) {
					Dialog_Center dialogCenter = new Dialog_Center(
							Activity_JinKu_PiZhun.this, jsonObject
							.getString("msg"));
					dialogCenter.dialog();
					dialogCenter
							.setOnAlertListener(new Dialog_Center.AlertListener() {
								@Override
								public void ok() {
									saveHttp("1");
								}

								@Override
								public void cancel() {

								}
							});
				} else {
					DialogFactory.showToast(Activity_JinKu_PiZhun.this,
							jsonObject.getString("msg"));
				}
			} else {
				finish();
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON or lacks "state" or "msg" is only printed, and the
			// screen stays open.
			System.out.println(e.toString());
		}

	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay) {
			// The inherited dialog is dismissed for every message code; 200 carries the reply body
			// in msg.obj, 404 shows the network-failure string.
			DialogFactory.dialogDismiss(Activity_JinKu_PiZhun.this, dialog);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(Activity_JinKu_PiZhun.this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Pending handler messages are dropped, and the request is stopped, so no reply
			// reaches a destroyed activity.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
