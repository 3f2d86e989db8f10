package com.pelreren.pelreren.work.kucunyujing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/** Legacy 库存预警 "+": 自动库存天数设置 of the product kinds (seed/depot.sql), a minimum above the maximum refused, saved for
 * each kind; 预警条件设置 showing which level counts and 辅料's set for the filter's products; 查看已预警物料 listing the goods short for their orders. */
@RunWith(BackendRunner.class)
public class Activity_Setting_StoreDaysTest {

    @Test
    public void daysAreSavedByKind() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000004");
        Activity_User_WorkAreasTest.area(hub, "库存预警");
        assertTrue(Screens.describe(hub), Screens.text(hub.getWindow().getDecorView(), "发起支付") == null); // the kinds' pages start no payment
        Activity days = plus(hub, "自动库存天数设置");
        View v = days.getWindow().getDecorView();
        assertTrue(Screens.describe(v), Screens.describe(v).contains("text1 \"10\"") && Screens.describe(v).contains("text2 \"30\""));

        // 成品's minimum 60 above its maximum 30: the screen's own refusal, the field kept
        Screens.tap(Screens.find(v, "text1"));
        WorkAreas.pick("60");
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("成品最低库存天数不得大于最高库存天数"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(Screens.describe(v).contains("text1 \"10\""));

        Screens.tap(Screens.find(v, "text2"));
        WorkAreas.pick("90");
        Screens.tap(Screens.find(v, "text1"));
        WorkAreas.pick("60");
        Screens.tap(Screens.find(v, "save"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.settle(2000);
        assertEquals("{mindays=60, maxdays=90}", Running.get().query("select mindays, maxdays from Kucun_Setting where comid = '1' and ftype = '0'").get(0).toString());
        assertEquals("{mindays=7, maxdays=30}", Running.get().query("select mindays, maxdays from Kucun_Setting where comid = '1' and ftype = '1'").get(0).toString());
        assertTrue(days.isFinishing());

        Activity flags = plus(hub, "预警条件设置");
        String shown = Screens.describe(flags);
        assertTrue(shown, shown.contains("text5 \"以手动设置为准\"") && shown.contains("text6 \"以自动设置为准\""));
        // 辅料's minimum by hand, for the categories, series and attributes of the filter
        Screens.tap(Screens.find(flags.getWindow().getDecorView(), "text7"));
        WorkAreas.pick("以手动设置为准");
        Activity filter = Screens.next();
        Screens.settle(2000);
        View f = filter.getWindow().getDecorView();
        Screens.find(f, "save").performClick();
        shadowOf(flags).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Screens.settle(1500);
        Map<String, String> sent = Running.last("update_yujingflag").params();
        assertEquals("1", sent.get("minflag"));
        assertTrue(sent.toString(), !sent.get("categoryids").isEmpty());
        assertEquals("{minflag=1, maxflag=2}", Running.get().query("select minflag, maxflag from Kucun_Setting where comid = '1' and ftype = '2'").get(0).toString());
        flags.finish();

        // 查看已预警物料: the goods short for their orders
        Activity alerted = plus(hub, "查看已预警物料");
        shown = Screens.describe(Screens.row(alerted.getWindow().getDecorView(), "缺货桂花露"));
        assertTrue(shown, shown.contains("缺货:18瓶") && shown.contains("待交入库:12瓶"));
    }

    /** The hub's "+" item, the screen it opens. */
    public static Activity plus(Activity_User_Work hub, String item) throws Exception {
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick(item);
        Activity a = Screens.next();
        Screens.settle(2000);
        return a;
    }
}
