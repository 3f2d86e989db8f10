/*
 * Shows regional sales for one period: arguments give a month or a custom start/end range, a
 * region level and an amount type, which set the title and date labels and are passed in a Bundle
 * to a single Fragment_XiaoLiang_ByCity child. onCreateView wires the view once, and otherInit
 * ends with fragInit, which rebuilds the child and replaces fragmentAdapter. Date picks rerun
 * fragInit, while search keywords and product-filter results go to whatever child fragmentAdapter
 * reports as current. The more menu can open Activity_XiaoLiang_CityHua for one of four amount
 * types with the current period.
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
import com.pelreren.pelreren.fragment.Fragment_XiaoLiang_ByCity;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

/**
 * 市地县
 */
public class Activity_XiaoLiang_CityFragment extends Fragment implements View.OnClickListener  {
    private ImageView back, imgAdd, imgSearch;
    private TextView titleName,text1, text2, text3, text1time, text2time;
    private LinearLayout layout, layoutTime;
    /**
     * Root view kept across onCreateView calls, so a later call returns it with its listeners
     * instead of inflating and wiring again.
     */
    private View view;

    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Arguments overwrite it; only "zidingyi" is tested, and any other value takes the monthly
     * path in otherInit.
     */
    private String src = "benyue";//当月为benyue,自定义为zidingyi
    /**
     * Highlighted level tab; onClick uses it to ignore a tap on the tab already selected, and
     * every accepted date pick resets it to "1".
     */
    private String ftype = "1";//1,2,3
    /**
     * Region level from the arguments: "sheng", "shi" and "qu" choose the child's ftype in
     * fragInit, "3" switches the title to the business-overview wording, and any other value falls
     * to the defaults.
     */
    private String type = "";
    private String typename;
    private String moneytype;
    /**
     * Entries of the more menu; only this product-filter name is put into the list by this class,
     * so the other names handled in the dialog listener do not come from here.
     */
    private String[] moreArray = {"按产品过滤销售额"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_List;
    /**
     * "1" when the start label was tapped, "2" for the end label; set in onClick just before
     * timeSelect.getTime so the time callback knows which bound it received.
     */
    private String timeType;
    private TimeSelect timeSelect;
    private String startdate, enddate,month;
    private String cityid;

    private Fragment_Search fragmentSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire only the first time; returning the cached view keeps the chosen period,
        // tab and child fragment when the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_xiaoliang, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    private void findById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
        // The tab strip and both header icons are shown here, but fragInit later hides layout
        // again and decides imgSearch from type.
        layout.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        text1.setText("省");
        text2.setText("地/市");
        text3.setText("县/区");
    }

