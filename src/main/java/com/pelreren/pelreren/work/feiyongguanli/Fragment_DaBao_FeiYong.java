/*
 * Loads a paged list of users with their expense subject names from a remote endpoint and shows it
 * in a pull-to-refresh list. otherInit turns the "src" argument into ywytype and requests the
 * first page. getPeopleListHttp sends each request, HandlerUtils delivers the reply to
 * handlerMessage, and httpBackInfo parses it into list: page 1 replaces the list and later pages
 * are appended. Swipe refresh, search and load-more all go through getPeopleListHttp and share
 * kwStr and loadIndex. Tapping a row opens the user's screen, and a return with code 3 updates
 * that row's subject names in place.
 */
package com.pelreren.pelreren.work.feiyongguanli;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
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

public class Fragment_DaBao_FeiYong extends Fragment implements AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener {
	private View view;
	private SwipeRefreshLayout swipeRefreshLayout;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata;
	private Dialog dialog;

	private RequestParams params;
	private String kwStr = "";
	/**
	 * Set from the "src" argument. otherInit turns "1" into ywytype "0" and "2" into "1"; any
	 * other value leaves ywytype empty.
	 */
	private String src = "";// 1代单2全职
	private String ywytype="";//(0 代单，1全职)
	private String orderid = "";

	private Adapter_paymoney adapter;
	/**
	 * Index into list of the last tapped row, already shifted by one from the adapter position.
	 */
	private int currentPos; //点当前位置

	private XutilsHttpUtil xhu = null;
	/**
	 * Page number sent with the current request. httpBackInfo reads it to decide between replacing
	 * and appending.
	 */
	private int loadIndex = 1; // 某页
	private int nextPage = 1; // 下一页

	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	/**
	 * Holds only the rows of the latest response, which decide whether more pages may exist.
	 */
	private ArrayList<Entity_Work> listThem = new ArrayList<Entity_Work>();

	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that replies arriving afterwards are dropped in handlerMessage.
	 */
	private boolean ispay = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// view is kept, so the layout, listeners and first load are set up once per fragment
		// instance even if onCreateView runs again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_common_lv_nopadding,
					container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	public void findById() {
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
	}

