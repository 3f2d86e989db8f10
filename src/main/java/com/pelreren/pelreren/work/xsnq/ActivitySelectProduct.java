/*
 * Builds a sales order for one customer: it turns the customer's product lines into editable rows,
 * lets the user set counts, units, per-line offers, a whole-order discount, rounding or
 * promotions, a delivery address, carrier and freight sharing, and then hands the picked rows and
 * totals to a preview screen. Rows are built from local or server product data by initData,
 * getKeHuById or getproductByPids. Every edit recomputes the row through getOneMoneyByData and
 * then the order totals through getAllMoney, getAllCj and setMoney. After each load,
 * showDialogByNext starts a chained sequence that checks the customer's addresses, picks a
 * delivery address and offers a recommended product; triggerNext calls advance the steps. One list
 * dialog and two popups serve every picker, with dialogtype and poptype deciding what their
 * callbacks do. Worker threads share list, listThem and tjpids with the UI thread and post UI work
 * through runOnUiThread.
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
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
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
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_wldz;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.filedialog.OnTiaoAlertListener;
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
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cpgl.ActivityChanPin;
import com.pelreren.pelreren.work.khgl.ActivityKeHuAdd;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

//选择产品
/**
 * Product picking screen for an order. Every button funnels through onClick, and most actions
 * first require a customer with at least one delivery address and then a chosen address.
 * @remark 开单
 */
