/*
 * Shows one client's statement as a table of rows fetched from a remote API, and opens a payment
 * screen for a tapped row. initDate reads the client id and name from the launching intent, starts
 * the refresh spinner and sends the first request; pull-to-refresh sends the same request again.
 * Each request's helper reports back through handlerHolder. handlerMessage stops the spinner and
 * passes a 200 body to listBackInfo, which parses the data array with Gson and replaces both the
 * list field and the adapter together. onItemClick indexes that same list field, so a tap refers
 * to a row of the latest successful load.
 */
package com.pelreren.pelreren.main.sign;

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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_SaleMan_DuiZhangDan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

	/**
	 * The five header cells above the list. textView1 is labelled as the date column in
	 * findViewById, and the other four get click listeners in setListener.
	 */
	private TextView textView1, saleMoney, chaJia, fanLi, qianKuan;
	private ImageView back;
	private TextView nodata;
	private ListView listView;
	private Adapter_Table_Month adapter;
	/**
	 * Rows of the current statement. listBackInfo replaces the whole list rather than appending to
	 * it, and onItemClick reads the tapped position from it.
	 */
	private ArrayList<Entity_SaleMan.Entity_DuiZdofKeHu> list = new ArrayList<>();
	/**
	 * A new helper is created for every request, so onDestroy can only finish the most recent one.
	 */
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private String clientid, name;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView titleName;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that messages arriving afterwards leave the views of the finished
	 * activity alone.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_saleman_duizhangdan, null);
	}

	@Override
	protected void findViewById() {
		titleName = (TextView) findViewById(R.id.titleName);
		back = (ImageView) findViewById(R.id.img_back);
		nodata = (TextView) findViewById(R.id.noData);
		listView = (ListView) findViewById(R.id.listView);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		textView1 = (TextView) findViewById(R.id.textView1);
		saleMoney = (TextView) findViewById(R.id.textView2);
		chaJia = (TextView) findViewById(R.id.textView3);
		fanLi = (TextView) findViewById(R.id.textView4);
		qianKuan = (TextView) findViewById(R.id.textView5);
		textView1.setText("日期");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		saleMoney.setOnClickListener(this);
		chaJia.setOnClickListener(this);
		fanLi.setOnClickListener(this);
		qianKuan.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		// The holder must exist before getHistoryListHttp runs, because each request's helper is
		// given it to post its result back.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras, clientid and name stay null and the title keeps the text from the
		// layout.
		if (bundle != null) {
			clientid = bundle.getString("clientid");
			name = bundle.getString("name");
			titleName.setText(name + "对账单");
		}
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted to the view's queue so the spinner is switched on once the layout is attached,
		// rather than during setup.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getHistoryListHttp();
			}
		});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
		getHistoryListHttp();
	}

	@Override
	public void onClick(View view) {
		if (view == back) {
			this.finish();
		}
	}

	/**
	 * Builds a fresh helper and parameter set on every call, sending the client id and the
	 * logged-in company id. The reply is handled in handlerMessage under code 200 or 404.
	 */
	private void getHistoryListHttp() {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("id", clientid);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindDzdOfKehuById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A state of "false" leaves the current rows, adapter and no-data label untouched. Otherwise
	 * the data field is parsed as a list of rows; an empty array shows the no-data label and still
	 * installs an empty adapter. A JSONException, for example from a body that is not JSON or
	 * lacks the state or data key, is logged and a load-failure toast is shown. In that case the
	 * no-data label appears only if no earlier rows are loaded.
	 */
	private void listBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("state").equals("false")) {
				return;
			} else {
				Type type = new TypeToken<List<Entity_SaleMan.Entity_DuiZdofKeHu>>() {
				}.getType();
				list = new Gson().fromJson(jsonObject.getString("data"), type);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
				adapter = new Adapter_Table_Month(this, list);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			if (list.isEmpty()) {
				nodata.setVisibility(View.VISIBLE);
			}
			DialogFactory.showToast(Activity_SaleMan_DuiZhangDan.this, "数据加载失败");
		}
	}

	/**
	 * Maps any value that Utils.isEmpty rejects to "0" and returns every other string unchanged.
	 */
	private String nullToZero(String string) {
		if (Utils.isEmpty(string)) {
			string = "0";
		}
		return string;
	}

	/**
	 * Renders one statement entry per row in five cells and keeps the head image hidden. The
	 * second cell shows one of three amounts, chosen by the saleMoney mode.
	 */
	public class Adapter_Table_Month extends BaseAdapter {
		private BitmapUtils bitmap;
		private List<Entity_SaleMan.Entity_DuiZdofKeHu> list;
		private Context context;
		// which amount the second column shows: 0 all, 1 kaidan, 2 cj
		private int saleMoney = 0;

		public Adapter_Table_Month(Context context, List<Entity_SaleMan.Entity_DuiZdofKeHu> list) {
			this.list = list;
			this.context = context;
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
			bitmap.configDefaultLoadingImage(R.drawable.img_head);
		}

		/**
		 * Moves the mode through the cycle 0, 1, 2, 0 and redraws the visible rows so the second
		 * column switches amount. For example, a call in mode 2 returns to mode 0 and the allmoney
		 * value. It returns nothing and only changes state.
		 */
		public void getSaleMoney() {
			if (saleMoney == 0) {
				saleMoney = 1;
			} else if (saleMoney == 1) {
				saleMoney = 2;
			} else if (saleMoney == 2) {
				saleMoney = 0;
			}
			notifyDataSetChanged();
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
			// A row view is inflated and its six child views are looked up only once. Recycled
			// views reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_salesman_bill, null);
				holder = new ViewHolder();
				holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
				holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
				holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
				holder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Backgrounds are reset on every bind, since a recycled view keeps whatever was set on
			// it earlier.
			holder.textView1.setBackgroundColor(getResources().getColor(R.color.transparence));
			holder.textView2.setBackgroundColor(getResources().getColor(R.color.transparence));
			holder.textView3.setBackgroundColor(getResources().getColor(R.color.transparence));
			holder.textView4.setBackgroundColor(getResources().getColor(R.color.transparence));
			holder.textView5.setBackgroundColor(getResources().getColor(R.color.transparence));
			holder.textView1.setText(list.get(position).getYue());
			holder.textView3.setText(list.get(position).getCj());
			holder.textView4.setText(list.get(position).getFmoney());
			holder.textView5.setText(list.get(position).getWanglai());
			holder.head.setVisibility(View.GONE);
			// Exactly one branch matches, because the mode starts at 0 and getSaleMoney only ever
			// produces 0, 1 or 2.
			if (saleMoney == 0) {
				holder.textView2.setText(list.get(position).getAllmoney());
			} else if (saleMoney == 1) {
				holder.textView2.setText(list.get(position).getKaidanmoney());
			} else if (saleMoney == 2) {
				holder.textView2.setText(list.get(position).getCjmoney());
			}
			return convertView;
		}

		class ViewHolder {
			private TextView textView1, textView2, textView3, textView4, textView5;
			private ImageView head;
		}
	}

	/**
	 * Sends Activity_User_Payment the tapped row's id, ywyname, customername and wanglai values
	 * under the extras id, username, customname and qiankuan, plus this screen's clientid. The
	 * position matches the adapter's row because listBackInfo replaces the list and the adapter
	 * together.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(this, Activity_User_Payment.class);
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("username", list.get(position).getYwyname());
		intent.putExtra("customid", clientid);
		intent.putExtra("customname", list.get(position).getCustomername());
		intent.putExtra("qiankuan", list.get(position).getWanglai());
		startActivity(intent);
	}

	/**
	 * While the activity is active, every message stops the spinner, whatever its code. A 200
	 * carries the response body in obj, a 404 shows the network toast, and any other code does
	 * nothing further.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:
					listBackInfo(msg.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(Activity_SaleMan_DuiZhangDan.this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	/**
	 * Drops queued handler messages and clears ispay, then finishes the last request helper if one
	 * was created.
	 */
	@Override
	protected void onDestroy() {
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
