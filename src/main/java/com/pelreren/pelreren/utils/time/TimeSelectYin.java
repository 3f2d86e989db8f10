/*
 * Shows a centred dialog with year, month and day wheels and hands the chosen date as text to a
 * registered listener. getTimeShow creates and shows the inner dialog. Its onCreate fills the
 * shared static arrays, inflates the layout, wires the OK button and check box, then sets the
 * wheels to today. Ticking the check box swaps the month and day wheels between zero-padded
 * numbers and the named month and day arrays, and OK formats the text to match the current mode.
 * setDateYinListener must be called before OK is tapped, because onClick calls the listener
 * directly.
 */
package com.pelreren.pelreren.utils.time;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.DateUtil;

import java.util.Calendar;

public class TimeSelectYin {
    private Context context;
    /**
     * Inflated layout root, set in onCreate. dateInit looks up the wheels in it, so it is null
     * until the dialog has been shown.
     */
    private View view;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * These arrays are static, so every instance shares them and each initContent call replaces
     * them.
     */
    public static String[] yearArray;
    public static String[] monthArray;
    public static String[] monthYinArray;
    public static String[] dayArray;
    public static String[] dayYinArray;

    private CheckBox checkBox;

    private TextView ok;

    private dateYinListener listener;

    public TimeSelectYin(Context mContext) {
        this.context = mContext;
    }

    /**
     * 定义公历与农历数组
     */
    public void initContent() {
        int i, j;
        // 初始化年
        yearArray = new String[101];
        // Index 0 holds year Y-100 and index 100 holds Y, where Y is the first four characters of
        // DateUtil's current date string, parsed again on each pass. dateInit relies on index 100
        // being the current year.
        for (i = 0; i < 101; i++) {
            yearArray[i] = String.valueOf((i + Integer.parseInt(DateUtil.getCurrentTime_YMD_Chinese().substring(0, 4)) - 100));
        }

        monthArray = new String[12];
        for (j = 0; j < 12; j++) {
            monthArray[j] = String.valueOf(j + 1);
            // Pads single digits so the wheel shows 01 to 09, while 10 to 12 stay as they are.
            if (monthArray[j].length() < 2) {
                monthArray[j] = "0" + monthArray[j];
            }
        }

        dayArray = new String[31];
        for (j = 0; j < 31; j++) {
            dayArray[j] = String.valueOf(j + 1);
            if (dayArray[j].length() < 2) {
                dayArray[j] = "0" + dayArray[j];
            }
        }
        monthYinArray = new String[]{
                "正月", "二月", "三月", "四月", "五月",
                "六月", "七月", "八月", "九月",
                "十月", "冬月", "腊月"
        };
        // Has 30 entries, while dayArray has 31.
        dayYinArray = new String[]{
                "初一", "初二", "初三", "初四", "初五",
                "初六", "初七", "初八", "初九", "初十",
                "十一", "十二", "十三", "十四", "十五",
                "十六", "十七", "十八", "十九", "二十",
                "廿一", "廿二", "廿三", "廿四", "廿五",
                "廿六", "廿七", "廿八", "廿九", "三十"
        };

    }

    public void getTimeShow() {
        FindPassword findPassword = new FindPassword(context);
        findPassword.getWindow().setGravity(Gravity.CENTER);//Dialog的Gravity设置为居中
        findPassword.show();
        //宽度设为屏幕宽度的80%
        WindowManager.LayoutParams layoutParams = findPassword.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080-pixel-wide screen gives a dialog width of 864 pixels.
        layoutParams.width = (int) (dm.widthPixels * 0.8);
        findPassword.getWindow().setAttributes(layoutParams);
    }

    class FindPassword extends AlertDialog implements View.OnClickListener {
        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The arrays are built before dateInit, which feeds them to the wheel adapters.
            initContent();
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.time_picker_yin_nyr, null);
            setContentView(view);

            //初始化按钮
            ok = view.findViewById(R.id.ok);
            ok.setOnClickListener(this);

            checkBox = view.findViewById(R.id.checkBox);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        changeCheckBox("nongli");
                    } else {
                        changeCheckBox("gongli");
                    }
                }
            });
            // Must follow the inflation above, since dateInit finds the wheels through view.
            dateInit();
        }

        @Override
        public void onClick(View v) {
            if (v == ok) {
                StringBuffer dateInfo = new StringBuffer();
                // In checked mode the month and day items are names that carry their own units, so
                // only 年 is added. Otherwise 月 and 日 are appended to the padded numbers, e.g. year
                // Y, 03 and 07 give Y年03月07日.
                if (checkBox.isChecked()) {
                    dateInfo.append(yearWheel.getCurrentItemValue());
                    dateInfo.append("年");
                    dateInfo.append(monthWheel.getCurrentItemValue());
                    dateInfo.append(dayWheel.getCurrentItemValue());
                } else {
                    dateInfo.append(yearWheel.getCurrentItemValue());
                    dateInfo.append("年");
                    dateInfo.append(monthWheel.getCurrentItemValue());
                    dateInfo.append("月");
                    dateInfo.append(dayWheel.getCurrentItemValue());
                    dateInfo.append("日");
                }
                listener.timeOut(dateInfo.toString());
                dismiss();
            }
        }
    }

    private void dateInit() {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = (calendar.get(Calendar.MONTH) + 1);
        int date = calendar.get(Calendar.DATE);
        yearWheel = (WheelView) view.findViewById(R.id.yearwheel);
        monthWheel = (WheelView) view.findViewById(R.id.monthwheel);
        dayWheel = (WheelView) view.findViewById(R.id.daywheel);
        yearWheel.setAdapter(new StrericWheelAdapter(yearArray));
        // Index 100 is the last entry, the current year set up by initContent. Cyclic scrolling
        // wraps from it back to index 0.
        yearWheel.setCurrentItem(100);
        yearWheel.setCyclic(true);//是否可循环滑动
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());

        monthWheel.setAdapter(new StrericWheelAdapter(monthArray));
        // Calendar months count from 0 after the +1 above, and the arrays start at 01, so
        // subtracting 1 lines them up: in March month is 3 and the wheel shows index 2, "03".
        // Likewise day 15 selects index 14, "15".
        monthWheel.setCurrentItem((month - 1));
        monthWheel.setCyclic(true);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());

        dayWheel.setAdapter(new StrericWheelAdapter(dayArray));
        dayWheel.setCurrentItem((date - 1));
        dayWheel.setCyclic(true);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    private void changeCheckBox(String s) {
        // Any value other than nongli restores the numeric arrays. The year wheel's adapter is
        // never changed here.
        if (s.equals("nongli")) {
            monthWheel.setAdapter(new StrericWheelAdapter(monthYinArray));
            dayWheel.setAdapter(new StrericWheelAdapter(dayYinArray));
        } else {
            monthWheel.setAdapter(new StrericWheelAdapter(monthArray));
            dayWheel.setAdapter(new StrericWheelAdapter(dayArray));
        }
    }

    public void setDateYinListener(dateYinListener listener) {
        this.listener = listener;
    }

    public interface dateYinListener {
        public void timeOut(String date);
    }
}
