/*
 * Reopens a saved sales order for editing. It rebuilds the product list from the customer's
 * product entries and the order's detail lines, lets the user change quantities, units, per-line
 * promotions, whole-order discount, rounding and carry-fee bearer, then hands the result to
 * ActivityKaiDanYuLan. initData reads the order, resolves customer and products on a worker thread
 * from local tables or by network request, and publishes the list on the UI thread. Line edits run
 * getOneMoneyByData, then getAllMoney and getAllCj, then setMoney, which overwrites allmoney with
 * the discounted total. showDialogByNext chains a customer-data check and an address choice, and
 * poptype and dialogtype route the shared popup and list dialog.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.sqlite.db.SimpleSQLiteQuery;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iostyle.trigger.ContinuousTrigger;
import com.iostyle.trigger.Trigger;
import com.iostyle.trigger.UtilKt;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_wldz;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cpgl.ActivityChanPin;
import com.pelreren.pelreren.work.khgl.ActivityKeHuAdd;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Order editing screen.
 * 编辑购物单界面
 * 编辑订单
 * Screen for editing an order's product list, covering discount, reduction, quantities, logistics
 * address and freight bearer. Popup and list dialogs are routed by poptype and dialogtype.
 */
public class ActivityBianJiOrder extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {


    //传递过来选选择的产品
    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();
    private ArrayList<Db_Product> listtj = new ArrayList<>();
    //适配器
    Adapter adapter;
    /**
     * Salesperson record filled by getUserByYwyids, from the network reply or from the local table
     * on failure. showWanShan reads its id and name when it opens the customer form, so it stays
     * null until that lookup has returned a user.
     */
    private Db_User db_user;
    private TextView titletext1;
    /**
     * Threshold and reduction inputs of the second popup. On save their text is copied into
     * manmoney and jianmoney, and showPop2 refills them from those fields.
     */
    private EditText popCount1;
    /**
     * One popup serves three edits: the whole-order discount, the manual reduction and the
     * quantity of a line. poptype is set before showPop, and the popup's save handler reads it to
     * know which edit it is finishing.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private EditText popCount2;
    private TextView minUnit;
    /**
     * Input of the shared popup. showPop fills it with the current value, and the save handler in
     * popupInit reads it back.
     */
    private EditText minPrice;

    /**
     * Customer of the order, loaded locally or by request and replaced by KEHUCHANGE events.
     * checkKeHu parses its logistics JSON, so it must be set before showDialogByNext runs.
     */
    private Db_KeHu db_keHu;
    /**
     * Stored order taken from the Entity_XiaoShouOrder in the intent's "data" extra. initData and
     * the state checks read it without a null check.
     */
    private Db_XsOrder db_xsorder;
    private Entity_User entity_user;
    /**
     * The build loops take the detail list it returns and remove each line matched to a customer
     * product. Whatever is left in that list is treated as products that only the order contains.
     */
    private Entity_XiaoShouOrder entity_xiaoShouOrder;
    /**
     * Amount off and threshold entered in the second popup. setMoney uses them in moLing modes 5
     * and 6, and both stay null until that popup is saved once.
     */
    private String jianmoney;
    private String manmoney;
    private TextView typename;
    /**
     * Date 730 days before today, as returned by DateUtil.
     */
    private String upOrNextDay;

    /**
     * Staging list that the build paths fill on a worker thread. setHeadList orders it, and its
     * contents are copied into list just before the UI-thread refresh, so list changes once, after
     * the build is complete.
     */
    private ArrayList<Entity_KaiDanChanPin> listThem = new ArrayList<>();
    /**
     * Totals are kept as strings and are fully recomputed by getAllMoney and getAllCj after every
     * item change. They are not updated in place.
     * Totals are kept as strings and recomputed with zdata and molMoney after every change.
     */
    //总价格
    private String allmoney = "0";
    //总畅进
    private String allcj = "0";
    /**
     * "10" is the no-discount value that setZengSongAllCheck restores.
     */
    //折扣数据范围(1~10)
    private String zdata = "10";
    /**
     * Index of the chosen moLingArray row, kept as a string. "0" means no change, "1" to "4" round
     * down to 1, 10, 100 or 1000, "5" and "6" are threshold reductions and "7" is a manual amount.
     * setMoney branches on it.
     */
    private String moLingid = "0";
    /**
     * Update mark read from local record 3 in initData, or "0" when that record has a blank value.
     * It is sent as maxtc with the customer query (tableid 3) in getKeHuById and stays empty if
     * record 3 is missing.
     */
    private String kmaxtc = "";
    //优惠金额
    private String molMoney = "";
    /**
     * Scratch address text that checkWlDz rebuilds for each logistics entry.
     */
    private String address = "";
    //已经添加的商品id组合;
    String tjpids = "";
    /**
     * Update mark from local record 4, or "0" when blank. It is sent as maxtc with the product
     * query (tableid 4) in getproductByPids.
     */
    private String pmaxtc = "";
    /**
     * Starts as the customer's ntsproductids. showTjAddress appends the ids collected in tjpids to
     * it.
     */
    private String ntjpids = "";
    /**
     * Copy of ntsproductids taken when the customer is loaded. showTjAddress does not change it.
     */
    private String ntspids = "";
    /**
     * Carry-fee bearer code. "-1" and "1" show company, "0" customer, "2" salesman and "3" a
     * shared percentage. From the bearer menu it is the yunfeiArray row index. It is read from the
     * order in initData, from the customer in getKeHuById, and from ActivityYunFei on result 103.
     */
    private String carryfeecdtype = "";
    /**
     * Used for type "3": customer, company and salesman percentages joined by "_", for example
     * "50_30_20". initData builds it from the order's three percent fields.
     */
    private String carryfeepercent = "";
    /**
     * Two fixed shares written as type_amount_type_amount, for example "1_50_2_30". setYunFeiGuiZe
     * prints each share whose amount is not empty, together with its bearer.
     */
    private String carryfeetypedetail2 = "";
    /**
     * type_percent pairs in which "-1_0" means none. The percent in carryfeetypedetail3 is applied
     * to the factory total (allcj) and the one in carryfeetypedetail4 to the order amount
     * (allmoney). For example, "0_5" with allcj 2000 shows the customer bearing what exceeds 100.
     */
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    //订单来源
    private String src = "";
    /**
     * Product ids for getproductByPids: the customer's product ids plus the ids of order lines
     * left unmatched. Being a set, a repeated id is sent once in the id list.
     */
    private HashSet<String> pids = new HashSet<>();
    /**
     * 1 while the first radio (代收) is checked and 3 for the second (提货付). Save runs the address
     * and freight steps only for 1, and the preview receives the value as sendtype1.
     */
    private int sendtype = 1;
    //1、2 表示整单赠送，此时不能选择单品优惠
    //整单赠送类型, 0为无
    private int sendtype2 = 0;
    //弹窗编号
    //弹框类型:0.折扣 1.优惠金额 2.修改数量
    private int poptype = 0;
    //列表弹框类型: 0.更多 1.抹零 2.物流地址 3.运费分摊 4.运费承担
    private int dialogtype = 0;
    //当前选中的产品
    //当前修改数量的产品位置
    private int currentPos = 0;
    //赠送畅进的选择序号
    private int seleci = 0;
    /**
     * Single list dialog used for every menu. The listener set in initClick reads dialogtype to
     * know which menu the chosen row belongs to, so dialogtype has to be set before dialogInit.
     */
    private Dialog_List dialog_list = null;
    /**
     * Rows for the list dialog, rebuilt before each menu opens. checkWlDz fills it with the
     * addresses that setwldzselect then offers or preselects.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Address entries carrying city and carrier. In the address menu a row's id is read as an
     * index into this list.
     */
    private ArrayList<E_WldzWl> listWldz = new ArrayList<>();
    /**
     * Chosen address, null until the user picks one or setwldzselect preselects one. Save, add and
     * the logistics row check it before going on, and checkYunFei, ActivityWuLiu and
     * addProductByAd read its city and carrier.
     */
    private E_WldzWl e_wldzWl = null;
    private Edialog edialog = null;
    /**
     * Chain created in showDialogByNext. triggerNext calls next on it, so it has to exist before
     * any dialog callback that calls triggerNext runs.
     */
    private ContinuousTrigger trigger = null;
    /**
     * 网络请求的dialog
     */
    private Dialog dialog = null;
    /**
     * Set by checkKeHu. It is true when the customer has no logistics entry or when an entry lacks
     * receiver, phone, area, province or city. While it is true, add, save and the logistics row
     * open showWanShan instead of continuing.
     */
    private boolean kehuflag = false;
    //为 true 时加减数量同步单品赠送量
    //优惠计算 true: 同比例 false 直接相减
    private boolean youhuifist = true;
    /**
     * 是不是第一次进来
     */
    private boolean dialogflag = true;
    /**
     * Menu labels whose position equals the sendtype2 code that getNumFrom returns for them.
     */
    private String[] moreArray = {"普通订单", "整单赠送给客户", "整单赠送给业务员", "整单不计算返利差价"};
    /**
     * Row i of this menu becomes moLingid i.
     */
    private String[] moLingArray = {"不抹零", "抹零到1元整", "抹零到10元整", "抹零到100元整",
            "抹零到1000元整", "单次满减优惠", "可叠加满减优惠", "手动优惠"};
    /**
     * The chosen row index becomes carryfeecdtype, so the rows map to "0" to "3".
     */
    private String[] yunfeiArray = {"客户", "公司", "业务员", "按比例共同承担"};

