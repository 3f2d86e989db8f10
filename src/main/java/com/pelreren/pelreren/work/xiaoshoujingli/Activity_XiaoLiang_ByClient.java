/*
 * Shows one product's sales over a date range as a list, in a mode chosen by the "src" extra:
 * "order" lists salespeople (FindYwyByProductid) and "kehu" lists the customers under one
 * salesperson (FindCustomerByProductid). Each request goes through XutilsHttpUtil with
 * handlerHolder as the reply target. The reply returns to handlerMessage, which routes what 200
 * and 202 to two parsers that refill the shared list and rebuild the adapter. Tapping a row in
 * "order" mode reopens this activity in "kehu" mode for that salesperson. Only "order" mode
 * fetches on start, and a search keyword refetches whichever mode is active.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按区域销量下钻到跟进手下客户销量，
 ***/
public class Activity_XiaoLiang_ByClient extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
	private ListView listView;
	private Adapter_List adapter;
	private TextView titleName, nodata, text21, text22;
	private ImageView back, imgSearch;
	private LinearLayout layout1;
	private XutilsHttpUtil xhu = null;
	private String startdate;
	private String enddate;
	private String productid;
	/**
	 * Mode taken from the "src" extra; it stays "0" only when no extras arrive, and then neither
	 * fetch runs and the search listener does nothing.
	 */
	private String type = "0";
	/**
	 * Used as the fallback in initDate's getString, so the customer request sends an empty ywyid
	 * when the caller passed none.
	 */
	private String ywyid = "";
	private String ywyname = "";
	private String kwStr = "";
	private String productname;
	private String productguige;
	private Entity_User entity;
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
	/**
	 * Holds the incoming "type" extra, the opposite key from the type field; it is only handed on
	 * unchanged as "type" to the next screen.
	 */
	private String src;
	private Fragment_Search search;
	private SwipeRefreshLayout swipeRefreshLayout;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Stays true until onDestroy; after that handlerMessage ignores late replies, so they touch no
	 * views of a finished screen.
	 */
	private boolean ispay = true;
	private RequestParams params;
	/**
	 * Row index of the last tap; it indexes list directly because the adapter shows that same list
	 * in the same order.
	 */
	private int cousspos;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user_post, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		listView = (ListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		text21 = (TextView) findViewById(R.id.text21);
		text22 = (TextView) findViewById(R.id.text22);
		titleName = (TextView) findViewById(R.id.titleName);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		imgSearch.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		swipeRefreshInit();
		// A keyword is kept in kwStr and reloads the list in "order" or "kehu" mode.
		search = new Fragment_Search(view, Activity_XiaoLiang_ByClient.this);
		search.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			@Override
			public void getKW(String kw) {
				kwStr = kw;
				if (type.equals("order"))
					getSortListHttp();
				else if (type.equals("kehu"))
					getSortListByYWYHttp();
			}
		});
	}

	/**
	 * The refresh callback is empty, so a pull only shows the spinner; handlerMessage turns it off
	 * on every reply.
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		Bundle extras = this.getIntent().getExtras();
		// Must exist before any fetch, because getSortListHttp hands it to XutilsHttpUtil as the
		// reply target.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		if (extras != null) {
			type = extras.getString("src");
			productid = extras.getString("productid");
			productname = extras.getString("productname"); // 产品名称
			productguige = extras.getString("productguige"); // 产品规格
			startdate = extras.getString("startdate");
			enddate = extras.getString("enddate");
			src = extras.getString("type");
			ywyid = extras.getString("ywyid", ywyid);
			ywyname = extras.getString("ywyname", ywyname);
		}
		layout1.setVisibility(View.VISIBLE);
		titleName.setText(productname);
		text21.setText(productguige);
		// Only "order" mode fetches here; in any other mode the title set just above is cleared
		// again.
		if (type.equals("order"))
			getSortListHttp();
		else
			titleName.setText("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		cousspos = position;
		if (type.equals("order")) {
			Intent intent = new Intent(Activity_XiaoLiang_ByClient.this, Activity_XiaoLiang_ByClient.class);
			intent.putExtra("productid", productid);
			intent.putExtra("startdate", startdate);
			intent.putExtra("enddate", enddate);
			// Drill-down swaps the mode: an "order" row opens the screen in "kehu" mode.
			intent.putExtra("src", "kehu");
			intent.putExtra("type", src);
			intent.putExtra("productname", productname);
			intent.putExtra("productguige", productguige);
			// The row id is the reply's "userid"; it becomes the ywyid that getSortListByYWYHttp
			// sends.
			intent.putExtra("ywyid", list.get(cousspos).getId());
			intent.putExtra("ywyname", list.get(cousspos).getUsername());
			startActivity(intent);
		} else if (type.equals("kehu")) {
			Intent intent = new Intent(Activity_XiaoLiang_ByClient.this, Activity_XiaoLiang_ByClient.class);
			intent.putExtra("productid", productid);
			intent.putExtra("startdate", startdate);
			intent.putExtra("enddate", enddate);
			// A "kehu" row goes back to "order" mode, passing the row id as "kehuid" and its name
			// as "name".
			intent.putExtra("src", "order");
			intent.putExtra("type", src);
			intent.putExtra("productname", productname);
			intent.putExtra("productguige", productguige);
			intent.putExtra("kehuid", list.get(cousspos).getId());
			intent.putExtra("name", list.get(cousspos).getUsername());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		} else if (v == imgSearch) {
			search.getSearchLayout();
		}
	}

	// 按产品获取业务员销量
	private void getSortListHttp() {
		// A new XutilsHttpUtil per request; onDestroy calls httpFinish only on the latest one, the
		// one kept in xhu.
		xhu = new XutilsHttpUtil(Activity_XiaoLiang_ByClient.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("startdate", startdate);
		params.addQueryStringParameter("enddate", enddate);
		// Empty until a keyword is entered through the search panel.
		params.addQueryStringParameter("kw", kwStr);
		// The salesperson reply is handled by the what 200 branch of handlerMessage; the customer
		// request uses xutilsHttp_2 and the 202 branch.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindYwyByProductid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// Only the exact string "false" counts as failure; any other state is parsed as data,
			// and a missing key throws JSONException, caught below.
			String state = object.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_XiaoLiang_ByClient.this, object.getString("msg"));
			} else {
				// Cleared before parsing, and the adapter holds this same list object, so the old
				// rows are dropped from it as well.
				list.clear();
				JSONArray array = new JSONArray(object.getString("data"));
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject object2 = array.getJSONObject(i);
					entity = new Entity_User();
					entity.setId(object2.getString("userid"));
					entity.setUsername(object2.getString("username"));
					// Entity_User fields are reused: mobile holds the sales count, count the gift
					// quantity and uptype the unit; the adapter reads mobile and uptype.
					entity.setMobile(object2.getString("xscount")); // 销量
					entity.setCount(object2.getString("zscount"));// 赠送数量
					entity.setUptype(object2.getString("unit1"));// 单位
					list.add(entity);
				}
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else
					nodata.setVisibility(View.GONE);
				// A new adapter is set on every good reply instead of notifying the old one.
				adapter = new Adapter_List(Activity_XiaoLiang_ByClient.this, list);
				listView.setAdapter(adapter);
			}

		} catch (JSONException e) {
			// Parse errors are only printed; no toast appears, and the list may already be
			// cleared.
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Dialog and spinner are closed before the switch, so every reply, even an unknown
			// code, ends the loading state.
			DialogFactory.dialogDismiss(Activity_XiaoLiang_ByClient.this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 202:
				httpBackInfoByYWY(msg.obj.toString());
				break;
			case 404:
				// On a network failure, rows already loaded stay; the empty label appears only
				// when nothing is loaded.
				if (list.size() == 0)
					nodata.setVisibility(View.VISIBLE);
				DialogFactory.showToast(Activity_XiaoLiang_ByClient.this, getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending reply messages are dropped and ispay is cleared, so nothing reaches the views
		// after destruction.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	// 按产品获取业务员手下客户的销量
	private void getSortListByYWYHttp() {
		xhu = new XutilsHttpUtil(Activity_XiaoLiang_ByClient.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("startdate", startdate);
		params.addQueryStringParameter("enddate", enddate);
		// Restricts the customer list to one salesperson; "" when no ywyid came in.
		params.addQueryStringParameter("ywyid", ywyid);
		params.addQueryStringParameter("kw", kwStr);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindCustomerByProductid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Same parsing as httpBackInfo, reached through the what 202 branch for the customer request.
	 */
	private void httpBackInfoByYWY(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String state = object.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_XiaoLiang_ByClient.this, object.getString("msg"));
			} else {
				list.clear();
				JSONArray array = new JSONArray(object.getString("data"));
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject object2 = array.getJSONObject(i);
					entity = new Entity_User();
					entity.setId(object2.getString("userid"));
					entity.setUsername(object2.getString("username"));
					entity.setMobile(object2.getString("xscount")); // 销量
					entity.setCount(object2.getString("zscount"));// 赠送数量
					entity.setUptype(object2.getString("unit1"));// 单位
					list.add(entity);
				}
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else
					nodata.setVisibility(View.GONE);
				adapter = new Adapter_List(Activity_XiaoLiang_ByClient.this, list);
				listView.setAdapter(adapter);
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Shows each row's name and sales line, reading straight from the list it is given, which is
	 * the activity's own list.
	 */
	public class Adapter_List extends BaseAdapter {
		private List<Entity_User> list;
		private Context context;

		public Adapter_List(Context context, List<Entity_User> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder tag. For example, mobile "12" and uptype "箱"
		 * give "销量:12箱".
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_bycity, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.name);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			holder.title.setText(list.get(position).getUsername());
			holder.text1.setText("销量:" + list.get(position).getMobile() + list.get(position).getUptype());
			return convertView;
		}

		private class ViewHolder {
			private TextView title, text1, text2, text3;
		}
	}
}
