/*
 * Edits an existing product or creates a new one, then returns the saved product to the calling
 * screen as the activity result. The src extra picks the mode: "bianji" fills the form from the
 * passed Entity_KaiDanChanPin and allows pull-to-refresh by id, and any other value starts from an
 * empty Db_Product. Text watchers and the shared PopSelectProductUnit write unit1, unit3, unit4
 * and count into db_product and rebuild the spec text. The clicktype field records which of the
 * four dropdowns is open and is read by both the popup callback and the delayed database queries.
 * Saving posts the form fields, stores the returned rows locally and finishes with result code 101
 * for an edit or 102 for a new product.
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
import com.pelreren.pelreren.databinding.ActivitywuliaoinfoBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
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

public class ActivityWuLiaoInfo extends BaseActivity<ActivitywuliaoinfoBinding> implements View.OnClickListener ,View.OnFocusChangeListener {

    /**
     * Set only in "bianji" mode from the "data" extra. Its guige text follows every field change,
     * and it goes back to the caller with result code 101.
     */
    private Entity_KaiDanChanPin entity_kaiDanChanPin;
    /**
     * The "pos" extra, passed back unchanged in the edit result intent.
     */
    private String pos;
    /**
     * Working copy of the product being edited. Field changes write into it, and a refresh may
     * replace it with the server row or the local row.
     */
    private Db_Product db_product;
    /**
     * src "bianji" means edit mode, and any other value means create mode. ftype sets the title
     * text and is stored on a new product.
     */
    private String src = "",ftype ="";
    /**
     * Index of the open dropdown: 0 unit1, 1 unit3, 2 unit4, 3 count, and -9 when none is open.
     */
    private int clicktype = -9;
    private PopSelectProductUnit popSelect;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog_List dialog_list;
    /**
     * Loading dialog created on save confirmation. The save callbacks dismiss it or pass it to the
     * error and false views.
     */
    private Dialog dialog;
    /**
     * maxtc is sent with the refresh query and comes from the local Db_BenDi row. becode is sent
     * on save and holds a value only if the loaded product had a barcode. disable holds "0" or
     * another value and is toggled by img1.
     */
    private String maxtc = "0",becode = "",disable = "";
    private Edialog edialog;

    @Override
    public void initView() {
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);
    }

    /**
     * Only edit mode gets pull-to-refresh, with load-more and overscroll turned off. Create mode
     * disables refresh because it has no stored record to reload.
     */
    private void setingSmart(SmartRefreshLayout smartRefreshLayout) {
        if(src.equals("bianji")){
            smartRefreshLayout.setEnableLoadMore(false);smartRefreshLayout.setEnableAutoLoadMore(false);
            smartRefreshLayout.setEnableOverScrollDrag(false);//禁止越界拖动
            smartRefreshLayout.setEnableOverScrollBounce(false);//关闭越界回弹功能
            smartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefreshs());
        }else {
            smartRefreshLayout.setEnableRefresh(false);smartRefreshLayout.setEnableLoadMore(false);
        }
    }
    /**
     * 刷新数据
     */
    private void onRefreshs() {
        // Closes any open dropdown and hides the keyboard before reloading, so no popup stays over
        // fields that are about to change.
        clearPopWin();clearAllFoscusable();
        if(src.equals("bianji")) {
            getHttpData();
        }
    }
    private void getHttpData() {
        // The where clause matches this company and this product id, so at most the one product
        // row is expected.
        String sqlStr= "where comid= '" + comid + "' and id= '" + db_product.getId() + "'";
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid",userid);requestParams.put("username",username);
        requestParams.put("comid",comid);requestParams.put("dcount","300");
        // tableid "4" is the same table number passed to getWhereDataByMap and to findMcTime in
        // initData.
        requestParams.put("tableid","4");requestParams.put("maxtc",maxtc);
        requestParams.put("whereStr",sqlStr);
        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean next, List list) {
                // Each view update is wrapped in runOnUiThread, so these callbacks may arrive off
                // the main thread.
                if (next) {
                    if (list!=null){
                        ArrayList<Db_Product> db_customerArrayList = (ArrayList<Db_Product>) list;
                        // An empty result keeps the current db_product and only redraws it. A
                        // non-empty result replaces db_product with the first row.
                        if(db_customerArrayList.size() == 0){
                            runOnUiThread(() -> {
                                setDataToView();
                            });
                        }else {
                            db_product = db_customerArrayList.get(0);
                            runOnUiThread(() -> {
                                setDataToView();
                            });
                        }
                    }
                } else {
                    // When next is false, the product is reloaded from the local database by the
                    // same id.
                    db_product = db_xsOrderDao.findProductById(""+db_product.getId());
                    runOnUiThread(() -> setDataToView());
                }
            }
            @Override
            public void ErroResult(String str) {
                // Stops the refresh spinner before the error view is shown.
                runOnUiThread(() -> vb.refrelayout.finishRefresh());
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String msg) {
                runOnUiThread(() -> vb.refrelayout.finishRefresh());
                showFalseView(msg,dialog);
            }
        });
    }

    @Override
    public void initClick() {
        // RxView.clicks routes each of these taps to onClick.
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.title.back,this);

        RxView.clicks(vb.imgUnitLaunch, this);
        RxView.clicks(vb.imgSizeLaunch,this);
        RxView.clicks(vb.imgUnitLaunch1,this);
        RxView.clicks(vb.imgUnitLaunch2,this);
        RxView.clicks(vb.img1,this);

        // All five editable fields share one focus handler that closes dropdowns and toggles
        // cursors.
        vb.name.setOnFocusChangeListener(this::onFocusChange);
        vb.minUnit.setOnFocusChangeListener(this::onFocusChange);
        vb.size.setOnFocusChangeListener(this::onFocusChange);
        vb.maxUnit.setOnFocusChangeListener(this::onFocusChange);
        vb.unitEdit.setOnFocusChangeListener(this::onFocusChange);

        // One popup serves all four dropdowns. The picked string goes to the field that clicktype
        // names, that arrow is reset, clicktype returns to -9, and the spec text is rebuilt.
        popSelect = new PopSelectProductUnit(this);
        popSelect.SetOnItemGetListListener(s -> {
            // A unit1 pick goes through changeUnit1, which also updates the minuntil and unitnum
            // labels. unit3 and count picks only rebuild guige, and unit4 picks go through
            // changUnit4.
            if(clicktype == 0) {
                vb.minUnit.setText(s);
                vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype = -9;
                db_product.setUnit1(s);
                changeUnit1();
            }else if(clicktype == 1){
                vb.size.setText(s);
                vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype = -9;
                db_product.setUnit3(s);
                changGuiGe();
            }else if(clicktype == 2){
                vb.maxUnit.setText(s);
                vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype = -9;
                db_product.setUnit4(s);
                changUnit4();
            }else if(clicktype == 3){
                vb.unitEdit.setText(s);
                vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype = -9;
                db_product.setCount(s);
                changGuiGe();
            }
        });

        /*监听单位、规格、数量输入变化*/
        RxView.textChanges(vb.minUnit, s -> {
            if(!TextUtil.isEmpty(s)) {
                db_product.setUnit1(s);
                changeUnit1();
            }
        });
        RxView.textChanges(vb.size,s -> {
            if(!TextUtil.isEmpty(s)) {
                db_product.setUnit3(s);
                changGuiGe();
            }
        });
        RxView.textChanges(vb.maxUnit,s -> {
            if(!TextUtil.isEmpty(s)) {
               db_product.setUnit4(s);
               changUnit4();
            }
        });
        RxView.textChanges(vb.unitEdit,s -> {
            if(!TextUtil.isEmpty(s)) {
                db_product.setCount(s);
                changGuiGe();
            }
        });

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((value, key) -> {
        });


    }
    @Override
    public void initData() {
        // Reads "src" and "ftype", plus "data" and "pos" in edit mode. With no extras, src and
        // ftype stay "".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src =  bundle.getString("src");
            ftype =  bundle.getString("ftype");
            setingSmart(vb.refrelayout);
            // The title is an edit or create label followed by the text Utils.getCpTypeStr returns
            // for ftype.
            String mayCp = Utils.getCpTypeStr(ftype);
            if(src.equals("bianji")) {
                vb.title.titleName.setText("编辑" + mayCp);
                /*用于显示*/
                entity_kaiDanChanPin = (Entity_KaiDanChanPin) bundle.getSerializable("data");
                pos =  bundle.getString("pos");
                db_product = entity_kaiDanChanPin.getDb_product();/*存储数据*/
                setDataToView();
            }else {
                vb.title.titleName.setText("创建" + mayCp);
                // A new product starts with empty unit strings and count "0". This keeps the
                // concatenated spec text from printing "null".
                db_product = new Db_Product();
                db_product.setFtype(ftype);db_product.setUnit1("");
                db_product.setUnit3("");db_product.setUnit4("");
                vb.maxUnit.setText("");db_product.setCount("0");
            }
        }
        // Reads the stored maximum time for table 4 on a worker thread. If no record exists, maxtc
        // keeps its current value.
        AppThreadManager.get().start(() -> {
            /*判断是否存在最大查询时间*/
            Db_BenDi db_benDi =  db_xsOrderDao.findMcTime(Integer.parseInt("4"));
            if (db_benDi!=null){
                if(!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtc = db_benDi.getUptimetc();
                }else {
                    maxtc = "0";
                }
            }
        });
    }
    /**
     * Copies every display field from db_product. For example, unit3 "500g", count "24", unit1
     * "bag" and unit4 "box" give the spec "500gx24bag/box". Setting the field texts also fires the
     * text watchers, which write the same values back.
     */
    private void setDataToView() {
        vb.name.setText(db_product.getName());
        vb.guige.setText(db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4());
        vb.minUnit.setText(db_product.getUnit1());
        disable = db_product.getDisable();
        // disable "0" shows img_see_password01, and any other value shows img_see_password00, the
        // same pairing onClick uses.
        if(db_product.getDisable().equals("0")) {
            vb.img1.setBackgroundResource(R.mipmap.img_see_password01);
        }else {
            vb.img1.setBackgroundResource(R.mipmap.img_see_password00);
        }
        vb.size.setText(db_product.getUnit3());
        vb.maxUnit.setText(db_product.getUnit4());
        vb.unitEdit.setText(db_product.getCount());
        // becode is only taken when a barcode exists. The saoma label shows whether one was
        // entered.
        if(TextUtil.isEmpty(db_product.getBarcode())) {
            vb.saoma.setText("未录入");
        }else {
            becode = db_product.getBarcode();
            vb.saoma.setText("已录入");
        }
        vb.minuntil.setText("/" + db_product.getUnit1());
        vb.unitnum.setText(db_product.getUnit1() + "/" + db_product.getUnit4());
        // Also ends the pull-to-refresh spinner when this runs after getHttpData.
        vb.refrelayout.finishRefresh();
    }
    /**
     * Removes focus from all five edit fields and hides the soft keyboard. Every click action runs
     * this first.
     */
    private void clearAllFoscusable() {
        vb.name.clearFocus();vb.minUnit.clearFocus();vb.size.clearFocus();
        vb.maxUnit.clearFocus();vb.unitEdit.clearFocus();
        /*隐藏软键盘*/
        Utils.hideInput(mContext,vb.refrelayout);
    }
    @Override
    public void onClick(View v) {
        // Compares views by identity to find which registered view was tapped.
        if(vb.title.back == v) {
            clearAllFoscusable();mContext.finish();
        }else if (vb.title.save == v) {
            clearAllFoscusable();checkBiTian();
        }else if (vb.imgUnitLaunch == v) {
            clearAllFoscusable();getUnit1BySql();
        }else if (vb.imgSizeLaunch == v) {
            clearAllFoscusable();getUnit3BySql();
        }else if (vb.imgUnitLaunch1 == v) {
            clearAllFoscusable();getUnit4BySql();
        }else if (vb.imgUnitLaunch2 == v) {
            clearAllFoscusable();getCountBySql();
        }else if (vb.img1 == v) {
            // Toggles disable between "0" and "1" in memory only and flips the icon to match.
            clearAllFoscusable();clearPopWin();
            if(disable.equals("0")) {
                disable = "1";
                vb.img1.setBackgroundResource(R.mipmap.img_see_password00);
            }else {
                disable = "0";
                vb.img1.setBackgroundResource(R.mipmap.img_see_password01);
            }
        }
    }

    /*必填校验*/
    private void checkBiTian() {
        // Checks are made in order: name, minimum unit, size, then per-piece count. The first
        // empty one shows its message and stops. maxUnit is not required.
        if(TextUtil.isEmpty(vb.name.getText().toString().trim())){
            DialogFactory.showDialog(mContext,"请填写产品名称");return;
        }
        if(TextUtil.isEmpty(vb.minUnit.getText().toString().trim())){
            DialogFactory.showDialog(mContext,"请填写、选择产品最小销售单位");return;
        }
        if(TextUtil.isEmpty(vb.size.getText().toString().trim())){
            DialogFactory.showDialog(mContext,"请填写、选择产品最小销售单位规格");return;
        }
        if(TextUtil.isEmpty(vb.unitEdit.getText().toString().trim())){
            DialogFactory.showDialog(mContext,"请填写、选择产品每件数量");return;
        }
        /*提交*/
        Dialog_Center dialog_out = new Dialog_Center(mContext,"确定要保存吗?");
        // Nothing is sent until the user confirms in the dialog.
        dialog_out.dialog();
        dialog_out.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                // dialog is assigned before saveHttp so the response callbacks can dismiss or
                // reuse it.
                dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
                saveHttp();
            }
            @Override
            public void cancel() {
            }
        });
    }
    private void saveHttp() {
        // Text values are trimmed from the views rather than taken from db_product.
        RequestParams formdata = new RequestParams();
        formdata.put("comid",comid);formdata.put("userid",userid);
        formdata.put("name",vb.name.getText().toString().trim());
        formdata.put("barcode",becode);
        // Edit mode sends the id and copies ftype, chcost and both cgprice values from db_product
        // so they are kept. Create mode sends "0" for cost and prices.
        if(src.equals("bianji")) {
            formdata.put("id",""+db_product.getId());
            formdata.put("ftype",db_product.getFtype());
            formdata.put("chcost",db_product.getChcost());
            formdata.put("cgprice1",db_product.getCgprice1());formdata.put("cgprice2",db_product.getCgprice2());
        }else {
            formdata.put("chcost","0");formdata.put("ftype",db_product.getFtype());
            formdata.put("cgprice1","0");formdata.put("cgprice2","0");
        }
        formdata.put("unit1",vb.minUnit.getText().toString().trim());formdata.put("unit3",vb.size.getText().toString().trim());
        formdata.put("unit4",vb.maxUnit.getText().toString().trim());formdata.put("count",vb.unitEdit.getText().toString().trim());

        // EDITPRODUCT serves both create and edit. Only edit mode includes an id in the form.
        RequestCenter.requestRecommand(HttpConstants.EDITPRODUCT,formdata, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response eTable = (Entity_Response) responseObj;
                // The state is compared as the string "true", not as a boolean.
                if (eTable.getState().equals("true")) {/*true*/
                    try {
                        // The data is expected to be a JSON array string of Db_Product. A cast or
                        // parse failure lands in the catch block and shows the error view.
                        String infoStr = (String) eTable.getData();
                        Type listType = new TypeToken<List<Db_Product>>() {
                        }.getType();
                        List<Db_Product> list = new Gson().fromJson(infoStr, listType);
                        saveList(list);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }
                } else {/*false*/
                    showFalseView(eTable.getMsg(),dialog);
                }
            }
            // Starts the local insert on a worker thread without waiting for it. On the UI thread
            // it dismisses the loading dialog and finishes with a result.
            private void saveList(List<Db_Product> list) {
                AppThreadManager.get().start(() -> db_xsOrderDao.insertProduct(list));
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext,dialog);
                    if(src.equals("bianji")) {
                        // When the server returns rows, the first row replaces the entity's
                        // product and recomputes its spec text in the same unit3xcount+unit1/unit4
                        // format.
                        if (list.size() != 0) {
                            entity_kaiDanChanPin.setDb_product(list.get(0));
                            entity_kaiDanChanPin.setGuige(list.get(0).getUnit3() + "x"
                                    + list.get(0).getCount() + list.get(0).getUnit1() + "/" + list.get(0).getUnit4());
                            entity_kaiDanChanPin.setCjprice1(list.get(0).getPrice1());
                            entity_kaiDanChanPin.setCjprice2(list.get(0).getPrice1());
                        }
                        Intent intent = new Intent();
                        intent.putExtra("data", entity_kaiDanChanPin);
                        intent.putExtra("pos", pos);
                        // Code 101 tells the caller an existing row at pos was edited.
                        setResult(101, intent);
                        mContext.finish();
                    }else {
                        Intent intent = new Intent();
                        // With an empty list, code 102 is still returned, but the intent has no
                        // "data" extra.
                        if (list.size() != 0) {
                            intent.putExtra("data", list.get(0));
                        }
                        setResult(102, intent);
                        mContext.finish();
                    }
                });
            }
            @Override
            public void onFailure(Object responseObj) {
                // Transport-level failure: the loading dialog is passed to the generic error view.
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on any of the five fields closes an open dropdown and shows the cursor in all
        // five. Losing focus hides the cursor in all five.
        if (hasFocus) {//获得焦点
            clearPopWin();
            vb.name.setCursorVisible(true);vb.minUnit.setCursorVisible(true);vb.size.setCursorVisible(true);
            vb.maxUnit.setCursorVisible(true);vb.unitEdit.setCursorVisible(true);
        } else {//失去焦点
            vb.name.setCursorVisible(false);vb.minUnit.setCursorVisible(false);vb.size.setCursorVisible(false);
            vb.maxUnit.setCursorVisible(false);vb.unitEdit.setCursorVisible(false);
        }
    }
    /*最小单位*/
    private void getUnit1BySql() {
        // A second tap on the same arrow only closes its dropdown and resets clicktype.
        if(clicktype == 0) {/*单位*/
            clicktype = -9;popSelect.dismiss();vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
        }else {
            // Otherwise any other open dropdown is closed first, then clicktype is set before the
            // query starts so the result can be checked against it.
            clearPopWin();
            clicktype = 0;/*获取单位*/
            AppThreadManager.Instance.start(() -> {
                // group by returns each distinct non-empty unit1 once.
                SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery("select unit1 from Db_Product where unit1 is not null and unit1 != '' group by unit1 ");
                List list = db_xsOrderDao.getProductsBySql(simpleSQLiteQuery);
                try {
                    // The 200 ms pause runs on the worker thread, before the result is posted to
                    // the UI thread.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    // If another arrow was tapped or a field took focus during the query,
                    // clicktype has changed and this result is dropped.
                    if (clicktype != 0) return;
                    // The third argument is the same index as clicktype for this dropdown.
                    popSelect.showAsDropDown(vb.imgUnitLaunch, list,0);
                    vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_launch);
                });
            });
        }
    }
    /**
     * Same toggle, query and guard pattern for unit3 values with index 1.
     */
    private void getUnit3BySql() {
        if(clicktype == 1) {
            clicktype = -9;popSelect.dismiss();vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
        }else {
            clearPopWin();
            clicktype = 1;/*获取规格*/
            AppThreadManager.Instance.start(() -> {
                SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery("select unit3 from Db_Product where unit3 is not null and unit3 != '' group by unit3 ");
                List list = db_xsOrderDao.getProductsBySql(simpleSQLiteQuery);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    if (clicktype != 1) return;
                    vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_launch);
                    popSelect.showAsDropDown(vb.imgSizeLaunch, list,1);
                });
            });
        }
    }
    /**
     * Same pattern for unit4 values with index 2.
     */
    private void getUnit4BySql() {
        if(clicktype == 2) {
            clicktype = -9;popSelect.dismiss();vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_unlaunch);
        }else {
            clearPopWin();
            clicktype = 2;/*获取最大单位*/
            AppThreadManager.Instance.start(() -> {
                SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery("select unit4 from Db_Product where unit4 is not null and unit4 != '' group by unit4 ");
                List list = db_xsOrderDao.getProductsBySql(simpleSQLiteQuery);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    if (clicktype != 2) return;
                    popSelect.showAsDropDown(vb.imgUnitLaunch1, list,2);
                    vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_launch);
                });
            });
        }
    }
    /**
     * Same pattern for the count column with index 3. Picks from it are written through setCount.
     */
    private void getCountBySql() {
        if(clicktype == 3) {
            clicktype = -9;popSelect.dismiss();vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_unlaunch);
        }else {
            clearPopWin();
            clicktype = 3;/*获取每件数量*/
            AppThreadManager.Instance.start(() -> {
                // Distinct non-empty count values from all stored products.
                SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery("select count from Db_Product where count is not null and count != '' group by count ");
                List list = db_xsOrderDao.getProductsBySql(simpleSQLiteQuery);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    if (clicktype != 3) return;
                    popSelect.showAsDropDown(vb.imgUnitLaunch2, list,3);
                    vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_launch);
                });
            });
        }
    }
    /**
     * 清除状态、弹窗模拟箭头恢复
     */
    private void clearPopWin() {
        // Only the arrow of the dropdown that is open is reset. dismiss is called even when
        // clicktype is already -9.
        if(clicktype == 0){
            vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype = -9;
        }else if(clicktype == 1){
            vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype = -9;
        }else if(clicktype == 2){
            vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype = -9;
        }else if(clicktype == 3){
            vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype = -9;
        }
        popSelect.dismiss();
    }

    /**
     * A unit1 change affects three labels: the "/unit1" suffix, the unit1/unit4 label and the full
     * spec text. In edit mode the spec text is copied into the entity too.
     */
    private void changeUnit1() {
        vb.minuntil.setText("/" + db_product.getUnit1());
        vb.unitnum.setText(db_product.getUnit1() + "/" + db_product.getUnit4());
        String guige = db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4();
        vb.guige.setText(guige);
        if(src.equals("bianji")) {
            entity_kaiDanChanPin.setGuige(guige);
        }
    }
    /**
     * A unit4 change affects the unit1/unit4 label and the spec text, but not the minuntil suffix.
     */
    private void changUnit4() {
        vb.unitnum.setText(db_product.getUnit1() + "/" + db_product.getUnit4());
        String guige = db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4();
        vb.guige.setText(guige);
        if(src.equals("bianji")) {
            entity_kaiDanChanPin.setGuige(guige);
        }
    }
    /**
     * Used for unit3 and count changes, which only appear in the spec text.
     */
    private void changGuiGe() {
        String guige = db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4();
        vb.guige.setText(guige);
        if(src.equals("bianji")) {
            entity_kaiDanChanPin.setGuige(guige);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key down hides the keyboard and finishes without setting a result. Returning true
        // stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            /*隐藏软键盘*/
            Utils.hideInput(mContext,vb.refrelayout);
            mContext.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing beyond the base class handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
