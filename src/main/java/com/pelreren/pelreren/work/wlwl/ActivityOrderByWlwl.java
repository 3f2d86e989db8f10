/*
 * Shows logistics orders or monthly payables as fourteen swipeable pages: one per month over the
 * last twelve months, one unrestricted page and one custom-range page. initData reads src, ids and
 * titletime from the intent extras, then setDataToPatch builds one PatchTimeWlwlOrder per page
 * with its date range in the arguments. It installs them in the ViewPager and opens the
 * unrestricted page. A page-change listener records the current index in pos and rewrites the
 * title from src and the page. The search button uses pos to reach the visible page's fragment.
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
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;

public class ActivityOrderByWlwl extends BaseActivity<ActivityorderbyfbBinding>
        implements  View.OnClickListener {
    private String startdate="",enddate="";
    private String  deptids="";
    private String titletime="",src,titleStr="",ids;
    private String shengids = "";

    /**
     * One month string per page, in page order. Only pages 0 to 9 use it for their title.
     */
    private ArrayList<String>  liststr = new ArrayList<>();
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
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.title.imgAdd,this::onClick);
        RxView.clicks(vb.title.imgSearch,this::onClick);
        RxView.clicks(vb.title.save,this::onClick);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            // A missing or empty titletime is stored as an empty string.
            titletime = TextUtil.isEmpty(bundle.getString("titletime"))?"":bundle.getString("titletime");

        }
        setDataToPatch();
    }

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private void setDataToPatch() {
        // Cleared so its indexes line up with the pages built next.
        liststr.clear();
        setListBySrc();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vb.viewpager.setAdapter(adapter);
        // The listener is attached before setCurrentItem, so jumping to page 12 (the 全部 page) also
        // fires onPageSelected and sets the opening title.
        vb.viewpager.addOnPageChangeListener(pageListener);
        vb.viewpager.setCurrentItem(12,false);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pos = position;
            // titleStr is reset on every selection. Only the four src values checked below set a
            // title; any other src leaves the title as it was.
            titleStr = "";
            if (src.equals("allwlwlys") || src.equals("wlwlysyjs")) {
                if (src.equals("wlwlysyjs")) {
                    titleStr="已结算";
                }else if (src.equals("allwlwlys")) {
                    titleStr = "全部";
                }
                if (position == 13) {
                    vb.title.titleName.setText("自定义时间" + titleStr + "物流单");
                } else if (position == 12) {
                    vb.title.titleName.setText(titleStr + "物流单");
                }else if (position == 11) {
                    vb.title.titleName.setText("本月" + titleStr + "物流单");
                }else if (position == 10) {
                    vb.title.titleName.setText("上月" + titleStr + "物流单");
                } else {
                    // Positions 0 to 9 are single months titled by their month string. For
                    // example, position 9 uses liststr.get(9), built with offset 9 - 11 = -2, two
                    // months before the current one.
                    vb.title.titleName.setText(liststr.get(position) + " " + titleStr + "物流单");
                }
            }else if (src.equals("yjyfyjs")||src.equals("allyjyf")) {
                if (src.equals("yjyfyjs")) {
                    titleStr="已结算";
                }else if (src.equals("allyjyf")) {
                    titleStr = "全部";
                }
                if (position == 13) {
                    vb.title.titleName.setText("自定义时间" + titleStr + "月结应付");
                } else if (position == 12) {
                    vb.title.titleName.setText(titleStr + "月结应付");
                }else if (position == 11) {
                    vb.title.titleName.setText("本月" + titleStr + "月结应付");
                }else if (position == 10) {
                    vb.title.titleName.setText("上月" + titleStr + "月结应付");
                } else {
                    vb.title.titleName.setText(liststr.get(position) + " " + titleStr + "月结应付");
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    //0-11为各月份, 12为全部, 13为自定义时间
    private void setListBySrc() {
        // onemonth counts months back from the current one: i = 11 gives 0 (this month), i = 10
        // gives -1 (last month) and i = 0 gives -11. Pages 12 and 13 also add a month string,
        // which keeps liststr aligned with page indexes even though their titles are fixed text.
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();
            int onemonth = i-11;
            String monthtime = DateUtil.getMonthTimeByCount(onemonth);
            liststr.add(monthtime);
            bundle.putString("src",src);
            bundle.putString("ids",ids);
            if (i == 13) {
                // The custom page starts with a range from twelve months back up to the current
                // month.
                bundle.putString("ftype","zidingyi");
                String showyear = DateUtil.getMonthTimeByCount(-12);
                String showyear1 = DateUtil.getMonthTimeByCount(0);
                bundle.putString("startdate",showyear);
                bundle.putString("enddate",showyear1);
            }else if (i == 12){
                bundle.putString("ftype","quanbu");
                // Empty dates mark the unrestricted page.
                bundle.putString("startdate","");
                bundle.putString("enddate","");
            } else {
                bundle.putString("ftype","");
                // A single-month page passes the same month string as both start and end.
                bundle.putString("startdate",DateUtil.getMonthTimeByCount(onemonth));
                bundle.putString("enddate",DateUtil.getMonthTimeByCount(onemonth));
            }
            PatchTimeWlwlOrder wl = new PatchTimeWlwlOrder();
            // Each page is flagged as not visible to the user until the pager shows it.
            wl.setUserVisibleHint(false);
            wl.setArguments(bundle);
            fragments.add(wl);
        }
    }

    @Override
    public void onClick(View view) {
        // Only back and search are handled; imgAdd and save clicks fall through with no action.
        // Search casts the fragment at pos and opens its search layout.
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgSearch == view) {
            ((PatchTimeWlwlOrder)fragments.get(pos)).getSearchLayout();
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
