/*
 * Shows the company's product list with keyword search, filter-screen filters and paging by last
 * id. Each request goes through XutilsHttpUtil, and the answer comes back as a handler message
 * that handlerMessage routes by code: 200 to httpBackInfo, 202 to deleteBackInfo. Unsearched
 * results are also saved as JSON text under a per-user key, so a later launch can draw the list
 * from that text (message 1000) and skip the request. A long press in edit mode opens a dialog
 * that leads to stock alerts, editing or deleting. Its handlers share list, currentPos and
 * loadIndex, so each one assumes the list has not changed since the row was tapped.
 */
package com.pelreren.pelreren.main.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kucunyujing.Activity_Stock_AlertSetting;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：产品中心
 */
public class Activity_Product_Center extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, editDel,imgAdd;

	private EditText searchEdit;
	private TextView addText, nodata, titleName,
			 search;
	private PullRefreshAndLoadMoreListView listView;

	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Index into list of the row last tapped or long-pressed. The action dialog, deleteHttp,
	 * deleteBackInfo and onActivityResult all read it later, so the list must keep the same order
	 * until they run.
	 */
	private int currentPos;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	/**
	 * Id filters from the filter screen, set in onActivityResult (result 2). They are sent as
	 * query parameters on every list request and stay empty until a filter is chosen.
	 */
	private String categoryid="",seriesid="",attrid="";
	private Adapter_Product adapter;
	private LinearLayout searchLayout;
	private ImageView imgSearch;

	private Dialog dialog;
	/**
	 * 0 means the next response replaces the list and rebuilds the adapter; any other value means
	 * it is appended as the next page.
	 */
	private int loadIndex;
	private String type="";
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	/**
	 * Holds only the latest parsed page, so its size shows whether more pages may exist.
	 */
	private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
	private Dialog_List dialog_List;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	/**
	 * Launch source from the intent extras. It decides whether requests are limited to the current
	 * user and what tapping or long-pressing a row does.
	 */
	private String src;
	private Entity_Sign entity_Sign;
	/**
	 * Limits the adapter's reload after a binding exception to one try. A swipe refresh clears it.
	 */
	private boolean FAILEDEnxp = false;
	/**
	 * Entries for the add-button menu, rebuilt into listSelect each time it is tapped.
	 */
	private String[] moreArray = new String[]{"条件筛选"};
	private HandlerUtils.HandlerHolder handlerHolder = null;

	/**
	 * Cleared in onDestroy so that handler messages arriving after the screen closes change
	 * nothing.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_product_center, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		addText = (TextView) findViewById(R.id.addText);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		search = (TextView) findViewById(R.id.search);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch.setVisibility(View.VISIBLE);
		// The add/menu button is shown only for role "6" or for salesmen; for other users it keeps
		// its layout visibility.
		if(UserData.UserRole(this).equals("6")||UserData.UserIsSaleMan(this)){
			imgAdd.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListener() {
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		editDel.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Turns off the list view's own pull-to-refresh, because refresh comes from the
		// surrounding SwipeRefreshLayout. Loading more pages stays on.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String name, String str) {
				// The menu is matched by its label text, so this string must match the entry in
				// moreArray.
				if(str.equals("条件筛选")){
					Intent intent=new Intent(Activity_Product_Center.this,Activity_Product_Center_Filter.class);
					intent.putExtra("userid", UserData.UserId(Activity_Product_Center.this));
					intent.putExtra("ftype", "0");
					// Request code 2; the filter screen answers with result code 2, which
					// onActivityResult turns into new filter ids and a reload.
					startActivityForResult(intent, 2);
				}
			}
		});

	}

	private void receiveValue() {
		// The handler must exist before any request, because both getSortListHttp and the cache
		// path post to it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
		}
	}

	@Override
	protected void initDate() {
		receiveValue();
		swipeRefreshInit();
		// The saved list is stored per user, under the user id plus a fixed suffix. If nothing is
		// stored or it is empty, the list loads from the network with the spinner showing.
		if (Utils.jsonFromTxt(this, UserData.UserId(this) + "Activity_Product_Center") == null || Utils.isEmpty(Utils.jsonFromTxt(this, UserData.UserId(this) + "Activity_Product_Center"))) {
			swipeRefreshLayout.setRefreshing(true);
			getSortListHttp(0);
		}else {
			// Drawing from saved data is handed to the handler's 1000 case, so it runs on a later
			// main-loop pass after setup finishes, through the same path that dismisses dialogs
			// and stops the spinner.
			handlerHolder.post(new Runnable() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1000;
					handlerHolder.sendMessage(message);
				}
			});
		}
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//设置进度条
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// Lets the spinner scale in and stop 100 pixels from the top.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A manual refresh allows the adapter to request its one-time reload again after a
				// binding error.
				FAILEDEnxp = false;
				getSortListHttp(0);
			}

		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/**
	 * 获取产品列表
	 */
	private void getSortListHttp(int index) {
		// Recorded here so httpBackInfo can later tell whether to replace or append.
		loadIndex = index;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("keyword", searchEdit.getText().toString());
		params.addQueryStringParameter("categoryids", categoryid);
		params.addQueryStringParameter("seriesids", seriesid);
		params.addQueryStringParameter("attrids", attrid);
		params.addQueryStringParameter("ftype", "0");
		params.addQueryStringParameter("notin", "");
		params.addQueryStringParameter("bom", "");

		// Only the "Fragment_Main_User" entry limits results to the current user; other sources
		// list every product of the company.
		if (src.equals("Fragment_Main_User")) {
			params.addQueryStringParameter("userid", UserData.UserId(this));
		}
		// Paging by id: the first page sends an empty maxid, and later pages send the id of the
		// last loaded item. If the list is empty, maxid is left out.
		if (loadIndex == 0) {
			params.addQueryStringParameter("maxid", "");
		} else {
			if (list!=null&&list.size()!=0){
				params.addQueryStringParameter("maxid", list.get(list.size() - 1).getId());
			}

		}
		// Calls the Find_Product2 action. The outcome arrives in handlerMessage as code 200
		// (success) or 404 (failure).
		xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_Product2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}

	private void httpBackInfo(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String state = jsonObject.getString("state");
			// The server reports failure as the string "false" in state. The load-more footer
			// still has to be released, or it would stay in the loading state.
			if (state.equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
				listView.onLoadMoreComplete();
			} else {
				Type jsonType = new TypeToken<List<Entity_Client>>() {
				}.getType();
				if (loadIndex == 0) {
					list.clear();
					// Saved data is reset only for unsearched first pages, so a keyword search
					// never overwrites the full saved list.
					if (Utils.isEmpty(searchEdit.getText().toString())) {
						Utils.jsonToTxt(this,"",UserData.UserId(this) + "Activity_Product_Center");
					}
				}
				LogUtils.e(jsonObject.getString("data"));
				listTemp = new Gson().fromJson(jsonObject.getString("data"), jsonType);
				list.addAll(listTemp);
				if (Utils.isEmpty(searchEdit.getText().toString())) {
					// Joins the saved JSON array with the new page. For example, "[a]" + "," +
					// "[b]" gives "[a],[b]", and replacing "],[" with "," turns it into "[a,b]", a
					// single array again. With nothing saved yet, the page is stored as it is.
					Utils.jsonToTxt(this, Utils.jsonFromTxt(this, UserData.UserId(this) + "Activity_Product_Center") != null && !Utils.isEmpty(Utils.jsonFromTxt(this, UserData.UserId(this) + "Activity_Product_Center")) ?
							(Utils.jsonFromTxt(this, UserData.UserId(this) + "Activity_Product_Center") + "," + jsonObject.getString("data")).replace("],[",",") : jsonObject.getString("data"), UserData.UserId(this) + "Activity_Product_Center");
				}

				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					// A page of fewer than 15 items is taken to be the last one. For example, 15
					// items allow another onLoadMore, while 9 stop paging.
					if (listTemp.size() < 15) {
						listView.setOnCanLoadMore(false);
					} else {
						listView.setOnCanLoadMore(true);
					}
				}
				// When the user_info setting "jiesuandan" is "0", every displayed price is forced
				// to "0". This runs after saving, so the stored JSON keeps the server prices, and
				// the 1000 case applies the same masking again.
				for (int i = 0;i < list.size(); i++){
					if (Utils.Get_Data_From(this,"user_info","jiesuandan").equals("0")) {
						list.get(i).setPrice1("0");
						list.get(i).setPrice2("0");
						list.get(i).setYouhuiprice("0");
					}
				}
				// A first page needs a new adapter, because the adapter holds the list object
				// given at construction; later pages only need a notify.
				if (loadIndex == 0) {
					adapter = new Adapter_Product(Activity_Product_Center.this, list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
			}
		} catch (JSONException e) {
			// A malformed response is only printed, so the list and footer keep their previous
			// state.
			System.out.println(e.toString());
		}

	}

	@Override
	public void onLoadMore() {
		getSortListHttp(1);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(Activity_Product_Center.this, v);
			finish();
		} else if (v == imgSearch) {
			// Closing the search bar also clears the keyword and reloads the first page, which
			// brings back the unfiltered list.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(Activity_Product_Center.this, v);
				dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
				getSortListHttp(0);
			} else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if(v==imgAdd){
			listSelect.clear();
			for(int i=0;i<moreArray.length;i++){
				entity_Sign = new Entity_Sign();
				entity_Sign.setName(moreArray[i]);
				listSelect.add(entity_Sign);
			}
			dialog_List.dialogInit(listSelect);
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == search) {
			dialog = DialogFactory.loadDialogBlack(Activity_Product_Center.this, getString(R.string.isloading));
			getSortListHttp(0);
		}

	}

	@Override
	public void handlerMessage(Message msg) {
		// Every handled message first closes the loading dialog and stops the swipe spinner,
		// whatever its code.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200://请求成功
					httpBackInfo(msg.obj.toString());
					break;
				case 404://请求失败
					listView.onLoadMoreComplete();
					// The no-data text appears only when nothing is loaded, so a failed next page
					// leaves existing rows visible.
					if (list.size()==0){
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(Activity_Product_Center.this, getResources().getString(R.string.internet_less));
					break;
				case 2000:
					// Set before reloading, so a second binding failure in the adapter does not
					// start another reload.
					FAILEDEnxp = true;
					getSortListHttp(0);
					break;
				case 1000:
					list.clear();
					Type type1 = new TypeToken<List<Entity_Client>>() {}.getType();
					// Rebuilds the list from the saved JSON text. This path runs only when
					// initDate found that text non-empty.
					listTemp = new Gson().fromJson(Utils.jsonFromTxt(this, UserData.UserId(this) + "Activity_Product_Center"), type1);
					list.addAll(listTemp);

					for (int i = 0;i < list.size(); i++){
						if (Utils.Get_Data_From(this,"user_info","jiesuandan").equals("0")) {
							list.get(i).setPrice1("0");
							list.get(i).setPrice2("0");
							list.get(i).setYouhuiprice("0");
						}
					}

					adapter = new Adapter_Product(Activity_Product_Center.this, list);
					listView.setAdapter(adapter);
					break;
				case 202:
					// Code 202 is routed to the delete result handler.
					deleteBackInfo(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one to turn the list view position into an index into list. For example,
		// position 3 reads list.get(2).
		currentPos = position - 1;
		// The detail screen gets the item plus a mode string; sources other than the two checked
		// here open nothing.
		if (src.equals("Fragment_Main_User")) {

			Intent intent = new Intent(Activity_Product_Center.this, Activity_Product_Center_Info.class);
			intent.putExtra("data", list.get(currentPos));
			intent.putExtra("src", "pro_center");
			startActivityForResult(intent, 0);
		} else if (src.equals("Activity_User_Post")) {
			Intent intent = new Intent(Activity_Product_Center.this, Activity_Product_Center_Info.class);
			intent.putExtra("data", list.get(currentPos));
			intent.putExtra("src", "pro_list");
			startActivityForResult(intent, 0);
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position - 1;
		// Only the "Activity_User_Post" source offers the action dialog. Returning true consumes
		// the long press either way, so the normal click does not also fire.
		if (src.equals("Activity_User_Post")) {
			dialog();
		}
		return true;
	}

	public void dialog() {
		FindPassword dialog = new FindPassword(Activity_Product_Center.this);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		Activity_Product_Center.this.getWindowManager().getDefaultDisplay().getMetrics(d);
		// The dialog is widened after show(), using the screen width. For example, a 1080-pixel
		// screen gives 810 pixels.
		p.width = (int) (d.widthPixels * 0.75);
		dialog.getWindow().setAttributes(p);
	}

	/**
	 * Action dialog for the long-pressed product at currentPos, offering stock alert, edit and
	 * delete.
	 */
	class FindPassword extends AlertDialog implements
			android.view.View.OnClickListener {
		private TextView text1, text2, text3;


		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_photo);
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			text3 = (TextView) findViewById(R.id.text3);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);
			text3.setVisibility(View.VISIBLE);
			text1.setText("库存预警");
			text2.setText("编辑产品");
			text3.setText("删除产品");
		}

		@Override
		public void onClick(View v) {
			if (v == text2) {
				// States "0" and "3" block editing: the dialog closes, a message says the product
				// is under review, and nothing is opened.
				if (list.get(currentPos).getState().equals("0") || list.get(currentPos).getState().equals("3")) {
					dismiss();
					DialogFactory.showDialog(Activity_Product_Center.this, "该产品正在审核，请通知相关人员审核");
					return;
				} else {
					Intent intent = new Intent(Activity_Product_Center.this, Activity_Product_Add.class);
					intent.putExtra("productid",list.get(currentPos).getId());
					// Request code 0; the edit screen's result code 0 makes onActivityResult mark
					// this row as state "0".
					startActivityForResult(intent, 0);
				}
			}
			if (v == text1) {
				Intent intent=new Intent();
				intent.setClass(Activity_Product_Center.this,Activity_Stock_AlertSetting.class);
				// Passes the product's id, name, units and count so the stock-alert screen can
				// show quantities in the product's units.
				intent.putExtra("productid",list.get(currentPos).getId());
				intent.putExtra("productname",list.get(currentPos).getName());
				intent.putExtra("unit1",list.get(currentPos).getUnit1());
				intent.putExtra("unit2",list.get(currentPos).getUnit2());
				intent.putExtra("unit4",list.get(currentPos).getUnit4());
				intent.putExtra("count",list.get(currentPos).getCount());
				startActivity(intent);
			}
			if (v == text3) {
				deleteHttp();
			}
			// Reached for every choice except a blocked edit, which closes the dialog and returns
			// earlier.
			dismiss();
		}
	}

	private void deleteHttp() {
		params = new RequestParams();
		params.addQueryStringParameter("id", list.get(currentPos).getId());
		// Reuses the list request helper when it exists, so one object handles both requests and
		// their results.
		if (xhu == null) {
			xhu = new XutilsHttpUtil(this, handlerHolder);
		}
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Delete_Product&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void deleteBackInfo(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String state = jsonObject.getString("state");
			// The server message is shown whether the delete succeeded or not.
			DialogFactory.showToast(Activity_Product_Center.this, jsonObject.getString("msg"));
			if (state.equals("false")) {
			} else {
				// Reads the id before removing the row, because the saved data is matched by id
				// rather than by position.
				String delId = list.get(currentPos).getId();
				list.remove(currentPos);
				String cache = Utils.jsonFromTxt(this, UserData.UserId(this) + "Activity_Product_Center");
				if (cache != null && !Utils.isEmpty(cache)) {
					List<Entity_Client> cacheList = new Gson().fromJson(cache, new TypeToken<List<Entity_Client>>() {}.getType());
					// Runs from the end so that a removal does not shift the indexes still to be
					// checked. It removes every saved entry with this id, duplicates included.
					for (int i = cacheList.size() - 1; i >= 0; i--) {
						if (delId != null && delId.equals(cacheList.get(i).getId())) {
							cacheList.remove(i);
						}
					}
					Utils.jsonToTxt(this, new Gson().toJson(cacheList), UserData.UserId(this) + "Activity_Product_Center");
				}
				// Removes the list view's footer before the row count changes.
				listView.removeFooter();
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
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only results that carry an intent are handled, and the switch is on the result code, not
		// the request code.
		if (intent != null) {
			switch (resultCode) {
				case 0:
					// The edited product is marked state "0", so the adapter shows its
					// under-review label without a reload.
					list.get(currentPos).setState("0");
					adapter.notifyDataSetChanged();
					break;
				case 2:
					// Posting the spinner start to the layout's queue lets it show even if the
					// layout is not yet laid out.
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(true);
						}
					});
					// The filter screen returns the three id strings under ids1, ids2 and ids3;
					// they become the filters for the reload that follows.
					categoryid=intent.getStringExtra("ids1");
					seriesid=intent.getStringExtra("ids2");
					attrid=intent.getStringExtra("ids3");
					getSortListHttp(0);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Binds Entity_Client rows to the adapter_product layout. It uses the list it was given, which
	 * is the activity's list, so activity changes appear after notifyDataSetChanged.
	 */
	public class Adapter_Product extends BaseAdapter {

		private Context context;
		private List<Entity_Client> list;
		private BitmapUtils bitmap;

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
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position doubles as the item id.
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			// Rows are reused: a new view is inflated and its child views looked up only once,
			// then kept in a ViewHolder tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
				holder.title_minPrice = (TextView) convertView.findViewById(R.id.title_minPrice);
				holder.title_Price = (TextView) convertView.findViewById(R.id.title_Price);
				holder.minprice = (TextView) convertView.findViewById(R.id.minPrice);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.unit = (TextView) convertView.findViewById(R.id.unit);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.category = (TextView) convertView.findViewById(R.id.category);
				holder.series = (TextView) convertView.findViewById(R.id.series);
				holder.attr = (TextView) convertView.findViewById(R.id.attr);
				holder.box = (CheckBox) convertView.findViewById(R.id.checkBox);
				holder.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);
				holder.isAudit = (TextView) convertView.findViewById(R.id.isAudit);
				holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			try {
				bitmap.display(holder.img, list.get(position).getImgs());
				holder.imgEdit.setVisibility(View.GONE);
				holder.name.setText(list.get(position).getName());

				// The discount line appears only when a discount exists, is not "0" and differs
				// from price1. For example, price1 "10", discount "8" and unit "瓶" give
				// "10元/瓶\n8元/瓶"; a discount equal to price1 shows only "10元/瓶".
				if (!Utils.isEmpty(list.get(position).getYouhuiprice()) && !list.get(position).getYouhuiprice().equals("0")) {
					if (!list.get(position).getYouhuiprice().equals(list.get(position).getPrice1())) {
						holder.minprice.setText(list.get(position).getPrice1() + "元/" + list.get(position).getUnit1() + "\n" +
								list.get(position).getYouhuiprice() + "元/" + list.get(position).getUnit1());
						holder.title_minPrice.setText("单价:\n" + "优惠单价:");
					} else {
						holder.minprice.setText(list.get(position).getPrice1() + "元/" + list.get(position).getUnit1());
						holder.title_minPrice.setText("单价:");
					}
				} else {
					holder.minprice.setText(list.get(position).getPrice1() + "元/" + list.get(position).getUnit1());
					holder.title_minPrice.setText("单价:");
				}

				holder.title_Price.setText("件价: ");
				holder.price.setText(list.get(position).getPrice2() + "元/" + list.get(position).getUnit2());

				// Builds the pack line from unit3, count, unit1 and unit2. For example, "规格",
				// "24", "瓶" and "箱" give "规格×24瓶/箱".
				holder.unit.setText(list.get(position).getUnit3() + ("×" + list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit2()));
				holder.category.setText(list.get(position).getCategoryname());
				holder.series.setText(list.get(position).getSeriesname());
				holder.attr.setText(list.get(position).getAttrname());
				// In "select" mode each row shows a check box in place of the more icon.
				if (type.equals("select")) {
					holder.box.setVisibility(View.VISIBLE);
					holder.imgMore.setVisibility(View.GONE);
				} else {
					holder.imgMore.setVisibility(View.VISIBLE);
					holder.box.setVisibility(View.GONE);
				}
				if (list.get(position).getCheck()) {
					holder.box.setChecked(true);
				} else {
					holder.box.setChecked(false);
				}
				// Only state "0" shows the under-review label, and a null state counts as not
				// under review.
				if (list.get(position).getState() != null && list.get(position).getState().equals("0")) {
					holder.isAudit.setVisibility(View.VISIBLE);
				} else {
					holder.isAudit.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// 数据异常时重新加载一次列表
				if (!FAILEDEnxp){
					// Asks the activity, through message 2000, to reload the first page. The flag
					// check above keeps one broken row from causing repeated reloads.
					handlerHolder.post(new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 2000;
							handlerHolder.sendMessage(message);
						}
					});
				}
			}

			return convertView;
		}

		private class ViewHolder {
			private ImageView img, imgEdit, imgMore;
			private TextView unit,title_minPrice, title_Price, name, minprice, price, category, series, attr, isAudit;
			private CheckBox box;
			private LinearLayout layout1;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending handler messages and runnables, clears ispay for anything still queued,
		// and tells the HTTP helper to finish.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
