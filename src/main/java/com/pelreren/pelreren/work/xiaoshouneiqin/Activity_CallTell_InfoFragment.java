/*
 * Fragment that shows one call-frequency list in a child fragment and drives the list's sorting,
 * search and date range from its header. initData runs findById, click and otherInit in that
 * order. otherInit reads the src, type, typename and id arguments to set the title and the start
 * and end dates, then fragInit builds the child Fragment_CallTell_Info_list. Header clicks advance
 * per-column counters, relabel the header and tell the current child to change its order. Search
 * keywords, picked dates and the e-mail and menu actions all work from the same shared fields. In
 * custom-date mode, header sorting is refused until changeZiDingYiType has been called.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

public class Activity_CallTell_InfoFragment extends BaseFragment implements View.OnClickListener{

    private View view;
    private LinearLayout layout;
    private ImageView back,imgAdd,img_email,imgSearch;
    private TextView titleName;
    private LinearLayout layoutTime;
    private TextView text1time,text2time;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private FragmentTabAdapter fragmentAdapter;

    /**
     * Kept as "benyue" when there are no arguments. It picks the title and date range, and
     * "zidingyi" also shows the date row and turns on the sorting guard in onClick.
     */
    private String src="benyue";
    /**
     * While this is "1" in custom-date mode, every header click is refused. changeZiDingYiType
     * sets it to "2", and nothing in this class sets it back.
     */
    private String zidingyitype="1";
    private Fragment_Search fragmentSearch;


    private String type;

    /**
     * Set by onClick just before the picker opens: "1" for the start label, "2" for the end label.
     * timeOut reads it to decide which label and field to update.
     */
    private String timeType;
    private TimeSelect timeSelect;
    private String startdate,enddate;
    private String typename;
    private String id;
    private Dialog_List dialog_List;
    private String ftype="1";
    /**
     * Click counters for the header labels: type1 cycles 0 to 3 for text2, type2 and type3 cycle 0
     * to 2 for text3 and text4, and type4 flips between 0 and 1 for text1.
     */
    private int type1 = 0,type4 = 0,type2 = 0,type3 = 0;

    /**
     * Each label becomes a name-only Entity_Sign in listSelect, which is the menu shown when
     * imgAdd is clicked.
     */
    private String[] meauArray = { "上月销量", "自定义时间销量"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();


    @Override
    public View initView() {
        // Inflated only once, so repeated initView calls return the same view that findById and
        // Fragment_Search read from.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.activity_xiaoliang, null);
        }
        return view;
    }

    @Override
    public void initData() {
        // findById must fill the view fields before click attaches listeners to them. otherInit
        // runs last because it calls fragInit, which needs layout and imgSearch to be set.
        findById();
        click();
        otherInit();
    }

    private void findById() {
        back=(ImageView) view.findViewById(R.id.img_back);
        imgAdd=(ImageView) view.findViewById(R.id.img_add);
        img_email=(ImageView) view.findViewById(R.id.img_email);
        imgSearch=(ImageView) view.findViewById(R.id.imgSearch);
        titleName=(TextView) view.findViewById(R.id.titleName);
        layout=(LinearLayout) view.findViewById(R.id.layout4);
        text1=(TextView) view.findViewById(R.id.text41);
        text2=(TextView) view.findViewById(R.id.text42);
        text3=(TextView) view.findViewById(R.id.text43);
        text4=(TextView) view.findViewById(R.id.text44);
        layoutTime=(LinearLayout) view.findViewById(R.id.layoutTime);
        text1time=(TextView) view.findViewById(R.id.text1time);
        text2time=(TextView) view.findViewById(R.id.text2time);

        layout.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        img_email.setVisibility(View.VISIBLE);
        text4.setVisibility(View.VISIBLE);
        text4.setBackgroundResource(R.drawable.img_right_sanjiao);
    }


    private void click() {
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);

        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);
        img_email.setOnClickListener(this);


        // Keywords go to whatever fragment the latest adapter is showing. The cast holds because
        // fragInit only ever adds a Fragment_CallTell_Info_list.
        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {

            @Override
            public void getKW(String kw) {
                ((Fragment_CallTell_Info_list) fragmentAdapter
                        .getCurrentFragment()).getSearchKW(kw);
            }

        });

        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String code, String name) {
                // Two names open Activity_CallTell_Info, with src "shangyue" or "zidingyi" plus
                // the current type, typename and id. Any other name does nothing. The dialog opens
                // only from imgAdd, which otherInit hides whenever arguments are present.
                if(name.equals("上月沟通频率")){
                    Intent intent=new Intent(getActivity(),Activity_CallTell_Info.class);
                    intent.putExtra("src", "shangyue");
                    intent.putExtra("type", type);
                    intent.putExtra("typename", typename);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }else if(name.equals("自定义沟通频率")){
                    Intent intent=new Intent(getActivity(),Activity_CallTell_Info.class);
                    intent.putExtra("src", "zidingyi");
                    intent.putExtra("type", type);
                    intent.putExtra("typename", typename);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }


            }
        });


        // One picker serves both date labels; timeType tells the callback which label the pick
        // belongs to.
        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {

            @Override
            public void timeOut(String time) {

                //判断开始时间不能大于结束时间
                if(timeType.equals("1")){
                    // For a start pick, Utils.dateLongYMD is called with the end label and the
                    // picked date. A positive result shows a toast and returns, leaving the label,
                    // startdate and the list unchanged.
                    if(Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time)) > 0){
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }else{
                        text1time.setText(time);
                        startdate=time;
                        ftype="1";
                        // After an accepted pick, text1 is highlighted again and text2 and text3
                        // are greyed out.
                        changeBackground(text1);
                        // An accepted pick rebuilds the child list with the two label dates and
                        // updates the matching startdate/enddate field.
                        fragInit(text1time.getText().toString(), text2time.getText().toString());
                    }
                }else{
                    // For an end pick, the comparison starts from the start label, and a negative
                    // result is what rejects the pick.
                    if(Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0){
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }else{
                        text2time.setText(time);
                        enddate=time;
                        ftype="1";
                        changeBackground(text1);
                        fragInit(text1time.getText().toString(), text2time.getText().toString());
                    }
                }
            }
        });

    }

    private void otherInit() {

        // With no arguments, src stays "benyue" and type, typename, id, startdate and enddate stay
        // null, so fragInit gets null dates. imgAdd stays visible only in this case.
        Bundle bundle=getArguments();
        if(bundle!=null){
            imgAdd.setVisibility(View.GONE);
            src=bundle.getString("src");
            type=bundle.getString("type");
            typename=bundle.getString("typename");
            id=bundle.getString("id");

            // text1 becomes a clickable sort header only for types "0" and "1". For "3" and "4" it
            // is a fixed label, and any other type keeps the layout's text.
            if(type.equals("0")){
                text1.setOnClickListener(this);
                text1.setBackgroundResource(R.drawable.img_right_sanjiao);
                text1.setText("已沟通");
            }else if(type.equals("1")){
                text1.setOnClickListener(this);
                text1.setBackgroundResource(R.drawable.img_right_sanjiao);
                text1.setText("已沟通");
            }else if(type.equals("3")){
                text1.setText("客户");
            }else if(type.equals("4")){
                text1.setText("客户");
            }
            // These starting labels match counter value 0 of type1, type2 and type3.
            text2.setText(">1分钟");
            text3.setText("通话次数");
            text4.setText("通话总时长");

            if(src.equals("shangyue")){
                titleName.setText("上月"+typename+"沟通频率");
                // The string from Utils.getUpOrNextMonth(current year-month, -1) is split on "-",
                // and its first two parts are parsed as integers for the year and month arguments.
                // The same value is computed again for the "end" date.
                startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[1]), "start");
                enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[1]), "end");
            }else if(src.equals("zidingyi")){
                // Custom mode writes the dates into the labels because timeOut checks and rebuilds
                // from the label text, not from the fields.
                layoutTime.setVisibility(View.VISIBLE);
                titleName.setText("自定义时间"+typename+"沟通频率");
                startdate=Utils.getCurrentMonDay("start");
                enddate=Utils.getCurrentMonthDay("end");

                text1time.setText(startdate);
                text2time.setText(enddate);
            }else{
                titleName.setText("本月"+typename+"沟通频率");
                startdate=Utils.getCurrentMonthDay("start");
                enddate=Utils.getCurrentMonthDay("end");
            }
        }

        for (int i = 0; i < meauArray.length; i++) {
            Entity_Sign entitySign=new Entity_Sign();
            entitySign.setName(meauArray[i]);
            listSelect.add(entitySign);
        }

        fragInit(startdate,enddate);

    }

    /**
     * Clears the shared list first, so it always holds exactly one child. It creates a new adapter
     * on every call, opening index 0 into R.id.tab_content, and later listeners reach the child
     * through this newest adapter. The child's "ftype" argument is filled from type.
     */
    public void fragInit(String startdate,String enddate) {
        fragmentList.clear();
        Bundle bundle=new Bundle();
        bundle.putString("ftype", type);
        bundle.putString("startdate", startdate);
        bundle.putString("enddate", enddate);
        bundle.putString("src", src);
        bundle.putString("typename", typename);
        bundle.putString("id", id);

        Fragment_CallTell_Info_list f2 = new Fragment_CallTell_Info_list();
        f2.setArguments(bundle);
        fragmentList.add(f2);
        layout.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        fragmentAdapter = new FragmentTabAdapter(
                getChildFragmentManager(), fragmentList,
                R.id.tab_content, 0);// tab/内容区域/默认选中
    }


    /**
     * Resets text1 to text3 to the unselected look, then highlights the view passed in. text4 is
     * never restyled here.
     */
    public void changeBackground(TextView view) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        view.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        view.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_blue));
    }






    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        }else if(v == text1){
            // In custom mode before changeZiDingYiType, a dialog is shown and the method returns
            // without changing the counter or the child. The same guard protects text2, text3 and
            // text4.
            if(src.equals("zidingyi")&&zidingyitype.equals("1")){
                DialogFactory.showDialog(getContext(), "请先确定加载出数据,再进行排序");
                return;
            }else{
                // type4 flips on every allowed click, whatever the type, but the label changes
                // only for types "0" and "1". setChangeType4 is then called on the child each
                // time.
                if(type4 == 0){
                    type4 = 1;
                    if(type.equals("0")){
                        text1.setText("全部");
                    }else if(type.equals("1")){
                        text1.setText("全部");
                    }
                }else if(type4 == 1){
                    type4 = 0;
                    if(type.equals("0")){
                        text1.setText("已沟通");
                    }else if(type.equals("1")){
                        text1.setText("已沟通");
                    }
                }
                ((Fragment_CallTell_Info_list)fragmentAdapter.getCurrentFragment()).setChangeType4();
            }
        }else if (v == text4) {
            if(src.equals("zidingyi")&&zidingyitype.equals("1")){
                DialogFactory.showDialog(getContext(), "请先确定加载出数据,再进行排序");
                return;
            }else{
                // Cycle example: 0→1 shows "主叫时长", 1→2 shows "被叫时长", and 2→0 shows "通话总时长". The
                // child is notified on every step, including the wrap back to 0.
                if(type3 == 0){
                    type3 = 1;
                    text4.setText("主叫时长");
                }else if(type3 == 1){
                    type3 = 2;
                    text4.setText("被叫时长");
                }else if(type3 == 2){
                    text4.setText("通话总时长");
                    type3 = 0;
                }
                ((Fragment_CallTell_Info_list) fragmentAdapter
                        .getCurrentFragment()).setChangeType3();
            }
        }else if(v == text2){
            if(src.equals("zidingyi")&&zidingyitype.equals("1")){
                DialogFactory.showDialog(getContext(), "请先确定加载出数据,再进行排序");
                return;
            }else{
                // A four-step cycle: type1 goes 0→1→2→3→0 while the label moves through >2, >3, >5
                // and back to >1 minute.
                if(type1 == 0){
                    type1 = 1;
                    text2.setText(">2分钟");
                }else if(type1 == 1){
                    type1 = 2;
                    text2.setText(">3分钟");
                }else if(type1 == 2){
                    text2.setText(">5分钟");
                    type1 = 3;
                }else if(type1 == 3){
                    text2.setText(">1分钟");
                    type1 = 0;
                }
                ((Fragment_CallTell_Info_list) fragmentAdapter
                        .getCurrentFragment()).setChangeType1();
            }
        }else if(v == text3){
            if(src.equals("zidingyi")&&zidingyitype.equals("1")){
                DialogFactory.showDialog(getContext(), "请先确定加载出数据,再进行排序");
                return;
            }else{
                // The same three-step cycle as text4: 主叫次数, 被叫次数, then back to 通话次数 at 0.
                if(type2 == 0){
                    type2 = 1;
                    text3.setText("主叫次数");
                }else if(type2 == 1){
                    type2 = 2;
                    text3.setText("被叫次数");
                }else if(type2 == 2){
                    text3.setText("通话次数");
                    type2 = 0;
                }
                ((Fragment_CallTell_Info_list) fragmentAdapter
                        .getCurrentFragment()).setChangeType2();
            }
        }else if (v == imgAdd) {
            dialog_List.dialogInit(listSelect);
        }else if (v == imgSearch) {
            fragmentSearch.getSearchLayout();
        }else if(v == text1time){//选择开始时间
            // timeType must be set before getTime so that the later timeOut callback updates the
            // start label.
            timeType="1";
            timeSelect.getTime();
        }else if(v == text2time){//选择结束时间
            timeType="2";
            timeSelect.getTime();
        }else if (v == img_email) {
            Intent intent=new Intent(getActivity(),Activity_Email_Select.class);

            // The dates sent are the startdate/enddate fields, which follow accepted picks from
            // the time dialog.
            intent.putExtra("src", "10");
            intent.putExtra("startdate", startdate);
            intent.putExtra("enddate", enddate);
            // type is added only for "0", "1", "3" and "4", and type "4" also sends id as "ywyid".
            // Any other type sends only src and the two dates.
            if(type.equals("0")){
                intent.putExtra("type", type);
            }else if(type.equals("1")){
                intent.putExtra("type", type);
            }else if(type.equals("3")){
                intent.putExtra("type", type);
            }else if(type.equals("4")){
                intent.putExtra("type", type);
                intent.putExtra("ywyid", id);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Unlocks header sorting in custom-date mode by moving zidingyitype off "1".
     */
    public void changeZiDingYiType(){
        zidingyitype="2";
    }
}
