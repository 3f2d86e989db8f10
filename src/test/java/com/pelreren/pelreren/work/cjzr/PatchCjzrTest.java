package com.pelreren.pelreren.work.cjzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 工作 → 一车间 (待入库): 钱主任 voids production order SC202611303401 (seed/aside.sql), found by its number; it leaves the list. */
@RunWith(BackendRunner.class)
public class PatchCjzrTest {

    @Test
    public void voidingAProductionOrder() throws Exception {
        Activity work = WorkAreas.open("13900000005", "一车间");
        View hub = work.getWindow().getDecorView();
        Screens.settle(1500); // searched by its number (the search bar shows), as the list's first page may hold newer plans
        ((android.widget.EditText) WorkAreas.shown(hub, "searchEdit", null)).setText("SC202611303401");
        Screens.tap(WorkAreas.shown(hub, "search", null));
        View row = Screens.row(hub, "SC202611303401");
        for (int tries = 0; tries < 10 && row == null; tries++) {
            Screens.settle(500);
            row = Screens.row(hub, "SC202611303401");
        }
        Screens.scrollTo(WorkAreas.shown(row, "dropBtn", null));
        Screens.tap(WorkAreas.shown(row, "dropBtn", null));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("3", Running.get().query("select state from Db_Cgd where id = 3401").get(0).get("state"));
        assertEquals("钱主任", Running.last("abolishProductionOrder").params().get("currentusername"));
        assertNull(Screens.describe(work), WorkAreas.shown(hub, "name", "SC202611303401"));
    }

    /** 一车间 "+" 生产开单: 橙汁饮料 below its minimum; nothing chosen is refused; 2 箱 make a plan with its BOM's materials. */
    @Test
    public void productionOrderFromTheWorkshop() throws Exception {
        Activity work = WorkAreas.open("13900000005", "一车间");
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View item = Screens.row(menu, "生产开单");
        if (item.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) item.getParent();
            list.performItemClick(item, list.getPositionForView(item), 0);
        } else {
            item.performClick();
        }
        Activity low = Screens.next();
        Screens.settle(2000);
        Screens.tap((View) WorkAreas.shown(low.getWindow().getDecorView(), "text1", "橙汁饮料").getParent());
        Activity order = Screens.next();
        Screens.settle(2000);
        View root = order.getWindow().getDecorView();
        Screens.tap(WorkAreas.shown(root, "save", "开单"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请至少选择一个产品"));
        ShadowDialog.getLatestDialog().dismiss();

        for (int i = 0; i < 2; i++) WorkAreas.shown(root, "addImg", null).performClick();
        Screens.type(root, "remarks", "一车间2箱");
        Thread.sleep(1100); // 开单 takes one tap a second
        Screens.tap(WorkAreas.shown(root, "save", "开单"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        String plan = (String) Running.get().query("select productDetail from Db_Cgd where ftype = '3' and bak = '一车间2箱'").get(0).get("productDetail");
        assertTrue(plan, plan.contains("\"wlname\":\"橙汁原浆\",\"count\":\"6\""));
    }
}
