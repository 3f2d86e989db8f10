/*
 * Creates a group from members picked in ActivityUserQunZu and saves it on the server. Tapping
 * text1 opens the picker with the current ids so they come up pre-ticked, and the picked ids and
 * names return through launcher. Saving needs at least one member, plus a name when more than one
 * is picked. After a confirm dialog the request is sent; a successful reply is parsed into
 * Db_QunZu rows, stored locally on a background thread, and the screen closes with result code
 * 101.
 */
package com.pelreren.pelreren.qunzu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.conten.ResultContract;
import com.pelreren.pelreren.databinding.ActivityQzaddBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_QunZu;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.lang.reflect.Type;
import java.util.List;

public class Activity_AddQunZu extends BaseActivity<ActivityQzaddBinding> implements View.OnClickListener {

    /**
     * Comma-separated user ids returned by the picker; empty until the picker first returns.
     */
    private String ids = "";
    private Dialog dialog;


    /**
     * Runs when the picker closes. With a single id the name field is hidden and cleared, so
     * saving skips the name check; with several ids it is shown and becomes required.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(
            new ResultContract(), result -> {
                if (result.getData() != null) {
                    ids = result.getData().getStringExtra("ids");
                    vb.text1.setText(result.getData().getStringExtra("names"));
                    if (TextUtil.strToArray(ids, ",").length == 1) {
                        vb.layout1.setVisibility(View.GONE);
                        vb.edit1.setText("");
                    } else {
                        vb.layout1.setVisibility(View.VISIBLE);
                    }
                }
            });


    @Override
    public void initView() {
        vb.layout1.setVisibility(View.GONE);
        vb.title.titleName.setText("创建抄送组");
        vb.title.save.setText("确定");
        vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.text1, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.save == v) {
            // The name is required only while the name field is visible, that is when more than
            // one member was picked.
            if (vb.layout1.getVisibility() == View.VISIBLE) {
                if (TextUtil.isEmpty(vb.edit1.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请填写名称");
                    return;
                }
            }
            if (TextUtil.isEmpty(ids)) {
                DialogFactory.showDialog(mContext, "请选择成员");
                return;
            }
            // Nothing is sent until the user confirms; cancel leaves the screen as it is.
            Dialog_Center mdialog = new Dialog_Center(mContext, "确定保存吗?");
            mdialog.dialog();
            mdialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    dialog = DialogFactory.loadDialogBlack(mContext,
                            getString(R.string.isSaveing));
                    saveHttpBack();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (vb.text1 == v) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityUserQunZu.class);
            intent.putExtra("src", "qunzuuser");
            intent.putExtra("role", "1,2,3");
            // Passing the current ids lets the picker tick the members already chosen.
            intent.putExtra("userids", ids);
            launcher.launch(intent);
        }
    }

    private void saveHttpBack() {
        RequestParams map = new RequestParams();
        map.put("comid", comid);
        map.put("currentuserid", userid);
        map.put("currentusername", username);
        map.put("name", vb.edit1.getText().toString().trim());
        // The current user is appended to the chosen ids; for example, ids "5,8" and userid 3 send
        // "5,8,3".
        map.put("userids", ids + "," + userid);
        RequestCenter.requestRecommand(HttpConstants.CREATEGROUPCHAT, map, new DisposeDataListener() {

            @Override
            public void onSuccess(Object object) {
                Entity_Response response = (Entity_Response) object;
                if (response.getState().equals("true")) {
                    try {
                        // On a true state, data is read as a JSON string and parsed into a
                        // Db_QunZu list.
                        String str = (String) response.getData();
                        Type listType = new TypeToken<List<Db_QunZu>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<Db_QunZu> list = gson.fromJson(str, listType);
                        // The local insert runs on its own background thread and the screen closes
                        // without waiting for it.
                        saveList(list);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                // Result code 101 with an empty intent tells the caller the group
                                // was created.
                                setResult(101, new Intent());
                                finish();
                            }
                        });
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }

                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            private void saveList(List<Db_QunZu> list) {

                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        db_xsOrderDao.insertQunZu(list);
                    }
                });
            }

            @Override
            public void onFailure(Object object) {
                showErrorView(dialog);
            }
        });
    }

}
