/*
 * Shows a paged, searchable list of products of one kind, for browsing, for picking items to hand
 * back to a calling order or purchase screen, or for editing a salesman's product permissions and
 * sales area. The incoming extras, chiefly "type", "src" and "ftype", set which request is sent,
 * which menus appear and what a tap does. Each request goes through XutilsHttpUtil with
 * handlerHolder, and its reply comes back to handlerMessage, which routes it by message code to
 * httpBackInfo, httpBackUserInfo, saveBackUserInfo or deleteBackInfo. In order-picking mode the
 * products already picked are also cached on disk per client, and that cache is shown first on the
 * next launch.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Address_Perpor_shi;
import com.pelreren.pelreren.common.Activity_Select_SalesProduct;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_List;
import com.pelreren.pelreren.work.kucunyujing.Activity_Stock_AlertSetting;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成品列表
 */
public class Activity_Product_List extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
AdapterView.OnItemLongClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout addLayout;
	private PullRefreshAndLoadMoreListView listView;
	private ImageView back,imgAdd,imgSearch;
	private TextView titleName,search,save,addText;
	private TextView nodata;
	private Adapter_Product adapter;

	private LinearLayout searchLayout;
	private EditText	searchEdit;
	private ImageView editDel;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	/**
	 * Rows shown by the adapter; paging appends to it, and "maxid" for the next page is taken from
	 * its last element.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	private String type,departsaleid;

	/**
	 * Holds the most recent page (or the cached list) before it is merged into list; httpBackInfo
	 * tests its size to decide whether another page exists.
	 */
	private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
	/**
	 * Salesman records parsed by httpBackUserInfo; only the first element is read.
	 */
	private ArrayList<Entity_Company> list3 = new ArrayList<Entity_Company>();
	/**
	 * currentPos is the list index of the row last tapped or edited and is read later by the row
	 * dialog and the delete/hide reply; loadIndex is 0 for a refresh and anything else for loading
	 * more.
	 */
	private int currentPos,loadIndex;
	/**
	 * searchtxt holds the code from a barcode scan and is sent as the keyword only while the
	 * search box is empty.
	 */
	private String categoryid = "",seriesid = "",attrid = "",searchtxt = "",clientid = "";
	private String productids = "";
	/**
	 * haveids is a comma-separated list of product ids the caller already holds; they are removed
	 * from the cached list and sent as "notin" so the server leaves them out too.
	 */
	private String ywyid = "",ywyname = "",haveids = "";
	private String userid = "";
	private String bom = "";
	private String type1 = "";//selectorderadd时为订单添加选择产品
	private String departid = "";
	private String jsdtype = "";
	private String jobid = "";
	private String ywytype = "";//业务员类型

	private String statetype = "";

	private String ftype;//0成品，1原料，2辅料，3包材，4半成品
	private String ftypename;

	private Dialog_List dialog_List;
	private String yhpricetype = "";

	private String src;
	private String isywy;

	private String shengid = "";
	private String allhasadd = "";

	
	private String saleareaid,rankid;
	private String categoryids = "", seriesids = "", attrids = "";
	
	private String[] meauArray = {"条件筛选", "查看已隐藏", "查看全部" };//浏览产品列表选择项
	private String[] meauArray2 = {"条件筛选", "扫码添加" };//订单添加选择产品中选择项
	private String[] meauArray3 = {"条件筛选", "扫码添加", "创建成品" };//业务员产品列表选择项
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Dialog dialog;
	/**
	 * When true, the next product reply is not shown but turned into the result handed back to the
	 * caller, and the screen closes.
	 */
	private Boolean checkBackflag = false;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that replies arriving after the screen is gone are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_product_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		addLayout = (LinearLayout) findViewById(R.id.addLayout);
		addText = (TextView) findViewById(R.id.addText);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		search = (TextView) findViewById(R.id.search);
		save = (TextView) findViewById(R.id.save);

		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		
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
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		
		dialog_List = new Dialog_List(this);// 下拉框
		// Each menu entry is matched by its label, so the labels built in onClick for imgAdd must
		// match these strings exactly.
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String type, final String name) {
				if (name.equals("条件筛选")) {
					Intent intentFilter = new Intent(Activity_Product_List.this, Activity_Product_Center_Filter.class);
					// The filter screen gets the salesman passed in, or the logged-in user when
					// none was given.
					if (Utils.isEmpty(userid))
						intentFilter.putExtra("userid", UserData.UserId(Activity_Product_List.this));
					else
						intentFilter.putExtra("userid", userid);
					intentFilter.putExtra("ftype",ftype);
					startActivityForResult(intentFilter, 8);
				} else if (name.equals("查看已隐藏")) {
					Intent intentfilter = new Intent(Activity_Product_List.this, Activity_Product_List_HideOrAll.class);
					intentfilter.putExtra("type", "hide");
					intentfilter.putExtra("ftype",ftype);
					intentfilter.putExtra("ftypename",ftypename);
					startActivity(intentfilter);
				} else if (name.equals("查看全部")) {
					Intent intentfilter = new Intent(Activity_Product_List.this, Activity_Product_List_HideOrAll.class);
					intentfilter.putExtra("type", "all");
					intentfilter.putExtra("ftype",ftype);
					intentfilter.putExtra("ftypename",ftypename);
					startActivity(intentfilter);
				} else if (name.equals("扫码添加")) {// 扫码添加
					Intent qrcodeIntent = new Intent(Activity_Product_List.this, CommonScanActivity.class);
					// ScanMode是768，识别条形码
					qrcodeIntent.putExtra("ScanMode", 0x0300);
					startActivityForResult(qrcodeIntent, 4);
				}else if (name.equals("创建成品")) {// 创建成品
					Intent intent = new Intent(Activity_Product_List.this,Activity_Product_Add.class);
					startActivityForResult(intent, 0);
				} else if (name.equals("编辑业务员产品销售区域") || name.equals("编辑销售经理产品销售区域")
						|| name.equals("编辑全职业务员产品销售区域")) {
					// Sends the salesman's current area data loaded by httpBackUserInfo; the
					// chosen area comes back with result code 1 and is saved through saveHttp.
					Intent intent = new Intent(Activity_Product_List.this,Activity_Address_Perpor_shi.class);
					intent.putExtra("id", shengid);
					intent.putExtra("yid", ywyid);
					intent.putExtra("ywyname", ywyname);
					intent.putExtra("type","sheng");
					intent.putExtra("alladdid", jobid);
					intent.putExtra("alladdname", allhasadd);
					startActivityForResult(intent, 1);
				} else if (name.equals("编辑业务员产品销售权限") || name.equals("编辑销售经理产品销售权限")
						|| name.equals("编辑全职业务员产品销售权限")) {
					// The current category, series and attribute ids come from httpBackUserInfo;
					// the new selection returns under request code 2 with result code 2.
					Intent intent = new Intent(Activity_Product_List.this,Activity_Select_SalesProduct.class);
					intent.putExtra("id1", categoryids);
					intent.putExtra("id2", seriesids);
					intent.putExtra("id3", attrids);
					intent.putExtra("ywyname", ywyname);
					startActivityForResult(intent, 2);
				}
			}
		});
		swipeRefreshInit();
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true,100);
		// A pull-down always reloads from the first page.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getSortListHttp(0);
			}
		});
		// Ties the swipe gesture to the list's scroll position through a shared helper.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	/**
	 * Reads the launch extras into fields and sets title, visible buttons and search box from
	 * them; it must run before any request, because getSortListHttp relies on type and ftype.
	 */
	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();// 接收传递过来的参数
		if (bundle != null) {
			type = bundle.getString("type");//订单添加：Activity_Order_Add		
			ftype = bundle.getString("ftype");//0成品，1原料，2辅料，3包材
			ftypename = bundle.getString("typename");
			ywytype = bundle.getString("ywytype");
			
			//订单添加：Activity_Order_Add，传递进来的clientid
			clientid = (bundle.getString("clientid") == null ? "": bundle.getString("clientid"));
			this.titleName.setText(ftypename);
			this.addText.setText("创建"+ftypename);
			this.addLayout.setVisibility(View.VISIBLE);
			if (bundle.getString("haveids") != null)
				this.haveids = bundle.getString("haveids");
			// When opened from the user or salesman screens the create bar is hidden and the title
			// is fixed.
			if(bundle.getString("src") != null) {
				this.src = bundle.getString("src");
				if(src.equals("Fragment_Main_User") 
					|| src.equals("Activity_Salesman_List") 
					|| src.equals("Activity_User_InJob_SalesManQZ")) {
					this.addLayout.setVisibility(View.GONE);
					this.titleName.setText("添加成品");
				}
			}
			// A passed userid means the list is scoped to that salesman; for the two salesman
			// sources his record is also fetched so the permission and area menus have data.
			if (bundle.getString("userid") != null) {
				this.userid = bundle.getString("userid");
				this.ywyid = bundle.getString("userid");
				if (src.equals("Activity_Salesman_List")) {
					getStaffDataHttp(ywyid);
				} else if(src.equals("Activity_User_InJob_SalesManQZ")) {
					getStaffDataHttp(ywyid);
				}
				this.ywyname = bundle.getString("ywyname");
				this.imgAdd.setVisibility(View.VISIBLE);
			}else {
				if(UserData.UserRole(this).equals("6") || UserData.UserIsSaleMan(this)) 
					this.imgAdd.setVisibility(View.VISIBLE);
			}
			// A passed keyword opens the search box already filled, and the first request then
			// uses it as the filter.
			if(bundle.getString("kw") != null) {//直接在搜索框输入
				String kw = bundle.getString("kw");
				if(!Utils.isEmpty(kw)) {
					Utils.toggleInput(this);
					searchLayout.setVisibility(View.VISIBLE);
					searchEdit.requestFocus();
					searchEdit.setText(kw);
				}				
			}
			if(type.equals("CaiGou_Add"))
				imgAdd.setVisibility(View.VISIBLE);
			if(type.equals("selectorderadd")) {
				this.type1 = "selectorderadd";
				imgAdd.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		/**
		 * 先读取本地缓存的产品数据
		 */
		
		String a = Utils.jsonFromTxt(Activity_Product_List.this,
				"Activity_Product_ListBykaidan" + clientid);
		// The cache exists only if an earlier order-picking session stored products for this
		// clientid.
		if (a != null&& !Utils.isEmpty(Utils.jsonFromTxt(Activity_Product_List.this,"Activity_Product_ListBykaidan" + clientid))) {
			list.clear();
			listTemp.clear();
			Type type = new TypeToken<List<Entity_Client>>() {}.getType();
			listTemp = new Gson().fromJson(Utils.jsonFromTxt(Activity_Product_List.this,"Activity_Product_ListBykaidan" + clientid),type);
			
			// Removes cached products the caller already has; the inner loop walks backwards so
			// removals do not shift the indices still to be checked.
			if(!Utils.isEmpty(haveids)) {
				if(!listTemp.isEmpty()) {
					if (haveids.length() > 0) {
						String[] array = haveids.split(",");
						for (int i = 0; i < array.length; i++) {
							for (int j = listTemp.size() - 1; j >= 0; j--) {
								if (listTemp.get(j).getId().equals(array[i]))
									listTemp.remove(j);
							}
						}
					}
				}
			}
			
			list.addAll(listTemp);
			/**
			 * jiesuandan为0时，所有成品价格显示为0
			 */
			if(list.size() != 0) {
				if(src.equals("Fragment_Main_User") && Utils.Get_Data_From(this, "user_info", "jiesuandan").equals("0")) {
					for(int i = 0;i < list.size();i++) {
						list.get(i).setPrice1("0");
						list.get(i).setPrice2("0");
					}
				}
			}
			
			adapter = new Adapter_Product(Activity_Product_List.this, list);
			listView.setAdapter(adapter);
			listView.setOnCanLoadMore(true); // 设置ListView可以加载更多
			// A short cache (under one page of 15) triggers a load-more request, which uses the
			// last cached id as maxid to fetch what follows it.
			if (list.size() < 15) {
				getSortListHttp(1);
			}
		} else {
			swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                	swipeRefreshLayout.setRefreshing(true);
                }
            });
			getSortListHttp(0);
		}
	}

	/**
	 * 请求成品列表，index为0时刷新，否则加载更多
	 */
	private void getSortListHttp(int index) {
		loadIndex = index;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		if(Utils.isEmpty(searchEdit.getText().toString()))
			params.addQueryStringParameter("keyword", searchtxt);
		else
			params.addQueryStringParameter("keyword", searchEdit.getText().toString());
		params.addQueryStringParameter("customerid", clientid);
		params.addQueryStringParameter("categoryids", categoryid);
		params.addQueryStringParameter("seriesids", seriesid);
		params.addQueryStringParameter("attrids", attrid);
		params.addQueryStringParameter("ftype", ftype);
		//notin表示排除这些id
		params.addBodyParameter("notin", haveids);
		
		params.addQueryStringParameter("bom", bom);
		params.addQueryStringParameter("userid", userid);

		// Paging is by id, not page number: a refresh or an empty list sends an empty maxid,
		// otherwise the id of the last loaded row, so the server returns rows after it.
		if (loadIndex == 0 || list.isEmpty()) {
			params.addQueryStringParameter("maxid", "");
		} else {
			params.addQueryStringParameter("maxid",list.get(list.size() - 1).getId());
		}
		
		// Order and order-picking modes use one action, the purchase mode another that also asks
		// only for products not hidden, and every other type lists by product kind.
		if (type.equals("Activity_Order_Add")) {
			// 成品
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Product2&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		} else if (type.equals("selectorderadd")) {
			// 成品
			if(checkBackflag)
				params.addQueryStringParameter("productids", productids);
			else
				params.addQueryStringParameter("productids", "");
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Product2&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		} else if (type.equals("CaiGou_Add")) {
			params.addQueryStringParameter("disable", "0");// 0正常1已隐藏。
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Product3&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		} else {
			// 成品
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByLibraryid&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}

	/**
	 * Handles a product-list reply in one of two ways: a normal page is merged into list and
	 * shown, while a reply to a pick confirmation (checkBackflag) becomes the result for the
	 * caller.
	 */
	private void httpBackInfo(String a) {
		try {
			JSONObject jo = new JSONObject(a);
			String state = jo.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_List.this, jo.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_Client>>() {}.getType();
				if(!checkBackflag) {
					if (loadIndex == 0) {
						list.clear();
						// A refresh in order-picking mode first empties the per-client cache, so
						// the cache is rebuilt from the pages that follow.
						if (!Utils.isEmpty(type1) && type1.equals("selectorderadd"))
							Utils.jsonToTxt(this, "", // 清空缓存
									"Activity_Product_ListBykaidan" + clientid);
					}
					listTemp = new Gson().fromJson(jo.getString("data"), type);
					list.addAll(listTemp);
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					} else {
						nodata.setVisibility(View.GONE);
						// A page of fewer than 15 rows is taken as the last; for example a reply
						// of 12 rows turns loading more off.
						if (listTemp.size() < 15)
							listView.setOnCanLoadMore(false); // 不足一页时不再加载更多
						else
							listView.setOnCanLoadMore(true);
					}
					if (!Utils.isEmpty(type1) && type1.equals("selectorderadd")) {// 订单添加选择产品界面
						if(list.size() != 0) {
							if(src.equals("Fragment_Main_User") && Utils.Get_Data_From(this, "user_info", "jiesuandan").equals("0")) {
								for(int i = 0;i < list.size();i++) {
									list.get(i).setPrice1("0");
									list.get(i).setPrice2("0");
								}
							}
						}
						if (!listTemp.isEmpty()) {
							// The cache is only extended with unfiltered pages: no search text and
							// no category, series or attribute filter.
							if (Utils.isEmpty(searchEdit.getText().toString())) {// 搜索词为空
								if (Utils.isEmpty(categoryid)) {
									if (Utils.isEmpty(seriesid)) {
										if (Utils.isEmpty(attrid)) {
											String json = "";
											String temp = Utils.jsonFromTxt(Activity_Product_List.this, "Activity_Product_ListBykaidan" + clientid);
											if (temp == null|| Utils.isEmpty(Utils.jsonFromTxt(Activity_Product_List.this,"Activity_Product_ListBykaidan" + clientid))){
												json = jo.getString("data");
											} else {
												// Joins the cached JSON array and the new one:
												// "[a,b]" plus "," plus "[c]" gives "[a,b],[c]", and
												// replacing "],[" with "," leaves "[a,b,c]".
												json = Utils.jsonFromTxt(Activity_Product_List.this, "Activity_Product_ListBykaidan" + clientid)+ ",";
												json += jo.getString("data");
												json = json.replace("],[", ",");// 合并成一个数组
											}
											Utils.jsonToTxt(Activity_Product_List.this, json,"Activity_Product_ListBykaidan" + clientid);// 储存使用过的产品
										}
									}
								}
							}
						}
					}
					// A refresh binds a new adapter to the rebuilt list; a later page only tells
					// the existing adapter to redraw.
					if (loadIndex == 0) {
						adapter = new Adapter_Product(Activity_Product_List.this, list);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					
					listView.onLoadMoreComplete();
				}else {
					// Builds the result from the server's copy of the chosen products, so the
					// caller receives fresh data rather than the rows on screen.
					listTemp = new Gson().fromJson(jo.getString("data"), type);
					ArrayList<Entity_Client> list2 = new ArrayList<Entity_Client>();
					
					for (int i = 0; i < listTemp.size(); i++) {
						if(type.equals("selectorderadd")) {
							if(!list.get(i).getXsprice1().equals("0")) {
								listTemp.get(i).setPrice1(list.get(i).getXsprice1());
								listTemp.get(i).setPrice2(list.get(i).getXsprice2());
							}
						}
						
						if (src.equals("Fragment_Main_User") || src.equals("myclient")) {
							if(Utils.Get_Data_From(this, "user_info", "jiesuandan").equals("0")) {
								listTemp.get(i).setPrice1("0");// 成品的销售单价
								listTemp.get(i).setPrice2("0");// 成品的销售件价
							}
						}
						// Each returned product is given unit type "1" and discount value "10"
						// before it goes back to the caller; the save and single-tap paths do the
						// same.
						listTemp.get(i).setUnittype("1");
						listTemp.get(i).setYhDisCountData("10");
						list2.add(listTemp.get(i));
					}
					Intent intent = new Intent();
					intent.putExtra("data", list2);
					// Result code 0 with the products under "data" is what the calling screen
					// receives.
					Activity_Product_List.this.setResult(0, intent);
					finish();
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			// Stops the load-more footer so that a parse failure does not leave it spinning.
			listView.onLoadMoreComplete();
			DialogFactory.showToast(Activity_Product_List.this, "数据解析失败");
		}
	}

	@Override
	public void onLoadMore() {
		getSortListHttp(1);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		// The back button first leaves multi-select, clearing every check and restoring the
		// toolbar, and closes the screen only when multi-select is off.
		if (v == this.back) {
			if(adapter == null) {
				finish();
			}else {
				if(adapter.isLongState) {
					adapter.isLongState = false;
					for(int i=0;i<list.size();i++)
						list.get(i).setCheck(false);
					adapter.notifyDataSetChanged();
					imgAdd.setVisibility(View.VISIBLE);
					imgSearch.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
				} else {
					Utils.hideInput(this,v);
					finish();
				}
			}			
		} else if(v == this.addLayout) {
			/**
			 * 创建
			 */
			if(ftypename.equals("成品")) {
				Intent intent = new Intent(this,Activity_Product_Add.class);
				startActivityForResult(intent, 0);
			}else {
				Intent intent = new Intent(this,Activity_Bom_Add.class);
				intent.putExtra("type", ftype);
				intent.putExtra("name", ftypename);
				startActivityForResult(intent, 0);
			}
			
		} else if (v == this.imgSearch) {
			// The search button toggles the search box; closing it clears the text and reloads the
			// unfiltered first page.
			if (this.searchLayout.getVisibility() == View.VISIBLE) {
				this.searchLayout.setVisibility(View.GONE);
				this.searchEdit.setText("");
				Utils.hideInput(this,v);
				dialog = DialogFactory.loadDialogBlack(Activity_Product_List.this,getString(R.string.isloading));
				getSortListHttp(0);
			} else {
				Utils.toggleInput(this);
				this.searchLayout.setVisibility(View.VISIBLE);
				this.searchEdit.requestFocus();
			}
		} else if (v == this.search) {
			dialog = DialogFactory.loadDialogBlack(Activity_Product_List.this, getString(R.string.isloading));
			getSortListHttp(0);
		} else if (v == this.imgAdd) {
			// For the salesman screens the menu adds permission and area edit entries whose
			// wording depends on ywytype: empty for the plain salesman labels, "0" for the
			// sales-manager labels, anything else for the full-time salesman labels.
			if(!Utils.isEmpty(src)&&(src.equals("Activity_Salesman_List") || src.equals("Activity_User_InJob_SalesManQZ"))){
				listSelect.clear();
				for(int i=0;i<meauArray3.length;i++){
					Entity_Sign j=new Entity_Sign();
					j.setName(meauArray3[i]);
					listSelect.add(j);
				}
				// 根据业务员类型显示不同的编辑项
				if(Utils.isEmpty(ywytype)) {
					Entity_Sign permissionItem = new Entity_Sign();
					permissionItem.setName("编辑业务员产品销售权限");
					this.listSelect.add(permissionItem);
					Entity_Sign areaItem = new Entity_Sign();
					areaItem.setName("编辑业务员产品销售区域");
					this.listSelect.add(areaItem);
				} else {
					if(ywytype.equals("0")) {
				        Entity_Sign permissionItem = new Entity_Sign();
				        permissionItem.setName("编辑销售经理产品销售权限");
				        this.listSelect.add(permissionItem);
				        Entity_Sign areaItem = new Entity_Sign();
				        areaItem.setName("编辑销售经理产品销售区域");
				        this.listSelect.add(areaItem);
					} else {
						Entity_Sign permissionItem = new Entity_Sign();
				        permissionItem.setName("编辑全职业务员产品销售权限");
				        this.listSelect.add(permissionItem);
				        Entity_Sign areaItem = new Entity_Sign();
				        areaItem.setName("编辑全职业务员产品销售区域");
				        this.listSelect.add(areaItem);
					}
				}
				this.dialog_List.dialogInit(listSelect);
			} else {
				if(type.equals("CaiGou_Add")) {
					listSelect.clear();
					for(int i=0;i<meauArray.length;i++){
						Entity_Sign j=new Entity_Sign();
						j.setName(meauArray[i]);
						listSelect.add(j);
					}
					this.dialog_List.dialogInit(listSelect);
				} else if(type.equals("selectorderadd")) {
					listSelect.clear();
					for(int i=0;i<meauArray2.length;i++){
						Entity_Sign j=new Entity_Sign();
						j.setName(meauArray2[i]);
						listSelect.add(j);
					}
					this.dialog_List.dialogInit(listSelect);
				} else {
					// Any other type skips the menu and opens the filter screen directly.
					Intent intent  = new Intent(Activity_Product_List.this, Activity_Product_Center_Filter.class);
					if (Utils.isEmpty(userid))
						intent.putExtra("userid", UserData.UserId(Activity_Product_List.this));
					else
						intent.putExtra("userid", userid);
					intent.putExtra("ftype",ftype);
					startActivityForResult(intent, 8);
				}
			}
		} else if (v == this.editDel) {
			searchEdit.setText("");
		} else if (v == this.save) {
			// In order-picking mode the checked ids are joined with commas, for example "3,7,",
			// then trimmed to "3,7", and sent back to the server to fetch the chosen products
			// before returning; other modes return the checked rows as they are.
			if(type.equals("selectorderadd")) {
				productids = "";
				for(int i=0;i<list.size();i++) {
					if(list.get(i).getCheck())
						productids += list.get(i).getId()+",";
				}
				if (productids.endsWith(","))
					productids = productids.substring(0,productids.length()-1);
				checkBackflag = true;
				dialog = DialogFactory.loadDialogBlack(Activity_Product_List.this, getResources().getString(R.string.isSaveing));
				getSortListHttp(0);
			} else {
				ArrayList<Entity_Client> list2 = new ArrayList<Entity_Client>();
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).getCheck()) {
						list.get(i).setUnittype("1");
						list.get(i).setYhDisCountData("10");
						list2.add(list.get(i));
					}
				}
				Intent intent = new Intent();
				intent.putExtra("data", list2);
				Activity_Product_List.this.setResult(0, intent);
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		currentPos = position-1;
		if (type.equals("Activity_Order_Add") || type.equals("CaiGou_Add")||type.equals("selectorderadd")) {
			if(!adapter.isLongState) {
				if(type.equals("selectorderadd")) {
					productids = list.get(currentPos).getId();
					checkBackflag = true;
					dialog = DialogFactory.loadDialogBlack(Activity_Product_List.this, getResources().getString(R.string.isSaveing));
					getSortListHttp(0);
				} else {
					ArrayList<Entity_Client> list2 = new ArrayList<Entity_Client>();
					list.get(currentPos).setUnittype("1");
					list.get(currentPos).setYhDisCountData("10");
					list2.add(list.get(currentPos));
					Intent intent = new Intent();
					intent.putExtra("data", list2);
					Activity_Product_List.this.setResult(0, intent);
					finish();
				}				 
			} else {
				if(list.get(currentPos).getCheck())
					list.get(currentPos).setCheck(false);
				else
					list.get(currentPos).setCheck(true);
				adapter.notifyDataSetChanged();
			}
		} else if (type.equals("Activity_Store_List")) {
			// 打开产品BOM列表
			Intent intent = new Intent(Activity_Product_List.this, Activity_Product_Bom_List.class);
			intent.putExtra("id", list.get(currentPos).getId());
			intent.putExtra("name", list.get(currentPos).getName());
			intent.putExtra("unit", list.get(currentPos).getUnit1());
			intent.putExtra("unitmax",list.get(currentPos).getUnit2());
			intent.putExtra("unit3", list.get(currentPos).getUnit3());
			intent.putExtra("count", list.get(currentPos).getCount());
			startActivity(intent);
		}
	}

	
	/**
	 * Per-row action dialog with stock alert, edit, hide and delete; it reads the row at
	 * currentPos, so currentPos must be set before it is shown.
	 */
	class FindPassword extends AlertDialog implements android.view.View.OnClickListener {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_photo);
			
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			text3 = (TextView) findViewById(R.id.text3);
			text4 = (TextView) findViewById(R.id.text4);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);
			text4.setOnClickListener(this);
			
			text4.setVisibility(View.VISIBLE);
			text1.setText("库存预警");
			text2.setText("编辑产品");
			text3.setText("隐藏产品");
			text4.setText("删除产品");
			// Purchase and order modes make the hide entry visible; order mode also removes the
			// stock-alert entry.
			if(type.equals("CaiGou_Add"))
				text3.setVisibility(View.VISIBLE); 
			else if(type.equals("Activity_Order_Add")){
				text1.setVisibility(View.GONE);
				text3.setVisibility(View.VISIBLE); 
			}
		}

		private TextView text1,text2,text3,text4;

		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);// 修改主题
		}

		@Override
		public void onClick(View v) {
			if (v == this.text1) {
				Intent intent = new Intent();
				intent.setClass(Activity_Product_List.this,Activity_Stock_AlertSetting.class);
				intent.putExtra("productid", list.get(currentPos).getId());
				intent.putExtra("productname", list.get(currentPos).getName());
				intent.putExtra("unit1", list.get(currentPos).getUnit1());
				intent.putExtra("unit4", list.get(currentPos).getUnit4());
				intent.putExtra("count", list.get(currentPos).getCount());
				startActivityForResult(intent, 3);
			} else if (v == this.text2) {
				// Kind "0" (finished goods) opens the product editor; the other kind codes open
				// the material editor with the matching label.
				if (ftype.equals("0")) {
					Intent i = new Intent(Activity_Product_List.this,Activity_Product_Add.class);
					i.putExtra("productid", list.get(currentPos).getId());
					i.putExtra("src", "Activity_Product_List");
					startActivityForResult(i, 0);
				} else {
					Intent i = new Intent(Activity_Product_List.this,Activity_Bom_Add.class);
					i.putExtra("productid", list.get(currentPos).getId());
					if (ftype.equals("1"))
						i.putExtra("name", "原料");
					else if (ftype.equals("2"))
						i.putExtra("name", "辅料");
					else if (ftype.equals("3"))
						i.putExtra("name", "包材");
					else if (ftype.equals("4"))
						i.putExtra("name", "半成品");
					i.putExtra("type", ftype);
					startActivityForResult(i, 0);
				}
			} else if (v == this.text3) {
				hideHttp();
			} else if (v == this.text4) {
				deleteHttp();
			}
			// Every choice closes the dialog after its action has started.
			this.dismiss();
		}
	}

	// 长按进入多选
	@SuppressWarnings("unchecked")
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		currentPos = position-1;
		if(type.equals("Activity_Order_Add")) {
			if(!adapter.isLongState) {
				adapter.isLongState = true;
				list.get(currentPos).setCheck(true);
				adapter.notifyDataSetChanged();
				imgAdd.setVisibility(View.GONE);
				imgSearch.setVisibility(View.GONE);
				save.setVisibility(View.VISIBLE);
			}
		} else if(type.equals("selectorderadd")) {
			if(!adapter.isLongState) {
				adapter.isLongState = true;
				list.get(currentPos).setCheck(true);
				adapter.notifyDataSetChanged();
				imgAdd.setVisibility(View.GONE);
				imgSearch.setVisibility(View.GONE);
				save.setVisibility(View.VISIBLE);
			}
		} 
		return true;
	}

	// list适配器
	public class Adapter_Product extends BaseAdapter {

		private List<Entity_Client> list;
		private Context context;
		private BitmapUtils bitmap;
		public Boolean isLongState = false;

		public Adapter_Product(Context context, List<Entity_Client> list) {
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
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product, null);
				vh = new ViewHolder();
				vh.img = (ImageView) convertView.findViewById(R.id.img);
				vh.minprice = (TextView) convertView.findViewById(R.id.minPrice);
				vh.name = (TextView) convertView.findViewById(R.id.name);
				vh.unit = (TextView) convertView.findViewById(R.id.unit);
				vh.price = (TextView) convertView.findViewById(R.id.price);
				vh.category = (TextView) convertView.findViewById(R.id.category);
				vh.series = (TextView) convertView.findViewById(R.id.series);
				vh.attr = (TextView) convertView.findViewById(R.id.attr);
				vh.isAudit = (TextView) convertView.findViewById(R.id.isAudit);
				vh.title_minPrice=(TextView)convertView.findViewById(R.id.title_minPrice);//存货单价：
				vh.title_Price=(TextView)convertView.findViewById(R.id.title_Price);//存货件价：
				
				vh.box = (CheckBox) convertView.findViewById(R.id.checkBox);
				vh.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);
				vh.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			bitmap.display(vh.img, list.get(position).getImgs());
			vh.name.setText(list.get(position).getName());
			// Sales screens label the two prices as sales prices; every other source labels them
			// as stock prices.
			if ((Activity_Product_List.this.src != null)
					&& (Activity_Product_List.this.src
							.equals("Activity_Salesman_List"))
					|| ((Activity_Product_List.this.src != null) && (Activity_Product_List.this.src
							.equals("Fragment_Main_User")))) {
				vh.title_Price.setText("销售件价:");
				vh.title_minPrice.setText("销售单价:");
			} else {
				vh.title_Price.setText("存货件价:");
				vh.title_minPrice.setText("存货单价:");
			}
			vh.minprice.setText(list.get(position).getPrice1() + "元/"
					+ list.get(position).getUnit1());// 成品的销售单价
			vh.price.setText(list.get(position).getPrice2() + "元/"
					+ list.get(position).getUnit4());// 成品的销售件价
			// Shows the packing as unit3 "×" count unit1 "/" unit4, built straight from the entity
			// fields.
			vh.unit.setText("" + list.get(position).getUnit3() + "×"
					+ list.get(position).getCount()
					+ list.get(position).getUnit1() + "/"
					+ list.get(position).getUnit4());

			// 分类、系列、性状
			vh.category.setText(list.get(position).getCategoryname());
			vh.series.setText(list.get(position).getSeriesname());
			vh.attr.setText(list.get(position).getAttrname());
			// The edit icon is hidden only when opened from the user screen.
			if ((Activity_Product_List.this.src == null)|| (!Activity_Product_List.this.src.equals("Fragment_Main_User"))) {
				vh.imgEdit.setVisibility(View.VISIBLE);
			} else {
				vh.imgEdit.setVisibility(View.GONE);
			}
			// 显示是否审核中
			if (list.get(position).getState().equals("0")) {
				vh.isAudit.setVisibility(View.VISIBLE);
			} else {
				vh.isAudit.setVisibility(View.GONE);
			}
			if(!isLongState) {
				vh.imgMore.setVisibility(View.VISIBLE);
				vh.box.setVisibility(View.GONE);
			} else {
				vh.box.setVisibility(View.VISIBLE);
				vh.imgMore.setVisibility(View.GONE);
			}
			if(list.get(position).getCheck()) {
				vh.box.setChecked(true);
			}else {
				vh.box.setChecked(false);
			}
			// Uses the adapter position directly, without the minus one used for list taps, so the
			// dialog acts on the same element of list.
			vh.imgEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currentPos = position;
					dialog();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private ImageView img, imgMore,imgEdit;
			private TextView name, unit, price, attr, series, category,
					isAudit, minprice,title_minPrice,title_Price;
			private CheckBox box;
		}
	}
	/**
	 * Saves the salesman's permission and area settings: the ids from httpBackUserInfo or the
	 * latest selection, with department, post and level sent empty, and the sales area ids (jobid)
	 * in the body.
	 */
	private void saveHttp() {
	    this.xhu = new XutilsHttpUtil(this, this.handlerHolder);
	    this.params = new RequestParams();
	    this.params.addQueryStringParameter("userid", ywyid);// 业务员ID
	    this.params.addQueryStringParameter("username", ywyname);// 业务员名称
	    //departid、postid、levelid保存时传空
	    this.params.addQueryStringParameter("departid", "");
	    this.params.addQueryStringParameter("postid", "");
	    this.params.addQueryStringParameter("levelid", "");
	    this.params.addQueryStringParameter("sdepartid", departsaleid);// 销售部门编号
	    this.params.addQueryStringParameter("categoryids", categoryids);// 产品分类编号，逗号分隔
	    this.params.addQueryStringParameter("seriesids", seriesids);// 产品系列编号，逗号分隔
	    this.params.addQueryStringParameter("attrids", attrids);// 产品性状编号，逗号分隔
	    this.params.addQueryStringParameter("yhpricetype", yhpricetype);// 优惠价格类型
	    this.params.addQueryStringParameter("comid", UserData.CompanyId(this));
	    //salearea:业务员销售区域
	    this.params.addBodyParameter("salearea", jobid);
	    this.xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=ResetUserName&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", this.params);
	  }
	
	/**
	 * Reacts to the save reply only on failure, showing the server's message.
	 */
	private void saveBackUserInfo(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			String state = jo.getString("state");
			if (state.equals("false")) {
				DialogFactory.showDialog(Activity_Product_List.this, jo.getString("msg"));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}
	
	/**
	 * Shows the row dialog centred at three quarters of the screen width, for example 810 pixels
	 * on a 1080-pixel screen; the width is set after show(), once the window exists.
	 */
	public void dialog() {
		FindPassword dialog1 = new FindPassword(Activity_Product_List.this);
		dialog1.getWindow().setGravity(Gravity.CENTER);
		dialog1.show();
		WindowManager.LayoutParams params = dialog1.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		Activity_Product_List.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double width = dm.widthPixels * 0.75;
		// 设置窗口宽度为屏幕宽度0.75
		params.width = (int) width;
		dialog1.getWindow().setAttributes(params);
	}

	// 隐藏产品
	private void hideHttp() {
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("productid", list.get(currentPos).getId());
		params.addQueryStringParameter("disable", "1");

		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Product_Disable&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}

	// 删除产品
	private void deleteHttp() {
		params = new RequestParams();
		params.addQueryStringParameter("id", list.get(currentPos).getId());
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Product&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 删除或隐藏后移除当前项
	private void deleteBackInfo(String a) {
		try {
			JSONObject jo = new JSONObject(a);
			String state = jo.getString("state");
			DialogFactory.showToast(Activity_Product_List.this, jo.getString("msg"));
			if (!state.equals("false")) {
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

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored.
		if (data != null) {
			// A scan result becomes the keyword and reloads the first page.
			if (requestCode == 4 && resultCode == 2) {// 扫一扫回来
				dialog = DialogFactory.loadDialogBlack(this, "正在搜索...");
				searchtxt = ""+data.getStringExtra("data");
				getSortListHttp(0);
			} else if (requestCode == 2 && resultCode == 2) {
				// 业务员产品销售资质
				categoryids = data.getStringExtra("id1");
				seriesids = data.getStringExtra("id2");
				attrids = data.getStringExtra("id3");
				saveHttp();
			} else {
				// Other results are told apart by result code alone: 0 after an edit means reload,
				// 1 brings a sales area to save, 2 brings filter ids and reloads, 3 after a stock
				// alert reloads.
				switch (resultCode) {
				case 0:
					swipeRefreshLayout.post(new Runnable() {
		                @Override
		                public void run() {
		                	swipeRefreshLayout.setRefreshing(true);
		                }
		            });
					getSortListHttp(0);
					break;
				case 1:
					// 销售区域
					String id = data.getStringExtra("id");
					data.getStringExtra("name").equals("无");
					jobid = id;
					saveHttp();
					break;
				case 2:// 条件筛选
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
				case 3:// 库存预警传回来
					getSortListHttp(0);
					break;
				}
			}
		}
	}

	/**
	 * Fetches the salesman's record; handlerMessage passes the reply to httpBackUserInfo.
	 */
	private void getStaffDataHttp(String userid) {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("userid", userid);

		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=GetUserData&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Copies the first record's area, permission, department, level and discount-type fields into
	 * the fields that the menus and saveHttp use.
	 */
	private void httpBackUserInfo(String a) {
		try {
			JSONObject jo = new JSONObject(a);
			String state = jo.getString("state");
			if (!state.equals("false")) {
				
				Type type = new TypeToken<List<Entity_Company>>() {}.getType();
				list3.clear();
				list3 = new Gson().fromJson(jo.getString("data"), type);
				shengid = list3.get(0).getSaleareaprovinceid();
				allhasadd = list3.get(0).getSaleareaname();

				categoryids = list3.get(0).getCategoryids();
				seriesids = list3.get(0).getSeriesids();
				attrids = list3.get(0).getAttrids();
				departsaleid = list3.get(0).getSdepartid();
				departid = list3.get(0).getDepartid();
				jobid = list3.get(0).getSalearea();
				rankid = list3.get(0).getLevelid();
				yhpricetype = list3.get(0).getYhpricetype();
				
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if(xhu != null)
			xhu.httpFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(adapter == null) {
				finish();
			}else {
				if(adapter.isLongState) {
					adapter.isLongState = false;
					for(int i=0;i<list.size();i++)
						list.get(i).setCheck(false);
					adapter.notifyDataSetChanged();
					imgAdd.setVisibility(View.VISIBLE);
					imgSearch.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
				} else {
					finish();
				}
			}	
			return true;// 拦截事件传递,从而屏蔽back键。
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay) {
			DialogFactory.dialogDismiss(Activity_Product_List.this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:// 产品列表
				httpBackInfo(msg.obj.toString());
				break;
			case 204:// 业务员资料
				httpBackUserInfo(msg.obj.toString());
				break;
			case 205:
				saveBackUserInfo(msg.obj.toString());
				break;
			case 202:// 删除或隐藏产品
				deleteBackInfo(msg.obj.toString());
				break;
			case 404:
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(Activity_Product_List.this, getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}
	
}
