package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/**
 * A customer's legacy 对账单 (Activity_User_Payment, as 对账单's list opens it for a customer and month; seed/dzd.sql):
 * November's orders with what the customer owes after each and the 期初欠款, the voided one left out; the salesman's 对账单 of
 * the month with its totals; on the 自定义 page an end date before the start is refused.
 */
@RunWith(BackendRunner.class)
public class CustomerStatementLegacyTest {
    private static Activity open(Intent extras) throws Exception {
        Activity a = Screens.open(extras.setClass(RuntimeEnvironment.getApplication(), Activity_User_Payment.class));
        Screens.settle(1500);
        return a;
    }

    private static Intent customer() {
        return new Intent().putExtra("userid", "5501").putExtra("username", "对账业务").putExtra("customid", "5501")
                .putExtra("customname", "对账南货行").putExtra("qiankuan", "1000");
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
        Running.get();
        Screens.legacyLogIn("13900005502", "888888");
        Activity a = open(customer().putExtra("month", "2026-11"));
        View november = page(a, 12);
        String shown = Screens.describe(november);
        assertTrue(Screens.describe(a), Screens.describe(a).contains("2026-11 对账南货行 的对账单"));
        assertEquals("200", total(november, "text5"));
        String first = Screens.describe(Screens.row(november, "本期开单增加欠款500元"));
        assertTrue(first, first.contains("XS202611055502") && first.contains("put_freight \"20\"") && first.contains("\"700\"") && first.contains("厂价金额350元") && first.contains("差价40元"));
        assertTrue(shown, Screens.describe(Screens.row(november, "本期开单增加欠款200元")).contains("\"900\""));
        assertTrue(shown, !shown.contains("XS202611255504") && !shown.contains("XS202610205501"));

        // the salesman's 对账单 of the month (业务员对账单's src 6): his orders, 提成, 差价, 业务欠款 and his customers' debts
        a = open(new Intent().putExtra("src", "6").putExtra("month", "2026-11").putExtra("ywyid", "5501").putExtra("ywyname", "对账业务"));
        november = page(a, 12);
        shown = Screens.describe(november);
        assertEquals("本期提成:35元\t\t本期差价:55元\t\t业务欠款:80元\n2026-11 期末欠款:900元", total(november, "text7"));
        assertEquals("2026-11 期初欠款:200元", total(november, "text5"));
        assertTrue(shown, Screens.row(november, "本期开单增加欠款500元") != null && Screens.row(november, "本期开单增加欠款200元") != null);
        assertTrue(shown, !shown.contains("XS202611255504"));

        // 自定义: an end date before the period's start is refused and nothing is asked again
        a = open(customer().putExtra("src", "zidingyi").putExtra("startdate", "2099-01-01").putExtra("enddate", "2099-01-31"));
        View custom = page(a, 13);
        Running.mark();
        Screens.tap(Screens.find(custom, "text2time"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
        Screens.settle(500);
        assertEquals("结束时间大于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("2099-01-31", ((TextView) Screens.find(custom, "text2time")).getText().toString());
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
        Running.get();
        Screens.legacyLogIn("13900005502", "888888");
        Activity a = open(new Intent().putExtra("src", "6").putExtra("month", Utils.getCurrentTime_YM()).putExtra("ywyid", "5501").putExtra("ywyname", "对账业务"));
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
