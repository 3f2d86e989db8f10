/*
 * Shows one order list for a given source, plus an optional start/end date row. `lazyLoadData`
 * reads the arguments, shows the date row only for the custom type, then builds a single child
 * `PatchWlOrderBySrcFtype` with ftype "0" or "1" and a whole-day date range. Each date the user
 * picks is checked against the other field and then sent to the current child through
 * `setNewTimes`. `getSearchLayout` asks that same child to run its search.
 */
package com.pelreren.pelreren.work.wlwl;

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

import java.util.ArrayList;
import java.util.List;

public class PatchTimeWlwlOrder extends BaseFragment<PatchtimefborderBinding> implements View.OnClickListener {
    private String src;//来源：allwlwlys、wlwlysyjs、allyjyf、yjyfyjs
    private String startdate;
    private String enddate;
    private String ids;
    private String ftype;

    private List<Db_FenBu> list = new ArrayList<>();
    private Dialog dialog;

    private FragmentTabAdapter fragmentAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    private TextView textTitleOld;
    private String fmctime = "0";
    private String deptids;
    private String shengids;
    private TimeSelect timeSelect;
    /**
     * Which date field the picker is editing: 1 is start, 2 is end. Any other value, including the
     * initial 0, takes the end-date branch in the listener.
     */
    private int timesType = 0;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {


    }

    @Override
    public void initClick() {
        // The picker listener below reads `timesType`, which `onClick` sets before it opens the
        // picker.
        RxView.clicks(vb.text1time, this::onClick);
        RxView.clicks(vb.text2time, this::onClick);
        timeSelect = new TimeSelect(mContext, "3", "请选择日期");
        timeSelect.setTimeListener(startdate -> {
            if (timesType == 1) {
                // The new start is compared with the end date now shown. A negative result is
                // rejected with a dialog, and neither the field nor `startdate` changes.
                int differ = DateUtil.differ_time6(DateUtil.getFistDateByTime(startdate), DateUtil.getLastDateByTime(vb.text2time.getText().toString()));
                if (differ < 0) {
                    DialogFactory.showDialog(mContext, "开始日期不得大于结束日期");
                    return;
                }
                this.startdate = startdate;
                vb.text1time.setText(startdate);
            } else {
                // Mirror of the start check: the new end is compared with the shown start date and
                // rejected if it comes earlier.
                int differ = DateUtil.differ_time6(DateUtil.getFistDateByTime(vb.text1time.getText().toString()), DateUtil.getLastDateByTime(startdate));
                if (differ < 0) {
                    DialogFactory.showDialog(mContext, "结束日期不得小于开始日期");
                    return;
                }
                this.enddate = startdate;
                vb.text2time.setText(startdate);
            }
            // The range is rebuilt from both text fields, so the child always gets whole days. The
            // start is padded to 00:00:00 and the end to 23:59:59.
            String start = DateUtil.getFistDateByTime(vb.text1time.getText().toString());
            String end = DateUtil.getLastDateByTime(vb.text2time.getText().toString());
            // Both source groups send the same range. For any other source nothing is sent,
            // because no child was created for it.
            if (src.equals("allwlwlys") || (src.equals("wlwlysyjs"))) {
                ((PatchWlOrderBySrcFtype) fragmentAdapter.getCurrentFragment()).setNewTimes(start + " 00:00:00", end + " 23:59:59");
            } else if (src.equals("allyjyf") || (src.equals("yjyfyjs"))) {
                ((PatchWlOrderBySrcFtype) fragmentAdapter.getCurrentFragment()).setNewTimes(start + " 00:00:00", end + " 23:59:59");
            }

        });
    }


    @Override
    public void lazyLoadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing or empty `src` or `ftype` becomes "", so the later `equals` checks compare
            // against a string. `startdate`, `enddate` and `ids` are copied as given.
            src = TextUtil.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            ids = bundle.getString("ids");
            ftype = TextUtil.isEmpty(bundle.getString("ftype")) ? "" : bundle.getString("ftype");
        }
        // The date row appears only for the "zidingyi" type and starts with the incoming dates.
        // For other types it stays as the layout defines it.
        if (!TextUtil.isEmpty(ftype) && ftype.equals("zidingyi")) {
            vb.layoutTime.setVisibility(View.VISIBLE);
            vb.text1time.setText(startdate);
            vb.text2time.setText(enddate);
        }

        setFragmentsToList();
    }


    private void setFragmentsToList() {
        Bundle args;
        // The first two sources give the child ftype "0" and the other two give "1". Any other
        // value adds no child at all.
        if (src.equals("allwlwlys") || (src.equals("wlwlysyjs"))) {
            args = new Bundle();
            args.putString("src", src);
            args.putString("ftype", "0");
            args.putString("ids", ids);
            // If either date is missing, both are passed as empty strings, so the child gets no
            // partial range.
            if (TextUtil.isEmpty(startdate) || TextUtil.isEmpty(enddate)) {
                args.putString("startdate", "");
                args.putString("enddate", "");
            } else {
                String start = DateUtil.getFistDateByTime(startdate);
                String end = DateUtil.getLastDateByTime(enddate);
                args.putString("startdate", start + " 00:00:00");
                args.putString("enddate", end + " 23:59:59");
            }
            PatchWlOrderBySrcFtype fragment = new PatchWlOrderBySrcFtype();
            fragment.setArguments(args);
            fragments.add(fragment);
        } else if (src.equals("allyjyf") || (src.equals("yjyfyjs"))) {
            args = new Bundle();
            args.putString("src", src);
            args.putString("ftype", "1");
            args.putString("ids", ids);
            if (TextUtil.isEmpty(startdate) || TextUtil.isEmpty(enddate)) {
                args.putString("startdate", "");
                args.putString("enddate", "");
            } else {
                String start = DateUtil.getFistDateByTime(startdate);
                String end = DateUtil.getLastDateByTime(enddate);
                args.putString("startdate", start + " 00:00:00");
                args.putString("enddate", end + " 23:59:59");
            }
            PatchWlOrderBySrcFtype fragment = new PatchWlOrderBySrcFtype();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        // The adapter is built after the list is filled and starts at index 0. With at most one
        // child, `getCurrentFragment` returns it, which the casts elsewhere rely on.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }


    @Override
    public void onClick(View v) {
        // The tapped field is recorded before the picker opens, so the shared listener knows which
        // date to update.
        if (vb.text1time == v) {
            timesType = 1;
            timeSelect.getTime();
        } else if (vb.text2time == v) {
            timesType = 2;
            timeSelect.getTime();
        }
    }

    /**
     * Sends a search request to the current child for the four known sources. For any other source
     * it does nothing.
     */
    public void getSearchLayout() {
        if (src.equals("allwlwlys") || (src.equals("wlwlysyjs"))) {
            ((PatchWlOrderBySrcFtype) fragmentAdapter.getCurrentFragment()).getSearchHttp();
        } else if (src.equals("allyjyf") || (src.equals("yjyfyjs"))) {
            ((PatchWlOrderBySrcFtype) fragmentAdapter.getCurrentFragment()).getSearchHttp();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
