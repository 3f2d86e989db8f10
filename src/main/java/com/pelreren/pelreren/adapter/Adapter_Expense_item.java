/*
 * Shows a list of expense claims (Entity_Work) as rows with the claimant, totals, voucher entries
 * with image thumbnails and a comment thread, plus approve/reject or pay buttons that depend on
 * the src role string. A click on a row stores that row in currentPos and then opens a
 * confirmation or comment dialog, or starts another activity. Confirmed actions send HTTP requests
 * through XutilsHttpUtil, and the replies come back to handlerMessage. The response handlers parse
 * the JSON, change the in-memory list entry (append a reply, remove a reply or set a new state)
 * and call notifyDataSetChanged, so the rows redraw without reloading. Two inner adapters draw the
 * vouchers and the replies inside each row.
 */
package com.pelreren.pelreren.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_ShouFuKuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnReceiveMessageListener so that the HandlerHolder built in the constructor can pass
 * request results back to handlerMessage.
 */
public class Adapter_Expense_item extends BaseAdapter implements
		HandlerUtils.OnReceiveMessageListener {
	/**
	 * Filled by initDialog with one Entity_Sign per selectArray label, each with its index as a
	 * string id ("0", "1").
	 */
	private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
	private String[] selectArray = { "现金", "转账" };
	private Context context;
	private List<Entity_Work> list;
	private BitmapUtils bitmap;
	/**
	 * Only the adapter made for the row drawn most recently; every getView call replaces it.
	 */
	private Adapter_Product_List adapterProduct;
	private Adapter_Reply_List adapterReply;
	private DialogCommentFragment bottomEdit;
	/**
	 * One field is shared by all rows. Click handlers set it before a dialog or request, and the
	 * delete and review response handlers update list.get(currentPos) with whatever it holds when
	 * the reply arrives.
	 * It must therefore still name the same row at that point.
	 */
	private int currentPos;
	// Row the pending comment request was sent for.
	private int commentPos;
	// 1: comment on the expense itself, 2: reply to an existing comment
	private int comment_index;
	/**
	 * Index, within the clicked row's reply list, of the reply last tapped. The delete
	 * confirmation, commentHttp's touserid and deleteBackInfo's removal all read it later, so it
	 * must still point at the same reply then.
	 */
	private int replyPos;
	/**
	 * Holds the last reply built from a comment response before it is appended to the row.
	 */
	private Entity_Work.Entity_Reply entityReply;
	private XutilsHttpUtil xhu = null;
	/**
	 * Rebuilt for every request, so no parameter carries over from an earlier call.
	 */
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Loading dialog shown by deleteReply and dropOrder; handlerMessage dismisses it when any
	 * result arrives.
	 */
	private Dialog dialog;
	private Dialog_Center delItemDialog;
	private Dialog_List dialog_list;
	/**
	 * Role string that getView and the voucher adapter compare with equals, so it must not be
	 * null. "chuna" shows the pay button and drops a voucher's second image, "kuaiji" shows
	 * approve and reject, and any other value shows neither.
	 */
	private String src;
	/**
	 * State code of the last review request. dropBackInfo reads it to choose the local state,
	 * because it receives only the response text.
	 */
	private String shenHeType;

	public Adapter_Expense_item(Context context, List<Entity_Work> list,
			String src) {
		super();
		this.list = list;
		this.src = src;
		this.context = context;
		// The holder is created first because XutilsHttpUtil is given it as the target for
		// results.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(context, handlerHolder);
		bitmap = new BitmapUtils(context);
		// The same head image serves as both placeholder and failure image, so a row never shows a
		// blank avatar slot.
		bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
		bitmap.configDefaultLoadingImage(R.drawable.img_head);
		initDialog();
	}

	private void initDialog() {
		dialog_list = new Dialog_List(context);
		select_list.clear();
		Entity_Sign entity_sign;
		for (int i = 0; i < selectArray.length; i++) {
			entity_sign = new Entity_Sign();
			entity_sign.setId(i + "");
			entity_sign.setName(selectArray[i]);
			select_list.add(entity_sign);
		}
		dialog_list
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
					@Override
					public void itemClick(String name, String query_type) {
					}
				});
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Lets callers read which row was touched last.
	 */
	public int getCurrentPos(){
		return currentPos;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_expense_list, null);
			holder = new ViewHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.head);
			holder.commentImg = (ImageView) convertView
					.findViewById(R.id.commentImg);
			holder.stateImg = (ImageView) convertView
					.findViewById(R.id.stateImg);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.replyCount = (TextView) convertView
					.findViewById(R.id.replyCount);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.infoText1 = (TextView) convertView
					.findViewById(R.id.peopleDetail1);
			holder.infoText2 = (TextView) convertView
					.findViewById(R.id.peopleDetail2);
			holder.zhaiYao = (TextView) convertView.findViewById(R.id.zhaiYao);
			holder.allMoney = (TextView) convertView
					.findViewById(R.id.allMoney);
			holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
			holder.listViewProduct = (ListView) convertView
					.findViewById(R.id.listViewProduct);
			holder.listViewReply = (ListView) convertView
					.findViewById(R.id.listViewReply);
			holder.visibleLayout = (LinearLayout) convertView
					.findViewById(R.id.visibleLayout);
			holder.infoLayout = (LinearLayout) convertView
					.findViewById(R.id.infoLayout);
			holder.piZhunBtn = (TextView) convertView
					.findViewById(R.id.piZhunBtn);
			holder.boHuiBtn = (TextView) convertView.findViewById(R.id.boHuiBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset every view that the code below only ever turns on, so a recycled row does not keep
		// the reply list, summary or buttons of the row it showed before.
		holder.listViewReply.setVisibility(View.GONE);
		holder.zhaiYao.setVisibility(View.GONE);
		holder.piZhunBtn.setVisibility(View.GONE);
		holder.boHuiBtn.setVisibility(View.GONE);
		holder.type.setText("报销单");
		
		bitmap.display(holder.headImg, list.get(position)
				.getHeadimg());
		holder.name.setText(list.get(position).getUsername());
		holder.state.setText(list.get(position).getFstate() + " | "
				+ "回复" + list.get(position).getReplycount());
		holder.infoText1.setText(list.get(position).getNohasreadname());
		holder.infoText2.setText(list.get(position).getHasreadname());
		holder.time.setText(list.get(position).getFdate());
		holder.money.setText(list.get(position).getFtype1() + " | "
				+ list.get(position).getAllmoney()+"元");
		holder.allMoney
				.setText("合计: " + list.get(position).getAllmoney()+"元");

		// The summary line is shown only when the claim has text. Otherwise it stays hidden from
		// the reset above.
		if (!Utils.isEmpty(list.get(position).getContext())) {
			holder.zhaiYao.setVisibility(View.VISIBLE);
			holder.zhaiYao.setText("报销摘要: "
					+ list.get(position).getContext());
		}
		// Buttons appear only for a matching role and state pair. For example, src "kuaiji" with
		// state "待审核" shows "批准" and "驳回", while any other state leaves both hidden.
		if (src.equals("chuna")) {
			if (list.get(position).getFstate().equals("待支付")) {
				holder.piZhunBtn.setVisibility(View.VISIBLE);
				holder.boHuiBtn.setVisibility(View.VISIBLE);
				holder.piZhunBtn.setText("支付");
				holder.boHuiBtn.setText("");
			}
		} else if (src.equals("kuaiji")) {
			if (list.get(position).getFstate().equals("待审核")) {
				holder.piZhunBtn.setVisibility(View.VISIBLE);
				holder.boHuiBtn.setVisibility(View.VISIBLE);
				holder.piZhunBtn.setText("批准");
				holder.boHuiBtn.setText("驳回");
			}
		} else if (src.equals("user")) {
		}
		// Each bind makes a fresh voucher adapter over this claim's detail list.
		adapterProduct = new Adapter_Product_List(context, list.get(position)
				.getDetail());
		holder.listViewProduct.setAdapter(adapterProduct);
		// getReplylist must not return null. An empty list leaves the reply view hidden by the
		// reset, even if it still holds an older adapter.
		if (list.get(position).getReplylist().size() > 0) {
			holder.listViewReply.setVisibility(View.VISIBLE);
			adapterReply = new Adapter_Reply_List(context, list.get(position)
					.getReplylist(), list.get(position).getIsVisibleInfo());
			holder.listViewReply.setAdapter(adapterReply);
		}
		// position is this claim's row and position1 is the tapped reply. A tap on the user's own
		// reply asks to delete it, and a tap on anyone else's opens a reply to that person.
		holder.listViewReply
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position1, long id) {
						currentPos = position;
						replyPos = position1;
						// Compares the reply's author with the logged-in user id from UserData.
						// The ok callback reads replyPos when it runs, so it deletes whichever
						// reply was tapped last.
						if (list.get(position).getReplylist().get(position1)
								.getUserid().equals(UserData.UserId(context))) {
							delItemDialog = new Dialog_Center(context, "确定删除吗？");
							delItemDialog.dialog();
							delItemDialog
									.setOnAlertListener(new Dialog_Center.AlertListener() {
										@Override
										public void ok() {
											deleteReply(list.get(position)
													.getReplylist()
													.get(replyPos).getId());
										}
										@Override
										public void cancel() {}
									});
						} else {
							// Marks the next comment as a reply, so commentHttp sends this reply's
							// author as touserid.
							comment_index = 2;
							showDialogComment("", "回复"
									+ list.get(position).getReplylist()
											.get(replyPos).getUsername());
						}
					}
				});
		// An ifhasread value of "0" shows the state icon and hides visibleLayout. Any other value
		// does the reverse.
		if (list.get(position).getIfhasread().equals("0")) {
			holder.stateImg.setVisibility(View.VISIBLE);
			holder.visibleLayout.setVisibility(View.GONE);
		} else {
			holder.visibleLayout.setVisibility(View.VISIBLE);
			holder.stateImg.setVisibility(View.GONE);
		}
		// The same per-claim flag controls the detail section and is passed to the reply adapter
		// as isVisibleTime.
		if (!list.get(position).getIsVisibleInfo()) {
			holder.infoBtn.setText("详情");
			holder.infoLayout.setVisibility(View.GONE);
		} else {
			holder.infoBtn.setText("隐藏");
			holder.infoLayout.setVisibility(View.VISIBLE);
		}
		holder.infoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = position;
				// Flips the flag on the entity rather than on the view, so the choice survives
				// recycling; notifyDataSetChanged then redraws the row from it.
				if (list.get(position).getIsVisibleInfo()) {
					list.get(position).setIsVisibleInfo(false);
				} else {
					list.get(position).setIsVisibleInfo(true);
				}
				notifyDataSetChanged();
			}
		});
		holder.piZhunBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = position;
				// Branches on the button's current label, not on src, because one view shows
				// either "批准" or "支付" depending on how getView set it.
				if (holder.piZhunBtn.getText().toString().equals("批准")) {
					delItemDialog = new Dialog_Center(context, "确定批准吗？");
					delItemDialog.dialog();
					delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							// The label is checked again at confirmation. dropOrder sends state
							// "1" for list.get(currentPos), which dropBackInfo later turns into
							// "待支付".
							if (holder.piZhunBtn.getText().toString()
									.equals("批准")) {
								dropOrder(list.get(currentPos).getId(), "1");
							} else if (holder.piZhunBtn.getText().toString()
									.equals("支付")) {
								
							}
						}

						@Override
						public void cancel() {
						}
					});

				} else if (holder.piZhunBtn.getText().toString().equals("支付")) {
					// Paying sends no request from here. It opens Activity_Cashier_ShouFuKuan with
					// the claimant's name and the claim total as extras.
					Intent intent = new Intent(context,
							Activity_Cashier_ShouFuKuan.class);
					intent.putExtra("name", "付款");
					intent.putExtra("from", "ouy");
					intent.putExtra("shouhuoren", list.get(position).getUsername());
					intent.putExtra("yunfei", list.get(position).getAllmoney());
					context.startActivity(intent);
				}
			}
		});
		holder.boHuiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = position;
				// Confirms only when the label is "驳回". In "chuna" mode getView sets the label to
				// "", so clicks do nothing there.
				if (holder.boHuiBtn.getText().toString().equals("驳回")) {
					delItemDialog = new Dialog_Center(context, "确定驳回吗？");
					delItemDialog.dialog();
					delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							if (holder.boHuiBtn.getText().toString()
									.equals("驳回")) {
								// State "3" is the reject code; dropBackInfo maps it to "驳回" when
								// the server agrees.
								dropOrder(list.get(currentPos).getId(), "3");
							} 
						}

						@Override
						public void cancel() {
						}
					});
				}
			}
		});
		// A top-level comment: comment_index 1 makes commentHttp send an empty touserid.
		holder.commentImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment_index = 1;
				currentPos = position;
				showDialogComment("", "");
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView name, state, money, time, replyCount, type, infoText1,
				infoText2, zhaiYao, piZhunBtn, boHuiBtn, allMoney, infoBtn;
		private LinearLayout visibleLayout, infoLayout;
		private ImageView headImg, commentImg, stateImg;
		private ListView listViewProduct, listViewReply;
	}

	/**
	 * Draws one row per voucher of a claim: its amount and up to two image thumbnails taken from a
	 * comma-separated imgs string.
	 */
	public class Adapter_Product_List extends BaseAdapter {
		private Context context;
		private List<Entity_Work.Entity_Product> listProduct;
		private Adapter_Photo_ListViewItem adapterImg;

		public Adapter_Product_List(Context context,
				List<Entity_Work.Entity_Product> listProduct) {
			super();
			this.context = context;
			this.listProduct = listProduct;
		}

		@Override
		public int getCount() {
			return listProduct.size();
		}

		@Override
		public Object getItem(int position) {
			return this.listProduct.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_expense_pingzheng_list, null);
				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.gridView = (GridView) convertView
						.findViewById(R.id.gridView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.code.setText("凭证金额:" + listProduct.get(position).getMoney()+"元");

			// Traced: a value Utils.strToArray splits into ["a","b"] gives listImg ["a"], and "b"
			// is added unless it matches the host string or src is "chuna". A value that splits
			// into any other count of pieces leaves listImg empty.
			if (!Utils.isEmpty(listProduct.get(position).getImgs())) {
				ArrayList<String> listImg = new ArrayList<String>();
				if (Utils.strToArray(listProduct.get(position).getImgs(), ",").length == 1) {
					listImg.add(Utils.strToArray(listProduct.get(position)
							.getImgs(), ",")[0]);
				} else if (Utils.strToArray(listProduct.get(position).getImgs(), ",").length == 2) {
					listImg.add(Utils.strToArray(listProduct.get(position)
							.getImgs(), ",")[0]);
					// the second entry is only the bare image host when no second image exists
					if (!Utils.strToArray(listProduct.get(position).getImgs(), ",")[1]
							.equals("http://203.0.113.10:6013") && !src.equals("chuna")) {
						listImg.add(Utils.strToArray(listProduct.get(position)
								.getImgs(), ",")[1]);
					}
				}
				// listImg is captured by the click listener, so the image viewer gets the same
				// list the grid shows, along with the tapped index.
				adapterImg = new Adapter_Photo_ListViewItem(context, listImg);
				holder.gridView.setAdapter(adapterImg);
				holder.gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(context,
										Activity_Skim_Image1.class);
								intent.putExtra("image_index", position);
								intent.putExtra("image_urls", listImg);
								context.startActivity(intent);
							}
						});
			} else {
				// Clearing both the adapter and the listener keeps a recycled row from showing or
				// opening another voucher's images.
				holder.gridView.setAdapter(null);
				holder.gridView.setOnItemClickListener(null);
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView code, money;
			private GridView gridView;
		}
	}

	/**
	 * Draws one comment per row: the author, an optional target name, the content and the creation
	 * date.
	 */
	public class Adapter_Reply_List extends BaseAdapter {
		private Context context;
		private List<Entity_Work.Entity_Reply> listReply;
		private Boolean isVisibleTime;

		public Adapter_Reply_List(Context context,
				List<Entity_Work.Entity_Reply> listReply, Boolean isVisibleTime) {
			super();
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
			return this.listReply.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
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
			// An empty tousername gives the form "author: content". Otherwise midReply and toName
			// are shown, giving "author … target: content".
			if (Utils.isEmpty(listReply.get(position).getTousername())) {
				holder.midReply.setVisibility(View.GONE);
				holder.toName.setVisibility(View.GONE);
				holder.name.setText(listReply.get(position).getUsername()
						+ ": ");
			} else {
				holder.midReply.setVisibility(View.VISIBLE);
				holder.toName.setVisibility(View.VISIBLE);
				holder.name.setText(listReply.get(position).getUsername());
				holder.toName.setText(listReply.get(position).getTousername()
						+ ": ");
			}
			// The content is HTML-escaped before it is wrapped in font tags, so markup typed into
			// a comment shows as text. String.valueOf turns a null content into "null", and the
			// date is inserted unescaped after two non-breaking spaces.
			String neirongStr1 = "<font color=#3d3d3d>"
					+ TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContent())) + "</font>";
			String timeStr1 = "<font color=#989898>"
					+ listReply.get(position).getCreatedate() + "</font>";

			if (isVisibleTime) {
				holder.content.setText(Html.fromHtml(neirongStr1 + "&nbsp;&nbsp;" + timeStr1));
			} else {
				holder.content.setText(Html.fromHtml(neirongStr1 + "&nbsp;&nbsp;" + timeStr1));
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView name, content, midReply, toName;
		}
	}

	/**
	 * Dismisses the loading dialog before the switch, so it closes for every message, including
	 * what values that no case handles.
	 */
	@Override
	public void handlerMessage(Message msg) {
		DialogFactory.dialogDismiss(context, dialog);
		switch (msg.what) {
		case 202:// 评论信息返回
			commentBackInfo(msg.obj.toString());
			break;
		case 203:// 删除评论信息返回
			deleteBackInfo(msg.obj.toString());
			break;
		case 204:// 审核信息返回
			dropBackInfo(msg.obj.toString());
			break;
		}
	}

	/**
	 * The second argument is "" for a new comment or "回复" plus the target's name for a reply. The
	 * text the user submits goes straight to commentHttp.
	 */
	private void showDialogComment(String from, String comment) {
		bottomEdit = new DialogCommentFragment(context, from, comment);
		bottomEdit.showLayoutActivity();
		bottomEdit
				.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
					@Override
					public void btnPress(String Commentinfo) {
						commentHttp(Commentinfo);
					}
				});
	}

	private void commentHttp(String content) {
		commentPos = currentPos;
		params = new RequestParams();
		params.addQueryStringParameter("expenseid", list.get(currentPos).getId());
		params.addQueryStringParameter("userid", UserData.UserId(context));
		// comment_index 1 sends an empty touserid and 2 sends the tapped reply's author. Any other
		// value leaves touserid out.
		if (comment_index == 1) {
			params.addQueryStringParameter("touserid", "");
		} else if (comment_index == 2) {
			params.addQueryStringParameter("touserid", list.get(currentPos)
					.getReplylist().get(replyPos).getUserid());
		}
		params.addQueryStringParameter("content", content);
		// Sends the Save_expense_reply action with all parameters in the query string. The result
		// is handled later in commentBackInfo.
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_expense_reply&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void commentBackInfo(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// A "false" state, empty data or a JSONException is reported to the user with a toast.
			if (json.getString("state").equals("false")) {
				DialogFactory.showToastLong(context, json.getString("msg"));
				return;
			}
			if (Utils.isEmpty(json.getString("data"))) {
				DialogFactory.showToastLong(context, "评论失败");
				return;
			}
			// The data field is itself a JSON string and is parsed again. Each key is read with
			// getString, so a missing key throws JSONException and leads to the failure toast.
			JSONObject jo = new JSONObject(json.getString("data"));
			entityReply = new Entity_Work.Entity_Reply();
			entityReply.setId(jo.getString("id"));
			entityReply.setOrderid(jo.getString("expenseid"));
			entityReply.setUserid(jo.getString("userid"));
			entityReply.setTouserid(jo.getString("touserid"));
			entityReply.setContent(jo.getString("content"));
			entityReply.setCreatedate(jo.getString("createdate"));
			entityReply.setUsername(jo.getString("username"));
			entityReply.setTousername(jo.getString("tousername"));
			// The server's reply is appended to row commentPos, so the new comment shows without
			// reloading the list.
			list.get(commentPos).getReplylist().add(entityReply);
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToastLong(context, "评论失败");
		}
	}

	private void deleteReply(String expenseid) {
		// Shows a blocking loading dialog, which handlerMessage closes when the result arrives.
		dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
		params = new RequestParams();
		// The argument is the tapped reply's id, passed from the delete confirmation in getView.
		params.addQueryStringParameter("id", expenseid);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_expense_reply&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void deleteBackInfo(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToastLong(context, json.getString("msg"));
				return;
			}
			// Removes by index from row currentPos, so both currentPos and replyPos must still
			// point at the deleted reply when the response arrives. A JSONException is only
			// printed, with no toast.
			list.get(currentPos).getReplylist().remove(replyPos);
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Sends a review decision for one claim. The code is stored in shenHeType before the request
	 * so that dropBackInfo can apply the matching local state.
	 */
	private void dropOrder(String orderid, String shenHeType) {
		this.shenHeType = shenHeType;
		// The loading dialog stays until handlerMessage receives any result.
		dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("expenseid", orderid);
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("userid", UserData.UserId(context));
		params.addQueryStringParameter("state", shenHeType);
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Expense_shenhe&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void dropBackInfo(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToastLong(context, json.getString("msg"));
				return;
			}
			// Maps the code sent to a new local state. For example, "1" sets "待支付", so in "kuaiji"
			// mode the row no longer matches "待审核" and its buttons are hidden on the next redraw.
			if (shenHeType.equals("1")) {
				list.get(currentPos)
						.setFstate("待支付");
			} else if (shenHeType.equals("2")) {
				list.get(currentPos)
				.setFstate("已支付");
			} else if (shenHeType.equals("3")) {
				list.get(currentPos)
				.setFstate("驳回");
			}
			// Redraws so the state text and the buttons reflect the new state at once.
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private int ImgWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		int screenWidth = dm.widthPixels;
		return (int) (0.45 * screenWidth);
	}
}
