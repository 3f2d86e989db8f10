/*
 * Builds and saves a stock-in list of goods for several sources, chosen by the "src" extra: the
 * purchase sources ("cgcgourk", "xycgourk", "bianji"), finished goods ("scruku") and a void/return
 * sales order ("zfdruku"). Each ECaiGou row carries a list of Db_KcShuoMing lines, where N1 holds
 * the place name, N2 the batch date, createdate the count, plus library and column ids. These
 * lines are filled first from the local table-14 data, and then from server fetches for products
 * that have no local line. Tapping a row opens ActivityRuKuLib for request 101, and the returned
 * row replaces it. The "完成" button runs checkOutProduct, which packs every row into
 * underscore-and-comma strings and posts them to the endpoint that matches src.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.ECaiGou;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eone.EGysCp;
import com.pelreren.pelreren.filedialog.Dialog_Center;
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
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Extends BaseRecyActivity, which supplies vb, mContext, db_xsOrderDao, comid, userid, username
 * and the list hooks (onItems, onRefreshs, onLoads) used below, and handles its own back and save
 * clicks.
 */
public class ActivityRuKuList extends BaseRecyActivity<ActivityAllcomBinding> implements View.OnClickListener {
    /**
     * Adapter that renders list; it is built on the very same list instance, so every later update
     * clears and refills list rather than reassigning it.
     */
    private Adapter adapter;
    /**
     * Rows shown on screen and read by checkOutProduct; background loaders fill a separate listc
     * of the same ECaiGou objects and copy it in on the UI thread.
     */
    private ArrayList<ECaiGou> list = new ArrayList<>();

    private String src;//cgcgourk、bianji、xycgourk：仓管采购入库  scruku：成品入库  zfdruku：作废退货入库

    /**
     * Order from the extras: "bianji" sends its id as cgdid when saving the edit, and "scruku"
     * reads its product detail JSON and id from it.
     */
    private Db_Cgd db_cgd;
    /**
     * Rows chosen by the caller on the purchase paths; after a purchase save, changeGysProduct
     * reads them again to update the supplier's product list.
     */
    private ArrayList<ECaiGou> listsel=null;
    /**
     * Order lines of the voided sales order; checkout deep-copies them before appending place
     * lines, so this field itself is never extended.
     */
    private ArrayList<Entity_Dao_Order_Product> detailarray;
    /**
     * Supplier for the purchase paths; its id, name and image path go into the save request, and
     * its product_detail JSON is rewritten after saving.
     */
    private Db_Gys db_gys;
    /**
     * Free-text note passed through unchanged as "bak" in the purchase save requests.
     */
    private String bak = "";


    /**
     * Marker sent as "maxtc" with every server fetch; it stays "0" unless the local table-14
     * record holds a non-empty uptimetc.
     */
    private String maxtc = "0";
    /**
     * Set from Utils.checkBenDiBiao on the table-14 record; while it is false no local lookup is
     * made and every product id is queued for a server fetch.
     */
    private boolean hasBenDiTable;
    /**
     * Row position handed in by the caller and returned unchanged in the result intent after a
     * "scruku" or "zfdruku" save.
     */
    private String pos = "";
    private String ftype = "";
    private String ptype = "";
    private ArrayList<Db_Product> db_products;
    /**
     * Id of the voided sales order, sent as "orderid" by saveZfOrder.
     */
    private String ids = "";
    /**
     * Batch date stamped as N2 on newly built lines: today's date on the purchase paths, and the
     * date part of the delivery time on "scruku". It stays empty when that delivery time is empty.
     */
    private String currentDate="";

    @Override
    public void initView() {
        // The title's save button becomes the "完成" action that triggers checkOutProduct.
        vb.title.save.setText("完成");
        adapter = new Adapter(list);
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // Pull-to-refresh is turned off, because the whole list is built once from the extras.
        vb.refrelayout.setEnableRefresh(false);
        setingAdapterNoLoad(adapter, vb.recy);
        vb.recy.setAdapter(adapter);
        vb.title.save.setVisibility(View.VISIBLE);

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
    }

    /**
     * Shared loading dialog; it is created when "scruku" loads and when any save starts, and the
     * error handlers receive it so they can close it.
     */
    private Dialog dialog;

