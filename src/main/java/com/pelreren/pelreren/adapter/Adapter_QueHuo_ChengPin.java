/*
 * Renders a list of out-of-stock orders (缺货单) as rows, each with a nested product list and a
 * nested reply thread, and lets the user comment, reply, delete their own replies or jump to a
 * follow-up screen. getView binds each row and installs click handlers. Each handler records the
 * row (and reply) index in shared fields before opening a dialog or starting an activity. Network
 * calls go through XutilsHttpUtil, whose results come back to handlerMessage on this adapter's
 * HandlerHolder. The parsing methods then read the same shared indices to decide which row's data
 * to change before calling notifyDataSetChanged.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.caigou.Activity_KaiDan_QueOrAlert;
import com.pelreren.pelreren.work.caigou.Activity_Purchase_GongYingShang;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_QueHuo_ChengPin extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
	private Context context;
	private List<Entity_Work> list;
	private Dialog dialog;
	private RequestParams params;
	/**
	 * Shared click state: currentPos is the row last touched, replyPos the reply last tapped in
	 * that row, and comment_index is 1 for a top-level comment or 2 for a reply to someone. Each
	 * must be set by a click handler before the matching request, because the response parsers
	 * read them later rather than carrying the index in the request.
	 */
	private int currentPos, replyPos, comment_index;
	private String src;//来源
	private String cgrkType;//采购入库类型
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private DialogCommentFragment bottomEdit;
	private Dialog_Center delItemDialog;
	private Adapter_Product_List adapterProduct;
	private Adapter_Reply_List adapterReply;
	private Entity_Work.Entity_Reply entityReply;

	public Adapter_QueHuo_ChengPin(Context context, List<Entity_Work> list, String src) {
		this.list = list;
		this.context = context;
		this.src = src;
		// The holder wraps this adapter as its message listener, and the same holder is handed to
		// the HTTP helper, which is how request results reach handlerMessage.
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		xhu=new XutilsHttpUtil(context,handlerHolder);
	}

	/**
	 * When src is "Activity_Store_RuKu", cgrkType is compared in the product sub-list with
	 * cgrkType.equals, so this must be called with a non-null value before rows are bound.
	 */
	public void setCgrkType(String cgrkType) {
		this.cgrkType = cgrkType;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_purchase_alert, null);
			holder = new ViewHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.head);
			holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
			holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
			holder.zuoFei = (ImageView) convertView.findViewById(R.id.zuoFeiImg);
			holder.salesName = (TextView) convertView.findViewById(R.id.salesName);
			holder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
			holder.code = (TextView) convertView.findViewById(R.id.code);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.proPeople = (TextView) convertView.findViewById(R.id.proPeople);
			holder.infoText1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
			holder.infoText2 = (TextView) convertView.findViewById(R.id.peopleDetail2);
			holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
			holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
			holder.ruKuBtn1 = (TextView) convertView.findViewById(R.id.ruKuBtn1);
			holder.listViewProduct = (ListView) convertView.findViewById(R.id.listViewProduct);
			holder.listViewReply = (ListView) convertView.findViewById(R.id.listViewReply);
			holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so the reply list and action button are hidden first and only
		// re-shown below when this row's data calls for it.
		holder.listViewReply.setVisibility(View.GONE);
		holder.ruKuBtn.setVisibility(View.GONE);
		holder.name.setText(list.get(position).getCreatedate());
		holder.salesName.setText(list.get(position).getCreatename());
		holder.kaidanName.setText("");
		holder.code.setText("");
		holder.type.setText("缺货单");
		// Example: statename "待处理" with replycount 3 shows "待处理 | 回复 3".
		holder.state.setText(list.get(position).getStatename() + " | 回复 " + list.get(position).getReplycount());
		holder.infoText1.setText(list.get(position).getNohasread());
		holder.infoText2.setText(list.get(position).getHasread());

		// The "purchase" source is rewritten once, on the first row bound. From then on src stays
		// "Adapter_QueHuo" for this adapter, and that is the value the product sub-list and the
		// purchase intents see.
		if (src.equals("purchase")) {
			src="Adapter_QueHuo";
			holder.ruKuBtn.setText("采购");
		}
		else if (src.equals("productionmanager"))
			holder.ruKuBtn.setText("开单生产");
		else if (src.equals("chengpin-quehuo"))
			holder.ruKuBtn.setText("采购");
		else if (src.equals("Activity_Store_RuKu"))
			holder.ruKuBtn.setText("采购入库");

		// Only orders whose state is "0" get the action button. The button label chosen above
		// decides what the click does.
		if (list.get(position).getState().equals("0"))
			holder.ruKuBtn.setVisibility(View.VISIBLE);
		else
			holder.ruKuBtn.setVisibility(View.GONE);

		// A fresh product adapter is made on every bind. The field only ever holds the one for the
		// row bound last.
		adapterProduct = new Adapter_Product_List(context, list.get(position).getDetail());
		holder.listViewProduct.setAdapter(adapterProduct);

		// With an empty reply list no adapter is set and the list stays GONE from the reset above.
		// The row's isVisibleInfo flag is passed into the reply adapter.
		if (list.get(position).getReplylist().size() > 0) {
			holder.listViewReply.setVisibility(View.VISIBLE);
			adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
			holder.listViewReply.setAdapter(adapterReply);
		}

		holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position_1, long id) {
				currentPos = position;
				replyPos = position_1;
				// Tapping your own reply, matched by user id, asks to delete it. Tapping anyone
				// else's opens the editor to reply to that person.
				if (list.get(position).getReplylist().get(position_1).getUserid().equals(UserData.UserId(context))) {
					delItemDialog = new Dialog_Center(context, "确定删除吗？");
					delItemDialog.dialog();
					delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							// replyPos is read when the user confirms, not captured at tap time,
							// so it relies on no other reply tap happening in between.
							deleteReply(list.get(position).getReplylist().get(replyPos).getId());
						}

						@Override
						public void cancel() {
						}
					});
				} else {
					// Mode 2 makes commentHttp send the tapped reply's author as touserid.
					comment_index = 2;
					showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
				}
			}
		});

		// ifhasread "0" shows the state marker image and hides visibleLayout. Any other value does
		// the reverse.
		if (list.get(position).getIfhasread().equals("0")) {
			holder.stateImg.setVisibility(View.VISIBLE);
			holder.visibleLayout.setVisibility(View.GONE);
		} else {
			holder.visibleLayout.setVisibility(View.VISIBLE);
			holder.stateImg.setVisibility(View.GONE);
		}

		if (!list.get(position).getIsVisibleInfo()) {
			holder.infoBtn.setText("详情");
			holder.infoLayout.setVisibility(View.GONE);
		} else {
			holder.infoBtn.setText("隐藏");
			holder.infoLayout.setVisibility(View.VISIBLE);
		}

		// Toggles the row's own isVisibleInfo flag and redraws everything. The flag lives in the
		// data, so it survives view recycling.
		holder.infoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = position;
				if (list.get(position).getIsVisibleInfo()) {
					list.get(position).setIsVisibleInfo(false);
				} else {
					list.get(position).setIsVisibleInfo(true);
				}
				notifyDataSetChanged();
			}
		});

		holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = position;
				// The action is chosen by the button's current label, not by src, so the label
				// strings here must stay identical to those set above.
				if (holder.ruKuBtn.getText().toString().equals("采购")) {
					Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
					intent.putExtra("src", src);
					// Row position goes out as a string, and request code 1 is used for each
					// launch, so the caller's onActivityResult cannot tell these three paths apart
					// by code.
					intent.putExtra("pos", currentPos + "");
					intent.putExtra("orderid", list.get(position).getOrderid());
					intent.putExtra("alertid", list.get(position).getId());
					intent.putExtra("id", list.get(position).getFlag());
					intent.putExtra("name", list.get(position).getParentname());
					((Activity) context).startActivityForResult(intent, 1);
				} else if (holder.ruKuBtn.getText().toString().equals("开单生产")) {
					Intent intent = new Intent(context, Activity_KaiDan_QueOrAlert.class);
					// Production orders always report the source as "Adapter_QueHuo" and send an
					// empty id, whatever src is.
					intent.putExtra("src", "Adapter_QueHuo");
					intent.putExtra("pos", currentPos + "");
					intent.putExtra("id", "");
					intent.putExtra("title", "生产计划");
					intent.putExtra("alertid", list.get(position).getId());
					intent.putExtra("orderid", list.get(position).getOrderid());
					((Activity) context).startActivityForResult(intent, 1);
				} else if (holder.ruKuBtn.getText().toString().equals("采购入库")) {
					Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
					// Store receipt passes cgrkType along with the same order fields as the
					// purchase path.
					intent.putExtra("src", "Activity_Store_RuKu");
					intent.putExtra("pos", currentPos + "");
					intent.putExtra("cgrkType", cgrkType);
					intent.putExtra("orderid", list.get(position).getOrderid());
					intent.putExtra("alertid", list.get(position).getId());
					intent.putExtra("id", list.get(position).getFlag());
					intent.putExtra("name", list.get(position).getParentname());
					((Activity) context).startActivityForResult(intent, 1);
				}
			}
		});

		holder.ruKuBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = position;
				// This second button always opens the supplier screen with the current src, with
				// no state or label check.
				Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
				intent.putExtra("src", src);
				intent.putExtra("pos", currentPos + "");
				intent.putExtra("orderid", list.get(position).getOrderid());
				intent.putExtra("alertid", list.get(position).getId());
				intent.putExtra("id", list.get(position).getFlag());
				intent.putExtra("name", list.get(position).getParentname());
				((Activity) context).startActivityForResult(intent, 1);
			}
		});

		holder.commentImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 1 marks a top-level comment, so touserid is sent empty.
				comment_index = 1;
				currentPos = position;
				showDialogComment("", "");
			}
		});

		return convertView;
	}

	@Override
	public void handlerMessage(Message msg){
		// Any dialog stored in the field is dismissed before routing. Only deleteReply stores one,
		// so for comments this acts on whatever dialog was stored last.
		DialogFactory.dialogDismiss(context,dialog);
		// The message code picks the parser, and msg.obj carries the response text. Codes other
		// than 202, 203 and 204 are ignored apart from the dismiss above.
		switch (msg.what)
		{
			case 202:
				commentBackInfo(msg.obj.toString());
				break;
			case 203:
				deleteBackInfo(msg.obj.toString());
				break;
			case 204:
				dropBackInfo(msg.obj.toString());
				break;
		}
	}

	private class ViewHolder {
		private ImageView headImg, commentImg, zuoFei, stateImg;
		private TextView salesName, kaidanName, name, state, replyCount, code, type, proPeople, infoText1, infoText2, infoBtn, ruKuBtn, ruKuBtn1;
		private ListView listViewProduct, listViewReply;
		private LinearLayout visibleLayout, infoLayout;
	}

	/**
	 * 弹出编辑栏
	 */
	private void showDialogComment(String value, String hint) {
		// A new editor is made on each call. Its submit callback sends the typed text with
		// whatever comment_index and currentPos hold at that moment.
		bottomEdit = new DialogCommentFragment(context, value, hint);
		bottomEdit.showLayoutFragActivity();
		bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
			@Override
			public void btnPress(String string) {
				commentHttp(string);
			}
		});
	}

	/**
	 * 评论Http
	 */
	private void commentHttp(String comment) {
		// Builds the save-reply request for the row at currentPos. Its id is sent as cgdquehuoid
		// and the current user as userid.
		params=new RequestParams();
		params.addQueryStringParameter("cgdquehuoid",list.get(currentPos).getId());
		params.addQueryStringParameter("userid",UserData.UserId(context));
		if(comment_index==1){
			params.addQueryStringParameter("touserid","");
		}else if(comment_index==2){
			// For a reply, the target is the author of the reply at replyPos in the same row.
			params.addQueryStringParameter("touserid",list.get(currentPos).getReplylist().get(replyPos).getUserid());
		}
		params.addQueryStringParameter("content",comment);
		// xutilsHttp_2 is the call paired with this save. Its result is expected to arrive as the
		// 202 message parsed by commentBackInfo.
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Save_cgdquehuo_reply&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	private void commentBackInfo(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			// A "false" state is dropped silently, and an empty data field adds nothing.
			if (jsonObject.getString("state").equals("false")) {

			} else {
				if (!Utils.isEmpty(jsonObject.getString("data"))) {
					JSONObject dataJsonObject = new JSONObject(jsonObject.getString("data"));

					entityReply=new Entity_Work.Entity_Reply();
					entityReply.setId(dataJsonObject.getString("id"));
					entityReply.setOrderid(dataJsonObject.getString("cgdquehuoid"));//orderid和cgdquehuoid一样
					entityReply.setUserid(dataJsonObject.getString("userid"));
					entityReply.setTouserid(dataJsonObject.getString("touserid"));
					entityReply.setContent(dataJsonObject.getString("content"));
					entityReply.setCreatedate(dataJsonObject.getString("createdate"));
					entityReply.setUsername(dataJsonObject.getString("username"));
					entityReply.setTousername(dataJsonObject.getString("tousername"));
					// The saved reply built from the server's data is appended to the row at
					// currentPos, so the row must still be at that index when the response
					// arrives.
					list.get(currentPos).getReplylist().add(entityReply);
					notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			// Any JSONException, including a missing key, only prints. The list is left unchanged
			// and the user sees nothing.
			System.out.println(e.toString());
		}
	}

	/**
	 * Inner adapter for one row's reply thread, backed by the row's own reply list, so appends and
	 * removals on that list show after a notify.
	 */
	public class Adapter_Reply_List extends BaseAdapter {
		private Context context;
		private Boolean isVisibleTime;
		private List<Entity_Work.Entity_Reply> listReply;

		public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply, Boolean isVisibleTime) {
			this.context = context;
			this.listReply = listReply;
			this.isVisibleTime = isVisibleTime;
		}

		@Override
		public int getCount() {
			return listReply.size();
		}

		@Override
		public Object getItem(int position) {
			return listReply.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.midReply = (TextView) convertView.findViewById(R.id.midReply);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.toName = (TextView) convertView.findViewById(R.id.toName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Example: tousername empty gives "Tom: text"; set to "Ann" it gives "Tom", the
			// midReply label, then "Ann: text".
			if (Utils.isEmpty(listReply.get(position).getTousername())) {
				holder.midReply.setVisibility(View.GONE);
				holder.toName.setVisibility(View.GONE);
				holder.name.setText(listReply.get(position).getUsername() + ": ");
			} else {
				holder.midReply.setVisibility(View.VISIBLE);
				holder.toName.setVisibility(View.VISIBLE);
				holder.name.setText(listReply.get(position).getUsername());
				holder.toName.setText(listReply.get(position).getTousername() + ": ");
			}
			// Only the content is HTML-escaped before going into Html.fromHtml. The creation date
			// is inserted as is.
			String m = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContent())) + "</font>";
			String n = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
			if (isVisibleTime)
				holder.content.setText(Html.fromHtml(m + "&nbsp;&nbsp;" + n));
			else
				holder.content.setText(Html.fromHtml(m + "&nbsp;&nbsp;" + n));
			return convertView;
		}

		private class ViewHolder {
			private TextView name, midReply, toName, content;
		}
	}

	/**
	 * Inner, not static, so it reads the outer src and cgrkType when formatting each product.
	 */
	public class Adapter_Product_List extends BaseAdapter {
		private Context context;
		private List<Entity_Work.Entity_Product> listProduct;

		public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
			this.context = context;
			this.listProduct = listProduct;
		}

		@Override
		public int getCount() {
			return listProduct.size();
		}

		@Override
		public Object getItem(int position) {
			return listProduct.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quehuo_pro_list, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText(listProduct.get(position).getName());
			holder.text2.setText(listProduct.get(position).getGuige());
			// The purchase cap line is added only for store receipt of finished-goods shortages.
			// Otherwise just the shortage with its unit shows.
			if (src.equals("Activity_Store_RuKu") && cgrkType.equals("chengpinquehuo"))
				holder.text3.setText("缺货:" + listProduct.get(position).getQuehuocount()+listProduct.get(position).getUnit1()+
						"\n采购上限:"+listProduct.get(position).getShangxian()+listProduct.get(position).getUnit1());
			else
				holder.text3.setText("缺货:" + listProduct.get(position).getQuehuocount()+listProduct.get(position).getUnit1());

			// "无" means no value, so the unit is not appended after it. When neither count nor
			// mincount is "无", every figure gets the unit. Example: count 12, realcount 10,
			// mincount 5, unit 箱 gives "当前库存:12箱 可用库存:10箱 最低库存:5箱…". Sources other than the three
			// named leave text4 as it was.
			if (!listProduct.get(position).getCount().equals("无") && !listProduct.get(position).getMincount().equals("无")) {
				if (src.equals("Adapter_QueHuo") || src.equals("chengpin-quehuo"))
					holder.text4.setText("当前库存:" + listProduct.get(position).getCount()+listProduct.get(position).getUnit1() + "  可用库存:" + listProduct.get(position).getRealcount()+listProduct.get(position).getUnit1() + "  最低库存:" + listProduct.get(position).getMincount()+listProduct.get(position).getUnit1()
							+ "  采购上限:" + listProduct.get(position).getShangxian()+listProduct.get(position).getUnit1() + "  待交入库:" + listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1());
				else if (src.equals("productionmanager"))
					holder.text4.setText("当前库存:" + listProduct.get(position).getCount()+listProduct.get(position).getUnit1() + "  可用库存:" + listProduct.get(position).getRealcount()+listProduct.get(position).getUnit1() + "  最低库存:" + listProduct.get(position).getMincount()+listProduct.get(position).getUnit1()
							+ "  生产上限:" + listProduct.get(position).getShangxian()+listProduct.get(position).getUnit1() + "  待交入库:" + listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1());
			} else {
				// Current stock "无" is shown bare.
				if (listProduct.get(position).getCount().equals("无")) {
					if (src.equals("Adapter_QueHuo") || src.equals("chengpin-quehuo"))
						holder.text4.setText("当前库存:" + listProduct.get(position).getCount() + "  可用库存:" + listProduct.get(position).getRealcount()+listProduct.get(position).getUnit1() + "  最低库存:" + listProduct.get(position).getMincount()+listProduct.get(position).getUnit1()
								+ "  采购上限:" + listProduct.get(position).getShangxian()+listProduct.get(position).getUnit1() + "  待交入库:" + listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1());
					else if (src.equals("productionmanager"))
						holder.text4.setText("当前库存:" + listProduct.get(position).getCount() + "  可用库存:" + listProduct.get(position).getRealcount()+listProduct.get(position).getUnit1() + "  最低库存:" + listProduct.get(position).getMincount()+listProduct.get(position).getUnit1()
								+ "  生产上限:" + listProduct.get(position).getShangxian()+listProduct.get(position).getUnit1() + "  待交入库:" + listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1());
				}
				// Minimum stock "无" is shown bare. If both are "无", this block runs last and its
				// text replaces the one just set, so current stock then carries the unit.
				if (listProduct.get(position).getMincount().equals("无")) {
					if (src.equals("Adapter_QueHuo") || src.equals("chengpin-quehuo"))
						holder.text4.setText("当前库存:" + listProduct.get(position).getCount()+listProduct.get(position).getUnit1() + "  可用库存:" + listProduct.get(position).getRealcount()+listProduct.get(position).getUnit1() + "  最低库存:" + listProduct.get(position).getMincount()
								+ "  采购上限:" + listProduct.get(position).getShangxian()+listProduct.get(position).getUnit1() + "  待交入库:" + listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1());
					else if (src.equals("productionmanager"))
						holder.text4.setText("当前库存:" + listProduct.get(position).getCount()+listProduct.get(position).getUnit1() + "  可用库存:" + listProduct.get(position).getRealcount()+listProduct.get(position).getUnit1() + "  最低库存:" + listProduct.get(position).getMincount()
								+ "  生产上限:" + listProduct.get(position).getShangxian()+listProduct.get(position).getUnit1() + "  待交入库:" + listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1());
				}
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3, text4;
		}
	}

	private void deleteReply(String id) {
		// The loading dialog is kept in the field so handlerMessage can dismiss it when the 203
		// result arrives.
		dialog= DialogFactory.loadDialogBlack(context,context.getString(R.string.isdeleteing));
		params=new RequestParams();
		params.addQueryStringParameter("id",id);
		xhu.xutilsHttp_3("account=YOUR_ACCOUNT_ID&act=Delete_cgdquehuo_reply&","http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
	}

	private void deleteBackInfo(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToastLong(context,jsonObject.getString("msg"));
			} else {
				// Removes by index replyPos from the row at currentPos. Both must still point at
				// the reply that was confirmed.
				list.get(currentPos).getReplylist().remove(replyPos);
				notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private void dropBackInfo(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToastLong(context,jsonObject.getString("msg"));
			} else {
				// On success the state moves from "已发货" to "已提货" and from "发货中" to "退货入库". Any
				// other state, including the numeric ones tested in getView, becomes "作废".
				if (list.get(currentPos).getState().equals("已发货"))
					list.get(currentPos).setState("已提货");
				else if (list.get(currentPos).getState().equals("发货中"))
					list.get(currentPos).setState("退货入库");
				else
					list.get(currentPos).setState("作废");
				notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
}
