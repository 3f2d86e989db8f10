/*
 * Shows the offset detail records for one checkid, titled with the username passed in. initDate
 * reads the extras, starts the refresh spinner and sends one request through XutilsHttpUtil, whose
 * reply comes back through handlerHolder into handlerMessage. A 200 reply goes to httpBackInfo,
 * which shows a summary line and merges the detail and detail_khysk arrays into list. It tags each
 * entry so the inner Adapter_Chongdi can draw it as a type row or a customer row. Pulling down
 * repeats the request, and onDestroy stops later replies from reaching the views.
 */
package com.pelreren.pelreren.work.kuaiji;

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

public class Activity_ChongDi_XiangQing_info extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

	private PullRefreshAndLoadMoreListView listView;

	private SwipeRefreshLayout swipeRefreshLayout;

	private ImageView back;
	private ImageView img_search;
	private ImageView Add;
	private ImageView editDel;

	private TextView nodata;

	private TextView titleName;
	private TextView titleName1;
	private TextView titleName2;
	private TextView titleName3;
	private TextView textpoint1;
	private TextView textpoint2;
	private TextView textpoint3;
	private TextView textTitleOld;
	private TextView text4;

	private EditText searchEdit;
	private LinearLayout searchLayout;

	private String money2;
	private String money3;
	private String money4;
	private String username;

	private String stateid = "10"; // 状态id
	private String ftype2="";
	private String ftype="0";

	private String checkid;
	private Adapter_Chongdi adapter;
	private LinearLayout typeLayout2;
	private int currentPos;
	private XutilsHttpUtil xhu = null;
	private ArrayList<Entity_Cashier.Entity_ChongdiFromType> listTemp2=new ArrayList<Entity_Cashier.Entity_ChongdiFromType>();
	private ArrayList<Entity_Cashier.Entity_ChongdiFromType> listTemp=new ArrayList<Entity_Cashier.Entity_ChongdiFromType>();
	/**
	 * The rows on screen: detail entries first, then detail_khysk entries. httpBackInfo rebuilds
	 * it, the adapter reads this same object, and the 404 branch checks its size to decide on the
	 * empty view.
	 */
	private ArrayList<Entity_Cashier.Entity_ChongdiFromType> list = new ArrayList<Entity_Cashier.Entity_ChongdiFromType>();


	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Stays true while the activity lives; onDestroy sets it to false so handlerMessage ignores
	 * replies that arrive after teardown.
	 */
	private boolean ispay = true;
	private RequestParams params;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Assigns the shared view field that findViewById and swipeRefreshInit search, so it has
		// to be set before either of them runs.
		view = inflater.inflate(R.layout.activity_userforexpense, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);// 找到返回按钮id
		img_search = (ImageView) view.findViewById(R.id.img_search);// 找到搜索按钮
		Add = (ImageView) view.findViewById(R.id.img_add);// 找到添加按钮id

		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);// 找到列表listView
		nodata = (TextView) view.findViewById(R.id.noData);// 无数据布局

		titleName = (TextView) view.findViewById(R.id.titleName);
		titleName1 = (TextView) view.findViewById(R.id.titleName1);
		titleName2 = (TextView) view.findViewById(R.id.titleName2);
		titleName3 = (TextView) view.findViewById(R.id.titleName3);
		textpoint1 = (TextView) view.findViewById(R.id.point1);
		textpoint2 = (TextView) view.findViewById(R.id.point2);
		textpoint3 = (TextView) view.findViewById(R.id.point3);
		text4 = (TextView) view.findViewById(R.id.text4);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		typeLayout2 = (LinearLayout) view.findViewById(R.id.typeLayout2);
		// The type filter, add and search controls are hidden; Add still gets a click listener in
		// setListener, but a GONE view cannot be tapped.
		typeLayout2.setVisibility(View.GONE);

		Add.setVisibility(View.GONE);
		img_search.setVisibility(View.GONE);

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		Add.setOnClickListener(this);
		editDel.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// The list's own pull-to-refresh and load-more are switched off, which leaves
		// swipeRefreshLayout as the only refresh path; the whole result arrives in one request.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);
	}// 注册监听

	@Override
	protected void initDate() {
		// Created first because the XutilsHttpUtil built below is given this holder, and replies
		// return through it to handlerMessage.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			checkid =b.getString("checkid");
			username = b.getString("username");
		}
		// With no username passed, the title keeps its text from the layout.
		if (!Utils.isEmpty(username)) {
			titleName.setText(username + "冲抵明细");
		}

		// Sets up the spinner before the request is sent, so it is already showing during the
		// first load.
		swipeRefreshInit();
		// 加载数据
		xhu=new XutilsHttpUtil(this, handlerHolder);
		getListHttp(1);
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue); // 刷新图标颜色
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT); // 刷新图标大小
		swipeRefreshLayout.setProgressViewEndTarget(true, 100); // 图标下拉高度
		// Posted so the spinner turns on once the layout has been laid out; setting it directly
		// during initDate may not show the indicator.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		}); // 刷新时默认加载

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getListHttp(1);
			}
		});

		// 滚动刷新状态更改设置
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	/**
	 * Each call replaces params with a fresh set holding the company id and checkid; the reply
	 * does not come back here but reaches handlerMessage through handlerHolder.
	 */
	private void getListHttp(int pageIndex){
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(this));
		params.addQueryStringParameter("checkid", checkid);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindChongdiDzdByCheckid&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String msg) {
		try {

			JSONObject object = new JSONObject(msg);

				// A state of "false" means the request was refused: its msg is shown as a toast,
				// and the list and summary keep what they showed before.
				if (object.getString("state").equals("false")) {
					DialogFactory.showToast(this,object.getString("msg"));
				} else {

					JSONObject Djson=object.getJSONObject("data");

					Type type2 = new TypeToken<List<Entity_Cashier.Entity_ChongdiFromType>>() {
					}.getType();

					// Joins the month and total amount from data into the summary line; a missing
					// key throws JSONException before list.clear, so the rows shown stay
					// untouched.
					text4.setText(Djson.getString("fmonth")+"返利差价冲抵欠款"+Djson.getString("allmoney")+"元");
					text4.setVisibility(View.VISIBLE);

					list.clear();
					listTemp=new Gson().fromJson(Djson.getString("detail"), type2);
					listTemp2=new Gson().fromJson(Djson.getString("detail_khysk"), type2);
					// Tags every entry by origin before merging: "1" for detail and "2" for
					// detail_khysk, the value getView branches on. Example: 3 detail and 2
					// detail_khysk entries give 5 rows, with positions 0 to 2 tagged 1 and
					// positions 3 to 4 tagged 2.
					for (int i=0;i<listTemp.size();i++){
						listTemp.get(i).setFtype("1");
					}
					for (int i=0;i<listTemp2.size();i++){
						listTemp2.get(i).setFtype("2");
					}
					list.addAll(listTemp);
					list.addAll(listTemp2);



					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					} else {
						nodata.setVisibility(View.GONE);
					}

					// A new adapter is built on each successful reply; it wraps the same list
					// object, not a copy.
					adapter = new  Adapter_Chongdi(this, list);
					listView.setAdapter(adapter);
				}

		} catch (JSONException e) {
			// Parse failures are only printed; handlerMessage has already dismissed the dialog and
			// stopped the spinner before this method runs.
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,
							long id) {
		// Stores the tapped position shifted back by one, then has the adapter redraw its rows.
		currentPos = location - 1;
		adapter.notifyDataSetChanged();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			// Only request codes 0 and 2 carry a position back. pos must be numeric when present,
			// because parseInt throws on anything else, and type goes into ftype2 only together
			// with it.
			if (requestCode == 0 || requestCode==2) {
				if (!Utils.isEmpty(data.getStringExtra("pos"))) {
					currentPos=Integer.parseInt(data.getStringExtra("pos"));
					ftype2=data.getStringExtra("type");
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing null asks the holder to drop every queued callback and message, so nothing is
		// delivered to the destroyed activity; ispay below covers replies that arrive later.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu!=null) {
			xhu.httpFinish();
		}
	}

	// handler回调信息
	@Override
	public void handlerMessage(Message msg) {
		// Every reply, success or failure, first dismisses the dialog and stops the spinner; codes
		// other than 200 and 404 do nothing more.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200: // http success
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					// A network failure keeps load-more off. The empty view is shown only if
					// nothing has loaded yet.
					listView.onLoadMoreComplete();
					listView.setOnCanLoadMore(false);
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}

					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	/**
	 * Draws the merged rows in the adapter_bank_flowing layout and picks labels by each row's
	 * ftype; text8 to text10 are hidden in both branches, and text13, text14 and layout5 are
	 * looked up but left as laid out.
	 */
	public class Adapter_Chongdi extends BaseAdapter {

		private Context context;
		private List<Entity_Cashier.Entity_ChongdiFromType> list;

		public Adapter_Chongdi(Context context, List<Entity_Cashier.Entity_ChongdiFromType> list) {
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
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh = null;        // item layout
			// Inflates only when no recycled view is given. A recycled view brings its ViewHolder
			// in the tag, so each bind must overwrite every field the row relies on.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_bank_flowing, null);

				vh = new ViewHolder();
				vh.text1 = (TextView) view.findViewById(R.id.text1);
				vh.text2 = (TextView) view.findViewById(R.id.text2);
				vh.text3 = (TextView) view.findViewById(R.id.text3);
				vh.text4 = (TextView) view.findViewById(R.id.text4);
				vh.text5 = (TextView) view.findViewById(R.id.text5);
				vh.text6 = (TextView) view.findViewById(R.id.text6);
				vh.text7 = (TextView) view.findViewById(R.id.text7);
				vh.text8 = (TextView) view.findViewById(R.id.text8);
				vh.text9 = (TextView) view.findViewById(R.id.text9);
				vh.text10 = (TextView) view.findViewById(R.id.text10);
				vh.text13 = (TextView) view.findViewById(R.id.text13);
				vh.text14 = (TextView) view.findViewById(R.id.text14);
				vh.layout5 = (LinearLayout) view.findViewById(R.id.layout5);

				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			// Set on every bind so each row, new or recycled, starts with this color.
			vh.text1.setTextColor(getResources().getColor(R.color.black_light));

			// Rows tagged "2" (from detail_khysk) describe a customer's debt, and the before
			// figure is Utils.add of the remaining debt and the offset amount. If Utils.add sums
			// them, qiankuan 300 and bmoney 200 read as 500 before, 200 offset and 300 after.
			if (list.get(position).getFtype().equals("2")){
				vh.text1.setText("客户:"+list.get(position).getCustomername());
				vh.text2.setText("冲抵前欠款金额:"+Utils.add(list.get(position).getQiankuan(),list.get(position).getBmoney())+"元");
				vh.text3.setText("冲抵:"+list.get(position).getBmoney()+"元");
				vh.text4.setText("冲抵后欠款金额:"+list.get(position).getQiankuan()+"元");
				vh.text5.setText("冲抵人:"+list.get(position).getCreateuser());
				vh.text6.setText(list.get(position).getCreatedate());
				// The note line is shown only when bak has text; hiding it otherwise keeps a
				// recycled row from showing an old note.
				if (Utils.isEmpty(list.get(position).getBak())){
					vh.text7.setVisibility(View.GONE);
				}else{
					vh.text7.setText(list.get(position).getBak());
					vh.text7.setVisibility(View.VISIBLE);
				}
				vh.text8.setVisibility(View.GONE);
				vh.text9.setVisibility(View.GONE);
				vh.text10.setVisibility(View.GONE);
			}else if (list.get(position).getFtype().equals("1")){
				vh.text1.setText(list.get(position).getType());
				vh.text2.setText("冲抵前金额:"+Utils.add(list.get(position).getAftermoney(),list.get(position).getMoney())+"元");
				vh.text3.setText("冲抵:"+list.get(position).getMoney()+"元");
				vh.text4.setText("冲抵后金额:"+list.get(position).getAftermoney()+"元");
				vh.text5.setText("冲抵人:"+list.get(position).getCreateuser());
				vh.text6.setText(list.get(position).getCreatedate());
				if (Utils.isEmpty(list.get(position).getBak())){
					vh.text7.setVisibility(View.GONE);
				}else{
					vh.text7.setText(list.get(position).getBak());
					vh.text7.setVisibility(View.VISIBLE);
				}
				vh.text8.setVisibility(View.GONE);
				vh.text9.setVisibility(View.GONE);
				vh.text10.setVisibility(View.GONE);
			}
			return view;
		}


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

	}
}
