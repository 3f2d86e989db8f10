/*
 * Shows one order list per time range in a swipeable pager of fourteen pages, and keeps the title
 * bar in step with the page on screen. initData copies src, ids and state from the launching
 * intent. setDataToPatch then builds one PatchTimeDateXsnq per page through setListBySrc and hands
 * the list to a FragmentAdapter. Each page gets the same src, ids and state, plus its own ftype
 * and date range. The page listener records the selected index in pos, which the search button
 * later uses to reach the matching fragment.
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

public class ActivityOrderByXsnq extends BaseActivity<ActivityorderbyfbBinding> implements View.OnClickListener {
    private String startdate = "";
    private String enddate = "";
    private String deptids = "";
    private String src;

    private String titletime = "";
    private String titleStr = "";

    private String state = "";
    private String shengids = "";

    /**
     * Month labels, one per page and in page order, so liststr.get(position) gives the month of
     * that page.
     */
    private ArrayList<String> liststr = new ArrayList<>();

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String ids;

    /**
     * Index of the page last reported by onPageSelected; onClick uses it to pick the fragment from
     * fragments.
     */
    private int pos;


    public ActivityOrderByXsnq() {

    }

    @Override
    public void initView() {
        // The search icon is shown here; onClick forwards its taps to the current page's fragment.
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.title.imgAdd, this::onClick);
        RxView.clicks(vb.title.imgSearch, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
    }

    @Override
    public void initData() {
        // src must be present, because onPageSelected calls src.equals on it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");

            ids = bundle.getString("ids");
            state = bundle.getString("state");
            titletime = bundle.getString("titletime");
        }

        setDataToPatch();
    }


    private void setDataToPatch() {
        // Cleared so the labels are rebuilt from index 0 and stay aligned with page positions.
        liststr.clear();
        setListBySrc();

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vb.viewpager.setAdapter(adapter);
        vb.viewpager.addOnPageChangeListener(pageListener);
        // Opens on page 12, the page with empty dates, without a scroll animation.
        vb.viewpager.setCurrentItem(12, false);
    }


    private void setListBySrc() {
        PatchTimeDateXsnq patchTimeDate;
        // Builds pages 0 to 13: twelve single-month pages, then a page with empty dates and a
        // custom-range page. The month offset is i - 11, so page 0 gets offset -11, page 10 gets
        // -1 and page 11 gets 0.
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();
            String time;
            time = DateUtil.getMonthTimeByCount(i - 11);
            liststr.add(time);
            // 将 src 之 值传递至 viewpager 的 fragment 中
            bundle.putString("src", src);
            bundle.putString("ids", ids);
            bundle.putString("state", state);

            // The custom page gets ftype zidingyi and a range from offset -12 to offset -1.
            if (i == 13) {
                bundle.putString("ftype", "zidingyi");
                String time1 = DateUtil.getMonthTimeByCount(-12);
                String time2 = DateUtil.getMonthTimeByCount(-1);
                bundle.putString("startdate", time1);
                bundle.putString("enddate", time2);
            } else if (i == 12) {
                // This page gets ftype quanbu with empty start and end dates.
                bundle.putString("ftype", "quanbu");
                bundle.putString("startdate", "");
                bundle.putString("enddate", "");
            } else {
                // A single-month page uses the same month for start and end; for example, i = 3
                // gives offset -8 for both.
                bundle.putString("ftype", "");
                String times = DateUtil.getMonthTimeByCount(i - 11);
                bundle.putString("startdate", times);
                bundle.putString("enddate", times);
            }


            patchTimeDate = new PatchTimeDateXsnq();
            // Each page is marked not visible to the user before it is added to the adapter list.
            patchTimeDate.setUserVisibleHint(false);
            patchTimeDate.setArguments(bundle);
            fragments.add(patchTimeDate);
        }
    }

    /**
     * viewpager 滑动监听事件
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            pos = position;
            // titleStr is reset to empty, so it adds nothing to the titles built below.
            titleStr = "";

            // The title depends on src, and any other src leaves it unchanged. Pages 10 and 11 get
            // fixed relative labels, 12 and 13 get the all and custom labels, and pages 0 to 9 use
            // their month from liststr.
            if (src.equals("xwqs")) {
                if (position == 13) {
                    vb.title.titleName.setText("自定义时间" + titleStr + "未签收");
                } else if (position == 12) {
                    vb.title.titleName.setText("全部 " + titleStr + "未签收");
                } else if (position == 11) {
                    vb.title.titleName.setText("本月" + titleStr + "未签收");
                } else if (position == 10) {
                    vb.title.titleName.setText("上月" + titleStr + "未签收");
                } else {
                    vb.title.titleName.setText(liststr.get(position) + " " + titleStr + "未签收");
                }
            } else if (src.equals("xyqs")) {
                if (position == 13) {
                    vb.title.titleName.setText("自定义时间已签收");
                } else if (position == 12) {
                    vb.title.titleName.setText("全部 已签收");
                } else if (position == 11) {
                    vb.title.titleName.setText("本月已签收");
                } else if (position == 10) {
                    vb.title.titleName.setText("上月已签收");
                } else {
                    vb.title.titleName.setText(liststr.get(position) + " 已签收");
                }
            } else if (src.equals("xyth")) {
                if (position == 13) {
                    vb.title.titleName.setText("自定义时间已退货");
                } else if (position == 12) {
                    vb.title.titleName.setText("全部 已退货");
                } else if (position == 11) {
                    vb.title.titleName.setText("本月已退货");
                } else if (position == 10) {
                    vb.title.titleName.setText("上月已退货");
                } else {
                    vb.title.titleName.setText(liststr.get(position) + " 已退货");
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    };


    @Override
    public void onClick(View v) {
        // Back closes the screen. Search calls getSearchLayout on the fragment at pos, the page
        // last selected.
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgSearch == v) {
            ((PatchTimeDateXsnq) fragments.get(pos)).getSearchLayout();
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
