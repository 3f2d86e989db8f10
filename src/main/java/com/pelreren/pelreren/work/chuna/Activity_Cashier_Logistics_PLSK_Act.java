/*
 * Batch receipt screen for logistics receivables: it takes a serialized list of Entity_Cashier
 * rows from the launching intent, shows them, totals what is owed, and records one receipt for all
 * of them either by bank transfer or in cash. Requests go out through XutilsHttpUtil, and replies
 * come back through handlerHolder into handlerMessage, which routes them by message code to the
 * matching parser. Four TextWatchers keep the fee, bank income, cash income and handling fields in
 * step with the total, and each one detaches the watchers it would otherwise retrigger. The chosen
 * bank card is kept in cardid and receiptnum and also copied onto the first list row. Picking a
 * flow date for that card then fetches the previous flow balance.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.pelreren.pelreren.utils.time.NumSelect;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量收账
 */
public class Activity_Cashier_Logistics_PLSK_Act extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {

	/**
	 * deleteNum clears the flow date held in bankNum.
	 */
	private ImageView back, deleteNum;
	/**
	 * heJi shows the total from getCountMoney, and bankNum holds the flow date text. xianJinYuE is
	 * the cash balance from the server, xianJinYuENew is that balance plus cash income, and
	 * yueyingwei is the previous bank balance plus bank income.
	 */
	private TextView save, liushui, heJi, wuliun, bankNum, bankName, yue, xianJinYuE, title_wuliu, xianJinYuENew,
			yueyingwei;

	/**
	 * Each request builder assigns a new RequestParams here, so parameters never carry over from
	 * one request to the next.
	 */
	private RequestParams params;
	/**
	 * Several request methods replace this instance, and onDestroy finishes whichever instance is
	 * current at that point.
	 */
	private XutilsHttpUtil xhu = null;
	private RadioGroup radiogroup;
	private ListView listView;
	private LinearLayout addLayout, flowLayout, layout1, layout2, layout4, yueLayout, xianJinMoneyLayout,
			layout_wuliu;
	private TextView date1;
	/**
	 * getIntentData replaces this list with the one passed in the intent, and the adapter keeps
	 * the same reference. Rows removed in the adapter are therefore seen by getCountMoney, save
	 * and addLayout. Row 0 also carries the selected bank card fields.
	 */
	private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
	private RadioButton cash, transfer;
	/**
	 * This value starts as transfer ("转账") and onCheckedChanged switches it. It chooses the
	 * validation branch in save and is sent as receipttype.
	 */
	private String paytype = "转账";

	private EditText xianJinMoneyEdit, shouxuMoneyEdit, changeMoneyEdit, editYuE;
	private EditText money_deal;
	/**
	 * cardid and receiptnum are set either by backLastBank or by the card picker result. An empty
	 * cardid blocks flow-date picking and a transfer save.
	 */
	private String cardid, cardnumid, cardname, bankname, receiptnum, logistics, liushuinum;
	private Adapter_Product_List adapter;
	private String wuliuname, ii = null, ssl;
	/**
	 * This is the previous bank balance parsed in backHttpData. Bank income is added to it to fill
	 * yueyingwei.
	 */
	private double shangqiyue = 0.00d;

	private TimeSelectForTime timeSelect;
	private NumSelect numSelect;
	/**
	 * times and liushuinum are filled only by getLiuShui.
	 */
	private String times, orderids;

