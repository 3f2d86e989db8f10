/*
 * Hosts one PatchCgCrkMingXi child fragment and, when ftype is "zidingyi", a pair of date fields
 * that narrow the child's date range. lazyLoadData reads the arguments, fills the fields, builds
 * the child with the range widened to whole days, and hands it to a FragmentTabAdapter on the
 * table container. Tapping either field records which one in timesType and opens the shared
 * TimeSelect picker. The picker's listener writes the pick back and pushes the new range into the
 * current child. getSearchLayout forwards a search to that child, so lazyLoadData must set
 * fragmentAdapter before the listener or getSearchLayout runs.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.databinding.PatchtimefborderBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.util.ArrayList;
import java.util.List;

public class PatchTimeByCg extends BaseFragment<PatchtimefborderBinding> implements View.OnClickListener {
    /**
     * Source key from the arguments; it becomes an empty string when the extra is empty, and it
     * decides whether a date pick refreshes the child.
     */
    private String src;
    private String startdate,enddate;
    private Db_Product db_product;
    private FragmentTabAdapter fragmentAdapter;
    private List<Db_FenBu> list = new ArrayList<>();
    private List<Fragment>fragments=new ArrayList<>();
    private String ids,deptids;
    private String shengids;
    private String ftype;
    private String mtype;
    private String fmctime="0";
    private TextView textTitleOld;
    private TimeSelect timeSelect;
    private Dialog dialog;

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1time,this::onClick);
        RxView.clicks(vb.text2time,this::onClick);
        // One picker serves both date fields; timesType, set in onClick just before getTime, tells
        // the listener which field the pick belongs to.
        timeSelect=new TimeSelect(mContext,"3","请选择日期");
        timeSelect.setTimeListener(date ->{
            if(timesType==1) {
                // The picked date, passed through getFistDateByTime, is compared with the end
                // field's text passed through getLastDateByTime; a negative result shows a dialog
                // and returns before startdate, the field or the child change.
                int isOk= DateUtil.differ_time6(DateUtil.getFistDateByTime(date), DateUtil.getLastDateByTime(vb.text2time.getText().toString()));
                if(isOk<0){
                    DialogFactory.showDialog(mContext,"开始日期不得大于结束日期");
                    return;
                }
                startdate = date;
                vb.text1time.setText(date);
            }
            else {
                enddate = date;
                vb.text2time.setText(date);
            }

            // The range is rebuilt from the text of both fields rather than from the new pick
            // alone, so the child gets a complete pair.
            String startdateget=DateUtil.getFistDateByTime(vb.text1time.getText().toString());
            String enddateget=DateUtil.getLastDateByTime(vb.text2time.getText().toString());

            Fragment fragment=fragmentAdapter.getCurrentFragment();
            // Only these four src values push the range to the child, and the cast expects the
            // current fragment to be the PatchCgCrkMingXi built in addfragments. The end bound
            // gets 23:59:59 so that the last day is included in full.
            if(src.equals("cgcrk")||src.equals("cgpd")||src.equals("cgck") ||src.equals("cgrk")){
                PatchCgCrkMingXi patchCgCrkMingXi=(PatchCgCrkMingXi)fragmentAdapter.getCurrentFragment();
                patchCgCrkMingXi.setNewTime(startdateget + " 00:00:00", enddateget + " 23:59:59");
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void lazyLoadData() {
        Bundle bundle=this.getArguments();
        if(bundle!=null)
        {
            // Empty src, mtype and ftype extras become "", so later equals calls can run on them;
            // startdate, enddate and ids are kept exactly as given.
            src=TextUtil.isEmpty(bundle.getString("src"))?"":bundle.getString("src");
            startdate=bundle.getString("startdate");
            enddate=bundle.getString("enddate");
            ids=bundle.getString("ids");
            db_product=(Db_Product)bundle.getSerializable("data");
            mtype=TextUtil.isEmpty(bundle.getString("mtype"))?"":bundle.getString("mtype");
            ftype=TextUtil.isEmpty(bundle.getString("ftype"))?"":bundle.getString("ftype");
        }

        // The date row is shown only for the "zidingyi" type; for any other type the fields keep
        // the layout's defaults.
        if(!TextUtil.isEmpty(ftype)) {
            if(ftype.equals("zidingyi")) {
                vb.layoutTime.setVisibility(View.VISIBLE);
                vb.text1time.setText(startdate);
                vb.text2time.setText(enddate);
            }
        }


        setFragmentsToList();

    }

    private void setFragmentsToList(){
        addfragments();
        // Built after addfragments so the adapter receives the filled list; the table view's id is
        // the container the child is placed in.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),fragments,vb.table.getId() ,0);
    }

    private void addfragments() {
        Bundle bundle=new Bundle();
        PatchCgCrkMingXi patchCgCrkMingXi=new PatchCgCrkMingXi();
        bundle.putString("src",src);
        bundle.putString("ftype",ftype);
        bundle.putString("ids",ids);
        bundle.putSerializable("data",db_product);
        // An empty startdate sends empty bounds to the child. Otherwise each bound is widened to
        // whole days: helper results D and E become "D 00:00:00" and "E 23:59:59".
        if(TextUtil.isEmpty(startdate)) {
            bundle.putString("startdate", "");
            bundle.putString("enddate","");
        }
        else
        {
            String startdateget=DateUtil.getFistDateByTime(startdate);
            String enddateget=DateUtil.getLastDateByTime(enddate);
            bundle.putString("startdate", startdateget + " 00:00:00");
            bundle.putString("enddate", enddateget + " 23:59:59");
        }

        patchCgCrkMingXi.setArguments(bundle);
        fragments.add(patchCgCrkMingXi);
    }

    /**
     * Set to 1 while the start field's picker is open and to 2 for the end field; it stays 0 until
     * a field is tapped.
     */
    private int timesType=0;
    @Override
    public void onClick(View v) {
        if(vb.text1time==v)
        {
            timesType=1;
            timeSelect.getTime();
        }
        else if(vb.text2time==v)
        {
            timesType=2;
            timeSelect.getTime();
        }
    }

    /**
     * Called from outside to trigger the child's search, and depends on the fragmentAdapter built
     * in lazyLoadData.
     */
    public void getSearchLayout(){
        PatchCgCrkMingXi patchCgCrkMingXi=(PatchCgCrkMingXi)fragmentAdapter.getCurrentFragment();
        patchCgCrkMingXi.getSearchHttp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
