/*
 * Button handler for a Dialog_TiaoCenter dialog about one sales order. Confirming runs the owning
 * PatchXlOrder's checkQiankuan on that order, and cancelling logs the order's area and city and
 * shows a notice.
 */
package com.pelreren.pelreren.work.xszj;

import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.LogUtil;

//对话框监听

class PatchXlOrderAlertListener implements Dialog_TiaoCenter.AlertListener1 {
    /**
     * Both are fixed at construction, so each dialog's buttons act on the order it was opened for.
     */
    final PatchXlOrder patchXlOrder;
    final Entity_XiaoShouOrder entity;

    PatchXlOrderAlertListener(PatchXlOrder patchXlOrder, Entity_XiaoShouOrder entity) {
        this.patchXlOrder = patchXlOrder;
        this.entity = entity;
    }

    @Override
    public void ok() {
        patchXlOrder.checkQiankuan(entity);
    }

    @Override
    public void cancel() {
        LogUtil.e(entity.getGeenDao_order().getArea());
        LogUtil.e(entity.getGeenDao_order().getCity());
        DialogFactory.showDialog(patchXlOrder.mContext,"该功能正在完善中……");
    }
}
