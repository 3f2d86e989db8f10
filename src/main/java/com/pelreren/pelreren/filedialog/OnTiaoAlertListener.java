package com.pelreren.pelreren.filedialog;

/**
 * Dialog_TiaoCenter listener named by its onOk/onCancel callbacks; the dialog's ok()/cancel()
 * are passed on to them.
 */
public abstract class OnTiaoAlertListener implements Dialog_TiaoCenter.AlertListener1 {
    public abstract void onOk();

    public abstract void onCancel();

    @Override
    public void ok() {
        onOk();
    }

    @Override
    public void cancel() {
        onCancel();
    }
}
