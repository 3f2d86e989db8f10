package com.pelreren.pelreren.shorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lzy.imagepicker.bean.ImageItem;
import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import backend.Running;

/**
 * 王会计's 我的 → 报销 → 申请报销: a taxi receipt of 交通费 (limit 300) above the limit is refused, 45.5 is filed for approval
 * and shows in 我的报销, where its sender withdraws it; 申请借支 files a staff loan.
 */
@RunWith(BackendRunner.class)
public class ActivityShenQingTest {

    @Test
    public void filesAClaimWithItsReceipt() throws Exception {
        Activity[] screens = claimForm();
        Activity claims = screens[0], form = screens[1];
        View root = form.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(form), Screens.describe(form).contains("请选择报销科目"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(Screens.find(root, "text1"));
        Accounts.pick("交通费(上限:300元)");
        // the receipt from the album: the picker hands back the photo chosen
        Screens.tap(Screens.find(root, "img1"));
        Accounts.pick("相册");
        File photo = File.createTempFile("taxi", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>(java.util.List.of(item));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 1004,
                new Intent().putExtra("extra_result_items", items));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.type(root, "edit2", "350");
        Screens.type(root, "edit3", "打车去客户");
        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(form), Screens.describe(form).contains("金额大于该报销科目上限"));
        assertNull(Running.last("reimburseApply"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(root, "edit2", "45.5");
        Screens.settle(1500); // the button takes one tap a second
        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(form), Screens.describe(form).contains("请选择费用归属"));
        Accounts.pick("管理费用");
        Screens.settle(2500);
        assertTrue(form.isFinishing());
        Map<String, Object> row = Running.get().query("select * from Db_ShenHeOrder where moneytype = '9' and createid = '3'"
                + " order by id desc").get(0);
        assertEquals("45.5", row.get("money"));
        assertEquals("2201", row.get("ftype"));
        assertEquals("2", row.get("ftype2"));
        assertEquals(photo.getName(), row.get("imgs"));
        // 我的报销 reads it back
        assertTrue(Screens.describe(claims), Screens.describe(claims).contains("王会计增加待付款45.5元"));
        // its sender withdraws it (撤回: 103)
        Screens.tap(Screens.find(Screens.row(claims.getWindow().getDecorView(), "王会计增加待付款45.5元"), "leavePass"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("103", Running.get().query("select state_shenhe from Db_ShenHeOrder where id = " + row.get("id")).get(0).get("state_shenhe"));
        // 申请借支: no amount is refused; 200 is filed as a staff loan (moneytype 8)
        Screens.tap(Screens.find(claims.getWindow().getDecorView(), "img_add"));
        Accounts.pick("申请借支");
        Activity loan = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(loan.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(loan), Screens.describe(loan).contains("请填写借支金额"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(loan.getWindow().getDecorView(), "edit2", "200");
        Screens.settle(1500);
        Screens.tap(Screens.find(loan.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(loan), Screens.describe(loan).contains("确定要保存吗?"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2500);
        assertEquals("200", Running.last("advanceToEmp").params().get("money"));
        assertEquals("200", Running.get().query("select money from Db_ShenHeOrder where moneytype = '8' and createid = '3'"
                + " order by id desc").get(0).get("money"));
    }

    /** A claim's amount of a dot alone, under a subject with a limit, is refused as no amount (it crashed the form). */
    @Test
    public void refusesADotForAnAmount() throws Exception {
        Activity form = claimForm()[1];
        View root = form.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "text1"));
        Accounts.pick("交通费(上限:300元)");
        Screens.tap(Screens.find(root, "img1"));
        Accounts.pick("相册");
        ImageItem item = new ImageItem();
        item.path = File.createTempFile("taxi", ".jpg").getPath();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(java.util.List.of(item))));
        Screens.type(root, "edit2", ".");
        Screens.type(root, "edit3", "打车");
        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(form), Screens.describe(form).contains("请填写金额"));
        assertNull(Running.last("reimburseApply"));
    }

    /** 王会计's 我的 → 报销 and its "+" 申请报销: the list and the form. */
    private static Activity[] claimForm() throws Exception {
        Running.get();
        Activity main = Accounts.current("13900000003", WorkAreas.password("13900000003"));
        Accounts.tab(main, "我的");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "expense"));
        Activity claims = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(claims.getWindow().getDecorView(), "img_add"));
        Accounts.pick("申请报销");
        Activity form = Screens.next();
        Screens.settle(2000);
        return new Activity[] {claims, form};
    }
}
