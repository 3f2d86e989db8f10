package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** Purchasing and production, on rows of seed/purch2.sql. */
@RunWith(BackendRunner.class)
public class PurchaseProductionTest {

    /** Types count into the count dialog the form shows and sends it. */
    private static void count(Activity form, String count) {
        Screens.settle(300);
        View edit = ((android.app.DialogFragment) form.getFragmentManager().findFragmentByTag("dialog")).getView();
        Screens.type(edit, "edit", count);
        Screens.tap(Screens.find(edit, "btnSend"));
        Screens.settle(300);
    }

    /** The row of plan num in 车间主任's 生产中 of the legacy hub of mobile. */
    private static View plan(String mobile, String num) throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub(mobile);
        Activity_User_WorkAreasTest.area(hub, "车间主任");
        Screens.tap(Screens.text(hub.getWindow().getDecorView(), "生产中"));
        Screens.settle(2000);
        return Screens.row(hub.getWindow().getDecorView(), "单号: " + num);
    }

    /** The plan's 交库 form. */
    private static Activity handIn(View plan) throws Exception {
        Screens.scrollTo(Screens.find(plan, "ruKuBtn"));
        Screens.tap(Screens.find(plan, "ruKuBtn"));
        Screens.settle(1000);
        return Screens.next();
    }

    /**
     * 车间主任 → 生产中 → SC202612150001 (its 橙汁原浆 needing 6 L, 7 L issued) 交库: 30 瓶 would need 7.5 L of the 7 L issued and is refused; 24 瓶 need 6 L,
     * leave 1 L, and the plan goes to stock.
     */
    @Test
    public void planHandedInToStock() throws Exception {
        View plan = plan("13900000020", "SC202612150001");
        assertTrue(Screens.describe(plan), Screens.describe(plan).contains("需使用:6L") && Screens.describe(plan).contains("已备料:7L"));
        Activity form = handIn(plan);
        View root = form.getWindow().getDecorView();
        String shown = Screens.describe(form);
        assertTrue(shown, shown.contains("需使用:6L") && shown.contains("备料剩余:1L"));
        Screens.scrollTo(Screens.text(root, "24"));
        Screens.tap(Screens.text(root, "24")); // 实际产出数量
        count(form, "30");
        Screens.scrollTo(Screens.find(root, "save"));
        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("备料不足以产出30瓶"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.scrollTo(Screens.text(root, "30"));
        Screens.tap(Screens.text(root, "30"));
        count(form, "24");
        Screens.scrollTo(Screens.find(root, "save"));
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(2000);
        assertTrue(form.isFinishing());
        String wuliao = (String) Running.get().query("select product_detail_wuliao from Db_Cgd where id = 3801 and scstate = '4'")
                .get(0).get("product_detail_wuliao");
        assertTrue(wuliao, wuliao.contains("2101_24") && wuliao.contains("2101_2102_1_0_6"));
    }

    /** 车间主任 → 生产中 → a plan whose goods have no material rows (as seed/aside.sql's SC202611303401) 追加领料 saved: nothing to send, refused with its message. */
    @Test
    public void moreMaterialsForAPlanWithNone() throws Exception {
        Running.get().exec("insert into Db_Cgd (id, comid, num, state, ftype, scstate, createname, createdate, productDetail) values (2199, '1', 'SC202611302199', '0', '3', '2', '冯主管',"
                + " '2026-11-30 12:00:00', '[{\"productid\":\"2101\",\"name\":\"橙汁饮料\",\"unittype\":\"1\",\"unit1\":\"瓶\",\"productcount\":\"12\",\"count\":\"60\",\"detail\":[]}]')");
        try {
            View add = Screens.find(plan("13900000020", "SC202611302199"), "ruKuBtn2");
            Screens.scrollTo(add);
            Screens.tap(add);
            Activity more = Screens.next();
            Screens.settle(1000);
            Screens.tap(Screens.find(more.getWindow().getDecorView(), "save"));
            assertEquals("暂无数据,请检查后保存", ShadowToast.getTextOfLatestToast());
        } finally {
            Running.get().exec("delete from Db_Cgd where id = 2199");
        }
    }

    /** 吕车间's 车间主任 → 生产中 → SC202612105201 (seed/works.sql: 30 L 苹果原浆 for 60 瓶) 交库 of 58 瓶 is kept, awaiting stock-in. */
    @Test
    public void seededPlanHandedIn() throws Exception {
        Activity form = handIn(plan("13900005201", "SC202612105201"));
        View root = form.getWindow().getDecorView();
        try {
            Screens.scrollTo(Screens.text(root, "59"));
            Screens.tap(Screens.text(root, "59")); // 实际产出数量
            count(form, "58");
            Screens.scrollTo(Screens.find(root, "save"));
            Screens.tap(Screens.find(root, "save"));
            Screens.settle(2000);
            assertTrue(Screens.describe(form), form.isFinishing());
            String wuliao = (String) Running.get().query("select product_detail_wuliao from Db_Cgd where id = 5201 and scstate = '4'").get(0).get("product_detail_wuliao");
            assertTrue(wuliao, wuliao.contains("5201_58"));
        } finally {
            Running.get().exec("update Db_Cgd set scstate = '2', state = '0', product_detail_wuliao = '5202_30_5', username_jkr = null, createdate_jiaoku = null where id = 5201");
        }
    }

    /**
     * 物料往来: 严物料's 仓管 "+" 供应商入库 → 供应商入库 → 原料 → 明泉原料行: nothing counted is refused; 1 L of 柠檬原浆
     * is booked in, and the order awaits posting in his 物料往来's 采购单, not in 成品往来's.
     */
    @Test
    public void materialDeliveryAwaitsPosting() throws Exception {
        Activity work = WorkAreas.open("13900003801", "仓管");
        Activity suppliers = com.pelreren.pelreren.work.cg.ActivityRuKuListTest.suppliers(work);
        Screens.tap(Screens.text(suppliers.getWindow().getDecorView(), "原料"));
        Screens.settle(2000);
        Screens.row(suppliers.getWindow().getDecorView(), "明泉原料行").performClick();
        Activity select = Screens.next();
        Screens.settle(2500);
        View form = select.getWindow().getDecorView();
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(select), Screens.describe(select).contains("请至少选择一个产品"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(WorkAreas.shown(Screens.row(form, "柠檬原浆"), "addImg", null));
        Thread.sleep(1100); // 确定 takes one tap a second
        Screens.tap(Screens.find(form, "save"));
        Activity ruKu = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("{ftype=6, ptype=1, state=1}", Running.get().query("select ftype, ptype, state from Db_Cgd where gysid = '3801'").get(0).toString());

        for (String area : new String[] {"物料往来", "成品往来"}) {
            WorkAreas.choose(work, area);
            Screens.tap(Screens.text(work.getWindow().getDecorView(), "采购单"));
            Screens.settle(2000);
            assertEquals(area, area.equals("物料往来"), Screens.text(work.getWindow().getDecorView(), "明泉原料行") != null);
        }
    }

    /** Taps the row of the shown list holding text. */
    private static void tapRow(View root, String text) {
        ProductionTest.click(Screens.row(root, text));
        Screens.settle(500);
    }

    /**
     * Services: 孔采购's "+" 开单采购 → 服务供应商 → 顺心搬运队: nothing chosen is refused; 2 次 搬运服务 at 80 are bought
     * for 160, posted at once and owed to the supplier.
     */
    @Test
    public void servicesBought() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900002001");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("开单采购");
        Activity kinds = Screens.next();
        tapRow(kinds.getWindow().getDecorView(), "服务供应商");
        Activity suppliers = Screens.next();
        Screens.settle(1500);
        tapRow(suppliers.getWindow().getDecorView(), "顺心搬运队");
        Activity form = Screens.next();
        Screens.settle(1500);
        View root = form.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "save"));
        assertEquals("请选择采购产品", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            Screens.find(Screens.row(root, "搬运服务"), "addImg").performClick();
            Screens.settle(500);
        }
        assertTrue(Screens.describe(form), Screens.describe(form).contains("2.0次共160.00元"));
        Screens.tap(Screens.find(root, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(form.isFinishing());
        assertEquals("{state=4, allmoney=160, ptype=5, productids=3802}", Running.get().query("select state, allmoney, ptype, productids from Db_Cgd"
                + " where gysid = '3802'").get(0).toString());
        assertEquals(160, ((Number) Running.get().query("select money_payable as m from Db_Gys where id = 3802").get(0).get("m")).doubleValue(), 0);
    }

    /** 陈出纳's legacy 出纳 付款: the row of its list named name opened. */
    private static Activity payable(String name) throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000040");
        Activity_User_WorkAreasTest.area(hub, "出纳");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "payment"));
        Screens.settle(2000);
        tapRow(root, name);
        Activity opened = Screens.next();
        Screens.settle(1500);
        return opened;
    }

    /** 出纳 → 供应商待付款 → 清源包材厂 long-pressed → 支付批准日志: 120 awaits approval, 300 was passed. */
    @Test
    public void supplierPaymentApprovalsAreListed() throws Exception {
        Activity suppliers = payable("供应商待付款");
        View row = Screens.row(suppliers.getWindow().getDecorView(), "清源包材厂");
        ListView list = (ListView) row.getParent();
        int i = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
        Accounts.pick("支付批准日志");
        Activity log = Screens.next();
        Screens.settle(1500);
        String shown = Screens.describe(log);
        assertTrue(shown, shown.contains("清源包材厂采购应付款支付:120元") && !shown.contains(":300元"));
        Screens.tap(Screens.text(log.getWindow().getDecorView(), "已批准"));
        Screens.settle(1500);
        shown = Screens.describe(log);
        assertTrue(shown, shown.contains("清源包材厂采购应付款支付:300元") && !shown.contains(":120元"));
    }

    /**
     * The company's approval rule: 严物料 (level 95, no leader) asks to pay 清源包材厂 100 (发起支付); by the rule
     * ("95": code 1 for the head, 3 levels up) the request awaits 张总's approval and nothing more is yet to be paid.
     */
    @Test
    public void paymentRequestAwaitsTheLeader() throws Exception {
        Activity work = WorkAreas.open("13900003801", "物料往来");
        Screens.tap(Screens.text(work.getWindow().getDecorView(), "包材"));
        Screens.settle(1500);
        Screens.row(work.getWindow().getDecorView(), "清源包材厂").performLongClick();
        Screens.settle(500);
        Accounts.pick("发起支付");
        Activity pay = Screens.next();
        Screens.settle(1500);
        View z = pay.getWindow().getDecorView();
        Screens.type(z, "edit2", "100");
        Screens.type(z, "edit3", "包材款");
        Screens.tap(Screens.find(z, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertTrue(pay.isFinishing());
        java.util.Map<String, String> sent = Running.last("gysPayable").params();
        assertEquals("1 3803", sent.get("userids_shenhe") + " " + sent.get("directionid"));
        assertEquals(300, ((Number) Running.get().query("select money_paying + 0 as m from Db_Gys where id = 3803").get(0).get("m")).doubleValue(), 0);
    }

    /** 出纳 → 小金库待付款 → 严物料 付款: the 150 comes ticked; a zero amount is refused; 150 paid in cash settles it. */
    @Test
    public void pettyCashDuePaid() throws Exception {
        Activity due = payable("小金库待付款");
        View d = due.getWindow().getDecorView();
        assertTrue(Screens.describe(due), Screens.describe(Screens.row(d, "严物料")).contains("待付款:150元\n总待付款:150元"));
        Screens.tap(Screens.find(Screens.row(d, "严物料"), "text1"));
        Activity form = Screens.next();
        Screens.settle(1500);
        View f = form.getWindow().getDecorView();
        assertEquals("150", ((android.widget.TextView) Screens.find(f, "edit_account")).getText().toString());
        Screens.scrollTo(Screens.find(f, "cash"));
        Screens.tap(Screens.find(f, "cash"));
        Screens.type(f, "edit_account", "0");
        Screens.scrollTo(Screens.find(f, "save"));
        Screens.tap(Screens.find(f, "save"));
        assertTrue(Screens.describe(form), Screens.describe(form).contains("请填写不为0的付款金额"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(f, "edit_account", "150");
        Screens.tap(Screens.find(f, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("4_150", Running.last("Save_BankCardReceiveBydetail").params().get("detail"));
        assertEquals(0, ((Number) Running.get().query("select money - paid as m from StaffDue where id = 3801").get(0).get("m")).doubleValue(), 0);
    }
}
