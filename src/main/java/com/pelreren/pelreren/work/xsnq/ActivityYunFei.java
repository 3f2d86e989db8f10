/*
 * Lets the user choose how an order's freight cost is split, then hands the choice back to the
 * caller as underscore-joined strings. initData reads the current mode and detail strings from the
 * launching intent and turns the mode into tag. setDataToView then unpacks the details into the
 * edit fields and check images. Taps on option rows go through onClick, which updates checktype
 * and the check images. Saving runs checkSaveByTag, which checks the fields for the current tag,
 * rebuilds the strings, returns them with result code 103 and finishes; tag is set once in
 * initData and decides which layout, fields and save branch apply.
 */
package com.pelreren.pelreren.work.xsnq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityyunfeiBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

/**
 * Serves as the click handler for the title buttons and option rows, and as the focus handler for
 * all eleven edit fields.
 */
public class ActivityYunFei extends BaseActivity<ActivityyunfeiBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Mode code read from the intent extras. "-1" is rewritten to "1" in initData, and the value
     * is passed back as the carryfeecdtype extra on save.
     */
    private String carryfeecdtype = "";
    /**
     * Used only in mode 3, where it holds three percentages joined by underscores, such as
     * "20_30_50".
     */
    private String carryfeepercent = "";
    /**
     * Each detail string pairs a party code with a value, joined by underscores. "-1_0" is written
     * for any detail that does not apply, and setDataToView skips it when loading. Detail 2 holds
     * two code and value pairs; details 3 and 4 hold one pair each.
     */
    private String carryfeetypedetail2 = "";
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    /**
     * Numeric form of the mode: 1, 0, 2 or 3. It stays 0 if the mode matches none of these.
     */
    private int tag = 0;
    /**
     * Option row currently checked in mode 1, from 1 to 6, matching img1 to img6. 0 means nothing
     * has been chosen yet.
     */
    private int checktype = 0;
    /**
     * Party codes written in front of the edit10 and edit11 values in modes 0 and 2: 1 and 2 for
     * mode 0, 0 and 1 for mode 2.
     */
    private int titletype1 = 0;
    private int titletype2 = 0;

    @Override
    public void initView() {
        // The save button in the title bar is shown here; through onClick it runs checkSaveByTag.
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        // Clicks on the save and back buttons and on rows layout4 to layout9 are routed to
        // onClick.
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.layout4, this);
        RxView.clicks(vb.layout5, this);
        RxView.clicks(vb.layout6, this);
        RxView.clicks(vb.layout7, this);
        RxView.clicks(vb.layout8, this);
        RxView.clicks(vb.layout9, this);
        // All eleven edit fields share one focus handler, onFocusChange.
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
    }

    @Override
    public void initData() {
        // The fields keep their empty-string defaults only when the intent carries no extras at
        // all.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            carryfeecdtype = extras.getString("carryfeecdtype");
            carryfeepercent = extras.getString("carryfeepercent");
            carryfeetypedetail2 = extras.getString("carryfeetypedetail2");
            carryfeetypedetail3 = extras.getString("carryfeetypedetail3");
            carryfeetypedetail4 = extras.getString("carryfeetypedetail4");
        }
        vb.title.titleName.setText("设置运费分摊");
        // Each branch sets tag before calling setDataToView, because that method picks its parsing
        // by tag. The branch then shows the one layout for that mode. Mode "-1" takes the same
        // path as "1".
        if (carryfeecdtype.equals("1") || carryfeecdtype.equals("-1")) {//本单运费全部由公司承担
            carryfeecdtype = "1";
            tag = 1;
            vb.text1.setText("本单运费全部由公司主承担");
            setDataToView();
            vb.layout1.setVisibility(View.VISIBLE);
        } else if (carryfeecdtype.equals("0")) {//本单运费由客户承担
            carryfeecdtype = "0";
            tag = 0;
            vb.text2.setText("本单运费由客户主承担");
            setDataToView();
            vb.layout3.setVisibility(View.VISIBLE);
        } else if (carryfeecdtype.equals("2")) {//本单运费由业务员承担
            carryfeecdtype = "2";
            tag = 2;
            vb.text2.setText("本单运费由业务员主承担");
            setDataToView();
            vb.layout3.setVisibility(View.VISIBLE);
        } else if (carryfeecdtype.equals("3")) {//按比例共同承担
            carryfeecdtype = "3";
            tag = 3;
            vb.title.titleName.setText("按比例共同承担");
            setDataToView();
            vb.layout2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the fields for the current tag from the loaded strings. In mode 1, a detail 2 of
     * "0_30_2_70" puts 30 in edit1 and 70 in edit2. "2_70_0_30" gives the same result, because the
     * first code decides which field gets the second part and which gets the fourth.
     */
    private void setDataToView() {
        if (tag == 1) {//本单运费全部由公司承担
            // A non-empty detail 2 means the custom split was chosen, so details 3 and 4 are not
            // read at all.
            if (!TextUtil.isEmpty(carryfeetypedetail2)) {//超出出厂价 自定义
                clearImageCheck(vb.img2);
                checktype = 2;
                String[] s = TextUtil.strToArray(carryfeetypedetail2, "_");
                if (s[0].equals("0")) {//客户承担百分比
                    vb.edit1.setText(s[1]);//顺序：0  2
                    vb.edit2.setText(s[3]);
                } else {//业务员承担百分比
                    vb.edit2.setText(s[1]);//顺序：2  0
                    vb.edit1.setText(s[3]);
                }
            } else {//不自定义
                // Details 3 and 4 are read one after the other. If both hold real values, the
                // detail 4 option ends up checked, since it is applied last and clearImageCheck
                // unchecks the rest.
                if (!TextUtil.isEmpty(carryfeetypedetail3) && !carryfeetypedetail3.equals("-1_0")) {//超出出厂价
                    String[] s = TextUtil.strToArray(carryfeetypedetail3, "_");
                    if (s[0].equals("0")) {//客户承担百分比
                        vb.edit4.setText(s[1]);
                        clearImageCheck(vb.img4);
                        checktype = 4;
                    } else {//业务员承担百分比
                        vb.edit3.setText(s[1]);
                        clearImageCheck(vb.img3);
                        checktype = 3;
                    }
                }
                if (!TextUtil.isEmpty(carryfeetypedetail4) && !carryfeetypedetail4.equals("-1_0")) {//超出货款
                    String[] s = TextUtil.strToArray(carryfeetypedetail4, "_");
                    if (s[0].equals("0")) {//客户承担百分比
                        vb.edit6.setText(s[1]);
                        clearImageCheck(vb.img6);
                        checktype = 6;
                    } else {//业务员承担百分比
                        vb.edit5.setText(s[1]);
                        clearImageCheck(vb.img5);
                        checktype = 5;
                    }
                }
                // Neither detail applied, so the plain option on row 1 is checked by default.
                if (checktype == 0) {//完全不自定义
                    checktype = 1;
                    clearImageCheck(vb.img1);
                }
            }
        } else if (tag == 0) {//本单运费由客户承担
            vb.text3.setText("本单运费由公司分摊");
            titletype1 = 1;
            vb.text4.setText("本单运费由业务员分摊");
            titletype2 = 2;
            // In mode 0, a first code of 1 puts the second value in edit10. Any other code puts it
            // in edit11 instead, so "2_25_1_75" gives edit11 25 and edit10 75.
            if (!TextUtil.isEmpty(carryfeetypedetail2)) {//自定义分摊
                String[] s = TextUtil.strToArray(carryfeetypedetail2, "_");
                if (s[0].equals("1")) {//公司分摊
                    vb.edit10.setText(s[1]);//顺序：1 2
                    vb.edit11.setText(s[3]);
                } else {//业务员分摊
                    vb.edit11.setText(s[1]);//顺序：2  1
                    vb.edit10.setText(s[3]);
                }
            }
        } else if (tag == 2) {//本单运费由业务员承担
            vb.text3.setText("本单运费由客户分摊");
            titletype1 = 0;
            vb.text4.setText("本单运费由公司分摊");
            titletype2 = 1;
            // Same layout as mode 0, but here edit10 holds the customer share and edit11 the
            // company share.
            if (!TextUtil.isEmpty(carryfeetypedetail2)) {//自定义分摊
                String[] s = TextUtil.strToArray(carryfeetypedetail2, "_");
                if (s[0].equals("0")) {//客户分摊
                    vb.edit10.setText(s[1]);//顺序：0  1
                    vb.edit11.setText(s[3]);
                } else {//公司分摊
                    vb.edit11.setText(s[1]);//顺序：1   0
                    vb.edit10.setText(s[3]);
                }
            }
        } else {//按比例共同承担
            // Parts 0, 1 and 2 of the percentage string fill edit7, edit8 and edit9 in that order.
            if (!TextUtil.isEmpty(carryfeepercent)) {
                String[] s = TextUtil.strToArray(carryfeepercent, "_");
                vb.edit7.setText(s[0]);
                vb.edit8.setText(s[1]);
                vb.edit9.setText(s[2]);
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When any field gains focus, the cursor is shown on every field; when one loses focus, it
        // is hidden on every field. Which field raised the event makes no difference.
        if (hasFocus) {//显示光标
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
        } else {//隐藏光标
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
        }

    }

    /**
     * Called before the keyboard is hidden on each click, so no field keeps focus or a cursor.
     */
    private void clearFocusAll() {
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
    }

    /**
     * Empties the inputs of the option that is still checked. onClick calls this before it assigns
     * the new checktype, so the old option's values are dropped. Option 1 has no inputs, so
     * leaving it clears nothing, and tapping the row already checked empties its own inputs.
     */
    private void changImageFocusAll() {
        if (checktype == 2) {
            vb.edit1.setText("");
            vb.edit2.setText("");
        }
        if (checktype == 3) {
            vb.edit3.setText("");
        }
        if (checktype == 4) {
            vb.edit4.setText("");
        }
        if (checktype == 5) {
            vb.edit5.setText("");
        }
        if (checktype == 6) {
            vb.edit6.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // Save and back both drop focus and hide the keyboard first. Back finishes without setting
        // a result.
        if (vb.title.save == view) {
            clearFocusAll();
            Utils.hideInput(mContext, view);
            checkSaveByTag();
        } else if (vb.title.back == view) {
            clearFocusAll();
            Utils.hideInput(mContext, view);
            mContext.finish();
        } else if (vb.layout4 == view) {//本单运费全部由公司承担
            clearFocusAll();
            Utils.hideInput(mContext, view);
            clearImageCheck(vb.img1);//正常不自定义
            changImageFocusAll();
            checktype = 1;
        } else if (vb.layout5 == view) {
            clearFocusAll();
            Utils.hideInput(mContext, view);
            clearImageCheck(vb.img2);//超出出厂价 自定义
            changImageFocusAll();
            checktype = 2;
        } else if (vb.layout6 == view) {//业务员优先承担
            clearFocusAll();
            Utils.hideInput(mContext, view);
            clearImageCheck(vb.img3);//超出出厂价
            changImageFocusAll();
            checktype = 3;
        } else if (vb.layout7 == view) {//客户优先承担
            clearFocusAll();
            Utils.hideInput(mContext, view);
            clearImageCheck(vb.img4);
            changImageFocusAll();
            checktype = 4;
        } else if (vb.layout8 == view) {//业务员优先承担
            clearFocusAll();
            Utils.hideInput(mContext, view);
            clearImageCheck(vb.img5);
            changImageFocusAll();
            checktype = 5;
        } else if (vb.layout9 == view) {//客户优先承担
            clearFocusAll();
            Utils.hideInput(mContext, view);
            clearImageCheck(vb.img6);
            changImageFocusAll();
            checktype = 6;
        }
    }

    /**
     * Builds the result for the current tag. If a check fails, a dialog is shown and the method
     * returns before setResult, so the screen stays open with its fields unchanged. Each
     * successful branch writes "-1_0" into the details it does not use and returns result code
     * 103.
     */
    private void checkSaveByTag() {
        if (tag == 1) {//本单运费全部由公司承担 type=1
            if (checktype == 2) {//超出出厂价自定义
                // Only two empty fields are rejected; a single empty field is saved as 0.
                if (TextUtil.isEmpty(vb.edit1.getText().toString()) && TextUtil.isEmpty(vb.edit2.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请填写运费分摊金额");
                    return;
                } else {
                    // For example, edit1 "30" and edit2 empty give "0_30_2_0": code 0 with the
                    // customer value, then code 2 with the salesman value.
                    carryfeetypedetail2 = "0_" + (TextUtil.isEmpty(vb.edit1.getText().toString()) ? "0" : vb.edit1.getText().toString()) + "_2_" +
                            (TextUtil.isEmpty(vb.edit2.getText().toString()) ? "0" : vb.edit2.getText().toString()); //格式：0,客户比例,2，业务员比例
                    carryfeetypedetail3 = "-1_0";//只要自定义，其他的全部清除
                    carryfeetypedetail4 = "-1_0";
                }
            } else if (checktype == 3) {//超出出厂价（业务员优先）
                if (TextUtil.isEmpty(vb.edit3.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请填写业务员承担超出厂价百分比");
                    return;
                } else {
                    // Code 2 marks the salesman percentage and the customer options below use code
                    // 0, which is what setDataToView checks when the string is loaded again.
                    carryfeetypedetail3 = "2_" + vb.edit3.getText().toString(); //2,业务员承担百分比
                    carryfeetypedetail2 = "";//只要自定义，其他的全部清除
                    carryfeetypedetail4 = "-1_0";
                }
            } else if (checktype == 4) {//超出出厂价（客户优先）
                if (TextUtil.isEmpty(vb.edit4.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请填写客户承担超出厂价百分比");
                    return;
                } else {
                    carryfeetypedetail3 = "0_" + vb.edit4.getText().toString(); //0,客户承担百分比
                    carryfeetypedetail2 = "";//只要自定义，其他的全部清除
                    carryfeetypedetail4 = "-1_0";
                }
            } else if (checktype == 5) {//超出货款（业务员优先）
                if (TextUtil.isEmpty(vb.edit5.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请填写业务员承担超出货款百分比");
                    return;
                } else {
                    carryfeetypedetail4 = "2_" + vb.edit5.getText().toString(); //2,业务员承担百分比
                    carryfeetypedetail2 = "";//只要自定义，其他的全部清除
                    carryfeetypedetail3 = "-1_0";
                }
            } else if (checktype == 6) {//超出货款（客户优先）
                if (TextUtil.isEmpty(vb.edit6.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请填写客户承担超出货款百分比");
                    return;
                } else {
                    carryfeetypedetail4 = "0_" + vb.edit6.getText().toString(); //0,客户承担百分比
                    carryfeetypedetail2 = "";//只要自定义，其他的全部清除
                    carryfeetypedetail3 = "-1_0";
                }
            } else if (checktype == 1 || checktype == 0) {//未做任何选择（默认全部由公司承担）
                carryfeetypedetail3 = "-1_0";
                carryfeetypedetail4 = "-1_0";
                carryfeetypedetail2 = "";
            }
            Intent intent = new Intent();
            intent.putExtra("carryfeecdtype", carryfeecdtype);
            // The percentage string is returned empty in every mode except 3.
            intent.putExtra("carryfeepercent", "");
            intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
            intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
            intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
            setResult(103, intent);
            mContext.finish();
        } else if (tag == 0) {//本单运费由客户承担 type=0
            // If both fields are empty, detail 2 is cleared rather than written as zeros.
            if (TextUtil.isEmpty(vb.edit10.getText().toString()) && TextUtil.isEmpty(vb.edit11.getText().toString())) {
                carryfeetypedetail2 = "";
            } else {
                // In mode 0, edit10 "40" with edit11 empty gives "1_40_2_0". The codes come from
                // titletype1 and titletype2, which setDataToView set.
                carryfeetypedetail2 = titletype1 + "_" + (TextUtil.isEmpty(vb.edit10.getText().toString()) ? "0" : vb.edit10.getText().toString()) + "_" + titletype2 + "_" +
                        (TextUtil.isEmpty(vb.edit11.getText().toString()) ? "0" : vb.edit11.getText().toString()); //顺序：1 2  或者 2  1
            }
            carryfeetypedetail3 = "-1_0";
            carryfeetypedetail4 = "-1_0";
            Intent intent = new Intent();
            intent.putExtra("carryfeecdtype", carryfeecdtype);
            intent.putExtra("carryfeepercent", "");
            intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
            intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
            intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
            setResult(103, intent);
            mContext.finish();
        } else if (tag == 2) {//本单运费由业务承担 type=2
            if (TextUtil.isEmpty(vb.edit10.getText().toString()) && TextUtil.isEmpty(vb.edit11.getText().toString())) {
                carryfeetypedetail2 = "";
            } else {
                // In mode 2 the codes are 0 and 1, so edit10 "10" and edit11 "90" give
                // "0_10_1_90".
                carryfeetypedetail2 = titletype1 + "_" + (TextUtil.isEmpty(vb.edit10.getText().toString()) ? "0" : vb.edit10.getText().toString()) + "_" + titletype2 + "_" +
                        (TextUtil.isEmpty(vb.edit11.getText().toString()) ? "0" : vb.edit11.getText().toString()); //顺序：0  1 或者 1 0
            }
            carryfeetypedetail3 = "-1_0";
            carryfeetypedetail4 = "-1_0";
            Intent intent = new Intent();
            intent.putExtra("carryfeecdtype", carryfeecdtype);
            intent.putExtra("carryfeepercent", "");
            intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
            intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
            intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
            setResult(103, intent);
            mContext.finish();
        } else if (tag == 3) {//按比例共同承担 type=3
            // The three fields must add up to exactly 100. For example, 20, 30 and 50 pass, while
            // 20, 30 and 40 make 90 and bring up the dialog.
            int percent = Integer.parseInt(Utils.nullToZero(vb.edit7.getText().toString())) + Integer.parseInt(Utils.nullToZero(vb.edit8.getText().toString())) + Integer.parseInt(Utils.nullToZero(vb.edit9.getText().toString()));
            if (percent != 100) {
                DialogFactory.showDialog(mContext, "百分比相加必须是百分之百");
                return;
            }
            // The percentages are stored in the same order that setDataToView reads them back into
            // edit7, edit8 and edit9, for example "20_30_50".
            carryfeepercent = Utils.nullToZero(vb.edit7.getText().toString()) + "_" + Utils.nullToZero(vb.edit8.getText().toString()) +
                    "_" + Utils.nullToZero(vb.edit9.getText().toString());
            carryfeetypedetail3 = "-1_0";
            carryfeetypedetail4 = "-1_0";
            carryfeetypedetail2 = "";
            Intent intent = new Intent();
            intent.putExtra("carryfeecdtype", carryfeecdtype);
            intent.putExtra("carryfeepercent", carryfeepercent);
            intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
            intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
            intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
            setResult(103, intent);
            mContext.finish();
        }
    }

    /**
     * Keeps a single checked image: all six are set to the unchecked picture, then the given image
     * is set to the checked one.
     */
    private void clearImageCheck(ImageView image) {
        vb.img1.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
        vb.img2.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
        vb.img3.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
        vb.img4.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
        vb.img5.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
        vb.img6.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
        image.setBackgroundResource(R.mipmap.img_checkbox_check);
    }

}
