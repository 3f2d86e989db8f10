/*
 * Binds a list of expense, loan and funding-request records (Entity_Work) to list rows, and sends
 * the review, revoke, no-print, comment and reply-delete requests that the row buttons trigger.
 * getView picks button labels, texts and visible sections from the screen mode in src and each
 * record's fstate. The click handlers then branch on the label the button currently shows, store
 * the tapped row in currentPos (and the tapped reply in replyPos), and call one of the request
 * builders. Results come back through the HandlerHolder made in the constructor to handlerMessage,
 * which closes the loading dialog and passes the JSON to a matching *BackInfo method that edits
 * the shared list in place and refreshes. Two nested adapters draw each record's voucher lines
 * with their images and its reply thread.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Reply;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_Center.AlertListener;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils.HandlerHolder;
import com.pelreren.pelreren.utils.HandlerUtils.OnReceiveMessageListener;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_BaoXiao_PingZheng;
import com.pelreren.pelreren.work.kuaiji.Activity_AllTypeChongDi;
import com.pelreren.pelreren.work.kuaiji.Activity_KuaiJi_Select_Yunfei;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the receiver for its own network replies: the HandlerHolder built with this adapter
 * delivers messages to handlerMessage.
 */
public class Adapter_Expense_List extends BaseAdapter implements OnReceiveMessageListener {

	/**
	 * Used for inflating, dialogs and starting screens; the startActivityForResult calls cast it
	 * to Activity, so it must be an Activity when those buttons are used.
	 */
	private Context context;
	/**
	 * The caller's list is used directly, not copied: dropBackInfo and chexiaoBackInfo remove
	 * rows, the read handlers and dropBackInfo change fields, and commentBackInfo appends replies,
	 * all on these same objects.
	 */
	private List<Entity_Work> list;
	private BitmapUtils bitmap;
	/**
	 * Rebuilt on every getView call, so it ends up holding the adapter of whichever row was bound
	 * last.
	 */
	private Adapter_Product_List adapterProduct;
	/**
	 * Loading dialog shown by the request builders; handlerMessage dismisses it before handling
	 * any reply.
	 */
	private Dialog dialog;
	/**
	 * Screen mode chosen by the caller; getView recognises "chuna", "dayin", "kuaiji", "my" and
	 * "user", and any other value shows only the fields every row shares.
	 */
	private String src;
	/**
	 * Called after a row leaves the list in the "kuaiji" and "user" modes and after a state "7"
	 * success in other modes; it must be set before those replies arrive or the call has no
	 * target.
	 */
	private PoitChangLinist poitChangLinist;

	private Adapter_Reply_List adapterReply;
	/**
	 * One list dialog shared by every row; its item handler in initDialog acts on the row in
	 * currentPos, so currentPos must be set before dialogInit is called.
	 */
	private Dialog_List dialog_list;
	/**
	 * Reused for every yes/no confirmation; each use replaces the previous instance.
	 */
	private Dialog_Center delItemDialog;
	/**
	 * Rebuilt by each request builder, so a new request replaces the parameters of the previous
	 * one.
	 */
	private RequestParams params;

	/**
	 * Index of the row last touched by any handler; every reply handler edits this index, so it
	 * has to stay on the same row until the reply arrives.
	 */
	private int currentPos;
	/**
	 * Index in the reply list of row currentPos; set by a tap on a reply and read by commentHttp
	 * (to address a reply) and by deleteBackInfo.
	 */
	private int replyPos;
	private int comment_index;// 1、发布评论 2、回复评论
	/**
	 * Value 2 makes the comment dialog's submit also send the reject request after the comment.
	 */
	private int commentType = 0;// 1、评论 2、驳回
	/**
	 * Last reply built from a comment response; it is appended to the matching row's reply list.
	 */
	private Entity_Reply entityReply;

	/**
	 * Kept by dropOrder so that dropBackInfo knows which state change the server accepted.
	 */
	private String shenHeType;

	/**
	 * Passed to the HTTP helper so request results come back to handlerMessage on this adapter.
	 */
	private HandlerHolder handlerHolder;

	/**
	 * Created anew by each showDialogComment call.
	 */
	private DialogCommentFragment bottomEdit;// 评论弹窗

	/**
	 * Scratch list for dialog_list, cleared and refilled before every dialogInit so entries from
	 * the last opening do not stay.
	 */
	private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();

	/**
	 * The labels offered when approving; initDialog matches on these same strings, so renaming one
	 * here also needs the matching branch there changed.
	 */
	private String[] moreArray = new String[] { "销售费用", "管理费用", "财务费用" };

	/**
	 * A single entry shown on long-press; initDialog turns it into a jump to the reclassification
	 * screen.
	 */
	private String[] moreArray2 = new String[] { "修改科目归类" };

	private XutilsHttpUtil xhu = null;
	/**
	 * Sent as the ftype2 parameter by dropOrder; each caller sets it just before calling, either
	 * to a category code "1"–"3" or to the row's ftype.
	 */
	private String ftype2 = "";
	/**
	 * In "kuaiji" mode the value "102" makes every row show as printed and hides the approve and
	 * reject buttons, whatever its state.
	 */
	private String stateId = "";
	/**
	 * Told the id of a row the user just opened while it was unread; needed in "kuaiji" mode,
	 * where the row click handlers call it.
	 */
	private ChangeHasRead changeHasRead;

	public void setPoitChangLinist(PoitChangLinist poitChangLinist) {
		this.poitChangLinist = poitChangLinist;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public void setChangeHasRead(ChangeHasRead changeHasRead) {
		this.changeHasRead = changeHasRead;
	}

	/**
	 * Callback for the host to refresh counts after a row is removed from the list.
	 */
	public interface PoitChangLinist {
		public void changPoit();
	}
	
	/**
	 * Callback that receives the id of a row this adapter has just marked as read locally, so the
	 * host can report it.
	 */
	public interface ChangeHasRead{
		public void changeread(String id);
	}

	/**
	 * Wires the reply path first (handler, then the HTTP helper bound to it), sets the head-image
	 * loader to show img_head both while loading and on failure, and prepares the shared list
	 * dialog.
	 */
	public Adapter_Expense_List(Context context, List<Entity_Work> list,
			String src) {
		this.list = list;
		this.src = src;
		this.context = context;
		handlerHolder = new HandlerHolder(this);
		xhu = new XutilsHttpUtil(context, handlerHolder);
		bitmap = new BitmapUtils(context);
		bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
		bitmap.configDefaultLoadingImage(R.drawable.img_head);
		initDialog();
	}

	/**
	 * Sets up the one category dialog. Each of the first three labels sets ftype2 to "1", "2" or
	 * "3" and sends state "5" for row currentPos; for example, picking 管理费用 sends ftype2 "2". The
	 * reclassify label opens Activity_KuaiJi_Select_Yunfei for result with request code 2. A name
	 * matching none of them does nothing.
	 */
	private void initDialog() {
		dialog_list = new Dialog_List(context);
		dialog_list
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

					@Override
					public void itemClick(String sortId, String sortName) {
						if (sortName.equals("销售费用")) {
							ftype2 = "1";
							dropOrder(list.get(currentPos).getId(), "5");
						} else if (sortName.equals("管理费用")) {
							ftype2 = "2";
							dropOrder(list.get(currentPos).getId(), "5");
						} else if (sortName.equals("财务费用")) {
							ftype2 = "3";
							dropOrder(list.get(currentPos).getId(), "5");
						} else if (sortName.equals("修改科目归类")) {
							// The result for request code 2 goes to the host Activity, which can
							// read getCurrentPos to find the row.
							Intent intent = new Intent();
							intent.setClass(context, Activity_KuaiJi_Select_Yunfei.class);
							intent.putExtra("id", list.get(currentPos).getId());
							((Activity) context).startActivityForResult(intent, 2);
						}
					}
				});
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Returns the position, not the record id; handlers read ids from the list instead.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Lets the host find the row behind a result for request codes 2 and 3, since those screens
	 * are started from this adapter.
	 */
	public int getCurrentPos(){
		return currentPos;
	}

