package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/**
 * 王会计's legacy 会计 "+" 公司优惠赠送规则设置 (seed/charts.sql): the categories with their gift rules; a rule saved with no
 * kind ticked, or with only one of its two counts, is refused; 累计 满10送2 for 图表茶点 is kept and shows in the list.
 */
@RunWith(BackendRunner.class)
public class Activity_Table_ZengGuiZeTest {
    @Test
    public void aCategorysGiftRuleIsKept() throws Exception {
        Activity hub = WorkAreas.legacy("13900000003", "会计");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("公司优惠赠送规则设置");
        Activity rules = Screens.next();
        Screens.settle(2500);
        View list = rules.getWindow().getDecorView();
        assertNotNull(Screens.describe(rules), Screens.text(Screens.row(list, "饮料"), "一次销售满2个大单位送1个大单位"));
        View tea = Screens.row(list, "图表茶点");
        ListView lv = (ListView) Screens.find(list, "listView");
        lv.performItemClick(tea, lv.getPositionForView(tea), 0);
        Activity form = Screens.next();
        Screens.settle(1500);
        View root = form.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "ok"));
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());

        ((CheckBox) Screens.find(root, "zengSongLeiBox")).setChecked(true);
        Screens.tap(Screens.find(root, "zengSongLeiCount1"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.type(pop, "count1", "10");
        Screens.tap(Screens.find(pop, "save"));
        Screens.tap(Screens.find(root, "ok"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写完整"));

        Screens.tap(Screens.find(root, "zengSongLeiCount1"));
        Screens.type(pop, "count2", "2");
        Screens.tap(Screens.find(pop, "save"));
        Screens.tap(Screens.find(root, "ok"));
        Screens.settle(1500);
        shadowOf(rules).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Screens.settle(500);

        Map<String, Object> kept = Running.get().query("select * from ZengSong_Guize where comid = '1' and leitype = '1' and leiid = '4801'").get(0);
        assertEquals("2 10 2", kept.get("stype") + " " + kept.get("man") + " " + kept.get("song"));
        assertNotNull(Screens.describe(rules), Screens.text(Screens.row(list, "图表茶点"), "累计销售满10个大单位送2个大单位"));
    }
}
