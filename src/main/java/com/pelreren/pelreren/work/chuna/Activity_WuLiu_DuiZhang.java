/*
 * Shows a paged ledger of account entries for one logistics party, whose id and display name
 * arrive in the launching intent's extras. Each load sends the company id, that party's id, a page
 * number and a page size of 15 to a remote service. Replies come back as handler messages and are
 * parsed into a shared row list that the inner adapter renders. Page 1 replaces the rows and
 * rebinds the adapter, while later pages append and notify it. Pull-to-refresh and the search
 * controls restart at page 1, and reaching the list end requests a page computed from the current
 * row count.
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

/**
 * Acts as its own listener for clicks, row clicks, load-more and handler messages, so every
 * callback reads and writes the same paging fields and row list.
 */
public class Activity_WuLiu_DuiZhang extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private ImageView editDel;
	private ImageView imgAdd;
	private ImageView imgSearch;
	private LinearLayout searchLayout;
	private LinearLayout titleLayout;
	private TextView text1, text2, text3;
	private TextView search;

	private TextView titleName;
	private TextView tableTitle;
	private PullRefreshAndLoadMoreListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView nodata;
	private EditText searchEdit;
	private Adapter_Cashier_YingShou_Client adapter;

	/**
	 * id is sent as the logisticsid query parameter and name becomes the title; both stay null
	 * when the intent has no extras.
	 */
	private String id, name;
	private String ywyname, ywyid;
	private String logistics = "";
	private String ftype = "0";
	/**
	 * Page number of the request most recently sent; httpBackInfo compares it with 1 to decide
	 * whether to clear the rows and rebuild the adapter.
	 */
	private int currentPage = 1;
	/**
	 * Page to request on the next load-more, recomputed after each successful reply.
	 */
	private int nextPage;
	private int currentpos;

	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	/**
	 * Rows of the latest reply only; its size decides whether another page may exist.
	 */
	private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();
	/**
	 * All rows loaded so far; the adapter holds this same list object, so appending here and
	 * calling notifyDataSetChanged shows the new rows.
	 */
	private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that messages handled after the screen is gone do not touch its
	 * views.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);

		titleName = (TextView) view.findViewById(R.id.titleName);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);

		tableTitle = (TextView) view.findViewById(R.id.tableTitle);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);

		search = (TextView) view.findViewById(R.id.search);

		imgAdd.setVisibility(View.GONE);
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
		// Pull-to-refresh comes from the SwipeRefreshLayout set up below rather than the list's
		// own header, so the list only handles load-more.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		swipeRefreshInit();
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100); // 设置圆圈下拉结束位置为100
		// Posting delays the call until the layout is attached, so the spinner shows for the first
		// load started in initDate; handlerMessage turns it off when a response message arrives.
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

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// Created before the first request because each XutilsHttpUtil is given this holder to
		// deliver its results.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
			name = bundle.getString("name");
			titleName.setText(name);
		}
		getSortListHttp(1);
	}

	/**
	 * The argument is a page number sent as maxid, with 15 rows per page. A fresh XutilsHttpUtil
	 * and parameter set are built on each call, and the xhu field keeps only the latest one so
	 * that onDestroy can finish it.
	 */
	private void getSortListHttp(int maxid) {
		// Recorded before sending so that httpBackInfo knows whether this reply starts a new list.
		currentPage = maxid;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("logisticsid", id);
		params.addQueryStringParameter("maxid", maxid + "");
		params.addQueryStringParameter("fcount", "15");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Logistics_Dzd&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A reply whose state field is the string "false" only toasts its msg field; otherwise its
	 * data field holds a JSON array of rows. A malformed reply just prints the exception and
	 * leaves the rows and views unchanged.
	 */
	private void httpBackInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
			} else {
				// Only page 1 clears the rows, so refresh and search replace them while load-more
				// appends.
				if (currentPage == 1) {
					list.clear();
				}
				Type type = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
				}.getType();
				listTemp = (ArrayList<Entity_Cashier.Entity_TiChengChaJia>) new Gson().fromJson(json.getString("data"), type);
				list.addAll(listTemp);
				// With no rows at all, the no-data text shows and the load-more flag keeps
				// whatever value it had.
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					// A page shorter than 15 rows is taken as the last one and stops load-more. A
					// full page of exactly 15 leaves it on, so the next request may come back
					// empty.
					if (listTemp.size() < 15){
						listView.setOnCanLoadMore(false);
					}else{
						listView.setOnCanLoadMore(true);
					}
				}

				// Page 1 builds a new adapter around the same list, and later pages only notify
				// the existing one, which must already exist from an earlier page-1 reply.
				if (currentPage == 1) {
					adapter = new Adapter_Cashier_YingShou_Client(this, list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				listView.onLoadMoreComplete();
				double size = list.size();
				// Worked example: 30 rows gives ceil(30/15)+1 = 3, and 31 rows gives ceil(2.07)+1
				// = 4. Dividing a double keeps the fraction so that ceil can round up.
				nextPage = ((int) Math.ceil(size / 15)) + 1;
			}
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
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				// 隐藏软件盘
				Utils.hideInput(this, v);

				dialog = DialogFactory.loadDialogBlack(this, getResources()
						.getString(R.string.isloading));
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

		} else if (v == search) {
			// The search button reloads page 1 only while the search bar is visible; otherwise the
			// tap does nothing.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				dialog = DialogFactory.loadDialogBlack(this, getResources()
						.getString(R.string.isloading));
				getSortListHttp(1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
		// 列表带有头部，位置减一
		currentpos = position - 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent, such as a cancelled child screen, is ignored.
		if (data == null) {
			return;
		}
		// For request code 5, the child's pinjie and data extras are passed up together with ywyid
		// and ywyname under result code 5, and this screen closes.
		if (requestCode == 5) {
			Intent intent = new Intent();
			intent.putExtra("ywyid", ywyid);
			intent.putExtra("ywyname", ywyname);
			intent.putExtra("pinjie", data.getStringExtra("pinjie"));
			intent.putExtra("data", data.getSerializableExtra("data"));
			setResult(5, intent);
			finish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Every message received while the screen is alive ends the pull spinner, whatever its
			// code.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				// 200 carries the response body in obj; the loading dialog is dismissed before
				// parsing.
				case 200:
					DialogFactory.dialogDismiss(this, dialog);
					httpBackInfo(msg.obj.toString());
					break;
				// On 404 the load-more state is reset so the list can try again. The no-data text
				// appears only if nothing was loaded earlier, and a network toast follows.
				case 404:
					DialogFactory.dialogDismiss(this, dialog);
					listView.onLoadMoreComplete();
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				// 202 leaves the rows, spinner-free list and dialog as they are.
				case 202:
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped first, ispay is cleared for any that still arrive, and then
		// the last request is finished.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Binds each row into a reused adapter_bank_flowing layout. It reads the list passed in, which
	 * is the activity's own row list, so its count follows that list directly.
	 */
	public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
		/**
		 * Caches a row's views in the convertView tag so findViewById runs only when a row is
		 * first inflated.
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
			TextView text13;
			TextView text14;
			LinearLayout layout5;
		}

		private Context context;
		private List<Entity_Cashier.Entity_TiChengChaJia> list;

		public Adapter_Cashier_YingShou_Client(Context context,
											   List<Entity_Cashier.Entity_TiChengChaJia> list) {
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

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_bank_flowing, null);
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

			// A recycled row may still show text3 from an earlier type 7 row, so these fields are
			// hidden on every bind before the type decides what to show.
			holder.text3.setVisibility(View.GONE);
			holder.text4.setVisibility(View.GONE);
			holder.text5.setVisibility(View.GONE);
			holder.text6.setVisibility(View.GONE);
			holder.text7.setVisibility(View.GONE);
			holder.text8.setVisibility(View.GONE);
			holder.text1.setText(list.get(position).getCreatedate());
			// The type code string selects a label for text2 and a money line for text9, and type
			// 7 also shows the bak text in text3.
			if (list.get(position).getType().equals("1")) {
				holder.text2.setText("采购入库");
				holder.text9.setText("采购入库增加应付款:" + list.get(position).getMoney() + "元");
			} else if (list.get(position).getType().equals("2")) {
				holder.text2.setText("支付付款");
				holder.text9.setText("付款减少应付款:" + list.get(position).getMoney() + "元");
			} else if (list.get(position).getType().equals("3")) {
				holder.text2.setText("冲正");
				holder.text9.setText("冲正增加应付款:" + list.get(position).getMoney() + "元");
			}else if(list.get(position).getType().equals("4")){
				holder.text2.setText("批准付款");
				holder.text9.setText("批准支付金额:" + list.get(position).getMoney() + "元");
			} else if (list.get(position).getType().equals("5")) {
				holder.text2.setText("月结运费");
				holder.text9.setText("月结运费:" + list.get(position).getMoney() + "元");
			}
			else if (list.get(position).getType().equals("6")) {
				holder.text2.setText("账目调整");
				holder.text9.setText("调整金额:" + list.get(position).getMoney() + "元");
			}
			else if(list.get(position).getType().equals("7")){
				holder.text2.setText("修改代收");
				holder.text9.setText("调整金额:" + list.get(position).getMoney() + "元");
				holder.text3.setText(list.get(position).getBak());
				holder.text3.setVisibility(View.VISIBLE);
			}
			// Colors are set on every bind so recycled rows always look the same.
			holder.text2.setTextColor(getResources()
					.getColor(R.color.text_blue));
			holder.text9.setTextColor(getResources().getColor(
					R.color.black_light));
			holder.text10.setTextColor(getResources().getColor(
					R.color.black_light));
			// The operator and the balance after the entry are set for every type.
			holder.text13.setText("操作人:" + list.get(position).getCreatename());
			holder.text10.setText("应付款余额:"
					+ list.get(position).getAftermoney() + "元");
			holder.layout5.setVisibility(View.VISIBLE);
			return convertView;
		}

	}
}