	/**
	 * Binds one row. A recycled view reuses its ViewHolder, so the block below first resets the
	 * views that branches turn on; views not reset there keep whatever the last bound row left
	 * unless a branch of this call sets them. The handlers set at the end capture position, write
	 * it to currentPos when fired, and branch on the label text the button shows at that moment.
	 */
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if (contentView == null) {
			// Inflated with a null parent, so the list does not pass its layout parameters to the
			// root view.
			contentView = LayoutInflater.from(context).inflate(
					R.layout.adapter_expense_list, null);
			holder = new ViewHolder();
			holder.headImg = (ImageView) contentView.findViewById(R.id.head);
			holder.linearLayout1 = (LinearLayout) contentView.findViewById(R.id.linearLayout1);
			holder.commentImg = (ImageView) contentView.findViewById(R.id.commentImg);
			holder.stateImg = (ImageView) contentView.findViewById(R.id.stateImg);
			holder.time = (TextView) contentView.findViewById(R.id.time);
			holder.ftime = (TextView) contentView.findViewById(R.id.ftime);
			holder.moneytype = (TextView) contentView.findViewById(R.id.moneytype);
			holder.moneytype2 = (TextView) contentView.findViewById(R.id.moneytype2);
			holder.name = (TextView) contentView.findViewById(R.id.name);
			holder.state = (TextView) contentView.findViewById(R.id.state);
			holder.replyCount = (TextView) contentView.findViewById(R.id.replyCount);
			holder.money = (TextView) contentView.findViewById(R.id.money);
			holder.type = (TextView) contentView.findViewById(R.id.type);
			holder.infoText1 = (TextView) contentView.findViewById(R.id.peopleDetail1);
			holder.infoText2 = (TextView) contentView.findViewById(R.id.peopleDetail2);
			holder.zhaiYao = (TextView) contentView.findViewById(R.id.zhaiYao);
			holder.allMoney = (TextView) contentView.findViewById(R.id.allMoney);
			holder.infoBtn = (TextView) contentView.findViewById(R.id.infoBtn);
			holder.listViewProduct = (ListView) contentView.findViewById(R.id.listViewProduct);
			holder.listViewReply = (ListView) contentView.findViewById(R.id.listViewReply);
			holder.visibleLayout = (LinearLayout) contentView.findViewById(R.id.visibleLayout);
			holder.infoLayout = (LinearLayout) contentView.findViewById(R.id.infoLayout);
			holder.peopleSortLayout3 = (LinearLayout) contentView.findViewById(R.id.peopleSortLayout3);
			holder.peopleSortLayout4 = (LinearLayout) contentView.findViewById(R.id.peopleSortLayout4);
			holder.guanZhuLayout = (LinearLayout) contentView.findViewById(R.id.guanZhuLayout);
			holder.pizhun2Layout = (LinearLayout) contentView.findViewById(R.id.pizhun2Layout);
			holder.piZhunBtn = (TextView) contentView.findViewById(R.id.piZhunBtn);
			holder.quedingBtn = (TextView) contentView.findViewById(R.id.quedingBtn);
			holder.boHuiBtn = (TextView) contentView.findViewById(R.id.boHuiBtn);
			holder.chexiaoBtn = (TextView) contentView.findViewById(R.id.chexiaoBtn);
			holder.peopleDetail3 = (TextView) contentView.findViewById(R.id.peopleDetail3);
			holder.peopleDetail4 = (TextView) contentView.findViewById(R.id.peopleDetail4);
			holder.guanZhuScope = (TextView) contentView.findViewById(R.id.guanZhuScope);
			holder.wpizhunname = (TextView) contentView.findViewById(R.id.wpizhunname);
			holder.text1 = (TextView) contentView.findViewById(R.id.text1);
			holder.title_shenpi = (TextView) contentView.findViewById(R.id.title_shenpi);
			holder.text2 = (TextView) contentView.findViewById(R.id.text2);
			holder.ztnBtn = (TextView) contentView.findViewById(R.id.ztnBtn);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// Reset of the views that only some branches show; without it a recycled row would keep,
		// for example, the buttons of a row in another state.
		holder.listViewReply.setVisibility(View.GONE);
		holder.zhaiYao.setVisibility(View.GONE);
		holder.piZhunBtn.setVisibility(View.GONE);
		holder.boHuiBtn.setVisibility(View.GONE);
		holder.chexiaoBtn.setVisibility(View.GONE);
		holder.ztnBtn.setVisibility(View.GONE);
		// Only some "kuaiji" states install a long-click handler, so it is cleared first to keep
		// it from staying on a recycled row.
		holder.linearLayout1.setOnLongClickListener(null);

		// ftype "-1" is labelled 借款单 and "-3" 经费申请单; any other value, "-2" included, falls to 报销单.
		if (list.get(position).getFtype().equals("-1")) {
			holder.type.setText("借款单");
		} else if (list.get(position).getFtype().equals("-3")) {
			holder.type.setText("经费申请单");
		} else {
			holder.type.setText("报销单");
		}

		// Loads the head image from its URL into the view, with the placeholders set in the
		// constructor.
		bitmap.display(holder.headImg, list.get(position).getHeadimg());

		holder.name.setText(list.get(position).getUsername());

		// The server state 领导审核中 is shown as 待批准; every other state is shown as sent. With
		// replycount "3" the text reads "待批准 | 回复3".
		if (list.get(position).getFstate().equals("领导审核中")) {
			holder.state.setText("待批准" + " | 回复"
					+ list.get(position).getReplycount());
		} else {
			holder.state.setText(list.get(position).getFstate() + " | 回复"
					+ list.get(position).getReplycount());
		}

		holder.infoText1.setText(list.get(position).getNohasreadname());
		holder.infoText2.setText(list.get(position).getHasreadname());
		holder.time.setText(list.get(position).getCode());
		holder.money.setText(list.get(position).getFtype1());
		// With allmoney "120" and jinkuname "A" this yields "合计: 120元  -A"; with an empty
		// jinkuname it yields "合计: 120元".
		if (Utils.isEmpty(list.get(position).getJinkuname())) {
			holder.allMoney.setText("合计: " + list.get(position).getAllmoney()
					+ "元");
		} else {
			holder.allMoney.setText("合计: " + list.get(position).getAllmoney()
					+ "元" + "  -" + list.get(position).getJinkuname());
		}

		// The summary line appears only when the record has text; the reset above hides it
		// otherwise.
		if (!Utils.isEmpty(list.get(position).getContext())) {
			holder.zhaiYao.setVisibility(View.VISIBLE);
			holder.zhaiYao.setText("报销摘要: " + list.get(position).getContext());
		}

		// 出纳
		if (src.equals("chuna")) {
			// In cashier mode only 待支付 rows are touched, and the reset has already hidden both
			// buttons, so this clears their text as well.
			if (list.get(position).getFstate().equals("待支付")) {
				holder.piZhunBtn.setVisibility(View.GONE);
				holder.boHuiBtn.setVisibility(View.GONE);

				holder.piZhunBtn.setText("");
				holder.boHuiBtn.setText("");

			}
		} else if (src.equals("dayin")) {// 打印单据
			// Print mode: text1 and text2 start hidden, and text2 is shown again below only for a
			// known approval rule.
			holder.text2.setVisibility(View.GONE);
			holder.text1.setVisibility(View.GONE);
			// Each part starts with a line break, so with only an approved accountant "B" the text
			// is "\n已审核会计:B".
			String shenHeUser = "";
			if (!Utils.isEmpty(list.get(position).getShenheusername_kj())) {
				shenHeUser += "\n已审核会计:" + list.get(position).getShenheusername_kj();
			}
			if (!Utils.isEmpty(list.get(position).getUsername_kj_wpz())) {
				shenHeUser += "\n未审核会计:"
						+ list.get(position).getUsername_kj_wpz();
			}
			if (!Utils.isEmpty(list.get(position).getLeavepassname())) {
				shenHeUser += "\n已批准领导:"
						+ list.get(position).getLeavepassname();
			}
			if (!Utils.isEmpty(list.get(position).getLeavenopassname())) {
				shenHeUser += "\n未批准领导:"
						+ list.get(position).getLeavenopassname();
			}
			holder.text1.setText(shenHeUser);
			// shenhetype "0" means every leader must approve and "1" means one approval is enough;
			// an empty or other value leaves text2 hidden.
			if (!Utils.isEmpty(list.get(position).getShenhetype()) && list.get(position).getShenhetype().equals("0")) {
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText("领导审批规则:所有人批准后才生效");
			} else if (!Utils.isEmpty(list.get(position).getShenhetype()) && list.get(position).getShenhetype().equals("1")) {
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText("领导审批规则:有一人批准就生效");
			}
			// The label 打印 set here is what the piZhunBtn handler matches to open the voucher
			// screen.
			holder.boHuiBtn.setVisibility(View.GONE);
			holder.piZhunBtn.setText("打印");
			holder.piZhunBtn.setVisibility(View.VISIBLE);
			// isprinted "0" offers 不打印 and shows 未打印; "1" shows 已打印 with the binding number and
			// relabels the button 再次打印; "2" shows 不打印 and keeps the 打印 button.
			if (list.get(position).getIsprinted().equals("0")) {
				holder.boHuiBtn.setVisibility(View.VISIBLE);
				holder.boHuiBtn.setText("不打印");
				holder.state.setText("未打印 | 回复"
						+ list.get(position).getReplycount());
			} else if (list.get(position).getIsprinted().equals("1")) {
				holder.state.setText("已打印 | 回复"
						+ list.get(position).getReplycount());
				holder.moneytype.setVisibility(View.GONE);
				holder.moneytype2.setVisibility(View.VISIBLE);
				holder.moneytype.setTextColor(context.getResources().getColor(R.color.grey_text));
				// With an ftype2 value, moneytype shows it and moneytype2 shows the binding
				// number; without one, moneytype carries the binding number and moneytype2 is
				// hidden.
				if (!Utils.isEmpty(list.get(position).getFtype2())) {
					holder.moneytype.setVisibility(View.VISIBLE);
					holder.moneytype.setText(list.get(position).getFtype2());
					holder.moneytype2.setText("装订号: "
							+ list.get(position).getZhuangdingcount());
				} else {
					holder.moneytype.setVisibility(View.VISIBLE);
					holder.moneytype.setText("装订号: "
							+ list.get(position).getZhuangdingcount());
					holder.moneytype2.setVisibility(View.GONE);
				}
				holder.piZhunBtn.setText("再次打印");
			} else if (list.get(position).getIsprinted().equals("2")) {
				holder.state.setText("不打印 | 回复"
						+ list.get(position).getReplycount());

			}
		} else if (src.equals("kuaiji")) {// 会计记账
			// Accounting mode. The date line and category line appear only when the record has
			// them.
			if (!Utils.isEmpty(list.get(position).getFdate())) {
				holder.ftime.setVisibility(View.VISIBLE);
				holder.ftime.setText(list.get(position).getFdate());
			}
			if (!Utils.isEmpty(list.get(position).getFtype2())) {
				holder.moneytype.setVisibility(View.VISIBLE);
				holder.moneytype.setText(list.get(position).getFtype2());
			} else {
				holder.moneytype.setVisibility(View.GONE);
			}

			// Rows still under accounting review show both buttons, and text1 lists the
			// accountant.
			if (list.get(position).getFstate().equals("会计审核中")) {
				holder.piZhunBtn.setVisibility(View.VISIBLE);
				holder.boHuiBtn.setVisibility(View.VISIBLE);
				holder.text1.setVisibility(View.VISIBLE);
				String shenHeUser = "会计:" + list.get(position).getKuaijiname();
				// For the two small-fund types the accountant lists are left out and text1 names
				// only the assigned accountant.
				if (!list.get(position).getFtype1().equals("小金库支出")&&!list.get(position).getFtype1().equals("小金库经费申请"))
				{
					
				if (!Utils.isEmpty(list.get(position).getShenheusername_kj())) {
					shenHeUser += "\n已审核会计:"
							+ list.get(position).getShenheusername_kj();
				}
				if (!Utils.isEmpty(list.get(position).getUsername_kj_wpz())) {
					shenHeUser += "\n未审核会计:"
							+ list.get(position).getUsername_kj_wpz();
				}
				}

				holder.text1.setText(shenHeUser);
				holder.guanZhuLayout.setVisibility(View.VISIBLE);
				if (Utils.isEmpty(list.get(position).getLeavepassname())) {
					holder.guanZhuLayout.setVisibility(View.GONE);
				} else {
					holder.guanZhuScope.setText(list.get(position).getLeavepassname());
				}

				// ftype "-1", "-2" and "-3" get the label 审核通过 and any other ftype gets 通过; the
				// piZhunBtn handler sends different requests for these two labels.
				if (list.get(position).getFtype().equals("-1")
						|| list.get(position).getFtype().equals("-2")
						|| list.get(position).getFtype().equals("-3")) {
					holder.piZhunBtn.setText("审核通过");
					holder.boHuiBtn.setText("驳回");
					// For "-2" and "-3" the approved-leader and not-approved sections stay hidden.
					if (list.get(position).getFtype().equals("-2")
							|| list.get(position).getFtype().equals("-3")) {
						holder.guanZhuLayout.setVisibility(View.GONE);
						holder.pizhun2Layout.setVisibility(View.GONE);
					}
				} else {
					holder.piZhunBtn.setText("通过");
					holder.boHuiBtn.setText("驳回");
				}
				// Opening an unread row marks it read locally: ifhasread becomes "1", the current
				// user's name is removed from nohasreadname (every match of the substring, so
				// "A,B" without "A" becomes ",B"), and the name is put alone or in front of
				// hasreadname. The host then gets the id, and the refresh shows the detail section
				// in place of the unread marker.
				holder.linearLayout1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						currentPos = position;
						if (list.get(currentPos).getIfhasread().equals("0")) {
							list.get(currentPos).setIfhasread("1");
							list.get(currentPos).setNohasreadname(list.get(currentPos).getNohasreadname().replace(UserData.UserName(context), ""));
							if(Utils.isEmpty(list.get(currentPos).getHasread())){
								list.get(currentPos).setHasreadname(UserData.UserName(context));
							}else{
								list.get(currentPos).setHasreadname(UserData.UserName(context)+","+list.get(currentPos).getHasreadname());
							}
							changeHasRead.changeread(list.get(currentPos).getId());
						}
						notifyDataSetChanged();
					}
				});

			} else if (list.get(position).getFstate().equals("领导审核中")) {
				// Leader-review rows show the handler, approved and not-approved leader sections,
				// each hidden when its name string is empty.
				holder.peopleSortLayout3.setVisibility(View.VISIBLE);
				holder.guanZhuLayout.setVisibility(View.VISIBLE);
				holder.pizhun2Layout.setVisibility(View.VISIBLE);

				if (Utils.isEmpty(list.get(position).getHandleusername())) {
					holder.peopleSortLayout3.setVisibility(View.GONE);
				} else {
					holder.peopleDetail3.setText(list.get(position).getHandleusername());
				}

				if (Utils.isEmpty(list.get(position).getLeavepassname())) {
					holder.guanZhuLayout.setVisibility(View.GONE);
				} else {
					holder.guanZhuScope.setText(list.get(position).getLeavepassname());
				}

				if (Utils.isEmpty(list.get(position).getLeavenopassname())) {
					holder.pizhun2Layout.setVisibility(View.GONE);
				} else {
					holder.wpizhunname.setText(list.get(position).getLeavenopassname());
				}

				 // Same read-marking click as in the accounting-review branch.
				 holder.linearLayout1.setOnClickListener(new OnClickListener() {
					
										@Override
										public void onClick(View v) {
											currentPos = position;
											if (list.get(currentPos).getIfhasread().equals("0")) {
												list.get(currentPos).setIfhasread("1");
												list.get(currentPos).setNohasreadname(list.get(currentPos).getNohasreadname().replace(UserData.UserName(context), ""));
												if(Utils.isEmpty(list.get(currentPos).getHasread())){
													list.get(currentPos).setHasreadname(UserData.UserName(context));
												}else{
													list.get(currentPos).setHasreadname(UserData.UserName(context)+","+list.get(currentPos).getHasreadname());
												}
												changeHasRead.changeread(list.get(currentPos).getId());
											}
											notifyDataSetChanged();
										}
									});

				// 长按可以修改科目类型
				holder.linearLayout1.setOnLongClickListener(new OnLongClickListener() {

					// Long-press on anything but a loan (ftype "-1") opens the reclassify choice.
					// Returning true consumes the press, so the row's click handler does not also
					// run.
					@Override
					public boolean onLongClick(View v) {
						currentPos = position;
						if (!list.get(position).getFtype().equals("-1")) {
							// Entries get ids "0", "1"… from their index; initDialog matches only
							// on the name.
							select_list.clear();
							for (int i = 0; i < moreArray2.length; i++) {
								Entity_Sign sign = new Entity_Sign();
								sign.setId(i + "");
								sign.setName(moreArray2[i]);
								select_list.add(sign);
							}
							dialog_list.dialogInit(select_list);
						}

						return true;
					}
				});

				// The revoke button is offered only for leader-review rows in this mode; its click
				// sends revoke type "1".
				holder.chexiaoBtn.setVisibility(View.VISIBLE);

			} else if (list.get(position).getFstate().equals("待支付")) {
				// Rows waiting for payment drop both review buttons and offer ztnBtn, whose click
				// sends the reject state "3" with no confirmation.
				holder.piZhunBtn.setVisibility(View.GONE);
				holder.boHuiBtn.setVisibility(View.GONE);
				holder.ztnBtn.setVisibility(View.VISIBLE);
				holder.piZhunBtn.setText("");
				holder.boHuiBtn.setText("");

				holder.peopleSortLayout3.setVisibility(View.VISIBLE);
				holder.guanZhuLayout.setVisibility(View.VISIBLE);
				holder.pizhun2Layout.setVisibility(View.VISIBLE);

				if (Utils.isEmpty(list.get(position).getHandleusername())) {
					holder.peopleSortLayout3.setVisibility(View.GONE);
				} else {
					holder.peopleDetail3.setText(list.get(position).getHandleusername());
				}

				if (Utils.isEmpty(list.get(position).getLeavepassname())) {
					holder.guanZhuLayout.setVisibility(View.GONE);
				} else {
					holder.guanZhuScope.setText(list.get(position).getLeavepassname());
				}

				if (Utils.isEmpty(list.get(position).getLeavenopassname())) {
					holder.pizhun2Layout.setVisibility(View.GONE);
				} else {
					holder.wpizhunname.setText(list.get(position).getLeavenopassname());
				}

				// Same read-marking click as in the accounting-review branch.
				holder.linearLayout1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						currentPos = position;
						if (list.get(currentPos).getIfhasread().equals("0")) {
							list.get(currentPos).setIfhasread("1");
							list.get(currentPos).setNohasreadname(list.get(currentPos).getNohasreadname().replace(UserData.UserName(context), ""));
							if(Utils.isEmpty(list.get(currentPos).getHasread())){
								list.get(currentPos).setHasreadname(UserData.UserName(context));
							}else{
								list.get(currentPos).setHasreadname(UserData.UserName(context)+","+list.get(currentPos).getHasreadname());
							}
							changeHasRead.changeread(list.get(currentPos).getId());
						}
						notifyDataSetChanged();
					}
				});

				// 长按可以修改科目类型
				holder.linearLayout1.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Same reclassify long-press as for leader-review rows.
						currentPos = position;
						if (!list.get(position).getFtype().equals("-1")) {
							select_list.clear();
							for (int i = 0; i < moreArray2.length; i++) {
								Entity_Sign sign = new Entity_Sign();
								sign.setId(i + "");
								sign.setName(moreArray2[i]);
								select_list.add(sign);
							}
							dialog_list.dialogInit(select_list);
						}

						return true;
					}
				});
			} else if (list.get(position).getFstate().equals("已批准")) {
				// Approved rows offer 撤销, which the boHuiBtn handler turns into revoke type "1".
				holder.text1.setVisibility(View.GONE);
				holder.boHuiBtn.setText("撤销");
				holder.boHuiBtn.setVisibility(View.VISIBLE);
				String shenHeUser = "";
				// Builds one line per review record: type "1" as 会计审核 and type "2" as 领导审核, each
				// followed by name, a tab and date; other types are skipped. A line break goes
				// only between lines, so two records give "会计审核:A\t<date>\n领导审核:B\t<date>".
				if (list.get(position).getShenhelist().size() != 0) {
					holder.text1.setVisibility(View.VISIBLE);
					for (int i = 0; i < list.get(position).getShenhelist().size(); i++) {
						if (list.get(position).getShenhelist().get(i).getType().equals("1")) {

							if (!Utils.isEmpty(shenHeUser)) {
								shenHeUser = shenHeUser
										+ "\n会计审核:"
										+ list.get(position).getShenhelist().get(i).getCreatename()
										+ "\t"
										+ list.get(position).getShenhelist().get(i).getCreatedate();
							} else {
								shenHeUser = shenHeUser
										+ "会计审核:"
										+ list.get(position).getShenhelist().get(i).getCreatename()
										+ "\t"
										+ list.get(position).getShenhelist().get(i).getCreatedate();
							}

						} else if (list.get(position).getShenhelist().get(i).getType().equals("2")) {
							if (!Utils.isEmpty(shenHeUser)) {
								shenHeUser = shenHeUser
										+ "\n领导审核:"
										+ list.get(position).getShenhelist().get(i).getCreatename()
										+ "\t"
										+ list.get(position).getShenhelist().get(i).getCreatedate();
							} else {
								shenHeUser = shenHeUser
										+ "领导审核:"
										+ list.get(position).getShenhelist().get(i).getCreatename()
										+ "\t"
										+ list.get(position).getShenhelist().get(i).getCreatedate();
							}
						}
					}

					holder.text1.setText(shenHeUser);
				}

				// Same read-marking click as in the accounting-review branch.
				holder.linearLayout1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						currentPos = position;
						if (list.get(currentPos).getIfhasread().equals("0")) {
							list.get(currentPos).setIfhasread("1");
							list.get(currentPos).setNohasreadname(list.get(currentPos).getNohasreadname().replace(UserData.UserName(context), ""));
							if(Utils.isEmpty(list.get(currentPos).getHasread())){
								list.get(currentPos).setHasreadname(UserData.UserName(context));
							}else{
								list.get(currentPos).setHasreadname(UserData.UserName(context)+","+list.get(currentPos).getHasreadname());
							}
							changeHasRead.changeread(list.get(currentPos).getId());
						}
						notifyDataSetChanged();
					}
				});

				// 长按可以修改科目类型
				holder.linearLayout1.setOnLongClickListener(new OnLongClickListener() {

					// Same reclassify long-press as for leader-review rows.
					@Override
					public boolean onLongClick(View v) {
						currentPos = position;
						if (!list.get(position).getFtype().equals("-1")) {
							select_list.clear();
							for (int i = 0; i < moreArray2.length; i++) {
								Entity_Sign sign = new Entity_Sign();
								sign.setId(i + "");
								sign.setName(moreArray2[i]);
								select_list.add(sign);
							}
							dialog_list.dialogInit(select_list);
						}

						return true;
					}
				});

			}

			// Applied after the state branches, so for stateId "102" it overrides their button and
			// state text and shows each row as printed, with the same binding-number layout as
			// print mode.
			if (!Utils.isEmpty(stateId) && stateId.equals("102")) {
				holder.boHuiBtn.setVisibility(View.GONE);
				holder.piZhunBtn.setVisibility(View.GONE);
				holder.moneytype2.setVisibility(View.VISIBLE);
				holder.state.setText("已打印 | 回复"
						+ list.get(position).getReplycount());
				holder.moneytype.setTextColor(context.getResources().getColor(R.color.grey_text));
				if (!Utils.isEmpty(list.get(position).getFtype2())) {
					holder.moneytype.setText(list.get(position).getFtype2());
					holder.moneytype2.setText("装订号: "
							+ list.get(position).getZhuangdingcount());
				} else {
					holder.moneytype.setText("装订号: "
							+ list.get(position).getZhuangdingcount());
					holder.moneytype.setVisibility(View.VISIBLE);
					holder.moneytype2.setVisibility(View.GONE);
				}

			}

		} else if (src.equals("my")) {// 我的
			// Own-records mode: rows still in review show who holds them and offer 作废, which sends
			// state "7" once confirmed.
			if (list.get(position).getFstate().equals("会计审核中")) {
				holder.text1.setText("会计:" + list.get(position).getKuaijiname());

				holder.text1.setVisibility(View.VISIBLE);

				holder.boHuiBtn.setText("作废");
				holder.boHuiBtn.setVisibility(View.VISIBLE);
			} else if (list.get(position).getFstate().equals("领导审核中")) {
				holder.text1.setText("领导:"
						+ list.get(position).getHandleusername());

				holder.text1.setVisibility(View.VISIBLE);

				holder.boHuiBtn.setText("作废");
				holder.boHuiBtn.setVisibility(View.VISIBLE);
			} else if (list.get(position).getFstate().equals("待支付")) {
				// Rows waiting for payment name the cashier and relabel the state 待领取.
				holder.text1.setText("出纳:" + list.get(position).getChunaname());
				holder.text1.setVisibility(View.VISIBLE);
				holder.state.setText("待领取" + " | 回复"
						+ list.get(position).getReplycount());
			} else if (list.get(position).getFstate().equals("已支付")) {
				
				String shenHeUser = "";// 所有已经审核过的人名字包括会计、领导及出纳
				// Same line building as for approved rows, with type "3" added as 出纳支付; with no
				// review records text1 is hidden.
				if (list.get(position).getShenhelist().size() != 0) {
					holder.text1.setVisibility(View.VISIBLE);
					for (int i = 0; i < list.get(position).getShenhelist().size(); i++) {
						if (list.get(position).getShenhelist().get(i).getType().equals("1")) {

							if (!Utils.isEmpty(shenHeUser)) {
								shenHeUser = shenHeUser
										+ "\n会计审核:"
										+ list.get(position).getShenhelist().get(i).getCreatename()
										+ "\t"
										+ list.get(position).getShenhelist().get(i).getCreatedate();
							} else {
								shenHeUser = shenHeUser
										+ "会计审核:"
										+ list.get(position).getShenhelist().get(i).getCreatename()
										+ "\t"
										+ list.get(position).getShenhelist().get(i).getCreatedate();
							}

						} else if (list.get(position).getShenhelist().get(i).getType().equals("2")) {
							if (!Utils.isEmpty(shenHeUser)) {
								shenHeUser = shenHeUser
										+ "\n领导审核:"
										+ list.get(position).getShenhelist().get(i).getCreatename()
										+ "\t"
										+ list.get(position).getShenhelist().get(i).getCreatedate();
							} else {
								shenHeUser = shenHeUser
										+ "领导审核:"
										+ list.get(position).getShenhelist().get(i).getCreatename()
										+ "\t"
										+ list.get(position).getShenhelist().get(i).getCreatedate();
							}
						} else if (list.get(position).getShenhelist().get(i).getType().equals("3")) {
							if (!Utils.isEmpty(shenHeUser)) {
								shenHeUser = shenHeUser
										+ "\n出纳支付:"
										+ list.get(position).getShenhelist().get(i).getCreatename()
										+ "\t"
										+ list.get(position).getShenhelist().get(i).getCreatedate();
							} else {
								shenHeUser = shenHeUser
										+ "出纳支付:"
										+ list.get(position).getShenhelist().get(i).getCreatename()
										+ "\t"
										+ list.get(position).getShenhelist().get(i).getCreatedate();
							}
						}
					}
					holder.text1.setText(shenHeUser);
				} else {
					holder.text1.setVisibility(View.GONE);

				}

			} else {
				// Any other state hides text1 in this mode.
				holder.text1.setVisibility(View.GONE);
			}
		} else if (src.equals("user")) {
			// Approver mode. Small-fund spending rows hide every approver section and show only
			// the accountant in text1.
			holder.text2.setVisibility(View.GONE);
			if (list.get(position).getFtype1().equals("小金库支出")) {
				holder.peopleSortLayout3.setVisibility(View.GONE);
				
				holder.text1.setVisibility(View.VISIBLE);
				String shenHeUser = "会计:" + list.get(position).getKuaijiname();
				holder.text1.setText(shenHeUser);
				
				holder.peopleSortLayout4.setVisibility(View.GONE);

				holder.guanZhuLayout.setVisibility(View.GONE);
				holder.pizhun2Layout.setVisibility(View.GONE);
			} else {
				// Other rows show the approver, checker, approved-leader and not-approved-leader
				// sections, each hidden when its name string is empty.
				holder.peopleSortLayout3.setVisibility(View.VISIBLE);
				holder.title_shenpi.setText("审批人:");
				// Same rule text as in print mode: "0" all must approve, "1" one approval is
				// enough.
				if (!Utils.isEmpty(list.get(position).getShenhetype()) && list.get(position).getShenhetype().equals("0")) {
					holder.text2.setVisibility(View.VISIBLE);
					holder.text2.setText("领导审批规则:所有人批准后才生效");
				} else if (!Utils.isEmpty(list.get(position).getShenhetype()) && list.get(position).getShenhetype().equals("1")) {
					holder.text2.setVisibility(View.VISIBLE);
					holder.text2.setText("领导审批规则:有一人批准就生效");
				}
				holder.peopleSortLayout4.setVisibility(View.VISIBLE);
				holder.guanZhuLayout.setVisibility(View.VISIBLE);
				holder.pizhun2Layout.setVisibility(View.VISIBLE);

				if (Utils.isEmpty(list.get(position).getHandleusername())) {
					holder.peopleSortLayout3.setVisibility(View.GONE);
				} else {
					holder.peopleDetail3.setText(list.get(position).getHandleusername());
				}

				if (Utils.isEmpty(list.get(position).getCheckusername())) {
					holder.peopleSortLayout4.setVisibility(View.GONE);
				} else {
					holder.peopleDetail4.setText(list.get(position).getCheckusername());
				}

				if (Utils.isEmpty(list.get(position).getLeavepassname())) {
					holder.guanZhuLayout.setVisibility(View.GONE);
				} else {
					holder.guanZhuScope.setText(list.get(position).getLeavepassname());
				}

				if (Utils.isEmpty(list.get(position).getLeavenopassname())) {
					holder.pizhun2Layout.setVisibility(View.GONE);
				} else {
					holder.wpizhunname.setText(list.get(position).getLeavenopassname());
				}

				if (list.get(position).getFstate().equals("会计审核中")
						|| list.get(position).getFstate().equals("领导审核中")) {
					// When several leaders are still pending (names joined by commas), the
					// not-approved section is replaced by a "等待:…审批" line in text1.
					if (!Utils.isEmpty(list.get(position).getLeavenopassname()) && list.get(position).getLeavenopassname().contains(",")) {
						holder.pizhun2Layout.setVisibility(View.GONE);
						holder.text1.setText("等待:" + list.get(position).getLeavenopassname() + "审批");
						holder.text1.setVisibility(View.VISIBLE);
					}
				} else if (list.get(position).getFstate().equals("待支付")) {
					holder.text1.setText("出纳:" + list.get(position).getChunaname());
					holder.text1.setVisibility(View.VISIBLE);
				} else if (list.get(position).getFstate().equals("已支付")) {

					// Same review-record lines as in own-records mode, types "1", "2" and "3".
					if (list.get(position).getShenhelist().size() != 0) {
						holder.text1.setVisibility(View.VISIBLE);
						String shenHeUser = "";
						for (int i = 0; i < list.get(position).getShenhelist().size(); i++) {
							if (list.get(position).getShenhelist().get(i).getType().equals("1")) {
								if (!Utils.isEmpty(shenHeUser)) {
									shenHeUser = shenHeUser
											+ "\n会计审核:"
											+ list.get(position).getShenhelist().get(i).getCreatename()
											+ "\t"
											+ list.get(position).getShenhelist().get(i).getCreatedate();
								} else {
									shenHeUser = shenHeUser
											+ "会计审核:"
											+ list.get(position).getShenhelist().get(i).getCreatename()
											+ "\t"
											+ list.get(position).getShenhelist().get(i).getCreatedate();
								}
							} else if (list.get(position).getShenhelist().get(i).getType().equals("2")) {
								if (!Utils.isEmpty(shenHeUser)) {
									shenHeUser = shenHeUser
											+ "\n领导审核:"
											+ list.get(position).getShenhelist().get(i).getCreatename()
											+ "\t"
											+ list.get(position).getShenhelist().get(i).getCreatedate();
								} else {
									shenHeUser = shenHeUser
											+ "领导审核:"
											+ list.get(position).getShenhelist().get(i).getCreatename()
											+ "\t"
											+ list.get(position).getShenhelist().get(i).getCreatedate();
								}
							} else if (list.get(position).getShenhelist().get(i).getType().equals("3")){
								if (!Utils.isEmpty(shenHeUser)) {
									shenHeUser = shenHeUser
											+ "\n出纳支付:"
											+ list.get(position).getShenhelist().get(i).getCreatename()
											+ "\t"
											+ list.get(position).getShenhelist().get(i).getCreatedate();
								} else {
									shenHeUser = shenHeUser
											+ "出纳支付:"
											+ list.get(position).getShenhelist().get(i).getCreatename()
											+ "\t"
											+ list.get(position).getShenhelist().get(i).getCreatedate();
								}
							}
						}
						holder.text1.setText(shenHeUser);
					} else {
						holder.text1.setVisibility(View.GONE);
					}
				} else {
					holder.text1.setVisibility(View.GONE);
				}
				
				// The labels are set for these states, but the buttons stay hidden from the reset
				// unless the flags below show them.
				if (list.get(position).getFstate().equals("待审核")
						|| list.get(position).getFstate().equals("领导审核中")) {
					holder.piZhunBtn.setText("批准");
					holder.boHuiBtn.setText("驳回");
					// A checker sees reject unless baobeitype is "1".
					if (list.get(position).getIsmecheck()) {
						if (list.get(position).getBaobeitype()!=null&&list.get(position).getBaobeitype().equals("1")) {
							holder.boHuiBtn.setVisibility(View.GONE);
						} else {
							holder.boHuiBtn.setVisibility(View.VISIBLE);
						}
						
						
					}
					// Runs after the checker block, so for a user who is both, these settings
					// decide: if the user has already passed, only reject shows; if not, both
					// buttons show.
					if (list.get(position).getIsmehandle()) {
						LogUtils.e(list.get(position).getIsmepass()+"");
						if (list.get(position).getIsmepass()) {
							holder.piZhunBtn.setVisibility(View.GONE);
							holder.boHuiBtn.setVisibility(View.VISIBLE);
						} else {
							holder.piZhunBtn.setVisibility(View.VISIBLE);
							holder.boHuiBtn.setVisibility(View.VISIBLE);
						} 
					}
				} else if (list.get(position).getFstate()
						.equals("待支付")) {
					// Rows waiting for payment offer 撤销批准, which the boHuiBtn handler turns into
					// revoke type "0".
					holder.boHuiBtn.setText("撤销批准");
					holder.boHuiBtn.setVisibility(View.VISIBLE);
				}
			}

			}

		// 凭证列表
		adapterProduct = new Adapter_Product_List(context, list.get(position).getDetail());
		// The nested adapter reads the record's detail list itself, so the infoBtn handler's
		// changes to its image flags show after the refresh.
		holder.listViewProduct.setAdapter(adapterProduct);

		// 回复列表
		if (list.get(position).getReplylist().size() > 0) {
			// The reply list is shown only when there are replies; otherwise it stays hidden from
			// the reset.
			holder.listViewReply.setVisibility(View.VISIBLE);
			adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
			holder.listViewReply.setAdapter(adapterReply);
		}
		// A tap on the user's own reply asks to delete it; a tap on anyone else's opens a reply
		// addressed to that person. Both record the row and the reply index first, since the later
		// requests and reply handlers read them.
		holder.listViewReply.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				currentPos = position;
				replyPos = pos;
				if (list.get(position).getReplylist().get(pos).getUserid().equals(UserData.UserId(context))) {
					delItemDialog = new Dialog_Center(context, "确定删除吗？");
					delItemDialog.dialog();
					delItemDialog.setOnAlertListener(new AlertListener() {
						@Override
						public void ok() {
							// Reads replyPos at confirm time; it still names the tapped reply
							// unless another reply was tapped in between.
							deleteReply(list.get(position).getReplylist().get(replyPos).getId());
						}
						@Override
						public void cancel() {
						}
					});
				} else {
					// comment_index 2 makes commentHttp send the tapped reply's author as
					// touserid.
					commentType = 1;// 回复
					comment_index = 2;// 回复
					showDialogComment(
							"",
							"回复" + list.get(position).getReplylist().get(pos).getUsername());
				}
			}
		});

		// Unread rows show the marker and hide the detail section; once a row is read, the detail
		// section shows and the marker hides.
		if (list.get(position).getIfhasread().equals("0")) {// 未读取
			holder.stateImg.setVisibility(View.VISIBLE);
			holder.visibleLayout.setVisibility(View.GONE);

		} else {
			holder.visibleLayout.setVisibility(View.VISIBLE);
			holder.stateImg.setVisibility(View.GONE);
		}

		// isVisibleInfo also sets whether reply times are drawn, through the reply adapter built
		// above.
		if (!list.get(position).getIsVisibleInfo()) {
			holder.infoBtn.setText("详情");
			holder.infoLayout.setVisibility(View.GONE);
		} else {
			holder.infoBtn.setText("隐藏");
			holder.infoLayout.setVisibility(View.VISIBLE);
		}

		// Toggles the row's details and sets every voucher line's image flag to the same value, so
		// the voucher images open and close together with the details.
		holder.infoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPos = position;
				if (list.get(position).getIsVisibleInfo()) {
				
					// Checks that the list is non-empty and that its first element is not null
					// before the loop; the size check comes first, so get(0) is not reached on an
					// empty list.
					if(list.get(position).getDetail().size()!=0&&list.get(position).getDetail().get(0)!=null
							&&!list.get(position).getDetail().isEmpty()){
						for(int i=0;i<list.get(position).getDetail().size();i++){
							list.get(position).getDetail().get(i).setImgVisibleInfo(false);
						}
					}
					list.get(position).setIsVisibleInfo(false);
				} else {
					
					
					if(list.get(position).getDetail().size()!=0&&list.get(position).getDetail().get(0)!=null
							&&!list.get(position).getDetail().isEmpty()){
						for(int i=0;i<list.get(position).getDetail().size();i++){
							list.get(position).getDetail().get(i).setImgVisibleInfo(true);
						}
					}
					
					list.get(position).setIsVisibleInfo(true);
				}
				notifyDataSetChanged();
			}
		});

		// Decides the action from the label getView put on the button for this row; a label
		// matching no branch does nothing.
		holder.piZhunBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = position;
				// In approver mode 批准 asks for confirmation and sends state "1" with the row's
				// ftype; in other modes it opens the category dialog, which sends state "5".
				if (holder.piZhunBtn.getText().toString().equals("批准")) {
					if (src.equals("user")) {
						delItemDialog = new Dialog_Center(context, "确定批准吗？");
						delItemDialog.dialog();
						delItemDialog.setOnAlertListener(new AlertListener() {
							@Override
							public void ok() {
								// Checked again at confirm time, because the holder may have been
								// rebound to another row while the dialog was open.
								if (holder.piZhunBtn.getText().toString().equals("批准") && src.equals("user")) {
									ftype2 = list.get(currentPos).getFtype();
									dropOrder(list.get(currentPos).getId(), "1");
								}
							}

							@Override
							public void cancel() {
							}
						});
					} else {
						// 选择类型
						select_list.clear();
						for (int i = 0; i < moreArray.length; i++) {
							Entity_Sign sign = new Entity_Sign();
							sign.setName(moreArray[i]);
							select_list.add(sign);
						}
						dialog_list.dialogInit(select_list);
					}

				} else if (holder.piZhunBtn.getText().toString()
						.equals("通过")) {// 通过
					// iskechongdi "0" goes straight to the category dialog; any other value first
					// asks whether to offset debt.
					if (list.get(position).getIskechongdi().equals("0")) {
						// 选择类型
						select_list.clear();
						for (int i = 0; i < moreArray.length; i++) {
							Entity_Sign sign = new Entity_Sign();
							sign.setName(moreArray[i]);
							select_list.add(sign);
						}
						dialog_list.dialogInit(select_list);
					} else {
						// 冲抵 opens Activity_AllTypeChongDi for result with request code 3; 不冲抵
						// falls back to the category dialog.
						Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(context,"是否冲抵欠款？");
						dialog.setOkstr("冲抵");
						dialog.setCancelstr("不冲抵");
						dialog.dialog();
						dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1 (){

							@Override
							public void ok() {
								// The extras carry the record id, position, user and total so the
								// opened screen can set up the offset payment; position is sent as
								// a string.
								Intent intent = new Intent();
								intent.setClass(context, Activity_AllTypeChongDi.class);
								intent.putExtra("type", "2");
								intent.putExtra("expenseid", list.get(position).getId());
								intent.putExtra("pos", position + "");
								intent.putExtra("title", list.get(position).getUsername() + "报销支付");
								intent.putExtra("ywyid", list.get(position).getUserid());
								intent.putExtra("ywyname", list.get(position).getUsername());
								intent.putExtra("content", list.get(position).getAllmoney());
								((Activity) context).startActivityForResult(intent, 3);
								
							}

							@Override
							public void cancel() {
								// 选择类型
								select_list.clear();
								// Declining the offset gives the same category choice as the
								// no-offset path.
								for (int i = 0; i < moreArray.length; i++) {
									Entity_Sign sign = new Entity_Sign();
									sign.setName(moreArray[i]);
									select_list.add(sign);
								}
								dialog_list.dialogInit(select_list);
							
							}});
					}

				} else if (holder.piZhunBtn.getText().toString()
						.equals("审核通过")) {
					delItemDialog = new Dialog_Center(context, "确定通过吗？");
					delItemDialog.dialog();
					delItemDialog.setOnAlertListener(new AlertListener() {
						@Override
						public void ok() {
							// Loans ("-1") and funding requests ("-3") are sent as state "5" and
							// "-2" as state "1", with ftype2 set to the row's ftype in both cases.
							ftype2 = list.get(currentPos).getFtype();
							if (list.get(position).getFtype().equals("-1")
									|| list.get(position).getFtype()
											.equals("-3")) {
								dropOrder(list.get(currentPos).getId(), "5");
							} else {
								dropOrder(list.get(currentPos).getId(), "1");
							}
						}

						@Override
						public void cancel() {
						}
					});

				} else if (holder.piZhunBtn.getText().toString()
						.equals("打印")) {

					// 打印 and 再次打印 both open the voucher screen for this record, without waiting
					// for a result.
					Intent intent = new Intent();
					intent.setClass(context, Activity_BaoXiao_PingZheng.class);
					intent.putExtra("id", list.get(position).getId());
					context.startActivity(intent);

				} else if (holder.piZhunBtn.getText().toString()
						.equals("再次打印")) {

					Intent intent = new Intent();
					intent.setClass(context, Activity_BaoXiao_PingZheng.class);
					intent.putExtra("id", list.get(position).getId());
					context.startActivity(intent);
				}
			}
		});

		holder.ztnBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the reject state "3" as soon as it is tapped; no confirmation dialog is
				// shown on this path.
				currentPos = position;

				delItemDialog = new Dialog_Center(context, "确定驳回吗？");
				ftype2 = list.get(currentPos).getFtype();
				dropOrder(list.get(currentPos).getId(), "3");

			}
		});
		holder.chexiaoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPos = position;
				// Revoke here uses type "1", the same as the 撤销 label on boHuiBtn.
				delItemDialog = new Dialog_Center(context, "确定撤销吗？");
				delItemDialog.dialog();
				delItemDialog.setOnAlertListener(new AlertListener() {
					@Override
					public void ok() {
						chexiaoOrder(list.get(currentPos).getId(), "1");
					}

					@Override
					public void cancel() {
					}
				});
			}
		});

		holder.boHuiBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = position;
				// 驳回 opens the comment dialog with commentType 2, so submitting sends the comment
				// and then state "3"; 作废 sends state "7"; 撤销批准 sends revoke type "0"; 撤销 sends
				// revoke type "1"; 不打印 sends the no-print request.
				if (holder.boHuiBtn.getText().toString().equals("驳回")) {
					commentType = 2;// 驳回
					comment_index = 1;// 发布
					showDialogComment("", "请填写驳回原因");
				} else if (holder.boHuiBtn.getText().toString().equals("作废")) {

					delItemDialog = new Dialog_Center(context, "确定作废吗？");
					delItemDialog.dialog();
					delItemDialog.setOnAlertListener(new AlertListener() {
						@Override
						public void ok() {
							ftype2 = list.get(currentPos).getFtype();
							dropOrder(list.get(currentPos).getId(), "7");
						}

						@Override
						public void cancel() {
						}
					});

				} else if (holder.boHuiBtn.getText().toString().equals("撤销批准")) {

					delItemDialog = new Dialog_Center(context, "确定撤销批准吗？");
					delItemDialog.dialog();
					delItemDialog.setOnAlertListener(new AlertListener() {
						@Override
						public void ok() {
							chexiaoOrder(list.get(currentPos).getId(), "0");
						}

						@Override
						public void cancel() {
						}
					});

				} else if (holder.boHuiBtn.getText().toString().equals("撤销")) {

					delItemDialog = new Dialog_Center(context, "确定撤销吗？");
					delItemDialog.dialog();
					delItemDialog.setOnAlertListener(new AlertListener() {
						@Override
						public void ok() {
							chexiaoOrder(list.get(currentPos).getId(), "1");
						}

						@Override
						public void cancel() {
						}
					});

				} else if (holder.boHuiBtn.getText().toString().equals("不打印")) {

					delItemDialog = new Dialog_Center(context, "确定不打印吗？");
					delItemDialog.dialog();
					delItemDialog.setOnAlertListener(new AlertListener() {
						@Override
						public void ok() {
							budayinOrder(list.get(currentPos).getId());
						}

						@Override
						public void cancel() {
						}
					});

				}
			}
		});
		holder.commentImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A top-level comment: comment_index 1 sends an empty touserid, and commentType 1
				// keeps the submit from also rejecting.
				commentType = 1;// 回复
				comment_index = 1;// 发布

				currentPos = position;
				showDialogComment("", "");
			}
		});
		return contentView;
	}

	/**
	 * Inner class, so it reads the outer src when deciding which images to show.
	 */
	public class Adapter_Product_List extends BaseAdapter {
		private Context context;
		private List<Entity_Product> listProduct;
		private Adapter_Photo_ListViewItem imgAdapter;

		public Adapter_Product_List(Context context, List<Entity_Product> listProduct) {
			this.context = context;
			this.listProduct = listProduct;
		}

		@Override
		public int getCount() {
			return listProduct.size();
		}

		public Object getItem(int position) {
			return listProduct.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each voucher line shows its amount; the image grid appears only when the line's image
		 * flag is set by the details toggle.
		 */
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder holder;
			if (contentView == null) {
				contentView = LayoutInflater.from(context).inflate(R.layout.adapter_expense_pingzheng_list, null);
				holder = new ViewHolder();
				holder.code = (TextView) contentView.findViewById(R.id.code);
				holder.money = (TextView) contentView.findViewById(R.id.money);
				holder.gridView = (GridView) contentView.findViewById(R.id.gridView);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}

			holder.code.setText("凭证金额:" + listProduct.get(position).getMoney() + "元");
			if (listProduct.get(position).isImgVisibleInfo()) {
				holder.gridView.setVisibility(View.VISIBLE);
				// imgs holds comma-separated URLs; an empty value or the bare server prefix is
				// treated as having no images, and then the grid is left as it was.
				if (!Utils.isEmpty(listProduct.get(position).getImgs())
						&& !listProduct.get(position).getImgs().equals("http://203.0.113.10:6013")) {
					final ArrayList<String> listImg = new ArrayList<String>();
					// One URL is shown; of two, the first is always added and the second only when
					// it is not the bare prefix and the mode is not "chuna"; three or more leave
					// the list empty. For example "a,b" gives [a, b] in "kuaiji" and [a] in
					// "chuna".
					if (Utils.strToArray(listProduct.get(position).getImgs(), ",").length == 1) {
						listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[0]);
					} else if (Utils.strToArray(listProduct.get(position).getImgs(), ",").length == 2) {
						listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[0]);
						// 判断没有传图片回来
						if (!Utils.strToArray(listProduct.get(position).getImgs(), ",")[1].equals("http://203.0.113.10:6013")) {
							if (!src.equals("chuna")) {
								listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[1]);
							}

						}
					}

					imgAdapter = new Adapter_Photo_ListViewItem(context, listImg);
					holder.gridView.setAdapter(imgAdapter);
					// A tap opens the viewer at the tapped index, with the full URL list so it can
					// page through them.
					holder.gridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							Intent intent = new Intent(context,Activity_Skim_Image1.class);
							intent.putExtra("image_index", pos);
							intent.putExtra("image_urls", listImg);
							context.startActivity(intent);
						}
					});

				}
			} else {
				holder.gridView.setVisibility(View.GONE);
			}

			return contentView;
		}

		private class ViewHolder {
			private TextView code;
			private TextView money;
			private GridView gridView;
		}

	}

	/**
	 * Draws the reply thread of one record; isVisibleTime comes from the record's details toggle.
	 */
	public class Adapter_Reply_List extends BaseAdapter {
		private Context context;
		private List<Entity_Reply> listReply;
		private Boolean isVisibleTime;

		public Adapter_Reply_List(Context context, List<Entity_Reply> listReply, Boolean isVisibleTime) {
			this.context = context;
			this.listReply = listReply;
			this.isVisibleTime = isVisibleTime;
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

		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder holder;
			if (contentView == null) {
				contentView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) contentView.findViewById(R.id.name);
				holder.midReply = (TextView) contentView.findViewById(R.id.midReply);
				holder.content = (TextView) contentView.findViewById(R.id.content);
				holder.toName = (TextView) contentView.findViewById(R.id.toName);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}

			// A reply with no addressee reads "name: "; an addressed one shows "name", the
			// separator view and "toName: ".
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

			// The reply text is HTML-escaped before it goes inside the font tag, so markup typed
			// in a reply shows as text when Html.fromHtml renders the line.
			String name = "<font color=#3d3d3d>"
					+ TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContent())) + "</font>";
			String time = "<font color=#989898>"
					+ listReply.get(position).getCreatedate() + "</font>";
			// Both branches produce the same content and time line.
			if (isVisibleTime) {
				holder.content.setText(Html.fromHtml(name + "&nbsp;&nbsp;"
						+ time));
			} else {
				holder.content.setText(Html.fromHtml(name + "&nbsp;&nbsp;"
						+ time));
			}
			return contentView;
		}

		private class ViewHolder {
			private TextView name;
			private TextView content;
			private TextView midReply;
			private TextView toName;
		}

	}

	/**
	 * Caches the row's child views on the row view's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		private ImageView headImg;
		private TextView time;
		private TextView name;
		private TextView state;
		private TextView replyCount;
		private TextView money;
		private TextView type;
		private TextView moneytype;
		private TextView moneytype2;

		private TextView peopleDetail3;
		private LinearLayout guanZhuLayout;
		private TextView guanZhuScope;

		private TextView peopleDetail4;

		private TextView ztnBtn;
		private TextView wpizhunname;
		private LinearLayout pizhun2Layout;

		private TextView zhaiYao;
		private TextView allMoney;

		private TextView infoBtn;
		private ListView listViewProduct;
		private ListView listViewReply;
		private LinearLayout linearLayout1;

		private ImageView commentImg;

		private LinearLayout visibleLayout;
		private LinearLayout infoLayout;
		private LinearLayout peopleSortLayout3;
		private LinearLayout peopleSortLayout4;
		private TextView piZhunBtn;
		private TextView quedingBtn;

		private TextView boHuiBtn;
		private TextView chexiaoBtn;
		private ImageView stateImg;
		private TextView infoText1;
		private TextView infoText2;

		private TextView ftime;
		private TextView title_shenpi;
		private TextView text1;
		private TextView text2;
	}

	/**
	 * Opens the bottom comment editor with the given hint and title; the submit handler reads
	 * commentType and currentPos at the moment of submit, not when the dialog opened.
	 */
	private void showDialogComment(String hintStr, String titleStr) {
		bottomEdit = new DialogCommentFragment(context, hintStr, titleStr);
		bottomEdit.showLayoutActivity();
		bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
			@Override
			public void btnPress(String content) {// 评论和驳回内容
				// The comment request goes out first. For a reject, the state "3" request follows
				// right away; its result is matched to the row through currentPos, the comment's
				// through its expenseid.
				commentHttp(content);
				if (commentType == 2) {// 驳回
					ftype2 = list.get(currentPos).getFtype();
					dropOrder(list.get(currentPos).getId(), "3");// 驳回
				}
			}
		});
	}

	// 评论
	private void commentHttp(String content) {
		// touserid is empty for a new comment and is the tapped reply's author for a reply, which
		// relies on replyPos still naming that reply.
		params = new RequestParams();
		params.addQueryStringParameter("expenseid", list.get(currentPos).getId());
		params.addQueryStringParameter("userid", UserData.UserId(context));
		if (comment_index == 1) {
			params.addQueryStringParameter("touserid", "");
		} else if (comment_index == 2) {
			params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
		}
		params.addQueryStringParameter("content", content);
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Save_expense_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Turns the saved reply into an Entity_Reply and adds it to the first row whose id matches
	 * expenseid, not to currentPos, so it lands on the right record even if another row was
	 * touched since.
	 */
	private void commentBackInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// A failed save, empty data or a missing key (JSONException) leaves the list unchanged
			// and is reported to the user with a toast.
			if (json.getString("state").equals("false")) {
				DialogFactory.showToastLong(context, json.getString("msg"));
				return;
			}
			if (Utils.isEmpty(json.getString("data"))) {
				DialogFactory.showToastLong(context, "评论失败");
				return;
			}

			// The data field holds a JSON object in string form, so it is parsed a second time.
			json = new JSONObject(json.getString("data"));
			entityReply = new Entity_Reply();
			entityReply.setId(json.getString("id"));
			entityReply.setOrderid(json.getString("expenseid"));
			entityReply.setUserid(json.getString("userid"));
			entityReply.setTouserid(json.getString("touserid"));
			entityReply.setContent(json.getString("content"));
			entityReply.setCreatedate(json.getString("createdate"));
			entityReply.setUsername(json.getString("username"));
			entityReply.setTousername(json.getString("tousername"));

			for (int i = 0; i < list.size(); i++) {
				if (json.getString("expenseid").equals(list.get(i).getId())) {
					list.get(i).getReplylist().add(entityReply);
					break;
				}
			}
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToastLong(context, "评论失败");
		}
	}

	// 删除评论
	private void deleteReply(String id) {
		// Shows the deleting dialog before the request; handlerMessage closes it when the reply
		// comes in.
		dialog = DialogFactory.loadDialogBlack(context,
				context.getString(R.string.isdeleteing));
		params = new RequestParams();
		params.addQueryStringParameter("id", id);
		xhu.xutilsHttp_3("account=YOUR_ACCOUNT_ID&act=Delete_expense_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success removes reply replyPos from row currentPos, both as set by the last reply tap; on
	 * failure the server message is shown and nothing changes.
	 */
	private void deleteBackInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToastLong(context, json.getString("msg"));
				return;
			}

			list.get(currentPos).getReplylist().remove(replyPos);
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	// 撤销
	private void chexiaoOrder(String id, String type) {
		// type "1" revokes a review (撤销) and "0" revokes an approval (撤销批准); the row leaves the
		// list once the server accepts.
		dialog = DialogFactory.loadDialogBlack(context,
				context.getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("expenseid", id);
		params.addQueryStringParameter("type", type);
		xhu.xutilsHttp_6("account=YOUR_ACCOUNT_ID&act=Expense_chexiaoshenhe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 不打印
	private void budayinOrder(String id) {
		// Uses the same request helper as chexiaoOrder.
		dialog = DialogFactory.loadDialogBlack(context,
				context.getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("expenseid", id);
		xhu.xutilsHttp_6("account=YOUR_ACCOUNT_ID&act=save_expense_noprint&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success the row at currentPos leaves this list; in "kuaiji" mode the host is told first.
	 * A JSON error only prints and leaves the list alone.
	 */
	private void chexiaoBackInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToastLong(context, json.getString("msg"));
				return;
			}
			if (src.equals("kuaiji")) {
				poitChangLinist.changPoit();
			}
			list.remove(currentPos);
			notifyDataSetChanged();

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	// 审核订单
	private void dropOrder(String id, String shenHeType) {
		// Stores the requested state so dropBackInfo can apply it, shows the saving dialog, and
		// sends comid, expenseid, userid, ftype2 and state; ftype2 must already be set by the
		// caller.
		this.shenHeType = shenHeType;
		dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("expenseid", id);
		params.addQueryStringParameter("userid", UserData.UserId(context));
		params.addQueryStringParameter("ftype2", ftype2);
		params.addQueryStringParameter("state", shenHeType);
		xhu.xutilsHttp_4("account=YOUR_ACCOUNT_ID&act=Expense_shenhe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Applies an accepted state change to row currentPos.
	 */
	private void dropBackInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToastLong(context, json.getString("msg"));
				return;
			}
			// In the "kuaiji" and "user" modes any accepted state removes the row and tells the
			// host.
			if (src.equals("kuaiji")) {
				list.remove(currentPos);
				poitChangLinist.changPoit();
			} else if (src.equals("user")) {
				list.remove(currentPos);
				poitChangLinist.changPoit();
			} else {

				// Elsewhere "1" becomes 待支付, "2" 已支付, "3" 驳回, and "7" removes the row; "5" or any
				// other value leaves the row as it was, with only a refresh.
				if (shenHeType.equals("1")) {
					list.get(currentPos).setFstate("待支付");
				} else if (shenHeType.equals("2")) {
					list.get(currentPos).setFstate("已支付");
				} else if (shenHeType.equals("3")) {
					list.get(currentPos).setFstate("驳回");
				} else if (shenHeType.equals("7")) {
					list.remove(currentPos);
					poitChangLinist.changPoit();
				}

			}

			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * The loading dialog is dismissed before the switch, so it closes even for codes that are not
	 * handled; replies are dispatched by msg.what, and unknown codes are ignored.
	 */
	@Override
	public void handlerMessage(Message msg) {
		DialogFactory.dialogDismiss(context, dialog);
		switch (msg.what) {
		case 202:// 评论
			commentBackInfo(msg.obj.toString());
			break;
		case 203:// 删除评论
			deleteBackInfo(msg.obj.toString());
			break;
		case 204:// 审核
			dropBackInfo(msg.obj.toString());
			break;
		case 206:// 撤销
			chexiaoBackInfo(msg.obj.toString());
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the width times 0.45, truncated to an int.
	 */
	private int ImgWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		int screenWidth = dm.widthPixels;
		return (int) (screenWidth * 0.45);// 图片宽度
	}

}
