/*
 * Lists the company's orders that are waiting for a payment to be received by hand, and lets the
 * user confirm receipt of each one. When the screen opens, the swipe layout asks the server for
 * the list. Replies come back through the HandlerHolder into handlerMessage: what 200 carries the
 * list, 202 carries the save result and 404 means the network failed. Each row lets the user pick
 * cash or transfer, choose a receiving account on another screen (request code 0) and type a
 * handling fee in a bottom popup, which recomputes the paid amount. The shared field clickpos
 * holds the row the user last touched, and the popup, the account result and the save request all
 * read it, so a row listener must have run before any of them.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Find_Manual_Cashier extends BaseActivity implements OnClickListener,HandlerUtils.OnReceiveMessageListener {
	private ImageView back,img_add;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Adapter_Manual_Cashier adapter;
	private List<Entity_Cashier> list = new ArrayList<>();
	/**
	 * httpBackInfo reads this to choose between building a new adapter (value 0) and notifying the
	 * existing one; while it keeps its default of 0, every list reply builds a fresh adapter.
	 */
	private int loadIndex;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Button btnReplySend, btnSendDefault;
	private EditText editReply;
	/**
	 * Index into list of the row touched last; the row listeners set it, and Save_Findance, the
	 * fee popup and onActivityResult for request 0 all act on that row.
	 */
	private int clickpos;
	/**
	 * Holds the row being saved so operateFindanceData can pick the next screen and remove that
	 * exact row when the reply arrives, even if clickpos has changed since.
	 */
	private Entity_Cashier saveItem;
	private PopupWindow popupWindow;
	/**
	 * When set to "numberic", popShow labels both popup buttons as confirm instead of send.
	 */
	private String whichpopu;
	/**
	 * Cleared in onDestroy; handlerMessage ignores every message once it is false, so late replies
	 * never touch the views of a destroyed screen.
	 */
	private boolean ispay=true;
	@Override
	protected void setConvertView(Bundle bundle) {
		view = inflater.inflate(R.layout.activity_find_manual_cashier,null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		img_add = (ImageView) findViewById(R.id.img_add);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		// The list's own pull-to-refresh and load-more are turned off; refreshing goes only
		// through the SwipeRefreshLayout.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);
		img_add.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		// The holder must exist before XutilsHttpUtil, which takes it to post replies; both must
		// exist before swipeRefreshInit, whose posted task calls getOrder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(this, handlerHolder);
		swipeRefreshInit();
		popupInit();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}else if(v  == img_add){
			Intent intent = new Intent();
			intent.setClass(Activity_Find_Manual_Cashier.this, Activity_Cashier_Add.class);
			// Request code 5: onActivityResult reloads the list when this screen returns with
			// data.
			startActivityForResult(intent, 5);
		}
	}

	/**
	 * 下拉刷新初始化
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posting defers the work until the layout is attached, so the spinner is visible while
		// the first load runs.
		swipeRefreshLayout.post(new Runnable() {

			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				getOrder();
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {// 此方法运行在UI线程中
				getOrder();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	/**
	 * 获取已付款待收款账号
	 */
	private void getOrder() {
		// A new RequestParams on each call, so parameters left over from Save_Findance are not
		// sent with the list request.
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Sdwlysk&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * 已付款待收账号返回
	 * @param t
	 */
	private void httpBackInfo(String t){
		try {
			// Expects a "state" string: "false" shows the server's "msg"; anything else parses
			// "data" as a list of Entity_Cashier. A missing key throws JSONException, which is
			// only printed, and the list stays as it was.
			JSONObject object = new JSONObject(t);
			String state = object.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Find_Manual_Cashier.this, object.getString("msg"));
			} else {
				Type listtype = new TypeToken<List<Entity_Cashier>>() {}.getType();
				Gson gson = new Gson();
				// Replaces the list field with a new object, so the adapter, which keeps its own
				// reference, has to be rebuilt to show it.
				list = gson.fromJson(object.getString("data"), listtype);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
				if (loadIndex == 0) {
					adapter = new Adapter_Manual_Cashier(Activity_Find_Manual_Cashier.this,list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// The spinner stops on every message, including save replies and network failures.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					operateFindanceData(msg.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(Activity_Find_Manual_Cashier.this,getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
	/**
	 * 确认付款
	 */
	private void Save_Findance(){
		// Saved before the request so the reply handler still knows which row was confirmed; every
		// other value is read from the same row at clickpos.
		saveItem = list.get(clickpos);
		params = new RequestParams();
		params.addQueryStringParameter("id", "");
		params.addQueryStringParameter("userid", UserData.UserId(Activity_Find_Manual_Cashier.this));
		params.addQueryStringParameter("companyid",UserData.CompanyId(Activity_Find_Manual_Cashier.this));
		params.addQueryStringParameter("orderid", "0");
		params.addQueryStringParameter("ordernum", list.get(clickpos).getOrdernum());//订单号
		// allmoney is the receivable, and factmoney is the payprice the fee popup computed, or the
		// server's value if no fee was entered.
		params.addQueryStringParameter("allmoney", list.get(clickpos).getYsmoney());//订单总额
		params.addQueryStringParameter("factmoney", list.get(clickpos).getPayprice());//实收金额
		params.addQueryStringParameter("carrymoney", list.get(clickpos).getYunfei());//运费
		params.addQueryStringParameter("chargemoney", list.get(clickpos).getCounterfee());//手续费
		params.addQueryStringParameter("receipttype", list.get(clickpos).getReceipttype());//交易类型
		params.addQueryStringParameter("receiptnum", list.get(clickpos).getBankaccount());//转账账号
		params.addQueryStringParameter("logistics", list.get(clickpos).getLogisticsname());//物流名称
		params.addQueryStringParameter("cardnumid", list.get(clickpos).getBankaccountid());//卡号id
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_FinanceReceipt&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * 操作成功后，跳查询流水
	 */
	private void operateFindanceData(String redata){
		try {
			JSONObject object = new JSONObject(redata);
			String state = object.getString("state");
			// The server's message is shown whether the save succeeded or not; only success leads
			// on.
			DialogFactory.showToast(Activity_Find_Manual_Cashier.this, object.getString("msg"));
			if (state.equals("false")) {
			}else{
				Intent intent = new Intent();
				//判断是否是现金
				if(saveItem.getReceipttype().equals("现金")){
					intent.setClass(Activity_Find_Manual_Cashier.this,Activity_Cashier_XianJinFlow.class);
				}else{
					intent.setClass(Activity_Find_Manual_Cashier.this,Activity_Cashier_XianJinYinHangZhang_Info.class);
					intent.putExtra("cardid", saveItem.getBankaccountid());
					intent.putExtra("cardname", saveItem.getBankaccountname());
					intent.putExtra("cardnum", saveItem.getBankaccount());
					intent.putExtra("bankname", saveItem.getBankname());
				}
				// Removes by reference, not by clickpos. The adapter holds this same list object,
				// so notifying it drops the row from the screen before the next screen opens.
				list.remove(saveItem);
				adapter.notifyDataSetChanged();
				startActivity(intent);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	/**
	 * 手续费对话框
	 */
	private void popShow(View v, String hintMsg){
		// The labels depend on whichpopu; the fee row sets it to "numberic" before calling this.
		if(whichpopu.equals("numberic")){
			btnReplySend.setText("确定");
			btnSendDefault.setText("确定");
		}else{
			btnReplySend.setText("发送");
			btnSendDefault.setText("发送");
		}
		popupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
		// Focus goes to the input so the keyboard, which toggleInput opened just before, types
		// into it.
		editReply.requestFocus();
		editReply.setHint(hintMsg);
	}
	/**
	 * 手续费对话框初始化
	 */
	private void popupInit(){
		View parentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_circle_comment, null);
		// Two buttons share one slot, and the text watcher swaps them: btn_default shows while the
		// input is empty, btn_send once it has text. Only btn_send gets a click listener here.
		btnReplySend = (Button) parentView.findViewById(R.id.btn_send);
		btnSendDefault = (Button) parentView.findViewById(R.id.btn_default);
		editReply = (EditText) parentView.findViewById(R.id.edit);
		popupWindow = new PopupWindow(parentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable together with setOutsideTouchable lets a tap outside the popup
		// close it; focusable lets the EditText take keyboard input.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Resize mode pushes the popup above the soft keyboard instead of letting the keyboard
		// cover it.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		Utils.setPricePoint(editReply);
		editReply.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					btnReplySend.setVisibility(View.GONE);
					btnSendDefault.setVisibility(View.VISIBLE);
				} else {
					btnReplySend.setVisibility(View.VISIBLE);
					btnSendDefault.setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		btnReplySend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept so the fee can be restored if the new text does not parse as a number.
				String oldfee = list.get(clickpos).getCounterfee();
				list.get(clickpos).setCounterfee(editReply.getText().toString());//手续费
				try{
					// The paid amount is recomputed only when receivable, freight and fee are all
					// non-empty; otherwise the fee is stored but payprice is left unchanged.
					if(!Utils.isEmpty(list.get(clickpos).getYsmoney())&&!Utils.isEmpty(list.get(clickpos).getYunfei())&&!Utils.isEmpty(list.get(clickpos).getCounterfee())){
						double ysmoney = Double.parseDouble(list.get(clickpos).getYsmoney());
						double runfei = Double.parseDouble(list.get(clickpos).getYunfei());
						double xfei = Double.parseDouble(list.get(clickpos).getCounterfee());
						// Paid amount = receivable − freight − fee. For example, 100, 10 and 2
						// give 88.0, stored as the string "88.0".
						double finallPrice = ysmoney - runfei - xfei;
						list.get(clickpos).setPayprice(finallPrice +"");
					}
				}catch (Exception e){
					e.printStackTrace();
					list.get(clickpos).setCounterfee(oldfee);
					DialogFactory.showToast(Activity_Find_Manual_Cashier.this, "请输入手续费金额");
					return;
				}
				Utils.hideInput(Activity_Find_Manual_Cashier.this, editReply);
				popupWindow.dismiss();
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * 复写上一个Activity返回值方法，拿到返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, such as when a child screen closes without setting a result, changes
		// nothing, and for request 5 the list is not reloaded.
		if(data == null){
			return;
		}
		if(requestCode == 0){
			// Request 0 comes from the account picker opened by a row; the chosen card is written
			// into the row at clickpos and shown on the next bind.
			list.get(clickpos).setBankname(data.getStringExtra("bankname"));
			list.get(clickpos).setBankaccount(data.getStringExtra("cardnum"));
			list.get(clickpos).setBankaccountid(data.getStringExtra("cardid"));
			list.get(clickpos).setBankaccountname(data.getStringExtra("cardname"));
			adapter.notifyDataSetChanged();
		}
		if(requestCode == 5){
			getOrder();
		}
	}
	/**
	 * An inner, non-static adapter so its listeners can set the activity's clickpos and whichpopu
	 * and call Save_Findance and popShow. Its list field shadows the activity's, but httpBackInfo
	 * passes it that same object.
	 */
	class Adapter_Manual_Cashier  extends BaseAdapter{
		private Context context;
		private List<Entity_Cashier> list;
		public Adapter_Manual_Cashier(Context context,List<Entity_Cashier> list) {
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
			final ViewHolder holder;
			// View-holder pattern: views are looked up once for each inflated row and reused when
			// a row is recycled.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_manual_cashier, null);
				holder = new ViewHolder();
				holder.logistics_num = (TextView) convertView.findViewById(R.id.logistics_num);
				holder.account_money = (TextView) convertView.findViewById(R.id.account_money);
				holder.delivery_time = (TextView) convertView.findViewById(R.id.delivery_time);
				holder.order_num = (TextView) convertView.findViewById(R.id.order_num);
				holder.freight_money = (TextView) convertView.findViewById(R.id.freight_money);
				holder.pay_way = (TextView) convertView.findViewById(R.id.pay_way);
				holder.logistics_name = (TextView) convertView.findViewById(R.id.logistics_name);
				holder.consignee = (TextView) convertView.findViewById(R.id.consignee);
				holder.radiogroup = (RadioGroup) convertView.findViewById(R.id.radiogroup);
				holder.cash = (RadioButton) convertView.findViewById(R.id.cash);
				holder.transfer = (RadioButton) convertView.findViewById(R.id.transfer);
				// Read from the freshly inflated layout before any check is made in code, so rows
				// whose type is neither cash nor transfer can be reset to the layout's default.
				holder.defaultCheckedId = holder.radiogroup.getCheckedRadioButtonId();
				holder.cheques_layout = (LinearLayout) convertView.findViewById(R.id.cheques_layout);
				holder.cheques_account = (TextView) convertView.findViewById(R.id.cheques_account);
				holder.text_back = (TextView) convertView.findViewById(R.id.text_back);
				holder.counter_fee_layout = (LinearLayout) convertView.findViewById(R.id.counter_fee_layout);
				holder.counter_fee = (TextView) convertView.findViewById(R.id.counter_fee);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.logistics_num.setText(list.get(position).getWlnum());//物流单号
			holder.account_money.setText(list.get(position).getYsmoney()+"元");//应收金额
			holder.delivery_time.setText(list.get(position).getSenddate_real());//发货日期
			holder.order_num.setText(list.get(position).getOrdernum());//订单号
			holder.freight_money.setText(list.get(position).getYunfei()+"元");//运费
			holder.pay_way.setText(list.get(position).getPaytype());//付款方式
			holder.logistics_name.setText(list.get(position).getLogisticsname());
			holder.consignee.setText(list.get(position).getShouhuoren());
			// Listeners are set on every bind so they capture this position rather than that of
			// the row the view last showed.
			holder.cheques_layout.setOnClickListener(new OnClickListener() {//选择账号
				@Override
				public void onClick(View v) {
					clickpos=position;
					Intent intent = new Intent();
					intent.setClass(context, Activity_Cashier_XianJinYinHangZhang.class);
					intent.putExtra("from", "select");
					((Activity) context).startActivityForResult(intent, 0);
				}
			});//获取账号
			// The account is shown only when an account id is set, as "name(bank plus number
			// card)"; otherwise the text is cleared, which the confirm button uses as the "no
			// account chosen" signal.
			if(!Utils.isEmpty(list.get(position).getBankaccountid())){
				holder.cheques_account.setText(list.get(position).getBankaccountname()+"("+list.get(position).getBankname()+list.get(position).getBankaccount()+"卡)");
			}else{
				holder.cheques_account.setText("");
			}
			/**
			 * 现金、转账
			 */
			holder.text_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickpos=position;
					// A transfer needs a chosen account, tested by whether the account text is
					// empty; cash saves straight away.
					if(holder.transfer.isChecked()){//判断为转账，即选择账号
						if(Utils.isEmpty(holder.cheques_account.getText().toString())){
							DialogFactory.showToast(context, "请选择收款账户");
						}else{
							Save_Findance();
						}
					}else{
						Save_Findance();
					}
				}
			});
			// The old listener is removed first so the check calls below do not fire a listener
			// from the view's previous position and write a receipt type into the wrong row.
			holder.radiogroup.setOnCheckedChangeListener(null);
			if("转账".equals(list.get(position).getReceipttype())){
				holder.radiogroup.check(R.id.transfer);
			}else if("现金".equals(list.get(position).getReceipttype())){
				holder.radiogroup.check(R.id.cash);
			}else{
				holder.radiogroup.check(holder.defaultCheckedId);
			}
			// The account picker shows only for transfer. If neither button is checked, the
			// visibility left over from the recycled view stays.
			if(holder.transfer.isChecked()){
				holder.cheques_layout.setVisibility(View.VISIBLE);
			}else if(holder.cash.isChecked()){
				holder.cheques_layout.setVisibility(View.GONE);
			}
			// A user's choice updates the row's receipt type at once, which Save_Findance sends
			// and operateFindanceData tests.
			holder.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					clickpos=position;
					if(checkedId == R.id.cash){
						holder.cheques_layout.setVisibility(View.GONE);
						list.get(clickpos).setReceipttype("现金");
					}else{
						holder.cheques_layout.setVisibility(View.VISIBLE);
						list.get(clickpos).setReceipttype("转账");
					}
				}
			});
			// Writes the checked state back, so a row that arrived with no type takes the layout
			// default's type before it is saved.
			if(holder.transfer.isChecked()){
				list.get(position).setReceipttype("转账");
			}else if(holder.cash.isChecked()){
				list.get(position).setReceipttype("现金");
			}
			/**
			 * 手续费
			 */
			holder.counter_fee_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup edits the fee of the row at clickpos, so the position must be set
					// before it opens.
					clickpos=position;
					whichpopu = "numberic";
					Utils.toggleInput(context);
					popShow(v, "请输入手续费金额");
				}
			});
			// An empty fee shows a hint; otherwise the amount is shown with the currency suffix.
			if(Utils.isEmpty(list.get(position).getCounterfee())){
				holder.counter_fee.setText("");
				holder.counter_fee.setHint("请输入手续费");
			}else{
				holder.counter_fee.setText(list.get(position).getCounterfee()+"元");
			}
			return convertView;
		}
		class ViewHolder {
			TextView logistics_num,account_money,delivery_time,order_num,freight_money,pay_way,logistics_name,consignee,cheques_account,text_back,counter_fee;
			RadioGroup radiogroup;
			RadioButton cash,transfer;
			LinearLayout cheques_layout,counter_fee_layout;
			int defaultCheckedId;

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销回调
		if (handlerHolder != null) {
			// Drops any replies still queued for the handler so none are delivered after the
			// screen is gone.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Replies that reach handlerMessage after this point are ignored, even if the handler
		// still delivers them.
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
