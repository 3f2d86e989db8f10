/*
 * Shows a paged, searchable list of BOM products loaded from a signed HTTP API, and returns one or
 * several chosen products to the caller through the activity result. getListHttp sends each
 * request through XutilsHttpUtil, and replies come back on handlerMessage, where the message code
 * sends them to httpBackInfo or deleteBackInfo. The field list is shared with Adapter_Product as
 * its backing data, so clearing, appending or removing rows changes what is displayed. currentPos
 * is written by the click handlers and then read by the row dialog and by the delete request and
 * its reply, so it must still point at the same row when the reply arrives.
 */
package com.pelreren.pelreren.work.shengchankaidan;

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
import com.pelreren.pelreren.work.kucunyujing.Activity_Stock_AlertSetting;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_List_ShengChan extends BaseActivity implements View.OnClickListener
		,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener{
	private PullRefreshAndLoadMoreListView listView;
	private ImageView back, editDel, imgAdd, imgSearch;

	/**
	 * All rows loaded so far across pages; the adapter keeps this same reference, so it is cleared
	 * and appended to in place rather than replaced.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	/**
	 * Holds only the most recent page; its size decides whether another page can be loaded.
	 */
	private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
	private XutilsHttpUtil xhu = null;
	private LinearLayout addLayout;
	private Adapter_Product adapter;
	/**
	 * currentPage is the page last requested, sent as maxid; nextPage is recomputed from the row
	 * count after each reply; currentPos is the list index of the row last clicked, with the
	 * header offset already removed.
	 */
	private int currentPage = 1, nextPage, currentPos;// 分页参数。currentPage1开始
	/**
	 * haveids holds ids to leave out of the results and is sent as notin when it is not empty.
	 */
	private String categoryid = "", seriesid = "", attrid = "",ftype,typename, haveids = "", userid = "",bom="1",src, type;
	private Dialog dialog;
	private TextView nodata,titleName,addText,save,search;
	private RequestParams params;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the activity
	 * is gone.
	 */
	private boolean ispay=true;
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
		save = (TextView) findViewById(R.id.save);
		search=(TextView) findViewById(R.id.search);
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
		// The list's built-in pull-down is turned off because the SwipeRefreshLayout handles
		// refreshing.
		listView.setIsCanRefresh(false);//关闭列表自带的下拉刷新
		listView.setOnLoadMoreListener(this);
		swipeRefreshInit();
	}
	/**
	 * Sets up the swipe spinner, which shows while a request is in flight; handlerMessage turns it
	 * off on every reply.
	 */
	private void swipeRefreshInit(){
		swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		//设置进度条颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		//圆圈的大小(DEFAULT和LARGE.)
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		//设置圆圈下拉结束的位置
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		//刚进入时自动刷新
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		//下拉刷新响应事件
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling down reloads page 1, which replaces every accumulated row.
				getListHttp(1);
			}
		});
		//滚动刷新响应事件
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	// 接受传递的值
	private void receiveValue() {
		// Any extras at all put the screen into picker mode, which retitles it and hides both add
		// entries.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			titleName.setText("选择产品");
			addLayout.setVisibility(View.GONE);
			imgAdd.setVisibility(View.GONE);
			if(extras.getString("haveids")!=null){
				haveids=extras.getString("haveids");
			}
			if(extras.getString("kw")!=null){
				String kw=extras.getString("kw");
				// A non-empty kw opens the search bar prefilled; because this runs before the
				// first request, that request already filters by the keyword.
				if(!Utils.isEmpty(kw)){
					Utils.toggleInput(this);
					searchLayout.setVisibility(View.VISIBLE);
					searchEdit.requestFocus();
					searchEdit.setText(kw);
				}
			}
		}
	}
	@Override
	protected void initDate() {
		// The handler is created before xhu because xhu delivers its results to it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(this, handlerHolder);
		// Must come before getListHttp(1) so that haveids and the keyword go into the first
		// request.
		receiveValue();// 接受传递的值
		getListHttp(1);
	}
	// http请求
	private void getListHttp(int currentPage) {
		// Stored so that httpBackInfo knows whether to replace the rows (page 1) or append to
		// them.
		this.currentPage = currentPage;
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("maxid", currentPage + "");
		if(!Utils.isEmpty(haveids)){
			params.addQueryStringParameter("notin", haveids);
		}
		// The page size of 15 must match the 15 used in httpBackInfo for the load-more decision
		// and for nextPage.
		params.addQueryStringParameter("fcount", "15");
		params.addQueryStringParameter("categoryids", categoryid);
		params.addQueryStringParameter("seriesids", seriesid);
		params.addQueryStringParameter("attrids", attrid);
		// The keyword is read from the box at request time, so clearing the box and reloading
		// removes the filter.
		params.addQueryStringParameter("keyword", searchEdit.getText().toString().trim());
		params.addQueryStringParameter("ftype", "0");
		params.addQueryStringParameter("bom", "1");//BOM
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_BomProduct&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	private void httpBackInfo(String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			String state = jsonObject.getString("state");
			// On a failed state the server message is shown and the existing rows are kept; only
			// the load-more indicator is reset.
			if (state.equals("false")) {
				DialogFactory.showToast(this,jsonObject.getString("msg"));
				listView.onLoadMoreComplete();
				return;
			}
			Type type = new TypeToken<List<Entity_Client>>() {
			}.getType();
			if (currentPage == 1) {
				list.clear();
				listTemp.clear();
			}
			Gson gson = new Gson();
			// Gson builds a fresh list for this page; a missing "data" key throws JSONException,
			// which is caught below.
			listTemp = gson.fromJson(jsonObject.getString("data"), type);
			list.addAll(listTemp);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// A page shorter than 15 is taken as the last one: 15 rows leaves load-more on, 7
				// rows turns it off.
				if(listTemp.size()<15){
					listView.setOnCanLoadMore(false);
				}else{
					listView.setOnCanLoadMore(true);
				}
			}
			// Page 1 gets a new adapter, whose isLongState starts false, so a refresh or search
			// also leaves multi-select mode.
			if (currentPage == 1) {
				adapter=new Adapter_Product(Activity_Product_List_ShengChan.this, list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			// nextPage = ceil(rows / 15) + 1; for example 30 rows gives 2 + 1 = 3, and 29 rows
			// after a delete gives ceil(1.93) + 1 = 3.
			double size = Double.parseDouble(list.size() + "");
			double page = size / 15;
			nextPage = (int) Math.ceil(page) + 1;
		} catch (JSONException e) {
			System.out.println(e.toString());
			listView.onLoadMoreComplete();
		}
	}

	@Override
	public void onLoadMore() {
		getListHttp(nextPage);
	}
	@Override
	public void onClick(View v) {
		if (v == back) {
			// Hides the keyboard before finishing so it does not stay open over the previous
			// screen.
			Utils.hideInput(this, v);
			finish();
		}else if(v==addLayout){
			//打开添加页面
			startActivityForResult(new Intent(this, Activity_Product_Add.class), 0);
		}else if(v==imgSearch){
			// Closing the search bar clears the keyword and reloads page 1 behind a loading
			// dialog, which handlerMessage dismisses.
			if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
				getListHttp(1);
			}else{
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		}else if(v==search){
			//搜索
			dialog=DialogFactory.loadDialogBlack(Activity_Product_List_ShengChan.this, getString(R.string.isloading));
			getListHttp(1);
		}else if(v==imgAdd){
			Intent intent = new Intent(Activity_Product_List_ShengChan.this, Activity_Product_Center_Filter.class);
			// Falls back to the logged-in user's id when userid is empty.
			if(Utils.isEmpty(userid)){
				intent.putExtra("userid", UserData.UserId(this));
			}else{
				intent.putExtra("userid", userid);
			}
			intent.putExtra("ftype", "0");
			startActivityForResult(intent, 2);
		}else if(v==editDel){
			searchEdit.setText("");
		}else if(v==save){
			// Collects the checked rows in list order and returns them under "data" with result
			// code 0, the same shape onItemClick returns for a single row.
			ArrayList<Entity_Client> data = new ArrayList<Entity_Client>();
			for(int i=0;i<list.size();i++){
				if(list.get(i).getCheck()){
					data.add(list.get(i));
				}
			}
			Intent intent=new Intent();
			intent.putExtra("data", data);
			setResult(0, intent);
			finish();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Subtracts one to turn the list view position into an index in list, allowing for one
		// leading header row.
		currentPos = position-1;
		// In single mode a tap returns that row at once; in multi-select mode it only toggles the
		// row's check.
		if(!adapter.isLongState){
			ArrayList<Entity_Client> data = new ArrayList<Entity_Client>();
			data.add(list.get(currentPos));
			Intent intent=new Intent();
			intent.putExtra("data", data);
			setResult(0, intent);
			finish();
		}else{
			if(list.get(currentPos).getCheck()){
				list.get(currentPos).setCheck(false);
			}else{
				list.get(currentPos).setCheck(true);
			}
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position-1;
		// Only the first long press enters multi-select: it checks that row, hides the add and
		// search icons and shows save.
		if(!adapter.isLongState){
			adapter.isLongState=true;
			list.get(currentPos).setCheck(true);
			adapter.notifyDataSetChanged();
			imgAdd.setVisibility(View.GONE);
			imgSearch.setVisibility(View.GONE);
			save.setVisibility(View.VISIBLE);
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	@Override
	public void handlerMessage(Message msg) {
	    if(ispay){
		    // The loading dialog and spinner are cleared before dispatching, so failures clear
		    // them too.
		    DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);//刷新完成时的标记
		    switch (msg.what) {
			// 200 carries a list reply, 404 a network failure, and 202 is handled as the reply to
			// a delete request.
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				// Already loaded rows stay visible; the empty notice appears only when nothing has
				// loaded.
				if(list.size()==0){
					nodata.setVisibility(View.VISIBLE);//没有数据
				}
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			case 202:
				deleteBackInfo(msg.obj.toString());
				break;
				}
		   }
	}

	/**
	 * Row action dialog with three entries (stock alert, edit, delete) that all act on the row at
	 * currentPos and then close the dialog.
	 */
	class FindPassword extends AlertDialog implements android.view.View.OnClickListener {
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
				//打开编辑页面
				Intent intent = new Intent(Activity_Product_List_ShengChan.this, Activity_Product_Add.class);
				intent.putExtra("productid", list.get(currentPos).getId());
				startActivityForResult(intent, 0);
			}
			if(v==text1){
				Intent intent = new Intent();
				intent.setClass(Activity_Product_List_ShengChan.this, Activity_Stock_AlertSetting.class);
				intent.putExtra("productid",  list.get(currentPos).getId());
				intent.putExtra("productname",  list.get(currentPos).getName());
				intent.putExtra("unit1",  list.get(currentPos).getUnit1());
				intent.putExtra("unit4",  list.get(currentPos).getUnit4());
				intent.putExtra("count", list.get(currentPos).getCount());
				Activity_Product_List_ShengChan.this.startActivityForResult(intent, 3);
			}
			if(v==text3){
				// Only sends the request; the row is removed in deleteBackInfo once the server
				// reports success.
				deleteHttp();
			}
			dismiss();
		}
	}
	// 产品适配器
	public class Adapter_Product extends BaseAdapter {
		private Context context;
		private List<Entity_Client> list;
		private BitmapUtils bitmap;
	    /**
	     * Multi-select flag, read by the activity's click handlers and by getView; it is a boxed
	     * Boolean that is unboxed wherever it is negated.
	     */
	    public Boolean isLongState =false;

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
			ViewHolder holder = null;
			// Reuses recycled rows through the holder stored in the view tag, so the child lookups
			// run only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bom_manager, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.minprice = (TextView) convertView.findViewById(R.id.minPrice);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.unit = (TextView) convertView.findViewById(R.id.unit);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.category=(TextView) convertView.findViewById(R.id.category);
				holder.series=(TextView) convertView.findViewById(R.id.series);
				holder.attr=(TextView) convertView.findViewById(R.id.attr);
				holder.box = (CheckBox) convertView.findViewById(R.id.checkBox);
				holder.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);
				holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
				holder.bom_text = (TextView) convertView.findViewById(R.id.bom_text);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
		    // Shows the placeholder image set in the constructor while loading or after a failed
		    // load.
		    bitmap.display(holder.img,list.get(position).getImgs());
		    holder.name.setText(list.get(position).getName());
		    holder.minprice.setText(list.get(position).getBcount());
		    holder.price.setText(list.get(position).getFlcount());
			// Joins unit3, "×", count, unit1, "/" and unit4; for example 1, 12, pcs and box give
			// "1×12pcs/box".
			holder.unit.setText(list.get(position).getUnit3()+"×"+list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
		    holder.category.setText(list.get(position).getYlcount());
		    holder.series.setText(list.get(position).getBccount());
		    //隐藏编辑按钮
		    holder.imgEdit.setVisibility(View.GONE);
		    // Multi-select mode shows the checkbox in place of the more icon.
		    if(!isLongState){
				holder.imgMore.setVisibility(View.VISIBLE);
				holder.box.setVisibility(View.GONE);
			}else{
				holder.box.setVisibility(View.VISIBLE);
				holder.imgMore.setVisibility(View.GONE);
			}
			// The checked state is set on every bind because a recycled row still shows the
			// previous row's checkbox.
			if(list.get(position).getCheck()){
				holder.box.setChecked(true);
			}else{
				holder.box.setChecked(false);
			}
			//编辑产品
			holder.imgEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position here is already an adapter index, so no header offset is removed.
					currentPos=position;
					dialog();
				}
			});
			return convertView;
		}
		private class ViewHolder {
			private CheckBox box;
			private ImageView img,imgEdit,imgMore;
			private TextView name,unit,price,minprice,category,series,attr,bom_text;
		}
	}
		/**
		 * Shows the row action dialog centered, then sets its width to three quarters of the
		 * screen, for example 810 px on a 1080 px display.
		 */
		public void dialog() {
			FindPassword dialog = new FindPassword(this);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();
			// The attributes are changed after show() and applied again with setAttributes so the
			// new width takes effect.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			params.width = (int) (dm.widthPixels * 3 * 1.0 / 4); // 宽度设置为屏幕的3/4
			dialog.getWindow().setAttributes(params); // 设置生效

		}
		private void deleteHttp() {
			params = new RequestParams();
			// Sends the id of the row at currentPos, which deleteBackInfo later removes by the
			// same index.
			params.addQueryStringParameter("id", list.get(currentPos).getId());
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Product&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		private void deleteBackInfo(String s) {
			try {
				JSONObject jsonObject = new JSONObject(s);
				String state = jsonObject.getString("state");
				// The server message is shown whether or not the delete succeeded.
				DialogFactory.showToast(this,jsonObject.getString("msg"));
				if (state.equals("false")) {
					return;
				}else{
					// Removes by index from the shared list, so currentPos must not change between
					// the request and this reply.
					list.remove(currentPos);
					adapter.notifyDataSetChanged();
					if(list.size()==0){
						nodata.setVisibility(View.VISIBLE);
					}else{
						nodata.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
	    // 请求返回
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	
@Override
public void onDestroy() {
	// 在Handler的外部类页面的 onDestroy 方法中
	super.onDestroy();
	// Drops queued messages so none are delivered after destroy; ispay then makes any later reply
	// a no-op, and httpFinish is called on xhu.
	if (handlerHolder !=null) {
		handlerHolder.removeCallbacksAndMessages(null);
	}
	ispay=false;
	if(xhu!=null){
		xhu.httpFinish();
	}
}
}
