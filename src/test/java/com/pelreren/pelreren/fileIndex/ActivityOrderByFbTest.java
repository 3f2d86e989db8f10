package com.pelreren.pelreren.fileIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 潘分部's 我的 → 分部订单 (PatchTimefbOrder → PatchfbOrder): today's orders of his 南区分部 only, each row naming it; a void needs a reason. */
@RunWith(BackendRunner.class)
public class ActivityOrderByFbTest {

    /** 潘分部's 我的 → 分部订单. */
    static Activity branchOrders() throws Exception {
        Running.get();
        Activity index = Accounts.current("13900004501", "888888");
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "radio_button2"));
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "fenbuLayout"));
        Activity fb = Screens.next();
        Screens.settle(2000);
        return fb;
    }

    @Test
    public void branchOrdersShowOnlyTheBranchsOwn() throws Exception {
        Activity fb = branchOrders();
        View root = fb.getWindow().getDecorView();
        String shown = Screens.describe(fb);
        assertTrue(shown, shown.contains("今天开单") && shown.contains("共:2张单据") && Screens.row(root, "南区二号店") != null);
        assertNull(shown, Screens.row(root, "北区一号店"));
        View row = Screens.row(root, "南区一号店");
        assertTrue(Screens.describe(row), Screens.describe(row).contains("南区分部"));

        Screens.scrollTo(Screens.find(row, "dropBtn"));
        Screens.tap(Screens.find(row, "dropBtn"));
        View why = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.describe(why).contains("请输入作废原因"));
        assertFalse("no 发送 without a reason", Screens.find(why, "btn_send").isShown());
        assertNull(Running.last("zuifeiOrder"));
        assertEquals("1", Running.get().query("select stateint from Db_XsOrder where id = 4501").get(0).get("stateint").toString());
    }

    /** 按省查看 of the branch's orders: they name no province (none has a city record), yet the list shows their sums. */
    @Test
    public void byProvinceListsOrdersWithoutProvince() throws Exception {
        Activity fb = branchOrders();
        Screens.tap(Screens.find(Screens.find(fb.getWindow().getDecorView(), "title"), "img_add"));
        Accounts.pick("按省查看");
        Activity sheng = Screens.next();
        Screens.settle(2000);
        String shown = Screens.describe(sheng);
        assertTrue(shown, shown.contains("共:2张单据") && shown.contains("金额:"));
    }
}
