/*
 * Shows a paged list of shipment orders for one order state, mixing a local database cache with
 * server requests, and prints a chosen order as a receipt on a network printer. otherInit either
 * converts a list passed in the "search" argument (task4) or runs task3, which reads the cache age
 * and then loads from the database (message 28) or from the server (message 29). Server replies
 * reach handlerMessage, which passes message 200 to httpBackInfo and 206 to httpBackInfo3.
 * Background runnables then store orders in the database and turn them into Entity_Work rows in
 * listTemp, and messages 26 or 28 append listTemp to list and refresh the adapter. currentPage,
 * nextPage, ftype and monIsload are shared between these steps and decide where the next page
 * comes from.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.pelreren.pelreren.adapter.Adapter_SendProduct_List;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PrintUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.QRCodeUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_SendPerson;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SendProduct_dlh extends Fragment implements
		View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener,
		HandlerUtils.OnReceiveMessageListener {
	/**
	 * Order state from the "stateid" argument. It is sent as "state" on both server requests and
	 * used in every database page query; the values "0" to "3" also add ordertype=1.
	 */
	private String stateid = "";
	private View view;
	private TextView text1, nodata;
	private String src, companyName;
	/**
	 * Header line for the receipt, built in lingHuoLinister from the current user name, a tab pair
	 * and the current time.
	 */
	private String dyr = "";
	private PullRefreshAndLoadMoreListView listView;
	/**
	 * Sent as "updatetime" by getListHttp. It is loaded from the cached time record, and task2
	 * sets it from the updatetime of the last order it saved.
	 */
	private String updatetime = "";
	/**
	 * currentPage is the page being fetched or shown; page 1 clears list and refreshes the total.
	 * nextPage is the page the next load asks for, and adapterInit recomputes it from the size of
	 * list.
	 */
	private int currentPage = 1, nextPage = 1;
	/**
	 * Clicked row position minus one, used by onActivityResult request 2 to remove that entry from
	 * list.
	 */
	private int currentPos;
	/**
	 * Chooses the source for refresh and load-more: "1" pages the server keyword search, "2" pages
	 * the local database search, and anything else uses the normal incremental fetch.
	 */
	private String ftype = "0";// 0普通，1搜索2搜索还原
	// xUtils工具类
	private XutilsHttpUtil xhu;
	private RequestParams params;
	private String myid="";
	// 后台发送的数据
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();

	private ArrayList<GeenDao_Order> list2 = null;// 本地数据
	private ArrayList<GeenDao_Order> list3 = new ArrayList<GeenDao_Order>();// 网络请求的数据
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();// 最终数据
	// 适配器
	private Adapter_SendProduct_List adapter;

	/**
	 * Cleared in onDestroy so that handlerMessage drops any message that arrives after the
	 * fragment is gone.
	 */
	private boolean ispay = true;// 是否执行
	private Dialog dialog;
	/**
	 * "1" when the last server reply reported more than 200 orders; onLoadMore then pages from the
	 * server instead of the database.
	 */
	private String monIsload = "0";// 判断第几页是否从网络拉数据。
	/**
	 * jiekouid comes from a string resource and is parsed as a long to key the cached time record.
	 * count_jb holds the total shown in text1.
	 */
	private String jiekouid = "", kwStr = "", count_jb = "0";
	private SwipeRefreshLayout swipeRefreshLayout;// 下拉刷新
	private int timestate = 0;// 0表示可以执行网络请求，1表示网络请求太频繁
	/**
	 * Page size sent as "fcount". adapterInit compares against a literal 10 and divides by 10, so
	 * those must change together with this value.
	 */
	private String MAX_LOAD_COUNT="10";
	/**
	 * Receipt line width in GB2312 bytes, set in pos from the separator line and used by
	 * printTwoData for padding.
	 */
	private int LINE_BYTE_SIZE = 0;
	/**
	 * dayincoutn2 numbers the copy being printed and is reset to 1 for each print job. lianshu is
	 * the number of copies per job, read from the "prointCount" preference in task3.
	 */
	private int dayincoutn2 = 1, lianshu = 1;

	/**
	 * Parent fragment, set only when no search list was passed in. httpBackInfo notifies it on
	 * page 1 of a large result.
	 */
	private Fragment_SendPerson fragment_sendPerson = null;
	private String ywytype = "";
	// 创建一个用于执行线程的ExecutorService
	private ExecutorService executorService = null;
	private Gson gson = null;
	private GeenDao_Order geenDao_order = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;
	private GeenDao_Time geenDao_time = null;
	private GeenDao_OrderUtils geenDao_orderUtils = null;
	private int currentPage1 = 1;

	/**
	 * Inflates and initialises only once; later calls return the cached view, so listeners,
	 * threads and the first load are not set up again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = null;
		if (view == null) {
			rootView = inflater.inflate(R.layout.fragment_sendproduct_dlh,
					container, false);
			view = rootView;
			findById();
			click();
			otherInit();
		} else {
			rootView = view;
		}

		return rootView;
	}

	public void findById() {
		text1 = (TextView) view.findViewById(R.id.text1);

		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);

		nodata = (TextView) view.findViewById(R.id.noData);
	}

	/**
	 * The list's own pull-to-refresh is turned off because SwipeRefreshLayout handles refresh; the
	 * list only reports load-more.
	 */
	public void click() {
		listView.setOnItemClickListener(this);
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		swipeRefreshInit();
	}

	/**
	 * Starts a server keyword search from page 1. The loading dialog is closed by handlerMessage,
	 * which dismisses it on any incoming message.
	 */
	public void getSearchLayout(String kw) {
		kwStr = kw;
		dialog = DialogFactory.loadDialogBlack(getActivity(),
				getResources().getString(R.string.isloading));
		ftype = "1";
		getListHttp3(1);
	}

	/**
	 * Searches the local database instead of the server; see getdataFromDB.
	 */
	public void getSearchLayout2(String kw) {
		kwStr = kw;
		getdataFromDB(kwStr);
	}

	/**
	 *
	 * 功能描述:下拉刷新的初始化
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Shows the spinner as soon as the layout is ready, to cover the first load started by
		// otherInit.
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
						swipeRefreshLayout.post(new Runnable() {
							@Override
							public void run() {
								listView.removeFooter();
								// 刷新相关代码
								if (timestate == 0) {
									timer.start();
									// A refresh while in local-search mode switches to the server
									// keyword search from page 1.
									if (ftype.equals("2")) {
										ftype = "1";
										getListHttp3(1);
									} else {
										// Re-reads the stored update time so the page-1 request
										// asks only for orders changed since the last save.
										geenDao_time = geenDao_timeUtils
												.queryMeiziById(Long
														.parseLong(jiekouid));
										if (geenDao_time != null
												&& !Utils.isEmpty(geenDao_time
														.getTime_update())) {
											updatetime = geenDao_time
													.getTime_update();
										}
										getListHttp(1);
									}
								} else {
									// Refresh was rejected as too frequent; the spinner is dropped
									// after 350 ms.
									handlerHolder.postDelayed(new Runnable() {
										@Override
										public void run() {
											swipeRefreshLayout
													.setRefreshing(false);
										}
									}, 350);
								}
							}
						});
					}

				});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	/**
	 * handlerHolder must exist before xhu and before any task runs, because each of them posts
	 * results to it.
	 */
	public void otherInit() {
		// 异步消息处理机制
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// xUtils工具类的创建
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		executorService = Executors.newCachedThreadPool();
		gson = new Gson();
		geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
		geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
		dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());

		Bundle bundle = getArguments();
		if (null != bundle) {
			stateid = bundle.getString("stateid");
			list2 = (ArrayList<GeenDao_Order>) bundle.getSerializable("search");
		}
		// The resource string must parse as a long, because task3 and refresh call Long.parseLong
		// on it.
		jiekouid = getString(R.string.xsnqdingdan);
		myid= UserData.UserId(getContext());
		// A non-empty "search" list is shown as given; otherwise task3 decides between cache and
		// network.
		if (list2 != null && list2.size() != 0) {
			currentPage = 1;
			executorService.execute(task4);
		} else {
			fragment_sendPerson = (Fragment_SendPerson) getParentFragment();
			nodata.setText("下拉可刷新/加载新数据");
			executorService.execute(task3);
		}
	}

	/**
	 *
	 * 功能描述:拉取数据
	 */
	private void getListHttp(int maxid) {
		// currentPage is recorded first, because httpBackInfo uses it to decide whether to update
		// the total. A new XutilsHttpUtil is created for each request.
		currentPage = maxid;
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("updatetime", updatetime);
		params.addQueryStringParameter("state", stateid);
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("fcount", MAX_LOAD_COUNT + "");
		params.addQueryStringParameter("ischeck", "1");
		params.addQueryStringParameter("usertype", "2");

		if (stateid.equals("0") || stateid.equals("1") || stateid.equals("3")
				|| stateid.equals("2")) {
			params.addQueryStringParameter("ordertype", "1");
		}
		// 拉数据
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAll_New&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 *
	 * 功能描述:解析网络请求下来的数据
	 */
	@SuppressWarnings("unchecked")
	private void httpBackInfo(String result) {
		// A reply whose "state" is "false" only stops the spinners and shows the server's "msg".
		// Any parse error or other exception is reported as message 404.
		try {
			JSONObject jbresult = new JSONObject(result);
			String mon_tip = jbresult.getString("state");
			if (mon_tip.equals("false")) {
				swipeRefreshLayout.setRefreshing(false);
				listView.onLoadMoreComplete();
				DialogFactory.showToast(getActivity(),
						jbresult.getString("msg"));
			} else {
				// A fresh list, so the worker threads started below read only this reply's orders.
				list3 = new ArrayList<GeenDao_Order>();
				JSONObject jsobs = jbresult.getJSONObject("data");
				// The total count ("count_jb") is read and shown only for page 1.
				if (currentPage == 1) {
					count_jb = jsobs.getString("count_jb");
					text1.setVisibility(View.VISIBLE);
					text1.setText("共" + count_jb + "张单据");

				}

				// Creates the time record for this query on first use, keyed by jiekouid. Its
				// now_time and company are refreshed on every successful reply.
				if (geenDao_time == null) {
					geenDao_time = new GeenDao_Time();
					geenDao_time.setId(jiekouid);
					geenDao_time.setJiekou("FindOrderNeAll_New");
				}

				geenDao_time.setNow_time(Utils.getCurrentTime());
				geenDao_time.setComid(UserData.CompanyId(getContext()));
				// 解析发货单
				TypeToken<List<GeenDao_Order>> token1 = new TypeToken<List<GeenDao_Order>>() {
				};
				String array = jsobs.getString("detail");
				ArrayList<GeenDao_Order> list_hongse = (ArrayList<GeenDao_Order>) gson
						.fromJson(array, token1.getType());
				list3.addAll(list_hongse);
				// Above 200 orders, task6 converts the reply for display while task1 saves it in
				// parallel; no update time is stored, and later pages come from the server. At or
				// below 200, task2 saves, stores the update time and then reloads the current page
				// from the database.
				int cout = Integer.parseInt(jsobs.getString("count"));
				if (cout > 200) {
					// 数据超过200条时，后续分页从网络拉取
					monIsload = "1";
					new Thread(task6).start();
					new Thread(task1).start();
					if (currentPage == 1 && fragment_sendPerson != null) {
						fragment_sendPerson.setDataHttp2();
					}

				} else {

					monIsload = "0";
					new Thread(task2).start();
				}

			}
		} catch (JSONException json) {
			System.out.println(json.toString());
			handlerHolder.sendEmptyMessage(404);
		} catch (Exception json) {
			System.out.println(json.toString());
			handlerHolder.sendEmptyMessage(404);
		}
	}

	/**
	 *
	 * 功能描述:数据库数据解析成实体
	 */
	private void setDataToList(ArrayList<GeenDao_Order> listarray) {
		// listTemp is cleared first, so null or empty input leaves it empty and the caller shows
		// an empty page.
		listTemp.clear();
		if (listarray == null || listarray.size() == 0) {
			return;
		}
		if (listarray.size() == 0) {
			return;
		}
		Entity_Work entity_work = null;
		GeenDao_Order meizi = null;
		String ifhasread="0";
		String readlist=UserData.UserId(getContext());

		for (int i = 0; i < listarray.size(); i++) {
			meizi = listarray.get(i);
			entity_work = new Entity_Work();
			entity_work.setState(meizi.getState());
			entity_work.setStateint(meizi.getStateint());
			entity_work.setName(meizi.getName());


			// Hasread is a comma-separated list of user ids. For example "12,34" marks the order
			// as read ("1") for user 34 and unread ("0") for user 5.
			if (Utils.isEmpty(meizi.getHasread())) {
				ifhasread = "0";
			} else {
				String[] word = Utils.strToArray(meizi.getHasread(), ",");
				boolean isright = false;
				for (int j = 0; j < word.length; j++) {
					if (word[j].equals(readlist)) {
						isright = true;
						break;
					} else {
						isright = false;
					}
				}
				if (isright) {
					ifhasread = "1";
				} else {
					ifhasread = "0";
				}
			}

			if (ifhasread.equals("1")) {//当前用户已阅读
				entity_work.setIfhasread("1");
			} else {
				entity_work.setIfhasread("0");
			}

			entity_work.setId(meizi.getId() + "");

			entity_work.setYname(meizi.getYname());
			entity_work.setYwyid(meizi.getYwyid());
			entity_work.setRealcount(meizi.getReplycount());
			entity_work.setUpdatetime(meizi.getUpdatetime());
			entity_work.setAgencyprice(meizi.getAgencyprice());

			entity_work.setFtype("发货单");
			entity_work.setPayprice(meizi.getPayprice());
			entity_work.setQianfei(meizi.getQianfei());
			entity_work.setEditversion_customer(meizi
					.getEditversion_customer());
			entity_work.setCreatename(meizi.getCreatename());
			entity_work.setYdk(meizi.getYdk());
			entity_work.setYfzhifutype(meizi.getPaytype());
			entity_work.setAllmoney(meizi.getAllmoney());
			entity_work.setSendtype(meizi.getSendtype());
			entity_work.setSendtype1(meizi.getSendtype1());
			entity_work.setSendtype2(meizi.getSendtype2());
			entity_work.setCreatedate(meizi.getCreatedate());
			entity_work.setHeadimg(meizi.getHeadimg());
			entity_work.setHasread(meizi.getHasread());
			entity_work.setNum(meizi.getNum());
			entity_work.setZdata(meizi.getZdata());
			entity_work.setTakeuser(meizi.getTakeuser());

			// Takephone, like the address below, is copied only when stateint is not "1".
			if (!meizi.getStateint().equals("1")) {

				entity_work.setTakephone(meizi.getTakephone());
			}

			entity_work.setMol_money(meizi.getMol_money());
			entity_work.setBak(meizi.getBak());

			entity_work.setCustomerid(meizi.getCustomerid());
			entity_work.setDetail_order(meizi.getDetail_order());
			entity_work.setCheckjian(meizi.getCheckjian());
			entity_work.setMoney_fanli(meizi.getMoney_fanli());
			entity_work.setMoney_chajia(meizi.getMoney_chajia());
			
			entity_work.setTakeuser(meizi.getTakeuser());
			entity_work.setRepairusername(meizi.getRepairusername());
			entity_work.setRepairdate(meizi.getRepairdate());
			// 解析三种运费方式配置
			String tem_dingdanpaytype = "";
			// Builds the fee descriptor stored in baocaimoney. For types "0" or "2", the format is
			// "guding_" + type + two type/fee pairs, and an unset pair ("-1") becomes "-1_0". For
			// example, type "0" with pair one unset and pair two "1"/"5" gives
			// "guding_0_-1_0_1_5".
			if (meizi.getCarryfeecdtype().equals("0")||meizi.getCarryfeecdtype().equals("2")) {
				// 固定方式
				tem_dingdanpaytype += meizi.getCarryfeecdtype() + "_";
				// 配置一的方式
				if (meizi.getFixedcarryfeecdtype().equals("-1")) {
					tem_dingdanpaytype += "-1" + "_";
					tem_dingdanpaytype += "0" + "_";
				} else {
					tem_dingdanpaytype += meizi.getFixedcarryfeecdtype() + "_";
					// 配置一 的金额
					tem_dingdanpaytype += meizi.getFixedcarryfee() + "_";
				}
				// 配置二的方式
				if (meizi.getFixedcarryfeecdtype2().equals("-1")) {
					tem_dingdanpaytype += "-1" + "_";
					tem_dingdanpaytype += "0";
				} else {
					tem_dingdanpaytype += meizi.getFixedcarryfeecdtype2() + "_";
					// 配置二的金额
					tem_dingdanpaytype += meizi.getFixedcarryfee2();
				}
				tem_dingdanpaytype = "guding_" + tem_dingdanpaytype;
			} else if (meizi.getCarryfeecdtype().equals("3")) {
				// 固定比例
				tem_dingdanpaytype += meizi.getCarryfeepercent0() + "" + "_";
				tem_dingdanpaytype += meizi.getCarryfeepercent1() + "" + "_";
				tem_dingdanpaytype += meizi.getCarryfeepercent2() + "" + "_";
				tem_dingdanpaytype = "bili_" + tem_dingdanpaytype;
				tem_dingdanpaytype = (String) tem_dingdanpaytype.subSequence(
						0, tem_dingdanpaytype.length() - 1);

			} else {
				// 按公司比例或固定方式
				tem_dingdanpaytype += meizi.getCarryfeecdtype() + "_";
				// For other types, an active third or fourth setting (type not "-1" and percent
				// not "0") gives "gongsibili_" + type + setting type + amount, with the third
				// setting taking precedence. Otherwise the same fixed-pair format as above is
				// used.
				if ((!meizi.getFixedcarryfeecdtype3().equals("-1")
						&& !meizi.getFixedcarryfeepercent().equals("0"))
						|| (!meizi.getFixedcarryfeecdtype4().equals("-1")
						&& !meizi.getFixedcarryfeepercent4().equals("0"))) {
					if (!meizi.getFixedcarryfeecdtype3().equals("-1")
							&& !meizi.getFixedcarryfeepercent().equals("0")) {
						// 优先显示第三优先级
						tem_dingdanpaytype += meizi.getFixedcarryfeecdtype3() + "_";
						// Amount = money_cj × percent / 100, formatted by Utils. For example 200 ×
						// 5 / 100 = 10.
						tem_dingdanpaytype += Utils
								.getPoint2Num(Utils.formatComma2BigDecimal(
										Float.parseFloat(meizi.getMoney_cj()) * Float
												.parseFloat(meizi
														.getFixedcarryfeepercent()) / 100)
										+ "")
								+ "_";
					} else if (!meizi.getFixedcarryfeecdtype4().equals("-1")
							&& !meizi.getFixedcarryfeepercent4().equals("0")) {
						// 匹配第四优先级
						tem_dingdanpaytype += meizi.getFixedcarryfeecdtype4() + "_";
						// 第四优先级的比例
						tem_dingdanpaytype += Utils
								.getPoint2Num(Utils.formatComma2BigDecimal(
										Float.parseFloat(meizi
												.getAllmoney()) * Float
												.parseFloat(meizi
														.getFixedcarryfeepercent4()) / 100)
										+ "")
								+ "_";
					}
					// Removes the trailing underscore before adding the prefix.
					tem_dingdanpaytype = "gongsibili_"
							+ tem_dingdanpaytype
							.substring(
									0,
									tem_dingdanpaytype.length() - 1);

				} else {
					// 固定方式的运费配置
					if (meizi.getFixedcarryfeecdtype().equals("-1")) {
						tem_dingdanpaytype += "-1" + "_" + "0" + "_";
					} else {
						tem_dingdanpaytype += meizi.getFixedcarryfeecdtype()
								+ "_" + meizi.getFixedcarryfee() + "_";
					}
					if (meizi.getFixedcarryfeecdtype2().equals("-1")) {
						tem_dingdanpaytype += "-1" + "_" + "0" + "_";
					} else {
						tem_dingdanpaytype += meizi.getFixedcarryfeecdtype2()
								+ "_" + meizi.getFixedcarryfee2() + "_";
					}
					tem_dingdanpaytype = "guding_"
							+ tem_dingdanpaytype.substring(
							0, tem_dingdanpaytype.length() - 1);
				}
			}

			entity_work.setBaocaimoney(tem_dingdanpaytype);

			// 解析审单数据
			if (!Utils.isEmpty(meizi.getDetail_order())) {
				// Detail_order JSON supplies the designated logistics name, the destination
				// address (not for stateint "1") and the fee-split text, which is stored as
				// paytype.
				TypeToken<Entity_Work.Entity_Info_Detail> token = new TypeToken<Entity_Work.Entity_Info_Detail>() {
				};
				Gson gson = new Gson();
				Entity_Work.Entity_Info_Detail meizi2 = gson.fromJson(
						meizi.getDetail_order(), token.getType());
				if (!Utils.isEmpty(meizi2.getZdlogisticsname())) {
					entity_work.setZdwuliu(meizi2.getZdlogisticsname());
				}
				if (!meizi.getStateint().equals("1")) {
					if (!Utils.isEmpty(meizi2.getAddress())) {
						entity_work.setWuliu(meizi2.getAddress());
					}
				}
				if (!Utils.isEmpty(meizi2.getCarryfee_fentanstr())) {
					entity_work.setPaytype(meizi2.getCarryfee_fentanstr());
				}
			}
			// 小棋商品
			if (!Utils.isEmpty(meizi.getXiaoqiarray())) {
				TypeToken<List<Entity_Work.Entity_Product>> token1 = new TypeToken<List<Entity_Work.Entity_Product>>() {
				};
				Gson gson = new Gson();
				ArrayList<Entity_Work.Entity_Product> list_hongse = (ArrayList<Entity_Work.Entity_Product>) gson
						.fromJson(meizi.getXiaoqiarray(), token1.getType());
				if (list_hongse != null && list_hongse.size() != 0) {
					for (int k = 0; k < list_hongse.size(); k++) {
						list_hongse.get(k).setName(
								list_hongse.get(k).getProductname());
						list_hongse.get(k).setOrdercount(
								list_hongse.get(k).getOrdercount());
						for (int l = 0; l < list_hongse.get(k).getDetail()
								.size(); l++) {
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setDcount(
											list_hongse.get(k).getDetail()
													.get(l).getCount());
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setXcount(
											list_hongse.get(k).getDetail()
													.get(l).getCountstr());
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setProductcount(
											list_hongse.get(k)
													.getProductcount());
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setLibrary(
											list_hongse.get(k).getDetail()
													.get(l).getColumnid());
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setUnit1(list_hongse.get(k).getUnit1());
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setUnit4(list_hongse.get(k).getUnit4());
						}
					}
				}
				entity_work.setDetail(list_hongse);
			} else {
				ArrayList<Entity_Work.Entity_Product> list_hongse = meizi
						.getProduct_detail_ku();
				if (list_hongse != null && list_hongse.size() != 0) {
					for (int k = 0; k < list_hongse.size(); k++) {
						list_hongse.get(k).setName(
								list_hongse.get(k).getProductname());
						list_hongse.get(k).setOrdercount(
								list_hongse.get(k).getOrdercount());
						for (int l = 0; l < list_hongse.get(k).getDetail()
								.size(); l++) {
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setDcount(
											list_hongse.get(k).getDetail()
													.get(l).getCount());
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setXcount(
											list_hongse.get(k).getDetail()
													.get(l).getCountstr());
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setProductcount(
											list_hongse.get(k)
													.getProductcount());
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setLibrary(
											list_hongse.get(k).getDetail()
													.get(l).getColumnid());
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setUnit1(list_hongse.get(k).getUnit1());
							list_hongse
									.get(k)
									.getDetail()
									.get(l)
									.setUnit4(list_hongse.get(k).getUnit4());
						}
					}
				}
				entity_work.setDetail(list_hongse);
			}

			// 附属商品列表
			if (!Utils.isEmpty(meizi.getDetail_array())) {
				entity_work.setJinrifine(meizi.getDetail_array());
			} else {
				entity_work.setJinrifine(gson.toJson(meizi.getDetail()));
			}

			if (!Utils.isEmpty(meizi.getReply_array())) {
				TypeToken<List<Entity_Work.Entity_Reply>> token1 = new TypeToken<List<Entity_Work.Entity_Reply>>() {
				};
				Gson gson = new Gson();
				ArrayList<Entity_Work.Entity_Reply> list_hongse = (ArrayList<Entity_Work.Entity_Reply>) gson
						.fromJson(meizi.getReply_array(), token1.getType());
				entity_work.setReplylist(list_hongse);
			} else {
				entity_work.setReplylist(meizi.getReplylist());
			}
			listTemp.add(entity_work);
		}
	}
	/**
	 *
	 * 功能描述:从数据库取数据
	 */
	private void FromDataBasetoItem2() {
		// Loads page nextPage of this state's orders for the current user into listTemp. A null
		// query result leaves listTemp as it was.
		if (geenDao_orderUtils != null) {
			List<GeenDao_Order> list_order = geenDao_orderUtils.queryFaHuoOrderByStatePage(stateid,nextPage,myid);
			if (list_order != null) {
				setDataToList((ArrayList<GeenDao_Order>) list_order);
			}
		}

	}

	/**
	 * Pending handler messages and callbacks are removed, so results still queued when the
	 * fragment stops are never applied.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
		handlerHolder.removeCallbacksAndMessages(null);

	}

	/**
	 * Same database page load without the null checks, used by task3 after the cache was found
	 * fresh.
	 */
	private void FromDataBasetoItem() {
		List<GeenDao_Order> book_result = geenDao_orderUtils
				.queryFaHuoOrderByStatePage(stateid,nextPage,myid);
		setDataToList((ArrayList<GeenDao_Order>) book_result);

	}
	// 为了控制刷新的频繁操作，5秒内只允许刷新一次
	private CountDownTimer timer = new CountDownTimer(5000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			timestate = 1;
		}

		@Override
		public void onFinish() {
			timestate = 0;
		}
	};

	/**
	 *
	 * 功能描述:把取到的数据加入列表并停止刷新
	 */
	private void getSqlFroData2() {

		// Page 1 replaces the list; later pages append to it.
		if (currentPage == 1) {
			list.clear();
		}
		// 刷新或者第一次加载
		if (listTemp == null || listTemp.size() == 0) {
			swipeRefreshLayout.post(new Runnable() {

				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
				}
			});
			list.addAll(listTemp);
			adapterInit();
			return;
		}
		swipeRefreshLayout.post(new Runnable() {

			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		list.addAll(listTemp);
		adapterInit();
	}

	/**
	 *
	 * 功能描述:把取到的数据加入列表，稍候停止刷新
	 */
	private void getSqlFroData() {
		// Same merge as getSqlFroData2, used for cached, passed-in and search results.
		if (currentPage == 1) {
			list.clear();
		}
		// 刷新或者第一次加载
		if (listTemp == null || listTemp.size() == 0) {
			swipeRefreshLayout.post(new Runnable() {

				@Override
				public void run() {
					if (!swipeRefreshLayout.isRefreshing()) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					swipeRefreshLayout.setRefreshing(false);
				}
			});
			list.addAll(listTemp);
			adapterInit();
			return;
		}
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				if (!swipeRefreshLayout.isRefreshing()) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		list.addAll(listTemp);
		adapterInit();
	}

	/**
	 *
	 * 功能描述:为适配器初始化
	 */
	private void adapterInit() {
		// Load-more stays on only when the last batch held at least 10 rows, that is a full page;
		// a shorter batch means there is nothing left to load.
		if (list.size() == 0) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
			if (listTemp.size() < 10) {
				listView.setOnCanLoadMore(false);
			} else {
				listView.setOnCanLoadMore(true);
			}
		}
		// The adapter is created once around list itself, so later merges only need
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new Adapter_SendProduct_List(getContext(), list);
			adapter.setStateid(stateid);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}


		// Printing from the list is enabled only when the "isable3" preference in "wifi" is "1".
		if (!Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi",
				"isable3"))) {
			if (Utils.Get_Data_From(getContext(), "wifi",
					"isable3").equals("1")) {
				adapter.setLingHuoLinister(lingHuoLinister);
			}
		}

		listView.onLoadMoreComplete();
		// Next page to ask for is one past the pages already shown. For example 20 rows give
		// ceil(2.0) + 1 = 3, and 23 rows give ceil(2.3) + 1 = 4.
		nextPage = (int) Math.ceil(list.size() / 10.0) + 1;
		adapter.setOnRefrashListener(new Adapter_SendProduct_List.RefrashListener() {
			@Override
			public void refrash() {
				listView.removeFooter();
			}
		});
	}

	/**
	 * Chooses where the next page comes from: server search (ftype "1"), local search (ftype "2"),
	 * the server again after a large result (monIsload "1"), or otherwise the database via task5.
	 */
	@Override
	public void onLoadMore() {
		if (ftype.equals("1")) {
			getListHttp3(nextPage);
		} else if (ftype.equals("2")) {
			updataFromDatabase2();
			currentPage = nextPage;
			getSqlFroData();
		} else {
			if (monIsload.equals("1")) {
				// 数据超过200条时，从网络分页拉取
				getListHttp(nextPage);

			} else {
				currentPage = nextPage;
				new Thread(task5).start();
			}

		}
	}

	// 从数据库中分页从新加载数据
	private void updataFromDatabase2() {
		setDataToList(geenDao_orderUtils
				.search_orderdata(kwStr, nextPage, stateid));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position - 1;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// Request 0 removes the row whose index comes back as "pos" if it is within list. Request
		// 2 removes the last clicked row. Both return early when data is null.
		switch (requestCode) {
			case 0:
				String pos = data.getStringExtra("pos");
				if (!Utils.isEmpty(pos)) {
					listView.removeFooter();
					if (list.size() > Integer.parseInt(data
							.getStringExtra("pos"))) {
						list.remove(Integer.parseInt(data.getStringExtra("pos")));
					}
					adapter.notifyDataSetChanged();
				}

				break;
			case 2:
				listView.removeFooter();
				if (list.size() > currentPos) {
					list.remove(currentPos);
				}
				adapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * With ispay false, any reply still in flight is ignored by handlerMessage; the HTTP helper is
	 * also told to finish.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		// 关闭所有的
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;

		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Callback the adapter receives from adapterInit and calls with the order whose receipt should
	 * be printed.
	 */
	public interface LingHuoLinister {
		public void dayinlinghuo(Entity_Work entity_work);
	}

	private Entity_Work entity_work;// 领货单的数据
	/**
	 * printLock guards printWork, printDyr, printCompany and dayincoutn2, so two print threads
	 * cannot mix one job's data into another job's receipt.
	 */
	private final Object printLock = new Object();
	private Entity_Work printWork;
	private String printDyr, printCompany;

	/**
	 * Records the order, builds the header line and company name, and then starts printing.
	 */
	private LingHuoLinister lingHuoLinister = new LingHuoLinister() {
		@Override
		public void dayinlinghuo(Entity_Work entity_work1) {
			entity_work = entity_work1;
			dyr = "打印人:" + UserData.UserName(getContext()) + "\t\t"
					+ Utils.getCurrentTime();
			companyName = UserData.CompanyName(getContext());
			printOrder();

		}
	};

	private void printOrder() {
		// 如果手机没有连接Wifi
		if (!Utils.isWifi(getContext())) {
			DialogFactory.showDialog(getContext(),
					"请连接与打印机相同的Wifi，以保证票据正常打印");
			return;
		}
		// 如果没有设置IP端口
		if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "ip"))) {
			DialogFactory.showDialog(getContext(), "请设置Wifi打印机的ip地址");
			return;
		}
		// 如果没有设置打印机端口
		if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "port"))) {
			DialogFactory.showDialog(getContext(), "请设置Wifi打印机的端口");
			return;
		}
		pos();
	}

	/**
	 *
	 * 功能描述:判断打印字符串的长度
	 */
	// 判断长度
	@SuppressLint("NewApi")
	private static int getBytesLength(String msg) {
		// Chinese characters take two bytes in GB2312 and ASCII characters one, so the byte count
		// stands in for printed width.
		return msg.getBytes(Charset.forName("GB2312")).length;
	}

	/**
	 *
	 * 功能描述:pos小票打印
	 */
	private void pos() {
		// A dash is one byte, so the width equals the number of dashes in the separator.
		LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");
		// Copies are taken on the UI thread so that a later print request cannot change the data
		// this thread prints.
		final Entity_Work work = entity_work;
		final String dyrText = dyr;
		final String company = companyName;
		new Thread() {
			@Override
			public void run() {
				PrintUtils printUtils = null;
				try {
					printUtils = new PrintUtils(Utils
							.Get_Data_From(getContext(), "wifi", "ip"), Integer
							.parseInt(Utils.Get_Data_From(getContext(), "wifi",
									"port")), "gbk");
					printUtils.initPos();
					// Each copy runs piaoToString2 and then feeds and cuts the paper; the loop
					// runs lianshu times.
					synchronized (printLock) {
						printWork = work;
						printDyr = dyrText;
						printCompany = company;
						// 每次打印从第一联开始计数
						dayincoutn2 = 1;
						// 打印几联
						for (int i = 0; i < lianshu; i++) {
							piaoToString2(printUtils);
							// 切纸，走纸两行
							printUtils.feedAndCut();
						}
					}
					// On success the socket is closed, printUtils is nulled so finally skips a
					// second close, and message 3 reports success. Every caught failure sends
					// message 1.
					printUtils.closeIOAndSocket();
					printUtils = null;
					Message message = new Message();
					message.what = 3;
					handlerHolder.sendMessage(message);

				} catch (UnknownHostException e) {
					e.printStackTrace();
					LogUtils.e("错误信息1：" + e.toString());
					Message message = new Message();
					message.what = 1;
					handlerHolder.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					LogUtils.e("错误信息2：" + e.toString());
					Message message = new Message();
					message.what = 1;
					handlerHolder.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.e("错误信息3：" + e.toString());
					Message message = new Message();
					message.what = 1;
					handlerHolder.sendMessage(message);
				} finally {
					if (printUtils != null) {
						try {
							printUtils.closeIOAndSocket();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}

	/**
	 *
	 * @Title: piaoToString2
	 * @Description: 内容样式设定
	 */
	private void piaoToString2(PrintUtils pu) {
		// Reads the job data set under printLock in pos.
		Entity_Work entity_work = printWork;
		String dyr = printDyr;
		String companyName = printCompany;
		// 生成二维码信息，并将其转为图片
		String message = entity_work.getNum();
		// QR code of the order number, 250×250. It is skipped on the receipt when creation returns
		// null.
		Bitmap bm1 = QRCodeUtil.createQRImage(message, 250, 250);
		try {
			// 打印领货单单号
			pu.bold(false);
			pu.fontSize(6);
			pu.printText("  " + entity_work.getNum());
			pu.printLocation(0);
			pu.fontSize(0);
			// With more than one copy, the title is padded to the line width followed by the copy
			// label. For example, two copies print "第1联/共2联" and then "第2联/共2联".
			if (lianshu == 1) {
				pu.printTextNewLine("发货信息清单");
			} else {
				pu.printTextNewLine(printTwoData(
						"发货信息清单",
						"第" + dayincoutn2 + "联/共" + lianshu + "联"));
				dayincoutn2++;
			}
			pu.printTextNewLine("----------------------------------------------");
			pu.printTextNewLine("收 货 人：" + entity_work.getTakeuser());
			if (!Utils.isEmpty(entity_work.getTakephone())) {
				pu.printTextNewLine("提货电话：" + entity_work.getTakephone());
			}
			if (!Utils.isEmpty(entity_work.getLogisticsname())) {
				pu.printTextNewLine("指定物流：" + entity_work.getLogisticsname());
			}
			if (!Utils.isEmpty(entity_work.getWuliu())) {
				pu.printTextNewLine("物流到站：" + entity_work.getWuliu());
			}

			pu.printLocation(20, 1);
			pu.printTextNewLine("----------------------------------------------");

			// For each product: a name/spec line, then one line per detail with production date
			// and count. A blank line separates products but is not printed after the last one.
			for (int i = 0; i < entity_work.getDetail().size(); i++) {
				Entity_Work.Entity_Product entity_product = entity_work
						.getDetail().get(i);
				pu.printTextNewLine(printTwoData(entity_product.getName(),
						entity_product.getGuige()));

				for (int j = 0; j < entity_product.getDetail().size(); j++) {
					Entity_Work.Entity_ProductInfo entity_productInfo = entity_product
							.getDetail().get(j);
					pu.printTextNewLine(printTwoData(
							"生产日期:" + entity_productInfo.getStartdate(),
							entity_productInfo.getXcount()));
				}
				pu.printLocation(20, 1);
				if (i != entity_work.getDetail().size() - 1) {
					pu.printTextNewLine("");
				}
			}
			pu.printTextNewLine("----------------------------------------------");

			pu.printLocation(0);
			pu.printTextNewLine("件数:" + entity_work.getCheckjian() + "件"
					+ "\t代收金额: " + entity_work.getAgencyprice());
			if (!Utils.isEmpty(entity_work.getBak())) {
				pu.printTextNewLine("备注:" + entity_work.getBak());
			}
			pu.printTextNewLine("----------------------------------------------");
			pu.printTextNewLine(dyr);
			if (bm1 != null) {

				pu.printQRCode(bm1);
			}
			pu.printTextNewLine("----------------------------------------------");
			pu.printLocation(1);
			pu.printTextNewLine(companyName);
			pu.printLine(2);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			LogUtils.e("错误信息1：" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("错误信息2：" + e.toString());
			throw new RuntimeException(e);
		}
	}

	@SuppressLint("NewApi")
	public String printTwoData(String name, String price) {
		StringBuilder sb = new StringBuilder();
		int nameLen = getBytesLength(name);
		int priceLen = getBytesLength(price);
		sb.append(name);
		int middleLen = LINE_BYTE_SIZE - nameLen - priceLen;
		for (int i = 0; i < middleLen; i++) {
			sb.append(" ");
		}
		sb.append(price);
		return sb.toString();
	}

	// 静态内部类
	private HandlerUtils.HandlerHolder handlerHolder = null;
	// 读取本地缓存或从网络拉取数据
	private Runnable task3 = new Runnable() {
		@Override
		public void run() {
			// 读取打印联数
			if (!Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi",
					"prointCount"))) {
				lianshu = Integer.parseInt(Utils.Get_Data_From(
						getContext(), "wifi", "prointCount"));
			}
			geenDao_time = geenDao_timeUtils.queryMeiziById(Long
					.parseLong(jiekouid));
			if (geenDao_time != null
					&& !Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
				// 缓存超时则从新获取网络数据
				if (Utils.differ_time(geenDao_time.getTime_out_duominuo(),
						Utils.getCurrentTime()) > 15) {
					Message message = handlerHolder.obtainMessage();
					message.what = 29;
					handlerHolder.sendMessage(message);
				} else {
					if (!Utils.isEmpty(geenDao_time.getTime_update())) {
						updatetime = geenDao_time.getTime_update();
					}
					nextPage = 1;
					FromDataBasetoItem();
					Message message = handlerHolder.obtainMessage();
					message.what = 28;
					handlerHolder.sendMessage(message);
				}

			} else {
				// 如果数据库里没有记录，则从网络拉数据
				Message message = handlerHolder.obtainMessage();
				message.what = 29;
				handlerHolder.sendMessage(message);

			}
		}
	};

	private Runnable task4 = new Runnable() {

		@Override
		public void run() {
			// Converts the list passed in the arguments and shows it through message 28.
			setDataToList(list2);
			Message message = handlerHolder.obtainMessage();
			message.what = 28;
			handlerHolder.sendMessageAtTime(message, 1000);
		}
	};

	private Runnable task1 = new Runnable() {

		@Override
		public void run() {
			// Saves a large result (more than 200) to the database, running alongside task6.
			ArrayList<GeenDao_Order> orders = list3;
			if (orders.size() != 0) {
				geenDao_orderUtils.insertMultMeizi(orders, gson);
			}

		}
	};

	private Runnable task6 = new Runnable() {
		@Override
		public void run() {
			// Converts the current reply directly for display, without reading it back from the
			// database.
			setDataToList(list3);
			Message message = handlerHolder.obtainMessage();
			message.what = 26;
			handlerHolder.sendMessage(message);
		}
	};

	private Runnable task2 = new Runnable() {

		@Override
		public void run() {
			ArrayList<GeenDao_Order> orders = list3;
			if (orders.size() != 0) {
				// The update time is advanced to the last saved order's updatetime only if the
				// insert succeeded. An empty reply still saves the time record, whose now_time
				// httpBackInfo has just refreshed.
				boolean result = geenDao_orderUtils.insertMultMeizi(orders,
						gson);
				if (result && geenDao_time != null) {
					geenDao_time.setTime_update(orders.get(orders.size() - 1)
							.getUpdatetime()
							+ "");
					dataOrderAll_dataBase.saveTime(geenDao_time);
				}
			} else {
				dataOrderAll_dataBase.saveTime(geenDao_time);
			}
			// Reloads the current page from the database, so the screen shows stored rows,
			// including ones saved by earlier syncs.
			nextPage = currentPage;
			FromDataBasetoItem2();
			Message message = handlerHolder.obtainMessage();
			message.what = 26;
			handlerHolder.sendMessage(message);
		}
	};
	private Runnable task5 = new Runnable() {
		@Override
		public void run() {
			// onLoadMore already set currentPage to nextPage, so the merge in message 26 appends
			// instead of clearing.
			FromDataBasetoItem2();

			Message message = handlerHolder.obtainMessage();
			message.what = 26;
			handlerHolder.sendMessage(message);
		}
	};

	@Override
	public void handlerMessage(Message message) {
		// 如果已销毁，则不回调信息
		if (!ispay) {
			return;
		}
		// Any message closes the loading dialog opened by getSearchLayout.
		DialogFactory.dialogDismiss(getActivity(), dialog);
		// 200 and 206 are server replies, 26 and 28 merge listTemp into the list, 1 and 3 report
		// print results, 404 is a load failure and 29 starts a network load from page 1.
		switch (message.what) {
			case 200:
				httpBackInfo(message.obj.toString());
				break;
			case 26:
				getSqlFroData2();
				break;
			case 1:
				DialogFactory.showToast(getActivity(), "打印失败，未发现WIFI打印机");
				break;
			case 3:
				DialogFactory.showToast(getActivity(), "票据自动打印成功");
				break;
			case 404:
				// Load-more is turned back on so the user can retry the failed page.
				listView.onLoadMoreComplete();
				listView.setOnCanLoadMore(true);
				if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
					swipeRefreshLayout.setRefreshing(false);
				}
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(getActivity(), getResources().getString(
						R.string.internet_less));
				break;
			case 28:
				getSqlFroData();
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				});
				break;
			case 29:// 网络拉数据

				nextPage = 1;
				getListHttp(1);
				break;
			case 206:
				httpBackInfo3(message.obj.toString());
				break;
		}
	}

	public void getdataFromDB(String KEY_WORD) {
		listView.removeFooter();
		// Only a keyword at least as long as the stored one restarts the local search from page 1;
		// a shorter one is just stored. For example, going from "ab" to "a" does not search.
		// getSearchLayout2 passes kwStr itself, so the lengths are equal and its search always
		// runs.
		if (kwStr.length() <= KEY_WORD.length()) {
			kwStr = KEY_WORD;
			ftype = "2";
			nextPage = 1;
			currentPage = 1;
			ArrayList<GeenDao_Order> searchList = geenDao_orderUtils.search_orderdata(kwStr, nextPage,
					stateid);
			UserData.UserId(getContext());
			setDataToList(searchList);
			getSqlFroData();
		} else {
			kwStr = KEY_WORD;
		}
	}

	/**
	 * Server keyword search for page maxid. Unlike getListHttp it sends "kw" and no update time,
	 * and uses xutilsHttp_6, whose reply handlerMessage handles as 206.
	 */
	private void getListHttp3(int maxid) {
		currentPage = maxid;
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("fcount", MAX_LOAD_COUNT + "");
		params.addQueryStringParameter("usertype", "2");
		params.addQueryStringParameter("kw", kwStr);
		params.addQueryStringParameter("state", stateid);
		if (stateid.equals("0") || stateid.equals("1") || stateid.equals("3")
				|| stateid.equals("2")) {
			params.addQueryStringParameter("ordertype", "1");
		}

		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&" + "act="
						+ "FindOrderNeAllByKw_New" + "&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Here "data" is the order array itself. The orders replace list2, are saved to the database,
	 * then converted and merged for page currentPage. Only JSON errors are reported as 404.
	 */
	private void httpBackInfo3(String result) {
		try {
			JSONObject jbresult = new JSONObject(result);
			String mon_tip = jbresult.getString("state");
			if (mon_tip.equals("false")) {
				swipeRefreshLayout.setRefreshing(false);
				listView.onLoadMoreComplete();
				DialogFactory.showToast(getActivity(),
						jbresult.getString("msg"));
			} else {
				// 解析发货单
				TypeToken<List<GeenDao_Order>> token1 = new TypeToken<List<GeenDao_Order>>() {
				};
				String array = jbresult.getString("data");
				list2 = (ArrayList<GeenDao_Order>) gson.fromJson(array, token1
						.getType());
				geenDao_orderUtils.insertMultMeizi(list2, gson);
				setDataToList(list2);
				getSqlFroData();
			}
		} catch (JSONException json) {
			System.out.println(json.toString());
			handlerHolder.sendEmptyMessage(404);
		}
	}

}
