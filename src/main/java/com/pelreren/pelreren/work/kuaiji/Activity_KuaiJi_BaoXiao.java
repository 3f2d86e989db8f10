/*
 * Shows a paged list of expense reports for one user, filtered by a status tab, with red count
 * badges, read marking and a menu that can mark every loaded report as read. Each request builds a
 * fresh RequestParams into the shared params field and is sent through XutilsHttpUtil with
 * handlerHolder. Replies come back to handlerMessage, which switches on msg.what to the matching
 * parser. stateid, ftype and currentPage hold the current filter and page, and list holds all
 * loaded rows. currentPos remembers which row a pending action applies to, so that row can be
 * removed once the server confirms.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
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
 * 会计->报销单
 */
public class Activity_KuaiJi_BaoXiao extends BaseActivity implements
		View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener,
		HandlerUtils.OnReceiveMessageListener {
	/**
	 * Sent as the "state" query parameter of every list request; a tab click compares against it
	 * so the same tab does not reload.
	 */
	private String stateid = "10";// 10：审核中；5：待批准；1：已批准；102：已装订；3：已驳回
	private ImageView back;
	private TextView titleName;
	private EditText searchEdit;
	private PullRefreshAndLoadMoreListView listView;
	private LinearLayout searchLayout;
	private ImageView editDel, img_search, Add;// 编辑框清除按钮
	private TextView titleName1, titleName2, titleName3, titleName4, titleName5;
	private TextView textTitleOld;
	private String username, userid;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RequestParams params;
	private Adapter_Expense_List adapter;
	/**
	 * nextPage is recomputed after each list reply and used by onLoadMore; currentPos is an index
	 * into list, taken from a row click or from the "pos" extra of a returned result.
	 */
	private int nextPage, currentPos;
	private TextView nodata;
	private LinearLayout typeLayout2;
	private TextView textpoint1, textpoint2, textpoint3, text4;
	private String money2, money3, money4;
	private XutilsHttpUtil xhu = null;
	/**
	 * ftype2 and cdmoney are copied from a request-2 result just before shenheOrder sends them;
	 * ftype is the list filter, set from the menu choice and reset to "0" on pull refresh.
	 */
	private String ftype2 = "", cdmoney = "", ftype = "0";
	/**
	 * Page of the last list request; httpBackInfo reads it to decide between replacing list (page
	 * 1) and appending to it.
	 */
	private int currentPage = 1;
	/**
	 * Holds only the most recent page, so its size tells whether a full page of 15 came back and
	 * more may remain.
	 */
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	/**
	 * typeArray and typeidArray are parallel: titleInit labels its tab i with typeArray[i] and
	 * switches stateid to typeidArray[i].
	 */
	private String[] typeArray = { "审核中", "支付中", "已支付" };
	private String[] typeidArray = { "0", "1", "2" };
	private ArrayList<Entity_Work> list2 = new ArrayList<Entity_Work>();
	private Dialog_List dialog_list;
	/**
	 * Items shown by dialog_list; initDate seeds it with the single "展开全部未读" entry and operateData
	 * replaces it with server types.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();;
	private Adapter_Expense_List.PoitChangLinist poitChangLinist;
	private Adapter_Expense_List.ChangeHasRead changHasLinist;
	/**
	 * Stays "0" until the adapter reports a badge change; any other value makes leaving the screen
	 * call setResult.
	 */
	private  String yuancount="0";
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private HorizontalScrollView horizontalScrollView;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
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
		titleName5 = (TextView) view.findViewById(R.id.titleName5);
		textpoint1 = (TextView) view.findViewById(R.id.point1);
		textpoint2 = (TextView) view.findViewById(R.id.point2);
		textpoint3 = (TextView) view.findViewById(R.id.point3);
		text4 = (TextView) view.findViewById(R.id.text4);

		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		typeLayout2 = (LinearLayout) view.findViewById(R.id.typeLayout2);
		// The five tab labels match the state ids that onClick assigns: 10, 5, 1, 102 and 3 in
		// that order.
		typeLayout2.setVisibility(View.VISIBLE);
		titleName1.setText("审核中");
		titleName2.setText("待批准");
		titleName3.setText("已批准");
		titleName4.setText("已装订");
		titleName5.setText("已驳回");

		titleName3.setVisibility(View.VISIBLE);
		titleName4.setVisibility(View.VISIBLE);
		titleName5.setVisibility(View.VISIBLE);
		Add.setVisibility(View.VISIBLE);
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
		titleName5.setOnClickListener(this);
		editDel.setOnClickListener(this);

		listView.setOnItemClickListener(this);
		// The list's own pull refresh is off because pull-down is handled by swipeRefreshLayout;
		// paging goes through onLoadMore.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		// Adapter callback: recounts the badges, sets yuancount so the caller gets a result on
		// exit, and drops the list footer.
		poitChangLinist = new Adapter_Expense_List.PoitChangLinist() {
			@Override
			public void changPoit() {
				getpointCount();
				yuancount="1";
				listView.removeFooter();
			}
		};
		dialog_list = new Dialog_List(this);
		dialog_list
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
					@Override
					public void itemClick(String typeId, String title) {
						// The unread entry marks every loaded row read locally before the server
						// call, so the list updates at once; any other entry's typeId becomes
						// ftype and reloads from page 1.
						if (title.equals("展开全部未读")) {
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getIfhasread().equals("0")) {
									list.get(i).setIfhasread("1");
								}
							}
							adapter.notifyDataSetChanged();
							allHasReadHttp();
						} else {
							dialog = DialogFactory.loadDialogBlack(
									Activity_KuaiJi_BaoXiao.this,
									getResources().getString(
											R.string.isloading));
							ftype = typeId;
							getListHttp(1);
						}
					}
				});
		changHasLinist = new Adapter_Expense_List.ChangeHasRead() {

			@Override
			public void changeread(String headId) {
				changeHasReadHttp(headId);
			}
		};

	}

	@Override
	protected void initDate() {
		// handlerHolder must exist before xhu is built with it below, and xhu must exist before
		// getListHttp uses it, so this order cannot change.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			userid = b.getString("userid");
			username = b.getString("username");
			money2 = b.getString("money2");
			money3 = b.getString("money3");
			money4 = b.getString("money4");
		}

		if (Utils.isEmpty(username)) {
			titleName.setText("报销");
		} else {
			titleName.setText(username + "报销");
		}
		swipeRefreshInit();
		// Resets the menu to its single default entry, dropping any entries from an earlier load.
		listSelect.clear();
		Entity_Sign entity_Sign = new Entity_Sign();
		entity_Sign.setName("展开全部未读");
		listSelect.add(entity_Sign);
		xhu = new XutilsHttpUtil(this, handlerHolder);
		getListHttp(1);
		getpointCount();
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);// 设置刷新时动画的颜色，可以设置4个
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so setRefreshing runs after the layout is attached and the spinner shows while
		// the first load runs; handlerMessage turns it off on any reply.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);

			}
		});
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// 这里是主要是用来设置手动下拉刷新时触发的事件
						ftype = "0";
						getListHttp(1);
						getpointCount();

					}
				});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));

	}

	/**
	 * Builds one tab view per typeArray entry, tagging each with its index; the first starts
	 * highlighted and its badge view replaces textpoint1, the second's replaces textpoint2.
	 */
	private void titleInit() {
		int length = typeArray.length;
		for (int i = 0; i < length; i++) {
			final View coupon_home_ad_item = LayoutInflater.from(this).inflate(
					R.layout.layout_work_title, null);
			final TextView text = (TextView) coupon_home_ad_item
					.findViewById(R.id.titleText);
			final TextView pointView = (TextView) coupon_home_ad_item
					.findViewById(R.id.point);
			final int pos = i;
			text.setText(typeArray[pos]);
			coupon_home_ad_item.setTag(R.id.text, pos);
			if (pos == 0) {
				text.setTextColor(getResources().getColor(R.color.common_blue));
				textTitleOld = text;
				textpoint1 = pointView;
			} else if (pos == 1) {
				textpoint2 = pointView;
				text.setTextColor(getResources().getColor(R.color.grey_text));
			} else {
				text.setTextColor(getResources().getColor(R.color.grey_text));
			}

			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the index back from the view tag, so the click maps to the state id of
					// the tab that was built at that position.
					int pos = (Integer) coupon_home_ad_item.getTag(R.id.text);
					int width = text.getWidth();
					width = getResources().getDisplayMetrics().widthPixels;
					textTitleOld.setTextColor(getResources().getColor(
							R.color.grey_text));// 字体变色
					text.setTextColor(getResources()
							.getColor(R.color.common_blue));
					textTitleOld = text;
					// Only a different state triggers the spinner and a fresh page-1 load;
					// clicking the current tab just recolors it.
					if (!stateid.equals(typeidArray[pos])) {
						swipeRefreshLayout.post(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout.setRefreshing(true);

							}
						});
						stateid = typeidArray[pos];
						getListHttp(1);
					}
				}
			});
		}
	}

	/**
	 * Always asks with ftype "0", whatever filter the list currently uses, and builds a new
	 * XutilsHttpUtil for the call.
	 */
	private void getpointCount() {
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("userid", userid);
		params.addQueryStringParameter("ftype", "0");
		xhu.xutilsHttp_5(
				"account=PINDAN_MOBILE_CLIENT&act=FindMyExpenseCount&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success "dpz" feeds the second badge and "dsh" the first; a missing key throws
	 * JSONException, which is only printed, leaving the badges as they were.
	 */
	private void countBackInfo(String t) {
		try {
			JSONObject jsonObject = new JSONObject(t);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_KuaiJi_BaoXiao.this,
						jsonObject.getString("msg"));
				return;
			}
			JSONObject strData = jsonObject.getJSONObject("data");
			redPointInit(strData.getString("dpz"), textpoint2);
			redPointInit(strData.getString("dsh"), textpoint1);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Any value containing "-" is shown as "0"; "0" hides the badge. Example: "-1" becomes "0" and
	 * is hidden, "3" is visible with text "3".
	 */
	private void redPointInit(String point, TextView textpoint) {
		if (point.contains("-")) {
			point = "0";
		}
		if (point.equals("0")) {
			textpoint.setVisibility(View.GONE);
		} else {
			textpoint.setVisibility(View.VISIBLE);
		}
		textpoint.setText(point);
	}

	/**
	 * maxid carries the page number and fcount the page size of 15; kw takes the current search
	 * box text, so a reload keeps the search.
	 */
	private void getListHttp(int pageIndex) {
		currentPage = pageIndex;
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", userid);
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("fcount", "15");
		params.addQueryStringParameter("kw", searchEdit.getText().toString());
		params.addQueryStringParameter("state", stateid);
		params.addQueryStringParameter("ftype", ftype);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindMyExpense&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On a "false" state the list, paging and adapter are left untouched and only the message is
	 * shown.
	 */
	private void httpBackInfo(String t) {
		try {
			JSONObject jsonObject = new JSONObject(t);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_KuaiJi_BaoXiao.this,
						jsonObject.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			// Page 1 replaces the data; later pages append to list.
			if (currentPage == 1) {
				list.clear();
				listTemp.clear();
			}
			listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
			list.addAll(listTemp);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// A page shorter than 15 means no more data, so load more is disabled; an empty
				// list leaves that flag as it was.
				if (listTemp.size() < 15) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			// A new adapter is made for page 1 and is given the shared list, so later pages only
			// need notifyDataSetChanged.
			if (currentPage == 1) {
				adapter = new Adapter_Expense_List(this, list, "kuaiji");
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Only state "102" is passed to the adapter; page 1 makes a new adapter, so other
			// states never receive it.
			if (stateid.equals("102")) {// 查询已装订的报销单
				adapter.setStateId("102");
			}
			listView.onLoadMoreComplete();// 上拉加载完成
			// Derives the next page from the count held: 15 rows give ceil(1.0)+1 = 2, 30 rows
			// give 3.
			nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
			// Callbacks are attached after every reply because the adapter may have just been
			// replaced.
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
		// Result code 0 is RESULT_CANCELED, but an Intent is attached, so the caller's
		// onActivityResult receives non-null data.
		if (v == back) {
			if (!yuancount.equals("0")){
				Intent data = new Intent();
				setResult(0, data);
			}
			finish();
		} else if (v == Add) {
			dialog_list.dialogInit(listSelect);
		} else if (v == titleName1) {
			// The loading dialog, highlight and stateid are set before getListHttp, which reads
			// stateid when building the request.
			if (!stateid.equals("10")) {
				dialog = DialogFactory.loadDialogBlack(
						Activity_KuaiJi_BaoXiao.this, getResources()
								.getString(R.string.isloading));
				changeBackground(titleName1);
				stateid = "10";
				getListHttp(1);
			}
		} else if (v == titleName2) {
			if (!stateid.equals("5")) {
				dialog = DialogFactory.loadDialogBlack(
						Activity_KuaiJi_BaoXiao.this, getResources()
								.getString(R.string.isloading));
				changeBackground(titleName2);
				stateid = "5";
				getListHttp(1);
			}
		} else if (v == titleName3) {
			if (!stateid.equals("1")) {
				dialog = DialogFactory.loadDialogBlack(
						Activity_KuaiJi_BaoXiao.this, getResources()
								.getString(R.string.isloading));
				changeBackground(titleName3);
				stateid = "1";
				getListHttp(1);
			}
		} else if (v == titleName4) {
			if (!stateid.equals("102")) {
				dialog = DialogFactory.loadDialogBlack(
						Activity_KuaiJi_BaoXiao.this, getResources()
								.getString(R.string.isloading));
				changeBackground(titleName4);
				stateid = "102";
				getListHttp(1);
			}
		} else if (v == titleName5) {
			if (!stateid.equals("3")) {
				dialog = DialogFactory.loadDialogBlack(
						Activity_KuaiJi_BaoXiao.this, getResources()
								.getString(R.string.isloading));
				changeBackground(titleName5);
				stateid = "3";
				getListHttp(1);
			}
		}
	}

	/**
	 * Resets all five tabs to the unselected look, then highlights only the given one.
	 */
	public void changeBackground(TextView textView) {
		titleName1
				.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName1.setTextColor(getResources().getColor(R.color.black_light));
		titleName2
				.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName2.setTextColor(getResources().getColor(R.color.black_light));
		titleName3
				.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName3.setTextColor(getResources().getColor(R.color.black_light));
		titleName4
				.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName4.setTextColor(getResources().getColor(R.color.black_light));
		titleName5
				.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName5.setTextColor(getResources().getColor(R.color.black_light));

		textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		textView.setTextColor(getResources().getColor(R.color.common_blue));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are one ahead of list indexes: position 1 maps to list index 0.
		currentPos = position - 1;
		// Only an unread row triggers the server call; it is marked locally first so the redraw
		// shows it read at once.
		if (list.get(currentPos).getIfhasread().equals("0")) {
			list.get(currentPos).setIfhasread("1");
			changeHasReadHttp(list.get(currentPos).getId());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same exit path as the back button, including the result when yuancount has changed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 表示按下
			if (!yuancount.equals("0")){
				Intent data = new Intent();
				setResult(0, data);
			}
			finish();
			return true; // 已处理
		}

		return super.onKeyDown(keyCode, event); // 未处理
	}

	// 进行已读标记
	private void changeHasReadHttp(String id) {
		params = new RequestParams();
		params.addQueryStringParameter("expenseid", id);
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_yidu&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Sends fixed ftype "11" with a loading dialog; the reply goes to allHasReadBackInfo.
	 */
	public void allHasReadHttp() {
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("ftype", "11");
		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void allHasReadBackInfo(String t) {
		try {
			JSONObject jsonObject = new JSONObject(t);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_KuaiJi_BaoXiao.this,
						jsonObject.getString("msg"));
				return;
			}
			// Marks every loaded row read again after the server confirms, matching the optimistic
			// update made in the menu handler.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getIfhasread().equals("0")) {
					list.get(i).setIfhasread("1");
				}
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Ignores every result without data; request code 0 reloads the first tab, 2 submits a review
	 * and 3 removes a row.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 0:
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
					}
				});
				// titleInit reassigns textpoint1 and textpoint2 to its new views, so the current
				// badge views are saved and put back.
				TextView point1 = textpoint1, point2 = textpoint2;
				titleInit();
				textpoint1 = point1;
				textpoint2 = point2;
				changeBackground(titleName1);
				stateid = "10";
				getListHttp(1);
				break;
			case 2:
				if (!Utils.isEmpty(data.getStringExtra("pos"))) {
					// Only emptiness is checked, so a non-numeric "pos" throws
					// NumberFormatException and an out-of-range one fails in list.get.
					currentPos = Integer.parseInt(data.getStringExtra("pos"));
					ftype2 = data.getStringExtra("type");
					cdmoney = data.getStringExtra("data2");
					// ftype2 and cdmoney must be set before this call because shenheOrder reads
					// them from the fields.
					shenheOrder(list.get(currentPos).getId(), "5");
				}
				break;
			case 3:
				if (!Utils.isEmpty(data.getStringExtra("pos"))) {
					currentPos = Integer.parseInt(data.getStringExtra("pos"));
					listView.removeFooter();
					// Passes the first badge's text and "1" to Utils.sub and redraws that badge
					// with the result before the row is removed.
					redPointInit(Utils.sub(textpoint1.getText().toString(), "1"),
							textpoint1);
					list.remove(currentPos);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	// 提交审核
	private void shenheOrder(String expenseId, String state) {
		// Shows the saving dialog; handlerMessage dismisses it when any reply arrives.
		dialog = DialogFactory.loadDialogBlack(this,
				getResources().getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("expenseid", expenseId);
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("chongdimoney", cdmoney);
		params.addQueryStringParameter("ftype2", ftype2);
		params.addQueryStringParameter("state", state);
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Expense_shenhe&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success removes the row at currentPos, which must still point at the submitted report;
	 * failures keep the row and show a long toast.
	 */
	private void dropBackInfo(String t) {
		try {
			JSONObject jsonObject = new JSONObject(t);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToastLong(Activity_KuaiJi_BaoXiao.this,
						jsonObject.getString("msg"));
				return;
			}
			list.remove(currentPos);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Pending messages are cleared and ispay is set false so a reply that still arrives after
	 * destruction does not touch views.
	 */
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
	 * Replaces the menu with one entry per returned type, using its id and ftype name; this drops
	 * the "展开全部未读" entry.
	 */
	private void operateData(String t) {
		try {
			JSONObject jsonObject = new JSONObject(t);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showDialog(Activity_KuaiJi_BaoXiao.this,
						jsonObject.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			list2 = new Gson().fromJson(jsonObject.getString("data"), type);
			Entity_Sign entity_Sign = null;
			listSelect.clear();
			for (int i = 0; i < list2.size(); i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setId(list2.get(i).getId());
				entity_Sign.setName(list2.get(i).getFtype());
				listSelect.add(entity_Sign);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Gate for handlerMessage: true for the screen's life, set false in onDestroy.
	 */
	private boolean ispay = true;

	/**
	 * Every reply first dismisses the loading dialog and stops the spinner, whatever its code.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				// 网络请求返回
				httpBackInfo(msg.obj.toString());
				break;
			// On failure load more is re-enabled so the user can retry, and the empty notice shows
			// if nothing was loaded.
			case 404:
				listView.onLoadMoreComplete();// 上拉加载完成
				listView.setOnCanLoadMore(true);// 允许上拉加载
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(
						Activity_KuaiJi_BaoXiao.this,
						getResources().getString(R.string.internet_less));
				break;
			case 205:
				countBackInfo(msg.obj.toString());
				break;
			case 206:
				allHasReadBackInfo(msg.obj.toString());
				break;
			case 203:
				operateData(msg.obj.toString());
				break;
			case 204:
				dropBackInfo(msg.obj.toString());
				break;

			}
		}

	}
}
