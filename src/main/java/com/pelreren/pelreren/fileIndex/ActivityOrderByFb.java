/*
 * Shows a swipeable ViewPager of fourteen report pages, one for each day or month from twelve
 * periods back up to now, plus a final custom-range page. The "src" intent extra decides which
 * fragment class and period the pages use. initData reads the extras, computes the reference dates
 * and calls setDataToPatch, which sets toolbar button visibility, lets setListBySrc build the
 * fragments and bundles, then attaches the adapter and jumps to the starting page. The field pos,
 * updated by pageListener, tells the toolbar handlers and dialog listener which fragment to cast
 * and query. Drill-downs relaunch this same activity with new extras or open PieChartActivity with
 * the current page's list.
 */
package com.pelreren.pelreren.fileIndex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.databinding.ActivityorderbyfbBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.xszj.PatchTimeFbPids;
import com.pelreren.pelreren.work.xszj.PatchTimeFbYue;
import com.pelreren.pelreren.work.xszj.PieChartActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * fragments and liststr are index-aligned with the pager: page i shows fragments.get(i) and is
 * titled from liststr.get(i).
 */
public class ActivityOrderByFb extends BaseActivity<ActivityorderbyfbBinding> implements View.OnClickListener{
    private String startdate = "";//自定义起始时间
    private String enddate = "";//自定义结束时间
    /**
     * deptids and ids are forwarded to every page bundle; shengids filters the default-mode pages
     * and, when non-empty, keeps the search and menu buttons hidden; titletime is the page index
     * to open at.
     */
    private String deptids = "", titletime = "", ids = "", shengids = "";    //地区Ids
    private String src;
    private Edialog edialog;
    private ArrayList<String> liststr = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog_List dialog_list;
    /**
     * Index of the selected page, written only by onPageSelected and 0 until then; every handler
     * that casts fragments.get(pos) depends on it.
     */
    private int pos;
    /**
     * These are compared with liststr labels in onPageSelected to give the daily pages their
     * relative titles.
     */
    private String today,yestoday,motoday;

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {

        // Every toolbar button routes to onClick, which tells them apart by view identity.
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgAdd, this::onClick);
        RxView.clicks(vb.title.imgSearch, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);

        // One dialog instance is built here and reused; onClick refills it with the two menu
        // options on each imgAdd tap.
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((position, classname) -> {
            // Only PatchTimefbOrder pages support these actions; in "xlbydayorder" mode imgAdd is
            // also visible, but the pages are PatchTimeFbYue, so any choice here does nothing.
            if(!(fragments.get(pos) instanceof PatchTimefbOrder)){
                return;
            }
            // Relaunches this activity in "bysheng" mode on the same page index, carrying the
            // current page's start and end dates so a custom range survives the switch.
            if(classname.equals("按省查看")){
                //得到当前页：
                PatchTimefbOrder fm = (PatchTimefbOrder)fragments.get(pos);
                HashMap<String, String> dataParam = new HashMap<>();
                dataParam.put("src", "bysheng");
                dataParam.put("deptids", deptids);
                dataParam.put("titletime", pos+"");
                dataParam.put("startdate",fm.getStartdate());
                dataParam.put("enddate",fm.getEnddate());
                //传递
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByFb.class, dataParam);

            }else if(classname.equals("查看各部门同比")){
                //得到当前页
                PatchTimefbOrder fm = (PatchTimefbOrder)fragments.get(pos);
                // Sends the current page's Db_FenBu rows and its date range to PieChartActivity.
                ArrayList<Db_FenBu> data = fm.getList();
                Intent intent = new Intent(mContext, PieChartActivity.class);
                intent.putExtra("data_bumeng",data);
                intent.putExtra("startdate", fm.getStartdate());
                intent.putExtra("enddate",fm.getEnddate());
                //跳转  去图表页数据
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

        // Page i's label is offset i - 12 from today in the daily modes, so yestoday matches page
        // 11 and motoday matches page 10.
        today = DateUtil.getCurrentDate();
        yestoday = DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(),-1);
        motoday = DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(),-2);

        // Without extras src stays null, so the default PatchTimefbOrder mode is used and every
        // filter keeps its initial "" value.
        Bundle bundle = this.getIntent().getExtras();
        if(null != bundle){
            src = bundle.getString("src");

            titletime = bundle.getString("titletime");
            shengids = bundle.getString("shengids");
            // Empty values become "" so the page bundles never carry null for these four;
            // titletime and shengids are copied unchanged.
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
            deptids = TextUtil.isEmpty(bundle.getString("deptids")) ? "" : bundle.getString("deptids");
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
        }

