/*
 * Edits one product line of a client order and hands the edited prices, discounts, gifts and
 * promotion counts back to the caller through setResult(1, ...). initDate creates the handler and
 * calls receiveValue, which reads the intent extras and starts the server requests; handlerMessage
 * sends each reply by its what code to httpBackInfo, httpBackcxguize or getDataLog. httpBackInfo
 * fills the price fields, unit labels and saved options, and it calls changShangXian to work out
 * zz, the company gift quota, and show what is left in shang1. Text watchers keep the single and
 * big-unit prices in step, reject zero or oversized quantities, and check promotion entries
 * against the loaded limits. Saving with a promotion ticked first gets a six-month stock-change
 * summary, from the local cache or from checkBianDong, and shows it as a dialog before
 * intentstartActivity returns the result.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_CuXiao_Guize;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_XiaoZhun;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import android.text.Editable;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;
import android.os.Bundle;
import android.content.Intent;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.work.kuaiji.Activity_Product_CuxiaoGuiZe;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.LogUtils;
import java.util.concurrent.Executors;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.utils.OKHttpUtils;
import java.io.IOException;
import java.lang.reflect.Type;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ZengSong_All;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The activity is its own click, focus-change and handler-message listener, so one instance takes
 * all three kinds of callback.
 *
 * Holds the widgets of activity_order_product_change; every view field stays null until
 * findViewById has bound it, so nothing may touch them earlier.
 */
// Part of a larger class. This part wires up click, focus and text-change listeners for the
// order product fields and checks promotion quantity limits.
// Members used here but declared in other parts of the class:
//   private void showDialogComment()
//   private int nullToZero(String s)
//   private void changShangXian()
/**
 * Screen for editing one product line of a client order: prices, discount, gift, promotion and
 * damage-reissue quantities. Server results come back through the handler listener.
 *
 * 订单-产品编辑
 *
 * Screen for changing one ordered product. It loads prices and saved promotions into the form and
 * shows the remaining free-gift quota in shang1. Quantities are worked in unit1 (small) and unit4
 * (big), linked by count small units per big unit.
 */
public class Activity_Order_Product_Change extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {



    //顶部
    private ImageView back;
    /**
     * save runs the checks in onClick's save branch and then returns the result. bianji opens the
     * product edit screen. titleName shows the product name that receiveValue sets from the
     * entity.
     */
    private TextView save, titleName, bianji;//头布局相关

    /**
     * These are the tappable rows that onClick toggles. layout6 is only made visible in
     * findViewById and gets no click listener. changShangXian hides layout3 and layout4 when the
     * rule stype is "0". Role "6" or src "Fragment_Main_User" hides layout8 in receiveValue, and
     * httpBackcxguize shows or hides layout5 and layout7 based on role and on the loaded rules.
     */
    private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8;
    //中间部分
    private ImageView image1, image2, image3, image4, image5, image6, image8;//布局相关
    //搭赠数量
    //折扣数量
    //公司赠送数量
    //公司赠送转销售
    // 单价
    private EditText minPrice, cuXiaoEdit, discountEdit, discountCountEdit, priceEdit, posunEdit, zengSongEdit, zengSongComEdit, zengSongComToSaleEdit, priceMaxEdit;//参数相关
    /**
     * unitMax labels the big-unit price as 元 per unit4. shang1 shows the part of the company gift
     * quota not yet used: the value s from changShangXian, or a from the two company-gift
     * watchers, formatted by Utils.countToString with the product's count, unit1 and unit4.
     */
    private TextView unitMax, shang1;//第一个弹窗相关
    /**
     * popupInit builds the popup once, and showPop reuses it for both discount labels. Its save
     * button writes zhekoustr1 or zhekoustr2 depending on zhekoutype at the moment the button is
     * pressed.
     */
    private PopupWindow popupWindow;
    /**
     * changShangXian hides this row whenever the rule stype is "0", because no company gift quota
     * is worked out in that case.
     */
    private LinearLayout shanglayout;


    /**
     * heJiCount shows the ordered quantity in the line's unit, with the other unit in brackets.
     * heJiutil and guige both show the specification from the util extra. guize is bound to
     * text11.
     */
    private TextView heJiCount, heJiutil, guige, guize;
    /**
     * Shows the product's edit-log rows through Adapter_Pro_Log, filled page by page in
     * getDataLog.
     */
    private ListViewForScrollView listView;
    /**
     * Parsed from the data array of the info reply. httpBackInfo reads only its first element.
     */
    private List<Entity_XiaoZhun> listThem;
    private LinearLayout ll_top;


    /**
     * These mode flags are strings that start at "0", so they must be compared with equals()
     * rather than ==.
     *
     * Selection flags are held as strings, "0" or "1".
     */
    // 优惠政策
    /**
     * These flags hold "0" or "1" as strings and are only ever compared with "1".
     *
     * Each type flag is "1" while its checkbox image shows checked, and "0" otherwise.
     */
    private String typeZengSong = "0", typeDiscount = "0";// 判断点击哪个促销产品赠送方式
    /**
     * Holds the "src" extra, or "" when the extra is absent. The value "Fragment_Main_User" puts
     * the screen into the same restricted mode as user role "6" everywhere in this class: hard
     * promotion limits, hidden rows, and the text15 calibration entry instead of text13.
     */
    private String src = "";// 存储一个方式1、2、3、4、5、6
    /**
     * These become "1" when a promotion-rule screen (request 5 for layoutstatic1, 6 for
     * layoutstatic2) comes back while UserData.backPost for 产品管理 is empty. While either is
     * non-empty, onClick and onFocusChange refuse to tick the matching promotion row and show the
     * 正在审核 toast instead.
     */
    private String layoutstatic1 = "", layoutstatic2 = "";// 点击赠送之后，保存之前的数据
    /**
     * typeCuXiao and typeCu2Xiao mark the client and salesman promotion options. When the focus
     * handler or the layout5 or layout7 click sets one to "1", it resets the other to "0" and
     * clears its field. If either is "1" at save time, the save path fetches the stock-change
     * summary before returning.
     */
    private String typeZengSongCom = "0", typeZengSongComToSale = "0", typeposun = "0", typeCuXiao = "0", typeCu2Xiao = "0"; // 促销时，输入品的计量单位onclick
    /**
     * httpBackcxguize fills these promotion limits from the rule list. skehucount and sywycount
     * are count caps, skehumoney and sywymoney are money caps, kehusc and ywysc come from
     * getIsshouci, and khcishu and ywycishu only feed the message text. When a value is empty, the
     * matching check in the promotion watchers is skipped.
     */
    private String skehucount = "", skehumoney = "", sywycount = "", sywymoney = "", kehusc = "", ywycishu = "", khcishu = "", ywysc = "";
    /**
     * Compared against gift totals in the same scaled units that the watchers compute.
     */
    //公司可赠送上限数量
    private int zong, zz;

    private String[] marroArray;
    private ArrayList<Entity_Sign> listSelect;
    /**
     * Created on the first log reply. Later pages only call notifyDataSetChanged on it.
     */
    private Adapter_Pro_Log adapter;
    /**
     * list holds the page last parsed by getDataLog and is replaced each time. listall collects
     * every page and is the very list object given to the adapter, so addAll followed by
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>(), listall = new ArrayList<>();
    private Dialog_List dialog_list;

    /**
     * text12 shows the entity's youhui rule text and is passed as the guize extra to both
     * calibration screens. text13 and text15 open calibration. text21 and text22 list the client
     * and salesman promotion limits. text24 and text25 show the two discounts and open the
     * discount popup.
     */
    private TextView text3, text4, text12, text13, text15, text21, text22, text24, text25;// 布局文字颜色相关
    /**
     * cuXiao2Edit is the salesman promotion quantity, the counterpart of cuXiaoEdit, and is
     * checked against the sywy limits, isShezhi2 and isShezhi4.
     */
    private EditText minPrice2, cuXiao2Edit;// 参数相关
    /**
     * minUnit labels the popup field. unitMin shows 元 per unit1. httpBackInfo gives unitMin1
     * through unitMin8 the same oldUnit, so every quantity on the form is entered in the unit the
     * order line uses, and the watchers add them up as one sum.
     */
    private TextView minUnit, minUnit2, unitMin, unitMin1, unitMin2, unitMin3, unitMin4, unitMin5, unitMin6, unitMin8;
    private TextView savePop, savePop2;
    /**
     * The order line passed as the "data" extra. Most methods here read it without a null check,
     * so receiveValue has to fill it before any request reply or watcher runs.
     */
    private Entity_Client entity;
    /**
     * The first calibration record. Its xcount and zcount are copied into the entity's accumulated
     * counts, which the stype "2" and "4" quota formulas read.
     */
    private Entity_XiaoZhun entity_XiaoZhun;
    /**
     * Replaced by each promotion-rule reply. Each element's type picks the client ("1") or
     * salesman side.
     */
    private ArrayList<Entity_CuXiao_Guize> listcuxiao = new ArrayList<>();
    private Double yuanprice = 0.0;
    /**
     * These strings start as "" or "0" rather than null, so they can be compared or concatenated
     * before any value is set.
     *
	 * "0" means promotion limits are enforced for non-strict users. It starts as "0", so limits
	 * apply unless it is changed.
     *
     * Chooses which discount the popup edits: "1" or "2".
     *
     * Only "3" changes how intentstartActivity returns; any other value returns the result
     * directly.
     */
    private String zhekoustr1 = "", comid = "", zhekoustr2 = "", stype = "", bak = "", zhekoutype = "0", isshouci = "0", quxiaoxianzhi = "0", kehucuxiao = "", biandongtime = "", ywycuxiao = "";
    /**
     * Each request method replaces this with a new instance bound to handlerHolder. onDestroy
     * calls httpFinish on whichever instance is held at that time.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Parsed with Integer.parseInt, so it must hold integer text.
     */
    //字符串表示的老count
    private String oldCount, oldUnit;

    /**
     * shehe visible means the product is under review. Calibration checks it.
     *
     * Edits one product line of an order and returns the edited prices, gift, discount, promotion
     * and posun values to the caller through setResult(1, ...).
     */
    private TextView shehe;
    /**
     * Rebuilt from scratch by each request method before it calls xhu, so parameters never carry
     * over between requests.
     */
    private RequestParams params;
    //规格
    private String clientname, clientid, ywyname, ywyid, unitType, clientlat, util;
    /**
     * Boxed Booleans start as null, not false. Using one in a condition before it is assigned
     * throws NullPointerException.
     *
	 * These flags are unboxed in the promotion watchers, so they must be set before the user can
	 * type into cuXiaoEdit or cuXiao2Edit. isShezhi1 and isShezhi2 mark the product as promotable
	 * for the client and salesman gifts. isShezhi3 and isShezhi4 trigger the GPS-location refusal.
     *
     * Boxed flags: null until showDialogComment assigns them.
     */
    private Boolean isShezhi1, isShezhi2, isShezhi3, isShezhi4;
    /**
     * Created in initDate before receiveValue starts any request. The HTTP helpers,
     * checkBianDong's callback and the local-cache branch of the save path all post through it.
     * onDestroy removes its pending messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder;

    /**
     * Stays true until onDestroy. handlerMessage ignores every message once it is false, so late
     * replies do not touch a finished screen.
     */
    private boolean ispay = true;
    /**
     * Created in receiveValue along with the other helpers. It stores the stock-change rows from
     * checkBianDong and gives the per-product, per-salesman summary string.
     */
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils;
    /**
     * A cached thread pool, used here only for the one background read of geenDao_time in
     * receiveValue.
     */
    private ExecutorService executorService;
    private GeenDao_TimeUtils geenDao_timeUtils;
    private DataOrderAll_DataBase dataOrderAll_dataBase;
    /**
     * Read on a background thread in receiveValue, so it stays null until that read finishes or if
     * no record exists. The save path treats null as having no local cache and sets biandongtime
     * to "0".
     */
    private GeenDao_Time geenDao_time;
    /**
     * Detail rows parsed in checkBianDong's incremental branch. The updatetime of the last row
     * becomes the next biandongtime.
     */
    private ArrayList<GeenDao_KuCunBianDong> list4;//订单生成的品库存流水明细
    /**
     * Filled with JSONObject.getInt values in checkBianDong, which drops any fraction, and then
     * joined with "_" into the summary string that message 23 reads.
     */
    private double allcount, allmoney_zs, fdcount, allmoney_fd;//品总订货量，品是总赠送量，品总订货金额，品总赠送金额
    /**
     * The two price watchers are fields, not anonymous listeners, so each can detach and reattach
     * the other while it writes into the other field.
     */
    private TextWatcher priceMaxEdittextWatcher, priceEdittextWatcher, zengSongComEditWatcher, zengSongComToSaleEditWatcher;

