package com.pelreren.pelreren.work.weishengkaohe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** 冯主管's legacy 卫生考核: groups made with their areas, and deleted. */
@RunWith(BackendRunner.class)
public class HealthGroupTest {

    /** 添加分组: no name refused unsent; 卫生新组 listed, and its new area 茶水间 shown when the group is opened. */
    @Test
    public void groupMadeWithAnArea() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000020");
        Activity_User_WorkAreasTest.area(hub, "卫生考核");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("添加分组");
        View f = Screens.next().getWindow().getDecorView();
        Screens.tap(Screens.find(f, "btn_save"));
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Running.last("Add_weisheng_zu"));
        Screens.type(f, "content", "卫生新组");
        Screens.tap(Screens.find(f, "btn_save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        Activity_User_WorkAreasTest.area(hub, "卫生考核");
        assertTrue(Screens.row(hub.getWindow().getDecorView(), "卫生新组") != null); // the list scrolled to it
        Activity areas = click(hub, "卫生新组");
        Screens.tap(Screens.find(areas.getWindow().getDecorView(), "addLayout"));
        Activity picker = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(picker.getWindow().getDecorView(), "addLayout"));
        f = Screens.next().getWindow().getDecorView();
        Screens.type(f, "content", "茶水间");
        Screens.tap(Screens.find(f, "btn_save"));
        Screens.settle(1500);
        // the new area's first standard is asked for next
        assertTrue(Screens.describe(Screens.next()).contains("创建卫生标准"));
        String shown = Screens.describe(click(hub, "卫生新组"));
        assertTrue(shown, shown.contains("卫生新组的场景") && shown.contains("茶水间"));
    }

    /** 删除 of 撤销组's long-press dialog: the group leaves the list, and its area goes with it. */
    @Test
    public void groupDeleted() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000020");
        Activity_User_WorkAreasTest.area(hub, "卫生考核");
        View row = Screens.row(hub.getWindow().getDecorView(), "撤销组");
        AbsListView list = (AbsListView) row.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        Activity_User_WorkAreasTest.area(hub, "卫生考核");
        View rows = hub.getWindow().getDecorView(); // the list scrolled through, as a user does
        assertTrue(Screens.describe(hub), Screens.row(rows, "撤销组") == null && Screens.row(rows, "清洁组") != null);
        assertEquals(0, Running.get().query("select * from Health_Quyu where qyid = 5601").size());
    }

    private static Activity click(Activity a, String text) throws Exception {
        View row = Screens.row(a.getWindow().getDecorView(), text);
        AbsListView list = (AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Activity shown = Screens.next();
        Screens.settle(1500);
        return shown;
    }
}
