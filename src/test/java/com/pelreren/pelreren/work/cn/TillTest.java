package com.pelreren.pelreren.work.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Running;

/** 陈出纳's 出纳: payments to suppliers and customers (`seed/till.sql`). */
@RunWith(BackendRunner.class)
public class TillTest {

    /** 付款 → 供应商 and 客户: an empty amount is refused; 林记包装厂 paid 150 of 400, 林家便利店 its 150, from 出纳找零金. */
    @Test
    public void paymentsToSupplierAndCustomer() throws Exception {
        Activity work = CashierTest.cashier();
        View hub = work.getWindow().getDecorView();
        Screens.tap(CashierTest.shown(hub, "供应商"));
        Screens.settle(1500);
        double account = CashierTest.money("select money as m from Db_Card where id = 5001");
        pay(work, "林记包装厂", "150");
        assertEquals(250.0, CashierTest.money("select money_paying as m from Db_Gys where id = 5001"), 0);
        assertEquals("-150", Running.last("gysPayment").params().get("money"));
        assertTrue(Screens.describe(work), Screens.describe(work).contains("250"));
        Screens.tap(CashierTest.shown(hub, "客户"));
        Screens.settle(1500);
        pay(work, "林家便利店", "150");
        assertEquals(0.0, CashierTest.money("select money_paying as m from Db_KeHu where customerid = 5001"), 0);
        assertEquals(account - 300, CashierTest.money("select money as m from Db_Card where id = 5001"), 0);
    }

    /** 张总's 工作 → 物流往来: carrier 2 is listed with what it owes; tapped, its 代收应收 shows its waybill AT2303. */
    @Test
    public void carrierAccountsShowTheirWaybills() throws Exception {
        Activity work = com.pelreren.pelreren.work.WorkAreas.open("13900000001", "物流往来"); // 张总: all areas; only 0 gives this one
        Screens.settle(1500);
        View row = Screens.row(work.getWindow().getDecorView(), "安通物流"); // carrier 2, named as the app's own carrier list names it
        assertTrue(Screens.describe(work), Screens.describe(row).contains("期末应收:600元"));
        Screens.tap(row);
        Activity see = Screens.next();
        Screens.settle(2000);
        String shown = Screens.describe(see);
        assertTrue(shown, shown.contains("代收应收") && shown.contains("AT2303"));
    }

    /** The row of name's 付款: refused with no amount, then amount paid from 出纳找零金. */
    private static void pay(Activity work, String name, String amount) throws Exception {
        View pay = Screens.row(work.getWindow().getDecorView(), name).findViewById(R.id.text5);
        Screens.scrollTo(pay); // the row's 付款, below its sums
        Screens.tap(pay);
        Activity form = Screens.next();
        Screens.settle(1500);
        View f = form.getWindow().getDecorView();
        Screens.type(f, "edit2", "");
        CashierTest.refused(form, "请输入金额");
        Screens.type(f, "edit2", amount);
        Screens.tap(Screens.find(f, "text2"));
        Activity cards = Screens.next();
        Screens.settle(1500);
        Screens.type(cards.getWindow().getDecorView(), "searchEdit", "找零");
        Screens.tap(Screens.find(cards.getWindow().getDecorView(), "search"));
        Screens.settle(1500);
        CashierTest.row(CashierTest.shown(cards.getWindow().getDecorView(), "账户别名:出纳找零金"));
        CashierTest.back(form, cards);
        CashierTest.saved(form);
        CashierTest.back(work, form);
        Screens.settle(1000);
    }
}
