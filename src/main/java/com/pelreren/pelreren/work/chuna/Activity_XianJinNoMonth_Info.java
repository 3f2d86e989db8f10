/*
 * Shows a single cash ledger fragment in a ViewPager for the card and month passed in the intent,
 * with the month as the title. The card extras are read once into fields and reused as extras when
 * a Dialog_List menu item opens the bank flow, cash withdrawal or deposit, receipt, transfer or
 * reconciliation screens. Results that carry data are handed to the fragment on the current page.
 * A page change rebuilds the title from a month offset.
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
import com.pelreren.pelreren.fragment.Fragment_ChuNa_Zhang;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 收付款凭证-主界面
 */
public class Activity_XianJinNoMonth_Info extends FragmentActivity implements View.OnClickListener {
	private ImageView back, img_add;
	private TextView titleName;
	/**
	 * intentType starts as "liushui" and is replaced by setEmailVisible. titleText stays empty
	 * until getIntentData builds it from the card details.
	 */
	private String cardnum, cardid, bankname, cardname, titleText = "", month,
			intentType = "liushui", currentMonth,stateid="";
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * itemClick compares item names against these exact captions, so a caption changed here must
	 * also be changed there.
	 */
	private String[] meauArray1 = { "添加银行流水" };
	private String[] meauArray2 = { "收款", "银行取现金", "银行存现金","银行卡之间转账归集" };
	private String[] meauArray3 = { "银行账核对" };
	private Dialog_List dialog_List;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private ArrayList<String> listmonth = new ArrayList<String>();

	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views are bound before listeners are attached, and initDate runs last
		// because it sets the title and the adapter on those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard_info);
		BaseApplication.getInstance().addActivity(this);
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) findViewById(R.id.titleName);
		img_add = (ImageView) findViewById(R.id.img_add);
		mViewPager = (ViewPager) findViewById(R.id.vPager);
	
		img_add.setVisibility(View.GONE);
	}

	private void setListener() {
		back.setOnClickListener(this);
		img_add.setOnClickListener(this);
		// The dialog is created here, before any menu can be shown. Its listener dispatches by
		// item name, and each branch forwards the card details read from the intent.
		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			public void itemClick(String sortType, String itemName) {
				if (itemName.equals("添加银行流水")) {
					Intent intent = new Intent(Activity_XianJinNoMonth_Info.this,
							Activity_Cashier_BankFlow_Add.class);
					intent.putExtra("id", cardid);
					intent.putExtra("name", titleText);
					intent.putExtra("num", cardnum);
					// Request codes 1 and 2 come back through onActivityResult to the current
					// fragment, while the branches that use startActivity return no result.
					startActivityForResult(intent, 1);
				}else if (itemName.equals("银行取现金")) {
					Intent intent=new Intent();
					intent.setClass(Activity_XianJinNoMonth_Info.this, Activity_Cashier_BankCunQuKuan.class);
					// The withdrawal and deposit entries open the same screen and differ only in
					// the from extra, "out" here and "in" in the next branch.
					intent.putExtra("from", "out");
					intent.putExtra("cardid", cardid);
					intent.putExtra("cardnum", cardnum);
					intent.putExtra("cardname", cardname);
					intent.putExtra("bankname", bankname);
					startActivity(intent);
				}else if (itemName.equals("银行存现金")) {
					Intent intent=new Intent();
					intent.setClass(Activity_XianJinNoMonth_Info.this, Activity_Cashier_BankCunQuKuan.class);
					intent.putExtra("from", "in");
					intent.putExtra("cardid", cardid);
					intent.putExtra("cardnum", cardnum);
					intent.putExtra("cardname", cardname);
					intent.putExtra("bankname", bankname);
					startActivity(intent);
				}else if (itemName.equals("收款")) {
					Intent intent=new Intent();
					intent.setClass(Activity_XianJinNoMonth_Info.this, Activity_Cashier_ShouFuKuan.class);
					intent.putExtra("name", titleText);
					intent.putExtra("from", "in");
					intent.putExtra("cardid", cardid);
					intent.putExtra("cardnum", cardnum);
					intent.putExtra("cardname", cardname);
					intent.putExtra("bankname", bankname);
					startActivity(intent);
				}else if (itemName.equals("付款")) {
					Intent intent=new Intent();
					intent.setClass(Activity_XianJinNoMonth_Info.this, Activity_Cashier_ShouFuKuan.class);
					intent.putExtra("name", titleText);
					intent.putExtra("from", "ouy");
					intent.putExtra("cardid", cardid);
					intent.putExtra("cardnum", cardnum);
					intent.putExtra("cardname", cardname);
					intent.putExtra("bankname", bankname);
					startActivity(intent);
				}else if (itemName.equals("银行卡之间转账归集")) {
					Intent intent=new Intent();
					intent.setClass(Activity_XianJinNoMonth_Info.this, Activity_Cashier_Transfer.class);
					intent.putExtra("cardid", cardid);
					intent.putExtra("cardnum", cardnum);
					intent.putExtra("cardname", cardname);
					intent.putExtra("bankname", bankname);
					startActivity(intent);
				}else if (itemName.equals("银行账核对")) {
					Intent intent = new Intent(Activity_XianJinNoMonth_Info.this,
							Activity_Cashier_XjyhzHeDui.class);
					intent.putExtra("cardid", cardid);
					intent.putExtra("cardname", cardname);
					intent.putExtra("cardnum", cardnum);
					intent.putExtra("bankname", bankname);//银行名称
					startActivityForResult(intent, 2);
				}
			}
		});
	}

	private void getIntentData() {
		cardid = getIntent().getStringExtra("cardid");
		stateid = getIntent().getStringExtra("stateid");
		cardnum = getIntent().getStringExtra("cardnum");
		bankname = getIntent().getStringExtra("bankname");
		cardname = getIntent().getStringExtra("cardname");
		month = getIntent().getStringExtra("month");
		// cardnum must be present, because its length is read directly. For example, cardname "A",
		// bankname "B" and cardnum "6222001234" keep only the last four digits and give
		// "A(B1234卡)". A number of four or fewer characters is kept whole.
		if (cardnum.length() > 4) {
			titleText = cardname
					+ "("
					+ bankname
					+ cardnum.substring((cardnum.length() - 4),
							cardnum.length()) + "卡)";
		} else {
			titleText = cardname + "(" + bankname + cardnum + "卡)";
		}
		// The title first shows only the month; titleText is appended only when a page is
		// selected.
		titleName.setText(month);
	}

	private void initDate() {
		getIntentData();
		Bundle bundle = new Bundle();
		bundle.putString("cardid", cardid);
		bundle.putString("month", month);
		// The ledger fragment receives a fixed stateid of "4" together with the card id, month and
		// built card title.
		bundle.putString("stateid", "4");
		bundle.putString("titleText", titleText);
		Fragment_ChuNa_Zhang fragment_YuJing = new Fragment_ChuNa_Zhang();
		fragment_YuJing.setArguments(bundle);
		fragments.add(fragment_YuJing);

		FragmentAdapter mAdapter = new FragmentAdapter(
				getSupportFragmentManager(), fragments);
		// The adapter is set before the listener and the initial item, so position 0 is the
		// starting page, and passing false skips the scroll animation.
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(pageListener);
		mViewPager.setCurrentItem(0, false);
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int position) {
			// The month offset is position minus 2, so page 2 gives 0, page 0 gives -2 and page 3
			// gives +1. The title then joins that month with the card title.
			month = Utils.getUpOrNextMonth(currentMonth, position - 2);
			titleName.setText(month + titleText);
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	};

	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	public void setEmailVisible(boolean isMayAdd, String s) {
		// Stores the caller's type in intentType and shows the add icon only when isMayAdd is
		// true.
		intentType = s;
		if (isMayAdd) {// 改变添加按钮为显示或隐藏
			img_add.setVisibility(View.VISIBLE);
		} else {
			img_add.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are dropped; results with data go to the fragment at the pager's
		// current index, which is 0 while only one page exists.
		if (data != null) {
			fragments.get(mViewPager.getCurrentItem()).onActivityResult(
					requestCode, resultCode, data);
		}
	}
}
