package com.pelreren.pelreren.work.cpgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.work.WorkAreas;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * 李内勤 opens 我的 → 产品中心 (the products she may sell), writes a product's description, then 工作 → 销售内勤 "+"
 * 产品中心编辑 → a row's 编辑产品: the empty 产品特性 is refused, the new price is saved into the stand-in's row; "+" 产品管理's
 * tabs list the products by kind.
 */
@RunWith(BackendRunner.class)
public class ActivityChanPinTest {

    @Test
    public void productCentreShowsProductsAndSavesTheirDescriptionAndPrice() throws Exception {
        Running.get();
        View index = Accounts.current("13900000002", "888888").getWindow().getDecorView();
        Screens.tap(Screens.find(index, "radio_button2"));
        Screens.tap(Screens.find(index, "productLayout"));
        Activity centre = Screens.next();
        Screens.settle(2000);
        final String shown = Screens.describe(centre);
        assertTrue(shown, shown.contains("#titleName \"产品中心\"") && Running.get().query("select name from Db_Product where comid = '1'"
                + " and disable = '0' and ftype != '5'").stream().anyMatch(p -> shown.contains("#name \"" + p.get("name") + "\"")));

        Screens.tap(((RecyclerView) Screens.find(centre.getWindow().getDecorView(), "recy")).getChildAt(0));
        Activity preview = Screens.next();
        Screens.settle(1500);
        String name = ((TextView) Screens.find(preview.getWindow().getDecorView(), "text1")).getText().toString();
        Map<String, Object> described = Running.get().query("select * from Db_Product where name = ?", name).get(0);
        Screens.tap(Screens.find(preview.getWindow().getDecorView(), "img_add")); // "+" → 编辑 makes the fields editable and shows 保存
        Accounts.pick("编辑");
        Screens.type(preview.getWindow().getDecorView(), "edit1", "清爽解渴");
        Screens.tap(Screens.find(preview.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("清爽解渴", Running.get().query("select content1 from Db_Product where name = ?", name).get(0).get("content1"));

        Screens.tap(Screens.find(index, "workLayout"));
        View hub = Screens.next().getWindow().getDecorView();
        Screens.settle(1500);
        Screens.tap(Screens.find(hub, "img_add"));
        Accounts.pick("产品中心编辑");
        Activity edit = Screens.next();
        Screens.settle(2000);
        ((RecyclerView) Screens.find(edit.getWindow().getDecorView(), "recy")).getChildAt(0).performLongClick();
        Accounts.pick("编辑产品");
        Activity info = Screens.next();
        Screens.settle(1500);
        View form = info.getWindow().getDecorView();
        String id = String.valueOf(Running.get().query("select id from Db_Product where name = ?",
                ((TextView) Screens.find(form, "name")).getText().toString()).get(0).get("id"));
        Map<String, Object> edited = Running.get().query("select * from Db_Product where id = ?", id).get(0);
        Screens.type(form, "editSale1", "66");
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(info).contains("请填写产品特性1"));
        assertNull(Running.last("editProduct"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(form, "edit1", "低糖");
        Screens.type(form, "edit2", "冷藏");
        Screens.settle(1000); // the save button takes one tap a second
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(info.isFinishing());
        assertEquals("66 低糖", Running.get().query("select price1 || ' ' || n1_title as v from Db_Product where id = ?", id).get(0).get("v"));
        setBack(edited);
        setBack(described); // last: should both be one row, it is as it was before either edit

        // 销售内勤 "+" 产品管理: the 包材 tab lists the packaging
        Screens.tap(Screens.find(hub, "img_add"));
        Accounts.pick("产品管理");
        Activity kinds = Screens.next();
        Screens.settle(1500);
        Screens.tap(labelled(kinds.getWindow().getDecorView(), "包材"));
        Screens.settle(1500);
        String tabs = Screens.describe(kinds);
        assertTrue(tabs, tabs.contains("#titleName \"产品管理\"") && tabs.contains("#text1 \"五层纸箱\"") && !tabs.contains("柠檬茶"));
    }

    /** 编辑服务类型 (ActivityFuWuInfo) of 搬运服务, opened as its list PatchFuWu opens a row: the edit kept, and shown when it is opened again. */
    @Test
    public void aServiceEditIsKept() throws Exception {
        Running.get();
        Accounts.current("13900000002", "888888");
        Entity_KaiDanChanPin service = new Entity_KaiDanChanPin();
        service.setDb_product(new Gson().fromJson(new Gson().toJson(Running.get().query("select * from Db_Product where id = 3802").get(0)), Db_Product.class));
        Map<String, Object> had = Running.get().query("select * from Db_Product where id = 3802").get(0);
        Activity edit = info(service);
        View form = edit.getWindow().getDecorView();
        Screens.type(form, "edit1", "搬运装卸");
        Screens.type(form, "edit3", "30");
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("搬运装卸 30 5", Running.get().query("select name || ' ' || price1 || ' ' || ftype as v from Db_Product where id = 3802").get(0).get("v"));
        form = info((Entity_KaiDanChanPin) shadowOf(edit).getResultIntent().getSerializableExtra("data")).getWindow().getDecorView();
        assertEquals("搬运装卸 30", ((TextView) Screens.find(form, "edit1")).getText() + " " + ((TextView) Screens.find(form, "edit3")).getText());
        setBack(had);
    }

    /** 供应商入库's 添加成品 (ActivityChanPin of caigou, PatchCgChanPin's list): the title's search icon shows or hides the search field. */
    @Test
    public void thePurchasePickersSearchIconTogglesTheSearchField() throws Exception {
        Running.get();
        Accounts.current("13900000004", WorkAreas.password("13900000004")); // another test may have reset it
        Activity pick = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ActivityChanPin.class).putExtra("src", "caigou")
                .putExtra("ftype", "0").putExtra("noids", ""));
        Screens.settle(1500);
        View form = pick.getWindow().getDecorView();
        boolean shown = WorkAreas.shown(form, "searchEdit", null) != null;
        Screens.tap(Screens.find(form, "imgSearch"));
        assertEquals(Screens.describe(pick), !shown, WorkAreas.shown(form, "searchEdit", null) != null);
    }

    /** 产品管理's 成品 (PatchChanPin) searched by a product's name lists it alone; the name deleted, the other products list again. */
    @Test
    public void productSearchDeletedListsAllAgain() throws Exception {
        Running.get();
        Accounts.current("13900000002", "888888");
        List<String> names = new ArrayList<>();
        for (Map<String, Object> p : Running.get().query("select name from Db_Product where comid = '1' and ftype = '0'")) names.add((String) p.get("name"));
        String a = names.get(0), b = names.stream().filter(n -> !n.contains(a)).findFirst().get();
        Activity kinds = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ActivityChanPin.class).putExtra("src", "cpgl"));
        Screens.settle(2000);
        View f = kinds.getWindow().getDecorView();
        TextView search = (TextView) WorkAreas.shown(f, "searchEdit", null); // the tab's search field shows
        search.setText(a);
        Screens.settle(1500);
        assertTrue(Screens.describe(kinds), Screens.row(f, a) != null && Screens.row(f, b) == null);
        search.setText("");
        Screens.settle(1500);
        assertTrue(Screens.describe(kinds), Screens.row(f, b) != null);
    }

    /** The product's row as it was: later tests in this JVM read it (a price of 66 showed in their 销售开单 lines). */
    private static void setBack(Map<String, Object> row) throws Exception {
        List<String> columns = new ArrayList<>(); // the table's own columns, not the stand-in's generated aliases
        List<Object> values = new ArrayList<>();
        for (Map<String, Object> column : Running.get().query("select name from pragma_table_info('Db_Product')")) {
            columns.add(column.get("name") + " = ?");
            values.add(row.get(column.get("name")));
        }
        values.add(row.get("id"));
        Running.get().exec("update Db_Product set " + String.join(", ", columns) + " where id = ?", values.toArray());
    }

    private static Activity info(Entity_KaiDanChanPin service) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFuWuInfo.class).putExtra("src", "bianji").putExtra("pos", "0")
                .putExtra("data", service);
        Activity info = Screens.open(intent);
        Screens.settle(1000);
        return info;
    }

    /** The first text view that reads text. */
    private static View labelled(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
