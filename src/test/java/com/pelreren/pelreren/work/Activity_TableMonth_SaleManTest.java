package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.utils.time.WheelView;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_SaleMan;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_SaleMan_One;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_Staff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;

import backend.Running;

/**
 * Legacy 业务考勤 "+" 本月月报: the salesmen's month (getYWYMonthRecord: 出差 days, visits, sales) and a salesman's days
 * (getYWYDayRecord) and months (getYWYMonthRecordByUserid); a date range ending before its start is refused. The staff's month report (reportMonth).
 */
@RunWith(BackendRunner.class)
public class Activity_TableMonth_SaleManTest {

    private static View page(Activity a, String month) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && month.equals(f.getArguments().getString("month"))) return f.getView();
        }
        throw new AssertionError("no page of " + month);
    }

    /** The 自定义 page (the range's), swiped to. */
    private static View range(Activity month) {
        ((ViewPager) Screens.find(month.getWindow().getDecorView(), "vPager")).setCurrentItem(13, false);
        Screens.settle(1500);
        return page(month, "");
    }

    /** The range's end (text1time or text2time) tapped, the picker's wheel turned to item and 确定 tapped. */
    private static void pick(View range, String end, String wheel, int item) {
        Screens.tap(Screens.find(range, end));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) Screens.find(picker, wheel)).setCurrentItem(item);
        Screens.tap(Screens.find(picker, "ok"));
    }

    /** The user's legacy hub (我的 → 工作) → the area's "+" 本月月报. */
    private static Activity monthReport(String mobile, String area) throws Exception {
        Running.get();
        Activity main = Screens.legacyStart(mobile, "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, area);
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("本月月报");
        Activity month = Screens.next();
        assertTrue(String.valueOf(month), month instanceof Activity_TableMonth_SaleMan);
        Screens.settle(2500);
        return month;
    }

    @Test
    public void monthReportShowsTheSalesmensFiguresAndTheirDays() throws Exception {
        Activity month = monthReport("13900000020", "业务考勤");
        YearMonth now = YearMonth.now();
        View page = page(month, now.toString());
        // 孙业务 this month: one day on a business trip (two sign-ins), one customer visit, his orders' total
        String row = Screens.describe(Screens.row(page, "孙业务"));
        assertTrue(row, row.contains("textView2 \"1\"") && row.contains("textView5 \"1\""));
        Screens.tap(Screens.text(page, "老客回访")); // the column header: 老客回访 → 销量
        Screens.settle(300);
        String sales = Running.get().query("select '' || sum(allmoney) as m from Db_XsOrder where ywyid = '6' and createdate like ?",
                now + "%").get(0).get("m").toString();
        row = Screens.describe(Screens.row(page, "孙业务"));
        assertTrue(sales + "\n" + row, row.contains(sales));

        ListView salesmen = (ListView) Screens.find(page, "listView");
        View his = Screens.row(page, "孙业务");
        // held down: 孙业务-全部月报表, his months with the same figures
        salesmen.getOnItemLongClickListener().onItemLongClick(salesmen, his, salesmen.getPositionForView(his), 0);
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "孙业务-全部月报表"));
        Activity months = Screens.next();
        Screens.settle(2000);
        String thisMonth = Screens.describe(Screens.row(months.getWindow().getDecorView(), now.getYear() + "年" + now.getMonthValue() + "月"));
        assertTrue(thisMonth, thisMonth.contains("textView2 \"1\"") && thisMonth.contains("textView5 \"1\""));

        salesmen.performItemClick(his, salesmen.getPositionForView(his), 0);
        Activity days = Screens.next();
        assertTrue(String.valueOf(days), days instanceof Activity_TableMonth_SaleMan_One);
        Screens.settle(2500);
        assertEquals("6", Running.last("getYWYDayRecord").params().get("userid"));
        LocalDate first = now.atDay(1);
        String day = Screens.describe(Screens.row(page(days, now.toString()), first.getMonthValue() + "月1日"));
        // the visit counted on its day; out at 17:30 before the 18:00 end: 早退 (today: 正常)
        assertTrue(day, day.contains(first.equals(LocalDate.now()) ? "正常" : "早退") && day.contains("textView5 \"1\""));
    }

    /** 孙业务's first day held down → 全部员工出勤状态: the salesmen's day asked for that date, 孙业务 listed. */
    @Test
    public void theAllStaffDayIsThePickedDay() throws Exception {
        Activity month = monthReport("13900000020", "业务考勤");
        YearMonth now = YearMonth.now();
        ListView salesmen = (ListView) Screens.find(page(month, now.toString()), "listView");
        View his = Screens.row(page(month, now.toString()), "孙业务");
        salesmen.performItemClick(his, salesmen.getPositionForView(his), 0);
        Activity days = Screens.next();
        Screens.settle(2500);
        ListView rows = (ListView) Screens.find(page(days, now.toString()), "listView");
        View first = Screens.row(page(days, now.toString()), now.getMonthValue() + "月1日");
        rows.getOnItemLongClickListener().onItemLongClick(rows, first, rows.getPositionForView(first), 0);
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), now.getMonthValue() + "月1日-全部员工出勤状态"));
        Activity all = Screens.next();
        Screens.settle(2000);
        assertEquals(now.atDay(1).toString(), Running.last("getYWYRecordByDay").params().get("month"));
        assertTrue(Screens.describe(all), Screens.row(all.getWindow().getDecorView(), "孙业务") != null);
    }

    @Test
    public void aRangeEndingBeforeItsStartIsRefused() throws Exception {
        View range = range(monthReport("13900000020", "业务考勤"));
        int asked = Running.get().requests().size();
        pick(range, "text2time", "yearwheel", 49); // a year ago
        assertEquals("结束时间大于开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(Running.get().requests().subList(asked, Running.get().requests().size()).stream()
                .noneMatch(r -> r.name().equals("getYWYMonthRecord")));
    }

    /** 李内勤's 销售总监 "+" 本月月报, 自定义: the end picked (the 15th), then the start (the 2nd); 邮件 mails the whole range. */
    @Test
    public void aPickedRangeIsMailedWhole() throws Exception {
        Activity month = monthReport("13900000002", "销售总监");
        View range = range(month);
        pick(range, "text2time", "daywheel", 14);
        Screens.settle(1500);
        pick(range, "text1time", "daywheel", 1);
        Screens.settle(1500);
        String shown = ((TextView) Screens.find(range, "text1time")).getText() + " " + ((TextView) Screens.find(range, "text2time")).getText();
        assertTrue(shown, shown.matches("\\S+-02 \\S+-15"));
        Screens.tap(Screens.find(month.getWindow().getDecorView(), "img_email"));
        Activity mail = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.row(mail.getWindow().getDecorView(), "li@example.com"));
        Screens.tap(Screens.find(mail.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        java.util.Map<String, String> sent = Running.last("sendYwyMonthMail").params();
        assertEquals(shown, sent.get("startdate") + " " + sent.get("enddate"));
    }

    @Test
    public void staffMonthReportCountsTheDaysWorkedAndLate() throws Exception {
        Running.get();
        Accounts.legacy("13900000001", "888888", true);
        // which nothing opens
        Activity report = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_TableMonth_Staff.class));
        Screens.settle(2500);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        boolean inMonth = YearMonth.from(yesterday).equals(YearMonth.now());
        // 王会计 came at 09:12 yesterday (late) and signed in today
        String row = Screens.describe(Screens.row(page(report, YearMonth.now().toString()), "王会计"));
        assertTrue(row, row.contains("textView2 \"" + (inMonth ? 2 : 1) + "\"") && row.contains("textView3 \"" + (inMonth ? 1 : 0) + "\""));

        // a salesman (role 6) gets no report
        Accounts.legacy("13900000006", "888888", true);
        int asked = Running.get().requests().size();
        report = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_TableMonth_Staff.class));
        Screens.settle(1500);
        assertTrue(Screens.find(report.getWindow().getDecorView(), "noRoleLayout").isShown());
        assertTrue(Running.get().requests().subList(asked, Running.get().requests().size()).stream().noneMatch(r -> r.name().equals("reportMonth")));
    }
}
