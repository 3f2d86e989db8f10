/*
 * A form that creates or edits a supplier record, Db_Gys. initData reads src: "bianji" fills the
 * four fields from the serialized record passed in and takes ftype from it, while "add" builds the
 * title from the ftype extra. Saving checks the required fields, asks for confirmation, then posts
 * the form to DEALGYS. On success the returned records are stored through db_xsOrderDao, and the
 * first one is handed back to the caller with pos under result code 101.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityGysaddBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class ActivityGysAdd extends BaseActivity<ActivityGysaddBinding> implements
        View.OnClickListener, View.OnFocusChangeListener{
    private String src;
    /**
     * Caller-supplied position, returned unchanged in the result. It stays "" in add mode.
     */
    private String pos = "";
    /**
     * Comes from the intent, but in edit mode it is replaced by the record's getAllftype before it
     * is sent.
     */
    private String ftype;
    private Dialog dialog;
    private Db_Gys db_gys;

    @Override
    public void initView() {
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this);
        RxView.clicks(vb.title.save,this);
        vb.edit1.setOnFocusChangeListener(this);
        vb.edit2.setOnFocusChangeListener(this);
        vb.edit3.setOnFocusChangeListener(this);
        vb.edit4.setOnFocusChangeListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");
        }
        // Only "bianji" and "add" are handled; any other src leaves the title and fields
        // untouched.
        if (src.equals("bianji")) {//编辑
            pos = bundle.getString("pos");
            db_gys = (Db_Gys) bundle.getSerializable("data");
            vb.title.titleName.setText("编辑"+db_gys.getName());
            ftype = db_gys.getAllftype();
            vb.edit1.setText(db_gys.getName());
            // Places the cursor after the last character of the pre-filled name.
            vb.edit1.setSelection(db_gys.getName().length());
            vb.edit2.setText(db_gys.getContactname());
            vb.edit3.setText(db_gys.getMobile());
            vb.edit4.setText(db_gys.getPhone());
        }else if (src.equals("add")) {
            vb.title.titleName.setText("创建"+ Utils.getCpTypeStr(ftype)+"供应商");
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.save == v) {
            // Checks run in field order and report only the first empty one. The fourth field,
            // phone, is optional.
            if (TextUtil.isEmpty(vb.edit1.getText().toString())) {
                DialogFactory.showDialog(mContext,"请填写名称");
                return;
            }
            if (TextUtil.isEmpty(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(mContext,"请填写联系人");
                return;
            }
            if (TextUtil.isEmpty(vb.edit3.getText().toString())) {
                DialogFactory.showDialog(mContext,"请填写手机");
                return;
            }
            showDialogSave();
        }
    }

    private void showDialogSave() {
        Dialog_Center dialog = new Dialog_Center(mContext,"确定要保存吗？");
        dialog.dialog();
        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                // The qualified name is needed because the local Dialog_Center is also called
                // dialog. This stores the loading dialog in the field that the HTTP callbacks
                // later dismiss.
                ActivityGysAdd.this.dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
                saveHttp();
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void saveHttp() {
        RequestParams params = new RequestParams();
        params.put("comid",comid);
        params.put("currentuserid",userid);
        params.put("comid",comid);
        params.put("currentusername",username);
        params.put("ftype",ftype);
        // gysid is sent only when editing, carrying the existing record's id.
        if (src.equals("bianji")) {
            params.put("gysid",db_gys.getId()+"");
        }
        params.put("name",vb.edit1.getText().toString());
        params.put("contactname",vb.edit2.getText().toString());
        params.put("mobile",vb.edit3.getText().toString());
        params.put("phone",vb.edit4.getText().toString());
        RequestCenter.requestRecommand(HttpConstants.DEALGYS,
                params, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object respone) {
                        Entity_Response entity_response = (Entity_Response) respone;
                        // Success is signalled by the state string "true"; any other value shows
                        // the server's message.
                        if (entity_response.getState().equals("true")) {
                            String data = (String) entity_response.getData();
                            Type type = new TypeToken<List<Db_Gys>>(){}.getType();
                            // data is a JSON array of Db_Gys, which is parsed into a list and
                            // written to the local database.
                            List<Db_Gys> listgys = new Gson().fromJson(data,type);
                            db_xsOrderDao.insertGys(listgys);
                            Intent intent = new Intent();
                            intent.putExtra("pos",pos);
                            // The caller receives the first returned record plus pos, so it can
                            // update the entry at that position.
                            intent.putExtra("data",(Serializable) listgys.get(0));
                            setResult(101,intent);
                            // The loading dialog is dismissed before finish so that it does not
                            // outlive the activity.
                            DialogFactory.dialogDismiss(mContext, dialog);
                            mContext.finish();
                        } else {
                            showFalseView(entity_response.getMsg(), dialog);
                        }
                    }

                    @Override
                    public void onFailure(Object respone) {
                        showErrorView(dialog);
                    }
                });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            vb.edit1.setCursorVisible(true);
            vb.edit2.setCursorVisible(true);
            vb.edit3.setCursorVisible(true);
            vb.edit4.setCursorVisible(true);
        } else {
            vb.edit1.setCursorVisible(false);
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
            vb.edit4.setCursorVisible(false);
        }
    }
}
