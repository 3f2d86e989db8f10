package com.pelreren.pelreren.work.chuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.work.cn.CashierTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 陈出纳's legacy 出纳 (`seed/till.sql`). */
@RunWith(BackendRunner.class)
public class TillLegacyTest {

    /**
     * 收款 → 应收款 → 物流代收应收款: 林记物流 holds 500 on 2 waybills; "+" 本月代收未到 lists the waybills whose money is
     * still out; its 收款 opens 批量收款 on both, each ticked by a finger, and 500 in cash takes both in one receipt.
     */
    @Test
    public void carrierReceivablesTakenInOneBatch() throws Exception {
        View root = CashierLegacyTest.cashier().getWindow().getDecorView();
        Screens.tap(Screens.find(root, "receivable"));
        Screens.tap(CashierLegacyTest.tab(root, "应收款"));
        Screens.settle(2000);
        CashierLegacyTest.item(root, "物流代收应收款");
        Activity carriers = Screens.next();
        Screens.settle(2000);
        View row = Screens.row(carriers.getWindow().getDecorView(), "林记物流");
        assertTrue(Screens.describe(carriers), Screens.describe(row).contains("应收款:500元"));
        assertTrue(Screens.describe(row), Screens.describe(row).contains("单据:2张"));
        String all = Screens.describe(carriers); // each carrier once (types 1 and 2 of Find_FinanceOrderProfile apart), no 报销's 待付款总额
        assertTrue(all, all.indexOf("\"林记物流\"") == all.lastIndexOf("\"林记物流\"") && !all.contains("待付款总额"));
        Screens.tap(Screens.find(carriers.getWindow().getDecorView(), "img_add"));
        CashierLegacyTest.pick("本月代收未到");
        Activity due = Screens.next();
        Screens.settle(2000);
        View lj = Screens.row(due.getWindow().getDecorView(), "物流单号:LJ5001");
        assertTrue(Screens.describe(due), lj != null && Screens.describe(lj).contains("应收金额:300元") && Screens.describe(due).contains("代收合计"));
        Screens.scrollTo(Screens.find(row, "btn_send"));
        Screens.tap(Screens.find(row, "btn_send"));
        Activity batch = Screens.next();
        Screens.settle(1500);
        View b = batch.getWindow().getDecorView();
        assertTrue(Screens.describe(batch), Screens.row(b, "物流单号:SD2301") == null);
        Screens.tap(Screens.row(b, "物流单号:LJ5002")); // the second row first, the list's rows and pane fitting the phone
        Screens.tap(Screens.row(b, "物流单号:LJ5001"));
        assertTrue(Screens.describe(batch), Screens.describe(batch).contains("已选:2个"));
        Screens.tap(Screens.find(b, "bottomLayout"));
        Activity form = Screens.next();
        Screens.settle(1500);
        CashierLegacyTest.cash(form.getWindow().getDecorView());
        Screens.type(form.getWindow().getDecorView(), "xianJinMoneyEdit", "500");
        CashierTest.saved(form);
        assertEquals("5001,5002", Running.last("Save_OnceFinanceReceipt").params().get("sendinfoids"));
        assertEquals("[{m=500.0}]", Running.get().query("select total(money_receipted) as m from Db_WuLiuOrder where id in (5001, 5002)").toString());
    }

