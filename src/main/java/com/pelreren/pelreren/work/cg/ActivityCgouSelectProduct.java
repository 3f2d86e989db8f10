/*
 * Builds a product-picking screen for a purchase order from a supplier's product-detail JSON, then
 * hands the chosen rows and their quantities to ActivityRuKuList. initData picks a path from the
 * "src" extra and parses the JSON on a background thread. setListGyscpToList then builds rows from
 * the local product table, or calls getproductByPids, which fetches products from the server
 * (falling back to the local table) and lands in setDataToList. Both routes finish in adapterInit
 * on the UI thread. listThem holds every built row and list holds what the adapter shows. The
 * paixu counter records the order in which rows received a quantity, and that order decides what
 * save sends.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitycgouselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Entity_Cgd;
import com.pelreren.pelreren.entity.eadapter.ECaiGou;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eone.EGysCp;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.cpgl.ActivityChanPin;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ActivityCgouSelectProduct extends BaseRecyActivity<ActivitycgouselectproductBinding> implements View.OnClickListener {

    /**
     * Created in initView over the same `list` instance, so every handler below edits `list` and
     * then calls setNewData to redraw.
     */
    private Adapter adapter;

    /**
     * The popup is built once in popupInit and reused for every quantity entry; minPrice is its
     * quantity input field.
     */
    private PopupWindow popupWindow;
    private EditText minPrice;

    private TextView typename, minUnit;
    /**
     * Loading dialog shown in initData and again on supplier change; it is dismissed in
     * adapterInit or handed to showErrorView/showFalseView when the request fails.
     */
    private Dialog dialog;
    /**
     * Must come from the launching intent before the initData branches run, since they call
     * src.equals on it directly; the values handled are "cgcgourk", "xycgourk" and "bianji".
     */
    private String src;//来源
    private Db_Gys db_gys;
    /**
     * Replaced as a whole on each load; its entries are paired with products only by equal
     * productid strings.
     */
    private List<EGysCp> listgyscp;//供应商里的产品
    private Db_Cgd db_cgd;
    /**
     * Assigned only on the "bianji" path and after a supplier change; supplies the preselected
     * counts for rows in the order being edited.
     */
    private List<Entity_Dao_Order_Product> flist;//已经采购的产品
    /**
     * Built with a trailing comma in setListGyscpToList and then trimmed; onActivityResult appends
     * to it. It feeds refreshes and the "noids" extra of the product picker.
     */
    private String cgpids = "";//采购单产品的id
    /**
     * Stays "0" unless the local record from findMcTime(4) carries an uptimetc value; it is sent
     * as the "maxtc" request parameter.
     */
    private String maxtc = "0";
    /**
     * Compared with each EGysCp's ftype to decide which supplier products are listed; showPop also
     * uses it, where "0" limits input to whole numbers.
     */
    private String ftype = "";// 加产品传的值
    /**
     * On the "xycgourk" path this is the single product id that an entry must match to be listed;
     * a missing extra becomes "".
     */
    private String ids = "";//加产品传的值
    private EditText popCount1, popCount2;
    /**
     * Set by onItems and onItemChilds so the popup's save handler knows which row to update after
     * the user types a count.
     */
    private int currentPos;
    private TextView titletext1;
    @Override
    public void initView() {
        vb.titleselectproduct.searchEdit.setHint("请输入产品名称");
        vb.title.save.setVisibility(View.VISIBLE);
        setingRecyclView(1, vb.refrelayout, vb.recy);

        // The adapter is bound without load-more; adapterInit calls loadMoreEnd because no paging
        // happens here.
        setingAdapterNoLoad(adapter = new Adapter(list), vb.recy);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        // Every clickable view is routed to onClick, which tells them apart by identity.
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.topLayout, this::onClick);
        RxView.clicks(vb.addLayout, this::onClick);
        RxView.clicks(vb.titleselectproduct.layout1, this::onClick);
        RxView.clicks(vb.titleselectproduct.imgSearch, this::onClick);
        // Search filters by substring on the product name over listThem, the full row set, on a
        // background thread. For example, "ab" keeps every row whose name contains "ab". Empty
        // text does nothing, so clearing the field leaves the last filtered rows on screen until
        // the search icon is pressed again.
        vb.titleselectproduct.searchEdit.addTextChangedListener(new SearchTextWacher(vb.titleselectproduct.searchEdit, new SearchInfoLinisting() {
            @Override
            public void searchEditLinisting(String msg) {
                if (!TextUtil.isEmpty(msg)) {
                    AppThreadManager.get().start(new Runnable() {
                        @Override
                        public void run() {
                            List<ECaiGou> ecsxlist = new ArrayList<>();
                            for (int i = 0; i < listThem.size(); i++) {
                                ECaiGou cpgl = listThem.get(i);
                                if (cpgl.getDb_product().getName().contains(msg)) {
                                    ecsxlist.add(cpgl);
                                }
                            }
                            // The adapter and the list it shows may only be touched on the UI
                            // thread, so the filtered rows are posted back.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    list.clear();
                                    list.addAll(ecsxlist);
                                    adapter.setNewData(list);
                                }
                            });
                        }
                    });
                }
            }
        }));
    }

    /**
     * list is what the adapter displays; listThem is the complete set built from the last load,
     * and search and the search-close merge read from it.
     */
    private ArrayList<ECaiGou> list = new ArrayList<>();
    private ArrayList<ECaiGou> listThem = new ArrayList<>();
    /**
     * A screen-wide counter that only goes up; each row stores the value it had when it first got
     * a quantity, and a row drops back to 0 when its count is cleared.
     */
    private int paixu = 0;

    @Override
    public void initData() {
        // The popup must exist before any row can be tapped, so it is built before any data loads.
        popupInit();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            src = bundle.getString("src");
            // Both supplier-receiving paths read ftype, the optional ids and the supplier;
            // "bianji" reads the order being edited from "data2" instead of ids.
            if (src.equals("cgcgourk") || src.equals("xycgourk")) {
                ftype = bundle.getString("ftype");
                ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
                db_gys = (Db_Gys) bundle.getSerializable("data");
            } else if (src.equals("bianji")) {
                Entity_Cgd cgd = (Entity_Cgd) bundle.getSerializable("data2");
                db_cgd = cgd.getDb_cgd();
                ftype = bundle.getString("ftype");
                db_gys = (Db_Gys) bundle.getSerializable("data");
            }
        }
        // Reset so the ids gathered by setListGyscpToList start fresh.
        cgpids = "";
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // Here the list is built only when the supplier has product-detail JSON;
        // setListGyscpToList then runs on the worker thread.
        if (src.equals("cgcgourk")) {
            vb.title.titleName.setText(db_gys.getName() + "入库");
            vb.title.save.setText("确定");
            final String productDetail = db_gys.getProductDetail();
            if (!TextUtil.isEmpty(productDetail)) {
                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        // Type 4 is looked up in the local record table. checkBenDiBiao decides
                        // whether products may be read locally, and the record's uptimetc becomes
                        // maxtc for any server query.
                        Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
                        boolean benDiBiao = Utils.checkBenDiBiao(db_benDi);
                        if (null != db_benDi && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                            maxtc = db_benDi.getUptimetc();
                        }
                        final Type t = new TypeToken<List<EGysCp>>() {
                        }.getType();
                        listgyscp = new Gson().fromJson(productDetail, t);
                        setListGyscpToList(benDiBiao);
                    }
                });

            }
        } else if (src.equals("xycgourk")) {
            vb.title.titleName.setText(db_gys.getName() + "入库");
            vb.title.save.setText("确定");
            // The "xycgourk" path hides layout2; the "cgcgourk" path leaves it shown.
            vb.layout2.setVisibility(View.GONE);
            final String productDetail = db_gys.getProductDetail();
            if (!TextUtil.isEmpty(productDetail)) {
                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
                        boolean benDiBiao = Utils.checkBenDiBiao(db_benDi);
                        if (null != db_benDi && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                            maxtc = db_benDi.getUptimetc();
                        }
                        final Type t = new TypeToken<List<EGysCp>>() {
                        }.getType();
                        listgyscp = new Gson().fromJson(productDetail, t);
                        // If the requested product id is not among the supplier's products, the
                        // list is replaced by one synthetic entry with unittype "1", the passed
                        // ftype and that id. For example, ids "15" and supplier products "3" and
                        // "7" leave only an entry for "15", so the requested product is still
                        // looked up and shown.
                        boolean b = false;
                        for (int i = 0; i < listgyscp.size(); i++) {
                            if (listgyscp.get(i).getProductid().equals(ids)) {
                                b = true;
                                break;
                            }
                        }
                        if (!b) {
                            listgyscp.clear();
                            EGysCp eGysCp = new EGysCp();
                            eGysCp.setUnittype("1");
                            eGysCp.setFtype(ftype);
                            eGysCp.setProductid(ids);
                            listgyscp.add(eGysCp);
                        }
                        setListGyscpToList(benDiBiao);
                    }
                });

            } else {
                // A supplier with no product JSON gets the same single synthetic entry, so the
                // requested product is still listed.
                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
                        boolean benDiBiao = Utils.checkBenDiBiao(db_benDi);
                        if (null != db_benDi && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                            maxtc = db_benDi.getUptimetc();
                        }
                        EGysCp eGysCp = new EGysCp();
                        eGysCp.setUnittype("1");
                        eGysCp.setFtype(ftype);
                        eGysCp.setProductid(ids);
                        listgyscp = new ArrayList<>();
                        listgyscp.add(eGysCp);
                        setListGyscpToList(benDiBiao);
                    }
                });
            }
        } else if (src.equals("bianji")) {
            db_cgd.getGysid();
            // Only the edit path shows layout1, the supplier chooser that leads to request 102.
            vb.titleselectproduct.layout1.setVisibility(View.VISIBLE);
            vb.title.save.setText("确定");
            vb.title.titleName.setText("编辑订单");
            vb.titleselectproduct.text1.setText(db_gys.getName());
            // The edit path parses the supplier's products and the order's lines on a worker
            // thread, then merges them before building rows.
            AppThreadManager.get().start(() -> {
                String productDetail = db_gys.getProductDetail();

                if (!TextUtil.isEmpty(productDetail)) {
                    final Type t = new TypeToken<List<EGysCp>>() {
                    }.getType();
                    listgyscp = new Gson().fromJson(productDetail, t);
                } else {
                    listgyscp = new ArrayList<>();
                    listgyscp.clear();
                }

                String productDetail_xs = db_cgd.getProductDetail();
                final Type type = new TypeToken<List<Entity_Dao_Order_Product>>() {
                }.getType();
                flist = new Gson().fromJson(productDetail_xs, type);
                //如果采购的的产品不在列表里要添加到列表里
                for (int i = 0; i < flist.size(); i++) {
                    Entity_Dao_Order_Product cgP = flist.get(i);
                    boolean found = false;
                    for (int p = 0; p < listgyscp.size(); p++) {
                        if (listgyscp.get(p).getProductid().equals(cgP.getProductid())) {
                            listgyscp.get(p).setFtype(cgP.getFtype());
                            listgyscp.get(p).setUnittype(cgP.getUnittype());
                            listgyscp.get(p).setCgprice(cgP.getPrice());
                            listgyscp.get(p).setProductid(cgP.getProductid());
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        //这里要添加到listgyscp
                        EGysCp addEgys = new EGysCp();
                        addEgys.setFtype(cgP.getFtype());
                        addEgys.setUnittype(cgP.getUnittype());
                        addEgys.setCgprice(cgP.getCjprice());
                        addEgys.setProductid(cgP.getProductid());
                        addEgys.setCount_cg("1");
                        listgyscp.add(addEgys);
                    }
                }
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
                boolean benDiBiao = Utils.checkBenDiBiao(db_benDi);
                if (null != db_benDi && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtc = db_benDi.getUptimetc();
                }

                setListGyscpToList(benDiBiao);
            });
        }
    }

    /**
     * Runs on a worker thread. It keeps the entries whose ftype matches (on "xycgourk" also whose
     * id equals ids), gathers their ids into cgpids and, when benDiBiao is true, loads each
     * product locally. Rows are built locally only when dblist.size() equals listgyscp.size();
     * otherwise the server is asked. For example, three entries of which two match ftype give two
     * local products, and since two is not three, getproductByPids runs.
     */
    private void setListGyscpToList(boolean benDiBiao) {
        List<Db_Product> dblist = new ArrayList<>();
        dblist.clear();
        for (int i = 0; i < listgyscp.size(); i++) {
            EGysCp eGysCp = listgyscp.get(i);
            if (src.equals("xycgourk")) {
                if (ftype.equals(eGysCp.getFtype()) && eGysCp.getProductid().equals(ids)) {
                    if (benDiBiao) {
                        Db_Product db_product = db_xsOrderDao.findProductById(eGysCp.getProductid());
                        if (null != db_product) {
                            dblist.add(db_product);
                        }
                    }
                    // A trailing comma is added each time and removed once after the loop.
                    cgpids += eGysCp.getProductid() + ",";
                }
            } else {
                if (ftype.equals(eGysCp.getFtype())) {
                    if (benDiBiao) {
                        Db_Product db_product = db_xsOrderDao.findProductById(eGysCp.getProductid());
                        if (null != db_product) {
                            dblist.add(db_product);
                        }
                    }
                    cgpids += eGysCp.getProductid() + ",";
                }
            }
        }
        // With no matching entry no query runs, and adapterInit shows whatever listThem already
        // holds, or the empty view.
        if (!TextUtil.isEmpty(cgpids)) {
            listThem.clear();
            // Drops the final comma, so "3,7," becomes "3,7".
            cgpids = cgpids.substring(0, cgpids.length() - 1);
            if (dblist.size() == listgyscp.size()) {
                //判断dblist有没有全匹配listgyscp
                for (int i = 0; i < dblist.size(); i++) {
                    Db_Product db_product = dblist.get(i);
                    for (int j = 0; j < listgyscp.size(); j++) {
                        EGysCp eGysCp = listgyscp.get(j);
                        if (eGysCp.getProductid().equals(db_product.getId().toString())) {
                            ECaiGou eCaiGou = new ECaiGou();
                            eCaiGou.setDb_product(db_product);
                            eCaiGou.seteGysCp(eGysCp);
                            eCaiGou.setPid(eGysCp.getProductid());
                            eCaiGou.setCgcount(eGysCp.getCount_cg());
                            String str = db_product.getRijun_chuku();
                            String days = db_product.getMaxdays();
                            // The purchase limit is daily outflow times max days minus the stock
                            // from getSjkc. For example, 2.5 × 10 − 5 gives 20. All three values
                            // must parse as numbers, or parseDouble throws and the worker thread
                            // stops.
                            double mul = Double.parseDouble(str) * Double.parseDouble(days);
                            String cha = eCaiGou.getSjkc();
                            double minus = mul - Double.parseDouble(cha);
                            eCaiGou.setDialogtype(0);
                            eCaiGou.setCgsx(Utils.getStringByFolat(minus + ""));
                            // The spec text is unit3 + "x" + count + unit1 + "/" + unit4; for
                            // example, "1", "12", "A" and "B" give "1x12A/B".
                            eCaiGou.setGuige(db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4());
                            // When editing, a row found in the order gets that line's count and
                            // the next paixu value, so already-ordered rows are marked as picked
                            // in build order.
                            if (src.equals("bianji")) {
                                for (int k = 0; k < flist.size(); k++) {
                                    Entity_Dao_Order_Product cgd = flist.get(k);
                                    if (cgd.getProductid().equals(eGysCp.getProductid())) {
                                        eCaiGou.setSelectCount(cgd.getCount());
                                        paixu = paixu + 1;
                                        eCaiGou.setPaixu(paixu);
                                        break;
                                    }
                                }
                            }
                            listThem.add(eCaiGou);
                            // Each product is paired with the first entry that has the same id,
                            // and products with no entry are dropped.
                            break;
                        }
                    }
                }
                // Sorts by purchased count, largest first, reading a null count as "0"; a
                // non-integer count makes parseInt throw. Collections.sort is stable, so ties keep
                // their build order. For example, counts 2, 5, 2 become 5, 2, 2.
                Collections.sort(listThem, (o1, o2) -> {
                    int b = Integer.parseInt(Utils.nullToZero(o2.getCgcount())) - Integer.parseInt(Utils.nullToZero(o1.getCgcount()));
                    if (b > 0) {
                        return 1;
                    } else if (b < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                });
                // Adapter changes must run on the UI thread, so the finished rows are posted
                // there.
                mContext.runOnUiThread(this::adapterInit);
            } else {
                // This branch also runs whenever benDiBiao is false, since dblist then stays empty
                // while listgyscp has entries.
                getproductByPids(cgpids);
            }
        } else {
            mContext.runOnUiThread(this::adapterInit);
        }
    }

    private void getproductByPids(final String ids) {
        // The id list goes through toNumericIdList before it is joined into the where clause, so
        // only integer tokens reach the query text. The query keeps this company's enabled
        // products and caps them at 1000.
        String where = "where comid = " + comid + " and disable = '0' and id in (" + toNumericIdList(ids) + ") " + "limit 1000";
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "4");
        requestParams.put("maxtc", maxtc);
        requestParams.put("whereStr", where);
        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list) {
                // A successful call with a null list does nothing further. A call reporting
                // failure falls back to loading the same ids from the local table.
                if (b) {
                    if (null != list) {
                        setDataToList(list);
                    }
                } else {
                    List<Db_Product> list_db = db_xsOrderDao.findProductByIds(TextUtil.strToList(ids));
                    setDataToList(list_db);
                }
            }

            @Override
            public void ErroResult(String msg) {
                // Network errors and false states pass the loading dialog to the base class
                // handlers instead of building rows.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * Splits on commas, trims each part and keeps only tokens that are optionally negative
     * integers, joined again with commas. For example, " 12, abc,7 " gives "12,7", and input with
     * no integer token gives "".
     */
    private static String toNumericIdList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String v = id.trim();
            if (v.matches("-?\\d+")) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(v);
            }
        }
        return sb.toString();
    }

    /**
     * Builds rows from server or fallback products the same way the local path does, pairing each
     * product with its first matching entry and dropping the rest. The same numeric rules apply to
     * the limit. It then sorts by purchased count and, on the UI thread, ends the pull-to-refresh
     * before showing the rows.
     */
    private void setDataToList(List<Db_Product> list_db) {
        listThem.clear();
        for (int i = 0; i < list_db.size(); i++) {
            Db_Product db_product = list_db.get(i);
            for (int j = 0; j < listgyscp.size(); j++) {
                EGysCp eGysCp = listgyscp.get(j);
                if (eGysCp.getProductid().equals(db_product.getId().toString())) {
                    ECaiGou eCaiGou = new ECaiGou();
                    eCaiGou.setDb_product(db_product);
                    eCaiGou.seteGysCp(eGysCp);
                    eCaiGou.setPid(eGysCp.getProductid());
                    eCaiGou.setCgcount(eGysCp.getCount_cg());
                    eCaiGou.setDialogtype(0);
                    String str = db_product.getRijun_chuku();
                    String days = db_product.getMaxdays();
                    double mul = Double.parseDouble(str) * Double.parseDouble(days);
                    String cha = eCaiGou.getSjkc();
                    double minus = mul - Double.parseDouble(cha);
                    // In edit mode each refresh gives prefilled rows new, larger paixu values; the
                    // counter keeps growing, but their relative order is kept.
                    if (src.equals("bianji")) {
                        for (int k = 0; k < flist.size(); k++) {
                            Entity_Dao_Order_Product cgd = flist.get(k);
                            if (cgd.getProductid().equals(eGysCp.getProductid())) {
                                eCaiGou.setSelectCount(cgd.getCount());
                                paixu = paixu + 1;
                                eCaiGou.setPaixu(paixu);
                                break;
                            }
                        }
                    }
                    eCaiGou.setCgsx(Utils.getStringByFolat(minus + ""));
                    eCaiGou.setGuige(db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4());
                    listThem.add(eCaiGou);
                    break;
                }
            }
        }
        Collections.sort(listThem, (o1, o2) -> {
            int b = Integer.parseInt(Utils.nullToZero(o2.getCgcount())) - Integer.parseInt(Utils.nullToZero(o1.getCgcount()));
            if (b > 0) {
                return 1;
            } else if (b < 0) {
                return -1;
            } else {
                return 0;
            }
        });

        mContext.runOnUiThread(() -> {
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Always dismisses the loading dialog first. On the edit path rows are reordered by paixu,
     * highest first, so for example 1, 0, 2 becomes 2, 1, 0 and unpicked rows go last. Then `list`
     * is refilled from listThem, with the empty view when nothing remains.
     */
    private void adapterInit() {
        DialogFactory.dialogDismiss(mContext, dialog);
        if (src.equals("bianji")) {
            Collections.sort(listThem, (o1, o2) -> {
                int b = o2.getPaixu() - o1.getPaixu();
                if (b > 0) {
                    return 1;
                } else if (b < 0) {
                    return -1;
                } else {
                    return 0;
                }
            });
        }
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
    public void onClick(View view) {
        if (view == vb.title.back) {
            mContext.finish();
        } else if (view == vb.titleselectproduct.layout1) {
            LogUtil.e("ftype==========" + ftype);
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityCgSee.class);
            intent.putExtra("src", "choosegys");
            intent.putExtra("ids", ftype);
            startActivityForResult(intent, 102);
        } else if (view == vb.topLayout) {
            List<ECaiGou> xslist1 = new ArrayList<>();
            List<ECaiGou> xslist2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ECaiGou order_xs_product = list.get(i);
                if (order_xs_product.getPaixu() != 0) {
                    xslist1.add(order_xs_product);
                } else {
                    xslist2.add(order_xs_product);
                }
            }
            list.clear();
            Collections.sort(xslist1, (o1, o2) -> {
                int b = o1.getPaixu() - o2.getPaixu();
                if (b > 0) {
                    return 1;
                } else if (b < 0) {
                    return -1;
                } else {
                    return 0;
                }
            });
            list.addAll(xslist1);
            list.addAll(xslist2);
            adapter.setNewData(list);
        } else if (view == vb.addLayout) {
            // The product picker gets the ids already listed as "noids"; a chosen product comes
            // back through request code 101.
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityChanPin.class);
            intent.putExtra("src", "caigou");
            intent.putExtra("ftype", ftype);
            intent.putExtra("noids", cgpids);
            mContext.startActivityForResult(intent, 101);
        } else if (view == vb.titleselectproduct.imgSearch) {
            // Closing the search clears the text, which the watcher ignores as empty. Then every
            // listThem row whose pid matches a displayed row is removed from listThem, and what is
            // left is appended to `list`. The screen thus shows the filtered rows first and the
            // other rows after them.
            if (vb.titleselectproduct.searchLayout.getVisibility() == View.VISIBLE) {
                vb.titleselectproduct.searchEdit.setText("");
                vb.titleselectproduct.searchLayout.setVisibility(View.GONE);
                List<ECaiGou> listadd = new ArrayList<>();
                for (ECaiGou eCaiGou1 : list) {
                    for (ECaiGou eCaiGou2 : listThem) {
                        if (eCaiGou1.getPid().equals(eCaiGou2.getPid())) {
                            listadd.add(eCaiGou2);
                        }
                    }
                }
                listThem.removeAll(listadd);
                list.addAll(listThem);
                adapter.setNewData(list);
            } else {
                vb.titleselectproduct.searchLayout.setVisibility(View.VISIBLE);
            }
        } else if (view == vb.title.save) {
            // At least one row needs a count that is neither empty nor "0"; otherwise a prompt is
            // shown and nothing is sent.
            boolean isPoint = false;
            for (int j = 0; j < list.size(); j++) {
                ECaiGou orderXsProduct = list.get(j);
                if (!TextUtil.isEmpty(orderXsProduct.getSelectCount()) && !orderXsProduct.getSelectCount().equals("0")) {
                    isPoint = true;
                }
            }
            if (!isPoint) {
                DialogFactory.showDialog(mContext, "请至少选择一个产品");
                return;
            }
            // Only rows with a nonzero paixu are sent, ordered by when they were first picked.
            List<ECaiGou> xslist1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ECaiGou orderXsProduct = list.get(i);
                if (orderXsProduct.getPaixu() != 0) {
                    xslist1.add(orderXsProduct);
                }
            }
            Collections.sort(xslist1, (o1, o2) -> {
                int b = o1.getPaixu() - o2.getPaixu();
                if (b > 0) {
                    return 1;
                } else if (b < 0) {
                    return -1;
                } else {
                    return 0;
                }
            });
            HashMap<String, Object> map = new HashMap<>();
            map.put("src", src);
            map.put("data", xslist1);
            map.put("gysdata", db_gys);
            // The "ftype" sent depends on src: "6" for "cgcgourk", the order's own ftype for
            // "bianji", and the passed ftype for "xycgourk". db_cgd is assigned only on the
            // "bianji" path, and ptype always carries the screen's ftype.
            if (src.equals("cgcgourk")) {
                map.put("ftype", "6");
            } else if (src.equals("bianji")) {
                map.put("ftype", db_cgd.getFtype());
                map.put("cgddata", db_cgd);
            } else if (src.equals("xycgourk")) {
                map.put("ftype", ftype);
                map.put("cgddata", db_cgd);
            }
            map.put("ptype", ftype);
            map.put("bak", vb.titleselectproduct.remarks.getText().toString());
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityRuKuList.class, map);
        }
    }

    @Override
    public void onRefreshs() {
        // A refresh always queries the server for the ids in cgpids; with no ids it only stops the
        // refresh spinner.
        if (!TextUtil.isEmpty(cgpids)) {
            getproductByPids(cgpids);
        } else {
            vb.refrelayout.finishRefresh();
        }
    }

    /**
     * No paging: every row comes from one load.
     */
    @Override
    public void onLoads() {

    }

    @Override
    public void onLongItems(int position) {

    }

    @Override
    public void onItems(int position) {
        currentPos = position;
        ECaiGou eCaiGou = list.get(position);
        EGysCp eGysCp = eCaiGou.geteGysCp();
        Db_Product db_product = eCaiGou.getDb_product();
        String cgsx = eCaiGou.getCgsx();
        // Tapping a row switches its unit type: "2" becomes "1" and any other number becomes "2".
        // A non-numeric value makes parseInt throw. The redraw swaps the shown unit and checkbox
        // images.
        if (Integer.parseInt(eGysCp.getUnittype()) == 2) {
            eGysCp.setUnittype("1");
        } else {
            eGysCp.setUnittype("2");
        }
        adapter.setNewData(list);
        // After the switch, a row with a count is checked against its limit again. In unit type
        // "2" the count is first multiplied by the product's count: for example, 3 × 12 = 36,
        // which is over a limit of 20. The prompt appears only while the row's dialogtype is 0.
        if (!TextUtil.isEmpty(eCaiGou.getSelectCount()) && !eCaiGou.getSelectCount().equals("0")) {
            if (eGysCp.getUnittype().equals("2")) {
                String s = eCaiGou.getSelectCount();
                String nz = db_product.getCount();
                String zsc = Utils.mul(s, nz);
                double convertedCount = Double.parseDouble(zsc);
                double selectCount = Double.parseDouble(cgsx);
                if (list.get(currentPos).getDialogtype() == 0 && convertedCount > selectCount) {
                    diaShowFramge(currentPos);
                }
            } else {
                double v = Double.parseDouble(eCaiGou.getSelectCount());
                double selectCount = Double.parseDouble(cgsx);
                if (list.get(currentPos).getDialogtype() == 0 && v > selectCount) {
                    diaShowFramge(currentPos);
                }
            }
        }
    }

    @Override
    public void onItemChilds(int position, View view) {
        currentPos = position;
        ECaiGou eCaiGou = list.get(position);
        EGysCp eGysCp = eCaiGou.geteGysCp();
        Db_Product db_product = eCaiGou.getDb_product();
        int id = view.getId();
        // Adds one to the count; the first increment also gives the row the next paixu, so save
        // will include it.
        if (id == R.id.addImg) {
            clearAllFoucs();
            String add = Utils.add(eCaiGou.getSelectCount(), "1");
            eCaiGou.setSelectCount(add);
            if (eCaiGou.getPaixu() == 0) {
                paixu = paixu + 1;
                eCaiGou.setPaixu(paixu);
            }
            adapter.setNewData(list);
            String cgsx = eCaiGou.getCgsx();
            // In unit type "2" the count is converted by the product's count before comparing with
            // the limit, as in onItems; otherwise the raw count is compared.
            if (eGysCp.getUnittype().equals("2")) {
                //判断转换数量是否超过上限
                String s = eCaiGou.getSelectCount();
                String nz = db_product.getCount();
                String zsc = Utils.mul(s, nz);
                double convertedCount = Double.parseDouble(zsc);
                double selectCount = Double.parseDouble(cgsx);
                if (list.get(currentPos).getDialogtype() == 0 && convertedCount > selectCount) {
                    diaShowFramge(currentPos);
                }
            } else {
                double v = Double.parseDouble(eCaiGou.getSelectCount());
                double selectCount = Double.parseDouble(cgsx);
                if (list.get(currentPos).getDialogtype() == 0 && v > selectCount) {
                    diaShowFramge(currentPos);
                }
            }
        } else if (id == R.id.reduceImg) {
            clearAllFoucs();
            // Subtracting down to "0" also clears paixu, so the row leaves the sorted set that
            // save and the top button use.
            String sub = Utils.sub(eCaiGou.getSelectCount(), "1");

            eCaiGou.setSelectCount(sub);
            if (sub.equals("0")) {
                eCaiGou.setPaixu(0);
            }
            adapter.setNewData(list);
        } else if (id == R.id.countLayout) {
            //数量输入
            Utils.hideInput(mContext, view);
            clearAllFoucs();
            if (eGysCp.getUnittype().equals("2")) {
                Utils.toggleInput(mContext);
                showPop(view, eCaiGou.getSelectCount(), db_product.getUnit4());
            } else {
                Utils.toggleInput(mContext);
                showPop(view, eCaiGou.getSelectCount(), db_product.getUnit1());
            }
        }
    }

    /**
     * "Refill" resets the row's count and paixu to 0. "Continue" sets dialogtype to 1, and every
     * limit check above skips the prompt while it is not 0, so the row is not asked again. The row
     * is the position captured when the dialog opened.
     */
    private void diaShowFramge(final int position) {
        final Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, "已超过采购上限，是否继续?");
        dialog_tiaoCenter.setOkstr("重填");
        dialog_tiaoCenter.setCancelstr("继续");
        dialog_tiaoCenter.dialog();
        dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
            @Override
            public void ok() {
                list.get(position).setPaixu(0);
                list.get(position).setSelectCount("0");
                adapter.setNewData(list);
            }

            @Override
            public void cancel() {
                list.get(position).setDialogtype(1);
                adapter.setNewData(list);
            }
        });
    }

    /**
     * Draws one row from an ECaiGou and its product and supplier entry, and registers the add,
     * reduce and count views as child clicks for onItemChilds.
     */
    private class Adapter extends BaseQuickAdapter<ECaiGou, BaseViewHolder> {

        @Override
        protected void convert(BaseViewHolder helper, ECaiGou item) {
            Db_Product db_product = item.getDb_product();
            EGysCp eGysCp = item.geteGysCp();
            String[] imgs = TextUtil.strToArray(db_product.getImgs(), ",");
            // Only the first comma-separated image is loaded, with a default image on load error.
            Glide.with(mContext).load(imgs[0]).error(R.mipmap.img_default_load).into((ImageView) helper.getView(R.id.head));
            helper.setText(R.id.name, db_product.getName())
                    .setText(R.id.unit, item.getGuige())
                    .setText(R.id.minPrice, db_product.getUnit1())
                    .setText(R.id.maxPrice, db_product.getUnit4())
                    .addOnClickListener(R.id.addImg)
                    .addOnClickListener(R.id.reduceImg)
                    .addOnClickListener(R.id.countLayout)
                    .setText(R.id.countText, item.getSelectCount());
            // The shortage text appears only when the product's shortage amount formats to
            // something other than "0".
            if (Utils.getStringByFolat(db_product.getCount_qh()).equals("0")) {
                helper.setText(R.id.totalText, "");
            } else {
                helper.setText(R.id.totalText, "缺货" + Utils.getStringByFolat(db_product.getCount_qh()) + db_product.getUnit1());
            }
            // A row with count "0" hides its count controls and shows the already-purchased
            // amount. A picked row shows its controls and the purchase limit instead.
            if (item.getSelectCount().equals("0")) {
                helper.setVisible(R.id.countLayout, false)
                        .setVisible(R.id.reduceImg, false);
                if (TextUtil.isEmpty(item.getCgcount())) {
                    helper.setText(R.id.type, "");
                } else {
                    helper.setText(R.id.type, "已采购:" + item.getCgcount() + db_product.getUnit1());
                }
            } else {
                helper.setVisible(R.id.countLayout, true)
                        .setVisible(R.id.reduceImg, true);
                if (TextUtil.isEmpty(item.getCgsx())) {
                    helper.setText(R.id.type, "");
                } else {
                    helper.setText(R.id.type, "采购上限:" + item.getCgsx() + db_product.getUnit1());
                }
            }
            // Unit type "2" shows unit4 and checks the right-hand box; any other value shows unit1
            // and checks the left-hand box.
            if (eGysCp.getUnittype().equals("2")) {
                helper.setText(R.id.countUnit, db_product.getUnit4())
                        .setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_uncheck)
                        .setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_check);
            } else {
                helper.setText(R.id.countUnit, db_product.getUnit1())
                        .setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_check)
                        .setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_uncheck);
            }
        }

        public Adapter(List<ECaiGou> list) {
            super(R.layout.adapter_selectproduct, list);
        }
    }

    private void clearAllFoucs() {
        // Called before each count change so focus leaves the remarks field.
        vb.titleselectproduct.remarks.clearFocus();
    }

    private void popupInit() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_change_price, null);
        minPrice = (EditText) popupView.findViewById(R.id.minPrice);
        minUnit = (TextView) popupView.findViewById(R.id.minUnit);
        typename = (TextView) popupView.findViewById(R.id.typename);
        TextView save = (TextView) popupView.findViewById(R.id.save);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // close the popup, and the soft input mode resizes the popup so the keyboard does not
        // cover the field.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        save.setOnClickListener(v -> {
            String minPriceStr = minPrice.getText().toString().trim();
            // Empty input shows a prompt and leaves the popup open.
            if (TextUtil.isEmpty(minPriceStr)) {
                DialogFactory.showDialog(mContext, "请输入产品数量");
                return;
            }
            ECaiGou eCaiGou = list.get(currentPos);
            eCaiGou.getDb_product();
            Utils.sub(eCaiGou.getSelectCount(), minPriceStr);
            // The typed text becomes the row's count as entered; paixu is not changed here. The
            // popup then hides the keyboard and closes.
            eCaiGou.setSelectCount(minPriceStr);
            adapter.setNewData(list);
            Utils.hideInput(mContext, v);
            popupWindow.dismiss();
        });
    }

    private void showPop(View view, String num, String unit) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // ftype "0" allows digits only. Any other ftype also allows a decimal point and passes 2
        // to Utils.setPoint for the field.
        if (ftype.equals("0")) {
            minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        } else {
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(minPrice, 2);
        }
        minPrice.requestFocus();
        // The field starts with the row's current count, and the cursor is placed at its end.
        minPrice.setText(num);
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText(unit);
        typename.setVisibility(View.GONE);
        typename.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A product returned by the picker becomes a new row at the top of `list`. It has a
        // purchased count of "0", a computed limit and a new supplier entry with unit type "1",
        // the product's ftype and price "0". The row goes into `list` only, not listThem.
        if (requestCode == 101 && resultCode == 101) {
            Db_Product db = (Db_Product) data.getSerializableExtra("data");
            ECaiGou eCaiGou = new ECaiGou();
            eCaiGou.setDb_product(db);
            String str = db.getRijun_chuku();
            String days = db.getMaxdays();
            double mul = Double.parseDouble(str) * Double.parseDouble(days);
            String cha = eCaiGou.getSjkc();
            double minus = mul - Double.parseDouble(cha);
            eCaiGou.setCgsx(Utils.getStringByFolat(minus + ""));
            eCaiGou.setCgcount("0");
            eCaiGou.setDialogtype(0);
            eCaiGou.setPid(db.getId() + "");
            eCaiGou.setGuige(db.getUnit3() + "x" + db.getCount() + db.getUnit1() + "/" + db.getUnit4());
            //新加的产品也配一个EGysCp，和其他采购产品一样处理
            EGysCp eGysCp = new EGysCp();
            eGysCp.setUnittype("1");
            eGysCp.setFtype(db.getFtype());
            eGysCp.setCgprice("0");
            eCaiGou.seteGysCp(eGysCp);
            list.add(0, eCaiGou);
            // The new id is appended so that later refreshes fetch it and the picker excludes it;
            // for example, "3,7" becomes "3,7,12", and an empty value becomes "12".
            if (TextUtil.isEmpty(cgpids)) {
                cgpids = db.getId() + "";
            } else {
                cgpids += "," + db.getId();
            }
            adapter.setNewData(list);
        } else if (requestCode == 102 && resultCode == 102) {
            db_gys = (Db_Gys) data.getSerializableExtra("data");
            vb.titleselectproduct.text1.setText(db_gys.getName());
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            cgpids = "";

            AppThreadManager.get().start(() -> {
                String productDetail = db_gys.getProductDetail();
                if (!TextUtil.isEmpty(productDetail)) {
                    final Type t = new TypeToken<List<EGysCp>>() {
                    }.getType();
                    listgyscp = new Gson().fromJson(productDetail, t);
                } else {
                    listgyscp = new ArrayList<>();
                    listgyscp.clear();
                }

                String productDetail_xs = db_cgd.getProductDetail();
                final Type type = new TypeToken<List<Entity_Dao_Order_Product>>() {
                }.getType();
                flist = new Gson().fromJson(productDetail_xs, type);
                //如果采购的的产品不在列表里要添加到列表里
                for (int i = 0; i < flist.size(); i++) {
                    Entity_Dao_Order_Product cgP = flist.get(i);
                    boolean found = false;
                    for (int p = 0; p < listgyscp.size(); p++) {
                        if (listgyscp.get(p).getProductid().equals(cgP.getProductid())) {
                            listgyscp.get(p).setFtype(cgP.getFtype());
                            listgyscp.get(p).setUnittype(cgP.getUnittype());
                            listgyscp.get(p).setCgprice(cgP.getPrice());
                            listgyscp.get(p).setProductid(cgP.getProductid());
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        //这里要添加到listgyscp
                        EGysCp addEgys = new EGysCp();
                        addEgys.setFtype(cgP.getFtype());
                        addEgys.setUnittype(cgP.getUnittype());
                        addEgys.setCgprice(cgP.getCjprice());
                        addEgys.setProductid(cgP.getProductid());
                        addEgys.setCount_cg("1");
                        listgyscp.add(addEgys);
                    }
                }
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
                boolean benDiBiao = Utils.checkBenDiBiao(db_benDi);
                if (null != db_benDi && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtc = db_benDi.getUptimetc();
                }

                setListGyscpToList(benDiBiao);
            });
        }
    }

    /**
     * Once the base class has handled the message, an order-added or order-changed event closes
     * this screen.
     */
    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.ADDCGD) {
            mContext.finish();
        } else if (msg.code == MsgCode.CHANGECGD) {
            mContext.finish();
        }
    }
}
