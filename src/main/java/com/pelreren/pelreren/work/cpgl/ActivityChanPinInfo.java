/*
 * Runs one screen that either edits an existing finished product or creates a new one, picking the
 * mode from the "src" extra, where "bianji" means edit. In edit mode the product arrives inside an
 * Entity_KaiDanChanPin, is shown by setDataToView, and can be reloaded from the server through
 * pull-to-refresh. Unit, size and count fields can be typed or picked from distinct values in the
 * local Db_Product table; each change rebuilds the spec text. Save checks the required fields,
 * asks for confirmation, posts the form to HttpConstants.EDITPRODUCT, stores the returned rows
 * locally and hands them back to the caller through setResult.
 */
package com.pelreren.pelreren.work.cpgl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitychanpininfoBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.PopSelectProductUnit;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 成品编辑页面
 */
public class ActivityChanPinInfo extends BaseActivity<ActivitychanpininfoBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Loading dialog created when the user confirms a save; saveHttp's callbacks pass it to
     * showErrorView/showFalseView or dismiss it.
     */
    private Dialog dialog;
    /**
     * Product being edited or created; the unit watchers and the picker callback write into it
     * before saving, and getHttpData may replace it with a fresher copy.
     */
    private Db_Product db_product;
    /**
     * Set only in edit mode; setDataToView reads the category, series and attribute names from it,
     * and a successful save returns it to the caller.
     */
    private Entity_KaiDanChanPin entity_kaiDanChanPin;
    /**
     * Mode flag from the launching intent; the code compares it to "bianji" to choose edit
     * behaviour, and any other value means create.
     */
    private String src = "";
    /**
     * Visibility flag held as "0" or "1"; it starts from the product's disable value and the img1
     * tap flips it between the two icons.
     */
    private String disable = "";

    public void initView() {
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);
    }

    /**
     * Edit mode keeps only pull-to-refresh, with load-more and overscroll turned off. Create mode
     * turns off both refresh and load-more, because there is no saved record to reload.
     */
    private void setingSmart(SmartRefreshLayout refrelayout) {
        if (src.equals("bianji")) {
            refrelayout.setEnableLoadMore(false);
            refrelayout.setEnableAutoLoadMore(false);
            refrelayout.setEnableOverScrollDrag(false);
            refrelayout.setEnableOverScrollBounce(false);
            refrelayout.setOnRefreshListener(refreshLayout -> {
                onRefreshs();
            });
        } else {
            refrelayout.setEnableRefresh(false);
            refrelayout.setEnableLoadMore(false);
        }
    }

    /**
     * Closes any open unit picker and drops focus and the keyboard before reloading, so the form
     * is not being edited while fresh data replaces it.
     */
    private void onRefreshs() {
        clearPopWin();
        clearAllFoscusable();
        if (src.equals("bianji")) {
            getHttpData();
        }
    }

    /**
     * 根据主键id获取商品信息
     */
    private void getHttpData() {
        // Filters on company and this product's id, so a successful reply holds at most the one
        // matching row, which is then read from index 0.
        String whereStr = "where comid= '" + comid + "' and id= '" + db_product.getId() + "'";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        // The fixed values 300 and "4" go to GetWhereByData unchanged, along with maxtc, which
        // initData loads from the local table-4 record.
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isTrue, List list) {
                // If the result is true and the list is non-null, the first row replaces
                // db_product. An empty list redisplays the current product unchanged, and a null
                // list is ignored.
                if (isTrue) {
                    if (null != list) {

                        ArrayList<Db_Product> arrayList = (ArrayList<Db_Product>) list;
                        if (arrayList.size() != 0) {
                            db_product = arrayList.get(0);
                            runOnUiThread(() -> {
                                setDataToView();
                            });
                        } else {
                            runOnUiThread(() -> {
                                setDataToView();
                            });
                        }
                    }
                } else {
                    // If the remote fetch reports false, the product is reloaded from the local
                    // DAO by id and displayed instead.
                    db_product = db_xsOrderDao.findProductById("" + db_product.getId());
                    runOnUiThread(() -> {
                        setDataToView();
                    });
                }
            }

            @Override
            public void ErroResult(String str) {
                // Network failure or a false state only stops the refresh spinner and shows an
                // error; the form keeps its current values.
                runOnUiThread(() -> vb.refrelayout.finishRefresh());
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String str) {
                runOnUiThread(() -> vb.refrelayout.finishRefresh());
                showFalseView(str, dialog);
            }
        });
    }


    /**
     * Wires taps, focus listeners, the shared unit picker and the shelf-life list; popSelect and
     * dialog_list are created here and used later by the getUnit*BySql methods and the xiaoqitxt
     * tap.
     */
    public void initClick() {
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.imgUnitLaunch, this);
        RxView.clicks(vb.imgSizeLaunch, this);
        RxView.clicks(vb.imgUnitLaunch1, this);
        RxView.clicks(vb.imgUnitLaunch2, this);
        RxView.clicks(vb.categoryText, this);
        RxView.clicks(vb.seriesText, this);
        RxView.clicks(vb.propertyText, this);
        RxView.clicks(vb.xiaoqitxt, this);
        RxView.clicks(vb.img1, this);
        vb.name.setOnFocusChangeListener(this::onFocusChange);
        vb.minUnit.setOnFocusChangeListener(this::onFocusChange);
        vb.size.setOnFocusChangeListener(this::onFocusChange);
        vb.maxUnit.setOnFocusChangeListener(this::onFocusChange);
        vb.unitEdit.setOnFocusChangeListener(this::onFocusChange);
        vb.editSale1.setOnFocusChangeListener(this::onFocusChange);
        vb.edit1.setOnFocusChangeListener(this::onFocusChange);
        vb.edit2.setOnFocusChangeListener(this::onFocusChange);
        Utils.setPoint(vb.editSale1, 2);
        popSelect = new PopSelectProductUnit(this);
        // clicktype records which picker is open (0 unit1, 1 size/unit3, 2 unit4, 3 count). The
        // picked name goes into that field and the matching db_product property, the arrow resets,
        // and clicktype returns to -9 so the next tap opens the picker again.
        popSelect.SetOnItemGetListListener(name -> {
            if (clicktype == 0) {
                vb.minUnit.setText(name);
                vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype = -9;
                db_product.setUnit1(name);
                changeUnit1();
            } else if (clicktype == 1) {
                vb.size.setText(name);
                vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype = -9;
                db_product.setUnit3(name);
                changGuiGe();
            } else if (clicktype == 2) {
                vb.maxUnit.setText(name);
                vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype = -9;
                db_product.setUnit4(name);
                changUnit4();
            } else if (clicktype == 3) {
                vb.unitEdit.setText(name);
                vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype = -9;
                db_product.setCount(name);
                changGuiGe();
            }
        });
        // Typed edits update db_product just like picker choices. Empty text is skipped, so
        // clearing a field leaves the product's previous value in place until something non-empty
        // is entered.
        RxView.textChanges(vb.minUnit, name -> {
            if (!TextUtil.isEmpty(name)) {
                db_product.setUnit1(name);
                changeUnit1();
            }
        });
        RxView.textChanges(vb.size, name -> {
            if (!TextUtil.isEmpty(name)) {
                db_product.setUnit3(name);
                changGuiGe();
            }
        });
        RxView.textChanges(vb.maxUnit, name -> {
            if (!TextUtil.isEmpty(name)) {
                db_product.setUnit4(name);
                changUnit4();
            }
        });
        RxView.textChanges(vb.unitEdit, name -> {
            if (!TextUtil.isEmpty(name)) {
                db_product.setCount(name);
                changGuiGe();
            }
        });

        dialog_list = new Dialog_List(mContext);
        // The id of each list entry is its index in moreArray, built in onClick, so it also
        // indexes tianArray; for example, picking id "4" sets tianshu to "270". The custom entry
        // opens the number-entry dialog instead.
        dialog_list.setDialogSortListListener((id, name) -> {
            if (name.equals("自定义天数")) {
                showPop();
            } else {
                int index = Integer.parseInt(id);
                tianshu = tianArray[index];
                vb.xiaoqitxt.setText(name);
            }
        });
    }

    /**
     * 自定义效期天数
     */
    private void showPop() {
        // Asks for a custom number of days. Empty input shows a warning and keeps the dialog open;
        // otherwise the raw text becomes tianshu and is shown with the day suffix.
        DialogPop dialogPop = new DialogPop(mContext, "", "", 1, "自定义天数", "天");
        dialogPop.showLayoutFragActivity();
        dialogPop.setOnDialogFragmentClick(name -> {
            if (TextUtil.isEmpty(name)) {
                DialogFactory.showDialog(mContext, "请输入天数");
                return;
            } else {
                tianshu = name;
                vb.xiaoqitxt.setText(name + "天");
                dialogPop.hideSoftInPutMode();
                dialogPop.dismiss();
            }
        });
    }

    /**
     * Clears focus from all eight edit fields and hides the soft keyboard. Most tap handlers call
     * it first, so a pending edit ends before the action runs.
     */
    private void clearAllFoscusable() {
        vb.name.clearFocus();
        vb.minUnit.clearFocus();
        vb.size.clearFocus();
        vb.maxUnit.clearFocus();
        vb.unitEdit.clearFocus();
        vb.editSale1.clearFocus();
        vb.edit1.clearFocus();
        vb.edit2.clearFocus();
        Utils.hideInput(mContext, vb.refrelayout);
    }

    @Override
    public void initData() {
        // Without extras nothing is set up, and db_product stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            setingSmart(vb.refrelayout);
            if (src.equals("bianji")) {
                vb.title.titleName.setText("产品编辑");
                // Edit mode takes the product and the list position from the extras; pos is
                // returned unchanged on save so the caller can replace the right row.
                entity_kaiDanChanPin = (Entity_KaiDanChanPin) bundle.getSerializable("data");
                pos = bundle.getString("pos");
                db_product = entity_kaiDanChanPin.getDb_product();
                setDataToView();
            } else {
                vb.title.titleName.setText("创建成品");
                // A new product starts with ftype "0" and empty unit strings so the spec text
                // never shows null, a count of "0" and placeholder texts in the two feature
                // fields.
                db_product = new Db_Product();
                db_product.setFtype("0");
                db_product.setUnit1("");
                db_product.setUnit3("");
                db_product.setUnit4("");
                vb.maxUnit.setText("");
                db_product.setCount("0");
                vb.edit1.setText("库位");
                vb.edit2.setText("生产日期");
                vb.saoma.setText("未录入");
            }
        }
        // Loads maxtc for table 4 from the local Db_BenDi record on a worker thread. If the record
        // exists but its time is empty, maxtc becomes "0"; if there is no record, maxtc keeps its
        // "0" default.
        AppThreadManager.get().start(() -> {
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(Integer.parseInt("4"));
            if (null != db_benDi) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtc = db_benDi.getUptimetc();
                } else {
                    maxtc = "0";
                }
            }
        });
    }

    /**
     * List position string from the caller, returned as-is in the edit-mode result.
     */
    private String pos;
    /**
     * The category, series and attribute ids start from the product and are replaced by
     * onActivityResult; saveHttp sends them.
     */
    private String categoryid;
    private String seriesid;
    private String attid;
    /**
     * Shelf-life days sent as baozhiqi: a tianArray value, custom typed text, or "" when unset.
     */
    private String tianshu;
    private String maxtc = "0";
    /**
     * Existing barcode, sent back unchanged on save; it stays "" for products without one.
     */
    private String becode = "";
    /**
     * Copies db_product into the views and rebuilds the stock and shelf-life displays. It reads
     * entity_kaiDanChanPin, so it is only called in edit mode, and it ends the refresh animation.
     */
    private void setDataToView() {
        vb.name.setText(db_product.getName());
        // Spec format is unit3 + "x" + count + unit1 + "/" + unit4; for example "500ml", "12",
        // "bottle", "case" gives "500mlx12bottle/case".
        vb.guige.setText(db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4());
        vb.minUnit.setText(db_product.getUnit1());
        disable = db_product.getDisable();
        // Disable "0" gets the img_see_password01 icon and any other value gets
        // img_see_password00, the same pairing the img1 tap uses.
        if (db_product.getDisable().equals("0")) {
            vb.img1.setBackgroundResource(R.mipmap.img_see_password01);
        } else {
            vb.img1.setBackgroundResource(R.mipmap.img_see_password00);
        }
        vb.size.setText(db_product.getUnit3());
        vb.maxUnit.setText(db_product.getUnit4());
        vb.unitEdit.setText(db_product.getCount());
        vb.editSale1.setText(Utils.getStringByFolat(db_product.getPrice1()));
        if (TextUtil.isEmpty(db_product.getBarcode())) {
            vb.saoma.setText("未录入");
        } else {
            becode = db_product.getBarcode();
            vb.saoma.setText("已录入");
        }
        categoryid = db_product.getCategoryid();
        seriesid = db_product.getSeriesid();
        attid = db_product.getAttrid();
        vb.categoryText.setText(entity_kaiDanChanPin.getCategoryname());
        vb.seriesText.setText(entity_kaiDanChanPin.getSeriesname());
        vb.propertyText.setText(entity_kaiDanChanPin.getAttrname());
        // Stock is spread over numbered fields l1..l72, each with an l<i>_zy companion. The loop
        // adds them into running string totals, starting from "" and using Utils.add.
        Map<String, Object> map = Utils.objToMap(db_product);
        kucun = "";
        String yzykucun = "";
        for (int i = 1; i < 73; i++) {
            String kval = map.get("l" + i).toString();
            String yval = map.get("l" + i + "_zy").toString();
            kucun = Utils.add(kucun, kval);
            yzykucun = Utils.add(yzykucun, yval);
        }
        // Available stock is total stock minus the _zy total. For example, l totals of 10 and _zy
        // totals of 3 give kykucun 7.
        kykucun = Utils.sub(kucun, yzykucun);
        // The stock row stays in its layout default state when total stock is empty or "0".
        if (!TextUtil.isEmpty(kucun) && !kucun.equals("0")) {
            vb.kclayout.setVisibility(View.VISIBLE);
        }
        // Available stock is only shown when it is neither empty nor "0"; otherwise only the total
        // is printed.
        if (!TextUtil.isEmpty(kykucun) && !kykucun.equals("0")) {
            vb.text.setText("库存数量:" + Utils.getStringByFolat(kucun) + db_product.getUnit1() + "\t\t" + "可用库存:" + kykucun + db_product.getUnit1());
        } else {
            vb.text.setText("库存数量:" + Utils.getStringByFolat(kucun) + db_product.getUnit1());
        }
        vb.minuntil.setText("/" + db_product.getUnit1());
        vb.unitnum.setText(db_product.getUnit1() + "/" + db_product.getUnit4());
        vb.cjunit.setText("元/" + db_product.getUnit1());
        // Empty or "-1" shelf life means unset, shown as the unset text with tianshu cleared, so
        // save sends "".
        if (TextUtil.isEmpty(db_product.getBaozhiqi()) || db_product.getBaozhiqi().equals("-1")) {
            vb.xiaoqitxt.setText("未设置");
            tianshu = "";
        } else {
            String txt = "";
            // Known day counts are shown with their label from the parallel moreArray. For
            // example, "360" shows the 12-month label, and tianshu keeps "360".
            for (int i = 0; i < tianArray.length; i++) {
                if (tianArray[i].equals(db_product.getBaozhiqi())) {
                    txt = moreArray[i];
                    tianshu = tianArray[i];
                    break;
                }
            }
            // A value not found in tianArray came from a custom entry, so the raw day count is
            // both displayed and kept.
            if (TextUtil.isEmpty(txt)) {
                tianshu = db_product.getBaozhiqi();
                txt = db_product.getBaozhiqi();
                vb.xiaoqitxt.setText(txt);
            } else {
                vb.xiaoqitxt.setText(txt);
            }
        }
        vb.edit1.setText(db_product.getN1_title());
        vb.edit2.setText(db_product.getN2_title());
        vb.refrelayout.finishRefresh();
    }

    /**
     * Total and available stock strings, recalculated on each setDataToView.
     */
    private String kucun = "";
    private String kykucun = "";

    /**
     * Each branch closes focus and the keyboard first; the category, series, attribute, shelf-life
     * and visibility taps also close any open unit picker.
     */
    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            clearAllFoscusable();
            mContext.finish();
        } else if (vb.title.save == view) {
            clearAllFoscusable();
            checkBiTian();
        } else if (vb.imgUnitLaunch == view) {
            clearAllFoscusable();
            getUnit1BySql();
        } else if (vb.imgSizeLaunch == view) {
            clearAllFoscusable();
            getUnit3BySql();
        } else if (vb.imgUnitLaunch1 == view) {
            clearAllFoscusable();
            getUnit4BySql();
        } else if (vb.imgUnitLaunch2 == view) {
            clearAllFoscusable();
            getCountBySql();
        } else if (vb.categoryText == view) {
            //产品类别
            clearAllFoscusable();
            clearPopWin();
            // All three selector launches use request code 101 and pass "src" 1, 2 or 3 with the
            // product's ftype; onActivityResult uses the returned "src" to decide which field to
            // fill.
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityCaSePro.class);
            intent.putExtra("src", "1");
            intent.putExtra("ftype", db_product.getFtype());
            startActivityForResult(intent, 101);
        } else if (vb.seriesText == view) {
            //产品系列
            clearAllFoscusable();
            clearPopWin();
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityCaSePro.class);
            intent.putExtra("src", "2");
            intent.putExtra("ftype", db_product.getFtype());
            startActivityForResult(intent, 101);
        } else if (vb.propertyText == view) {
            //产品属性
            clearAllFoscusable();
            clearPopWin();
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityCaSePro.class);
            intent.putExtra("src", "3");
            intent.putExtra("ftype", db_product.getFtype());
            startActivityForResult(intent, 101);
        } else if (vb.xiaoqitxt == view) {
            //效期
            clearAllFoscusable();
            clearPopWin();
            //渲染到集合中去
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setId(i + "");
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.img1 == view) {
            //是否显示
            clearAllFoscusable();
            clearPopWin();
            // Flips between "0" and "1" and swaps the icon to match.
            if (disable.equals("0")) {
                disable = "1";
                vb.img1.setBackgroundResource(R.mipmap.img_see_password00);
            } else {
                disable = "0";
                vb.img1.setBackgroundResource(R.mipmap.img_see_password01);
            }
        }
    }

    /**
     * Checks the required fields in order and stops at the first empty one with a message. Only
     * when all pass does a confirmation dialog appear, and its OK button opens the loading dialog
     * and starts saveHttp.
     */
    private void checkBiTian() {
        if (TextUtil.isEmpty(vb.name.getText().toString().trim())) {
            DialogFactory.showDialog(mContext, "请填写产品名称");
            return;
        }
        if (TextUtil.isEmpty(vb.minUnit.getText().toString().trim())) {
            DialogFactory.showDialog(mContext, "请填写、选择产品最小销售单位");
            return;
        }
        if (TextUtil.isEmpty(vb.size.getText().toString().trim())) {
            DialogFactory.showDialog(mContext, "请填写、选择产品最小销售单位规格");
            return;
        }
        if (TextUtil.isEmpty(vb.unitEdit.getText().toString().trim())) {
            DialogFactory.showDialog(mContext, "请填写、选择产品每件数量");
            return;
        }
        if (TextUtil.isEmpty(vb.editSale1.getText().toString().trim())) {
            DialogFactory.showDialog(mContext, "请填写产品厂价金额");
            return;
        }
        if (TextUtil.isEmpty(vb.categoryText.getText().toString().trim())) {
            DialogFactory.showDialog(mContext, "请选择产品类别");
            return;
        }
        if (TextUtil.isEmpty(vb.edit1.getText().toString().trim())) {
            DialogFactory.showDialog(mContext, "请填写产品特性1");
            return;
        }
        if (TextUtil.isEmpty(vb.edit2.getText().toString().trim())) {
            DialogFactory.showDialog(mContext, "请填写产品特性2");
            return;
        }
        // Cancel does nothing, so the form stays as it is.
        Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗?");
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                saveHttp();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Most fields are read from the views rather than db_product, so typed text is sent as shown,
     * trimmed.
     */
    private void saveHttp() {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("userid", userid);
        params.put("name", vb.name.getText().toString().trim());
        params.put("barcode", becode);
        // Editing sends the id plus the stored ftype, chcost and purchase prices unchanged.
        // Creating sends "0" for chcost and both purchase prices, with the ftype set in initData.
        if (src.equals("bianji")) {
            params.put("id", db_product.getId() + "");
            params.put("ftype", db_product.getFtype());
            params.put("chcost", db_product.getChcost());
            params.put("cgprice1", db_product.getCgprice1());
            params.put("cgprice2", db_product.getCgprice2());
        } else {
            params.put("chcost", "0");
            params.put("ftype", db_product.getFtype());
            params.put("cgprice1", "0");
            params.put("cgprice2", "0");
        }
        params.put("unit1", vb.minUnit.getText().toString().trim());
        params.put("unit3", vb.size.getText().toString().trim());
        params.put("unit4", vb.maxUnit.getText().toString().trim());
        params.put("count", vb.unitEdit.getText().toString().trim());
        params.put("price1", vb.editSale1.getText().toString().trim());
        params.put("categoryid", categoryid);
        params.put("seriesid", seriesid);
        params.put("attrid", attid);
        // tianshu is a day count, custom text, or "" when the shelf life is unset.
        params.put("baozhiqi", tianshu);
        params.put("n1_title", vb.edit1.getText().toString().trim());
        params.put("n2_title", vb.edit2.getText().toString().trim());
        // The server replies with an Entity_Response whose data is a JSON string holding a list of
        // products.
        RequestCenter.requestRecommand(HttpConstants.EDITPRODUCT, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entityResponse = (Entity_Response) responseObj;
                // Only the state string "true" counts as success; any other value shows the
                // server's message. A parse or cast failure shows the generic error.
                if (entityResponse.getState().equals("true")) {
                    try {
                        String json = (String) entityResponse.getData();
                        Type type = new TypeToken<List<Db_Product>>() {
                        }.getType();
                        List<Db_Product> db_products = new Gson().fromJson(json, type);
                        saveList(db_products);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }
                } else {
                    showFalseView(entityResponse.getMsg(), dialog);
                }
            }

            // The local insert runs on a worker thread while the screen closes on the UI thread
            // without waiting for it.
            private void saveList(List<Db_Product> db_products) {
                AppThreadManager.get().start(() -> {
                    db_xsOrderDao.insertProduct(db_products);
                });
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    if (src.equals("bianji")) {
                        if (db_products.size() != 0) {
                            entity_kaiDanChanPin.setDb_product(db_products.get(0));
                            // The caller's entity gets the first returned product, a rebuilt spec
                            // string in the same format as changGuiGe, price1 for both cjprice
                            // fields, and the names currently shown. An empty reply returns the
                            // entity with only the earlier spec updates.
                            entity_kaiDanChanPin.setGuige(db_products.get(0).getUnit3() + "x" + db_products.get(0).getCount() + db_products.get(0).getUnit1() + "/" + db_products.get(0).getUnit4());
                            entity_kaiDanChanPin.setCjprice1(db_products.get(0).getPrice1());
                            entity_kaiDanChanPin.setCjprice2(db_products.get(0).getPrice1());
                            entity_kaiDanChanPin.setAttrname(vb.propertyText.getText().toString());
                            entity_kaiDanChanPin.setCategoryname(vb.categoryText.getText().toString());
                            entity_kaiDanChanPin.setSeriesname(vb.seriesText.getText().toString());
                        }
                        Intent intent = new Intent();
                        intent.putExtra("data", entity_kaiDanChanPin);
                        intent.putExtra("pos", pos);
                        // Result code 101 carries the updated entity and pos for edit mode; create
                        // mode uses 102 with the new product, or with no extra if the list was
                        // empty.
                        setResult(101, intent);
                        mContext.finish();
                    } else {
                        Intent intent = new Intent();
                        if (db_products.size() != 0) {
                            intent.putExtra("data", db_products.get(0));
                        }
                        setResult(102, intent);
                        mContext.finish();
                    }
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Parallel arrays: the label at index i maps to the day count at the same index, and "0" pairs
     * with the long-term label. The last entry in both is the custom-days marker, which the list
     * listener routes to showPop instead of using it as days.
     */
    private String[] moreArray = {"3个月", "4个月", "5个月", "6个月", "9个月", "12个月", "18个月", "两年", "长期有效", "自定义天数"};
    private String[] tianArray = {"90", "120", "150", "180", "270", "360", "540", "720", "0", "自定义天数"};
    private PopSelectProductUnit popSelect;
    /**
     * -9 means no picker is open; 0 to 3 name the open picker, as handled in the popSelect
     * listener.
     */
    private int clicktype = -9;

    /**
     * When any of the eight fields gains focus, the open picker closes and the cursor shows on all
     * eight fields; losing focus hides the cursor on all eight.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            clearPopWin();
            vb.name.setCursorVisible(true);
            vb.minUnit.setCursorVisible(true);
            vb.size.setCursorVisible(true);
            vb.maxUnit.setCursorVisible(true);
            vb.unitEdit.setCursorVisible(true);
            vb.editSale1.setCursorVisible(true);
            vb.edit1.setCursorVisible(true);
            vb.edit2.setCursorVisible(true);
        } else {
            vb.name.setCursorVisible(false);
            vb.minUnit.setCursorVisible(false);
            vb.size.setCursorVisible(false);
            vb.maxUnit.setCursorVisible(false);
            vb.unitEdit.setCursorVisible(false);
            vb.editSale1.setCursorVisible(false);
            vb.edit1.setCursorVisible(false);
            vb.edit2.setCursorVisible(false);
        }
    }

    /**
     * 最小销售单位弹框
     */
    private void getUnit1BySql() {
        // Tapping the arrow of the picker already open closes it. Otherwise the other picker
        // closes, clicktype is claimed and distinct non-empty unit1 values load on a worker
        // thread.
        if (clicktype == 0) {
            clicktype = -9;
            popSelect.dismiss();
            vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
            return;
        } else {
            clearPopWin();
            clicktype = 0;
            AppThreadManager.Instance.start(() -> {
                // Grouping by unit1 returns one row per distinct value, mapped onto Db_Product
                // rows for the picker.
                SimpleSQLiteQuery query = new SimpleSQLiteQuery("select unit1 from Db_Product where unit1 is not null and unit1 != '' group by unit1 ");
                List<Db_Product> list = db_xsOrderDao.getProductsBySql(query);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    // If clicktype changed during the query and the 200 ms pause, for example
                    // because the user tapped again or opened another picker, this result is
                    // dropped instead of shown.
                    if (clicktype != 0) return;
                    popSelect.showAsDropDown(vb.imgUnitLaunch, list, 0);
                    vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_launch);
                });
            });
        }
    }

    /**
     * 规格弹框
     */
    private void getUnit3BySql() {
        // Same toggle and load flow as getUnit1BySql, for the unit3 size values, with clicktype 1.
        if (clicktype == 1) {
            clicktype = -9;
            popSelect.dismiss();
            vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
            return;
        } else {
            clearPopWin();
            clicktype = 1;
            AppThreadManager.Instance.start(() -> {
                SimpleSQLiteQuery query = new SimpleSQLiteQuery("select unit3 from Db_Product where unit3 is not null and unit3 != '' group by unit3 ");
                List<Db_Product> list = db_xsOrderDao.getProductsBySql(query);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    if (clicktype != 1) return;
                    vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_launch);
                    popSelect.showAsDropDown(vb.imgSizeLaunch, list, 1);
                });
            });
        }
    }

    /**
     * 包装单位弹框
     */
    private void getUnit4BySql() {
        // Same toggle and load flow for unit4 packaging values, with clicktype 2.
        if (clicktype == 2) {
            clicktype = -9;
            popSelect.dismiss();
            vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_unlaunch);
            return;
        } else {
            clearPopWin();
            clicktype = 2;
            AppThreadManager.Instance.start(() -> {
                SimpleSQLiteQuery query = new SimpleSQLiteQuery("select unit4 from Db_Product where unit4 is not null and unit4 != '' group by unit4 ");
                List<Db_Product> list = db_xsOrderDao.getProductsBySql(query);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    if (clicktype != 2) return;
                    popSelect.showAsDropDown(vb.imgUnitLaunch1, list, 2);
                    vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_launch);
                });
            });
        }
    }

    /**
     * 规格数弹框
     */
    private void getCountBySql() {
        // Same toggle and load flow for distinct count values, with clicktype 3.
        if (clicktype == 3) {
            clicktype = -9;
            popSelect.dismiss();
            vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_unlaunch);
            return;
        } else {
            clearPopWin();
            clicktype = 3;
            AppThreadManager.Instance.start(() -> {
                SimpleSQLiteQuery query = new SimpleSQLiteQuery("select count from Db_Product where count is not null and count != '' group by count ");
                List<Db_Product> list = db_xsOrderDao.getProductsBySql(query);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    if (clicktype != 3) return;
                    popSelect.showAsDropDown(vb.imgUnitLaunch2, list, 3);
                    vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_launch);
                });
            });
        }
    }

    /**
     * Resets the arrow of whichever picker clicktype names and clears clicktype, then dismisses
     * popSelect even if nothing was open.
     */
    private void clearPopWin() {
        if (clicktype == 0) {
            vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype = -9;
        } else if (clicktype == 1) {
            vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype = -9;
        } else if (clicktype == 2) {
            vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype = -9;
        } else if (clicktype == 3) {
            vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype = -9;
        }
        popSelect.dismiss();
    }

    /**
     * A unit1 change affects every label that shows the smallest unit, as well as the spec text;
     * in edit mode the new spec is also written into the caller's entity.
     */
    private void changeUnit1() {
        vb.minuntil.setText("/" + db_product.getUnit1());
        vb.unitnum.setText(db_product.getUnit1() + "/" + db_product.getUnit4());
        vb.cjunit.setText("元/" + db_product.getUnit1());
        String guige = db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4();
        vb.guige.setText(guige);
        if (src.equals("bianji")) {
            entity_kaiDanChanPin.setGuige(guige);
        }
    }

    /**
     * A unit4 change only touches the unit-ratio label and the spec.
     */
    private void changUnit4() {
        vb.unitnum.setText(db_product.getUnit1() + "/" + db_product.getUnit4());
        String guige = db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4();
        vb.guige.setText(guige);
        if (src.equals("bianji")) {
            entity_kaiDanChanPin.setGuige(guige);
        }
    }

    /**
     * Rebuilds only the spec text, used after size or count changes, and mirrors it into the
     * entity in edit mode.
     */
    private void changGuiGe() {
        String guige = db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4();
        vb.guige.setText(guige);
        if (src.equals("bianji")) {
            entity_kaiDanChanPin.setGuige(guige);
        }
    }

    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;

    /**
     * Back closes the screen without calling setResult, so unsaved changes are discarded.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK //表示按返回键
                && event.getAction() == KeyEvent.ACTION_DOWN) //表示按下时
        {
            Utils.hideInput(mContext, vb.refrelayout);
            mContext.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理点击类别、系列、属性后返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request and result code 101 are handled; the returned "src" 1, 2 or 3
        // chooses category, series or attribute, and the returned id replaces the matching field
        // for the next save.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 101) {
            Edialog edialog = (Edialog) data.getSerializableExtra("data");
            String src = data.getStringExtra("src");
            if (src.equals("1")) {
                vb.categoryText.setText(edialog.getName());
                categoryid = edialog.getId();
            } else if (src.equals("2")) {
                vb.seriesText.setText(edialog.getName());
                seriesid = edialog.getId();
            } else if (src.equals("3")) {
                vb.propertyText.setText(edialog.getName());
                attid = edialog.getId();
            }
        }
    }
}
