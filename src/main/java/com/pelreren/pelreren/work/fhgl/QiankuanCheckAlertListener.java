/*
 * Dialog callback for one order's arrears check. Confirming hands the order to
 * PatchHandOrder.checkQiankuan; cancelling logs the order's area and city and shows an
 * unfinished-feature notice.
 */
package com.pelreren.pelreren.work.fhgl;

import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.LogUtil;

class QiankuanCheckAlertListener implements Dialog_TiaoCenter.AlertListener1 {
    final PatchHandOrder patchHandOrder;

    final Entity_XiaoShouOrder entity;

    QiankuanCheckAlertListener(PatchHandOrder patchHandOrder ,Entity_XiaoShouOrder entity ) {
        this.patchHandOrder = patchHandOrder ;
        this.entity = entity ;
    }

    @Override
    public void ok() {
        patchHandOrder.checkQiankuan(this.entity);
    }

    @Override
    public void cancel() {
        // Requires getGeenDao_order() to be non-null, since both log calls dereference it.
        LogUtil.e(entity.getGeenDao_order().getArea() );
        LogUtil.e(entity.getGeenDao_order().getCity() );
        DialogFactory.showDialog(patchHandOrder.mContext,"该功能正在完善中……");
    }
}
