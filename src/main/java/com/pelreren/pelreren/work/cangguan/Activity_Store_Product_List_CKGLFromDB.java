/*
 * Shows a paged list of products for one store, read from a local database through
 * GeenDao_ProductUtils and refreshed by pulling product records from a server. receiveValue reads
 * the intent extras and picks one of three starts: search mode, the first 15 rows from the
 * database, or a network fetch when the database has no rows. The HTTP reply arrives through
 * handlerHolder at handlerMessage, and httpBackInfo saves the records and reloads page 1. Every
 * load passes through dbDataToList, which builds Entity_WareHouse rows in list, and then
 * adapterInit, which binds or refreshes the adapter and sets nextPage for onLoadMore. Long clicks
 * and the add icon open Dialog_List, and initDialog dispatches its selection by label to detail,
 * record, edit and filter screens.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.chanpinguanli.Activity_Product_Audit;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_PKJL;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that implements its own click, item, load-more and handler callbacks, so every listener
 * registered in setListener and the HTTP helper report back to this instance.
 */
public class Activity_Store_Product_List_CKGLFromDB extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_Inventory_List adapter;
	private TextView nodata;
	private XutilsHttpUtil xhu = null;
	/**
	 * Page whose rows are being loaded; value 1 means the next dbDataToList replaces list instead
	 * of appending to it.
	 */
	private int currentPage = 1;//请求的页数
	/**
	 * Page that onLoadMore asks for, recomputed by adapterInit from the number of rows already
	 * shown.
	 */
	private int nextPage;
	/**
	 * Rows shown by the adapter; the adapter holds this same list object, so changes here show
	 * after notifyDataSetChanged.
	 */
	private List<Entity_WareHouse> list = new ArrayList<>();
	/**
	 * Rows from the latest database query only; callers clear it before dbDataToList, and
	 * adapterInit uses its size to decide whether more pages exist.
	 */
	private List<Entity_WareHouse> listTemp = new ArrayList<>();
	private ImageView back;
	private LinearLayout bottomLayout;
	private TextView titleName, addTextView;
	private String type;
	private EditText searchEdit;
	private LinearLayout searchLayout;
	private ImageView img_search, img_add;
	private TextView search;
	private ImageView editDel;
	private RequestParams params;
	/**
	 * Search keyword set by the search button and reused by onLoadMore while the search bar is
	 * visible.
	 */
	private String storeid="",kw="";
	//前一个页面带过来的
	private String storename="";
	private String src="";
	private String typename;
	/**
	 * Filter ids returned by the filter screen (request code 2) and passed to
	 * findAllNotByProductid on every non-search load.
	 */
	private String categoryids = "", seriesids = "", attrids = "";
	private ArrayList<Entity_Sign> select_list = new ArrayList<>();
	/**
	 * Long-press menu labels for one product; initDialog matches these exact strings, so a label
	 * changed here must also change there.
	 */
	private String[] selectArray = {
			"本月出库明细",
			"本月入库明细",
			"盘库记录",
			"库存明细",
			"货品资料"
			};
	/**
	 * Suffixes for the store-wide menu; onClick prefixes each with the current title, and
	 * initDialog matches the same combined text.
	 */
	private String[] moreArray = {
			"本月出库明细",
			"本月入库明细",
			"今日出库明细",
			"今日入库明细"
			};
	private Dialog_List dialog_list;
	/**
	 * Index into list of the product last long-pressed or clicked, read later by the dialog
	 * handler and onActivityResult.
	 */
	private int currentpos;
	private Entity_WareHouse entity_wareHouse = null;
	private GeenDao_ProductUtils geenDao_productUtils;
	private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils;
	/**
	 * Product records parsed from the server reply before they are saved to the database.
	 */
	private ArrayList<GeenDao_Product> listFromDb = new ArrayList<>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handler messages arriving after the activity is gone are
	 * ignored.
	 */
	private boolean ispay = true;
	/**
	 * Last update time stored for product data, sent as the updatetime parameter; empty when no
	 * time is stored.
	 */
	private String product_updatetime = "";
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	private GeenDao_Time geenDao_time = null;

	@Override
	protected void setConvertView(Bundle bundle) {
		view = inflater.inflate(R.layout.activity_inventory_list, null);
	}
	
	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		// These views are looked up on the activity, not on view, so they are found only after the
		// inflated layout is set as content.
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		titleName = (TextView) findViewById(R.id.titleName);
		addTextView = (TextView) findViewById(R.id.addTextView);
		search = (TextView) findViewById(R.id.search);
		img_search = (ImageView) findViewById(R.id.img_search);
		img_add = (ImageView) findViewById(R.id.img_add);
		editDel = (ImageView) findViewById(R.id.searchDel);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Pull-to-refresh comes from the SwipeRefreshLayout, so the list view only does load-more.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemLongClickListener(this);
		img_search.setOnClickListener(this);
		img_add.setOnClickListener(this);
		editDel.setOnClickListener(this);
		search.setOnClickListener(this);
		swipeRefreshInit();
	}

	private void swipeRefreshInit(){
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// A pull reads the stored product update time again, under the id parsed from the
		// R.string.productinfo resource, then requests product data from the server.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
				if (geenDao_time!=null && !Utils.isEmpty(geenDao_time.getTime_update())) {
					product_updatetime = geenDao_time.getTime_update();
				}else {
					product_updatetime="";
				}
				geAlltPeopleListHttp();
			}
		});
		// Passes list scrolling to the SwipeRefreshLayout through the helper listener, keeping the
		// pull gesture tied to the list's scroll state.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	@Override
	protected void initDate() {
		// The time helper and handler holder are created before receiveValue, which can start a
		// network request that needs both.
		geenDao_timeUtils = new GeenDao_TimeUtils(this);
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		initDialog();
	}
	
	/**
	 * Reads the caller's extras and makes the first load. The DAO helpers are created only inside
	 * this block, so the later database calls need extras to be present.
	 */
	private void receiveValue() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			src = extras.getString("src");
			type = extras.getString("type");
			typename = extras.getString("typename");
			storeid = extras.getString("storeid");
			storename = extras.getString("storename");
			titleName.setText(storename);
			addTextView.setText("创建" + typename);
			// The storename "全部" shows the title with the type name appended and hides the create
			// bar.
			if (storename.equals("全部")) {
				titleName.setText(storename + typename);
				bottomLayout.setVisibility(View.GONE);
			}
			geenDao_productUtils = new GeenDao_ProductUtils(this);
			geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(this);
			// The storename "搜索" opens in search mode, with focus and keyboard on the search box
			// and no rows loaded until the search button is pressed.
			if (storename.equals("搜索")) {
				titleName.setText(storename + typename);
				bottomLayout.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
				Utils.toggleInput(this);
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				});
			}else {
				// Any other store shows page 1 from the database at once; if the database holds
				// nothing yet, the branch below turns on the spinner and fetches from the server.
				ArrayList<GeenDao_Product> listFromDb2124 = geenDao_productUtils.findAllByProductid(1, 15, "");
				listTemp.clear();
				if (listFromDb2124.size() != 0) {
					dbDataToList(listFromDb2124);
					adapterInit();
				} else {
					GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
					if (time!=null && !Utils.isEmpty(time.getTime_update())) {
						product_updatetime = time.getTime_update();
					}else {
						product_updatetime="";
					}
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(true);
						}
					});
					geAlltPeopleListHttp();
				}
			}
			// "成品" lists never show the create bar, whatever branch ran above.
			if (!Utils.isEmpty(typename) && typename.equals("成品")) {
				bottomLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void initDialog() {
		dialog_list = new Dialog_List(this);
		// Dispatches on the chosen label. Per-product entries use the row at currentpos, which the
		// long-click sets, and store-wide entries compare against the current title plus a
		// moreArray suffix.
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String name, String itemName) {
				if (itemName.equals("本月出库明细")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Store_Product_List_CKGLFromDB.this, Activity_Store_Product_ChuKuOrRuKu_MingXi.class);
					intent.putExtra("ftype", "2");
					intent.putExtra("productid", list.get(currentpos).getProductid());
					intent.putExtra("productname", list.get(currentpos).getName());
					intent.putExtra("unit", list.get(currentpos).getUnit1());
					intent.putExtra("ftype1", list.get(currentpos).getFtype());
					// Package text as unit3 x productcount unit1 / unit4; for example unit3 "2",
					// productcount 12, unit1 "kg" and unit4 "box" give "2x12kg/box".
					intent.putExtra("guige", list.get(currentpos).getUnit3()+"x"+list.get(currentpos).getProductcount()+list.get(currentpos).getUnit1()+"/"+list.get(currentpos).getUnit4());
					startActivity(intent);
				}else if (itemName.equals("本月入库明细")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Store_Product_List_CKGLFromDB.this, Activity_Store_Product_ChuKuOrRuKu_MingXi.class);
					intent.putExtra("ftype", "1");
					intent.putExtra("productid", list.get(currentpos).getProductid());
					intent.putExtra("productname", list.get(currentpos).getName());
					intent.putExtra("unit", list.get(currentpos).getUnit1());
					intent.putExtra("ftype1", list.get(currentpos).getFtype());
					intent.putExtra("guige", list.get(currentpos).getUnit3()+"x"+list.get(currentpos).getProductcount()+list.get(currentpos).getUnit1()+"/"+list.get(currentpos).getUnit4());
					startActivity(intent);
				}else if (itemName.equals("盘库记录")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Store_Product_List_CKGLFromDB.this, Activity_Store_Product_PKJL.class);
					intent.putExtra("data", list.get(currentpos));
					startActivity(intent);
				}else if (itemName.equals("库存明细")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Store_Product_List_CKGLFromDB.this, Activity_Store_Product_KCMX.class);
					// The stock-detail screen gets src "storemanager1" for the store named "不合格品"
					// and "storemanager" for any other store.
					if (storename.equals("不合格品")) {
						intent.putExtra("src", "storemanager1");
					}else {
						intent.putExtra("src", "storemanager");
					}
					intent.putExtra("data", list.get(currentpos));
					startActivity(intent);
				}else if (itemName.equals("货品资料")) {
					// ftype "0" opens the product editor. Other types open the BOM editor, with a
					// name label for ftype 1 to 4 only; any other value sends no name.
					if (list.get(currentpos).getFtype().equals("0")) {
						Intent apply = new Intent(Activity_Store_Product_List_CKGLFromDB.this, Activity_Product_Add.class);
						apply.putExtra("productid", list.get(currentpos).getProductid());
						apply.putExtra("src", "Activity_Store_Product_List_KCPD");
						startActivityForResult(apply, 0);
					}else {
						Intent apply = new Intent(Activity_Store_Product_List_CKGLFromDB.this, Activity_Bom_Add.class);
						apply.putExtra("productid", list.get(currentpos).getProductid());
						if (list.get(currentpos).getFtype().equals("1")) {
							apply.putExtra("name", "原料");
						}else if (list.get(currentpos).getFtype().equals("2")) {
							apply.putExtra("name", "辅料");
						}else if (list.get(currentpos).getFtype().equals("3")) {
							apply.putExtra("name", "包材");
						}else if (list.get(currentpos).getFtype().equals("4")) {
							apply.putExtra("name", "半成品");
						}
						apply.putExtra("type", list.get(currentpos).getFtype());
						apply.putExtra("src", src);
						startActivityForResult(apply, 0);
					}
				}else if (itemName.equals("条件筛选")) {
					Intent intent = new Intent(Activity_Store_Product_List_CKGLFromDB.this, Activity_Product_Center_Filter.class);
					intent.putExtra("ftype", type);
					// Request code 2 brings the chosen filter ids back to onActivityResult.
					startActivityForResult(intent, 2);					
				}else if (itemName.equals("导出实时库存到邮箱")) {
					Intent intent = new Intent(Activity_Store_Product_List_CKGLFromDB.this, Activity_Email_Select.class);
					intent.putExtra("src", "18");
					startActivity(intent);
				}else if (itemName.equals(titleName.getText().toString()+"本月出库明细")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Store_Product_List_CKGLFromDB.this, Activity_Store_ChuKuOrRuKu_MingXi.class);
					intent.putExtra("ftype", "1");
					intent.putExtra("titleName", titleName.getText().toString()+"出库明细");
					intent.putExtra("storeid", storeid);
					intent.putExtra("libname", titleName.getText().toString());
					startActivity(intent);
				}else if (itemName.equals(titleName.getText().toString()+"本月入库明细")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Store_Product_List_CKGLFromDB.this, Activity_Store_ChuKuOrRuKu_MingXi.class);
					intent.putExtra("ftype", "2");
					intent.putExtra("titleName", titleName.getText().toString()+"入库明细");
					intent.putExtra("storeid", storeid);
					intent.putExtra("libname", titleName.getText().toString());
					startActivity(intent);
				}else if (itemName.equals(titleName.getText().toString()+"今日出库明细")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Store_Product_List_CKGLFromDB.this, Activity_Store_ChuKuOrRuKu_MingXi.class);
					intent.putExtra("ftype", "3");
					intent.putExtra("titleName", titleName.getText().toString()+"出库明细");
					intent.putExtra("storeid", storeid);
					intent.putExtra("libname", titleName.getText().toString());
					startActivity(intent);
				}else if (itemName.equals(titleName.getText().toString()+"今日入库明细")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Store_Product_List_CKGLFromDB.this, Activity_Store_ChuKuOrRuKu_MingXi.class);
					intent.putExtra("ftype", "4");
					intent.putExtra("titleName", titleName.getText().toString()+"入库明细");
					intent.putExtra("storeid", storeid);
					intent.putExtra("libname", titleName.getText().toString());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Rebuilds the long-press menu from selectArray, giving each entry its array index as id.
	 */
	private void initSelectList() {
		select_list.clear();
		for (int i = 0; i < selectArray.length; i++) {
			Entity_Sign sign = new Entity_Sign();
			sign.setId("" + i);
			sign.setName(selectArray[i]);
			select_list.add(sign);
		}
	}

	/**
	 * Asks the server for product cache data (type 2) for the current company since
	 * product_updatetime. The reply is posted to handlerHolder and handled in handlerMessage, not
	 * returned here.
	 */
	private void geAlltPeopleListHttp() {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
		params = new RequestParams();
		params.addQueryStringParameter("type", "2");
		params.addQueryStringParameter("updatetime", product_updatetime);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		
		String json = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfoByType&";
		xhu.xutilsHttp(json, url, params);
	}
	
	/**
	 * On any state other than "false", parses data as a GeenDao_Product list, saves the non-empty
	 * result, and reloads page 1 from the database with the current filters, so the screen always
	 * shows database rows rather than the raw reply. A "false" state shows the server's msg
	 * instead. A malformed reply is only printed, and the spinner is still stopped by
	 * handlerMessage.
	 */
	private void httpBackInfo(String resultBack) {
		try {
			JSONObject object1 = new JSONObject(resultBack);
			if (!object1.getString("state").equals("false")) {
				Type type = new TypeToken<List<GeenDao_Product>>() {}.getType();
				listFromDb = new Gson().fromJson(object1.getString("data"), type);
				if (listFromDb.size() != 0) {
					geenDao_productUtils.insertMultMeizi(listFromDb);
				}
				ArrayList<GeenDao_Product> listFromDb2124 = geenDao_productUtils.findAllNotByProductid(categoryids, seriesids, attrids, "", 1, 15, "");
				// Resetting to page 1 makes dbDataToList replace list and makes adapterInit create
				// a new adapter.
				currentPage = 1;
				listTemp.clear();
				dbDataToList(listFromDb2124);
				adapterInit();
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				});
			} else {
				DialogFactory.showToast(this, object1.getString("msg"));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		listView.onRefreshComplete();
		if (searchLayout.getVisibility() == View.VISIBLE) {
			if (geenDao_productUtils.findAllByProductid(1, 15, "").size() != 0) {
				ArrayList<GeenDao_Product> listFromDb2124 = geenDao_productUtils.findAllByProductid(nextPage, 15, kw);
				currentPage = nextPage;
				listTemp.clear();
				dbDataToList(listFromDb2124);
				adapterInit();
			}
		}else {
			if (geenDao_productUtils.findAllByProductid(1, 15, "").size() != 0) {
				ArrayList<GeenDao_Product> listFromDb2124= geenDao_productUtils.findAllNotByProductid(categoryids, seriesids, attrids, "", nextPage, 15, "");
				currentPage = nextPage;
				listTemp.clear();
				dbDataToList(listFromDb2124);
				adapterInit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == bottomLayout) {
			Intent apply = new Intent();
			apply.setClass(Activity_Store_Product_List_CKGLFromDB.this, Activity_CangGuan_Product_Add.class);
			apply.putExtra("libraryid", storeid);
			apply.putExtra("libraryname", typename);
			startActivityForResult(apply, 0);
		} else if (v == img_search) {
			//判断编辑框是否显示
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				//关闭软键盘
				Utils.hideInput(this, v);
			}else {
				//打开软键盘
				Utils.toggleInput(this);

				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == search) {
			// list is emptied here so search results replace the shown rows whatever currentPage
			// holds.
			kw = searchEdit.getText().toString();
			listView.removeFooter();
			list.clear();
			ArrayList<GeenDao_Product> listFromDb2124 = geenDao_productUtils.findAllByProductid(1, 15, kw);
			listTemp.clear();
			dbDataToList(listFromDb2124);
			adapterInit();
		} else if (v == img_add) {
			// Builds the store-wide menu: filter and export entries, then each moreArray suffix
			// prefixed with the current title so initDialog can tell them apart.
			select_list.clear();
			Entity_Sign sign = new Entity_Sign();
			sign.setName("条件筛选");
			select_list.add(sign);
			Entity_Sign sign1 = new Entity_Sign();
			sign1.setName("导出实时库存到邮箱");
			select_list.add(sign1);
			for (int i = 0; i < moreArray.length; i++) {
				Entity_Sign sign0 = new Entity_Sign();
				sign0.setName(titleName.getText().toString()+moreArray[i]);
				select_list.add(sign0);
			}
			dialog_list.dialogInit(select_list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position minus one indexes list, so the first data row arrives as position 1.
		currentpos = position-1;
		Intent intent = new Intent();
		intent.setClass(Activity_Store_Product_List_CKGLFromDB.this, Activity_Product_ChuRuKu.class);
		intent.putExtra("data", list.get(currentpos));
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentpos = position-1;
		initSelectList();
		dialog_list.dialogInit(select_list);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void handlerMessage(Message msg) {
		// Any message dismisses the BaseActivity dialog and stops the spinner. 200 carries the
		// reply text, 404 shows the no-network toast, and 202 does nothing further.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 202:
				break;
			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen closed without a result returns null data and changes nothing.
		if (data == null) {
			return;
		}
		if (requestCode == 0) {
			// A "shenhe" extra marks the edited row as state "0", so the adapter shows its audit
			// label again.
			if (data.getStringExtra("shenhe") != null) {
				list.get(currentpos).setState("0");
				adapter.notifyDataSetChanged();
			}
		}else if (requestCode == 5) {

		}else if (requestCode == 2) {
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			// Filter ids from the filter screen replace the old ones, and page 1 is reloaded from
			// the database with them.
			categoryids = data.getStringExtra("ids1");
			seriesids = data.getStringExtra("ids2");
			attrids = data.getStringExtra("ids3");
			currentPage = 1;
			listTemp.clear();
			dbDataToList(geenDao_productUtils.findAllNotByProductid(categoryids, seriesids, attrids, "", 1, 15, ""));
			adapterInit();
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
				}
			});
		}
	}

	/**
	 * Turns database rows into display rows in listTemp, then replaces list when currentPage is 1
	 * and appends otherwise. Category, series and attribute names are filled with their ids. Count
	 * is the stock total from the database, piece is that total passed with the product's count to
	 * Utils.div, and the day, average and real-count fields are fixed to "0".
	 */
	private void dbDataToList(ArrayList<GeenDao_Product> listResult) {
		for (int i = 0; i < listResult.size(); i++) {
			GeenDao_Product geenDao_product = listResult.get(i);
			entity_wareHouse = new Entity_WareHouse();
			entity_wareHouse.setId(geenDao_product.getId());
			entity_wareHouse.setProductid(geenDao_product.getId());
			entity_wareHouse.setName(geenDao_product.getName());
			entity_wareHouse.setProductname(geenDao_product.getName());
			
			entity_wareHouse.setUnit1(geenDao_product.getUnit1());
			entity_wareHouse.setUnit3(geenDao_product.getUnit3());
			entity_wareHouse.setUnit4(geenDao_product.getUnit4());
			entity_wareHouse.setProductcount(geenDao_product.getCount());
			entity_wareHouse.setAttrid(geenDao_product.getAttrid());
			entity_wareHouse.setState(geenDao_product.getState());
			entity_wareHouse.setSeriesid(geenDao_product.getSeriesid());
			entity_wareHouse.setCategoryid(geenDao_product.getCategoryid());
			entity_wareHouse.setCategoryname(geenDao_product.getCategoryid());
			entity_wareHouse.setSeriesname(geenDao_product.getSeriesid());
			entity_wareHouse.setAttrname(geenDao_product.getAttrid());
			// The same stock query is run twice, once for count and once as the input to piece.
			entity_wareHouse.setCount(geenDao_productUtils.findAllKuCunByProductid(geenDao_product.getId()));
			entity_wareHouse.setPiece(Utils.div(geenDao_productUtils.findAllKuCunByProductid(geenDao_product.getId()), geenDao_product.getCount()));
			entity_wareHouse.setRealday("0");
			entity_wareHouse.setRijun("0");
			entity_wareHouse.setRealcount("0");
			
			// Builds cf as "n1(stock text)" for each stock-note entry whose stock value is neither
			// "0" nor empty, joined by commas; for example entries A and B give "A(x),B(y)," and
			// the trailing comma is cut below.
			ArrayList<GeenDao_KuCunShuoMing> shuoMings = geenDao_kuCunShuoMingUtils.findShuoMingByProductids(geenDao_product.getId());
			String chufang = "";
			if (shuoMings.size() != 0) {
				for (int index = 0; index < shuoMings.size(); index++) {
					String kucun3 = geenDao_productUtils.findKuCunByPidAndLie(shuoMings.get(index).getColumnnameid()+"", shuoMings.get(index).getId()+"");
					if (!kucun3.equals("0") && !Utils.isEmpty(kucun3)) {
						chufang = chufang + shuoMings.get(index).getN1()+"("+Utils.countToString2(kucun3, geenDao_product.getCount(), geenDao_product.getUnit1(), geenDao_product.getUnit4(), "1")+"),";
					}
				}
			}
			if (!Utils.isEmpty(chufang)) {
				chufang = chufang.substring(0, chufang.length()-1);
			}
			entity_wareHouse.setCf(chufang);
			listTemp.add(entity_wareHouse);
		}
		if (currentPage == 1) {
			list.clear();
		}
		list.addAll(listTemp);
	}
	
	/**
	 * Shows the empty text when list is empty. A batch under 15 rows turns load-more off, and a
	 * full batch of 15 leaves it on. Page 1 binds a new adapter and later pages only notify the
	 * existing one.
	 */
	private void adapterInit() {
		if (list.size() == 0) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
			if (listTemp.size() < 15) {
				listView.setOnCanLoadMore(false);
			}else {
				listView.setOnCanLoadMore(true);
			}
		}
		if (currentPage == 1) {
			adapter = new Adapter_Inventory_List(this, list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listView.onLoadMoreComplete();
		//向上取整加一
		nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder!=null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
	/**
	 * 适配器定义
	 */
	class Adapter_Inventory_List extends BaseAdapter {

		private Context context;
		private List<Entity_WareHouse> list;

		public Adapter_Inventory_List(Context context, List<Entity_WareHouse> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				// src "storemanager" uses the alternate layout and a different field mapping
				// below; each recycled row keeps the layout it was first built with.
				if (src.equals("storemanager")) {
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_inventory_list1, null);
				}else {
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_inventory_list, null);
				}
				vh = new ViewHolder();
				vh.img = (ImageView) convertView.findViewById(R.id.img);
				vh.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
				vh.name = (TextView) convertView.findViewById(R.id.name);
				vh.minstock = (TextView) convertView.findViewById(R.id.minstock);
				vh.category = (TextView) convertView.findViewById(R.id.category);
				vh.maxstock = (TextView) convertView.findViewById(R.id.maxstock);
				vh.series = (TextView) convertView.findViewById(R.id.series);
				vh.unit = (TextView) convertView.findViewById(R.id.unit);
				vh.attr = (TextView) convertView.findViewById(R.id.attr);
				vh.isAlert = (TextView) convertView.findViewById(R.id.isAlert);
				vh.isAudit = (TextView) convertView.findViewById(R.id.isAudit);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// In the default layout, maxstock shows the package text, isAlert shows "已预警" unless
			// yujing is "0", and isAudit is visible only for state "0", opening the audit screen
			// with state "2".
			if (!src.equals("storemanager")) {
				vh.maxstock.setText(list.get(position).getUnit3()+"x"+list.get(position).getProductcount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
				vh.maxstock.setGravity(Gravity.RIGHT);
				vh.series.setText(list.get(position).getChuku()+list.get(position).getUnit4());
				vh.category.setText(list.get(position).getRealday()+"天");
				if (list.get(position).getYujing().equals("0")) {
					vh.isAlert.setText("");
				}else {
					vh.isAlert.setText("已预警");
				}
				if (list.get(position).getState().equals("0")) {
					vh.isAudit.setVisibility(View.VISIBLE);
				}else {
					vh.isAudit.setVisibility(View.GONE);
				}
				vh.isAudit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, Activity_Product_Audit.class);
						intent.putExtra("state", "2");
						intent.putExtra("productid", list.get(position).getProductid());
						intent.putExtra("ftype", list.get(position).getFtype());
						context.startActivity(intent);
					}
				});
			}else {
				// In the storemanager layout, isAudit holds the package text, and maxstock falls
				// back to 0 plus the unit when the average is empty.
				vh.isAudit.setText(list.get(position).getUnit3()+"x"+list.get(position).getProductcount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
				vh.category.setText(list.get(position).getRealcount()+list.get(position).getUnit1());
				vh.maxstock.setText(Utils.isEmpty(list.get(position).getRijun())?0+list.get(position).getUnit1():list.get(position).getRijun()+list.get(position).getUnit1());
				vh.series.setText(list.get(position).getRealday()+"天");
				vh.isAudit.setGravity(Gravity.RIGHT);
			}
			vh.name.setText(list.get(position).getName());
			vh.unit.setText(list.get(position).getCf());
			// Stock text is count unit1 (piece unit4); for example count 120, unit1 "kg", piece 10
			// and unit4 "box" give "120kg(10box)".
			vh.minstock.setText(list.get(position).getCount()+list.get(position).getUnit1()+"("+list.get(position).getPiece()+list.get(position).getUnit4()+")");
			// The edit icon is hidden. Its listener sets currentpos to the adapter position
			// itself, without the minus one used by the list item handlers.
			vh.imgEdit.setVisibility(View.GONE);
			vh.imgEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentpos = position;
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView img, imgEdit;
			TextView name, minstock, maxstock, category, series, unit, attr, isAlert, isAudit;
		}
	}
}
