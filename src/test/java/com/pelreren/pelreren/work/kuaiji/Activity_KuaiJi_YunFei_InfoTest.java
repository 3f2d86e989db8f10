package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Running;

/**
 * 现付运费 → a shipper's 支付审批日志 (Activity_KuaiJi_YunFei_Info), as Activity_YunFei_Kuaiji_XianFu opens it, for 郭会计
 * (who has no payment requests awaiting approval): the empty list is shown and the spinner stops.
 */
@RunWith(BackendRunner.class)
public class Activity_KuaiJi_YunFei_InfoTest {
    @Test
    public void paymentLogLoadsAndStopsSpinning() throws Exception {
        Screens.legacyStart("13900003101", WorkAreas.password("13900003101"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_KuaiJi_YunFei_Info.class);
        intent.putExtra("src", "xianfu");
        intent.putExtra("userid", "4");
        intent.putExtra("name", "赵仓管");
        Activity log = Screens.open(intent);
        Screens.settle(2500);
        View root = log.getWindow().getDecorView();
        assertNotNull(Running.last("Find_ZftzCheck"));
        assertNotNull(Screens.describe(log), ((ListView) Screens.find(root, "listView")).getAdapter());
        assertTrue(Screens.describe(log), Screens.find(root, "noData").isShown());
        assertFalse(Screens.describe(log), ((SwipeRefreshLayout) Screens.find(root, "swipeLayout")).isRefreshing());
    }
}
