/*
 * Dialog_TiaoCenter callback bound to one sales order: confirming hands the order back to
 * PatchfbOrder.checkQiankuan, while cancelling logs the order's area and city and shows a notice
 * that the feature is unfinished.
 */
package com.pelreren.pelreren.fileIndex;

import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.LogUtil;

class PatchfbOrderAlertListener implements Dialog_TiaoCenter.AlertListener1 {
    final Entity_XiaoShouOrder entity;
    final PatchfbOrder outer;

    PatchfbOrderAlertListener(PatchfbOrder patchfbOrder, Entity_XiaoShouOrder entity) {
        outer = patchfbOrder;
        this.entity=entity;
    }

    @Override
    public void ok() {

        outer.checkQiankuan(entity);
    }

    @Override
    public void cancel() {
        LogUtil.e(entity.getGeenDao_order().getArea());
        LogUtil.e(entity.getGeenDao_order().getCity());

        DialogFactory.showDialog(outer.mContext, "该功能正在完善中……");

    }
}
