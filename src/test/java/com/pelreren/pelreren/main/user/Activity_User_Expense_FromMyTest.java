package com.pelreren.pelreren.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** Legacy 我的 → 费用 (the isqyb mobiles): claims awaiting approval, withdrawn by their claimant (job 62). */
@RunWith(BackendRunner.class)
public class Activity_User_Expense_FromMyTest {

    /** 钱报销's 待审核 list: the claim she withdraws leaves it and is withdrawn (103) on the server. */
    @Test
    public void claimAwaitingApprovalIsWithdrawn() throws Exception {
        Activity claims = claims();
        withdraw(claims, "BX4301");
        assertEquals("103", state(4301));
        assertNull(Screens.text(claims.getWindow().getDecorView(), "BX4301"));
    }

    /** A claim approved meanwhile can no longer be withdrawn: the server's message shows and it stays listed. */
    @Test
    public void claimHandledMeanwhileIsNotWithdrawn() throws Exception {
        Activity claims = claims();
        Running.get().exec("update Db_ShenHeOrder set state_shenhe = '100' where id = 4302");
        withdraw(claims, "BX4302");
        assertEquals("该单据已处理,不能再操作", ShadowToast.getTextOfLatestToast());
        assertNotNull(Screens.text(claims.getWindow().getDecorView(), "BX4302"));
    }

    /** Logs 钱报销 in; 管理 → 审批设置 keeps the company (and its approval rule) locally, as the list needs; then 我的 → 费用. */
    private static Activity claims() throws Exception {
        Activity main = Activity_User_LeaveTest.mine("13800000002");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "adminLayout"));
        Activity admin = Screens.next();
        Screens.tap(Screens.find(admin.getWindow().getDecorView(), "approveLayout"));
        Screens.next().finish();
        Screens.settle(1500);
        admin.finish();
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "expenseLayout"));
        Activity claims = Screens.next();
        Screens.settle(2500);
        return claims;
    }

    private static void withdraw(Activity claims, String num) {
        View row = Screens.row(claims.getWindow().getDecorView(), num);
        assertNotNull(Screens.describe(claims), row);
        Screens.scrollTo(Screens.find(row, "chexiaoBtn")); // below the claim's lines
        Screens.tap(Screens.find(row, "chexiaoBtn"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
    }

    private static Object state(int id) throws Exception {
        return Running.get().query("select state_shenhe from Db_ShenHeOrder where id = ?", id).get(0).get("state_shenhe");
    }
}
