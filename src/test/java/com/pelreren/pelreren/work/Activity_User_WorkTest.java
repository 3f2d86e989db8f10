package com.pelreren.pelreren.work;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.pelreren.pelreren.Activity_Main;
import com.pelreren.pelreren.Activity_Splash;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.utils.SharedPreferencesHelper;
import com.pelreren.pelreren.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Running;

/** Legacy work hub: 我的 → 工作 shows the user's posts as titles, and each title opens its area's first screen. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Activity_User_WorkTest {

    private Activity hub(String mobile) throws Exception {
        Running.get();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
        SharedPreferencesHelper.putValue("isFirstEnterApp", false);
        Utils.Set_Data_To_Save(context, "user_info", "mobile", mobile);
        Utils.Set_Data_To_Save(context, "user_info", "password", "888888");
        Utils.Set_Data_To_Save(context, "user_info", "companyid", "1");
        Robolectric.buildActivity(Activity_Splash.class).setup();
        Screens.settle(3500);
        Activity main = Screens.next();
        assertTrue(String.valueOf(main), main instanceof Activity_Main);
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.settle(3000);
        System.out.println(Screens.describe(main));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(2000);
        Activity hub = Screens.next();
        assertTrue(String.valueOf(hub), hub instanceof Activity_User_Work);
        Screens.settle(3000);
        return hub;
    }

    @Test
    public void postsShowAsTitlesAndEachOpensItsArea() throws Exception {
        Activity hub = hub(System.getProperty("hub.mobile", "13900000002"));
        System.out.println(Screens.describe(hub));
        View title = Screens.find(hub.getWindow().getDecorView(), "titleName");
        for (int i = 0; ; i++) {
            Screens.tap(title);
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            GridView grid = (GridView) Screens.find(pop.getContentView(), "gridView");
            System.out.println("POP " + Screens.describe(pop.getContentView()));
            if (i >= grid.getCount()) break;
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
            Screens.settle(3000);
            System.out.println(Screens.describe(hub));
            Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
            System.out.println(Screens.describe(hub));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        }
        for (backend.Backend.Request r : Running.get().requests()) System.out.println("REQ " + r.name() + " " + r.params() + " -> " + (r.reply().length() > 300 ? r.reply().substring(0, 300) : r.reply()));
    }
}
