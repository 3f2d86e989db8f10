package com.pelreren.pelreren.salesmanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Running;

/** 田业务 (role 6, seed/field.sql): 订单 "+" → 查看我的对账单 and 查看促销赠送. */
@RunWith(BackendRunner.class)
public class SalesmanAccountsTest {
    private static Activity menu(String item) throws Exception {
        Running.get();
        Activity main = Accounts.current("13900003501", "888888");
        Accounts.tab(main, "订单");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "imgRight"));
        Screens.settle(500);
        Accounts.pick(item);
        Activity shown = Screens.next();
        Screens.settle(2500);
        return shown;
    }

    /** The statement's totals are the server's sums of what each order leaves unsettled (money not yet received, rebates not yet paid). */
    @Test
    public void statementTotals() throws Exception {
        Activity dzd = menu("查看我的对账单");
        View root = dzd.getWindow().getDecorView();
        assertNotNull(Screens.describe(dzd), Screens.text(root, "单据:2张 未结算:60元"));
        assertNull(Screens.describe(dzd), Screens.text(root, "包材")); // a tab the screen doesn't name
        Screens.tap(Screens.text(root, "业务欠款"));
        Screens.settle(2500);
        assertNotNull(Screens.describe(dzd), Screens.text(root, "单据:2张 未结算:700元"));
    }

    /** This month's gifts per customer: their factory price against what the customer bought; gifts with no sale are 未返单. */
    @Test
    public void promotionsPerCustomer() throws Exception {
        Activity cx = menu("查看促销赠送");
        View root = cx.getWindow().getDecorView();
        View shop = Screens.row(root, "田家超市");
        assertNotNull(Screens.describe(cx), Screens.text(shop, "开单销量:800元"));
        assertNotNull(Screens.text(shop, "赠货率:6.15%"));
        assertNotNull(Screens.text(shop, "促销赠送:40元"));
        assertNotNull(Screens.text(Screens.row(root, "田家小店"), "未返单"));
        assertNotNull(Screens.text(root, "赠送厂价:140元"));
    }
}
