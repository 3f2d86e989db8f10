/*
 * Loads per-product sales totals for a month range and shows them in a paged list, each row
 * carrying a nested list of per-category count and money. getListHttp queries the server, and
 * handlerMessage passes the reply to httpBackInfo. That reply either gives server-paged rows
 * directly (SetDataList) or gives stock-change rows, which SaveDataList stores locally and then
 * pages from the local database; loadtype records which mode later pages use. Rows whose product
 * is missing from the local product cache trigger getProductListHttp, and ProductTask1 or
 * ProductTask2 fills them in. Every path ends with message 20, which moves the worker-built
 * listTemp into the displayed list on the main thread.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.entity.Entity_Work.Entity_ProductInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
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
 * 销量统计_按产品统计   全部品种
 */
public class Fragment_XiaoLiang_ByProduct_All extends BaseFragment implements View.OnClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		HandlerUtils.OnReceiveMessageListener {

	/**
	 * Inflated once in initView and reused, so findById and the adapters always work against the
	 * same layout.
	 */
	private View view;

	/**
	 * Total sales money shown in text1 when message 20 arrives; set by httpBackInfo from the
	 * server reply or by SaveDataList from the local database.
	 */
	private String allmoney;

	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata,text1,text1time,text2time;
	private LinearLayout layoutTime;
	private SwipeRefreshLayout swipeRefreshLayout;

	private Dialog dialog;
	private RequestParams params;

	/**
	 * Update timestamps sent as the updatetime parameter: productTime for the product-info
	 * request, kucuntime for the sales request. "0" is used when no local time record exists.
	 */
	private String productTime = "",kucuntime="";

	private String myid = "";
	/**
	 * currentPage is 1-based; page 1 rebuilds the adapter and clears the list, and later pages
	 * append.
	 */
	private int currentPage = 1;
	/**
	 * Page size; it is sent as fcount and also decides whether load-more stays enabled and how
	 * nextPage is computed.
	 */
	private int MAX_LOAD_COUNT = 10;
	/**
	 * Set by adapterInit from how many rows are already shown, and consumed by onLoadMore.
	 */
	private int nextPage;
	private XutilsHttpUtil xhu = null;
	/**
	 * listsave, listModle and listpModle hold parsed server replies for the worker tasks. listTemp
	 * holds the current page as built by a worker. list is the displayed data shared with
	 * Adapter_Product, so it is only cleared and refilled, never replaced.
	 */
	private ArrayList<GeenDao_KuCunBianDong> listsave = new ArrayList<GeenDao_KuCunBianDong>();
	private ArrayList<Entity_Product> listModle = new ArrayList<>();
	private ArrayList<Entity_Product> listTemp = new ArrayList<>();
	private ArrayList<Entity_Product> list = new ArrayList<>();
	private ArrayList<GeenDao_Product> listpModle = new ArrayList<GeenDao_Product>();
	private Fragment_Search_FileText fragSearch;

	/**
	 * Search keyword sent as kw; when non-empty, httpBackInfo always uses the server-paged path
	 * and never the local database.
	 */
	private  String kwStr;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so handler messages that arrive after the fragment is gone are ignored.
	 */
	private boolean ispay = true;
	private int currentPos;
	private GeenDao_ProductUtils geenDao_productUtils = null;
	private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	private GeenDao_Time geenDao_time = null;
	private GeenDao_Time geenDao_time2 = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;//数据库中转类
	private ExecutorService executorService = null;
	private Adapter_Product adapter = null;

	private String startdate, enddate,src,kwtype;
	private Gson gson = null;
	/**
	 * "0" means more pages come from the server through getListHttp; "1" means more pages come
	 * from the local database through LoadMoreData.
	 */
	private String loadtype="0";
	/**
	 * Tells the shared time picker callback which end of the range is being edited: "1" for the
	 * start month, "2" for the end month.
	 */
	private String timetype = "0";
	private LinearLayout searchLayout = null;
	private EditText searchEdit = null;
	private TimeSelect timeSelect=null;

