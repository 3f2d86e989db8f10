/*
 * Records a withdrawal against a collection entry: the user enters an amount and a summary, and
 * the screen sends them to the server. The entry ids, the caller's position and the display amount
 * arrive as intent extras. The save request is answered through handlerMessage. On success the
 * activity returns the position to its caller with result code 3 and closes. On failure it stays
 * open and shows the server's message.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_CheXiaoHuiKuan extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private TextView save;
	private TextView titleName;
	private TextView text1;
	private EditText edit1;
	private ListViewForScrollView listView;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;

	/**
	 * Position passed in by the caller and handed back unchanged in the result, so the caller can
	 * find the row it launched.
	 */
	private String pos;
	private String id;
	/**
	 * Sent as "huikuancuishouid2" alongside id to identify the related collection record.
	 */
	private String nextid;
	private String money;
	private EditText remarks;

	private Boolean isViewFinish = false;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so replies arriving afterwards are ignored.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_chexiaocuishou, null);
	}

	@Override
	protected void findViewById() {
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.ok);
		titleName = (TextView) view.findViewById(R.id.titleName);
		text1 = (TextView) view.findViewById(R.id.text1);
		remarks = (EditText) view.findViewById(R.id.remarks);
		edit1 = (EditText) view.findViewById(R.id.edit1);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			isViewFinish = true;
		}
	}

	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			pos = bundle.getString("pos");
			id = bundle.getString("id");
			nextid = bundle.getString("nextid");
			money = bundle.getString("money");
			titleName.setText(bundle.getString("name"));
			// The label shows the passed amount followed by the currency suffix. A missing "money"
			// extra prints as "null".
			text1.setText(money + "元");
		}
		// Only digits and the decimal point can be typed into the amount.
		edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(edit1, 2);
	}

	@Override
	protected void initDate() {
		// The handler is created before receiveValue, so it exists before any save can be
		// triggered.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(Activity_CheXiaoHuiKuan.this, v);
			finish();
		} else if (v == save) {
			// Both the amount and the summary must be non-empty before anything is sent. Each
			// check shows a prompt and stops.
			if (Utils.isEmpty(edit1.getText().toString())) {
				DialogFactory.showDialog(this, "请输入催收金额");
				return;
			}
			if (Utils.isEmpty(remarks.getText().toString())) {
				DialogFactory.showDialog(this, "请输入摘要");
				return;
			}
			saveDataHttp();
		}
	}

	/**
	 * 功能: 保存网络数据
	 */
	private void saveDataHttp() {
		// The loading dialog is stored in dialog so handlerMessage can dismiss it once a reply or
		// failure arrives.
		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isSaveing));

		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(this));
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("huikuancuishouid2", nextid);
		params.addQueryStringParameter("reason", remarks.getText().toString());
		params.addQueryStringParameter("money_zr", edit1.getText().toString());
		// The entered amount is sent as the transferred amount, with iszhuanru fixed at "1".
		params.addQueryStringParameter("iszhuanru", "1");
		String par = "account=PINDAN_MOBILE_CLIENT&act=Save_Huikuancuishou_Chexiao&";
		String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
		// 发送请求
		xhu.xutilsHttp_2(par, url, params);
	}

	/**
	 * 功能: 保存网络处理
	 */
	private void saveBackInfo(String result) {
		try {
			JSONObject o = new JSONObject(result);
			// A "false" state keeps the screen open with the server's message, so the user can
			// change the input and save again.
			if (o.getString("state").equals("false")) {
				new Dialog_CenterQue(Activity_CheXiaoHuiKuan.this,
						o.getString("msg")).dialog();
			} else {
				Intent intent = new Intent();
				intent.putExtra("pos", pos);
				// Result code 3 with "pos" tells the caller which row was changed.
				setResult(3, intent);
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showDialog(Activity_CheXiaoHuiKuan.this, "保存失败，请重试");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			edit1.setCursorVisible(true);
			remarks.setCursorVisible(true);
		} else {
			edit1.setCursorVisible(false);
			remarks.setCursorVisible(false);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (!ispay)
			return;
		// The loading dialog is dismissed for both the success reply and a network failure.
		DialogFactory.dialogDismiss(Activity_CheXiaoHuiKuan.this, dialog);
		switch (msg.what) {
		case 202:
			saveBackInfo(msg.obj.toString());
			break;
		case 404:
			DialogFactory.showToast(
					Activity_CheXiaoHuiKuan.this,
					getResources().getString(R.string.internet_less));
			break;
		}

	}

}
