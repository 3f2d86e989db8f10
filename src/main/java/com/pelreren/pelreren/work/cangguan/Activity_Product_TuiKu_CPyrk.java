/*
 * Hosts the finished-goods return screen as a single Fragment_CangGuan_CPTK_XQ, which receives the
 * product id from the launching intent. initDate reads proid, then builds the fragment and a
 * FragmentTabAdapter that places it in tab_content at index 0. Activity results that carry data
 * are passed on to that adapter's current fragment.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;

import java.util.ArrayList;

/**
 * 成品退库
 *
 */
public class Activity_Product_TuiKu_CPyrk extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView back;						// 返回
	private TextView titleName;					// 标题名称

	private ArrayList<Fragment> fragmentList = new ArrayList<>();
	private FragmentTabAdapter fragmentAdapter;

	/**
	 * Null when the intent has no extras; it is passed to the fragment unchanged.
	 */
	private String proid;	// 成品id

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity__product__tui_ku__cpyrk, null);	
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) findViewById(R.id.titleName);

		titleName.setText("成品退库");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			proid = bundle.getString("proid");	// 需要退库的成品
		}
	
		fragmentinit();
	}
	
	/**
	 * 初始化fragment
	 */
	private void fragmentinit() {
		
		Bundle bundle = new Bundle();
		bundle.putString("proid", proid);
		
		Fragment_CangGuan_CPTK_XQ  fragment_cangGuan_createNew = new Fragment_CangGuan_CPTK_XQ();
		fragment_cangGuan_createNew.setArguments(bundle);
		fragmentList.add(fragment_cangGuan_createNew);
		
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 0);	
	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// Results without data are dropped. fragmentAdapter is assigned in fragmentinit, so
		// forwarding depends on initDate having run.
		if(data != null){
			fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {		// 返回
			finish();
		}
		
	}

	
}
