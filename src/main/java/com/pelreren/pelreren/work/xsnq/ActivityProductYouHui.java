/*
 * Lets a user set the two unit prices and the discount and gift quantities for one product on an
 * order, then posts the edited product back through an event. initData reads the customer, product
 * row, list position and source from the intent and fills the views. It then calls
 * getZengSongGuize, whose response sets the promotion limits and gift rule, computes kesongCount
 * and refills the saved entries through setZengSongByData and checkOutYouHuiByStr, so the refill
 * runs under the loaded limits. Text watchers keep edit8 and edit9 in step and check each quantity
 * as it is typed: against the order total, the shared gift allowance, or the customer or
 * salesperson limits. Saving either calls checkselectCount at once or first shows the 90-day
 * summary from checkZengHuo. checkselectCount encodes the choices with pinjieData, writes them
 * into the product entity, posts KAIDAN_PRODUCT with the position and closes the page.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityproductyouhuiBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.entity.eone.E_CuXiao;
import com.pelreren.pelreren.entity.eone.E_ZengSong;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述:产品优惠信息页面
 */
public class ActivityProductYouHui extends BaseActivity<ActivityproductyouhuiBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Shared loading dialog. It is created in initData and again before checkZengHuo. The network
     * callbacks dismiss it or hand it to showFalseView and showErrorView.
     */
    private Dialog dialog;
    private Entity_User entity_user;
    private Db_KeHu db_keHu;
    private Db_User db_user;
    private Db_Product db_product;
    /**
     * List position of the product. It is kept as the string from the intent and parsed with
     * Integer.parseInt only when the result is posted in checkselectCount.
     */
    private String pos;

    //采集页面传递过来的数据
    private int unitype;//单位类型；1: unit1;  2: unit4
    private String unit; //单位:吨,件
    /**
     * Selected quantity in the unit named by unitype. checkAllCount compares the sum of edit1 to
     * edit7 with it directly, and setManSongView multiplies it by the product count when a unit1
     * total is needed.
     */
    private int allcount = 0;//产品询单总数量
    /**
     * Values read from the promotion response, with suffix 1 for the customer rule and 2 for the
     * salesperson rule. shuliang and jine are the quantity and amount caps, isshangxian marks the
     * sale-count limit, and xscskehu and xscsywy are the counts quoted in the messages. isable2
     * holds the salesperson rule codes. Each stays null unless the response carries the matching
     * code.
     */
    private String shuliang1, shuliang2, jine1, jine2, isable2, isshangxian1, isshangxian2, xscskehu, xscsywy;

    /**
     * Product row being edited. initData reads it from the intent, and checkselectCount writes the
     * results back into it before posting.
     */
    private Entity_KaiDanChanPin entity_kaiDanChanPin; //当前产品开单数据信息
    /**
     * "my" hides edit rows 1, 6 and 7 in initData. It also makes qxDialog show a plain message
     * instead of offering to force the promotion.
     */
    private String src;//启动页面的来源 :my表示客户页面进入,其它表示 询单页面
    /**
     * An empty value means factory price, shown as 厂价. showopop changes it, and checkselectCount
     * copies it into the entity.
     */
    private String zdata1;//text25对应的额外折扣
    private String zdata2;//text21对应的额外折扣

    /**
     * Tick states of the seven quantity rows, kept in step with image1 to image7. Rows 4 and 5
     * exclude each other, and so do rows 6 and 7.
     */
    private boolean flag1 = false, flag2 = false, flag3 = false, flag4 = false, flag5 = false, flag6 = false, flag7 = false;
    /**
     * Once true, checkCuKehu and checkCuYwy return without checking, and the summary rows layout9
     * and layout10 take part in saving. Nothing in this class sets it back to false.
     */
    private boolean flag_qx = false;//是否强行享受促销

    //最后拼接的优惠信息
    private String youhuistr = "";//优惠说明文字
    /**
     * Comma-separated codes of the customer promotion: 1 amount cap, 2 quantity cap, 3 sale-count
     * limit, 4 GPS position required. While it is empty, checkCuKehu treats the product as not
     * being on the promotion list.
     */
    private String isable1 = "";//客户促销的可用类型
    /**
     * getZengSongGuize sets this to false when a rule carries code 4 and the customer has no
     * latitude. Code 4 checks then reject the entry.
     */
    private boolean gpsflag = true; //当前选中客户，是否已经创建gps了


    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // The title save button serves as the confirm action that onClick handles.
        vb.title.save.setVisibility(View.VISIBLE);
        vb.text21.setVisibility(View.VISIBLE);
        vb.title.save.setText("确定");
    }

    /**
     * 绑定点击事件
     */
    @Override
    public void initClick() {
        // Every price, quantity and summary edit reports focus to onFocusChange, which shows or
        // hides the cursor on all twelve together.
        vb.edit1.setOnFocusChangeListener(this);
        vb.edit2.setOnFocusChangeListener(this);
        vb.edit3.setOnFocusChangeListener(this);
        vb.edit4.setOnFocusChangeListener(this);
        vb.edit5.setOnFocusChangeListener(this);
        vb.edit6.setOnFocusChangeListener(this);
        vb.edit7.setOnFocusChangeListener(this);
        vb.edit8.setOnFocusChangeListener(this);
        vb.edit9.setOnFocusChangeListener(this);
        vb.edit10.setOnFocusChangeListener(this);
        vb.edit11.setOnFocusChangeListener(this);
        vb.edit12.setOnFocusChangeListener(this);

        // DigitsKeyListener(false, true) allows unsigned decimal input for the two prices. The
        // two-decimal limit is applied in their watchers.
        vb.edit8.setKeyListener(new DigitsKeyListener(false, true));
        vb.edit9.setKeyListener(new DigitsKeyListener(false, true));

        // edit12 holds the discount rate that goes with the quantity in edit2. pinjieData and
        // checkselectCount read it only when edit2 is ticked and filled.
        Utils.setPoint(vb.edit12, 1);

        // RxView.clicks routes the title buttons, the seven checkbox rows and the two discount
        // labels to onClick.
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.layout1, this);
        RxView.clicks(vb.layout2, this);
        RxView.clicks(vb.layout3, this);
        RxView.clicks(vb.layout4, this);
        RxView.clicks(vb.layout5, this);
        RxView.clicks(vb.layout6, this);
        RxView.clicks(vb.layout7, this);
        RxView.clicks(vb.text25, this);
        RxView.clicks(vb.text21, this);

        // The two price watchers detach each other while they run, so a price written from one
        // field does not bounce back into the other.
        vb.edit8.addTextChangedListener(textWatcher8);
        vb.edit9.addTextChangedListener(textWatcher9);

        // Each quantity watcher first checks the running total and ticks its checkbox the first
        // time text appears. Watchers 4 to 7 add their own limit checks.
        vb.edit1.addTextChangedListener(textWatcher1);
        vb.edit2.addTextChangedListener(textWatcher2);
        vb.edit3.addTextChangedListener(textWatcher3);
        vb.edit4.addTextChangedListener(textWatcher4);
        vb.edit5.addTextChangedListener(textWatcher5);
        vb.edit6.addTextChangedListener(textWatcher6);
        vb.edit7.addTextChangedListener(textWatcher7);
    }


    /**
     * 当edit获取更改文字时的监听
     */

    private TextWatcher textWatcher8 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Detached before the change so that writing edit9 in afterTextChanged does not fire
            // textWatcher9, which would write edit8 back.
            vb.edit9.removeTextChangedListener(textWatcher9);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String contents = vb.edit8.getText().toString().trim();
            int po = contents.indexOf(".");//扫描是否有小数点
            if (po >= 0) {
                // Example: "1.234" has po 1 and three decimals, so s.delete(4, 5) drops the 4 and
                // leaves "1.23".
                if (contents.length() - po - 1 > 2) {// 当有2位小数时,就不允许再输入了
                    s.delete(po + 3, po + 4);// 删除多余输入的字
                    // setText runs this watcher again on the trimmed text. That nested pass takes
                    // the else branch, recomputes edit9 and reattaches textWatcher9.
                    vb.edit8.setText(s);
                    vb.edit8.setSelection(s.toString().length());
                } else {
                    // A lone "." cannot be parsed as a number, so edit9 is cleared instead.
                    if (TextUtil.isEmpty(contents) || contents.equals(".")) {
                        vb.edit9.setText("");
                    } else {
                        // Example: price 2.5 with count "12" gives 30.0, which
                        // Utils.getStringByFolat formats before it is written to edit9.
                        String ckstr9 = Utils.getStringByFolat("" +
                                (Double.parseDouble(contents) *
                                        Integer.parseInt(db_product.getCount())));
                        vb.edit9.setText(ckstr9);
                    }
                    // Reattaching here ends the suppression started in beforeTextChanged.
                    vb.edit9.addTextChangedListener(textWatcher9);
                }

            } else {
                if (TextUtil.isEmpty(contents)) {
                    vb.edit9.setText("");
                } else {
                    String ckstr9 = Utils.getStringByFolat("" +
                            (Double.parseDouble(contents) *
                                    Integer.parseInt(db_product.getCount())));
                    vb.edit9.setText(ckstr9);
                }
                vb.edit9.addTextChangedListener(textWatcher9);
            }
        }
    };

    /**
     * Mirror of textWatcher8: edit8 is set to edit9 divided by the product count, and edit9 is
     * trimmed to two decimals.
     */
    private TextWatcher textWatcher9 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Detaches textWatcher8 so that the edit8 written below does not recompute edit9.
            vb.edit8.removeTextChangedListener(textWatcher8);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String contents = vb.edit9.getText().toString().trim();
            int po = contents.indexOf(".");//扫描是否有小数点
            if (po >= 0) {
                if (contents.length() - po - 1 > 2) {// 当有2位小数时,就不允许再输入了
                    s.delete(po + 3, po + 4);// 删除多余输入的字
                    vb.edit9.setText(s);
                    vb.edit9.setSelection(s.toString().length());
                } else {
                    if (TextUtil.isEmpty(contents) || contents.equals(".")) {
                        vb.edit8.setText("");
                    } else {
                        // Example: 30 per unit4 with count "12" gives 2.5 per unit1.
                        String ckstr8 = Utils.getStringByFolat("" +
                                (Double.parseDouble(contents) /
                                        Integer.parseInt(db_product.getCount())));

                        vb.edit8.setText(ckstr8);
                    }
                    // Reattached on every path that does not trim the text. When it does trim, the
                    // nested setText pass reattaches it.
                    vb.edit8.addTextChangedListener(textWatcher8);
                }


            } else {
                if (TextUtil.isEmpty(contents)) {
                    vb.edit8.setText("");
                } else {
                    String ckstr8 = Utils.getStringByFolat("" +
                            (Double.parseDouble(contents) /
                                    Integer.parseInt(db_product.getCount())));
                    vb.edit8.setText(ckstr8);
                }
                vb.edit8.addTextChangedListener(textWatcher8);
            }

        }
    };


    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The total check runs first. If it clears the field, the text read next is empty, so
            // the row is not ticked.
            checkAllCount(vb.edit1);
            if (!TextUtil.isEmpty(vb.edit1.getText().toString()) && !flag1) {
                vb.image1.setBackgroundResource(R.mipmap.img_checkbox_check);
                flag1 = true;
            }
        }
    };
    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkAllCount(vb.edit2);
            if (!TextUtil.isEmpty(vb.edit2.getText().toString()) && !flag2) {
                vb.image2.setBackgroundResource(R.mipmap.img_checkbox_check);
                flag2 = true;
            }
        }
    };
    private TextWatcher textWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkAllCount(vb.edit3);
            if (!TextUtil.isEmpty(vb.edit3.getText().toString()) && !flag3) {
                vb.image3.setBackgroundResource(R.mipmap.img_checkbox_check);
                flag3 = true;
            }
        }
    };
    private TextWatcher textWatcher4 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkAllCount(vb.edit4);
            // Rows 4 and 5 share the company gift allowance, so after the total check both are
            // checked against kesongCount.
            checkZengSongCount(vb.edit4);
            if (!TextUtil.isEmpty(vb.edit4.getText().toString()) && !flag4) {
                vb.image4.setBackgroundResource(R.mipmap.img_checkbox_check);
                flag4 = true;
            }
        }
    };
    private TextWatcher textWatcher5 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkAllCount(vb.edit5);
            checkZengSongCount(vb.edit5);

            if (!TextUtil.isEmpty(vb.edit5.getText().toString()) && !flag5) {
                vb.image5.setBackgroundResource(R.mipmap.img_checkbox_check);
                flag5 = true;
            }
        }
    };
    private TextWatcher textWatcher6 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkAllCount(vb.edit6);
            // Checks the customer promotion limits. After a forced choice, flag_qx makes this
            // check return at once.
            checkCuKehu(vb.edit6);

            if (!TextUtil.isEmpty(vb.edit6.getText().toString()) && !flag6) {
                vb.image6.setBackgroundResource(R.mipmap.img_checkbox_check);
                flag6 = true;
                // With a forced promotion active, the customer summary row is shown and the
                // salesperson row hidden.
                if (flag_qx) { //点击首次选中时含强销摘要字段，显示强销摘要view
                    vb.layout10.setVisibility(View.GONE);
                    vb.layout9.setVisibility(View.VISIBLE);
                }
                // Rows 6 and 7 exclude each other: typing a customer gift unticks and clears the
                // salesperson gift, whose watcher then runs on empty text and checks nothing.
                if (flag7) {
                    flag7 = false;
                    vb.image7.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
                    vb.edit7.setText("");
                }
            }

        }
    };
    private TextWatcher textWatcher7 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkAllCount(vb.edit7);
            // Checks the salesperson promotion limits, mirroring the customer checks in
            // textWatcher6.
            checkCuYwy(vb.edit7);

            if (!TextUtil.isEmpty(vb.edit7.getText().toString()) && !flag7) {
                vb.image7.setBackgroundResource(R.mipmap.img_checkbox_check);
                flag7 = true;
                // Swaps the summary rows so that only the salesperson summary in edit11 can be
                // filled.
                if (flag_qx) { //点击首次选中时含强销摘要字段，显示强销摘要view
                    vb.layout9.setVisibility(View.GONE);
                    vb.layout10.setVisibility(View.VISIBLE);
                }
                // Typing a salesperson gift clears any customer gift, keeping rows 6 and 7
                // exclusive.
                if (flag6) {
                    flag6 = false;
                    vb.image6.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
                    vb.edit6.setText("");
                }
            }
        }
    };

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        //获取传递过来的数据
        Bundle bundle = this.getIntent().getExtras();
        // Everything below reads these objects unconditionally, so callers must pass kehu,
        // product, pos and src.
        if (bundle != null) {
            entity_user = (Entity_User) bundle.getSerializable("kehu");
            entity_kaiDanChanPin = (Entity_KaiDanChanPin) bundle.getSerializable("product");
            pos = bundle.getString("pos");
            src = bundle.getString("src");
            db_keHu = entity_user.getDb_keHu();
            db_user = entity_user.getDb_user();
            db_product = entity_kaiDanChanPin.getDb_product();
        }

        //绑定到UI上
        vb.title.titleName.setText(db_product.getName());
        vb.text11.setText("客户:" + db_keHu.getCustomername());
        vb.text12.setText("业务员:" + db_user.getUsername());

        // If the watchers from initClick are already attached, setting edit9 last makes
        // textWatcher9 recompute edit8 from the saved unit4 price.
        vb.edit8.setText(entity_kaiDanChanPin.getXsprice1());
        vb.edit9.setText(entity_kaiDanChanPin.getXsprice2());


        vb.text19.setText("元/" + db_product.getUnit1());
        vb.text20.setText("元/" + db_product.getUnit4());

        // Utils.danWei formats the selected quantity with both units. Only the unitype 1 branch
        // uses it as the label.
        String unitstr = Utils.danWei(entity_kaiDanChanPin.getSelectCount(),
                db_product.getCount(),
                db_product.getUnit1(),
                db_product.getUnit4(),
                Integer.parseInt(entity_kaiDanChanPin.getUnitype()));

        // unitype 1 means the quantity is in unit1 and 2 means unit4. allcount stays in that unit,
        // and unit labels all seven rows.
        if (entity_kaiDanChanPin.getUnitype().equals("1")) {
            allcount = Integer.parseInt(entity_kaiDanChanPin.getSelectCount());
            unitype = 1;
            unit = db_product.getUnit1();
            vb.text13.setText(unitstr);
        } else {
            allcount = Integer.parseInt(entity_kaiDanChanPin.getSelectCount());
            unitype = 2;
            unit = db_product.getUnit4();
            // Example: 3 of unit4 with count "12" reads as 3 unit4 followed by 36 unit1 in
            // brackets, the product coming from Utils.mul.
            vb.text13.setText(entity_kaiDanChanPin.getSelectCount() + db_product.getUnit4() + "(" + Utils.mul(entity_kaiDanChanPin.getSelectCount(), db_product.getCount()) + db_product.getUnit1() + ")");
        }

        // From the customer page, the breakage row and both promotion rows start hidden. The
        // response in getZengSongGuize sets layout6 and layout7 visible again when it carries
        // matching rules.
        if (src.equals("my")) {
            vb.layout1.setVisibility(View.GONE);
            vb.layout6.setVisibility(View.GONE);
            vb.layout7.setVisibility(View.GONE);
        }

        vb.text1.setText(unit);
        vb.text2.setText(unit);
        vb.text3.setText(unit);
        vb.text4.setText(unit);
        vb.text5.setText(unit);
        vb.text6.setText(unit);
        vb.text7.setText(unit);

        vb.text14.setText(entity_kaiDanChanPin.getGuige());
        // An empty saved discount shows 厂价, otherwise the value with 折.
        zdata1 = entity_kaiDanChanPin.getZdata1();
        zdata2 = entity_kaiDanChanPin.getZdata2();
        if (TextUtil.isEmpty(entity_kaiDanChanPin.getZdata1()))
            vb.text25.setText("厂价");
        else
            vb.text25.setText(entity_kaiDanChanPin.getZdata1() + "折");

        if (TextUtil.isEmpty(entity_kaiDanChanPin.getZdata2()))
            vb.text21.setText("厂价");
        else
            vb.text21.setText(entity_kaiDanChanPin.getZdata2() + "折");


        // The loading dialog stays up until getZengSongGuize answers. The saved entries are
        // refilled only on its success path, through setZengSongByData.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getZengSongGuize();
    }


    /**
     * 根据Foucus去更改光标位置
     *
     * @param view
     * @param b
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        // All twelve cursors switch together, following the focus event of whichever edit fired
        // last.
        if (b) {
            vb.edit1.setCursorVisible(true);
            vb.edit2.setCursorVisible(true);
            vb.edit3.setCursorVisible(true);
            vb.edit4.setCursorVisible(true);
            vb.edit5.setCursorVisible(true);
            vb.edit6.setCursorVisible(true);
            vb.edit7.setCursorVisible(true);

            vb.edit8.setCursorVisible(true);
            vb.edit9.setCursorVisible(true);
            vb.edit10.setCursorVisible(true);
            vb.edit11.setCursorVisible(true);
            vb.edit12.setCursorVisible(true);
        } else {
            vb.edit1.setCursorVisible(false);
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
            vb.edit4.setCursorVisible(false);
            vb.edit5.setCursorVisible(false);
            vb.edit6.setCursorVisible(false);
            vb.edit7.setCursorVisible(false);

            vb.edit8.setCursorVisible(false);
            vb.edit9.setCursorVisible(false);
            vb.edit10.setCursorVisible(false);
            vb.edit11.setCursorVisible(false);
            vb.edit12.setCursorVisible(false);
        }
    }

    /**
     * Moves focus to the edit of a newly ticked row, opens the keyboard and puts the cursor after
     * the existing text.
     */
    private void changeFocusBack(EditText edit) {
        // Focus is cleared first, so the requested edit ends up as the only one holding it.
        clearAllFocus();
        edit.requestFocus();
        edit.setCursorVisible(true);
        KeyboardUtil.showInputKeyboard(mContext, edit);
        if (!TextUtil.isEmpty(edit.getText().toString().trim())) {
            // The cursor index is the trimmed length, so any trailing spaces sit after it.
            edit.setSelection(edit.getText().toString().trim().length());
        }
    }

    /**
     * 清空所有edit焦点
     */
    private void clearAllFocus() {
        vb.edit1.clearFocus();
        vb.edit2.clearFocus();
        vb.edit3.clearFocus();
        vb.edit4.clearFocus();
        vb.edit5.clearFocus();
        vb.edit6.clearFocus();
        vb.edit7.clearFocus();

        vb.edit8.clearFocus();
        vb.edit9.clearFocus();
        vb.edit10.clearFocus();
        vb.edit11.clearFocus();
        vb.edit12.clearFocus();
    }

    /**
     * 剖析当前拼接的优惠信息
     *
     * @param str
     */
    private void checkOutYouHuiByStr(String str) {
        // Restores the rows from a string built by pinjieData. Each setText below fires that row's
        // watcher, so the total and limit checks run on restored values too.
        LogUtil.e(str);
        //剖析优惠信息，回填到页面
        String[] yhstrs = TextUtil.strToArray(str, "_");

        // flag_qx is restored before any edit is filled, so for a forced promotion the watchers
        // skip checkCuKehu and checkCuYwy. Only one summary row is shown, and qxStr1 takes
        // precedence.
        if (entity_kaiDanChanPin.isQxflag()) { //若含强销摘要 flag_qx最后一次点击后 之保存最后有效摘要对应的字段
            flag_qx = entity_kaiDanChanPin.isQxflag();
            if (!TextUtil.isEmpty(entity_kaiDanChanPin.getQxStr1())) {
                vb.layout9.setVisibility(View.VISIBLE);
                vb.edit10.setText(entity_kaiDanChanPin.getQxStr1());
            } else if (!TextUtil.isEmpty(entity_kaiDanChanPin.getQxStr2())) {
                vb.layout10.setVisibility(View.VISIBLE);
                vb.edit11.setText(entity_kaiDanChanPin.getQxStr2());
            }
        }

        // Token layout matches pinjieData. Token 0 is "2" and token 1 the first quantity. Token 2
        // is "3", token 3 the second quantity and token 4 its rate. Codes "4" to "8" follow, with
        // quantities at tokens 6, 8, 10, 12 and 14, so at least 15 tokens are needed. Empty or "0"
        // quantities stay unticked.
        if (yhstrs[0].equals("2")) {
            if (!TextUtil.isEmpty(yhstrs[1]) && !yhstrs[1].equals("0")) {
                vb.image1.setBackgroundResource(R.mipmap.img_checkbox_check);
                vb.edit1.setText(yhstrs[1]);
                flag1 = true;
            }
        }

        if (yhstrs[2].equals("3")) {
            if (!TextUtil.isEmpty(yhstrs[3]) && !yhstrs[3].equals("0")) {
                vb.image2.setBackgroundResource(R.mipmap.img_checkbox_check);
                vb.edit2.setText(yhstrs[3]);
                // Row 2 carries its discount rate in the extra token 4, which is restored into
                // edit12.
                vb.edit12.setText(yhstrs[4]);
                flag2 = true;
            }
        }

        if (yhstrs[5].equals("4")) {
            if (!TextUtil.isEmpty(yhstrs[6]) && !yhstrs[6].equals("0")) {
                vb.image3.setBackgroundResource(R.mipmap.img_checkbox_check);
                vb.edit3.setText(yhstrs[6]);
                flag3 = true;
            }
        }

        if (yhstrs[7].equals("5")) {
            if (!TextUtil.isEmpty(yhstrs[8]) && !yhstrs[8].equals("0")) {
                vb.image4.setBackgroundResource(R.mipmap.img_checkbox_check);
                vb.edit4.setText(yhstrs[8]);
                flag4 = true;
            }
        }

        if (yhstrs[9].equals("6")) {
            if (!TextUtil.isEmpty(yhstrs[10]) && !yhstrs[10].equals("0")) {
                vb.image5.setBackgroundResource(R.mipmap.img_checkbox_check);
                vb.edit5.setText(yhstrs[10]);
                flag5 = true;
            }
        }

        if (yhstrs[11].equals("7")) {
            if (!TextUtil.isEmpty(yhstrs[12]) && !yhstrs[12].equals("0")) {
                vb.image6.setBackgroundResource(R.mipmap.img_checkbox_check);
                vb.edit6.setText(yhstrs[12]);
                flag6 = true;
            }
        }

        // Token 14 is "0" when row 7 was unticked, and this check reads "0" as absent.
        if (yhstrs[13].equals("8")) {
            if (!TextUtil.isEmpty(yhstrs[14]) && !yhstrs[14].equals("0")) {
                vb.image7.setBackgroundResource(R.mipmap.img_checkbox_check);
                vb.edit7.setText(yhstrs[14]);
                flag7 = true;
            }
        }
    }


    /**
     * 按键点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            KeyboardUtil.closeInputKeyboard(mContext, view);
            mContext.finish();
        } else if (vb.title.save == view) {
            // Both unit prices must be present before anything else is checked.
            if (TextUtil.isEmpty(vb.edit8.getText().toString()) || TextUtil.isEmpty(vb.edit9.getText().toString())) {
                DialogFactory.showDialog(mContext, "请输入价格信息");
                return;
            }
            // A customer or salesperson gift first shows the 90-day sales summary from
            // checkZengHuo. Only its cancel button then goes on to checkselectCount.
            if (flag6 || flag7) {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                checkZengHuo();
            } else {
                checkselectCount();
            }
        } else if (vb.layout1 == view) {
            // A ticked row unticks and clears its quantity. An unticked row ticks and takes focus
            // so the user can type.
            if (flag1) {
                flag1 = false;
                vb.edit1.setText("");
                vb.image1.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
            } else {
                changeFocusBack(vb.edit1);
                flag1 = true;
                vb.image1.setBackgroundResource(R.mipmap.img_checkbox_check);
            }
        } else if (vb.layout2 == view) {
            if (flag2) {
                flag2 = false;
                vb.edit2.setText("");
                // Unticking row 2 also clears its discount rate in edit12.
                vb.edit12.setText("");
                vb.image2.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
            } else {
                changeFocusBack(vb.edit2);
                flag2 = true;
                vb.image2.setBackgroundResource(R.mipmap.img_checkbox_check);
            }
        } else if (vb.layout3 == view) {
            if (flag3) {
                flag3 = false;
                vb.edit3.setText("");
                vb.image3.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
            } else {
                changeFocusBack(vb.edit3);
                flag3 = true;
                vb.image3.setBackgroundResource(R.mipmap.img_checkbox_check);
            }
        } else if (vb.layout4 == view) {
            if (flag4) {
                flag4 = false;
                vb.edit4.setText("");
                vb.image4.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
            } else {
                // Rows 4 and 5 exclude each other: ticking row 4 clears row 5 first.
                if (flag5) {
                    flag5 = false;
                    vb.edit5.setText("");
                    vb.image5.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
                }
                changeFocusBack(vb.edit4);
                flag4 = true;
                vb.image4.setBackgroundResource(R.mipmap.img_checkbox_check);

            }
        } else if (vb.layout5 == view) {
            if (flag5) {
                flag5 = false;
                vb.edit5.setText("");
                vb.image5.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
            } else {
                // Ticking row 5 clears row 4 first, so only one company gift row is active.
                if (flag4) {
                    flag4 = false;
                    vb.edit4.setText("");
                    vb.image4.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
                }
                changeFocusBack(vb.edit5);
                flag5 = true;
                vb.image5.setBackgroundResource(R.mipmap.img_checkbox_check);
            }
        } else if (vb.layout6 == view) {
            if (flag6) {
                flag6 = false;
                vb.edit6.setText("");
                vb.edit10.setText("");
                vb.image6.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
                // Unticking the customer gift also drops its forced-promotion summary and hides
                // that row.
                vb.layout9.setVisibility(View.GONE);
            } else {
                if (flag7) {
                    flag7 = false;
                    vb.edit7.setText("");
                    vb.image7.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
                }
                changeFocusBack(vb.edit6);
                flag6 = true;
                vb.image6.setBackgroundResource(R.mipmap.img_checkbox_check);
                // After a forced promotion, switching to the customer gift swaps the summary rows
                // and discards the salesperson summary text.
                if (flag_qx) { //点击首次选中时含强销摘要字段，显示强销摘要view
                    vb.layout10.setVisibility(View.GONE);
                    vb.edit11.setText("");
                    vb.layout9.setVisibility(View.VISIBLE);
                }
            }
        } else if (vb.layout7 == view) {
            if (flag7) {
                flag7 = false;
                vb.edit7.setText("");
                vb.edit11.setText("");
                vb.image7.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
                vb.layout10.setVisibility(View.GONE);
            } else {
                if (flag6) {
                    flag6 = false;
                    vb.edit6.setText("");
                    vb.image6.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
                }
                changeFocusBack(vb.edit7);
                flag7 = true;
                vb.image7.setBackgroundResource(R.mipmap.img_checkbox_check);
                // Switching to the salesperson gift under a forced promotion shows layout10 and
                // discards the customer summary text.
                if (flag_qx) { //点击首次选中时含强销摘要字段，显示强销摘要view
                    vb.layout9.setVisibility(View.GONE);
                    vb.layout10.setVisibility(View.VISIBLE);
                    vb.edit10.setText("");
                }
            }
        } else if (vb.text25 == view) {
            // Focus is cleared before the discount popup opens, so no edit keeps the keyboard.
            clearAllFocus();
            showopop(1, zdata1);
        } else if (vb.text21 == view) {
            clearAllFocus();
            showopop(2, zdata2);
        }
    }


    /**
     * 参数说明: type: 1 对应text25的折扣 2 对应text21的折扣
     *
     * @param type
     */
    private void showopop(int type, String zd) {
        // A factory-price label or empty discount opens the popup blank. Otherwise the popup
        // starts with the current discount.
        String seedata = "";
        if (TextUtil.isEmpty(zd) || zd.equals("厂价")) {
            seedata = "";
        } else {
            seedata = zd;
        }
        DialogPop pop = new DialogPop(mContext, seedata, "", 1); //判断折扣的大小在此处判断
        pop.showLayoutFragActivity();
        pop.setOnDialogFragmentClick(zdata -> {
            // The entered value is read as an integer. Anything above 10 is rejected and the popup
            // stays open.
            if (Integer.parseInt(zdata) > 10) {
                DialogFactory.showDialog(mContext, "请输入不能大于10的折扣");
                return;
            }
            Utils.toggleInput(mContext);
            pop.dismiss();
            if (type == 1) {
                // 10 means no discount: the stored value becomes empty and the label shows 厂价.
                // Example: entering 8 stores "8" and shows 8折.
                if (zdata.equals("10")) {
                    zdata1 = "";
                    vb.text25.setText("厂价");
                } else {
                    zdata1 = zdata;
                    vb.text25.setText(zdata + "折");
                }
            } else if (type == 2) {
                if (zdata.equals("10")) {
                    zdata2 = "";
                    vb.text21.setText("厂价");
                } else {
                    zdata2 = zdata;
                    vb.text21.setText(zdata + "折");
                }
            }
        });
    }

    /**
     * 最终选择结束
     */
    final void checkselectCount() {
        // Saving is refused while a forced promotion's summary row is visible but empty. The
        // customer row is checked first, then the salesperson row.
        if (vb.layout6.getVisibility() == View.VISIBLE &&
                flag_qx &&
                vb.layout9.getVisibility() == View.VISIBLE &&
                TextUtil.isEmpty(vb.edit10.getText().toString())) {
            DialogFactory.showDialog(mContext, "请输入强销摘要");
            return;
        } else if (vb.layout7.getVisibility() == View.VISIBLE &&
                flag_qx &&
                vb.layout10.getVisibility() == View.VISIBLE &&
                TextUtil.isEmpty(vb.edit11.getText().toString())) {
            DialogFactory.showDialog(mContext, "请输入强销摘要");
            return;
        } else {
            // This local holds the encoded string. pinjieData also rebuilds the field
            // this.youhuistr, the readable text stored as youhuitxt with the prefix 优惠:含.
            String youhuistr = pinjieData();
            entity_kaiDanChanPin.setYouhuiStr(youhuistr);
            if (TextUtil.isEmpty(this.youhuistr)) {
                entity_kaiDanChanPin.setYouhuitxt("");
            } else {
                entity_kaiDanChanPin.setYouhuitxt("优惠:含" + this.youhuistr);
            }

            // Only the summary of the visible row is kept, and the other is blanked, so the entity
            // carries at most one.
            if (flag_qx) {
                //根据显示隐藏更改
                if (vb.layout9.getVisibility() == View.VISIBLE) {
                    entity_kaiDanChanPin.setQxflag(flag_qx);
                    entity_kaiDanChanPin.setQxStr1(vb.edit10.getText().toString().trim());
                    entity_kaiDanChanPin.setQxStr2("");

                } else if (vb.layout10.getVisibility() == View.VISIBLE) {
                    entity_kaiDanChanPin.setQxflag(flag_qx);
                    entity_kaiDanChanPin.setQxStr2(vb.edit11.getText().toString().trim());
                    entity_kaiDanChanPin.setQxStr1("");
                }
            }

            // The discounts are copied into the entity only while their labels are not 厂价.
            if (!vb.text25.getText().toString().equals("厂价"))
                entity_kaiDanChanPin.setZdata1(zdata1);

            if (!vb.text21.getText().toString().equals("厂价"))
                entity_kaiDanChanPin.setZdata2(zdata2);

            // Row 2's rate is also stored on its own in zdata, besides its place inside the
            // encoded string.
            if (flag2 &&
                    !TextUtil.isEmpty(vb.edit2.getText().toString()) &&
                    !TextUtil.isEmpty(vb.edit12.getText().toString())
            ) { //折抵价格只做赋值
                entity_kaiDanChanPin.setZdata((vb.edit12.getText().toString()));
            }

            int intpos = Integer.parseInt(pos);//转型

            //设置订单价格信息
            entity_kaiDanChanPin.setXsprice1(vb.edit8.getText().toString());
            entity_kaiDanChanPin.setXsprice2(vb.edit9.getText().toString());


            // Posts the edited entity with its list position under MsgCode.KAIDAN_PRODUCT, then
            // closes the keyboard and the page.
            App.post(new EventMsg(MsgCode.KAIDAN_PRODUCT, entity_kaiDanChanPin, intpos));
            KeyboardUtil.closeInputKeyboard(mContext, vb.title.save);
            mContext.finish();
        }
    }

    /**
     * 最终拼接的字符串
     *
     * @return
     */
    private String pinjieData() {
        // Resets the readable summary. It is rebuilt together with the encoded string, so both
        // describe the same ticked rows.
        youhuistr = "";
        //未选中的项以空值占位
        String matrixcodestr = "";
        String str1 = vb.edit1.getText().toString().trim();
        // Each row writes its code and quantity when ticked and non-empty, and empty tokens
        // otherwise, so every field keeps a fixed index. Example with unit 件: row 1 with 2 and row
        // 2 with 3 at 8.5 give "2_2_3_3_8.5_4__5__6__7__8_0" and the text "2件为破损补发或其他补发,3件8.5折".
        if (flag1 && !TextUtil.isEmpty(str1)) {
            youhuistr = youhuistr + str1 + unit + "为破损补发或其他补发,";
            matrixcodestr = matrixcodestr + "2" + "_" + str1 + "_";
        } else {
            matrixcodestr = matrixcodestr + "2" + "_" + "" + "_";
        }

        String str2 = vb.edit2.getText().toString().trim();
        // Row 2 counts only when both its quantity and its discount rate in edit12 are filled.
        if (flag2 && !TextUtil.isEmpty(str2) && !TextUtil.isEmpty(vb.edit12.getText().toString().trim())) {
            youhuistr = youhuistr + str2 + unit + vb.edit12.getText().toString().trim() + "折,";
            matrixcodestr = matrixcodestr + "3" + "_" + str2 + "_" + vb.edit12.getText().toString().trim() + "_";
        } else {
            matrixcodestr = matrixcodestr + "3" + "_" + "" + "_" + "" + "_";
        }

        String str3 = vb.edit3.getText().toString().trim();
        if (flag3 && !TextUtil.isEmpty(str3)) {
            youhuistr = youhuistr + str3 + unit + "业务员赠送给客户,";
            matrixcodestr = matrixcodestr + "4" + "_" + str3 + "_";
        } else {
            matrixcodestr = matrixcodestr + "4" + "_" + "" + "_";
        }


        String str4 = vb.edit4.getText().toString().trim();
        if (flag4 && !TextUtil.isEmpty(str4)) {
            youhuistr = youhuistr + str4 + unit + "公司优惠赠送给客户,";
            matrixcodestr = matrixcodestr + "5" + "_" + str4 + "_";
        } else {
            matrixcodestr = matrixcodestr + "5" + "_" + "" + "_";
        }


        String str5 = vb.edit5.getText().toString().trim();
        if (flag5 && !TextUtil.isEmpty(str5)) {
            youhuistr = youhuistr + str5 + unit + "公司优惠赠送给业务员,";
            matrixcodestr = matrixcodestr + "6" + "_" + str5 + "_";
        } else {
            matrixcodestr = matrixcodestr + "6" + "_" + "" + "_";
        }

        String str6 = vb.edit6.getText().toString().trim();
        if (flag6 && !TextUtil.isEmpty(str6)) {
            youhuistr = youhuistr + str6 + unit + "促销礼品或试用品赠给客户,";
            matrixcodestr = matrixcodestr + "7" + "_" + str6 + "_";
        } else {
            matrixcodestr = matrixcodestr + "7" + "_" + "" + "_";
        }

        String str7 = vb.edit7.getText().toString().trim();
        if (flag7 && !TextUtil.isEmpty(str7)) {
            youhuistr = youhuistr + str7 + unit + "促销礼品或试用品赠送给业务员,";
            // The last row has no trailing separator. When unticked it writes "0", so the string
            // never ends with an empty token.
            matrixcodestr = matrixcodestr + "8" + "_" + str7;
        } else {
            matrixcodestr = matrixcodestr + "8" + "_" + "0";
        }
        //去掉最后的逗号
        if (youhuistr.endsWith(",")) {
            youhuistr = youhuistr.substring(0, youhuistr.length() - 1);
        }

        return matrixcodestr;
    }

    /**
     * 验证赠送是否已经超过限制
     *
     * @param edit
     */
    private void checkZengSongCount(EditText edit) {
        // Empty input is ignored, which also turns the nested watcher call after edit.setText("")
        // into a no-op.
        if (!TextUtil.isEmpty(edit.getText().toString().trim())) {
            // Rows 4 and 5 share one allowance, so both are summed, with empty fields read as 0.
            int zscount = Integer.parseInt(TextUtil.nullToZero(vb.edit4.getText().toString().trim()))
                    + Integer.parseInt(TextUtil.nullToZero(vb.edit5.getText().toString().trim()));
            // kesongCount is in unit1, so unit4 quantities are converted. Example: count "12",
            // edit4 1 and edit5 empty give 12; with kesongCount 30 the label then shows the
            // remaining 18.
            if (unitype != 1)//如果数量是 包（箱）的话,正常计算为 件
                zscount = zscount * Integer.parseInt(TextUtil.nullToZero(db_product.getCount()));

            if (kesongCount < zscount) {//超过了  可送数量
                DialogFactory.showDialog(mContext, "赠送数量超过公司可赠送上限数量,请重新输入");
                edit.setText("");
            } else { //未超过，计算可送余量
                // The remaining allowance is formatted with both units through Utils.danWei in
                // mode 1, the same way setManSongView formats it.
                String kesongStr = Utils.danWei(kesongCount - zscount + "",
                        db_product.getCount(),
                        db_product.getUnit1(),
                        db_product.getUnit4(), 1);
                vb.text16.setText(kesongStr);
            }
        }
    }


    /**
     * 验证总数量上限
     *
     * @param edit
     */
    private void checkAllCount(EditText edit) {
        // Sums all seven rows in the selected unit, with empty ones read as 0. Example: allcount
        // 10 with 3, 4 and 5 gives 12, so the field just typed is cleared.
        if (!TextUtil.isEmpty(edit.getText().toString().trim())) {
            int countsize = Integer.parseInt(TextUtil.nullToZero(vb.edit1.getText().toString().trim()))
                    + Integer.parseInt(TextUtil.nullToZero(vb.edit2.getText().toString().trim()))
                    + Integer.parseInt(TextUtil.nullToZero(vb.edit3.getText().toString().trim()))
                    + Integer.parseInt(TextUtil.nullToZero(vb.edit4.getText().toString().trim()))
                    + Integer.parseInt(TextUtil.nullToZero(vb.edit5.getText().toString().trim()))
                    + Integer.parseInt(TextUtil.nullToZero(vb.edit6.getText().toString().trim()))
                    + Integer.parseInt(TextUtil.nullToZero(vb.edit7.getText().toString().trim()));
            if (allcount < countsize) {
                DialogFactory.showDialog(mContext, "优惠总数量不得大于产品开单总数量");
                edit.setText("");
            }
        }
    }

    /**
     * 验证客户上限
     *
     * @param edit
     */
    private void checkCuKehu(EditText edit) {
        if (flag_qx)
            return;
        String countsize = edit.getText().toString().trim();
        String ckstr;
        String shuliang = "";
        // Aligns the price and quantity cap with the selected unit. With unitype 1, edit8 is used
        // and shuliang1 is multiplied by the count, so "2" with count "12" gives a cap of 24.
        // Otherwise edit9 and shuliang1 are used as they are.
        if (unitype == 1) { //数量上限
            ckstr = vb.edit8.getText().toString().trim();
            shuliang = Utils.mul(shuliang1, db_product.getCount());//计算出真正单位
        } else {
            ckstr = vb.edit9.getText().toString().trim();
            shuliang = shuliang1;
        }

        if (!TextUtil.isEmpty(countsize)) {
            // Codes are checked in the order isable1 lists them. The first failing code raises
            // qxDialog and stops the check.
            if (!TextUtil.isEmpty(isable1)) {
                String[] counts = TextUtil.strToArray(isable1, ",");
                for (int i = 0; i < counts.length; i++) {
                    if (counts[i].equals("1")) {
                        // Amount cap: quantity times unit price, compared with jine1. Example: 5
                        // at 20 gives 100, which exceeds a cap of 80.
                        if (Double.parseDouble(Utils.mul(countsize, ckstr)) > Double.parseDouble(TextUtil.nullToFloat(jine1))) { //含金额验证
                            qxDialog("赠送客户超过上限金额", edit, 1);
                            return;
                        }
                    } else if (counts[i].equals("2")) {//验证数量上限
                        if (Double.parseDouble(countsize) > Double.parseDouble(TextUtil.nullToFloat(shuliang))) { //含数量验证
                            qxDialog("赠送客户超过上限数量", edit, 1);
                            return;
                        }
                    } else if (counts[i].equals("3")) { //验证当前是否以送过了
                        // Code 3 rejects whenever isshangxian1 is "1". No sale count is compared
                        // here.
                        if (isshangxian1.equals("1")) { //仅限只能送一次  再次验证是否已经存在了
                            qxDialog("客户仅限前" + xscskehu + "次销售，不能重复赠送", edit, 1);
                            return;
                        }
                    } else if (counts[i].equals("4")) {
                        if (!gpsflag) { //未创建gps的客户了
                            qxDialog("仅限已创建GPS位置客户", edit, 1);
                            return;
                        }
                    }
                }
            } else { //当前产品是否在可送清单中
                // With no customer rule codes, any quantity asks whether to force the promotion.
                qxDialog("该产品尚未被列入可促销清单中,是否强行享受促销", edit, 1);
            }
        }
    }

    /**
     * 验证业务员是否可赠送
     */
    private void checkCuYwy(EditText edit) {
        // Salesperson counterpart of checkCuKehu, using isable2, jine2, shuliang2, isshangxian2
        // and xscsywy.
        if (flag_qx) return;
        String countsize = edit.getText().toString().trim();
        String shuliang = "";
        String ckstr;
        if (unitype == 1) { //数量上限
            ckstr = vb.edit8.getText().toString().trim();
            shuliang = Utils.mul(shuliang2, db_product.getCount());//计算出真正单位
        } else {
            ckstr = vb.edit9.getText().toString().trim();
            shuliang = shuliang2;
        }

        if (!TextUtil.isEmpty(countsize)) {
            // A missing salesperson rule prompts right away and skips the code loop.
            if (TextUtil.isEmpty(isable2)) {
                qxDialog("该产品尚未被列入可促销清单中,是否强行享受促销", edit, 2);
                return;
            }
            String[] counts = TextUtil.strToArray(isable2, ",");
            // As for the customer, the first failing code in isable2 order raises qxDialog with
            // type 2 and stops.
            for (int i = 0; i < counts.length; i++) {
                if (counts[i].equals("1")) { //金额对比
                    if (Double.parseDouble(Utils.mul(countsize, ckstr)) > Double.parseDouble(TextUtil.nullToFloat(jine2))) { //含金额验证
                        qxDialog("赠送业务员超过上限金额", edit, 2);
                        return;
                    }
                } else if (counts[i].equals("2")) {//验证数量上限
                    if (Double.parseDouble(countsize) > Double.parseDouble(TextUtil.nullToFloat(shuliang))) { //含数量验证
                        qxDialog("赠送业务员超过上限数量", edit, 2);
                        return;
                    }
                } else if (counts[i].equals("3")) { //验证当前是否以送过了
                    if (isshangxian2.equals("1")) { //仅限只能送一次  再次验证是否已经存在了
                        qxDialog("业务员仅限前" + xscsywy + "次销售，不能重复赠送", edit, 2);
                        return;
                    }
                } else if (counts[i].equals("4")) {
                    // gpsflag reflects the customer's position, so code 4 blocks salesperson gifts
                    // for customers without latitude too.
                    if (!gpsflag) { //未创建gps的客户了
                        qxDialog("仅限已创建GPS位置客户", edit, 2);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 获取赠送规则
     */
    private void getZengSongGuize() {
        // Rules are requested for this salesperson, product and customer under the current comid.
        RequestParams params = new RequestParams();
        params.put("userid", db_user.getUserid() + "");
        params.put("productid", db_product.getId() + "");
        params.put("customerid", db_keHu.getCustomerid() + "");
        params.put("comid", comid);
        RequestCenter.requestRecommand(HttpConstants.GETGUIZE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {  //赠送规则优先布局展示
                Entity_Response entityRes = (Entity_Response) result;
                // The data is a JSON string with two arrays: "cuxiao" for the promotion limits and
                // "guize" for the buy-and-gift rule.
                if (entityRes.getState().equals("true")) {
                    try {
                        String reslut2 = (String) entityRes.getData();
                        JSONObject json = new JSONObject(reslut2);
                        String cuxiaoList = json.getString("cuxiao");
                        String guize = json.getString("guize");

                        Type listType1 = new TypeToken<List<E_CuXiao>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<E_CuXiao> list1 = gson.fromJson(cuxiaoList, listType1);
                        for (int i = 0; i < list1.size(); i++) {
                            String[] counts = null;
                            // Entries without codes are skipped and leave their rows hidden.
                            if (!TextUtil.isEmpty(list1.get(i).getIsable())) { //可用类型不为空
                                counts = TextUtil.strToArray(list1.get(i).getIsable(), ",");//以逗号截取
                                // Type "1" is the customer limit, and any other type is treated as
                                // the salesperson limit. A later entry of the same type overwrites
                                // the stored codes and caps but appends its text.
                                if (list1.get(i).getType().equals("1")) { //客户赠送上限
                                    isable1 = list1.get(i).getIsable();
                                    for (int j = 0; j < counts.length; j++) {
                                        if (counts[j].equals("1")) {
                                            vb.text17.append("金额上限:" + list1.get(i).getJineshangxian() + "元,");
                                            jine1 = list1.get(i).getJineshangxian();
                                        } else if (counts[j].equals("2")) {
                                            vb.text17.append("数量上限:" + list1.get(i).getShuliangshangxian() + "件,");
                                            shuliang1 = list1.get(i).getShuliangshangxian();
                                        } else if (counts[j].equals("3")) {
                                            vb.text17.append("仅限" + list1.get(i).getXiaoshoucishu() + "次销售,");
                                            isshangxian1 = list1.get(i).getIsshangxian();
                                            xscskehu = list1.get(i).getXiaoshoucishu();
                                        } else if (counts[j].equals("4")) {
                                            // A customer without latitude counts as having no GPS
                                            // position.
                                            if (TextUtil.isEmpty(db_keHu.getLat())) {
                                                gpsflag = false;
                                            }
                                            vb.text17.append("仅限已创建GPS位置客户,");
                                        }
                                    }
                                    // Shows the customer promotion row even where initData hid it
                                    // for the customer page.
                                    vb.text17.setVisibility(View.VISIBLE);
                                    vb.layout6.setVisibility(View.VISIBLE);
                                } else { //业务员赠送上限
                                    isable2 = list1.get(i).getIsable();
                                    for (int j = 0; j < counts.length; j++) {
                                        if (counts[j].equals("1")) {
                                            vb.text18.append("金额上限:" + list1.get(i).getJineshangxian() + "元,");
                                            jine2 = list1.get(i).getJineshangxian();
                                        } else if (counts[j].equals("2")) {
                                            vb.text18.append("数量上限:" + list1.get(i).getShuliangshangxian() + "件,");
                                            shuliang2 = list1.get(i).getShuliangshangxian();
                                        } else if (counts[j].equals("3")) {
                                            vb.text18.append("仅限" + list1.get(i).getXiaoshoucishu() + "次销售,");
                                            isshangxian2 = list1.get(i).getIsshangxian();
                                            xscsywy = list1.get(i).getXiaoshoucishu();
                                        } else if (counts[j].equals("4")) {
                                            if (TextUtil.isEmpty(db_keHu.getLat())) {
                                                gpsflag = false;
                                            }
                                            vb.text18.append("仅限已创建GPS位置客户,");
                                        }
                                    }
                                    vb.text18.setVisibility(View.VISIBLE);
                                    vb.layout7.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        Type listType2 = new TypeToken<List<E_ZengSong>>() {
                        }.getType();
                        Gson gson2 = new Gson();
                        List<E_ZengSong> list2 = gson2.fromJson(guize, listType2);
                        E_ZengSong entity = null;
                        // Only the first gift rule is used. Without one, entity stays null and
                        // setZengSongByData only refills the saved entries.
                        if (list2.size() != 0) {
                            vb.layout4.setVisibility(View.VISIBLE);
                            vb.layout5.setVisibility(View.VISIBLE);
                            vb.layout11.setVisibility(View.VISIBLE);
                            entity = list2.get(0);
                        }

                        setZengSongByData(entity);

                        DialogFactory.dialogDismiss(mContext, dialog);
                    } catch (Exception e) {
                        // Any parse or cast failure ends here and shows the parse-error view. The
                        // saved entries are not refilled.
                        System.out.println(e.toString());
                        showFalseView("数据解析失败", dialog);
                    }
                } else {
                    showFalseView(entityRes.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    /**
     * 根据赠送规划进行数据拼装
     *
     * @param entity
     */
    private void setZengSongByData(E_ZengSong entity) {
        String strUnit1 = db_product.getUnit1();
        String strUnit4 = db_product.getUnit4();
        String tipstr = "";
        int tiptype = 0;
        int allcount = 0;
        if (entity != null) {
            // man and song are the buy and gift amounts of the rule and must be integer strings.
            int man = Integer.parseInt(entity.getMan());
            int song = Integer.parseInt(entity.getSong());

            // getCountByQcZengSong subtracts rows 1, 6 and 7. The saved entries are refilled only
            // at the end of this method, after this count is taken.
            allcount = getCountByQcZengSong();

            // Stype picks the unit and mode: 1 and 2 count in unit4, 3 and 4 in unit1. Types 2 and
            // 4 are cumulative and add the earlier counts xcount and zcount. Type 0 and unknown
            // types leave tiptype 0 and no label.
            switch (entity.getStype()) {
                case "0":
                    break;
                case "1":
                    tiptype = 1;
                    tipstr = "一次满" + entity.getMan() + strUnit4 + "送" + entity.getSong() + strUnit4;
                    break;
                case "2":
                    tiptype = 2;
                    allcount = allcount + entity.getXcount() + entity.getZcount();
                    tipstr = "累计满" + entity.getMan() + strUnit4 + "送" + entity.getSong() + strUnit4;
                    break;
                case "3":
                    tiptype = 3;
                    tipstr = "一次满" + entity.getMan() + strUnit1 + "送" + entity.getSong() + strUnit1;
                    break;
                case "4":
                    tiptype = 4;
                    allcount = allcount + entity.getXcount() + entity.getZcount();
                    tipstr = "累计满" + entity.getMan() + strUnit1 + "送" + entity.getSong() + strUnit1;
                    break;
            }

            // Runs for every rule type, so kesongCount is set even when no label is shown.
            setManSongView(entity, man, song, tiptype, allcount);

            if (!TextUtil.isEmpty(tipstr)) {
                vb.text15.setText(tipstr);
                vb.text15.setVisibility(View.VISIBLE);
                vb.layout4.setVisibility(View.VISIBLE);
                vb.layout5.setVisibility(View.VISIBLE);
                vb.layout11.setVisibility(View.VISIBLE);
            }
        }


        //剖析优惠信息，回填到页面
        String youhui = entity_kaiDanChanPin.getYouhuiStr();
        // The refill runs after the limits and allowance are in place, so the watchers it fires
        // check against them.
        if (!TextUtil.isEmpty(youhui)) {
            checkOutYouHuiByStr(youhui);
        }
    }

    /**
     * Company gift allowance in unit1, set by setManSongView and read by checkZengSongCount. It
     * stays 0 without a gift rule, so any positive quantity in edit4 or edit5 exceeds it.
     */
    private int kesongCount = 0;

    /**
     * 显示可赠送数量
     *
     * @param entity
     * @param man
     * @param song
     * @param tiptype
     * @param allcount
     */
    private void setManSongView(E_ZengSong entity, int man, int song, int tiptype, int allcount) {
        // jisuanZengSong returns the earned gift in unit1.
        int zscount = jisuanZengSong(man, song, allcount, tiptype);//计算出分总共赠送数量,(所有都按件)
        //减去已送
        if (entity.getStype().equals("2") || entity.getStype().equals("4")) {
            // Cumulative rules subtract zcount, the amount already given.
            zscount = zscount - entity.getZcount();
        }

        String strUnit1 = db_product.getUnit1();
        String strUnit4 = db_product.getUnit4();
        String countstr = db_product.getCount();
        //赠送可送数量
        String zsstr = "";
        // The allowance is the smaller of the earned gift and the order quantity in unit1. The
        // parameter allcount shadows the field, hence this.allcount.
        kesongCount = 0;
        if (unitype == 1) {
            if (this.allcount >= zscount) {
                kesongCount = zscount;
            } else {
                kesongCount = this.allcount;
            }
        } else { //选择的单位有箱件,可赠送和总数量对比的也是包
            // Example: allcount 3 of unit4 with count "12" gives 36. An earned 40 is then cut to
            // 36.
            int tempint = this.allcount * Integer.parseInt(TextUtil.nullToZero(countstr));
            if (tempint >= zscount) {
                kesongCount = zscount;
            } else {
                kesongCount = tempint;
            }
        }

        zsstr = Utils.danWei("" + kesongCount,
                countstr,
                strUnit1,
                strUnit4, 1);
        vb.text16.setText(zsstr);
    }

    /**
     * //根据总数量   赠送基数计算赠送数量
     *
     * @param man
     * @param song
     * @param zcount
     * @param zstype
     * @return
     */
    private int jisuanZengSong(int man, int song, int zcount, int zstype) {
        int zssong = 0;
        int countByBao = Integer.parseInt(TextUtil.nullToZero(db_product.getCount()));
        //这里都按照件数量进行对比运算
        if (man == 0 || song == 0 || countByBao == 0) {
            // A zero buy amount, gift amount or product count earns nothing, which also avoids
            // dividing by zero below.
            return 0;
        } else {
            // Types 1 and 2 give man and song in unit4, so they are scaled to unit1 to match
            // zcount.
            if (zstype == 1 || zstype == 2) {//箱计算
                man = man * countByBao;
                song = song * countByBao;
            }
            int every = man + song;
            // Each full group of man plus song earns song. The remainder earns whatever it holds
            // beyond man, which is always less than song. Example: man 10, song 3, zcount 25:
            // every is 13, one group earns 3, the remainder 12 exceeds 10 by 2, so the total is 5.
            zssong = (zcount / every) * song + ((zcount % every / man >= 1) ? zcount % every - man : 0);
        }

        return zssong;
    }

    /**
     * 获取可送总数量
     *
     * @return
     */
    private int getCountByQcZengSong() {
        // Rows 1, 6 and 7 do not count toward the gift base, while rows 2 to 5 stay in it.
        int allcount = this.allcount;
        int countByBao = Integer.parseInt(TextUtil.nullToZero(db_product.getCount()));
        allcount = allcount
                - Integer.parseInt(TextUtil.nullToZero(vb.edit1.getText().toString().trim()))
                - Integer.parseInt(TextUtil.nullToZero(vb.edit6.getText().toString().trim()))
                - Integer.parseInt(TextUtil.nullToZero(vb.edit7.getText().toString().trim()));

        // Example: allcount 10 with edit1 1 and edit6 2 leaves 7; with unitype 2 and count "12"
        // that becomes 84 in unit1.
        if (unitype != 1) {//选择箱的时期，赠送转成件进行计算。
            allcount = allcount * countByBao;
        }

        return allcount;
    }

    /**
     * 获取当前产品的 销售次数，若赠送过了不再赠送了
     *
     * @param type
     */
    private void getXsCiShu(String type) {
        int tableid = 13;//表类型id 这里需手动赋值
        // Counts rows of table 13 through GetWhereByData, with a where clause built from comid,
        // the salesperson id and the product id.
        String whereStr = "where comid = '" + comid + "' and ywyid = " + db_user.getUserid() + " and productid = " + db_product.getId() + "";
        String columnStr = "count(*) as count1";

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", tableid + "");
        params.put("columnStr", columnStr);
        params.put("whereStr", whereStr);


        GetWhereByData.getInstance().getWhereDataByColumn(params, tableid, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean result, List list) {
                // The first row's count1 replaces xscsywy, the count quoted in the salesperson
                // sale-count message.
                if (result && list != null) {
                    ArrayList<E_Modle> mdoles = (ArrayList<E_Modle>) list;
                    if (mdoles != null && mdoles.size() != 0) {
                        E_Modle modle = mdoles.get(0);
                        xscsywy = modle.getCount1();
                    }
                }
                // The dialog is dismissed on the UI thread whether or not a count came back.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(mContext, dialog);
                    }
                });
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msgcontent) {
                showFalseView(msgcontent, dialog);
            }
        });
    }

    /**
     * 客户上限超过是否强行
     *
     * @param content
     * @param type:   1:客户  2:业务员
     */
    private void qxDialog(String content, EditText editText, int type) {
        // From the customer page, forcing is not offered: the entry is cleared and the reason
        // shown.
        if (src.equals("my")) {
            editText.setText("");
            editText.clearFocus();
            DialogFactory.showDialog(mContext, content);
        } else {
            // The cancel button is labelled 确定 and only clears the entry. The ok button is 强行享受.
            Dialog_TiaoCenter dlg = new Dialog_TiaoCenter(mContext, content);
            dlg.setCancelstr("确定");
            dlg.setOkstr("强行享受");
            dlg.dialog();
            dlg.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    // Forcing clears the entry and sets flag_qx for the rest of the page. It shows
                    // the summary row for the customer (layout9) or the salesperson (layout10).
                    // The quantity then has to be typed again and is no longer checked against the
                    // promotion limits.
                    if (type == 1) { //客户
                        editText.setText("");
                        flag_qx = true;
                        vb.layout9.setVisibility(View.VISIBLE);
                    } else {//业务员
                        editText.setText("");
                        flag_qx = true;
                        vb.layout10.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void cancel() {
                    editText.setText("");
                }
            });
        }

    }

    /**
     * 验证3个月按照优惠开单,否则不能按照赠送开单
     */
    private void checkZengHuo() {
        // The window runs from 90 days before today to the end of today.
        String endDate = DateUtil.getCurrentDate();
        String startDate = DateUtil.getUpOrNextDay(endDate, -90);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("ywyid", db_user.getUserid() + "");
        params.put("productid", db_product.getId() + "");
        params.put("sdate", startDate + " 00:00:00");
        params.put("edate", endDate + " 23:59:59");
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.GETSALESINFOFORTHREEMONTHS, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {  //赠送规则优先布局展示
                Entity_Response entityRes = (Entity_Response) result;
                if (entityRes.getState().equals("true")) {
                    String reslut2 = (String) entityRes.getData();
                    try {
                        JSONObject json = new JSONObject(reslut2);
                        String fdcount = json.getString("fdcount");//返单次数
                        String xsmoney = json.getString("xsmoney");//销售额
                        String zscount = json.getString("zscount");//赠送人数
                        String zsmoney = json.getString("zsmoney");//赠品厂价总额
                        String oids = json.getString("oids");//赠品返单id
                        // Money values pass through Utils.getStringByFolat before they are shown.
                        showCheckYouHui(fdcount,
                                Utils.getStringByFolat(xsmoney),
                                zscount,
                                Utils.getStringByFolat(zsmoney),
                                oids);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showFalseView("数据解析失败", dialog);
                    }

                } else {
                    showFalseView(entityRes.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * 展示优惠信息
     *
     * @param fdcount
     * @param xsmoney
     * @param zscount
     * @param zsmoney
     * @param oids
     */
    private void showCheckYouHui(String fdcount, String xsmoney, String zscount, String zsmoney, String oids) {
        // Runs on the UI thread, dismisses the loading dialog and shows the salesperson's 90-day
        // totals for this product.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            String ckcontent = "90天内" + db_user.getUsername() +
                    "该产品共销售厂价" + xsmoney + "元，促销赠送厂价" + zsmoney + "元，赠送" + zscount + "个客户，返单" + fdcount + "个客户";
            Dialog_TiaoCenter center = new Dialog_TiaoCenter(mContext, ckcontent);
            // ok opens the gift orders listed in oids in ActivityOrderSeeByType without saving.
            // cancel, labelled 确定, goes on to checkselectCount.
            center.setOkstr("赠货订单");
            center.setCancelstr("确定");
            center.dialog();
            center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "xsee");
                    map.put("ids", oids);
                    map.put("state", "1001");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                }

                @Override
                public void cancel() {
                    checkselectCount();
                }
            });

        });

    }


}
