/*
 * Shows a paged list of purchase order records for one product, 15 per page, and marks records as
 * read. initDate reads the optional position, order and product extras and loads page 1.
 * handlerMessage routes replies by code to the list parser, the single-read parser or the
 * mark-all-read parser. The list parser appends each page to list, and adapterInit decides whether
 * more pages may load and computes nextPage, which onLoadMore requests. onDestroy drops queued
 * messages and sets ispay false so late replies are ignored.
 */
package com.pelreren.pelreren.work.caigou;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Purchase_Purchase;
import com.pelreren.pelreren.entity.Entity_Work;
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
 *采购单记录
 */
public class Activity_jilu_caigou_yujing extends BaseActivity implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener,
		HandlerUtils.OnReceiveMessageListener {

	private PullRefreshAndLoadMoreListView listView;
	private TextView noData;
	private SwipeRefreshLayout swipeRefreshLayout;

	private Dialog dialog;
	private RequestParams params;
	private TextView titleName;
	private ImageView img_back;
	private RelativeLayout top_relat;


	// xutils
	private XutilsHttpUtil xhu = null;
	/**
	 * Page of the request in flight; when its reply arrives, 1 means the list is cleared and a new
	 * adapter is set.
	 */
	private int currentPage = 1;
	/**
	 * Page for the next load-more, recomputed from list.size() after every page.
	 */
	private int nextPage;
	/**
	 * Rows of the most recent page only; its size decides whether load-more stays on.
	 */
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	private HandlerUtils.HandlerHolder handlerHolder = null;

	private Adapter_Purchase_Purchase adapter;
	private String kwStr;

	/**
	 * Cleared in onDestroy; while false, handlerMessage does nothing.
	 */
	private boolean ispay = true;
	private int currentPos;
	private String id;
	private String state;
	private String cupos;
	private String productid;
	private String orderid;


	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_common_listview, null);
	}

	@Override
	protected void findViewById() {
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		noData = (TextView) view.findViewById(R.id.noData);
		titleName = (TextView) view.findViewById(R.id.titleName);
		img_back = (ImageView) view.findViewById(R.id.img_back);
		top_relat = (RelativeLayout) view.findViewById(R.id.top_relat);
		top_relat.setVisibility(View.VISIBLE);

	}

	@Override
	protected void setListener() {
		// The list view's own pull-to-refresh is off; refreshing goes through the surrounding
		// SwipeRefreshLayout instead.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
		img_back.setOnClickListener(this);
	}

	public void getSearchHttp(String search) {
		// Stores the keyword and restarts from page 1.
		kwStr = search;
		getListHttp(1);
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		// Extras are optional; without them orderid stays null and the order filter is left out of
		// the request.
		if (bundle != null) {
			cupos = bundle.getString("pos");
			orderid = bundle.getString("orderid");
			productid= bundle.getString("Productid");
		}

		getListHttp(1);

		titleName.setText("采购记录");
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);

		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});

		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						getListHttp(1);
					}
				});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	private void getListHttp(int curp) {
		currentPage = curp;
		// A new helper is made for each request, so xhu holds the most recent one, which onDestroy
		// finishes.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		// maxid carries the page number and fcount the page size of 15 that adapterInit compares
		// against.
		params.addQueryStringParameter("maxid", "" + currentPage);
		params.addQueryStringParameter("fcount", "15");
		if (!Utils.isEmpty(orderid)) {
			params.addQueryStringParameter("orderid", orderid);
		}
		params.addQueryStringParameter("state", "1000");
		params.addQueryStringParameter("productid", productid);

		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetAllCgdByProductid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/*
	 * 解析
	 */
	private void httpBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String s = jsonObject.getString("state");
			if (s.equals("false")) {
				DialogFactory.showToast(Activity_jilu_caigou_yujing.this,
						jsonObject.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			// Only page 1 clears the list; later pages are appended, so the order in which pages
			// arrive decides the row order.
			if (currentPage == 1) {
				list.clear();

			}
			// Gson maps each element of the data array onto Entity_Work by field name.
			listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
			list.addAll(listTemp);

			adapterInit();
		} catch (JSONException e) {
			// 异常处理代码
			System.out.println(e.toString());
		}
	}

	private void adapterInit() {
		if (list.size() == 0)
			noData.setVisibility(View.VISIBLE);
		else {
			noData.setVisibility(View.GONE);
			// A short page means no more rows. Example: a page of 7 rows turns load-more off; a
			// full page of 15 leaves it on, and the next request may come back empty.
			if (listTemp.size() < 15) {
				listView.setOnCanLoadMore(false);
			} else {
				listView.setOnCanLoadMore(true);
			}
		}

		// Page 1 sets a new adapter over list; later pages only notify the existing one, which
		// relies on page 1 having loaded first.
		if (currentPage == 1) {
			adapter = new Adapter_Purchase_Purchase(Activity_jilu_caigou_yujing.this, list,"");
			listView.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
		listView.onLoadMoreComplete();
		// Next page from the rows held so far. Example: 30 rows gives ceil(30/15)+1 = 3; 31 rows
		// gives ceil(2.07)+1 = 4.
		nextPage = (int) Math.ceil(list.size() / 15.0) + 1;

		// Registered again after each page; when the adapter calls refrash and the list has become
		// empty, page 1 is reloaded with the spinner showing.
		adapter.setOnRefrashPurchaseListener(new Adapter_Purchase_Purchase.RefrashPurchaseListener() {
			@Override
			public void refrash() {
				if (list.size() == 0) {
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(true);
							getListHttp(1);
						}
					});
				}
			}
		});
	}


	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Requests the page computed in adapterInit; the reply goes through the same 200 branch as
		// page 1.
		getListHttp(nextPage);
	}

	/*
	 * 单项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// List positions run one ahead of list indexes, so position 1 is list index 0.
		currentPos = position - 1;
		// Only unread rows ("0") trigger a server call; the flag changes locally first so the row
		// redraws at once.
		if (list.get(currentPos).getIfhasread().equals("0")) {
			list.get(currentPos).setIfhasread("1");
			changeHasReadHttp1(list.get(currentPos).getId());
		}
		adapter.notifyDataSetChanged();
	}

	/*
	 * 单项长按事件
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
		currentPos = position - 1;
		return true;
	}

	/*
	 * 改变已读
	 */
	private void changeHasReadHttp1(String id) {
		// readBackInfo, reached through the 202 branch, only shows a toast on failure, so the
		// local read flag is not reverted.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("cgdid", id);
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Cgd_yidu&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 已读结果解析
	private void readBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String s = jsonObject.getString("state");
			if (s.equals("false")) {
				DialogFactory.showToast(Activity_jilu_caigou_yujing.this, jsonObject.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			// 异常处理代码
			System.out.println(e.toString());
		}

	}

	/*
	 * 全部标为已读
	 */
	public void allHasReadHttp() {
		// The loading dialog stays until handlerMessage receives the next reply of any kind.
		dialog = DialogFactory.loadDialogBlack(Activity_jilu_caigou_yujing.this, getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("ftype", "1");
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 全部已读结果解析
	private void allHasReadBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String s = jsonObject.getString("state");
			if (s.equals("false")) {
				DialogFactory.showToast(Activity_jilu_caigou_yujing.this, jsonObject.getString("msg"));
				return;
			}
			// Only rows already held in memory are updated to read.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getIfhasread().equals("0"))
					list.get(i).setIfhasread("1");
			}
			adapter.notifyDataSetChanged();

		} catch (JSONException e) {
			// 异常处理代码
			System.out.println(e.toString());
		}

	}

	@Override
	public void onClick(View v) {
		if (v == img_back) {
			finish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Any reply dismisses the loading dialog, even one from a list or single-read request.
			DialogFactory.dialogDismiss(Activity_jilu_caigou_yujing.this, dialog);
			switch (msg.what) {
				case 200:
					swipeRefreshLayout.setRefreshing(false);
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					swipeRefreshLayout.setRefreshing(false);
					// On failure load-more is ended and re-enabled so the user can retry; nextPage
					// is left unchanged.
					listView.onLoadMoreComplete();
					listView.setOnCanLoadMore(true);
					if (list.size() == 0) {
						noData.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(Activity_jilu_caigou_yujing.this,
							getResources().getString(R.string.internet_less));
					break;
				case 204:
					allHasReadBackInfo(msg.obj.toString());
					break;
				case 202:
					readBackInfo(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with a result intent reloads; the reload is posted so the spinner
		// shows before page 1 is requested.
		if (null != data) {
			if (resultCode == 1) {
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
					getListHttp(1);
				}
			});
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		// Queued messages are removed and ispay cleared before the latest request helper is
		// finished.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null)
			xhu.httpFinish();
	}

}
