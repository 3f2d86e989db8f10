/*
 * Shows a paged list of expense claims, filtered by a state tab and a search keyword, and keeps
 * per-item read flags and a pending-count badge in step with a remote sign API. onCreateView wires
 * views once, then otherInit builds the tabs and requests page 1. Each request goes through an
 * XutilsHttpUtil bound to handlerHolder, so replies come back as messages to handlerMessage, which
 * routes them by code to the list, read and badge parsers. The fields stateid, kw, currentPage and
 * nextPage are shared between the tab clicks, the search callback, load-more and the response
 * parser.
 */
package com.pelreren.pelreren.work;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Expense_List;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.wenhua.Fragment_Notice_List;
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

// 报销
public class Fragment_Expense extends Fragment implements View.OnClickListener,
			PullRefreshAndLoadMoreListView.OnLoadMoreListener,
			AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener{
	
	private View view;
	private  PullRefreshAndLoadMoreListView  listView;
	private TextView nodata;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private LinearLayout header_ll;
	/**
	 * Four-button header used instead of the scrolling tabs when the fragment is opened with src
	 * "notice".
	 */
	private LinearLayout header_ll2;  //来自通知界面
	private HorizontalScrollView horizontalScrollView;
	private SwipeRefreshLayout swipeRefreshLayout;
	
	/**
	 * Empty until a tab is picked or getListHttp fills in a default for the current typeStr.
	 */
	private String stateid = "";
	/**
	 * Search keyword; it stays set across tab changes and paging until the next search replaces
	 * it.
	 */
	private String kw = "";
	private Dialog dialog;
	private int currentPage = 1;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	/**
	 * Holds only the page most recently parsed, while list accumulates every loaded page and backs
	 * the adapter.
	 */
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	private Adapter_Expense_List adapter;
	private int nextPage;
	private String typeStr;
	private int currentPos;
	private String src;
	
	private Fragment_Search fragmentSearch;
	private String bankname;
	private String cardname;
	private String cardnum;
	
	private String cardid;
	//出纳
	private String[] typeArrayChuNa = new String[]{"待支付","已支付","驳回","全部"};
	/**
	 * Index-aligned with typeArrayChuNa: the tab at position i sends state typeidArrayChuNa[i].
	 */
	private String[] typeidArrayChuNa = new String[]{"1","2","3","50"};
	
	//会计
	private String[] typeArray = new String[]{"待审核","待支付","已支付","驳回","全部"};
	/**
	 * Index-aligned with typeArray, read by titleInit's click handler through the tab index stored
	 * as a view tag.
	 */
	private String[] typeidArray = new String[]{"0","1","2","3","100"};
	
	private TextView textPoint1Old;
	private TextView textTitleOld;
	
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that replies arriving after destruction are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated view hierarchy reuses it and the setup and
		// first request run only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_expense, container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}
	public void getSearchLayout(){
		fragmentSearch.getSearchLayout2();

	}
	public  void findById(){
		listView  = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
		text4 = (TextView) view.findViewById(R.id.text4);
		header_ll = (LinearLayout) view.findViewById(R.id.header_ll);
		header_ll2 = (LinearLayout) view.findViewById(R.id.header_ll2);
		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
	}
	public void click(){
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		text4.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);

		swipeRefreshInit();
		// The search helper is built on this fragment's view; its callback shows a loading dialog
		// and restarts from page 1 with the new keyword and the current stateid.
		fragmentSearch = new Fragment_Search(view, getActivity());
		fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			
			@Override
			public void getKW(String kw) {
				dialog = DialogFactory.loadDialogBlack(getActivity(),
						getResources().getString(R.string.isloading));
				Fragment_Expense.this.kw = kw;
				getListHttp(1);
			}
		});
	}
	
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);

		// Posted so the spinner is turned on once the layout is attached, signalling the first
		// load that otherInit starts.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// In notice mode the parent fragment is asked to refresh its own badge before the
				// list reloads.
				if(!Utils.isEmpty(src)){
					if(src.equals("notice")){
						((Fragment_Notice_List) getParentFragment()).getRedPoint();
					}
				}
				getListHttp(1);
			}
		});

		// The list's scroll listener is given the refresh layout so the swipe gesture and list
		// scrolling can be coordinated by Utils.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	
	public void otherInit(){
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			src = mBundle.getString("src");
			typeStr = mBundle.getString("type");
			// Notice mode hides the scrolling tabs and relabels the four fixed buttons, which
			// onClick maps to states 0 to 3.
			if(src.equals("notice")){
				horizontalScrollView.setVisibility(View.GONE);
				header_ll2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text1.setText("待批准");
				text2.setText("待支付");
				text3.setText("已支付");
				text4.setText("已驳回");
			}
		}
		titleInit();
		getListHttp(1);
	}
	public void setredPoint(String notReadNum) {
		redPointInit(notReadNum,textPoint1Old);
	}
	
	//一键全部已读
	public void allHasReadHttp(){
		if(adapter == null){
			return;
		}
		// Each unread item is marked read locally first, removing the user's name from its unread
		// names and prepending it to the comma-separated read names, e.g. read names "x" become
		// "name,x".
		if(list.size()!=0){
			for(int i=0;i<list.size();i++){
				if(list.get(i).getIfhasread().equals("0")){
					list.get(i).setIfhasread("1");
					list.get(i).setNohasread(list.get(i).getNohasread().replace(UserData.UserName(getActivity()), ""));
					if(Utils.isEmpty(list.get(i).getHasread())){
						list.get(i).setHasread(UserData.UserName(getActivity()));
					}else{
						list.get(i).setHasread(UserData.UserName(getActivity())+","+list.get(i).getHasread());
					}
					
				}
			}
			adapter.notifyDataSetChanged();
			
			
		}
		
		// The bulk request is sent after the local update, and its reply is not matched by any
		// case in handlerMessage beyond the shared dialog and spinner handling.
		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		params.addQueryStringParameter("ftype", "11");
		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void titleInit(){
		int count = 0;
		// The tab count comes from typeStr; "user" shares the accountant array length, and any
		// other value builds no tabs.
		if(typeStr.equals("chuna")){
			count = typeArrayChuNa.length;
		}else if(typeStr.equals("kuaiji") || typeStr.equals("user")){
			count = typeArray.length;
		}
		
		for(int i = 0;i<count;i++){
			final View titleView = LayoutInflater.from(getContext()).inflate(R.layout.layout_work_title, null);
			final TextView titleText = (TextView) titleView.findViewById(R.id.titleText);
			final TextView pointView = (TextView) titleView.findViewById(R.id.point);
			if(typeStr.equals("chuna")){
				titleText.setText(typeArrayChuNa[i]);
			}else if(typeStr.equals("kuaiji")){
				titleText.setText(typeArray[i]);
			}
			// The tab's index is stored as a tag so the click handler can find the view's position
			// in header_ll and the matching state id.
			titleView.setTag(R.id.text,i);
			header_ll.addView(titleView);
			if(i==0){
				titleText.setTextColor(getContext().getResources().getColor(R.color.common_blue));
				textTitleOld = titleText;
				// Position 0 of typeArray is always the pending-review tab, so for every
				// non-cashier type the first tab gets the badge and its count is fetched.
				if(!typeStr.equals("chuna") && typeArray[i].equals("待审核")){
					textPoint1Old = pointView;
					getRedPointHttp();
				}
			}else{
				titleText.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			}
			
			titleText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (int) titleView.getTag(R.id.text);
					View itemView = header_ll.getChildAt(index);
					int width = titleText.getWidth();
					DisplayMetrics dm = getResources().getDisplayMetrics();
					int screenWidth = dm.widthPixels;
					// Scrolls so the tapped tab sits in the middle of the screen: with a 1080 px
					// screen, a 200 px title and the tab's left at 900, it scrolls to
					// 900-(540-100)=460.
					horizontalScrollView.smoothScrollTo(itemView.getLeft()-(screenWidth/2-width/2),0);   

					textTitleOld.setTextColor(getContext().getResources().getColor(R.color.grey_text));
					titleText.setTextColor(getContext().getResources().getColor(R.color.common_blue));
					textTitleOld = titleText;
					
					if(typeStr.equals("chuna")){
						// Reloading only when the state actually changes avoids a refetch on
						// tapping the already selected tab.
						if(!stateid.equals(typeidArrayChuNa[index])){
							swipeRefreshLayout.post(new Runnable() {
								@Override
								public void run() {
									swipeRefreshLayout.setRefreshing(true);
								}
							});
					        stateid = typeidArrayChuNa[index];
					        getListHttp(1);
						}
					}else if(typeStr.equals("kuaiji")){
						if(!stateid.equals(typeidArray[index])){
							swipeRefreshLayout.post(new Runnable() {
								@Override
								public void run() {
									swipeRefreshLayout.setRefreshing(true);
								}
							});
					        stateid = typeidArray[index];
					        getListHttp(1);
						}
					}
				}
			});
		}
	}
	
	//获取小红点
	public void getRedPointHttp(){
		xhu = new XutilsHttpUtil(getContext(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid",UserData.UserId(getContext()));
        // The reply arrives as message code 205 and is parsed by redBackInfo.
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_KuaiJiCount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void redBackInfo(String results){
		
		try {
			JSONObject op = new JSONObject(results);
			String state = op.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(getActivity(), op.getString("msg"));
				return;
			}else{
				// The data field is itself a JSON string whose "dsh" value becomes the badge
				// count.
				JSONObject op2 = new JSONObject(op.getString("data"));
				redPointInit(op2.getString("dsh"),textPoint1Old);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	
	}
	
	private void redPointInit(String WaitNum,TextView textPoint){
		// A count of "0" hides the badge; any other string is shown as is.
		if(WaitNum.equals("0")){
			textPoint.setVisibility(View.GONE);
		}else{
			textPoint.setVisibility(View.VISIBLE);
		}
		textPoint.setText(WaitNum);
	}
	
	private void getListHttp(int currentPage){
		// Recorded so httpBackInfo knows whether the reply starts a new list or appends a page.
		this.currentPage = currentPage;
		xhu = new XutilsHttpUtil(getContext(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		// maxid carries the page number, and fcount fixes the page size at 15, the same size
		// httpBackInfo uses to detect the last page.
		params.addQueryStringParameter("maxid", currentPage+"");
		params.addQueryStringParameter("fcount", "15");
		params.addQueryStringParameter("kw", kw);
		// When no tab has been picked yet the state defaults to the first tab of the role: "1" for
		// cashier, "0" for accountant and user.
		if(Utils.isEmpty(stateid)){
			if(typeStr.equals("chuna")){
				stateid = "1";
			}else if(typeStr.equals("kuaiji")){
				stateid = "0";
			}else if(typeStr.equals("user")){
				stateid = "0";
			}
		}
		params.addQueryStringParameter("state", stateid);  // 0待审核；1待支付；2已支付；3驳回
		if(typeStr.equals("user")){
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindExpense&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}else{
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindExpense&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}
	private void httpBackInfo(String results){
		
		try {
			JSONObject op = new JSONObject(results);
			String state = op.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(getActivity(), op.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {}.getType();
		
		// Page 1 replaces the list, so a refresh, tab change or search never mixes old rows in.
		if(currentPage == 1){
			list.clear();
			listTemp.clear();
		}
		listTemp = new Gson().fromJson(op.getString("data"), type);
		list.addAll(listTemp);
		if(list.size() == 0){
			nodata.setVisibility(View.VISIBLE);
		}else{
			nodata.setVisibility(View.GONE);
			// A page shorter than 15 rows is taken as the last, so load-more is switched off.
			if(listTemp.size() < 15){
				listView.setOnCanLoadMore(false);
			}else{
				listView.setOnCanLoadMore(true);
			}
		}
		// Page 1 gets a fresh adapter bound to list; later pages only notify the existing one,
		// which must therefore already exist.
		if(currentPage == 1){
			adapter = new Adapter_Expense_List(getActivity(), list,typeStr);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}

		listView.onLoadMoreComplete();
		
		int size = list.size();
		double j = size / 15.0;
		// The next page follows from the rows held: 30 rows give ceil(2.0)+1=3, 37 rows give
		// ceil(2.47)+1=4.
		nextPage = (int) Math.ceil(j)+1;
		}catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		// Continues from the page computed by the last successful parse, keeping stateid and kw.
		getListHttp(nextPage);
	}

	@Override
	public void onClick(View view) {
		if (view == text1) {
			changeBackground(text1);
			dialog = DialogFactory.loadDialogBlack(getActivity(),
					getString(R.string.isloading));
			// These four buttons are the notice-mode header, each tied to a fixed state id.
			stateid = "0";   //待审核
			getListHttp(1);
		}else if (view == text2) {
			changeBackground(text2);
			dialog = DialogFactory.loadDialogBlack(getActivity(),
					getString(R.string.isloading));
			stateid = "1";   //待支付
			getListHttp(1);
		}else if (view == text3) {
			changeBackground(text3);
			dialog = DialogFactory.loadDialogBlack(getActivity(),
					getString(R.string.isloading));
			stateid = "2";   //已支付
			getListHttp(1);
		}else if (view == text4) {
			changeBackground(text4);
			dialog = DialogFactory.loadDialogBlack(getActivity(),
					getString(R.string.isloading));
			stateid = "3";   //驳回
			getListHttp(1);
		}
	}
	public void changeBackground(TextView textView) {
		// All four buttons are reset before the tapped one is highlighted, so exactly one shows as
		// selected.
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(getResources().getColor(R.color.grey_text));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(getResources().getColor(R.color.grey_text));
		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setTextColor(getResources().getColor(R.color.grey_text));
		text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text4.setTextColor(getResources().getColor(R.color.grey_text));

		textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		textView.setTextColor(getResources().getColor(R.color.common_blue));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list view position is shifted by one, so adapter position 1 maps to list index 0.
		currentPos = position - 1;
		if (list.get(currentPos).getIfhasread().equals("0")) {
			list.get(currentPos).setIfhasread("1");
			list.get(currentPos).setNohasread(list.get(currentPos).getNohasread().replace(UserData.UserName(getActivity()),""));
			if (Utils.isEmpty(list.get(currentPos).getHasread())) {
				list.get(currentPos).setHasread(UserData.UserName(getActivity()));
			} else {
				list.get(currentPos).setHasread(UserData.UserName(getActivity()) + ","+ list.get(currentPos).getHasread());
			}
			// The server is told only when the item was unread; the adapter is refreshed either
			// way.
			changeHasReadHttp(list.get(currentPos).getId());
		}
		adapter.notifyDataSetChanged();
	}
	
	private void changeHasReadHttp(String id){
		// Reuses whichever XutilsHttpUtil was created last; the reply arrives as code 202 for
		// readBackInfo.
		params = new RequestParams();
		params.addQueryStringParameter("expenseid", id);
		params.addQueryStringParameter("userid",UserData.UserId(getContext()));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	private void readBackInfo(String results){
		
		try {
			JSONObject op = new JSONObject(results);
			String state = op.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(getActivity(), op.getString("msg"));
				return;
			}
			
			// After a successful read update, the notice parent refreshes its badge so its unread
			// count drops.
			if(!Utils.isEmpty(src)){
				if(src.equals("notice")){
					((Fragment_Notice_List) getParentFragment()).getRedPoint();
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder != null){
			// Passing null removes every pending callback and message, so no queued reply reaches
			// this fragment afterwards.
			handlerHolder.removeCallbacksAndMessages(null);  //释放handler持有activity的强引用
		}
		ispay = false;
		if(xhu != null){
			xhu.httpFinish();
		}
	}
	
	@Override
	public void handlerMessage(Message msg){
		if(ispay){
			// Every reply, whatever its code, closes the loading dialog and stops the spinner
			// before being dispatched.
			DialogFactory.dialogDismiss(getActivity(), dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					readBackInfo(msg.obj.toString());
					break;
				case 404:
					listView.onLoadMoreComplete();
					// After a failed request load-more is re-enabled so the user can retry, and
					// the empty view appears only if nothing was loaded before.
					listView.setOnCanLoadMore(true);
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
					break;
				case 205:
					redBackInfo(msg.obj.toString());
					break;
			
			}
		}
		
	}
}
