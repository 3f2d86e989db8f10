/*
 * Shows one salesperson's per-day records for a chosen month in a list. The records are fetched
 * over HTTP and fetched again when the month changes or the user pulls down to refresh. Intent
 * extras supply the staff id and name, and initDate sends the first request. Each response comes
 * back through handlerMessage, which closes the loading indicators and passes the JSON to
 * listBackInfo to rebuild the adapter. The list field is shared by the adapter, the sort toggle
 * and the tap and long-press handlers, so a row position always means the current sort order. A
 * header button switches between two descending sorts and the matching fifth column. A long press
 * opens a two-option dialog leading to other screens.
 */
package com.pelreren.pelreren.main.tongshi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_SaleMan_History;
import com.pelreren.pelreren.main.sign.Activity_Report_All_Title;
import com.pelreren.pelreren.main.sign.Activity_UserSign_List;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Table_History_SaleMan extends BaseActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener{
	private ListView listView;
	private ImageView back,imgTime;
	private RelativeLayout relativeLayout;
	private TextView titleName,textView1,textView2,textView5;
    private	TimeSelect timeSelect;
	private RequestParams params;
	private SwipeRefreshLayout swipeRefreshLayout;
	
	private TextView nodata;
	private Dialog dialog;
	private Adapter_Table_Month  adapter;
    /**
     * type keeps the last type sent, so pull-to-refresh repeats the same kind of request; type1 is
     * the "type" extra, forwarded unchanged to the all-staff screen.
     */
    private String staffName,staffId,type,month,type1;
	//---------------------------Global-----------------------------------------------------
	private ArrayList<Entity_SaleMan_History> list = new ArrayList<Entity_SaleMan_History>();
	private XutilsHttpUtil xhu=null;
	private HandlerUtils.HandlerHolder handlerHolder =null;
	/**
	 * Set to false in onDestroy so that responses arriving after the screen closes are ignored.
	 */
	private boolean ispay =true;
	/**
	 * Position of the last long-pressed row, read later by the dialog's click handler.
	 */
	private int currentPos;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_table_month_saleman, null);
	}
	@Override
	protected void findViewById() {
		relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		relativeLayout.setVisibility(View.VISIBLE);
		back = (ImageView) findViewById(R.id.img_back);
		imgTime = (ImageView) findViewById(R.id.img_time);
		titleName= (TextView) findViewById(R.id.titleName);
		nodata = (TextView) findViewById(R.id.noData);
		listView = (ListView) findViewById(R.id.listView);
		textView1= (TextView) findViewById(R.id.textView1);
		textView2= (TextView) findViewById(R.id.textView2);
		textView5= (TextView) findViewById(R.id.textView5);
	}
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		textView5.setOnClickListener(this);
		imgTime.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		
		swipeRefreshInit();
		receiveValue();
	}
	private void swipeRefreshInit(){
		//-----------初始化下拉刷新-------------------------------------------------------
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		//设置 下拉刷新 旋转动画 颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		//设置刷新圆圈大小
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);  
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		//下拉刷新 监听
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Repeats the last request type; no loading dialog is created here because the
				// swipe spinner shows progress and handlerMessage stops it.
				getHistoryListHttp(type); 
			}
		});
		//ListView 滚动监听
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	/**
	 * 接收 参数信息
	 */
	private void receiveValue(){
	    Bundle bd = this.getIntent().getExtras();
	    if(bd!=null){
	    	// Starts at the current year-month from Utils; a month picked in TimeSelect replaces
	    	// it.
	    	month = Utils.getCurrentTime_YM();
	        // staffId and month are read by getHistoryListHttp, so these must be set before any
	        // request is sent.
	        staffId = bd.getString("id");
	        staffName = bd.getString("name");
	        type1 = bd.getString("type");
	        titleName.setText(staffName+"的历史记录");
	        textView1.setText("日期");
	        textView2.setText("状态");
	    }
	}
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
        timeSelect = new TimeSelect(this,"3","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
				@Override
				public void timeOut(String time) {
					// Compares the first seven characters of both values as strings, which orders
					// zero-padded yyyy-MM values correctly; a later month only shows a toast and
					// sends no request.
					if (time.substring(0, 7).compareTo(Utils.getCurrentTime_YM().substring(0, 7)) > 0) {
						Toast.makeText(Activity_Table_History_SaleMan.this,"所选时间大于当前月份, 请重新选择",Toast.LENGTH_LONG).show();
					}else{
						month = time;
						titleName.setText(time.replace("-", "年")+"月");
					     // Replaces the dialog field so that handlerMessage dismisses this dialog
					     // when the response arrives.
					     dialog = DialogFactory.loadDialogBlack(Activity_Table_History_SaleMan.this, getString(R.string.isloading));
					    // A picked month is requested with type "0", while the first load uses
					    // "1".
					    getHistoryListHttp("0");
					} 
				}
        	});
		// The transparent loading dialog must exist before the first request, because
		// handlerMessage dismisses whatever the field holds.
		dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		getHistoryListHttp("1");
	}
	/**
	 * Builds fresh query parameters on every call; the result arrives asynchronously as a Message
	 * through handlerHolder into handlerMessage.
	 */
	private void getHistoryListHttp(String type){
		this.type = type;
		params = new RequestParams(); 
		params.addQueryStringParameter("userid", staffId);
		params.addQueryStringParameter("month", month);
		params.addQueryStringParameter("type", this.type);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getYWYDayRecord&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * 解析HTTP 返回的JSON信息  并赋值到  adapter适配器
	 * @param json   服务器端返回的JSON字符串信息
	 */
	private void listBackInfo(String json){
		try {
			JSONObject obj = new JSONObject(json);
			// A "false" state returns early, so the previous list and adapter stay on screen.
			if (obj.getString("state").equals("false")) {
				return;
			}
			Type  type = new TypeToken<List<Entity_SaleMan_History>>(){}.getType();
			list.clear();
			// Gson decodes the "data" array into a new list that replaces the cleared one.
			list = (ArrayList)new Gson().fromJson(obj.getString("data"), type);
			
			if (list.size()==0) {
				nodata.setVisibility(View.VISIBLE);
			}else{
				nodata.setVisibility(View.GONE);
			}
			// A new adapter starts with str4 "0", which shows the laokehu column, so the label
			// below is reset to match it.
			adapter = new Adapter_Table_Month(this, list);
			listView.setAdapter(adapter);
			textView5.setText("老客回访");
		} catch (JSONException e) {
			// A parse failure is only printed; the screen keeps its previous contents.
			System.out.println(e.toString());
		}
	}
	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		if (v==back) {
			this.finish();
		}else if (v==imgTime) {
			timeSelect.getTime();
		}else if (v==textView5) {
			// The label set after loading means the laokehu column is showing. Clicking then sorts
			// by allmoney and flips the column, and the next click reverses both. Example:
			// allmoney values "12.5", "" and "3" sort as 12.5, 3 and then the empty one, read as
			// 0.
			if (textView5.getText().toString().equals("老客回访")) {
				textView5.setText("销量");
				Collections.sort(list, new Comparator<Entity_SaleMan_History>() {   
	                 @Override
	                 @SuppressLint("UseValueOf")
	                 public int compare(Entity_SaleMan_History o1, Entity_SaleMan_History o2) {  
		                 // Comparing o2 against o1 gives descending order.
		                 return new Double(nullToZero(o2.getAllmoney())).compareTo(new Double(nullToZero(o1.getAllmoney())));  
	                 } 
                }); 
			}else {
				textView5.setText("老客回访");
				Collections.sort(list, new Comparator<Entity_SaleMan_History>() {   
	                 @Override
	                 @SuppressLint("UseValueOf")
	                 public int compare(Entity_SaleMan_History o1, Entity_SaleMan_History o2) {  
		                 return new Double(nullToZero(o2.getLaokehu())).compareTo(new Double(nullToZero(o1.getLaokehu())));  
	                 } 
             }); 
			}
			// The adapter is null until the first successful load; the sort still reorders the
			// list but nothing is redrawn.
			if (adapter != null) {
				adapter.setStr4();
			}
		}
	}
	/**
	 * 把空的数据转为0 
	 */
	private String nullToZero(String str){
		// Turns a value that Utils.isEmpty rejects into "0", so the comparators always build a
		// Double from digits instead of an empty value.
		String string;
		if (Utils.isEmpty(str)) {
			string = "0";
		}else {
			string = str;
		}
		return string; 
	}
	/**
	 * 条目点击事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the list in its current sort order; the row's getDate2 value is sent as
		// "day", not the getDate value shown in the row.
		Intent  intent = new Intent(this,Activity_UserSign_List.class);			
		intent.putExtra("id", staffId);
		intent.putExtra("username", staffName);
		intent.putExtra("state", list.get(position).getState());
		intent.putExtra("day",  list.get(position).getDate2());
		intent.putExtra("type", "Activity_Table_History_SaleMan");
		startActivity(intent);
	}
	/**
	 * 长按事件监听
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// Saved because the dialog's click handler reads the row again after the dialog is shown.
		currentPos = position;
		dialogClickLong(list.get(currentPos).getDate());
		return true;
	}/**
	   * 长按事件弹出框
	   * @param date 所选条目的日期
	   */
	public void dialogClickLong(String date){
		FindPassword  findPassword = new FindPassword(this, date);
		findPassword.getWindow().setGravity(Gravity.CENTER);
		findPassword.show();
		WindowManager.LayoutParams  layoutParams = findPassword.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog width is 70% of the screen width; for example, 1080 px gives 756 px. It is
		// applied after show() because the window attributes are changed on the shown window.
		layoutParams.width = (int) ((dm.widthPixels)*0.7);
		findPassword.getWindow().setAttributes(layoutParams);
	}
	/**
	 * A two-option dialog for the long-pressed row. Either option opens a screen for that row's
	 * getDate2 value and then closes the dialog.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener{
		private TextView text1,text2;
		private String date;
		public  FindPassword(Context context,String date) {
			super(context, R.style.Theme_dialog);
			this.date = date;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_click_long);
			text1 = (TextView) this.findViewById(R.id.text1);
			text2 = (TextView) this.findViewById(R.id.text2);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			// The labels use the getDate value passed in, while the screens opened below receive
			// getDate2.
			text1.setText(date+"-"+staffName+"的日志");
			text2.setText(date+"-全部员工出勤状态");
			Drawable drawable1= getResources().getDrawable(R.drawable.img_table);
			Drawable drawable2= getResources().getDrawable(R.drawable.img_setting_user);
			// setCompoundDrawables draws nothing without bounds, so each drawable is sized to its
			// minimum width and height first.
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight()); 
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight()); 
			 text1.setCompoundDrawables(drawable1, null, null, null);
			 text2.setCompoundDrawables(drawable2, null, null, null);
			 //设置图片和文本之间的间距
			 text1.setCompoundDrawablePadding(10);
			 text2.setCompoundDrawablePadding(10);
		}
		@Override
		public void onClick(View v) {
			if (v==text1) {
				Intent  intent = new Intent(Activity_Table_History_SaleMan.this, Activity_Report_All_Title.class);
				intent.putExtra("userid", staffId);
				intent.putExtra("username", staffName);
				intent.putExtra("date", list.get(currentPos).getDate2());
				startActivity(intent);
			}else if (v==text2) {
				Intent intent = new Intent(Activity_Table_History_SaleMan.this, Activity_Table_History_SaleMan_All.class);
				intent.putExtra("date", list.get(currentPos).getDate2());
				// Forwards the type extra this screen received.
				intent.putExtra("type", type1);
				startActivity(intent);
			}
			 dismiss();
		}
	}
	
	/**
	 *  适配器
	 */
	public class Adapter_Table_Month extends BaseAdapter {
		private  List<Entity_SaleMan_History> list;
		private Context  context;
		private String str4 ="0";
		public Adapter_Table_Month (Context context, List<Entity_SaleMan_History> list) {
			this.list=list;
			this.context = context;
		}
		/**
		 * Toggles str4 between "0" and "1" and redraws, keeping the column in step with the header
		 * label that onClick switches.
		 */
		public void setStr4(){
			if (str4.equals("0")) {
				 str4 = "1";
			}else{
				 str4="0";
			}
			notifyDataSetChanged();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled row views reuse the ViewHolder stored in their tag, so findViewById runs
			// only when a row view is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tablemonth_saleman, null);
				holder = new ViewHolder();
				holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
				holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
				holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
				holder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView1.setText( list.get(position).getDate() );
			holder.textView2.setText( list.get(position).getState() );
			holder.textView3.setText( list.get(position).getMoshengkehu() );
			holder.textView4.setText( list.get(position).getQianzaikehu() );
			// Rows read str4 when they are drawn, so one notifyDataSetChanged switches the column
			// for every row.
			if (str4.equals("0")) {
				holder.textView5.setText( list.get(position).getLaokehu() );
			}else{
				holder.textView5.setText( list.get(position).getAllmoney() );
			}
			
			return convertView;
		}
		
		class ViewHolder {
			public TextView textView1, textView2, textView3, textView4, textView5;
		}

	}
	
	@Override
	public void handlerMessage(Message msg) {
		// Every message closes both the loading dialog and the refresh spinner. Code 200 carries
		// the JSON body, 404 shows a network toast, and any other code only closes the indicators.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				listBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are removed and ispay is cleared, so a late response cannot touch
		// destroyed views; the HTTP helper is then told to finish.
		if(handlerHolder!=null)handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if(xhu!=null)xhu.httpFinish();
	}
}
