package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/**
 * 李内勤's 销售开单 of 3 箱 (60 包) of 苏打饼干 for 南山批发部, with 32 包 free in stock, is saved short of stock
 * (stateint 2): 销售内勤's 全部 reads it 缺货 with 检查库存, in both generations; 赵仓管's 仓管 → 需备货 lists it, 发货管理's
 * 待发货 and 待领货 don't. An order taken for shipping (seed/ship.sql's XS202612020101, 3) reads 发货中. A salesman's
 * order short of stock, awaiting approval, is 缺货 once 通过 in either generation.
 */
@RunWith(BackendRunner.class)
public class ShortOrderTest {

    @Test
    public void anOrderShortOfStockReadsShortAndStaysWithTheWarehouse() throws Exception {
        Running.get().exec("create table kehu99 as select * from Db_KeHu where customerid = 3"); // its last order's terms, set back below
        Activity work = WorkAreas.open("13900000002", "销售内勤");
        Activity select = ActivityKaiDanTest.customer(ActivityKaiDanTest.kaidan(work), "南山批发部");
        for (int i = 0; i < 3; i++) Screens.find(Screens.row(select.getWindow().getDecorView(), "苏打饼干"), "addImg").performClick();
        Map<String, Object> order = save(select, "\"缺货:28包\"", "3");
        String num = (String) order.get("num");
        assertEquals("2", order.get("stateint"));
        View hub = work.getWindow().getDecorView();
        Screens.tap(Screens.text(hub, "全部"));
        Screens.settle(2000);
        String row = Screens.describe(Screens.row(hub, num));
        assertTrue(row, row.contains("#state \"缺货\"") && row.contains("#sendBtn \"检查库存\""));
        row = Screens.describe(Screens.row(hub, "XS202612020101"));
        assertTrue(row, row.contains("#state \"发货中\""));

        withTheWarehouse(num, "南山批发部");

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity main = Screens.legacyLogIn("13900000002", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity legacy = Screens.next(); // its 销售内勤
        Screens.settle(3000);
        hub = legacy.getWindow().getDecorView();
        Screens.tap(Screens.text(hub, "全部"));
        Screens.settle(2000);
        search(hub).setText("南山批发部"); // the list's own search of the phone's orders
        Screens.settle(1500);
        row = Screens.describe(Screens.row(hub, num));
        assertTrue(row, row.contains("#state \"缺货\""));
        Screens.tap(Screens.text(hub, "发货中"));
        Screens.settle(2000);
        row = Screens.describe(Screens.row(hub, "XS202612020101"));
        assertTrue(row, row.contains("#state \"发货中\""));

        Running.get().exec("delete from Db_KcBianDong where id_dj = ? and type_dj = '0'", "" + order.get("id"));
        Running.get().exec("delete from Db_XsOrder where id = ?", order.get("id"));
        for (Map<String, Object> c : Running.get().query("select name from pragma_table_xinfo('Db_KeHu') where hidden = 0")) {
            Running.get().exec("update Db_KeHu set `" + c.get("name") + "` = (select `" + c.get("name") + "` from kehu99) where customerid = 3");
        }
        Running.get().exec("drop table kehu99");
    }

    /**
     * 孙业务's order of 600 瓶 of 矿泉水 550ml for 河东餐馆, above its stock, awaits approval (9) with a line 缺货;
     * 李内勤's 待审核 → 通过 makes it 缺货: 全部 reads it so, and 赵仓管's 发货管理 → 待领货 doesn't offer it.
     */
    @Test
    public void aSalesmansShortOrderIsShortOnceApproved() throws Exception {
        Map<String, Object> order = salesmansShortOrder();
        String num = (String) order.get("num");
        try {
            Activity work = WorkAreas.open(Accounts.companies("13900000002", WorkAreas.password("13900000002")), "销售内勤"); // on 待审核
            View hub = work.getWindow().getDecorView();
            Screens.tap(Screens.find(Screens.row(hub, num), "qiankuanbtn"));
            Screens.settle(1000);
            if (Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("市场保护")) { // its line added though a
                Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes")); // customer nearby bought it: 仍然通过
                Screens.settle(1000);
            }
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            assertEquals("2", Running.get().query("select stateint from Db_XsOrder where id = ?", order.get("id")).get(0).get("stateint"));
            Screens.tap(Screens.text(hub, "全部"));
            Screens.settle(2000);
            String row = Screens.describe(Screens.row(hub, num));
            assertTrue(row, row.contains("#state \"缺货\""));
            withTheWarehouse(num, (String) order.get("name"));
        } finally {
            setBack(order);
        }
    }

    /** Legacy 销售内勤's 待审核 → 通过 of 孙业务's short order makes it 缺货, and 全部 reads it so. */
    @Test
    public void aSalesmansShortOrderIsShortOnceApprovedInTheLegacyApp() throws Exception {
        Map<String, Object> order = salesmansShortOrder();
        String num = (String) order.get("num");
        try {
            Activity main = Screens.legacyLogIn("13900000002", "888888");
            Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
            Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
            Screens.settle(1500);
            Activity legacy = Screens.next(); // its 销售内勤, on 待审核
            Screens.settle(3000);
            View hub = legacy.getWindow().getDecorView();
            View pass = Screens.find(Screens.row(hub, num), "jieSuanBtn");
            Screens.scrollTo(pass); // the row's buttons stand below its order
            Screens.tap(pass);
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            assertEquals("2", Running.get().query("select stateint from Db_XsOrder where id = ?", order.get("id")).get(0).get("stateint"));
            Screens.tap(Screens.text(hub, "全部"));
            Screens.settle(2000);
            search(hub).setText((String) order.get("name"));
            Screens.settle(1500);
            String row = Screens.describe(Screens.row(hub, num));
            assertTrue(row, row.contains("#state \"缺货\""));
        } finally {
            setBack(order);
        }
    }

    /**
     * 孙业务's order of 30 瓶 of 苹果汁 1L (24 at A区成品库, whose batch note the preview reads) and 1 瓶 of 橙汁饮料
     * for 河东餐馆 is saved, and his 订单 → 全部 lists it.
     */
    @Test
    public void aSalesmansOrderOfGoodsInStockIsSavedAndListed() throws Exception {
        Activity main = Accounts.current("13900000006", WorkAreas.password("13900000006"));
        Map<String, Object> order = salesmansOrder(main, "苹果汁 1L", "30", "橙汁饮料", "1");
        try {
            assertEquals("2101,801", Running.get().query("select productids from Db_XsOrder where id = ?", order.get("id")).get(0).get("productids"));
            View root = main.getWindow().getDecorView();
            Screens.tap(Screens.find(root, "radio_button1"));
            Screens.settle(2000);
            Screens.tap(Screens.text(root, "全部"));
            Screens.settle(2500);
            assertTrue(Screens.describe(main), Screens.row(root, (String) order.get("num")) != null);
        } finally {
            setBack(order);
        }
    }

    /** 孙业务's 客户 → 河东餐馆 → 矿泉水 550ml, 600 瓶 → 开单 → 保存: his order (id, num, name), awaiting approval; 河东餐馆 kept to set back. */
    static Map<String, Object> salesmansShortOrder() throws Exception {
        return salesmansOrder(Accounts.current("13900000006", WorkAreas.password("13900000006")), "矿泉水 550ml", "600");
    }

    /** On 孙业务's main screen: 客户 → 河东餐馆 → each good (name, count in 瓶) → 开单 → 保存: his order, awaiting approval. */
    private static Map<String, Object> salesmansOrder(Activity main, String... goods) throws Exception {
        Running.get().exec("create table kehu102 as select * from Db_KeHu where customerid = 1301"); // its last order's terms
        String name = (String) Running.get().query("select customername from Db_KeHu where customerid = 1301").get(0).get("customername");
        Screens.tap(Screens.row(main.getWindow().getDecorView(), name)); // 河东餐馆, whatever name the other tests gave it
        Activity select = Screens.next();
        for (int i = 0; i < 20 && ((TextView) Screens.find(select.getWindow().getDecorView(), "wuliu")).getText().length() == 0; i++) {
            Screens.settle(500); // its delivery address and carrier shown
        }
        for (int g = 0; g < goods.length; g += 2) line(select, goods[g], goods[g + 1]);
        Map<String, Object> order = save(select, "\"缺货:", "1301");
        assertEquals("9", order.get("stateint"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return order;
    }

    /** The form's line of good (添加产品 where it isn't listed yet), count 瓶 entered. */
    static void line(Activity select, String good, String count) throws Exception {
        View line = Screens.row(select.getWindow().getDecorView(), good); // listed already where he sold it there before
        if (line == null) {
            Screens.tap(Screens.find(select.getWindow().getDecorView(), "addLayout")); // 添加产品
            Activity add = Screens.next();
            Screens.settle(2500);
            Screens.tap(Screens.row(add.getWindow().getDecorView(), good));
        }
        for (int i = 0; i < 20 && line == null; i++) { // the app checks its nearby sales first (a thread of its own)
            Screens.settle(500);
            for (Dialog shown : ShadowDialog.getShownDialogs()) { // sold nearby: added all the same
                if (shown.isShowing() && Screens.describe(shown.getWindow().getDecorView()).contains("仍然添加")) {
                    Screens.tap(Screens.find(shown.getWindow().getDecorView(), "yes"));
                }
            }
            line = Screens.row(select.getWindow().getDecorView(), good);
        }
        Screens.tap(Screens.find(line, "addImg"));
        Screens.tap(Screens.find(line, "countLayout"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.type(pop, "minPrice", count);
        Screens.tap(Screens.find(pop, "save"));
    }

    /** 开单 of the goods chosen on select, its preview showing shown (what is short), 保存 confirmed: the customer's newest order. */
    private static Map<String, Object> save(Activity select, String shown, String customer) throws Exception {
        Screens.settle(1000);
        Screens.tap(Screens.find(select.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        Activity preview = Screens.next();
        Screens.settle(2500);
        assertTrue(Screens.describe(preview), Screens.describe(preview).contains(shown));
        Screens.tap(Screens.find(preview.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes")); // 确定要保存吗？
        Screens.settle(2500);
        return Running.get().query("select id, num, name, stateint from Db_XsOrder where customerid = ? order by id desc limit 1", customer).get(0);
    }

    /** 赵仓管's 仓管 (searched for the customer) reads order num 缺货; 发货管理's 待发货 and 待领货 don't list it. */
    private static void withTheWarehouse(String num, String customer) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity store = WorkAreas.open(Accounts.companies("13900000004", WorkAreas.password("13900000004")), "仓管");
        View hub = store.getWindow().getDecorView();
        ((EditText) WorkAreas.shown(hub, "searchEdit", null)).setText(customer);
        Screens.tap(WorkAreas.shown(hub, "search", null));
        Screens.settle(1500);
        String row = Screens.describe(Screens.row(hub, num));
        assertTrue(row, row.contains("#state \"缺货\""));
        WorkAreas.choose(store, "发货管理");
        assertTrue(listed(hub) && Screens.row(hub, num) == null); // 待发货
        Screens.tap(WorkAreas.shown(hub, "text2", "待领货"));
        Screens.settle(1500);
        assertTrue(listed(hub) && Screens.row(hub, num) == null);
    }

    /** The salesman's order and its stock movements gone, 河东餐馆 as it was. */
    static void setBack(Map<String, Object> order) throws Exception {
        Running.get().exec("delete from Db_KcBianDong where id_dj = ? and type_dj = '0'", "" + order.get("id"));
        Running.get().exec("delete from Db_XsOrder where id = ?", order.get("id"));
        for (Map<String, Object> c : Running.get().query("select name from pragma_table_xinfo('Db_KeHu') where hidden = 0")) {
            Running.get().exec("update Db_KeHu set `" + c.get("name") + "` = (select `" + c.get("name") + "` from kehu102) where customerid = 1301");
        }
        Running.get().exec("drop table kehu102");
    }

    /** The shown list holds orders (other tests in the JVM move the seeded ones on). */
    private static boolean listed(View hub) {
        return ((RecyclerView) WorkAreas.shown(hub, "recy", null)).getAdapter().getItemCount() > 0;
    }

    /** The shown tab's own search box (the last shown searchEdit: the hub's stands above it). */
    private static EditText search(View view) {
        EditText found = view instanceof EditText && view.isShown() && view.getId() == R.id.searchEdit ? (EditText) view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText inner = search(((ViewGroup) view).getChildAt(i));
            if (inner != null) found = inner;
        }
        return found;
    }
}
