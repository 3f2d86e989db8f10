package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Running;

/** 冯主管's legacy 卫生考核: a deduction made on an area's standard counts in the group's day, week and month. */
@RunWith(BackendRunner.class)
public class Fragment_HealthTest {

    @Test
    public void deductionCountsInTheGroupsScores() throws Exception {
        System.setProperty("baidu.location.lat", "30.6586");
        System.setProperty("baidu.location.lng", "104.0648");
        System.setProperty("baidu.location.address", "成都市锦江区红星路1号");
        try {
            Activity_User_Work hub = Fragment_Audit_OutsideTest.hub();
            String shown = Activity_User_WorkAreasTest.area(hub, "卫生考核");
            assertTrue(shown, shown.contains("生产车间组") && shown.contains("0分"));
            Activity form = form(hub, "生产车间组", "车间地面", "地面有杂物");
            View f = form.getWindow().getDecorView();
            Screens.tap(Screens.find(f, "save"));
            assertEquals("请填写扣分摘要", ShadowToast.getTextOfLatestToast());
            Screens.type(f, "edit1", "地面有纸箱");
            photoAndSave(form);
            assertEquals("2", String.valueOf(Running.last("Add_weisheng_scores").params().get("scores")));
            shown = Activity_User_WorkAreasTest.area(hub, "卫生考核");
            // today's 2 points, and the week's average: 100 less 2 over the days since Monday
            String week = new java.math.BigDecimal(100 - 2.0 / java.time.LocalDate.now().getDayOfWeek().getValue())
                    .setScale(1, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            assertTrue(shown, shown.contains("\"生产车间组\"\n        TextView#text2 \"2分\"\n        TextView#text3 \"" + week + "\""));

            // the deduction commented on: the comment kept and listed with it; its 详情 names the group's member 钱主任
            Activity record = record(hub, "生产车间组", "车间地面", "地面有杂物");
            View rows = record.getWindow().getDecorView();
            Screens.scrollTo(Screens.find(Screens.row(rows, "地面有纸箱"), "commentImg"));
            Screens.tap(Screens.find(Screens.row(rows, "地面有纸箱"), "commentImg"));
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Screens.type(dialog, "edit", "已清理");
            Screens.tap(Screens.find(dialog, "btn_send"));
            Screens.settle(1500);
            assertEquals("已清理", Running.get().query("select content from Health_Reply order by id desc").get(0).get("content"));
            assertTrue(Screens.describe(record), Screens.describe(Screens.row(rows, "地面有纸箱")).contains("已清理"));
            Screens.scrollTo(Screens.find(Screens.row(rows, "地面有纸箱"), "infoBtn"));
            Screens.tap(Screens.find(Screens.row(rows, "地面有纸箱"), "infoBtn"));
            Screens.settle(1500);
            shown = Screens.describe(Screens.row(rows, "地面有纸箱"));
            assertTrue(shown, shown.contains("allpeople \"钱主任\""));
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
            System.clearProperty("baidu.location.address");
        }
    }

    /** 卫生考核's 搜索 asks the groups of the word typed (kw). */
    @Test
    public void searchSendsTheKeyword() throws Exception {
        Activity_User_Work hub = Fragment_Audit_OutsideTest.hub();
        Activity_User_WorkAreasTest.area(hub, "卫生考核");
        View shown = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown = f.getView();
        Running.mark();
        Screens.type(shown, "searchEdit", "包装");
        Screens.tap(Screens.find(shown, "search"));
        Screens.settle(1500);
        assertEquals("包装", Running.last("Get_weisheng_zu").params().get("kw"));
    }

    /** The deduction form of a group's area's standard: the group, area and standard rows tapped, then 扣分. */
    static Activity form(Activity hub, String group, String area, String standard) throws Exception {
        Screens.tap(Screens.find(record(hub, group, area, standard).getWindow().getDecorView(), "img_se"));
        Activity form = Screens.next();
        Screens.settle(1500);
        return form;
    }

    /** Today's deductions of a group's area's standard (Activity_Health_KouFen_List): the group, area and standard rows tapped. */
    private static Activity record(Activity hub, String group, String area, String standard) throws Exception {
        click(hub, group);
        Activity areas = Screens.next();
        Screens.settle(1500);
        click(areas, area);
        Activity standards = Screens.next();
        Screens.settle(1500);
        click(standards, standard);
        Activity record = Screens.next();
        Screens.settle(1500);
        return record;
    }

    /** A photo taken for the deduction form, then saved: the form closes. */
    static void photoAndSave(Activity form) throws Exception {
        View f = form.getWindow().getDecorView();
        // the app's photo folder was fixed when an earlier test of this JVM loaded it: the camera's files are shared there
        ShadowEnvironment.setExternalStorageDirectory(new File(BaseApplication.PATH_IMAGE).getParentFile().getParentFile().toPath());
        Screens.tap(Screens.find(f, "unitHead"));
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(BaseApplication.PATH_IMAGE, photo.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Screens.find(f, "save").performClick();
        Screens.settle(2500);
        assertTrue(form.isFinishing());
    }

    /** Taps the list row showing text, as a finger does. */
    private static void click(Activity a, String text) {
        View row = Screens.row(a.getWindow().getDecorView(), text);
        AbsListView list = (AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Screens.settle(300);
    }
}
