/*
 * Screen for posting a purchase order to the books, or editing it, with its lines priced per unit
 * and an order total. On entry, a background thread reads sync markers from the local tables. It
 * then chains three loads: the supplier, then the purchase order, then any products missing
 * locally. Each load falls back to the local database when there is no network. Long-pressing a
 * line opens a price popup whose two linked fields convert between the small-unit and large-unit
 * price. Saving sends the lines as a delimited string. On success it stores the returned order and
 * writes the prices back into the supplier's product list.
 */
package com.pelreren.pelreren.work.cgou;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityCgdruzhangBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Cgd;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eone.EGysCp;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cg.ActivityCgSee;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Relies on the base class for the binding `vb`, `mContext`, the DAO `db_xsOrderDao` and the
 * session values `comid`, `userid` and `username`. The base class also routes item click,
 * long-press and refresh callbacks to the overrides below.
 */
public class ActivityCgdRuZhang extends BaseRecyActivity<ActivityCgdruzhangBinding> implements View.OnClickListener {
    private Adapter adapter;
    private PopupWindow popupWindow;
    /**
     * Order lines shown in the adapter. The list is replaced on each reload, so anything else
     * holding the old list must be given the new one with setNewData.
     */
    private ArrayList<Entity_Dao_Order_Product> list = new ArrayList<>();
    private EditText minPrice, maxPrice;
    private TextView minUnit, maxUnit, titlename;
    /**
     * Index of the line being priced. The popup's save button and both TextWatchers read
     * list.get(currentPos), so it must be set before the popup opens.
     */
    private int currentPos;
    private Entity_Cgd entity_cgd;
    private Dialog dialog;
    /**
     * src selects the mode: "bianji" edits with a reason, and "cgdrz" posts after a confirmation.
     * pos is only passed back to the caller in the result intent.
     */
    private String src, pos;
    private Dialog_List dialog_list;
    private List<Db_Gys> dbGys;
    private Db_Gys db_gys;
    private List<EGysCp> listgyscp = new ArrayList<>(); // empty until the supplier is loaded
    /**
     * priceDetail is rebuilt from the lines on each save tap, and allmoney is recomputed by
     * getAllMoney. Both must be current before editHttp sends them.
     */
    private String priceDetail, allmoney;
    /**
     * Per-table values read from local records and sent as "maxtc" with the supplier (table 32),
     * order (table 31) and product (table 4) requests. They stay "0" when no record or value
     * exists.
     */
    private String maxtc1 = "0", maxtc2 = "0", maxtc3 = "0";
    /**
     * Decided from the product table's local record. When true, order lines are first priced from
     * local products, and only those not found are fetched.
     */
    private boolean useLocalDb;
    private String content = "";
    private Edialog edialog;
    /**
     * Both ids are taken from the passed-in order and kept as strings because they are
     * concatenated into where clauses and SQL.
     */
    private String gysid = "";
    private String cgdid = "";
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Last order rows loaded. onActivityResult reuses them to re-price the lines after the
     * supplier changes.
     */
    private List<Db_Cgd> db_cgds;

