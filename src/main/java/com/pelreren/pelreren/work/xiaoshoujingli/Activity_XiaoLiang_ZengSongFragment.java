/*
 * Shows one period's company promotion or gift factory-price amounts, split over two child tabs:
 * gift to customers and gift to salespeople. Each tab is a Fragment_XiaoLiang_ByZengSong, and the
 * two differ only by their "type" argument ("0" or "1"). onCreateView builds everything once:
 * findById binds the views, click wires the listeners and the shared date picker, and otherInit
 * reads this fragment's arguments, sets the title and, for src "zidingyi", the start/end date row,
 * then creates both children and the tab adapter. An accepted date pick is checked against the
 * other end and pushed into both children through applyRangeToTabs.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

/**
 * Used as a pager page by the month pager activities; its arguments carry src, month, startdate,
 * enddate, ftype, ywyid and ywyname.
 */
public class Activity_XiaoLiang_ZengSongFragment extends Fragment implements View.OnClickListener{
    private TextView text1, text2, text3;
    private Fragment_Search fragmentSearch;
    private FragmentTabAdapter fragmentAdapter;
    private ImageView back, imgSearch, imgAdd;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private TextView titleName;
    private LinearLayout layout,layoutTime;
    private String ywyname,ywyid;
    /**
     * src starts as "" so the equals("zidingyi") checks in otherInit are false, not a failure,
     * when the fragment has no arguments; startdate and enddate hold the range handed to the
     * children and are updated on each accepted pick.
     */
    private String src = "", startdate, enddate, month = "",ftype;
    private TextView text1time,text2time;
    private TimeSelect timeSelect;
    /**
     * Set to "1" for the start field or "2" for the end field by onClick just before the picker
     * opens, so the shared timeOut callback knows which end it received.
     */
    private String timeType;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private Dialog_List dialog_List;

    private View view;//需要设置contentView为该布局

    /**
     * Because the inflated view is kept in a field, findById, click and otherInit run once per
     * fragment instance, which keeps fragmentList at exactly two children and stops listeners
     * being registered twice. The three calls must stay in this order: click needs the bound
     * views, and otherInit fills those views and builds the fragmentAdapter that the search and
     * tab handlers read later.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 只在首次创建时初始化布局，之后复用缓存的view
        if (view==null){
            view = inflater.inflate(R.layout.activity_xiaoliang, container, false);
            findById();

            click();

            otherInit();
        }

        return view;

    }

    /**
     * Only text1 and text2 stay visible as tabs, matching the two children that otherInit builds.
     */
    private void findById() {

        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);

