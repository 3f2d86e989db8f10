/*
 * Wires a search bar inside a given view, made up of a layout, a text field, a search button and a
 * clear icon. A tap on search reports the trimmed keyword to OnSearchListener, but only while the
 * bar is visible. The clear icon is shown only while there is text. Both toggle methods, when
 * hiding the bar, clear the text and report an empty keyword so the caller can reset its results.
 * SetOnSearchListener must be called before any search or hide, because the listener is called
 * without a null check.
 */
package com.pelreren.pelreren.work;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.Utils;

/**
 * fragment中的搜索功能控件
 */
public class Fragment_Search {
	private View view;
	private Context context;
	private EditText searchEdit;
	private TextView search;
	private LinearLayout searchLayout;
	private ImageView editDel;

	public Fragment_Search(View view, Context context) {
		this.view = view;
		this.context = context;
		findById();
	}
	private void findById() {
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		search = (TextView) view.findViewById(R.id.search);
		// Clearing the text also fires afterTextChanged, which hides this icon again.
		editDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap while the bar is hidden does nothing.
				if (searchLayout.getVisibility() == View.VISIBLE) {
					onSearchListener.getKW(searchEdit.getText().toString()
							.trim());
				}
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// The icon is visible only when there is at least one character to clear.
				if (s.length() > 0) {
					editDel.setVisibility(View.VISIBLE);
				} else {
					editDel.setVisibility(View.GONE);
				}
			}
		});
	}

	// 切换搜索框显示，同时切换软键盘
	public void getSearchLayout() {
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.setVisibility(View.GONE);
			// The keyboard is hidden when the bar closes and toggled when it opens.
			Utils.hideInput(context, searchLayout);
			searchEdit.setText("");// 清除上一次搜索的结果
			// The field was just cleared, so this always reports "" to the listener.
			onSearchListener.getKW(searchEdit.getText().toString().trim());
		} else {
			Utils.toggleInput(context);
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
		}
	}

	// 切换搜索框显示，不处理软键盘
	public void getSearchLayout2() {
		// Same show and hide logic as getSearchLayout, without touching the keyboard.
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.setVisibility(View.GONE);
			searchEdit.setText("");// 清除上一次搜索的结果
			onSearchListener.getKW(searchEdit.getText().toString().trim());
		} else {
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
		}
	}
	/**
	 * Sets the text only and starts no search; afterTextChanged still updates the clear icon.
	 */
	public void setEdittextSearch(String kw) {
		searchEdit.setText(kw);
	}
	public void searchEditSettextHint (String kw2) {
		searchEdit.setHint(kw2);
	}
	private OnSearchListener onSearchListener;

	public void SetOnSearchListener(OnSearchListener onSearchListener) {
		this.onSearchListener = onSearchListener;
	}

	public interface OnSearchListener {
		public void getKW(String kw);
	}

}
