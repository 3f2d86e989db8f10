/*
 * Shows the signed-in shipper's products as a paged list of 15 rows, taking rows either straight
 * from a server reply or from local product and category tables. At startup, receiveValue either
 * pages the local table by a cached id string or asks the server for page 1. httpBackInfo then
 * branches on the reply's count. Above 200 it shows the reply's rows at once. Otherwise it stores
 * the rows and goes on to a category request, whose reply leads to a first page read back from the
 * table. Background runnables and HTTP replies report through handlerHolder message codes that
 * handlerMessage routes, and every page passes through setDataToList into listTemp and then
 * adapterInit, which merges it into list and derives nextPage.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LeiBie;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_See extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener{
	private ImageView back;
	private TextView addText;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata;
	private TextView titleName;
	private TextView search;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout searchLayout;
	private ImageView editDel;
	private EditText searchEdit;
	private ImageView imgSearch;
	private ImageView imgAdd;
	private Entity_Sign entity_Sign;
	private Dialog dialog;
	/**
	 * Replaced by each request method; onDestroy calls httpFinish only on the last one created.
	 */
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private String categoryid = "";
	private String leibieids = "";
	/**
	 * Id string that selects this shipper's products in the local table; it comes from a server
	 * reply or a local lookup and is mirrored to a per-user text file named by user id plus
	 * "fahuochanpinids", which receiveValue reads back to avoid a request.
	 */
	private String productids = "";
	private String userid,src;
	private String leibieupdatetime = "";
	/**
	 * Keyword passed to the local page query; empty means no filter.
	 */
	private String kw = "";
	private String productupdatetime = "";
	/**
	 * Next page number to load, recomputed by adapterInit from the number of rows listed.
	 */
	private int nextPage;
	private String seriesid = "";
	private String attrid = "";
	private String type = "";
	/**
	 * "1" after a product reply with more than 200 rows, so later pages come from the server; "2"
	 * after rows were stored locally, so later pages are read from the table; empty before any
	 * reply, which onLoadMore treats like "2".
	 */
	private String loadStype = "";
	private int currentPos;
	/**
	 * Rows the adapter shows; adapterInit clears it on page 1 and appends listTemp to it.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	/**
	 * Holds only the latest page built by setDataToList until adapterInit appends it.
	 */
	private ArrayList<Entity_Client> listTemp = new ArrayList<>();
	/**
	 * Product rows from a reply with 200 or fewer rows, waiting for task3 to insert them.
	 */
	private ArrayList<GeenDao_Product> list3 = new ArrayList<>();
	private Adapter_Product adapter;
	private Dialog_List dialog_List;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	private GeenDao_LeiBieUtils geenDao_leiBieUtils = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	private GeenDao_ProductUtils geenDao_productUtils = null;
	private String[] moreArray = {"条件筛选"};
	private GeenDao_Time geenDao_producttime = null;
	private GeenDao_Time geenDao_leibietime = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;
	/**
	 * Category rows parsed by leibieBackInfo for task1 to insert.
	 */
	private ArrayList<GeenDao_LeiBie> list2 = null;
	/**
	 * Runs on a separate thread after a category reply with 200 or fewer rows: inserts the
	 * categories, saves the category time record, rebuilds productids from the categories linked
	 * to this user, and builds page 1 with category names.
	 */
	private Runnable task1 = new Runnable() {

		@Override
		public void run() {
			if ((list2 != null) && (list2.size() != 0)) {
				geenDao_leiBieUtils.insertMultMeizi(list2);
				if (geenDao_timeUtils != null) {
					dataOrderAll_dataBase.saveTime(geenDao_leibietime);
				}
			} else {
				if (geenDao_timeUtils != null) {
					dataOrderAll_dataBase.saveTime(geenDao_leibietime);
				}
			}
			// Category ids are read back from the table after the insert, so newly received
			// categories are included.
			leibieids = geenDao_leiBieUtils.find_LeiBieByFahuoYuanId(userid);

			// Passes selector "2", where the large-reply branch of leibieBackInfo passes "1".
			productids = geenDao_productUtils.findAllByProductid("2",
					leibieids);
			if (!Utils.isEmpty(productids)) {
				Utils.jsonToTxt(Activity_Product_See.this, productids,
						UserData.UserId(Activity_Product_See.this) + "fahuochanpinids");
			}

			// First page only: page 1, 15 rows, no keyword.
			ArrayList<GeenDao_Product> list = geenDao_productUtils.findAllByProductidLie(
					productids, 1, 15,"");

			ArrayList<Entity_Work.Entity_Product> productList = new ArrayList<>();
			for (int j = 0; j < list.size(); j++) {
				Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
				entity_product.setImgs(list.get(j).getImgs());
				entity_product.setUnit1(list.get(j).getUnit1());
				entity_product.setUnit3(list.get(j).getUnit3());
				entity_product.setCount(list.get(j).getCount());
				entity_product.setUnit4(list.get(j).getUnit4());
				entity_product.setName(list.get(j).getName());
				entity_product.setCategoryname(geenDao_leiBieUtils.find_LeiBieById(list.get(j).getCategoryid()));


				productList.add(entity_product);
			}
			setDataToList(productList);
			// Message 15 makes handlerMessage run adapterInit and close the loading dialog, so the
			// view update goes through the handler rather than this thread.
			Message msg = handlerHolder.obtainMessage();
			msg.what = 15;
			handlerHolder.sendMessage(msg);
		}
	};
	/**
	 * Created in initDate before receiveValue, because the requests and threads that receiveValue
	 * starts post their results to it.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Page whose rows sit in listTemp; 1 makes adapterInit replace the list and set a new adapter,
	 * any other value makes it append and notify.
	 */
	private int currentPage =1;
	private Runnable task2 = new Runnable()
	{

		@Override
		public void run()  {
			// Started when the category reply reports more than 200 rows; the shown page does not
			// wait for it.
			dataOrderAll_dataBase.leibieInfoSave();
		}
	};
	/**
	 * Inserts the rows of a small product reply, stores the last row's update time as the product
	 * sync point, saves the time record, then sends message 16 so the category request follows.
	 */
	private Runnable task3 = new Runnable()
	{

		@Override
		public void run()
		{
			if ((list3 != null) && (list3.size() != 0))
			{
				geenDao_productUtils.insertMultMeizi(list3);
				// This value is what receiveValue and onRefresh later read back and send as
				// updatetime.
				geenDao_producttime.setTime_update(list3.get(list3.size()-1).getUpdatetime()+"");
				if (geenDao_producttime != null)
				{
					dataOrderAll_dataBase.saveTime(geenDao_producttime);
				}
			} else
			{
				if (geenDao_producttime != null)
				{
					dataOrderAll_dataBase.saveTime(geenDao_producttime);
				}

			}
			// Message 16 makes handlerMessage call getLeiBieInfo.
			Message msg1 = handlerHolder.obtainMessage();
			msg1.what = 16;
			handlerHolder.sendMessage(msg1);
		}

	};
	private Runnable task4 = new Runnable() {

		@Override
		public void run() {
			// Started for a product reply with more than 200 rows; the shown page does not wait
			// for it.
			dataOrderAll_dataBase.productInfoSave();
		}
	};
	/**
	 * Cleared in onDestroy so that handlerMessage ignores any message arriving afterwards, such as
	 * one from a thread still running.
	 */
	private boolean ispay = true;
	/**
	 * Reads one page of 15 rows from the local table for productids, page nextPage and keyword kw,
	 * then hands it to the handler as message 15; used at startup with cached ids, for local
	 * load-more and for search.
	 */
	private Runnable tast5 = new Runnable() {

		@Override
		public void run() {
			final ArrayList<GeenDao_Product> list = geenDao_productUtils.findAllByProductidLie(
					productids,nextPage, 15, kw);

			ArrayList<Entity_Work.Entity_Product> productList = new ArrayList<>();

			for (int j = 0; j < list.size(); j++) {
				Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
				entity_product.setImgs(list.get(j).getImgs());
				entity_product.setUnit1(list.get(j).getUnit1());
				entity_product.setUnit3(list.get(j).getUnit3());
				entity_product.setCount(list.get(j).getCount());
				entity_product.setUnit4(list.get(j).getUnit4());
				entity_product.setName(list.get(j).getName());
				// The category name comes from a separate local lookup per row by its category id.
				entity_product.setCategoryname(geenDao_leiBieUtils.find_LeiBieById(list.get(j).getCategoryid()));

				productList.add(entity_product);
			}
			setDataToList(productList);
			Message msg = handlerHolder.obtainMessage();
			msg.what = 15;
			handlerHolder.sendMessage(msg);
		}
	};

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_product_center, null);
	}
	
	@Override
	protected void findViewById() {
		back = (ImageView)findViewById(R.id.img_back);

		addText = (TextView)findViewById(R.id.addText);

		listView = (PullRefreshAndLoadMoreListView)findViewById(R.id.listView);
		nodata = (TextView)findViewById(R.id.noData);
		titleName = (TextView)findViewById(R.id.titleName);
		search = (TextView)findViewById(R.id.search);
		searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
		editDel =  (ImageView)view.findViewById(R.id.searchDel);
		searchEdit =  (EditText)view.findViewById(R.id.searchEdit);
		imgSearch =  (ImageView)findViewById(R.id.imgSearch);
		imgAdd =  (ImageView)findViewById(R.id.img_add);
		imgSearch.setVisibility(View.VISIBLE);

	}


	@Override
	protected void setListener() {
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener( this
		);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		editDel.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Pull-to-refresh is handled by the surrounding SwipeRefreshLayout, so the list's own
		// refresh is off while load-more stays on.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds text.
                if(s.length() > 0){
					editDel.setVisibility(View.VISIBLE);
				}else{
					editDel.setVisibility(View.GONE);
				}
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

				// Each edit drops the pending message 20 and schedules a new one 400 ms later, so
				// the local search runs once typing pauses; three letters typed within 400 ms of
				// each other give a single search for all three.
				if (handlerHolder.hasMessages(20))
				{
					handlerHolder.removeMessages(20);
				}
				Message msg = handlerHolder.obtainMessage();
				msg.what = 20;
				handlerHolder.sendMessageDelayed(msg, 400);
			}
        });
	}
	/**
	 * Sets up the database helpers and user id, loads the stored sync times, and decides whether
	 * the first page comes from the server or straight from the local table.
	 */
	private void receiveValue() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		geenDao_leiBieUtils = new GeenDao_LeiBieUtils(this);
		geenDao_timeUtils = new GeenDao_TimeUtils(this);
		dataOrderAll_dataBase = DataOrderAll_DataBase
				.getInstance(this);
		geenDao_productUtils = new GeenDao_ProductUtils(this);

		this.userid = UserData.UserId(this);

		// Time records are keyed by ids parsed from string resources; a missing record or an empty
		// time gives updatetime "0".
		geenDao_leibietime = geenDao_timeUtils
				.queryMeiziById(Long
						.parseLong(getString(R.string.leibie)));

		if ((geenDao_leibietime == null) || (Utils.isEmpty(geenDao_leibietime.getTime_update())))
		{
			leibieupdatetime = "0";
		} else
		{
			leibieupdatetime = geenDao_leibietime.getTime_update();
		}
		geenDao_producttime =  geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
		if ((geenDao_producttime == null) || (Utils.isEmpty(geenDao_producttime.getTime_update())))
		{
			productupdatetime = "0";
		}else
		{
			productupdatetime = geenDao_producttime.getTime_update();
		}
		String productsJson = Utils.jsonFromTxt(this, UserData.UserId(this) + "fahuochanpinids");
		// Without a product time record or a cached id file there is nothing local to page, so
		// page 1 is requested from the server.
		if ((geenDao_producttime == null) || (Utils.isEmpty(productsJson)))
		{
			dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
			getSortListHttp(1);
		}else
		{
			if (!Utils.isEmpty(geenDao_producttime.getTime_out_duominuo()))
			{
				// A request is made when differ_time between the stored time_out_duominuo and now
				// exceeds 15, or when either panDuan check returns true; only otherwise are the
				// cached ids paged locally with no request.
				if (Utils.differ_time(geenDao_producttime.getTime_out_duominuo(),Utils.getCurrentTime()) > 15)
				{
					dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
					getSortListHttp(1);
				}else if ((geenDao_productUtils.panDuan()) || (geenDao_leiBieUtils.panDuan()))
				{
					dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
					getSortListHttp(1);
				}else
				{
					productids = productsJson;
					nextPage = 1;
					dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
					new Thread(tast5).start();
				}
			}else
			{
				// A missing time_out_duominuo also leads to a server request.
				dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
				getSortListHttp(1);
			}
		}
	}
	/**
	 * Asks for this shipper's categories changed since leibieupdatetime; the reply reaches
	 * leibieBackInfo through message 202.
	 */
	private void getLeiBieInfo() {

		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("updatetime", leibieupdatetime);
		params.addQueryStringParameter("fhyid", userid);

		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_CategoryidsByFhyid&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * State "false" shows the server's msg and closes the dialog. Otherwise the detail rows go to
	 * list2 and the category time record is refreshed or created. With count above 200, task2 runs
	 * in the background while product ids come from the reply's categroryids and page 1 is built
	 * here without category names; with 200 or fewer, task1 does the insert and the page build.
	 */
	private void leibieBackInfo(String str) {
		try {
			JSONObject jfProdeuct = new JSONObject(str);
			String state = jfProdeuct.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_See.this,
						jfProdeuct.getString("msg"));
				setDialogShow();
			} else {
				JSONObject data = jfProdeuct.getJSONObject("data");
				Type type = new TypeToken<List<GeenDao_LeiBie>>() {
				}.getType();
				list2 = new Gson()
						.fromJson(data.getString("detail"), type);
				String count = data.getString("count");

				geenDao_leibietime = geenDao_timeUtils
						.queryMeiziById(Long.parseLong(getString(R.string.leibie)));
				if (geenDao_leibietime == null) {
					geenDao_leibietime = new GeenDao_Time();
					geenDao_leibietime.setId(getString(R.string.leibie));
					geenDao_leibietime.setJiekou("GetCacheInfo_Category ");
				}
				geenDao_leibietime.setComid(UserData.CompanyId(this));
				geenDao_leibietime.setNow_time(Utils.getCurrentTime());
				if (Integer.parseInt(count) > 200) {
					new Thread(task2).start();

					// If the reply lacks categroryids, leibieids keeps its earlier value.
					if (data.has("categroryids")) {
						leibieids = data.getString("categroryids");
					}
					productids = geenDao_productUtils.findAllByProductid("1",
							leibieids);
					if (!Utils.isEmpty(productids)) {
						Utils.jsonToTxt(Activity_Product_See.this, productids,
								UserData.UserId(Activity_Product_See.this) + "fahuochanpinids");
					}
					final ArrayList<GeenDao_Product> list = geenDao_productUtils.findAllByProductidLie(
							productids, 1, 15,"");
					final ArrayList<Entity_Work.Entity_Product> productList = new ArrayList<>();
					for (int j = 0; j < list.size(); j++) {
						Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
						entity_product.setImgs(list.get(j).getImgs());
						entity_product.setUnit1(list.get(j).getUnit1());
						entity_product.setUnit3(list.get(j).getUnit3());
						entity_product.setCount(list.get(j).getCount());
						entity_product.setUnit4(list.get(j).getUnit4());
						entity_product.setName(list.get(j).getName());

						productList.add(entity_product);
					}
					// This runs inside handlerMessage, so adapterInit is called directly instead
					// of through message 15.
					setDataToList(productList);
					adapterInit();
					setDialogShow();
				} else {
					new Thread(task1).start();
				}
			}
		}catch (JSONException e) {
			System.out.println(e.toString());
			setDialogShow();
		}

	}

	/**
	 * Stops both the pull-refresh spinner and the loading dialog; the reply, failure and
	 * parse-error paths end here.
	 */
	private void setDialogShow() {
		swipeRefreshLayout.setRefreshing(false);
		DialogFactory.dialogDismiss(this, dialog);
	}
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		
		//初始化SwipeRefreshLayout
		swipeRefreshInit();
	}
	
	/**
	 * 初始化下拉刷新的listview
	 */
	private void swipeRefreshInit(){
		//设置下拉刷新
		swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
		// 设置下拉刷新的按钮的颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Both time records are re-read first, so the request sends the latest stored sync
				// time, including any saved by task1 or task3 since startup.
				geenDao_leibietime = geenDao_timeUtils
						.queryMeiziById(Long
								.parseLong(getString(R.string.leibie)));

				if ((geenDao_leibietime == null) || (Utils.isEmpty(geenDao_leibietime.getTime_update())))
				{
					leibieupdatetime = "0";
				} else
				{
					leibieupdatetime = geenDao_leibietime.getTime_update();
				}
				geenDao_producttime =  geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
				if ((geenDao_producttime == null) || (Utils.isEmpty(geenDao_producttime.getTime_update())))
				{
					productupdatetime = "0";
				}else
				{
					productupdatetime = geenDao_producttime.getTime_update();
				}
				getSortListHttp(1);

			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/**
	 * 获取列表内容
	 * @param currentPage 当前页
	 */
	private void getSortListHttp(int currentPage){
		// Recording the page here lets adapterInit tell whether the reply starts a new list or
		// extends it.
		this.currentPage = currentPage;
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("updatetime", productupdatetime);
		params.addQueryStringParameter("fhyid", userid);
		// maxid carries the page number and fcount the page size of 15, the same size adapterInit
		// uses for paging.
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("fcount", "15");

		// The reply reaches httpBackInfo through message 200.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_ProductByFhyid&", "http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
	}
	
	/**
	 * 获取列表内容返回的数据
	 */
	private void httpBackInfo(String obj){
		try {
			JSONObject jfProdeuct = new JSONObject(obj);
			String state = jfProdeuct.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_See.this,
						jfProdeuct.getString("msg"));
				setDialogShow();
			} else {
				JSONObject data = jfProdeuct.getJSONObject("data");
				// The product time record gets the current time and company id; it is created
				// under the productinfo id when none exists yet.
				if (geenDao_producttime!= null)
				{
					geenDao_producttime.setNow_time(Utils.getCurrentTime());
				}else
				{
					geenDao_producttime = new GeenDao_Time();
					geenDao_producttime.setNow_time(Utils.getCurrentTime());
					geenDao_producttime.setId(getString(R.string.productinfo));
				}
				geenDao_producttime.setComid(UserData.CompanyId(this));

				// Example: a count of 350 shows the reply's detail at once and starts task4, while
				// a count of 40 hands the 40 rows to task3 for storage.
				if (Integer.parseInt(data.getString("count")) > 200)
				{
					loadStype = "1";
					productids = data.getString("productids");
					if (!Utils.isEmpty(productids)) {
						Utils.jsonToTxt(Activity_Product_See.this, productids,
								UserData.UserId(Activity_Product_See.this) + "fahuochanpinids");
					}
					new Thread(task4).start();
					Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
					}.getType();
					final ArrayList<Entity_Work.Entity_Product> productList = new Gson()
							.fromJson(data.getString("detail"), type);
					// setDataToList copies each reply row's categoryname into the row content.
					setDataToList(productList);
					adapterInit();
					setDialogShow();
				}else
				{
					loadStype = "2";
					Type type = new TypeToken<List<GeenDao_Product>>() {
					}.getType();
					list3 = new Gson()
							.fromJson(data.getString("detail"), type);
					// The list fills only after task3, the category request and task1 have all
					// run.
					new Thread(task3).start();
				}
			}
		}catch (JSONException e) {
			System.out.println(e.toString());
			setDialogShow();
		}
	}
	
	/**
	 * In both branches, nextPage holds the value set by the last adapterInit.
	 */
	@Override
	public void onLoadMore() {
		if (loadStype.equals("1"))
		{
			getSortListHttp(nextPage);
		}else
		{
			// tast5 does not set currentPage, and adapterInit appends only when currentPage is not
			// 1, so it is set here.
			currentPage = nextPage;
			new Thread(tast5).start();
		}
	}



	@Override
	public void onClick(View v) {
		if(v == back){
			Utils.hideInput(this, v);
			finish();
		}else if(v == imgSearch){
			// Closing the search bar clears the keyword and reloads from the server.
			if(searchLayout.getVisibility() == View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				kw = "";
				Utils.hideInput(this, v);
				dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
				// Page 1 is asked again, so adapterInit replaces the filtered rows with the reply.
				getSortListHttp(1);
			}else{
				// Opening it shows the keyboard and focuses the box.
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		}else if(v == editDel){
			// Clearing the text fires afterTextChanged, so an unfiltered local search follows 400
			// ms later.
			searchEdit.setText("");
		}
		else if(v == search)
		{
			DialogFactory.showDialog(this,"该功能正在完善");

		}

	}
	
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Codes: 16 follows task3 and starts the category request, 15 shows a page built on a
			// thread, 200 and 202 carry reply text for httpBackInfo and leibieBackInfo, 20 is the
			// delayed search, and 404 shows the network-failure string.
			switch (msg.what) {
				case 16:
					getLeiBieInfo();
					break;
				case 15:
					adapterInit();
					setDialogShow();
					break;
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 20:
					// Search restarts at page 1 against the local table with the current box text.
					kw = searchEdit.getText().toString();
					nextPage = 1;
					currentPage = 1;
					new Thread(tast5).start();
					break;
				case 404:
					// The no-data text appears only if nothing is listed yet; rows already shown
					// stay.
					if (list.size() == 0)
					{
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this,
							getResources().getString(R.string.internet_less));
					setDialogShow();
					break;
				case 202:
					leibieBackInfo(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Fills only listTemp, which adapterInit later appends to list. This is safe to call from the
	 * worker threads because it and adapterInit are synchronized. Guige reads, for example, unit3
	 * "A", count 12, unit1 "B", unit4 "C" as "A*12B/C".
	 */
	private synchronized void setDataToList(ArrayList<Entity_Work.Entity_Product> list) {
		listTemp.clear();
		for (int i = 0; i < list.size(); i++) {
			Entity_Client user =  new Entity_Client();
			user.setImgs(list.get(i).getImgs());
			user.setName(list.get(i).getName());
			user.setGuige(list.get(i).getUnit3() + "*" + list.get(i).getCount() + list.get(i).getUnit1() + "/" + list.get(i).getUnit4());
			// The category name becomes the row's content text.
			user.setContent(list.get(i).getCategoryname());
			listTemp.add(user);
		}
	}
	/**
	 * Merges listTemp into list, updates the no-data text and the load-more switch, and works out
	 * nextPage.
	 */
	private synchronized void adapterInit(){
		if (currentPage == 1)
		{
			list.clear();
		}
		list.addAll(listTemp);
		if (list.size() == 0)
		{
			nodata.setVisibility(View.VISIBLE);
		}else {
			nodata.setVisibility(View.GONE);
			// A page with fewer than 15 new rows is taken as the last: 15 new rows keep load-more
			// on, 9 turn it off.
			if (listTemp.size() < 15)
			{
				listView.setOnCanLoadMore(false);
			}else {
				listView.setOnCanLoadMore(true);
			}
		}
		// Page 1 gets a fresh adapter on list; other pages only notify the existing one.
		if (currentPage == 1){
			adapter = new Adapter_Product(this,list);
			listView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}


		// nextPage is the number of full 15-row pages plus one: 14 rows give 1, 30 rows give 3, 31
		// rows give 3.
		nextPage = (int) Math.ceil(list.size()) / 15 + 1;
		listView.onLoadMoreComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// currentPos is the clicked position minus one; onActivityResult uses it as an index into
		// list.
		currentPos = position-1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		currentPos = position-1;
		return true;
	}
	
	/**
	 * 删除
	 */
	private void deleteHttp(){
		params = new RequestParams();
		params.addQueryStringParameter("id", list.get(currentPos).getId());
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Product&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}
	
	private void deleteBackInfo(String str){
		try {
			JSONObject jfProdeuct = new JSONObject(str);
			String state = jfProdeuct.getString("state");
			DialogFactory.showToast(Activity_Product_See.this, jfProdeuct.getString("msg"));
			if(state.equals("false")){
				
			}else{
				list.remove(currentPos);
				listView.removeFooter();
				adapter.notifyDataSetChanged();
				if(list.size() == 0){
					nodata.setVisibility(View.VISIBLE);
				}else{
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
		// Only results carrying data are handled: resultCode 0 sets the current row's state to
		// "0"; resultCode 2 stores the three filter ids, shows the spinner and requests page 0.
		if(data != null){
			switch(resultCode){
				case 0:
					list.get(currentPos).setState("0");
					adapter.notifyDataSetChanged();
					break;
				case 2:
					// Posting to the layout runs setRefreshing from the view's own message queue.
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(true);
						}
					});
					categoryid = data.getStringExtra("ids1");
					seriesid = data.getStringExtra("ids2");
					attrid = data.getStringExtra("ids3");
					getSortListHttp(0);
					break;
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending handler messages are removed here, and ispay below blocks any that arrive later.
		if(handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu != null){
			xhu.httpFinish();
		}
	}

	
	/**
	 * Binds each Entity_Client of the list it is given (the activity passes its own list) to an
	 * adapter_cashier row showing the image, name, guige and content, with the state views hidden.
	 */
	public class Adapter_Product extends BaseAdapter{
		private Context context;
		private List<Entity_Client> list;
		private BitmapUtils bitmap;
		public Adapter_Product(Context context,List<Entity_Client> user){
			this.context = context;
			this.list = user;
			bitmap = new BitmapUtils(context);
			// Both the loading and the load-failure image are img_default_load.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cashier, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.head);
				holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// The image view's tag holds the URL last shown, so a recycled row with the same
				// URL is not reloaded; an empty URL shows the default image and clears the tag, so
				// a later URL loads again.
				if(!Utils.isEmpty(list.get(position).getImgs()) && !list.get(position).getImgs().equals(holder.img.getTag())){

					bitmap.display(holder.img, list.get(position).getImgs());
					holder.img.setTag(list.get(position).getImgs());
				}else if(Utils.isEmpty(list.get(position).getImgs())){
					holder.img.setImageResource(R.drawable.img_default_load);
					holder.img.setTag(null);
				}
				holder.img.setVisibility(View.VISIBLE);
				holder.stateImg.setVisibility(View.GONE);
				holder.state.setVisibility(View.GONE);
				holder.name.setText(list.get(position).getName());
				holder.replyCount.setText(list.get(position).getGuige());
				holder.text1.setText(list.get(position).getContent());
			} catch (Exception e) {
				System.out.print(e.toString());
			}
			return convertView;
		}
		
		private class ViewHolder{
			private ImageView img;
			private ImageView stateImg;
			private TextView name;
			private TextView state;
			private TextView replyCount;
			private TextView text1;
		}
		
	}
	
}
