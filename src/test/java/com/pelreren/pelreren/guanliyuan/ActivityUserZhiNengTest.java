package com.pelreren.pelreren.guanliyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.fileIndex.ActivitySettingTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * Gen B 我的 → 管理 → 职能: 张总 moves 周员工 from 物流往来 to 客户往来; his 工作 has it at his next log-in.
 * 管理 and 员工管理 show none of the shared title's 保存, "+" and search; 职能 shows its "+" (添加员工) and search.
 */
@RunWith(BackendRunner.class)
public class ActivityUserZhiNengTest {
    @Test
    public void postChangedTakesEffectAtNextLogIn() throws Exception {
        Running.get();
        Activity main = Accounts.current("13900000001", "888888");
        Accounts.tab(main, "我的");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "adminLayout"));
        Activity admin = Screens.next();
        ActivitySettingTest.titleShows(admin.getWindow().getDecorView(), false, false, false);
        Screens.tap(Screens.find(admin.getWindow().getDecorView(), "staffLayout"));
        ActivitySettingTest.titleShows(Screens.next().getWindow().getDecorView(), false, false, false);
        Screens.tap(Screens.find(admin.getWindow().getDecorView(), "joblayout"));
        Activity posts = Screens.next();
        Screens.settle(1500);
        ActivitySettingTest.titleShows(posts.getWindow().getDecorView(), false, true, true);
        Screens.tap(Screens.find(posts.getWindow().getDecorView(), "img_add"));
        assertTrue(Screens.describe(posts), Screens.describe(posts).contains("添加员工"));
        ShadowDialog.getLatestDialog().dismiss();
        TabLayout tabs = (TabLayout) Screens.find(posts.getWindow().getDecorView(), "tablayout");
        for (int i = 0; i < tabs.getTabCount(); i++) if ("物流往来".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        Screens.settle(2500);
        Screens.tap(Screens.row(posts.getWindow().getDecorView(), "周员工"));
        Accounts.pick("修改职能");
        Accounts.pick("客户往来");
        Screens.settle(2000);
        assertEquals("21", Running.get().query("select postid_ty from Db_User where userid = 3901").get(0).get("postid_ty"));
        Activity login = org.robolectric.Robolectric.buildActivity(com.pelreren.pelreren.filelogin.ActivityLogin.class).setup().get();
        Screens.type(login.getWindow().getDecorView(), "account", "13900039001");
        Screens.type(login.getWindow().getDecorView(), "password", "888888");
        Screens.tap(Screens.find(login.getWindow().getDecorView(), "btnlogin"));
        Screens.settle(2000);
        // the company he logged into last opens at once
        Activity index = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "radio_button2"));
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "workLayout"));
        Activity work = Screens.next();
        Screens.settle(1500);
        WorkAreas.choose(work, "客户往来");
        assertEquals("客户往来", ((android.widget.TextView) Screens.find(work.getWindow().getDecorView(), "titleName")).getText().toString());
    }

    /** 工作's title: 郑员工 drags 员工往来 before 客户往来 and saves the order (savePos); 工作 opens on it. */
    @Test
    public void areasReorderedAreSaved() throws Exception {
        Activity work = WorkAreas.open("13900039002", "客户往来");
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "titleName"));
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.GridView grid = (android.widget.GridView) Screens.find(pop.getContentView(), "gridView");
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        android.view.View first = grid.getChildAt(0), second = grid.getChildAt(1);
        // a long press on 员工往来, dragged onto 客户往来 and let go
        grid.getOnItemLongClickListener().onItemLongClick(grid, second, 1, 1);
        long t = android.os.SystemClock.uptimeMillis();
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        grid.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        grid.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Screens.tap(Screens.find(pop.getContentView(), "save"));
        Screens.settle(2000);
        assertEquals("20,21", Running.get().query("select postid_ty from Db_User where userid = 3902").get(0).get("postid_ty"));
        assertEquals("员工往来", ((android.widget.TextView) Screens.find(work.getWindow().getDecorView(), "titleName")).getText().toString());
    }
}