    private void click() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);

        // The keyword callback casts the current child to Fragment_XiaoLiang_ByCity, which holds
        // because fragInit only adds that class.
        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                ((Fragment_XiaoLiang_ByCity)fragmentAdapter.getCurrentFragment()).getSearchKW(kw);

            }
        });

        //更多选择框
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String type, String name) {
                // Compared by display name: the product filter starts a picker with request code
                // 2, whose reply is read in onActivityResult; the four amount names each open
                // Activity_XiaoLiang_CityHua with moneytype "1" to "4" plus the current dates,
                // month and src.
                if (name.equals("按产品过滤销售额")){
                    //跳转
                    Intent intent = new Intent(getActivity(), Activity_Product_Center_Filter.class);
                    intent.putExtra("ftype", "0");
                    intent.putExtra("src", "2");
                    startActivityForResult(intent, 2);
                }else if (name.equals("查看公司赠送客户厂价金额")){
                    Intent intent = new Intent(getActivity(),Activity_XiaoLiang_CityHua.class);
                    intent.putExtra("moneytype", "1");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);//benyue  zidingyi
                    startActivity(intent);
                }else if (name.equals("查看促销赠送产品厂价金额")){
                    Intent intent = new Intent(getActivity(),Activity_XiaoLiang_CityHua.class);
                    intent.putExtra("moneytype", "2");
                    intent.putExtra("month", month);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("src", src);//benyue  zidingyi
                    startActivity(intent);
                }else if (name.equals("查看公司赠送业务员产品金额")){
                    Intent intent = new Intent(getActivity(),Activity_XiaoLiang_CityHua.class);
                    intent.putExtra("moneytype", "3");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);//benyue  zidingyi
                    startActivity(intent);
                }else if (name.equals("查看破损补发厂价金额")){
                    Intent intent = new Intent(getActivity(),Activity_XiaoLiang_CityHua.class);
                    intent.putExtra("moneytype", "4");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);//benyue  zidingyi
                    startActivity(intent);
                }
            }
        });

        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // Each bound is checked against the other label before it is stored: a start whose
                // Utils.dateLongYMD comparison with the end label parses positive, or an end whose
                // comparison with the start label parses negative, is rejected with a toast and
                // changes nothing.
                if (timeType.equals("1")) {
                    if (Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time))>0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    // Accepted start: store it, show it, reset to the first tab and rebuild the
                    // child from both label texts, which leaves the other bound unchanged; the end
                    // branch below does the same for the end bound.
                    startdate = time;
                    text1time.setText(time);
                    ftype = "1";
                    changeBackground(text1);
                    fragInit(text1time.getText().toString(),text2time.getText().toString());
                } else {
                    if (Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time))<0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }
                    enddate = time;
                    text2time.setText(time);
                    ftype = "1";
                    changeBackground(text1);
                    fragInit(text1time.getText().toString(),text2time.getText().toString());
                }
            }
        });
    }

    private void otherInit() {
        // With no arguments every field keeps its initial value, so fragInit gets null dates and
        // the default type "".
        Bundle bundle = this.getArguments();
        if (null != bundle) {
            src = bundle.getString("src");
            type = bundle.getString("type");
            typename = bundle.getString("typename");
            moneytype = bundle.getString("moneytype");

            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            month = bundle.getString("month");
            cityid = bundle.getString("cityid");
            // A given amount type hides the more menu, so a screen opened from that menu with a
            // moneytype cannot open it again.
            if (!Utils.isEmpty(moneytype)){
                imgAdd.setVisibility(View.GONE);
            }

            if (src.equals("zidingyi")) {
                layoutTime.setVisibility(View.VISIBLE);
                if (!Utils.isEmpty(type)&&type.equals("3")){
                    titleName.setText("自定义时间营业概况");
                }else{
                    titleName.setText("自定义时间区域销量");
                }
                // A custom range with neither bound supplied defaults to the current month's first
                // and last day; if only one is given, both stay as passed.
                if (Utils.isEmpty(startdate)&&Utils.isEmpty(enddate)){
                    startdate = Utils.getCurrentMonDay("start");
                    enddate = Utils.getCurrentMonthDay("end");
                }
                text1time.setText(startdate);
                text2time.setText(enddate);
            } else {
                if (!Utils.isEmpty(type)&&type.equals("3")){
                    titleName.setText(month+"营业概况");
                }else{
                    titleName.setText(month+"区域销量");
                }

                // Monthly mode always recomputes both bounds, ignoring any startdate and enddate
                // arguments: without a month it uses the current month, otherwise the string from
                // Utils.getUpOrNextMonth(month, 0) is split on "-" and its first two parts, parsed
                // as integers, give the month's first and last day.
                if (Utils.isEmpty(month)){
                    startdate = Utils.getCurrentMonthDay("start");
                    enddate = Utils.getCurrentMonthDay("end");
                }else{
                    startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(month,0).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(month,0).split("-")[1]),"start");
                    enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(month,0).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(month,0).split("-")[1]),"end");
                }

            }
        }
        fragInit(startdate,enddate);
    }

    /**
     * The parameters shadow the startdate and enddate fields and are what the child receives;
     * every other bundle value comes from the fields.
     */
    public void fragInit(String startdate,String enddate){
        // Cleared first so each call leaves exactly one child. type "sheng", "shi" and "qu" map to
        // ftype "1", "2" and "3", and anything else, including "", gets "1"; for example "shi"
        // gives one child with ftype "2". mtype always carries the raw type.
        fragmentList.clear();
        //省
        if (type.equals("sheng")){
            Bundle bundle = new Bundle();
            bundle.putString("ftype", "1");
            bundle.putString("startdate", startdate);
            bundle.putString("enddate", enddate);
            bundle.putString("src", src);//benyue  zidingyi
            bundle.putString("typename", typename);
            bundle.putString("moneytype", moneytype);
            bundle.putString("month", month);
            bundle.putString("mtype", type);
            bundle.putString("cityid", cityid);

            // 将数据保存到Fragment中
            Fragment_XiaoLiang_ByCity fragment1 = new Fragment_XiaoLiang_ByCity();
            fragment1.setArguments(bundle);
            fragmentList.add(fragment1);

        }else if (type.equals("shi")){

            Bundle bundle = new Bundle();
            bundle.putString("ftype", "2");
            bundle.putString("startdate", startdate);
            bundle.putString("enddate", enddate);
            bundle.putString("src", src);//benyue  zidingyi
            bundle.putString("typename", typename);
            bundle.putString("moneytype", moneytype);
            bundle.putString("month", month);
            bundle.putString("mtype", type);
            bundle.putString("cityid", cityid);

            // 将数据保存到Fragment中
            Fragment_XiaoLiang_ByCity fragment2 = new Fragment_XiaoLiang_ByCity();
            fragment2.setArguments(bundle);
            fragmentList.add(fragment2);

        }else if (type.equals("qu")){

            Bundle bundle = new Bundle();
            bundle.putString("ftype", "3");
            bundle.putString("startdate", startdate);
            bundle.putString("enddate", enddate);
            bundle.putString("src", src);//benyue  zidingyi
            bundle.putString("typename", typename);
            bundle.putString("moneytype", moneytype);
            bundle.putString("month", month);
            bundle.putString("mtype", type);
            // Only the county branch also passes the level under "type".
            bundle.putString("type", type);
            bundle.putString("cityid", cityid);

            // 将数据保存到Fragment中
            Fragment_XiaoLiang_ByCity fragment3 = new Fragment_XiaoLiang_ByCity();
            fragment3.setArguments(bundle);
            fragmentList.add(fragment3);
        }else{

            Bundle bundle = new Bundle();
            bundle.putString("ftype", "1");
            bundle.putString("startdate", startdate);
            bundle.putString("enddate", enddate);
            bundle.putString("src", src);//benyue  zidingyi
            bundle.putString("typename", typename);
            bundle.putString("moneytype", moneytype);
            bundle.putString("month", month);
            bundle.putString("mtype", type);
            bundle.putString("cityid", cityid);
            // 将数据保存到Fragment中
            Fragment_XiaoLiang_ByCity fragment1 = new Fragment_XiaoLiang_ByCity();
            fragment1.setArguments(bundle);
            fragmentList.add(fragment1);
        }

        // Every case hides the level tab strip; the search icon stays visible for an empty type or
        // one of the three levels and is hidden otherwise. A new FragmentTabAdapter over the
        // single-child list is made on each call, so later getCurrentFragment calls reach the
        // newest child.
        if (Utils.isEmpty(type)){//默认点击
            layout.setVisibility(View.GONE);
            imgSearch.setVisibility(View.VISIBLE);
            fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content,0);
        }else {
            if (type.equals("sheng")){
                layout.setVisibility(View.GONE);//省
                imgSearch.setVisibility(View.VISIBLE);
                fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content,0);
            }else if (type.equals("shi")){
                layout.setVisibility(View.GONE);//市
                imgSearch.setVisibility(View.VISIBLE);
                fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content,0);
            }else if (type.equals("qu")){
                layout.setVisibility(View.GONE);//区县
                imgSearch.setVisibility(View.VISIBLE);
                fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content,0);
            } else{
                layout.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content,0);
            }
        }
    }


    /**
     * Resets all three level labels to the unselected grey style, then marks the given one;
     * getActivity must be non-null for the colour lookups.
     */
    public void changeBackground(TextView textView) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));

        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        } else if (v == text1) {
            // Repeated taps on the selected level do nothing; otherwise the label is highlighted
            // and the adapter is asked for the fragment at the level's index, 0, 1 or 2.
            if (!ftype.equals("1")) {
                ftype = "1";
                changeBackground(text1);
                fragmentAdapter.getFragment(0);
            }
        } else if (v == text2) {
            if (!ftype.equals("2")) {
                ftype = "2";
                changeBackground(text2);
                fragmentAdapter.getFragment(1);
            }
        } else if (v == text3) {
            if (!ftype.equals("3")) {
                ftype = "3";
                changeBackground(text3);
                fragmentAdapter.getFragment(2);
            }
        } else if (v == imgAdd) {
            // Cleared before refilling so reopening the menu does not duplicate entries.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                Entity_Sign entity_more = new Entity_Sign();
                entity_more.setName(moreArray[i]);
                listSelect.add(entity_more);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == imgSearch){
            fragmentSearch.getSearchLayout();
        }else if (v == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a returned Intent with result code 2 is handled; a null Intent or result code 0
        // (Activity.RESULT_CANCELED) returns early. The switch tests resultCode, not requestCode,
        // so the picker has to reply with code 2 for its ids to be used.
        if (result == null) {
            return;
        }
        if (resultCode == 0) {
            return;
        }
        switch (resultCode) {
            case 2:
                String ids1, ids2, ids3;
                // The three id strings from the filter picker are forwarded unchanged to the
                // current child through getSelete.
                ids1 = result.getStringExtra("ids1");
                ids2 = result.getStringExtra("ids2");
                ids3 = result.getStringExtra("ids3");

                ((Fragment_XiaoLiang_ByCity) fragmentAdapter.getCurrentFragment()).getSelete(ids1, ids2, ids3);
                break;
        }
    }



}
