/*
 * Pages through a bank or cash account's ledger, one Fragment_Accounting_XianJinZhang per month
 * for the 24 months up to now, plus a final page for a custom date range. The account entity and
 * start type come from the launching Intent and are passed to every page. The title follows the
 * selected page. The add button opens a two-item menu that launches balance adjustment or balance
 * check screens with the card's details. onCreate finds the views and sets listeners before
 * initDate, because initDate sets the add button's visibility and attaches the adapter.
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
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XjyhzHeDui;

import java.util.ArrayList;

public class Activity_Accounting_XianJinZhang extends FragmentActivity implements View.OnClickListener{
	private ViewPager mViewPager;
	/**
	 * When the value is "kuaiji", the add button and its menu are hidden.
	 */
	private String ftype;// 启动类型
	private String startdate,enddate,currentMonth;
	private ImageView img_back,img_add;
	private TextView titleName;
	/**
	 * Month the pager should open on. It keeps its initial empty value within this class, so the
	 * pager opens on the current month page.
	 */
	private String month="",src;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> liststr = new ArrayList<String>();
	private Entity_Client entity_client = null;
	private Entity_BankCard entity_bankCard=null;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign = null;
	/**
	 * Names of the add menu entries. itemClick matches on these exact strings.
	 */
	private String[] moreArray = {"余额调整","余额盘点"};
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

	private void findViewById(){
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_add = (ImageView) findViewById(R.id.img_add);
		titleName = (TextView) findViewById(R.id.titleName);
	}

	private void setListener(){
		img_back.setOnClickListener(this);
		img_add.setOnClickListener(this);
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String name) {
				// Dispatches on the entry name, since the menu entries carry only a name and no
				// id.
				if (name.equals("余额调整")) {
					Intent intent = new Intent(Activity_Accounting_XianJinZhang.this, Activity_Cashier_XjyhzHeDui.class);
					intent.putExtra("cardid",entity_bankCard.getCardid());
					intent.putExtra("cardname", entity_bankCard.getAccountname());
					intent.putExtra("cardnum", entity_bankCard.getCardnum());
					intent.putExtra("bankname", entity_bankCard.getBankname());
					startActivityForResult(intent, 2);
				} else if (name.equals("余额盘点")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Accounting_XianJinZhang.this, Activity_KuaiJi_YuEPanDian.class);
					intent.putExtra("src", "1");
					intent.putExtra("cardid",entity_bankCard.getCardid());
					intent.putExtra("cardname", entity_bankCard.getAccountname());
					intent.putExtra("cardnum", entity_bankCard.getCardnum());
					intent.putExtra("bankname", entity_bankCard.getBankname());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			src = bundle.getString("src");
			ftype= bundle.getString("ftype");
			entity_bankCard = (Entity_BankCard) bundle.getSerializable("data");
		}
		// Called with a null ftype, this throws NullPointerException.
		if (ftype.equals("kuaiji")) {//启动类型
			img_add.setVisibility(View.GONE);
		} else {
			img_add.setVisibility(View.VISIBLE);
		}
	}

	private void initDate() {
		getIntentData();
		currentMonth = Utils.getCurrentTime_YM();
		liststr.clear();
		Fragment_Accounting_XianJinZhang yr = null;
		Bundle bundle = null;
		// Builds 25 pages. Page i gets month offset i - 23, so pages 0 to 23 run from offset -23
		// to 0 (the current month) and page 24 gets offset +1.
		for (int i = 0; i < 25; i++) {
			bundle = new Bundle();
			yr = new Fragment_Accounting_XianJinZhang();
			// The last page's fragment gets "zidingyi" instead of a month, but its liststr label
			// is still the offset +1 month, which keeps liststr aligned with the pages.
			if (i==24) {
				String opercontents11 = Utils.getUpOrNextMonth(currentMonth,
						i - 23);
				liststr.add(opercontents11);
				yr.setUserVisibleHint(false);
				bundle.putSerializable("data", entity_bankCard);
				bundle.putString("month", "zidingyi");
			} else {
				String opercontents11 = Utils.getUpOrNextMonth(currentMonth,
						i - 23);
				liststr.add(opercontents11);
				yr.setUserVisibleHint(false);
				bundle.putSerializable("data", entity_bankCard);
				bundle.putString("month", opercontents11);
			}
			bundle.putString("ftype",ftype);
			yr.setArguments(bundle);
			fragments.add(yr);
		}
		FragmentAdapter mAdapter = new FragmentAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(pageListener);
		// ViewPager raises limits below 1 to 1, so each neighbour of the current page is still
		// created.
		mViewPager.setOffscreenPageLimit(0);
		if (Utils.isEmpty(month)) {
			mViewPager.setCurrentItem(23,false);
		} else {
			// Index of the page whose label matches month, or 23 if none does.
			int id = getIconFromMonth(month);
			mViewPager.setCurrentItem(id,false);
		}
	}

	/**
	 * Linear search over the page labels. It returns the first match, or 23 (the current month
	 * page) when nothing matches.
	 */
	private int getIconFromMonth(String time) {
		for (int i = 0; i < liststr.size(); i++) {
			if (time.equals(liststr.get(i))) {
				return i;
			}
		}
		return 23;
	}
	
	@Override
	public void onClick(View v) {
		if (v == img_back) {
			finish();
		} else if (v == img_add) {
			// Rebuilt on each tap so entries do not build up across openings.
			listSelect.clear();
			for (int i = 0; i < moreArray.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[i]);
				listSelect.add(entity_sign);
			}
			dialog_list.dialogInit(listSelect);
		}
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Position 24 is tested first because its label is a real month string, and without
			// this it would be titled as that month.
			String month = liststr.get(position);
			if (position == 24) {
				titleName.setText("自定义时间银行账");
			} else if (month.equals(Utils.getCurrentTime_YM())) {
				titleName.setText("本月"+ " 银行账");
			} else if (month.equals(Utils.getUpOrNextMonth(
					Utils.getCurrentTime_YM(), -1))) {
				titleName.setText("上月"+ " 银行账");
			} else
				titleName.setText(month + " 银行账");
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	};
}
