/*
 * Admin screen for company-wide leave ("tiaoxiu") settings, built as a fragment with two swipeable
 * pages. The first page edits a monthly day count and a set of people; the second lists each
 * remaining month of the current year with a checkbox and a day count. initData builds the month
 * table, wires the views and fires two load requests. Every request shares one HandlerHolder, so
 * all responses return through handlerMessage, which routes them by message code to the parse
 * methods. The per-month list is one ArrayList shared with the inner adapter, so any change to it
 * only shows after notifyDataSetChanged.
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
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public  class Activity_Holiday_Public extends BaseFragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView title1, title2;
    private ViewPager viewPager;
    private List<View> views;// Tab页面列表
    private View view1, view2, view;// 各个页卡
    private int currIndex = 0;// 当前页卡编号
    private Dialog dialog;
    private LayoutInflater inflater;
    private ImageView back;

    /**
     * peopleid holds the id string returned by the people picker; it is sent back to the picker
     * and posted as userids when the monthly value is saved.
     */
    private String peopleid = "", peopleWeekendid = "", weekendtypeid = "";
    /**
     * Twelve "year-MM" strings for the current year, filled in initData; the list page and the
     * server merge index into it, so it must exist before viewInit runs.
     */
    private String[] monthArray;
    /**
     * Month part of the current year-month string, set in viewInit; it decides the first month
     * shown on the list page.
     */
    private String mont;
    /**
     * Remembers which picker was opened on page 0, so onActivityResult knows which field the
     * returned value belongs to.
     */
    private String type;
    /**
     * Set to 0 before a batch of month saves and flipped to 1 by the first save response that
     * arrives.
     */
    private int commitIndex = 0;
    //获取数据公用handler block
    private XutilsHttpUtil xhu = null;
    /**
     * Shared by every request; it must be created before any HTTP call, which initData does first.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that responses arriving after the fragment is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;

    /**
     * Requests the company's monthly leave settings; getBackInfo parses the reply and fills page
     * 0.
     */
    private void getInfoHttp() {
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        // params is a field, so each request replaces the one built by the previous call.
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetPublicHoliday&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);// 获取数据
    }

    private RequestParams params;

    /**
     * Saves the monthly day count from the page 0 EditText together with the selected people;
     * ftype is "1" from the page 0 save button.
     */
    private void saveHolidayHttp(String ftype) {
        // The loading dialog stored here is dismissed by handlerMessage when any response arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new com.lidroid.xutils.http.RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("ftype", ftype);
        params.addQueryStringParameter("fdata", tiaoxiu.getText().toString());
        params.addQueryStringParameter("userids", peopleid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=SavePublicHoliday&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //保存后返回数据
    private void httpBackInfo(String str) {
        try {

            JSONObject jsonObject = new JSONObject(str);
            String state = jsonObject.getString("state");
            // Only the first response after a batch start changes commitIndex; later responses
            // leave it at 1.
            if (commitIndex == 0) { // 保存调休
                commitIndex = 1;
            }
            if (state.equals("false")){
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * 存储 节日调休
     */
    private void saveTiaoxiu(String userid, String fmonth, String fdata) {
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new com.lidroid.xutils.http.RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userids", "");
        params.addQueryStringParameter("fmonth", fmonth);
        params.addQueryStringParameter("fdata", fdata);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=SaveTiaoxiuHoliday&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //----------------------页面控件定义------------------------------
    //个性设置
    private LinearLayout peopleLayout, peopleWeekendLayout;
    private RelativeLayout weekendTypeLayout,title_heigh;
    private TextView weekendType, people, peopleWeekend, saveTiaoxiu;
    private EditText tiaoxiu;
    //节日调休
    private ListView listViewTiaoxiu;
    private Adapter_Holiday_Festival_Tiaoxiu adapterTiaoxiu;
    private String[] festivalArray = {"元旦节", "春节", "妇女节", "清明节", "五一节", "端午节", "中秋节", "国庆节", "开斋节"};
    private Button saveTiaoxiu2;
    private Entity_Sign entity;
    /**
     * Backing list of the per-month adapter; the adapter holds this same instance, so edits made
     * here show after notifyDataSetChanged.
     */
    private ArrayList<Entity_Holiday> listTiaoxiu = new ArrayList<>();
    /**
     * Rows most recently parsed from the server, used only while merging into listTiaoxiu.
     */
    private ArrayList<Entity_Holiday> listTiaoxiuTemp = new ArrayList<>();
    private ArrayList<Entity_Holiday> listInfo = new ArrayList<>();
    /**
     * Index of the list row whose picker or day field was touched last, so that results are
     * written back to that row.
     */
    private int curPosTiaoxiu;
    private Dialog_List dialog_List;

    private void findById() {
        viewPager = (ViewPager) view.findViewById(R.id.vPager);
        back = (ImageView) view.findViewById(R.id.img_back);
    }

    private void click() {
        back.setOnClickListener(this);
    }
    /**
     * Builds both pages in order: month must be computed before InitViewPagerData2, which filters
     * months by it. Page 0 is added to views first, so pager index 0 is the monthly page.
     */
    private void viewInit() {
        /* 业务逻辑 */
        views = new ArrayList<View>();
        inflater = getActivity().getLayoutInflater();
        // Takes the second dash-separated part of the current year-month string, e.g. "03" for
        // March.
        mont = Utils.getCurrentTime_YM().split("-")[1];
        InitViewPagerData1();// 每月调休
        InitViewPagerData2();// 节日调休
        viewPager.setAdapter(new Adapter_ViewPager(getActivity(), views));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        //-----------------------------------------
        /* 周末列表 */
        dialog_List = new Dialog_List(getActivity());
        // 设置回调函数
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String name) {
                weekendtypeid = id;
                weekendType.setText(name);
            }
        });
    }

    /**
     * Hides the title bar row and makes each tab title jump the pager to its page.
     */
    private void InitTextView() {
        title1 = (TextView) view.findViewById(R.id.text1);
        title2 = (TextView) view.findViewById(R.id.text2);
        title_heigh = (RelativeLayout)view.findViewById(R.id.title_heigh);
        title_heigh.setVisibility(View.GONE);
        title1.setOnClickListener(new MyOnClickListener(0));
        title2.setOnClickListener(new MyOnClickListener(1));
    }

    @Override
    public void handlerMessage(Message msg) {
        // Once ispay is false after onDestroy, late messages no longer touch the UI or the dialog.
        if (ispay) {
            // Dismisses the dialog before dispatch, so every outcome, including failures, ends the
            // loading state.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    getBackInfo(msg.obj.toString());
                    break;
                case 204:
                    getTiaoxiuBackInfo(msg.obj.toString());
                    break;
                // 404 is treated as a network failure and only shows a toast.
                case 404:
                    DialogFactory.showToast(getActivity(),
                            getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tab title click handler: index 0 or 1 selects the page and restyles both titles; other
     * indexes only move the pager.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
            if (index == 0) {
                changeBackground(title1, title2);
            } else if (index == 1) {
                changeBackground(title2, title1);
            }
        }
    }

    /**
     * Marks one title as selected (selected drawable, blue text) and the other as unselected (grey
     * text).
     */
    public void changeBackground(TextView title_press, TextView title_unpress) {
        title_press.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        title_press.setTextColor(getResources().getColor(R.color.common_blue));
        title_unpress.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        title_unpress.setTextColor(getResources().getColor(R.color.black_light));
    }

    /**
     * Keeps the title styling in step when the user swipes instead of tapping a title.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // currIndex tracks the visible page; only pages 0 and 1 exist, so both cases are
            // covered.
            currIndex = position;

            if (currIndex == 0) {
                changeBackground(title1, title2);
            } else if (currIndex == 1) {
                changeBackground(title2, title1);
            }
        }
    }

    //-------------------------------节日调休----------------------------------------------------

    /**
     * 每月调休
     */
    private void InitViewPagerData1() {


        view1 = inflater.inflate(R.layout.viewpaper_holiday_public_tiaoxiu, null);
        views.add(view1);
        tiaoxiu = (EditText) view1.findViewById(R.id.tiaoxiu);
        saveTiaoxiu = (TextView) view1.findViewById(R.id.save);
        peopleLayout = (LinearLayout) view1.findViewById(R.id.peopleLayout);
        people = (TextView) view1.findViewById(R.id.people);
        saveTiaoxiu.setOnClickListener(this);
        peopleLayout.setOnClickListener(this);
        // Shows the text cursor only while the day field has focus.
        tiaoxiu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tiaoxiu.setCursorVisible(true);
                } else {
                    tiaoxiu.setCursorVisible(false);
                }
            }
        });
    }

    /**
     * Inflates the month list page with one row per month from the current month through December.
     * For example, if the month is "04", the loop keeps i = 3..11, which gives 9 rows, from month
     * 04 to month 12.
     */
    private void InitViewPagerData2() {
        view1 = inflater.inflate(R.layout.viewpaper_holiday_festival_tiaoxiu, null);
        views.add(view1);
        listViewTiaoxiu = (ListView) view1.findViewById(R.id.listView);
        // The list itself takes no focus, which leaves focus to the day EditTexts inside its rows.
        listViewTiaoxiu.setFocusable(false);
        saveTiaoxiu2 = (Button) view1.findViewById(R.id.btn_save);
        saveTiaoxiu2.setOnClickListener(this);
        for (int i = 0; i < 12; i++) {
            // The month string is parsed as a number, so "04" gives 4.0 and the test is i >= 3.0.
            if (i >= Double.parseDouble(mont) - 1) {
                Entity_Holiday entity = new Entity_Holiday();
                entity.setFmonth(monthArray[i]);
                // New rows start unchecked with 0 days and no user until the server data is merged
                // in.
                entity.setFdata("0");
                entity.setUserid("");
                entity.setUsername("");
                listTiaoxiu.add(entity);
            }
        }
        adapterTiaoxiu = new Adapter_Holiday_Festival_Tiaoxiu(getActivity(), listTiaoxiu);
        listViewTiaoxiu.setAdapter(adapterTiaoxiu);
    }

    /**
     * Single click handler for back, the people row and both save buttons, matched by view
     * identity.
     */
    @Override
    public void onClick(View view) {
        if (view == back) {
            getActivity().finish();
        } else if (view == peopleLayout) {
            // Records that the picker result belongs to the people field; the result comes back in
            // onActivityResult with request code 0.
            type = "people";
            Intent intent = new Intent(getActivity(), Activity_Holiday_User.class);
            intent.putExtra("src", "tiaoxiu");
            intent.putExtra("id", peopleid);
            startActivityForResult(intent, 0);

        } else if (view == saveTiaoxiu) {
            // The monthly save needs a non-empty day count, or no request is sent.
            if (Utils.isEmpty(tiaoxiu.getText().toString())) {
                DialogFactory.showToastLong(getActivity(),"请设置每月调休天数");
                return;
            }
            saveHolidayHttp("1");
        } else if (view == saveTiaoxiu2) {
            // Saves every checked month in list order. Checked months before the first one with an
            // empty day value have already been sent when the loop stops at that one with a toast.
            commitIndex = 0;
            boolean isCheck = false;
            for (int i = 0; i < listTiaoxiu.size(); i++) {
                if (listTiaoxiu.get(i).getCheck()) {
                    if (Utils.isEmpty(listTiaoxiu.get(i).getFdata())) {
                        DialogFactory.dialogDismiss(getActivity(), dialog);
                        DialogFactory.showToast(getActivity(), "请设置" + listTiaoxiu.get(i).getFmonth().replace("-", "年") + "月增加天数");
                        isCheck = true;
                        break;
                    } else {
                        // Only one loading dialog is created for the whole batch, however many
                        // months are checked.
                        if (dialog == null)
                            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
                        isCheck = true;
                        saveTiaoxiu(listTiaoxiu.get(i).getUserid(), listTiaoxiu.get(i).getFmonth(), listTiaoxiu.get(i).getFdata());
                    }
                }
            }
            // isCheck stays false only if no row is checked, so nothing was sent.
            if (!isCheck) {
                DialogFactory.showToast(getActivity(), "请至少选择一个月份");
            }
        }
    }

    /**
     * Parses the monthly settings; the fields are filled only when the data array holds exactly
     * one record, and any other count leaves page 0 as it was.
     */
    private void getBackInfo(String str) {
        try {

            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            // The anonymous TypeToken subclass keeps the generic type List<Entity_Holiday>, which
            // erasure would otherwise drop, so Gson builds Entity_Holiday elements.
            Type listType = new TypeToken<List<Entity_Holiday>>() {
            }.getType();
            Gson gson = new Gson();
            listInfo = (ArrayList<Entity_Holiday>) gson.fromJson(jsonObject.getString("data"), listType);
            if (listInfo.size() == 1) {
                tiaoxiu.setText(listInfo.get(0).getTiaoxiu());
                // Moves the cursor to the end of the loaded text.
                tiaoxiu.setSelection(tiaoxiu.getText().toString().length());
                peopleid = listInfo.get(0).getTiaoxiuuser();
                people.setText(listInfo.get(0).getTiaoxiuusername());
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //-------------------------------回掉方法定义----------------------------------------------------

    /**
     * 接收人员选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data and changes nothing.
        if (data == null) return;
        switch (requestCode) {
            case 0:
                // The visible page decides the target: page 0 uses the recorded type, and any
                // other page writes to the list row at curPosTiaoxiu.
                if (viewPager.getCurrentItem() == 0) {
                    if (type.equals("day")) {
                        tiaoxiu.setText(data.getStringExtra("value"));
                    } else if (type.equals("people")) {
                        // Names come back comma-joined; a space is added after each comma for
                        // display.
                        people.setText(data.getStringExtra("name").replace(",", ", "));
                        peopleid = data.getStringExtra("id");
                    } else if (type.equals("peopleWeekend")) {
                        peopleWeekend.setText(data.getStringExtra("name").replace(",", ", "));
                        peopleWeekendid = data.getStringExtra("id");
                    }
                } else {
                    listTiaoxiu.get(curPosTiaoxiu).setUserid(data.getStringExtra("id"));
                    listTiaoxiu.get(curPosTiaoxiu).setUsername(data.getStringExtra("name"));
                    adapterTiaoxiu.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Adapter for the month rows. It reads and changes the shared list directly and starts the
     * picker through the fragment, so the result comes back to the fragment's onActivityResult.
     */
    public class Adapter_Holiday_Festival_Tiaoxiu extends BaseAdapter {
        private Context context = null;
        private List<Entity_Holiday> listTiaoxiu = null;

        public Adapter_Holiday_Festival_Tiaoxiu(Context context, List<Entity_Holiday> listTiaoxiu) {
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

        /**
         * Reuses row views through a ViewHolder tag. Listeners are attached again on every bind,
         * so a recycled row always acts on its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_holiday_festival_tiaoxiu, null);
                holder = new ViewHolder();
                holder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.checkLayout);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.staffLayout = (RelativeLayout) convertView.findViewById(R.id.staffLayout);
                holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
                holder.dayLayout = (LinearLayout) convertView.findViewById(R.id.dayLayout);
                holder.staff = (TextView) convertView.findViewById(R.id.staff);
                holder.day = (EditText) convertView.findViewById(R.id.day);
                holder.day_title = (TextView) convertView.findViewById(R.id.day_title);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Shows the month by replacing the hyphen in fmonth with 年 and appending 月.
            holder.name.setText(listTiaoxiu.get(position).getFmonth().replace("-", "年") + "月");
            // The server's bak text, when present, is put in front of the "增加" label.
            if (Utils.isEmpty(listTiaoxiu.get(position).getBak())) {
                holder.day_title.setText("增加");
            } else {
                holder.day_title.setText(listTiaoxiu.get(position).getBak() + "增加");
            }
            holder.day.setText(listTiaoxiu.get(position).getFdata());
            holder.staff.setText(listTiaoxiu.get(position).getUsername());

            // The check flag drives both the checkbox and whether the day input is visible.
            if (listTiaoxiu.get(position).getCheck()) {
                holder.checkBox.setChecked(true);
                holder.infoLayout.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setChecked(false);
                holder.infoLayout.setVisibility(View.GONE);
            }
            // The staff row is always hidden, so its picker listener below cannot be reached by
            // tapping.
            holder.staffLayout.setVisibility(View.GONE);

            // Toggles the row's check flag and redraws, which also shows or hides the day input.
            holder.checkLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listTiaoxiu.get(position).getCheck()) {
                        listTiaoxiu.get(position).setCheck(false);
                    } else {
                        listTiaoxiu.get(position).setCheck(true);
                    }
                    notifyDataSetChanged();
                }
            });

            holder.staffLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    curPosTiaoxiu = position;
                    Intent intent = new Intent(context, Activity_Holiday_User.class);
                    intent.putExtra("type", "multi");
                    intent.putExtra("src", "jieritiao");
                    intent.putExtra("id", listTiaoxiu.get(curPosTiaoxiu).getUserid());
                    startActivityForResult(intent, 0);
                }
            });

            final ViewHolder holderRef = holder;
            holder.day.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Text typed into a row's day field is copied into that row's fdata only when
                    // the field loses focus.
                    curPosTiaoxiu = position;
                    if (hasFocus) {
                        holderRef.day.setCursorVisible(true);
                    } else {
                        holderRef.day.setCursorVisible(false);
                        listTiaoxiu.get(curPosTiaoxiu).setFdata(holderRef.day.getText().toString());
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private CheckBox checkBox;
            private TextView name, staff, day_title;
            private EditText day;
            private LinearLayout infoLayout, dayLayout;
            private RelativeLayout staffLayout, checkLayout;
        }
    }

    /**
     * Loads the saved per-month values; getTiaoxiuBackInfo merges them into the list rows.
     */
    private void getTiaoxiuInfoHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=GetTiaoxiuHoliday&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);// 获取数据
    }

    /**
     * Merges server rows into the list by matching fmonth. A matched row takes the server's day
     * value and bak, and it is checked only when that value is non-empty. An unmatched row gets
     * its month back from monthArray with 0 days.
     */
    private void getTiaoxiuBackInfo(String str) {
        try {

            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Holiday>>() {
            }.getType();
            Gson gson = new Gson();
            listTiaoxiuTemp = (ArrayList<Entity_Holiday>) gson.fromJson(jsonObject.getString("data"), listType);
            boolean isExist = false;
            for (int i = 0; i < listTiaoxiu.size(); i++) {
                isExist = false;
                for (int j = 0; j < listTiaoxiuTemp.size(); j++) {
                    if (listTiaoxiuTemp.get(j).getFmonth().equals(listTiaoxiu.get(i).getFmonth())) {
                        isExist = true;
                        listTiaoxiu.get(i).setFmonth(listTiaoxiuTemp.get(j).getFmonth());
                        listTiaoxiu.get(i).setFdata(listTiaoxiuTemp.get(j).getFdata());
                        listTiaoxiu.get(i).setBak(listTiaoxiuTemp.get(j).getBak());

                        if (Utils.isEmpty(listTiaoxiuTemp.get(j).getFdata())) {
                            listTiaoxiu.get(i).setCheck(false);
                        } else {
                            listTiaoxiu.get(i).setCheck(true);
                        }
                    }
                }
                if (!isExist) {
                    // 列表从当前月份开始，需按偏移取对应月份
                    listTiaoxiu.get(i).setFmonth(monthArray[i + monthArray.length - listTiaoxiu.size()]);
                    listTiaoxiu.get(i).setFdata("0");
                }
            }
            adapterTiaoxiu.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    //-------------------------------页面初始化方法----------------------------------------------------

    @Override
    public void onDestroy() {
        // Stops queued handler messages, blocks late ones through ispay, and ends the most recent
        // request held in xhu.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public View initView() {
        // The root view is kept in a field because findById and InitTextView look up their views
        // in it.
        view = View.inflate(getActivity(), R.layout.activity_holiday_public, null);
        return view;
    }

    @Override
    public void initData() {
        handlerHolder= new HandlerUtils.HandlerHolder(this);
        // The first four characters of the current date give the year used for all twelve month
        // strings.
        String year= Utils.getCurrentTime_YMD().substring(0,4);
        monthArray = new String[]{year+"-01", year+"-02", year+"-03", year+"-04",
                year+"-05", year+"-06", year+"-07", year+"-08",
                year+"-09", year+"-10", year+"-11", year+"-12"};
        findById();
        click();
        viewInit();
        InitTextView();
        getInfoHttp();
        getTiaoxiuInfoHttp();
    }
}
