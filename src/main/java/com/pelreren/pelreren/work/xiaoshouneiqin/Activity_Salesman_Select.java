/*
 * Lets the user pick a salesperson from two tabs, both Fragment_SaleMan_Select, which differ only
 * in their "type" extra: "13" on tab 0 and "12" on tab 1. Both receive the caller's "pos". The
 * headings text1 and text2 switch tabs through the FragmentTabAdapter and restyle themselves with
 * changeBackground. The search bar sends trimmed text to the current tab's fragment. Selection
 * handling is left to the fragments, since this activity sets no result.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import com.pelreren.pelreren.fragment.Fragment_SaleMan_Select;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 选择业务员
 */
public class Activity_Salesman_Select extends BaseFragmentActivity implements
		View.OnClickListener {
	private ImageView back, imgSearch;
	private TextView titleName;
	private LinearLayout search, searchLayout;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private FragmentTabAdapter fragmentAdapter;
	private EditText searchEdit;
	private ImageView editDel;
	private TextView text1, text2;
	/**
	 * Starts empty and is replaced by the caller's "pos" extra, which is null if the extras lack
	 * that key. It is passed unchanged to both fragments.
	 */
	private String pos = "";

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_salesman_select, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		titleName = (TextView) view.findViewById(R.id.titleName);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		search = (LinearLayout) view.findViewById(R.id.search);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		titleName.setText("选择业务员");
	}

	@Override
	protected void setListener() {
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		editDel.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, pos keeps its empty default.
		if (bundle != null) {
			pos = bundle.getString("pos");
		}
		// The loop runs for exactly i = 0 and 1, and i becomes the tab index, so text1 shows the
		// type "13" list and text2 the type "12" list.
		for (int i = 0; i < 2; i++) {
			Bundle bundle1 = new Bundle();
			if (i == 0) {
				bundle1.putString("type", "13");
			} else if (i == 1) {
				bundle1.putString("type", "12");
			}
			bundle1.putString("pos",pos);
			Fragment_SaleMan_Select fragment = new Fragment_SaleMan_Select();
			fragment.setArguments(bundle1);
			fragmentList.add(fragment);
		}
		// fragmentAdapter stays null until this line runs, and onClick uses it for every tab and
		// search action.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragmentList, R.id.tab_content, 0);
	}

	/**
	 * Marks select as the active heading and remove as inactive; switching the fragment is done
	 * separately by onClick.
	 */
	public void changeBackground(TextView select, TextView remove) {
		select.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		select.setTextColor(ContextCompat
				.getColor(this, R.color.common_blue));
		remove.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		remove.setTextColor(ContextCompat
				.getColor(this, R.color.grey_text));
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(Activity_Salesman_Select.this, v);
			finish();
		} else if (v == imgSearch) {
			// Closing the bar clears the field before it is read, so the query sent is empty. Both
			// tabs hold the same fragment class, so the two tab checks make the same call.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(Activity_Salesman_Select.this, v);
				Fragment generic = fragmentAdapter.getCurrentFragment();
				if (fragmentAdapter.getCurrentTab() == 0) {
					Fragment_SaleMan_Select frag = (Fragment_SaleMan_Select) generic;
					frag.getSearchHttp(searchEdit.getText().toString().trim());
				}
				if (fragmentAdapter.getCurrentTab() == 1) {
					Fragment_SaleMan_Select frag = (Fragment_SaleMan_Select) generic;
					frag.getSearchHttp(searchEdit.getText().toString().trim());
				}
			} else {
				Utils.toggleInput(Activity_Salesman_Select.this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == text1) {
			changeBackground(text1, text2);
			// The heading is restyled first, then the adapter switches to tab 0; text2 does the
			// same for tab 1.
			fragmentAdapter.getFragment(0);
		} else if (v == text2) {
			changeBackground(text2, text1);
			fragmentAdapter.getFragment(1);
		} else if (v == search) {
			// Search runs only while the bar is visible, and sends the trimmed text to whichever
			// tab is showing.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				Fragment generic = fragmentAdapter.getCurrentFragment();
				if (fragmentAdapter.getCurrentTab() == 0) {
					Fragment_SaleMan_Select frag = (Fragment_SaleMan_Select) generic;
					frag.getSearchHttp(searchEdit.getText().toString().trim());
				}
				if (fragmentAdapter.getCurrentTab() == 1) {
					Fragment_SaleMan_Select frag = (Fragment_SaleMan_Select) generic;
					frag.getSearchHttp(searchEdit.getText().toString().trim());
				}
			}
		}
	}
}
