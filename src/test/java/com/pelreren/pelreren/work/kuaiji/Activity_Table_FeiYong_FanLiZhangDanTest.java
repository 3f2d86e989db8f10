package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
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

    /** A first page of 15 entries: scrolled to its end, the list asks for page 2. */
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
        StringBuilder detail = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            detail.append(i == 0 ? "" : ",").append("{\"createdate\":\"2026-12-01 10:00:00\",\"xuhao\":\"").append(i + 1)
                    .append("\",\"type\":\"1\",\"money\":\"10\",\"aftermoney\":\"").append(10 * (i + 1)).append("\"}");
        }
        page.handlerMessage(Message.obtain(null, 200, "{\"state\":\"true\",\"msg\":\"\",\"data\":{\"allmoney\":\"150\",\"detail\":[" + detail + "]}}"));
        ListView rows = (ListView) Screens.find(page.getView(), "listView");
        rows.setSelection(rows.getCount() - 1); // a finger's swipe to the end of the list
        Screens.settle(1500);
        assertEquals("2", Running.last("Get_usermoneylogbydate_all_yfk").params().get("maxid"));
    }
}
