/*
 * Loads and edits the rules of one expense type. On start it fetches the record by company id and
 * the ftype extra, then fills three checkboxes and the amount labels text2 and text4. The user
 * changes amounts through a numeric popup at the bottom of the screen, and save posts every value
 * back. Both requests share handlerHolder, and their replies come back through handlerMessage,
 * which dismisses the shared loading dialog and then calls getBackInfo or saveBackInfo.
 * onCheckedChanged keeps checkBox1 and checkBox3 exclusive, reverts unchecking either one while
 * the other is off, and makes checkBox2 turn checkBox1 on.
 */
package com.pelreren.pelreren.work.feiyongguanli;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 招待费上限

public class Activity_PayMoney_Shangxian extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, img_add;
	private TextView text1, text2, text3, text4, titlename,save;
	private LinearLayout layout1, layout2;
	private CheckBox checkBox1,checkBox2,checkBox3;
	private Entity_Sign entity_sign;
	/**
	 * Rebuilt from moreArray on each menu click and handed to dialog_list.
	 */
	private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
	private String[] moreArray = new String[] { "报销记录" };

	private PopupWindow popupWindow;
	private Dialog_List dialog_list;
	private String titname, src;
	
	private int checktype = 0;

	private EditText proCountEdit;
	private TextView savePop,minUnit;
	/**
	 * Set by the text3 or text4 click before showPop, so the popup's save button writes into the
	 * label that was tapped.
	 */
	private int edittype = 0;// 1 每月固定费用 2 上限

	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	/**
	 * Holds the cap amount with its trailing unit removed. Only the save click fills it, so it
	 * stays "" until then.
	 */
	private String shangxianmoney="",ftype;

	private HandlerUtils.HandlerHolder handlerHolder=null;
	/**
	 * Cleared in onDestroy so that replies arriving after the activity is gone are ignored in
	 * handlerMessage.
	 */
	private boolean ispay = true;
	
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == img_add) {
			// Cleared first so repeated menu clicks don't pile up duplicate entries.
			listselect.clear();
			for (int i = 0; i < moreArray.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[i]);
				listselect.add(entity_sign);
			}
			dialog_list.dialogInit(listselect);

		} else if (v == text4) {
			edittype = 1;
			// The old input is cleared so the popup opens empty. Callers pass "" as the hint, so
			// none is shown.
			proCountEdit.setText("");
			Utils.toggleInput(this);
			showPop(v, "");
		} else if (v == text3) {// 修改上限
			edittype = 2;
			proCountEdit.setText("");
			Utils.toggleInput(this);
			showPop(v, "");
		} else if (v == save) {
			// Mirrors the rule kept in onCheckedChanged, checked again here before any request is
			// sent.
			if(!checkBox3.isChecked()&&!checkBox1.isChecked()){
				DialogFactory.showDialog(Activity_PayMoney_Shangxian.this,
						"每月固定费用或不设上限至少选择一项");
				return ;
			}
			// Strips the last character, so "300元" gives "300". For the no-cap text the old value
			// is kept, but saveHttp sends "" in that case.
			if(text2.getText().toString().contains("元")){
				shangxianmoney=text2.getText().toString().substring(0, text2.getText().toString().length()-1);
			}
			// A checked fixed-fee box needs an amount in text4.
			if(Utils.isEmpty(text4.getText().toString())&&checkBox1.isChecked()){
				DialogFactory.showDialog(Activity_PayMoney_Shangxian.this,
						"请输入每月固定费用");
				return ;
			}
			saveHttp();
		}
	}

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_paymoney_shangxian, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		img_add = (ImageView) findViewById(R.id.img_add);

		titlename = (TextView) findViewById(R.id.titleName);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);

		save = (TextView) findViewById(R.id.save);

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);

		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		
		img_add.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		img_add.setOnClickListener(this);

		text4.setOnClickListener(this);
		text3.setOnClickListener(this);
		
		save.setOnClickListener(this);
		
		checkBox1.setOnCheckedChangeListener(this);
		checkBox2.setOnCheckedChangeListener(this);
		checkBox3.setOnCheckedChangeListener(this);

		// Must exist before img_add is clicked, because onClick calls dialog_list.dialogInit.
		dialog_list = new Dialog_List(Activity_PayMoney_Shangxian.this);
		dialog_list
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

					@Override
					public void itemClick(String id, String name) {
						if (name.equals("报销记录")) {
							Intent intent = new Intent(
									Activity_PayMoney_Shangxian.this,
									Activity_PayMoney_Change.class);
							// The ftype extra is forwarded under the key "id".
							intent.putExtra("id", ftype);
							intent.putExtra("name", "招待费上限");
							startActivity(intent);
						}
					}
				});

	}

	@Override
	protected void initDate() {
		// Created before getDataHttp, because the request utility posts its replies to this
		// holder.
		handlerHolder = new HandlerUtils.HandlerHolder(Activity_PayMoney_Shangxian.this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			titname = bundle.getString("name");
			ftype=bundle.getString("ftype");

			titlename.setText(titname);
			text1.setText(titname+"上限:");
		}
		// Runs even without extras, in which case ftype stays null in the query.
		getDataHttp();
		
		// Builds proCountEdit and popupWindow. The text3 and text4 clicks depend on both.
		popupInit();

	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
		if (compoundButton == checkBox1) {
			// Checking box1 while text4 is empty is undone with a prompt, because a fixed fee
			// needs an amount.
			if(checkBox1.isChecked()&&Utils.isEmpty(text4.getText().toString())){
				checkBox1.setChecked(false);
				DialogFactory.showDialog(Activity_PayMoney_Shangxian.this,
						"请输入金额");
				return ;
			}
			if (ischeck) {
				// Replaces the no-cap text with "0元" so the save step finds the "元" unit and gets
				// "0".
				if(text2.getText().toString().equals("不设上限")){
					text2.setText("0元");
				}
				text3.setVisibility(View.VISIBLE);
				checkBox3.setChecked(false);
			}else {
				// Unchecking box1 while box3 is also off is reverted, so at least one of the two
				// stays checked.
				if(!checkBox3.isChecked())
				{
					checkBox1.setChecked(true);
					DialogFactory.showDialog(Activity_PayMoney_Shangxian.this,
						"每月固定费用或不设上限至少选择一项");
				return ;
				}
			}
		} else if (compoundButton == checkBox2) {
			if (ischeck) {
				if(text2.getText().toString().equals("不设上限")){
					text2.setText("0元");
				}
				text3.setVisibility(View.VISIBLE);
				// Box2 can't stand alone: checking it forces box1 on and box3 off.
				checkBox1.setChecked(true);
				checkBox3.setChecked(false);
			}
		} else if (compoundButton == checkBox3) {
			// Checking box3 while a cap amount is shown is deferred to a confirm dialog. ok()
			// zeroes text4, hides text3 and checks box3 again, which re-enters this method.
			// Because text3 is now GONE, that call takes the else branch: it sets the no-cap text
			// and clears box1 and box2.
			if (checkBox3.isChecked()&&text3.getVisibility()==View.VISIBLE&&text2.getText().toString().contains("元")) {// 不设上限
				checkBox3.setChecked(false);
				Dialog_Center dialog = new Dialog_Center(
						Activity_PayMoney_Shangxian.this, "招待费上限将被清空，确定设置？");
				dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

					@Override
					public void ok() {
						text4.setText("0");
						text3.setVisibility(View.GONE);// 不设上限
						checkBox3.setChecked(true);
					}

					@Override
					public void cancel() {
						
					}
				});
				return ;
			} else {
				if (ischeck) {
					text2.setText("不设上限");
					text3.setVisibility(View.GONE);
					checkBox1.setChecked(false);
					checkBox2.setChecked(false);
				}else {
					// Unchecking box3 while box1 is off is reverted with the same prompt.
					if(!checkBox1.isChecked())
					{
						checkBox3.setChecked(true);
						DialogFactory.showDialog(Activity_PayMoney_Shangxian.this,
							"每月固定费用或不设上限至少选择一项");
					}
				}
			}
		}
	}

	// 显示popuplayout
	private void showPop(View v, String value) {
		// Anchored to the bottom of the window holding v, with no offset.
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		proCountEdit.requestFocus();
		proCountEdit.setHint(value);
	}

	private void popupInit() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_order_change_price, null);
		proCountEdit = (EditText) view.findViewById(R.id.minPrice);
		savePop = (TextView) view.findViewById(R.id.save);
		minUnit=(TextView) view.findViewById(R.id.minUnit);
		
		// Numeric input only, so amounts arrive as digit strings without sign or decimal point.
		proCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			
		minUnit.setText("元");
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable lets the outside-touch setting dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// Requests the soft keyboard and resizes the window so the edit field stays visible above
		// it.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		popupWindow.update();

		savePop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Utils.isEmpty(proCountEdit.getText().toString())){
					DialogFactory.showDialog(Activity_PayMoney_Shangxian.this,
							"请输入价格");
					return;
				}

				if (edittype == 1) {// 固定
					text4.setText(proCountEdit.getText().toString().trim());
					// text4 is set before box1 is checked, so the listener's empty-amount check
					// passes.
					checkBox1.setChecked(true);
				} else if (edittype == 2) {// 上限
					// Appends the unit, so "500" shows as "500元". The save click strips it back to
					// "500".
					text2.setText(proCountEdit.getText().toString().trim()+"元");
				}

				Utils.hideInput(Activity_PayMoney_Shangxian.this, v);
				popupWindow.dismiss();
			}
		});
	}
	
	private void saveHttp() {
		// Stored in the shared dialog field so handlerMessage can dismiss it when the reply
		// arrives.
		dialog = DialogFactory.loadDialogBlack(
				Activity_PayMoney_Shangxian.this,
				getString(R.string.isSaveing));

		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("typeid", ftype);
		// The fixed amount is sent whether box1 is checked or not, and each box maps to a "1" or
		// "0" flag.
		params.addQueryStringParameter("gudingmoney", text4.getText().toString());
		if(!checkBox1.isChecked()){
			params.addQueryStringParameter("isguding", "0");
		}else {
			params.addQueryStringParameter("isguding", "1");
		}
		if(!checkBox2.isChecked()){
			params.addQueryStringParameter("isleiji", "0");
		}else {
			params.addQueryStringParameter("isleiji", "1");
		}
		if(!checkBox3.isChecked()){
			params.addQueryStringParameter("isshangxian", "0");
		}else {
			params.addQueryStringParameter("isshangxian", "1");
		}
		
		// With the no-cap text shown, the cap amount is sent empty whatever shangxianmoney holds.
		if(text2.getText().toString().equals("不设上限")){
			params.addQueryStringParameter("shangxianmoney", "");
		}else {
			params.addQueryStringParameter("shangxianmoney", shangxianmoney);
		}
		
		// Per handlerMessage's labels, the reply to this save is handled as code 200.
		xhu.xutilsHttp("account=DEMO_MOBILE_CLIENT&act=Save_Expensetypeguize&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	private void saveBackInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);

			if (object.getString("state").equals("false")) {
				DialogFactory.showDialog(Activity_PayMoney_Shangxian.this,
						object.getString("msg"));
			} else {
				// Result code 1 is set only when the starter passed src "1". On success the
				// activity finishes either way.
				if (!Utils.isEmpty(src) && src.equals("1")) {
					Intent backIntent = new Intent();
					setResult(1, backIntent);
				}

				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	
	private void getDataHttp() {
		dialog = DialogFactory.loadDialogBlack(Activity_PayMoney_Shangxian.this,
				getString(R.string.isloading));

		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("typeid", ftype);
		// Per handlerMessage's labels, this load's reply is handled as code 202.
		xhu.xutilsHttp_2("account=DEMO_MOBILE_CLIENT&act=Get_Expensetypeguize&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	private void getBackInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);

			if (object.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_PayMoney_Shangxian.this,
						object.getString("msg"));
			} else {
				JSONObject json_1=object.getJSONObject("data");
				
				// The cap amount is shown only when isshangxian is "0". Each setChecked here fires
				// onCheckedChanged, so checking box3 also sets the no-cap text and clears box1 and
				// box2 before the later flags are applied.
				if(json_1.getString("isshangxian").equals("0")){
					checkBox3.setChecked(false);
					text2.setText(json_1.getString("shangxianmoney")+"元");
				}else {
					checkBox3.setChecked(true);
				}
				
				if(json_1.getString("isguding").equals("0")){
					checkBox1.setChecked(false);
					// With the fixed fee off, text4 shows "0". When it is on, the amount is
					// written before box1 is checked, so the empty check doesn't undo it.
					text4.setText("0");
				}else {
					text4.setText(json_1.getString("gudingmoney"));
					checkBox1.setChecked(true);
				}
				
				if(json_1.getString("isleiji").equals("0")){
					checkBox2.setChecked(false);
				}else {
					// Through the listener, checking box2 also checks box1 and unchecks box3.
					checkBox2.setChecked(true);
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Drops queued replies, stops later ones through ispay, and ends the current request.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Ignores messages once onDestroy has run.
		if (ispay == false) {
			return;
		}
		switch (msg.what) {
		// Network failure: the loading dialog is closed and a toast is shown, and the form keeps
		// its values.
		case 404:
			DialogFactory.dialogDismiss(Activity_PayMoney_Shangxian.this, dialog);
			DialogFactory.showToast(Activity_PayMoney_Shangxian.this, getResources().getString(
					R.string.internet_less));
			break;
		case 200:// 保存
			DialogFactory.dialogDismiss(Activity_PayMoney_Shangxian.this, dialog);
			saveBackInfo(msg.obj.toString());
			break;
		case 202:// 获取数据
			DialogFactory.dialogDismiss(Activity_PayMoney_Shangxian.this, dialog);
			getBackInfo(msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
