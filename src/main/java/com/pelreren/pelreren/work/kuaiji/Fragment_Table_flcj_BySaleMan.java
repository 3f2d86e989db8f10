/*
 * Shows one month's per-salesperson price differences and rebates, fetched from a signed remote
 * API. onCreateView inflates the layout once and wires the list and swipe-to-refresh, then
 * otherInit reads month and src from the arguments and starts the first request. Responses come
 * back through handlerHolder to handlerMessage, which stops the spinner and passes code-200 bodies
 * to httpBackInfo. loadIndex is shared between the request and response paths and decides whether
 * the shown rows are replaced or appended to.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Table_flcj_BySaleMan extends Fragment implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
		HandlerUtils.OnReceiveMessageListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener {

	private View view;
	private PullRefreshAndLoadMoreListView listView;

	private String ftype, src, month;
	private Dialog dialog;
	private int loadIndex;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	private TextView addText, nodata;
	private int currentPos;
	private LinearLayout addLayout;
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
	private ArrayList<Entity_User> listTemp = new ArrayList<Entity_User>();
	private Adapter_User adapter;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;
	private String parentid, parentname;
	private RelativeLayout RelativeLayout01;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a later onCreateView on the same instance
		// reuses it and does not run setup or fetch again.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_department_staff,
					container, false);
			findById();
			click();
			otherInit();

		}
		return view;
	}

	public void findById() {
		RelativeLayout01 = (RelativeLayout) view
				.findViewById(R.id.RelativeLayout01);
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		RelativeLayout01.setVisibility(View.GONE);

	}

	public void click() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The list's own pull-to-refresh is turned off; swipeRefreshLayout handles refreshing
		// instead.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		swipeRefreshInit();

	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner starts once the layout is attached; it covers the first fetch and
		// is stopped in handlerMessage.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A swipe always reloads as load 1, so the shown rows are replaced rather than
				// appended to.
				getSortListHttp(1);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	public void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle b = getArguments();
		// month and src come only from the arguments; getSortListHttp calls src.equals, so src
		// must be present.
		if (b != null) {
			month = b.getString("month");
			src = b.getString("src");
			getSortListHttp(1);
		}
	}

	/**
	 * A new XutilsHttpUtil is made on each call, so onDestroy only finishes the latest request;
	 * popPos is stored as loadIndex for httpBackInfo and is not sent to the server.
	 */
	private void getSortListHttp(int popPos) {
		loadIndex = popPos;
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("month", month);
		
		// src "1" sends ywytype 0 and "2" sends 1; any other src sends no ywytype.
		if (src.equals("1")) {
			params.addQueryStringParameter("ywytype","0");
		} else if (src.equals("2")) {
			params.addQueryStringParameter("ywytype","1");
		}
		xhu.xutilsHttp(
				"account=PINDAN_MOBILE_CLIENT&act=Find_XsfyDetail&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
				return;
			}
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			int length=jsonArray.length();
			Entity_User user;
			// list holds only this response's rows, while listTemp collects rows across loads and
			// backs the adapter.
			list.clear();
			for( int i=0;i<length;i++){
				user=new Entity_User();
				JSONObject jsonObjectTemp=jsonArray.getJSONObject(i);
				user.setUsername(jsonObjectTemp.getString("username"));
				user.setUserid(jsonObjectTemp.getString("id"));
				// The mobile field carries the display text, e.g. cj "12.5" and fmoney "3" give
				// "差价:12.5元\t\t返利:3元".
				user.setMobile("差价:"+jsonObjectTemp.getString("cj")+"元"+"\t\t"+"返利:"+jsonObjectTemp.getString("fmoney")+"元");
				list.add(user);
			}
			if (loadIndex == 1) {
				listTemp.clear();
			}
			listTemp.addAll(list);
			if (listTemp.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// A response with fewer than 15 rows is treated as the last one, e.g. 14 rows
				// turns load-more off and 15 leaves it on.
				if (list.size() < 15) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			// Load 1 binds a new adapter to listTemp; later loads only notify, which relies on an
			// adapter already made by an earlier load 1.
			if (loadIndex == 1) {
				adapter=new Adapter_User(getActivity(),listTemp,100);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(getActivity(),
					getResources().getString(R.string.internet_less));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		if (v == addLayout) {

		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position is only recorded; returning true consumes the long press.
		currentPos = position;
		return true;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Clearing ispay makes handlerMessage ignore any message that arrives after destruction.
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void onLoadMore() {
		// After the first load, loadIndex goes from 1 to 2, so the next response is appended to
		// listTemp.
		loadIndex++;
		getSortListHttp(loadIndex);
	}
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(getActivity(), dialog);
			// The spinner stops on every message; codes other than 200 and 404 do nothing more.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(getActivity(),
						getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
}
