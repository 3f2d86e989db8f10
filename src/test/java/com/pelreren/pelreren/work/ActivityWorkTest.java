package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Edialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Running;

/** 李内勤 (posts 1,8,11,21) opens 我的 → 工作: the title pop-up lists her areas, each opens on its seeded rows. */
@RunWith(BackendRunner.class)
public class ActivityWorkTest {

    @Test
    public void eachAreaOfTheUsersPostsOpensOnItsRows() throws Exception {
        Running.get();
        Activity index = com.pelreren.pelreren.Accounts.current("13900000002", "888888");
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "radio_button2"));
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "workLayout"));
        Activity work = Screens.next();
        assertTrue(String.valueOf(work), work instanceof ActivityWork);
        View hub = work.getWindow().getDecorView();

        String[][] areas = {{"销售内勤", "XS202612020902"}, {"销售总监", "按产品查看销量"}, {"产品管理", "元/瓶"},
                {"客户往来", "业务欠款:540元"}};
        for (int i = 0; i < areas.length; i++) {
            Screens.tap(Screens.find(hub, "titleName"));
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            GridView grid = (GridView) Screens.find(pop.getContentView(), "gridView");
            StringBuilder listed = new StringBuilder();
            for (int j = 0; j < grid.getCount(); j++) {
                listed.append(((Edialog) grid.getItemAtPosition(j)).getName()).append(' ');
            }
            assertEquals("销售内勤 销售总监 产品管理 客户往来 ", listed.toString());
            WorkAreas.tap(grid, i);
            Screens.settle(1500);
            String shown = Screens.describe(work);
            assertTrue(shown, shown.contains("#titleName \"" + areas[i][0] + "\""));
            assertTrue(shown, shown.contains(areas[i][1]) || Screens.row(hub, areas[i][1]) != null); // a row below the fold is scrolled to
        }
    }
}
