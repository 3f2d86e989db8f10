/*
 * Creates a new collection account or edits an existing one, depending on the from extra. In edit
 * mode, getOneAccount fetches the record, getAccountInfo fills the form, and the bank and holder
 * fields are locked; in add mode the log link is hidden. Saving validates the fields, asks for
 * confirmation and sends them through saveBankAccount. Replies reach handlerMessage through the
 * handler, which routes code 203 to getAccountInfo and 202 to saveBankData. The bank is picked on
 * a separate screen, whose result sets bankid and adjusts the number field's label and hint.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cheques_Account_Add extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {
	private TextView titleName,save,text_bank,title_num,moretext;
	private ImageView back;
	private int clickpos;
	private String from,accountid,bankid;
	private BitmapUtils bitmapUtils;
	private EditText edit_account,edit_cardnum,edit_bz,householder;
	private XutilsHttpUtil xhu=null;
	private List<Entity_Cashier> list=new ArrayList<Entity_Cashier>();
	private RequestParams params;
	private String isedit="";
	private HandlerUtils.HandlerHolder handlerHolder=null;
	private boolean ispay=true;
	/**
	 * The layout's original label and hint for the number field. They are kept so that
	 * onActivityResult can restore them when an ordinary bank is chosen after a payment-service
	 * one.
	 */
	private CharSequence numTitle,numHint;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cheques_account_add, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		save = (TextView) findViewById(R.id.save);
		save.setVisibility(View.VISIBLE);
		titleName = (TextView) findViewById(R.id.titleName);
		text_bank = (TextView) findViewById(R.id.text_bank);
		title_num = (TextView) findViewById(R.id.title_num);
		moretext = (TextView) findViewById(R.id.moretext);
		edit_cardnum = (EditText) findViewById(R.id.edit_cardnum);
		edit_account = (EditText) findViewById(R.id.edit_account);
		edit_bz = (EditText) findViewById(R.id.edit_bz);
		householder=(EditText) findViewById(R.id.householder);
		// Captured before any bank is chosen, so these are the layout's defaults.
		numTitle=title_num.getText();
		numHint=edit_cardnum.getHint();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		moretext.setOnClickListener(this);
		text_bank.setOnClickListener(this);
	}

	private void getIntentData(){
		accountid=getIntent().getStringExtra("id");
		from=getIntent().getStringExtra("from");
		isedit=getIntent().getStringExtra("isedit");
		// The intent must carry from; "edit" selects the edit flow and any other value selects the
		// add flow.
		if(from.equals("edit")){
			titleName.setText("编辑账号");
			getOneAccount();
			// 编辑时发卡银行和户主名不可修改
			text_bank.setClickable(false);
			// setFocusable(false) stops typing in the holder field, and the grey text color marks
			// both locked fields.
			householder.setFocusable(false);
			householder.setTextColor(getResources().getColor(R.color.grey_text));
			text_bank.setTextColor(getResources().getColor(R.color.grey_text));
		}else{
			titleName.setText("新增收款账号");
			moretext.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initDate() {
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		// xhu is created before getIntentData because edit mode sends its fetch request at once.
		xhu=new XutilsHttpUtil(this,handlerHolder);
		getIntentData();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if(v==text_bank){
			Intent intent=new Intent();
			intent.setClass(this, Activity_Cheques_Account_BankInfo.class);
			// Sent with request code 0. onActivityResult checks only for result code 0, not the
			// request code.
			startActivityForResult(intent, 0);
		}else if (v == moretext) {
			Intent _intent = new Intent();
			_intent.setClass(this, Activity_LogUtil.class);
			// 传到流水界面要用的到的值
			_intent.putExtra("src", "bankbianji");
			_intent.putExtra("id", accountid);
			_intent.putExtra("name", "编辑日志");
			startActivity(_intent);
		} else if (v == save) {
			// Checks run in a fixed order and stop at the first failure: card number, holder,
			// alias, then bankid. bankid is set only by picking a bank or by loading an edited
			// account.
			if(Utils.isEmpty(edit_cardnum.getText().toString())){
				DialogFactory.showDialog(this, "请填写卡号");
				return;
			}
			if(Utils.isEmpty(householder.getText().toString())){
				DialogFactory.showDialog(this, "请填写户主名");
				return;
			}
			if(Utils.isEmpty(edit_account.getText().toString())){
				DialogFactory.showDialog(this, "请填写账户别名");
				return;
			}
			if(Utils.isEmpty(bankid)){
				DialogFactory.showDialog(this, "请选择发卡银行");
				return;
			}
			Dialog_Center center=new Dialog_Center(this, "确定要保存吗?");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					// Only the confirmation's ok sends the request; cancel leaves the form
					// unchanged.
					saveBankAccount();
				}
				@Override
				public void cancel() {
				}
			});
		}
	}

	private void saveBankAccount(){
		params=new RequestParams();
		// Add and edit use the same request. id carries the intent's id extra, and every field
		// goes as a query parameter.
		params.addQueryStringParameter("id", accountid);
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("bankid",bankid);
		params.addQueryStringParameter("realname",householder.getText().toString());
		params.addQueryStringParameter("accountname",edit_account.getText().toString());
		params.addQueryStringParameter("cardnum",edit_cardnum.getText().toString());
		params.addQueryStringParameter("bak", edit_bz.getText().toString());
		// handlerMessage treats code 202 as the reply to this save.
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_BankCard&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void saveBankData(String backJson){
		try {
			JSONObject obj = new JSONObject(backJson);
			// On a false state, the server's msg is shown and the screen stays open so the user
			// can try again.
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(this,obj.getString("msg"));
				return;
			}
			Intent intent = new Intent();
			// Only edits return the new holder, alias and card number to the caller. Adds return
			// result 1 with an empty intent.
			if (from.equals("edit")) {
				intent.putExtra("realname", householder.getText().toString());
				intent.putExtra("accountname", edit_account.getText().toString());
				intent.putExtra("cardnum", edit_cardnum.getText().toString());
			}
			setResult(1, intent);
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(this,"保存失败");
		}
	}
	
	private void getOneAccount(){
		params=new RequestParams();
		params.addQueryStringParameter("id", accountid);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardID&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void getAccountInfo(String backJson){
		try {
			JSONObject obj = new JSONObject(backJson);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(this,obj.getString("msg"));
				return;
			}
			// data is read as a string and parsed again, which works whether the server sends an
			// object or JSON text.
			JSONObject dataObj = new JSONObject(obj.getString("data"));
			text_bank.setText(dataObj.getString("bankname"));// 银行名称
			edit_cardnum.setText(dataObj.getString("cardnum"));
			if(!Utils.isEmpty(dataObj.getString("cardnum"))){
				// Places the cursor after the last character of the loaded number; this is skipped
				// when the number is empty.
				edit_cardnum.setSelection(dataObj.getString("cardnum").length());
			}
			edit_account.setText(dataObj.getString("accountname"));
			householder.setText(dataObj.getString("realname"));
			edit_bz.setText(dataObj.getString("bak"));
			// Keeping bankid lets an edit pass the save check without choosing the bank again,
			// since the bank field is locked.
			bankid=dataObj.getString("bankid");
		} catch (JSONException e) {
			// A parse failure is only printed. Fields filled before it keep their values.
			System.out.println(e.toString());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null){
			return;
		}else{
			if(resultCode==0){
				bankid=data.getStringExtra("bankid");
				// The chosen name sets the number field's label and hint. Two payment-service
				// names get their own texts, and any other name restores the saved defaults.
				if(data.getStringExtra("bankname").contains("支付宝")){
					title_num.setText("支付宝账号");
					edit_cardnum.setHint("请输入支付宝微信账号");
				}else if(data.getStringExtra("bankname").contains("微信")){
					title_num.setText("微信账号");
					edit_cardnum.setHint("请输入微信账号");
				}else{
					title_num.setText(numTitle);
					edit_cardnum.setHint(numHint);
				}
				text_bank.setText(data.getStringExtra("bankname"));// 银行名称
			}
		}
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Set to false so that replies arriving after destruction are dropped by handlerMessage.
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}
	@Override
	public void handlerMessage(Message msg) {
		if(!ispay){
			return;
		}else{
			// Every reply first closes the base activity's loading dialog, then is dispatched by
			// its code; 404 only shows the network error text.
			DialogFactory.dialogDismiss(Activity_Cheques_Account_Add.this, dialog);
			int what=msg.what;
			switch (what) {
			case 202:
				saveBankData(msg.obj.toString());
				break;
			case 203:
				getAccountInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(Activity_Cheques_Account_Add.this,getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}
}