        // setDataToPatch reads src and the fields filled above, so it must run after them.
        setDataToPatch();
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
     * The four branches differ only in which toolbar buttons they show; each then builds the
     * pages, attaches the adapter and selects the starting page.
     */
    private void setDataToPatch() {

        liststr.clear();
        //来源按省
        if(!TextUtil.isEmpty(src) && src.equals("bysheng")){
            //显示确定按钮
            vb.title.save.setText("确定");
            // Only "bysheng" mode shows the save button; its handler reads the chosen ids from the
            // current page.
            vb.title.save.setVisibility(View.VISIBLE);

            setListBySrc();
            //Fragment的适配器
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            vb.viewpager.setAdapter(adapter);
            // The listener is added before setCurrentItem so that the jump to the starting page
            // reaches onPageSelected, which sets pos and the title.
            vb.viewpager.addOnPageChangeListener(pageListener);

            // titletime is a page index passed back by a relaunch; Integer.parseInt throws
            // NumberFormatException if it is not a number. The default, 12, is today's page, or
            // the current month's page in monthly mode.
            if(!TextUtil.isEmpty(titletime)){
                vb.viewpager.setCurrentItem(Integer.parseInt(titletime),false);
            }else{
                vb.viewpager.setCurrentItem(12,false);
            }

        //来源按产品
        }else if(!TextUtil.isEmpty(src) && src.equals("bypids")){

            vb.title.imgSearch.setVisibility(View.VISIBLE);

            setListBySrc();
            //Fragment的适配器
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            vb.viewpager.setAdapter(adapter);
            vb.viewpager.addOnPageChangeListener(pageListener);

            if(!TextUtil.isEmpty(titletime)){
                vb.viewpager.setCurrentItem(Integer.parseInt(titletime),false);
            }else{
                vb.viewpager.setCurrentItem(12,false);
            }

        //来源销量
        }else if(!TextUtil.isEmpty(src) && src.equals("xlbydayorder")){

            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.VISIBLE);

            setListBySrc();
            //Fragment的适配器
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            vb.viewpager.setAdapter(adapter);
            vb.viewpager.addOnPageChangeListener(pageListener);

            if(!TextUtil.isEmpty(titletime)){
                vb.viewpager.setCurrentItem(Integer.parseInt(titletime),false);
            }else{
                vb.viewpager.setCurrentItem(12,false);
            }

        //其他来源
        }else{
            //如果没有省份选择，开启交互功能
            if(TextUtil.isEmpty(shengids)){
                // A relaunch from the save button carries shengids, and then the search and menu
                // buttons stay hidden; without shengids both are shown.
                vb.title.imgSearch.setVisibility(View.VISIBLE);
                vb.title.imgAdd.setVisibility(View.VISIBLE);
            }

            setListBySrc();
            //Fragment的适配器
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            vb.viewpager.setAdapter(adapter);
            vb.viewpager.addOnPageChangeListener(pageListener);

            if(!TextUtil.isEmpty(titletime)){
                vb.viewpager.setCurrentItem(Integer.parseInt(titletime),false);
            }else{
                vb.viewpager.setCurrentItem(12,false);
            }
        }
    }

    /**
     * Builds 14 pages, i from 0 to 13, appending each label to liststr and each fragment to
     * fragments in the same order. Pages 0 to 12 cover the period at offset i - 12, so page 0 is
     * twelve days or months back and page 12 is the present; page 13 is the custom range with
     * ftype "zidingyi".
     */
    private void setListBySrc(){

        if(!TextUtil.isEmpty(src) && src.equals("xlbydayorder")){

            for(int i = 0 ;i <= 13;i++){
                Bundle bundle = new Bundle();
                // Example: page 11 gets yesterday's date, and its query runs from 00:00:00 to
                // 23:59:59 of that single day.
                liststr.add(DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(),i -12));
                bundle.putString("src", src);
                bundle.putString("shengids", shengids);
                bundle.putString("deptids", deptids);

                // Page 13 still adds a liststr entry at offset +1 (tomorrow), so its label can
                // never match today, yesterday or the day before; onPageSelected then reaches the
                // position == 13 branch.
                if(i != 13){
                    //按天：起始结束为同一天
                    bundle.putString("ftype","");
                    String strstart = DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(),i -12);
                    String strend = DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(),i -12);
                    bundle.putString("startdate", strstart + " 00:00:00");
                    bundle.putString("enddate", strend + " 23:59:59");

                }else{
                    //自定义时间--起始结束为空时取12个月前到今天，不空则为查询设置后返回
                    bundle.putString("ftype", "zidingyi");
                    // With no range passed in, the custom page defaults to twelve months back
                    // through today; a range returned from a search is used as given, with no time
                    // suffix appended.
                    if(TextUtil.isEmpty(startdate) && TextUtil.isEmpty(enddate)){
                        String strstart = DateUtil.getUpOrNextMonth(DateUtil.getCurrentDate(),-12);
                        String strend = DateUtil.getCurrentDate();
                        bundle.putString("startdate", strstart + " 00:00:00");
                        bundle.putString("enddate", strend + " 23:59:59");
                    }else{
                        bundle.putString("startdate", startdate);
                        bundle.putString("enddate", enddate);
                    }
                }
                PatchTimeFbYue fm = new PatchTimeFbYue();
                fm.setUserVisibleHint(false);
                fm.setArguments(bundle);
                fragments.add(fm);
            }

        }else if(!TextUtil.isEmpty(src) && (src.equals("bypids") || src.equals("bmckyxl"))){

            // "bypids" and "bmckyxl" share monthly PatchTimeFbPids pages filtered by ids instead
            // of shengids and deptids.
            for(int i = 0 ;i <= 13;i++){
                Bundle bundle = new Bundle();
                liststr.add(DateUtil.getUpOrNextMonth(DateUtil.getCurrentDate(),i -12));
                bundle.putString("src", src);
                bundle.putString("ids", ids);

                if(i != 13){
                    //按月：起始为当月第一天，结束为当月最后一天
                    bundle.putString("ftype","");
                    // Each monthly page spans the first to the last day of the month at offset i -
                    // 12; for i = 11 that is the whole previous month.
                    String strstart = DateUtil.getFistDateByTime(DateUtil.getUpOrNextMonth(DateUtil.getCurrentDate(),i -12));
                    String strend = DateUtil.getLastDateByTime(DateUtil.getUpOrNextMonth(DateUtil.getCurrentDate(),i -12));
                    bundle.putString("startdate", strstart + " 00:00:00");
                    bundle.putString("enddate", strend + " 23:59:59");

                }else{
                    //自定义时间--起始结束为空时取12个月前到今天，不空则为查询设置后返回
                    bundle.putString("ftype", "zidingyi");
                    if(TextUtil.isEmpty(startdate) && TextUtil.isEmpty(enddate)){
                        String strstart = DateUtil.getUpOrNextMonth(DateUtil.getCurrentDate(),-12);
                        String strend = DateUtil.getCurrentDate();
                        bundle.putString("startdate", strstart + " 00:00:00");
                        bundle.putString("enddate", strend + " 23:59:59");
                    }else{
                        bundle.putString("startdate", startdate);
                        bundle.putString("enddate", enddate);
                    }
                }
                PatchTimeFbPids fm = new PatchTimeFbPids();
                fm.setUserVisibleHint(false);
                fm.setArguments(bundle);
                fragments.add(fm);
            }
        }else{

            for(int i = 0 ;i <= 13;i++){
                Bundle bundle = new Bundle();
                // Default mode, which also covers "bysheng": daily PatchTimefbOrder pages, the
                // type that the dialog listener and save button cast to.
                liststr.add(DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(),i -12));
                bundle.putString("src", src);
                bundle.putString("shengids", shengids);
                bundle.putString("deptids", deptids);

                if(i != 13){
                    //按天：起始结束为同一天
                    bundle.putString("ftype","");
                    String strstart = DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(),i -12);
                    String strend = DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(),i -12);
                    bundle.putString("startdate", strstart + " 00:00:00");
                    bundle.putString("enddate", strend + " 23:59:59");

                }else{
                    //自定义时间--起始结束为空时取本月第一天到今天，不空则为查询设置后返回
                    bundle.putString("ftype", "zidingyi");
                    if(TextUtil.isEmpty(startdate) && TextUtil.isEmpty(enddate)){
                        // Here the default custom range is shorter than in the other modes: from
                        // the first day of the current month to today.
                        String strstart = DateUtil.getFistDateByTime(DateUtil.getCurrentDate());
                        String strend = DateUtil.getCurrentDate();
                        bundle.putString("startdate", strstart + " 00:00:00");
                        bundle.putString("enddate", strend + " 23:59:59");
                    }else{
                        bundle.putString("startdate", startdate);
                        bundle.putString("enddate", enddate);
                    }
                }
                PatchTimefbOrder fm = new PatchTimefbOrder();
                fm.setUserVisibleHint(false);
                fm.setArguments(bundle);
                fragments.add(fm);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(vb.title.back == v){
            mContext.finish();
        }else if(vb.title.imgAdd == v){
            // The list is cleared before refilling so repeated taps do not stack duplicate
            // options.
            listSelect.clear();
            edialog = new Edialog();
            edialog.setName("按省查看");
            listSelect.add(edialog);

            edialog = new Edialog();
            edialog.setName("查看各部门同比");
            listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);
        }else if(vb.title.imgSearch == v){
            // Each cast matches the fragment class setListBySrc chose for the same src; a mismatch
            // would throw ClassCastException.
            if(!TextUtil.isEmpty(src) && src.equals("xlbydayorder")){
                //得到当前的fragment
                PatchTimeFbYue fragment = (PatchTimeFbYue)fragments.get(pos);
                fragment.getSearchLayout();
            }else if(!TextUtil.isEmpty(src) && (src.equals("bypids") || src.equals("bmckyxl"))){
                //得到当前的fragment
                PatchTimeFbPids fragment = (PatchTimeFbPids)fragments.get(pos);
                fragment.getSearchLayout();
            }else{
                //得到当前的fragment
                PatchTimefbOrder fragment = (PatchTimefbOrder)fragments.get(pos);
                fragment.getSearchLayout();
            }

        }else if(vb.title.save == v){
            //得到当前的fragment
            PatchTimefbOrder fragment = (PatchTimefbOrder)fragments.get(pos);
            //数据整理 把当前页的时间传过去
            String shengIds = fragment.saveShengId();
            // Save is only visible in "bysheng" mode, whose pages are PatchTimefbOrder. The
            // relaunch omits src, so the new screen opens in default mode filtered by the chosen
            // shengids, on the same page index and date range.
            HashMap<String, String> dataParam = new HashMap<>();
            dataParam.put("shengids", shengIds);
            dataParam.put("titletime",pos +"");
            dataParam.put("deptids",deptids);
            dataParam.put("startdate",fragment.getStartdate());
            dataParam.put("enddate",fragment.getEnddate());
            //传递
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByFb.class, dataParam);
        }
    }

    //监听左右滑动
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        // Stores the page in pos and titles it from its liststr label; checks run in order, so a
        // label matching a reference date wins before the position == 13 test.
        @Override
        public void onPageSelected(int position) {
            //pos值
            pos = position;

            if(!TextUtil.isEmpty(src) && src.equals("xlbydayorder")){
                //修改title显示

                if(liststr.get(position).equals(today)){
                    vb.title.titleName.setText("今天销量");
                }else if(liststr.get(position).equals(yestoday)){
                    vb.title.titleName.setText("昨天销量");
                }else if(liststr.get(position).equals(motoday)){
                    vb.title.titleName.setText("前天销量");
                }else if(position == 13){
                    vb.title.titleName.setText("自定义时间销量");
                }else{
                    vb.title.titleName.setText(liststr.get(position) +" 销量");
                }
            }else if(!TextUtil.isEmpty(src) && src.equals("bypids")){

                // This local today shadows the field; dqtime is the current date moved back one
                // month, the same call and offset that built page 11's label, so page 11 gets the
                // previous-month title.
                String today = DateUtil.getCurrentDate();
                String dqtime = DateUtil.getUpOrNextMonth(today,-1);

                if(liststr.get(position).equals(today)){
                    vb.title.titleName.setText("本月产品销量");
                }else if(liststr.get(position).equals(dqtime)){
                    vb.title.titleName.setText("上月产品销量");
                }else if(position == 13){
                    vb.title.titleName.setText("自定义产品销量");
                }else{
                    vb.title.titleName.setText(liststr.get(position) +" 产品销量");
                }
            }else if(!TextUtil.isEmpty(src) && src.equals("bmckyxl")){

                String today = DateUtil.getCurrentDate();
                String dqtime = DateUtil.getUpOrNextMonth(today,-1);

                if(liststr.get(position).equals(today)){
                    vb.title.titleName.setText("本月业务员销量");
                }else if(liststr.get(position).equals(dqtime)){
                    vb.title.titleName.setText("上月业务员销量");
                }else if(position == 13){
                    vb.title.titleName.setText("自定义业务员销量");
                }else{
                    vb.title.titleName.setText(liststr.get(position) +" 业务员销量");
                }
            }else {

                // Default and "bysheng" modes share these titles: page 12 matches today, page 11
                // yestoday and page 10 motoday.
                if(liststr.get(position).equals(today)){
                    vb.title.titleName.setText("今天开单");
                }else if(liststr.get(position).equals(yestoday)){
                    vb.title.titleName.setText("昨天开单");
                }else if(liststr.get(position).equals(motoday)){
                    vb.title.titleName.setText("前天开单");
                }else if(position == 13){
                    vb.title.titleName.setText("自定义时间开单");
                }else{
                    vb.title.titleName.setText(liststr.get(position) +" 开单");
                }
            }
        }
    };

    /**
     * Returns the selected page index as a decimal string, for example "12" for today's page.
     */
    public String getPosFragment(){
        return pos +"";
    }
}
