package com.pelreren.pelreren.work.chuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

import backend.Running;

/** 陈出纳's 付款 → 应付款 → 发货员现付运费 (Activity_BaoXiao_XianFu, opened as Activity_Cashier2YingFuKuan opens it). */
@RunWith(BackendRunner.class)
public class Activity_BaoXiao_XianFuTest {

    /** 16 staff owed freight paid ahead: all come in one reply, and scrolling to the list's end lists none of them twice. */
    @Test
    public void scrolledToTheEndShowsEachStaffOnce() throws Exception {
        List<Map<String, Object>> staff = Running.get().query(
                "select userid from Db_User where comid = '1' and ifnull(ishide, '0') <> '1' order by userid limit 16");
        assertEquals(16, staff.size());
        try {
            for (int i = 0; i < staff.size(); i++) {
                Running.get().exec("insert into StaffDue (id, comid, userid, kind, money) values (?, '1', ?, '5', '10')",
                        138200 + i, "" + staff.get(i).get("userid"));
            }
            int owed = ((Number) Running.get().query("select count(distinct s.userid) as n from StaffDue s join Db_User u on '' || u.userid = s.userid"
                    + " where s.comid = '1' and u.comid = '1' and s.kind = '5' and ifnull(u.ishide, '0') <> '1' and s.money - s.paid > 0").get(0).get("n")).intValue();
            Activity hub = CashierLegacyTest.cashier();
            Activity list = Screens.open(new Intent(hub, Activity_BaoXiao_XianFu.class));
            Screens.settle(2000);
            ListView rows = (ListView) Screens.find(list.getWindow().getDecorView(), "listView");
            int shown = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
            assertTrue("rows: " + shown, shown >= 15);
            rows.setSelection(rows.getCount() - 1); // a finger's swipe to the end of the list
            Screens.settle(2000);
            assertEquals(owed, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        } finally {
            Running.get().exec("delete from StaffDue where id between 138200 and 138299");
        }
    }
}
