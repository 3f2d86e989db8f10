package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.chengbenguanli.Fragment_ChengBen_CaiGou;
import com.pelreren.pelreren.work.chengbenguanli.Fragment_ChengBen_CunHuo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 吕车间's legacy BOM管理 and 成本管理 on 苹果汁饮料 and its 苹果原浆 (seed/works.sql). */
@RunWith(BackendRunner.class)
public class WorkshopCostTest {

    static Activity plus(Activity hub, String item) throws Exception {
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        ProductionTest.click(Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
        Activity next = Screens.next();
        Screens.settle(2000);
        return next;
    }

    /** The view of the fragment of that class among the hub's fragments and their children. */
    static View tab(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            View v = type.isInstance(f) ? f.getView() : tab(f.getChildFragmentManager(), type);
            if (v != null) return v;
        }
        return null;
    }

    /** Taps the 3rd kind (原料) of the cost tab of that class. */
    private static void materials(Activity_User_Work hub, Class<?> costTab) {
        Screens.tap(Screens.find(tab(hub.getSupportFragmentManager(), costTab), "text3")); // its row of kinds, above its own list
        Screens.settle(2000);
    }

    /** BOM成分 lists the materials in use and what each good takes of one; 采购成本, 存货成本 and 生产成本's detail show the costs. */
    @Test
    public void bomComponentsAndCosts() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900005201");
        Activity_User_WorkAreasTest.area(hub, "BOM管理");
        Activity parts = plus(hub, "BOM成分");
        ProductionTest.click(Screens.row(parts.getWindow().getDecorView(), "苹果原浆"));
        Activity goods = Screens.next();
        Screens.settle(2000);
        String uses = Screens.describe(Screens.row(goods.getWindow().getDecorView(), "苹果汁饮料"));
        assertTrue(uses, uses.contains("消耗: 0.5L/瓶, 3.0L/"));
        goods.finish();
        parts.finish();

        Activity_User_WorkAreasTest.area(hub, "成本管理");
        View root = hub.getWindow().getDecorView();
        materials(hub, Fragment_ChengBen_CaiGou.class);
        String bought = Screens.describe(Screens.row(root, "苹果原浆"));
        assertTrue(bought, bought.contains("采购成本单价:10元/L"));
        Screens.tap(Screens.text(root, "存货成本"));
        Screens.settle(1000);
        materials(hub, Fragment_ChengBen_CunHuo.class);
        String stock = Screens.describe(Screens.row(root, "苹果原浆"));
        assertTrue(stock, stock.contains("成本单价:9.0元/L") && stock.contains("成本总价:360.0元"));

