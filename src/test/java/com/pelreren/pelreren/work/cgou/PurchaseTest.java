package com.pelreren.pelreren.work.cgou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/** 钱主任's 成品往来 (Gen B): its suppliers and purchase orders. */
@RunWith(BackendRunner.class)
public class PurchaseTest {

    /** The list card holding text (a child of the RecyclerView), the list scrolled to it as a user does. */
    static View card(View root, String text) {
        return Screens.row(root, text);
    }

    /** 江南饮品's card long-pressed, item of its menu picked: the screen it opens. */
    static Activity supplierMenu(Activity work, String item) throws Exception {
        card(work.getWindow().getDecorView(), "江南饮品").performLongClick();
        Screens.settle(500);
        Accounts.pick(item);
        return Screens.next();
    }

    /** 江南饮品 long-pressed → 编辑供应商资料: no contact is refused; its new mobile shows when the list is read again. */
    @Test
    public void supplierEdited() throws Exception {
        Activity work = WorkAreas.open("13900000005", "成品往来");
        Activity edit = supplierMenu(work, "编辑供应商资料");
        View f = edit.getWindow().getDecorView();
        Screens.type(f, "edit2", "");
        Screens.tap(Screens.find(f, "save"));
        assertTrue(Screens.describe(edit), Screens.describe(edit).contains("请填写联系人"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(f, "edit2", "钱小姐");
        Screens.type(f, "edit3", "13600002012");
        Screens.settle(1000); // a second tap within a second is not taken
        Screens.tap(Screens.find(f, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(edit.isFinishing());
        assertEquals("钱小姐 13600002012", Running.get().query("select contactname || ' ' || mobile as m from Db_Gys where id = 2002").get(0).get("m"));
        View search = Screens.find(work.getWindow().getDecorView(), "imgSearch");
        Screens.tap(search); // the search bar opens; closed, the list is read again
        Screens.settle(1000);
        Screens.tap(search);
        Screens.settle(2000);
        View row = card(work.getWindow().getDecorView(), "江南饮品");
        assertEquals("13600002012", ((TextView) Screens.find(row, "text2")).getText().toString());
    }

    /** 成品往来 → 采购单 of the user of mobile. */
    static Activity orders(String mobile) throws Exception {
        Activity work = WorkAreas.open(mobile, "成品往来");
        Screens.tap(Screens.text(work.getWindow().getDecorView(), "采购单"));
        Screens.settle(2000);
        return work;
    }

    /** The screen's tab name tapped: the screen's views. */
    private static View tab(Activity screen, String name) {
        Screens.tap(Screens.text(screen.getWindow().getDecorView(), name));
        Screens.settle(2000);
        return screen.getWindow().getDecorView();
    }

    /** The count (单据:n张) a page shows, or null. */
    private static String count(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith("单据:")) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String found = count(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** 孔采购's 成品往来 → 采购单: 已入账 counts and lists 恒丰果汁厂's posted order; 全部 lists the seeded orders of finished goods, whose
     * rows offer no 入库 or 作废 (this list handles neither). */
    @Test
    public void purchaseTabsListTheSeededOrders() throws Exception {
        Activity work = orders("13900002001");
        View page = card(tab(work, "已入账"), "CG202611302001");
        assertTrue(Screens.describe(work), page != null);
        while (count(page) == null) page = (View) page.getParent(); // the tab's page, with its count
        assertTrue(Screens.describe(page), !count(page).equals("单据:0张"));
        View root = tab(work, "全部");
        for (String num : new String[] {"CG202612144701", "CG202612030001", "CG202611302001", "CG202611282002"}) {
            View row = card(root, num);
            assertTrue(num + " " + Screens.describe(work), row != null && WorkAreas.shown(row, "rukuBtn", null) == null && WorkAreas.shown(row, "dropBtn", null) == null);
        }
    }

    /** 孔采购's 采购单 → 全部: a reply on CG202611302001 is kept on the phone with that purchase order, not as a sales order. */
    @Test
    public void replyKeptWithThePurchaseOrder() throws Exception {
        Activity work = orders("13900002001");
        Screens.tap(Screens.find(card(tab(work, "全部"), "CG202611302001"), "commentImg"));
        View reply = ((android.app.DialogFragment) work.getFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        Screens.type(reply, "edit", "发票已收到");
        Screens.tap(Screens.find(reply, "btn_send"));
        Screens.settle(1500);
        com.pelreren.pelreren.database.Db_XsOrderDao dao = com.pelreren.pelreren.database.DataBaseOpenHelper.getDatabase(work, "1").db_xsOrderDao();
        String kept = dao.getCgdBySql(new androidx.sqlite.db.SimpleSQLiteQuery("select * from Db_Cgd where id = 2001")).get(0).getReply_array();
        assertTrue(kept, java.net.URLDecoder.decode(kept, "UTF-8").contains("发票已收到"));
        assertTrue(dao.getXsOrderBySql(new androidx.sqlite.db.SimpleSQLiteQuery("select * from Db_XsOrder where num = 'CG202611302001'")).isEmpty());
    }

    /**
     * 采购单 → 待入账 → CG202611282002 入账: 5 箱 芒果汁 at 4 元/瓶 (240) and 30 瓶 青梅汁 at 3
     * (90); 30 瓶 can't be counted in 箱; its supplier changed to one added in the chooser (新增成品供应商), 芒果汁 at 54 元/箱
     * makes 360, posted (已入账), and the new supplier is owed 360.
     */
    @Test
    public void purchaseOrderPosted() throws Exception {
        Activity work = orders("13900000005");
        View root = work.getWindow().getDecorView();
        View order = card(root, "CG202611282002");
        Screens.find(order, "ruzhangBtn").performClick();
        Activity post = Screens.next();
        Screens.settle(2000);
        View p = post.getWindow().getDecorView();
        assertTrue(Screens.describe(post), Screens.describe(post).contains("合计:330元"));
        card(p, "青梅汁 500ml").performClick();
        Screens.settle(300);
        assertTrue(Screens.describe(post), Screens.describe(post).contains("完整件数才能切换大单位"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(Screens.find(p, "layout2")); // 供应商
        Activity suppliers = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.describe(suppliers), Screens.row(suppliers.getWindow().getDecorView(), "江南饮品") != null);
        Screens.tap(Screens.find(suppliers.getWindow().getDecorView(), "img_add"));
        Accounts.pick("新增成品供应商");
        Activity add = Screens.next();
        View a = add.getWindow().getDecorView();
        Screens.type(a, "edit1", "南湖果园");
        Screens.type(a, "edit2", "孙经理");
        Screens.type(a, "edit3", "13600002013");
        Screens.tap(Screens.find(a, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        shadowOf(suppliers).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Screens.settle(500);
        View lake = card(suppliers.getWindow().getDecorView(), "南湖果园");
        assertTrue(Screens.describe(suppliers), lake != null && Screens.describe(lake).contains("联系人:孙经理"));
        lake.performClick();
        Screens.settle(500);
        shadowOf(post).receiveResult(suppliers.getIntent(), shadowOf(suppliers).getResultCode(), shadowOf(suppliers).getResultIntent());
        Screens.settle(1500);
        assertTrue(Screens.describe(post), Screens.describe(post).contains("#text1 \"南湖果园\""));
        Object gys = Running.get().query("select id from Db_Gys where name = '南湖果园'").get(0).get("id");
        card(p, "芒果汁 1L").performLongClick();
        Screens.settle(500);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.type(pop, "maxPrice", "54");
        Screens.tap(Screens.find(pop, "save"));
        assertTrue(Screens.describe(post), Screens.describe(post).contains("合计:360元"));
        Screens.tap(Screens.find(p, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(post.isFinishing());
        Map<String, Object> cgd = Running.get().query("select state, allmoney from Db_Cgd where id = 2002").get(0);
        assertEquals("4 360", cgd.get("state") + " " + cgd.get("allmoney"));
        assertEquals(360, ((Number) Running.get().query("select money_payable as m from Db_Gys where id = ?", gys).get(0).get("m")).doubleValue(), 0);
    }

    /**
     * 张总 (head, ranklevel 99) in 成品往来: 江南饮品 long-pressed → 其他应付款 → "+" 创建其他应付款: refused without a
     * voucher; with one, 150 包装费 is passed at once and owed to 江南饮品. 发起支付: refused without a summary; 100 is to be paid.
     */
    @Test
    public void otherPayableRequested() throws Exception {
        Activity work = WorkAreas.open("13900000001", "成品往来");
        Activity others = supplierMenu(work, "其他应付款");
        Screens.settle(1500);
        Screens.tap(Screens.find(others.getWindow().getDecorView(), "img_add"));
        Accounts.pick("创建其他应付款");
        Screens.settle(1500);
        Activity form = Screens.next();
        Screens.settle(1000);
        View f = form.getWindow().getDecorView();
        Screens.type(f, "edit2", "150");
        Screens.type(f, "edit3", "包装费");
        Screens.tap(Screens.find(f, "save"));
        assertTrue(Screens.describe(form), Screens.describe(form).contains("请选择凭证"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(Screens.find(f, "img1"));
        Accounts.pick("相册");
        java.io.File voucher = java.io.File.createTempFile("voucher", ".png");
        java.nio.file.Files.write(voucher.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
        item.path = voucher.getPath();
        java.util.ArrayList<com.lzy.imagepicker.bean.ImageItem> picked = new java.util.ArrayList<>(java.util.List.of(item));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS,
                new android.content.Intent().putExtra(com.lzy.imagepicker.ImagePicker.EXTRA_RESULT_ITEMS, picked));
        Screens.settle(1000);
        Screens.tap(Screens.find(f, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        Map<String, String> sent = Running.last("addCgdPayable").params();
        assertEquals("150 包装费 2002 江南饮品", sent.get("money") + " " + sent.get("bak") + " " + sent.get("directionid") + " " + sent.get("directionname"));
        Map<String, Object> row = Running.get().query("select moneytype, acttype, directiontype, money, state_shenhe from Db_ShenHeOrder"
                + " where directionid = '2002' and bak = '包装费'").get(0);
        assertEquals("0 11 4 150 100", row.get("moneytype") + " " + row.get("acttype") + " " + row.get("directiontype") + " " + row.get("money")
                + " " + row.get("state_shenhe"));
        assertEquals(150, ((Number) Running.get().query("select money_other as m from Db_Gys where id = 2002").get(0).get("m")).doubleValue(), 0);

        Activity pay = supplierMenu(work, "发起支付");
        Screens.settle(1500);
        View z = pay.getWindow().getDecorView();
        Screens.type(z, "edit2", "100");
        Screens.tap(Screens.find(z, "save"));
        assertTrue(Screens.describe(pay), Screens.describe(pay).contains("请填写摘要详情"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(z, "edit3", "首付");
        Screens.settle(1000);
        Screens.tap(Screens.find(z, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertTrue(pay.isFinishing());
        assertEquals(100, Double.parseDouble(Running.get().query("select money_paying as m from Db_Gys where id = 2002").get(0).get("m").toString()), 0);
    }
}
