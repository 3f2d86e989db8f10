package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelreren.pelreren.Activity_Main;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.main.tongshi.Fragment_Main_SaleMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * Legacy work hub, reached as a user does: log in, 我的 → 工作. The user's posts (postid_ty) are the titles of the
 * pop-up under the title; each opens its area's first screen, its "+" list, and the pop-up's 检查待办 the red points.
 */
@RunWith(BackendRunner.class)
public class Activity_User_WorkTest {

    @Test
    public void postsAreTheTitlesAndEachOpensItsArea() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000002", "888888");
        assertTrue(String.valueOf(main), main instanceof Activity_Main);
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(3000);
        View root = hub.getWindow().getDecorView();
        TextView title = (TextView) Screens.find(root, "titleName");
        // 1 销售内勤 opens first, on its orders awaiting approval
        assertEquals("销售内勤", title.getText().toString());
        assertTrue(Screens.describe(root), Screens.row(root, "XS202612010001") != null);

        // postid_ty 1,8,11,21: 21 客户往来, a post of Gen B's, comes last
        String[] names = {"销售内勤", "销售总监", "产品管理"};
        Class<?>[] areas = {Fragment_OfficeWork.class, Fragment_Main_SaleMan.class, Fragment_Audit_Product.class};
        String[] firstItems = {"扫一扫", "查看销量", "物料管理"};
        for (int i = names.length - 1; i >= 0; i--) {
            GridView grid = titles(title);
            assertEquals(names.length + 1, grid.getCount());
            assertEquals(names[i], ((TextView) Screens.find(grid.getChildAt(i), "name")).getText().toString());
            WorkAreas.tap(grid, i);
            Screens.settle(1500);
            assertEquals(names[i], title.getText().toString());
            Fragment shown = null;
            for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown = f;
            assertTrue(String.valueOf(shown), areas[i].isInstance(shown));
            Screens.tap(Screens.find(root, "img_add"));
            Dialog plus = ShadowDialog.getLatestDialog();
            ListView items = (ListView) Screens.find(plus.getWindow().getDecorView(), "listView");
            assertEquals(firstItems[i], ((TextView) Screens.find(items.getChildAt(0), "name")).getText().toString());
            plus.dismiss();
        }

        // 检查待办: Get_CountAll's count of orders awaiting approval is 销售内勤's red point
        Screens.tap(Screens.find(titles(title).getRootView(), "btn"));
        Screens.settle(1500);
        String waiting = Running.get().query("select count(*) as n from Db_XsOrder where comid = '1' and stateint = '9'").get(0).get("n").toString();
        assertEquals(waiting, ((TextView) Screens.find(titles(title).getChildAt(0), "red")).getText().toString());
    }

    /** Taps the title; the pop-up's grid of titles. */
    private static GridView titles(TextView title) {
        Screens.tap(title);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (GridView) Screens.find(pop.getContentView(), "gridView");
    }
}
