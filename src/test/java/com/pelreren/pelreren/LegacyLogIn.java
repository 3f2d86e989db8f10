package com.pelreren.pelreren;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;

import backend.Running;

/** The legacy log-in as a user gives it (as Activity_LoginTest does): mobile, 888888, the first company; returns Activity_Main. */
public final class LegacyLogIn {
    private LegacyLogIn() {
    }

    public static Activity main(String mobile) throws Exception {
        Running.get();
        View root = Robolectric.buildActivity(Activity_Login.class).setup().get().getWindow().getDecorView();
        Screens.type(root, "account", mobile);
        Screens.type(root, "password", "888888");
        Screens.tap(Screens.find(root, "btn_login"));
        Screens.settle(2500);
        View companies = Screens.next().getWindow().getDecorView();
        Screens.settle(1000);
        ListView list = (ListView) Screens.find(companies, "listView");
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Screens.tap(Screens.find(companies, "ok"));
        Screens.settle(2500);
        Activity main = Screens.next();
        Screens.settle(1500);
        return main;
    }
}
