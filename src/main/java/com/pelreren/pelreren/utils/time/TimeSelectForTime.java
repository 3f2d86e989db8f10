package com.pelreren.pelreren.utils.time;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelreren.pelreren.R;

import java.util.Calendar;

/**
 * Date picker dialog that can be set to a given date (setTimes, before or after getTime). Type "3"
 * gives yyyy-MM, any other type yyyy-MM-dd to the listener on OK. The wheels start on today.
 */
public class TimeSelectForTime {
    private final Context context;
    private final String type;
    private final String title;
    private timeListener listener;
    private final int firstYear = Calendar.getInstance().get(Calendar.YEAR) - 50;
    private int[] preset;
    private WheelView year, month, day;

    public TimeSelectForTime(Context context, String type, String title) {
        this.context = context;
        this.type = type;
        this.title = title;
    }

    public void setTimeListener(timeListener listener) {
        this.listener = listener;
    }

    /** Shows the picker, centred and 80% of the screen wide. */
    public void getTime() {
        Picker picker = new Picker();
        picker.getWindow().setGravity(Gravity.CENTER);
        picker.show();
        WindowManager.LayoutParams lp = picker.getWindow().getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        picker.getWindow().setAttributes(lp);
    }

    /** Turns the wheels to the date at the start of time, e.g. "2024-03-05" or "2024-03-05-02". */
    public void setTimes(String time) {
        String[] p = time == null ? new String[0] : time.trim().split("[- ]");
        try {
            preset = new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 1};
        } catch (Exception e) {
            return;
        }
        apply();
    }

    private void apply() {
        if (preset == null || year == null) {
            return;
        }
        year.setCurrentItem(preset[0] - firstYear);
        month.setCurrentItem(preset[1] - 1);
        if (day != null) {
            day.setCurrentItem(preset[2] - 1);
        }
    }

    class Picker extends AlertDialog {

        Picker() {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            boolean ym = "3".equals(type);
            View view = LayoutInflater.from(context).inflate(ym ? R.layout.time_picker_ny : R.layout.time_picker_nyr, null);
            setContentView(view);
            ((TextView) view.findViewById(R.id.title)).setText(title);
            Calendar now = Calendar.getInstance();
            year = wheel(view, R.id.yearwheel, firstYear, firstYear + 60, 50);
            month = wheel(view, R.id.monthwheel, 1, 12, now.get(Calendar.MONTH));
            day = ym ? null : wheel(view, R.id.daywheel, 1, 31, now.get(Calendar.DAY_OF_MONTH) - 1);
            apply();
            View back = view.findViewById(R.id.backImg);
            if (back != null) back.setOnClickListener(v -> dismiss());
            view.findViewById(R.id.ok).setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.timeOut(text());
            });
        }

        private String text() {
            String ym = year.getCurrentItemValue() + "-" + month.getCurrentItemValue();
            if (day == null) {
                return ym;
            }
            // The day wheel always has 31 days; a day past the month's end becomes its last day.
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(year.getCurrentItemValue()), Integer.parseInt(month.getCurrentItemValue()) - 1, 1);
            int d = Math.min(Integer.parseInt(day.getCurrentItemValue()), c.getActualMaximum(Calendar.DAY_OF_MONTH));
            return ym + "-" + (d < 10 ? "0" + d : d);
        }
    }

    /** A cyclic wheel of the numbers from..to, two digits at least ("01"). */
    private static WheelView wheel(View view, int id, int from, int to, int current) {
        WheelView wheel = view.findViewById(id);
        wheel.setAdapter(new WheelAdapter() {
            public String getItem(int index) {
                int v = from + index;
                return v < 10 ? "0" + v : String.valueOf(v);
            }

            public int getItemsCount() {
                return to - from + 1;
            }

            public int getMaximumLength() {
                return Math.max(2, String.valueOf(to).length());
            }
        });
        wheel.setCurrentItem(current);
        wheel.setCyclic(true);
        return wheel;
    }

    public interface timeListener {
        void timeOut(String time);
    }
}
