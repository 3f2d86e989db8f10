/*
 * Lets the user edit per-product rebate settings passed in from another screen and send them back.
 * initData reads the product list, cjpercent and two labels from the intent extras, normalises
 * each product's fltype, and shows the list through the inner Adapter. Taps on row fields and on
 * the bottom label open a DialogPop, whose entered text is written back into the list item or the
 * label. Each row's text5 opens a Dialog_List that changes fltype. Save returns the edited list
 * and the bottom label's text with result code 102, while back closes without setting a result.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityfanlibycpBinding;
import com.pelreren.pelreren.databinding.AdapterFanlisettingBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.BaseAdapter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityFanLiByCp extends BaseActivity<ActivityfanlibycpBinding> implements View.OnClickListener {

    private Adapter adapter;
    private ArrayList<Entity_Dao_Order_Product> list = new ArrayList<>();
    /**
     * Raw value from the extras, shown formatted at the bottom. Save returns that label's current
     * text rather than this field.
     */
    private String cjpercent;

    @Override
    public void initView() {
        adapter = new Adapter(mContext, list);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.table_v_divider));
        vb.recy.addItemDecoration(decoration);
        vb.recy.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is turned off so the list does not scroll separately inside its
        // container.
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);

        vb.title.titleName.setText("返利设置");
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);

        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.bottomlayout.text3, this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "data" extra is expected whenever extras exist, because the loop below reads its
            // size without a null check.
            ArrayList<Entity_Dao_Order_Product> productList = (ArrayList<Entity_Dao_Order_Product>) bundle.getSerializable("data");
            cjpercent = bundle.getString("cjpercent");
            list.clear();
            for (int i = 0; i < productList.size(); i++) {
                // Empty, "2" and "3" are folded into "0", while other values pass through. For
                // example, a product arriving with fltype "3" is drawn in the price-and-ratio
                // layout and returned as "0".
                if (TextUtil.isEmpty(productList.get(i).getFltype()) || productList.get(i).getFltype().equals("2") || productList.get(i).getFltype().equals("3")) {
                    productList.get(i).setFltype("0");
                }
            }
            list.addAll(productList);
            String khname = bundle.getString("khname");
            String username = bundle.getString("username");
            vb.text2.setText("销售经理:" + username);
            vb.text3.setText("客户:" + khname);
        }
        // This runs even without extras, in which case cjpercent is still null when it is
        // formatted through Utils.getStringByFolat.
        adapter.notifyDataSetChanged();
        vb.bottomlayout.text3.setText(Utils.getStringByFolat(cjpercent));
    }

    @Override
    public void onClick(View v) {
        if (vb.title.save == v) {
            Intent intent = new Intent();
            // Returns the same list objects the popups and the option dialog edited in place,
            // together with the percentage as currently displayed.
            intent.putExtra("data", list);
            intent.putExtra("cjpercent", vb.bottomlayout.text3.getText().toString());
            // The caller receives the edited data only under result code 102.
            setResult(102, intent);
            mContext.finish();
        } else if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.bottomlayout.text3 == v) {
            showPop(1, 0, vb.bottomlayout.text3.getText().toString(), "请输入返利比例", 2);
        }
    }

    /**
     * type picks the target: 1 writes the bottom label, 2 and 4 write the row's flmoney, and 3
     * writes its cjprice. position is ignored for type 1. inputtype is passed to DialogPop
     * unchanged, and tishi serves both as the popup hint and as part of the empty-input warning.
     */
    private void showPop(int type, int position, String content, String tishi, int inputtype) {
        DialogPop pop = new DialogPop(mContext, content, "", inputtype, tishi);
        pop.showLayoutFragActivity();
        pop.setOnDialogFragmentClick(content1 -> {
            if (type == 1) {
                // Empty input shows a warning and returns before dismiss, so the popup stays open
                // for another try.
                if (TextUtil.isEmpty(content1)) {
                    DialogFactory.showDialog(mContext, "请输入" + tishi);
                    return;
                }
                vb.bottomlayout.text3.setText(content1);
            } else if (type == 2) {//返利
                if (TextUtil.isEmpty(content1)) {
                    DialogFactory.showDialog(mContext, "请输入" + tishi);
                    return;
                }
                // The fixed-rebate field (type 2) and the ratio field (type 4) both store into
                // flmoney. Which of them a row shows depends on its fltype.
                list.get(position).setFlmoney(content1);
                adapter.notifyDataSetChanged();
            } else if (type == 3) {//厂价
                if (TextUtil.isEmpty(content1)) {
                    DialogFactory.showDialog(mContext, "请输入" + tishi);
                    return;
                }

                list.get(position).setCjprice(content1);
                adapter.notifyDataSetChanged();
            } else if (type == 4) {//返利比例

                if (TextUtil.isEmpty(content1)) {
                    DialogFactory.showDialog(mContext, "请输入" + tishi);
                    return;
                }

                list.get(position).setFlmoney(content1);
                adapter.notifyDataSetChanged();
            }
            pop.dismiss();
        });
    }

    /**
     * Draws each product either in layout1, with factory price and ratio, or in layout2, with one
     * fixed-rebate value, depending on fltype. It owns one shared Dialog_List that rewrites fltype
     * for the row saved in pos, then redraws.
     */
    private class Adapter extends BaseAdapter<AdapterFanlisettingBinding, Entity_Dao_Order_Product> {

        /**
         * Row the shared Dialog_List applies to. It is set on each text5 tap before the dialog
         * opens, because the dialog callback receives only the chosen option.
         */
        private int pos;
        private Dialog_List dialog_list;
        /**
         * Option sets by current fltype: moreArray for "0", "1", empty or unknown values,
         * more3Array for "4", and more2Array for "5".
         */
        private String[] moreArray = {"本次固定费用", "永久固定费用"};
        private String[] more2Array = {"永久固定费用"};
        private String[] more3Array = {"取消永久固定费用", "手动设置固定费用"};

        private Edialog edialog;

        private ArrayList<Edialog> listSelect = new ArrayList<>();

        public Adapter(Activity mContext, List<Entity_Dao_Order_Product> data) {
            super(mContext, data);

            dialog_list = new Dialog_List(mContext);
            // Maps the chosen label to an fltype: 本次固定费用 and 手动设置固定费用 both give "5", 永久固定费用 gives
            // "4", and 取消永久固定费用 gives "0". For example, a "4" row that picks the cancel option
            // returns to layout1.
            dialog_list.setDialogSortListListener((position, name) -> {
                if (name.equals("本次固定费用")) {
                    data.get(pos).setFltype("5");
                } else if (name.equals("永久固定费用")) {
                    data.get(pos).setFltype("4");
                } else if (name.equals("取消永久固定费用")) {
                    data.get(pos).setFltype("0");
                } else if (name.equals("手动设置固定费用")) {
                    data.get(pos).setFltype("5");
                }
                notifyDataSetChanged();
            });
        }

        @Override
        public void convert(AdapterFanlisettingBinding vb, Entity_Dao_Order_Product entity, int position) {
            vb.guige.setText(entity.getGuige());
            vb.name.setText(entity.getProductname());

            // fltype "0", "1", empty and unknown values all share layout1, while "4" and "5" share
            // layout2 with titles naming the kind of fixed rebate.
            if (!TextUtil.isEmpty(entity.getFltype()) && (entity.getFltype().equals("0") || entity.getFltype().equals("1"))) {
                vb.layout1.setVisibility(View.VISIBLE);
                vb.layout2.setVisibility(View.GONE);

                vb.text3.setText(entity.getCjprice());
                vb.unitMin2.setText("元/" + entity.getUnit1());
                vb.text4.setText(entity.getFlmoney());
            } else if (!TextUtil.isEmpty(entity.getFltype()) && entity.getFltype().equals("4")) {
                vb.layout1.setVisibility(View.GONE);
                vb.layout2.setVisibility(View.VISIBLE);

                vb.title1.setText("永久固定返利");
                vb.text6.setText(entity.getFlmoney());
            } else if (!TextUtil.isEmpty(entity.getFltype()) && entity.getFltype().equals("5")) {
                vb.layout1.setVisibility(View.GONE);
                vb.layout2.setVisibility(View.VISIBLE);

                vb.title1.setText("本次固定返利");
                vb.text6.setText(entity.getFlmoney());
            } else {
                vb.layout1.setVisibility(View.VISIBLE);
                vb.layout2.setVisibility(View.GONE);

                vb.text3.setText(entity.getCjprice());
                vb.unitMin2.setText("元/" + entity.getUnit1());
                vb.text4.setText(entity.getFlmoney());
            }


            // Listeners are attached on every bind and capture this bind's entity and position, so
            // a recycled view edits the row it now shows.
            RxView.clicks(vb.text6, v -> {
                if (entity.getFltype().equals("5")) {
                    showPop(2, position, vb.text6.getText().toString(), "请输入本次固定返利", 3);
                } else {
                    showPop(2, position, vb.text6.getText().toString(), "请输入永久固定返利", 3);
                }

            });
            RxView.clicks(vb.text3, v -> showPop(3, position, vb.text3.getText().toString(), "请输入厂价金额", 3));
            RxView.clicks(vb.text4, v -> showPop(4, position, vb.text4.getText().toString(), "请输入返利比例", 2));

            RxView.clicks(vb.text5, v -> {
                // remember which row the selection dialog applies to
                pos = position;
                // The option list is rebuilt on each tap so it matches this row's current fltype.
                listSelect.clear();
                if (!TextUtil.isEmpty(entity.getFltype()) && (entity.getFltype().equals("0") || entity.getFltype().equals("1"))) {
                    for (int i = 0; i < moreArray.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(moreArray[i]);
                        listSelect.add(edialog);
                    }

                } else if (!TextUtil.isEmpty(entity.getFltype()) && entity.getFltype().equals("4")) {
                    for (int i = 0; i < more3Array.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(more3Array[i]);
                        listSelect.add(edialog);
                    }

                } else if (!TextUtil.isEmpty(entity.getFltype()) && entity.getFltype().equals("5")) {
                    for (int i = 0; i < more2Array.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(more2Array[i]);
                        listSelect.add(edialog);
                    }
                } else {
                    for (int i = 0; i < moreArray.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(moreArray[i]);
                        listSelect.add(edialog);
                    }
                }
                // Opens the dialog, whose callback applies the choice to data.get(pos) and then
                // redraws.
                dialog_list.dialogInit(listSelect);
            });

        }
    }

}
