/*
 * Fills a RecyclerView with twenty generated lines, "item----------0" through "item----------19",
 * in a vertical list. A private adapter built on BaseAdapter binds each string into the row's text
 * view.
 */
package com.pelreren.pelreren;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelreren.pelreren.databinding.ActivityListBinding;
import com.pelreren.pelreren.databinding.AdapteTextBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextActivity extends BaseActivity<ActivityListBinding> {


    @Override
    public void initView() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            items.add("item----------"+i);
        }
        Adapter adapter = new Adapter(mContext, items);
        vb.recy.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    private class Adapter extends BaseAdapter<AdapteTextBinding, String> {
        public Adapter(Activity context, List<String> list) {
            super(context, list);

        }
        @Override
        public void convert(AdapteTextBinding wb, String s, int position) {
            wb.text.setText(s);
        }
    }
}
