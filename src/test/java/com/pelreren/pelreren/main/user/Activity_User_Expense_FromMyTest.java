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

/** Legacy 我的 → 费用 (the isqyb mobiles): claims awaiting approval, withdrawn by their claimant. */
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

    /**
     * 林员工 (not isqyb) → 我的 → 费用: the 待审核 badge reads his one claim with the accountant, 待批准's none (no "null"); 已批准
     * lists his approved claim of 90, the one 出纳 owes him.
     */
    @Test
    public void badgesReadNumbersAndTheApprovedClaimIsListed() throws Exception {
        Running.get().exec("insert into Expense (id, comid, userid, ftype, jinkuid, context, allmoney, state, createdate)"
                + " values (5004, '1', '5001', '2201', '', '停车费', '12', '10', '2026-12-15 09:00:00')");
        try {
            Activity main = Activity_User_LeaveTest.mine("13900005001");
            Screens.tap(Screens.find(main.getWindow().getDecorView(), "expenseLayout"));
            Activity claims = Screens.next();
            Screens.settle(2500);
            View root = claims.getWindow().getDecorView();
            assertEquals(Screens.describe(claims), "1", ((android.widget.TextView) Screens.find(root, "point1")).getText().toString());
            assertEquals(View.GONE, Screens.find(root, "point2").getVisibility());
            assertNull(Screens.describe(claims), Screens.text(root, "null"));
            Screens.tap(Screens.text(root, "已批准"));
            Screens.settle(2000);
            View claim = Screens.row(root, "报销摘要: 出差车费");
            assertNotNull(Screens.describe(claims), claim);
            assertNotNull(Screens.describe(claim), Screens.text(claim, "合计: 90元"));
        } finally {
            Running.get().exec("delete from Expense where id = 5004");
        }
    }

    /** 管理 → 考勤设置 → 有效距离 (Activity_Admin_Sign's extras): its input's button reads 保存 (充值 only for a top-up's title). */
    @Test
    public void signRangeInputSaves() throws Exception {
        Running.get();
        Activity input = Screens.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.pelreren.pelreren.common.Activity_TextInter.class).putExtra("type", "range").putExtra("title", "有效距离").putExtra("content", "300"));
        assertEquals("保存", ((android.widget.TextView) Screens.find(input.getWindow().getDecorView(), "save")).getText().toString());
    }
}
