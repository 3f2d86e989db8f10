/*
 * Lets the user pick one or more product or BOM items of one type, passed in as the "type" extra,
 * from a paged, filterable server list, and returns the checked items to the caller. initDate
 * reads the intent extras and fires the first query. Requests go through XutilsHttpUtil, whose
 * replies arrive as messages in handlerMessage and are routed to httpBackInfo or deleteBackInfo.
 * The list, selectCount and currentPos are shared by the click handlers, the adapter and the
 * edit/delete dialog. Tapping rows toggles checks, and once any row is checked the save button
 * replaces the add and search icons.
 */
package com.pelreren.pelreren.work.bomguanli;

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
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists items for selection, with pull-to-refresh, load-more paging, keyword search,
 * category filtering and per-row edit or delete.
 */
public class Activity_Bom_List extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private ImageView back, imgAdd, editDel,imgSearch;
	private TextView titleName, nodata,search,save;
	private EditText searchEdit;
	/**
	 * list holds every row shown so far across pages and is the same object the adapter reads;
	 * listTemp holds only the most recently parsed page.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>(), listTemp = new ArrayList<Entity_Client>();
	/**
	 * 0 means the current request replaces the list, 1 means it appends the next page;
	 * httpBackInfo reads it to decide which.
	 */
	private int loadIndex;
	private Adapter_Product adapter;
	/**
	 * Comma-style id string from the caller, sent as "notin" so items already chosen elsewhere are
	 * left out of the results.
	 */
	private String ids = "";
	private PullRefreshAndLoadMoreListView listView;
	/**
	 * Filter ids returned by the filter screen (request code 2); empty strings mean no filter.
	 */
	private String categoryid="",seriesid="",attrid = "";
	private SwipeRefreshLayout swipeRefreshLayout;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private LinearLayout searchLayout,addLayout;
	private TextView addText;
	private Dialog dialog;
	/**
	 * Cleared in onDestroy so that HTTP replies arriving after the screen is gone are ignored.
	 */
	private boolean ispay = true;
	/**
	 * selectCount is the number of checked rows and drives which toolbar buttons show; currentPos
	 * is the list index used by onItemClick, the edit dialog and delete.
	 */
	private int selectCount,currentPos;
	private String ftype,name;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_bom_list, null);

	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		addLayout = (LinearLayout)findViewById(R.id.addLayout);
		addText = (TextView)findViewById(R.id.addText);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		search = (TextView) findViewById(R.id.search);
		save = (TextView)findViewById(R.id.save);
		
		searchLayout = (LinearLayout) view
				.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		
		addLayout.setVisibility(View.VISIBLE);
		imgAdd.setVisibility(View.VISIBLE);
		imgSearch.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		search.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		editDel.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		// Pull-down refresh is handled by the SwipeRefreshLayout, so the list view's own refresh
		// is turned off and it only does load-more.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		swipeRefreshInit();
	}

	// 下拉刷新初始化
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted rather than called directly so the spinner shows once the layout is ready,
		// covering the first load started in initDate.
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
						getSortListHttp(0);
					}
				});
		// Scroll listener from Utils that is handed the SwipeRefreshLayout, so scrolling the list
		// can coordinate with the refresh gesture.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// Order matters: the handler must exist before XutilsHttpUtil is built with it, and
		// receiveValue must set ftype and ids before the first query uses them.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		getSortListHttp(0);
	}
	
	/**
	 * Reads type, name and ids from the launching intent and builds the title and create-button
	 * text from name; without extras those fields stay null and the labels keep their layout text.
	 */
	private void receiveValue(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			ftype = bundle.getString("type");
			name = bundle.getString("name");
			if (bundle.getString("ids") != null){
				ids = bundle.getString("ids");
			}
			titleName.setText("选择" + name);
			addText.setText("创建" + name);
		}
	}

	// **获取产品列表**//
	private void getSortListHttp(int index) {
		this.loadIndex = index;

		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", "");
		params.addQueryStringParameter("keyword", searchEdit.getText()
				.toString());
		params.addQueryStringParameter("categoryids",categoryid);
		params.addQueryStringParameter("seriesids", seriesid);
		params.addQueryStringParameter("attrids", attrid);
		params.addQueryStringParameter("ftype", ftype);
		params.addQueryStringParameter("notin",ids);
		params.addQueryStringParameter("bom","");
		// Paging is keyset-style: a later page passes the id of the last row in list as maxid, so
		// it requires list to be non-empty.
		if (loadIndex == 0) {
			params.addQueryStringParameter("maxid", "");
		} else {
			params.addQueryStringParameter("maxid", list.get(list.size() - 1)
					.getId());
		}
		xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_Product2&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	// **请求结果**//
	private void httpBackInfo(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.getString("state").equals("false")) {
				listView.onLoadMoreComplete();
				DialogFactory.showToast(this, obj.getString("msg"));
			} else {
				Type listType = new TypeToken<List<Entity_Client>>() {
				}.getType();
				// A fresh query resets the selection, because the rows are replaced and their
				// checked flags are gone.
				if (loadIndex == 0) {
					list.clear();
					selectCount = 0;
					imgAdd.setVisibility(View.VISIBLE);
					imgSearch.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
				}
				// The "data" field is deserialized with Gson into Entity_Client objects through
				// the TypeToken so the generic list type survives.
				listTemp = new Gson().fromJson(obj.getString("data"), listType);
				list.addAll(listTemp);

				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
					listView.setOnCanLoadMore(false);
				} else {
					nodata.setVisibility(View.GONE);
					// A page shorter than 15 rows is taken as the last one: 15 new rows keep
					// load-more enabled, 9 disable it.
					if (listTemp.size() < 15) {
						listView.setOnCanLoadMore(false);
					} else {
						listView.setOnCanLoadMore(true);
					}
				}

				// A fresh query sets a new adapter, which also resets scrolling; appended pages
				// only notify the existing one.
				if (loadIndex == 0) {
					adapter = new Adapter_Product(this, list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
			}
		} catch (JSONException e) {
			listView.onLoadMoreComplete();
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		getSortListHttp(1);
	}

	@Override
	public void onClick(View v) {
		// Dispatches toolbar and search clicks by comparing the clicked view with the stored
		// references.
		if (v == back) {
			Utils.hideInput(this, v);
			this.finish();
		}else if(v == imgSearch){
			// Closing an open search bar clears the keyword and reloads the full list; opening it
			// shows the keyboard and focuses the field without querying yet.
			if(searchLayout.getVisibility() == View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				dialog = DialogFactory.loadDialogBlack(this,
						getString(R.string.isloading));
				getSortListHttp(0);
			}else{
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		}else if (v == search) {
			dialog = DialogFactory.loadDialogBlack(this,
					getString(R.string.isloading));
			getSortListHttp(0);
		} else if (v == imgAdd) {
			Intent intent = new Intent(this,Activity_Product_Center_Filter.class);
			intent.putExtra("ftype", ftype);
			startActivityForResult(intent, 2);
		}else if (v == addLayout) {
			Intent intent = new Intent(this,Activity_Bom_Add.class);
			intent.putExtra("name", name);
			intent.putExtra("type", ftype);
			startActivityForResult(intent, 0);
		}else if(v == editDel){
			searchEdit.setText("");
		}else if (v == save) {
			// Collects every checked row, resets its selectCount and num to "0", and returns them
			// with the type under result code 0 before closing.
			ArrayList<Entity_Client> listSelect = new ArrayList<Entity_Client>();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getCheck()) {
					list.get(i).setSelectCount("0");
					list.get(i).setNum("0");
					listSelect.add(list.get(i));
				}
			}

			Intent intent = new Intent();
			intent.putExtra("type", ftype);
			intent.putExtra("data", listSelect);
			this.setResult(0, intent);
			this.finish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Any reply ends the loading dialog and refresh spinner. Code 200 is a list result, 202 is
		// handled as the delete reply, and 404 shows the network-failure toast.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 202:
				deleteBackInfo(msg.obj.toString());
				break;
			case 404:
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(this, getResources().getString(
						R.string.internet_less));
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode rather than requestCode: 0 from an add or edit screen reloads the
		// list, 2 from the filter screen stores the three id strings and reloads.
		if(data != null){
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
			case 2:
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are shifted down by one before indexing list, so tapping adapter position
		// 3 toggles list item 2.
		currentPos = position - 1;
		if (list.get(currentPos).getCheck()) {
			list.get(currentPos).setCheck(false);
			selectCount--;
		} else {
			list.get(currentPos).setCheck(true);
			selectCount++;
		}

		// With at least one row checked, add and search are hidden and save is shown; back at zero
		// the original buttons return.
		if (selectCount == 0) {
			imgAdd.setVisibility(View.VISIBLE);
			imgSearch.setVisibility(View.VISIBLE);
			save.setVisibility(View.GONE);
		} else if (selectCount > 0) {
			imgAdd.setVisibility(View.GONE);
			imgSearch.setVisibility(View.GONE);
			save.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		return true;
	}
	
	/**
	 * Shows the edit/delete popup centered and sized to 75% of the screen width, for example 810
	 * px on a 1080 px wide display; the width is applied after show() so the window already
	 * exists.
	 */
	public void dialog() {
		FindPassword builder = new FindPassword(this);
		builder.getWindow().setGravity(Gravity.CENTER);
		builder.show();

		WindowManager.LayoutParams params = builder.getWindow()
				.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		params.width = (int) (dm.widthPixels * 0.75);
		builder.getWindow().setAttributes(params);
	}

	/**
	 * Popup offering edit or delete for the row at currentPos, which the adapter's edit icon sets
	 * before opening it.
	 */
	class FindPassword extends AlertDialog implements android.view.View.OnClickListener {
		private TextView text1,text2;

		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_photo);
			text1 = (TextView)findViewById(R.id.text1);
			text2 = (TextView)findViewById(R.id.text2);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			
			text1.setText("编辑资料");
			text2.setText("删除");
		}

		@Override
		public void onClick(View v) {
			if(v == text1){
				// Items with ftype "0" open the product editor; other types open the BOM editor in
				// update mode with a display name chosen for ftype 1 to 4; both use request code 0
				// so a successful save triggers a reload.
				if(list.get(currentPos).getFtype().equals("0")){
					Intent intent = new Intent(Activity_Bom_List.this,Activity_Product_Add.class);
					intent.putExtra("productid", list.get(currentPos).getId());
					startActivityForResult(intent,0);
				}else{
					Intent intent = new Intent(Activity_Bom_List.this,Activity_Bom_Add.class);
					intent.putExtra("productid", list.get(currentPos).getId());
					intent.putExtra("src", "updateBom");
					if(list.get(currentPos).getFtype().equals("1"))
						intent.putExtra("name", "原料");
					else if(list.get(currentPos).getFtype().equals("2"))
						intent.putExtra("name", "辅料");
					else if(list.get(currentPos).getFtype().equals("3"))
						intent.putExtra("name", "包材");
					else if(list.get(currentPos).getFtype().equals("4"))
						intent.putExtra("name", "半成品");
					intent.putExtra("type", list.get(currentPos).getFtype());
					startActivityForResult(intent,0);
				}
			}
			
			if(v == text2){
				deleteHttp();
			}
			// The popup closes after any tap, including taps that start a delete or open an
			// editor.
			dismiss();
		}


	}
	
	/**
	 * Sends the delete request for the row at currentPos through xutilsHttp_2, whose reply is
	 * handled by deleteBackInfo.
	 */
	private void deleteHttp(){
		params = new RequestParams();
		params.addQueryStringParameter("id", list.get(currentPos).getId());
		params.addQueryStringParameter("ftype", "1");
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Delete_Product&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Handles the delete reply: the server message is always toasted, and only on success is the
	 * row removed locally, with no refetch.
	 */
	private void deleteBackInfo(String strResult){
		try {
			JSONObject jSONObject = new JSONObject(strResult); 
			String state = jSONObject.getString("state");
			DialogFactory.showToast(this, jSONObject.getString("msg"));
			if (state.equals("false")) 
				return;
			 
			// Relies on currentPos still naming the deleted row, so it must not change between the
			// request and the reply.
			list.remove(currentPos);
			adapter.notifyDataSetChanged();
			
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Renders each item's name, two prices, packaging spec, category, series and attribute names,
	 * plus its checkbox and edit icon.
	 */
	public class Adapter_Product extends BaseAdapter {
		private List<Entity_Client> list;
		private Context context;
		private BitmapUtils bitmap;

		public Adapter_Product(Context context, List<Entity_Client> list) {
			this.context = context;
			// Keeps the activity's list object itself, so in-place clears, additions and removals
			// show up after notifyDataSetChanged.
			this.list = list;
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
			// The id is simply the adapter position.
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			final ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag, so every field is reset below
			// for each position to avoid stale content.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_product, null);
				holder = new ViewHolder();
				holder.imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
				holder.minprice = (TextView) view.findViewById(R.id.minPrice);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.unit = (TextView) view.findViewById(R.id.unit);
				holder.price = (TextView) view.findViewById(R.id.price);
				holder.category = (TextView) view.findViewById(R.id.category);
				holder.series = (TextView) view.findViewById(R.id.series);
				holder.attr = (TextView) view.findViewById(R.id.attr);
				holder.box = (CheckBox) view.findViewById(R.id.checkBox);
				holder.imgMore = (ImageView) view.findViewById(R.id.imgMore);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.box.setVisibility(View.VISIBLE);
			holder.imgMore.setVisibility(View.GONE);
			holder.name.setText(list.get(position).getName());
			holder.minprice.setText(list.get(position).getPrice1() + "元/"
					+ list.get(position).getUnit1());
			holder.price.setText(list.get(position).getPrice2() + "元/"
					+ list.get(position).getUnit4());
			holder.unit.setText(list.get(position).getUnit3() + "×"
					+ list.get(position).getCount()
					+ list.get(position).getUnit1() + "/"
					+ list.get(position).getUnit4());
			// Also writes the spec text back into the entity, so an item gets its guige only after
			// its row has been drawn; with unit3 "1", count "12", unit1 "kg" and unit4 "box" it
			// reads "1×12kg/box".
			list.get(position).setGuige(
					list.get(position).getUnit3() + "×"
					+ list.get(position).getCount()
							+ list.get(position).getUnit1() + "/"
							+ list.get(position).getUnit4());
			holder.category.setText(list.get(position).getCategoryname());
			holder.series.setText(list.get(position).getSeriesname());
			holder.attr.setText(list.get(position).getAttrname());

			holder.box.setVisibility(View.VISIBLE);
			holder.imgMore.setVisibility(View.GONE);
			holder.imgEdit.setVisibility(View.VISIBLE);

			if (list.get(position).getCheck()) {
				holder.box.setChecked(true);
			} else {
				holder.box.setChecked(false);
			}
			
			// The edit icon sets currentPos to the adapter position as is, without the one-row
			// shift used in onItemClick, then opens the edit/delete popup.
			holder.imgEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					dialog();
				}
			});
			
			return view;
		}

		private class ViewHolder {
			private TextView attr, category, series, name, price, unit,
					minprice;
			private ImageView imgMore,imgEdit;
			private CheckBox box;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		// Pending handler messages are removed and the flag is cleared before the HTTP helper is
		// shut down, so late replies do not touch destroyed views.
		ispay = false;
		if (xhu != null)
			xhu.httpFinish();
	}
}
