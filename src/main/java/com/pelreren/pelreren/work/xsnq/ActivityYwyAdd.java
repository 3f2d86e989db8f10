/*
 * Adds a salesperson from a form holding a name, an 11-digit phone and one of three gender/company
 * labels picked from a list dialog. Saving validates the fields, maps the label to a code, asks
 * for confirmation and posts a create-user request only on OK. A reply with a non-empty JSON array
 * of Db_User records is written to the local DAO on a background thread and the screen closes. A
 * false state, an empty array, a parse error or a network failure goes to the base class's error
 * views along with the loading dialog.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityywyaddBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增业务员
 *
 */

public class ActivityYwyAdd extends BaseActivity<ActivityywyaddBinding>
        implements View.OnClickListener, View.OnFocusChangeListener {


    /**
     * Loading dialog opened by saveYwyByXsnq and handed to each outcome of the request, so it must
     * be set before the request starts.
     */
    private Dialog dialog;
    private Edialog edialog;
    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private String[] moreArray = {"女", "男", "公司/单位"};
    /**
     * Code sent as the sex parameter, set from the label at save time; it keeps its last value
     * between saves.
     */
    private String sextxt = "";


    @Override
    public void initView() {
        vb.title.titleName.setText("业务员");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, unused -> {
            onClick(vb.title.back);
        });
        RxView.clicks(vb.title.save, unused -> {
            onClick(vb.title.save);
        });
        RxView.clicks(vb.text1, unused -> {
            onClick(vb.text1);
        });
        RxView.clicks(vb.sex, unused -> {
            onClick(vb.sex);
        });
        // Numeric keyboard plus a digits-only key listener, so typed input holds only digits.
        vb.phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        vb.phone.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        dialog_list = new Dialog_List(mContext);
        // Picking an item only writes its title into the sex field; the code is derived from that
        // text later, at save time.
        dialog_list.setDialogSortListListener((id, title) -> vb.sex.setText(title));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            setClearFocusByClick(v);
            mContext.finish();
        } else if (vb.sex == v) {
            setClearFocusByClick(v);
            // Cleared first so repeated taps do not append a second copy of the three options.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.text1 == v) {//保存
            setClearFocusByClick(v);
            if (TextUtil.isEmpty(vb.name.getText().toString())) {
                DialogFactory.showDialog(mContext, "请填写真实姓名");
                return;
            }
            if (TextUtil.isEmpty(vb.phone.getText().toString())) {
                DialogFactory.showDialog(mContext, "请填写手机号码");
                return;
            }
            // Trimmed length must equal 11: a 10-digit entry is rejected here, while an 11-digit
            // one passes.
            if (vb.phone.getText().toString().trim().length() != 11) {
                DialogFactory.showDialog(mContext, "请填写正确的手机号码");
                return;
            }
            // Maps the label to the server code: 女 to 0, 男 to 1, 公司/单位 to 4; any other text leaves
            // sextxt unchanged.
            switch (vb.sex.getText().toString()) {
                case "女":
                    sextxt = "0";
                    break;
                case "男":
                    sextxt = "1";
                    break;
                case "公司/单位":
                    sextxt = "4";
                    break;
                default:
                    break;
            }
            Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveYwyByXsnq();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Drops focus from both inputs and hides the keyboard before any action, so the cursor and
     * soft keyboard do not linger over dialogs or the next screen.
     */
    private void setClearFocusByClick(View v) {
        vb.phone.clearFocus();
        vb.name.clearFocus();
        Utils.hideInput(mContext, v);
    }


    //新增用户
    private void saveYwyByXsnq() {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        // Posts comid, the form values, sextxt and the current user's id, name and mark to the
        // create-user endpoint.
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("username", vb.name.getText().toString());
        params.put("moblie", vb.phone.getText().toString());
        params.put("sex", sextxt);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("mark", mark);

        RequestCenter.requestRecommand(HttpConstants.CREATEUSER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                // State is compared as the string true; data is then read as a JSON string of a
                // user array, and any cast or parse error lands in the catch.
                if (entity_response.getState().equals("true")) {
                    try {
                        String data = (String) entity_response.getData();
                        Type listType = new TypeToken<List<Db_User>>() {
                        }.getType();
                        Gson gson = new Gson();
                        final List<Db_User> user = gson.fromJson(data, listType);
                        // A non-empty array counts as success: the loading dialog is dismissed,
                        // the whole list is inserted off the main thread, and the screen closes
                        // without waiting for the insert.
                        if (user.size() != 0) {
                            Db_User entity_response1 = user.get(0);
                            DialogFactory.dialogDismiss(mContext, dialog);
                            AppThreadManager.get().start(() -> {
                                db_xsOrderDao.insertUser(user);
                            });
                            mContext.finish();
                        } else {
                            showFalseView(entity_response.getMsg(), dialog);
                        }
                    } catch (Exception e) {//非数组的异常信息
                        System.out.println(e.toString());
                        showFalseView("数据解析失败", dialog);
                    }
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both fields show or hide their cursor together, whichever one gained or lost focus.
        if (hasFocus) {
            vb.phone.setCursorVisible(true);
            vb.name.setCursorVisible(true);
        } else {
            vb.phone.setCursorVisible(false);
            vb.name.setCursorVisible(false);
        }

    }
}
