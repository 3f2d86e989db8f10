/*
 * Shows one person's sign-in records for a single day and, on the logged-in user's own past days,
 * lets them file an appeal or reset that day's record. setConvertView inflates the layout,
 * findViewById binds the views, and setListener wires the clicks and then reads the intent extras.
 * initDate relies on the fields those extras fill, so it must run after setListener; it then
 * starts the appeal lookup and the record request. Requests go through xhu, and replies come back
 * as handler messages that handlerMessage routes by code to a parser. The type extra picks the
 * mode: "Activity_Table_History_SaleMan" loads the whole day in one request, and any other value
 * pages 15 rows at a time.
 */
package com.pelreren.pelreren.main.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Sign;
import com.pelreren.pelreren.common.Activity_Baidu_Display;
import com.pelreren.pelreren.common.Activity_Baidu_Image;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.user.Activity_User_Appeal;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Sign_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata;
	private TextView titleName;
	private TextView appeal;
	private TextView refresh;
	private TextView appealWish;
	private TextView appealReason;
	private TextView appealState;
	private TextView appealPiZhun;
	private TextView appealWeiPiZhun;
	private TextView appealShenHe;
	private TextView appealYiDu;
	private TextView appealWeiDu;
	private LinearLayout appealInfoLayout;
	/**
	 * Value 1 means a fresh load, which clears list and rebuilds the adapter; higher values append
	 * a further page.
	 */
	private int loadIndex = 0;// 跳转到的页号

	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	/**
	 * Holds only the most recent page as parsed by Gson.
	 */
	private ArrayList<Entity_Sign> listTemp = new ArrayList<Entity_Sign>();
	/**
	 * Accumulates every loaded page and backs the adapter, so onItemClick indexes into this same
	 * list.
	 */
	private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
	private Adapter_Sign adapter;
	private String staffid;
	private String username;
	private String day;
	private String type;
	private String state;
	private int currentPos;
		
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so handler messages that arrive after teardown are ignored instead of
	 * touching views.
	 */
	private boolean ispay = true;
	private Entity_Sign entity_Sign;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_sign_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		titleName = (TextView) view.findViewById(R.id.titleName);
		appeal = (TextView) view.findViewById(R.id.appeal);
		refresh = (TextView) view.findViewById(R.id.refresh);
		appealWish = (TextView) view.findViewById(R.id.appealWish);
		appealReason = (TextView) view.findViewById(R.id.appealReason);
		appealState = (TextView) view.findViewById(R.id.appealState);
		appealPiZhun = (TextView) view.findViewById(R.id.appealPiZhun);
		appealWeiPiZhun = (TextView) view.findViewById(R.id.appealWeiPiZhun);
		appealShenHe = (TextView) view.findViewById(R.id.appealShenHe);
		appealYiDu = (TextView) view.findViewById(R.id.appealYiDu);
		appealWeiDu = (TextView) view.findViewById(R.id.appealWeiDu);
		appealInfoLayout = (LinearLayout) view.findViewById(R.id.appealInfoLayout);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		appeal.setOnClickListener(this);
		refresh.setOnClickListener(this);
		
		// Extras are read here, before initDate runs, because initDate and the click handlers
		// dereference type and staffid; "type" and "id" must therefore be present.
		receiveValue();
	}



	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();
		if(null != bundle){
			staffid = bundle.getString("id");
			username = bundle.getString("username");
			day = bundle.getString("day");
			type = bundle.getString("type");

			titleName.setText(username +" "+ day);
			// In the "Activity_Table_History_SaleMan" mode no load-more listener is set, so that
			// mode never pages.
			if(type.equals("Activity_Table_History_SaleMan")){
				
			}else{
				listView.setOnLoadMoreListener(this);	
			}
			// The appeal and reset buttons appear only for the user's own record, only when the
			// "state" extra is none of 满勤, 调休 or 出差, and only for a past day.
			if(staffid.equals(UserData.UserId(this))){
				if(!bundle.getString("state").equals("满勤") 
						&& !bundle.getString("state").equals("调休") 
						&& !bundle.getString("state").equals("出差") 
						){
					// This is true only when the current date is strictly after day, so on the
					// current day itself both buttons stay hidden.
					if(compareDateYMD(day,Utils.getCurrentTime_YMD())){
						state = bundle.getString("state");	
						appeal.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.VISIBLE);
					}
				}
			}
			
		}	
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(Activity_Sign_List.this, handlerHolder);
		
		// The appeal lookup is sent before the loading dialog is created; its reply (code 202)
		// never dismisses the dialog.
		getAppealInfo();
		dialog = DialogFactory.loadDialogTran(this,getString(R.string.isloading));
		if(type.equals("Activity_Table_History_SaleMan")){
			getTodaySignInfoHttp();
		}else if(type.equals("Activity_Table_History")){
			getPeopleListHttp(1);
		}else{
			getPeopleListHttp(1);
		}
	}

	private void getAppealInfo(){
		
		params = new RequestParams();
		params.addQueryStringParameter("userid", staffid);
		params.addQueryStringParameter("fdate", day);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_ContentByDate&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		
	}
	
	private void appealBackInfo(String obj) {
		try {
			JSONObject json = new JSONObject(obj);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
			}else {
				// Empty data means no appeal exists for that day, so the button label and the
				// hidden info panel are left unchanged.
				if(Utils.isEmpty(json.getString("data"))){
					return;
				}
				// This label also serves as the flag that onClick checks to block a second appeal.
				appeal.setText("已申诉");
				appealInfoLayout.setVisibility(View.VISIBLE);
				JSONObject jsonTemp = new JSONObject(json.getString("data"));
				appealWish.setText(jsonTemp.getString("appealtypename"));
				appealReason.setText(jsonTemp.getString("reason"));
				appealState.setText(jsonTemp.getString("statename"));
				appealPiZhun.setText(nullToZero(jsonTemp.getString("leavepassname")));
				appealWeiPiZhun.setText(nullToZero(jsonTemp.getString("leavenopassname")));
				appealShenHe.setText(nullToZero(jsonTemp.getString("handlename")));
				appealYiDu.setText(nullToZero(jsonTemp.getString("hasreadname")));
				appealWeiDu.setText(nullToZero(jsonTemp.getString("noreadname")));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());

		}
	}
	
	private void getPeopleListHttp(int maxid) {
		// loadIndex is sent to the server as maxid; a value of 1 tells httpBackInfo to replace the
		// list rather than append to it.
		loadIndex = maxid;
		params = new RequestParams();
		params.addQueryStringParameter("userid", staffid);
		params.addQueryStringParameter("day", day);
		params.addQueryStringParameter("maxid", loadIndex+"");
		// The page size of 15 must match the check in httpBackInfo that decides whether more pages
		// exist.
		params.addQueryStringParameter("fcount", "15");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Sign&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		
	}

	private void httpBackInfo(String obj) {
		try {
			JSONObject json = new JSONObject(obj);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
			}else {
				// This local type is the Gson list type and shadows the mode field of the same
				// name within this method.
				Type type = new TypeToken<List<Entity_Sign>>() {}.getType();
				
				if (loadIndex == 1 ) {
					list.clear();
				}
				listTemp = new Gson().fromJson(json.getString("data"), type);
				list.addAll(listTemp);

				int size = list.size();
				if(size == 0){
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
					
					// A short page ends the paging. For example, a first page of 15 rows keeps
					// load-more on; if page 2 then returns 7 rows, load-more turns off and list
					// holds 22 rows.
					if(listTemp.size() < 15){
						listView.setOnCanLoadMore(false);
					}else{
						listView.setOnCanLoadMore(true);
					}	
				}
				for (int i = 0; i < size; i++) {
				}
				
				// The first page gets a new adapter and ends the pull-refresh; later pages only
				// notify the existing adapter, which must already exist from page 1.
				if (loadIndex == 1) {
					adapter = new Adapter_Sign(this, list);
					listView.setAdapter(adapter);
					listView.onRefreshComplete();
				}else{
					adapter.notifyDataSetChanged();
				}

				listView.onLoadMoreComplete();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());

		}
	}

	

	@Override
	public void onLoadMore() {
		// getPeopleListHttp assigns loadIndex again with the same incremented value, so the
		// counter advances once per load-more.
		loadIndex++;
		getPeopleListHttp(loadIndex);
	}

	@Override
	public void onRefresh() {
		// Uses the same mode dispatch as initDate, but it opens no loading dialog.
		if(type.equals("Activity_Table_History_SaleMan")){
			getTodaySignInfoHttp();
		}else if(type.equals("Activity_Table_History")){
			getPeopleListHttp(1);
		}else{
			getPeopleListHttp(1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}else if(v == appeal){
			if(appeal.getText().toString().equals("已申诉")){
				DialogFactory.showToast(this, "您已经申诉过当天考勤");
				return;
			}
			Intent intent = new Intent(this,Activity_User_Appeal.class); 
			// state is set only in receiveValue, under the same conditions that make this button
			// visible.
			intent.putExtra("state", state);
			intent.putExtra("date", day);
			startActivity(intent);
		}else if(v == refresh){
			refreshSignHttp();
		}
	}

	
	private void refreshSignHttp() {
		dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
		params = new RequestParams();
		
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		// The logged-in user's id is sent here, not staffid; because the button is shown only when
		// the two match, both refer to the same person.
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("day", day);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=resetDayRecord&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		
	}
	
	private void refreshBackInfo(String obj) {
		try {
			JSONObject json = new JSONObject(obj);
			// The server message is shown as a toast whether the reset succeeded or not.
			String state = json.getString("state");
			DialogFactory.showToast(this, json.getString("msg"));
			if (state.equals("false")) {
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());

		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The view position is shifted down by one before indexing list, so list row 0 corresponds
		// to view position 1.
		currentPos = position - 1;
		// In any mode other than the two handled below, a tap does nothing.
		if(type.equals("Activity_Table_History_SaleMan")){
			Intent intent = new Intent(this, Activity_Baidu_Image.class);
			intent.putExtra("lat", list.get(currentPos).getLat());
			intent.putExtra("lng", list.get(currentPos).getLng());
			intent.putExtra("address", list.get(currentPos).getAddress());
			intent.putExtra("customerimgs", list.get(currentPos).getCustomerimgs());
			startActivity(intent);
		}else if(type.equals("Activity_Table_History")){
			Intent intent = new Intent(this, Activity_Baidu_Display.class);
			intent.putExtra("lat", list.get(currentPos).getLat());
			intent.putExtra("lng", list.get(currentPos).getLng());
			intent.putExtra("address", list.get(currentPos).getAddress());
			intent.putExtra("data", list.get(currentPos));
			startActivity(intent);
		}
		
	}
	
	/**
	 * 比较日期，如果DateB晚于DateA，返回true；无法解析时返回false
	 * 
	 * @param DateA 日期1
	 * @param DateB 日期2
	 * 日期格式“yyyy-MM-dd”
	 */
	 
	public static Boolean compareDateYMD(String DateA, String DateB) {
		boolean ifAfter = false;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DateA);
			Date dt2 = df.parse(DateB);
			// The comparison is strict: equal dates give false, and a parse failure in either
			// string also leaves false.
			if (dt2.after(dt1)) {
				ifAfter = true;
			} else {
				ifAfter = false;
			}
		} catch (ParseException e) {
		}
		return ifAfter;
	}

	/**
	 * 如果为空，返回"0人"；否则在逗号后加空格
	 * @param a
	 * @return
	 */
	private String nullToZero(String a) {
		// When the text is not empty, each comma gets a following space, so "a,b" becomes "a, b".
		if (Utils.isEmpty(a)) {
			return "0人";
		} else {
			return a.replace(",", ", ");
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending handler messages are dropped and ispay is cleared, so no queued reply can run a
		// parser after the activity is gone.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Carries no maxid or fcount, so the server returns the whole day in a single reply.
	 */
	private void getTodaySignInfoHttp(){
		params = new RequestParams();
		params.addQueryStringParameter("userid", staffid);
		params.addQueryStringParameter("day", day);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getSignByDay&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	
	private void signInfoBackInfo(String obj) {
		try {
			JSONObject json = new JSONObject(obj);
			// When state is "false", nothing happens: the list, the adapter and the no-data view
			// all stay as they were.
			if (json.getString("state").equals("false")) {
			}else {
				// Each reply replaces the list rather than appending to it, matching the no-paging
				// mode.
				list.clear();
				JSONArray jsonArray = new JSONArray(json.getString("data"));
				JSONObject jsonTemp;
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					jsonTemp = jsonArray.getJSONObject(i);
					entity_Sign = new Entity_Sign();
					entity_Sign.setId(jsonTemp.getString("id"));
					entity_Sign.setLat(jsonTemp.getString("lat"));
					entity_Sign.setLng(jsonTemp.getString("lng"));
					entity_Sign.setAddress(jsonTemp.getString("address"));
					entity_Sign.setCreatetime(jsonTemp.getString("createtime"));
					// The server field "flag" is stored as the entity's type.
					entity_Sign.setType(jsonTemp.getString("flag"));
					entity_Sign.setQdflag(jsonTemp.getString("qdflag"));
					entity_Sign.setCustomerimgs(jsonTemp.getString("customerimgs"));
					// The two text fields are set to empty strings, since this reply carries no
					// values for them.
					entity_Sign.setStatetext("");
					entity_Sign.setTypetext("");
					list.add(entity_Sign);
				}
				if(list.size() == 0){
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
				}
				adapter = new Adapter_Sign(this, list);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());

		}
	}
	
	
	@Override
	public void handlerMessage(Message msg) {
		// Replies are routed by code: 200 goes to a list parser, 202 to the appeal info, 203 to
		// the reset result, and 404 is treated as a network failure.
		if (ispay) {
			switch (msg.what) {
			case 200:
				DialogFactory.dialogDismiss(this, dialog);
				// The pull-refresh is ended before parsing, so it also ends when the parser hits a
				// JSON error.
				listView.onRefreshComplete();
				if(type.equals("Activity_Table_History_SaleMan")){
					signInfoBackInfo(msg.obj.toString());
				}else if(type.equals("Activity_Table_History")){
					httpBackInfo(msg.obj.toString());
				}else{
					httpBackInfo(msg.obj.toString());
				}
				
				break;
			case 202:
				appealBackInfo(msg.obj.toString());
				break;
			case 203:
				DialogFactory.dialogDismiss(this, dialog);
				refreshBackInfo(msg.obj.toString());
				break;
			// Rows that were already loaded are kept; the no-data view appears only if nothing was
			// loaded before the failure.
			case 404:
				DialogFactory.dialogDismiss(this, dialog);
				listView.onRefreshComplete();
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}

	}
}
