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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;

/**
 * @remark 开单
 */
public class ActivitySelectProduct extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();
    Adapter adapter;
    private Db_User db_user;
    private Db_KeHu db_keHu;
    private Entity_User entity_user;
    private TextView titletext1,typename,minUnit;
    private EditText popCount1,popCount2,minPrice;
    private String jianmoney,manmoney;
    private PopupWindow popupWindow,popupWindow2;
    private ArrayList<Entity_KaiDanChanPin> listThem = new ArrayList<>();
    private ArrayList<Db_Product> listtj = new ArrayList<>();

    private String allmoney = "0",allcj = "0";//总价
    private String zdata="10",moLingid="0",kmaxtc="",molMoney="",address="";
    String tjpids = "";
    private String pmaxtc="",ntjpids="",ntspids="",carryfeecdtype="",carryfeepercent="";
    private String carryfeetypedetail2="", carryfeetypedetail3="", carryfeetypedetail4="";
    private String src = "",upOrNextDay;
    private int sendtype = 1;//1代收、3提货付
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
    private boolean dialogflag = true;

    private String[] moreArray = {"普通订单", "整单赠送给客户", "整单赠送给业务员", "整单不计算返利差价"};
    private String[] moLingArray = {"不抹零", "抹零到1元整", "抹零到10元整", "抹零到100元整", "抹零到1000元整",
            "单次满减优惠", "可叠加满减优惠", "手动优惠"};
    private String[] yunfeiArray = {"客户", "公司", "业务员", "按比例共同承担"};


    @Override
    public void initView() {
        ((ActivityselectproductBinding) vb).title.save.setText("开单");
        ((ActivityselectproductBinding) vb).title.titleName.setText("");
        setingRecyclView(1, ((ActivityselectproductBinding) vb).refrelayout, ((ActivityselectproductBinding) vb).recy);
        // The adapter is created here and kept in the field because later code refreshes it with
        // setNewData.
        setingAdapterNoLoad(adapter = new Adapter(list), ((ActivityselectproductBinding) vb).recy);
        ((ActivityselectproductBinding) vb).recy.setNestedScrollingEnabled(false);
        ((ActivityselectproductBinding) vb).recy.setAdapter(adapter);
        popupInit();
        popupInit2();
        ((ActivityselectproductBinding) vb).titleselectproduct.money.setKeyListener(new DigitsKeyListener(false, true));
        ((ActivityselectproductBinding) vb).titleselectproduct.edit1.setKeyListener(new DigitsKeyListener(false, true));
        ((ActivityselectproductBinding) vb).title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // All four inputs share this listener, so gaining focus on any one shows the cursor on
        // every field, and losing focus hides them all.
        if (b) {
            ((ActivityselectproductBinding) vb).titleselectproduct.remarks.setCursorVisible(true);
            ((ActivityselectproductBinding) vb).titleselectproduct.money.setCursorVisible(true);
            ((ActivityselectproductBinding) vb).titleselectproduct.searchEdit.setCursorVisible(true);
            ((ActivityselectproductBinding) vb).titleselectproduct.edit1.setCursorVisible(true);
        } else {
            ((ActivityselectproductBinding) vb).titleselectproduct.remarks.setCursorVisible(false);
            ((ActivityselectproductBinding) vb).titleselectproduct.searchEdit.setCursorVisible(false);
            ((ActivityselectproductBinding) vb).titleselectproduct.money.setCursorVisible(false);
            ((ActivityselectproductBinding) vb).titleselectproduct.edit1.setCursorVisible(false);
        }
    }

    @Override
    public void initClick() {
        RxView.clicks(((ActivityselectproductBinding) vb).title.back, this);
        RxView.clicks(((ActivityselectproductBinding) vb).title.save, this);
        RxView.clicks(((ActivityselectproductBinding) vb).addLayout, this);
        RxView.clicks(((ActivityselectproductBinding) vb).topLayout, this);
        RxView.clicks(((ActivityselectproductBinding) vb).titleselectproduct.imgSearch, this);
        RxView.clicks(((ActivityselectproductBinding) vb).titleselectproduct.layout, this);
        RxView.clicks(((ActivityselectproductBinding) vb).titleselectproduct.youHui, this);
        RxView.clicks(((ActivityselectproductBinding) vb).titleselectproduct.moLing, this);
        RxView.clicks(((ActivityselectproductBinding) vb).titleselectproduct.order2Type, this);
        RxView.clicks(((ActivityselectproductBinding) vb).titleselectproduct.imgMore, this);
        RxView.clicks(((ActivityselectproductBinding) vb).titleselectproduct.chengdanLayout, this);
        RxView.clicks(((ActivityselectproductBinding) vb).titleselectproduct.chengdan2Layout, this);
        ((ActivityselectproductBinding) vb).titleselectproduct.remarks.setOnFocusChangeListener(this);
        ((ActivityselectproductBinding) vb).titleselectproduct.money.setOnFocusChangeListener(this);
        ((ActivityselectproductBinding) vb).titleselectproduct.searchEdit.setOnFocusChangeListener(this);
        ((ActivityselectproductBinding) vb).titleselectproduct.edit1.setOnFocusChangeListener(this);
        ((ActivityselectproductBinding) vb).titleselectproduct.money.addTextChangedListener(moneyTextWatch);
        ((ActivityselectproductBinding) vb).titleselectproduct.edit1.addTextChangedListener(edit1TextWatch);
        ((ActivityselectproductBinding) vb).titleselectproduct.radio.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == ((ActivityselectproductBinding) vb).titleselectproduct.radioButton0.getId()) {
                ((ActivityselectproductBinding) vb).titleselectproduct.layout1.setVisibility(View.VISIBLE);
                // sendtype 1 is collection on delivery and shows layout1. 3 is pay-on-pickup and
                // hides it. Either way the displayed amounts are recomputed.
                sendtype = 1;
                ((ActivityselectproductBinding) vb).titleselectproduct.moneyText.setText("代收");
                setMoney();
            } else if (checkedId == ((ActivityselectproductBinding) vb).titleselectproduct.radioButton1.getId()) {
                ((ActivityselectproductBinding) vb).titleselectproduct.layout1.setVisibility(View.GONE);
                sendtype = 3;
                ((ActivityselectproductBinding) vb).titleselectproduct.moneyText.setText("提货付");
                setMoney();
            }
        });
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDismissListener(dialog1 -> {
            // On dismiss, only the logistics dialog moves the trigger chain forward.
            if (dialogtype==2) {
                triggerNext();
            }
        });
        dialog_list.setDialogSortListListener((lab, tstr) -> {
            if (dialogtype == 0) {
                // tstr is expected to be one of the moreArray labels, because getNumFrom returns
                // "" for anything else.
                sendtype2 = Integer.parseInt(getNumFrom(tstr));
                checkListBySendType2(tstr,sendtype2);
            } else if (dialogtype == 1) {
                moLingid = lab;
                ((ActivityselectproductBinding) vb).titleselectproduct.moLing.setText(tstr);
                // Ids "0"-"4" are the plain rounding entries of moLingArray and only need a
                // recalculation. "5" and "6" open the full-reduction popup, and "7" opens the
                // manual-amount popup.
                if (lab.equals("0") || lab.equals("1") || lab.equals("2") || lab.equals("3") || lab.equals("4")) {
                    allmoney = getAllMoney();
                    allcj = getAllCj();
                    setMoney();
                } else if (lab.equals("5") || lab.equals("6")) {
                    Utils.toggleInput(mContext);
                    showPop2(((ActivityselectproductBinding) vb).titleselectproduct.moLing);
                } else if (lab.equals("7")) {
                    Utils.hideInput(mContext, ((ActivityselectproductBinding) vb).titleselectproduct.moLing);
                    // poptype 1 marks the shared popup as entering a manual discount amount in
                    // yuan.
                    poptype = 1;
                    Utils.toggleInput(mContext);
                    showPop(((ActivityselectproductBinding) vb).titleselectproduct.moLing, "", "元");
                }
            } else if (dialogtype == 2) {
                // lab is the row index into listWldz for the chosen logistics entry.
                e_wldzWl = listWldz.get(Integer.parseInt(lab));
                ((ActivityselectproductBinding) vb).titleselectproduct.wuliu.setText(e_wldzWl.getWlname());
                triggerNext();
            } else if (dialogtype == 3) {
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityYunFei.class);
                intent.putExtra("carryfeecdtype", carryfeecdtype);
                intent.putExtra("carryfeepercent", carryfeepercent);
                intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
                intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                mContext.startActivityForResult(intent, 103);
            } else if (dialogtype == 4) {
                ((ActivityselectproductBinding) vb).titleselectproduct.chengdan2Layout.setVisibility(View.GONE);
                // imgMore stays hidden when the screen was opened with src "my".
                if (!src.equals("my")) {
                    ((ActivityselectproductBinding) vb).titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                }
                // Picking who bears the freight clears the shares from any earlier ActivityYunFei
                // result, so old values are not sent with the new bearer type.
                carryfeepercent = "";
                carryfeetypedetail2 = "";
                carryfeetypedetail3 = "";
                carryfeetypedetail4 = "";
                carryfeecdtype = lab;
                ((ActivityselectproductBinding) vb).titleselectproduct.chengdan.setText(tstr);
            } else if (dialogtype == 5) {
                // Only the clear-price-tracking entry acts. The loading dialog is shown before the
                // row at currentPos is removed.
                if (tstr.equals("清除价格跟踪")) {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    removeSelect(list.get(currentPos));
                }
            }
        });
        ((ActivityselectproductBinding) vb).titleselectproduct.money.setOnTouchListener((view, motionEvent) -> {
            // An empty amount field is prefilled with the current total on touch, unless the total
            // is "0".
            if (TextUtil.isEmpty(((ActivityselectproductBinding) vb).titleselectproduct.money.getText().toString())&&!allmoney.equals("0")) {
                ((ActivityselectproductBinding) vb).titleselectproduct.money.setText(allmoney);
            }
            ((ActivityselectproductBinding) vb).titleselectproduct.money.setFocusableInTouchMode(true);
            // Returns false so the normal touch handling still places focus and the cursor.
            return false;
        });
    }

    private int sendtype2 = 0;
    private void checkListBySendType2(String tstr, int type) {
        // Types 1 and 2 are the whole-order gift choices. They cannot coexist with per-item
        // discount text, so any row with youhuitxt forces a confirmation first.
        if (type==1||type==2) {
            int y = 0;
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtil.isEmpty(list.get(i).getYouhuitxt())) {
                    y = 1;
                    break;
                }
            }
            if (y==1) {
                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, "单品优惠赠送和整单赠送只能2选1,本单已有单品优惠赠送,确定后将清除单品优惠赠送");
                dialog_tiaoCenter.setOkstr("确定");
                dialog_tiaoCenter.setCancelstr("取消");
                dialog_tiaoCenter.dialog();
                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                    @Override
                    public void ok() {
                        // Clears each row's discount text and reprices that row before the order
                        // totals are rebuilt in setZengSongAllCheck.
                        for (int i = 0; i < list.size(); i++) {
                            if (!TextUtil.isEmpty(list.get(i).getYouhuitxt())) {
                                youhuifist = false;
                                list.get(i).setYouhuiStr("");
                                list.get(i).setYouhuitxt("");
                                getOneMoneyByData(list.get(i));
                            }
                        }
                        setZengSongAllCheck();
                        ((ActivityselectproductBinding) vb).titleselectproduct.youHui.setVisibility(View.GONE);
                        ((ActivityselectproductBinding) vb).titleselectproduct.moLing.setVisibility(View.GONE);
                        ((ActivityselectproductBinding) vb).titleselectproduct.order2Type.setText(tstr);
                    }
                    // Cancelling leaves the rows, the visible order type and the discount buttons
                    // as they were.
                    @Override
                    public void cancel() {
                    }
                });
            } else{
                setZengSongAllCheck();
                ((ActivityselectproductBinding) vb).titleselectproduct.order2Type.setText(tstr);
                ((ActivityselectproductBinding) vb).titleselectproduct.youHui.setVisibility(View.GONE);
                ((ActivityselectproductBinding) vb).titleselectproduct.moLing.setVisibility(View.GONE);
            }
        }else{
            ((ActivityselectproductBinding) vb).titleselectproduct.order2Type.setText(tstr);
            ((ActivityselectproductBinding) vb).titleselectproduct.youHui.setVisibility(View.VISIBLE);
            ((ActivityselectproductBinding) vb).titleselectproduct.moLing.setVisibility(View.VISIBLE);
        }
    }

    private boolean youhuifist = true;

    private void setZengSongAllCheck() {
        // zdata starts as "10", so this reset runs whenever zdata is non-empty, even when rounding
        // is already "0". Both fields go back to their starting values and the labels are reset to
        // match.
        if (!moLingid.equals("0") || !TextUtil.isEmpty(zdata)) {
            moLingid = "0";
            zdata = "10";
            ((ActivityselectproductBinding) vb).titleselectproduct.youHui.setText("不优惠");
            ((ActivityselectproductBinding) vb).titleselectproduct.moLing.setText("不抹零");
        }
        adapter.setNewData(list);
        allmoney = getAllMoney();
        allcj = getAllCj();
        setMoney();
    }

    /**
     * Maps the moreArray labels to "0".."3". Any other text returns an empty string.
     */
    private String getNumFrom(String tstr) {
        if (tstr.equals("整单赠送给客户")) {
            return "1";
        } else if (tstr.equals("整单赠送给业务员")) {
            return "2";
        } else if (tstr.equals("整单不计算返利差价")) {
            return "3";
        }else if(tstr.equals("普通订单")){
            return "0";
        }
        return "";
    }

    private TextWatcher moneyTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = ((ActivityselectproductBinding) vb).titleselectproduct.money.getText().toString().trim();
            int posDot = temp.indexOf(".");
            // Totals are recomputed before the early return, so setMoney always works from fresh
            // sums whether or not the text has a dot.
            allmoney = getAllMoney();
            allcj = getAllCj();
            if (posDot < 0) {
                setMoney();
                return;
            }
            // keep at most two decimal places
            if (temp.length() - posDot - 1 > 2) {
                // Removes the third digit after the dot. Example: "12.345" has posDot 2 and three
                // decimals, so delete(5, 6) leaves "12.34". Editing s and calling setText both
                // fire this watcher again, so longer pasted decimals are trimmed one digit per
                // pass until two remain.
                s.delete(posDot + 3, posDot + 4);
                ((ActivityselectproductBinding) vb).titleselectproduct.money.setText(s);
                ((ActivityselectproductBinding) vb).titleselectproduct.money.setSelection(s.toString().length());
            }
            setMoney();
        }
    };
    private TextWatcher edit1TextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = ((ActivityselectproductBinding) vb).titleselectproduct.edit1.getText().toString().trim();
            int posDot = temp.indexOf(".");
            // Totals are refreshed before either branch so setMoney never sees stale values.
            allmoney = getAllMoney();
            allcj = getAllCj();
            if (posDot < 0) {
                setMoney();
                return;
            }
            // keep at most two decimal places
            if (temp.length() - posDot - 1 > 2) {
                // Same trimming as the money field. Example: "0.505" becomes "0.50", and the
                // re-fired watcher then stops because only two decimals remain.
                s.delete(posDot + 3, posDot + 4);
                ((ActivityselectproductBinding) vb).titleselectproduct.edit1.setText(s);
                ((ActivityselectproductBinding) vb).titleselectproduct.edit1.setSelection(s.toString().length());
            }
            setMoney();
        }
    };

}
