/*
 * Wires a simpler search bar inside a given view: a layout, a text field and a search button. A
 * tap on search reports the trimmed text to OnSearchListener1 whether or not the bar is visible.
 * getSearchLayout toggles the bar, and when hiding it clears the text and reports "".
 * hideSearchLayout also clears the text but does not notify the listener. SetOnSearchListener1
 * must be called before search or getSearchLayout is used, because the listener is called without
 * a null check.
 */
package com.pelreren.pelreren.work;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.Utils;

/**
 * 搜索功能控件
 */
public class Fragment_Search_FileText {
    private View view;
    private Context context;
    private EditText searchEdit;
    private TextView search;
    private LinearLayout searchLayout;

    public Fragment_Search_FileText(View view, Context context) {
        this.view = view;
        this.context = context;
        findById();
    }
    private void findById() {
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        search = (TextView) view.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the other search bar, there is no visibility check here.
                onSearchListener.getKW(searchEdit.getText().toString()
                        .trim());
            }
        });
    }

    // 切换搜索框显示，同时切换软键盘
    public void getSearchLayout() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            Utils.hideInput(context, searchLayout);
            searchEdit.setText("");// 清除上一次搜索的结果
            // The field was just cleared, so the listener always receives "".
            onSearchListener.getKW(searchEdit.getText().toString().trim());
        } else {
            Utils.toggleInput(context);
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();
        }
    }


    /**
     * 隐藏搜索框
     */
    public void hideSearchLayout() {
        // Closes the bar and clears its text without reporting a keyword, so the caller's current
        // results stay as they are.
        searchLayout.setVisibility(View.GONE);
        Utils.hideInput(context, searchLayout);
        searchEdit.setText("");// 清除上一次搜索的结果
    }

    public void searchEditSettextHint (String kw2) {
        searchEdit.setHint(kw2);
    }
    private OnSearchListener1 onSearchListener;
    public void SetOnSearchListener1(OnSearchListener1 onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public interface OnSearchListener1 {
        public void getKW(String kw);
    }

}
