package com.pelreren.pelreren.fileIndex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.khgl.PatchKhgl;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Running;

/**
 * 白业务's 我的 → 我的客户 (ActivityKeHuByMy): his approved customers and, in 潜在客户, his prospect; "+" 查看我的应收款
 * (ActivityKjSee) with what they owe; Gen B 客户管理 opens.
 */
@RunWith(BackendRunner.class)
public class ActivityKeHuByMyTest {
    @Test
    public void myCustomersAndWhatTheyOwe() throws Exception {
        Running.get();
        Activity index = Accounts.current("13900004901", "888888");
        View main = index.getWindow().getDecorView();
        Screens.tap(Screens.find(main, "radio_button2"));
        Screens.tap(Screens.find(main, "clientLayout"));
        Activity mine = Screens.next();
        Screens.settle(2000);
        View root = mine.getWindow().getDecorView();
        String shown = Screens.describe(mine);
        assertTrue(shown, Screens.row(root, "白家超市") != null && Screens.row(root, "白家小铺") != null && Screens.row(root, "白家潜客") == null);
        Screens.tap(Screens.text(root, "潜在客户"));
        Screens.settle(1500);
        assertTrue(Screens.describe(mine), Screens.row(root, "白家潜客") != null);
        Screens.tap(Screens.text(root, "已合作客户"));
        Screens.tap(Screens.find(root, "img_add"));
        Accounts.pick("查看我的应收款");
        Screens.settle(1500);
        Activity owed = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.text(owed.getWindow().getDecorView(), "客户应收款"));
        Screens.settle(2000);
        shown = Screens.describe(owed);
        assertTrue(shown, shown.contains("期末:400元") && shown.contains("往期:100元") && shown.contains("总应收款:550元"));
    }

    /** Gen B 工作 → 客户管理 (PatchKhgl, left empty by the first commit; offered to the developer mobiles alone) opens. */
    @Test
    public void customerManagementOpens() throws Exception {
        Activity work = WorkAreas.open("10000000001", "客户管理");
        assertTrue(Screens.describe(work), ((TextView) Screens.find(work.getWindow().getDecorView(), "titleName")).getText().toString().contains("客户管理"));
        assertTrue(((FragmentActivity) work).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PatchKhgl && f.isVisible()));
    }
}