	/**
	 * Created in initDate before any request is sent, so every XutilsHttpUtil built afterwards
	 * delivers to handlerMessage.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;

	/**
	 * onDestroy clears this flag, so any reply that arrives later is ignored by handlerMessage.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The whole screen's layout is inflated into the inherited view field. The layout rows
		// below that are looked up on view come from this inflation.
		view = inflater.inflate(R.layout.activity_once_receivables, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		save = (TextView) findViewById(R.id.save);
		liushui = (TextView) findViewById(R.id.liushui);

		money_deal = (EditText) findViewById(R.id.money_deal);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		cash = (RadioButton) findViewById(R.id.cash);
		transfer = (RadioButton) findViewById(R.id.transfer);
		listView = (ListView) findViewById(R.id.listView);
		addLayout = (LinearLayout) findViewById(R.id.addLayout);
		heJi = (TextView) findViewById(R.id.heJi);
		wuliun = (TextView) findViewById(R.id.wuliun);
		bankNum = (TextView) findViewById(R.id.bankNum);
		editYuE = (EditText) findViewById(R.id.edit_yue);
		changeMoneyEdit = (EditText) findViewById(R.id.changeMoneyEdit);
		bankName = (TextView) findViewById(R.id.bank_name);
		deleteNum = (ImageView) findViewById(R.id.delete);
		flowLayout = (LinearLayout) findViewById(R.id.flowLayout);
		xianJinMoneyLayout = (LinearLayout) findViewById(R.id.xianJinMoneyLayout);
		xianJinMoneyEdit = (EditText) findViewById(R.id.xianJinMoneyEdit);
		shouxuMoneyEdit = (EditText) findViewById(R.id.shouxuMoneyEdit);
		xianJinYuE = (TextView) findViewById(R.id.xianJinYuE);
		xianJinYuENew = (TextView) findViewById(R.id.xianJinYuENew);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		yueLayout = (LinearLayout) view.findViewById(R.id.yueLayout);
		date1 = (TextView) findViewById(R.id.date1);
		yue = (TextView) findViewById(R.id.yue);
		layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		layout_wuliu = (LinearLayout) findViewById(R.id.layout_wuliu);
		title_wuliu = (TextView) findViewById(R.id.title_wuliu);
		yueyingwei = (TextView) findViewById(R.id.yueyingwei);

	}

	@Override
	protected void setListener() {
		deleteNum.setOnClickListener(this);
		bankNum.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		bankName.setOnClickListener(this);
		radiogroup.setOnCheckedChangeListener(this);

		// These key listeners accept only digits and '.', so a minus sign can never be typed.
		// Negative values can still appear when a watcher writes a derived difference with
		// setText.
		money_deal.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(money_deal, 2);
		editYuE.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(editYuE, 2);
		changeMoneyEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(changeMoneyEdit, 2);
		xianJinMoneyEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(xianJinMoneyEdit, 2);
		shouxuMoneyEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(shouxuMoneyEdit, 2);

		// Flow-date picker. Its callback checks the first 10 characters of the picked value
		// against today. If Utils.dateLongYMD returns a negative number, the date is later than
		// today and is rejected; otherwise every space becomes '-' before the value is stored in
		// bankNum.
		timeSelect = new TimeSelectForTime(this, "1", "请选择流水日期");
		timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {

			@Override
			public void timeOut(String time) {
				if (Integer.parseInt(Utils.dateLongYMD(time.substring(0, 10), Utils.getCurrentTime_YMD())) < 0) {
					DialogFactory.showDialog(Activity_Cashier_Logistics_PLSK_Act.this, "流水日期不能大于今日");
				} else {
					bankNum.setText(time.replace(" ", "-"));
				}
			}
		});
		// When a number is picked, "-" plus that number is appended to the current flow date, and
		// getDataHTTP then sends the whole combined text as flowdate.
		numSelect = new NumSelect(this, "请选择流水号");
		numSelect.setTimeListener1(new NumSelect.timeListener1() {

			@Override
			public void timeOut(String num) {
				bankNum.append("-" + num);
				getDataHTTP();
			}
		});
		// The watchers are attached last, after the key listeners and decimal limits are set.
		money_deal.addTextChangedListener(moneyDealTextChanged);
		changeMoneyEdit.addTextChangedListener(changeMoneyTextChanged);
		xianJinMoneyEdit.addTextChangedListener(xianJinMoneyTextChanged);
		shouxuMoneyEdit.addTextChangedListener(shouxuMoneyTextChanged);
	}

	/**
	 * Reads the logistics name and the row list from the intent. It shows the logistics header
	 * rows only when a name is present, then binds the list and computes the total. When there is
	 * at least one row, it asks for the last card used by the first row's logistics id, with type
	 * "9".
	 */
	private void getIntentData() {
		wuliuname = getIntent().getStringExtra("wuliuname");
		if (wuliuname != null && !Utils.isEmpty(wuliuname)) {
			layout4.setVisibility(View.VISIBLE);
			layout_wuliu.setVisibility(View.VISIBLE);
			wuliun.setText(wuliuname + "(代收货款" + ")");
			title_wuliu.setText(wuliuname);
		} else {
			layout4.setVisibility(View.GONE);
		}
		// From here on, this deserialized list is the one shared by the activity and the adapter.
		list = (List<Entity_Cashier>) getIntent().getSerializableExtra("list");
		adapter = new Adapter_Product_List(this, list);
		listView.setAdapter(adapter);
		getCountMoney();
		yueLayout.setVisibility(View.GONE);
		liushui.setText("流水日期");

		// The reply writes into list.get(0), so the request is sent only when a row exists.
		if (list.size() != 0) {
			getLastBankCard("9", list.get(0).getLogistics());
		}
	}

