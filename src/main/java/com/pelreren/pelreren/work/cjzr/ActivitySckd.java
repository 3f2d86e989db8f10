/*
 * Shows a screen for opening a production order for one product, which arrives as a serialized
 * extra under "data". initData reads the local sync times for table ids 4 and 29 on a worker
 * thread. It loads the product either from that extra or by a request, turns it into a single
 * ECaiGou row and warns when no BOM rows exist for it. The user picks a unit per row (type "2" is
 * unit4, otherwise unit1) and sets a count through the plus and minus buttons or a bottom popup,
 * with a prompt when the count passes the row's production limit. The save button builds a detail
 * string, asks for confirmation, posts it to PRODUCTIONOPENBILL, stores the returned Db_Cgd
 * records and the products locally, broadcasts KAIDANSHENGCHAN and closes. The rows in list, and
 * the index currentPos, are shared by the adapter, the popup and the dialogs.
 */
package com.pelreren.pelreren.work.cjzr;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitysckdselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Bom;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.ECaiGou;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_CenterQue;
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
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivitySckd extends BaseRecyActivity<ActivitysckdselectproductBinding> implements View.OnClickListener {

    private TextView titletext1;

    private Adapter adapter;
    /**
     * Set from the intent extra "data" and read directly after the bundle check, so the screen
     * expects that extra to be present.
     */
    private Db_Product db_product;
    /**
     * Loading dialog created in initData; adapterInit dismisses it, and it is also passed to
     * showErrorView and showFalseView on failure.
     */
    private Dialog dialog;
    /**
     * Index of the last tapped row; the popup's save button acts on this row.
     */
    private int currentPos;

    /**
     * Sync time read from local record 4 and sent as maxtc with the product request; it stays "0"
     * when no usable record exists.
     */
    private String maxtc = "0";
    /**
     * Same as maxtc, but read from record 29 and sent with the BOM request.
     */
    private String maxtc2 = "0";

    //微调价格相关
    private PopupWindow popupWindow;
    /**
     * Input field of the popup; on save its trimmed text becomes the current row's selected count.
     */
    private EditText minPrice;
    private TextView minUnit;
    private TextView typename;

    private EditText popCount1;
    private EditText popCount2;

    //终极数据
    private ArrayList<ECaiGou> list = new ArrayList<>();//最终
    /**
     * Staging list that setDataToList rebuilds off the UI thread before adapterInit copies it into
     * list.
     */
    private ArrayList<ECaiGou> listThem = new ArrayList<>();//临时

    @Override
    public void initView() {
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("开单");
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter holds this same list instance, so later clear/addAll calls change what it
        // shows once setNewData runs.
        adapter = new Adapter(list);
        setingAdapterNoLoad(adapter, vb.recy);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);
    }

    //设置点击事件
    @Override
    public void initClick() {
        // Both title buttons go through onClick, which tells them apart by view identity.
        RxView.clicks(vb.title.back, o -> onClick(vb.title.back));
        RxView.clicks(vb.title.save, o -> onClick(vb.title.save));
    }

    //进来获取
    @Override
    public void initData() {
        // Must run before any showPop call, because it creates popupWindow and the popup's field
        // references.
        popupInit();
        vb.title.titleName.setText("生产开单");
        Bundle bundle = getIntent().getExtras();
        // Created before any loading starts, so every completion path has a dialog to dismiss.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        if (bundle != null) {
            db_product = (Db_Product) bundle.getSerializable("data");
        }

        // The shortage row is hidden when count_qh formats to "0"; otherwise it shows the amount
        // followed by unit1.
        if (Utils.getStringByFolat(db_product.getCount_qh()).equals("0")) {
            vb.titleselectproduct.layout1.setVisibility(View.GONE);
        } else {
            vb.titleselectproduct.text1.setText("缺货:" + Utils.getStringByFolat(db_product.getCount_qh()) + db_product.getUnit1());
        }
        // Local table reads run off the UI thread; the UI work is posted back in setDataToList and
        // showDialogFlag.
        AppThreadManager.get().start(() -> {
            // Record 4 decides the source: when checkBenDiBiao accepts it, the product from the
            // intent is used as is; otherwise it is fetched again by id.
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
            boolean flag = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                maxtc = db_benDi.getUptimetc();
            }
            if (flag) {
                setDataToList(Collections.singletonList(db_product));
            } else {
                getproductByPids(db_product.getId() + "");
            }
            // Record 29 supplies the sync time for the BOM table, which is requested as tableid
            // 29.
            Db_BenDi db_benDi2 = db_xsOrderDao.findMcTime(29);
            if (db_benDi2 != null) {
                if (!TextUtil.isEmpty(db_benDi2.getUptimetc())) {
                    maxtc2 = db_benDi2.getUptimetc();
                }
            }
            // Runs on the same worker thread after the product branch, so the BOM warning can
            // appear whichever branch was taken.
            getBomByProduct();
        });
    }


    /**
     * Requests BOM rows for this product as table 29. If rows come back from the request, they are
     * stored locally. Otherwise the local Db_Bom table is queried with the same filter. An empty
     * result on either path shows the warning that a BOM must be set up before opening an order.
     */
    private void getBomByProduct() {
        String where = "where comid = " + comid + " and productid in (" + db_product.getId() + ") limit 1000";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "29");
        params.put("maxtc", maxtc2);
        params.put("whereStr", where);
        GetWhereByData.getInstance().getWhereDataByMap(params, 29, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isLocader, List list) {
                // When isLocader is true the list came from the request; it is passed to insertBom
                // before the empty check, so an empty list still reaches insertBom.
                if (isLocader == true) {
                    if (list != null) {
                        db_xsOrderDao.insertBom(list);
                        if (list == null || list.size() == 0) {
                            showDialogFlag();
                        }
                    }
                } else {
                    // Local fallback uses the same comid/productid filter as the request's
                    // whereStr.
                    String sql = "select * from Db_Bom where comid = " + comid + " and productid in (" + db_product.getId() + ") limit 1000";
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                    List<Db_Bom> db_boms = db_xsOrderDao.getBomBySql(query);
                    if (db_boms == null || db_boms.size() == 0) {
                        showDialogFlag();
                    }
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * Posts to the UI thread, because it is reached from the loading thread and from request
     * callbacks.
     */
    private void showDialogFlag() {
        mContext.runOnUiThread(() -> {
            Dialog_CenterQue dialog_center = new Dialog_CenterQue(mContext, "请联系BOM管理设置BOM后再开单生产");
            dialog_center.dialog();
        });
    }

    //查询数据转换进来
    private void setDataToList(List<Db_Product> cgds) {
        listThem.clear();
        for (int j = 0; j < cgds.size(); j++) {
            Db_Product db_product = cgds.get(j);
            ECaiGou eCaiGou = new ECaiGou();
            eCaiGou.setDb_product(db_product);
            // Production limit cgsx = rijun_chuku × maxdays − sjkc; for example 5 per day × 10
            // days − 20 in stock gives 30 (in unit1). sjkc is read from the new ECaiGou. A
            // non-numeric field throws NumberFormatException here.
            eCaiGou.setCgsx(Utils.getStringByFolat((Double.parseDouble(db_product.getRijun_chuku()) * Double.parseDouble(db_product.getMaxdays())) - Double.parseDouble(eCaiGou.getSjkc()) + ""));
            // New rows start in type "2", meaning counts are in unit4.
            eCaiGou.setType("2");
            // Spec text such as "Bx12pcs/box" built as unit3 + "x" + count + unit1 + "/" + unit4.
            eCaiGou.setGuige(db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4());
            listThem.add(eCaiGou);
        }
        mContext.runOnUiThread(() -> {
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    //结束刷新
    private void adapterInit() {
        DialogFactory.dialogDismiss(mContext, dialog);
        list.clear();
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.emptyview, null, false);
            adapter.setEmptyView(emptyView);
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh fetches the product again by id; setDataToList clears listThem before
        // refilling it.
        getproductByPids(db_product.getId() + "");
    }

    /**
     * Left empty because the whole data set arrives in one request.
     */
    @Override
    public void onLoads() {

    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.save == view) {
            // flag records whether at least one row has a count that is neither empty nor the
            // string "0"; only such rows go into the order.
            boolean flag = false;
            ArrayList<ECaiGou> cgnumlist = new ArrayList<>();
            cgnumlist.clear();
            for (int k = 0; k < list.size(); k++) {
                ECaiGou eCaiGou = list.get(k);
                if (!TextUtil.isEmpty(eCaiGou.getSelectCount()) && !eCaiGou.getSelectCount().equals("0")) {
                    cgnumlist.add(eCaiGou);
                    flag = true;
                }
            }
            if (flag == false) {
                DialogFactory.showDialog(mContext, "请至少选择一个产品");
            } else {
                String detail = "";
                for (int k = 0; k < cgnumlist.size(); k++) {
                    ECaiGou eCaiGou = cgnumlist.get(k);
                    Db_Product db_product = eCaiGou.getDb_product();
                    String nums = eCaiGou.getSelectCount();
                    String subTotal = "";
                    String hsjj = "";
                    String unit = "";
                    // Type "2" prices per unit4 using jijiangongzi directly. Type "1" prices per
                    // unit1 as jijiangongzi / count, rounded to 6 decimals and then passed through
                    // getPoint2Num; for example 24 / 12 = 2.
                    if (eCaiGou.getType().equals("2")) {
                        hsjj = db_product.getJijiangongzi();
                        unit = db_product.getUnit4();
                    } else {
                        unit = db_product.getUnit1();
                        hsjj = Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal((Double.parseDouble(db_product.getJijiangongzi()) / Double.parseDouble(db_product.getCount())), 6) + "");
                    }
                    // Line total is price × count; for example 3 of unit4 at 24 gives 72.
                    subTotal = Utils.mul(hsjj, nums);
                    // Each entry is id_price_unit_count_total_type and entries are joined by
                    // commas, e.g. "17_24_box_3_72_2".
                    detail = detail + db_product.getId() + "_" + hsjj + "_" + unit + "_" + nums + "_" + subTotal + "_" + eCaiGou.getType() + ",";
                }
                // Drops the trailing comma left by the loop.
                if (!TextUtil.isEmpty(detail) && detail.endsWith(",")) {
                    detail = detail.substring(0, detail.length() - 1);
                }
                saveDialog(detail);
            }
        }
    }

    /**
     * Sends the order only when the user confirms; cancel leaves the screen unchanged.
     */
    private void saveDialog(String detail) {
        Dialog_Center dialog_center = new Dialog_Center(mContext, "确定开单吗?");
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                saveHttpBack(detail);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Posts the detail string with the remarks text as bak. On a true state it saves the returned
     * records and closes the screen.
     */
    private void saveHttpBack(String detail) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("orderdetail", detail);
        params.put("bak", vb.titleselectproduct.remarks.getText().toString());
        RequestCenter.requestRecommand(HttpConstants.PRODUCTIONOPENBILL, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                // State is compared as the string "true"; any other value shows the server's
                // message.
                if (entity_response.getState().equals("true")) {
                    //添加采购单和采购品货
                    String data = (String) (entity_response.getData());
                    Type type = new TypeToken<List<Db_Cgd>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_Cgd> cgds = gson.fromJson(data, type);
                    db_xsOrderDao.insertCgd(cgds);
                    // Every row in list is written back as a product, not only the rows with a
                    // count.
                    for (int j = 0; j < list.size(); j++) {
                        ECaiGou eCaiGou = list.get(j);
                        Db_Product db_product = eCaiGou.getDb_product();
                        db_xsOrderDao.insertProduct(Collections.singletonList(db_product));
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                    // The event is posted before finish so it goes out while this screen is still
                    // alive.
                    App.post(new EventMsg(MsgCode.KAIDANSHENGCHAN));
                    mContext.finish();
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

    //获取数据
    private void getproductByPids(String ids) {
        String where = "where comid = " + comid + " and disable = '0' and id in (" + ids + ") limit 1000";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("whereStr", where);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isLocader, List list) {
                if (isLocader == true) {
                    if (list != null) {
                        setDataToList(list);
                    }
                } else {
                    List<Db_Product> myproducts = db_xsOrderDao.findProductByIds(TextUtil.strToList(ids));
                    setDataToList(myproducts);
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }


    /**
     * Tapping a row switches it between type "2" and "1" without changing the number, so the same
     * count is then read in the other unit. If the count is non-zero, it is checked against cgsx
     * again.
     */
    @Override
    public void onItems(int i) {
        currentPos = i;
        ECaiGou eCaiGou = list.get(i);
        Db_Product db_product = eCaiGou.getDb_product();
        String cgsx = eCaiGou.getCgsx();
        // type holds only "1" or "2" in this code, so parseInt succeeds.
        if (Integer.parseInt(eCaiGou.getType()) == 2) {
            eCaiGou.setType("1");
        } else {
            eCaiGou.setType("2");
        }
        adapter.setNewData(list);
        if (TextUtil.isEmpty(eCaiGou.getSelectCount()) || eCaiGou.getSelectCount().equals("0")) {

        } else {
            if (eCaiGou.getType().equals("2"))//选中了箱
            {
                // Converts to unit1 before the comparison; for example 3 × 12 per unit4 = 36,
                // which is more than a cgsx of 30 and so prompts.
                String snum = Utils.mul(eCaiGou.getSelectCount(), db_product.getCount());
                // dialogtype 0 means the user has not yet chosen to continue past the limit for
                // this row; diaShowFramge sets it to 1.
                if (list.get(currentPos).getDialogtype() == 0 && Double.parseDouble(snum) > Double.parseDouble(cgsx)) {
                    diaShowFramge(currentPos);
                }
            } else {
                if (list.get(currentPos).getDialogtype() == 0 && Double.parseDouble(eCaiGou.getSelectCount()) > Double.parseDouble(cgsx)) {
                    diaShowFramge(currentPos);
                }
            }
        }
    }

    @Override
    public void onLongItems(int i) {
    }

    /**
     * Handles the row's child buttons: plus adds 1 and runs the same limit check as onItems, minus
     * subtracts 1, and the count area opens the popup with the unit that matches the row's type.
     */
    @Override
    public void onItemChilds(int i, View view) {
        currentPos = i;
        ECaiGou eCaiGou = list.get(i);
        Db_Product db_product = eCaiGou.getDb_product();
        int bId = view.getId();
        if (bId == R.id.addImg) {
            // Takes focus away from the remarks field before the list is rebuilt.
            clearAllFoucs();
            eCaiGou.setSelectCount(Utils.add(eCaiGou.getSelectCount(), "1"));
            adapter.setNewData(list);
            String cgsx = eCaiGou.getCgsx();
            if (eCaiGou.getType().equals("2"))//选中了箱
            {
                String snum = Utils.mul(eCaiGou.getSelectCount(), db_product.getCount());
                if (list.get(currentPos).getDialogtype() == 0 && Double.parseDouble(snum) > Double.parseDouble(cgsx)) {
                    diaShowFramge(currentPos);
                }
            } else {
                if (list.get(currentPos).getDialogtype() == 0 && Double.parseDouble(eCaiGou.getSelectCount()) > Double.parseDouble(cgsx)) {
                    diaShowFramge(currentPos);
                }
            }
        } else if (bId == R.id.reduceImg) {
            clearAllFoucs();
            // Only the plus path runs the limit check; subtracting never prompts.
            eCaiGou.setSelectCount(Utils.sub(eCaiGou.getSelectCount(), "1"));
            adapter.setNewData(list);
        } else if (bId == R.id.countLayout) {
            Utils.hideInput(mContext, view);
            clearAllFoucs();
            if (eCaiGou.getType().equals("2"))
            {
                Utils.toggleInput(mContext);
                showPop(view, eCaiGou.getSelectCount(), db_product.getUnit4());
            }else {
                Utils.toggleInput(mContext);
                showPop(view, eCaiGou.getSelectCount(), db_product.getUnit1());
            }
        }
    }

    private void clearAllFoucs() {
        vb.titleselectproduct.remarks.clearFocus();
    }

    /**
     * Builds one popup that is reused for every row. Focusable with INPUT_METHOD_NEEDED lets the
     * input field receive the soft keyboard, and ADJUST_RESIZE keeps the popup above the keyboard.
     */
    private void popupInit() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_change_price, null);
        minPrice = convertView.findViewById(R.id.minPrice);
        minUnit = convertView.findViewById(R.id.minUnit);
        typename = convertView.findViewById(R.id.typename);
        TextView save = convertView.findViewById(R.id.save);
        popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        save.setOnClickListener(view -> {
            String editStr = minPrice.getText().toString().trim();
            // An empty entry keeps the popup open and asks for a quantity.
            if (TextUtil.isEmpty(editStr)) {
                DialogFactory.showDialog(mContext, "请输入产品数量");
                return;
            }
            ECaiGou eCaiGou = list.get(currentPos);
            eCaiGou.getDb_product();
            Utils.sub(eCaiGou.getSelectCount(), editStr);
            // The typed text replaces the count of the row at currentPos as it stands.
            eCaiGou.setSelectCount(editStr);
            adapter.setNewData(list);
            Utils.hideInput(mContext, view);
            popupWindow.dismiss();
        });
    }

    /**
     * Shows the popup at the bottom of the screen, fills in the current count with the cursor at
     * its end and labels it with the given unit; the typename label is hidden.
     */
    private void showPop(View view, String count, String type) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(count);
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText(type);
        typename.setVisibility(View.GONE);
        typename.setText("");
    }

    /**
     * The ok button (重填) resets the row's count to "0". The cancel button (继续) keeps the count and
     * sets dialogtype to 1, so this row is not prompted again.
     */
    private void diaShowFramge(int pos) {
        Dialog_TiaoCenter dialog_center = new Dialog_TiaoCenter(mContext, "已超过生产上限，是否继续?");
        dialog_center.setOkstr("重填");
        dialog_center.setCancelstr("继续");
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
            @Override
            public void ok() {
                ECaiGou eCaiGou = list.get(pos);
                eCaiGou.setSelectCount("0");
                adapter.setNewData(list);
            }

            @Override
            public void cancel() {
                ECaiGou eCaiGou = list.get(pos);
                eCaiGou.setDialogtype(1);
                adapter.setNewData(list);
            }
        });
    }

    /**
     * Binds one ECaiGou row: image, name, spec, per-unit wages, count controls, limit text and a
     * total that depends on the row's type.
     */
    private class Adapter extends BaseQuickAdapter<ECaiGou, BaseViewHolder> {
        public Adapter(List<ECaiGou> data) {
            super(R.layout.adapter_selectproduct, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ECaiGou item) {
            Db_Product db_product = item.getDb_product();
            // Only the first entry of the comma-separated image list is loaded; Glide shows the
            // default drawable if loading fails.
            String[] img = TextUtil.strToArray(db_product.getImgs(), ",");
            Glide.with(mContext)
                    .load(img[0])
                    .error(R.mipmap.img_default_load)
                    .into((ImageView) helper.getView(R.id.head));
            // The minPrice text shows the wage per unit1 (jijiangongzi / count); the maxPrice text
            // shows the wage per unit4.
            helper.setText(R.id.name, db_product.getName())
                    .setText(R.id.unit, item.getGuige())
                    .setText(R.id.minPrice, "计件工资:" + Utils.div(db_product.getJijiangongzi(), db_product.getCount()) + "元/" + db_product.getUnit1())
                    .setText(R.id.maxPrice, "计件工资:" + Utils.getStringByFolat(db_product.getJijiangongzi()) + "元/" + db_product.getUnit4())
                    .addOnClickListener(R.id.addImg)
                    .addOnClickListener(R.id.reduceImg)
                    .addOnClickListener(R.id.countLayout)
                    .setText(R.id.countText, item.getSelectCount());
            // The exact string "0" hides the count and minus controls. The limit text then comes
            // from cgcount, while rows with a count show cgsx.
            if (item.getSelectCount().equals("0")) {
                helper.setVisible(R.id.countLayout, false).setVisible(R.id.reduceImg, false);
                if (TextUtil.isEmpty(item.getCgcount())) {
                    helper.setText(R.id.type, "");
                } else {
                    helper.setText(R.id.type, "生产上限:" + item.getCgcount() + db_product.getUnit1());
                }
            } else {
                helper.setVisible(R.id.countLayout, true).setVisible(R.id.reduceImg, true);
                if (TextUtil.isEmpty(item.getCgsx())) {
                    helper.setText(R.id.type, "");
                } else {
                    helper.setText(R.id.type, "生产上限:" + item.getCgsx() + db_product.getUnit1());
                }
            }
            // Type "2" checks the unit4 box. The total shows count × per-unit4 amount in unit1 and
            // count × jijiangongzi as money; for example 3 × 12 = 36 and 3 × 24 = 72.
            if (item.getType().equals("2"))//选中了箱
            {
                helper.setText(R.id.countUnit, db_product.getUnit4())
                        .setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_uncheck)
                        .setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_check);
                if (Utils.getStringByFolat(item.getSelectCount()).equals("0")) {
                    helper.setText(R.id.totalText, "");//选中了箱
                } else {
                    helper.setText(R.id.totalText, Utils.mul(item.getSelectCount(), db_product.getCount()) + db_product.getUnit1() + "共" + Utils.mul(item.getSelectCount(), db_product.getJijiangongzi()) + "元");
                }
            } else {
                helper.setText(R.id.countUnit, db_product.getUnit1())
                        .setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_check)
                        .setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_uncheck);
                if (Utils.getStringByFolat(item.getSelectCount()).equals("0")) {
                    helper.setText(R.id.totalText, "");
                } else {
                    //有包装前提
                    //default设置 如果有包装规格 有零散 就要把散的按包装换算成箱
                    //选中了 从传过来的总数拿  单位放 再算出金额
                    //箱数用总数算  单位用包装箱放 金额用总数乘以箱再算
                    double dis = (Double.parseDouble(item.getSelectCount())) % (Double.parseDouble(db_product.getCount()));//总数分出的零散
                    String xnum = Utils.getStringByFolat((((Double.parseDouble(item.getSelectCount())) - dis) / (Double.parseDouble(db_product.getCount()))) + "");
                    helper.setText(R.id.totalText, xnum + db_product.getUnit4() + Utils.getStringByFolat(dis + "") + db_product.getUnit1() + "共" + Utils.mul(item.getSelectCount(), Utils.div(db_product.getJijiangongzi(), db_product.getCount())) + "元");
                }
            }
        }
    }

}
