package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/**
 * 王会计's legacy 会计 "+" 返利设置 by category (seed/xszj.sql's 星辰茶饮): an empty overall rebate is refused; the
 * category's 5 and the overall 3 are saved (Save_percent).
 */
@RunWith(BackendRunner.class)
public class Activity_Setting_FanliOrTichengTest {

    @Test
    public void categoryRebatesAreSavedAndAnEmptyOneRefused() throws Exception {
        Activity hub = WorkAreas.legacy("13900000003", "会计");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("返利设置");
        Activity setting = Screens.next();
        Screens.settle(2500);
        View root = setting.getWindow().getDecorView();
        ListView list = (ListView) Screens.find(root, "listView");

        View overall = overall(root, list);
        Screens.tap(overall);
        enter("");
        assertEquals("请填写返利", ShadowToast.getTextOfLatestToast());
        enter("3");
        assertEquals("3", ((TextView) overall).getText().toString());
        Screens.tap(Screens.find(Screens.row(root, "星辰茶饮"), "count"));
        enter("5");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(1500);

        assertEquals("5", Running.get().query("select percent1 from Db_LeiBie where id = 3001").get(0).get("percent1"));
        Map<String, Object> set = Running.get().query("select * from Fanli_Setting where comid = '1' and ftype = '1'").get(0);
        assertEquals("1 3", set.get("fvalue") + " " + set.get("percent"));
    }

    @Test
    public void anEmptySavedGroupingStillListsTheCategories() throws Exception {
        Object had = Running.get().query("select fvalue from Fanli_Setting where comid = '1' and ftype = '1'").get(0).get("fvalue");
        Running.get().exec("update Fanli_Setting set fvalue = '' where comid = '1' and ftype = '1'");
        try {
            Activity hub = WorkAreas.legacy("13900000003", "会计");
            Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
            Accounts.pick("返利设置");
            Activity setting = Screens.next();
            Screens.settle(2500);
            assertNotNull(Screens.row(setting.getWindow().getDecorView(), "星辰茶饮"));
        } finally {
            Running.get().exec("update Fanli_Setting set fvalue = ? where comid = '1' and ftype = '1'", had);
        }
    }

    /** Types value in the shown pop-up and taps its 保存. */
    private static void enter(String value) {
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) Screens.find(pop, "minPrice")).setText(value);
        Screens.tap(Screens.find(pop, "save"));
    }

    /** The overall rebate (the view count outside the list). */
    private static View overall(View v, ListView list) {
        if (v == list) return null;
        if (v.getId() == list.getResources().getIdentifier("count", "id", list.getContext().getPackageName())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = overall(((ViewGroup) v).getChildAt(i), list);
            if (found != null) return found;
        }
        return null;
    }
}
