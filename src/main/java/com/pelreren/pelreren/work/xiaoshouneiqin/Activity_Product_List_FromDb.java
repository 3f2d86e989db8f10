/*
 * Shows a paged product list filled from a server endpoint and from a local product store, and
 * lets the user pick, filter, edit, hide or delete products, handing picked rows back to the
 * caller as the result. On start, TaskThread does one of two things. If the last full sync is
 * recent, it reads page 1 from the local store. Otherwise it calls geAllProdectListHttp, whose
 * reply is either shown directly (loadmoreType "1") or stored and read back locally by Task("2")
 * (loadmoreType "2"). dbDataToList turns each product into an Entity_Client in listTemp and asks
 * the three GetCacheInfo fetchers for any category, series or attribute names missing locally.
 * Screen changes go through handlerHolder: handlerMessage appends listTemp to list (23), redraws
 * names (21), runs the debounced local search (22) and reports failures (404). Paging shares
 * loadIndex, currentPage, nextPage and loadmoreType, and both server requests and local queries
 * use pages of 15 rows.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Address_Perpor_shi;
import com.pelreren.pelreren.common.Activity_Select_SalesProduct;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LeiBie;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShuXing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_XiLie;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShuXingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_XiLieUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_List;
import com.pelreren.pelreren.work.kucunyujing.Activity_Stock_AlertSetting;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品中心
 */
