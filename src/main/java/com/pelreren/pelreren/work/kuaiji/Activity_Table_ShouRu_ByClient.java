/*
 * Lists main business income per client for the user's company, using act Get_OrderCustomMoney.
 * Each returned item becomes an Entity_User whose username holds the client name and whose mobile
 * slot holds the total plus "元". Adapter_User in mode 100 displays them. The list loads once in
 * initDate and again on each pull-to-refresh. handlerMessage ends the spinner and hands successful
 * replies to saveBackInfo. The search keyword and the tapped position are only stored in fields.
 */
package com.pelreren.pelreren.work.kuaiji;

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

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主营业务收入  按客户统计
 *
 */
public class Activity_Table_ShouRu_ByClient extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	private ListView listView;
	private ImageView back;
	private TextView titleName;
	private ImageView imgAdd;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private TextView nodata, delete;
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Adapter_User adapter;
	private TextView isSelectAll;
	private LinearLayout bottomLayout;
	private TextView cancelSelect;
	private int checkCount;
	private int currentPos;
	private SwipeRefreshLayout swipeRefreshLayout;
	private boolean ispay = true;
	private Fragment_Search fragmentSearch;
	private ImageView imgSearch;
	private String kwStr;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_department_staff, null);
	}

	@Override
	protected void findViewById() {
		// Views are looked up in the layout inflated by setConvertView.
		back = (ImageView) view.findViewById(R.id.img_back);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);
		imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
		listView = (ListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
		cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
		titleName = (TextView) view.findViewById(R.id.titleName);
		delete = (TextView) view.findViewById(R.id.delete);
		
		titleName.setText("主营业务收入-客户");
	}

	@Override
	protected void setListener() {
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		cancelSelect.setOnClickListener(this);
		isSelectAll.setOnClickListener(this);
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// This needs listView, so findViewById must have run before setListener.
		swipeRefreshInit();
		
		fragmentSearch = new Fragment_Search(view, this);
		fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			
			@Override
			public void getKW(String kw) {
				// kwStr is only stored. The request does not send it.
				kwStr = kw;
			}
		});
	}
	
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// setRefreshing is posted so the spinner appears once the view is laid out. It keeps
		// spinning until handlerMessage turns it off.
		swipeRefreshLayout.post(new Runnable() {
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getClientListHttp();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// The holder must exist before the first request. Each call to getClientListHttp then
		// builds a fresh XutilsHttpUtil on it. xhu ends up holding the latest one, which onDestroy
		// finishes.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getClientListHttp();
	}

	private void getClientListHttp() {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_OrderCustomMoney&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	// 请求信息返回
	private void saveBackInfo(String arg) {
		try {
			JSONObject jb = new JSONObject(arg);
			String state = jb.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this, jb.getString("msg"));
				return;
			}
			// data arrives as a string and is parsed a second time into an array.
			JSONArray ja = new JSONArray(jb.getString("data"));
			int length = ja.length();
			// Clearing first makes a refresh replace the rows instead of appending. If an item
			// lacks name or allmoney, the exception leaves list only partly refilled. The adapter
			// is not rebuilt, so the screen keeps its old rows.
			list.clear();
			for (int i = 0; i < length; i++) {
				Entity_User entity_user = new Entity_User();
				JSONObject itemObject = ja.getJSONObject(i);
				entity_user.setUsername(itemObject.getString("name"));
				// For example, allmoney "1200.5" is shown as "1200.5元".
				entity_user.setMobile(itemObject.getString("allmoney") + "元");
				list.add(entity_user);
			}
			adapter = new Adapter_User(this, list, 100);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == imgAdd) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, so no click is delivered after it.
		currentPos = position;
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Messages arriving after onDestroy are dropped.
		if (ispay == false) {
			return;
		}
		DialogFactory.dialogDismiss(this, dialog);
		// The spinner stops for every response code, including failures.
		swipeRefreshLayout.setRefreshing(false);
		// Only 200 and 404 get extra handling. Any other code leaves the list as it was.
		switch (msg.what) {
		case HttpStatus.SC_OK:
			saveBackInfo(msg.obj.toString());
			break;
		case HttpStatus.SC_NOT_FOUND:
			DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
			break;
		}
	}
}
