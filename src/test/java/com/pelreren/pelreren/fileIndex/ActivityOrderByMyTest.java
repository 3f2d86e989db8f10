package com.pelreren.pelreren.fileIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 李内勤's 我的 → 我的订单 (PatchMainOrder): her order awaiting approval, 催单 comments on it; a void needs a reason. */
@RunWith(BackendRunner.class)
public class ActivityOrderByMyTest {

    @Test
    public void remindingAnOwnOrderCommentsOnIt() throws Exception {
        Running.get();
        Activity index = Accounts.current("13900000002", "888888");
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "radio_button2"));
        // 我的's 我的订单 shows only to salesmen; opened as it opens it
        Activity mine = Screens.open(new android.content.Intent(index, ActivityOrderByMy.class));
        Screens.settle(2000);
        View list = mine.getWindow().getDecorView();

        Screens.scrollTo(Screens.find(Screens.row(list, "XS202612020902"), "dropBtn"));

        Screens.tap(Screens.find(Screens.row(list, "XS202612020902"), "dropBtn"));
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(Screens.describe(why.getWindow().getDecorView()).contains("请输入作废原因"));
        assertFalse("no 发送 without a reason", Screens.find(why.getWindow().getDecorView(), "btn_send").isShown());
        why.dismiss();

        Screens.scrollTo(Screens.find(Screens.row(list, "XS202612020902"), "youHuoBtn"));

        Screens.tap(Screens.find(Screens.row(list, "XS202612020902"), "youHuoBtn"));
        Screens.settle(1500);
        assertEquals("9", Running.get().query("select stateint from Db_XsOrder where id = 902").get(0).get("stateint"));
        String replies = Running.get().query("select reply_array from Db_XsOrder where id = 902").get(0).get("reply_array").toString();
        assertTrue(replies, replies.contains("\"userid\":\"2\""));
        assertTrue(Screens.describe(mine), Screens.describe(mine).contains("李内勤: ") && Screens.describe(mine).contains("🕐🕑🕒"));
    }
}
