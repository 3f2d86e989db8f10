package com.pelreren.pelreren.work.chuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.cn.CashierTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/** Legacy 出纳 of 甘出纳 (13800000006) and 会计 of 甘会计 (13900005953), company 5951, `seed/till2.sql`): fines collected, the ledger mailed, 工资奖金. */
@RunWith(BackendRunner.class)
public class FinesLedgerAndRewardsLegacyTest {
    private static Activity_User_Work hub(String mobile, String area) throws Exception {
        Running.get();
        Activity main = Screens.legacyStart(mobile, "888888", "5951");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, area);
        return hub;
    }

    /**
     * 应收款 → 罚款应收款: 甘员工 owes 45 of two fines; a zero amount refused; 30 collected in cash pays the older fine (20)
     * and 10 of the other, the list then shows 15, and 现金银行账 shows the cash 30 higher.
     */
    @Test
    public void fineCollected() throws Exception {
        Activity hub = hub("13800000006", "出纳");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "title1"));
        Screens.settle(2000);
        Screens.tap(Screens.find(root, "receivable"));
        Screens.tap(CashierLegacyTest.tab(root, "应收款"));
        Screens.settle(2000);
        CashierLegacyTest.item(root, "罚款应收款");
        Activity fines = Screens.next();
        Screens.settle(1500);
        View row = Screens.row(fines.getWindow().getDecorView(), "甘员工");
        assertTrue(Screens.describe(fines), Screens.describe(row).contains("应收款:45元"));
        Activity form = TillLegacyTest.cashForm(Screens.find(row, "text1"));
        View f = form.getWindow().getDecorView();
        Screens.type(f, "edit_account", "0");
        CashierTest.refused(form, "请填写不为0的收款金额");
        assertNull(Running.last("Save_BankCardReceive_Fakuan"));
        Screens.type(f, "edit_account", "30");
        CashierTest.saved(form);
        CashierTest.back(fines, form);
        Screens.settle(1500);
        assertEquals("20.0 10.0", Running.get().query("select group_concat(paid, ' ') as p from Fakuan where id in (5951, 5952)").get(0).get("p"));
        row = Screens.row(fines.getWindow().getDecorView(), "甘员工");
        assertTrue(Screens.describe(fines), Screens.describe(row).contains("应收款:15元"));
        Screens.tap(Screens.find(root, "jinku"));
        Screens.settle(2000);
        View cash = CashierLegacyTest.account(root, "现金");
        assertTrue(Screens.describe(cash), Screens.describe(cash).contains("1,030"));
    }

    /**
     * 现金银行账 → 现金 → 旧, its ledger's "+" 导出到邮箱: no address ticked refused; 甘出纳's address ticked, the month's ledger of
     * the cash account is sent to it.
     */
    @Test
    public void ledgerMailed() throws Exception {
        Activity ledger = ledger();
        Screens.tap(Screens.find(ledger.getWindow().getDecorView(), "img_add"));
        CashierLegacyTest.pick("导出到邮箱");
        Activity mail = Screens.next();
        Screens.settle(1500);
        View m = mail.getWindow().getDecorView();
        Screens.tap(Screens.find(m, "save"));
        assertEquals("请至少选择一个邮箱地址", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("SendBankCardInOutMonthMail"));
        ListView addresses = (ListView) Screens.find(m, "listView");
        View gan = Screens.row(m, "gan@example.com");
        addresses.performItemClick(gan, addresses.getPositionForView(gan), 0);
        Screens.tap(Screens.find(m, "save"));
        Screens.settle(1000);
        Map<String, String> sent = Running.last("SendBankCardInOutMonthMail").params();
        assertEquals("gan@example.com", sent.get("mailaddress"));
        assertEquals("5951", sent.get("bankcardid"));
        assertEquals(java.time.LocalDate.now().toString().substring(0, 7), sent.get("month"));
    }

    /** 出纳 → 现金银行账 → 现金 → 旧: the cash account's ledger. */
    private static Activity ledger() throws Exception {
        View root = hub("13800000006", "出纳").getWindow().getDecorView();
        Screens.tap(Screens.find(root, "jinku"));
        Screens.settle(2000);
        View row = CashierLegacyTest.account(root, "现金");
        Screens.tap(row);
        CashierLegacyTest.pick("旧");
        Activity ledger = Screens.next();
        Screens.settle(2000);
        return ledger;
    }

    /**
     * The ledger's "+" 现金银行账调整: 5 less sent for approval; its 调整 list (调账审核) shows it awaiting the accountant,
     * whose 撤回 takes it back: the list is empty and the cash account unchanged.
     */
    @Test
    public void adjustmentTakenBack() throws Exception {
        Activity ledger = ledger();
        Object cash = Running.get().query("select money from Db_Card where id = 5951").get(0).get("money");
        Screens.tap(Screens.find(ledger.getWindow().getDecorView(), "img_add"));
        CashierLegacyTest.pick("现金银行账调整");
        Activity adjust = Screens.next();
        Screens.settle(1500);
        View j = adjust.getWindow().getDecorView();
        Screens.type(j, "edit_account", "5");
        Screens.type(j, "deal_people", "盘点短少");
        Screens.tap(Screens.find(j, "save"));
        Screens.settle(1500);
        Screens.tap(Screens.find(j, "layout"));
        Activity pending = Screens.next();
        Screens.settle(1500);
        View p = pending.getWindow().getDecorView();
        assertTrue(Screens.describe(pending), Screens.describe(p).contains("会计审核中"));
        Screens.tap(Screens.text(p, "撤回"));
        Screens.tap(Screens.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(Running.get().query("select id from BankAdjust where comid = '5951'").isEmpty());
        assertTrue(Screens.describe(pending), !Screens.describe(pending).contains("会计审核中"));
        assertEquals(cash, Running.get().query("select money from Db_Card where id = 5951").get(0).get("money"));
    }

    /**
     * 会计 → 原应付款 → 现金付款奖励 (工资奖金): 甘员工 is owed nothing; 增加金额 refuses no amount, then adds 50 (全勤奖), and
     * the list, read again, shows him owed 50.
     */
    @Test
    public void rewardAdded() throws Exception {
        Activity hub = hub("13900005953", "会计");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "textView4"));
        Screens.tap(Screens.find(root, "textView15"));
        Screens.settle(2000);
        View row = Screens.row(root, "甘员工");
        assertTrue(Screens.describe(root), Screens.describe(row).contains("应付款:0元"));
        ListView list = (ListView) row.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        CashierLegacyTest.pick("增加金额");
        Activity form = Screens.next();
        Screens.settle(1000);
        CashierTest.refused(form, "请输入增加金额");
        assertNull(Running.last("Save_jianglimoney"));
        Screens.type(form.getWindow().getDecorView(), "edit1", "50");
        Screens.type(form.getWindow().getDecorView(), "edit2", "全勤奖");
        Screens.tap(Screens.find(form.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        assertEquals("50", Running.last("Save_jianglimoney").params().get("jianglimoney"));
        CashierTest.back(hub, form);
        Screens.settle(1500);
        assertTrue(Screens.describe(root), Screens.describe(Screens.row(root, "甘员工")).contains("应付款:50元"));
    }

    /**
     * 奖励's 发起支付 of 甘司机's 80: his fine of 10 is set against it (冲抵后支付 70); 发起支付 with no amount refused, then 70
     * put up for approval: the fine is paid, he leaves the list, and he is owed 70, all of it awaiting approval.
     */
    @Test
    public void rewardPaid() throws Exception {
        Activity hub = hub("13900005953", "会计");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "textView4"));
        Screens.tap(Screens.find(root, "textView15"));
        Screens.settle(2000);
        View pay = Screens.find(Screens.row(root, "甘司机"), "text1");
        Screens.scrollTo(pay); // the row's 发起支付, below its name
        Screens.tap(pay);
        Activity offsets = Screens.next();
        Screens.settle(1500);
        String shown = Screens.describe(offsets);
        assertTrue(shown, shown.contains("罚款应收款") && shown.contains("本次冲抵欠款:10元") && shown.contains("冲抵后支付:70元"));
        Screens.tap(Screens.find(offsets.getWindow().getDecorView(), "save"));
        Activity form = Screens.next();
        Screens.settle(1000);
        View f = form.getWindow().getDecorView();
        Screens.type(f, "editText", "");
        CashierTest.refused(form, "发起支付金额不能为空");
        Screens.type(f, "editText", "70");
        CashierTest.saved(form);
        Map<String, String> sent = Running.last("Save_jianglimoney").params();
        assertEquals("1 10 70", sent.get("type") + " " + sent.get("chongdi_fakuan") + " " + sent.get("jianglimoneyall"));
        assertEquals(10.0, ((Number) Running.get().query("select paid from Fakuan where id = 5953").get(0).get("paid")).doubleValue(), 0);
        CashierTest.back(offsets, form);
        CashierTest.back(hub, offsets);
        assertNull(Screens.describe(root), Screens.text(root, "甘司机"));
        assertEquals("70 70", Running.get().query("select money_payable || ' ' || money_paying_kj as m from Db_User where userid = 5954").get(0).get("m"));
    }
}
