/*
 * Shows logistics orders in a paged list with pull-to-refresh and load-more, filling it from the
 * local GreenDAO cache or from the GetCacheInfo_Wuliu web call depending on cache age, search
 * keyword and preloaded search results. Network replies and background-thread results all come
 * back as Message codes to handlerMessage on the handler's thread, which dispatches them to the
 * parsing methods. The fields ftype, monIsload, currentPage and nextPage decide on each refresh or
 * load-more whether the next page comes from the server or from a local query. Each page is turned
 * into Entity_Cashier rows in listTemp by setDataToList, then appended to list (cleared first on
 * page 1) and bound by adapterInit. The adapter's NoDaYinPrintOrder callbacks either open the
 * print screen or mark a row as not printed, which may first fetch its orders, compute money
 * fields in getAllZiduanFromData, and then post Save_Order_Sendinfo_Noprint.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Wuliu_Order;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.entity_dao.Entity_Dao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.ChangeYunFei_Money;
import com.pelreren.pelreren.work.Fragment_SendPerson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：发货员物流单
 */

public class Fragment_SendProduct_yfh extends Fragment implements android.view.View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
	private View view;
	private PullRefreshAndLoadMoreListView listView;//订单列表
	private SwipeRefreshLayout swipeRefreshLayout;
	private Adapter_Wuliu_Order adapter;
	private Dialog dialog;
	private TextView nodata;
	private String stateid = "";//上一个fragment传过来的参数，订单类型
	private String jiekouid = "";//物流单接口id
	/**
	 * Only getSearchLayout (sets 1) and getdataFromDB (sets 2) assign this, and nothing here sets
	 * it back to 0, so once a search has run, refresh and load-more stay in that search mode.
	 */
	private String ftype = "0";//0：不带条件查询 1：带条件网络查询 2：带条件本地查询
	private String isprinted = "";//打印状态
	private String wuliuinfoupdatetime = "";//物流信息时间戳
	private String detail_carryfee = "";
	private String addmoney_logistics_detail = "";
	private String addmoney_logistics = "";
	private String addmoney_ywy_flcj = ""; //业务员分利拆价
	private String addmoney_kehu = "";  //顾客金额
	private String updatetime = "";//时间戳
	private String orderids = ""; //订单Id
	private String ywyid = "";//业务员Id
	private String detail_ywy = "";//业务员月均数据
	private String detail_customer = "";//顾客月均数据
	private String customerid = "";//顾客Id
	private String detail_wldz = "";
	private String detail_wldz_zdlogistics = "";
	private String src;
	/**
	 * currentPage is the page the last fill was for, and the value 1 makes every fill path clear
	 * list before appending; nextPage is what load-more asks for next and is recomputed by
	 * adapterInit from the list size.
	 */
	private int currentPage = 1;//当前页
	private int nextPage;//下一页
	private int currentPos;
	private XutilsHttpUtil xhu = null;
	/**
	 * Holds only the most recent batch; list accumulates all batches shown, and adapterInit uses
	 * the size of this batch to decide whether another page may exist.
	 */
	private ArrayList<Entity_Cashier> listTemp = new ArrayList<>();
	private ArrayList<Entity_Cashier> list = new ArrayList<>();//数据源
	private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
	private RequestParams params;//请求网络的参数
	/**
	 * Set in httpBackInfo from whether the server's count exceeds count_domino; onLoadMore reads
	 * it only when ftype is 0.
	 */
	private String monIsload = "0";//1：表示可以继续加载网络订单数据0：则不能加载网络订单数据
	/**
	 * Driven by the timer below: set to 1 on each tick and back to 0 when the countdown finishes.
	 */
	private int timestate = 0; //0：可以刷新 1：不能刷新
	private Fragment_SendPerson fragment_sendPerson = null;
	private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	private GeenDao_OrderUtils geenDao_orderUtils = null;
	private TextView text1;
	private ArrayList<GeenDao_Order> list3 = null;
	private ExecutorService executorService = null;
	private GeenDao_Time geenDao_timeorder = null;
	private Gson gson = null;
	/**
	 * The row being marked as not printed; notPrintOrder sets it, and yhDaYin, BackNoPrintInfo and
	 * getAllZiduanFromData all read it, so they must run after that assignment.
	 */
	private Entity_Cashier entity_cashierorder = null;
	private ArrayList<GeenDao_Order> orderByIds = null;
	private GeenDao_Client geenDao_client = null;
	private ChangeYunFei_Money changeYunFei_money = null;
	private String kwStr;
	/**
	 * Search results handed in through the "search" argument; when non-empty they are the only
	 * data shown, refresh just stops the spinner, and load-more is switched off.
	 */
	private ArrayList<GeenDao_LogisticsOrder> searchs = null;
	/**
	 * Five-second countdown with one-second ticks that throttles keyword-free pull-to-refresh:
	 * while it runs timestate stays 1 and onRefresh skips the network call.
	 */
	private CountDownTimer timer = new CountDownTimer(5000, 1000) {
		@Override
		public void onTick(long l) {
			timestate = 1;
		}

		@Override
		public void onFinish() {
			timestate = 0;
		}
	};
	/**
	 * Cleared in onDestroy so that any message still arriving afterwards is ignored by
	 * handlerMessage instead of touching views.
	 */
	private boolean ispay = true;

	/**
	 * The inflated view is kept in a field, so when the fragment's view is created again the same
	 * view is returned and the find, click and init steps run only once per fragment instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_sendproduct_dlh, container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	@Override
	public void onClick(View view) {
	}

	public void findById() {
		listView = ((PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView));
		nodata = (TextView) view.findViewById(R.id.noData);
		text1 = (TextView) view.findViewById(R.id.text1);
	}

	public void click() {
		listView.setOnItemClickListener(this);
		// Pull-to-refresh is handled by the enclosing SwipeRefreshLayout, so the list's own
		// refresh is turned off.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		swipeRefreshInit();
		// Results of the freight-change callback are turned into messages, 23 with the reply text
		// or 404 on failure, so they are handled in handlerMessage like the HTTP replies.
		changeYunFei_money = new ChangeYunFei_Money() {
			@Override
			public void success(String obj) {
				LogUtils.e(obj);
				Message message = handlerHolder.obtainMessage();
				message.what = 23;
				message.obj = obj;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void failure() {
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}
		};
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Starts the spinner for the first load; getSqlFroData, the error paths and code 404 are
		// what turn it off again.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// With preloaded search results there is nothing to reload, so the spinner is
				// simply stopped.
				if (null != searchs && searchs.size() != 0) {
					swipeRefreshLayout.setRefreshing(false);
				} else {
					listView.removeFooter();
					if (Utils.isEmpty(kwStr)) {
						// Keyword-free refresh: at most one per countdown; it restarts at page 1
						// and sends the stored update time as the server cursor, or "0" when no
						// time record or value exists.
						if (timestate == 0) {
							timer.start();
							nextPage = 1;
							GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
							if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
								updatetime = geenDao_time.getTime_update();
							} else {
								updatetime = "0";
							}
							getListHttp(1);
						} else {
							swipeRefreshLayout.setRefreshing(false);
						}
					} else {
						// Keyword refresh repeats the current search at page 1, from the server
						// when ftype is 1 or from the local keyword query when ftype is 2.
						if (ftype.equals("1")) {
							getListHttp(1);
						} else if (ftype.equals("2")) {
							nextPage = 1;
							updataFromDatabase2();
							currentPage = nextPage;
							getSqlFroData();
						}
					}
				}
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	public void otherInit() {
		geenDao_logisticsInfoUtils = new GeenDao_LogisticsInfoUtils(getContext());
		geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
		geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
		// The handler must exist before the XutilsHttpUtil below, which is given it to deliver
		// replies.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
		executorService = Executors.newCachedThreadPool();
		gson = new Gson();
		Bundle bundle = getArguments();
		if (bundle != null) {
			stateid = bundle.getString("stateid");
			searchs = (ArrayList<GeenDao_LogisticsOrder>) bundle.getSerializable("search");
			isprinted = bundle.getString("isprinted");
		}
		// The interface id comes from a string resource and is parsed as a long to key the
		// GeenDao_Time record, so the resource must hold a number.
		jiekouid = getString(R.string.wuliudingdan);
		fragment_sendPerson = (Fragment_SendPerson) getParentFragment();
		geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(getContext());
		// Preloaded search results are shown as-is; otherwise the cached time record decides
		// between local data and a network fetch.
		if (null != searchs && searchs.size() != 0) {
			setDataToList(searchs);
			getSqlFroData();
		} else {
			GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
			// Kept for getOrderData and Task1, which use this record's update time as the cursor
			// for fetching orders.
			geenDao_timeorder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.xsnqdingdan)));
			if (geenDao_time != null) {
				if (!Utils.isEmpty(geenDao_time.getTime_update())) {
					updatetime = geenDao_time.getTime_update();
				} else {
					updatetime = "0";
				}
				// If the record's time_out_duominuo differs from now by less than 15 as measured
				// by Utils.differ_time, page 1 is read from the local table; a missing or empty
				// stamp falls through to the network.
				if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
					nextPage = 1;
					setDataToList(geenDao_logisticsOrderUtils.find_orderByState(stateid, nextPage, 10, isprinted));
					getSqlFroData();
				} else {
					getListHttp(1);
				}
			} else {
				getListHttp(1);
			}
		}
	}

	/*带条件网络搜索*/
	public void getSearchLayout(String kw) {
		// Network search: the keyword is stored first because getListHttp and httpBackInfo read
		// kwStr, and ftype 1 makes later refresh and load-more repeat this search.
		kwStr = kw;
		dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
		ftype = "1";
		getListHttp(1);
	}

	/*带条件本地搜索*/
	public void getSearchLayout2(String kw) {
		// The field is set before the call, so inside getdataFromDB the two lengths are equal and
		// the local query always runs from this path.
		kwStr = kw;
		getdataFromDB(kwStr);
	}

	public void getdataFromDB(String kwStr) {
		listView.removeFooter();
		// Queries only when the new keyword is at least as long as the stored one; for example
		// going from "ab" to "abc" requeries page 1, while "abc" to "ab" just stores the shorter
		// keyword and keeps the shown rows.
		if (this.kwStr.length() <= kwStr.length()) {
			this.kwStr = kwStr;
			ftype = "2";
			currentPage = 1;
			ArrayList<GeenDao_LogisticsOrder> geenDao_logisticsOrders = geenDao_logisticsOrderUtils.search_isprintorderdataByKW(this.kwStr, currentPage, isprinted);
			listTemp.clear();
			UserData.UserId(getContext());
			setDataToList(geenDao_logisticsOrders);
			getSqlFroData();
		} else {
			this.kwStr = kwStr;
		}
	}

	private void getListHttp(int fpageindex) {
		// maxid carries the page number and fcount the page size of 10; the reply comes back
		// through handlerHolder, and handlerMessage hands code 200 to httpBackInfo.
		currentPage = fpageindex;
		// A new helper replaces the field each time, so onDestroy finishes only the most recent
		// request helper.
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		params.addQueryStringParameter("maxid", "" + currentPage);
		params.addQueryStringParameter("fcount", "10");
		params.addQueryStringParameter("ischeck", "1");
		params.addQueryStringParameter("isprinted", isprinted);
		params.addQueryStringParameter("updatetime", updatetime);
		params.addQueryStringParameter("kw", kwStr);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Wuliu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Parses a GetCacheInfo_Wuliu reply; a "false" state stops both loading indicators and shows
	 * the server message.
	 */
	private void httpBackInfo(String str) {
		try {
			JSONObject ob = new JSONObject(str);
			String state = ob.getString("state");
			if (state.equals("false")) {
				swipeRefreshLayout.setRefreshing(false);
				listView.onLoadMoreComplete();
				DialogFactory.showToast(getContext(), ob.getString("msg"));
			} else {
				if (currentPage == 1) {
					nextPage = 1;
				}
				Type type = new TypeToken<List<Entity_Cashier>>() {
				}.getType();
				JSONObject jsonObject = ob.getJSONObject("data");
				// Only the first page updates the header with the server's count_jb total.
				if (currentPage == 1) {
					text1.setVisibility(View.VISIBLE);
					text1.setBackgroundResource(R.color.white);
					text1.setText("共" + jsonObject.getString("count_jb") + "张单据");
				}
				// The detail array is parsed twice, once as Entity_Cashier and once as
				// GeenDao_LogisticsOrder for storage; listTemp is later cleared and refilled from
				// the second list by setDataToList.
				listTemp = new Gson().fromJson(jsonObject.getString("detail"), type);
				Type type3 = new TypeToken<List<GeenDao_LogisticsOrder>>() {
				}.getType();
				final ArrayList list2 = new Gson().fromJson(jsonObject.getString("detail"), type3);
				// Keyword results are cached locally and shown directly, without touching the time
				// record or monIsload.
				if (!Utils.isEmpty(kwStr)) {
					geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), list2);
					setDataToList(list2);
					getSqlFroData();
				} else {
					// The time record for this interface is fetched or created here so the delta
					// branch below can store a new update cursor.
					GeenDao_Time finalEntity_dao_jiKouTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
					if (finalEntity_dao_jiKouTime != null) {
						finalEntity_dao_jiKouTime.setNow_time(Utils.getCurrentTime());
					} else {
						finalEntity_dao_jiKouTime = new GeenDao_Time();
						finalEntity_dao_jiKouTime.setId(jiekouid);
						finalEntity_dao_jiKouTime.setNow_time(Utils.getCurrentTime());
						finalEntity_dao_jiKouTime.setJiekou("GetCacheInfo_Wuliu");
					}
					finalEntity_dao_jiKouTime.setComid(UserData.CompanyId(getContext()));
					// When count exceeds count_domino the server still has more, so monIsload
					// becomes 1 and load-more keeps using the network; this branch saves the rows
					// and shows them, and on page 1 also asks the parent fragment to refresh its
					// data.
					if (jsonObject.getInt("count") > jsonObject.getInt("count_domino")) {
						monIsload = "1";
						geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), list2);
						if (currentPage == 1 && fragment_sendPerson != null) {
							fragment_sendPerson.setDataHttp();
						}
						setDataToList(list2);
						getSqlFroData();
					} else {
						monIsload = "0";
						// The delta is stored off the UI thread; the last row's updatetime becomes
						// the next update cursor, and message 19 then reloads the page from the
						// local table so cached and new rows appear together.
						if (list2.size() != 0) {
							final GeenDao_Time jiKouTime = finalEntity_dao_jiKouTime;
							new Thread(new Runnable() {
								@Override
								public void run() {
									geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), list2);
									if (list2.size() != 0) {
										jiKouTime.setTime_update(((GeenDao_LogisticsOrder) list2.get(list2.size() - 1)).getUpdatetime());
									}
									dataOrderAll_dataBase.saveTime(jiKouTime);
									Message message = handlerHolder.obtainMessage();
									message.what = 19;
									handlerHolder.sendMessage(message);

								}
							}).start();
						} else {
							// No new rows since the cursor, so the page is read straight from the
							// local table.
							setDataToList(geenDao_logisticsOrderUtils.find_orderByState(stateid, nextPage, 10, isprinted));
							getSqlFroData();
						}
					}
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			swipeRefreshLayout.setRefreshing(false);
			listView.onLoadMoreComplete();
		}
	}

	/**
	 * Binds list to the adapter; in search mode a fresh adapter is set each time and load-more is
	 * disabled.
	 */
	private void adapterInit() {
		if (null != searchs && searchs.size() != 0) {
			adapter = new Adapter_Wuliu_Order(getContext(), list, "fhgl_yfh");
			if (isprinted.equals("100")) {
				adapter.setIsprinted("100");
			}
			adapter.setNoDaYinPrintOrder(noDaYinPrintOrder);
			listView.setAdapter(adapter);
			listView.setOnCanLoadMore(false);
		} else {
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// A batch shorter than the page size means the last page was reached: 10 rows
				// enable load-more, 7 rows disable it.
				if (listTemp.size() < 10) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			// Page 1 gets a new adapter over list; later pages only notify because list was
			// appended in place.
			if (currentPage == 1) {
				adapter = new Adapter_Wuliu_Order(getContext(), list, "fhgl_yfh");
				if (isprinted.equals("100")) {
					adapter.setIsprinted("100");
				}
				adapter.setNoDaYinPrintOrder(noDaYinPrintOrder);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			// Next page follows from how many rows are shown: 20 rows give ceil(2.0)+1 = 3, and 23
			// rows give ceil(2.3)+1 = 4.
			nextPage = ((int) Math.ceil(list.size() / 10.0)) + 1;
		}
	}

	/**
	 * 说明：填充数据到数据源
	 **/
	private void setDataToList(ArrayList<GeenDao_LogisticsOrder> geenDao_logisticsOrders) {
		// Converts stored logistics orders into list rows in listTemp; null or empty input leaves
		// listTemp empty, which later shows the empty-view text on page 1.
		listTemp.clear();
		if (geenDao_logisticsOrders == null || geenDao_logisticsOrders.size() == 0) {

		} else {
			UserData.UserId(getContext());
			for (int i = 0; i < geenDao_logisticsOrders.size(); i++) {
				Entity_Cashier entity_cashier = new Entity_Cashier();
				GeenDao_LogisticsOrder geenDao_logisticsOrder = geenDao_logisticsOrders.get(i);
				entity_cashier.setId(geenDao_logisticsOrder.getId());
				entity_cashier.setTakephone(geenDao_logisticsOrder.getTakephone());
				entity_cashier.setCreatedate(geenDao_logisticsOrder.getCreatedate());
				entity_cashier.setOrdernum(geenDao_logisticsOrder.getOrdernum());
				entity_cashier.setExpressnum(geenDao_logisticsOrder.getExpressnum());
				entity_cashier.setLogistics_wd(geenDao_logisticsOrder.getLogistics_wd());
				entity_cashier.setCarryfee(geenDao_logisticsOrder.getCarryfee());
				entity_cashier.setTakeuser(geenDao_logisticsOrder.getTakeuser());
				entity_cashier.setSenddate_real(geenDao_logisticsOrder.getSenddate_real());
				entity_cashier.setAgencyprice(geenDao_logisticsOrder.getAgencyprice());
				entity_cashier.setLogisticsid(geenDao_logisticsOrder.getLogisticsid());
				entity_cashier.setLogisticsstr(geenDao_logisticsOrder.getLogisticsstr());
				entity_cashier.setIsprinted(geenDao_logisticsOrder.getIsprinted());
				entity_cashier.setUpdatetime(geenDao_logisticsOrder.getUpdatetime());
				entity_cashier.setCount_print(geenDao_logisticsOrder.getCount_print());
				entity_cashier.setPaytype(geenDao_logisticsOrder.getPaytype());
				entity_cashier.setCheckjian(geenDao_logisticsOrder.getCheckjian());
				entity_cashier.setCreateid(geenDao_logisticsOrder.getCreateid());
				entity_cashier.setOrderid(geenDao_logisticsOrder.getOrderid());
				entity_cashier.setArea(geenDao_logisticsOrder.getArea());
				entity_cashier.setCity(geenDao_logisticsOrder.getCity());
				entity_cashier.setProvince(geenDao_logisticsOrder.getProvince());
				entity_cashier.setFtype(geenDao_logisticsOrder.getType());
				entity_cashier.setFtype2(geenDao_logisticsOrder.getType2());
				entity_cashier.setLogisticsname(geenDao_logisticsOrder.getLogisticsname());
				entity_cashier.setFahuousername(geenDao_logisticsOrder.getFahuouser());
				entity_cashier.setAddress(geenDao_logisticsOrder.getAddress());
				entity_cashier.setCustomerid(geenDao_logisticsOrder.getCustomerid());
				// The logistics id must parse as a long or NumberFormatException is thrown; with
				// no matching logistics info the head image is an empty string.
				GeenDao_LogisticsInfo geenDao_logisticsInfo = geenDao_logisticsInfoUtils.queryMeiziById(Long.parseLong(geenDao_logisticsOrder.getLogisticsid()));
				if (geenDao_logisticsInfo != null) {
					entity_cashier.setHeadimg(geenDao_logisticsInfo.getHeadimg());
				} else {
					entity_cashier.setHeadimg("");
				}
				// Replies come from the replyArr JSON text when present, otherwise from the
				// entity's own replylist.
				if (Utils.isEmpty(geenDao_logisticsOrder.getReplyArr())) {
					entity_cashier.setReplylist(geenDao_logisticsOrder.getReplylist());
				} else {
					Type type = new TypeToken<List<Entity_Cashier.Entity_Reply>>() {
					}.getType();
					ArrayList<Entity_Cashier.Entity_Reply> replies = new Gson().fromJson(geenDao_logisticsOrder.getReplyArr(), type);
					entity_cashier.setReplylist(replies);
				}
				listTemp.add(entity_cashier);
			}
		}
	}

	/**
	 * Local keyword query for page nextPage; callers then copy nextPage into currentPage so a
	 * value of 1 clears list.
	 */
	private void updataFromDatabase2() {
		ArrayList<GeenDao_LogisticsOrder> geenDao_logisticsOrders = geenDao_logisticsOrderUtils.search_isprintorderdataByKW(kwStr, nextPage, isprinted);
		setDataToList(geenDao_logisticsOrders);
	}

	@Override
	public void onLoadMore() {
		if (ftype.equals("1")) {
			getListHttp(nextPage);
		} else if (ftype.equals("2")) {
			updataFromDatabase2();
			currentPage = nextPage;
			getSqlFroData();
		} else {
			if (monIsload.equals("1")) {
				getListHttp(nextPage);
			} else {
				updataFromDatabase();
				currentPage = nextPage;
				getSqlFroData2();
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position - 1;
	}

	/**
	 * Same fill as getSqlFroData but delayed 100 ms through the handler; both branches behave
	 * identically.
	 */
	private void getSqlFroData2() {
		if (listTemp == null || listTemp.size() == 0) {
			handlerHolder.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});
					if (currentPage == 1) {
						list.clear();
					}
					list.addAll(listTemp);
					adapterInit();
				}
			}, 100);
		} else {
			handlerHolder.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});
					if (currentPage == 1) {
						list.clear();
					}
					list.addAll(listTemp);
					adapterInit();
				}
			}, 100);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Code 4 comes from printOrder; the row at pos is removed only if pos is within list,
			// for example pos "3" with 5 rows removes the fourth row.
			if (requestCode == 4 && resultCode == 4) {
				if (!Utils.isEmpty(data.getStringExtra("pos"))) {
					listView.removeFooter();
					if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {
						list.remove(Integer.parseInt(data.getStringExtra("pos")));
					}
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == 1 && resultCode == 1) {
				if (!Utils.isEmpty(data.getStringExtra("pos"))) {
					listView.removeFooter();
					if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {
						list.remove(Integer.parseInt(data.getStringExtra("pos")));
					}
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == 2 && resultCode == 2) {
				// Code 2 replaces the row at pos with the returned entity: with 5 rows and pos
				// "3", index 3 is removed and the new entity inserted there.
				Entity_Cashier entity_cashier = (Entity_Cashier) data.getSerializableExtra("data");
				String pos = data.getStringExtra("pos");
				if (list.size() > Integer.parseInt(pos)) {
					list.remove(Integer.parseInt(pos));
				}
				list.add(Integer.parseInt(pos), entity_cashier);
				adapter.notifyDataSetChanged();

			}
		}
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		super.onDestroy();
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Turns the spinner off, replaces list on page 1 or appends otherwise, then rebinds through
	 * adapterInit.
	 */
	private void getSqlFroData() {
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		if (currentPage == 1) {
			list.clear();
		}
		list.addAll(listTemp);
		adapterInit();
	}

	/**
	 * Callbacks the adapter uses for a row's not-print and print actions; the implementation is
	 * noDaYinPrintOrder below.
	 */
	public interface NoDaYinPrintOrder {
		void notPrintOrder(Entity_Cashier entity_cashier);

		void printOrder(Entity_Cashier entity_cashier, int pos);
	}

	/**
	 * Removes duplicates while keeping first-seen order, for example [a, b, a, c] gives [a, b, c];
	 * contains makes it quadratic in the list size.
	 */
	public static ArrayList getSingle(ArrayList<String> list) {
		ArrayList<String> newList = new ArrayList<String>();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (!newList.contains(obj)) {
				newList.add((String) obj);
			}
		}
		return newList;
	}

	/**
	 * Local page nextPage of rows matching stateid and isprinted, 10 per page.
	 */
	private void updataFromDatabase() {
		ArrayList<GeenDao_LogisticsOrder> geenDao_logisticsOrders = geenDao_logisticsOrderUtils.find_orderByState(stateid, nextPage, 10, isprinted);
		setDataToList(geenDao_logisticsOrders);
	}

	/**
	 * Incremental fetch of logistics details for the given ids, using the update time stored under
	 * the wuliuinfo resource id as cursor, or "0" when none is stored.
	 */
	private void getWuLiuInfoHttp(String logisticsIds) {
		GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.wuliuinfo)));
		if (geenDao_time != null) {
			wuliuinfoupdatetime = geenDao_time.getTime_update();
		} else {
			wuliuinfoupdatetime = "0";
		}
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("logisticsids", logisticsIds);
		params.addQueryStringParameter("updatetime", wuliuinfoupdatetime);
		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Get_LogisticsdetailByLogisticsid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A "false" state is ignored; otherwise detail is parsed into GeenDao_LogisticsInfo rows.
	 */
	private void wuliuInfoBackInfo(String str) {
		try {
			JSONObject ob = new JSONObject(str);
			String state = ob.getString("state");
			String msg = ob.getString("msg");
			if (state.equals("false")) {
			} else {
				final JSONObject jsonObject = ob.getJSONObject("data");
				Type type3 = new TypeToken<List<GeenDao_LogisticsInfo>>() {
				}.getType();
				ArrayList<GeenDao_LogisticsInfo> list2 = null;
				try {
					list2 = new Gson().fromJson(jsonObject.getString("detail"), type3);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// More than 200 changed entries are left to the shared database helper's bulk save
				// instead of being stored here.
				if (Integer.parseInt(jsonObject.getString("count")) > 200) {
					setDataHttp3();
				} else {
					final ArrayList<GeenDao_LogisticsInfo> finalList = list2;
					// Stores the rows and advances the wuliuinfo cursor to the last row's
					// updatetime on a worker thread, then posts message 20.
					new Thread(new Runnable() {
						@Override
						public void run() {
							GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.wuliuinfo)));
							if (geenDao_time != null) {
								geenDao_time.setNow_time(Utils.getCurrentTime());
							} else {
								geenDao_time = new GeenDao_Time();
								geenDao_time.setId(getResources().getString(R.string.wuliuinfo));
								geenDao_time.setNow_time(Utils.getCurrentTime());
								geenDao_time.setJiekou("GetCacheInfo_Wuliu");
							}
							geenDao_time.setComid(UserData.CompanyId(getContext()));
							geenDao_logisticsInfoUtils.insertMultMeizi(finalList);
							if (finalList.size() != 0) {
								geenDao_time.setTime_update(finalList.get(finalList.size() - 1).getUpdatetime());
							}
							dataOrderAll_dataBase.saveTime(geenDao_time);
							String logisticsidstrss = "";
							for (int i = 0; i < listTemp.size(); i++) {
								if (Utils.isEmpty(listTemp.get(i).getLogisticsname())) {
									logisticsidstrss = logisticsidstrss + listTemp.get(i).getLogisticsid() + ",";
								}
							}
							Message message = handlerHolder.obtainMessage();
							message.what = 20;
							handlerHolder.sendMessage(message);
						}
					}).start();
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Delegates the logistics-info bulk save to the shared DataOrderAll_DataBase instance;
	 * setDataHttp4 and setDataHttp5 do the same for user info and sales orders.
	 */
	public void setDataHttp3() {
		if (dataOrderAll_dataBase == null) {
			dataOrderAll_dataBase.wuliuInfoSave();
		} else {
			dataOrderAll_dataBase.wuliuInfoSave();
		}
	}

	public void setDataHttp4() {
		if (dataOrderAll_dataBase == null) {
			dataOrderAll_dataBase.userInfoSave();
		} else {
			dataOrderAll_dataBase.userInfoSave();
		}
	}

	public void setDataHttp5() {
		if (dataOrderAll_dataBase == null) {
			dataOrderAll_dataBase.xiaoshoudanSave();
		} else {
			dataOrderAll_dataBase.xiaoshoudanSave();
		}
	}

	private HandlerUtils.HandlerHolder handlerHolder = null;

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			switch (msg.what) {
				case 200:
					DialogFactory.dialogDismiss(getActivity(), dialog);
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					// Failure: indicators stop, load-more is re-enabled so the user can retry, the
					// empty view shows if nothing is listed, and a network toast appears.
					swipeRefreshLayout.setRefreshing(false);
					listView.onLoadMoreComplete();
					listView.setOnCanLoadMore(true);
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
					break;
				// Posted by the httpBackInfo worker after storing a delta; the page is reloaded
				// from the local table.
				case 19:
					setDataToList(geenDao_logisticsOrderUtils.find_orderByState(stateid, nextPage, 10, isprinted));
					getSqlFroData();
					break;
				// Same fill as getSqlFroData, done inline.
				case 22:
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});
					if (currentPage == 1) {
						list.clear();
					}
					list.addAll(listTemp);
					adapterInit();
					break;
				case 23:
					DialogFactory.dialogDismiss(getActivity(), dialog);
					BackNoPrintInfo(msg.obj.toString());
					break;
				// Posted by Task1 once the orders and money fields are ready.
				case 25:
					yhDaYin();
					break;
				case 205:
					backOrderData(msg.obj.toString());
					break;
				case 206:
					DialogFactory.dialogDismiss(getActivity(), dialog);
					wuliuInfoBackInfo(msg.obj.toString());
					break;
				case 207:
					DialogFactory.dialogDismiss(getActivity(), dialog);
					BackNoPrintInfo(msg.obj.toString());
					break;
				case 208:
					backYueJun(msg.obj.toString());
					break;

			}
		}
	}

	/**
	 * Marks the sendinfo record of entity_cashierorder with state 1 on the server, so
	 * entity_cashierorder must already be set by notPrintOrder.
	 */
	private void yhDaYin() {
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("sendinfoid", entity_cashierorder.getId());
		params.addQueryStringParameter("state", "1");
		xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_Order_Sendinfo_Noprint&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success the local record is marked isprinted "2", and the row is dropped from list so it
	 * leaves this screen.
	 */
	private void BackNoPrintInfo(String str) {
		try {
			JSONObject ob = new JSONObject(str);
			String state = ob.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(getContext(), ob.getString("msg"));
			} else {
				GeenDao_LogisticsOrder geenDao_logisticsOrder = geenDao_logisticsOrderUtils.queryMeiziById(Long.parseLong(entity_cashierorder.getId()));
				geenDao_logisticsOrder.setIsprinted("2");
				geenDao_logisticsOrderUtils.insentData(geenDao_logisticsOrder);
				list.remove(entity_cashierorder);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * notPrintOrder uses local orders when every id is cached and fetches them otherwise;
	 * printOrder opens the print screen.
	 */
	private NoDaYinPrintOrder noDaYinPrintOrder = new NoDaYinPrintOrder() {

		@Override
		public void notPrintOrder(Entity_Cashier entity_cashier) {
			// Local orders for the row's comma-separated order ids, used below to decide whether a
			// fetch is needed.
			orderByIds = geenDao_orderUtils.findOrderByIds(entity_cashier.getOrderid());
			// On a worker thread, rebuilds the customer's address list JSON into detail_wldz and
			// collects matching address and logistics pairs into detail_wldz_zdlogistics.
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					geenDao_client = new GeenDao_ClientUtils(getContext()).queryMeiziById(Long.parseLong(entity_cashier.getCustomerid()));
					GeenDao_LogisticsOrder geenDao_logisticsOrder = geenDao_logisticsOrderUtils.find_LogisticsOrderById(entity_cashier.getId(), entity_cashier.getCustomerid());
					if (null != geenDao_client) {
						if (!Utils.isEmpty(geenDao_client.getDetail_wldz3())) {
							Type type_cart1 = new TypeToken<List<Entity_Dao_Client.Entity_Dao_wldz>>() {
							}.getType();
							List<Entity_Dao_Client.Entity_Dao_wldz> wldzs = new Gson().fromJson(geenDao_client.getDetail_wldz3(), type_cart1);
							detail_wldz_zdlogistics = "";
							detail_wldz = "";
							for (int a = 0; a < wldzs.size(); a++) {
								// An address matches when area, city and province all equal the
								// logistics order's; it then takes that order's logistics id.
								if (wldzs.get(a).getArea().equals(geenDao_logisticsOrder.getArea()) && wldzs.get(a).getCity().equals(geenDao_logisticsOrder.getCity()) && wldzs.get(a).getProvince().equals(geenDao_logisticsOrder.getProvince())) {
									wldzs.get(a).setLogisticsid(geenDao_logisticsOrder.getLogisticsid());
									detail_wldz_zdlogistics = detail_wldz_zdlogistics + wldzs.get(a).getId() + "_" + geenDao_logisticsOrder.getLogisticsid() + ",";
								}
							}
							// Drops the trailing comma, so matches 5 and 8 with logistics id 3
							// give "5_3,8_3"; with no match it stays empty.
							if (detail_wldz_zdlogistics.contains(",")) {
								detail_wldz_zdlogistics = detail_wldz_zdlogistics.substring(0, detail_wldz_zdlogistics.length() - 1);
							}
							detail_wldz = new Gson().toJson(wldzs);
						}
					}
				}
			});
			// All ids cached means yhDaYin can run at once: "11,12,13" splits into 3 ids, and 3
			// local orders skip the fetch.
			String[] orderids = entity_cashier.getOrderid().split(",");
			entity_cashierorder = entity_cashier;
			if (orderByIds != null && orderByIds.size() == orderids.length) {
				dialog = DialogFactory.loadDialogBlack(getContext(), getContext().getResources().getString(R.string.isSaveing));
				yhDaYin();
			} else {
				dialog = DialogFactory.loadDialogBlack(getContext(), getContext().getResources().getString(R.string.isSaveing));
				getOrderData(entity_cashier.getOrderid());
			}
		}

		@Override
		public void printOrder(Entity_Cashier entity_cashier, int pos) {
			Intent intent = new Intent();
			intent.setClass(getContext(), Activity_FaHuo_DaYin_WuLiuOrder.class);
			intent.putExtra("src", "11");
			intent.putExtra("pos", pos + "");
			intent.putExtra("wldata", entity_cashier);
			startActivityForResult(intent, 4);
		}
	};

	/**
	 * Fetches the given orders from the server using the order time record's update time as
	 * cursor, or "0" without a record; the reply is parsed by backOrderData.
	 */
	private void getOrderData(String orderids) {
		this.orderids = orderids;
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		if (geenDao_timeorder != null) {
			params.addQueryStringParameter("updatetime", geenDao_timeorder.getTime_update());
		} else {
			params.addQueryStringParameter("updatetime", "0");
		}
		params.addQueryStringParameter("orderids", orderids);
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_OrderByOrderids&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Hands the parsed orders to Task1, mode "1" when count exceeds count_domino and mode "2"
	 * otherwise.
	 */
	private void backOrderData(String str) {
		try {
			JSONObject ob = new JSONObject(str);
			String state = ob.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(getContext(), ob.getString("msg"));
			} else {
				Type type1 = new TypeToken<List<GeenDao_Order>>() {
				}.getType();
				JSONObject jsonObject = ob.getJSONObject("data");
				list3 = new Gson().fromJson(jsonObject.getString("detail"), type1);
				if (jsonObject.getInt("count") > jsonObject.getInt("count_domino")) {
					executorService.execute(new Task1("1"));
				} else {
					executorService.execute(new Task1("2"));
				}
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Sends the salesperson and customer monthly-average strings; backYueJun applies the reply to
	 * the local user and client tables.
	 */
	private void saveYueJun() {
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("detail_customer", detail_customer);
		params.addQueryStringParameter("detail_ywy", detail_ywy);
		xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Save_Yuejun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Worker for backOrderData that stores orders, computes money fields and posts message 25 so
	 * yhDaYin runs next.
	 */
	private class Task1 extends ThreadRun {
		private String type;

		public Task1(String type) {
			this.type = type;
		}

		@Override
		public void doSomeThing() {
			// Mode "1" stores the fetched orders and uses exactly them for the money fields.
			if (type.equals("1")) {
				if (list3.size() != 0) {
					geenDao_orderUtils.insertMultMeizi(list3, gson);
				}
				getAllZiduanFromData(list3);
				orderByIds = list3;
				Message message = handlerHolder.obtainMessage();
				message.what = 25;
				handlerHolder.sendMessage(message);
			} else if (type.equals("2")) {
				if (geenDao_timeorder != null) {
					geenDao_timeorder.setNow_time(Utils.getCurrentTime());
					geenDao_timeorder.setTime_out_duominuo(Utils.getCurrentTime());
				} else {
					geenDao_timeorder = new GeenDao_Time();
					geenDao_timeorder.setComid(UserData.CompanyId(getContext()));
					geenDao_timeorder.setId(getResources().getString(R.string.xsnqdingdan));
					geenDao_timeorder.setNow_time(Utils.getCurrentTime());
					geenDao_timeorder.setTime_out_duominuo(Utils.getCurrentTime());
				}
				if (list3.size() != 0) {
					if (geenDao_orderUtils.insertMultMeizi(list3, gson)) {
						geenDao_timeorder.setTime_update(list3.get(list3.size() - 1).getUpdatetime());
					}
				}
				if (geenDao_timeUtils != null) {
					dataOrderAll_dataBase.saveTime(geenDao_timeorder);
				}
				orderByIds = geenDao_orderUtils.findOrderByIds(orderids);
				getAllZiduanFromData(orderByIds);
				Message message = handlerHolder.obtainMessage();
				message.what = 25;
				handlerHolder.sendMessage(message);
			}
		}

	}

	/**
	 * Stores the monthly-average amounts and dates returned by the server against the salesperson
	 * and the customer.
	 */
	private void backYueJun(String str) {
		try {
			JSONObject ob = new JSONObject(str);
			String state = ob.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(getContext(), ob.getString("msg"));
			} else {
				JSONObject jsonObject = ob.getJSONObject("data");
				String money_yuejun_ywy = jsonObject.getString("money_yuejun_ywy");
				String money_yuejun_date_ywy = jsonObject.getString("money_yuejun_date_ywy");
				String money_yuejun_customer = jsonObject.getString("money_yuejun_customer");
				String money_yuejun_date_customer = jsonObject.getString("money_yuejun_date_customer");
				// The id is the text before the first underscore, so "12_300" updates id "12".
				final String[] ywys = detail_ywy.split("_");
				final String[] customers = detail_customer.split("_");
				new GeenDao_UserUtils(getContext()).updateYueJunDateByClientId(ywys[0], money_yuejun_ywy, money_yuejun_date_ywy);
				new GeenDao_ClientUtils(getContext()).updateYueJunDateByClientId(customers[0], money_yuejun_customer, money_yuejun_date_customer);
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Derives salesperson and customer ids from the first order and money fields from the orders
	 * plus entity_cashierorder; an empty list skips the ids but still runs the sums.
	 */
	private void getAllZiduanFromData(ArrayList<GeenDao_Order> list) {
		if (list.size() != 0) {
			ywyid = list.get(0).getYwyid();
			customerid = list.get(0).getCustomerid();
		} else {
		}
		//核对件数
		String fcheckjian = "";
		for (int i = 0; i < list.size(); i++) {
			fcheckjian = Utils.add(fcheckjian, list.get(i).getCheckjian());
		}
		//全款信息
		if (list.size() != 1) {
			addmoney_ywy_flcj = "";
			addmoney_kehu = "";
			String fallmoney = "";
			for (int i = 0; i < list.size(); i++) {
				fallmoney = Utils.add(fallmoney, list.get(i).getAllmoney());
				String id_wuliu_wy_fl_money = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(list.get(i).getMoney_fanli())) + Float.parseFloat(Utils.nullToFloat(list.get(i).getMoney_chajia()))) + "");
				addmoney_ywy_flcj = Utils.add(addmoney_ywy_flcj, id_wuliu_wy_fl_money);
			}
			// For this paytype the carry fee is subtracted too: allmoney total 500, agency price
			// 100 and carry fee 12 give 500 - 100 - 12 = 388, otherwise 400.
			if (entity_cashierorder.getPaytype().equals("提付")) {
				String dd = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(fallmoney)) - Float.parseFloat(Utils.nullToFloat(entity_cashierorder.getAgencyprice())) - Float.parseFloat(Utils.nullToFloat(entity_cashierorder.getCarryfee()))) + "");
				addmoney_kehu = dd;
			} else {
				String dd = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(fallmoney)) - Float.parseFloat(Utils.nullToFloat(entity_cashierorder.getAgencyprice()))) + "");
				addmoney_kehu = dd;
			}
		} else {
			addmoney_ywy_flcj = "";
			addmoney_kehu = "";
			GeenDao_Order geenDao_order = list.get(0);
			if (!Utils.isEmpty(geenDao_order.getDate_printed())) {
				String carryfee = entity_cashierorder.getCarryfee();
				if (entity_cashierorder.getPaytype().equals("提付")) {
					String dd = Utils.sub(Utils.sub(geenDao_order.getAllmoney(), geenDao_order.getAgencyprice()), carryfee);
					addmoney_kehu = Utils.add(addmoney_kehu, dd);
				} else {
					String dd = Utils.sub(Utils.sub(geenDao_order.getAllmoney(), geenDao_order.getAgencyprice()), "0");
					addmoney_kehu = Utils.add(addmoney_kehu, dd);
				}
				//业务员返利差价
				String id_wuliu_wy_fl_money = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(geenDao_order.getMoney_fanli())) + Float.parseFloat(Utils.nullToFloat(geenDao_order.getMoney_chajia()))) + "");
				addmoney_ywy_flcj = Utils.add(addmoney_ywy_flcj, id_wuliu_wy_fl_money);
			}
		}
		//扣除物流费情况
		String agencyprice = "";
		// For this paytype the carry fee is deducted from the agency price before it is recorded;
		// the result is prefixed with the logistics id and an underscore in
		// addmoney_logistics_detail.
		if (entity_cashierorder.getPaytype().equals("扣付")) {
			agencyprice = Utils.sub(entity_cashierorder.getAgencyprice(), entity_cashierorder.getCarryfee());
		} else {
			agencyprice = entity_cashierorder.getAgencyprice();
		}
		addmoney_logistics_detail = entity_cashierorder.getLogisticsid() + "_" + agencyprice;
		addmoney_logistics = agencyprice;
		// Removes the last character of detail_carryfee when it is not empty.
		if (!Utils.isEmpty(detail_carryfee)) {
			detail_carryfee = detail_carryfee.substring(0, detail_carryfee.length() - 1);
		}
	}
}
