/*
 * Runs a product-editing screen that starts from a Db_Product passed in the launching Intent, lets
 * the user change its name and unit fields, and sends the edit to the server. Four dropdowns list
 * the distinct unit1, unit3, unit4 and count values already stored locally; clicktype records
 * which one is open, and only that one may show its results. Every unit change writes into
 * db_product and rebuilds the displayed spec text. Saving asks for confirmation, posts to
 * EDITPRODUCT, stores the returned product locally and returns it to the caller with result code
 * 101.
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
import com.pelreren.pelreren.databinding.ActivitychanpinbianjiBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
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

public class ActivityChanPinBianJi extends BaseActivity<ActivitychanpinbianjiBinding> implements View.OnClickListener, View.OnFocusChangeListener{
    private Db_Product db_product;
    private String src="";
    /**
     * Upload-time marker sent with the refresh request; it stays "0" unless the background lookup
     * in initData finds a stored value.
     */
    private String maxtc="0";
    private String becode="",kucun="",kykucun="",disable="";
    private Dialog dialog;
    private String pos;//修改的哪
    /**
     * The three ids are copied from db_product in setDataToView and sent back unchanged on save.
     */
    private String tianshu,categoryid,seriesid,attid;
    private Dialog_List dialog_list;
    private Edialog edialog;
    //包装期
    private String[] moreArray = {"3个月","4个月", "5个月", "6个月", "9个月", "12个月", "18个月", "两年",  "长期有效", "自定义天数"};
    private String[] tianArray = {"90", "120", "150", "180", "270", "360", "540", "720",  "0", "自定义天数"};
    //弹出框
    private PopSelectProductUnit popSelect;
    /**
     * -9 means no dropdown is open; 0 to 3 match the unit1, unit3, unit4 and count dropdowns, in
     * the order used by the popSelect listener and the getXxxBySql methods.
     */
    private int clicktype=-9;//弹出的哪个
    private ArrayList<Edialog> listSelect=new ArrayList<>();

    @Override
    public void initView() {
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);
    }
    /**
     * Only pull-to-refresh is used; load-more and overscroll are turned off so the layout reacts
     * only to a pull that triggers onRefreshs.
     */
    private void setingSmart(SmartRefreshLayout refrelayout) {
        refrelayout.setEnableLoadMore(false);
        refrelayout.setEnableAutoLoadMore(false);
        refrelayout.setEnableOverScrollDrag(false);
        refrelayout.setEnableOverScrollBounce(false);
        refrelayout.setOnRefreshListener(refreshLayout -> onRefreshs());
    }
    /**
     * Closes any dropdown and hides the keyboard before reloading, so a list opened earlier is not
     * left over the refreshed fields.
     */
    private void onRefreshs() {
        clearPopWin();
        clearAllFoscusable();
        if (src.equals("bianji")){
            getHttpData();
        }
    }
    /**
     * Asks the server for this one product, filtered by company and product id, and falls back to
     * the local copy when the server says it failed.
     */
    private void getHttpData() {
        String whereCon="where comid= '"+comid+"' and id= '"+db_product.getId()+"'";
        RequestParams params=new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","4");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereCon);
        // The 4 passed here matches tableid "4" and the findMcTime(4) lookup in initData.
        GetWhereByData.getInstance().getWhereDataByMap(params, 4,db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isOk, List list) {
                if (isOk){
                    if (list!=null){
                        ArrayList<Db_Product> datas=(ArrayList<Db_Product>) list;
                        // An empty result keeps the current db_product and only redraws it, which
                        // also ends the refresh animation.
                        if (datas.size()==0){
                            runOnUiThread(()->setDataToView());
                        }else {
                            db_product=datas.get(0);
                            runOnUiThread(()->setDataToView());
                        }
                    }

                }else {
                    // When isOk is false, the product is reloaded from the local database by id,
                    // so the screen shows the stored copy instead.
                    db_product=db_xsOrderDao.findProductById(db_product.getId()+"");
                    runOnUiThread(()->setDataToView());
                }
            }
            @Override
            public void ErroResult(String erro) {
                // The refresh animation must be stopped here too, because setDataToView is not
                // called on the error paths.
                runOnUiThread(()->vb.refrelayout.finishRefresh());
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String result) {
                runOnUiThread(()->vb.refrelayout.finishRefresh());
                showFalseView(result,dialog);
            }
        });
    }

    @Override
    public void initClick() {
        // Every button goes to onClick below; the four launch images open or close the matching
        // unit dropdown.
        RxView.clicks(vb.title.imgAdd,this);
        RxView.clicks(vb.title.save,this);
        RxView.clicks(vb.title.back,this);
        RxView.clicks(vb.imgUnitLaunch,this);
        RxView.clicks(vb.imgSizeLaunch,this);
        RxView.clicks(vb.imgUnitLaunch1,this);
        RxView.clicks(vb.imgUnitLaunch2,this);
        // The five edit fields share one focus handler that shows or hides the cursor on all of
        // them together.
        vb.name.setOnFocusChangeListener((v,f)->onFocusChange(v,f));
        vb.minUnit.setOnFocusChangeListener((v,f)->onFocusChange(v,f));
        vb.size.setOnFocusChangeListener((v,f)->onFocusChange(v,f));
        vb.maxUnit.setOnFocusChangeListener((v,f)->onFocusChange(v,f));
        vb.unitEdit.setOnFocusChangeListener((v,f)->onFocusChange(v,f));

        // One popup serves all four dropdowns; clicktype tells the listener which field the chosen
        // value belongs to. Each branch fills the field, resets the arrow icon, marks the popup
        // closed with -9 and refreshes the dependent text.
        popSelect = new PopSelectProductUnit(this);
        popSelect.SetOnItemGetListListener(unit -> {
            if (clicktype==0){
                vb.minUnit.setText(unit);
                vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype=-9;
                db_product.setUnit1(unit);
                changeUnit1();
            }else if (clicktype==1){
                vb.size.setText(unit);
                vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype=-9;
                db_product.setUnit3(unit);
                changGuiGe();
            }else if (clicktype==2){
                vb.maxUnit.setText(unit);
                vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype=-9;
                db_product.setUnit4(unit);
                changUnit4();
            }else if (clicktype==3){
                vb.unitEdit.setText(unit);
                vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_unlaunch);
                clicktype=-9;
                db_product.setCount(unit);
                changGuiGe();
            }
        });

        // Typed text updates db_product at once, so the spec preview follows the edit. Empty text
        // is ignored, so clearing a field keeps the last non-empty value in db_product, while save
        // reads the field text itself.
        RxView.textChanges(vb.minUnit,charSequence -> {
            if (!TextUtil.isEmpty(charSequence)){
                db_product.setUnit1(charSequence);
                changeUnit1();
            }
        });
        RxView.textChanges(vb.size,charSequence -> {
            if (!TextUtil.isEmpty(charSequence)){
                db_product.setUnit3(charSequence);
                changGuiGe();
            }
        });
        RxView.textChanges(vb.maxUnit,charSequence -> {
            if (!TextUtil.isEmpty(charSequence)){
                db_product.setUnit4(charSequence);
                changUnit4();
            }
        });
        RxView.textChanges(vb.unitEdit,charSequence -> {
            if (!TextUtil.isEmpty(charSequence)){
                db_product.setCount(charSequence);
                changGuiGe();
            }
        });

    }
    @Override
    public void initData() {
        // The caller must supply "data" as a Serializable Db_Product; without extras, db_product
        // is never set.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
            src=bundle.getString("src");
            setingSmart(vb.refrelayout);
            vb.title.titleName.setText("产品编辑");
            db_product=(Db_Product)bundle.getSerializable("data");
            pos=bundle.getString("pos");
            setDataToView();
        }
        // maxtc is read on a worker thread because it comes from the local database, and it is
        // updated only if a record is found.
        AppThreadManager.get().start(() -> {
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(Integer.parseInt("4"));
            if (db_benDi != null) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtc = db_benDi.getUptimetc();
                } else {
                    maxtc = "0";
                }
            }
        });

    }

    /**
     * Copies db_product into every field and caches its category, series and attribute ids for the
     * save request.
     */
    private void setDataToView() {
        vb.name.setText(db_product.getName());

        // The spec is unit3, 'x', count, unit1, '/', unit4. For example, unit3 "500ml", count
        // "24", unit1 "瓶" and unit4 "箱" show as "500mlx24瓶/箱".
        vb.guige.setText(db_product.getUnit3()+'x'+db_product.getCount()+db_product.getUnit1()+'/'+db_product.getUnit4());
        vb.minUnit.setText(db_product.getUnit1());
        vb.size.setText(db_product.getUnit3());
        vb.maxUnit.setText(db_product.getUnit4());
        vb.unitEdit.setText(db_product.getCount());
        categoryid=db_product.getCategoryid();
        seriesid=db_product.getSeriesid();
        attid=db_product.getAttrid();
        vb.minuntil.setText("/"+db_product.getUnit1());
        vb.unitnum.setText(db_product.getUnit1()+'/'+db_product.getUnit4());
        // Also stops the pull-to-refresh animation, because the success path of getHttpData ends
        // here.
        vb.refrelayout.finishRefresh();
    }

    /**
     * Clearing focus on all fields triggers onFocusChange, which hides every cursor before the
     * keyboard is closed.
     */
    private void clearAllFoscusable() {
        vb.name.clearFocus();
        vb.minUnit.clearFocus();
        vb.size.clearFocus();
        vb.maxUnit.clearFocus();
        vb.unitEdit.clearFocus();
        Utils.hideInput(mContext,vb.refrelayout);
    }

    @Override
    public void onClick(View view) {
        if(vb.title.back==view){
            clearAllFoscusable();
            mContext.finish();
        }else if(vb.title.save==view){
            clearAllFoscusable();
            checkBiTian();
        }else if(vb.imgUnitLaunch==view){
            clearAllFoscusable();
            getUnit1BySql();
        }else if(vb.imgSizeLaunch==view){
            clearAllFoscusable();
            getUnit3BySql();
        }else if(vb.imgUnitLaunch1==view){
            clearAllFoscusable();
            getUnit4BySql();
        }else if(vb.imgUnitLaunch2==view){
            clearAllFoscusable();
            getCountBySql();
        }
    }

    //合法性检测
    private void checkBiTian() {
        // Checks run in order and stop at the first empty field, so only one message is shown.
        // maxUnit is not checked.
        if (TextUtil.isEmpty(vb.name.getText().toString().trim())){
            DialogFactory.showDialog(mContext,"请填写产品名称");
            return;
        }
        if (TextUtil.isEmpty(vb.minUnit.getText().toString().trim())){
            DialogFactory.showDialog(mContext,"请填写、选择产品最小销售单位");
            return;
        }
        if (TextUtil.isEmpty(vb.size.getText().toString().trim())){
            DialogFactory.showDialog(mContext,"请填写、选择产品最小销售单位规格");
            return;
        }

        if (TextUtil.isEmpty(vb.unitEdit.getText().toString().trim())){
            DialogFactory.showDialog(mContext,"请填写、选择产品每件数量");
            return;
        }
        // Nothing is sent until the user confirms; cancel does nothing and the screen stays open.
        Dialog_Center d = new Dialog_Center(mContext,"确定要保存吗?");
        d.dialog();
        d.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                // The loading dialog is kept in the dialog field so the success, false-state and
                // error handlers can close it.
                dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
                saveHttp();
            }
            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Name and the four unit fields are read from the screen; prices, cost, category and titles
     * are taken from db_product as loaded.
     */
    private void saveHttp() {
        RequestParams params=new RequestParams();
        params.put("comid",comid);
        params.put("userid",userid);//	登录员工ID
        params.put("name",vb.name.getText().toString().trim());
        params.put("barcode",becode);//	条形码
        params.put("id",db_product.getId()+"");
        params.put("ftype",db_product.getFtype());//	存货分类
        params.put("chcost",db_product.getChcost());//	参考成本
        params.put("cgprice1",db_product.getCgprice1());//	参考采购价
        params.put("cgprice2",db_product.getCgprice2());
        params.put("unit1",vb.minUnit.getText().toString().trim());//	最小单位
        params.put("unit3",vb.size.getText().toString().trim());
        params.put("unit4",vb.maxUnit.getText().toString().trim());//	大包装名称
        params.put("count",vb.unitEdit.getText().toString().trim());//	转化比例
        params.put("price1",db_product.getPrice1());//	单价
        params.put("categoryid",categoryid);
        params.put("seriesid",seriesid);
        params.put("attrid",attid);
        params.put("baozhiqi",tianshu);
        params.put("n1_title",db_product.getN1_title());
        params.put("n2_title",db_product.getN2_title());
        // On success the response data is expected to be a JSON array of Db_Product; a parse
        // failure is reported the same way as a network error.
        RequestCenter.requestRecommand(HttpConstants.EDITPRODUCT, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                Entity_Response ex= (Entity_Response)obj;
                // The state is compared to the string "true"; any other value shows the server
                // message through showFalseView.
                if (ex.getState().equals("true")){
                    try {
                        String datastr=(String)ex.getData();
                        Type type = new TypeToken<List<Db_Product>>() {}.getType();
                        List<Db_Product> datas = new Gson().fromJson(datastr, type);
                        saveList(datas);
                    }catch (Exception e){
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }
                }else {
                    showFalseView(ex.getMsg(),dialog);
                }
            }
            // The local insert runs on a worker thread while the screen closes at once. The first
            // returned product is sent back under "data", together with the list position received
            // at launch as "pos".
            private void saveList(List<Db_Product> datas) {
                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        db_xsOrderDao.insertProduct(datas);
                    }
                });
                // The callback may arrive off the main thread, so closing the dialog, setting the
                // result and finishing are posted to the UI thread.
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext,dialog);
                    Intent intent=new Intent();
                    intent.putExtra("data", datas.get(0));
                    intent.putExtra("pos", pos);
                    // Result code 101 with "data" and "pos" lets the caller replace the edited
                    // row.
                    ActivityChanPinBianJi.this.setResult(101, intent);
                    mContext.finish();
                });
            }
            @Override
            public void onFailure(Object obj) {
                showErrorView(dialog);
            }
        });

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus){
            clearPopWin();
            vb.name.setCursorVisible(true);
            vb.minUnit.setCursorVisible(true);
            vb.size.setCursorVisible(true);
            vb.maxUnit.setCursorVisible(true);
            vb.unitEdit.setCursorVisible(true);
        }else {
            vb.name.setCursorVisible(false);
            vb.minUnit.setCursorVisible(false);
            vb.size.setCursorVisible(false);
            vb.maxUnit.setCursorVisible(false);
            vb.unitEdit.setCursorVisible(false);
        }
    }
    /**
     * Pressing the unit1 arrow while its dropdown is open (clicktype 0) closes it. Otherwise any
     * other dropdown is closed first, then the distinct non-empty unit1 values are loaded in the
     * background and shown.
     */
    private void getUnit1BySql() {
        if (clicktype==0){
            clicktype=-9;
            popSelect.dismiss();
            vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
        }else {
            clearPopWin();
            clicktype=0;
            AppThreadManager.Instance.start(()->{
                SimpleSQLiteQuery query = new SimpleSQLiteQuery("select unit1 from Db_Product where unit1 is not null and unit1 != '' group by unit1 ");
                List<Db_Product> brands = db_xsOrderDao.getProductsBySql(query);
                try {
                    // The result is shown only after a 200 ms pause; the clicktype check below
                    // then drops it if the user has since closed or changed dropdowns.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(()->{
                    // If clicktype changed during the query, for example because a field got focus
                    // and clearPopWin reset it to -9, the stale list is not shown.
                    if (clicktype!=0) return;
                    popSelect.showAsDropDown(vb.imgUnitLaunch, brands, 0);
                    vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_launch);
                });
            });
        }
    }
    /**
     * Same toggle as getUnit1BySql for unit3, with clicktype 1 and the size arrow.
     */
    private void getUnit3BySql() {
        if (clicktype==1){
            clicktype=-9;
            popSelect.dismiss();
            vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
        }else {
            clearPopWin();
            clicktype=1;
            AppThreadManager.Instance.start(()->{
                SimpleSQLiteQuery query = new SimpleSQLiteQuery("select unit3 from Db_Product where unit3 is not null and unit3 != '' group by unit3 ");
                List<Db_Product> brands = db_xsOrderDao.getProductsBySql(query);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(()->{
                    if (clicktype!=1) return;
                    vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_launch);
                    popSelect.showAsDropDown(vb.imgSizeLaunch, brands, 1);

                });
            });
        }
    }
    /**
     * Same toggle for unit4, with clicktype 2 and the first extra arrow.
     */
    private void getUnit4BySql() {
        if (clicktype==2){
            clicktype=-9;
            popSelect.dismiss();
            vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_unlaunch);
        }else {
            clearPopWin();
            clicktype=2;
            AppThreadManager.Instance.start(()->{
                SimpleSQLiteQuery query = new SimpleSQLiteQuery("select unit4 from Db_Product where unit4 is not null and unit4 != '' group by unit4 ");
                List<Db_Product> brands = db_xsOrderDao.getProductsBySql(query);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(()->{
                    if (clicktype!=2) return;
                    popSelect.showAsDropDown(vb.imgUnitLaunch1, brands, 2);
                    vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_launch);
                });
            });
        }
    }
    /**
     * Same toggle for count, with clicktype 3; the distinct count values are offered as choices
     * just as the units are.
     */
    private void getCountBySql() {
        if (clicktype==3){
            clicktype=-9;
            popSelect.dismiss();
            vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_unlaunch);
        }else {
            clearPopWin();
            clicktype=3;
            AppThreadManager.Instance.start(()->{
                SimpleSQLiteQuery query = new SimpleSQLiteQuery("select count from Db_Product where count is not null and count != '' group by count ");
                List<Db_Product> brands = db_xsOrderDao.getProductsBySql(query);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(()->{
                    if (clicktype!=3) return;
                    popSelect.showAsDropDown(vb.imgUnitLaunch2, brands, 3);
                    vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_launch);
                });
            });
        }
    }
    /**
     * Resets the arrow icon of whichever dropdown clicktype marks as open and sets clicktype back
     * to -9.
     */
    private void clearPopWin() {
        if (clicktype==0){
            vb.imgUnitLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype=-9;
        }else if (clicktype==1){
            vb.imgSizeLaunch.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype=-9;
        }else if (clicktype==2){
            vb.imgUnitLaunch1.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype=-9;
        }else if(clicktype==3){
            vb.imgUnitLaunch2.setImageResource(R.mipmap.img_notice_unlaunch);
            clicktype=-9;
        }
        // Dismiss is called even when clicktype is already -9, so a popup is closed whatever the
        // recorded state.
        popSelect.dismiss();
    }

    /**
     * unit1 appears in three labels (the per-unit suffix, the unit pair and the spec), so all
     * three are rebuilt.
     */
    private void changeUnit1(){
        vb.minuntil.setText("/"+db_product.getUnit1());
        vb.unitnum.setText(db_product.getUnit1()+'/'+db_product.getUnit4());

        //规格
        String guige=db_product.getUnit3()+'x'+db_product.getCount()+db_product.getUnit1()+'/'+db_product.getUnit4();
        vb.guige.setText(guige);
    }

    /**
     * unit4 appears only in the unit pair and the spec, so the per-unit suffix is left as it is.
     */
    private void changUnit4(){
        vb.unitnum.setText(db_product.getUnit1()+'/'+db_product.getUnit4());
        //规格
        String guige=db_product.getUnit3()+'x'+db_product.getCount()+db_product.getUnit1()+'/'+db_product.getUnit4();
        vb.guige.setText(guige);
    }

    /**
     * unit3 and count appear only in the spec line, so only that line is rebuilt.
     */
    private void changGuiGe() {
        String guige=db_product.getUnit3()+'x'+db_product.getCount()+db_product.getUnit1()+'/'+db_product.getUnit4();
        vb.guige.setText(guige);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Utils.hideInput(mContext,vb.refrelayout);
            mContext.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
