package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * Legacy 销售内勤 → 销售退货 → 待入账: 李内勤 enters the carrier's return TH202612013302 of no known customer (seed/legord.sql,
 * 2 箱 of 莲湖橙汁, 120) by naming its customer 荷塘超市 (客户退货入账, Activity_ClientRuZhang); one without a reason is refused.
 */
@RunWith(BackendRunner.class)
public class Activity_ClientRuZhangTest {

    @Test
    public void aReturnIsEnteredForTheCustomerNamed() throws Exception {
        View root = Activity_User_WorkAreasTest.hub("13900000002").getWindow().getDecorView();
        Screens.settle(1000);
        Screens.tap(Screens.text(root, "销售退货"));
        Screens.settle(1000);
        Screens.tap(Screens.text(root, "待入账"));
        Screens.settle(3000);
        Screens.tap(ShippedOrdersLegacyTest.reach(Screens.find(Screens.row(root, "TH202612013302"), "ruzhangBtn")));
        Screens.settle(1000);
        Activity customers = Screens.next();
        Screens.settle(3000);
        Screens.tap(Screens.find(customers.getWindow().getDecorView(), "imgSearch"));
        Screens.type(customers.getWindow().getDecorView(), "searchEdit", "荷塘超市");
        Screens.settle(1000);
        ListView list = (ListView) Screens.find(customers.getWindow().getDecorView(), "listView");
        View row = Activity_Order_XiaoShouKaiDanTest.line(list, "荷塘超市");
        list.performItemClick(row, list.getPositionForView(row), 0);
        Screens.settle(1000);
        Activity entry = Screens.next();
        Screens.settle(2000);
        View form = entry.getWindow().getDecorView();
        String shown = Screens.describe(form);
        assertTrue(shown, shown.contains("客户:荷塘超市") && shown.contains("莲湖橙汁 1L  2箱"));
        assertEquals("15 10", Activity_Order_XiaoShouKaiDanTest.text(form, "edit2") + " " + Activity_Order_XiaoShouKaiDanTest.text(form, "edit9"));

        // no reason chosen: the code's own check, and nothing is sent
        Screens.tap(Screens.find(form, "save"));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(Screens.describe(refused.getWindow().getDecorView()).contains("请选择退货原因"));
        refused.dismiss();
        assertNull(Running.last("Save_OrderThrz"));

        Screens.scrollTo(Screens.find(form, "tuihuoreson")); // the form scrolls to its reason
        Screens.tap(Screens.find(form, "tuihuoreson"));
        Screens.settle(500);
        ListView reasons = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        View reason = Screens.row(reasons, "质量问题");
        reasons.performItemClick(reason, reasons.getPositionForView(reason), 0);
        Screens.type(form, "edit8", "外箱压坏");
        Screens.scrollTo(Screens.find(form, "save"));
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("{stateint=24, customerid=3302, name=荷塘超市, bak=外箱压坏 质量问题}", Running.get().query(
                "select stateint, customerid, name, bak from Db_XsOrder where id = 3302").get(0).toString());
        assertEquals("-120", String.valueOf(Running.get().query(
                "select money_receivable from Db_KeHu where customerid = 3302").get(0).get("money_receivable")));
        assertTrue(entry.isFinishing());
    }
}
