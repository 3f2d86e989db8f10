package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.adapter.FragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/**
 * A customer's legacy 对账单 (Activity_User_Payment, as 对账单's list opens it for a customer and month; seed/dzd.sql):
 * November's orders with what the customer owes after each and the 期初欠款, the voided one left out; on the 自定义 page an
 * end date before the start is refused.
 */
@RunWith(BackendRunner.class)
public class CustomerStatementLegacyTest {
    private static Activity open(Intent extras) throws Exception {
        Activity a = Screens.open(extras.setClass(RuntimeEnvironment.getApplication(), Activity_User_Payment.class)
                .putExtra("userid", "6").putExtra("username", "孙业务").putExtra("customid", "5501")
                .putExtra("customname", "对账南货行").putExtra("qiankuan", "1000"));
        Screens.settle(1500);
        return a;
    }

    private static View page(Activity a, int i) {
        ViewPager pager = (ViewPager) Screens.find(a.getWindow().getDecorView(), "vPager");
        return ((FragmentAdapter) pager.getAdapter()).getItem(i).getView();
    }

    @Test
    public void monthStatementAndItsPeriod() throws Exception {
        Running.get();
        Screens.legacyLogIn("13900000002", "888888");
        Activity a = open(new Intent().putExtra("month", "2026-11"));
        View november = page(a, 12);
        String shown = Screens.describe(november);
        assertTrue(Screens.describe(a), Screens.describe(a).contains("2026-11 对账南货行 的对账单"));
        assertEquals("200", ((TextView) Screens.find(november, "text5")).getText().toString());
        String first = Screens.describe(Screens.row(november, "本期开单增加欠款500元"));
        assertTrue(first, first.contains("XS202611055502") && first.contains("\"700\"") && first.contains("厂价金额350元") && first.contains("差价40元"));
        assertTrue(shown, Screens.describe(Screens.row(november, "本期开单增加欠款200元")).contains("\"900\""));
        assertTrue(shown, !shown.contains("XS202611255504") && !shown.contains("XS202610205501"));

        // 自定义: an end date before the period's start is refused and nothing is asked again
        a = open(new Intent().putExtra("src", "zidingyi").putExtra("startdate", "2099-01-01").putExtra("enddate", "2099-01-31"));
        View custom = page(a, 13);
        Running.mark();
        Screens.tap(Screens.find(custom, "text2time"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
        Screens.settle(500);
        assertEquals("结束时间大于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("2099-01-31", ((TextView) Screens.find(custom, "text2time")).getText().toString());
        assertNull(Running.last("FindDzdMx"));
    }
}
