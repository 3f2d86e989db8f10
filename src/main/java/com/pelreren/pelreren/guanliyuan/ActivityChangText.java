/*
 * Lets the user edit one text field of their profile, the name or the phone number, chosen by the
 * "src" extra. initData reads the extras, pre-fills the input, and in phone mode restricts typing
 * to digits. Save first validates the input, then asks for confirmation through Dialog_Center.
 * Only after "ok" does it build a detail string and send it with saveUserByType. A response whose
 * state is "true" returns result code 101 to the caller and closes the screen.
 */
package com.pelreren.pelreren.guanliyuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityLibaddBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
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

/**
 * 修改个人信息文字类型
 */
public class ActivityChangText extends BaseActivity<ActivityLibaddBinding> implements View.OnClickListener {
    /**
     * Mode selector read from the extras. "name" and "phone" are the only values the code branches
     * on; for any other value an empty input returns silently and ok() sends an empty detail.
     */
    private String src;
    /**
     * Supplies the user id that starts the detail string built in ok().
     */
    private Db_User db_user;
    private String title;
    private String content;
    /**
     * Loading dialog created in ok() and closed by the request callbacks, either directly or
     * through showFalseView/showErrorView.
     */
    private Dialog dialog;

    @Override
    public void initView() {
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        // Both views are routed to onClick, which tells them apart by comparing view identity.
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
    }

    @Override
    public void initData() {
        // When there are no extras, the fields keep their null defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            title = bundle.getString("title");
            content = bundle.getString("content");
            db_user = (Db_User) bundle.getSerializable("data");
        }
        vb.title.titleName.setText(title);

        // The cursor is placed after the pre-filled text; for content "abc" the selection index is
        // 3.
        if (!TextUtil.isEmpty(content)) {
            vb.edit1.setText(content);
            vb.edit1.setSelection(content.length());
        }

        if (src.equals("name")) {
            vb.edit1.setHint("请输入名称");
        } else if (src.equals("phone")) {
            vb.edit1.setHint("请输入手机号码");
            // The numeric input type and the digit-only key listener together allow only the
            // characters 0 to 9.
            vb.edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
            vb.edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.save == v) {
            // The keyboard is hidden before any dialog appears over it.
            Utils.hideInput(mContext, v);
            // The empty check comes first, and its message depends on the mode.
            if (TextUtil.isEmpty(vb.edit1.getText().toString())) {
                if (src.equals("name")) {
                    DialogFactory.showDialog(mContext, "请输入名称");
                } else if (src.equals("phone")) {
                    DialogFactory.showDialog(mContext, "请输入手机号码");
                }
                return;
            }

            // Since only digits can be typed, length is the only format check left. For example,
            // the 10-digit "1380013800" is rejected and an 11-digit number passes.
            if (src.equals("phone") && vb.edit1.getText().toString().length() != 11) {
                DialogFactory.showDialog(mContext, "请输入正确的手机号码");
                return;
            }

            // Nothing is sent until the user confirms; the request is started from ok().
            Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    String xh = getString(R.string.xiahua);
                    String dh = getString(R.string.douhao);
                    String data = "";
                    if (src.equals("name")) {
                        // The detail is id, separator, column name, separator, value. For user id
                        // 5 and input "abc" it becomes "5" + xh + "username" + xh + "abc".
                        data = db_user.getUserid() + xh + "username" + xh + vb.edit1.getText().toString();
                    } else if (src.equals("phone")) {
                        data = db_user.getUserid() + xh + "mobile" + xh + vb.edit1.getText().toString();
                    }
                    // The loading dialog is assigned before the request so both callbacks can
                    // close it.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                    saveUserByType(data);
                }

                @Override
                public void cancel() {

                }
            });

        }
    }

    /**
     * Sends the detail together with comid and the current user's id and name, using the fixed
     * tableid "2" and flag "1".
     */
    private void saveUserByType(String data) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", data);
        params.put("tableid", "2");
        params.put("flag", "1");

        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                // The state is compared as the string "true"; any other value is treated as a
                // rejection and shows the server message.
                if (response.getState().equals("true")) {
                    Intent intent = new Intent();
                    // An empty intent with code 101 tells the caller the save succeeded. The
                    // loading dialog is closed before the activity finishes.
                    setResult(101, intent);
                    dialog.dismiss();
                    mContext.finish();
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A request failure only shows the error view and keeps the screen open.
                showErrorView(dialog);
            }
        });
    }
}
