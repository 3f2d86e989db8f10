/*
 * Shows a paged, searchable list of cash ledger entries for one company, fetched from a remote
 * sign API, with pull-to-refresh and load-more. Every request goes through getBankCardInfo or
 * dropBankCardInfo with a fresh XutilsHttpUtil bound to handlerHolder. Replies return as messages
 * to handlerMessage, which dispatches on msg.what to httpBackInfo or dropBackInfo. The fragment's
 * list is the same object the inner adapter renders, so the parsers change it in place and then
 * refresh or rebuild the adapter. currentPage, nextPage and clickpos carry state from a request to
 * its reply, and ispay stops message handling once onDestroy has run.
 */
package com.pelreren.pelreren.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_RecOrPay_Info;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_ZhaoDaiPiao;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金流水列表
 */
public class Fragment_Cashier_XianJinFlow extends Fragment implements View
		.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		HandlerUtils.OnReceiveMessageListener {
	private PullRefreshAndLoadMoreListView listView;
	private XutilsHttpUtil xhu = null;
	private TextView nodata, search;
	private View parentView;
	private Dialog dialog;
	private RequestParams params;
	/**
	 * Shared by reference with Adapter_BankCard_Info, so it is only cleared and appended to, never
	 * reassigned; a new list object would leave the adapter showing stale rows.
	 */
	private List<Entity_BankCard> list = new ArrayList<Entity_BankCard>();
	/**
	 * Holds only the rows parsed from the latest reply; it is replaced on every successful page,
	 * and its size decides whether more pages can be loaded.
	 */
	private List<Entity_BankCard> listtemp = new ArrayList<Entity_BankCard>();
	private Adapter_BankCard_Info adapter;
	/**
	 * Page of the most recent list request; httpBackInfo reads it to choose between replacing the
	 * rows (page 1) and appending to them.
	 */
	private int currentPage = 1;
	/**
	 * sort starts at "0" and is sent with every list request; changeSort switches it to "1" and
	 * nothing here switches it back.
	 */
	private String cardid = "0", sort = "0";
	/**
	 * nextPage is the page onLoadMore will request, derived from the row count after each reply;
	 * clickpos is the list index of the last long-pressed row, which dropBackInfo marks as voided.
	 */
	private int nextPage, clickpos;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private EditText searchEdit;
	private ImageView editDel;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Cleared in onDestroy so replies that arrive after the fragment is gone are ignored instead
	 * of touching released views.
	 */
	private boolean ispay = true;// 页面销毁后不再处理消息
	/**
	 * Read from the fragment arguments in onCreate and sent as the "id" and "month" query values.
	 */
	private String bankcardinout, month;
	private LinearLayout searchLayout;
	/**
	 * Only the value "own" enables the customer-receivable icon in the rows and the jump to the
	 * payment screen on tap.
	 */
	private String src;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read before super.onCreate; a missing key falls back to "", while with no
		// bundle at all these fields stay null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			month = bundle.getString("month") != null ? bundle.getString
					("month") : "";
			bankcardinout = bundle.getString("bankcardinout") != null ? bundle
					.getString("bankcardinout") : "";
			src = bundle.getString("src") != null ? bundle
					.getString("src") : "";
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// initData runs here because it looks up views inside parentView, which exists only after
		// inflation.
		parentView = inflater.inflate(R.layout.fragment_cash_run, container, false);
		initData();
		return parentView;
	}

	/**
	 * Shows a loading dialog, switches the sort flag and reloads from page 1, so the previous rows
	 * are replaced rather than extended.
	 */
	public void changeSort() {
		dialog = DialogFactory.loadDialogBlack(getActivity(), getResources()
				.getString(R.string.isloading));
		sort = "1";
		getBankCardInfo(1);
	}

	private void findViewById() {
		listView = (PullRefreshAndLoadMoreListView) parentView.findViewById(R
				.id.listView);
		nodata = (TextView) parentView.findViewById(R.id.noData);
		search = (TextView) parentView.findViewById(R.id.search);
		searchLayout = (LinearLayout) parentView.findViewById(R.id
				.searchLayout);
		editDel = (ImageView) parentView.findViewById(R.id.searchDel);
		searchEdit = (EditText) parentView.findViewById(R.id.searchEdit);
	}

	private void setListener() {
		// The list's own pull-to-refresh is turned off; refreshing is handled by the
		// SwipeRefreshLayout set up in swipeRefreshInit.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		editDel.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	/*
	切换搜索栏的显示，关闭时清空关键字并重新加载
	 */
	public void searchlinist() {
		// Closing the bar clears the keyword before reloading page 1, so the reload returns the
		// unfiltered list; opening it only shows and focuses the field and sends no request.
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.setVisibility(View.GONE);
			Utils.hideInput(getActivity(), getView());
			searchEdit.setText("");
			dialog = DialogFactory.loadDialogBlack(getActivity(), getString
					(R.string.isloading));
			getBankCardInfo(1);
		} else {
			Utils.toggleInput(getActivity());
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Order matters: views must be bound before listeners and the swipe layout use them.
		// handlerHolder must exist before getBankCardInfo hands it to the HTTP helper and reads
		// the search field.
		findViewById();
		setListener();
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		swipeRefreshInit();
		getBankCardInfo(1);
	}

	@Override
	public void onClick(View view) {
		// The clear icon only empties the field; the list keeps its filtered rows until the search
		// button or closing the bar triggers a reload.
		if (view == editDel) {
			searchEdit.setText("");
		} else if (view == search) {
			// Reloads page 1 with whatever keyword is in the field, showing a blocking dialog
			// until handlerMessage dismisses it.
			dialog = DialogFactory.loadDialogBlack(getActivity(), getString
					(R.string.isloading));
			getBankCardInfo(1);
		}
	}

	/**
	 * 初始化swipeRefreshLayout
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) parentView
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout
				.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getBankCardInfo(1);
			}
		});
		// The spinner is switched on in a posted runnable so it runs after the layout is attached;
		// it stands for the first load started in initData, and handlerMessage switches it off.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		listView.setOnScrollListener(new Utils
				.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/**
	 * 获取现金流水信息
	 */
	private void getBankCardInfo(int page) {
		// Stored before the request so the reply handler knows which page the data belongs to; if
		// two requests overlap, the later one's page is the one used for both replies.
		currentPage = page;
		// A new helper and parameter set are made per request, so xhu always refers to the last
		// request started, which is the one onDestroy finishes.
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId
				(getActivity()));
		params.addQueryStringParameter("cardid", "0");
		// type, cardid and state are fixed for this screen; only id, month, kw, sort and pageindex
		// vary between calls.
		params.addQueryStringParameter("type", "现金");
		params.addQueryStringParameter("id", bankcardinout);
		params.addQueryStringParameter("state", "1");
		params.addQueryStringParameter("month", month);
		// The keyword is trimmed, so a field holding only spaces searches the same as an empty
		// one.
		params.addQueryStringParameter("kw", searchEdit.getText().toString()
				.trim());
		params.addQueryStringParameter("sort", sort);
		params.addQueryStringParameter("pageindex", currentPage + "");
		// The success reply to this call reaches handlerMessage as code 200 and is parsed by
		// httpBackInfo.
		xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=Find_OneBankCardInOut&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * http返回数据处理
	 */
	private void httpBackInfo(String send) {
		try {
			// A reply whose state is "false" shows the server's msg and leaves the rows and
			// load-more state untouched.
			JSONObject obj = new JSONObject(send);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), obj.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_BankCard>>() {
			}.getType();
			// Page 1 replaces all rows; any later page appends to the rows already shown.
			if (currentPage == 1) {
				list.clear();
				listtemp.clear();
			}
			listtemp = new Gson().fromJson(obj.getString("data"), type);
			list.addAll(listtemp);
			// When the merged list is empty, the no-data label shows and the load-more flag keeps
			// its previous value. Otherwise a page shorter than 15 rows, such as 9, is taken as
			// the last one and disables load-more, while exactly 15 leaves it on.
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				if (listtemp.size() < 15) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			// On page 1 a new adapter is built over the same list object; for later pages the
			// existing adapter is only told that its data grew.
			if (currentPage == 1) {
				adapter = new Adapter_BankCard_Info(getActivity(), list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			// The next page is derived from the total row count at 15 rows per page: 30 rows give
			// ceil(2.0)+1 = 3, and 31 rows give ceil(2.07)+1 = 4.
			nextPage = (int) Math.ceil((double) list.size() / 15.0D) + 1;
		} catch (JSONException e) {
			// Malformed JSON is only printed; handlerMessage has already cleared the dialog and
			// spinner, so the screen keeps its old rows.
			System.out.println(e.toString());
		}

	}

	/**
	 * handler消息管理
	 */
	@Override
	public void handlerMessage(Message msg) {
		// The dialog and spinner are cleared for every message before dispatch, so any reply,
		// including a failure, ends the loading state.
		if (ispay) {
			DialogFactory.dialogDismiss(getActivity(), dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				// The no-data label appears only when nothing has been loaded yet, so an existing
				// list stays visible behind the network toast.
				case 404:
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(getActivity(), getResources()
							.getString(R.string.internet_less));
					break;
				// Code 202 carries the reply to a void request and is handled by dropBackInfo.
				case 202:
					dropBackInfo(msg.obj.toString());
					break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long
			id) {
		// Position is reduced by one before indexing list, so list position 1 maps to row 0 and
		// the first position is never read as a row. Collection-on-delivery rows open the receipt
		// detail screen with the order ids.
		if (list.get(position - 1).getReceipttype2().equals("代收货款")) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), Activity_Cashier_RecOrPay_Info
					.class);
			intent.putExtra("id", list.get(position - 1).getOrderids());
			intent.putExtra("src", "jilu_xianjinzhang");
			startActivity(intent);
		} else if (list.get(position - 1).getReceipttype2().equals("客户应收款")) {
			// 仅 src 为 own 时跳转到回款界面
			if (!Utils.isEmpty(src) && src.equals("own")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Activity_User_Payment.class);
				intent.putExtra("customid", list.get(position - 1)
						.getCustomids());
				intent.putExtra("customname", list.get(position - 1)
						.getDirection());
				intent.putExtra("src", "7");
				startActivity(intent);
			}
		}
		// This check runs independently of the receipt-type branch above, so an entry with a
		// matching receipt type and a nonzero expenseid starts two screens in a row.
		if (!Utils.isEmpty(list.get(position - 1).getExpenseid()) &&
				!list.get(position - 1).getExpenseid().equals("0")) {
			// expenseid 非空且不为0 时跳转到详情界面
			Intent it = new Intent(getActivity(), Activity_Cashier_ZhaoDaiPiao
					.class);
			it.putExtra("id", list.get(position - 1).getExpenseid());
			startActivity(it);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
	                               long id) {
		// Only records the row index for a later dropBackInfo; returning true consumes the press
		// so no click follows it.
		clickpos = position - 1;
		return true;
	}

	/**
	 * Asks the server to void the entry with the given id, sending the company id twice (as
	 * companyid and comid) and the current user id.
	 */
	private void dropBankCardInfo(String id) {
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId
				(getActivity()));
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext
				()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		params.addQueryStringParameter("bankcardinoutid", id);
		xhu.xutilsHttp_2("account=APP_ACCOUNT_PLACEHOLDER&act=Zuofei_Xianjinbankcardinout&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void dropBackInfo(String send) {
		try {
			JSONObject obj = new JSONObject(send);
			// On failure the server message is shown and the row keeps its state.
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), obj.getString("msg"));
				return;
			}
			// On success the row at clickpos is marked void locally with the current user's id,
			// name and time instead of reloading, so the void stamp appears at once; clickpos must
			// still point at the long-pressed row.
			list.get(clickpos).setZuifeiuserid(UserData.UserId
					(getContext()));// 作废操作人id
			list.get(clickpos).setZuofeidate(Utils.getCurrentTime());// 作废时间
			list.get(clickpos).setZuifeiusername(UserData.UserName
					(getContext()));// 作废操作人
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Renders each entry; it holds the fragment's list by reference, so notifyDataSetChanged
	 * reflects both appended pages and locally voided rows.
	 */
	class Adapter_BankCard_Info extends BaseAdapter {
		private Context context;
		private List<Entity_BankCard> list;

		public Adapter_BankCard_Info(Context context, List<Entity_BankCard>
				list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse the holder, which is why every field below is either reset or set.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout
						.adapter_bankcard_info, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.text7 = (TextView) convertView.findViewById(R.id.text7);
				holder.text8 = (TextView) convertView.findViewById(R.id.text8);
				holder.text9 = (TextView) convertView.findViewById(R.id.text9);
				holder.text10 = (TextView) convertView.findViewById(R.id
						.text10);
				holder.text11 = (TextView) convertView.findViewById(R.id
						.text11);
				holder.text12 = (TextView) convertView.findViewById(R.id
						.text12);
				holder.chongHong = (ImageView) convertView.findViewById(R.id
						.img);
				holder.zuofei = (ImageView) convertView.findViewById(R.id
						.img_zuofei);
				holder.img_small = (ImageView) convertView.findViewById(R.id
						.img_small);
				holder.linearLayout1 = (LinearLayout) convertView.findViewById
						(R.id.linearLayout1);
				holder.linearLayout2 = (LinearLayout) convertView.findViewById
						(R.id.linearLayout2);
				convertView.setTag(holder);
			} else {
				holder = (Adapter_BankCard_Info.ViewHolder) convertView.getTag
						();
			}
			holder.text1.setText("序号:" + list.get(position)
					.getBankcardordercount());
			holder.text2.setText("记账时间: " + this.list.get(position)
					.getCreatedate());
			holder.text1.setTextColor(context.getResources().getColor(R.color
					.grey_text));

			holder.text3.setTextColor(context.getResources().getColor(R.color
					.black_light));
			holder.text5.setText("流向: " + this.list.get(position)
					.getDirection());
			// Optional parts are reset first so a recycled row does not keep the previous row's
			// receivable icon, person line or binding number; the type branches turn them back on
			// as needed.
			holder.img_small.setVisibility(View.GONE);
			holder.text6.setText("");
			holder.text11.setVisibility(View.GONE);
			holder.linearLayout2.setVisibility(View.GONE);
			// For income (type 1) and expense (type 2), text5 prefers "receipttype2:direction",
			// then the reimbursement label when expenseid is non-empty and not "0", and otherwise
			// the bank cash label.
			if (this.list.get(position).getType().equals("1")) {
				holder.text3.setText("收入: " + Utils.displayWithComma(this.list
						.get(position).getMoney
								()) + "元");
				if (!Utils.isEmpty(this.list.get(position).getReceipttype2()))
					holder.text5.setText(this.list.get(position)
							.getReceipttype2() + ":" +
							this.list.get(position).getDirection());
				else if (!Utils.isEmpty(this.list.get(position).getExpenseid
						()) && this.list
						.get(position).getExpenseid() != null && !this
						.list.get(position).getExpenseid()
						.equals("0")) {
					//代表是报销用款
					holder.text5.setText("报销费用: " + this
							.list.get(position).getDirection());
				} else
					holder.text5.setText("银行取现金: " + this.list.get(position)
							.getDirection());
				if (Utils.isEmpty(this.list.get(position).getCreatename())) {
					holder.text6.setText("");
				} else {
					holder.text6.setText("收款人:" + this.list.get(position)
							.getCreatename());
				}
			} else if (this.list.get(position).getType().equals("2")) {
				holder.text3.setText("支出: " + Utils.displayWithComma(this.list
						.get(position).getMoney
								()) + "元");
				if (!Utils.isEmpty(this.list.get(position).getReceipttype2()))
					holder.text5.setText(this.list.get(position)
							.getReceipttype2() + ":" +
							this.list.get(position).getDirection());
				else if (!Utils.isEmpty(this.list.get(position).getExpenseid
						()) && this.list
						.get(position).getExpenseid() != null && !this
						.list.get(position).getExpenseid()
						.equals("0")) {
					holder.text5.setText("报销费用: " + this
							.list.get(position).getDirection());
				} else
					holder.text5.setText("银行存现金: " + this.list.get(position)
							.getDirection());
				// Only expense rows show the binding number, and its container is shown or hidden
				// along with it.
				if (Utils.isEmpty(this.list.get(position)
						.getZhuangdingcount())) {
					holder.text11.setVisibility(View.GONE);
					holder.linearLayout2.setVisibility(View.GONE);
				} else {
					holder.linearLayout2.setVisibility(View.VISIBLE);
					holder.text11.setVisibility(View.VISIBLE);
					holder.text11.setText("装订号: " + this.list.get(position)
							.getZhuangdingcount());
				}
				if (Utils.isEmpty(this.list.get(position).getCreatename())) {
					holder.text6.setText("");
				} else {
					holder.text6.setText("付款人:" + this.list.get(position)
							.getCreatename());
				}
			} else if (this.list.get(position).getType().equals("3")) {
				holder.text3.setText("差额: " + Utils.displayWithComma(this.list
						.get(position).getMoney
								()) + "元");
				holder.text5.setText("流向: " + this.list.get(position)
						.getDirection());
				holder.text4.setText("");
			} else if (this.list.get(position).getType().equals("4")) {
				holder.text3.setText("冲红: " + Utils.displayWithComma(this.list
						.get(position).getMoney
								()) + "元");
				holder.text5.setText("流向: " + this.list.get(position)
						.getDirection());
				if (Utils.isEmpty(this.list.get(position).getCreatename())) {
					holder.text6.setText("");
				} else {
					holder.text6.setText("冲正操作人:" + this.list.get(position)
							.getCreatename());
				}
			} else if (this.list.get(position).getType().equals("5")) {
				holder.text3.setText("冲正减少: " + Utils.displayWithComma(this
						.list.get(position)
						.getMoney()) + "元");
				holder.text5.setText("冲正: " + this.list.get(position)
						.getChongzhengnum());
				if (Utils.isEmpty(this.list.get(position).getCreatename())) {
					holder.text6.setText("");
				} else {
					holder.text6.setText("冲正操作人:" + this.list.get(position)
							.getCreatename());
				}
			} else if (this.list.get(position).getType().equals("6")) {
				holder.text3.setText("冲正增加: " + Utils.displayWithComma(this
						.list.get(position)
						.getMoney()) + "元");
				holder.text5.setText("冲正: " + this.list.get(position)
						.getChongzhengnum());
				if (Utils.isEmpty(this.list.get(position).getCreatename())) {
					holder.text6.setText("");
				} else {
					holder.text6.setText("冲正操作人:" + this.list.get(position)
							.getCreatename());
				}
			} else if (this.list.get(position).getType().equals("7")) {
				holder.text3.setText("调增金额: " + Utils.displayWithComma(this.list
						.get(position)
						.getMoney()) + "元");
				holder.text5.setText("发起人: " + this.list.get(position)
						.getCheckusername());
				if (Utils.isEmpty(this.list.get(position).getCreatename())) {
					holder.text6.setText("");
				} else {
					holder.text6.setText("批准人:" + this.list.get(position)
							.getCreatename());
				}
			} else if (this.list.get(position).getType().equals("8")) {
				// Decrease amounts lose their minus sign for display, so money "-250.00" is shown
				// as 250.00 under the decrease label.
				holder.text3.setText("调减金额: " + Utils.displayWithComma(this
						.list.get(position)
						.getMoney().replace("-", "")) + "元");
				holder.text5.setText("发起人: " + this.list.get(position)
						.getCheckusername());
				if (Utils.isEmpty(this.list.get(position).getCreatename())) {
					holder.text6.setText("");
				} else {
					holder.text6.setText("批准人:" + this.list.get(position)
							.getCreatename());
				}
			}
			// The book balance is written for every row, after the type branches.
			holder.text4.setText("账面余额: " + Utils.displayWithComma(this.list
					.get(position)
					.getLeavemoney()) + "元");
			holder.text4.setTextColor(getResources().getColor(R.color
					.black_light));

			// Only reversal entries (type 4) show the reversal stamp.
			if (this.list.get(position).getType().equals("4"))//冲红
				holder.chongHong.setVisibility(View.VISIBLE);
			else
				holder.chongHong.setVisibility(View.GONE);
			// An entry counts as voided when zuifeiuserid is non-empty and not "0"; dropBackInfo
			// sets exactly this field, so a row voided in this session shows the stamp and void
			// details after refresh.
			if (Utils.isEmpty(this.list.get(position).getZuifeiuserid()) || this
					.list.get(position)
					.getZuifeiuserid().equals("0")) {
				holder.zuofei.setVisibility(View.GONE);
				holder.linearLayout1.setVisibility(View.GONE);
			} else {
				holder.zuofei.setVisibility(View.VISIBLE);
				holder.linearLayout1.setVisibility(View.VISIBLE);
				holder.text9.setText("作废时间:" + this.list.get(position)
						.getZuofeidate());
				holder.text10.setText("作废操作人:" + this.list.get(position)
						.getZuifeiusername());
			}
			if (!Utils.isEmpty(this.list.get(position).getBak())) {
				holder.text7.setVisibility(View.VISIBLE);
				holder.text7.setText("备注: " + this.list.get(position).getBak
						());
			} else {
				holder.text7.setVisibility(View.GONE);
			}
			// The icon rules mirror onItemClick: collection-on-delivery rows always show it, while
			// customer-receivable rows show it only when src is "own".
			if (this.list.get(position).getReceipttype2().equals("客户应收款")) {
				if (!Utils.isEmpty(src) && src.equals("own")) {
					holder.img_small.setVisibility(View.VISIBLE);
				}
			} else if (this.list.get(position).getReceipttype2().equals
					("代收货款")) {
				holder.img_small.setVisibility(View.VISIBLE);
			}
			// text8 is hidden on every row in this list.
			holder.text8.setVisibility(View.GONE);
			return convertView;
		}

		/**
		 * Holds the looked-up row views so getView does not search the layout each time it binds a
		 * recycled row.
		 */
		class ViewHolder {
			TextView text1;// 序号
			TextView text2;// 记账时间
			TextView text3;// 收或支
			TextView text4;// 账面余额
			TextView text5;// 流向
			TextView text6;// 收款人
			TextView text7;// 备注
			TextView text8;
			TextView text9;// 作废时间
			TextView text10;// 作废操作人
			TextView text11;// 装订号
			TextView text12;
			ImageView chongHong;// 冲红
			ImageView zuofei;// 作废
			ImageView img_small;//回款跳转
			LinearLayout linearLayout1;
			LinearLayout linearLayout2;

		}
	}

	@Override
	public void onLoadMore() {
		// Requests the page computed after the last reply, so new rows continue where the list
		// ends.
		getBankCardInfo(this.nextPage);
	}

	@Override
	public void onDestroy() {
		// Pending messages are dropped and ispay is cleared so no late reply touches views; then
		// the last HTTP helper is told to finish.
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
