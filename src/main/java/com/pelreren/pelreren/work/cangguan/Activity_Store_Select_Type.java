/*
 * Shows a company's warehouses for one of five category tabs, fetched from a sign API and cached
 * on the device per tab, and lets the user open, add, edit or delete a warehouse. Data enters
 * through initDate or a tab click, which show the tab's cached JSON if present or else call
 * getDataList. The HTTP reply reaches handlerMessage, which caches it and hands it to
 * httpBackDataInfo to rebuild list and the adapter. Long-pressing a row records currentPos and
 * currentItem, which the edit and delete actions and the later deleteDelData and onActivityResult
 * calls rely on. The fields flag and requestFlag keep a late reply from showing under the wrong
 * tab.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User_Post;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chanpinguanli.Activity_Product_WuLiaoGuanLi;
import com.pelreren.pelreren.work.chuna.Activity_CangGuan_User;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_List_KCPD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Store_Select_Type extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		HandlerUtils.OnReceiveMessageListener {
	private ImageView back, img_add, imgSearch;
	private TextView titleName,nodata, allBtn, text1, text2, text3, text4, text5,
			addText;
	private ListView listView;
	private LinearLayout topLayout, bottomLayout;
	/**
	 * flag is the current tab's digit ("0" to "4"), sent to the server and used as the cache key
	 * prefix; parentid comes from the last parsed reply and is passed to the add and edit screens.
	 */
	private String typename = "",flag="0",parentid="";
	/**
	 * src comes from the launching intent and picks the titles, request type and target screens;
	 * ftype mirrors flag and is passed on as the "type" extra.
	 */
	private String src, ftype="0";
	private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>();
	private ArrayList<Entity_Company> listTitle = new ArrayList<Entity_Company>();
	private Adapter_User_Post adapter;
	private Entity_Company company;
	
	private RequestParams params;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Set on long press and read by the edit dialog, the delete reply and the head-user result, so
	 * those actions always refer to the row last long-pressed.
	 */
	private int currentPos;
	private Entity_Company currentItem;
	/**
	 * Holds the flag in force when the last list request was sent, so a reply can be matched to
	 * its tab even after the user switches tabs.
	 */
	private String requestFlag = "0";
	private XutilsHttpUtil xhu=null;

	private Dialog_List dialog_list = null;
	private Entity_Sign entity_sign = null;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	/**
	 * Entries of the popup opened by img_add; only "查看全部" is handled by the listener in
	 * setListener.
	 */
	private String[] moreArray = { "查看全部" };

	private HandlerUtils.HandlerHolder handlerHolder=null;
	/**
	 * Cleared in onDestroy so that messages arriving after the activity is gone are ignored.
	 */
	private boolean ispay=true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.activity_warehouse_manager, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(R.id.img_back);
		imgSearch = (ImageView) this.findViewById(R.id.imgSearch);
		img_add = (ImageView) this.findViewById(R.id.img_add);
		listView = (ListView) this.findViewById(R.id.listView);
		nodata=(TextView) this.findViewById(R.id.noData);
		allBtn = (TextView) this.findViewById(R.id.save);
		titleName=(TextView) this.findViewById(R.id.titleName);
		topLayout = (LinearLayout) this.findViewById(R.id.topLayout);
		bottomLayout = (LinearLayout) this.findViewById(R.id.bottomLayout);
		addText = (TextView) this.findViewById(R.id.add_new_type);
		allBtn.setVisibility(View.GONE);
		img_add.setVisibility(View.VISIBLE);
		text1 = (TextView) this.findViewById(R.id.text1);
		text2 = (TextView) this.findViewById(R.id.text2);
		text3 = (TextView) this.findViewById(R.id.text3);
		text4 = (TextView) this.findViewById(R.id.text4);
		text5 = (TextView) this.findViewById(R.id.text5);
		bottomLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		text4.setOnClickListener(this);
		text5.setOnClickListener(this);
		img_add.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		back.setOnClickListener(this);
		allBtn.setOnClickListener(this);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
		dialog_list = new Dialog_List(this);
		// Each branch opens an "all" view for the current src with storeid "0"; any other src
		// leaves the selection with no effect.
		dialog_list
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
					@Override
					public void itemClick(String id, String name) {
						if (name.equals("查看全部")) {
							if (src.equals("kuaiji")) {
								Intent intent = new Intent(
										Activity_Store_Select_Type.this,
										Activity_Product_WuLiaoGuanLi.class);
								intent.putExtra("ftype", "-1");
								intent.putExtra("ftypename", "全部");
								startActivity(intent);
							} else if (src.equals("storemanager")) {
								Intent intent = new Intent(
										Activity_Store_Select_Type.this,
										Activity_Store_Product_List_CKGLFromDB.class);
								intent.putExtra("type", "");
								intent.putExtra("typename", "");
								intent.putExtra("src", src);
								intent.putExtra("storeid", "0");
								intent.putExtra("storename", "全部");
								startActivity(intent);
							} else if (src.equals("kucunhedui")) {
								Intent intent = new Intent(
										Activity_Store_Select_Type.this,
										Activity_Store_Product_List_KCPD.class);
								intent.putExtra("type", "");
								intent.putExtra("typename", "");
								intent.putExtra("src", "kucunhedui");
								intent.putExtra("ftypename", "");
								intent.putExtra("storeid", "0");
								intent.putExtra("storename", "全部");
								startActivity(intent);
							}
						}
					}
				});
	}

	/**
	 * A pull-down always reloads the current tab from the server, since getDataList skips the
	 * cache; this is the only way to refresh a tab that was filled from cache.
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout
				.setSize(SwipeRefreshLayout.DEFAULT);
		// The spinner is scaled while pulled and comes to rest 100 px from the top.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						getDataList();
					}
				});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/**
	 * Runs receiveValue first because both the tab labels and src, which getDataList reads, are
	 * set there.
	 */
	@Override
	protected void initDate() {
		receiveValue();
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		
		// The first load is tab "0", read from the key "0cangguan_ckgl"; the loading dialog is
		// shown only when no cached copy exists and a request is needed.
		String json=Utils.jsonFromTxt(Activity_Store_Select_Type.this, flag+"cangguan_ckgl");
		if(!Utils.isEmpty(json)){
			httpBackDataInfo(json);
		}else
		{
			dialog=DialogFactory.loadDialogBlack(this, this.getResources().getString(R.string.isloading));
			getDataList();
		}
	}

	/**
	 * Only the "storemanager" source sets the title and shows the five category tabs; for other
	 * sources the layout's defaults stay as they are.
	 */
	private void receiveValue(){
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			if (src.equals("storemanager")) {
				titleName.setText("仓库管理");
				topLayout.setVisibility(View.VISIBLE);
				text1.setText("成品");
				text2.setText("原料");
				text3.setText("辅料");
				text4.setText("包材");
				text5.setText("半成品");
			}
		}
	}
	
	/**
	 * Sends the list query for the current tab; the reply comes back through handlerMessage with
	 * what 202 or 404, and no result is read here.
	 */
	private void getDataList(){
		// The HTTP helper is created once and reused, tied to handlerHolder so replies return on
		// the UI thread's handler.
		if (xhu == null) {
			xhu = new XutilsHttpUtil(this, handlerHolder);
		}
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		// Recorded before sending so handlerMessage can file the reply under the tab it was asked
		// for.
		requestFlag = flag;
		params.addQueryStringParameter("flag", flag);
		// Empty maxid and keyword ask for the whole list with no paging or filter.
		params.addQueryStringParameter("maxid", "");
		params.addQueryStringParameter("keyword", "");
		if (src.equals("storemanager")) {//存在就是仓库管理
			params.addQueryStringParameter("type", "1");//仓库管理查询产品的
		}
		xhu.xutilsHttp_2("account=APP_ACCOUNT_ID&act=Find_LibraryByFlag&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Parses a reply, cached or fresh; on state "false" only the server message is shown and the
	 * current list is kept as it was.
	 */
	private void httpBackDataInfo(String json){
		try {
			JSONObject jsonObject=new JSONObject(json);
			String state=jsonObject.getString("state");
			if(state.equals("false")){
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			}else{
				// Cleared only after a non-false state has been read, so a failed reply leaves the
				// previous rows in place.
				list.clear();
				JSONObject json1=jsonObject.getJSONObject("data");
				parentid = json1.getString("parentid");
				JSONArray jsonArray=json1.getJSONArray("detail");
				int len=jsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject detail=jsonArray.getJSONObject(i);
					company = new Entity_Company();
					company.setId(detail.getString("id"));//库存盘点，产品列表的库存负责人是用attrids传的
					// For stock-taking the head user's name is kept in attrids next to headuserid;
					// other sources store only id, name and the row's flag.
					if(src!=null&&!Utils.isEmpty(src)&&src.equals("kucunpandian")){//库存盘点，仓库负责人不为空的话，则进入产品列表，所以需要把仓库负责人的id传到产品列表
						company.setSname(detail.getString("name"));
						company.setHeaduserid(detail.getString("headuserid"));
						company.setAttrids(detail.getString("headusername"));
					}else
					{
						company.setSname(detail.getString("name"));
					}
					company.setCount(detail.getString("flag"));
					list.add(company);
				}
				
				if(list.size()==0){
					nodata.setVisibility(View.VISIBLE);
				}else
				{
					nodata.setVisibility(View.GONE);
				}
				// A new adapter is set on every parse, so the view always shows this list after a
				// cached or fresh load.
				adapter = new Adapter_User_Post(this, list);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Resets all five tabs to the unselected style, then highlights the one given, so exactly one
	 * tab looks selected.
	 */
	public void changeBackground(TextView textView) {
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(this.getResources().getColor(R.color.grey_text));
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(this.getResources().getColor(R.color.grey_text));
		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setTextColor(this.getResources().getColor(R.color.grey_text));
		text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text4.setTextColor(this.getResources().getColor(R.color.grey_text));
		text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text5.setTextColor(this.getResources().getColor(R.color.grey_text));
		textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		textView.setTextColor(this.getResources().getColor(R.color.common_blue));
	}

	@Override
	public void onClick(View view) {
		//返回
		if (view == back) {
			this.finish();
		} else if (view == imgSearch) {//搜索
			// Search opens the same target screens as "view all", marked with "搜索" as the name;
			// the storemanager branch does nothing.
			if (src.equals("kuaiji")) {
				Intent intent = new Intent(Activity_Store_Select_Type.this,
						Activity_Product_WuLiaoGuanLi.class);
				intent.putExtra("ftype", "-1");
				intent.putExtra("ftypename", "搜索");
				startActivity(intent);
			} else if (src.equals("storemanager")) {

			} else if (src.equals("kucunhedui")) {
				Intent intent = new Intent(Activity_Store_Select_Type.this,
						Activity_Store_Product_List_KCPD.class);
				intent.putExtra("type", "");
				intent.putExtra("typename", "");
				intent.putExtra("src", "kucunhedui");
				intent.putExtra("ftypename", "");
				intent.putExtra("storeid", "0");
				intent.putExtra("storename", "搜索");
				startActivity(intent);
			}
		} else if (view == img_add) {
			// The menu list is rebuilt on each tap, so repeated taps never add duplicate entries.
			listSelect.clear();
			for (int i = 0; i < moreArray.length; i++) {
				this.entity_sign = new Entity_Sign();
				this.entity_sign.setName(moreArray[i]);
				listSelect.add(entity_sign);
			}
			dialog_list.dialogInit(listSelect);
		} else if (view == bottomLayout) {
			Intent intent=new Intent();
			intent.setClass(Activity_Store_Select_Type.this, Activity_Store_Add.class);
			intent.putExtra("title", addText.getText().toString());
			intent.putExtra("id", "");
			intent.putExtra("name", "");
			intent.putExtra("parentid", parentid);
			Activity_Store_Select_Type.this.startActivityForResult(intent, 0);
		} else if (view == text1) {
			// Each tab sets ftype and flag to its index, here "0", and then loads that tab the
			// same way initDate does, from the cache if present, else from the server.
			ftype="0";
			typename = text1.getText().toString();
			flag="0";
			addText.setText("新增" + typename + "仓库");
			String json=Utils.jsonFromTxt(Activity_Store_Select_Type.this, flag+"cangguan_ckgl");
			if(!Utils.isEmpty(json)){
				httpBackDataInfo(json);
			}else
			{
				dialog=DialogFactory.loadDialogBlack(Activity_Store_Select_Type.this, this.getResources().getString(R.string.isloading));
				getDataList();
			}
			changeBackground(text1);
		} else if (view == text2) {
			// As with text1, but for index "1": the cache key becomes "1cangguan_ckgl".
			ftype="1";
			typename = text2.getText().toString();
			flag="1";
			addText.setText("新增" + typename + "仓库");
			String json=Utils.jsonFromTxt(Activity_Store_Select_Type.this, flag+"cangguan_ckgl");
			if(!Utils.isEmpty(json)){
				httpBackDataInfo(json);
			}else
			{
				dialog=DialogFactory.loadDialogBlack(Activity_Store_Select_Type.this, this.getResources().getString(R.string.isloading));
				getDataList();
			}
			changeBackground(text2);
		} else if (view == text3) {
			// Index "2": reads "2cangguan_ckgl" or requests flag 2.
			ftype="2";
			typename = text3.getText().toString();
			flag="2";
			addText.setText("新增" + typename + "仓库");
			String json=Utils.jsonFromTxt(Activity_Store_Select_Type.this, flag+"cangguan_ckgl");
			if(!Utils.isEmpty(json)){
				httpBackDataInfo(json);
			}else
			{
				dialog=DialogFactory.loadDialogBlack(Activity_Store_Select_Type.this, this.getResources().getString(R.string.isloading));
				getDataList();
			}
			changeBackground(text3);
		} else if (view == text4) {
			// Index "3": reads "3cangguan_ckgl" or requests flag 3.
			ftype="3";
			typename = text4.getText().toString();
			flag="3";
			addText.setText("新增" + typename + "仓库");
			String json=Utils.jsonFromTxt(Activity_Store_Select_Type.this, flag+"cangguan_ckgl");
			if(!Utils.isEmpty(json)){
				httpBackDataInfo(json);
			}else
			{
				dialog=DialogFactory.loadDialogBlack(Activity_Store_Select_Type.this, this.getResources().getString(R.string.isloading));
				getDataList();
			}
			changeBackground(text4);
		} else if (view == text5) {
			// Index "4": reads "4cangguan_ckgl" or requests flag 4.
			ftype="4";
			typename = text5.getText().toString();
			flag="4";
			addText.setText("新增" + typename + "仓库");
			String json=Utils.jsonFromTxt(Activity_Store_Select_Type.this, flag+"cangguan_ckgl");
			if(!Utils.isEmpty(json)){
				httpBackDataInfo(json);
			}else
			{
				dialog=DialogFactory.loadDialogBlack(Activity_Store_Select_Type.this, this.getResources().getString(R.string.isloading));
				getDataList();
			}
			changeBackground(text5);
		}
	}

	/**
	 * Opens the product list of the tapped warehouse with the current tab's type and label; before
	 * any tab click these are "0" and an empty name.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(Activity_Store_Select_Type.this, Activity_Store_Product_List_CKGL.class);
		intent.putExtra("src", src);
		intent.putExtra("type", ftype);
		intent.putExtra("typename", typename);
		intent.putExtra("storeid", list.get(position).getId());
		intent.putExtra("storename", list.get(position).getSname());
		startActivity(intent);
	}

	/**
	 * Shows the edit/delete dialog for the long-pressed row, then sizes it to three quarters of
	 * the screen width, truncated, for example 1080 px wide gives 810 px.
	 */
	public void dialog() {
		FindPassword dialog = new FindPassword(this);
		dialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
		dialog.show();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = dm.widthPixels * 0.75;
		params.width = (int) x;
		dialog.getWindow().setAttributes(params);
	}

	 /**
	  * Its own text1 and text2 fields shadow the activity's tab views, so inside this class they
	  * mean the dialog's two buttons from dialog_photo.
	  */
	 class FindPassword extends AlertDialog implements
	 android.view.View.OnClickListener {
	 public FindPassword(Context context) {
	 super(context, R.style.Theme_dialog);
	 }
	
	 @Override
	 protected void onCreate(android.os.Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.dialog_photo);
	
	 text1 = (TextView) this.findViewById(R.id.text1);
	 text2 = (TextView) this.findViewById(R.id.text2);
	 text1.setOnClickListener(this);
	 text2.setOnClickListener(this);
	
	 text1.setText("编辑仓库");
	 text2.setText("删除仓库");
	 }
	
	 @Override
	 public void onClick(View v) {
	 if (v == text1) {//编辑仓库，修改仓库名称，修改仓库负责人
		Intent intent=new Intent();
		intent.setClass(Activity_Store_Select_Type.this, Activity_Store_Add.class);
		// Opens the add screen in edit mode with the row's id, name and head user, using request
		// code 2.
		intent.putExtra("title", "编辑" + typename + "仓库");
		intent.putExtra("id", list.get(currentPos).getId());
		intent.putExtra("name", list.get(currentPos).getSname());
		intent.putExtra("parentid", parentid);
		intent.putExtra("headuserid", list.get(currentPos).getHeaduserid());
		Activity_Store_Select_Type.this.startActivityForResult(intent, 2);
	 } else if (v == text2) {//删除仓库
		 // Deletion runs only after the confirm dialog's ok; cancel does nothing.
		 Dialog_Center dialog=new Dialog_Center(Activity_Store_Select_Type.this, "确定删除吗？");
		 dialog.dialog();
		 dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
			@Override
			public void ok() {
				deleteStore();
			}
			@Override
			public void cancel() {
			}
		});
	 } else if (v == text3) {
			Intent intent = new Intent(Activity_Store_Select_Type.this, Activity_CangGuan_User.class);
			intent.putExtra("headuserid", list.get(currentPos).getHeaduserid());//原来的负责人ID
			intent.putExtra("headusername", list.get(currentPos).getHeadusername());
			intent.putExtra("parentid", parentid);
			intent.putExtra("id", list.get(currentPos).getId());
			intent.putExtra("name", list.get(currentPos).getSname());
			Activity_Store_Select_Type.this.startActivityForResult(intent, 3);
		}
	 // Called after any button, so the dialog closes even while the confirm dialog or the next
	 // screen is opening.
	 dismiss();
	 }
	
	 private TextView text1, text2,text3;
	
	 }

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent,
			View view, int position, long id) {
		// Both the index and the entity are kept: the index for the edit paths and
		// onActivityResult, the entity for the delete request and removal.
		currentPos = position;
		currentItem = list.get(position);
		dialog();
		// Returning true consumes the long press so onItemClick does not also fire for it.
		return true;
	}
	
	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// Any reply, success or failure, ends a pull-to-refresh spinner.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 404://网络连接失败
				DialogFactory.dialogDismiss(Activity_Store_Select_Type.this, dialog);
				// After a network failure the empty-state text appears only if nothing is shown
				// yet, so cached rows stay visible.
				if(list.size()==0){
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(Activity_Store_Select_Type.this, getResources().getString(R.string.internet_less));
				break;
			case 200:
				break;
			case 202://查询分类列表成功
				DialogFactory.dialogDismiss(Activity_Store_Select_Type.this, dialog);
				String json1=msg.obj.toString();
				// A successful response is cached under the tab it was requested for, and shown
				// only if that tab is still current.
				try {
					// A reply that cannot be parsed here is neither cached nor stopped from
					// reaching httpBackDataInfo below.
					if(!new JSONObject(json1).getString("state").equals("false")){
						Utils.jsonToTxt(Activity_Store_Select_Type.this, json1, requestFlag+"cangguan_ckgl");
					}
				} catch (JSONException e) {
					System.out.println(e.toString());
				}
				// For example, a request sent on tab "1" answered after the user moved to tab "3"
				// is cached under "1cangguan_ckgl" but not displayed.
				if(requestFlag.equals(flag)){
					httpBackDataInfo(json1);
				}
				break;
			case 203://删除成功
				DialogFactory.dialogDismiss(Activity_Store_Select_Type.this, dialog);
				deleteDelData(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends the delete for currentItem; the reply arrives as what 203 and is handled by
	 * deleteDelData.
	 */
	private void deleteStore(){
		// the list may have come from the local cache without any request made yet
		if (xhu == null) {
			xhu = new XutilsHttpUtil(this, handlerHolder);
		}
		params = new RequestParams();
		params.addQueryStringParameter("id", currentItem.getId());
		xhu.xutilsHttp_3("account=APP_ACCOUNT_ID&act=Delete_Library&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * The server's message is shown for both outcomes; the list changes only when state is not
	 * "false".
	 */
	private void deleteDelData(String json){
		try {
			JSONObject jsonObject=new JSONObject(json);
			String state=jsonObject.getString("state");
			DialogFactory.showToast(this, jsonObject.getString("msg"));
			if(!state.equals("false")){
				// Removes the long-pressed row, then reloads so the list and its cache are current.
				list.remove(currentItem);
				// The local removal shows at once, and the reload that follows replaces list and
				// the tab's cache with the server's copy.
				adapter.notifyDataSetChanged();
				getDataList();
			}
		}catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			case 0://添加仓库
				// Posting the spinner to the layout's queue defers it to run after this callback,
				// and the reload then clears it through handlerMessage.
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
					}
				});
				getDataList();
				break;
			case 3:
				// A new head user, as "ids" and "names", is written into the long-pressed row in
				// memory only; the cache is not updated.
				list.get(currentPos).setHeaduserid(data.getStringExtra("ids"));
				list.get(currentPos).setAttrids(data.getStringExtra("names"));
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are removed and ispay cleared so no reply touches the views after
		// destruction, and httpFinish ends the helper's work.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}
}
