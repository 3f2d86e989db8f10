package com.pelreren.pelreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.main.sign.Activity_Sign_List_My;
import com.pelreren.pelreren.main.sign.Activity_Sign_Outside_List;
import com.pelreren.pelreren.main.sign.Activity_UserSign_List;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_Staff_One;
import com.pelreren.pelreren.main.tongshi.Fragment_Main_Staff;
import com.pelreren.pelreren.main.user.Activity_User_Appeal;
import com.pelreren.pelreren.main.user.Activity_User_OverTime;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;

import backend.Running;

/**
 * Legacy attendance: clocking in on the map (and the field sign-in out of the work area), colleagues' attendance
 * today, the month table with a day's records, and the appeal and overtime requests.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AttendanceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity main;

    @Before
    public void logIn() throws Exception {
        Running.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main = Screens.legacyLogIn("13900000002", "888888");
        assertTrue(String.valueOf(main), main instanceof Activity_Main);
        Screens.settle(1000);
    }

    @After
    public void noFix() {
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        System.clearProperty("baidu.location.address");
    }

    private static void at(String lat, String lng, String address) {
        System.setProperty("baidu.location.lat", lat);
        System.setProperty("baidu.location.lng", lng);
        System.setProperty("baidu.location.address", address);
    }

    private static Fragment fragment(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type + " not shown");
    }

    private static String dialogText() {
        return Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** 签到 on the main screen: Activity_Sign_Map, with the location the stand-in reports. */
    private Activity signMap() throws Exception {
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button2"));
        Activity map = Screens.next();
        assertTrue(String.valueOf(map), map instanceof Activity_Sign_Map);
        Screens.settle(2000);
        return map;
    }

    @Test
    public void clockInAtTheOfficeIsKeptAndShownAsMySignIn() throws Exception {
        at("30.6587", "104.0649", "成都市锦江区红星路1号");
        // a working day that ends at 23:59, so no clock-in time of the test is overtime
        Utils.Set_Data_To_Save(context, "user_info", "downdatetime", "23:59");
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50));
        signMap();
        Map<String, String> sent = Running.last("SignIn").params();
        assertEquals("2", sent.get("userid"));
        assertEquals("30.6587", sent.get("lat"));
        assertEquals("104.0649", sent.get("lng"));
        assertEquals("成都市锦江区红星路1号", sent.get("address"));
        assertEquals("123456", sent.get("mac"));
        assertEquals("80", sent.get("dianliang"));
        assertTrue(dialogText(), dialogText().contains("打卡成功"));

        Activity mine = Screens.open(new Intent(context, Activity_Sign_List_My.class));
        Screens.settle(1500);
        String shown = Screens.describe(mine.getWindow().getDecorView());
        assertTrue(shown, shown.contains("签到时间: " + Running.get().query("select substr(min(createtime), 12, 5) as t from Sign_Record"
                + " where userid = '2' and createtime like ?", LocalDate.now() + "%").get(0).get("t")));
    }

    @Test
    public void outOfTheWorkAreaOffersAFieldSignInAtAnApprovedPlace() throws Exception {
        at("30.6721", "104.1011", "成都市成华区建设路6号");
        int before = Running.get().requests().size();
        Activity map = signMap();
        assertTrue(dialogText(), dialogText().contains("当前不在工作区域"));
        assertTrue(Running.get().requests().subList(before, Running.get().requests().size()).stream()
                .noneMatch(r -> r.name().equals("SignIn")));

        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Intent toList = shadowOf(map).getNextStartedActivityForResult().intent;
        Activity places = Screens.open(toList);
        Screens.settle(1500);
        ListView list = (ListView) Screens.find(places.getWindow().getDecorView(), "listView");
        // row 0 is the list's header; 城西仓库 awaits approval
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertTrue(dialogText(), dialogText().contains("正在审核"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(1, shadowOf(places).getResultCode());
        shadowOf(map).receiveResult(toList, 1, shadowOf(places).getResultIntent());
        Screens.settle(1500);
        Map<String, String> sent = Running.last("SignIn").params();
        assertEquals("1", sent.get("outsideid"));
        assertEquals("30.6721", sent.get("lat"));
        assertEquals("外勤-城东超市", Running.get().query("select signaddress from Sign_Record order by id desc limit 1").get(0).get("signaddress"));
    }

    @Test
    public void colleaguesTodayShowsTheirLatestSignIn() throws Exception {
        // the seed's "today" is the day the stand-in started: a run past midnight keeps 王会计's sign-in today
        Running.get().exec("update Sign_Record set createtime = ? where userid = '3' and createtime like '% 08:55:00'", LocalDate.now() + " 08:55:00");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button1"));
        Screens.settle(2000);
        View tab = fragment(main, Fragment_Main_Staff.class).getView();
        ListView list = (ListView) Screens.find(tab, "listView");
        String rows = Screens.describe(list);
        // 王会计 signed in at 08:55 today; 李内勤 (the user) heads the list
        assertTrue(rows, rows.contains("王会计") && rows.contains("08:55") && rows.indexOf("李内勤") < rows.indexOf("王会计"));

        Screens.type(tab, "searchEdit", "赵");
        Screens.tap(Screens.find(tab, "search"));
        Screens.settle(1500);
        assertEquals("赵", Running.last("reportCurrentRecord").params().get("kw"));
        rows = Screens.describe(list);
        assertTrue(rows, rows.contains("赵仓管") && !rows.contains("王会计") && rows.contains("未签到"));
    }

    @Test
    public void monthTableShowsTheDaysAndADaysRecords() throws Exception {
        // the day before the stand-in started, on which 赵仓管 is seeded full attendance
        LocalDate yesterday = LocalDate.parse(Running.get().query(
                "select substr(createtime, 1, 10) as d from Sign_Record where userid = '4' and createtime like '% 08:30:00'").get(0).get("d").toString());
        Intent intent = new Intent(context, Activity_TableMonth_Staff_One.class)
                .putExtra("id", "4").putExtra("name", "赵仓管").putExtra("month", YearMonth.from(yesterday).toString());
        Activity month = Screens.open(intent);
        Screens.settle(2000);
        ListView days = null;
        for (Fragment page : ((FragmentActivity) month).getSupportFragmentManager().getFragments()) {
            if (YearMonth.from(yesterday).toString().equals(page.getArguments().getString("month"))) {
                days = (ListView) Screens.find(page.getView(), "listView");
            }
        }
        int row = -1;
        for (int i = 0; i < days.getChildCount(); i++) {
            if (Screens.describe(days.getChildAt(i)).contains(yesterday.getMonthValue() + "月" + yesterday.getDayOfMonth() + "日")) row = i;
        }
        assertTrue(days.getCount() + " " + Screens.describe(days), row >= 0);
        String shown = Screens.describe(days.getChildAt(row));
        assertTrue(shown, shown.contains("满勤") && shown.contains("08:30") && shown.contains("18:05"));

        // the month's report by e-mail: refused until an address is ticked
        Screens.tap(Screens.find(month.getWindow().getDecorView(), "img_email"));
        Activity mail = Screens.next();
        Screens.settle(1500);
        View mailRoot = mail.getWindow().getDecorView();
        Screens.tap(Screens.find(mailRoot, "save"));
        assertEquals("请至少选择一个邮箱地址", ShadowToast.getTextOfLatestToast());
        ListView addresses = (ListView) Screens.find(mailRoot, "listView");
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        Screens.tap(Screens.find(mailRoot, "save"));
        Screens.settle(1000);
        Map<String, String> sent = Running.last("sendYuangongMonthMail").params();
        assertEquals("li@example.com", sent.get("mailaddress"));
        assertEquals("4", sent.get("yuangongid"));
        assertEquals(YearMonth.from(yesterday).toString(), sent.get("month"));

        days.performItemClick(days.getChildAt(row), row, 0);
        Activity records = Screens.next();
        assertTrue(String.valueOf(records), records instanceof Activity_UserSign_List);
        Screens.settle(2000);
        for (Fragment page : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            if (yesterday.toString().equals(page.getArguments().getString("day"))) {
                String list = Screens.describe(page.getView());
                assertTrue(list, list.contains("下班") && list.contains("成都市锦江区红星路1号"));
                return;
            }
        }
        throw new AssertionError("no page of " + yesterday);
    }

    /** The day page of the user's sign-ins (Activity_UserSign_List) whose page is day. */
    private View dayPage(String day) throws Exception {
        Activity records = Screens.open(new Intent(context, Activity_UserSign_List.class).putExtra("id", "2")
                .putExtra("day", LocalDate.now().toString()).putExtra("username", "李内勤").putExtra("type", "Activity_Table_History"));
        Screens.settle(2000);
        for (Fragment page : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            if (day.equals(page.getArguments().getString("day"))) return page.getView();
        }
        throw new AssertionError("no page of " + day);
    }

    @Test
    public void appealAndOvertimeRequestsGoToTheHeadAndRefuseAnEmptyReason() throws Exception {
        // 同事 → a row's 历史签到 (Adapter_TableToday_Staff): yesterday, without sign-ins, offers 申诉
        String yesterday = LocalDate.now().minusDays(1).toString();
        View day = Screens.find(dayPage(yesterday), "appeal");
        assertEquals(View.VISIBLE, day.getVisibility());
        Screens.tap(day);
        Activity appeal = Screens.next();
        assertTrue(String.valueOf(appeal), appeal instanceof Activity_User_Appeal);
        Screens.settle(1500);
        View root = appeal.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "wishStateLayout"));
        ListView types = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        types.performItemClick(types.getChildAt(0), 0, 0);
        Screens.tap(Screens.find(root, "save"));
        assertEquals("请填写申诉事由", ShadowToast.getTextOfLatestToast());
        Screens.type(root, "reason", "路上堵车");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(1500);
        Map<String, String> sent = Running.last("Save_Content").params();
        assertEquals("3", sent.get("type"));
        assertEquals("1", sent.get("appealtype"));
        assertEquals("1", sent.get("handleuser"));
        assertEquals(yesterday, sent.get("begindate"));
        assertEquals("路上堵车", sent.get("reason"));
        assertEquals(Activity_Notice_List.class.getName(), shadowOf(appeal).getNextStartedActivity().getComponent().getClassName());
        String shown = Screens.describe(dayPage(yesterday));
        assertTrue(shown, shown.contains("满勤") && shown.contains("路上堵车") && shown.contains("待批准"));

        Activity overtime = Screens.open(new Intent(context, Activity_User_OverTime.class)
                .putExtra("day", "2024-03-04").putExtra("longTime", "2"));
        Screens.settle(1500);
        root = overtime.getWindow().getDecorView();
        Screens.type(root, "reason", "盘点");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(1500);
        sent = Running.last("Save_Content").params();
        assertEquals("4", sent.get("type"));
        assertEquals("2", sent.get("hour"));
        assertEquals("盘点", sent.get("reason"));
    }
}
