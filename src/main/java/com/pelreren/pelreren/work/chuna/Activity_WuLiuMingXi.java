/*
 * Shows a swipeable set of monthly logistics-collection detail pages, one Fragment_WuLiuMingXi per
 * month, from twelve months before to twelve months after the current month. It opens on the
 * current month, and the page listener keeps the title in step with the selected page. The email
 * icon opens Activity_Email_Select in mode "12" for the month currently shown.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 物流代收明细
 *
 */
public class Activity_WuLiuMingXi extends FragmentActivity implements View.OnClickListener{
	
	private ImageView back,imgEmail,imgadd;
	private TextView titleName;
	private
	ViewPager mViewPager;
	private String userid,userName;
	private String type; 
	
	private
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private Entity_Sign entity_Sign;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();;
	
	private Dialog_List dialog_List;
	/**
	 * currentMonth is the fixed anchor for page offsets, while month follows the selected page and
	 * is what the email action sends.
	 */
	private String currentMonth,month; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tablemonth_saleman);
		BaseApplication.getInstance().addActivity(this);
		findViewById();
		setListener();
		initDate();	
	}
	
	private void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgEmail = (ImageView) findViewById(R.id.img_email);
		imgadd = (ImageView) findViewById(R.id.img_add);
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		titleName = (TextView) findViewById(R.id.titleName);
		
		// The add icon is hidden as soon as the views are bound, so its click branch cannot be
		// reached from the screen.
		imgadd.setVisibility(View.GONE);
	}
	
	private void setListener() {
		back.setOnClickListener(this);
		imgEmail.setOnClickListener(this);
		imgadd.setOnClickListener(this);
		dialog_List = new Dialog_List(Activity_WuLiuMingXi.this);		
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {						
			public void itemClick(String id, String name) {						
			}
		});
		
	}
	
	private void receiveValue() {
		Bundle getBundle = this.getIntent().getExtras();
		if (getBundle != null) {
			// The id is read from the "id" extra, unlike other screens here that use "userid"; all
			// three values stay null when no extras are passed.
			userid = getBundle.getString("id");
			userName = getBundle.getString("name");
			type = getBundle.getString("type");
			
		}
	}
	

	
	private void initDate() {		
		receiveValue();
		
		// Always anchored to today's year-month; no month extra is read.
		month = Utils.getCurrentTime_YM();
		currentMonth = month;
		
		titleName.setText(currentMonth + " 物流代收明细");

        // Page i shows the month offset by i-12, so index 0 is twelve months back, 12 is the
        // current month and 24 is twelve months ahead.
        for (int i = 0; i < 25; i++) {
            Bundle bundle = new Bundle();

            bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i-12));
            
            Fragment_WuLiuMingXi wuliu = new Fragment_WuLiuMingXi();
            wuliu.setArguments(bundle);
            fragments.add(wuliu);
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);		
		mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageListener);
        
		// Starts on index 12, the current month, without a scroll animation.
		mViewPager.setCurrentItem(12, false);
		
	}	
	
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		
		public void onPageSelected(int position) {
			// Position 11 gives the previous month and position 13 the next, matching the offsets
			// used when the pages were built.
			month = Utils.getUpOrNextMonth(currentMonth, position-12);
			titleName.setText(month + " 物流代收明细");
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
			
			Intent it_all = new Intent(Activity_WuLiuMingXi.this, Activity_Email_Select.class);
			it_all.putExtra("src", "12"); //物流代收
			// Sends the month of the page being viewed, not always the current month.
			it_all.putExtra("date", month);
			startActivity(it_all);
			
		}else if(v == imgadd){
		
			
		} 
		
	}


}
