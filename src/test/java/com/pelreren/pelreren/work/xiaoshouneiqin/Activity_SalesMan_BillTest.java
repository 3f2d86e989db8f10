package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import backend.Running;

/**
 * Legacy 会计 "+" 客户对账单 (Activity_SalesMan_Bill, company 5704 of seed/custs2.sql): this month's salesmen with their
 * sales (the voided order left out), 差价, 提成 and 业务欠款; a salesman's row opens his customers' 对账单.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class Activity_SalesMan_BillTest {
    @Test
    public void salesmenOfThisMonth() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900005704", "888888", "5704");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, "会计");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("客户对账单");
        Activity bill = Screens.next();
        Screens.settle(1500);
        ViewPager pager = (ViewPager) Screens.find(bill.getWindow().getDecorView(), "vPager");
        View month = ((FragmentAdapter) pager.getAdapter()).getItem(12).getView();
        Screens.tap(WorkAreas.shown(month, "search", null));
        Screens.settle(2000);
        String shown = Screens.describe(month);
        View row = Screens.row(month, "月结业务");
        assertTrue(shown, row != null);
        String r = Screens.describe(row);
        assertTrue(r, r.contains("\"550\"") && r.contains("\"28\"") && r.contains("\"17\"") && r.contains("\"30\""));
    }
}
