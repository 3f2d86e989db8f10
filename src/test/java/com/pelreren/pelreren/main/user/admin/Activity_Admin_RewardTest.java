package com.pelreren.pelreren.main.user.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.main.user.Activity_User_LeaveTest;

import com.pelreren.pelreren.common.Activity_TextInter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** Legacy 我的 → 管理 → company settings. */
@RunWith(BackendRunner.class)
public class Activity_Admin_RewardTest {

    /** 奖罚设置: the kept rewards show; an empty 全勤奖励 is refused; new ones are kept and shown when it opens again. */
    @Test
    public void rewardsAreKeptAndAnEmptyOneRefused() throws Exception {
        Activity admin = admin();
        Activity reward = open(admin, "rewardLayout");
        assertEquals(Screens.describe(reward), "200", text(reward, "quanQin"));
        Screens.type(reward.getWindow().getDecorView(), "quanQin", "");
        Screens.tap(Screens.find(reward.getWindow().getDecorView(), "ok"));
        assertEquals("请设置全勤奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Running.last("SaveBaseSetting"));
        Screens.type(reward.getWindow().getDecorView(), "quanQin", "260");
        Screens.type(reward.getWindow().getDecorView(), "food", "320");
        Screens.tap(Screens.find(reward.getWindow().getDecorView(), "ok"));
        Screens.settle(1500);
        assertTrue(String.valueOf(Running.last("SaveBaseSetting")), reward.isFinishing());
        Activity again = open(admin, "rewardLayout");
        assertEquals("260", text(again, "quanQin"));
        assertEquals("320", text(again, "food"));
        assertEquals("20", text(again, "absent"));
    }

    /** 考勤设置: the sign-in rule shows; a range below 50 m is refused; a new range is kept in the rule (put back after). */
    @Test
    public void signRangeIsKeptAndTooSmallARangeRefused() throws Exception {
        String rule = (String) Running.get().query("select check_str from Db_Com where id = 1").get(0).get("check_str");
        try {
            Activity sign = open(admin(), "signLayout");
            assertEquals(Screens.describe(sign), "09:00", text(sign, "morInTime"));
            assertEquals("18:00", text(sign, "morOutTime"));
            assertEquals("300", text(sign, "range"));
            Screens.tap(Screens.find(sign.getWindow().getDecorView(), "rangeLayout"));
            ShadowActivity.IntentForResult asked = shadowOf(sign).getNextStartedActivityForResult();
            Activity input = Robolectric.buildActivity(Activity_TextInter.class, asked.intent).setup().get();
            Screens.type(input.getWindow().getDecorView(), "editText", "20");
            Screens.tap(Screens.find(input.getWindow().getDecorView(), "save"));
            assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最小不能小于50米"));
            Screens.type(input.getWindow().getDecorView(), "editText", "350米");
            Screens.tap(Screens.find(input.getWindow().getDecorView(), "save"));
            shadowOf(sign).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
            assertEquals("350", text(sign, "range"));
            Screens.tap(Screens.find(sign.getWindow().getDecorView(), "save"));
            Screens.settle(1500);
            assertTrue(sign.isFinishing());
            String kept = (String) Running.get().query("select check_str from Db_Com where id = 1").get(0).get("check_str");
            assertTrue(kept, kept.contains("\"range\":\"350\"") && kept.contains("\"time\":\"1_09:00,2_18:00\""));
        } finally {
            Running.get().exec("update Db_Com set check_str = ? where id = 1", rule);
        }
    }

    static Activity admin() throws Exception {
        Activity main = Activity_User_LeaveTest.mine("13900000001");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "adminLayout"));
        Activity admin = Screens.next();
        Screens.settle(1000);
        return admin;
    }

    static Activity open(Activity admin, String row) throws Exception {
        Screens.tap(Screens.find(admin.getWindow().getDecorView(), row));
        Activity shown = Screens.next();
        Screens.settle(1500);
        return shown;
    }

    static String text(Activity a, String id) {
        return ((TextView) Screens.find(a.getWindow().getDecorView(), id)).getText().toString();
    }
}
