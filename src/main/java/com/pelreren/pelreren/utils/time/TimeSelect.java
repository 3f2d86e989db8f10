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
 * Date/time picker dialog. The type chooses the wheels and the text handed to the listener on OK:
 * "2" HH:mm, "3" yyyy-MM, "5" yyyy-MM-dd NN (a date and a serial number 01-99), "6" dd, and any
 * other type yyyy-MM-dd. The wheels start on the current date and time.
 */
public class TimeSelect {
    private final Context context;
    private final String type;
    private final String title;
    private timeListener listener;
    private TimeListener listener2;

    public TimeSelect(Context context, String type, String title) {
        this.context = context;
        this.type = type;
        this.title = title;
    }

    public void setTimeListener(timeListener listener) {
        this.listener = listener;
    }

    public void setTimeListener(TimeListener listener) {
        this.listener2 = listener;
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

    class Picker extends AlertDialog {
        private WheelView year, month, day, hour, minute;

        Picker() {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            int layout;
            switch (type) {
                case "2": layout = R.layout.time_picker_hm; break;
                case "3": layout = R.layout.time_picker_ny; break;
                case "5": layout = R.layout.time_picker_nyrs; break;
                case "6": layout = R.layout.time_picker_r; break;
                default: layout = R.layout.time_picker_nyr;
            }
            View view = LayoutInflater.from(context).inflate(layout, null);
            setContentView(view);
            ((TextView) view.findViewById(R.id.title)).setText(title);
            Calendar now = Calendar.getInstance();
            int y = now.get(Calendar.YEAR);
            boolean serial = "5".equals(type);
            year = wheel(view, R.id.yearwheel, range(y - 50, y + 10), 50);
            month = wheel(view, R.id.monthwheel, range(1, 12), now.get(Calendar.MONTH));
            day = wheel(view, R.id.daywheel, range(1, 31), now.get(Calendar.DAY_OF_MONTH) - 1);
            hour = wheel(view, R.id.hourwheel, serial ? range(1, 99) : range(0, 23), serial ? 0 : now.get(Calendar.HOUR_OF_DAY));
            minute = wheel(view, R.id.minutewheel, range(0, 59), now.get(Calendar.MINUTE));
            View back = view.findViewById(R.id.backImg);
            if (back != null) back.setOnClickListener(v -> dismiss());
            view.findViewById(R.id.ok).setOnClickListener(v -> {
                dismiss();
                String time = text();
                if (listener != null) listener.timeOut(time);
                if (listener2 != null) {
                    listener2.Touchtime(time);
                    listener2.tiemListener(time);
                }
            });
        }

        private String text() {
            switch (type) {
                case "2": return hour.getCurrentItemValue() + ":" + minute.getCurrentItemValue();
                case "3": return year.getCurrentItemValue() + "-" + month.getCurrentItemValue();
                case "6": return day.getCurrentItemValue();
            }
            // The day wheel always has 31 days; a day past the month's end becomes its last day.
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(year.getCurrentItemValue()), Integer.parseInt(month.getCurrentItemValue()) - 1, 1);
            int d = Math.min(Integer.parseInt(day.getCurrentItemValue()), c.getActualMaximum(Calendar.DAY_OF_MONTH));
            String date = year.getCurrentItemValue() + "-" + month.getCurrentItemValue() + "-" + (d < 10 ? "0" + d : d);
            return "5".equals(type) ? date + " " + hour.getCurrentItemValue() : date;
        }
    }

    private static WheelView wheel(View view, int id, WheelAdapter adapter, int current) {
        WheelView wheel = view.findViewById(id);
        if (wheel != null) {
            wheel.setAdapter(adapter);
            wheel.setCurrentItem(current);
            wheel.setCyclic(true);
        }
        return wheel;
    }

    /** The numbers from..to, two digits at least ("01"). */
    private static WheelAdapter range(int from, int to) {
        return new WheelAdapter() {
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
        };
    }

    public interface timeListener {
        void timeOut(String time);
    }

    /** Older callback: a listener overrides the one of the two methods it uses. */
    public interface TimeListener {
        default void Touchtime(String time) {
        }

        default void tiemListener(String time) {
        }
    }
}
