package com.pelreren.pelreren.work.fahuoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.work.chanpinguanli.Activity_Setting_GuiShu;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Running;

/** 发货员 "+" (legacy): 编辑发货人信息 keeps the sender's details; 物流提货 keeps the carrier's pick-up waybill;
 * a category given to the shipper (产品管理 "+") shows its products; 销售退货单 lists the returns awaiting hand-in. */
@RunWith(BackendRunner.class)
public class Activity_FaHuoYuan_InfoTest {

    /** The user's legacy hub (我的 → 工作) on area, its "+" item picked: the screen that opens. */
    private static Activity menu(String mobile, String area, String item) throws Exception {
        return menu(WorkAreas.legacy(mobile, area), item);
    }

    private static Activity menu(Activity hub, String item) throws Exception {
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick(item);
        Activity next = Screens.next();
        assertTrue(String.valueOf(next), next != null);
        return next;
    }

    @Test
    public void theSenderDetailsAreKept() throws Exception {
        Activity info = menu("13900000004", "发货员", "编辑发货人信息");
        Screens.settle(2500);
        View form = info.getWindow().getDecorView();
        assertEquals("赵仓管", ((EditText) Screens.find(form, "edit1")).getText().toString());
        assertEquals("天河区", ((TextView) Screens.find(form, "country")).getText().toString());

        // no street address: refused, nothing sent
        EditText address = (EditText) Screens.find(form, "addrmore");
        address.setText("");
        Screens.tap(Screens.find(form, "save"));
        assertEquals("请填写具体详细地址", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Save_FahuoInfo"));

        address.setText("天河路 9 号仓");
        ((EditText) Screens.find(form, "edit2")).setText("13900000044");
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        Map<String, Object> kept = Running.get().query("select fahuouser, fahuorenphone, areaname, postsite from Fahuo_Info where comid = '1'").get(0);
        assertEquals("{fahuouser=赵仓管, fahuorenphone=13900000044, areaname=天河区, postsite=天河路 9 号仓}", kept.toString());
        assertTrue(info.isFinishing());
    }

    @Test
    public void aCategoryGivenToTheShipperShowsItsProducts() throws Exception {
        // 李内勤's 产品管理 "+" gives 果汁 to 赵仓管 as its shipper; his 发货员 "+" shows him its products
        Activity guiShu = menu("13900000002", "产品管理", "设置成品归属发货管理");
        assertTrue(String.valueOf(guiShu), guiShu instanceof Activity_Setting_GuiShu);
        Screens.settle(2500);
        View row = Screens.row(guiShu.getWindow().getDecorView(), "果汁");
        assertTrue(Screens.describe(guiShu), row != null);
        assertTrue(Screens.describe(row), WorkAreas.shown(row, "text_back", "设置") != null);
        Screens.tap(WorkAreas.shown(row, "text_back", "设置"));
        Intent users = shadowOf(guiShu).getNextStartedActivityForResult().intent;
        Activity picker = Screens.open(users); // the company's 发货管理 staff (GetUserNameMobile type 18), one ticked
        Screens.settle(1500);
        View shipper = Screens.row(picker.getWindow().getDecorView(), "赵仓管");
        assertTrue(Screens.describe(picker), shipper != null && Screens.row(picker.getWindow().getDecorView(), "李内勤") == null);
        Screens.tap(shipper);
        Screens.tap(Screens.find(picker.getWindow().getDecorView(), "setYeWuQZ"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        shadowOf(guiShu).receiveResult(users, 3, shadowOf(picker).getResultIntent());
        Screens.settle(1500);
        assertEquals("4", Running.get().query("select guishu_fhy_disable from Db_LeiBie where id = 2601").get(0).get("guishu_fhy_disable"));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the user picker asked for above
        Activity main = Accounts.legacy("13900000004", WorkAreas.password("13900000004"), true);
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, "发货员");
        Activity see = menu(hub, "查看发货可见产品");
        Screens.settle(3000);
        View seen = see.getWindow().getDecorView();
        assertTrue(Screens.describe(see), Screens.row(seen, "菠萝汁 1L") != null && Screens.row(seen, "番石榴汁 1L") != null
                && Screens.row(seen, "矿泉水 550ml") == null);
    }

    /**
     * 查看发货可见产品 searched for 菠萝 and its search bar closed: the reload's first page takes the found rows' place (until the
     * cleared keyword's own reload, which waits for typing to pause), so each product shows once.
     */
    @Test
    public void closingTheSearchShowsEachProductOnce() throws Exception {
        Object had = Running.get().query("select guishu_fhy_disable from Db_LeiBie where id = 2601").get(0).get("guishu_fhy_disable");
        Running.get().exec("update Db_LeiBie set guishu_fhy_disable = '4' where id = 2601");
        try {
            Activity see = menu("13900000004", "发货员", "查看发货可见产品");
            Screens.settle(3000);
            View seen = see.getWindow().getDecorView();
            Screens.type(seen, "searchEdit", "菠萝"); // the search bar shows from the start
            Screens.settle(1500);
            assertEquals("[菠萝汁 1L]", names(seen).toString());

            Screens.find(seen, "imgSearch").performClick(); // the bar closed
            for (int i = 0; i < 250 && !names(seen).contains("番石榴汁 1L"); i++) { // the reload's reply, the clock held
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            List<String> shown = names(seen);
            assertTrue(shown.toString(), shown.contains("番石榴汁 1L") && Collections.frequency(shown, "菠萝汁 1L") == 1);
            Screens.settle(1500);
            assertEquals(shown, names(seen));
        } finally {
            Running.get().exec("update Db_LeiBie set guishu_fhy_disable = ? where id = 2601", had);
        }
    }

    /** The names of the products the screen's list holds. */
    private static List<String> names(View root) {
        ListAdapter rows = ((ListView) Screens.find(root, "listView")).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Entity_Client) names.add(((Entity_Client) rows.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void aPickUpWaybillIsKept() throws Exception {
        Activity pickUp = menu("13900000004", "发货员", "物流提货");
        Screens.settle(1500);
        View form = pickUp.getWindow().getDecorView();

        // no carrier chosen: refused, nothing sent
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(pickUp), Screens.describe(pickUp).contains("请选择物流公司"));
        assertNull(Running.last("Save_xiaoshouwuliutuihuo_new"));
        ShadowDialog.getLatestDialog().dismiss();

        fill(pickUp, form, "SD20261210001");

        // a waybill number already kept: the stand-in refuses it, and the screen says so
        save(form);
        assertTrue(Screens.describe(pickUp), Screens.describe(pickUp).contains("该物流单号已存在"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) Screens.find(form, "text2")).setText("SD20261210002");
        save(form);
        assertEquals("20", Running.last("Save_xiaoshouwuliutuihuo_new").params().get("carryfee"));
        Map<String, Object> waybill = Running.get().query("select logisticsname, checkjian, agencyprice, paytype, takeuser, bak, churuku_state, isprinted"
                + " from Db_WuLiuOrder where expressnum = 'SD20261210002'").get(0);
        assertEquals("{logisticsname=顺达快运, checkjian=3, agencyprice=450, paytype=提付, takeuser=陈店长, bak=退回 3 箱, churuku_state=1, isprinted=0}", waybill.toString());
        assertTrue(pickUp.isFinishing());
    }

    /** 物流提货's form filled: the carrier 顺达快运 picked, 提付, the waybill number given, 3 pieces, 450 collected, freight 20. */
    private static void fill(Activity pickUp, View form, String expressnum) {
        Screens.scrollTo(Screens.find(form, "text1"));
        Screens.tap(Screens.find(form, "text1"));
        Intent carriers = shadowOf(pickUp).getNextStartedActivityForResult().intent;
        shadowOf(pickUp).receiveResult(carriers, 1, new Intent().putExtra("id", "1").putExtra("name", "顺达快运").putExtra("type", "SD"));
        Screens.settle(300);
        Screens.scrollTo(Screens.find(form, "text5"));
        Screens.tap(Screens.find(form, "text5"));
        choose(0);
        String[][] fields = {{"text2", expressnum}, {"edit3", "3"}, {"edit4", "450"}, {"edit5", "20"}, {"edit7", "退回 3 箱"},
                {"edit6", "陈店长"}, {"edit8", "13700000001"}};
        for (String[] f : fields) ((EditText) Screens.find(form, f[0])).setText(f[1]);
    }

    /** The open picker's entry at index chosen. */
    private static void choose(int index) {
        ListView list = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        list.performItemClick(list.getChildAt(index), index, 0);
    }

    /** 物流提货's billing type (计费方式) is picked from its list and kept with the waybill. */
    @Test
    public void aPickUpWaybillKeepsItsBillingType() throws Exception {
        Activity pickUp = menu("13900000004", "发货员", "物流提货");
        Screens.settle(1500);
        View form = pickUp.getWindow().getDecorView();
        fill(pickUp, form, "SD20261210003");
        Screens.scrollTo(Screens.find(form, "text8"));
        Screens.tap(Screens.find(form, "text8"));
        choose(1);
        assertEquals("体积计费", ((TextView) Screens.find(form, "text8")).getText().toString());
        save(form);
        assertEquals("2", Running.last("Save_xiaoshouwuliutuihuo_new").params().get("type_money"));
    }

    private static void save(View form) {
        Screens.scrollTo(Screens.find(form, "save"));
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
    }

    /** 物流提货 → its third tab (销售退货单): the return awaiting hand-in to stock shows with its waybill and goods; one handed in already does not. */
    @Test
    public void returnsAwaitingHandInShow() throws Exception {
        Activity host = menu("13900000004", "发货员", "物流提货");
        Screens.settle(1500);
        // the host's tab 2 (text2 in the host's row of tabs, not the first tab's own)
        ViewGroup page = (ViewGroup) Screens.find(host.getWindow().getDecorView(), "layout");
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.text2) page.getChildAt(i).performClick();
        }
        Screens.settle(2000);
        assertEquals("16", Running.last("Get_xiaoshouwuliutuihuo").params().get("state"));
        String shown = Screens.describe(Screens.row(host.getWindow().getDecorView(), "单号: XT202612100001"));
        assertTrue(shown, shown.contains("退货人:周店主") && shown.contains("单号:SD3701001") && shown.contains("件数:2件")
                && shown.contains("提付运费:15元") && shown.contains("核对橙汁") && shown.contains("2箱"));
        assertNull(Screens.row(host.getWindow().getDecorView(), "单号: XT202612100002"));
    }
}
