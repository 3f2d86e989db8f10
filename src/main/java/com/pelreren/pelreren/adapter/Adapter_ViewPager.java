/*
 * Pages through a fixed list of prebuilt views, using each view itself as the page key so
 * isViewFromObject is a plain identity check.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class Adapter_ViewPager extends PagerAdapter {
    private List<View> mListViews;
    private Context context;

    public Adapter_ViewPager(Context context, List<View> viewList) {
        mListViews = viewList;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added for this position.
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the page's view to the container and returns that same view as the key.
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
