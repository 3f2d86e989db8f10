/*
 * Lets the user pick one of two rebate options, each with its own ratio field, and hands the
 * choice back to the caller. initData preselects the option from the incoming fltype and flbl
 * extras. The two row layouts switch clickType and the checkbox images. Save reads only the field
 * of the selected option and returns fltype and flbl with result code 101, while back closes
 * without setting a result.
 */
package com.pelreren.pelreren.work.xsnq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityfanlibyxsBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

public class ActivityFanLiByXs extends BaseActivity<ActivityfanlibyxsBinding> implements View.OnClickListener,View.OnFocusChangeListener {

    /**
     * Selected option: 3 pairs with edit1/img1 and 2 with edit2/img2. It starts at 3, which
     * matches initData checking img1 when no fltype arrives.
     */
    private int clickType=3;
    /**
     * Type and ratio received from the caller; onClick overwrites both with the saved values
     * before returning them.
     */
    private String fltype="";
    private String flbl="";
    @Override
    public void initView() {
        vb.title.titleName.setText("返利设置");
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);
        Utils.setPoint(vb.edit1,1);
        Utils.setPoint(vb.edit2,1);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this);
        RxView.clicks(vb.title.save,this);
        RxView.clicks(vb.layout1,this);
        RxView.clicks(vb.layout2,this);
        vb.edit1.setOnFocusChangeListener(this);
        vb.edit2.setOnFocusChangeListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        // Without extras both fields keep their empty defaults, so the first option is shown
        // checked with empty inputs.
        if(bundle!=null){
            fltype=bundle.getString("fltype");
            flbl=bundle.getString("flbl");
        }
        if(TextUtil.isEmpty(fltype)){
            vb.img1.setBackgroundResource(R.mipmap.img_checkbox_check);
        }else {
            if(fltype.equals("2")){
                clickType=2;
                vb.img2.setBackgroundResource(R.mipmap.img_checkbox_check);
                vb.edit2.setText(flbl);
                // Placing the cursor after the preloaded ratio lets the user keep typing at its
                // end; for example "5" leaves the cursor at index 1.
                vb.edit2.setSelection(flbl.length());
            }else if(fltype.equals("3")){
                vb.img1.setBackgroundResource(R.mipmap.img_checkbox_check);
                vb.edit1.setText(flbl);
                vb.edit1.setSelection(flbl.length());
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Both fields toggle together whichever view fired, so the cursor shows while either field
        // has focus and hides when focus is lost.
        if(b){
            vb.edit1.setCursorVisible(true);
            vb.edit2.setCursorVisible(true);
        }else {
            vb.edit1.setCursorVisible(false);
            vb.edit2.setCursorVisible(false);
        }
    }

    @Override
    public void onClick(View view) {
        if(vb.title.save==view) {
            // Only the field of the selected option is checked and read; text in the other field
            // is ignored.
            if(clickType==3){
                if(TextUtil.isEmpty(vb.edit1.getText().toString())) {
                    DialogFactory.showDialog(mContext,"请输入开单销售额的返利比例");
                    return;
                }
                flbl=vb.edit1.getText().toString();
                fltype="3";
            }else {
                if(TextUtil.isEmpty(vb.edit2.getText().toString())) {
                    DialogFactory.showDialog(mContext,"请输入厂价销售额的返利比例");
                    return;
                }
                flbl=vb.edit2.getText().toString();
                fltype="2";
            }
            Intent mIntent=new Intent();
            mIntent.putExtra("fltype",fltype);
            mIntent.putExtra("flbl",flbl);
            // 101 is the result code the caller must test for to pick up fltype and flbl.
            setResult(101,mIntent);
            mContext.finish();
        }else if(vb.title.back==view) {
            mContext.finish();
        }else if(vb.layout1==view){
            // Reselecting the current option does nothing, so focus and the checkbox images change
            // only on a real switch.
            if(clickType!=3) {
                clickType = 3;
                vb.img1.setBackgroundResource(R.mipmap.img_checkbox_check);
                vb.img2.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
                vb.edit1.requestFocus();
            }
        }else if(vb.layout2==view){
            if(clickType!=2) {
                clickType = 2;
                vb.img1.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
                vb.img2.setBackgroundResource(R.mipmap.img_checkbox_check);
                vb.edit2.requestFocus();
            }
        }
    }


}
