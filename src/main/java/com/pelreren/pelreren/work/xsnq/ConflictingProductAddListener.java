/*
 * Answers a Dialog_TiaoCenter prompt about one product. ok appends the product id to the owner's
 * comma-separated tjpids, sets ischongtu to 1, inserts the product at the top of the owner's list
 * and passes that list to the adapter; cancel only shows a notice.
 */
package com.pelreren.pelreren.work.xsnq;

import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.TextUtil;

class ConflictingProductAddListener implements Dialog_TiaoCenter.AlertListener1{
    final ActivitySelectProduct owner;
    ConflictingProductAddListener(ActivitySelectProduct owner,Entity_KaiDanChanPin pin) {
        this.owner = owner;
        this.pin = pin;
    }

    final Entity_KaiDanChanPin pin;


    @Override
    public void ok() {
        // The empty check avoids a leading comma: an empty tjpids with id 12 becomes 12, and
        // adding id 34 next gives 12,34.
        if(TextUtil.isEmpty(owner.tjpids)) {
            owner.tjpids = pin.getProductid();
        } else {
            owner.tjpids = owner.tjpids + "," + pin.getProductid();
        }
        pin.setIschongtu("1");
        owner.list.add(0, pin);
        owner.adapter.setNewData(owner.list);
    }

    @Override
    public void cancel() {
        DialogFactory.showDialog(owner.mContext,"该功能正在完善中……");
    }
}
