/*
 * Shows one customer's past sales, one row per product, and loads them page by page from the sign
 * API. getIntentData reads the customer from the extras and asks for page 1. handlerMessage passes
 * each reply to httpBackInfo, which fills the shared list and the adapter that wraps it. Scrolling
 * to the end calls onLoadMore, which asks for nextPage. Pulling the swipe layout reloads page 1.
 * Tapping a row with discount type "2" or "4" opens Activity_Product_XiaoZhun3, passing that row's
 * product and discount data.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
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
 * 销售记录 根据产品查看
 */
public class Activity_Order_XiaoShouJiLuByProduct extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, imgadd;
	private TextView titleName, nodata, save;
	private PullRefreshAndLoadMoreListView listView;
	private RelativeLayout top_relat;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private Adapter_Product_List2 adapter;
	/**
	 * Read from the extras and passed unchanged to the next screen in onItemClick.
	 */
	private String src = "";
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> listchange = new ArrayList<Entity_Work>();
	/**
	 * currentPage is the page last requested, and httpBackInfo compares it with 1 to decide
	 * whether to clear the list. nextPage is worked out from how many rows are already loaded.
	 * MAX_LOAD_COUNT is the page size sent to the server.
	 */
	private int currentPage = 1, nextPage, MAX_LOAD_COUNT = 10;
	private SwipeRefreshLayout swipeRefreshLayout;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that replies arriving after the screen is gone are ignored.
	 */
	private boolean ispay = true;
	private String customerid, clientname, ywyname;
	/**
	 * Index into list of the row last tapped.
	 */
	private int currentPos;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_common_listview, null);
	}

	@Override
	protected void findViewById() {
		top_relat = (RelativeLayout) findViewById(R.id.top_relat);
		back = (ImageView) findViewById(R.id.img_back);
		imgadd = (ImageView) findViewById(R.id.img_add);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);

		top_relat.setVisibility(View.VISIBLE);
		imgadd.setVisibility(View.GONE);
		save.setVisibility(View.GONE);
		titleName.setText("销售记录");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgadd.setOnClickListener(this);
		listView.setIsCanRefresh(false);//关闭下拉刷新功能
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
	}
	/**	 * 刷新控件初始化 刷新通知数据的初始化 初始化方法 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//刷新控件显示的颜色
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//刷新的大小
		// Scales the spinner in and stops it 100 pixels below the top.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner starts once the layout is attached, covering the first load
		// started from initDate.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 makes httpBackInfo clear the list, so a pull replaces the data rather
				// than appending it.
				getListHttp(1);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));//解决下拉刷新与ListView里面的item的点击事件的冲突
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras no customer id is known, so no request is sent and the list stays empty.
		if (bundle != null) {
			clientname = bundle.getString("clientname");
			customerid = bundle.getString("customerid");
			ywyname = bundle.getString("ywyname");
			src = bundle.getString("src");
			getListHttp(1);
		}
	}


	@Override
	protected void initDate() {
		// Must exist before getIntentData, because getListHttp hands it to XutilsHttpUtil for
		// delivering replies.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		//刷新初始化
		swipeRefreshInit();
		getIntentData();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}
	/**
	 * 获取列表
	 */
	private void getListHttp(int currentpage) {
		// Stored before the request so that httpBackInfo, running later, knows whether this reply
		// is the first page.
		currentPage = currentpage;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		// maxid carries the page number rather than a row id, and fcount carries the page size.
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("fcount", MAX_LOAD_COUNT + "");
		params.addQueryStringParameter("customerid", customerid);

		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_CustomerHistoryOrder&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// When the server reports failure, its message is shown and the list is left as it
			// was.
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(this, obj.getString("msg"));
				return;
			}
			java.lang.reflect.Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			// Page 1 replaces the data, so old rows are cleared before the new ones are appended.
			if (currentPage == 1) {
				list.clear();
			}
			listTemp = new Gson().fromJson(obj.getString("data"), type);
			list.addAll(listTemp);

			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// A short page means the last one. For example, 7 rows against a page size of 10
				// turns load more off.
				if (listTemp.size() < MAX_LOAD_COUNT) {
					listView.setOnCanLoadMore(false);//没有更多数据了
				} else {
					listView.setOnCanLoadMore(true);//有下一页
				}
			}



			// Marks every loaded row as read, including rows from earlier pages.
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIfhasread("1");
			}

			// Page 1 installs a new adapter on the same list object, while later pages only notify
			// the existing adapter.
			if (currentPage == 1) {
				adapter = new Adapter_Product_List2(this, list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			// Counts full pages and moves on one. For example, 20 rows gives ceil(2.0)+1 = 3, and
			// 15 rows gives ceil(1.5)+1 = 3.
			nextPage = (int) Math.ceil((double) list.size() / MAX_LOAD_COUNT) + 1;
		} catch (JSONException e) {
			System.out.println(e.toString());
			// Ends the load-more footer even when parsing fails, so the list can ask again.
			listView.onLoadMoreComplete();
			DialogFactory.showToast(this, "数据解析失败");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list index is the tapped position minus one, so position 1 opens the first record.
		currentPos = position - 1;
		// Only discount types "2" and "4" open the detail screen. A tap on any other row does
		// nothing.
		if (list.get(currentPos).getDetail_yh().getStype().equals("2") || list.get(currentPos).getDetail_yh().getStype().equals("4")) {
			Intent intent = new Intent(this, Activity_Product_XiaoZhun3.class);
			intent.putExtra("src", src);
			intent.putExtra("productid", list.get(currentPos).getProductid());
			intent.putExtra("clientid", customerid);
			intent.putExtra("clientname", clientname);
			intent.putExtra("ywyname", ywyname);
			intent.putExtra("guige", list.get(currentPos).getGuige());
			intent.putExtra("shangxian", "0");
			intent.putExtra("xiaoshou", "0");
			intent.putExtra("unitType", "1");
			intent.putExtra("shijisong", "0");
			intent.putExtra("man", list.get(currentPos).getDetail_yh().getLman());
			intent.putExtra("song", list.get(currentPos).getDetail_yh().getLsong());
			intent.putExtra("guize", list.get(currentPos).getDetail_yh().getYouhui());
			intent.putExtra("productname", list.get(currentPos).getName());
			// Packs the row's discount type, count and units into an Entity_Client with unit type
			// fixed at "1", sent as the "data" extra.
			Entity_Client client = new Entity_Client();
			client.setStype(list.get(currentPos).getDetail_yh().getStype());
			client.setUnittype("1");
			client.setCount(list.get(currentPos).getProductcount());
			client.setLman(list.get(currentPos).getDetail_yh().getLman());
			client.setLsong(list.get(currentPos).getDetail_yh().getLsong());
			client.setUnit1(list.get(currentPos).getUnit1());
			client.setUnit4(list.get(currentPos).getUnit4());
			intent.putExtra("data", client);
			startActivity(intent);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Every reply, whatever its code, closes the dialog and stops the spinner. Only 200 (data)
		// and 404 (network) get further handling.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Ends any request still running before asking for the next page.
		if (xhu != null)
			xhu.httpFinish();
		getListHttp(nextPage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Blocks any handler message that is already queued from touching views after destroy.
		ispay = false;
		if (xhu != null)
			xhu.httpFinish();
	}

	/**
	 * Keeps a reference to the activity's list rather than a copy, so rows appended in
	 * httpBackInfo appear after notifyDataSetChanged.
	 */
	class Adapter_Product_List2 extends BaseAdapter {
		private Context context;
		private List<Entity_Work> list;

		public Adapter_Product_List2(Context context, List<Entity_Work> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its text views in a ViewHolder tag, which recycled rows
			// reuse.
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
				holder.text11 = (TextView) convertView.findViewById(R.id.text11);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText(list.get(position).getName());
			holder.text2.setText(list.get(position).getGuige());
			holder.text3.setText(list.get(position).getCountstr());
			holder.text4.setText(list.get(position).getAllmoney() + "元");
			// The shared row layout has eleven text fields. Only name, spec, count and amount are
			// shown here, and the rest are hidden on every bind.
			holder.text11.setVisibility(View.GONE);
			holder.text6.setVisibility(View.GONE);
			holder.text5.setVisibility(View.GONE);
			holder.text7.setVisibility(View.GONE);
			holder.text8.setVisibility(View.GONE);
			holder.text9.setVisibility(View.GONE);
			holder.text10.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11;
			ImageView select;
		}
	}
}
