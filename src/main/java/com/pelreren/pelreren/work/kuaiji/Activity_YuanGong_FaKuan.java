/*
 * Screen for entering an amount and a memo for one employee, in a mode set by the "src" extra:
 * fine ("1"), add amount ("2") or subtract amount ("3"). In fine mode, save hands the typed amount
 * and memo straight back to the caller with result code 1. In modes 2 and 3, save calls
 * savePriceHttp, which sends the signed amount through XutilsHttpUtil. handlerMessage routes a 202
 * reply to savePriceBackInfo, which finishes with result code 3 on success. onDestroy clears the
 * handler and the ispay flag so that late replies are ignored.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到--员工罚款
 */
public class Activity_YuanGong_FaKuan extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private TextView save;
	private TextView text1, text8;
	private TextView text6;
	private TextView countEve;
	private TextView titleName;
    private LinearLayout leaveTypeLayout;

	private EditText edit1, edit2;
    private LinearLayout layout1;
	private Dialog_List dialog_list;
	private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
	/**
	 * src picks the mode, pos is returned unchanged in every result Intent, and id is sent as
	 * yuangongid.
	 */
	private String src, pos, name, id;
	/**
	 * Only read in modes 2 and 3, and used only for the text8 label.
	 */
	private String money;// 应付款

	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Set false in onDestroy so handlerMessage stops acting on messages that arrive after the
	 * screen is gone.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_yuangong_fakuan, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		text1 = (TextView) view.findViewById(R.id.text1);
		text6 = (TextView) view.findViewById(R.id.text6);
		text8 = (TextView) view.findViewById(R.id.text8);
		countEve = (TextView) view.findViewById(R.id.countEve);
		titleName = (TextView) view.findViewById(R.id.titleName);
		edit1 = (EditText) view.findViewById(R.id.edit1);
		edit2 = (EditText) view.findViewById(R.id.edit2);
		edit1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Typed characters are limited to digits and a dot.
		edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(edit1, 2);
	}

	/**
	 * Writes to text6, titleName, text1 and text8, so it needs the views bound by findViewById
	 * first.
	 */
	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			pos = bundle.getString("pos");
			name = bundle.getString("name");
			id = bundle.getString("id");
			text6.setText(name);
			// Any other src value leaves the layout's default titles and leaves money null.
			if (src.equals("1")) {// 罚款
				titleName.setText(name + "罚款");
				text1.setText("罚款");
			} else if (src.equals("2")) {// 增加金额
				titleName.setText("工资奖金");
				text1.setText("增加金额");
				money = bundle.getString("money");
				text8.setText("应付款:" + money + "元");
			} else if (src.equals("3")) {// 减少金额
				titleName.setText("工资奖金");
				text1.setText("减少金额");
				money = bundle.getString("money");
				text8.setText("应付款:" + money + "元");
			}

		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Both fields share this listener, so focus on either one shows or hides the cursor in
		// both together.
		if (hasFocus) {
			edit1.setCursorVisible(true);
			edit2.setCursorVisible(true);
		} else {
			edit1.setCursorVisible(false);
			edit2.setCursorVisible(false);
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		edit1.setOnFocusChangeListener(this);
		edit2.setOnFocusChangeListener(this);
		edit2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// setText re-enters afterTextChanged with the shortened text, and that second pass
				// updates the counter. The return avoids doing it twice. Pasting 150 characters
				// leaves 140 and shows "140/140".
				if (edit2.getText().toString().length() > 140) {
					edit2.setText(edit2.getText().toString().substring(0, 140));
					return;
				}
				if (Utils.isEmpty(edit2.getText().toString())) {
					countEve.setText("");
				} else {
					countEve.setText(edit2.getText().toString().length()
							+ "/140");
				}
			}
		});
	}

	@Override
	protected void initDate() {
		// Created before any request, because savePriceHttp passes it to XutilsHttpUtil.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			this.finish();
		} else if (v == save) {
            Utils.hideInput(this, v);
			// Each mode requires a non-empty amount and memo before anything is returned or sent.
			if (src.equals("1")) { // 罚款
				if (Utils.isEmpty(edit1.getText().toString())) {
					DialogFactory.showDialog(this, "请输入罚款金额");
					return;
				}
				if (Utils.isEmpty(edit2.getText().toString())) {
					DialogFactory.showDialog(this, "请输入摘要");
					return;
				}

				Intent i = new Intent();
				i.putExtra("pos", pos);
				i.putExtra("data", edit1.getText().toString());
				i.putExtra("data2", edit2.getText().toString());
				// The caller receives pos, data (the amount) and data2 (the memo) under result
				// code 1.
				this.setResult(1, i);
				this.finish();
			} else if (src.equals("2")) { // 增加金额
				if (Utils.isEmpty(edit1.getText().toString())) {
					DialogFactory.showDialog(this, "请输入增加金额");
					return;
				}
				if (Utils.isEmpty(edit2.getText().toString())) {
					DialogFactory.showDialog(this, "请输入摘要");
					return;
				}
				// Both modes send type "0". Modes 2 and 3 differ only in the sign placed on
				// jianglimoney.
				savePriceHttp("0");
			} else if (src.equals("3")) { // 减少金额
				if (Utils.isEmpty(edit1.getText().toString())) {
					DialogFactory.showDialog(this, "请输入减少金额");
					return;
				}
				if (Utils.isEmpty(edit2.getText().toString())) {
					DialogFactory.showDialog(this, "请输入摘要");
					return;
				}
				savePriceHttp("0");
			}
		}
	}

	/**
	 * 保存工资奖金的增加或减少
	 * 
	 * @param type
	 */
	private void savePriceHttp(String type) {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("yuangongid", id);
		// Mode 2 sends the amount as typed, and any other mode prefixes a minus: 25.5 in mode 3
		// becomes "-25.5".
		if (src.equals("2")) {
			params.addQueryStringParameter("jianglimoney", edit1.getText().toString());
		} else {
			params.addQueryStringParameter("jianglimoney", "-"+edit1.getText().toString());
		}
		params.addQueryStringParameter("bak", edit2.getText().toString());
		params.addQueryStringParameter("type", type);

		// Arguments are the action query prefix, the base URL and the collected parameters.
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_jianglimoney&",
						"http://203.0.113.35:6013/tools/SignAPI.ashx?",
						params);
	}

	private void savePriceBackInfo(String m) {
		try {
			JSONObject obj = new JSONObject(m);
			// A "false" state shows the server's msg and keeps the screen open so the user can
			// retry.
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(this, obj.getString("msg"));
			} else {
				Intent i = new Intent();
				i.putExtra("pos", pos);
				if (src.equals("2")){
					i.putExtra("data", edit1.getText().toString());
				} else {
					// The returned data mirrors the signed value that was sent. Unlike fine mode,
					// no memo is returned.
					i.putExtra("data", "-"+edit1.getText().toString());
				}

				this.setResult(3, i);
				this.finish();
			}

		} catch (JSONException e) {
			// A malformed reply is only printed, so the screen stays open with no message to the
			// user.
			System.out.println(e.toString());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback and message for this holder.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null)
			xhu.httpFinish();
	}

	@Override
	public void handlerMessage(Message msg) {
		// The dialog is dismissed for any message code. Only 202 (success) and 404 (network
		// failure) trigger further action.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			// 成功
				case 202:
					savePriceBackInfo(msg.obj.toString());
					break;
				case 404:
				DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
}
