package com.pelreren.pelreren;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.pelreren.filelogin.ActivityLogin;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The log-ins the account area's tests start from, done as a user does them, and the taps on the way. */
public final class Accounts {
    private Accounts() {
    }

    /** Current start: logs in, confirms the first company and returns the main screen (ActivityIndex). */
    public static Activity current(String mobile, String password) throws Exception {
        Activity companies = companies(mobile, password);
        Screens.tap(Screens.find(companies.getWindow().getDecorView(), "save"));
        Screens.settle(2000);
        Activity main = Screens.next();
        Screens.settle(1500);
        return main;
    }

    /** Current start: logs in and returns the company choice (ActivitySelectCom). */
    public static Activity companies(String mobile, String password) throws Exception {
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        View root = login.getWindow().getDecorView();
        Screens.type(root, "account", mobile);
        Screens.type(root, "password", password);
        Screens.tap(Screens.find(root, "btnlogin"));
        Screens.settle(2000);
        Activity companies = Screens.next();
        Screens.settle(1500);
        return companies;
    }

    /** Legacy start: logs in and returns the company screen, or, with ok, confirms its checked company and returns Activity_Main. */
    public static Activity legacy(String mobile, String password, boolean ok) throws Exception {
        Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        View root = login.getWindow().getDecorView();
        Screens.type(root, "account", mobile);
        Screens.type(root, "password", password);
        Screens.tap(Screens.find(root, "btn_login"));
        Screens.settle(2500);
        Activity companies = Screens.next();
        if (!ok) {
            return companies;
        }
        Screens.tap(Screens.find(companies.getWindow().getDecorView(), "ok"));
        Screens.settle(2500);
        return Screens.next();
    }

    /** Taps the main screen's bottom tab that shows text (either start's main_rgs). */
    public static void tab(Activity main, String text) {
        ViewGroup tabs = (ViewGroup) Screens.find(main.getWindow().getDecorView(), "main_rgs");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                Screens.tap(tabs.getChildAt(i));
                Screens.settle(1500);
                return;
            }
        }
        throw new AssertionError("no tab " + text);
    }

    /** Taps the row named name of the list dialog shown last. */
    public static void pick(String name) {
        View row = Screens.row(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView"), name);
        if (row == null) {
            throw new AssertionError(name + " is not in the list");
        }
        Screens.tap(row);
        Screens.settle(500);
    }
}