    @Override
    public void initData() {
        // Every branch below reads its inputs from these extras, keyed by the value of src.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            src = bd.getString("src");
        }
        // The three purchase sources share one title and load path; only "bianji" also carries the
        // existing order to edit.
        if (src.equals("cgcgourk")||src.equals("bianji")||src.equals("xycgourk")) {
            vb.title.titleName.setText("仓管采购入库");
            currentDate = DateUtil.getCurrentDate();
            listsel = (ArrayList<ECaiGou>) bd.getSerializable("data");
            db_gys= (Db_Gys) bd.getSerializable("gysdata");
            bak=bd.getString("bak");
            ftype=bd.getString("ftype");
            ptype=bd.getString("ptype");

            if (src.equals("bianji")) {
                db_cgd = (Db_Cgd) bd.getSerializable("cgddata");
            }
            // Database reads run off the UI thread; setDataToList switches back to the UI thread
            // itself before it touches list or the adapter.
            AppThreadManager.get().start(() -> {
                // Table 14 is the Db_KcShuoMing data, which is also the tableid that
                // getHttpShuoMing requests and stores as Db_KcShuoMing.
                Db_BenDi maxMc = db_xsOrderDao.findMcTime(14);
                hasBenDiTable = Utils.checkBenDiBiao(maxMc);
                if (maxMc != null) {
                    if (!TextUtil.isEmpty(maxMc.getUptimetc())) {
                        maxtc = maxMc.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }
                // Runs only after hasBenDiTable and maxtc are set, because setDataToList and its
                // server fetch both read them.
                setDataToList(listsel);
            });
        } else if (src.equals("scruku")) {
            vb.title.titleName.setText("成品入库");
            // Finished-goods stock-in: the rows are rebuilt from the order's stored product detail
            // JSON, not passed in ready-made.
            db_cgd = (Db_Cgd) bd.getSerializable("data");
            pos = bd.getString("pos");
           db_cgd.getProductDetail();
           Type type = new TypeToken<List<Entity_Dao_Order_Product>>() {
           }.getType();
           // Gson maps the JSON array into Entity_Dao_Order_Product objects; each element becomes
           // one row.
           List<Entity_Dao_Order_Product>  listf = new Gson().fromJson(db_cgd.getProductDetail(), type);
            if (!TextUtil.isEmpty(db_cgd.getCreatedate_jiaoku())){
             // Keeps only the text before the first space, so "D T" gives "D", and uses it as the
             // batch date for the new lines.
             currentDate = db_cgd.getCreatedate_jiaoku().split(" ")[0];
            }
            // Shown before the worker starts; it is dismissed by the UI callback of getHttpProduct
            // after the products are attached.
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            AppThreadManager.Instance.start(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ECaiGou> listc=new ArrayList<>();
                    String noStockIds="";
                    // A set, so each product id is asked for once in getHttpProduct, while
                    // noStockIds is a plain string that can repeat ids.
                    Set<String> proids = new HashSet();
                    for (int i = 0; i < listf.size(); i++) {
                        Entity_Dao_Order_Product entity = listf.get(i);
                        ECaiGou eCaiGou = new ECaiGou();
                        Db_Product db_product = new Db_Product();
                        String productid = entity.getProductid();
                        // The product id must be numeric text, otherwise Long.parseLong throws
                        // NumberFormatException and the worker stops.
                        db_product.setId(Long.parseLong(entity.getProductid()));
                        proids.add(productid);
                        db_product.setName(entity.getName());
                        db_product.setCount(entity.getProductcount());
                        db_product.setUnit1(entity.getUnit1());
                        db_product.setUnit3(entity.getUnit3());
                        db_product.setUnit4(entity.getUnit4());
                        eCaiGou.setPid(entity.getProductid());
                        eCaiGou.setSelectCount(entity.getCount());
                        // Size label shown under the name; for example, unit3 "U3", productcount
                        // "12", unit1 "pc" and unit4 "box" give "U3x12pc/box".
                        eCaiGou.setGuige(entity.getUnit3() + "x" + entity.getProductcount() + entity.getUnit1() + "/" + entity.getUnit4());
                        // A placeholder product holding only the fields copied above;
                        // getHttpProduct later swaps in the stored Db_Product when one is found.
                        eCaiGou.setDb_product(db_product);

                        EGysCp eGysCp=new EGysCp();
                        eGysCp.setUnittype(entity.getUnittype());
                        eCaiGou.seteGysCp(eGysCp);
                        if (hasBenDiTable) {
                            // Only the most recently updated note for the product is used, as a
                            // template for place and library.
                            String sql = "select * from Db_KcShuoMing where productid = ? order by updatetime desc limit 1";
                            List<Db_KcShuoMing>sms=    db_xsOrderDao.getKcShuoMingBySql(new SimpleSQLiteQuery(sql, new Object[]{productid}));
                            if (sms == null || sms.size()==0){
                                noStockIds += productid+",";
                            }else {
                                ArrayList<Db_KcShuoMing> detail1 = new ArrayList<>();
                                Db_KcShuoMing db_kcShuoMing = sms.get(0);
                                Db_KcShuoMing db_kcShuoMing1 = new Db_KcShuoMing();
                                // The column id is kept only when that latest note is for the same
                                // batch date; otherwise it stays empty and checkout sends "0" in
                                // its place.
                                if (db_kcShuoMing.getN2().equals(currentDate)) {
                                    db_kcShuoMing1.setColumnnameid(db_kcShuoMing.getColumnnameid());
                                }
                                db_kcShuoMing1.setN1(db_kcShuoMing.getN1());
                                db_kcShuoMing1.setN2(currentDate);
                                db_kcShuoMing1.setLibraryid(db_kcShuoMing.getLibraryid());
                                // For unittype "2" the line count is the selected count combined
                                // with the product's count through Utils.sixMul; any other
                                // unittype uses the selected count as it is.
                                if (eGysCp.getUnittype().equals("2")) {
                                    db_kcShuoMing1.setCreatedate(Utils.sixMul(eCaiGou.getSelectCount(), db_product.getCount()));
                                } else {
                                    db_kcShuoMing1.setCreatedate(eCaiGou.getSelectCount());
                                }
                                detail1.add(db_kcShuoMing1);
                                eCaiGou.setDetail(detail1);
                            }
                        }else {
                            noStockIds += productid+",";
                        }
                        listc.add(eCaiGou);
                    }
                    // The list is swapped on the UI thread; because listc holds the same objects,
                    // the later fetches can change them in place and then just call setNewData.
                    mContext.runOnUiThread(() -> {
                        list.clear();
                        list.addAll(listc);
                        adapter.setNewData(list);
                    });
                    if (proids.size()!=0) {
                        // Joins the distinct ids with commas, for example {"5","7"} gives "5,7";
                        // HashSet gives no fixed order.
                        String selId = String.join(",",proids);
                        getHttpProduct(selId,listc);
                    }
                    if (!TextUtil.isEmpty(noStockIds)){
                        // Drops the trailing comma, so "5,7," becomes "5,7", ready for the SQL in
                        // clause.
                        noStockIds = noStockIds.substring(0,noStockIds.length()-1);
                        getHttpShuoMing(noStockIds,listc);
                    }
                }
            });
        } else if (src.equals("zfdruku")) {
            vb.title.titleName.setText("作废退货入库");
            // Void/return stock-in: the products come as a list, and the order lines with their
            // batch details come inside the Entity_XiaoShouOrder.
            db_products = (ArrayList<Db_Product>) bd.getSerializable("data");
            Entity_XiaoShouOrder entity_xiaoShouOrder = (Entity_XiaoShouOrder) bd.getSerializable("data2");
            pos = bd.getString("pos");
            // The order's id, which saveZfOrder later sends as "orderid".
            ids = entity_xiaoShouOrder.getGeenDao_order().getId().toString();
            detailarray = entity_xiaoShouOrder.getXiaoqiarray();
            Db_BenDi maxMc = db_xsOrderDao.findMcTime(14);
            hasBenDiTable = Utils.checkBenDiBiao(maxMc);
            if (maxMc != null) {
                if (!TextUtil.isEmpty(maxMc.getUptimetc())) {
                    maxtc = maxMc.getUptimetc();
                } else {
                    maxtc = "0";
                }
            }
            // Unlike the purchase and finished-goods branches, this call is made on the current
            // thread rather than through AppThreadManager.
            setDataToList2(detailarray);
        }

    }

    /**
     * Builds one row per order line and one note line per detail entry of that line, using the
     * entry's batch date and count. Place, library and column are filled from a local note with
     * the same product and date; every product lacking such a note is queued for getHttpShuoMing2.
     */
    private void setDataToList2(ArrayList<Entity_Dao_Order_Product> listdtd) {
        list.clear();
        ArrayList<ECaiGou> listc = new ArrayList<>();
        listc.clear();
        String noStockIds = "";
        for (Entity_Dao_Order_Product entity_dao_order_product : listdtd) {
            ECaiGou eCaiGou = new ECaiGou();
            // Matches the product by its id as text; if none matches, the row's product stays
            // unset.
            for (Db_Product product : db_products) {
                if (product.getId().toString().equals(entity_dao_order_product.getProductid())) {
                    eCaiGou.setDb_product(product);
                    break;
                }
            }
            eCaiGou.setPid(entity_dao_order_product.getProductid());
            EGysCp eGysCp = new EGysCp();
            // Unittype is fixed to "1", so checkout and the adapter use the selected count without
            // scaling.
            eGysCp.setUnittype("1");
            eCaiGou.seteGysCp(eGysCp);
            eCaiGou.setSelectCount(entity_dao_order_product.getOrdercount());
            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = entity_dao_order_product.getDetail();

            ArrayList<Db_KcShuoMing> detail1 = new ArrayList<>();
            for (Entity_Dao_Order_Product.Entity_ProductInfo productInfo : detail) {
                Db_KcShuoMing db_kcShuoMing = new Db_KcShuoMing();
                if (hasBenDiTable) {
                    // Needs an exact match on both product and batch date, unlike the purchase
                    // path, which takes the latest note for the product.
                    String sql = "select * from Db_KcShuoMing where productid = ? and n2 = ?";
                    List<Db_KcShuoMing> sms = db_xsOrderDao.getKcShuoMingBySql(new SimpleSQLiteQuery(sql, new Object[]{entity_dao_order_product.getProductid(), productInfo.getStartdate()}));
                    if (sms == null || sms.size() == 0) {
                        // Queued once per unmatched detail entry, so a product can appear twice,
                        // as in "5,5"; that is harmless inside an in clause.
                        noStockIds += entity_dao_order_product.getProductid() + ",";
                    } else {
                        Db_KcShuoMing sm = sms.get(0);
                        db_kcShuoMing.setColumnnameid(sm.getColumnnameid());
                        db_kcShuoMing.setN1(sm.getN1());
                        db_kcShuoMing.setN2(sm.getN2());
                        db_kcShuoMing.setLibraryid(sm.getLibraryid());
                    }
                } else {
                    noStockIds += entity_dao_order_product.getProductid() + ",";
                }

                // Date and count always come from the order detail, so an unmatched line keeps an
                // empty N1 and shows the red prompt until a place is picked.
                db_kcShuoMing.setN2(productInfo.getStartdate());
                db_kcShuoMing.setCreatedate(productInfo.getCount());
                detail1.add(db_kcShuoMing);
                // setDetail is reached only when the order line has detail entries; every call
                // stores the same list, which keeps growing.
                eCaiGou.setDetail(detail1);
            }
            listc.add(eCaiGou);
            // Written to list directly, without runOnUiThread, since this branch is not run on a
            // worker.
            list.add(eCaiGou);
        }
        if (!TextUtil.isEmpty(noStockIds)) {
            noStockIds = noStockIds.substring(0, noStockIds.length() - 1);
            getHttpShuoMing2(noStockIds, listc);
        }

    }

    /**
     * Adds one note line to each purchase row, taken from the product's latest local note, and
     * reuses the ECaiGou objects handed in by the caller. Products without a local note are
     * fetched through getHttpShuoMing, which fills them in place.
     */
    private void setDataToList(ArrayList<ECaiGou> listcg) {
        ArrayList<ECaiGou> listc=new ArrayList<>();
        listc.clear();
        String noStockIds="";
        for (int i = 0; i < listcg.size(); i++) {
            ECaiGou eCaiGou = listcg.get(i);
            String productid = eCaiGou.getPid();
            Db_Product db_product = eCaiGou.getDb_product();
            EGysCp eGysCp = eCaiGou.geteGysCp();
            if (hasBenDiTable) {
                String sql = "select * from Db_KcShuoMing where productid = ? order by updatetime desc limit 1";
                List<Db_KcShuoMing> sms= db_xsOrderDao.getKcShuoMingBySql(new SimpleSQLiteQuery(sql, new Object[]{productid}));
                if (sms == null || sms.size()==0){
                    noStockIds += productid+",";
                    }else {
                    ArrayList<Db_KcShuoMing> detail = new ArrayList<>();
                    Db_KcShuoMing db_kcShuoMing = sms.get(0);
                    Db_KcShuoMing db_kcShuoMing1 = new Db_KcShuoMing();
                    if (db_kcShuoMing.getN2().equals(currentDate)) {
                        db_kcShuoMing1.setColumnnameid(db_kcShuoMing.getColumnnameid());
                    }
                    db_kcShuoMing1.setN1(db_kcShuoMing.getN1());
                    db_kcShuoMing1.setN2(currentDate);
                    db_kcShuoMing1.setLibraryid(db_kcShuoMing.getLibraryid());
                    if (eGysCp.getUnittype().equals("2")) {
                        db_kcShuoMing1.setCreatedate(Utils.sixMul(eCaiGou.getSelectCount(), db_product.getCount()));
                    } else {
                        db_kcShuoMing1.setCreatedate(eCaiGou.getSelectCount());
                    }
                    detail.add(db_kcShuoMing1);
                    eCaiGou.setDetail(detail);
                }
            }else {
                noStockIds += productid+",";
            }
            listc.add(eCaiGou);
        }
        // The UI thread copies the rows into list; list itself is touched only here, and never
        // from the worker.
        mContext.runOnUiThread(() -> {
            list.clear();
            list.addAll(listc);
            adapter.setNewData(list);
        });
        if (!TextUtil.isEmpty(noStockIds)){
            noStockIds = noStockIds.substring(0,noStockIds.length()-1);
            getHttpShuoMing(noStockIds,listc);
        }
    }

    /**
     * Asks the server for up to 80 table-14 rows for the queued product ids, stores them locally,
     * and then rebuilds the rows from the local table. If the request fails, the rows are still
     * rebuilt from whatever is stored locally.
     */
    private void getHttpShuoMing(String noStockIds,ArrayList<ECaiGou> listc) {
        String mark = SPUtils.getParam(mContext, "mark", "");
        // The where clause is built by joining the company id and the comma list of ids; the
        // server runs it against table 14.
        String sql = "where companyid= " + comid + " and productid in ("+noStockIds+") limit 80";

        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "14");
        params.put("maxtc", maxtc);
        params.put("mark", mark);
        params.put("whereStr", sql);
        GetWhereByData.getInstance().getWhereDataByMap(params, 14, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean issucess, List list) {
                if (issucess) {
                    // A successful reply with a null list stores nothing and leaves the rows as
                    // they were.
                    if (list != null) {
                        ArrayList<Db_KcShuoMing> data = (ArrayList<Db_KcShuoMing>) list;
                        db_xsOrderDao.insertKcShuoMing(data);
                        setSmListToDate();
                    }
                } else {
                    setSmListToDate();
                }

            }

            // Walks every row, not only the queued ones, so a row that already had a line is
            // rebuilt from the newest note, which may have just arrived.
            private void setSmListToDate() {
                for (int i = 0; i < listc.size(); i++) {
                    ECaiGou eCaiGou = listc.get(i);
                    EGysCp eGysCp = eCaiGou.geteGysCp();
                    Db_Product db_product = eCaiGou.getDb_product();
                    String sql = "select * from Db_KcShuoMing where productid = ? order by updatetime desc limit 1";
                    List<Db_KcShuoMing> sms= db_xsOrderDao.getKcShuoMingBySql(new SimpleSQLiteQuery(sql, new Object[]{eCaiGou.getPid()}));
                    if (sms != null && sms.size() != 0) {
                        ArrayList<Db_KcShuoMing> detail = new ArrayList<>();
                        Db_KcShuoMing db_kcShuoMing = sms.get(0);
                        Db_KcShuoMing db_kcShuoMing1 = new Db_KcShuoMing();
                        if (db_kcShuoMing.getN2().equals(currentDate)) {
                            db_kcShuoMing1.setColumnnameid(db_kcShuoMing.getColumnnameid());
                        }
                        db_kcShuoMing1.setN1(db_kcShuoMing.getN1());
                        db_kcShuoMing1.setN2(currentDate);
                        db_kcShuoMing1.setLibraryid(db_kcShuoMing.getLibraryid());
                        if (eGysCp.getUnittype().equals("2")){
                            // Here the unittype "2" count is computed with Utils.mul, where the
                            // first load used Utils.sixMul.
                            db_kcShuoMing1.setCreatedate(Utils.mul(eCaiGou.getSelectCount(),db_product.getCount()));
                        }else {
                            db_kcShuoMing1.setCreatedate(eCaiGou.getSelectCount());
                        }
                        detail.add(db_kcShuoMing1);
                        eCaiGou.setDetail(detail);
                    }
                }
                mContext.runOnUiThread(() -> {
                    adapter.setNewData(list);
                });
            }

            @Override
            public void ErroResult(String tip) {
                // Transport failure: BaseRecyActivity's showErrorView receives the shared dialog.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                // The server answered with a false state; its message is shown through
                // showFalseView.
                showFalseView(message,dialog);
            }
        });
    }

    /**
     * The void-order version of getHttpShuoMing: no 80-row limit, and it fills the lines that
     * already exist instead of replacing them.
     */
    private void getHttpShuoMing2(String sala2_counts,ArrayList<ECaiGou> listc) {
        String mark = SPUtils.getParam(mContext, "mark", "");
        String sql = "where companyid= " + comid + " and productid in ("+sala2_counts+")";

        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "14");
        params.put("maxtc", maxtc);
        params.put("mark", mark);
        params.put("whereStr", sql);
        GetWhereByData.getInstance().getWhereDataByMap(params, 14, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean issucess, List list) {
                if (issucess) {
                    if (list != null) {
                        ArrayList<Db_KcShuoMing> data = (ArrayList) list;
                        db_xsOrderDao.insertKcShuoMing(data);
                        setSmListToDate2();
                    }
                } else {
                    setSmListToDate2();
                }

            }

            // Only lines still missing a place (empty N1) but having a batch date are filled,
            // matched by product and that date; their count and date are left unchanged.
            private void setSmListToDate2() {
                for (int i = 0; i < listc.size(); i++) {
                    ECaiGou eCaiGou = listc.get(i);
                    eCaiGou.geteGysCp();
                    ArrayList<Db_KcShuoMing> detail = eCaiGou.getDetail();
                    // Filters on the row's current lines, so a line the user has already placed is
                    // left as it is.
                    List<Db_KcShuoMing> collect = detail.stream().filter(db_kcShuoMing -> TextUtil.isEmpty(db_kcShuoMing.getN1())).filter(db_kcShuoMing -> !TextUtil.isEmpty(db_kcShuoMing.getN2())).collect(Collectors.toList());
                    for (Db_KcShuoMing sm : collect) {
                        eCaiGou.getDb_product();
                        String sql = "select * from Db_KcShuoMing where productid = ? and n2 = ?";
                        List<Db_KcShuoMing> sms = db_xsOrderDao.getKcShuoMingBySql(new SimpleSQLiteQuery(sql, new Object[]{eCaiGou.getPid(), sm.getN2()}));
                        if (sms != null && sms.size() != 0) {
                            Db_KcShuoMing db_kcShuoMing = sms.get(0);
                            // Sets fields on sm itself, which is one of the row's own lines, so
                            // the change shows up without rebuilding the detail list.
                            sm.setColumnnameid(db_kcShuoMing.getColumnnameid());
                            sm.setN1(db_kcShuoMing.getN1());
                            sm.setLibraryid(db_kcShuoMing.getLibraryid());
                        }
                    }
                }
                mContext.runOnUiThread(() -> {
                    adapter.setNewData(list);
                });
            }

            @Override
            public void ErroResult(String tip) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message,dialog);
            }
        });
    }

    /**
     * Fetches up to 80 table-4 products by id, stores them, and then attaches the stored
     * Db_Product to each "scruku" row. This replaces the placeholder built from the order JSON, so
     * fields such as baozhiqi come from the product table.
     */
    private void getHttpProduct(String ids, ArrayList<ECaiGou> listc) {
        String mark = SPUtils.getParam(mContext, "mark", "");
        String sql = "where comid= " + comid + " and id in ("+ids+") limit 80";

        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("mark", mark);
        params.put("whereStr", sql);
        // Table 4 is stored through insertProduct, which makes it the Db_Product data.
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean issucess, List list) {
                if (issucess) {
                    if (list != null) {
                        ArrayList<Db_Product> data = (ArrayList<Db_Product>) list;
                        db_xsOrderDao.insertProduct(data);
                        setSmListToDate();
                    }
                } else {
                    setSmListToDate();
                }

            }

            private void setSmListToDate() {
                for (int i = 0; i < listc.size(); i++) {
                    ECaiGou eCaiGou = listc.get(i);
                    eCaiGou.geteGysCp();
                    eCaiGou.getDb_product();
                    // Reads every product in the id list at once; a row is matched by comparing
                    // its pid with the product id as text.
                    String sql = "select * from Db_Product where id in (" + ids + ") order by updatetime desc";
                   List<Db_Product> products =db_xsOrderDao.getProductsBySql(new SimpleSQLiteQuery(sql));
                    for (Db_Product product : products) {
                        for (ECaiGou cg : listc) {
                            if (product.getId().toString().equals(cg.getPid())) {
                                cg.setDb_product(product);
                                break;
                            }
                        }
                    }
                }
                mContext.runOnUiThread(() -> {
                    // The only place that closes the dialog opened while "scruku" is loading.
                    DialogFactory.dialogDismiss(mContext, dialog);
                    adapter.setNewData(list);
                });
            }

            @Override
            public void ErroResult(String tip) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message,dialog);
            }
        });
    }

    @Override
    public void onRefreshs() {
        // Refresh is disabled in initView; this just ends any refresh state the base class starts.
        vb.refrelayout.finishRefresh();
    }

    @Override
    public void onLoads() {

    }


    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.save == v) {
          checkOutProduct();
        }
    }

    /**
     * Opens ActivityRuKuLib on the tapped row with src and the position as a string;
     * onActivityResult puts the returned row back at that position.
     */
    @Override
    public void onItems(int pos) {
        currentPos=pos;
        ECaiGou eCaiGou = list.get(pos);
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityRuKuLib.class);
        intent.putExtra("data", eCaiGou);
        intent.putExtra("src",src);
        intent.putExtra("pos", pos + "");
        mContext.startActivityForResult(intent,101);

    }

    @Override
    public void onLongItems(int pos) {

    }

    @Override
    public void onItemChilds(int pos, View view) {

    }

    /**
     * Packs the rows into four strings, each entry ending in a comma that is trimmed afterwards.
     * productids is a comma list of ids; detail holds "id_count_date_libraryid_columnid" per line;
     * cpids holds "id_0_unit1_count_0_1" per row; and detail_baozhiqi holds "id_baozhiqi" per row.
     * For example, product 9 with one line of count 6, date D, library L and no column gives
     * "9_6_D_L_0".
     */
    private void checkOutProduct() {
        String productids = "";
        String cpids = "";
        String detail = "";
        String detail_baozhiqi = "";
        boolean hasToast=false;
        for (int i = 0; i < list.size(); i++) {
            ECaiGou eCaiGou = list.get(i);
            Db_Product db_product = eCaiGou.getDb_product();
            EGysCp eGysCp = eCaiGou.geteGysCp();
            ArrayList<Db_KcShuoMing> detail1 = eCaiGou.getDetail();
            hasToast = detail1 == null; // a good with no batch note yet has no place until its line is given one
            // Stops at the first line without a place name (empty N1), which marks the row as
            // unplaced.
            for (int j = 0; !hasToast && j < detail1.size(); j++) {
                if (TextUtil.isEmpty(detail1.get(j).getN1())) {
                    hasToast=true;
                    break;
                }
            }
            if (hasToast){
                // Stops at the first unplaced row; the partly built strings are never sent,
                // because only the prompt dialog is shown.
                break;
            }
            detail_baozhiqi += db_product.getId()+"_"+db_product.getBaozhiqi()+",";
            for (int j = 0; j < detail1.size(); j++) {
                String stock="0";
                // An empty column id is sent as "0", which keeps five underscore fields per line.
                if (!TextUtil.isEmpty( detail1.get(j).getColumnnameid())){
                    stock= detail1.get(j).getColumnnameid();
                }else {
                    stock="0";
                }
                String linec=db_product.getId() + "_" +detail1.get(j).getCreatedate() + "_" +detail1.get(j).getN2() + "_"+detail1.get(j).getLibraryid()+"_"+stock;
                detail+=linec+",";
            }
            String s="";
            // Row total for cpids: for unittype "2" it is Utils.mul of the selected count and the
            // product count, otherwise the selected count.
            if (eGysCp.getUnittype().equals("2")){
                s=Utils.mul(eCaiGou.getSelectCount(),db_product.getCount());
            }else {
                s=eCaiGou.getSelectCount();
            }
            // Example: id 9, unit1 "pc" and total 6 give "9_0_pc_6_0_1"; the 0 and 1 fields are
            // fixed.
            String linep=db_product.getId()+"_0_"+db_product.getUnit1()+"_"+s+"_0_1";
            cpids += linep+",";
            productids += db_product.getId() + ",";
        }
        if (!TextUtil.isEmpty(detail_baozhiqi)) {
            detail_baozhiqi = detail_baozhiqi.substring(0,detail_baozhiqi.length()-1);
        }
        if (!TextUtil.isEmpty(detail)) {
            detail = detail.substring(0,detail.length()-1);
        }
        if (!TextUtil.isEmpty(cpids)) {
            cpids = cpids.substring(0,cpids.length()-1);
        }
        if (!TextUtil.isEmpty(productids)) {
            productids = productids.substring(0,productids.length()-1);
        }
        if (hasToast){
            DialogFactory.showDialog(mContext, "请选择库位效期");
        }else {
            // For void stock-in, detail_baozhiqi is replaced by the JSON of the order lines, with
            // every note line appended to its order line as an entry marked churuku "1".
            if (!TextUtil.isEmpty(src) && src.equals("zfdruku")) {
                // A Gson round trip makes a deep copy, so pressing "完成" again starts from the
                // original lines instead of appending the same entries twice.
                ArrayList<Entity_Dao_Order_Product> detailarray = new Gson().fromJson(new Gson().toJson(this.detailarray), new TypeToken<ArrayList<Entity_Dao_Order_Product>>() {}.getType());
                for (int i = 0; i < detailarray.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        ECaiGou eCaiGou = list.get(j);
                        Db_Product db_product = eCaiGou.getDb_product();
                        if (detailarray.get(i).getProductid().equals(db_product.getId().toString())) {
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail12 = detailarray.get(i).getDetail();
                            ArrayList<Db_KcShuoMing> detail1 = eCaiGou.getDetail();
                            for (int h = 0; h < detail1.size(); h++) {
                                Db_KcShuoMing db_kcShuoMing = detail1.get(h);
                                Entity_Dao_Order_Product.Entity_ProductInfo proinfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
                                proinfo.setCount(db_kcShuoMing.getCreatedate());
                                proinfo.setStartdate(db_kcShuoMing.getN2());
                                proinfo.setChuruku("1");
                                proinfo.setLibraryname(db_kcShuoMing.getN1());
                                proinfo.setLibraryid(db_kcShuoMing.getLibraryid());
                                proinfo.setColumnid(db_kcShuoMing.getColumnnameid());
                                // The count text comes from Utils.daxiaodanwei3 using the
                                // product's count and its unit1 and unit4 units.
                                proinfo.setCountstr(Utils.daxiaodanwei3(db_kcShuoMing.getCreatedate(), db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1));
                                detail12.add(proinfo);
                            }
                            // Each order line is matched to one row at most: the first row with
                            // the same product id.
                            break;
                        }
                    }
                }
                detail_baozhiqi = new Gson().toJson(detailarray);
            }
            // An edit first asks for an edit summary; every other source asks only for a yes/no
            // confirmation.
            if (!TextUtil.isEmpty(src) && src.equals("bianji")) {
                showdialogRmaks(productids, cpids, detail, detail_baozhiqi);
            }else {
                showDialogSave(productids, cpids, detail, detail_baozhiqi);
            }
        }
    }

    /**
     * Asks for the edit summary and then saves with it; the loading dialog is created only after
     * the user confirms.
     */
    private void showdialogRmaks(String orderids, String sala1_counts, String detail, String detail_baozhiqi) {
        DialogCommentFragment dialogFragment = new DialogCommentFragment(mContext, "", "请填写编辑摘要");
        dialogFragment.showLayoutFragActivity();
        dialogFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String content) {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                saveBianjiCgOrder(orderids, sala1_counts, detail, detail_baozhiqi,content);
            }
        });
    }



    /**
     * On confirm, picks the save call by src: "scruku" and "zfdruku" have their own calls, and any
     * other source that reaches here uses saveCgOrder.
     */
    private void showDialogSave(String orderids, String sala1_counts, String detail, String detail_baozhiqi) {
        Dialog_Center dialogCenter = new Dialog_Center(mContext, "确定要保存吗?");
        dialogCenter.dialog();
        dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                if (!TextUtil.isEmpty(src) && src.equals("scruku")) {
                    saveScOrder(detail, detail_baozhiqi);
                } else if (!TextUtil.isEmpty(src) && src.equals("zfdruku")) {
                    saveZfOrder(detail, detail_baozhiqi);
                } else {
                 saveCgOrder(orderids, sala1_counts, detail, detail_baozhiqi);
                }
            }

            @Override
            public void cancel() {
            }
        });
    }





    /**
     * Posts the void/return stock-in, sending the order id, detail, and the order-line JSON as
     * "product_detail_ku". On success it stores the returned sales orders and returns result 101
     * with pos.
     */
    private void saveZfOrder(String detail, String detail_baozhiqi) {
        String mark = SPUtils.getParam(mContext, "mark", "");
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("orderid", ids);
        params.put("detail", detail);
        params.put("product_detail_ku", detail_baozhiqi);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.ABLISHORDERANDWAREHOUSING, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    String data = (String) response.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    // The reply's data is a JSON array of sales orders, which is parsed and
                    // written to the local table.
                    List<Db_XsOrder> list1 = new Gson().fromJson(data, type);
                    db_xsOrderDao.insertXsOrder(list1);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        Intent intent = new Intent();
                        intent.putExtra("pos", pos);
                        setResult(101, intent);
                        mContext.finish();
                    });
                } else {
                    showFalseView(response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });


    }

    /**
     * Creates a purchase stock-in: it sends supplier, type fields and the packed strings, stores
     * the returned orders, and then updates the supplier's product list. The money total is sent
     * as "0".
     */
    private void saveCgOrder(String orderids, String sala1_counts, String detail, String detail_baozhiqi) {
        String mark = SPUtils.getParam(mContext, "mark", "");
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("ftype", ftype);
        params.put("ptype", ptype);
        params.put("gysid", db_gys.getId() + "");
        params.put("productids", orderids);
        params.put("detail", detail);
        params.put("detail_baozhiqi", detail_baozhiqi);
        params.put("bak", bak);
        params.put("orderDetail", sala1_counts);
        params.put("allmoney",  "0");
        params.put("mark", mark);
        params.put("gysname", db_gys.getName());
        // A fixed server prefix is stripped from the supplier image path, so only the remaining
        // path is sent.
        params.put("gysheadimg",db_gys.getHeadimg().replace("http://203.0.113.10:6013", ""));
        RequestCenter.requestRecommand(HttpConstants.PURCHASESTORAGE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    String data = (String) response.getData();
                    Type type = new TypeToken<List<Db_Cgd>>() {
                    }.getType();
                    List<Db_Cgd> list1 = new Gson().fromJson(data, type);
                    db_xsOrderDao.insertCgd(list1);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        // changeGysProduct starts its own request; the ADDCGD event is posted and
                        // the screen closes without waiting for that request to finish.
                        changeGysProduct();
                        App.post(new EventMsg(MsgCode.ADDCGD));
                        mContext.finish();
                    });
                } else {
                    showFalseView(response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }

    /**
     * Saves the finished-goods stock-in against the existing order id, and returns result 101 with
     * pos once the returned orders are stored.
     */
    private void saveScOrder(String detail, String detail_baozhiqi) {
        String mark = SPUtils.getParam(mContext, "mark", "");
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("cgdid", db_cgd.getId() + "");
        params.put("detail", detail);
        params.put("detail_baozhiqi", detail_baozhiqi);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.CGDSTORAGE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    String data = (String) response.getData();
                    Type type = new TypeToken<List<Db_Cgd>>() {
                    }.getType();
                    List<Db_Cgd> list1 = new Gson().fromJson(data, type);
                    db_xsOrderDao.insertCgd(list1);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        Intent intent = new Intent();
                        intent.putExtra("pos", pos);
                        setResult(101, intent);
                        mContext.finish();
                    });
                } else {
                    showFalseView(response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }




    /**
     * Saves an edited purchase order. The summary is prefixed with "编辑原因:" and URL-encoded as
     * UTF-8; if encoding throws, the request is still sent but has no "content". On success it
     * posts CHANGECGD instead of ADDCGD.
     */
    private void saveBianjiCgOrder(String orderids, String sala1_counts, String detail, String detail_baozhiqi,String content) {
        String mark = SPUtils.getParam(mContext, "mark", "");
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("cgdid", db_cgd.getId() + "");
        params.put("gysid", db_gys.getId() + "");
        params.put("gysname", db_gys.getName());
        params.put("gysheadimg",db_gys.getHeadimg().replace("http://203.0.113.10:6013", ""));
        params.put("allmoney", "0");
        params.put("ftype", ftype);
        params.put("ptype", ptype);
        params.put("productids", orderids);
        params.put("detail", detail);
        params.put("detail_baozhiqi", detail_baozhiqi);
        params.put("bak", bak);
        params.put("orderdetail", sala1_counts);
        params.put("mark", mark);
        content="编辑原因:"+content;
        try {
            String  adrinfo= URLEncoder.encode(content,"Utf-8");
            params.put("content", adrinfo);
        } catch (Exception  e) {
            System.out.println(e.toString());
        }

        RequestCenter.requestRecommand(HttpConstants.CGDEDITPRODUCT, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    String data = (String) response.getData();
                    Type type = new TypeToken<List<Db_Cgd>>() {}.getType();
                    List<Db_Cgd> list1 = new Gson().fromJson(data, type);
                    db_xsOrderDao.insertCgd(list1);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        changeGysProduct();
                        App.post(new EventMsg(MsgCode.CHANGECGD));
                        mContext.finish();
                    });
                } else {
                    showFalseView(response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }

    /**
     * Merges the rows in listsel into the supplier's product_detail JSON. An entry whose product
     * matches is updated with the row's unittype, price and ftype, and its count_cg becomes the
     * row's count_cg plus one. A product without an entry is added with price "0" and count "1".
     * The merged JSON is then sent with saveHttpGys.
     */
    private void changeGysProduct() {
        String product_detail = db_gys.getProductDetail();
        if (!TextUtil.isEmpty(product_detail)) {
            Type type = new TypeToken<List<EGysCp>>() {
            }.getType();
            List<EGysCp> gysCps1 = new ArrayList<>();
            List<EGysCp> gysCps = new Gson().fromJson(product_detail, type);
            for (int i = 0; i < listsel.size(); i++) {
                ECaiGou eCaiGou = listsel.get(i);
                boolean isCz = false;
                for (int j = 0; j < gysCps.size(); j++) {
                    EGysCp eGysCp = gysCps.get(j);
                    // There is no break, so every entry with this product id gets updated.
                    if (eGysCp.getProductid().equals(eCaiGou.getPid())) {
                        eGysCp.setUnittype(eCaiGou.geteGysCp().getUnittype());
                        eGysCp.setCgprice(eCaiGou.geteGysCp().getCgprice());
                        eGysCp.setCount_cg(Utils.add(eCaiGou.geteGysCp().getCount_cg(),"1"));
                        eGysCp.setFtype(eCaiGou.geteGysCp().getFtype());
                        isCz = true;
                    }
                }
                if (!isCz) {
                    EGysCp gysCp = new EGysCp();
                    gysCp.setProductid(eCaiGou.getPid());
                    gysCp.setUnittype(eCaiGou.geteGysCp().getUnittype());
                    gysCp.setCgprice("0");
                    gysCp.setCount_cg("1");
                    gysCp.setFtype(eCaiGou.geteGysCp().getFtype());
                    gysCps1.add(gysCp);
                }
            }
            // New entries are added after the loop, so they are not matched again while listsel is
            // being walked.
            if (gysCps1.size() != 0){
                gysCps.addAll(gysCps1);
            }
            String detail = new Gson().toJson(gysCps);
            saveHttpGys(detail);
        }else {
            // With no stored list, a fresh one is built, one entry per selected row.
            List<EGysCp> gysCps=new ArrayList<>();
            for (int i = 0; i < listsel.size(); i++) {
                ECaiGou eCaiGou = listsel.get(i);
                EGysCp gysCp = new EGysCp();
                gysCp.setProductid(eCaiGou.getPid());
                gysCp.setUnittype(eCaiGou.geteGysCp().getUnittype());
                gysCp.setCgprice("0");
                gysCp.setCount_cg("1");
                gysCp.setFtype(eCaiGou.geteGysCp().getFtype());
                gysCps.add(gysCp);
            }
            String detail = new Gson().toJson(gysCps);
            saveHttpGys(detail);
        }
    }
    /**
     * Writes the supplier's product_detail field (table 32): the detail is the id, a separator
     * taken from R.string.xiahua, the field name, the separator again, then the JSON. The local
     * copy is updated only after the server reports success; a failure is ignored.
     */
    private void saveHttpGys(String detail) {
        String xiahua = getString(R.string.xiahua);
        getString(R.string.douhao);
        String sql = db_gys.getId() + xiahua +"product_detail"+ xiahua + detail;
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", sql);
        params.put("tableid", "32");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    db_gys.setProductDetail(detail);
                    db_xsOrderDao.insertGys(Collections.singletonList(db_gys));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


    /**
     * Renders one row: name, size label and shelf life, plus one child view per note line,
     * inflated into layout1.
     */
    private class Adapter extends BaseQuickAdapter<ECaiGou, BaseViewHolder> {
        public Adapter(List<ECaiGou> list) {
            super(R.layout.adapter_rukulist, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, ECaiGou data) {
            LinearLayout layoutthree=helper.getView(R.id.layout1);
            ArrayList<Db_KcShuoMing> detail = data.getDetail();
            Db_Product db_product = data.getDb_product();
            EGysCp eGysCp = data.geteGysCp();
            // Holders are recycled, so the child views from the row last bound here must be
            // removed before new ones are added.
            layoutthree.removeAllViews();
            if (detail != null) {
                for (int i = 0; i < detail.size(); i++) {
                    Db_KcShuoMing db_kcShuoMing = detail.get(i);
                    View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_storekeeper_list_in, null);
                    TextView text1 = v.findViewById(R.id.text1);
                    TextView text2 = v.findViewById(R.id.text2);
                    TextView text3 = v.findViewById(R.id.text3);
                    // A line without a place shows its count and unit with a red prompt; a placed
                    // line shows its date, place, and then its count.
                    if (TextUtil.isEmpty(db_kcShuoMing.getN1())) {
                        String s3 = "";
                        s3 = db_kcShuoMing.getCreatedate() + db_product.getUnit1();
                        text1.setText(s3);
                        text2.setText("请选择库位效期");
                        text2.setTextColor(getResources().getColor(R.color.red));
                        text3.setVisibility(View.GONE);
                    } else {
                        text1.setText(db_kcShuoMing.getN2());
                        text2.setText(db_kcShuoMing.getN1());
                        text3.setText(db_kcShuoMing.getCreatedate() + db_product.getUnit1());
                    }

                    layoutthree.addView(v);
                }
            }else {
                // A row with no lines at all shows one prompt with the total to store, scaled by
                // the product count for unittype "2".
                View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_storekeeper_list_in, null);
                TextView text1 = v.findViewById(R.id.text1);
                TextView text2 = v.findViewById(R.id.text2);
                TextView text3 = v.findViewById(R.id.text3);
                String s = "";
                if (eGysCp.getUnittype().equals("2")){
                    s=Utils.mul(data.getSelectCount(),db_product.getCount());
                }else {
                    s=data.getSelectCount();
                }
                text1.setText("入库:" + s+db_product.getUnit1());
                text2.setText("请选择库位效期");
                text2.setTextColor(getResources().getColor(R.color.red));
                text3.setVisibility(View.GONE);
                layoutthree.addView(v);
            }

            helper.setText(R.id.text1, db_product.getName()).setText(R.id.text2, data.getGuige());
            // A shelf life of "0" is shown as "长期有效"; any other value is shown as a number of
            // days.
            if (db_product.getBaozhiqi().equals("0")) {
                helper.setText(R.id.text3, "有效期:" + "长期有效");
            } else {
                helper.setText(R.id.text3, "有效期:" + db_product.getBaozhiqi() + "天");
            }
        }
    }
    /**
     * Set by onItems; the returned row is placed using the position sent back in the result, not
     * this field.
     */
    private int currentPos=0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 from request 101 is handled; the position comes back as text and is
        // parsed to choose which row of list to replace.
        if (requestCode == 101 && resultCode == 101) {
            ECaiGou eCaiGou = (ECaiGou) data.getSerializableExtra("data");
            String pos = data.getStringExtra("pos");
            list.set(Integer.parseInt(pos), eCaiGou);
            adapter.setNewData(list);
        }
    }
}
