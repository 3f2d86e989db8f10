/*
 * Shows one logistics order passed in by the caller and takes a payment against its receivable
 * amount. initData reads the order, computes that amount into ysAllmoney and fills the header,
 * summary text and a one-row list. The two amount fields are linked: typing in one fills the other
 * with what remains of ysAllmoney. Each field's watcher detaches the other's watcher while it
 * writes, so the two never feed each other. The payment-type picker switches between the transfer
 * and cash layouts. Tapping the card field opens ActivitySelectBankCard through launcher, which
 * shows the returned card and keeps its id.
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.conten.ResultContract;
import com.pelreren.pelreren.databinding.ActivitywlskBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Bank;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_YhkCard;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityWlSk extends BaseRecyActivity<ActivitywlskBinding> implements
        View.OnClickListener, View.OnFocusChangeListener {
    private String src;
    /**
     * Receivable total that both amount watchers subtract from; it stays "0" until initData
     * handles a "cnwlsk" order.
     */
    private String ysAllmoney = "0";
    private Adapter adapter;
    private ArrayList<Entity_WuLiuOrder> list = new ArrayList<>();
    private Edialog edialog;
    /**
     * Id of the chosen bank card as text; it is reset to "" when cash is picked.
     */
    private String bankcardid;
    private Dialog_List dialog_list;
    private int paytype = 0;
    private String[] moreArray = {"转账","现金"};
    private Dialog dialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Runs when the card picker returns. With result data it reads an Entity_YhkCard and shows
     * account name, bank name and the last four card digits. Example: number "6222001234" shows
     * "1234", while a number of four digits or fewer is shown whole.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ResultContract(), result -> {
        if(result.getData()!=null){
            Intent data = result.getData();
            Entity_YhkCard yhkCard = (Entity_YhkCard) data.getSerializableExtra("data");
            Db_Bank db_bank = yhkCard.getDb_bank();
            Db_Card db_card = yhkCard.getDb_card();
            String num = db_card.getCardnum();
            String start = num;
            if(num.length()>4){
                start = num.substring(num.length()-4);
            }
            String name = db_card.getAccountname()+"("+db_bank.getName()+start+"卡)";
            bankcardid = db_card.getId()+"";
            vb.text3.setText(name);
        }
    });
    @Override
    public void initView() {
        ItemDecorationLast newdiff = new ItemDecorationLast(mContext, LinearLayoutManager.VERTICAL);
        newdiff.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
        vb.recy.addItemDecoration(newdiff);
        LinearLayoutManager ms = new LinearLayoutManager(mContext);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        vb.recy.setLayoutManager(ms);
        setingAdapterNoLoad(adapter = new Adapter(list),vb.recy);
        vb.recy.setAdapter(adapter);
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.save,this::onClick);
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.text2,this::onClick);
        RxView.clicks(vb.text3,this::onClick);

        Utils.setPoint(vb.edit1,2);
        Utils.setPoint(vb.edit2,2);
        vb.edit1.addTextChangedListener(edit1Watch);
        vb.edit2.addTextChangedListener(edit2Watch);
        dialog_list = new Dialog_List(mContext);
        // "转账" (transfer) shows layout1 and layout2 and hides layout3 and layout4. "现金" (cash)
        // does the reverse and clears the chosen card. Any other value only changes the label.
        dialog_list.setDialogSortListListener((key,value)->{
            vb.text2.setText(value);
            if(value.equals("转账")){
                vb.layout1.setVisibility(View.VISIBLE);
                vb.layout2.setVisibility(View.VISIBLE);
                vb.layout3.setVisibility(View.GONE);
                vb.layout4.setVisibility(View.GONE);
            }else if(value.equals("现金")){
                vb.layout1.setVisibility(View.GONE);
                vb.layout2.setVisibility(View.GONE);
                vb.layout3.setVisibility(View.VISIBLE);
                vb.layout4.setVisibility(View.VISIBLE);

                bankcardid = "";
                vb.text3.setText("");
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            src = bundle.getString("src");
        }
        // Only the "cnwlsk" source fills the screen; the order arrives as a serialized
        // Entity_WuLiuOrder under "data".
        if(src.equals("cnwlsk")){
            Entity_WuLiuOrder entity_wuLiuOrder = (Entity_WuLiuOrder) bundle.getSerializable("data");
            list.clear();
            list.add(entity_wuLiuOrder);
            adapter.setNewData(list);
            String ysMoney = entity_wuLiuOrder.getDb_wuLiuOrder().getAgencyprice();
            String pay = entity_wuLiuOrder.getDb_wuLiuOrder().getPaytype();
            // For "扣付" the receivable is the collected amount minus the freight already paid.
            // Example: agencyprice 500 and carryfee 20 give 480. Any other pay type uses the full
            // agencyprice.
            if(pay.equals("扣付")){
                String money = Utils.sub(entity_wuLiuOrder.getDb_wuLiuOrder().getAgencyprice(),entity_wuLiuOrder.getDb_wuLiuOrder().getCarryfee());
                ysAllmoney = Utils.sub(entity_wuLiuOrder.getDb_wuLiuOrder().getAgencyprice(),entity_wuLiuOrder.getDb_wuLiuOrder().getCarryfee());
                ysMoney = money;
            }else{
                ysAllmoney = entity_wuLiuOrder.getDb_wuLiuOrder().getAgencyprice();
            }
            vb.title.titleName.setText(entity_wuLiuOrder.getDb_wuLiu().getLogisticsName()+" 收款");
            vb.text1.setText(ysMoney);//应收金额
            // The payment type label starts as transfer.
            vb.text2.setText("转账");
            vb.text4.setText(entity_wuLiuOrder.getDb_wuLiu().getLogisticsName()+"(代收货款)");
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            Utils.hideInput(mContext,v);
            finish();
        } else if (vb.title.save == v) {
            Utils.hideInput(mContext,v);
        }
        if (vb.text2 == v) {

        } else if (vb.text3 == v) {
            Intent intent = new Intent();
            intent.setClass(mContext,ActivitySelectBankCard.class);
            intent.putExtra("src","cnuser");
            launcher.launch(intent);
        }

    }

    /**
     * Shows the text cursor in all three amount fields when the view gains focus and hides it in
     * all of them when focus is lost.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            vb.edit1.setCursorVisible(true);// 再次点击显示光标
            vb.edit2.setCursorVisible(true);// 再次点击显示光标
            vb.edit3.setCursorVisible(true);// 再次点击显示光标
        } else {
            vb.edit1.setCursorVisible(false);
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
        }
    }

    /**
     * Removes edit2's watcher before the change so that writing edit2 below does not fire it and
     * rewrite edit1; it is re-added at the end of afterTextChanged.
     */
    private TextWatcher edit1Watch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            vb.edit2.removeTextChangedListener(edit2Watch);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String money = s.toString();
            // Example: ysAllmoney 480 and 300 typed here put the remainder 180 into edit2. When
            // Utils.sub returns exactly "0", edit2 is emptied instead.
            String sub = Utils.sub(ysAllmoney,money);
            if(sub.equals("0")){
                vb.edit2.setText("");
            }else{
                vb.edit2.setText(sub);
            }
            vb.edit2.addTextChangedListener(edit2Watch);
        }
    };
    /**
     * Mirrors edit1Watch in the other direction: it detaches edit1's watcher, fills edit1 with the
     * remainder of ysAllmoney, then reattaches it.
     */
    private TextWatcher edit2Watch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            vb.edit1.removeTextChangedListener(edit1Watch);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String money = s.toString();
            String sub = Utils.sub(ysAllmoney,money);
            if(sub.equals("0")){
                vb.edit1.setText("");
            }else{
                vb.edit1.setText(sub);
            }
            vb.edit1.addTextChangedListener(edit1Watch);
        }
    };

    @Override
    public void onItems(int i) {

    }

    @Override
    public void onItemChilds(int i, View view) {

    }

    @Override
    public void onLongItems(int i) {

    }

    @Override
    public void onRefreshs() {

    }

    @Override
    public void onLoads() {

    }

    /**
     * Row for the order summary. It computes the receivable by the same "扣付" rule as initData, so
     * the row and the header show the same figure.
     */
    public class Adapter extends BaseQuickAdapter<Entity_WuLiuOrder,BaseViewHolder>{
        public Adapter(List<Entity_WuLiuOrder> data) {
            super(R.layout.adapter_bankcardflowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_WuLiuOrder item) {
            Db_WuLiuOrder db_wuLiuOrder = item.getDb_wuLiuOrder();
            String daishou = db_wuLiuOrder.getAgencyprice();
            String yingshou = daishou;
            String pay = db_wuLiuOrder.getPaytype();
            if(pay.equals("扣付")){
                String money = Utils.sub(db_wuLiuOrder.getAgencyprice(),db_wuLiuOrder.getCarryfee());
                yingshou = money;
            }
            // Hides the nested list and the two extra text slots of the shared row layout, and
            // prints the money fields through Utils.getPoint2Num.
            helper.setGone(R.id.recy,false)
                    .setGone(R.id.text9,false)
                    .setGone(R.id.text10,false)
                    .setText(R.id.text1,"物流单号:"+db_wuLiuOrder.getExpressnum())
                    .setText(R.id.text2,"订单号:"+db_wuLiuOrder.getOrdernum())
                    .setText(R.id.text3,"收货人:"+db_wuLiuOrder.getTakeuser())
                    .setText(R.id.text4,"收货件数:"+db_wuLiuOrder.getCheckjian()+"件")
                    .setText(R.id.text5,"发货时间:"+db_wuLiuOrder.getSenddate())
                    .setText(R.id.text6,"代收金额:"+Utils.getPoint2Num(db_wuLiuOrder.getAgencyprice())+"元")
                    .setText(R.id.text7,"已付运费:"+Utils.getPoint2Num(db_wuLiuOrder.getCarryfee())+"元")
                    .setText(R.id.text8,"应收金额:"+Utils.getPoint2Num(yingshou)+"元");
        }
    }
}
