/*
 * Shows a pageable list of product-audit records for one tab state, fetched 15 rows at a time from
 * a signed HTTP API and filterable by keyword. Tab clicks, pull-to-refresh, keyword search and
 * load-more all go through getListHttp, which replaces the list on page 1 and appends on later
 * pages. Responses come back through the shared handlerHolder into handlerMessage, which routes
 * them by message code to httpBackInfo or redPointBackInfo2. The fields list, currentPage, state
 * and nextPage are shared between requests and replies, so a reply is read against the page and
 * state that were last requested. Opening a row starts the audit screen, and a matching result
 * removes that row and refreshes the pending-count badge.
 */
package com.pelreren.pelreren.work;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chanpinguanli.Activity_Product_Audit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Audit_Product extends Fragment implements View.OnClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
		HandlerUtils.OnReceiveMessageListener {
	private View view;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata, typeTitle1, typeTitle2, typeTitle3, point1;
	private LinearLayout typeLayout;

	private Adapter_Pro_Audit adapter;
	/**
	 * Holds only the rows of the most recent reply; its size decides whether more pages can be
	 * loaded.
	 */
	private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
	/**
	 * Accumulates every loaded page and backs the adapter, so it must keep the same order as the
	 * rows shown.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();

	/**
	 * state is sent as the "state" query value, and the adapter reads it to label every row; the
	 * three tabs set it to "0", "2" and "4".
	 */
	private String state = "0", categoryids = "", seriesids = "", attrids = "",
			kwStr;
	private int currentPage = 1, nextPage, currentPos;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that replies arriving after the fragment is gone are ignored.
	 */
	private boolean ispay = true;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private Dialog dialog;
	private Fragment_Search_FileText fragSearch;
	private SwipeRefreshLayout swipeRefreshLayout;
	private String src;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so on a second call the views are not looked up again and
		// the listeners are not added again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_pro_audit, container,
					false);
			findById();
			click();
			otherInit();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		redPointBackInfo();
	}

	public void findById() {
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		typeTitle1 = (TextView) view.findViewById(R.id.textView1);
		typeTitle2 = (TextView) view.findViewById(R.id.textView2);
		typeTitle3 = (TextView) view.findViewById(R.id.textView3);
		typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
		point1 = (TextView) view.findViewById(R.id.point1);
	}

	public void click() {
		listView.setOnItemClickListener(this);
		// The list's own pull-to-refresh is turned off because the SwipeRefreshLayout handles
		// refresh.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		typeTitle1.setOnClickListener(this);
		typeTitle2.setOnClickListener(this);
		typeTitle3.setOnClickListener(this);

		// 下拉刷新初始化
		swipeRefreshInit();

		// 搜索
		fragSearch = new Fragment_Search_FileText(view, getContext());
		fragSearch
				.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {

					@Override
					public void getKW(String str) {
						// The keyword is kept in a field so that later paging and refreshes keep
						// the same filter.
						kwStr = str;

						// handlerMessage dismisses this loading dialog when any reply arrives.
						dialog = new DialogFactory().loadDialogTran(
								getActivity(), getResources().getString(
										R.string.isloading));
						getListHttp(1);

					}
				});
	}

	/**
	 * 搜索
	 */
	public void getSearchLayout() {
		fragSearch.getSearchLayout();
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		// 色轮属性
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		// 加载圆圈属性
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);

		// 下拉事件
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			// Both requests share handlerHolder and are told apart later by message code.
			@Override
			public void onRefresh() {
				// 获取审核数
				getRedPointHttp();
				// 获取数据
				getListHttp(1);
			}
		});

		// 上拉滑动事件
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	/**
	 * 切换
	 */
	@Override
	public void onClick(View v) {
		// Each tab sets state, highlights itself and reloads from page 1; setRefreshing is posted
		// so the spinner starts only after the layout is ready.
		if (v == typeTitle1) {
			swipeRefreshLayout.post(new Runnable() {

				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			state = "0";
			changeBackground(typeTitle1, typeTitle2, typeTitle3);
			getListHttp(1);

		} else if (v == typeTitle2) {
			swipeRefreshLayout.post(new Runnable() {

				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			state = "2";
			changeBackground(typeTitle2, typeTitle1, typeTitle3);
			getListHttp(1);

		} else if (v == typeTitle3) {
			swipeRefreshLayout.post(new Runnable() {

				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			state = "4";
			changeBackground(typeTitle3, typeTitle1, typeTitle2);
			getListHttp(1);
		}
	}

	/**
	 * tv1 gets the selected look and the other two get the unselected look, so the argument order
	 * decides which tab is highlighted.
	 */
	public void changeBackground(TextView tv1, TextView tv2, TextView tv3) {
		tv1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		tv1.setTextColor(getResources().getColor(R.color.common_blue));

		tv2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		tv2.setTextColor(getResources().getColor(R.color.grey_text));

		tv3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		tv3.setTextColor(getResources().getColor(R.color.grey_text));
	}

	public void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);

		// When arguments are present the tab bar is hidden, so the list stays at the default state
		// "0".
		Bundle bun = getArguments();
		if (bun != null) {
			src = bun.getString("src");
			typeLayout.setVisibility(View.GONE);
		}

		nodata.setText("下拉可刷新/加载新数据");
		nodata.setVisibility(View.VISIBLE);
	}

	// 获取审核条数
	private void getRedPointHttp() {

		// A new XutilsHttpUtil is created for each request, so onDestroy can finish only the one
		// held in xhu last.
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));

		xhu.xutilsHttp_3(
				"account=PINDAN_MOBILE_CLIENT&act=Find_ChanPinShenHeCount&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 获取审核条数
	 */
	private void redPointBackInfo2(String str) {
		try {
			JSONObject object = new JSONObject(str);
			// A "state" value of "false" means failure, and the server's msg is shown as a toast.
			if (object.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(),
						object.getString("msg"));

			} else {
				// The "data" field is itself a JSON string, parsed again to read the count.
				JSONObject jo = new JSONObject(object.getString("data"));
				redPointInit(jo.getString("dsh"), point1);
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 获取审核条数
	 */
	public void redPointBackInfo() {
		// Shows the count cached in Entity_RedPoint without a network call; the + "" converts the
		// number to text.
		redPointInit(Entity_RedPoint.cpgl_dsh + "", point1);
	}

	/**
	 * 处理待审核
	 * 
	 */
	private void redPointInit(String str, TextView tv) {
		// An empty or negative count hides the badge and leaves its text unchanged.
		if (Utils.isEmpty(str)) {
			tv.setVisibility(View.GONE);
			return;
		} else if (Double.parseDouble(str) < 0) {
			tv.setVisibility(View.GONE);
			return;
		}

		// A count of "0" hides the badge, but its text is still set to "0".
		if (str.equals("0")) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
		}
		tv.setText(str);

	}

	private void getListHttp(int cur) {
		currentPage = cur;
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		// maxid carries the page number, not a row id, and fcount fixes the page size at 15.
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("fcount", "15");
		params.addQueryStringParameter("categoryids", categoryids);
		params.addQueryStringParameter("seriesids", seriesids);
		params.addQueryStringParameter("attrids", attrids);
		params.addQueryStringParameter("keyword", kwStr);
		params.addQueryStringParameter("state", state);

		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductAuto&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Parses a list reply against currentPage, so a reply read after currentPage was changed by a
	 * newer request goes into the wrong page.
	 */
	private void httpBackInfo(String str) {
		try {
			JSONObject object = new JSONObject(str);
			if (object.getString("state").equals("false")) {
				DialogFactory.showToast(getContext(), object.getString("msg"));
			} else {
				Type listType = new TypeToken<List<Entity_Client>>() {
				}.getType();
				// Page 1 clears the old rows before new ones are added, so a refresh replaces the
				// list instead of appending to it.
				if (currentPage == 1) {
					list.clear();
				}
				listTemp = (ArrayList<Entity_Client>) new Gson().fromJson(
						object.getString("data"), listType);
				list.addAll(listTemp);

				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					// A reply with fewer than 15 rows is taken as the last page and turns off
					// load-more.
					if (listTemp.size() < 15) {
						listView.setOnCanLoadMore(false);
					} else {
						listView.setOnCanLoadMore(true);
					}
				}

				// 适配器
				if (currentPage == 1) {
					adapter = new Adapter_Pro_Audit(getActivity(), list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();

				}

				// Stops the load-more footer on every successful reply, for page 1 as well as
				// later pages.
				listView.onLoadMoreComplete();

				// The next page is computed from the total row count; for example, 30 rows gives
				// ceil(2.0) + 1 = 3, and 31 rows gives ceil(2.07) + 1 = 4.
				nextPage = (int) Math.ceil((double) list.size() / 15.0) + 1;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list view's position is one more than the index in list, so 1 is subtracted; the
		// index is kept for removing the row in onActivityResult.
		currentPos = position - 1;

		Intent it = new Intent();
		it.setClass(getActivity(), Activity_Product_Audit.class);
		it.putExtra("productid", list.get(position - 1).getId());
		it.putExtra("state", state);
		it.putExtra("ftype", list.get(position - 1).getFtype());
		// Request code 0 is what onActivityResult checks before removing the row.
		startActivityForResult(it, 0);
	}

	/**
	 * Shares the fragment's list object, so notifyDataSetChanged alone shows rows added or removed
	 * there.
	 */
	class Adapter_Pro_Audit extends BaseAdapter {
		private Context context;
		private BitmapUtils bitmapUtils;
		private List<Entity_Client> list;

		public Adapter_Pro_Audit(Context context, List<Entity_Client> list) {
			super();
			this.context = context;
			this.list = list;
			bitmapUtils = new BitmapUtils(context);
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
			// Rows are reused through a ViewHolder stored as the view's tag, so each view's
			// children are looked up only once.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_pro_audit, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.audit_state = (TextView) convertView.findViewById(R.id.audit_state);
				holder.audit_time = (TextView) convertView.findViewById(R.id.audit_time);
				holder.audit_people = (TextView) convertView.findViewById(R.id.audit_people);
				holder.audit_count = (TextView) convertView.findViewById(R.id.audit_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(list.get(position).getName());
			holder.audit_time.setText(list.get(position).getCreatedate());
			holder.audit_people.setText(list.get(position).getUsername());
			holder.audit_count.setText("第" + list.get(position).getAllcount()+ "次编辑");
			// The status label comes from the fragment's current state, not from the row, so all
			// rows show the same status: "0" shows pending, "4" shows rejected, and anything else
			// shows reviewed.
			if (state.equals("0")) {
				holder.audit_state.setText("待审核");
			}else if(state.equals("4")){
				holder.audit_state.setText("已驳回");
			} else {
				holder.audit_state.setText("已审核");
			}
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView name;
			TextView audit_state,audit_time,audit_people,audit_count;
		}
	}

	@Override
	public void onLoadMore() {
		// nextPage is only valid after at least one successful reply.
		getListHttp(nextPage);
	}

	@Override
	public void handlerMessage(Message msg) {
		// Every reply dismisses the dialog and stops the refresh spinner before it is routed.
		if (ispay) {
			DialogFactory.dialogDismiss(getActivity(), dialog);
			swipeRefreshLayout.setRefreshing(false);
			// Code 200 is treated as a list reply, 203 as a count reply, and 404 as a network
			// failure.
			switch (msg.what) {
			case 200: // 请求列表成功
				httpBackInfo(msg.obj.toString());
				break;
			case 404: // 网络不给力
				// On failure, load-more is turned back on so the user can retry the same page.
				listView.onLoadMoreComplete();
				listView.setOnCanLoadMore(true);
				DialogFactory.showToast(getContext(), getResources().getString(
						R.string.internet_less));
				break;

			case 203: // 首页待审核条数
				redPointBackInfo2(msg.obj.toString());
				break;
			}
		}
	}

	/**
	 * 审批
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent skips removal even when the result code matches.
		if (data == null) {
			return;
		}

		// Only result code 0 counts as a finished audit; the reviewed row then leaves this state's
		// list and the count is fetched again.
		if (requestCode == 0 && resultCode == 0) {
			// 红点数字
			getRedPointHttp();
			// 删除对应条目
			list.remove(currentPos);
			// The shown list may be empty after removal, so the no-data hint is updated.
			adapter.notifyDataSetChanged();
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// After this flag is cleared, messages that were already queued do nothing, and the
		// current request is told to finish.
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

}
