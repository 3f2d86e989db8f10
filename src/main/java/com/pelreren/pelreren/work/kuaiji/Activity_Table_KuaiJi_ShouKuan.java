/*
 * Shows 25 swipeable monthly statement pages for either a user (src "kuaiji_fanli") or a client
 * (src "kuaiji_yingshou"). The party comes from the launching intent. onCreate binds the views and
 * builds the action dialog, then initDate reads the extras. initDate creates one fragment per
 * month, each with its month label, the party and ftype as arguments, plus a last page marked
 * "zidingyi" for a custom period. liststr holds the page labels in the same order as fragments,
 * and the page listener uses it to set the title. The add button opens a one-item dialog that
 * launches the account-adjustment screen for the current party.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 应收账单
 *
 */
public class Activity_Table_KuaiJi_ShouKuan extends FragmentActivity implements View.OnClickListener{
	private ImageView img_back;
	private ImageView img_add;
	private ViewPager mViewPager;  
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	private ArrayList<String> liststr = new ArrayList<String>();
	private String month="", currentMonth;
	private Entity_Client entity_client=null;
	private Entity_User entity_user=null;
	private String src;
	private String ftype;
	private TextView titleName;
	private String startdate,enddate;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign = null;
	private String[] moreArray = {"账目调整"};
	private Dialog_List dialog_list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard_info);
		BaseApplication.getInstance().addActivity(this);
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_add = (ImageView) findViewById(R.id.img_add);
		titleName = (TextView) findViewById(R.id.titleName);
	}
	
	private void setListener() {
		img_back.setOnClickListener(this);
		img_add.setOnClickListener(this);
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			
			@Override
			public void itemClick(String id, String name) {
				if(name.equals("账目调整")){
					Intent i = new Intent();
					i.setClass(Activity_Table_KuaiJi_ShouKuan.this, Activity_ChangeZhangMu.class);
					// The ftype extra sent on is "1" for a user and "2" for a client. For any
					// other src the intent carries no name or id. The screen is started with
					// request code 9.
					if(src.equals("kuaiji_fanli")){
						i.putExtra("name", entity_user.getUsername());
						i.putExtra("id", entity_user.getUserid());
						i.putExtra("ftype", "1");
					}else if(src.equals("kuaiji_yingshou")){
						i.putExtra("name", entity_client.getName());
						i.putExtra("id", entity_client.getId());
						i.putExtra("ftype", "2");
					}
					startActivityForResult(i, 9);
				}
			}
		});
	}
	
	private void getIntentData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			src = bundle.getString("src");
			ftype = bundle.getString("ftype");
			// src decides which extra holds the Serializable party. Only the client path reads a
			// preselected month, so month stays "" for users.
			if(src.equals("kuaiji_fanli")){
				entity_user = (Entity_User) bundle.getSerializable("data");
			}else if(src.equals("kuaiji_yingshou")){
				month = bundle.getString("month");
				entity_client = (Entity_Client) bundle.getSerializable("data");
				titleName.setText("上月对账单");
			}
		}
		// "my" hides the add button and "kuaiji" shows it. Any other value leaves the layout's
		// default visibility.
		if(ftype.equals("my")){
			img_add.setVisibility(View.GONE);
		}else if(ftype.equals("kuaiji")){
			img_add.setVisibility(View.VISIBLE);
		}
	}

	private void initDate() {
		getIntentData();
		currentMonth=Utils.getCurrentTime_YM();
		liststr.clear();
		// Page i asks Utils.getUpOrNextMonth for offset i-23. So i=0 gives -23, i=23 gives 0 (the
		// current month) and i=24 gives 1. Page 24 still uses that label in liststr, but its
		// fragment receives "zidingyi" instead of a month.
		if(src.equals("kuaiji_yingshou")){
			for (int i = 0; i < 25; i++) {
				Bundle b = new Bundle();
				Fragment_Table_KuaiJi_ShouKuan_Client_ZhangDan fragment_client = new Fragment_Table_KuaiJi_ShouKuan_Client_ZhangDan();
				if(i == 24){
					String pm = Utils.getUpOrNextMonth(currentMonth, i-23);
					liststr.add(pm);
					fragment_client.setUserVisibleHint(false);
					b.putSerializable("data", entity_client);
					b.putString("month", "zidingyi");
					
				}else{
					String str = Utils.getUpOrNextMonth(currentMonth, i-23);
					liststr.add(str);
					fragment_client.setUserVisibleHint(false);
					b.putSerializable("data", entity_client);
					b.putString("month", str);
				}
				b.putString("ftype", ftype);
				fragment_client.setArguments(b);
				fragments.add(fragment_client);
			}
		}else if(src.equals("kuaiji_fanli")){
			for (int i = 0; i < 25; i++) {
				Bundle b = new Bundle();
				Fragment_Table_KuaiJi_FanLi_User_ZhangDan fragment_user = new Fragment_Table_KuaiJi_FanLi_User_ZhangDan();
				if(i == 24){
					String pm = Utils.getUpOrNextMonth(currentMonth, i-23);
					liststr.add(pm);
					fragment_user.setUserVisibleHint(false);
					b.putSerializable("data", entity_user);
					b.putString("month", "zidingyi");
				}else{
					String str = Utils.getUpOrNextMonth(currentMonth, i-23);
					liststr.add(str);
					fragment_user.setUserVisibleHint(false);
					b.putSerializable("data", entity_user);
					b.putString("month", str);
				}
				b.putString("ftype", ftype);
				fragment_user.setArguments(b);
				fragments.add(fragment_user);
			}
		}
		
		// The listener is added before setCurrentItem. A jump away from page 0 therefore also runs
		// onPageSelected and sets the title.
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		
		mViewPager.addOnPageChangeListener(pageListener);
		// ViewPager raises any limit below 1 to 1, so neighbouring pages are still built.
		mViewPager.setOffscreenPageLimit(0);
		// With no month (user path, or an empty extra) the pager opens on index 23, the current
		// month.
		if(Utils.isEmpty(month)){
			mViewPager.setCurrentItem(23, false);
		}else{
			mViewPager.setCurrentItem(getIconFromMonth(month), false);
		}
	}
	
	/**
	 * Linear search over the labels for the first exact match. It falls back to 23 when the month
	 * lies outside the 25 labels.
	 */
	private int getIconFromMonth(String month) {
		for(int i=0;i<liststr.size();i++){
			String str=liststr.get(i);
			if(month.equals(str)){
				return i;
			}
		}
		return 23;
	}

	@Override
	public void onClick(View v) {
		if(v==img_back){
			finish();
		}else if(v==img_add){
			// The list is rebuilt on each tap, so repeated taps don't add duplicate entries to the
			// dialog.
			listSelect.clear();
			for(int i=0;i<moreArray.length;i++){
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[i]);
				listSelect.add(entity_sign);
			}
			dialog_list.dialogInit(listSelect);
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
	
	/**
	 * Index 24 always gets the custom-period title. Other pages compare their label with the
	 * current month and with offset -1. For example, index 23 shows "本月 对账单", index 22 "上月 对账单",
	 * and older pages show their label.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			String str=liststr.get(position);
			if(position == 24){
				titleName.setText("自定义时间对账单");
			}else{
				if(str.equals(Utils.getCurrentTime_YM())){
					titleName.setText("本月 对账单");
				}else if(str.equals(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1))){
					titleName.setText("上月 对账单");
				}else{
					titleName.setText(str+" 对账单");
				}
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int position) {
		}
	};

}
