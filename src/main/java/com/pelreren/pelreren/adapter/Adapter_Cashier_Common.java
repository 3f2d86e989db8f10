/*
 * Shows cashier entries as rows and lets the user open a payment screen or a bottom input popup
 * from each row. In "pay_client_yunfei" mode, each row's labels are reused to show the order
 * number, logistics company and number, arrival station, freight, receiver and shipper. The
 * constructor builds one popup, and every row shares it. A click records the row in pClickpos and
 * the popup mode in whichpopu, and the send button reads both. In "numberic" mode the typed value
 * becomes the row's counter fee and its payprice is recomputed. The nested reply adapter renders
 * reply entries with an optional target user.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_ShouFuKuan;

import java.util.List;

public class Adapter_Cashier_Common extends BaseAdapter {
	private Context context;
	private String paytype;
	private List<Entity_Cashier> list;
	private XutilsHttpUtil xhu = null;
	private PopupWindow popupWindow;
	private Adapter_Reply_List adapterReply;
	/**
	 * Popup mode. "numberic" turns on decimal limiting and the fee update; any other value makes
	 * the send button just close the popup.
	 */
	private String whichpopu;
	private EditText editReply;
	private Button btnReplySend, btnSendDefault;
	/**
	 * Index of the row whose payment text or comment icon was clicked last; the send handler and
	 * replyorder read the entry at this index.
	 */
	private int pClickpos;
	private RequestParams params;
	/**
	 * The popup is built here, once, so every row shows the same popup, EditText and buttons.
	 */
	public Adapter_Cashier_Common(Context context,
			List<Entity_Cashier> list,String paytype) {
		this.context = context;
		this.list = list;
		this.paytype=paytype;
		popupInit();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their views cached in a ViewHolder stored as the tag; recycled
		// rows reuse that tag and skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_cashier_common, null);
			holder = new ViewHolder();
			holder.logistics_com = (TextView) convertView
					.findViewById(R.id.logistics_com);
			holder.logistics_num = (TextView) convertView
					.findViewById(R.id.logistics_num);
			holder.order_num = (TextView) convertView
					.findViewById(R.id.order_num);
			holder.deliver_time = (TextView) convertView
					.findViewById(R.id.deliver_time);
			holder.freight = (TextView) convertView
					.findViewById(R.id.freight);
			holder.freight_payway = (TextView) convertView
					.findViewById(R.id.freight_payway);
			holder.amount_receive = (TextView) convertView
					.findViewById(R.id.amount_receive);
			holder.paid_amount = (TextView) convertView
					.findViewById(R.id.paid_amount);
			holder.counter_fee = (TextView) convertView
					.findViewById(R.id.counter_fee);
			holder.cheques_account = (TextView) convertView
					.findViewById(R.id.cheques_account);
			
			holder.radiogroup = (RadioGroup) convertView
					.findViewById(R.id.radiogroup);
			holder.cash = (RadioButton) convertView.findViewById(R.id.cash);
			holder.transfer = (RadioButton) convertView
					.findViewById(R.id.transfer);
			
			holder.cheques_layout = (LinearLayout) convertView
					.findViewById(R.id.cheques_layout);
			holder.counter_fee_layout = (LinearLayout) convertView
					.findViewById(R.id.counter_fee_layout);
			holder.text_back = (TextView) convertView
					.findViewById(R.id.text_back);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.replytext = (TextView) convertView
					.findViewById(R.id.replytext);
			holder.morelayout = (LinearLayout) convertView
					.findViewById(R.id.morelayout);
			holder.replyListView = (ListViewForScrollView) convertView
					.findViewById(R.id.replyListView);
			holder.commentImg = (ImageView) convertView
					.findViewById(R.id.commentImg);
			holder.logisitics_layout=(LinearLayout) convertView
					.findViewById(R.id.logisitics_layout);
			holder.client_order_num = (TextView) convertView
					.findViewById(R.id.client_order_num);
			holder.pickupman = (TextView) convertView
					.findViewById(R.id.pickupman);
			holder.shouxufei_layout=(LinearLayout) convertView.findViewById(R.id.shouxufei_layout);
			holder.layout2=(LinearLayout) convertView.findViewById(R.id.layout2);
			holder.paylayout=(TextView) convertView.findViewById(R.id.paylayout);
			holder.payaccount=(TextView) convertView.findViewById(R.id.payaccount);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// paytype is fixed per adapter, so every row gets the same labelling. Only
		// "pay_client_yunfei" relabels the TextViews, for example logistics_com carries the order
		// number and amount_receive the logistics number.
		if(paytype.equals("pay_client_yunfei")){
			holder.logistics_com.setText("订单号: "+list.get(position).getOrdernum());
			holder.logistics_num.setText("物流公司: "+list.get(position).getLogistics());
			holder.amount_receive.setText("物流单号: "+list.get(position).getExpressnum());
			holder.deliver_time.setText("物流到站: "+list.get(position).getWuliudaozhan());
			holder.freight.setText("运费金额: "+list.get(position).getYunfei()+"元");
			holder.paid_amount.setText("收货人: "+list.get(position).getShouhuoren());
			holder.freight_payway.setText("运费支付方式: "+"现付");
			holder.order_num.setText("发货管理: "+list.get(position).getFahuoyuan());
			holder.shouxufei_layout.setVisibility(View.GONE);
			holder.paylayout.setText("报销支付方式");
			holder.payaccount.setText("付款账号：");
			holder.text_back.setText("付款");
		}
		
		// The fee text is set in both branches so a recycled row never keeps the previous row's
		// fee.
		if(Utils.isEmpty(list.get(position).getCounterfee())){
			holder.counter_fee.setText("");
		}else{
			holder.counter_fee.setText(list.get(position).getCounterfee()+"元");
		}
		
		// These two sections are hidden on every bind, whatever the entry holds.
		holder.cheques_layout.setVisibility(View.GONE);
		holder.layout2.setVisibility(View.GONE);
		// Listeners are set again on every bind so the captured final position matches the row now
		// shown, not the row the view was first built for.
		holder.text_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast needs context to be an Activity, otherwise it throws
				// ClassCastException; the result for request code 1 goes to that Activity's
				// onActivityResult.
				pClickpos=position;
				Intent intent = new Intent();
				intent.setClass(context,
						Activity_Cashier_ShouFuKuan.class);
				intent.putExtra("name", "付款");
				intent.putExtra("from", "ouy");
				intent.putExtra("shouhuoren", list.get(position).getShouhuoren());
				intent.putExtra("yunfei", list.get(position).getYunfei());
				((Activity) context).startActivityForResult(intent, 1);
			}
		});
		
		holder.commentImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pClickpos=position;
				whichpopu = "reply";
				// The keyboard is toggled before the popup opens so the EditText can take typing
				// at once.
				Utils.toggleInput(context);
				popShow(v, "写点什么吧");
			}
		});
		// 回复列表中某条评论被点击
		holder.replyListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// This position is the reply item's index and shadows the outer one; pClickpos
					// is not updated here, so a later send acts on the row last set by a row
					// click.
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						whichpopu = "reply";
						Utils.toggleInput(context);
						popShow(parent, "写点什么吧");
					}
				});
		return convertView;
	}
	/**
	 * A non-null transparent background together with setOutsideTouchable lets a touch outside
	 * dismiss the popup. INPUT_METHOD_NEEDED and ADJUST_RESIZE keep the popup above the soft
	 * keyboard.
	 */
	private void popupInit() {

		View view_popu_reply = LayoutInflater.from(context).inflate(
				R.layout.dialog_circle_comment, null);
		btnReplySend = (Button) view_popu_reply.findViewById(R.id.btn_send);
		btnSendDefault = (Button) view_popu_reply.findViewById(R.id.btn_default);
		editReply = (EditText) view_popu_reply.findViewById(R.id.edit);

		popupWindow = new PopupWindow(view_popu_reply,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.update();

		editReply.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text shows the default button and any text shows the send button, so only
				// non-empty input reaches the send handler below.
				if (s.length() == 0) {
					btnReplySend.setVisibility(View.GONE);
					btnSendDefault.setVisibility(View.VISIBLE);
				} else {
					btnReplySend.setVisibility(View.VISIBLE);
					btnSendDefault.setVisibility(View.GONE);
				}
				// The numeric rules below apply only in "numberic" mode; other modes stop after
				// the button swap.
				if(!whichpopu.equals("numberic")){
					return;
				}
				// 判断小数点后的位数
				if (s.toString().contains(".")) {
					// Cuts the text to two decimals. For "12.345" the length is 6 and the dot is
					// at 2, so 6-1-2=3>2 and it becomes "12.34" with the cursor at the end.
					// setText fires this watcher again, but the shorter text passes unchanged.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
						editReply.setText(s);
						editReply.setSelection(s.length());
					}
				}
				// 如果第一个字符是"."自动添加"0"
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editReply.setText(s);
					editReply.setSelection(2);
				}
				// 如果第一个是0后面不是点
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						editReply.setText(s.subSequence(0, 1));
						editReply.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btnReplySend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Text typed in the "reply" popup is no fee.
				if (!whichpopu.equals("numberic")) {
					Utils.hideInput(context, editReply);
					popupWindow.dismiss();
					return;
				}
				// The old fee is kept so it can be restored if parsing fails.
				String oldfee = list.get(pClickpos).getCounterfee();
				list.get(pClickpos).setCounterfee(editReply.getText().toString());
				try{
					// payprice is recomputed only when all three values are non-empty. For example
					// allmoney "100", carryfee "12.5" and counterfee "2" give 85.5, stored as
					// "85.5". A whole result keeps the double form, for example "85.0". If any
					// value is empty, the fee is saved but payprice stays as it was.
					if(!Utils.isEmpty(list.get(pClickpos).getAllmoney())
							&&!Utils.isEmpty(list.get(pClickpos).getCarryfee())
							&&!Utils.isEmpty(list.get(pClickpos).getCounterfee())){
						double payprice=Double.parseDouble(list.get(pClickpos).getAllmoney())
						-Double.parseDouble(list.get(pClickpos).getCarryfee())
						-Double.parseDouble(list.get(pClickpos).getCounterfee());
						list.get(pClickpos).setPayprice(payprice+"");
					}
				}catch(Exception e){
					e.printStackTrace();
					list.get(pClickpos).setCounterfee(oldfee);
					return;
				}
				
				Utils.hideInput(context, editReply);
				popupWindow.dismiss();
				// Rebinding makes the new counter fee show on its row with the "元" suffix.
				notifyDataSetChanged();
			}
		});
	}

	private void popShow(View v, String hint) {
		// Both buttons get the same label because only one of them is visible at a time, depending
		// on whether the text is empty.
		if (whichpopu.equals("numberic")) {
			btnReplySend.setText("确定");
			btnSendDefault.setText("确定");
		} else {
			btnReplySend.setText("发送");
			btnSendDefault.setText("发送");
		}

		// The popup is anchored to v's window at the bottom edge, then takes focus so typing goes
		// to the EditText.
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		editReply.requestFocus();
		editReply.setHint(hint);
	}
	/**
	 * Builds the query for saving an order reply from the company id, user id and the entry at
	 * pClickpos. touserid is the current user only when s is "other", otherwise empty. content is
	 * always sent empty.
	 */
	private void replyorder(String s){
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("orderid", list.get(pClickpos).getId());
		params.addQueryStringParameter("userid", UserData.UserId(context));
		if(s.equals("other")){
			params.addQueryStringParameter("touserid", UserData.UserId(context));
		}else{
			params.addQueryStringParameter("touserid", "");
		}
		params.addQueryStringParameter("content", "");
		xhu.xutilsHttp_5("account=YOUR_ACCOUNT_ID&act=Save_order_reply&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * Caches the row's views; several of them are looked up but not set in getView.
	 */
	class ViewHolder {
		private TextView logistics_com;
		private TextView logistics_num;
		private TextView order_num;
		private TextView deliver_time;
		private TextView freight;
		private TextView freight_payway;
		private TextView amount_receive;
		private TextView paid_amount;
		private TextView counter_fee;
		private TextView cheques_account;
		private RadioGroup radiogroup;
		private RadioButton cash;
		private RadioButton transfer;
		
		private LinearLayout cheques_layout;
		private LinearLayout counter_fee_layout;
		private TextView text_back;
		private TextView state;
		private TextView replytext;
		private LinearLayout morelayout;
		private ListViewForScrollView replyListView;
		private ImageView commentImg;
		private LinearLayout logisitics_layout;
		private TextView client_order_num;
		private TextView pickupman;
		private LinearLayout shouxufei_layout;
		private LinearLayout layout2;
		private TextView paylayout;
		private TextView payaccount;
	}

	/**
	 * Binds reply entries to adapter_reply_list rows. Because it is an inner class, it can only be
	 * created through an instance of the outer adapter.
	 */
	public class Adapter_Reply_List extends BaseAdapter {
		private Context context;
		private List<Entity_Cashier.Entity_Reply> listReply;
		private Boolean isGoneTime;

		public Adapter_Reply_List(Context context, List<Entity_Cashier.Entity_Reply> list,
				Boolean isGoneTime) {
			this.context = context;
			this.listReply = list;
			this.isGoneTime = isGoneTime;
		}

		public int getCount() {
			return listReply.size();
		}

		public Object getItem(int position) {
			return listReply.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_reply_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.midReply = (TextView) convertView
						.findViewById(R.id.midReply);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.toName = (TextView) convertView
						.findViewById(R.id.toName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Without a target user the row reads "name: content". With one, midReply and toName
			// are shown and the colon moves after the target's name.
			if (Utils.isEmpty(listReply.get(position).getTousername())) {
				holder.midReply.setVisibility(View.GONE);
				holder.toName.setVisibility(View.GONE);
				holder.name
						.setText(listReply.get(position).getUsername() + ": ");
			} else {
				holder.midReply.setVisibility(View.VISIBLE);
				holder.toName.setVisibility(View.VISIBLE);
				holder.name.setText(listReply.get(position).getUsername());
				holder.toName.setText(listReply.get(position).getTousername()
						+ ": ");
			}

			// Content and date are wrapped in font tags for two grey tones, joined by two
			// non-breaking spaces and rendered with Html.fromHtml, so any markup in the content is
			// interpreted.
			String content = "<font color=#3d3d3d>"
					+ listReply.get(position).getContent() + "</font>";
			String times = "<font color=#989898>"
					+ listReply.get(position).getCreatedate() + "</font>";
			if (isGoneTime) {
				holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;"
						+ times));
			} else {
				holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;"
						+ times));
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView name;
			private TextView midReply;
			private TextView content;
			private TextView toName;
		}
	}
}
