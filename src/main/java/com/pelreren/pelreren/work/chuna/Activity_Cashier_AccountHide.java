/*
 * Lists the company's hidden accounts and lets the user open, choose, edit, delete or un-hide
 * them. initDate first builds rows from locally cached card records and falls back to a server
 * query with ishide set to 1. Search, swipe refresh and returning from the add screen repeat that
 * query. Network replies come back through handlerMessage, which routes them by message code to
 * the parsers for the list, the default-account update and the delete or un-hide result. Row taps
 * store the tapped index in clickpos, and later requests and result handlers read the row at that
 * index; what a tap does depends on the from extra read at start-up.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CardInfo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐藏账户
 */
public class Activity_Cashier_AccountHide extends BaseActivity implements View.OnClickListener, AdapterView
		.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private XutilsHttpUtil xhu = null;
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_Cashier_Account adapter;
	/**
	 * Rows backing the list. Each adapter is built on this same object, so removing or editing an
	 * entry and then calling notifyDataSetChanged updates the screen without building a new
	 * adapter.
	 */
	private List<Entity_BankCard> list = new ArrayList<>();
	private RequestParams params;
	private LinearLayout addLayout;
	private TextView nodata;
	private TextView titleName;
	/**
	 * Set from the intent in getIntentData. onItemClick branches on it with the values own,
	 * select, select_logistics and payment, and httpBackInfo uses it to decide whether to drop the
	 * first row.
	 */
	private String from = "";
	private EditText searchEdit;
	private LinearLayout searchLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	//记录点哪一行
	private int clickpos;
	private ImageView imgSearch;//搜索按钮
	private ImageView editDel;//删除搜索
	private TextView search;//搜索按钮
	private ImageView imgAdd;//添加按钮
	//数据库
	private GeenDao_CardInfoUtils geenDao_cardInfoUtils = null;
	/**
	 * Normalised to an empty string when the intent has no value, and sent as the id parameter by
	 * setDefaultAccount.
	 */
	private String logisticsid = "";//账户联动使用
	/**
	 * Reused as the loop temporary while initDate converts cached records.
	 */
	private Entity_BankCard entity_bankCard = null;
	//界面销毁后收不到消息
	private Boolean ispay = true;
	/**
	 * Created at the start of initDate, before xhu, because the HTTP helper is given this holder
	 * and its replies reach handlerMessage through it.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The inflated root is kept in view; findViewById below looks up the search widgets
		// through it directly.
		view = inflater.inflate(R.layout.activity_cashier_account, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		addLayout = (LinearLayout) findViewById(R.id.addLayout);
		titleName = (TextView) findViewById(R.id.titleName);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		search = (TextView) view.findViewById(R.id.search);
		// On this screen the add row is hidden and the search icon is shown, and the title text is
		// fixed.
		addLayout.setVisibility(View.GONE);
		imgSearch.setVisibility(View.VISIBLE);
		titleName.setText("隐藏账户");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		// The list's own refresh and load-more are turned off; pull-to-refresh is handled by the
		// SwipeRefreshLayout set up in swipeRefreshInit.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		addLayout.setOnClickListener(this);
		editDel.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	/**
	 * Reads the mode and the linked id from the launching intent. A missing logisticsid becomes an
	 * empty string, and from is kept exactly as passed.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		logisticsid = intent.getStringExtra("logisticsid");
		if (logisticsid == null) {
			logisticsid = "";
		}
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getIntentData();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		swipeRefreshInit();

		geenDao_cardInfoUtils = new GeenDao_CardInfoUtils(this);

		// Tries the local card cache first. Only when it returns null or an empty list does the
		// else branch show a loading dialog and query the server.
		ArrayList<GeenDao_CardInfo> cardInfos = geenDao_cardInfoUtils.find_AllList("1");

		if (cardInfos != null && cardInfos.size() != 0) {
			list.clear();
			String sumMoney = "0";
			for (int i = 0; i < cardInfos.size(); i++) {
				// Copies each cached record into the same entity type the server returns. Bank
				// name and image are blank, so these rows show no bank logo or name.
				entity_bankCard = new Entity_BankCard();
				GeenDao_CardInfo entity = cardInfos.get(i);
				entity_bankCard.setCardid(entity.getId());
				entity_bankCard.setRealname(entity.getRealname());
				entity_bankCard.setAccountname(entity.getAccountname());
				entity_bankCard.setBankid(entity.getBankid());
				entity_bankCard.setBankname("");
				entity_bankCard.setBankimg("");
				entity_bankCard.setCardnum(entity.getCardnum());
				entity_bankCard.setLeavemoney(entity.getMoney());
				entity_bankCard.setType(entity.getType());
				sumMoney = Utils.add(sumMoney, entity.getMoney());
				list.add(entity_bankCard);
			}
			// The adapter receives the same list object as the field, which delAccount,
			// httpdeldata and onActivityResult rely on.
			adapter = new Adapter_Cashier_Account(this, list);
			listView.setAdapter(adapter);
			//无数据时显示暂无数据
			if (list.size() > 0) {
				nodata.setVisibility(View.GONE);
			} else {
				nodata.setVisibility(View.VISIBLE);
			}
		} else {
			dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
			getCashierAccount();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == addLayout) {
			Intent intent = new Intent();
			intent.setClass(this, Activity_Cheques_Account_Add.class);
			intent.putExtra("id", "");
			intent.putExtra("from", "add");
			startActivityForResult(intent, 0);
		} else if (v == imgAdd) {
			//添加按钮无操作
		} else if (v == imgSearch) {
			// The icon toggles the search bar. Closing it clears the keyword, hides the keyboard
			// and reloads the full hidden list; opening it shows the box and focuses it.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
				getCashierAccount();
			} else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == search) {
			// Sends the current text in the search box as the kw filter.
			dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
			getCashierAccount();
		}
	}

	/**
	 * 下拉刷新的控制
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		// 设置下拉出现小圆圈是否是缩放出现，出现的位置，最大的下拉位置
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The spinner scales in and stops 100 pixels down.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull refresh shows no loading dialog; handlerMessage stops the spinner when
				// any reply arrives.
				getCashierAccount();
			}
		});
		//监听SwipeRefreshLayout不能下拉了才让Listview可以下拉
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/**
	 * 获取账户列表
	 */
	private void getCashierAccount() {
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		// An empty search box or a closed search bar sends an empty keyword.
		params.addQueryStringParameter("kw", searchEdit.getText().toString());
		//必传参0只显示未隐藏的，1只显示隐藏的
		params.addQueryStringParameter("ishide", "1");
		// The reply is read in handlerMessage, where a 200 message is parsed by httpBackInfo.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOut&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 返回数据后的绑定
	 */
	private void httpBackInfo(String vlue) {
		try {
			JSONObject json = new JSONObject(vlue);
			// A state of "false" shows the server's msg as a toast and leaves the current rows
			// untouched.
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_BankCard>>() {
			}.getType();
			// Replaces the list object entirely. A new adapter is built below, so the field and
			// the adapter keep sharing one object.
			list = new Gson().fromJson(json.getString("data"), type);
			// The first row is removed in payment mode and in any mode containing "select", which
			// includes select_logistics. For example, with three returned rows only rows two and
			// three are shown.
			if (from.contains("select") || from.equals("payment")) {
				list.remove(0);
			}
			adapter = new Adapter_Cashier_Account(this, list);
			listView.setAdapter(adapter);
			//无数据时显示暂无数据
			if (list.size() > 0) {
				nodata.setVisibility(View.GONE);
			} else {
				nodata.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			// A parse error is only printed, and the list stays as it was.
			System.out.println(e.toString());
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The tapped position is shifted down by one before indexing the list, so position 1 maps
		// to list index 0.
		clickpos = position - 1;
		// The account named "现金" always opens its flow screen, whatever the mode, and skips the
		// mode handling below.
		if (list.get(clickpos).getAccountname().equals("现金")) {
			Intent intent = new Intent();
			intent.setClass(this, Activity_Cashier_XianJinFlow.class);
			startActivity(intent);
			return;
		}
		// Declared final so the payment confirmation listener can return it. It carries the same
		// four extras as httpSetdata.
		final Intent intent = new Intent();
		intent.putExtra("cardid", list.get(clickpos).getCardid());
		intent.putExtra("cardname", list.get(clickpos).getAccountname());
		intent.putExtra("cardnum", list.get(clickpos).getCardnum());
		intent.putExtra("bankname", list.get(clickpos).getBankname());
		if (from.equals("own")) {
			intent.setClass(this, Activity_Cashier_XianJinYinHangZhang_Info.class);
			startActivity(intent);
		} else if (from.equals("select_logistics")) {//设置
			Dialog_Center center = new Dialog_Center(this, "确定将此账户设置为默认收款账户吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					setDefaultAccount();
				}

				@Override
				public void cancel() {
				}
			});
		} else if (from.equals("select")) {//选择账户
			// Returns the chosen card to the caller with result code 0 and closes the screen.
			setResult(0, intent);
			finish();
		} else if (from.equals("payment")) {
			Dialog_Center center = new Dialog_Center(this, "确定从本账户完成支付吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					setResult(0, intent);
					finish();
				}

				@Override
				public void cancel() {
				}
			});
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// ispay turns false in onDestroy, so replies that arrive after that are ignored.
		if (ispay) {
			// Every reply code closes the loading dialog and stops the refresh spinner.
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200://返回成功
					String vlue = msg.obj.toString();
					httpBackInfo(vlue);
					break;
				case 404://返回失败
					// On failure the "no data" text appears only when nothing has been loaded yet;
					// rows already shown stay visible.
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				case 203://设置成功
					vlue = msg.obj.toString();
					httpSetdata(vlue);
					break;
				// A 202 reply removes the clicked row through httpdeldata. This suits both
				// deleting an account and un-hiding it, because an un-hidden account no longer
				// belongs in this list.
				case 202:
					vlue = msg.obj.toString();
					httpdeldata(vlue);
					break;
			}
		}
	}

	/**
	 * 长按弹出操作菜单
	 */
	public void dialogClickLong() {
		// Opens the long-press menu dialog in the centre of the screen.
		FindPassword dialog = new FindPassword(this);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		double d = dm.widthPixels;
		// The dialog is 75% of the screen width; on a 1080-pixel-wide display that is 810 pixels.
		// The width is applied after show() and written back with setAttributes.
		params.width = (int) (d * 0.75);
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Long-press menu with four text options. text1 is hidden, and text2, text3 and text4 are
	 * relabelled for edit, delete and show. Each option acts on the row at clickpos.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener {
		private TextView text1, text2, text3, text4;

		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_warehouse_click_long);
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			text3 = (TextView) findViewById(R.id.text3);
			text4 = (TextView) findViewById(R.id.text4);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);
			text4.setOnClickListener(this);
			text4.setVisibility(View.VISIBLE);
			text1.setVisibility(View.GONE);
			text2.setText("编辑");
			text3.setText("删除");
			text4.setText("显示");

		}


		@Override
		public void onClick(View v) {
			if (v == text1) {//盘点现金账户盘点
				Intent intent = new Intent();
				intent.setClass(Activity_Cashier_AccountHide.this, Activity_Cashier_PanDian.class);
				// Sends the row's name, balance, card id and number. The returned balance is
				// applied in onActivityResult under request code 1.
				intent.putExtra("name", list.get(clickpos).getAccountname());
				intent.putExtra("leavemoney", list.get(clickpos).getLeavemoney());
				intent.putExtra("cardid", list.get(clickpos).getCardid());
				intent.putExtra("cardnum", list.get(clickpos).getCardnum());
				startActivityForResult(intent, 1);
			} else if (v == text2) {//编辑
				Intent intent = new Intent();
				intent.setClass(Activity_Cashier_AccountHide.this, Activity_Cheques_Account_Add.class);
				intent.putExtra("id", list.get(clickpos).getCardid());
				//判断是编辑时是否可修改账户，如果有流水不能修改名称
				intent.putExtra("isedit", list.get(clickpos).getIshaveinout());
				intent.putExtra("from", "edit");
				startActivityForResult(intent, 3);
			} else if (v == text3) {//删除账户
				// Deletion waits for a second confirmation; delAccount runs only when the user
				// presses ok.
				Dialog_Center center = new Dialog_Center(Activity_Cashier_AccountHide.this, "确定要删除吗？");
				center.dialog();
				center.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						delAccount();
					}

					@Override
					public void cancel() {

					}
				});
			} else if (v == text4) {//显示账户
				// Un-hiding also waits for confirmation before hideHttp runs.
				Dialog_Center center = new Dialog_Center(Activity_Cashier_AccountHide.this, "确定显示吗？");
				center.dialog();
				center.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						hideHttp();
					}

					@Override
					public void cancel() {

					}
				});
			}
			// The menu closes after any tap; a confirmation dialog opened above continues on its
			// own.
			dismiss();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Uses the same one-position shift as onItemClick.
		clickpos = position - 1;
		// Long press is consumed without a menu for the "现金" account and in own mode.
		if (list.get(clickpos).getAccountname().equals("现金")) {
			return true;
		}
		if (!from.equals("own")) {
			dialogClickLong();
		}


		return true;
	}

	/**
	 * 删除账户
	 */
	private void delAccount() {
		// Uses the row index stored at long-press time, so clickpos must not change before the
		// user confirms.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
		params = new RequestParams();
		params.addQueryStringParameter("id", list.get(clickpos).getCardid());
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_BankCard&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	//显示

	private void hideHttp() {
		// Sends ishide as 0 for the chosen card through xutilsHttp_2, the same call delAccount
		// uses.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("cardid", list.get(clickpos).getCardid());
		params.addQueryStringParameter("ishide", "0");
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Hide_BankCard&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpdeldata(String vlue) {
		try {
			JSONObject json = new JSONObject(vlue);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			}
			// Removes the row at clickpos. Because the adapter shares this list,
			// notifyDataSetChanged is enough to redraw it; emptying the list shows the "no data"
			// text.
			list.remove(clickpos);
			adapter.notifyDataSetChanged();
			//无数据时显示暂无数据
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * 设置默认收款账户
	 */
	private void setDefaultAccount() {
		params = new RequestParams();
		// Links the chosen card to logisticsid, which is an empty string if the intent had none.
		// No loading dialog is shown for this request.
		params.addQueryStringParameter("id", logisticsid);
		params.addQueryStringParameter("bankcardid", list.get(clickpos).getCardid());
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Update_LogisticsBankCardID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpSetdata(String vlue) {
		try {
			JSONObject json = new JSONObject(vlue);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			}
			// On success, returns the same extras as select mode with result code 0 and closes the
			// screen.
			Intent intent = new Intent();
			intent.putExtra("cardid", list.get(clickpos).getCardid());
			intent.putExtra("cardname", list.get(clickpos).getAccountname());
			intent.putExtra("cardnum", list.get(clickpos).getCardnum());
			intent.putExtra("bankname", list.get(clickpos).getBankname());
			setResult(0, intent);
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
			// A parse failure also shows a save-failed toast.
			DialogFactory.showToast(this, "保存失败");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns no intent changes nothing, including the add screen under
		// request code 0.
		if (data == null) {
			return;
		}
		switch (requestCode) {
			case 0://添加账户
				// After an account is added, the whole hidden list is fetched again.
				getCashierAccount();
				break;
			case 1://盘点
				// Updates only the stored balance of the row at clickpos.
				list.get(clickpos).setLeavemoney(data.getStringExtra("leavemoney"));//余额
				adapter.notifyDataSetChanged();
				break;
			case 3://修改信息
				// Applies the edited account name, holder name and card number to the row in
				// place.
				list.get(clickpos).setAccountname(data.getStringExtra("accountname"));
				list.get(clickpos).setRealname(data.getStringExtra("realname"));
				list.get(clickpos).setCardnum(data.getStringExtra("cardnum"));
				adapter.notifyDataSetChanged();

				break;
		}
	}

	/**
	 * Binds Entity_BankCard rows to list items. It keeps the list object passed in rather than a
	 * copy, so changes the activity makes to that list show up after notifyDataSetChanged.
	 */
	class Adapter_Cashier_Account extends BaseAdapter {
		private List<Entity_BankCard> list;
		private Context context;
		//声明这个获取网络图片的类
		private BitmapUtils bitmapUtils;

		public Adapter_Cashier_Account(Context context, List<Entity_BankCard> list) {
			super();
			this.context = context;
			this.list = list;
			bitmapUtils = new BitmapUtils(context);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when none is recycled; its widgets are cached in a
			// ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cashier_account, null);
				holder = new ViewHolder();
				holder.card_name = (TextView) convertView.findViewById(R.id.card_name);
				holder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
				holder.card_num = (TextView) convertView.findViewById(R.id.card_num);
				holder.income_money = (TextView) convertView.findViewById(R.id.income_money);
				holder.out_money = (TextView) convertView.findViewById(R.id.out_money);
				holder.all_money = (TextView) convertView.findViewById(R.id.all_money);
				holder.img_bank = (ImageView) convertView.findViewById(R.id.img_bank);
				holder.hznname = (TextView) convertView.findViewById(R.id.hznname);
				holder.base_layout = (LinearLayout) convertView.findViewById(R.id.base_layout);
				holder.yueLayout = (LinearLayout) convertView.findViewById(R.id.yueLayout);
				holder.income_month = (LinearLayout) convertView.findViewById(R.id.income_month);
				holder.outgo_month = (LinearLayout) convertView.findViewById(R.id.outgo_month);
				holder.liushui = (TextView) convertView.findViewById(R.id.liushui);
				holder.bankYuE = (TextView) convertView.findViewById(R.id.bankYuE);
				holder.liushuizi = (TextView) convertView.findViewById(R.id.liushuizi);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Loads the bank logo from getBankimg; rows built from the local cache have an empty
			// image value.
			bitmapUtils.display(holder.img_bank, list.get(position).getBankimg());
			holder.card_name.setText(list.get(position).getAccountname());
			// Amounts are formatted with displayWithComma and a 元 suffix, and only when the value
			// is not empty.
			if (!Utils.isEmpty(list.get(position).getInmoney())) {
				holder.income_money.setText(Utils.displayWithComma(list.get(position).getInmoney()) + "元");
			}
			if (!Utils.isEmpty(list.get(position).getOutmoney())) {
				holder.out_money.setText(Utils.displayWithComma(list.get(position).getOutmoney()) + "元");
			}
			if (!Utils.isEmpty(list.get(position).getLeavemoney())) {
				holder.all_money.setText(Utils.displayWithComma(list.get(position).getLeavemoney()) + "元");
			}
			// An empty balance or the value "暂无" is shown as the raw text; any other balance is
			// formatted like the amounts above.
			if (!Utils.isEmpty(list.get(position).getBalance()) && !list.get(position).getBalance().equals("暂无")) {
				holder.bankYuE.setText(Utils.displayWithComma(list.get(position).getBalance()) + "元");
			} else {
				holder.bankYuE.setText(list.get(position).getBalance());
			}
			// The monthly income and outgo sections and liushuizi are hidden on every row.
			holder.liushuizi.setVisibility(View.GONE);
			holder.outgo_month.setVisibility(View.GONE);
			holder.income_month.setVisibility(View.GONE);

			// Accounts of type "2" hide the bank details and balance sections. Every other type
			// shows bank name, card number, holder name and flow date.
			if (list.get(position).getType().equals("2")) {
				holder.base_layout.setVisibility(View.GONE);
				holder.yueLayout.setVisibility(View.GONE);
			} else {
				holder.yueLayout.setVisibility(View.VISIBLE);
				holder.base_layout.setVisibility(View.VISIBLE);
				holder.bank_name.setText(list.get(position).getBankname());
				holder.card_num.setText(list.get(position).getCardnum());
				holder.hznname.setText(list.get(position).getRealname());
				holder.liushui.setText(list.get(position).getFlowdate());
			}

			return convertView;
		}

		/**
		 * Caches one row's widgets so a recycled view skips findViewById.
		 */
		class ViewHolder {
			TextView card_name;
			TextView bank_name;
			TextView card_num;
			TextView income_money;
			TextView out_money;
			TextView all_money;
			TextView hznname;
			ImageView img_bank;
			LinearLayout base_layout;
			LinearLayout yueLayout;
			LinearLayout outgo_month;
			LinearLayout income_month;
			TextView liushui;
			TextView bankYuE;
			TextView liushuizi;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages, stops later replies from being handled, and ends the HTTP
		// helper's work.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
