/*
 * Shows one or more images in a pager with a position counter, fed by the Intent extras. initData
 * reads src: "1" shows a logistics order's image and details and may offer an edit button, and "2"
 * shows a single image URL. Both paths fill Urls and mType before the ImageAdapter is built. The
 * edit button looks up the order's logistics record off the main thread and opens the edit screen
 * with both objects. A CHANGEWLORDER event closes this screen.
 */
package com.pelreren.pelreren.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitySkimimageBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.ImageAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.fhgl.ActivityXiuGaiWlDan;

import java.util.ArrayList;

/**
 * 图片查看
 */
public class ActivityImgToSee extends BaseActivity<ActivitySkimimageBinding> implements View.OnClickListener {

    private ImageAdapter adapter;
    /**
     * Zero-based page index. The counter shows it plus one.
     */
    private int currentPos = 0;
    /**
     * Passed to ImageAdapter: 0 for the order image and 1 for a picUrl image.
     */
    private int mType = 0;
    private ArrayList<String> Urls = new ArrayList<>();
    private Db_WuLiuOrder db_wuLiuOrder;


    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.leftImg, this::onClick);
        RxView.clicks(vb.btn1, this::onClick);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String src = bundle.getString("src");
            // When extras exist, src must be present because equals is called on it. Values other
            // than 1 and 2 leave Urls empty.
            if (src.equals("1")) {
                mType = 0;
                db_wuLiuOrder = (Db_WuLiuOrder) bundle.getSerializable("data");
                Urls.clear();
                // The order's image path is appended to a fixed server prefix, giving exactly one
                // URL.
                Urls.add("http://203.0.113.10:6013" + db_wuLiuOrder.getImgs());
                vb.layout.setVisibility(View.VISIBLE);
                vb.title.setText("订单号:" + db_wuLiuOrder.getOrdernum());
                vb.text1.setText("物流公司:" + db_wuLiuOrder.getLogisticsname());
                vb.text2.setText("单号:" + db_wuLiuOrder.getExpressnum());
                vb.text3.setText("提货人:" + db_wuLiuOrder.getTakeuser());
                vb.text4.setText("提货电话:" + db_wuLiuOrder.getTakephone());
                vb.text5.setText("件数:" + db_wuLiuOrder.getCheckjian() + "件");
                vb.text6.setText("代收金额:" + Utils.getStringByFolat(db_wuLiuOrder.getAgencyprice()) + "元");
                vb.text7.setText("运费:" + Utils.getStringByFolat(db_wuLiuOrder.getCarryfee()) + "元");
                vb.text8.setText("支付方式:" + db_wuLiuOrder.getPaytype());

                // The edit button appears only when getIsdsyd is "0". Any other value hides it.
                if (db_wuLiuOrder.getIsdsyd().equals("0")) {
                    vb.btn1.setVisibility(View.VISIBLE);
                } else {
                    vb.btn1.setVisibility(View.GONE);
                }

            } else if (src.equals("2")) {
                String pic = bundle.getString("picUrl");
                Urls.clear();
                Urls.add(pic);
                mType = 1;
            }
        }
        // Without extras, Urls stays empty and the counter reads 1/0.
        adapter = new ImageAdapter(Urls, this, mType);
        vb.pager.setAdapter(adapter);
        vb.pager.setCurrentItem(currentPos, false);
        // Example: with one URL at position 0, the counter reads 1/1.
        vb.indicator.setText((currentPos + 1) + "/" + Urls.size());
        vb.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPos = position;
                vb.indicator.setText((currentPos + 1) + "/" + Urls.size());
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (vb.leftImg == v) {
            mContext.finish();
        } else if (vb.btn1 == v) {
            DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            // The database lookup runs on a worker thread. Only the Activity start is posted back
            // to the UI thread.
            AppThreadManager.get().start(new Runnable() {
                @Override
                public void run() {
                    Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(db_wuLiuOrder.getLogisticsid());
                    Entity_WuLiuOrder entity_wuLiuOrder = new Entity_WuLiuOrder();
                    entity_wuLiuOrder.setDb_wuLiu(db_wuLiu);
                    entity_wuLiuOrder.setDb_wuLiuOrder(db_wuLiuOrder);
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setClass(mContext, ActivityXiuGaiWlDan.class);
                            // The edit screen receives the order together with its logistics
                            // record, which was found by the order's logistics id.
                            intent.putExtra("data", entity_wuLiuOrder);
                            mContext.startActivity(intent);
                        }
                    });
                }
            });
        }
    }


    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // Other codes are left to the base class. finish is posted to the UI thread so it runs
        // there whatever thread delivered the event.
        if (msg.code == MsgCode.CHANGEWLORDER) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.finish();
                }
            });
        }
    }
}
