/*
 * Lets the user split a pre-offset payable amount between offsetting a salesman's debt (first box)
 * and the remaining payout (second box). Inputs come from the launching Intent and set the
 * starting offset and its cap. Two TextWatchers keep the boxes summing to the incoming amount,
 * each detaching the other's watcher while it writes. Saving either returns at once, posts a
 * zero-offset save through XutilsHttpUtil, or opens Activity_Cashier_ChongDi_Client and relays its
 * result. HandlerUtils messages carry the HTTP reply back.
 */
package com.pelreren.pelreren.common;

import android.content.Intent;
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
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_Cashier_ChongDi_Client;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_TextChange extends BaseActivity implements View.OnFocusChangeListener,
		View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private TextView save;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView titleName;
	private EditText editText;
	// 第二个冲抵编辑框
	private EditText editText2;
	private String strTitle;
	/**
	 * Incoming pre-offset payable amount as a string; every split is computed as this value minus
	 * one box, so it must parse as a double.
	 */
	private String strEdit;
	private String type;
	private String ywyid;
	private String month;
	private Entity_SaleMan entity_saleMan;
	/**
	 * Set to "" when the extra is missing or empty, so the equals("1") test in the save dialog
	 * cannot hit a null.
	 */
	private String src = "";
	// 传入的冲抵金额
	private double tichengcj = 0;
	// 可冲抵的上限金额
	private double xiaomoney = 0;
	// 上限来源：1 客户欠款，2 业务欠款，3 冲抵前应付款
	private double xiaomoneytype = 0;
	private XutilsHttpUtil xhu = null;
	/**
	 * Created in initDate and handed to XutilsHttpUtil, which reports results back through
	 * handlerMessage.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private RequestParams params;
	/**
	 * Cleared in onDestroy so that replies arriving after the screen closes are dropped in
	 * handlerMessage.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle paramBundle) {
		view = inflater.inflate(R.layout.activity_textchangemoney, null);
	}

	@Override
	protected void findViewById() {
		// Must run first: the text and number parsing below read the extras it stores, and a
		// missing Bundle leaves them null.
		receiveValue();
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
		titleName = (TextView) view.findViewById(R.id.titleName);
		titleName.setText(strTitle);
		editText = (EditText) view.findViewById(R.id.editText);
		editText2 = (EditText) view.findViewById(R.id.editText2);

		text1.setText(entity_saleMan.getUsername() + "实时客户欠款:" + entity_saleMan.getAllqiankuan_kh() + "元，实时业务欠款:"
				+ entity_saleMan.getAllqiankuan() + "元，" + month + "冲抵前应付款"
				+ Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(strEdit)) + "元。");
		// The nested tests pick the smallest of the incoming amount, the business debt
		// (getAllqiankuan) and the client debt (getAllqiankuan_kh) as the cap xiaomoney, recording
		// its source in xiaomoneytype. That value is also prefilled into the first box. Example:
		// amount 500, business debt 300, client debt 200 gives 200, type 1. If the smallest is
		// zero or negative the box shows "0" and xiaomoney stays 0.
		if (Double.parseDouble(strEdit) >= Double.parseDouble(entity_saleMan.getAllqiankuan())) {
			// 冲抵金额大于等于 业务欠款
			tichengcj = Double.parseDouble(strEdit);
			if (Double.parseDouble(entity_saleMan.getAllqiankuan()) >= Double.parseDouble(entity_saleMan
					.getAllqiankuan_kh())) {
				if (Double.parseDouble(entity_saleMan.getAllqiankuan_kh()) <= 0) {
					editText.setText("0");
					xiaomoneytype = 1;
				} else {
					editText.setText(entity_saleMan.getAllqiankuan_kh());
					xiaomoneytype = 1;
					xiaomoney = Double.parseDouble(entity_saleMan.getAllqiankuan_kh());
				}
			} else {
				// 业务欠款小于 客户欠款
				if (Double.parseDouble(entity_saleMan.getAllqiankuan()) <= 0) {
					editText.setText("0");
					xiaomoneytype = 2;
				} else {
					editText.setText(entity_saleMan.getAllqiankuan());
					xiaomoneytype = 2;
					xiaomoney = Double.parseDouble(entity_saleMan.getAllqiankuan());
				}
			}
		} else {
			// 冲抵金额小于 业务欠款
			tichengcj = Double.parseDouble(strEdit);
			if (Double.parseDouble(strEdit) >= Double.parseDouble(entity_saleMan.getAllqiankuan_kh())) {
				// 冲抵金额大于等于 客户欠款
				if (Double.parseDouble(entity_saleMan.getAllqiankuan_kh()) <= 0) {
					editText.setText("0");
					xiaomoneytype = 1;
				} else {
					editText.setText(entity_saleMan.getAllqiankuan_kh());
					xiaomoneytype = 1;
					xiaomoney = Double.parseDouble(entity_saleMan.getAllqiankuan_kh());
				}
			} else {
				// 冲抵金额小于 客户欠款
				if (Double.parseDouble(strEdit) <= 0) {
					editText.setText("0");
					xiaomoneytype = 3;
				} else {
					editText.setText(strEdit);
					xiaomoneytype = 3;
					xiaomoney = Double.parseDouble(strEdit);
				}
			}
		}
		editText.requestFocus();
	}

	// 处理两个edittext
	private TextWatcher ywqkEditTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Detaching the other box's watcher here means the setText on editText2 in
			// afterTextChanged does not fire it back into this watcher.
			editText2.removeTextChangedListener(yfkEditTextWatcher);// 避免陷入死循环
		}

		// editText 修改，改变editText2
		@Override
		public void afterTextChanged(Editable s) {
			if (!editText.getText().toString().equals("-")) {
				// Accepts the typed offset only if it is within both the incoming amount and the
				// cap. Example: amount 500, business debt 300, typing 150 shows a remaining
				// business debt of 150 and sets the second box to 350.
				if (tichengcj >= Double.parseDouble(Utils.nullToFloat(editText.getText().toString()))) {
					if (xiaomoney >= Double.parseDouble(Utils.nullToFloat(editText.getText().toString()))) {
						text2.setText("冲抵后的业务欠款"
								+ Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double
										.valueOf(Double.parseDouble(entity_saleMan.getAllqiankuan())
												- Double.parseDouble(Utils.nullToFloat(editText.getText()
														.toString()))))) + "元");
						text3.setText("冲抵后支付" + entity_saleMan.getUsername());
						editText2.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(Double
								.parseDouble(strEdit)
								- Double.parseDouble(Utils.nullToFloat(editText.getText().toString()))))));
					} else {
						// The message names the cap's source chosen at setup. The early return
						// skips re-attaching the second box's watcher.
						if (xiaomoneytype == 1) {
							editText.setText("");
							DialogFactory.showDialog(Activity_TextChange.this, "不能大于客户欠款");
							return;
						} else if (xiaomoneytype == 2) {
							editText.setText("");
							DialogFactory.showDialog(Activity_TextChange.this, "不能大于业务欠款");
							return;
						} else if (xiaomoneytype == 3) {
							editText.setText("");
							DialogFactory.showDialog(Activity_TextChange.this, "不能大于冲抵前应付款");
							return;
						}
					}
				} else if (tichengcj > 0) {
					// Reached only when the typed value exceeds a positive incoming amount.
					editText.setText("");
					DialogFactory.showDialog(Activity_TextChange.this, "不能大于冲抵前应付款");
					return;
				}
			}
			// Restores the pairing removed in beforeTextChanged once this update is done.
			editText2.addTextChangedListener(yfkEditTextWatcher);
		}
	};

	// define the textwatcher of editText2
	private TextWatcher yfkEditTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Mirror of the first watcher: detaches it so writing editText below does not trigger
			// it.
			editText.removeTextChangedListener(ywqkEditTextWatcher);// 避免陷入死循环
		}

		// editText2 修改，改变editText
		@Override
		public void afterTextChanged(Editable s) {
			if (!editText2.getText().toString().equals("-")) {
				if (tichengcj >= Double.parseDouble(Utils.nullToFloat(editText2.getText().toString()))) {
					LogUtils.e(xiaomoney
							+ "------"
							+ Double.parseDouble(Utils.nullToFloat(editText2.getText().toString()))
							+ "==========");
					// Derives the offset as the incoming amount minus the payout. Example: amount
					// 500 with payout 250 gives offset 250. That breaks a cap of 200, so the check
					// below clears it.
					editText.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(Double
							.parseDouble(strEdit)
							- Double.parseDouble(Utils.nullToFloat(editText2.getText().toString()))))));
					if (xiaomoney < Double.parseDouble(Utils.nullToFloat(editText.getText().toString()))) {
						editText.setText("");
						// Re-attached before clearing, so the cleared first box runs through its
						// own watcher and resets the dependent fields.
						editText.addTextChangedListener(ywqkEditTextWatcher);
						DialogFactory.showDialog(Activity_TextChange.this, xiaomoneytype == 1 ? "不能大于客户欠款"
								: xiaomoneytype == 2 ? "不能大于业务欠款" : "不能大于冲抵前应付款");
						return;
					}
					text2.setText("冲抵后的业务欠款"
							+ Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(Double
									.parseDouble(entity_saleMan.getAllqiankuan())
									- Double.parseDouble(Utils.nullToFloat(editText.getText().toString()))))) + "元");
					// setText leaves the cursor at the start of editText, so it is moved to the
					// end of the new text.
					editText.setSelection(editText.getText().toString().length());
				} else if (tichengcj > 0) {
					editText2.setText("");
					DialogFactory.showDialog(Activity_TextChange.this, "不能大于冲抵前支付款");
					return;
				}
			}
			// Restores the first box's watcher detached in beforeTextChanged.
			editText.addTextChangedListener(ywqkEditTextWatcher);
		}
	};

	// 获取传入的参数
	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
			strEdit = bundle.getString("content");
			strTitle = bundle.getString("title");
			type = bundle.getString("type");
			ywyid = bundle.getString("ywyid");
			month = bundle.getString("month");
			entity_saleMan = (Entity_SaleMan) bundle.getSerializable("data");
		}
	}

	// 自定义CursorVisible
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Both boxes share this listener, so either box's focus toggles the cursor in both.
		if (hasFocus) {
			editText.setCursorVisible(true);
			editText2.setCursorVisible(true);
		} else {
			editText.setCursorVisible(false);
			editText2.setCursorVisible(false);
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		editText.setOnFocusChangeListener(this);
		editText2.setOnFocusChangeListener(this);
		// Both watchers are attached here, and each detaches the other only while it edits.
		editText.addTextChangedListener(ywqkEditTextWatcher);
		editText2.addTextChangedListener(yfkEditTextWatcher);
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// Only a type containing "1" limits both boxes to digits and a dot and passes 2 to
		// Utils.setPoint. The save handler likewise acts only for such a type.
		if (type.contains("1")) {
			// 数字类型
			editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(editText, 2);
			editText2.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(editText2, 2);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(Activity_TextChange.this, v);
			finish();
		} else if (v == save) {
			Utils.hideInput(Activity_TextChange.this, v);
			// Any other type makes the save button do nothing beyond hiding the keyboard.
			if (type.contains("1")) {
				// 数字类型
				if (Utils.isEmpty(editText.getText().toString())) {
					DialogFactory.showDialog(Activity_TextChange.this, "冲抵金额不能为空");
					return;
				}

				Dialog_Center center = new Dialog_Center(Activity_TextChange.this, "是否冲抵业务欠款"
						+ editText.getText().toString() + "元?");
				center.dialog();
				center.setOnAlertListener(new Dialog_Center.AlertListener() {

					@Override
					public void ok() {
						// A zero offset skips the cashier screen: with src "1" it saves directly
						// through shenheHttp, otherwise it returns result code 2 with both box
						// values. Any other amount goes to the cashier screen with request code 2.
						if (editText.getText().toString().trim().equals("0")) {
							if (src.equals("1")) {
								shenheHttp("");
							} else {
								Intent it = new Intent();
								it.putExtra("data", "");
								it.putExtra("data1", editText.getText().toString());
								it.putExtra("data2", editText2.getText().toString());
								setResult(2, it);
								finish();
							}
						} else {
							Intent intent = new Intent(Activity_TextChange.this,
									Activity_Cashier_ChongDi_Client.class);
							intent.putExtra("src", src);
							intent.putExtra("shoumoney", editText.getText().toString());
							intent.putExtra("saleid", ywyid);
							intent.putExtra("fmonth", month);
							startActivityForResult(intent, 2);
						}
					}

					@Override
					public void cancel() {

					}

				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 with data is handled. A returned "data" of "1" closes this screen
		// with result 1. Any other value is passed back with both box values under result code 2.
		if (data != null) {
			if (resultCode == 2) {
				if (!Utils.isEmpty(data.getStringExtra("data")) && data.getStringExtra("data").equals("1")) {
					setResult(1, new Intent());
					finish();
				} else {
					Intent it = new Intent();
					it.putExtra("data", data.getStringExtra("data"));
					it.putExtra("data1", editText.getText().toString());
					it.putExtra("data2", editText2.getText().toString());
					setResult(2, it);
					finish();
				}
			}
		}
	}

	// 审核上传
	private void shenheHttp(String str) {
		// The loading dialog stored in the inherited dialog field is dismissed in handlerMessage
		// when the reply or a 404 arrives.
		dialog = DialogFactory.loadDialogBlack(Activity_TextChange.this,
				getResources().getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(Activity_TextChange.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("fmonth", month);
		params.addQueryStringParameter("ywytype", "0");
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_TextChange.this));
		params.addQueryStringParameter("ywyid", ywyid);
		params.addQueryStringParameter("acttype", "1");
		params.addQueryStringParameter("dteail", str);
		// The fixed query prefix selects the save action, while the RequestParams carry month,
		// salesman, company and an empty detail string.
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Save_YwyfmoneyByid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 上传后的解析
	private void shenheBackInfo(String info) {
		try {
			JSONObject ob = new JSONObject(info);
			// A reply whose "state" is the string "false" shows the server's "msg" and keeps the
			// screen open. Any other state closes it with result 1. Malformed JSON is only printed
			// to standard output.
			if (ob.getString("state").equals("false")) {
				DialogFactory.showDialog(Activity_TextChange.this, ob.getString("msg"));
				return;
			}
			setResult(1, new Intent());
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Set after removing pending handler messages, so any message still delivered is ignored.
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Drops messages that arrive after onDestroy.
		if (!ispay) {
			return;
		}
		switch (msg.what) {
		// 404 signals a network failure: the loading dialog is closed and a toast is shown.
		case 404:
			DialogFactory.dialogDismiss(Activity_TextChange.this, dialog);
			DialogFactory.showToast(Activity_TextChange.this,
					getResources().getString(R.string.internet_less));
			break;
		// 202 carries the server reply text in msg.obj, which shenheBackInfo parses.
		case 202:
			// 上传审核的接口
			DialogFactory.dialogDismiss(Activity_TextChange.this, dialog);
			shenheBackInfo(msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
