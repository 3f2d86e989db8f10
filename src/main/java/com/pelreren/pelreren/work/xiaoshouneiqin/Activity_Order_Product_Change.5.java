package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Activity_Order_Product_Change extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
    private EditText priceEdit;
    private EditText priceMaxEdit;
    private EditText discountEdit;
    private EditText discountCountEdit;
    private EditText zengSongEdit;
    private EditText cuXiaoEdit;
    private EditText cuXiao2Edit;
    private EditText zengSongComEdit;
    private EditText zengSongComToSaleEdit;
    private EditText posunEdit;
    private TextView save;
    private Entity_Client entity;
    private String util;//规格
    private String clientid;
    private String ywyid;
    private String clientlat;
    private String clientname;
    private String ywyname;
    private TextView text3;
    private TextView text24;
    private TextView text25;
    private TextView text4;
    private TextView guige;
    private TextView text12;
    private TextView text13;
    private TextView text15;
    private TextView titleName;
    /**
     * Selection flags are held as strings, "0" or "1".
     */
    private String typeZengSong = "0";
    private String typeDiscount = "0";
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private ImageView image6;
    private ImageView image8;
    private int zz;
    private String oldCount;
    private String unitType;
    private String src = "";
    private LinearLayout layout8;
    private String layoutstatic1 = "";
    private String layoutstatic2 = "";
    private String typeZengSongCom = "0";
    private String typeZengSongComToSale = "0";
    private String typeposun = "0";
    private String typeCuXiao = "0";
    private String typeCu2Xiao = "0";
    private String zhekoustr1 = "";
    private String comid = "";
    private String zhekoustr2 = "";
    private String bak = "";
    /**
     * Chooses which discount the popup edits: "1" or "2".
     */
    private String zhekoutype = "0";
    private HandlerUtils.HandlerHolder handlerHolder;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils;
    private ExecutorService executorService;
    private GeenDao_TimeUtils geenDao_timeUtils;
    private DataOrderAll_DataBase dataOrderAll_dataBase;

    private void showDialogComment() {
        DialogCommentFragment dialogCommentFragment = new DialogCommentFragment(this, "", "请填写强行享受摘要");
        dialogCommentFragment.showLayoutActivity();
        dialogCommentFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String content) {
                // Empty content only shows an error and leaves bak and the flags unchanged.
                if (Utils.isEmpty(content)) {
                    DialogFactory.showDialog(Activity_Order_Product_Change.this, "强行享受摘要不能为空");
                } else {
                    bak = content;
                    // Accepting a summary sets quxiaoxianzhi to "1", sets isShezhi1 and isShezhi2
                    // to true, and sets isShezhi3 and isShezhi4 to false.
                    quxiaoxianzhi = "1";
                    isShezhi1 = true;
                    isShezhi2 = true;
                    isShezhi3 = false;
                    isShezhi4 = false;
                }
            }
        });
    }

    private TextView minUnit;
    private EditText minPrice;
    private PopupWindow popupWindow;

    private TextView savePop;
    private String quxiaoxianzhi = "0";
    private GeenDao_Time geenDao_time;

    /**
     * Empty input gives 0; any other text must be a plain integer or parseInt throws
     * NumberFormatException.
     */
    private int nullToZero(String s) {
        return Utils.isEmpty(s) ? 0 : Integer.parseInt(s);
    }

    /**
     * Same rule as nullToZero, but parsed as a double.
     */
    private Double nullToDoubleZero(String s) {
        return Utils.isEmpty(s) ? 0d : Double.parseDouble(s);
    }


    private String kehucuxiao = "";
    private String ywycuxiao = "";

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Cursors are shown or hidden on every edit field together, whichever view changed focus.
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
            // Focusing a field is enough to tick its checkbox and set its flag to "1"; nothing
            // here sets it back to "0".
            if (v == zengSongEdit) {
                typeZengSong = "1";
                image1.setImageResource(R.drawable.img_checkbox_check);

            } else if (v == discountCountEdit || v == discountEdit) {
                typeDiscount = "1";
                image2.setImageResource(R.drawable.img_checkbox_check);
            } else if (v == cuXiaoEdit) {
                // Only role "6" or entry from Fragment_Main_User needs kehucuxiao; for them an
                // empty value shows a dialog and returns before the checkbox or the other
                // promotion field is touched.
                if (UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User")) {
                    if (Utils.isEmpty(kehucuxiao)) {
                        DialogFactory.showDialog(this, "该产品尚未被设置为可赠送产品");
                        return;
                    }

                }

                // A non-empty layoutstatic1 means this promotion is under review, so focus only
                // shows a toast and changes no state.
                if (!Utils.isEmpty(layoutstatic1)) {
                    DialogFactory.showToast(Activity_Order_Product_Change.this, "正在审核……");

                } else {
                    // The two promotion fields are exclusive: choosing this one unticks the second
                    // and clears its text, and the cuXiao2Edit branch mirrors this.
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

    /**
     * Boxed flags: null until showDialogComment assigns them.
     */
    private Boolean isShezhi1;
    private Boolean isShezhi2;
    private Boolean isShezhi3;
    private Boolean isShezhi4;

    private void receiveValue() {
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
            src = bundle.getString("src") == null ? "" : bundle.getString("src");

            guige.setText("规格：" + util);
            titleName.setText(entity.getName());

            text3.setText("客户:" + clientname);
            text4.setText("业务员:" + ywyname);

            String strxiaoslv1 = entity.getZhekoustr1();
            // "10" counts as no discount: the label shows 厂价 and zhekoustr1 keeps its "" default.
            // "8.5" is stored and shown as "8.5折".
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
                    // Upper limit is zz less both company-gift counts, with blanks read as 0. For
                    // example, zz 10, gifts 3 and 2 give "5".
                    intent.putExtra("shangxian", (zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim())) + "");
                    intent.putExtra("xiaoshou", nullToZero(oldCount) + "");
                    intent.putExtra("unitType", unitType);
                    LogUtils.e(zengSongComEdit.getText().toString().trim() + "-----------" + zengSongComToSaleEdit.getText().toString().trim());

                    // Amount actually given is the sum of the same two counts, 3 + 2 = "5" in the
                    // example above.
                    intent.putExtra("shijisong", (nullToZero(zengSongComEdit.getText().toString().trim()) + nullToZero(zengSongComToSaleEdit.getText().toString().trim())) + "");

                    intent.putExtra("man", entity.getLman());
                    intent.putExtra("song", entity.getLsong());
                    intent.putExtra("guize", text12.getText().toString().trim());
                    intent.putExtra("productname", entity.getName());
                    intent.putExtra("data", entity);
                    // The result comes back under request code 3.
                    startActivityForResult(intent, 3);
                }
            });
        }

        // geenDao_time is assigned on a pool thread, so code on the main thread may still see null
        // until this finishes. The kucun string resource must hold a numeric id for parseLong.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
            }
        });
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        comid = UserData.CompanyId(this);
        receiveValue();

    }

    private void popupInit() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        minPrice = (EditText) view.findViewById(R.id.minPrice);
        minUnit = (TextView) view.findViewById(R.id.minUnit);
        savePop = (TextView) view.findViewById(R.id.save);

        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable, here transparent, is what lets outside touches dismiss the popup
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Focusable so the EditText inside the popup can take input and raise the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Resize mode keeps the popup above the soft keyboard instead of covering it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal always toggles the soft input, whichever way the popup closed.
                Utils.toggleInput(Activity_Order_Product_Change.this);
            }
        });
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // zhekoutype "1" edits the first discount (zhekoustr1/text25) and "2" edits the
                // second (zhekoustr2/text24). Any other value only closes the popup.
                if (zhekoutype.equals("1")) {

                    if (Utils.isEmpty(minPrice.getText().toString().trim())) {
                        DialogFactory.showDialog(Activity_Order_Product_Change.this, "请输入折扣");
                    } else {

                        if (Double.parseDouble(minPrice.getText().toString().trim()) == 0) {
                            DialogFactory.showDialog(Activity_Order_Product_Change.this, "请输入不是0的折扣");
                        } else {
                            // Accepted range is above 0 up to and including 10.
                            if (Double.parseDouble(minPrice.getText().toString().trim()) > 10) {
                                DialogFactory.showDialog(Activity_Order_Product_Change.this, "请输入小于等于10的折扣");
                            } else {
                                zhekoustr1 = minPrice.getText().toString().trim();
                                // 10 is stored as "10" but labelled 厂价.
                                if (Double.parseDouble(minPrice.getText().toString().trim()) == 10) {
                                    text25.setText("厂价");
                                } else {
                                    // The label goes through a double, so input "8" shows "8.0折"
                                    // while zhekoustr1 keeps "8".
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

                // Runs on every path, so the popup closes even after a validation dialog and the
                // user must reopen it.
                popupWindow.dismiss();

            }
        });
    }


    /**
     * A is the initial text for the input and B is the unit label.
     */
    private void showPop(View aboveView, String A, String B) {
        popupWindow.showAtLocation(aboveView,
                Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(A);
        // Set after setText so the cursor sits at the end of the prefilled value.
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText(B);
        minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Applied after setInputType so only digits and "." can be typed.
        minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        // setPoint is applied only in the two discount modes.
        if (zhekoutype.equals("2")||zhekoutype.equals("1")) {
            Utils.setPoint(minPrice, 1);
        }
    }

}
