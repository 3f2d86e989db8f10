package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import backend.Running;

import com.pelreren.pelreren.work.shengchankaidan.Activity_KaiDan_ShengChan;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 严主任 of 梨汁示范厂 (seed/works2.sql): 车间主任's material and goods tabs, 生产开单 and 采购's screens. */
@RunWith(BackendRunner.class)
public class WorkshopGoodsTest {

    private static Activity_User_Work hub() throws Exception {
        return Activity_User_WorkAreasTest.hub("13900005901", "5901");
    }

    /** Pulls the shown tab of the area down, as a finger does. */
    private static void pull(Activity_User_Work hub) throws Exception {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c.isVisible()) Activity_User_WorkAreasTest.pull(c.getView());
            }
        }
        Screens.settle(1500);
    }

    /**
     * 物料代领 and 余料物料 list what the workshop has; 车间货属's 梨汁饮料 2L collected (领取) from its batch awaits 交库; 梨汁饮料 taken apart (more than its BOM gives refused) is
     * 已交库 with what it gave back, and the 梨原浆 recovered joins 余料物料.
     */
    @Test
    public void goodsTakenApartJoinTheLeftovers() throws Exception {
        Activity_User_Work hub = hub();
        Activity_User_WorkAreasTest.area(hub, "车间主任");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "物料代领"));
        Screens.settle(1500);
        String bottles = Screens.describe(Screens.row(root, "单号: LL202612125901"));
        assertTrue(bottles, bottles.contains("梨汁瓶") && bottles.contains("待领数量: 60个"));
        pull(hub); // 车间主任's dots (Find_CheJianZhuRenCount): 1 material to collect, 2 goods to collect or take apart
        assertEquals("1 2", ((android.widget.TextView) Screens.find(root, "point3")).getText() + " "
                + ((android.widget.TextView) Screens.find(root, "point4")).getText());
        Screens.tap(Screens.text(root, "余料物料"));
        Screens.settle(1500);
        String left = Screens.describe(Screens.row(root, "梨原浆"));
        assertTrue(left, left.contains("待用: 12L"));

        Screens.tap(Screens.text(root, "车间货属"));
        Screens.settle(1500);
        View take = Screens.find(Screens.row(root, "梨汁饮料 2L"), "ruKuBtn"); // 待领取's 领取: out of its batch, then awaiting 交库
        Screens.scrollTo(take);
        Screens.tap(take);
        Activity pick = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(pick.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("2026-12-01_4", Running.last("Save_HuishouDailingProduct").params().get("detail"));
        shadowOf(hub).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Screens.tap(Screens.find(root, "text42")); // 待交库
        Screens.settle(1500);
        assertNotNull(Screens.row(root, "梨汁饮料 2L"));
        View handIn = Screens.find(Screens.row(root, "梨汁饮料"), "ruKuBtn"); // 交库
        Screens.scrollTo(handIn);
        Screens.tap(handIn);
        Activity apart = Screens.next();
        Screens.settle(1500);
        View a = apart.getWindow().getDecorView();
        for (String count : new String[] {"7", "5"}) { // 12 瓶 give 6 L back at most
            Screens.tap(Screens.find(Screens.row(a, "梨原浆"), "count"));
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            Screens.type(pop, "minPrice", count);
            Screens.tap(Screens.find(pop, "save"));
            if (count.equals("7")) {
                assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("损耗数量不能为负数"));
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        assertNull(Running.last("Save_HuishouChaijieProduct"));
        Screens.tap(Screens.find(a, "save"));
        Screens.settle(1500);
        assertEquals("5902_6_5,5903_12_12", Running.last("Save_HuishouChaijieProduct").params().get("detail"));
        shadowOf(hub).receiveResult(apart.getIntent(), shadowOf(apart).getResultCode(), shadowOf(apart).getResultIntent());
        Screens.settle(1500);
        Screens.tap(Screens.find(root, "text43")); // 已交库
        Screens.settle(1500);
        String done = Screens.describe(Screens.row(root, "梨汁饮料"));
        assertTrue(done, done.contains("实际回收数量:5L"));
        Screens.tap(Screens.text(root, "余料物料"));
        pull(hub);
        left = Screens.describe(Screens.row(root, "梨原浆"));
        assertTrue(left, left.contains("待用: 17L"));
    }

    /** 生产开单's piece wage of 梨汁饮料 changed on the order: 0 refused; 1.8 a 箱 kept, awaiting BOM管理's approval (审核中). */
    @Test
    public void pieceWageChangedOnAProductionOrder() throws Exception {
        Activity_User_Work hub = hub();
        Activity_User_WorkAreasTest.area(hub, "生产开单");
        Activity order = WorkshopCostTest.plus(hub, "生产开单");
        View root = order.getWindow().getDecorView();
        Screens.find(Screens.row(root, "梨汁饮料"), "addImg").performClick();
        Screens.settle(1000);
        Screens.find(Screens.row(root, "梨汁饮料"), "infoLayout").performLongClick();
        Screens.settle(500);
        View edit = ((android.app.DialogFragment) order.getFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        Screens.type(edit, "editContent", "0");
        Screens.tap(Screens.find(edit, "btnSend"));
        assertEquals("请填写大于0的计件工资", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Save_Jijiangongzi"));
        Screens.type(edit, "editContent", "1.8");
        Screens.tap(Screens.find(edit, "btnSend"));
        Screens.settle(1500);
        Map<String, Object> pear = Running.get().query("select jijiangongzi, bomstate from Db_Product where id = 5901").get(0);
        assertEquals("1.8", pear.get("jijiangongzi"));
        assertEquals("1", pear.get("bomstate"));
        assertTrue(Screens.describe(Screens.row(root, "梨汁饮料")).contains("审核中"));
    }

    /** 生产入库's order of 2 箱 梨汁饮料 goes on to 生产物料: the 梨原浆 and 梨汁瓶 its BOM needs for 12 瓶. */
    @Test
    public void stockInOrderListsItsMaterials() throws Exception {
        hub();
        Activity order = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_KaiDan_ShengChan.class).putExtra("src", "shengchanruku"));
        Screens.settle(1500);
        View root = order.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            Screens.find(Screens.row(root, "梨汁饮料"), "addImg").performClick();
            Screens.settle(1000);
        }
        Screens.tap(Screens.find(root, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Activity materials = Screens.next();
        Screens.settle(1500);
        View m = materials.getWindow().getDecorView();
        assertEquals("5901_12", Running.last("Find_WuLiaoByProductid").params().get("productid"));
        assertTrue(Screens.describe(m), Screens.describe(Screens.row(m, "梨原浆")).contains("需用: 6L"));
        assertTrue(Screens.describe(m), Screens.describe(Screens.row(m, "梨汁瓶")).contains("需用: 12个"));
    }

    /** 生产开单 → 成品预警 → 开单生产 of 梨汁饮料 2L: nothing chosen is refused; 1 箱 becomes a plan awaiting its 梨原浆 (8 L). */
    @Test
    public void warnedGoodsPlannedForProduction() throws Exception {
        Activity_User_Work hub = hub();
        Activity_User_WorkAreasTest.area(hub, "生产开单");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(WorkshopCostTest.tab(hub.getSupportFragmentManager(), Fragment_ShengChanKaiDan.class), "textView4")); // 成品预警
        Screens.settle(2000);
        Screens.tap(Screens.find(Screens.row(root, "梨汁饮料 2L"), "ruKuBtn")); // 开单生产
        Activity plan = Screens.next();
        Screens.settle(1500);
        View p = plan.getWindow().getDecorView();
        Screens.tap(Screens.find(p, "save"));
        assertEquals("请选择开单产品", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Save_cgd"));
        String row = Screens.describe(Screens.row(p, "梨汁饮料 2L"));
        assertTrue(row, row.contains("计件工资:2元/箱") && row.contains("生产上限:5箱"));
        Screens.find(Screens.row(p, "梨汁饮料 2L"), "addImg").performClick();
        Screens.settle(1000);
        Screens.tap(Screens.find(p, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        String made = (String) Running.get().query("select productDetail from Db_Cgd where comid = '5901' and productids = '5904' and scstate = '0'")
                .get(0).get("productDetail");
        assertTrue(made, made.contains("\"count\":\"4\"") && made.contains("\"wlname\":\"梨原浆\",\"count\":\"8\""));
    }

    /** BOM管理 → 水电费: the spec 2Lx4瓶/箱's fee, left empty refused, set to 0.6 for its goods and shown; "+" 创建成品 adds a good. */
    @Test
    public void utilityFeeBySpec() throws Exception {
        Activity_User_Work hub = hub();
        Activity_User_WorkAreasTest.area(hub, "BOM管理");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "水电费"));
        Screens.settle(2000);
        View spec = Screens.row(root, "2Lx4瓶/箱");
        assertTrue(Screens.describe(spec), Screens.describe(spec).contains("0.5元/箱"));
        android.widget.AbsListView list = (android.widget.AbsListView) spec.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, spec, list.getPositionForView(spec), 0);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text2")); // 设置水电费
        Activity fee = Screens.next();
        Screens.settle(1000);
        View f = fee.getWindow().getDecorView();
        Screens.type(f, "minUnit", "");
        Screens.find(f, "ok").performClick();
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入水电费"));
        assertNull(Running.last("Update_ProductShuiDianFei"));
        Screens.type(f, "minUnit", "0.6");
        Screens.find(f, "ok").performClick();
        Screens.settle(1500);
        assertEquals("0.6", Running.get().query("select shuidianfei from Db_Product where id = 5904").get(0).get("shuidianfei"));
        shadowOf(hub).receiveResult(fee.getIntent(), shadowOf(fee).getResultCode(), shadowOf(fee).getResultIntent());
        Screens.settle(1500);
        assertTrue(Screens.describe(Screens.row(root, "2Lx4瓶/箱")).contains("0.6元/箱"));

        // "+" 创建成品: the new good of 梨汁示范厂 awaits approval and its bill of materials opens next
        Activity add = WorkshopCostTest.plus(hub, "创建成品");
        View form = add.getWindow().getDecorView();
        String[][] fields = {{"name", "梨汁饮料 1L"}, {"minUnit", "瓶"}, {"size", "1L"}, {"maxUnit", "箱"}, {"unitEdit", "6"}, {"editSale1", "9"}, {"kucunedit", "0"}};
        for (String[] field : fields) Screens.type(form, field[0], field[1]);
        Screens.scrollTo(Screens.find(form, "ok"));
        Screens.tap(Screens.find(form, "ok"));
        for (int i = 0; i < 3; i++) Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "cancel")); // no category, series, attribute
        Screens.tap(Screens.find(form, "ok"));
        Screens.settle(1500);
        assertEquals("5901 0", Running.get().query("select comid || ' ' || state as s from Db_Product where name = '梨汁饮料 1L'").get(0).get("s"));
        assertTrue(Screens.describe(Screens.next()).contains("#titleName \"梨汁饮料 1L的物料清单\""));
    }
}
