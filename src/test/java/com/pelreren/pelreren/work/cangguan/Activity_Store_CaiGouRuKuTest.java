package com.pelreren.pelreren.work.cangguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.kucunyujing.Activity_Setting_StoreDaysTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/** Legacy 仓管 "+": 采购入库 listing the purchase awaiting stock-in (seed/depot.sql), 仓库管理's stock found by name and its
 * stock sent by e-mail (SendMail_Kucun), refused with no address ticked. */
@RunWith(BackendRunner.class)
public class Activity_Store_CaiGouRuKuTest {

    @Test
    public void purchasesAndStockShow() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000004");
        Activity_User_WorkAreasTest.area(hub, "仓管");
        Activity in = Activity_Setting_StoreDaysTest.plus(hub, "采购入库");
        Activity_User_WorkAreasTest.pull(in.getWindow().getDecorView());
        Screens.settle(2000);
        View row = Screens.row(in.getWindow().getDecorView(), "华南饮料厂 \tCG202612144701");
        assertTrue(Screens.describe(in), row != null && Screens.describe(row).contains("新增桂花茶"));
        in.finish();

        Activity stock = Activity_Setting_StoreDaysTest.plus(hub, "仓库管理");
        View v = stock.getWindow().getDecorView();
        Screens.type(v, "searchEdit", "桂花");
        Screens.tap(Screens.find(v, "search"));
        Screens.settle(2000);
        String shown = Screens.describe(Screens.row(v, "损耗桂花酿"));
        assertTrue(shown, shown.contains("20瓶(3箱2瓶)"));
        assertTrue(Screens.describe(v), Screens.text(v, "矿泉水 550ml") == null);

        // "+" 导出实时库存到邮箱: refused until an address is ticked, then sent to it
        Screens.tap(Screens.find(v, "img_add"));
        WorkAreas.pick("导出实时库存到邮箱");
        Activity mail = Screens.next();
        Screens.settle(1500);
        View mailRoot = mail.getWindow().getDecorView();
        Screens.tap(Screens.find(mailRoot, "save"));
        assertEquals("请至少选择一个邮箱地址", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("SendMail_Kucun"));
        ListView addresses = (ListView) Screens.find(mailRoot, "listView");
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        Screens.tap(Screens.find(mailRoot, "save"));
        Screens.settle(1000);
        Map<String, String> sent = Running.last("SendMail_Kucun").params();
        assertEquals("zhao@example.com", sent.get("mailaddress"));
        assertEquals("1", sent.get("companyid"));
    }
}
