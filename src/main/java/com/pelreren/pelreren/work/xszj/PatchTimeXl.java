/*
 * Date-range header fragment tied to an injected PatchTimePresenter through the PatchTimeView
 * callbacks. Both date fields open one shared TimeSelect picker, and the chosen date goes into the
 * field and into startdate or enddate. lazyLoadData shows the loading indicator, and the success,
 * error and false-state callbacks each dismiss it.
 */
package com.pelreren.pelreren.work.xszj;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.databinding.PatchtimefborderBinding;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.xszj.base.BaseRecyPatch;
import com.pelreren.pelreren.work.xszj.base.InjectPresenter;
import com.pelreren.pelreren.work.xszj.mvpview.PatchTimeView;
import com.pelreren.pelreren.work.xszj.presenter.PatchTimePresenter;

import java.util.ArrayList;
import java.util.List;

public class PatchTimeXl extends BaseRecyPatch<PatchtimefborderBinding> implements PatchTimeView {


    private FragmentTabAdapter fragmentAdapter;
    private String startdate, enddate;
    /**
     * Set by the field that opened the picker, so the shared listener knows whether the result is
     * a start (1) or end (2) date.
     */
    private int timesType=0;
    private TextView textTitleOld;
    @InjectPresenter
    PatchTimePresenter patchTimePresenter;

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        // One picker serves both fields; the click handlers set timesType before opening it.
        TimeSelect jj_time = new TimeSelect(mContext, "1", "请选择日期");
        RxView.clicks(vb.text1time,view->{
            timesType=1;
            jj_time.getTime();
        });
        RxView.clicks(vb.text2time, view -> {
            timesType=2;
            jj_time.getTime();
        });

        jj_time.setTimeListener(result -> {
            if (timesType==1){
                // A start date that differ_time6 reports as later than the shown end date is
                // rejected with a warning and leaves the field unchanged; end dates are stored
                // unchecked.
                long l = DateUtil.differ_time6(result, vb.text2time.getText().toString());
                if (l<0){
                    DialogFactory.showDialog(mContext,"开始日期不得大于结束日期");
                }else {
                    startdate=result;
                    vb.text1time.setText(result);
                }
            }else {
                enddate=result;
                vb.text2time.setText(result);
            }

        });
    }

    @Override
    public void onItems(int position) {

    }

    @Override
    public void onLongItems(int position) {

    }

    @Override
    public void onItemChilds(int position, View view) {

    }

    @Override
    public void onRefreshs() {

    }

    @Override
    public void onLoads() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void lazyLoadData() {
        // Every presenter callback path below calls dismissLoading, which closes the indicator
        // opened here.
        showLoading();
    }




    @Override
    public void showSucces(List list) {
        dismissLoading();
    }

    private void setFragmentsToList(ArrayList<Fragment> fragments) {
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }


    @Override
    public void showErro() {
        dismissLoading();
    }

    @Override
    public void showFalseView(String erro) {
        dismissLoading();
    }
}
