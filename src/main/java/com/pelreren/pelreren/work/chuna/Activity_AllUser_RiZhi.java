/*
 * Shows a payment-log screen with three tabs (employee, purchase supplier, logistics), each backed
 * by its own fragment, plus a toggleable search bar. The fragments are built into fragmentList and
 * handed to a FragmentTabAdapter, whose list positions 0, 1 and 2 are the tab indices used
 * everywhere else. Tab taps restyle the headers and switch the adapter's fragment. Search
 * keywords, and an empty keyword when the bar is closed, are sent to whichever fragment is
 * current. Activity results are forwarded to that same fragment.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

public class Activity_AllUser_RiZhi extends BaseFragmentActivity implements
		View.OnClickListener{
	private ImageView back,img_add,img_search;
	private TextView titleName;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private TextView search1;
	private TextView text1, text2,text3;
	/**
	 * Insertion order in changeFragment fixes each fragment's tab index, so reordering the adds
	 * changes which fragment answers to text1, text2 and text3.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private FragmentTabAdapter fragmentAdapter;
	private Fragment_Search fragment_search;

	@Override
	protected void setConvertView(Bundle savedInstanceState)
	{
		// The inflated view is kept in the inherited field because Fragment_Search is later built
		// on it.
		view = inflater.inflate(R.layout.activity_caiwushenhe, null);
	}

	@Override
	protected void findViewById()
	{
		back = (ImageView) findViewById(R.id.img_back);
		img_add = (ImageView) findViewById(R.id.img_add);
		img_search = (ImageView) findViewById(R.id.imgSearch);
		titleName = (TextView) findViewById(R.id.titleName);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);

		// Only the search icon is used in the title bar here, so the add icon is hidden.
		img_search.setVisibility(View.VISIBLE);
		img_add.setVisibility(View.GONE);
		titleName.setText("付款日志");
		text1.setText("员工");
		text2.setText("采购供应商");
		text3.setText("物流");
		
	}


	@Override
	protected void setListener()
	{
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		back.setOnClickListener(this);
		img_search.setOnClickListener(this);
		// Keywords typed in the search bar come back through getKW and are routed by the current
		// tab index.
		fragment_search = new Fragment_Search(view, this);
		fragment_search.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			
			@Override
			public void getKW(String kw) {
				// fragmentAdapter is read when the callback fires, not when it is registered, so
				// it only has to be assigned in initDate before the first search.
				if (fragmentAdapter.getCurrentTab() == 0) {
					Fragment_Cashier_DaiFu_User f = (Fragment_Cashier_DaiFu_User) fragmentAdapter
							.getCurrentFragment();
					f.getSearchKW(kw);
				} else if (fragmentAdapter.getCurrentTab() == 1) {
					Fragment_AllFuKuan_RiZhi2 f = (Fragment_AllFuKuan_RiZhi2) fragmentAdapter
							.getCurrentFragment();
					f.getSearchHttp(kw);
				}else if (fragmentAdapter.getCurrentTab() == 2) {
					Fragment_AllFuKuan_RiZhi3 f = (Fragment_AllFuKuan_RiZhi3) fragmentAdapter
							.getCurrentFragment();
					f.getSearchHttp(kw);
				}
			}
		});
	}

	/**
	 * Every header is reset to the unselected drawable and grey text before the chosen one is
	 * painted blue, so exactly one header looks selected.
	 */
	public void changeBackground(TextView textView)
	{
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
		textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		textView.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
	}

	@Override
	protected void initDate()
	{
		// The list must be filled before the adapter is built, because the adapter receives this
		// list.
		changeFragment();
		fragmentAdapter = new FragmentTabAdapter(
				getSupportFragmentManager(), fragmentList,
				R.id.tab_content, 0);
	}

	/** 构建各标签页对应的Fragment列表 */
	public void changeFragment()
	{
		// Each fragment gets an empty Bundle, so none receives arguments from this screen.
		Bundle bundle1 = new Bundle();
		Fragment_AllFuKuan_RiZhi all = new Fragment_AllFuKuan_RiZhi();
		all.setArguments(bundle1);
		fragmentList.add(all);
		Bundle bundle2 = new Bundle();
		Fragment_AllFuKuan_RiZhi2 work = new Fragment_AllFuKuan_RiZhi2();
		work.setArguments(bundle2);
		fragmentList.add(work);

		Bundle bundle3 = new Bundle();
		Fragment_AllFuKuan_RiZhi3 wuliu = new Fragment_AllFuKuan_RiZhi3();
		wuliu.setArguments(bundle3);
		fragmentList.add(wuliu);

		
	}

	@Override
	public void onClick(View v)
	{
		if (v == back) {
			this.finish();
		}  else if (v == img_search) {

			// The search icon toggles the bar. Closing it clears the field and sends an empty
			// keyword to the current tab so that its list is reloaded without a filter.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				if (fragmentAdapter.getCurrentTab() == 0) {

					Fragment_Cashier_DaiFu_User f = (Fragment_Cashier_DaiFu_User) fragmentAdapter
							.getCurrentFragment();
					f.getSearchKW("");
				} else if (fragmentAdapter.getCurrentTab() == 1) {
					Fragment_AllFuKuan_RiZhi2 f = (Fragment_AllFuKuan_RiZhi2) fragmentAdapter
							.getCurrentFragment();
					f.getSearchHttp("");
				}else if (fragmentAdapter.getCurrentTab() == 2) {
					Fragment_AllFuKuan_RiZhi3 f = (Fragment_AllFuKuan_RiZhi3) fragmentAdapter
							.getCurrentFragment();
					f.getSearchHttp("");
				}
			} else {
				searchLayout.setVisibility(View.VISIBLE);
			}
		} else if (v == text1) {
			changeBackground(text1);
			// The index passed here must match the fragment's position in fragmentList.
			fragmentAdapter.getFragment(0);
		} else if (v == text2) {
			changeBackground(text2);
			fragmentAdapter.getFragment(1);
		} else if (v == text3) {
			changeBackground(text3);
			fragmentAdapter.getFragment(2);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the currently shown fragment receives the result; fragments on other tabs never see
		// it.
		fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		
	}
}
