/*
 * Shows a strip of department titles with one child order fragment per department below it, and
 * optionally an editable date range. lazyLoadData reads the arguments, then on a worker thread
 * loads Db_FenBu rows either from the local table or through GetWhereByData for table 35. Both
 * paths fill the shared list and post to the UI thread to build the titles (bindHZSWData) and then
 * the children (setFragmentsToList). Tapping a title switches the adapter to the child at the same
 * index. Picking a date pushes the new range into whichever child is current.
 */
package com.pelreren.pelreren.fileIndex;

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

/**
 * des:时间区间分布切换
 */
public class PatchTimefbOrder extends BaseFragment<PatchtimefborderBinding> implements View.OnClickListener {

    /**
     * shengids is passed on only to PatchfbOrder children; deptids, when non-empty, is a
     * comma-separated id list placed inside "in (...)" for both the local query and the remote
     * where clause.
     */
    private String shengids,deptids;
    private TimeSelect timeSelect;
    /**
     * These start as the argument values, which carry a time part after a space; a picked date
     * replaces one of them with the date alone.
     */
    private String startdate, enddate;
    /**
     * ftype "zidingyi" shows the date range bar; src "bysheng" selects PatchShengOrder children,
     * and any other value selects PatchfbOrder.
     */
    private String ftype, src;
    private FragmentTabAdapter fragmentAdapter;
    private Dialog dialog;
    /**
     * Department entries in title order; index i here matches title view i and fragment i.
     */
    private List<Db_FenBu> list = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The highlighted title, turned grey again when another title is tapped.
     */
    private TextView textTitleOld;
    /**
     * Sync mark sent as maxtc; it stays "0" unless local record 35 has a non-empty uptimetc.
     */
    private String fmctime = "0";
    /**
     * True for role "6"; such users have their own userid passed to each child as ywyid.
     */
    private boolean isywy = false;

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1time, this::onClick);
        RxView.clicks(vb.text2time, this::onClick);
        // The picker is created here, so it exists before any date field click can call getTime.
        timeSelect = new TimeSelect(mContext, "1", "请选择日期");
        timeSelect.setTimeListener(new TimeSelect.TimeListener() {
            @Override
            public void Touchtime(String times) {
                // timesType says which field was tapped (1 start, otherwise end); a negative
                // differ_time6 result means the start would fall after the end, and the pick is
                // dropped without touching either field.
                if (timesType == 1) {
                    if (DateUtil.differ_time6(times, vb.text2time.getText().toString()) < 0) {
                        DialogFactory.showDialog(mContext, "开始日期不得大于结束日期");
                        return;
                    }
                    startdate = times;
                    vb.text1time.setText(times);
                    // The current child is cast by src, matching the class setFragmentsToList
                    // created, and both bounds are widened to whole days: a picked date d is sent
                    // as "d 00:00:00" to "d 23:59:59".
                    if (src.equals("bysheng")) {
                        ((PatchShengOrder) fragmentAdapter.getCurrentFragment()).setNewTimes(vb.text1time.getText().toString() + " 00:00:00", vb.text2time.getText().toString() + " 23:59:59");
                    } else {
                        ((PatchfbOrder) fragmentAdapter.getCurrentFragment()).setNewTimes(vb.text1time.getText().toString() + " 00:00:00", vb.text2time.getText().toString() + " 23:59:59");
                    }

                } else {
                    // For the end date the picked value is the second argument, so the same
                    // ordering check runs with the roles swapped.
                    if (DateUtil.differ_time6(vb.text1time.getText().toString(), times) < 0) {
                        DialogFactory.showDialog(mContext, "开始日期不得大于结束日期");
                        return;
                    }
                    enddate = times;
                    vb.text2time.setText(times);
                    if (src.equals("bysheng")) {
                        ((PatchShengOrder) fragmentAdapter.getCurrentFragment()).setNewTimes(vb.text1time.getText().toString() + " 00:00:00", vb.text2time.getText().toString() + " 23:59:59");
                    } else {
                        ((PatchfbOrder) fragmentAdapter.getCurrentFragment()).setNewTimes(vb.text1time.getText().toString() + " 00:00:00", vb.text2time.getText().toString() + " 23:59:59");
                    }

                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void lazyLoadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            // Missing or empty arguments become "", which lets later equals and isEmpty checks run
            // on these fields; startdate and enddate get no default.
            ftype = TextUtil.isEmpty(bundle.getString("ftype")) ? "" : bundle.getString("ftype");
            src = TextUtil.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            shengids = TextUtil.isEmpty(bundle.getString("shengids")) ? "" : bundle.getString("shengids");

            deptids = TextUtil.isEmpty(bundle.getString("deptids")) ? "" : bundle.getString("deptids");


        }
        if (!TextUtil.isEmpty(ftype) && ftype.equals("zidingyi")) {
            vb.layoutTime.setVisibility(View.VISIBLE);
            // Only the part before the first space is shown, so a value "d hh:mm:ss" displays as
            // "d".
            String[] startParts = TextUtil.strToArray(startdate, " ");
            String[] endParts = TextUtil.strToArray(enddate, " ");
            vb.text1time.setText(startParts[0]);
            vb.text2time.setText(endParts[0]);
        }
        Db_User me = SPUtils.getUserInFo(mContext);
        if (!TextUtil.isEmpty(me.getRole()) && me.getRole().equals("6")) {
            isywy = true;
        }
        // The dialog is dismissed on the UI thread once titles are built, or handed to
        // showErrorView or showFalseView on failure.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // With no deptids every local department is read; otherwise only the listed ids.
                String sql = "select * from Db_FenBu ";
                if (!TextUtil.isEmpty(deptids))
                    sql = "select * from Db_FenBu where id in (" + deptids + ")";
                List<Db_FenBu> list2 = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));

                String array[] = TextUtil.strToArray(deptids, ",");
                // Local Db_BenDi record 35, the same table id sent in the remote request, supplies
                // the maxtc mark.
                Db_BenDi mcTime = db_xsOrderDao.findMcTime(35);
                if (mcTime != null && !TextUtil.isEmpty(mcTime.getUptimetc()))
                    fmctime = mcTime.getUptimetc();
                // Local rows are used only when checkBenDiBiao accepts the record and the row
                // count equals the number of ids; for example deptids "3,7" with only row 3 stored
                // gives 1 != 2 and goes remote.
                if (Utils.checkBenDiBiao(mcTime)) {
                    if (list2.size() != array.length) {
                        getHttpFenBu(deptids);

                    } else {
                        getDataByDeptid(deptids);
                    }
                } else {
                    getHttpFenBu(deptids);
                }
            }
        });

    }

    private void getHttpFenBu(String deptids) {
        // The remote where clause is "limit 300", matching dcount, unless deptids narrows it to
        // "where id in (...)".
        String wherStr = "limit 300";
        if (!TextUtil.isEmpty(deptids))
            wherStr = "where id in (" + deptids + ")";
        RequestParams map = new RequestParams();
        map.put("userid", userid);
        map.put("username", username);
        map.put("comid", comid);
        map.put("dcount", "300");
        map.put("tableid", "35");
        map.put("maxtc", fmctime);
        map.put("whereStr", wherStr);
        GetWhereByData.getInstance().getWhereDataByMap(map, 35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isHttp, List list1) {
                // A false isHttp makes the local table the source instead; a true result with a
                // null list builds nothing and leaves the dialog open.
                if (isHttp) {
                    if (list1 != null) {
                        list.clear();
                        if (TextUtil.isEmpty(deptids)) {//若没有选择子部门，则选全部
                            Db_FenBu fenBu = new Db_FenBu();
                            fenBu.setName("全部");
                            list.add(fenBu);
                        }
                        list.addAll(list1);
                        if (TextUtil.isEmpty(deptids)) {
                            // "其他" gets id 0, so its child receives deptid "0"; the leading "全部"
                            // entry never has an id set.
                            Db_FenBu fenBu = new Db_FenBu();
                            fenBu.setId((long) 0);
                            fenBu.setName("其他");
                            list.add(fenBu);
                        }
                        // bindHZSWData and setFragmentsToList run in one UI task, so
                        // fragmentAdapter exists before any title tap can be handled.
                        mContext.runOnUiThread(() -> {
                            bindHZSWData();
                            DialogFactory.dialogDismiss(mContext, dialog);
                            setFragmentsToList();
                        });
                    }
                } else {
                    getDataByDeptid(deptids);

                }
            }

            @Override
            public void ErroResult(String erroResult) {
                showErrorView(mContext, dialog);
            }

            @Override
            public void StateFalseResult(String stateFalseResult) {
                showFalseView(mContext, stateFalseResult, dialog);
            }
        });
    }

    /**
     * Same list assembly as the remote success path but from the local table; it is called on the
     * worker thread, so only the view work is posted.
     */
    private void getDataByDeptid(String deptids) {
        String sql = "select * from Db_FenBu ";
        if (!TextUtil.isEmpty(deptids))
            sql = "select * from Db_FenBu where id in (" + deptids + ")";
        List<Db_FenBu> list2 = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));
        list.clear();
        if (TextUtil.isEmpty(deptids)) {//若没有选择子部门，则选全部
            Db_FenBu fenBu = new Db_FenBu();
            fenBu.setName("全部");
            list.add(fenBu);
        }
        list.addAll(list2);
        if (TextUtil.isEmpty(deptids)) {
            Db_FenBu fenBu = new Db_FenBu();
            fenBu.setId((long) 0);
            fenBu.setName("其他");
            list.add(fenBu);
        }
        mContext.runOnUiThread(() -> {
            bindHZSWData();
            DialogFactory.dialogDismiss(mContext, dialog);
            setFragmentsToList();
        });
    }


    private void setFragmentsToList() {
        // One child per list entry in the same order, each given the date range, ftype and the
        // entry's id as deptid; the adapter shows them in the vb.table container.
        if (src.equals("bysheng")) {
            for (int i = 0; i < list.size(); i++) {
                PatchShengOrder orderFragment = new PatchShengOrder();
                Bundle bundle = new Bundle();
                // PatchShengOrder children keep this fragment's src and get ywyid only for role
                // "6".
                if(isywy)
                    bundle.putString("ywyid", userid);
                bundle.putString("src", src);
                bundle.putString("ftype", ftype);
                bundle.putString("deptid", "" + list.get(i).getId());
                bundle.putString("startdate", startdate);
                bundle.putString("enddate", enddate);
                orderFragment.setArguments(bundle);
                fragments.add(orderFragment);
            }
            fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
        } else {
            for (int i = 0; i < list.size(); i++) {
                PatchfbOrder fgToStoreOrderFragment = new PatchfbOrder();
                Bundle bundle = new Bundle();
                // Role "6" users get src "my" plus their userid; everyone else gets "fenbutype".
                if(isywy){
                    bundle.putString("src", "my");
                    bundle.putString("ywyid", userid);
                }else{
                    bundle.putString("src", "fenbutype");
                }

                bundle.putString("ftype", ftype);
                bundle.putString("shengids", shengids);
                bundle.putString("deptid", "" + list.get(i).getId());
                bundle.putString("startdate", startdate);
                bundle.putString("enddate", enddate);
                fgToStoreOrderFragment.setArguments(bundle);
                fragments.add(fgToStoreOrderFragment);
            }
            fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
        }

    }

    private void bindHZSWData() {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int size = list.size();
        // A single entry needs no title strip, so the scroll view is hidden and no titles are
        // built.
        if (size == 1) {
            vb.hscrollview.setVisibility(View.GONE);
        } else {
            vb.layout1.removeAllViews();
            for (int i = 0; i < size; i++) {
                View coupon_home_ad_item = LayoutInflater.from(mContext).inflate(R.layout.adapter_fbtitle, null);
                TextView text = coupon_home_ad_item.findViewById(R.id.text1);
                // Fewer than six titles share the screen width; six or more are sized for five per
                // screen and scroll. At 1080 px, 3 titles get 1080/3-5 = 355 px each, and 8 titles
                // get 1080/5-5 = 211 px.
                if (size < 6) {
                    int widthPixels1 = dm.widthPixels / size - 5;
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) text.getLayoutParams();
                    params1.width = widthPixels1;
                    text.setLayoutParams(params1);
                } else {
                    int widthPixels1 = dm.widthPixels / 5 - 5;
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) text.getLayoutParams();
                    params1.width = widthPixels1;
                    text.setLayoutParams(params1);
                }

                text.setText(list.get(i).getName());
                // The index is kept as a tag so the click handler finds its own child view and
                // fragment.
                coupon_home_ad_item.setTag(R.id.text, i);
                vb.layout1.addView(coupon_home_ad_item);
                // The first title starts highlighted and becomes the one to grey out on the first
                // tap.
                if (i == 0) {
                    text.setTextColor(getResources().getColor(R.color.common_blue));
                    textTitleOld = text;
                } else {
                    text.setTextColor(getResources().getColor(R.color.text_grey));
                }

                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) coupon_home_ad_item.getTag(R.id.text);
                        View childAt = vb.layout1.getChildAt(index);
                        // The scroll target is the title's left edge minus half the space around
                        // it; for a 1080 px screen and a 211 px title at left 844: 844 - (540 -
                        // 105) = 409.
                        int width = text.getWidth();
                        int widthb = getResources().getDisplayMetrics().widthPixels;
                        // 将点击的标题滚动到屏幕中间
                        vb.hscrollview.smoothScrollTo(childAt.getLeft() - (widthb / 2 - width / 2), 0);
                        textTitleOld.setTextColor(getResources().getColor(R.color.text_grey));
                        text.setTextColor(getResources().getColor(R.color.common_blue));
                        textTitleOld = text;
                        // getFragment(index) switches the visible child, relying on titles and
                        // fragments sharing indexes.
                        fragmentAdapter.getFragment(index);
                    }
                });
            }
            vb.layout1.invalidate();
        }
    }

    /**
     * Set by onClick before the picker opens and read in Touchtime: 1 means start date, 2 means
     * end date.
     */
    private int timesType = 0;

    @Override
    public void onClick(View view) {
        if (vb.text1time == view) {
            timesType = 1;
            timeSelect.getTime();
        } else if (vb.text2time == view) {
            timesType = 2;
            timeSelect.getTime();
        }
    }

    /**
     * Valid only when src is not "bysheng", since the current child is cast to PatchfbOrder.
     */
    public void getSearchLayout() {

        ((PatchfbOrder) fragmentAdapter.getCurrentFragment()).getSearchHttp();

    }


    /**
     * Valid only when src is "bysheng", since the current child is cast to PatchShengOrder.
     */
    public String saveShengId() {
        return ((PatchShengOrder) fragmentAdapter.getCurrentFragment()).saveIds();

    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    /**
     * Returns the live list, not a copy; the cast holds because the field is only ever the
     * ArrayList created at its declaration.
     */
    public ArrayList<Db_FenBu> getList() {
        return (ArrayList<Db_FenBu>) list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
