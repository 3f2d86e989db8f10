package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.time.WheelView;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.time.temporal.ChronoUnit;

import backend.Running;

/**
 * A customer's legacy 对账单 (Activity_User_Payment; seed/dzd.sql), reached as 对账会计 does: 会计 "+" 客户对账单 → the month's page →
 * 对账业务's row → 对账南货行: November's orders with what the customer owes after each and the 期初欠款, the voided one left out; his row
 * held down → 业务欠款对账单: the salesman's 对账单 of the month with its totals; on the 自定义 page an end date before the start is refused.
 */
@RunWith(BackendRunner.class)
public class CustomerStatementLegacyTest {
    /** 对账会计's 会计 "+" 客户对账单 on the page of month: 对账业务's row. */
    private static View salesman(YearMonth month) throws Exception {
        View page = Activity_SalesMan_BillTest.bill("13900005503", "5501", 12 - (int) ChronoUnit.MONTHS.between(month, YearMonth.now()));
        View row = Screens.row(page, "对账业务");
        assertTrue(Screens.describe(page), row != null);
        return row;
    }

    /** His row held down → 业务欠款对账单: his 对账单 of the page's month (src 6). */
    private static Activity hisStatement(View row, YearMonth month) throws Exception {
        ListView list = (ListView) row.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        pick("对账业务" + month + "业务欠款对账单");
        Activity a = Screens.next();
        Screens.settle(1500);
        return a;
    }

    private static View page(Activity a, int i) {
        ViewPager pager = (ViewPager) Screens.find(a.getWindow().getDecorView(), "vPager");
        return ((FragmentAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The page's own total of that id (its rows have views of the same ids). */
    private static String total(View page, String id) {
        ViewGroup top = (ViewGroup) Screens.find(page, "swipeLayout").getParent();
        for (int i = 0; i < top.getChildCount(); i++) {
            View v = top.getChildAt(i);
            if (v.getId() == page.getResources().getIdentifier(id, "id", page.getContext().getPackageName())) return ((TextView) v).getText().toString();
        }
        return null;
    }

    @Test
    public void monthStatementAndItsPeriod() throws Exception {
        View his = salesman(YearMonth.of(2026, 11));
        ListView salesmen = (ListView) his.getParent();
        salesmen.performItemClick(his, salesmen.getPositionForView(his), 0);
        Activity customers = Screens.next();
        Screens.settle(1500);
        ViewPager pager = (ViewPager) Screens.find(customers.getWindow().getDecorView(), "vPager");
        Screens.tap(WorkAreas.shown(((FragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), "search", null));
        Screens.settle(2000);
        View customer = Screens.row(customers.getWindow().getDecorView(), "对账南货行");
        assertTrue(Screens.describe(customers), customer != null);
        ListView rows = (ListView) customer.getParent();
        rows.performItemClick(customer, rows.getPositionForView(customer), 0);
        Activity a = Screens.next();
        Screens.settle(1500);
        View november = page(a, 12);
        String shown = Screens.describe(november);
        assertTrue(Screens.describe(a), Screens.describe(a).contains("2026-11 对账南货行 的对账单"));
        assertEquals("200", total(november, "text5"));
        String first = Screens.describe(Screens.row(november, "本期开单增加欠款500元"));
        assertTrue(first, first.contains("XS202611055502") && first.contains("put_freight \"20\"") && first.contains("\"700\"") && first.contains("厂价金额350元") && first.contains("差价40元"));
        assertTrue(shown, Screens.describe(Screens.row(november, "本期开单增加欠款200元")).contains("\"900\""));
        assertTrue(shown, !shown.contains("XS202611255504") && !shown.contains("XS202610205501"));

        // the salesman's 对账单 of the month (业务员对账单's src 6): his orders, 提成, 差价, 业务欠款 and his customers' debts
        Activity statement = hisStatement(his, YearMonth.of(2026, 11));
        november = page(statement, 12);
        shown = Screens.describe(november);
        assertEquals("本期提成:35元\t\t本期差价:55元\t\t业务欠款:80元\n2026-11 期末欠款:900元", total(november, "text7"));
        assertEquals("2026-11 期初欠款:200元", total(november, "text5"));
        assertTrue(shown, Screens.row(november, "本期开单增加欠款500元") != null && Screens.row(november, "本期开单增加欠款200元") != null);
        assertTrue(shown, !shown.contains("XS202611255504"));

        // 自定义: an end date before the period's start is refused and nothing is asked again
        // 自定义 of the customer's 对账单: the start put at today, then the end a year before it
        ((ViewPager) Screens.find(a.getWindow().getDecorView(), "vPager")).setCurrentItem(13, false); // swiped to 自定义
        Screens.settle(1000);
        View custom = page(a, 13);
        Screens.tap(Screens.find(custom, "text1time"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
        Screens.settle(1500);
        String end = ((TextView) Screens.find(custom, "text2time")).getText().toString();
        Running.mark();
        Screens.tap(Screens.find(custom, "text2time"));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) Screens.find(picker, "yearwheel")).setCurrentItem(49); // a year ago
        Screens.tap(Screens.find(picker, "ok"));
        Screens.settle(500);
        assertEquals("结束时间大于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(end, ((TextView) Screens.find(custom, "text2time")).getText().toString());
        assertNull(Running.last("FindDzdMx"));
    }

    private static void pick(String name) {
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if (name.equals(((Entity_Sign) menu.getItemAtPosition(i)).getName())) menu.performItemClick(null, i, i);
        }
        Screens.settle(1500);
    }

    /** 业务欠款调整 of the salesman's 对账单 this month: his customers' debts; a debt change filed there and then withdrawn (撤销申请). */
    @Test
    public void debtChangeOfHisCustomerWithdrawn() throws Exception {
        Activity a = hisStatement(salesman(YearMonth.now()), YearMonth.now());
        Screens.tap(Screens.find(a.getWindow().getDecorView(), "img_add"));
        pick("对账业务业务欠款调整");
        Activity debts = Screens.next();
        Screens.settle(1500);
        String shown = Screens.describe(debts);
        assertTrue(shown, shown.contains("名下的客户欠款:1000元") && shown.contains("业务欠款:80元"));
        assertTrue(shown, Screens.describe(Screens.row(debts.getWindow().getDecorView(), "对账南货行")).contains("欠款:1000元"));

        Screens.tap(Screens.find(Screens.row(debts.getWindow().getDecorView(), "对账南货行"), "btn_ok"));
        Activity change = Screens.next();
        Screens.settle(1500);
        View form = change.getWindow().getDecorView();
        assertTrue(Screens.describe(change), Screens.describe(change).contains("对账南货行") && Screens.describe(change).contains("\"1000\""));
        Screens.type(form, "text5", "30");
        Screens.tap(Screens.find(form, "text7"));
        pick("减少欠款");
        Screens.type(form, "text6", "对账差额");
        Screens.tap(Screens.find(form, "save"));
        Screens.settle(1500);
        change.finish();

        Screens.tap(Screens.find(debts.getWindow().getDecorView(), "search"));
        Screens.settle(1500);
        View row = Screens.row(debts.getWindow().getDecorView(), "对账南货行");
        assertTrue(Screens.describe(debts), Screens.describe(row).contains("审核中") && Screens.describe(row).contains("-30"));
        ListView list = (ListView) row.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        pick("撤销申请");
        assertEquals("[{money=-30, state=2}]", Running.get().query("select money, state from Dzd_Check where customid = '5501'").toString());
        assertEquals("1000", Running.get().query("select money_receivable from Db_KeHu where customerid = 5501").get(0).get("money_receivable"));
    }
}
