package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
 * Issue 99: 李内勤's 销售开单 of 3 箱 (60 包) of 苏打饼干 for 南山批发部, with 32 包 free in stock, is saved short of stock
 * (stateint 2): 销售内勤's 全部 reads it 缺货 with 检查库存, in both generations; 赵仓管's 仓管 → 需备货 lists it, 发货管理's
 * 待发货 and 待领货 don't. An order taken for shipping (seed/ship.sql's XS202612020101, 3) reads 发货中.
 */
@RunWith(BackendRunner.class)
public class ShortOrderTest {

    @Test
    public void anOrderShortOfStockReadsShortAndStaysWithTheWarehouse() throws Exception {
        Running.get().exec("create table kehu99 as select * from Db_KeHu where customerid = 3"); // its last order's terms, set back below
        Activity work = WorkAreas.open("13900000002", "销售内勤");
        Activity select = ActivityKaiDanTest.customer(ActivityKaiDanTest.kaidan(work), "南山批发部");
        for (int i = 0; i < 3; i++) Screens.find(Screens.row(select.getWindow().getDecorView(), "苏打饼干"), "addImg").performClick();
        Screens.settle(1000);
        Screens.tap(Screens.find(select.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        Activity preview = Screens.next();
        Screens.settle(2500);
        assertTrue(Screens.describe(preview), Screens.describe(preview).contains("\"缺货:28包\""));
        Screens.tap(Screens.find(preview.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes")); // 确定要保存吗？
        Screens.settle(2500);
        Map<String, Object> order = Running.get().query("select id, num, stateint from Db_XsOrder where customerid = '3' order by id desc limit 1").get(0);
        String num = (String) order.get("num");
        assertEquals("2", order.get("stateint"));
        View hub = work.getWindow().getDecorView();
        Screens.tap(Screens.text(hub, "全部"));
        Screens.settle(2000);
        String row = Screens.describe(Screens.row(hub, num));
        assertTrue(row, row.contains("#state \"缺货\"") && row.contains("#sendBtn \"检查库存\""));
        row = Screens.describe(Screens.row(hub, "XS202612020101"));
        assertTrue(row, row.contains("#state \"发货中\""));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity store = WorkAreas.open(Accounts.companies("13900000004", WorkAreas.password("13900000004")), "仓管");
        hub = store.getWindow().getDecorView();
        ((EditText) WorkAreas.shown(hub, "searchEdit", null)).setText("南山批发部");
        Screens.tap(WorkAreas.shown(hub, "search", null));
        Screens.settle(1500);
        row = Screens.describe(Screens.row(hub, num));
        assertTrue(row, row.contains("#state \"缺货\""));
        WorkAreas.choose(store, "发货管理");
        assertTrue(listed(hub) && Screens.row(hub, num) == null); // 待发货
        Screens.tap(WorkAreas.shown(hub, "text2", "待领货"));
        Screens.settle(1500);
        assertTrue(listed(hub) && Screens.row(hub, num) == null);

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
