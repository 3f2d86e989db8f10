/*
 * Shows a paged statement of entries for one vault, loaded from a server 15 rows at a time, and
 * opens an account-adjustment screen from a one-entry menu. initDate reads the vault id, name and
 * balance from the Intent and requests page 1. Each request goes through XutilsHttpUtil, and the
 * reply comes back as a Message to handlerMessage, which hands the body to httpBackInfo.
 * httpBackInfo fills the shared list that the inner adapter draws, and it works out which page to
 * ask for on the next load-more. Pull-down refresh, the search bar and a returning adjustment
 * screen all restart paging from page 1.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_Order_Changeinorout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Kuaiji_JinKu extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, editDel, imgAdd, imgSearch;
	private PullRefreshAndLoadMoreListView listView;
	/**
	 * currentPage is the page that the request in flight asked for, and httpBackInfo uses it to
	 * decide between replacing and appending; nextPage is computed after each reply for
	 * onLoadMore.
	 */
	private int nextPage, currentPage = 1;
	private String ftype = "0";
	private EditText searchEdit;
	private LinearLayout searchLayout, titleLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView titleName, tableTitle, text1, text2, text3, search;
	/**
	 * money starts as the balance passed in, goes to the adjustment screen as its original amount,
	 * and is replaced by the amount that screen returns.
	 */
	private String logistics = "", userid, name, ywyid, ywyname, src = "", money = "0";
	/**
	 * Labels of the add menu; onClick turns each one into an Entity_Sign, and the dialog listener
	 * matches the tapped name against this same text.
	 */
	private String[] moreArray = { "账目调整" };
	private XutilsHttpUtil xhu = null;
	private TextView nodata;
	/**
	 * listTemp holds only the rows of the latest reply, so its size decides whether more pages
	 * exist; list holds every row loaded so far and is the same object the adapter draws from.
	 */
	private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<Entity_Cashier.Entity_TiChengChaJia>();
	private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<Entity_Cashier.Entity_TiChengChaJia>();
	private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
	private Dialog_List dialog_list;
	private Adapter_Cashier_YingShou_Client adapter;
	private Entity_Sign entity_sign;
	private int currentpos;
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that replies arriving after the screen is gone are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(R.id.img_back);
		titleName = (TextView) view.findViewById(R.id.titleName);
		listView = (PullRefreshAndLoadMoreListView) this.findViewById(R.id.listView);
		nodata = (TextView) this.findViewById(R.id.noData);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		imgAdd = (ImageView) this.findViewById(R.id.img_add);
		imgSearch = (ImageView) this.findViewById(R.id.imgSearch);
		tableTitle = (TextView) view.findViewById(R.id.tableTitle);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
		search = (TextView) view.findViewById(R.id.search);
		imgAdd.setVisibility(View.VISIBLE);
		imgSearch.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		imgAdd.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		editDel.setOnClickListener(this);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		// The list's own refresh is turned off; pull-down reload comes from the SwipeRefreshLayout
		// set up in swipeRefreshInit.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		swipeRefreshInit();
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String name) {
				// Only the adjustment entry starts anything; request code 1 is what
				// onActivityResult checks to pick up the new balance.
				if (name.equals("账目调整")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Kuaiji_JinKu.this, Activity_Order_Changeinorout.class);
					intent.putExtra("type", "xiaojinku");
					intent.putExtra("id", userid);
					intent.putExtra("name", titleName.getText().toString());
					intent.putExtra("yuanmoney", money);
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner shows once the layout is attached; handlerMessage turns it off
		// when any reply arrives.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getSortListHttp(1);
			}
		});
		// Passes the list's scroll events to a helper built with the swipe layout, so the two pull
		// gestures on one screen can be coordinated.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// With no extras, userid stays null and the first request is still sent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			userid = bundle.getString("userid");
			name = bundle.getString("name");
			money = bundle.getString("money");
			titleName.setText(name);
			if (!Utils.isEmpty(src)) {
				// When opened with src "chuna" the add button is hidden, so the adjustment menu
				// cannot be reached from that entry point.
				if (src.equals("chuna")) {
					imgAdd.setVisibility(View.GONE);
				}
			}
		}
		getSortListHttp(1);
	}

	/**
	 * 请求金库对账单的分页数据
	 * */
	private void getSortListHttp(int pageindex) {
		// Recorded before the request so that the reply, which carries no page number, can be
		// matched to it in httpBackInfo.
		currentPage = pageindex;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("jinkuid", userid);
		// The page index is sent as maxid, and fcount fixes the page size at 15, the same number
		// httpBackInfo uses to spot the last page.
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("fcount", "15");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Jinku_Dzd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			// On a "false" state the server message is shown and the load-more footer is reset,
			// leaving list and the adapter untouched.
			if (jsonObj.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonObj.getString("msg"));
				listView.onLoadMoreComplete();
				return;
			}
			// Only a first-page reply drops old rows; later pages are appended after them.
			if (currentPage == 1) {
				list.clear();
			}
			Type t = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
			}.getType();
			Gson gson = new Gson();
			listTemp = gson.fromJson(jsonObj.getString("data"), t);
			list.addAll(listTemp);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// A short page means the server has nothing more, so load-more is turned off; a
				// full page of 15 leaves it on, even if the next page turns out empty.
				if (listTemp.size() < 15) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			// Page 1 sets a new adapter over the same list; later pages only notify, which works
			// because the adapter keeps a reference to this list rather than a copy.
			if (currentPage == 1) {
				adapter = new Adapter_Cashier_YingShou_Client(this, list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			double a = list.size();
			double b = 15;
			double result = a / b;
			// Pages are counted from the rows held, e.g. 15 rows give ceil(1.0)+1 = 2, and 22 rows
			// give ceil(1.47)+1 = 3.
			nextPage = (int) (Math.ceil(result) + 1);// 这个能计算出下一次请求的页码。
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		getSortListHttp(nextPage);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == imgSearch) {
			// A second tap closes the search bar, clears its text and reloads from page 1 behind a
			// loading dialog.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				getSortListHttp(1);
			} else {
				searchEdit.setHint("请输入收货人、订单号、物流单号");
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == imgAdd) {
			// The menu list is rebuilt from moreArray on each tap, so repeated taps do not add
			// duplicate entries.
			listselect.clear();
			for (int i = 0; i < moreArray.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[i]);
				listselect.add(entity_sign);
			}
			dialog_list.dialogInit(listselect);
		} else if (v == search) {
			// The search button only reloads while the search bar is open.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				getSortListHttp(1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracting one maps the clicked row to its index in list, so row 1 opens list[0].
		currentpos = position - 1;
		// Rows whose expense id is "0" open nothing; other rows open the voucher screen for that
		// expense.
		if (!list.get(currentpos).getExpenseid().equals("0")) {
			Intent intent = new Intent();
			intent.setClass(this, Activity_Cashier_ZhaoDaiPiao.class);
			intent.putExtra("id", list.get(currentpos).getExpenseid());
			intent.putExtra("src", "user");
			intent.putExtra("type", "jinku");
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data, such as leaving the adjustment screen without saving, keeps the
		// old balance and list.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1:
			money = data.getStringExtra("money");
			getSortListHttp(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				DialogFactory.dialogDismiss(this, dialog);
				httpBackInfo(msg.obj.toString());
				break;
			case 202:
				break;
			case 404:
				DialogFactory.dialogDismiss(this, dialog);
				listView.onLoadMoreComplete();
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Removes queued messages first, and ispay catches any that still arrive, so no view
			// is touched after the screen is destroyed.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Draws one statement entry per row; the entry's type code from "0" to "8" chooses the heading
	 * text and which person fields fill the row.
	 */
	public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
		class ViewHolder {
			TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text13, text14;
			LinearLayout layout5;
		}

		/**
		 * Shared with the activity's list, so rows appended there show up after
		 * notifyDataSetChanged without a new adapter.
		 */
		private List<Entity_Cashier.Entity_TiChengChaJia> list;
		private Context context;

		public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The holder is stored as the view's tag so a recycled row skips the findViewById
			// lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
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
				holder.text13 = (TextView) convertView.findViewById(R.id.text13);
				holder.text14 = (TextView) convertView.findViewById(R.id.text14);
				holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText(list.get(position).getCreatedate());
			holder.text2.setTextColor(getResources().getColor(R.color.text_blue));
			holder.text3.setTextColor(getResources().getColor(R.color.black_light));
			holder.text4.setTextColor(getResources().getColor(R.color.black_light));
			holder.text4.setText("余额:" + list.get(position).getAftermoney() + "元");
			// Cleared first because only some types write text7 and text8, and a recycled row
			// could still show a payment method or account from a type "1" entry.
			holder.text7.setText("");
			holder.text8.setText("");
			// Type "1" is the only case that fills text8 and the only one naming both the payee
			// and the payer; type "2" adds a reviewer and puts the operator in text7.
			if (list.get(position).getType().equals("0")) {
				holder.text2.setText("创建");
				holder.text3.setText("创建金额:" + list.get(position).getMoney() + "元");
				holder.text5.setText("发起人:" + list.get(position).getFaqirenname());
				holder.text6.setText("操作人:" + list.get(position).getCreatename());
			} else if (list.get(position).getType().equals("1")) {
				holder.text2.setText("收款");
				holder.text3.setText("收款金额:" + list.get(position).getMoney() + "元");
				holder.text5.setText("收款人:" + list.get(position).getShoukuanrenname());
				holder.text6.setText("交款人:" + list.get(position).getDirection());
				holder.text7.setText("收款方式:" + list.get(position).getReceipttype());
				holder.text8.setText("收款账户:" + list.get(position).getAccountname());
			} else if (list.get(position).getType().equals("2")) {
				holder.text2.setText("付款");
				holder.text3.setText("付款金额:" + list.get(position).getMoney() + "元");
				holder.text5.setText("发起人:" + list.get(position).getFaqirenname());
				holder.text6.setText("审核人:" + list.get(position).getShenherenname());
				holder.text7.setText("操作人:" + list.get(position).getCreatename());
			} else if (list.get(position).getType().equals("3")) {
				holder.text2.setText("账目调整");
				holder.text3.setText("调整待支付金额:" + list.get(position).getMoney() + "元");
				holder.text5.setText("发起人:" + list.get(position).getFaqirenname());
				holder.text6.setText("操作人:" + list.get(position).getCreatename());
			} else if (list.get(position).getType().equals("4")) {
				holder.text2.setText("修改");
				holder.text3.setText("调整待支付金额:" + list.get(position).getMoney() + "元");
				holder.text5.setText("发起人:" + list.get(position).getFaqirenname());
				holder.text6.setText("操作人:" + list.get(position).getCreatename());
			} else if (list.get(position).getType().equals("5")) {
				holder.text2.setText("领导批准支付");
				holder.text3.setText("批准金额:" + list.get(position).getMoney() + "元");
				holder.text5.setText("发起人:" + list.get(position).getFaqirenname());
				holder.text6.setText("操作人:" + list.get(position).getCreatename());
			} else if (list.get(position).getType().equals("6")) {
				holder.text2.setText("撤销批准");
				holder.text3.setText("撤销批准金额:" + list.get(position).getMoney() + "元");
				holder.text5.setText("发起人:" + list.get(position).getFaqirenname());
				holder.text6.setText("操作人:" + list.get(position).getCreatename());
			} else if (list.get(position).getType().equals("7")) {
				holder.text2.setText("冲正");
				holder.text3.setText("冲正金额:" + list.get(position).getMoney() + "元");
				holder.text5.setText("发起人:" + list.get(position).getFaqirenname());
				holder.text6.setText("操作人:" + list.get(position).getCreatename());
			} else if (list.get(position).getType().equals("8")) {
				holder.text2.setText("批准申请");
				holder.text3.setText("批准金额:" + list.get(position).getMoney() + "元");
				holder.text5.setText("发起人:" + list.get(position).getFaqirenname());
				holder.text6.setText("操作人:" + list.get(position).getCreatename());
			}
			// The remark line and its layout are shown only when the entry has a non-empty remark,
			// and are hidden again when a recycled row is reused for an entry without one.
			if (Utils.isEmpty(list.get(position).getBak())) {
				holder.text13.setVisibility(View.GONE);
				holder.layout5.setVisibility(View.GONE);
			} else {
				holder.layout5.setVisibility(View.VISIBLE);
				holder.text13.setVisibility(View.VISIBLE);
				holder.text13.setText("备注:" + list.get(position).getBak());
			}
			// text9 and text10 exist in the shared row layout but this statement never uses them,
			// so they are always hidden.
			holder.text9.setVisibility(View.GONE);
			holder.text10.setVisibility(View.GONE);
			return convertView;
		}

	}
}
