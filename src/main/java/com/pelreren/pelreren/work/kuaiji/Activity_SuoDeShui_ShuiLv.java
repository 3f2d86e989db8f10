/*
 * Screen that shows and saves an income-tax rate for the month passed in the "month" extra. On
 * start it requests the company's saved record for that month, and the reply sets lirun, fills the
 * rate box and shows the computed tax. Each edit to the rate box recomputes the tax through
 * changeData. Save uploads the rate; on success the activity returns result code 1 with the tax
 * text in the "data" extra and closes. Replies arrive through handlerHolder in handlerMessage,
 * keyed by message code.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所得税->总股本界面（选择税率界面）
 */

@SuppressWarnings("all")
public class Activity_SuoDeShui_ShuiLv extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back;

	private TextView titleName;

	private TextView save;
	private EditText edit1;
	private TextView text1;

	/**
	 * Replaced on each request, so it only holds the parameters of the latest call.
	 */
	private RequestParams params;
	private String typeStr = "1";
	/**
	 * A new helper is made for each request; onDestroy stops only the one held here.
	 */
	private XutilsHttpUtil xhu = null;

	private String month;
	/**
	 * Stays null until the load reply is handled, and changeData reads it for every tax figure.
	 */
	private String lirun;
	private String ids = "";
	private ArrayList<Entity_Supplier> list = new ArrayList<Entity_Supplier>();

	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;//判断activity是否活动

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_suodeshui_shuilv, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);

		titleName = (TextView) view.findViewById(R.id.titleName);

		save = (TextView) view.findViewById(R.id.save);
		text1 = (TextView) view.findViewById(R.id.text1);
		edit1 = (EditText) view.findViewById(R.id.edit1);

		save.setVisibility(View.VISIBLE);

		// Only the digits 0–9 can be typed, so the rate is always a whole number with no decimal
		// point or sign.
		edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

	}

	@Override
	protected void setListener() {
		save.setOnClickListener(this);
		back.setOnClickListener(this);

		edit1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable e) {
				// An empty box skips the update and leaves the last tax text in place.
				if (!Utils.isEmpty(edit1.getText().toString())) {
					text1.setText(month + "所得税:" + changeData() + "元");
				}
			}
		});
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
	}

	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			month = bundle.getString("month"); //上个页面传过来的月份信息

			// Without extras no load is sent, so lirun stays null and month stays null.
			getDataListHttp(); //加载数据（历史选择的数据）
		}

		titleName.setText("总股本");

	}

	/**
	 * 拉取数据（历史选择的数据）
	 */
	private void getDataListHttp() {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this)); //所属companyId
		params.addQueryStringParameter("fmonth", month); //所属月份
		// handlerMessage sends the reply for this load to httpBackInfo under code 200.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_LirunbiaoInfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 拉取数据操作后的反馈（历史选择的数据）
	 *
	 * @param result
	 */
	private void httpBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Any "state" other than the string "false" counts as success, and a missing "state"
			// key throws and is only printed.
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				JSONObject childObject = jsonObject.getJSONObject("data");
				lirun = childObject.getString("money_lrze"); //利润额
				// A null or absent "shuilv" means no rate was saved yet, so the box starts at 0.
				if (childObject.isNull("shuilv")) { //是否以选了
					// Setting the box text fires afterTextChanged, so the tax is computed there
					// and again just below.
					edit1.setText("0");
				} else {
					edit1.setText(childObject.getString("shuilv"));
				}
				text1.setText(month + "所得税:" + changeData() + "元");
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			finish();
		} else if (v == save) {
			// The rate is only checked for being empty; zero is accepted and uploaded.
			if (Utils.isEmpty(edit1.getText().toString())) {
				DialogFactory.showDialog(this, "请输入税率");
			} else {
				saveHttp();
			}
		}
	}


	/**
	 * 上传选择的税率信息
	 */
	private void saveHttp() {
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this)); //所属companyId
		params.addQueryStringParameter("shuilv", edit1.getText().toString()); //选择的税率
		params.addQueryStringParameter("fmonth", month); //所属月份
		// handlerMessage sends the reply to this save to saveBackInfo under code 202.
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Shuilv&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 上传选择的税率信息后反馈
	 *
	 * @param result
	 */
	private void saveBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				Intent mIntent = new Intent();
				mIntent.putExtra("data", changeData() + "元"); //更新上一界面的所得税信息
				// The caller receives result code 1 and reads the tax text from the "data" extra.
				this.setResult(1, mIntent);
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns "0" for an empty box; otherwise it passes the rate and Utils.div(lirun, "100") to
	 * Utils.mul, giving the tax amount shown in text1.
	 */
	private String changeData() {

		return !Utils.isEmpty(edit1.getText().toString()) ? Utils.mul(edit1.getText().toString(), Utils.div(lirun, "100")) : "0";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the handler and setting ispay to false keep replies that are still queued from
		// touching views after the activity is gone.
		if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);  //解除所有的handler、所有的信息
		ispay = false;
		if (xhu!=null) xhu.httpFinish(); //中断所有http请求
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return true;
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Every handled message dismisses the loading dialog, which only saveHttp creates.
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					saveBackInfo(msg.obj.toString());
					break;
				case 404:
					// Code 404 covers both the load and the save, so the same toast appears for
					// either.
					save.setEnabled(true);
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
}
