/*
 * Shows sales totals per salesman as a paged list, loading rows either straight from the server or
 * from a local order cache that the server response fills. Page 1 is requested on creation, after
 * a date pick, after a keyword search and on pull-to-refresh. Each response comes back through
 * handlerHolder to handlerMessage: code 200 goes to httpBackInfo, 202 to httpProductBack, 404
 * reports a network failure, and 20 publishes the rows gathered in listTemp. Background ThreadRun
 * tasks build listTemp and fill in avatar and phone data from the local user table; any salesman
 * ids missing there are fetched with getUserListHttp before message 20 is sent. loadtype records
 * which source the first page used, so onLoadMore asks the same source for later pages.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 按业务员查看销量
 */

public class Fragment_XiaoLiang_BySaleMan01_All extends Fragment implements
		View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

	private View view;
	private String ordertime = "", myid = "";
	private PullRefreshAndLoadMoreListView listView;
	/**
	 * currentPage is the page whose rows are being built, and handlerMessage clears the list only
	 * when it is 1; nextPage is recomputed by adapterInit after every publish.
	 */
	private int currentPage = 1, nextPage;
	/**
	 * Page size, sent as fcount. A page that returns fewer rows than this turns off load-more.
	 */
	private int MAX_LOAD_COUNT = 15;
	private String startdate, enddate;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private SwipeRefreshLayout swipeRefreshLayout;
	// 离线获取的数据
	private ArrayList<GeenDao_Order> listsave = new ArrayList<GeenDao_Order>();
	// 实时获取的数据
	private ArrayList<Entity_Work> listModle = new ArrayList<Entity_Work>();
	// 临时数据
	private ArrayList<Entity_Work> listTemp = new ArrayList<>();
	// 适配器中的数据
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	// 刚从网络获取的用户数据
	private ArrayList<GeenDao_Product> listpModle = new ArrayList<>();
	/**
	 * User records from the GetCacheInfo_User response, shared by httpProductBack with UserTask1
	 * and ProductTask2.
	 */
	private ArrayList<GeenDao_User> listpModle2 = new ArrayList<>();

	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handler messages arriving after the fragment is gone are
	 * ignored.
	 */
	private boolean ispay = true;

	// 数据库相关操作
	private GeenDao_UserUtils geenDao_userUtils = null;
	private GeenDao_ProductUtils geenDao_productUtils = null;
	private GeenDao_OrderUtils geenDao_orderUtils = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	/**
	 * geenDao_time is the stored sync record for orders and geenDao_time2 the one for users. Their
	 * time_update values feed the updatetime request parameters.
	 */
	private GeenDao_Time geenDao_time = null, geenDao_time2 = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;

	private TextView nodata;
	private ExecutorService executorService = null;
	private Adapter_Product adapter = null;
	private Gson gson = null;
	private String loadtype = "0"; // 加载类型 0 没出现离线 1出现离线
	private TextView text1, text1time, text2time;
	private String timetype = "0"; // 0 无效 1为时间一 2为时间二
	/**
	 * Last user sync time sent with getUserListHttp; "0" when no user sync record exists yet.
	 */
	private String userTime = "0";
	private LinearLayout layoutTime = null;
	private LinearLayout searchLayout = null;
	private EditText searchEdit = null;
	private TimeSelect timeSelect = null;
	/**
	 * Total sales shown in text1 on message 20. It is taken from the server response, or from the
	 * local order table on the cached path.
	 */
	private String allmoney = null;
	private String returntype, areaid, city, provinceid, customerids, ywyids,
			ywytype, src;

	// 搜索框布局
	private Fragment_Search_FileText fragSearch;
	/**
	 * Current search keyword. When it is non-empty, httpBackInfo always takes the live path and
	 * never touches the cache.
	 */
	private String kwStr;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The view is inflated and wired only once, so a recreated view hierarchy reuses the same
		// widgets and does not trigger another load.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_common_listview,
					container, false);
			findById();
			click();
			otherInit();
		}

		return view;
	}

	private Dialog dialog;

	public void findById() {
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		text1 = (TextView) view.findViewById(R.id.text1);
		text1time = (TextView) view.findViewById(R.id.text1time);
		text2time = (TextView) view.findViewById(R.id.text2time);
		layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
	}

	private String[] meauArray = {"查看公司促销或赠送厂价金额"};
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	private Dialog_List dialog_list;
	private Entity_Sign entity_sign = null;

	/**
	 * Wires listeners only. Refresh through the list itself is turned off because pull-to-refresh
	 * is handled by swipeRefreshLayout in swipeRefreshInit.
	 */
	public void click() {
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		text1time.setOnClickListener(this);
		text2time.setOnClickListener(this);

		fragSearch = new Fragment_Search_FileText(view, getContext());
		fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
			@Override
			public void getKW(String kw) {
				// A new keyword resets paging to page 1 and shows the loading dialog, which
				// message 20 or 404 dismisses.
				kwStr = kw;
				DialogFactory df = new DialogFactory();
				dialog = df.loadDialogBlack(getActivity(), getResources()
						.getString(R.string.isloading));
				// 刷新
				getListHttp(1);
			}
		});

		timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
		timeSelect.setTimeListener(new TimeSelect.timeListener() {
			@Override
			public void timeOut(String time) {

				// The parent must be a Fragment_XiaoLiang_BySaleMan02_All; the casts below fail
				// for any other parent.
				Fragment parentFragment = getParentFragment();

				// The picker returns "year-month". timetype, set in onClick, decides whether it
				// becomes the first day of that month (the start date) or the last day (the end
				// date), and the parent is told the same value.
				if (timetype.equals("1")) {
					startdate = Utils.getMonthStartOrEndDay(
							Integer.parseInt(time.split("-")[0]),
							Integer.parseInt(time.split("-")[1]), "start");
					text1time.setText(time);
					((Fragment_XiaoLiang_BySaleMan02_All) parentFragment).setSTime(startdate);
				} else if (timetype.equals("2")) {
					enddate = Utils.getMonthStartOrEndDay(
							Integer.parseInt(time.split("-")[0]),
							Integer.parseInt(time.split("-")[1]), "end");
					((Fragment_XiaoLiang_BySaleMan02_All) parentFragment).setETime(enddate);
					text2time.setText(time);
				}

				DialogFactory df = new DialogFactory();
				dialog = df.loadDialogBlack(getActivity(), getResources()
						.getString(R.string.isloading));
				// 刷新
				getListHttp(1);
			}
		});

		// The single menu entry opens the promotion or gift view for the salesman at currentPos,
		// which the row's long-click sets before showing this dialog.
		dialog_list = new Dialog_List(getContext());
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String title, String txt) {
				if (txt.equals("查看公司促销或赠送厂价金额")) {
					Intent intent = new Intent();
					intent.setClass(getContext(), Activity_XiaoLiang_ZengSong_All.class);
					// The custom-range mode passes the full start and end dates with an empty
					// month. Every other mode passes only the year-month of startdate, using
					// getDate.
					if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
						intent.putExtra("startdate", startdate);
						intent.putExtra("enddate", enddate);
						intent.putExtra("month", "");
					} else {
						intent.putExtra("month", getDate(startdate));
						intent.putExtra("startdate", "");
						intent.putExtra("enddate", "");
					}
					intent.putExtra("src", src);
					intent.putExtra("ywyid", list.get(currentPos).getYwyid());
					intent.putExtra("ywyname", list.get(currentPos).getYwyname());
					intent.putExtra("ftype", "2"); // 1按产品获取客户查看 2 按业务员获取客户查看
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Toggles the search bar. Hiding it clears kwStr and the text field but does not reload the
	 * list, so the shown rows stay filtered until the next load.
	 */
	public void getSearchLayout() {
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.setVisibility(View.GONE);
			Utils.hideInput(getContext(), searchLayout);
			kwStr = "";
			searchEdit.setText("");
		} else {
			Utils.toggleInput(getContext());
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.setHint("请输入产品名称");
			searchEdit.requestFocus();
		}
	}

	/**
	 * Creates the helpers used by the background tasks and reads the filter arguments, replacing
	 * empty values with "". It then starts the first load, so it must run after findById and click
	 * have set up the views and listeners.
	 */
	public void otherInit() {
		swipeRefreshInit();
		executorService = Executors.newCachedThreadPool();
		geenDao_productUtils = new GeenDao_ProductUtils(getContext());
		geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
		geenDao_userUtils = new GeenDao_UserUtils(getContext());
		dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
		gson = new Gson();
		Bundle bundle = getArguments();
		myid = UserData.UserId(getContext());
		if (bundle != null) {
			src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
			returntype = Utils.isEmpty(bundle.getString("returntype")) ? "" : bundle.getString("returntype");
			areaid = Utils.isEmpty(bundle.getString("areaid")) ? "" : bundle.getString("areaid");
			city = Utils.isEmpty(bundle.getString("city")) ? "" : bundle.getString("city");
			provinceid = Utils.isEmpty(bundle.getString("provinceid")) ? "" : bundle.getString("provinceid");
			customerids = Utils.isEmpty(bundle.getString("customerids")) ? "" : bundle.getString("customerids");
			ywyids = Utils.isEmpty(bundle.getString("ywyids")) ? "" : bundle.getString("ywyids");
			ywytype = Utils.isEmpty(bundle.getString("ywytype")) ? "" : bundle.getString("ywytype");
			// In custom-range mode the default range runs from the start of the month found by
			// offsetting the current year-month by -5 to the end of the current month. The parent
			// fragment receives both dates.
			if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
				String date11 = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);
				startdate = Utils.getMonthStartOrEndDay(
						Integer.parseInt(date11.split("-")[0]),
						Integer.parseInt(date11.split("-")[1]), "start");
				enddate = Utils.getMonthStartOrEndDay(
						Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),
						Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]), "end");
				text1time.setText(getDate(startdate));
				text2time.setText(getDate(enddate));
				layoutTime.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);

				Fragment_XiaoLiang_BySaleMan02_All fragment_zengsong_bySaleMan02_all = (Fragment_XiaoLiang_BySaleMan02_All) getParentFragment();
				fragment_zengsong_bySaleMan02_all.setETime(enddate);
				fragment_zengsong_bySaleMan02_all.setSTime(startdate);
			} else {
				// Other modes take the dates as given. If they are missing, getDate turns them
				// into empty months in the request.
				startdate = bundle.getString("startdate");
				enddate = bundle.getString("enddate");
				text1.setVisibility(View.VISIBLE);
				text1.setText("");
			}
		}

		DialogFactory df = new DialogFactory();
		dialog = df.loadDialogBlack(getActivity(), getResources().getString(
				R.string.isloading));

		// The order sync record is keyed by the numeric id in R.string.xsnqdingdan. When it is
		// missing, ordertime "0" is sent as updatetime.
		geenDao_time = geenDao_timeUtils
				.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
		if (geenDao_time != null) {
			ordertime = geenDao_time.getTime_update();
		} else {
			ordertime = "0";
		}
		// 刷新
		getListHttp(1);
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(
				R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A refresh reads the sync time again, because SaveDataList may have saved
						// a newer one since the last load.
						geenDao_time = geenDao_timeUtils.queryMeiziById(
								Long.parseLong(getString(R.string.xsnqdingdan))
						);
						if (geenDao_time != null) {
							ordertime = geenDao_time.getTime_update();
						} else {
							ordertime = "0";
						}
						getListHttp(1);
					}
				});
		// The list's scroll listener is given the swipe layout so the two gestures can be
		// coordinated.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	/**
	 * Sets currentPage before the request, and the later steps read it to decide whether to clear
	 * the cache and the list. The result comes back asynchronously as message 200 or 404.
	 */
	private void getListHttp(int currentPageNew) {

		currentPage = currentPageNew;
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
		params.addQueryStringParameter("startmonth", getDate(startdate));
		params.addQueryStringParameter("endmonth", getDate(enddate));
		// The page number is sent in maxid. Example: with 15 rows per page, page 3 asks for rows
		// 31 to 45.
		params.addQueryStringParameter("maxid", "" + currentPage);
		params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
		params.addQueryStringParameter("kw", kwStr);
		params.addQueryStringParameter("areaids", areaid);
		params.addQueryStringParameter("cityids", city);
		params.addQueryStringParameter("provinceids", provinceid);
		params.addQueryStringParameter("customerids", customerids);
		params.addQueryStringParameter("ywyids", ywyids);
		params.addQueryStringParameter("ywytype", ywytype);
		// returntype is always sent as "1" here, not the returntype read from the arguments.
		params.addQueryStringParameter("returntype", "1");
		params.addQueryStringParameter("updatetime", ordertime);
		xhu.xutilsHttp(
				"account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Order001&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}

	/**
	 * Decides where the rows come from. With no keyword and count greater than count_domino, the
	 * detail is used directly as salesman rows (loadtype "0"). Otherwise the detail is order
	 * records that are cached locally and summed per salesman there (loadtype "1"). Parse failures
	 * are only printed, so the loading dialog stays open in that case.
	 */
	private void httpBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String state = jsonObject.getString("state");

			if (state.equals("false")) {
				DialogFactory.showToast(getActivity(),
						jsonObject.getString("msg"));
				DialogFactory.dialogDismiss(getContext(), dialog);
				listView.onLoadMoreComplete();
			} else {
				JSONObject jsonObject1 = jsonObject.getJSONObject("data");
				int count = jsonObject1.getInt("count");
				int count_domino = jsonObject1.getInt("count_domino");
				if (Utils.isEmpty(kwStr)) {
					if (count > count_domino) {
						allmoney = jsonObject1.getString("allmoney");
						// Only the first page of a non-search live load clears the offline cache,
						// so later live pages do not wipe what page 1 just decided.
						if (currentPage == 1 && Utils.isEmpty(kwStr)) {
							// 就清空离线缓存列表
							dataOrderAll_dataBase.xiaoshoudanSave();
						}
						Type listType = new TypeToken<List<Entity_Work>>() {
						}.getType();
						listModle = gson.fromJson(
								jsonObject1.getString("detail"), listType);
						executorService.execute(new SetDataList());
						loadtype = "0";
					} else {
						Type listType = new TypeToken<List<GeenDao_Order>>() {
						}.getType();
						// loadtype is set before the task starts, so a load-more during caching
						// already goes to the database.
						loadtype = "1";
						listsave = gson.fromJson(jsonObject1
								.getString("detail"), listType);
						executorService.execute(new SaveDataList());
					}
				} else {
					allmoney = jsonObject1.getString("allmoney");
					Type listType = new TypeToken<List<Entity_Work>>() {
					}.getType();
					listModle = gson.fromJson(
							jsonObject1.getString("detail"), listType);
					executorService.execute(new SetDataList());
					loadtype = "0";
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Turns a date such as "yyyy-MM-dd" into "yyyy-MM" by keeping the first two "-" parts. An
	 * empty or single-part input yields "".
	 */
	private String getDate(String date) {
		if (!Utils.isEmpty(date)) {
			String[] dates = Utils.strToArray(date, "-");
			if (dates.length >= 2) {
				return dates[0] + "-" + dates[1];
			} else {
				return "";
			}
		} else {
			return "";
		}
	}


	/**
	 * Cached path: inserts the downloaded orders, records the sync time, and then builds the
	 * current page of per-salesman totals from the local tables.
	 */
	private class SaveDataList extends ThreadRun {

		@Override
		public void doSomeThing() {
			if (geenDao_time != null) {
				geenDao_time.setNow_time(Utils.getCurrentTime());
				geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
			} else {
				geenDao_time = new GeenDao_Time();
				geenDao_time.setId(getString(R.string.xsnqdingdan));
				geenDao_time.setNow_time(Utils.getCurrentTime());
				geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
				geenDao_time.setComid(UserData.CompanyId(getContext()));
			}
			// The sync time moves forward to the last order's updatetime only when the insert
			// succeeds. This relies on the server listing orders in update order; the record is
			// saved either way.
			if (listsave.size() != 0) {
				if (geenDao_orderUtils.insertMultMeizi(listsave, gson)) {
					geenDao_time.setTime_update(listsave.get(
							listsave.size() - 1).getUpdatetime());
				}

				dataOrderAll_dataBase.saveTime(geenDao_time);
			} else {
				dataOrderAll_dataBase.saveTime(geenDao_time);
			}

			// Page rows and the total come from the local order table for the same date range and
			// salesman type, so they match the cache rather than the server's allmoney.
			ArrayList<Entity_Work> list1 = geenDao_orderUtils
					.queryXiangLiangFromYwy(startdate, enddate,
							currentPage, ywytype);
			listTemp.clear();
			allmoney = geenDao_orderUtils.queryAllMoneyFromYwy(startdate,
					enddate, ywytype);
			String temp = "";
			// Each row takes its avatar and mobile from the local user table. Example: if ids 12
			// and 15 are not stored, temp becomes "12,15," and the trailing comma is cut before
			// the user request.
			for (int i = 0; i < list1.size(); i++) {
				Entity_Work work = list1.get(i);
				work.setAllmoney(work.getAllmoney());
				work.setYwyid(work.getYwyid());
				work.setYwyname(work.getYwyname());
				GeenDao_User geenDao_user = geenDao_userUtils
						.queryMeiziById(Long.parseLong(work.getYwyid()));
				if (geenDao_user != null) {
					work.setHeadimg(geenDao_user.getHeadimg());
					work.setMol(geenDao_user.getMobile());
				} else {
					temp += work.getYwyid() + ",";
				}
				listTemp.add(work);
			}
			if (!Utils.isEmpty(temp)) {
				String data = temp.substring(0, temp.length() - 1);
				geenDao_time2 = geenDao_timeUtils
						.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
				if (geenDao_time2 != null) {
					userTime = geenDao_time2.getTime_update();
				} else {
					userTime = "0";
				}
				getUserListHttp(data);
			} else {
				// When every user is known locally, the rows are published at once; otherwise
				// message 20 waits for the user request chain.
				Message message = handlerHolder.obtainMessage();
				message.what = 20;
				handlerHolder.sendMessage(message);
			}
		}
	}

	/**
	 * Runs when the user response is a full list. It copies avatar and mobile onto every listTemp
	 * row whose salesman id matches, stores the users, and then publishes.
	 */
	private class UserTask1 extends ThreadRun {

		@Override
		public void doSomeThing() {

			for (int i = 0; i < listpModle2.size(); i++) {
				for (int k = 0; k < listTemp.size(); k++) {
					if (listpModle2.get(i).getUserid()
							.equals(listTemp.get(k).getYwyid())) {
						listTemp.get(k).setHeadimg(
								listpModle2.get(i).getHeadimg()
						);
						listTemp.get(k).setMol(
								listpModle2.get(i).getMobile()
						);
					}
				}
			}

			if (listpModle2.size() != 0) {
				geenDao_userUtils.insertMultMeizi(listpModle2);
			}
			Message message = handlerHolder.obtainMessage();
			message.what = 20;
			handlerHolder.sendMessage(message);

		}
	}

	/**
	 * Runs for an incremental user response. It stamps and saves the user sync record, advancing
	 * time_update to the last user's updatetime. It stores the users and then rereads the local
	 * table for rows that have an empty salesman name.
	 */
	private class ProductTask2 extends ThreadRun {

		@Override
		public void doSomeThing() {
			if (geenDao_time2 != null) {
				geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
				geenDao_time2.setNow_time(Utils.getCurrentTime());
			} else {
				geenDao_time2 = new GeenDao_Time();
				geenDao_time2.setId(getString(R.string.userinfo));
				geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
				geenDao_time2.setNow_time(Utils.getCurrentTime());
				geenDao_time2.setComid(UserData.CompanyId(getContext()));
			}

			if (listpModle2.size() != 0) {
				geenDao_time2
						.setTime_update(listpModle2.get(listpModle2.size() - 1)
								.getUpdatetime());
				geenDao_userUtils.insertMultMeizi(listpModle2);
				dataOrderAll_dataBase.saveTime(geenDao_time2);
			} else {
				dataOrderAll_dataBase.saveTime(geenDao_time2);
			}

			if (listTemp.size() != 0) {
				for (int i = 0; i < listTemp.size(); i++) {
					if (Utils.isEmpty(listTemp.get(i).getYwyname())) {
						GeenDao_User geenDao_user = geenDao_userUtils
								.queryMeiziById(Long.parseLong(listTemp.get(i).getYwyid()));
						if (geenDao_user != null) {
							listTemp.get(i).setHeadimg(
									geenDao_user.getHeadimg()
							);
							listTemp.get(i).setMol(
									geenDao_user.getMobile()
							);
						}
					}
				}
			}
			Message message = handlerHolder.obtainMessage();
			message.what = 20;
			handlerHolder.sendMessage(message);
		}
	}

	/**
	 * Live path: builds listTemp from the server rows already parsed into listModle, filling
	 * contact data in the same way as SaveDataList.
	 */
	private class SetDataList extends ThreadRun {

		@Override
		public void doSomeThing() {

			listTemp.clear();
			String temp = "";
			for (int i = 0; i < listModle.size(); i++) {
				Entity_Work work = listModle.get(i);
				work.setAllmoney(work.getAllmoney());
				work.setYwyid(work.getYwyid());
				work.setYwyname(work.getYwyname());
				GeenDao_User geenDao_user = geenDao_userUtils
						.queryMeiziById(Long.parseLong(work.getYwyid()));
				if (geenDao_user != null) {
					work.setHeadimg(geenDao_user.getHeadimg());
					work.setMol(geenDao_user.getMobile());
				} else {
					temp += work.getYwyid() + ",";
				}
				listTemp.add(work);

			}
			if (!Utils.isEmpty(temp)) {
				String data = temp.substring(0, temp.length() - 1);
				geenDao_time2 = geenDao_timeUtils
						.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
				if (geenDao_time2 != null) {
					userTime = geenDao_time2.getTime_update();
				} else {
					userTime = "0";
				}
				getUserListHttp(data);
			} else {
				Message message = handlerHolder.obtainMessage();
				message.what = 20;
				handlerHolder.sendMessage(message);
			}

		}
	}

	/**
	 * Load-more on the cached path. It reads the page currentPage from the local order table
	 * without any network call for orders.
	 */
	private class LoadMoreData extends ThreadRun {

		@Override
		public void doSomeThing() {

			ArrayList<Entity_Work> list1 = geenDao_orderUtils.queryXiangLiangFromYwy(startdate, enddate, currentPage, ywytype);

			listTemp.clear();
			String temp = "";
			for (int i = 0; i < list1.size(); i++) {
				Entity_Work work = list1.get(i);
				work.setAllmoney(work.getAllmoney());
				work.setYwyname(work.getYwyname());
				work.setYwyid(work.getYwyid());
				GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(Long.parseLong(work.getYwyid()));
				if (geenDao_user != null) {
					work.setHeadimg(geenDao_user.getHeadimg());
					work.setMol(geenDao_user.getMobile());
				} else {
					temp += work.getYwyid() + ",";
				}
				listTemp.add(work);
			}
			if (!Utils.isEmpty(temp)) {
				String data = temp.substring(0, temp.length() - 1);
				geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
				if (geenDao_time2 != null) {
					userTime = geenDao_time2.getTime_update();
				} else {
					userTime = "0";
				}
				getUserListHttp(data);
			} else {
				Message message = handlerHolder.obtainMessage();
				message.what = 20;
				handlerHolder.sendMessage(message);
			}
		}
	}

	/**
	 * Must run on the UI thread after list has been updated. Load-more stays on only while the
	 * page just added was full.
	 */
	private void adapterInit() {
		if (list.size() == 0) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
			if (listTemp.size() < MAX_LOAD_COUNT) {
				listView.setOnCanLoadMore(false);
			} else {
				listView.setOnCanLoadMore(true);
			}
		}
		// Page 1 gets a new adapter bound to list. Later pages only notify, because the adapter
		// holds the same list instance.
		if (currentPage == 1) {
			adapter = new Adapter_Product(getActivity(), list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listView.onLoadMoreComplete();
		// Next page number from the row count. Example: 30 rows gives ceil(2.0) + 1 = 3, and 31
		// rows gives ceil(2.07) + 1 = 4.
		nextPage = (int) Math.ceil(list.size() / (double) MAX_LOAD_COUNT) + 1;
	}

	@Override
	public void onLoadMore() {
		// currentPage is set here as well, so LoadMoreData, which receives no argument, reads the
		// right page.
		currentPage = nextPage;
		if (loadtype.equals("0")) {
			getListHttp(nextPage);
		} else if (loadtype.equals("1")) {
			executorService.execute(new LoadMoreData());
		}
	}

	@Override
	public void onClick(View view) {
		if (view == text1time) {
			timetype = "1";
			timeSelect.getTime();
		} else if (view == text2time) {
			timetype = "2";
			timeSelect.getTime();
		}
	}

	/**
	 * Binds one salesman row: avatar, name, mobile and sales. A tap opens the per-client breakdown
	 * and a long-press opens the action menu.
	 */
	public class Adapter_Product extends BaseAdapter {

		private Context context;
		private List<Entity_Work> list;
		private BitmapUtils bitmap;

		private class ViewHolder {
			private ImageView img;
			private ImageView head;
			private TextView text1, text2, text3, text4;
			private LinearLayout layout;
		}

		public Adapter_Product(Context context, List<Entity_Work> list) {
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_xiaoliang_product, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.img.setVisibility(View.GONE);
			holder.head.setVisibility(View.VISIBLE);
			// An empty avatar, or one equal to the bare server host, shows the default image. The
			// tag is cleared so that a recycled view reloads when it later gets a real URL.
			if (!Utils.isEmpty(list.get(position).getHeadimg())
					&& !"http://203.0.113.10:6013".equals(list.get(position).getHeadimg())) {
				// The URL stored in the tag skips reloading an image that a recycled view already
				// shows.
				if (!list.get(position).getHeadimg()
						.equals(holder.head.getTag())) {
					bitmap.display(holder.head, list.get(position).getHeadimg());
					holder.head.setTag(list.get(position).getHeadimg());
				}
			} else {
				holder.head.setImageResource(R.drawable.img_default_load);
				holder.head.setTag(null);
			}
			holder.text1.setText(list.get(position).getYwyname());
			holder.text3.setText("销量:" + list.get(position).getAllmoney() + "元");
			if (Utils.isEmpty(list.get(position).getMol())) {
				holder.text2.setVisibility(View.GONE);
			} else {
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText(list.get(position).getMol());
			}

			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// currentPos is recorded so the menu dialog and the started activity use the
					// tapped row.
					currentPos = position;
					Intent intent = new Intent();
					intent.setClass(getContext(), Activity_XiaoLiang_ByClient_All.class);
					intent.putExtra("yid", list.get(currentPos).getYwyid());
					intent.putExtra("data", (Serializable) list.get(currentPos));
					intent.putExtra("yname", list.get(currentPos).getYwyname());
					intent.putExtra("startdate", startdate);
					intent.putExtra("enddate", enddate);
					intent.putExtra("returntype", "2");
					// src is always non-null once arguments were given, because otherInit replaces
					// missing values with "".
					if (src.equals("zidingyi"))
						intent.putExtra("src", "zidingyi");
					startActivity(intent);
				}
			});

			holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					currentPos = position;
					listSelect.clear();
					for (int i = 0; i < meauArray.length; i++) {
						entity_sign = new Entity_Sign();
						entity_sign.setName(meauArray[i]);
						listSelect.add(entity_sign);
					}
					dialog_list.dialogInit(listSelect);
					return true;
				}
			});
			return convertView;
		}
	}

	/**
	 * @param ids
	 * @desc 获取名称 手机号 头像
	 */
	private void getUserListHttp(String ids) {
		// Reuses xhu from the last getListHttp call, so that call must have happened first. The
		// result comes back as message 202.
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("updatetime", userTime);
		params.addQueryStringParameter("tyids", ids);
		params.addQueryStringParameter("type", "100");
		params.addQueryStringParameter("ischeck", "1");
		xhu.xutilsHttp_2(
				"account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A count greater than count_domino is handled by UserTask1, and userInfoSave is also run on
	 * this thread. Otherwise ProductTask2 handles the response. A server error only shows a toast,
	 * so message 20 is not sent for that page.
	 */
	private void httpProductBack(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String state = jsonObject.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(getContext(),
						jsonObject.getString("msg"));
			} else {
				JSONObject jsonObject1 = jsonObject.getJSONObject("data");
				Type listType = new TypeToken<List<GeenDao_User>>() {
				}.getType();
				int count = jsonObject1.getInt("count");
				int count_domino = jsonObject1.getInt("count_domino");
				if (count > count_domino) {
					listpModle2 = gson.fromJson(
							jsonObject1.getString("detail"), listType);
					executorService.execute(new UserTask1());
					dataOrderAll_dataBase.userInfoSave();
				} else {
					listpModle2 = gson.fromJson(jsonObject1.getString("detail"),
							listType);
					executorService.execute(new ProductTask2());
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}


	/**
	 * Only forwards to the superclass; no request codes are handled here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping pending messages and clearing ispay keeps callbacks from touching views after
		// destruction; httpFinish then stops the active request.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Runs on the thread of handlerHolder. Background tasks only fill listTemp, and list is
	 * changed here under message 20.
	 */
	public void handlerMessage(Message msg) {

		if (ispay) {
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;

				case 202:
					httpProductBack(msg.obj.toString());
					break;

				case 404:
					DialogFactory.dialogDismiss(getContext(), dialog);
					listView.onLoadMoreComplete();
					// After a failure, load-more is turned back on so the user can retry the same
					// page.
					listView.setOnCanLoadMore(true);
					if (list != null && list.size() == 0 && nodata != null) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory
							.showToast(getActivity(),
									getContext().getResources().getString(
											R.string.internet_less)
									);
					break;

				case 20:
					// allmoney may come from the server or from the local total, depending on the
					// path that produced this page.
					text1.setText("总销量:" + Utils.getStringByFolat(allmoney) + "元");
					DialogFactory.dialogDismiss(getContext(), dialog);
					// The refresh spinner is stopped through post, so the change is queued on the
					// view's message loop.
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});

					// Page 1 replaces the rows and later pages append. The same listTemp rows are
					// added, so list must be copied out before the next task clears listTemp.
					if (currentPage == 1) {
						list.clear();
					}
					list.addAll(listTemp);
					adapterInit();
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Row index set by the adapter's tap and long-press handlers and read by the menu dialog's
	 * listener.
	 */
	private int currentPos = 0;
}
