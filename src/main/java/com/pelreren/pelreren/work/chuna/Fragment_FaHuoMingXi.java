/*
 * Shows a shipment-detail screen made of one child detail fragment, whose date range comes from
 * the fragment arguments or from two date fields the user can pick. onCreateView inflates the
 * layout once and then runs findById, click and otherInit in that order, because the later steps
 * use the views found first. otherInit chooses the title and the start and end dates from the
 * "src", "month" and date arguments, then calls fragInit. fragInit builds the child's arguments
 * and hands the child to a new FragmentTabAdapter. Picking a valid date runs fragInit again with
 * the two shown dates, and search keywords go to whichever child the current adapter reports.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

public class Fragment_FaHuoMingXi extends Fragment implements View.OnClickListener {
    private String src;
    private LinearLayout layoutTime;
    private TextView text1time, text2time;
    private View view;
    private ImageView back, imgAdd, imgSearch;
    //头部筛选对象
    private Dialog_List dialog_List;
    //筛选和关键字
    private Fragment_Search fragmentSearch;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;
    //fragment所需要值
    private String month, logisticsid;
    private String startdate, enddate;
    private String ftype = "1";         //默认为1
    private TimeSelect timeSelect;
    private String timeType;        //1为设始于时间   2为截止时间
    private TextView titleName;
    private LinearLayout layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView returns the same view
        // without inflating it or wiring listeners again.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_xiaoliang, container,false);
            findById();
            click();
            otherInit();
        }
        return view;
    }
    private void findById(){
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);    layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);

        // Both icons start visible; otherInit hides imgAdd again whenever arguments are supplied.
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
    }

    private void click(){
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);
        //搜索页面详细
        fragmentSearch = new Fragment_Search(view, getActivity());
        // The cast holds because fragInit only puts Fragment_FaHuoMingXi_Detail instances into the
        // adapter's list; fragmentAdapter already exists by then, since otherInit runs fragInit
        // during onCreateView.
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                //这里就拿到了关键字，kw
                ((Fragment_FaHuoMingXi_Detail)fragmentAdapter.getCurrentFragment()).getSearchKW(kw);
            }
        });
        //筛选对象详细
        dialog_List = new Dialog_List(getActivity());
        dialog_List
                .setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                    @Override
                    public void itemClick(String type, String value) {

                    }
                });

        timeSelect = new TimeSelect(getActivity(),"1","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // onClick sets timeType just before timeSelect.getTime(), so it tells which field
                // the picked value belongs to; it stays null until one of the date fields has been
                // tapped.
                if(timeType.equals("1")){

                    // The picked start date is checked against the current end text through
                    // Utils.dateLongYMD; a positive result rejects it with a toast and leaves the
                    // field and the child unchanged.
                    if(Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(),time)) > 0){
                        DialogFactory.showToast(getActivity(),"开始时间小于结束时间");
                        return;
                    }

                    text1time.setText(time);
                     ftype = "1";
                    // After a valid pick the child is rebuilt from both field texts, not from the
                    // startdate and enddate fields, which keep their earlier values.
                    fragInit(text1time.getText().toString(), text2time.getText().toString());

                }else {
                    // Mirror check for the end field: the current start text and the picked value
                    // are compared, and a negative result rejects the pick.
                    if(Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(),time)) < 0){
                        DialogFactory.showToast(getActivity(),"结束时间大于开始时间");
                        return;
                    }
                    text2time.setText(time);
                    ftype = "1";
                    fragInit(text1time.getText().toString(), text2time.getText().toString());
                }
            }
        });

    }

    private void otherInit(){
        Bundle bundle = getArguments();
        // Without arguments none of these fields are read, so src, month and the dates stay null
        // and fragInit receives null dates. When arguments exist they must include "src", because
        // equals is called on it.
        if (bundle != null) {
            imgAdd.setVisibility(View.GONE);
            //页面来源，本月发货上月发货，和自定义发货
            src = bundle.getString("src");
            //时间
            month = bundle.getString("month");
            //哪种物流
            logisticsid = bundle.getString("logisticsid");
            //开始时间
            startdate = bundle.getString("startdate");
            //结束时间
            enddate = bundle.getString("enddate");

            if (src.equals("shangyue")) //上月发货
            {
                if (Utils.isEmpty(month)) {
                    titleName.setText("上月发货明细");
                } else {
                    titleName.setText(month + "发货明细");
                }
                // The range is recomputed only when no month is passed; with a month, the
                // startdate and enddate arguments are used as given.
                if (Utils.isEmpty(month)) {
                    // The string from Utils.getUpOrNextMonth(..., -1) is split on "-", and its
                    // first two parts are parsed as the two integers for the first and last day of
                    // that month.
                    startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[1]), "start");
                    enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[1]), "end");
                }
            } else {
                if (src.equals("zidingyi")) //自定义时间
                {
                    // Only the custom-range source shows the date fields, so the picker path is
                    // reachable only here; the fields are filled with the same range the child
                    // first loads.
                    layoutTime.setVisibility(View.VISIBLE);
                    titleName.setText("自定义时间发货明细");
                    if (Utils.isEmpty(month)) {
                        startdate = Utils.getCurrentMonDay("start");
                        enddate = Utils.getCurrentMonthDay("end");
                    }
                    text1time.setText(startdate);
                    text2time.setText(enddate);
                } else                                          //本月发货
                {
                    if (Utils.isEmpty(month)) {
                        titleName.setText("本月发货明细");
                    } else {
                        titleName.setText(month + "发货明细");
                    }
                    if (Utils.isEmpty(month)) {
                        startdate = Utils.getCurrentMonthDay("start");
                        enddate = Utils.getCurrentMonthDay("end");
                    }
                }
            }
        }
        fragInit(startdate,enddate);
    }

    public void fragInit(String startdate,String enddate){
        // Clearing first leaves a single child in the list, built from the latest dates.
        fragmentList.clear();
        Bundle bundle1 = new Bundle();
        bundle1.putString("src", src);
        bundle1.putString("ftype", "1" + "");
        bundle1.putString("logisticsid", logisticsid);
        bundle1.putString("startdate", startdate);
        bundle1.putString("enddate", enddate);
        bundle1.putString("month", month);

        Fragment_FaHuoMingXi_Detail fragment_FaHuoMingXi_detail1 = new Fragment_FaHuoMingXi_Detail();
        fragment_FaHuoMingXi_detail1.setArguments(bundle1);
        fragmentList.add(fragment_FaHuoMingXi_detail1);

        // A new adapter replaces the previous one on every call, with index 0 pointing at the only
        // fragment in the list.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),
                fragmentList, R.id.tab_content, 0);
    }

    @Override
    public void onClick(View v) {
        if(v == back)
        {
            // Back closes the hosting activity as a whole, not just this fragment.
            getActivity().finish();
        }
        if(v == imgSearch)
        {
            fragmentSearch.getSearchLayout();
        }
        if(v == text1time)
        {
            timeType = "1";
            timeSelect.getTime();
        }
        if(v == text2time)
        {
            timeType = "2";
            timeSelect.getTime();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
