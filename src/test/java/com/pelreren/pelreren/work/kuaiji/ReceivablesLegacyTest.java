package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Fragment_KuaiJiTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 郭会计's legacy 会计 客户应收款 "更多": 按应收排序 (Activity_YingShou_YwyPaiXu) and 查看全部客户 (Activity_YingShou_AllKeHu). */
@RunWith(BackendRunner.class)
public class ReceivablesLegacyTest {
    /** 会计's 客户应收款 with its 更多 choices shown. */
    private static void more() throws Exception {
        Activity_User_Work hub = Fragment_KuaiJiTest.kuaiji();
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "textView3"));
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "textView23"));
        Screens.settle(3000);
        Screens.tap(WorkAreas.shown(hub.getWindow().getDecorView(), "text5", "更多"));
    }

    /** 按应收排序's search button asks the server for the users of 郭会计's company (1), not of his user id. */
    @Test
    public void salesmanSearchAsksOwnCompany() throws Exception {
        more();
        WorkAreas.pick("按应收排序");
        Activity sorted = Screens.next();
        Screens.settle(2500);
        View root = sorted.getWindow().getDecorView();
        Screens.type(root, "searchEdit", "业务"); // the search bar shows from the start
        Screens.tap(Screens.find(root, "search"));
        Screens.settle(2500);
        backend.Backend.Request asked = Running.last("GetCacheInfo_User");
        assertNotNull(asked);
        assertEquals("业务", asked.params().get("kwStr"));
        assertEquals("1", asked.params().get("comid"));
    }

    /** 查看全部客户 answered state false (the server fails): the message shows, and the loading dialog and spinner go. */
    @Test
    public void allCustomersRefusedClosesLoading() throws Exception {
        more();
        Activity all;
        Running.get().exec("alter table Db_KeHu rename to Db_KeHu_away");
        try {
            WorkAreas.pick("查看全部客户");
            all = Screens.next();
            Screens.settle(2500);
        } finally {
            Running.get().exec("alter table Db_KeHu_away rename to Db_KeHu");
        }
        assertEquals("false", com.google.gson.JsonParser.parseString(Running.last("Get_Yuejun_Kehu").reply()).getAsJsonObject().get("state").getAsString());
        assertFalse(Screens.describe(all), ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((SwipeRefreshLayout) Screens.find(all.getWindow().getDecorView(), "swipeLayout")).isRefreshing());
    }
}
