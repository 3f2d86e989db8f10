package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Payment;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Running;

/** A return's 结算单 (src 2, as 退货 opens it): the freight footer below its lines is tapped and the screen stays. */
@RunWith(BackendRunner.class)
public class Activity_OfficeWork_JieSuanTest {

    @Test
    public void tappingTheFooterKeepsTheScreen() throws Exception {
        Entity_Payment payment = new Entity_Payment(); // no packing or delivery freight
        payment.setBaocaimoney("0");
        payment.setWlpsmoney("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_OfficeWork_JieSuan.class).putExtra("src", "2")
                .putExtra("id", "1").putExtra("num", "XS202612010001").putExtra("yname", "孙业务").putExtra("name", "城东超市");
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity jiesuan = Screens.open(intent.putExtra("entity_payment", payment));
        Screens.settle(1500);
        View screen = jiesuan.getWindow().getDecorView();
        assertTrue(Screens.describe(screen), Screens.describe(screen).contains("营业收入"));
        ListView list = (ListView) Screens.find(screen, "listView");
        View footer = list.getChildAt(list.getChildCount() - 1);
        Screens.scrollTo(footer);
        list.performItemClick(footer, list.getCount() - 1, list.getItemIdAtPosition(list.getCount() - 1));
        Screens.settle(300);
        assertFalse(jiesuan.isFinishing());
    }

    /** 营业成本 (Activity_ChengBen_XiaoShou) of the order asks for its first page, 15 rows. */
    @Test
    public void theCostListAsksForItsFirstPage() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_ChengBen_XiaoShou.class).putExtra("id", "1"));
        Screens.settle(1500);
        Map<String, String> sent = Running.last("Get_Product_CostByOrderid").params();
        assertEquals("1 15", sent.get("maxid") + " " + sent.get("fcount"));
    }
}
