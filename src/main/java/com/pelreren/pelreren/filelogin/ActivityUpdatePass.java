/*
 * Lets a signed-in user change their password, then signs them out and sends them to the login
 * screen. initData loads the stored user record, and the save button checks the two fields against
 * it before asking for confirmation. On confirmation saveNewPasHttp sends the new password to the
 * server as a table update. On success it wipes the saved credentials, stops LoopToData, clears
 * the local database and opens ActivityLogin. Each eye icon switches its own field between masked
 * and plain text, tracked by one flag per field.
 */
package com.pelreren.pelreren.filelogin;

import android.app.Dialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityUpdatepassBinding;
import com.pelreren.pelreren.download.AppUpdater;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.LoopToData;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

/**
 * Handles clicks for the back button, the save button and both eye icons, plus focus changes that
 * show or hide the cursors.
 */
public class ActivityUpdatePass extends BaseActivity<ActivityUpdatepassBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Filled from SPUtils in initData; its pid is the stored old password checked before saving,
     * and it is blanked and saved back after a successful change.
     */
    private Db_User userInFo;
    /**
     * 定义一个boolean类型的值,用来记录点击眼睛标志后控件的变化
     */
    private boolean isSeeWord=false,isSeeWord2=false;

    @Override
    public void initView() {
        vb.btn1.setText("保存");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this);
        RxView.clicks(vb.btn1,this);
        RxView.clicks(vb.img1,this);
        RxView.clicks(vb.img2,this);
        // Both fields start masked, which matches isSeeWord and isSeeWord2 starting as false.
        vb.edit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        vb.edit2.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void initData(){
        vb.title.titleName.setText("修改密码");
        // Must be loaded before the save button is tapped, because onClick reads userInFo.getPid()
        // without a null check.
        userInFo = SPUtils.getUserInFo(mContext);
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            Utils.hideInput(mContext, view);
            mContext.finish();
        }else if (vb.btn1 == view) {
            Utils.hideInput(mContext, view);
            // The checks run in order (old empty, new empty, old not matching pid, new equal to
            // old, new equal to "666666"), and the first that fails shows its message and stops;
            // e.g. old "abc" with pid "abc" and new "abc" stops at the fourth check.
            if (TextUtil.isEmpty(vb.edit1.getText().toString())) {
                DialogFactory.showDialog(this, "请输入原密码");
                return;
            }
            if (TextUtil.isEmpty(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(this, "请输入新密码");
                return;
            }
            if (!vb.edit1.getText().toString().equals(userInFo.getPid())) {
                DialogFactory.showDialog(this, "原密码输入有误");
                return;
            }
            if (vb.edit1.getText().toString().equals(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(this, "新密码与原密码输相同");
                return;
            }
            // These checks use the untrimmed text while saveNewPasHttp sends the trimmed value, so
            // a new password " 123" passes here and is sent as "123".
            if (vb.edit2.getText().toString().equals("666666")) {
                DialogFactory.showDialog(this, "请使用其他密码");
                return;
            }
            // The request is sent only from ok(); cancel() does nothing, so the form stays as it
            // is.
            Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void ok() {
                    saveNewPasHttp();
                }
            });
        } else if (vb.img1 == view) {
            // Each tap flips the flag: false means masked, so the first tap shows plain text with
            // icon 01, and the next tap masks again with icon 00.
            if (isSeeWord){
                isSeeWord= false;
                /**
                 * 设置密文显示
                 */
                //设置眼睛图标
                vb.img1.setImageResource(R.mipmap.img_see_password00);
                //密码以密文方式显示
                vb.edit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Moves the cursor back to the end of the text once the display mode changes.
                vb.edit1.setSelection(vb.edit1.getText().toString().length());
            }else{
                isSeeWord= true;
                //设置为明文状态的图标
                vb.img1.setImageResource(R.mipmap.img_see_password01);
                //密码以明文方式显示
                vb.edit1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                vb.edit1.setSelection(vb.edit1.getText().toString().length());
            }
        }else if(vb.img2 == view){
            if (isSeeWord2){
                isSeeWord2= false;
                /**
                 * 设置密文显示
                 */
                //设置眼睛图标
                vb.img2.setImageResource(R.mipmap.img_see_password00);
                //密码以密文方式显示
                vb.edit2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                vb.edit2.setSelection(vb.edit2.getText().toString().length());
            }else{
                isSeeWord2= true;
                //设置为明文状态的图标
                vb.img2.setImageResource(R.mipmap.img_see_password01);
                //密码以明文方式显示
                vb.edit2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                vb.edit2.setSelection(vb.edit2.getText().toString().length());
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // b is true when the watched view gains focus; both fields share one cursor visibility
        // rule.
        if (b) {
            vb.edit1.setCursorVisible(true);
            vb.edit2.setCursorVisible(true);
        } else {
            vb.edit1.setCursorVisible(false);
            vb.edit2.setCursorVisible(false);
        }
    }

    /**
     * Shows a saving dialog and posts the update. Every outcome closes or replaces that dialog
     * through dialogDismiss, showFalseView or showErrorView.
     */
    private void saveNewPasHttp(){
        final Dialog dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
        String xia = getString(R.string.xiahua);
        String dou = getString(R.string.douhao);
        String pidDb = "pid";
        // Builds userid, "pid" and the new password joined by the xiahua string; with separator S,
        // user 12 and password abc this gives "12SpidSabc".
        String detail = userInFo.getUserid() + xia + pidDb + xia + vb.edit2.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("detail", detail);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("tableid", "2");
        params.put("flag", "1");
        params.put("mark",mark);
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object preference) {
                Entity_Response<String> entityRes = (Entity_Response<String>) preference;
                setResultByState(entityRes,entityRes.getState());
            }

            private void setResultByState(Entity_Response<String> entityRes, String state) {
                // Only the exact string "true" counts as success; any other state shows the
                // server's msg.
                if (state.equals("true")) {
                    DialogFactory.dialogDismiss(mContext,dialog);
                    // After the change, the stored userid and password are blanked, pid is
                    // cleared, polling stops and the local data is wiped, so the next session must
                    // log in with the new password.
                    AppUpdater.getInstance().getINetManager().cancel(comid);
                    SPUtils.setParam(mContext, "userid", "");
                    SPUtils.setParam(mContext, "password", "");
                    userInFo.setPid("");
                    SPUtils.setUserInFo(mContext, userInFo);
                    LoopToData.getInstance().setFlag(false);
                    dataBaseOpenHelper.clearDatabase(mContext, "");
                    SPUtils.setParam(mContext, "logsuccess", "0");
                    ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityLogin.class);
                    // Posts CHECKOUT_ACTIVITY on the App event bus before this screen finishes.
                    App.post(new EventMsg(MsgCode.CHECKOUT_ACTIVITY));
                    mContext.finish();
                } else {
                    showFalseView(entityRes.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

}