public class ActivitySelectProduct extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Rows on screen and the only source for every total: getAllMoney, getAllCj, getJianShu and
     * activityskipYuLan all read it. The adapter is built on and refreshed with this same list,
     * and background loaders fill it before handing the redraw to runOnUiThread.
     */
    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();//当前显示数据
    /**
     * Row renderer; the child views that convert registers as clickable are the same ids that
     * onItemChilds switches on.
     */
    Adapter adapter;
    /**
     * Salesman record; getUserByYwyids fetches one only when this is still null after initData
     * read it from entity_user.
     */
    private Db_User db_user;
    /**
     * Customer record; its freight fields, exclusion ids and last discount seed the screen, and
     * getKeHuById, the KEHUCHANGE event and removeSelect replace or update it.
     */
    private Db_KeHu db_keHu;
    /**
     * Bundle from the intent's "data" extra carrying the customer, salesman, product lines and
     * delivery addresses; reloads of the customer or salesman are written back into it so both
     * stay in step.
     */
    private Entity_User entity_user;
    /**
     * Views inside the two popups, kept as fields so the save handlers and showPop/showPop2 can
     * read and prefill them.
     */
    private TextView titletext1,typename,minUnit;
    private EditText popCount1,popCount2,minPrice;
    /**
     * Threshold and deduction typed in the second popup; setMoney reads them for rounding modes 5
     * and 6, and showPop2 writes them back as the prefill.
     */
    private String jianmoney,manmoney;
    private PopupWindow popupWindow,popupWindow2;
    /**
     * Staging list: initData and getKeHuById build rows here off the UI thread and copy them into
     * list only when every product resolved, so an aborted pass leaves the visible rows as they
     * were.
     */
    private ArrayList<Entity_KaiDanChanPin> listThem = new ArrayList<>();//展示用的临时表
    /**
     * Recommendation holder: checkTjproduct clears it and adds at most one product, and
     * setTjDialog shows its first entry.
     */
    private ArrayList<Db_Product> listtj=new ArrayList<>();//总的推荐商品列表

    /**
     * Totals as decimal strings. setMoney replaces allmoney with the amount after discount and
     * rounding, so every caller rebuilds both from the rows with getAllMoney and getAllCj first;
     * two setMoney calls in a row would discount an already discounted amount.
     */
    private String allmoney = "0",allcj = "0";//总价
    /**
     * zdata is the whole-order discount in tenths ("10" or "0" means none), moLingid the index
     * picked from moLingArray, molMoney the amount the rounding or promotion took off, kmaxtc the
     * maxtc sent when reloading the customer, and address the last address text built by
     * checkWlDz.
     */
    private String zdata="10",moLingid="0",kmaxtc="",molMoney="",address="";
    /**
     * Comma-joined ids of products on this order; loaders and addProductByAd append to it, the
     * product picker receives it as "noids", and checkTjproduct passes it to getTuiJian.
     */
    String tjpids = "";
    /**
     * pmaxtc is the maxtc value for product queries; ntjpids and ntspids start from the customer's
     * ntsproductids and grow as products are listed or turned down; the carryfee fields hold the
     * freight rule that setYunFeiByType and setYunFeiGuiZe render and that the preview receives.
     */
    private String pmaxtc="",ntjpids="",ntspids="",carryfeecdtype="",carryfeepercent="";
    private String carryfeetypedetail2="", carryfeetypedetail3="", carryfeetypedetail4="";
    /**
     * src "my" switches the screen to a restricted mode that hides or ignores the editing
     * controls; upOrNextDay is set in initData to the date 730 days before today.
     */
    private String src = "",upOrNextDay;
    private int sendtype = 1;//1代收、3提货付
    /**
     * Chooses what the first popup's save button does: 0 whole-order discount, 1 manual deduction
     * amount, 2 count for the row at currentPos.
     */
    private int poptype = 0;//2数量
    /**
     * Chooses which branch of the shared list dialog's selection listener runs, so it must be set
     * before each dialogInit: 0 order type, 1 rounding mode, 2 delivery address, 3 freight menu, 4
     * freight bearer, 5 clearing price tracking.
     */
    private int dialogtype = 0;
    /**
     * Row index that the count popup and the clear-tracking choice act on; set by onItemChilds and
     * onLongItems.
     */
    private int currentPos = 0;
    /**
     * Counter for stamping rows with the order in which they were first picked; onItemChilds bumps
     * it the first time a row's count goes up.
     */
    private int seleci = 0;

    /**
     * One list dialog serves every picker on the screen; dialogtype tells its listener which
     * picker is open.
     */
    private Dialog_List dialog_list = null;
    /**
     * Items shown by dialog_list, rebuilt before each dialogInit; checkWlDz also leaves the
     * address items here for setwldzselect.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Delivery addresses that checkWlDz could resolve to a city, each paired with its carrier.
     */
    private ArrayList<E_WldzWl> listWldz = new ArrayList<>();
    /**
     * Chosen delivery address and carrier; null until the user or setwldzselect picks one, and
     * save, add and carrier actions refuse to go on without it.
     */
    private E_WldzWl e_wldzWl = null;
    private Edialog edialog = null;
    //引导视图
    private ContinuousTrigger trigger = null;
    //普通Dialog
    private Dialog dialog = null;
    //物流地址是否完善
    private boolean kehuflag = false;//客户完善标记
    /**
     * Only the first load after creation, and the first after a pull-to-refresh, starts the guided
     * step sequence in showTjAddress.
     */
    private boolean dialogflag = true;

    /**
     * Order types; getNumFrom maps the picked text to sendtype2 0 to 3 in this order.
     */
    private String[] moreArray = {"普通订单", "整单赠送给客户", "整单赠送给业务员", "整单不计算返利差价"};
    /**
     * Rounding and promotion modes; the picked index becomes moLingid, and setMoney treats 1 to 4
     * as rounding down to 1, 10, 100 or 1000, 5 and 6 as threshold deductions and 7 as a manual
     * amount.
     */
    private String[] moLingArray = {"不抹零", "抹零到1元整", "抹零到10元整", "抹零到100元整", "抹零到1000元整",
            "单次满减优惠", "可叠加满减优惠", "手动优惠"};
    /**
     * Freight bearers; the picked index becomes carryfeecdtype, which setYunFeiByType reads as 0
     * customer, 1 company, 2 salesman, 3 shared by ratio.
     */
    private String[] yunfeiArray = {"客户", "公司", "业务员", "按比例共同承担"};


    @Override
    public void initView() {
        // The title stays empty here until initData writes the customer name into it.
        vb.title.save.setText("开单");
        vb.title.titleName.setText("");
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter wraps list itself, so edits made to row objects become visible after
        // setNewData(list).
        setingAdapterNoLoad(adapter = new Adapter(list), vb.recy);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);
        // Both popups are built once; their save handlers read poptype and moLingid at the moment
        // of saving, not at build time.
        popupInit();
        popupInit2();
        // Both amount fields accept unsigned decimal input only; the watchers added in initClick
        // trim them to two decimals.
        vb.titleselectproduct.money.setKeyListener(new DigitsKeyListener(false, true));
        vb.titleselectproduct.edit1.setKeyListener(new DigitsKeyListener(false, true));
        vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // One handler serves four fields: any of them gaining focus shows the cursor in all four,
        // and losing focus hides it in all four.
        if (b) {
            vb.titleselectproduct.remarks.setCursorVisible(true);
            vb.titleselectproduct.money.setCursorVisible(true);
            vb.titleselectproduct.searchEdit.setCursorVisible(true);
            vb.titleselectproduct.edit1.setCursorVisible(true);
        } else {
            vb.titleselectproduct.remarks.setCursorVisible(false);
            vb.titleselectproduct.searchEdit.setCursorVisible(false);
            vb.titleselectproduct.money.setCursorVisible(false);
            vb.titleselectproduct.edit1.setCursorVisible(false);
        }
    }

    @Override
    public void initClick() {
        // Every clickable header, footer and summary view goes through RxView.clicks to onClick,
        // which tells them apart by identity.
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.addLayout, this);
        RxView.clicks(vb.topLayout, this);
        RxView.clicks(vb.titleselectproduct.imgSearch, this);
        RxView.clicks(vb.titleselectproduct.layout, this);
        RxView.clicks(vb.titleselectproduct.youHui, this);
        RxView.clicks(vb.titleselectproduct.moLing, this);
        RxView.clicks(vb.titleselectproduct.order2Type, this);
        RxView.clicks(vb.titleselectproduct.imgMore, this);
        RxView.clicks(vb.titleselectproduct.chengdanLayout, this);
        RxView.clicks(vb.titleselectproduct.chengdan2Layout, this);
        vb.titleselectproduct.remarks.setOnFocusChangeListener(this);
        vb.titleselectproduct.money.setOnFocusChangeListener(this);
        vb.titleselectproduct.searchEdit.setOnFocusChangeListener(this);
        vb.titleselectproduct.edit1.setOnFocusChangeListener(this);
        // Typing in either amount field recomputes totals, so the received and prepaid figures in
        // the summary stay current.
        vb.titleselectproduct.money.addTextChangedListener(moneyTextWatch);
        vb.titleselectproduct.edit1.addTextChangedListener(edit1TextWatch);
        // Switching collection method relabels the money field and recomputes totals; setMoney
        // refreshes the freight line only while layout1 is visible, so choosing sendtype 3 also
        // stops freight updates.
        vb.titleselectproduct.radio.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == vb.titleselectproduct.radioButton0.getId()) {
                vb.titleselectproduct.layout1.setVisibility(View.VISIBLE);
                sendtype = 1;
                vb.titleselectproduct.moneyText.setText("代收");
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
            } else if (checkedId == vb.titleselectproduct.radioButton1.getId()) {
                vb.titleselectproduct.layout1.setVisibility(View.GONE);
                sendtype = 3;
                vb.titleselectproduct.moneyText.setText("提货付");
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
            }
        });
        // Closing the list dialog advances the guided steps only when it was the address picker
        // (dialogtype 2).
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDismissListener(dialog1 -> {
            if (dialogtype==2) {
                triggerNext();
            }
        });
        // lab is the id the picked item was given, which is its position in the source array or
        // list, and tstr is its text.
        dialog_list.setDialogSortListListener((lab, tstr) -> {
            if (dialogtype == 0) {
                // Order type comes from the item text rather than lab; getNumFrom turns it into 0
                // to 3 and checkListBySendType2 applies it.
                sendtype2 = Integer.parseInt(getNumFrom(tstr));
                checkListBySendType2(tstr,sendtype2);
            } else if (dialogtype == 1) {
                moLingid = lab;
                vb.titleselectproduct.moLing.setText(tstr);
                // Modes 0 to 4 need no input and recompute at once; 5 and 6 ask for threshold and
                // deduction in the second popup; 7 asks for a manual amount in the first popup
                // with poptype 1.
                if (lab.equals("0") || lab.equals("1") || lab.equals("2") || lab.equals("3") || lab.equals("4")) {
                    allmoney = getAllMoney();
                    allcj = getAllCj();
                    setMoney();
                } else if (lab.equals("5") || lab.equals("6")) {
                    Utils.toggleInput(mContext);
                    showPop2(vb.titleselectproduct.moLing);
                } else if (lab.equals("7")) {
                    Utils.hideInput(mContext, vb.titleselectproduct.moLing);
                    poptype = 1;
                    Utils.toggleInput(mContext);
                    showPop(vb.titleselectproduct.moLing, "", "元");
                }
            } else if (dialogtype == 2) {
                // lab is parsed back to a position in listWldz, matching the ids onClick assigns
                // when it fills the address list.
                e_wldzWl = listWldz.get(Integer.parseInt(lab));
                vb.titleselectproduct.wuliu.setText(e_wldzWl.getWlname());
                triggerNext();
            } else if (dialogtype == 3) {
                // The freight rule editor gets the current rule and returns its edit through
                // onActivityResult with request code 103.
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityYunFei.class);
                intent.putExtra("carryfeecdtype", carryfeecdtype);
                intent.putExtra("carryfeepercent", carryfeepercent);
                intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
                intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                mContext.startActivityForResult(intent, 103);
            } else if (dialogtype == 4) {
                // A bearer picked from the short list replaces any detailed rule: the percent and
                // detail strings are cleared and the detail line hidden, and the options icon
                // returns unless in restricted mode.
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);
                if (!src.equals("my")) {
                    vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                }
                carryfeepercent = "";
                carryfeetypedetail2 = "";
                carryfeetypedetail3 = "";
                carryfeetypedetail4 = "";
                carryfeecdtype = lab;
                vb.titleselectproduct.chengdan.setText(tstr);
            } else if (dialogtype == 5) {
                // Only one item is offered for dialogtype 5; removeSelect runs the server update
                // and dismisses this loading dialog when the server answers.
                if (tstr.equals("清除价格跟踪")) {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    removeSelect(list.get(currentPos));
                }
            }
        });
        // Touching the empty money field fills in the current payable total as a starting value;
        // returning false lets normal touch handling still place the cursor.
        vb.titleselectproduct.money.setOnTouchListener((view, motionEvent) -> {
            if (TextUtil.isEmpty(vb.titleselectproduct.money.getText().toString())&&!allmoney.equals("0")) {
                vb.titleselectproduct.money.setText(allmoney);
            }
            vb.titleselectproduct.money.setFocusableInTouchMode(true);
            return false;
        });
    }

    private int sendtype2 = 0;
    /**
     * Applies an order type. Types 1 and 2 cannot coexist with per-line offers: if any row shows
     * offer text the user must confirm clearing them, after which each such row is recalculated
     * without offers, discount and rounding are reset and both controls hidden. Types 0 and 3 only
     * relabel and show the controls again. Cancelling leaves rows and labels unchanged.
     */
    private void checkListBySendType2(String tstr, int type) {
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
                        for (int i = 0; i < list.size(); i++) {
                            if (!TextUtil.isEmpty(list.get(i).getYouhuitxt())) {
                                // From here on count changes take offer units off the counters
                                // instead of rewriting the discounted count; see onItemChilds and
                                // the count popup.
                                youhuifist = false;
                                list.get(i).setYouhuiStr("");
                                list.get(i).setYouhuitxt("");
                                // Recomputes the row's money and factory cost now that its offer
                                // string is empty.
                                getOneMoneyByData(list.get(i));
                            }
                        }
                        setZengSongAllCheck();
                        vb.titleselectproduct.youHui.setVisibility(View.GONE);
                        vb.titleselectproduct.moLing.setVisibility(View.GONE);
                        vb.titleselectproduct.order2Type.setText(tstr);
                    }
                    @Override
                    public void cancel() {
                    }
                });
            } else{
                setZengSongAllCheck();
                vb.titleselectproduct.order2Type.setText(tstr);
                vb.titleselectproduct.youHui.setVisibility(View.GONE);
                vb.titleselectproduct.moLing.setVisibility(View.GONE);
            }
        }else{
            vb.titleselectproduct.order2Type.setText(tstr);
            vb.titleselectproduct.youHui.setVisibility(View.VISIBLE);
            vb.titleselectproduct.moLing.setVisibility(View.VISIBLE);
        }
    }

    private boolean youhuifist = true;

    /**
     * Clears the whole-order discount and rounding mode, then refreshes rows and totals. The reset
     * runs when a rounding mode is set or zdata holds any text, which includes its initial "10".
     */
    private void setZengSongAllCheck() {
        if (!moLingid.equals("0") || !TextUtil.isEmpty(zdata)) {
            moLingid = "0";
            zdata = "10";
            vb.titleselectproduct.youHui.setText("不优惠");
            vb.titleselectproduct.moLing.setText("不抹零");
        }
        adapter.setNewData(list);
        allmoney = getAllMoney();
        allcj = getAllCj();
        setMoney();
    }

    /**
     * Maps an order-type label from moreArray to its code; only moreArray texts are offered by the
     * dialog, so the final "" is not reached from there.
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
            // allmoney and allcj are rebuilt from the rows before setMoney because the previous
            // setMoney overwrote allmoney with the discounted total.
            String temp = vb.titleselectproduct.money.getText().toString().trim();
            int posDot = temp.indexOf(".");
            allmoney = getAllMoney();
            allcj = getAllCj();
            if (posDot < 0) {
                setMoney();
                return;
            }
            // keep at most two decimal places
            if (temp.length() - posDot - 1 > 2) {
                // Only the digit right after the second decimal is removed: for "12.345" the dot
                // is at 2 and there are three decimals, so index 5 goes and "12.34" remains.
                // Setting the text again re-enters this watcher, which then finds two decimals and
                // only recomputes.
                s.delete(posDot + 3, posDot + 4);
                vb.titleselectproduct.money.setText(s);
                vb.titleselectproduct.money.setSelection(s.toString().length());
            }
            setMoney();
        }
    };
    /**
     * Same two-decimal trimming and recompute for the prepaid field edit1, which setMoney lists
     * and activityskipYuLan sends as "xdk".
     */
    private TextWatcher edit1TextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = vb.titleselectproduct.edit1.getText().toString().trim();
            int posDot = temp.indexOf(".");
            allmoney = getAllMoney();
            allcj = getAllCj();
            if (posDot < 0) {
                setMoney();
                return;
            }
            // keep at most two decimal places
            if (temp.length() - posDot - 1 > 2) {
                s.delete(posDot + 3, posDot + 4);
                vb.titleselectproduct.edit1.setText(s);
                vb.titleselectproduct.edit1.setSelection(s.toString().length());
            }
            setMoney();
        }
    };


    /**
     * Reads the customer bundle, then loads rows on a worker thread. When Utils.checkBenDiBiao
     * accepts the local product table, rows are built from local products, and a product missing
     * locally abandons that pass and reloads every id through getproductByPids; otherwise the
     * server path is used directly. Without a customer the load goes through getKeHuById.
     */
    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // The loading dialog stays up until a loader or an error path dismisses it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

        upOrNextDay = DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(), -730);
        if (extras != null) {
            entity_user = (Entity_User) extras.getSerializable("data");
            src = extras.getString("src");
            db_keHu = entity_user.getDb_keHu();
            db_user = entity_user.getDb_user();
            String customername = db_keHu.getCustomername();
            vb.title.titleName.setText(customername);
        }
        tjpids = "";

        if (db_keHu != null) {
            carryfeecdtype = db_keHu.getCarryfeecdtype();
            carryfeepercent = db_keHu.getCarryfeepercent();
            carryfeetypedetail3 = db_keHu.getCarryfeetypedetail3();
            carryfeetypedetail4 = db_keHu.getCarryfeetypedetail4();
            ntjpids = db_keHu.getNtsproductids();
            ntspids = db_keHu.getNtsproductids();
            AppThreadManager.Instance.start(() -> {

                // Runs on this worker thread and returns at once when a salesman is already known.
                getUserByYwyids(db_keHu.getYwyid());

                // Rows 4 and 3 of the local time table give the uptimetc values sent as maxtc with
                // product (tableid 4) and customer (tableid 3) queries; a blank value becomes "0".
                Db_BenDi benDi = db_xsOrderDao.findMcTime(Integer.parseInt("4"));
                Db_BenDi benDi3 = db_xsOrderDao.findMcTime(Integer.parseInt("3"));
                if (benDi3 != null) {
                    if (!TextUtil.isEmpty(benDi3.getUptimetc())) {
                        kmaxtc = benDi3.getUptimetc();
                    } else {
                        kmaxtc = "0";
                    }
                }


                boolean checkup = Utils.checkBenDiBiao(benDi);
                if (benDi != null) {
                    if (!TextUtil.isEmpty(benDi.getUptimetc())) {
                        pmaxtc = benDi.getUptimetc();
                    } else {
                        pmaxtc = "0";
                    }
                }
                String pids = "";
                // Local path: rows are built straight from locally stored products.
                if (checkup) {
                    ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                    listThem.clear();
                    // 本地缺少某个商品时改为从服务器加载
                    boolean isFianlSelect = false;
                    if (kaiDanChanPins != null) {
                        for (int k = 0; k < kaiDanChanPins.size(); k++) {
                            // All ids are gathered before building rows, so a fallback request
                            // covers every line and not just those after a missing one.
                            pids += kaiDanChanPins.get(k).getProductid() + ",";
                        }


                        for (int i = 0; i < kaiDanChanPins.size(); i++) {
                            Entity_KaiDanChanPin dcp = new Entity_KaiDanChanPin();
                            Entity_KaiDanChanPin dcptem = kaiDanChanPins.get(i);

                            dcp.setProductid(dcptem.getProductid());
                            tjpids += dcptem.getProductid() + ",";

                            // Small-unit sale price, normalised through Utils.getStringByFolat.
                            dcp.setXsprice1(Utils.getStringByFolat(dcptem.getXsprice1()));//设置销售价


                            // Any unit type other than exactly "2" is treated as the small unit
                            // "1".
                            if (dcptem.getUnitype() != null && dcptem.getUnitype().equals("2")) {
                                dcp.setUnitype(dcptem.getUnitype());
                            } else {
                                dcp.setUnitype("1");
                            }

                            // A stored line discount that is empty, "10" or "0" means no offer.
                            // Any other value, say "8", becomes "2_0_3_0_8_4_0_5_0_6_0_7_0_8_0":
                            // fifteen underscore fields with the discount in field 4 and every
                            // counter at zero, the layout that getOneMoneyByData, getSubCount and
                            // pinjieData index into.
                            if (TextUtil.isEmpty(dcptem.getZdata()) || dcptem.getZdata().equals("10") || dcptem.getZdata().equals("0")) {
                                dcp.setZdata("");
                                dcp.setYouhuiStr("");
                                dcp.setYouhuitxt("");
                            } else {
                                dcp.setZdata(dcptem.getZdata());
                                dcp.setYouhuiStr("2_0_3_0_" + dcptem.getZdata() + "_4_0_5_0_6_0_7_0_8_0");
                                dcp.setYouhuitxt("");
                            }


                            // A product absent from the local table ends the loop; isFianlSelect
                            // then sends every id to the server instead.
                            Db_Product pro = db_xsOrderDao.findProductById(dcptem.getProductid());
                            if (pro == null) {
                                isFianlSelect = true;
                                break;
                            }
                            // Disabled products get no row, though their ids are already in
                            // tjpids.
                            if (pro.getDisable().equals("1")) {
                                continue;
                            }
                            dcp.setProductname(pro.getName());
                            // Spec reads unit3, "x", count, unit1, "/", unit4, so count is how
                            // many small units make one large unit.
                            dcp.setGuige(pro.getUnit3() + "x" + pro.getCount() + pro.getUnit1() + "/" + pro.getUnit4());
                            dcp.setCjprice1(Utils.getStringByFolat(pro.getPrice1()));
                            // Large-unit prices are the small-unit prices times the pack count; a
                            // sale price of 2.5 with count 12 gives 30.
                            dcp.setCjprice2(Utils.mul(pro.getPrice1(), pro.getCount()));
                            dcp.setXsprice2(Utils.mul(dcptem.getXsprice1(), pro.getCount()));
                            dcp.setDb_product(pro);
                            listThem.add(dcp);
                        }
                    }
                    // Rows are appended to list, then the UI thread drops the loading dialog,
                    // redraws, shows the freight rule and continues to showTjAddress.
                    if (!isFianlSelect) {
                        list.addAll(listThem);
                        runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setNewData(list);
                            setYunFeiByType();
                            showTjAddress();
                        });
                    } else {
                        // Drops the trailing comma, so "3,7," becomes "3,7" before it goes into
                        // the SQL in clause.
                        if (pids.contains(",") && pids.endsWith(",")) {
                            pids = pids.substring(0, pids.length() - 1);
                        }
                        getproductByPids(pids);
                    }
                } else {
                    // Server path: every product id on the customer's lines is requested.
                    ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                    if (kaiDanChanPins != null) {
                        for (int k = 0; k < kaiDanChanPins.size(); k++) {
                            pids += kaiDanChanPins.get(k).getProductid() + ",";
                        }
                        if (pids.contains(",") && pids.endsWith(",")) {
                            pids = pids.substring(0, pids.length() - 1);
                        }
                    }
                    getproductByPids(pids);
                }


            });
            // Seeds the whole-order discount from the customer's last value when it is neither 0
            // nor 10; this runs on the calling thread while the worker above is still loading.
            if (!TextUtil.isEmpty(db_keHu.getZdata_last()) && Double.parseDouble(db_keHu.getZdata_last()) != 0 && Double.parseDouble(db_keHu.getZdata_last()) != 10) {
                zdata = Utils.getStringByFolat(db_keHu.getZdata_last());

                runOnUiThread(() -> vb.titleselectproduct.youHui.setText("整单优惠" + db_keHu.getZdata_last() + "折"));
            }

        } else {
            getKeHuById();
        }
        // Restricted mode hides the extra option icons for the rest of the screen's life.
        if (src.equals("my")) {
            vb.titleselectproduct.img6.setVisibility(View.GONE);
            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
            vb.titleselectproduct.image2.setVisibility(View.GONE);
            vb.titleselectproduct.image3.setVisibility(View.GONE);
        }

    }

    /**
     * Folds the ids just listed into ntjpids so recommendations skip them: tjpids "5,9," with
     * ntjpids "2" gives tjpids "5,9" and ntjpids "2,5,9". Then starts the guided steps once per
     * load.
     */
    private void showTjAddress() {
        if (!TextUtil.isEmpty(tjpids) && tjpids.endsWith(",")) {
            tjpids = tjpids.substring(0, tjpids.length() - 1);
            if (TextUtil.isEmpty(ntjpids)) {
                ntjpids = tjpids;
            } else {
                ntjpids = ntjpids + "," + tjpids;
            }
        }
        if (dialogflag) {
            showDialogByNext();
            dialogflag = false;
        }

    }

    /**
     * Asks GetWhereByData for the company's enabled products, optionally limited to the given
     * comma-joined ids, and rebuilds list from the answer.
     */
    private void getproductByPids(String ids) {
        String whereStr = "where comid = " + comid + " and disable = '0' ";
        if (!TextUtil.isEmpty(ids)) {
            // ids goes into the in clause as given, so it must be a comma-joined list of numeric
            // ids; empty ids leaves the query limited only by company and enabled state.
            whereStr += " and id in (" + ids + ") limit 1000";
        }

        RequestParams r = new RequestParams();
        r.put("userid", userid);
        r.put("username", username);
        r.put("comid", comid);
        r.put("dcount", "300");
        r.put("tableid", "4");
        r.put("maxtc", pmaxtc);
        r.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(r, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean iswhere, List list) {
                // When the callback reports false, the same ids are read from the local product
                // table instead.
                if (!iswhere) {
                    List<Db_Product> productsByIds = db_xsOrderDao.findProductByIds(TextUtil.strToList(ids));
                    seDataToListByIds(productsByIds);
                } else {
                    if (list == null) {
                        return;
                    }
                    seDataToListByIds(list);
                }
            }


            // Rebuilds rows from the customer's lines, matching each to the fetched products by
            // id; lines whose product is missing or disabled get no row. Unlike the local path,
            // list is cleared first and the pull-to-refresh indicator is stopped too.
            private void seDataToListByIds(List<Db_Product> productsByIds) {
                ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                listThem.clear();
                if (kaiDanChanPins != null) {
                    for (int i = 0; i < kaiDanChanPins.size(); i++) {
                        Entity_KaiDanChanPin dcp = new Entity_KaiDanChanPin();
                        Entity_KaiDanChanPin dcptem = kaiDanChanPins.get(i);
                        dcp.setProductid(dcptem.getProductid());
                        tjpids += dcptem.getProductid() + ",";

                        dcp.setXsprice1(Utils.getStringByFolat(dcptem.getXsprice1()));//设置销售价


                        if (dcptem.getUnitype() != null && dcptem.getUnitype().equals("2")) {
                            dcp.setUnitype(dcptem.getUnitype());
                        } else {
                            dcp.setUnitype("1");
                        }

                        if (TextUtil.isEmpty(dcptem.getZdata()) || dcptem.getZdata().equals("10") || dcptem.getZdata().equals("0")) {
                            dcp.setZdata("");
                            dcp.setYouhuiStr("");
                            dcp.setYouhuitxt("");
                        } else {
                            dcp.setZdata(dcptem.getZdata());
                            dcp.setYouhuiStr("2_0_3_0_" + dcptem.getZdata() + "_4_0_5_0_6_0_7_0_8_0");
                            dcp.setYouhuitxt("");
                        }

                        for (int j = 0; j < productsByIds.size(); j++) {
                            //按商品id匹配
                            if (dcptem.getProductid().equals("" + productsByIds.get(j).getId())) {
                                Db_Product pro = productsByIds.get(j);
                                // A disabled product ends the search for this line without adding
                                // a row.
                                if (pro.getDisable().equals("1")) {
                                    break;
                                }
                                dcp.setProductname(pro.getName());
                                dcp.setGuige(pro.getUnit3() + "x" + pro.getCount() + pro.getUnit1() + "/" + pro.getUnit4());
                                dcp.setCjprice1(Utils.getStringByFolat(pro.getPrice1()));
                                dcp.setCjprice2(Utils.mul(pro.getPrice1(), pro.getCount()));
                                dcp.setXsprice2(Utils.mul(dcptem.getXsprice1(), pro.getCount()));
                                dcp.setDb_product(pro);
                                listThem.add(dcp);
                                break;

                            }
                        }

                    }

                }
                list.clear();
                list.addAll(listThem);
                runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    vb.refrelayout.finishRefresh();
                    adapter.setNewData(list);
                    setYunFeiByType();
                    showTjAddress();
                });


            }

            // Both failure callbacks hand the loading dialog to the base class's error views.
            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });

    }


    /**
     * Drops focus from every input before rows change, so the focus handler hides the cursors.
     */
    private void clearAllFoucs() {
        vb.titleselectproduct.edit1.clearFocus();
        vb.titleselectproduct.money.clearFocus();
        vb.titleselectproduct.remarks.clearFocus();
        vb.titleselectproduct.edit1.clearFocus();
        vb.titleselectproduct.searchEdit.clearFocus();
    }

    /**
     * A row tap flips the selling unit between small (1) and large (2). The count number stays and
     * is read in the new unit, so 3 small units become 3 large ones priced with the large price.
     * Offer strings count in the old unit, so they are cleared, after confirmation when one
     * exists.
     */
    @Override
    public void onItems(int pos) {
        Entity_KaiDanChanPin entity_kaiDanChanPin = list.get(pos);
        if (!TextUtil.isEmpty(entity_kaiDanChanPin.getYouhuiStr())) {
            Dialog_Center dialog_center = new Dialog_Center(mContext, "切换单位后需要重新设置单品优惠,确定要继续?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    clearAllFoucs();
                    Db_Product product = entity_kaiDanChanPin.getDb_product();
                    int unitype = Integer.parseInt(entity_kaiDanChanPin.getUnitype());
                    int unitype2;
                    if (unitype == 1) {
                        unitype2 = 2;
                        entity_kaiDanChanPin.setUnitype("2");
                    } else {
                        unitype2 = 1;
                        entity_kaiDanChanPin.setUnitype("1");
                    }

                    entity_kaiDanChanPin.setYouhuiStr("");
                    entity_kaiDanChanPin.setYouhuitxt("");

                    String selectCount = entity_kaiDanChanPin.getSelectCount();
                    // Utils.daxiaodanwei turns the count, pack size and unit names into the row's
                    // quantity text, using the new unit type.
                    String allcount = Utils.daxiaodanwei(selectCount, product.getCount(), product.getUnit1(), product.getUnit4(), unitype2);//返回点击后单位数量,

                    entity_kaiDanChanPin.setAllcount(allcount);//变换单位后设置数量

                    // Row money first, then order totals, since setMoney needs the fresh allmoney
                    // and allcj.
                    getOneMoneyByData(entity_kaiDanChanPin);
                    adapter.setNewData(list);
                    allcj = getAllCj();
                    allmoney = getAllMoney();
                    setMoney();
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            clearAllFoucs();
            Db_Product product = entity_kaiDanChanPin.getDb_product();
            int unitype = Integer.parseInt(entity_kaiDanChanPin.getUnitype());
            int unitype2;
            if (unitype == 1) {
                unitype2 = 2;
                entity_kaiDanChanPin.setUnitype("2");
            } else {
                unitype2 = 1;
                entity_kaiDanChanPin.setUnitype("1");
            }
            entity_kaiDanChanPin.setYouhuiStr("");
            entity_kaiDanChanPin.setYouhuitxt("");
            String selectCount = entity_kaiDanChanPin.getSelectCount();
            String allcount = Utils.daxiaodanwei(selectCount, product.getCount(), product.getUnit1(), product.getUnit4(), unitype2);//返回点击后单位数量,
            entity_kaiDanChanPin.setAllcount(allcount);//变换单位后设置数量

            getOneMoneyByData(entity_kaiDanChanPin);
            adapter.setNewData(list);
            allcj = getAllCj();
            allmoney = getAllMoney();
            setMoney();
        }

    }


    /**
     * Long press opens per-line offers. It is refused under whole-order gifts and ignored in
     * restricted mode. A row without a count offers only clearing its price tracking (dialogtype
     * 5); otherwise ActivityProductYouHui opens with the row and its position, and a
     * KAIDAN_PRODUCT event, handled in handleEventMsg, writes a row back at that position.
     */
    @Override
    public void onLongItems(int pos) {
        if (sendtype2 == 1 || sendtype2 == 2) {
            DialogFactory.showDialog(mContext, "整单赠送时不能同时选择单品优惠");
            return;
        }
        clearAllFoucs();
        if (!src.equals("my")) {
            Entity_KaiDanChanPin entity_kaiDanChanPin = list.get(pos);
            if (Integer.parseInt(TextUtil.nullToZero(entity_kaiDanChanPin.getSelectCount())) == 0) {
                currentPos = pos;
                dialogtype = 5;
                listSelect.clear();
                Edialog edialog = new Edialog();
                edialog.setName("清除价格跟踪");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);

            } else {
                HashMap map = new HashMap<>();
                map.put("product", entity_kaiDanChanPin);
                map.put("kehu", entity_user);
                map.put("src", src);
                map.put("pos", "" + pos);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityProductYouHui.class, map);
            }
        }
    }

    /**
     * Handles the add, reduce and count views of a row; currentPos is recorded first because the
     * count popup's save handler reads it later.
     */
    @Override
    public void onItemChilds(int position, View view) {
        currentPos = position;
        Entity_KaiDanChanPin entity = list.get(position);
        Db_Product db_product = entity.getDb_product();
        int xsdwtype = Integer.parseInt(entity.getUnitype());
        switch (view.getId()) {
            case R.id.addImg:
                clearAllFoucs();
                String newCount = Utils.add(entity.getSelectCount(), "1");
                entity.setSelectCount(newCount);
                // The first increment stamps the row with a selection order. seleci is bumped and
                // then stored plus one, so the first row gets "2" and the next "3"; only relative
                // order matters, since activityskipYuLan sorts by it and only stamped rows reach
                // the preview and getJianShu.
                if (TextUtil.isEmpty(entity.getSelectci())) {
                    seleci = seleci + 1;
                    entity.setSelectci((seleci + 1) + "");
                }
                // In first-use mode a discount offer covers the whole row: field 3, the discounted
                // count, is rewritten to the new count while field 4 holds a real discount. For
                // "2_0_3_4_8_4_0_5_0_6_0_7_0_8_0" and new count 5, field 3 becomes 5 and the other
                // fields are copied.
                if (youhuifist) {
                    String youhuistr = entity.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuistr)) {
                        String[] useYouhuiStrs = TextUtil.strToArray(youhuistr, "_");
                        String c = "";
                        if (useYouhuiStrs[2].equals("3")) {
                            if (!TextUtil.isEmpty(useYouhuiStrs[4])) {
                                if (!useYouhuiStrs[4].equals("10") && !useYouhuiStrs[4].equals("0")) {//10和0都不让修改
                                    c = newCount;
                                }
                            }
                        }
                        // A resulting count of 0 leaves the offer string untouched.
                        if (!TextUtil.isEmpty(c) && !c.equals("0")) {
                            String youhuiid = "";
                            for (int i = 0; i < useYouhuiStrs.length; i++) {
                                if (i == 3) {
                                    youhuiid = youhuiid + (c + "_");
                                } else {
                                    youhuiid = youhuiid + (useYouhuiStrs[i] + "_");
                                }
                            }
                            // Removes the underscore added after the last field.
                            youhuiid = youhuiid.substring(0, youhuiid.length() - 1);
                            entity.setYouhuiStr(youhuiid);
                            // Offer text names the unit the row is sold in: unit4 for type 2,
                            // unit1 otherwise.
                            String unit = entity.getUnitype().equals("2") ? entity.getDb_product().getUnit4() : entity.getDb_product().getUnit1();
                            entity.setYouhuitxt(pinjieData(youhuiid, unit));
                        }
                    }
                }

                // Money is recomputed before the quantity text and totals are refreshed.
                getOneMoneyByData(entity);
                entity.setAllcount(Utils.daxiaodanwei(newCount, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), xsdwtype));
                adapter.setNewData(list);
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
                break;
            case R.id.reduceImg:
                clearAllFoucs();
                // The adapter hides the reduce button at count 0, so this normally starts from 1
                // or more.
                String newCount1 = Utils.sub(entity.getSelectCount(), "1");
                entity.setSelectCount(newCount1);
                if (youhuifist) {
                    String youhuistr = entity.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuistr)) {
                        String[] useYouhuiStrs = TextUtil.strToArray(youhuistr, "_");
                        String c = "";
                        if (useYouhuiStrs[2].equals("3")) {
                            if (!TextUtil.isEmpty(useYouhuiStrs[4])) {
                                if (!useYouhuiStrs[4].equals("10") && !useYouhuiStrs[4].equals("0")) {
                                    c = newCount1;
                                }
                            }
                        }
                        if (!TextUtil.isEmpty(c) && !c.equals("0")) {
                            String youhuiid = "";
                            for (int i = 0; i < useYouhuiStrs.length; i++) {
                                if (i == 3) {
                                    youhuiid = youhuiid + (c + "_");
                                } else {
                                    youhuiid = youhuiid + (useYouhuiStrs[i] + "_");
                                }
                            }
                            youhuiid = youhuiid.substring(0, youhuiid.length() - 1);
                            entity.setYouhuiStr(youhuiid);
                            String unit = entity.getUnitype().equals("2") ? entity.getDb_product().getUnit4() : entity.getDb_product().getUnit1();
                            entity.setYouhuitxt(pinjieData(youhuiid, unit));
                        }
                    }
                } else {
                    // After an offer editor has run (youhuifist false), each decrement takes one
                    // unit off the highest-priority active counter through getSubCount; when none
                    // is active the offer string becomes empty.
                    String youhuistr = entity.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuistr)) {
                        String youhuiid = getSubCount(youhuistr);
                        entity.setYouhuiStr(youhuiid);
                        String unit = entity.getUnitype().equals("2") ? entity.getDb_product().getUnit4() : entity.getDb_product().getUnit1();
                        entity.setYouhuitxt(pinjieData(youhuiid, unit));
                    }
                }


                getOneMoneyByData(entity);
                // A row back at zero loses its selection stamp, so it drops out of the preview and
                // the piece count.
                if (!TextUtil.isEmpty(entity.getSelectci()) && newCount1.equals("0")) {
                    entity.setSelectci("");
                }
                entity.setAllcount(Utils.daxiaodanwei(newCount1, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), xsdwtype));
                adapter.setNewData(list);
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
                break;
            // Count popup with poptype 2, prefilled with the current count and labelled with the
            // row's selling unit.
            case R.id.countLayout:
                poptype = 2;
                Utils.hideInput(mContext, view);
                clearAllFoucs();
                if (xsdwtype == 1) {//按单位
                    Utils.toggleInput(mContext);
                    showPop(view, entity.getSelectCount(), db_product.getUnit1());
                } else {
                    Utils.toggleInput(mContext);
                    showPop(view, entity.getSelectCount(), db_product.getUnit4());
                }

                break;
        }
    }

    /**
     * Takes one unit off the first active counter, checking in this order: field 12 (code 7), 8
     * (code 5), 1 (code 2), 14 (code 8), 10 (code 6), 3 (code 3), 6 (code 4). A pair is active
     * when its code is in place and its count is neither empty nor "0". Only one counter changes
     * per call; the string needs at least 15 fields with int counts.
     */
    private String getSubCount(String youhuistr) {
        // Example: "2_0_3_2_8_4_0_5_1_6_0_7_0_8_0" has field 12 at 0, so the next check finds
        // field 8 at 1 and returns the same string with field 8 set to 0.
        String[] youhuicance = TextUtil.strToArray(youhuistr, "_");
        //两件
        if (youhuicance[11].equals("7") && !TextUtil.isEmpty(youhuicance[12]) && !youhuicance[12].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[12])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 12) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }

        }
        //尾箱
        if (youhuicance[7].equals("5") && !TextUtil.isEmpty(youhuicance[8]) && !youhuicance[8].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[8])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 8) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        //退数默认为0
        if (youhuicance[0].equals("2") && !TextUtil.isEmpty(youhuicance[1]) && !youhuicance[1].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[1])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 1) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        //满件
        if (youhuicance[13].equals("8") && !TextUtil.isEmpty(youhuicance[14]) && !youhuicance[14].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[14])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 14) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        //满件送
        if (youhuicance[9].equals("6") && !TextUtil.isEmpty(youhuicance[10]) && !youhuicance[10].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[10])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 10) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        //第二类折扣
        if (youhuicance[2].equals("3") && !TextUtil.isEmpty(youhuicance[3]) && !youhuicance[3].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[3])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 3) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        //第一类调价
        if (youhuicance[5].equals("4") && !TextUtil.isEmpty(youhuicance[6]) && !youhuicance[6].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[6])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 6) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        // Reached only when no counter was active; the caller stores this "", which clears the
        // row's offers.
        return "";
    }

    /**
     * 根据数量和优惠顺序,计算单个产品的优惠信息
     */
    private String getSubByCount(String youhuistr, String countstr) {
        // Walks the counter pairs in the same priority order as getSubCount, carrying count
        // through them. For an active pair, a count above the stored counter sets that counter to
        // 0 and passes the remainder on. Otherwise the count is taken off the counter and the
        // string is returned at once. For example, count 5 against a field-12 counter of 3 sets it
        // to 0 and moves on with 2, while count 2 leaves 1 and returns. A negative count (the line
        // grew) leaves every counter as it is. countstr must parse as an int, and the string must
        // split into at least 15 fields. Returns "" when no pair is active.
        int count = Math.max(0, Integer.parseInt(countstr));
        String[] youhuicance = TextUtil.strToArray(youhuistr, "_");
        //两件
        if (youhuicance[11].equals("7") && !TextUtil.isEmpty(youhuicance[12]) && !youhuicance[12].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[12]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count - olduse;
            } else {
                nousecount = olduse - count;
            }
            count = countjian;

            // Splits the current youhuistr rather than youhuicance, so counters already changed by
            // earlier blocks are kept in the rebuilt string.
            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 12) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }

        //尾箱
        if (youhuicance[7].equals("5") && !TextUtil.isEmpty(youhuicance[8]) && !youhuicance[8].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[8]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count - olduse;
            } else {
                nousecount = olduse - count;
            }
            count = countjian;

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 8) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }
        //退数默认为0
        if (youhuicance[0].equals("2") && !TextUtil.isEmpty(youhuicance[1]) && !youhuicance[1].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[1]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count - olduse;
            } else {
                nousecount = olduse - count;
            }
            count = countjian;

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 1) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }

        //满件
        if (youhuicance[13].equals("8") && !TextUtil.isEmpty(youhuicance[14]) && !youhuicance[14].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[14]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count - olduse;
            } else {
                nousecount = olduse - count;
            }
            count = countjian;

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 14) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }
        //满件送
        if (youhuicance[9].equals("6") && !TextUtil.isEmpty(youhuicance[10]) && !youhuicance[10].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[10]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count - olduse;
            } else {
                nousecount = olduse - count;
            }
            count = countjian;

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 10) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }

        //第二类折扣
        if (youhuicance[2].equals("3") && !TextUtil.isEmpty(youhuicance[3]) && !youhuicance[3].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[3]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count - olduse;
            } else {
                nousecount = olduse - count;
            }
            count = countjian;

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 3) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }

        //第一类调价
        if (youhuicance[5].equals("4") && !TextUtil.isEmpty(youhuicance[6]) && !youhuicance[6].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[6]));
            // The last pair keeps the remainder in countjian instead of count; any remainder still
            // left here falls through to return "".
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count - olduse;
                nousecount = 0;
            } else {
                countjian = 0;
                nousecount = olduse - count;
            }

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 6) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (countjian == 0) {
                    return youhuistr;
                }
            }
        }
        // Reached with no active pair, or when count is larger than all active counters together,
        // e.g. count 9 against counters 3 and 4; the caller then stores "", clearing the row's
        // offers.
        return "";
    }
    /**
     * Single click handler; each branch is picked by comparing the clicked view with a binding
     * view.
     */
    @Override
    public void onClick(View view) {
        if(vb.title.back==view){
            mContext.finish();
        }else if(vb.title.save==view){
            boolean flag=false;
            for(int i=0;i<list.size();i++){
                Entity_KaiDanChanPin pin=list.get(i);
                // Counts are compared as text, so only the exact string "0" counts as empty.
                if(!pin.getSelectCount().equals("0")){
                    flag=true;
                    break;
                }
            }
            if(!flag){
                DialogFactory.showDialog(mContext,"请至少选择一项产品");
                return;
            }
            // kehuflag comes from checkKeHu during the guided steps; listWldz is empty when no
            // address resolved to a city.
            if(kehuflag||listWldz.size()==0){
                showWanShan();
                return;
            }
            // Without a chosen address the address picker opens instead (dialogtype 2), and the
            // user has to press save again afterwards.
            if(e_wldzWl==null){
                dialogtype=2;
                listSelect.clear();
                for(int i=0;i<listWldz.size();i++){
                    edialog=new Edialog();
                    edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                    edialog.setWlname(listWldz.get(i).getWlname());
                    edialog.setName(listWldz.get(i).getAddress());
                    edialog.setId(""+i);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                return;
            }
           if(sendtype==1){
                checkYunFei();
           }else{
               activityskipYuLan();
           }
        }else if(vb.addLayout==view){
            if(kehuflag||listWldz.size()==0){
                showWanShan();
                return;
            }
            if(e_wldzWl==null){
                dialogtype=2;
                listSelect.clear();
                for(int i=0;i<listWldz.size();i++){
                    edialog=new Edialog();
                    edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                    edialog.setWlname(listWldz.get(i).getWlname());
                    edialog.setName(listWldz.get(i).getAddress());
                    edialog.setId(""+i);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                return;
            }
            HashMap<String ,Object> map=new HashMap<>();
            map.put("data",entity_user);
            map.put("noids",tjpids);
            map.put("src","xskdadd");
            if(!src.equals("my")){
                // ftype "addnew" is sent only outside restricted mode.
                map.put("ftype","addnew");
            }
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityChanPin.class,map);
        }else if(vb.topLayout==view){
            ArrayList<Entity_KaiDanChanPin> listZhiding=new ArrayList<>();
            listZhiding.clear();
            for(int i=0;i<list.size();i++){
                Entity_KaiDanChanPin pin=list.get(i);
                if(!TextUtil.isEmpty(pin.getSelectci())){
                    listZhiding.add(pin);
                }
            }
            list.removeAll(listZhiding);
            list.addAll(0,listZhiding);
            adapter.setNewData(list);
        }else if(vb.titleselectproduct.order2Type==view){
            if(src.equals("my")){
                return;
            }
            dialogtype=0;
            listSelect.clear();
            for(int i=0;i<moreArray.length;i++){
                edialog=new Edialog();
                edialog.setName(moreArray[i]);
                edialog.setId(""+i);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(vb.titleselectproduct.youHui==view){
            clearAllFoucs();
            Utils.hideInput(mContext,view);
            poptype=0;
            Utils.toggleInput(mContext);
            showPop(view,zdata,"折(1-10)折");
        }else if(vb.titleselectproduct.moLing==view){
            if(sendtype2==1||sendtype2==2){
                DialogFactory.showDialog(mContext,"整单赠送时不能同时选择单品优惠");
                return;
            }
            clearAllFoucs();
            dialogtype=1;
            Utils.hideInput(mContext,view);
            listSelect.clear();
            for(int i=0;i<moLingArray.length;i++){
                edialog=new Edialog();
                edialog.setId(""+i);
                edialog.setName(moLingArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(vb.titleselectproduct.imgMore==view){
            dialogtype=3;
            listSelect.clear();
            edialog=new Edialog();
            edialog.setName("运费分摊");
            listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);
        }else if(vb.titleselectproduct.chengdanLayout==view){
            if(src.equals("my")){
                return;
            }
            dialogtype=4;
            listSelect.clear();
            for(int i=0;i<yunfeiArray.length;i++){
                edialog=new Edialog();
                edialog.setId(""+i);
                edialog.setName(yunfeiArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(vb.titleselectproduct.chengdan2Layout==view){
            if(src.equals("my")){
                return;
            }
            Intent intent=new Intent();
            intent.setClass(mContext, ActivityYunFei.class);
            intent.putExtra("carryfeecdtype",carryfeecdtype);
            intent.putExtra("carryfeepercent",carryfeepercent);
            intent.putExtra("carryfeetypedetail2",carryfeetypedetail2);
            intent.putExtra("carryfeetypedetail3",carryfeetypedetail3);
            intent.putExtra("carryfeetypedetail4",carryfeetypedetail4);
            mContext.startActivityForResult(intent,103);
        }else if(vb.titleselectproduct.layout==view){
            if(kehuflag||listWldz.size()==0){
                showWanShan();
                return;
            }
            if(e_wldzWl==null){
                dialogtype=2;
                listSelect.clear();
                for(int i=0;i<listWldz.size();i++){
                    edialog=new Edialog();
                    edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                    edialog.setWlname(listWldz.get(i).getWlname());
                    edialog.setName(listWldz.get(i).getAddress());
                    edialog.setId(""+i);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                return;
            }
            boolean flagnum=false;
            for(int i=0;i<list.size();i++){
                Entity_KaiDanChanPin pin=list.get(i);
                if(!pin.getSelectCount().equals("0")){
                    flagnum=true;
                    break;
                }
            }
            if(!flagnum){
                DialogFactory.showDialog(mContext,"请至少选择一项产品");
                return;
            }
            Intent intent=new Intent();
            intent.setClass(mContext, ActivityWuLiu.class);
            intent.putExtra("src","kaidanwuliu");
            intent.putExtra("jianshu",getJianShu());
            intent.putExtra("citydata",e_wldzWl.getDb_city());
            mContext.startActivityForResult(intent,102);
        }
    }
    
    /**
     * Builds the bottom popup shared by discount, manual deduction and count entry; its save
     * handler branches on poptype.
     */
    private void popupInit() {
        View popview=LayoutInflater.from(mContext).inflate(R.layout.dialog_order_change_price,null);
        minPrice = popview.findViewById(R.id.minPrice);
        minUnit = popview.findViewById(R.id.minUnit);
        typename = popview.findViewById(R.id.typename);
        TextView save = popview.findViewById(R.id.save);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup takes focus and asks for the keyboard, resizing to stay above it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        save.setOnClickListener(v->{
            String data=minPrice.getText().toString().trim();
            // The discount must be above 0 and at most 10; "8" charges 80%, so a total of 200
            // becomes 160 in setMoney.
            if(poptype==0){
                if(TextUtil.isEmpty(data)||Double.parseDouble(data)==0){
                    DialogFactory.showDialog(mContext,"折扣不能为空且不能为0");
                    return;
                }
                if(Double.parseDouble(data)>10){
                    DialogFactory.showDialog(mContext,"折扣不能大于10折");
                    return;
                }
                zdata=data;
                allmoney=getAllMoney();
                allcj=getAllCj();
                setMoney();
                // An entry of 10 means no discount and the label says so; any other value is shown
                // as the order discount.
                if(TextUtil.isEmpty(zdata)||zdata.equals("0")||zdata.equals("10")){
                    zdata="10";
                    vb.titleselectproduct.youHui.setText("不优惠");
                }else{
                    vb.titleselectproduct.youHui.setText("整单优惠"+zdata+"折");
                }
            }else if(poptype==1){
                if(TextUtil.isEmpty(data)){
                    DialogFactory.showDialog(mContext,"请输入优惠金额");
                    return;
                }
                // Mode 7 subtracts molMoney itself in setMoney.
                molMoney=data;
                vb.titleselectproduct.moLing.setText("优惠"+molMoney+"元");
                allmoney=getAllMoney();
                allcj=getAllCj();
                setMoney();
            }else if(poptype==2){
               if(TextUtil.isEmpty(data)){
                   DialogFactory.showDialog(mContext,"请输入产品数量");
                   return;
               }
               Entity_KaiDanChanPin pin=list.get(currentPos);
               Db_Product product=pin.getDb_product();
               // subData is old count minus new, positive when the count drops; for 10 down to 7
               // it is "3", the number of offer units getSubByCount releases.
               String subData=Utils.sub(pin.getSelectCount(),data);
               pin.setSelectCount(data);
                // A zero count clears the row's selection stamp.
                if(Double.parseDouble(Utils.nullToZero(data))==0){
                    pin.setSelectci("");
                }
                String yfyf="";
                // First-use mode rewrites the discounted count in field 3 to the new count when
                // field 4 holds a real discount, as the add and reduce buttons do.
                if(youhuifist){
                    String youhuiStr=pin.getYouhuiStr();
                    if(!TextUtil.isEmpty(youhuiStr)){
                        String[] youhuiarray= TextUtil.strToArray(youhuiStr,"_");
                        String youhuiCount="";
                        if(youhuiarray[2].equals("3")&&!TextUtil.isEmpty(youhuiarray[4])&&!youhuiarray[4].equals("10")&&
                                !youhuiarray[4].equals("0")){
                            youhuiCount=data;
                        }
                        if(!TextUtil.isEmpty(youhuiCount)&&!youhuiCount.equals("0")){
                           // the fourth field takes the new count, the others are copied over
                           for(int i=0;i<youhuiarray.length;i++){
                               if(i==3){
                                   yfyf+=(youhuiCount+"_");
                               }else{
                                   yfyf+=(youhuiarray[i]+"_");
                               }
                           }
                            yfyf=yfyf.substring(0,yfyf.length()-1);
                            pin.setYouhuiStr(yfyf);
                            pin.setYouhuitxt(pinjieData(yfyf,pin.getUnitype().equals("2")?
                                    pin.getDb_product().getUnit4():pin.getDb_product().getUnit1()));
                        }
                    }
                }else{
                   String youhuiStr=pin.getYouhuiStr();
                   if(!TextUtil.isEmpty(youhuiStr)){
                       // After an offer editor has run, the drop in count is taken off the
                       // counters in priority order; a rise gives a negative subData, which
                       // getSubByCount treats as 0.
                       yfyf=getSubByCount(youhuiStr,subData);
                       pin.setYouhuiStr(yfyf);
                       pin.setYouhuitxt(pinjieData(yfyf,pin.getUnitype().equals("2")?
                               pin.getDb_product().getUnit4():pin.getDb_product().getUnit1()));
                   }
                }
                // Row money first, then the quantity text from Utils.daxiaodanwei, then order
                // totals.
                getOneMoneyByData(pin);
                int unitype=Integer.parseInt(pin.getUnitype());
               String allData= Utils.daxiaodanwei(data,product.getCount(),product.getUnit1(),product.getUnit4(),unitype);
               pin.setAllcount(allData);
               adapter.setNewData(list);
                allmoney=getAllMoney();
                allcj=getAllCj();
                setMoney();
            }
            // Reached only after the chosen branch passed its checks; a failed check returns
            // earlier and keeps the popup open for correction.
            Utils.hideInput(mContext,v);
            popupWindow.dismiss();
        });
    }

    /**
     * Shows the first popup at the bottom with the given prefill and unit label. Only poptype 1
     * shows the amount heading and gets a digits-and-dot key listener plus
     * Utils.setPoint(minPrice, 2); other types hide the heading.
     */
    private void showPop(View view,String data,String minUnittext){
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(data);
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText(minUnittext);
        if(poptype==1){
            typename.setText("优惠金额:");
            typename.setVisibility(View.VISIBLE);
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(minPrice,2);
        }else{
            typename.setVisibility(View.GONE);
            typename.setText("");
        }
    }

    /**
     * Builds the threshold popup for rounding modes 5 and 6; its save requires both amounts,
     * labels the rounding control by mode and recomputes totals.
     */
    private void popupInit2() {
        View popview=LayoutInflater.from(mContext).inflate(R.layout.dialog_pop_product_add,null);
        TextView save = popview.findViewById(R.id.save);
        titletext1 = popview.findViewById(R.id.text1);
        TextView unitMin1 = popview.findViewById(R.id.unitMin1);
        TextView unitMin2 = popview.findViewById(R.id.unitMin2);
        popCount1 = popview.findViewById(R.id.count1);
        popCount2 = popview.findViewById(R.id.count2);
        unitMin1.setText("元\t\t减");
        unitMin2.setText("元");
        popupWindow2 = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow2.update();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manmoney=ActivitySelectProduct.this.popCount1.getText().toString();
                jianmoney=ActivitySelectProduct.this.popCount2.getText().toString();
                if(TextUtil.isEmpty(manmoney)){
                    DialogFactory.showDialog(mContext,"请输入满足金额");
                    return;
                }
                if(TextUtil.isEmpty(jianmoney)){
                    DialogFactory.showDialog(mContext,"请输入减去金额");
                    return;
                }
                if(moLingid.equals("5")){
                    String text="满"+ActivitySelectProduct.this.popCount1.getText().toString()+"元减"+
                            ActivitySelectProduct.this.popCount2.getText().toString()+"元";
                   vb.titleselectproduct.moLing.setText(text);
                }else if(moLingid.equals("6")){
                    String text="每满"+ActivitySelectProduct.this.popCount1.getText().toString()+"元减"+
                            ActivitySelectProduct.this.popCount2.getText().toString()+"元";
                    vb.titleselectproduct.moLing.setText(text);
                }
                allmoney=getAllMoney();
                allcj=getAllCj();
                setMoney();
                Utils.hideInput(mContext,view);
                popupWindow2.dismiss();
            }
        });
    }

    /**
     * Reopens the threshold popup with the last amounts and the heading for the current mode,
     * focusing the first field with the cursor at its end.
     */
    private void showPop2(View view){
        if(moLingid.equals("5")){
            titletext1.setText("满");
            popCount1.setText(manmoney);
            popCount2.setText(jianmoney);
        }else if(moLingid.equals("6")){
            titletext1.setText("每满");
            popCount1.setText(manmoney);
            popCount2.setText(jianmoney);
        }
        popupWindow2.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popCount1.requestFocus();
        popCount1.setSelection(popCount1.getText().toString().length());
    }

    /**
     * Pull-to-refresh reloads the customer and rows and lets the guided steps run again.
     */
    @Override
    public void onRefreshs() {
        dialogflag=true;
        getKeHuById();
    }


    /**
     * Reloads this customer by id, then rebuilds the rows. When the callback reports true the
     * first returned row replaces db_keHu; otherwise the customer is read locally. Either way rows
     * are built from local products, and a missing product sends every id to getproductByPids.
     */
    private void getKeHuById() {
        String id = db_keHu.getCustomerid() + "";
        String sql = "where comid = '" + comid + "' and id = '" + id + "' limit 1";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        // kmaxtc comes from the customer-table record read in initData.
        params.put("maxtc", kmaxtc);
        params.put("whereStr", sql);
        GetWhereByData.getInstance()
                .getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean isok, List list) {
                        if (isok) {
                            if (list != null && list != null) {
                                db_keHu = (Db_KeHu) list.get(0);
                                if (db_keHu != null) {
                                    entity_user.setDb_keHu(db_keHu);
                                    carryfeecdtype = db_keHu.getCarryfeecdtype();
                                    carryfeepercent = db_keHu.getCarryfeepercent();
                                    carryfeetypedetail3 = db_keHu.getCarryfeetypedetail3();
                                    carryfeetypedetail4 = db_keHu.getCarryfeetypedetail4();
                                    ntjpids = db_keHu.getNtsproductids();
                                    // Both exclusion lists restart from the customer's stored ids,
                                    // and tjpids is rebuilt from the rows below.
                                    ntspids = ntjpids;
                                    tjpids = "";
                                    ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                                    String pids = "";
                                    for (int i = 0; i < kaiDanChanPins.size(); i++) {
                                        pids += kaiDanChanPins.get(i).getProductid() + ",";
                                    }
                                    listThem.clear();
                                    boolean iserro = false;
                                    for (int i = 0; i < kaiDanChanPins.size(); i++) {
                                        Entity_KaiDanChanPin pin = new Entity_KaiDanChanPin();
                                        Entity_KaiDanChanPin p = kaiDanChanPins.get(i);
                                        pin.setProductid(p.getProductid());
                                        tjpids += p.getProductid() + ",";
                                        pin.setXsprice1(Utils.getStringByFolat(p.getXsprice1()));
                                        if (p.getUnitype() != null && p.getUnitype().equals("2")) {
                                            pin.setUnitype(p.getUnitype());
                                        } else {
                                            pin.setUnitype("1");
                                        }
                                        if (TextUtil.isEmpty(p.getZdata()) || p.getZdata().equals("10") || p.getZdata().equals("0")) {
                                            pin.setZdata("");
                                            pin.setYouhuiStr("");
                                            pin.setYouhuitxt("");
                                        } else {
                                            pin.setZdata(p.getZdata());
                                            pin.setYouhuiStr("2_0_3_0_" + p.getZdata() + "_4_0_5_0_6_0_7_0_8_0");
                                            pin.setYouhuitxt("");
                                        }
                                        Db_Product dp = db_xsOrderDao.findProductById(p.getProductid());
                                        if (dp == null) {
                                            iserro = true;
                                            break;
                                        }
                                        pin.setProductname(dp.getName());
                                        pin.setGuige(dp.getUnit3() + "x" + dp.getCount() + dp.getUnit1() + "/" + dp.getUnit4());
                                        pin.setCjprice1(Utils.getStringByFolat(dp.getPrice1()));
                                        pin.setCjprice2(Utils.mul(dp.getPrice1(), dp.getCount()));
                                        pin.setDb_product(dp);
                                        pin.setXsprice2(Utils.mul(p.getXsprice1(), dp.getCount()));
                                        listThem.add(pin);
                                    }
                                    // Rows replace list only when every product was found locally.
                                    if (!iserro) {
                                        ActivitySelectProduct.this.list.clear();
                                        ActivitySelectProduct.this.list.addAll(listThem);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogFactory.dialogDismiss(mContext, dialog);
                                                vb.refrelayout.finishRefresh();
                                                adapter.setNewData(ActivitySelectProduct.this.list);
                                                setYunFeiByType();
                                                showTjAddress();
                                            }
                                        });
                                    } else {
                                        if (pids.contains(",")) {
                                            if (pids.endsWith(",")) {
                                                pids = pids.substring(0, pids.length() - 1);
                                            }
                                        }
                                        getproductByPids(pids);
                                    }
                                }
                            }
                        } else {
                            // Local fallback with the same rebuild as above.
                            db_keHu = db_xsOrderDao.findKeHuById(Integer.parseInt(db_keHu.getCustomerid().toString()));
                            if (db_keHu != null) {
                                entity_user.setDb_keHu(db_keHu);
                                carryfeecdtype = db_keHu.getCarryfeecdtype();
                                carryfeepercent = db_keHu.getCarryfeepercent();
                                carryfeetypedetail3 = db_keHu.getCarryfeetypedetail3();
                                carryfeetypedetail4 = db_keHu.getCarryfeetypedetail4();
                                ntjpids = db_keHu.getNtsproductids();
                                ntspids = ntjpids;
                                ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                                listThem.clear();
                                tjpids = "";
                                String pids = "";
                                for (int i = 0; i < kaiDanChanPins.size(); i++) {
                                    pids += kaiDanChanPins.get(i).getProductid() + ",";
                                }
                                boolean iserro = false;
                                for (int i = 0; i < kaiDanChanPins.size(); i++) {
                                    Entity_KaiDanChanPin pin = new Entity_KaiDanChanPin();
                                    Entity_KaiDanChanPin p = kaiDanChanPins.get(i);
                                    pin.setProductid(p.getProductid());
                                    tjpids += p.getProductid() + ",";
                                    pin.setXsprice1(Utils.getStringByFolat(p.getXsprice1()));
                                    if (p.getUnitype() != null && p.getUnitype().equals("2")) {
                                        pin.setUnitype(p.getUnitype());
                                    } else {
                                        pin.setUnitype("1");
                                    }
                                    if (TextUtil.isEmpty(p.getZdata()) || p.getZdata().equals("10") || p.getZdata().equals("0")) {
                                        pin.setZdata("");
                                        pin.setYouhuiStr("");
                                        pin.setYouhuitxt("");
                                    } else {
                                        pin.setZdata(p.getZdata());
                                        pin.setYouhuiStr("2_0_3_0_" + p.getZdata() + "_4_0_5_0_6_0_7_0_8_0");
                                        pin.setYouhuitxt("");
                                    }
                                    Db_Product dp = db_xsOrderDao.findProductById(p.getProductid());
                                    if (dp == null) {
                                        iserro = true;
                                        break;
                                    }
                                    pin.setProductname(dp.getName());
                                    pin.setGuige(dp.getUnit3() + "x" + dp.getCount() + dp.getUnit1() + "/" + dp.getUnit4());
                                    pin.setCjprice1(Utils.getStringByFolat(dp.getPrice1()));
                                    pin.setCjprice2(Utils.mul(dp.getPrice1(), dp.getCount()));
                                    pin.setXsprice2(Utils.mul(p.getXsprice1(), dp.getCount()));
                                    pin.setDb_product(dp);
                                    listThem.add(pin);
                                }
                                if (!iserro) {
                                    ActivitySelectProduct.this.list.clear();
                                    ActivitySelectProduct.this.list.addAll(listThem);
                                    runOnUiThread(() -> {
                                        DialogFactory.dialogDismiss(mContext, dialog);
                                        vb.refrelayout.finishRefresh();
                                        adapter.setNewData(ActivitySelectProduct.this.list);
                                        setYunFeiByType();
                                        showTjAddress();
                                    });
                                } else {
                                    if (pids.contains(",")) {
                                        if (pids.endsWith(",")) {
                                            pids = pids.substring(0, pids.length() - 1);
                                        }
                                    }
                                    getproductByPids(pids);
                                }
                            }
                        }
                    }

                    @Override
                    public void ErroResult(String result) {
                        showErrorView(dialog);
                    }

                    @Override
                    public void StateFalseResult(String result) {
                        showFalseView(result, dialog);
                    }
                });
    }

    /**
     * KAIDAN_PRODUCT replaces a row after offer editing, KAIDANADD_PRODUCT adds a picked product,
     * KEHUCHANGE swaps in an updated customer and restarts the guided steps, and KAIDANCHENGGONG
     * closes the screen.
     */
    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        if (eventMsg.code == MsgCode.KAIDAN_PRODUCT) {
            Entity_KaiDanChanPin pin1 = (Entity_KaiDanChanPin) eventMsg.obj;
            // Once an offer editor has returned, count edits switch to taking units off the
            // counters through getSubCount and getSubByCount.
            youhuifist = false;
            getOneMoneyByData(pin1);
            // eventMsg.pos must be a valid index in list.
            list.set(eventMsg.pos, pin1);
            adapter.setNewData(list);
            allmoney = getAllMoney();
            allcj = getAllCj();

            setMoney();
        } else if (eventMsg.code == MsgCode.KAIDANADD_PRODUCT) {
            addProductByAd((Entity_KaiDanChanPin) eventMsg.obj);
        } else if (eventMsg.code == MsgCode.KEHUCHANGE) {
            db_keHu = (Db_KeHu) eventMsg.obj;
            entity_user.setDb_keHu(db_keHu);
            showDialogByNext();
        } else if (eventMsg.code == MsgCode.KAIDANCHENGGONG) {
            mContext.finish();
        }
    }

    //添加产品
    private void addProductByAd(Entity_KaiDanChanPin pin) {
        // Adds a picked product after checking for its sale to other customers in the same area or
        // capital city. The check runs on a worker thread, locally when Utils.checkBenDiBiao
        // accepts the order table and on the server otherwise; a hit asks the user through
        // showDialogByChongTu, and no hit adds the row at the top. e_wldzWl must be set, which the
        // add button already checks.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
                boolean isCanGetBenDi = Utils.checkBenDiBiao(db_benDi);
                String parentid0 = e_wldzWl.getDb_city().getParentid0();
                String areaid = e_wldzWl.getDb_city().getId() + "";
                String cityid = "";
                cityid = areaid;
                String maxT = "";
                if (db_benDi != null) {
                    if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                        maxT = db_benDi.getUptimetc();
                    } else {
                        maxT = "0";
                    }
                } else {
                    maxT = "0";
                }
                List<Db_City> cityList = null;
                // Finds the city row flagged iscapital='1' under the address's parentid0; its
                // parentid1 becomes cj, the city compared with past orders.
                String sql = "select * from Db_City where parentid0='" + parentid0 + "' and iscapital='1'";

                SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(sql);
                cityList = db_xsOrderDao.getCityBySql(sqLiteQuery);
                String cj = "";
                if (cityList != null && cityList.size() != 0) {
                    cj = cityList.get(0).getParentid1();
                }
                // Without such a city row the product is added without checking.
                if (!TextUtil.isEmpty(cj)) {
                    if (isCanGetBenDi) {
                        //从本地表中查找
                        String orderSql = "select * from Db_XsOrder where " +
                                "STATEINT not in (5,19,26) " +
                                "AND CUSTOMERID !='" + db_keHu.getCustomerid() + "' AND " +
                                "(','||PRODUCTIDS||',' LIKE '%," + pin.getProductid() + ",%' ) " +
                                "AND CREATEDATE > '" + DateUtil.getUpOrNextMonthYMD(DateUtil.getCurrentTime(), -6) + "' " +
                                "AND (city = '" + cj + "' OR AREA = '" + cityid + "') " +
                                "limit 1";
                        // Local query: orders of other customers whose stateint is not 5, 19 or
                        // 26, created within the last six months, in the capital city or the same
                        // area, whose product id list contains this id; one hit is enough.
                        SimpleSQLiteQuery sqLiteQuery1 = new SimpleSQLiteQuery(orderSql);
                        List<Db_XsOrder> list1 = db_xsOrderDao.getXsOrderBySql(sqLiteQuery1);
                        if (list1 == null || list1.size() == 0) {
                            if (TextUtil.isEmpty(tjpids)) {
                                tjpids = pin.getProductid();
                            } else {
                                tjpids += "," + pin.getProductid();
                            }
                            // The list change happens on the UI thread together with the redraw.
                            mContext.runOnUiThread(() -> {
                                list.add(0, pin);
                                adapter.setNewData(list);
                            });
                        } else {
                            //弹出选择框
                            showDialogByChongTu(list1, pin);
                        }
                    } else {
                        getOrderByCity(pin, cj, cityid, maxT);
                    }
                } else {
                    if (TextUtil.isEmpty(tjpids)) {
                        tjpids = pin.getProductid();
                    } else {
                        tjpids += "," + pin.getProductid();
                    }
                    mContext.runOnUiThread(() -> {
                        list.add(0, pin);
                        adapter.setNewData(list);
                    });
                }
            }

            // Server form of the same check: the second argument is matched against city and the
            // third against area; when the callback reports false, the local query runs instead.
            private void getOrderByCity(Entity_KaiDanChanPin pin, String cityid, String areaid, String tcmax) {
                // CONCAT wraps productids in commas so that id 12 matches ",12," and not ",112,".
                String whereStr = "where comid = '" + comid + "' and state not in (5,19,26) and customerid != '" + db_keHu.getCustomerid() + "' " +
                        "and CONCAT(',',productids,',') like '%," + pin.getProductid() + ",%' and (area = '" + areaid + "' or city = '" + cityid + "')";
                RequestParams params = new RequestParams();
                params.put("comid", comid);
                params.put("dcount", "300");
                params.put("tableid", "7");
                params.put("whereStr", whereStr);
                params.put("maxtc", tcmax);
                GetWhereByData.getInstance()
                        .getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
                            @Override
                            public void resultToList(boolean isok, List load) {
                                if (isok) {
                                    if (load != null) {
                                        // Any returned order triggers the confirmation; an empty
                                        // result adds the product.
                                        if (load.size() > 0) {
                                            //跳提醒框
                                            showDialogByChongTu(load, pin);
                                        } else {
                                            if (TextUtil.isEmpty(tjpids)) {
                                                tjpids = pin.getProductid();
                                            } else {
                                                tjpids += "," + pin.getProductid();
                                            }
                                            mContext.runOnUiThread(() -> {
                                                list.add(0, pin);
                                                adapter.setNewData(list);
                                            });
                                        }
                                    }
                                } else {
                                    //从本地表中查找
                                    String sql = "select * from Db_XsOrder where " +
                                            "STATEINT not in (5,19,26) " +
                                            "AND CUSTOMERID !='" + db_keHu.getCustomerid() + "' AND " +
                                            "(','||PRODUCTIDS||',' LIKE '%," + pin.getProductid() + ",%' ) " +
                                            "AND CREATEDATE > '" + DateUtil.getUpOrNextMonthYMD(DateUtil.getCurrentTime(), -6) + "' " +
                                            "AND (city = '" + cityid + "' OR AREA = '" + areaid + "') " +
                                            "limit 1";
                                    SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(sql);
                                    List<Db_XsOrder> xsOrders = db_xsOrderDao.getXsOrderBySql(sqLiteQuery);
                                    if (xsOrders == null || xsOrders.size() == 0) {
                                        if (TextUtil.isEmpty(tjpids)) {
                                            tjpids = pin.getProductid();
                                        } else {
                                            tjpids += "," + pin.getProductid();
                                        }
                                        mContext.runOnUiThread(() -> {
                                            list.add(0, pin);
                                            adapter.setNewData(list);
                                        });
                                    } else {
                                        //弹出选择框
                                        showDialogByChongTu(xsOrders, pin);
                                    }
                                }
                            }

                            @Override
                            public void ErroResult(String result) {
                                showErrorView(dialog);
                            }

                            @Override
                            public void StateFalseResult(String result) {
                                showFalseView(result, dialog);
                            }
                        });
            }
        });
    }

    /**
     * Confirmation on the UI thread; the confirm button adds the product at the top and extends
     * tjpids, the other button only closes.
     */
    private void showDialogByChongTu(List<Db_XsOrder> list1, Entity_KaiDanChanPin pin1) {
        mContext.runOnUiThread(() -> {
            Dialog_TiaoCenter center = new Dialog_TiaoCenter(mContext, "\u8be5\u533a/\u53bf\u6216\u7701\u4f1a\u57ce\u5e02\u516d\u4e2a\u6708\u5185\u6709\u5176\u4ed6\u5ba2\u6237\u9500\u552e\u8fc7\u8be5\u4ea7\u54c1,\u662f\u5426\u5ffd\u7565\u5e02\u573a\u4fdd\u62a4,\u4ecd\u7136\u7ee7\u7eed\u6dfb\u52a0\u4ea7\u54c1");
            center.setOkstr("\u4ecd\u7136\u6dfb\u52a0");
            center.setCancelstr("\u67e5\u770b\u8be6\u60c5");
            center.dialog();
            center.setOnAlertListener(new OnTiaoAlertListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onOk() {
                    if (TextUtil.isEmpty(tjpids)) {
                        tjpids = pin1.getProductid();
                    } else {
                        tjpids += "," + pin1.getProductid();
                    }
                    list.add(0, pin1);
                    mContext.runOnUiThread(() -> adapter.setNewData(list));
                }
            });
        });
    }


    //通过每种商品数量获取当前大类的总价格
    private Entity_KaiDanChanPin getOneMoneyByData(Entity_KaiDanChanPin ent) {
        // Fields 1, 6, 8 and 12 are free, field 3 is charged at field 4's discount, 10 at zdata1
        // and 14 at zdata2 tenths, the rest at full price; cost excludes 1, 8, 10, 12, 14. With
        // price 5, count 10 and "2_1_3_4_8_4_2_5_0_6_0_7_0_8_0": 4 at 8 tenths is 16, 3 at full
        // price 15, total 31; cost count 9.
        String unitype = ent.getUnitype();//拆分类型
        String youhuiStr = ent.getYouhuiStr();//优惠内容
        Db_Product product = ent.getDb_product();//除去单价外的所有内容
        String xsprice1 = ent.getXsprice1();//常规品小规格
        String xsprice2 = ent.getXsprice2();//常规品大规格
        String cjprice1 = ent.getCjprice1();//厂价小规格
        String cjprice2 = ent.getCjprice2();//厂价大规格

        //赠送部分的折扣，默认10
        String zdata1 = "10";
        // Row-level rates for fields 10 and 14; an empty value means full price, 10.
        if (TextUtil.isEmpty(ent.getZdata1())) {
            zdata1 = "10";
        } else {
            zdata1 = ent.getZdata1();
        }

        String zdata2 = "10";
        if (TextUtil.isEmpty(ent.getZdata2())) {
            zdata2 = "10";
        } else {
            zdata2 = ent.getZdata2();
        }


        int count = Integer.parseInt(TextUtil.nullToZero(ent.getSelectCount()));
        String onemoney = "";
        String cj = "";
        LogUtil.e(youhuiStr);
        String[] strings = TextUtil.strToArray(youhuiStr, "_");

        // Without offers, money is count times the sale price and cost is count times the factory
        // price, both in the row's unit; a unit type other than 1 or 2 leaves both empty.
        if (TextUtil.isEmpty(youhuiStr)) {//如果为空，无优惠
            switch (unitype) {
                case "1":
                    onemoney=Utils.mul(""+count,xsprice1);
                    cj=Utils.mul(""+count,cjprice1);
                    break;
                case "2":
                    onemoney=Utils.mul(""+count,xsprice2);
                    cj=Utils.mul(""+count,cjprice2);
                    break;
            }

        } else {//如果有优惠

            //2表示补发
            int buCount = 0;
            if (strings[0].equals("2") && !TextUtil.isEmpty(strings[1])) {
                buCount = Integer.parseInt(TextUtil.nullToZero(strings[1]));
            }

            //优惠
            int youhuiCount1 = 0;//折扣数量
            String zk = "10";//默认是10折
            if (strings[2].equals("3") && !TextUtil.isEmpty(strings[3])) {
                youhuiCount1 = Integer.parseInt(TextUtil.nullToZero(strings[3]));
                zk = strings[4];
                // Side effect: the row's zdata is set to the offer's discount.
                ent.setZdata(strings[4]);//折扣变量
            }

            int youhuiCount2 = 0;
            if (strings[5].equals("4") && !TextUtil.isEmpty(strings[6])) {
                youhuiCount2 = Integer.parseInt(TextUtil.nullToZero(strings[6]));
            }

            int youhuiCount3 = 0;
            if (strings[7].equals("5") && !TextUtil.isEmpty(strings[8])) {
                youhuiCount3 = Integer.parseInt(TextUtil.nullToZero(strings[8]));
            }

            int youhuiCount4 = 0;
            if (strings[9].equals("6") && !TextUtil.isEmpty(strings[10])) {
                youhuiCount4 = Integer.parseInt(TextUtil.nullToZero(strings[10]));
            }

            int youhuiCount5 = 0;
            if (strings[11].equals("7") && !TextUtil.isEmpty(strings[12])) {
                youhuiCount5 = Integer.parseInt(TextUtil.nullToZero(strings[12]));
            }

            int youhuiCount6 = 0;
            if (strings[13].equals("8") && !TextUtil.isEmpty(strings[14]) && !strings[14].equals("0")) {
                youhuiCount6 = Integer.parseInt(TextUtil.nullToZero(strings[14]));
            }


            //常规品
            int addcount = count - youhuiCount2 - youhuiCount3 - youhuiCount5 - youhuiCount6 - buCount - youhuiCount1 - youhuiCount4;

            //厂家品
            int cjcount = count - youhuiCount3 - youhuiCount4 - youhuiCount5 - youhuiCount6 - buCount;

            switch (unitype) {
                case "1":
                    // zk, zdata1 and zdata2 are in tenths, hence the division by 10; the sum goes
                    // through Utils.getStringByFolat while the cost uses Utils.mul.
                    onemoney=Utils.getStringByFolat(""+ (Double.parseDouble(zk)*Double.parseDouble(xsprice1)/10*youhuiCount1
                            +Double.parseDouble(xsprice1)*Double.parseDouble(zdata1)/10*youhuiCount4
                            +Double.parseDouble(xsprice1)*Double.parseDouble(zdata2)/10*youhuiCount6
                            +Double.parseDouble(xsprice1)* addcount));
                    cj=Utils.mul(""+cjcount,cjprice1);
                    break;
                case "2":
                    onemoney=Utils.getStringByFolat(""+ (Double.parseDouble(zk)*Double.parseDouble(xsprice2)/10*youhuiCount1
                            +Double.parseDouble(xsprice2)*Double.parseDouble(zdata1)/10*youhuiCount4
                            +Double.parseDouble(xsprice2)*Double.parseDouble(zdata2)/10*youhuiCount6
                            +Double.parseDouble(xsprice2)* addcount));
                    cj=Utils.mul(""+cjcount,cjprice2);
                    break;
            }
        }
        // Results are stored on the row and returned; getAllMoney and getAllCj add them up.
        ent.setAllmoney(onemoney);
        ent.setAllcj(cj);
        return ent;
    }




