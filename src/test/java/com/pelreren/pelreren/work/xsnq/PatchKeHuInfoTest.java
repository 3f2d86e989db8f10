package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/**
 * 孙业务's 客户 tab (PatchKeHuInfo): his customers' cards; 编辑客户 renames one, and its card shows the new name.
 * 李内勤's 查看已隐藏客户 (PatchKeHuInfo of src 4): 显示客户 of a hidden customer shows it again.
 */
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

    @Test
    public void aHiddenCustomerIsShownAgain() throws Exception {
        Map<String, Object> had = Running.get().query("select ishide, updatetime from Db_KeHu where customerid = 3001").get(0);
        Running.get().exec("update Db_KeHu set ishide = '1' where customerid = 3001");
        try {
            Activity work = WorkAreas.open("13900000002", "销售内勤");
            Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
            Accounts.pick("销售开单");
            Activity kaidan = Screens.next();
            Screens.settle(2000);
            Screens.tap(Screens.find(kaidan.getWindow().getDecorView(), "img_add"));
            Accounts.pick("查看已隐藏客户");
            Activity hidden = Screens.next();
            Screens.settle(2000);
            View card = Screens.row(hidden.getWindow().getDecorView(), "星辰便利店");
            assertTrue(Screens.describe(hidden), card != null);
            card.performLongClick();
            Screens.settle(500);
            Accounts.pick("显示客户");
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            assertEquals("0", Running.get().query("select ishide from Db_KeHu where customerid = 3001").get(0).get("ishide"));
        } finally {
            Running.get().exec("update Db_KeHu set ishide = ?, updatetime = ? where customerid = 3001", had.get("ishide"), had.get("updatetime"));
        }
    }
}
