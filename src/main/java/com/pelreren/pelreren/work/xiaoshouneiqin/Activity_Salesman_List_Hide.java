/*
 * Lists hidden sales managers using a single Fragment_SaleMan_ALL placed in tab_content. It reuses
 * the salesman layout with its tab header hidden and keeps the same search bar. The fragment
 * receives the caller's src and a fixed ywytype of "14". Search text goes to the fragment through
 * getSearchHttp, and onClick casts the adapter's current fragment to reach it.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 已隐藏销售经理列表
 */
public class Activity_Salesman_List_Hide extends BaseFragmentActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView titleName;
	private ImageView imgAdd, imgSearch;
	private LinearLayout search, searchLayout;
	private ImageView editDel;
	private EditText searchEdit;
	private LinearLayout layout;
	private String src;
	private FragmentTabAdapter fragmentAdapter;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_salesman_select, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		titleName = (TextView) view.findViewById(R.id.titleName);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		search = (LinearLayout) view.findViewById(R.id.search);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		// The shared layout's tab strip is hidden because this screen shows only one list.
		layout = (LinearLayout) findViewById(R.id.layout);
		layout.setVisibility(View.GONE);
		titleName.setText("已隐藏销售经理");
	}

	@Override
	protected void setListener() {
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		editDel.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		Bundle bundle1 = getIntent().getExtras();
		// src is copied from the extras as given. Activity_Salesman_List puts its own src here,
		// which may itself be null.
		src = bundle1.getString("src");
		Bundle bundle = new Bundle();
		bundle.putString("src", src);
		bundle.putString("ywytype", "14");
		Fragment_SaleMan_ALL fragment = new Fragment_SaleMan_ALL();
		fragment.setArguments(bundle);
		fragmentList.add(fragment);
		// With a single-element list, getCurrentFragment can only return this
		// Fragment_SaleMan_ALL, which is what the casts in onClick depend on.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragmentList, R.id.tab_content, 0);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(Activity_Salesman_List_Hide.this, v);
			finish();
		} else if (v == imgSearch) {
			// Closing the bar clears the field before it is read, so getSearchHttp receives an
			// empty string. Unlike the other salesman screens, the text here is not trimmed.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(Activity_Salesman_List_Hide.this, v);
				Fragment_SaleMan_ALL frag = (Fragment_SaleMan_ALL) fragmentAdapter
						.getCurrentFragment();
				frag.getSearchHttp(searchEdit.getText().toString());
			} else {
				Utils.toggleInput(Activity_Salesman_List_Hide.this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == search) {
			// The search button sends the untrimmed text only while the bar is visible.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				Fragment_SaleMan_ALL frag = (Fragment_SaleMan_ALL) fragmentAdapter
						.getCurrentFragment();
				frag.getSearchHttp(searchEdit.getText().toString());
			}
		}
	}
}
