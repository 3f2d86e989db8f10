/*
 * Shows one list that switches between tabs chosen by purchaseType: tab "1" loads Entity_Work rows
 * from FindCangguanCgd into list, tabs "3" and "5" load Entity_Product rows into list1, and tabs
 * "4" and "6" load Entity_Work rows into list. Every request goes through an XutilsHttpUtil bound
 * to handlerHolder. Replies come back as Messages, and handlerMessage routes them by msg.what to
 * the matching *BackInfo parser. Each parser appends a 15-item page to the shared list, rebuilds
 * or notifies that tab's adapter, and computes nextPage for onLoadMore. Taps, long-presses and the
 * add button work on the row recorded in currentPos, and dialog_List's item labels decide which
 * follow-up request or screen runs.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Purchase_Purchase;
import com.pelreren.pelreren.adapter.Adapter_QueHuo_WuLiao;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.caigou.Activity_Purchase;
import com.pelreren.pelreren.work.caigou.Activity_Purchase_GongYingShang;
import com.pelreren.pelreren.work.caigou.Activity_jilu_caigou_yujing;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, load-more, item-click, long-click and handler-message listener, so every
 * callback below shares the fields declared here.
 */
public class Activity_Store_RuKu extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private ImageView imgAdd,imgSearch;
	private PullRefreshAndLoadMoreListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * The headers text1 and text3 to text6 choose purchaseType; text61 to text64 choose ftype,
	 * which only tab "6" sends.
	 */
	private TextView nodata, text1,text3,text4,text5,text6,text61,text62,text63,text64;
	/**
	 * Badge views beside the headers; redPointInit sets their text and visibility.
	 */
	private TextView point3,point4,point5,point6,point61,point62,point63,point64;
	
	private String src;
	/**
	 * Loading dialog created by each request and dismissed at the start of handlerMessage,
	 * whatever the reply code.
	 */
	private Dialog dialog;
	private Adapter_Purchase_Purchase adapter;
	private Adapter_Product_List adapter3;
	private Adapter_Product_List1 adapter5;
	private Adapter_QueHuo_WuLiao adapter4;
	private Adapter_QueHuo_WuLiao adapter6;
	private RequestParams params;
	/**
	 * Created anew by each list request and by allHasReadHttp. changeHasReadHttp1 and both move
	 * requests reuse whatever instance is current, so one of those creating calls must have run
	 * first; initDate always makes one.
	 */
	private XutilsHttpUtil xhu = null;
	
	private Dialog_List dialog_List;

	/**
	 * Page number of the request in flight, sent as maxid. A value of 1 tells the parsers to clear
	 * the list and build a fresh adapter.
	 */
	private int currentPage = 1;
	/**
	 * Derived after each page as ceil(size/15)+1; with 30 rows loaded it is 2+1 = 3.
	 */
	private int nextPage;  //下一页的页数

	/**
	 * listTemp holds only the last page received, so its size decides whether load-more stays on;
	 * list is the accumulated data behind the tab "1", "4" and "6" adapters.
	 */
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	/**
	 * The same pair for tabs "3" and "5", parsed as Entity_Product and shown by the two inner
	 * adapters.
	 */
	private ArrayList<Entity_Work.Entity_Product> listTemp1 = new ArrayList<Entity_Work.Entity_Product>();
	private ArrayList<Entity_Work.Entity_Product> list1 = new ArrayList<Entity_Work.Entity_Product>();

	private ArrayList<Entity_Company> listRuKu = new ArrayList<Entity_Company>();

	private ArrayList<Entity_User> listSaleMan = new ArrayList<Entity_User>();
	/**
	 * Sent as state by the "3", "4" and "6" branches of getListHttp, each of which sets it to
	 * "1000" just before use.
	 */
	private String stateid = "1000";
	/**
	 * Current tab: "1", "3", "4", "5" or "6". Almost every branch in this class dispatches on it,
	 * including which list, adapter and parser are used.
	 */
	private String purchaseType = "1";
	private String fcount = "15";
	
	/**
	 * Search keyword from fragSearch; it is kept across tab switches and refreshes and is sent as
	 * kw with every list request.
	 */
	private String kwStr;
	/**
	 * Sub-filter for tab "6", sent only by that branch of getListHttp; its starting value "4" is
	 * the same one text61 selects.
	 */
	private String ftype="4";
    private LinearLayout wuLiaoYJLayout; 
    /**
     * Index into list or list1 of the row last tapped or long-pressed. Dialog actions, move
     * replies and the row buttons all read it later, so it must still name that row when they run.
     */
    private int currentPos;
	
	/**
	 * Menu for the add button. The dialog listener matches the chosen label with contains, so
	 * renaming an entry here also means changing its branch in swipeRefreshInit.
	 */
	private String[] typeArray = {"展开全部未读","采购开单"};
	/**
	 * Long-press menu: tabs "3" and "5" show both entries, and the other non-"1" tabs show only
	 * the first.
	 */
	private String[] typeArray1 = {"采购入库记录","转交给生产部"};
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	
	private Fragment_Search_FileText fragSearch;
	
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so handlerMessage ignores replies that arrive after the activity is
	 * gone.
	 */
	private boolean ispay = true;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Inflates into the view field that findViewById and the other setup methods search.
		view = inflater.inflate(R.layout.activity_store_product_ruku_, null);
	}

	@Override
	protected void findViewById() {
		
		back = (ImageView) view.findViewById(R.id.img_back);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		wuLiaoYJLayout =  (LinearLayout) view.findViewById(R.id.wuLiaoYJLayout);
		text1 = (TextView) view.findViewById(R.id.text1);
		text3 = (TextView) view.findViewById(R.id.text3);
		text4 = (TextView) view.findViewById(R.id.text4);
		text5 = (TextView) view.findViewById(R.id.text5);
		text6 = (TextView) view.findViewById(R.id.text6);
		text61 = (TextView) view.findViewById(R.id.text61);
		text62 = (TextView) view.findViewById(R.id.text62);
		text63 = (TextView) view.findViewById(R.id.text63);
		text64 = (TextView) view.findViewById(R.id.text64);
		point3 = (TextView) view.findViewById(R.id.point3);
		point4 = (TextView) view.findViewById(R.id.point4);
		point5 = (TextView) view.findViewById(R.id.point5);
		point6 = (TextView) view.findViewById(R.id.point6);
		point61 = (TextView) view.findViewById(R.id.point61);
		point62 = (TextView) view.findViewById(R.id.point62);
		point63 = (TextView) view.findViewById(R.id.point63);
		point64 = (TextView) view.findViewById(R.id.point64);
	}

	@Override
	protected void setListener() { 

		back.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The list's own pull-to-refresh is off; swipeRefreshLayout from swipeRefreshInit drives
		// refresh instead.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		
		text1.setOnClickListener(this);
		text3.setOnClickListener(this);
		text4.setOnClickListener(this);
		text5.setOnClickListener(this);
		text6.setOnClickListener(this);
		text61.setOnClickListener(this);
		text62.setOnClickListener(this);
		text63.setOnClickListener(this);
		text64.setOnClickListener(this);
		
		swipeRefreshInit();
		
		// The search fragment is built on the inflated view. Its callback stores the keyword and
		// reloads page 1 of the current tab, with getSortListHttp for tab "1" and getListHttp for
		// the rest.
		fragSearch = new Fragment_Search_FileText(view, this);
		fragSearch.searchEditSettextHint("请输入订单号或者用户名称");
		fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
			@Override
			public void getKW(String kw) {
				kwStr= kw;
				if(purchaseType.equals("1")){
					getSortListHttp(1);
				}else{
					getListHttp(1);
				}
			}
		});
	}
	
	/**
	 * Wires the swipe refresh and the shared dialog_List; both are set up once here and reused by
	 * every tab.
	 */
	private void swipeRefreshInit(){
		
		swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 设置刷新游标的大小。有两个可选的参数：DEFAULT和 LARGE
		swipeRefreshLayout.setProgressViewEndTarget(true,100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// A refresh always requests page 1, so the parser clears the current list before
				// appending the new page.
				if(fcount.equals("1")){
					fcount = "15";
				}
				if(purchaseType.equals("1")){
					getSortListHttp(1);
				}else{
					getListHttp(1);
				}
			}

		});
		// Links list scrolling to the swipe layout through the Utils scroll listener.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
		dialog_List = new Dialog_List(Activity_Store_RuKu.this);
		// One listener serves both the add-button menu and the long-press menu, telling them apart
		// only by the label text of the chosen item.
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String temp, String str) {
				if(str.contains("展开全部未读")){
					allHasReadHttp();
				}else if(str.contains("采购开单")){
					// Request code 1; the result comes back through onActivityResult.
					Intent intent = new Intent(Activity_Store_RuKu.this, Activity_Purchase.class);
					intent.putExtra("src", "caigoukaidan");
					intent.putExtra("purchaseType",purchaseType);
					startActivityForResult(intent, 1);
				}else if(str.contains("转交给生产部")){
    				// On ok, the move runs for the row at currentPos. Tabs "3" and "5" call
    				// different endpoints with different id parameter names, and other tabs do
    				// nothing.
    				Dialog_Center center = new Dialog_Center(Activity_Store_RuKu.this, "是否将该缺货单转交给生产部？");
    				center.dialog();
    				center.setOnAlertListener(new Dialog_Center.AlertListener() {
    					@Override
    					public void ok() {
    						
    						if(purchaseType.equals("3")){
        						String id = list1.get(currentPos).getId();
        						moveQHOrderHttp(id);
        					}else if(purchaseType.equals("5")){
        						String id = list1.get(currentPos).getId();
        						moveQHOrderHttp1(id);
        					}
    					}

    					@Override
    					public void cancel() {
    					}
    				});
				}else if(str.contains("采购入库记录")){
					Intent intent = new Intent(Activity_Store_RuKu.this, Activity_jilu_caigou_yujing.class);
					// Tabs "3" and "5" pass the id of the list1 row; other tabs pass the productid
					// field of the Entity_Work in list.
					if(purchaseType.equals("3")||purchaseType.equals("5")){
						intent.putExtra("Productid", list1.get(currentPos).getId());
					}else{
						intent.putExtra("Productid", list.get(currentPos).getProductid());
					}
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void initDate() {

		// The holder must exist before the first request, because each XutilsHttpUtil is built
		// with it and posts its replies there.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getIntent().getExtras();
		// purchaseType starts at "1", so the first load goes through getSortListHttp.
		if(purchaseType.equals("1")){
			getSortListHttp(1);
		}else{
			getListHttp(1);
		}
		imgAdd.setVisibility(View.VISIBLE);
		imgSearch.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the badge when the count is the string "0" and shows it otherwise. The text is set in
	 * both cases, and a null data throws.
	 */
	private void redPointInit(String data,TextView point){
		if(data.equals("0")){
			point.setVisibility(View.GONE);
		}else{
			point.setVisibility(View.VISIBLE);
		}
		point.setText(data);
	}
	
	/**
	 * Loads one page for tab "1", passing company id, user id, page number as maxid, keyword and a
	 * page size of 15. The reply reaches sortBackInfo when handlerMessage gets code 200 while the
	 * tab is still "1".
	 */
	private void getSortListHttp(int page){
		dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		// Stored before sending so the parser knows whether to clear the list.
		this.currentPage = page;
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("maxid",currentPage+"");
		params.addQueryStringParameter("kw",kwStr);
		params.addQueryStringParameter("fcount","15");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCangguanCgd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * A state of "false" shows the server msg and leaves list untouched. Otherwise data is read as
	 * Entity_Work items and appended, after clearing list when currentPage is 1.
	 */
	private void sortBackInfo(String msg){
		try {
			JSONObject object = new JSONObject(msg);
			String state = object.getString("state");
			if(state.equals("false")){
				String str = object.getString("msg");
				DialogFactory.showToast(this, str);
				return;
			}
			Type listType = new TypeToken<List<Entity_Work>>(){}.getType();
			if(currentPage==1){
				list.clear();
			}
			listTemp = new Gson().fromJson(object.getString("data"), listType);
			list.addAll(listTemp);
			adapterInit();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Page 1 builds a new Adapter_Purchase_Purchase over list, and later pages only notify it.
	 * Load-more stays on only after a full page: 15 new items keep it enabled, 7 turn it off. An
	 * empty list shows nodata instead.
	 */
	private void adapterInit(){
		if(list.size()==0){
			nodata.setVisibility(View.VISIBLE);
		}else{
			nodata.setVisibility(View.GONE);
			
			if(listTemp.size()<15){
				listView.setOnCanLoadMore(false);
			}else{
				listView.setOnCanLoadMore(true);
			}
		}
		
		if(currentPage==1){
			adapter = new Adapter_Purchase_Purchase(Activity_Store_RuKu.this, list,"Activity_Store_RuKu");
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		listView.onLoadMoreComplete();
		// With 45 rows, ceil(45/15.0) = 3, so nextPage is 4.
		nextPage = (int)Math.ceil(list.size()/15.0) + 1;
		// Re-registered on every page. The listener acts only once list is empty, and then shows
		// the spinner and reloads page 1 of the current tab.
		adapter.setOnRefrashPurchaseListener(new Adapter_Purchase_Purchase.RefrashPurchaseListener() {
			@Override
			public void refrash() {
				if(list.size()==0){
					// Posted to the swipe layout so setRefreshing and the reload run from its
					// message queue after the current work finishes.
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(true);
							if(purchaseType.equals("1")){
								getSortListHttp(1);
							}else{
								getListHttp(1);
							}
						}
					});
				}
			}
		});
	}
	
	/**
	 * Loads one page for tabs "3" to "6", each with its own act name. Tabs "3", "4" and "6" add
	 * state, "3" and "5" add type 0, and only "6" adds ftype. The reply reaches httpBackInfo
	 * through code 200.
	 */
	private void getListHttp(int page){
		dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		this.currentPage = page;
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("maxid",currentPage+"");
		params.addQueryStringParameter("fcount","15");
		params.addQueryStringParameter("kw",kwStr);
		if(purchaseType.equals("3")){
            stateid = "1000";
            params.addQueryStringParameter("state",stateid);
            params.addQueryStringParameter("type","0");
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Findquehuoproduct&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}else if(purchaseType.equals("4")){
            stateid = "1000";
            params.addQueryStringParameter("state",stateid);
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoQuehuo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}else if(purchaseType.equals("5")){
			params.addQueryStringParameter("type","0");
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Findyujingproduct&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}else if(purchaseType.equals("6")){
            stateid = "1000";
            params.addQueryStringParameter("state",stateid);
            params.addQueryStringParameter("ftype",ftype);
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoYujing&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}
	
	/**
	 * Tabs "3" and "5" fill list1 with Entity_Product, and tabs "4" and "6" fill list with
	 * Entity_Work. Both follow the same clear-on-page-1, short-page and state "false" rules as
	 * sortBackInfo.
	 */
	private void httpBackInfo(String msg){
		try {
			JSONObject object = new JSONObject(msg);
			String state = object.getString("state");
			if(state.equals("false")){
				String str = object.getString("msg");
				DialogFactory.showToast(this, str);
				return;
			}
			if(purchaseType.equals("3")||purchaseType.equals("5")){
				Type listType = new TypeToken<List<Entity_Work.Entity_Product>>(){}.getType();
				if(currentPage==1){
					list1.clear();
				}
				listTemp1 = new Gson().fromJson(object.getString("data"), listType);
				list1.addAll(listTemp1);
				
				if(list1.size()==0){
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
					
					if(listTemp1.size()<15){
						listView.setOnCanLoadMore(false);
					}else{
						listView.setOnCanLoadMore(true);
					}
				}
			}else{
				Type listType = new TypeToken<List<Entity_Work>>(){}.getType();
				if(currentPage==1){
					list.clear();
				}
				listTemp = new Gson().fromJson(object.getString("data"), listType);
				list.addAll(listTemp);
				
				if(list.size()==0){
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
					
					if(listTemp.size()<15){
						listView.setOnCanLoadMore(false);
					}else{
						listView.setOnCanLoadMore(true);
					}
				}
			}
			
			// Each tab has its own adapter field. Page 1 replaces it and sets it on the list view,
			// and later pages notify the existing one, so a later page depends on page 1 of the
			// same tab having been loaded first.
			if(purchaseType.equals("3")){
				if(currentPage==1){
					adapter3 = new Adapter_Product_List(this, list1);
					listView.setAdapter(adapter3);
				}else{
					adapter3.notifyDataSetChanged();
				}
			}else if(purchaseType.equals("4")){
				if(currentPage==1){
					adapter4 = new Adapter_QueHuo_WuLiao(this, list,"Activity_Store_RuKu");
					// The same adapter class serves tabs "4" and "6"; setCgrkType tells the two
					// uses apart.
					adapter4.setCgrkType("wuliaoquehuo");
					listView.setAdapter(adapter4);
				}else{
					adapter4.notifyDataSetChanged();
				}
			}else if(purchaseType.equals("5")){
				if(currentPage==1){
					adapter5 = new Adapter_Product_List1(this, list1);
					listView.setAdapter(adapter5);
				}else{
					adapter5.notifyDataSetChanged();
				}
			}else if(purchaseType.equals("6")){
				if(currentPage==1){
					adapter6 = new Adapter_QueHuo_WuLiao(this, list,"Activity_Store_RuKu");
					adapter6.setCgrkType("wuliaoyujing");
					listView.setAdapter(adapter6);
				}else{
					adapter6.notifyDataSetChanged();
				}
			}
			
			listView.onLoadMoreComplete();
			// product tabs page through list1, the others through list
			int loadedSize = (purchaseType.equals("3")||purchaseType.equals("5")) ? list1.size() : list.size();
			// For example, 20 rows give ceil(20/15.0) = 2, so nextPage is 3.
			nextPage = (int)Math.ceil(loadedSize/15.0) + 1;
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		if(purchaseType.equals("1")){
			getSortListHttp(nextPage);
		}else{
			getListHttp(nextPage);
		}
	}

	/**
	 * Highlights the first view as the selected tab and greys the other four, so callers pass the
	 * clicked header first.
	 */
	public void changeBackground(TextView text1,TextView text2,TextView text3,TextView text4,TextView text5){
		text1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		text1.setTextColor(getResources().getColor(R.color.common_blue));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(getResources().getColor(R.color.grey_text));
		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setTextColor(getResources().getColor(R.color.grey_text));
		text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text4.setTextColor(getResources().getColor(R.color.grey_text));
		text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text5.setTextColor(getResources().getColor(R.color.grey_text));
	}
	
	/**
	 * Greys all four tab "6" sub-filters before onClick colours the chosen one.
	 */
	private void defaultTitle5(){
		text61.setTextColor(getResources().getColor(R.color.grey_text));
		text62.setTextColor(getResources().getColor(R.color.grey_text));
		text63.setTextColor(getResources().getColor(R.color.grey_text));
		text64.setTextColor(getResources().getColor(R.color.grey_text));
	}
	
	/**
	 * Switches only when type differs, so clicking the current tab does nothing. The sub-filter
	 * row is hidden here, and onClick shows it again for tab "6" after this returns, so that order
	 * must stay.
	 */
	private void commonClickTitle(String type){
		if(!this.purchaseType.equals(type)){
			wuLiaoYJLayout.setVisibility(View.GONE);
			this.purchaseType = type;
			if(purchaseType.equals("1")){
				getSortListHttp(1);
				fragSearch.searchEditSettextHint("请输入订单号或者用户名称");
			}else{
				getListHttp(1);
				fragSearch.searchEditSettextHint("请输入产品名称");
			}
			imgAdd.setVisibility(View.VISIBLE);
			imgSearch.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Changes ftype and reloads page 1 only when the chosen filter differs from the current one.
	 */
	private void commonClickTitle5(String type){
		if(!this.ftype.equals(type)){
			this.ftype = type;
			getListHttp(1);
		}
	}

	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}else if(v==text1){
			commonClickTitle("1");
			changeBackground(text1, text3, text4, text5,text6);
		}else if(v==text3){
			commonClickTitle("3");
			changeBackground(text3, text1, text4, text5,text6);
		}else if(v==text4){
			commonClickTitle("4");
			changeBackground(text4, text1, text5, text3,text6);
		}else if(v==text5){
			commonClickTitle("5");
			changeBackground(text5, text1, text4, text3,text6);
		}else if(v==text6){
			commonClickTitle("6");
			changeBackground(text6, text1, text4, text3,text5);
			wuLiaoYJLayout.setVisibility(View.VISIBLE);
		}else if(v==text61){
			defaultTitle5();
			commonClickTitle5("4");
			text61.setTextColor(getResources().getColor(R.color.common_blue));
		}else if(v==text62){
			defaultTitle5();
			commonClickTitle5("1");
			text62.setTextColor(getResources().getColor(R.color.common_blue));
		}else if(v==text63){
			defaultTitle5();
			commonClickTitle5("2");
			text63.setTextColor(getResources().getColor(R.color.common_blue));
		}else if(v==text64){
			defaultTitle5();
			commonClickTitle5("3");
			text64.setTextColor(getResources().getColor(R.color.common_blue));
		}else if(v==imgSearch){
			fragSearch.getSearchLayout();
		}else if(v==imgAdd){
			listSelect.clear();
			for (int i = 0; i < typeArray.length; i++) {
				Entity_Sign sign = new Entity_Sign();
				sign.setName(typeArray[i]);
				listSelect.add(sign);
			}
			dialog_List.dialogInit(listSelect);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Row positions are one ahead of the data index, so tapping position 1 selects index 0.
		// Only tab "1" acts on taps.
		currentPos = position-1;
		
		if(purchaseType.equals("1")){
			// An unread entry ("0") is marked "1" locally first, and then the server is told. The
			// adapter is notified whether or not the flag changed.
			if(list.get(currentPos).getIfhasread().equals("0")){
				list.get(currentPos).setIfhasread("1");
				changeHasReadHttp1(list.get(currentPos).getId());
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sends the tapped entry's id as cgdid using the current xhu. Its reply reaches readBackInfo3
	 * under code 206, which only shows a toast on failure.
	 */
	private void changeHasReadHttp1(String id){
		params = new RequestParams();
		params.addQueryStringParameter("cgdid", id); 
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Cgd_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Only surfaces a server failure; the local flag set in onItemClick stays as it is either way.
	 */
	private void readBackInfo3(String msg){
		try {
			JSONObject object = new JSONObject(msg);
			String state = object.getString("state");
			if(state.equals("false")){
				String str = object.getString("msg");
				DialogFactory.showToast(this, str);
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	private void readBackInfo(String msg){
		try {
			JSONObject object = new JSONObject(msg);
			String state = object.getString("state");
			if(state.equals("false")){
				String str = object.getString("msg");
				DialogFactory.showToast(this, str);
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Sends company id, user id and ftype 8 to All_Yidu behind a dark loading dialog.
	 * allHasReadBackInfo applies the result when handlerMessage gets code 204.
	 */
	public void allHasReadHttp(){
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
    	params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("ftype", "8"); 
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * On success, sets each entry of list whose ifhasread is "0" to "1" and notifies the adapter
	 * of the current tab for each change.
	 */
	private void allHasReadBackInfo(String msg){
		try {
			JSONObject object = new JSONObject(msg);
			String state = object.getString("state");
			if(state.equals("false")){
				String str = object.getString("msg");
				DialogFactory.showToast(this, str);
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getIfhasread().equals("0")){
					list.get(i).setIfhasread("1");
					if(purchaseType.equals("1")){
						adapter.notifyDataSetChanged();
					}else if(purchaseType.equals("3")){
						adapter3.notifyDataSetChanged();
					}else if(purchaseType.equals("4")){
						adapter4.notifyDataSetChanged();
					}else if(purchaseType.equals("5")){
						adapter5.notifyDataSetChanged();
					}
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
    @Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	
		currentPos = position-1;
		
		if(purchaseType.equals("1")){
			return true;
		}else{
			listSelect.clear();
			for (int i = 0; i < typeArray1.length; i++) {
				Entity_Sign sign = new Entity_Sign();
				if(purchaseType.equals("3")||purchaseType.equals("5")){
					sign.setName(typeArray1[i]);
					listSelect.add(sign);
				}else{
					// Non-product tabs add only the first entry and leave the loop.
					sign.setName(typeArray1[0]);
					listSelect.add(sign);
					break;
				}
			}
			dialog_List.dialogInit(listSelect);
			return true;
		}
	}
    
    /**
     * Sends quehuoid to Change_QuehuoToSc behind a saving dialog, reusing the current xhu.
     * moveQHOrderBackInfo handles the reply under code 203.
     */
    private void moveQHOrderHttp(String quehuoid){
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		params = new RequestParams();
    	params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("quehuoid", quehuoid);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToSc&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    
    /**
     * Always shows the server msg as a long toast. On success it removes the row at currentPos
     * from list1, notifies adapter3, and shows nodata when no rows are left.
     */
    private void moveQHOrderBackInfo(String msg){
    	try {
			JSONObject object = new JSONObject(msg);
			String state = object.getString("state");
			String str = object.getString("msg");
			DialogFactory.showToastLong(this, str);
			if(state.equals("false")){
				return;
			}
			list1.remove(currentPos);
			adapter3.notifyDataSetChanged();
			if (list1.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
    }
    
    /**
     * Sends yujingid to Change_YujingToSc for a tab "5" row. moveQHOrderBackInfo1 handles the
     * reply under code 207.
     */
    private void moveQHOrderHttp1(String yujingid){
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		params = new RequestParams();
    	params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("yujingid", yujingid);
		xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Change_YujingToSc&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    
    private void moveQHOrderBackInfo1(String msg){
    	try {
			JSONObject object = new JSONObject(msg);
			String state = object.getString("state");
			String str = object.getString("msg");
			DialogFactory.showToastLong(this, str);
			if(state.equals("false")){
				return;
			}
			// Besides removing the row, it drops the list footer before notifying adapter5.
			list1.remove(currentPos);
			listView.removeFooter();
			adapter5.notifyDataSetChanged();
			if (list1.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		if (intent != null) {
			switch (resultCode) {
			case 1:
				// pos must be a decimal index string; the row buttons send currentPos as text.
				list.remove(Integer.parseInt(intent.getStringExtra("pos")));
				if(purchaseType.equals("3")){
					adapter3.notifyDataSetChanged();
				}else if(purchaseType.equals("5")){
					adapter5.notifyDataSetChanged();
				}
				break;
			case 3:
				if(!purchaseType.equals("1")){
					getListHttp(1);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
				case 200:
					swipeRefreshLayout.setRefreshing(false);
					if(purchaseType.equals("1")){
						sortBackInfo(msg.obj.toString());
					}else{
						httpBackInfo(msg.obj.toString());
					}
					break;
				// On failure, load-more is closed out and turned back on so the user can retry.
				// nodata appears if list is empty, and the internet_less string is shown.
				case 404:
					swipeRefreshLayout.setRefreshing(false);
					listView.onLoadMoreComplete();
					listView.setOnCanLoadMore(true);
					if(list.size()==0){
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				// Only stops the spinner.
				case 202:
					swipeRefreshLayout.setRefreshing(false);
					break;
				case 206:
					swipeRefreshLayout.setRefreshing(false);
					readBackInfo3(msg.obj.toString());
					break;
				case 204:
					swipeRefreshLayout.setRefreshing(false);
					allHasReadBackInfo(msg.obj.toString());
					break;
				case 203:
					swipeRefreshLayout.setRefreshing(false);
					moveQHOrderBackInfo(msg.obj.toString());
					break;
				case 207:
					swipeRefreshLayout.setRefreshing(false);
					moveQHOrderBackInfo1(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Row adapter for tab "3" over list1. As a non-static inner class, it reads the activity's
	 * currentPos and purchaseType when a row button is pressed.
	 */
	public class Adapter_Product_List extends BaseAdapter {
		
		private Context context;
		private List<Entity_Work.Entity_Product> listProduct;

		public Adapter_Product_List(Context context,List<Entity_Work.Entity_Product> listProduct) {
			this.context = context;
			this.listProduct = listProduct;
		}

		@Override
		public int getCount() {
			return listProduct.size();
		}

		@Override
		public Object getItem(int position) {
			return listProduct.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Rows are recycled: the holder is made once per inflated view and found again through
			// the view tag.
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quehuo_pro_caigou, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText(listProduct.get(position).getName());
			holder.text2.setText(listProduct.get(position).getGuige());
			holder.text3.setText("缺货:"+listProduct.get(position).getQuehuocount()+listProduct.get(position).getUnit1());
			// Every figure on this line is followed by the same unit1 text.
			holder.text4.setText("当前库存:"+listProduct.get(position).getCount()+listProduct.get(position).getUnit1()+"  可用库存:"+listProduct.get(position).getRealcount()+listProduct.get(position).getUnit1()+"  最低库存:"+listProduct.get(position).getMincount()+listProduct.get(position).getUnit1()+"  待交入库:"+listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1()+"  采购上限:"+listProduct.get(position).getShangxian()+listProduct.get(position).getUnit1());
			holder.ruKuBtn.setText("采购入库");
			// A new listener is set on each bind so it captures this row's position. It opens
			// Activity_Purchase_GongYingShang with request code 1 and cgrkType chengpinquehuo.
			holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
					intent.putExtra("src", "Activity_Store_RuKu");
					// pos carries the activity's currentPos at press time, while alertid uses this
					// row's own position.
					intent.putExtra("pos", currentPos+"");        
					intent.putExtra("cgrkType", "chengpinquehuo");        
					intent.putExtra("orderid", "");        
					intent.putExtra("alertid", listProduct.get(position).getId());        
					intent.putExtra("id", "0");
					intent.putExtra("name", "成品");         
					intent.putExtra("purchaseType", purchaseType); 
					((Activity) context).startActivityForResult(intent, 1);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private TextView text4;
			private TextView ruKuBtn;
		}
	}
	
	/**
	 * Row adapter for tab "5" over list1. It uses the same layout as Adapter_Product_List but
	 * clears text2, moves guige to text3, orders the figures differently and sends cgrkType
	 * chengpinyujing.
	 */
	public class Adapter_Product_List1 extends BaseAdapter {
		
		private Context context;
		private List<Entity_Work.Entity_Product> listProduct;

		public Adapter_Product_List1(Context context,List<Entity_Work.Entity_Product> listProduct) {
			this.context = context;
			this.listProduct = listProduct;
		}

		@Override
		public int getCount() {
			return listProduct.size();
		}

		@Override
		public Object getItem(int position) {
			return listProduct.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder1 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quehuo_pro_caigou, null);
				holder = new ViewHolder1();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			holder.text1.setText(listProduct.get(position).getName());
			// text2 is cleared on each bind, so a recycled row keeps no earlier text there.
			holder.text2.setText("");
			holder.text3.setText(listProduct.get(position).getGuige());
			holder.text4.setText("待交入库:"+listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1()+"    缺货:"+listProduct.get(position).getQuehuocount()+listProduct.get(position).getUnit1()+"    当前库存:"+listProduct.get(position).getCount()+listProduct.get(position).getUnit1()+"    可用库存:"+listProduct.get(position).getRealcount()+listProduct.get(position).getUnit1()+"    最低库存:"+listProduct.get(position).getMincount()+listProduct.get(position).getUnit1());
			holder.ruKuBtn.setText("采购入库");
			holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
					intent.putExtra("src", "Activity_Store_RuKu");
					// As in Adapter_Product_List, pos is the activity's currentPos, which
					// onActivityResult removes from list when result code 1 comes back.
					intent.putExtra("pos", currentPos+"");        
					intent.putExtra("cgrkType", "chengpinyujing");        
					intent.putExtra("orderid", "");        
					intent.putExtra("alertid", listProduct.get(position).getId());        
					intent.putExtra("id", "0");
					intent.putExtra("name", "成品");         
					intent.putExtra("purchaseType", purchaseType); 
					((Activity) context).startActivityForResult(intent, 1);
				}
			});
			return convertView;
		}

		private class ViewHolder1 {
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private TextView text4;
			private TextView ruKuBtn;
		}
	}
}
