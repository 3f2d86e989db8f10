/*
 * Shows a translucent notice that stays open until the network is reachable again. initView sizes
 * the text and its container to 80% of the display width, and initClick sends taps on the yes
 * button to onClick. Touches outside the window cannot close it.
 */
package com.pelreren.pelreren.fileIndex;

import android.content.Context;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelreren.pelreren.databinding.NetactdialogBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.Utils;

public class NetActDialog extends BaseActivity<NetactdialogBinding> implements View.OnClickListener {

    @Override
    public void initView() {
        this.setFinishOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // For a 1080-pixel-wide display this gives 864; the cast drops any fraction.
        vb.tvContent.setWidth((int) (display.getWidth() * 0.8));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vb.layout.getLayoutParams();
        params.width = (int) (display.getWidth() * 0.8);
        vb.layout.setLayoutParams(params);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.yes, this::onClick);
    }

    //网络恢复后才关闭对话框
    public void onClick(View v) {

        if (v == vb.yes) {
            // If the check fails, the tap does nothing and the dialog stays open.
            if (Utils.isNetworkAvailable2(this)) {
                finish();
            }
        }
    }

    //屏蔽返回键事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so super never handles back.
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {

    }
}
