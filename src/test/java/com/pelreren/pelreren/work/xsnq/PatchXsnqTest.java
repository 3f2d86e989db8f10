package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Running;

/** 李内勤's 工作 → 销售内勤 (PatchXsnq): 待审核's 通过 approves an order, which shows under 尚未发货; a void needs a reason. */
@RunWith(BackendRunner.class)
public class PatchXsnqTest {

    @Test
    public void approvedOrderMovesToNotShippedAndVoidNeedsAReason() throws Exception {
        Running.get();
        Activity index = Accounts.current("13900000002", "888888");
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "radio_button2"));
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "workLayout"));
        Activity work = Screens.next();
        Screens.settle(2000);
        View hub = work.getWindow().getDecorView();

        // a void asks for a reason, and 发送 shows only once one is typed: nothing is sent
        Backend.Request voided = Running.last("zuifeiOrder");
        Screens.scrollTo(Screens.find(Screens.row(hub, "XS202611303203"), "dropBtn"));
        Screens.tap(Screens.find(Screens.row(hub, "XS202611303203"), "dropBtn"));
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(Screens.describe(why.getWindow().getDecorView()).contains("请输入作废原因"));
        assertFalse("no 发送 without a reason", Screens.find(why.getWindow().getDecorView(), "btn_send").isShown());
        why.dismiss();
        assertEquals(voided, Running.last("zuifeiOrder"));

        Screens.tap(Screens.find(Screens.row(hub, "XS202611303203"), "qiankuanbtn"));
        Screens.settle(1000);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("0", Running.get().query("select stateint from Db_XsOrder where id = 3203").get(0).get("stateint"));
        assertFalse(Screens.describe(work).contains("XS202611303203"));

        Screens.tap(Screens.text(hub, "尚未发货"));
        Screens.settle(2000);
        assertTrue(Screens.describe(work), Screens.row(hub, "XS202611303203") != null);
    }
}
