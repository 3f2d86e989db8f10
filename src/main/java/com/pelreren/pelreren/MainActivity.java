/*
 * Shows a screen built on BaseActivity with its view binding vb. Only the bound "text" view gets a
 * listener, and tapping it opens TextActivity through ActivitySkipUtil. The handler and timer are
 * declared, but the shown code never feeds them.
 */
package com.pelreren.pelreren;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelreren.pelreren.databinding.ActivityMainBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;

import java.util.Timer;

public class MainActivity extends BaseActivity<ActivityMainBinding> implements View.OnClickListener {
    private Timer timer;


    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:

                    break;
                case 1:

                    break;
            }
        }
    };

    @Override
    public void initClick() {
        // The activity acts as the click listener, so onClick has to tell views apart.
        vb.text.setOnClickListener(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View view) {
        // Compares the clicked view with the bound view, so only that view triggers navigation.
        if (vb.text.equals(view)){
            ActivitySkipUtil.skipAnotherActivity(this, TextActivity.class);
        }
    }


}
