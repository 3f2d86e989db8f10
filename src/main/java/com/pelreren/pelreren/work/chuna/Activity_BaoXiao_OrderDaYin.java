/*
 * Shows a paged list of expense records for the user whose id and name arrive as intent extras,
 * filtered by one of four state tabs, an optional keyword and an ftype value. getListHttp sends
 * the current filter state through XutilsHttpUtil, which reports back through handlerHolder into
 * handlerMessage; handlerMessage switches on msg.what and hands the JSON to httpBackInfo or
 * allHasReadBackInfo. The fields stateid, keyword, ftype and currentPage are shared between the
 * click handlers, the request builder and the response parser. The list field is the same object
 * the adapter displays, so rows are changed in place and then the adapter is notified.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
 * Acts as its own listener for clicks, load-more, item clicks and handler messages, so all
 * callbacks read and write the same fields.
 */
public class Activity_BaoXiao_OrderDaYin extends BaseActivity implements View.OnClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back, Add, img_search;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata, search, titleName, titleName1, titleName2, titleName3, titleName4, text4;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout searchLayout, typeLayout2;
	private ImageView editDel;
	private EditText searchEdit;
	/**
	 * Page number that onLoadMore requests next; recomputed from the total row count after every
	 * successful response.
	 */
	private int nextPage;
	private Adapter_Expense_List adapter;
	/**
	 * stateid is sent as "state" and is switched between "101" and "104" by the four tabs. ftype
	 * is sent as "ftype" and reset to "0" on pull-to-refresh. keyword is sent as "kw" and is an
	 * empty string when no search is active.
	 */
	private String stateid = "101", ftype = "0", userid, username, keyword = "";
	/**
	 * Page of the request in flight; httpBackInfo reads it to decide between replacing and
	 * appending rows, so it must be set before the request is sent.
	 */
	private int currentPage = 1;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	/**
	 * list accumulates every row loaded so far and is handed directly to the adapter, so changes
	 * to it followed by notifyDataSetChanged refresh the screen.
	 */
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>(), list2 = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private int currentPos;
	private Dialog_List dialog_list;
	private Adapter_Expense_List.ChangeHasRead changHasLinist;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so handlerMessage ignores responses that arrive after the activity is
	 * destroyed.
	 */
	private boolean ispay=true;

	@SuppressWarnings("deprecation")
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_userforexpense, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		img_search = (ImageView) view.findViewById(R.id.img_search);
		Add = (ImageView) view.findViewById(R.id.img_add);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		search = (TextView) view.findViewById(R.id.search);
		titleName = (TextView) view.findViewById(R.id.titleName);
		titleName1 = (TextView) view.findViewById(R.id.titleName1);
		titleName2 = (TextView) view.findViewById(R.id.titleName2);
		titleName3 = (TextView) view.findViewById(R.id.titleName3);
		titleName4 = (TextView) view.findViewById(R.id.titleName4);
		text4 = (TextView) view.findViewById(R.id.text4);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		typeLayout2 = (LinearLayout) view.findViewById(R.id.typeLayout2);

		typeLayout2.setVisibility(View.VISIBLE);
		titleName4.setVisibility(View.VISIBLE);
		titleName3.setVisibility(View.VISIBLE);

		titleName1.setText("未打印");
		titleName2.setText("已打印");
		titleName3.setText("不打印");
		titleName4.setText("全部");

		Add.setVisibility(View.GONE);
		img_search.setVisibility(View.VISIBLE);

		searchEdit.setHint("请输入单号、客户、装订号或者摘要");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		Add.setOnClickListener(this);
		img_search.setOnClickListener(this);

		search.setOnClickListener(this);
		titleName1.setOnClickListener(this);
		titleName2.setOnClickListener(this);
		titleName3.setOnClickListener(this);
		titleName4.setOnClickListener(this);
		editDel.setOnClickListener(this);

		listView.setOnItemClickListener(this);
		// Refreshing is left to the SwipeRefreshLayout set up in swipeRefreshInit; the list view
		// itself only pages through onLoadMore.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);

		dialog_list = new Dialog_List(this);
		// Choosing the mark-all entry sends the all-read request; any other entry stores its type
		// as ftype and reloads from page 1 behind a loading dialog.
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String type, String name) {
				if (name.equals("展开全部未读")) {
					allHasReadHttp();
				} else {
					dialog = DialogFactory.loadDialogBlack(Activity_BaoXiao_OrderDaYin.this, getResources().getString(R.string.isloading));
					ftype = type;
					getListHttp(1);
				}
			}
		});

		// Lets an adapter row mark an item read through the same request that item clicks use; it
		// is reattached after each successful load in httpBackInfo.
		changHasLinist = new Adapter_Expense_List.ChangeHasRead() {
			@Override
			public void changeread(String infoId) {
				changeHasReadHttp(infoId);
			}
		};
	}

	/**
	 * handlerHolder must exist before XutilsHttpUtil is built with it, and the helper must exist
	 * before the first getListHttp call, so these steps keep this order.
	 */
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			userid = b.getString("userid");
			username = b.getString("username");
		}

		titleName.setText(username + "报销凭证");
		swipeRefreshInit();
		listSelect.clear();
		Entity_Sign es = new Entity_Sign();
		es.setName("展开全部未读");
		listSelect.add(es);
		xhu = new XutilsHttpUtil(this, handlerHolder);
		getListHttp(1);
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);

		// Posted so the spinner is shown once the view is attached; handlerMessage turns it off
		// when any response arrives.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});

		// Pull-to-refresh resets ftype to "0" but keeps the current tab and keyword, then reloads
		// page 1.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ftype = "0";
				getListHttp(1);
			}
		});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/**
	 * The "maxid" parameter carries the page number, not a row id. The page size of 15 sent as
	 * "fcount" is also assumed by httpBackInfo. The result arrives later through handlerMessage.
	 */
	private void getListHttp(int page) {
		currentPage = page;
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", userid);
		params.addQueryStringParameter("maxid", "" + currentPage);
		params.addQueryStringParameter("fcount", "15");
		params.addQueryStringParameter("kw", keyword);
		params.addQueryStringParameter("state", stateid);
		params.addQueryStringParameter("ftype", ftype);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindMyExpense&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String json) {
		try {
			JSONObject jb = new JSONObject(json);
			// On a "false" state the loaded rows are left untouched; only the load-more footer is
			// stopped and the server's msg is shown.
			if (jb.getString("state").equals("false")) {
				listView.onLoadMoreComplete();
				DialogFactory.showToast(this, jb.getString("msg"));
			} else {
				Type listType = new TypeToken<List<Entity_Work>>() {
				}.getType();
				// Page 1 clears the accumulated rows so that a new filter replaces the list
				// instead of appending to it.
				if (currentPage == 1) {
					list.clear();
					listTemp.clear();
				}

				listTemp = new Gson().fromJson(jb.getString("data"), listType);
				list.addAll(listTemp);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					// A page shorter than 15 means no more data. For example, with 15 rows
					// returned and then 0 rows on the next page, the second response disables
					// load-more, because list is not empty but listTemp has fewer than 15 rows.
					if (listTemp.size() < 15) {
						listView.setOnCanLoadMore(false);
					} else {
						listView.setOnCanLoadMore(true);
					}
				}

				// Page 1 binds a fresh adapter to list; later pages only notify the existing
				// adapter, which therefore must already exist from a page-1 load.
				if (currentPage == 1) {
					adapter = new Adapter_Expense_List(this, list, "dayin");
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				adapter.setStateId(stateid);
				listView.onLoadMoreComplete();
				// Example: 30 rows loaded gives ceil(30/15)+1 = 3, and 31 rows gives ceil(2.07)+1
				// = 4.
				nextPage = (int) Math.ceil(Double.valueOf(list.size()) / 15) + 1;
				adapter.setChangeHasRead(changHasLinist);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			listView.onLoadMoreComplete();
			DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
		}
	}

	@Override
	public void onLoadMore() {
		getListHttp(nextPage);
	}

	/**
	 * Every reload in this method restarts at page 1, so the page-1 branch of httpBackInfo
	 * replaces the rows.
	 */
	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		} else if (v == Add) {
			dialog_list.dialogInit(listSelect);
		} else if (v == img_search) {
			// Hiding the search bar also clears the keyword and reloads; showing it does not send
			// a request.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				keyword = "";
				getListHttp(1);
			} else {
				searchLayout.setVisibility(View.VISIBLE);
			}
		} else if (v == search) {
			dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
			keyword = searchEdit.getText().toString();
			getListHttp(1);
		} else if (v == titleName1) {
			// Each tab only reloads when it changes the state, and it clears the keyword and moves
			// the highlight before sending the request.
			if (!stateid.equals("101")) {
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				changeBackground(titleName1);
				stateid = "101";
				keyword = "";
				getListHttp(1);
			}
		} else if (v == titleName2) {
			if (!stateid.equals("102")) {
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				changeBackground(titleName2);
				keyword = "";
				stateid = "102";
				getListHttp(1);
			}
		} else if (v == titleName3) {
			if (!stateid.equals("103")) {
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				changeBackground(titleName3);
				keyword = "";
				stateid = "103";
				getListHttp(1);
			}
		} else if (v == titleName4) {
			if (!stateid.equals("104")) {
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				changeBackground(titleName4);
				keyword = "";
				stateid = "104";
				getListHttp(1);
			}
		}
	}

	/**
	 * Resets all four tabs to the unselected style first, then applies the selected style to the
	 * given tab, so exactly one tab is highlighted.
	 */
	public void changeBackground(TextView titleName) {
		titleName1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName1.setTextColor(getResources().getColor(R.color.black_light));
		titleName2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName2.setTextColor(getResources().getColor(R.color.black_light));
		titleName3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName3.setTextColor(getResources().getColor(R.color.black_light));
		titleName4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleName4.setTextColor(getResources().getColor(R.color.black_light));

		titleName.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		titleName.setTextColor(getResources().getColor(R.color.common_blue));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is shifted down by one before indexing list, so position 1 maps to
		// list index 0.
		currentPos = position - 1;
		// Only unread items ("0") send a request. The local flag is flipped first so the row
		// redraws at once, without waiting for the server.
		if (list.get(currentPos).getIfhasread().equals("0")) {
			list.get(currentPos).setIfhasread("1");
			changeHasReadHttp(list.get(currentPos).getId());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 标记报销为已读
	 */
	private void changeHasReadHttp(String id) {
		// Sends the logged-in user's id, not the userid extra whose records are listed.
		params = new RequestParams();
		params.addQueryStringParameter("expenseid", id);
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 全部已读
	 */
	public void allHasReadHttp() {
		// Replaces xhu with a new helper bound to the same handler and sends a fixed ftype of
		// "11".
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("ftype", "11");
		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void allHasReadBackInfo(String json) {
		try {
			JSONObject jb = new JSONObject(json);
			if (jb.getString("state").equals("false")) {
				DialogFactory.showToast(this, jb.getString("msg"));
			} else {
				// Only rows already loaded into list are flipped locally.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getIfhasread().equals("0")) {
						list.get(i).setIfhasread("1");
					}
				}
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	                                Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if (xhu != null)
			xhu.httpFinish();
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// The loading dialog and the swipe spinner are dismissed for every message code before
			// the code is inspected.
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				// After a failed request load-more is re-enabled so the user can retry, and the
				// empty view is shown if nothing has been loaded yet.
				case 404: {
					listView.onLoadMoreComplete();
					listView.setOnCanLoadMore(true);
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				}
				break;
				// Nothing happens here beyond the dismissal done above the switch.
				case 202: {
				}
				break;
				case 200: {
					httpBackInfo(msg.obj.toString());
				}
				break;
				case 206: {
					allHasReadBackInfo(msg.obj.toString());
				}
				break;
				default:

					break;
			}
		}
	}
}
