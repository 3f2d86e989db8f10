/*
 * Shows a sales report by salesperson in two tab fragments, both Fragment_XiaoLiang_BySaleMan, one
 * built with ywytype "1" and one with "2", hosted by a FragmentTabAdapter in R.id.tab_content.
 * initData finds the views and registers the listeners. It then reads the fragment arguments to
 * set the title, the visible header buttons and the start and end dates, and calls fragInit to
 * build both tabs. A date pick rebuilds the tabs. A search keyword or a product-filter result goes
 * to the adapter's current fragment. A menu entry opens another activity with the same date range,
 * month and src. The titletype field is the shared state that decides which tab is highlighted and
 * which index a rebuilt adapter opens on.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_XiaoLiang_BySaleMan;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

/**
 * <h3>销售经理report_ywy</h3>
 */

public class Activity_XiaoLiang_SaleManFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Layout root, inflated once and cached, so a repeated initView call returns the same
     * instance; findById reads every control from it.
     */
    private View view;
    private TextView text1, text11, text12, text1time, text2time, text51, titleName;
    private LinearLayout layoutTime, layout, layout1, layout5;
    private ImageView back, imgAdd, img_email, imgSearch;
    /**
     * Replaced on every fragInit call. The search, filter-result and tab-click handlers all go
     * through whichever adapter is current, so it must exist before any of them runs; the final
     * fragInit in otherInit makes sure of that.
     */
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Cleared and refilled with exactly two fragments on each fragInit: index 0 holds the ywytype
     * "1" tab and index 1 holds the ywytype "2" tab.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private Dialog_List dialog_List;
    private TimeSelect timeSelect;
    /**
     * timeType records which date field opened the picker: "1" for text1time and "2" for
     * text2time. timeOut reads it, so it must be set before timeSelect.getTime is called, as
     * onClick does. startdate and enddate are the range forwarded to the tabs and to launched
     * activities.
     */
    private String timeType, startdate, enddate, month, userid;
    private String addressname;//传过来的参数 region
    private String src = "", type = "", ftype = "", cityname = "", moneytype = ""; //传过来的参数
    private Fragment_Search fragmentSearch;
    /**
     * itemClick matches each chosen entry by its exact text, so renaming an entry here needs the
     * same change in the dialog listener.
     */
    private String[] meauArray = {"查看该区域全部客户销量", "按产品过滤销售额", "导出到邮箱"};//typename 不为空时的菜单
    private String[] moreArray = {"按产品过滤销售额", "查看公司促销或赠送厂价金额", "导出到邮箱"};//typename 为空时的菜单
    private String typename;//传过来的参数
    /**
     * Cleared before each fill, so entries never pile up across repeated taps on imgAdd.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();//列表选择
    private int titletype = 1;//当前选中的标题 1 = text11， 2 = text12

    @Override
    public View initView() {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_xiaoliang, null);
        }
        return view;
    }

    @Override
    public void initData() {
        // Order matters: findById fills the fields that click registers listeners on, and
        // otherInit needs those views and the objects created in click before fragInit creates the
        // adapter.
        findById();
        click();
        otherInit(); //传过来的参数直接处理和处理首次进入显示
    }

    /**
     * 获取控件
     */
    private void findById() {
        back = view.findViewById(R.id.img_back);
        imgAdd = view.findViewById(R.id.img_add);
        img_email = view.findViewById(R.id.img_email);
        imgSearch = view.findViewById(R.id.imgSearch);
        titleName = view.findViewById(R.id.titleName);
        text1 = view.findViewById(R.id.text1);
        text11 = view.findViewById(R.id.text11);
        text12 = view.findViewById(R.id.text12);
        text51 = view.findViewById(R.id.text51);
        layoutTime = view.findViewById(R.id.layoutTime);
        layout = view.findViewById(R.id.layout);
        layout1 = view.findViewById(R.id.layout1);
        layout5 = view.findViewById(R.id.layout5);
        text1time = view.findViewById(R.id.text1time);
        text2time = view.findViewById(R.id.text2time);
        // The search icon is always shown. imgAdd and img_email keep their layout default until
        // otherInit picks one of them based on moneytype.
        imgSearch.setVisibility(View.VISIBLE);
    }

    /**
     * 设置监听
     */
    private void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        text11.setOnClickListener(this);
        text12.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        img_email.setOnClickListener(this);
        back.setOnClickListener(this);
        //search
        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String text) {
                // Both branches do the same cast and call, so the keyword reaches the adapter's
                // current fragment whatever titletype is. The cast holds because fragInit only
                // ever adds Fragment_XiaoLiang_BySaleMan instances.
                if (titletype == 1) {
                    Fragment_XiaoLiang_BySaleMan fragment_xiaoLiang_bySaleMan = (Fragment_XiaoLiang_BySaleMan) fragmentAdapter.getCurrentFragment();
                    fragment_xiaoLiang_bySaleMan.getSearchKW(text);
                } else {
                    Fragment_XiaoLiang_BySaleMan fragment_xiaoLiang_bySaleMan = (Fragment_XiaoLiang_BySaleMan) fragmentAdapter.getCurrentFragment();
                    fragment_xiaoLiang_bySaleMan.getSearchKW(text);
                }
            }
        });
        //list setting
        dialog_List = new Dialog_List(getActivity());
        // Entries are told apart by comparing the item text with literal strings. Only strings in
        // meauArray or moreArray are offered by the imgAdd handler.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String title, String item) {
                if (item.equals("查看已隐藏销售经理")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_SaleMan_Hide.class);
                    startActivity(intent);
                } else if (item.equals("查看该区域全部客户销量")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                    intent.putExtra("src", src);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("cityid", typename);
                    intent.putExtra("citytype", type);
                    intent.putExtra("cityname", cityname);
                    intent.putExtra("month", month);
                    startActivity(intent);
                } else if (item.equals("按产品过滤销售额")) {
                    Intent intent = new Intent(getActivity(), Activity_Product_Center_Filter.class);
                    intent.putExtra("ftype", "0");
                    intent.putExtra("src", "2");
                    startActivityForResult(intent, 2);
                } else if (item.equals("查看公司赠送客户厂价金额")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_SaleManHua.class);
                    intent.putExtra("moneytype", "1");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);
                    startActivity(intent);
                } else if (item.equals("查看公司促销或赠送厂价金额")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ZengSongHua.class);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);
                    intent.putExtra("ftype", "1");
                    startActivity(intent);
                } else if (item.equals("查看促销赠送产品厂价金额")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_SaleManHua.class);
                    intent.putExtra("moneytype", "2");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);
                    startActivity(intent);
                } else if (item.equals("查看公司赠送业务员产品金额")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_SaleManHua.class);
                    intent.putExtra("moneytype", "3");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);
                    startActivity(intent);
                } else if (item.equals("查看破损补发厂价金额")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_SaleManHua.class);
                    intent.putExtra("moneytype", "4");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);
                    startActivity(intent);
                } else if (item.equals("导出到邮箱")) {
                    Intent intent = new Intent(getActivity(), Activity_Email_Select.class);
                    intent.putExtra("src", "16");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("type", titletype);
                    startActivity(intent);
                }
            }
        });
        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // For the start field, the picked time is compared with the current end text
                // through Utils.dateLongYMD, whose string result is parsed as an int. A positive
                // value rejects the pick with a toast and leaves startdate and the tabs unchanged.
                if (timeType.equals("1")) {
                    if (Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                    } else {
                        // When accepted, the field and its text change together, the highlighted
                        // tab is redrawn from titletype, and fragInit rebuilds both tabs from the
                        // two date texts. The new adapter then opens on the same tab index.
                        startdate = time;
                        text1time.setText(time);
                        if (titletype == 1) {
                            changeBackground(text11);
                        } else {
                            changeBackground(text12);
                        }
                        fragInit(text1time.getText().toString(), text2time.getText().toString());
                    }
                } else {
                    // For the end field, the pick is compared with the current start text instead;
                    // a negative result rejects it the same way.
                    if (Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    } else {
                        enddate = time;
                        text2time.setText(time);
                        if (titletype == 1) {
                            changeBackground(text11);
                        } else {
                            changeBackground(text12);
                        }
                        fragInit(text1time.getText().toString(), text2time.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * other init
     */
    private void otherInit() {
        // With no arguments, every parameter keeps its initializer. So src, type, ftype, cityname
        // and moneytype stay empty strings, and startdate, enddate and month stay null when
        // fragInit runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each getString replaces the field's initializer, so an absent key leaves that field
            // null rather than empty. The src.equals check below needs src to be present.
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");
            type = bundle.getString("type");
            typename = bundle.getString("typename");
            userid = bundle.getString("userid");
            addressname = bundle.getString("addressname");//是区域
            cityname = bundle.getString("cityname");
            moneytype = bundle.getString("moneytype");//导出到邮箱需要的
            enddate = bundle.getString("enddate");
            startdate = bundle.getString("startdate");
            month = bundle.getString("month");
            // 区域
            if (Utils.isEmpty(addressname)) {
                layout1.setVisibility(View.VISIBLE);
            } else {
                layout1.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                text1.setText(addressname);
                text1.setBackgroundColor(Color.WHITE);
                text1.setTextColor(Color.BLACK);
            }
            //判断是否为自定义查询进入
            if (src.equals("zidingyi")) {
                layoutTime.setVisibility(View.VISIBLE);
                // A non-empty moneytype swaps the menu button for the direct email export button;
                // the non-custom branch below makes the same choice.
                if (Utils.isEmpty(moneytype)) {
                    imgAdd.setVisibility(View.VISIBLE);
                } else {
                    img_email.setVisibility(View.VISIBLE);
                }
                if (Utils.isEmpty(cityname)) {
                    titleName.setText("自定义时间业务员销量");
                } else {
                    titleName.setText("自定义时间" + cityname + "销量");
                }
                if (!Utils.isEmpty(type)) {
                    if (type.equals("3")) {
                        titleName.setText("自定义时间营业概况");
                    }
                }
                // Defaults are filled only when both dates are missing. If just one arrived, the
                // other stays as given, possibly null, and is shown as it is.
                if (Utils.isEmpty(enddate) && Utils.isEmpty(startdate)) {
                    startdate = Utils.getCurrentMonDay("start");
                    enddate = Utils.getCurrentMonthDay("end");
                }
                text1time.setText(startdate);
                text2time.setText(enddate);
            } else {
                if (Utils.isEmpty(moneytype)) {
                    imgAdd.setVisibility(View.VISIBLE);
                } else {
                    img_email.setVisibility(View.VISIBLE);
                }
                if (Utils.isEmpty(cityname)) {
                    titleName.setText(month + "业务员销量");
                } else {
                    titleName.setText(month + cityname + "业务员销量");
                }
                if (!Utils.isEmpty(type)) {
                    if (type.equals("3")) {
                        titleName.setText(month + "营业概况");
                    }
                }
                // Outside the custom mode the range always comes from month, overwriting any
                // startdate or enddate arguments. Without a month, the current month's bounds are
                // used. With one, Utils.getUpOrNextMonth(month, 0) is split on "-", and its first
                // and second parts are parsed as the two ints passed to getMonthStartOrEndDay.
                if (Utils.isEmpty(month)) {
                    startdate = Utils.getCurrentMonthDay("start");
                    enddate = Utils.getCurrentMonthDay("end");
                } else {
                    startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(month, 0).split("-")[0])
                            , Integer.parseInt(Utils.getUpOrNextMonth(month, 0).split("-")[1]), "start");
                    enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(month, 0).split("-")[0])
                            , Integer.parseInt(Utils.getUpOrNextMonth(month, 0).split("-")[1]), "end");
                }
            }
        }
        // Runs whether or not arguments were present, so the adapter exists once initData returns.
        fragInit(startdate, enddate);
    }

    /******************* fragment init ***********************/
    public void fragInit(String starttime, String endtime) {
        fragmentList.clear();
        Bundle bundle_why = new Bundle();
        bundle_why.putString("src", src);
        bundle_why.putString("startdate", starttime);
        bundle_why.putString("enddate", endtime);
        bundle_why.putString("ywytype", "1");
        bundle_why.putString("typename", typename);
        bundle_why.putString("type", type);
        bundle_why.putString("cityname", cityname);
        bundle_why.putString("userid", userid);
        bundle_why.putString("moneytype", moneytype);
        bundle_why.putString("ftype", ftype);
        bundle_why.putString("month", month);
        Fragment_XiaoLiang_BySaleMan fragment_xiaoLiang_bySaleman = new Fragment_XiaoLiang_BySaleMan();
        fragment_xiaoLiang_bySaleman.setArguments(bundle_why);
        fragmentList.add(fragment_xiaoLiang_bySaleman);

        Bundle bundle_bb = new Bundle();
        bundle_bb.putString("src", src);
        bundle_bb.putString("startdate", starttime);
        bundle_bb.putString("enddate", endtime);
        bundle_bb.putString("ywytype", "2");
        bundle_bb.putString("typename", typename);
        bundle_bb.putString("type", type);
        bundle_bb.putString("cityname", cityname);
        bundle_bb.putString("userid", userid);
        bundle_bb.putString("moneytype", moneytype);
        bundle_bb.putString("month", month);
        bundle_bb.putString("ftype", ftype);
        Fragment_XiaoLiang_BySaleMan fragment_xiaoLiang_byDepartment = new Fragment_XiaoLiang_BySaleMan();
        fragment_xiaoLiang_byDepartment.setArguments(bundle_bb);
        fragmentList.add(fragment_xiaoLiang_byDepartment);
        // The adapter's last argument is the tab index to open first. Taking it from titletype
        // keeps the user on the same tab after a date rebuild: titletype 1 maps to 0 and any other
        // value maps to 1.
        if (titletype == 1) {
            fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
        } else {
            fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 1);
        }
    }

    /**
     * Resets both title tabs to the unselected drawable and grey text, then marks v as selected in
     * blue. When v is text11 or text12, exactly one tab looks active.
     */
    public void changeBackground(TextView v) {
        text11.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text11.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        text12.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text12.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        v.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        v.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_blue));
    }

    @Override
    public void onClick(View view) {
        // Back finishes the whole hosting activity, not only this fragment.
        if (view == back) {
            getActivity().finish();
        } else if (view == text11) {
            // titletype is updated before switching, so later searches, filter results, menu
            // exports and date rebuilds follow the newly chosen tab.
            titletype = 1;
            changeBackground(text11);
            fragmentAdapter.getFragment(0);
        } else if (view == text12) {
            titletype = 2;
            changeBackground(text12);
            fragmentAdapter.getFragment(1);
        } else if (view == imgAdd) {
            // The menu depends on typename. With a value, meauArray offers the region-wide client
            // view; without one, moreArray offers the promotion and gift report instead. Both
            // include the product filter and the email export.
            listSelect.clear();
            if (Utils.isEmpty(typename)) {
                for (int i = 0; i < moreArray.length; i++) {
                    Entity_Sign es = new Entity_Sign();
                    es.setName(moreArray[i]);
                    listSelect.add(es);
                }
                dialog_List.dialogInit(listSelect);
            } else {
                for (int i = 0; i < meauArray.length; i++) {
                    Entity_Sign es = new Entity_Sign();
                    es.setName(meauArray[i]);
                    listSelect.add(es);
                }
                dialog_List.dialogInit(listSelect);
            }
        } else if (view == imgSearch) {
            fragmentSearch.getSearchLayout();
        } else if (view == text1time) {
            // The field type is stored before the picker opens, so timeOut knows whether the
            // result is a new start or a new end date.
            timeType = "1";
            timeSelect.getTime();
        } else if (view == text2time) {
            timeType = "2";
            timeSelect.getTime();
        } else if (view == img_email) {
            // Sends src "15", the current startdate and enddate, and moneytype as "type"; the
            // month is not passed on this path.
            Intent intent = new Intent(getActivity(), Activity_Email_Select.class);
            intent.putExtra("src", "15");
            intent.putExtra("startdate", startdate);
            intent.putExtra("enddate", enddate);
            intent.putExtra("type", moneytype);
            startActivity(intent);
        }
    }

    /**********************   activity result ************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored entirely, and resultCode 0 means nothing was chosen, so the
        // current tab keeps its state.
        if (data != null) {
            if (resultCode == 0) {
                return; // 未选择
            }
            // Only resultCode 2 is handled. The three id strings are passed unchanged to the
            // current tab's getSelete, so the selection reaches the visible tab without rebuilding
            // the adapter.
            if (resultCode == 2) {
                String ids1 = data.getStringExtra("ids1");
                String ids2 = data.getStringExtra("ids2");
                String ids3 = data.getStringExtra("ids3");
                if (titletype == 1) {
                    Fragment_XiaoLiang_BySaleMan fragment_xiaoLiang_bySaleMan = (Fragment_XiaoLiang_BySaleMan) fragmentAdapter.getCurrentFragment();
                    fragment_xiaoLiang_bySaleMan.getSelete(ids1, ids2, ids3);
                } else {
                    Fragment_XiaoLiang_BySaleMan fragment_xiaoLiang_byDepartment = (Fragment_XiaoLiang_BySaleMan) fragmentAdapter.getCurrentFragment();
                    fragment_xiaoLiang_byDepartment.getSelete(ids1, ids2, ids3);
                }
            }
        }
    }
}
