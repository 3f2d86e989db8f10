package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Shown when a table's delete sync reports a problem: a dialog-like screen with the server's text
 * from the "src" extra, so the user can take a screenshot for the developers. OK closes it.
 */
public class ShanChubiaoDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("src"))
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> finish())
                .show();
    }
}
