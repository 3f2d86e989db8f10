/*
 * Runs a sales-by-salesperson screen with two tabs and a start/end date range, each tab backed by
 * its own Fragment_XiaoLiang_BySaleMan01_All child whose arguments differ only in ywytype ("1" or
 * "2"). initData looks up the views, attaches listeners, then reads the fragment arguments and
 * builds both children through fragInit; every accepted date pick rebuilds them with the new
 * range. The titletype field, 1 or 2, records the selected tab and picks which child a rebuilt
 * adapter opens on. Search keywords, product-filter results and search-layout requests go to
 * whichever child the adapter reports as current, and a list dialog maps a chosen item name to
 * another screen carrying the current dates.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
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
 * 业务员列表
 */

public class Fragment_XiaoLiang_BySaleMan02_All extends BaseFragment implements
        View.OnClickListener{
    private TextView titleName,text1, text11, text12,text51;
    private LinearLayout layoutTime;
    private LinearLayout layout, layout1,layout5;
    private TextView text1time, text2time;
    private TimeSelect timeSelect;
    private Dialog_List dialog_List;
    /**
     * Set by onClick just before the picker opens: "1" means the picked value is a new start date,
     * "2" a new end date; timeOut reads it to choose which field to check and update.
     */
    private String timeType;
    /**
     * Null until the arguments or a date pick set them; passed unchanged to the children and to
     * the screens the dialog starts.
     */
    private String startdate, enddate;
    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Stays "" when there are no arguments; forwarded to both children and to several started
     * screens.
     */
    private String src = "";
    private View view;
    private Fragment_Search fragmentSearch;
    private String[] meauArray = {"查看该区域全部客户销量","按产品过滤销售额","导出到邮箱"};
    private String[] moreArray = {"按产品过滤销售额","查看公司促销或赠送厂价金额","导出到邮箱"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * 1 or 2 for the selected tab; decides the adapter's starting index in fragInit and is sent as
     * the export "type" extra.
     */
    private int titletype = 1;
    private String returntype = "";
    private String areaid = "";
    private String city = "";
    private String provinceid = "";
    private String customerids = "";
    private String ywyids = "";

    @Override
    public View initView() {
        // Inflated once and reused on later initView calls, so findById always searches the same
        // tree; with a null root the layout's own root parameters are not applied.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.activity_xiaoliangandtitle, null);
        }
        return view;
    }

    @Override
    public void initData() {
        // findById must run before click, since click attaches listeners to the views it fills;
        // otherInit comes last and creates fragmentAdapter, which the listeners only touch later.
        findById();
        click();
        otherInit();
    }

    private void findById() {
        titleName = (TextView)view.findViewById(R.id.titleName);
        text1 = (TextView) view.findViewById(R.id.text1);
        text11 = (TextView)view. findViewById(R.id.text11);
        text12 = (TextView) view.findViewById(R.id.text12);
        text51 = (TextView) view.findViewById(R.id.text51);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout5= (LinearLayout) view.findViewById(R.id.layout5);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
        // layout1 is forced visible here whatever the layout file sets.
        layout1.setVisibility(View.VISIBLE);

    }

    private void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        text11.setOnClickListener(this);
        text12.setOnClickListener(this);

        //搜索
        fragmentSearch = new Fragment_Search(view,getActivity());
        // Each keyword is handed to the adapter's current child, so fragmentAdapter must already
        // exist, which holds once otherInit has run.
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                ((Fragment_XiaoLiang_BySaleMan)fragmentAdapter.getCurrentFragment()).getSearchKW(kw);
            }
        });

        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sort,String name) {
                // Items are matched by their display text; a name matching no branch does nothing.
                if(name.equals("查看已隐藏销售经理")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_SaleMan_Hide.class);
                    startActivity(intent);
                }else if(name.equals("查看该区域全部客户销量")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                    intent.putExtra("src", src);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);
                }else if(name.equals("按产品过滤销售额")) {
                    Intent intent = new Intent(getActivity(), Activity_Product_Center_Filter.class);
                    intent.putExtra("ftype", "0");
                    intent.putExtra("src", "2");
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult; only result code 2 is acted on there.
                    startActivityForResult(intent, 2);
                }else if(name.equals("查看公司赠送客户厂价金额")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_SaleManHua.class);
                    // The same screen is opened for four items with moneytype "1" to "4"; that
                    // extra is the only difference between them.
                    intent.putExtra("moneytype", "1");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("src", src);
                    startActivity(intent);
                }else if(name.equals("查看公司促销或赠送厂价金额")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ZengSongHua.class);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("src", src);
                    intent.putExtra("ftype","1");
                    startActivity(intent);
                }else if(name.equals("查看促销赠送产品厂价金额")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_SaleManHua.class);
                    intent.putExtra("moneytype", "2");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("src", src);
                    startActivity(intent);
                }else if(name.equals("查看公司赠送业务员产品金额")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_SaleManHua.class);
                    intent.putExtra("moneytype", "3");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("src", src);
                    startActivity(intent);
                }else if(name.equals("查看破损补发厂价金额")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_SaleManHua.class);
                    intent.putExtra("moneytype", "4");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("src", src);
                    startActivity(intent);
                }else if(name.equals("导出到邮箱")){
                    Intent intent = new Intent(getActivity(), Activity_Email_Select.class);
                    intent.putExtra("src","16");
                    intent.putExtra("startdate",startdate);
                    intent.putExtra("enddate",enddate);
                    // Sent as an int, unlike the other extras, which are strings.
                    intent.putExtra("type",titletype);
                    startActivity(intent);
                }
            }
        });

        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // Start-date branch: the pick is checked against the end date currently shown in
                // text2time.
                if (timeType.equals("1")) {
                    // Integer.parseInt throws NumberFormatException if the returned text is not an
                    // integer.
                    int cha = Integer.parseInt(Utils
                            .dateLongYMD(text2time.getText().toString(),
                                    time));
                    // A positive result rejects the pick with a toast and keeps the old start
                    // date, with no rebuild; zero or negative is accepted.
                    if (cha > 0) {
                        DialogFactory
                                .showToast(getActivity(),
                                        "开始时间小于结束时间");
                    } else {
                        startdate = time;
                        text1time.setText(time);

                        // Re-highlights the tab matching titletype, because fragInit creates a new
                        // adapter that opens on that same tab.
                        if(titletype==1){
                            changeBackground(text11);
                        }else{
                            changeBackground(text12);
                        }

                        // Rebuilds the children from the displayed text of both date fields, not
                        // from the startdate and enddate fields.
                        fragInit(text1time.getText().toString(), text2time
                                .getText().toString());
                    }
                } else {
                    // End-date branch: the pick is checked against the start date shown in
                    // text1time, rejecting on a negative result.
                    int cha = Integer.parseInt(Utils
                            .dateLongYMD(text1time.getText().toString(),
                                    time));
                    if (cha < 0) {
                        DialogFactory
                                .showToast(getActivity(),
                                        "结束时间大于开始时间");
                    } else {
                        enddate = time;
                        text2time.setText(time);
                        if(titletype==1){
                            changeBackground(text11);
                        }else{
                            changeBackground(text12);
                        }
                        fragInit(text1time.getText().toString(), text2time
                                .getText().toString());
                    }
                }

            }
        });
    }

    private void otherInit(){
        Bundle bundle = getArguments();
        // Without arguments every string stays at its default ("" or null for the dates); a
        // missing key also yields null from getString.
        if(bundle != null){
            src = bundle.getString("src");
            enddate = bundle.getString("enddate");
            startdate=bundle.getString("startdate");
            returntype = bundle.getString("returntype");
            areaid = bundle.getString("areaid");
            city = bundle.getString("city");
            provinceid = bundle.getString("provinceid");
            customerids = bundle.getString("customerids");
            ywyids = bundle.getString("ywyids");
        }
        if(bundle != null && (Utils.isEmpty(src) || !src.equals("zidingyi"))) {
            startdate=bundle.getString("startdate");
            enddate = bundle.getString("enddate");
        }
        // The children are built even with no arguments, in which case both dates are null.
        fragInit(startdate,enddate);
    }

    public String getTimerData(){
        // Joins the two dates with "_"; string concatenation turns an unset date into "null", so
        // with neither set the result is "null_null".
        return startdate+"_"+enddate;
    }

    public void setSTime(String str){
        // Updates only the field; the date views and children keep the old value until fragInit or
        // a date pick runs.
        startdate = str;
    }

    public void setETime(String str){
        enddate = str;
    }

    // 初始化二级界面
    public void fragInit(String stTime,String etTime) {
        // The same list instance is handed to every new adapter, so clearing it first keeps it at
        // exactly the two new children.
        fragmentList.clear();

        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putString("startdate",stTime);
        bundle.putString("enddate",etTime);
        // ywytype is the only argument in which the two children differ; the second bundle below
        // uses "2".
        bundle.putString("ywytype","1");
        bundle.putString("returntype", returntype);
        bundle.putString("areaid", areaid);
        bundle.putString("city", city);
        bundle.putString("provinceid", provinceid);
        bundle.putString("customerids", customerids);
        bundle.putString("ywyids", ywyids);
        Fragment_XiaoLiang_BySaleMan01_All fragment_TaskGroup = new Fragment_XiaoLiang_BySaleMan01_All();
        fragment_TaskGroup.setArguments(bundle);
        fragmentList.add(fragment_TaskGroup);

        Bundle bundle2 = new Bundle();
        bundle2.putString("src", src);
        bundle2.putString("startdate",stTime);
        bundle2.putString("enddate",etTime);
        bundle2.putString("ywytype","2");
        bundle2.putString("returntype", returntype);
        bundle2.putString("areaid", areaid);
        bundle2.putString("city", city);
        bundle2.putString("provinceid", provinceid);
        bundle2.putString("customerids", customerids);
        bundle2.putString("ywyids", ywyids);
        Fragment_XiaoLiang_BySaleMan01_All fragment_TaskPerson = new Fragment_XiaoLiang_BySaleMan01_All();
        fragment_TaskPerson.setArguments(bundle2);
        fragmentList.add(fragment_TaskPerson);

        // The starting index follows titletype, so a rebuild after a date change keeps the
        // selected tab: titletype 1 opens index 0, anything else index 1.
        if(titletype==1) {
            fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),
                    fragmentList, R.id.tab_content,0);
        }else{
            fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),
                    fragmentList, R.id.tab_content,1);
        }
    }

    /**
     * Delegates to the current child, so fragInit must have run before this is called.
     */
    public void getSearchLayout(){
        ((Fragment_XiaoLiang_BySaleMan01_All)fragmentAdapter.getCurrentFragment()).getSearchLayout();
    }

    /**
     * 改变颜色
     */
    public void changeBackground(TextView view) {
        // Both tabs are reset to the unselected look first, so exactly one stays highlighted; the
        // parameter named view hides the field of the same name.
        text11.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text11.setTextColor(ContextCompat.getColor(getActivity(),R.color.grey_text));
        text12.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text12.setTextColor(ContextCompat.getColor(getActivity(),R.color.grey_text));

        view.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        view.setTextColor(ContextCompat.getColor(getActivity(),R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; a tab switch stores titletype so later rebuilds and
        // exports use that tab.
        if (v == text11) {
            titletype = 1;
            changeBackground(text11);
            fragmentAdapter.getFragment(0);
        } else if (v == text12) {
            titletype = 2;
            changeBackground(text12);
            fragmentAdapter.getFragment(1);
        } else if (v == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data is ignored, as is result code 0 (Activity.RESULT_CANCELED); only result code 2
        // is acted on, and the request code is not checked.
        if(data != null){
            if(resultCode != 0){
                if(resultCode == 2){
                    String ids1 = data.getStringExtra("ids1");
                    String ids2 = data.getStringExtra("ids2");
                    // The "ids3" extra is read as the money type and passed third to the current
                    // child together with the two id strings.
                    String moneytype = data.getStringExtra("ids3");
                    ((Fragment_XiaoLiang_BySaleMan)fragmentAdapter.getCurrentFragment())
                            .getSelete(ids1, ids2,moneytype);
                }
            }
        }
    }
}
