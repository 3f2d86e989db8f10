package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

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
 * 李内勤's 销售内勤 "+" → 销售经理 tab "+" 新建销售经理 (Gen B): a phone of 10 digits is refused; 田经理 is added
 * as a salesman (createUser) and the tab's search finds him.
 */
@RunWith(BackendRunner.class)
public class ActivityYwyAddTest {
    @Test
    public void aSalesManagerIsAdded() throws Exception {
        Activity work = WorkAreas.open("13900000002", "销售内勤");
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        Accounts.pick("销售开单");
        Activity kaidan = Screens.next();
        Screens.settle(2000);
        View tabs = kaidan.getWindow().getDecorView();
        Screens.tap(Screens.text(tabs, "销售经理"));
        Screens.settle(1500);
        Screens.tap(Screens.find(tabs, "img_add"));
        Accounts.pick("新建销售经理");
        Activity add = Screens.next();
        Screens.settle(1000);
        View form = add.getWindow().getDecorView();
        Screens.type(form, "name", "田经理");
        Screens.type(form, "phone", "1390000359");
        Screens.tap(Screens.find(form, "text1"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写正确的手机号码"));
        Screens.type(form, "phone", "13900003599");
        Screens.tap(Screens.find(form, "sex"));
        Accounts.pick("男");
        Screens.tap(Screens.find(form, "text1"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);

        assertTrue(add.isFinishing());
        Map<String, Object> user = Running.get().query("select * from Db_User where mobile = '13900003599'").get(0);
        assertEquals("1 6 1 1 2", user.get("comid") + " " + user.get("role") + " " + user.get("isywy") + " " + user.get("sex") + " " + user.get("leaderuserid"));
        ((EditText) WorkAreas.shown(tabs, "searchEdit", null)).setText("田经理"); // the shown tab's search bar (its 搜索 icon would hide it)
        Screens.tap(WorkAreas.shown(tabs, "search", null));
        Screens.settle(1500);
        assertNotNull(Screens.describe(kaidan), Screens.text(Screens.row(tabs, "田经理"), "13900003599"));
    }
}
