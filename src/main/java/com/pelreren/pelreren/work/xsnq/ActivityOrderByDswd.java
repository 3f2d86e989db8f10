/*
 * Shows four PatchTimeDateXsnq pages in a ViewPager, each covering a month-based date window for
 * the same src and state, and opens on index 2. setListBySrc builds the fragments together with a
 * parallel list of month labels, and setDataToPatch binds them to the pager. pageListener records
 * the visible index in pos and sets a title for each page. The search button calls getSearchLayout
 * on the fragment at pos.
 */
package com.pelreren.pelreren.work.xsnq;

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

public class ActivityOrderByDswd extends BaseActivity<ActivityorderbyfbBinding> implements View.OnClickListener {

    private String src;

    private String startdate = "";
    private String enddate = "";
    private String deptids = "";
    /**
     * A fixed state value, passed unchanged to every page.
     */
    private String state = "14";
    private String shengids = "";

    /**
     * Index of the visible page; only onPageSelected updates it.
     */
    private int pos;

    /**
     * One month label per page, in page order.
     */
    private ArrayList<String> liststr = new ArrayList<String>();

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void initView() {
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, v -> {
            onClick(v);
        });

        RxView.clicks(vb.title.imgAdd, v -> {
            onClick(v);
        });

        RxView.clicks(vb.title.imgSearch, v -> {
            onClick(v);
        });


        RxView.clicks(vb.title.save, v -> {
            onClick(v);
        });

    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
        }

        setDataToPatch();

    }


    private void setDataToPatch() {

        // Empties the labels before setListBySrc appends four new ones.
        liststr.clear();

        setListBySrc();


        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vb.viewpager.setAdapter(adapter);
        // The listener is added before setCurrentItem so that the jump to index 2 can reach
        // onPageSelected, which sets pos and the title.
        vb.viewpager.addOnPageChangeListener(pageListener);

        vb.viewpager.setCurrentItem(2, false);
    }


    private void setListBySrc() {
        // Builds pages 0 to 3. i - 2 maps them to month offsets -2, -1, 0 and +1 for
        // DateUtil.getMonthTimeByCount; for example, i = 2 gives offset 0.
        for (int i = 0; i <= 3; i++) {
            Bundle bundle = new Bundle();
            String time = DateUtil.getMonthTimeByCount(i - 2);
            liststr.add(time);
            bundle.putString("src", src);
            bundle.putString("state", state);

            // Page 3 gets an empty start and end. Page 0 runs from a fixed early start to the end
            // date DateUtil gives for offset -2. Pages 1 and 2 span the first to the last date of
            // offsets -1 and 0, with 00:00:00 and 23:59:59 appended.
            if (i == 3) {
                bundle.putString("startdate", "");
                bundle.putString("enddate", "");
            } else if (i == 0) {
                String sdate = DateUtil.getLastDateByTime(DateUtil.getMonthTimeByCount(-2));
                bundle.putString("startdate", "1921-09-01 00:00:00");
                bundle.putString("enddate", sdate + " 23:59:59");
            } else {
                String stime = DateUtil.getMonthTimeByCount(i - 2);
                String bdate = DateUtil.getFistDateByTime(stime);
                String adate = DateUtil.getLastDateByTime(stime);
                bundle.putString("startdate", bdate + " 00:00:00");
                bundle.putString("enddate", adate + " 23:59:59");
            }

            PatchTimeDateXsnq patchTimeDateXsnq = new PatchTimeDateXsnq();
            patchTimeDateXsnq.setUserVisibleHint(false);
            patchTimeDateXsnq.setArguments(bundle);
            fragments.add(patchTimeDateXsnq);
        }
    }

    @Override
    public void onClick(View v) {
        // pos indexes fragments directly because pager positions follow the order in which the
        // pages were added.
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgSearch == v) {
            ((PatchTimeDateXsnq) fragments.get(pos)).getSearchLayout();
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            pos = position;

            // The titles match the windows built in setListBySrc: 3 is all, 2 is this month, 1 is
            // last month and 0 is older than two months.
            if (position == 3) {
                vb.title.titleName.setText("全部代收未到");
            } else if (position == 2) {
                vb.title.titleName.setText("本月" + " 代收未到");
            } else if (position == 1) {
                vb.title.titleName.setText("上月" + "代收未到");
            } else if (position == 0) {
                vb.title.titleName.setText("两个月以上" + "代收未到");
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