	/**
	 * 获取物流商最近使用的一张银行卡
	 */
	private void getLastBankCard(String type, String logistics) {
		// handlerMessage dismisses this loading dialog for every reply code.
		dialog = DialogFactory.loadDialogTran(Activity_Cashier_Logistics_PLSK_Act.this,
				getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("tyid", logistics);
		params.addQueryStringParameter("type", type);
		// handlerMessage passes code 207 replies to backLastBank.
		xhu.xutilsHttp_7("account=YOUR_APP_ACCOUNT&act=Find_LastBankCardInOut&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * When state is not "false", stores the last card's id and number and copies id, number,
	 * account name and bank name onto row 0. The card label keeps only the last four digits: a
	 * 10-digit number gives substring(6, 10). Numbers of four characters or fewer are shown whole.
	 * The server's date_last is written into bankNum.
	 */
	private void backLastBank(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getString("state").equals("false")) {
				DialogFactory.showToast(this, jo.getString("msg"));
			} else {
				// This local params hides the RequestParams field and holds the reply's data
				// object.
				JSONObject params = jo.getJSONObject("data");
				cardid = params.getString("cardid");
				receiptnum = params.getString("cardnum");
				list.get(0).setBankaccountid(params.getString("cardid"));
				list.get(0).setBankcardnum(params.getString("cardnum"));
				list.get(0).setBankaccountname(params.getString("accountname"));
				list.get(0).setBankname(params.getString("bankname"));
				adapter.notifyDataSetChanged();
				if (list.get(0).getBankcardnum().length() > 4)
					bankName.setText(list.get(0).getBankaccountname() + "(" + list.get(0).getBankname()
							+ list.get(0).getBankcardnum()
									.substring(list.get(0).getBankcardnum().length() - 4,
											list.get(0).getBankcardnum().length())
							+ "卡)");
				else
					bankName.setText(list.get(0).getBankaccountname() + "(" + list.get(0).getBankname()
							+ list.get(0).getBankcardnum() + "卡)");
				// Setting the date here does not call getDataHTTP, so the previous balance is only
				// fetched after a date is picked.
				bankNum.setText(params.getString("date_last"));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	protected void initDate() {
		// Must come first, because getIntentData and getCashLeave both send requests that need
		// this holder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getIntentData();
		getCashLeave();
		Utils.setPricePoint(money_deal);
		xhu = new XutilsHttpUtil(this, handlerHolder);
	}

	/**
	 * 获取现金余额
	 */
	private void getCashLeave() {
		// Asks for the cash balance with cardid "0". handlerMessage passes the code 202 reply to
		// cashBackInfo, which fills xianJinYuE.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("cardid", "0");
		xhu.xutilsHttp_2("account=YOUR_APP_ACCOUNT&act=Find_BankCardMoney&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void cashBackInfo(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getString("state").equals("false")) {
				DialogFactory.showToast(this, jo.getString("msg"));
			} else {
				// The balance is shown through Utils.get2PointNum. The cash watchers add this text
				// to the cash income to get xianJinYuENew.
				xianJinYuE.setText(Utils.get2PointNum(jo.getString("data")));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Switching mode swaps the cash and bank panels and hides the previous-balance row in both
	 * cases. It then clears fee, bank income and cash income so that amounts from the other mode
	 * do not carry over. Each cleared field fires its watcher, but their guarded branches skip
	 * empty text, so no value is written back. shouxuMoneyEdit is not cleared here.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.cash) {
			paytype = "现金";
			xianJinMoneyLayout.setVisibility(View.VISIBLE);
			flowLayout.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
		} else if (checkedId == R.id.transfer) {
			paytype = "转账";
			xianJinMoneyLayout.setVisibility(View.GONE);
			flowLayout.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.GONE);
		}
		money_deal.setText("");
		changeMoneyEdit.setText("");
		xianJinMoneyEdit.setText("");
	}

	@Override
	public void handlerMessage(Message msg) {
		// Every reply code dismisses the shared loading dialog. Code 404 also turns save back on
		// so the user can retry.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				operateSavePayData(msg.obj.toString());
				break;
			case 202:
				cashBackInfo(msg.obj.toString());
				break;
			case 203:
				backHttpData(msg.obj.toString());
				break;
			case 205:
				getLiuShui(msg.obj.toString());
				break;
			case 207:
				backLastBank(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				save.setClickable(true);
				break;
			}
		}
	}

	/**
	 * 统计合计
	 */
	private void getCountMoney() {
		// Adds up each row's amount due. A row whose paytype is "扣付" contributes agencyprice minus
		// carryfee; any other row contributes agencyprice; a row with an empty agencyprice adds
		// nothing. Example: a 100 扣付 row with carry fee 20 and a plain 50 row give 80 + 50 = 130.
		Double hejiInt = 0.00;
		for (int i = 0;i < list.size();i++) {
			if (!Utils.isEmpty(list.get(i).getAgencyprice())) {
				if (list.get(i).getPaytype().equals("扣付")) {
					
					hejiInt += Double.parseDouble(Utils.sub(list.get(i).getAgencyprice(), list.get(i).getCarryfee()));
				} else {
					hejiInt += Double.parseDouble(list.get(i).getAgencyprice());
				}
			}
		}
		
		// heJi must be set before shouxuMoneyEdit, because the handling watcher reads heJi. With
		// handling equal to the total, that watcher clears the cash income field.
		heJi.setText(Utils.get2PointNum(hejiInt + ""));
		shouxuMoneyEdit.setText(Utils.get2PointNum(hejiInt + ""));
		// If a fee is already entered, bank income is refreshed against the new total, for example
		// 130 - 5 = 125.00.
		if (!Utils.isEmpty(heJi.getText().toString().trim())
				&& !Utils.isEmpty(money_deal.getText().toString().trim())) {
			changeMoneyEdit
					.setText(Utils.get2PointNum(Double.parseDouble(heJi.getText().toString().trim())
							- Double.parseDouble(money_deal.getText().toString().trim()) + ""));
		}

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == bankName) {
			Intent intent = new Intent();
			intent.setClass(this, Activity_Cashier_XianJinYinHangZhang.class);
			intent.putExtra("from", "select");
			// Request code 0 is handled in onActivityResult, which stores the picked card.
			startActivityForResult(intent, 0);
		} else if (v == bankNum) {
			// A flow date belongs to a card, so a card must be chosen first.
			if (Utils.isEmpty(cardid)) {
				DialogFactory.showDialog(this, "请选择银行卡");
			} else {
				// In transfer mode the picker opens only when the fee, with empty text read as
				// "0", is not above the total. A fee of 150 against a total of 130 shows the error
				// dialog instead.
				if (paytype.equals("转账")) {
					if (!(Double.valueOf(Utils.isEmpty(money_deal.getText().toString()) ? "0"
							: money_deal.getText().toString()) > Double.valueOf(heJi.getText().toString()))) {
						timeSelect.getTime();
						// After the picker is opened, any existing flow date is passed to it as
						// the preset value.
						if (!Utils.isEmpty(bankNum.getText().toString())) {
							timeSelect.setTimes(bankNum.getText().toString());
						}
					} else {
						DialogFactory.showDialog(this, "手续费不得大于合计，请重新收入");
					}
				} else {
					timeSelect.getTime();
					if (!Utils.isEmpty(bankNum.getText().toString())) {
						timeSelect.setTimes(bankNum.getText().toString());
					}
				}
			}

		} else if (v == deleteNum) {
			bankNum.setText("");
			deleteNum.setVisibility(View.GONE);
		} else if (v == addLayout) {
			// Hands the current list back to the caller under result code 0. That list includes
			// rows removed here and the card fields stored on row 0.
			Intent intent = new Intent();
			intent.putExtra("list", (Serializable) list);
			setResult(0, intent);
			finish();
		} else if (v == save) {
			if (list.size() == 0) {
				DialogFactory.showDialog(this, "请添加物流应收款");
			} else {
				// A transfer needs a positive bank income, a non-negative fee, a card, a flow
				// date, and a handling amount no larger than the total. Checks run in order and
				// stop at the first message.
				if (paytype.equals("转账")) {
					if (Utils.isEmpty(changeMoneyEdit.getText().toString())) {
						DialogFactory.showDialog(this, "请填写银行收入");
					} else if (Double.valueOf(changeMoneyEdit.getText().toString()) == 0) {
						DialogFactory.showDialog(this, "银行收入不能为0");
					} else if (Double.valueOf(changeMoneyEdit.getText().toString()) < 0) {
						DialogFactory.showDialog(this, "银行收入不能小于0");
					} else if (Utils.isEmpty(money_deal.getText().toString())) {
						DialogFactory.showDialog(this, "请填写手续费");
					} else if (Double.valueOf(money_deal.getText().toString()) < 0) {
						DialogFactory.showDialog(this, "手续费不能小于0");
					} else if (Utils.isEmpty(cardid)) {
						DialogFactory.showDialog(this, "请选择银行卡");
					} else if (Utils.isEmpty(bankNum.getText().toString())) {
						DialogFactory.showDialog(this, "请选择流水日期");
					} else {
						if (Utils.isEmpty(shouxuMoneyEdit.getText().toString())) {
							DialogFactory.showDialog(this, "请填写手续费");
						} else {
							if (Double.valueOf(shouxuMoneyEdit.getText().toString()) > Double.valueOf(heJi.getText().toString())) {
								DialogFactory.showDialog(this, "手续费不得大于合计，请重新收入");
							} else if (Double.valueOf(shouxuMoneyEdit.getText().toString()) < 0) {
								DialogFactory.showDialog(this, "手续费不得小于0，请重新收入");
							} else {
								// The request is sent only after confirmation. Save then stays
								// disabled until operateSavePayData reports failure, its JSON
								// fails to parse, or a 404 arrives.
								Dialog_Center dialog = new Dialog_Center(this, "确定收款吗？");
								dialog.dialog();
								dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

									@Override
									public void ok() {
										onceFinanceReceipt();
										save.setClickable(false);
									}

									@Override
									public void cancel() {

									}
								});
							}
						}
					}
				} else {
					// The cash branch needs only a cash income and a valid handling amount; no
					// card or flow date is checked.
					if (Utils.isEmpty(xianJinMoneyEdit.getText().toString())) {
						DialogFactory.showDialog(this, "请填写现金收入");
					} else {
						if (Utils.isEmpty(shouxuMoneyEdit.getText().toString())) {
							DialogFactory.showDialog(this, "请填写手续费");
						} else {
							if (Double.valueOf(shouxuMoneyEdit.getText().toString()) > Double.valueOf(heJi.getText()
									.toString())) {
								DialogFactory.showDialog(this, "手续费不得大于合计，请重新收入");
							} else if (Double.valueOf(shouxuMoneyEdit.getText().toString()) < 0) {
								DialogFactory.showDialog(this, "手续费不得小于0，请重新收入");
							} else {
								Dialog_Center dialog = new Dialog_Center(this, "确定收款吗？");
								dialog.dialog();
								dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

									@Override
									public void ok() {
										onceFinanceReceipt();
										save.setClickable(false);
									}

									@Override
									public void cancel() {

									}
								});
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adapter over the same list instance the activity holds, so its removals change the
	 * activity's data directly.
	 */
	class Adapter_Product_List extends BaseAdapter {
		private List<Entity_Cashier> list;
		private Context context;

		public Adapter_Product_List(Context context, List<Entity_Cashier> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.text7 = (TextView) convertView.findViewById(R.id.text7);
				holder.text8 = (TextView) convertView.findViewById(R.id.text8);
				holder.select = (ImageView) convertView.findViewById(R.id.select);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each row's delete icon removes that row, redraws the list and recomputes the total
			// and the fields that depend on it. Rebinding after notifyDataSetChanged gives every
			// remaining row a listener with its new position.
			holder.select.setBackgroundResource(R.drawable.img_delete_grey);
			holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
			holder.text2.setText("订单号:" + list.get(position).getOrdernum());
			holder.text3.setText("收货人:" + list.get(position).getTakeuser());
			holder.text4.setText("收货件数:" + list.get(position).getCheckjian() + "件");

			holder.text6.setText("代收金额:" + list.get(position).getAgencyprice() + "元");
			holder.text5.setText("发货时间:" + list.get(position).getSenddate_real());
			// Uses the same "扣付" rule as getCountMoney, so each row's due amount matches its share
			// of the total.
			if (list.get(position).getPaytype().equals("扣付")) {
				holder.text8.setText("应收金额:"
						+ Utils.sub(list.get(position).getAgencyprice(), list.get(position).getCarryfee()) + "元");
			} else {
				holder.text8.setText("应收金额:" + list.get(position).getAgencyprice() + "元");
			}
			holder.text7.setText("运费:" + list.get(position).getCarryfee() + "元");

			holder.select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					list.remove(position);
					notifyDataSetChanged();
					getCountMoney();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView text1, text2, text3, text4, text5, text6, text7, text8;
			ImageView select;
		}
	}

	/**
	 * Fee watcher. It detaches the bank-income and cash-income watchers while it writes into those
	 * fields, so they cannot write back into the fee; afterTextChanged reattaches them. In
	 * transfer mode bank income is total minus fee, for example 130 - 5 = 125.00. In cash mode
	 * cash income is total minus fee, and the new cash balance is cash income plus the current
	 * cash balance.
	 */
	TextWatcher moneyDealTextChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			changeMoneyEdit.removeTextChangedListener(changeMoneyTextChanged);
			xianJinMoneyEdit.removeTextChangedListener(xianJinMoneyTextChanged);
			if (paytype.equals("转账")) {
				if (!Utils.isEmpty(heJi.getText().toString().trim())
						&& !Utils.isEmpty(money_deal.getText().toString().trim())) {
					try {
						changeMoneyEdit.setText(
								Utils.get2PointNum(Double.parseDouble(heJi.getText().toString())
										- Double.parseDouble(money_deal.getText().toString()) + ""));
					} catch (Exception e) {
						changeMoneyEdit.setText("");
					}
					// The previous-balance row is visible only after backHttpData found a previous
					// flow date. Only then is yueyingwei updated with shangqiyue plus the new bank
					// income.
					if (layout1.getVisibility() == view.VISIBLE) {
						double fee = Double.parseDouble(
								Utils.isEmpty(changeMoneyEdit.getText().toString().trim()) ? "0.0"
										: changeMoneyEdit.getText().toString().trim());
						double total = shangqiyue + fee;
						yueyingwei.setText(Utils.get2PointNum(total + ""));
					}
				}
			} else {
				if (!Utils.isEmpty(heJi.getText().toString().trim())
						&& !Utils.isEmpty(money_deal.getText().toString().trim())) {
					xianJinMoneyEdit.setText(
							Utils.get2PointNum(Double.parseDouble(heJi.getText().toString())
									- Double.parseDouble(money_deal.getText().toString()) + ""));
				}
				if (!Utils.isEmpty(xianJinMoneyEdit.getText().toString().trim())
						&& !Utils.isEmpty(xianJinYuE.getText().toString().trim())) {
					xianJinYuENew
							.setText(Utils.get2PointNum(Double.parseDouble(xianJinMoneyEdit.getText().toString())
									+ Double.parseDouble(xianJinYuE.getText().toString()) + ""));
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			changeMoneyEdit.addTextChangedListener(changeMoneyTextChanged);
			xianJinMoneyEdit.addTextChangedListener(xianJinMoneyTextChanged);
		}
	};

	/**
	 * Bank-income watcher, the reverse of the fee watcher: fee is total minus bank income, so 130
	 * - 125 gives 5.00. It detaches the fee watcher only for the length of its own write.
	 */
	TextWatcher changeMoneyTextChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			money_deal.removeTextChangedListener(moneyDealTextChanged);
			if (!Utils.isEmpty(heJi.getText().toString().trim())
					&& !Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
				try {
					money_deal.setText(
							Utils.get2PointNum(Double.parseDouble(heJi.getText().toString())
									- Double.parseDouble(changeMoneyEdit.getText().toString()) + ""));
					if (layout1.getVisibility() == view.VISIBLE) {
						double fee = Double.parseDouble(
								Utils.isEmpty(changeMoneyEdit.getText().toString().trim()) ? "0.0"
										: changeMoneyEdit.getText().toString().trim());
						double total = shangqiyue + fee;
						yueyingwei.setText(Utils.get2PointNum(total + ""));
					}
				} catch (Exception e) {
					// If parsing fails, the fee is reset to the full total, which means zero bank
					// income.
					money_deal.setText(Utils.get2PointNum(
							Double.parseDouble(heJi.getText().toString()) - Double.parseDouble("0") + ""));
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			money_deal.addTextChangedListener(moneyDealTextChanged);

		}
	};

	/**
	 * Cash-income watcher. Both fee and handling become total minus cash income, and the new cash
	 * balance is recomputed. The fee and handling watchers are detached so these writes do not
	 * loop back into cash income.
	 */
	TextWatcher xianJinMoneyTextChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			money_deal.removeTextChangedListener(moneyDealTextChanged);
			shouxuMoneyEdit.removeTextChangedListener(shouxuMoneyTextChanged);
			if (!Utils.isEmpty(heJi.getText().toString().trim())
					&& !Utils.isEmpty(xianJinMoneyEdit.getText().toString().trim())) {
				money_deal.setText(
						Utils.get2PointNum(Double.parseDouble(heJi.getText().toString())
								- Double.parseDouble(xianJinMoneyEdit.getText().toString()) + ""));
				shouxuMoneyEdit.setText(
						Utils.get2PointNum(Double.parseDouble(heJi.getText().toString())
								- Double.parseDouble(xianJinMoneyEdit.getText().toString()) + ""));
			}
			if (!Utils.isEmpty(xianJinMoneyEdit.getText().toString().trim())
					&& !Utils.isEmpty(xianJinYuE.getText().toString().trim())) {
				xianJinYuENew.setText(Utils.get2PointNum(Double.parseDouble(xianJinMoneyEdit.getText().toString())
						+ Double.parseDouble(xianJinYuE.getText().toString()) + ""));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			money_deal.addTextChangedListener(moneyDealTextChanged);
			shouxuMoneyEdit.addTextChangedListener(shouxuMoneyTextChanged);

		}
	};
	/**
	 * Handling watcher. Cash income becomes total minus handling, and it is left empty when
	 * handling equals the total. Unlike the others, this watcher detaches the bank-income and
	 * cash-income watchers in beforeTextChanged, and every parse error is swallowed.
	 */
	TextWatcher shouxuMoneyTextChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				if (!Utils.isEmpty(heJi.getText().toString().trim())
						&& !Utils.isEmpty(shouxuMoneyEdit.getText().toString().trim())) {
					if ((Double.parseDouble(heJi.getText().toString()))
							- (Double.parseDouble(shouxuMoneyEdit.getText().toString())) == 0) {
						xianJinMoneyEdit.setText("");
					} else {
						xianJinMoneyEdit.setText(
								Utils.get2PointNum(Double.parseDouble(heJi.getText().toString())
										- Double.parseDouble(shouxuMoneyEdit.getText().toString()) + ""));
					}
				}
				if (!Utils.isEmpty(xianJinMoneyEdit.getText().toString().trim())
						&& !Utils.isEmpty(xianJinYuE.getText().toString().trim())) {
					xianJinYuENew
							.setText(Utils.get2PointNum(Double.parseDouble(Utils
									.isEmpty(xianJinMoneyEdit.getText().toString().trim()) ? "0"
											: xianJinMoneyEdit.getText().toString().trim())
									+ Double.parseDouble(xianJinYuE.getText().toString()) + ""));
				}
			} catch (Exception e) {

			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			changeMoneyEdit.removeTextChangedListener(changeMoneyTextChanged);
			xianJinMoneyEdit.removeTextChangedListener(xianJinMoneyTextChanged);
		}

		@Override
		public void afterTextChanged(Editable s) {
			changeMoneyEdit.addTextChangedListener(changeMoneyTextChanged);
			xianJinMoneyEdit.addTextChangedListener(xianJinMoneyTextChanged);

		}
	};

	/**
	 * 收款接口
	 */
	private void onceFinanceReceipt() {
		// Builds the receipt request. Row ids are joined with a trailing comma that substring then
		// strips, so rows 11 and 12 give "11,12". Save runs only with at least one row, so the
		// string is never empty at that step. The same id string is sent as both orderids and
		// sendinfoids.
		dialog = DialogFactory.loadDialogBlack(this, this.getString(R.string.isSaveing));
		String ids = "";
		for (int i = 0; i < list.size(); i++) {
			ids += list.get(i).getId() + ",";
		}
		params = new RequestParams();
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("orderids", ids.substring(0, ids.length() - 1));
		params.addQueryStringParameter("sendinfoids", ids.substring(0, ids.length() - 1));
		params.addQueryStringParameter("cardnumid", cardid);
		params.addQueryStringParameter("chargemoney", money_deal.getText().toString().trim());
		params.addQueryStringParameter("receipttype", paytype);
		params.addQueryStringParameter("receiptnum", receiptnum);
		params.addQueryStringParameter("logistics", list.get(0).getLogisticsname());

		// changemoney is total minus fee, computed with Utils.sub on the displayed texts.
		params.addQueryStringParameter("changemoney",
				Utils.sub(heJi.getText().toString().trim(), money_deal.getText().toString().trim()));
		// Bank fields are added only for a transfer with a flow date. balance is "-1" when editYuE
		// is empty.
		if (paytype.equals("转账") && !Utils.isEmpty(bankNum.getText().toString())) {
			params.addQueryStringParameter("bankcardid", cardid);
			params.addQueryStringParameter("flowdate", bankNum.getText().toString());
			params.addQueryStringParameter("changeflag", "1");
			if (Utils.isEmpty(editYuE.getText().toString().trim())) {
				params.addQueryStringParameter("balance", "-1");
			} else {
				params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
			}
		}
		// handlerMessage passes code 200 replies to operateSavePayData.
		xhu.xutilsHttp("account=YOUR_APP_ACCOUNT&act=Save_OnceFinanceReceipt&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success it returns result code 0 with an empty intent and closes the screen. On a "false"
	 * state or unparsable JSON it re-enables save.
	 */
	private void operateSavePayData(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getString("state").equals("false")) {
				DialogFactory.showToast(this, jo.getString("msg"));
				save.setClickable(true);
			} else {
				setResult(0, new Intent());
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			save.setClickable(true);
		}
	}

	/**
	 * Handles the card picker opened with request code 0. When there is no result data the method
	 * returns without changes. The picked card is stored in the fields, copied onto row 0 if any,
	 * and shown with its last four digits. The flow date is cleared because it belonged to the
	 * previous card.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 0:
			cardid = data.getStringExtra("cardid");
			receiptnum = data.getStringExtra("cardnum");
			cardname = data.getStringExtra("cardname");
			bankname = data.getStringExtra("bankname");
			if (list.size() != 0) {
				list.get(0).setBankaccountid(cardid);
				list.get(0).setBankcardnum(receiptnum);
				list.get(0).setBankaccountname(cardname);
				list.get(0).setBankname(bankname);
			}
			adapter.notifyDataSetChanged();
			if (receiptnum.length() > 4)
				bankName.setText(cardname + "(" + bankname
						+ receiptnum.substring(receiptnum.length() - 4, receiptnum.length())
						+ "卡)");
			else
				bankName.setText(cardname + "(" + bankname + receiptnum + "卡)");
			bankNum.setText("");
			break;
		}
	}

	/**
	 * Drops pending handler messages, turns off reply handling through ispay, and finishes the
	 * current HTTP helper.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder!=null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null)
			xhu.httpFinish();
	}

	/**
	 * Asks for the last flow of the selected card. handlerMessage passes code 205 replies to
	 * getLiuShui.
	 */
	private void getListForTimeSelect() {

		dialog = DialogFactory.loadDialogTran(Activity_Cashier_Logistics_PLSK_Act.this,
				getString(R.string.isloading));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("bankcardid", cardid);
		xhu.xutilsHttp_5("account=YOUR_APP_ACCOUNT&act=Get_LastBankCardFlowing&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Splits the returned data on '-': the first three parts become the date preset in the picker,
	 * and the fourth part is kept as liushuinum. For example "a-b-c-d" gives times "a-b-c" and
	 * liushuinum "d".
	 */
	private void getLiuShui(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getString("state").equals("false")) {
				DialogFactory.showToast(this, jo.getString("msg"));
			} else {
				String[] strlist = jo.getString("data").split("-");
				times = strlist[0] + "-" + strlist[1] + "-" + strlist[2];
				timeSelect.getTime();
				timeSelect.setTimes(times);
				liushuinum = strlist[3];
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 按流水日期获取上一笔银行卡流水
	 */
	private void getDataHTTP() {
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("changemoney", "0");
		params.addQueryStringParameter("changeflag", "1");
		params.addQueryStringParameter("bankcardid", cardid);
		params.addQueryStringParameter("flowdate", bankNum.getText().toString().trim());
		xhu.xutilsHttp_3("account=YOUR_APP_ACCOUNT&act=Get_PreviousBankCardFlowingByFlowdate&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A "false" state is ignored without a message. Otherwise the previous-balance row is shown
	 * only when Previousflowdate is not null. shangqiyue takes Previousbalance, or 0 when it is
	 * empty, and yueyingwei shows shangqiyue plus the current bank income. A balance of 1000 and
	 * an income of 125 show "1125.0" unformatted, while the watchers format the same value through
	 * get2PointNum.
	 */
	private void backHttpData(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getString("state").equals("false")) {
			} else {
				JSONObject params = jo.getJSONObject("data");
				if (params.isNull("Previousflowdate")) {
					layout1.setVisibility(View.GONE);
				} else {
					layout1.setVisibility(View.VISIBLE);
				}
				date1.setText(params.getString("Previousflowdate"));

				if (Utils.isEmpty(params.getString("Previousbalance"))) {
					yue.setText("0");
				} else {
					yue.setText(params.getString("Previousbalance"));
				}

				double fee = Double.parseDouble(Utils.isEmpty(changeMoneyEdit.getText().toString().trim()) ? "0.0"
						: changeMoneyEdit.getText().toString().trim());

				shangqiyue = Double
						.parseDouble(Utils.isEmpty(params.getString("Previousbalance")) ? "0.0" : params.getString("Previousbalance"));

				double total = shangqiyue + fee;
				layout2.setVisibility(View.VISIBLE);
				yueyingwei.setText(total + "");
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
}
