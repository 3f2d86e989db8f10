/*
 * Hosts one child list fragment whose type is chosen by the src argument, plus an optional
 * start/end date bar that re-filters that child. lazyLoadData reads src, the dates, ids and ftype
 * from the arguments and shows the date bar only when ftype is zidingyi. setFragmentsToList then
 * builds one child, passes it src, ftype, ids and a day-bounded date range, and hands it to a
 * FragmentTabAdapter at index 0. Clicking either date text sets timesType and opens the TimeSelect
 * picker, whose listener writes the chosen date back and pushes the new range to the current
 * child. getSearchLayout reuses the same src-to-type mapping to start a search.
 */
package com.pelreren.pelreren.work.kj;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.databinding.PatchtimefborderBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.wlwl.PatchWlOrderBySrcFtype;

import java.util.ArrayList;
import java.util.List;

public class PatchTimeDateOrder extends BaseFragment<PatchtimefborderBinding> implements View.OnClickListener {

    /**
     * Created and given its listener in initClick, so a date click works only after initClick has
     * run.
     */
    private TimeSelect timeSelect;
    private FragmentTabAdapter fragmentAdapter;
    private String src,ids,ftype,deptids,shengids;
    private String startdate;
    private String enddate;
    private List<Db_FenBu> list = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private Dialog mCarDialog;
    private TextView texttitleold;
    private String fmctime = "0";
    /**
     * Stays 0 until the first date click. In the listener, any value other than 1, including 0, is
     * handled as the end date.
     */
    private int timesType = 0;//1表示开始日期，2表示结束日期

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {

        RxView.clicks(vb.text1time,this);
        RxView.clicks(vb.text2time,this);

        // The listener is registered once here. It reads timesType, which onClick sets just before
        // calling getTime, to know which field the picked date belongs to.
        timeSelect = new TimeSelect(mContext,"3","请选择日期");
        timeSelect.setTimeListener(time -> {
            if (timesType == 1){
                // The difference is taken between the picked start, passed through
                // getFistDateByTime, and the currently shown end text, passed through
                // getLastDateByTime.
                long val = DateUtil.differ_time6(DateUtil.getFistDateByTime(time),DateUtil.getLastDateByTime(vb.text2time.getText().toString()));
                // A negative difference means the start lies after the end. The dialog is shown,
                // and return leaves startdate and text1time unchanged and skips the refresh below.
                if (val < 0){

                    DialogFactory.showDialog(mContext,"开始日期不得大于结束日期");
                    return;

                }
                startdate = time;
                vb.text1time.setText(time);
            }else {
                // An end date is written without any comparison against the current start.
                enddate = time;
                vb.text2time.setText(time);
            }

            // The range is rebuilt from both displayed texts, not from the startdate and enddate
            // fields. It is then given " 00:00:00" and " 23:59:59", so the child receives whole
            // days, as setFragmentsToList does.
            String startdatetime = DateUtil.getFistDateByTime(vb.text1time.getText().toString());
            String enddatetime = DateUtil.getLastDateByTime(vb.text2time.getText().toString());
            // These branches must mirror the groups in setFragmentsToList so that each cast
            // matches the child built there. A src added to the switch without a branch here falls
            // into the final else, and its cast to PatchOrderBySrcFtype throws ClassCastException.
            if (src.equals("kjxjyhz")){
                ((PatchLiuShuiByType)fragmentAdapter.getCurrentFragment()).setNewTimes(startdatetime + " 00:00:00",enddatetime + " 23:59:59");
            }else if (src.equals("lsbyuids")
                    || src.equals("lsbycids")
                    || src.equals("lsbywlids")
                    || src.equals("lsbygysids")){
                //双日历更新
                ((PatchLsOrderBySrcFtype)fragmentAdapter.getCurrentFragment()).setNewTimes(startdatetime + " 00:00:00",enddatetime + " 23:59:59");
            }else if (src.equals("allxjwl")
                    || src.equals("xjwlyjs")
                    || src.equals("allcgdwl")
                    || src.equals("cgdwlyjs")
                    || src.equals("allkhwl")
                    || src.equals("khwlyjs")
                    || src.equals("allwlwl")
                    || src.equals("wlwlyjs")){
                //双日历更新
                ((PatchShOrderBySrcFtype)fragmentAdapter.getCurrentFragment()).setNewTimes(startdatetime + " 00:00:00",enddatetime + " 23:59:59");
            }else if (src.equals("allcgdbygysid")
                    || src.equals("allcgdbygysidyjs")){
                ((PatchCgdBySrcFtype)fragmentAdapter.getCurrentFragment()).setNewTimes(startdatetime + " 00:00:00",enddatetime + " 23:59:59");
            }else if (src.equals("allxfyf")
                    || src.equals("xfyfyjs")){
                ((PatchWlOrderBySrcFtype)fragmentAdapter.getCurrentFragment()).setNewTimes(startdatetime + " 00:00:00",enddatetime + " 23:59:59");
            }else {
                //双日历更新
                ((PatchOrderBySrcFtype)fragmentAdapter.getCurrentFragment()).setNewTimes(startdatetime + " 00:00:00",enddatetime + " 23:59:59");
            }

        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void lazyLoadData() {

        // Arguments are read here, in lazyLoadData rather than initData, so src and ftype stay
        // null until this runs. The listener and getSearchLayout rely on src being set.
        Bundle bundle = getArguments();
        if (bundle != null){
            // src and ftype fall back to "" when empty, so the switch and the equals calls below
            // get a non-null value whenever arguments exist. startdate, enddate and ids are stored
            // as given.
            src = TextUtil.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            ids = bundle.getString("ids");
            ftype = TextUtil.isEmpty(bundle.getString("ftype")) ? "" : bundle.getString("ftype");
        }

        // Only for ftype zidingyi is the date bar made visible and filled with the incoming dates.
        // For other types the listener is not reached through these texts.
        if (!TextUtil.isEmpty(ftype) && ftype.equals("zidingyi")){
            vb.layoutTime.setVisibility(View.VISIBLE);
            vb.text1time.setText(startdate);
            vb.text2time.setText(enddate);
        }

        // Must come after the arguments are read, because it builds the child from the src, ftype,
        // ids, startdate and enddate fields.
        setFragmentsToList();

    }

    private void setFragmentsToList(){

        Bundle bundle;
        // Each case adds exactly one child with the same bundle keys: src, ftype, ids, startdate
        // and enddate. The cases differ only in the child class, and in the allxfyf group also in
        // the ftype value.
        switch (src){
            case "allxjwl":
            case "xjwlyjs":
            case "allcgdwl":
            case "cgdwlyjs":
            case "allkhwl":
            case "khwlyjs":
            case "allwlwl":
            case "wlwlyjs":
                //物流往来
                bundle = new Bundle();
                PatchShOrderBySrcFtype fragment3 = new PatchShOrderBySrcFtype();
                bundle.putString("src",src);
                bundle.putString("ftype",ftype);
                bundle.putString("ids",ids);
                // Both dates must be non-empty for a range to be passed. If either is empty, both
                // keys are still put as "", so the child finds the keys present but blank. For
                // example, a given start S becomes getFistDateByTime(S) + " 00:00:00".
                if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)){
                    String startdatetime = DateUtil.getFistDateByTime(startdate);
                    String enddatetime = DateUtil.getLastDateByTime(enddate);
                    bundle.putString("startdate",startdatetime + " 00:00:00");
                    bundle.putString("enddate",enddatetime + " 23:59:59");
                }else {
                    bundle.putString("startdate","");
                    bundle.putString("enddate","");
                }
                fragment3.setArguments(bundle);
                fragments.add(fragment3);
                break;
            // These four src values build a PatchLsOrderBySrcFtype, matching the second branch of
            // the picker listener.
            case "lsbyuids":
            case "lsbycids":
            case "lsbywlids":
            case "lsbygysids":
                //流水
                bundle = new Bundle();
                PatchLsOrderBySrcFtype lsOrderBySrcFtype = new PatchLsOrderBySrcFtype();
                bundle.putString("src",src);
                bundle.putString("ftype",ftype);
                bundle.putString("ids",ids);
                if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)){
                    String startdatetime = DateUtil.getFistDateByTime(startdate);
                    String enddatetime = DateUtil.getLastDateByTime(enddate);
                    bundle.putString("startdate",startdatetime + " 00:00:00");
                    bundle.putString("enddate",enddatetime + " 23:59:59");
                }else {
                    bundle.putString("startdate","");
                    bundle.putString("enddate","");
                }
                lsOrderBySrcFtype.setArguments(bundle);
                fragments.add(lsOrderBySrcFtype);
                break;
            // kjxjyhz alone builds a PatchLiuShuiByType, which getSearchLayout and the listener
            // also handle as a single case.
            case "kjxjyhz":
                //流水
                bundle = new Bundle();
                PatchLiuShuiByType liuShuiByType = new PatchLiuShuiByType();
                bundle.putString("src",src);
                bundle.putString("ftype",ftype);
                bundle.putString("ids",ids);
                if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)){
                    String startdatetime = DateUtil.getFistDateByTime(startdate);
                    String enddatetime = DateUtil.getLastDateByTime(enddate);
                    bundle.putString("startdate",startdatetime + " 00:00:00");
                    bundle.putString("enddate",enddatetime + " 23:59:59");
                }else {
                    bundle.putString("startdate","");
                    bundle.putString("enddate","");
                }
                liuShuiByType.setArguments(bundle);
                fragments.add(liuShuiByType);
                break;
            // Both values build a PatchCgdBySrcFtype, the same class PatchOrderFromSrc casts to
            // for kjgyscgd.
            case "allcgdbygysid":
            case "allcgdbygysidyjs":
                PatchCgdBySrcFtype fragment = new PatchCgdBySrcFtype();
                bundle = new Bundle();
                bundle.putString("src",src);
                bundle.putString("ftype",ftype);
                bundle.putString("ids",ids);
                if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)){
                    String startdatetime = DateUtil.getFistDateByTime(startdate);
                    String enddatetime = DateUtil.getLastDateByTime(enddate);
                    bundle.putString("startdate",startdatetime + " 00:00:00");
                    bundle.putString("enddate",enddatetime + " 23:59:59");
                }else {
                    bundle.putString("startdate","");
                    bundle.putString("enddate","");
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
                break;
            case "allxfyf":
            case "xfyfyjs":
                PatchWlOrderBySrcFtype patchWlOrderBySrcFtype = new PatchWlOrderBySrcFtype();
                bundle = new Bundle();
                bundle.putString("src",src);
                // This group always receives ftype "2", whatever ftype arrived in the arguments.
                bundle.putString("ftype","2");
                bundle.putString("ids",ids);
                if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)){
                    String startdatetime = DateUtil.getFistDateByTime(startdate);
                    String enddatetime = DateUtil.getLastDateByTime(enddate);
                    bundle.putString("startdate",startdatetime + " 00:00:00");
                    bundle.putString("enddate",enddatetime + " 23:59:59");
                }else {
                    bundle.putString("startdate","");
                    bundle.putString("enddate","");
                }
                patchWlOrderBySrcFtype.setArguments(bundle);
                fragments.add(patchWlOrderBySrcFtype);
                break;
            // Every other src, including "", builds a PatchOrderBySrcFtype, which is the fallback
            // cast used by the listener and getSearchLayout.
            default:
                PatchOrderBySrcFtype fragment2 = new PatchOrderBySrcFtype();
                bundle = new Bundle();
                bundle.putString("src",src);
                bundle.putString("ftype",ftype);
                bundle.putString("ids",ids);
                if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)){
                    String startdatetime = DateUtil.getFistDateByTime(startdate);
                    String enddatetime = DateUtil.getLastDateByTime(enddate);
                    bundle.putString("startdate",startdatetime + " 00:00:00");
                    bundle.putString("enddate",enddatetime + " 23:59:59");
                }else {
                    bundle.putString("startdate","");
                    bundle.putString("enddate","");
                }
                fragment2.setArguments(bundle);
                fragments.add(fragment2);
                break;
        }

        // The list holds the single child added above, and start index 0 selects it.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),fragments,vb.table.getId(),0);

    }

    @Override
    public void onClick(View v) {

        // timesType is set before getTime so that the picker's listener knows whether to treat the
        // result as the start or the end date.
        if (vb.text1time == v){

            timesType = 1;
            timeSelect.getTime();

        }else if (vb.text2time == v){

            timesType = 2;
            timeSelect.getTime();
        }

    }

    public void getSearchLayout(){

        // Same src grouping as setFragmentsToList. This needs lazyLoadData to have run first,
        // because until then fragmentAdapter is null and src may be null.
        switch (src){
            case "allxjwl":
            case "xjwlyjs":
            case "allcgdwl":
            case "cgdwlyjs":
            case "allkhwl":
            case "khwlyjs":
            case "allwlwl":
            case "wlwlyjs":
                //物流往来
                ((PatchShOrderBySrcFtype)fragmentAdapter.getCurrentFragment()).getSearchHttp();
                break;
            case "lsbyuids":
            case "lsbycids":
            case "lsbywlids":
            case "lsbygysids":
                //流水
                ((PatchLsOrderBySrcFtype)fragmentAdapter.getCurrentFragment()).getSearchHttp();
                break;
            case "kjxjyhz":
                ((PatchLiuShuiByType)fragmentAdapter.getCurrentFragment()).getSearchHttp();
                break;
            case "allcgdbygysid":
            case "allcgdbygysidyjs":
                ((PatchCgdBySrcFtype)fragmentAdapter.getCurrentFragment()).getSearchHttp();
                break;
            case "allxfyf":
            case "xfyfyjs":
                ((PatchWlOrderBySrcFtype)fragmentAdapter.getCurrentFragment()).getSearchHttp();
                break;
            default:
                ((PatchOrderBySrcFtype)fragmentAdapter.getCurrentFragment()).getSearchHttp();
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Only the base class teardown runs; this fragment releases nothing of its own.
        super.onDestroy();


    }

}
