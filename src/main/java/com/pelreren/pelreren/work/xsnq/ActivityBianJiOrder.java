package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.iostyle.trigger.ContinuousTrigger;
import com.iostyle.trigger.UtilKt;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.HashSet;

/*
 * Order editing screen.
 */
public class ActivityBianJiOrder extends BaseRecyActivity<ActivityselectproductBinding>  implements  View.OnClickListener , View.OnFocusChangeListener
{


    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();
    private ArrayList<Db_Product> listtj = new ArrayList<>();
    Adapter adapter;
    private Db_User db_user;
    private TextView titletext1;
    private EditText popCount1;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private EditText popCount2;
    private TextView minUnit;
    private EditText minPrice;

    private Db_KeHu db_keHu;
    private Db_XsOrder db_xsorder;
    private Entity_User entity_user;
    private Entity_XiaoShouOrder entity_xiaoShouOrder;
    private String jianmoney;
    private String manmoney;
    private TextView typename;
    private String upOrNextDay;

    private ArrayList<Entity_KaiDanChanPin> listThem = new ArrayList<>();
    private String allmoney = "0";
    private String allcj = "0";
    /**
     * "10" is the no-discount value that setZengSongAllCheck restores.
     */
    private String zdata = "10";
    /**
     * "0" means no rounding. It is both the starting value and the reset value.
     */
    private String moLingid = "0";
    private String kmaxtc = "";
    private String molMoney = "";
    private String address = "";
    String tjpids = "";
    private String pmaxtc = "";
    private String ntjpids = "";
    private String ntspids = "";
    private String carryfeecdtype = "";
    private String carryfeepercent = "";
    private String carryfeetypedetail2 = "";
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    private String src = "";
    private HashSet<String> pids = new HashSet<>();
    private int sendtype = 1;
    private int sendtype2 = 0;
    private int poptype = 0;
    private int dialogtype = 0;
    private int currentPos = 0;
    private int seleci = 0;
    private Dialog_List dialog_list = null;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private ArrayList<E_WldzWl> listWldz = new ArrayList<>();
    private E_WldzWl e_wldzWl = null;
    private Edialog edialog = null;
    private ContinuousTrigger trigger = null;
    private Dialog dialog = null;
    private boolean kehuflag = false;
    private boolean youhuifist = true;
    private boolean dialogflag = true;
    /**
     * The label positions match the codes 0 to 3 returned by getNumFrom.
     */
    private String[] moreArray = {"普通订单", "整单赠送给客户", "整单赠送给业务员", "整单不计算返利差价"};
    private String[] moLingArray = {"不抹零", "抹零到1元整", "抹零到10元整", "抹零到100元整",
            "抹零到1000元整", "单次满减优惠", "可叠加满减优惠", "手动优惠"};
    private String[] yunfeiArray = {"客户", "公司", "业务员", "按比例共同承担"};

