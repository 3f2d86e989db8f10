package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Legacy 工作 → 客户管理: a customer awaiting approval is turned down only with a reason, and approved. */
@RunWith(BackendRunner.class)
public class Fragment_Audit_ClientTest {
    @Test
    public void newCustomerIsApproved() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000020", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        String shown = Activity_User_WorkAreasTest.area(hub, "客户管理");
        View row = Screens.row(hub.getWindow().getDecorView(), "待审批发部");
        assertTrue(shown, row != null);
        // the red point: the company's customers awaiting approval (Find_CustomerDshCount)
        Object waiting = Running.get().query("select count(*) as n from Db_KeHu where comid = '1' and state = '0'").get(0).get("n");
        assertEquals(waiting.toString(), ((android.widget.TextView) WorkAreas.shown(hub.getWindow().getDecorView(), "point1", null)).getText().toString());

        int before = Running.get().requests().size();
        Screens.tap(Screens.find(row, "boHuiBtn"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(Screens.find(pop, "btn_default")); // no reason given
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写驳回原因"));
        assertTrue(Running.get().requests().subList(before, Running.get().requests().size()).stream()
                .noneMatch(r -> r.name().equals("Custom_audit")));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        Screens.tap(Screens.find(row, "piZhunBtn"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("1", Running.last("Custom_audit").params().get("yesorno"));
        assertEquals("[{state=1}]", Running.get().query("select state from Db_KeHu where customerid = 2910").toString());
        assertTrue(Screens.row(hub.getWindow().getDecorView(), "待审批发部") == null);
    }
}
