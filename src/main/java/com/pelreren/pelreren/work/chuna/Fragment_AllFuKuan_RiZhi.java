/*
 * Shows a company's users with the amount each still has to pay, loaded page by page from a remote
 * API and drawn by the inner adapter. initData wires the views and listeners and then requests
 * page one. Swipe refresh, search and load-more all go through getPeopleListHttp, whose reply
 * reaches handlerMessage on the handler and then httpBackInfo. list1 holds every row loaded so far
 * and is the same list the adapter draws, while pagenext decides both the page requested and
 * whether a reply replaces or extends list1. Tapping a row opens the per-user log screen for that
 * user.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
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

public class Fragment_AllFuKuan_RiZhi extends Fragment
		implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	/**
	 * Rebuilt on every request, so it refers to the most recent call, which is the one onDestroy
	 * finishes.
	 */
	private XutilsHttpUtil xhu = null;

	private LinearLayout layout2, layout3;
	private TextView text5, text6, text7;
	private RequestParams params;

	private PullRefreshAndLoadMoreListView listView;
	private View parentView;
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Holds only the rows of the latest reply; list1 accumulates all pages and backs the adapter.
	 */
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
	private ArrayList<Entity_User> list1 = new ArrayList<Entity_User>();
	/**
	 * Page number sent as maxid; while it is 1, the next reply clears list1 and builds a new
	 * adapter.
	 */
	private int pagenext = 1;
	private int nextPage;
	private Adapter_Cashier_YingShou_Client adapter;
	private int currentPage = 1;

	private Dialog dialog;
	private TextView nodata;
	private String src;

	private int currentPos;

	/**
	 * 搜索词
	 */
	private String kwStr;

	private HandlerUtils.HandlerHolder handlerHolder = null;

	/**
	 * Cleared in onDestroy so replies that arrive after destruction are ignored instead of
	 * touching released views.
	 */
	private boolean ispay = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// src stays null when the fragment was created without arguments.
		Bundle bundle = getArguments();//从activity传过来的Bundle
		if (bundle != null) {
			src = bundle.getString("src");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_cash_run, container, false);

		initData();

		return parentView;
	}

	private void findViewById() {
		listView = (PullRefreshAndLoadMoreListView) parentView.findViewById(R.id.listView);
		nodata = (TextView) parentView.findViewById(R.id.noData);

		text5 = (TextView) parentView.findViewById(R.id.text5);
		text6 = (TextView) parentView.findViewById(R.id.text6);
		text7 = (TextView) parentView.findViewById(R.id.text7);

		layout2 = (LinearLayout) parentView.findViewById(R.id.layout2);
		layout3 = (LinearLayout) parentView.findViewById(R.id.layout3);
		text6.setVisibility(View.GONE);
	}

	private void setListener() {
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Order matters: handlerHolder must exist before XutilsHttpUtil is built with it, and the
	 * views must be found before setListener and swipeRefreshInit use listView.
	 */
	private void initData() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		findViewById();
		setListener();
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		swipeRefreshInit();
		pagenext = 1;
		getPeopleListHttp();
	}

	/**
	 * The loading dialog is dismissed by handlerMessage; resetting to page one makes the search
	 * results replace the current rows, and kwStr is kept for later refreshes and load-more.
	 */
	public void getSearchHttp(String keyword) {
		dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
		pagenext = 1;
		kwStr = keyword;
		getPeopleListHttp();
	}

	/**
	 * 初始化SwipeRefreshLayout
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeLayout);

		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts from page one but keeps the current keyword.
				pagenext = 1;
				getPeopleListHttp();
			}
		});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	public void onClick(View v) {

	}

	/*
	 * 获取账单
	 */
	private void getPeopleListHttp() {
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		// kwStr is null until a search has run.
		params.addQueryStringParameter("kw", kwStr);
		params.addQueryStringParameter("maxid", pagenext + "");
		// Page size 15 matches the size check in httpBackInfo that turns load-more off.
		params.addQueryStringParameter("fcount", "15");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_usermoney_all_yfk&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// Only the string "false" counts as an error, shown with msg as a toast; any other
			// state is taken as success, and a missing key throws JSONException, caught below.
			String state = object.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(getActivity(), object.getString("msg"));
			} else {
				Type listType = new TypeToken<List<Entity_User>>() {
				}.getType();
				// Clearing before adding makes page one replace the rows and later pages append to
				// them.
				if (pagenext == 1) {
					list1.clear();
				}
				list = new Gson().fromJson(object.getString("data"), listType);

				list1.addAll(list);
				if (list1.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					// A batch shorter than 15 is treated as the last page: 15 rows keep load-more
					// on, 9 turn it off. When list1 is empty the flag is left unchanged.
					if (list.size() < 15) {
						listView.setOnCanLoadMore(false);
					} else {
						listView.setOnCanLoadMore(true);
					}
				}
				// Page one gets a new adapter over list1; later pages only notify, because the
				// adapter already references list1.
				if (pagenext == 1) {
					adapter = new Adapter_Cashier_YingShou_Client(getActivity(), list1);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();

				// Next page from the total row count: integer division truncates before Math.ceil,
				// so 30 rows give 30/15=2, then 3, and 20 rows give 20/15=1, then 2.
				pagenext = (int) Math.ceil(list1.size() / 15) + 1;
			}
		} catch (JSONException e) {
			// Parse errors are only printed, and the list keeps its previous state.
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Any message stops the refresh spinner and dismisses the search dialog, whatever its
		// code.
		if (ispay) {
			swipeRefreshLayout.setRefreshing(false);
			DialogFactory.dialogDismiss(getContext(), dialog);

			switch (msg.what) {
				// 404 is the failure case: the no-data text depends on earlier rows, and the
				// network toast is always shown.
				case 404: {
					// Tests all rows loaded so far, not only the last page received.
					if (list1.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
				}
				break;

				// 200 carries the response text in msg.obj.
				case 200: {
					listView.onRefreshComplete();
					httpBackInfo(msg.obj.toString());
				}
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is offset by one, so list position 1 maps to list1 index 0.
		currentPos = position - 1;
		Intent intent = new Intent();
		intent.setClass(getActivity(), Activity_User_RiZhi.class);
		intent.putExtra("src", "chuna");
		intent.putExtra("userid", list1.get(currentPos).getId());
		intent.putExtra("username", list1.get(currentPos).getUsername());
		startActivity(intent);
	}

	/**
	 * Returning true consumes the long press, so no item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return true;
	}

	/**
	 * Uses the pagenext that httpBackInfo advanced after the last reply.
	 */
	@Override
	public void onLoadMore() {
		getPeopleListHttp();
	}

	/**
	 * Pending handler messages are dropped and the flag is cleared, so nothing late reaches the
	 * views; the latest request is finished.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Draws the list it was given by reference, so rows added to list1 appear after
	 * notifyDataSetChanged.
	 */
	public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

		private Context context;
		private List<Entity_User> list;
		private BitmapUtils bitmap;

		public Adapter_Cashier_YingShou_Client(Context context, List<Entity_User> list) {
			super();
			this.context = context;
			this.list = list;
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
			bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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
			// The row is inflated once and its view lookups are cached in a ViewHolder tag;
			// recycled rows reuse them.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou,
						null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.name);
				holder.text3 = (TextView) convertView.findViewById(R.id.money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The head image loads through BitmapUtils, which shows the default image set in the
			// constructor while loading or on failure.
			bitmap.display(holder.head, list.get(position).getHeadimg());

			// Set on every bind because recycled rows carry the previous state.
			holder.img.setVisibility(View.VISIBLE);
			holder.text2.setText(list.get(position).getUsername());
			holder.text1.setVisibility(View.GONE);
			// The amount comes from getAllmoney_dzf, framed by the pending-payment label and the
			// yuan suffix.
			holder.text3.setText("待付款金额:" + list.get(position).getAllmoney_dzf() + "元");

			return convertView;
		}

		class ViewHolder {

			ImageView img, head;
			TextView text1, text2, text10, text5, text6, text7, text8, text9, text4, text3;

		}
	}
}