    // Keeps at most two decimals in the collected amount and recalculates the totals
    private TextWatcher moneyTextWatch = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            String s = ((ActivityselectproductBinding)ActivityBianJiOrder.this.vb).titleselectproduct.money.getText().toString().trim();
            int indexOf = s.indexOf(".");
            // Totals are refreshed before the early return, so setMoney always works on current
            // item sums, with or without a decimal point.
            allmoney = getAllMoney();
            allcj = getAllCj();
            if (indexOf < 0) {
                setMoney();
                return;
            }
            // Drops the third decimal digit, so "12.345" (point at index 2, three digits after it)
            // becomes "12.34". setText fires this watcher again, and that second pass sees two
            // decimals, skips the trim and only recalculates.
            if (s.length() - indexOf - 1 > 2) {
                editable.delete(indexOf + 3, indexOf + 4);
                ((ActivityselectproductBinding)ActivityBianJiOrder.this.vb).titleselectproduct.money.setText(editable);
                ((ActivityselectproductBinding)ActivityBianJiOrder.this.vb).titleselectproduct.money.setSelection(editable.toString().length());
            }
            setMoney();
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    };

    // Keeps at most two decimals in edit1 and recalculates the totals
    private TextWatcher edit1TextWatch = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            String s = ((ActivityselectproductBinding)ActivityBianJiOrder.this.vb).titleselectproduct.edit1.getText().toString().trim();
            int indexOf = s.indexOf(".");
            allmoney = getAllMoney();
            allcj = getAllCj();
            if (indexOf < 0) {
                setMoney();
                return;
            }
            // Same trim as the money field: "5.678" becomes "5.67". The setText re-entry ends once
            // no more than two decimals remain.
            if (s.length() - indexOf - 1 > 2) {
                editable.delete(indexOf + 3, indexOf + 4);
                ((ActivityselectproductBinding)ActivityBianJiOrder.this.vb).titleselectproduct.edit1.setText(editable);
                ((ActivityselectproductBinding)ActivityBianJiOrder.this.vb).titleselectproduct.edit1.setSelection(editable.toString().length());
            }
            setMoney();
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    };



    @Override
    public void initView() {
         ((ActivityselectproductBinding)this.vb).title.save.setText("开单");
        ((ActivityselectproductBinding)this.vb).title.titleName.setText("");

        setingRecyclView(1,((ActivityselectproductBinding)this.vb).refrelayout,((ActivityselectproductBinding)this.vb).recy);
        adapter = new Adapter(list);
        setingAdapterNoLoad(adapter,((ActivityselectproductBinding)this.vb).recy);
        ((ActivityselectproductBinding)this.vb).recy.setNestedScrollingEnabled(false);
        ((ActivityselectproductBinding)this.vb).recy.setAdapter(adapter);
        popupInit();
        popupInit2();
        ((ActivityselectproductBinding)this.vb).titleselectproduct.money.setKeyListener(new DigitsKeyListener(false,true));
        ((ActivityselectproductBinding)this.vb).titleselectproduct.edit1.setKeyListener(new DigitsKeyListener(false,true));
        ((ActivityselectproductBinding)this.vb).title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // All four input fields share this listener. Moving focus between them fires a loss and
        // then a gain, so the cursors end up visible.
        if(b)
        {
            ((ActivityselectproductBinding)this.vb).titleselectproduct.remarks.setCursorVisible(true);
            ((ActivityselectproductBinding)this.vb).titleselectproduct.money.setCursorVisible(true);
            ((ActivityselectproductBinding)this.vb).titleselectproduct.searchEdit.setCursorVisible(true);
            ((ActivityselectproductBinding)this.vb).titleselectproduct.edit1.setCursorVisible(true);

        }else{
            ((ActivityselectproductBinding)this.vb).titleselectproduct.remarks.setCursorVisible(false);
            ((ActivityselectproductBinding)this.vb).titleselectproduct.searchEdit.setCursorVisible(false);
            ((ActivityselectproductBinding)this.vb).titleselectproduct.money.setCursorVisible(false);
            ((ActivityselectproductBinding)this.vb).titleselectproduct.edit1.setCursorVisible(false);
        }
    }

    @Override
    public void initClick() {
        RxView.clicks( ((ActivityselectproductBinding)this.vb).title.back,this);
        RxView.clicks( ((ActivityselectproductBinding)this.vb).title.save,this);
        RxView.clicks( ((ActivityselectproductBinding)this.vb).addLayout,this);
        RxView.clicks( ((ActivityselectproductBinding)this.vb).topLayout,this);
        RxView.clicks( ((ActivityselectproductBinding)this.vb).titleselectproduct.imgSearch,this);
        RxView.clicks( ((ActivityselectproductBinding)this.vb).titleselectproduct.layout,this);
        RxView.clicks( ((ActivityselectproductBinding)this.vb).titleselectproduct.youHui,this);
        RxView.clicks( ((ActivityselectproductBinding)this.vb).titleselectproduct.moLing,this);
        RxView.clicks( ((ActivityselectproductBinding)this.vb).titleselectproduct.order2Type,this);
        RxView.clicks( ((ActivityselectproductBinding)this.vb).titleselectproduct.imgMore,this);
        RxView.clicks( ((ActivityselectproductBinding)this.vb).titleselectproduct.chengdanLayout,this);
        RxView.clicks(((ActivityselectproductBinding)this.vb).titleselectproduct.chengdan2Layout,this);
        ((ActivityselectproductBinding)this.vb).titleselectproduct.remarks.setOnFocusChangeListener(this);

        ((ActivityselectproductBinding)this.vb).titleselectproduct.money.setOnFocusChangeListener(this);
        ((ActivityselectproductBinding)this.vb).titleselectproduct.searchEdit.setOnFocusChangeListener(this);
        ((ActivityselectproductBinding)this.vb).titleselectproduct.edit1.setOnFocusChangeListener(this);
        ((ActivityselectproductBinding)this.vb).titleselectproduct.money.addTextChangedListener(moneyTextWatch);
        ((ActivityselectproductBinding)this.vb).titleselectproduct.edit1.addTextChangedListener(edit1TextWatch);

        ((ActivityselectproductBinding)this.vb).titleselectproduct.radio.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId==((ActivityselectproductBinding)this.vb).titleselectproduct.radioButton0.getId())
            {
                ((ActivityselectproductBinding)this.vb).titleselectproduct.layout1.setVisibility(View.VISIBLE);
                // Sendtype is 1 for the collect-on-delivery option and 3 for pay-on-pickup. The
                // amount row is shown only for 1.
                sendtype= 1;
                ((ActivityselectproductBinding)this.vb).titleselectproduct.moneyText.setText("代收");
                setMoney();
            }else  if(checkedId==((ActivityselectproductBinding)this.vb).titleselectproduct.radioButton1.getId())
            {
                ((ActivityselectproductBinding)this.vb).titleselectproduct.layout1.setVisibility(View.GONE);
                sendtype= 3;
                ((ActivityselectproductBinding)this.vb).titleselectproduct.moneyText.setText("提货付");
                setMoney();
            }

        });
        // One list dialog serves several pickers. Dialogtype tells the shared listeners which
        // selection is being made.
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDismissListener(dismissed -> {
            // Closing the list while it shows logistics (type 2) advances the continuous trigger
            // to its next step, whether or not an entry was picked.
            if (dialogtype == 2) {
                triggerNext();
            }
        });
        dialog_list.setDialogSortListListener((id,s) -> {

            if(dialogtype==0)
            {
                // The chosen label is turned into its order-type code through getNumFrom: 0 is a
                // normal order, 1 and 2 are whole-order gifts and 3 skips rebate differences.
                sendtype2 = Integer.parseInt(getNumFrom(s));
                checkListBySendType2(s,sendtype2);
            }else if(dialogtype==1)//优惠抹零
            {
                moLingid = id;
                ((ActivityselectproductBinding)this.vb).titleselectproduct.moLing.setText(s);
                // Ids 0 to 4 need no extra input and only recompute totals. Ids 5 and 6 open the
                // second popup, and id 7 opens the first popup with poptype 1 for a manual amount.
                if(id.equals("0") || id.equals("1") || id.equals("2") || id.equals("3") || id.equals("4"))
                {
                    allmoney=getAllMoney();
                    allcj=getAllCj();
                    setMoney();

                }else  if(id.equals("5") || id.equals("6"))
                {
                    Utils.toggleInput(mContext);
                    showPop2(((ActivityselectproductBinding)this.vb).titleselectproduct.moLing);
                }else  if(id.equals("7"))
                {
                    Utils.hideInput(mContext,((ActivityselectproductBinding)this.vb).titleselectproduct.moLing);
                    poptype =1;
                    Utils.toggleInput(mContext);
                    showPop(((ActivityselectproductBinding)this.vb).titleselectproduct.moLing,"","元");

                }

            } else if(dialogtype==2)//物流
            {
                    // The id is used as a position in listWldz, so it must be a numeric index
                    // within that list.
                    e_wldzWl = listWldz.get(Integer.parseInt(id));
                    ((ActivityselectproductBinding)this.vb).titleselectproduct.wuliu.setText(e_wldzWl.getWlname());
                // The "Triggers" instance is removed once a logistics entry has been picked.
                UtilKt.removeTriggerInstance("Triggers");
            }else if(dialogtype==3)//运费
            {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityYunFei.class);
                    intent.putExtra("carryfeecdtype", carryfeecdtype);
                    intent.putExtra("carryfeepercent", carryfeepercent);
                    intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
                    intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                    intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                    // Request code 103 identifies the freight result when it comes back to this
                    // activity.
                    mContext.startActivityForResult(intent, 103);

            }else if(dialogtype==4)
            {
                    ((ActivityselectproductBinding)this.vb).titleselectproduct.chengdan2Layout.setVisibility(View.GONE);
                    if (src.equals("bianji")) {
                        // When editing, the more-options button stays visible only for order
                        // states 0, 1, 2, 3, 9, 12 and 13. New orders always show it.
                        if (db_xsorder.getStateint().equals("0") ||  db_xsorder.getStateint().equals("1")  || db_xsorder.getStateint().equals("2") || db_xsorder.getStateint().equals("3")  ||  db_xsorder.getStateint().equals("9") ||  db_xsorder.getStateint().equals("12") || db_xsorder.getStateint().equals("13")) {
                            ((ActivityselectproductBinding)this.vb).titleselectproduct.imgMore.setVisibility(View.VISIBLE);

                        } else {
                            ((ActivityselectproductBinding)this.vb).titleselectproduct.imgMore.setVisibility(View.GONE);

                        }
                    } else {
                        ((ActivityselectproductBinding)this.vb).titleselectproduct.imgMore.setVisibility(View.VISIBLE);

                    }


                    // Picking a new freight bearer discards the earlier split details, so
                    // ActivityYunFei is not opened with percentages from a different bearer.
                    carryfeepercent = "";
                    carryfeetypedetail2 = "";
                    carryfeetypedetail3 = "";
                    carryfeetypedetail4 = "";

                    carryfeecdtype = id;
                    ((ActivityselectproductBinding)this.vb).titleselectproduct.chengdan.setText(s);
            }
        });



        ((ActivityselectproductBinding)this.vb).titleselectproduct.money.setOnTouchListener((view, motionEvent) -> {

            // Touching an empty money field fills it with the current total, unless that total is
            // "0".
            allmoney = getAllMoney();
            if(TextUtil.isEmpty(((ActivityselectproductBinding)this.vb).titleselectproduct.money.getText().toString()) && !allmoney.equals("0"))
            {
                ((ActivityselectproductBinding)this.vb).titleselectproduct.money.setText(allmoney);
            }
            ((ActivityselectproductBinding)this.vb).titleselectproduct.money.setFocusableInTouchMode(true);
            // Returning false leaves the touch unconsumed, so the field still takes focus and
            // places the cursor as usual.
            return false;
        });

    }

    /**
     * Applies the chosen order type. S is the label that is shown, and sendtype2 is its code.
     */
    private void checkListBySendType2(String s, int sendtype2) {
        // Codes 1 and 2 are whole-order gifts. These cannot coexist with per-item discounts, so
        // any per-item discount must be cleared first. Rounding and discount controls are hidden
        // while a gift type is active.
        if(sendtype2==1 || sendtype2==2)
        {

            int f = 0;//是不是有有单品优惠
            for(int i=0;i<list.size();i++)
            {
                Entity_KaiDanChanPin entity_kaoDanChanPin = list.get(i);
                if(!TextUtil.isEmpty(entity_kaoDanChanPin.getYouhuitxt()))
                {
                    f=1;
                    break;
                }

            }
            // On cancel, the per-item discounts and the displayed order type stay as they were.
            if(f==1)
            {
                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext,"单品优惠赠送和整单赠送只能2选1,本单已有单品优惠赠送,确定后将清除单品优惠赠送");
                dialog_tiaoCenter.setOkstr("确定");
                dialog_tiaoCenter.setCancelstr("取消");
                dialog_tiaoCenter.dialog();
                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                    @Override
                    public void ok() {
                        for(int i=0;i<list.size();i++)
                        {
                            Entity_KaiDanChanPin entity_kaoDanChanPin = list.get(i);
                            if(!TextUtil.isEmpty(entity_kaoDanChanPin.getYouhuitxt()))
                            {
                                youhuifist = false;
                                entity_kaoDanChanPin.setYouhuiStr("");
                                entity_kaoDanChanPin.setYouhuitxt("");
                                // Each cleared item is repriced right away, so the totals
                                // recalculated in setZengSongAllCheck no longer include its
                                // discount.
                                getOneMoneyByData(list.get(i));
                            }

                        }
                        setZengSongAllCheck();
                        ((ActivityselectproductBinding)ActivityBianJiOrder.this.vb).titleselectproduct.youHui.setVisibility(View.GONE);
                        ((ActivityselectproductBinding)ActivityBianJiOrder.this.vb).titleselectproduct.moLing.setVisibility(View.GONE);
                        ((ActivityselectproductBinding)ActivityBianJiOrder.this.vb).titleselectproduct.order2Type.setText(s);
                    }

                    @Override
                    public void cancel() {

                    }
                });



            }else{
                setZengSongAllCheck();
                ((ActivityselectproductBinding)this.vb).titleselectproduct.order2Type.setText(s);
                ((ActivityselectproductBinding)this.vb).titleselectproduct.youHui.setVisibility(View.GONE);
                ((ActivityselectproductBinding)this.vb).titleselectproduct.moLing.setVisibility(View.GONE);

            }
        }else{
            ((ActivityselectproductBinding)this.vb).titleselectproduct.order2Type.setText(s);
            ((ActivityselectproductBinding)this.vb).titleselectproduct.youHui.setVisibility(View.VISIBLE);
            ((ActivityselectproductBinding)this.vb).titleselectproduct.moLing.setVisibility(View.VISIBLE);
        }
    }

    private void setZengSongAllCheck() {
        // Rounding goes back to "0" and the discount back to "10", the same values the fields
        // start with. The labels are reset to match.
        if(!moLingid.equals("0") || !TextUtil.isEmpty(zdata)) {

            moLingid = "0";
            zdata = "10";
            ((ActivityselectproductBinding)this.vb).titleselectproduct.youHui.setText("不优惠");
            ((ActivityselectproductBinding)this.vb).titleselectproduct.moLing.setText("不抹零");
        }
        // The list is refreshed and totals recomputed after the reset, so the displayed amount
        // excludes any earlier rounding or discount.
        adapter.setNewData(list);
        allmoney=getAllMoney();
        allcj=getAllCj();
        setMoney();
    }

    private String getNumFrom(String s) {
        // Maps an order-type label to its code. Any label not listed here gives an empty string.
        if(s.equals("整单赠送给客户"))
        {
            return "1";
        }else if(s.equals("整单赠送给业务员"))
        {
            return "2";
        }else if(s.equals("整单不计算返利差价"))
        {
            return "3";
        }
        else if(s.equals("普通订单"))
        {
            return "0";
        }
                return "";
    }

}