    /** 物流代收应收款 "+" 本月物流代收明细: this month's page lists LJ5001 and LJ5002; LJ5002 typed and 搜索 tapped finds it alone. */
    @Test
    public void monthCollectionsFoundByWaybill() throws Exception {
        View carriers = CashierLegacyTest.carriers().getWindow().getDecorView();
        Screens.tap(Screens.find(carriers, "img_add"));
        CashierLegacyTest.pick("本月物流代收明细");
        Activity months = Screens.next();
        Screens.settle(2000);
        ViewPager pager = (ViewPager) Screens.find(months.getWindow().getDecorView(), "vPager");
        View page = ((FragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        assertTrue(Screens.describe(months), Screens.row(page, "物流单号:LJ5001") != null);
        Screens.type(page, "searchEdit", "LJ5002");
        Screens.tap(Screens.find(page, "search"));
        Screens.settle(1500);
        assertEquals("LJ5002", Running.last("Find_OrderLogisticsDetail").params().get("kw"));
        assertTrue(Screens.describe(months), Screens.row(page, "物流单号:LJ5002") != null && Screens.row(page, "物流单号:LJ5001") == null);
    }

    /**
     * 付款 → 报销待付款 → 林员工 (90 of approved claims) 付款: a zero amount refused; 90 paid in cash clears what he is owed,
     * and 现金银行账 → 现金's ledger shows it newest, named 员工往来, with the balance after it (last month's 报销付款 named so);
     * its "+" 现金银行账调整 asks for an amount and
     * sends 10 more with the balance it leaves, which then awaits approval. In 林员工's 费用 the claim is paid.
     */
    @Test
    public void expenseClaimPaid() throws Exception {
        Activity hub = CashierLegacyTest.cashier();
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "payment"));
        Screens.settle(2000);
        CashierLegacyTest.item(root, "报销待付款");
        Activity claims = Screens.next();
        Screens.settle(1500);
        View claim = Screens.row(claims.getWindow().getDecorView(), "林员工");
        assertTrue(Screens.describe(claims), Screens.describe(claim).contains("待付款:90元"));
        Screens.tap(Screens.find(claim, "text1"));
        Activity form = Screens.next();
        Screens.settle(1500);
        View f = form.getWindow().getDecorView();
        // the account the form starts on (Find_LastBankCardInOut): the cash account, none having been used with him yet
        assertEquals("现金(现金卡)", ((android.widget.TextView) Screens.find(f, "deal_account")).getText().toString());
        CashierLegacyTest.cash(f);
        Screens.type(f, "edit_account", "0");
        CashierTest.refused(form, "请填写不为0的付款金额");
        Screens.type(f, "edit_account", "90");
        CashierTest.saved(form);
        assertEquals("1_90", Running.last("Save_BankCardReceiveBydetail").params().get("detail"));
        assertEquals(0.0, ((Number) Running.get().query("select money - paid as m from StaffDue where id = 5001").get(0).get("m")).doubleValue(), 0);
        String cash = Running.get().query("select printf('%g', money + 0) as m from Db_Card where id = 1").get(0).get("m").toString();
        Screens.tap(Screens.find(root, "jinku"));
        Screens.settle(2000);
        View row = CashierLegacyTest.account(root, "现金");
        Screens.tap(row);
        Activity ledger = Screens.next();
        Screens.settle(2000);
        String shown = Screens.describe(ledger);
        int entry = shown.indexOf("支出: 90元");
        assertTrue(shown, entry > 0 && shown.indexOf("员工往来:林员工", entry) > 0); // named by its counterpart, not 银行存现金
        assertTrue(shown, shown.contains("报销付款:严师傅")); // last month's page: the seeded claim paid (seed/vouch.sql), named by its use
        assertTrue(shown, shown.indexOf("账面余额: " + com.pelreren.pelreren.utils.Utils.displayWithComma(cash) + "元") > 0);
        Screens.tap(Screens.find(ledger.getWindow().getDecorView(), "img_add"));
        CashierLegacyTest.pick("现金银行账调整");
        Activity adjust = Screens.next();
        Screens.settle(1500);
        View j = adjust.getWindow().getDecorView();
        CashierTest.refused(adjust, "请输入调整金额");
        Screens.type(j, "edit_account", "10");
        Screens.type(j, "deal_people", "盘点多出");
        Screens.tap(Screens.find(j, "save"));
        Screens.settle(1500);
        assertEquals("10", Running.last("Save_Tiaozheng_xjyhz").params().get("changemoney"));
        assertEquals(Double.parseDouble(cash) + 10, Double.parseDouble(Running.last("Save_Tiaozheng_xjyhz").params().get("leavemoney")), 0);
        Screens.tap(Screens.find(ledger.getWindow().getDecorView(), "img_add"));
        CashierLegacyTest.pick("现金银行账调整");
        Screens.tap(Screens.find(Screens.next().getWindow().getDecorView(), "layout"));
        Activity pending = Screens.next();
        Screens.settle(1500);
        shown = Screens.describe(pending);
        assertTrue(shown, shown.contains("调整为" + com.pelreren.pelreren.utils.Utils.add(cash, "10") + "元") && shown.contains("会计审核中"));

        try { // 林员工's 费用 → 全部: his paid claim no longer awaits collection (待领取)
            Activity main = com.pelreren.pelreren.main.user.Activity_User_LeaveTest.mine("13900005001");
            Screens.tap(Screens.find(main.getWindow().getDecorView(), "expenseLayout"));
            Activity expenses = Screens.next();
            Screens.settle(2500);
            Screens.tap(Screens.text(expenses.getWindow().getDecorView(), "全部"));
            Screens.settle(2000);
            String paid = Screens.describe(Screens.row(expenses.getWindow().getDecorView(), "报销摘要: 出差车费"));
            assertTrue(paid, paid.contains("已支付") && !paid.contains("待领取"));
        } finally { // set back: what 林员工 is owed, his claim
            Running.get().exec("update StaffDue set paid = '0' where id = 5001");
            Running.get().exec("update Expense set state = '1' where id = 5003");
        }
    }

