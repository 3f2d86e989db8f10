package com.pelreren.pelreren.work;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Legacy work hub of 钱主任 (posts 采购, 生产开单): each area's first screen shows its seeded order. */
@RunWith(BackendRunner.class)
public class Activity_User_WorkPurchaseTest {

    @Test
    public void purchaseAndProductionShowTheirOrders() throws Exception {
        Activity main = Screens.legacyLogIn("13900000005", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        // the purchase from 华南饮料厂 awaiting stock-in; the production plan awaiting its materials, 600 瓶 as 50箱
        Activity_User_WorkAreasTest.area(hub, "采购");
        String purchase = Screens.describe(Screens.row(hub.getWindow().getDecorView(), "CG202612030001"));
        assertTrue(purchase, purchase.contains("华南饮料厂") && purchase.contains("待入库"));
        Activity_User_WorkAreasTest.area(hub, "生产开单");
        String production = Screens.describe(Screens.row(hub.getWindow().getDecorView(), "单号: SC202612010001"));
        assertTrue(production, production.contains("待领料") && production.contains("生产: 50箱"));
    }
}
