/*
 * A screen for entering one warehouse name. When src is "bianji" it pre-fills the field with the
 * content extra and titles the page "编辑<title>仓库"; any other src gets the "添加" title. Save hides
 * the keyboard, requires a non-empty name, and then shows a Dialog_Center confirmation.
 */
package com.pelreren.pelreren.work.cg;

import android.os.Bundle;
import android.view.View;

import com.pelreren.pelreren.databinding.ActivityLibaddBinding;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

public class ActivityLibAdd extends BaseActivity<ActivityLibaddBinding> implements
        View.OnClickListener{
    private String src;
    private String content;
    private String title;

    @Override
    public void initView() {
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            title = bundle.getString("title");
            content = bundle.getString("content");
        }
        // Every src other than "bianji", including a missing one, is treated as adding a new
        // warehouse.
        if (src.equals("bianji")) {
            vb.title.titleName.setText("编辑"+title+"仓库");
            vb.edit1.setText(content);
            // Places the cursor at the end of the pre-filled name.
            vb.edit1.setSelection(content.length());
        }else {
            vb.title.titleName.setText("添加"+title+"仓库");
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.save == v) {
            // The soft keyboard is hidden first so that it does not cover the validation or
            // confirmation dialog.
            Utils.hideInput(mContext,v);
            if (TextUtil.isEmpty(vb.edit1.getText().toString())) {
                DialogFactory.showDialog(mContext,"请填写仓库名称");
                return;
            }
            Dialog_Center dialog = new Dialog_Center(mContext, "确定要保存吗?");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {

                }
                @Override
                public void cancel() {

                }
            });
        }
    }
}
