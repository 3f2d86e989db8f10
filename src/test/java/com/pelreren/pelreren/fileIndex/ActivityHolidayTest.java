package com.pelreren.pelreren.fileIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.filelogin.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Map;

import backend.Running;

/**
 * 我的 → 假期 → + 请假: a three-day annual leave goes to the stand-in and shows in the leave list; no type is refused.
 * 假期 shows the shared title's "+" and 请假 its 保存, the ones they act on, and no other.
 */
@RunWith(BackendRunner.class)
public class ActivityHolidayTest {

    /** Picks the item of the list dialog shown last. */
    public static void pick(int position) {
        ListView list = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        list.performItemClick(list.getChildAt(position), position, position);
        Screens.settle(300);
    }

    /** Taps a day of the calendar drop-down shown last, as the user's finger does. */
    public static void day(LocalDate d) throws Exception {
        CalendarView calendar = (CalendarView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Field delegate = CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object impl = delegate.get(calendar);
        for (Class<?> c = impl.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == CalendarView.OnDateChangeListener.class) {
                    f.setAccessible(true);
                    ((CalendarView.OnDateChangeListener) f.get(impl)).onSelectedDayChange(calendar, d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
                }
            }
        }
        Screens.settle(300);
    }

    @Test
    public void annualLeaveShowsInTheListAndNoTypeIsRefused() throws Exception {
        Running.get();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        Screens.type(login.getWindow().getDecorView(), "account", "13900000002");
        Screens.type(login.getWindow().getDecorView(), "password", "888888");
        Screens.tap(Screens.find(login.getWindow().getDecorView(), "btnlogin"));
        Screens.settle(2000);
        Activity companies = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(companies.getWindow().getDecorView(), "save"));
        Screens.settle(2000);
        Activity main = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button2"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "holidayLayout"));
        Activity holiday = Screens.next();
        assertTrue(String.valueOf(holiday), holiday instanceof ActivityHoliday);
        Screens.settle(1500);
        ActivitySettingTest.titleShows(holiday.getWindow().getDecorView(), false, true, false);
        Screens.tap(Screens.find(holiday.getWindow().getDecorView(), "img_add"));
        pick(0);
        Activity add = Screens.next();
        View root = add.getWindow().getDecorView();
        ActivitySettingTest.titleShows(root, true, false, false);

        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(add), Screens.describe(add).contains("请选择请假类型"));
        ShadowDialog.getLatestDialog().dismiss();

        Screens.tap(Screens.find(root, "layout1"));
        pick(1);
        LocalDate start = LocalDate.now().plusDays(2);
        Screens.tap(Screens.find(root, "layout2"));
        day(start);
        Screens.tap(Screens.find(root, "layout3"));
        day(start.plusDays(2));
        assertTrue(Screens.describe(add), Screens.describe(add).contains("3天"));
        Screens.tap(Screens.find(root, "save"));
        Dialog sure = ShadowDialog.getLatestDialog();
        Screens.tap(Screens.find(sure.getWindow().getDecorView(), "yes"));
        Screens.settle(3000);

        Map<String, String> sent = Running.last("empLeave").params();
        assertEquals("2", sent.get("ftype"));
        assertEquals("3", sent.get("time"));
        assertEquals(start.toString(), sent.get("date_start"));
        assertEquals("102", sent.get("state_shenhe"));
        assertTrue(add.isFinishing());
        Screens.settle(1500);
        String shown = Screens.describe(holiday);
        assertTrue(shown, shown.contains("李内勤") && shown.contains("年假"));
    }
}
