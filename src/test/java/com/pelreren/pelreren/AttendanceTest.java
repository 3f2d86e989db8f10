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
import android.widget.TextView;

import com.pelreren.pelreren.main.sign.Activity_Sign_List_My;
import com.pelreren.pelreren.main.sign.Activity_Sign_Outside_List;
import com.pelreren.pelreren.main.sign.Activity_UserSign_List;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_Staff;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.YearMonth;
import java.util.Map;

import backend.Running;

/**
 * Legacy attendance: clocking in on the map (and the field sign-in out of the work area), colleagues' attendance
 * today, the month table with a day's records, and the appeal and overtime requests.
 */
@RunWith(BackendRunner.class)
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

    /** 同事 (Fragment_Main_Staff): the user's own row tapped opens her sign-ins (Activity_Sign_List_My). */
    private Activity mine() throws Exception {
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button1"));
        Screens.settle(2000);
        Screens.tap(Screens.find(Screens.row(fragment(main, Fragment_Main_Staff.class).getView(), "李内勤"), "otherLayout"));
        Activity mine = Screens.next();
        assertTrue(String.valueOf(mine), mine instanceof Activity_Sign_List_My);
        Screens.settle(1500);
        return mine;
    }

    /** The row of day in a month table (Activity_TableMonth_Staff_One), or null. */
    private static View dayRow(Activity month, LocalDate day) {
        for (Fragment page : ((FragmentActivity) month).getSupportFragmentManager().getFragments()) {
            if (YearMonth.from(day).toString().equals(page.getArguments().getString("month"))) {
                ListView days = (ListView) Screens.find(page.getView(), "listView");
                for (int i = 0; i < days.getChildCount(); i++) {
                    if (Screens.describe(days.getChildAt(i)).contains(day.getMonthValue() + "月" + day.getDayOfMonth() + "日")) return days.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The row tapped: the day's records (Activity_UserSign_List), and its page of that day. */
    private static View records(View row, LocalDate day) throws Exception {
        ListView days = (ListView) row.getParent();
        days.performItemClick(row, days.getPositionForView(row), 0);
        Activity records = Screens.next();
        assertTrue(String.valueOf(records), records instanceof Activity_UserSign_List);
        Screens.settle(2000);
        for (Fragment page : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            if (day.toString().equals(page.getArguments().getString("day"))) return page.getView();
        }
        throw new AssertionError("no page of " + day);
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

        Activity mine = mine();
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
        // 同事: 赵仓管's row long pressed → 考勤 (his month table, opening on this month, the month before beside it)
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button1"));
        Screens.settle(2000);
        Screens.find(Screens.row(fragment(main, Fragment_Main_Staff.class).getView(), "赵仓管"), "otherLayout").performLongClick();
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text3"));
        Activity month = Screens.next();
        assertTrue(String.valueOf(month), month instanceof Activity_TableMonth_Staff_One);
        Screens.settle(2000);
        View row = dayRow(month, yesterday);
        assertTrue(Screens.describe(month), row != null);
        String shown = Screens.describe(row);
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
        // the mail kept by the stand-in's mail server: his sign-ins of the month
        Map<String, Object> kept = Running.get().query("select * from Mail_Sent where act = 'sendYuangongMonthMail' order by id desc").get(0);
        assertEquals("li@example.com", kept.get("mailaddress"));
        assertTrue(kept.toString(), kept.get("subject").toString().startsWith("赵仓管") && kept.get("rows").toString().contains(yesterday + " 08:30"));

        String list = Screens.describe(records(row, yesterday));
        assertTrue(list, list.contains("下班") && list.contains("成都市锦江区红星路1号"));
    }

    /** 周员工's 年假 passed on the last working day (seed/attend.sql): his 历史出勤 reads that day as 年假, and 考勤统计 counts it as 带薪假. */
    @Test
    public void approvedLeaveReadsAsLeaveAndIsCounted() throws Exception {
        LocalDate day = LocalDate.parse(Running.get().query("select date_start as d from Db_ShenHeOrder where num = 'QJ3901'").get(0).get("d").toString());
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button1"));
        Screens.settle(2000);
        Screens.find(Screens.row(fragment(main, Fragment_Main_Staff.class).getView(), "周员工"), "otherLayout").performLongClick();
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text3"));
        Activity month = Screens.next();
        Screens.settle(2000);
        View row = dayRow(month, day);
        assertTrue(Screens.describe(month), row != null && Screens.describe(row).contains("年假") && !Screens.describe(row).contains("旷工"));

        Activity report = Screens.open(new Intent(context, Activity_TableMonth_Staff.class));
        Screens.settle(2500);
        View page = fragmentOf(report, YearMonth.from(day).toString()).getView();
        Screens.tap(Screens.text(page, "出勤")); // the column header: 出勤 → 工作日 → 日志 → 带薪假
        Screens.tap(Screens.text(page, "工作日"));
        Screens.tap(Screens.text(page, "日志"));
        String his = Screens.describe(Screens.row(page, "周员工"));
        assertTrue(his, his.contains("textView2 \"1\""));
    }

    /** The page of a month of a month table. */
    private static Fragment fragmentOf(Activity activity, String month) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && month.equals(f.getArguments().getString("month"))) return f;
        }
        throw new AssertionError("no page of " + month);
    }

    @Test
    public void appealAndOvertimeRequestsGoToTheHeadAndRefuseAnEmptyReason() throws Exception {
        // her own month table (Activity_Sign_List_My's month icon), yesterday (no sign-in) → 申诉
        Screens.tap(Screens.find(mine().getWindow().getDecorView(), "imgRight"));
        Activity month = Screens.next();
        Screens.settle(2000);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        TextView word = (TextView) Screens.find(records(dayRow(month, yesterday), yesterday), "appeal");
        assertEquals("申诉", word.getText().toString()); // no appeal yet that day
        Screens.tap(word);
        Activity appeal = Screens.next();
        assertTrue(String.valueOf(appeal), appeal instanceof Activity_User_Appeal);
        Screens.settle(1500);
        View root = appeal.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "wishStateLayout"));
        ListView types = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        types.performItemClick(types.getChildAt(0), 0, 0);
        Screens.tap(Screens.find(root, "save"));
        assertEquals("请填写申诉事由", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Running.last("Save_Content"));
        Screens.type(root, "reason", "路上堵车");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(1500);
        Map<String, String> sent = Running.last("Save_Content").params();
        assertEquals("3", sent.get("type"));
        assertEquals("1", sent.get("appealtype"));
        assertEquals("1", sent.get("handleuser"));
        assertEquals(yesterday.toString(), sent.get("begindate"));
        assertEquals("路上堵车", sent.get("reason"));
        Activity notices = Screens.next();
        assertTrue(String.valueOf(notices), notices instanceof Activity_Notice_List);
        View day = records(dayRow(month, yesterday), yesterday);
        String shown = Screens.describe(day);
        assertTrue(shown, shown.contains("满勤") && shown.contains("路上堵车") && shown.contains("待批准"));
        assertEquals("已申诉", ((TextView) Screens.find(day, "appeal")).getText().toString());

        // clocking in at the office two hours after the working day ended: the map asks for the overtime hours
        at("30.6587", "104.0649", "成都市锦江区红星路1号");
        Utils.Set_Data_To_Save(context, "user_info", "downdatetime", LocalDateTime.now().minusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        signMap();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(ask, "key_hour", "2");
        Screens.tap(Screens.find(ask, "yes"));
        Activity overtime = Screens.next();
        assertTrue(String.valueOf(overtime), overtime instanceof Activity_User_OverTime);
        Screens.settle(1500);
        root = overtime.getWindow().getDecorView();
        Screens.type(root, "reason", "盘点");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(1500);
        sent = Running.last("Save_Content").params();
        assertEquals("4", sent.get("type"));
        assertEquals("2", sent.get("hour"));
        assertEquals(LocalDate.now().toString(), sent.get("begindate"));
        assertEquals("盘点", sent.get("reason"));
    }
}
