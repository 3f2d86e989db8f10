/*
 * Edits the URL stored on the logistics record attached to a sales order passed in as the
 * Serializable "data" extra. initData fills the title with the logistics name and the edit box
 * with the current URL. Save asks for confirmation, then checkQianShou sends the change to the
 * server. Only when the server answers state "true" does it update the in-memory record, broadcast
 * the order, write the record through the local DAO and close. db_wuLiu and entity_xiaoShouOrder
 * are set only in initData, so saving relies on the bundle having been present.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitywlwzBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;

import java.util.ArrayList;
import java.util.List;

public class ActivityWlWangZhi extends BaseActivity<ActivitywlwzBinding> implements View.OnClickListener {

    /**
     * Record being edited; the same object is changed and re-attached to the order after a
     * successful save.
     */
    private Db_WuLiu db_wuLiu;
    private Dialog dialog;
    private Entity_XiaoShouOrder entity_xiaoShouOrder;

    @Override
    public void initView() {
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.save, this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity_xiaoShouOrder = (Entity_XiaoShouOrder) bundle.getSerializable("data");
            db_wuLiu = entity_xiaoShouOrder.getDb_wuLiu();
            vb.title.titleName.setText(db_wuLiu.getLogisticsName());
            vb.edit1.setText(db_wuLiu.getUrl());
            // Puts the cursor after the pre-filled text; getUrl() must not be null here, or
            // length() throws.
            vb.edit1.setSelection(db_wuLiu.getUrl().length());
        }
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.save == view) {
            Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The URL is read when the user confirms, not when Save was first tapped.
                    checkQianShou(vb.edit1.getText().toString());
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    private void checkQianShou(String url) {
        // Kept in a field so that both the success and the failure callbacks can dismiss it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        String x = getString(R.string.xiahua);
        getString(R.string.douhao);
        // Update payload: the record id, the literal field name "url" and the new value, joined by
        // the xiahua string resource.
        String detail = db_wuLiu.getId() + x + "url" + x + url;

        RequestParams params = new RequestParams();
        params.put("comid", "0");
        // userid, username and mark are not declared here and come from BaseActivity.
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", detail);
        params.put("tableid", "9");
        params.put("flag", "1");
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                Entity_Response entity_response = (Entity_Response) obj;
                // Local state changes only after the server reports "true"; otherwise the server
                // message is shown and the page stays open with the typed text.
                if (entity_response.getState().equals("true")) {
                    db_wuLiu.setUrl(url);
                    entity_xiaoShouOrder.setDb_wuLiu(db_wuLiu);
                    // Other screens listening for BIANJICHENGGONG receive the updated order. This
                    // is posted before the local write below.
                    App.post(new EventMsg(MsgCode.BIANJICHENGGONG, entity_xiaoShouOrder));

                    List<Db_WuLiu> db_wuLiuList = new ArrayList<>();
                    db_wuLiuList.add(db_wuLiu);
                    // Wrapped in a one-element list because insertWuLiu takes a list.
                    db_xsOrderDao.insertWuLiu(db_wuLiuList);
                    DialogFactory.dialogDismiss(mContext, dialog);
                    mContext.finish();
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object obj) {
                // On network failure the record and the order are left unchanged.
                showErrorView(dialog);
            }

        });
    }

}
