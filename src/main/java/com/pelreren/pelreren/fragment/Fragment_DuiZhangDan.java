/*
 * Shows a month's statements in two tabs: a sales-manager bill fragment and a full-time salesman
 * bill fragment, each built with the same month and optional src arguments. Two TextViews act as
 * tab headers. A click or a setChangeLinist call highlights one header, tells the host
 * Activity_SalesMan_Bill which email button to show, and asks the FragmentTabAdapter for tab 0 or
 * 1. The host must be an Activity_SalesMan_Bill, because every switch casts getActivity() to it.
 * Activity results that carry data go to the adapter's current fragment, and shenHeDui opens the
 * review screen with month and the last ywytype.
 */
package com.pelreren.pelreren.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_DuiZhangDan_SheHe;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Bill;

import java.util.ArrayList;

public class Fragment_DuiZhangDan extends Fragment implements View.OnClickListener{
	private TextView text1;
	private TextView text2;
	private View parentView;
	private FragmentTabAdapter fragmentAdapter;
	private String month;
	private String ywytype="0";
	private RequestParams params;
	private Dialog dialog;
	private String src="";
	private String type;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private XutilsHttpUtil xhu=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read before super.onCreate. With no bundle at all, month and src fall back
		// to empty strings.
		Bundle bundle = getArguments();
		month = bundle != null ? bundle.getString("month") : "";
		src = bundle != null ? bundle.getString("src") : "";
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 防止重复加载视图,导致数据重复
		if (parentView == null) {
			parentView = inflater.inflate(R.layout.fragment_cashier_bankflow,
					container, false);
			// These run in this order because setListener and initData use text1 and text2, which
			// findViewById assigns first.
			findViewById();
			setListener();
			initData();
		}
		return parentView;
	}

	private void findViewById() {
		text1 = (TextView) parentView.findViewById(R.id.text1);
		text2 = (TextView) parentView.findViewById(R.id.text2);
		text1.setText("销售经理");
		text2.setText("全职业务员");

	}

	private void setListener() {
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle=new Bundle();
		bundle.putString("month",month );
		// An empty src leaves the key out of the child's arguments instead of passing an empty
		// value.
		if(!Utils.isEmpty(src))
		bundle.putString("src", src);
		Fragment_SalesMan_Bill jinglibill=new Fragment_SalesMan_Bill();
		jinglibill.setArguments(bundle);
		fragmentList.add(jinglibill);

		Bundle bundle2=new Bundle();
		bundle2.putString("month",month );
		if(!Utils.isEmpty(src))
			bundle2.putString("src", src);
		Fragment_QuanZhiMan_Bill quanzhibill=new Fragment_QuanZhiMan_Bill();
		quanzhibill.setArguments(bundle2);
		fragmentList.add(quanzhibill);

		// Each child gets its own Bundle. The order of the list fixes the tab indices: 0 is the
		// sales-manager bill and 1 is the full-time salesman bill.
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),fragmentList,R.id.tab_content,0);
		if(!Utils.isEmpty(type)){
			((Activity_SalesMan_Bill) getActivity()).setEmailVisible("quanzhi");//显示按钮
			changeBackground(text2);
			fragmentAdapter.getFragment(1);
		}
	}

	/**
	 * Code "1" selects tab 0 with the "dabao" button, and "2" selects tab 1 with "quanzhi". Any
	 * other value only stores ywytype, which shenHeDui later sends.
	 */
	public  void setChangeLinist(String ywytype){
		this.ywytype=ywytype;
		Activity_SalesMan_Bill ac=(Activity_SalesMan_Bill) getActivity();
        if(ywytype.equals("1")) {
			ac.setEmailVisible("dabao");
			changeBackground(text1);
            fragmentAdapter.getFragment(0);
		}
		else if(ywytype.equals("2")){
            changeBackground(text2);
			ac.setEmailVisible("quanzhi");
            fragmentAdapter.getFragment(1);
        }

	}


	
	/**
	 * Both headers are reset to grey first, so only tv ends up blue whichever header was selected
	 * before.
	 */
	public void changeBackground(TextView tv) {
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(getResources().getColor(R.color.grey_text));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(getResources().getColor(R.color.grey_text));
		tv.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		tv.setTextColor(getResources().getColor(R.color.common_blue));
	}

	@Override
	public void onClick(View view) {
		 Activity_SalesMan_Bill ac=(Activity_SalesMan_Bill)getActivity();

		if (view == text1) {
			// A header click also records duizhangType on the host, "0" for the first tab and "1"
			// for the second.
			ac.duizhangType="0";
			ac.setEmailVisible("dabao");
			changeBackground(text1);
			fragmentAdapter.getFragment(0);
		} else if (view == text2) {
			ac.duizhangType="1";
			ac.setEmailVisible("quanzhi");
			changeBackground(text2);
			fragmentAdapter.getFragment(1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without a data Intent stop here. Otherwise only the child now shown receives
		// them.
		if (data!=null) {
			fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
	}

	public void shenHeDui(){
		Intent intent = new Intent(getContext(), Activity_DuiZhangDan_SheHe.class);
		// src is always "1" here, whatever src argument this fragment received.
		intent.putExtra("src", "1");
		intent.putExtra("month", month);
		intent.putExtra("ywytype", ywytype);
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A pending xUtils request held in xhu is finished together with the fragment.
		if (xhu!=null) {
			xhu.httpFinish();
		}
	}


}
