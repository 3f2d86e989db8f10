package com.pelreren.pelreren.work.cjzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** 秦主任 of 桃汁示范厂 (seed/depot8.sql): 车间主任 → 生产中 → a long press on a plan opens 修改备货. */
@RunWith(BackendRunner.class)
public class Activity_CangGuan_BeiHuoTest {

    /** The 30 L 桃原浆 prepared for SC202612156351: 40 L (over its count) refused; 25 L kept and the plan shows it. */
    @Test
    public void preparedMaterialsCutOnAPlan() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900006351", "6351");
        Activity_User_WorkAreasTest.area(hub, "车间主任");
        View root = hub.getWindow().getDecorView();
        Activity prep = beiHuo(root);
        View batch = Screens.row(prep.getWindow().getDecorView(), "生产日期:2026-12-01");
        assertTrue(Screens.describe(batch), Screens.describe(batch).contains("实际可出库数量: 30L"));
        Screens.tap(Screens.find(batch, "text6"));
        View edit = ((android.app.DialogFragment) prep.getFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        for (String count : new String[] {"40", "25"}) {
            Screens.type(edit, "editContent", count);
            Screens.tap(Screens.find(edit, "btnSend"));
            if (count.equals("40")) assertEquals("必须小于出库数量", ShadowToast.getTextOfLatestToast());
        }
        assertNull(Running.last("Update_OrderXiaoQi"));
        Screens.find(prep.getWindow().getDecorView(), "save").performClick();
        Screens.settle(1000);
        assertEquals("5", Running.last("Update_OrderXiaoQi").params().get("cha"));
        assertTrue(prep.isFinishing());
        Activity_User_WorkAreasTest.pull(root);
        Screens.settle(1500);
        String shown = Screens.describe(Screens.row(root, "单号: SC202612156351"));
        assertTrue(shown, shown.contains("已备料:25L"));
    }

    /** A decimal count within the batch's count (2.5 L) is refused with a message, not a crash, and the batch keeps its count. */
    @Test
    public void decimalCountRefused() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900006351", "6351");
        Activity_User_WorkAreasTest.area(hub, "车间主任");
        View root = hub.getWindow().getDecorView();
        Activity prep = beiHuo(root);
        View batch = Screens.row(prep.getWindow().getDecorView(), "生产日期:2026-12-01");
        String before = Screens.describe(batch);
        Screens.tap(Screens.find(batch, "text6"));
        View edit = ((android.app.DialogFragment) prep.getFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        Screens.type(edit, "editContent", "2.5");
        Screens.tap(Screens.find(edit, "btnSend"));
        assertEquals("请输入整数", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Screens.describe(batch));
    }

    /** 生产中 → a long press on SC202612156351: its 修改备货. */
    private static Activity beiHuo(View root) throws Exception {
        Screens.tap(Screens.text(root, "生产中"));
        Screens.settle(1500);
        View plan = Screens.row(root, "单号: SC202612156351");
        AbsListView list = (AbsListView) plan.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, plan, list.getPositionForView(plan), 0);
        Activity prep = Screens.next();
        Screens.settle(500);
        return prep;
    }
}
