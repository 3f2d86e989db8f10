/*
 * Shows a sales screen with three tabs (category, series and attribute), each backed by a
 * Fragment_XiaoLiang_ByType child tagged ftype 1, 2 or 3 and placed into tab_content by a
 * FragmentTabAdapter. The argument bundle (src, month, startdate, enddate) sets the title and date
 * range: last month, a custom range with editable start and end fields, or the current or given
 * month. With no bundle the add button stays visible and the dates stay unset. initView must run
 * before initData, which looks up views, wires listeners and then builds the children through
 * fragInit. Picking a new date rebuilds all three children and resets to the first tab, the search
 * box forwards keywords to whichever child is current, and the add dialog opens the month-swiping
 * Activity_XiaoLiang_TypeHua.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Intent;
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
import com.pelreren.pelreren.fragment.Fragment_XiaoLiang_ByType;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

/**
 * 类别销量
 */
public class Activity_XiaoLiang_TypeFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private ImageView back,imgAdd,imgSearch;
    private TextView text1,text2,text3,titleName,text1time,text2time;
    private LinearLayout layout,layoutTime;

    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Currently selected tab. onClick ignores a tap on the tab that is already selected, and any
     * accepted date change resets this to "1".
     */
    private String ftype="1";//1类别2系列3属性

    private Fragment_Search fragmentSearch;//搜索框
    private Dialog_List dialog_List;//添加
    private TimeSelect timeSelect;//时间选择
    private String timeType;//时间类型 1表示开始时间 2表示结束时间
    /**
     * Read from the arguments in otherInit and passed unchanged (src, month) to every child.
     * startdate and enddate may be replaced with computed month bounds.
     */
    private String src,month,startdate,enddate;

    @Override
    public View initView() {
        // Inflates only on the first call and returns the cached view afterwards, so every lookup
        // in findById works on the same tree.
        if(view==null){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_xiaoliang, null);
        }
        return view;
    }

    @Override
    public void initData() {
        // Order matters: click and otherInit use the widgets that findById looks up. otherInit
        // ends by building the children that the search listener and tab clicks reach through
        // fragmentAdapter.
        findById();
        click();
        otherInit();
    }

    private void findById(){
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

        // Shows the tab strip and the add and search buttons. otherInit hides the add button again
        // whenever arguments are present.
        layout.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        text1.setText("类别");text2.setText("系列");text3.setText("属性");
    }

    private void click(){
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);

        // The search box works on this fragment's view. Each keyword goes to the child
        // fragmentAdapter currently shows, cast to Fragment_XiaoLiang_ByType, so every child
        // placed by fragInit must be of that type.
        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                ((Fragment_XiaoLiang_ByType) fragmentAdapter.getCurrentFragment()).getSearchKW(kw);
            }
        });
        //初始化Dialog
        dialog_List = new Dialog_List(getActivity());
        // Choices are matched by their display name. Each of the two known names opens
        // Activity_XiaoLiang_TypeHua with a different src extra, and any other name does nothing.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if(name.equals("上月销量")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_TypeHua.class);
                    intent.putExtra("src","shangyue");
                    startActivity(intent);
                }else if(name.equals("自定义时间销量")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_TypeHua.class);
                    intent.putExtra("src","zidingyi");
                    startActivity(intent);
                }
            }
        });

        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                if(timeType.equals("1")){
                    // A new start date is compared with the current end text through
                    // Utils.dateLongYMD, parsed as an integer. A positive result rejects the pick
                    // and leaves the field and the children unchanged.
                    if(Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time))>0){
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    text1time.setText(time);
                    // Rebuilding creates a fresh adapter starting at index 0, so ftype and the
                    // highlight are reset to the first tab to stay in step with it.
                    ftype="1";changeBackground(text1);fragInit(text1time.getText().toString(),text2time.getText().toString());
                }else{
                    // A new end date is checked against the current start text instead, and here a
                    // negative result rejects the pick.
                    if(Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time))<0){
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }
                    text2time.setText(time);
                    ftype="1";changeBackground(text1);fragInit(text1time.getText().toString(),text2time.getText().toString());
                }
            }
        });
    }

    private void otherInit(){
        // Arguments come from Activity_XiaoLiang_TypeHua's pages. Without them src, month and both
        // dates stay null, and fragInit passes those nulls to the children.
        Bundle bundle = getArguments();
        if(bundle!=null){
            imgAdd.setVisibility(View.GONE);
            src = bundle.getString("src");
            month = bundle.getString("month");
            startdate=bundle.getString("startdate");
            enddate=bundle.getString("enddate");
            // For src "shangyue" an empty month falls back to the bounds of the month before the
            // current one. When a month is given, the bundle's own dates are kept and only the
            // title uses it.
            if(src.equals("shangyue")){
                if(Utils.isEmpty(month)){
                    titleName.setText("上月类别销量");
                }else{
                    titleName.setText(month+"类别销量");
                }
                if(Utils.isEmpty(month)){
                    // The previous year-month string is split on "-" into its year and month
                    // parts, which Utils.getMonthStartOrEndDay turns into the first-day and
                    // last-day bounds.
                    startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[1]), "start");
                    enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[1]), "end");
                }
            }else if(src.equals("zidingyi")){
                // Only the custom source shows the editable start and end fields, seeded with the
                // range chosen above so the pickers' checks compare against real values.
                layoutTime.setVisibility(View.VISIBLE);
                titleName.setText("自定义时间类别销量");
                if(Utils.isEmpty(month)){
                    startdate = Utils.getCurrentMonDay("start");
                    enddate = Utils.getCurrentMonthDay("end");
                }
                text1time.setText(startdate);
                text2time.setText(enddate);
            }else{
                // Any other src, including the empty one the pager gives ordinary months, uses the
                // current month's bounds when month is empty and the bundle's dates otherwise.
                if(Utils.isEmpty(month)){
                    titleName.setText("本月类别销量");
                }else{
                    titleName.setText(month+"类别销量");
                }
                if(Utils.isEmpty(month)){
                    startdate = Utils.getCurrentMonthDay("start");
                    enddate = Utils.getCurrentMonthDay("end");
                }
            }
        }
        fragInit(startdate,enddate);
    }

    /**
     * Discards any earlier children and builds three Fragment_XiaoLiang_ByType instances that
     * differ only in ftype 1, 2 and 3, all sharing src, month and the given range. List positions
     * 0, 1 and 2 are the indexes onClick later passes to the adapter, which starts on position 0
     * inside tab_content.
     */
    public void fragInit(String startdate,String enddate){
        fragmentList.clear();

        Bundle bundle1 = new Bundle();
        bundle1.putString("src",src);bundle1.putString("ftype","1");bundle1.putString("startdate",startdate);bundle1.putString("enddate",enddate);bundle1.putString("month",month);
        Fragment_XiaoLiang_ByType fragment1 = new Fragment_XiaoLiang_ByType();
        fragment1.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("src",src);bundle2.putString("ftype","2");bundle2.putString("startdate",startdate);bundle2.putString("enddate",enddate);bundle2.putString("month",month);
        Fragment_XiaoLiang_ByType fragment2 = new Fragment_XiaoLiang_ByType();
        fragment2.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("src",src);bundle3.putString("ftype","3");bundle3.putString("startdate",startdate);bundle3.putString("enddate",enddate);bundle3.putString("month",month);
        Fragment_XiaoLiang_ByType fragment3 = new Fragment_XiaoLiang_ByType();
        fragment3.setArguments(bundle3);

        fragmentList.add(fragment1);fragmentList.add(fragment2);fragmentList.add(fragment3);
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    /**
     * Resets all three tab labels to the unselected look, then marks the given one, so exactly one
     * label appears selected after each call.
     */
    public void changeBackground(TextView text) {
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
        if(v==back){
            getActivity().finish();
        } else if (v == text1) {
            // Tapping the tab already selected does nothing. Otherwise index 0, 1 or 2 goes to
            // fragmentAdapter.getFragment, matching the child order from fragInit.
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
        }else if(v == imgAdd){
            // Opens the choice dialog whose selection is handled by the listener set up in click.
            dialog_List.dialogInit(listSelect);
        }else if(v == imgSearch){
            fragmentSearch.getSearchLayout();
        }else if(v == text1time){
            // timeType is set before opening the picker so timeOut can tell a start pick from an
            // end pick.
            timeType="1";
            timeSelect.getTime();
        }else if(v == text2time){
            timeType="2";
            timeSelect.getTime();
        }
    }

    /**
     * List handed to dialog_List.dialogInit each time the add button is pressed; it starts empty
     * here.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
