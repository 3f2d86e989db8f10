/*
 * Shows receivable summaries in one of three modes, chosen by the "name" intent extra: "物流代收应收款",
 * "客户应收款" or "报销待付款". Each mode sends its own requests through XutilsHttpUtil. Replies come back
 * as Messages to handlerMessage, which routes them by msg.what to parsers that refill list or
 * listtemp2 and rebuild their adapters. Row taps and long-presses record the touched row in
 * currentpos, and pltype for which list it came from. They then open a detail screen or a
 * Dialog_List menu, whose single listener branches on the chosen label's text.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_ChuNaShouKuan_WuLiu;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;
import com.pelreren.pelreren.work.kuaiji.Activity_BaoXiao_DuiZhang;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_Wuliu_DuiZhangDan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click and long-click listener for listView, as a view click listener for the header
 * controls, and as the receiver of HTTP results posted through handlerHolder.
 */
public class Activity_Cashier_YingShou_WuLiu extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{
	private ImageView back;
	private Adapter_ChuNaShouKuan_WuLiu adapter;
	private Adapter_ChuNaShouKuan_WuLiu adapter2;
	private Adapter_Cashier_YingShou_BaoXiao adapter3;
	private ListViewForScrollView listView;
	private ListViewForScrollView listView2;
	/**
	 * Rows shown in listView, held by adapter or adapter3 depending on mode; currentpos indexes it
	 * when pltype is 1 and in onActivityResult code 0.
	 */
	private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
	/**
	 * Last parsed main response; the "显示全部" action on text4 copies it back into list.
	 */
	private List<Entity_Cashier> listtemp = new ArrayList<Entity_Cashier>();
	/**
	 * Rows of the second list (type "1" query) shown in listView2; replaced wholesale on each
	 * reply and indexed by currentpos when pltype is 2.
	 */
	private List<Entity_Cashier> listtemp2 = new ArrayList<Entity_Cashier>();
	private List<Entity_Cashier> list2 = new ArrayList<Entity_Cashier>();
	private RequestParams params;
	private String type;
	private TextView nodata;
	private PopupWindow popupWindow;
	private Button btn_send, btn_default;
	private EditText editReply;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private String kw;
	private ImageView imgAdd;
	private ImageView imgSearch;
	/**
	 * Position of the most recently touched row; later menu actions, HTTP callbacks and activity
	 * results read it, so it must still point at the same row when they run.
	 */
	private int currentpos;
	private String typename;
	private LinearLayout layout1,layout;
	private TextView text1,text2,text3,text4;
	private String cardid,cardnum,cardname,bankname;
	/**
	 * Menu labels; itemClick in initDialog matches them by exact text (or suffix for statements),
	 * so any label change must be mirrored there.
	 */
	private String[] selectArray = { "批量收款"};
	private String[] select2Array = { "查看付款日志"};	
	private String[] searchtArray = { "搜索物流公司", "搜索物流单据" };
	private String[] addArray = { "本月代收未到", "本月物流代收明细"};
	private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
	private Dialog_List dialog_list;
	private XutilsHttpUtil xhu=null;
	private String childpos = "1";
	/**
	 * Selects which list currentpos refers to in the dialog actions: 1 means list, 2 means
	 * listtemp2.
	 */
	private int pltype=0;
	private TextView titleName;
	private SwipeRefreshLayout swipeLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ScrollView scrollView;
	private TextView search;
	/**
	 * 0 marks a fresh load: httpBackInfo clears list and builds a new adapter. Any other value
	 * appends and only notifies the existing adapter.
	 */
	private int loadIndex;
	private String paytype,shouxufei;
	/**
	 * Callback the main-list adapter invokes with a row position, for long-presses and taps.
	 */
	private LongClickInFo longClickInFo = new LongClickInFo() {//物流代收应收款列表
		
		@Override
		public void LongClickChange(int str) {
			// Long-press offers one menu entry named "<logistics name>应收款对账单"; itemClick
			// recognises it by the suffix and reads from list because pltype is 1.
			currentpos=str;
			pltype=1;
			select_list.clear();
			Entity_Sign sign=new Entity_Sign();
			sign.setName(list.get(currentpos).getLogisticsname()+"应收款对账单");
			select_list.add(sign);
			dialog_list.dialogInit(select_list);
		}
		
		@Override
		public void ClickChange(int str) {
		
			currentpos=str;
			// Opens the voucher detail with the company name and id; src depends on mode, and for
			// any other mode no src extra is added.
			Intent intent=new Intent();
				intent.setClass(Activity_Cashier_YingShou_WuLiu.this, Activity_WuliuYingShou_InFo_PingZheng.class);
				intent.putExtra("logistics", list.get(currentpos).getLogisticsname());
				intent.putExtra("wlid", list.get(currentpos).getLogistics());	
				if(typename.equals("物流代收应收款")){
					intent.putExtra("src", "receive_daishou");
				}else if(typename.equals("客户应收款")){
					intent.putExtra("src", "receive_client");
				}
			startActivity(intent);
		}
	};
	/**
	 * Same callback shape for listView2 rows; every lookup here goes to listtemp2.
	 */
	private LongClickInFo longClickInFo2 = new LongClickInFo() {//已选物流列表
		
		@Override
		public void LongClickChange(int str) {
			currentpos=str;
			pltype=2;
			select_list.clear();
			Entity_Sign sign0=new Entity_Sign();
			// Menu has two entries: removal from the list (handled by delCashierSummary) and the
			// statement, read from listtemp2 since pltype is 2.
			sign0.setName("从列表中移除");
			select_list.add(sign0);
			Entity_Sign sign=new Entity_Sign();
			sign.setName(listtemp2.get(currentpos).getLogisticsname()+"应收款对账单");
			select_list.add(sign);
			
			
			dialog_list.dialogInit(select_list);
		}
		
		@Override
		public void ClickChange(int str) {
		
			currentpos=str;
			Intent intent=new Intent();
				intent.setClass(Activity_Cashier_YingShou_WuLiu.this, Activity_WuliuYingShou_InFo_PingZheng.class);
				intent.putExtra("logistics", listtemp2.get(currentpos).getLogisticsname());
				intent.putExtra("wlid", listtemp2.get(currentpos).getLogistics());	
				// src is fixed because listtemp2 is only loaded in the "物流代收应收款" mode.
				intent.putExtra("src", "receive_daishou");
			startActivity(intent);
		}
	};
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The inflated layout is stored in view; findViewById below looks some widgets up through
		// it.
		view = inflater.inflate(R.layout.activity_cashier_yingshou_wuliudaishou, null);
	}
	@Override
	protected void findViewById() {
		swipeLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
		scrollView=(ScrollView)view.findViewById(R.id.scrollView);
		back = (ImageView) findViewById(R.id.img_back);
		imgAdd=(ImageView)view.findViewById(R.id.img_add);
		imgSearch=(ImageView)findViewById(R.id.imgSearch);
		nodata=(TextView)findViewById(R.id.noData);
		search=(TextView)findViewById(R.id.search);
		text1=(TextView)findViewById(R.id.text1);
		text2=(TextView)findViewById(R.id.text2);
		text3=(TextView)findViewById(R.id.text3);
		text4=(TextView)findViewById(R.id.text4);
		titleName=(TextView)findViewById(R.id.titleName);
		listView=(ListViewForScrollView)findViewById(R.id.listView);
		listView2=(ListViewForScrollView)findViewById(R.id.listView2);
		layout1=(LinearLayout)findViewById(R.id.layout1);
		layout=(LinearLayout)findViewById(R.id.layout);
		searchLayout=(LinearLayout)findViewById(R.id.searchLayout);
		searchEdit=(EditText)view.findViewById(R.id.searchEdit);
		// The search icon is always shown, while text2 and text3 are always hidden in this screen.
		imgSearch.setVisibility(View.VISIBLE);
		text2.setVisibility(View.GONE);
		text3.setVisibility(View.GONE);
	}
	
	/**
	 * 设置刷新
	 */
	private void swipeRefreshInit(){
		// Configures the pull-to-refresh spinner colour, size and end offset and wires its refresh
		// action.
		swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 设置圆圈的大小

		swipeRefreshLayout.setProgressViewEndTarget(true, 100);// 设置样式刷新显示的位置

		// 下拉刷新
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull reissues the requests of the current mode; the spinner is stopped in
				// handlerMessage when a reply arrives.
				if(typename.equals("物流代收应收款")){
					getCashierSummary(0);
					getCashierSummary2();
				}else if(typename.equals("客户应收款")){
					getCashierSummary_Client();
				}else if(typename.equals("报销待付款")){
					text4.setVisibility(View.GONE);
					getBaoxiaoSummary();
				}
			}
		});
		
		// Both lists hand the refresh layout to Utils.SwpipeListViewOnScrollListener so their
		// scrolling is coordinated with the pull gesture.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
		listView2.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	@Override
	protected void setListener() {
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		text4.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		 if (scrollView != null) {
			 scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

	                @Override

	                public void onScrollChanged() {

	                    // 仅在滚动到顶部时允许下拉刷新
	                    if (scrollView.getScrollY() == 0){

	                    	swipeRefreshLayout.setEnabled(true);
	                    }else{

	                    	swipeRefreshLayout.setEnabled(false);
	                    }

	                }

	            }); 
		 }
		
	}
	private void getIntentData(){
		// typename must be non-null: it is compared with equals throughout the class, starting
		// with the title and the check below.
		type=getIntent().getStringExtra("type");
		typename=getIntent().getStringExtra("name");
		titleName.setText(typename);
		// Only the logistics-collection mode shows the add icon and layout1.
		if(typename.equals("物流代收应收款")){
			imgAdd.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void initDate() {
		// handlerHolder must exist before XutilsHttpUtil is built with it. getIntentData must run
		// before anything reads typename.
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		getIntentData();
		xhu=new XutilsHttpUtil(this,handlerHolder);
		swipeRefreshInit();
		if(typename.equals("物流代收应收款")){
			getCashierSummary(0);
			getCashierSummary2();
		}else if(typename.equals("客户应收款")){
			getCashierSummary_Client();
		}else if(typename.equals("报销待付款")){
			// The reimbursement mode keeps text4 hidden but labels it "显示全部", the text onClick
			// checks before restoring list.
			getBaoxiaoSummary();
			text4.setVisibility(View.GONE);
			text4.setText("显示全部");
		}
		
		// The popup and dialog_list are created here; the long-press and search handlers call
		// dialog_list.dialogInit, so it must exist before a row is touched.
		popupInit();
		initDialog();
	}

	@Override
	public void onClick(View v) {
		if(v==back){			
			finish();
		}else if(v==imgSearch){
			// In the logistics mode the search icon opens a menu of searchtArray entries; in the
			// other modes it goes straight to the search screen.
			if(typename.equals("物流代收应收款")){
				select_list.clear();
				for (int i = 0; i < searchtArray.length; i++) {
					Entity_Sign sign=new Entity_Sign();
					sign.setName(searchtArray[i]);
					select_list.add(sign);
					}
				dialog_list.dialogInit(select_list);
			}else{
				Intent intent = new Intent(this, Activity_Cashier_Search.class);
				intent.putExtra("src", "nocheck");
				startActivity(intent);			
			}
		}else if(v==imgAdd){
			if(typename.equals("物流代收应收款")){
				select_list.clear();
				for (int i = 0; i < addArray.length; i++) {
					Entity_Sign sign=new Entity_Sign();
					sign.setName(addArray[i]);
					select_list.add(sign);
					}
				dialog_list.dialogInit(select_list);
			}
		}else if(v==search){
			// kw feeds the "kw" query parameter. In the non-logistics modes only the type "2"
			// query is reissued.
			kw=searchEdit.getText().toString();
			if(typename.equals("物流代收应收款")){
				getCashierSummary(0);
				getCashierSummary2();
			}else{
				getCashierSummary(0);
			}
		}else if(v==text4){
			
			// Restores the full last response into list, then hides the button; it does nothing
			// unless the label is exactly "显示全部".
			if(text4.getText().toString().equals("显示全部")){
				list.clear();
				list.addAll(listtemp);
				adapter.notifyDataSetChanged();
				text4.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * One listener serves every menu this screen builds, choosing the action by the tapped label's
	 * text; each menu must therefore use one of these labels.
	 */
	private void initDialog() {
		dialog_list=new Dialog_List(Activity_Cashier_YingShou_WuLiu.this);
			dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String id, String name) {
				if (name.equals("批量收款")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Cashier_YingShou_WuLiu.this, Activity_Cashier_PLSK.class);
					intent.putExtra("src", "Activity_Cashier_RecOrPay");
					// pltype picks the list from which the logistics name is read for the
					// batch-receipt screen.
					if(pltype==1){
						intent.putExtra("logistics", list.get(currentpos).getLogisticsname());
					}else{
						intent.putExtra("logistics", listtemp2.get(currentpos).getLogisticsname());
					}
					// Request code 2 makes onActivityResult reload both logistics lists when the
					// batch screen returns data.
					startActivityForResult(intent,2);
				}else 	if (name.equals("查看付款日志")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Cashier_YingShou_WuLiu.this, Activity_BaoXiao_DuiZhang.class);
					intent.putExtra("userid", list.get(currentpos).getUserid());		
					intent.putExtra("username", list.get(currentpos).getUsername());		
					startActivity(intent);
				}else if (name.equals("搜索物流单据")) {
					Intent intent = new Intent(Activity_Cashier_YingShou_WuLiu.this, Activity_Cashier_Search.class);
					intent.putExtra("src", "nocheck");
					startActivity(intent);			
				}else  if (name.contains("应收款对账单")) {
					Intent intent = new Intent(Activity_Cashier_YingShou_WuLiu.this, Activity_Table_Wuliu_DuiZhangDan.class);
					if(pltype==1){
						intent.putExtra("id", list.get(currentpos).getLogistics());			
						intent.putExtra("name", list.get(currentpos).getLogisticsname());			
					}else{
						intent.putExtra("name", listtemp2.get(currentpos).getLogisticsname());			
						intent.putExtra("id", listtemp2.get(currentpos).getLogistics());			
					}
					// The statement screen gets ftype "1" and the current year-month from
					// Utils.getCurrentTime_YM.
					intent.putExtra("ftype", "1");	
					intent.putExtra("month", Utils.getCurrentTime_YM());			
					startActivity(intent);			
				}else if (name.equals("搜索物流公司")) {
					// Toggles the search bar. Hiding it closes the keyboard, clears kw to an empty
					// string and reloads. Showing it opens the keyboard and focuses the input.
					if(searchLayout.getVisibility()==View.VISIBLE){
						searchLayout.setVisibility(View.GONE);
						Utils.hideInput(Activity_Cashier_YingShou_WuLiu.this, searchLayout);
						searchEdit.setText("");
						kw=searchEdit.getText().toString();	
						if(typename.equals("物流代收应收款")){
							getCashierSummary(0);
							getCashierSummary2();
						}else{
							getCashierSummary(0);
						}
					}else{
					Utils.toggleInput(Activity_Cashier_YingShou_WuLiu.this);			
					searchLayout.setVisibility(View.VISIBLE);
					searchEdit.requestFocus();
					}
				}else if (name.equals("清除默认收款帐号")) {
						getCleanBank();	
				}else if (name.equals("从列表中移除")) {
					// The loading dialog is dismissed in handlerMessage case 203 before delBack
					// runs; currentpos must still index listtemp2.
					dialog=DialogFactory.loadDialogBlack(Activity_Cashier_YingShou_WuLiu.this, "正在移除……");
					delCashierSummary(listtemp2.get(currentpos).getLogisticsid());
				}else if (name.equals("本月代收未到")) {
					Intent intent = new Intent(Activity_Cashier_YingShou_WuLiu.this, Activity_Cashier_DaiShouWeiDao.class);
					intent.putExtra("src", "1");
					startActivity(intent);					
				}else if (name.equals("本月物流代收明细")) {
					Intent intent = new Intent(Activity_Cashier_YingShou_WuLiu.this, Activity_WuLiuMingXi.class);
					
					startActivity(intent);					
				}
			}
			
			});
	}
	
	/**
	 * Queries the type "2" summary with the current kw, which is null until the first search.
	 * handlerMessage passes code 200 replies to httpBackInfo, which reads loadIndex.
	 */
	private void getCashierSummary(int index) {
		loadIndex=index;
		params = new RequestParams();
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("companyid",  UserData.CompanyId(this));
		params.addQueryStringParameter("kw", kw);
		params.addQueryStringParameter("type", "2");			
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderProfile&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * Queries the type "1" summary for listView2 through xutilsHttp_2; handlerMessage sends code
	 * 202 replies to httpBackInfo2.
	 */
	private void getCashierSummary2() {
		params = new RequestParams();
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("companyid",  UserData.CompanyId(this));
		params.addQueryStringParameter("type", "1");
		params.addQueryStringParameter("kw", kw);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderProfile&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Replaces listtemp2 with the parsed "data" array and creates a fresh adapter and listeners
	 * for listView2. A "false" state shows the server's msg as a toast. Malformed JSON is only
	 * printed, leaving the list unchanged.
	 */
	private void httpBackInfo2(String backInfo) {
		try {
			
			JSONObject jsonObject=new JSONObject(backInfo);
			String state=jsonObject.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Cashier_YingShou_WuLiu.this,jsonObject.getString("msg"));
			}else {
				Type listType = new TypeToken<List<Entity_Cashier>>() {}.getType();
				listtemp2= new Gson().fromJson(jsonObject.getString("data"), listType);
				adapter2=new Adapter_ChuNaShouKuan_WuLiu(Activity_Cashier_YingShou_WuLiu.this, listtemp2);
				listView2.setAdapter(adapter2);
					adapter2.setLongClickInFo(longClickInFo2);
				
				// Plain row taps on listView2 open the voucher detail with the name and src;
				// unlike ClickChange, no wlid extra is passed.
				listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						currentpos=pos;
						Intent intent=new Intent();
							intent.setClass(Activity_Cashier_YingShou_WuLiu.this, Activity_WuliuYingShou_InFo_PingZheng.class);
							intent.putExtra("logistics", listtemp2.get(currentpos).getLogisticsname());
							intent.putExtra("src", "receive_daishou");
						startActivity(intent);
					}
				});
				
				
				
				// Builds the same two-entry menu as longClickInFo2; returning true consumes the
				// press so no tap follows.
				listView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int pos, long id) {
						pltype=2;
						currentpos=pos;
						select_list.clear();
						Entity_Sign sign0=new Entity_Sign();
						sign0.setName("从列表中移除");
						select_list.add(sign0);
						Entity_Sign sign=new Entity_Sign();
						sign.setName(listtemp2.get(currentpos).getLogisticsname()+"应收款对账单");
						select_list.add(sign);
						dialog_list.dialogInit(select_list);
						return true;
					}
				});
				
		 			
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Client mode goes through the same xutilsHttp path as getCashierSummary, so httpBackInfo
	 * decides by typename how to show the rows.
	 */
	private void getCashierSummary_Client(){
		params = new RequestParams();
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("companyid",  UserData.CompanyId(this));
		params.addQueryStringParameter("maxid", "");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_CustomerOrderProfile&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Shared parser for the main list in all three modes. It shows nodata when a non-logistics
	 * reply is empty, filters and totals in the reimbursement mode, and otherwise appends every
	 * row. A "false" state toasts msg; JSON errors are only printed.
	 */
	private void httpBackInfo(String backInfo) {
		try {
			JSONObject jsonObject=new JSONObject(backInfo);
			String state=jsonObject.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this,jsonObject.getString("msg"));
			}else {
				Type listType = new TypeToken<List<Entity_Cashier>>() {}.getType();
				if(loadIndex==0){
					list.clear();
					listtemp.clear();
				}
				listtemp= new Gson().fromJson(jsonObject.getString("data"), listType);
				if(!typename.equals("物流代收应收款")){
					if(listtemp.size()==0){
						nodata.setVisibility(View.VISIBLE);
					}else{
						nodata.setVisibility(View.GONE);
					}
				}
				if(typename.equals("报销待付款")){
					layout.setVisibility(View.VISIBLE);
					// Running total kept as a string starting at "0" and accumulated with
					// Utils.add. Rows whose amount is empty are neither shown nor summed; with
					// amounts "12.5", "" and "30", only the first and third reach Utils.add.
					String str="0";
					for (int i = 0; i < listtemp.size(); i++) {
						if(Utils.isEmpty(listtemp.get(i).getMoney_dzf())){
							// 待付款金额为空时跳过该条
							continue;
						}else{
							// A row whose amount parses to 0 and has dqrcount "0" and count "单据0张"
							// is hidden. Its amount is still passed to Utils.add.
							if(Double.parseDouble(listtemp.get(i).getMoney_dzf())==0&&listtemp.get(i).getDqrcount().equals("0")&&listtemp.get(i).getCount().equals("单据0张")){
								
							}else{
								list.add(listtemp.get(i));
							}
							str=Utils.add(str,listtemp.get(i).getMoney_dzf());
						}
					}
					text1.setText("待付款总额:"+str+"元");
					// A fresh load binds a new adapter3 to list; otherwise the existing adapter3
					// is notified of the appended rows.
					if(loadIndex==0){
						adapter3=new Adapter_Cashier_YingShou_BaoXiao(Activity_Cashier_YingShou_WuLiu.this, list);
						listView.setAdapter(adapter3);
					}else{
						adapter3.notifyDataSetChanged();
					}
					
				}else{
					list.addAll(listtemp);
					if(loadIndex==0){
						adapter=new Adapter_ChuNaShouKuan_WuLiu(Activity_Cashier_YingShou_WuLiu.this, list);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					// The callback is reattached after each load because a fresh load replaces
					// adapter.
					adapter.setLongClickInFo(longClickInFo);
					
				}
						
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Callback an adapter uses to report a row tap or long-press by position; both implementations
	 * here store it in currentpos before acting.
	 */
	public interface LongClickInFo{
		public void LongClickChange(int str);
		public void ClickChange(int str);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		currentpos=pos;
		// Routing depends on the "type" extra: "receive" opens receivable details, and any other
		// value opens reimbursement or payment screens.
		if(type.equals("receive")){
			// A row named "手动物流应收款" is sent to the manual cashier screen instead of the voucher
			// detail.
			if(list.get(currentpos).getLogisticsname().equals("手动物流应收款")){
				Intent intent=new Intent();
					intent.setClass(Activity_Cashier_YingShou_WuLiu.this, Activity_Find_Manual_Cashier.class);
				startActivity(intent);	
			}else{
				Intent intent=new Intent();
					intent.setClass(Activity_Cashier_YingShou_WuLiu.this, Activity_WuliuYingShou_InFo_PingZheng.class);
					intent.putExtra("logistics", list.get(currentpos).getLogisticsname());
					if(typename.equals("物流代收应收款")){
						intent.putExtra("src", "receive_daishou");
					}else if(typename.equals("客户应收款")){
						intent.putExtra("src", "receive_client");
					}
					startActivity(intent);			
			}
		}else{
			if(typename.equals("报销待付款")){
				Intent intent=new Intent();
				intent.setClass(Activity_Cashier_YingShou_WuLiu.this, Activity_AllShouFuKuan.class);
				intent.putExtra("src", "chunabaoxiao");
				intent.putExtra("id", list.get(currentpos).getUserid());
				intent.putExtra("name", list.get(currentpos).getUsername());
				startActivity(intent);	
			}else{
				// Outside the reimbursement mode, a row's ftype picks the screen; "报销现付运费" opens
				// the cash-paid screen with no extras.
				if(list.get(currentpos).getFtype().equals("报销现付运费")){
					Intent intent=new Intent();
					intent.setClass(Activity_Cashier_YingShou_WuLiu.this, Activity_BaoXiao_XianFu.class);
					startActivity(intent);	
				}else{
					Intent intent=new Intent();
					intent.setClass(Activity_Cashier_YingShou_WuLiu.this, Activity_Cashier_BaoXiao.class);
					// The whole entity is passed as an extra, which requires Entity_Cashier to be
					// Serializable or Parcelable.
					intent.putExtra("data", list.get(currentpos));
					startActivity(intent);		
				}
			}
		}	
	}
	/**
	 * Builds the mode-specific menu for a long-pressed main-list row; client mode gets no menu.
	 * Returning true keeps a tap from firing after the long-press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int str,
			long id) {
		currentpos=str;
		if(typename.equals("物流代收应收款")){
			pltype=1;
			select_list.clear();
			Entity_Sign sign=new Entity_Sign();
			sign.setName(list.get(currentpos).getLogisticsname()+"应收款对账单");
			select_list.add(sign);
			dialog_list.dialogInit(select_list);
		}else if(typename.equals("报销待付款")){
			pltype=1;
			select_list.clear();
			for (int i = 0; i < select2Array.length; i++) {
				Entity_Sign sign=new Entity_Sign();
				// Ids are the label's array index as a string: "0" for the first entry.
				sign.setId(""+i);
				sign.setName(select2Array[i]);
				select_list.add(sign);
			}
			dialog_list.dialogInit(select_list);
		}
		return true;
	}
	
	/**
	 * Builds a bottom popup with a text box and two buttons, both labelled "完成". Because the
	 * watcher only swaps the buttons when btn_send's label is not "完成", with these labels the swap
	 * never happens.
	 */
	private void popupInit() {
		View popupWindow_view = LayoutInflater.from(Activity_Cashier_YingShou_WuLiu.this).inflate(
				R.layout.dialog_circle_comment, null);
		btn_send = (Button) popupWindow_view.findViewById(R.id.btn_send);
		btn_default = (Button) popupWindow_view.findViewById(R.id.btn_default);
		editReply = (EditText) popupWindow_view.findViewById(R.id.edit);
		btn_send.setText("完成");
		btn_default.setText("完成");
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Requests the soft keyboard and resizes the window so the keyboard pushes the popup up
		// instead of covering it.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();

		editReply.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				if(!btn_send.getText().toString().equals("完成")){
					if (s.length() == 0) {
						btn_send.setVisibility(View.GONE);
						btn_default.setVisibility(View.VISIBLE);
					} else {
						btn_send.setVisibility(View.VISIBLE);
						btn_default.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideInput(Activity_Cashier_YingShou_WuLiu.this, editReply);
				popupWindow.dismiss();
			}
		});
	}



	/**
	 * Shows the popup at the bottom of parent, focuses the text box and sets its hint.
	 */
	private void popShow(View parent, String hint) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		editReply.requestFocus();
		editReply.setHint(hint);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored, so a screen that returns no Intent causes no reload.
		if (data == null) {
			return;
		}
		// Code 0 carries a chosen bank card. Its values are copied onto the row at currentpos,
		// filling each pair of duplicate fields (card id, number, account name).
		if (requestCode == 0){
			cardid = data.getStringExtra("cardid");
			cardnum = data.getStringExtra("cardnum");
			cardname = data.getStringExtra("cardname");
			bankname = data.getStringExtra("bankname");
			list.get(currentpos).setBankcardid(cardid);
			list.get(currentpos).setBankcardnum(cardnum);
			list.get(currentpos).setBankaccount(cardname);
			list.get(currentpos).setBankname(bankname);
			list.get(currentpos).setAccountname(cardname);
			list.get(currentpos).setBankaccountid(cardid);
			list.get(currentpos).setCardnum(cardnum);
			adapter.notifyDataSetChanged();
		}else if(requestCode == 1){
			getCashierSummary(0);
			getCashierSummary2();
		}else if(requestCode == 2){
			getCashierSummary(0);
			getCashierSummary2();
		}else if(requestCode == 3){
			getBaoxiaoSummary();
		}
	}
	/**
	 * Only comid is sent. The reply goes through httpBackInfo, which takes its filtering branch
	 * because typename is "报销待付款".
	 */
	private void getBaoxiaoSummary(){
		params = new RequestParams();
		params.addQueryStringParameter("comid",  UserData.CompanyId(this));
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindUserExpense_Head&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	
	/**
	 * 清除物流的默认收款帐号
	 */
	private void getCleanBank(){
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("logisticsid", list.get(currentpos).getLogisticsid());
		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Del_LogisticsBankInfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * On success only the row's bankcardnum is blanked before refreshing the list. Any exception,
	 * including bad JSON, is swallowed without a message.
	 */
	private void getBackCleanBank(String backInfo) {
		try {
			JSONObject jsonObject=new JSONObject(backInfo);
			String state=jsonObject.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this,jsonObject.getString("msg"));
			}else {
				list.get(currentpos).setBankcardnum("");
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 从已选物流列表中移除
	 */
	private void delCashierSummary(String id) {
		 params = new RequestParams();
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("comid",  UserData.CompanyId(this));
		params.addQueryStringParameter("logisticid", id);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Del_YixuanLogistics&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * On success removes the row at currentpos from listtemp2 and refreshes adapter2; a "false"
	 * state toasts msg and leaves the list intact.
	 */
	private void delBack(String backInfo) {
		try {
			JSONObject jsonObject=new JSONObject(backInfo);
			String state=jsonObject.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Cashier_YingShou_WuLiu.this,jsonObject.getString("msg"));
			}else {
				listtemp2.remove(currentpos);
				adapter2.notifyDataSetChanged();
			}
			
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	@Override
	public void handlerMessage(Message msg) {
		// ispay turns false in onDestroy, so replies that still arrive afterwards touch no views.
		// Every reply, including a 404, stops the refresh spinner.
		if (ispay) {
			swipeRefreshLayout.setRefreshing(false);
			// 200/202/203/206 为各请求的成功回调，404 为网络不可用
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString()); // 成功回调
				break;
			case 404:
				DialogFactory.showToast(this,
						getResources().getString(R.string.internet_less));
				break;
				
			case 202:
				httpBackInfo2(msg.obj.toString()); // 成功回调
				break;
			case 203:
				DialogFactory.dialogDismiss(this, dialog);
				delBack(msg.obj.toString());
				break;
			case 206:
				getBackCleanBank(msg.obj.toString());
				break;
			
			}		
		}
	}

	/**
	 * True until onDestroy; guards handlerMessage.
	 */
	private boolean ispay=true;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
	    }
		ispay=false;
		if(xhu!=null)xhu.httpFinish();
	}
	private HandlerUtils.HandlerHolder handlerHolder=null;
	
	/**
	 * Row adapter for the reimbursement mode; it holds the activity's list object, so rows added
	 * there appear after notifyDataSetChanged.
	 */
	public class Adapter_Cashier_YingShou_BaoXiao extends BaseAdapter {

		// 列表集合
		private List<Entity_Cashier> list;
		private Context context;
		// 头像加载
		private BitmapUtils bitmap;

		public Adapter_Cashier_YingShou_BaoXiao(Context context,
				List<Entity_Cashier> list) {
			this.context = context;
			this.list = list;
			// Avatars fall back to img_head while loading and on failure.
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
			bitmap.configDefaultLoadingImage(R.drawable.img_head);
			// Calls the activity's popupInit, building a new popup and replacing popupWindow and
			// its buttons.
			popupInit();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates and caches child views only for new rows; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_fukuan_caigou, null);
				holder = new ViewHolder();
				holder.img =  (ImageView) convertView.findViewById(R.id.img);
				holder.headImg =  (ImageView) convertView.findViewById(R.id.head);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.name);
				holder.text3 = (TextView) convertView.findViewById(R.id.money);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			
			holder.text2.setText(list.get(position).getUsername());
			bitmap.display(holder.headImg, list.get(position).getHeadimg());   
			
			// Two lines: this user's pending amount, then the overall pending amount.
			holder.text3.setText("待付款:"+list.get(position).getMoney_dzf()+ "元\n总待付款:"+list.get(position).getAllmoney_dzf() + "元");
			holder.text1.setText("付款");
			holder.text1.setVisibility(View.VISIBLE);
			// The pay button is blue when sxf is empty and grey otherwise; its click action is the
			// same in both cases.
			if(Utils.isEmpty(list.get(position).getSxf())){
				holder.text1.setBackgroundResource(R.color.common_blue);
			}else{
				holder.text1.setBackgroundResource(R.color.text_grey);
			}
			holder.text1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the row in the outer currentpos and opens the payment screen with
					// request code 3, so a return with data reloads the summary.
					currentpos=position;
							Intent intent = new Intent();
							intent.setClass(context, Activity_Cashier_AllFuKuan.class);
							intent.putExtra("src", "3");			
							intent.putExtra("name", "付款");			
							intent.putExtra("userid", list.get(currentpos).getUserid());			
							intent.putExtra("skr", list.get(currentpos).getUsername());			
							((Activity) context).startActivityForResult(intent, 3);
				}
			});
			
			return convertView;
		}

		/**
		 * Only img, headImg and text1 to text3 are assigned in getView.
		 */
		class ViewHolder {
			ImageView img,headImg;
			TextView text1, text2, text3, text4, text5,
					text6, text7, text8, text9, text10;

		}
		
	}
	
	
}
