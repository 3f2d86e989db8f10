package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** BOM, workshop, production and cost of 冯主管's legacy work hub, on 橙汁饮料 (seed/bom.sql). */
@RunWith(BackendRunner.class)
public class ProductionTest {

    private static Activity_User_Work hub() throws Exception {
        return hub("13900000020");
    }

    private static Activity_User_Work hub(String mobile) throws Exception {
        Activity main = Screens.legacyLogIn(mobile, "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        return hub;
    }

    /** The screen just opened, once it has read its rows. */
    private static Activity opened() throws Exception {
        Activity screen = Screens.next();
        Screens.settle(2000);
        return screen;
    }

    /** A finger's tap on a list's row. */
    static void click(View row) {
        AbsListView list = (AbsListView) row.getParent();
        int i = list.getPositionForView(row);
        list.performItemClick(row, i, list.getItemIdAtPosition(i));
        Screens.settle(500);
    }

    /** The goods' bill of materials opens with its lines; no utility fee is refused; the save keeps the lines. */
    @Test
    public void bomIsShownAndSaved() throws Exception {
        Activity_User_Work hub = hub();
        Activity_User_WorkAreasTest.area(hub, "BOM管理");
        click(Screens.row(hub.getWindow().getDecorView(), "橙汁饮料"));
        Activity bom = Screens.next();
        Screens.settle(2000);
        String shown = Screens.describe(bom);
        assertTrue(shown, shown.contains("橙汁原浆") && shown.contains("果汁瓶") && shown.contains("\"2.4\""));
        View root = bom.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入水电费"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(root, "edit2", "0");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(2000);
        assertEquals("0", Running.get().query("select shuidianfei from Db_Product where id = 2101").get(0).get("shuidianfei"));
        assertEquals(2, Running.get().query("select * from Db_Bom where productid = '2101' and wlid in ('2102', '2103')").size());
    }

    /** BOM管理 → 无BOM → a product: each 添加 word opens its own kind; two 原料 picked take their counts, and the BOM is saved with them. */
    @Test
    public void newBomTakesCounts() throws Exception {
        Activity_User_Work hub = hub();
        Activity_User_WorkAreasTest.area(hub, "BOM管理");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "titleName2")); // 无BOM
        Screens.settle(2000);
        Screens.tap(Screens.row(root, "苏打饼干"));
        Activity bom = Screens.next();
        Screens.settle(2000);
        View b = bom.getWindow().getDecorView();
        for (String kind : new String[] {"半成品", "辅料", "包材", "原料"}) {
            Screens.tap((View) Screens.text(b, "添加" + kind).getParent()); // a finger on the word lands on its row
            Activity picker = Screens.next();
            Screens.settle(2000);
            assertEquals(kind, picker.getIntent().getStringExtra("name"));
            if (!kind.equals("原料")) {
                picker.finish();
                continue;
            }
            View p = picker.getWindow().getDecorView();
            Screens.tap(Screens.row(p, "橙汁原浆"));
            Screens.tap(Screens.row(p, "柠檬原浆"));
            Screens.tap(Screens.find(p, "save"));
            shadowOf(bom).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            Screens.settle(500);
        }
        try {
            Screens.tap(Screens.find(b, "save"));
            assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入计件工资"));
            ShadowDialog.getLatestDialog().dismiss();
            for (String[] t : new String[][] {{"橙汁原浆", "0.5"}, {"柠檬原浆", "0.25"}}) {
                View field = Screens.find(Screens.row(b, t[0]), "count");
                Screens.scrollTo(field);
                Screens.tap(field);
                View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                Screens.type(pop, "minPrice", t[1]);
                Screens.tap(Screens.find(pop, "save"));
            }
            Screens.type(b, "edit1", "1");
            Screens.type(b, "edit2", "0.1");
            Screens.tap(Screens.find(b, "save"));
            Screens.settle(2000);
            assertEquals("[{wlid=2102, count_xuyong=0.5}, {wlid=3801, count_xuyong=0.25}]",
                    Running.get().query("select wlid, count_xuyong from Db_Bom where productid = '3' order by wlid").toString());
        } finally {
            Running.get().exec("delete from Db_Bom where productid = '3'");
            Running.get().exec("delete from BomLog where productid = '3'");
            Running.get().exec("update Db_Product set jijiangongzi = null, shuidianfei = null, bomstate = null, updatetime = '1700000000502' where id = 3");
        }
    }

    /** BOM管理 → a product → 添加原料 → 创建原料: a sale price begun with its point is taken as 0., with no crash. */
    @Test
    public void newMaterialTakesPriceBegunWithPoint() throws Exception {
        Activity_User_Work hub = hub();
        Activity_User_WorkAreasTest.area(hub, "BOM管理");
        click(Screens.row(hub.getWindow().getDecorView(), "橙汁饮料"));
        Activity bom = opened();
        Screens.tap((View) Screens.text(bom.getWindow().getDecorView(), "添加原料").getParent());
        Activity picker = opened();
        Screens.tap(Screens.find(picker.getWindow().getDecorView(), "addLayout"));
        View add = opened().getWindow().getDecorView();
        Screens.scrollTo(Screens.find(add, "unitEdit"));
        Screens.tap(Screens.find(add, "unitEdit"));
        Screens.type(add, "unitEdit", "12");
        Screens.scrollTo(Screens.find(add, "editSale1"));
        Screens.tap(Screens.find(add, "editSale1"));
        Screens.type(add, "editSale1", ".");
        assertEquals("0.", ((TextView) Screens.find(add, "editSale1")).getText().toString());
    }

    /** 车间主任 issues the plan's materials; less than it needs is refused; the loss allowance is computed. */
    @Test
    public void workshopIssuesMaterials() throws Exception {
        Activity_User_Work hub = hub();
        Activity_User_WorkAreasTest.area(hub, "车间主任");
        View plan = Screens.row(hub.getWindow().getDecorView(), "单号: SC202611300001");
        Screens.scrollTo(Screens.find(plan, "ruKuBtn"));
        Screens.tap(Screens.find(plan, "ruKuBtn"));
        Screens.settle(1500);
        Activity issue = Screens.next();
        View juice = Screens.row(issue.getWindow().getDecorView(), "橙汁原浆");
        assertTrue(Screens.describe(juice), Screens.describe(juice).contains("需使用:60L"));
        for (String count : new String[] {"50", "63"}) {
            Screens.tap(Screens.find(juice, "text6"));
            View edit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Screens.type(edit, "edit", count);
            Screens.tap(Screens.find(edit, "btnSend"));
        }
        assertTrue(Screens.describe(juice), Screens.describe(juice).contains("损耗准备:5%"));
        Screens.tap(Screens.find(issue.getWindow().getDecorView(), "save"));
        Screens.settle(2000);
        String wuliao = (String) Running.get().query("select product_detail_wuliao from Db_Cgd where id = 2101 and scstate = '1'")
                .get(0).get("product_detail_wuliao");
        assertTrue(wuliao, wuliao.contains("2102_63_5"));
    }

    /** 车间主任's 领料 saved as shown, nothing edited: each material goes with its 备料 (what it needs) and 损耗准备 0, none as null. */
    @Test
    public void workshopIssuesMaterialsAsShown() throws Exception {
        Running.get().exec("update Db_Cgd set scstate = '0' where id = 2101"); // awaiting its materials, as seeded
        try {
            Activity_User_Work hub = hub();
            Activity_User_WorkAreasTest.area(hub, "车间主任");
            View issue = Screens.find(Screens.row(hub.getWindow().getDecorView(), "单号: SC202611300001"), "ruKuBtn"); // 申请领料
            Screens.scrollTo(issue);
            Screens.tap(issue);
            Screens.settle(1500);
            Screens.tap(Screens.find(Screens.next().getWindow().getDecorView(), "save"));
            Screens.settle(2000);
            assertEquals("2102_60_0,2103_240_0", Running.get().query("select product_detail_wuliao from Db_Cgd where id = 2101").get(0).get("product_detail_wuliao"));
        } finally {
            Running.get().exec("update Db_Cgd set scstate = '0', product_detail_wuliao = null, username_llr = null, createdate_lingliao = null, updatetime = '1700000021060' where id = 2101");
        }
    }

    /** 生产开单 "+" orders 2 箱; nothing chosen is refused; the plan carries the materials its BOM needs. */
    @Test
    public void productionOrderNeedsItsMaterials() throws Exception {
        Activity_User_Work hub = hub("13900000005");
        Activity_User_WorkAreasTest.area(hub, "生产开单");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        click(Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生产开单"));
        Activity order = Screens.next();
        Screens.settle(1500);
        View root = order.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "save"));
        assertEquals("请选择生产产品", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            Screens.find(Screens.row(root, "橙汁饮料"), "addImg").performClick();
            Screens.settle(1000);
        }
        Screens.type(root, "remarks", "2箱橙汁");
        Screens.tap(Screens.find(root, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        String plan = (String) Running.get().query("select productDetail from Db_Cgd where ftype = '3' and bak = '2箱橙汁'")
                .get(0).get("productDetail");
        assertTrue(plan, plan.contains("\"count\":\"24\"") && plan.contains("\"wlname\":\"橙汁原浆\",\"count\":\"6\"")
                && plan.contains("\"wlname\":\"果汁瓶\",\"count\":\"24\""));
    }

    /** 钱主任's 一车间 "+" 生产开单 → 苹果汁饮料 (made here, kept 30 days at most): 1 箱 planned reads the 苹果原浆 it needs under its
     * line; SC202612105202's 入库 → 完成 books its 60 瓶 into the good's place A区成品库 (set back after). */
    @Test
    public void appleJuicePlannedAndBookedIn() throws Exception {
        Activity work = WorkAreas.open("13900000005", "一车间");
        View hub = work.getWindow().getDecorView();
        Object before = Running.get().query("select max(id) as k from Db_KcShuoMing").get(0).get("k");
        try {
            Screens.tap(Screens.find(hub, "img_add"));
            View item = Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生产开单");
            if (item.getParent() instanceof AbsListView) click(item);
            else Screens.tap(item);
            Screens.tap(Screens.row(opened().getWindow().getDecorView(), "苹果汁饮料")); // among the goods made here
            Activity order = opened();
            View root = order.getWindow().getDecorView(), line = Screens.row(root, "苹果汁饮料");
            assertTrue(Screens.describe(order), line != null);
            Screens.tap(WorkAreas.shown(line, "addImg", null));
            Screens.type(root, "remarks", "苹果汁1箱");
            Thread.sleep(1100); // 开单 takes one tap a second
            Screens.tap(WorkAreas.shown(root, "save", "开单"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(2000);
            java.util.Map<String, Object> plan = Running.get().query("select num, productDetail from Db_Cgd where ftype = '3' and bak = '苹果汁1箱'").get(0);
            java.util.regex.Matcher needs = java.util.regex.Pattern.compile("\"countstr\":\"([^\"]+L)\"").matcher(plan.get("productDetail").toString());
            assertTrue(plan.toString(), needs.find());
            ((android.widget.EditText) WorkAreas.shown(hub, "searchEdit", null)).setText(plan.get("num").toString());
            Screens.tap(WorkAreas.shown(hub, "search", null));
            Screens.settle(2000);
            View row = Screens.row(hub, plan.get("num").toString());
            assertTrue(Screens.describe(work), row != null && Screens.describe(row).contains("入库:" + needs.group(1)));

            ((android.widget.EditText) WorkAreas.shown(hub, "searchEdit", null)).setText("SC202612105202");
            Screens.tap(WorkAreas.shown(hub, "search", null));
            Screens.settle(2000);
            row = Screens.row(hub, "SC202612105202");
            assertTrue(Screens.describe(work), row != null && WorkAreas.shown(row, "ruzhangBtn", null) == null);
            Screens.scrollTo(WorkAreas.shown(row, "rukuBtn", "入库"));
            Screens.tap(WorkAreas.shown(row, "rukuBtn", "入库"));
            Activity ruKu = Screens.next();
            Screens.settle(2500);
            assertTrue(Screens.describe(ruKu), Screens.describe(ruKu).contains("A区成品库"));
            Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(2000);
            assertTrue(Running.last("cgdStorage").params().get("detail").startsWith("5201_60_"));
            assertEquals("90", Running.get().query("select L1 from Db_Product where id = 5201").get(0).get("L1"));
        } finally {
            Running.get().exec("update Db_Cgd set state = '0', scstate = '2', username_rkr = null, createdate_ruku = null where id = 5202");
            Running.get().exec("update Db_Product set L1 = '30' where id = 5201");
            Running.get().exec("delete from Db_KcShuoMing where id > ?", before);
        }
    }

    /** 生产成本 rolls the cost up over the BOM lines; 生产成本预核 refuses a choice without a spec. */
    @Test
    public void productionCostIsRolledUp() throws Exception {
        Activity_User_Work hub = hub();
        Activity_User_WorkAreasTest.area(hub, "成本管理");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "生产成本"));
        Screens.settle(2000);
        // 0.25 L x 8 + 1 x 0.5 + 2.4 / 12; at stock cost 0.25 x 7.6 + 0.5 + 0.2
        String juice = Screens.describe(Screens.row(root, "橙汁饮料"));
        assertTrue(juice, juice.contains("成本单价:2.70元/瓶") && juice.contains("成本均价:2.60元/瓶"));
        Screens.tap(Screens.find(root, "img_add"));
        click(Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生产成本预核"));
        Activity check = Screens.next();
        Screens.settle(1000);
        Screens.tap(Screens.find(check.getWindow().getDecorView(), "text8"));
        assertEquals("请填写规格！", ShadowToast.getTextOfLatestToast());
    }
}
