/*
 * Shows a two-tab screen of per-branch sales charts for a date range passed in through the
 * launching Intent. initData reads the range and a serialized list of Db_FenBu records and builds
 * the header title. It then creates two PatchPieChart fragments that get the same range and list
 * and differ only in their "clicktype" argument, "0" or "1". Tapping one of the two header
 * TextViews switches between the fragments: clicktype remembers the selected tab, and
 * changeBackground restyles the headers to show which one is selected.
 */
package com.pelreren.pelreren.work.xszj;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityBarPeiBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;

import java.util.ArrayList;
import java.util.List;

public class PieChartActivity extends BaseActivity<ActivityBarPeiBinding> implements View.OnClickListener {
    /**
     * Index of the selected tab, 0 for text2 and 1 for text3. It starts at 0 to match the
     * highlight that initView applies to text2.
     */
    private int clicktype = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private String titlestr = "";
    private String name = "";
    private String startdate = "";
    private String enddate = "";
    /**
     * Passed unchanged to both fragments, and stays null if the Intent carried no extras.
     */
    private ArrayList<Db_FenBu> data_bumeng;


    @Override
    public void initView() {
        changeBackground(vb.text2);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.text2, this::onClick);
        RxView.clicks(vb.text3, this::onClick);
    }

    @Override
    public void initData() {
        receiveVaule();
    }

    //=================== 接收上页传来的值 ===============================
    private void receiveVaule() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            enddate = bundle.getString("enddate");
            startdate = bundle.getString("startdate");
            data_bumeng = (ArrayList<Db_FenBu>) bundle.getSerializable("data_bumeng");
        }
        // Only the text before the first space of each bound is kept, so two bounds that share
        // that part but differ after it produce the single-day title form.
        String stardate_ = startdate.split(" ")[0];
        String enddata_ = enddate.split(" ")[0];
        if (stardate_.equals(enddata_)) {
            titlestr = stardate_ + " 分部销量";
        } else {
            titlestr = stardate_ + "到" + enddata_ + " 分部销量";
        }
        vb.title.titleName.setText(name + "销量");
        vb.text1.setText(titlestr);


        // The order matters: the first fragment added sits at index 0 with clicktype "0" and the
        // second at index 1, which are the indices onClick passes to the adapter.
        addFragment("0");
        addFragment("1");
        // Built only after both fragments are in the list, because the list is handed to the
        // adapter here.
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    private void addFragment(String clickname) {
        Fragment fragment = new PatchPieChart();
        Bundle bundle = new Bundle();
        bundle.putString("clicktype", clickname);
        bundle.putString("startdate", startdate);
        bundle.putString("enddate", enddate);
        bundle.putSerializable("data_bumeng", data_bumeng);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }


    //=================== 点击事件 ===============================
    @Override
    public void onClick(View v) {
        if (v == vb.title.back) {
            finish();
        } else if (vb.text2 == v) {
            // Reacts only when the tab actually changes, so tapping the selected header again
            // neither restyles the headers nor asks the adapter for a fragment.
            if (clicktype != 0) {
                clicktype = 0;
                changeBackground(vb.text2);
                fragmentAdapter.getFragment(0);
            }
        } else if (vb.text3 == v) {
            if (clicktype != 1) {
                clicktype = 1;
                changeBackground(vb.text3);
                fragmentAdapter.getFragment(1);
            }
        }
    }





    //=====================背景变化语句==========================
    public void changeBackground(TextView textView) {
        // Both headers are reset to the unselected look before the given one is styled, so exactly
        // one header looks selected after each call.
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));

    }
}
