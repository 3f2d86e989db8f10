package com.pelreren.pelreren.work.kcpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.fragment.Fragment_YingKuiJiLu;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.kucunpandian.Activity_Product_PD_ChengPin;
import com.pelreren.pelreren.work.kucunyujing.Activity_Setting_StoreDaysTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Legacy 库存盘点: 冯主管 counts 盘点苹果醋's place A-03 (100 in stock, 10 taken) as 85; the loss is kept and shows in 盈亏记录. */
@RunWith(BackendRunner.class)
public class Activity_PanDian_Store_AddTest {

    @Test
    public void countFilesTheVariance() throws Exception {
        backend.Backend b = backend.Running.get();
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000020");
        Activity_User_WorkAreasTest.area(hub, "库存盘点");
        View shown = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown = f.getView();
        assertTrue(Screens.describe(shown), Screens.text(shown, "发起支付") == null); // no payment is started here
        Screens.tap(Screens.row(shown, "盘点苹果醋"));
        Screens.settle(1500);
        Activity store = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.row(store.getWindow().getDecorView(), "存放位置:A-03"));
        Screens.settle(1500);
        Activity add = Screens.next();
        Screens.settle(2000);
        View v = add.getWindow().getDecorView();
        assertTrue(Screens.describe(v), Screens.describe(v).contains("盘点前可用库存:90瓶"));
        // no count typed: the screen's own message, nothing filed
        Screens.scrollTo(Screens.find(v, "ok"));
        Screens.tap(Screens.find(v, "ok"));
        assertEquals("请填写实际库存", ShadowToast.getTextOfLatestToast());
        assertTrue(b.requests().stream().noneMatch(r -> "Save_Check".equals(r.name())));
        Screens.type(v, "min_stock_two", "85");
        Screens.settle(500);
        assertTrue(Screens.describe(v), Screens.describe(v).contains("盘点后可用库存:75瓶"));
        Screens.type(v, "remarks", "破损");
        Screens.scrollTo(Screens.find(v, "ok"));
        Screens.tap(Screens.find(v, "ok"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        Map<String, String> sent = b.requests().stream().filter(r -> "Save_Check".equals(r.name())).reduce((x, y) -> y).get().params();
        // the variance: 85 counted less 100 on the books, a stock-take (moneytype 12) of place 1 awaiting approval
        assertEquals("-15", sent.get("money"));
        assertEquals("12", sent.get("moneytype"));
        assertEquals("2501", sent.get("directionid"));
        assertEquals("1", sent.get("ftype"));
        assertEquals("破损", sent.get("bak"));
        assertTrue(add.isFinishing());
        // filed as approved (100): kept in Db_ShenHeOrder, and place 1 now holds the count
        assertEquals("-15", String.valueOf(b.query("select money from Db_ShenHeOrder where moneytype = '12' and directionid = '2501'").get(0).get("money")));
        assertEquals("85", b.query("select L1 from Db_Product where id = 2501").get(0).get("L1"));
        // + 盈亏记录: the loss this month and in all
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i).findViewById(R.id.name)).getText().toString().equals("盈亏记录")) menu.performItemClick(menu.getChildAt(i), i, i);
        }
        Screens.settle(1500);
        Activity record = Screens.next();
        Screens.settle(2000);
        String records = Screens.describe(record);
        assertTrue(records, records.contains("盘点苹果醋") && records.contains("本月盈亏:-15瓶") && records.contains("历史盈亏:-15瓶"));
    }

    /** 盈亏记录 pulled down with the network down (the request's failure reply): the spinner stops and its toast shows. */
    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000020");
        Activity_User_WorkAreasTest.area(hub, "库存盘点");
        Activity record = Activity_Setting_StoreDaysTest.plus(hub, "盈亏记录");
        Fragment_YingKuiJiLu list = null;
        for (Fragment f : ((FragmentActivity) record).getSupportFragmentManager().getFragments()) if (f.isVisible()) list = (Fragment_YingKuiJiLu) f;
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) Screens.find(list.getView(), "swipeLayout");
        swipe.setRefreshing(true);
        list.handlerMessage(Message.obtain(null, XutilsHttpUtil.FINALHTTP_TAG_FAILED));
        assertEquals(record.getString(R.string.internet_less), ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
    }

    /** 仓管 "+" 仓库管理 → 账簿乌龙茶 held → 库存核对: 一号仓's 20 瓶 cleared with a summary files a Save_Check that names the product. */
    @Test
    public void clearingAPlaceNamesTheProduct() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900006201", "6201");
        Activity_User_WorkAreasTest.area(hub, "仓管");
        Activity stores = Activity_Setting_StoreDaysTest.plus(hub, "仓库管理");
        Screens.row(stores.getWindow().getDecorView(), "账簿乌龙茶").performLongClick();
        menu("库存核对");
        Activity store = Screens.next();
        Screens.settle(2000);
        Screens.row(store.getWindow().getDecorView(), "存放位置:一号仓").performLongClick();
        menu("清除本库位该效期库存");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(box, "edit", "清空");
        Screens.tap(Screens.find(box, "btn_send"));
        Screens.settle(1500);
        Map<String, String> sent = backend.Running.get().requests().stream().filter(r -> "Save_Check".equals(r.name())).reduce((x, y) -> y).get().params();
        assertEquals("-20", sent.get("money"));
        assertEquals("账簿乌龙茶", sent.get("directionname"));
    }

    /**
     * 订单调整 (Activity_Product_PD_ChengPin) of 盘点苹果醋's place 1: the server asks whether to replace a count still awaiting
     * approval; confirmed, the count is filed again as Save_pandiankucun with fugai 1.
     */
    @Test
    public void confirmedOverrideFilesTheCountAgain() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000020");
        Intent intent = new Intent(hub, Activity_Product_PD_ChengPin.class);
        intent.putExtra("productid", "2501");
        intent.putExtra("pname", "盘点苹果醋");
        intent.putExtra("unit", "瓶");
        intent.putExtra("count", "-5");
        intent.putExtra("zcount", "100");
        intent.putExtra("sjkc", "5");
        intent.putExtra("prodata", "2026-11-01");
        intent.putExtra("olddata", "2026-11-01");
        intent.putExtra("libraryid", "1");
        intent.putExtra("libraryname", "A-03");
        intent.putExtra("columnnameid", "1");
        intent.putExtra("type", "2");
        intent.putExtra("id", "1");
        intent.putExtra("bak", "");
        Activity_Product_PD_ChengPin adjust = Screens.open(intent);
        Screens.settle(1500);
        Object last = backend.Running.get().query("select ifnull(max(id), 0) as n from Db_ShenHeOrder").get(0).get("n");
        try {
            adjust.handlerMessage(Message.obtain(null, 200,
                    "{\"state\":\"false\",\"msg\":\"该产品在该库位已有盘点待审核，是否重新提交申请覆盖保存？\",\"data\":\"\"}"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            Map<String, String> sent = backend.Running.last("Save_pandiankucun").params();
            assertEquals("1", sent.get("fugai"));
            assertEquals("2501", sent.get("productid"));
        } finally {
            backend.Running.get().exec("delete from Db_ShenHeOrder where id > ?", last);
        }
    }

    private static void menu(String item) {
        Screens.settle(500);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(item)) menu.performItemClick(menu.getChildAt(i), i, i);
        }
        Screens.settle(1500);
    }
}
