/*
 * Adds a new sales branch record or edits an existing one, both on the server and in the local
 * database, then returns it to the caller. initData decides the mode from an optional serialized
 * Db_FenBu and its list position. Save validates the name and calls saveHttp. Its success callback
 * updates or inserts the local row, then finishes with result code 101 carrying the record and the
 * position.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityfenbuaddBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityFenBuAdd extends BaseActivity<ActivityfenbuaddBinding> implements View.OnClickListener {

    private Dialog dialog;
    /**
     * Null in add mode; holds the record being edited, and after a successful add it is replaced
     * by the newly created record so that record is what gets returned.
     */
    private Db_FenBu db_fenBu;
    /**
     * List index of the edited record as a string, passed back unchanged; it stays null when
     * adding, which the list screen uses to tell an append from a replace.
     */
    private String pos;
    @Override
    public void onClick(View view) {
        if(vb.title.save==view){
            // The loading dialog is shown before validation, so the empty-name branch must dismiss
            // it before showing its message.
            dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.loading));
            if(TextUtil.isEmpty(vb.edit1.getText().toString())){
                DialogFactory.dialogDismiss(mContext,dialog);
                DialogFactory.showDialog(mContext,"请填写名称");
                return;
            }
            saveHttp();
        }else if(vb.title.back==view){
            mContext.finish();
        }
    }
    @Override
    public void initView() {
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this);
        RxView.clicks(vb.title.save,this);
    }

    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            db_fenBu=(Db_FenBu)bundle.getSerializable("data");
            pos=bundle.getString("pos");
        }
        if(db_fenBu==null){
            vb.title.titleName.setText("添加销售分部");
        }else {
            vb.title.titleName.setText("编辑销售分部");
            vb.edit1.setText(db_fenBu.getName());
            vb.edit1.setSelection(db_fenBu.getName().length());
        }

    }

    private void saveHttp(){
        RequestParams params=new RequestParams();
        params.put("comid",comid);
        params.put("name",vb.edit1.getText().toString());
        // An id is sent only in edit mode; in add mode the id of the new record comes from the
        // response data instead.
        if(db_fenBu!=null){
            params.put("id",""+db_fenBu.getId());
        }
        RequestCenter.requestRecommand(HttpConstants.ADDORUPDATETYPEEXPLAIN, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_offerlist= (Entity_Response) o;
                if(entity_offerlist.getState().equals("true")){
                    try {
                        // The response data is cast to a string; in add mode it is parsed as the
                        // new record's id, so a non-numeric value throws, is caught below and the
                        // screen stays open.
                        String jd =(String) entity_offerlist.getData();
                        // Edit mode changes only the name on the received record and writes it
                        // through updateFenBu; its id and comid are kept.
                        if(db_fenBu!=null){
                            db_fenBu.setName(vb.edit1.getText().toString());
                            db_xsOrderDao.updateFenBu(db_fenBu);
                        }else {
                            // insertFenBu takes a list, so the new record is wrapped in a
                            // one-element list.
                            List<Db_FenBu> list=new ArrayList<>();
                            list.clear();
                            db_fenBu=new Db_FenBu();
                            db_fenBu.setName(vb.edit1.getText().toString());
                            db_fenBu.setId(Long.parseLong(jd));
                            db_fenBu.setComid(comid);
                            list.add(db_fenBu);
                            db_xsOrderDao.insertFenBu(list);
                        }
                        // The database work runs directly in the callback, while dismissing the
                        // dialog and finishing are posted to the UI thread.
                        runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext,dialog);
                            Intent mIntent=new Intent();
                            mIntent.putExtra("data",db_fenBu);
                            mIntent.putExtra("pos",pos);
                            setResult(101,mIntent);
                            mContext.finish();
                        });
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                }else {
                    // Any state other than "true" shows the server message through the base class,
                    // which also receives the loading dialog.
                    showFalseView(entity_offerlist.getMsg(),dialog);
                }
            }
            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

}
