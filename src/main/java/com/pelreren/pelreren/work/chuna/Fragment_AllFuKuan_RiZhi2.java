/*
 * Shows a list of entries with amounts to be paid, fetched with type 3, and opens the purchase
 * accounting screen for a tapped entry. onCreateView builds and wires the view once, and otherInit
 * sends the first request. Pull-to-refresh, the embedded Fragment_Search box and getSearchHttp all
 * call getSortListHttp, whose reply comes back through handlerMessage into httpBackInfo. The list
 * field is shared with the adapter, and loadIndex records whether the pending reply replaces or
 * extends it. Load-more is switched off whenever rows are shown.
 */
package com.pelreren.pelreren.work.chuna;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_AllFuKuan_RiZhi2
		extends Fragment
		implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	/**
	 * Replaced on every request; onDestroy finishes only the latest one.
	 */
	private XutilsHttpUtil xhu = null;

	private PullRefreshAndLoadMoreListView listView;
	private View view;
	private TextView text1, text2, nodata, text5;
	private RequestParams params;

	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * 搜索
	 */
	private Fragment_Search fragSearch;

	/**
	 * The rows shown; the adapter holds this same list, so it is cleared and appended in place.
	 */
	private List<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();
	/**
	 * Receives each parsed reply before it is copied into list.
	 */
	private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<Entity_Work.Entity_Product>();
	private Adapter_Cashier_YingShou_Client adapter;

	/**
	 * 0 means the reply replaces list and rebuilds the adapter, 1 means it appends; it is stored
	 * here and read in httpBackInfo, never sent to the server.
	 */
	private int loadIndex;

	/**
	 * 对话框
	 */
	private Dialog dialog;

	private int currentPos;
	private String alltype = "2";
	private String pizhunmoney = "";

	private String src;

	/**
	 * 搜索词
	 */
	private String kwStr;


	private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();

	private HandlerUtils.HandlerHolder handlerHolder = null;

	/**
	 * Cleared in onDestroy so late replies are ignored.
	 */
	private boolean ispay = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built only on the first call; later calls return the cached view and skip setup, so
		// listeners and the first request are not repeated.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
			findById();
			click();
			otherInit();
		}

		return view;
	}

	public void findById() {
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text5 = (TextView) view.findViewById(R.id.text5);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		text2.setVisibility(View.GONE);
		text5.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs before otherInit, so handlerHolder is still null here; the request paths wired here
	 * fire only on user action.
	 */
	public void click() {
		text5.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		swipeRefreshInit();
		// Each keyword the search box reports becomes kwStr and reloads the list from scratch.
		fragSearch = new Fragment_Search(view, getContext());
		fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			@Override
			public void getKW(String keyword) {
				kwStr = keyword;
				getSortListHttp(0);
			}
		});
	}

	public void getSearchHttp(String keyword) {
		// The dialog is dismissed by handlerMessage when any reply arrives.
		dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
		kwStr = keyword;
		getSortListHttp(0);
	}

	/**
	 * 初始化SwipeRefreshLayout
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);

		//触发第一次刷新动作
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getSortListHttp(0);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	public void otherInit() {
		// The handler must exist before the first request, since XutilsHttpUtil delivers the reply
		// through it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getSortListHttp(0);
	}

	/**
	 * 获取应付款的人的列表
	 */
	private void getSortListHttp(int index) {
		// The request has no page parameter, only company, keyword and type 3, so index affects
		// only how the reply is merged.
		loadIndex = index;
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		// kwStr is null until a search has run.
		params.addQueryStringParameter("kw", kwStr);
		params.addQueryStringParameter("type", "3");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCaigouYingfukuan&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String response) {
		try {
			JSONObject object = new JSONObject(response);
			String state = object.getString("state");
			// Only the string "false" is an error and shows msg; any other state is parsed as
			// data, and a missing key throws JSONException, caught below.
			if (state.equals("false")) {
				DialogFactory.showToast(getContext(), object.getString("msg"));
			} else {
				Type listType = new TypeToken<List<Entity_Work.Entity_Product>>() {
				}.getType();
				// Clearing before adding makes a fresh load replace rows and a load-more append.
				if (loadIndex == 0) {
					list.clear();
				}
				listTemp = new Gson().fromJson(object.getString("data"), listType);
				list.addAll(listTemp);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					// Load-more is disabled once any rows exist; with an empty list the flag is
					// left unchanged.
					listView.setOnCanLoadMore(false);
				}
				// A fresh load gets a new adapter over list; an append only notifies, because the
				// adapter already holds list.
				if (loadIndex == 0) {
					adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
			}
		} catch (JSONException e) {
			// Parse errors are only printed, and the list keeps its previous state.
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		// Appends the reply to list without clearing it.
		getSortListHttp(1);
	}

	public void onClick(View v) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Offset by one, so list position 1 maps to list index 0.
		currentPos = position - 1;
		Intent intent = new Intent();
		intent.setClass(getActivity(), Activity_Kuaiji_CaiGou.class);
		intent.putExtra("src", "1");
		intent.putExtra("userid", list.get(currentPos).getId());
		intent.putExtra("name", list.get(currentPos).getName());
		// The extras use getId, getName and getMoney1 of the tapped entry.
		intent.putExtra("money", list.get(currentPos).getMoney1());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Records the position, then consumes the long press so no click follows.
		currentPos = position - 1;
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Any message dismisses the dialog and stops the spinner, whatever its code.
			DialogFactory.dialogDismiss(getActivity(), dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				// 404 is the failure case: no-data shows only when nothing was loaded before, and
				// the network toast is always shown.
				case 404: {
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
				}
				break;

				// 200 carries the response text in msg.obj.
				case 200: {
					httpBackInfo(msg.obj.toString());
				}
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending handler messages are dropped and the flag is cleared before the latest request
		// is finished.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Draws the list it was given by reference, so changes to list appear after
	 * notifyDataSetChanged.
	 */
	public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

		private Context context;
		private List<Entity_Work.Entity_Product> list;
		private BitmapUtils bitmap;

		public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Work.Entity_Product> list) {
			super();
			this.context = context;
			this.list = list;
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
			bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row is inflated once and its lookups are cached in a ViewHolder tag for recycled
			// rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou,
						null);
				holder = new ViewHolder();
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.name);
				holder.text3 = (TextView) convertView.findViewById(R.id.money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// BitmapUtils shows the default image set in the constructor while loading or on
			// failure.
			bitmap.display(holder.head, list.get(position).getHeadimg());

			holder.img.setVisibility(View.VISIBLE);
			holder.text2.setText(list.get(position).getName());
			// The row shows getMoney4 framed by the pending-payment label and the yuan suffix.
			holder.text3.setText("待付款金额:" + list.get(position).getMoney4() + "元");
			holder.text1.setVisibility(View.GONE);

			return convertView;
		}

		class ViewHolder {

			ImageView img, head;
			TextView text1, text2, text10, text5, text6, text7, text8, text9, text4, text3;

		}
	}
}
