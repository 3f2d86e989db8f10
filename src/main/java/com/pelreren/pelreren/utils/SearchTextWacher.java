package com.pelreren.pelreren.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pelreren.pelreren.work.SearchInfoLinisting;

/**
 * Search box watcher: after every change it hands the box's whole text to the listener
 * (the screens themselves delay the search).
 */
public class SearchTextWacher implements TextWatcher {

	private final EditText editText;
	private final SearchInfoLinisting listener;

	public SearchTextWacher(EditText editText, SearchInfoLinisting listener) {
		this.editText = editText;
		this.listener = listener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		listener.searchEditLinisting(editText.getText().toString());
	}
}
