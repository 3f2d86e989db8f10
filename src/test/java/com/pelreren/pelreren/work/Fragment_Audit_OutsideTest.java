package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** 冯主管's legacy 外勤管理: a field place approved, another renamed, a blank name refused, a place's sign-ins listed. */
@RunWith(BackendRunner.class)
public class Fragment_Audit_OutsideTest {

    @Test
    public void placeIsApprovedAndRenamed() throws Exception {
        Activity_User_Work hub = hub();
        String shown = Activity_User_WorkAreasTest.area(hub, "外勤管理");
        View root = hub.getWindow().getDecorView();
        assertTrue(shown, Screens.row(root, "黄家门店") != null && Screens.row(root, "南郊仓库") != null);

        Screens.tap(Screens.find(Screens.row(root, "黄家门店"), "piZhunBtn"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("1", state("select state as v from Sign_Outside where id = 2401"));
        assertFalse(Screens.describe(root).contains("黄家门店"));

        Screens.find(Screens.row(root, "南郊仓库"), "layout2").performLongClick();
        ListView choices = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.type(pop.getContentView(), "editChukuCount", "  ");
        Screens.tap(Screens.find(pop.getContentView(), "btn_send"));
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        Screens.type(pop.getContentView(), "editChukuCount", "南郊新仓库");
        Screens.tap(Screens.find(pop.getContentView(), "btn_send"));
        Screens.settle(1500);
        assertEquals("南郊新仓库", state("select name as v from Sign_Outside where id = 2402"));
        assertTrue(Screens.describe(root).contains("南郊新仓库"));

        // the place's sign-ins: 黄员工's photo sign-in that added it
        Screens.tap(Screens.find(Screens.row(root, "南郊新仓库"), "layout2"));
        Activity people = Screens.next();
        Screens.settle(1500);
        shown = Screens.describe(people);
        assertTrue(shown, shown.contains("黄员工") && shown.contains("成都市双流区机场路2号"));
    }

    /** 冯主管's legacy work hub: 我的 → 工作. */
    static Activity_User_Work hub() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000020", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        return hub;
    }

    private static String state(String sql) throws Exception {
        return String.valueOf(Running.get().query(sql).get(0).get("v"));
    }
}
