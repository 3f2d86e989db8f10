package com.pelreren.pelreren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * The start command (see README): runs the backend stand-in, opens the manifest's launcher under
 * Robolectric with the proxy setting pointing at it, and prints every screen it reaches. With
 * -Dstart.mobile and -Dstart.password it logs in as a user would; -Dstart.legacy=true picks the
 * legacy launcher; -Dstart.work=true then opens 我的 → 工作 and switches through the user's areas;
 * -Dstart.again=true then opens the launcher again, as a user reopening the app, and goes on as before. It runs on the
 * phone of robolectric.properties and taps only what its window shows. Not a test: surefire runs it only when asked for by name (-Dtest=Start).
 */
@RunWith(BackendRunner.class)
public class Start {
    private static final int STEPS = 12;

    @Test
    public void start() throws Exception {
        Running.get();
        boolean legacy = Boolean.getBoolean("start.legacy");
        String mobile = System.getProperty("start.mobile", "");
        String password = System.getProperty("start.password", "");
        String launcher = legacy ? "com.pelreren.pelreren.Activity_Splash" : "com.pelreren.pelreren.SplashActivity";
        boolean work = Boolean.getBoolean("start.work");
        boolean loggedIn = false;
        Object answered = null;
        boolean again = Boolean.getBoolean("start.again");
        for (int run = again ? 0 : 1; run < 2; run++) { // with again, a second run: the user reopens the app
            if (run == 1 && again) {
                System.out.println("-> open the app again");
            }
            Activity screen = Screens.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), launcher));
            for (int step = 0; step < STEPS && screen != null; step++) {
                Screens.settle(3500);
                System.out.println(Screens.describe(screen));
                org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(screen).getLastRequestedPermission();
                if (asked != null && asked != answered) {
                    System.out.println("-> allow " + String.join(", ", asked.requestedPermissions));
                    org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                    answered = asked;
                    continue;
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                View agree = dialog != null && dialog.isShowing() ? Screens.find(dialog.getWindow().getDecorView(), "tv_agree") : null;
                if (agree != null) {
                    System.out.println("-> agree");
                    Screens.tap(agree);
                    continue;
                }
                View root = screen.getWindow().getDecorView();
                View tabs = Screens.find(root, "main_rgs");
                if (tabs instanceof android.view.ViewGroup) {
                    for (int i = 1; i < ((android.view.ViewGroup) tabs).getChildCount(); i++) {
                        View tab = ((android.view.ViewGroup) tabs).getChildAt(i);
                        if (tab.isShown()) {
                            System.out.println("-> tab " + ((android.widget.TextView) tab).getText());
                            Screens.tap(tab);
                            Screens.settle(1500);
                            System.out.println(Screens.describe(screen));
                        }
                    }
                    View workLayout = Screens.find(root, "workLayout");
                    if (work && workLayout != null && workLayout.isShown()) {
                        System.out.println("-> 工作");
                        Screens.scrollTo(workLayout); // 我的's items below the fold, as a swipe brings them up
                        Screens.tap(workLayout);
                        Screens.settle(3000);
                        // the hub, though a tab's screen (the sign-in map) may have been started after it
                        for (Intent i; (i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                            if (i.getComponent() != null && i.getComponent().getClassName().matches(".*\\.(ActivityWork|Activity_User_Work)")) {
                                screen = Screens.open(i);
                                Screens.settle(3000);
                                System.out.println(Screens.describe(screen));
                            }
                        }
                    }
                }
                String name = screen.getClass().getSimpleName();
                if (work && (name.equals("ActivityWork") || name.equals("Activity_User_Work"))) {
                    areas(screen);
                    break;
                }
                View account = Screens.find(root, "account");
                if (!loggedIn && account != null && !mobile.isEmpty() && account.isShown()) {
                    System.out.println("-> log in as " + mobile);
                    Screens.type(root, "account", mobile);
                    Screens.type(root, "password", password);
                    Screens.tap(Screens.find(root, legacy ? "btn_login" : "btnlogin"));
                    loggedIn = true;
                    Screens.settle(3000);
                }
                if (loggedIn && name.equals("ActivitySelectCom")) {
                    System.out.println("-> confirm the first company (selected from the start)");
                    Screens.tap(Screens.find(root, "save"));
                    Screens.settle(3000);
                }
                View list = Screens.find(root, "listView");
                if (loggedIn && name.equals("Activity_Login_Company")
                        && list instanceof android.widget.ListView && ((android.widget.ListView) list).getChildCount() > 0) {
                    System.out.println("-> pick the first company");
                    Screens.tap(((android.widget.ListView) list).getChildAt(0));
                    Screens.tap(Screens.find(root, "ok"));
                    Screens.settle(3000);
                }
                Activity next = Screens.next();
                if (next == null) {
                    break;
                }
                screen = next;
            }
        }
    }

    /** The work hub: its title opens the pop-up of the user's areas; each is tapped in turn and its first screen printed. */
    private static void areas(Activity hub) {
        View title = Screens.find(hub.getWindow().getDecorView(), "titleName");
        for (int i = 0; ; i++) {
            Screens.tap(title);
            android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View grid = pop == null || !pop.isShowing() ? null : Screens.find(pop.getContentView(), "gridView");
            if (!(grid instanceof android.widget.GridView) || i >= ((android.widget.GridView) grid).getCount()) {
                if (pop != null) {
                    pop.dismiss();
                }
                return;
            }
            android.widget.GridView areas = (android.widget.GridView) grid;
            View check = Screens.find(pop.getContentView(), "btn");
            if (i == 0 && check != null && check.isShown()) { // the legacy pop-up's 检查待办 (Get_CountAll): the areas with their red points
                Screens.tap(check);
                Screens.settle(1500);
                System.out.println("-> 检查待办\n" + Screens.describe(grid));
            }
            System.out.println("-> area " + (i + 1) + " of " + areas.getCount());
            com.pelreren.pelreren.work.WorkAreas.tap(areas, i);
            Screens.settle(2500);
            System.out.println(Screens.describe(hub));
        }
    }
}
