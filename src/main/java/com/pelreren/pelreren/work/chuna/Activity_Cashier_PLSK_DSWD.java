/*
 * Fetches one logistics company's uncollected orders 15 at a time and lets the user tick up to 200
 * of them to pass on to Activity_Cashier_PLSK_Act. getOrder sends the request through
 * XutilsHttpUtil. Replies come back to handlerMessage through handlerHolder, and httpBackInfo then
 * parses them. A first page replaces the list and clears the selection, and each later page is
 * appended to it. count has to match the number of ticked items in list, so every method that
 * ticks or unticks items updates it together with the selection label and the bottom bar. When
 * Activity_Cashier_PLSK_Act returns, the ticks are restored from the ids it sends back, or this
 * screen closes if it sends back no list.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelreren.pelreren.adapter.Adapter_Cashier_PLSK;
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
 * 代收未到详情
 */
public class Activity_Cashier_PLSK_DSWD extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
	private PullRefreshAndLoadMoreListView listView;
	private TextView titleName, nodata, text1, save;
	private ImageView back, editDel, imgSearch;
	private LinearLayout search, bottomLayout, searchLayout;
	private ArrayList<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
	/**
	 * Holds only the rows parsed from the latest page, so httpBackInfo can check whether that page
	 * was full.
	 */
	private ArrayList<Entity_Cashier> listTemp = new ArrayList<Entity_Cashier>();
	private Adapter_Cashier_PLSK adapter;
	private EditText searchEdit;
	private SwipeRefreshLayout swipeRefreshLayout;

	private XutilsHttpUtil xhu;
	/**
	 * count is the number of ticked items, capped at 200 by onItemClick and setDataAll.
	 */
	private int currentPage = 1, count = 0;
	private Dialog dialog;
	private HandlerUtils.HandlerHolder handlerHolder;
	private String logistics;
	private RequestParams params;
	/**
	 * nextPage is the page onLoadMore asks for, worked out from how many rows are loaded.
	 */
	private int nextPage, clickpos;
	/**
	 * Set to false in onDestroy so handlerMessage ignores replies that arrive after the screen is
	 * gone.
	 */
	private boolean ispay = true;
	/**
	 * Date-range type from the "ftype" extra. It chooses the title and is sent as senddatetype.
	 */
	private String ftype;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_batch_receivables, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) findViewById(R.id.titleName);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		text1 = (TextView) findViewById(R.id.text1);
		save = (TextView) findViewById(R.id.save);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);

		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		search = (LinearLayout) findViewById(R.id.search);
	}

	@Override
	protected void setListener() {
		editDel.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		back.setOnClickListener(this);
		listView.setIsCanRefresh(false);
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);
		save.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getIntentData();
		swipeRefreshInit();
	}
	private void getIntentData(){
		logistics=getIntent().getStringExtra("name");
		ftype=getIntent().getStringExtra("ftype");
		// Values "0" to "3" each set a different title. Any other value leaves the title
		// unchanged.
		if(ftype.equals("0")){
			titleName.setText(logistics+"本月代收未到");
		}else if(ftype.equals("1")){
			titleName.setText(logistics+"上月代收未到");
		}else if(ftype.equals("2")){
			titleName.setText(logistics+"两个月以上代收未到");
		}else if(ftype.equals("3")){
			titleName.setText(logistics+"全部代收未到");
		}

	}
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);// 進度條顏色
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 進度條大小
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner shows and the first page loads once the layout is attached.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				getOrder(1);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {// 刷新操作
				getOrder(1);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	private void getOrder(int nextPage) {
		// Recorded so that httpBackInfo can tell a first-page reply, which replaces the list, from
		// a later page, which is appended.
		currentPage = nextPage;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("userid", UserData.UserId(this));// 用户id
		params.addQueryStringParameter("comid", UserData.CompanyId(this));// 公司id
		params.addQueryStringParameter("logisticsname", getIntent().getStringExtra("name"));// 物流公司
		// The current search text goes into every request, including load-more, so paging stays
		// inside the filtered results.
		params.addQueryStringParameter("kw", searchEdit.getText().toString().trim());
		params.addQueryStringParameter("maxid", currentPage + "");// 第几页
		// Page size 15 must match the 15 used in httpBackInfo for the load-more check and for
		// nextPage.
		params.addQueryStringParameter("fcount", "15");// 每页条数
		params.addQueryStringParameter("senddatetype", ftype);// 日期类型
		params.addQueryStringParameter("isprinted", "100");
		params.addQueryStringParameter("sendtype", "0");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Order_Sendinfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 网络请求反馈数据
	private void httpBackInfo(String val) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(val);
			// If state is "false", the server's msg is shown and the list is left untouched.
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(this, obj.getString("msg"));
			} else {
				if (currentPage == 1) {// 如果是第一个页的话
					// A reload drops every earlier row and its tick, so count and the bottom bar
					// are reset here to stay in step.
					list.clear();
					count = 0;
					textCount();
					isCanPay();
				}
				Type listType = new TypeToken<List<Entity_Cashier>>() {
				}.getType();
				JSONObject array = null;
				array = obj.getJSONObject("data");
				Gson gson = new Gson();
				listTemp = gson.fromJson(array.getString("detail"), listType);
				list.addAll(listTemp);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
					// Load-more stays on only while the latest page came back full. A page of
					// fewer than 15 rows is taken as the last one.
					if(listTemp.size()<15){
						listView.setOnCanLoadMore(false);
					}else{
						listView.setOnCanLoadMore(true);
					}
				}
				if (currentPage == 1) {
					// A first page gets a new adapter. Later pages reuse the existing adapter and
					// only notify it of the change.
					adapter = new Adapter_Cashier_PLSK(this, list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
				// For example, 30 loaded rows give 30/15 = 2.0, which rounds up to 2, so nextPage
				// is 3. 35 rows give 2.33, which rounds up to 3, so nextPage is 4.
				double number = (double) list.size() / 15.0;
				nextPage = (int) Math.ceil(number) + 1;
			}
		} catch (JSONException e) {
			// A parse error is only printed, so the list keeps its previous contents.
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		getOrder(nextPage);
	}

	@Override
	public void onClick(View view) {
		if (view == back) {
			this.finish();
		} else if (view == imgSearch) {
			// Closing the search bar also clears the keyword and reloads page 1 without a filter.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, view);
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				getOrder(1);
			} else {
				Utils.toggleInput(this);// 打开软键盘
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (view == save) {
			// The button label stores the toggle state: one label ticks everything and the other
			// unticks everything.
			if (save.getText().toString().equals("全选")) {
				setDataAll(true);
				save.setText("全不选");
			} else if (save.getText().toString().equals("全不选")) {
				setDataAll(false);
				save.setText("全选");
			}
			isCanPay();
		} else if (view == search) {
			// A search runs only while the search bar is open, and it always starts again from
			// page 1.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				getOrder(1);
			}
		} else if (view == bottomLayout) {
			// Only the ticked rows are sent on. Request code 0 is handled in onActivityResult.
			ArrayList<Entity_Cashier> listTemp = new ArrayList<Entity_Cashier>();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isCheck()) {
					listTemp.add(list.get(i));
				}
			}
			Intent intent = new Intent(this, Activity_Cashier_PLSK_Act.class);
			intent.putExtra("list", listTemp);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The tapped position minus one is used as the index into list.
		clickpos = position - 1;
		// 已达上限时只允许取消选择
		if (count >= 200 && !list.get(clickpos).isCheck()) {
			DialogFactory.showDialog(this, "最多可选择200条单据");
			return;
		}
		if (list.get(clickpos).isCheck()) {
			list.get(clickpos).setCheck(false);
			count--;
		} else {
			list.get(clickpos).setCheck(true);
			count++;
		}
		textCount();
		adapter.notifyDataSetChanged();
		isCanPay();
	}

	private void textCount() {
		// When nothing is ticked, the counter label is hidden.
		if (count == 0) {
			text1.setText("0");
			text1.setVisibility(View.GONE);
		} else {
			text1.setText("已选:" + count + "个");
			text1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The bottom bar is shown only while at least one row is ticked. The scan stops at the first
	 * ticked row it finds.
	 */
	private void isCanPay() {
		boolean isCheck = false;
		int paySize = list.size();
		for (int i = 0; i < paySize; i++) {
			if (list.get(i).isCheck()) {
				isCheck = true;
				break;
			}
		}

		if (isCheck) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	private void setDataAll(boolean isCheck) {
		int listsize = list.size();
		if (isCheck) {
			for (int i = 0; i < listsize; i++) {
				// 已选中的不重复计数
				if (list.get(i).isCheck()) {
					continue;
				}
				// For example, with 190 already ticked and 30 unticked rows, 10 more are ticked
				// and then the limit dialog stops the loop.
				if (count >= 200) {
					DialogFactory.showDialog(this, "最多可选择200条单据");
					break;
				}
				count++;
				list.get(i).setCheck(true);
			}
		} else {
			for (int i = 0; i < listsize; i++) {
				list.get(i).setCheck(false);
			}
			// Unticking everything empties the selection, so count can simply be set to 0.
			count = 0;
		}
		textCount();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (requestCode == 0) {
			if (data.getSerializableExtra("list") != null) {
				@SuppressWarnings("unchecked")
				ArrayList<Entity_Cashier> listTemp = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
				// Every tick is cleared first, and then only rows whose id is in the returned list
				// are ticked again.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCheck(false);
				}
				count = 0;
				for (int i = 0; i < listTemp.size(); i++) {
					for (int j = 0; j < list.size(); j++) {
						// The isCheck guard counts a row only once, even if the returned list
						// repeats its id.
						if (list.get(j).getId().equals(listTemp.get(i).getId()) && !list.get(j).isCheck()) {
							list.get(j).setCheck(true);
							count++;
						}
					}
				}
				textCount();
				adapter.notifyDataSetChanged();
				isCanPay();
			} else {
				// If no "list" comes back, this screen closes with result code 0.
				setResult(0, new Intent());
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.handlerHolder != null) {
			// Clears queued replies so none reach the handler after the screen is destroyed.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (this.xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Every reply, whatever its code, closes the loading dialog and stops the refresh and
			// load-more indicators.
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			listView.onLoadMoreComplete();
			switch (msg.what) {
				case 200:
					// Code 200 hands the text of msg.obj to httpBackInfo. Code 202 does nothing,
					// and code 404 shows the network string as a toast.
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					break;
				case 404:
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

}