	@Override
	public View initView() {
		// Reuses the existing view so a second call does not inflate a new layout and lose the
		// bound widgets.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.fragment_common_listview, null);
		}
		return view;
	}

	@Override
	public void initData() {
		// findById must run first because click and otherInit use the widgets it looks up.
		findById();
		click();
		otherInit();
	}

	public void findById() {
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		text1 = (TextView)view.findViewById(R.id.text1);
		text1time = (TextView)view.findViewById(R.id.text1time);
		text2time = (TextView)view.findViewById(R.id.text2time);
		layoutTime = (LinearLayout)view.findViewById(R.id.layoutTime);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);

	}

	public void click() {
		// Pull-to-refresh on the list itself is disabled; the surrounding SwipeRefreshLayout
		// handles refresh and the list only handles load-more.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		text1time.setOnClickListener(this);
		text2time.setOnClickListener(this);

		fragSearch = new Fragment_Search_FileText(view,getContext());
		//设置搜索接口
		fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
			@Override
			public void getKW(String text) {
				// A new search always restarts from page 1 and shows the loading dialog, which
				// handlerMessage dismisses on the next message.
				kwStr = text;
				dialog = DialogFactory.loadDialogBlack(
						Fragment_XiaoLiang_ByProduct_All.this.getActivity(),
						Fragment_XiaoLiang_ByProduct_All.this.getResources().getString(R.string.isloading));
				getListHttp(1);
			}
		});

		timeSelect = new TimeSelect(getActivity(),"3","选择时间");
		//设置时间选择接口
		timeSelect.setTimeListener(new TimeSelect.timeListener() {
			@Override
			public void timeOut(String time) {
				// The picker returns a "year-month" string. It is split on "-" and widened to the
				// first day of that month for a start date or the last day for an end date, then
				// the list reloads from page 1.
				if (timetype.equals("1")){
					startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(time.split("-")[0]),Integer.parseInt(time.split("-")[1]),"start");
					text1time.setText(time);
				}else if (timetype.equals("2")){
					enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(time.split("-")[0]),Integer.parseInt(time.split("-")[1]),"end");
					text2time.setText(time);
				}
				dialog = DialogFactory.loadDialogBlack(
						Fragment_XiaoLiang_ByProduct_All.this.getActivity(),
						Fragment_XiaoLiang_ByProduct_All.this.getResources().getString(R.string.isloading));
				getListHttp(1);
			}
		});
	}
	/**
	 * Toggles the search bar. Hiding it clears the keyword and the text box but does not reload
	 * the list; the next request simply goes out without a keyword.
	 */
	public void getSearchLayout() {
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.setVisibility(View.GONE);
			Utils.hideInput(this.getContext(),searchLayout);
			kwStr = "";
			searchEdit.setText("");
		} else {
			Utils.toggleInput(this.getContext());
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.setHint("请输入产品名称");
			searchEdit.requestFocus();
		}
	}

	/**
	 * Creates the worker pool, database helpers and handler before the first request, because
	 * getListHttp and the worker tasks depend on them.
	 */
	public void otherInit() {
		swipeRefreshInit();
		executorService = Executors.newCachedThreadPool();
		geenDao_productUtils = new GeenDao_ProductUtils(Fragment_XiaoLiang_ByProduct_All.this.getContext());
		geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(Fragment_XiaoLiang_ByProduct_All.this.getContext());
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		geenDao_timeUtils = new GeenDao_TimeUtils(this.getContext());
		dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
		gson = new Gson();
		Bundle bundle = this.getArguments();
		myid = UserData.UserId(getContext());
		// Without arguments, startdate and enddate stay null, and getDate turns them into empty
		// month parameters.
		if (bundle != null){
			src = Utils.isEmpty(bundle.getString("src"))?"":bundle.getString("src");
			// For "zidingyi" the range starts at the first day of the month given by
			// Utils.getUpOrNextMonth with offset -5 from the current month and ends on the last
			// day of the current month. The month pickers are shown so the user can change it.
			if(!Utils.isEmpty(src)&&src.equals("zidingyi")){
				String time = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-5);
				startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(time.split("-")[0]),Integer.parseInt(time.split("-")[1]),"start");
				enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]),"end");
				text1time.setText(getDate(startdate));
				text2time.setText(getDate(enddate));
				layoutTime.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
			}else {
				// Otherwise the range comes fixed from the caller, and text1 is blanked until
				// message 20 fills in the total.
				startdate = bundle.getString("startdate");
				enddate = bundle.getString("enddate");
				text1.setVisibility(View.VISIBLE);
				text1.setText("");
			}
		}
		dialog = DialogFactory.loadDialogBlack(
				this.getActivity(),
				this.getResources().getString(R.string.isloading));
		//库存中操作类
		geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
		// The stored stock time record's update time becomes the updatetime parameter; with no
		// record, "0" is sent.
		if (geenDao_time != null) {
			kucuntime = geenDao_time.getTime_update();
		} else {
			kucuntime = "0";
		}
		getListHttp(1);
	}

	/**
	 * Swipe refresh re-reads the stock timestamp before reloading page 1, so a refresh sends
	 * whatever SaveDataList last stored.
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);//true: 刷新小圈圈从小变大出现；false: 刷新小圈圈直接出现；  100: 刷新小圈圈停留的高度
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
				if (geenDao_time != null) {
					kucuntime = geenDao_time.getTime_update();
				} else {
					kucuntime = "0";
				}
				getListHttp(1);
			}
		});
		// The scroll listener from Utils is given the SwipeRefreshLayout so the list's scrolling
		// and the swipe gesture can be coordinated.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	//销量统计_按产品统计 全部产品
	private void getListHttp(int currentPage) {
		// Stores the page first because httpBackInfo, the worker tasks and adapterInit all read
		// currentPage to decide between replacing and appending.
		this.currentPage = currentPage;
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid",UserData.UserId(getActivity()));
		// Only the year-month part of each date is sent; see getDate.
		params.addQueryStringParameter("startmonth", getDate(startdate));
		params.addQueryStringParameter("endmonth", getDate(enddate));
		// maxid carries the page number, not a record id.
		params.addQueryStringParameter("maxid", ""+ this.currentPage);
		params.addQueryStringParameter("fcount", ""+ MAX_LOAD_COUNT);
		params.addQueryStringParameter("kw", kwStr);
		params.addQueryStringParameter("returntype", "3");
		params.addQueryStringParameter("updatetime", kucuntime);
		// Each call builds a new XutilsHttpUtil bound to handlerHolder; handlerMessage case 200
		// passes the reply to httpBackInfo.
		xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Get_Product_DetailByIds&","http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
	}


	/**
	 * Picks the data path from the reply. A "false" state only shows the server message and posts
	 * no message 20, so the list stays as it was.
	 */
	private void httpBackInfo(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), obj.getString("msg"));
			} else {
				JSONObject jsonObject = obj.getJSONObject("data");
				int count = jsonObject.getInt("count");
				int duominuo_count = jsonObject.getInt("count_domino");
				if (Utils.isEmpty(kwStr)) {
					// When count exceeds count_domino, the detail holds ready-made product rows
					// and later pages come from the server (loadtype "0"). Otherwise the detail
					// holds stock-change rows to store locally, and later pages come from the
					// local database (loadtype "1").
					if (count > duominuo_count) {
						allmoney = jsonObject.getString("allmoney");
						// Only on the first page of an unfiltered load is the
						// DataOrderAll_DataBase stock save step called.
						if(currentPage == 1 && Utils.isEmpty(kwStr)){
							dataOrderAll_dataBase.kucunInfoSave();
						}
						Type type = new TypeToken<List<Entity_Product>>() {
						}.getType();
						listModle = gson.fromJson(jsonObject.getString("detail"), type);
						// Parsing is done here on the main thread, but enrichment runs on the pool
						// because it queries the local product database for every row.
						executorService.execute(new SetDataList());
						loadtype = "0";
					} else {
						Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
						}.getType();
						loadtype = "1";
						listsave = gson.fromJson(jsonObject.getString("detail"), type);
						executorService.execute(new SaveDataList());
					}
				} else {//根据产品名搜索时候直接显示数据
					allmoney = jsonObject.getString("allmoney");
					Type type = new TypeToken<List<Entity_Product>>() {
					}.getType();
					listModle = gson.fromJson(jsonObject.getString("detail"), type);
					executorService.execute(new SetDataList());
					loadtype = "0";
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	/**
	 * Keeps the first two "-" separated parts, so a value shaped "Y-M-D" becomes "Y-M". Empty or
	 * null input, or input with fewer than two parts, gives "".
	 */
	private String getDate(String datestr ) {
		String data1 = "";
		if (!Utils.isEmpty(datestr)){
			String[] str = Utils.strToArray(datestr,"-");
			if (str.length >= 2 ) {
				data1 = str[0] + "-" + str [1];
			}
		}
		return  data1;
	}
	/**
	 * Worker that turns the server-paged rows in listModle into display rows in listTemp. Product
	 * name, units and image come from the local product cache, and every uncached product id is
	 * collected for one follow-up request.
	 */
	private class SetDataList extends ThreadRun {
		@Override
		public void doSomeThing() {
			listTemp.clear();
			String newListStr = "";
			for (int i = 0; i < listModle.size(); i++) {
				Entity_Product info = listModle.get(i);
				// The display count is taken from allcount, so the adapter reads getCount for the
				// product total.
				info.setCount(info.getAllcount());
				info.setAllmoney(info.getAllmoney());
				GeenDao_Product pinfo = geenDao_productUtils
						.queryMeiziById(Long.parseLong(info
								.getProductid()));
				if (pinfo != null) {
					info.setProductname(pinfo.getName());
					info.setUnit1(pinfo.getUnit1());
					info.setUnit4(pinfo.getUnit4());
					info.setUnit3(pinfo.getUnit3());
					info.setHeadimg(pinfo.getImgs());
					info.setProductcount(pinfo.getCount());
					// Spec text is unit3 + "x" + count + unit1 + "/" + unit4; for example unit3
					// "500g", count 12, unit1 "bag" and unit4 "box" give "500gx12bag/box".
					info.setGuige(pinfo.getUnit3() + "x"
									+ pinfo.getCount()
									+ pinfo.getUnit1() + "/"
									+ pinfo.getUnit4());
				} else {
					// Builds a comma-separated id list such as "12,40,"; the trailing comma is cut
					// off before the request.
					newListStr = newListStr + info.getProductid() + ",";
				}

				// money_detail is a comma list of "count_money" pairs, one per category in order.
				// Each pair becomes a nested row whose cha is its position, which
				// Adapter_Product_In maps to a category label.
				String[] entries = Utils.strToArray(info
						.getMoney_detail(), ",");
				List<Entity_ProductInfo> list = new ArrayList<>();
				for (int j = 0; j < entries.length; j++) {
					String[] countMoney = Utils.strToArray(entries[j], "_");
					// Pairs with an empty or zero count are skipped, but cha still uses the
					// original index. For example, "5_100,0_0,2_30" yields rows with cha "0" and
					// "2".
					if (!Utils.isEmpty(countMoney[0]) && Float.parseFloat(countMoney[0]) != 0) {
						Entity_ProductInfo cinfo = new Entity_ProductInfo();
						cinfo.setCha("" + j);
						cinfo.setUnittype("1");
						cinfo.setCount(countMoney[0]);
						cinfo.setAllmoney(countMoney[1]);
						list.add(cinfo);
					}
				}
				info.setDetail(list);
				listTemp.add(info);
			}
			// With uncached products the page is finished later by ProductTask1 or ProductTask2;
			// otherwise message 20 is posted at once.
			if (!Utils.isEmpty(newListStr )) {
				newListStr = newListStr
						.substring(0, newListStr.length() - 1);
				geenDao_time2 = geenDao_timeUtils
						.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
				if (geenDao_time2 != null) {
					productTime = geenDao_time2.getTime_update();
				} else {
					productTime = "0";
				}
				getProductListHttp(newListStr);
			} else {
				Message message = handlerHolder.obtainMessage();
				message.what = 20;
				handlerHolder.sendMessage(message);
			}
		}
	}

	/**
	 * Worker for the local-database path. It stores the received stock-change rows, advances the
	 * stock time record, then reads the current page and the total money back from the local
	 * database and enriches the rows the same way SetDataList does.
	 */
	private class SaveDataList extends ThreadRun {
		@Override
		public void doSomeThing() {
			// Updates the record loaded in otherInit or onRefresh, or creates one keyed by the
			// kucun resource id for the current company.
			if (geenDao_time != null) {
				geenDao_time.setNow_time(Utils.getCurrentTime());
				geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
			} else {
				geenDao_time = new GeenDao_Time();
				geenDao_time.setId(getString(R.string.kucun));
				geenDao_time.setNow_time(Utils.getCurrentTime());
				geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
				geenDao_time.setComid(UserData.CompanyId(Fragment_XiaoLiang_ByProduct_All.this.getContext()));
			}
			if (listsave.size() != 0) {
				geenDao_kuCunBianDongUtils.insertMultMeizi(listsave);
				// The last received row's updatetime is saved as the stock time_update, which
				// otherInit and onRefresh later read back as kucuntime. With no rows, only the
				// other times are saved and time_update is left as it was.
				geenDao_time.setTime_update(listsave.get(listsave.size()-1).getUpdatetime());
				dataOrderAll_dataBase.saveTime(geenDao_time);
			}else {
				dataOrderAll_dataBase.saveTime(geenDao_time);
			}

			// The page is read from the local database by date range and currentPage, not taken
			// from the reply, so the list reflects every stored change.
			ArrayList<Entity_Product> listAll = geenDao_kuCunBianDongUtils
					.queryBianDongByZongJian(startdate,enddate,currentPage);
			listTemp.clear();
			String newListStr = "";
			// The total comes from the local database for the same range, replacing any server
			// total.
			allmoney = geenDao_kuCunBianDongUtils.queryAllMoneyFromType("1",startdate,enddate);
			for (int i = 0; i < listAll.size(); i++) {
				Entity_Product info = listAll.get(i);
				info.setCount(info.getAllcount());
				info.setAllmoney(info.getAllmoney());
				GeenDao_Product pinfo = geenDao_productUtils
						.queryMeiziById(Long.parseLong(info
								.getProductid()));
				if (pinfo != null) {
					info.setProductname(pinfo.getName());
					info.setUnit1(pinfo.getUnit1());
					info.setUnit4(pinfo.getUnit4());
					info.setUnit3(pinfo.getUnit3());
					info.setHeadimg(pinfo.getImgs());
					info.setProductcount(pinfo.getCount());
					info.setGuige(pinfo.getUnit3() + "x"
							+ pinfo.getCount()
							+ pinfo.getUnit1() + "/"
							+ pinfo.getUnit4());
				} else {
					newListStr = newListStr + info.getProductid() + ",";
				}

				String[] entries = Utils.strToArray(info
						.getMoney_detail(), ",");
				List<Entity_ProductInfo> list = new ArrayList<>();
				for (int j = 0; j < entries.length; j++) {
					String[] countMoney = Utils.strToArray(entries[j], "_");
					if (!Utils.isEmpty(countMoney[0]) && Float.parseFloat(countMoney[0]) != 0) {
						Entity_ProductInfo cinfo = new Entity_ProductInfo();
						cinfo.setCha("" + j);
						cinfo.setUnittype("1");
						cinfo.setCount(countMoney[0]);
						cinfo.setAllmoney(countMoney[1]);
						list.add(cinfo);
					}
				}
				info.setDetail(list);
				listTemp.add(info);
			}
			if (!Utils.isEmpty(newListStr)) {
				newListStr = newListStr
						.substring(0, newListStr.length() - 1);
				geenDao_time2 = geenDao_timeUtils
						.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
				if (geenDao_time2 != null) {
					productTime = geenDao_time2.getTime_update();
				} else {
					productTime = "0";
				}
				getProductListHttp(newListStr);
			} else {
				Message message = handlerHolder.obtainMessage();
				message.what = 20;
				handlerHolder.sendMessage(message);
			}
		}
	}


	/**
	 * Next-page worker for loadtype "1". It repeats the local query and enrichment of SaveDataList
	 * without storing anything or recomputing allmoney, so the total from the first page remains.
	 */
	private class LoadMoreData extends ThreadRun {

		@Override
		public void doSomeThing() {
			ArrayList<Entity_Product> listAll = geenDao_kuCunBianDongUtils
					.queryBianDongByZongJian(startdate,enddate,currentPage);
			listTemp.clear();
			String newListStr = "";
			for (int i = 0; i < listAll.size(); i++) {
				Entity_Product info = listAll.get(i);
				info.setCount(info.getAllcount());
				info.setAllmoney(info.getAllmoney());
				GeenDao_Product pinfo = geenDao_productUtils
						.queryMeiziById(Long.parseLong(info
								.getProductid()));
				if (pinfo != null) {
					info.setProductname(pinfo.getName());
					info.setUnit1(pinfo.getUnit1());
					info.setUnit4(pinfo.getUnit4());
					info.setUnit3(pinfo.getUnit3());
					info.setHeadimg(pinfo.getImgs());
					info.setProductcount(pinfo.getCount());
					info.setGuige(pinfo.getUnit3() + "x"
							+ pinfo.getCount()
							+ pinfo.getUnit1() + "/"
							+ pinfo.getUnit4());
				} else {
					newListStr = newListStr + info.getProductid() + ",";
				}

				String[] entries = Utils.strToArray(info
						.getMoney_detail(), ",");
				List<Entity_ProductInfo> list = new ArrayList<>();
				for (int j = 0; j < entries.length; j++) {
					String[] countMoney = Utils.strToArray(entries[j], "_");
					if (!Utils.isEmpty(countMoney[0]) && Float.parseFloat(countMoney[0]) != 0) {
						Entity_ProductInfo cinfo = new Entity_ProductInfo();
						cinfo.setCha("" + j);
						cinfo.setUnittype("1");
						cinfo.setCount(countMoney[0]);
						cinfo.setAllmoney(countMoney[1]);
						list.add(cinfo);
					}
				}
				info.setDetail(list);
				listTemp.add(info);
			}
			if (!Utils.isEmpty(newListStr)) {
				newListStr = newListStr
						.substring(0, newListStr.length() - 1);
				geenDao_time2 = geenDao_timeUtils
						.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
				if (geenDao_time2 != null) {
					productTime = geenDao_time2.getTime_update();
				} else {
					productTime = "0";
				}
				getProductListHttp(newListStr);
			} else {
				Message message = handlerHolder.obtainMessage();
				message.what = 20;
				handlerHolder.sendMessage(message);
			}
		}
	}

	/**
	 * Fetches product info for the uncached ids in one request, sending productTime so the server
	 * can limit the reply by update time.
	 */
	private void  getProductListHttp(String newListStr ) {
		params = new RequestParams();
		params.addQueryStringParameter("updatetime", productTime);
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("ftype", "0");
		params.addQueryStringParameter("ischeck", "1");
		params.addQueryStringParameter("tyids", newListStr );
		params.addQueryStringParameter("maxid", "1");
		params.addQueryStringParameter("fcount", "15");
		// Sent through xutilsHttp_2 on the same XutilsHttpUtil; the reply is handled in
		// handlerMessage case 202.
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=GetCacheInfo_Product&","http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
	}
	/**
	 * As in httpBackInfo, count versus count_domino picks the handling: ProductTask1 merges
	 * products into the pending rows, while ProductTask2 also advances the product time record. A
	 * "false" state or bad JSON posts no message 20, so the pending page is never shown.
	 */
	private void httpProductBack(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(this.getContext(), obj.getString("msg"));

			} else {
				JSONObject jsonObject = obj.getJSONObject("data");
				Type type = new TypeToken<List<GeenDao_Product>>() {
				}.getType();
				int count = jsonObject.getInt("count");
				int duominuo_count = jsonObject.getInt("count_domino");
				if (count > duominuo_count) {
					listpModle = gson.fromJson(jsonObject.getString("detail"), type);
					executorService.execute(new ProductTask1());
					dataOrderAll_dataBase.productInfoSave();
				} else {
					listpModle = gson.fromJson(jsonObject.getString("detail"), type);
					executorService.execute(new ProductTask2());
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Copies each returned product onto every pending row with the same id, then caches the
	 * products locally and posts message 20.
	 */
	private class ProductTask1 extends ThreadRun {

		@Override
		public void doSomeThing() {
			// Nested scan of products against rows; a product id appearing in several rows updates
			// all of them.
			for (int i = 0; i < listpModle.size(); i++) {
				for (int j = 0; j < listTemp.size(); j++) {
					if (listpModle.get(i).getId()
							.equals(listTemp.get(j).getProductid())) {
						listTemp.get(j).setProductcount(
								listpModle.get(i).getCount());
						listTemp.get(j).setName(
								listpModle.get(i).getName());
						listTemp.get(j).setProductname(
								listpModle.get(i).getName());
						listTemp.get(j).setHeadimg(
								listpModle.get(i).getImgs());
						listTemp.get(j).setUnit3(
								listpModle.get(i).getUnit3());
						listTemp.get(j).setUnit1(
								listpModle.get(i).getUnit1());
						listTemp.get(j).setUnit4(
								listpModle.get(i).getUnit4());
						listTemp.get(j)
								.setGuige(
										listpModle.get(i).getUnit3()
												+ "x"
												+ listpModle.get(i)
												.getCount()
												+ listpModle.get(i)
												.getUnit1()
												+ "/"
												+ listpModle
												.get(i)
												.getUnit4());
					}
				}
			}
			if (listpModle.size() !=0){
				geenDao_productUtils.insertMultMeizi(listpModle);
			}

			Message message = handlerHolder.obtainMessage();
			message.what = 20;
			handlerHolder.sendMessage(message);
		}

	}

	/**
	 * Advances the product time record to the last returned product's updatetime and caches the
	 * products. It then fills any row still without a name from the now-updated local cache before
	 * posting message 20.
	 */
	private class ProductTask2 extends ThreadRun {
		@Override
		public void doSomeThing() {
			if (geenDao_time2 != null) {
				geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
				geenDao_time2.setNow_time(Utils.getCurrentTime());
			} else {
				geenDao_time2 = new GeenDao_Time();
				geenDao_time2.setId(getString(R.string.productinfo));
				geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
				geenDao_time2.setNow_time(Utils.getCurrentTime());
				geenDao_time2.setComid(UserData.CompanyId(getContext()));
			}
			if (listpModle.size() != 0) {
				geenDao_time2.setTime_update(listpModle.get(
						listpModle.size() - 1).getUpdatetime());
				geenDao_productUtils.insertMultMeizi(listpModle);
				dataOrderAll_dataBase.saveTime(geenDao_time2);
			}else {
				dataOrderAll_dataBase.saveTime(geenDao_time2);
			}
			// Rows whose product is still missing after this keep an empty name and spec.
			if (listTemp.size() != 0) {
				for (int i = 0; i < listTemp.size(); i++) {
					if (Utils.isEmpty(listTemp.get(i).getProductname())){
						GeenDao_Product pinfo = geenDao_productUtils.queryMeiziById(Long.parseLong(listTemp.get(i).getProductid()));
						if (pinfo != null) {
							listTemp.get(i).setProductname(pinfo.getName());
							listTemp.get(i).setUnit1(pinfo.getUnit1());
							listTemp.get(i).setUnit4(pinfo.getUnit4());
							listTemp.get(i).setUnit3(pinfo.getUnit3());
							listTemp.get(i).setHeadimg(pinfo.getImgs());
							listTemp.get(i).setProductcount(pinfo.getCount());
							listTemp.get(i).setGuige(pinfo.getUnit3() + "x" + pinfo.getCount() + pinfo.getUnit1() + "/" + pinfo.getUnit4());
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
	 * Runs on the main thread after message 20 has merged listTemp into list.
	 */
	private void adapterInit() {
		if (list.size() == 0) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
			// A page shorter than MAX_LOAD_COUNT is taken as the last one and disables load-more.
			if (listTemp.size() < MAX_LOAD_COUNT) {
				listView.setOnCanLoadMore(false);
			} else {
				listView.setOnCanLoadMore(true);
			}
		}
		// Page 1 gets a fresh adapter over the shared list; later pages just notify because list
		// was appended in place.
		if (currentPage == 1) {
			adapter = new Adapter_Product(getActivity(),list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listView.onLoadMoreComplete();
		// Next page number from rows shown: 20 rows give ceil(2.0)+1 = 3, and 15 rows give
		// ceil(1.5)+1 = 3.
		nextPage = (int) Math.ceil(list.size() / (double)MAX_LOAD_COUNT) + 1;
	}

	@Override
	public void onLoadMore() {
		currentPage = nextPage;
		if (loadtype.equals("0")) {
			getListHttp(nextPage);
		} else if (loadtype.equals("1")) {
			executorService.execute(new LoadMoreData());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == text1time) {
			timetype="1";
			timeSelect.getTime();
		}else if (v == text2time) {
			timetype="2";
			timeSelect.getTime();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);// 在删除callback和message之类的消息，不然造成内存泄露
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Top-level row adapter. It reads the outer fragment's list through its own reference, so it
	 * sees the rows that handlerMessage appends.
	 */
	public class Adapter_Product extends BaseAdapter {

		private Context context;
		private List<Entity_Product> list;
		private BitmapUtils bitmap;

		public Adapter_Product(Context context, List<Entity_Product> list) {
			this.context = context;
			this.list = list;
			bitmap = new  BitmapUtils(context);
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
		public View getView(final int position, View convertView,ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_product, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.layout = (LinearLayout)convertView.findViewById(R.id.layout);
				holder.listview =(ListViewForScrollView) convertView.findViewById(R.id.listView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An empty image path, or one equal to the bare server address, shows the default
			// image and clears the tag so a later real path is loaded.
			if (Utils.isEmpty(list.get(position).getHeadimg())||"http://203.0.113.35:6013".equals(list.get(position).getHeadimg())) {
				holder.img.setImageResource(R.drawable.img_default_load);
				holder.img.setTag(null);
			} else if (!(list.get(position).getHeadimg().equals(holder.img.getTag()))) {
				bitmap.display(holder.img, list.get(position).getHeadimg());
				holder.img.setTag(list.get(position).getHeadimg());
			}
			// Formats the product total from count, units per package (productcount) and the two
			// units, using mode "1".
			String count = Utils.countToString(list.get(position).getCount(),
					list.get(position).getProductcount(),
					list.get(position).getUnit1(),
					list.get(position).getUnit4(), "1"
							);
			holder.text1.setText(list.get(position).getProductname());
			holder.text2.setText(list.get(position).getGuige());
			holder.text3.setText(count);
			holder.text4.setText(list.get(position).getAllmoney()+"元");
			// Each row rebuilds its nested adapter on every bind; rows without detail get no
			// adapter.
			if (list.get(position).getDetail() != null){
				holder.listview.setAdapter(new Adapter_Product_In(context,list.get(position).getDetail(),position));
			}else {
				holder.listview.setAdapter(null);
			}
			// Tapping the row or any of its nested rows opens the same per-product detail screen,
			// passing the product, its id and name, the date range and, for "zidingyi", the
			// source.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					Intent intent = new Intent();
					intent.setClass(Fragment_XiaoLiang_ByProduct_All.this.getContext(), Activity_XiaoLiang_ByPidToYwy.class);
					intent.putExtra("pid",list.get(currentPos).getProductid());
					intent.putExtra("data",(Serializable) list.get(currentPos));
					intent.putExtra("pname",list.get(currentPos).getProductname());
					intent.putExtra("startdate",startdate);
					intent.putExtra("enddate",enddate);
					if (src.equals("zidingyi")){
						intent.putExtra("src","zidingyi");
					}
					startActivity(intent);
				}
			});
			holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					currentPos = position;
					Intent intent = new Intent();
					intent.setClass(Fragment_XiaoLiang_ByProduct_All.this.getContext(), Activity_XiaoLiang_ByPidToYwy.class);
					intent.putExtra("pid",list.get(currentPos).getProductid());
					intent.putExtra("pname",list.get(currentPos).getProductname());
					intent.putExtra("data",(Serializable) list.get(currentPos));
					intent.putExtra("startdate",startdate);
					intent.putExtra("enddate",enddate);
					if (src.equals("zidingyi")){
						intent.putExtra("src","zidingyi");
					}
					startActivity(intent);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private  ImageView img;
			private  TextView text1,text2,text3,text4;
			private ListViewForScrollView listview;
			private LinearLayout layout ;
		}
	}


	/**
	 * Nested adapter listing one product's category rows. Unit data comes from the outer product
	 * at pos in the fragment's list.
	 */
	public class Adapter_Product_In extends BaseAdapter {

		private Context context;
		private List<Entity_ProductInfo> listProIn;
		private int pos;
		public Adapter_Product_In(Context context,List<Entity_ProductInfo> listProIn, int pos) {
			this.context = context;
			this.listProIn = listProIn;
			this.pos = pos;
		}

		@Override
		public int getCount() {
			return listProIn.size();
		}

		@Override
		public Object getItem(int position) {
			return listProIn.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_info, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Unit price is money divided by count, formatted with Utils, followed by "元/" and the
			// product's unit1.
			String danjia = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Utils.div(listProIn.get(position).getAllmoney(), listProIn.get(position).getCount())))+"元/"+list.get(pos).getUnit1();
			if (listProIn.get(position).getCha().equals("0")){//0普通 1破损补发 2折扣 3业务员赠送客户 4公司赠送客户 5公司赠送业务员 6推 7促推
				holder.text1.setText("普通"+"("+danjia+")");
			}else if (listProIn.get(position).getCha().equals("1")){
				holder.text1.setText("破损补发"+"("+danjia+")");
			}else if (listProIn.get(position).getCha().equals("2")){
				holder.text1.setText("折扣"+"("+danjia+")");
			}else if (listProIn.get(position).getCha().equals("3")){
				holder.text1.setText("业务员赠送客户"+"("+danjia+")");
			}else if (listProIn.get(position).getCha().equals("4")){
				holder.text1.setText("公司赠送客户"+"("+danjia+")");
			}else if (listProIn.get(position).getCha().equals("5")){
				holder.text1.setText("公司赠送业务员"+"("+danjia+")");
			}else if (listProIn.get(position).getCha().equals("6")){
				holder.text1.setText("推"+"("+danjia+")");
			}else if (listProIn.get(position).getCha().equals("7")){
				holder.text1.setText("促推"+"("+danjia+")");
			}

			// Quantity uses countToString2 with this category's count and the outer product's
			// units.
			String count = Utils.countToString2(listProIn.get(position).getCount(),
					list.get(pos).getProductcount(),
					list.get(pos).getUnit1(),
					list.get(pos).getUnit4(), "1"
							);
			holder.text2.setText(count);
			holder.text3.setText(listProIn.get(position).getAllmoney()+"元");
			return convertView;
		}

		private class ViewHolder {
			private  TextView text1,text2,text3;
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(Fragment_XiaoLiang_ByProduct_All.this.getActivity(),dialog);
			String result = null;
			switch (msg.what) {
				case 200://http访问
					// The swipe spinner stops as soon as the sales reply arrives, even if
					// enrichment continues on a worker.
					swipeRefreshLayout.setRefreshing(false);
					result = msg.obj.toString();
					httpBackInfo(result);
					break;
				case 404:
					DialogFactory.dialogDismiss(Fragment_XiaoLiang_ByProduct_All.this.getContext(),dialog);
					// On failure load-more is re-enabled so the user can retry by scrolling, and
					// the empty view is shown only when nothing is listed yet.
					listView.onLoadMoreComplete();
					listView.setOnCanLoadMore(true);
					if(list != null&&list.size() == 0&&nodata != null){
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(getActivity(), Fragment_XiaoLiang_ByProduct_All.this.getContext().getResources().getString(R.string.internet_less));
					break;
				case 202://产品信息http 访问
					result = msg.obj.toString();
					httpProductBack(result);
					break;
				case 204:
					break;
				case 20:
					// allmoney is read here, after the worker has set it, and formatted by Utils
					// before display.
					text1.setText("总销量:"+Utils.getStringByFolat(allmoney)+"元");
					DialogFactory.dialogDismiss(Fragment_XiaoLiang_ByProduct_All.this.getContext(),dialog);
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});
					// Page 1 replaces the displayed rows and later pages append; adapterInit then
					// refreshes the view and computes nextPage.
					if (currentPage == 1) {
						list.clear();
					}
					list.addAll(listTemp);
					adapterInit();//更新数据
					break;
				default:
					break;
			}
		}
	}
}
