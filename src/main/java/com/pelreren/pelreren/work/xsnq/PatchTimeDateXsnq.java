/*
 * Hosts one PatchOrder child and, in the custom range mode, a pair of date pickers that bound its
 * orders. lazyLoadData reads src, the dates, state, ids and ftype from the arguments and shows the
 * date row only when ftype is zidingyi. It then builds the child with its bundle. Each picked date
 * passes through the shared TimeSelect listener, which uses timesType to tell which end was tapped
 * and then pushes the new range into the current child. getSearchLayout lets the parent trigger
 * the child's search.
 */
package com.pelreren.pelreren.work.xsnq;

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
import com.pelreren.pelreren.work.PatchOrder;

import java.util.ArrayList;
import java.util.List;

public class PatchTimeDateXsnq extends BaseFragment<PatchtimefborderBinding> implements View.OnClickListener {
    private List<Db_FenBu> list = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private Dialog dialog;
    private String src;
    private String state;
    private TimeSelect timeSelect;
    private String startdate;
    private String enddate;
    private FragmentTabAdapter fragmentAdapter;
    private TextView textTitleOld;
    private String ftype;
    private String deptids;  //部门人员
    private String shengids;  //省市区

    private String fmctime = "0";  //根据时间检索
    /**
     * Which date field opened the picker, 1 for the start and 2 for the end; the shared listener
     * reads it to route the chosen date.
     */
    private int timesType = 0;

    private String ids;

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1time, unused -> {
            onClick(vb.text1time);
        });
        RxView.clicks(vb.text2time, unused -> {
            onClick(vb.text2time);
        });
        timeSelect = new TimeSelect(mContext, "3", "请选择日期");
        // The lambda parameter shadows the startdate field, hence this.startdate for the field.
        timeSelect.setTimeListener(startdate -> {
            //选择时间
            if (timesType == 1) {
                String times1 = DateUtil.getFistDateByTime(startdate);//第一个时间
                String times2 = DateUtil.getLastDateByTime(vb.text2time.getText().toString());//下一个时间
                // 日期判断
                int isDate = DateUtil.differ_time6(times1, times2);
                // A start date is kept only when differ_time6 on the start and the current end
                // returns 0 or more; a result below 0 shows the error and leaves both dates and
                // the child untouched.
                if (isDate > -1) {
                    this.startdate = startdate;
                    vb.text1time.setText(startdate);
                } else {
                    DialogFactory.showDialog(mContext, "开始日期不得大于结束日期");
                    return;
                }
            } else {
                // The end date is stored without comparing it to the start.
                this.enddate = startdate;
                vb.text2time.setText(startdate);
            }
            // Both ends are reread from the text fields, so an unchanged end keeps its shown
            // value; dashes are removed, and 0000 and 9999 are appended as the lower and upper
            // suffixes.
            String s = DateUtil.getFistDateByTime(vb.text1time.getText().toString());
            String s2 = DateUtil.getLastDateByTime(vb.text2time.getText().toString());
            PatchOrder patchOrder = (PatchOrder) fragmentAdapter.getCurrentFragment();
            patchOrder.setNewTimes(s.replace("-", "") + "0000", s2.replace("-", "") + "9999");
        });
    }

    @Override
    public void initData() {
    }

    /**
     * 进来直接请求数据，先把和数据有关的页面赋值
     */
    @Override
    public void lazyLoadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When arguments exist, src and ftype fall back to an empty string, so the equals
            // checks below have a non-null receiver.
            src = TextUtil.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            state = bundle.getString("state");
            ids = bundle.getString("ids");
            ftype = !TextUtil.isEmpty(bundle.getString("ftype")) ? bundle.getString("ftype") : "";
        }
        if (!TextUtil.isEmpty(ftype) && ftype.equals("zidingyi")) {
            vb.layoutTime.setVisibility(View.VISIBLE);
            vb.text1time.setText(startdate);
            vb.text2time.setText(enddate);
        }
        setFragmentsToList();
    }

    /**
     * 下面的fragment选项 - 进来应该是 第 0项
     */
    private void setFragmentsToList() {
        Bundle bundle = new Bundle();
        PatchOrder patchOrder = new PatchOrder();
        bundle.putString("src", src);
        bundle.putString("state", state);
        bundle.putString("ids", ids);
        // bydswd children get the dates as passed; every other src gets them converted to the
        // dashless, suffixed form the picker listener uses, or empty strings when either date is
        // missing.
        if (src.equals("bydswd")) {
            bundle.putString("startdate", startdate);
            bundle.putString("enddate", enddate);
        } else {
            if (!(TextUtil.isEmpty(startdate) || TextUtil.isEmpty(enddate))) {
                String s = DateUtil.getFistDateByTime(startdate);
                String s2 = DateUtil.getLastDateByTime(enddate);
                bundle.putString("startdate", s.replace("-", "") + "0000");
                bundle.putString("enddate", s2.replace("-", "") + "9999");
            } else {
                bundle.putString("startdate", "");
                bundle.putString("enddate", "");
            }
        }
        patchOrder.setArguments(bundle);
        fragments.add(patchOrder);

        // The single child sits at index 0, and it is what getCurrentFragment returns to the
        // listener and to getSearchLayout.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments,
                vb.table.getId(), 0);
    }

    @Override
    public void onClick(View v) {
        if (vb.text1time == v) {
            // Set before opening the picker so the listener knows which field to fill.
            timesType = 1;
            timeSelect.getTime();
        } else if (vb.text2time == v) {
            timesType = 2;
            timeSelect.getTime();
        }
    }

    public void getSearchLayout() {
        PatchOrder patchOrder = (PatchOrder) fragmentAdapter.getCurrentFragment();
        patchOrder.getSearchHttp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
