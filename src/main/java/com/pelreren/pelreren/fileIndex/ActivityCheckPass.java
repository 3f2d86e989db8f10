/*
 * Locks the app behind the saved user password and offers a fixed code that logs the user out
 * instead. The screen hides its back arrow and swallows every key press, so it closes only through
 * the password flow. initData loads pid from the saved user info and opens the keyboard, and
 * initClick watches the field through SearchTextWacher2. That callback either records the unlock
 * in SPUtils and finishes, or calls checkOutMima. checkOutMima reports the change to the server
 * and, when the reply's state is "true", wipes local data and posts an event asking for the login
 * screen.
 */
package com.pelreren.pelreren.fileIndex;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityYanzhengmimaBinding;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SearchTextWacher2;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

/**
 * desc: 密码验证
 */
public class ActivityCheckPass extends BaseActivity<ActivityYanzhengmimaBinding> implements View.OnClickListener {

    /**
     * Filled from the saved user info in initData and compared with the text after each change.
     */
    String pid = "";

    @Override
    public void initView() {
        vb.title.back.setVisibility(View.GONE);
        vb.title.titleName.setText("验证密码");
    }

    @Override
    public void initClick() {
        vb.password.addTextChangedListener(new SearchTextWacher2(vb.password, new SearchInfoLinisting() {
            @Override
            public void searchEditLinisting(String result) {
                // The fixed code is checked before the pid match, so it wins if a pid ever equals
                // it; any other text that matches neither does nothing and the screen stays.
                if (result.equals("666666")) {
                    //输入666666时关闭密码验证并退出登录
                    Utils.hideInput(mContext, vb.password);
                    // The separator comes from a string resource and joins comid, "safetype" and
                    // "1" into one detail value.
                    String suiPad = getString(R.string.xiahua);
                    //上传明细信息
                    String detailString = comid + suiPad + "safetype" + suiPad + "1";
                    checkOutMima(detailString);
                } else if (result.equals(pid)) {
                    //是否输入的正确密码
                    SPUtils.setParam(mContext, "mimayanzheng", DateUtil.getCurrentTime());
                    // Storing the current time under "mimayanzheng" and resetting "mimaflag" to
                    // "0" records a successful unlock before the screen closes.
                    SPUtils.setParam(mContext, "mimaflag", "0");
                    Utils.hideInput(mContext, vb.password);
                    finish();
                }
            }
        }));
    }

    /**
     * desc: 退出登录
     */
    private void checkOutMima(String detailString) {
        // Sends an update of table 15 with the detail string and the inherited user fields. Only a
        // reply whose state equals "true" clears the flag, wipes local rows and posts
        // CHECKOUT_ACTIVITY; any other state does nothing, and a failure only shows a toast, so
        // the user stays here.
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("detail", detailString);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("tableid", "15");
        params.put("flag", "1");
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                Entity_Response entity_response = (Entity_Response) response;
                if (entity_response.getState().equals("true")) {
                    //网络访问成功,进行数据的处理
                    SPUtils.setParam(mContext, "mimaflag", "0");
                    //将所有的数据进行清空
                    dataBaseOpenHelper.clearTableByType(db_xsOrderDao, 100, comid);
                    //通知重新进入登录界面
                    App.post(new EventMsg(MsgCode.CHECKOUT_ACTIVITY));
                    //终结该页面
                    mContext.finish();
                }

            }

            @Override
            public void onFailure(Object response) {
                Toast.makeText(mContext, "退出登录失败,请检查网络后重试", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void initData() {
        //获取用户的信息
        pid = SPUtils.getUserInFo(mContext).getPid();
        // Called after pid is set, so the keyboard opens only once the value to match is ready.
        KeyboardUtil.showInputKeyboard(mContext, vb.password);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning true for every key keeps back and other keys from reaching the superclass, so this
     * screen cannot be dismissed by a key press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //防止退出
        return true;//不执行父类按键事件
    }
}
