package com.pelreren.pelreren.main.user.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/** 我的 → 投诉与建议: an empty complaint is refused; a written one is saved and shows in the list. */
@RunWith(BackendRunner.class)
public class Activity_Admin_TousuTest {
    private static final String TEXT = "仓库门口的灯坏了，晚上发货看不清，请尽快修理。";

    @Test
    public void writtenComplaintShowsInTheList() throws Exception {
        Activity main = Screens.legacyLogIn("13900000002", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.settle(1000);
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "tousuLayout"));
        Activity tousu = Screens.next();
        assertTrue(String.valueOf(tousu), tousu instanceof Activity_Admin_Tousu);
        Screens.settle(1500);
        View root = tousu.getWindow().getDecorView();

        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不能为空"));
        assertNull(Running.last("SaveSignAdvise"));

        Screens.type(root, "contentMor", TEXT);
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(2500);
        Map<String, String> sent = Running.last("SaveSignAdvise").params();
        assertEquals(TEXT, sent.get("context"));
        assertEquals("0", sent.get("type"));
        assertTrue(Screens.describe(root), Screens.describe(root).contains(TEXT));
    }
}
