/*
 * Loads, for the supplier id in the launching intent's gysid extra, the records that act
 * Find_GysCheck returns, and shows them as rows that also carry reply threads. On startup,
 * initDate creates the message handler, reads the extra and sends the request. The reply reaches
 * handlerMessage, which closes the loading dialog and passes a what-200 body to operateData, which
 * builds the inner Adapter_Notice_List. The adapter draws each Entity_Notice according to its
 * sptype and type codes, opens statement screens from its buttons, and posts replies through its
 * own handler, whose results come back as what codes 202 and 203. The ispay flag, cleared in
 * onDestroy, makes both handlers ignore messages that arrive after the screen is destroyed.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_RuKu;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_BaoXiao_XianFuYunFei;
import com.pelreren.pelreren.work.chuna.Activity_JieKuan_DuiZhangDan;
import com.pelreren.pelreren.work.chuna.Activity_Kuaiji_CaiGou;
import com.pelreren.pelreren.work.chuna.Activity_Kuaiji_JinKu;
import com.pelreren.pelreren.work.chuna.Activity_TiCheng_DuiZhangDan;
import com.pelreren.pelreren.work.chuna.Activity_UserZiTi_Dzd;
import com.pelreren.pelreren.work.chuna.Activity_YueJieYunFei_MingXi;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Bill_Private;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own header views and as the receiver of the network results
 * that XutilsHttpUtil delivers through handlerHolder.
 */
