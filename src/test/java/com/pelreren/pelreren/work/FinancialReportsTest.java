package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** 王会计 (legacy) 会计's "+" reports: 资产负债表's sections and lines, 现金流量表, 出纳付款日志, 工资核算; 出纳's 现金付款凭证; a blank short name refused. */
@RunWith(BackendRunner.class)
public class FinancialReportsTest {

    /** 会计 → + 财务报表 → 资产负债表: 流动资产's lines, then 负债 → 流动负债's, each the sum of the rows the stand-in holds. */
    @Test
    public void balanceSheet() throws Exception {
        Activity sheet = entry(menu("财务报表"), 2);
        View page = sheet.getWindow().getDecorView();
        assertEquals(sum("select total(money) as m from Db_Card where comid = '1' and ifnull(ishide, '0') <> '1'"), line(page, "货币资金"), 0.001);
        assertEquals(sum("select total(money_receivable) as m from Db_KeHu where comid = '1' and ifnull(nostatistics, '0') <> '1'"),
                line(page, "应收账款"), 0.001);
        Screens.tap(Screens.text(page, "负债"));
        Screens.settle(2000);
        double staff = sum("select total(money - paid) as m from StaffDue where comid = '1'");
        assertTrue(staff >= 190.5); // 何司机's 150.5 - 20 + 60 among them
        assertEquals(staff, line(page, "其他应付款"), 0.001);
    }

    /** 会计 → + 出纳付款日志: 员工 lists the staff still owed money with what they are owed (paid parts taken off). */
    @Test
    public void paymentLog() throws Exception {
        Activity log = menu("出纳付款日志");
        Screens.settle(2000);
        View row = Screens.row(log.getWindow().getDecorView(), "何司机");
        assertTrue(Screens.describe(log), row != null);
        assertEquals("待付款金额:190.5元", ((TextView) Screens.find(row, "money")).getText().toString());
    }

    /** 会计 → + 财务报表 → 现金流量表, last month: the money in and out of the accounts that month, and what is left of it. */
    @Test
    public void cashFlowOfLastMonth() throws Exception {
        android.support.v4.view.ViewPager months = (android.support.v4.view.ViewPager) Screens.find(entry(menu("财务报表"), 1)
                .getWindow().getDecorView(), "vPager");
        months.setCurrentItem(23, false); // the page before this month's
        Screens.settle(2500);
        View page = ((android.support.v4.app.FragmentPagerAdapter) months.getAdapter()).getItem(23).getView();
        String month = com.pelreren.pelreren.utils.Utils.getUpOrNextMonth(com.pelreren.pelreren.utils.Utils.getCurrentTime_YM(), -1);
        String flows = " from Db_BankLiuShui where comid = '1' and directiontype <> '7' and substr(createdate, 1, 7) = '" + month + "'";
        double in = sum("select total(money) as m" + flows + " and money + 0 > 0"), out = -sum("select total(money) as m" + flows + " and money + 0 < 0");
        assertTrue(in >= 300 && out >= 75); // 马家粮油's 300 in, 何司机's 75 out
        assertEquals(in, line(page, "现金流入小计"), 0.001);
        assertEquals(out, line(page, "现金流出小计"), 0.001);
        assertEquals(in - out, line(page, "现金净流量"), 0.001);
    }

