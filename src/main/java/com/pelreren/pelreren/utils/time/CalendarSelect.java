package com.pelreren.pelreren.utils.time;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.PopupWindow;

/**
 * Drop-down month calendar. Tapping a day hands "yyyy-MM-dd" to the listener and closes it.
 */
public class CalendarSelect extends PopupWindow {
    private OnCalendarTime listener;

    public CalendarSelect(Context context) {
        super(context);
        CalendarView calendar = new CalendarView(context);
        calendar.setOnDateChangeListener((view, year, month, day) -> {
            dismiss();
            if (listener != null) {
                listener.getTime(year + "-" + (month < 9 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day);
            }
        });
        setContentView(calendar);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void SetOnCalendarTime(OnCalendarTime listener) {
        this.listener = listener;
    }

    public interface OnCalendarTime {
        void getTime(String time);
    }
}