    /**
     * 现金银行账 → 更多 → 新增银行卡: no card number refused; 林出纳's 建行卡 saved and listed; 隐藏 takes it off the list, and
     * 查看隐藏账户 lists it, where 删除 deletes it (it has no entries).
     */
    @Test
    public void newBankAccountThenHidden() throws Exception {
        Activity hub = CashierLegacyTest.cashier();
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "jinku"));
        Screens.settle(2000);
        Screens.tap(CashierLegacyTest.shown(root, "text5"));
        CashierLegacyTest.pick("新增银行卡");
        Activity add = Screens.next();
        Screens.settle(1000);
        View a = add.getWindow().getDecorView();
        CashierTest.refused(add, "请填写卡号");
        Screens.type(a, "edit_cardnum", "6217000000005001");
        Screens.type(a, "householder", "林出纳");
        Screens.type(a, "edit_account", "林出纳建行卡");
        Screens.tap(Screens.find(a, "text_bank"));
        Activity banks = Screens.next();
        Screens.settle(1500);
        CashierLegacyTest.item(banks.getWindow().getDecorView(), "中国建设银行");
        CashierTest.back(add, banks);
        CashierTest.saved(add);
        assertEquals("2", Running.last("Save_BankCard").params().get("bankid"));
        CashierTest.back(hub, add);
        Screens.settle(1500);
        View card = Screens.row(root, "林出纳建行卡");
        assertTrue(Screens.describe(root), card != null);
        card.performLongClick();
        CashierLegacyTest.pick("隐藏");
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("1", Running.get().query("select ishide from Db_Card where accountname = '林出纳建行卡'").get(0).get("ishide"));
        assertTrue(Screens.describe(root), Screens.text(root, "林出纳建行卡") == null);
        Screens.tap(CashierLegacyTest.shown(root, "text5"));
        CashierLegacyTest.pick("查看隐藏账户");
        Activity hidden = Screens.next();
        Screens.settle(1500);
        Screens.row(hidden.getWindow().getDecorView(), "林出纳建行卡").performLongClick();
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(Running.get().query("select id from Db_Card where accountname = '林出纳建行卡'").isEmpty());
        assertTrue(Screens.describe(hidden), Screens.text(hidden.getWindow().getDecorView(), "林出纳建行卡") == null);
    }

    /**
     * 收款 → 发货中 → XS202612020001 (城西便利店, 120 to come in) 收款: 120 in cash (the form sends it as money alone) is booked, the
     * order is 已收到款 (12) and the cash account takes it; a lone point typed first is no crash.
     */
    @Test
    public void shippedOrderPaidInCash() throws Exception {
        View root = CashierLegacyTest.cashier().getWindow().getDecorView();
        Screens.tap(Screens.find(root, "receivable"));
        Screens.settle(2000);
        View row = Screens.row(root, "XS202612020001");
        assertTrue(Screens.describe(root), row != null);
        Activity form = cashForm(Screens.find(row, "shoukuanbtn"));
        Screens.type(form.getWindow().getDecorView(), "edit_account", "."); // a lone point, as typed before ".5", is no crash
        Screens.type(form.getWindow().getDecorView(), "edit_account", "120");
        double cash = money("select money + 0 as m from Db_Card where id = 1");
        try {
            CashierTest.saved(form);
            assertTrue(Running.last("Save_BankCardReceive_Fahuoysk").reply(), Running.last("Save_BankCardReceive_Fahuoysk").reply().contains("\"state\":\"true\""));
            assertEquals("[{stateint=12, yidakuan=120}]", Running.get().query("select stateint, yidakuan from Db_XsOrder where id = 951").toString());
            assertEquals(cash + 120, money("select money + 0 as m from Db_Card where id = 1"), 0);
        } finally {
            Running.get().exec("update Db_XsOrder set stateint = '13', yidakuan = '0' where id = 951");
            Running.get().exec("update Db_KeHu set money_receivable = money_receivable + 120 where customerid = 2 and comid = '1'");
            Running.get().exec("update Db_Card set money = money - 120 where id = 1");
        }
    }

    /**
     * "+" 付款日志 → 员工 → 何司机 (待付款金额:190.5元): his log lists what is owed him (his claim of 150.5, his loan of 60) and what
     * was paid him (20 of the claim in cash, the newest, leaving the 190.5 he is owed).
     */
    @Test
    public void staffPaymentLogListsWhatIsOwedAndPaid() throws Exception {
        Activity hub = CashierLegacyTest.cashier();
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        CashierLegacyTest.pick("付款日志");
        Activity staff = Screens.next();
        Screens.settle(2000);
        if (Screens.text(staff.getWindow().getDecorView(), "员工") != null) Screens.tap(Screens.text(staff.getWindow().getDecorView(), "员工"));
        Screens.settle(1500);
        View him = Screens.row(staff.getWindow().getDecorView(), "何司机");
        assertTrue(Screens.describe(staff), him != null && Screens.describe(him).contains("190.5"));
        Screens.tap(him);
        Activity log = Screens.next();
        Screens.settle(2000);
        View l = log.getWindow().getDecorView();
        String paid = Screens.describe(Screens.row(l, "支付报销")); // the newest: what is owed him after it is the 190.5
        assertTrue(paid, paid.contains("本次付款:20.0元") && paid.contains("支付方式:现金") && paid.contains("总应付款余额:190.5元") && !paid.contains("null"));
        assertTrue(Screens.describe(log), Screens.describe(Screens.row(l, "申请借支")).contains("增加:60元"));
        assertTrue(Screens.describe(log), Screens.describe(Screens.row(l, "申请报销")).contains("增加:150.5元"));
    }

    /** 现金银行账 → 出纳备用金 (a cash account, bankid 0): its ledger is titled with the bank cash accounts are read as, no null bank. */
    @Test
    public void cashAccountsLedgerNamesItsBank() throws Exception {
        View root = CashierLegacyTest.cashier().getWindow().getDecorView();
        Screens.tap(Screens.find(root, "jinku"));
        Screens.settle(2000);
        Screens.tap(CashierLegacyTest.account(root, "出纳备用金"));
        String shown = Screens.describe(Screens.next()); // the title, from what the row hands on
        assertTrue(shown, shown.contains("出纳备用金(现金卡)") && !shown.contains("null"));
    }

    /** 安通物流's 代收未到 批量收款 (rows of Find_Order_Sendinfo, which carry no allmoney): AT2303 ticked, the form's 合计 is its 400. */
    @Test
    public void codNotArrivedBatchSumsWhatWasCollected() throws Exception {
        Running.get();
        Screens.legacyStart("13900000040", "888888");
        Activity batch = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Cashier_PLSK_DSWD.class)
                .putExtra("name", "安通物流").putExtra("ftype", "3"));
        Screens.settle(1500);
        Screens.tap(Screens.row(batch.getWindow().getDecorView(), "物流单号:AT2303"));
        Screens.tap(Screens.find(batch.getWindow().getDecorView(), "bottomLayout"));
        Activity form = Screens.next();
        Screens.settle(1500);
        assertEquals("400.00", ((TextView) Screens.find(form.getWindow().getDecorView(), "heJi")).getText().toString());
    }

    /** AT2303's 收款 (安通物流, 400 collected) in cash, its fee field cleared: saving asks to confirm, as with no fee. */
    @Test
    public void codReceivedInCashWithTheFeeCleared() throws Exception {
        Running.get();
        Screens.legacyStart("13900000040", "888888");
        Entity_Cashier waybill = new Gson().fromJson("{id:'2303', expressnum:'AT2303', logisticsname:'安通物流', agencyprice:'400',"
                + " carryfee:'25', paytype:'提付'}", Entity_Cashier.class);
        Activity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Cashier_SK_Act.class)
                .putExtra("data", waybill).putExtra("pos", "0").putExtra("wuliuname", "安通物流"));
        Screens.settle(1500);
        CashierLegacyTest.cash(form.getWindow().getDecorView());
        Screens.type(form.getWindow().getDecorView(), "shouxuMoneyEdit", "");
        Screens.tap(Screens.find(form.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(form), Screens.describe(form).contains("确定收款吗？"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The 收款 form that button opens, scrolled to and tapped as a user does, with 现金 picked. */
    static Activity cashForm(View button) throws Exception {
        Screens.scrollTo(button);
        Screens.tap(button);
        Activity form = Screens.next();
        Screens.settle(1500);
        CashierLegacyTest.cash(form.getWindow().getDecorView());
        return form;
    }

    private static double money(String sql) throws Exception {
        return ((Number) Running.get().query(sql).get(0).get("m")).doubleValue();
    }
}
