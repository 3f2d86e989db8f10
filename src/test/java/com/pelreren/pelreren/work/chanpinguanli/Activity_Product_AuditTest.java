package com.pelreren.pelreren.work.chanpinguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Fragment_Audit_Product;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.Running;

/**
 * Legacy: 李内勤 creates a product in 销售内勤 "+" 物料管理 → 创建成品 (its unit list's 删除 takes a unit off; an empty name is refused); it awaits approval in
 * 产品管理, where she passes it, and it is in 我的 → 产品中心. 产品管理 "+" 服务管理 adds a service to its list.
 * 我的 shows its update controls (下载 and 取消更新) only in the update box, which an offered update shows.
 */
@RunWith(BackendRunner.class)
public class Activity_Product_AuditTest {

    @Test
    public void aNewProductIsApprovedAndShowsInTheCatalogue() throws Exception {
        View m = mine("13900000002");
        Screens.tap(Screens.find(m, "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(3000);
        View h = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(h, "img_add"));
        Accounts.pick("物料管理");
        Activity materials = Screens.next();
        Screens.settle(2000);
        Screens.find(materials.getWindow().getDecorView(), "img_add").performClick();
        Accounts.pick("创建成品");
        Activity add = Screens.next();
        Screens.settle(1500);
        View form = add.getWindow().getDecorView();
        // 最小单位's list (Find_danweiandguige): 删除 takes 盒 off it, and the form opened next lists it no longer
        Screens.scrollTo(Screens.find(form, "imgUnitLaunch"));
        Screens.tap(Screens.find(form, "imgUnitLaunch"));
        Screens.tap(Screens.find(Screens.row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "盒"), "delete"));
        Screens.settle(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        View again = Screens.open(new Intent(form.getContext(), add.getClass())).getWindow().getDecorView();
        Screens.settle(1500);
        Screens.tap(Screens.find(again, "imgUnitLaunch"));
        String units = Screens.describe(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(units, units.contains("\"瓶\"") && !units.contains("\"盒\""));
        Backend.Request before = Running.last("Save_Product");
        Screens.scrollTo(Screens.find(form, "ok"));
        Screens.tap(Screens.find(form, "ok"));
        assertEquals("请填写成品名称", ShadowToast.getTextOfLatestToast());
        Screens.type(form, "name", "葡萄汁 1L");
        Screens.type(form, "minUnit", "瓶");
        Screens.type(form, "size", "1L");
        Screens.type(form, "maxUnit", "箱");
        Screens.type(form, "unitEdit", "12");
        Screens.type(form, "editSale1", "5");
        Screens.type(form, "kucunedit", "0");
        Screens.scrollTo(Screens.find(form, "ok"));
        Screens.tap(Screens.find(form, "ok"));
        for (int i = 0; i < 3; i++) { // no category, series, attribute
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "cancel"));
        }
        assertSame(before, Running.last("Save_Product"));
        Screens.scrollTo(Screens.find(form, "ok"));
        Screens.tap(Screens.find(form, "ok"));
        Screens.settle(1500);
        Map<String, Object> row = Running.get().query("select id, state, price1 from Db_Product where name = '葡萄汁 1L'").get(0);
        assertEquals("0 5", row.get("state") + " " + row.get("price1"));
        assertTrue(Screens.describe(Screens.next()).contains("#titleName \"葡萄汁 1L的物料清单\"")); // its bill of materials next

        Screens.tap(Screens.find(h, "titleName"));
        GridView grid = (GridView) Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "gridView");
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Screens.settle(1000);
        View area = null;
        for (Fragment f : ((FragmentActivity) hub).getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_Audit_Product) area = f.getView();
        }
        Screens.tap(Screens.find(area, "textView1")); // 待审核
        Screens.settle(1500);
        ListView requests = (ListView) Screens.find(area, "listView");
        String shown = Screens.describe(area);
        assertTrue(shown, shown.contains("#name \"葡萄汁 1L\"") && shown.contains("待审核"));
        requests.performItemClick(requests.getChildAt(1), 1, 1);
        Activity audit = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.describe(audit), Screens.describe(audit).contains("#name \"葡萄汁 1L\""));
        Screens.scrollTo(Screens.find(audit.getWindow().getDecorView(), "ok"));
        Screens.tap(Screens.find(audit.getWindow().getDecorView(), "ok"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(audit.isFinishing());
        assertEquals("1", Running.get().query("select state from Db_Product where id = ?", row.get("id").toString()).get(0).get("state"));
        assertEquals("2", Running.get().query("select state from Product_Bak where productid = ?", row.get("id").toString()).get(0).get("state"));

        // 产品管理 "+" 服务管理 → 创建服务类型: services are kept as products of kind 5
        // 服务管理's list hides its "+"; the services list as 开单采购 of services opens it (no service chosen yet) shows it
        Activity services = Screens.open(new Intent(h.getContext(), com.pelreren.pelreren.work.caigou.Activity_FuWu_List.class)
                .putExtra("haveids", "").putExtra("kw", ""));
        Screens.settle(1500);
        Screens.tap(Screens.find(services.getWindow().getDecorView(), "img_add"));
        Accounts.pick("创建服务类型");
        Activity service = Screens.next();
        View sf = service.getWindow().getDecorView();
        Screens.tap(Screens.find(sf, "save"));
        assertEquals("请填写服务类型名称", ShadowToast.getTextOfLatestToast());
        Screens.type(sf, "name", "上门安装");
        Screens.type(sf, "maxUnit", "次");
        Screens.type(sf, "editSale1", "30");
        Screens.type(sf, "contentEve", "饮水机安装");
        Screens.tap(Screens.find(sf, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(service.isFinishing());
        shadowOf(services).receiveResult(service.getIntent(), 0, new Intent());
        Screens.settle(1500);
        shown = Screens.describe(services);
        assertTrue(shown, shown.contains("\"上门安装\"") && shown.contains("30元/次"));

        // 我的's 产品中心 shows only to salesmen and field sales; opened as it opens it
        Activity centre = Screens.open(new Intent(m.getContext(), com.pelreren.pelreren.main.user.Activity_Product_Center.class)
                .putExtra("src", "Fragment_Main_User"));
        Screens.settle(2000);
        ListView products = (ListView) Screens.find(centre.getWindow().getDecorView(), "listView");
        assertEquals("葡萄汁 1L", ((TextView) Screens.find(products.getChildAt(1), "name")).getText().toString());
    }

    /** 产品中心 (as 岗位 opens it) shown again from its cache: 删除产品 of a product deletes it, and the next opening lists it no longer. */
    @Test
    public void aProductDeletedInTheCatalogueStaysGone() throws Exception {
        View m = mine("13900000002");
        Running.get().exec("insert into Db_Product (comid, categoryid, seriesid, attrid, name, price1, price2, unit1, unit3, count, ftype, state, disable, disablestate)"
                + " values ('1', '1', '1', '1', '葡萄汁 1L', '5', '60', '瓶', '箱', '12', '0', '1', '0', '0')");
        Intent centre = new Intent(m.getContext(), com.pelreren.pelreren.main.user.Activity_Product_Center.class).putExtra("src", "Activity_User_Post");
        Screens.open(centre);
        Screens.settle(2000); // the list kept for the next opening
        View c = Screens.open(centre).getWindow().getDecorView();
        Screens.settle(1000);
        View row = Screens.row(c, "葡萄汁 1L");
        ListView products = (ListView) row.getParent();
        products.getOnItemLongClickListener().onItemLongClick(products, row, products.getPositionForView(row), 0);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text3")); // 删除产品
        Screens.settle(1500);
        assertTrue(Running.get().query("select id from Db_Product where comid = '1' and name = '葡萄汁 1L'").isEmpty());
        Activity again = Screens.open(centre);
        Screens.settle(1000);
        assertTrue(Screens.describe(again), !Screens.describe(again).contains("葡萄汁 1L"));
    }

    /** 创建成品's arrow by 最大包装单位 lists the company's packing units (Find_danweiandguige ftype 3), and the one picked fills that field. */
    @Test
    public void theMaxUnitArrowListsPackingUnits() throws Exception {
        View m = mine("13900000002");
        View form = Screens.open(new Intent(m.getContext(), com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add2.class)).getWindow().getDecorView();
        Screens.settle(1500);
        Screens.scrollTo(Screens.find(form, "imgUnitLaunch1"));
        Screens.tap(Screens.find(form, "imgUnitLaunch1"));
        View units = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String shown = Screens.describe(units);
        assertTrue(shown, shown.contains("\"箱\"") && !shown.contains("\"12\"")); // units, not the counts a case holds
        Screens.tap(Screens.row(units, "箱"));
        assertEquals("箱", ((TextView) Screens.find(form, "maxUnit")).getText().toString());
    }

    /** The product and service made here leave the company's list as seeded for the classes after it in the JVM (the pages of 线上表单). */
    @After
    public void dropTheProductsMade() throws Exception {
        Running.get().exec("delete from Product_Bak where productid in (select id from Db_Product where comid = '1' and name in ('葡萄汁 1L', '上门安装'))");
        Running.get().exec("delete from Db_Product where comid = '1' and name in ('葡萄汁 1L', '上门安装')");
    }

    /** The legacy start of mobile on 我的: the main screen's window. */
    private static View mine(String mobile) throws Exception {
        Running.get();
        View m = Screens.legacyStart(mobile, "888888").getWindow().getDecorView();
        Screens.tap(Screens.find(m, "radio_button3"));
        return m;
    }

    @Test
    public void myPageShowsUpdateControlsOnlyInTheOfferedUpdate() throws Exception {
        View m = mine("13900005001");
        View offer = Screens.find(m, "updateLayout");
        String shown = Screens.describe(m);
        assertTrue(shown, shown.contains("费用") && !shown.contains("取消更新") && !shown.contains("下载中"));
        offer.setVisibility(View.VISIBLE); // as an offered update shows it
        Screens.scrollTo(Screens.find(offer, "cancel"));
        shown = Screens.describe(offer);
        assertTrue(shown, shown.contains("取消更新") && shown.contains("下载中"));
        Screens.tap(Screens.find(offer, "cancel"));
        assertEquals(View.GONE, offer.getVisibility());
    }
}
