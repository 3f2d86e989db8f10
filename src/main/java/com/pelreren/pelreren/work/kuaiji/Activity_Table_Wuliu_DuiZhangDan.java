/*
 * Builds a pager of 14 logistics statement pages for the logistics id passed in the extras. Pages
 * 0 to 12 each get one month string from Utils.getUpOrNextMonth(currentMonth, i - 12), and page 13
 * is a "zidingyi" page whose range comes from Utils.getCurrentMonthDay. initDate builds each
 * page's Bundle and picks the starting page from the "month" extra. When no month was passed,
 * getSortListHttp asks the server for a month, and the reply comes back through handlerMessage on
 * handlerHolder, where httpBackInfo offers to jump to it. onDestroy clears pending messages and
 * sets ispay false, so late replies are dropped.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Descrip 物流对账单
 */
public class Activity_Table_Wuliu_DuiZhangDan extends FragmentActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ViewPager mViewPager;

    private RequestParams params;
    /**
     * startdate and enddate are overwritten on every loop pass, so only each page's Bundle keeps
     * that page's range.
     */
    private String startdate, enddate, currentMonth;
    /**
     * These start as empty strings so they are set even when the activity was started without
     * extras.
     */
    private String id = "", month = "";
    private String ftype, parentname;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Holds the month string of pages 0 to 12 in page order, so a list index equals a pager index;
     * getIntgerfortitle depends on this.
     */
    private ArrayList<String> liststr = new ArrayList<String>();
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Gates handlerMessage; it is set false in onDestroy so replies arriving after teardown are
     * ignored.
     */
    private boolean ispay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_huadong);
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.vPager);
    }

    /**
     * Copies the id, month, ftype and name extras into fields; without extras the fields keep
     * their initial values.
     */
    private void getIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            month = bundle.getString("month");
            ftype = bundle.getString("ftype");
            parentname=bundle.getString("name");
        }
    }

    private void setListener() {
    }

    /**
     * handlerHolder is created first because getSortListHttp hands it to the HTTP helper.
     * getIntentData must run before the loop because every Bundle copies those fields.
     */
    private void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();
        // The bound is inclusive, so 14 pages are made: i = 0 gets offset -12, i = 12 gets offset
        // 0 (currentMonth), and i = 13 is the custom-range page.
        for (int i = 0; i <= 13; i++) {
            Bundle b = new Bundle();
            b.putString("parentname", parentname);
            b.putString("ftype", ftype);
            b.putString("id", id);
            // The last page has an empty month and src "zidingyi", and it is never added to
            // liststr.
            if (i == 13) {
                b.putString("month", "");
                b.putString("src", "zidingyi");
                startdate = Utils.getCurrentMonthDay("start");
                enddate = Utils.getCurrentMonthDay("end");
                b.putString("startdate", startdate);
                b.putString("enddate", enddate);
            } else {
                b.putString("src", "");
                // The same month string goes into the Bundle and into liststr, which keeps liststr
                // index i aligned with page i.
                b.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
                liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
                // The month string is split on "-", and its first two parts are parsed as integers
                // and passed to getMonthStartOrEndDay; a string without "-" would throw
                // ArrayIndexOutOfBoundsException here.
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "end");
                b.putString("startdate", startdate);
                b.putString("enddate", enddate);
            }
            Fragment_Table_Wuliu_DuiZhangDan fwuliuwlzd = new Fragment_Table_Wuliu_DuiZhangDan();
            fwuliuwlzd.setArguments(b);
            fragments.add(fwuliuwlzd);
        }
        FragmentAdapter mFragmentPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // With no requested month, the pager opens on page 12 (offset 0); otherwise it opens on
        // that month's index.
        if (Utils.isEmpty(month)){
            mViewPager.setCurrentItem(12,false);
        }else{
            mViewPager.setCurrentItem(getIntgerfortitle(month),false);
        }
       // The server lookup runs only when no month was requested, so xhu stays null otherwise.
       if (Utils.isEmpty(month)) {
            getSortListHttp();
        }
    }

    /**
     * Scans all of liststr and returns the index of the last match, or 12 when nothing matches;
     * for example, a month outside the 13 listed opens page 12. Page 13 can never be returned.
     */
    private int getIntgerfortitle(String month) {
        int cc = 12;
        for (int i = 0; i < liststr.size(); i++) {
            if (month.equals(liststr.get(i))) {
                cc = i;
            }
        }
        return cc;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sends the company id, the logistics id and the current month as query parameters; the
     * response is delivered to handlerHolder and handled in handlerMessage.
     */
    private void getSortListHttp() {
        xhu = new XutilsHttpUtil(Activity_Table_Wuliu_DuiZhangDan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Table_Wuliu_DuiZhangDan.this));
        params.addQueryStringParameter("logisticsid", id);
        params.addQueryStringParameter("fmonth", Utils.getCurrentTime_YM());
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Lastmonth_Logisticsdzd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * If state is "false", the server's msg is shown as a toast. Otherwise a non-empty data value
     * is taken as a month and the user is asked whether to jump to it. An empty data value does
     * nothing. A JSONException is only printed.
     */
    private void httpBackInfo(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Table_Wuliu_DuiZhangDan.this, obj.getString("msg"));
            } else {
                String monthtime = obj.getString("data");
                if (Utils.isEmpty(monthtime)) {
                } else {
                    Dialog_Center dialog = new Dialog_Center(this, "该月暂无数据，是否跳转有数据月份？");
                    dialog.dialog();
                    final String finalMonth = monthtime;
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // The month is looked up only when the user confirms; a month not
                            // among pages 0 to 12 falls back to page 12.
                            mViewPager.setCurrentItem(getIntgerfortitle(finalMonth), false);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {

        // ispay is false after onDestroy, so no toast or dialog is started on a destroyed
        // activity.
        if (ispay) {
            switch (msg.what) {
                // Code 200 carries the response body in msg.obj; 404 shows the network message;
                // any other code is ignored.
                case 200:
                    String ss = msg.obj.toString();
                    httpBackInfo(ss);
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Table_Wuliu_DuiZhangDan.this, getResources().getString(R.string.internet_less));
                    break;
            }
            ;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // A null token removes every pending callback and message on the holder.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        // xhu is null when no request was made, which happens whenever a month extra was given.
        if (xhu != null)
            xhu.httpFinish();
    }
}
