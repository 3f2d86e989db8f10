package com.pelreren.pelreren.main.wenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/**
 * A notice to a colleague (同事's row → 通知 passes the colleague's id and name): an empty one is refused; a sent one
 * opens the notice centre, where it shows under 通知 with its receiver as unread.
 */
@RunWith(BackendRunner.class)
public class Activity_Notice_WriteTest {
    private static final String TEXT = "明早九点前请把上月报销单交到财务。";

    @Test
    public void sentNoticeShowsInTheNoticeList() throws Exception {
        Activity main = Screens.legacyLogIn("13900000002", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button1"));
        Screens.settle(2000);
        Screens.tap(Screens.find(Screens.row(main.getWindow().getDecorView(), "王会计"), "otherLayout"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "notice"));
        Activity write = Screens.next();
        assertTrue(String.valueOf(write), write instanceof Activity_Notice_Write);
        View root = write.getWindow().getDecorView();

        Object before = Running.last("Save_Content");
        Screens.tap(Screens.find(root, "save"));
        assertEquals("请填写通知内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Running.last("Save_Content"));

        Screens.type(root, "content", TEXT);
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(2000);
        Map<String, String> sent = Running.last("Save_Content").params();
        assertEquals("3", sent.get("touserids"));
        assertEquals("1", sent.get("type"));
        Activity list = Screens.next();
        assertTrue(String.valueOf(list), list instanceof Activity_Notice_List);
        Screens.settle(1500);
        ViewGroup titles = (ViewGroup) Screens.find(list.getWindow().getDecorView(), "header_ll");
        Screens.tap(Screens.find(titles.getChildAt(1), "titleText"));
        Screens.settle(2000);
        View notice = Screens.row(list.getWindow().getDecorView(), TEXT);
        assertTrue(Screens.describe(list), notice != null && Screens.describe(notice).contains("范围 1"));

        Screens.scrollTo(Screens.find(notice, "sendDetail")); // the row's foot, as a user swipes to it
        Screens.tap(Screens.find(notice, "sendDetail"));
        Screens.settle(1500);
        String shown = Screens.describe(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("王会计。"));
    }
}