public class Activity_Product_List_FromDb extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, editDel;
	private ImageView imgSearch,imgAdd;
	private PullRefreshAndLoadMoreListView listView;
	private LinearLayout addLayout;
	private TextView addText;
	private RequestParams params;
	/**
	 * Built on demand by hideHttp and deleteHttp and rebuilt by saveHttp; onDestroy calls
	 * httpFinish on it when it exists.
	 */
	private XutilsHttpUtil xhu = null;
	private TextView nodata;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private Dialog dialog;
	private TextView titleName;
	private TextView search;
	/**
	 * type comes from the launch extras and is compared with equals in many handlers, so callers
	 * need to supply it; src decides price hiding, the edit icon and which menu imgAdd opens.
	 */
	private String type, ftype, ftypename, src;
	private String departsaleid;
	private TextView save;
	/**
	 * list holds the rows on screen and is the same list the adapter draws; listTemp holds the
	 * latest batch built by dbDataToList, which the paging code appends to list.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
	private ArrayList<Entity_Company> list3 = new ArrayList<Entity_Company>();
	private Adapter_Product adapter;
	/**
	 * categoryid filters both the server request (as categoryids) and every local query;
	 * TaskThread replaces it with the stored user's category ids, and result code 2 and
	 * saveBackUserInfo overwrite it.
	 */
	private String categoryid = "",
			searchtxt = "", clientid = "", productids = "";
	private String ywyid = "",
			ywyname = "";
	private SwipeRefreshLayout swipeRefreshLayout;
	private int currentPos;
	/**
	 * Sent as updatetime so the server returns changes after it; it is read from the stored
	 * product time record, and TaskThread sets "0" when no record exists.
	 */
	private String product_updatetime = "";
	/**
	 * Sent as notin and passed to every local query, so the products it lists are left out.
	 */
	private String haveids = "";
	private String userid = "", bom = "";
	/**
	 * kw is the search keyword for the server and the local store; a reply fetched with a
	 * non-empty kw is stored but does not update the product time record. jobid is the sales area
	 * sent by saveHttp.
	 */
	private String type1 = "", kw = "", departid = "",
			jsdtype = "", jobid = "";
	private Dialog_List dialog_List;
	private String ywytype = "", statetype = "", yhpricetype = "";
	/**
	 * categoryids, seriesids and attrids hold the ids returned by Activity_Select_SalesProduct;
	 * seriesids and attrids also filter geAllProdectListHttp.
	 */
	private String shengid = "", allhasadd = "", categoryids = "", seriesids = "", attrids = "";
	/**
	 * The Dialog_List handler matches these labels by exact text, so a label change has to be made
	 * there as well.
	 */
	private String[] meauArray = {"条件筛选",
			"查看已隐藏",
			"查看全部"
	};
	private String[] meauArray2 = {"条件筛选",
			"扫码添加"
	};
	private String[] meauArray3 = {"扫码添加",
			"创建成品"
	};
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	/**
	 * Last server page or local query result; Task("2") re-inserts it and uses its last element's
	 * updatetime.
	 */
	private ArrayList<GeenDao_Product> listFromDb = new ArrayList<>();
	private ArrayList<GeenDao_LeiBie> listFromleiBieDb = new ArrayList<>();
	private ArrayList<GeenDao_XiLie> listFromxilieDb = new ArrayList<>();
	private ArrayList<GeenDao_ShuXing> listFromshuxingDb = new ArrayList<>();
	private String leibieids = "";
	private Boolean checkBackflag = false;
	private GeenDao_ProductUtils geenDao_productUtils = null;
	private GeenDao_UserUtils geenDao_userUtils = null;
	/**
	 * nextPage is set by adapterInit from the row count, and currentPage 1 makes adapterInit build
	 * a new adapter.
	 */
	private int nextPage = 0;
	private int currentPage = 1;
	/**
	 * "1" pages through the server and "2" through the local store; set by each server reply and
	 * by TaskThread, and null until one of them has run, while onLoadMore calls equals on it.
	 */
	private String loadmoreType;
	/**
	 * Page number last requested; 1 makes leibieDataToList replace list instead of appending, and
	 * it is also sent as maxid.
	 */
	private int loadIndex;
	/**
	 * Set false in onDestroy so handlerMessage drops any message that arrives afterwards.
	 */
	private boolean ispay = true;
	private GeenDao_LeiBieUtils geenDao_leiBieUtils = null;
	private GeenDao_XiLieUtils geenDao_xiLieUtils = null;
	private GeenDao_ShuXingUtils geenDao_shuXingUtils = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;
	/**
	 * Time records for products, categories, attributes and series, each looked up by the numeric
	 * value of a string resource.
	 */
	private GeenDao_Time geenDao_producttime = null;
	private GeenDao_Time geenDao_leibietime = null;
	private GeenDao_Time geenDao_shuxingtime = null;
	private GeenDao_Time geenDao_xilietime = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cached pool that runs TaskThread and Task off the main thread.
	 */
	private ExecutorService executorService = null;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_product_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView)findViewById(R.id.img_back);
		addLayout = (LinearLayout)findViewById(R.id.addLayout);
		addText = (TextView)findViewById(R.id.addText);
		listView = (PullRefreshAndLoadMoreListView)findViewById(R.id.listView);
		nodata = (TextView)findViewById(R.id.noData);
		titleName = (TextView)findViewById(R.id.titleName);
		search = (TextView)findViewById(R.id.search);
		save = (TextView)findViewById(R.id.save);
		searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
		editDel = (ImageView)view.findViewById(R.id.searchDel);
		searchEdit = (EditText)view.findViewById(R.id.searchEdit);
		imgAdd = (ImageView)view.findViewById(R.id.img_add);
		imgSearch=(ImageView)findViewById(R.id.imgSearch);
		imgSearch.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		editDel.setOnClickListener(this);
		search.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Pull-to-refresh is done by swipeRefreshLayout, so the list view's own refresh is off and
		// only its load-more is used.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener
				(new Dialog_List.DialogSortListListener() {

					@Override
					public void itemClick(String group1, String item) {
						// Dispatches on the label text; labels come from meauArray, meauArray2,
						// meauArray3 and the salesman entries onClick adds.
						if (item.equals("条件筛选")) {
							Intent intent = new Intent(Activity_Product_List_FromDb.this,
									Activity_Product_Center_Filter.class);
							if (Utils.isEmpty(userid)) {
								intent.putExtra("userid", UserData.UserId(Activity_Product_List_FromDb.this));
							} else {
								intent.putExtra("userid", userid);
							}
							intent.putExtra("ftype", ftype);
							// onActivityResult does not check request code 8; a result code 2 from
							// the filter sets categoryid from its ids1 extra and reloads.
							startActivityForResult(intent, 8);

						} else if (item.equals("查看已隐藏")) {
							Intent intent = new Intent(Activity_Product_List_FromDb.this,
									Activity_Product_List_HideOrAll.class);
							intent.putExtra("type", "hide");
							intent.putExtra("ftype", ftype);
							intent.putExtra("ftypename", ftypename);
							startActivity(intent);

						} else if (item.equals("查看全部")) {
							Intent intent = new Intent(Activity_Product_List_FromDb.this,
									Activity_Product_List_HideOrAll.class);
							intent.putExtra("type", "all");
							intent.putExtra("ftype", ftype);
							intent.putExtra("ftypename", ftypename);
							startActivity(intent);
						} else if (item.equals("扫码添加")) {
							Intent intent = new Intent(Activity_Product_List_FromDb.this,
									CommonScanActivity.class);
							intent.putExtra("ScanMode", 768);
							// Scan result code 2 only shows a notice in onActivityResult.
							startActivityForResult(intent, 4);
						} else if (item.equals("创建成品")) {
							Intent intent = new Intent(Activity_Product_List_FromDb.this, Activity_Product_Add.class);
							startActivityForResult(intent, 0);
						} else if (item.equals("编辑业务员产品销售区域")) {
							Intent intent = new Intent(Activity_Product_List_FromDb.this, Activity_Address_Perpor_shi.class);
							intent.putExtra("id", shengid);
							intent.putExtra("yid", ywyid);
							intent.putExtra("ywyname", ywyname);
							intent.putExtra("type", "sheng");
							intent.putExtra("alladdid", jobid);
							intent.putExtra("alladdname", allhasadd);
							startActivityForResult(intent, 1);
						} else if (item.equals("编辑销售经理产品销售区域")) {
							Intent intent = new Intent(Activity_Product_List_FromDb.this, Activity_Address_Perpor_shi.class);
							intent.putExtra("id", shengid);
							intent.putExtra("yid", ywyid);
							intent.putExtra("ywyname", ywyname);
							intent.putExtra("type", "sheng");
							intent.putExtra("alladdid", jobid);
							intent.putExtra("alladdname", allhasadd);
							startActivityForResult(intent, 1);
						} else if (item.equals("编辑全职业务员产品销售区域")) {
							Intent intent = new Intent(Activity_Product_List_FromDb.this, Activity_Address_Perpor_shi.class);
							intent.putExtra("id", shengid);
							intent.putExtra("yid", ywyid);
							intent.putExtra("ywyname", ywyname);
							intent.putExtra("type", "sheng");
							intent.putExtra("alladdid", jobid);
							intent.putExtra("alladdname", allhasadd);
							startActivityForResult(intent, 1);
						} else if (item.equals("编辑业务员产品销售权限")) {
							// The three permission entries open the selector with the current ids
							// under request code 2; request 2 with result 2 reads id1 to id3 back
							// and calls saveHttp.
							Intent intent = new Intent(Activity_Product_List_FromDb.this, Activity_Select_SalesProduct.class);
							intent.putExtra("id1", categoryids);
							intent.putExtra("id2", seriesids);
							intent.putExtra("id3", attrids);
							intent.putExtra("ywyname", ywyname);
							startActivityForResult(intent, 2);
						} else if (item.equals("编辑销售经理产品销售权限")) {
							Intent intent = new Intent(Activity_Product_List_FromDb.this, Activity_Select_SalesProduct.class);
							intent.putExtra("id1", categoryids);
							intent.putExtra("id2", seriesids);
							intent.putExtra("id3", attrids);
							intent.putExtra("ywyname", ywyname);
							startActivityForResult(intent, 2);
						} else if (item.equals("编辑全职业务员产品销售权限")) {
							Intent intent = new Intent(Activity_Product_List_FromDb.this, Activity_Select_SalesProduct.class);
							intent.putExtra("id1", categoryids);
							intent.putExtra("id2", seriesids);
							intent.putExtra("id3", attrids);
							intent.putExtra("ywyname", ywyname);
							startActivityForResult(intent, 2);
						}
					}
				});

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// debounce: search runs 400 ms after the last keystroke
				if (handlerHolder.hasMessages(22)) {
					handlerHolder.removeMessages(22);
				}
				// Message 22 runs a local-only query in handlerMessage, so typing sends no server
				// request.
				Message message = handlerHolder.obtainMessage();
				message.what = 22;
				handlerHolder.sendMessageDelayed(message, 400);
			}
		});
		swipeRefreshInit();
	}

	/**
	 * Sets up pull-to-refresh and passes the list's scroll events to a listener that receives the
	 * refresh layout.
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Reads the stored product time so the request asks only for changes after
				// time_update; with no record or an empty time, updatetime is sent empty.
				geenDao_producttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
				if (geenDao_producttime == null ||
						Utils.isEmpty(geenDao_producttime.getTime_update())) {
					product_updatetime = "";
				} else {
					product_updatetime = geenDao_producttime.getTime_update();
				}
				// geAllProdectListHttp(1) sets loadIndex to 1, so the reply replaces list instead
				// of appending to it.
				geAllProdectListHttp(1);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/**
	 * Reads the launch extras; when there are none, no field here is set and type stays null.
	 */
	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			ftype = bundle.getString("ftype");
			ftypename = bundle.getString("typename");
			ywytype = bundle.getString("ywytype");
			clientid = bundle.getString("clientid") == null ? ""
					: bundle.getString("clientid");
			categoryid = bundle.getString("categoryid") != null ? bundle
					.getString("categoryid") : "";
			titleName.setText(ftypename);
			addText.setText("创建" + ftypename);
			addLayout.setVisibility(View.VISIBLE);
			if (bundle.getString("haveids") != null) {
				haveids = bundle.getString("haveids");
			}
			// src is set only when the extra exists; dbDataToList and the adapter treat an empty
			// src as a plain list.
			if (bundle.getString("src") != null) {
				src = bundle.getString("src");

				if (src.equals("Fragment_Main_User") || src.equals("Activity_Salesman_List") || src.equals("Activity_User_InJob_SalesManQZ")) {
					addLayout.setVisibility(View.GONE);
					titleName.setText("添加成品");
				}
			}

			// ywyid takes the userid extra even when it is absent, and is sent as ywyid and by
			// saveHttp; userid keeps its empty default in that case.
			ywyid = bundle.getString("userid");
			if (bundle.getString("userid") != null) {
				userid = bundle.getString("userid");
				if (src.equals("Activity_Salesman_List") || src.equals("Activity_User_InJob_SalesManQZ")) {

				}

				ywyname = bundle.getString("ywyname");
				imgAdd.setVisibility(View.VISIBLE);
			} else {
				// Without a userid extra, the menu icon shows only for role "6" or a sales user.
				if (UserData.UserRole(this).equals("6") || UserData.UserIsSaleMan(this)) {
					imgAdd.setVisibility(View.VISIBLE);
				}

			}

			// Setting the keyword fires the TextWatcher, which schedules a message 22 local
			// search.
			if (bundle.getString("kw") != null) {
				kw = bundle.getString("kw");
				if (!Utils.isEmpty(kw)) {
					Utils.toggleInput(this);
					searchLayout.setVisibility(View.VISIBLE);
					searchEdit.requestFocus();   // 获得焦点
					searchEdit.setText(kw);
				}
			}

			// CaiGou_Add and selectorderadd both get the menu icon; selectorderadd also sets
			// type1.
			if (type.equals("CaiGou_Add")) {
				imgAdd.setVisibility(View.VISIBLE);
			}

			if (type.equals("selectorderadd")) {
				type1 = "selectorderadd";
				imgAdd.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void initDate() {
		// Created first because receiveValue may set searchEdit text, and the TextWatcher posts to
		// handlerHolder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
		receiveValue();
		// The helpers exist before TaskThread starts, which uses the user, time and product
		// helpers on its worker thread.
		geenDao_userUtils = new GeenDao_UserUtils(this);
		geenDao_productUtils = new GeenDao_ProductUtils(this);
		geenDao_leiBieUtils = new GeenDao_LeiBieUtils(this);
		geenDao_timeUtils = new GeenDao_TimeUtils(this);
		geenDao_shuXingUtils = new GeenDao_ShuXingUtils(this);
		geenDao_xiLieUtils = new GeenDao_XiLieUtils(this);
		executorService = Executors.newCachedThreadPool();
		executorService.execute(new TaskThread("1"));
		// Dismissed by leibieDataToList on message 23 or by the 404 case.
		dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
	}

	/**
	 * 适配器初始化
	 */
	private void adapterInit() {
		// Load-more stays on only when the last batch filled a page of 15; a shorter batch marks
		// the end.
		if (list.size() == 0) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
			if (listTemp.size() < 15) {
				listView.setOnCanLoadMore(false);
			} else {
				listView.setOnCanLoadMore(true);
			}
		}
		// Page 1 binds a new adapter to list; later pages only notify the existing one, which an
		// earlier page-1 pass must have built.
		if (currentPage == 1) {
			adapter = new Adapter_Product(this, list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listView.onLoadMoreComplete();
		// One past the pages already shown, rounded up: 15 rows give 2, 23 rows give ceil(1.53) +
		// 1 = 3, 30 rows give 3.
		nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
	}

	/**
	 * 联网获取所有产品列表信息
	 */
	private void geAllProdectListHttp(int loadIndex) {
		// Storing loadIndex here lets message 23 decide whether to replace list (1) or append to
		// it.
		this.loadIndex = loadIndex;
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put("updatetime", product_updatetime);
		map.put("comid", UserData.CompanyId(this));
		map.put("ywyid", ywyid);
		// fcount 15 with maxid as the page number selects the page; 15 has to match the page size
		// in adapterInit and the local queries.
		map.put("fcount", "15");
		map.put("maxid", loadIndex + "");
		map.put("categoryids", categoryid);
		map.put("seriesids", seriesids);
		map.put("attrids", attrids);
		map.put("notin", haveids);
		map.put("disable", "0");
		map.put("kw", kw);
		OKHttpUtils.doPostRequest(this, "account=YOUR_ACCOUNT_ID&act=Find_Product2_New&", map, new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String json = response.body().string();
				try {
					JSONObject jsonObject = new JSONObject(json);
					// A state of "false" shows the server message and posts nothing to
					// handlerHolder.
					if (jsonObject.getString("state").equals("false")) {
						DialogFactory.showToast(Activity_Product_List_FromDb.this, jsonObject.getString("msg"));
					} else {
						JSONObject jo = jsonObject.getJSONObject("data");
						// count and count_domino arrive as strings and are compared as integers
						// below.
						String count = jo.getString("count");
						String countDomino = jo.getString("count_domino");
						Type listtype = new TypeToken<List<GeenDao_Product>>() {
						}.getType();
						listFromDb = new Gson().fromJson
								(jo.getString("detail"), listtype);
						// Only a keyword-free reply touches the product time record; keyword
						// replies are inserted locally and shown as returned.
						if (Utils.isEmpty(kw)) {
							if (geenDao_producttime == null) {
								// With no record yet, one is created, keyed by the productinfo
								// resource and the company id.
								geenDao_producttime = new GeenDao_Time();
								geenDao_producttime.setId(getString(R.string.productinfo));
								geenDao_producttime.setComid(UserData.CompanyId(Activity_Product_List_FromDb.this));
							}
							geenDao_producttime.setNow_time(Utils.getCurrentTime());
							geenDao_producttime.setJiekou("Find_Product2_New");
							geenDao_productUtils.insertMultMeizi(listFromDb);
							// count above count_domino calls productInfoSave and shows the rows as
							// returned, with server paging; otherwise Task("2") stores them,
							// records the sync and re-reads page 1 locally. For example, count 40
							// with count_domino 30 takes the first branch, and 30 with 30 takes
							// the second.
							if (Integer.parseInt(count) > Integer.parseInt(countDomino)) {
								dataOrderAll_dataBase.productInfoSave();
								loadmoreType = "1";
								// dbDataToList only fills listTemp; message 23 moves it into list
								// on the handler.
								dbDataToList(listFromDb);
								Message message = handlerHolder.obtainMessage();
								message.what = 23;
								handlerHolder.sendMessage(message);
							} else {
								loadmoreType = "2";
								executorService.execute(new Task("2"));
							}
						} else {
							loadmoreType = "1";
							geenDao_productUtils.insertMultMeizi(listFromDb);
							dbDataToList(listFromDb);
							Message message = handlerHolder.obtainMessage();
							message.what = 23;
							handlerHolder.sendMessage(message);
						}
					}
				} catch (JSONException e) {
					System.out.println(e.toString());
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure posts 404, which ends the loading UI and shows a toast.
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}
		});
	}

	@Override
	public void onLoadMore() {
		// In server mode the next page goes out with maxid = nextPage and, since loadIndex is no
		// longer 1, message 23 appends it.
		if (loadmoreType.equals("1")) {
			currentPage = nextPage;
			loadIndex = nextPage;
			geAllProdectListHttp(nextPage);

		} else {
			// Local mode first checks page 1; if nothing matches, an empty batch is appended and
			// adapterInit turns load-more off because fewer than 15 rows arrived.
			if (geenDao_productUtils.findAllNotByProductid(categoryid, "", "",
					haveids, 1, 15, kw).size() != 0) {
				// The page is read on the calling thread and appended directly, without a handler
				// message.
				ArrayList<GeenDao_Product> listFromDb = geenDao_productUtils.findAllNotByProductid(categoryid, "", "",
						haveids, nextPage, 15, kw);
				currentPage = nextPage;
				loadIndex = nextPage;
				listTemp.clear();
				dbDataToList(listFromDb);
				list.addAll(listTemp);
				adapterInit();
			} else {
				currentPage = nextPage;
				loadIndex = nextPage;
				listTemp.clear();
				list.addAll(listTemp);
				adapterInit();
			}
		}
	}

	/**
	 * Handles message 23: ends the loading dialog and spinner, replaces or appends according to
	 * loadIndex, then rebinds through adapterInit.
	 */
	private void leibieDataToList() {
		DialogFactory.dialogDismiss(this, dialog);
		swipeRefreshLayout.setRefreshing(false);
		if (loadIndex == 1) {
			list.clear();
		}
		list.addAll(listTemp);
		adapterInit();
	}

	/**
	 * Fetches category records for the comma-separated ids that are missing locally, writes their
	 * names into the Entity_Client objects of listm, then posts 21. listm holds the same objects
	 * as list, so rows already on screen pick up the names.
	 */
	private void getAllleibieListHttp(final String tyids, final ArrayList<Entity_Client> listm) {
		geenDao_leibietime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.leibie)));
		leibieids = tyids;
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		// Without a stored time the request asks from "0".
		if (geenDao_leibietime == null || Utils.isEmpty(geenDao_leibietime.getTime_update())) {
			map.put("updatetime", "0");
		} else {
			map.put("updatetime", geenDao_leibietime.getTime_update());
		}
		map.put("comid", UserData.CompanyId(this));
		map.put("ischeck", "1");
		map.put("tyids", tyids);
		map.put("ftype", "0");
		OKHttpUtils.doPostRequest(this, "account=YOUR_ACCOUNT_ID&act=GetCacheInfo_Category&", map, new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String json = response.body().string();
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getString("state").equals("false")) {
						DialogFactory.showToast(Activity_Product_List_FromDb.this, jsonObject.getString("msg"));
					} else {
						JSONObject jo = jsonObject.getJSONObject("data");
						int count = jo.getInt("count");
						int countDomino = jo.getInt("count_domino");
						Type listtype = new TypeToken<List<GeenDao_LeiBie>>() {
						}.getType();
						listFromleiBieDb = new Gson().fromJson
								(jo.getString("detail"), listtype);
						if (geenDao_leibietime == null) {
							geenDao_leibietime = new GeenDao_Time();
							geenDao_leibietime.setComid(UserData.CompanyId(Activity_Product_List_FromDb.this));
							geenDao_leibietime.setId(getString(R.string.leibie));
						}
						geenDao_leibietime.setNow_time(Utils.getCurrentTime());
						geenDao_leibietime.setJiekou("GetCacheInfo_Category");
						// count above count_domino calls leibieInfoSave and takes names from the
						// reply without inserting it. Otherwise the reply is inserted, the time
						// record gets the last record's updatetime and a new time_out_duominuo,
						// and names are read back from the store by tyids.
						if (count > countDomino) {
							dataOrderAll_dataBase.leibieInfoSave();
							for (int i = 0; i < listm.size(); i++) {
								for (int j = 0; j < listFromleiBieDb.size(); j++) {
									// Every row is compared with every record, so the cost grows
									// as rows × records; a row with no match keeps its empty name.
									if (listm.get(i).getCategoryid().equals(listFromleiBieDb.get(j).getId())) {
										listm.get(i).setCategoryname(listFromleiBieDb.get(j).getName());
									}
								}
							}
							Message message = handlerHolder.obtainMessage();
							message.what = 21;
							handlerHolder.sendMessage(message);
						} else {
							if (listFromleiBieDb.size() != 0) {
								geenDao_leiBieUtils.insertMultMeizi(listFromleiBieDb);
								// The next category request sends this last record's updatetime.
								geenDao_leibietime.setTime_update(listFromleiBieDb.get(listFromleiBieDb.size() - 1).getUpdatetime());
							}
							if (geenDao_timeUtils != null) {
								geenDao_leibietime.setTime_out_duominuo(Utils.getCurrentTime());
								dataOrderAll_dataBase.saveTime(geenDao_leibietime);
							}
							ArrayList<GeenDao_LeiBie> listFromDb
									= geenDao_leiBieUtils.queryMeiziByIds(tyids);
							for (int i = 0; i < listm.size(); i++) {
								for (int j = 0; j < listFromDb.size(); j++) {
									if (listm.get(i).getCategoryid().equals(listFromDb.get(j).getId())) {
										listm.get(i).setCategoryname(listFromDb.get(j).getName());
									}
								}
							}
							Message message = handlerHolder.obtainMessage();
							message.what = 21;
							handlerHolder.sendMessage(message);
						}
					}
				} catch (JSONException e) {
					System.out.println(e.toString());
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}
		});
	}

	/**
	 * Same flow as getAllleibieListHttp for series ids, filling seriesname; when count is above
	 * count_domino it also inserts the reply into the local series store.
	 */
	private void getAllXileiListHttp(final String tyids, final ArrayList<Entity_Client> listm) {
		geenDao_xilietime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xilie)));
		leibieids = tyids;
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		if (geenDao_xilietime == null || Utils.isEmpty(geenDao_xilietime.getTime_update())) {
			map.put("updatetime", "0");
		} else {
			map.put("updatetime", geenDao_xilietime.getTime_update());
		}
		map.put("comid", UserData.CompanyId(this));
		map.put("ischeck", "1");
		map.put("tyids", tyids);
		map.put("ftype", "0");
		OKHttpUtils.doPostRequest(this, "account=YOUR_ACCOUNT_ID&act=GetCacheInfo_Series&", map, new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String json = response.body().string();
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getString("state").equals("false")) {
						DialogFactory.showToast(Activity_Product_List_FromDb.this, jsonObject.getString("msg"));
					} else {
						JSONObject jo = jsonObject.getJSONObject("data");
						int count = jo.getInt("count");
						int countDomino = jo.getInt("count_domino");
						Type listtype = new TypeToken<List<GeenDao_XiLie>>() {
						}.getType();
						listFromxilieDb = new Gson().fromJson
								(jo.getString("detail"), listtype);
						if (geenDao_xilietime == null) {
							geenDao_xilietime = new GeenDao_Time();
							geenDao_xilietime.setComid(UserData.CompanyId(Activity_Product_List_FromDb.this));
							geenDao_xilietime.setId(getString(R.string.xilie));
						}
						geenDao_xilietime.setNow_time(Utils.getCurrentTime());
						geenDao_xilietime.setJiekou("GetCacheInfo_Category");
						if (count > countDomino) {
							geenDao_xiLieUtils.insertMultMeizi(listFromxilieDb);
							for (int i = 0; i < listm.size(); i++) {
								for (int j = 0; j < listFromxilieDb.size(); j++) {
									if (listm.get(i).getSeriesid().equals(listFromxilieDb.get(j).getId())) {
										listm.get(i).setSeriesname(listFromxilieDb.get(j).getName());
									}
								}
							}
							Message message = handlerHolder.obtainMessage();
							message.what = 21;
							handlerHolder.sendMessage(message);
						} else {
							if (listFromxilieDb.size() != 0) {
								geenDao_xiLieUtils.insertMultMeizi(listFromxilieDb);
								geenDao_xilietime.setTime_update(listFromxilieDb.get(listFromxilieDb.size() - 1).getUpdatetime());
							}
							if (geenDao_timeUtils != null) {
								geenDao_xilietime.setTime_out_duominuo(Utils.getCurrentTime());
								dataOrderAll_dataBase.saveTime(geenDao_xilietime);
							}
							ArrayList<GeenDao_XiLie> listFromDb
									= geenDao_xiLieUtils.queryMeiziByIds(tyids);
							for (int i = 0; i < listm.size(); i++) {
								for (int j = 0; j < listFromDb.size(); j++) {
									if (listm.get(i).getSeriesid().equals(listFromDb.get(j).getId())) {
										listm.get(i).setSeriesname(listFromDb.get(j).getName());
									}
								}
							}
							Message message = handlerHolder.obtainMessage();
							message.what = 21;
							handlerHolder.sendMessage(message);
						}
					}
				} catch (JSONException e) {
					System.out.println(e.toString());
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}
		});
	}

	/**
	 * Same flow for attribute ids, filling attrname; like the series fetch, it inserts the reply
	 * when count is above count_domino.
	 */
	private void getAllShuXingListHttp(final String tyids, final ArrayList<Entity_Client> listm) {
		geenDao_shuxingtime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shuxing)));
		leibieids = tyids;
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		if (geenDao_shuxingtime == null || Utils.isEmpty(geenDao_shuxingtime.getTime_update())) {
			map.put("updatetime", "0");
		} else {
			map.put("updatetime", geenDao_shuxingtime.getTime_update());
		}
		map.put("comid", UserData.CompanyId(this));
		map.put("ischeck", "1");
		map.put("tyids", tyids);
		map.put("ftype", "0");
		OKHttpUtils.doPostRequest(this, "account=YOUR_ACCOUNT_ID&act=GetCacheInfo_Attr&", map, new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String json = response.body().string();
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getString("state").equals("false")) {
						DialogFactory.showToast(Activity_Product_List_FromDb.this, jsonObject.getString("msg"));
					} else {
						JSONObject jo = jsonObject.getJSONObject("data");
						int count = jo.getInt("count");
						int countDomino = jo.getInt("count_domino");
						Type listtype = new TypeToken<List<GeenDao_ShuXing>>() {
						}.getType();
						listFromshuxingDb = new Gson().fromJson
								(jo.getString("detail"), listtype);
						if (geenDao_shuxingtime == null) {
							geenDao_shuxingtime = new GeenDao_Time();
							geenDao_shuxingtime.setComid(UserData.CompanyId(Activity_Product_List_FromDb.this));
							geenDao_shuxingtime.setId(getString(R.string.shuxing));
						}
						geenDao_shuxingtime.setNow_time(Utils.getCurrentTime());
						geenDao_shuxingtime.setJiekou("GeetCacheInfo_Attr");
						if (count > countDomino) {
							geenDao_shuXingUtils.insertMultMeizi(listFromshuxingDb);
							for (int i = 0; i < listm.size(); i++) {
								for (int j = 0; j < listFromshuxingDb.size(); j++) {
									if (listm.get(i).getAttrid().equals(listFromshuxingDb.get(j).getId())) {
										listm.get(i).setAttrname(listFromshuxingDb.get(j).getName());
									}
								}
							}
							Message message = handlerHolder.obtainMessage();
							message.what = 21;
							handlerHolder.sendMessage(message);
						} else {
							if (listFromshuxingDb.size() != 0) {
								geenDao_shuXingUtils.insertMultMeizi(listFromshuxingDb);
								geenDao_shuxingtime.setTime_update(listFromshuxingDb.get(listFromshuxingDb.size() - 1).getUpdatetime());
							}
							if (geenDao_shuXingUtils != null) {
								geenDao_shuxingtime.setTime_out_duominuo(Utils.getCurrentTime());
								dataOrderAll_dataBase.saveTime(geenDao_shuxingtime);
							}
							ArrayList<GeenDao_ShuXing> listFromDb
									= geenDao_shuXingUtils.queryMeiziByIds(tyids);
							for (int i = 0; i < listm.size(); i++) {
								for (int j = 0; j < listFromDb.size(); j++) {
									if (listm.get(i).getAttrid().equals(listFromDb.get(j).getId())) {
										listm.get(i).setAttrname(listFromDb.get(j).getName());
									}
								}
							}
							Message message = handlerHolder.obtainMessage();
							message.what = 21;
							handlerHolder.sendMessage(message);
						}
					}
				} catch (JSONException e) {
					System.out.println(e.toString());
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}
		});
	}

	/**
	 * 去除重复串
	 */
	public static String removeDuplicate(String str) {
		// Splits on commas, drops repeats through a HashSet and joins again, so the output follows
		// the set's order, not the input's: "3,1,3" yields 1 and 3 in either order.
		String[] arr = Utils.strToArray(str, ",");
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < arr.length; i++) {
			set.add(arr[i]);
		}
		List<String> listTemp = new ArrayList<String>(set);
		String result = "";
		// String.join needs API 26; older devices join by hand and trim the trailing comma, so
		// "1,3," becomes "1,3".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			result = String.join(",", listTemp);
		} else {
			for (int i = 0; i < listTemp.size(); i++) {
				result += listTemp.get(i) + ",";
			}
			if (!Utils.isEmpty(result)) {
				result = result.substring(0, result.length() - 1);
			}
		}
		return result;
	}


	/**
	 * Replaces listTemp with one Entity_Client per product and takes category, attribute and
	 * series names from the local stores. Ids missing locally are gathered for the three fetchers,
	 * which fill the names later. Ids go through Long.parseLong, so each must be a numeric string.
	 */
	private void dbDataToList(ArrayList<GeenDao_Product> listFromDb) {
		listTemp.clear();
		String leibieids = "";
		String series = "";
		String attr = "";
		for (int i = 0; i < listFromDb.size(); i++) {
			Entity_Client bean = new Entity_Client();
			bean.setId(listFromDb.get(i).getId());
			bean.setName(listFromDb.get(i).getName());
			bean.setProductname(listFromDb.get(i).getName());
			bean.setUnit1(listFromDb.get(i).getUnit1());
			bean.setUnit3(listFromDb.get(i).getUnit3());
			bean.setUnit4(listFromDb.get(i).getUnit4());
			bean.setAttrid(listFromDb.get(i).getAttrid());
			bean.setState(listFromDb.get(i).getState());
			// Reads unit3*count unit1/unit4: unit3 "A", count 12, unit1 "B" and unit4 "C" give
			// "A*12B/C".
			bean.setGuige(listFromDb.get(i).getUnit3() + "*" + listFromDb.get(i).getCount()
					+ listFromDb.get(i).getUnit1() + "/" + listFromDb.get(i).getUnit4());
			// Prices are copied, except when src is Fragment_Main_User and the stored user_info
			// value jiesuandan is "0"; then both become "0".
			if (Utils.isEmpty(src) || !src.equals("Fragment_Main_User")) {
				bean.setPrice1(listFromDb.get(i).getPrice1());
				bean.setPrice2(listFromDb.get(i).getPrice2());
			} else {
				if (Utils.Get_Data_From(Activity_Product_List_FromDb.this,
						"user_info", "jiesuandan").equals("0")) {
					bean.setPrice1("0");
					bean.setPrice2("0");
				} else {
					bean.setPrice1(listFromDb.get(i).getPrice1());
					bean.setPrice2(listFromDb.get(i).getPrice2());
				}
			}
			bean.setSeriesid(listFromDb.get(i).getSeriesid());
			bean.setCategoryid(listFromDb.get(i).getCategoryid());
			// cjprice1 keeps the product's own price1 even when the shown prices were zeroed.
			bean.setCjprice1(listFromDb.get(i).getPrice1());
// 类别名称
			GeenDao_LeiBie geenDao_leiBie
					= geenDao_leiBieUtils.queryMeiziById(Long.parseLong(listFromDb.get(i).getCategoryid()));
			if (geenDao_leiBie != null) {
				bean.setCategoryname(geenDao_leiBie.getName());
				bean.setCategoryid(listFromDb.get(i).getCategoryid());
			} else {
				bean.setCategoryname("");
				bean.setCategoryid(listFromDb.get(i).getCategoryid());
				// Id "0" is not fetched; each other missing id is appended with a trailing comma,
				// so an id shared by several products appears several times.
				if (!listFromDb.get(i).getCategoryid().equals("0")) {
					leibieids += listFromDb.get(i).getCategoryid() + ",";
				}
			}
			GeenDao_ShuXing geenDao_shuXing
					= geenDao_shuXingUtils.queryMeiziById(Long.parseLong(listFromDb.get(i).getAttrid()));
			if (geenDao_shuXing != null) {
				bean.setAttrname(geenDao_shuXing.getName());
				bean.setAttrid(listFromDb.get(i).getAttrid());
			} else {
				bean.setAttrname("");
				bean.setAttrid(listFromDb.get(i).getAttrid());
				if (!listFromDb.get(i).getAttrid().equals("0")) {
					attr += listFromDb.get(i).getAttrid() + ",";
				}
			}
			GeenDao_XiLie geenDao_xiLie
					= geenDao_xiLieUtils.queryMeiziById(Long.parseLong(listFromDb.get(i).getSeriesid()));
			// When found, the series id comes from the local record rather than the product.
			if (geenDao_xiLie != null) {
				bean.setSeriesname(geenDao_xiLie.getName());
				bean.setSeriesid(geenDao_xiLie.getId());
			} else {
				bean.setSeriesname("");
				bean.setSeriesid(listFromDb.get(i).getSeriesid());
				if (!listFromDb.get(i).getSeriesid().equals("0")) {
					series += listFromDb.get(i).getSeriesid() + ",";
				}
			}
			bean.setCount(listFromDb.get(i).getCount());
			listTemp.add(bean);
		}
		// The fetchers get a copy because listTemp is cleared by the next call before their
		// replies arrive; the copy holds the same objects as list, so the names still reach the
		// screen.
		ArrayList<Entity_Client> batch = new ArrayList<Entity_Client>(listTemp);
		if (!Utils.isEmpty(leibieids)) {
			// substring drops the trailing comma: "5,7," becomes "5,7".
			getAllleibieListHttp(leibieids.substring(0, leibieids.length() - 1), batch);
		}
		if (!Utils.isEmpty(series)) {
			getAllXileiListHttp(series.substring(0, series.length() - 1), batch);
		}
		if (!Utils.isEmpty(attr)) {
			getAllShuXingListHttp(attr.substring(0, attr.length() - 1), batch);
		}

	}


	@Override
	public void onClick(View v) {
		if (v == back) {
			if (adapter == null) {
				finish();
			} else {
				// In multi-select mode, back leaves that mode (unchecks all rows, restores the
				// icons, hides save) instead of closing.
				if (adapter.isLongState) {
					adapter.isLongState = false;
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setCheck(false);
					}
					adapter.notifyDataSetChanged();
					imgAdd.setVisibility(View.VISIBLE);
					imgSearch.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
				} else {
					Utils.hideInput(this, v);
					finish();
				}
			}

		} else if (v == addLayout) {
			// "成品" creates a product; any other kind opens Activity_Bom_Add with ftype and
			// ftypename.
			if (ftypename.equals("成品")) {
				Intent intent = new Intent(Activity_Product_List_FromDb.this, Activity_Product_Add.class);
				startActivityForResult(intent, 0);
			} else {
				Intent intent = new Intent(Activity_Product_List_FromDb.this, Activity_Bom_Add.class);
				intent.putExtra("type", ftype);
				intent.putExtra("name", ftypename);
				startActivityForResult(intent, 0);
			}
		} else if (v == imgSearch) {
			// Closing the search bar clears kw and reloads page 1 locally; setText("") also fires
			// the TextWatcher, so message 22 runs the same query again 400 ms later.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				kw = "";
				ArrayList<GeenDao_Product> listFromDb
						= geenDao_productUtils.findAllNotByProductid(categoryid, "", "",
						haveids, 1, 15, kw);
				listTemp.clear();
				dbDataToList(listFromDb);
				list.clear();
				list.addAll(listTemp);
				adapterInit();
			} else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();   // 获得焦点

			}
		} else if (v == search) {
			// The search button goes to the server with the typed keyword and restarts paging at
			// page 1.
			kw = searchEdit.getText().toString();
			loadIndex = 1;
			currentPage = 1;
			dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
			geAllProdectListHttp(1);
		} else if (v == imgAdd) {

			// For the two salesman sources the menu is meauArray3 plus a permission entry and a
			// region entry worded by ywytype: empty, "0", or any other value.
			if (!Utils.isEmpty(src) && (src.equals("Activity_Salesman_List") || src.equals("Activity_User_InJob_SalesManQZ"))) {
				listSelect.clear();
				for (int i = 0; i < meauArray3.length; i++) {
					Entity_Sign bean = new Entity_Sign();
					bean.setName(meauArray3[i]);
					listSelect.add(bean);
				}
				if (Utils.isEmpty(ywytype)) {
					Entity_Sign bean = new Entity_Sign();
					bean.setName("编辑业务员产品销售权限");
					listSelect.add(bean);
					Entity_Sign bean1 = new Entity_Sign();
					bean1.setName("编辑业务员产品销售区域");
					listSelect.add(bean1);
				} else {
					if (ywytype.equals("0")) {
						Entity_Sign bean = new Entity_Sign();
						bean.setName("编辑销售经理产品销售权限");
						listSelect.add(bean);
						Entity_Sign bean1 = new Entity_Sign();
						bean1.setName("编辑销售经理产品销售区域");
						listSelect.add(bean1);
					} else {
						Entity_Sign bean = new Entity_Sign();
						bean.setName("编辑全职业务员产品销售权限");
						listSelect.add(bean);
						Entity_Sign bean1 = new Entity_Sign();
						bean1.setName("编辑全职业务员产品销售区域");
						listSelect.add(bean1);
					}

				}
				dialog_List.dialogInit(listSelect);
			} else {
				// "CaiGou_Add" shows meauArray and "selectorderadd" shows meauArray2. Any other
				// type opens the filter screen with request code 8.
				if (type.equals("CaiGou_Add")) {
					listSelect.clear();
					for (int i = 0; i < meauArray.length; i++) {
						Entity_Sign bean = new Entity_Sign();
						bean.setName(meauArray[i]);
						listSelect.add(bean);
					}
					dialog_List.dialogInit(listSelect);
				} else if (type.equals("selectorderadd")) {
					listSelect.clear();
					for (int i = 0; i < meauArray2.length; i++) {
						Entity_Sign bean = new Entity_Sign();
						bean.setName(meauArray2[i]);
						listSelect.add(bean);
					}
					dialog_List.dialogInit(listSelect);
				} else {
					Intent intent = new Intent(this,
							Activity_Product_Center_Filter.class);
					if (Utils.isEmpty(userid)) {
						intent.putExtra("userid", UserData.UserId(this));
					} else {
						intent.putExtra("userid", userid);
					}
					intent.putExtra("ftype", ftype);
					startActivityForResult(intent, 8);
				}
			}
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == save) {
			// Save returns every checked row as data with result code 0.
			if (type.equals("selectorderadd")) {
				productids = "";
				ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
				listTemp.clear();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getCheck()) {
						// A non-empty xsprice1 other than "0" replaces price1 and price2 with the
						// xs prices.
						if (type.equals("selectorderadd")
								&&
								!Utils.isEmpty(list.get(i).getXsprice1())
								&&
								!list.get(i).getXsprice1().equals("0")) {
							list.get(i).setPrice1(list.get(i).getXsprice1());
							list.get(i).setPrice2(list.get(i).getXsprice2());
						}
						// The jiesuandan rule from dbDataToList is applied again, so rows returned
						// from Fragment_Main_User can carry zero prices.
						if (src.equals("Fragment_Main_User") &&
								Utils.Get_Data_From(Activity_Product_List_FromDb.this,
										"user_info", "jiesuandan").equals("0")) {
							list.get(i).setPrice1("0");
							list.get(i).setPrice2("0");
						}
						// Each returned row gets unittype "1" and YhDisCountData "10".
						list.get(i).setUnittype("1");
						list.get(i).setYhDisCountData("10");
						listTemp.add(list.get(i));
					}
				}
				checkBackflag = true;
				Intent intent = new Intent();
				intent.putExtra("data", listTemp);
				setResult(0, intent);
				finish();

			} else {
				ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getCheck()) {
						list.get(i).setUnittype("1");
						list.get(i).setYhDisCountData("10");
						listTemp.add(list.get(i));
					}
				}
				Intent intent = new Intent();
				intent.putExtra("data", listTemp);
				setResult(0, intent);
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position runs one ahead of the list index, so position 1 is list.get(0); the adapter's
		// edit click uses its own position without this offset.
		currentPos = position - 1;
		if (type.equals("Activity_Order_Add")
				|| type.equals("CaiGou_Add")
				|| type.equals("selectorderadd")) {
			// Outside multi-select a tap returns that single row at once; selectorderadd first
			// applies the xs prices and the jiesuandan rule, as save does.
			if (!adapter.isLongState) {
				if (type.equals("selectorderadd")) {
					productids = list.get(currentPos).getId();
					checkBackflag = true;
					ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
					if (type.equals("selectorderadd")
							&&
							!Utils.isEmpty(list.get(currentPos).getXsprice1())
							&&
							!list.get(currentPos).getXsprice1().equals("0")) {
						list.get(currentPos).setPrice1(list.get(currentPos).getXsprice1());
						list.get(currentPos).setPrice2(list.get(currentPos).getXsprice2());
					}
					if (src.equals("Fragment_Main_User") &&
							Utils.Get_Data_From(Activity_Product_List_FromDb.this,
									"user_info", "jiesuandan").equals("0")) {
						list.get(currentPos).setPrice1("0");
						list.get(currentPos).setPrice2("0");
					}
					list.get(currentPos).setUnittype("1");
					list.get(currentPos).setYhDisCountData("10");
					listTemp.add(list.get(currentPos));

					Intent intent = new Intent();
					intent.putExtra("data", listTemp);
					setResult(0, intent);
					finish();
				} else {
					ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
					list.get(currentPos).setUnittype("1");
					list.get(currentPos).setYhDisCountData("10");
					listTemp.add(list.get(currentPos));

					Intent intent = new Intent();
					intent.putExtra("data", listTemp);
					setResult(0, intent);
					finish();
				}
			} else {
				// In multi-select a tap toggles the row's check.
				if (list.get(currentPos).getCheck()) {
					list.get(currentPos).setCheck(false);
				} else {
					list.get(currentPos).setCheck(true);
				}
				adapter.notifyDataSetChanged();
			}
		} else if (type.equals("Activity_Store_List")) {
			Intent intent = new Intent(this, Activity_Product_Bom_List.class);
			intent.putExtra("id", list.get(currentPos).getId());
			intent.putExtra("name", list.get(currentPos).getName());
			intent.putExtra("unit", list.get(currentPos).getUnit1());
			intent.putExtra("unitmax", list.get(currentPos).getUnit2());
			intent.putExtra("unit3", list.get(currentPos).getUnit3());
			intent.putExtra("count", list.get(currentPos).getCount());
			startActivity(intent);
		}
	}

	/**
	 * Sends the salesman's permission ids and, in the body, the sales area (jobid) under act
	 * ResetUserName; handlerHolder is given to XutilsHttpUtil, and handlerMessage passes message
	 * 205 on to saveBackUserInfo.
	 */
	private void saveHttp() {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("userid", ywyid);
		params.addQueryStringParameter("username", ywyname);
		params.addQueryStringParameter("departid", "");
		params.addQueryStringParameter("postid", "");
		params.addQueryStringParameter("levelid", "");
		params.addQueryStringParameter("sdepartid", departsaleid);
		params.addQueryStringParameter("categoryids", categoryids);
		params.addQueryStringParameter("seriesids", seriesids);
		params.addQueryStringParameter("attrids", attrids);
		params.addQueryStringParameter("yhpricetype", yhpricetype);
		params.addQueryStringParameter("comid", UserData.CompanyId(
				Activity_Product_List_FromDb.this));
		params.addBodyParameter("salearea", jobid);
		xhu.xutilsHttp_5("account=YOUR_ACCOUNT_ID&act=ResetUserName&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success the new category ids become the list filter, the first stored user matching
	 * userid gets the three id lists, and page 1 is fetched again from the server.
	 */
	private void saveBackUserInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showDialog(Activity_Product_List_FromDb.this,
						jsonObject.getString("msg"));
			} else {
				categoryid = categoryids;
				List<GeenDao_User> listUser = geenDao_userUtils.queryUserByUserIds(userid);
				if (listUser.size() != 0) {
					GeenDao_User geenDao_user = listUser.get(0);
					geenDao_user.setCategoryids(categoryids);
					geenDao_user.setSeriesids(seriesids);
					geenDao_user.setAttrids(attrids);
					geenDao_userUtils.update(geenDao_user);
				}
				loadIndex = 1;
				currentPage = 1;
				geAllProdectListHttp(1);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
	                               long id) {
		currentPos = position - 1;
		// Only Activity_Order_Add enters multi-select on a long press; returning true consumes
		// every long press, so no tap follows it.
		if (type.equals("Activity_Order_Add") && !adapter.isLongState) {
			adapter.isLongState = true;
			list.get(currentPos).setCheck(true);
			adapter.notifyDataSetChanged();
			imgAdd.setVisibility(View.GONE);
			imgSearch.setVisibility(View.GONE);
			save.setVisibility(View.VISIBLE);
		}
		return true;
	}

	/**
	 * Binds the Entity_Client rows of the given list to adapter_product views; the activity flips
	 * isLongState to switch rows between the more icon and a check box.
	 */
	public class Adapter_Product extends BaseAdapter {
		private Context context;
		private List<Entity_Client> list;
		private BitmapUtils bitmap;
		public Boolean isLongState = false;

		public Adapter_Product(Context context, List<Entity_Client> list) {
			this.context = context;
			this.list = list;
			// The default image shows while a picture loads and when it fails.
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
		public View getView(final int position, View convertView,
		                    ViewGroup parent) {
			ViewHolder holder;
			// Views are inflated once and cached in a ViewHolder tag; recycled rows reuse it, so
			// every field is set on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_product, null);
				holder = new ViewHolder();
				holder.img = (ImageView)convertView.findViewById(R.id.img);
				holder.minprice = (TextView)convertView.findViewById(R.id.minPrice);
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.unit = (TextView)convertView.findViewById(R.id.unit);
				holder.price = (TextView)convertView.findViewById(R.id.price);
				holder.category = (TextView)convertView.findViewById(R.id.category);
				holder.series = (TextView)convertView.findViewById(R.id.series);
				holder.attr = (TextView)convertView.findViewById(R.id.attr);
				holder.isAudit = (TextView)convertView.findViewById(R.id.isAudit);
				holder.title_minPrice = (TextView)convertView.findViewById(R.id.title_minPrice);
				holder.title_Price = (TextView)convertView.findViewById(R.id.title_Price);
				holder.box = (CheckBox)convertView.findViewById(R.id.checkBox);
				holder.imgMore = (ImageView)convertView.findViewById(R.id.imgMore);
				holder.imgEdit = (ImageView)convertView.findViewById(R.id.imgEdit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			bitmap.display(holder.img, list.get(position).getImgs());
			holder.name.setText(list.get(position).getName());
			holder.title_Price.setText("销售件价:");
			holder.title_minPrice.setText("销售单价:");
			// Prices go through Utils.formatComma2BigDecimal and are followed by "元/" and a unit:
			// price1 per unit1, price2 per unit4.
			holder.minprice.setText(Utils.formatComma2BigDecimal(list.get(position).getPrice1()) + "元/" + list.get(position)
					.getUnit1());
			holder.price.setText(Utils.formatComma2BigDecimal(list.get(position).getPrice2()) + "元/" + list.get(position)
					.getUnit4());
			holder.unit.setText(list.get(position).getUnit3() + "×"
					+ list.get(position).getCount() + list.get(position).getUnit1()
					+ "/" + list.get(position).getUnit4());
			holder.category.setText(list.get(position).getCategoryname());
			holder.series.setText(list.get(position).getSeriesname());
			holder.attr.setText(list.get(position).getAttrname());
			// Rows opened from Fragment_Main_User get no edit icon.
			if (!Utils.isEmpty(src) && src.equals("Fragment_Main_User")) {
				holder.imgEdit.setVisibility(View.GONE);
			} else {
				holder.imgEdit.setVisibility(View.VISIBLE);
			}

			// State "0" shows the isAudit label.
			if (list.get(position).getState().equals("0")) {
				holder.isAudit.setVisibility(View.VISIBLE);
			} else {
				holder.isAudit.setVisibility(View.GONE);
			}
			if (!isLongState) {
				holder.imgMore.setVisibility(View.VISIBLE);
				holder.box.setVisibility(View.GONE);
			} else {
				holder.box.setVisibility(View.VISIBLE);
				holder.imgMore.setVisibility(View.GONE);
			}
			if (list.get(position).getCheck()) {
				holder.box.setChecked(true);
			} else {
				holder.box.setChecked(false);
			}
			holder.imgEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Adapter positions are list indices, so currentPos needs no offset here; the
					// dialog then acts on that row.
					currentPos = position;
					dialog();
				}

			});
			return convertView;
		}

		private class ViewHolder {
			private ImageView img, imgMore, imgEdit;
			private TextView name, price, unit, minprice, category, series, attr, isAudit, title_Price, title_minPrice;
			private CheckBox box;
		}

	}

	/**
	 * Four-action dialog for the row at currentPos: stock alert, edit, hide and delete. Hide is
	 * made visible for CaiGou_Add and Activity_Order_Add, and stock alert is hidden for
	 * Activity_Order_Add.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener {
		private TextView text1, text2, text3, text4;

		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_photo);
			text1 = (TextView)findViewById(R.id.text1);
			text2 = (TextView)findViewById(R.id.text2);
			text3 = (TextView)findViewById(R.id.text3);
			text4 = (TextView)findViewById(R.id.text4);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);
			text4.setOnClickListener(this);
			text4.setVisibility(View.VISIBLE);
			text1.setText("库存预警");
			text2.setText("编辑产品");
			text3.setText("隐藏产品");
			text4.setText("删除产品");
			if (type.equals("CaiGou_Add")) {
				text3.setVisibility(View.VISIBLE);
			} else if (type.equals("Activity_Order_Add")) {
				text1.setVisibility(View.GONE);
				text3.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			if (v == text1) {
				Intent intent = new Intent();
				intent.setClass(Activity_Product_List_FromDb.this,
						Activity_Stock_AlertSetting.class);
				intent.putExtra("productid", list.get(currentPos).getId());
				intent.putExtra("productname", list.get(currentPos).getName());
				intent.putExtra("unit1", list.get(currentPos).getUnit1());
				intent.putExtra("unit4", list.get(currentPos).getUnit4());
				intent.putExtra("count", list.get(currentPos).getCount());
				startActivityForResult(intent, 3);
			} else if (v == text2) {
				// ftype "0" edits in Activity_Product_Add; other ftypes open Activity_Bom_Add with
				// a name for ftype 1 to 4 and no name for other values.
				if (ftype.equals("0")) {
					Intent intent = new Intent(Activity_Product_List_FromDb.this,
							Activity_Product_Add.class);
					intent.putExtra("productid", list.get(currentPos).getId());
					intent.putExtra("src", "Activity_Product_List");
					startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(Activity_Product_List_FromDb.this,
							Activity_Bom_Add.class);
					intent.putExtra("productid", list.get(currentPos).getId());
					if (ftype.equals("1")) {
						intent.putExtra("name", "原料");
					} else if (ftype.equals("2")) {
						intent.putExtra("name", "辅料");
					} else if (ftype.equals("3")) {
						intent.putExtra("name", "包材");
					} else if (ftype.equals("4")) {
						intent.putExtra("name", "半成品");
					}
					intent.putExtra("type", ftype);
					startActivityForResult(intent, 0);
				}
			} else if (v == text3) {
				hideHttp();
			} else if (v == text4) {
				deleteHttp();
			}
			// The dialog closes after any of the four actions.
			dismiss();
		}

	}

	public void dialog() {
		FindPassword dialog = new FindPassword(this);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕分辨率
		lp.width = (int)(dm.widthPixels * 0.75); // 宽度为屏幕宽度的0.75
		// Applied after show(); a 1080-pixel-wide display gives an 810-pixel dialog.
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Asks the server to disable the current row's product (disable=1) for the signed-in user and
	 * company, with a saving dialog shown.
	 */
	private void hideHttp() {
		dialog = DialogFactory.loadDialogBlack(Activity_Product_List_FromDb.this,
				getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_Product_List_FromDb.this));
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_Product_List_FromDb.this));
		params.addQueryStringParameter("productid", list.get(currentPos).getId());
		params.addQueryStringParameter("disable", "1");
		// xhu is created here only when saveHttp or an earlier call has not made one.
		if (xhu == null) {
			xhu = new XutilsHttpUtil(this, handlerHolder);
		}
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Product_Disable&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Sends only the product id to Delete_Product; unlike hideHttp, it opens no dialog.
	 */
	private void deleteHttp() {
		params = new RequestParams();
		params.addQueryStringParameter("id", list.get(currentPos).getId());
		if (xhu == null) {
			xhu = new XutilsHttpUtil(this, handlerHolder);
		}
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Delete_Product&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Handles message 202: the server message is toasted either way, and on success the row at
	 * currentPos is removed and the empty label updated.
	 */
	private void deleteBackInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String state = jsonObject.getString("state");
			DialogFactory.showToast(Activity_Product_List_FromDb.this,
					jsonObject.getString("msg"));
			if (state.equals("false")) {

			} else {
				list.remove(currentPos);
				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing happens without data. Branches are tested in order, so request 2 with result 2
		// (permissions) is handled before the general result-2 branch (filter).
		if (data != null) {
			// Scan result 2 only shows a notice that the feature is not open yet.
			if (requestCode == 4 && resultCode == 2) {
				DialogFactory.showDialog(Activity_Product_List_FromDb.this, "该功能暂时未开放");
			} else if (requestCode == 2 && resultCode == 2) {
				dialog = DialogFactory.loadDialogBlack
						(Activity_Product_List_FromDb.this,
								getResources().getString(R.string.isSaveing));
				categoryids = data.getStringExtra("id1");
				seriesids = data.getStringExtra("id2");
				attrids = data.getStringExtra("id3");
				saveHttp();
			} else if (resultCode == 0) {
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
					}
				});
				geenDao_producttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
				if (geenDao_producttime != null && !Utils.isEmpty(geenDao_producttime.getTime_update())) {
					product_updatetime = geenDao_producttime.getTime_update();
				}
				geAllProdectListHttp(1);
			} else if (resultCode == 1) {
				dialog = DialogFactory.loadDialogBlack
						(Activity_Product_List_FromDb.this,
								getResources().getString(R.string.isloading));
				String id = data.getStringExtra("id");
				String name = data.getStringExtra("name");
				if (name.equals("无")) {
				}
				jobid = id;
				saveHttp();
			} else if (resultCode == 2) {
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
					}
				});
				categoryid = data.getStringExtra("ids1");
				geAllProdectListHttp(1);
			} else if (resultCode == 3) {
				geenDao_producttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
				if (geenDao_producttime != null && !Utils.isEmpty(geenDao_producttime.getTime_update())) {
					product_updatetime = geenDao_producttime.getTime_update();
				}
				geAllProdectListHttp(1);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Clears queued messages such as a pending debounce search; ispay blocks messages that
			// callbacks still in flight post later.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Mirrors the back icon: leaves multi-select or finishes, and consumes the key either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (adapter == null) {
				finish();
			} else {
				if (adapter.isLongState) {
					adapter.isLongState = false;
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setCheck(false);
					}
					adapter.notifyDataSetChanged();
					imgAdd.setVisibility(View.VISIBLE);
					imgSearch.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
				} else {
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void handlerMessage(Message msg) {
		// After onDestroy every message is ignored.
		if (!ispay) {
			return;
		}
		switch (msg.what) {
			// 20 rebuilds listTemp from the listFromDb field but does not add it to list.
			case 20:
				dbDataToList(listFromDb);
				break;
			case 202:
				DialogFactory.dialogDismiss(Activity_Product_List_FromDb.this, dialog);
				swipeRefreshLayout.setRefreshing(false);
				deleteBackInfo(msg.obj.toString());
				break;
			case 205:
				DialogFactory.dialogDismiss(Activity_Product_List_FromDb.this, dialog);
				swipeRefreshLayout.setRefreshing(false);
				saveBackUserInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.dialogDismiss(Activity_Product_List_FromDb.this, dialog);
				swipeRefreshLayout.setRefreshing(false);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(Activity_Product_List_FromDb.this,
						getResources().getString(R.string.internet_less));
				break;
			// 21 follows a name fetch; the rows already hold the new names, so a redraw is enough.
			case 21:
				adapter.notifyDataSetChanged();
				break;
			// 22 is the debounced search: it reads the typed text, queries page 1 locally and
			// replaces list with the result, or with nothing when no product matches.
			case 22:
				kw = searchEdit.getText().toString();
				loadIndex = 1;
				currentPage = 1;
				ArrayList<GeenDao_Product> listFromDb = geenDao_productUtils.findAllNotByProductid(categoryid, "", "",
						haveids, 1, 15, kw);
				if (listFromDb.size() != 0) {
					dbDataToList(listFromDb);
				} else {
					listTemp.clear();
				}
				list.clear();
				list.addAll(listTemp);
				adapterInit();
				break;
			case 23:
				leibieDataToList();
				break;
		}
	}

	/**
	 * Start-up work on executorService: sets the stored user's category filter, then chooses local
	 * or server loading from the product time record.
	 */
	private class TaskThread extends ThreadRun {
		private String type = "";

		public TaskThread(String type) {
			this.type = type;
		}

		@Override
		public void doSomeThing() {
			if (type.equals("1")) {//获取用户信息列表
				// When a stored user matches userid, its category ids become the filter for every
				// later query.
				List<GeenDao_User> listUser = geenDao_userUtils.queryUserByUserIds(userid);
				if (listUser.size() != 0) {
					GeenDao_User geenDao_user = listUser.get(0);
					categoryid = geenDao_user.getCategoryids();

				}
				geenDao_producttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
				// A recent time_out_duominuo keeps loading local with local paging; otherwise page
				// 1 is requested, starting from time_update when it is set.
				if (geenDao_producttime != null) {
					if (!Utils.isEmpty(geenDao_producttime.getTime_out_duominuo())
							&& Utils.differ_time(geenDao_producttime.getTime_out_duominuo(),
							Utils.getCurrentTime()) < 15) {//先取出数据，如果15分钟内已经多米诺了，就不请求http了
						loadmoreType = "2";
						listFromDb = geenDao_productUtils.findAllNotByProductid(categoryid,
								"", "", haveids, 1, 15, kw);
						dbDataToList(listFromDb);
						Message message = handlerHolder.obtainMessage();
						message.what = 23;
						handlerHolder.sendMessage(message);
					} else {
						if (!Utils.isEmpty(geenDao_producttime.getTime_update())) {
							product_updatetime = geenDao_producttime.getTime_update();
						}
						geAllProdectListHttp(1);
					}
				} else {
					// No record yet, so product_updatetime "0" asks for everything.
					product_updatetime = "0";
					geAllProdectListHttp(1);
				}
			}
		}
	}

	/**
	 * Worker jobs on executorService: "1" reads page 1 from the local store; "2" finishes a server
	 * sync started by geAllProdectListHttp.
	 */
	private class Task extends ThreadRun {
		private String type = "";

		public Task(String type) {
			this.type = type;
		}

		@Override
		public void doSomeThing() {
			if (type.equals("1")) {
				listFromDb = geenDao_productUtils.findAllNotByProductid(categoryid,
						"", "", haveids, 1, 15, kw);
				dbDataToList(listFromDb);
				Message message = handlerHolder.obtainMessage();
				message.what = 23;
				handlerHolder.sendMessage(message);
			} else if (type.equals("2")) {
				if (listFromDb.size() != 0) {
					geenDao_productUtils.insertMultMeizi(listFromDb);
					geenDao_producttime.setTime_update(listFromDb.get(listFromDb.size() - 1).getUpdatetime());
				}
				if (geenDao_timeUtils != null) {
					geenDao_producttime.setTime_out_duominuo(Utils.getCurrentTime());
					dataOrderAll_dataBase.saveTime(geenDao_producttime);
				}
				// Page 1 is read back from the store with the current filters, so the screen shows
				// the stored data, not the raw reply.
				listFromDb = geenDao_productUtils.findAllNotByProductid(categoryid,
						"", "", haveids, 1, 15, kw);
				dbDataToList(listFromDb);
				Message message = handlerHolder.obtainMessage();
				message.what = 23;
				handlerHolder.sendMessage(message);
			}
		}
	}
}
