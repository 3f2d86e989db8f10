/*
 * Shows collected-but-unreceived logistics orders as four swipeable pages: older than last month,
 * last month, this month and all. initData reads src from the intent extras, then setDataToPatch
 * builds one PatchWlOrderByDswd per page with its date range in the arguments. It installs them in
 * the ViewPager and opens the current-month page. A page-change listener keeps pos and the title
 * in step with the visible page. The search button calls getSearchHttp on the fragment at pos.
 */
package com.pelreren.pelreren.work.wlwl;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.databinding.ActivityorderbyfbBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.FragmentAdapter;
import com.pelreren.pelreren.utils.RxView;

import java.util.ArrayList;

public class ActivityWlOrderByDswd extends BaseActivity<ActivityorderbyfbBinding>
        implements View.OnClickListener {
    private String startdate = "", enddate = "";
    private String deptids = "";
    private String src;
    private String shengids = "";

    private ArrayList<String> liststr = new ArrayList<>();
    /**
     * Index of the page last reported by onPageSelected, read by the search click.
     */
    private int pos;

    @Override
    public void initView() {
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgAdd, this::onClick);
        RxView.clicks(vb.title.imgSearch, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        setDataToPatch();
    }

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private void setDataToPatch() {
        liststr.clear();
        setListBySrc();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vb.viewpager.setAdapter(adapter);
        vb.viewpager.addOnPageChangeListener(pageListener);
        // Opens on page 2, the current month. The listener is attached first, so this opening
        // selection also sets the title.
        vb.viewpager.setCurrentItem(2, false);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pos = position;
            // Titles follow the page layout set up in setListBySrc: 3 all, 2 this month, 1 last
            // month, 0 two months and older.
            if (position == 3) {
                vb.title.titleName.setText("全部代收未到");
            } else if (position == 2) {
                vb.title.titleName.setText("本月 代收未到");
            } else if (position == 1) {
                vb.title.titleName.setText("上月代收未到");
            } else if (position == 0) {
                vb.title.titleName.setText("两个月以上代收未到");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    //0为两个月以上, 1为上月, 2为本月, 3为全部
    private void setListBySrc() {
        // onemonth = i - 2 gives -2, -1 and 0 for pages 0 to 2. Page 3 needs no month.
        for (int i = 0; i <= 3; i++) {
            Bundle bundle = new Bundle();
            int onemonth = i - 2;
            String monthtime = DateUtil.getMonthTimeByCount(onemonth);
            liststr.add(monthtime);
            // Every page gets src wlddswd, whatever src the intent carried.
            bundle.putString("src", "wlddswd");
            if (i == 3) {
                // Empty dates leave the 全部 page without a date limit.
                bundle.putString("startdate", "");
                bundle.putString("enddate", "");
            } else if (i == 0) {
                // Page 0 runs from a fixed early start date to 23:59:59 on the last day of the
                // month two back. That range takes in everything older than last month.
                String monthtime2 = DateUtil.getMonthTimeByCount(-2);
                String otheryear2 = DateUtil.getLastDateByTime(monthtime2);
                bundle.putString("startdate", "1921-09-01" + " " + "00:00:00");
                bundle.putString("enddate", otheryear2 + " " + "23:59:59");
            } else {
                // Pages 1 and 2 each cover one whole month, from 00:00:00 on its first day to
                // 23:59:59 on its last. For example, page 1 uses offset -1, last month.
                String monthtime1 = DateUtil.getMonthTimeByCount(onemonth);
                String showyear = DateUtil.getFistDateByTime(monthtime1);
                String showyear1 = DateUtil.getLastDateByTime(monthtime1);
                bundle.putString("startdate", showyear + " " + "00:00:00");
                bundle.putString("enddate", showyear1 + " " + "23:59:59");
            }
            PatchWlOrderByDswd wl = new PatchWlOrderByDswd();
            wl.setUserVisibleHint(false);
            wl.setArguments(bundle);
            fragments.add(wl);
        }
    }

    @Override
    public void onClick(View view) {
        // Back closes the activity. Search casts the fragment at pos and calls getSearchHttp on
        // it. Other registered buttons do nothing.
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgSearch == view) {
            ((PatchWlOrderByDswd) fragments.get(pos)).getSearchHttp();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
