package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/**
 * 李内勤's 销售内勤 orders: from 工作 "+" 销售开单, a customer without a delivery address and an order of no line are
 * refused; 东湖商店's order at its last prices (3 瓶 of 矿泉水 at 25, 2 箱 of 橙汁 at 372) is previewed, submitted and
 * listed, and entered again today, for a branch added and renamed in ActivityFenBuList and picked, only after the server's
 * question; 孙业务's order of two products added by 添加产品 previewed and saved; the 销售退货 tab
 * lists the return orders; 星辰便利店's order keeps the carrier and the freight shares picked on the form.
 */
@RunWith(BackendRunner.class)
public class ActivityKaiDanTest {

    @Test
    public void anOrderOfSeveralLinesIsSubmittedWithItsTotals() throws Exception {
        Activity work = work();
        Activity kaidan = kaidan(work);
        // the 销售经理 tab: the screen's two tabs, none it doesn't name
        Screens.tap(Screens.text(kaidan.getWindow().getDecorView(), "销售经理"));
        String tabs = Screens.describe((View) Screens.text(kaidan.getWindow().getDecorView(), "销售经理").getParent());
        assertTrue(tabs, tabs.contains("#text1 \"全部客户\"") && !tabs.contains("#text3") && !tabs.contains("#text4") && !tabs.contains("#text5"));
        Screens.tap(Screens.text(kaidan.getWindow().getDecorView(), "全部客户"));
        int orders = Running.get().query("select id from Db_XsOrder").size();
        Running.get().exec("update Db_KeHu set detail_wuliu = '[]' where customerid = 3201"); // no delivery address, for this check
        Activity select = customer(kaidan, "南岭批发部");
        Running.get().exec("update Db_KeHu set detail_wuliu = json_array(json_object('id', '1', 'province', '1', 'city', '2', 'area', '3',"
                + " 'postsite', '', 'takeuser', '南岭批发部', 'takephone', '13700003201', 'logisticsid', '1')) where customerid = 3201"); // as seeded
        Screens.tap(Screens.find(select.getWindow().getDecorView(), "addLayout"));
        assertTrue(dialog(), dialog().contains("请完善客户物流到站信息"));
        select.finish();

        select = customer(kaidan, "东湖商店");
        View screen = select.getWindow().getDecorView();
        Screens.tap(Screens.find(screen, "save"));
        assertTrue(dialog(), dialog().contains("请至少选择一项产品"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(orders, Running.get().query("select id from Db_XsOrder").size());
        Activity preview = enter(select, null);
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes").performClick();
        Screens.settle(2500);

        Map<String, Object> order = Running.get().query("select * from Db_XsOrder where customerid = 3202 order by id desc limit 1").get(0);
        assertEquals("东湖商店 819 126 819 1,2 0 50_30_20", order.get("name") + " " + order.get("allmoney") + " "
                + order.get("money_cj") + " " + order.get("qianfei") + " " + order.get("productids") + " "
                + order.get("stateint") + " " + order.get("carryfeepercent0") + "_" + order.get("carryfeepercent1")
                + "_" + order.get("carryfeepercent2"));
        assertEquals("3", Running.get().query("select count_sell from Db_KeHu where customerid = 3202").get(0).get("count_sell"));
        assertEquals("1 3, 2 12", Running.get().query("select group_concat(productid || ' ' || c1, ', ') as n from Db_KcBianDong where id_dj = ?",
                "" + order.get("id")).get(0).get("n")); // its stock movements: 3 瓶, 2 箱 of 6 瓶
        assertTrue(preview.isFinishing());
        Screens.tap(byText(work.getWindow().getDecorView(), "全部"));
        Screens.settle(2000);
        View row = Screens.row(work.getWindow().getDecorView(), (String) order.get("num"));
        assertTrue(Screens.describe(work), row != null && Screens.describe(row).contains("货款: 819元"));

        // the same order again today, for a branch added and renamed there: the server's question, and on yes it is entered all the same
        preview = enter(customer(kaidan, "东湖商店"), "南城新分部");
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes").performClick();
        Screens.settle(2500);
        assertTrue(dialog(), dialog().contains("您今日已为该客户开过与本单相同的单据"));
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes").performClick();
        Screens.settle(2500);
        assertEquals(2, Running.get().query("select id from Db_XsOrder where customerid = 3202 and allmoney = '819'").size());
        assertEquals(Running.get().query("select id from Db_FenBu where name = '南城新分部'").get(0).get("id").toString(),
                Running.get().query("select dept_id from Db_XsOrder where customerid = 3202 order by id desc limit 1").get(0).get("dept_id"));
        assertTrue(preview.isFinishing());
    }

    /** 孙业务's 客户 → 河东餐馆 → 添加产品 → 退库桃汁 and 酸梅汤 1L, 1 瓶 each → 开单: the preview reads their stock, and the order is saved. */
    @Test
    public void addedProductsArePreviewedAndSaved() throws Exception {
        String name = (String) Running.get().query("select customername from Db_KeHu where customerid = 1301").get(0).get("customername");
        Activity main = Accounts.current("13900000006", "888888");
        Screens.tap(Screens.row(main.getWindow().getDecorView(), name)); // 河东餐馆, whatever name the other tests gave it
        Activity select = Screens.next();
        Screens.settle(2500);
        View screen = select.getWindow().getDecorView();
        for (String product : new String[] {"退库桃汁", "酸梅汤 1L"}) {
            Screens.tap(Screens.find(screen, "addLayout"));
            Activity add = Screens.next();
            Screens.settle(2500);
            Screens.tap(Screens.row(add.getWindow().getDecorView(), product));
            Screens.settle(1000);
            Screens.tap(Screens.find(Screens.row(screen, product), "addImg"));
        }
        Map<String, Object> had = Running.get().query("select L1, L1_zy from Db_Product where id = 5205").get(0);
        Screens.tap(Screens.find(screen, "save"));
        Screens.settle(1500);
        Activity preview = Screens.next();
        Screens.settle(2500);
        String shown = Screens.describe(preview);
        assertTrue(shown, shown.contains("可用库存:0瓶") && shown.contains("可用库存:10瓶") && shown.contains("货款: 14元"));
        save(preview);
        Map<String, Object> order = Running.get().query("select * from Db_XsOrder where customerid = 1301 order by id desc limit 1").get(0);
        assertEquals("14 5205,5651", order.get("allmoney") + " " + order.get("productids"));
        assertTrue(preview.isFinishing());
        Running.get().exec("update Db_Product set L1 = ?, L1_zy = ? where id = 5205", had.get("L1"), had.get("L1_zy"));
    }

    /** 星辰便利店's order: 物流 another carrier than its own (安通物流, from ActivityWuLiu), 运费承担 按比例共同承担 and 运费分摊's shares 40/35/25 (ActivityYunFei): the order saved keeps them, and the customer the rule. */
    @Test
    public void anOrderKeepsTheCarrierAndFreightSharesPicked() throws Exception {
        Map<String, Object> had = Running.get().query("select sendtype1, carryfeecdtype, logisticsid, zdata_last, count_sell, detail_price_info,"
                + " carryfeepercent, carryfeetypedetail3, carryfeetypedetail4, updatetime from Db_KeHu where customerid = 3001").get(0);
        Activity select = customer(kaidan(work()), "星辰便利店");
        View screen = select.getWindow().getDecorView();
        Screens.tap(Screens.find(((RecyclerView) Screens.find(screen, "recy")).getChildAt(0), "addImg")); // 1 瓶 of 矿泉水
        Screens.settle(1000);
        Screens.scrollTo(Screens.find(screen, "layout"));
        assertEquals("顺达-快递", ((TextView) Screens.find(screen, "wuliu")).getText().toString()); // its address's carrier
        Screens.tap(Screens.find(screen, "layout"));
        Activity carriers = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.row(carriers.getWindow().getDecorView(), "安通物流"));
        shadowOf(select).receiveResult(carriers.getIntent(), shadowOf(carriers).getResultCode(), shadowOf(carriers).getResultIntent());
        Screens.settle(500);
        Screens.scrollTo(Screens.find(screen, "chengdanLayout"));
        Screens.tap(Screens.find(screen, "chengdanLayout"));
        Accounts.pick("按比例共同承担");
        Screens.tap(Screens.find(screen, "img_more"));
        Accounts.pick("运费分摊");
        Activity shares = Screens.next();
        Screens.settle(1000);
        View form = shares.getWindow().getDecorView();
        assertTrue(Screens.describe(shares), Screens.find(form, "edit7").isShown() && !Screens.find(form, "edit1").isShown());
        Screens.type(form, "edit7", "40");
        Screens.type(form, "edit8", "35");
        Screens.type(form, "edit9", "25");
        Screens.tap(Screens.find(form, "save"));
        shadowOf(select).receiveResult(shares.getIntent(), shadowOf(shares).getResultCode(), shadowOf(shares).getResultIntent());
        Screens.settle(500);
        String shown = Screens.describe(select);
        assertTrue(shown, shown.contains("\"安通物流\"") && shown.contains("\"客户:40%\t公司:35%\t业务员:25%\""));
        Screens.tap(Screens.find(screen, "save"));
        Screens.settle(1500);
        save(Screens.next());
        Map<String, Object> order = Running.get().query("select * from Db_XsOrder where customerid = 3001 order by id desc limit 1").get(0);
        assertEquals("2 安通物流 3 40_35_25", order.get("zdlogisticsid") + " " + order.get("zdlogisticsname") + " " + order.get("carryfeecdtype")
                + " " + order.get("carryfeepercent0") + "_" + order.get("carryfeepercent1") + "_" + order.get("carryfeepercent2"));
        assertEquals("3 40_35_25", Running.get().query("select carryfeecdtype || ' ' || carryfeepercent as r from Db_KeHu where customerid = 3001")
                .get(0).get("r")); // the customer's rule for its next order
        Running.get().exec("delete from Db_KcBianDong where type_dj = '0' and id_dj = ?", "" + order.get("id"));
        Running.get().exec("delete from Db_XsOrder where id = ?", order.get("id"));
        Running.get().exec("update Db_KeHu set sendtype1 = ?, carryfeecdtype = ?, logisticsid = ?, zdata_last = ?, count_sell = ?, detail_price_info = ?,"
                + " carryfeepercent = ?, carryfeetypedetail3 = ?, carryfeetypedetail4 = ?, updatetime = ? where customerid = 3001", had.values().toArray());
    }

    /** 星辰便利店's order, 运费承担 客户, and 运费分摊 (ActivityYunFei) given only the company's 40: the salesperson's share comes back as 0, and the order screen shows both. */
    @Test
    public void aFreightSplitOfOneShareComesBackWithBoth() throws Exception {
        Activity select = customer(kaidan(work()), "星辰便利店");
        View screen = select.getWindow().getDecorView();
        Screens.scrollTo(Screens.find(screen, "chengdanLayout"));
        Screens.tap(Screens.find(screen, "chengdanLayout"));
        Accounts.pick("客户");
        Screens.tap(Screens.find(screen, "img_more"));
        Accounts.pick("运费分摊");
        Activity shares = Screens.next();
        Screens.settle(1000);
        View form = shares.getWindow().getDecorView();
        Screens.type(form, "edit10", "40");
        Screens.tap(Screens.find(form, "save"));
        assertEquals("1_40_2_0", shadowOf(shares).getResultIntent().getStringExtra("carryfeetypedetail2"));
        shadowOf(select).receiveResult(shares.getIntent(), shadowOf(shares).getResultCode(), shadowOf(shares).getResultIntent());
        Screens.settle(500);
        assertEquals("由公司分摊40元 业务员分摊0元 ", ((TextView) Screens.find(screen, "chengdan2")).getText().toString());
    }

    /** The preview's 保存, its question answered yes. */
    static void save(Activity preview) throws Exception {
        Screens.settle(2500);
        Screens.tap(Screens.find(preview.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2500);
    }

    /** 3 瓶 of the first line, 2 箱 of the second, their sums shown, then the preview's sums, its branch and its save: the question shown. */
    public static Activity enter(Activity select, String branch) throws Exception {
        View screen = select.getWindow().getDecorView();
        RecyclerView lines = (RecyclerView) Screens.find(screen, "recy");
        for (int i = 0; i < 3; i++) Screens.find(lines.getChildAt(0), "addImg").performClick();
        for (int i = 0; i < 2; i++) Screens.find(lines.getChildAt(1), "addImg").performClick();
        Screens.settle(1000); // a control takes one tap a second (RxView)
        String shown = Screens.describe(select);
        assertTrue(shown, shown.contains("\"3瓶共75元\"") && shown.contains("\"2箱共744元\"") && shown.contains("厂价:126元"));
        Screens.tap(Screens.find(screen, "save"));
        Screens.settle(1500);
        Activity preview = Screens.next();
        Screens.settle(2500);
        shown = Screens.describe(preview);
        assertTrue(shown, shown.contains("货款: 819元，欠款: 819元") && shown.contains("厂价金额:126元"));
        if (branch != null) { // 销售部: in the branch list a branch added (南城分部) and renamed, then picked, is shown
            Screens.scrollTo(Screens.find(preview.getWindow().getDecorView(), "xsbBtn"));
            Screens.tap(Screens.find(preview.getWindow().getDecorView(), "xsbBtn"));
            Activity branches = Screens.next();
            Screens.settle(2000);
            Screens.tap(Screens.find(branches.getWindow().getDecorView(), "img_add"));
            Accounts.pick("添加销售分部");
            name(branches, "南城分部");
            Screens.row(branches.getWindow().getDecorView(), "南城分部").performLongClick();
            Accounts.pick("编辑销售分部");
            name(branches, branch);
            Screens.tap(Screens.row(branches.getWindow().getDecorView(), branch));
            shadowOf(preview).receiveResult(branches.getIntent(), shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
            Screens.settle(500);
            assertTrue(Screens.describe(preview), Screens.describe(preview).contains("\"" + branch + "\""));
        }
        Screens.tap(Screens.find(preview.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        assertTrue(dialog(), dialog().contains("确定要保存吗？"));
        return preview;
    }

    /** ActivityFenBuAdd, opened from the branch list: the name typed and saved, and its result handed back to the list. */
    private static void name(Activity branches, String name) throws Exception {
        Activity form = Screens.next();
        Screens.settle(1000);
        Screens.type(form.getWindow().getDecorView(), "edit1", name);
        Screens.tap(Screens.find(form.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        shadowOf(branches).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Screens.settle(500);
    }

    /** 销售内勤's 销售退货 tab: 待入账 lists the returns awaiting stock-in (stateint 11, 20), 已入账 those stocked in (21, 24). */
    @Test
    public void salesReturnsListTheReturnOrders() throws Exception {
        Activity work = work();
        View hub = work.getWindow().getDecorView();
        Screens.tap(byText(hub, "销售退货"));
        String shown = Screens.describe(row(hub, "TH202612053201"));
        assertTrue(shown, shown.contains("退货金额: 50元"));
        assertNull(Screens.row(hub, "TH202612063202"));
        Screens.tap(byText(hub, "已入账"));
        assertNotNull(row(hub, "TH202612063202"));
        assertNull(Screens.row(hub, "TH202612053201"));
    }

    /** The list's row that shows that text, once it shows, or null after 5 s (a busy machine answers late). */
    private static View row(View screen, String text) {
        View row = null;
        for (int tries = 0; tries < 10 && row == null; tries++) {
            Screens.settle(500);
            row = Screens.row(screen, text);
        }
        return row;
    }

    /** 李内勤's 工作 hub, logged in from the start. */
    private static Activity work() throws Exception {
        Running.get();
        Activity index = Accounts.current("13900000002", "888888");
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "radio_button2"));
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "workLayout"));
        Activity work = Screens.next();
        Screens.settle(1500);
        return work;
    }

    /** 销售内勤 "+" 销售开单: the customer list. */
    public static Activity kaidan(Activity work) throws Exception {
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        Accounts.pick("销售开单");
        Activity kaidan = Screens.next();
        Screens.settle(2000);
        return kaidan;
    }

    /** The customer of that name, asked of the server with 搜索 (typing alone searches the synced local table): the product screen. */
    public static Activity customer(Activity kaidan, String name) throws Exception {
        View screen = kaidan.getWindow().getDecorView();
        if (!Screens.find(screen, "searchview").isShown()) Screens.tap(Screens.find(screen, "imgSearch"));
        Screens.type(screen, "searchEdit", name);
        Screens.settle(500);
        Screens.tap(Screens.find(screen, "search"));
        Screens.settle(2000);
        View row = Screens.row(Screens.find(screen, "recy"), name);
        assertTrue(Screens.describe(kaidan), row != null);
        Screens.tap(row);
        Activity select = Screens.next();
        Screens.settle(2500);
        return select;
    }

    /** The shown text view of that text. */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String dialog() {
        return Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
