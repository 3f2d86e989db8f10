/*
 * Shows a customer's or a salesperson's account records as a pager of fourteen pages. The first
 * twelve are the months before the month passed in, the next is that month itself, and the last
 * covers a custom date range. initDate reads the launch extras once and picks customer or
 * salesperson mode by whether ywyid is empty. It then builds one fragment per page and opens a
 * page chosen by src. The month field follows the page in view and feeds the email and add
 * actions, and a server lookup for a month with data may move the pager through handlerMessage.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_User_Payment;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Client_QianKuan;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 客户伙伴金额、日志查看（包括自定义日志）
 *
 */
public class Activity_User_Payment extends FragmentActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView 	back,imgEmail,img_add;
    private TextView 	titleName;
    private ViewPager 	mViewPager;//页面容器

	/**
	 * src decides which buttons show and which page opens first, and a stype of "1" turns the
	 * screen into the adjustment-log view.
	 */
	private String 		src = "",stype ="",
						startdate,enddate,
						month,type = "",userid,username,customid,customname,ywyid = "",ywyname = "",allqiankuan;
	
	private RequestParams params;
	
	private String 		currentMonth;
	/** 页面 */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * These are the add-menu entries when src is not "6", and itemClick compares the chosen text
     * against them.
     */
    private String[] muun = {"欠款余额调整","调账日志"};
    private Dialog_List dialog_List;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_Sign;
    /**
     * Holds the year-month label of each pager page, index for index, so that a month returned by
     * the server can be matched to a page.
     */
    private ArrayList<String> liststr = new ArrayList<>();
    private XutilsHttpUtil xhu = null;
  	/**handler*/
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * onDestroy clears this flag so that handler messages arriving afterwards are ignored.
	 */
	private boolean ispay = true;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_info);
		BaseApplication.getInstance().addActivity(this);
		
		findViewById();
        setListener();  
        // initDate reads the extras and changes view visibility, so it has to run after the views
        // are found and the menu dialog exists.
        initDate();
		
	}
	private void findViewById(){
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) findViewById(R.id.titleName);
		imgEmail = (ImageView) findViewById(R.id.img_email);
		img_add = (ImageView) findViewById(R.id.img_add);
		mViewPager = (ViewPager) findViewById(R.id.vPager);
	}
	private void setListener() {
		back.setOnClickListener(this);
		img_add.setOnClickListener(this);
		imgEmail.setOnClickListener(this);
		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			
			@Override
			public void itemClick(String url, String str) {
				// The first muun entry opens the balance adjustment screen for the same customer
				// and balance.
				if(str.equals("欠款余额调整")){
					Intent intent = new Intent();
	    			intent.setClass(Activity_User_Payment.this, Activity_User_Payment_Change.class);
	    			intent.putExtra("userid", userid);
	    			intent.putExtra("username", username);
	    			intent.putExtra("customid", customid);
	    			intent.putExtra("customname", customname);
	    			intent.putExtra("qiankuan", allqiankuan);
	    			startActivity(intent);
				}else if(str.contains("付款日志")){
					Intent intent = new Intent();
	    			intent.setClass(Activity_User_Payment.this, Activity_AllShouFuKuan.class);
	    			intent.putExtra("src", "chunaticheng");
	    			intent.putExtra("id", ywyid);
	    			intent.putExtra("name", ywyname);
					startActivity(intent);
				}else if(str.contains("业务欠款调整")){
					Intent intent = new Intent();
	    			intent.setClass(Activity_User_Payment.this, Activity_Client_QianKuan.class);
	    			intent.putExtra("userid", ywyid);
	    			intent.putExtra("name", ywyname);
	    			startActivity(intent);
				}else if(str.contains("调账日志")){
					Intent intent = new Intent();
	    			intent.setClass(Activity_User_Payment.this, Activity_User_Payment.class);
	    			intent.putExtra("src", "1");
	    			intent.putExtra("userid", userid);
	    			intent.putExtra("username", username);
	    			intent.putExtra("customid", customid);
	    			intent.putExtra("customname", customname);
	    			intent.putExtra("qiankuan", allqiankuan);
	    			intent.putExtra("type", type);
	    			intent.putExtra("month", month);
	    			// This second put replaces the month put just above, so the log opens on the
	    			// current year-month.
	    			intent.putExtra("month", Utils.getCurrentTime_YM());
	    			// This likewise replaces the earlier src of "1" with this screen's own src.
	    			intent.putExtra("src", src);
	    			intent.putExtra("startdate", startdate);
	    			intent.putExtra("enddate", enddate);
	    			intent.putExtra("stype", "1");
	    			startActivity(intent);
				}
			}
		});
	}
	
	
	private void getIntentData(){
		userid = getIntent().getStringExtra("userid");
		username = getIntent().getStringExtra("username");
		customid = getIntent().getStringExtra("customid");
		customname = getIntent().getStringExtra("customname");
		allqiankuan = getIntent().getStringExtra("qiankuan");
		
		ywyid = getIntent().getStringExtra("ywyid");
		ywyname = getIntent().getStringExtra("ywyname");
		startdate = getIntent().getStringExtra("startdate");
		enddate = getIntent().getStringExtra("enddate");
		
		type = getIntent().getStringExtra("type");
		// Defaults are set here: src becomes empty, stype becomes "0" and month becomes the
		// current year-month, so later equals calls on these fields do not meet null.
		src = getIntent().getStringExtra("src") == null ? "":getIntent().getStringExtra("src");
		stype = getIntent().getStringExtra("stype") == null ? "0":getIntent().getStringExtra("stype");
		month = getIntent().getStringExtra("month") == null ? Utils.getCurrentTime_YM():getIntent().getStringExtra("month");
		
		// If either end of the range is missing, both ends fall back to the first and last day of
		// the current month, and the custom-range page uses them.
		if(Utils.isEmpty(startdate) || Utils.isEmpty(enddate)){
			startdate = Utils.getCurrentMonDay("start");
			enddate = Utils.getCurrentMonthDay("end");
		}
		
		// These rules run in order, so src "6" shows the add button again even when username is
		// empty.
		if(Utils.isEmpty(username)){
			img_add.setVisibility(View.GONE);
		}
		if(!Utils.isEmpty(src)){
			
			if(src.equals("3"))
				img_add.setVisibility(View.GONE);
			if(src.equals("5")){
				img_add.setVisibility(View.GONE);
				imgEmail.setVisibility(View.GONE);
			}
			if(src.equals("6")){
				img_add.setVisibility(View.VISIBLE);
				imgEmail.setVisibility(View.VISIBLE);
			}
			if(src.equals("7")){
				img_add.setVisibility(View.GONE);
			}
		}
			
	}
	private void initDate(){
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getIntentData();
		
		// currentMonth stays fixed as the anchor for page offsets, while month later changes to
		// follow the selected page.
		currentMonth =  month;
		liststr.clear();
		// The title uses the salesperson's name when ywyid is set and the customer's name
		// otherwise. A stype of "1" marks the log view and hides both buttons.
		if(Utils.isEmpty(ywyid)){
    		if(!Utils.isEmpty(stype)){
        		if(stype.equals("1")){
        			titleName.setText(currentMonth+" " +customname+" 调账日志");
        			img_add.setVisibility(View.GONE);
    				imgEmail.setVisibility(View.GONE);
        		}else
        			titleName.setText(currentMonth +" "+customname+" 的对账单");
        	}else
        		titleName.setText(currentMonth +" "+customname+" 的对账单");
		}else
			titleName.setText(currentMonth +" "+ywyname+" 的对账单");
		
		liststr.clear();
		
		// Page i gets the month at offset i-12 from currentMonth, so page 12 is currentMonth, page
		// 11 is the month before and page 0 is twelve months back. Page 13 gets an empty month
		// plus the start and end dates, while its liststr label is the month after currentMonth.
		for (int i = 0; i < 14; i++) {
            Bundle data = new Bundle();
            data.putString("src",src);
            data.putString("type",type);
            data.putString("stype",stype);

            // Each fragment is keyed by either the customer or the salesperson, never both.
            if(Utils.isEmpty(ywyid))
            	data.putString("customid",customid);
            else
            	data.putString("ywyid",ywyid);

            liststr.add(Utils.getUpOrNextMonth(currentMonth, i-12));
            if(i == 13){
            	data.putString("month", "");
            	data.putString("startdate", startdate);
            	data.putString("enddate", enddate);
            }else{
            	data.putString("month", Utils.getUpOrNextMonth(currentMonth, i-12));
            }

            Fragment_User_Payment fragment = new Fragment_User_Payment();
            fragment.setArguments(data);
            fragments.add(fragment);
        }
		FragmentAdapter adater = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adater);
        mViewPager.addOnPageChangeListener(pageListener);
        // "shangyue" opens the month before, "zidingyi" opens the custom range and any other value
        // opens the anchor month. Passing false skips the scroll animation.
        if(src.equals("shangyue"))
        	mViewPager.setCurrentItem(11, false);
        else if(src.equals("zidingyi"))
        	mViewPager.setCurrentItem(13, false);
        else
        	mViewPager.setCurrentItem(12, false);
        
        // Only when month is empty does the screen ask the server for a month with data, using the
        // customer or the salesperson query depending on ywyid.
        if(Utils.isEmpty(month)){
        	if(Utils.isEmpty(ywyid))
        		getClientMonthHttp();
        	else
        		getywymonthHttp();
        }
	}
	@Override
	public void onClick(View v) {
		if(v == back)
			finish();
		else if(v == imgEmail){
			// The email screen gets src "5" for a customer and "14" for a salesperson. On page 13
			// it gets an empty date plus the range; on any other page it gets the month in view.
			if(Utils.isEmpty(ywyid)){
				Intent intent = new Intent(this,Activity_Email_Select.class);
				intent.putExtra("src", "5");
				intent.putExtra("customid", customid);
				intent.putExtra("customname", customname);
				if(mViewPager.getCurrentItem() == 13){
					intent.putExtra("date", "");
					intent.putExtra("enddate", enddate);
		            intent.putExtra("startdate", startdate);
				}else{
					intent.putExtra("date", month);
				}
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,Activity_Email_Select.class);
				intent.putExtra("src", "14");
				intent.putExtra("ywyid", ywyid);
				intent.putExtra("ywyname", ywyname);
				if(mViewPager.getCurrentItem() == 13){
					intent.putExtra("date", "");
					intent.putExtra("enddate", enddate);
		            intent.putExtra("startdate", startdate);
				}else{
					intent.putExtra("date", month);
				}
				startActivity(intent);
			}
		}else if(v == img_add){
			// The menu is rebuilt on every tap. With src "6" it lists the salesperson payment log,
			// and adds the debt adjustment entry only when the viewed month is the current
			// year-month. Every other src lists the two muun entries.
			listSelect.clear();
			if(src.equals("6")){
				entity_Sign = new Entity_Sign();
				entity_Sign.setName(ywyname+"付款日志");
				listSelect.add(entity_Sign);
				if(month.equals(Utils.getCurrentTime_YM())){
					entity_Sign = new Entity_Sign();
					entity_Sign.setName(ywyname+"业务欠款调整");
					listSelect.add(entity_Sign);
				}
			}else{
				for (int i = 0; i < muun.length; i++) {
					entity_Sign = new Entity_Sign();
					entity_Sign.setName(muun[i]);
					listSelect.add(entity_Sign);
				}
			}
			
			dialog_List.dialogInit(listSelect);
		}
			
	}
	
	/**
	 * Replaces the custom range, so later email taps on page 13 send the new values. The pages are
	 * not rebuilt.
	 */
	public void changeTime(String startdate,String enddate){
		this.startdate = startdate;
		this.enddate = enddate;
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();

	}
	
    /**
     * 获取客户月份
     */
    private void getClientMonthHttp(){
    	xhu = new XutilsHttpUtil(this, handlerHolder);
    	params = new RequestParams();
    	params.addQueryStringParameter("comid", UserData.CompanyId(this));
    	params.addQueryStringParameter("customid", customid);
    	// fmonth is always the current year-month, whatever month the screen was opened on.
    	params.addQueryStringParameter("fmonth",  Utils.getCurrentTime_YM());
    	
    	xhu.xutilsHttp("account=APP_ACCOUNT_ID&act=Find_Lastmonth_Kehudzd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
	/**
     * 获取业务员月份
     */
    private void getywymonthHttp(){
    	xhu = new XutilsHttpUtil(this, handlerHolder);
    	params = new RequestParams();
    	params.addQueryStringParameter("comid", UserData.CompanyId(this));
    	params.addQueryStringParameter("ywyid", ywyid);
    	params.addQueryStringParameter("fmonth",  Utils.getCurrentTime_YM());
    	xhu.xutilsHttp("account=APP_ACCOUNT_ID&act=Find_Lastmonth_Ywydzd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
	
	private void httpBackInfo(String BackStr){
		try {
			JSONObject json = new JSONObject(BackStr);
			// A state of "false" shows the server's message and stops.
			if(json.getString("state").equals("false")){
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			}
			// data holds a year-month. If it is non-empty, the user is asked whether to jump
			// there, and ok selects the page whose liststr label matches. A month outside the
			// fourteen labels leaves the pager where it is.
			final String monthtime = json.getString("data");
			if(!Utils.isEmpty(monthtime)){
				Dialog_Center dialog = new Dialog_Center(this, "该月暂无数据，是否跳转有数据月份？");
				dialog.dialog();
			    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
			    	
			    	public void cancel() {
			    		
			    	}
			    	public void ok() {
			    		for (int i = 0; i < liststr.size(); i++) {
			    			if(monthtime.equals(liststr.get(i))){
			    				mViewPager.setCurrentItem(i, false);
			    				break;
			    			}
			    		}
			    	}
			    });
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void handlerMessage(Message message) {
		// Messages are handled only before onDestroy. Code 200 carries the reply text, and 404
		// shows the network error string.
		if(ispay){
			switch (message.what) {
				case 200:
					httpBackInfo(message.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped and the running request is ended, so no callback reaches
		// this activity after it is destroyed.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu != null)
			xhu.httpFinish();
	}
	 /** 
     * 为ViewPager添加页面改变监听器 
     * */  
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {

        	// Page 13 leaves month at the value of the last monthly page viewed and shows the
        	// custom-range title.
        	if(index == 13){
        		if(Utils.isEmpty(ywyid)){
        			imgEmail.setVisibility(View.VISIBLE);
        			titleName.setText("自定义"+customname+"对账单");
        		}else{
        			imgEmail.setVisibility(View.VISIBLE);
        			titleName.setText("自定义"+ywyname+"对账单");
        		}
        			
        	}else{
        		// month follows the page through the same i-12 offset used in initDate, so the
        		// email and add actions work on the month in view.
        		month  = Utils.getUpOrNextMonth(currentMonth, index-12);
        		imgEmail.setVisibility(View.VISIBLE);
        		if(Utils.isEmpty(ywyid)){
        			if(!Utils.isEmpty(stype)){
        				if(stype.equals("1")){
        					titleName.setText(month +" "+ customname +" 调账日志");
        					img_add.setVisibility(View.GONE);
    						imgEmail.setVisibility(View.GONE);
        				}else
        					titleName.setText(month +" "+ customname +" 的对账单");
        			}else
        				titleName.setText(month +" "+ customname +" 的对账单");
        		}else
        			titleName.setText(month +" "+ ywyname +" 的对账单");
        	}
        	// src "5" hides both buttons again after every page change, because the branches above
        	// show the email button again.
        	if(!Utils.isEmpty(src) && src.equals("5")){
        		img_add.setVisibility(View.GONE);
        		imgEmail.setVisibility(View.GONE);
        	}
        }  
    };  
	
}