    /**
     * The watchers are built in the constructor, but they read views and entity only when they
     * fire, which cannot happen before setListener attaches them after findViewById.
     */
    public Activity_Order_Product_Change() {
        // Derives the single-unit price from the big-unit price by dividing by entity.getCount(),
        // the number of small units per big unit.
        priceMaxEdittextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Detaching priceEdit's watcher stops this watcher's write into priceEdit from
                // triggering a reverse write back into priceMaxEdit. afterTextChanged attaches it
                // again at the end.
                priceEdit.removeTextChangedListener(priceEdittextWatcher);//移除事件
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any price change drops both promotion entries and unticks image5 and image6,
                // because their money caps are checked against the price at the moment of entry.
                if (typeCu2Xiao.equals("1") || typeCuXiao.equals("1")) {
                    cuXiaoEdit.setText("");
                    cuXiao2Edit.setText("");
                    typeCu2Xiao = "0";
                    image6.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeCuXiao = "0";
                    image5.setImageResource(R.drawable.img_checkbox_uncheck);
                }

                if (Utils.isEmpty(priceMaxEdit.getText().toString().trim())) {
                    priceEdit.setText("");

                } else {
                    // A second dot is detected by searching again after the first one. For "1.2.3"
                    // the second search finds index 3, so the field is cleared, and that clearing
                    // runs this watcher again with empty text.
                    if (priceMaxEdit.getText().toString().indexOf(".") >= 0) {
                        int count = priceMaxEdit.getText().toString().indexOf(".", priceMaxEdit.getText().toString().indexOf(".") + 1);
                        if (count > 0) {
                            priceMaxEdit.setText("");
                        } else if (nullToDoubleZero(priceMaxEdit.getText().toString().trim()) / nullToZero(entity.getCount()) == 0) {
                            priceEdit.setText("");
                        } else {
                            priceEdit.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDoubleZero(priceMaxEdit.getText().toString().trim()) / nullToZero(entity.getCount()))));
                        }
                    } else {

                        if (nullToDoubleZero(priceMaxEdit.getText().toString().trim()) / nullToZero(entity.getCount()) == 0) {
                            priceEdit.setText("");
                        } else {
                            // Without a dot, the raw double is written. "24" with a count of 12
                            // gives "2.0".
                            priceEdit.setText(nullToDoubleZero(priceMaxEdit.getText().toString().trim()) / nullToZero(entity.getCount()) + "");
                        }
                    }
                }
                priceEdit.addTextChangedListener(priceEdittextWatcher);//添加事件
            }
        };
        // The reverse direction: the big-unit price is the single price times the count, so "2"
        // with a count of 12 writes "24.0" into priceMaxEdit.
        priceEdittextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Same reason as in the other watcher: detaching priceMaxEdit's watcher keeps the
                // mirrored write from bouncing back into priceEdit.
                priceMaxEdit.removeTextChangedListener(priceMaxEdittextWatcher);//移除事件
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (typeCu2Xiao.equals("1") || typeCuXiao.equals("1")) {
                    cuXiaoEdit.setText("");
                    cuXiao2Edit.setText("");
                    typeCu2Xiao = "0";
                    image6.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeCuXiao = "0";
                    image5.setImageResource(R.drawable.img_checkbox_uncheck);
                }

                if (Utils.isEmpty(priceEdit.getText().toString().trim())) {
                    priceMaxEdit.setText("");

                } else {
                    if (priceEdit.getText().toString().indexOf(".") >= 0) {
                        int count = priceEdit.getText().toString().indexOf(".", priceEdit.getText().toString().indexOf(".") + 1);
                        if (count > 0) {
                            priceEdit.setText("");
                        } else if (nullToDoubleZero(priceEdit.getText().toString().trim()) * nullToZero(entity.getCount()) == 0) {
                            priceMaxEdit.setText("");
                        } else {
                            priceMaxEdit.setText(nullToDoubleZero(priceEdit.getText().toString().trim()) * nullToZero(entity.getCount()) + "");
                        }
                    } else {

                        if (nullToDoubleZero(priceEdit.getText().toString().trim()) * nullToZero(entity.getCount()) == 0) {
                            priceMaxEdit.setText("");
                        } else {
                            priceMaxEdit.setText(nullToDoubleZero(priceEdit.getText().toString().trim()) * nullToZero(entity.getCount()) + "");
                        }
                    }
                }
                priceMaxEdit.addTextChangedListener(priceMaxEdittextWatcher);//添加事件
            }
        };

        // Validates the company gift count, then updates shang1 with the quota left. It is also
        // the path that saved values take when httpBackInfo restores them.
        zengSongComEditWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // 公司赠送数量与赠送转销售数量之和不得超过上限
                    if (entity.getUnittype().equals("2")) {
                        double one = nullToDoubleZero(zengSongComEdit.getText().toString().trim());
                        double two = (double) nullToZero(entity.getCount());
                        if (one * two + nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount()) > zz) {
                            zengSongComEdit.setText("");
                            DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送数量超过公司可赠送上限数量,请重新输入");
                            return;
                        }
                    } else {
                        // For any other unit type, both entries and zz are in the same unit, so
                        // they are compared directly.
                        double one = nullToDoubleZero(zengSongComEdit.getText().toString().trim());
                        double two = (double) nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                        if (one + two > zz) {
                            zengSongComEdit.setText("");
                            DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送数量超过公司可赠送上限数量,请重新输入");
                            return;
                        }
                    }
                    // All seven option fields share the ordered quantity oldCount as one budget.
                    // Ordered 10 with gifts 4, discount 3 and company 4 totals 11, so the field
                    // just edited is cleared.
                    if (Integer.parseInt(oldCount) < nullToZero(zengSongComEdit.getText().toString().trim()) + nullToZero(zengSongEdit.getText().toString().trim()) + nullToZero(discountCountEdit.getText().toString().trim()) + nullToZero(zengSongComToSaleEdit.getText().toString().trim()) + nullToZero(cuXiaoEdit.getText().toString().trim()) + nullToZero(posunEdit.getText().toString().trim()) + nullToZero(cuXiao2Edit.getText().toString().trim())) {
                        zengSongComEdit.setText("");
                        DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
                        return;
                    }
                    if (entity.getUnittype().equals("2")) {
                        // The quota left is zz minus both entries scaled to small units.
                        // Utils.countToString formats it with type "1", matching the small-unit
                        // value.
                        int a = zz - nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount());
                        shang1.setText(Utils.countToString(a + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    } else {
                        int a = zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                        shang1.setText(Utils.countToString(a + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), entity.getUnittype()));
                    }

                } catch (Exception e) {
                    // Any exception lands here. Examples are Integer.parseInt on a missing or
                    // non-integer oldCount, or a decimal in a count field. The quota is then
                    // recomputed from scratch by changShangXian.
                    changShangXian();
                }
            }
        };
        //监控赠送转销售

        zengSongComToSaleEditWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same checks as the company gift watcher, for the company-to-salesman field. The
                // combined company total, the overall budget and the shang1 update read both
                // company fields, so editing either field rechecks the pair.
                try {
                    // 公司赠送数量与赠送转销售数量之和不得超过上限
                    if (entity.getUnittype().equals("2")) {
                        double one = nullToDoubleZero(zengSongComEdit.getText().toString().trim());
                        double two = (double) nullToZero(entity.getCount());

                        if (one * two + nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount()) > zz) {
                            DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送数量超过公司可赠送上限数量,请重新输入");
                            zengSongComToSaleEdit.setText("");
                            return;
                        }
                    } else {
                        double one = nullToDoubleZero(zengSongComEdit.getText().toString().trim());
                        double two = (double) nullToZero(zengSongComToSaleEdit.getText().toString().trim());

                        if (one + two > zz) {
                            zengSongComToSaleEdit.setText("");
                            DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送数量超过公司可赠送上限数量,请重新输入");
                            return;
                        }
                    }
                    if (Integer.parseInt(oldCount) < nullToZero(zengSongComEdit.getText().toString().trim()) + nullToZero(zengSongEdit.getText().toString().trim()) + nullToZero(discountCountEdit.getText().toString().trim()) + nullToZero(zengSongComToSaleEdit.getText().toString().trim()) + nullToZero(cuXiaoEdit.getText().toString().trim()) + nullToZero(posunEdit.getText().toString().trim()) + nullToZero(cuXiao2Edit.getText().toString().trim())) {
                        zengSongComToSaleEdit.setText("");
                        DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
                        return;
                    }
                    if (entity.getUnittype().equals("2")) {
                        // The parentheses subtract the scaled sum at once. The result equals the
                        // company gift watcher's value for the same inputs.
                        int a = zz - (nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) + nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount()));
                        shang1.setText(Utils.countToString(a + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    } else {
                        int a = zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                        shang1.setText(Utils.countToString(a + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), entity.getUnittype()));
                    }

                } catch (Exception e) {
                    changShangXian();
                }
            }
        };
    }

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Inflates the screen layout into the inherited view field, which findViewById reads all
		// widgets from.
		view = inflater.inflate(R.layout.activity_order_product_change, null);
	}

	@Override
	protected void findViewById() {
		// Every widget is looked up on the inflated view rather than on the activity. guize comes
		// from text11 and shehe from text14.
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.ok);
		heJiCount = (TextView) view.findViewById(R.id.heJi);
		heJiutil = (TextView) view.findViewById(R.id.heJiutil);

		titleName = (TextView) view.findViewById(R.id.titleName);
		text3 = (TextView) view.findViewById(R.id.text3);
		text4 = (TextView) view.findViewById(R.id.text4);
		unitMin = (TextView) view.findViewById(R.id.unitMin);
		unitMin1 = (TextView) view.findViewById(R.id.unitMin1);
		unitMin2 = (TextView) view.findViewById(R.id.unitMin2);
		unitMin3 = (TextView) view.findViewById(R.id.unitMin3);
		unitMin4 = (TextView) view.findViewById(R.id.unitMin4);
		unitMin5 = (TextView) view.findViewById(R.id.unitMin5);
		unitMin6 = (TextView) view.findViewById(R.id.unitMin6);
		unitMin8 = (TextView) view.findViewById(R.id.unitMin8);
		unitMax = (TextView) view.findViewById(R.id.unitMax);
		shang1 = (TextView) view.findViewById(R.id.shang1);
		guige = (TextView) view.findViewById(R.id.guige);
		guize = (TextView) view.findViewById(R.id.text11);
		text15 = (TextView) view.findViewById(R.id.text15);
		text12 = (TextView) view.findViewById(R.id.text12);
		text13 = (TextView) view.findViewById(R.id.text13);
		// shehe's visibility follows entity.getState() equal to "0" (set in httpBackInfo and
		// onActivityResult), and onClick refuses calibration while it is visible.
		shehe = (TextView) view.findViewById(R.id.text14);
		bianji = (TextView) view.findViewById(R.id.bianji);
		text21 = (TextView) view.findViewById(R.id.text21);
		text22 = (TextView) view.findViewById(R.id.text22);
		text24 = (TextView) view.findViewById(R.id.text24);
		text25 = (TextView) view.findViewById(R.id.text25);
		priceEdit = (EditText) view.findViewById(R.id.priceEdit);
		priceMaxEdit = (EditText) view.findViewById(R.id.priceMaxEdit);
		discountEdit = (EditText) view.findViewById(R.id.discountEdit);
		zengSongEdit = (EditText) view.findViewById(R.id.zengSongEdit);
		discountCountEdit = (EditText) view.findViewById(R.id.discountCountEdit);
		zengSongComEdit = (EditText) view.findViewById(R.id.comZengSongEdit);
		zengSongComToSaleEdit = (EditText) view.findViewById(R.id.comZengSongToSaleEdit);
		cuXiaoEdit = (EditText) view.findViewById(R.id.comCuXiaoEdit);
		cuXiao2Edit = (EditText) view.findViewById(R.id.comCuXiao2Edit);
		posunEdit = (EditText) view.findViewById(R.id.posunEdit);
		image1 = (ImageView) view.findViewById(R.id.image1);
		image2 = (ImageView) view.findViewById(R.id.image2);
		image3 = (ImageView) view.findViewById(R.id.image3);
		image4 = (ImageView) view.findViewById(R.id.image4);
		image5 = (ImageView) view.findViewById(R.id.image5);
		image6 = (ImageView) view.findViewById(R.id.image6);
		image8 = (ImageView) view.findViewById(R.id.image8);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		layout5 = (LinearLayout) view.findViewById(R.id.layout5);
		layout6 = (LinearLayout) view.findViewById(R.id.layout6);
		layout7 = (LinearLayout) view.findViewById(R.id.layout7);
		layout8 = (LinearLayout) view.findViewById(R.id.layout8);
		ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
		shanglayout = (LinearLayout) view.findViewById(R.id.shanglayout);
		// Show the top bar and the extra rows used on this screen
		ll_top.setVisibility(View.VISIBLE);
		layout6.setVisibility(View.VISIBLE);
		text12.setVisibility(View.VISIBLE);
		text24.setVisibility(View.VISIBLE);
		text25.setVisibility(View.VISIBLE);
	}

	@Override
    protected void setListener() {
		// Every watcher attached here also fires on later programmatic setText calls.
		// httpBackInfo's loading of saved values therefore runs the same checks and dialogs as
		// typing.
		back.setOnClickListener(this); // 返回
		save.setOnClickListener(this); // 保存
		text24.setOnClickListener(this);
		text25.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		text13.setOnClickListener(this);
		bianji.setOnClickListener(this);
		layout5.setOnClickListener(this);
		layout7.setOnClickListener(this);
		layout8.setOnClickListener(this);
		// All ten fields share this activity's focus listener. Focusing a field ticks its option
		// checkbox, so tapping into a field and tapping its row both enable the option.
		priceEdit.setOnFocusChangeListener(this);
		priceMaxEdit.setOnFocusChangeListener(this);
		discountEdit.setOnFocusChangeListener(this);
		discountCountEdit.setOnFocusChangeListener(this);
		posunEdit.setOnFocusChangeListener(this);
		zengSongEdit.setOnFocusChangeListener(this);
		cuXiaoEdit.setOnFocusChangeListener(this);
		cuXiao2Edit.setOnFocusChangeListener(this);
		zengSongComEdit.setOnFocusChangeListener(this);
		zengSongComToSaleEdit.setOnFocusChangeListener(this);

		// The DigitsKeyListener lets the price and discount fields take digits and a dot. The
		// company gift, company-to-salesman and posun fields take digits only, which matches
		// nullToZero's Integer.parseInt. No key listener is set here for the other count fields.
		priceEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		priceEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		priceMaxEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		priceMaxEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		discountEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		discountEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		zengSongComEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		zengSongComEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		zengSongComToSaleEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		zengSongComToSaleEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		posunEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		posunEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		// The price fields and the discount get 2 for Utils.setPoint. showPop gives the popup
		// field 1.
		Utils.setPoint(priceMaxEdit, 2);
		Utils.setPoint(priceEdit, 2);
		Utils.setPoint(discountEdit, 2);
		// The price watchers are attached only after the input setup above, and before
		// httpBackInfo can write the loaded prices.
		priceEdit.addTextChangedListener(priceEdittextWatcher);
		priceMaxEdit.addTextChangedListener(priceMaxEdittextWatcher);
		zengSongEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A single "0" is refused with a toast. Anything else is checked against the
				// shared budget in oldCount, which is parsed outside any try block here.
				if (!Utils.isEmpty(zengSongEdit.getText().toString())) {
					if (zengSongEdit.getText().toString().equals("0")) {
						zengSongEdit.setText("");
						DialogFactory.showToast(Activity_Order_Product_Change.this, "请填写大于0的产品数量");
						return;
					}
					// oldCount is the ordered quantity taken from entity.getSelectCount() in
					// httpBackInfo. Every count field is compared against it in the same unit,
					// since all their unit labels show oldUnit.
					int count = Integer.parseInt(oldCount);
					if (count < nullToZero(zengSongComEdit.getText().toString().trim())
							+ nullToZero(zengSongEdit.getText().toString().trim())
							+ nullToZero(discountCountEdit.getText().toString().trim())
							+ nullToZero(zengSongComToSaleEdit.getText().toString().trim())
							+ nullToZero(cuXiaoEdit.getText().toString().trim())
							+ nullToZero(posunEdit.getText().toString().trim())
							+ nullToZero(cuXiao2Edit.getText().toString().trim())) {
						zengSongEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
						return;
					}
				}

			}
		});
		posunEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The same zero and budget checks as the other count fields. A rejected value
				// clears the field without returning.
				if (!Utils.isEmpty(posunEdit.getText().toString())) {
					if (posunEdit.getText().toString().equals("0")) {
						posunEdit.setText("");
						DialogFactory.showToast(Activity_Order_Product_Change.this, "请填写大于0的产品数量");
						return;
					}
					int count = Integer.parseInt(oldCount);
					if (count < nullToZero(zengSongComEdit.getText().toString().trim())
							+ nullToZero(zengSongEdit.getText().toString().trim())
							+ nullToZero(discountCountEdit.getText().toString().trim())
							+ nullToZero(zengSongComToSaleEdit.getText().toString().trim())
							+ nullToZero(cuXiaoEdit.getText().toString().trim())
							+ nullToZero(posunEdit.getText().toString().trim())
							+ nullToZero(cuXiao2Edit.getText().toString().trim())) {
						posunEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
					}
				}
				// Runs on every posun change, cleared or not, because posun counts into yongcount.
				// Raising it lowers the base that zz is worked out from and can clear the company
				// gift fields.
				changShangXian();
			}
		});
		discountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The discount must be above 0 and below 10. "0" and "0." are refused before
				// parsing, so "9.5" is accepted and "10" or "12" are cleared with a toast.
				if (!Utils.isEmpty(discountEdit.getText().toString())) {
					if (discountEdit.getText().toString().equals("0") || discountEdit.getText().toString().equals("0.")) {
						discountEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "折扣必须大于0");
						return;
					}

					if (Float.parseFloat((discountEdit.getText().toString())) >= 10) {// 折扣必须小于10
						discountEdit.setText("");
						DialogFactory.showToast(Activity_Order_Product_Change.this, "折扣必须小于10");
						return;
					}
				}

			}
		});
		discountCountEdit.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The same zero and budget checks as zengSongEdit, for the count of discounted
				// units.
				if (!Utils.isEmpty(discountCountEdit.getText().toString())) {
					if (discountCountEdit.getText().toString().equals("0")) {
						discountCountEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "请填写大于0的产品数量");
						return;
					}
					int count = Integer.parseInt(oldCount);
					if (count < nullToZero(zengSongComEdit.getText().toString().trim())
							+ nullToZero(zengSongEdit.getText().toString().trim())
							+ nullToZero(discountCountEdit.getText().toString().trim())
							+ nullToZero(zengSongComToSaleEdit.getText().toString().trim())
							+ nullToZero(cuXiaoEdit.getText().toString().trim())
							+ nullToZero(posunEdit.getText().toString().trim())
							+ nullToZero(cuXiao2Edit.getText().toString().trim())) {
						discountCountEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
						return;
					}
				}
			}
		});
		// Client promotion checks in order: zero, shared budget, then one of three branches. Role
		// "6" or src "Fragment_Main_User" gets hard limits with plain dialogs. Otherwise, if
		// isShezhi1 is true, the same limits show a dialog that offers to force the promotion. If
		// neither applies, the product is not promotable and the user is asked to force it.
		cuXiaoEdit.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!Utils.isEmpty(cuXiaoEdit.getText().toString())) {
					if (cuXiaoEdit.getText().toString().equals("0")) {
						cuXiaoEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "请填写大于0的产品数量");
						return;
					}
					int count = Integer.parseInt(oldCount);
					if (count < nullToZero(zengSongComEdit.getText().toString().trim())
							+ nullToZero(zengSongEdit.getText().toString().trim())
							+ nullToZero(discountCountEdit.getText().toString().trim())
							+ nullToZero(zengSongComToSaleEdit.getText().toString().trim())
							+ nullToZero(cuXiaoEdit.getText().toString().trim())
							+ nullToZero(posunEdit.getText().toString().trim())
							+ nullToZero(cuXiao2Edit.getText().toString().trim())) {
						cuXiaoEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
						return;
					}
					// UserData.UserRole returns a string role code. Only "6", or the src value,
					// takes the hard-limit branch.
					if (UserData.UserRole(Activity_Order_Product_Change.this).equals("6")||src.equals("Fragment_Main_User"))
					{
						// kehusc is set only when the rule's isable list contains "3". Any
						// non-empty value other than "0" refuses the entry outright, and khcishu
						// only fills in the count shown in the message.
						if (!Utils.isEmpty(kehusc) && !kehusc.equals("0")) {
							cuXiaoEdit.setText("");
							DialogFactory.showDialog(Activity_Order_Product_Change.this,
									"仅限客户前" + khcishu + "次销售,不能超过促销上限");
							return;
						}
						// Boolean.TRUE.equals gives false for a null isShezhi3, so an unloaded
						// rule does not unbox null here.
						if (Boolean.TRUE.equals(isShezhi3)) {
							cuXiaoEdit.setText("");
							DialogFactory.showDialog(Activity_Order_Product_Change.this, "仅限已创建GPS位置客户");
							return;
						}
						// For unitType "2", the entry is in big units, so it is compared with
						// skehucount directly and its money with priceMaxEdit. Otherwise the entry
						// is in small units, so skehucount is scaled by the count and the money
						// uses priceEdit.
						if (unitType.equals("2")) {
							if (!Utils.isEmpty(skehucount)
									&& Integer.parseInt(skehucount) < Integer.parseInt(cuXiaoEdit.getText()
											.toString())) {// 赠送客户数量上限
								cuXiaoEdit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过数量上限");
								return;
							}
							// The money cap is compared with entry times big-unit price. An entry
							// of 3 at 24.0 costs 72.0, so a skehumoney of "50" refuses it.
							if (!Utils.isEmpty(skehumoney)
									&& Double.parseDouble(skehumoney) < (Integer.parseInt(cuXiaoEdit.getText()
											.toString()) * Double
											.parseDouble(priceMaxEdit.getText().toString()))) {// 赠送客户金额上限
								cuXiaoEdit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过上限金额");
								return;
							}
						} else {
							// With skehucount "5" and a count of 12, the small-unit limit is 60,
							// so an entry of 61 is refused and 60 passes.
							if (!Utils.isEmpty(skehucount)
									&& Integer.parseInt(skehucount)
											* nullToZero(entity.getCount()) < Integer.parseInt(cuXiaoEdit.getText()
											.toString())) {// 赠送客户数量上限
								cuXiaoEdit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过数量上限");
								return;
							}
							if (!Utils.isEmpty(skehumoney)
									&& Double.parseDouble(skehumoney) < (Integer.parseInt(cuXiaoEdit.getText()
											.toString()) * Double
									.parseDouble(priceEdit.getText().toString()))) {// 赠送客户金额上限
								cuXiaoEdit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过上限金额");
								return;
							}
						}
					} else if(Boolean.TRUE.equals(isShezhi1))
					{
						// quxiaoxianzhi is "0" until showDialogComment stores a summary. After
						// that this whole block is skipped, and the entered quantity stands.
						if (quxiaoxianzhi.equals("0"))
						{
							if (!Utils.isEmpty(kehusc) && !kehusc.equals("0")) {
								// The dialog's ok button (确定) clears the entry. Its cancel button,
								// labelled 强行享受, opens showDialogComment. The watcher returns
								// right after showing the dialog because the choice arrives later
								// through the listener.
								Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "仅限客户前" + khcishu + "次销售,不能超过促销上限", "1");
								dialog.setCancelstr("强行享受");
								dialog.setOkstr("确定");
								dialog.dialog();
								dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
									@Override
									public void ok() {
										cuXiaoEdit.setText("");
									}

									@Override
									public void cancel() {
										showDialogComment();

									}
								});
								return;
							}
							if (Boolean.TRUE.equals(isShezhi3)) {
								Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "仅限已创建GPS位置客户", "1");
								dialog.setCancelstr("强行享受");
								dialog.setOkstr("确定");
								dialog.dialog();
								dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
									@Override
									public void ok() {
										cuXiaoEdit.setText("");
									}

									@Override
									public void cancel() {
										showDialogComment();

									}
								});
							}
							// The same unit rules as the hard-limit branch apply. Count caps are
							// in big units and are scaled by the count when the entry is in small
							// units. Money caps use priceMaxEdit or priceEdit to match.
							if (unitType.equals("2")) {
								if (!Utils.isEmpty(skehucount)
										&& Integer.parseInt(skehucount) < Integer.parseInt(cuXiaoEdit.getText()
										.toString())) {// 赠送客户数量上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送客户超过数量上限", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiaoEdit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
								if (!Utils.isEmpty(skehumoney)
										&& Double.parseDouble(skehumoney) < (Integer.parseInt(cuXiaoEdit.getText()
										.toString()) * Double
										.parseDouble(priceMaxEdit.getText().toString()))) {// 赠送客户金额上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送客户超过上限金额", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiaoEdit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
							} else {
								if (!Utils.isEmpty(skehucount)
										&& Integer.parseInt(skehucount)
										* nullToZero(entity.getCount()) < Integer.parseInt(cuXiaoEdit.getText()
										.toString())) {// 赠送客户数量上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送客户超过数量上限", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiaoEdit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
								if (!Utils.isEmpty(skehumoney)
										&& Double.parseDouble(skehumoney) < (Integer.parseInt(cuXiaoEdit.getText()
										.toString()) * Double
										.parseDouble(priceEdit.getText().toString()))) {// 赠送客户金额上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送客户超过上限金额", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiaoEdit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
							}
						}
					}
					else
					{
						// Reached when isShezhi1 is null or false, meaning no client rule applied.
						// Here the ok button is labelled 取消 and clears the entry, while 强行享受 asks
						// for a summary.
						Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "该产品未被列入可促销清单中,是否强制享受促销赠送客户?", "1");
						dialog.setCancelstr("强行享受");
						dialog.setOkstr("取消");
						dialog.dialog();
						dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
							@Override
							public void ok() {
								cuXiaoEdit.setText("");
							}

							@Override
							public void cancel() {
								showDialogComment();

							}
						});
						return;
					}
				}
				// Reached only when no branch returned. The client promotion count is part of
				// yongcount, so the quota is recomputed.
				changShangXian();

			}
		});
		cuXiao2Edit.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the client promotion watcher for the salesman side. It uses ywysc and
				// ywycishu, the sywy limits, isShezhi2 and isShezhi4.
				if (!Utils.isEmpty(cuXiao2Edit.getText().toString())) {
					if (cuXiao2Edit.getText().toString().equals("0")) {
						cuXiao2Edit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "请填写大于0的产品数量");
						return;
					}
					int count = Integer.parseInt(oldCount);
					if (count < nullToZero(zengSongComEdit.getText().toString().trim())
							+ nullToZero(zengSongEdit.getText().toString().trim())
							+ nullToZero(discountCountEdit.getText().toString().trim())
							+ nullToZero(zengSongComToSaleEdit.getText().toString().trim())
							+ nullToZero(cuXiaoEdit.getText().toString().trim())
							+ nullToZero(posunEdit.getText().toString().trim())
							+ nullToZero(cuXiao2Edit.getText().toString().trim())) {
						cuXiao2Edit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
						return;
					}

					if (UserData.UserRole(Activity_Order_Product_Change.this).equals("6")||src.equals("Fragment_Main_User"))
					{
						if (!Utils.isEmpty(ywysc) && !ywysc.equals("0")) {
							cuXiao2Edit.setText("");
							DialogFactory.showDialog(Activity_Order_Product_Change.this,
									"仅限客户前" + ywycishu + "次销售,不能超过促销上限");
							return;
						}
						if (Boolean.TRUE.equals(isShezhi4)) {
							DialogFactory.showDialog(Activity_Order_Product_Change.this, "仅限已创建GPS位置客户");
							cuXiao2Edit.setText("");
							return;
						}
						// Same unit handling as the client side. sywycount is in big units and is
						// multiplied by the count when the entry is in small units, and the money
						// cap uses the price that matches the entry's unit.
						if (unitType.equals("2")) {
							if (!Utils.isEmpty(sywycount)
									&& Integer.parseInt(sywycount) < Integer.parseInt(cuXiao2Edit.getText()
											.toString())) {// 赠送业务员数量上限
								cuXiao2Edit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送业务员超过数量上限");
								return;
							}
							if (!Utils.isEmpty(sywymoney)
									&& Double.parseDouble(sywymoney) < (Integer.parseInt(cuXiao2Edit.getText()
											.toString()) * Double
											.parseDouble(priceMaxEdit.getText().toString()))) {// 赠送业务员金额上限
								cuXiao2Edit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过上限金额");
								return;
							}
						} else {
							if (!Utils.isEmpty(sywycount)
									&& Integer.parseInt(sywycount)
											* nullToZero(entity.getCount()) < Integer.parseInt(cuXiao2Edit.getText()
											.toString())) {// 赠送业务员数量上限
								cuXiao2Edit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送业务员超过数量上限");
								return;
							}
							if (!Utils.isEmpty(sywymoney)
									&& Double.parseDouble(sywymoney) < (Integer.parseInt(cuXiao2Edit.getText()
											.toString()) * Double
											.parseDouble(priceEdit.getText().toString()))) {// 赠送业务员金额上限
								cuXiao2Edit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过上限金额");
								return;
							}
						}
					} else if(Boolean.TRUE.equals(isShezhi2))
					{
						if (quxiaoxianzhi.equals("0"))
						{
							if (!Utils.isEmpty(ywysc) && !ywysc.equals("0")) {
								Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "仅限客户前" + ywycishu + "次销售,不能超过促销上限", "1");
								dialog.setCancelstr("强行享受");
								dialog.setOkstr("确定");
								dialog.dialog();
								dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
									@Override
									public void ok() {
										cuXiao2Edit.setText("");
									}

									@Override
									public void cancel() {
										showDialogComment();

									}
								});
								return;
							}
							if (Boolean.TRUE.equals(isShezhi4)) {
								Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "仅限已创建GPS位置客户", "1");
								dialog.setCancelstr("强行享受");
								dialog.setOkstr("确定");
								dialog.dialog();
								dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
									@Override
									public void ok() {
										cuXiao2Edit.setText("");
									}

									@Override
									public void cancel() {
										showDialogComment();

									}
								});
							}
							if (unitType.equals("2")) {
								if (!Utils.isEmpty(sywycount)
										&& Integer.parseInt(sywycount) < Integer.parseInt(cuXiao2Edit.getText()
										.toString())) {// 赠送业务员数量上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送业务员超过数量上限", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiao2Edit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
								if (!Utils.isEmpty(sywymoney)
										&& Double.parseDouble(sywymoney) < (Integer.parseInt(cuXiao2Edit.getText()
										.toString()) * Double
										.parseDouble(priceMaxEdit.getText().toString()))) {// 赠送业务员金额上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送客户超过上限金额", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiao2Edit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
							} else {
								if (!Utils.isEmpty(sywycount)
										&& Integer.parseInt(sywycount)
										* nullToZero(entity.getCount()) < Integer.parseInt(cuXiao2Edit.getText()
										.toString())) {// 赠送业务员数量上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送业务员超过数量上限", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiao2Edit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
								if (!Utils.isEmpty(sywymoney)
										&& Double.parseDouble(sywymoney) < (Integer.parseInt(cuXiao2Edit.getText()
										.toString()) * Double
										.parseDouble(priceEdit.getText().toString()))) {// 赠送业务员金额上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送业务员超过上限金额", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiao2Edit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
							}
						}
					}
					else
					{
						// As on the client side, 取消 clears the entry and 强行享受 opens the summary
						// dialog. The quota is recomputed below as well.
						Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "该产品未被列入可促销清单中,是否强制享受促销赠送业务员?", "1");
						dialog.setCancelstr("强行享受");
						dialog.setOkstr("取消");
						dialog.dialog();
						dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
							@Override
							public void ok() {
								cuXiao2Edit.setText("");
							}

							@Override
							public void cancel() {
								showDialogComment();

							}
						});
					}
				}
				changShangXian();

			}
		});

		// The company-gift watchers are attached last. They compare against zz, which
		// changShangXian sets once httpBackInfo has the line's counts.
		zengSongComEdit.addTextChangedListener(zengSongComEditWatcher);
		zengSongComToSaleEdit.addTextChangedListener(zengSongComToSaleEditWatcher);

		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String result, String typeStr) {
				// Only the 公司促销规则设置 item acts. stype "1" opens the promotion rule screen with
				// request 5 and stype "0" with request 6, and onActivityResult handles both when
				// resultCode is 5.
				if (typeStr.equals("公司促销规则设置")) {
					if (stype.equals("1")) {
						Intent in3 = new Intent(Activity_Order_Product_Change.this, Activity_Product_CuxiaoGuiZe.class);
						in3.putExtra("pname", entity.getName());
						in3.putExtra("pid", entity.getId());
						in3.putExtra("stype", "1");
						in3.putExtra("customerid", clientid);
						startActivityForResult(in3, 5);
					} else if (stype.equals("0")) {
						Intent in3 = new Intent(Activity_Order_Product_Change.this, Activity_Product_CuxiaoGuiZe.class);
						in3.putExtra("pname", entity.getName());
						in3.putExtra("pid", entity.getId());
						in3.putExtra("stype", "0");
						in3.putExtra("customerid", clientid);
						startActivityForResult(in3, 6);
					}

				}
			}
		});
	}

    /**
     * Asks for a reason before a promotion is forced through. An accepted reason turns off every
     * limit check in the promotion watchers, and intentstartActivity sends the reason back as
     * pbak.
     */
    private void showDialogComment() {
        DialogCommentFragment dialogCommentFragment = new DialogCommentFragment(this, "", "请填写强行享受摘要");
        dialogCommentFragment.showLayoutActivity();
        dialogCommentFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String content) {
                // An empty reason only shows a dialog and changes nothing, so the limits stay in
                // force and the typed quantity remains in the field.
                if (Utils.isEmpty(content)) {
                    DialogFactory.showDialog(Activity_Order_Product_Change.this, "强行享受摘要不能为空");
                } else {
                    // Setting isShezhi1 and isShezhi2 true and isShezhi3 and isShezhi4 false moves
                    // later watcher passes out of the not-promotable and GPS branches.
                    // quxiaoxianzhi "1" skips the limit block and makes intentstartActivity return
                    // straight away without the server check.
                    bak = content;
                    quxiaoxianzhi = "1";
                    isShezhi1 = true;
                    isShezhi2 = true;
                    isShezhi3 = false;
                    isShezhi4 = false;
                }
            }
        });
    }

    private int nullToZero(String s) {
        // Text that Utils.isEmpty accepts maps to 0. Anything else goes to Integer.parseInt, so a
        // decimal such as "1.5" throws NumberFormatException, which only the company-gift watchers
        // catch.
        return Utils.isEmpty(s) ? 0 : Integer.parseInt(s);
    }

    private Double nullToDoubleZero(String s) {
        // The double counterpart, used for prices and the discount. Empty text gives 0.0, so a
        // cleared discount is sent back as "0.0".
        return Utils.isEmpty(s) ? 0d : Double.parseDouble(s);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the cursor in all ten fields and ticks the option of the focused
        // field. Losing focus hides every cursor, so only an active field shows one.
        if (hasFocus) {
            priceEdit.setCursorVisible(true);
            priceMaxEdit.setCursorVisible(true);
            discountEdit.setCursorVisible(true);
            discountCountEdit.setCursorVisible(true);
            zengSongEdit.setCursorVisible(true);
            cuXiaoEdit.setCursorVisible(true);
            cuXiao2Edit.setCursorVisible(true);
            zengSongComEdit.setCursorVisible(true);
            zengSongComToSaleEdit.setCursorVisible(true);
            posunEdit.setCursorVisible(true);
            if (v == zengSongEdit) {
                typeZengSong = "1";
                image1.setImageResource(R.drawable.img_checkbox_check);

            } else if (v == discountCountEdit || v == discountEdit) {
                typeDiscount = "1";
                image2.setImageResource(R.drawable.img_checkbox_check);
            } else if (v == cuXiaoEdit) {
                // In restricted mode with no client rule loaded (kehucuxiao empty), focusing only
                // shows a dialog. The option stays unticked, though the cursors are already shown.
                if (UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User")) {
                    if (Utils.isEmpty(kehucuxiao)) {
                        DialogFactory.showDialog(this, "该产品尚未被设置为可赠送产品");
                        return;
                    }

                }

                if (!Utils.isEmpty(layoutstatic1)) {
                    DialogFactory.showToast(Activity_Order_Product_Change.this, "正在审核……");

                } else {
                    // Ticking the client promotion unticks the salesman one and clears
                    // cuXiao2Edit. That fires its watcher with empty text, which recomputes the
                    // quota.
                    typeCuXiao = "1";
                    image5.setImageResource(R.drawable.img_checkbox_check);
                    typeCu2Xiao = "0";
                    image6.setImageResource(R.drawable.img_checkbox_uncheck);
                    cuXiao2Edit.setText("");
                }
            } else if (v == cuXiao2Edit) {
                if (UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User")) {
                    if (Utils.isEmpty(ywycuxiao)) {
                        DialogFactory.showDialog(this, "该产品尚未被设置为可赠送产品");
                        return;
                    }

                }

                if (!Utils.isEmpty(layoutstatic2)) {
                    DialogFactory.showToast(Activity_Order_Product_Change.this, "正在审核……");

                } else {
                    typeCu2Xiao = "1";
                    image6.setImageResource(R.drawable.img_checkbox_check);

                    typeCuXiao = "0";
                    image5.setImageResource(R.drawable.img_checkbox_uncheck);
                    cuXiaoEdit.setText("");
                }
            } else if (v == zengSongComEdit) {
                // Focus is also how layout3 and layout4 tick their options. layout4's click sets
                // no flag itself and relies on this focus change to set typeZengSongComToSale and
                // tick image4.
                typeZengSongCom = "1";
                image3.setImageResource(R.drawable.img_checkbox_check);
            } else if (v == zengSongComToSaleEdit) {
                typeZengSongComToSale = "1";
                image4.setImageResource(R.drawable.img_checkbox_check);
            } else if (v == posunEdit) {
                typeposun = "1";
                image8.setImageResource(R.drawable.img_checkbox_check);
            }
        } else {
            priceEdit.setCursorVisible(false);
            priceMaxEdit.setCursorVisible(false);
            discountEdit.setCursorVisible(false);
            discountCountEdit.setCursorVisible(false);
            zengSongEdit.setCursorVisible(false);
            cuXiaoEdit.setCursorVisible(false);
            cuXiao2Edit.setCursorVisible(false);
            zengSongComEdit.setCursorVisible(false);
            zengSongComToSaleEdit.setCursorVisible(false);
            posunEdit.setCursorVisible(false);
        }
    }

    private void receiveValue() {
        // The helpers and the thread pool are created before the extras are read. The
        // getProductLog call and the src checks below run whether or not a bundle arrived.
        Bundle bundle = this.getIntent().getExtras();
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(this);
        executorService = Executors.newCachedThreadPool();
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        if (bundle != null) {
            entity = (Entity_Client) bundle.getSerializable("data");
            util = bundle.getString("util");
            clientid = bundle.getString("clientid");
            ywyid = bundle.getString("ywyid");
            clientlat = bundle.getString("clientlat");
            clientname = bundle.getString("clientname");
            ywyname = bundle.getString("ywyname");
            // A missing src becomes "", so the many src.equals calls later never see null.
            src = bundle.getString("src") == null ? "" : bundle.getString("src");

            guige.setText("规格：" + util);
            titleName.setText(entity.getName());

            text3.setText("客户:" + clientname);
            text4.setText("业务员:" + ywyname);

            String strxiaoslv1 = entity.getZhekoustr1();
            // An empty discount or "10" means no discount. The label shows 厂价 and zhekoustr1 stays
            // "". A value such as "8.5" is kept and shown as 8.5折.
            if (!Utils.isEmpty(strxiaoslv1) && !strxiaoslv1.equals("10")) {
                zhekoustr1 = strxiaoslv1;
                text25.setText(entity.getZhekoustr1() + "折");
            } else {
                text25.setText("厂价");
            }

            String strxiaoslv2 = entity.getZhekoustr2();
            if (!Utils.isEmpty(strxiaoslv2) && !strxiaoslv2.equals("10")) {
                zhekoustr2 = strxiaoslv2;
                text24.setText(entity.getZhekoustr2() + "折");
            } else {
                text24.setText("厂价");
            }
            // Both replies come back as handler messages. The info reply fills the form and sets
            // oldCount and unitType. The rule reply fills the promotion limits that the watchers
            // read.
            getsortList();
            getcuxiaoguize();
        }

        popupInit();

        getProductLog();

        if (UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User")) {
            layout8.setVisibility(View.GONE);
        } else {
            layout8.setVisibility(View.VISIBLE);
        }

        // In this mode text13 is hidden and text15 opens the other calibration screen, with "我" as
        // the salesman name. Its result comes back on request 3 like text13's.
        if (src.equals("Fragment_Main_User")) {
            text13.setVisibility(View.GONE);
            text15.setVisibility(View.VISIBLE);
            text15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Activity_Order_Product_Change.this, Activity_Product_XiaoZhun2.class);
                    intent.putExtra("src", src);
                    intent.putExtra("productid", entity.getId());
                    intent.putExtra("clientid", clientid);
                    intent.putExtra("guige", util);
                    intent.putExtra("clientname", clientname);
                    intent.putExtra("ywyname", "我");
                    // shangxian is zz minus both company entries without scaling. zz 36 with
                    // entries 2 and 1 sends "33".
                    intent.putExtra("shangxian", (zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim())) + "");
                    intent.putExtra("xiaoshou", nullToZero(oldCount) + "");
                    intent.putExtra("unitType", unitType);
                    LogUtils.e(zengSongComEdit.getText().toString().trim() + "-----------" + zengSongComToSaleEdit.getText().toString().trim());

                    // The parentheses make the two counts add as numbers before the empty string
                    // turns the sum into text, so 2 and 1 give "3", not "21".
                    intent.putExtra("shijisong", (nullToZero(zengSongComEdit.getText().toString().trim()) + nullToZero(zengSongComToSaleEdit.getText().toString().trim())) + "");

                    intent.putExtra("man", entity.getLman());
                    intent.putExtra("song", entity.getLsong());
                    intent.putExtra("guize", text12.getText().toString().trim());
                    intent.putExtra("productname", entity.getName());
                    intent.putExtra("data", entity);
                    startActivityForResult(intent, 3);
                }
            });
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The record id comes from the kucun string resource parsed as a long. The save
                // path reads geenDao_time and takes null as no cache, since this read may not have
                // finished.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
            }
        });
    }

    @Override
    protected void initDate() {
        // The handler has to exist before receiveValue, because every request started there
        // delivers its reply through handlerHolder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        comid = UserData.CompanyId(this);
        receiveValue();

    }

    private void popupInit() {
        // The popup's own minPrice, minUnit and savePop views come from a separate layout. The
        // popup is focusable with a resizing input mode so the keyboard can open over it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        minPrice = (EditText) view.findViewById(R.id.minPrice);
        minUnit = (TextView) view.findViewById(R.id.minUnit);
        savePop = (TextView) view.findViewById(R.id.save);

        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup calls Utils.toggleInput, matching the toggle the text24 and
                // text25 clicks make before showing it.
                Utils.toggleInput(Activity_Order_Product_Change.this);
            }
        });
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // zhekoutype decides which discount the save writes: "1" goes to zhekoustr1 and
                // text25, "2" to zhekoustr2 and text24. Both branches accept values above 0 up to
                // and including 10.
                if (zhekoutype.equals("1")) {

                    if (Utils.isEmpty(minPrice.getText().toString().trim())) {
                        DialogFactory.showDialog(Activity_Order_Product_Change.this, "请输入折扣");
                    } else {

                        if (Double.parseDouble(minPrice.getText().toString().trim()) == 0) {
                            DialogFactory.showDialog(Activity_Order_Product_Change.this, "请输入不是0的折扣");
                        } else {
                            if (Double.parseDouble(minPrice.getText().toString().trim()) > 10) {
                                DialogFactory.showDialog(Activity_Order_Product_Change.this, "请输入小于等于10的折扣");
                            } else {
                                zhekoustr1 = minPrice.getText().toString().trim();
                                // Exactly 10 is stored but labelled 厂价. Other values are shown
                                // through nullToDoubleZero, so "8.5" reads 8.5折 and "8" reads
                                // 8.0折.
                                if (Double.parseDouble(minPrice.getText().toString().trim()) == 10) {
                                    text25.setText("厂价");
                                } else {
                                    text25.setText(nullToDoubleZero(minPrice.getText().toString().trim()) + "折");
                                }
                            }

                        }

                    }


                } else if (zhekoutype.equals("2")) {

                    if (Utils.isEmpty(minPrice.getText().toString().trim())) {
                        DialogFactory.showDialog(Activity_Order_Product_Change.this, "请输入折扣");
                    } else {

                        if (Double.parseDouble(minPrice.getText().toString().trim()) == 0) {
                            DialogFactory.showDialog(Activity_Order_Product_Change.this, "请输入不是0的折扣");
                        } else {
                            if (Double.parseDouble(minPrice.getText().toString().trim()) > 10) {
                                DialogFactory.showDialog(Activity_Order_Product_Change.this, "请输入小于等于10的折扣");
                            } else {
                                zhekoustr2 = minPrice.getText().toString().trim();
                                if (Double.parseDouble(minPrice.getText().toString().trim()) == 10) {
                                    text24.setText("厂价");
                                } else {
                                    text24.setText(nullToDoubleZero(minPrice.getText().toString().trim()) + "折");
                                }
                            }

                        }

                    }


                }

                // Dismissal runs even after an error dialog. A refused value leaves the stored
                // discount as it was and closes the popup.
                popupWindow.dismiss();

            }
        });
    }


    private void showPop(View aboveView, String A, String B) {
        // Anchored at the bottom of the window. The field is prefilled with the current discount
        // A, and the cursor is placed after it so typing extends or edits it.
        popupWindow.showAtLocation(aboveView,
                Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(A);
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText(B);
        minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        // Both callers set zhekoutype to "1" or "2" first, so the popup field always gets one
        // decimal place.
        if (zhekoutype.equals("2")||zhekoutype.equals("1")) {
            Utils.setPoint(minPrice, 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        }else if (v == text13) {
            // While shehe shows that the line is under review, calibration is refused.
            if (shehe.getVisibility() == View.VISIBLE) {
                DialogFactory.showDialog(this, "该产品正在审核，不能校准");
                return;
            }
            Intent intent = new Intent(this, Activity_Product_XiaoZhun.class);
            intent.putExtra("productid", entity.getId());
            intent.putExtra("clientid", clientid);
            intent.putExtra("clientname", clientname);
            intent.putExtra("ywyname", ywyname);
            intent.putExtra("guige", util);
            // Here too the remaining quota is zz minus both company entries as plain numbers. The
            // whole subtraction is done in int before the empty string turns it into text.
            intent.putExtra("shangxian", zz - nullToZero(zengSongComEdit.getText().toString().trim())-nullToZero(zengSongComToSaleEdit.getText().toString().trim()) + "");
            intent.putExtra("xiaoshou", nullToZero(oldCount) + "");
            intent.putExtra("unitType", unitType);
            LogUtils.e(zengSongComEdit.getText().toString().trim() + "-----------"
                    + zengSongComToSaleEdit.getText().toString().trim());
            intent.putExtra("shijisong", (nullToZero(zengSongComEdit.getText().toString().trim())
                    + nullToZero(zengSongComToSaleEdit.getText().toString())) + "");
            intent.putExtra("man", entity.getLman());
            intent.putExtra("song", entity.getLsong());
            intent.putExtra("guize", text12.getText().toString().trim());
            intent.putExtra("productname", entity.getName());
            intent.putExtra("data", entity);
            startActivityForResult(intent, 3);
        } else if (v == text25) { // 折
            // Clearing focus from every field first means the popup's field takes the keyboard,
            // and no option checkbox is ticked by a leftover focus change.
            priceEdit.clearFocus();
            priceMaxEdit.clearFocus();
            discountEdit.clearFocus();
            discountCountEdit.clearFocus();
            zengSongEdit.clearFocus();
            cuXiaoEdit.clearFocus();
            posunEdit.clearFocus();
            cuXiao2Edit.clearFocus();
            zengSongComToSaleEdit.clearFocus();
            zengSongComEdit.clearFocus();
            priceEdit.setCursorVisible(false);
            priceMaxEdit.setCursorVisible(false);
            discountEdit.setCursorVisible(false);
            discountCountEdit.setCursorVisible(false);
            zengSongEdit.setCursorVisible(false);
            cuXiaoEdit.setCursorVisible(false);
            cuXiao2Edit.setCursorVisible(false);
            posunEdit.setCursorVisible(false);
            zengSongComToSaleEdit.setCursorVisible(false);
            zengSongComEdit.setCursorVisible(false);
            zhekoutype = "1";
            text25.requestFocus();
            // Utils.toggleInput is called only when isSoftShowing reports no keyboard, so the
            // popup opens with the keyboard up.
            if (!isSoftShowing()) {
                Utils.toggleInput(this);
            }
            showPop(v, zhekoustr1, "折");
        } else if (v == text24) {
            priceEdit.clearFocus();
            priceMaxEdit.clearFocus();
            discountEdit.clearFocus();
            discountCountEdit.clearFocus();
            zengSongEdit.clearFocus();
            cuXiaoEdit.clearFocus();
            cuXiao2Edit.clearFocus();
            posunEdit.clearFocus();
            zengSongComToSaleEdit.clearFocus();
            zengSongComEdit.clearFocus();
            priceEdit.setCursorVisible(false);
            priceMaxEdit.setCursorVisible(false);
            discountEdit.setCursorVisible(false);
            discountCountEdit.setCursorVisible(false);
            zengSongEdit.setCursorVisible(false);
            cuXiaoEdit.setCursorVisible(false);
            cuXiao2Edit.setCursorVisible(false);
            posunEdit.setCursorVisible(false);
            zengSongComToSaleEdit.setCursorVisible(false);
            zengSongComEdit.setCursorVisible(false);
            zhekoutype = "2";
            if (!isSoftShowing()) {
                Utils.toggleInput(this);
            }
            showPop(v, zhekoustr2, "折");
        } else if (v == layout1) {
            // 第一列
            if (typeZengSong.equals("0")) {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                zengSongEdit.requestFocus();
                typeZengSong = "1";
                image1.setImageResource(R.drawable.img_checkbox_check);
            } else {
                zengSongEdit.clearFocus();
                typeZengSong = "0";
                image1.setImageResource(R.drawable.img_checkbox_uncheck);
                zengSongEdit.setText("");
                Utils.hideInput(this, v);
            }
        } else if (v == layout2) {
            // 第二列 折扣
            if (typeDiscount.equals("0")) {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                discountCountEdit.requestFocus();
                typeDiscount = "1";
                image2.setImageResource(R.drawable.img_checkbox_check);
            } else {
                discountCountEdit.clearFocus();
                typeDiscount = "0";
                image2.setImageResource(R.drawable.img_checkbox_uncheck);
                discountCountEdit.setText("");
                discountEdit.setText("");
                Utils.hideInput(this, v);
            }
        } else if (v == layout3) {
            // 第三列 公司赠送
            if (typeZengSongCom.equals("0")) {
                zengSongComEdit.requestFocus();
                zengSongComEdit.setCursorVisible(true);
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                typeZengSongCom = "1";
                image3.setImageResource(R.drawable.img_checkbox_check);
            } else {
                zengSongComEdit.clearFocus();
                zengSongComEdit.setCursorVisible(false);
                typeZengSongCom = "0";
                image3.setImageResource(R.drawable.img_checkbox_uncheck);
                zengSongComEdit.setText("");
                Utils.hideInput(this, v);
            }
        } else if (v == layout4) {
            // 第四列 公司赠送业务员
            if (typeZengSongComToSale.equals("0")) {
                // Unlike the other rows, this branch sets no flag. The flag and image4 are set by
                // onFocusChange when zengSongComToSaleEdit gains focus.
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                zengSongComToSaleEdit.requestFocus();
                zengSongComToSaleEdit.setCursorVisible(true);

            } else {
                zengSongComToSaleEdit.clearFocus();
                zengSongComToSaleEdit.setCursorVisible(false);
                typeZengSongComToSale = "0";
                image4.setImageResource(R.drawable.img_checkbox_uncheck);
                zengSongComToSaleEdit.setText("");
                Utils.hideInput(this, v);
            }
        } else if (v == layout5) {

            // 第五列商品促销
            if (!Utils.isEmpty(layoutstatic1)) {
                DialogFactory.showToast(this, "正在审核……");
                return;
            }
            if ((UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User"))
                    && Utils.isEmpty(kehucuxiao)) {
                DialogFactory.showDialog(this, "该产品尚未被设置为可赠送产品");
                return;
            }
            if (typeCuXiao.equals("0")) {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                cuXiaoEdit.requestFocus();
                typeCuXiao = "1";
                image5.setImageResource(R.drawable.img_checkbox_check);
                typeCu2Xiao = "0";
                image6.setImageResource(R.drawable.img_checkbox_uncheck);
                cuXiao2Edit.setText("");
            } else {
                typeCuXiao = "0";
                image5.setImageResource(R.drawable.img_checkbox_uncheck);
                cuXiaoEdit.setText("");
                cuXiaoEdit.clearFocus();
                Utils.hideInput(this, v);
            }
        } else if (v == layout7) {
            // 第七列业务员商品促销
            if (!Utils.isEmpty(layoutstatic2)) {
                DialogFactory.showToast(this, "正在审核……");
                return;
            }
            if ((UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User"))
                    && Utils.isEmpty(ywycuxiao)) {
                DialogFactory.showDialog(this, "该产品尚未被设置为可赠送产品");
                return;
            }
            if (typeCu2Xiao.equals("0")) {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                cuXiao2Edit.requestFocus();
                typeCu2Xiao = "1";
                image6.setImageResource(R.drawable.img_checkbox_check);
                typeCuXiao = "0";
                image5.setImageResource(R.drawable.img_checkbox_uncheck);
                cuXiaoEdit.setText("");
            } else {
                typeCu2Xiao = "0";
                image6.setImageResource(R.drawable.img_checkbox_uncheck);
                cuXiao2Edit.setText("");
                zhekoustr2 = "";
                cuXiao2Edit.clearFocus();
                Utils.hideInput(this, v);
            }
        } else if (v == layout8) {
            // 第8列 破损物品数量
            if (typeposun.equals("0")) {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                posunEdit.requestFocus();
                posunEdit.setCursorVisible(true);
                typeposun = "1";
                image8.setImageResource(R.drawable.img_checkbox_check);
            } else {
                posunEdit.clearFocus();
                typeposun = "0";
                image8.setImageResource(R.drawable.img_checkbox_uncheck);
                posunEdit.setText("");
                Utils.hideInput(this, v);
            }
        } else if (v == guize) {
            // 规则编辑
            if (entity.getState().equals("0")) {
                DialogFactory.showDialog(this, "公司赠送规则有编辑内容正在审核，审核通过后才可编辑。");
                return;
            }
            // 赠送规则
            Intent intent = new Intent(this, Activity_Product_Guize.class);
            intent.putExtra("product", entity.getId());
            intent.putExtra("productname", entity.getName());
            startActivityForResult(intent, 2);
        } else if (v == bianji) {
            // 编辑产品
            Intent intent = new Intent(this, Activity_Product_Add.class);
            intent.putExtra("src", "Activity_Store_Product_List_KCPD");
            intent.putExtra("productid", entity.getId());
            startActivity(intent);
        } else if (v == save) {
            // 保存
            if (Utils.isEmpty(priceEdit.getText().toString())) {
                DialogFactory.showToast(this, "请填写产品单价");
                return;
            }
            if (Utils.isEmpty(priceMaxEdit.getText().toString())) {
                DialogFactory.showToast(this, "请填写产品件价");
                return;
            }
            if (typeDiscount.equals("1")) {
                if (Utils.isEmpty(discountCountEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写折扣产品数量");
                    return;
                }
                if (Utils.isEmpty(discountEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写折扣");
                    return;
                }
            }
            if (typeposun.equals("1")) {
                if (Utils.isEmpty(posunEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写破损补发或其他补发");
                    return;
                }
            }
            if (typeZengSong.equals("1")) {
                if (Utils.isEmpty(zengSongEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写业务员赠送客户数量");
                    return;
                }
            }
            if (typeZengSongCom.equals("1")) {
                if (Utils.isEmpty(zengSongComEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写公司赠送客户数量");
                    return;
                }
            }

            if (typeZengSongComToSale.equals("1")) {
                if (Utils.isEmpty(zengSongComToSaleEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写公司赠送业务员数量");
                    return;
                }
            }
            if (typeCuXiao.equals("1")) {
                if (Utils.isEmpty(cuXiaoEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写促销或试用产品数量");
                    return;
                }

            }
            if (typeCu2Xiao.equals("1")) {
                if (Utils.isEmpty(cuXiao2Edit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写促销赠送给业务员");
                    return;
                }
            }
            // The loading dialog opened here is closed by handlerMessage on any message, or by
            // checkBianDong's UI runnables when the request fails.
            if (typeCuXiao.equals("1") || typeCu2Xiao.equals("1")) {
                dialog = DialogFactory.loadDialogBlack(Activity_Order_Product_Change.this, getString(R.string.loading));
                if (geenDao_time != null) {
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        biandongtime = geenDao_time.getTime_update();
                    } else {
                        biandongtime = "0";
                    }
                    // 本地数据未超过15分钟时直接读取本地库存变动
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        String str = geenDao_kuCunBianDongUtils.queryCountByPidAndYwyID(entity.getId(), ywyid);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 23;
                        message.obj = str;
                        handlerHolder.sendMessage(message);
                    } else {
                        checkBianDong();
                    }
                } else {
                    biandongtime = "0";
                    checkBianDong();
                }
            } else {
                intentstartActivity();
            }

        }
    }

    /**
     * Gets the product's stock changes for this salesman since biandongtime over a six-month
     * window. Every outcome ends in message 23, message 404, or a toast on the UI thread.
     */
    private void checkBianDong() {

        // 查找单个产品库存变动

        final Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
        }.getType();
        ArrayMap<String, String> map1 = new ArrayMap<>();
        map1.put("comid", UserData.CompanyId(this));
        map1.put("updatetime", biandongtime);
        map1.put("ywyid", ywyid);
        // Utils.getUpOrNextMonth moves five months back from the current year-month, and the year
        // and month are split on "-". The window runs from the start of that month to the end of
        // the current month: six months, as the summary dialogs say.
        map1.put("startdate", Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5).split("-")[1]), "start"));
        map1.put("enddate", Utils.getCurrentMonDay("end"));
        map1.put("productid", entity.getId());
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Find_CountInfoByProduct_detail&", map1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on OkHttp's thread, so every UI step below goes through
                // runOnUiThread or a handler message.
                String result = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_Order_Product_Change.this, dialog);
                                DialogFactory.showToast(Activity_Order_Product_Change.this, msg);
                            }
                        });
                        // 未获取到库存信息
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String data;
                        // When count exceeds count_domino, the server totals are used directly.
                        // The four values are joined in the order case 23 reads them: gift client
                        // count, gift money, repeat client count, sales money. For example
                        // "3.0_120.0_1.0_80.0".
                        if (object.getInt("count") > object.getInt("count_domino")) {

                            allcount = object.getInt("allcount");
                            allmoney_zs = object.getInt("allmoney_zs");
                            fdcount = object.getInt("fdcount");
                            allmoney_fd = object.getInt("allmoney_fd");
                            data = allcount + "_" + allmoney_zs + "_" + fdcount + "_" + allmoney_fd;
                            dataOrderAll_dataBase.kucunInfoSave();//保存库存信息
                        } else {

                            // Otherwise the cache is brought up to date. An existing record gets a
                            // new time_out_duominuo, which the 15 check measures against. A
                            // missing record is created with the resource id, comid and jiekou.
                            if (geenDao_time != null) {
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                            } else {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.kucun));
                                geenDao_time.setComid(comid);
                                geenDao_time.setJiekou("FIND_COUNTINFOBYPRODUCT_DETAIL");
                            }
                            list4 = new Gson().fromJson(object.getString("detail"), type);
                            if (list4 != null && list4.size() != 0) {
                                geenDao_kuCunBianDongUtils.insertMultMeizi(list4);
                                // The last detail row's updatetime becomes the record's
                                // time_update, which the save path reads back as biandongtime for
                                // the next request.
                                geenDao_time.setTime_update(list4.get(list4.size() - 1).getUpdatetime());
                            }
                            // The record is stored whether or not new rows arrived, and the
                            // summary is then read from the local rows in the same "_" format.
                            geenDao_timeUtils.insertMultMeizi(geenDao_time);
                            data = geenDao_kuCunBianDongUtils.queryCountByPidAndYwyID(entity.getId(), ywyid);
                        }
                        Message message1 = handlerHolder.obtainMessage();
                        message1.what = 23;
                        message1.obj = data;
                        handlerHolder.sendMessage(message1);

                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(Activity_Order_Product_Change.this, dialog);
                            DialogFactory.showToast(Activity_Order_Product_Change.this, "数据解析失败");
                        }
                    });
                }
            }
        });
    }


    private void intentstartActivity() {
        // isshouci is "3" only after httpBackcxguize met a rule whose isable list contains "3".
        // Only then does a ticked promotion need a server check, and an accepted forcing reason
        // (quxiaoxianzhi "1") skips it.
        if (isshouci.equals("3")){
            if ( typeCu2Xiao.equals("1") || typeCuXiao.equals("1")){
                if (quxiaoxianzhi.equals("1")){
                    Intent intent;
                    intent = new Intent();

                    // Counts go back through nullToZero, so empty fields become "0", and the
                    // discount through nullToDoubleZero, so "8.5" stays "8.5". The caller receives
                    // result code 1.
                    intent.putExtra("price", priceEdit.getText().toString());
                    intent.putExtra("pricemax", priceMaxEdit.getText().toString());
                    intent.putExtra("typeZengSong", typeZengSong);
                    intent.putExtra("typeZengSongCount", nullToZero(zengSongEdit.getText().toString()) + "");
                    intent.putExtra("typeDiscount", typeDiscount);
                    intent.putExtra("typeDiscountCount", nullToZero(discountCountEdit.getText().toString()) + "");
                    intent.putExtra("typeDiscountData", nullToDoubleZero(discountEdit.getText().toString())
                            + "");
                    intent.putExtra("typeZengSongCom", typeZengSongCom);
                    intent.putExtra("typeZengSongCountComToSale",
                            nullToZero(zengSongComToSaleEdit.getText().toString()) + "");
                    intent.putExtra("typeZengSongCountCom", nullToZero(zengSongComEdit.getText().toString()) + "");
                    intent.putExtra("typeZengSongComToSale", typeZengSongComToSale);
                    intent.putExtra("typeCuXiao", typeCuXiao);
                    intent.putExtra("typeCuXiaoCount", nullToZero(cuXiaoEdit.getText().toString()) + "");
                    intent.putExtra("typeCu2Xiao", typeCu2Xiao);
                    intent.putExtra("typeCuXiao2Count", nullToZero(cuXiao2Edit.getText().toString()) + "");
                    intent.putExtra("typeposun", typeposun);
                    intent.putExtra("posuncount", nullToZero(posunEdit.getText().toString()) + "");
                    intent.putExtra("zhekoustr1", zhekoustr1);
                    intent.putExtra("zhekoustr2", zhekoustr2);
                    intent.putExtra("pbak", bak);
                    intent.putExtra("quxiaoxianzhi",quxiaoxianzhi);
                    setResult(1, intent);
                    finish();
                }else {
                    // The result is returned later by httpBackIsShouCi if the server accepts the
                    // promotion, and that reply carries no pbak or quxiaoxianzhi.
                    getPanDuanIsShouCi();
                }
            }else {
                // With no promotion ticked, the result goes back at once, without pbak and
                // quxiaoxianzhi.
                Intent intent;
                intent = new Intent();

                intent.putExtra("price", priceEdit.getText().toString());
                intent.putExtra("pricemax", priceMaxEdit.getText().toString());
                intent.putExtra("typeZengSong", typeZengSong);
                intent.putExtra("typeZengSongCount", nullToZero(zengSongEdit.getText().toString()) + "");
                intent.putExtra("typeDiscount", typeDiscount);
                intent.putExtra("typeDiscountCount", nullToZero(discountCountEdit.getText().toString()) + "");
                intent.putExtra("typeDiscountData", nullToDoubleZero(discountEdit.getText().toString())
                        + "");
                intent.putExtra("typeZengSongCom", typeZengSongCom);
                intent.putExtra("typeZengSongCountComToSale",
                        nullToZero(zengSongComToSaleEdit.getText().toString()) + "");
                intent.putExtra("typeZengSongCountCom", nullToZero(zengSongComEdit.getText().toString()) + "");
                intent.putExtra("typeZengSongComToSale", typeZengSongComToSale);
                intent.putExtra("typeCuXiao", typeCuXiao);
                intent.putExtra("typeCuXiaoCount", nullToZero(cuXiaoEdit.getText().toString()) + "");
                intent.putExtra("typeCu2Xiao", typeCu2Xiao);
                intent.putExtra("typeCuXiao2Count", nullToZero(cuXiao2Edit.getText().toString()) + "");
                intent.putExtra("typeposun", typeposun);
                intent.putExtra("posuncount", nullToZero(posunEdit.getText().toString()) + "");
                intent.putExtra("zhekoustr1", zhekoustr1);
                intent.putExtra("zhekoustr2", zhekoustr2);
                setResult(1, intent);
                finish();
            }
        }else {
            // Without a sales-times rule, the result includes the forcing reason and
            // quxiaoxianzhi, which may still be "" and "0".
            Intent intent;
            intent = new Intent();

            intent.putExtra("price", priceEdit.getText().toString());
            intent.putExtra("pricemax", priceMaxEdit.getText().toString());
            intent.putExtra("typeZengSong", typeZengSong);
            intent.putExtra("typeZengSongCount", nullToZero(zengSongEdit.getText().toString()) + "");
            intent.putExtra("typeDiscount", typeDiscount);
            intent.putExtra("typeDiscountCount", nullToZero(discountCountEdit.getText().toString()) + "");
            intent.putExtra("typeDiscountData", nullToDoubleZero(discountEdit.getText().toString())
                    + "");
            intent.putExtra("typeZengSongCom", typeZengSongCom);
            intent.putExtra("typeZengSongCountComToSale",
                    nullToZero(zengSongComToSaleEdit.getText().toString()) + "");
            intent.putExtra("typeZengSongCountCom", nullToZero(zengSongComEdit.getText().toString()) + "");
            intent.putExtra("typeZengSongComToSale", typeZengSongComToSale);
            intent.putExtra("typeCuXiao", typeCuXiao);
            intent.putExtra("typeCuXiaoCount", nullToZero(cuXiaoEdit.getText().toString()) + "");
            intent.putExtra("typeCu2Xiao", typeCu2Xiao);
            intent.putExtra("typeCuXiao2Count", nullToZero(cuXiao2Edit.getText().toString()) + "");
            intent.putExtra("typeposun", typeposun);
            intent.putExtra("posuncount", nullToZero(posunEdit.getText().toString()) + "");
            intent.putExtra("zhekoustr1", zhekoustr1);
            intent.putExtra("zhekoustr2", zhekoustr2);
            intent.putExtra("pbak", bak);
            intent.putExtra("quxiaoxianzhi",quxiaoxianzhi);
            setResult(1, intent);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data, such as backing out of a child screen, is ignored for every
        // request code.
        if (data == null) {
            return;
        }
        // Request 2 is the rule edit screen. An empty UserData.backPost for 产品管理 means the edit is
        // pending. Then the line is marked as under review and zz drops to 0; if no stype came
        // back, the rule text is cleared instead.
        if (requestCode == 2 && resultCode == 0) {
            if (Utils.isEmpty(UserData.backPost(Activity_Order_Product_Change.this, "产品管理"))) {
                if (Utils.isEmpty(data.getStringExtra("stype"))) {
                    text12.setText("");
                } else {
                    entity.setState("0");
                    shehe.setVisibility(View.VISIBLE);
                    zz = 0;
                }
            } else {
                // An applied rule updates the entity's stype, thresholds and, for stype "2",
                // lmonth. The company gift fields are cleared and unticked because their quota
                // changes, and getsortList reloads the accumulated counts.
                if (!Utils.isEmpty(data.getStringExtra("stype")) && data.getStringExtra("stype").equals("1")) {
                    entity.setStype(data.getStringExtra("stype"));
                    entity.setMan(data.getStringExtra("date1"));
                    entity.setSong(data.getStringExtra("date2"));
                    entity.setYouhui(data.getStringExtra("mansong"));
                    text12.setText(entity.getYouhui());

                } else if (!Utils.isEmpty(data.getStringExtra("stype")) && data.getStringExtra("stype").equals("2")) {
                    entity.setStype(data.getStringExtra("stype"));
                    entity.setMan(data.getStringExtra("date1"));
                    entity.setSong(data.getStringExtra("date2"));
                    entity.setLmonth(data.getStringExtra("lijitime"));
                    entity.setYouhui(data.getStringExtra("mansong"));
                    text12.setText(entity.getYouhui());
                }
                zengSongComEdit.setText("");
                zengSongComToSaleEdit.setText("");
                image3.setImageResource(R.drawable.img_checkbox_uncheck);
                image4.setImageResource(R.drawable.img_checkbox_uncheck);

                getsortList();
            }

        } else if (requestCode == 3 && resultCode == 3) {
            // After a calibration screen reports result 3, the info is reloaded so changShangXian
            // works from the new accumulated counts.
            getsortList();
        } else if (requestCode == 5 && resultCode == 5) {

            // While the rule change is pending, the client promotion row is locked: layoutstatic1
            // blocks ticking, and a null key listener stops keyboard input into cuXiaoEdit. Once
            // applied, rules are reloaded, or text21 is hidden when no ids came back.
            if (Utils.isEmpty(UserData.backPost(Activity_Order_Product_Change.this, "产品管理"))) {
                layoutstatic1 = "1";
                image5.setImageResource(R.drawable.img_checkbox_uncheck);
                image5.setClickable(false);
                cuXiaoEdit.setText("");
                cuXiaoEdit.setKeyListener(null);
            } else {
                String ids = data.getStringExtra("ids");
                cuXiaoEdit.setText("");
                if (Utils.isEmpty(ids)) {
                    text21.setVisibility(View.GONE);
                } else {
                    getcuxiaoguize();
                }
            }

        } else if (requestCode == 6 && resultCode == 5) {

            // The salesman-side mirror for request 6: layoutstatic2, image6, cuXiao2Edit and
            // text22.
            if (Utils.isEmpty(UserData.backPost(Activity_Order_Product_Change.this, "产品管理"))) {
                layoutstatic2 = "1";
                image6.setImageResource(R.drawable.img_checkbox_uncheck);
                image6.setClickable(false);
                cuXiao2Edit.setText("");
                cuXiao2Edit.setKeyListener(null);
            } else {
                String ids = data.getStringExtra("ids");
                cuXiao2Edit.setText("");
                if (Utils.isEmpty(ids)) {
                    text22.setVisibility(View.GONE);
                } else {
                    getcuxiaoguize();
                }
            }

        }

    }

    /**
     * 调取规则
     */
    private void getProductLog() {
        // Asks for the first page of the product's rule-edit log with maxid 1 and fcount 10. Only
        // this first page is requested in this class.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("productid", entity.getId());
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "10");

        xhu.xutilsHttp_6("account=EXAMPLE_MOBILE_CLIENT&act=Find_ProductGuizeLog&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void getDataLog(String result) {
        try {
            // A false state only shows the message. Otherwise the page is appended to listall, and
            // the adapter is created on the first page and notified on later ones.
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Order_Product_Change.this,
                        jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                list = new Gson().fromJson(jsonObject.getString("data"), type);
                listall.addAll(list);
                if (adapter == null) {
                    adapter = new Adapter_Pro_Log(Activity_Order_Product_Change.this,
                            listall);
                    listView.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message first closes the loading dialog, whatever its code. Unknown codes do
        // nothing more.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Order_Product_Change.this, dialog);
            switch (msg.what) {
                case 204:
                    httpBackcxguize(msg.obj.toString());
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Order_Product_Change.this,
                            getResources().getString(R.string.internet_less));
                    break;
                case 206:
                    getDataLog(msg.obj.toString());
                    break;
                case 23:
                    DialogFactory.dialogDismiss(Activity_Order_Product_Change.this, dialog);
                    // The summary string is split on "_" into gift client count [0], gift money
                    // [1], repeat client count [2] and sales money [3], the order checkBianDong
                    // and the local query produce.
                    String temp = msg.obj.toString();
                    String array1[] = Utils.strToArray(temp, "_");//["0.ps","1.sl","2.rs","3.rl"]
                    // With no gift clients in the window, the result is returned without a dialog.
                    // The other branches wait for the dialog's ok before returning it.
                    if (Double.parseDouble(array1[0]) == 0) {//6个月无促销赠送
                        intentstartActivity();
                    } else if (Double.parseDouble(array1[2]) == 0) {//6个月无返单
                        // Nobody came back, so the dialog states zero repeat clients. Its ok
                        // button returns the result, and the details button opens the gift list
                        // while this screen stays open.
                        String dialogstr = "过去6个月内" + ywyname + "共促销赠送"
                                + entity.getName() + Utils.getStringByFolat(array1[1]) + "元给"
                                + Utils.getStringByFolat(array1[0]) + "个客户,其中0个客户返单";
                        Dialog_TiaoCenter dialog_panduan = new Dialog_TiaoCenter(Activity_Order_Product_Change.this,
                                dialogstr);
                        dialog_panduan.setOkstr("确定");
                        dialog_panduan.setCancelstr("促销赠送详情");
                        dialog_panduan.dialog();
                        dialog_panduan.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

                            @Override
                            public void ok() {
                                intentstartActivity();
                            }

                            @Override
                            public void cancel() {
                                Intent intent = new Intent();
                                intent.setClass(Activity_Order_Product_Change.this, Activity_XiaoLiang_ZengSong_All.class);
                                intent.putExtra("month", "");
                                // The details screen gets the same six-month window as
                                // checkBianDong: from the start of the month five back to the end
                                // of the current month.
                                String cuttentdate = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);//默认开始时间为6个月前
                                String[] nianyue = cuttentdate.split("-");
                                intent.putExtra("startdate", Utils.getMonthStartOrEndDay(
                                        Integer.parseInt(nianyue[0]), Integer.parseInt(nianyue[1]), "start"));
                                intent.putExtra("enddate", Utils.getCurrentMonDay("end"));
                                intent.putExtra("src", "zidingyi");
                                intent.putExtra("ywyid", ywyid);
                                intent.putExtra("ywyname", ywyname);
                                intent.putExtra("ftype", "2");
                                startActivity(intent);
                            }
                        });

                    } else if (Double.parseDouble(array1[3]) == 0) {//6个月无销售
                        // The repeat rate is repeat clients over gift clients times 100 at one
                        // decimal. One of three clients gives 33.3.
                        String reSaleRate = Utils.getStringByFolat(""
                                + Utils.formatComma2BigDecimal(
                                Double.valueOf(Double.parseDouble(array1[2])
                                        / Double.parseDouble(array1[0]) * 100), 1));//返单率(返单客户个数除以促销赠送客户个数)
                        String dialogstr = "过去6个月内" + ywyname + "共促销赠送"
                                + entity.getName() + Utils.getStringByFolat(array1[1]) + "元给"
                                + Utils.getStringByFolat(array1[0]) + "个客户,其中"
                                + Utils.getStringByFolat(array1[2]) + "个客户返单,"
                                + "共销售0元,返单率" + Utils.formatComma2BigDecimal(reSaleRate, 1) + "%";
                        Dialog_TiaoCenter dialog_panduan = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, dialogstr);
                        dialog_panduan.setOkstr("确定");
                        dialog_panduan.setCancelstr("促销赠送详情");
                        dialog_panduan.dialog();
                        dialog_panduan.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

                            @Override
                            public void ok() {
                                intentstartActivity();
                            }

                            @Override
                            public void cancel() {
                                Intent intent = new Intent();
                                intent.setClass(Activity_Order_Product_Change.this, Activity_XiaoLiang_ZengSong_All.class);
                                intent.putExtra("month", "");
                                String cuttentdate = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);//默认开始时间为6个月前
                                String[] nianyue = cuttentdate.split("-");
                                intent.putExtra("startdate", Utils.getMonthStartOrEndDay(
                                        Integer.parseInt(nianyue[0]), Integer.parseInt(nianyue[1]), "start"));
                                intent.putExtra("enddate", Utils.getCurrentMonDay("end"));
                                intent.putExtra("src", "zidingyi");
                                intent.putExtra("ywyid", ywyid);
                                intent.putExtra("ywyname", ywyname);
                                intent.putExtra("ftype", "2");
                                startActivity(intent);
                            }
                        });
                    } else {//6个月内有销售
                        String reSaleRate = Utils.getStringByFolat(""
                                + Utils.formatComma2BigDecimal(
                                Double.valueOf(Double.parseDouble(array1[2])
                                        / Double.parseDouble(array1[0]) * 100), 1));//返单率(返单客户个数除以促销赠送客户个数)
                        // The ratio always puts the larger amount over the smaller. Gift 120
                        // against sales 80 shows 1.5:1, and gift 120 against sales 240 shows 1:2.
                        if (Double.parseDouble(array1[1]) > Double.parseDouble(array1[3])) {
                            String salesSaleRate = Utils.getStringByFolat(""
                                    + (Double.parseDouble(array1[1]) / Double.parseDouble(array1[3])));
                            String dialogstr = "过去6个月内" + ywyname + "共促销赠送"
                                    + entity.getName() + Utils.getStringByFolat(array1[1]) + "元给"
                                    + Utils.getStringByFolat(array1[0]) + "个客户,其中"
                                    + Utils.getStringByFolat(array1[2]) + "个客户返单,"
                                    + "共销售" + Utils.getStringByFolat(array1[3]) + "元,"
                                    + "返单率" + reSaleRate + "%," + "赠送返单金额比" + salesSaleRate + ":1";
                            Dialog_TiaoCenter dialog_panduan = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, dialogstr);
                            dialog_panduan.setOkstr("确定");
                            dialog_panduan.setCancelstr("促销赠送详情");
                            dialog_panduan.dialog();
                            dialog_panduan.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

                                @Override
                                public void ok() {
                                    intentstartActivity();
                                }

                                @Override
                                public void cancel() {
                                    Intent intent = new Intent();
                                    intent.setClass(Activity_Order_Product_Change.this, Activity_XiaoLiang_ZengSong_All.class);
                                    intent.putExtra("month", "");
                                    String cuttentdate = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);//默认开始时间为6个月前
                                    String[] nianyue = cuttentdate.split("-");
                                    intent.putExtra("startdate", Utils.getMonthStartOrEndDay(
                                            Integer.parseInt(nianyue[0]), Integer.parseInt(nianyue[1]), "start"));
                                    intent.putExtra("enddate", Utils.getCurrentMonDay("end"));
                                    intent.putExtra("src", "zidingyi");
                                    intent.putExtra("ywyid", ywyid);
                                    intent.putExtra("ywyname", ywyname);
                                    intent.putExtra("ftype", "2");
                                    startActivity(intent);
                                }
                            });

                        } else {
                            String salesSaleRate = Utils.getStringByFolat(""
                                    + (Double.parseDouble(array1[3]) / Double.parseDouble(array1[1])));
                            String dialogstr = "过去6个月内" + ywyname + "共促销赠送"
                                    + entity.getName() + Utils.getStringByFolat(array1[1]) + "元给"
                                    + Utils.getStringByFolat(array1[0]) + "个客户,其中"
                                    + Utils.getStringByFolat(array1[2]) + "个客户返单,"
                                    + "共销售" + Utils.getStringByFolat(array1[3]) + "元,"
                                    + "返单率" + reSaleRate + "%," + "赠送返单金额比1:" + salesSaleRate;
                            Dialog_TiaoCenter dialog_panduan = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, dialogstr);
                            dialog_panduan.setOkstr("确定");
                            dialog_panduan.setCancelstr("促销赠送详情");
                            dialog_panduan.dialog();
                            dialog_panduan.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

                                @Override
                                public void ok() {
                                    intentstartActivity();
                                }

                                @Override
                                public void cancel() {
                                    Intent intent = new Intent();
                                    intent.setClass(Activity_Order_Product_Change.this, Activity_XiaoLiang_ZengSong_All.class);
                                    intent.putExtra("month", "");
                                    String cuttentdate = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);//默认开始时间为6个月前
                                    String[] nianyue = cuttentdate.split("-");
                                    intent.putExtra("startdate", Utils.getMonthStartOrEndDay(
                                            Integer.parseInt(nianyue[0]), Integer.parseInt(nianyue[1]), "start"));
                                    intent.putExtra("enddate", Utils.getCurrentMonDay("end"));
                                    intent.putExtra("src", "zidingyi");
                                    intent.putExtra("ywyid", ywyid);
                                    intent.putExtra("ywyname", ywyname);
                                    intent.putExtra("ftype", "2");
                                    startActivity(intent);
                                }
                            });

                        }


                    }
                    break;
                case 205:
                    httpBackIsShouCi(msg.obj.toString());
                    break;
            }


        }

    }

    /**
     * 调取赠送规则
     */
    private void getsortList() {
        // Fetches the calibration info for this client and product. The reply rebuilds the form in
        // httpBackInfo; it runs at start, after a rule edit is applied, and after calibration.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("productid", entity.getId());

        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=Find_ProductLeijiJiaozhunInfo&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String responseInfo) {
        try {
            JSONObject object = new JSONObject(responseInfo);
            if (object.getString("state").equals("false")) {// 请求失败
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_XiaoZhun>>() {
            }.getType();
            listThem = new Gson().fromJson((object.getString("data")), type);

            // Only the first calibration record is used. Its xcount and zcount become the entity's
            // leijixiaoshoucount and leijizengsongcount, which the stype "2" and "4" quota
            // formulas add to the current order.
            if (listThem != null && !listThem.isEmpty()) {
                entity_XiaoZhun = listThem.get(0);
                entity.setLeijixiaoshoucount(entity_XiaoZhun.getXcount());
                entity.setLeijizengsongcount(entity_XiaoZhun.getZcount());
            }

            // text13 is shown only when a rule text exists, its stype is neither "1" nor "3", and
            // the screen is not in the Fragment_Main_User mode.
            if (!Utils.isEmpty(entity.getYouhui())) {
                if (entity.getStype().equals("1") || entity.getStype().equals("3")) {
                    text13.setVisibility(View.GONE);
                } else {
                    if (src.equals("Fragment_Main_User")) {
                        text13.setVisibility(View.GONE);
                    } else {
                        text13.setVisibility(View.VISIBLE);
                    }
                }
                text12.setText(entity.getYouhui());
            } else {
                text12.setText("");
            }

            // An xsprice of "0" falls back to the list price. The prices are written before any
            // saved promotion is restored below, so the price watchers' clearing of promotions
            // cannot wipe a restored value.
            if (entity.getXsprice1().equals("0")) {
                priceEdit.setText(entity.getPrice1());//最小单位价格
                yuanprice = Double.parseDouble(entity.getPrice1());
            } else {
                priceEdit.setText(entity.getXsprice1());//最小单位价格
                yuanprice = Double.parseDouble(entity.getXsprice1());
            }

            if (entity.getXsprice2().equals("0")) {
                priceMaxEdit.setText(entity.getPrice2());//最大单位价格
            } else {
                priceMaxEdit.setText(entity.getXsprice2());//最大单位价格
            }

            if (entity.getState().equals("0")) {
                shehe.setVisibility(View.VISIBLE);
            } else {
                shehe.setVisibility(View.GONE);
            }

            priceEdit.setSelection(priceEdit.getText().toString().length());
            unitMin.setText("元/" + entity.getUnit1());
            unitMax.setText("元/" + entity.getUnit4());

            // unitType and oldCount are first set here, and changShangXian returns early until
            // then. unitType "1" means the line counts in unit1; any other value means unit4.
            unitType = entity.getUnittype();
            oldCount = entity.getSelectCount();
            if (unitType.equals("1")) {
                oldUnit = entity.getUnit1();
                if (Utils.isEmpty(entity.getCount())) {
                    heJiCount.setText(oldCount + oldUnit + "(0" + entity.getUnit4() + ")");
                } else {
                    // The bracket shows whole big units by integer division: 30 small units at 12
                    // per big unit show as 2. An empty count shows 0.
                    heJiCount.setText(oldCount + oldUnit + "(" + nullToZero(oldCount) / nullToZero(entity.getCount()) + entity.getUnit4() + ")");
                }

                heJiutil.setText("规格：" + util);
                heJiutil.setVisibility(View.VISIBLE);
            } else {
                oldUnit = entity.getUnit4();
                if (Utils.isEmpty(entity.getCount())) {
                    heJiCount.setText(oldCount + oldUnit + "(0" + entity.getUnit1() + ")");
                } else {
                    // In big-unit mode the bracket multiplies out: 3 big units at 12 each show 36
                    // small units.
                    heJiCount.setText(oldCount + oldUnit + "(" + nullToZero(oldCount) * nullToZero(entity.getCount()) + entity.getUnit1() + ")");
                }

                heJiutil.setText("规格：" + util);
                heJiutil.setVisibility(View.VISIBLE);
            }

            //单位
            unitMin1.setText(oldUnit);
            unitMin2.setText(oldUnit);
            unitMin3.setText(oldUnit);
            unitMin4.setText(oldUnit);
            unitMin5.setText(oldUnit);
            unitMin6.setText(oldUnit);
            unitMin8.setText(oldUnit);

            // zz is worked out before the saved company gift values are restored. Their watchers
            // compare against zz, and a zero zz would refuse them.
            changShangXian();
            //以下为原优惠信息
            //满赠
            if (entity.getYhZengSong().equals("1")) {
                // Each restored value goes through setText, so its watcher runs. A saved promotion
                // count meets the same limit dialogs as a typed one.
                typeZengSong = "1";
                image1.setImageResource(R.drawable.img_checkbox_check);
                zengSongEdit.setText(entity.getYhZengSongData());
            }
            //折扣
            if (entity.getYhDisCount().equals("1")) {
                typeDiscount = "1";
                image2.setImageResource(R.drawable.img_checkbox_check);
                discountCountEdit.setText(entity.getYhDisCountCount());
                discountEdit.setText(entity.getYhDisCountData());
            }
            //进货赠
            if (entity.getYhZengSongCom().equals("1")) {
                typeZengSongCom = "1";
                image3.setImageResource(R.drawable.img_checkbox_check);
                zengSongComEdit.setText(entity.getYhZengSongDataCom());
            }
            //销售赠
            if (entity.getYhZengSongComToSale().equals("1")) {
                typeZengSongComToSale = "1";
                image4.setImageResource(R.drawable.img_checkbox_check);
                zengSongComToSaleEdit.setText(entity.getYhZengSongDataComToSale());
            }
            //特价
            if (entity.getYhCuXiao().equals("1")) {
                typeCuXiao = "1";
                image5.setImageResource(R.drawable.img_checkbox_check);
                cuXiaoEdit.setText(entity.getYhCuXiaoData());
            }
            //二级特价
            if (entity.getYhCu2Xiao().equals("1")) {
                typeCu2Xiao = "1";
                image6.setImageResource(R.drawable.img_checkbox_check);
                cuXiao2Edit.setText(entity.getYhCuXiao2Data());
            }

            if (entity.getTypeposun().equals("1")) {
                typeposun = "1";
                image8.setImageResource(R.drawable.img_checkbox_check);
                posunEdit.setText(entity.getPosuncount());
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void changShangXian() {
        if (unitType == null) return; // the line's counts are not read yet (httpBackInfo computes this once they are)
        // yongcount is the posun and both promotion counts. They come out of the ordered quantity
        // before the gift quota is worked out, so raising any of them lowers zz.
        int yongcount = nullToZero(posunEdit.getText().toString()) + nullToZero(cuXiaoEdit.getText().toString().trim()) +
                nullToZero(cuXiao2Edit.getText().toString().trim());
        // stype "0" has no company gift quota. The gift rows and text15 are hidden, and zz is set
        // to 0 for the watchers.
        if (entity.getStype().equals("0")) {
            shanglayout.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            text15.setVisibility(View.GONE);

            zz = 0;
            shang1.setText(zz + entity.getUnit4());
        } else if (entity.getStype().equals("1")) {//赠
            if (!unitType.equals("1")) { // 判断是选择最大单位
                if (Integer.valueOf(entity.getMan()).intValue() == 0) {
                    zz = 0;
                } else {
                    // For unit4 lines, stype "1" gives each full man-plus-song cycle its song
                    // share, in small units. With 12 ordered at 12 per unit, man 10 and song 2:
                    // 12×12×2×12 / (120+24) = 24.
                    zz = ((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount()) * nullToZero(entity.getSong()) * nullToZero(entity.getCount())) /
                            (Integer.valueOf(entity.getMan()).intValue() * nullToZero(entity.getCount()) +
                                    nullToZero(entity.getSong()) * nullToZero(entity.getCount()));
                    // The integer division inside floor truncates, so zz is rounded down to a
                    // whole multiple of song × count. 24 stays 24, and 30 would become 24.
                    zz = (int) (Math.floor(zz / (nullToZero(entity.getSong()) * nullToZero(entity.getCount()))) * (nullToZero(entity.getSong()) * nullToZero(entity.getCount())));
                }
                if (zz < 0) {
                    zz = 0;
                }
                // s is the quota left after both company entries, scaled to small units. When s is
                // zero or below, both entries are cleared and unticked, so an exactly used-up
                // quota clears them too.
                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }

                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));

            } else {
                // For unit1 lines, a zero base, count, man or song gives no quota. This also keeps
                // the divisions below from seeing zero.
                if ((nullToZero(oldCount) - yongcount) == 0 || nullToZero(entity.getCount()) == 0 || (nullToZero(entity.getMan()) == 0) || nullToZero(entity.getSong()) == 0) {
                    zz = 0;
                } else {
                    // With 144 small units ordered, count 12, man 10 and song 2: 144 × 24 / 144 =
                    // 24, a multiple of 24, so the quota is 24 small units.
                    zz = ((nullToZero(oldCount) - yongcount) * (nullToZero(entity.getSong()) * nullToZero(entity.getCount()))) /
                            (Integer.valueOf(entity.getMan()).intValue() * nullToZero(entity.getCount()) + nullToZero(entity.getSong()) * nullToZero(entity.getCount()));
                    zz = (int) (Math.floor(zz / (nullToZero(entity.getSong()) * nullToZero(entity.getCount()))) * (nullToZero(entity.getSong()) * nullToZero(entity.getCount())));
                }
                if (zz < 0) {
                    zz = 0;
                }
                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            }

        } else if (entity.getStype().equals("2")) {
            if (!unitType.equals("1")) { // 判断是选择最大单位
                if (Integer.valueOf(entity.getLman()).intValue() == 0) {
                    zz = 0;
                } else {
                    // stype "2" works on the accumulated total: this order in small units plus the
                    // earlier sold and given counts. biao2 is the number of full man-plus-song
                    // cycles, each scaled by the count.
                    int biao2 = (int) Math.floor(((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            / (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())
                            + nullToZero(entity.getLsong()) * nullToZero(entity.getCount())));

                    // biao1 starts as what is left past the last full cycle. Only the part beyond
                    // the buy threshold counts, so a remainder below man × count gives nothing.
                    int biao1 = ((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            % (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())
                            + nullToZero(entity.getLsong()) * nullToZero(entity.getCount()));

                    if (biao1 / (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())) >= 1) {
                        biao1 = biao1 % (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount()));
                    } else {
                        biao1 = 0;
                    }
                    // Gifts already given are taken off, and the quota is capped at this order's
                    // own small-unit base. With count 12, man 10, song 2, 60 ordered units and 70
                    // sold before: remainder 130, of which 10 is past 120, so zz is 10.
                    zz = (biao2 * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + biao1) - nullToZero(entity.getLeijizengsongcount());
                    if (zz > (nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())) {
                        zz = (nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount());
                    }
                }

                if (zz < 0) {
                    zz = 0;
                }

                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));

            } else {
                if ((nullToZero(oldCount) - yongcount) == 0 || nullToZero(entity.getCount()) == 0
                        || (nullToZero(entity.getLman()) == 0) || nullToZero(entity.getLsong()) == 0) {
                    zz = 0;
                } else {
                    // The unit1 variant adds the unscaled base to the accumulated counts but still
                    // divides by cycles scaled by the count. The cap is the unscaled base.
                    int biao2 = (int) Math.floor(((nullToZero(oldCount) - yongcount)
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            / (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())
                            + nullToZero(entity.getLsong()) * nullToZero(entity.getCount())));
                    int biao1 = ((nullToZero(oldCount) - yongcount)
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            % (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())
                            + nullToZero(entity.getLsong()) * nullToZero(entity.getCount()));

                    if (biao1 / (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())) >= 1) {
                        biao1 = biao1 % (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount()));
                    } else {
                        biao1 = 0;
                    }
                    zz = (biao2 * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + biao1) - nullToZero(entity.getLeijizengsongcount());
                    if (zz > (nullToZero(oldCount) - yongcount)) {
                        zz = (nullToZero(oldCount) - yongcount);
                    }
                }

                if (zz < 0) {
                    zz = 0;
                }

                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            }

        } else if (entity.getStype().equals("3")) {
            if (!unitType.equals("1")) { // 判断是选择最大单位
                if (Integer.valueOf(entity.getMan()).intValue() == 0) {
                    zz = 0;
                } else {
                    // stype "3" splits the base by song over man plus song, without scaling the
                    // divisor. 12 units at 12 each with man 10 and song 2 give 12×12×2 / 12 = 24,
                    // rounded down to a multiple of song.
                    zz = ((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount()) * nullToZero(entity.getSong()))
                            / (Integer.valueOf(entity.getMan()).intValue() + nullToZero(entity.getSong()));
                    zz = (int) (Math.floor(zz / nullToZero(entity.getSong())) * nullToZero(entity.getSong()));
                }

                if (zz < 0) {
                    zz = 0;
                }
                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            } else {
                if ((nullToZero(oldCount) - yongcount) == 0 || nullToZero(entity.getCount()) == 0
                        || (nullToZero(entity.getMan()) == 0) || nullToZero(entity.getSong()) == 0) {
                    zz = 0;
                } else {
                    zz = ((nullToZero(oldCount) - yongcount) * nullToZero(entity.getSong()))
                            / (Integer.valueOf(entity.getMan()).intValue() + nullToZero(entity.getSong()));

                    zz = (int) (Math.floor(zz / nullToZero(entity.getSong())) * nullToZero(entity.getSong()));
                }

                if (zz < 0) {
                    zz = 0;
                }

                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            }

        } else if (entity.getStype().equals("4")) {
            if (!unitType.equals("1")) { // 判断是选择最大单位
                if (Integer.valueOf(entity.getLman()).intValue() == 0) {
                    zz = 0;
                } else {
                    // stype "4" follows the stype "2" pattern but with a cycle of man plus song
                    // left unscaled. The remainder past the man threshold is then added after the
                    // earlier gifts are taken off.
                    int biao2 = (int) Math.floor(((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            / (Integer.valueOf(entity.getLman()).intValue() + nullToZero(entity.getLsong())));
                    int biao1 = ((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            % (Integer.valueOf(entity.getLman()).intValue() + nullToZero(entity.getLsong()));

                    if (biao1 / Integer.valueOf(entity.getLman()).intValue() >= 1) {
                        biao1 = biao1 % Integer.valueOf(entity.getLman()).intValue();
                    } else {
                        biao1 = 0;
                    }
                    zz = (biao2 * nullToZero(entity.getLsong()) + biao1) - nullToZero(entity.getLeijizengsongcount());
                    if (zz > (nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())) {
                        zz = (nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount());
                    }
                }

                if (zz < 0) {
                    zz = 0;
                }
                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            } else {
                if ((nullToZero(oldCount) - yongcount) == 0 || nullToZero(entity.getCount()) == 0
                        || (nullToZero(entity.getLman()) == 0) || nullToZero(entity.getLsong()) == 0) {
                    zz = 0;
                } else {
                    // The unit1 variant of stype "4". The base, the accumulated counts and the
                    // cycle are all unscaled, and the cap is the unscaled base.
                    int biao2 = (int) Math.floor(((nullToZero(oldCount) - yongcount) +
                            nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            / (Integer.valueOf(entity.getLman()).intValue() + nullToZero(entity.getLsong())));
                    int biao1 = ((nullToZero(oldCount) - yongcount) +
                            nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            % (Integer.valueOf(entity.getLman()).intValue() + nullToZero(entity.getLsong()));
                    if (biao1 / Integer.valueOf(entity.getLman()).intValue() >= 1) {
                        biao1 = biao1 % Integer.valueOf(entity.getLman()).intValue();
                    } else {
                        biao1 = 0;
                    }
                    zz = (biao2 * nullToZero(entity.getLsong()) + biao1) - nullToZero(entity.getLeijizengsongcount());
                    if (zz > (nullToZero(oldCount) - yongcount)) {
                        zz = (nullToZero(oldCount) - yongcount);
                    }
                }

                if (zz < 0) {
                    zz = 0;
                }

                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            }
        }
    }

    private void getcuxiaoguize() {
        // Loads the promotion rules for this product and client. The reply is parsed by
        // httpBackcxguize, and the loading dialog closes when any handler message arrives.
        dialog = DialogFactory.loadDialogBlack(this,
                getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", entity.getId());
        params.addQueryStringParameter("customerid", clientid);
        xhu.xutilsHttp_4("account=APP_ACCOUNT_PLACEHOLDER&act=Get_CuxiaoGuizeByProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    private void httpBackcxguize(String obj) {
        try {
            JSONObject json = new JSONObject(obj);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_CuXiao_Guize>>() {
                }.getType();
                Gson gson = new Gson();
                listcuxiao = gson.fromJson(json.getString("data"), listType);
                // In restricted mode both promotion rows start hidden and are shown again only by
                // a rule with a non-empty isable list.
                if (UserData.UserRole(this).equals("6")||src.equals("Fragment_Main_User")){
                    layout5.setVisibility(View.GONE);
                    layout7.setVisibility(View.GONE);
                }else {
                    layout5.setVisibility(View.VISIBLE);
                    layout7.setVisibility(View.VISIBLE);
                }
                // The limit texts are emptied first, so a reload after a rule change does not
                // append the same limits twice.
                text21.setText("");
                text22.setText("");
                for (int i=0;i<listcuxiao.size();i++){
                    if (listcuxiao.get(i).getType().equals("1")) {//客户
                        if (!Utils.isEmpty(listcuxiao.get(i).getIsable())) {
                            kehucuxiao = "1";
                            text21.setVisibility(View.VISIBLE);
                            layout5.setVisibility(View.VISIBLE);
                            isShezhi1 = true;
                            // isable is a comma list of codes. "1" adds a money cap, "2" a count
                            // cap, "3" a sales-times rule that also sets isshouci to "3", and "4"
                            // a GPS rule. For example "1,2" shows 金额上限:50元,数量上限:5件, for limits 50
                            // and 5.
                            String[] str = Utils.strToArray(listcuxiao.get(i).getIsable(), ",");
                            for (int j = 0; j < str.length; j++) {
                                if (str[j].equals("1")) {
                                    text21.append("金额上限:"+listcuxiao.get(i).getJineshangxian()+"元,");
                                    skehumoney =listcuxiao.get(i).getJineshangxian();
                                } else if (str[j].equals("2")) {
                                    text21.append("数量上限:"+listcuxiao.get(i).getShuliangshangxian()+"件,");
                                    skehucount =listcuxiao.get(i).getShuliangshangxian();
                                } else if (str[j].equals("3")) {
                                    text21.append("仅限"+listcuxiao.get(i).getXiaoshoucishu()+"次销售,");
                                    isshouci="3";
                                    kehusc =listcuxiao.get(i).getIsshouci();
                                    khcishu = listcuxiao.get(i).getXiaoshoucishu();
                                } else if (str[j].equals("4")) {
                                    // The GPS rule refuses only clients whose clientlat is empty
                                    // or "0". For others isShezhi3 stays as it was.
                                    if (Utils.isEmpty(clientlat)||clientlat.equals("0")){
                                        isShezhi3 = true;
                                    }
                                    text21.append("仅限已创建GPS位置客户,");
                                }

                            }
                        } else {
                            // A client rule with an empty isable list hides its text and marks the
                            // product as not promotable for clients, which sends later client
                            // entries to the force dialog.
                            text21.setVisibility(View.GONE);isShezhi1 = false;
                        }
                    }else {//业务员
                        if (!Utils.isEmpty(listcuxiao.get(i).getIsable())){
                            ywycuxiao="1";
                            text22.setVisibility(View.VISIBLE);
                            layout7.setVisibility(View.VISIBLE);
                            isShezhi2 = true;
                            String [] str = Utils.strToArray(listcuxiao.get(i).getIsable(),",");
                            for (int j=0;j<str.length;j++){
                                if (str[j].equals("1")){
                                    text22.append("金额上限:"+listcuxiao.get(i).getJineshangxian()+"元,");
                                    sywymoney =listcuxiao.get(i).getJineshangxian();
                                }else if (str[j].equals("2")){
                                    text22.append("数量上限:"+listcuxiao.get(i).getShuliangshangxian()+"件,");
                                    sywycount =listcuxiao.get(i).getShuliangshangxian();
                                }else if(str[j].equals("3")) {
                                    text22.append("仅限" + listcuxiao.get(i).getXiaoshoucishu() + "次销售,");
                                    isshouci = "3";
                                    ywysc = listcuxiao.get(i).getIsshouci();
                                    ywycishu = listcuxiao.get(i).getXiaoshoucishu();
                                }else if (str[j].equals("4")){
                                    if (Utils.isEmpty(clientlat)||clientlat.equals("0")){
                                        isShezhi4=true;
                                    }
                                    text22.append("仅限已创建GPS位置客户,");
                                }
                            }
                        }else {
                            text22.setVisibility(View.GONE);isShezhi2=false;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * 判断键盘是否弹出
     */
    private boolean isSoftShowing() {
        //获取当前窗口的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // Reads the part of the window not covered by the keyboard or other system windows.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Any gap between the decor view's height and the visible frame's bottom counts as the
        // keyboard being shown.
        return screenHeight - rect.bottom != 0;
    }

    private void getPanDuanIsShouCi() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The salesman promotion is sent as type "1" and the client one as "0". The reply is
        // passed to httpBackIsShouCi.
        if (typeCu2Xiao.equals("1")){
            params.addQueryStringParameter("type", "1");
        }else if (typeCuXiao.equals("1")){
            params.addQueryStringParameter("type", "0");
        }
        params.addQueryStringParameter("productid", entity.getId());
        params.addQueryStringParameter("customerid", clientid);
        xhu.xutilsHttp_5("account=APP_ACCOUNT_PLACEHOLDER&act=Check_CuxiaoByProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackIsShouCi(String obj) {
        try {
            JSONObject json = new JSONObject(obj);
            // A refusal only shows the server message and the screen stays open. Acceptance
            // returns the same extras as a plain save, without pbak and quxiaoxianzhi.
            if (json.getString("state").equals("false")) {
                DialogFactory.showDialog(this, json.getString("msg"));
            } else {
                Intent it = new Intent();
                it.putExtra("price", priceEdit.getText().toString());
                it.putExtra("pricemax", priceMaxEdit.getText().toString());
                it.putExtra("typeZengSong", typeZengSong);
                it.putExtra("typeZengSongCount", nullToZero(zengSongEdit.getText().toString()) + "");
                it.putExtra("typeDiscount", typeDiscount);
                it.putExtra("typeDiscountCount", nullToZero(discountCountEdit.getText().toString()) + "");
                it.putExtra("typeDiscountData", nullToDoubleZero(discountEdit.getText().toString()) + "");
                it.putExtra("typeZengSongCom", typeZengSongCom);
                it.putExtra("typeZengSongCountComToSale", nullToZero(zengSongComToSaleEdit.getText().toString()) + "");

                it.putExtra("typeZengSongCountCom", nullToZero(zengSongComEdit.getText().toString()) + "");
                it.putExtra("typeZengSongComToSale", typeZengSongComToSale);

                it.putExtra("typeCuXiao", typeCuXiao);
                it.putExtra("typeCuXiaoCount", nullToZero(cuXiaoEdit.getText().toString()) + "");

                it.putExtra("typeCu2Xiao", typeCu2Xiao);
                it.putExtra("typeCuXiao2Count", nullToZero(cuXiao2Edit.getText().toString()) + "");
                it.putExtra("typeposun", typeposun);
                it.putExtra("posuncount", nullToZero(posunEdit.getText().toString()) + "");
                it.putExtra("zhekoustr1", zhekoustr1);
                it.putExtra("zhekoustr2", zhekoustr2);
                setResult(1, it);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed and ispay turns false before the held request is finished,
        // so no reply updates this screen after it is destroyed.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Shows one edit-log entry per row. It keeps the list it was given, which is listall, so rows
     * appended by getDataLog appear after notifyDataSetChanged.
     */
    class Adapter_Pro_Log extends BaseAdapter {
        private List<Entity_Client> list;
        private Context context;

        public Adapter_Pro_Log(Context c, List<Entity_Client> list) {
            this.context = c;
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when none is recycled. Its five text views are
            // cached in a ViewHolder tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_pro_log, null);
                holder = new ViewHolder();
                holder.audit_people = (TextView) convertView
                        .findViewById(R.id.audit_people);
                holder.audit_count = (TextView) convertView
                        .findViewById(R.id.audit_count);
                holder.audit_user = (TextView) convertView
                        .findViewById(R.id.audit_user);
                holder.audit_time = (TextView) convertView
                        .findViewById(R.id.audit_time);
                holder.audit_content = (TextView) convertView
                        .findViewById(R.id.audit_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.audit_content.setText(list.get(position).getContent());
            // A row in the 审核中 state shows that state in red. Other rows show the reviewer's name.
            if (list.get(position).getState().equals("审核中")) {
                holder.audit_user.setText(list.get(position).getState());
                holder.audit_user.setTextColor(Color.RED);
            }else {
                holder.audit_user.setText("审核人:"+list.get(position).getCheckusername());
            }
            holder.audit_user.setVisibility(View.VISIBLE);
            // getAllcount gives the edit number, shown as 第N次编辑.
            holder.audit_count.setText("第" +list.get(position).getAllcount() + "次编辑");
            holder.audit_time.setText(list.get(position).getCreatedate());
            holder.audit_people.setText(list.get(position).getUsername());

            return convertView;
        }

        class ViewHolder {
            TextView audit_people, audit_content, audit_time, audit_count,
                    audit_user;
        }
    }
}
