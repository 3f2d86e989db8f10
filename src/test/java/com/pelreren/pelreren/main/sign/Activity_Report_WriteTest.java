package com.pelreren.pelreren.main.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.main.user.Activity_User_LeaveTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/**
 * Legacy daily report: a log written (Activity_Report_List_Today's +, which nothing opens, opens the form) shows in the user's
 * log list reached from 同事 (long press → 工作日志); a log under 15 characters is refused; a colleague's reports take a reply;
 * the form stays open while it asks for its permissions.
 */
@RunWith(BackendRunner.class)
public class Activity_Report_WriteTest {

    /** The shown ListView under root, or null. */
    private static ListView shownList(View root) {
        if (root instanceof ListView && root.isShown()) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void writtenLogShowsInTheListFromColleagues() throws Exception {
        Activity main = Activity_User_LeaveTest.mine("13900000002");
        Activity today = Robolectric.buildActivity(Activity_Report_List_Today.class).setup().get(); // which nothing opens
        Screens.tap(Screens.find(today.getWindow().getDecorView(), "img_add"));
        Activity write = Screens.next();
        Screens.settle(1500);
        View root = write.getWindow().getDecorView();
        Screens.type(root, "contentMor", "拜访客户");
        Screens.tap(Screens.find(root, "save"));
        assertEquals("工作日志最少15个字", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Save_Daily"));
        String log = "上午拜访城东超市，下午整理本周订单并核对回款";
        Screens.type(root, "contentMor", log);
        Screens.type(root, "contentEve", "顺利");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(1500);
        assertEquals(log, Running.last("Save_Daily").params().get("context1"));
        assertTrue(write.isFinishing());

        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button1"));
        Screens.settle(2000);
        ListView staff = shownList(main.getWindow().getDecorView());
        Screens.find(staff.getChildAt(0), "otherLayout").performLongClick();
        Screens.settle(300);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text2"));
        Activity logs = Screens.next();
        assertTrue(String.valueOf(logs), logs instanceof Activity_Report_All_Title);
        Screens.settle(2500);
        String shown = Screens.describe(logs);
        assertTrue(shown, shown.contains(log) && shown.contains("今天"));

        // a comment on the day's logs is kept and listed with them; the day's logs deleted leave the list
        View logsRoot = logs.getWindow().getDecorView();
        Screens.tap(Screens.find(Screens.row(logsRoot, "今天"), "commentImg"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(dialog, "edit", "写得很清楚");
        Screens.tap(Screens.find(dialog, "btn_send"));
        Screens.settle(1500);
        assertEquals("[{content=写得很清楚}]", Running.get().query("select content from Daily_Reply where fuserid = '2'").toString());
        assertTrue(Screens.describe(logs), Screens.row(logsRoot, "今天") != null && Screens.describe(logs).contains("写得很清楚"));
        View days = (View) Screens.row(logsRoot, "今天").getParent(); // this month's page
        Screens.tap(Screens.find(Screens.row(logsRoot, "今天"), "img_delete"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertNull(Screens.describe(logs), Screens.row(days, "今天"));
        assertTrue(Running.get().query("select id from Daily where userid = '2' and context1 = ?", log).isEmpty());

        // a colleague's (王会计's seeded) reports: a reply is kept and listed with them
        logs.finish();
        Screens.settle(500);
        Screens.find(Screens.row(staff, "王会计"), "otherLayout").performLongClick();
        Screens.settle(300);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text2"));
        logs = Screens.next();
        Screens.settle(2500);
        logsRoot = logs.getWindow().getDecorView();
        assertTrue(Screens.describe(logs), Screens.describe(logs).contains("核对本月客户回款"));
        Screens.tap(Screens.find(Screens.row(logsRoot, "今天"), "commentImg"));
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(dialog, "edit", "回款记得催一下");
        Screens.tap(Screens.find(dialog, "btn_send"));
        Screens.settle(1500);
        assertEquals("[{content=回款记得催一下}]", Running.get().query("select content from Daily_Reply where fuserid = '3'").toString());
        assertTrue(Screens.describe(logs), Screens.describe(logs).contains("回款记得催一下"));
    }

    /** A first start without its permissions: their request pauses the form, as the system's dialog does, and it stays open. */
    @Test
    public void permissionRequestLeavesTheFormOpen() throws Exception {
        Activity_User_LeaveTest.mine("13900000002");
        ActivityController<Activity_Report_Write> write = Robolectric.buildActivity(Activity_Report_Write.class).setup();
        assertNotNull(shadowOf(write.get()).getLastRequestedPermission());
        write.pause();
        assertFalse(write.get().isFinishing());
        write.resume();
    }
}