    /** 出纳 → + 现金付款凭证: 何司机's cash payment awaits printing; 以后打印 moves it to 不打印. */
    @Test
    public void cashPaymentVoucherSetAside() throws Exception {
        Activity vouchers = menu("出纳", "现金付款凭证");
        Screens.settle(1500);
        View row = Screens.row(vouchers.getWindow().getDecorView(), "收款人:何司机");
        assertTrue(Screens.describe(vouchers), row != null && Screens.describe(row).contains("付款金额:75元"));
        Screens.scrollTo(Screens.text(row, "以后打印")); // below the row's lines
        Screens.tap(Screens.text(row, "以后打印"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals(null, Screens.row(vouchers.getWindow().getDecorView(), "收款人:何司机"));
        Screens.tap(Screens.text(vouchers.getWindow().getDecorView(), "不打印"));
        Screens.settle(1500);
        assertTrue(Screens.describe(vouchers), Screens.row(vouchers.getWindow().getDecorView(), "收款人:何司机") != null);
    }

    /** 会计 → + 工资核算 → 业务员工资: 秦业务's unsettled 差价 and 返利 of his orders, and last month's settlement awaiting the leader; his months. */
    @Test
    public void payrollOfSalesmen() throws Exception {
        Activity salesmen = entry(menu("工资核算"), 0);
        View row = Screens.row(salesmen.getWindow().getDecorView(), "秦业务");
        assertTrue(Screens.describe(salesmen), row != null);
        String shown = Screens.describe(row);
        assertTrue(shown, shown.contains("待审核差价:20.5元") && shown.contains("待审核返利:30元") && shown.contains("领导待审核:200元"));
        ListView list = (ListView) row.getParent(); // his months (FindDzdOfYwyByid): this month's 差价 and 返利 awaiting review
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity months = Screens.next();
        Screens.settle(2000);
        View month = Screens.row(months.getWindow().getDecorView(), "差价:20.5元");
        assertTrue(Screens.describe(months), month != null && Screens.describe(month).contains("返利:30元"));
    }

    /** 会计 → + 工资核算 → 在职人员 scrolled to its last page (3): 部门 → 销售部 → 销售二区 asks its first page and lists 吴业务 alone. */
    @Test
    public void payrollStaffFilteredAfterScroll() throws Exception {
        Activity menu = menu("工资核算");
        Screens.tap(Screens.text(menu.getWindow().getDecorView(), "在职人员"));
        Activity staff = Screens.next();
        Screens.settle(2000);
        View page = staff.getWindow().getDecorView();
        ListView rows = (ListView) Screens.find(page, "listView");
        for (int i = 0; i < rows.getCount() && i < 60; i++) { // down the list, its next pages loading on the way
            rows.setSelection(i);
            Screens.settle(150);
        }
        assertEquals("3", Running.last("GetUserNameMobile").params().get("maxid"));
        Screens.tap(Screens.find(page, "img_add"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String row : new String[] {"部门", "销售部", "销售二区"}) Screens.tap(Screens.row(pop, row));
        Screens.settle(1500);
        assertEquals("1", Running.last("GetUserNameMobile").params().get("maxid"));
        assertEquals(Screens.describe(staff), 1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertTrue(Screens.describe(staff), Screens.row(page, "吴业务") != null);
    }

    /** 利润表: a line's short name of only blanks is refused with the code's message, and nothing is sent. */
    @Test
    public void profitLineBlankShortNameRefused() throws Exception {
        Activity report = entry(menu("财务报表"), 0);
        View line = Screens.row(report.getWindow().getDecorView(), "营业收入");
        ListView lines = (ListView) line.getParent();
        int at = lines.getPositionForView(line);
        lines.getOnItemLongClickListener().onItemLongClick(lines, line, at, at);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Object sent = Running.last("Update_CwMemo");
        Screens.type(popup, "editChukuCount", "  ");
        Screens.tap(Screens.find(popup, "btn_send"));
        assertEquals("简称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Running.last("Update_CwMemo"));
    }

    private static Activity menu(String item) throws Exception {
        return menu("会计", item);
    }

    private static Activity menu(String area, String item) throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000003");
        Activity_User_WorkAreasTest.area(hub, area);
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick(item);
        Activity next = Screens.next();
        Screens.settle(1000);
        return next;
    }

    /** The screen that a menu screen's list entry opens. */
    private static Activity entry(Activity menu, int position) throws Exception {
        ListView list = (ListView) Screens.find(menu.getWindow().getDecorView(), "listView");
        list.performItemClick(list.getChildAt(position), position, position);
        Activity next = Screens.next();
        Screens.settle(3000);
        return next;
    }

    private static double line(View page, String name) {
        View row = Screens.row(page, name);
        assertTrue(Screens.describe(page), row != null);
        return Double.parseDouble(((TextView) Screens.find(row, "text2")).getText().toString().replace("元", ""));
    }

    private static double sum(String sql) throws Exception {
        return ((Number) Running.get().query(sql).get(0).get("m")).doubleValue();
    }
}
