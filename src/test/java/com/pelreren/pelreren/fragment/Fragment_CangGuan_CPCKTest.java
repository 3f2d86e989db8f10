package com.pelreren.pelreren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Running;

/** Legacy 仓管 → 出库 → 成品待出库: 赵仓管 issues order 1104 (5 箱 from 一号仓's batch) as 等待出库 with its package count. */
@RunWith(BackendRunner.class)
public class Fragment_CangGuan_CPCKTest {

    @Test
    public void issuingTakesTheOrderOffTheList() throws Exception {
        Activity main = Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(3000);
        View root = hub.getWindow().getDecorView();
        // 出库's red point: the company's orders awaiting stock-out (Find_CangGuanCount)
        Object waiting = Running.get().query("select count(*) as n from Db_XsOrder where comid = '1' and stateint in ('0', '2')").get(0).get("n");
        assertEquals(waiting.toString(), ((android.widget.TextView) WorkAreas.shown(root, "point2", null)).getText().toString());
        Screens.tap(Screens.find(root, "textView3"));
        Screens.settle(3000);
        View row = Screens.row(root, "单号: XS202611300104");
        assertTrue(Screens.describe(row), Screens.describe(row).contains("出库: 5箱"));
        View button = WorkAreas.shown(row, "outputBtn", "等待出库");

        // a package count of 0 is refused, nothing is sent
        Screens.tap(button);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText count = (EditText) Screens.find(pop.getContentView(), "minPrice");
        assertEquals("5", count.getText().toString());
        count.setText("0");
        Screens.tap(Screens.find(pop.getContentView(), "save"));
        assertTrue(Screens.describe(hub), Screens.describe(hub).contains("件数不能为空且不等于0"));
        assertNull(Running.last("Store_Check_New"));

        count.setText("5");
        Screens.tap(Screens.find(pop.getContentView(), "save"));
        Screens.settle(2000);
        Map<String, Object> order = Running.get().query("select stateint, checkjian, storecheckusername from Db_XsOrder where id = 1104").get(0);
        assertEquals("{stateint=1, checkjian=5, storecheckusername=赵仓管}", order.toString());
        assertFalse(Screens.describe(hub).contains("XS202611300104"));
    }
}
