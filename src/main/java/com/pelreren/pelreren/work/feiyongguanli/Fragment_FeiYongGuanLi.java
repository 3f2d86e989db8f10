/*
 * Hosts two child tabs, a reimbursement subject list and a small treasury list, switched by two
 * text labels. A shared search bar sends its keyword to whichever tab is current. Tab switches
 * also report 1 or 2 to an optional FeiYongTypeLinist listener, and activity results received here
 * are passed on to the current child.
 */
package com.pelreren.pelreren.work.feiyongguanli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.work.Fragment_PayMoney_Guanli;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.util.ArrayList;

public class Fragment_FeiYongGuanLi extends Fragment implements View.OnClickListener {
	private View view;
	private TextView text1, text2;
	/**
	 * Created in click(), so getSearchLayout works only after onCreateView has run.
	 */
	private Fragment_Search_FileText fragSearch;// 通用搜索
	private String kwStr;

	private FragmentTabAdapter fragmentAdapter;// Fragment管理者
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private FeiYongTypeLinist feiYongTypeLinist; //报销还是小金库
	public static int type = 1;//默认报销

	public Fragment_FeiYongGuanLi() {
		super();
	}

	/**
	 * The listener exists only when this constructor is used. An instance the framework recreates
	 * goes through the empty constructor instead, which is why the listener calls below are
	 * null-checked.
	 */
	@SuppressLint("ValidFragment")
	public Fragment_FeiYongGuanLi(
			FeiYongTypeLinist feiYongTypeLinist) {
		super();
		this.feiYongTypeLinist = feiYongTypeLinist;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_main_saleman, container,
					false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	private void findById() {
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
	}

	public void getSearchLayout() {
		fragSearch.getSearchLayout();
		fragSearch.searchEditSettextHint("请输入搜索内容");
	}

	private void click() {
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text1.setText("报销科目");
		text2.setText("小金库");

		// 通用搜索
		fragSearch = new Fragment_Search_FileText(view, getContext());
		// The keyword goes to the current tab: tab 0 is cast to Fragment_PayMoney_Guanli and tab 1
		// to Fragment_FeiYong_JinKu, so the tab order in otherInit must match these casts.
		fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
			@Override
			public void getKW(String str) {
				kwStr = str;
				Fragment nowFragment = fragmentAdapter.getCurrentFragment();
				if (fragmentAdapter.getCurrentTab() == 0) {
					((Fragment_PayMoney_Guanli) nowFragment)
							.getSearchKW(kwStr);
				}
				if (fragmentAdapter.getCurrentTab() == 1) {
					((Fragment_FeiYong_JinKu) nowFragment).getSearchKW(kwStr);
				}
			}
		});

	}

	/**
	 * Tab 0 is the reimbursement list and tab 1 the small treasury list. The empty bundles give
	 * both fragments non-null arguments.
	 */
	private void otherInit() {
		Bundle bundle2 = new Bundle();
		Fragment_PayMoney_Guanli company = new Fragment_PayMoney_Guanli();
		company.setArguments(bundle2);
		fragmentList.add(company);


		Bundle bundle3 = new Bundle();
		Fragment_FeiYong_JinKu saleman2 = new Fragment_FeiYong_JinKu();
		saleman2.setArguments(bundle3);
		fragmentList.add(saleman2);

		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),
				fragmentList, R.id.tab_content, 0);
	}

	// 改变背景颜色
	public void changeBackground(TextView s) {
		// Both labels are reset first so that only s ends up highlighted, whichever tab was active
		// before.
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(ContextCompat.getColor(getActivity(),
				R.color.grey_text));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(ContextCompat.getColor(getActivity(),
				R.color.grey_text));
		s.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		s.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_blue));
	}

	@Override
	public void onClick(View view) {
		if (view == text1) {
			changeBackground(text1);
			// Reports 1 for the reimbursement tab and 2 for the small treasury tab.
			if (feiYongTypeLinist != null)
				feiYongTypeLinist.feiyongtypechange(1);
			fragmentAdapter.getFragment(0);
		} else if (view == text2) {
			changeBackground(text2);
			if (feiYongTypeLinist != null)
				feiYongTypeLinist.feiyongtypechange(2);
			fragmentAdapter.getFragment(1);
		}

	}

	/**
	 * 报销还是小金库回调
	 */
	public interface FeiYongTypeLinist {
		public void feiyongtypechange(int typ);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
			return;
		// Passes the result on unchanged to the tab now showing, so each child handles its own
		// request codes.
		Fragment nowFragment = fragmentAdapter.getCurrentFragment();
		nowFragment.onActivityResult(requestCode, resultCode, data);
	}

}
