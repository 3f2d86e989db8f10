/*
 * Shows a paged list of expense records fetched from a remote API and filtered by a state tab, an
 * expense type and a search keyword. initDate reads the user from the intent extras. It then
 * starts the first page request and a request for the expense types. Replies arrive as Message
 * objects in handlerMessage, which routes them by msg.what to httpBackInfo (list pages),
 * operateData (type choices) or dropBackInfo (approval result). The fields stateid, ftype,
 * currentPage and params carry the current query between the click handlers and getListHttp, and
 * list holds the accumulated rows shown by the adapter.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Expense_List;
import com.pelreren.pelreren.adapter.Adapter_Expense_List.ChangeHasRead;
import com.pelreren.pelreren.adapter.Adapter_Expense_List.PoitChangLinist;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_List.DialogSortListListener;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.HandlerUtils.HandlerHolder;
import com.pelreren.pelreren.utils.HandlerUtils.OnReceiveMessageListener;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView.OnLoadMoreListener;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.Utils.SwpipeListViewOnScrollListener;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four listener interfaces so that this activity itself receives view clicks, load-more
 * requests, row clicks and handler messages.
 */
public class Activity_KuaiJi_JieKuan extends BaseActivity implements
		OnClickListener, OnLoadMoreListener, OnItemClickListener,
		OnReceiveMessageListener {
	private HorizontalScrollView horizontalScrollView;
	private ImageView back;
	private ImageView Add, img_search;
	private TextView nodata;
	private PullRefreshAndLoadMoreListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private String userid;
	private String username;
	private TextView titleName, titleName1;
	private TextView titleName2;
	private TextView titleName3;
	private TextView titleName4;
	private TextView textpoint1, textpoint2;
	/**
	 * Sent as the state filter of every list request; the tab clicks, onActivityResult and
	 * titleInit overwrite it before reloading page 1.
	 */
	private String stateid = "10";// 10:审核中，5待批准，1待支付，2已支付
	private String ftype2 = "";
	private String cdmoney = "";
	/**
	 * Type filter sent with each list request; the type dialog sets it to the chosen id, and
	 * pull-to-refresh puts it back to "-1".
	 */
	private String ftype = "-1";
	private Adapter_Expense_List adapter;
	/**
	 * Index into list of the row last clicked or named by a result; dropBackInfo removes the row
	 * at this index.
	 */
	private int currentPos;
	private LinearLayout searchLayout, typeLayout2;
	private ImageView  editDel;
	private EditText searchEdit;
	private PoitChangLinist poitChangLinist;
	private ChangeHasRead changHasLinist;
	/**
	 * Page number onLoadMore asks for next, computed after each reply as ceil(list size / 15) + 1.
	 */
	private int nextPage;
	private TextView textTitleOld;
	/**
	 * Page of the latest list request; httpBackInfo treats 1 as a fresh load that clears list and
	 * builds a new adapter.
	 */
	private int currentPage = 1;
	private RequestParams params;
	/**
	 * Replaced by shenheOrder and getReviewList, so onDestroy calls httpFinish on whichever
	 * instance was created last.
	 */
	private XutilsHttpUtil xhu = null;
	/**
	 * Holds only the rows of the most recent page; its size decides whether more pages may be
	 * loaded.
	 */
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();

	/**
	 * Labels paired by index with the state ids in typeidArray; only titleInit reads either array.
	 */
	private String[] typeArray = { "审核中", "待支付", "已支付" };
	private String[] typeidArray = { "0", "1", "2" };
	private ArrayList<Entity_Work> list2 = new ArrayList<Entity_Work>();
	private Dialog_List dialog_list;
	/**
	 * Choices handed to dialog_list when Add is clicked; operateData refills it from the type
	 * request.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private HandlerHolder handlerHolder = null;
	/**
	 * True until onDestroy; once false, handlerMessage ignores every message so late replies do
	 * not touch views.
	 */
	private boolean ispay = true;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Inflates into the inherited view field, which findViewById and swipeRefreshInit then
		// search.
		view = inflater.inflate(R.layout.activity_userforexpense, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		img_search = (ImageView) view.findViewById(R.id.img_search);
		Add = (ImageView) view.findViewById(R.id.img_add);
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		titleName = (TextView) view.findViewById(R.id.titleName);
		titleName1 = (TextView) view.findViewById(R.id.titleName1);
		titleName2 = (TextView) view.findViewById(R.id.titleName2);
		titleName3 = (TextView) view.findViewById(R.id.titleName3);
		titleName4 = (TextView) view.findViewById(R.id.titleName4);

		textpoint1 = (TextView) view.findViewById(R.id.point1);

		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		typeLayout2 = (LinearLayout) view.findViewById(R.id.typeLayout2);
		// Shows the four fixed tabs; onClick maps them in order to the states 10, 5, 1 and 2.
		typeLayout2.setVisibility(View.VISIBLE);
		titleName1.setText("审核中");
		titleName2.setText("待批准");
		titleName3.setText("待支付");
		titleName4.setText("已支付");
		titleName3.setVisibility(View.VISIBLE);
		titleName4.setVisibility(View.VISIBLE);
		Add.setVisibility(View.GONE);
		img_search.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		Add.setOnClickListener(this);
		titleName1.setOnClickListener(this);
		titleName2.setOnClickListener(this);
		titleName3.setOnClickListener(this);
		titleName4.setOnClickListener(this);
		editDel.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// The list's own pull-to-refresh is off; refreshing comes from the surrounding
		// SwipeRefreshLayout instead.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);

		// The adapter calls changPoit to drop the list footer.
		poitChangLinist = new PoitChangLinist() {
			@Override
			public void changPoit() {
				listView.removeFooter();
			}
		};

		dialog_list = new Dialog_List(this);
		// Picking a type reloads page 1 with that type; the loading dialog opened here is
		// dismissed by the next handler message.
		dialog_list.setDialogSortListListener(new DialogSortListListener() {
			@Override
			public void itemClick(String id, String type) {
				dialog = DialogFactory.loadDialogBlack(Activity_KuaiJi_JieKuan.this,
						getResources().getString(R.string.isloading));
				ftype = id;
				getListHttp(1);
			}
		});

		// Lets the adapter report a record as read, using the same request as onItemClick.
		changHasLinist = new ChangeHasRead() {
			@Override
			public void changeread(String id) {
				changeHasReadHttp(id);
			}
		};
	}

	@Override
	protected void initDate() {
		// Created before any XutilsHttpUtil because each instance is given this holder to post its
		// replies to.
		handlerHolder = new HandlerHolder(this);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			userid = b.getString("userid");
			username = b.getString("username");
		}
		if (Utils.isEmpty(username)) {
			titleName.setText("借款");
		} else {
			titleName.setText(username + "借款");
		}
		swipeRefreshInit();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		// Two requests run at once; whichever reply comes first dismisses the dialog and stops the
		// spinner in handlerMessage.
		getListHttp(1);
		getReviewList();
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posting defers showing the spinner until the layout has been attached and measured.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh clears only the type filter; the state tab and the search keyword stay
				// as they are.
				ftype = "-1";
				getListHttp(1);
			}
		});

		// 监听列表滑动
		listView.setOnScrollListener(new SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	/**
	 * Inflates one title view per typeArray entry and tags it with its index. It highlights the
	 * first one and keeps references to the point views of the first two. A click greys the
	 * previously highlighted title, colours the clicked one, and reloads page 1 when the state
	 * changes.
	 */
	private void titleInit() {
		View itemView = null;
		TextView text = null;
		TextView point = null;
		int lengthTemp = typeArray.length;
		for (int i = 0; i < lengthTemp; i++) {
			itemView = LayoutInflater.from(this).inflate(
					R.layout.layout_work_title, null);
			text = (TextView) itemView.findViewById(R.id.titleText);
			point = (TextView) itemView.findViewById(R.id.point);
			text.setText(typeArray[i]);
			itemView.setTag(R.id.text, i);
			// The first title starts selected, so textTitleOld must point at it for the next click
			// to grey it.
			if (i == 0) {
				text.setTextColor(getResources().getColor(R.color.common_blue));
				textTitleOld = text;
				textpoint1 = point;
			} else {
				if (i == 1) {
					textpoint2 = point;
				}
				text.setTextColor(getResources().getColor(R.color.grey_text));
			}
			final View itemTemp = itemView;
			final TextView texttitme = text;
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = (Integer) itemTemp.getTag(R.id.text);
					int width = texttitme.getWidth();
					int W = getResources().getDisplayMetrics().widthPixels;
					textTitleOld.setTextColor(getResources().getColor(
							R.color.grey_text));
					texttitme.setTextColor(getResources().getColor(
							R.color.common_blue));
					textTitleOld = texttitme;

					// Reloads only when the tapped title maps to a different state id, so repeated
					// taps send no request.
					if (!stateid.equals(typeidArray[i])) {
						swipeRefreshLayout.post(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout.setRefreshing(true);
							}
						});
						stateid = typeidArray[i];
						getListHttp(1);
					}
				}
			});
		}
	}

	/**
	 * Builds the list query from the shared filter fields. The page number goes out as maxid, and
	 * the page size of 15 matches the checks in httpBackInfo. handlerMessage passes what 200 to
	 * httpBackInfo.
	 */
	private void getListHttp(int page) {
		currentPage = page;
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", userid);
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("fcount", "15");
		params.addQueryStringParameter("kw", searchEdit.getText().toString());
		params.addQueryStringParameter("state", stateid);
		params.addQueryStringParameter("ftype", ftype);
		xhu.xutilsHttp(
				"account=PINDAN_MOBILE_CLIENT&act=FindMyExpense&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String object) {
		try {
			JSONObject json = new JSONObject(object);
			// A "false" state shows the server message and returns, leaving list and the adapter
			// unchanged.
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_KuaiJi_JieKuan.this,
						json.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			if (currentPage == 1) {
				list.clear();
				listTemp.clear();
			}
			listTemp = new Gson().fromJson(json.getString("data"), type);
			list.addAll(listTemp);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// A full page of 15 rows means more may follow; a shorter page turns load-more
				// off.
				if (listTemp.size() < 15) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			// A fresh load needs a new adapter bound to the cleared list; later pages only append
			// to the same list and notify.
			if (currentPage == 1) {
				adapter = new Adapter_Expense_List(
						Activity_KuaiJi_JieKuan.this, list,"kuaiji");
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			// Example: after two full pages list holds 30 rows, so nextPage = ceil(30 / 15) + 1 =
			// 3. With 20 rows, ceil(1.33) + 1 is also 3, but load-more has already been turned
			// off.
			double len = list.size();
			double sum = len / 15;
			nextPage = (int) Math.ceil(sum) + 1;
			// Listeners are set again on every reply because page 1 replaces the adapter.
			adapter.setPoitChangLinist(poitChangLinist);
			adapter.setChangeHasRead(changHasLinist);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		getListHttp(nextPage);
	}

	@Override
	public void onClick(View v) {
		// Each tab opens a loading dialog, highlights itself, sets its state id and loads page 1,
		// but only if that state is not already active.
		if (v == back) {
			finish();
		} else if (v == Add) {
			dialog_list.dialogInit(listSelect);
		} else if (v == titleName1) {
			if (!stateid.equals("10")) {
				dialog = DialogFactory.loadDialogBlack(
						Activity_KuaiJi_JieKuan.this,
						getResources().getString(R.string.isloading));
				changeBackground(titleName1);
				stateid = "10";
				getListHttp(1);
			}
		} else if (v == titleName2) {
			if (!stateid.equals("5")) {
				dialog = DialogFactory.loadDialogBlack(
						Activity_KuaiJi_JieKuan.this,
						getResources().getString(R.string.isloading));
				changeBackground(titleName2);
				stateid = "5";
				getListHttp(1);
			}
		} else if (v == titleName3) {
			if (!stateid.equals("1")) {
				dialog = DialogFactory.loadDialogBlack(
						Activity_KuaiJi_JieKuan.this,
						getResources().getString(R.string.isloading));
				changeBackground(titleName3);
				stateid = "1";
				getListHttp(1);
			}
		} else if (v == titleName4) {
			if (!stateid.equals("2")) {
				dialog = DialogFactory.loadDialogBlack(
						Activity_KuaiJi_JieKuan.this,
						getResources().getString(R.string.isloading));
				changeBackground(titleName4);
				stateid = "2";
				getListHttp(1);
			}
		}
	}

	/**
	 * Resets all four tabs to the unselected look, then gives the chosen one the selected
	 * background and blue text.
	 */
	public void changeBackground(TextView view) {
		titleName1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName1.setTextColor(getResources().getColor(R.color.black_light));
		titleName2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName2.setTextColor(getResources().getColor(R.color.black_light));
		titleName3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName3.setTextColor(getResources().getColor(R.color.black_light));
		titleName4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName4.setTextColor(getResources().getColor(R.color.black_light));
		view.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		view.setTextColor(getResources().getColor(R.color.common_blue));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is shifted down by one to index list, so position 1 maps to element
		// 0.
		currentPos = position - 1;
		// Only unread records ("0") are marked read locally and on the server; the adapter is
		// refreshed either way.
		if (list.get(currentPos).getIfhasread().equals("0")) {
			list.get(currentPos).setIfhasread("1");
			changeHasReadHttp(list.get(currentPos).getId());
		}
		adapter.notifyDataSetChanged();
	}

	private void changeHasReadHttp(String id) {
		params = new RequestParams();
		params.addQueryStringParameter("expenseid", id);
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_2(
				"account=PINDAN_MOBILE_CLIENT&act=Expense_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an Intent are ignored, whatever the request code.
		if(data!=null){
			switch (requestCode) {
				// Request 0 resets the view to state 10 and reloads page 1 with the spinner shown.
				case 0:
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(true);
						}
					});
					titleInit();
					changeBackground(titleName1);
					stateid = "10";
					getListHttp(1);
					break;
				case 2:
					// ftype2 and cdmoney must be stored before shenheOrder, which reads them from
					// the fields; the row id comes from list at the returned position.
					if (!Utils.isEmpty(data.getStringExtra("pos"))) {
						currentPos = Integer.parseInt(data.getStringExtra("pos"));
						ftype2 = data.getStringExtra("type");
						cdmoney = data.getStringExtra("data2");
						shenheOrder(list.get(currentPos).getId(), "5");
					}
				break;
			}
		}
	}

	/**
	 * Sends the approval for one record with the stored ftype2 and cdmoney and the given state. It
	 * shows a saving dialog and creates a fresh XutilsHttpUtil. handlerMessage routes what 204 to
	 * dropBackInfo.
	 */
	private void shenheOrder(String id, String isokaudit) {
		dialog = DialogFactory.loadDialogBlack(Activity_KuaiJi_JieKuan.this,
				getResources().getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("expenseid", id);
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("chongdimoney", cdmoney);
		params.addQueryStringParameter("ftype2", ftype2);
		params.addQueryStringParameter("state", isokaudit);
		xhu.xutilsHttp_4(
				"account=PINDAN_MOBILE_CLIENT&act=Expense_shenhe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	/**
	 * On success it removes the row at currentPos, the one sent in shenheOrder; on a "false" state
	 * it shows the message and keeps the row.
	 */
	private void dropBackInfo(String obj) {
		try {
			JSONObject json = new JSONObject(obj);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToastLong(Activity_KuaiJi_JieKuan.this,json.getString("msg"));
				return;
			}
			list.remove(currentPos);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null){
        	handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu != null) {
			xhu.httpFinish();
		}
    }

	/**
	 * Requests the expense types with ishide 0; handlerMessage routes what 203 to operateData.
	 */
	private void getReviewList() {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("ishide", "0");
		xhu.xutilsHttp_3(
				"account=PINDAN_MOBILE_CLIENT&act=Get_Expensetype&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Parses the type list as Entity_Work items and copies each id and ftype into an Entity_Sign,
	 * the form dialog_list takes.
	 */
	private void operateData(String obj) {
		try {
			JSONObject json = new JSONObject(obj);
			if (json.getString("state").equals("false")) {
				DialogFactory.showDialog(Activity_KuaiJi_JieKuan.this,
						json.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			list2 = new Gson().fromJson(json.getString("data"), type);
			// Cleared first so a repeated type request does not duplicate choices.
			listSelect.clear();
			for (int i = 0; i < list2.size(); i++) {
				Entity_Sign entity_Sign = new Entity_Sign();
				entity_Sign.setId(list2.get(i).getId());
				entity_Sign.setName(list2.get(i).getFtype());
				listSelect.add(entity_Sign);
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			DialogFactory.dialogDismiss(Activity_KuaiJi_JieKuan.this,dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 203:
				operateData(msg.obj.toString());
				break;
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 204:
				dropBackInfo(msg.obj.toString());
				break;
			case 404:
				listView.onLoadMoreComplete();
				listView.setOnCanLoadMore(true);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(Activity_KuaiJi_JieKuan.this,getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
}
