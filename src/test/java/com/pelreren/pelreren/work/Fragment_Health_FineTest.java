package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** 冯主管's legacy 卫生考核 "+" 设置罚款 / 查看罚款: a deduction is fined per point, the fine shown for the group's member. */
@RunWith(BackendRunner.class)
public class Fragment_Health_FineTest {

    @Test
    public void deductionIsFinedPerPoint() throws Exception {
        Object before = Running.get().query("select money from Health_Fine where comid = '1'").stream().findFirst().map(r -> r.get("money")).orElse(null);
        System.setProperty("baidu.location.lat", "30.6586");
        System.setProperty("baidu.location.lng", "104.0648");
        System.setProperty("baidu.location.address", "成都市锦江区红星路1号");
        try {
            Activity_User_Work hub = Fragment_Audit_OutsideTest.hub();
            Activity_User_WorkAreasTest.area(hub, "卫生考核");
            // 设置罚款: empty refused unsent, 2 元 a point kept
            Activity fine = menu(hub, "设置罚款");
            Screens.type(fine.getWindow().getDecorView(), "content", "");
            Screens.tap(Screens.find(fine.getWindow().getDecorView(), "btn_save"));
            assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
            assertEquals(null, Running.last("Save_Weisheng_Fine"));
            Screens.type(fine.getWindow().getDecorView(), "content", "2");
            Screens.tap(Screens.find(fine.getWindow().getDecorView(), "btn_save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            assertEquals("2", ((TextView) Screens.find(menu(hub, "设置罚款").getWindow().getDecorView(), "content")).getText().toString());
            // a deduction of 3 points on 包装组's 包装台
            Activity form = Fragment_HealthTest.form(hub, "包装组", "包装台", "台面有胶带");
            Screens.type(form.getWindow().getDecorView(), "edit1", "台面有胶带");
            Fragment_HealthTest.photoAndSave(form);
            // 查看罚款, this month: 周员工 of 包装组 fined 3 × 2
            Activity fines = menu(hub, "查看罚款");
            Screens.settle(1500);
            String shown = Screens.describe(fines);
            assertTrue(shown, shown.matches("(?s).*\"周员工\".*\"6\".*") || shown.matches("(?s).*\"6\".*\"周员工\".*"));
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
            System.clearProperty("baidu.location.address");
            if (before == null) Running.get().exec("delete from Health_Fine where comid = '1'");
        }
    }

    private static Activity menu(Activity hub, String item) throws Exception {
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick(item);
        Activity shown = Screens.next();
        Screens.settle(1500);
        return shown;
    }
}
