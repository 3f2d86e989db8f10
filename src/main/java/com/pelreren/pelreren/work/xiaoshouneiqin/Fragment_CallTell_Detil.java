/*
 * Hosts a call-record screen: it inflates a shared layout, labels four column headers, and embeds
 * one Activity_CallTell_List child whose date range and caller come from this fragment's
 * arguments. otherInit picks the date range from the src argument and calls fragInit, which
 * rebuilds the child with those values in its arguments. Later date picks call fragInit again.
 * Taps on text2 and text3 toggle ftype and call setZhuJiaoData or setBeiJiaoData on the current
 * child, and search keywords are forwarded to that same child.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
 * 通话记录列表
 */
public class Fragment_CallTell_Detil extends Fragment implements View.OnClickListener{
    private View view;
    private ImageView back,imgAdd,imgSearch;
    private TextView text1,text2,text3,text4,titleName,text1time,text2time;
    private LinearLayout layout,layoutTime;
    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private Fragment_Search fragmentSearch;
    private Dialog_List dialog_List;
    private TimeSelect timeSelect;
    /**
     * Set by onClick to "1" for the start picker or "2" for the end picker just before
     * timeSelect.getTime(), so the shared timeOut callback knows which field it is filling.
     */
    private String timeType;
    private String startdate,enddate;
    /**
     * The default "benyue" reaches the final else branch in otherInit; it is only replaced when
     * arguments are present.
     */
    private String src = "benyue";
    /**
     * Toggled by taps on text2 and text3, and reset to "1" whenever a new date is accepted.
     */
    private String ftype = "1";//1,主,被   2,主  3,被
    /**
     * Filled from the "ftype" argument, not from the ftype field, and passed to the child under
     * the key "type"; it stays empty when there are no arguments.
     */
    private String type="";
    private String fromname, fromid;

    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so inflation, listener wiring and fragInit run only on the first
        // call; later calls return the same view with its state intact.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_xiaoliang, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * 控件声明
     */
    private void findById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layout = (LinearLayout) view.findViewById(R.id.layout4);
        text1 = (TextView) view.findViewById(R.id.text41);
        text2 = (TextView) view.findViewById(R.id.text42);
        text3 = (TextView) view.findViewById(R.id.text43);
        text4 = (TextView) view.findViewById(R.id.text44);

        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);

        layout.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);

        text4.setVisibility(View.VISIBLE);

        text1.setText("呼叫时间");
        text2.setText("主叫人");
        text3.setText("被叫人");
        text4.setText("通话时长");
    }

    /**
     * 控件点击事件
     */
    private void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        back.setOnClickListener(this);

        // The search helper works on this root view, and each keyword it reports is forwarded to
        // the child currently held by fragmentAdapter.
        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                ((Activity_CallTell_List)fragmentAdapter.getCurrentFragment()).getSearchKW(kw);
            }
        });
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // The menu entry is matched by its display name, not by id; any other name does
                // nothing. The two matched entries differ only in the "type" extra, "0" or "2".
                if(name.equals("上月沟通频率")){
                    Intent intent=new Intent(getActivity(),Activity_CallTell_Info_Detil.class);
                    intent.putExtra("type","0");
                    startActivity(intent);
                }else if(name.equals("自定义沟通频率")){
                    Intent intent=new Intent(getActivity(),Activity_CallTell_Info_Detil.class);
                    intent.putExtra("type","2");
                    startActivity(intent);
                }
            }
        });

        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // The new time is checked against the other field's current text, and the sign of
                // the parsed dateLongYMD result decides rejection: above zero for a start pick,
                // below zero for an end pick. A rejected pick leaves both fields and the child
                // unchanged.
                if (timeType.equals("1")) {
                    if(Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(),time))>0){
                        DialogFactory.showToast(getActivity(),"开始时间小于结束时间");
                        return;
                    }
                    text1time.setText(time);
                    // An accepted date resets the header toggles to their default labels,
                    // highlights text1, and rebuilds the child for the new range.
                    ftype = "1";
                    text2.setText("主叫人");
                    text3.setText("被叫人");
                    changeBackground(text1);
                    fragInit(text1time.getText().toString(),text2time.getText().toString());
                } else {
                    if(Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(),time))<0){
                        DialogFactory.showToast(getActivity(),"结束时间大于开始时间");
                        return;
                    }
                    text2time.setText(time);
                    ftype = "1";
                    text2.setText("主叫人");
                    text3.setText("被叫人");
                    changeBackground(text1);
                    fragInit(text1time.getText().toString(),text2time.getText().toString());
                }
            }
        });
    }

    /**
     * 其他初始化
     */
    private void otherInit() {
        Bundle bundle = getArguments();
        // Without arguments, fromname, fromid and both dates stay null, and fragInit receives
        // nulls. When arguments exist, they must carry src, since src.equals is called on it
        // directly.
        if (bundle != null) {
            // imgAdd is hidden whenever arguments exist, so the menu dialog can only be opened
            // from an argument-less instance.
            imgAdd.setVisibility(View.GONE);
            src = bundle.getString("src");
            fromname=bundle.getString("fromname");
            fromid=bundle.getString("fromid");
            type=bundle.getString("ftype");
            if (src.equals("shangyue")) {
                titleName.setText("上月"+fromname+"沟通频率");
                // The previous month is requested from getUpOrNextMonth with offset -1. Its result
                // is split on "-", with the year taken from index 0 and the month from index 1;
                // the same split is repeated for enddate.
                startdate= Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1).split("-")[1]),"start");
                enddate= Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1).split("-")[1]),"end");
            } else if (src.equals("zidingyi")) {
                // Only this branch shows the date pickers and seeds them with the range, so
                // timeOut can only fire here.
                layoutTime.setVisibility(View.VISIBLE);
                titleName.setText("自定义"+fromname+"沟通频率");
                startdate= Utils.getCurrentMonDay("start");
                enddate= Utils.getCurrentMonthDay("end");
                text1time.setText(startdate);
                text2time.setText(enddate);
            } else {
                titleName.setText("本月"+fromname+"沟通频率");
                startdate= Utils.getCurrentMonthDay("start");
                enddate= Utils.getCurrentMonthDay("end");
            }
        }
        fragInit(startdate,enddate);
    }

    public void fragInit(String startime,String endtime) {
        // The list is cleared first, so it never holds more than the single
        // Activity_CallTell_List. That keeps the casts of getCurrentFragment() in this class
        // consistent.
        fragmentList.clear();
        Bundle bundle = new Bundle();
        bundle.putString("startdate", startime);
        bundle.putString("enddate", endtime);
        bundle.putString("fromname", fromname);
        bundle.putString("fromid", fromid);
        bundle.putString("type", type);

        Activity_CallTell_List fragmentquxiao = new Activity_CallTell_List();
        fragmentquxiao.setArguments(bundle);
        fragmentList.add(fragmentquxiao);
        layout.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);

        // A new adapter is built on every call, using the child fragment manager, the one-element
        // list, container tab_content and index 0. Later getCurrentFragment calls go through this
        // newest adapter.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    public void changeBackground(TextView text) {
        // All three toggleable headers are first reset to the unselected look, so exactly one of
        // them is highlighted afterwards; text4 is not touched.
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));

        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));

        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));

        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        }  else if (v == text1) {

        } else if (v == text2) {
            // Each tap flips between "2" and "1". A tap arriving while ftype is "3" moves it to
            // "2" without resetting text3's label.
            if (ftype.equals("2")) {
                ftype = "1";
                ((Activity_CallTell_List)fragmentAdapter.getCurrentFragment()).setZhuJiaoData("1");
                text2.setText("主叫人");
            } else {
                ftype = "2";
                text2.setText("主叫电话号码");
                ((Activity_CallTell_List)fragmentAdapter.getCurrentFragment()).setZhuJiaoData("2");
            }
        } else if (v == text3) {
            // Mirrors the text2 branch for the callee header, flipping ftype between "3" and "1".
            if (ftype.equals("3")) {
                ftype = "1";
                ((Activity_CallTell_List)fragmentAdapter.getCurrentFragment()).setBeiJiaoData("1");
                text3.setText("被叫人");
            } else {
                ftype = "3";
                text3.setText("被叫电话号码");
                ((Activity_CallTell_List)fragmentAdapter.getCurrentFragment()).setBeiJiaoData("2");
            }
        } else if (v == imgAdd) {
            // The dialog is built from listSelect, which nothing in this class adds to.
            dialog_List.dialogInit(listSelect);
        } else if(v==imgSearch){
            fragmentSearch.getSearchLayout();
        }else if(v==text1time){
            timeType="1";
            timeSelect.getTime();
        }else if(v==text2time){
            timeType="2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataCode){
        // Only delegates to the superclass; this fragment adds no handling of its own for results.
        super.onActivityResult(requestCode, resultCode, dataCode);
    }
}
