/*
 * Shows one product's stock records as fourteen swipeable pages, one PatchTimeByCg fragment per
 * page, chosen by the "src" extra (combined in/out, stocktake, outbound or inbound). initData
 * reads the extras, then setDataToPatch builds the pages through setListBySrc, attaches the
 * adapter and picks the start page. Pages 0 to 11 each cover one month, page 12 covers everything
 * and page 13 a custom range. onPageSelected keeps currentPos and the title in step with the
 * visible page. The search button and the record-type dialog both read currentPos.
 */
package com.pelreren.pelreren.work.cg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.databinding.ActivityorderbyfbBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 根据成品采购时间的出入库明细
 */
public class ActivityTimeByCg extends BaseActivity<ActivityorderbyfbBinding> implements View.OnClickListener {

    /**
     * Only pages 12 and 13 use these, and only when "pos" was passed as well; otherwise those
     * pages get their default ranges.
     */
    private String startdate = "", enddate = "",deptids = "";
    private String ids, titletime;
    private String src, mtype, cityname = "", shengids = "";
    private Db_Product db_product;
    /**
     * Page index as a decimal string; empty means open on the "all" page 12.
     */
    private String pos = "";
    /**
     * Filled in page order, so liststr.get(index) is the month of page index; entries 12 and 13
     * exist but their titles are fixed text.
     */
    private ArrayList<String> liststr = new ArrayList<>(); //month区间的集合
    /**
     * The list index equals the ViewPager page index, which the search button relies on.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Dialog_List dialog_list;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * These labels must match the strings compared in the dialog listener, or a choice does
     * nothing.
     */
    private String[] moreArray = {"盘点记录", "出库记录", "入库记录"};
    /**
     * Set only in onPageSelected.
     */
    private int currentPos;

    @Override
    public void initView() {
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.title.save, this);

        dialog_list = new Dialog_List(mContext);
        // Each choice reopens this same activity with another src, the same ids and product, and
        // the current page index, so the new screen opens on the same month. startdate and enddate
        // are not passed, so in the new screen pages 12 and 13 fall back to their defaults.
        dialog_list.setDialogSortListListener((sort, name) -> {
            if (name.equals("盘点记录")) {
                HashMap map = new HashMap();
                map.put("src", "cgpd");
                map.put("ids", ids);
                map.put("data", db_product);
                map.put("pos", currentPos + "");

                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByCg.class, map);
            } else if (name.equals("出库记录")) {
                HashMap map = new HashMap();
                map.put("src", "cgck");
                map.put("ids", ids);
                map.put("data", db_product);
                map.put("pos", currentPos + "");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByCg.class, map);
            } else if (name.equals("入库记录")) {
                HashMap map = new HashMap();
                map.put("src", "cgrk");
                map.put("ids", ids);
                map.put("data", db_product);
                map.put("pos", currentPos + "");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByCg.class, map);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            mtype = bundle.getString("mtype");

            db_product = (Db_Product) bundle.getSerializable("data");

