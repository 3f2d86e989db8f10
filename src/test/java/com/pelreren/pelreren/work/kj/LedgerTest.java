package com.pelreren.pelreren.work.kj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 郭会计 (posts 2,20,21) opens 我的 → 工作 → 客户往来 / 员工往来. */
@RunWith(BackendRunner.class)
public class LedgerTest {

    static double money(String sql) throws Exception {
        return Double.parseDouble(String.valueOf(Running.get().query(sql).get(0).get("m")));
    }

    /** 客户往来 sums the customers' debts per salesman (牛业务: 500 + 100, 200 of past periods); his row opens his customers. */
    @Test
    public void customerLedgerSumsDebtsPerSalesman() throws Exception {
        Activity work = WorkAreas.open("13900003101", "客户往来");
        String shown = Screens.describe(Screens.row(work.getWindow().getDecorView(), "牛业务"));
        assertTrue(shown, shown.matches("(?s).*\"牛业务\".*\"往期:200元\"\\s+\\S+ \"业务欠款:600元\".*"));
        Activity see = customers(work);
        assertTrue(Screens.describe(see), Screens.describe(see).matches("(?s).*\"牛家面馆\".*\"往期:200元\".*\"牛家茶铺\".*"));
    }

    /** 客户往来 → 牛业务 → 客户应收款: his customers (ActivityKjSee). */
    static Activity customers(Activity work) throws Exception {
        Screens.tap(Screens.row(work.getWindow().getDecorView(), "牛业务"));
        Activity see = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.text(see.getWindow().getDecorView(), "客户应收款"));
        Screens.settle(1500);
        return see;
    }

    /** 牛家面馆 → "+" → 结转应收款至其他客户: without the customer to carry into it is refused unsent; 150 moves to 牛家茶铺. */
    @Test
    public void carryForwardMovesReceivableToAnotherCustomer() throws Exception {
        Activity see = customers(WorkAreas.open("13900003101", "客户往来"));
        Screens.tap(Screens.row(see.getWindow().getDecorView(), "牛家面馆"));
        Activity cust = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(cust.getWindow().getDecorView(), "img_add"));
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Activity form = Screens.next();
        Screens.settle(1500);
        View f = form.getWindow().getDecorView();
        Screens.type(f, "edit2", "150");
        Screens.type(f, "edit3", "并入分店");
        Screens.tap(Screens.find(f, "save"));
        assertTrue(Screens.describe(form), Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择转入客户"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(Screens.find(f, "text2"));
        Activity choose = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.row(choose.getWindow().getDecorView(), "牛家茶铺"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        org.robolectric.Shadows.shadowOf(form).receiveResult(choose.getIntent(), org.robolectric.Shadows.shadowOf(choose).getResultCode(),
                org.robolectric.Shadows.shadowOf(choose).getResultIntent());
        Screens.tap(Screens.find(f, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("150", Running.last("customerCarryForward").params().get("money"));
        assertEquals(350.0, money("select money_receivable as m from Db_KeHu where customerid = 3103"), 0);
        assertEquals(250.0, money("select money_receivable as m from Db_KeHu where customerid = 3104"), 0);
    }

    /** Long-press 马业务 → 发起支付 → 冲抵欠款: the amount's pop-up. */
    static View offer(Activity work) {
        Screens.row(work.getWindow().getDecorView(), "马业务").performLongClick();
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Screens.settle(300);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Long-press 马业务 → 发起支付 → 冲抵欠款, the amount typed and saved. */
    static void offset(Activity work, String amount) {
        View pop = offer(work);
        Screens.type(pop, "minPrice", amount);
        Screens.tap(Screens.find(pop, "save"));
    }

    /** 冲抵欠款 offers what 马业务 is owed (his 期末), as his customers owe him far more; not their debt less his paying. */
    @Test
    public void staffOffsetOffersWhatHeIsOwed() throws Exception {
        Activity work = WorkAreas.open("13900003101", "员工往来");
        String shown = Screens.describe(Screens.row(work.getWindow().getDecorView(), "马业务"));
        java.util.regex.Matcher owed = java.util.regex.Pattern.compile("期末:([-0-9.]+)元").matcher(shown);
        assertTrue(shown, owed.find());
        assertEquals(owed.group(1), ((android.widget.TextView) Screens.find(offer(work), "minPrice")).getText().toString());
    }

    /** 员工往来: 马业务 is owed 40 net (80 + 80 - 120); 冲抵欠款 of 0 is refused unsent, 30 sets his pay against his customers' debts. */
    @Test
    public void staffPayableOffsetsCustomerDebt() throws Exception {
        Activity work = WorkAreas.open("13900003101", "员工往来");
        String shown = Screens.describe(Screens.row(work.getWindow().getDecorView(), "马业务"));
        assertTrue(shown, shown.matches("(?s).*\"马业务\".*\"期末:40元\".*\"业务欠款:1120元\".*"));
        offset(work, "0");
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("冲抵欠款不能为空且不等于0"));
        assertEquals(null, Running.last("userQimoOffsetCustomerQimo"));
        ShadowDialog.getLatestDialog().dismiss();
        offset(work, "30");
        Screens.settle(1500);
        assertTrue(Screens.describe(work), Screens.describe(Screens.row(work.getWindow().getDecorView(), "马业务")).contains("期末:10元"));
        assertEquals(50.0, money("select money_payable as m from Db_User where userid = 3102"), 0);
        assertEquals(670.0, money("select money_receivable as m from Db_KeHu where customerid = 3101"), 0);
    }
}
