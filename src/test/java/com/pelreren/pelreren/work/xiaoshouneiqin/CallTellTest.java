package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Legacy 销售总监 "+" 业务员沟通频率: this month's calls per salesman (seed/calls.sql), 全部 with those without calls, and one salesman's calls. */
@RunWith(BackendRunner.class)
public class CallTellTest {
    /** The pager's page of src (the fragment the user sees). */
    private static View page(Activity a, String src) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (src.equals(f.getArguments().getString("src"))) return f.getView();
        }
        return null;
    }

    private static String cell(View row, String id) {
        return ((TextView) Screens.find(row, id)).getText().toString();
    }

    @Test
    public void monthCountsAndTheSalesmansCalls() throws Exception {
        Activity hub = WorkAreas.legacy("13900000002", "销售总监");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if (((Entity_Sign) menu.getItemAtPosition(i)).getName().equals("业务员沟通频率")) menu.performItemClick(null, i, i);
        }
        Screens.settle(1500);
        Activity info = Screens.next();
        Screens.settle(2500);
        // this month: 3 answered calls of 4, 2 over a minute, 200 + 45 + 400 s; last month's call is not counted
        View month = page(info, "");
        View row = Screens.row(month, "孙业务");
        assertEquals(Screens.describe(month), "2 3 10分45秒", cell(row, "text2") + " " + cell(row, "text3") + " " + cell(row, "text4"));
        // 已沟通 → 全部: the salesmen without calls too (白业务, seed/clients.sql), at 0
        assertNull(Screens.row(month, "白业务"));
        Screens.tap(Screens.text(info.getWindow().getDecorView(), "已沟通"));
        Screens.settle(2000);
        assertEquals("0 0 0分0秒", cell(Screens.row(month, "白业务"), "text2") + " " + cell(Screens.row(month, "白业务"), "text3")
                + " " + cell(Screens.row(month, "白业务"), "text4"));
        row = Screens.row(month, "孙业务");

        ListView list = (ListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, at);
        Screens.settle(1500);
        Activity detail = Screens.next();
        Screens.settle(2500);
        // his four calls this month (the list scrolled as a user does), not last month's 5分0秒 one
        View calls = page(detail, "benyue");
        for (String t : new String[] {"3分20秒", "0分45秒", "6分40秒", "0分0秒"}) assertNotNull(t, Screens.row(calls, t));
        assertEquals("韩家超市", cell(Screens.row(calls, "3分20秒"), "text3"));
        assertNull(Screens.row(calls, "5分0秒"));
    }
}
