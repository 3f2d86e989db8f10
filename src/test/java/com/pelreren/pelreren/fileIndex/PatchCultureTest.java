package com.pelreren.pelreren.fileIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.qunzu.GroupChatTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * 待办 of 钱主任 (posts 6, 7, 22): panes 待批准, 成品 and 物料 with their rows and badges; rejecting a stock count takes
 * it off 待批准 and its badge; a pane row's warning days refuse a minimum above the maximum; the + menu opens the overstock list.
 */
@RunWith(BackendRunner.class)
public class PatchCultureTest {

    /** Picks the item of that name in the list dialog shown last. */
    private static void pick(String name) {
        View row = Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name); // the list scrolled to it
        if (row == null) throw new AssertionError("no " + name);
        ListView list = (ListView) row.getParent();
        int i = list.getPositionForView(row);
        list.performItemClick(row, i, i);
        Screens.settle(1500);
    }

    /** The list on screen (the hidden tabs and panes keep theirs). */
    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void panesByPostShowTheirRowsAndForms() throws Exception {
        Activity main = GroupChatTest.logIn("13900000005");
        View root = main.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "radio_button1"));
        Screens.settle(1500);
        String shown = Screens.describe(main);
        // the panes' badges: 待批准 the user's own, 成品 the workshop's and purchasing's, 物料 purchasing's; the tab's
        // badge sums the user's posts (post 7 the workshop's 成品, 22 the 物料, not 6's 成品)
        assertTrue(shown, shown.contains("point \"3\"\n") && shown.contains("text1 \"待批准\"") && shown.contains("point \"2\"\n")
                && shown.contains("text1 \"成品\"") && shown.contains("point \"1\"\n") && shown.contains("text1 \"物料\""));
        assertTrue(shown, shown.contains("noticePoint \"5\""));
        assertTrue(shown, shown.contains("矿泉水 550ml报损:24") && Screens.row(root, "钱主任⼩⾦库⽀出80元") != null);

        RecyclerView rows = shownList(root);
        rows.scrollToPosition(0);
        Screens.settle(200);
        Screens.tap(Screens.find(rows.getChildAt(0), "leavePass"));
        GroupChatTest.yes();
        assertEquals("101", Running.get().query("select state_shenhe from Db_ShenHeOrder where id = 805").get(0).get("state_shenhe"));
        assertEquals(2, ((Number) Running.get().query("select badge_xy_dpz from Db_User where userid = 5").get(0).get("badge_xy_dpz")).intValue()); // the next read's 待批准 badge
        assertFalse(Screens.describe(main).contains("矿泉水 550ml报损:24"));

        ViewGroup panes = (ViewGroup) Screens.find(Screens.find(root, "hscrollview"), "layout1");
        Screens.tap(Screens.find(panes.getChildAt(1), "text1"));
        Screens.settle(1500);
        View apple = Screens.row(root, "苹果汁 1L");
        assertTrue(Screens.describe(main), apple != null);
        Screens.tap(apple);
        Activity days = Screens.next();
        Screens.tap(Screens.find(days.getWindow().getDecorView(), "layout1"));
        pick("180天");
        Screens.tap(Screens.find(days.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(days).contains("最低库存天数不得大于最高库存天数"));
        assertNull(Running.last("saveKuCunYujing"));

        Screens.tap(Screens.find(root, "imgRight"));
        pick("成品积压");
        Activity overstock = Screens.next();
        Screens.settle(1500);
        shown = Screens.describe(overstock);
        assertTrue(shown, shown.contains("积压预警") && Screens.row(overstock.getWindow().getDecorView(), "柠檬茶 500ml") != null);
    }
}
