/*
 * Shows fourteen swipeable PatchTimeDateOrder pages, each listing records for one date range, and
 * keeps the title bar in step with the selected page. initData reads src, ids and titletime from
 * the launching intent. setDataToPatch then builds the pages through setListBySrc, attaches them
 * with FragmentAdapter and opens on the all-time page. The shared liststr holds one month label
 * per page index and pos holds the current page, so onPageSelected and onClick rely on the pages
 * having been built first.
 */
package com.pelreren.pelreren.work.kj;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.databinding.ActivityorderbyfbBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.FragmentAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;

public class ActivityOrderByKj extends BaseActivity<ActivityorderbyfbBinding> implements View.OnClickListener {
    /**
     * Index of the page last reported by onPageSelected. It stays 0 until a selection happens, and
     * the search button uses it to find the page to act on.
     */
    private int pos;
    private String src;
    private String ids;
    private String startdate = "";
    private String enddate = "";
    private String deptids = "";
    private String titletime = "";
    private String titleStr = "";
    private String shengids = "";
    /**
     * Month labels filled in page order, so liststr.get(position) is the label for the page at
     * that position.
     */
    private ArrayList<String> liststr = new ArrayList<>();
    //会计的
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    public void initView() {
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // All four title views share this activity's onClick, which tells them apart by comparing
        // view references.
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
            ids = bundle.getString("ids");
            // titletime falls back to "" when TextUtil.isEmpty reports the extra as empty, because
            // the bank-account titles concatenate it directly.
            titletime = TextUtil.isEmpty(bundle.getString("titletime")) ? "" : bundle.getString("titletime");
        }
        // Runs even when the intent has no extras; src and ids then stay null and are passed on
        // unchanged.
        setDataToPatch();
    }

    private void setDataToPatch() {
        // Clearing first keeps liststr index i matched to page i when the labels are added again.
        liststr.clear();
        setListBySrc();
        FragmentAdapter fAdpt = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vb.viewpager.setAdapter(fAdpt);
        // The listener is registered before the jump to item 12, so the selection made by that
        // jump reaches onPageSelected and sets the first title.
        vb.viewpager.addOnPageChangeListener(pageListener);
        // Page 12 is the all-time page (ftype quanbu), so the screen opens unfiltered by date;
        // false skips the scroll animation.
        vb.viewpager.setCurrentItem(12, false);
    }

    private void setListBySrc() {
        // Builds pages 0 through 13 in order, so index i in fragments and index i in liststr
        // describe the same page.
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();
            // Month offset from now: page 11 is offset 0, page 10 is -1 and page 0 is -11, so
            // pages 0 to 11 cover twelve months. Pages 12 and 13 also get labels, for offsets 1
            // and 2, but the title code handles those positions without reading them.
            int value = i - 11;//展示过去十二个月
            String monthTimeByCount = DateUtil.getMonthTimeByCount(value);
            liststr.add(monthTimeByCount);
            bundle.putString("src", src);
            bundle.putString("ids", ids);
            // Page 13 is the custom range, preset from offset -12 through offset 0, that is,
            // twelve months back through the current month.
            if (i == 13) {
                bundle.putString("ftype", "zidingyi");
                String monthTimeByCount1 = DateUtil.getMonthTimeByCount(-12);
                String monthTimeByCount2 = DateUtil.getMonthTimeByCount(0);
                bundle.putString("startdate", monthTimeByCount1);
                bundle.putString("enddate", monthTimeByCount2);
            } else if (i == 12) {
                // Page 12 requests every date: ftype quanbu with empty start and end dates.
                bundle.putString("ftype", "quanbu");
                bundle.putString("startdate", "");
                bundle.putString("enddate", "");
            } else {
                // Single-month page whose start and end are the same month string; page 9, for
                // example, gets offset -2 for both.
                bundle.putString("ftype", "");
                String monthTimeByCount1 = DateUtil.getMonthTimeByCount(value);
                bundle.putString("startdate", monthTimeByCount1);
                bundle.putString("enddate", monthTimeByCount1);
            }
            PatchTimeDateOrder pt = new PatchTimeDateOrder();
            pt.setUserVisibleHint(false);
            // Each page reads its src, ids, ftype and date range from these arguments.
            pt.setArguments(bundle);
            fragments.add(pt);
        }
    }

    /**
     * 切换页面时按src更新标题
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        // Stores the position for the search button, then picks a wording family from src. In
        // every family, position 13 adds the custom-time prefix, 12 uses the bare wording, 11
        // means this month, 10 means last month, and 0 to 9 use the month label from liststr.
        public void onPageSelected(int position) {
            pos = position;
            String s = "";
            // Reset on every call so that a settled prefix set for an earlier page cannot carry
            // over.
            titleStr = "";
            // Trade-account sources; only the four ending in yjs add the settled prefix. For
            // example, src khwlyjs at position 10 yields 上月已结算往来.
            if (src.equals("allxjwl") || src.equals("xjwlyjs") ||
                    src.equals("allcgdwl") || src.equals("cgdwlyjs") ||
                    src.equals("allkhwl") || src.equals("khwlyjs") ||
                    src.equals("allwlwl") || src.equals("wlwlyjs")) {
                if (src.equals("xjwlyjs") || src.equals("cgdwlyjs") ||
                        src.equals("wlwlyjs") || src.equals("khwlyjs"))
                    titleStr = "已结算";
                if (position == 13) {
                    vb.title.titleName.setText("自定义时间" + titleStr + "往来");
                } else if (position == 12) {
                    vb.title.titleName.setText(titleStr + "往来");
                } else if (position == 11) {
                    vb.title.titleName.setText("本月" + titleStr + "往来");
                } else if (position == 10) {
                    vb.title.titleName.setText("上月" + titleStr + "往来");
                } else {
                    vb.title.titleName.setText(liststr.get(position) + " " + titleStr + "往来");
                }
            } else if (src.equals("allxfyf") || src.equals("xfyfyjs")) {
                if (src.equals("xfyfyjs"))
                    titleStr = "已结算";
                if (position == 13) {
                    vb.title.titleName.setText("自定义时间" + titleStr + "现付运费");
                } else if (position == 12) {
                    vb.title.titleName.setText(titleStr + "现付运费");
                } else if (position == 11) {
                    vb.title.titleName.setText("本月" + titleStr + "现付运费");
                } else if (position == 10) {
                    vb.title.titleName.setText("上月" + titleStr + "现付运费");
                } else {
                    vb.title.titleName.setText(liststr.get(position) + " " + titleStr + "现付运费");
                }
            } else if (src.equals("lsbyuids") || src.equals("lsbycids") || src.equals("lsbygysids") || src.equals("lsbywlids")) {
                if (position == 13) {
                    vb.title.titleName.setText("自定义时间收付款");
                } else if (position == 12) {
                    vb.title.titleName.setText("收付款");
                } else if (position == 11) {
                    vb.title.titleName.setText("本月收付款");
                } else if (position == 10) {
                    vb.title.titleName.setText("上月收付款");
                } else {
                    vb.title.titleName.setText(liststr.get(position) + " 收付款");
                }
            } else if (src.equals("kjxjyhz")) {
                if (position == 13) {
                    vb.title.titleName.setText("自定义时间" +
                            titletime + " 银行账");
                } else if (position == 12) {
                    vb.title.titleName.setText(titletime + " 银行账");
                } else if (position == 11) {
                    vb.title.titleName.setText("本月" +
                            titletime + " 银行账");
                } else if (position == 10) {
                    vb.title.titleName.setText("上月" +
                            titletime + " 银行账");
                } else {
                    vb.title.titleName.setText(liststr.get(position) + " " +
                            titletime + " 银行账");
                }
            } else if (src.equals("kjxjyhz")) {

            } else if (src.equals("allzthk") || src.equals("zthkyjs")) {
                // Here s holds the whole wording in place of titleStr and covers both the all and
                // the settled variants.
                if (src.equals("allzthk"))
                    s = "全部自提货款";
                else if (src.equals("zthkyjs"))
                    s = "已结算自提货款";

                if (position == 13) {
                    vb.title.titleName.setText("自定义时间" + s);
                } else if (position == 12) {
                    vb.title.titleName.setText(s);
                } else if (position == 11) {
                    vb.title.titleName.setText("本月" + s);
                } else if (position == 10) {
                    vb.title.titleName.setText("上月" + s);
                } else {
                    vb.title.titleName.setText(liststr.get(position) + " " + s);
                }
            } else if (src.equals("allcgdbygysid") || src.equals("allcgdbygysidyjs")) {
                if (src.equals("allcgdbygysidyjs"))
                    titleStr = "已结算";

                if (position == 13) {
                    vb.title.titleName.setText("自定义时间" + titleStr + " 采购单");
                } else if (position == 12) {
                    vb.title.titleName.setText(titleStr + " 采购单");
                } else if (position == 11) {
                    vb.title.titleName.setText("本月" + titleStr + " 采购单");
                } else if (position == 10) {
                    vb.title.titleName.setText("上月" + titleStr + " 采购单");
                } else {
                    vb.title.titleName.setText(liststr.get(position) + " " + titleStr + " 采购单");
                }
            } else {
                // Any src not matched above falls back to order titles, and only these two sources
                // add the settled prefix. For example, position 3 gives the offset -8 label
                // followed by " 订单".
                if (src.equals("kjyhflcjyjs") || src.equals("kjysbykehuyjs")) {
                    titleStr = "已结算";
                }
                if (position == 13) {
                    vb.title.titleName.setText("自定义时间" + titleStr + "订单");
                } else if (position == 12) {
                    vb.title.titleName.setText(titleStr + "订单");
                } else if (position == 11) {
                    vb.title.titleName.setText("本月" + titleStr + "订单");
                } else if (position == 10) {
                    vb.title.titleName.setText("上月" + titleStr + "订单");
                } else {
                    vb.title.titleName.setText(liststr.get(position) + " " + titleStr + "订单");
                }
            }


        }

        // The interface requires the scroll callbacks; they do nothing here.
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onClick(View v) {
        if (v == vb.title.back) {
            mContext.finish();
        } else if (v == vb.title.imgSearch) {
            // The cast holds because setListBySrc adds only PatchTimeDateOrder pages. The search
            // layout opens on the page at pos.
            PatchTimeDateOrder ttd = (PatchTimeDateOrder) fragments.get(pos);
            ttd.getSearchLayout();
        }
    }

    @Override
    protected void onStart() {
        // Both lifecycle overrides only call through to BaseActivity.
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
