package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Running;

/** 史会计's 返利账单 of 齐报销 (Activity_Table_FeiYong_FanLiZhangDan), this month's page. */
@RunWith(BackendRunner.class)
public class Activity_Table_FeiYong_FanLiZhangDanTest {

    /** 齐报销's log of this month fills more than a page of 15: scrolled to its end, the list asks for page 2 and shows its rows. */
    @Test
    public void scrolledToTheEndAsksTheNextPage() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13800000006", "6001");
        Intent intent = new Intent(hub, Activity_Table_FeiYong_FanLiZhangDan.class);
        intent.putExtra("parentid", "6002");
        intent.putExtra("parentname", "齐报销");
        intent.putExtra("month", "");
        Activity_Table_FeiYong_FanLiZhangDan bill = Screens.open(intent);
        Screens.settle(2000);
        Fragment_Table_KuaiJi_FanLiZhangDan page = null;
        for (Fragment f : bill.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getUserVisibleHint()) page = (Fragment_Table_KuaiJi_FanLiZhangDan) f;
        }
        ListView rows = (ListView) Screens.find(page.getView(), "listView");
        assertEquals(15, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        rows.setSelection(rows.getCount() - 1); // a finger's swipe to the end of the list
        Screens.settle(1500);
        assertEquals("2", Running.last("Get_usermoneylogbydate_all_yfk").params().get("maxid"));
        assertTrue(((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() > 15);
    }
}
