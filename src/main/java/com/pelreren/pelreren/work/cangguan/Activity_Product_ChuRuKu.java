/*
 * Shows a product's stock in/out details month by month in a swipeable pager. initDate builds 25
 * Fragment_Product_ChuRuKu pages, each given the product entity and one month, ranging from 12
 * months before the current month to 12 after, and opens on the middle page. The page listener
 * turns the page index back into a month offset, which keeps the title and the month field in
 * step. The mail icon passes that month and the product id to Activity_Email_Select.
 */
package com.pelreren.pelreren.work.cangguan;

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
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.fragment.Fragment_Product_ChuRuKu;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

//仓库库存管理--出入明细
public class Activity_Product_ChuRuKu extends FragmentActivity implements View.OnClickListener{
	private ImageView back,img_add;
	private TextView titleName;
	private ViewPager mViewPager;
	private Entity_WareHouse entityData;
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	/**
	 * currentMonth stays fixed as the month of page 12; month follows the page currently shown.
	 */
	private String productid,productname,currentMonth,month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse_inout);
		BaseApplication.getInstance().addActivity(this);
		// Views are looked up before listeners are set and data is loaded, because both later
		// steps use them.
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById(){
		back = (ImageView) findViewById(R.id.img_back);
		titleName=(TextView)findViewById(R.id.titleName);
		img_add=(ImageView)findViewById(R.id.img_add);
		img_add.setImageResource(R.drawable.img_email);
		mViewPager=(ViewPager) findViewById(R.id.vPager);
	}

	private void setListener(){
		back.setOnClickListener(this);
		img_add.setOnClickListener(this);
	}

	private void getIntentData(){
		// Requires a non-null Entity_WareHouse under the "data" extra; its product id is later
		// sent with the mail request.
		entityData=(Entity_WareHouse) getIntent().getSerializableExtra("data");
		productid=entityData.getProductid();
		productname=entityData.getName();
		titleName.setText(productname+"出入库明细");
	}

	private void initDate(){
		getIntentData();
		month=Utils.getCurrentTime_YM();
		currentMonth=month;
		// Replaces the product-name title set in getIntentData, so the title shows the month.
		titleName.setText(currentMonth+"出入库明细");
		for (int i = 0; i < 25; i++) {
			Bundle bundle =new Bundle();
			// i-12 runs from -12 to 12, so page 0 is twelve months back, page 12 is the current
			// month and page 24 is twelve months ahead.
			bundle.putString("month",Utils.getUpOrNextMonth(currentMonth,i-12));
			bundle.putSerializable("data", entityData);
			Fragment_Product_ChuRuKu fragment=new Fragment_Product_ChuRuKu();
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(pageListener);
		// Opens on page 12, the current month, without a scroll animation.
		mViewPager.setCurrentItem(12,false);
	}

	// 页面改变的监听
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int index) {
			// Example: selecting page 14 gives an offset of 2, the month two after currentMonth.
			month=Utils.getUpOrNextMonth(currentMonth,index-12);
			titleName.setText(month+"出入库明细");
		}
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		public void onPageScrollStateChanged(int state) {}
	};

	@Override
	public void onClick(View v) {
		if (v==back){
			finish();
		}else if(v==img_add){
			Intent intent=new Intent(this,Activity_Email_Select.class);
			// "src" "6" is sent along with the month being viewed and the product id.
			intent.putExtra("src", "6");
			intent.putExtra("date",month);
			intent.putExtra("productid",productid);
			startActivity(intent);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
