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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/**
 * Legacy 销售内勤 → 销售退货 → 待入账: 退货超市's return (seed/ret.sql) is entered (入账, 原单退货入账) with the code's sums;
 * one without a reason is refused; the entered return leaves 待入账 and shows under 已入账.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Activity_YanDan_TuiHuoTest {

    @Test
    public void aReturnIsEnteredAndShowsAsEntered() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000002", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(3000);
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "销售退货"));
        Screens.settle(1000);
        Screens.tap(Screens.text(root, "待入账"));
        Screens.settle(3000);
        Screens.tap(Screens.find(Screens.row(root, "TH202612012801"), "ruzhangBtn"));
        Screens.settle(1500);
        Activity entry = Screens.next();
        Screens.settle(3000);
        View form = entry.getWindow().getDecorView();

        // no reason chosen: the code's own check, and nothing is sent
        Screens.tap(Screens.find(form, "save"));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(Screens.describe(refused.getWindow().getDecorView()).contains("请选择退货原因"));
        refused.dismiss();
        assertNull(Running.last("Save_OrderYdwlthrz"));

        Screens.tap(Screens.find(form, "tuihuoreson"));
        Screens.type(form, "edit8", "包装破损");
        Screens.type(form, "edit3", "0");
        ListView reasons = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        reasons.performItemClick(reasons.getChildAt(1), 1, 1); // 质量问题
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        Map<String, String> sent = Running.last("Save_OrderYdwlthrz").params();
        assertEquals("-120 -90 1 -120", sent.get("allmoney") + " " + sent.get("money_cj") + " " + sent.get("tuihuoreason")
                + " " + sent.get("addmoney_kehu"));
        assertEquals("24 -120", Running.get().query("select stateint from Db_XsOrder where id = 2801").get(0).get("stateint")
                + " " + Running.get().query("select money_receivable from Db_KeHu where customerid = 2801").get(0).get("money_receivable"));
        assertTrue(entry.isFinishing());
        Screens.tap(Screens.text(root, "已入账"));
        Screens.settle(3000);
        assertTrue(Screens.describe(hub), Screens.row(root, "TH202612012801") != null);
    }
}
