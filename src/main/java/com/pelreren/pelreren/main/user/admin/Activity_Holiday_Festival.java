/*
 * Edits a company's holiday rules on three swipeable pages: the public weekend type and its staff,
 * a fixed list of nine festivals that each carry a start date, end date and staff, and the staff
 * given make-up rest. initData builds the pages and then sends two queries. Their replies come
 * back through handlerHolder to handlerMessage, which dismisses the loading dialog and routes each
 * reply by message code to getWeekDayBackInfo or getBackInfo. Those parsers copy server data into
 * listWeekend2, listInfo and the weekend fields, and the save buttons later send these back. The
 * staff pickers and the custom-weekend editor are separate activities whose results reach
 * onActivityResult, keyed by request code and the current page.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_ViewPager;
import com.pelreren.pelreren.entity.Entity_Holiday;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.user.Activity_Holiday_ZhouMo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节日设置
 */

public class Activity_Holiday_Festival extends BaseFragment implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

    /**
     * Pages are held in the order viewInit adds them: 0 is the public weekend, 1 is the festival
     * list and 2 is the make-up rest page.
     */
    private ViewPager viewPager;
    /**
     * view is the root inflated by initView. view2 ends up holding the festival page, because
     * InitViewPagerData1 runs after InitViewPagerData2 and reassigns it.
     */
    private View view, view1, view2, view3;
    private List<View> views;
    private LayoutInflater inflater;
    private Dialog dialog;
    private TextView title1, title2, title3,text2;
    /**
     * commitIndex is set to 0 before a save and to 1 by the first reply, so a save that sends
     * several requests shows only one reply toast.
     */
    private int currIndex = 0, commitIndex = 0;
    private int offset = 0;// 动画图片偏移量
    private int bmpW;// 动画图片宽度
    private ImageView back;

    //双休 start
    private String[] monthArray;
    /**
     * curPosWeekend is the festival row last touched by a date or staff picker. The time callback
     * and onActivityResult read it to know which row to update.
     */
    private int curPosWeekend,curPosTiaoxiu;
    private TextView weekendType;
    private RelativeLayout weekendTypeLayout;
    /**
     * Array positions double as weekend type ids. The list dialog gets ids "0" to "3", and
     * getBackInfo indexes this array with the server value, so "自定义" is id 3.
     */
    private String weekendArray[] = {"周六单休","周日单休","周末双休","自定义"};
    //双休end

    //调休 start
    private Button saveTiaoxiu;
    private ListView listViewTiaoxiu;
    //调休 end


    private String festivalArray[] = {"元旦节","春节","妇女节","清明节","五一节","端午节","中秋节","国庆节","开斋节"};
    private String festivalMonthArray[] = {"1","1","3","4","5","6","9","10","7"};
    private Adapter_Holiday_Festival_Weekend adapterWeekend;
    private ListView listViewWeekend;
    private TextView saveWeekend,saveWeekend2,saveBuxiu,peopleWeekend,peopleBuxiu;
    private LinearLayout peopleWeekendLayout,peopleLayout,peopleBuxiuLayout;
    private RelativeLayout buxiuTypeLayout;
    private TextView weekendBuxiuType;
    private Dialog_List dialog_List;
    /**
     * Holds one entry per festival, built once in InitViewPagerData1. adapterWeekend holds the
     * same list object, so changes here show after notifyDataSetChanged.
     */
    private ArrayList<Entity_Holiday>listWeekend2 = new ArrayList<>();
    private String type;
    /**
     * Item list for the weekend type dialog, rebuilt on each click.
     */
    private ArrayList<Entity_Sign>listWeekend = new ArrayList<>();
    private String peopleid = "";
    /**
     * Ids of the staff chosen for the public weekend. getBackInfo or the staff picker fills it,
     * and saveHolidayHttp sends it as userids.
     */
    private String peopleWeekendid = "";
    /**
     * Ids of the make-up rest staff. getBackInfo or the picker on page 2 fills it, and
     * saveBuxiuHttp sends it.
     */
    private String peopleBuxiuid = "";
    /**
     * The chosen weekendArray position as a string, sent as fdata by saveHolidayHttp.
     */
    private String weekendtypeid = "";
    private RequestParams params;
    /**
     * The custom weekend pattern: five per-week codes joined by "_", filled by getBackInfo or the
     * custom editor and sent as detail.
     */
    private String detail = "";
    private Adapter_Holiday_Festival_Tiaoxiu adapterTiaoxiu;
    private ArrayList <Entity_Holiday>listTiaoxiu = new ArrayList<>();
    private ArrayList <Entity_Holiday>listWeekendTemp = new ArrayList<>();
    private ArrayList <Entity_Holiday>listTiaoxiuTemp = new ArrayList<>();
    private Entity_Holiday entity;
    /**
     * Replaced as a whole by getBackInfo. Its first entry seeds the custom weekend editor and
     * receives that editor's result.
     */
    private ArrayList <Entity_Holiday>listInfo = new ArrayList<>();
    /**
     * Each request replaces this instance, so onDestroy can finish only the latest one.
     */
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true while the fragment lives. onDestroy clears it so that messages arriving
     * afterwards are ignored.
     */
    private boolean ispay = true;
    private RelativeLayout title_heigh;

    /**
     * Shows the loading dialog and asks for the saved festival periods of this company. The reply
     * is parsed by getWeekDayBackInfo. getInfoHttp opens no dialog of its own, so this one dialog
     * covers startup until the first reply dismisses it.
     */
    private void getWeekDayInfoHttp(){
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));

        xhu.xutilsHttp_3("account=YOUR_CLIENT_ACCOUNT&act=GetZhoumoHoliday&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Merges the saved festival periods into the fixed nine-row list rather than replacing it, so
     * festivals with no saved period still appear, unchecked.
     */
    private void getWeekDayBackInfo(String msg)
    {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String state = jsonObject.getString("state");
            // A "false" state shows the server message and leaves the list as it was.
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            Type listType = new TypeToken <List <Entity_Holiday>>() {
            }.getType();
            listWeekendTemp = new Gson().fromJson(jsonObject.getString("data"), listType);

            //匹配到列表中
            for(int j = 0;j<listWeekendTemp.size();j++){
                for(int i=0;i<listWeekend2.size();i++){
                    if(listWeekend2.get(i).getFtype().equals(listWeekendTemp.get(j).getFtype())){
                        listWeekend2.get(i).setSdate(listWeekendTemp.get(j).getSdate());
                        listWeekend2.get(i).setEdate(listWeekendTemp.get(j).getEdate());
                        listWeekend2.get(i).setUserid(listWeekendTemp.get(j).getUserid());
                        listWeekend2.get(i).setUsername(listWeekendTemp.get(j).getUsername());
                        listWeekend2.get(i).setCheck(true);
                    }
                }
            }

            // Sorts rows by start date in ascending order, parsed as yyyy-MM-dd. A row starting in
            // month 10 moves after one starting in month 5 of the same year. The comparator
            // returns 0 when either date is empty or fails to parse, so such rows are not ordered
            // against the others.
            if(listWeekend2.size()!=0){
                Collections.sort(listWeekend2, new Comparator<Entity_Holiday>() {
                    @Override
                    public int compare(Entity_Holiday o1, Entity_Holiday o2) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        if(!Utils.isEmpty(o1.getSdate())&&!Utils.isEmpty(o2.getSdate())){
                            try {
                                Date date1 = df.parse(o1.getSdate());
                                Date date2  = df.parse(o2.getSdate());
                                if (date1.getTime() > date2.getTime()) {
                                    return 1;
                                } else if (date1.getTime() < date2.getTime()) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        return 0;
                    }
                });
            }
            // The adapter holds this same list, so a refresh is all that is needed.
            adapterWeekend.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Looks views up in the root stored by initView, so that must run first. The title_heigh bar
     * is hidden on this screen.
     */
    private void findById(){
        viewPager = (ViewPager) view.findViewById(R.id.vPager);
        back = view.findViewById(R.id.img_back);
        title_heigh = view.findViewById(R.id.title_heigh);
        title_heigh.setVisibility(View.GONE);
    }

    /**
     * The list dialog is built once here and reused by every weekend type click in onClick.
     */
    private void click(){
        back.setOnClickListener(this);

        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String content) {
                if(content.equals("自定义")){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),Activity_Holiday_ZhouMo.class);
                    // The custom editor is seeded from listInfo.get(0), so it opens only once
                    // getBackInfo has loaded at least one entry. weekendtypeid changes only when the
                    // editor returns a result, at request code 3.
                    if(listInfo.isEmpty()){
                        DialogFactory.showToast(getActivity(),"请稍后再试");
                        return;
                    }
                    intent.putExtra("data",listInfo.get(0));
                    startActivityForResult(intent, 3);
                }else{
                    // Ids are the weekendArray positions assigned in onClick, so picking 周末双休
                    // stores "2". text2 is hidden because it only summarises a custom pattern.
                    weekendtypeid = id;
                    weekendType.setText(content);
                    text2.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by identity with the fields bound in the InitViewPagerData methods.
        if(view==back){
            getActivity().finish();
        }else if(view==weekendTypeLayout){//选择周末休息类型
            // Rebuilt on each open so that the ids always match the weekendArray positions the
            // rest of the code relies on.
            listWeekend.clear();
            for(int i=0;i<weekendArray.length;i++){
                Entity_Sign enitey = new Entity_Sign();
                enitey.setId(""+i);
                enitey.setName(weekendArray[i]);
                listWeekend.add(enitey);
            }
            dialog_List.dialogInit(listWeekend);
        }else if(view==peopleWeekendLayout){
            // type records which staff picker was opened. Both pickers share request code 0, so
            // onActivityResult checks type together with the current page.
            type = "peopleWeekend";
            Intent intent = new Intent(getActivity(), Activity_Holiday_User.class);
            intent.putExtra("src", "weekend");
            // The current selection ids are passed to the picker as id.
            intent.putExtra("id",peopleWeekendid);
            startActivityForResult(intent, 0);
        }else if(view==peopleBuxiuLayout){
            type = "peopleBuxiu";
            Intent intent = new Intent(getActivity(), Activity_Holiday_User.class);
            intent.putExtra("src", "buxiu");
            intent.putExtra("id",peopleBuxiuid);
            startActivityForResult(intent, 0);
        }else if(view==saveWeekend){//保存公共周末设置
            // Requires a weekend type label, which getBackInfo or the list dialog sets.
            if(Utils.isEmpty(weekendType.getText().toString())){
                DialogFactory.showToastLong(getActivity(),"请设置周末休息类型");
                return;
            }
            saveHolidayHttp("0");//type 0代表周末设置
        }else if(view==saveBuxiu){//补休人员设置
            // Resets the gate so that the reply toast is shown.
            commitIndex = 0;
            saveBuxiuHttp();
        }else if(view==saveWeekend2){
            // Checked rows are checked in list order. A complete row is saved at once and the loop
            // goes on. The first checked row missing a start date, end date or staff shows a toast
            // and ends the loop, so later rows are not sent. Example: rows 0 and 4 are checked and
            // row 4 has no end date, so row 0 is sent, then a toast names 五一节. isResult is set on
            // both paths, so the "at least one" toast shows only when no row is checked.
            commitIndex = 0;
            boolean isResult = false;
            for(int i=0;i<listWeekend2.size();i++){
                if(listWeekend2.get(i).getCheck()){
                    //选择了长假但未选时间
                    if(Utils.isEmpty(listWeekend2.get(i).getSdate())){
                        // Hides the loading dialog, which may be showing for rows already sent in
                        // this pass.
                        DialogFactory.dialogDismiss(getActivity(), dialog);
                        DialogFactory.showToast(getActivity(),"请选择"+listWeekend2.get(i).getFestival()+"开始时间");
                    }else if(Utils.isEmpty(listWeekend2.get(i).getEdate())){
                        DialogFactory.dialogDismiss(getActivity(), dialog);
                        DialogFactory.showToast(getActivity(),"请选择"+listWeekend2.get(i).getFestival()+"结束时间");
                    }else if(Utils.isEmpty(listWeekend2.get(i).getUserid())){
                        DialogFactory.dialogDismiss(getActivity(), dialog);
                        DialogFactory.showToast(getActivity(),"请选择"+listWeekend2.get(i).getFestival()+"适用员工");
                    }else{
                        // A new loading dialog is made only while the field is still null;
                        // otherwise the existing one is kept.
                        if(dialog== null)
                        {
                            dialog   = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
                        }
                        // Sends one request per complete row, each handled as a submit reply.
                        saveWeekend(listWeekend2.get(i).getUserid(),listWeekend2.get(i).getFtype(),listWeekend2.get(i).getSdate(),listWeekend2.get(i).getEdate());
                        isResult = true;
                        continue;
                    }
                    isResult = true;
                    break;
                }
            }
            if(!isResult){
                DialogFactory.showToast(getActivity(),"请至少选择一个节日");
            }
        }
    }

    //保存公共节假日人员
    private void saveWeekend(String userIds,String ftype,String sdate,String edate){
        // Saves one festival's period and staff. The reply comes back as a submit message that
        // httpBackInfo handles.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userids", userIds);
        params.addQueryStringParameter("ftype", ftype);
        params.addQueryStringParameter("sdate", sdate);
        params.addQueryStringParameter("edate", edate);

        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=SaveZhoumoHoliday&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**提交后的返回   */
    private void httpBackInfo(String msg)
    {

        try {
            JSONObject jsonObject = new JSONObject(msg);
            String state = jsonObject.getString("state");
            // Only the first reply after commitIndex is reset shows the server message. Later
            // replies from the same multi-row save are parsed and dropped. Malformed JSON is only
            // printed.
            if(commitIndex==0){
                commitIndex = 1;
                DialogFactory.showToast(getActivity(),jsonObject.getString("msg"));
            }
            if(state.equals("false")){
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 判断 viewPage 选项
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bmpW;
        int two = one * 2;

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Records the page and highlights its tab. The first argument to changeBackground is the
         * selected tab.
         */
        public void onPageSelected(int id) {

            currIndex = id;

            if (currIndex == 0) {
                changeBackground(title1, title2, title3);
            } else if (currIndex == 1) {
                changeBackground(title2, title1,title3);
            } else if (currIndex == 2) {
                changeBackground(title3, title2,title1);
            }
        }

    }

    /**
     * viewPage 切换卡点击
     */
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * The page this tab shows.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            // setCurrentItem fires onPageSelected when the page changes, which restyles the tabs
            // as well.
            viewPager.setCurrentItem(index);
            if (index == 0) {
                changeBackground(title1, title2,title3);
            } else if (index == 1) {
                changeBackground(title2, title1,title3);

            } else if (index == 3) {
                changeBackground(title3, title1,title2);
            }
        }
    }

    /**
     * The call order fixes the page order: public weekend, then the festival list, then make-up
     * rest. The tab indices and the page checks in onActivityResult depend on this order.
     */
    private void viewInit(){
        views = new ArrayList<View>();
        inflater = getActivity().getLayoutInflater();
        InitViewPagerData2();
        InitViewPagerData1();
        InitViewPagerData3();
        viewPager.setAdapter(new Adapter_ViewPager(getActivity(), views));//数据适配器
        viewPager.setCurrentItem(0);//当前界面为第一页
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Tabs text1, text2 and text3 are bound to pages 0, 1 and 2.
     */
    private void InitTextView() {
        title1 = (TextView) view.findViewById(R.id.text1);
        title2 = (TextView) view.findViewById(R.id.text2);
        title3 = (TextView) view.findViewById(R.id.text3);
        title1.setOnClickListener(new MyOnClickListener(0));
        title2.setOnClickListener(new MyOnClickListener(1));
        title3.setOnClickListener(new MyOnClickListener(2));
    }

    @Override
    public void handlerMessage(Message message) {
        // After onDestroy, late replies are ignored so that no views or toasts are touched.
        if(!ispay){
            return;
        }
        // Every message dismisses the shared dialog before dispatch, so a failed request removes
        // it too.
        DialogFactory.dialogDismiss(getActivity(), dialog);
        switch (message.what) {
            // A failed request shows a network toast and is not retried.
            case 404 :
                //请求失败
                DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
                break;

            case 200://提交成功后的返回
                httpBackInfo(message.obj.toString());
                break;

            // Code 202 carries the weekend settings for getBackInfo, and 203 carries the festival
            // periods for getWeekDayBackInfo.
            case 202://获取信息成功后的返回
                getBackInfo(message.obj.toString());
                break;


            case 203://获取节日信息成功后的返回
                getWeekDayBackInfo(message.obj.toString());
                break;
        }
    }

    /**
     * Styles the first tab as selected and the other two as unselected, so the order of the last
     * two arguments does not matter.
     */
    public void changeBackground(TextView title1,TextView title2,TextView title3){
        title1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        title1.setTextColor(getResources().getColor(R.color.common_blue));//选中
        title2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        title2.setTextColor(getResources().getColor(R.color.black_light));//未选中
        title3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        title3.setTextColor(getResources().getColor(R.color.black_light));//未选中
    }

    /**
     * Builds the festival page and fills listWeekend2 once, before any request is sent, so
     * getWeekDayBackInfo always has the nine rows to merge into. Fields start as empty strings, so
     * the checks in onClick see them as unset.
     */
    private void InitViewPagerData1() {
        view2 = inflater.inflate(R.layout.viewpaper_holiday_festival_weekend, null);
        views.add(view2);
        listViewWeekend = view2.findViewById(R.id.listView);
        saveWeekend2 = view2.findViewById(R.id.btn_save);
        listViewWeekend.setFocusable(false);
        saveWeekend2.setOnClickListener(this);

        for(int i=0;i<festivalArray.length;i++){
            Entity_Holiday entity = new Entity_Holiday();
            // The row index as a string is the ftype key that is matched against server data and
            // sent by saveWeekend.
            entity.setFtype(""+i);
            entity.setFestival(festivalArray[i]);
            entity.setSdate("");
            entity.setEdate("");
            entity.setUserid("");
            entity.setUsername("");
            listWeekend2.add(entity);
        }
        adapterWeekend = new Adapter_Holiday_Festival_Weekend(getActivity(),listWeekend2);
        listViewWeekend.setAdapter(adapterWeekend);
    }

    /**
     * Builds the public weekend page. text2 on this page shows the summary of a custom weekend
     * pattern.
     */
    private void InitViewPagerData2(){
        view2 = inflater.inflate(R.layout.viewpaper_holiday_public_weekend, null);
        views.add(view2);

        saveWeekend = view2.findViewById(R.id.save);
        peopleWeekend = view2.findViewById(R.id.peopleWeekend);
        text2 = view2.findViewById(R.id.text2);
        peopleWeekendLayout = view2.findViewById(R.id.peopleWeekendLayout);
        weekendTypeLayout = view2.findViewById(R.id.weekendTypeLayout);
        weekendType = view2.findViewById(R.id.weekendType);

        saveWeekend.setOnClickListener(this);
        peopleWeekendLayout.setOnClickListener(this);
        weekendTypeLayout.setOnClickListener(this);
    }

    /**
     * Reuses the public weekend layout and its ids for the make-up rest page, with the type row
     * fixed to "补休". buxiuTypeLayout gets no listener, so that type cannot be changed.
     */
    private void InitViewPagerData3(){
        view3 = inflater.inflate(R.layout.viewpaper_holiday_public_weekend, null);
        views.add(view3);
        TextView text = view3.findViewById(R.id.text);
        saveBuxiu = view3.findViewById(R.id.save);
        peopleBuxiu = view3.findViewById(R.id.peopleWeekend);
        peopleBuxiuLayout = view3.findViewById(R.id.peopleWeekendLayout);
        buxiuTypeLayout = view3.findViewById(R.id.weekendTypeLayout);
        weekendBuxiuType = view3.findViewById(R.id.weekendType);

        text.setText("类型");
        weekendBuxiuType.setText("补休");

        saveBuxiu.setOnClickListener(this);
        peopleBuxiuLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result returns null data, and nothing changes.
        if(data==null){
            return;
        }
        switch (requestCode) {
            case 0:
                //公共周末设置
                if(viewPager.getCurrentItem()==0){
                    if(type.equals("peopleWeekend")){
                        // A space is added after each comma for display only. The ids are stored
                        // exactly as returned.
                        peopleWeekend.setText(data.getStringExtra("name").replace(",",", "));
                        peopleWeekendid = data.getStringExtra("id");
                    }
                }else if(viewPager.getCurrentItem()==2){
                    if(type.equals("peopleBuxiu")){
                        peopleBuxiu.setText(data.getStringExtra("name").replace(",",", "));
                        peopleBuxiuid = data.getStringExtra("id");
                    }
                }else{
                    //节日人员
                    listWeekend2.get(curPosWeekend).setUserid(data.getStringExtra("id"));
                    listWeekend2.get(curPosWeekend).setUsername(data.getStringExtra("name"));
                    adapterWeekend.notifyDataSetChanged();
                }
                break;

            case 1:
                break;

            // The custom editor returns data as per-week codes joined by "_" and data2 as a
            // summary text. At least five fields are needed. For example, "0_1_2_0_1" sets fdata1
            // to fdata5 to 0, 1, 2, 0 and 1. Writing them into listInfo's first entry means the
            // editor reopens with them. weekendtypeid "3" is the position of "自定义".
            case 3:
                //自定义周末
                String weekendData = data.getStringExtra("data");
                String title = data.getStringExtra("data2");
                text2.setVisibility(View.VISIBLE);
                text2.setText(title);

                detail = weekendData;
                String []detailDatas = weekendData.split("_");
                listInfo.get(0).setFdata1(detailDatas[0]);
                listInfo.get(0).setFdata2(detailDatas[1]);
                listInfo.get(0).setFdata3(detailDatas[2]);
                listInfo.get(0).setFdata4(detailDatas[3]);
                listInfo.get(0).setFdata5(detailDatas[4]);

                weekendtypeid = "3";
                weekendType.setText("自定义");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null){
            // Drops pending messages. handlerHolder is null if initData never ran.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Only the most recent request can be finished here, since each request replaced xhu.
            xhu.httpFinish();
        }
    }

    //节日调休
    public class Adapter_Holiday_Festival_Tiaoxiu extends BaseAdapter{
        private Context context;
        private List<Entity_Holiday>listTiaoxiu;

        public Adapter_Holiday_Festival_Tiaoxiu(Context context,List<Entity_Holiday> listTiaoxiu){
            this.context = context;
            this.listTiaoxiu = listTiaoxiu;
        }

        @Override
        public int getCount() {
            return listTiaoxiu.size();
        }

        @Override
        public Object getItem(int position) {
            return listTiaoxiu.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            Adapter_Holiday_Festival_Tiaoxiu.ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_holiday_festival_tiaoxiu, null);
                holder = new Adapter_Holiday_Festival_Tiaoxiu.ViewHolder();
                holder.checkLayout = view.findViewById(R.id.checkLayout);
                holder.checkBox = view.findViewById(R.id.checkBox);
                holder.staffLayout = view.findViewById(R.id.staffLayout);
                holder.infoLayout = view.findViewById(R.id.infoLayout);
                holder.dayLayout = view.findViewById(R.id.dayLayout);
                holder.staff = view.findViewById(R.id.staff);
                holder.day = view.findViewById(R.id.day);
                holder.name = view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (Adapter_Holiday_Festival_Tiaoxiu.ViewHolder) view.getTag();
            }

            holder.name.setText(listTiaoxiu.get(position).getFmonth().replace("-","年")+"月");
            holder.day.setText(listTiaoxiu.get(position).getFdata());
            holder.staff.setText(listTiaoxiu.get(position).getUsername());

            if(listTiaoxiu.get(position).getCheck()){
                holder.checkBox.setChecked(true);
                holder.infoLayout.setVisibility(View.VISIBLE);
            }else{
                holder.checkBox.setChecked(false);
                holder.infoLayout.setVisibility(View.GONE);
            }

            holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listTiaoxiu.get(position).getCheck()){
                        listTiaoxiu.get(position).setCheck(false);
                    }else{
                        listTiaoxiu.get(position).setCheck(true);
                    }
                    notifyDataSetChanged();
                }
            });

            holder.staffLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    curPosTiaoxiu = position;
                    Intent intent = new Intent(context, Activity_Holiday_User.class);
                    intent.putExtra("type", "multi");
                    intent.putExtra("src", "jieritiao");
                    intent.putExtra("id", listTiaoxiu.get(curPosTiaoxiu).getUserid());
                    startActivityForResult(intent, 0);
                }
            });
            Adapter_Holiday_Festival_Tiaoxiu.ViewHolder h = holder;
            holder.day.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    curPosTiaoxiu = position;
                    if (b) {
                        //此处为得到焦点时的处理内容
                        h.day.setCursorVisible(true);
                    } else {
                        //此处为失去焦点时的处理内容
                        h.day.setCursorVisible(false);
                        listTiaoxiu.get(curPosTiaoxiu).setFdata(h.day.getText().toString());
                    }
                }
            });

            return view;
        }

        private class ViewHolder {
            private RelativeLayout checkLayout;
            private CheckBox checkBox;
            private RelativeLayout staffLayout;
            private LinearLayout infoLayout;
            private LinearLayout dayLayout;
            private TextView staff, name;
            private EditText day;
        }
    }

    //长假
    public class Adapter_Holiday_Festival_Weekend extends BaseAdapter{
        /**
         * Binds the festival rows. One TimeSelect is shared by all rows, and timeType plus the
         * outer curPosWeekend tell its callback which row and which date to write.
         */
        private Context context;
        private List<Entity_Holiday>listContext;
        private String timeType;
        private TimeSelect selectTime;

        public Adapter_Holiday_Festival_Weekend(Context context,List<Entity_Holiday> listContext){
            this.context = context;
            this.listContext = listContext;

            // Created once per adapter. Each row's date buttons only set the target and open this
            // picker.
            selectTime = new TimeSelect(context, "1", "选择时间");
            selectTime.setTimeListener(new TimeSelect.timeListener() {
                @Override
                public void timeOut(String time) {
                    // Picking a start date clears the end date, so the end must be chosen again
                    // and is compared with the new start.
                    if (timeType.equals("start")) {
                        Adapter_Holiday_Festival_Weekend.this.listContext.get(curPosWeekend).setSdate(time);
                        Adapter_Holiday_Festival_Weekend.this.listContext.get(curPosWeekend).setEdate("");
                    } else {
                        // An end date is stored only when Utils.compareDateYMD accepts it against
                        // the row's start date. Otherwise a toast is shown and the old end date
                        // stays.
                        if (Utils.compareDateYMD(Adapter_Holiday_Festival_Weekend.this.listContext.get(curPosWeekend).getSdate(), time)) {
                            Adapter_Holiday_Festival_Weekend.this.listContext.get(curPosWeekend).setEdate(time);
                        } else {
                            DialogFactory.showToast(context, "结束时间不得早于开始时间");
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return listContext.size();
        }

        @Override
        public Object getItem(int position) {
            return listContext.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Listeners are bound again on every call, because a recycled row view can show a
         * different position.
         */
        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_holiday_festival_weekend, null);
                holder = new ViewHolder();
                holder.checkLayout = view.findViewById(R.id.checkLayout);
                holder.checkBox = view.findViewById(R.id.checkBox);
                holder.startTimeLayout = view.findViewById(R.id.startTimeLayout);
                holder.endTimeLayout = view.findViewById(R.id.endTimeLayout);
                holder.staffLayout = view.findViewById(R.id.staffLayout);
                holder.infoLayout = view.findViewById(R.id.infoLayout);
                holder.startTime = view.findViewById(R.id.startTime);
                holder.endTime = view.findViewById(R.id.endTime);
                holder.staff = view.findViewById(R.id.staff);
                holder.name = view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(listContext.get(position).getFestival());
            holder.startTime.setText(listContext.get(position).getSdate());
            holder.endTime.setText(listContext.get(position).getEdate());
            holder.staff.setText(listContext.get(position).getUsername());

            // The check state decides whether the date and staff panel is shown.
            if(listContext.get(position).getCheck()){
                holder.checkBox.setChecked(true);
                holder.infoLayout.setVisibility(View.VISIBLE);
            }else{
                holder.checkBox.setChecked(false);
                holder.infoLayout.setVisibility(View.GONE);
            }

            // Toggling only flips the check. Dates and staff are kept, so unchecking and checking
            // again brings them back. The save loop in onClick skips unchecked rows.
            holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listContext.get(position).getCheck()){
                        listContext.get(position).setCheck(false);
                    }else{
                        listContext.get(position).setCheck(true);
                    }
                    notifyDataSetChanged();
                }
            });

            holder.startTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row and field are set before the picker opens, so its callback writes to
                    // the right place.
                    curPosWeekend = position;
                    timeType = "start";
                    selectTime.getTime();
                }
            });
            holder.endTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    curPosWeekend = position;
                    timeType = "end";
                    selectTime.getTime();
                }
            });

            holder.staffLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result goes through onActivityResult's fallback branch, which serves
                    // this list on page 1 and uses curPosWeekend.
                    curPosWeekend = position;
                    Intent intent = new Intent(context, Activity_Holiday_User.class);
                    intent.putExtra("type", "multi");
                    intent.putExtra("src", "jieriweek");
                    intent.putExtra("id", listContext.get(curPosWeekend).getUserid());
                    startActivityForResult(intent, 0);
                }
            });
            return view;
        }

        private class ViewHolder {
            private RelativeLayout checkLayout;
            private CheckBox checkBox;
            private RelativeLayout startTimeLayout,endTimeLayout;
            private RelativeLayout staffLayout;
            private LinearLayout infoLayout;
            private TextView startTime,endTime,staff,name;
        }
    }

    /**
     * Inflates the root layout. findById and InitTextView look their views up in this root.
     */
    @Override
    public View initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_holiday_festival, null);
        return view;
    }

    /**
     * Turns one per-week code into a label: "0" is 周六休, "1" is 周日休, "2" is 双休, and any other value
     * gives an empty string.
     */
    private String panData(String data){
        if(data.equals("0")){
            return "周六休";
        }else if(data.equals("1")){
            return "周日休";
        }else if(data.equals("2")){
            return "双休";
        }
        return "";
    }

    /**
     * Asks for the public weekend settings. The reply goes to getBackInfo, and the startup dialog
     * from getWeekDayInfoHttp covers it.
     */
    private void getInfoHttp(){
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=GetPublicHoliday&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //保存节假日设置
    private void saveHolidayHttp(String type){

        // Sends the weekend type id, the weekend staff and detail under the given ftype. detail is
        // sent with whatever value it currently holds.
        dialog   = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("ftype", type);
        params.addQueryStringParameter("userids", peopleWeekendid);
        params.addQueryStringParameter("fdata", weekendtypeid);
        params.addQueryStringParameter("detail", detail);

        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=SavePublicHoliday&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    //保存补休人员设置
    private void saveBuxiuHttp(){

        // Sends only the make-up rest staff ids.
        dialog   = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userids", peopleBuxiuid);

        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=SaveZhoumoBuxiuHoliday&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * Applies settings only when exactly one entry comes back. With any other count, listInfo is
     * still replaced but the page fields stay as they were.
     */
    private void getBackInfo(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            Type listType = new TypeToken <List <Entity_Holiday>>() {
            }.getType();
            listInfo = new Gson().fromJson(jsonObject.getString("data"), listType);
            if(listInfo.size()==1){
                // An empty zhoumo defaults to "0". The value indexes weekendArray, so it must be
                // "0" to "3"; for example, "2" shows 周末双休.
                weekendtypeid = Utils.isEmpty(listInfo.get(0).getZhoumo())?"0":listInfo.get(0).getZhoumo();
                weekendType.setText(weekendArray[Integer.parseInt(weekendtypeid)]);
                // For a custom pattern, builds the five-line summary with panData and rebuilds
                // detail in the "_" format the editor returns, so saving without reopening the
                // editor resends the loaded pattern.
                if(weekendType.getText().equals("自定义")){
                    text2.setVisibility(View.VISIBLE);
                    text2.setText("每月第一周"+panData(listInfo.get(0).getFdata1())+"\n"
                            +"每月第二周"+panData(listInfo.get(0).getFdata2())+"\n"
                            +"每月第三周"+panData(listInfo.get(0).getFdata3())+"\n"
                            +"每月第四周"+panData(listInfo.get(0).getFdata4())+"\n"
                            +"每月第五周"+panData(listInfo.get(0).getFdata5()));

                    detail = listInfo.get(0).getFdata1()+"_"
                            +listInfo.get(0).getFdata2()+"_"
                            +listInfo.get(0).getFdata3()+"_"
                            +listInfo.get(0).getFdata4()+"_"
                            +listInfo.get(0).getFdata5();
                }else{
                    text2.setVisibility(View.GONE);
                }

                // Restores the staff ids and names for both the weekend page and the make-up rest
                // page.
                peopleWeekendid = listInfo.get(0).getZhoumouser();
                peopleWeekend.setText(listInfo.get(0).getZhoumousername());

                peopleBuxiuid = listInfo.get(0).getZhoumobuxiuuser();
                peopleBuxiu.setText(listInfo.get(0).getZhoumobuxiuusername());
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void initData() {
        // Created first, because every XutilsHttpUtil is built with this holder to deliver
        // replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        String year = Utils.getCurrentTime_YMD().substring(0,4);//获得当前时间的年份
        monthArray = new String[]{year+"-01", year+"-02", year+"-03",year+"-04",year+"-05",year+
                "-06",year+"-07", year+"-08",year+"-09",year+"-10",year+"-11",year+"-12"};
        findById();
        click();
        // Pages and lists are built before the two requests, since the parsers write into
        // listWeekend2, weekendType, text2 and peopleBuxiu.
        viewInit();
        InitTextView();
        getWeekDayInfoHttp();
        getInfoHttp();

    }
}