    @Override
    public void initView() {
        // The title bar's save button is reused as the posting action.
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("入账");
        setingRecyclView(2, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapterNoLoad(adapter, vb.recy);
        // Nested scrolling is turned off so the list scrolls with its parent layout rather than on
        // its own.
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);
        popupInit();
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.layout2, this::onClick);

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((oldPos, newPos) -> {
        });
    }

    @Override
    public void initData() {
        // The caller must pass "src" and "data" (a serialized Entity_Cgd). The code below
        // dereferences both without a null check.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
            pos = extras.getString("pos");
            entity_cgd = (Entity_Cgd) extras.getSerializable("data");
        }
        if (src.equals("bianji")) {
            vb.title.titleName.setText("编辑单据");
        } else {
            vb.title.titleName.setText("采购入账");
        }
        Db_Cgd db_cgd = entity_cgd.getDb_cgd();
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // The local DAO calls run off the UI thread. The network chain is also started from here,
        // and any UI work downstream is posted back with runOnUiThread.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // The ids 32, 31 and 4 match the tableid values used by the supplier, order and
                // product requests respectively.
                Db_BenDi db_bendi = db_xsOrderDao.findMcTime(32);
                Db_BenDi db_bendi2 = db_xsOrderDao.findMcTime(31);

                if (db_bendi != null) {
                    if (!TextUtil.isEmpty(db_bendi.getUptimetc()))
                        maxtc1 = db_bendi.getUptimetc();
                }
                if (db_bendi2 != null) {
                    if (!TextUtil.isEmpty(db_bendi2.getUptimetc()))
                        maxtc2 = db_bendi2.getUptimetc();
                }
                Db_BenDi db_bendi3 = db_xsOrderDao.findMcTime(4);
                if (db_bendi3 != null) {
                    if (!TextUtil.isEmpty(db_bendi3.getUptimetc()))
                        maxtc3 = db_bendi3.getUptimetc();
                }
                // Must be set before checkOutShunXu, because setSmListToList reads it while
                // pricing each line.
                useLocalDb = Utils.checkBenDiBiao(db_bendi3);
                gysid = db_cgd.getGysid();
                cgdid = db_cgd.getId() + "";
                // Starts the chain only after the markers and ids above are filled, since the
                // requests read them.
                checkOutShunXu();
            }
        });
    }

    private void checkOutShunXu() {
        // Each subscription re-runs the create block, so a pull-to-refresh reloads the supplier
        // and the order from scratch.
        observable1.subscribe(observer);
    }

    // Loads the supplier first, then the purchase order
    Observable<String> observable1 = Observable.create(emitter -> {
        // With no schedulers, emissions reach the observer synchronously on whichever thread calls
        // onNext.
        getHttpGys(gysid, emitter);
    });

    /**
     * Dispatches by tag. "gys" parses the supplier's price list, and "cgd" builds the order lines.
     * Because the supplier is emitted first, its prices exist before any line is priced.
     */
    Observer<String> observer = new Observer<String>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(String data) {
            // Errors and completion are ignored here. Failures are shown through the request
            // callbacks instead.
            if (data.equals("gys")) {
                setSmListToDate(dbGys);
            } else if (data.equals("cgd")) {
                setSmListToList(db_cgds);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Fetches the single supplier row from table 32 and emits "gys". Only after that does it start
     * the order request, which gives the load its fixed order.
     */
    private void getHttpGys(String gysid, ObservableEmitter<String> subscriber) {
        String mark = SPUtils.getParam(mContext, "mark", "");
        // comid and gysid are concatenated directly into the clause, so a numeric id such as 15
        // yields "... and id =15 limit 1".
        String whereStr = "where companyid= " + comid + " and id =" + gysid + " limit 1";

        RequestParams requestParams = new RequestParams();
        requestParams.put("currentuserid", userid);
        requestParams.put("currentusername", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "32");
        requestParams.put("maxtc", maxtc1);
        requestParams.put("mark", mark);
        requestParams.put("whereStr", whereStr);

        // With network and a null list, nothing is emitted, but the order request below still
        // runs.
        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 32, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean haveNet, List list) {
                if (haveNet) {
                    if (list != null) {
                        dbGys = (ArrayList) list;
                        subscriber.onNext("gys");
                    }
                } else {
                    // Offline, the same single supplier row is read from the local table by id.
                    String sql = "select * from Db_Gys where id =" + gysid + " limit 1";
                    dbGys = db_xsOrderDao.getGysBySql(new SimpleSQLiteQuery(sql));
                    subscriber.onNext("gys");
                }
                // Runs after either branch, chaining the order load. The error callbacks never
                // reach this line, so a failed supplier load stops the chain.
                getHttpCgd(cgdid, subscriber);
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * An empty result leaves db_gys unset. editHttp later reads its id, name and head image, so
     * saving needs a loaded or picked supplier.
     */
    private void setSmListToDate(List<Db_Gys> gyslist) {
        if (gyslist.size() != 0) {
            db_gys = gyslist.get(0);
            String productDetail = db_gys.getProductDetail();
            Type type1 = new TypeToken<List<EGysCp>>() {
            }.getType();
            Gson gson = new Gson();
            // The supplier's product detail is a JSON array of per-product purchase prices. A null
            // parse result, such as from an empty string, is turned into an empty list.
            listgyscp = gson.fromJson(productDetail, type1);
            if (listgyscp == null)
                listgyscp = new ArrayList<>();

            // Called from the background chain, so the view update is posted to the UI thread.
            mContext.runOnUiThread(() -> {
                vb.text1.setVisibility(View.VISIBLE);
                vb.text1.setText(db_gys.getName());
            });
        }
    }

    /**
     * Fetches the single purchase-order row from table 31. It emits "cgd" and completes, ending
     * the chain.
     */
    private void getHttpCgd(String cgdid, ObservableEmitter<String> subscriber) {
        String mark = SPUtils.getParam(mContext, "mark", "");
        String whereStr = "where comid= " + comid + " and id =" + cgdid + " limit 1";

        RequestParams requestParams = new RequestParams();
        requestParams.put("currentuserid", userid);
        requestParams.put("currentusername", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "31");
        requestParams.put("maxtc", maxtc2);
        requestParams.put("mark", mark);
        requestParams.put("whereStr", whereStr);

        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 31, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean haveNet, List list) {
                // As with the supplier, a null list with network emits nothing. The loading dialog
                // is then only dismissed by the error callbacks.
                if (haveNet) {
                    if (list != null) {
                        db_cgds = (ArrayList) list;
                        subscriber.onNext("cgd");
                        subscriber.onComplete();
                    }
                } else {
                    String sql = "select * from Db_Cgd where id =" + cgdid + " limit 1";
                    db_cgds = db_xsOrderDao.getCgdBySql(new SimpleSQLiteQuery(sql));
                    subscriber.onNext("cgd");
                    subscriber.onComplete();
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * Rebuilds the lines from the order's product-detail JSON. Each line gets its display unit and
     * its per-small-unit price: the supplier price if nonzero, otherwise the product's purchase
     * price. Lines that cannot be priced locally are fetched by id.
     */
    private void setSmListToList(List<Db_Cgd> cgdlist) {
        // A fresh list on each call, so the product fetch below fills the new list through the
        // field.
        list = new ArrayList<>();
        Set<String> set = new HashSet<>();
        if (cgdlist.size() != 0) {
            String productDetail = cgdlist.get(0).getProductDetail();
            Type type1 = new TypeToken<List<Entity_Dao_Order_Product>>() {
            }.getType();
            Gson gson = new Gson();
            list = gson.fromJson(productDetail, type1);
            for (int i = 0; i < list.size(); i++) {
                // pricetype starts as the stored unit type. An empty or null value becomes "0"
                // through nullToZero before parsing.
                list.get(i).setPricetype(Integer.parseInt(Utils.nullToZero(list.get(i).getUnittype())));
                // For unit type "2" the stored count is in large units, so it is multiplied by the
                // pack size to hold counts in small units throughout.
                if (list.get(i).getUnittype().equals("2"))
                    list.get(i).setCount(Utils.mul(list.get(i).getCount(), list.get(i).getProductcount()));
                // The local product is used only when the local table is usable. Otherwise every
                // product id is queued for the network fetch.
                if (useLocalDb) {
                    Db_Product db_product = db_xsOrderDao.findProductById(list.get(i).getProductid());
                    if (db_product != null) {
                        list.get(i).setImg(db_product.getImgs());
                        boolean flag = false;
                        // Linear scan of the supplier's prices. It stops at the first entry with
                        // the same product id.
                        for (EGysCp egysCp : listgyscp) {
                            if (egysCp.getProductid().toString().equals(list.get(i).getProductid())) {
                                // Both prices are formatted to 6 decimals, then through
                                // getPoint2Num. A supplier price that formats to "0" falls back to
                                // the product's own purchase price.
                                if (Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(egysCp.getCgprice(), 6) + "").equals("0"))
                                    list.get(i).setSixprice(Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(db_product.getCgprice1(), 6) + ""));
                                else
                                    list.get(i).setSixprice(Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(egysCp.getCgprice(), 6) + ""));
                                flag = true;
                                break;
                            }
                        }
                        // A product the supplier does not list also takes the product's purchase
                        // price.
                        if (!flag)
                            list.get(i).setSixprice(Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(db_product.getCgprice1(), 6) + ""));
                    } else {
                        // Products absent locally are queued by id. The HashSet drops repeated
                        // ids, so a product on two lines is fetched once.
                        set.add(list.get(i).getProductid());
                    }
                } else {
                    set.add(list.get(i).getProductid());
                }
            }
            // Ids are comma-joined into an IN list, e.g. {"7","12"} gives "7,12". This fetch is
            // asynchronous and repaints the list itself when done.
            if (set.size() != 0) {
                getProductByIds(String.join(",", set));
            }
        }
        // Repaints with the locally priced lines and closes the loading dialog. Lines still
        // waiting for the product fetch are shown with whatever price and image they already have.
        mContext.runOnUiThread(() -> {
            vb.refrelayout.finishRefresh();
            DialogFactory.dialogDismiss(mContext, dialog);
            adapter.setNewData(list);
            getAllMoney();
        });
    }

    /**
     * Loads product rows for the given ids from table 4 and fills the matching lines' price and
     * image with the same supplier-first rule as the local pass.
     */
    private void getProductByIds(String ids) {
        String whereStr = "where comid = " + comid;
        // With an empty id string the clause keeps only the company filter and adds no row limit.
        if (!TextUtil.isEmpty(ids)) {
            whereStr += " and id in (" + ids + ") limit 500";
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "4");
        requestParams.put("maxtc", maxtc3);
        requestParams.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 4, db_xsOrderDao, new HttpBackLinisting() {

            @Override
            public void resultToList(boolean haveNet, List list) {
                if (haveNet) {
                    if (list != null) {
                        seDataToListByIds(list);
                    }
                } else {
                    // Offline, the comma-joined ids are split back into a list for the local
                    // lookup.
                    seDataToListByIds(db_xsOrderDao.findProductByIds(TextUtil.strToList(ids)));
                }
            }

            // For each product, finds the first line with that product id and prices it. The break
            // at the end means a second line for the same product is left unpriced by this pass.
            private void seDataToListByIds(List<Db_Product> list) {
                for (Db_Product db_product : list) {
                    for (Entity_Dao_Order_Product orderproduct : ActivityCgdRuZhang.this.list) {
                        if (db_product.getId().toString().equals(orderproduct.getProductid())) {
                            boolean flag = false;
                            for (EGysCp egysCp : listgyscp) {
                                // Same rule as the local pass: a supplier price formatting to "0"
                                // falls back to the product's purchase price.
                                if (egysCp.getProductid().toString().equals(orderproduct.getProductid())) {
                                    flag = true;
                                    if (Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(egysCp.getCgprice(), 6) + "").equals("0"))
                                        orderproduct.setSixprice(Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(db_product.getCgprice1(), 6) + ""));
                                    else
                                        orderproduct.setSixprice(Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(egysCp.getCgprice(), 6) + ""));
                                    break;
                                }
                            }
                            if (!flag)
                                orderproduct.setSixprice(Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(db_product.getCgprice1(), 6) + ""));
                            orderproduct.setImg(db_product.getImgs());
                            break;
                        }
                    }
                }
                // Repaints from the field, which holds the list built by setSmListToList, and
                // recomputes the total.
                mContext.runOnUiThread(() -> {
                    adapter.setNewData(ActivityCgdRuZhang.this.list);
                    getAllMoney();
                });
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * Back closes the screen. The supplier row opens a picker limited by the order's ptype. Save
     * builds the price string, then asks for an edit reason or a confirmation, depending on src.
     */
    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            Utils.hideInput(mContext, v);
            mContext.finish();
        } else if (vb.layout2 == v) {
            Utils.hideInput(mContext, v);
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityCgSee.class);
            intent.putExtra("src", "choosegys");
            // Request code 102 is matched with result code 102 in onActivityResult.
            intent.putExtra("ids", entity_cgd.getDb_cgd().getPtype());
            startActivityForResult(intent, 102);
        } else if (vb.title.save == v) {
            Utils.hideInput(mContext, v);
            // Rebuilt on each tap, so edits made since the last tap are included.
            priceDetail = "";
            for (int i = 0; i < list.size(); i++) {
                Entity_Dao_Order_Product entity = list.get(i);
                String six = entity.getSixprice();
                // Each line becomes id_unittype_price_count followed by fourteen zero fields and a
                // comma. The count is the small-unit count, e.g. "5_1_2.5_10_0_..._0,".
                priceDetail += entity.getProductid() + "_" + entity.getUnittype() + "_"
                        + six + "_" + entity.getCount()
                        + "_0_0_0_0_0_0_0_0_0_0_0_0_0_0,";
            }
            // Drops the trailing comma. An empty list leaves an empty string.
            if (!TextUtil.isEmpty(priceDetail))
                priceDetail = priceDetail.substring(0, priceDetail.length() - 1);
            // Any other src value does nothing on save.
            if (src.equals("bianji")) {
                this.showDialogComment("", "编辑原因");
            } else {
                if (src.equals("cgdrz"))
                    this.showDialogSave();
            }
        }
    }

    /**
     * Collects the edit reason. The text is stored in content before editHttp runs, because
     * editHttp sends it for "bianji".
     */
    private void showDialogComment(String name, String hint) {
        DialogCommentFragment dialogCommentFragment = new DialogCommentFragment(mContext, name, hint);
        dialogCommentFragment.showLayoutFragActivity();
        dialogCommentFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String name) {
                ActivityCgdRuZhang.this.content = name;
                editHttp();
            }
        });
    }

    /**
     * Confirmation for posting. Cancel does nothing.
     */
    private void showDialogSave() {
        Dialog_Center mdialogCenter = new Dialog_Center(mContext, "确定要保存吗?");
        mdialogCenter.dialog();
        mdialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                editHttp();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Sends the order id, the current supplier, the total and the price string to the edit
     * endpoint. On a "true" state it also pushes the prices back to the supplier.
     */
    private void editHttp() {
        dialog = DialogFactory.loadDialogBlack(mContext, getResources().getString(R.string.loading));
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        requestParams.put("currentuserid", userid);
        requestParams.put("currentusername", username);
        requestParams.put("cgdid", entity_cgd.getDb_cgd().getId() + "");
        requestParams.put("gysid", db_gys.getId() + "");
        requestParams.put("gysname", db_gys.getName());
        // A fixed host prefix is stripped from the head image URL so that only the path is sent.
        requestParams.put("gysheadimg", db_gys.getHeadimg().replace("http://203.0.113.10:6013", ""));
        requestParams.put("allmoney", allmoney);
        requestParams.put("pricedetail", priceDetail);
        // Only edit mode sends a reason. It is prefixed with a label and URL-encoded as UTF-8. On
        // an encoding failure the parameter is simply left out.
        if (src.equals("bianji")) {
            try {
                requestParams.put("content", URLEncoder.encode(("编辑原因:" + content), "Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        RequestCenter.requestRecommand(HttpConstants.EDITCGD, requestParams, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> response = (Entity_Response<String>) responseObj;
                setResultByState(response, response.getState());
                // setResultByState runs first and may already finish the activity. The supplier
                // update is still sent because its request does not depend on the screen staying
                // open.
                if (response.getState().equals("true"))
                    checkGysProduct();
            }

            // The returned data is a JSON array of orders. The first entry replaces the one in
            // entity_cgd and is saved locally before the caller is handed the updated order.
            private void setResultByState(Entity_Response<String> response, String type) {
                if (type.equals("true")) {
                    String data = response.getData();
                    Type type1 = new TypeToken<List<Db_Cgd>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_Cgd> list = gson.fromJson(response.getData(), type1);
                    if (list != null && list.size() != 0) {
                        Db_Cgd db_cgd = list.get(0);
                        entity_cgd.setDb_cgd(db_cgd);
                        db_xsOrderDao.insertCgd(list);
                        Intent intent = new Intent();
                        intent.putExtra("src", src);
                        intent.putExtra("pos", pos);
                        intent.putExtra("data", entity_cgd);
                        // Result code 101, with the same src and pos, lets the caller locate and
                        // refresh the edited row.
                        setResult(101, intent);
                        finish();
                    }
                    // Reached for any "true" state, including an empty returned list, where the
                    // screen stays open.
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object response) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Builds the two-field price popup once and reuses it for every line. minPrice is the
     * small-unit price and maxPrice the large-unit price. Both are kept in sync by the watchers
     * below.
     */
    private void popupInit() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.dialog_twoedit, null);
        minPrice = popView.findViewById(R.id.minPrice);
        maxPrice = popView.findViewById(R.id.maxPrice);
        minUnit = popView.findViewById(R.id.minUnit);
        maxUnit = popView.findViewById(R.id.maxUnit);
        titlename = popView.findViewById(R.id.productname);
        LinearLayout nameLayout = popView.findViewById(R.id.nameLayout);

        // Keys are limited to digits and a dot. The watchers further cap the decimals: 6 for the
        // unit price and 2 for the pack price.
        minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        maxPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        minPrice.setOnFocusChangeListener((view, b) -> {
            if (b)
                minPrice.setCursorVisible(true);
            else
                minPrice.setCursorVisible(false);
        });
        maxPrice.setOnFocusChangeListener((view, b) -> {
            if (b)
                maxPrice.setCursorVisible(true);
            else
                maxPrice.setCursorVisible(false);
        });

        minPrice.addTextChangedListener(minPriceWatcher);
        maxPrice.addTextChangedListener(maxPriceWatcher);

        nameLayout.setVisibility(View.VISIBLE);

        TextView save = popView.findViewById(R.id.save);

        // Focusable with a transparent background so touches outside dismiss it. The window
        // resizes for the soft keyboard.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 点击空白处时，隐藏掉pop窗口
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //刷新状态
        popupWindow.update();
        // Commits the small-unit field to the current line. Edits made in the large-unit field
        // have already been written to the line by its watcher.
        save.setOnClickListener(view -> {
            Entity_Dao_Order_Product cartbean = list.get(currentPos);
            cartbean.setSixprice(minPrice.getText().toString());
            adapter.setNewData(list);
            getAllMoney();
            Utils.hideInput(mContext, view);
            popupWindow.dismiss();
        });
    }

    /**
     * Opens the popup anchored at the bottom and fills in the line's current price. A missing or
     * zero price leaves the field as it was, so text from the previous line can remain.
     */
    private void showPop(View view, Entity_Dao_Order_Product cartbean) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        String unittype = cartbean.getSixprice();
        // The length check is redundant after isEmpty, but parseDouble rejects non-numeric text,
        // so the stored price must be numeric.
        if (!TextUtil.isEmpty(unittype) && unittype.length() != 0 && Double.parseDouble(unittype) != 0) {
            minPrice.setText(unittype);
            minPrice.setSelection(unittype.length());
        }
        // unit1 labels the small unit and unit4 the large unit. The title shows the pack as unit3
        // x productcount unit1 / unit4.
        minUnit.setText("元/" + cartbean.getUnit1());
        maxUnit.setText("元/" + cartbean.getUnit4());
        String productname = cartbean.getUnit3() + "x" + cartbean.getProductcount()
                + cartbean.getUnit1() + "/" + cartbean.getUnit4();
        titlename.setText("修改价格(" + productname + ")");
        //打开软键盘
        KeyboardUtil.showInputKeyboard(mContext, minPrice);
    }

    /**
     * Shared guard for both watchers. Each clears it before setting text in the other field, so
     * that field's watcher sees it false and only sets it back to true. This stops the two fields
     * from updating each other in a loop.
     */
    private boolean flag = true;

    TextWatcher minPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        // Normalises the typed unit price, then mirrors it into the pack-price field as price
        // times pack size.
        @Override
        public void afterTextChanged(Editable editable) {
            Entity_Dao_Order_Product cartbean = list.get(currentPos);
            if (flag) {
                flag = false;
                String s = editable.toString();
                if (s.contains(".")) {
                    // More than 6 digits after the dot are cut off, e.g. "1.12345678" becomes
                    // "1.123456".
                    if (s.length() - 1 - s.indexOf(".") > 6) {
                        s = editable.subSequence(0,
                                s.indexOf(".") + 6 + 1).toString();
                        minPrice.setText(s);
                        minPrice.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor after it.
                if (s.trim().equals(".")) {
                    s = "0" + s;
                    minPrice.setText(s);
                    minPrice.setSelection(2);
                }

                // A leading zero followed by a digit other than a dot is reduced to "0", e.g. "05"
                // becomes "0". It returns without updating the other field.
                if (s.startsWith("0")
                        && s.trim().length() > 1) {
                    if (!s.substring(1, 2).equals(".")) {
                        minPrice.setText(s.subSequence(0, 1));
                        minPrice.setSelection(1);
                        return;

                    }
                }

                if (!TextUtil.isEmpty(minPrice.getText().toString())) {
                    // A trailing dot is ignored for the multiplication, so "3." is treated as "3"
                    // when filling the pack price.
                    if (minPrice.getText().toString().endsWith(".")) {
                        String str = Utils.mul(minPrice.getText().toString().
                                substring(0, minPrice.getText().toString().length() - 1), cartbean.getProductcount());
                        maxPrice.setText(str);
                    } else {
                        String str = Utils.mul(minPrice.getText().toString(), cartbean.getProductcount());
                        maxPrice.setText(str);
                    }
                }
            } else {
                flag = true;
            }
        }
    };

    TextWatcher maxPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        // Normalises the typed pack price, then derives the unit price as pack price divided by
        // pack size. It writes the result to the line and to the unit-price field.
        @Override
        public void afterTextChanged(Editable editable) {
            Entity_Dao_Order_Product cartbean = list.get(currentPos);
            String s = editable.toString();
            if (flag) {
                flag = false;
                if (s.contains(".")) {
                    // The pack price keeps at most 2 decimals, e.g. "12.345" becomes "12.34".
                    if (s.length() - 1 - s.indexOf(".") > 2) {
                        s = editable.subSequence(0,
                                s.indexOf(".") + 2 + 1).toString();
                        maxPrice.setText(s);
                        maxPrice.setSelection(s.length());
                    }
                }
                if (s.trim().equals(".")) {
                    s = "0" + s;
                    maxPrice.setText(s);
                    maxPrice.setSelection(2);
                }

                if (s.startsWith("0")
                        && s.trim().length() > 1) {
                    if (!s.substring(1, 2).equals(".")) {
                        maxPrice.setText(s.subSequence(0, 1));
                        maxPrice.setSelection(1);
                        return;

                    }
                }

                if (!TextUtil.isEmpty(maxPrice.getText().toString())) {
                    // A trailing dot is dropped before parsing, e.g. "36." with pack size 12 gives
                    // 36 / 12 = 3.
                    if (maxPrice.getText().toString().endsWith(".")) {
                        String minprice = Utils.formatCommaxiaoshuBigDecimal(Double.parseDouble(maxPrice.getText().toString().
                                substring(0, maxPrice.getText().toString().length() - 1)) / Double.parseDouble(cartbean.getProductcount()), 6) + "";
                        minprice = Utils.getPoint2Num(minprice);
                        cartbean.setSixprice(minprice);
                        minPrice.setText(minprice);
                    } else {
                        // Plain double division, formatted to 6 decimals, e.g. "10" with pack size
                        // 3 gives about 3.333333. The pack size must be a nonzero number.
                        String minprice =
                                Utils.formatCommaxiaoshuBigDecimal(Double.parseDouble(maxPrice.getText().toString()) / Double.parseDouble(cartbean.getProductcount()), 6) + "";
                        minprice = Utils.getPoint2Num(minprice);
                        cartbean.setSixprice(minprice);
                        minPrice.setText(minprice);
                    }
                }
            } else {
                flag = true;
            }
        }
    };

    /**
     * Pull-to-refresh re-runs the whole supplier-then-order chain, which rebuilds the lines and
     * drops unsaved price edits.
     */
    @Override
    public void onRefreshs() {
        checkOutShunXu();
    }

    @Override
    public void onLoads() {

    }

    /**
     * Tapping a line toggles between small-unit and large-unit display. This is allowed only when
     * the count is a whole number of packs.
     */
    @Override
    public void onItems(int pos) {
        currentPos = pos;
        Entity_Dao_Order_Product entity = list.get(pos);
        // The small-unit count must divide evenly by the pack size, e.g. 24 % 12 == 0 allows the
        // toggle, while 30 % 12 == 6 shows the warning.
        if (Double.parseDouble(entity.getCount()) % Double.parseDouble(entity.getProductcount()) == 0) {
            if (entity.getPricetype() == 1)
                entity.setPricetype(2);
            else
                entity.setPricetype(1);
            adapter.setNewData(list);
            getAllMoney();
        } else {
            DialogFactory.showDialog(mContext, "完整件数才能切换大单位");
        }
    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
        // Reset so the first change from setText in showPop is processed rather than skipped.
        flag = true;
        // Anchors the popup at the line's image view. The line must be on screen for the view to
        // be found.
        View v = adapter.getViewByPosition(vb.recy, currentPos, R.id.head);
        showPop(v, list.get(currentPos));
    }

    @Override
    public void onItemChilds(int pos, View v) {
        currentPos = pos;
    }

    /**
     * Handles the supplier picker's result. It switches the supplier and re-prices every line from
     * the new supplier's list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == 102) {
            db_gys = (Db_Gys) data.getSerializableExtra("data");
            vb.text1.setText(db_gys.getName());
            String productDetail = db_gys.getProductDetail();
            Type type1 = new TypeToken<List<EGysCp>>() {
            }.getType();
            Gson gson = new Gson();
            listgyscp = gson.fromJson(productDetail, type1);
            // Rebuilds from the last loaded order rows. Prices typed since then are replaced by
            // the new supplier-first prices.
            setSmListToList(db_cgds);
        }
    }

    /**
     * Renders one order line. As a side effect it also stores the line's total in allmoney from
     * its display unit.
     */
    private class Adapter extends BaseQuickAdapter<Entity_Dao_Order_Product, BaseViewHolder> {

        public Adapter(List<Entity_Dao_Order_Product> datas) {
            super(R.layout.adapter_cgdruzhang, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product item) {
            String unit, count;
            // Large-unit display: the count is divided by the pack size, and the price per pack is
            // the unit price times the pack size. The line total is their product.
            if (item.getPricetype() == 2) {
                helper.setChecked(R.id.checkbox, false);
                helper.setChecked(R.id.checkbox1, true);
                unit = item.getUnit4();
                count = Utils.div(item.getCount(), item.getProductcount());
                double pricet = Double.parseDouble(item.getSixprice()) * Double.parseDouble(item.getProductcount());
                item.setAllmoney(Utils.mul(pricet + "", count));
            } else {
                helper.setChecked(R.id.checkbox, true);
                helper.setChecked(R.id.checkbox1, false);
                // Small-unit display: the line total is the unit price times the small-unit count.
                unit = item.getUnit1();
                count = item.getCount();
                item.setAllmoney(Utils.mul(item.getSixprice(), count));
            }

            Glide.with(mContext).load(item.getImg())
                    .error(R.mipmap.img_default_load)
                    .into((ImageView) helper.getView(R.id.head));
            // Shows the pack as unit3 x productcount unit1 / unit4, with both the small-unit and
            // pack prices. text5 and layout1 are registered as child click targets.
            String desc = item.getUnit3() + "x" + item.getProductcount()
                    + item.getUnit1() + "/" + item.getUnit4();
            helper.setText(R.id.text1, item.getName())
                    .setText(R.id.text2, desc)
                    .setText(R.id.text3, item.getSixprice() + "元/" + item.getUnit1())
                    .setText(R.id.text5, Utils.mul(item.getSixprice(), item.getProductcount()) + "元/" + item.getUnit4())
                    .setText(R.id.text4, "数量:" + count + unit)
                    .setText(R.id.text6, "共:" + item.getAllmoney() + "元")
                    .addOnClickListener(R.id.text5)
                    .addOnClickListener(R.id.layout1);
        }
    }

    /**
     * Sums every line's total using the same per-unit rule as the adapter and shows it. The rule
     * is repeated here because the adapter computes totals only for bound rows.
     */
    private void getAllMoney() {
        allmoney = "";
        for (Entity_Dao_Order_Product cartbean : list) {
            // Pack count times pack price for large-unit lines. Otherwise unit price times the
            // small-unit count.
            if (cartbean.getPricetype() == 2) {
                String jian = Utils.div(cartbean.getCount(), cartbean.getProductcount());
                double pricet = Double.parseDouble(cartbean.getSixprice()) * Double.parseDouble(cartbean.getProductcount());
                allmoney = Utils.add(allmoney, Utils.mul(pricet + "", jian));
            } else {
                String count = cartbean.getCount();
                allmoney = Utils.add(allmoney, Utils.mul(cartbean.getSixprice(), count));
            }
        }
        vb.text2.setText("合计:" + allmoney + "元");
    }

    /**
     * After a successful save, records each line's price in the supplier's product list. Existing
     * entries are updated and missing products are appended with a purchase count of "1", then the
     * result is saved.
     */
    private void checkGysProduct() {
        List<EGysCp> listAdd = new ArrayList<>();
        // With no stored product list, one entry is created per order line.
        if (TextUtil.isEmpty(db_gys.getProductDetail())) {
            for (int i = 0; i < list.size(); i++) {
                Entity_Dao_Order_Product entity = list.get(i);
                EGysCp egysCp = new EGysCp();
                egysCp.setProductid(entity.getProductid());
                egysCp.setUnittype(entity.getUnittype());
                egysCp.setCgprice(entity.getSixprice());
                egysCp.setCount_cg("1");
                egysCp.setFtype(entity.getFtype());
                listAdd.add(egysCp);
            }
            String cpString = new Gson().toJson(listAdd);
            saveHttpGys(cpString);
        } else {
            String productDetail = db_gys.getProductDetail();
            Type type1 = new TypeToken<List<EGysCp>>() {
            }.getType();
            Gson gson = new Gson();
            List<EGysCp> list2 = gson.fromJson(productDetail, type1);
            for (int i = 0; i < list.size(); i++) {
                Entity_Dao_Order_Product entity = list.get(i);
                boolean flag = false;
                // Every entry with the matching product id gets the new price. There is no break,
                // so duplicate entries are all updated.
                for (int k = 0; k < list2.size(); k++) {
                    EGysCp egysCp = list2.get(k);
                    if (egysCp.getProductid().equals(entity.getProductid())) {
                        egysCp.setCgprice(entity.getSixprice());
                        flag = true;
                    }
                }
                if (!flag) {
                    EGysCp egysCp = new EGysCp();
                    egysCp.setProductid(entity.getProductid());
                    egysCp.setUnittype(entity.getUnittype());
                    egysCp.setCgprice(entity.getSixprice());
                    egysCp.setCount_cg("1");
                    egysCp.setFtype(entity.getFtype());
                    listAdd.add(egysCp);
                }
            }
            // New products are appended after the existing entries, which keep their order.
            if (listAdd.size() != 0)
                list2.addAll(listAdd);
            String cpString = new Gson().toJson(list2);
            saveHttpGys(cpString);
        }
    }

    /**
     * Writes the supplier's product list back to table 32. The record is sent as id, field name
     * and JSON joined by a separator string resource.
     */
    private void saveHttpGys(String product_detail) {
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        String keyvalue = db_gys.getId()
                + xiahua + "product_detail" + xiahua + product_detail;
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        requestParams.put("currentuserid", userid);
        requestParams.put("currentusername", username);
        requestParams.put("detail", keyvalue);
        requestParams.put("tableid", "32");
        // Only after a "true" state is the new list stored on db_gys and the local supplier row
        // replaced. A failed request leaves both unchanged.
        requestParams.put("flag", "1");

        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, requestParams, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> responses = (Entity_Response<String>) responseObj;
                String state = responses.getState();
                if (state.equals("true")) {
                    db_gys.setProductDetail(product_detail);
                    db_xsOrderDao.insertGys(Collections.singletonList(db_gys));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }
}
