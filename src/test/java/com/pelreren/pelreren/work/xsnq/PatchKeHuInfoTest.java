package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 孙业务's 客户 tab (PatchKeHuInfo): his customers' cards; 编辑客户 renames one, and its card shows the new name. */
@RunWith(BackendRunner.class)
public class PatchKeHuInfoTest {
    @Test
    public void cardIsEdited() throws Exception {
        Running.get();
        Activity main = Accounts.current("13900000006", "888888");
        View root = main.getWindow().getDecorView();
        View card = Screens.row(root, "河东餐馆"); // other tests may add his customers above it
        assertTrue(Screens.describe(main), card != null);
        card.performLongClick();
        Screens.settle(500);
        Accounts.pick("编辑客户");
        Activity edit = Screens.next(); // ActivityKeHuAdd with the customer
        Screens.settle(1500);
        View form = edit.getWindow().getDecorView();
        Screens.type(form, "edit2", "河东大餐馆");
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("1301", Running.last("editCustomer").params().get("customerid"));
        assertTrue(Screens.describe(main), Screens.row(root, "河东大餐馆") != null);
    }
}
