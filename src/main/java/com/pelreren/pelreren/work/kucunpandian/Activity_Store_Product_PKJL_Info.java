/*
 * Shows the stocktake records for one product, filtered by a creation date and the user who did
 * the count. initDate reads the intent extras into productid, createdate and puserid, then
 * getListHttp sends the query through XutilsHttpUtil. The reply comes back through handlerHolder
 * to handlerMessage, and operateData parses its JSON into Entity_Store rows for the inner adapter.
 * A pull-down refresh re-runs the same request. onDestroy drops queued messages and clears ispay
 * so that replies arriving late are ignored.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_WareHouse;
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
 * Implements HandlerUtils.OnReceiveMessageListener so the HTTP helper can deliver its results to
 * handlerMessage on the handler held by handlerHolder.
 */
public class Activity_Store_Product_PKJL_Info extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back, imgAdd;
	private TextView nodata, titleName;
	private LinearLayout topLayout;
	private TextView text1, text2, text3, text4, text5, text6, text7, text8;
	private String productname, unit;
	private Entity_Store entity;
	private List<Entity_Store> list = new ArrayList<Entity_Store>();
	private Adapter_OutIn_Panku adapter;
	private PullRefreshAndLoadMoreListView listView;
	/**
	 * productid, createdate and puserid together form the query key sent by every request;
	 * getIntentData fills them, so it must run before the first getListHttp.
	 */
	private String startdate, createdate, puserid, productid, src;
	private Entity_WareHouse entityPro, entityWare;
	private XutilsHttpUtil xhu = null;// 网络请求工具类
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Starts true and becomes false only in onDestroy; while it is false, handlerMessage does
	 * nothing.
	 */
	private boolean ispay = true;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RequestParams params;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_pro_outin_panku, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		text7 = (TextView) findViewById(R.id.text7);
		text8 = (TextView) findViewById(R.id.text8);
	}

	@Override
	protected void setListener() {
		imgAdd.setOnClickListener(this);
		back.setOnClickListener(this);

		// Paging inside the list is turned off, so the only way to reload is the
		// SwipeRefreshLayout gesture set up below.
		listView.setIsCanRefresh(false);// 设置监听不能下拉刷新
		listView.setOnCanLoadMore(false);// 设置监听不能上拉加载更多
		swipeRefreshInit();
	}

	/**
	 * Reads the extras once, in initDate; when a bundle is present, "src" must be in it, because
	 * equals is called on it directly.
	 */
	private void getIntentData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			productid = bundle.getString("proid");
			unit = bundle.getString("unit");
			if (src.equals("Fragment_Product_ChuRuKu")) {
				entityPro = (Entity_WareHouse) bundle.getSerializable("dataPro");
				entityWare = (Entity_WareHouse) bundle.getSerializable("dataItem");
				// Splits the warehouse creation time on a space and keeps only the first piece, so
				// a value such as "A B" sends just "A" as createdate.
				String[] arry = Utils.strToArray(entityWare.getCreatedate(), " ");
				createdate = arry[0];
				puserid = entityWare.getUserid();
				// The add button is shown only on this path, which is also the only path that sets
				// entityPro, the value onClick passes on.
				imgAdd.setVisibility(View.VISIBLE);
				titleName.setText(entityPro.getName() + "盘库明细");
				// Builds the spec from four fields, e.g. unit3 "12", productcount "500", unit1
				// "ml", unit4 "box" gives "规格: 12x500ml/box"; the other header texts are hidden.
				text1.setText("规格: " + entityPro.getUnit3() + "x" + entityPro.getProductcount() + entityPro.getUnit1() + "/" + entityPro.getUnit4());
				text3.setVisibility(View.GONE);
				text4.setVisibility(View.GONE);
				text5.setVisibility(View.GONE);
				text6.setVisibility(View.GONE);
				text7.setVisibility(View.GONE);
				text8.setVisibility(View.GONE);
			} else {
				// On this path the title and header texts keep whatever the layout defines; only
				// the query key comes from the passed Entity_Store.
				entity = (Entity_Store) bundle.getSerializable("data");
				createdate = entity.getCreatedate();
				puserid = entity.getUserid();
			}
		}
	}

	/**
	 * 初始化下拉刷新
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		// 设置下拉图标的大小
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// 设置下拉图标的终点位置
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// 刷新
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		// 设置刷新监听
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A manual refresh repeats the request with the same key; the new reply replaces
				// the whole list.
				getListHttp();
			}
		});

		// 防止滑动时下拉出现上拉功能
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// Must exist before getListHttp, because the HTTP helper is built with it and posts its
		// results to it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getIntentData();
		getListHttp();
	}

	@Override
	public void onClick(View view) {
		if (view == back) {
			this.finish();
		} else if (view == imgAdd) {// 盘库
			Intent intent = new Intent();
			intent.setClass(this, Activity_Store_Product_PKJL.class);
			intent.putExtra("src", "Fragment_Product_ChuRuKu");
			intent.putExtra("data", entityPro);
			startActivity(intent);
		}
	}

	private void getListHttp() {
		// A new helper is made for each request, so xhu holds only the latest one, and onDestroy
		// finishes only that one.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("createdate", createdate);
		params.addQueryStringParameter("puserid", puserid);
		// The first argument selects the server action and the second is the endpoint; the result
		// arrives later in handlerMessage as code 200 with the body in msg.obj.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Expects an object with "state", "msg" and "data". A "false" state shows msg as a toast and
	 * leaves the current list and adapter untouched. A JSONException is only printed, so the
	 * screen keeps its old contents.
	 */
	private void operateData(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			}
			// The header row becomes visible only after the first successful reply.
			topLayout.setVisibility(View.VISIBLE);
			Type type = new TypeToken<List<Entity_Store>>() {
			}.getType();

			// Replaces the list as a whole and builds a new adapter instead of updating the old
			// one.
			list = new Gson().fromJson(json.getString("data"), type);
			adapter = new Adapter_OutIn_Panku(this, list);
			listView.setAdapter(adapter);
			// An empty data array keeps the header but shows the no-data text in place of rows.
			if (list.size() > 0) {
				nodata.setVisibility(View.GONE);
			} else {
				nodata.setVisibility(View.VISIBLE);
			}
		} catch (JSONException json_ex) {
			System.out.println(json_ex.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// The spinner stops for every code, including 205 and 202, which do nothing else.
			swipeRefreshLayout.setRefreshing(false);
			int flag = msg.what;
			switch (flag) {
				case 200:// 成功
					operateData(msg.obj.toString());
					break;
				case 205:
					break;
				// Code 404 is the helper's network-failure signal and shows the shared
				// internet_less message.
				case 404:// 提示网络异常的
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				case 202:
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Cleared after the queued messages are removed, so any message still posted afterwards is
		// dropped by the ispay check.
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Binds one Entity_Store per row; quantities get the outer activity's unit appended, e.g. a
	 * cha of "-3" with unit "box" shows "本次盘库盈亏: -3box".
	 */
	class Adapter_OutIn_Panku extends BaseAdapter {
		private List<Entity_Store> list;
		private Context context;

		public Adapter_OutIn_Panku(Context context, List<Entity_Store> list) {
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
			// Row ids are just positions, since the rows carry no stable key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates and caches the eleven text views only for new rows; recycled rows reuse
			// them through the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_outin_panku, null);
				viewHolder = new ViewHolder();
				viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
				viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
				viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
				viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
				viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
				viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
				viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
				viewHolder.text9 = (TextView) convertView.findViewById(R.id.text9);
				viewHolder.text10 = (TextView) convertView.findViewById(R.id.text10);
				viewHolder.text11 = (TextView) convertView.findViewById(R.id.text11);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Every bind first restores text9 and text10 and hides text11, so text11 shows only
			// when this row's bak is non-empty.
			viewHolder.text9.setVisibility(View.VISIBLE);
			viewHolder.text10.setVisibility(View.VISIBLE);
			// 复用的行不保留上一条的摘要
			viewHolder.text11.setVisibility(View.GONE);
			viewHolder.text1.setText("时间: " + list.get(position).getCreatedate());
			viewHolder.text2.setText("");
			viewHolder.text3.setText("凭证号: " + list.get(position).getId());
			viewHolder.text4.setText("本次盘库盈亏: " + list.get(position).getCha() + unit);
			viewHolder.text5.setText("生产日期: " + list.get(position).getStartdate());
			viewHolder.text6.setText("存放位置: " + list.get(position).getLibraryname());
			viewHolder.text7.setText("账面库存: " + list.get(position).getZkucun() + unit);
			viewHolder.text8.setText("实际库存: " + list.get(position).getSkucun() + unit);
			// When both the loss reporter and the reviewer are empty, the row is a plain count
			// showing the counter; if either one is set, the row shows both reporter and reviewer
			// labels instead.
			if (Utils.isEmpty(list.get(position).getBsusername()) && Utils.isEmpty(list.get(position).getCheckusername())) {
				viewHolder.text9.setText("盘点人: " + list.get(position).getUsername());
				viewHolder.text10.setText("");
				if (Utils.isEmpty(list.get(position).getCha()) || (!list.get(position).getCha().contains("-"))) {// 差值为空或不含“-”符号时不是亏损
					if (!Utils.isEmpty(list.get(position).getBak())) {
						viewHolder.text11.setText("备注: " + list.get(position).getBak());
						viewHolder.text11.setVisibility(View.VISIBLE);
					}
				} else {
					if (!Utils.isEmpty(list.get(position).getBak())) {
						// A cha such as "-3" lands here, so a non-empty bak is labelled as the
						// count-loss summary rather than as a plain note.
						viewHolder.text11.setText("盘亏摘要: " + list.get(position).getBak());
						viewHolder.text11.setVisibility(View.VISIBLE);
					}
				}
			} else {
				viewHolder.text9.setText("报损人: " + list.get(position).getBsusername());
				viewHolder.text10.setText("审核人: " + list.get(position).getCheckusername());
				if (Utils.isEmpty(list.get(position).getCha()) || (!list.get(position).getCha().contains("-"))) {// 差值为空或不含“-”符号时不是亏损
					if (!Utils.isEmpty(list.get(position).getBak())) {
						viewHolder.text11.setText("备注: " + list.get(position).getBak());
						viewHolder.text11.setVisibility(View.VISIBLE);
					}
				} else {
					if (!Utils.isEmpty(list.get(position).getBak())) {
						// Same sign test as the count branch, but a loss row with a reporter or
						// reviewer labels bak as the loss-report summary.
						viewHolder.text11.setText("报损摘要: " + list.get(position).getBak());
						viewHolder.text11.setVisibility(View.VISIBLE);
					}

				}

			}

			return convertView;
		}

		class ViewHolder {
			TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11;
		}

	}
}
