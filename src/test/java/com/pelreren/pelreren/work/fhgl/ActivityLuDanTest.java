package com.pelreren.pelreren.work.fhgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_XiaoShouKaiDanTest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.Running;

/** 发货管理 → 待发货 → 录单: 赵仓管 records 河西超市's order 2601's waybill (photo, carrier, pieces, number); the stand-in ships it (4) and keeps the waybill. */
@RunWith(BackendRunner.class)
public class ActivityLuDanTest {

    @Test
    public void aRecordedWaybillShipsTheOrder() throws Exception {
        Activity work = WorkAreas.open("13900000004", "发货管理");
        Activity luDan = luDan(work, "XS202612100101");
        View form = luDan.getWindow().getDecorView();

        // no carrier yet: refused, nothing sent
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(luDan), Screens.describe(luDan).contains("请选择物流公司"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("faHuoWithFile"));

        photoAndCarrier(luDan, form);
        // no freight: refused, nothing sent
        fill(form, "2", "SD20261210101", "");
        Screens.tap(Screens.find(form, "save"));
        assertEquals("请填写物流运费", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("faHuoWithFile"));
        Screens.settle(1100); // the save button takes one tap a second
        save(form, "2", "SD20261210101");
        assertEquals("SD20261210101", Running.last("faHuoWithFile").params().get("detail").split("\\{")[0]);
        Map<String, Object> order = Running.get().query("select stateint, fahuousername from Db_XsOrder where id = 2601").get(0);
        assertEquals("4", order.get("stateint"));
        assertEquals("赵仓管", order.get("fahuousername"));
        assertTrue(luDan.isFinishing());

        Map<String, Object> waybill = Running.get().query("select orderid, logisticsname, checkjian, paytype from Db_WuLiuOrder"
                + " where expressnum = 'SD20261210101'").get(0);
        assertEquals("{orderid=2601, logisticsname=顺达-快递, checkjian=2, paytype=已付}", waybill.toString());

    }

    /** The seeded ready order XS202612010003 (3, packed as 6 pieces): 录单 opens and records its waybill. */
    @Test
    public void aSeededReadyOrderRecordsItsWaybill() throws Exception {
        Activity work = WorkAreas.open("13900000004", "发货管理");
        Activity luDan = luDan(work, "XS202612010003");
        View form = luDan.getWindow().getDecorView();
        photoAndCarrier(luDan, form);
        save(form, "6", "SD20261201003");
        assertEquals("3", Running.get().query("select orderid from Db_WuLiuOrder where expressnum = 'SD20261201003'").get(0).get("orderid"));
        Running.get().exec("update Db_XsOrder set stateint = '3' where id = 3"); // waiting again, as ActivityXiuGaiWlDanTest finds it
        Running.get().exec("delete from Db_WuLiuOrder where expressnum = 'SD20261201003'");
    }

    /** 城东超市's order 1101 (area 天河区) through 录单's own carrier list (物流公司): shipped, gone from 待发货 at once and after a pull. */
    @Test
    public void theCarrierListShipsTheOrderOffTheWaitingList() throws Exception {
        List<Map<String, Object>> was = Running.get().query("select id, stateint, checkjian from Db_XsOrder where id in (1101, 1103)");
        Activity work = WorkAreas.open("13900000004", "发货管理");
        View hub = work.getWindow().getDecorView();
        Activity luDan = luDan(work, "XS202612020101");
        View form = luDan.getWindow().getDecorView();
        photoAndListedCarrier(luDan, form, "顺达-快递"); // carrier 1, as the app's own carrier list names it
        save(form, "1", "SD20261202101");
        assertEquals("4", Running.get().query("select stateint from Db_XsOrder where id = 1101").get(0).get("stateint"));
        assertEquals("1", Running.get().query("select logisticsid from Db_WuLiuOrder where expressnum = 'SD20261202101'").get(0).get("logisticsid"));
        assertTrue(luDan.isFinishing());
        Screens.settle(500);
        assertNull(Screens.describe(work), Screens.row(hub, "XS202612020101"));
        pull(WorkAreas.shown(hub, "recy", null)); // 待发货 reads the server again
        assertNull(Screens.describe(work), Screens.row(hub, "XS202612020101"));
        // set back: 1101 and 1103 (same receiver: once the phone holds the orders, 录单 ships both on one waybill) wait again
        for (Map<String, Object> o : was) {
            Running.get().exec("update Db_XsOrder set stateint = ?, checkjian = ? where id = ?", o.get("stateint"), o.get("checkjian"), o.get("id"));
        }
        Running.get().exec("delete from Db_WuLiuOrder where expressnum = 'SD20261202101'");
    }

