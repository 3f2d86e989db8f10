/*
 * Lists data tables for management by pairing each label in more2Array with the code at the same
 * index in idArray and showing them in a RecyclerView. Codes 100 and 50 are reset actions: after
 * confirmation they stop LoopToData and call clearTableByType with that code. Any other code opens
 * ActivityShuJuByType with the code passed as "tableid". Both exits set the LoopToData flag back
 * to true before finishing.
 */
package com.pelreren.pelreren.fileIndex;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityShujubiaoBinding;
import com.pelreren.pelreren.databinding.AdapterShujubiaoBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.serviceinfo.LoopToData;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.BaseAdapter;
import com.pelreren.pelreren.utils.ActivitySkipUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityShuJuBiao extends BaseActivity<ActivityShujubiaoBinding> implements View.OnClickListener {

    private ArrayList<Edialog> list = new ArrayList<>();
    /**
     * Both arrays hold 29 entries and must stay equal in length and order, because initData reads
     * idArray at each label's index; a label without a code would throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] more2Array = {"重置全部表","(2)用户表", "(3)客户表", "(4)产品表", "(5)区域表",
            "重置类别、系列、属性表","(7)订单表", "(8)物流单表", "(9)物流公司表", "(10)银行表",
            "(11)银行卡表", "(12)银行流水表", "(13)库存变动表", "(14)库存变动说明表", "(15)公司表",
            "(16)类别表","(17)系列表","(18)属性表", "(19)物流变动表", "(20)头衔等级表",
            "(21)审核单表","(30)删除表","(31)采购生产表","(29)产品BOM表","(25)报销科目表",
            "(34)物流推荐表", "(35)销售分部表","(36)群组表","(32)供应商表"};
    /**
     * Most codes match the number in their label, as "(29)产品BOM表" pairs with 29; 100 and 50 belong
     * to the two reset entries.
     */
    private int[] idArray = {100, 2, 3, 4, 5, 50,7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20, 21,30,31,29,25,34,35,36,32};

    @Override
    public void initView() {
        vb.title.titleName.setText("数据表管理");
        vb.title.back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        vb.title.back.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // Clearing first keeps a second run of initData from duplicating rows.
        list.clear();
        for (int i = 0; i < more2Array.length; i++) {
            Edialog edialog = new Edialog();
            edialog.setName(more2Array[i]);
            // For example, index 5 pairs "重置类别、系列、属性表" with id "50".
            edialog.setId(idArray[i] + "");
            list.add(edialog);
        }

        Adapter adapter = new Adapter(mContext, list);
        //添加item之间的分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);//设置方向
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.table_v_divider));//加载drawable

        vb.recy.addItemDecoration(dividerItemDecoration);
        vb.recy.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recy.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(int position) {
                // The ids are strings built from idArray, so these checks depend on the literals
                // "100" and "50" matching those values.
                if (list.get(position).getId().equals("100")) {
                    Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要重置数据表吗?");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            LoopToData.getInstance().setFlag(false);
                            dataBaseOpenHelper.clearTableByType(db_xsOrderDao, 100,comid);
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                } else if (list.get(position).getId().equals("50")) {
                    Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要重置数据表吗?");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            LoopToData.getInstance().setFlag(false);
                            // The same reset path as above, but passing code 50.
                            dataBaseOpenHelper.clearTableByType(db_xsOrderDao, 50,comid);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // For example, tapping "(7)订单表" opens the detail screen with tableid "7".
                    map.put("tableid", list.get(position).getId() + "");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShuJuByType.class, map);
                }
            }
        });
    }

    /**
     * Binds only each item's name to its row; the id is read from list by the click listener.
     */
    private class Adapter extends BaseAdapter<AdapterShujubiaoBinding, Edialog> {

        public Adapter(Activity activity, List<Edialog> list) {
            super(activity, list);
        }

        @Override
        public void convert(AdapterShujubiaoBinding vb, Edialog model, int position) {
            vb.text1.setText(model.getName());
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            // Mirrors onKeyDown so the arrow and the hardware back key leave the flag in the same
            // state.
            LoopToData.getInstance().setFlag(true);
            mContext.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LoopToData.getInstance().setFlag(true);
            mContext.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
