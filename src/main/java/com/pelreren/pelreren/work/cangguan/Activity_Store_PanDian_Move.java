/*
 * Moves part of one stock batch to another storage location. Extras carry a serialized
 * Entity_WareHouse with product fields, and the batch details are shown from them. The target
 * location comes back from Activity_Store_List_Select, and the quantity is typed into a bottom
 * popup. After confirmation, saveHttp sends the move through XutilsHttpUtil, and the reply reaches
 * handlerMessage through handlerHolder. receiveValue writes into views bound in findViewById, so
 * that hook must run before initDate.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
 * 仓库盘点移动地点
 *
 */
public class Activity_Store_PanDian_Move extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	/**
	 * Created anew on each save and kept so onDestroy can call httpFinish on the request in
	 * flight.
	 */
	private XutilsHttpUtil xhu = null;
	/**
	 * Routes HTTP results to handlerMessage and must exist before saveHttp passes it to
	 * XutilsHttpUtil.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private ImageView back;
	private TextView titleName, save, text1, text2, text3, text4, text5, text6, store, proCount, proUnit;
	/**
	 * storeid is the target location id and is set only in onActivityResult on result code 2;
	 * proid and unit come from the extras.
	 */
	private String proid, storeid, unit;
	private PopupWindow popupWindow;
	private Button btnSendReply, btnSendDefault;
	private EditText editCount;
	private RequestParams params;
	private Entity_WareHouse entityData;
	/**
	 * Cleared in onDestroy so handlerMessage ignores messages that arrive after the screen is
	 * gone.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_store_pandian_move, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		store = (TextView) findViewById(R.id.text11);
		proCount = (TextView) findViewById(R.id.text44);
		proUnit = (TextView) findViewById(R.id.text55);
		save.setText("保存");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		store.setOnClickListener(this);
		proCount.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		popupInit();
	}

	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();
		// With no extras, no detail text is set and entityData stays null.
		if(bundle != null){
			entityData = (Entity_WareHouse) bundle.getSerializable("data");
			proid = bundle.getString("proid");
			unit = bundle.getString("unit");
			// The unit text is also appended to the stock and movable counts below.
			proUnit.setText(unit);
			text1.setText("规格: "+bundle.getString("guige"));
			text2.setText("生产日期: "+entityData.getStartdate());
			text3.setText("剩余效期: "+entityData.getSxiaoqi()+"天");
			text4.setText("存放位置: "+entityData.getName());
			text5.setText("库存: "+entityData.getCount()+unit);
			text6.setText("可移动数量: "+entityData.getRealcount()+unit);
			titleName.setText(bundle.getString("proname")+"移动至");
		}
	}
	
	// 数量输入弹出框
	private void popupInit() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_review_outside_editname, null);
		btnSendReply = (Button) v.findViewById(R.id.btn_send);
		btnSendDefault = (Button) v.findViewById(R.id.btn_default);
		editCount = (EditText) v.findViewById(R.id.editChukuCount);
		// Restricts the keyboard to digits, so the text has no sign or decimal point.
		editCount.setInputType(InputType.TYPE_CLASS_NUMBER);
		popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		// Swaps the two popup buttons: empty text shows the default button, and any text shows the
		// send button.
		editCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()==0){
					btnSendReply.setVisibility(View.GONE);
					btnSendDefault.setVisibility(View.VISIBLE);
				}else{
					btnSendReply.setVisibility(View.VISIBLE);
					btnSendDefault.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnSendReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only empty text or the literal text 0 is rejected here; any other text goes on
				// to parsing.
				if(Utils.isEmpty(editCount.getText().toString().trim())||editCount.getText().toString().trim().equals("0")){
					DialogFactory.showToast(Activity_Store_PanDian_Move.this, "请填写大于0的产品转移数量");
				}else{
					int amount;
					try {
						amount = Integer.parseInt(editCount.getText().toString().trim());
					} catch (NumberFormatException e) {
						// Digit strings beyond int range fail to parse, so MAX_VALUE makes the
						// check below reject them; for example, 99999999999 shows the limit toast.
						amount = Integer.MAX_VALUE;
					}
					// The limit is the batch count parsed on each click; with count "50", 60 is
					// refused and 50 is accepted.
					if(amount>Integer.parseInt(entityData.getCount())){
						DialogFactory.showToast(Activity_Store_PanDian_Move.this, "产品转移数量不得大于当前库存数量");
					}else{
						// The accepted quantity is held as proCount text, which the save check and
						// the count parameter read later.
						proCount.setText(editCount.getText().toString().trim());
						Utils.hideInput(Activity_Store_PanDian_Move.this, v);
						popupWindow.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Shows the popup at the bottom and clears the previous entry, which through the watcher shows
	 * the default button again.
	 */
	private void popShow(View v, String content) {
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		editCount.requestFocus();
		editCount.setText("");
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			finish();
		} else if (v == store) {
			Intent intent = new Intent(Activity_Store_PanDian_Move.this, Activity_Store_List_Select.class);
			intent.putExtra("proid", proid);
			intent.putExtra("storeid", entityData.getLibraryid());
			// Passes the current library id so the picker knows the source; the reply arrives in
			// onActivityResult with result code 2 and the extras name and id.
			startActivityForResult(intent, 2);
		} else if (v == proCount) {
			Utils.toggleInput(this);
			popShow(v, "");
		} else if (v == save) {
			Utils.hideInput(this, v);
			// Checks the displayed location name, which is filled together with storeid when a
			// location is picked.
			if (Utils.isEmpty(store.getText().toString().trim())) {
				DialogFactory.showToast(Activity_Store_PanDian_Move.this, "请选择产品存放位置");
			} else if (Utils.isEmpty(proCount.getText().toString().trim())||proCount.getText().toString().trim().equals("0")) {
				DialogFactory.showToast(Activity_Store_PanDian_Move.this, "请填写大于0的产品入库数量");
			} else {
				// The request is sent only from the dialog's ok callback; cancel does nothing.
				Dialog_Center dialog = new Dialog_Center(this, "确定保存吗？");
				dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						saveHttp();
					}
					@Override
					public void cancel() {}
				});
			}
		}
	}

	private void saveHttp() {
		// The loading dialog is stored in the inherited dialog field and dismissed at the start of
		// handlerMessage.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("productid", proid);
		// The current library id and start date identify the batch being moved; tolibraryid is the
		// picked target.
		params.addQueryStringParameter("nowlibraryid", entityData.getLibraryid());
		params.addQueryStringParameter("startdate", entityData.getStartdate());
		params.addQueryStringParameter("tolibraryid", storeid);
		params.addQueryStringParameter("count", proCount.getText().toString());
		// The action prefix and params go to xutilsHttp_2, and the outcome comes back as a Message
		// to handlerHolder.
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Change_Kucun&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Reads state and msg from the JSON reply and always shows msg as a toast. A state of "false"
	 * keeps the screen open; any other state returns result code 1 and finishes. Malformed JSON is
	 * only printed.
	 */
	private void saveBackInfo(String response) {
		try {
			JSONObject jobj = new JSONObject(response);
			String state = jobj.getString("state");
			DialogFactory.showToast(Activity_Store_PanDian_Move.this, jobj.getString("msg"));
			if (state.equals("false")) {
				return;
			}
			setResult(1, new Intent());
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			// Result code 0 is ignored even when data is present.
			if (resultCode == 0) {
				return;
			}
			switch (resultCode) {
			case 2:
				store.setText(data.getStringExtra("name"));
				storeid = data.getStringExtra("id");
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder!=null){
			// Drops queued messages so none are delivered to this destroyed activity.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Guard for messages that are still dispatched after onDestroy has cleared ispay.
		if(ispay){
		DialogFactory.dialogDismiss(this, dialog);
		switch (msg.what) {
		// Code 202 carries the response body and code 404 shows the internet_less string; any
		// other code only dismisses the dialog.
		case 202:
			saveBackInfo(msg.obj.toString());
			break;
		case 404:
			DialogFactory.showToast(Activity_Store_PanDian_Move.this, getResources().getString(R.string.internet_less));
			break;
		}
		}
	}
}
