package com.pelreren.pelreren.utils;

import android.widget.EditText;

import com.pelreren.pelreren.work.SearchInfoLinisting;

/**
 * Second search box watcher; its callers use it exactly as SearchTextWacher, so it behaves the same.
 */
public class SearchTextWacher2 extends SearchTextWacher {

	public SearchTextWacher2(EditText editText, SearchInfoLinisting listener) {
		super(editText, listener);
	}
}
