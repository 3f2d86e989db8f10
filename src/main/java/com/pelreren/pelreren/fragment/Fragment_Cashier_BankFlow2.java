/*
 * Shows one card's bank ledger for a month by hosting a single Fragment_ChuNa_Zhang child.
 * onCreate copies the card and month arguments into fields, and onCreateView inflates the layout
 * once and runs initData. initData builds the child's arguments and title, sets which layouts are
 * visible, and creates the FragmentTabAdapter over the child. Sort requests and activity results
 * reach the child through that adapter, so initData must have run before either.
 */
package com.pelreren.pelreren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinYinHangZhang_Info;

import java.util.ArrayList;

public class Fragment_Cashier_BankFlow2 extends Fragment implements View.OnClickListener {
	private TextView point1;
	private TextView text1, text2;
	private LinearLayout layout1,layout3;
	private String stateid = "4", sort = "createdate", ordersort = "1";

	private String month, cardid, cardname, cardnum, bankname, type,titleText,
			paytype, flowdate,bankcardinout;
	private FragmentTabAdapter fragmentAdapter;
	private TextView text11, text12;
	private RequestParams params;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private View parentView;
	private XutilsHttpUtil xhu = null;
	/**
	 * Public flag: "0" until initData has built the child, then "1".
	 */
	public String ima = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments every field becomes ""; with arguments, any missing key gives null
		// from getString.
		Bundle bd = getArguments();
		month = bd != null ? bd.getString("month") : "";
		cardid = bd != null ? bd.getString("cardid") : "";
		cardname = bd != null ? bd.getString("cardname") : "";
		cardnum = bd != null ? bd.getString("cardnum") : "";
		bankname = bd != null ? bd.getString("bankname") : "";
		type = bd != null ? bd.getString("type") : "";
		bankcardinout= bd != null ? bd.getString("bankcardinout") : "";
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated view reuses it and the setup below runs only
		// once per fragment instance.
		if (parentView == null) {
			parentView = inflater.inflate(
					R.layout.fragment_cashier_bankflow2, container, false);
			findViewById();
			setListener();
			initData();
		}
		return parentView;
	}

	private void findViewById() {
		layout1 = (LinearLayout) parentView.findViewById(R.id.layout1);
		layout3 = (LinearLayout) parentView.findViewById(R.id.layout3);
		text1 = (TextView) parentView.findViewById(R.id.text1);
		text2 = (TextView) parentView.findViewById(R.id.text2);
		point1 = (TextView) parentView.findViewById(R.id.point1);
		layout1.setVisibility(View.VISIBLE);
	}

	/**
	 * The adapter's current fragment must be a Fragment_ChuNa_Zhang; the list holds only that one
	 * child.
	 */
	public void changeSort() {
		Fragment_ChuNa_Zhang fragment = (Fragment_ChuNa_Zhang) fragmentAdapter
				.getCurrentFragment();
		fragment.changeSort();
	}

	private void initData() {
		Fragment mContent;
 
			mContent =  (Fragment)new Fragment_ChuNa_Zhang();
			Bundle bd = new Bundle();
			bd.putString("cardid", cardid);
			bd.putString("month", month);
			bd.putString("stateid", "4");
			// title shows only the last four digits of longer card numbers
			if(cardnum.length()>4){
				titleText=cardname+"("+bankname+cardnum.substring(cardnum.length()-4, cardnum.length())+"卡)";
			}else{
				titleText=cardname+"("+bankname+cardnum+"卡)";
			}
			bd.putString("titleText", titleText);
			bd.putString("bankcardinout", bankcardinout);
			
			mContent.setArguments(bd);
			fragmentList.add(mContent);

		// layout3 is hidden only when UserData.ZhangJingXi returns "0"; any other value shows it.
		if (UserData.ZhangJingXi(getContext()).equals("0")) {
			layout3.setVisibility(View.GONE);
		} else {
			layout3.setVisibility(View.VISIBLE);
		}

		layout1.setVisibility(View.GONE);
		((Activity_Cashier_XianJinYinHangZhang_Info) getActivity())
				.setEmailVisible(true, "zhang");
		ima = "1";
		// Index 0 is the only index the one-element list has.
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),
				fragmentList, R.id.tab_content, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with null data are not forwarded; otherwise the current child receives the same
		// request and result codes.
		if (data != null) {
			Fragment fragment = fragmentAdapter.getCurrentFragment();
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void setListener() {

	}

	@Override
	public void onClick(View v) {
	}

}
