/*
 * Fragment that shows one image loaded from the "url" argument and can turn the displayed bitmap a
 * quarter turn clockwise.
 */
package com.pelreren.pelreren.shorder;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchimglookBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GlideUtil;

public class PatchImgLook extends BaseFragment<PatchimglookBinding> {
    private Dialog dialog;

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString("url");
            GlideUtil.loadImage(mContext, url, vb.img);
        }
    }

    //改变图片方向
    public void changFangXiang(){
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // Rotating by 90 degrees swaps width and height, so a 400×300 image becomes 300×400. Each
        // call adds another quarter turn, and four calls return the image to its starting
        // orientation.
        Bitmap bitmap = ((BitmapDrawable) vb.img.getDrawable()).getBitmap();
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        BitmapDrawable bmpDraw2 = new BitmapDrawable(bmp2);
        vb.img.setImageDrawable(bmpDraw2);
        DialogFactory.dialogDismiss(mContext, dialog);
    }

    @Override
    public void initClick() {

    }
}
