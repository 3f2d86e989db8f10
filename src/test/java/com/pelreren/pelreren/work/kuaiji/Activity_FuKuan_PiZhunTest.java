package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Running;

/**
 * 批准支付 (Activity_FuKuan_PiZhun) as a payables log's 批准支付 row opens it (its checkid as id), for 张总, an approver
 * of 王会计's request to pay 孙业务's 返利差价 who has not approved it yet (a row of this test, taken away after).
 */
@RunWith(BackendRunner.class)
public class Activity_FuKuan_PiZhunTest {

    /** The request alone is listed (state 100, checkid), 待批准, with its 批准 button shown. */
    @Test
    public void awaitingRequestOffersApproval() throws Exception {
        Running.get().exec("insert into Zftz (id, comid, userid, sptype, type, moneytoid, moneytoname, money, fmonth, handleids, createtime)"
                + " values (13801, '1', '3', '6', '105', '6', '孙业务', '150', '2026-11', ',1,', '2026-12-03 10:00')");
        try {
            Screens.legacyLogIn("13900000001", "888888");
            Activity approve = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_FuKuan_PiZhun.class)
                    .putExtra("id", "13801"));
            Screens.settle(2000);
            assertEquals("13801", Running.last("Find_ZftzCheck").params().get("checkid"));
            View row = Screens.row(approve.getWindow().getDecorView(), "孙业务2026-11返利差价应付款支付:150元");
            assertTrue(Screens.describe(approve), row != null && Screens.describe(row).contains("待批准"));
            assertFalse(Screens.describe(approve), Screens.describe(approve).contains("顺达快运")); // 张总's other requests
            assertEquals(View.VISIBLE, Screens.find(row, "leaveOk").getVisibility());
        } finally {
            Running.get().exec("delete from Zftz where id = 13801");
        }
    }
}
