/*
 * Shows and edits the list of sales areas tied to the id passed in the launch extras, then returns
 * the checked areas to the caller. initDate loads the list over HTTP, and the reply comes back
 * through handlerMessage, which routes it by message code to httpBackInfo or deleteBackInfo. Rows
 * toggle a check flag when tapped, the add button opens a picker whose chosen areas are merged in
 * by onActivityResult, and save packs the checked rows into comma-joined strings. The list field
 * is shared by the adapter, the click handlers and the HTTP callbacks, so it must be rebound
 * whenever it is replaced.
 */
package com.pelreren.pelreren.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_Select_Area;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Select_SalesArea extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private LinearLayout addLayout, deleteLayout;
	private ListView listView;
	private TextView titleName, nodata, save;
	private SwipeRefreshLayout swipeRefreshLayout;

	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private Dialog dialog;
	private Adapter_Select_Area adapter;
	private Entity_Company entity;

	/**
	 * Comma-terminated ids of the areas already listed, rebuilt on each add click so the picker
	 * can tell which areas are present.
	 */
	private String haveAreaName = "";
	/**
	 * areaid is the launch extra "id" and is sent as the "salearea" parameter of every list
	 * request; ywyname only changes the title.
	 */
	private String areaid, ywyname;
	private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
	/**
	 * currentPos is the row last tapped or long-pressed and is the row deleteHttp and
	 * deleteBackInfo act on; checkCount tracks how many rows are checked.
	 */
	private int currentPos, checkCount;

	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that replies arriving after the screen closes are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_select_salesarea, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		listView = (ListView) findViewById(R.id.listView);
		titleName = (TextView) findViewById(R.id.titleName);
		nodata = (TextView) findViewById(R.id.noData);
		addLayout = (LinearLayout) findViewById(R.id.addLayout);
		deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
		save = (TextView) findViewById(R.id.save);
		titleName.setText("销售区域");
		save.setText("保存");
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		back.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		save.setOnClickListener(this);

		receiveValue();
		swipeRefreshInit();
	}

	// 获取启动值
	@SuppressWarnings("deprecation")
	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			areaid = bundle.getString("id");
			ywyname = bundle.getString("ywyname");
			if (!Utils.isEmpty(ywyname)) {
				titleName.setText(ywyname + "的销售区域");
			}
		}
	}

	// 下拉效果
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue); // 设置刷新控件的颜色
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 设置刷新控件大小
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling down reloads the whole list from the server; the spinner is stopped in
				// handlerMessage whatever reply arrives.
				getSortListHttp();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(this, handlerHolder);
		dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		adapter = new Adapter_Select_Area(this, list);
		listView.setAdapter(adapter);
		getSortListHttp();
	}

	/**
	 * The reply is delivered asynchronously as a message with code 200 to handlerMessage, not
	 * returned here.
	 */
	private void getSortListHttp() {
		params = new RequestParams();
		params.addBodyParameter("salearea", areaid);
		xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=GetSalearea&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	private void httpBackInfo(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			String code = jsonObject.getString("state");
			if (code.equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				save.setVisibility(View.VISIBLE);
				list.clear();
				Type type = new TypeToken<List<Entity_Sign>>() {
				}.getType();
				Gson gson = new Gson();
				// The field is pointed at a new list, which Gson builds as an ArrayList for a List
				// type, so the adapter created in initDate still holds the old list object.
				list = (ArrayList<Entity_Sign>) gson.fromJson(jsonObject.getString("data"), type);
				for (int i = 0; i < list.size(); i++) {
					// Every loaded area starts checked, so saving without touching the list
					// returns all of them.
					list.get(i).setCheck(true);
				}
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
				checkCount = list.size();
				// A new adapter is required because the old one is bound to the previous list
				// object and would not see the parsed data.
				adapter = new Adapter_Select_Area(this, list);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == deleteLayout) {
			Dialog_Center centerDialog = new Dialog_Center(this, "确定一键删除吗？");
			centerDialog.dialog();
			centerDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					// Clears the rows only on screen, with no server request; a save after this
					// returns empty id, name and province strings.
					list.clear();
					adapter.notifyDataSetChanged();
					nodata.setVisibility(View.VISIBLE);
				}

				@Override
				public void cancel() {

				}
			});
		} else if (v == addLayout) {
			haveAreaName = "";
			for (int i = 0; i < list.size(); i++) {
				// For ids 3 and 7 this gives "3,7,", keeping the trailing comma.
				haveAreaName += list.get(i).getId() + ",";
			}
			Intent intent = new Intent(this, Activity_Select_SalesAreaInfo.class);
			intent.putExtra("haveArea", haveAreaName);
			startActivityForResult(intent, 0);
		} else if (v == save) {
			String id = "";
			String name = "";
			String shengname = "";
			for (int i = 0; i < list.size(); i++) {
				// Only checked rows are returned; unchecked rows stay on screen but are dropped
				// from the result.
				if (list.get(i).getCheck()) {
					id += list.get(i).getId() + ",";
					name += list.get(i).getName() + ",";
					// A province name is added only if the accumulated string does not already
					// contain it, so several areas in one province yield it once.
					if (!shengname.contains(list.get(i).getShengname())) {
						shengname += list.get(i).getShengname() + ",";
					}
				}
			}
			// Cuts the trailing comma from all three strings, so ids 3 and 7 become "3,7"; when
			// nothing is checked the strings stay empty and nothing is cut.
			if (id.contains(",")) {
				id = id.substring(0, id.length() - 1);
				name = name.substring(0, name.length() - 1);
				shengname = shengname.substring(0, shengname.length() - 1);
			}

			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("shengname", shengname);
			// Result code 1 together with the three comma-joined extras is what the launching
			// screen receives.
			setResult(1, intent);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position;
		// Tapping flips the row's check flag and moves checkCount by one in the matching
		// direction.
		if (list.get(currentPos).getCheck()) {
			list.get(currentPos).setCheck(false);
			checkCount = checkCount - 1;
		} else {
			list.get(currentPos).setCheck(true);
			checkCount = checkCount + 1;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only records the row for a delete; returning true consumes the long press so no tap
		// follows it.
		currentPos = position;
		return true;
	}

	private void deleteHttp() {
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
		params = new RequestParams();
		// Sends the id of the row at currentPos, so currentPos must not change before the reply is
		// handled.
		params.addQueryStringParameter("id", list.get(currentPos).getId());
		xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=DeleteSaleDepartment&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 删除后端口返回
	private void deleteBackInfo(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			String code = jsonObject.getString("state");
			DialogFactory.showToast(this, jsonObject.getString("msg"));
			// The server message is shown either way; the row is removed only when state is not
			// "false".
			if (code.equals("false")) {
			} else {
				list.remove(currentPos);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			if (resultCode == 0) {
				// Areas chosen in the picker are put in front of the existing rows and keep
				// whatever check flag they came with; checkCount is not changed here.
				list.addAll(0, (ArrayList<Entity_Sign>) data.getSerializableExtra("data"));
				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages so no reply handler runs against a destroyed screen.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null)
			xhu.httpFinish();
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Any reply closes the loading dialog and stops the pull-down spinner before it is
			// routed by its code.
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 202:
				deleteBackInfo(msg.obj.toString());
				break;
			case 404:
				// Code 404 shows the empty-list label only when no rows exist, so rows already on
				// screen stay visible.
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			}
		}

	}

}