        text3.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.GONE);

        text1.setText("赠送给客户");
        text2.setText("赠送给业务员");
    }

    private void click() {

        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);
        // Fragment_Search is given the inflated view, so it must be created after findById. Its
        // keyword is passed to the child fragmentAdapter reports as current, and the cast holds
        // because fragmentList only ever receives Fragment_XiaoLiang_ByZengSong instances.
        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                ((Fragment_XiaoLiang_ByZengSong) fragmentAdapter.getCurrentFragment()).getSearchKW(kw);
            }

        });
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String code) {


            }
        });
        // One picker serves both date fields; timeOut reads timeType to decide which end the
        // picked date belongs to.
        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                if(timeType.equals("1")){
                    // For a new start, the result of Utils.dateLongYMD on the current end text and
                    // the picked date is parsed as an int. A positive result rejects the pick with
                    // a toast and leaves startdate, the text view and the children unchanged.
                    if (Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    startdate=time;
                    text1time.setText(time);
                    // Both tabs get the new range, so switching tabs shows matching data.
                    applyRangeToTabs(text1time.getText().toString(),text2time.getText().toString());
                }else{
                    // For a new end, the comparison uses the current start text, and a negative
                    // result rejects the pick. The range passed on is read back from both text
                    // views, so it pairs the new end with the start already shown.
                    if (Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }
                    enddate=time;
                    text2time.setText(time);
                    applyRangeToTabs(text1time.getText().toString(),text2time.getText().toString());
                }
            }
        });
    }

    /**
     * Writes the range into every child's arguments, so a tab whose view does not exist yet still
     * holds the latest dates there. Only a child that already has a view is told to reload at once
     * through zidingyiHttp and changeTimezidingyi. getArguments() is non-null here because
     * otherInit sets arguments on both children before any pick can happen.
     */
    private void applyRangeToTabs(String start, String end) {
        for (Fragment item : fragmentList) {
            Fragment_XiaoLiang_ByZengSong f = (Fragment_XiaoLiang_ByZengSong) item;
            f.getArguments().putString("startdate", start);
            f.getArguments().putString("enddate", end);
            if (f.getView() != null) {
                f.zidingyiHttp(start, end);
                f.changeTimezidingyi(start, end);
            }
        }
    }

    private void otherInit() {

        // Without arguments the fields keep their defaults (src stays ""), and both children
        // receive null dates, month, ftype and salesperson values.
        Bundle bundle2 = this.getArguments();
        if (bundle2 != null) {
            src = bundle2.getString("src");
            startdate = bundle2.getString("startdate");
            enddate = bundle2.getString("enddate");
            month = bundle2.getString("month");
            ftype = bundle2.getString("ftype");
            ywyid = bundle2.getString("ywyid");
            ywyname = bundle2.getString("ywyname");

            imgAdd.setVisibility(View.GONE);
            if (src.equals("zidingyi")) {
                titleName.setText("自定义时间公司促销或赠送厂价金额");
                layoutTime.setVisibility(View.VISIBLE);
                // The Utils defaults replace the dates only when both are empty; a single date
                // that was passed in is kept as it is.
                if(Utils.isEmpty(startdate)&&Utils.isEmpty(enddate)){
                    startdate= Utils.getCurrentMonDay("start");
                    enddate= Utils.getCurrentMonthDay("end");
                }
                text1time.setText(startdate);
                text2time.setText(enddate);
            } else {
                titleName.setText("公司促销或赠送厂价金额");
            }
        }

        Bundle bundle1 = new Bundle();
        // In custom mode with both original dates present, the children get those original
        // argument values; otherwise they get the fields, which carry any defaults set above.
        // Because src.equals is checked first, bundle2 is read only when src is "zidingyi", and
        // that can happen only when bundle2 was non-null.
        if (src.equals("zidingyi") && bundle2.getString("startdate") != null && bundle2.getString("enddate") != null) {
            bundle1.putString("startdate", bundle2.getString("startdate"));
            bundle1.putString("enddate", bundle2.getString("enddate"));
        } else {
            bundle1.putString("startdate", startdate);
            bundle1.putString("enddate", enddate);
        }
        bundle1.putString("src", src);
        bundle1.putString("ftype", ftype);
        bundle1.putString("ywyname", ywyname);
        bundle1.putString("ywyid", ywyid);
        // "0" marks the gift-to-customer child; the second child gets "1" and is otherwise built
        // from the same values.
        bundle1.putString("type", "0");
        bundle1.putString("month", month);
        Fragment_XiaoLiang_ByZengSong fragment = new Fragment_XiaoLiang_ByZengSong();
        fragment.setArguments(bundle1);
        fragmentList.add(fragment);

        Bundle bundle2_1 = new Bundle();
        if (src.equals("zidingyi") && bundle2.getString("startdate") != null && bundle2.getString("enddate") != null) {
            bundle2_1.putString("startdate", bundle2.getString("startdate"));
            bundle2_1.putString("enddate", bundle2.getString("enddate"));
        } else {
            bundle2_1.putString("startdate", startdate);
            bundle2_1.putString("enddate", enddate);
        }
        bundle2_1.putString("src", src);
        bundle2_1.putString("type", "1");
        bundle2_1.putString("ftype", ftype);
        bundle2_1.putString("ywyid", ywyid);
        bundle2_1.putString("ywyname", ywyname);
        bundle2_1.putString("month", month);
        Fragment_XiaoLiang_ByZengSong fragment2 = new Fragment_XiaoLiang_ByZengSong();
        fragment2.setArguments(bundle2_1);
        fragmentList.add(fragment2);


        // onClick asks for index 0 for text1 and index 1 for text2, which matches the order in
        // which the children were added to fragmentList.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);

    }


    /**
     * Resets both tabs to the unselected background and grey text, then gives t the selected
     * background and blue text, so exactly one tab looks selected.
     */
    public void changeBackground(TextView t) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        t.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        t.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            // Finishes the hosting activity, not only this fragment.
            getActivity().finish();
        }
         else if (v == text1) {
            changeBackground(text1);
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            changeBackground(text2);
            fragmentAdapter.getFragment(1);
        }
        else if (v == text1time) {
                // timeType has to be set before getTime so the callback applies the picked date to
                // the right end.
                timeType="1";
                timeSelect.getTime();
        }else if (v == text2time) {
            timeType="2";
            timeSelect.getTime();
        }


    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
