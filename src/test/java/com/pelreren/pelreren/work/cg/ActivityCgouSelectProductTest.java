package com.pelreren.pelreren.work.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.cn.CashierTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import backend.Running;

/** 仓管 "+" 供应商入库 → "+" 入库单 → 编辑单据 of 核对果园's RK202612123701: the supplier's name shows in the title's supplier
 * control (layout1); a tap opens 成品供应商, and 恒丰果汁厂 picked there becomes the supplier, its 芒果汁 1L listed beside the order's goods. */
@RunWith(BackendRunner.class)
public class ActivityCgouSelectProductTest {

    @Test
    public void theSupplierIsChangedFromTheTitle() throws Exception {
        Map<String, Object> had = Running.get().query("select hasread, updatetime from Db_Cgd where id = 3701").get(0);
        try {
            Activity orders = ActivityRuKuListTest.orders(WorkAreas.open("13900000004", "仓管"));
            Screens.row(orders.getWindow().getDecorView(), "RK202612123701").performClick(); // read, so it may be edited
            Screens.settle(1000);
            Screens.row(orders.getWindow().getDecorView(), "RK202612123701").performLongClick();
            Screens.settle(500);
            WorkAreas.pick("编辑单据");
            Screens.settle(1500);
            Activity select = Screens.next();
            Screens.settle(2500);
            View form = select.getWindow().getDecorView();
            View supplier = Screens.find(form, "layout1");
            assertEquals(Screens.describe(select), "核对果园", ((TextView) WorkAreas.shown(supplier, "text1", null)).getText().toString());
            assertTrue(Screens.describe(select), Screens.row(form, "芒果汁 1L") == null);

            Screens.tap(supplier);
            Activity pick = Screens.next();
            Screens.settle(2500);
            assertTrue(Screens.describe(pick), Screens.describe(pick).contains("成品供应商"));
            Screens.tap(Screens.row(pick.getWindow().getDecorView(), "恒丰果汁厂"));
            CashierTest.back(select, pick);
            Screens.settle(2000);
            assertEquals("恒丰果汁厂", ((TextView) Screens.find(supplier, "text1")).getText().toString());
            assertTrue(Screens.describe(select), Screens.row(form, "芒果汁 1L") != null && Screens.row(form, "核对青梅汁") != null);
        } finally {
            Running.get().exec("update Db_Cgd set hasread = ?, updatetime = ? where id = 3701", had.get("hasread"), had.get("updatetime"));
        }
    }

    /** 仓管 "+" 供应商入库 → 江南饮品: the title's search icon opens the search field; a name typed hides the rows that don't
     * hold it, and the icon's second tap brings every row back. */
    @Test
    public void theSearchIconBringsTheRowsBack() throws Exception {
        Activity select = ActivityRuKuListTest.supplier(WorkAreas.open("13900000004", "仓管"), "江南饮品");
        Screens.settle(2500);
        View form = select.getWindow().getDecorView(), search = Screens.find(Screens.find(form, "titleselectproduct"), "imgSearch");
        assertTrue(Screens.describe(select), Screens.row(form, "芒果汁 1L") != null);
        Screens.tap(search);
        assertTrue(Screens.describe(select), WorkAreas.shown(form, "searchEdit", null) != null);
        Screens.type(form, "searchEdit", "青梅");
        Screens.settle(1000); // a user's pace: the icon takes one tap a second
        assertTrue(Screens.describe(select), Screens.row(form, "芒果汁 1L") == null);
        Screens.tap(search);
        assertTrue(Screens.describe(select), Screens.row(form, "芒果汁 1L") != null && WorkAreas.shown(form, "searchEdit", null) == null);
    }
}
