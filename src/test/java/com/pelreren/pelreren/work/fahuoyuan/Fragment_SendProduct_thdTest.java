package com.pelreren.pelreren.work.fahuoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.Fragment_SendPerson;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Map;

import backend.Running;

/** 发货管理 → 提货单 (legacy, seed/depot9.sql): 待入库 lists the pick-up waybills not yet in stock, read through the sync act;
 * 发货员's 物流提货 shows its own tabs and word. */
@RunWith(BackendRunner.class)
public class Fragment_SendProduct_thdTest {

    @Test
    public void aPickUpAwaitingStockShows() throws Exception {
        View root = pickUps();
        assertEquals("101", Running.last("GetCacheInfo_Order_SendinfoMultiple").params().get("churuku_state"));
        String shown = Screens.describe(Screens.row(root, "物流单号:SD64010001"));
        assertTrue(shown, shown.contains("销售退货单") && shown.contains("物流公司:顺达快运") && shown.contains("运费:18元"));
        assertNull(Screens.row(root, "物流单号:SD64010002"));
    }

    /** 提货单's SD64010001, with no comment yet, takes a first and then a second comment: the waybill keeps both. */
    @Test
    public void aPickUpKeepsItsFirstComments() throws Exception {
        Map<String, Object> had = Running.get().query("select reply_array, updatetime from Db_WuLiuOrder where id = 6401").get(0);
        try {
            View root = pickUps();
            for (String word : new String[] {"已到站", "请提货"}) {
                Screens.tap(Screens.find(Screens.row(root, "物流单号:SD64010001"), "commentImg"));
                View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                Screens.type(pop, "edit", word);
                Screens.tap(Screens.find(pop, "btn_send"));
                Screens.settle(1500);
            }
            String kept = String.valueOf(Running.get().query("select reply_array from Db_WuLiuOrder where id = 6401").get(0).get("reply_array"));
            assertTrue(kept, kept.contains(URLEncoder.encode("已到站", "UTF-8")) && kept.contains(URLEncoder.encode("请提货", "UTF-8")));
        } finally { // set back: the waybill has no comment in seed/depot9.sql
            Running.get().exec("update Db_WuLiuOrder set reply_array = ?, updatetime = ? where id = 6401", had.get("reply_array"), had.get("updatetime"));
        }
    }

    /** 钱发货's 发货管理 → 提货单: the area's view. */
    private static View pickUps() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900006401", "6401");
        Activity_User_WorkAreasTest.area(hub, "发货管理");
        View root = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (f instanceof Fragment_SendPerson) root = f.getView();
        Screens.tap(Screens.find(root, "text14"));
        Screens.settle(2000);
        return root;
    }

    /** 发货员 "+" 物流提货 (legacy): its tabs read 原单返货 / 销售退货 and its save 提货, the pick-up's own. */
    @Test
    public void thePickUpShowsItsOwnTabsAndWord() throws Exception {
        Activity hub = WorkAreas.legacy("13900000004", "发货员");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("物流提货");
        Activity pickUp = Screens.next();
        Screens.settle(1500);
        View form = pickUp.getWindow().getDecorView(), tabs = Screens.find(form, "layout");
        assertTrue(Screens.describe(pickUp), Screens.text(tabs, "原单返货") != null && Screens.text(tabs, "销售退货") != null
                && Screens.text(tabs, "已作废") == null && Screens.text(tabs, "全部") == null);
        View save = WorkAreas.shown(form, "save", "提货");
        assertNotNull(Screens.describe(pickUp), save);
        assertNull(Screens.describe(pickUp), WorkAreas.shown(form, "imgSearch", null)); // no search here

        // 提货 is the pick-up's save (Activity_FaHuoYuan_InfoTest.aPickUpWaybillIsKept keeps one through it): no carrier, refused unsent
        Screens.tap(save);
        assertTrue(Screens.describe(pickUp), Screens.describe(pickUp).contains("请选择物流公司"));
        assertNull(Running.last("Save_xiaoshouwuliutuihuo_new"));
    }
}
