package com.pelreren.pelreren.work.ygwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lzy.imagepicker.ImagePicker;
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
import java.util.List;
import java.util.Map;

import backend.Running;

/** 员工往来 → 马业务 → 其他往来 "+" 创建其他应收款 (otherCollection), as 郭会计. */
@RunWith(BackendRunner.class)
public class ActivityOtherShenqingTest {
    @Test
    public void otherReceivableOfAStaffMember() throws Exception {
        Activity work = WorkAreas.open("13900003101", "员工往来");
        Screens.tap(Screens.row(work.getWindow().getDecorView(), "马业务"));
        Activity see = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.text(see.getWindow().getDecorView(), "其他往来"));
        Screens.settle(1000);
        Screens.tap(Screens.find(see.getWindow().getDecorView(), "img_add"));
        Accounts.pick("创建其他应收款");
        Activity form = Screens.next();
        Screens.settle(1500);
        View f = form.getWindow().getDecorView();
        Screens.type(f, "edit2", "25");
        Screens.type(f, "edit3", "工服押金");
        // no voucher: refused unsent
        Screens.tap(Screens.find(f, "save"));
        assertTrue(Screens.describe(form), Screens.describe(form).contains("请选择凭证"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(Screens.find(f, "img1"));
        Accounts.pick("相册");
        File voucher = File.createTempFile("voucher", ".png");
        Files.write(voucher.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        ImageItem item = new ImageItem();
        item.path = voucher.getPath();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(List.of(item))));
        Screens.settle(1000);
        assertEquals(null, Running.last("otherCollection"));
        Screens.tap(Screens.find(f, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertTrue(form.isFinishing());
        Map<String, Object> row = Running.get().query("select moneytype, acttype, directiontype, money, state_shenhe, imgs from Db_ShenHeOrder"
                + " where directionid = '3102' and bak = '工服押金'").get(0);
        assertEquals("5 11 1 25 102", row.get("moneytype") + " " + row.get("acttype") + " " + row.get("directiontype") + " " + row.get("money")
                + " " + row.get("state_shenhe"));
        assertTrue(String.valueOf(row.get("imgs")).startsWith("voucher"));
    }
}
