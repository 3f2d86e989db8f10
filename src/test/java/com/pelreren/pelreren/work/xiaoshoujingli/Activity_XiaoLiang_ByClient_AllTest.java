package com.pelreren.pelreren.work.xiaoshoujingli;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** 区域经理客户销量 opened on a range within next month: no page of its own, so it opens on this month, not on 自定义. */
@RunWith(BackendRunner.class)
public class Activity_XiaoLiang_ByClient_AllTest {

    @Test
    public void nextMonthsRangeOpensThisMonth() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        String[] next = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), 1).split("-");
        int year = Integer.parseInt(next[0]), month = Integer.parseInt(next[1]);
        Activity all = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_XiaoLiang_ByClient_All.class)
                .putExtra("startdate", Utils.getMonthStartOrEndDay(year, month, "start"))
                .putExtra("enddate", Utils.getMonthStartOrEndDay(year, month, "end")).putExtra("returntype", "2"));
        Screens.settle(1500);
        assertEquals(12, ((ViewPager) Screens.find(all.getWindow().getDecorView(), "vPager")).getCurrentItem());
        assertEquals("本月销量", ((android.widget.TextView) Screens.find(all.getWindow().getDecorView(), "titleName")).getText().toString());
    }
}
