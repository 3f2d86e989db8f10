package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class Activity_Order_Product_Change extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener , HandlerUtils.OnReceiveMessageListener {
    private EditText priceEdit;
    private EditText priceMaxEdit;
    private EditText zengSongEdit;//搭赠数量
    private EditText discountCountEdit;//折扣数量
    private EditText zengSongComEdit;//公司赠送数量
    private EditText zengSongComToSaleEdit;//公司赠送转销售
    private TextView shang1;
    /**
     * Parsed with Integer.parseInt, so it must hold integer text.
     */
    private String oldCount;//字符串表示的老count
    /**
     * Compared against gift totals in the same scaled units that the watchers compute.
     */
    private int zz;//公司可赠送上限数量
    private ImageView image5;
    private ImageView image6;
    private EditText cuXiaoEdit;
    private EditText posunEdit;
    private EditText cuXiao2Edit;
    /**
     * "1" marks the promotion as selected. Any price edit resets it to "0".
     */
    private String typeCuXiao = "0";
    private String typeCu2Xiao="0";
    private String[] marroArray = {"公司促销规则设置"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Client entity;

    private Boolean isShezhi1 = false;
    private Boolean isShezhi2 = false;
    private Boolean isShezhi3 = false;
    private Boolean isShezhi4 = false;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private ExecutorService executorService = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_Time geenDao_time = null;
    private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<GeenDao_KuCunBianDong>();
    private double allcount = 0;
    private double allmoney_zs = 0;
    private double fdcount = 0;
    private double allmoney_fd = 0;
    private TextWatcher priceMaxEdittextWatcher;
    private TextWatcher priceEdittextWatcher;
    private TextWatcher zengSongComEditWatcher;
    private TextWatcher zengSongComToSaleEditWatcher;

    /**
     * The watchers only reference the view fields when they run, so the views must be assigned
     * before any watcher is attached.
     */
    public Activity_Order_Product_Change() {
        priceMaxEdittextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Detaches the unit-price watcher before this edit so that writing priceEdit below
                // cannot fire it and write back into priceMaxEdit. It is re-attached at the end of
                // afterTextChanged.
                priceEdit.removeTextChangedListener(priceEdittextWatcher);//移除事件
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any price change drops both promotion selections, clearing their quantities and
                // unchecking image5 and image6.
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
                    if (priceMaxEdit.getText().toString().indexOf(".") >= 0) {
                        // Looks for a second decimal point. More than one point makes the text
                        // invalid, so the field is cleared.
                        int count = priceMaxEdit.getText().toString().indexOf(".", priceMaxEdit.getText().toString().indexOf(".") + 1);
                        if (count > 0) {
                            // Clearing this field re-enters this watcher with empty text, which
                            // also clears priceEdit.
                            priceMaxEdit.setText("");
                        } else if (nullToDoubleZero(priceMaxEdit.getText().toString().trim()) / nullToZero(entity.getCount()) == 0) {
                            priceEdit.setText("");
                        } else {
                            priceEdit.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDoubleZero(priceMaxEdit.getText().toString().trim()) / nullToZero(entity.getCount()))));
                        }
                    } else {

                        // Without a decimal point, the quotient is shown as raw double text. For
                        // example, 100 over 8 shows "12.5".
                        if (nullToDoubleZero(priceMaxEdit.getText().toString().trim()) / nullToZero(entity.getCount()) == 0) {
                            priceEdit.setText("");
                        } else {
                            priceEdit.setText(nullToDoubleZero(priceMaxEdit.getText().toString().trim()) / nullToZero(entity.getCount()) + "");
                        }
                    }
                }
                priceEdit.addTextChangedListener(priceEdittextWatcher);//添加事件
            }
        };
        priceEdittextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Same guard in the other direction: the total-price watcher stays detached while
                // priceMaxEdit is written from here, and is re-attached at the end.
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

        zengSongComEditWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any exception in this block, such as oldCount not holding integer text, falls
                // through to changShangXian.
                try {
                    // 公司赠送数量与赠送转销售数量之和不得超过上限
                    if (entity.getUnittype().equals("2")) {
                        double one = nullToDoubleZero(zengSongComEdit.getText().toString().trim());
                        double two = (double) nullToZero(entity.getCount());
                        if (one * two + nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount()) > zz) {
                            // Clearing the field re-enters this watcher with empty text, which
                            // refreshes shang1 before this call returns.
                            zengSongComEdit.setText("");
                            DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送数量超过公司可赠送上限数量,请重新输入");
                            return;
                        }
                    } else {
                        double one = nullToDoubleZero(zengSongComEdit.getText().toString().trim());
                        double two = (double) nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                        if (one + two > zz) {
                            zengSongComEdit.setText("");
                            DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送数量超过公司可赠送上限数量,请重新输入");
                            return;
                        }
                    }
                    // All seven discount quantities together may not exceed oldCount. Empty fields
                    // count as zero.
                    if (Integer.parseInt(oldCount) < nullToZero(zengSongComEdit.getText().toString().trim()) + nullToZero(zengSongEdit.getText().toString().trim()) + nullToZero(discountCountEdit.getText().toString().trim()) + nullToZero(zengSongComToSaleEdit.getText().toString().trim()) + nullToZero(cuXiaoEdit.getText().toString().trim()) + nullToZero(posunEdit.getText().toString().trim()) + nullToZero(cuXiao2Edit.getText().toString().trim())) {
                        zengSongComEdit.setText("");
                        DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
                        return;
                    }
                    // Remaining company gift allowance shown in shang1. For example, zz 100 minus
                    // 36 leaves 64. With unittype "2", the value is already scaled, so "1" is
                    // passed as the type.
                    if (entity.getUnittype().equals("2")) {
                        int a = zz - nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount());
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
        //监控赠送转销售

        zengSongComToSaleEditWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
                    // The same seven-field total rule, checked again when the gift-to-sale entry
                    // changes.
                    if (Integer.parseInt(oldCount) < nullToZero(zengSongComEdit.getText().toString().trim()) + nullToZero(zengSongEdit.getText().toString().trim()) + nullToZero(discountCountEdit.getText().toString().trim()) + nullToZero(zengSongComToSaleEdit.getText().toString().trim()) + nullToZero(cuXiaoEdit.getText().toString().trim()) + nullToZero(posunEdit.getText().toString().trim()) + nullToZero(cuXiao2Edit.getText().toString().trim())) {
                        zengSongComToSaleEdit.setText("");
                        DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
                        return;
                    }
                    if (entity.getUnittype().equals("2")) {
                        int a = zz - (nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) + nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount()));
                        shang1.setText(Utils.countToString(a + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    } else {
                        int a = zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                        shang1.setText(Utils.countToString(a + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), entity.getUnittype()));
                    }

                } catch (Exception e) {
                    // Any exception in this block hands the allowance display to changShangXian.
                    changShangXian();
                }
            }
        };
    }
}
