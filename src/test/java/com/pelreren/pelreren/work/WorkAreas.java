package com.pelreren.pelreren.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Edialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Gen B work hub as a user reaches it (log in, 我的 → 工作, the title's area), and its shown views. */
public final class WorkAreas {
    private WorkAreas() {
    }

    public static Activity open(String mobile, String area) throws Exception {
        backend.Running.get();
        return open(com.pelreren.pelreren.Accounts.current(mobile, password(mobile)), area);
    }

    /** 我的 → 工作 of the main screen index, on the title's area. */
    public static Activity open(Activity index, String area) throws Exception {
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "radio_button2"));
        Screens.scrollTo(Screens.find(index.getWindow().getDecorView(), "workLayout")); // below the fold for a user of many posts
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "workLayout"));
        Activity work = Screens.next();
        Screens.settle(1500);
        choose(work, area);
        return work;
    }

    /** The legacy hub (log-in, 我的 → 工作) on the title's area. */
    public static Activity legacy(String mobile, String area) throws Exception {
        Activity hub = Activity_User_WorkAreasTest.hub(mobile);
        Screens.settle(1000);
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "titleName"));
        GridView grid = (GridView) Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "gridView");
        for (int i = 0; i < grid.getCount(); i++) {
            if (area.equals(((com.pelreren.pelreren.entity.Entity_Work) grid.getItemAtPosition(i)).getName())) {
                tap(grid, i); // the cell scrolled to and tapped as a finger does
                break;
            }
        }
        Screens.settle(1500);
        return hub;
    }

    /** The user's password as the stand-in holds it now (another test may have changed it). */
    public static String password(String mobile) throws Exception {
        return String.valueOf(backend.Running.get().query("select userpwd from Db_User where mobile = ?", mobile).get(0).get("userpwd"));
    }

    /** Picks the area in the hub's title pop-up. */
    public static void choose(Activity work, String area) {
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "titleName"));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) Screens.find(pop.getContentView(), "gridView");
        for (int i = 0; i < grid.getCount(); i++) {
            if (((Edialog) grid.getItemAtPosition(i)).getName().equals(area)) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
            }
        }
        Screens.settle(1500);
    }

    /** Taps cell i of the pop-up's grid as a finger does, the grid scrolled to it first (which lays it out anew). */
    public static void tap(GridView grid, int i) {
        grid.setSelection(i);
        Screens.settle(200);
        View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
        Screens.scrollTo(cell); // a pop-up taller than the phone scrolls
        Screens.tap(cell);
    }

    /** Picks the item of that name in the list dialog (Dialog_List) shown last. */
    public static void pick(String name) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        View row = Screens.row(list, name); // the list scrolled to it
        if (row == null) {
            throw new AssertionError("no " + name);
        }
        int i = list.getPositionForView(row);
        list.performItemClick(row, i, i);
        Screens.settle(1000);
    }

    /** The shown view whose id is idName and whose text is text (null: any), or null. */
    public static View shown(View view, String idName, String text) {
        if (!view.isShown()) return null;
        if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).equals(idName)
                && (text == null || view instanceof TextView && ((TextView) view).getText().toString().equals(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), idName, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
