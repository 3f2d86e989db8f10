package com.pelreren.pelreren.work.caigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Fragment_KuaiJiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/** 孔采购 (legacy post 采购): 我的 → 工作, "+" 开单采购 and 供应商对账单. */
@RunWith(BackendRunner.class)
public class PurchaseLegacyTest {

    /** The legacy hub's "+" item picked: the screen it opens. */
    static Activity hub(String item) throws Exception {
        Running.get();
        Activity main = Screens.legacyLogIn("13900002001", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick(item);
        return Screens.next();
    }

    /** Taps the row of the shown list holding text. */
    static void tapRow(View root, String text) {
        View row = Screens.row(root, text);
        ListView list = (ListView) row.getParent();
        int i = list.getPositionForView(row);
        list.performItemClick(row, i, i);
        Screens.settle(1000);
    }

    /**
     * "+" 开单采购 → 成品供应商: a supplier with a wrong mobile is refused, a right one shows in the list;
     * 恒丰果汁厂's 芒果汁 1L, 2 箱 at 48, and 青梅汁 500ml added (添加成品), 1 瓶 at 3: the form refuses saving nothing, then keeps
     * the order of 99 awaiting stock-in.
     */
    @Test
    public void aSupplierAddedAndAPurchaseOrderSaved() throws Exception {
        Activity kinds = hub("开单采购");
        tapRow(kinds.getWindow().getDecorView(), "成品供应商");
        Activity suppliers = Screens.next();
        Screens.settle(1500);
        View s = suppliers.getWindow().getDecorView();
        assertTrue(Screens.describe(suppliers), Screens.describe(suppliers).contains("恒丰果汁厂"));
        Screens.tap(Screens.find(s, "img_se")); // its menu's 新增 (the add row below the list is hidden)
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新增" + ((android.widget.TextView) Screens.find(s, "titleName")).getText());
        Activity add = Screens.next();
        View f = add.getWindow().getDecorView();
        Screens.type(f, "name", "青山饮品");
        Screens.type(f, "contact", "吴经理");
        Screens.type(f, "mobile", "1360000");
        Screens.tap(Screens.find(f, "save"));
        assertEquals("请填写正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        Screens.type(f, "mobile", "13600002009");
        Screens.tap(Screens.find(f, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(add.isFinishing());
        shadowOf(suppliers).receiveResult(add.getIntent(), 0, new Intent());
        Screens.settle(1500);
        assertTrue(Screens.describe(suppliers), Screens.describe(suppliers).contains("青山饮品"));

        tapRow(s, "恒丰果汁厂");
        Activity form = Screens.next();
        Screens.settle(1500);
        View o = form.getWindow().getDecorView();
        assertTrue(Screens.describe(form), Screens.describe(form).contains("芒果汁 1L"));
        Screens.tap(Screens.find(o, "save"));
        assertEquals("请选择采购产品", ShadowToast.getTextOfLatestToast());
        View line = Screens.row(o, "芒果汁 1L");
        Screens.find(line, "linearLayout1").performClick(); // 箱
        Screens.find(Screens.row(o, "芒果汁 1L"), "addImg").performClick();
        Screens.settle(1000);
        Screens.find(Screens.row(o, "芒果汁 1L"), "addImg").performClick();
        Screens.settle(500);
        String shown = Screens.describe(form);
        assertTrue(shown, shown.contains("采购上限:10箱") && shown.contains("24瓶共96.00元"));
        Screens.tap(Screens.find(o, "addLayout")); // 添加成品: a second product on the order
        Activity products = Screens.next();
        Screens.settle(1500);
        tapRow(products.getWindow().getDecorView(), "青梅汁 500ml");
        shadowOf(form).receiveResult(products.getIntent(), shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        Screens.settle(1000);
        // no purchase cap set: the line reads how often the company bought it (CG202611282002 and any since)
        Object bought = Running.get().query("select count(*) as n from Db_Cgd where comid = '1' and ftype not in ('3', '5')"
                + " and instr(',' || productids || ',', ',2002,') > 0").get(0).get("n");
        assertTrue(Screens.describe(form), Screens.describe(Screens.row(o, "青梅汁 500ml")).contains("已采购:" + bought + "次"));
        Screens.find(Screens.row(o, "青梅汁 500ml"), "addImg").performClick();
        Screens.settle(1000);
        Screens.tap(Screens.find(o, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        Map<String, Object> cgd = Running.get().query("select * from Db_Cgd where gysid = '2001' and state = '0'").get(0);
        assertEquals("99.0 恒丰果汁厂 2002,2001", Double.parseDouble(cgd.get("allmoney").toString()) + " " + cgd.get("gysname") + " " + cgd.get("productids"));
        assertTrue(cgd.get("productDetail").toString(), cgd.get("productDetail").toString().contains("\"count\":\"2\",\"price\":\"48\""));
    }

    /** "+" 开单采购 → 服务供应商 → its first supplier: a service's quantity of "1.2." is refused, and the form stays. */
    @Test
    public void aServiceCountOfTwoDotsIsRefused() throws Exception {
        Activity kinds = hub("开单采购");
        tapRow(kinds.getWindow().getDecorView(), "服务供应商");
        Activity suppliers = Screens.next();
        Screens.settle(1500);
        ListView names = (ListView) Screens.find(suppliers.getWindow().getDecorView(), "listView");
        names.performItemClick(names.getChildAt(0), 0, 0);
        Activity form = Screens.next();
        Screens.settle(1500);
        View o = form.getWindow().getDecorView();
        Screens.find(o, "addImg").performClick();
        Screens.settle(500);
        Screens.find(o, "countLayout").performClick();
        View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.type(pop, "minPrice", "1.2.");
        Screens.find(pop, "save").performClick();
        Screens.settle(500);
        String shown = "";
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            shown += Screens.describe(d.getWindow().getDecorView());
        }
        assertTrue(shown.contains("请填写商品数量有误") && !form.isFinishing());
    }

    /** 成品 → 预警: 苹果汁 1L's 24 瓶 free last 2 days at its 12 a day; no purchase cap set. */
    @Test
    public void aWarnedGoodReadsItsDaysAndCap() throws Exception {
        View root = com.pelreren.pelreren.work.Activity_User_WorkAreasTest.hub("13900002001").getWindow().getDecorView();
        for (String word : new String[] {"成品", "预警", "刷新"}) { // the list loads on the user's word
            Screens.tap(Screens.text(root, word));
            Screens.settle(1500);
        }
        String apple = Screens.describe(Screens.row(root, "苹果汁 1L"));
        assertTrue(apple, apple.contains("可用天数:2天") && apple.contains("采购上限:未设置"));
    }

    /**
     * "+" 供应商对账单 (its tabs named by the kinds they ask for) → 成品 → 恒丰果汁厂: its posted purchase of 480 and payment of 180 leave 300 payable; 郭会计's
     * 账目调整 of it is kept awaiting approval.
     */
    @Test
    public void supplierStatementShowsPurchasesAndPayments() throws Exception {
        Activity pick = hub("供应商对账单");
        Screens.settle(1500);
        // the tabs read the kinds of supplier they ask for (ftype 1, 2, 3, 4, 0, 5); 成品 lists the 成品 suppliers
        StringBuilder tabs = new StringBuilder();
        for (String id : new String[] {"text1", "text2", "text3", "text4", "text5", "text6"}) {
            View tab = Screens.find(pick.getWindow().getDecorView(), id);
            tabs.append(tab.isShown() ? ((android.widget.TextView) tab).getText() + " " : "");
        }
        assertEquals("原料 辅料 包材 半成品 成品 服务 ", tabs.toString());
        assertTrue(Screens.describe(pick), Screens.text(pick.getWindow().getDecorView(), "产品管理") == null);
        Screens.tap(Screens.text(pick.getWindow().getDecorView(), "成品"));
        Screens.settle(1500);
        assertEquals("0", Running.last("Find_Gys").params().get("ftype"));
        tapRow(pick.getWindow().getDecorView(), "恒丰果汁厂");
        Activity statement = Screens.next();
        Screens.settle(1500);
        String shown = Screens.describe(statement);
        assertTrue(shown, shown.contains("恒丰果汁厂对账单") && shown.contains("付款金款:180元") && shown.contains("应付款余额:300元"));
        View purchase = Screens.row(statement.getWindow().getDecorView(), "采购入库增加应付款:480元");
        assertTrue(shown, purchase != null && Screens.describe(purchase).contains("应付款余额:480元"));

        // the purchaser's statement offers no "+": 郭会计's 现金付款采购 → 恒丰果汁厂 held → 对账单 → "+" 账目调整: 300 payable
        // lowered by 50, kept awaiting approval and shown when the screen opens again
        View page = Fragment_KuaiJiTest.kuaiji().getWindow().getDecorView();
        Screens.tap(Screens.find(page, "textView14"));
        Screens.settle(1500);
        Screens.row(page, "恒丰果汁厂").performLongClick();
        Accounts.pick("对账单");
        statement = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(statement.getWindow().getDecorView(), "img_add"));
        Accounts.pick("账目调整");
        Activity adjust = Screens.next();
        Screens.settle(1500);
        View a = adjust.getWindow().getDecorView();
        Screens.type(a, "money_leave_after", "250"); // 调整后账面余额; the amount follows
        Screens.type(a, "remark", "少算运费");
        Screens.tap(Screens.find(a, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(adjust.isFinishing());
        Activity again = Screens.open(adjust.getIntent());
        Screens.settle(1500);
        shown = Screens.describe(again);
        assertTrue(shown, shown.contains("300") && shown.contains("操作人:郭会计") && shown.contains("调整金额:-50") && shown.contains("调整后余额:250"));
    }
}
