/*
 * Shows a horizontal strip of branch (Db_FenBu) tabs, and each tab hosts a PatchXlOrder child
 * fragment that gets the same date range and filters. initData reads the arguments and then
 * decides on a background thread where the branch rows come from. It uses the local table 35 cache
 * or fetches them from the server through getHttpFenBu. Both paths refill list and then, on the UI
 * thread, build the tab titles (bindHZSWData) and create the fragments and adapter
 * (setFragmentsToList). fragmentAdapter stays null until that load finishes, so the date picker,
 * setNewTime, getSearchLayout and saveShengId only work after it.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchtimefborderBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.fileIndex.PatchShengOrder;
import com.pelreren.pelreren.fileIndex.PatchfbOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.util.ArrayList;
import java.util.List;

public class PatchTimeFbYue extends BaseFragment<PatchtimefborderBinding> implements View.OnClickListener {

    private FragmentTabAdapter fragmentAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<Db_FenBu> list = new ArrayList<>();

    /**
     * startdate and enddate start as the argument values; they are later overwritten by the picker
     * (date only) or by setNewTime (whatever string is passed).
     */
    private String startdate, enddate,ftype,src,ids;
    private Dialog dialog;
    /**
     * Records which date field opened the shared picker: 1 for start, 2 for end.
     */
    private int timesType = 0;
    /**
     * Sync marker for table 35, sent to the server as maxtc; it stays "0" unless the local record
     * holds an uptimetc value.
     */
    private String fmctime = "0";
    private TextView textTitleOld;
    private String deptids;
    private String shengids;
    private boolean isywy = false;
    private TimeSelect timeSelect;

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments!=null){
            startdate = arguments.getString("startdate");
            enddate = arguments.getString("enddate");
            // Missing or empty string arguments become "", so the equals checks below can compare
            // against them directly.
            ftype = TextUtil.isEmpty(arguments.getString("ftype"))?"":arguments.getString("ftype");;
            src = TextUtil.isEmpty(arguments.getString("src"))?"":arguments.getString("src");
            ids = TextUtil.isEmpty(arguments.getString("ids"))?"":arguments.getString("ids");
            shengids = TextUtil.isEmpty(arguments.getString("shengids"))?"":arguments.getString("shengids");
            deptids = TextUtil.isEmpty(arguments.getString("deptids"))?"":arguments.getString("deptids");
        }
        // Only the custom ("zidingyi") range of the "xlbydayorder" source shows the editable date
        // row; the fields show only the first space-separated piece of each argument, so a
        // date-plus-time value displays as its date.
        if (src.equals("xlbydayorder")) {
            if (!TextUtil.isEmpty(ftype) && ftype.equals("zidingyi")){
                vb.layoutTime.setVisibility(View.VISIBLE);
                String[] timestart=TextUtil.strToArray(startdate," ");
                String[] timeend=TextUtil.strToArray(enddate," ");
                vb.text1time.setText(timestart[0]);
                vb.text2time.setText(timeend[0]);
            }
        }

        Db_User userInFo = SPUtils.getUserInFo(mContext);
        if (!TextUtil.isEmpty(userInFo.getRole()) && userInFo.getRole().equals("6")) {
            isywy = true;
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because it queries Room; every UI work that follows is
                // posted back with runOnUiThread.
                String sql="";
                if (!TextUtil.isEmpty(deptids))
                    sql = "select * from Db_FenBu where id in ("+deptids+")";
                else
                    sql = "select * from Db_FenBu ";

                List<Db_FenBu> fenBuBySql = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));
                String[] split=TextUtil.strToArray(deptids,",");
                Db_BenDi mendu = db_xsOrderDao.findMcTime(35);
                if (mendu!=null)
                    if (!TextUtil.isEmpty(mendu.getUptimetc()))
                        fmctime = mendu.getUptimetc();
                // The cache is used only if checkBenDiBiao accepts the table 35 record and it has
                // a row for every requested id, e.g. deptids "3,7,9" splits into 3 ids, so 2 local
                // rows send the request to the server instead.
                if (Utils.checkBenDiBiao(mendu)){
                    if (fenBuBySql.size()!=split.length) {
                        getHttpFenBu(deptids);
                    }else
                        getDataByDeptid(deptids);
                }else {
                    getHttpFenBu(deptids);
                }
            }
        });
    }

    /**
     * Asks the server for table 35 branch rows newer than fmctime, limited to the given ids or to
     * the first 300 rows when no ids are given.
     */
    private void getHttpFenBu(String s) {
        String wheredata = "";
        if (!TextUtil.isEmpty(s)) {
            wheredata = "where id in ("+s+")";
        }else{
            wheredata = "limit 300";
        }

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");  //每次条数
        params.put("tableid", "35");   //表编号
        params.put("maxtc", fmctime);
        params.put("whereStr", wheredata);//查询条件
        GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSus, List list) {

                // A failed result falls back to the local table; an isSus result with a null list
                // changes nothing and leaves the loading dialog open.
                if (isSus){
                    if (list!=null){
                        PatchTimeFbYue.this.list.clear();
                        // With no id filter the tabs are framed by a leading "全部" entry with no id
                        // and a trailing "其他" entry with id 0, e.g. 4 server rows give 6 tabs.
                        if (TextUtil.isEmpty(s)) {
                            Db_FenBu db_fenBu = new Db_FenBu();
                            db_fenBu.setName("全部");
                            PatchTimeFbYue.this.list.add(db_fenBu);
                        }
                        PatchTimeFbYue.this.list.addAll(list);

                        if (TextUtil.isEmpty(s)) {
                            Db_FenBu db_fenBu = new Db_FenBu();
                            db_fenBu.setId(0L);
                            db_fenBu.setName("其他");
                            PatchTimeFbYue.this.list.add(db_fenBu);
                        }

                        // Titles are built before the fragments, which is safe because a title
                        // click needs fragmentAdapter only when the user taps, after this runnable
                        // has finished.
                        mContext.runOnUiThread(()->{
                            bindHZSWData();
                            DialogFactory.dialogDismiss(mContext, dialog);
                            setFragmentsToList();//设置fragment到list
                        });
                    }
                }else {
                    getDataByDeptid(s);
                }
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(mContext,dialog);
            }

            @Override
            public void StateFalseResult(String state) {
                showFalseView(mContext,state,dialog);
            }
        });

    }
    /**
     * Local counterpart of the server result handler: it reads the same id-filtered or unfiltered
     * rows from Db_FenBu and builds list with the same framing entries. It then finishes on the UI
     * thread exactly as the server path does.
     */
    private void getDataByDeptid(String data){
        String sql="";
        if (!TextUtil.isEmpty(data))
            sql = "select * from Db_FenBu where id in ("+data+")";
        else
            sql = "select * from Db_FenBu ";
        List<Db_FenBu> fenBuBySql = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));

        list.clear();
        if (TextUtil.isEmpty(data)) {
            Db_FenBu db_fenBu = new Db_FenBu();
            db_fenBu.setName("全部");
            list.add(db_fenBu);
        }
        list.addAll(fenBuBySql);

        if (TextUtil.isEmpty(data)){
            Db_FenBu db_fenBu = new Db_FenBu();
            db_fenBu.setId(0L);
            db_fenBu.setName("其他");
            list.add(db_fenBu);
        }

        mContext.runOnUiThread(()->{
            bindHZSWData();
            DialogFactory.dialogDismiss(mContext, dialog);
            setFragmentsToList();//设置fragment到list
        });
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1time,this::onClick);
        RxView.clicks(vb.text2time, this::onClick);
        timeSelect = new TimeSelect(mContext, "1", "请选择日期");
        // A start date is accepted only if differ_time6 against the current end date is not
        // negative; otherwise a warning shows and the current tab is not refreshed. An end date is
        // stored without that check.
        timeSelect.setTimeListener(result -> {
            if (timesType==1){
                long l = DateUtil.differ_time6(result, vb.text2time.getText().toString());
                if (l<0){
                    DialogFactory.showDialog(mContext,"开始日期不得大于结束日期");
                    return;
                }else {
                    startdate=result;
                    vb.text1time.setText(result);
                }
            }else {
                enddate=result;
                vb.text2time.setText(result);
            }
            // The picked dates are widened to whole days, from 00:00:00 on the start date to
            // 23:59:59 on the end date, and only the tab on screen receives them.
            if (src.equals("xlbydayorder")) {
                ((PatchXlOrder)fragmentAdapter.getCurrentFragment()).setNewTime(vb.text1time.getText().toString() + " 00:00:00", vb.text2time.getText().toString() + " 23:59:59");
            }else {
                ((PatchfbOrder)fragmentAdapter.getCurrentFragment()).setNewTimes(vb.text1time.getText().toString() + " 00:00:00", vb.text2time.getText().toString() + " 23:59:59");
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void lazyLoadData() {

    }
    /**
     * Creates one PatchXlOrder per list entry in list order, so tab index i matches fragment index
     * i. An entry with no id gets deptid "" and the id-0 entry gets "0". The adapter shows
     * fragment 0 in the vb.table container first.
     */
    private void setFragmentsToList() {
        for (int i = 0; i < list.size(); i++) {
            PatchXlOrder xlOrder = new PatchXlOrder();
            Bundle bundle = new Bundle();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);
            if (list.get(i).getId()==null){
                bundle.putString("deptid","");
            }else {
                bundle.putString("deptid",list.get(i).getId().toString());
            }
            bundle.putString("startdate", startdate);
            bundle.putString("enddate", enddate);
            xlOrder.setArguments(bundle);
            fragments.add(xlOrder);
        }

        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }
    /**
     * With a single branch the tab strip is hidden. Otherwise each title gets width
     * screenWidth/size − 5 for up to five tabs, or screenWidth/5 − 5 beyond that, so at most five
     * fit and the rest scroll. For example, on a 1080 px screen, 3 tabs are 355 px each and 8 tabs
     * are 211 px each.
     */
    private void bindHZSWData() {
        DisplayMetrics dm = new DisplayMetrics();// 获取屏幕尺寸
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int size = list.size();
        if (size == 1) {
            vb.hscrollview.setVisibility(View.GONE);
        } else {
            vb.layout1.removeAllViews();
            for (int i = 0; i < size; i++) {
                final View coupon_home_ad_item = LayoutInflater.from(mContext).inflate(R.layout.adapter_fbtitle, null);
                final TextView text = coupon_home_ad_item.findViewById(R.id.text1);
                if (size < 6) {
                    int tvw = dm.widthPixels / size - 5;
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) text.getLayoutParams();
                    llp.width = tvw;
                    text.setLayoutParams(llp);
                } else {
                    int tvw = dm.widthPixels / 5 - 5;
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) text.getLayoutParams();
                    llp.width = tvw;
                    text.setLayoutParams(llp);
                }
                text.setText(list.get(i).getName());
                // The tag keeps the tab index so the click handler can find its child view and
                // fragment.
                coupon_home_ad_item.setTag(R.id.text, i);
                vb.layout1.addView(coupon_home_ad_item);

                // The first tab starts highlighted to match the fragment the adapter shows first;
                // textTitleOld tracks the highlighted title so the next click can grey it.
                if (i == 0) {
                    text.setTextColor(getResources().getColor(R.color.common_blue));
                    textTitleOld = text;
                } else {
                    text.setTextColor(getResources().getColor(R.color.text_grey));
                }

                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int InteClick = (int) coupon_home_ad_item.getTag(R.id.text);
                        View mtempView = vb.layout1.getChildAt(InteClick);
                        // Centers the tapped tab: its left edge minus half the screen plus half
                        // its width, e.g. left 844, width 211 on 1080 px gives 844 − (540 − 105) =
                        // 409.
                        int scrollX = (mtempView.getLeft()) - ((getResources().getDisplayMetrics().widthPixels / 2) - (text.getWidth() / 2));  //选项卡居中
                        vb.hscrollview.smoothScrollTo(scrollX, 0);
                        textTitleOld.setTextColor(getResources().getColor(R.color.text_grey));
                        text.setTextColor(getResources().getColor(R.color.common_blue));
                        textTitleOld = text;
                        fragmentAdapter.getFragment(InteClick); //点击切换的到对应的fragment
                    }
                });
            }
            vb.layout1.invalidate();
        }
    }

    @Override
    public void onClick(View view) {
        if (vb.text1time==view){
            timesType=1;
            timeSelect.getTime();
        }else if (vb.text2time==view){
            timesType=2;
            timeSelect.getTime();
        }
    }

    /**
     * Forwards a search request to the tab currently on screen.
     */
    public void getSearchLayout() {
        // Every tab is a PatchXlOrder, whatever the src.
        ((PatchXlOrder)fragmentAdapter.getCurrentFragment()).getSearchHttp();
    }

    public String saveShengId(){
        return ((PatchShengOrder)fragmentAdapter.getCurrentFragment()).saveIds();
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the current tab gets the new range; the fields are updated so getStartdate and
     * getEnddate report it.
     */
    public void setNewTime(String startTime, String endTime) {
        startdate = startTime;
        enddate = endTime;
        ((PatchXlOrder)fragmentAdapter.getCurrentFragment()).setNewTime(startTime,endTime);
    }
}
