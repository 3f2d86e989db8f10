/*
 * Handles the two buttons of a Dialog_TiaoCenter prompt raised for one product on the
 * ActivityBianJiOrder screen, writing straight into that activity's fields. Confirming appends the
 * product id, flags the entity and puts it at the top of the activity's list. Cancelling only
 * shows a notice.
 */
package com.pelreren.pelreren.work.xsnq;

import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.TextUtil;

class ActivityBianJiOrderAlertListener implements Dialog_TiaoCenter.AlertListener1 {
    final ActivityBianJiOrder activity;
    final Entity_KaiDanChanPin entity;

    ActivityBianJiOrderAlertListener(ActivityBianJiOrder activity, Entity_KaiDanChanPin entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void ok() {
        // tjpids is a comma-joined id string: adding id a to an empty value gives "a", and then
        // adding b gives "a,b".
        if (TextUtil.isEmpty(activity.tjpids)) {
            activity.tjpids = entity.getProductid();
        } else {
            activity.tjpids = activity.tjpids + "," + entity.getProductid();
        }
        entity.setIschongtu("1");
        // Inserts the product at index 0 so it shows first, then hands the whole list back to the
        // adapter to redraw.
        activity.list.add(0, entity);
        activity.adapter.setNewData(activity.list);
    }

    @Override
    public void cancel() {
        DialogFactory.showDialog(activity.mContext, "该功能正在完善中……");
    }
}
