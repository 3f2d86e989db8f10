package com.pelreren.pelreren.work.kucunyujing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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

import backend.Backend;
import backend.Running;

/** Legacy 库存预警 "+" 查看已预警物料 (company 5851, seed/depot2.sql): a good out of stock (成品采购缺货) and one under its warning
 * (成品采购预警), long pressed → 转交给生产部, are handed to production (Change_QuehuoToSc / Change_YujingToSc) and leave
 * purchasing's lists; cancelled, nothing is sent; 物料缺货 lists the material short for its orders. */
@RunWith(BackendRunner.class)
public class Activity_yujing_wuliaoTest {

    @Test
    public void shortageAndAlertGoToProduction() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900005851", "888888", "5851");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, "库存预警");
        Activity alerted = Activity_Setting_StoreDaysTest.plus(hub, "查看已预警物料");
        View v = alerted.getWindow().getDecorView();
        tab(v, "成品采购缺货");
        reload(v);
        hand(v, "转产桂花糕");
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertNull(Running.last("Change_QuehuoToSc"));
        hand(v, "转产桂花糕");
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.settle(1500);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5851", Running.last("Change_QuehuoToSc").params().get("quehuoid"));
        reload(v);
        assertNull(Screens.describe(v), Screens.row(v, "转产桂花糕"));

        tab(v, "成品预警");
        tab(v, "成品采购预警");
        Screens.tap(Screens.text(v, "刷新"));
        Screens.settle(2000);
        hand(v, "转产桂花饼");
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.settle(1500);
        assertEquals("5852", Running.last("Change_YujingToSc").params().get("yujingid"));
        reload(v);
        assertNull(Screens.describe(v), Screens.row(v, "转产桂花饼"));
        assertEquals("[{issc=1}, {issc=1}]", Running.get().query("select issc from Db_Product where id in (5851, 5852)").toString());

        // 物料缺货 (FindWuLiaoQuehuo): the 半成品 its dot counts, 40 kg short of the 50 its orders need, 5 kg on the way
        tab(v, "物料缺货");
        Screens.settle(2000);
        String paste = Screens.describe(Screens.row(v, "转产桂花酱"));
        assertTrue(paste, paste.contains("短缺:40kg") && paste.contains("待交入库:5kg") && paste.contains("需出库:50kg"));
    }

    /** 赵仓管's 查看已预警物料 → 成品生产缺货 → 缺货桂花露's button, the purchase made (the supplier screen answers 1 with the
     * row's pos): the screen, whose list no 采购 fragment holds, asks its dots again (Find_CaiGouCount). */
    @Test
    public void aPurchaseFromAShortageAsksTheDotsAgain() throws Exception {
        Activity alerted = alerted("成品生产缺货");
        View v = alerted.getWindow().getDecorView();
        reload(v);
        Screens.tap(Screens.find(Screens.row(v, "缺货桂花露"), "ruKuBtn"));
        Activity suppliers = Screens.next();
        Backend.Request dots = Running.last("Find_CaiGouCount");
        shadowOf(alerted).receiveResult(suppliers.getIntent(), 1, new Intent().putExtra("pos", suppliers.getIntent().getStringExtra("pos")));
        Screens.settle(1500);
        assertNotSame(dots, Running.last("Find_CaiGouCount"));
    }

    /** 赵仓管's 查看已预警物料 → 成品采购缺货 (the first pair's second tab), 搜索 桂花: that tab's list asks again with the word
     * (Findquehuoproduct, type 0) instead of the screen casting it to a 物料 list and crashing. */
    @Test
    public void aSearchOnTheSecondShortageTabAsksItsList() throws Exception {
        Activity alerted = alerted("成品采购缺货");
        View v = alerted.getWindow().getDecorView();
        Screens.settle(1500);
        ((Activity_yujing_wuliao) alerted).getSearchLayout();
        ((EditText) Screens.find(v, "searchEdit")).setText("桂花");
        Screens.tap(Screens.find(v, "search"));
        Screens.settle(1500);
        Backend.Request asked = Running.last("Findquehuoproduct");
        assertEquals("桂花", asked.params().get("kw"));
        assertEquals("0", asked.params().get("type"));
    }

    /** 赵仓管's hub "+" 查看已预警物料, on its tab of that word. */
    private static Activity alerted(String word) throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000004");
        Activity_User_WorkAreasTest.area(hub, "库存预警");
        Activity alerted = Activity_Setting_StoreDaysTest.plus(hub, "查看已预警物料");
        tab(alerted.getWindow().getDecorView(), word);
        return alerted;
    }

    /** The screen's tab of that word. */
    private static void tab(View v, String word) {
        Screens.tap(Screens.text(v, word));
    }

    private static void reload(View v) throws Exception {
        Activity_User_WorkAreasTest.pull(v);
        Screens.settle(2000);
    }

    /** The list's row, long pressed → 转交给生产部: the confirmation shown. */
    private static void hand(View v, String name) {
        View row = Screens.row(v, name);
        assertTrue(Screens.describe(v), row != null);
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, pos);
        Screens.settle(500);
        WorkAreas.pick("转交给生产部");
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否将该缺货单转交给生产部"));
    }
}
