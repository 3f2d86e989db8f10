package com.pelreren.pelreren.work.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.fhgl.ActivityLuDanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Gen B 仓管 + 查看库存 "+" 盘点审核单 (company 5851, seed/depot2.sql): 转库管's count of 盘点桂花酒 (20 booked, 17 counted) awaits
 * 转仓管's approval; passed, place 1 holds 17 and 查看库存, pulled down, shows it, no longer 盘亏审核中. */
@RunWith(BackendRunner.class)
public class ActivityCgSeeTest {

    @Test
    public void aCountAwaitingApprovalIsPassed() throws Exception {
        Activity work = WorkAreas.open("13900005851", "仓管");
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("查看库存");
        Activity see = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(see.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("盘点审核单");
        Activity counts = Screens.next();
        Screens.settle(2500);
        View v = counts.getWindow().getDecorView();
        View row = Screens.row(v, "盘点桂花酒报损:3");
        assertTrue(Screens.describe(counts), row != null && Screens.describe(row).contains("state \"等待批准\""));
        Screens.tap(WorkAreas.shown(row, "leaveOk", "通过"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.settle(2000);
        assertEquals("{state_shenhe=100, L1=17}", Running.get().query("select o.state_shenhe, p.L1 from Db_ShenHeOrder o join Db_Product p on p.id = o.directionid where o.id = 5851").get(0).toString());
        counts.finish();
        see.finish();

        // 查看库存 read again and pulled down (the phone's copy of the products waits for its next sync; the pull asks the server)
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("查看库存");
        see = Screens.next();
        Screens.settle(2500);
        ActivityLuDanTest.pull(Screens.row(see.getWindow().getDecorView(), "盘点桂花酒"));
        String shown = Screens.describe(Screens.row(see.getWindow().getDecorView(), "盘点桂花酒"));
        assertTrue(shown, shown.contains("库存:17盒") && !shown.contains("盘亏审核中"));
    }
}