//合计所有商品的总价格
    private String getAllMoney() {
        // Adds up row money for rows whose count is not "0", starting from ""; with no such rows
        // the result stays "", which setMoney treats as nothing to show.
        String allmoney = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin ent = list.get(i);
            //当总数量是0的直接跳过
            if (!ent.getSelectCount().equals("0")) {
                allmoney = Utils.add(allmoney, ent.getAllmoney());
            }
        }
        return allmoney;
    }

//计算总厂价
    private String getAllCj() {
        // Same sum over each counted row's factory cost.
        String allmoney = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin ent = list.get(i);
            //当总数量是0的直接跳过
            if (!ent.getSelectCount().equals("0")) {
                allmoney = Utils.add(allmoney, ent.getAllcj());
            }
        }
        return allmoney;
    }

    //设置价格和厂价
    private void setMoney() {
        // Turns allmoney into the payable amount: whole-order discount first, then the rounding or
        // promotion mode, then the summary text with received and prepaid amounts and the debt or
        // excess. When both totals are empty the two labels are cleared.
        if (TextUtil.isEmpty(allmoney) && TextUtil.isEmpty(allcj)) {
            vb.titleselectproduct.cjallmoney.setText("");
            vb.titleselectproduct.allmoney.setText("");
            return;
        }
        vb.titleselectproduct.cjallmoney.setText("厂价:" + allcj + "元");
        String showAllMoney = "";
        showAllMoney = "金额:" + Utils.getStringByFolat(allmoney) + "元,";
        String zhekouMoney = allmoney;
        // zdata 9 on 1234.5 gives 1111.05.
        if (!TextUtil.isEmpty(zdata) && !zdata.equals("0") && !zdata.equals("10")) {
            //说明输入折扣
            zhekouMoney = "" + (Double.parseDouble(allmoney) * Double.parseDouble(zdata) / 10);
        }

        //抹零方式为0时不处理
        if (!moLingid.equals("0")) {
            // Modes 1 to 4 round the discounted amount down to a multiple of 1, 10, 100 or 1000,
            // and an amount not above the step becomes 0. molMoney is measured from the
            // undiscounted allmoney: 1234.5 at 9 tenths with mode 2 gives 1110 payable and
            // molMoney 124.5.
            if (moLingid.equals("0")) {
                molMoney = "";
            } else if (moLingid.equals("1")) {
                String money1 = "0";
                if (Double.parseDouble(zhekouMoney) > 1) {
                    money1 = "" + ((int) Math.floor(Double.parseDouble(zhekouMoney) / 1)) * 1;
                }
                molMoney = Utils.sub(allmoney, money1);
                zhekouMoney = money1;
            } else if (moLingid.equals("2")) {
                String money1 = "0";
                if (Double.parseDouble(zhekouMoney) > 10) {
                    money1 = "" + ((int) Math.floor(Double.parseDouble(zhekouMoney) / 10)) * 10;
                }
                molMoney = Utils.sub(allmoney, money1);
                zhekouMoney = money1;
            } else if (moLingid.equals("3")) {
                String money1 = "0";
                if (Double.parseDouble(zhekouMoney) > 100) {
                    money1 = "" + ((int) Math.floor(Double.parseDouble(zhekouMoney) / 100)) * 100;
                }
                molMoney = Utils.sub(allmoney, money1);
                zhekouMoney = money1;
            } else if (moLingid.equals("4")) {
                String money1 = "0";
                if (Double.parseDouble(zhekouMoney) > 1000) {
                    money1 = "" + ((int) Math.floor(Double.parseDouble(zhekouMoney) / 1000)) * 1000;
                }
                molMoney = Utils.sub(allmoney, money1);
                zhekouMoney = money1;
            } else if (moLingid.equals("5")) {
                // Mode 5 deducts jianmoney once when the amount reaches manmoney; below it nothing
                // changes and molMoney keeps its earlier value.
                if (Float.parseFloat(zhekouMoney) >= Float.parseFloat(TextUtil.nullToFloat(manmoney))) {
                    zhekouMoney = Utils.sub(zhekouMoney, jianmoney);
                    molMoney = jianmoney;
                }
            } else if (moLingid.equals("6")) {
                // Mode 6 deducts jianmoney once per full manmoney: 250 with 100 and 10 gives 2
                // steps, 230 payable and molMoney 20.
                int num = (int) Math.floor(Float.parseFloat(zhekouMoney) / Float.parseFloat(TextUtil.nullToFloat(manmoney)));
                if (num > 0) {
                    zhekouMoney = Utils.sub(zhekouMoney, "" + Float.parseFloat(jianmoney) * num);
                    molMoney = Utils.getStringByFolat("" + Float.parseFloat(jianmoney) * num);
                }
            } else if (moLingid.equals("7")) {
                //金额计算
                zhekouMoney = Utils.sub(zhekouMoney, molMoney);
            }
        }

        //判断是否优惠
        if (!zhekouMoney.equals(allmoney)) {
            //有优惠之后
            showAllMoney += "优惠后:" + Utils.getStringByFolat(zhekouMoney) + "元,";
        }

        //实际支付金额就是优惠后的金额
        vb.titleselectproduct.totalPrice.setText(zhekouMoney);

        //付款方式
        String money2Text = "代收";
        if (sendtype == 1) {
            money2Text = "代收";
        } else {
            money2Text = "自提付";
        }

        // The prepaid amount is listed but not subtracted; only the received amount changes the
        // debt.
        String strmoney1 = vb.titleselectproduct.edit1.getText().toString();//应打款金额
        if (!TextUtil.isEmpty(strmoney1)) {
            showAllMoney += "应打款:" + strmoney1 + "元,";
        }

        String strmoney2 = vb.titleselectproduct.money.getText().toString();//已收金额
        //处理金额的欠款和覆盖问题
        if (!TextUtil.isEmpty(strmoney2)) {
            showAllMoney += money2Text + ":" + strmoney2 + "元,";
            //根据是否有支付金额，就是判断
            if (Double.parseDouble(strmoney2) > Double.parseDouble(zhekouMoney)) {
                // Received above payable shows the excess; otherwise the gap is listed as debt.
                showAllMoney += "超额收款:" + Utils.sub(strmoney2, zhekouMoney) + "元,";
            } else {
                showAllMoney += "欠款:" + Utils.sub(zhekouMoney, strmoney2) + "元,";
            }
        } else {
            //如果没有支付金额就是全部欠款
            showAllMoney += "欠款:" + Utils.getStringByFolat(zhekouMoney) + "元,";
        }

        //判断最后一个字符是否是，如果是就去掉
        if (showAllMoney.endsWith(",")) {
            showAllMoney = showAllMoney.substring(0, showAllMoney.length() - 1);
        }

        // allmoney now holds the payable amount, which totalPrice shows and the freight ratio
        // uses; callers rebuild it from the rows before the next setMoney.
        allmoney = zhekouMoney;
        vb.titleselectproduct.allmoney.setText(showAllMoney);

        //显示出来了实际支付金额
        vb.titleselectproduct.totalPrice.setText(allmoney);

        //更新运费
        if(vb.titleselectproduct.layout1.getVisibility() == View.VISIBLE){
            // Freight text depends on allmoney and allcj, so it is refreshed here while the
            // freight block is visible.
            setYunFeiByType();
        }
    }

    private void setYunFeiByType() {
        // Labels the bearer for carryfeecdtype. For type 1, carryfeetypedetail3 "who_percent" on
        // the factory total takes precedence over carryfeetypedetail4 on the payable total; "-1"
        // first switches a rule off. With "0_5" and allcj 2000 the line shows 100 for the
        // customer. Type 3 shows carryfeepercent's three shares.
        if (carryfeecdtype.equals("-1")) {
            vb.titleselectproduct.chengdan.setText("公司");
        } else if (carryfeecdtype.equals("0")) {
            vb.titleselectproduct.chengdan.setText("客户");
        } else if (carryfeecdtype.equals("1")) {
            vb.titleselectproduct.chengdan.setText("公司");
            //type3优先

            if(TextUtil.isEmpty(carryfeetypedetail3)){
                // Empty rules are stored back as "-1_0", so later reads find them switched off.
                carryfeetypedetail3 = "-1_0";
            }

            if(TextUtil.isEmpty(carryfeetypedetail4)){
                carryfeetypedetail4 = "-1_0";
            }

            String[] strings3 = TextUtil.strToArray(carryfeetypedetail3,"_");
            String[] strings4 = TextUtil.strToArray(carryfeetypedetail4,"_");
            if(!strings3[0].equals("-1")){
                //type3
                if(strings3[0].equals("0")){
                    //客户
                    String redmoney = Utils.mul(Utils.div(strings3[1],"100"),allcj);
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("客户承担超出"+ Utils.formatComma0BigDecimal(redmoney)+"元部分");
                }else if(strings3[0].equals("2")){
                    String redmoney = Utils.mul(Utils.div(strings3[1],"100"),allcj);
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("业务员承担超出"+ Utils.formatComma0BigDecimal(redmoney)+"元部分");
                }
            }else{
                if(!strings4[0].equals("-1")){
                    String redmoney = Utils.mul(Utils.div(strings4[1],"100"),allmoney);
                    if(strings4[0].equals("0")){
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.chengdan2.setText("客户承担超出"+ Utils.formatComma0BigDecimal(redmoney)+"元部分");
                    }else if(strings4[0].equals("2")){
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.chengdan2.setText("业务员承担超出"+ Utils.formatComma0BigDecimal(redmoney)+"元部分");
                    }
                }
            }

        } else if (carryfeecdtype.equals("2")) {
            vb.titleselectproduct.chengdan.setText("业务员");
        } else if (carryfeecdtype.equals("3")) {
            vb.titleselectproduct.chengdan.setText("按比例共同承担");
            if(!TextUtil.isEmpty(carryfeepercent)){
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                // carryfeepercent needs three underscore fields: customer, company and salesman
                // percentages.
                String[] strings = TextUtil.strToArray(carryfeepercent,"_");
                vb.titleselectproduct.chengdan2.setText("客户:"+strings[0]+"%\t公司:"+strings[1]+"%\t业务员:"+strings[2]+"%");
            }
        }

        // The options icon is hidden while a detail line shows and otherwise reappears outside
        // restricted mode.
        if(vb.titleselectproduct.chengdan2Layout.getVisibility() == View.VISIBLE){
            //已经显示，隐藏跟更多有关的东西
            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
        }else{
            //未显示
            if(!src.equals("my")){
                vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
            }
        }
    }

    //拼接数据
