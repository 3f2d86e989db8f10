/*
 * Tabbed screen that lists one person's records by status: pending approval, under review, paying
 * and loans, with the title set to the "username" extra. initDate reads the userid, username and
 * ywytype extras, highlights the first tab and builds four fragments that all carry those values.
 * Each tab click highlights its label through changeBackground and passes the tab's index to
 * fragmentAdapter.getFragment. Results from started activities are forwarded to the fragment that
 * is currently shown, so fragmentAdapter must already be built by initDate.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.DialogFactory;

import java.util.ArrayList;

/**
 * 按状态分页显示：待批准、审核中、支付中、借款
 *
 * */

@SuppressWarnings("all")
public class Activity_TCCJ_Month_PiZhun extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView back;
	private ImageView imgAdd;
	private ImageView imgSearch;
	private TextView titleName;
	/**
	 * Five labels but four fragments: text4 is hidden and has no listener, and text5 opens
	 * fragment index 3.
	 */
	private TextView text1, text2, text3, text4,text5;

	private ImageView editDel;
	private TextView search;

	/**
	 * These hold the extras and stay empty strings if the intent carries no extras; a bundle
	 * without a key sets them to null.
	 */
	private String id = "";
	private String username = "";
	private String ywytype = "";

	private TextView nodata;

	private FragmentTabAdapter fragmentAdapter;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_yujing_kucun_wuliao, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		titleName = (TextView) findViewById(R.id.titleName);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);

		text1.setText("待批准");
		text1.setVisibility(View.VISIBLE);
		text2.setText("审核中");
		text3.setText("支付中");
		text4.setText("已支付");
		text4.setVisibility(View.GONE);
		text5.setText("借款");

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		text5.setOnClickListener(this);
	}

	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("userid");
			username = bundle.getString("username");
			ywytype = bundle.getString("ywytype");
		}
		// The highlight is set before fragInit, so the first tab looks selected as soon as the
		// adapter exists.
		titleName.setText(username);
		changeBackground(text1);
		fragInit();

	}

	@Override
	protected void initDate() {
		receiveValue();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Throws if called before fragInit has created fragmentAdapter.
		fragmentAdapter.getCurrentFragment().onActivityResult(requestCode,
				resultCode, data);
	}

	public void fragInit() {
		// Clearing first keeps repeat calls from adding a second set of fragments.
		fragmentList.clear();
		Fragment_TCCJ_DaiShenHe mFragment = null;
		Bundle bundle = null;

		// Each fragment gets a new Bundle because a Bundle set as arguments belongs to that
		// fragment.
		bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("username", username);
		bundle.putString("ywytype", ywytype);
		// The first two tabs share Fragment_TCCJ_DaiShenHe and differ only by "type": 1 for
		// pending approval, 2 for under review.
		bundle.putString("type", "1");

		mFragment = new Fragment_TCCJ_DaiShenHe();
		mFragment.setArguments(bundle);
		fragmentList.add(mFragment);

		bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("username", username);
		bundle.putString("ywytype", ywytype);
		bundle.putString("type", "2");

		mFragment = new Fragment_TCCJ_DaiShenHe();
		mFragment.setArguments(bundle);
		fragmentList.add(mFragment);


		bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("username", username);
		bundle.putString("ywytype", ywytype);
		// The last two fragments also get "type" "2", but they are different classes.
		bundle.putString("type", "2");

		Fragment_TCCJ_ZhiFuZhong mFragment1 = new Fragment_TCCJ_ZhiFuZhong();
		mFragment1.setArguments(bundle);
		fragmentList.add(mFragment1);


		bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("username", username);
		bundle.putString("ywytype", ywytype);
		bundle.putString("type", "2");


		Fragment_TCCJ_YanGongJieKuan  mFragment2 = new Fragment_TCCJ_YanGongJieKuan();
		mFragment2.setArguments(bundle);
		fragmentList.add(mFragment2);


		// The last argument is 0, the same index that text1 selects in onClick.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragmentList, R.id.tab_content, 0);
	}

	/**
	 * Resets all five labels to the unselected look, then highlights the one passed in; the
	 * highlight must come last or it would be reset too.
	 */
	public void changeBackground(TextView textView) {

		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(getResources().getColor(R.color.grey_text));

		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setTextColor(getResources().getColor(R.color.grey_text));

		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(getResources().getColor(R.color.grey_text));

		text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text4.setTextColor(getResources().getColor(R.color.grey_text));

		text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text5.setTextColor(getResources().getColor(R.color.grey_text));


		textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		textView.setTextColor(getResources().getColor(R.color.common_blue));

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		}else if (v == imgSearch){

		}else if (v == search) {

			dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
		}else if (v == editDel) {

		}else if (v == text1) {
			changeBackground(text1);
			// Tab indexes follow the order of fragmentList: text1 0, text2 1, text3 2, text5 3.
			fragmentAdapter.getFragment(0);
		}else if (v == text2) {
			changeBackground(text2);
			fragmentAdapter.getFragment(1);
		}else if (v == text3) {
			changeBackground(text3);
			fragmentAdapter.getFragment(2);
		}else if (v==text5){
			changeBackground(text5);
			fragmentAdapter.getFragment(3);

		}
	}
}
