package com.pelreren.pelreren.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.Activity_Login;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.fileIndex.ActivityHolidayTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import backend.Running;

/** Legacy 我的 → 假期: a three-day annual leave is sent to the approver and shows among the pending requests; no type, and more days than are left, refused. */
@RunWith(BackendRunner.class)
public class Activity_User_LeaveTest {

    /** Logs in on the legacy start with the seeded account, picks its company and opens 我的; returns the main screen. */
    public static Activity mine(String mobile) throws Exception {
        Running.get();
        Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        Screens.type(login.getWindow().getDecorView(), "account", mobile);
        Screens.type(login.getWindow().getDecorView(), "password", "888888");
        Screens.tap(Screens.find(login.getWindow().getDecorView(), "btn_login"));
        Screens.settle(2500);
        Activity companies = Screens.next();
        Screens.settle(1000);
        ListView list = (ListView) Screens.find(companies.getWindow().getDecorView(), "listView");
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Screens.tap(Screens.find(companies.getWindow().getDecorView(), "ok"));
        Screens.settle(2500);
        Activity main = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.settle(1500);
        return main;
    }

    @Test
    public void annualLeaveShowsAmongThePendingRequests() throws Exception {
        Activity main = mine("13900000005");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "holidayLayout"));
        Activity leave = Screens.next();
        assertTrue(String.valueOf(leave), leave instanceof Activity_User_Leave);
        Screens.settle(1500);
        View root = leave.getWindow().getDecorView();
        assertTrue(Screens.describe(leave), Screens.describe(leave).contains("张总"));

        Screens.tap(Screens.find(root, "save"));
        assertEquals("请选择请假类型", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Save_Content"));

        Screens.tap(Screens.find(root, "leaveTypeLayout"));
        ActivityHolidayTest.pick(1);
        Screens.settle(1000);
        assertTrue(Screens.describe(leave), Screens.describe(leave).contains("剩余年假天数：4天"));
        LocalDate start = LocalDate.now().plusDays(3);
        Screens.tap(Screens.find(root, "startTimeLayout"));
        ActivityHolidayTest.day(start);
        Screens.tap(Screens.find(root, "endTimeLayout"));
        ActivityHolidayTest.day(start.plusDays(2));
        assertTrue(Screens.describe(leave), Screens.describe(leave).contains("3天"));
        Screens.tap(Screens.find(root, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2500);

        Map<String, String> sent = Running.last("Save_Content").params();
        assertEquals("2", sent.get("type"));
        assertEquals("2", sent.get("leavetype"));
        assertEquals("1", sent.get("handleuser"));
        assertEquals(start.plusDays(2).toString(), sent.get("enddate"));
        Activity again = Robolectric.buildActivity(Activity_User_Leave.class).setup().get();
        Screens.settle(2000);
        assertTrue(Screens.describe(again), Screens.describe(again).contains("年假: 3天"));
    }

    /** Five days of 年假 with four left is refused, the end date not taken. */
    @Test
    public void annualLeaveBeyondWhatIsLeftRefused() throws Exception {
        Activity main = mine("13900000005");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "holidayLayout"));
        Activity leave = Screens.next();
        Screens.settle(1500);
        View root = leave.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "leaveTypeLayout"));
        ActivityHolidayTest.pick(1);
        Screens.settle(1000);
        assertTrue(Screens.describe(leave), Screens.describe(leave).contains("剩余年假天数：4天"));
        LocalDate start = LocalDate.now().plusDays(3);
        Screens.scrollTo(Screens.find(root, "startTimeLayout"));
        Screens.tap(Screens.find(root, "startTimeLayout"));
        ActivityHolidayTest.day(start);
        Screens.scrollTo(Screens.find(root, "endTimeLayout"));
        Screens.tap(Screens.find(root, "endTimeLayout"));
        ActivityHolidayTest.day(start.plusDays(4));
        assertTrue(Screens.describe(leave), Screens.describe(leave).contains("年假天数不足"));
        assertEquals("", ((TextView) Screens.find(root, "endTime")).getText().toString());
    }
}
