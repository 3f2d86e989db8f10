package com.pelreren.pelreren.work.kj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.utils.FragmentAdapter;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_Logistics_PLSK;
import com.pelreren.pelreren.work.fhgl.ActivityLuDanTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Running;

/** Gen B 物流往来 of 简物流 (10000000002, company 5101) → 代收未到 (ActivityWlOrderByDswd). */
@RunWith(BackendRunner.class)
public class CodNotArrivedTest {
    /** Shared layouts' words stay where their screens show them: legacy 发货管理's waybills count themselves (text1 of
     * fragment_comm_recy); 陈出纳's 物流代收 批量收款 (Activity_Cashier_Logistics_PLSK, with the extras 应收款's 物流 收款 passes) keeps its 收款. */
    @Test
    public void sharedLayoutsKeepTheWordsTheirScreensShow() throws Exception {
        Activity hub = WorkAreas.legacy("13900004601", "发货管理");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "text13"));
        Screens.settle(2000);
        String waybills = Screens.describe(hub);
        assertTrue(waybills, waybills.matches("(?s).*text1 \"共\\d+张单据\".*") && !waybills.contains("发起支付"));
        Activity cashier = Activity_User_WorkAreasTest.hub("13900000040");
        Activity batch = Screens.open(new Intent(cashier, Activity_Cashier_Logistics_PLSK.class)
                .putExtra("src", "shoukuan").putExtra("logid", "1").putExtra("logistics", "顺达快运"));
        Screens.settle(1500);
        assertTrue(Screens.describe(batch), Screens.text(batch.getWindow().getDecorView(), "收款") != null);
    }

    /** 陈出纳's 物流代收 批量收款 of 顺达快运: SD2301 searched, then the search bar closed: the reload asks for all its waybills again, not SD2301's. */
    @Test
    public void closingTheSearchAsksForAllWaybillsAgain() throws Exception {
        Activity cashier = Activity_User_WorkAreasTest.hub("13900000040");
        Activity batch = Screens.open(new Intent(cashier, Activity_Cashier_Logistics_PLSK.class)
                .putExtra("src", "shoukuan").putExtra("logid", "1").putExtra("logistics", "顺达快运"));
        Screens.settle(1500);
        View b = batch.getWindow().getDecorView();
        Screens.type(b, "searchEdit", "SD2301");
        Screens.tap(Screens.find(b, "search"));
        Screens.settle(1500);
        assertEquals("SD2301", Running.last("GetCacheInfo_Order_SendinfoMultiple").params().get("kw"));
        Screens.tap(Screens.find(b, "imgSearch"));
        Screens.settle(1500);
        assertEquals("", Running.last("GetCacheInfo_Order_SendinfoMultiple").params().get("kw"));
    }

    /** A carrier added on another device after this one synced (not in its local table): its 代收 order, which the list's pull-down
     * reads from the server (the phone's copy of the waybills is from its sync), shows under the order's name. */
    @Test
    public void orderOfACarrierNotYetSynced() throws Exception {
        Activity work = WorkAreas.open("10000000002", "物流往来");
        Running.get().exec("insert into Db_WuLiu (id, logisticsName, logisticsNickName, logisticsStr, state, dianhua, disable, rate_type, logistics_code,"
                + " companyid, updatetime) values (6001, '新程快运', '新程', '新程快运', '0', '4000006001', '0', '1', 'XC', '5101', '1700000060010')");
        Running.get().exec("insert into Db_WuLiuOrder (id, comid, logisticsid, logisticsname, expressnum, fahuouser, takeuser, takephone, carryfee,"
                + " paytype, agencyprice, checkjian, senddate, createdate, updatetime) values (6001, '5101', '6001', '新程快运', 'XC6001', '简物流',"
                + " '沈收货', '13700006001', '20', '提付', '200', '2', datetime('now', 'localtime'), datetime('now', 'localtime'), '1700000060011')");
        try {
            Screens.tap(WorkAreas.shown(work.getWindow().getDecorView(), "text5", "更多"));
            WorkAreas.pick("代收未到");
            Activity cod = Screens.next();
            Screens.settle(2000);
            ViewPager pager = (ViewPager) Screens.find(cod.getWindow().getDecorView(), "viewpager");
            ActivityLuDanTest.pull(Screens.find(((FragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), "refrelayout"));
            View row = Screens.row(cod.getWindow().getDecorView(), "物流单号:XC6001");
            assertTrue(Screens.describe(cod), row != null && Screens.describe(row).contains("新程快运"));
        } finally {
            Running.get().exec("delete from Db_WuLiuOrder where id = 6001");
            Running.get().exec("delete from Db_WuLiu where id = 6001");
        }
    }
}
