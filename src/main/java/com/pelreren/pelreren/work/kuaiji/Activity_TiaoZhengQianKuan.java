/*
 * Shows a screen with a single fragment: a Fragment_CaiWuShenHe created with state "1", src
 * "staff" and the checkid from the launching intent. The shared select layout is reused with its
 * header row and search icon hidden, so only the back button responds. Activity results are passed
 * on to the fragment.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.fragment.Fragment_CaiWuShenHe;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

/**
 * 欠款调账日志
 */
public class Activity_TiaoZhengQianKuan extends BaseFragmentActivity implements
		View.OnClickListener {
	/** 返回按钮 */
	private ImageView back;
	/** 搜索按钮 */
	private ImageView imgSearch;
	/** 标题 */
	private TextView titleName;
	private LinearLayout layout;

	private Fragment_Search fragmentSearch;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private FragmentTabAdapter fragmentAdapter;
	private String checkid;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_salesman_select, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
		titleName = (TextView) view.findViewById(R.id.titleName);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		// The header row and search icon of the shared layout are hidden, and only the back button
		// gets a listener in setListener.
		layout.setVisibility(View.GONE);
		imgSearch.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		// The launching intent must carry extras, because Intent.getExtras returns null when there
		// are none and the chained getString would then fail.
		checkid=getIntent().getExtras().getString("checkid");
		titleName.setText("欠款调账日志");
		Bundle b1 = new Bundle();
		b1.putString("state", "1");
		b1.putString("src", "staff");
		b1.putString("checkid", checkid);
		Fragment_CaiWuShenHe newFrament = new Fragment_CaiWuShenHe();
		newFrament.setArguments(b1);
		fragmentList.add(newFrament);
		// The list holds only this fragment, so the adapter's current fragment is always it.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragmentList, R.id.tab_content, 0);
	}
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This depends on initDate having created fragmentAdapter. It forwards every result to the
		// fragment, whatever the request or result code.
		fragmentAdapter.getCurrentFragment().onActivityResult(requestCode,
				resultCode, data);
	}
}
