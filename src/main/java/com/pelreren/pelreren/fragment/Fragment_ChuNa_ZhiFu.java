/*
 * Shows a paged list of bank-card flow records for one card, loaded from an HTTP API with a fixed
 * "type" value and a state filter, and opens a detail activity for rows that pass per-state
 * checks. The card id, month and bankcardinout id read in onCreate go into every request.
 * getBankCardInfo sends the query, and the reply reaches handlerMessage through handlerHolder,
 * which routes it by msg.what to httpBackInfo or deleteBankFlowNoBDInfo. Page 1 clears the shared
 * list and builds a new adapter; later pages append to the list and notify the adapter. Results
 * from the detail activity either remove the clicked row or reload page 1.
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
import com.pelreren.pelreren.work.chuna.Activity_Cashier_BankFlow_BuQuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出纳付款列表
 */
public class Fragment_ChuNa_ZhiFu extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	/**
	 * Inflated root view; every lookup in findViewById and swipeRefreshInit goes through it, so it
	 * must be set before initData runs.
	 */
	private View parentView;
	/**
	 * Replaced on each request, so onDestroy can finish only the most recent one.
	 */
	private XutilsHttpUtil xhu = null;
	private PullRefreshAndLoadMoreListView listView;
	// 暂无数据
	private TextView nodata;
	private RequestParams params;
	/**
	 * Page of the request in flight; httpBackInfo reads it to choose between clearing the list and
	 * appending to it.
	 */
	private int currentPage = 1;
	/**
	 * Recomputed after each successful load from the number of rows held; onLoadMore requests this
	 * page.
	 */
	private int nextPage;// 下一页

	// 其他布局控件
	private LinearLayout layoutAlert, layoutAlert1;
	private TextView textAlert, textAlert1;
	/**
	 * stateid is sent as the "state" query value and also picks the branch in onItemClick, which
	 * opens the detail screen only for "0", "1", "2" or "all".
	 */
	private String cardid, stateid = "4";
	/**
	 * sort starts at "0" and changeSort sets it to "1"; later requests, including load-more, keep
	 * whichever value is current.
	 */
	private String sort = "0", month, bankcardinout;
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Loading dialog shown by changeSort and deleteBankFlowNoBDHttp; handlerMessage dismisses it
	 * on any reply.
	 */
	private Dialog dialog;
	/**
	 * Index into list of the last clicked or long-clicked row, stored as the view position minus
	 * one; onActivityResult and deleteBankFlowNoBDHttp read it.
	 */
	private int clickpos;
	/**
	 * The same list object is passed to the adapter, so clearing, adding or removing here changes
	 * what it shows once notified.
	 */
	private List<Entity_BankCard> list = new ArrayList<Entity_BankCard>();
	/**
	 * Rows parsed from the latest page only; its size, not the total, decides whether more pages
	 * can load.
	 */
	private List<Entity_BankCard> listtemp = new ArrayList<Entity_BankCard>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Built only on page-1 loads; appends and removals reuse it through notifyDataSetChanged, so
	 * it is null until the first page succeeds.
	 */
	private Adapter_BankCard_Zhang adapterSL;
	/**
	 * Set false in onDestroy so replies that arrive after destruction are ignored.
	 */
	private boolean ispay = true;

	/**
	 * A missing argument bundle yields empty strings; a bundle without a key yields null, because
	 * Bundle.getString returns null for absent keys.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		cardid = bundle != null ? bundle.getString("cardid") : "";
		month = bundle != null ? bundle.getString("month") : "";
		bankcardinout = bundle != null ? bundle.getString("bankcardinout") : "";

		super.onCreate(savedInstanceState);
	}

	/**
	 * initData runs here, so every view creation sends a new page-1 request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_common_lv_nopadding,
				container, false);
		initData();
		return parentView;
	}

	private void findViewById() {
		listView = (PullRefreshAndLoadMoreListView) parentView
				.findViewById(R.id.listView);

		nodata = (TextView) parentView.findViewById(R.id.noData);

		layoutAlert = (LinearLayout) parentView.findViewById(R.id.layout1);
		layoutAlert1 = (LinearLayout) parentView.findViewById(R.id.layout2);

		textAlert = (TextView) parentView.findViewById(R.id.text1);
		textAlert1 = (TextView) parentView.findViewById(R.id.text3);

	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// The list's own pull-to-refresh is off; refresh comes from the SwipeRefreshLayout set up
		// below.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		swipeRefreshInit();

	}

	/**
	 * SwipeRefreshLayout初始化
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) parentView
				.findViewById(R.id.swipeLayout);

		// 设置加载圈颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);

		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// 设置触发的距离，参2控制位置。
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);

		/**
		 * 首次进入加载
		 */
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				// Posting delays the spinner until the layout is attached; handlerMessage turns it
				// off when the first reply arrives.
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		/**
		 * 刷新监听
		 */
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A swipe reloads page 1, which clears the list only after a successful
						// reply.
						getBankCardInfo(1);
					}
				});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	/**
	 * 由外部更改排序方式
	 */
	public void changeSort() {
		// Shows a blocking dialog, since a sort change replaces the whole list; the dialog closes
		// in handlerMessage.
		dialog = DialogFactory.loadDialogBlack(getActivity(), getResources()
				.getString(R.string.isloading));
		this.sort = "1";
		getBankCardInfo(1);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Order matters: views must exist before listeners are attached, and handlerHolder must exist
	 * before getBankCardInfo passes it to the HTTP helper.
	 */
	private void initData() {
		findViewById();
		setListener();

		handlerHolder = new HandlerUtils.HandlerHolder(this);

		getBankCardInfo(1);
	}

	/**
	 * 获取银行卡流水信息
	 */
	private void getBankCardInfo(int currentPage) {
		// Stored before sending so the reply handler knows which page it is processing.
		this.currentPage = currentPage;
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();

		params.addQueryStringParameter("companyid",
				UserData.CompanyId(getActivity()));
		// With a bankcardinout id the month filter is sent empty; without one, the month from the
		// arguments is sent. For example, id "12" with month "05" sends month "" and id "12".
		if (!Utils.isEmpty(bankcardinout)) {
			params.addQueryStringParameter("month", "");
		} else {
			params.addQueryStringParameter("month", month);
		}
		params.addQueryStringParameter("id", bankcardinout);
		params.addQueryStringParameter("cardid", cardid);
		params.addQueryStringParameter("type", "转账");
		params.addQueryStringParameter("sort", sort);
		params.addQueryStringParameter("state", stateid);
		// Page index is 1-based; both refresh and changeSort use 1.
		params.addQueryStringParameter("pageindex", currentPage + "");

		// The "act" value selects the server operation; the reply comes back as a Message that
		// handlerMessage handles as what 200 (data) or 404 (network failure).
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OneBankCardInOut&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 银行卡流水信息处理
	 */
	private void httpBackInfo(String param) {
		try {
			JSONObject js = new JSONObject(param);
			// A "state" of "false" means the server rejected the call; its "msg" text is shown and
			// the list is left untouched.
			if (js.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), js.getString("msg"));
			} else {
				// 第一页 先清除
				if (this.currentPage == 1) {
					// Clearing only on page 1 lets refresh replace rows while load-more appends.
					list.clear();
				}

				// 解析数据
				Type ListType = new TypeToken<List<Entity_BankCard>>() {
				}.getType();
				Gson gson = new Gson();
				// The TypeToken keeps the generic element type so Gson builds Entity_BankCard
				// objects, not maps.
				listtemp = gson.fromJson(js.getString("data"), ListType);
				list.addAll(listtemp);
				// The no-data view depends on the total list, so an empty later page does not hide
				// rows already shown.
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					// A page of fewer than 15 rows is treated as the last one; for example, 12
					// rows turns load-more off, while exactly 15 keeps it on.
					if (listtemp.size() < 15) {
						listView.setOnCanLoadMore(false);
					} else {
						listView.setOnCanLoadMore(true);
					}
				}

				// A new adapter on page 1 binds the list view to the freshly cleared list; later
				// pages only need a notify.
				if (this.currentPage == 1) {
					// 银行卡信息
					adapterSL = new Adapter_BankCard_Zhang(getActivity(), list);
					listView.setAdapter(adapterSL);
				} else {
					adapterSL.notifyDataSetChanged();
				}

				// Resets the load-more footer after both first and later pages.
				listView.onLoadMoreComplete();

				// Next page = ceil(rows / 15) + 1; for example, 30 rows gives 2.0, ceil 2, next
				// page 3, and 45 rows gives page 4.
				double len = list.size();
				double all = len / 15;
				// 下一页
				nextPage = (int) Math.ceil(all) + 1;
			}
		} catch (JSONException e) {
			// Malformed JSON leaves the list as it was and only resets the load-more footer.
			System.out.println(e.toString());
			listView.onLoadMoreComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The view position is shifted by one to index into list.
		clickpos = position - 1;

		// A row counts as not voided when the voider name is empty and the voider id is "0"; only
		// such rows open the detail screen.
		if (Utils.isEmpty(list.get(clickpos).getZuifeiusername())
				&& list.get(clickpos).getZuifeiuserid().equals("0")) {
			// For state "0", only rows whose number has exactly 10 characters or whose balance is
			// "-1" open the detail screen.
			if (stateid.equals("0")) {
				if (list.get(clickpos).getNum().length() == 10
						|| list.get(clickpos).getBalance().equals("-1")) {
					Intent intent = new Intent(getActivity(),
							Activity_Cashier_BankFlow_BuQuan.class);
					intent.putExtra("flowid", list.get(clickpos).getId());
					intent.putExtra("flow", list.get(clickpos).getNum());
					intent.putExtra("stateid", stateid);
					intent.putExtra("cardid", cardid);
					intent.putExtra("flag", list.get(clickpos).getChangeflag());
					intent.putExtra("receipttype", list.get(clickpos)
							.getReceipttype2());
					intent.putExtra("username", list.get(clickpos)
							.getCreatename());
					intent.putExtra("flagmoney",
							list.get(clickpos).getChangemoney());
					intent.putExtra("balance", list.get(clickpos).getBalance());
					// Request code 3 pairs with onActivityResult, which reloads page 1 when the
					// result code is also 3.
					startActivityForResult(intent, 3);
				}
			} else if (stateid.equals("1") || stateid.equals("2")) {
				// For states "1" and "2", both bound and unbound rows open the same activity; rows
				// whose receipt type is "代收货款" also pass their direction and order ids.
				if (list.get(clickpos).getState().equals("未绑定")) {
					Intent intent = new Intent(getActivity(),
							Activity_Cashier_BankFlow_BuQuan.class);
					intent.putExtra("flowid", list.get(clickpos).getId());
					intent.putExtra("flow", list.get(clickpos).getNum());
					intent.putExtra("flag", list.get(clickpos).getChangeflag());
					intent.putExtra("flagmoney",
							list.get(clickpos).getChangemoney());
					intent.putExtra("stateid", stateid);
					intent.putExtra("cardid", cardid);
					intent.putExtra("balance", list.get(clickpos).getBalance());
					intent.putExtra("receipttype", list.get(clickpos)
							.getReceipttype2());
					intent.putExtra("username", list.get(clickpos)
							.getCreatename());
					if (list.get(clickpos).getReceipttype2()
							.equals("代收货款")) {
						intent.putExtra("direction", list.get(clickpos)
								.getDirection());
						intent.putExtra("orderids", list.get(clickpos)
								.getOrderids());
					}
					startActivityForResult(intent, 3);
				} else {
					// The same extras as the unbound case, except that this branch checks
					// receipttype2 for null before comparing it.
					Intent intent = new Intent(getActivity(),
							Activity_Cashier_BankFlow_BuQuan.class);
					intent.putExtra("flowid", list.get(clickpos).getId());
					intent.putExtra("flow", list.get(clickpos).getNum());
					intent.putExtra("balance", list.get(clickpos).getBalance());

					intent.putExtra("flag", list.get(clickpos).getChangeflag());
					intent.putExtra("flagmoney",
							list.get(clickpos).getChangemoney());
					intent.putExtra("cardid", cardid);
					intent.putExtra("stateid", stateid);
					intent.putExtra("receipttype", list.get(clickpos)
							.getReceipttype2());
					intent.putExtra("username", list.get(clickpos)
							.getCreatename());
					// 代收货款
					if (list.get(clickpos).getReceipttype2() != null
							&& list.get(clickpos).getReceipttype2()
									.equals("代收货款")) {
						intent.putExtra("direction", list.get(clickpos)
								.getDirection());
						intent.putExtra("orderids", list.get(clickpos)
								.getOrderids());
					}

					startActivityForResult(intent, 3);
				}

			}

			else if (stateid.equals("all")) {
				// For "all", the same number-length and balance check as state "0", plus the
				// "代收货款" extras.
				if (list.get(clickpos).getNum().length() == 10
						|| list.get(clickpos).getBalance().equals("-1")) {
					Intent intent = new Intent(getActivity(),
							Activity_Cashier_BankFlow_BuQuan.class);
					intent.putExtra("flowid", list.get(clickpos).getId());
					intent.putExtra("flow", list.get(clickpos).getNum());
					intent.putExtra("flag", list.get(clickpos).getChangeflag());
					intent.putExtra("flagmoney",
							list.get(clickpos).getChangemoney());
					intent.putExtra("receipttype", list.get(clickpos)
							.getReceipttype2());
					intent.putExtra("username", list.get(clickpos)
							.getCreatename());
					intent.putExtra("stateid", stateid);
					intent.putExtra("cardid", cardid);
					intent.putExtra("balance", list.get(clickpos).getBalance());
					// 代收货款
					if (list.get(clickpos).getReceipttype2()
							.equals("代收货款")) {
						intent.putExtra("direction", list.get(clickpos)
								.getDirection());
						intent.putExtra("orderids", list.get(clickpos)
								.getOrderids());
					}

					startActivityForResult(intent, 3);
				}
			}
		}
		// 已作废不做处理
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only records the row; returning true consumes the long click, so no item click follows
		// it.
		clickpos = position - 1;
		return true;
	}

	/**
	 * 作废银行流水信息
	 */
	private void deleteBankFlowNoBDHttp() {
		// Sends a void request for the row at clickpos; handlerMessage routes a reply with what
		// 204 to deleteBankFlowNoBDInfo.
		dialog = DialogFactory.loadDialogBlack(getActivity(),
				getString(R.string.isdroping));
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
		params.addQueryStringParameter("flowid", list.get(clickpos).getId());

		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Zuofei_BankCardFlowing&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 作废未绑定银行流水信息 处理
	 */
	private void deleteBankFlowNoBDInfo(String param) {
		try {
			JSONObject js = new JSONObject(param);
			// Only failures are reported; on success the list is neither changed nor reloaded.
			if (js.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), js.getString("msg"));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		// Requests the page computed in httpBackInfo; the page size stays at 15 only if the server
		// keeps it there.
		getBankCardInfo(nextPage);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result with data and code 0 removes the clicked row locally without a reload.
		if (data != null) {
			if (resultCode == 0) {
				list.remove(clickpos);
				adapterSL.notifyDataSetChanged();
			}
		}

		// These checks are independent, so a result matching more than one of them runs each
		// matching action.
		if (requestCode == 3) {
			if (resultCode == 3) {
				getBankCardInfo(1);
			}
		}

		if (requestCode == 1) {
			if (resultCode == 1) {
				getBankCardInfo(1);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Passing null drops every pending callback and message, so queued replies are not
			// delivered after destruction.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			// Stops the most recent HTTP request, since xhu holds only the latest helper.
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// The dialog and spinner are cleared before dispatch, so any reply, including 404, ends
		// the loading state.
		if (ispay) {
			DialogFactory.dialogDismiss(getActivity(), dialog);
			swipeRefreshLayout.setRefreshing(false);

			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				// The no-data text appears only when nothing has loaded yet; a failed later page
				// keeps the rows already shown.
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				listView.onLoadMoreComplete();
				DialogFactory.showToast(getActivity(), getResources()
						.getString(R.string.internet_less));
				break;
			case 204:
				deleteBankFlowNoBDInfo(msg.obj.toString());
				break;
			}
		}
	}

	/**
	 * Renders each record according to its type code, reading the same list object the fragment
	 * fills.
	 */
	class Adapter_BankCard_Zhang extends BaseAdapter {

		private Context context;
		private List<Entity_BankCard> list;

		public Adapter_BankCard_Zhang(Context context,
				List<Entity_BankCard> list) {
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
			// Uses the position as the id; rows have no separate stable id.
			return position;
		}

		@SuppressWarnings("unused")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are inflated once and then recycled, with their child views cached in a
			// ViewHolder stored as the tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.adapter_bankcard_info, null);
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
				holder.text10 = (TextView) convertView.findViewById(R.id.text10);
				holder.chongHong = (ImageView) convertView.findViewById(R.id.img);
				holder.img_zuofei = (ImageView) convertView.findViewById(R.id.img_zuofei);
				holder.linearLayout1=(LinearLayout) convertView.findViewById(R.id.linearLayout1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			//一些默认
			holder.text3.setTextColor(context.getResources()
					.getColor(R.color.black_light));
			holder.text4.setTextColor(context.getResources()
					.getColor(R.color.black_light));
			holder.text2.setTextColor(context.getResources()
					.getColor(R.color.grey_text));
			holder.text1.setTextColor(context.getResources()
					.getColor(R.color.grey_text));
			

			/** 1收入 2支出 5冲正收入 6冲正支出 7增加余额 8减少余额 */
			if (list.get(position).getType().equals("1")) {
				holder.text1.setText("序号: "
						+ list.get(position).getBankcardordercount());
				holder.text2.setText("记账时间: "
						+ list.get(position).getCreatedate());
				
				// The receipt type picks the label for text5; any other income type falls back to
				// "交款单位".
				if (list.get(position).getReceipttype2().equals("代收货款")) {
					holder.text5.setText("代收货款: "
							+ list.get(position).getDirection());
					holder.text6.setText("收款类型:"
							+ list.get(position).getReceipttype2());
				}else if (list.get(position).getReceipttype2().equals("其他收款")) {
					holder.text5.setText("其他收款: "
							+ list.get(position).getDirection());
					holder.text6.setText("收款类型:"
							+ list.get(position).getReceipttype2());
				} else if (list.get(position).getReceipttype2().equals("内部转账")) {
					holder.text5.setText("转出账户: "
							+ list.get(position).getDirection());
					holder.text6.setText("收款类型:"
							+ list.get(position).getReceipttype2());
				} else {
					holder.text5.setText("交款单位: "
							+ list.get(position).getDirection());
					holder.text6.setText("收款类型:"
							+ list.get(position).getReceipttype2());
				}
				holder.text3.setText("收入: "
						+ Utils.displayWithComma(list.get(position).getMoney())
						+ "元");
				// text7 is cleared here, but it stays hidden for this type because visibility is
				// set below by type.
				holder.text7.setText("");
				
			} else if (list.get(position).getType().equals("2")) {
				holder.text1.setText("序号: "
						+ list.get(position).getBankcardordercount());
				holder.text2.setText("记账时间: "
						+ list.get(position).getCreatedate());
				if (list.get(position).getReceipttype2().equals("其他付款")) {
					holder.text5.setText("其他付款: "
							+ list.get(position).getDirection());
					holder.text6.setText("付款类型:"
							+ list.get(position).getReceipttype2());
				} else if (list.get(position).getReceipttype2().equals("内部转账")) {
					holder.text5.setText("收款账户: "
							+ list.get(position).getDirection());
					holder.text6.setText("付款类型:"
							+ list.get(position).getReceipttype2());
				} else {
					holder.text5.setText("收款单位: "
							+ list.get(position).getDirection());
					holder.text6.setText("付款类型:"
							+ list.get(position).getReceipttype2());
				}
				holder.text3.setText("支出: "
						+ Utils.displayWithComma(list.get(position).getMoney())
						+ "元");
			}else if (list.get(position).getType().equals("5")) {
				holder.text1.setText("序号: "
						+ list.get(position).getBankcardordercount());
				holder.text2.setText("记账时间: "
						+ list.get(position).getCreatedate()); 	
				holder.text5.setText("冲正单位: " + list.get(position).getDirection());
				holder.text3.setText("冲正收入: "
						+ Utils.displayWithComma(list.get(position).getMoney())
						+ "元");
				holder.text6.setText("");	
				holder.text7.setText("");	
			}else if (list.get(position).getType().equals("6")) {
				holder.text1.setText("序号: "
						+ list.get(position).getBankcardordercount());
				holder.text2.setText("记账时间: "
						+ list.get(position).getCreatedate());				
				holder.text5.setText("冲正单位: " + list.get(position).getDirection());
				holder.text3.setText("冲正支出: "
						+ Utils.displayWithComma(list.get(position).getMoney())
						+ "元");
				holder.text6.setText("");	
				holder.text7.setText("");	
			}else if (list.get(position).getType().equals("7")) {
				holder.text1.setText("序号: "
						+ list.get(position).getBankcardordercount());
				holder.text2.setText("调账时间: "
						+ list.get(position).getCreatedate());
				// Types 7 and 8 print the amount as is, without displayWithComma formatting.
				holder.text3.setText("增加余额: "
						+ list.get(position).getMoney()
						+ "元");
				holder.text5.setText("调账人: "
						+ list.get(position).getCheckusername());
				holder.text7.setText("备注: "
						+ list.get(position).getDirection());	
				holder.text6.setText("");	
			}else if (list.get(position).getType().equals("8")) {
				holder.text1.setText("序号: "
						+ list.get(position).getBankcardordercount());
				holder.text2.setText("调账时间: "
						+ list.get(position).getCreatedate());
				holder.text3.setText("减少余额: "
						+ list.get(position).getMoney()
						+ "元");
				holder.text5.setText("调账人: "
						+ list.get(position).getCheckusername());
				holder.text7.setText("备注: "
						+ list.get(position).getDirection());	
				holder.text6.setText("");	
			}

			
			// The book balance line is filled for every type, including types that match none of
			// the branches above.
			holder.text4
					.setText("账面余额: "
							+ Utils.displayWithComma(list.get(position)
									.getLeavemoney()) + "元");
			holder.text6.setVisibility(View.VISIBLE);
			// text7 holds the note field and is visible only for types 7 and 8.
			holder.text7.setVisibility(list.get(position).getType().equals("7") || list.get(position).getType().equals("8") ? View.VISIBLE : View.GONE);
			holder.text8.setVisibility(View.GONE);
			
			// Uses the same not-voided test as onItemClick; voided rows show the panel with the
			// void time, the operator and a stamp image.
			if (Utils.isEmpty(list.get(position).getZuifeiusername()) && list.get(position).getZuifeiuserid().equals("0")){
				holder.linearLayout1.setVisibility(View.GONE);
				holder.img_zuofei.setVisibility(View.GONE);			
			}else{
				holder.linearLayout1.setVisibility(View.VISIBLE);
				holder.text9.setText("作废时间:"+list.get(position).getZuofeidate());		
				holder.text10.setText("操作人:"+list.get(position).getZuifeiusername());	
				holder.img_zuofei.setVisibility(View.VISIBLE);		
			}
			
		    return convertView;
		}

		/**
		 * One instance per inflated row view, holding its child views so getView does not repeat
		 * findViewById.
		 */
		class ViewHolder {
			TextView text1;
			TextView text2;
			TextView text3;
			TextView text4;
			TextView text5;
			TextView text6;
			TextView text7;
			TextView text8;
			TextView text9;
			TextView text10;
			ImageView chongHong;
			ImageView img_zuofei;
			LinearLayout linearLayout1;
		}
	}
}
