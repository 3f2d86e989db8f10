package com.pelreren.pelreren.work.fahuoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import backend.Running;

/** 发货员 → 待发货 → 发货 (legacy): 赵仓管 ships order 1103 with 顺达快运's waybill; the stand-in keeps it and ships the order;
 * 生产入库 and 现金付款凭证, which share 物流提货's layout, keep their own tabs. */
@RunWith(BackendRunner.class)
public class Activity_Product_SendProductTest {

    @Test
    public void aWaybillShipsTheOrder() throws Exception {
        // 发货员's list: the order's row, its 发货 button
        Activity hub = WorkAreas.legacy("13900000004", "发货员");
        View row = Screens.row(hub.getWindow().getDecorView(), "XS202612020103");
        Screens.scrollTo(WorkAreas.shown(row, "sendBtn", "发货"));
        Screens.tap(WorkAreas.shown(row, "sendBtn", "发货"));
        Activity send = Screens.next();
        assertTrue(String.valueOf(send), send instanceof Activity_Product_SendProduct);
        Screens.settle(2500);
        View form = send.getWindow().getDecorView();

        // the customer's last waybill (Get_Order_sendInfoByCustomerid, SD46040001) gives the start of the number; no pay type chosen:
        // refused, nothing sent
        assertEquals("SD460400", ((EditText) Screens.find(form, "wuliuNum")).getText().toString());
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(send), Screens.describe(send).contains("请选择运费支付方式"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("Save_OrderCarryfee"));

        // the carrier list hands back 顺达快运 (not 月结: no pay type), then the pay type 已付 is picked by a finger
        Screens.tap(Screens.find(form, "wuliu"));
        Intent carriers = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(carriers, 1, new Intent().putExtra("id", "1").putExtra("name", "顺达快运")
                .putExtra("type", "SD").putExtra("pos", "0"));
        paidAndSaved(form, "SD20261202003", "15");

        assertTrue(Running.last("Save_OrderCarryfee").params().get("detail").startsWith("SD20261202003{qiyebao:xiahuaxian/}2{qiyebao:xiahuaxian/}15"));
        assertEquals("4", Running.get().query("select stateint from Db_XsOrder where id = 1103").get(0).get("stateint"));
        Map<String, Object> waybill = Running.get().query("select orderid, logisticsname, checkjian, carryfee, paytype from Db_WuLiuOrder"
                + " where expressnum = 'SD20261202003'").get(0);
        assertEquals("{orderid=1103, logisticsname=顺达快运, checkjian=2, carryfee=15, paytype=已付}", waybill.toString());
        assertTrue(send.isFinishing());
    }

    /**
     * 发货 of XS202612020101 on a fresh phone: opening the form syncs the waybills, whose watermark (wuliudingdan) leaves the
     * carriers' own (wuliuinfo) alone, so 物流's list, pulled, offers the company's carriers; 顺达快运 tapped ships the order with it.
     */
    @Test
    public void aCarrierIsPickedFromTheList() throws Exception {
        Map<String, Object> had = Running.get().query("select stateint, fahuousername, senddate, senddate_real, updatetime from Db_XsOrder"
                + " where id = 1101").get(0);
        try {
            Activity hub = WorkAreas.legacy("13900000004", "发货员");
            View row = Screens.row(hub.getWindow().getDecorView(), "XS202612020101");
            Screens.scrollTo(WorkAreas.shown(row, "sendBtn", "发货"));
            Screens.tap(WorkAreas.shown(row, "sendBtn", "发货"));
            Activity send = Screens.next();
            Screens.settle(2500);
            View form = send.getWindow().getDecorView();
            Screens.tap(Screens.find(form, "wuliu"));
            Intent asked = shadowOf(send).getNextStartedActivityForResult().intent;
            Activity carriers = Screens.open(asked);
            Screens.settle(2000);
            Activity_User_WorkAreasTest.pull(carriers.getWindow().getDecorView());
            Screens.settle(2000);
            assertEquals("", Running.last("GetCacheInfo_Logistics").params().get("updatetime")); // no carriers' watermark yet
            Screens.tap(Screens.row(carriers.getWindow().getDecorView(), "顺达快运"));
            assertTrue(carriers.isFinishing());
            shadowOf(send).receiveResult(asked, shadowOf(carriers).getResultCode(), shadowOf(carriers).getResultIntent());
            paidAndSaved(form, "SD20261202001", "20");
            assertEquals("{orderid=1101, logisticsname=顺达快运, carryfee=20, paytype=已付}", Running.get().query("select orderid,"
                    + " logisticsname, carryfee, paytype from Db_WuLiuOrder where expressnum = 'SD20261202001'").get(0).toString());
            assertEquals("4", Running.get().query("select stateint from Db_XsOrder where id = 1101").get(0).get("stateint"));
        } finally {
            Running.get().exec("delete from Db_WuLiuOrder where expressnum = 'SD20261202001'");
            Running.get().exec("update Db_XsOrder set stateint = ?, fahuousername = ?, senddate = ?, senddate_real = ?, updatetime = ?"
                    + " where id = 1101", had.get("stateint"), had.get("fahuousername"), had.get("senddate"), had.get("senddate_real"),
                    had.get("updatetime"));
        }
    }

