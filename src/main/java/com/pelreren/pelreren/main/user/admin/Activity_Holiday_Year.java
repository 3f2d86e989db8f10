/*
 * Admin screen for the two annual-leave settings, shown as two swipeable pages: page 0 edits a
 * fixed number of days per year and page 1 edits days tied to years of service, each with its own
 * staff picker and save button. initView inflates the root layout and initData wires the views,
 * then loads the page-0 settings. Each tab tap or swipe reloads with type "1" or "2". Picks come
 * back through onActivityResult and saves go out through saveHolidayHttp. Both load and save
 * replies arrive through the shared handlerHolder into handlerMessage, which routes them by
 * message code; xhu, params and dialog are replaced on every request.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Holiday_Year extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    //返回按钮
    private ImageView back;
    //ViewPager
    private ViewPager viewPager;
    /**
     * The two page roots, inflated in InitViewPagerData1 and InitViewPagerData2 and added to views
     * in that order, so index 0 is the yearly-days page and index 1 the service-days page.
     */
    private View view1, view2;
    private List<View> views;

    private LayoutInflater inflater;
    private int offset = 0;//动画图片偏移量
    private int bmpW;// 动画图片宽度
    private int currIndex = 0;//当前页卡编号


    private TextView title1, title2;
    private RelativeLayout title_heigh;
    //年修天数

    private EditText yearDay;
    private LinearLayout yearLayout;

    private Button saveYear;

    private LinearLayout yearStaffLayout;
    private TextView yearStaff;
    /**
     * Staff id string either loaded from the server in setInfo or returned by the picker. It is
     * sent as userids when saving type "1" and passed back to the picker as "id". It stays empty
     * until one of those sets it.
     */
    private String yearStaffId = "";
    //员工工龄
    private LinearLayout workAgeLayout;
    private EditText workAge;
    private Button saveWorkAge;
    private TextView workageStaff;
    private LinearLayout workageStaffLayout;
    private String workageStaffId = "";

    private String type;
    private Dialog dialog;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Result of the most recent load; replaced wholesale by each successful getBackInfo.
     */
    private ArrayList<Entity_Holiday> listInfo = new ArrayList<>();

    private void findById() {
        viewPager = (ViewPager) view.findViewById(R.id.vPager);
        back = (ImageView) view.findViewById(R.id.img_back);
    }

    private void click() {
        back.setOnClickListener(this);
    }

    /**
     * Both pages must be inflated into views before the adapter is built, because the adapter
     * receives the list as it stands at that moment.
     */
    private void viewInit() {
        views = new ArrayList<View>();
        inflater = getActivity().getLayoutInflater();

        InitViewPagerData1();
        InitViewPagerData2();

        viewPager.setAdapter(new Adapter_ViewPager(getActivity(), views));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void InitTextView() {
        title1 = (TextView) view.findViewById(R.id.text1);
        title2 = (TextView) view.findViewById(R.id.text2);
        title_heigh = (RelativeLayout) view.findViewById(R.id.title_heigh);
        // The title bar holding the two tab labels is hidden, so switching relies on swiping
        // unless the layout shows the labels elsewhere.
        title_heigh.setVisibility(View.GONE);

        title1.setOnClickListener(new MyOnClickListener(0));
        title2.setOnClickListener(new MyOnClickListener(1));
    }


    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The page index doubles as the setting type: index 0 loads type "1" and index 1 loads
            // type "2".
            viewPager.setCurrentItem(index);
            if (index == 0) {
                getInfoHttp("1");
                changeBackground(title1, title2);
            } else if (index == 1) {
                getInfoHttp("2");
                changeBackground(title2, title1);
            }

        }
    }

    public void changeBackground(TextView selected, TextView noselect) {
        selected.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        selected.setTextColor(getResources().getColor(R.color.common_blue));
        noselect.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        noselect.setTextColor(getResources().getColor(R.color.black_light));
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Computed once when the listener is built in viewInit, from offset and bmpW as they are
         * then; with both still 0, one and two are both 0.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageSelected(int position) {
            // Swiping reloads the settings from the server each time a page becomes current, so
            // unsaved edits on the page are overwritten when its data arrives.
            currIndex = position;

            if (currIndex == 0) {
                getInfoHttp("1");
                changeBackground(title1, title2);
            } else if (currIndex == 1) {
                getInfoHttp("2");
                changeBackground(title2, title1);

            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * 年修天数
     */

    private void InitViewPagerData1() {

        view1 = inflater.inflate(R.layout.viewpaper_holiday_year_year, null);
        views.add(view1);

        yearDay = (EditText) view1.findViewById(R.id.yearDay);

        yearLayout = (LinearLayout) view1.findViewById(R.id.yearLayout);
        saveYear = (Button) view1.findViewById(R.id.save);

        yearStaffLayout = (LinearLayout) view1.findViewById(R.id.yearStaffLayout);
        yearStaff = (TextView) view1.findViewById(R.id.yearStaff);

        yearDay.setOnFocusChangeListener(this);
        yearLayout.setOnClickListener(this);
        yearStaffLayout.setOnClickListener(this);
        saveYear.setOnClickListener(this);

    }

    /**
     * 员工工龄
     */
    private void InitViewPagerData2() {
        view2 = inflater.inflate(R.layout.viewpaper_holiday_year_workage, null);
        views.add(view2);

        workAgeLayout = (LinearLayout) view2.findViewById(R.id.workAgeLayout);
        workAge = (EditText) view2.findViewById(R.id.workAge);
        saveWorkAge = (Button) view2.findViewById(R.id.save);
        workageStaff = (TextView) view2.findViewById(R.id.workageStaff);
        workageStaffLayout = (LinearLayout) view2.findViewById(R.id.workageStaffLayout);

        workAgeLayout.setOnClickListener(this);
        workAge.setOnFocusChangeListener(this);
        saveWorkAge.setOnClickListener(this);
        workageStaffLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The two picker launches share request code 0, so onActivityResult tells them apart only
        // by which page is current when the result arrives.
        if (v == back) {//返回按钮
            getActivity().finish();
        } else if (v == yearStaffLayout) {
            Intent intent = new Intent(getActivity(), Activity_Holiday_User.class);
            intent.putExtra("type", "multi");//当为multi时，可以多选
            intent.putExtra("src", "yearnian");//年休设置
            intent.putExtra("id", yearStaffId);
            startActivityForResult(intent, 0);
        } else if (v == workageStaffLayout) {
            Intent intent = new Intent(getActivity(), Activity_Holiday_User.class);
            intent.putExtra("type", "multi");//当为multi时，可以多选
            intent.putExtra("src", "yeargl");//年休设置
            intent.putExtra("id", workageStaffId);
            startActivityForResult(intent, 0);
        } else if (v == saveYear) {
            // Only emptiness is checked; the text is sent to the server as typed without any
            // numeric check.
            if (Utils.isEmpty(yearDay.getText().toString())) {
                DialogFactory.showToastLong(getActivity(), "请设置每年固定天数");
                return;
            }

            saveHolidayHttp("1", yearDay.getText().toString(), yearStaffId);

        } else if (v == saveWorkAge) {
            if (Utils.isEmpty(workAge.getText().toString())) {
                DialogFactory.showToastLong(getActivity(), "工龄每年天数");
                return;
            }

            saveHolidayHttp("2", workAge.getText().toString(), workageStaffId);
        }
    }

    private void saveHolidayHttp(String type, String fData, String userId) {

        // The loading dialog stays up until handlerMessage dismisses it when the reply, or any
        // other message, reaches the handler.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));


        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        // The save request sends the company under the key comid, while the load request in
        // getInfoHttp uses companyid.
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userids", userId);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("fdata", fData);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=SaveUserYear&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//200
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A null data Intent (picker closed without returning) leaves both fields unchanged. The
        // comma-separated names are only respaced for display, so "A,B" shows as "A, B".
        if (data != null && requestCode == 0) {

            if (viewPager.getCurrentItem() == 0) {
                yearStaff.setText(data.getStringExtra("name").replace(",", ", "));
                yearStaffId = data.getStringExtra("id");
            } else {
                workageStaff.setText(data.getStringExtra("name").replace(",", ", "));
                workageStaffId = data.getStringExtra("id");
            }

        }
    }

    @Override
    public void onFocusChange(View v, boolean b) {
        // The cursor is shown only while a field has focus, so an unfocused field shows no
        // blinking cursor.
        if (b) {
            if (v == yearDay) {
                yearDay.setCursorVisible(true);// 再次点击显示光标
            } else if (v == workAge) {
                workAge.setCursorVisible(true);// 再次点击显示光标
            }
        } else {
            if (v == yearDay) {
                yearDay.setCursorVisible(false);// 失去焦点隐藏光标
            } else if (v == workAge) {
                workAge.setCursorVisible(false);// 失去焦点隐藏光标
            }
        }

    }


    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared so that a reply arriving after
        // destruction does not touch the dismissed views or dialog.
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);

        ispay = false;
        if (xhu != null) {

            xhu.httpFinish();

        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Codes 200 and 202 match the save and load calls noted beside xutilsHttp and
        // xutilsHttp_2; any other code only dismisses the dialog.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(),dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    getBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * The server message is toasted whether the save succeeded or not. A reply that is not valid
     * JSON is only printed, with no toast shown.
     */
    private void httpBackInfo(String backInfo) {

        try {
            JSONObject json = new JSONObject(backInfo);
            String state = json.getString("state");
            DialogFactory.showToast(getActivity(), json.getString("msg"));
            if (state.equals("false")) {
                return;
            }
        } catch (JSONException jsonException) {
            System.out.println(jsonException.toString());
        }
    }

    @Override
    public View initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_holiday_year, null);
        return view;
    }

    @Override
    public void initData() {


        findById();
        click();
        // The handler must exist before viewInit and the first getInfoHttp, since each
        // XutilsHttpUtil is built with it to deliver replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        viewInit();
        InitTextView();

        // The first load runs after both pages are inflated, so setInfo can fill the fields of
        // both pages when the reply comes.
        getInfoHttp("1");
    }


    private void getInfoHttp(String type) {

        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("type", type);
        // Unlike saveHolidayHttp, this shows no loading dialog before the request.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetYearHoliday&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//202


    }

    private void getBackInfo(String backInfo) {
        try {
            JSONObject json = new JSONObject(backInfo);
            String state = json.getString("state");

            if (state.equals("false")) {

                DialogFactory.showToast(getActivity(), json.getString("msg"));
            } else {
                Type dataListType = new TypeToken<List<Entity_Holiday>>() {
                }.getType();
                // Gson maps the data array into Entity_Holiday objects; only the state "false" is
                // treated as failure, so any other state value reaches this branch.
                listInfo = new Gson().fromJson(json.getString("data"), dataListType);
                setInfo();

            }
        } catch (JSONException jsonException) {
            System.out.println(jsonException.toString());
        }

    }

    private void setInfo() {

        // Only a reply with exactly one record fills the form. That record fills the fields of
        // both pages whichever type was requested. Empty day counts show as "0", and any other
        // size leaves the fields untouched.
        if (listInfo.size() == 1) {

            yearStaffId = listInfo.get(0).getNianuser();
            yearDay.setText(Utils.isEmpty(listInfo.get(0).getNian()) ? "0" : listInfo.get(0).getNian());
            yearStaff.setText(listInfo.get(0).getNianusername());
            workageStaffId = listInfo.get(0).getGonglinguser();
            workageStaff.setText(listInfo.get(0).getGonglingusername());
            workAge.setText(Utils.isEmpty(listInfo.get(0).getGongling()) ? "0" : listInfo.get(0).getGongling());
        }
    }
}
