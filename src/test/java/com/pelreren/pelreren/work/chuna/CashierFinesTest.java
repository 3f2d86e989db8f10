package com.pelreren.pelreren.work.chuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.cn.CashierTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Running;

/** Legacy 出纳 of 罚出纳 (13800000005, company 5551; an isqyb mobile, so 出纳 shows 应收款 / 应付款): staff receivables, fines, rebates owed. */
@RunWith(BackendRunner.class)
public class CashierFinesTest {
    private static View cashier() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13800000005", "888888", "5551");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, "出纳");
        return hub.getWindow().getDecorView();
    }

    /**
     * 应收款 → 员工 lists 罚业务员, who owes 120 of 差价/返利 (Find_Userfmoney_New); 原收款 → 罚款应收款 lists his fine of 50 of 170 he
     * owes in all (Get_UserFakuanMoney), and its 收款 refuses a zero amount.
     */
    @Test
    public void staffReceivablesAndFines() throws Exception {
        View root = cashier();
        Screens.tap(Screens.find(root, "title1"));
        Screens.settle(2000);
        View row = Screens.row(root, "罚业务员");
        assertTrue(Screens.describe(root), row != null && Screens.describe(row).contains("应收款120.0元"));
        Screens.tap(Screens.find(root, "receivable"));
        Screens.tap(CashierLegacyTest.tab(root, "应收款"));
        Screens.settle(2000);
        CashierLegacyTest.item(root, "罚款应收款");
        Activity fines = Screens.next();
        Screens.settle(1500);
        row = Screens.row(fines.getWindow().getDecorView(), "罚业务员");
        assertTrue(Screens.describe(fines), Screens.describe(row).contains("应收款:50元") && Screens.describe(row).contains("总应收:170元"));
        assertTrue(Screens.describe(fines), Screens.describe(fines).contains("应收款:50元"));
        Screens.tap(Screens.find(row, "text1"));
        Activity form = Screens.next();
        Screens.settle(1500);
        Screens.type(form.getWindow().getDecorView(), "edit_account", "0");
        CashierTest.refused(form, "请填写不为0的收款金额");
    }

    /** 原付款 → 销售返利差价待付款 (Find_Userfmoney): 返业务员's 260 approved for paying of the 300 not yet paid; 罚业务员 isn't listed. */
    @Test
    public void rebatesOwedToSalesmen() throws Exception {
        View root = cashier();
        Screens.tap(Screens.find(root, "payment"));
        Screens.settle(2000);
        CashierLegacyTest.item(root, "销售返利差价待付款");
        Activity owed = Screens.next();
        Screens.settle(1500);
        String shown = Screens.describe(owed);
        View row = Screens.row(owed.getWindow().getDecorView(), "返业务员");
        assertTrue(shown, Screens.describe(row).contains("待付款:260元") && Screens.describe(row).contains("总待付款:300元"));
        assertTrue(shown, shown.contains("合计:260元") && !shown.contains("罚业务员"));
        assertEquals("5551", Running.last("Find_Userfmoney").params().get("comid"));
    }

    /**
     * 王会计 (company 1) → 会计 → 应收款 → 罚款 lists only those fined; 查看全部 (Get_UserFakuanMoney of type 100) lists the staff.
     * 孙业务 fined 50 and 赵仓管 30 (a fine without an amount refused) are stored as their unpaid fines.
     */
    @Test
    public void accountantFinesTwoEmployees() throws Exception {
        Activity_User_Work hub = com.pelreren.pelreren.work.kuaiji.BooksLegacyTest.accountant("textView3", "textView25");
        View page = hub.getWindow().getDecorView();
        assertTrue(Screens.describe(hub), Screens.row(page, "孙业务") == null);
        Screens.tap(Screens.text(page, "查看全部"));
        Screens.settle(2000);
        assertEquals("100", Running.last("Get_UserFakuanMoney").params().get("type"));
        try {
            fine(hub, "孙业务", "50", "迟到");
            fine(hub, "赵仓管", "30", "缺勤");
            assertEquals("[{userid=6, money=50.0, bak=迟到}, {userid=4, money=30.0, bak=缺勤}]",
                    Running.get().query("select userid, money, bak from Fakuan where comid = '1' order by id").toString());
            assertTrue(Screens.describe(hub), Screens.describe(Screens.row(page, "孙业务")).contains("罚款:50元"));
        } finally {
            Running.get().exec("delete from Fakuan where comid = '1'");
        }
    }

    /** The 罚款 of name's row in 会计's list: an empty amount refused, then amount with its summary saved. */
    private static void fine(Activity_User_Work hub, String name, String amount, String summary) throws Exception {
        Screens.tap(Screens.find(Screens.row(hub.getWindow().getDecorView(), name), "text1"));
        Activity form = Screens.next();
        Screens.settle(1000);
        View f = form.getWindow().getDecorView();
        Screens.type(f, "edit2", summary);
        Screens.tap(Screens.find(f, "save"));
        assertTrue(Screens.describe(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入罚款金额"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        Screens.type(f, "edit1", amount);
        Screens.tap(Screens.find(f, "save"));
        org.robolectric.Shadows.shadowOf(hub).receiveResult(form.getIntent(), org.robolectric.Shadows.shadowOf(form).getResultCode(),
                org.robolectric.Shadows.shadowOf(form).getResultIntent());
        Screens.settle(1500);
    }
}