	public void click() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Pull-to-refresh is handled by swipeRefreshLayout; the list itself only loads more.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		swipeRefreshInit();
	}

	/**
	 * 初始化 下 拉 刷新
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A swipe always reloads page 1 with the current kwStr, so an active search filter
				// stays applied.
				getPeopleListHttp(1);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	// 搜索内容
	public void getSearchHttp(String searchStr) {
		// The loading dialog is dismissed in handlerMessage when the reply or a failure arrives.
		dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
		// Stored so that later refreshes and load-more pages reuse the same keyword.
		kwStr = searchStr;
		getPeopleListHttp(1);
	}

	public void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getArguments();
		// Without arguments nothing is loaded and ywytype stays empty.
		if (bundle != null) {
			src = bundle.getString("src");
			if (src.equals("1")) {
				ywytype="0";
			}else if (src.equals("2")) {
				ywytype="1";
			}
			// Posted to the layout's queue; the spinner is shown and the first page is requested
			// in the same step.
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
					getPeopleListHttp(1);
				}
			});
		}
	}

	private void getPeopleListHttp(int type) {
		// loadIndex must be set before the reply arrives, because httpBackInfo uses it to choose
		// between clearing and appending.
		loadIndex = type;
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		//  (0 代单，1全职)
		params.addQueryStringParameter("type", ywytype);
		params.addQueryStringParameter("comid",UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("kw", kwStr);
		// The page number goes out as maxid, with fcount 15 as the page size.
		params.addQueryStringParameter("maxid", loadIndex+"");
		params.addQueryStringParameter("fcount", "15");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameExpensetype&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			// A "state" of "false" shows the server's msg and leaves the current list and adapter
			// untouched.
			if (jsonObj.getString("state").equals("false")) {
				DialogFactory
						.showToast(getContext(), jsonObj.getString("msg"));
				return;
			}
			Type listType = new TypeToken<List<Entity_Work>>() {
			}.getType();

			if (loadIndex == 1) { // 刷新
				list.clear();
			}
			// Gson maps the "data" array to Entity_Work objects, and this batch is then appended
			// to list.
			listThem = new Gson().fromJson(jsonObj.getString("data"), listType);
			list.addAll(listThem);

			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// A batch shorter than the page size of 15 is taken as the last page, so load-more
				// is switched off.
				if (listThem.size() < 15) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}

			// Page 1 gets a new adapter over list. Later pages only notify the existing adapter,
			// which holds the same list object.
			if (loadIndex == 1) {// 刷新
				adapter = new Adapter_paymoney(getContext(),
						list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			int count = list.size();
			// The next page comes from the number of rows loaded. With 30 rows, 30 / 15 + 1 gives
			// page 3; with 20 rows, integer division gives 20 / 15 + 1 = 2.
			nextPage = (int) Math.ceil(count) / 15 + 1;

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one ahead of the index in list, so one is subtracted before the
		// lookup.
		currentPos = position - 1;//点当前位置
		Intent i = new Intent(getActivity(), Activity_FeiYong_User.class);
		i.putExtra("id", list.get(currentPos).getId());
		i.putExtra("name", list.get(currentPos).getUsername());
		// Request code 3 is matched in onActivityResult below.
		startActivityForResult(i, 3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// When both codes are 3, the returned "data" text replaces the subject names of the last
		// tapped row without a reload.
		if ((requestCode == 3) & (resultCode == 3)) {// 更新当前费用类型
			list.get(currentPos).setTypenames(data.getStringExtra("data"));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only records the row; returning true consumes the long press.
		currentPos = position - 1;
		return true;
	}

	@Override
	public void onLoadMore() {
		getPeopleListHttp(nextPage);
	}

	@Override
	public void handlerMessage(Message msgs) {
		if (!ispay) {
			return;
		}

		// Every reply, success or failure, first ends the loading dialog, the refresh spinner and
		// the load-more state.
		DialogFactory.dialogDismiss(getActivity(), dialog);
		swipeRefreshLayout.setRefreshing(false);
		listView.onLoadMoreComplete();
		switch (msgs.what) {
			case 200:
				httpBackInfo(msgs.obj.toString());
				break;

			case 404:
				// On failure, the empty-state text is shown only if nothing is loaded yet; an
				// existing list stays visible.
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(getActivity(), getResources().getString(
						R.string.internet_less));
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are removed so that no reply reaches the views of a destroyed fragment.
		if (null != handlerHolder) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;

		if (xhu != null) {
			// Ends the request started by the last getPeopleListHttp call.
			xhu.httpFinish();
		}
	}

	/**
	 * Renders each Entity_Work as a name line and a subject line; the money view is always hidden.
	 */
	class Adapter_paymoney extends BaseAdapter {
		private Context context;
		private List<Entity_Work> list;

		public Adapter_paymoney(Context context, List<Entity_Work> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Row ids are simply positions.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder = null;
			// Rows are recycled: a new view and ViewHolder are made only when no view is passed
			// in.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_storekeeper_list, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) view.findViewById(R.id.orderNum);
				viewHolder.money = (TextView) view.findViewById(R.id.type);
				viewHolder.proPeople = (TextView) view
						.findViewById(R.id.proPeople);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.name.setText(list.get(i).getUsername());
			viewHolder.money.setVisibility(View.GONE);
			// Empty or missing subject names show "无" after the label.
			if (!Utils.isEmpty(list.get(i).getTypenames()))
				viewHolder.proPeople.setText("费用科目:"
						+ list.get(i).getTypenames());
			else {
				viewHolder.proPeople.setText("费用科目:无");
			}
			viewHolder.proPeople.setMaxLines(2);
			return view;
		}

		class ViewHolder {
			TextView name, proPeople, money;
		}
	}
}