    /** 李内勤's legacy order of 东湖商行 (its form sends the delivery address only), once picked and taken: 录单 lists its area's carriers and records its waybill. */
    @Test
    public void aLegacyOrderListsCarriersAndRecordsItsWaybill() throws Exception {
        View order = Activity_Order_XiaoShouKaiDanTest.openOrder("东湖商行").getWindow().getDecorView();
        Activity_Order_XiaoShouKaiDanTest.add(Activity_Order_XiaoShouKaiDanTest.line((ListView) Screens.find(order, "listView"), "矿泉水 550ml"), 1);
        Screens.tap(Screens.find(order, "save"));
        Screens.settle(2000);
        Activity_Order_XiaoShouKaiDanTest.submit(Screens.next());
        Map<String, Object> kept = Running.get().query("select id, num from Db_XsOrder where customerid = '11' order by id desc").get(0);
        Running.get().exec("update Db_XsOrder set stateint = '3', checkjian = '1' where id = ?", kept.get("id")); // 出库 and 领货 (their own tests)
        Activity luDan = luDan(WorkAreas.open("13900000004", "发货管理"), "" + kept.get("num"));
        View form = luDan.getWindow().getDecorView();
        photoAndListedCarrier(luDan, form, "顺达-快递");
        save(form, "1", "SD20261202111");
        assertEquals("" + kept.get("id"), Running.get().query("select orderid from Db_WuLiuOrder where expressnum = 'SD20261202111'").get(0).get("orderid"));
    }

    /** 发货管理 → 待发货's row of the order, once the list has loaded. */
    public static View waiting(Activity work, String num) {
        View row = Screens.row(work.getWindow().getDecorView(), num);
        for (int tries = 0; tries < 10 && row == null; tries++) {
            Screens.settle(500);
            row = Screens.row(work.getWindow().getDecorView(), num);
        }
        assertTrue(Screens.describe(work), row != null);
        return row;
    }

    /** 发货管理 → 待发货 → the order's 录单, opened. */
    public static Activity luDan(Activity work, String num) throws Exception {
        View send = WorkAreas.shown(waiting(work, num), "sendBtn", "录单");
        Screens.scrollTo(send); // the row is taller than the list: scrolled to its 录单
        Screens.tap(send);
        Activity luDan = Screens.next();
        Screens.settle(1500);
        return luDan;
    }

    /** A finger pulls down the list that holds view: it reads the server again. */
    public static void pull(View view) throws Exception {
        while (!(view instanceof SmartRefreshLayout)) view = (View) view.getParent();
        Field pull = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        pull.setAccessible(true);
        ((OnRefreshListener) pull.get(view)).onRefresh((SmartRefreshLayout) view);
        Screens.settle(2500);
    }

    /** 录单's pieces and waybill number, the first way of paying and a freight, saved and confirmed. */
    public static void save(View form, String pieces, String number) {
        fill(form, pieces, number, "10");
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2500);
    }

    /** 录单's pieces, waybill number, the first way of paying and the freight. */
    static void fill(View form, String pieces, String number, String freight) {
        Screens.settle(500);
        ((EditText) WorkAreas.shown(form, "jianshu", null)).setText(pieces);
        ((EditText) WorkAreas.shown(form, "wuliuNum", null)).setText(number);
        View payType = WorkAreas.shown(form, "wuliuPriceType", null);
        Screens.scrollTo(payType); // the form's row is longer than its list
        Screens.tap(payType);
        ListView types = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        types.performItemClick(types.getChildAt(0), 0, 0);
        Screens.settle(300);
        ((EditText) WorkAreas.shown(form, "wuliuPrice", null)).setText(freight);
    }

    /** 录单's waybill photo (the OCR service answers nothing). */
    static void photo(Activity luDan, View form) throws Exception {
        Files.write(Utils.getOcrPicFiles(luDan).toPath(), new byte[] {1, 2, 3});
        Screens.tap(WorkAreas.shown(form, "image3", null));
        shadowOf(luDan).receiveResult(shadowOf(luDan).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Screens.settle(1500);
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
    }

    /** 录单's waybill photo, then the carrier named tapped in 物流公司 (the company's carriers in use). */
    static void photoAndListedCarrier(Activity luDan, View form, String name) throws Exception {
        photo(luDan, form);
        Screens.scrollTo(WorkAreas.shown(form, "wuliu", null));
        Screens.tap(WorkAreas.shown(form, "wuliu", null));
        Intent wuliu = shadowOf(luDan).getNextStartedActivityForResult().intent;
        Activity carriers = Screens.open(wuliu);
        Screens.settle(2000);
        View carrier = Screens.row(carriers.getWindow().getDecorView(), name);
        assertTrue(Screens.describe(carriers), carrier != null);
        Screens.tap(carrier);
        shadowOf(luDan).receiveResult(wuliu, shadowOf(carriers).getResultCode(), shadowOf(carriers).getResultIntent());
    }

    /** 录单's waybill photo, then 顺达快运 as the carrier list hands it back. */
    public static void photoAndCarrier(Activity luDan, View form) throws Exception {
        photo(luDan, form);
        Db_WuLiu carrier = new Db_WuLiu();
        carrier.setId(1L);
        carrier.setLogisticsName("顺达快运");
        carrier.setLogisticsNickName("顺达");
        carrier.setRate_type("1");
        carrier.setLogistics_code("SD");
        E_WuLiu chosen = new E_WuLiu();
        chosen.setDb_wuLiu(carrier);
        chosen.setWlname("顺达-快递");
        chosen.setRatetype("1");
        Screens.scrollTo(WorkAreas.shown(form, "wuliu", null));
        Screens.tap(WorkAreas.shown(form, "wuliu", null));
        Intent wuliu = shadowOf(luDan).getNextStartedActivityForResult().intent;
        shadowOf(luDan).receiveResult(wuliu, 102, new Intent().putExtra("data", chosen));
    }
}
