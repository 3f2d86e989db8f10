package com.pelreren.pelreren.main.user.admin;

import static com.pelreren.pelreren.main.user.admin.Activity_Admin_RewardTest.admin;
import static com.pelreren.pelreren.main.user.admin.Activity_Admin_RewardTest.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** Legacy 我的 → 管理 → company settings that take effect where the code reads them back (job 67). */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Activity_Admin_SettingsTest {

    /** 假期设置 → 每月调休: no days refused; 3 days kept and shown when it opens again. */
    @Test
    public void monthlyDaysOffAreKept() throws Exception {
        Activity admin = admin();
        View page = ((android.support.v4.view.ViewPager) Screens.find(open(admin, "holidayLayout").getWindow().getDecorView(), "vPager")).getChildAt(0);
        Screens.type(page, "tiaoxiu", "");
        Screens.tap(Screens.find(page, "save"));
        assertEquals("请设置每月调休天数", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Running.last("SavePublicHoliday"));
        Screens.type(page, "tiaoxiu", "3");
        Screens.tap(Screens.find(page, "save"));
        Screens.settle(1500);
        View again = ((android.support.v4.view.ViewPager) Screens.find(open(admin, "holidayLayout").getWindow().getDecorView(), "vPager")).getChildAt(0);
        assertEquals("3", ((TextView) Screens.find(again, "tiaoxiu")).getText().toString());
    }
}
