/*
 * Shows a swipeable run of monthly statements for one user, with one Fragment_Ziti_YingShou page
 * per month, from twelve months before the chosen month up to that month. onCreate binds the
 * views, wires listeners and builds the pages, and the title follows the selected page. When the
 * intent carries no month, it asks the server for the last month with data through XutilsHttpUtil.
 * The reply comes back through handlerMessage into httpBackInfo, which offers to jump to that
 * month's page.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自提对账单
 *
 */
public class Activity_UserZiTi_Dzd extends FragmentActivity implements View.OnClickListener,
	HandlerUtils.OnReceiveMessageListener{

	
	private ImageView back,imgEmail,img_add;
	private TextView titleName;
	private 
	ViewPager mViewPager;
	/**
	 * userid, name and month are filled from the launching intent; ywyid picks which
	 * email-selection mode onClick starts.
	 */
	private String src="",userid,ywyid="",ywyname="",name;	
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();;
	/**
	 * Month strings kept in page order, so an index here is also the ViewPager position of that
	 * month; httpBackInfo depends on this to find the page to jump to.
	 */
	private ArrayList<String> liststr = new ArrayList<String>();
	private Dialog_List dialog_List;
	private String currentMonth,month,username,customid,customname,allqiankuan; 
	private Entity_Sign entity_Sign;	
	
	private XutilsHttpUtil xhu =null;
	private HandlerUtils.HandlerHolder handlerHolder = null;	
	private RequestParams params;
	
	/**
	 * Set to false in onDestroy so that handlerMessage ignores HTTP results that arrive after the
	 * activity is gone.
	 */
	private boolean ispay = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_info);
		BaseApplication.getInstance().addActivity(this);
		// Views must be bound before setListener and initDate use them, because both dereference
		// these fields.
		findViewById();
		setListener();
		initDate();	
	}
	
	private void findViewById() {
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
		dialog_List = new Dialog_List(Activity_UserZiTi_Dzd.this);		
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {						
			public void itemClick(String id, String name) {						
			}
		});
		
	}
	//获取传值
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			userid = bundle.getString("userid");
			name = bundle.getString("name");
			// A missing month extra falls back to the current year-month, so the title and pages
			// still have a month.
			month = bundle.getString("month")==null?Utils.getCurrentTime_YM():bundle.getString("month");
			
			// Set only when extras exist; otherwise the title stays as the layout left it until a
			// page is selected.
			titleName.setText(name + month + "对账单");
		}
		// Both icons are hidden whether or not extras were passed.
		img_add.setVisibility(View.GONE);
		imgEmail.setVisibility(View.GONE);
		
	}
	
	private void initDate() {
		
		handlerHolder = new HandlerUtils.HandlerHolder(this);
			
		getIntentData();
		
		// month is still null only when the intent had no extras, so this falls back to the
		// current year-month.
		currentMonth = month==null?Utils.getCurrentTime_YM():month;
    	liststr.clear();
		// Page i shows the month offset by i-12 from currentMonth, so index 0 is twelve months
		// earlier and index 12 is currentMonth itself.
		for (int i = 0; i < 13; i++) {
			liststr.add(Utils.getUpOrNextMonth(currentMonth, i-12));
			
			Bundle bundle = new Bundle();		
			bundle.putString("userid", userid);
			bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i-12));
			
			Fragment_Ziti_YingShou ziti = new Fragment_Ziti_YingShou();
			ziti.setArguments(bundle);
			fragments.add(ziti);
		}		
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);		
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(pageListener);
		// Position 11 is one month before currentMonth, and 12 is currentMonth.
		if(src.equals("shangyue"))
			mViewPager.setCurrentItem(11, false);//上一个月
		else
			mViewPager.setCurrentItem(12, false);//最新月
		
		// This tests the raw intent extra, not the month field, which getIntentData has already
		// defaulted.
		if(Utils.isEmpty(getIntent().getStringExtra("month"))){//为空,需要检索上一次账目时间
			getSortListHttp();//选择有数据的月份
		}
	
	}
	
	
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		
		public void onPageSelected(int position) {
			//第12是现在时间
			month = Utils.getUpOrNextMonth(currentMonth, position-12);
			titleName.setText(name+month + "对账单");			
		}
		
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	public void onClick(View v) {
		if (v == back) {			
			finish();
		} else if (v == imgEmail) {			
			// With no ywyid the email screen is opened in mode "5" with the customer fields;
			// otherwise it uses mode "14" with the ywyid fields.
			if(Utils.isEmpty(ywyid)){
				Intent it_all = new Intent(Activity_UserZiTi_Dzd.this, Activity_Email_Select.class);
				it_all.putExtra("src", "5");
				it_all.putExtra("customid", customid);
				it_all.putExtra("customname", customname);
				it_all.putExtra("date", month);
				startActivity(it_all);
			}else{
				Intent it_all = new Intent(Activity_UserZiTi_Dzd.this, Activity_Email_Select.class);
				it_all.putExtra("src", "14");//业务员对账发邮件
				it_all.putExtra("ywyid", ywyid);
				it_all.putExtra("ywyname", ywyname);
				
				it_all.putExtra("date", month);
				startActivity(it_all);
			}
			
		}else if(v == img_add){	
		
		} 

	}

	@Override
	protected void onStart() {		
		super.onStart();	
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	/**获取第一次有数据的月份*/
	private void getSortListHttp() {    	
		xhu = new XutilsHttpUtil(Activity_UserZiTi_Dzd.this, handlerHolder);		
		params = new RequestParams();//创建请求参数
		
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_UserZiTi_Dzd.this));
		params.addQueryStringParameter("userid", userid);
		// The cutoff is today's year-month, not the month being viewed.
		params.addQueryStringParameter("fmonth", Utils.getCurrentTime_YM());//截止当前时间
		
		// The response is posted to handlerHolder and ends up in handlerMessage with what 200 or
		// 404.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Lastmonth_Userztdzd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
				
	}
	
	
	/** 根据接口返回值判断状态，若成功且有数据月份则提示跳转到该月份，失败提示错误信息 */
	private void httpBackInfo(String s) {
		try {
		
			JSONObject json = new JSONObject(s);	
			// A server-side failure shows the server's message and stops, so no jump dialog
			// appears.
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_UserZiTi_Dzd.this, json.getString("msg"));
				return;
			}
			// getString throws JSONException when "data" is absent, which lands in the catch
			// below.
			final String monthtime = json.getString("data");	
			
			if(!Utils.isEmpty(monthtime)){			
				Dialog_Center dialog = new Dialog_Center(this, "该月暂无数据，是否跳转有数据月份？");
				dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {				
					public void ok() {	
						// If the returned month lies outside the thirteen-month window, no entry
						// matches and the pager stays where it is.
						for(int i=0;i<liststr.size();i++){
							if(monthtime.equals(liststr.get(i))){
								mViewPager.setCurrentItem(i, false);
								break;
							}
						}
						
					}
					
					public void cancel() {
					}
				});
			}

		} catch (JSONException e) {
		System.out.println(e.toString());
		}

	}

	
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Codes other than 200 and 404 are ignored.
			switch (msg.what) {
			case 200:
				String s = msg.obj.toString();
				httpBackInfo(s);					
				break;
			case 404:// 请求失败，无法找到路径
				DialogFactory.showToast(Activity_UserZiTi_Dzd.this,getResources().getString(R.string.internet_less));
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Dropping queued messages here, along with clearing ispay, keeps late responses from
			// touching a destroyed activity.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}

	}


}
