package com.pelreren.pelreren.work.fhgl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelreren.pelreren.databinding.ActivityShareshinfoBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.Utils;

/**
 * 提取收货信息: shows the receiving details of the order passed as "data" (receiver, phone,
 * carrier, destination). Tapping a line copies it; "分享" sends all four lines as text.
 */
public class ActivityShareShInfo extends BaseActivity<ActivityShareshinfoBinding> implements View.OnClickListener {

    @Override
    public void initView() {
        vb.title.titleName.setText("提取收货信息");
        vb.title.save.setText("分享");
        vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
        RxView.clicks(vb.text3, this);
        RxView.clicks(vb.text4, this);
    }

    @Override
    public void initData() {
        Entity_XiaoShouOrder data = (Entity_XiaoShouOrder) getIntent().getSerializableExtra("data");
        Db_XsOrder order = data == null || data.getGeenDao_order() == null ? new Db_XsOrder() : data.getGeenDao_order();
        vb.text1.setText("收货人:" + Utils.dropNull(order.getTakeuser()));
        vb.text2.setText("提货电话:" + Utils.dropNull(order.getTakephone()));
        vb.text3.setText("指定物流:" + Utils.dropNull(order.getZdlogisticsname()));
        vb.text4.setText("物流到站:" + Utils.dropNull(order.getAddress()));
    }

    private String allText() {
        return vb.text1.getText() + "\n" + vb.text2.getText() + "\n" + vb.text3.getText() + "\n" + vb.text4.getText();
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.save == v) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, allText());
            startActivity(Intent.createChooser(send, "分享收货信息"));
        } else if (v instanceof TextView) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("shinfo", ((TextView) v).getText()));
            DialogFactory.showToast(mContext, "已复制");
        }
    }
}
