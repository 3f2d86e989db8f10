/*
 * Offers a fixed list of reset choices and saves the one the user confirms. initDate pairs each
 * label in shujuKu with the id at the same index in shujuStateing, giving one Entity_Sign per row.
 * A tap records the row in currentPos and asks for confirmation; on OK, saveActtype posts comid,
 * userid and that row's id to the server. A successful reply returns result code 1 with pos and
 * acttype and closes the page. A transport failure travels through handlerHolder to
 * handlerMessage, which shows a toast unless the page is already destroyed.
 */
package com.pelreren.pelreren.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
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

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 选择并保存用户的数据重置类型
 */
public class Activity_ChongZhi_ShuJuKuByType extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, imgAdd, imgSearch, editDel;
	private TextView nodata, titleName, text3, search;
	private EditText searchEdit;
	private LinearLayout searchLayout, layout1;
	private Dialog dialog;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Adapter_Client_List adapter;
	private Entity_Sign entity_Sign;
	/**
	 * comid, userid and pos come from the intent extras; pos is only handed back unchanged in the
	 * result.
	 */
	private String userid, comid, companyname, newname, newid, src, pos;
	private ArrayList<Entity_Sign> list = new ArrayList<>();

	private PullRefreshAndLoadMoreListView listView;
	private XutilsHttpUtil xhu = null;
	private int currentPos, nextPage;
	
	/**
	 * These are the labels of the reset choices, each paired by index with the id at the same
	 * position in shujuStateing.
	 */
	private String [] shujuKu = new String[]{"全部重置","重置用户数据","重置客户数据","重置产品数据","重置省市区数据","重置类别、系列、属性数据","重置订单数据",
	 "重置物流单数据", "重置物流公司数据", "重置银行数据", "重置银行卡数据", "重置银行流水数据",
	 "重置库存数据", "重置库存说明数据", "重置公司数据", "重置类别数据", "重置系列数据", 
	 "重置属性数据", "重置公司物流数据", "重置头衔数据", "重置调整数据", "重置客户月账单数据", "重置用户月账单数据"};
	
	/**
	 * These ids are sent as acttype. initDate indexes this array by the length of shujuKu, so both
	 * arrays must keep the same length, which is 23 now.
	 */
	private String [] shujuStateing = new String[]{"1","2","3","4","5","6",
		 "7", "8", "9", "10", "11", "12",
		 "13",  "14", "15", "16", "17", 
		 "18", "19", "20", "21", "22","23"};

	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_User entity;
	private String kw = "";
	private int currentPage = 1;
	private RequestParams params;
	private Dialog_List dialog_List;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * This flag is cleared in onDestroy so that handlerMessage ignores messages arriving
	 * afterwards.
	 */
	private boolean ispay = true;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_salesman_list, null);
	}

	@Override
	protected void findViewById() {

		back = (ImageView) findViewById(R.id.img_back);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		text3 = (TextView) findViewById(R.id.text3);
		search = (TextView) findViewById(R.id.search);

		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);

		imgAdd.setVisibility(View.GONE);
		imgSearch.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {

		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Pull-to-refresh and load-more are turned off; the rows are built locally in initDate and
		// never paged.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);

		swipeRefreshInit();
		// receiveValue runs from here and needs titleName already bound by findViewById.
		receiveValue();

		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String title, String id) {

			}
		});
	}

	private void receiveValue() {

		Bundle bundle = getIntent().getExtras();

		// The title is set whether or not extras are present.
		titleName.setText("配置用户网络环境");

		// Without extras, comid, userid and pos stay null and are sent or returned as null.
		if (bundle != null) {
			comid = bundle.getString("comid");
			userid = bundle.getString("userid");
			pos = bundle.getString("pos");
		}
	}

	private void swipeRefreshInit() {

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// The swipe gesture only resets its own spinner; nothing is reloaded.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {

		// handlerHolder must exist before any request, since the failure callback in saveActtype
		// posts to it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(this, handlerHolder);
		
		list.clear();

		
		// Builds one Entity_Sign per label. For example, index 6 gives id 7 with the name 重置订单数据.
		for(int i=0;i<shujuKu.length;i++) {
			entity_Sign = new Entity_Sign();
			entity_Sign.setId(shujuStateing[i]);
			entity_Sign.setName(shujuKu[i]);
			list.add(entity_Sign);
		}
		
		adapter = new Adapter_Client_List(this, list);
		listView.setAdapter(adapter);
	}


	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The list view position is one past the list index, so tapping position 1 selects entry
		// 0, 全部重置, with id 1.
		currentPos = position - 1;

		// The prompt wraps the chosen name, for example 确定要重置订单数据吗?, and nothing is sent unless
		// the user confirms.
		Dialog_Center dialog_Center = new Dialog_Center(Activity_ChongZhi_ShuJuKuByType.this, "确定要"+ list.get(currentPos).getName() + "吗?");
		dialog_Center.dialog();

		dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {

			@Override
			public void ok() {
				saveActtype();
			}

			@Override
			public void cancel() {}
		});
	}

	private void saveActtype() {

		ArrayMap<String, String> map = new ArrayMap<>();

		map.put("comid", comid);
		map.put("userid", userid);
		// acttype is the id of the row at currentPos, which is the string form of its 1-based
		// place in shujuKu.
		map.put("acttype",list.get(currentPos).getId());

		// Posts comid, userid and acttype to the Save_UserActtype action. A transport failure is
		// passed to handlerHolder as message 404 so that handlerMessage handles the UI.
		OKHttpUtils.doPostRequest(this,
				"account=PINDAN_MOBILE_CLIENT&act=Save_UserActtype&",
				map, new Callback() {

					@Override
					public void onFailure(Call call, IOException e) {

						Message message = handlerHolder.obtainMessage();
						message.what = 404;
						handlerHolder.sendMessage(message);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {

						String str = response.body().string();

						try {
							JSONObject dataJson = new JSONObject(str);

							// A state of false shows the server's msg and keeps the page open; any
							// other state counts as success.
							if (dataJson.getString("state").equals("false")) {
								DialogFactory.showToast(Activity_ChongZhi_ShuJuKuByType.this, dataJson.getString("msg"));
								return;
							}

							Intent intent = new Intent();
							intent.putExtra("pos", pos);
							// currentPos is read again when the reply arrives, so it holds the
							// last tapped or long-pressed row at that moment.
							intent.putExtra("acttype", list.get(currentPos).getId());
							// Returns result code 1 carrying pos unchanged and the chosen acttype,
							// then closes the page.
							setResult(1, intent);
							finish();

						} catch (Exception e) {
							// A reply that is not JSON or lacks state is only printed; the page
							// stays open and no result is set.
							System.out.println(e.toString());
						}
					}
				});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// A long press only records the row. Returning true consumes it, so no click or
		// confirmation follows.
		currentPos = position - 1;

		return true;
	}

	@Override
	public void handlerMessage(Message msg) {
		// 如果当前页面已经销毁，则不执行后面的代码
		if (!ispay) {
			return;
		}
		// Stops the refresh spinner for every message that gets past the destroyed check.
		swipeRefreshLayout.setRefreshing(false);
		switch (msg.what) {

			case 404:
				DialogFactory.dialogDismiss(this, dialog);

				// The no-data view is shown only when the list is empty.
				if (list.size()==0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class Adapter_Client_List extends BaseAdapter {

		private Context context;
		/**
		 * The constructor stores the activity's list itself, so changes to that list appear the
		 * next time the adapter draws.
		 */
		private List<Entity_Sign> list = new ArrayList<>();

		public Adapter_Client_List(Context context, List<Entity_Sign> list) {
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

			ViewHolder viewHolder;
			// A row is inflated only when there is no recycled view; the ViewHolder kept in the
			// tag saves repeated lookups.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.title);
				viewHolder.attach = (TextView) convertView.findViewById(R.id.attach);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.name.setText(list.get(position).getName());
			// Only the name is shown, and the attach field is hidden in every row.
			viewHolder.attach.setVisibility(View.GONE);

			return convertView;
		}

		private class ViewHolder {

			private TextView name;
			private TextView attach;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Drops pending messages so that none reaches handlerMessage after destruction.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		// Ends the XutilsHttpUtil created in initDate.
		if(xhu!=null)xhu.httpFinish();
	}
}
