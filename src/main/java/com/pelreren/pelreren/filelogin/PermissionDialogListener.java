/*
 * Handles the two buttons of a Dialog_Center alert: ok opens the system permission settings screen
 * for the permission list given at construction, and cancel does nothing.
 */
package com.pelreren.pelreren.filelogin;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.filedialog.Dialog_Center;

import java.util.List;

/**
 * 提示框确认后跳转到权限设置界面
 */
class PermissionDialogListener implements Dialog_Center.AlertListener {
    private Activity context;
    private List permissions;

    PermissionDialogListener(Activity context, List permissions) {
        this.context = context;
        this.permissions = permissions;
    }


    @Override
    public void ok() {
        //跳到权限设置界面
        XXPermissions.startPermissionActivity(context, permissions);
    }

    @Override
    public void cancel() {

    }
}
