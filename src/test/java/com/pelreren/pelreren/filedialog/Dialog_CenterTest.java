package com.pelreren.pelreren.filedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.pelreren.pelreren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The centred question dialog, opened over an activity with the app's theme, shows its message and reports the answer. */
@RunWith(RobolectricTestRunner.class)
public class Dialog_CenterTest {

    @Test
    public void showsTheMessageAndReportsOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder answer = new StringBuilder();
        Dialog_Center center = new Dialog_Center(activity, "确定删除吗?");
        center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override public void ok() { answer.append("ok"); }
            @Override public void cancel() { answer.append("cancel"); }
        });
        center.dialog();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("确定删除吗?", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
        shown.findViewById(R.id.yes).performClick();
        assertFalse(shown.isShowing());
        assertEquals("ok", answer.toString());
    }
}
