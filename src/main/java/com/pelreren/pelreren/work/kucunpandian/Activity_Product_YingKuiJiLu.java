/*
 * Shows records in five Fragment_YingKuiJiLu tabs that differ only in their "ftype" argument. The
 * labels text1 to text5 switch between them, and a toggled search box filters them. initDate adds
 * the fragments in the order 0, 4, 1, 2, 3 and then creates the adapter at index 0. As a result,
 * each label's index, and tabIndex, selects a position in fragmentList, not the ftype of the same
 * number. Search text goes to the fragment at tabIndex through getSearchKW.
 */
package com.pelreren.pelreren.work.kucunpandian;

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
import com.pelreren.pelreren.fragment.Fragment_YingKuiJiLu;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_Product_YingKuiJiLu extends BaseFragmentActivity
		implements View.OnClickListener {

	private FragmentTabAdapter fragmentAdapter;
	private ImageView back, img_add, img_search, editDel;
	private TextView text1, text2, text3, text4, text5, titleName, search;
	private LinearLayout searchLayout;

	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

	private String ftype = "0";
	/**
	 * Position in fragmentList of the shown tab. It must match the index given to getFragment, and
	 * it starts at 0 like the adapter.
	 */
	private int tabIndex = 0;
	private EditText searchEdit;

	@Override
	protected void setConvertView(Bundle paramBundle) {
		view = inflater.inflate(R.layout.activity_product_list_kj, null);
	}

	@Override
	protected void findViewById() {
		titleName = (TextView) this.findViewById(R.id.titleName);
		back = (ImageView) this.findViewById(R.id.img_back);
		text1 = (TextView) this.findViewById(R.id.text1);
		text2 = (TextView) this.findViewById(R.id.text2);
		text3 = (TextView) this.findViewById(R.id.text3);
		text4 = (TextView) this.findViewById(R.id.text4);
		text5 = (TextView) this.findViewById(R.id.text5);
		search = (TextView) this.findViewById(R.id.search);
		titleName.setText("盈亏记录");
		searchLayout = (LinearLayout) this.findViewById(R.id.searchLayout);
		editDel = (ImageView) this.findViewById(R.id.searchDel);
		img_add = (ImageView) this.findViewById(R.id.img_add);
		img_search = (ImageView) this.findViewById(R.id.imgSearch);
		searchEdit = (EditText) this.findViewById(R.id.searchEdit);

		// Both images are made visible here, so the search toggle can be reached.
		img_add.setVisibility(View.VISIBLE);
		img_search.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		text4.setOnClickListener(this);
		text5.setOnClickListener(this);
		back.setOnClickListener(this);
		img_add.setOnClickListener(this);
		editDel.setOnClickListener(this);
		img_search.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initDate() {
		// Call order fixes the positions: text1 opens ftype 0, text2 ftype 4, text3 ftype 1, text4
		// ftype 2 and text5 ftype 3. Reordering these calls changes which records each label
		// opens.
		fragmentInit("0");
		fragmentInit("4");
		fragmentInit("1");
		fragmentInit("2");
		fragmentInit("3");
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragmentList, R.id.tab_content, 0);
	}

	/**
	 * Each call appends one fragment, so its position is the order of the call, not its ftype
	 * value.
	 */
	private void fragmentInit(String types) {
		Bundle bundle = new Bundle();
		bundle.putString("ftype", types);
		Fragment_YingKuiJiLu fragment = new Fragment_YingKuiJiLu();
		fragment.setArguments(bundle);
		fragmentList.add(fragment);
	}

	/**
	 * Resets all five labels to unselected grey, then marks the given label selected in blue; the
	 * reset must come first so it does not undo the selection.
	 */
	@SuppressWarnings("deprecation")
	public void changeBackground(TextView view) {
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(ContextCompat.getColor(
				this, R.color.grey_text));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(ContextCompat.getColor(
				this, R.color.grey_text));
		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setTextColor(ContextCompat.getColor(
				this, R.color.grey_text));
		text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text4.setTextColor(ContextCompat.getColor(
				this, R.color.grey_text));
		text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text5.setTextColor(ContextCompat.getColor(
				this, R.color.grey_text));
		view.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		view.setTextColor(ContextCompat.getColor(
				this, R.color.common_blue));
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == text1) {
			// tabIndex is set with the same index as getFragment so search stays aimed at the
			// visible fragment. For example, tapping text2 sets 1, and a search then goes to the
			// ftype "4" fragment.
			tabIndex = 0;
			changeBackground(text1);
			fragmentAdapter.getFragment(0);
		} else if (v == text2) {
			tabIndex = 1;
			changeBackground(text2);
			fragmentAdapter.getFragment(1);
		} else if (v == text3) {
			tabIndex = 2;
			changeBackground(text3);
			fragmentAdapter.getFragment(2);
		} else if (v == text4) {
			tabIndex = 3;
			changeBackground(text4);
			fragmentAdapter.getFragment(3);
		} else if (v == text5) {
			tabIndex = 4;
			changeBackground(text5);
			fragmentAdapter.getFragment(4);
		} else if (v == editDel) {
			// Clears the box only; no search is sent until the search text is pressed or the panel
			// is closed.
			searchEdit.setText("");
		} else if (v == img_search) {
			// Closing the panel hides the keyboard, empties the box and sends the empty text to
			// the current fragment. Opening it toggles the keyboard, shows the panel and focuses
			// the box.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				Utils.hideInput(Activity_Product_YingKuiJiLu.this, v);
				searchEdit.setText("");
				((Fragment_YingKuiJiLu) fragmentList.get(tabIndex))
						.getSearchKW(searchEdit.getText().toString());
			} else {
				Utils.toggleInput(Activity_Product_YingKuiJiLu.this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == search) {
			((Fragment_YingKuiJiLu) fragmentList.get(tabIndex)).getSearchKW(searchEdit.getText().toString());
		}

	}

}
