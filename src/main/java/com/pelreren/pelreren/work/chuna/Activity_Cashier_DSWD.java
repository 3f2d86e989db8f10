/*
 * Shows the orders for one logistics name (the "name" extra) whose collected payments have not yet
 * arrived, filtered by a send-date period, with server-supplied totals above the list. initDate
 * fires two independent requests through XutilsHttpUtil, both bound to handlerHolder.
 * handlerMessage routes the replies by msg.what: 200 goes to the paged list parser, 202 to the
 * totals parser and 404 to the network-failure handling. The period, the search keyword and the
 * page number are held in fields and read again each time a request is built. The handler runs its
 * work only while ispay is true.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelreren.pelreren.adapter.Adapter_Cashier;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cashier_DSWD extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		HandlerUtils.OnReceiveMessageListener {
	
	private ImageView back;
	private TextView titleName;
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_Cashier adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView nodata;
	/**
	 * Page of the request in flight. httpBackInfo reads it when the reply arrives, and 1 makes
	 * that reply clear the list and build a new adapter.
	 */
	private int currentPage = 1; //刷新
	/**
	 * Computed from the list size after each successful page, never from the server, and used by
	 * onLoadMore.
	 */
	private int nextPage; //加载更多的页数
	private RequestParams params;
	private LinearLayout searchLayout,titleLayout;
	private ImageView imgAdd,editDel,imgSearch;
	private EditText searchEdit;
	private TextView tableTitle,tableTitle2;
	private TextView text1,text2,text3;
	private String ftype="0"; //0是本月;1是上月;2是两个月以上
	/**
	 * Set from the "name" extra in initDate and sent only by the totals request; the list request
	 * reads the extra directly.
	 */
	private String logistics = ""; //物流名称

	private TextView search;
	private XutilsHttpUtil xhu = null;
	private XutilsHttpUtil xhuTop = null;
	/**
	 * Holds only the rows of the last parsed page, which the page-size check uses.
	 */
	private ArrayList<Entity_Cashier> listTemp = new ArrayList<>();
	private ArrayList<Entity_Cashier> list = new ArrayList<>();

	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that replies still queued on the handler no longer touch the views.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle bundle) {
		view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) view.findViewById(R.id.titleName);
		listView = (PullRefreshAndLoadMoreListView)findViewById(R.id.listView);  
		nodata = (TextView) findViewById(R.id.noData);
		
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit =(EditText)view.findViewById(R.id.searchEdit);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		tableTitle = (TextView) view.findViewById(R.id.tableTitle);
		tableTitle2 = (TextView) view.findViewById(R.id.tableTitle2);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
		search = (TextView) view.findViewById(R.id.search);
		
		imgAdd.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		imgAdd.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		editDel.setOnClickListener(this);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		
		// The list's own pull-to-refresh is turned off; the SwipeRefreshLayout handles pulling
		// down, and the list keeps only load-more.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this); //加载更多的监听事件
		listView.setOnItemClickListener(this);
		
		swipeRefreshInit();

	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
		//设置下拉刷新进度条的颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		//设置刷新进度条的大小
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		//设置刷新进度条的结束位置
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		/*启动开始即出现刷新进度条*/  
		swipeRefreshLayout.post(new Runnable() {  
			@Override  
			public void run() {  
				swipeRefreshLayout.setRefreshing(true);  
			}  
		});
		//下拉监听
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down always restarts from page 1 with the current period and keyword.
				getSortListHttp(1);
			}
		});
		//使listview在滚动的时候不会与刷新冲突
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

	}


	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);

		// Default title, replaced below when a "type" extra fixes the period.
		titleName.setText(getIntent().getStringExtra("name")+"代收未到");

		// With a "type" extra the period is fixed by the caller; without it ftype stays "0", and
		// titleLayout and tableTitle are made visible.
		if(getIntent().getExtras().getString("type")!=null){
			ftype = getIntent().getExtras().getString("type");
			logistics = getIntent().getStringExtra("name");
			if(ftype.equals("0")){
				titleName.setText(getIntent().getStringExtra("name")+"本月代收未到");
			}else if(ftype.equals("1")){
				titleName.setText(getIntent().getStringExtra("name")+"上月代收未到");
			}else if(ftype.equals("2")){
				titleName.setText(getIntent().getStringExtra("name")+"两个月以上代收未到");
			}
		}else{
			logistics = getIntent().getStringExtra("name");
			titleLayout.setVisibility(View.VISIBLE);
			tableTitle.setVisibility(View.VISIBLE);
		}

		// The two requests are not chained, so the totals and the list can arrive in either order.
		getTopAllMoney(ftype);

		getSortListHttp(1); //刷新
	}

	/**
	 * 获取代收未到 订单列表
	 * @param pages 请求的页数，刷新时是1
	 *
     */
	private void getSortListHttp(int pages) {
		// Stored before sending because the reply carries no page number of its own.
		currentPage = pages;
		// A new util for each call; onDestroy can finish only the one held last.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("userid", UserData.UserId(this)); //用户id
		params.addQueryStringParameter("comid", UserData.CompanyId(this)); //公司ID
		params.addQueryStringParameter("logisticsname", getIntent().getStringExtra("name")); //物流
		// Empty after the search box is closed, because onClick clears the text first.
		params.addQueryStringParameter("kw", searchEdit.getText().toString().trim()); //关键字搜索
		params.addQueryStringParameter("maxid", currentPage+""); //页数
		params.addQueryStringParameter("fcount", "15"); //每页条数
		params.addQueryStringParameter("senddatetype", ftype); //0是本月;1是上月;2是两个月以上
		params.addQueryStringParameter("sendtype", "0");
		params.addQueryStringParameter("isprinted", "100");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Order_Sendinfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}

	private void httpBackInfo(String result) {
		try{
			JSONObject jsonObject = new JSONObject(result);
			String state = jsonObject.getString("state");
			// A "false" state leaves the list unchanged; it only stops the load-more indicator and
			// shows the server's msg.
			if(state.equals("false")){
				listView.onLoadMoreComplete();
				DialogFactory.showToast(this,jsonObject.getString("msg"));
			}else{	
				if(currentPage==1){ //刷新
					list.clear();
				}
				
				Type type = new TypeToken<List<Entity_Cashier>>() {}.getType();
				JSONObject data = jsonObject.getJSONObject("data");
				// The page rows come from data.detail, not from data itself.
				listTemp =new Gson().fromJson(data.getString("detail"), type);
				list.addAll(listTemp);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					// A page shorter than the page size of 15 is taken as the last one. For
					// example, 15 rows keep load-more on and 7 rows turn it off.
					if (listTemp.size() < 15) {
						listView.setOnCanLoadMore(false);
					} else {
						listView.setOnCanLoadMore(true);
					}
				}
				Double agencySum =0.0;
				for (int i = 0; i < list.size(); i++) {
					if(!Utils.isEmpty(list.get(i).getAgencyprice())){
						agencySum += Double.parseDouble(list.get(i).getAgencyprice());
					}
				}
				
				// A refresh binds a new adapter over the shared list, which resets the view. Later
				// pages only notify, since the adapter already holds the same list object.
				if (currentPage == 1 ) { //刷新
					
					adapter = new Adapter_Cashier(this,list,"pay");
					listView.setAdapter(adapter);
				} else {
					
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete(); //加载更多完成
				
				
				// With 30 rows, 30/15 = 2.0, ceil gives 2 and nextPage is 3. With 20 rows, 1.33
				// rounds up to 2, which also gives 3, but load-more was already turned off for
				// that short page.
				double pageCount = (double)list.size()/15;
				nextPage = (int) Math.ceil(pageCount) + 1;
				
			}
		}catch(JSONException e){
			// A malformed reply is only printed. The list stays as it was, and the load-more
			// indicator is not reset on this path.
			System.out.println(e.toString());
		}		
	}
	
	/**
	 * 获取合计的数据
	 * @param ftype
	 *
     */
	private void getTopAllMoney(String ftype) {
		xhuTop = new XutilsHttpUtil(this, handlerHolder);
		// Reassigns the params field shared with the list request; each request builds its own
		// parameters before it is sent.
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		// Uses the argument rather than the field, so onClick can request totals for the tapped
		// period directly.
		params.addQueryStringParameter("senddatetype", ftype);
		params.addQueryStringParameter("logistics", logistics);
		xhuTop.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_FinanceAllmoneyOrderBySenddate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}

	private void backTopAllMoney(String result) {

		try{
			JSONObject jsonObject = new JSONObject(result);
			String state = jsonObject.getString("state");
			// Failures here show a dialog, whereas list failures show a toast.
			if(state.equals("false")){
				DialogFactory.showDialog(this,jsonObject.getString("msg"));
			}else{
				JSONObject data = jsonObject.getJSONObject("data");
				String allmoney = data.getString("allmoney");
				String agencyprice = data.getString("agencyprice");
				// Only allmoney is checked for emptiness, and agencyprice is formatted whenever
				// allmoney has a value. On the empty path both texts read zero, but their
				// visibility is left unchanged.
				if(!Utils.isEmpty(allmoney)){
					tableTitle.setText("应收合计: "+Utils.get2PointNum(allmoney)+"元");
					tableTitle2.setText("代收合计: "+Utils.get2PointNum(agencyprice)+"元");
					tableTitle2.setVisibility(View.VISIBLE);
					tableTitle.setVisibility(View.VISIBLE);
				}else{
					tableTitle.setText("应收合计: 0.0元");
					tableTitle2.setText("代收合计: 0.0元");
				}
			}
		}catch(JSONException e){
			System.out.println(e.toString());
		}

	}

	@Override
	public void onLoadMore() {
		// Requests the page computed after the last successful reply.
		getSortListHttp(nextPage);
	}

	/**
	 * The first argument is shown as selected and the other two as unselected, so callers pass the
	 * tapped tab first.
	 */
	public void changeBackground(TextView text,TextView text_2,TextView text_3){
		 text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		 text.setTextColor(getResources().getColor(R.color.common_blue));
		 text_2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		 text_2.setTextColor(getResources().getColor(R.color.grey_text));
		 text_3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		 text_3.setTextColor(getResources().getColor(R.color.grey_text));
	}
	
	@Override
	public void onClick(View v) {
		if(v == back){
			finish();
		}else if(v == imgSearch){
			// Closing the search clears the keyword and reloads page 1 without it. The loading
			// dialog is dismissed when handlerMessage receives 200 or 404.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				//显示加载框
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				
				getSortListHttp(1);
			} else {
				// Opening the search only shows the box and focuses it; no request is sent until
				// search is tapped.
				searchEdit.setHint("请输入收货人、订单号、物流单号");
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		}else if(v == editDel){//搜索框的删除
			searchEdit.setText("");
		}else if(v == imgAdd){

		}else if(v == text1){
			// getList reloads only if the period changes, but the totals are fetched again on
			// every tap.
			changeBackground(text1,text2,text3);
			getList("0");
			getTopAllMoney("0");
		}else if(v== text2){
			changeBackground(text2,text1,text3);
			getList("1");
			getTopAllMoney("1");
		}else if(v== text3){
			changeBackground(text3,text2,text1);
			getList("2");
			getTopAllMoney("2");
		}else if(v == search){
			// Searching does nothing while the search box is hidden.
			if(searchLayout.getVisibility() == View.VISIBLE){
				//显示加载框
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				getSortListHttp(1);
			}
		}
	}
	
	private void getList(String mSenddateEdittype) {
		// Tapping the current period again sends no list request. ftype is updated before
		// getSortListHttp because that method reads the field.
		if(!ftype.equals(mSenddateEdittype)){
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			ftype = mSenddateEdittype;
			getSortListHttp(1);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//移除消息队列
		if (handlerHolder != null) {
			// A null token removes every pending callback and message from the handler.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
		if (xhuTop != null) {
			xhuTop.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// The spinner stops for any message, including a totals reply that arrives while the
			// list is still loading.
			swipeRefreshLayout.setRefreshing(false); //停止刷新进度条
			switch (msg.what) {
				// The list reply and a network failure dismiss the loading dialog opened by search.
				case 200:
					DialogFactory.dialogDismiss(this,dialog);
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					backTopAllMoney(msg.obj.toString());
					break;
				case 404:
					// On failure the "no data" view appears only if nothing was loaded before, so
					// rows already shown stay visible.
					if(list.size()==0){
						nodata.setVisibility(View.VISIBLE);
					}
					listView.onLoadMoreComplete();
					DialogFactory.dialogDismiss(this,dialog);
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				default:
					break;
			}
		}
	}

}
