/*
 * Connects the two buttons of a Dialog_TiaoCenter alert to one held order entity. Confirming
 * passes that entity to patchOrder.checkQiankuan. Cancelling logs the order's area and city, then
 * shows a fixed message dialog in the PatchOrder's context.
 */
package com.pelreren.pelreren.work;

import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.LogUtil;

class PatchOrderAlertListener implements Dialog_TiaoCenter.AlertListener1 {
    final PatchOrder patchOrder;
    final Entity_XiaoShouOrder entity;

    PatchOrderAlertListener(PatchOrder patchOrder, Entity_XiaoShouOrder entity) {
        this.patchOrder = patchOrder;
        this.entity = entity;
    }

    @Override
    public void ok() {
        patchOrder.checkQiankuan(entity);
    }

    @Override
    public void cancel() {
        LogUtil.e(entity.getGeenDao_order().getArea());
        LogUtil.e(entity.getGeenDao_order().getCity());
        DialogFactory.showDialog(patchOrder.mContext, "该功能正在完善中……");
    }
}
