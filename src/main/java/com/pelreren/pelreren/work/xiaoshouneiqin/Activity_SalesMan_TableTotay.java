/*
 * Live activity list of salesmen: it fetches every employee's current record from the sign-in
 * service and shows it in a list. `getStateListHttp` sends the request with the keyword and the
 * department, post and level filters chosen in `Pop_Select_Staff`. The reply arrives on
 * `handlerHolder` and reaches `handlerMessage`, which hands a 200 payload to `listBackInfo` to
 * rebuild the adapter. Three header cells cycle through labels on tap and tell the adapter to
 * switch which column it shows. The `ispay` flag, cleared in `onDestroy`, makes late replies do
 * nothing once the screen is gone.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_TableToday_SaleMan;
import com.pelreren.pelreren.common.Pop_Select_Staff;
import com.pelreren.pelreren.entity.Entity_Table_SaleMan;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_SaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 实时动态
 */
public class Activity_SalesMan_TableTotay extends BaseActivity  implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{
	private TextView nodata,signState,signType,reportType,search;
	private LinearLayout nameLayout,signStateLayout,signTypeLayout,reportLayout,searchLayout;
	private EditText searchEdit;
	private ImageView back,imgSearch,searchDel,imgTable;
	private ListView listView;
	private Adapter_TableToday_SaleMan adapter;
	private String departId="",postId="",levelId="";
	private ArrayList<Entity_Table_SaleMan> list=new ArrayList<Entity_Table_SaleMan>();
	private Dialog dialog;
	private XutilsHttpUtil xhu=null;
	private Pop_Select_Staff popSelect;
	private RequestParams params;
	private SwipeRefreshLayout swipeRefreshLayout;
	private HandlerUtils.HandlerHolder handlerHolder=null;
	/**
	 * Stays true until `onDestroy`; `handlerMessage` ignores every message once it is false.
	 */
	private boolean ispay=true;
	@SuppressLint("InflateParams")
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.activity_salesman_tabletoday,null);
	}

	@Override
	protected void findViewById() {
		nodata=(TextView) view.findViewById(R.id.noData);
		signState=(TextView) view.findViewById(R.id.signState);
		signType=(TextView) view.findViewById(R.id.signType);
		reportType=(TextView) view.findViewById(R.id.reportType);
		search=(TextView) view.findViewById(R.id.search);
		nameLayout=(LinearLayout) view.findViewById(R.id.nameLayout);
		listView=(ListView) view.findViewById(R.id.listView);
		signStateLayout=(LinearLayout) view.findViewById(R.id.signStateLayout);
		signTypeLayout=(LinearLayout) view.findViewById(R.id.signTypeLayout);
		reportLayout=(LinearLayout) view.findViewById(R.id.reportLayout);
		searchLayout=(LinearLayout) view.findViewById(R.id.searchLayout);
		searchDel=(ImageView) view.findViewById(R.id.searchDel);
		searchEdit=(EditText) view.findViewById(R.id.searchEdit);
		imgSearch=(ImageView) view.findViewById(R.id.img_search);
		back=(ImageView) view.findViewById(R.id.img_back);
		imgTable=(ImageView) view.findViewById(R.id.imgTable);
	}

	@Override
	protected void setListener() {
		// `swipeRefreshInit` uses `view` and `listView`, so `findViewById` must already have run.
		imgTable.setOnClickListener(this);
		back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		signStateLayout.setOnClickListener(this);
		signTypeLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		search.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		swipeRefreshInit();
		searchDel.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		// The holder is created before `xhu` and `popSelect`, since both are given it to deliver
		// their replies.
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		dialog=DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		xhu=new XutilsHttpUtil(this, handlerHolder);
		getStateListHttp();
		popSelect=new Pop_Select_Staff(this, handlerHolder);
		popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
			
			@Override
			public void getId(String depid, String pid, String lid) {
				// The chosen ids are kept, so later refreshes and searches reuse the same filter.
				departId=depid;
				postId=pid;
				levelId=lid;
				/****
				 * 获取所有员工的签到状态
				 */
				getStateListHttp();
			}
		});
	}

	/***
	 * 初始化下拉刷新控件
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100); 			/***动画消失后的位置*/
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				/****
				 * 获取所有员工的签到状态
				 */
				getStateListHttp();
			}
		});
		/**
		 * ******listview滚动事件
		 */
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}
	/****
	 * 获取所有员工的签到状态
	 */
	private void getStateListHttp(){
		// Fresh parameters are built on every call, so the current keyword and filter ids are
		// always the ones sent.
		params=new RequestParams();                               
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("kw", searchEdit.getText().toString());
		params.addQueryStringParameter("departid", departId);
		params.addQueryStringParameter("postid", postId);
		params.addQueryStringParameter("levelid", levelId);
		/***
		 * 获取列表
		 */
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getYWYCurrentRecord&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	private void listBackInfo(String object) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(object);
			// A reply with state "false" leaves the current list and adapter untouched.
			if (jsonObject.getString("state").equals("false")) {
				return;
			}
			list.clear();
			// `list` is replaced by the parsed array, so earlier sorting is lost.
			Type type=new TypeToken<List<Entity_Table_SaleMan>>(){}.getType();
			list=new Gson().fromJson(jsonObject.getString("data"),type);
			for(int i=0;i<list.size();i++){
				/***把自己移到第0个*/
				if(list.get(i).getUserid().equals(UserData.UserId(this))){
					// After inserting at 0, every later index shifts by one, so the original entry
					// is now at i+1. For example, the user at index 3 is copied to 0, and the old
					// copy is removed at index 4.
					list.add(0, list.get(i));
					list.remove(i+1);
					break;
				}
			}
			if(list.size()==0){
				nodata.setVisibility(View.VISIBLE);
			}else{
				nodata.setVisibility(View.GONE);
			}
			// The old adapter is told to cancel its long-press state before it is replaced.
			if(adapter!=null){
				adapter.cancelLongState();
			}
			adapter=new Adapter_TableToday_SaleMan(this, list);
			listView.setAdapter(adapter);
			// The header labels go back to their first states to match the new adapter.
			signState.setText("实时状态");
			signType.setText("今日陌拜");
			reportType.setText("销量");
		} catch (JSONException e) {
			// A malformed reply is only printed; the screen keeps its old content.
			System.out.println(e.toString());
		}
	} 	
	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}else if(v==signStateLayout && adapter!=null){
			if(signState.getText().toString().equals("实时状态")){
				signState.setText("签到设备");
			}else if(signState.getText().toString().equals("签到设备")){
				// Sorts by work age, highest first, because the comparator compares `rhs` against
				// `lhs`; missing ages count as zero. For example, ages 2 and 5 end up as 5, then
				// 2.
				Collections.sort(list, new Comparator<Entity_Table_SaleMan>() {

					@SuppressLint("UseValueOf")
					@Override
					public int compare(Entity_Table_SaleMan lhs, Entity_Table_SaleMan rhs) {
						Double a=new Double( Utils.nullToZero(rhs.getWorkage()));
						Double b=new Double( Utils.nullToZero(lhs.getWorkage()));
						 return a.compareTo(b);
					}
				});
				signState.setText("工龄");
			}else if(signState.getText().toString().equals("工龄")){
				signState.setText("实时状态");
			}
			// The adapter is notified on every tap, whichever label is now shown.
			adapter.getDevice();
		}else if(v==signTypeLayout && adapter!=null){
			if(signType.getText().toString().equals("今日陌拜")){
				signType.setText("潜客回访");
			}else if(signType.getText().toString().equals("潜客回访")){
				signType.setText("老客回访");
			}else if(signType.getText().toString().equals("老客回访")){
				signType.setText("今日陌拜");
			}
			adapter.getTime();
		}else if(v==reportLayout && adapter!=null){
			// "销量" is only the initial label: after "计步" the cycle goes back to "日志", so sales is
			// shown again only after a reload.
			if(reportType.getText().toString().equals("销量")){
				reportType.setText("日志");
			}else if(reportType.getText().toString().equals("日志")){
				reportType.setText("心情");
			}else if(reportType.getText().toString().equals("心情")){
				reportType.setText("计步");
			}else{
				reportType.setText("日志");
			}
			adapter.getReport();
		}else if(v==nameLayout){
			popSelect.showAsDropDown(v);
		}else if(v==imgSearch){
			if(searchLayout.getVisibility()==View.VISIBLE){
				// Closing the search bar clears the keyword and reloads the unfiltered list.
				searchLayout.setVisibility(View.GONE);
				Utils.hideInput(this, v);
				searchEdit.setText("");
				dialog=DialogFactory.loadDialogTran(this, getString(R.string.isloading));
				/****
				 * 按条件查询
				 */
				getStateListHttp();
			}else{
				searchLayout.setVisibility(View.VISIBLE);
				Utils.toggleInput(this);
			}
		}else if(v==search){
			dialog=DialogFactory.loadDialogTran(this, getString(R.string.isloading));
			// A new `XutilsHttpUtil` is made before each search request.
			xhu=new XutilsHttpUtil(this, handlerHolder);
			getStateListHttp();
		}else if(v==searchDel){
			searchEdit.setText("");
		}else if(v==imgTable){
			startActivity(new Intent(this, Activity_TableMonth_SaleMan.class));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped, and `ispay` is cleared, so a reply still in flight does
		// not touch destroyed views.
		if(handlerHolder!=null)handlerHolder.removeCallbacksAndMessages(null);
		ispay=false;
		if(xhu!=null)xhu.httpFinish();
	}
	
	@Override
	public void handlerMessage(Message message) {
		if(ispay){
			// The loading dialog and the refresh spinner are stopped for every reply, success or
			// failure.
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (message.what) {
			case 200:
				 /****
				  * 获取列表
				  */
				 listBackInfo(message.obj.toString());
				break;
			case 404:
				 // On a network failure, the existing rows stay visible; the no-data hint appears
				 // only if nothing was ever loaded.
				 if(list.size()==0){
					 nodata.setVisibility(View.VISIBLE);
				 }
				 DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
	
}
