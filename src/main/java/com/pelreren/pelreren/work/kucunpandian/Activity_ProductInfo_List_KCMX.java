/*
 * Shows one product's stock rows, one per storage location and date, and the header figures for
 * that product, taken from locally cached records and refreshed from the server. Startup reads the
 * product passed in the intent. It then fetches or computes the usable stock and chains a product
 * sync (getProductData) into a stock-detail sync (getDataFromShuoMing). That chain builds listTemp
 * from the cached product's per-column counts. Each network or worker-thread result reaches the UI
 * only as a message to handlerMessage, which refreshes the list, fills the header, opens the
 * count-entry screen or shows an error. Shared fields such as currentpos, stype, geenDao_product
 * and geenDao_time carry state between these steps, so their order matters.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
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
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChuRuKu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ProductInfo_List_KCMX extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {

	private ImageView back, img_add, editDel;
	private Adapter_OutIn_Term adapter;
	private XutilsHttpUtil xhu = null;
	private String type, typename, parentid;
	private TextView titleName, text1, text2, search;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata;
	/**
	 * currentpos is the list index of the last tapped row. stype picks how getKeYongKuCun builds
	 * its request and which message its reply becomes: 1 for a row tap, 2 for the startup fetch.
	 */
	private int currentpos, currentPage = 1, nextPage, stype = 0;
	/**
	 * list backs the adapter and is what the user sees. listTemp is rebuilt by setDataTiList on a
	 * worker thread and copied into list only when message 20 is handled.
	 */
	private List<Entity_WareHouse> list = new ArrayList<Entity_WareHouse>(), listTemp = new ArrayList<Entity_WareHouse>(), listOne = new ArrayList<Entity_WareHouse>();
	/**
	 * producttime is the updatetime sent with the product sync. It comes from the cached time
	 * record, or is "0" when that record or its time is missing.
	 */
	private String src = "", categoryids = "", seriesids = "", attrids = "", producttime = "", keyw = "", kushuomingtime = "", productid = "";
	private LinearLayout searchLayout, layout1;
	private EditText searchEdit;
	private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
	private String[] selectArray = {"盘库明细", "出入库明细", "清除本库位该效期库存"}, morryArray = {"条件筛选"};
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that messages arriving after the screen is gone touch no views.
	 */
	private boolean ispay = true;
	private Dialog_List dialog_list;
	private GeenDao_ProductUtils geenDao_productUtils = null;
	private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
	private GeenDao_Product geenDao_product = null;
	private ArrayList<GeenDao_Product> list3 =  new ArrayList<GeenDao_Product>();
	private ArrayList<GeenDao_KuCunShuoMing> list4 = new ArrayList<GeenDao_KuCunShuoMing>();
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	/**
	 * geenDao_time is the time record loaded under the productinfo id. Both syncs update it and
	 * may replace it with a new record. geenDao_kucuntime is read only at startup to decide
	 * whether usable stock can be computed locally.
	 */
	private GeenDao_Time geenDao_time = null, geenDao_kucuntime = null, geenDao_kucunshuoming = null;
	private ExecutorService executorService = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;
	private DialogCommentFragment bottomEdit;
	/**
	 * entity_wareHouse is the product passed in the intent and supplies the product id, units and
	 * shelf-life base for every request and row. entity_wareHouse2 is reused as scratch for each
	 * row built in setDataTiList.
	 */
	private Entity_WareHouse entity_wareHouse = null, entity_wareHouse2 = null;
	private OneDateReceiver oneDateReceiver;
	private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RequestParams params;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_pro_churuku_bydate, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		img_add = (ImageView) findViewById(R.id.img_add);
		editDel = (ImageView) findViewById(R.id.searchDel);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		search = (TextView) findViewById(R.id.search);
		layout1.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);
		listView.setOnItemLongClickListener(this);
		img_add.setOnClickListener(this);
		editDel.setOnClickListener(this);
		search.setOnClickListener(this);
		swipeRefreshInit();
	}

	/**
	 * initialize swipeRefresh
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue); //设置进度条的颜色
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT); //这是进度条大小
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);

		// Posted rather than called directly so the spinner starts after the layout has been
		// attached and measured.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true); //设置进度条一进入就转动
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						geenDao_time = geenDao_timeUtils.queryMeiziById(Long
								.parseLong(getResources().
										getString(R.string.productinfo)));
						if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
							producttime = geenDao_time.getTime_update();
							getProductData();
						} else {
							producttime = "0";
							getProductData();
						}
					}
				});
			}
		});

		// Lets the scroll listener coordinate the swipe layout with the list's scroll position.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		geenDao_timeUtils = new GeenDao_TimeUtils(this);
		geenDao_productUtils = new GeenDao_ProductUtils(this);
		geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(this);
		geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(this);
		dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
		// Must exist before receiveValue runs, because receiveValue and the refresh listener both
		// submit work to it.
		executorService = Executors.newCachedThreadPool();
		receiveValue();
		initDialog();
	}

	/**
	 * Runs once at startup. It needs a "data" extra holding the product and does nothing without
	 * extras. The header's usable-stock figure comes from one of two sources. If the cached kucun
	 * time record has a time_out_duominuo value and Utils.differ_time from it to now is under 15,
	 * the figure is computed locally on a worker thread: the product's total from
	 * Utils.getAllCount plus the pending count from the change table, posted as message 21.
	 * Otherwise, or when no such record exists, it is fetched from the server with stype 2.
	 * Independently, the cached product is loaded and the stock-detail sync starts.
	 */
	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			entity_wareHouse = (Entity_WareHouse) bundle.getSerializable("data");
			titleName.setText(entity_wareHouse.getName() + "库存明细");
			geenDao_time = geenDao_timeUtils.queryMeiziById(Long
					.parseLong(getResources().getString(R.string.productinfo)));
			geenDao_kucuntime = geenDao_timeUtils.queryMeiziById(Long
					.parseLong(getResources().getString(R.string.kucun)));

			if (geenDao_kucuntime != null) {
				if (!Utils.isEmpty(geenDao_kucuntime.getTime_out_duominuo())
						&& Utils.differ_time(geenDao_kucuntime.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<GeenDao_Product> list = geenDao_productUtils.findAllByProductid(entity_wareHouse.getProductid());
                            // The first cached match becomes geenDao_product, whose per-column
                            // fields later supply row counts. This step assumes the product is
                            // already cached locally.
                            geenDao_product = list.get(0);
                            Entity_Sign entity_sign = Utils.getAllCount(list.get(0));
                            String temp = geenDao_kuCunBianDongUtils.queryCountFromBianDongByPid(entity_wareHouse.getProductid());
                            Message message = handlerHolder.obtainMessage();
                            message.what = 21;
                            message.obj = Utils.add(entity_sign.getContext(), temp);
                            handlerHolder.sendMessage(message);
                        }
                    });
				} else {
					this.stype = 2;
					getKeYongKuCun();
				}
			} else {
				this.stype = 2;
				getKeYongKuCun();
			}

			// Loads geenDao_product before getDataFromShuoMing, because setDataTiList reads row
			// counts from it.
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					ArrayList<GeenDao_Product> list = geenDao_productUtils.findAllByProductid(entity_wareHouse.getProductid());
					geenDao_product = list.get(0);
					getDataFromShuoMing();
				}
			});
		}
	}

	/**
	 * Registers the broadcast receiver and wires the shared list dialog. The same dialog serves
	 * the long-press menu (selectArray) and the add-button menu (morryArray), and the tapped
	 * label's text decides the action. Row actions read list.get(currentpos), so they depend on
	 * the long-press having set currentpos first. The filter entry launches with request code 2.
	 */
	private void initDialog() {
		registerReceiver();
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String sort, String content) {
				if (content.equals("盘库明细")) {
					Intent intent = new Intent();
					intent.setClass(Activity_ProductInfo_List_KCMX.this, Activity_Store_Product_PKJL.class);
					intent.putExtra("data", (Serializable) list.get(currentpos));
					startActivity(intent);
				} else if (content.equals("出入库明细")) {
					Intent intent = new Intent();
					intent.setClass(Activity_ProductInfo_List_KCMX.this, Activity_Product_ChuRuKu.class);
					intent.putExtra("data", (Serializable) list.get(currentpos));
					startActivity(intent);
				} else if (content.equals("清除本库位该效期库存")) {
					// Only opens the summary-input dialog. Its confirm callback in
					// showDialogComment does nothing with the text.
					showDialogComment("", "请填写清除库存摘要");
				} else if (content.equals("编辑")) {
					if (list.get(currentpos).getFtype().equals("0")) {
						Intent intent = new Intent(Activity_ProductInfo_List_KCMX.this,
								Activity_Product_Add.class);
						intent.putExtra("src", "Activity_Store_Product_List_KCPD");
						intent.putExtra("productid", list.get(currentpos).getProductid());
						startActivity(intent);
					} else {
						Intent intent = new Intent(Activity_ProductInfo_List_KCMX.this,
								Activity_Bom_Add.class);
						intent.putExtra("productid", list.get(currentpos).getProductid());
						// Ftype values 1 to 4 map to a display name for the editing screen. Any
						// other value sends no "name" extra.
						if (list.get(currentpos).getFtype().equals("1")) {
							intent.putExtra("name", "原料");
						} else if (list.get(currentpos).getFtype().equals("2")) {
							intent.putExtra("name", "辅料");
						} else if (list.get(currentpos).getFtype().equals("3")) {
							intent.putExtra("name", "包材");
						} else if (list.get(currentpos).getFtype().equals("4")) {
							intent.putExtra("name", "半成品");
						}
						intent.putExtra("type", list.get(currentpos).getFtype());
						intent.putExtra("src", src);
						startActivity(intent);
					}
				} else if (content.equals("条件筛选")) {
					Intent intent = new Intent(Activity_ProductInfo_List_KCMX.this,
							Activity_Product_Center_Filter.class);
					intent.putExtra("ftype", type);
					startActivityForResult(intent, 2);
				}
			}
		});
	}

	/**
	 * A broadcast with this action stores the sent productid and reruns the product sync. The
	 * receiver is unregistered in onDestroy.
	 */
	private void registerReceiver() {
		oneDateReceiver = new OneDateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("activity.OneDateReiver");
		registerReceiver(oneDateReceiver, intentFilter);
	}

	/***同步产品信息*/
	private void getProductData() {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("comid", UserData.CompanyId(this));
		params.put("maxid", "1");
		params.put("fcount", "1000");
		params.put("updatetime", producttime);
		params.put("ftype", "100");
		params.put("disable", "100");
		params.put("ischeck", "1");
		params.put("tyids", entity_wareHouse.getProductid());
		OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", params, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result = response.body().string();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String state = jsonObject.getString("state");
					if (state.equals("false")) {
						handlerHolder.obtainMessage(23, jsonObject.getString("msg")).sendToTarget();
					} else {
						int count = 0, count_domino = 0;
						JSONObject object = jsonObject.getJSONObject("data");
						count = object.getInt("count");
						count_domino = object.getInt("count_domino");
						Type type = new TypeToken<List<GeenDao_Product>>() {
						}.getType();
						list3 = new Gson().fromJson(object.getString("detail"), type);
						if (list3.size() != 0) {
							geenDao_productUtils.insertMultMeizi(list3);
						}
						// Example: count 1500 and count_domino 1000 means this batch did not cover
						// everything, so the bulk save path runs instead of marking the sync
						// finished.
						if (count > count_domino) {
							dataOrderAll_dataBase.productInfoSave();
							ArrayList<GeenDao_Product> list = geenDao_productUtils
									.findAllByProductid(entity_wareHouse.getProductid());
							geenDao_product = list.get(0);
						} else {
							if (geenDao_time != null) {
								geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
								geenDao_time.setNow_time(Utils.getCurrentTime());
							} else {
								geenDao_time = new GeenDao_Time();
								geenDao_time.setId(getResources().getString(
										R.string.productinfo));
								geenDao_time.setComid(UserData
										.CompanyId(Activity_ProductInfo_List_KCMX.this));
								if (list3.size() != 0) {
									geenDao_time.setTime_update(list3.get(list3.size() - 1).getUpdatetime());
								}
								geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
								geenDao_time.setNow_time(Utils.getCurrentTime());
								dataOrderAll_dataBase.saveTime(geenDao_time);
							}

							ArrayList<GeenDao_Product> list = geenDao_productUtils
									.findAllByProductid(entity_wareHouse.getProductid());
							geenDao_product = list.get(0);
						}
						getDataFromShuoMing();
					}
				} catch (JSONException e) {
					System.out.println(e.toString());
					Message message = handlerHolder.obtainMessage();
					message.what = 404;
					handlerHolder.sendMessage(message);
				}
			}
		});
	}

	/***更新库存数据*/
	private void getDataFromShuoMing() {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("comid", UserData.CompanyId(this));
		params.put("productids", entity_wareHouse.getProductid());
		params.put("updatetime", kushuomingtime);
		OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_LibrarydetailByPids&", params, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result = response.body().string();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String state = jsonObject.getString("state");
					if (state.equals("false")) {
						handlerHolder.obtainMessage(23, jsonObject.getString("msg")).sendToTarget();
					} else {
						int count = 0, count_domino = 0;
						JSONObject object = jsonObject.getJSONObject("data");
						count = object.getInt("count");
						count_domino = object.getInt("count_domino");
						Type type = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
						}.getType();
						list4 = new Gson().fromJson(object.getString("detail"), type);
						geenDao_kuCunShuoMingUtils.insertMultMeizi(list4);
						if (count > count_domino) {
							setDataTiList(list4);
							dataOrderAll_dataBase.kucunShuoMingInfoSave();
							Message message = handlerHolder.obtainMessage();
							message.what = 20;
							handlerHolder.sendMessage(message);
						} else {
							if (geenDao_time != null) {
								geenDao_time.setNow_time(Utils.getCurrentTime());
								geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
							} else {
								geenDao_time = new GeenDao_Time();
								geenDao_time.setComid(UserData.CompanyId(Activity_ProductInfo_List_KCMX.this));
								geenDao_time.setId(getResources().getString(R.string.productinfo));
								geenDao_time.setNow_time(Utils.getCurrentTime());
								geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
							}
							if (list4.size() != 0) {
								geenDao_time.setTime_update(list4.get(list4.size() - 1).getUpdatetime());
							}
							dataOrderAll_dataBase.saveTime(geenDao_time);
							ArrayList<GeenDao_KuCunShuoMing> list = geenDao_kuCunShuoMingUtils
									.findShuoMingByProductids(entity_wareHouse.getProductid());
							setDataTiList(list);
							Message message = handlerHolder.obtainMessage();
							message.what = 20;
							handlerHolder.sendMessage(message);
						}

					}
				} catch (JSONException e) {
					System.out.println(e.toString());
					handlerHolder.sendEmptyMessage(404);
				}
			}
		});
	}

	/**
	 * Opens the bottom input dialog. The confirm callback is empty, so the entered text is not
	 * used here.
	 */
	private void showDialogComment(String type, String content) {
		bottomEdit = new DialogCommentFragment(this, type, content);
		bottomEdit.showLayoutActivity();
		bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
			@Override
			public void btnPress(String result) {
			}
		});
	}

	/**
	 * 获取可用库存
	 */
	private void getKeYongKuCun() {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("comid", UserData.CompanyId(this));
		params.put("productid", entity_wareHouse.getProductid());
		if (stype == 1) {
			params.put("columnnameid", list.get(currentpos).getBak());
		}
		OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Get_RealcountByProductid&", params, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result = response.body().string();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String state = jsonObject.getString("state");
					if (state.equals("false")) {
						handlerHolder.obtainMessage(23, jsonObject.getString("msg")).sendToTarget();
					} else {
						String count = jsonObject.getString("data");
						Message message = handlerHolder.obtainMessage();
						if (stype == 1) {
							message.what = 22;
						} else {
							message.what = 21;
						}
						message.obj = count;
						handlerHolder.sendMessage(message);
					}
				} catch (JSONException e) {
					System.out.println(e.toString());
					handlerHolder.sendEmptyMessage(404);
				}
			}
		});
	}

	/**将库存数据放到list集合内*/
	private void setDataTiList(ArrayList<GeenDao_KuCunShuoMing> list) {
		listTemp.clear();
		for (int i = 0; i < list.size(); i++) {
			GeenDao_KuCunShuoMing bean = list.get(i);
			entity_wareHouse2 = new Entity_WareHouse();
			String countNum = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal("" + getCountFromColunnameid(bean.getColumnnameid())));
			// Example: a formatted count of "0.00" parses to 0 and the record gets no row.
			if (Float.parseFloat(countNum) != 0) {
				int sxiaoqi = Utils.differ_time5(bean.getN2() + " 00:00:00", Utils.getCurrentTime());
				entity_wareHouse2.setStartdate(bean.getN2());
				entity_wareHouse2.setLibraryid("" + bean.getLibraryid());
				entity_wareHouse2.setLibraryname(bean.getN1());
				entity_wareHouse2.setBak("" + bean.getColumnnameid());
				entity_wareHouse2.setCount(countNum);
				entity_wareHouse2.setCountstr(Utils.countToString2(countNum,
						entity_wareHouse.getProductcount(),
						entity_wareHouse.getUnit1(),
						entity_wareHouse.getUnit4(), "1"));
				// Integer.parseInt requires the product's sxiaoqi to be a whole-number string.
				entity_wareHouse2.setSxiaoqi("" + (Integer.parseInt(entity_wareHouse.getSxiaoqi()) - sxiaoqi));
				listTemp.add(entity_wareHouse2);
			}
		}
	}

	/**
	 * 获取列库存
	 */
	private Float getCountFromColunnameid(int columnnameid) {
		Map<String, Object> map = objToMap(geenDao_product);
		for (int i = 1; i < 73; i++) {
			if (i == columnnameid) {
				return Float.parseFloat(map.get("l" + i).toString());
			}
		}
		return (float) 0;
	}

	/**
	 * Builds a name-to-string map of every non-null field of obj, including inherited ones. Keys
	 * are lower-cased, so differently cased field names collide and a later field overwrites an
	 * earlier one. Each field's accessible flag is put back after reading. Access errors are
	 * printed and that field is skipped.
	 */
	private static Map<String, Object> objToMap(Object obj) {
		Map<String, Object> map = new HashMap<String, Object>();
		Field[] flayers = getAllFields(obj);
		for (int i = 0, len = flayers.length; i < len; i++) {
			String fieldName = flayers[i].getName().toLowerCase();
			try {
				boolean is = flayers[i].isAccessible();
				flayers[i].setAccessible(true);
				Object tObj = flayers[i].get(obj);
				if (tObj != null) {
					map.put(fieldName, tObj.toString());
				}
				flayers[i].setAccessible(is);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Collects declared fields of the object's class and then of each superclass up to Object, so
	 * private and inherited fields are all included, subclass first.
	 */
	public static Field[] getAllFields(Object object) {
		Class<?> clazz = object.getClass();
		List<Field> fieldList = new ArrayList<Field>();
		while (clazz != null) {
			fieldList.addAll(new ArrayList<Field>(Arrays.asList(clazz.getDeclaredFields())));
			clazz = clazz.getSuperclass();
		}
		Field[] fields = new Field[fieldList.size()];
		fieldList.toArray(fields);
		return fields;
	}

	/**
	 * Shows the empty label when list is empty. Load-more is enabled only when the latest batch in
	 * listTemp had at least 15 rows. On page 1 a new adapter is bound to list; later pages only
	 * notify the adapter. nextPage is list size divided by 15 plus one; for example, 32 rows gives
	 * 32/15 = 2 and a nextPage of 3.
	 */
	private void adapterInit() {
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
		if (currentPage == 1) {
			adapter = new Adapter_OutIn_Term(this, list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listView.onLoadMoreComplete();
		double count = list.size();
		nextPage = ((int) Math.ceil(count)) / 15 + 1;
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == img_add) {
			select_list.clear();
			for (int i = 0; i < morryArray.length; i++) {
				Entity_Sign sign = new Entity_Sign();
				sign.setId("" + i);
				sign.setName(morryArray[i]);
				select_list.add(sign);
			}
			dialog_list.dialogInit(select_list);
		}
	}

	/**
	 * A tap stores the row index, shows the loading dialog and asks for that row's usable count
	 * with stype 1. The reply (message 22) opens the count-entry screen. The row index is the
	 * adapter position minus one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentpos = position - 1;
		dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
		stype = 1;
		getKeYongKuCun();
	}

	/**
	 * A long press stores the row index and opens the row menu built from selectArray. Returning
	 * true stops the tap handler from firing as well.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentpos = position - 1;
		select_list.clear();
		for (int i = 0; i < selectArray.length; i++) {
			Entity_Sign sign = new Entity_Sign();
			sign.setId("" + i);
			sign.setName(selectArray[i]);
			select_list.add(sign);
		}
		dialog_list.dialogInit(select_list);
		return true;
	}

    /**
     * Receives every message from worker threads and network callbacks. Each message first closes
     * the loading dialog and stops the spinner. Message 20 copies listTemp into list, replacing it
     * on page 1 and appending otherwise. Message 21 fills the header with stock, usable stock and
     * spec. Message 22 opens the count-entry screen for the tapped row. Message 404 shows a
     * network toast, and 23 shows the server's message.
     */
    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 20:
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    break;
                case 21:
                    text1.setText("库存:" + entity_wareHouse.getCf() + "\n可用库存:"
                            + message.obj.toString() + entity_wareHouse.getUnit1());
                    text2.setText("规格:" + entity_wareHouse.getUnit3() + "x"
                            + entity_wareHouse.getProductcount() + entity_wareHouse.getUnit1()
                            + "/" + entity_wareHouse.getUnit4());
                    break;
                case 22:
                    Intent intent = new Intent();
                    intent.setClass(Activity_ProductInfo_List_KCMX.this,
                            Activity_Prodcut_PanDian_Save.class);
                    intent.putExtra("src", "kucunpandian");
                    intent.putExtra("id", list.get(currentpos).getId());
                    intent.putExtra("libraryid", list.get(currentpos).getLibraryid());
                    intent.putExtra("productid", entity_wareHouse.getProductid());
                    intent.putExtra("productname", entity_wareHouse.getName());
                    intent.putExtra("unit1", entity_wareHouse.getUnit1());
                    intent.putExtra("unit2", entity_wareHouse.getUnit2());
                    intent.putExtra("unit3", entity_wareHouse.getUnit3());
                    intent.putExtra("unit4", entity_wareHouse.getUnit4());
                    intent.putExtra("productcount", entity_wareHouse.getProductcount());
                    intent.putExtra("count", list.get(currentpos).getCount());
                    intent.putExtra("realcount", message.obj.toString());
                    // The difference between the row's stored count and the server's usable count
                    // for that column. For example, a stored count of 10 and a usable count of 7
                    // sends 3.
                    intent.putExtra("yixuancount",
                            Utils.sub(list.get(currentpos).getCount(), message.obj.toString()));
                    intent.putExtra("youxiaoqi", list.get(currentpos).getSxiaoqi());
                    intent.putExtra("loction", list.get(currentpos).getLibraryname());
                    intent.putExtra("scdate", list.get(currentpos).getStartdate());
                    intent.putExtra("columnnameid", list.get(currentpos).getBak());
                    intent.putExtra("productftype", "0");
                    // Request code 5 matches the check in onActivityResult, which resyncs after
                    // the count is saved.
                    startActivityForResult(intent, 5);
                    break;
                case 404:
                    DialogFactory.showToast(Activity_ProductInfo_List_KCMX.this, getResources().getString(R.string.internet_less));
                    break;
                case 23:
                    DialogFactory.showDialog(Activity_ProductInfo_List_KCMX.this, message.obj.toString());
                    break;
            }
        }
    }

	/**
	 * Only a result carrying data counts. Result code 0 from the count-entry screen (request 5)
	 * reruns the product sync so rows and counts refresh. Results from the filter screen (request
	 * 2) are not handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (resultCode == 0 && requestCode == 5) {
			getProductData();
		}
	}

	/**
	 * Unregisters the receiver and drops queued handler messages. It then clears ispay so messages
	 * sent afterwards by running callbacks are ignored.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (oneDateReceiver != null) {
			unregisterReceiver(oneDateReceiver);
		}

        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	class OneDateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("activity.OneDateReiver")) {
				if (intent != null) {
					productid = intent.getStringExtra("productid");
					getProductData();
				}
			}
		}
	}

	/**
	 * Binds rows to a four-text layout, reusing views through a ViewHolder kept in the view tag.
	 * It holds the activity's list itself, so changes to that list show after
	 * notifyDataSetChanged.
	 */
	class Adapter_OutIn_Term extends BaseAdapter {
		private List<Entity_WareHouse> list;
		private Context context;

		public Adapter_OutIn_Term(Context context, List<Entity_WareHouse> list) {
			this.context = context;
			this.list = list;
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_outin_term, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Shows only the date part before the first space of the start date.
			holder.text1.setText(list.get(position).getStartdate().split(" ")[0]);
			// A negative remaining shelf life shows the expired label. Otherwise it shows days and
			// months, with months as days divided by 30. For example, 45 days shows as 45 with 1.5
			// months. Empty or null values leave the text unchanged, which can keep text from a
			// reused row.
			if (list.get(position).getSxiaoqi() != null && !Utils.isEmpty(list.get(position).getSxiaoqi())) {
				if (Double.parseDouble(list.get(position).getSxiaoqi()) < 0) {
					holder.text2.setText("已过期");
				} else {
					String at = Utils.getPoint2Num(""
							+ Utils.formatComma2BigDecimal(Double
							.parseDouble(list.get(position).getSxiaoqi()) / 30, 1));
					holder.text2.setText(list.get(position).getSxiaoqi() + "天(" + at + "月)");
				}
			}

			holder.text3.setText(list.get(position).getCountstr());
			holder.text4.setText(list.get(position).getLibraryname());
			return convertView;
		}

		class ViewHolder {
			TextView text1, text2, text3, text4;
		}
	}
}
