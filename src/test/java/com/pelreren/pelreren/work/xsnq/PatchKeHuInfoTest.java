package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 孙业务's 客户 tab (PatchKeHuInfo): his customers' cards; 编辑客户 renames one, and its card shows the new name. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PatchKeHuInfoTest {
    @Test
    public void cardIsEdited() throws Exception {
        Running.get();
        Activity main = Accounts.current("13900000006", "888888");
        View root = main.getWindow().getDecorView();
        String shown = Screens.describe(main);
        assertTrue(shown, shown.contains("河东餐馆"));
        row((ViewGroup) Screens.find(root, "recy"), "河东餐馆").performLongClick();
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
        assertTrue(Screens.describe(main).contains("河东大餐馆"));
    }

    private static View row(ViewGroup rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View title = Screens.find(rows.getChildAt(i), "name");
            if (title instanceof TextView && name.contentEquals(((TextView) title).getText())) return rows.getChildAt(i);
        }
        throw new AssertionError(name + " is not shown");
    }
}
