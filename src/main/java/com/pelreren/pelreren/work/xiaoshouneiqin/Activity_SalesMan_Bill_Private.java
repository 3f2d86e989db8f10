/*
 * Screen that pages through one salesman's statements, one month per page, plus a final page for a
 * custom date range. onCreate looks up the views, wires the listeners, then builds the pages from
 * the launching Intent's extras. `month` and `listSelect` are shared state: the page listener
 * rewrites both on every page change. The add button then opens `Dialog_List` with that list, and
 * the chosen entry starts the matching screen for the current month.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_SalesMan_Bill_Private;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.chuna.Activity_Client_QianKuan;

import java.util.ArrayList;

public class Activity_SalesMan_Bill_Private extends FragmentActivity implements View.OnClickListener{
	private ArrayList<Fragment> fragments =new ArrayList<Fragment>();
	private ViewPager mViewPager;
	private ImageView back,imgEmail,imgadd;
	private String currentMonth,month,userName,userid,type,src,startdate,enddate;
	private TextView titleName;
	private Dialog_List dialog_List;
	private ArrayList<Entity_Sign> listSelect=new ArrayList<Entity_Sign>();
	private Entity_Sign entity_Sign;
	private ArrayList<String> listmonth=new ArrayList<String>();
	/**
	 * Views must be found before `initDate`, because `receiveValue` hides buttons and `initDate`
	 * fills the title and pager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tablemonth_saleman);
		BaseApplication.getInstance().addActivity(this);
		findViewById();
		setListener();
		initDate();
	}

	
	/***
	 * 加载布局文件
	 */
	private void findViewById(){
		back=(ImageView) findViewById(R.id.img_back);
		imgEmail=(ImageView) findViewById(R.id.img_email);
		imgadd=(ImageView) findViewById(R.id.img_add);
		mViewPager=(ViewPager) findViewById(R.id.vPager);
		titleName=(TextView) findViewById(R.id.titleName);
		imgadd.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置监听
	 */
	private void setListener() {
		back.setOnClickListener(this);
		imgEmail.setOnClickListener(this);
		imgadd.setOnClickListener(this);
		dialog_List=new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			
			@Override
			public void itemClick(String id, String position) {
				// Entries are matched by the text built in `receiveValue` and `onPageSelected`, so
				// both labels must keep these words.
				if(position.contains("对账单")){
					Intent intent=new Intent();
					intent.setClass(Activity_SalesMan_Bill_Private.this, Activity_User_Payment.class);
					intent.putExtra("month",month);
					intent.putExtra("ywyid",userid);
					intent.putExtra("ywyname",userName);
					// When launched with src "3", the payment screen gets src "7" instead; any
					// other src is not passed on.
					if (!Utils.isEmpty(src)&&src.equals("3")) {
						intent.putExtra("src", "7");
					}
					startActivity(intent);
				}else if(position.contains("业务欠款调整")){
					Intent intent=new Intent();
					intent.setClass(Activity_SalesMan_Bill_Private.this, Activity_Client_QianKuan.class);
					intent.putExtra("userid",userid);
					intent.putExtra("name",userName);
					startActivity(intent);
				}
			}
		});
		
	}
	
	/***
	 * 接收值
	 */
	private void receiveValue() {
		// With no extras, every field stays null and `listSelect` stays empty.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			userid=bundle.getString("id");
			userName=bundle.getString("name");
			month=bundle.getString("month");
			type=bundle.getString("type");
			src=bundle.getString("src");
			startdate=bundle.getString("startdate");
			enddate=bundle.getString("enddate");
			// src "5" hides both actions, src "3" hides only e-mail, and id "0" with the
			// all-customers name also hides both.
			if(!Utils.isEmpty(src) && src.equals("5")){
				imgadd.setVisibility(View.GONE);
				imgEmail.setVisibility(View.GONE);
			}
			if(!Utils.isEmpty(src) && src.equals("3")){
				imgEmail.setVisibility(View.GONE);
			}
			if(userid.equals("0")&&userName.equals("全部客户")){
				imgadd.setVisibility(View.GONE);
				imgEmail.setVisibility(View.GONE);
			}
			entity_Sign=new Entity_Sign();
			entity_Sign.setName(userName+" "+month+"对账单");
			listSelect.add(entity_Sign);
			// The debt-adjustment entry is offered only with no src and only when the opened month
			// is the current month.
			if(Utils.isEmpty(src) && month.equals(Utils.getCurrentTime_YM())){
				entity_Sign=new Entity_Sign();
				entity_Sign.setName(userName+"业务欠款调整");
				listSelect.add(entity_Sign);
			}
		}
	}
	/**
	 * 初始化数据
	 */
	private void initDate() {
		// `receiveValue` must run first, because every page's arguments copy the fields it sets.
		receiveValue();
		currentMonth=Utils.getCurrentTime_YM();
		titleName.setText(userName+" "+currentMonth);
		
		// Pages 0 to 12 pass offsets -12 to 0 from the current month, so page 12 is the current
		// month. Page 13 is the custom-range page; its `listmonth` entry still uses offset +1.
		for(int i=0;i<14;i++){
			listmonth.add(Utils.getUpOrNextMonth(currentMonth , i-12));
			Bundle bundle =new Bundle();
			bundle.putString("id",userid);
			bundle.putString("username", userName);
			bundle.putString("type", type);
			bundle.putString("src", src);
			// The last page gets an empty month and either the passed range or, when both ends are
			// empty, the current month for both ends.
			if(i==13){
				if(Utils.isEmpty(startdate) && Utils.isEmpty(enddate)){
					bundle.putString("startdate", Utils.getCurrentTime_YM());
					bundle.putString("enddate", Utils.getCurrentTime_YM());
				}else{
					bundle.putString("startdate", startdate);
					bundle.putString("enddate", enddate);
				}
				bundle.putString("month", "");
			}else{
				bundle.putString("startdate", "");
				bundle.putString("enddate", "");
				bundle.putString("month",Utils.getUpOrNextMonth(currentMonth , i-12));
			}
			Fragment_SalesMan_Bill_Private salesMan_TableMonth=new Fragment_SalesMan_Bill_Private();
			salesMan_TableMonth.setArguments(bundle);
			fragments.add(salesMan_TableMonth);
		}
		FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragments);
		mViewPager.setAdapter(fragmentAdapter);
		mViewPager.addOnPageChangeListener(pageListener);
		
		// A passed date range opens the custom page. Otherwise an empty month opens page 12, and
		// any other month is looked up in `listmonth`.
		if(!Utils.isEmpty(startdate) && !Utils.isEmpty(enddate)){
			mViewPager.setCurrentItem(13,false);
		}else{
			if(Utils.isEmpty(month)){
				mViewPager.setCurrentItem(12,false);
			}else{
				mViewPager.setCurrentItem(getPosFromMonths(),false);
			}
		}
	}
	private int getPosFromMonths() {
		// Linear search over the 14 page months; the first match wins, and a month outside the
		// window falls back to page 0.
		int po=0;
		for(int i=0;i<listmonth.size();i++){
			if(month.equals(listmonth.get(i))){
				po=i;
				break;
			}
		}
		return po;
	}
	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}else if(v==imgEmail){
			Intent intent=new Intent(this, Activity_Email_Select.class);
			intent.putExtra("src", "13");
			// `month` follows the selected page, so the e-mail is for the month on screen.
			intent.putExtra("date",month);
			intent.putExtra("ywyid",userid);
			startActivity(intent);
		}else if(v==imgadd){
			// The dialog is rebuilt from `listSelect` on every tap, so it reflects the page last
			// selected.
			dialog_List.dialogInit(listSelect);
		}
	}
	/***
	 * 页卡改变事件
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			// Position minus 12 gives the same offset used when the pages were built; for example,
			// position 12 gives 0, the current month.
			month=Utils.getUpOrNextMonth(currentMonth,position-12);
			if(position==13){
				titleName.setText(userName+"自定义");
			}else{
				titleName.setText(userName+" "+month);
			}
			// The same rules as `receiveValue` are applied again, because the entries depend on
			// the newly selected month.
			listSelect.clear();
			entity_Sign=new Entity_Sign();
			entity_Sign.setName(userName+" "+month+"对账单");
			listSelect.add(entity_Sign);
			if(Utils.isEmpty(src) && month.equals(Utils.getCurrentTime_YM())){
				entity_Sign=new Entity_Sign();
				entity_Sign.setName(userName+"业务欠款调整");
				listSelect.add(entity_Sign);
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	};
}
