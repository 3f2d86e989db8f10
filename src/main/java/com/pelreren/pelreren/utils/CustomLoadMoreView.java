package com.pelreren.pelreren.utils;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pelreren.pelreren.R;

/**
 * The lists' load-more row: layout fragment_loadmore with its loading, load-failed and no-more views.
 */
public class CustomLoadMoreView extends LoadMoreView {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_loadmore;
	}

	@Override
	protected int getLoadingViewId() {
		return R.id.load_more_loading_view;
	}

	@Override
	protected int getLoadFailViewId() {
		return R.id.load_more_load_fail_view;
	}

	@Override
	protected int getLoadEndViewId() {
		return R.id.load_more_load_end_view;
	}
}