//返回格式：优惠:含数量+单位+优惠说明，多项以逗号分隔
    private String pinjieData(String youhuiStr, String type) {
        // Reads the same fifteen fields as getOneMoneyByData and adds one clause per non-zero
        // counter, each starting with the count and the unit name passed as type; the discount
        // clause also carries field 4. Clauses are comma-joined under the offer prefix, and no
        // active counter yields "".
        String[] strings = TextUtil.strToArray(youhuiStr, "_");
        String youhuiText = "";
        if (TextUtil.isEmpty(youhuiStr)) {
            //无优惠
            return "";
        } else {
            //2表示补发
            if (strings[0].equals("2") && !TextUtil.isEmpty(strings[1]) && !strings[1].equals("0")) {
                youhuiText += strings[1] + type + "为破损补发或其他补发,";
            }

            //优惠
            if (strings[2].equals("3") && !TextUtil.isEmpty(strings[3]) && !strings[3].equals("0")) {
                youhuiText += strings[3] + type + strings[4] + "折,";
            }
            if (strings[5].equals("4") && !TextUtil.isEmpty(strings[6]) && !strings[6].equals("0")) {
                youhuiText += strings[6] + type + "业务员赠送给客户,";
            }
            if (strings[7].equals("5") && !TextUtil.isEmpty(strings[8]) && !strings[8].equals("0")) {
                youhuiText += strings[8] + type + "公司优惠赠送给客户,";
            }
            if (strings[9].equals("6") && !TextUtil.isEmpty(strings[10]) && !strings[10].equals("0")) {
                youhuiText += strings[10] + type + "公司优惠赠送给业务员,";
            }
            if (strings[11].equals("7") && !TextUtil.isEmpty(strings[12]) && !strings[12].equals("0")) {
                youhuiText += strings[12] + type + "促销礼品或试用品赠给客户,";
            }
            if (strings[13].equals("8") && !TextUtil.isEmpty(strings[14]) && !strings[14].equals("0")) {
                youhuiText += strings[14] + type + "促销礼品或试用品赠送给业务员,";
            }
        }
        if (youhuiText.isEmpty()) {
            return "";
        }
        // Every clause ends with a comma, so a non-empty text always takes this branch.
        if (youhuiText.endsWith(",")) {
            return "优惠:含" + youhuiText.substring(0, youhuiText.length() - 1);
        }
        return youhuiText;
    }


    //判断是否有下一步
    private void showDialogByNext() {

        //客户完善
        Trigger trigger1 = new Trigger();
        // Guided steps after loading: trigger 0 asks to complete the customer, 1 picks an address,
        // 2 offers a recommendation, all registered under the name "Triggers" and advanced by
        // triggerNext from the dialogs each step opens. The Observable has no scheduler, so the
        // checks run synchronously on the subscribing thread, and each emission attaches the
        // matching step's action.
        trigger1.setId("0");
        trigger1.setChokeMode(true);

        //物流地址
        Trigger trigger2 = new Trigger();
        trigger2.setId("1");
        trigger2.setChokeMode(true);

        //推荐商品
        Trigger trigger3 = new Trigger();
        trigger3.setId("2");
        trigger3.setChokeMode(true);


        //触发器注册
        trigger = new ContinuousTrigger.Builder("Triggers")
                .with(trigger1)
                .with(trigger2)
                .with(trigger3)
                .create();


        //依次检查，每步检查后发出对应的步骤号
        Observable.<Integer>create(emitter -> {
            //检查客户
            checkKeHu();
            // checkKeHu has set kehuflag before step 1 is judged.
            emitter.onNext(1);

            //检查物流地址
            checkWlDz();
            // checkWlDz has filled listSelect and listWldz before the address step is attached.
            emitter.onNext(2);

            //推荐商品
            checkTjproduct();
            // checkTjproduct has filled listtj, which decides whether the last step is attached.
            emitter.onNext(3);


            emitter.onComplete();
        }).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                if(integer == 1){
                    // An incomplete customer attaches the completion prompt; a complete one moves
                    // straight on.
                    if(kehuflag){
                        //客户未完善
                        UtilKt.getTriggerInstance("Triggers").attach("0",
                                () -> {
                                    Log.e("trigger","test0");
                                    //没有完善就提示
                                    showWanShan();
                        });

                    }else{
                        //客户已完善，直接进入下一步
                        triggerNext();
                    }
                }else if(integer == 2){
                    if(trigger != null){
                        UtilKt.getTriggerInstance("Triggers").attach("1",
                                () -> {
                                    Log.e("trigger","test1");
                                    //物流地址选择
                                    setwldzselect();
                                });
                    }

                }else if(integer == 3){
                    // Without a recommendation no action is attached for the last step.
                    if(listtj.size() != 0){
                        //有推荐商品，触发2显示推荐商品选择
                        UtilKt.getTriggerInstance("Triggers").attach("2",
                                () -> {
                                    Log.e("trigger","test2");
                                    setTjDialog();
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
     * Restricted mode only shows a message to ask an administrator. Otherwise a dialog offers to
     * open ActivityKeHuAdd with the customer and salesman; cancel and dismiss both call
     * triggerNext so the guided steps continue.
     */
    private void showWanShan(){
        if(src.equals("my")){
            DialogFactory.showDialog(mContext,"请联系管理员,完善客户信息");
        }else{
            Dialog_TiaoCenter dialog_tiaoCenter=new Dialog_TiaoCenter(this,"请完善客户物流到站信息");
            dialog_tiaoCenter.setOkstr("完善信息");
            dialog_tiaoCenter.setCancelstr("取消");
            dialog_tiaoCenter.dialog();
            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    //完善信息
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // db_user must be set by now; its id and name go along as text.
                    hashMap.put("data", db_keHu);
                    hashMap.put("userid",""+db_user.getUserid());
                    hashMap.put("username",db_user.getUsername());
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuAdd.class, hashMap);
                }

                @Override
                public void cancel() {
                    //触发器  取消
                   triggerNext();
                }
            });
            dialog_tiaoCenter.setDismisslistener(() -> triggerNext());
        }

    }

    /**
     * 判断客户的物流地址是否完善
     */
    private void checkKeHu(){
        // Parses the customer's detail_wuliu JSON into address entries with Gson. kehuflag becomes
        // true when the text is empty, the list is empty, or any entry lacks receiver, phone,
        // area, province or city; it is false only when every entry has all five.
        List<Entity_Dao_wldz> list=null;
        String detail_wuliu=db_keHu.getDetail_wuliu();
        if(!TextUtil.isEmpty(detail_wuliu)) {
            Type listType = new TypeToken<List<Entity_Dao_wldz>>() {
            }.getType();
            Gson gson = new Gson();
            list = gson.fromJson(detail_wuliu, listType);
        }
            if(list!=null&&list.size()!=0){
                int bw=0;
                for(int i=0;i<list.size();i++){
                    Entity_Dao_wldz entity_dao_wldz=list.get(i);
                    //判断是否完善
                    if(TextUtil.isEmpty(entity_dao_wldz.getTakeuser())||   //收货人
                            TextUtil.isEmpty(entity_dao_wldz.getTakephone())||  //收获电话
                            TextUtil.isEmpty(entity_dao_wldz.getArea())|| //县级ID
                            TextUtil.isEmpty(entity_dao_wldz.getProvince())|| //省级ID
                            TextUtil.isEmpty(entity_dao_wldz.getCity())){  //市级ID
                        bw=1;
                        break;
                    }
                }
                if(bw==1){
                    kehuflag=true;
                }else{
                    kehuflag=false;
                }
            }else{
                kehuflag=true;
            }
    }

    /**
     * Offers the first recommendation. The confirm button and dismissing both drop the "Triggers"
     * instance, ending the steps. The other button rejects this product: its id joins ntjpids and
     * ntspids, a worker thread looks for the next recommendation and stores ntspids for the
     * customer on the server, and the dialog reappears if another product is found.
     */
    private void setTjDialog() {
        Db_Product db_product=listtj.get(0);
        Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(ActivitySelectProduct.this, db_product.getName()+"也不错哦，要不要考虑一下?");
        dialog_tiaoCenter.setOkstr("下次再说");
        dialog_tiaoCenter.setCancelstr("换个产品");
        dialog_tiaoCenter.dialog();

        dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
            @Override
            public void ok() {
                UtilKt.removeTriggerInstance("Triggers");
            }

            @Override
            public void cancel() {
                //更新客户的相关信息
                ntjpids=ntjpids+","+db_product.getId();
                // ntspids avoids a leading comma when it starts empty.
                if(TextUtil.isEmpty(ntspids)){
                    ntspids=""+db_product.getId();
                }else{
                    ntspids=ntspids+","+db_product.getId();
                }
                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        // checkTjproduct reads ntjpids, so the product just rejected is not
                        // offered again.
                        checkTjproduct();
                        UpKeHuDatePid(ntspids);
                        if (listtj.size() != 0) {
                            runOnUiThread(()->setTjDialog());
                        }
                    }
                });

            }

        });
        dialog_tiaoCenter.setDismisslistener(new Dialog_TiaoCenter.DismissAlertListener() {
            @Override
            public void dismissAlert() {
                UtilKt.removeTriggerInstance("Triggers");
            }
        });

    }

    /**
     * 触发器执行下一步
     */
    private void triggerNext() {
        // Requires showDialogByNext to have built trigger.
        trigger.next();
    }

    /**
     * 检测推荐产品
     */
    private void checkTjproduct(){
        // Looks for a recommendation only when the company setting is_product_recommend is "1",
        // passing the listed ids, the salesman, the exclusion ids and the window from upOrNextDay
        // to today to getTuiJian; at most one product lands in listtj.
        Db_Com db_com=SPUtils.getCompanyInFo(mContext);
        listtj.clear();
        if(db_com.getIs_product_recommend().equals("1")){
            Db_Product db_product=db_xsOrderDao.getTuiJian(tjpids,db_user,ntjpids,upOrNextDay,DateUtil.getCurrentDate());
            if(db_product!=null){
                listtj.add(db_product);
            }
        }
    }

    /**
     * 检测地址信息
     */
    private void checkWlDz(){
        // Builds the address items and listWldz from entity_user's addresses. Logistics id "12"
        // uses carrier "119" with a name suffix and ratetype 2; a carrier whose rate_type is "1"
        // gets another suffix and ratetype 1; others keep their plain name and ratetype 0. Entries
        // whose area has no local city record are left out of both lists.
        listSelect.clear();
        listWldz.clear();
        ArrayList<Entity_Dao_wldz> listWlDz = entity_user.getWldzs();
        if (listWlDz.size() > 0) {
            // dialogtype 2 is set here so the address dialog opened later by setwldzselect reaches
            // the address branch.
            dialogtype = 2;
            for (int i = 0; i < listWlDz.size(); i++) {
                Entity_Dao_wldz entity_dao_wldz = listWlDz.get(i);
                edialog = new Edialog();
                E_WldzWl e_wldzWl = new E_WldzWl();
                edialog.setEntity_dao_wldz(entity_dao_wldz);
                e_wldzWl.setEntity_dao_wldz(entity_dao_wldz);
                //根据物流公司id 查找物流信息  并设置默认物流
                if (!TextUtil.isEmpty(entity_dao_wldz.getLogisticsid())) {
                    if (entity_dao_wldz.getLogisticsid().equals("12")) { //跑货类型
                        Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById("119");
                        if (db_wuLiu != null) {
                            e_wldzWl.setDb_wuLiu(db_wuLiu);
                            e_wldzWl.setWlname(db_wuLiu.getLogisticsNickName()+"-快运");
                            //2 跑货类型
                            e_wldzWl.setRatetype("2");

                            edialog.setWlname(db_wuLiu.getLogisticsNickName()+"-快运");
                        }
                    } else {
                        Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(entity_dao_wldz.getLogisticsid());
                        if (db_wuLiu != null) {
                            e_wldzWl.setDb_wuLiu(db_wuLiu);
                            //rate_type 是否是快递   1是  其他是物流
                            if(!TextUtil.isEmpty(db_wuLiu.getRate_type())&&db_wuLiu.getRate_type().equals("1")){
                                //快递
                                e_wldzWl.setWlname(db_wuLiu.getLogisticsNickName()+"-快递");
                                e_wldzWl.setRatetype("1");
                                edialog.setWlname(db_wuLiu.getLogisticsNickName()+"-快递");
                            }else{
                                e_wldzWl.setWlname(db_wuLiu.getLogisticsName());
                                //0 物流类型
                                e_wldzWl.setRatetype("0");
                                edialog.setWlname(db_wuLiu.getLogisticsName());
                            }

                        }
                    }
                }
                Db_City db_city = db_xsOrderDao.findCityById(entity_dao_wldz.getArea());
                if (db_city != null) {
                    // Address text joins the city's two parent names, its own name and the entry's
                    // post site.
                    address = db_city.getParentname0() +db_city.getParentname1() + db_city.getName() + entity_dao_wldz.getPostsite();
                    e_wldzWl.setDb_city(db_city);
                    e_wldzWl.setAddress(address);

                    edialog.setName(address);
                    edialog.setId(i+"");
                    // Each item's id is the entry's position in the source list, and it is added
                    // only together with its listWldz entry.
                    listSelect.add(edialog);
                    listWldz.add(e_wldzWl);
                }
            }
        }
    }

    /**
     * 设置物流地址
     */
    private void setwldzselect(){
        // A single address is chosen without asking and the steps move on; several open the
        // picker, whose selection or dismissal calls triggerNext; none moves on at once.
        if(listSelect.size()==1){
            Edialog edialog=listSelect.get(0);
            e_wldzWl=listWldz.get(0);
            vb.titleselectproduct.wuliu.setText(edialog.getWlname());
            triggerNext();
        }else{
            if(listSelect.size()>1){
                dialog_list.dialogInit(listSelect);
            }else{
                //进入下一个触发器
                triggerNext();
            }
        }
    }

    /**
     * Request 103 brings back the freight rule from ActivityYunFei; 102 brings back a carrier
     * choice as an E_WuLiu under "data". Request and result codes must match for either to apply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==103&&resultCode==103){
            carryfeecdtype=data.getStringExtra("carryfeecdtype");
            carryfeepercent=data.getStringExtra("carryfeepercent");
            carryfeetypedetail2=data.getStringExtra("carryfeetypedetail2");
            carryfeetypedetail3=data.getStringExtra("carryfeetypedetail3");
            carryfeetypedetail4=data.getStringExtra("carryfeetypedetail4");
            setYunFeiGuiZe();
        }else if (requestCode==102&&resultCode==102){
            // e_wldzWl is already set, since the carrier screen opens only after an address was
            // chosen.
            E_WuLiu entity_user = (E_WuLiu) data.getSerializableExtra("data");
            e_wldzWl.setWlname(entity_user.getWlname());
            e_wldzWl.getEntity_dao_wldz().setLogisticsid(""+entity_user.getDb_wuLiu().getId());
            e_wldzWl.setDb_wuLiu(entity_user.getDb_wuLiu());
            //0物流  1快递
            e_wldzWl.setRatetype(entity_user.getRatetype());
            vb.titleselectproduct.wuliu.setText(entity_user.getWlname());
        }
    }

    /**
     * 设置运费规则
     */
    private void setYunFeiGuiZe() {
        // Renders the rule returned by the editor. carryfeetypedetail2 holds bearer code and
        // amount twice; type 0 reads "1_20_2_10" as company 20 then salesman 10, while types 1 and
        // 2 read code 0 as customer. Type 1 without detail2 uses the detail3/detail4 percent
        // rules, type 3 shows carryfeepercent, and an empty detail hides the line and restores the
        // options icon.
        if (carryfeecdtype.equals("0")) {//0 [按单收取]
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);//承担规则2布局
                if(!src.equals("my")){
                    vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);//显示承担规则item 点击事件
                }
            } else {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                String[] cg= TextUtil.strToArray(carryfeetypedetail2,"_");
                String cd1 = "由";
                String cd2 = "";
                String cd2zhi="";
                if (!TextUtil.isEmpty(cg[1])){
                    if (cg[0].equals("1")) {//1表示公司
                        cd1 = "由公司分摊" + cg[1] + "元 ";
                    } else {
                        cd1 = "由业务员分摊" + cg[1] + "元 ";
                    }
                }
                if (!TextUtil.isEmpty(cg[3])){
                    if (cg[2].equals("1")) {
                        cd2 = "公司分摊" + cg[3] + "元 ";
                    } else {
                        cd2 = "业务员分摊" + cg[3] + "元 ";
                    }
                }
                cd2zhi = cd1 + cd2;
                vb.titleselectproduct.chengdan2.setText(cd2zhi);
            }
        } else if (carryfeecdtype.equals("1")) {//1 [按照比例收取]
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                String[] max = TextUtil.strToArray(carryfeetypedetail3,"_");
                String[] min = TextUtil.strToArray(carryfeetypedetail4,"_");
                if (!max[0].equals("-1")) {
                    if(max[0].equals("0")) {
                        String precent = max[1];
                        String r = Utils.div(precent, "100");
                        String b = Utils.mul(r, allcj);
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                        vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(b) + "元部分");
                    }else if(max[0].equals("2")){
                        String precent = max[1];
                        String r = Utils.div(precent, "100");
                        String b = Utils.mul(r, allcj);
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                        vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(b) + "元部分");
                    }
                }else{
                    if (!min[0].equals("-1")) {
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                        String precent = min[1];
                        String r = Utils.div(precent, "100");
                        // The detail4 rule works on the payable total, while detail3 works on the
                        // factory total.
                        String b = Utils.mul(r, allmoney);
                        if (min[0].equals("0")) {
                            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                            vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                            vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(b) + "元部分");
                        } else if(min[0].equals("2")){
                            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                            vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                            vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(b) + "元部分");
                        }
                    }else{
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);//承担规则2布局
                        if(!src.equals("my")){
                            vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);//显示承担规则item 点击事件
                        }
                    }
                }
            } else {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                String[] min = TextUtil.strToArray(carryfeetypedetail2,"_");
                String cd1 = "由";
                String cd2 = "",cd2zhi = "";
                if (!TextUtil.isEmpty(min[1])){
                    if (min[0].equals("0")) {
                        cd1 = "由客户分摊"+min[1]+"元 ";
                    } else {
                        cd1 = "由业务员分摊"+min[1]+"元 ";
                    }
                }
                if (!TextUtil.isEmpty(min[3])){
                    if (min[2].equals("0")) {
                        cd2 = "客户分摊"+min[3]+"元 ";
                    } else {
                        cd2 = "业务员分摊"+min[3]+"元 ";
                    }
                }
                cd2zhi = cd1 + cd2;
                vb.titleselectproduct.chengdan2.setText(cd2zhi);
            }
        } else if (carryfeecdtype.equals("2")) {//2 [平均分摊]
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);//承担规则2布局
                if(!src.equals("my")){
                    vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);//显示承担规则item 点击事件
                }

            } else {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                String[] array = TextUtil.strToArray(carryfeetypedetail2,"_");
                String cd1 = "由", cd2 = "", cd3 = "";
                if (!TextUtil.isEmpty(array[1])){
                    if (array[0].equals("0")) {
                        cd1 = "由客户分摊"+array[1]+"元 ";
                    } else {
                        cd1 = "由公司分摊"+array[1]+"元 ";
                    }
                }
                if (!TextUtil.isEmpty(array[3])){
                    if (array[2].equals("0")) {
                        cd2 = "客户分摊"+array[3]+"元 ";
                    } else {
                        cd2 = "公司分摊"+array[3]+"元 ";
                    }
                }
                cd3 = cd1 + cd2;
                vb.titleselectproduct.chengdan2.setText(cd3);
            }
        }else if(carryfeecdtype.equals("3")){//3 [按照比例分摊]
            if (!TextUtil.isEmpty(carryfeepercent)){
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                String[] array1=TextUtil.strToArray(carryfeepercent,"_");
                vb.titleselectproduct.chengdan2.setText("客户:"+array1[0]+"%\t公司:"+array1[1]+"%\t业务员:"+array1[2]+"%");
            }
        }
    }

     /**
      * Saves the customer's rejected product ids on the server as customer id, separator, the
      * field name ntsproductids, separator, ids, with the separator from R.string.xiahua. On
      * success the same ids go into the local customer row and the loading dialog is dismissed;
      * failures go to the base class's error views.
      */
     public void UpKeHuDatePid(String pids){
         String xiahua=getString(R.string.xiahua);
         getString(R.string.douhao);
         StringBuffer buffer=new StringBuffer();
         buffer.append(db_keHu.getCustomerid());
         buffer.append(xiahua);
         buffer.append("ntsproductids");
         buffer.append(xiahua);
         buffer.append(pids);
         String detail = buffer.toString();

         RequestParams params = new RequestParams();
         params.put("comid", "0");
         params.put("currentuserid", userid);
         params.put("currentusername", "");
         params.put("detail", detail);
         params.put("tableid", "3");
         params.put("flag", "1");
         RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
             @Override
             public void onSuccess(Object responseObj) {
                 Entity_Response entity_response=(Entity_Response)responseObj;
                 if(entity_response.getState().equals("true")){
                     /**
                      * 更新客产品信息到数据库
                      */
                     db_keHu.setNtsproductids(pids);
                     db_xsOrderDao.updateKehu(db_keHu);
                     DialogFactory.dialogDismiss(mContext,dialog);
                 }else{
                     showFalseView(entity_response.getMsg(),dialog);
                 }
             }
             @Override
             public void onFailure(Object reasonObj) {
                 showErrorView(dialog);
             }
         });
     }

    /**
     * 把对象的非空字段转成 小写字段名 -> 字符串值 的Map
     */
    private static Map<String, Object> objToMap(Object o) {
        // Collects every non-null field, inherited ones included, as lower-cased name to toString
        // text, restoring accessibility after each read. Superclass fields come later in
        // getAllFields, so when two fields share a lower-cased name the superclass value wins.
        Map<String, Object> map = new HashMap<>();
        Field[] allFields = getAllFields(o);
        int length = allFields.length;
        for (int i = 0; i < length; i++) {
            String s = allFields[i].getName().toLowerCase();
            try {
                boolean accessible = allFields[i].isAccessible();
                allFields[i].setAccessible(true);
                Object o1 = allFields[i].get(o);
                if (o1 != null) {
                    map.put(s, o1.toString());
                }
                allFields[i].setAccessible(accessible);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    @Override
    public void onLoads() {
    }

    /**
     * Declared fields of the class and of each superclass up to Object, subclass first;
     * getDeclaredFields includes private and static fields.
     */
    public static Field[] getAllFields(Object object) {
        Class clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    /**
     * Fetches the salesman only when Utils.checkBenDiBiao does not accept the local user table and
     * none is known yet. ywyids goes into an in clause, so it must be comma-joined ids; the first
     * row, from the server or from the local table when the callback reports false, becomes
     * db_user here and in entity_user.
     */
    private void getUserByYwyids(String ywyids) {
        Db_BenDi byname = db_xsOrderDao.findMcTime(Integer.parseInt("2"));
        if (Utils.checkBenDiBiao(byname) || db_user != null) {
            return;
        }
        String maxtc = "0";
        if (byname != null) {
            if (!TextUtil.isEmpty(byname.getUptimetc())) {
                maxtc = byname.getUptimetc();
            }
        }
        String whereStr = "where companyid = '" + comid + "' and id in (" + ywyids + ")";
        RequestParams paramsWH = new RequestParams();
        paramsWH.put("userid", userid);
        paramsWH.put("username", username);
        paramsWH.put("comid", comid);
        paramsWH.put("dcount", "300");
        paramsWH.put("tableid", "2");
        paramsWH.put("maxtc", maxtc);
        paramsWH.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(paramsWH, 2, db_xsOrderDao,
                new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean hasData, List beanList) {
                        if (hasData) {
                            if (beanList != null) {
                                if (beanList.size() != 0) {
                                    db_user = (Db_User) beanList.get(0);
                                    entity_user.setDb_user(db_user);
                                }
                            }
                        } else {
                            //获取本地业务员
                            List<Db_User> listUser = db_xsOrderDao.findUserByIds(TextUtil.strToList(ywyids));
                            if (listUser != null) {
                                if (listUser.size() != 0) {
                                    db_user = listUser.get(0);
                                    entity_user.setDb_user(db_user);
                                }
                            }
                        }
                    }

                    @Override
                    public void ErroResult(String errorMsg) {
                        showErrorView(dialog);
                    }

                    @Override
                    public void StateFalseResult(String falseMsg) {
                        showFalseView(falseMsg, dialog);
                    }
                });
    }

    /**
     * Gathers the stamped rows in stamp order and passes them with totals and settings to
     * ActivityKaiDanYuLan. At least one stamped row is needed, because the trailing commas of the
     * category and product id lists are trimmed without a check.
     */
    private void activityskipYuLan() {
        List<Entity_KaiDanChanPin> listSelect = new ArrayList<>();
        listSelect.clear();
        String leibieids = "";
        String pids = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin ekdcp = list.get(i);
            if (!TextUtil.isEmpty(ekdcp.getSelectci())) {
                leibieids += ekdcp.getDb_product().getCategoryid() + ",";
                pids += ekdcp.getDb_product().getId() + ",";
                listSelect.add(ekdcp);
            }
        }
        //按selectci升序排列
        Collections.sort(listSelect, (l, r) -> {
            // Ascending by selection stamp, so rows appear in the order they were first picked.
            int diff = Integer.parseInt(l.getSelectci()) - Integer.parseInt(r.getSelectci());
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            } else {
                return 0;
            }
        });

        final HashMap hashMap = new HashMap();
        hashMap.put("data", listSelect);
        hashMap.put("userdata", entity_user);
        // Sendtype 1 sends the address, received amount and freight rule; sendtype 3 sends only
        // the amount, under "zitimoney".
        if (sendtype == 1) {
            //1物流
            hashMap.put("wldz", e_wldzWl);
            hashMap.put("daishou", vb.titleselectproduct.money.getText().toString());
            hashMap.put("carryfeecdtype", carryfeecdtype);
            hashMap.put("carryfeepercent", carryfeepercent);
            hashMap.put("carryfeetypedetail2", carryfeetypedetail2);
            hashMap.put("carryfeetypedetail3", carryfeetypedetail3);
            hashMap.put("carryfeetypedetail4", carryfeetypedetail4);
        } else if (sendtype == 3) {
            hashMap.put("zitimoney", vb.titleselectproduct.money.getText().toString());
        }
        // Amounts come from the screen, where totalPrice is the payable amount setMoney wrote.
        hashMap.put("allmoney", Utils.getStringByFolat(vb.titleselectproduct.totalPrice.getText().toString()));
        //全款
        if (sendtype2 == 1) {
            // Order type 1 carries no debt; otherwise debt is payable minus the received field.
            hashMap.put("qiankuan", "0");
        } else {
            hashMap.put("qiankuan", Utils.sub(vb.titleselectproduct.totalPrice.getText().toString(),
                    vb.titleselectproduct.money.getText().toString()));
        }
        hashMap.put("mol", vb.titleselectproduct.moLing.getText().toString());
        hashMap.put("molMoney", molMoney);
        // zdata goes out as "10" unless it holds a real discount.
        if (!TextUtil.isEmpty(zdata)) {
            if (!zdata.equals("10")) {
                if (!zdata.equals("0")) {
                    hashMap.put("zdata", zdata);
                } else {
                    hashMap.put("zdata", "10");
                }
            } else {
                hashMap.put("zdata", "10");
            }
        } else {
            hashMap.put("zdata", "10");
        }
        String xdkjine = vb.titleselectproduct.edit1.getText().toString();
        hashMap.put("xdk", xdkjine);
        hashMap.put("bak", vb.titleselectproduct.remarks.getText().toString());
        hashMap.put("sendtype1", sendtype + "");
        hashMap.put("sendtype2", sendtype2 + "");
        hashMap.put("money_cj", allcj);
        hashMap.put("src", src);
        // A positive prepaid amount sends stateint "13"; otherwise restricted mode sends "9" and
        // normal mode "0".
        if (!TextUtil.isEmpty(xdkjine) && Double.parseDouble(xdkjine) > 0) {
            hashMap.put("stateint", "13");
        } else {
            if (src.equals("my")) {
                hashMap.put("stateint", "9");
            } else {
                hashMap.put("stateint", "0");
            }
        }
        hashMap.put("leibieids", leibieids.substring(0, leibieids.length() - 1));
        hashMap.put("pids", pids.substring(0, pids.length() - 1));

        ActivitySkipUtil.skipAnotherActivity(mContext
                , ActivityKaiDanYuLan.class, hashMap);
    }

    /**
     * Before the preview, looks for a carrier that was cheaper per piece on past freight orders of
     * the last two years with a similar piece count, trying the area first and then the city. The
     * cheapest carrier is offered when it differs from the current one and its disable value is
     * "0". Every path ends in activityskipYuLan, directly or after the yes/no dialog.
     */
    private void checkYunFei() {
        String diqu = e_wldzWl.getDb_city().getId() + "";
        String shiqu = e_wldzWl.getDb_city().getParentid1();
        Db_WuLiu db_wuLiu1 = e_wldzWl.getDb_wuLiu();
        if (db_wuLiu1 == null) {
            activityskipYuLan();
            return;
        }
        LogUtil.e(diqu + "-------" + shiqu);
        // getJianShu returns a whole number as text.
        int jianshu = Integer.parseInt(getJianShu());
        String tiaojian;
        // Piece buckets: 7 pieces selects past orders with more than 5 and at most 10 pieces; 0
        // adds no bucket filter.
        if (jianshu == 1) {
            tiaojian = " and checkjian+0 = 1";
        } else if (jianshu == 2) {
            tiaojian = " and checkjian+0 = 2";
        } else if (jianshu >= 3 && jianshu <= 5) {
            tiaojian = " and checkjian+0 >= 3 and checkjian+0 <= 5";
        } else if (jianshu > 5 && jianshu <= 10) {
            tiaojian = " and checkjian+0 > 5 and checkjian+0 <= 10";
        } else if (jianshu > 10 && jianshu <= 20) {
            tiaojian = " and checkjian+0 > 10 and checkjian+0 <= 20";
        } else if (jianshu > 20 && jianshu <= 50) {
            tiaojian = " and checkjian+0 > 20 and checkjian+0 <= 50";
        } else if (jianshu > 50) {
            tiaojian = " and checkjian+0 > 50";
        } else {
            tiaojian = "";
        }
        // Shared conditions: positive pieces and fee, a carrier set, non-empty rate_type, type2
        // not 1, and a send date within two years.
        String sql = "where checkjian+0 > 0 and carryfee+0 > 0 and logisticsid > 0 and rate_type <> ''" +
                " and type2<>1" +
                " and senddate between '" + DateUtil.getUpOrNextYearYMD(DateUtil.getCurrentDate(), -2) +
                "' and '" + DateUtil.getCurrentDate() + "'" + tiaojian;

        String sqlAreacount = "select count(*) as count1 from Db_WuLiuOrder " + sql + " and area = " + diqu;
        //先判断是不是有详细地址的情况
        E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sqlAreacount));
        // No orders for the area: fall back to the city from parentid1.
        if (TextUtil.isEmpty(modle.getCount1()) || modle.getCount1().equals("0")) {
            String sqlCitycount = "select count(*) as count1 from Db_WuLiuOrder " + sql + " and city = " + shiqu;
            modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sqlCitycount));
            if (!modle.getCount1().equals("0")) {
                // Per-piece cost is sum(carryfee)/sum(checkjian) per carrier and rate type; fees
                // 300 and 100 over 20 and 5 pieces give 16, and the lowest group wins.
                String citycount = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " +
                        sql + " and city = " + shiqu + " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
                E_Modle modle2 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(citycount));
                // Nothing is offered when the cheapest carrier is already the chosen one.
                if (!modle2.getStr1().equals(db_wuLiu1.getId() + "")) {
                    Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(modle2.getStr1());
                    // Only a carrier whose disable field is exactly "0" is offered.
                    if (TextUtil.isEmpty(db_wuLiu.getDisable()) || !db_wuLiu.getDisable().equals("0")) {
                        activityskipYuLan();
                    } else {
                        String wlname = Utils.getWlName(db_wuLiu, modle2.getStr2());
                        String countprice = Utils.getPoint2Num(Utils.formatComma0BigDecimal(modle2.getCount1()) + "");
                        String tishi = "根据已知数据，本单共" + jianshu + "件，使用“" + wlname + "”运费最低，" +
                                "每件约" + countprice + "元，是否使用“" + wlname + "”?";
                        Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, tishi);
                        dialog_tiaoCenter.setCancelstr("否");
                        dialog_tiaoCenter.setOkstr("是");
                        dialog_tiaoCenter.dialog();
                        dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                // Accepting switches the carrier on the chosen address and its
                                // label before opening the preview.
                                e_wldzWl.setDb_wuLiu(db_wuLiu);
                                e_wldzWl.setRatetype(modle2.getStr2());
                                e_wldzWl.setWlname(wlname);
                                e_wldzWl.getEntity_dao_wldz().setLogisticsid(db_wuLiu.getId() + "");
                                vb.titleselectproduct.wuliu.setText(wlname);
                                activityskipYuLan();
                            }

                            @Override
                            public void cancel() {
                                activityskipYuLan();
                            }
                        });
                    }
                } else {
                    activityskipYuLan();
                }
            } else {
                activityskipYuLan();
            }
        } else {
            String areacount = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " +
                    sql + " and area = " + diqu + " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
            E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(areacount));
            if (!modle1.getStr1().equals(db_wuLiu1.getId() + "")) {
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(modle1.getStr1());
                if (TextUtil.isEmpty(db_wuLiu.getDisable()) || !db_wuLiu.getDisable().equals("0")) {
                    activityskipYuLan();
                } else {
                    String wlname = Utils.getWlName(db_wuLiu, modle1.getStr2());
                    String countprice = Utils.getPoint2Num(Utils.formatComma0BigDecimal(modle1.getCount1()) + "");
                    String tishi = "根据已知数据，本单共" + jianshu + "件，使用“" + wlname + "”运费最低，" +
                            "每件约" + countprice + "元，是否使用“" + wlname + "”?";
                    Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, tishi);
                    dialog_tiaoCenter.setCancelstr("否");
                    dialog_tiaoCenter.setOkstr("是");
                    dialog_tiaoCenter.dialog();
                    dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            e_wldzWl.setDb_wuLiu(db_wuLiu);
                            e_wldzWl.setRatetype(modle1.getStr2());
                            e_wldzWl.setWlname(wlname);
                            e_wldzWl.getEntity_dao_wldz().setLogisticsid(db_wuLiu.getId() + "");
                            vb.titleselectproduct.wuliu.setText(wlname);
                            activityskipYuLan();
                        }

                        @Override
                        public void cancel() {
                            activityskipYuLan();
                        }
                    });
                }
            } else {
                activityskipYuLan();
            }
        }


    }

    /**
     * Counts pieces over stamped rows with a count: large-unit counts add as they are, small-unit
     * counts are divided by the pack size, and a fractional total is rounded up. Two large units
     * plus 18 small ones with pack size 12 give 3.5 and return "4".
     */
    private String getJianShu() {
        double jianshu = 0;
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin ekdcp = list.get(i);
            if (!TextUtil.isEmpty(ekdcp.getSelectci())) {
                Db_Product db_product = ekdcp.getDb_product();
                String count = ekdcp.getSelectCount();
                if (Integer.parseInt(Utils.nullToZero(count)) != 0) {

                    if (ekdcp.getUnitype().equals("2")) {//箱
                        jianshu += Integer.parseInt(Utils.nullToZero(count));
                    } else {//散
                        jianshu += Float.parseFloat(Utils.nullToZero(count)) / Float.parseFloat(db_product.getCount());
                    }
                }
            }
        }
        String jianshu1 = Utils.getPoint2Num(Utils.downBigDecimal(jianshu, 2) + "");
        String jianshu2 = "";
        // A decimal point left after two-place rounding marks a fraction, so floor plus one is
        // used.
        if (jianshu1.indexOf(".") > 0) {
            jianshu2 = Utils.getPoint2Num(Utils.formatComma0BigDecimal(Math.floor(jianshu) + 1) + "");
        } else {
            jianshu2 = Utils.getPoint2Num(Utils.formatComma0BigDecimal(jianshu) + "");
        }
        return jianshu2;
    }


    /**
     * Clears price tracking of one product for the customer: removes it from the stored lines and
     * sold ids and sends the remaining lines as JSON. On success the row leaves list, the customer
     * is saved locally and a KEHUCHANGE event is posted, which this screen also handles by
     * restarting the guided steps.
     */
    private void removeSelect(Entity_KaiDanChanPin ekdcp1) {
        ArrayList<Entity_KaiDanChanPin> serverList = entity_user.getKaiDanChanPins();
        String productid = ekdcp1.getDb_product().getId().toString();
        List<Entity_KaiDanChanPin> linkedList = serverList.stream().filter(ekdcp -> !productid.equals(ekdcp.getProductid()))
                .collect(Collectors.toList());

        String selectedProductids = db_keHu.getSelledProductids();

        // Filters the id out of the comma-joined sold ids, so "3,8,12" without 8 gives "3,12".
        String newSelected = Arrays.stream(selectedProductids.split(",")).filter(id -> !id.equals(productid)).collect(Collectors.joining(","));


        Gson gson = new Gson();
        String detail_price = gson.toJson(linkedList);
        String mark = SPUtils.getParam(mContext, "mark", "");
        // Detail is the customer id, the separator token, the field name and the JSON, in that
        // order.
        String detailInfo = db_keHu.getCustomerid() + "{qiyebao:xiahuaxian/}detail_price{qiyebao:xiahuaxian/}" + detail_price;
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("detail", detailInfo);
        params.put("tableid", "3");
        params.put("flag", "1");
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                if (entity_response.getState().equals("true")) {
                    list.remove(ekdcp1);
                    adapter.setNewData(list);
                    DialogFactory.dialogDismiss(mContext, dialog);
                    db_keHu.setDetail_price_info(detail_price);
                    db_keHu.setSelledProductids(newSelected);
                    db_xsOrderDao.insertKeHu(Collections.singletonList(db_keHu));

                    // Posted after the local save, so handlers receive the updated customer.
                    App.post(new EventMsg(MsgCode.KEHUCHANGE, db_keHu));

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
     * Binds a row: first image, name, spec, both unit prices with factory prices, offer text and
     * count. Count controls and the total line show only when the count is not "0", and the
     * checked unit box and count unit follow the unit type.
     */
    class Adapter extends BaseQuickAdapter<Entity_KaiDanChanPin, BaseViewHolder> {

        public Adapter(List<Entity_KaiDanChanPin> data1) {
            super(R.layout.adapter_selectproduct, data1);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_KaiDanChanPin ekdcp) {
            Db_Product db_product = ekdcp.getDb_product();
            String photourl = "";
            String resimrui = db_product.getImgs();
            String[] yxs = TextUtil.strToArray(resimrui, ",");
            // Takes the first comma-separated entry of imgs; Glide shows the default image when
            // loading fails.
            photourl = yxs[0];
            Glide.with(mContext).load(photourl).error(R.mipmap.img_default_load).into((ImageView) helper.getView(R.id.head));
            helper.setText(R.id.name, ekdcp.getProductname())
                    .setText(R.id.unit, ekdcp.getGuige()).setText(R.id.minPrice, ekdcp.getXsprice1() + "元/" + db_product.getUnit1() + "(厂价:" + ekdcp.getCjprice1() + "元/" + db_product.getUnit1() + ")")
                    .setText(R.id.maxPrice, ekdcp.getXsprice2() + "元/" + db_product.getUnit4() + "(厂价:" + ekdcp.getCjprice2() + "元/" + db_product.getUnit4() + ")")
                    .addOnClickListener(R.id.addImg)
                    .addOnClickListener(R.id.reduceImg).addOnClickListener(R.id.countLayout).setText(R.id.countText, ekdcp.getSelectCount()).
                    setText(R.id.type, ekdcp.getYouhuitxt());
            if (ekdcp.getSelectCount().equals("0")) {
                helper.setVisible(R.id.countLayout, false).setVisible(R.id.reduceImg, false).setText(R.id.totalText, "");
            } else {
                helper.setVisible(R.id.countLayout, true).setVisible(R.id.reduceImg, true).setText(R.id.totalText, ekdcp.getAllcount() + "共" + ekdcp.getAllmoney() + "元");
            }
            if (ekdcp.getUnitype().equals("1")) {
                helper.setText(R.id.countUnit, db_product.getUnit1()).setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_check).setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_uncheck);
            } else {
                helper.setText(R.id.countUnit, db_product.getUnit4()).setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_uncheck).setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_check);
            }
        }
    }
}
