package com.pelreren.pelreren.work.fahuoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.Fragment_SendPerson;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Running;

/** 发货管理 → 提货单 (legacy, seed/depot9.sql): 待入库 lists the pick-up waybills not yet in stock, read through the sync act. */
@RunWith(BackendRunner.class)
public class Fragment_SendProduct_thdTest {

    @Test
    public void aPickUpAwaitingStockShows() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900006401", "6401");
        Activity_User_WorkAreasTest.area(hub, "发货管理");
        View root = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (f instanceof Fragment_SendPerson) root = f.getView();
        Screens.tap(Screens.find(root, "text14"));
        Screens.settle(2000);
        assertEquals("101", Running.last("GetCacheInfo_Order_SendinfoMultiple").params().get("churuku_state"));
        String shown = Screens.describe(Screens.row(root, "物流单号:SD64010001"));
        assertTrue(shown, shown.contains("销售退货单") && shown.contains("物流公司:顺达快运") && shown.contains("运费:18元"));
        assertNull(Screens.row(root, "物流单号:SD64010002"));
    }
}
