/*
 * Customer dealings screen: a five-tab header over a fragment container holding two child lists, a
 * customer list and a customer business summary. inputtype records the selected tab index. It
 * drives which fragment the adapter shows, which header tab is highlighted, and which fragment
 * type getSearchLayout casts to when it runs a search.
 */
package com.pelreren.pelreren.work.khwl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.kj.PatchYskKehu;
import com.pelreren.pelreren.work.kj.PatchYskKehuYwqk;

import java.util.ArrayList;

//客户往来

public class Patchkhwl extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

	/**
	 * Also decides the cast in getSearchLayout, so it must track the adapter's current fragment.
	 */
	private int inputtype = 0;//当前选中的标签页
	private FragmentTabAdapter fragmentAdapter;
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private  String  [] titles = {"0","1","2","3"};

	@Override
	public void initView() {
		// Only the first two tabs get labels here, matching the two fragments added in initData.
		vb.text1.setText("销售经理");
		vb.text2.setText("客户");
		vb.layout1.setVisibility(View.VISIBLE);

	}

	@Override
	public void initClick() {
		RxView.clicks(vb.text1,this::onClick);
		RxView.clicks(vb.text2,this::onClick);
		RxView.clicks(vb.text3,this::onClick);
		RxView.clicks(vb.text4,this::onClick);
		RxView.clicks(vb.text5,this::onClick);
	}

	@Override
	public void initData() {
		// Order matters: index 0 is PatchYskKehu and index 1 is PatchYskKehuYwqk, matching text1
		// and text2 and the indices given to getFragment.
		addPatch(0);
		addPatch(1);
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
		// Highlights text1 to match the adapter's start index 0 and inputtype 0.
		changeBackground(vb.text1);
	}

	/**
	 * Each call adds at most one fragment with a fresh Bundle; a type other than 0 or 1 adds
	 * nothing.
	 */
	private void addPatch(int type) {
		Bundle bundle = new Bundle();
		switch (type){
			case 0:
				PatchYskKehu patchCaiGouxq = new PatchYskKehu();
				bundle.putString("src", "kjkehu");
				patchCaiGouxq.setArguments(bundle);
				fragments.add(patchCaiGouxq);
				break;
			case 1:
				PatchYskKehuYwqk patchYskKehuYwqk = new PatchYskKehuYwqk();
				bundle.putString("src", "kjkhywqk");
				bundle.putString("ywyid", "");
				patchYskKehuYwqk.setArguments(bundle);
				fragments.add(patchYskKehuYwqk);
				break;
		}
	}


	@Override
	public void onClick(View v) {
		// Each branch skips the switch when the tapped tab is already selected, so repeat taps do
		// not reload or restyle.
		if (vb.text5 == v) {
			if(inputtype !=4){
				inputtype = 4;
				fragmentAdapter.getFragment(4);
				changeBackground(vb.text5);
			}
		} else if (vb.text4 == v) {
			if(inputtype !=3){
				inputtype = 3;
				fragmentAdapter.getFragment(3);
				changeBackground(vb.text4);
			}
		} else if (vb.text3 == v) {
			if(inputtype !=2){
				inputtype = 2;
				fragmentAdapter.getFragment(2);
				changeBackground(vb.text3);
			}
		} else if (vb.text2 == v) {
			if(inputtype !=1){
				inputtype = 1;
				fragmentAdapter.getFragment(1);
				changeBackground(vb.text2);
			}
		} else if (vb.text1 == v) {
			if(inputtype !=0){
				inputtype = 0;
				fragmentAdapter.getFragment(0);
				changeBackground(vb.text1);
			}
		}
	}

	/**
	 * Resets all five tabs to grey with the unselected background, then marks the given one blue,
	 * so exactly one tab looks selected.
	 */
	public void changeBackground(TextView textView){
		vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
		vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
		vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
		vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
		vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
		vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
		vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
		vb.text4.setTextColor(getResources().getColor(R.color.text_grey));
		vb.text5.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
		vb.text5.setTextColor(getResources().getColor(R.color.text_grey));

		textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
		textView.setTextColor(getResources().getColor(R.color.common_blue));
	}

	/**
	 * Sends the search to the visible fragment: inputtype 0 calls it as PatchYskKehu, any other
	 * value as PatchYskKehuYwqk.
	 */
	public void getSearchLayout(){
		Fragment fragment  = fragmentAdapter.getCurrentFragment();
		if(inputtype ==0){
			((PatchYskKehu)fragment).getSearchHttp();
		}else{
			((PatchYskKehuYwqk)fragment).getSearchHttp();
		}
	}
	/**
	 * Empty; all setup happens in initData.
	 */
	@Override
	public void lazyLoadData() {

	}
}
