package com.pelreren.pelreren.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.xiaoshouneiqin.ShippedOrdersLegacyTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Running;

/** Legacy 我的 → 合同订单 (Activity_User_Order): 李内勤's own order awaiting approval; 催单 comments on it. */
@RunWith(BackendRunner.class)
public class Activity_User_OrderTest {

    @Test
    public void remindingAnOwnOrderCommentsOnIt() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000002", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        // 我的's 合同订单 shows only to salesmen; opened as it opens it
        Activity orders = Screens.open(new android.content.Intent(main, Activity_User_Order.class));
        Screens.settle(3000);
        View root = orders.getWindow().getDecorView();

        Screens.tap(ShippedOrdersLegacyTest.reach(Screens.find(Screens.row(root, "XS202612020902"), "youHuoBtn")));
        Screens.settle(2000);
        assertEquals("902", Running.last("Save_order_reply_New").params().get("orderid"));
        String replies = Running.get().query("select reply_array from Db_XsOrder where id = 902").get(0).get("reply_array").toString();
        assertTrue(replies, replies.contains("\"orderid\":\"902\""));
    }
}