    // Keeps at most two decimals in the collected amount and recalculates the totals
    private TextWatcher moneyTextWatch = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the collected amount as typed. indexOf gives -1 when there is no decimal
            // point, and then no trimming is needed.
            String s = ActivityBianJiOrder.this.vb.titleselectproduct.money.getText().toString().trim();
            int indexOf = s.indexOf(".");
            // Raw totals are taken again before every setMoney, because setMoney replaces allmoney
            // with the discounted value and would otherwise apply the discount a second time.
            allmoney = getAllMoney();
            allcj = getAllCj();
            if (indexOf < 0) {
                setMoney();
                return;
            }
            // With more than two digits after the point, the character at point + 3 is deleted, so
            // "12.345" becomes "12.34". setText makes this watcher run again, and that run finds
            // two decimals and only recomputes.
            if (s.length() - indexOf - 1 > 2) {
                editable.delete(indexOf + 3, indexOf + 4);
                ActivityBianJiOrder.this.vb.titleselectproduct.money.setText(editable);
                ActivityBianJiOrder.this.vb.titleselectproduct.money.setSelection(editable.toString().length());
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
            // edit1 holds the order's ydk value. It goes to the preview as xdk and appears in the
            // summary as 应打款. Trimming and recomputing work as in the collected-amount watcher.
            String s = ActivityBianJiOrder.this.vb.titleselectproduct.edit1.getText().toString().trim();
            int indexOf = s.indexOf(".");
            allmoney = getAllMoney();
            allcj = getAllCj();
            if (indexOf < 0) {
                setMoney();
                return;
            }
            // For example, "7.999" loses the character at index 4 and becomes "7.99", and the
            // cursor is moved to the end.
            if (s.length() - indexOf - 1 > 2) {
                editable.delete(indexOf + 3, indexOf + 4);
                ActivityBianJiOrder.this.vb.titleselectproduct.edit1.setText(editable);
                ActivityBianJiOrder.this.vb.titleselectproduct.edit1.setSelection(editable.toString().length());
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
         // The button labelled 开单 is the save action handled in onClick; the title is filled with
         // the order name in initData.
         this.vb.title.save.setText("开单");
        this.vb.title.titleName.setText("");

        // The adapter wraps the list field itself, and later setNewData(list) calls pass that same
        // list back after it has been edited.
        setingRecyclView(1,this.vb.refrelayout,this.vb.recy);
        adapter = new Adapter(list);
        setingAdapterNoLoad(adapter,this.vb.recy);
        this.vb.recy.setNestedScrollingEnabled(false);
        this.vb.recy.setAdapter(adapter);
        // Both popups are inflated once here. showPop and showPop2 only fill and show them.
        popupInit();
        popupInit2();
        // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign, so these
        // two amounts cannot be typed as negative.
        this.vb.titleselectproduct.money.setKeyListener(new DigitsKeyListener(false,true));
        this.vb.titleselectproduct.edit1.setKeyListener(new DigitsKeyListener(false,true));
        this.vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Focus on any of the four watched fields shows the cursor in all four, and losing focus
        // hides it in all four.
        if(b)
        {
            this.vb.titleselectproduct.remarks.setCursorVisible(true);
            this.vb.titleselectproduct.money.setCursorVisible(true);
            this.vb.titleselectproduct.searchEdit.setCursorVisible(true);
            this.vb.titleselectproduct.edit1.setCursorVisible(true);

        }else{
            this.vb.titleselectproduct.remarks.setCursorVisible(false);
            this.vb.titleselectproduct.searchEdit.setCursorVisible(false);
            this.vb.titleselectproduct.money.setCursorVisible(false);
            this.vb.titleselectproduct.edit1.setCursorVisible(false);
        }
    }

    @Override
    public void initClick() {
        // These views report taps to onClick through RxView; the focus and text listeners below
        // cover the typed inputs.
        RxView.clicks( this.vb.title.back,this);
        RxView.clicks( this.vb.title.save,this);
        RxView.clicks( this.vb.addLayout,this);
        RxView.clicks( this.vb.topLayout,this);
        RxView.clicks( this.vb.titleselectproduct.imgSearch,this);
        RxView.clicks( this.vb.titleselectproduct.layout,this);
        RxView.clicks( this.vb.titleselectproduct.youHui,this);
        RxView.clicks( this.vb.titleselectproduct.moLing,this);
        RxView.clicks( this.vb.titleselectproduct.order2Type,this);
        RxView.clicks( this.vb.titleselectproduct.imgMore,this);
        RxView.clicks( this.vb.titleselectproduct.chengdanLayout,this);
        RxView.clicks(this.vb.titleselectproduct.chengdan2Layout,this);
        this.vb.titleselectproduct.remarks.setOnFocusChangeListener(this);

        this.vb.titleselectproduct.money.setOnFocusChangeListener(this);
        this.vb.titleselectproduct.searchEdit.setOnFocusChangeListener(this);
        this.vb.titleselectproduct.edit1.setOnFocusChangeListener(this);
        this.vb.titleselectproduct.money.addTextChangedListener(moneyTextWatch);
        this.vb.titleselectproduct.edit1.addTextChangedListener(edit1TextWatch);

        // Switching delivery type recomputes the totals, because setMoney labels the collected
        // amount 代收 or 自提付 from sendtype and updates the fee text only while layout1 is visible.
        this.vb.titleselectproduct.radio.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId==this.vb.titleselectproduct.radioButton0.getId())
            {
                this.vb.titleselectproduct.layout1.setVisibility(View.VISIBLE);
                sendtype= 1;
                this.vb.titleselectproduct.moneyText.setText("代收");
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
            }else  if(checkedId==this.vb.titleselectproduct.radioButton1.getId())
            {
                this.vb.titleselectproduct.layout1.setVisibility(View.GONE);
                sendtype= 3;
                this.vb.titleselectproduct.moneyText.setText("提货付");
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
            }

        });
        // The list dialog is created here, so initClick has to run before any menu is opened.
        dialog_list = new Dialog_List(mContext);
        // Closing the address list (dialogtype 2) moves the trigger chain on. For the other menus
        // the dismiss does nothing here.
        dialog_list.setDismissListener(dismissed -> {
            if (dialogtype == 2) {
                triggerNext();
            }
        });
        // id is the row id set when listSelect was built and s is the row's label. dialogtype
        // decides how the two are read.
        dialog_list.setDialogSortListListener((id,s) -> {

            if(dialogtype==0)
            {
                // The code is parsed from the label, so 整单赠送给业务员 gives sendtype2 2.
                sendtype2 = Integer.parseInt(getNumFrom(s));
                checkListBySendType2(s,sendtype2);
            }else if(dialogtype==1)//优惠抹零
            {
                moLingid = id;
                this.vb.titleselectproduct.moLing.setText(s);
                // Ids 0 to 4 need no input: setMoney applies no rounding, or rounding down to 1,
                // 10, 100 or 1000.
                if(id.equals("0") || id.equals("1") || id.equals("2") || id.equals("3") || id.equals("4"))
                {
                    allmoney=getAllMoney();
                    allcj=getAllCj();
                    setMoney();

                }else  if(id.equals("5") || id.equals("6"))
                {
                    // Modes 5 and 6 need a threshold and an amount, so the second popup opens. Its
                    // save replaces the label set just above.
                    Utils.toggleInput(mContext);
                    showPop2(this.vb.titleselectproduct.moLing);
                }else  if(id.equals("7"))
                {
                    // Mode 7 uses the shared popup in reduction mode (poptype 1), whose save
                    // stores molMoney and recomputes.
                    Utils.hideInput(mContext,this.vb.titleselectproduct.moLing);
                    poptype =1;
                    Utils.toggleInput(mContext);
                    showPop(this.vb.titleselectproduct.moLing,"","元");

                }

            } else if(dialogtype==2)//物流
            {
                    // The row id indexes listWldz. The trigger instance is removed once an address
                    // has been chosen here.
                    e_wldzWl = listWldz.get(Integer.parseInt(id));
                    this.vb.titleselectproduct.wuliu.setText(e_wldzWl.getWlname());
                UtilKt.removeTriggerInstance("Triggers");
            }else if(dialogtype==3)//运费
            {
                    // The single row of this menu opens ActivityYunFei with the current fee
                    // settings, and its answer comes back as request 103.
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityYunFei.class);
                    intent.putExtra("carryfeecdtype", carryfeecdtype);
                    intent.putExtra("carryfeepercent", carryfeepercent);
                    intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
                    intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                    intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                    mContext.startActivityForResult(intent, 103);

            }else if(dialogtype==4)
            {
                    // Picking a bearer hides the detail row and shows the 更多 icon, unless an
                    // edited order (bianji) is in a state other than 0, 1, 2, 3, 9, 12 or 13.
                    this.vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);
                    if (src.equals("bianji")) {
                        if (db_xsorder.getStateint().equals("0") ||  db_xsorder.getStateint().equals("1")  || db_xsorder.getStateint().equals("2") || db_xsorder.getStateint().equals("3")  ||  db_xsorder.getStateint().equals("9") ||  db_xsorder.getStateint().equals("12") || db_xsorder.getStateint().equals("13")) {
                            this.vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);

                        } else {
                            this.vb.titleselectproduct.imgMore.setVisibility(View.GONE);

                        }
                    } else {
                        this.vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);

                    }


                    // Previous shares and percentages are cleared so they cannot be mixed with the
                    // new bearer. The row index is then stored as carryfeecdtype.
                    carryfeepercent = "";
                    carryfeetypedetail2 = "";
                    carryfeetypedetail3 = "";
                    carryfeetypedetail4 = "";

                    carryfeecdtype = id;
                    this.vb.titleselectproduct.chengdan.setText(s);
            }
        });



        // Touching an empty collected-amount field fills it with getAllMoney's raw sum, taken
        // before discount and rounding. The new text also runs moneyTextWatch. Returning false
        // lets the touch reach the field as usual.
        this.vb.titleselectproduct.money.setOnTouchListener((view, motionEvent) -> {

            allmoney = getAllMoney();
            if(TextUtil.isEmpty(this.vb.titleselectproduct.money.getText().toString()) && !allmoney.equals("0"))
            {
                this.vb.titleselectproduct.money.setText(allmoney);
            }
            this.vb.titleselectproduct.money.setFocusableInTouchMode(true);
            return false;
        });

    }

    /**
     * Applies a whole-order type from the order-type menu. For codes 1 and 2, whole-order gifts
     * exclude per-line promotions: if a line shows promotion text, the user must first confirm
     * clearing it. After that, discount and rounding are reset and their buttons hidden. Other
     * codes only set the label and show those buttons again.
     */
    private void checkListBySendType2(String s, int sendtype2) {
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
                                // Clearing a promotion switches youhuifist off for the rest of the
                                // screen, so later quantity changes subtract from the gift
                                // counters instead of syncing the single-item gift count. Nothing
                                // in this class sets it back to true.
                                youhuifist = false;
                                entity_kaoDanChanPin.setYouhuiStr("");
                                entity_kaoDanChanPin.setYouhuitxt("");
                                // With an empty promotion string, getOneMoneyByData prices the
                                // line as count times the unit price of its unit.
                                getOneMoneyByData(list.get(i));
                            }

                        }
                        setZengSongAllCheck();
                        ActivityBianJiOrder.this.vb.titleselectproduct.youHui.setVisibility(View.GONE);
                        ActivityBianJiOrder.this.vb.titleselectproduct.moLing.setVisibility(View.GONE);
                        ActivityBianJiOrder.this.vb.titleselectproduct.order2Type.setText(s);
                    }

                    @Override
                    public void cancel() {

                    }
                });



            }else{
                setZengSongAllCheck();
                this.vb.titleselectproduct.order2Type.setText(s);
                this.vb.titleselectproduct.youHui.setVisibility(View.GONE);
                this.vb.titleselectproduct.moLing.setVisibility(View.GONE);

            }
        }else{
            this.vb.titleselectproduct.order2Type.setText(s);
            this.vb.titleselectproduct.youHui.setVisibility(View.VISIBLE);
            this.vb.titleselectproduct.moLing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the whole-order discount to "10" and rounding to "0", resets their labels, then
     * refreshes the list and the totals. Both whole-order gift paths in checkListBySendType2 call
     * it.
     */
    private void setZengSongAllCheck() {
        if(!moLingid.equals("0") || !TextUtil.isEmpty(zdata)) {

            moLingid = "0";
            zdata = "10";
            this.vb.titleselectproduct.youHui.setText("不优惠");
            this.vb.titleselectproduct.moLing.setText("不抹零");
        }
        adapter.setNewData(list);
        allmoney=getAllMoney();
        allcj=getAllCj();
        setMoney();
    }

    /**
     * Maps the four moreArray labels to "0" to "3". Any other label gives "", which
     * Integer.parseInt in the dialog listener would reject with NumberFormatException.
     */
    private String getNumFrom(String s) {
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


    @Override
    public void initData() {
        // All order data comes from the "data" extra and the source from "src". Code after this
        // block reads db_xsorder and src without checks.
        Bundle bundle = getIntent().getExtras();
        entity_user = new Entity_User();
        // The loading dialog is closed by DialogFactory.dialogDismiss when a build path publishes
        // the list, and the request failure callbacks hand it to showErrorView or showFalseView.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        upOrNextDay = DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(), -730);
        if (bundle != null) {
            entity_xiaoShouOrder = (Entity_XiaoShouOrder) bundle.getSerializable("data");
            src = bundle.getString("src");
            // Order shown on screen. Its name becomes the title, and every field below is read
            // from it.
            db_xsorder = entity_xiaoShouOrder.getGeenDao_order();
            String name = db_xsorder.getName();
            vb.title.titleName.setText(name);
        }
        tjpids = "";
        // Turns the order's stored carry-fee fields into the string forms used by ActivityYunFei
        // and the preview, and into the text under the bearer row. For type "3", the percents 50,
        // 30 and 20 give "50_30_20" and 客户:50% 公司:30% 业务员:20%.
        carryfeecdtype = db_xsorder.getCarryfeecdtype();
        if (carryfeecdtype.equals("3")) {
            carryfeepercent = db_xsorder.getCarryfeepercent0() + "_" + db_xsorder.getCarryfeepercent1() + "_"
                    + db_xsorder.getCarryfeepercent2();
            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
            vb.titleselectproduct.chengdan2.setText("客户:" + db_xsorder.getCarryfeepercent0() + "%\t公司:"
                    + db_xsorder.getCarryfeepercent1() + "%\t业务员:" + db_xsorder.getCarryfeepercent2() + "%");
        } else if (carryfeecdtype.equals("-1")) {
            carryfeepercent = "";
            vb.titleselectproduct.chengdan.setText("公司");
        } else if (carryfeecdtype.equals("0")) {
            vb.titleselectproduct.chengdan.setText("客户");
            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
            String tmp = "";
            // Type "0" prints each fixed share whose amount is not zero, labelled by
            // getTitleByType. carryfeetypedetail2 keeps both shares even when one is zero, for
            // example "1_50_2_0".
            if (Double.parseDouble(db_xsorder.getFixedcarryfee()) != 0) {
                tmp += getTitleByType(db_xsorder.getFixedcarryfeecdtype()) + "分摊:" + db_xsorder.getFixedcarryfee() + "元";
            }
            if (Double.parseDouble(db_xsorder.getFixedcarryfee2()) != 0) {
                tmp += getTitleByType(db_xsorder.getFixedcarryfeecdtype2()) + "分摊:" + db_xsorder.getFixedcarryfee2() + "元";
            }
            carryfeetypedetail2 = db_xsorder.getFixedcarryfeecdtype() + "_" + db_xsorder.getFixedcarryfee() + "_"
                    + db_xsorder.getFixedcarryfeecdtype2() + "_" + db_xsorder.getFixedcarryfee2();
            vb.titleselectproduct.chengdan2.setText(tmp);
        } else if (carryfeecdtype.equals("1")) {
            vb.titleselectproduct.chengdan.setText("公司");
            // Type "1": a zero percent becomes "-1_0" (none). When carryfeetypedetail3 is set, its
            // percent of the order's money_cj is shown; carryfeetypedetail4 is applied to the
            // order's allmoney only when carryfeetypedetail3 is none. For example, "2_10" with
            // money_cj 1500 says the salesman bears what exceeds 150.
            if (Double.parseDouble(db_xsorder.getFixedcarryfeepercent()) == 0) {
                carryfeetypedetail3 = "-1_0";
            } else {
                carryfeetypedetail3 = db_xsorder.getFixedcarryfeecdtype3() + "_" + db_xsorder.getFixedcarryfeepercent();
            }
            if (Double.parseDouble(db_xsorder.getFixedcarryfeepercent4()) == 0) {
                carryfeetypedetail4 = "-1_0";
            } else {
                carryfeetypedetail4 = db_xsorder.getFixedcarryfeecdtype4() + "_" + db_xsorder.getFixedcarryfeepercent4();
            }
            String[] tmp3 = TextUtil.strToArray(carryfeetypedetail3, "_");
            String[] tmp4 = TextUtil.strToArray(carryfeetypedetail4, "_");
            if (!tmp3[0].equals("-1")) {
                String over = Utils.mul(Utils.div(tmp3[1], "100"), db_xsorder.getMoney_cj());
                if (tmp3[0].equals("0")) {
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(over) + "元部分");
                } else if (tmp3[0].equals("2")) {
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(over) + "元部分");
                }
            } else if (!tmp4[0].equals("-1")) {
                String over = Utils.mul(Utils.div(tmp4[1], "100"), db_xsorder.getAllmoney());
                if (tmp4[0].equals("0")) {
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(over) + "元部分");
                } else if (tmp4[0].equals("2")) {
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(over) + "元部分");
                }
            }
        } else if (carryfeecdtype.equals("2")) {
            vb.titleselectproduct.chengdan.setText("业务员");
            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
            String tmp = "";
            if (Double.parseDouble(db_xsorder.getFixedcarryfee()) != 0) {
                tmp += getTitleByType(db_xsorder.getFixedcarryfeecdtype()) + "分摊:" + db_xsorder.getFixedcarryfee() + "元";
            }
            if (Double.parseDouble(db_xsorder.getFixedcarryfee2()) != 0) {
                tmp += getTitleByType(db_xsorder.getFixedcarryfeecdtype2()) + "分摊:" + db_xsorder.getFixedcarryfee2() + "元";
            }
            carryfeetypedetail2 = db_xsorder.getFixedcarryfeecdtype() + "_" + db_xsorder.getFixedcarryfee() + "_"
                    + db_xsorder.getFixedcarryfeecdtype2() + "_" + db_xsorder.getFixedcarryfee2();
            vb.titleselectproduct.chengdan2.setText(tmp);
        }
        // A stored sendtype1 of "3" selects pickup, hides layout1 and labels the amount 提货付. Any
        // other value selects delivery with 代收.
        if (db_xsorder.getSendtype1().equals("3")) {
            sendtype = 3;
            vb.titleselectproduct.layout1.setVisibility(View.GONE);
            vb.titleselectproduct.moneyText.setText("提货付");
            vb.titleselectproduct.radioButton1.setChecked(true);
        } else {
            vb.titleselectproduct.layout1.setVisibility(View.VISIBLE);
            sendtype = 1;
            vb.titleselectproduct.moneyText.setText("代收");
            vb.titleselectproduct.radioButton0.setChecked(true);
        }
        // A zero ydk or agencyprice leaves its field empty rather than showing 0, so an empty
        // field later means nothing was entered.
        if (Double.parseDouble(db_xsorder.getYdk()) != 0) {
            vb.titleselectproduct.edit1.setText(Utils.getStringByFolat(db_xsorder.getYdk()));
        } else {
            vb.titleselectproduct.edit1.setText("");
        }
        if (Double.parseDouble(db_xsorder.getAgencyprice()) != 0) {
            vb.titleselectproduct.money.setText(Utils.getStringByFolat(db_xsorder.getAgencyprice()));
        } else {
            vb.titleselectproduct.money.setText("");
        }
        // The discount is kept only when it is neither 0 nor 10, since both mean no discount.
        // Otherwise zdata keeps "10" and the label stays unchanged.
        if (!TextUtil.isEmpty(db_xsorder.getZdata())) {
            if (Double.parseDouble(db_xsorder.getZdata()) != 0 && Double.parseDouble(db_xsorder.getZdata()) != 10) {
                zdata = Utils.getStringByFolat(db_xsorder.getZdata());
                vb.titleselectproduct.youHui.setText("整单优惠" + zdata + "折");
            }
        }
        // Edited orders in a state other than 0, 1, 2, 3, 9, 12 or 13, and screens opened as
        // myjiagou or mybianji, hide the edit icons and the 更多 icon.
        if (src.equals("bianji")) {
            if (!db_xsorder.getStateint().equals("0") && !db_xsorder.getStateint().equals("1") && !db_xsorder.getStateint().equals("2")
                    && !db_xsorder.getStateint().equals("3") && !db_xsorder.getStateint().equals("9") && !db_xsorder.getStateint().equals("12") && !db_xsorder.getStateint().equals("13")) {
                vb.titleselectproduct.img6.setVisibility(View.GONE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                vb.titleselectproduct.image2.setVisibility(View.GONE);
                vb.titleselectproduct.image3.setVisibility(View.GONE);
            }
        } else if (src.equals("myjiagou") || src.equals("mybianji")) {
            vb.titleselectproduct.img6.setVisibility(View.GONE);
            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
            vb.titleselectproduct.image2.setVisibility(View.GONE);
            vb.titleselectproduct.image3.setVisibility(View.GONE);
        }
        db_xsorder.getProductids();
        String ywyIds = db_xsorder.getYwyid();
        // The salesperson lookup starts before the product build. db_user is needed only when
        // showWanShan opens the customer form.
        getUserByYwyids(ywyIds);
        // Database reads below run on the AppThreadManager worker, so the views are updated only
        // inside runOnUiThread blocks, or through getKeHuById and getproductByPids.
        AppThreadManager.Instance.start(() -> {
            // Record 4's update mark goes with the product query (tableid 4) and record 3's with
            // the customer query (tableid 3). A missing record leaves the mark empty.
            Db_BenDi pruductUpdate = db_xsOrderDao.findMcTime(Integer.parseInt("4"));
            Db_BenDi kehuchanpinUpdate = db_xsOrderDao.findMcTime(Integer.parseInt("3"));
            if (kehuchanpinUpdate != null) {
                if (!TextUtil.isEmpty(kehuchanpinUpdate.getUptimetc())) {
                    kmaxtc = kehuchanpinUpdate.getUptimetc();
                } else {
                    kmaxtc = "0";
                }
            }
            // kehuchanpinR is computed from record 4 and productR from record 3. productR decides
            // whether the customer is read locally, and kehuchanpinR decides whether the locally
            // built list can be shown without the product request.
            boolean kehuchanpinR = Utils.checkBenDiBiao(pruductUpdate);
            if (pruductUpdate != null) {
                if (!TextUtil.isEmpty(pruductUpdate.getUptimetc())) {
                    pmaxtc = pruductUpdate.getUptimetc();//mac时间
                } else {
                    pmaxtc = "0";
                }
            }
            boolean productR = Utils.checkBenDiBiao(kehuchanpinUpdate);
            if (productR) {
                // Local path. The customer comes from the local table, then each of entity_user's
                // product entries is copied into a fresh entity with its price, its unit (anything
                // other than "2" becomes "1") and its per-item discount, which is kept only when
                // it is not 0 or 10.
                db_keHu = db_xsOrderDao.findKeHuById(Integer.parseInt(db_xsorder.getCustomerid()));
                entity_user.setDb_keHu(db_keHu);
                ntjpids = db_keHu.getNtsproductids();
                ntspids = ntjpids;
                ArrayList<Entity_KaiDanChanPin> alist = entity_user.getKaiDanChanPins();
                ArrayList<Entity_Dao_Order_Product> orderlist = entity_xiaoShouOrder.getDetailarray();
                for (int i = 0; i < alist.size(); i++) {
                    pids.add(alist.get(i).getProductid());
                }
                listThem.clear();
                boolean isselect;
                // set when a product is missing from the local table and the loop stops early
                boolean productMissing = false;
                tjpids = "";
                for (int i = 0; i < alist.size(); i++) {
                    Entity_KaiDanChanPin h = new Entity_KaiDanChanPin();
                    Entity_KaiDanChanPin k = alist.get(i);
                    h.setProductid(k.getProductid());
                    // Each id is appended with a trailing comma, for example "3,7,", and
                    // showTjAddress later cuts the last comma.
                    tjpids = tjpids + k.getProductid() + ",";
                    h.setXsprice1(Utils.getStringByFolat(k.getXsprice1()));
                    if (k.getUnitype() != null && k.getUnitype().equals("2")) {
                        h.setUnitype(k.getUnitype());
                    } else {
                        h.setUnitype("1");
                    }
                    if (!TextUtil.isEmpty(k.getZdata()) && !k.getZdata().equals("10") && !k.getZdata().equals("0")) {
                        h.setZdata(k.getZdata());
                    } else {
                        h.setZdata("");
                    }
                    Db_Product db_product;
                    db_product = db_xsOrderDao.findProductById(k.getProductid());
                    // When the screen is opened as jiagou, products with disable "1" are dropped
                    // before they are matched to order lines.
                    if (src.equals("jiagou")) {
                        if (db_product != null && db_product.getDisable().equals("1")) {
                            continue;
                        }
                    }
                    isselect = false;
                    // The matching order line is removed, so the lines still in orderlist at the
                    // end are the products that the customer's entries do not cover.
                    for (int j = 0; j < orderlist.size(); j++) {
                        Entity_Dao_Order_Product d = orderlist.get(j);
                        if (k.getProductid().equals(d.getProductid())) {
                            orderlist.remove(j);
                            isselect = true;
                            break;
                        }
                    }
                    if (db_product == null) {
                        productMissing = true;
                        break;
                    }
                    // Enabled products (disable "0") are shown. Other products are shown only when
                    // the order contains them (isselect).
                    if (db_product.getDisable().equals("0")) {
                    } else if (!isselect) {
                        continue;
                    }
                    h.setProductname(db_product.getName());
                    // The spec text reads unit3, "x", count, unit1, "/", unit4. For example, unit3
                    // "1", count "12", unit1 "A" and unit4 "B" give "1x12A/B".
                    h.setGuige(db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4());
                    h.setCjprice1(Utils.getStringByFolat(db_product.getPrice1()));
                    // Big-unit prices are the small-unit prices times the product's count, so
                    // price1 5 with count 12 gives 60.
                    h.setCjprice2(Utils.mul(db_product.getPrice1(), db_product.getCount()));
                    h.setXsprice2(Utils.mul(k.getXsprice1(), db_product.getCount()));
                    h.setDb_product(db_product);
                    // setOrderToList reads the product's count and units, so db_product has to be
                    // set on the line before this call.
                    setOrderToList(h);
                    listThem.add(h);
                }
                // The list is published directly when the local product check passes, no product
                // was missing locally and no order line is left over. Otherwise the ids of the
                // remaining order lines join pids and are fetched by getproductByPids.
                if (kehuchanpinR) {
                    if (!productMissing && orderlist.size() == 0) {
                        setHeadList();
                        list.clear();
                        list.addAll(listThem);
                        runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapter.setNewData(list);
                            setYunFeiByType();
                            allmoney = getAllMoney();
                            allcj = getAllCj();
                            setMoney();
                            showTjAddress();
                        });
                    } else {
                        for (int i = 0; i < orderlist.size(); i++) {
                            Entity_Dao_Order_Product c = orderlist.get(i);
                            pids.add(c.getProductid());
                        }
                        getproductByPids(pids);
                    }
                } else {
                    for (int i = 0; i < orderlist.size(); i++) {
                        Entity_Dao_Order_Product c = orderlist.get(i);
                        pids.add(c.getProductid());
                    }
                    getproductByPids(pids);
                }
            } else {
                // Local customer data cannot be used, so the customer is requested instead, and
                // getKeHuById builds the list from the reply.
                getKeHuById(db_xsorder.getCustomerid());
            }
        });
    }

    /**
     * Moves lines with a non-zero count to the front and numbers them with the seleci counter.
     * Zero-count lines keep their old order after them. Numbering continues from the field's
     * current value: with seleci 0, the first two lines get selectci "2" and "3".
     */
    private void setHeadList() {
        ArrayList<Entity_KaiDanChanPin> li = new ArrayList<>();
        ArrayList<Entity_KaiDanChanPin> hl = new ArrayList<>();
        for (int i = 0; i < listThem.size(); i++) {
            Entity_KaiDanChanPin o = listThem.get(i);
            if (!o.getSelectCount().equals("0")) {
                seleci++;
                o.setSelectci((seleci + 1) + "");
                li.add(o);
            } else {
                hl.add(o);
            }
        }
        // Sorting by selectci keeps the numbering order. The -1 for an empty value does not occur
        // for lines numbered in the loop above.
        Collections.sort(li, (o1, o2) -> {
                    if (!TextUtil.isEmpty(o1.getSelectci()) && !TextUtil.isEmpty(o2.getSelectci())) {
                        int index = Integer.parseInt(o1.getSelectci()) - Integer.parseInt(o2.getSelectci());
                        if (index > 0) {
                            return 1;
                        }
                        if (index < 0) {
                            return -1;
                        }
                        return 0;
                    }
                    return -1;
                }
        );
        listThem.clear();
        listThem.addAll(li);
        listThem.addAll(hl);
    }

    /**
     * Restores a line's quantity, unit and promotion from the order line with the same product id,
     * then prices it. Order quantities are divided by productcount for unit "2", so ordercount 24
     * with productcount 12 gives a count of 2.
     */
    private void setOrderToList(Entity_KaiDanChanPin h) {
        ArrayList<Entity_Dao_Order_Product> orderlist = entity_xiaoShouOrder.getDetailarray();
        boolean isfind = false;
        for (int j = 0; j < orderlist.size(); j++) {
            Entity_Dao_Order_Product d = orderlist.get(j);

            if (h.getProductid().equals(d.getProductid())) {
                String count = d.getOrdercount();
                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detailarray = d.getDetail();
                String wei = "";
                String unittype = "";
                // The unit type comes from the first detail entry when set, else from the line's
                // own unit. The method expects the order line to have at least one detail entry.
                if (TextUtil.isEmpty(detailarray.get(0).getUnittype())) {
                    unittype = h.getUnitype();
                } else {
                    unittype = detailarray.get(0).getUnittype();
                }
                if (unittype.equals("2")) {//大单位
                    h.setSelectCount(Utils.div(count, d.getProductcount()));
                    wei = d.getUnit4();
                    // The order line's unittype is written before getYouHuiByRecover runs, because
                    // that method reads it to decide whether gift counts are divided by
                    // productcount.
                    d.setUnittype("2");
                    String allcount = Utils.daxiaodanwei(count, h.getDb_product().getCount(), h.getDb_product().getUnit1(), h.getDb_product().getUnit4(), 1);
                    h.setAllcount(allcount);
                } else {
                    h.setSelectCount(count);
                    wei = d.getUnit1();
                    d.setUnittype("1");
                    String allcount = Utils.daxiaodanwei(count, h.getDb_product().getCount(), h.getDb_product().getUnit1(), h.getDb_product().getUnit4(), 1);
                    h.setAllcount(allcount);
                }

                // The per-item discount enters the promotion string only when it is neither 0 nor
                // 10; otherwise "10" is used.
                String data = getYouHuiByRecover(d, !TextUtil.isEmpty(h.getZdata()) && !h.getZdata().equals("10") && !h.getZdata().equals("0") ? h.getZdata() : "10");
                String dataTXT = pinjieData(data, wei);
                h.setYouhuitxt(dataTXT);
                h.setYouhuiStr(data);
                isfind = true;
                break;
            }
        }
        // Without an order line, a per-item discount still yields a promotion string whose
        // counters are all zero, for example zdata 8 gives "2_0_3_0_8_4_0_5_0_6_0_7_0_8_0".
        // Without a discount the promotion is cleared.
        if (!isfind) {
            if (!TextUtil.isEmpty(h.getZdata()) && !h.getZdata().equals("10") && !h.getZdata().equals("0")) {
                h.setZdata(h.getZdata());
                h.setYouhuiStr("2_0_3_0_" + h.getZdata() + "_4_0_5_0_6_0_7_0_8_0");
                h.setYouhuitxt("");
            } else {
                h.setZdata("");
                h.setYouhuiStr("");
                h.setYouhuitxt("");
            }
        }
        getOneMoneyByData(h);
    }

    /**
     * Builds the 15-field promotion string from the order line's details. Index 1 holds type 2's
     * count, 3 type 3's, 4 the discount, and 6, 8, 10, 12 and 14 the counts of types 4 to 8. A
     * detail entry of recovery "5" with count 24, unit "2" and productcount 12 puts "2" at index
     * 8.
     */
    private String getYouHuiByRecover(Entity_Dao_Order_Product d, String zdata) {
        String AFFuJiaType = d.getUnittype();
        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> list = d.getDetail();
        String allcount = d.getProductcount();
        String data = "";
        data = "2_" + checkOutRecover("2", list, AFFuJiaType, allcount) + "_3_" +
                checkOutRecover("3", list, AFFuJiaType, allcount) + "_" + zdata + "_4_" +
                checkOutRecover("4", list, AFFuJiaType, allcount) + "_5_" +
                checkOutRecover("5", list, AFFuJiaType, allcount) + "_6_" +
                checkOutRecover("6", list, AFFuJiaType, allcount) + "_7_" +
                checkOutRecover("7", list, AFFuJiaType, allcount) + "_8_" +
                checkOutRecover("8", list, AFFuJiaType, allcount);
        return data;
    }

    /**
     * 在列表中查找 recovery 与给定值相同的条目
     * @param productid  要查找的 recovery 值
     * @param lists      产品信息列表
     * @param typestr    为"2"时数量要除以 count
     * @param count      除数
     * @return 找到时返回数量，否则返回"0"
     */
    private String checkOutRecover(String productid,ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> lists,String typestr,String count){
        boolean result = false;
        String resulet = "";
        // Only the first entry whose recovery matches counts. Units other than "2" keep the stored
        // count as it is.
        for (int i = 0; i <lists.size() ; i++) {
            Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = lists.get(i);
            String slproductid = entity_productInfo.getRecovery();
            if(slproductid.equals(productid)){
                result = true;
                if(typestr.equals("2")) {
                    resulet  = Utils.div(entity_productInfo.getCount(), count);
                }else{
                    resulet = entity_productInfo.getCount();
                }
                break;
            }
        }

        if(result){
            return resulet;
        }else {
            return "0";
        }
    }

    /**
     * Maps a bearer code to its label: "0" customer, "1" company, "2" salesman. Other codes give
     * "", so that share prints without a bearer name.
     */
    private String getTitleByType(String type){
        if(type.equals("0")){
            return "客户";
        }else if(type.equals("1")){
            return "公司";
        }else if(type.equals("2")){
            return "业务员";
        }
        return "";
    }

    /**
     * 去掉 tjpids 末尾的逗号后并入 ntjpids，第一次进来时弹出下一步的对话框
     */
    private void showTjAddress(){
        // Trims only when tjpids ends with a comma. "3,7," becomes "3,7", and ntjpids "1" then
        // becomes "1,3,7". Ids added by addProductByAd are joined without a trailing comma.
        if(!TextUtil.isEmpty(tjpids)){
            if(tjpids.endsWith(",")){
                tjpids = tjpids.substring(0,tjpids.length()-1);
                if(TextUtil.isEmpty(ntjpids)){
                    ntjpids = tjpids;
                }else{
                    ntjpids = ntjpids+","+tjpids;
                }
            }
        }

        // dialogflag lets the logistics prompts run once per load. onRefreshs sets it again, so a
        // pull-to-refresh repeats them.
        if(dialogflag){
            //第一次来的时候才弹出下面的Dialog
            showDialogByNext();
            dialogflag = false;
        }
    }

    /**
     * 从网络上面去获取客户的类容
     */
    private void getKeHuById(String kehuId){
        // Queries one customer of this company (tableid 3) with kmaxtc as the update mark. The
        // reply arrives in resultToList, which rebuilds the list the same way initData does.
        String where = "where comid = '"+comid+"' and id = '" + kehuId + "' limit 1";
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","3");
        params.put("maxtc",kmaxtc);
        params.put("whereStr",where);
        GetWhereByData.getInstance().getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                ArrayList<Entity_Dao_Order_Product> detailarray = entity_xiaoShouOrder.getDetailarray();
                // An empty reply reads the customer from the local table, as a failed one does.
                if(state && list != null && !list.isEmpty()){
                    if (list != null) {
                        if(list != null){
                            // Unlike the local path in initData, the carry-fee fields here are
                            // taken from the returned customer and replace those read from the
                            // order.
                            db_keHu = (Db_KeHu) list.get(0);
                            if(db_keHu != null){
                                entity_user.setDb_keHu(db_keHu);
                                carryfeecdtype = db_keHu.getCarryfeecdtype();
                                carryfeepercent = db_keHu.getCarryfeepercent();
                                carryfeetypedetail3 = db_keHu.getCarryfeetypedetail3();
                                carryfeetypedetail4 = db_keHu.getCarryfeetypedetail4();
                                ntjpids = db_keHu.getNtsproductids();
                                ntspids = ntjpids;
                                tjpids = "";
                                ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                                // pids is rebuilt from the customer's product ids, so ids left
                                // from an earlier load do not carry over.
                                pids.clear();
                                for (Entity_KaiDanChanPin k : kaiDanChanPins){
                                    pids.add(k.getProductid());
                                }
                                boolean productflag = false;
                                listThem.clear();

                                for (int i = 0; i <kaiDanChanPins.size() ; i++) {
                                    //一次拿到 id  去数据库拿数据
                                    Entity_KaiDanChanPin entity_xinhp = new Entity_KaiDanChanPin();
                                    String id1 = kaiDanChanPins.get(i).getProductid();
                                    entity_xinhp.setProductid(id1);
                                    tjpids = tjpids+id1+",";
                                    entity_xinhp.setXsprice1(Utils.getStringByFolat(kaiDanChanPins.get(i).getXsprice1()));
                                    if(!TextUtil.isEmpty(kaiDanChanPins.get(i).getUnitype())&&kaiDanChanPins.get(i).getUnitype().equals("2")){
                                        entity_xinhp.setUnitype(kaiDanChanPins.get(i).getUnitype());
                                    }else{
                                        entity_xinhp.setUnitype("1");
                                    }
                                    if(TextUtil.isEmpty(kaiDanChanPins.get(i).getZdata())){
                                        entity_xinhp.setZdata("");
                                    }else{
                                        if(kaiDanChanPins.get(i).getZdata().equals("10")){
                                            entity_xinhp.setZdata("");
                                        }else {
                                            if (kaiDanChanPins.get(i).getZdata().equals("0")) {
                                                entity_xinhp.setZdata("");
                                            } else {
                                                entity_xinhp.setZdata(kaiDanChanPins.get(i).getZdata());
                                            }
                                        }
                                    }
                                    Db_Product db_product = db_xsOrderDao.findProductById(kaiDanChanPins.get(i).getProductid());
                                    boolean isRemoveOrder = false;
                                    for (int k = 0; k <detailarray.size() ; k++) {
                                        Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(k);
                                        String productid = entity_dao_order_product.getProductid();
                                        if(kaiDanChanPins.get(i).getProductid().equals(productid)){
                                            detailarray.remove(k);
                                            isRemoveOrder = true;
                                            break;
                                        }
                                    }
                                    // A product missing from the local table stops the loop. The
                                    // request below then asks for every id in pids.
                                    if(db_product == null){
                                        productflag = true;//说明有产品没有在数据表中
                                        break;
                                    }else{
                                        if(db_product.getDisable().equals("0") || isRemoveOrder){
                                            entity_xinhp.setProductname(db_product.getName());
                                            entity_xinhp.setGuige(db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4());
                                            entity_xinhp.setCjprice1(Utils.getStringByFolat(db_product.getPrice1()));
                                            entity_xinhp.setCjprice2(Utils.mul(db_product.getPrice1(),db_product.getCount()));
                                            entity_xinhp.setDb_product(db_product);
                                            entity_xinhp.setXsprice2(Utils.mul(kaiDanChanPins.get(i).getXsprice1(),db_product.getCount()));
                                            setOrderToList(entity_xinhp);
                                            listThem.add(entity_xinhp);
                                        }
                                    }
                                }

                                // The list is published directly when every product was found
                                // locally and every order line was matched.
                                if(!productflag && detailarray.size() == 0){
                                    setHeadList();
                                    ActivityBianJiOrder.this.list.clear();
                                    ActivityBianJiOrder.this.list.addAll(listThem);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //先关闭对话框
                                            DialogFactory.dialogDismiss(mContext,dialog);
                                            vb.refrelayout.finishRefresh();
                                            adapter.setNewData(ActivityBianJiOrder.this.list);
                                            setYunFeiByType();
                                            allmoney = getAllMoney();
                                            allcj = getAllCj();
                                            setMoney();
                                            showTjAddress();
                                        }
                                    });
                                    return;
                                }
                                for (int i = 0; i <detailarray.size() ; i++) {
                                    Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(i);
                                    pids.add(entity_dao_order_product.getProductid());
                                }
                                getproductByPids(pids);
                                return;
                            }
                        }
                    }
                }else{
                    //请求没有成功  从本地数据库中取客户
                   db_keHu = db_xsOrderDao.findKeHuById(Integer.parseInt(db_xsorder.getCustomerid().toString()));
                    // Fallback: the same build from the local customer, with the carry-fee fields
                    // still holding the values read from the order. Without a local customer this
                    // branch builds nothing.
                    if(db_keHu != null) {
                        entity_user.setDb_keHu(db_keHu);
                        ntjpids = db_keHu.getNtsproductids();
                        ntspids = ntjpids;
                        ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                        pids.clear();
                        for (Entity_KaiDanChanPin k : kaiDanChanPins){
                            pids.add(k.getProductid());
                        }
                        boolean productflag = false;
                        listThem.clear();
                        tjpids = "";
                        for (int i = 0; i <kaiDanChanPins.size() ; i++) {
                            //一次拿到 id  去数据库拿数据
                            Entity_KaiDanChanPin entity_xinhp = new Entity_KaiDanChanPin();
                            String id1 = kaiDanChanPins.get(i).getProductid();
                            entity_xinhp.setProductid(id1);
                            tjpids = tjpids+id1+",";
                            entity_xinhp.setXsprice1(Utils.getStringByFolat(kaiDanChanPins.get(i).getXsprice1()));
                            if(!TextUtil.isEmpty(kaiDanChanPins.get(i).getUnitype())&&kaiDanChanPins.get(i).getUnitype().equals("2")){
                                entity_xinhp.setUnitype(kaiDanChanPins.get(i).getUnitype());
                            }else{
                                entity_xinhp.setUnitype("1");
                            }
                            if(TextUtil.isEmpty(kaiDanChanPins.get(i).getZdata())){
                                entity_xinhp.setZdata("");
                            }else{
                                if(kaiDanChanPins.get(i).getZdata().equals("10")){
                                    entity_xinhp.setZdata("");
                                }else {
                                    if (kaiDanChanPins.get(i).getZdata().equals("0")) {
                                        entity_xinhp.setZdata("");
                                    } else {
                                        entity_xinhp.setZdata(kaiDanChanPins.get(i).getZdata());
                                    }
                                }

                            }
                            Db_Product db_product = db_xsOrderDao.findProductById(kaiDanChanPins.get(i).getProductid());
                            boolean isRemoveOrder = false;
                            for (int k = 0; k <detailarray.size() ; k++) {
                                Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(k);
                                String productid = entity_dao_order_product.getProductid();
                                if(kaiDanChanPins.get(i).getProductid().equals(productid)){
                                    detailarray.remove(k);
                                    isRemoveOrder = true;
                                    break;
                                }
                            }
                            if(db_product == null){
                                productflag = true;//说明有产品没有在数据表中
                                break;
                            }else{
                                if(db_product.getDisable().equals("0") || isRemoveOrder){
                                    entity_xinhp.setProductname(db_product.getName());
                                    entity_xinhp.setGuige(db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4());
                                    entity_xinhp.setCjprice1(Utils.getStringByFolat(db_product.getPrice1()));
                                    entity_xinhp.setCjprice2(Utils.mul(db_product.getPrice1(),db_product.getCount()));
                                    entity_xinhp.setXsprice2(Utils.mul(kaiDanChanPins.get(i).getXsprice1(),db_product.getCount()));
                                    entity_xinhp.setDb_product(db_product);
                                    setOrderToList(entity_xinhp);
                                    listThem.add(entity_xinhp);
                                }
                            }
                        }

                        if(!productflag && detailarray.size() == 0){
                            setHeadList();
                            ActivityBianJiOrder.this.list.clear();
                            ActivityBianJiOrder.this.list.addAll(listThem);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //先关闭对话框
                                    DialogFactory.dialogDismiss(mContext,dialog);
                                    vb.refrelayout.finishRefresh();
                                    adapter.setNewData(ActivityBianJiOrder.this.list);
                                    setYunFeiByType();
                                    allmoney = getAllMoney();
                                    allcj = getAllCj();
                                    setMoney();
                                    showTjAddress();
                                }
                            });
                            return;
                        }
                        for (int i = 0; i <detailarray.size() ; i++) {
                            Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(i);
                            pids.add(entity_dao_order_product.getProductid());
                        }
                        getproductByPids(pids);
                        return;
                    }
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });

    }

    /**
     * 从网络上面去获取服务器中的产品的信息
     */
    private void getproductByPids(HashSet<String> pids){
        // With ids, the filter is limited to them; pids {3, 7} adds "and id in (3,7) limit 2".
        // With no ids it asks for every product of the company.
        String where = "where comid = " + comid+" ";
        boolean isWhere = pids.size()==0;
        if(!isWhere){
            where = where+" and id in ("+String.join(",",pids)+")"+" limit "+pids.size();
        }
        //封装网络请求的参数
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","4");
        params.put("maxtc",pmaxtc);
        params.put("whereStr",where);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                // A successful reply with a null list builds nothing. A failed request reads the
                // same ids from the local product table.
                if(state){
                    if (list != null) {
                        //获取到产品的请求后  需要把这些产品放进去
                        seDataToListByIds(list);
                    }
                }else{
                    List<Db_Product> list1 = db_xsOrderDao.findProductByIds(TextUtil.strToList(String.join(",", ActivityBianJiOrder.this.pids)));
                    seDataToListByIds(list1);
                }
            }

            // Builds the list from a product list. First come entity_user's product entries found
            // in it, when the product is enabled or present in the order; then the order lines
            // still unmatched. Entries whose product is absent from the list are dropped. Ids are
            // appended to tjpids without clearing it first.
            private void seDataToListByIds(List<Db_Product> list){
                ArrayList<Entity_Dao_Order_Product> detailarray = entity_xiaoShouOrder.getDetailarray();
                ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                listThem.clear();
                for (int i = 0; i <kaiDanChanPins.size() ; i++) {
                    Entity_KaiDanChanPin entity_xinhp = new Entity_KaiDanChanPin();
                    Entity_KaiDanChanPin entity_user_kaiDanChanPin = kaiDanChanPins.get(i);
                    entity_xinhp.setProductid(entity_user_kaiDanChanPin.getProductid());
                    tjpids = tjpids+ entity_user_kaiDanChanPin.getProductid()+",";
                    entity_xinhp.setXsprice1(Utils.getStringByFolat(entity_user_kaiDanChanPin.getXsprice1()));
                    if(!TextUtil.isEmpty(entity_user_kaiDanChanPin.getUnitype())&&entity_user_kaiDanChanPin.getUnitype().equals("2")){
                        entity_xinhp.setUnitype(entity_user_kaiDanChanPin.getUnitype());
                    }else{
                        entity_xinhp.setUnitype("1");
                    }
                    if(TextUtil.isEmpty(entity_user_kaiDanChanPin.getZdata())){
                        entity_xinhp.setZdata("");
                    }else{
                        if(entity_user_kaiDanChanPin.getZdata().equals("10")){
                            entity_xinhp.setZdata("");
                        }else {
                            if(entity_user_kaiDanChanPin.getZdata().equals("0")){
                                entity_xinhp.setZdata("");
                            }else{
                                entity_xinhp.setZdata(entity_user_kaiDanChanPin.getZdata());
                            }
                        }
                    }
                    for (int k = 0; k <list.size() ; k++) {
                        if(entity_user_kaiDanChanPin.getProductid().equals(list.get(k).getId()+"")){
                            Db_Product db_product = list.get(k);
                            boolean isRemoveOrder = false;
                            for (int l = 0; l <detailarray.size() ; l++) {
                                Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(l);
                                String productid = entity_dao_order_product.getProductid();
                                if(entity_user_kaiDanChanPin.getProductid().equals(productid)){
                                    detailarray.remove(l);
                                    isRemoveOrder = true;
                                    break;
                                }
                            }

                            if(db_product.getDisable().equals("0") || isRemoveOrder){
                                entity_xinhp.setProductname(db_product.getName());
                                entity_xinhp.setGuige(db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4());
                                entity_xinhp.setCjprice1(Utils.getStringByFolat(db_product.getPrice1()));
                                entity_xinhp.setCjprice2(Utils.mul(db_product.getPrice1(),db_product.getCount()));
                                entity_xinhp.setXsprice2(Utils.mul(entity_user_kaiDanChanPin.getXsprice1(),db_product.getCount()));
                                entity_xinhp.setDb_product(db_product);
                                setOrderToList(entity_xinhp);
                                listThem.add(entity_xinhp);
                                // The loop breaks only when the line was added. A disabled product
                                // that is not in the order leaves the inner loop scanning the rest
                                // of the list.
                                break;
                            }
                        }
                    }
                }

                // Products found only in the order use price1 as both selling and factory price,
                // in unit "1", before setOrderToList restores their quantity.
                if(detailarray.size()!= 0){
                    for (int i = 0; i <detailarray.size() ; i++) {
                        Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(i);
                        for (int k = 0; k <list.size() ; k++) {
                            Db_Product db_product = list.get(k);
                            String id = db_product.getId().toString();
                            if(id.equals(entity_dao_order_product.getProductid())){
                                Entity_KaiDanChanPin entity_xinhp = new Entity_KaiDanChanPin();
                                entity_xinhp.setProductid(""+db_product.getId());
                                tjpids = tjpids+ db_product.getId()+",";
                                entity_xinhp.setXsprice1(Utils.getStringByFolat(db_product.getPrice1()));
                                entity_xinhp.setUnitype("1");
                                entity_xinhp.setProductname(db_product.getName());
                                entity_xinhp.setGuige(db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4());
                                entity_xinhp.setCjprice1(Utils.getStringByFolat(db_product.getPrice1()));
                                entity_xinhp.setCjprice2(Utils.mul(db_product.getPrice1(),db_product.getCount()));
                                entity_xinhp.setXsprice2(Utils.mul(db_product.getPrice1(),db_product.getCount()));
                                entity_xinhp.setDb_product(db_product);
                                setOrderToList(entity_xinhp);
                                listThem.add(entity_xinhp);
                            }
                        }
                    }
                }

                // Lines with a count are numbered and moved to the front before list is replaced
                // and the UI is refreshed.
                setHeadList();
                ActivityBianJiOrder.this.list.clear();
                ActivityBianJiOrder.this.list.addAll(listThem);

                runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext,dialog);
                    vb.refrelayout.finishRefresh();
                    adapter.setNewData(ActivityBianJiOrder.this.list);
                    setYunFeiByType();
                    allmoney = getAllMoney();
                    allcj = getAllCj();
                    setMoney();
                    showTjAddress();
                });
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    //清除所有输入框焦点
    private void clearAllFoucs() {
        // Clearing focus runs onFocusChange, which hides the cursors before list actions change
        // the rows.
        vb.titleselectproduct.edit1.clearFocus();
        vb.titleselectproduct.money.clearFocus();
        vb.titleselectproduct.remarks.clearFocus();
        vb.titleselectproduct.edit1.clearFocus();
        vb.titleselectproduct.searchEdit.clearFocus();
    }

    /**
     * Tapping a line switches its unit between "1" and "2" and drops its promotion. The count
     * keeps its number, now read in the other unit: 3 in unit 1 at 5 each becomes 3 in unit 2,
     * priced with xsprice2, so 3 x 60 = 180.
     */
    @Override
    public void onItems(int pos) {
        clearAllFoucs();
        //切换箱为单位 更新对象金额 重新获取总的金额畅进项
        Entity_KaiDanChanPin t = list.get(pos);
        //查询产品详细信息
        Db_Product p = t.getDb_product();
        //获取当前点击选项的计量单位
        int unitype = Integer.parseInt(t.getUnitype());
        if (unitype == 1) {
            unitype = 2;
            t.setUnitype("2");
            t.setYouhuiStr("");
            t.setYouhuitxt("");
        } else {
            unitype = 1;
            t.setUnitype("1");
            t.setYouhuiStr("");
            t.setYouhuitxt("");
        }
        //设置数量
        t.setAllcount(Utils.daxiaodanwei(t.getSelectCount(), p.getCount(), p.getUnit1(), p.getUnit4(), unitype));

        //重置产品的金额
        this.getOneMoneyByData(t);
        adapter.setNewData(list);
        allcj = getAllCj();
        allmoney = getAllMoney();
        setMoney();
    }


    /**
     * Per-line promotions are blocked while a whole-order gift (sendtype2 1 or 2) is set.
     * handleEventMsg puts the edited line back at msg.pos when a KAIDAN_PRODUCT event arrives.
     */
    @Override
    public void onLongItems(int pos) {
        if (sendtype2 == 1 || sendtype2 == 2) {
            DialogFactory.showDialog(mContext, "整单赠送时不能同时选择单品优惠");
            return;
        }

        clearAllFoucs();
        Entity_KaiDanChanPin k = list.get(pos);
        HashMap<String, Object> map = new HashMap<>();
        map.put("product", k);
        map.put("kehu", entity_user);
        map.put("src", src);
        map.put("pos", pos + "");
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityProductYouHui.class, map);
    }

    //ui点击事件 范围 是产品点击区域
    @Override
    public void onItemChilds(int pos, View v) {
        //设置当前选择项目pos
        currentPos = pos;
        // currentPos is stored first, so the quantity popup opened below saves into this line.
        Entity_KaiDanChanPin t = list.get(pos);//拿到选中的项目currentPos
        //拿到选择产品的详情数据
        Db_Product p = t.getDb_product();
        //获取计量单位
        int unitype = Integer.parseInt(t.getUnitype());//获取当前项目的单位类型
        switch (v.getId()) {
            case R.id.addImg://增加数量
                clearAllFoucs();
                String addnum = t.getSelectCount();
                addnum = Utils.add(addnum, "1");//数量 + 1
                t.setSelectCount(addnum);//已选择数量
                //自动选择赠送
                if (TextUtil.isEmpty(t.getSelectci())) {//未编辑赠送
                    // A line without an order number gets the next one when it is first raised:
                    // seleci 4 becomes 5 and the line gets "6". topLayout and the preview sort by
                    // this number.
                    seleci++;
                    t.setSelectci("" + (seleci + 1));
                }
                // With youhuifist on, a line whose promotion has a per-item discount at index 4
                // (not empty, 0 or 10) gets its type 3 count set to the new quantity, so the
                // discount covers the whole line. Count 4 with "2_0_3_3_8_..." gives
                // "2_0_3_4_8_...", and at price 5 the line costs 4 x 5 x 0.8 = 16.
                if (youhuifist) {
                    String youhuiStr = t.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuiStr)) {
                        String[] arr = TextUtil.strToArray(youhuiStr, "_");//将优惠策略转为数组
                        String dncount = "";
                        //单品赠送 赠送量 arr[3]
                        if (arr[2].equals("3") && !TextUtil.isEmpty(arr[4]) && !arr[4].equals("10") && !arr[4].equals("0")) {
                            dncount = addnum; //处理数量
                        }
                        if (!TextUtil.isEmpty(dncount) && !dncount.equals("0")) {
                            String dzipin = "";
                            for (int i = 0; i < arr.length; i++) {
                                if (i == 3) {
                                    dzipin += dncount + "_";
                                } else {
                                    dzipin += arr[i] + "_";//将不要改动的数量同步过去。
                                }
                            }
                            //去掉最后一个下划线
                            dzipin = dzipin.substring(0, dzipin.length() - 1);
                            t.setYouhuiStr(dzipin);
                            if (t.getUnitype().equals("2")) {
                                t.setYouhuitxt(pinjieData(dzipin, t.getDb_product().getUnit4()));//规格
                            } else {
                                t.setYouhuitxt(pinjieData(dzipin, t.getDb_product().getUnit1()));//规格
                            }
                        }
                    }
                }//提交优惠结束
                //执行该方法设定金额
                getOneMoneyByData(t);//重新计算selectd的金额
                //重设数量
                t.setAllcount(Utils.daxiaodanwei(addnum, p.getCount(), p.getUnit1(), p.getUnit4(), unitype));

                adapter.setNewData(list);//更新数据
                allmoney = getAllMoney();
                allcj = getAllCj();
                //设置一下金额
                setMoney();
                break;
            case R.id.reduceImg:
                clearAllFoucs();
                String jiannum1 = t.getSelectCount();
                // The adapter hides the reduce button at count "0", which keeps taps from starting
                // below zero.
                jiannum1 = Utils.sub(jiannum1, "1");
                t.setSelectCount(jiannum1);
                if (youhuifist) {
                    String youhuiStr = t.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuiStr)) {
                        String dncount = "";
                        //赠送量 arr[3]
                        String[] arr = TextUtil.strToArray(youhuiStr, "_");
                        if (arr[2].equals("3") && !TextUtil.isEmpty(arr[4]) && !arr[4].equals("10") && !arr[4].equals("0")) {
                            dncount = jiannum1;
                        }
                        // When the new count is 0 the promotion string is left as it was.
                        if (!TextUtil.isEmpty(dncount) && !dncount.equals("0")) {
                            String dzipin = "";
                            for (int i = 0; i < arr.length; i++) {
                                if (i == 3) {
                                    dzipin += dncount + "_";
                                } else {
                                    dzipin += arr[i] + "_";
                                }
                            }
                            //去掉最后一个下划线
                            dzipin = dzipin.substring(0, dzipin.length() - 1);
                            t.setYouhuiStr(dzipin);
                            if (t.getUnitype().equals("2")) {
                                t.setYouhuitxt(pinjieData(dzipin, t.getDb_product().getUnit4()));//规格
                            } else {
                                t.setYouhuitxt(pinjieData(dzipin, t.getDb_product().getUnit1()));//规格
                            }
                        }
                    }
                //命中了后续赠送减操作
                } else {
                    String youhuiStr = t.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuiStr)) {//如果优惠策略不为空
                        // Without youhuifist, one unit is taken off the first non-zero gift
                        // counter in getSubCount's order. If no counter is left, the result is
                        // empty and the line's promotion and its text are cleared.
                        String subby = getSubCount(youhuiStr);
                        t.setYouhuiStr(subby);
                        if (t.getUnitype().equals("2")) {
                            t.setYouhuitxt(pinjieData(subby, t.getDb_product().getUnit4()));//规格
                        } else {
                            t.setYouhuitxt(pinjieData(subby, t.getDb_product().getUnit1()));//规格
                        }
                    }
                }
                getOneMoneyByData(t);
                //数量减到0时清除赠送畅进选择
                if (!TextUtil.isEmpty(t.getSelectci())) {
                    if (jiannum1.equals("0")) {//未选中数量
                        t.setSelectci("");
                    }
                }
                //设置数量
                t.setAllcount(Utils.daxiaodanwei(jiannum1, p.getCount(), p.getUnit1(), p.getUnit4(), unitype));
                adapter.setNewData(list);//更新数据
                allmoney = getAllMoney();//金额
                allcj = getAllCj();//畅进
                setMoney();
                break;
            //输入框 选择箱 单品 弹窗输入量
            case R.id.countLayout://进入输入框阶段
                // poptype 2 makes the popup's save treat the input as a new quantity for the line
                // at currentPos. The unit label shown matches the line's unit.
                poptype = 2;
                Utils.hideInput(mContext, v);
                clearAllFoucs();
                if (unitype == 1) {
                    Utils.toggleInput(mContext);
                    showPop(v, t.getSelectCount(), p.getUnit1());
                } else {
                    Utils.toggleInput(mContext);
                    showPop(v, t.getSelectCount(), p.getUnit4());
                }
                break;
        }
    }


    //单品优惠 按如下顺序 扣除一个数量：7、5、2、8、6、3、4
    private String getSubCount(String dncount5a) {
        // Expects the 15-field promotion string: type ids at index 0, 2, 5, 7, 9, 11 and 13 with
        // their count right after, and the discount at 4. Only the first non-zero counter in the
        // commented order loses one, so "2_1_3_0_10_4_0_5_2_6_0_7_0_8_0" becomes "..._5_1_...".
        // With no non-zero counter it returns "".
        String[] arr = TextUtil.strToArray(dncount5a, "_");
        //类型7 返量
        if (arr[11].equals("7") && !TextUtil.isEmpty(arr[12]) && !arr[12].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[12]));//原始返量
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 12) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        //赠送量 arr[8]
        if (arr[7].equals("5") && !TextUtil.isEmpty(arr[8]) && !arr[8].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[8]));//原始赠送量
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 8) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        //置换量 arr[1]
        if (arr[0].equals("2") && !TextUtil.isEmpty(arr[1]) && !arr[1].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[1]));//原始置换量
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 1) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        //类型8 金额奖励
        if (arr[13].equals("8") && !TextUtil.isEmpty(arr[14]) && !arr[14].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[14]));
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 14) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        //类型6 累计奖励
        if (arr[9].equals("6") && !TextUtil.isEmpty(arr[10]) && !arr[10].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[10]));//原始
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 10) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        // 单品赠送      赠送量 arr[3]
        if (arr[2].equals("3") && !TextUtil.isEmpty(arr[3]) && !arr[3].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[3]));//原始赠送量
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 3) {//只赠送单品赠送
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        //类型4 arr[6]
        if (arr[5].equals("4") && !TextUtil.isEmpty(arr[6]) && !arr[6].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[6]));
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 6) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        return "";
    }

    /**
     * Takes the removed quantity (old count minus new) off the counters in getSubCount's order,
     * emptying each before moving to the next. Removing 4 with type 7 at 1, type 5 at 2 and type 2
     * at 3 leaves 0, 0 and 2. It returns "" when the counters cannot absorb the whole amount, or
     * when no counter is non-zero.
     */
    private String getSubByCount(String dncount5a, String selectcount) {
        //当前选中多少 (a negative count, the line grew, leaves every counter as it is)
        int currentpreccount = Math.max(0, Integer.parseInt(selectcount));
        String[] arr = TextUtil.strToArray(dncount5a, "_");
        //类型7 返量
        if (arr[11].equals("7") && !TextUtil.isEmpty(arr[12]) && !arr[12].equals("0")) {
            int costim = Integer.parseInt(TextUtil.nullToZero(arr[12]));//赠送总量
            if (currentpreccount > costim) {
                currentpreccount = currentpreccount - costim;
                costim = 0;
            } else {
                costim = costim - currentpreccount;
                currentpreccount = 0;
            }

            // The conditions test the original array, but each block rebuilds from the string left
            // by the block before it, so earlier reductions are kept.
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 12) {
                    dncount5a += costim + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }
        //类型5 赠送量 arr[8]
        if (arr[7].equals("5") && !TextUtil.isEmpty(arr[8]) && !arr[8].equals("0")) {
            //赠送总量
            int zidata = Integer.parseInt(TextUtil.nullToZero(arr[8]));
            if (currentpreccount > zidata) {
                currentpreccount = currentpreccount - zidata;
                zidata = 0;
            } else {
                zidata = zidata - currentpreccount;
                currentpreccount = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 8) {
                    dncount5a += zidata + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }
        //置换量 arr[1]
        if (arr[0].equals("2") && !TextUtil.isEmpty(arr[1]) && !arr[1].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[1]));//原始置换量
            if (currentpreccount > source) {
                currentpreccount = currentpreccount - source;
                source = 0;
            } else {
                source = source - currentpreccount;
                currentpreccount = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 1) {
                    dncount5a += source + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }
        //类型8 金额奖励
        if (arr[13].equals("8") && !TextUtil.isEmpty(arr[14]) && !arr[14].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[14]));
            if (currentpreccount > source) {
                currentpreccount = currentpreccount - source;
                source = 0;
            } else {
                source = source - currentpreccount;
                currentpreccount = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 14) {
                    dncount5a += source + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }
        //类型6 累计奖励
        if (arr[9].equals("6") && !TextUtil.isEmpty(arr[10]) && !arr[10].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[10]));
            if (currentpreccount > source) {
                currentpreccount = currentpreccount - source;
                source = 0;
            } else {
                source = source - currentpreccount;
                currentpreccount = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 10) {
                    dncount5a += source + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }

        //单品赠送 赠送量 arr[3]
        if (arr[2].equals("3") && !TextUtil.isEmpty(arr[3]) && !arr[3].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[3]));//原始赠送量
            if (currentpreccount > source) {
                currentpreccount = currentpreccount - source;
                source = 0;
            } else {
                source = source - currentpreccount;
                currentpreccount = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 3) {//只赠送单品赠送
                    dncount5a += source + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }
        //类型4 arr[6]
        if (arr[5].equals("4") && !TextUtil.isEmpty(arr[6]) && !arr[6].equals("0")) {
            //赠送总量
            int zidata = Integer.parseInt(TextUtil.nullToZero(arr[6]));
            //剩余选择数量
            int current = 0;
            if (currentpreccount > zidata) {
                current = currentpreccount - zidata;
                zidata = 0;
            } else {
                zidata = zidata - currentpreccount;
                current = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 6) {
                    dncount5a += zidata + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (current == 0) {
                    return dncount5a;
                }
            }
        }

        return "";
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.save == view) {
            // Save needs a non-zero count on at least one line before anything else is checked.
            boolean flag = false;
            for (int i = 0; i < list.size(); i++) {
                Entity_KaiDanChanPin c = list.get(i);
                if (!c.getSelectCount().equals("0")) {
                    flag = true;
                    break;
                }
            }

            if (!flag) {
                DialogFactory.showDialog(mContext, "请至少选择一项产品");
                return;
            }

            // Delivery (sendtype 1) first needs complete customer data and an address. With no
            // address chosen, the address list opens and save has to be pressed again. With one
            // chosen, checkYunFei may suggest a cheaper carrier before the preview. Pickup goes
            // straight to the preview.
            if (sendtype == 1) {
                if (!kehuflag && listWldz.size() != 0) {
                    if (e_wldzWl == null) {
                        dialogtype = 2;
                        listSelect.clear();
                        for (int i = 0; i < listWldz.size(); i++) {
                            edialog = new Edialog();
                            edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                            edialog.setWlname(listWldz.get(i).getWlname());
                            edialog.setName(listWldz.get(i).getAddress());
                            edialog.setId(i + "");
                            listSelect.add(edialog);
                        }
                        dialog_list.dialogInit(listSelect);
                    } else {
                        checkYunFei();
                    }
                } else {
                    showWanShan();
                }
            } else {
                activityskipYuLan();
            }
        } else if (vb.addLayout == view) {//添加商品
            // Adding products also needs an address, because addProductByAd checks market
            // protection against its city. ActivityChanPin receives tjpids as noids, and a chosen
            // product comes back as a KAIDANADD_PRODUCT event.
            if (kehuflag || listWldz.size() == 0) {
                showWanShan();
                return;
            }
            if (e_wldzWl == null) {
                dialogtype = 2;
                listSelect.clear();
                for (int i = 0; i < listWldz.size(); i++) {
                    edialog = new Edialog();
                    edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                    edialog.setWlname(listWldz.get(i).getWlname());
                    edialog.setName(listWldz.get(i).getAddress());
                    edialog.setId(i + "");
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("data", entity_user);
                map.put("noids", tjpids);
                map.put("src", "xskdadd");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityChanPin.class, map);
            }
        } else if (vb.topLayout == view) {//置顶
            // Lines with an order number move to the top in their current relative order, and the
            // others stay below in theirs.
            ArrayList<Entity_KaiDanChanPin> memberArrayList = new ArrayList<>();
            memberArrayList.clear();
            for (int i = 0; i < list.size(); i++) {
                Entity_KaiDanChanPin temp = list.get(i);
                if (!TextUtil.isEmpty(temp.getSelectci()))
                    memberArrayList.add(temp);
            }
            list.removeAll(memberArrayList);
            list.addAll(0, memberArrayList);
            adapter.setNewData(list);
        } else if (vb.titleselectproduct.order2Type == view) {
            // The order-type menu is not opened for myjiagou and mybianji.
            if (src.equals("myjiagou") || src.equals("mybianji"))
                return;
            dialogtype = 0;
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                edialog.setId(i + "");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.titleselectproduct.youHui == view) {
            clearAllFoucs();
            Utils.hideInput(mContext, view);
            // Discount mode: the popup opens with the current zdata, "10" when none is set.
            poptype = 0;
            Utils.toggleInput(mContext);
            showPop(view, zdata, "折(1-10)折");
        } else if (vb.titleselectproduct.moLing == view) {
            // Rounding and reductions are blocked while a whole-order gift is set, with the same
            // message as for per-line promotions.
            if (sendtype2 == 1 || sendtype2 == 2) {
                DialogFactory.showDialog(mContext, "整单赠送时不能同时选择单品优惠");
                return;
            }
            clearAllFoucs();
            dialogtype = 1;
            Utils.hideInput(mContext, view);
            listSelect.clear();
            for (int i = 0; i < moLingArray.length; i++) {
                edialog = new Edialog();
                edialog.setId(i + "");
                edialog.setName(moLingArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.titleselectproduct.imgMore == view) {
            // The fee-sharing menu is not opened for an edited order (bianji) in a state other
            // than 0, 1, 2, 3, 9, 12 or 13, nor for myjiagou and mybianji.
            if (src.equals("bianji")) {
                if (!db_xsorder.getStateint().equals("0") && !db_xsorder.getStateint().equals("1") && !db_xsorder.getStateint().equals("2") && !db_xsorder.getStateint().equals("3") && !db_xsorder.getStateint().equals("9") && !db_xsorder.getStateint().equals("12") && !db_xsorder.getStateint().equals("13")) {
                    return;
                }
            } else if (src.equals("myjiagou") || src.equals("mybianji"))
                return;
            dialogtype = 3;
            listSelect.clear();
            edialog = new Edialog();
            edialog.setName("运费分摊");
            listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);

        } else if (vb.titleselectproduct.chengdanLayout == view) {//承担类型
            // The bearer menu follows the same source and state rule as the fee-sharing menu. Its
            // rows are the yunfeiArray labels.
            if (src.equals("myjiagou") || src.equals("mybianji"))
                return;
            if (src.equals("bianji")) {
                if (db_xsorder.getStateint().equals("0") || db_xsorder.getStateint().equals("1") || db_xsorder.getStateint().equals("2") || db_xsorder.getStateint().equals("3") || db_xsorder.getStateint().equals("9") || db_xsorder.getStateint().equals("12") || db_xsorder.getStateint().equals("13")) {
                    dialogtype = 4;
                    listSelect.clear();
                    for (int i = 0; i < yunfeiArray.length; i++) {
                        edialog = new Edialog();
                        edialog.setId(i + "");
                        edialog.setName(yunfeiArray[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }else{
                dialogtype = 4;
                listSelect.clear();
                for (int i = 0; i < yunfeiArray.length; i++) {
                    edialog = new Edialog();
                    edialog.setId(i + "");
                    edialog.setName(yunfeiArray[i]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            }

        } else if (vb.titleselectproduct.chengdan2Layout == view) {//承担金额
            // Tapping the detail row opens ActivityYunFei directly under the same rule, and its
            // answer returns as request 103.
            if (src.equals("myjiagou") || src.equals("mybianji"))
                return;
            if (src.equals("bianji")) {
                if (db_xsorder.getStateint().equals("0") || db_xsorder.getStateint().equals("1") || db_xsorder.getStateint().equals("2") || db_xsorder.getStateint().equals("3") || db_xsorder.getStateint().equals("9") || db_xsorder.getStateint().equals("12") || db_xsorder.getStateint().equals("13")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityYunFei.class);
                    intent.putExtra("carryfeecdtype", carryfeecdtype);
                    intent.putExtra("carryfeepercent", carryfeepercent);
                    intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
                    intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                    intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                    mContext.startActivityForResult(intent, 103);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityYunFei.class);
                intent.putExtra("carryfeecdtype", carryfeecdtype);
                intent.putExtra("carryfeepercent", carryfeepercent);
                intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
                intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                mContext.startActivityForResult(intent, 103);
            }
        } else if (vb.titleselectproduct.layout == view) {//物流
            // After the state and customer checks, an unchosen address opens the address list
            // first. With an address set and at least one non-zero line, ActivityWuLiu gets the
            // piece count from getJianShu and the address's city, and answers as request 102.
            if (src.equals("bianji")) {
                String statesint = db_xsorder.getStateint();
                if (!statesint.equals("0") && !statesint.equals("1") && !statesint.equals("2") && !statesint.equals("3") && !statesint.equals("9") && !statesint.equals("12") && !statesint.equals("13")) {
                    return;
                }
            }
            if (kehuflag || listWldz.size() == 0) {
                showWanShan();
            } else {
                if (e_wldzWl == null) {
                    dialogtype = 2;
                    listSelect.clear();
                    for (int i = 0; i < listWldz.size(); i++) {
                        edialog = new Edialog();
                        edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                        edialog.setWlname(listWldz.get(i).getWlname());
                        edialog.setName(listWldz.get(i).getAddress());
                        edialog.setId(i + "");
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                    return;
                }
                boolean flag = false;
                for (int i = 0; i < list.size(); i++) {
                    Entity_KaiDanChanPin c = list.get(i);
                    if (!c.getSelectCount().equals("0")) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    DialogFactory.showDialog(mContext, "请至少选择一项产品");
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(mContext, ActivityWuLiu.class);
                intent.putExtra("src", "kaidanwuliu");
                intent.putExtra("jianshu", getJianShu());
                intent.putExtra("citydata", e_wldzWl.getDb_city());
                mContext.startActivityForResult(intent, 102);
            }
        }
    }

    //弹框初始化
    private void popupInit() {
        // The popup is focusable with INPUT_METHOD_NEEDED and SOFT_INPUT_ADJUST_RESIZE, so it can
        // take keyboard input and is resized for the soft keyboard.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_change_price, null);
        minPrice = view.findViewById(R.id.minPrice);
        minUnit = view.findViewById(R.id.minUnit);
        typename = view.findViewById(R.id.typename);
        TextView save = view.findViewById(R.id.save);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        save.setOnClickListener((View v) -> {
            String data = minPrice.getText().toString().trim();
            //折扣
            if (poptype == 0) {
                // Accepted discounts are above 0 and at most 10, for example "8.5". Totals are
                // recomputed before the label is set, and a value of exactly "10" is labelled 不优惠.
                if (TextUtil.isEmpty(data) || Double.parseDouble(data) == 0) {
                    DialogFactory.showDialog(mContext, "折扣不能为空且不能为0");
                    return;
                }
                if (Double.parseDouble(data) > 10) {
                    DialogFactory.showDialog(mContext, "折扣不能大于10折");
                    return;
                }
                zdata = data;
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
                // The checks above keep data non-empty and non-zero, so here only a value equal to
                // "10" takes the no-discount branch.
                if (TextUtil.isEmpty(zdata) || zdata.equals("0") || zdata.equals("10")) {
                    zdata = "10";
                    vb.titleselectproduct.youHui.setText("不优惠");
                } else {
                    vb.titleselectproduct.youHui.setText("整单优惠" + zdata + "折");
                }
            } else if (poptype == 1) {
                // Any non-empty amount is accepted and setMoney subtracts it in mode 7, so a total
                // of 180 with "20" gives 160.
                if (TextUtil.isEmpty(data)) {
                    DialogFactory.showDialog(mContext, "请输入优惠金额");
                    return;
                }
                molMoney = data;
                vb.titleselectproduct.moLing.setText("优惠" + molMoney + "元");
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
            } else if (poptype == 2) {
                if (TextUtil.isEmpty(data)) {
                    DialogFactory.showDialog(mContext, "请输入产品数量");
                    return;
                }

                Entity_KaiDanChanPin temp = list.get(currentPos);
                Db_Product db_product = temp.getDb_product();

                // count1 is the quantity removed, old minus new, so going from 10 to 6 gives "4".
                // getSubByCount takes that much off the gift counters when youhuifist is off.
                String count1 = Utils.sub(temp.getSelectCount(), data);
                temp.setSelectCount(data);
                double dataCount = Double.parseDouble(Utils.nullToZero(data));
                // A new quantity of 0 drops the line's order number, so the line leaves the
                // preview list and the top ordering.
                if (dataCount == 0) {
                    temp.setSelectci("");
                }
                if (youhuifist) {
                    String youhui = temp.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhui)) {
                        String[] array = TextUtil.strToArray(youhui, "_");
                        String youhuimoney = "";
                        if (array[2].equals("3") && !TextUtil.isEmpty(array[4]) && !array[4].equals("10") && !array[4].equals("0")) {
                            youhuimoney = data;
                        }
                        if (!TextUtil.isEmpty(youhuimoney) && !youhuimoney.equals("0")) {
                            String d = "";
                            for (int k = 0; k < array.length; k++) {
                                if (k == 3) {
                                    d += youhuimoney + "_";
                                } else {
                                    d += array[k] + "_";
                                }
                            }
                            d = d.substring(0, d.length() - 1);
                            temp.setYouhuiStr(d);
                            String u = temp.getUnitype().equals("2") ? temp.getDb_product().getUnit4() : temp.getDb_product().getUnit1();
                            temp.setYouhuitxt(pinjieData(d, u));
                        }
                    }
                } else {
                    //优惠计算,按相减计算
                    String youhui = temp.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhui)) {
                        String d = getSubByCount(youhui, count1);
                        temp.setYouhuiStr(d);
                        String u = temp.getUnitype().equals("2") ? temp.getDb_product().getUnit4() : temp.getDb_product().getUnit1();
                        temp.setYouhuitxt(pinjieData(d, u));
                    }
                }

                getOneMoneyByData(temp);
                int mindtype = Integer.parseInt(temp.getUnitype());
                String per = Utils.daxiaodanwei(data, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), mindtype);
                temp.setAllcount(per);

                adapter.setNewData(list);

                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
            }
            // The popup closes only after a valid save. The early returns above keep it open
            // behind the message.
            Utils.hideInput(mContext, v);
            popupWindow.dismiss();
        });
    }

    /**
     * Shows the shared popup at the bottom with a prefilled value and a unit label, and puts the
     * cursor at the end of the value.
     */
    private void showPop(View view, String data, String txt) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(data);
        minPrice.setSelection(minPrice.getText().toString().length());

        minUnit.setText(txt);
        // Only reduction mode shows the 优惠金额 caption and switches the input to digits and a point
        // with two decimals. Other modes hide the caption.
        if (poptype == 1) {
            typename.setText("优惠金额:");
            typename.setVisibility(View.VISIBLE);
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            //设置输入格式
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(minPrice, 2);
        } else {
            typename.setVisibility(View.GONE);
            typename.setText("");
        }
    }

    /**
     * Second popup for threshold reductions. The first input is the threshold and the second the
     * amount off, both labelled as yuan.
     */
    private void popupInit2() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pop_product_add, null);
        TextView save = view.findViewById(R.id.save);
        titletext1 = view.findViewById(R.id.text1);
        TextView unitMin1 = view.findViewById(R.id.unitMin1);
        TextView unitMin2 = view.findViewById(R.id.unitMin2);
        popCount1 = view.findViewById(R.id.count1);
        popCount2 = view.findViewById(R.id.count2);
        unitMin1.setText("元\t\t减");
        unitMin2.setText("元");
        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 背景透明
        popupWindow2.setFocusable(true); // 点击空白部分消失
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow2.update();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values have to be non-empty. The label reads 满X元减Y元 in mode 5 and 每满X元减Y元
                // in mode 6, for example 每满100元减10元.
                manmoney = popCount1.getText().toString();
                jianmoney = popCount2.getText().toString();
                if (TextUtil.isEmpty(manmoney)) {
                    DialogFactory.showDialog(mContext, "请输入满足金额");
                    return;
                }
                if (TextUtil.isEmpty(jianmoney)) {
                    DialogFactory.showDialog(mContext, "请输入减去金额");
                    return;
                }
                if (moLingid.equals("5")) {
                    String s = "满" + popCount1.getText().toString() + "元减" + popCount2.getText().toString() + "元";
                    vb.titleselectproduct.moLing.setText(s);
                } else if (moLingid.equals("6")) {
                    String s = "每满" + popCount1.getText().toString() + "元减" + popCount2.getText().toString() + "元";
                    vb.titleselectproduct.moLing.setText(s);
                }
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
                Utils.hideInput(mContext, view);
                popupWindow2.dismiss();
            }
        });
    }

    /**
     * Prefills the inputs with the last saved values and shows 满 or 每满 according to moLingid.
     */
    private void showPop2(View view) {
        if (moLingid.equals("5")) {
            titletext1.setText("满");
            popCount1.setText(manmoney);
            popCount2.setText(jianmoney);
        } else if (moLingid.equals("6")) {
            titletext1.setText("每满");
            popCount1.setText(manmoney);
            popCount2.setText(jianmoney);
        }
        popupWindow2.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popCount1.requestFocus();
        popCount1.setSelection(popCount1.getText().toString().length());
    }

    /**
     * Pull-to-refresh requests the customer again and rebuilds the list. dialogflag is set so that
     * the logistics prompts run once more.
     */
    @Override
    public void onRefreshs() {
        dialogflag = true;
        getKeHuById(db_xsorder.getCustomerid());
    }

    /**
     * KAIDAN_PRODUCT carries an edited line back: youhuifist goes off, and the line is repriced
     * and put back at msg.pos. KEHUCHANGE installs the updated customer and reruns the logistics
     * prompts. The two success codes close the screen.
     */
    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.KAIDAN_PRODUCT) {
            Entity_KaiDanChanPin pin = (Entity_KaiDanChanPin) msg.obj;
            youhuifist = false;
            pin = getOneMoneyByData(pin);
            list.set(msg.pos, pin);
            adapter.setNewData(list);
            allmoney = getAllMoney();
            allcj = getAllCj();
            setMoney();
        } else if (msg.code == MsgCode.KAIDANADD_PRODUCT) {
            Entity_KaiDanChanPin pin = (Entity_KaiDanChanPin) msg.obj;
            addProductByAd(pin);
        } else if (msg.code == MsgCode.KEHUCHANGE) {
            db_keHu = (Db_KeHu) msg.obj;
            entity_user.setDb_keHu(db_keHu);
            showDialogByNext();
        } else if (msg.code == MsgCode.BIANJICHENGGONG) {
            mContext.finish();
        } else if (msg.code == MsgCode.KAIDANCHENGGONG) {
            mContext.finish();
        }
    }

    /**
     * Runs a market-protection check on a worker thread before a product joins the list. It finds
     * a capital city (iscapital 1) sharing the address city's parentid0 and uses its parentid1 as
     * cpar. Without one, the product is added at once. Otherwise it looks for another customer's
     * order containing the product in cpar or in the address city, locally or by request; a hit
     * shows showDialogByChongTu.
     */
    private void addProductByAd(Entity_KaiDanChanPin pin) {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // Record 7's update mark is sent as maxtc with the order query (tableid 7), and
                // its check decides between the local and the remote lookup.
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
                boolean benDi = Utils.checkBenDiBiao(db_benDi);
                //先查询 地址 判断 市场保护
                String parentid0 = e_wldzWl.getDb_city().getParentid0();
                String cityId = String.valueOf(e_wldzWl.getDb_city().getId());
                String areaId = "" + cityId;
                String gettctime="0";
                if (db_benDi != null) {
                    if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                        gettctime = db_benDi.getUptimetc();
                    }
                }
                // Only the first capital city returned is used.
                String sql = "select * from Db_City where parentid0=? and iscapital='" + 1 + "'";
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, new Object[]{parentid0});
                List<Db_City> citys = db_xsOrderDao.getCityBySql(query);
                String cpar = "";
                if (citys == null || citys.size() == 0) {

                } else {
                    Db_City db_city = citys.get(0);
                    cpar = db_city.getParentid1();
                }
                if (!TextUtil.isEmpty(cpar)) {
                    if (benDi) {
                        // Wrapping PRODUCTIDS in commas matches whole ids: id 3 matches ",3," but
                        // not ",13,". Orders in states 5, 19 and 26 are excluded, and only orders
                        // created within the last six months count.
                        String sql2 = "select * from Db_XsOrder where STATEINT not in (5,19,26) AND CUSTOMERID != ? AND (','||PRODUCTIDS||',' LIKE '%,' || ? || ',%' ) AND CREATEDATE > ? AND (city = ? OR AREA = ?) limit 1";
                        SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(sql2, new Object[]{db_xsorder.getCustomerid(), pin.getProductid(),
                                DateUtil.getUpOrNextMonthYMD(DateUtil.getCurrentTime(), -6), cpar, areaId});
                        List<Db_XsOrder> list2 = db_xsOrderDao.getXsOrderBySql(query2);
                        if (list2 == null || list2.size() == 0) {
                            // The product goes to the top of the list and into tjpids with a comma
                            // separator. Totals are not recomputed here.
                            if (TextUtil.isEmpty(tjpids)) {
                                tjpids = pin.getProductid();
                            } else {
                                tjpids = tjpids + "," + pin.getProductid();
                            }
                            mContext.runOnUiThread(() -> {
                                list.add(0, pin);
                                adapter.setNewData(list);
                            });
                        } else {
                            showDialogByChongTu(list2, pin);
                        }
                    } else {
                        //需要在线查询
                        getOrderByCity(pin, cpar, areaId,gettctime);
                    }
                } else {
                    if (TextUtil.isEmpty(tjpids)) {
                        tjpids = pin.getProductid();
                    } else {
                        tjpids = tjpids + "," + pin.getProductid();
                    }
                    mContext.runOnUiThread(() -> {
                        list.add(0, pin);
                        adapter.setNewData(list);
                    });
                }
            }

            // Remote form of the same lookup, built with CONCAT and sent with tableid 7.
            private void getOrderByCity(Entity_KaiDanChanPin pin, String cpar, String areaId,String gettctime) {
                String strjson = "where comid = '" + comid + "' and state not in (5,19,26) and customerid != '" + db_xsorder.getCustomerid() + "' and CONCAT(',',productids,',') like '%," + pin.getProductid() + ",%' and (area = '" + areaId + "' or city = '" + cpar + "')";
                RequestParams requestParams = new RequestParams();
                requestParams.put("comid", comid);
                requestParams.put("dcount", "300");
                requestParams.put("tableid", "7");
                requestParams.put("whereStr", strjson);
                requestParams.put("maxtc", gettctime);
                GetWhereByData.getInstance().getWhereDataByMap(requestParams,7, db_xsOrderDao, new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean iswhich, List list) {
                        // A successful reply with a null list adds nothing. A failed request falls
                        // back to the local query used above.
                        if (iswhich) {
                            if (list != null) {
                                if (list.size() > 0) {
                                    showDialogByChongTu(list, pin);
                                } else {
                                    if (TextUtil.isEmpty(tjpids)) {
                                        tjpids = pin.getProductid();
                                    } else {
                                        tjpids = tjpids + "," + pin.getProductid();
                                    }
                                    mContext.runOnUiThread(() -> {
                                        ActivityBianJiOrder.this.list.add(0, pin);
                                        adapter.setNewData(ActivityBianJiOrder.this.list);
                                    });
                                }
                            }
                        } else {
                            String sql2 = "select * from Db_XsOrder where STATEINT not in (5,19,26) AND CUSTOMERID != ? AND (','||PRODUCTIDS||',' LIKE '%,' || ? || ',%' ) AND CREATEDATE > ?" +
                                    " AND (city = ? OR AREA = ?) limit 1";

                            SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(sql2, new Object[]{db_xsorder.getCustomerid(), pin.getProductid(),
                                    DateUtil.getUpOrNextMonthYMD(DateUtil.getCurrentTime(), -6), cpar, areaId});
                            List<Db_XsOrder> list2 = db_xsOrderDao.getXsOrderBySql(query2);

                            if (list2 == null || list2.size() == 0) {
                                if (TextUtil.isEmpty(tjpids)) {
                                    tjpids = pin.getProductid();
                                } else {
                                    tjpids = tjpids + "," + pin.getProductid();
                                }
                                mContext.runOnUiThread(() -> {
                                    ActivityBianJiOrder.this.list.add(0, pin);
                                    adapter.setNewData(ActivityBianJiOrder.this.list);
                                });
                            } else {
                                showDialogByChongTu(list2, pin);
                            }
                        }
                    }

                    @Override
                    public void ErroResult(String errmsg) {
                        showErrorView(dialog);
                    }

                    @Override
                    public void StateFalseResult(String errmsg) {
                        showFalseView(errmsg, dialog);
                    }
                });

            }
        });

    }

    /**
     * Posts to the UI thread because addProductByAd calls it from its worker thread. The two
     * buttons are handled by ActivityBianJiOrderAlertListener, which receives this screen and the
     * product.
     */
    private void showDialogByChongTu(List<Db_XsOrder> list2, Entity_KaiDanChanPin pin ) {
        mContext.runOnUiThread(() -> {
            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, "该区/县或省会城市六个月内有其他客户销售过该产品,是否忽略市场保护,仍然继续添加产品");
            dialog_tiaoCenter.setOkstr("仍然添加");
            dialog_tiaoCenter.setCancelstr("查看详情");
            dialog_tiaoCenter.dialog();
            dialog_tiaoCenter.setOnAlertListener(new ActivityBianJiOrderAlertListener(ActivityBianJiOrder.this, pin));
        });
    }

    /**
     * Prices one line into its allmoney and allcj. With a promotion, gift counts are taken off the
     * full-price count: type 3 units are charged at the discount at index 4, type 6 at getZdata1
     * and type 8 at getZdata2, each divided by 10 and empty meaning 10. Count 10 at 5 with type 2
     * at 1, type 3 at 2 with discount 8, and type 5 at 1 gives 6 x 5 + 2 x 5 x 0.8 = 38.
     */
    private Entity_KaiDanChanPin getOneMoneyByData(Entity_KaiDanChanPin pin) {
        String unitype = pin.getUnitype();
        String youhuiStr = pin.getYouhuiStr();
        pin.getDb_product();
        String xsprice1 = pin.getXsprice1();
        String xsprice2 = pin.getXsprice2();
        String cjprice1 = pin.getCjprice1();
        String cjprice2 = pin.getCjprice2();
        String zdata1 = pin.getZdata1();
        if (TextUtil.isEmpty(zdata1)) {
            zdata1 = "10";
        } else {
            zdata1 = pin.getZdata1();
        }
        String zdata2 = pin.getZdata2();
        if (TextUtil.isEmpty(zdata2)) {
            zdata2 = "10";
        } else {
            zdata2 = pin.getZdata2();
        }
        int count = Integer.parseInt(TextUtil.nullToZero(pin.getSelectCount()));
        String allmoney = "";
        String allcj = "";
        LogUtil.e(youhuiStr);
        String[] strings = TextUtil.strToArray(youhuiStr, "_");
        if (TextUtil.isEmpty(youhuiStr)) {
            // A unit other than "1" or "2" leaves both totals empty.
            switch (unitype) {
                case "1":
                    allmoney = Utils.mul(count + "", xsprice1);
                    allcj = Utils.mul(count + "", cjprice1);
                    break;
                case "2":
                    allmoney = Utils.mul(count + "", xsprice2);
                    allcj = Utils.mul(count + "", cjprice2);
                    break;
            }
        } else {
            int slitnum1 = 0, slitnum2 = 0, slitnum3 = 0, slitnum4 = 0, slitnum5 = 0, slitnum6 = 0, slitnum7 = 0;
            if (strings[0].equals("2") && !TextUtil.isEmpty(strings[1])) {
                slitnum1 = Integer.parseInt(TextUtil.nullToZero(strings[1]));
            }
            String zdata = "10";
            if (strings[2].equals("3") && !TextUtil.isEmpty(strings[3])) {
                slitnum2 = Integer.parseInt(TextUtil.nullToZero(strings[3]));
                zdata = strings[4];
                // Side effect: the line's zdata is overwritten with the promotion's discount.
                pin.setZdata(strings[4]);
            }
            if (strings[5].equals("4") && !TextUtil.isEmpty(strings[6])) {
                slitnum3 = Integer.parseInt(TextUtil.nullToZero(strings[6]));
            }
            if (strings[7].equals("5") && !TextUtil.isEmpty(strings[8])) {
                slitnum4 = Integer.parseInt(TextUtil.nullToZero(strings[8]));
            }
            if (strings[9].equals("6") && !TextUtil.isEmpty(strings[10])) {
                slitnum5 = Integer.parseInt(TextUtil.nullToZero(strings[10]));
            }
            if (strings[11].equals("7") && !TextUtil.isEmpty(strings[12])) {
                slitnum6 = Integer.parseInt(TextUtil.nullToZero(strings[12]));
            }
            if (strings[13].equals("8") && !TextUtil.isEmpty(strings[14]) && !strings[14].equals("0")) {
                slitnum7 = Integer.parseInt(TextUtil.nullToZero(strings[14]));
            }
            int i = count - slitnum3 - slitnum4 - slitnum6 - slitnum1 - slitnum2 - slitnum5 - slitnum7;
            // The factory count leaves out types 2, 5, 6, 7 and 8 but keeps types 3 and 4. The
            // example above gives 10 - 1 - 1 = 8 factory units.
            int cjcount = count - slitnum4 - slitnum5 - slitnum6 - slitnum7 - slitnum1;

            switch (unitype) {
                case "1":
                    allmoney = Utils.getStringByFolat((Double.parseDouble(xsprice1) * Double.parseDouble(zdata) / 10 * slitnum2 + Double.parseDouble(xsprice1) * Double.parseDouble(zdata1) / 10 * slitnum5 + Double.parseDouble(xsprice1) * Double.parseDouble(zdata2) / 10 * slitnum7 + Double.parseDouble(xsprice1) * i) + "");
                    allcj = Utils.mul(cjcount + "", cjprice1);
                    break;
                case "2":
                    allmoney = Utils.getStringByFolat((Double.parseDouble(xsprice2) * Double.parseDouble(zdata) / 10 * slitnum2 + Double.parseDouble(xsprice2) * Double.parseDouble(zdata1) / 10 * slitnum5 + Double.parseDouble(xsprice2) * Double.parseDouble(zdata2) / 10 * slitnum7 + Double.parseDouble(xsprice2) * i) + "");
                    allcj = Utils.mul(cjcount + "", cjprice2);
                    break;
            }
        }

        pin.setAllmoney(allmoney);
        pin.setAllcj(allcj);
        return pin;
    }

    /**
     * 获取所有订货价格
     */
    private String getAllMoney() {
        // Sums lines with a non-zero count. With none the result is "", which setMoney shows as an
        // empty summary. This is the raw sum before the whole-order discount and rounding.
        String sum = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin pin = list.get(i);
            if (!pin.getSelectCount().equals("0")) {
                sum = Utils.add(sum, pin.getAllmoney());
            }
        }
        return sum;
    }


    //汇总已选产品的厂价
    private String getAllCj() {
        // Factory total over the same lines as getAllMoney. It is "" when no line has a count.
        String cj = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin chanPin = list.get(i);
            if (!chanPin.getSelectCount().equals("0")) {
                cj = Utils.add(cj, chanPin.getAllcj());
            }
        }
        return cj;
    }

    /**
     * Builds the summary from allmoney and allcj by applying zdata, then the moLing mode, then
     * comparing with the collected amount. A raw 200 at zdata 9 gives 180. Mode 5 with threshold
     * 100 and 20 off gives 160. Mode 6 with threshold 50 and 20 off takes floor(3.6) = 3 times 20
     * and gives 120.
     */
    private void setMoney() {
        if (TextUtil.isEmpty(allmoney) && TextUtil.isEmpty(allcj)) {
            vb.titleselectproduct.cjallmoney.setText("");//成本价
            vb.titleselectproduct.allmoney.setText("");
        } else {
            vb.titleselectproduct.cjallmoney.setText("厂价:" + allcj + "元");//成本价
            String allmoneyBack = allmoney;
            String str = "金额:" + Utils.getStringByFolat(allmoney) + "元,";
            String allmoney1 = allmoney;
            if (!TextUtil.isEmpty(zdata)) {
                if (!zdata.equals("0") && !zdata.equals("10")) {
                    // The discount applies only when zdata is neither 0 nor 10, since both mean
                    // none.
                    allmoney1 = "" + Double.parseDouble(allmoney) * Double.parseDouble(zdata) / 10;
                }
            }
            // Modes 1 to 4 drop the amount down to a whole 1, 10, 100 or 1000. An amount below
            // that unit becomes 0. For example, 1234.5 in mode 2 gives 1230.
            if (moLingid.equals("1")) {
                if (Double.parseDouble(allmoney1) >= 1) {
                    allmoney1 = "" + ((int) Math.floor(Double.parseDouble(allmoney1) / 1)) * 1;
                } else {
                    allmoney1 = "0";
                }
                //此处修改momlingmoney
                molMoney = Utils.sub(allmoney, allmoney1);
            } else if (moLingid.equals("2")) {
                if (Double.parseDouble(allmoney1) >= 10) {
                    allmoney1 = "" + ((int) Math.floor(Double.parseDouble(allmoney1) / 10)) * 10;
                } else {
                    allmoney1 = "0";
                }
                molMoney = Utils.sub(allmoney, allmoney1);
            } else if (moLingid.equals("3")) {
                if (Double.parseDouble(allmoney1) >= 100) {
                    allmoney1 = "" + ((int) Math.floor(Double.parseDouble(allmoney1) / 100)) * 100;
                } else {
                    allmoney1 = "0";
                }
                molMoney = Utils.sub(allmoney, allmoney1);
            } else if (moLingid.equals("4")) {
                if (Double.parseDouble(allmoney1) >= 1000) {
                    allmoney1 = "" + ((int) Math.floor(Double.parseDouble(allmoney1) / 1000)) * 1000;
                } else {
                    allmoney1 = "0";
                }
                molMoney = Utils.sub(allmoney, allmoney1);
            } else if (moLingid.equals("5")) {
                //满多少减多少
                if (Float.parseFloat(allmoney1) >= Float.parseFloat(TextUtil.nullToFloat(manmoney))) {
                    // Mode 5 subtracts once when the total reaches the threshold. Below it,
                    // molMoney keeps its earlier value.
                    allmoney1 = Utils.sub(allmoney1, jianmoney);
                    molMoney = jianmoney;
                }
            } else if (moLingid.equals("6")) {
                //满多少减多少
                int allmolds = (int) Math.floor(Float.parseFloat(allmoney1) / Float.parseFloat(TextUtil.nullToFloat(manmoney)));
                // A threshold that is not reached gives 0 here and leaves the total unchanged.
                if (allmolds > 0) {
                    allmoney1 = Utils.sub(allmoney1, "" + Float.parseFloat(jianmoney) * allmolds);
                    molMoney = Utils.getStringByFolat("" + Float.parseFloat(jianmoney) * allmolds);
                }
            } else if (moLingid.equals("7")) {
                allmoney1 = Utils.sub(allmoney1, molMoney);
            }


            // The figure after discount is printed only when its text differs from the raw amount.
            if (!allmoney1.equals(allmoneyBack)) {
                str += "优惠后:" + Utils.getStringByFolat(allmoney1) + "元,";
            }
            vb.titleselectproduct.totalPrice.setText(allmoney1);

            String shoukuan = "代收";
            if (sendtype != 1) {
                shoukuan = "自提付";
            }
            if (!TextUtil.isEmpty(vb.titleselectproduct.edit1.getText().toString())) {
                str += "应打款:" + vb.titleselectproduct.edit1.getText().toString() + "元,";
            }
            //判断应打款金额
            String money = vb.titleselectproduct.money.getText().toString();
            if (!TextUtil.isEmpty(money)) {
                str += shoukuan + ":" + money + "元,";
                // A collected amount above the total prints the excess as 超额收款, otherwise the rest
                // as 欠款. With no collected amount the whole total is owed. A total of 160 with 100
                // collected shows 60 under 欠款.
                if (Double.parseDouble(money)>Double.parseDouble(allmoney1)) {
                    //多出多少元
                    str += "超额收款:" + Utils.sub(money,allmoney1) + "元,";
                } else {
                    str += "欠款:" + Utils.sub(allmoney1, money) + "元,";
                }
            } else {
                str += "欠款:" + Utils.getStringByFolat(allmoney1) + "元,";
            }
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
            // allmoney now holds the final figure. Calling setMoney again without getAllMoney
            // first would apply the discount twice, and 200 at zdata 9 would become 162.
            allmoney = allmoney1;
            vb.titleselectproduct.allmoney.setText(str);
            vb.titleselectproduct.totalPrice.setText(allmoney);

            // Fee text depends on the totals, so it is refreshed only in delivery mode, where its
            // row is visible.
            if (vb.titleselectproduct.layout1.getVisibility()== View.VISIBLE){
                setYunFeiByType();
            }
        }

    }

    /**
     * Refreshes the bearer label and, for type "1", the excess text from the current totals. The
     * percent in carryfeetypedetail3 applies to allcj, or when it is none, the one in
     * carryfeetypedetail4 to allmoney: "2_10" with allcj 1500 says the salesman bears what exceeds
     * 150. The 更多 icon is hidden whenever the detail row is visible.
     */
    private void setYunFeiByType() {
        if (carryfeecdtype.equals("-1")) {
            vb.titleselectproduct.chengdan.setText("公司");

        } else if (carryfeecdtype.equals("0")) {
            vb.titleselectproduct.chengdan.setText("客户");

        } else if (carryfeecdtype.equals("1")) {//公司
            vb.titleselectproduct.chengdan.setText("公司");
            if (TextUtil.isEmpty(carryfeetypedetail3)) {
                carryfeetypedetail3 = "-1_0";
            }
            if (TextUtil.isEmpty(carryfeetypedetail4)) {
                carryfeetypedetail4 = "-1_0";
            }
            String[] chengdan3 = TextUtil.strToArray(carryfeetypedetail3, "_");
            String[] chengdan4 = TextUtil.strToArray(carryfeetypedetail4, "_");
            if (chengdan3[0].equals("-1")) {//公司
                //如果第二种承担方式为空的话
                if (chengdan4[0].equals("-1")) {

                } else {
                    String money = Utils.mul(Utils.div(chengdan4[1], "100"), allmoney);
                    if (chengdan4[0].equals("0")) {//客户
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(money) + "元部分");

                    } else if (chengdan4[0].equals("2")) {//业务员
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.chengdan2.setText("业务员承担超出" +Utils.formatComma0BigDecimal(money) + "元部分");

                    }
                }
            } else if (chengdan3[0].equals("0")) {//客户
                String money = Utils.mul(Utils.div(chengdan3[1], "100"), allcj);
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(money) + "元部分");
            } else if (chengdan3[0].equals("2")) {//业务员
                String money = Utils.mul(Utils.div(chengdan3[1], "100"), allcj);
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(money) + "元部分");

            }

        } else if (carryfeecdtype.equals("2")) {//业务员
            vb.titleselectproduct.chengdan.setText("业务员");


        } else if (carryfeecdtype.equals("3")) { //按比例承担
            vb.titleselectproduct.chengdan.setText("按比例共同承担");
            if (!TextUtil.isEmpty(carryfeepercent)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                String[] persons = TextUtil.strToArray(carryfeepercent, "_");
                vb.titleselectproduct.chengdan2.setText("客户:" + persons[0] + "%\t公司:" + persons[1] + "%\t" + "业务员:" + persons[2] + "%");
            }

        }
        if (vb.titleselectproduct.chengdan2Layout.getVisibility() == View.VISIBLE) {
            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
        } else {
            //判断是编辑还是查看
            if (src.equals("bianji")) {
                if (db_xsorder.getStateint().equals("0") || db_xsorder.getStateint().equals("1") || db_xsorder.getStateint().equals("2")
                        || db_xsorder.getStateint().equals("3") || db_xsorder.getStateint().equals("9") || db_xsorder.getStateint().equals("12")
                        || db_xsorder.getStateint().equals("13")) {
                    vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                } else {
                    vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                }
            } else if (src.equals("myjiagou") || src.equals("mybianji")) {
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);
            } else {

                vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns a promotion string into line text, listing each non-zero counter with the unit and its
     * meaning. "2_0_3_2_8_4_0_5_1_6_0_7_0_8_0" with unit 箱 gives 优惠:含2箱8折,1箱公司优惠赠送给客户. Empty input
     * gives "".
     */
    private String pinjieData(String str, String danwei) {
        String[] first = TextUtil.strToArray(str, "_");
        if (TextUtil.isEmpty(str)) {
            return "";
        }
        String newStr = "";
        if (first[0].equals("2")) {
            if (TextUtil.isEmpty(first[1]) || first[1].equals("0")) {

            } else {
                newStr += first[1] + danwei + "为破损补发或其他补发,";
            }
        }
        if (first[2].equals("3")) {
            if (TextUtil.isEmpty(first[3]) || first[3].equals("0")) {
            } else {
                newStr += first[3] + danwei + first[4] + "折,";
            }
        }
        if (first[5].equals("4")) {
            if (TextUtil.isEmpty(first[6]) || first[6].equals("0")) {
            } else {
                newStr += first[6] + danwei + "业务员赠送给客户,";
            }
        }
        if (first[7].equals("5")) {
            if (TextUtil.isEmpty(first[8]) || first[8].equals("0")) {
            } else {
                newStr += first[8] + danwei + "公司优惠赠送给客户,";
            }
        }
        if (first[9].equals("6")) {
            if (TextUtil.isEmpty(first[10]) || first[10].equals("0")) {

            } else {
                newStr += first[10] + danwei + "公司优惠赠送给业务员,";
            }
        }
        if (first[11].equals("7")) {
            if (TextUtil.isEmpty(first[12]) || first[12].equals("0")) {

            } else {
                newStr += first[12] + danwei + "促销礼品或试用品赠给客户,";
            }
        }
        if (first[13].equals("8")) {
            if (TextUtil.isEmpty(first[14]) || first[14].equals("0")) {

            } else {
                newStr += first[14] + danwei + "促销礼品或试用品赠送给业务员,";
            }
        }
        if (TextUtil.isEmpty(newStr) || !newStr.endsWith(",")) {

        } else {
            newStr = "优惠:" + "含" + newStr.substring(0, newStr.length() - 1);
        }
        return newStr;
    }

    /**
     * x选择物流标识
     */

    private void showDialogByNext() {
        // Sets up two chained steps in choke mode: "0" for completing the customer and "1" for the
        // address. The Observable below has no scheduler, so both checks run synchronously inside
        // subscribe on the calling thread.
        Trigger trigger0=new Trigger();
        trigger0.setId("0");
        trigger0.setChokeMode(true);
        Trigger trigger1=new Trigger();
        trigger1.setId("1");
        trigger1.setChokeMode(true);
        trigger= new ContinuousTrigger.Builder("Triggers")
                .with(trigger0).with(trigger1).create();


        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                    //先判断是否完善了客户物流信息
                    checkKeHu();
                    emitter.onNext(1);
                    checkWlDz();
                    emitter.onNext(2);
                    emitter.onComplete();
                }
        )
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer data) {
                        // Step 0 is attached only when the customer data is incomplete. Otherwise
                        // the chain is moved past it at once.
                        if (data==1){
                            if (kehuflag){
                                UtilKt.getTriggerInstance("Triggers").attach("0", () -> {
                                    Log.e("trigger","test0");
                                    showWanShan();
                                });
                            }else{
                                triggerNext();
                            }
                        }else if (data==2){

                            // Step 1 offers or preselects the addresses that checkWlDz has just
                            // collected.
                            if (trigger==null){

                            }else{
                                UtilKt.getTriggerInstance("Triggers").attach("1",() -> {
                                    Log.e("trigger","test1");
                                    setwldzselect();
                                });
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 跳转到完善客户信息
     */
    private void showWanShan() {

        // Asks the user to complete the customer's logistics data. Confirming opens
        // ActivityKeHuAdd with the customer and salesperson, so db_user must be loaded by then.
        // Cancel and dismiss move the trigger chain on.
        Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(this, "请完善客户物流到站信息");
        dialog.setOkstr("完善信息");
        dialog.setCancelstr("取消");
        dialog.dialog();
        dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
            @Override
            public void ok() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("data", db_keHu);
                map.put("userid", "" + db_user.getUserid());
                map.put("username", db_user.getUsername());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuAdd.class, map);
            }

            @Override
            public void cancel() {
               triggerNext();
            }
        });
        // The dismiss listener also advances the chain, so the address step can follow whichever
        // way the dialog closes.
        dialog.setDismisslistener(() -> triggerNext());

    }

    /**
     * Parses the customer's detail_wuliu JSON with Gson into logistics entries. An empty text or
     * an empty list counts as missing data.
     */
    private void checkKeHu() {
        // 1.判断客户的地址是否完成
        List<Entity_Dao_wldz> wldzs = null;
        if (!TextUtil.isEmpty(db_keHu.getDetail_wuliu())) {
            Type t = new TypeToken<List<Entity_Dao_wldz>>() {
            }.getType();
            Gson gson = new Gson();
            wldzs = gson.fromJson(db_keHu.getDetail_wuliu(), t);
        }
        // kehuflag becomes true when there is no entry or when an entry lacks receiver, phone,
        // area, province or city. It is false only when every entry is complete.
        if (wldzs == null || wldzs.size() == 0) {//如果一个都没有 显示添加提醒
            kehuflag=true;
        } else {
            boolean t = false;
            for (int i = 0; i < wldzs.size(); i++) {
                Entity_Dao_wldz wldz = wldzs.get(i);
                if (TextUtil.isEmpty(wldz.getTakeuser()) || TextUtil.isEmpty(wldz.getTakephone()) ||
                        TextUtil.isEmpty(wldz.getArea()) || TextUtil.isEmpty(wldz.getProvince()) || TextUtil.isEmpty(wldz.getCity())) {
                    t = true;
                    break;
                }
            }
            if (t) {
                kehuflag=true;
            } else {//客户信息完善了 判断物流信息的走向
                kehuflag=false;
            }
        }

    }
    /**
     * Expects showDialogByNext to have created trigger, since dialog callbacks call it to move to
     * the next step.
     */
    private void triggerNext(){
        trigger.next();
    }

    /**
     * Rebuilds the address rows from entity_user's logistics entries, keeping listSelect and
     * listWldz in step. Entries whose area is not a known city are left out of both lists.
     */
    private void checkWlDz() {
        listSelect.clear();
        listWldz.clear();
        ArrayList<Entity_Dao_wldz> listWl = entity_user.getWldzs();
        if (listWl.size() > 0) {
            dialogtype=2;
            for (int j = 0; j < listWl.size(); j++) {
                Entity_Dao_wldz e = listWl.get(j);
                edialog = new Edialog();
                E_WldzWl e_wldzWl = new E_WldzWl();
                edialog.setEntity_dao_wldz(e);
                e_wldzWl.setEntity_dao_wldz(e);
                // Logistics id "12" is looked up as carrier "119" and named with -快运 (rate 2).
                // Other carriers with rate_type "1" get -快递 (rate 1), and the rest use their plain
                // name (rate 0).
                if (!TextUtil.isEmpty(e.getLogisticsid())) {
                    if (e.getLogisticsid().equals("12")) {
                        Db_WuLiu w = db_xsOrderDao.finWlById("119");
                        if (w != null) {
                            e_wldzWl.setDb_wuLiu(w);
                            e_wldzWl.setWlname(w.getLogisticsNickName() + "-快运");
                            e_wldzWl.setRatetype("2");
                            edialog.setWlname(w.getLogisticsNickName() + "-快运");
                        }
                    } else {
                        Db_WuLiu w = db_xsOrderDao.finWlById(e.getLogisticsid());
                        if (w != null) {
                            e_wldzWl.setDb_wuLiu(w);
                            if (!TextUtil.isEmpty(w.getRate_type()) && w.getRate_type().equals("1")) {//快递
                                e_wldzWl.setWlname(w.getLogisticsNickName() + "-快递");
                                e_wldzWl.setRatetype("1");
                                edialog.setWlname(w.getLogisticsNickName() + "-快递");

                            } else {
                                e_wldzWl.setWlname(w.getLogisticsName());
                                e_wldzWl.setRatetype("0");
                                edialog.setWlname(w.getLogisticsName());
                            }
                        }
                    }
                }
                Db_City city = db_xsOrderDao.findCityById(e.getArea());
                if (city != null) {
                    // The address text joins the city's two parent names, its own name and the
                    // entry's post site.
                    address = city.getParentname0() + city.getParentname1() + city.getName() + e.getPostsite();
                    e_wldzWl.setDb_city(city);
                    e_wldzWl.setAddress(address);
                    edialog.setName(address);
                    edialog.setId(""+j);
                    listSelect.add(edialog);
                    listWldz.add(e_wldzWl);
                }
            }
        }
    }

    /**
     * With one address, it is preselected with the order's zdlogisticsid carrier. Several
     * addresses open the list dialog, since checkWlDz set dialogtype to 2. With none, the chain
     * ends.
     */
    private void setwldzselect() {
        if (listSelect.size() == 1) {
            Edialog edialog = listSelect.get(0);

            String odrate_type = entity_xiaoShouOrder.getGeenDao_order().getRate_type();

            String zdlogisticsid = entity_xiaoShouOrder.getGeenDao_order().getZdlogisticsid();

            Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(zdlogisticsid);
            // Without a known carrier nothing is preselected, so saving asks for the address.
            if (db_wuLiu == null) {
                UtilKt.removeTriggerInstance("Triggers");
                return;
            }
            listWldz.get(0).setDb_wuLiu(db_wuLiu);

            listWldz.get(0).getEntity_dao_wldz().setLogisticsid(zdlogisticsid);


            // Rate "2" is taken when the order's rate_type is set and is neither "0" nor "1".
            // Otherwise the carrier's own rate_type decides between "1" and "0".
            if (!TextUtil.isEmpty(odrate_type) && !odrate_type.equals("1") && !odrate_type.equals("0")) {
                listWldz.get(0).setRatetype("2");
                listWldz.get(0).setWlname(db_wuLiu.getLogisticsNickName() + "-快运");
                edialog.setWlname(db_wuLiu.getLogisticsNickName() + "-快运");
            } else if (db_wuLiu.getRate_type().equals("1")) {//快递
                listWldz.get(0).setRatetype("1");
                listWldz.get(0).setWlname(db_wuLiu.getLogisticsNickName() + "-快递");
                edialog.setWlname(db_wuLiu.getLogisticsNickName() + "-快递");
            } else {
                listWldz.get(0).setRatetype("0");
                listWldz.get(0).setWlname(db_wuLiu.getLogisticsName());
                edialog.setWlname(db_wuLiu.getLogisticsName());
            }
            // The single address becomes the chosen one, so save goes straight to checkYunFei
            // without asking.
            e_wldzWl = listWldz.get(0);
            vb.titleselectproduct.wuliu.setText(edialog.getWlname());
            UtilKt.removeTriggerInstance("Triggers");
        } else if (listSelect.size() > 1) {

            dialog_list.dialogInit(listSelect);
        } else {

            UtilKt.removeTriggerInstance("Triggers");
        }
    }

    /**
     * Request 103 returns fee settings from ActivityYunFei and redraws their text. Request 102
     * returns the carrier picked in ActivityWuLiu for the current address. Other result codes
     * change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == 103) {
            carryfeecdtype = data.getStringExtra("carryfeecdtype");
            carryfeepercent = data.getStringExtra("carryfeepercent");
            carryfeetypedetail2 = data.getStringExtra("carryfeetypedetail2");
            carryfeetypedetail3 = data.getStringExtra("carryfeetypedetail3");
            carryfeetypedetail4 = data.getStringExtra("carryfeetypedetail4");
            setYunFeiGuiZe();
        } else if (requestCode == 102 && resultCode == 102) {
            E_WuLiu e_wuLiu = (E_WuLiu) data.getSerializableExtra("data");
            // Writes into the chosen address, which onClick requires to be set before it starts
            // request 102.
            e_wldzWl.setWlname(e_wuLiu.getWlname());
            e_wldzWl.getEntity_dao_wldz().setLogisticsid("" + e_wuLiu.getDb_wuLiu().getId());
            e_wldzWl.setDb_wuLiu(e_wuLiu.getDb_wuLiu());
            e_wldzWl.setRatetype(e_wuLiu.getRatetype());
            vb.titleselectproduct.wuliu.setText(e_wuLiu.getWlname());
        }
    }

    /**
     * Redraws the fee text after ActivityYunFei. Fixed shares (carryfeetypedetail2) take
     * precedence for types "0", "1" and "2", and each share prints with a bearer other than the
     * main one. Type "1" without shares uses carryfeetypedetail3 against allcj, or
     * carryfeetypedetail4 against allmoney. The 更多 icon is hidden whenever the detail row shows.
     */
    private void setYunFeiGuiZe() {
        if (carryfeecdtype.equals("0")) {
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);
                if (src.equals("bianji")) {
                    if (db_xsorder.getStateint().equals("0")
                            || db_xsorder.getStateint().equals("1")
                            || db_xsorder.getStateint().equals("2")
                            || db_xsorder.getStateint().equals("3")
                            || db_xsorder.getStateint().equals("9")
                            || db_xsorder.getStateint().equals("12")
                            || db_xsorder.getStateint().equals("13"))
                    {
                        vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                    } else {
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                    }
                } else if (src.equals("myjiagou") || src.equals("mybianji")) {
                    vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                } else {
                    vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                }

            } else
            {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);

                // For type "0", "1_50_2_30" prints 由公司分摊50元 业务员分摊30元, and a share with an empty
                // amount is skipped.
                String carryfeetypedetail2s[] = TextUtil.strToArray(carryfeetypedetail2, "_");
                String Str = "由";
                if (!TextUtil.isEmpty(carryfeetypedetail2s[1])) {
                    if (carryfeetypedetail2s[0].equals("1")) {
                        Str += "公司分摊" + carryfeetypedetail2s[1] + "元 ";
                    } else {
                        Str += "业务员分摊" + carryfeetypedetail2s[1] + "元 ";
                    }
                }

                if (!TextUtil.isEmpty(carryfeetypedetail2s[3])) {
                    if (carryfeetypedetail2s[2].equals("1")) {
                        Str += "公司分摊" + carryfeetypedetail2s[3] + "元 ";
                    } else {
                        Str += "业务员分摊" + carryfeetypedetail2s[3] + "元 ";
                    }
                }

                vb.titleselectproduct.chengdan2.setText(Str);
            }
        }
        else if (carryfeecdtype.equals("1")) {
            // Type "1" without shares: carryfeetypedetail3 is checked first, and
            // carryfeetypedetail4 only when carryfeetypedetail3 is "-1".
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                String carryfeetypedetail3s[] = TextUtil.strToArray(carryfeetypedetail3, "_");
                String carryfeetypedetail4s[] = TextUtil.strToArray(carryfeetypedetail4, "_");
                if (!carryfeetypedetail3s[0].equals("-1")) {//超出部分按总出厂价计算
                    String cha = "0";
                    if (carryfeetypedetail3s[0].equals("0")) {
                        cha = Utils.mul(Utils.div(carryfeetypedetail3s[1], "100"), allcj);
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                        vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(cha) + "元部分");
                    } else if (carryfeetypedetail3s[0].equals("2")) {
                        cha = Utils.mul(Utils.div(carryfeetypedetail3s[1], "100"), allcj);
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                        vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(cha) + "元部分");
                    }
                } else {
                    if (carryfeetypedetail4s[0].equals("-1")) {
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);
                        if (src.equals("bianji")) {
                            if (db_xsorder.getStateint().equals("0")
                                    || db_xsorder.getStateint().equals("1")
                                    || db_xsorder.getStateint().equals("2")
                                    || db_xsorder.getStateint().equals("3")
                                    || db_xsorder.getStateint().equals("9")
                                    || db_xsorder.getStateint().equals("12")
                                    || db_xsorder.getStateint().equals("13"))
                            {
                                vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                            } else {
                                vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                            }
                        } else if (src.equals("myjiagou") || src.equals("mybianji")) {
                            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                        } else {
                            vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                        }

                    } else {
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);

                        String cha = "0";
                        cha = Utils.mul(Utils.div(carryfeetypedetail4s[1], "100"), allmoney);

                        if (carryfeetypedetail4s[0].equals("0")) {
                            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                            vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(cha) + "元部分");

                        } else if (carryfeetypedetail4s[0].equals("2")) {
                            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                            vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(cha) + "元部分");

                        }
                    }
                }
            } else {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);

                String carryfeetypedetail2s[] = TextUtil.strToArray(carryfeetypedetail2, "_");
                String Str = "由";
                if (!TextUtil.isEmpty(carryfeetypedetail2s[1])) {
                    if (carryfeetypedetail2s[0].equals("0")) {
                        Str += "客户分摊" + carryfeetypedetail2s[1] + "元 ";
                    } else {
                        Str += "业务员分摊" + carryfeetypedetail2s[1] + "元 ";
                    }
                }

                if (!TextUtil.isEmpty(carryfeetypedetail2s[3])) {
                    if (carryfeetypedetail2s[2].equals("0")) {
                        Str += "客户分摊" + carryfeetypedetail2s[3] + "元 ";
                    } else {
                        Str += "业务员分摊" + carryfeetypedetail2s[3] + "元 ";
                    }
                }

                vb.titleselectproduct.chengdan2.setText(Str);
            }
        }
        else if (carryfeecdtype.equals("2")) {
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);
                if (src.equals("bianji")) {
                    if (db_xsorder.getStateint().equals("0")
                            || db_xsorder.getStateint().equals("1")
                            || db_xsorder.getStateint().equals("2")
                            || db_xsorder.getStateint().equals("3")
                            || db_xsorder.getStateint().equals("9")
                            || db_xsorder.getStateint().equals("12")
                            || db_xsorder.getStateint().equals("13"))
                    {
                        vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                    } else {
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                    }
                } else if (src.equals("myjiagou") || src.equals("mybianji")) {
                    vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                } else {
                    vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                }
            } else {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);

                String carryfeetypedetail2s[] = TextUtil.strToArray(carryfeetypedetail2, "_");
                String Str = "由";
                if (!TextUtil.isEmpty(carryfeetypedetail2s[1])) {
                    if (carryfeetypedetail2s[0].equals("0")) {
                        Str += "客户分摊" + carryfeetypedetail2s[1] + "元 ";
                    } else {
                        Str += "公司分摊" + carryfeetypedetail2s[1] + "元 ";
                    }
                }

                if (!TextUtil.isEmpty(carryfeetypedetail2s[3])) {
                    if (carryfeetypedetail2s[2].equals("0")) {
                        Str += "客户分摊" + carryfeetypedetail2s[3] + "元 ";
                    } else {
                        Str += "公司分摊" + carryfeetypedetail2s[3] + "元 ";
                    }
                }

                vb.titleselectproduct.chengdan2.setText(Str);
            }
        }
        else if (carryfeecdtype.equals("3")) {
            if (!TextUtil.isEmpty(carryfeepercent)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                String carryfeepercents[] = TextUtil.strToArray(carryfeepercent, "_");
                vb.titleselectproduct.chengdan2.setText("客户:" + carryfeepercents[0] + "%\t公司:" + carryfeepercents[1] + "%\t业务员:" + carryfeepercents[2] + "%");
            }
        }
    }

    /**
     * Sends the customer's new ntsproductids as a single-field update of table 3, joined with the
     * xiahua string resource. On a "true" state the local customer record is updated too and the
     * loading dialog is closed.
     */
    public void UpKeHuDatePid(String productids) {

        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        String jsonString = db_xsorder.getCustomerid() + xiahua + "ntsproductids" + xiahua + productids;

        RequestParams params_login_exchange = new RequestParams();
        params_login_exchange.put("comid", "0");
        params_login_exchange.put("currentuserid", userid);
        params_login_exchange.put("currentusername", "");
        params_login_exchange.put("detail", jsonString);
        params_login_exchange.put("tableid", "3");
        params_login_exchange.put("flag", "1");

        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params_login_exchange, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                Entity_Response entity_response = (Entity_Response) responseObj;

                if (entity_response.getState().equals("true")) {
                    db_keHu.setNtsproductids(productids);
                    db_xsOrderDao.updateKehu(db_keHu);
                    DialogFactory.dialogDismiss(mContext, dialog);

                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }


            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }

    /**
     * Flattens the declared fields of obj and its superclasses into lower-cased names and toString
     * values, skipping nulls. A subclass field "Name" and an inherited "name" share the key
     * "name", and the inherited one wins because getAllFields lists superclass fields later.
     */
    private static Map<String, Object> objToMap(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] fields = getAllFields(obj);//反射获取所有字段
        // Each field's accessible flag is restored after reading. Read errors are printed and that
        // field is skipped.
        for (int i = 0; i < fields.length; i++) {//循环字段，获取字段对应的属性值
            String fieldName = fields[i].getName().toLowerCase();
            try {
                boolean accessFlag = fields[i].isAccessible();//获取权限
                fields[i].setAccessible(true);//开启访问
                Object object = fields[i].get(obj);//通过反射获取值
                if (object != null) {
                    map.put(fieldName, object.toString());
                }
                fields[i].setAccessible(accessFlag);//还原权限
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Walks from the object's class up through each superclass to Object, collecting declared
     * fields of every visibility, statics included.
     */
    public static Field[] getAllFields(Object object) {
        Class clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {//当父类存在的时候
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass(); //得到父类,然后赋给自己
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    /**
     * Looks up the company's salespeople by the order's comma-separated ywyid list (tableid 2).
     * The first returned user becomes db_user, and on failure the first local match is used. An
     * empty reply leaves db_user as it was.
     */
    private void getUserByYwyids(String ywyids) {
        Db_BenDi db_benDi = db_xsOrderDao.findMcTime(Integer.parseInt("2"));
        Utils.checkBenDiBiao(db_benDi);
        String tc = "0";
        if (db_benDi != null && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
            tc = db_benDi.getUptimetc();
        }
        String whereStr = "where companyid = '" + comid + "' and id in (" + ywyids + ")";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "2");
        params.put("maxtc", tc);
        params.put("whereStr", whereStr);


        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean statistic, List list) {
                // Only the first user is kept, even when the order lists several ywyid values.
                if (statistic) {
                    if (list == null || list.size() == 0) {
                        return;

                    }
                    db_user = (Db_User) list.get(0);
                    entity_user.setDb_user(db_user);

                } else {
                    List<Db_User> db_users = db_xsOrderDao.findUserByIds(TextUtil.strToList(ywyids));
                    if (db_users != null && db_users.size() != 0) {
                        db_user = db_users.get(0);
                        entity_user.setDb_user(db_user);
                    }
                }
            }

            @Override
            public void ErroResult(String msgString) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * Suggests the carrier with the lowest average fee per piece among delivery orders of the last
     * two years in the same piece-count band: first by the address city id (area), else by its
     * parentid1 (city). A cheaper, enabled carrier different from the current one is offered.
     * Every path ends in activityskipYuLan.
     */
    private void checkYunFei() {
        String parentid = e_wldzWl.getDb_city().getId() + "";
        String province = e_wldzWl.getDb_city().getParentid1();
        Db_WuLiu db_wuLiu_1 = e_wldzWl.getDb_wuLiu();
        LogUtil.e(parentid + "-------" + province);
        double checkjian = 0;
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin entity = list.get(i);
            // Only lines with an order number and a non-zero count add pieces: unit 2 counts as
            // given and unit 1 is divided by the product's count. 30 in unit 1 with count 12 plus
            // 2 in unit 2 gives 4.5 pieces.
            if (!TextUtil.isEmpty(entity.getSelectci())) {
                String selectCount = entity.getSelectCount();
                if (Integer.parseInt(Utils.nullToZero(selectCount)) != 0) {
                    double ji1 = 0;
                    if (entity.getUnitype().equals("2")) {
                        ji1 = Integer.parseInt(Utils.nullToZero(selectCount));
                    } else {
                        ji1 = Float.parseFloat(Utils.nullToZero(selectCount)) / Float.parseFloat(entity.getDb_product().getCount());
                    }
                    checkjian += ji1;
                }
            }
        }
        // 件数有小数时向上取整
        int jian = Integer.parseInt(Utils.getPoint2Num(Utils.downBigDecimal(Double.valueOf(checkjian), 2) + "").indexOf(".") > 0 ? Utils.getPoint2Num(Utils.formatComma0BigDecimal(Double.valueOf(Math.floor(checkjian) + 1)) + "") : Utils.getPoint2Num(Utils.formatComma0BigDecimal(Double.valueOf(checkjian)) + ""));
        String jianColumn = "";
        // The piece count picks a band: 4.5 rounds up to 5, so the band is 3 to 5. A count of 0
        // adds no band condition.
        if (jian == 1) {
            jianColumn = " and checkjian+0 = 1";
        } else if (jian == 2) {
            jianColumn = " and checkjian+0 = 2";
        } else if (jian >= 3 && jian <= 5) {
            jianColumn = " and checkjian+0 >= 3 and checkjian+0 <= 5";
        } else if (jian > 5 && jian <= 10) {
            jianColumn = " and checkjian+0 > 5 and checkjian+0 <= 10";
        } else if (jian > 10 && jian <= 20) {
            jianColumn = " and checkjian+0 > 10 and checkjian+0 <= 20";
        } else if (jian > 20 && jian <= 50) {
            jianColumn = " and checkjian+0 > 20 and checkjian+0 <= 50";
        } else if (jian > 50) {
            jianColumn = " and checkjian+0 > 50";
        }


        // 近两年内同件数区间、有运费记录的物流单
        String where = "where checkjian+0 > 0 and carryfee+0 > 0 and logisticsid > 0 and rate_type <> ''" +
                " and senddate between '" + DateUtil.getUpOrNextYearYMD(DateUtil.getCurrentDate(), -2) + "'" +
                " and '" + DateUtil.getCurrentDate() + "'" + jianColumn;
        // The count at area level decides whether the area figures are used or the query falls
        // back to the province-level city column.
        String sql = "select count(*) as count1 from Db_WuLiuOrder " + where + " and area = " + (parentid);
        E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql));
        if (!TextUtil.isEmpty(e_modle.getCount1()) && !e_modle.getCount1().equals("0")) {
            // sum(carryfee) divided by sum(checkjian) is the average fee per piece for each
            // carrier and rate type. Ascending order with limit 1 keeps the cheapest.
            String sumSql = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + where +
                    " and area = " + (parentid) +
                    " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
            E_Modle e_modle_area = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sumSql));
            // No suggestion is made when the cheapest carrier is already the chosen one, or when
            // its disable flag is not "0".
            if (e_modle_area != null && !TextUtil.isEmpty(e_modle_area.getStr1()) && (db_wuLiu_1 == null || !e_modle_area.getStr1().equals(db_wuLiu_1.getId() + ""))) {
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(e_modle_area.getStr1());
                if (!TextUtil.isEmpty(db_wuLiu.getDisable()) && db_wuLiu.getDisable().equals("0")) {
                    String typename = Utils.getWlName(db_wuLiu, e_modle_area.getStr2());
                    String msg = "根据已知数据，本单共" + jian + "件，使用“" + typename + "”运费最低，每件约"
                            + Utils.getPoint2Num(Utils.formatComma0BigDecimal(e_modle_area.getCount1()) + "") + "元，是否使用“" + typename + "”?";

                    Dialog_TiaoCenter tiaoCenter = new Dialog_TiaoCenter(mContext, msg);
                    tiaoCenter.setCancelstr("否");
                    tiaoCenter.setOkstr("是");
                    tiaoCenter.dialog();
                    tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            e_wldzWl.setDb_wuLiu(db_wuLiu);
                            e_wldzWl.setRatetype(e_modle_area.getStr2());
                            e_wldzWl.setWlname(typename);
                            e_wldzWl.getEntity_dao_wldz().setLogisticsid(db_wuLiu.getId() + "");
                            vb.titleselectproduct.wuliu.setText(typename);
                            activityskipYuLan();
                        }

                        @Override
                        public void cancel() {
                            activityskipYuLan();
                        }
                    });
                } else {
                    activityskipYuLan();
                }
            } else {
                activityskipYuLan();
            }
        } else {
            String citySql = "select count(*) as count1 from Db_WuLiuOrder " + where + " and city = " + (province);
            E_Modle e_modle_count = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(citySql));
            if (!e_modle_count.getCount1().equals("0")) {
                String sumSql = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + where +
                        " and city = " + (province) +
                        " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
                E_Modle e_modle_city = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sumSql));
                if (e_modle_city != null && !TextUtil.isEmpty(e_modle_city.getStr1()) && (db_wuLiu_1 == null || !e_modle_city.getStr1().equals(db_wuLiu_1.getId() + ""))) {
                    Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(e_modle_city.getStr1());
                    if (!TextUtil.isEmpty(db_wuLiu.getDisable()) && db_wuLiu.getDisable().equals("0")) {
                        String typename = Utils.getWlName(db_wuLiu, e_modle_city.getStr2());
                        String msg = "根据已知数据，本单共" + jian + "件，使用“" + typename + "”运费最低，每件约"
                                + Utils.getPoint2Num(Utils.formatComma0BigDecimal(e_modle_city.getCount1()) + "") + "元，是否使用“" + typename + "”?";

                        Dialog_TiaoCenter tiaoCenter = new Dialog_TiaoCenter(mContext, msg);
                        tiaoCenter.setCancelstr("否");
                        tiaoCenter.setOkstr("是");
                        tiaoCenter.dialog();
                        tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                e_wldzWl.setDb_wuLiu(db_wuLiu);
                                e_wldzWl.setRatetype(e_modle_city.getStr2());
                                e_wldzWl.setWlname(typename);
                                e_wldzWl.getEntity_dao_wldz().setLogisticsid(db_wuLiu.getId() + "");
                                vb.titleselectproduct.wuliu.setText(typename);
                                activityskipYuLan();
                            }

                            @Override
                            public void cancel() {
                                activityskipYuLan();
                            }
                        });
                    } else {
                        activityskipYuLan();
                    }
                } else {
                    activityskipYuLan();
                }
            } else {
                activityskipYuLan();
            }
        }
    }

    /**
     * Collects the numbered lines, sorted by number, with their category and product ids, and
     * opens ActivityKaiDanYuLan with them and the order fields. Delivery sends the address and fee
     * settings, and pickup sends the amount as zitimoney.
     */
    private void activityskipYuLan() {
        ArrayList<Entity_KaiDanChanPin> list_1 = new ArrayList<>();
        list_1.clear();

        String leibieids = "";
        String pids = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin entity = list.get(i);
            if (!TextUtil.isEmpty(entity.getSelectci())) {
                leibieids += entity.getDb_product().getCategoryid() + ",";
                pids += entity.getDb_product().getId() + ",";
                list_1.add(entity);
            }
        }

        // 对list集合进行排序
        Collections.sort(list_1, (o1, o2) -> {
            int temp = Integer.parseInt(o1.getSelectci()) - Integer.parseInt(o2.getSelectci());
            if (temp > 0)
                return 1;
            else if (temp < 0)
                return -1;
            else
                return 0;
        });

        HashMap<String, Object> map = new HashMap<>();
        map.put("data", list_1);
        map.put("userdata", entity_user);

        // The collected amount goes as daishou for delivery and as zitimoney for pickup, read from
        // the same field.
        if (sendtype == 1) {
            map.put("wldz", e_wldzWl);
            map.put("daishou", vb.titleselectproduct.money.getText().toString());
            map.put("carryfeecdtype", carryfeecdtype);
            map.put("carryfeepercent", carryfeepercent);
            map.put("carryfeetypedetail2", carryfeetypedetail2);
            map.put("carryfeetypedetail3", carryfeetypedetail3);
            map.put("carryfeetypedetail4", carryfeetypedetail4);
        } else if (sendtype == 3) {
            map.put("zitimoney", vb.titleselectproduct.money.getText().toString());
        }
        map.put("allmoney", Utils.getStringByFolat(vb.titleselectproduct.totalPrice.getText().toString()));
        // qiankuan is the total minus the collected amount, or "0" when the whole order is a gift
        // to the customer (sendtype2 1).
        if (sendtype2 == 1) {
            map.put("qiankuan", "0");
        } else {
            map.put("qiankuan", Utils.sub(vb.titleselectproduct.totalPrice.getText().toString(), vb.titleselectproduct.money.getText().toString()));
        }

        map.put("mol", vb.titleselectproduct.moLing.getText().toString());
        map.put("molMoney", molMoney);
        if (TextUtil.isEmpty(zdata) || zdata.equals("10") || zdata.equals("0")) {
            map.put("zdata", "10");
        } else {
            map.put("zdata", zdata);
        }

        String xdestr = vb.titleselectproduct.edit1.getText().toString();
        map.put("xdk", xdestr);
        map.put("bak", vb.titleselectproduct.remarks.getText().toString());
        map.put("sendtype1", sendtype + "");
        map.put("sendtype2", sendtype2 + "");
        map.put("money_cj", allcj);


        map.put("src", src);
        // Edited orders keep their current state. New ones get "13" when xdk is positive,
        // otherwise "9" for my and myjiagou and "0" for other sources.
        if (src.equals("bianji") || src.equals("mybianji")) {
            map.put("stateint", db_xsorder.getStateint());
            map.put("order", entity_xiaoShouOrder);
        } else if (TextUtil.isEmpty(xdestr) || Double.parseDouble(xdestr) <= 0) {
            if (src.equals("my") || src.equals("myjiagou")) {
                map.put("stateint", "9");
            } else {
                map.put("stateint", "0");
            }
        } else {
            map.put("stateint", "13");
        }

        // Trailing commas are cut off, so this needs at least one numbered line in the list.
        map.put("leibieids", leibieids.substring(0, leibieids.length() - 1));
        map.put("pids", pids.substring(0, pids.length() - 1));

        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKaiDanYuLan.class, map);
    }

    /**
     * Same piece count as checkYunFei, returned as text for ActivityWuLiu; 4.5 pieces is rounded
     * up to 5.
     */
    private String getJianShu() {
        double checkjian = 0;
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin entity = list.get(i);
            if (!TextUtil.isEmpty(entity.getSelectci())) {
                String selectCount = entity.getSelectCount();
                if (Integer.parseInt(Utils.nullToZero(selectCount)) != 0) {
                    double ji1 = 0;
                    if (entity.getUnitype().equals("2")) {
                        ji1 = Integer.parseInt(Utils.nullToZero(selectCount));
                    } else {
                        ji1 = Float.parseFloat(Utils.nullToZero(selectCount)) / Float.parseFloat(entity.getDb_product().getCount());
                    }
                    checkjian += ji1;
                }
            }
        }
        return (Utils.getPoint2Num(Utils.downBigDecimal(Double.valueOf(checkjian), 2) + "").indexOf(".") > 0 ? Utils.getPoint2Num(Utils.formatComma0BigDecimal(Double.valueOf(Math.floor(checkjian) + 1)) + "") : Utils.getPoint2Num(Utils.formatComma0BigDecimal(Double.valueOf(checkjian)) + ""));
    }

    @Override
    public void onLoads() {

    }

    /**
     * Binds product lines to adapter_selectproduct and registers child clicks on add, reduce and
     * the count box.
     */
    class Adapter extends BaseQuickAdapter<Entity_KaiDanChanPin, BaseViewHolder> {

        public Adapter(List<Entity_KaiDanChanPin> data) {
            super(R.layout.adapter_selectproduct, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, Entity_KaiDanChanPin entity) {
            Db_Product product = entity.getDb_product();
            // Only the first of the comma-separated images is loaded, and a load error shows the
            // default image.
            String[] imgs = TextUtil.strToArray(product.getImgs(), ",");
            Glide.with(mContext).load(imgs[0]).error(R.mipmap.img_default_load).into((ImageView) helper.getView(R.id.head));

            helper.setText(R.id.name, entity.getProductname())
                    .setText(R.id.unit, entity.getGuige())
                    .setText(R.id.minPrice, entity.getXsprice1() + "元/" + product.getUnit1() + "(厂价:" + entity.getCjprice1() + "元/" + product.getUnit1() + ")")
                    .setText(R.id.maxPrice, entity.getXsprice2() + "元/" + product.getUnit4() + "(厂价:" + entity.getCjprice2() + "元/" + product.getUnit4() + ")")
                    .addOnClickListener(R.id.addImg)
                    .addOnClickListener(R.id.reduceImg)
                    .addOnClickListener(R.id.countLayout)
                    .setText(R.id.countText, entity.getSelectCount())
                    .setText(R.id.type, entity.getYouhuitxt());
            // At count "0" the count box and the reduce button are hidden, so a line cannot be
            // reduced from the list below zero.
            if (entity.getSelectCount().equals("0")) {
                helper.setVisible(R.id.countLayout, false)
                        .setVisible(R.id.reduceImg, false)
                        .setText(R.id.totalText, "");
            } else {
                helper.setVisible(R.id.countLayout, true)
                        .setVisible(R.id.reduceImg, true)
                        .setText(R.id.totalText, entity.getAllcount() + "共" + entity.getAllmoney() + "元");
            }
            // Unit "1" checks the small-unit box and any other unit the big-unit box, and the
            // count unit label follows.
            if (entity.getUnitype().equals("1")) {
                helper.setText(R.id.countUnit, product.getUnit1())
                        .setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_check)
                        .setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_uncheck);
            } else {
                helper.setText(R.id.countUnit, product.getUnit4())
                        .setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_uncheck)
                        .setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_check);
            }
        }
    }
}
