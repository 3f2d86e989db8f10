/*
 * Creates a record from the name and note fields. The save button first requires a name, then asks
 * for confirmation, then sends both fields with the type taken from the src extra to
 * HttpConstants.ALTEREXPENSETYPE. When the response state is "true", the returned JSON list of
 * Db_KeMu rows is stored through insertKeMu and the activity finishes with result code 101. Any
 * other state hands the loading dialog and server message to showFalseView, and a request failure
 * calls showErrorView.
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityJinkuaddBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.lang.reflect.Type;
import java.util.List;

public class ActivityJinKuAdd extends BaseActivity<ActivityJinkuaddBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    private String src;
    private Dialog dialog;
    /**
     * Sent as the type parameter. It becomes "2" only for src jkadd and otherwise stays "".
     */
    private String ftype = "";

    @Override
    public void initView() {
        vb.title.titleName.setText("新增小金库");
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        // Both fields share one focus listener, so a focus event on either one sets the cursor
        // visibility of both.
        vb.name.setOnFocusChangeListener(this);
        vb.contentEve.setOnFocusChangeListener(this);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
        }
        LogUtil.e("src=====" + src);
        if (src.equals("jkadd")) {
            ftype = "2";
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.save == v) {
            // An empty name stops here with a message, before the confirmation dialog or any
            // request.
            if (TextUtil.isEmpty(vb.name.getText().toString())) {
                DialogFactory.showDialog(mContext, "请输入账户名");
                return;
            }
            Dialog_Center dialogCenter = new Dialog_Center(mContext, "确定要保存吗?");
            dialogCenter.dialog();
            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Kept in the field so the request callbacks can dismiss it or pass it to the
                    // error views.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    saveHttpBack();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The latest event decides the state: a field gaining focus shows the cursor in both
        // fields, and a field losing focus hides it in both.
        if (hasFocus) {
            vb.name.setCursorVisible(true);
            vb.contentEve.setCursorVisible(true);
        } else {
            vb.name.setCursorVisible(false);
            vb.contentEve.setCursorVisible(false);
        }
    }


    private void saveHttpBack() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        requestParams.put("currentuserid", userid);
        requestParams.put("currentusername", username);
        // The type key carries the ftype field, while the ftype key carries the trimmed name and
        // bak carries the trimmed note.
        requestParams.put("type", ftype);
        requestParams.put("ftype", vb.name.getText().toString().trim());
        requestParams.put("bak", vb.contentEve.getText().toString().trim());

        RequestCenter.requestRecommand(HttpConstants.ALTEREXPENSETYPE, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_user = (Entity_Response) responseObj;
                // state is compared as the string "true". Any other value, including "false", goes
                // to showFalseView with the server message.
                if (entity_user.getState().equals("true")) {
                    String data = (String) entity_user.getData();
                    Type type = new TypeToken<List<Db_KeMu>>() {
                    }.getType();
                    // data is parsed as a JSON array string into Db_KeMu rows. The rows are
                    // written to the local database before anything is posted to the UI, so they
                    // are stored before the result is set.
                    List<Db_KeMu> dataList = new Gson().fromJson(data, type);
                    db_xsOrderDao.insertKeMu(dataList);
                    // Dismissal, setResult and finish are posted to the main thread. setResult
                    // comes before finish so that code 101 is the result delivered to the caller.
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        Intent intent = new Intent();
                        setResult(101, intent);
                        mContext.finish();
                    });
                } else {
                    showFalseView(entity_user.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object responseObj) {
                // A failed request only hands the loading dialog to showErrorView; nothing is
                // written locally and no result is set.
                showErrorView(dialog);
            }
        });
    }

}
