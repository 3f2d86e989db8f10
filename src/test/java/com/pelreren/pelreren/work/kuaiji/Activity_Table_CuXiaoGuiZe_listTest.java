package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/**
 * 王会计's legacy 会计 "+" 促销试用品规则设置 (seed/field.sql's Cuxiao_Guize): 零食's limit of gifts to salesmen;
 * a sales count above 10 (even one too long for an int) is refused; a limit checked with no amount is refused; a count of
 * 5 is kept and shows in the list.
 */
@RunWith(BackendRunner.class)
public class Activity_Table_CuXiaoGuiZe_listTest {
    @Test
    public void aCategorysLimitIsKept() throws Exception {
        Activity hub = WorkAreas.legacy("13900000003", "会计");
        View rules = open(hub);
        View snacks = Screens.row(rules, "零食");
        ListView list = (ListView) Screens.find(rules, "listView");
        list.performItemClick(snacks, list.getPositionForView(snacks), 0);
        Activity form = Screens.next();
        Screens.settle(1500);
        View root = form.getWindow().getDecorView();
        Screens.type(root, "edit3", "12345678901");
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不能大于10"));
        assertEquals("", ((EditText) Screens.find(root, "edit3")).getText().toString());
        ((CheckBox) Screens.find(root, "checkBox")).setChecked(true);
        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("金额上限不能为空并且不为0"));
        ((CheckBox) Screens.find(root, "checkBox")).setChecked(false);
        ((CheckBox) Screens.find(root, "checkBox1")).setChecked(true);
        Screens.type(root, "edit2", "5");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(1500);

        Map<String, Object> kept = Running.get().query("select * from Cuxiao_Guize where comid = '1' and leitype = '1' and leiid = '2' and type = '0'").get(0);
        assertEquals("2 5", kept.get("isable") + " " + kept.get("shuliangshangxian"));
        assertNotNull(Screens.text(Screens.row(open(hub), "零食"), "数量上限:5件"));
    }

    private static View open(Activity hub) throws Exception {
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("促销试用品规则设置");
        Activity rules = Screens.next();
        Screens.settle(2500);
        return rules.getWindow().getDecorView();
    }
}
