package com.pelreren.pelreren;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.utils.SharedPreferencesHelper;
import com.pelreren.pelreren.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the start command and the tests do with screens: open, wait, tap, type and print them. */
public final class Screens {
    private Screens() {
    }

    /** Lets the main looper run, for real time (network replies) and for posted delays. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain(); // as the system does, the screen gets its own copy of the Intent, extras and all
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityController<T> controller = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup();
        parcel.recycle();
        return controller.get();
    }

    /** The app's screen started last, opened, or null (system screens such as settings are passed over). */
    public static Activity next() throws ClassNotFoundException {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent last = null;
        while (started != null) {
            if (started.getComponent() != null) {
                last = started;
            }
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return last == null || last.getComponent() == null ? null : open(last);
    }

    /** Logs into the legacy app (Activity_Login), confirms the first company and returns the screen that opens. */
    public static Activity legacyLogIn(String mobile, String password) throws Exception {
        backend.Running.get();
        Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        type(login.getWindow().getDecorView(), "account", mobile);
        type(login.getWindow().getDecorView(), "password", password);
        tap(find(login.getWindow().getDecorView(), "btn_login"));
        settle(2500);
        Activity companies = next();
        settle(1000);
        ListView list = (ListView) find(companies.getWindow().getDecorView(), "listView");
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        tap(find(companies.getWindow().getDecorView(), "ok"));
        settle(2500);
        Activity main = next();
        settle(1500);
        return main;
    }

    /** The legacy start with saved credentials (company 1) and all permissions granted: the screen it opens. */
    public static Activity legacyStart(String mobile, String password) throws ClassNotFoundException {
        return legacyStart(mobile, password, "1");
    }

    /** The same for a user of another company. */
    public static Activity legacyStart(String mobile, String password, String companyid) throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
        SharedPreferencesHelper.putValue("isFirstEnterApp", false);
        Utils.Set_Data_To_Save(context, "user_info", "mobile", mobile);
        Utils.Set_Data_To_Save(context, "user_info", "password", password);
        Utils.Set_Data_To_Save(context, "user_info", "companyid", companyid);
        Robolectric.buildActivity(Activity_Splash.class).setup();
        settle(3500);
        return next();
    }

    public static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    /** A finger's tap: down and up on the view, as the user gives it, once the screen is drawn; a view not shown, of no size or outside the window can't be hit. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(new Rect())) {
            android.content.Context c = view.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            throw new AssertionError("can't tap " + (view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId())) + " (" + view.getWidth() + "x"
                    + view.getHeight() + (view.isShown() ? view.getGlobalVisibleRect(new Rect()) ? "" : ", outside the window" : ", not shown") + ") on " + c.getClass().getSimpleName());
        }
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof android.widget.AdapterView && (row == view || !view.isClickable())) { // a finger on a row or grid cell, or on a view in it that takes no tap, lands on its list there
            int[] at = new int[2], on = new int[2];
            view.getLocationInWindow(at);
            view = (View) row.getParent();
            view.getLocationInWindow(on);
            x += at[0] - on[0];
            y += at[1] - on[1];
        }
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        settle(300);
    }

    /** Scrolls the scroll views that hold view until it shows, as a user's swipe does. */
    public static void scrollTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle(200);
    }

    public static void type(View root, String idName, String text) {
        ((EditText) find(root, idName)).setText(text);
    }

    /** The shown text view whose text is text, or null. */
    public static View text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of a shown list (ListView, RecyclerView) that shows text, the lists scrolled through (and their next pages loaded) and the row brought on screen as a user does, or null. */
    public static View row(View root, String text) {
        List<ViewGroup> lists = new ArrayList<>();
        lists(root, lists);
        View v = text(root, text);
        for (ViewGroup list : lists) {
            for (int i = 0; i < (list instanceof AbsListView ? ((AbsListView) list).getCount()
                    : ((RecyclerView) list).getAdapter().getItemCount()) && v == null; i++) { // a list's next page loads on the way
                if (list instanceof AbsListView) {
                    ((AbsListView) list).setSelection(i);
                } else {
                    ((RecyclerView) list).scrollToPosition(i);
                }
                settle(200);
                v = text(root, text);
            }
        }
        while (v != null && !(v.getParent() instanceof AbsListView || v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        Rect shown = new Rect(), room = new Rect();
        if (v != null && (!v.getGlobalVisibleRect(shown) || shown.height() < v.getHeight())
                && ((View) v.getParent()).getGlobalVisibleRect(room) && v.getHeight() <= room.height()) {
            scrollTo(v); // the whole row brought on screen, as a user's swipe does, where the list has room for it
        }
        return v;
    }

    private static void lists(View view, List<ViewGroup> out) {
        if ((view instanceof AbsListView || view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) && view.isShown()) {
            out.add((ViewGroup) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The visible views with their ids and texts, one a line, indented by depth. */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + view.getId();
            }
        }
        String text = "";
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            text = t != null && t.length() > 0 ? " \"" + t + "\"" : hint != null ? " (" + hint + ")" : "";
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        out.append(describe(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog --\n").append(describe(dialog.getWindow().getDecorView()));
        }
        return out.toString();
    }
}
