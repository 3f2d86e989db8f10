/*
 * Records a transfer between two bank accounts. The user picks an outgoing and an incoming
 * account, each account's current balance is loaded from the server, the balances after the
 * transfer and fee are previewed as amounts are typed, and the transfer is posted on save. Each
 * account pick comes back through onActivityResult and triggers getBankCardMoney for the side
 * named in selecttype. Server replies arrive as Messages in handlerMessage, which hands them to
 * operateData or operateSaveData. Much of the state lives in view text: empty balance labels mean
 * a side is not loaded yet, and the text_bank_sxf label decides which account pays the fee.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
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
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行转账
 */
public class Activity_Cashier_Transfer extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{

	private EditText remarks;//备注
	
	private ImageView back,deleteChuNum,deleteRuNum;
	private TextView money_leave_after_out,money_leave_out,money_leave_after_in,money_leave_in,
	text_bank_sxf,text_bank_out,text_bank_in,title_bank_in,
	title_bank_out,save,
	titleName,bankChuNum,bankRuNum,shourudate1,zhichudate1,liushui,zhichuyue,shouruyue,zhichuyueyingwei,shouruyueyingwei;
	private EditText 
	money_transfer,money_sxf,editYuEChu,editYuERu;
	/**
	 * One picker serves both flow dates; cardType must be set just before getTime() so the
	 * callback knows which label to fill.
	 */
	private TimeSelectForTime timeSelect;
	/**
	 * Receives the network results and passes them to handlerMessage through the
	 * OnReceiveMessageListener this activity implements.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Dialog_List dialog_list;
	private Entity_Sign entity_sign;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	/**
	 * Stays true while the activity is alive; onDestroy clears it so that replies arriving later
	 * are ignored.
	 */
	private boolean ispay = true;
	/**
	 * cardType is "chu" for the outgoing date label or "ru" for the incoming one.
	 */
	private String cardType,times,liushuinum;
	private LinearLayout layout1,yueLayout1,yueLayout2,layout3,liushuiLayout2;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_inter_transfer, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) findViewById(R.id.titleName);
		save = (TextView) findViewById(R.id.save);
		money_transfer = (EditText) findViewById(R.id.money_transfer);
		money_sxf = (EditText) findViewById(R.id.money_sxf);
		title_bank_in = (TextView) findViewById(R.id.title_bank_in);
		title_bank_out = (TextView) findViewById(R.id.title_bank_out);
		text_bank_out = (TextView) findViewById(R.id.text_bank_out);
		money_leave_out = (TextView) findViewById(R.id.money_leave_out);
		money_leave_after_out = (TextView) findViewById(R.id.money_leave_after_out);
		text_bank_in = (TextView) findViewById(R.id.text_bank_in);
		money_leave_in = (TextView) findViewById(R.id.money_leave_in);
		money_leave_after_in = (TextView) findViewById(R.id.cash_leave_after_in);
		text_bank_sxf = (TextView) findViewById(R.id.text_bank_sxf);
		bankChuNum = (TextView) findViewById(R.id.bankChuNum);
		editYuEChu = (EditText) findViewById(R.id.edit_yueChu);
		deleteChuNum = (ImageView) findViewById(R.id.deleteChu);
		bankRuNum = (TextView) findViewById(R.id.bankRuNum);
		editYuERu = (EditText) findViewById(R.id.edit_yueRu);
		deleteRuNum = (ImageView) findViewById(R.id.deleteRu);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		yueLayout1 = (LinearLayout) findViewById(R.id.yueLayout1);
		yueLayout2 = (LinearLayout) findViewById(R.id.yueLayout2);
		liushuiLayout2 = (LinearLayout) findViewById(R.id.liushuiLayout2);
		zhichuyueyingwei = (TextView) findViewById(R.id.zhichuyueyingwei);
		liushui = (TextView) findViewById(R.id.liushui);
		zhichudate1 = (TextView) findViewById(R.id.zhichudate1);
		zhichuyue = (TextView) findViewById(R.id.zhichuyue);
		shouruyueyingwei = (TextView) findViewById(R.id.shouruyueyingwei);
		shourudate1 = (TextView) findViewById(R.id.shourudate1);
		shouruyue = (TextView) findViewById(R.id.shouruyue);
		remarks = (EditText) findViewById(R.id.remarks);
	}

	@Override
	protected void setListener() {
		deleteChuNum.setOnClickListener(this);
		bankChuNum.setOnClickListener(this);
		deleteRuNum.setOnClickListener(this);
		bankRuNum.setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		text_bank_out.setOnClickListener(this);
		text_bank_in.setOnClickListener(this);
		text_bank_sxf.setOnClickListener(this);
		//设置键盘
		editYuEChu.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(editYuEChu, 2);
		editYuERu.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(editYuERu, 2);
		money_sxf.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(money_sxf, 2);
		//流水日期
		timeSelect = new TimeSelectForTime(this, "1", "请选择流水时间");
		timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {
			@Override
			public void timeOut(String time) {
				// The first ten characters of the picked time are compared with today through
				// Utils.dateLongYMD, and a negative result rejects a date later than today.
				// Otherwise spaces are replaced by hyphens before the value is shown.
				if(Integer.parseInt(Utils.dateLongYMD(time.substring(0, 10),Utils.getCurrentTime_YMD()))<0){
					DialogFactory.showToastLong(Activity_Cashier_Transfer.this, "流水日期不能大于今日");
				}else{
					if(cardType.equals("chu")){
						bankChuNum.setText(time.replace(" ", "-"));
					}else{
						bankRuNum.setText(time.replace(" ", "-"));
					}
				}
			}
		});
		//弹出来选择
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String name) {
				// Choosing the fee payer recomputes both previews. Only the chosen side has the
				// money_sxf fee taken off, and the other side gets "0" in its place, so switching
				// payers moves the fee from one preview to the other.
				text_bank_sxf.setText(name);
				if (name.equals("转出银行账户")) {
					money_leave_after_out.setText(Utils.displayWithComma(Utils.sub(Utils.sub(out_money, money_transfer.getText().toString()),money_sxf.getText().toString())));
					money_leave_after_in.setText(Utils.add(in_money, Utils.sub(money_transfer.getText().toString(), "0"))+"");
				} else if (name.equals("转入银行账户")) {
					money_leave_after_in.setText(Utils.add(in_money, Utils.sub(money_transfer.getText().toString(), money_sxf.getText().toString()))+"");
					money_leave_after_out.setText(Utils.displayWithComma(Utils.sub(Utils.sub(out_money, money_transfer.getText().toString()), "0")));
				}
			}
		});
		
	}

	@Override
	protected void initDate() {
		// Must exist before the branches below, because getBankCardMoney passes it to a new
		// XutilsHttpUtil.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
        	from = bundle.getString("from");
        }
		// "in" fixes the incoming account and greys it out. "out" does the same for the outgoing
		// account. Any other value fills in the outgoing account but leaves it clickable.
		if (!Utils.isEmpty(from)&&from.equals("in")) {
			cardid_in = getIntent().getStringExtra("cardid");
			cardnum_in = getIntent().getStringExtra("cardnum");
			cardname_in = getIntent().getStringExtra("cardname");
			bankname_in = getIntent().getStringExtra("bankname");
			titleName.setText("银行卡之间转账");
			if(!Utils.isEmpty(cardid_in)){
				// Only the last four digits are shown when the number is longer. For example,
				// "6222000012345678" displays as name + "(" + bank + "5678卡)", while "123" is
				// shown whole.
				if(cardnum_in.length() > 4){
					text_bank_in.setText(cardname_in + "("+bankname_in+cardnum_in.substring(cardnum_in.length() - 4, cardnum_in.length())+"卡)");
				}else{
					text_bank_in.setText(cardname_in + "("+bankname_in+cardnum_in+"卡)");
				}
				text_bank_in.setClickable(false);
				title_bank_in.setTextColor(getResources().getColor(R.color.grey_text));
				text_bank_in.setTextColor(getResources().getColor(R.color.grey_text));
				// selecttype has to be set before getBankCardMoney. It chooses which cardid is
				// sent, and operateData reads it again when the reply arrives to decide which
				// balance to fill.
				selecttype = "in";
				getBankCardMoney();
			}
		}else if (!Utils.isEmpty(from)&&from.equals("out")) {
			cardid_out = getIntent().getStringExtra("cardid");
			cardnum_out = getIntent().getStringExtra("cardnum");
			cardname_out = getIntent().getStringExtra("cardname");
			bankname_out = getIntent().getStringExtra("bankname");
			titleName.setText("银行卡之间转账");
			if(!Utils.isEmpty(cardid_out)){
				if(cardnum_out.length() > 4){
					text_bank_out.setText(cardname_out + "("+bankname_out+cardnum_out.substring(cardnum_out.length() - 4, cardnum_out.length())+"卡)");
				}else{
					text_bank_out.setText(cardname_out + "("+bankname_out+cardnum_out+"卡)");
				}
				title_bank_out.setTextColor(getResources().getColor(R.color.grey_text));
				text_bank_out.setTextColor(getResources().getColor(R.color.grey_text));
				text_bank_out.setClickable(false);
				selecttype = "out";
				getBankCardMoney();
			}
		}else {
			cardid_out = getIntent().getStringExtra("cardid");
			cardnum_out = getIntent().getStringExtra("cardnum");
			cardname_out = getIntent().getStringExtra("cardname");
			bankname_out = getIntent().getStringExtra("bankname");
			titleName.setText("银行卡之间转账");
			if(!Utils.isEmpty(cardid_out)){
				if(cardnum_out.length() > 4){
					text_bank_out.setText(cardname_out + "("+bankname_out+cardnum_out.substring(cardnum_out.length() - 4, cardnum_out.length())+"卡)");
				}else{
					text_bank_out.setText(cardname_out + "("+bankname_out+cardnum_out+"卡)");
				}
				selecttype = "out";
				getBankCardMoney();
			}
		}
		// The outgoing account is the default fee payer. It is set before the watchers are
		// attached, so the fee watcher's "choose an account" dialog only appears if this label is
		// later empty.
		text_bank_sxf.setText("转出银行账户");
		editAddWatch();
		// getBankCardMoney also creates its own instance, so save() uses whichever XutilsHttpUtil
		// xhu holds last.
		xhu = new XutilsHttpUtil(this,handlerHolder);
		Utils.setPricePoint(money_transfer);
		// The balance rows and the second flow-date row start hidden.
		yueLayout1.setVisibility(View.GONE);
		yueLayout2.setVisibility(View.GONE);
		liushuiLayout2.setVisibility(View.GONE);
		liushui.setText("流水日期");
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			finish();
		} else if(v == this.bankChuNum){
			// The date picker only opens once an amount is entered and this side's balance label
			// has been filled by operateData.
			if(Utils.isEmpty(money_transfer.getText().toString().trim())) {
				DialogFactory.showDialog(this, "请输入转账金额");
			} else if (Utils.isEmpty(money_leave_out.getText().toString())) {
				DialogFactory.showDialog(this, "请选择转出银行账户");
			} else {
				cardType = "chu";
				timeSelect.getTime();
			}
		}else if(v == this.deleteChuNum){
			this.bankChuNum.setText("");
			this.deleteChuNum.setVisibility(View.GONE);
		}else if(v == this.bankRuNum){
			if(Utils.isEmpty(money_transfer.getText().toString().trim())) {
				DialogFactory.showDialog(this, "请输入转账金额");
			} else if (Utils.isEmpty(money_leave_in.getText().toString())) {
				DialogFactory.showDialog(this, "请选择转入银行账户");
			} else {
				cardType = "ru";
				timeSelect.getTime();
			}
		}else if(v == this.deleteRuNum){
			this.bankRuNum.setText("");
			this.deleteRuNum.setVisibility(View.GONE);
		} else if (v == text_bank_out) {
			// The side is recorded before the picker launches; request code 0 is matched in
			// onActivityResult.
			selecttype = "out";
			Intent intent = new Intent();
			intent.setClass(this,Activity_Cashier_XianJinYinHangZhang.class);
			intent.putExtra("from", "payment");
			startActivityForResult(intent, 0);
		} else if (v == text_bank_in) {
			selecttype = "in";
			Intent intent = new Intent();
			intent.setClass(this,Activity_Cashier_XianJinYinHangZhang.class);
			intent.putExtra("from", "select");
			startActivityForResult(intent, 1);
		} else if (v == text_bank_sxf) {
			// The list is cleared each time so repeated opens do not pile up duplicate entries
			// from moreArray.
			listSelect.clear();
			for (int j = 0; j < moreArray.length; j++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[j]);
				listSelect.add(entity_sign);
			}
			dialog_list.dialogInit(listSelect);
		} else if(v == save){
			// Checks run in order and stop at the first failure. The same-account test compares
			// the two label texts, and only the outgoing flow date (bankChuNum) is required.
			if(Utils.isEmpty(money_transfer.getText().toString())) {
				DialogFactory.showDialog(this, "请输入转账金额");
				return;
			} else if (Utils.isEmpty(money_leave_out.getText().toString())) {
				DialogFactory.showDialog(this, "请选择转出银行账户");
				return;
			} else if (Utils.isEmpty(money_leave_in.getText().toString())) {
				DialogFactory.showDialog(this, "请选择转入银行账户");
				return;
			} else if (text_bank_out.getText().toString().equals(text_bank_in.getText().toString())) {
				DialogFactory.showDialog(this, "转入和转出不能是同一个银行账户");
				return;
			} else if (Utils.isEmpty(bankChuNum.getText().toString())) {
				DialogFactory.showDialog(this, "请选择流水日期");
				return;
			}
			// The request is sent only after the confirmation dialog's ok().
			Dialog_Center dc = new Dialog_Center(this, "确定保存吗？");
			dc.dialog();
			dc.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					save();
				}
				@Override
				public void cancel() {}
			});
		}
	}
	
	/**
	 * Defaults of "" let onActivityResult call equals on the card ids before any account is
	 * chosen. out_money and in_money hold the raw balance strings from the server and feed the
	 * preview arithmetic.
	 */
	private String from = "",cardid_out = "",cardnum_out = "",cardname_out = "",
	bankname_out = "",cardid_in = "",cardnum_in = "",cardname_in = "",
	bankname_in = "",out_money = "",in_money="";
	/**
	 * Plain double balances used for the preview while layout1 is visible; nothing in this class
	 * changes them from 0.
	 */
	private double chushangqiyue = 0, rushangqiyue = 0;
	
	/**
	 * Attaches live recalculation to the transfer amount and fee fields. Each change rewrites the
	 * "after" labels from out_money, in_money and the current field texts.
	 */
	private void editAddWatch(){
		money_transfer.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the amount blanks both previews. Otherwise only the sides whose balance
				// label is already loaded are recomputed.
				if (Utils.isEmpty(s.toString())) {
					money_leave_after_out.setText("");
					money_leave_after_in.setText("");
				} else {
					if (!Utils.isEmpty(money_leave_out.getText().toString())) {
						//DisplayWithComma
						money_leave_after_out.setText(Utils.displayWithComma(Utils.sub(Utils.sub(out_money, money_transfer.getText().toString()),money_sxf.getText().toString())));
					}
					if (!Utils.isEmpty(money_leave_in.getText().toString())) {
						money_leave_after_in.setText((Utils.add(in_money, Utils.sub(money_transfer.getText().toString(), money_sxf.getText().toString())))+"");
					}
					// Uses double arithmetic, not Utils. With chushangqiyue and rushangqiyue at 0
					// and an amount of "120", chu is -120 and ru is 120. Whitespace-only input
					// falls back to "0.0".
					if (layout1.getVisibility() == view.VISIBLE) {
						String t = Utils.isEmpty(money_transfer.getText().toString().trim()) ? "0.0" : money_transfer.getText().toString().trim();
						double money = Double.parseDouble(t);
						double chu = chushangqiyue - money;
						double ru = rushangqiyue + money;
						zhichuyueyingwei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(chu)));
						shouruyueyingwei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(ru)));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		money_sxf.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing a fee while no payer is selected only shows a prompt and skips the
				// recompute.
				if(Utils.isEmpty(text_bank_sxf.getText().toString())) {
					DialogFactory.showDialog(Activity_Cashier_Transfer.this, "请选择手续费支付银行账户");
				} else {
					// When the fee is cleared, the payer's preview is recomputed without it, from
					// the balance and transfer amount alone.
					if (Utils.isEmpty(s.toString())) {
						if (text_bank_sxf.getText().toString().equals("转出银行账户")) {
							money_leave_after_out.setText(Utils.displayWithComma(Utils.sub(out_money, money_transfer.getText().toString())));
						} else if (text_bank_sxf.getText().toString().equals("转入银行账户")) {
							money_leave_after_in.setText((Utils.add(in_money, money_transfer.getText().toString()))+"");
						}
					} else {
						if (text_bank_sxf.getText().toString().equals("转出银行账户")) {
							if (!Utils.isEmpty(money_leave_out.getText().toString())) {
								//DisplayWithComma
								money_leave_after_out.setText(Utils.displayWithComma(Utils.sub(Utils.sub(out_money, money_transfer.getText().toString()),money_sxf.getText().toString())));
							}
						} else if (text_bank_sxf.getText().toString().equals("转入银行账户")) {
							// The incoming preview is only updated once that side's balance has
							// loaded.
							if (!Utils.isEmpty(money_leave_in.getText().toString())) {
								money_leave_after_in.setText((Utils.add(in_money, Utils.sub(money_transfer.getText().toString(), money_sxf.getText().toString())))+"");
							}
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private String selecttype = "";
	/**
	 * Two-decimal balances used only for the "current balance" labels.
	 */
	private double leavemoney_out,leavemoney_in;
	/**
	 * Other code compares these labels by exact text, so changing a string here means changing
	 * those comparisons too.
	 */
	private String[] moreArray = {"转出银行账户","转入银行账户"};
	
	// 请求网络
	private void getBankCardMoney(){
		// A fresh XutilsHttpUtil is created for each balance request, tied to the same
		// handlerHolder.
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_Transfer.this));
		// Any selecttype other than "out" queries the incoming card.
		if (selecttype.equals("out")) {
			params.addQueryStringParameter("cardid", cardid_out);
		} else {
			params.addQueryStringParameter("cardid", cardid_in);
		}
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void operateData(String result){
		try {
			JSONObject mJSONObject = new JSONObject(result);
			// state is compared as the string "false". A missing key throws JSONException, which
			// the catch below only prints.
			if(mJSONObject.getString("state").equals("false")){
				DialogFactory.showToast(this, mJSONObject.getString("msg"));
				return;
			}
			if (selecttype.equals("out")) {
				// The raw string is kept for later Utils arithmetic, and a two-decimal parse is
				// kept for display.
				out_money = mJSONObject.getString("data");
				leavemoney_out = Double.parseDouble(Utils.get2PointNum(mJSONObject.getString("data")));
				money_leave_out.setText(Utils.displayWithComma(String.valueOf(leavemoney_out)));
			} else {
				in_money = mJSONObject.getString("data");
				leavemoney_in = Double.parseDouble(Utils.get2PointNum(mJSONObject.getString("data")));
				money_leave_in.setText(Utils.displayWithComma(String.valueOf(leavemoney_in)));
			}
			// With no amount typed there is nothing to preview, so only the balance label changes.
			if(Utils.isEmpty(money_transfer.getText().toString())) {
				return;
			}
			if (selecttype.equals("out")) {
				// The fee is subtracted here only when this side is the chosen fee payer;
				// otherwise "0" is subtracted.
				money_leave_after_out.setText(Utils.displayWithComma(Utils.sub(Utils.sub(out_money, money_transfer.getText().toString()), text_bank_sxf.getText().toString().equals("转出银行账户") ? money_sxf.getText().toString() : "0")));
			} else {
				money_leave_after_in.setText(Utils.displayWithComma(Utils.add(in_money, Utils.sub(money_transfer.getText().toString(), text_bank_sxf.getText().toString().equals("转入银行账户") ? money_sxf.getText().toString() : "0"))));
			}
		} catch (JSONException e) {
			// Parse errors are only printed; the loading dialog was already dismissed in
			// handlerMessage.
			System.out.println(e.toString());
		}
	}
	
	// 请求网络
	private void save(){
		// handlerMessage dismisses this dialog on the next message it handles.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("bankcardidout", cardid_out);
		params.addQueryStringParameter("bankcardnumout", cardnum_out);
		params.addQueryStringParameter("bankcardidin", cardid_in);
		params.addQueryStringParameter("bankcardnumin", cardnum_in);
		params.addQueryStringParameter("money", money_transfer.getText().toString());//金额
		// If the label matches neither option, no shouxufeiid parameter is sent.
		if (text_bank_sxf.getText().toString().equals("转出银行账户")) {
			params.addQueryStringParameter("shouxufeiid", cardid_out);//手续费银行账户id
		} else if (text_bank_sxf.getText().toString().equals("转入银行账户")) {
			params.addQueryStringParameter("shouxufeiid", cardid_in);//手续费银行账户id
		}
		// The flow date is the hyphenated text the date picker wrote into bankChuNum.
		params.addQueryStringParameter("flowdateout", bankChuNum.getText().toString().trim());
		params.addQueryStringParameter("balanceout", editYuEChu.getText().toString().trim());
		params.addQueryStringParameter("flowdatein", bankChuNum.getText().toString().trim());
		params.addQueryStringParameter("balancein", editYuERu.getText().toString().trim());
		// The fee text passes through Utils.nullToFloat, so an empty fee field is not sent as raw
		// empty text.
		params.addQueryStringParameter("shouxufei", Utils.nullToFloat(money_sxf.getText().toString().trim()));//手续费
		params.addQueryStringParameter("bak", remarks.getText().toString().trim());//备注
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardTransfer&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void operateSaveData(String result){
		try {
			JSONObject mJSONObject = new JSONObject(result);
			// "保存失败" (save failed) is shown as a brief toast, while any other server message gets
			// a dialog.
			if(mJSONObject.getString("state").equals("false")){
				if(mJSONObject.getString("msg").equals("保存失败")){
					DialogFactory.showToast(this, mJSONObject.getString("msg"));
				}else{
					DialogFactory.showDialog(this, mJSONObject.getString("msg"));
				}
				return;
			}
			// On success the outgoing account's detail screen opens with type "1", and this screen
			// finishes.
			Intent intent = new Intent();
			intent.setClass(this,Activity_Cashier_XianJinYinHangZhang_Info.class);
			intent.putExtra("cardid", cardid_out);
			intent.putExtra("cardname", cardname_out);
			intent.putExtra("cardnum", cardnum_out);
			intent.putExtra("bankname", bankname_out);
			intent.putExtra("type", "1");
			startActivity(intent);
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker closes without setting a result, so the current selection
		// stays unchanged.
		if(data == null){
			return;
		}
		switch (requestCode) {
		case 0:
			// Picking the incoming account as the outgoing one is rejected, and the previous
			// outgoing account stays.
			if (cardid_in.equals(data.getStringExtra("cardid"))) {
				DialogFactory.showDialog(this, "转入和转出不能是同一个银行账户");
				return;
			}
			cardid_out = data.getStringExtra("cardid");
			cardnum_out = data.getStringExtra("cardnum");
			cardname_out = data.getStringExtra("cardname");
			bankname_out = data.getStringExtra("bankname");
			if(cardnum_out.length() > 4){
				text_bank_out.setText(cardname_out + "("+bankname_out+cardnum_out.substring(cardnum_out.length() - 4, cardnum_out.length())+"卡)");
			}else{
				text_bank_out.setText(cardname_out + "("+bankname_out+cardnum_out+"卡)");
			}
			// onClick set selecttype to "out" before launching the picker, so this request and its
			// reply target the outgoing card.
			getBankCardMoney();
			//转出账户改变时，清空流水日期
			bankChuNum.setText("");
			// Hiding layout1 also turns off the double-based preview in the amount watcher.
			layout1.setVisibility(View.GONE);
			break;
		case 1:
			// The mirror check for the incoming side rejects the current outgoing account.
			if (cardid_out.equals(data.getStringExtra("cardid"))) {
				DialogFactory.showDialog(this, "转入和转出不能是同一个银行账户");
				return;
			}
			cardid_in = data.getStringExtra("cardid");
			cardnum_in = data.getStringExtra("cardnum");
			cardname_in = data.getStringExtra("cardname");
			bankname_in = data.getStringExtra("bankname");
			if(cardnum_in.length() > 4){
				text_bank_in.setText(cardname_in + "("+bankname_in+cardnum_in.substring(cardnum_in.length() - 4, cardnum_in.length())+"卡)");
			}else{
				text_bank_in.setText(cardname_in + "("+bankname_in+cardnum_in+"卡)");
			}
			getBankCardMoney();
			//转入账户改变时，清空流水日期
			bankRuNum.setText("");
			layout3.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dropping queued messages stops replies from reaching a destroyed activity.
		if(handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
		}

		// Any message that still arrives is ignored by handlerMessage's guard.
		ispay = false;
		if(xhu != null){
			xhu.httpFinish();
		}
	}
	
	@Override
	public void handlerMessage(Message msg) {
		// The loading dialog is dismissed on every message, including balance replies and network
		// errors, before the message is routed.
		if(ispay){
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200://请求成功
				operateData(msg.obj.toString());
				break;
			case 202://保存成功
				operateSaveData(msg.obj.toString());
				break;
			case 404://网络异常
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
}