public class Activity_Gongying_TiaoZhang_List extends BaseActivity implements View.OnClickListener
				,HandlerUtils.OnReceiveMessageListener  {
	
	private ImageView back;
	private ListView listView;
	private Adapter_StoreKeeper_RuKu adapterTui;
	private Adapter_Notice_List adapter;
	private TextView nodata;
	private TextView save,titleName;
	private LinearLayout lateLayout;
	/**
	 * Rebuilt from scratch on each getSaleSlip call, so query values from an earlier request never
	 * carry over.
	 */
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	/**
	 * Replaced outright on each successful load; the adapter made in operateData holds this same
	 * list object, so both see the same rows.
	 */
	private ArrayList<Entity_Notice> list = new ArrayList<Entity_Notice>();
	/**
	 * Stays null when the activity is started without extras; it is still sent as the gysid query
	 * value.
	 */
	private String gysid;
	/**
	 * Routes network results back to handlerMessage; it must exist before any XutilsHttpUtil is
	 * built with it.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The shared layout is reused, so its views that this screen does not use are hidden in
		// findViewById.
		view = inflater.inflate(R.layout.activity_sale_slip, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		listView = (ListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		lateLayout = (LinearLayout) view.findViewById(R.id.lateLayout);
		// This screen uses neither the late-items block nor the save button, so both are hidden;
		// with save hidden, its click listener never fires.
		lateLayout.setVisibility(View.GONE);
		save.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}
	
	private void getIntentData(){
		// The title is fixed; the intent extras only supply the supplier id.
		titleName.setText("调账待审核");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing key leaves gysid null rather than throwing.
			gysid = bundle.getString("gysid");
		}
		
	}
	
	@Override
	protected void initDate() {
		// The handler is created first because getSaleSlip passes it to XutilsHttpUtil, and the
		// extra is read before the request because the request sends gysid.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getIntentData();
		getSaleSlip();
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view this screen handles here; any other click is ignored.
		if (v == back) {
			finish();
		}
	}
	
	/**
	 * 获取调账待审核记录
	 */
	private void getSaleSlip() {
		// This loading dialog stays up until handlerMessage dismisses it on the first result
		// message.
		dialog = DialogFactory.loadDialogBlack(Activity_Gongying_TiaoZhang_List.this,
				this.getResources().getString(R.string.isloading));
		// A new XutilsHttpUtil is made per request; onDestroy calls httpFinish on the most recent
		// one.
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		// The query sends fixed paging and filter values (maxid 1, fcount 15, sptype 7, state 0)
		// together with the company, the user and the supplier id.
		params.addQueryStringParameter("maxid", "1");
		params.addQueryStringParameter("fcount", "15");
		params.addQueryStringParameter("sptype", "7");
		params.addQueryStringParameter("state", "0");
		params.addQueryStringParameter("gysid", gysid);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_GysCheck&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?",  params);
	}
	
	/**
	 * 解析数据
	 * @param result
	 */
	private void operateData(String result){
		try {
			JSONObject jb = new JSONObject(result);
			// The server signals failure with the string "false" in state and gives the reason in
			// msg, which is shown as a toast; the list is then left as it was.
			if (jb.getString("state").equals("false")) {
				DialogFactory.showToast(this, jb.getString("msg"));
				return;
			}
			// TypeToken captures List<Entity_Notice> through an anonymous subclass, because
			// generic type arguments are erased at run time and Gson needs the element type to
			// build the entities.
			Type type = new TypeToken<List<Entity_Notice>>() {
			}.getType();
			list = new Gson().fromJson(jb.getString("data"), type);
			// An empty array shows the noData label, but an empty adapter is still installed so
			// that any old rows disappear.
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			// A fresh adapter is built on each load rather than refreshing the old one, so the
			// per-row state held in it (currentPos, replyPos and so on) starts over.
			adapter = new Adapter_Notice_List(this,list);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			// A malformed body is only printed; the screen keeps whatever it showed before.
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Cleared in onDestroy; both this activity's handler and the adapter's handler check it, so
	 * late results do not touch views or dialogs of a destroyed screen.
	 */
	private boolean ispay = true;
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// The loading dialog is dismissed for every message, whatever its what code, so a
			// failed request does not leave the spinner showing.
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:// 联网完成后执行的操作
				// what 200 carries the response body in msg.obj; it is parsed as JSON text through
				// toString().
				operateData(msg.obj.toString());
				break;
			// what 404 means the request did not complete; only a toast is shown and the list
			// stays unchanged.
			case 404:
				DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Removing all queued callbacks and messages (null matches every token) stops pending
			// results from being delivered after destruction.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			// Asks the last HTTP helper to finish its work, so a request still running does not
			// call back into this screen.
			xhu.httpFinish();
		}
	}
	
	/**
	 * Renders one row per Entity_Notice and also acts as the handler target for the reply and
	 * delete requests sent from those rows, so it keeps its own request helper, handler and dialog
	 * apart from the activity's.
	 */
	class Adapter_Notice_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{

		/**
		 * The same list object the activity parsed; replies added or rows removed here change it
		 * directly.
		 */
		private List<Entity_Notice> list;
		private Context context;
		private BitmapUtils bitmap;
		private DialogCommentFragment bottomEdit;
		/**
		 * currentPos is the row index and replyPos the reply index within that row; the click
		 * handlers set them, and commentHttp, commentBackInfo and the delete calls later read
		 * them.
		 */
		private int currentPos, replyPos;
		private ClipboardManager myClipboard;
		private Adapter_Reply_List adapterReply;
		private Entity_Notice.Entity_Reply entityReply;
		/**
		 * 0 means a reply to the row itself and 1 means a reply to one of its existing replies;
		 * commentHttp uses it to choose touserid and parentid.
		 */
		private int comment_index;
		private RequestParams params;
		private XutilsHttpUtil xhu = null;
		private HandlerUtils.HandlerHolder handlerHolder = null;
		private Dialog dialog;
		private Dialog_Center delItemDialog;
		/**
		 * Each click handler sets this to an empty string; when it equals "1", commentHttp sends
		 * an empty context, and commentBackInfo appends a local reply only while it is empty.
		 */
		private String commentState;

		public Adapter_Notice_List(Context context,List<Entity_Notice> list) {
			this.list = list;
			this.context = context;
			// The adapter's handler is separate from the activity's, so 202 and 203 results reach
			// this class's handlerMessage and not operateData.
			handlerHolder = new HandlerUtils.HandlerHolder(this);
			myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Head images that are loading or fail to load show img_head instead of leaving the
			// ImageView empty.
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
			bitmap.configDefaultLoadingImage(R.drawable.img_head);
		}

		@Override
		public int getCount() { // 总记录数
			return list.size();
		}

		@Override
		public Object getItem(int position) { // 指定索引对应的数据项
			return list.get(position);
		}

		@Override
		public long getItemId(int position) { // 指定索引对应的ID
			// The row position doubles as its id; no stable id from the data is used.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder h;
			// Rows are inflated once and reused; the ViewHolder kept in the tag avoids repeated
			// findViewById calls when a recycled view comes back.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_notice_list, null);
				h = new ViewHolder();
				h.head = (ImageView) convertView.findViewById(R.id.head);
				h.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
				h.guanzhuImg = (ImageView) convertView.findViewById(R.id.guanzhuImg);
				h.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
				h.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
				h.name = (TextView) convertView.findViewById(R.id.name);
				h.type = (TextView) convertView.findViewById(R.id.type);
				h.readHave = (TextView) convertView.findViewById(R.id.readHave);
				h.reply = (TextView) convertView.findViewById(R.id.reply);
				h.content = (TextView) convertView.findViewById(R.id.content);
				h.contentTemp = (TextView) convertView.findViewById(R.id.contentTemp);
				h.contentLong = (TextView) convertView.findViewById(R.id.contentLong);
				h.report = (TextView) convertView.findViewById(R.id.report);
				h.time = (TextView) convertView.findViewById(R.id.time);

				h.replyListView = (ListViewForScrollView) convertView.findViewById(R.id.replyListView);
				h.sendDetail = (TextView) convertView.findViewById(R.id.sendDetail);
				h.readHaveScope = (TextView) convertView.findViewById(R.id.readHaveScope);
				h.readNoScope = (TextView) convertView.findViewById(R.id.readNoScope);
				h.NoReceive = (TextView) convertView.findViewById(R.id.NoReceive);
				h.peopleLayout = (LinearLayout) convertView.findViewById(R.id.peopleLayout);
				h.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
				h.leaveOk = (TextView) convertView.findViewById(R.id.leaveOk);
				h.leavePass = (TextView) convertView.findViewById(R.id.leavePass);
				h.state = (TextView) convertView.findViewById(R.id.state);

				h.gridView = (GridView) convertView.findViewById(R.id.gridView);
				h.guanZhuLayout = (LinearLayout) convertView.findViewById(R.id.guanZhuLayout);
				h.guanZhuScope = (TextView) convertView.findViewById(R.id.guanZhuScope);
				h.peopleSortLayout1 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout1);
				h.peopleSortLayout2 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout2);
				h.peopleSortLayout3 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout3);
				h.peopleSortLayout4 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout4);
				h.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
				h.peopleTitle1 = (TextView) convertView.findViewById(R.id.peopleTitle1);
				h.peopleTitle2 = (TextView) convertView.findViewById(R.id.peopleTitle2);
				h.peopleTitle3 = (TextView) convertView.findViewById(R.id.peopleTitle3);
				h.peopleTitle4 = (TextView) convertView.findViewById(R.id.peopleTitle4);
				h.peopleDetail1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
				h.peopleDetail2 = (TextView) convertView.findViewById(R.id.peopleDetail2);
				h.peopleDetail3 = (TextView) convertView.findViewById(R.id.peopleDetail3);
				h.peopleDetail4 = (TextView) convertView.findViewById(R.id.peopleDetail4);

				h.yidulayout = (LinearLayout) convertView.findViewById(R.id.yidulayout);
				h.weidulayout = (LinearLayout) convertView.findViewById(R.id.weidulayout);
				h.zdBtn = (TextView) convertView.findViewById(R.id.zdBtn);
				h.khzdBtn = (TextView) convertView.findViewById(R.id.khzdBtn);

				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}

			bitmap.display(h.head, list.get(position).getHeadimg());
			h.name.setText(list.get(position).getUsername());
			h.time.setText(list.get(position).getCreatetime());
			// Every optional view is reset to its default here because recycled rows keep the
			// visibility and text of the row they last showed; the sptype branches below switch
			// back on only what their row needs.
			h.guanZhuLayout.setVisibility(View.GONE);
			h.guanzhuImg.setVisibility(View.GONE);
			
			h.peopleSortLayout1.setVisibility(View.GONE);
			h.peopleSortLayout2.setVisibility(View.GONE);
			h.peopleSortLayout3.setVisibility(View.GONE);
			h.peopleSortLayout4.setVisibility(View.GONE);
			h.yidulayout.setVisibility(View.GONE);
			h.weidulayout.setVisibility(View.GONE);
			h.leaveOk.setVisibility(View.GONE);
			h.leavePass.setVisibility(View.GONE);
			h.gridView.setVisibility(View.GONE);
			h.replyListView.setVisibility(View.GONE);
			
			h.content.setVisibility(View.GONE);
			h.contentTemp.setVisibility(View.GONE);
			h.contentLong.setVisibility(View.GONE);
			h.report.setVisibility(View.GONE);
			h.state.setTextColor(context.getResources().getColor(R.color.grey_text));
			h.deleteImg.setVisibility(View.GONE);
			h.visibleLayout.setVisibility(View.VISIBLE);
			h.stateImg.setVisibility(View.GONE);
			h.contentTemp.setVisibility(View.GONE);

			// getGone true means collapsed: the button reads "详情" and the people block is hidden;
			// false shows the block and the button reads "隐藏".
			if (list.get(position).getGone()) {
				h.sendDetail.setText("详情");
				h.peopleLayout.setVisibility(View.GONE);
			} else {
				h.sendDetail.setText("隐藏");
				h.peopleLayout.setVisibility(View.VISIBLE);
			}

			h.sendDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toggle reads the button's current label to decide, flips the entity's
					// gone flag, and re-renders all rows, so the row redraws from the flag and not
					// from the view.
					currentPos = position;
					if (h.sendDetail.getText().toString().equals("详情")) {
						list.get(position).setGone(false);
					} else {
						list.get(position).setGone(true);
					}
					notifyDataSetChanged();
				}
			});
			
			h.commentImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A top-level reply: comment_index 0 makes commentHttp address the row's own
					// user with parentid "0".
					comment_index = 0;
					currentPos = position;
					commentState = "";
					showDialogComment("", "");
				}
			});
			
			// The inner reply list is shown and given a new adapter only when replies exist;
			// otherwise it stays hidden from the reset above.
			if (list.get(position).getReplylist().size() > 0) {
				h.replyListView.setVisibility(View.VISIBLE);
				// Making the inner list unfocusable lets taps on the row reach the outer list's
				// views instead of being taken by the nested list.
				h.replyListView.setFocusable(false);
				adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getGone());
				h.replyListView.setAdapter(adapterReply);
			}
			
			// Tapping a reply stores the row and reply indexes first, because both the delete
			// confirmation and a later commentHttp call read them from fields rather than from
			// parameters.
			h.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
					comment_index = 1;
					currentPos = position;
					replyPos = i;
					// A reply whose username matches the logged-in username stored under user_info
					// gets a delete confirmation; any other reply opens the input box with the
					// hint "回复 " plus that user's name.
					if (list.get(position).getReplylist().get(i).getUsername().equals(
							Utils.Get_Data_From(context, "user_info", "username"))) {
						delItemDialog = new Dialog_Center(context, "确定删除吗？");
						delItemDialog.dialog();
						delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void cancel() {

							}

							@Override
							public void ok() {
							}
						});
					} else {
						commentState = "";
						showDialogComment("", "回复 " + list.get(position).getReplylist().get(i).getUsername());
					}
				}
			});
			
			// A long press on the row text asks for confirmation and then puts that text on the
			// clipboard as plain text labelled "text".
			h.content.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Dialog_Center center = new Dialog_Center(context,
							"确定复制文本到粘贴板吗？");
					center.dialog();
					center.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							ClipData myClip = ClipData.newPlainText("text",h.content.getText().toString());
							myClipboard.setPrimaryClip(myClip);
							DialogFactory.showToast(context,"复制成功");
						}

						@Override
						public void cancel() {
						}
					});
					// Returning true consumes the long press, so no ordinary click fires after it.
					return true;
				}
			});
			
			// sptype "6" rows are labelled 支付; their type codes 100 to 108 each choose a content
			// prefix here and a target screen in the zdBtn handler below.
			if (list.get(position).getSptype().equals("6")) {
				h.type.setText("支付");
				h.layout5.setVisibility(View.VISIBLE);
				h.state.setText("待批准");
				h.content.setVisibility(View.VISIBLE);
				h.khzdBtn.setVisibility(View.GONE);
				h.contentTemp.setText(list.get(position).getCreatetime());
				h.zdBtn.setText("查看对账单");
				// The content line is the payee name plus a prefix chosen by type, then the amount
				// with 元; an unknown type keeps the text the recycled view held before.
				if (list.get(position).getType().equals("100")) {
					h.content.setText(list.get(position).getMoneytoname()+ "采购应付款支付:" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("101")) {
					h.content.setText(list.get(position).getMoneytoname()+ "自提支付:" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("102")) {
					h.content.setText(list.get(position).getMoneytoname()+ "代收支付:" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("103")) {
					h.content.setText("小金库" + list.get(position).getMoneytoname()+ "支付:" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("104")) {
					h.content.setText("客户" + list.get(position).getMoneytoname()+ "支付:" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("105")) {
					// Type 105 is the only payment type that shows a second button, so both button
					// labels change and khzdBtn is made visible.
					h.zdBtn.setText("业务员对账单");
					h.khzdBtn.setText("客户对账单");
					h.khzdBtn.setVisibility(View.VISIBLE);
					h.content.setText(list.get(position).getMoneytoname()+ "返利差价支付:" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("106")) {
					h.content.setText(list.get(position).getMoneytoname()+ "现付运费应付款支付:" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("107")) {
					h.content.setText(list.get(position).getMoneytoname()+ "月结应付款支付:" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("108")) {
					h.content.setText("员工" + list.get(position).getMoneytoname()+ "借款应付款支付:" + list.get(position).getMoney() + "元");
				}

				// In this branch all three people rows stay visible; an empty name list is shown
				// as "0人" by nullToZero instead of hiding the row.
				h.peopleSortLayout1.setVisibility(View.VISIBLE);
				h.peopleSortLayout2.setVisibility(View.VISIBLE);
				h.peopleSortLayout3.setVisibility(View.VISIBLE);

				h.peopleTitle1.setText("待批准: ");
				h.peopleTitle2.setText("报备: ");
				h.peopleTitle3.setText("已批准: ");
				h.peopleDetail1.setText(nullToZero(list.get(position).getHandleusername()));
				h.peopleDetail2.setText(nullToZero(list.get(position).getCheckusername()));
				h.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));
				
				h.zdBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Each type sends the payee id and name under the extra keys its target
						// screen reads (userid/name, id/name, customid/customname or
						// logisticsid/logisticsname), with an extra src or ftype value for some
						// screens.
						if (list.get(position).getType().equals("100")) {
							intent.setClass(context, Activity_Kuaiji_CaiGou.class);
							intent.putExtra("userid", list.get(position).getMoneytoid());
							intent.putExtra("name", list.get(position).getMoneytoname());
							intent.putExtra("src", "1");
						} else if (list.get(position).getType().equals("101")) {//自提支付
							intent.setClass(context, Activity_UserZiTi_Dzd.class);
							intent.putExtra("userid",list.get(position).getMoneytoid());
							intent.putExtra("name",list.get(position).getMoneytoname());
						} else if (list.get(position).getType().equals("102")) {// 代收支付
							intent.setClass(context, Activity_Table_Wuliu_DuiZhangDan.class);
							intent.putExtra("id", list.get(position).getMoneytoid());
							intent.putExtra("name", list.get(position).getMoneytoname());
							intent.putExtra("ftype","1");
						} else if (list.get(position).getType().equals("103")) {// 小金库
							intent.setClass(context, Activity_Kuaiji_JinKu.class);
							intent.putExtra("userid",list.get(position).getMoneytoid());
							intent.putExtra("name",list.get(position).getMoneytoname());
							intent.putExtra("src","chuna");
						} else if (list.get(position).getType().equals("104")) {//客户
							intent.setClass(context, Activity_User_Payment.class);
							intent.putExtra("customid",list.get(position).getMoneytoid());
							intent.putExtra("customname",list.get(position).getMoneytoname());
							intent.putExtra("src", "3");
						} else if (list.get(position).getType().equals("105")){// 业务员对账单
							intent.setClass(context, Activity_TiCheng_DuiZhangDan.class);
							intent.putExtra("userid",list.get(position).getMoneytoid());
							intent.putExtra("name",list.get(position).getMoneytoname());
						} else if (list.get(position).getType().equals("106")) {// 报销现付运费 
							intent.setClass(context, Activity_BaoXiao_XianFuYunFei.class);
							intent.putExtra("userid",list.get(position).getMoneytoid());
							intent.putExtra("name",list.get(position).getMoneytoname());
						} else if (list.get(position).getType().equals("107")) {// 月结应付款支付
							intent.setClass(context, Activity_YueJieYunFei_MingXi.class);
							intent.putExtra("logisticsid",list.get(position).getMoneytoid());
							intent.putExtra("logisticsname",list.get(position).getMoneytoname());
						} else if (list.get(position).getType().equals("108")) {// 员工借款
							intent.setClass(context, Activity_JieKuan_DuiZhangDan.class);
							intent.putExtra("userid", list.get(position).getMoneytoid());
							intent.putExtra("name", list.get(position).getMoneytoname());
						}
						context.startActivity(intent);
					}
				});
				
				// This button is only visible for types 105 and 5; it opens the salesman bill for
				// the current year-month with fixed type and src values.
				h.khzdBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, Activity_SalesMan_Bill_Private.class);
						intent.putExtra("month", Utils.getCurrentTime_YM());
						intent.putExtra("id", list.get(position).getMoneytoid());
						intent.putExtra("name", list.get(position).getMoneytoname());
						intent.putExtra("type", "duizhangdan");
						intent.putExtra("src", "5");
						startActivity(intent);
					}
				});

			} else if (list.get(position).getSptype().equals("7")) {
				// sptype "7" rows are labelled 调账, with type codes 0 to 8 and 10 choosing the
				// content prefix; these are the records this screen requests.
				h.type.setText("调账");
				h.state.setText("待批准");
				h.content.setVisibility(View.VISIBLE);
				h.layout5.setVisibility(View.VISIBLE);
				h.khzdBtn.setVisibility(View.GONE);
				h.zdBtn.setText("查看对账单");
				h.contentTemp.setText(list.get(position).getCreatetime());
				if (list.get(position).getType().equals("0")) {
					h.content.setText(list.get(position).getMoneytoname()
							+ "采购应付款调账:"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("1")) {
					h.content.setText(list.get(position).getMoneytoname()
							+ "自提应收款调账:"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("2")) {
					h.content.setText(list.get(position).getMoneytoname()
							+ "代收应收款调账:"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("3")) {
					h.content.setText("小金库" + list.get(position).getMoneytoname()
							+ "调账:"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("4")) {// 客户
					h.content.setText("客户"+ list.get(position).getMoneytoname()+ "欠款应收款调账:"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("5")) {
					
					// Type 5 is the only adjustment type that shows the second button, mirroring
					// type 105 in the payment branch.
					h.zdBtn.setText("业务员对账单");
					h.khzdBtn.setText("客户对账单");
					h.khzdBtn.setVisibility(View.VISIBLE);
					
					h.content.setText(list.get(position).getMoneytoname()
							+ "返利差价调账:"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("6")) {
					h.content.setText(list.get(position).getMoneytoname()
							+ "现付运费应付款调账:"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("7")) {
					h.content.setText(list.get(position).getMoneytoname()
							+ "月结应付款调账:"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("8")) {
					h.content.setText("员工" + list.get(position).getMoneytoname()
							+ "借款应付款调账:"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("10")) {
					h.content.setText(list.get(position).getMoneytoname()
							   		+ "调账:"
									+ list.get(position).getMoney() + "元");
				}
				// Type codes map to the same screens as the payment branch (0 to 100, 1 to 101 and
				// so on), except that type 0 sends src "2" where 100 sends "1".
				h.zdBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						if (list.get(position).getType().equals("0")) {
							intent.setClass(context, Activity_Kuaiji_CaiGou.class);
							intent.putExtra("userid", list.get(position).getMoneytoid());
							intent.putExtra("name", list.get(position).getMoneytoname());
							intent.putExtra("src", "2");
						} else if (list.get(position).getType().equals("1")) {//自提应收款调账
							intent.setClass(context, Activity_UserZiTi_Dzd.class);
							intent.putExtra("userid",list.get(position).getMoneytoid());
							intent.putExtra("name",list.get(position).getMoneytoname());
						} else if (list.get(position).getType().equals("2")) {// 代收应收款调账
							intent.setClass(context, Activity_Table_Wuliu_DuiZhangDan.class);
							intent.putExtra("id", list.get(position).getMoneytoid());
							intent.putExtra("name", list.get(position).getMoneytoname());
							intent.putExtra("ftype","1");
						} else if (list.get(position).getType().equals("3")) {// 小金库
							intent.setClass(context, Activity_Kuaiji_JinKu.class);
							intent.putExtra("userid",list.get(position).getMoneytoid());
							intent.putExtra("name",list.get(position).getMoneytoname());
							intent.putExtra("src","chuna");
						} else if (list.get(position).getType().equals("4")) {//客户
							intent.setClass(context, Activity_User_Payment.class);
							intent.putExtra("customid",list.get(position).getMoneytoid());
							intent.putExtra("customname",list.get(position).getMoneytoname());
							intent.putExtra("src", "3");
						} else if (list.get(position).getType().equals("5")) {// 业务员对账单
							intent.setClass(context, Activity_TiCheng_DuiZhangDan.class);
							intent.putExtra("userid",list.get(position).getMoneytoid());
							intent.putExtra("name",list.get(position).getMoneytoname());
						} else if (list.get(position).getType().equals("6")) {// 现付运费应付款调账
							intent.setClass(context, Activity_BaoXiao_XianFuYunFei.class);
							intent.putExtra("userid",list.get(position).getMoneytoid());
							intent.putExtra("name",list.get(position).getMoneytoname());
						} else if (list.get(position).getType().equals("7")) {// 月结
							intent.setClass(context, Activity_YueJieYunFei_MingXi.class);
							intent.putExtra("logisticsid",list.get(position).getMoneytoid());
							intent.putExtra("logisticsname",list.get(position).getMoneytoname());
						} else if (list.get(position).getType().equals("8")) {// 员工借款应付款调账
							intent.setClass(context, Activity_JieKuan_DuiZhangDan.class);
							intent.putExtra("userid", list.get(position).getMoneytoid());
							intent.putExtra("name", list.get(position).getMoneytoname());
						}
						// Type 10 and any unlisted type leave the intent without a component, so
						// this check skips the launch instead of starting an empty intent.
						if (intent.getComponent() != null) {
							context.startActivity(intent);
						}
					}
				});
				// All three people rows are switched on first and then each one is hidden when its
				// name list is empty, so an empty list hides its row rather than showing "0人".
				h.peopleSortLayout1.setVisibility(View.VISIBLE);
				h.peopleSortLayout2.setVisibility(View.VISIBLE);
				h.peopleSortLayout3.setVisibility(View.VISIBLE);
				
				if (Utils.isEmpty(list.get(position).getHandleusername())) {
					h.peopleSortLayout1.setVisibility(View.GONE);
				} 
				
				if (Utils.isEmpty(list.get(position).getCheckusername())) {
					h.peopleSortLayout2.setVisibility(View.GONE);
				} 
				
				if (Utils.isEmpty(list.get(position).getLeavepassname())) {
					h.peopleSortLayout3.setVisibility(View.GONE);
				}
				
				// The same three slots get different titles than in the payment branch; the names
				// come from the same three entity fields.
				h.peopleTitle1.setText("审核: ");
				h.peopleTitle2.setText("报备: ");
				h.peopleTitle3.setText("批准: ");
				h.peopleDetail1.setText(nullToZero(list.get(position).getHandleusername()));
				h.peopleDetail2.setText(nullToZero(list.get(position).getCheckusername()));
				h.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));
			
				h.khzdBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, Activity_SalesMan_Bill_Private.class);
						intent.putExtra("month", Utils.getCurrentTime_YM());
						intent.putExtra("id", list.get(position).getMoneytoid());
						intent.putExtra("name", list.get(position).getMoneytoname());
						intent.putExtra("type", "duizhangdan");
						intent.putExtra("src", "5");
						startActivity(intent);
					}
				});
				
			}
			
			return convertView;
		}
		
		/**
		 * 弹出输入框
		 * @param content
		 * @param hint
		 */
		private void showDialogComment(String content, String hint) {
			// A new input fragment is made on each call, with the given starting text and hint;
			// pressing its button passes the typed text to commentHttp.
			bottomEdit = new DialogCommentFragment(context, content, hint);
			bottomEdit.showLayoutFragActivity();
			bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
				@Override
				public void btnPress(String content) {
					commentHttp(content);
				}
			});
		}
		
		// ===============================删除回复
		/***
		 * 删除回复
		 */
		private void deleteHttp(int pos, String comentType) {
			// Shows a deleting dialog, sends the delete for the reply at replyPos in row pos, then
			// removes that reply from the local list at once rather than waiting for the server's
			// answer.
			dialog = DialogFactory.loadDialogBlack(context,	context.getString(R.string.isdeleteing));
			xhu = new XutilsHttpUtil(context,handlerHolder);
			params = new RequestParams();
			// The reply index comes from the replyPos field and not from a parameter, so the reply
			// click handler must have set it first.
			params.addQueryStringParameter("id", list.get(pos).getReplylist().get(replyPos).getId());
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Delete_Reply&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			list.get(pos).getReplylist().remove(replyPos);
			notifyDataSetChanged();
		}

		// ===============================评论或者回复
		private void commentHttp(String content) {
			// Builds the reply request from the row at currentPos; the click handler that opened
			// the input box must have set currentPos, comment_index and commentState.
			xhu = new XutilsHttpUtil(context,handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("sid", list.get(currentPos).getId());
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));

			// A reply to a reply targets that reply's author and uses its id as the parent; a
			// top-level reply targets the row's author with parent "0".
			if (comment_index == 1) {
				params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
				params.addQueryStringParameter("parentid", list.get(currentPos).getReplylist().get(replyPos).getId());
			} else {
				params.addQueryStringParameter("touserid", list.get(currentPos).getUserid());
				params.addQueryStringParameter("parentid", "0");
			}
			params.addQueryStringParameter("state", commentState);
			params.addQueryStringParameter("type", list.get(currentPos).getType());
			// With commentState "1" the typed text is dropped and an empty context is sent; with
			// any other value the typed text is sent.
			if (commentState.equals("1")) {
				params.addQueryStringParameter("context", "");
			} else {
				params.addQueryStringParameter("context", content);
			}
			// This request uses xutilsHttp_2, and its result is handled through what code 202 in
			// handlerMessage.
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Reply_zftz&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * Comment
		 * 
		 * @param json
		 */
		private void commentBackInfo(String json) {
			try {
				JSONObject jb = new JSONObject(json);
				if (jb.getString("state").equals("false")) {
					// Failure messages that contain "请假申请已过期" are shown in a dialog that stays
					// until closed; any other failure message is only shown as a toast.
					if (jb.getString("msg").contains("请假申请已过期")) {
						DialogFactory.showDialog(context, jb.getString("msg"));
					} else {
						DialogFactory.showToast(context, jb.getString("msg"));
					}
					return;
				}

				// A success with an empty data field changes nothing, and no refresh follows.
				if (Utils.isEmpty(jb.getString("data"))) {
					return;
				}

				// Only a plain reply (empty commentState) turns the returned data into an
				// Entity_Reply appended to row currentPos; the new reply gets no id, so it cannot
				// be matched for deletion until the list is loaded again.
				if (Utils.isEmpty(commentState)) {
					JSONObject jo = new JSONObject(jb.getString("data"));
					entityReply = new Entity_Notice.Entity_Reply();
					entityReply.setUid(jo.getString("userid"));
					entityReply.setTouid(jo.getString("touserid"));
					entityReply.setUsername(jo.getString("username"));
					entityReply.setTousername(jo.getString("tousername"));
					entityReply.setContext(jo.getString("context"));
					entityReply.setCreatetime(jo.getString("createtime"));
					list.get(currentPos).getReplylist().add(entityReply);
				}
				// The refresh also runs when commentState is non-empty and nothing was appended,
				// so every row redraws from the current list.
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		// ===============================点赞
		/***
		 *点赞
		 */
		private void praiseHttp(int pos, String comentType) {
			// Sends the row's id, the current user, the handle value and the row author's id; its
			// result arrives through the same handler as the other requests.
			xhu = new XutilsHttpUtil(context,handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("id", list.get(pos).getId());
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("handle", comentType);
			params.addQueryStringParameter("touserid", list.get(pos).getUserid());
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Care_Content&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		
		
		// ===============================删除
		/***
		 * 删除内容
		 * @param id
		 * @param type
		 */
		private void deleteHttp(String id, String type) {
			// Deletes a whole row by id and type through xutilsHttp_3; the result is handled
			// through what code 203, and deleteBackInfo then removes the row at currentPos.
			dialog = DialogFactory.loadDialogBlack(context,	context.getString(R.string.isdeleteing));
			xhu = new XutilsHttpUtil(context,handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("type", type);
			xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_Content&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		private void deleteBackInfo(String json) {
			try {
				JSONObject jb = new JSONObject(json);
				if (jb.getString("state").equals("false")) {
					DialogFactory.showToastLong(context, jb.getString("msg"));
					return;
				}

				// The row is removed by currentPos at the moment the result arrives, so currentPos
				// must still point at the deleted row by then.
				list.remove(currentPos);
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * An empty name list becomes "0人"; otherwise a space is added after each comma, so "A,B"
		 * becomes "A, B".
		 */
		private String nullToZero(String str) {
			if (Utils.isEmpty(str)) {
				return "0人";
			}
			return str.replace(",", ", ");
		}

		/**
		 * Same comma spacing as nullToZero, but an empty input yields an empty string instead of
		 * "0人".
		 */
		private String nullToZero1(String str) {
			if (Utils.isEmpty(str)) {
				return "";
			}
			return str.replace(",", ", ");
		}

		private String signTime(String time) {
			if (Utils.isEmpty(time)) {
				return "无";
			}
			// Returns element 1 of splitting the time on a space; an empty time returns "无".
			return Utils.strToArray(time, " ")[1];
		}
		
		@Override
		public void handlerMessage(Message msg) {
			// Checks the activity's ispay flag, so once the activity is destroyed the adapter also
			// ignores its results.
			if (ispay) {
				// The adapter's own dialog is dismissed for every message, whether or not a
				// request of this adapter showed it.
				DialogFactory.dialogDismiss(context, dialog);
				switch (msg.what) {
					case 202:// 回复
						commentBackInfo(msg.obj.toString());
						break;
					case 203:// 删除
						deleteBackInfo(msg.obj.toString());
						break;
				}
			}
		}


		/**
		 * 回复人列表adapter
		 * 
		 */
		public class Adapter_Reply_List extends BaseAdapter {

			private Context context;
			private List<Entity_Notice.Entity_Reply> listReply;
			private Boolean isGoneTime;

			/**
			 * Draws one row's replies; the isGoneTime flag comes from the row's gone state when
			 * the adapter is built.
			 */
			public Adapter_Reply_List(Context context, List<Entity_Notice.Entity_Reply> listReply, Boolean isGoneTime) {
				this.context = context;
				this.listReply = listReply;
				this.isGoneTime = isGoneTime;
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

				ViewHolder h;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
					h = new ViewHolder();
					h.name = (TextView) convertView.findViewById(R.id.name);
					h.midReply = (TextView) convertView.findViewById(R.id.midReply);
					h.content = (TextView) convertView.findViewById(R.id.content);
					h.toName = (TextView) convertView.findViewById(R.id.toName);
					convertView.setTag(h);
				} else {
					h = (ViewHolder) convertView.getTag();
				}

				// A reply with no target user shows "name: "; one with a target shows the name,
				// the reply marker and "target: ", moving the colon to after the target.
				if (Utils.isEmpty(listReply.get(position).getTousername())) {
					h.midReply.setVisibility(View.GONE);
					h.toName.setVisibility(View.GONE);
					h.name.setText(listReply.get(position).getUsername() + ": ");
				} else {
					h.midReply.setVisibility(View.VISIBLE);
					h.toName.setVisibility(View.VISIBLE);
					h.name.setText(listReply.get(position).getUsername());
					h.toName.setText(listReply.get(position).getTousername() + ": ");
				}
				// The reply text is HTML-escaped before it goes into the font tag, so markup typed
				// by users is shown as text; String.valueOf turns a null text into "null".
				String tempStr1 = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContext())) + "</font>";
				String tempStr2 = "<font color=#989898>" + listReply.get(position).getCreatetime() + "</font>";
				// Both branches build the same text: the escaped content, two non-breaking spaces,
				// then the grey creation time.
				if (isGoneTime) {
					h.content.setText(Html.fromHtml(tempStr1 + "&nbsp;&nbsp;" + tempStr2));
				} else {
					h.content.setText(Html.fromHtml(tempStr1 + "&nbsp;&nbsp;" + tempStr2));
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
		
		
		/**
		 * Holds every view of one row, looked up once when the row is inflated and reused through
		 * the row view's tag.
		 */
		private class ViewHolder {
			private ImageView head;
			private ImageView stateImg;
			private ImageView guanzhuImg;
			private ImageView commentImg;
			private ImageView deleteImg;

			private TextView report, state, time, sendDetail, name, type, readHaveScope, readNoScope, readHave, reply, NoReceive, content, contentTemp, contentLong, guanZhuScope;
			private LinearLayout layout5;
			private TextView leaveOk, leavePass;
			private LinearLayout peopleSortLayout1, peopleSortLayout2, peopleSortLayout3, peopleSortLayout4;
			private LinearLayout peopleLayout,visibleLayout, yidulayout, weidulayout;
			private TextView peopleTitle1, peopleTitle2, peopleTitle3, peopleTitle4;
			private TextView peopleDetail1, peopleDetail2, peopleDetail3, peopleDetail4;
			private ListViewForScrollView replyListView;
			private GridView gridView;
			private LinearLayout guanZhuLayout;
			private TextView zdBtn;// 对账单
			private TextView khzdBtn;// 客户对账单
		}
	}
	
}
