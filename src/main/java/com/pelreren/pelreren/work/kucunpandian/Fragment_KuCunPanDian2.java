/*
 * Shows one of three lists, chosen by the "src" argument: "1" is a top-level list of
 * Entity_WareHouse rows, and "2" and "3" are paged Entity_Store record lists of 15 rows per page
 * for reviewed records and records awaiting review. Each request goes through XutilsHttpUtil with
 * handlerHolder. Replies come back to handlerMessage, which dispatches them by message code to
 * operateData, reviewData or redPointBackInfo. operateData fills listReview2, which the inner
 * Adapter_Review_List renders by reference; swipe refresh and onLoadMore call the request methods
 * again with page 1 or the next page. In mode "3" each row's approve or reject button sets
 * currentpos, which reviewHttp and reviewData then read. One failure reply detours through
 * Activity_Product_PD_ByFu, whose result resubmits the approval.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_WareHouse_List;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Store_LevelTwo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据传过来的src信息显示不同的数据
 */
public class Fragment_KuCunPanDian2 extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
	private View view;
	private LinearLayout typeLayout;
	private PullRefreshAndLoadMoreListView listView2;
	private FrameLayout tab_content;
	private TextView nodata;//没有数据
	/**
	 * Index into the backing lists, shared by onItemClick, the row buttons, reviewHttp and
	 * reviewData; a reply handled by reviewData acts on whatever row currentpos names when that
	 * reply arrives.
	 */
	private int currentpos;//当前点击的位置

	
	/**
	 * Rows of mode "1", replaced wholesale on each reply and indexed by onItemClick.
	 */
	private List<Entity_WareHouse> list=new ArrayList<>();
	/**
	 * Only the most recently parsed page, used for the short-page test that stops load-more.
	 */
	private List<Entity_Store> listReview=new ArrayList<>();//当前页数据
	/**
	 * All rows loaded so far in modes "2" and "3"; this is the list Adapter_Review_List holds, so
	 * it must be changed in place (clear, addAll, remove) and not reassigned, or the adapter would
	 * not see the change.
	 */
	private List<Entity_Store> listReview2=new ArrayList<>();//分页存放
	private List<Entity_Store> listReview3=new ArrayList<>();
	/**
	 * In mode "2", the same rows parsed as Entity_WareHouse, kept index-aligned with listReview2
	 * so a click can pass the matching object on.
	 */
	private List<Entity_WareHouse> listReviewTemp=new ArrayList<>();
	private List<Entity_WareHouse> listReviewTemp2=new ArrayList<>();

	
	private Adapter_WareHouse_List adapter;
	/**
	 * Recreated on every page-1 reply; later pages and reviewData only notify it.
	 */
	private Adapter_Review_List adatperReview;
	
	private String src;

	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	
	private int currentPage1=1;//已审核列表当前页 默认第一页 每页15条
	private int currentPage2=1;//待审核列表当前页 默认第一页 每页15条
	/**
	 * Computed by operateData as the page after the rows already held; onLoadMore requests it.
	 */
	private int nextPage1;//分页加载下一页
	private int nextPage2;//分页加载下一页
	
	private SwipeRefreshLayout swipeRefreshLayout;

	private HandlerUtils.HandlerHolder handlerHolder=null;
	private Dialog dialog;
	
	/**
	 * Cleared in onDestroy; while false, handlerMessage ignores every reply, so late network
	 * results do not touch the destroyed views.
	 */
	private boolean ispay=true;
	/**
	 * Mode taken from the "src" argument; every branch in the class compares it with "1", "2" or
	 * "3", and any other value matches none of them.
	 */
	private String httpType;
	private double baosun;
	
	//进入页面初始化
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a repeated onCreateView returns it with its
		// lists and adapter intact instead of inflating and requesting again.
		if(view==null){
			view=inflater.inflate(R.layout.fragment_store_manager, container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}
	
	private void findById(){
		typeLayout=(LinearLayout)view.findViewById(R.id.typeLayout);
		
		listView2=(PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView2);
		tab_content=(FrameLayout)view.findViewById(R.id.tab_content);
		nodata=(TextView)view.findViewById(R.id.noData);
		
		tab_content.setVisibility(View.GONE);
	}
	
	private void click(){
		listView2.setOnItemClickListener(this);
		// Only load-more is enabled on the custom list; pull-down refresh is handled by the
		// surrounding SwipeRefreshLayout.
		listView2.setIsCanRefresh(false);
		listView2.setOnLoadMoreListener(this);
		swipeRefreshInit();
	}
	
	/*下拉刷新初始化*/
	private void swipeRefreshInit(){
		swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			  @Override
			  public void onRefresh() {
				  // A refresh always restarts the paged modes at page 1, which makes operateData
				  // clear the accumulated rows and build a new adapter.
				  if(httpType.equals("1")){
						getStoreList();
					}else if(httpType.equals("2")){//已审核
						getHasReviewList(1);
					}else if(httpType.equals("3")){//待审核
						getReviewList(1);
					}
			  }
		});
		listView2.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	/*根据src加载不同的数据*/
	private void otherInit(){
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
		
		Bundle bundle=getArguments();
		if(bundle!=null){
			/*隐藏类型tab*/
			typeLayout.setVisibility(View.GONE);
			httpType=bundle.getString("src");
		}
		
		if(httpType.equals("1")){
			// Mode "1" first shows the last reply saved by handlerMessage, so the list appears
			// without a request; no request is sent here, and fresh data needs a pull to refresh.
			String json=Utils.jsonFromTxt(getContext(), "kucunpandian_shouye");
			if(!Utils.isEmpty(json)){
				operateData(json);
			}else {
				// With no saved reply, a prompt is shown in the empty-state view instead.
				nodata.setText("\u4e0b\u62c9\u53ef\u5237\u65b0/\u52a0\u8f7d\u65b0\u6570\u636e");
				nodata.setVisibility(View.VISIBLE);
			}
		}else if(httpType.equals("2")){//已审核
			// setRefreshing is posted so it runs after the layout is attached; the spinner then
			// stays on until handlerMessage turns it off on the first reply of any kind.
			swipeRefreshLayout.post(new Runnable() {
		      @Override
		      public void run() {
		        swipeRefreshLayout.setRefreshing(true);
		      }
		    });
			
			getHasReviewList(1);
			
		}else if(httpType.equals("3")){//待审核
			swipeRefreshLayout.post(new Runnable() {
			      @Override
			      public void run() {
			        swipeRefreshLayout.setRefreshing(true);
			      }
			    });
			getReviewList(1);
		}
	}
	
	/*获取红点数据*/
	private void getRedPointHttp() {
		// Sends the company and user ids through xutilsHttp_3 to the count action.
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));//公司id
		params.addQueryStringParameter("userid",UserData.UserId(getContext()));//用户id
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_KucunPandianCount&","http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}
	/*红点数据返回*/
	private void redPointBackInfo(String info){
		try {
			JSONObject jsonObject=new JSONObject(info);
			// A "state" of "false" means the server refused and its "msg" is toasted; otherwise
			// "data" is itself a JSON string that is parsed a second time.
			if(jsonObject.getString("state").equals("false")){
				DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
			}else {
				JSONObject obj=new JSONObject(jsonObject.getString("data"));
				obj.getString("dsh");
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/*红点数据显示*/
	private  void redPointInit(String num,TextView view){
		// A count of "0" hides the badge; any other string, including an empty one, shows it.
		if(num.equals("0")){
			view.setVisibility(View.GONE);
		}else {
			view.setVisibility(View.VISIBLE);
		}
		view.setText(num);
	}

	
	private void getReviewList(int p) {//待审核列表
		// Recording the page before sending lets operateData tell a first page (clear and rebuild)
		// from a later one (append).
		currentPage2=p;
		
		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
		
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));//公司id
		params.addQueryStringParameter("userid",UserData.UserId(getActivity()));//用户id
		params.addQueryStringParameter("maxid",""+currentPage2);//根据这个来获取当前多少页
		params.addQueryStringParameter("fcount","15");//每页15条
		// State "0" selects records awaiting review; getHasReviewList sends "1" for reviewed ones
		// with otherwise identical parameters.
		params.addQueryStringParameter("state","0");
		
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Check_Pandian&","http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}
	
	private void getHasReviewList(int p) {//已审核列表
		currentPage1=p;
		
		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
		
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));//公司id
		params.addQueryStringParameter("userid",UserData.UserId(getActivity()));//用户id
		params.addQueryStringParameter("maxid",""+currentPage1);//根据这个来获取当前多少页
		params.addQueryStringParameter("fcount","15");//每页15条
		params.addQueryStringParameter("state","1");
		
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Check_Pandian&","http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}
	
	
	private void getStoreList() {//下拉刷新
		// Fetches the top-level list with parentid "0" and empty maxid and keyword, so there is no
		// paging or filtering; in mode "1", handlerMessage saves this reply to the local file
		// before parsing it.
		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
		
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));//公司id
		params.addQueryStringParameter("parentid","0");
		params.addQueryStringParameter("maxid","");
		params.addQueryStringParameter("keyword","");
		
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Library&","http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	
	@Override
	public void onClick(View v) {
	}
	
	/*改变背景*/
	public void changeBackground(TextView v1,TextView v2,TextView v3){
		// Marks v1 as the selected tab and v2, v3 as unselected, so the caller chooses which view
		// is highlighted by the argument order.
		v1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);//选中时充满背景色
		v1.setTextColor(getResources().getColor(R.color.common_blue));
		v2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);//未点击时背景无色
		v2.setTextColor(getResources().getColor(R.color.grey_text));
		v3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);//未点击时背景无色
		v3.setTextColor(getResources().getColor(R.color.grey_text));
	}
	
	/*点击产品，跳转到列表*/
	public void getSearchLayout(){
		// Opens Activity_Store_Product_List_KCPD with store id "0", empty type fields and src
		// "kucunpandian".
		Intent intent=new Intent(getActivity(),Activity_Store_Product_List_KCPD.class);
		intent.putExtra("type","");
		intent.putExtra("typename","");
		intent.putExtra("src","kucunpandian");
		intent.putExtra("ftypename","");
		intent.putExtra("storeid","0");
		intent.putExtra("storename","\u641c\u7d22");
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is reduced by one before indexing, so the first data row must
		// arrive as position 1; the adjusted value is kept in currentpos.
		position--;
		currentpos=position;
		
		/*两个状态下点击后续页面不同*/
		if(httpType.equals("1")){
			// In mode "1", rows with one fixed name go straight to Activity_ProductInfo_List_KCPD
			// with type "0"; all other rows go to Activity_Store_LevelTwo, whose type is picked by
			// matching the name against fixed names, and a row matching none is sent with no type
			// extra.
			if(list.get(position).getName().equals("\u6210\u54c1")){//跳转到成品列表
				Intent intent=new Intent();
				intent.setClass(getContext(), Activity_ProductInfo_List_KCPD.class);
				intent.putExtra("typename", list.get(position).getName());
				intent.putExtra("parentid", list.get(position).getId());
				intent.putExtra("type", "0");//（1、原料2、辅料3、包材 0成品 4半成品）
				startActivity(intent);
			}else {
				//跳转到二级类型
				Intent intent=new Intent(getActivity(),Activity_Store_LevelTwo.class);
				intent.putExtra("src", "kucunpandian");
				intent.putExtra("typename", list.get(position).getName());
				intent.putExtra("parentid", list.get(position).getId());
				if(list.get(position).getName().equals("\u539f\u6599")){
					intent.putExtra("type", "1");//（1、原料2、辅料3、包材 0成品 4半成品）
				}else if(list.get(position).getName().equals("\u8f85\u6599")){
					intent.putExtra("type", "2");
				}else if(list.get(position).getName().equals("\u5305\u6750")){
					intent.putExtra("type", "3");
				}else if(list.get(position).getName().equals("\u534a\u6210\u54c1")){
					intent.putExtra("type", "4");
				}else if(list.get(position).getName().equals("\u6210\u54c1")){
					intent.putExtra("type", "0");
				}
				startActivity(intent);
			}
		}else if(httpType.equals("2")){//进入单号-产品列表页面
			Intent intent=new Intent();
			intent.setClass(getActivity(), Activity_Store_Product_PKJL.class);
			intent.putExtra("data", listReviewTemp.get(currentpos));
			startActivity(intent);
		}
		
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// Every reply, success or failure, closes the save dialog and stops the refresh
			// spinner before it is dispatched.
			DialogFactory.dialogDismiss(getActivity(), dialog);
			swipeRefreshLayout.setRefreshing(false);
			
			// Code 200 goes to operateData, 202 to reviewData and 203 to redPointBackInfo; 404
			// shows the network error toast, and any other code is ignored.
			switch (msg.what) {
			case 404:
				if(httpType.equals("2")||httpType.equals("3")){
					// The paged modes reset load-more after a failed request, so the list can
					// retry paging.
					listView2.onLoadMoreComplete();
					listView2.setOnCanLoadMore(true);//还可加载
				}
				DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
				break;
			case 200:
				if(httpType.equals("1")){//保存json到txt
					// The raw reply is saved before operateData parses it, and it is what
					// otherInit shows the next time mode "1" opens.
					Utils.jsonToTxt(getContext(),msg.obj.toString(), "kucunpandian_shouye");
				}
				operateData(msg.obj.toString());
				break;
			case 202://审核结果
				reviewData(msg.obj.toString());
				break;
			case 203:
				redPointBackInfo(msg.obj.toString());
				break;

			default:
				break;
			}
		}
	}
	
	private void reviewHttp(String state){//审核
		// A blocking dialog is opened here; handlerMessage closes it when any reply arrives.
		dialog=DialogFactory.loadDialogBlack(getActivity(),"\u6b63\u5728\u4fdd\u5b58...");
		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
		
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));//公司id
		params.addQueryStringParameter("userid",UserData.UserId(getActivity()));//用户id
		// The record id comes from listReview2 at currentpos, as left by the approve or reject
		// button, or still in place after returning from Activity_Product_PD_ByFu.
		params.addQueryStringParameter("id",listReview2.get(currentpos).getId());//单据ID
		params.addQueryStringParameter("state",state);//1批准 2驳回
		
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Check_Pandian&","http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}
	
	private void reviewData(String info) {//审核后数据 减少待审核的红点数
		try {
			JSONObject jsonObject=new JSONObject(info);
			if(jsonObject.getString("state").equals("false")){
				// One specific failure message opens Activity_Product_PD_ByFu for the same row;
				// its "count" extra is the server's "data" value, and request code 2 ties the
				// answer back to onActivityResult.
				if(jsonObject.getString("msg").equals("\u53ef\u7528\u5e93\u5b58\u5c0f\u4e8e\u62a5\u635f\u6570\u91cf")){//跳转到报损的地方

					Intent intent=new Intent(getContext(), Activity_Product_PD_ByFu.class);

					// If the row lacks a start date, product id or unit1, the detour is skipped
					// and nothing is shown to the user.
					if(Utils.isEmpty(listReview2.get(currentpos).getStartdate())){
						return;
					}
					if(Utils.isEmpty(listReview2.get(currentpos).getProductid())){
						return;
					}
					if(Utils.isEmpty(listReview2.get(currentpos).getUnit1())){
						return;
					}
					intent.putExtra("xq",listReview2.get(currentpos).getStartdate());//这里的日期使用库存日期
					intent.putExtra("productid",listReview2.get(currentpos).getProductid());
					intent.putExtra("unit",listReview2.get(currentpos).getUnit1());
					intent.putExtra("zcount",listReview2.get(currentpos).getZkucun());
					intent.putExtra("id",listReview2.get(currentpos).getId());
					intent.putExtra("libraryid",listReview2.get(currentpos).getLibraryid());
					intent.putExtra("prodata",listReview2.get(currentpos).getStartdate());
					intent.putExtra("count",jsonObject.getString("data"));//可用库存

					intent.putExtra("sjkc",listReview2.get(currentpos).getSkucun());//实际库存
					startActivityForResult(intent, 2);

				}else {
					// Any other failure message is shown in a dialog, and the row stays in the
					// list.
					DialogFactory.showDialog(getContext(), jsonObject.getString("msg"));
				}
			}else {//审核通过 减掉一个
				// On success, the static counter Entity_RedPoint.kcpd_dsh is decremented and the
				// row is removed from listReview2 in place. notifyDataSetChanged then rebinds the
				// visible rows, so their buttons capture the shifted positions.
				Entity_RedPoint.kcpd_dsh--;
				listReview2.remove(currentpos);
				
				adatperReview.notifyDataSetChanged();
				
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	private void operateData(String info) {//处理列表数据
		try {
			JSONObject jsonObject=new JSONObject(info);
			if(jsonObject.getString("state").equals("false")){
				DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
			}else {//true的情况下
				if(httpType.equals("3")){//待审核
					if(currentPage2==1){//第一次进入或者下拉刷新
						listReview2.clear();
					}
					
					Type type = new TypeToken<List<Entity_Store>>(){}.getType();
					// Gson parses the same "data" array twice, once as Entity_Store for display
					// and once as Entity_WareHouse.
					listReview=new Gson().fromJson(jsonObject.getString("data"), type);
					listReview2.addAll(listReview);
					
					Type type2 = new TypeToken<List<Entity_WareHouse>>(){}.getType();
					listReviewTemp=new Gson().fromJson(jsonObject.getString("data"), type2);
					
					if(listReview2.size()==0){
						listView2.setAdapter(null);//清除上一次的数据
						nodata.setVisibility(View.VISIBLE);
					}else {
						nodata.setVisibility(View.GONE);
						// A page shorter than 15 rows is taken as the last one and disables
						// load-more; a full page of exactly 15 keeps it on, so the end is found by
						// one further request returning fewer rows.
						if(listReview.size()<15){
							listView2.setOnCanLoadMore(false);//禁止加载
						}else{
							listView2.setOnCanLoadMore(true);//还可加载
						}
					}
					
					// Page 1 builds a fresh adapter over listReview2; later pages only notify,
					// since the adapter already holds that same list.
					if(currentPage2==1){
						adatperReview=new Adapter_Review_List(getActivity(), listReview2);
						listView2.setAdapter(adatperReview);
					}else {
						adatperReview.notifyDataSetChanged();
					}
					
					listView2.onLoadMoreComplete();
					// With 30 rows held, ceil(30/15)+1 = 3. With 37 rows, ceil(2.47)+1 = 4, but
					// the short last page has already disabled load-more.
					nextPage2=(int) Math.ceil((listReview2.size()/(double)15))+1;
				}else if(httpType.equals("2")){//已审核
					if(currentPage1==1){//第一次进入或者下拉刷新
						listReview2.clear();
						// listReviewTemp is cleared together with listReview2 and appended page by
						// page, so both stay index-aligned for onItemClick.
						listReviewTemp.clear();
					}
					
					Type type = new TypeToken<List<Entity_Store>>(){}.getType();
					listReview=new Gson().fromJson(jsonObject.getString("data"), type);
					listReview2.addAll(listReview);
					
					//与listReview2按位置对应，点击时使用
					Type type2 = new TypeToken<List<Entity_WareHouse>>(){}.getType();
					List<Entity_WareHouse> pageTemp=new Gson().fromJson(jsonObject.getString("data"), type2);
					listReviewTemp.addAll(pageTemp);
					
					if(listReview2.size()==0){
						listView2.setAdapter(null);//清除上一次的数据
						nodata.setVisibility(View.VISIBLE);
					}else {
						nodata.setVisibility(View.GONE);
						if(listReview.size()<15){
							listView2.setOnCanLoadMore(false);//禁止加载
						}else{
							listView2.setOnCanLoadMore(true);//还可加载
						}
					}
					if(currentPage1==1){
						adatperReview=new Adapter_Review_List(getActivity(), listReview2);
						listView2.setAdapter(adatperReview);
					}else {
						adatperReview.notifyDataSetChanged();
					}
					
					listView2.onLoadMoreComplete();
					nextPage1=(int) Math.ceil((listReview2.size())/(double)15)+1;
				}else if(httpType.equals("1")){//首页
					// Mode "1" replaces the list wholesale and never pages, using
					// Adapter_WareHouse_List with the flag "1".
					Type type = new TypeToken<List<Entity_WareHouse>>(){}.getType();
					list=new Gson().fromJson(jsonObject.getString("data"), type);
					if(list.size()==0){
						nodata.setVisibility(View.VISIBLE);
					}else{
						nodata.setVisibility(View.GONE);
					}
					listView2.setOnCanLoadMore(false);//禁止加载
					adapter=new Adapter_WareHouse_List(getActivity(), list,"1");
					listView2.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			// Malformed JSON is only printed; the list keeps its previous content.
			System.out.println(e.toString());
		}
	}
	
	/*单号适配器*/
	public class Adapter_Review_List extends BaseAdapter{
		private Context context;
		private List<Entity_Store> list;

		public Adapter_Review_List(Context context, List<Entity_Store> list){
			super();
			this.context=context;
			this.list=list;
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
			// The row id is simply its position, which changes when reviewData removes a row.
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if(view==null){
				view=LayoutInflater.from(context).inflate(R.layout.adapter_kucunpandian_review, null);

				holder=new ViewHolder();
				holder.text1=(TextView) view.findViewById(R.id.text1);
				holder.text2=(TextView) view.findViewById(R.id.text2);
				holder.text3=(TextView) view.findViewById(R.id.text3);
				holder.text4=(TextView) view.findViewById(R.id.text4);
				holder.text5=(TextView) view.findViewById(R.id.text5);
				holder.text6=(TextView) view.findViewById(R.id.text6);
				holder.text7=(TextView) view.findViewById(R.id.text7);
				holder.text8=(TextView) view.findViewById(R.id.text8);
				holder.text9=(TextView) view.findViewById(R.id.text9);
				holder.state=(TextView) view.findViewById(R.id.state);

				holder.layout=(LinearLayout) view.findViewById(R.id.layout);
				holder.layout1=(LinearLayout) view.findViewById(R.id.layout1);
				
				holder.piZhunBtn=(TextView) view.findViewById(R.id.piZhunBtn);
				holder.boHuiBtn=(TextView) view.findViewById(R.id.boHuiBtn);
				
				view.setTag(holder);
			}else{
				holder=(ViewHolder) view.getTag();
			}
			
			// Both branches set every toggled view explicitly, so a recycled row never keeps a
			// visibility from its previous binding.
			if(httpType.equals("3")){
				holder.piZhunBtn.setVisibility(View.VISIBLE);
				holder.boHuiBtn.setVisibility(View.VISIBLE);
				//审核页面不需要显示状态和盘点人
				holder.layout.setVisibility(View.GONE);
				holder.state.setVisibility(View.GONE);
			}else{//已审核页面不显示审核按钮
				holder.piZhunBtn.setVisibility(View.GONE);
				holder.boHuiBtn.setVisibility(View.GONE);
				holder.layout.setVisibility(View.VISIBLE);
				holder.state.setVisibility(View.VISIBLE);
			}
			
			holder.text1.setText(list.get(position).getProductname());
			// Quantity text is unit3, "x", productcount and unit1, then "/" and unit4; values 1,
			// 12, a and b give "1x12a/b".
			holder.text2.setText(list.get(position).getUnit3()+"x"+list.get(position).getProductcount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
			holder.text3.setText(list.get(position).getStartdate());
			holder.text4.setText(list.get(position).getCreatedate());
			holder.text5.setText(list.get(position).getUsername());
			holder.text6.setText(list.get(position).getLibraryname());
			
			// zkucun minus skucun, with each value first passed through Utils.nullToFloat before
			// parsing; it is written to the fragment field on every bind, so the field holds the
			// value of the last row drawn.
			baosun=Double.parseDouble(Utils.nullToFloat(list.get(position).getZkucun()))-Double.parseDouble(Utils.nullToFloat(list.get(position).getSkucun()));
			// text7 shows the same difference, computed by Utils.sub and formatted with
			// productcount, unit1 and unit4 by Utils.countToString.
			holder.text7.setText(Utils.countToString(Utils.sub(list.get(position).getZkucun(), list.get(position).getSkucun()),list.get(position).getProductcount(),list.get(position).getUnit1(),list.get(position).getUnit4(),"1"));
			holder.text8.setText(list.get(position).getCheckusername());
			holder.state.setText(list.get(position).getCheckstate());
			
			// The summary row appears only when bak is non-empty, prefixed with a fixed label.
			if(!Utils.isEmpty(list.get(position).getBak())){
				holder.layout1.setVisibility(View.VISIBLE);
				holder.text9.setText("\u6458\u8981:"+list.get(position).getBak());
			}else{
				holder.layout1.setVisibility(View.GONE);
			}
			
			/*批准按钮*/
			holder.piZhunBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentpos=position;//审核的项目
					
					final Dialog_Center dialogCenter=new Dialog_Center(context,"\u786e\u5b9a\u6279\u51c6\u5417\uff1f");
					dialogCenter.dialog();
					dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							reviewHttp("1");//批准
						}

						@Override
						public void cancel() {

						}
					});
				}
			});
			
			/*驳回按钮*/
			holder.boHuiBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentpos=position;//审核的项目
					final Dialog_Center dialogCenter=new Dialog_Center(context,"\u786e\u5b9a\u9a73\u56de\u5417\uff1f");
					dialogCenter.dialog();
					dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							reviewHttp("2");
						}

						@Override
						public void cancel() {
						}
					});
				}
			});
			
			return view;
		}
		
		private class ViewHolder {
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private TextView text4;
			private TextView text5;
			private TextView text6;
			private TextView text7;
			private TextView text8;
			private TextView text9;
			private TextView state;

			private LinearLayout layout;
			private LinearLayout layout1;

			private TextView piZhunBtn;
			private TextView boHuiBtn;
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending handler messages are dropped and ispay is cleared, so a reply already in flight
		// cannot reach the destroyed views; httpFinish is called on the instance from the most
		// recent request, since each request replaces xhu.
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}
	
	/*从报损页面返回时 处理成功则重新提交批准*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 2: request code 2 is the one reviewData uses, and result code 2 is
		// what Activity_Product_PD_ByFu must return for approval to be resent for the row still
		// named by currentpos.
		if(requestCode==2&&resultCode==2){
			reviewHttp("1");
		}
	}

	@Override
	public void onLoadMore() {
		// Mode "1" never pages, so load-more does nothing there; the paged modes request the page
		// last computed by operateData.
		if(httpType.equals("2")){
			getHasReviewList(nextPage1);
		}else if(httpType.equals("3")){
			getReviewList(nextPage2);
		}
	}
}