            titletime = bundle.getString("titletime");
            // Missing or empty values become "", so later isEmpty checks see one form.
            pos = TextUtil.isEmpty(bundle.getString("pos")) ? "" : bundle.getString("pos");
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
        }
        // Only "cgcrk" shows the add button, so the record-type dialog is reachable only from the
        // combined screen; onPageSelected then replaces this title with the page's own title.
        if(src.equals("cgcrk")){
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            vb.title.titleName.setText("出入库明细");
        }else if (src.equals("cgpd")){
            vb.title.titleName.setText("盘点记录");
        }else if(src.equals("cgck")){
            vb.title.titleName.setText("出库记录");
        }else if(src.equals("cgrk")){
            vb.title.titleName.setText("入库记录");
        }
        setDataToPatch();
    }

    private void setDataToPatch() {
        liststr.clear();
        setListBySrc();
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vb.viewpager.setAdapter(fragmentAdapter);

        vb.viewpager.addOnPageChangeListener(pageListener);
        // With pos "11" the screen opens on the current month; with no pos it opens on the "all"
        // page.
        if (TextUtil.isEmpty(pos)){
            //默认展示全部
            vb.viewpager.setCurrentItem(12, false);
        }else {
            // pos must be a number from 0 to 13, or parseInt throws or no page matches.
            vb.viewpager.setCurrentItem(Integer.parseInt(pos), false);
        }
        // Page 0 is already current, so no selection callback fires for it.
        pageListener.onPageSelected(vb.viewpager.getCurrentItem());
    }

    private void setListBySrc() {
        // Builds 14 pages, a = 0..13. tTiem = a - 11 gives the month offset: page 0 is -11, page 3
        // is -8, page 11 is 0 (the current month).
        for (int a = 0; a <= 13; a++) {
            Bundle bundle = new Bundle();
            int tTiem = a - 11;
            String time = DateUtil.getMonthTimeByCount(tTiem);
            liststr.add(time); //添加每页对应的月份到集合
            bundle.putString("src", src);
            bundle.putString("ids", ids);
            bundle.putString("mtype", mtype);
            bundle.putSerializable("data", db_product);
            // Custom page: by default it spans offset -11 to 0, the same twelve months as pages 0
            // to 11; the passed range is used only when pos, startdate and enddate are all
            // non-empty.
            if (a == 13) {
                bundle.putString("ftype", "zidingyi");
                String startTime = DateUtil.getMonthTimeByCount(-11);
                String endTime = DateUtil.getMonthTimeByCount(0);
                if (TextUtil.isEmpty(pos) || TextUtil.isEmpty(startdate) || TextUtil.isEmpty(enddate)) {
                    bundle.putString("startdate", startTime);
                    bundle.putString("enddate", endTime);
                } else {
                    bundle.putString("startdate", startdate);
                    bundle.putString("enddate", enddate);
                }
            } else if (a == 12) {
                // The "all" page gets empty start and end dates unless pos, startdate and enddate
                // were all passed.
                bundle.putString("ftype", "all");
                if (TextUtil.isEmpty(pos) || TextUtil.isEmpty(startdate) || TextUtil.isEmpty(enddate)) {
                    bundle.putString("startdate", "");
                    bundle.putString("enddate", "");
                } else {
                    bundle.putString("startdate", startdate);
                    bundle.putString("enddate", enddate);
                }
            } else {
                bundle.putString("ftype", "");
                // Start and end are the same month string, so each of pages 0 to 11 covers exactly
                // one month.
                String month = DateUtil.getMonthTimeByCount(tTiem);
                bundle.putString("startdate", month);
                bundle.putString("enddate", month);
            }

            PatchTimeByCg patchSparePartTime = new PatchTimeByCg();
            patchSparePartTime.setUserVisibleHint(false);
            patchSparePartTime.setArguments(bundle); //为Fragment绑定参数
            fragments.add(patchSparePartTime);
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Stored before the title changes so the search button and the dialog act on the page
            // now shown.
            currentPos = index;
            if (src.equals("cgcrk")) {
                // The same index mapping holds for every src: 13 custom, 12 all, 11 this month
                // (offset 0), 10 last month (offset -1), and any other page is titled with its
                // month from liststr.
                if (index == 13) {
                    vb.title.titleName.setText("自定义时间出入库明细");
                } else if (index == 12) {
                    vb.title.titleName.setText("出入库明细");
                } else if (index == 11) {
                    vb.title.titleName.setText("本月出入库明细");
                } else if (index == 10) {
                    vb.title.titleName.setText("上月出入库明细");
                } else {
                    vb.title.titleName.setText(liststr.get(index)+" 出入库明细");
                }
            }else if (src.equals("cgpd")){
                if (index == 13) {
                    vb.title.titleName.setText("自定义时间盘点记录");
                } else if (index == 12) {
                    vb.title.titleName.setText("盘点记录");
                } else if (index == 11) {
                    vb.title.titleName.setText("本月盘点记录");
                } else if (index == 10) {
                    vb.title.titleName.setText("上月盘点记录");
                } else {
                    vb.title.titleName.setText(liststr.get(index)+" 盘点记录");
                }
            }else if (src.equals("cgck")){
                if (index == 13) {
                    vb.title.titleName.setText("自定义时间出库记录");
                } else if (index == 12) {
                    vb.title.titleName.setText("出库记录");
                } else if (index == 11) {
                    vb.title.titleName.setText("本月出库记录");
                } else if (index == 10) {
                    vb.title.titleName.setText("上月出库记录");
                } else {
                    vb.title.titleName.setText(liststr.get(index)+" 出库记录");
                }
            }else if (src.equals("cgrk")){
                if (index == 13) {
                    vb.title.titleName.setText("自定义时间入库记录");
                } else if (index == 12) {
                    vb.title.titleName.setText("入库记录");
                } else if (index == 11) {
                    vb.title.titleName.setText("本月入库记录");
                } else if (index == 10) {
                    vb.title.titleName.setText("上月入库记录");
                } else {
                    vb.title.titleName.setText(liststr.get(index)+" 入库记录");
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) { // 返回
            mContext.finish();
        } else if (vb.title.imgSearch == v) {
            // The cast holds because setListBySrc fills fragments only with PatchTimeByCg, in page
            // order.
            PatchTimeByCg patch = (PatchTimeByCg) fragments.get(currentPos);
            patch.getSearchLayout();
        } else if (vb.title.imgAdd == v) { //添加按钮
            // Cleared first so each press rebuilds the three entries from moreArray and nothing
            // piles up.
            listSelect.clear();
            for (int a = 0; a < moreArray.length; a++) {
                edialog = new Edialog();
                edialog.setName(moreArray[a]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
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

    /**
     * Returns the page index as a string, the same form as the "pos" extra.
     */
    public String getPosFragment() {
        return currentPos + "";
    }
}
