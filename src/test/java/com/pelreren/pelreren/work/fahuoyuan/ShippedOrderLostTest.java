package com.pelreren.pelreren.work.fahuoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Running;

/** 凭发货's shipped order XS202612155751 (seed/vouch2.sql) in the 发货员's look-up result (Activity_FaHuoYuan_Sao_Search, as
 * 发货管理 opens it with the orders found by the taker's phone): its row's long press 修改物流 refuses an empty number, then
 * moves it to a new waybill number, pieces and freight, which the form shows when opened again; 本单物流丢单 refuses an empty
 * compensation, then books 100 as the company's loss. */
@RunWith(BackendRunner.class)
public class ShippedOrderLostTest {

    @Test
    public void aShippedOrdersWaybillIsChangedThenTheOrderLost() throws Exception {
        Activity hub = shippersHub();
        ArrayList<GeenDao_Order> found = new GeenDao_OrderUtils(hub).queryOrderByTakerPhone(List.of("13700005751"));
        assertFalse(found.isEmpty());
        Activity search = Screens.open(new Intent(hub, Activity_FaHuoYuan_Sao_Search.class).putExtra("src", "fahuoyuan2").putExtra("search", found));
        Screens.settle(2500);
        View list = search.getWindow().getDecorView();

        View form = menu(list, "修改物流");
        assertTrue(Screens.describe(form), Screens.describe(form).contains("SD57510001") && Screens.describe(form).contains("顺达快运"));
        ((EditText) Screens.find(form, "wuliuNum")).setText("");
        Screens.tap(Screens.find(form, "save"));
        assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Update_OrderLogistics"));
        ((EditText) Screens.find(form, "wuliuNum")).setText("SD57510002");
        ((EditText) Screens.find(form, "jianshu")).setText("3");
        ((EditText) Screens.find(form, "wuliuPrice")).setText("18");
        Screens.tap(Screens.find(form, "save"));
        Screens.settle(1500);
        Map<String, Object> waybill = Running.get().query("select expressnum, checkjian, carryfee from Db_WuLiuOrder where id = 5751").get(0);
        assertEquals("SD57510002/3/18", waybill.get("expressnum") + "/" + waybill.get("checkjian") + "/" + waybill.get("carryfee"));
        form = menu(list, "修改物流");
        assertTrue(Screens.describe(form), Screens.describe(form).contains("SD57510002") && Screens.describe(form).contains("18"));
        Screens.tap(Screens.find(form, "img_back"));

        View lost = menu(list, "本单物流丢单");
        Screens.tap(Screens.find(lost, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写赔偿金额"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("Save_OrderLost"));
        ((EditText) Screens.find(lost, "edit1")).setText("100");
        Screens.tap(Screens.find(lost, "layout2"));
        WorkAreas.pick("公司");
        Screens.tap(Screens.find(lost, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("1", Running.last("Save_OrderLost").params().get("sschengdan"));
        Map<String, Object> order = Running.get().query("select money_posun0, money_posun1 from Db_XsOrder where id = 5751").get(0);
        assertEquals("0/100", order.get("money_posun0") + "/" + order.get("money_posun1"));
    }

    /** 销售内勤's scan (Fragment_OfficeWork hands its orders on as src xiaoshouneiqin) finds the order before anyone has read it: it is listed. */
    @Test
    public void anOrderNobodyHasReadIsListed() throws Exception {
        Activity hub = shippersHub();
        ArrayList<GeenDao_Order> found = new GeenDao_OrderUtils(hub).queryOrderByTakerPhone(List.of("13700005751"));
        found.get(0).setHasread(null);
        Activity search = Screens.open(new Intent(hub, Activity_FaHuoYuan_Sao_Search.class).putExtra("src", "xiaoshouneiqin").putExtra("search", found));
        Screens.settle(2500);
        assertNotNull(Screens.describe(search), Screens.row(search.getWindow().getDecorView(), "XS202612155751"));
    }

    /** 凭发货 started, 我的 → 工作: the work hub, its sync done. */
    private static Activity shippersHub() throws Exception {
        Activity main = Screens.legacyStart("13900005753", WorkAreas.password("13900005753"), "5751");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(3000);
        return hub;
    }

    /** Long-presses the order's row and picks the item: the screen it opens. */
    private static View menu(View list, String item) throws Exception {
        View row = Screens.row(list, "单号: XS202612155751");
        assertNotNull(Screens.describe(list), row);
        Screens.find(row, "linearLayout1").performLongClick();
        Screens.settle(500);
        WorkAreas.pick(item);
        Activity next = Screens.next();
        Screens.settle(2000);
        return next.getWindow().getDecorView();
    }
}
