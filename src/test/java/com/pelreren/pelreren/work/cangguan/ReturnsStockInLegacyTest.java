package com.pelreren.pelreren.work.cangguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import backend.Running;

/** Legacy 仓管 → 入库 → 成品退库: the returns awaiting stock-in (FindTuiHuoRuKu), one of seed/tuiku.sql's booked into stock
 * (Chengpin_TuiHuoRuKu) at a place picked (Find_LibraryByProductid), refused while a batch has no place. */
@RunWith(BackendRunner.class)
public class ReturnsStockInLegacyTest {

    @Test
    public void returnGoesBackIntoStock() throws Exception {
        Map<String, Object> had = Running.get().query("select L1, date_lastruku, updatetime, (select max(id) from Db_KcShuoMing) as k,"
                + " (select userid_rkrname from Db_XsOrder where id = 5651) as r from Db_Product where id = 5651").get(0);
        try {
            returnIsStockedIn();
        } finally { // set back: later tests in this JVM read 退库桃汁's stock (ActivityKaiDanTest's preview, 可用库存:0瓶)
            Running.get().exec("update Db_XsOrder set stateint = '20', userid_rkrname = ? where id = 5651", had.get("r"));
            Running.get().exec("update Db_Product set L1 = ?, date_lastruku = ?, updatetime = ? where id = 5651", had.get("L1"),
                    had.get("date_lastruku"), had.get("updatetime"));
            Running.get().exec("delete from Db_KcShuoMing where id > ?", had.get("k"));
        }
    }

    private static void returnIsStockedIn() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000004");
        Activity_User_WorkAreasTest.area(hub, "仓管");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "成品退库"));
        Screens.settle(2000);
        View row = Screens.row(root, "TK202612145651 09:00:00");
        assertTrue(Screens.describe(root), row != null && Screens.describe(row).contains("退库桃汁"));
        assertTrue(Screens.describe(row), Screens.describe(row).contains("销售退货待入库"));
        Screens.scrollTo(Screens.find(row, "rukuBtn"));
        Screens.tap(Screens.find(row, "rukuBtn"));
        Activity in = Screens.next();
        Screens.settle(1000);
        View v = in.getWindow().getDecorView();

        // no place picked for the batch: refused before anything is sent
        Screens.tap(Screens.find(v, "save"));
        assertEquals("有产品效期尚未选择退库位置, 请检查", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Chengpin_TuiHuoRuKu"));

        View where = Screens.text(Screens.row(v, "退库位置:暂无"), "退库位置:暂无");
        Screens.scrollTo(where);
        Screens.tap(where);
        Activity places = Screens.next();
        Screens.settle(1500);
        View place = Screens.row(places.getWindow().getDecorView(), "A区成品库");
        ((android.widget.ListView) place.getParent()).performItemClick(place, ((android.widget.ListView) place.getParent()).getPositionForView(place), 0);
        org.robolectric.Shadows.shadowOf(in).receiveResult(places.getIntent(), org.robolectric.Shadows.shadowOf(places).getResultCode(),
                org.robolectric.Shadows.shadowOf(places).getResultIntent());
        Screens.settle(500);
        assertTrue(Screens.describe(v), Screens.text(v, "退库位置:A区成品库") != null);
        Screens.tap(Screens.find(v, "save"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Screens.settle(1500);
        assertEquals("5651_1_2026-11-01_12_12", Running.last("Chengpin_TuiHuoRuKu").params().get("detail"));
        assertEquals("21", Running.get().query("select stateint from Db_XsOrder where id = 5651").get(0).get("stateint"));
        assertEquals("12", Running.get().query("select L1 from Db_Product where id = 5651").get(0).get("L1"));
    }

    /** 仓管 → 入库 → 成品入库 → 交库 of two production plans of different goods: the line's 请填写入库信息 opens on the product's own
     * shelf life and takes another, a date and a place; back on the line one 保质期 shows, and the plan's goods are stocked in at
     * A区成品库 (Save_cgd_ruku_new; set back after). */
    @Test
    public void productionPlansAreHandedIn() throws Exception {
        String[][] plans = {{"SC202612150001", "3801", "橙汁饮料", "2101", "24", "12个月", "18个月", "547"},
                {"SC202612010001", "1", "矿泉水 550ml", "1", "600", "两年", "9个月", "270"}};
        for (String[] plan : plans) {
            Map<String, Object> had = Running.get().query("select L1, date_lastruku, updatetime, (select max(id) from Db_KcShuoMing) as k"
                    + " from Db_Product where id = ?", plan[3]).get(0);
            try {
                Activity hub = WorkAreas.legacy("13900000004", "仓管");
                Screens.settle(2000);
                Screens.tap(Screens.find(Screens.row(hub.getWindow().getDecorView(), plan[0]), "ruKuBtn")); // 交库
                Activity list = Screens.next();
                Screens.settle(2500);
                View root = list.getWindow().getDecorView();
                View line = Screens.row(root, plan[2]);
                assertTrue(Screens.describe(list), line != null && Screens.describe(line).contains("请填写入库信息"));
                Screens.scrollTo(Screens.find(line, "linearLayout1"));
                Screens.tap(Screens.find(line, "linearLayout1"));
                Activity info = Screens.next();
                Screens.settle(1500);
                View v = info.getWindow().getDecorView();
                assertEquals(plan[5], ((TextView) Screens.find(v, "text6")).getText().toString());
                Screens.scrollTo(Screens.find(v, "text6"));
                Screens.tap(Screens.find(v, "text6")); // 保质期
                WorkAreas.pick(plan[6]);
                View batch = Screens.find(v, "listView2");
                Screens.tap(Screens.find(batch, "text4")); // 生产日期: today
                Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
                Screens.tap(Screens.find(batch, "text3")); // 入库位置
                Activity places = Screens.next();
                Screens.settle(1500);
                Screens.tap(Screens.row(places.getWindow().getDecorView(), "A区成品库"));
                shadowOf(info).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
                Screens.settle(500);
                Screens.tap(Screens.find(v, "save"));
                shadowOf(list).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
                Screens.settle(500);
                String shown = Screens.describe(Screens.row(root, plan[2]));
                assertTrue(shown, shown.contains("保质期:" + plan[6]) && shown.split("保质期").length == 2 && shown.contains("A区成品库"));

                Screens.tap(Screens.find(root, "save")); // 完成
                Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
                Screens.settle(2000);
                Map<String, String> sent = Running.last("Save_cgd_ruku_new").params();
                assertTrue(sent.toString(), sent.get("detail").startsWith(plan[3] + "_" + plan[4] + "_" + LocalDate.now() + "_"));
                assertEquals(plan[3] + "_" + plan[7], sent.get("detail_baozhiqi"));
                assertEquals("{state=1, L1=" + (Integer.parseInt(had.get("L1").toString()) + Integer.parseInt(plan[4])) + "}", Running.get()
                        .query("select c.state, p.L1 from Db_Cgd c, Db_Product p where c.id = ? and p.id = ?", plan[1], plan[3]).get(0).toString());
            } finally {
                Running.get().exec("update Db_Cgd set state = '0', username_rkr = null, createdate_ruku = null where id = ?", plan[1]);
                Running.get().exec("update Db_Product set L1 = ?, date_lastruku = ?, updatetime = ? where id = ?", had.get("L1"),
                        had.get("date_lastruku"), had.get("updatetime"), plan[3]);
                Running.get().exec("delete from Db_KcShuoMing where id > ?", had.get("k"));
            }
        }
    }
}