    /**
     * 该物流单号已存在 → 查看详情 (Activity_ChongFuDanHao, src 1) of a waybill, twice: the second look-up of its maker finds no user
     * changed since the first; it is listed and no thread fails (on a phone, that ends the app).
     */
    @Test
    public void aRepeatedWaybillIsSeenTwice() throws Exception {
        Thread.UncaughtExceptionHandler had = Thread.getDefaultUncaughtExceptionHandler();
        ArrayList<Throwable> failed = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed.add(e));
        try {
            Activity hub = WorkAreas.legacy("13900000004", "发货员");
            ArrayList<GeenDao_LogisticsOrder> waybill = new Gson().fromJson(new Gson().toJson(Running.get().query(
                    "select * from Db_WuLiuOrder where expressnum = 'KJ9040001'")), new TypeToken<ArrayList<GeenDao_LogisticsOrder>>() { }.getType());
            for (int i = 0; i < 2; i++) {
                Activity seen = Screens.open(new Intent(hub, Activity_ChongFuDanHao.class).putExtra("src", "1").putExtra("data", waybill));
                Screens.settle(2500);
                assertNotNull(Screens.describe(seen), Screens.row(seen.getWindow().getDecorView(), "物流单号:KJ9040001"));
            }
            assertTrue(failed.toString(), failed.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(had);
        }
    }

    /** The one-waybill 发货 screen (as Fragment_SendProduct_ydwltk opens it) for XS202612144601, shipped already: refused, it stays open. */
    @Test
    public void aRefusedWaybillKeepsTheScreenOpen() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Entity_Work order = new Entity_Work();
        order.setId("4601");
        order.setAgencyprice("0元");
        order.setTakeuser("陈店长");
        order.setCustomerid("1");
        order.setCheckjian("2");
        Activity send = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Product_Send.class).putExtra("pos", "0")
                .putExtra("data", order));
        View form = send.getWindow().getDecorView();
        Screens.tap(Screens.find(form, "wuliu"));
        Intent carriers = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(carriers, 1, new Intent().putExtra("id", "1").putExtra("name", "顺达快运").putExtra("type", "SD"));
        Screens.type(form, "wuliuNum", "SD20261202009");
        Screens.type(form, "wuliuPrice", "15");
        Screens.tap(Screens.find(form, "wuliuPriceType"));
        Screens.tap(Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已付"));
        Screens.tap(Screens.find(form, "save"));
        Screens.settle(2000);

        assertEquals("XS202612144601 不是待发货订单", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
    }

    /** 仓管 "+" 生产入库: its three tabs, the third (物料缺货) asking for the material shortages, its 全部已读 and 生产单's workshop order. */
    @Test
    public void theProductionStockInKeepsItsTabs() throws Exception {
        View tabs = tabsOf("13900000004", "仓管", "生产入库");
        assertTrue(Screens.describe(tabs), WorkAreas.shown(tabs.getRootView(), "save", "全部已读") != null
                && Screens.text(tabs, "生产单") != null && Screens.find(tabs, "text2").isShown() && !Screens.find(tabs, "text4").isShown());
        // 生产单's workshop stock-in order (ftype 5) reads as one, with its line's 1320 元, no pay type
        String order = Screens.describe(Screens.row(tabs.getRootView(), "一车间 \tRK202612100002"));
        assertTrue(order, order.contains("生产单") && !order.contains("采购单") && !order.contains("现付") && order.contains("金额: 1320"));
        Screens.tap(Screens.find(tabs, "text3"));
        Screens.settle(1500);
        assertEquals("2", Running.last("Findquehuoproduct").params().get("type"));
    }

    /** 出纳 "+" 现金付款凭证: its four tabs, the last (全部) asking for every voucher; no 提货. */
    @Test
    public void theVouchersKeepTheirFourTabs() throws Exception {
        View tabs = tabsOf("13900000003", "出纳", "现金付款凭证");
        assertTrue(Screens.describe(tabs), Screens.text(tabs, "未打印") != null && Screens.text(tabs, "不打印") != null);
        assertFalse(Screens.find(tabs.getRootView(), "save").isShown());
        Screens.tap(Screens.text(tabs, "全部"));
        Screens.settle(1500);
        assertEquals("-1", Running.last("Find_BankCardInOutPrintlist").params().get("isprinted"));
    }

    /** The waybill's pay type 已付 picked by a finger, its number and freight typed, saved and confirmed. */
    private static void paidAndSaved(View form, String number, String freight) {
        Screens.settle(500);
        Screens.scrollTo(Screens.find(form, "wuliuPriceType"));
        Screens.tap(Screens.find(form, "wuliuPriceType"));
        Screens.tap(Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已付"));
        ((EditText) Screens.find(form, "wuliuNum")).setText(number);
        ((EditText) Screens.find(form, "wuliuPrice")).setText(freight);
        Screens.tap(Screens.find(form, "save"));
        Screens.settle(1500);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
    }

    /** The row of tabs of the screen that the user's area's "+" item opens (the tab's page may hold a view of the same id). */
    private static View tabsOf(String mobile, String area, String item) throws Exception {
        Activity hub = WorkAreas.legacy(mobile, area);
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick(item);
        Activity screen = Screens.next();
        Screens.settle(2500);
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; ; i++) if (page.getChildAt(i).getId() == R.id.layout) return page.getChildAt(i);
    }
}