        Screens.tap(Screens.text(root, "生产成本"));
        Screens.settle(2000);
        ProductionTest.click(Screens.row(root, "苹果汁饮料"));
        Activity info = Screens.next();
        Screens.settle(2000);
        // a 箱 of 6 瓶: 3 L x 10 + piece wage 1.2; at the stock cost 3 x 9 + 1.2
        String cost = Screens.describe(info);
        assertTrue(cost, cost.contains("\"31.20元\"") && cost.contains("5.20元/瓶") && cost.contains("4.70元/瓶") && cost.contains("苹果原浆"));
    }

    /** 车间主任's 追加领料 on a plan in production (已备料: what was issued): an empty count is refused; the added 苹果原浆 is kept beside the first issue. */
    @Test
    public void moreMaterialsForAPlanInProduction() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900005201");
        Activity_User_WorkAreasTest.area(hub, "车间主任");
        View root = hub.getWindow().getDecorView();
        Screens.text(root, "生产中").performClick();
        Screens.settle(2000);
        View plan = Screens.row(root, "单号: SC202612105202");
        assertTrue(Screens.describe(plan), Screens.describe(plan).contains("已备料:30L")); // its issue of 30 L
        View addButton = Screens.find(plan, "ruKuBtn2");
        Screens.scrollTo(addButton);
        Screens.tap(addButton);
        Activity more = Screens.next();
        Screens.settle(1000);
        View juice = Screens.row(more.getWindow().getDecorView(), "苹果原浆");
        for (String count : new String[] {"", "5"}) {
            Screens.tap(Screens.find(juice, "text9"));
            View edit = ((android.app.DialogFragment) more.getFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
            Screens.type(edit, "edit", count);
            Screens.tap(Screens.find(edit, "btnSend"));
            if (count.isEmpty()) assertEquals("请填写追加数量", ShadowToast.getTextOfLatestToast());
        }
        Screens.find(more.getWindow().getDecorView(), "save").performClick();
        Screens.settle(2000);
        assertEquals("5202_30_5,5202_5_0", backend.Running.get().query("select product_detail_wuliao from Db_Cgd where id = 5202").get(0).get("product_detail_wuliao"));
    }

    /**
     * BOM管理 待审核: 葡萄汁饮料's bill of materials opens with its line and is approved; 有BOM → 苹果汁饮料: its 计件工资 opens on the
     * first tap, its 生产工艺 kept, none refused.
     */
    @Test
    public void bomAwaitingApprovalIsApproved() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900005201");
        Activity_User_WorkAreasTest.area(hub, "BOM管理");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "待审核"));
        Screens.settle(2000);
        ProductionTest.click(Screens.row(root, "葡萄汁饮料"));
        Activity bom = Screens.next();
        Screens.settle(2000);
        assertTrue(Screens.describe(bom), Screens.describe(bom).contains("苹果原浆"));
        Screens.scrollTo(Screens.find(bom.getWindow().getDecorView(), "pizhun"));
        Screens.tap(Screens.find(bom.getWindow().getDecorView(), "pizhun"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("0", backend.Running.get().query("select bomstate from Db_Product where id = 5203").get(0).get("bomstate"));
        bom.finish();

        Screens.tap(Screens.text(root, "BOM成品")); // 有BOM / 无BOM stand under BOM成品 only
        Screens.settle(2000);
        Screens.tap(Screens.text(root, "有BOM"));
        Screens.settle(2000);
        ProductionTest.click(Screens.row(root, "苹果汁饮料"));
        Activity lines = Screens.next();
        Screens.settle(2000);
        View wage = Screens.find(lines.getWindow().getDecorView(), "edit1"); // 计件工资: one tap opens its pop-up, the field taking no focus first
        Screens.scrollTo(wage);
        Screens.tap(wage);
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Screens.describe(lines), pop != null && pop.isShowing());
        pop.dismiss();
        Screens.tap(Screens.find(lines.getWindow().getDecorView(), "gongyi"));
        Activity process = Screens.next();
        Screens.settle(1500);
        View p = process.getWindow().getDecorView();
        Screens.find(p, "save").performClick();
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入生产工艺"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(p, "contentEve", "榨汁, 过滤, 灌装");
        Screens.find(p, "save").performClick();
        Screens.settle(1500);
        assertEquals("榨汁, 过滤, 灌装", backend.Running.get().query("select technics from Db_Product where id = 5201").get(0).get("technics"));
    }

    /** 钱主任's 生产开单 → 成品预警: 苹果汁饮料, made here, its 30 瓶 below 10 days of 5, from the products the hub caches. */
    @Test
    public void productionPlanningWarnings() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000005");
        Activity_User_WorkAreasTest.area(hub, "生产开单");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(tab(hub.getSupportFragmentManager(), Fragment_ShengChanKaiDan.class), "textView4")); // 成品预警
        Screens.settle(3000);
        String apple = Screens.describe(Screens.row(root, "苹果汁饮料"));
        assertTrue(apple, apple.contains("可用库存:30瓶") && apple.contains("开单生产"));
    }

    /** BOM管理 → 计件工资: the spec 500mlx6瓶/箱 lists its goods; 葡萄汁饮料's piece wage a 箱 changed to 1.8. */
    @Test
    public void pieceWageBySpec() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900005201");
        Activity_User_WorkAreasTest.area(hub, "BOM管理");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "计件工资"));
        Screens.settle(2000);
        ProductionTest.click(Screens.row(root, "500mlx6瓶/箱"));
        Activity goods = Screens.next();
        Screens.settle(2000);
        View grape = Screens.row(goods.getWindow().getDecorView(), "葡萄汁饮料");
        assertTrue(Screens.describe(grape), Screens.describe(grape).contains("1元/箱"));
        AbsListView list = (AbsListView) grape.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, grape, list.getPositionForView(grape), 0);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text1")); // 修改计件工资
        Activity wage = Screens.next();
        Screens.settle(1000);
        Screens.type(wage.getWindow().getDecorView(), "minUnit", "1.8");
        Screens.find(wage.getWindow().getDecorView(), "ok").performClick();
        shadowOf(goods).receiveResult(wage.getIntent(), shadowOf(wage).getResultCode(), shadowOf(wage).getResultIntent());
        Screens.settle(1500);
        assertEquals("1.8", backend.Running.get().query("select jijiangongzi from Db_Product where id = 5203").get(0).get("jijiangongzi"));
    }

    /**
     * 成本管理 → 采购成本 (成品): 矿泉水 550ml, 12 瓶 a 箱, costs 1.5元 a 瓶 and 18元 a 件; 退库桃汁, 6 瓶 a 箱, 6元 a 瓶 and 36元 a 件.
     * Its "+" 生产成本预核 reads its own tabs.
     */
    @Test
    public void purchaseCostsPerBottleBelowPerCaseAndTheCheckTabs() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900005201");
        Activity_User_WorkAreasTest.area(hub, "成本管理");
        View root = hub.getWindow().getDecorView();
        Screens.settle(2000);
        String water = Screens.describe(Screens.row(root, "矿泉水 550ml"));
        assertTrue(water, water.contains("采购成本单价:1.5元/瓶") && water.contains("采购成本件价:18元/件"));
        String peach = Screens.describe(Screens.row(root, "退库桃汁"));
        assertTrue(peach, peach.contains("采购成本单价:6元/瓶") && peach.contains("采购成本件价:36元/件"));
        Activity check = plus(hub, "生产成本预核"); // its two pages read 核算 and 历史; no customer tabs, no kinds that nothing on it handles
        View page = check.getWindow().getDecorView();
        assertTrue(Screens.describe(check), Screens.text(page, "核算") != null && Screens.text(page, "历史") != null);
        for (String word : new String[] {"已合作客户", "潜在客户", "附近客户", "原料", "半成品", "水电费"}) {
            assertEquals(Screens.describe(check), null, Screens.text(page, word));
        }
    }
}
