/*
 * Lets the user pick how much of a product to disassemble and recycle (拆解回收), then posts that
 * count to the server. Product data comes from intent extras, and two linked fields show the
 * amount in two units, each one rewritten when the other is edited. Save checks the count against
 * the disassemblable quantity, asks for confirmation, and sends the request through
 * XutilsHttpUtil. The reply comes back through handlerMessage, which either finishes with result
 * code 1 or shows the server's message.
 */
package com.pelreren.pelreren.work.kucunpandian;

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
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拆解回收
 *
 */
public class Activity_Ku_Chaijie extends BaseActivity implements View.OnClickListener,
		HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView title, titleName, save, text1, text2, text3;
	private EditText content, content2;

	private XutilsHttpUtil xhu = null;
	private RequestParams params; // 请求参数
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Set to false in onDestroy so that replies arriving after the screen is gone are ignored in
	 * handlerMessage.
	 */
	private boolean ispay = true;

	private Entity_WareHouse entity;
	/**
	 * All of these are read from the intent extras in receiveVaule; productcount is the factor
	 * that links the two input fields.
	 */
	private String productcount, unit, guige, unit4, proid, proname;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_chaijiehuishou_count, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		content = (EditText) findViewById(R.id.content);
		content2 = (EditText) findViewById(R.id.content2);
		titleName = (TextView) findViewById(R.id.titleName);
		title = (TextView) findViewById(R.id.title);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		save = (TextView) findViewById(R.id.save);
	}

	/**
	 * Runs from setListener before the watchers are attached, so the initial setText calls do not
	 * trigger the conversion between the fields. If there are no extras, entity stays null.
	 */
	private void receiveVaule() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			entity = (Entity_WareHouse) bundle.getSerializable("data");
			proid = bundle.getString("proid");
			proname = bundle.getString("proname");
			unit = bundle.getString("unit");
			guige = bundle.getString("guige");
			productcount = bundle.getString("productcount");
			unit4 = bundle.getString("unit4");
			titleName.setText(proname+"拆解回收");
			text1.setText(unit);
			text2.setText(unit4);
			text3.setText("可拆解数量:"+entity.getKechaijiecount()+unit);
			content.setText(entity.getKechaijiecount());
			// Moves the cursor to the end of the prefilled count so typing appends to it.
			content.setSelection(entity.getKechaijiecount().length());
			// Fills the second unit from the same count, for example Utils.div(kechaijiecount,
			// productcount) with kechaijiecount "10" and productcount "5".
			content2.setText(Utils.div(entity.getKechaijiecount(),productcount));
		}
	}

	/**
	 * Keeps content2 in step with content; it unregisters content2's watcher while working so that
	 * its own setText does not start an endless loop between the two fields.
	 */
	private TextWatcher contentText = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Detaching before the change means the content2.setText in afterTextChanged cannot
			// call back into content2Text.
			content2.removeTextChangedListener(content2Text);
		}

		@Override
		public void afterTextChanged(Editable s) {
			// When content is cleared, content2 keeps its old value instead of being reset.
			if (!Utils.isEmpty(content.getText().toString())) {
				content2.setText(Utils.div(content.getText().toString(),
						productcount));
			}
			// Reattached even when nothing was written, because it was removed in
			// beforeTextChanged on every edit.
			content2.addTextChangedListener(content2Text);
		}
	};

	/**
	 * Mirror of contentText: an edit to content2 rewrites content with Utils.mul(content2,
	 * productcount), with contentText detached meanwhile.
	 */
	private TextWatcher content2Text = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			content.removeTextChangedListener(contentText);
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!Utils.isEmpty(content2.getText().toString())) {
				content.setText(Utils.mul(content2.getText().toString(),
						productcount));
			}
			content.addTextChangedListener(contentText);
		}
	};

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);

		content.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		content2.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);

		// Accepts digit keys only, so neither field can take a decimal point or minus sign.
		content.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		content2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		receiveVaule(); // 接收
		content.addTextChangedListener(contentText);
		content2.addTextChangedListener(content2Text);
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(this, handlerHolder);
	}

	@Override
	public void onClick(View v) {

		if (v == back) {
			Utils.hideInput(Activity_Ku_Chaijie.this, v);
			Activity_Ku_Chaijie.this.finish();
		} else if (v == save) {
			Utils.hideInput(Activity_Ku_Chaijie.this, v);
			// Rejects an empty field or the literal "0" before any numeric parsing.
			if (Utils.isEmpty(content.getText().toString())||content.getText().toString().equals("0")) {
				DialogFactory.showToast(this, "请填写数量");
				return;
			}
			// Compares as doubles, so with kechaijiecount "8", entering 9 gives 9.0 > 8.0 and
			// shows the dialog instead of saving.
			if(Double.parseDouble(content.getText().toString())>Double.parseDouble(entity.getKechaijiecount())){
				DialogFactory.showDialog(Activity_Ku_Chaijie.this, "填写数量不得大于可拆解数量");
				return;
			}

			// Nothing is sent until the user confirms; cancel only closes the dialog.
			final Dialog_Center center = new Dialog_Center(
					Activity_Ku_Chaijie.this, "确定保存吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					saveSalesDepartHttp();
				}

				@Override
				public void cancel() {

				}
			});
		}
	}

	/**
	 * Shows a blocking loading dialog that handlerMessage dismisses when the response arrives.
	 */
	private void saveSalesDepartHttp() {
		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isSaveing));

		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_Ku_Chaijie.this));
		params.addQueryStringParameter("productid",proid);
		// The query key is spelled "satrtdate" and carries the entity's start date.
		params.addQueryStringParameter("satrtdate",entity.getStartdate());
		params.addQueryStringParameter("count", content.getText().toString());
		xhu.xutilsHttp(
				"account=PINDAN_MOBILE_CLIENT&act=Save_RejectProductToDailing&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * The reply must be JSON with a "state" field; "false" keeps the screen open and shows "msg",
	 * and any other value counts as success.
	 */
	private void saveBackInfo(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			String message = jsonObject.getString("state");
			if (message.equals("false")) {
				DialogFactory.showToast(Activity_Ku_Chaijie.this, jsonObject.getString("msg"));
				return;
			} else {
				Intent mIntent = new Intent();
				// Result code 1 with an empty Intent tells the caller the save succeeded.
				setResult(1, mIntent);
				finish();
			}
		} catch (JSONException e) {
			// On unparsable replies the error is printed, and the screen stays open with a message.
			System.out.println(e.toString());
			DialogFactory.showToast(Activity_Ku_Chaijie.this, "数据解析失败");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Cleared after removing queued messages so that a message still being delivered is
		// dropped by handlerMessage.
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Every handled message first dismisses the loading dialog; 200 carries the response body
		// and 404 means the network failed, and other codes are ignored.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				saveBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(this,
						getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
}
