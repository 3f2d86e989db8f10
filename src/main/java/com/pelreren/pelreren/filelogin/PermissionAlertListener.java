/*
 * Handles the two buttons of a Dialog_Center alert. OK opens the permission settings screen
 * through XXPermissions for the stored activity and permissions, and cancel does nothing.
 */
package com.pelreren.pelreren.filelogin;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.filedialog.Dialog_Center;

import java.util.List;

class PermissionAlertListener implements Dialog_Center.AlertListener {
    final Activity activity;
    final List permissions;

    PermissionAlertListener(Activity activity, List permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public void ok() {
        XXPermissions.startPermissionActivity(this.activity, this.permissions);
    }

    public void cancel() {
    }
}
