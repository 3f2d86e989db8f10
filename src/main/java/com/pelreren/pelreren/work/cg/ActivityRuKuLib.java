/*
 * An Android screen that splits one product's stock-in quantity across editable rows, each with a
 * library, a quantity and a production date or batch value, then hands the edited ECaiGou back to
 * the caller. initData reads the ECaiGou from the intent extras, works out the total the rows must
 * add up to, and seeds the rows in list. A worker thread then finds the product's columns l1 to
 * l72 that hold positive values and loads the matching Db_KcShuoMing records, from the local DAO
 * or over HTTP. setSmListToDate groups those records by library id into list2, a read-only
 * reference list; tapping one of its records copies it onto the last editable row. The save button
 * checks the row sum against the total, sets result code 101 and finishes.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityRukulibBinding;
import com.pelreren.pelreren.databinding.AdapterRukulib1Binding;
import com.pelreren.pelreren.databinding.AdapterRukulib2Binding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.entity.eadapter.ECaiGou;
import com.pelreren.pelreren.entity.eadapter.ERukuInfo;
import com.pelreren.pelreren.entity.eone.EGysCp;
import com.pelreren.pelreren.entity.eone.ELib;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.BaseAdapter;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ActivityRuKuLib extends BaseActivity<ActivityRukulibBinding> implements View.OnClickListener {
    /**
     * Picker for the shelf-life choice; it is created in initClick and filled from listSelect each
     * time text5 is tapped.
     */
    private Dialog_List dialog_list;
    private Edialog edialog;
    private Adapter1 adapter1;
    private Adapter2 adapter2;
    /**
     * Item received in the extras under "data"; on save its detail is replaced by list and it is
     * returned to the caller.
     */
    private ECaiGou eCaiGou;
    /**
     * src picks the title and is forwarded to ActivitySelectLib; pos is echoed back unchanged in
     * the result; bzqcount and bzqstr hold the chosen shelf-life value and its label;
     * selectAllcount is the total that the row quantities must equal.
     */
    private String src, pos, bzqcount = "", selectAllcount = "", bzqstr = "";
    private Db_Product db_product;
    /**
     * db_product turned into a map by Utils.objToMap; its keys "l1" to "l72" are read as numeric
     * per-column quantities.
     */
    private Map<String, Object> map;
    /**
     * Loading dialog shared by the background load, the HTTP callbacks and the n2_type save, each
     * of which dismisses it on completion.
     */
    private Dialog dialog;
    /**
     * Set from Utils.checkBenDiBiao on the Db_BenDi record for table 14; it chooses between the
     * local query and the HTTP fetch.
     */
    private boolean useLocalDb;
    /**
     * Sent to the server as "maxtc"; it stays "0" when the Db_BenDi record is missing or has an
     * empty uptimetc.
     */
    private String maxtc = "0";
    /**
     * Editable rows shown by adapter1. In these rows the createdate field holds the row's
     * quantity, not a date; after initData the list holds at least one row.
     */
    private ArrayList<Db_KcShuoMing> list = new ArrayList();
    /**
     * Reference entries built by setSmListToDate, one per library id, shown by adapter2.
     */
    private ArrayList<ERukuInfo> list2 = new ArrayList();
    /**
     * Picker items, rebuilt on each tap of text5.
     */
    private ArrayList<Edialog> listSelect = new ArrayList();

    @Override
    public void initView() {
        // The title bar's save button serves as the confirm action that runs the quantity check in
        // onClick.
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("确定");

        vb.recy.setNestedScrollingEnabled(false);
        ItemDecorationLast itemDecoration = new ItemDecorationLast(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
        vb.recy.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        vb.recy.setLayoutManager(layoutManager);
        // adapter1 is bound to the list field itself, so code that changes list only needs
        // notifyDataSetChanged to refresh the screen.
        adapter1 = new Adapter1(mContext, list);
        vb.recy.setAdapter(adapter1);


        // The second list gets the same divider and vertical layout as the first, with nested
        // scrolling also turned off.
        ItemDecorationLast itemDecoration2 = new ItemDecorationLast(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration2.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
        vb.recy2.addItemDecoration(itemDecoration2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        vb.recy2.setLayoutManager(layoutManager2);
        vb.recy2.setNestedScrollingEnabled(false);
        adapter2 = new Adapter2(mContext, list2);
        vb.recy2.setAdapter(adapter2);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.text5, this);
        dialog_list = new Dialog_List(mContext);
        // The lambda parameters shadow the fields of the same names, so the assignments need the
        // explicit this.
        dialog_list.setDialogSortListListener((bzqcount, bzqstr) -> {
            // Picking the custom-days entry is ignored here; value and label stay as they were.
            if (!bzqstr.equals("自定义天数")) {
                this.bzqcount = bzqcount;
                this.bzqstr = bzqstr;
                vb.text5.setText(bzqstr);
            }
        });
    }

    @Override
    public void initData() {
        // src, pos and data all come from the launching intent; later code uses eCaiGou and src
        // without a further null check.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            src = bundle.getString("src");
            pos = bundle.getString("pos");
            eCaiGou = (ECaiGou) bundle.getSerializable("data");
        }
        ArrayList<Db_KcShuoMing> detail = eCaiGou.getDetail();
        if (src.equals("scruku")) {
            vb.title.titleName.setText("成品入库");
        } else {
            vb.title.titleName.setText("仓管采购入库");
        }
        db_product = eCaiGou.getDb_product();
        EGysCp eGysCp = eCaiGou.geteGysCp();
        vb.text1.setText(db_product.getName());
        vb.text2.setText("规格:" + eCaiGou.getGuige());

        // For unit type "2" the selected count is multiplied by the product count, so a selection
        // of 3 with a count of 12 gives a total of 36; any other unit type uses the selected count
        // as is.
        if (eGysCp.getUnittype().equals("2")) {
            selectAllcount = Utils.mul(eCaiGou.getSelectCount(), db_product.getCount());
        } else {
            selectAllcount = eCaiGou.getSelectCount();
        }
        vb.text3.setText("入库:" + Utils.daxiaodanwei3(selectAllcount, db_product.getCount(),
                db_product.getUnit1(),
                db_product.getUnit4(), 1));
        // The stored shelf-life value is looked up in TongYong.bzqCount to get its label from the
        // parallel bzqStr array. The loop does not stop at the first match, so the last matching
        // index wins.
        if (!TextUtil.isEmpty(db_product.getBaozhiqi())) {
            String[] bzqCount = TongYong.bzqCount;
            String[] bzqStr = TongYong.bzqStr;
            boolean isok = false;
            for (int i = 0; i < bzqCount.length; i++) {
                if (bzqCount[i].equals(db_product.getBaozhiqi())) {
                    bzqcount = db_product.getBaozhiqi();
                    bzqstr = bzqStr[i];
                    isok = true;
                }
            }
            // With no match the raw value is kept and the label becomes the value plus "天", so
            // "45" shows as "45天".
            if (!isok) {
                bzqcount = db_product.getBaozhiqi();
                bzqstr = db_product.getBaozhiqi() + "天";
            }
        } else {
            // Without a stored shelf life bzqcount keeps its "" default, and that is what save
            // writes back.
            bzqstr = "";
        }
        vb.text5.setText(bzqstr);

        // Rows restored from a previous edit are reused; otherwise one blank row is added, because
        // row 0 carries the add button.
        list.clear();
        if (null != detail) {
            list.addAll(detail);
        } else {
            list.add(new Db_KcShuoMing());
        }
        adapter1.notifyDataSetChanged();

        map = Utils.objToMap(db_product);
        // The loading dialog opens before the worker starts; changadapter2 or the error views
        // close it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // The DAO queries and the HTTP request run off the UI thread; every list change is posted
        // back with runOnUiThread.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                String shuomingid = "";
                // Keys l1 to l72 are checked. Each value is parsed as a double, so all must be
                // present and numeric; l3 = 5, l7 = 0.5 and the rest 0 give "3,7,".
                for (int i = 1; i < 73; i++) {
                    double acount = Double.parseDouble(map.get("l" + i).toString());
                    if (acount > 0) {
                        shuomingid = shuomingid + i + ",";
                    }
                }
                if (!TextUtil.isEmpty(shuomingid)) {
                    // The trailing comma is dropped, giving "3,7", which is pasted into the SQL IN
                    // clause.
                    shuomingid = shuomingid.substring(0, shuomingid.length() - 1);
                    //获取本地表maxtc
                    Db_BenDi benDi = db_xsOrderDao.findMcTime(14);
                    // The same Db_BenDi record decides both the data source and the maxtc sent on
                    // the HTTP path.
                    useLocalDb = Utils.checkBenDiBiao(benDi);
                    if (null != benDi) {
                        if (!TextUtil.isEmpty(benDi.getUptimetc())) {
                            maxtc = benDi.getUptimetc();
                        } else {
                            maxtc = "0";
                        }
                    }
                    if (useLocalDb) {
                        // Local path: records of this product in the chosen columns whose ishide
                        // is 0, grouped on the UI thread.
                        String sql = "select * from Db_KcShuoMing where productid =" + db_product.getId() + " and columnnameid in ("
                                + shuomingid + ") and ishide = 0 ";
                        List<Db_KcShuoMing> list1 = db_xsOrderDao.getKcShuoMingBySql(new SimpleSQLiteQuery(sql));
                        mContext.runOnUiThread(() -> setSmListToDate(list1));
                    } else {
                        getHttpShuoMing(shuomingid);
                    }
                } else {
                    // No column has a positive value, so list2 stays empty; the call only closes
                    // the dialog and refreshes.
                    changadapter2();
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from the worker thread as well as from UI-thread
     * code.
     */
    private void changadapter2() {
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            adapter2.notifyDataSetChanged();
        });
    }

    /**
     * Groups records by library id into list2. Each record's createdate is overwritten with the
     * map value of its column, so it shows that column's quantity. Records A (library 5, column 3)
     * and B (library 5, column 7) with l3 = 5 and l7 = 0.5 become one entry, library "5", with
     * detail [A, B] and kucuns 5.5.
     */
    private void setSmListToDate(List<Db_KcShuoMing> list1) {
        list2.clear();
        for (int i = 0; i < list1.size(); i++) {
            Db_KcShuoMing db_kcShuoMing = list1.get(i);
            // The first record always starts a new entry; each later one is matched against the
            // existing entries by comparing getLibid with the library id as a string.
            if (list2.size() != 0) {
                boolean isok = false;
                for (int j = 0; j < list2.size(); j++) {
                    ERukuInfo eRukuInfo = list2.get(j);
                    if (eRukuInfo.getLibid().equals("" + db_kcShuoMing.getLibraryid())) {
                        ArrayList<Db_KcShuoMing> detail = eRukuInfo.getDetail();
                        db_kcShuoMing.setCreatedate(map.get("l" + db_kcShuoMing.getColumnnameid()).toString());
                        detail.add(db_kcShuoMing);
                        String totail = "";
                        // The group total is recomputed over the whole detail after each addition,
                        // starting from an empty string, rather than adding to the old total.
                        for (int k = 0; k < detail.size(); k++) {
                            Db_KcShuoMing db_kcShuoMing1 = detail.get(k);
                            totail = Utils.add(totail, map.get("l" + db_kcShuoMing1.getColumnnameid()).toString());
                        }
                        eRukuInfo.setDetail(detail);
                        eRukuInfo.setKucuns(totail);
                        isok = true;
                    }
                }
                // No entry matched, so a new entry is started with the record's n1 as title and
                // its column quantity as the starting total.
                if (!isok) {
                    ERukuInfo eRukuInfo = new ERukuInfo();
                    ArrayList<Db_KcShuoMing> detail = new ArrayList<>();
                    detail.clear();
                    db_kcShuoMing.setCreatedate(map.get("l" + db_kcShuoMing.getColumnnameid()).toString());
                    detail.add(db_kcShuoMing);
                    eRukuInfo.setDetail(detail);
                    eRukuInfo.setTitle(db_kcShuoMing.getN1());
                    eRukuInfo.setLibid(db_kcShuoMing.getLibraryid());
                    eRukuInfo.setKucuns(map.get("l" + db_kcShuoMing.getColumnnameid()).toString());
                    list2.add(eRukuInfo);
                }
            } else {
                ERukuInfo eRukuInfo = new ERukuInfo();
                ArrayList<Db_KcShuoMing> detail = new ArrayList<>();
                detail.clear();
                db_kcShuoMing.setCreatedate(map.get("l" + db_kcShuoMing.getColumnnameid()).toString());
                detail.add(db_kcShuoMing);
                eRukuInfo.setDetail(detail);
                eRukuInfo.setTitle(db_kcShuoMing.getN1());
                eRukuInfo.setLibid(db_kcShuoMing.getLibraryid());
                eRukuInfo.setKucuns(map.get("l" + db_kcShuoMing.getColumnnameid()).toString());
                list2.add(eRukuInfo);
            }
        }
        changadapter2();
    }

    private void getHttpShuoMing(String shuomingid) {
        // Same filter as the local query, plus the company id and a limit of 80 rows.
        String whereStr = "where companyid= " + comid + " and productid =" + db_product.getId() + " " +
                "and columnnameid in (" + shuomingid + ") and ishide = 0 limit 80";
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "14");
        params.put("maxtc", maxtc);
        params.put("mark", mark);
        params.put("whereStr", whereStr);
        // GetWhereByData receives the table id 14 and the DAO along with the request. When
        // isNeedUpList is true the returned list is grouped directly; when it is false the records
        // are read from the local table with the same filter as the local path.
        GetWhereByData.getInstance().getWhereDataByMap(params, 14, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isNeedUpList, List list) {
                if (isNeedUpList) {
                    if (null != list) {
                        ArrayList<Db_KcShuoMing> list1 = (ArrayList<Db_KcShuoMing>) list;
                        mContext.runOnUiThread(() -> setSmListToDate(list1));
                    }
                } else {
                    String sql = "select * from Db_KcShuoMing where productid =" + db_product.getId() + " and columnnameid in ("
                            + shuomingid + ") and ishide = 0 ";
                    List<Db_KcShuoMing> list1 = db_xsOrderDao.getKcShuoMingBySql(new SimpleSQLiteQuery(sql));
                    mContext.runOnUiThread(() -> setSmListToDate(list1));
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                // Both failure callbacks hand the loading dialog to the base-class views, so the
                // spinner does not stay open.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            // Back closes the screen without setting a result, so the caller receives no edited
            // data.
            mContext.finish();
        } else if (vb.text5 == v) {
            // The picker items pair each shelf-life value, as id, with its label, as name, from
            // the two parallel TongYong arrays.
            String[] bzqCount = TongYong.bzqCount;
            String[] bzqStr = TongYong.bzqStr;
            listSelect.clear();
            for (int i = 0; i < bzqCount.length; i++) {
                edialog = new Edialog();
                edialog.setId(bzqCount[i]);
                edialog.setName(bzqStr[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.title.save == v) {
            // Row quantities are summed starting from an empty string and compared as doubles with
            // selectAllcount: for a total of 36, rows of 20 and 16 pass, while 20 and 10 show the
            // mismatch dialog and stop.
            String shuliang = "";
            for (int i = 0; i < list.size(); i++) {
                shuliang = Utils.add(shuliang, list.get(i).getCreatedate());
            }
            if (Double.parseDouble(shuliang) != Double.parseDouble(selectAllcount)) {
                DialogFactory.showDialog(mContext, "选择数量和入库数量不相等");
                return;
            }
            // The result carries the edited rows and the shelf-life value under result code 101,
            // with the pos received at launch, so the caller can put the item back in place.
            eCaiGou.setDetail(list);
            eCaiGou.getDb_product().setBaozhiqi(bzqcount);
            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            intent.putExtra("data", eCaiGou);
            mContext.setResult(101, intent);
            mContext.finish();
        }
    }

    private class Adapter1 extends BaseAdapter<AdapterRukulib1Binding, Db_KcShuoMing> {
        /**
         * Index of the row last touched. Every click handler sets it before opening a picker, and
         * the picker callbacks write to list at that index.
         */
        private int currentPos = 0;
        private TimeSelect timeSelect;

        public Adapter1(Activity context, List<Db_KcShuoMing> list) {
            super(context, list);
            // One TimeSelect is shared by all rows. The chosen time goes into n2 of the row at
            // currentPos; the list parameter here is the activity's list.
            timeSelect = new TimeSelect(ActivityRuKuLib.this.mContext, "1", "请选择生产日期");
            timeSelect.setTimeListener(time -> {
                list.get(currentPos).setN2(time);
                notifyDataSetChanged();
            });
        }

        @Override
        public void convert(AdapterRukulib1Binding vb, Db_KcShuoMing db_kcShuoMing, int position) {
            vb.text1.setText(db_kcShuoMing.getN1());
            // text2 shows the row quantity held in createdate followed by the product's unit1, or
            // nothing when it is empty.
            vb.text2.setText(TextUtil.isEmpty(db_kcShuoMing.getCreatedate()) ? "" : db_kcShuoMing.getCreatedate() + db_product.getUnit1());
            vb.text3.setText(db_kcShuoMing.getN2());
            // n2_type "0" means n2 holds a production date; any other value labels it as a
            // production batch.
            if (db_product.getN2_type().equals("0")) {
                vb.title1.setText("生产日期");
            } else {
                vb.title1.setText("生产批号");
            }
            // Row 0 always shows the add icon and every other row the remove icon, so the first
            // row can never be removed.
            if (position == 0) {
                vb.img.setImageDrawable(getResources().getDrawable(R.mipmap.img_add));
            } else {
                vb.img.setImageDrawable(getResources().getDrawable(R.mipmap.img_reduce));
            }
            RxView.clicks(vb.imgLayout, v -> {
                // The add button appends a blank row; any other row's button removes that row
                // itself from the activity's list.
                if (position == 0) {
                    ActivityRuKuLib.this.list.add(new Db_KcShuoMing());
                    notifyDataSetChanged();
                } else {
                    ActivityRuKuLib.this.list.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Opens ActivitySelectLib with request code 101, passing the row index as a string;
            // onActivityResult uses that index to fill in the chosen library.
            RxView.clicks(vb.text1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Intent intent = new Intent();
                    intent.setClass(ActivityRuKuLib.this.mContext, ActivitySelectLib.class);
                    intent.putExtra("src", src);
                    intent.putExtra("pos", position + "");
                    intent.putExtra("pid", db_product.getId() + "");
                    intent.putExtra("ftype", db_product.getFtype());
                    ActivityRuKuLib.this.mContext.startActivityForResult(intent, 101);
                }
            });
            RxView.clicks(vb.text2, v -> {
                currentPos = position;
                showopop(1, "");
            });
            // Date mode opens the shared time picker; batch mode opens a text input of type 2.
            RxView.clicks(vb.text3, v -> {
                currentPos = position;
                if (db_product.getN2_type().equals("0")) {
                    timeSelect.getTime();
                } else {
                    currentPos = position;
                    showopop(2, "");
                }
            });

            // A long press on the label switches n2_type between "0" and "1" after a confirm
            // dialog. On OK the product and the current row are changed locally at once, the row's
            // n2 is cleared because the old value does not fit the new kind, and the change is
            // sent to the server.
            RxView.longClicks(vb.title1, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentPos = position;
                    String reteexp = db_product.getN2_type();
                    String title = "";
                    if (reteexp.equals("0")) {
                        title = "生产批号";
                        reteexp = "1";
                    } else {
                        title = "生产日期";
                        reteexp = "0";
                    }
                    String finalSctype = reteexp;
                    String xiahua = ActivityRuKuLib.this.getString(R.string.xiahua);
                    Dialog_Center dialog = new Dialog_Center(ActivityRuKuLib.this.mContext, "确定切换为" + title);
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            ActivityRuKuLib.this.dialog = DialogFactory.loadDialogBlack(ActivityRuKuLib.this.mContext,
                                    ActivityRuKuLib.this.getString(R.string.isSaveing));
                            // Edit string made of the product id, the field name "n2_type" and the
                            // new value, joined by the xiahua string resource.
                            String editstr = db_product.getId() + xiahua + "n2_type" + xiahua + finalSctype;
                            db_product.setN2_type(finalSctype);
                            ActivityRuKuLib.this.list.get(currentPos).setN2("");
                            saveProductHttp(editstr);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    // Returning true consumes the long press, so no ordinary click is also
                    // delivered.
                    return true;
                }
            });
        }

        /**
         * Type 1 asks for a row quantity, with input type 1 when ftype is "0" and 3 otherwise;
         * type 2 asks for a batch value.
         */
        private void showopop(int type, String inputStr) {
            DialogPop dialogPop = null;
            if (type == 1) {
                int inputtype = 1;
                if (db_product.getFtype().equals("0")) {
                    dialogPop = new DialogPop(ActivityRuKuLib.this.mContext, inputStr, "", inputtype, "入库数量", "支");
                } else {
                    dialogPop = new DialogPop(ActivityRuKuLib.this.mContext, inputStr, "", 3, "入库数量", "支");
                }
            } else if (type == 2) {
                int inputtype = 1;
                dialogPop = new DialogPop(ActivityRuKuLib.this.mContext, inputStr, "", inputtype, "", "");
            }
            dialogPop.showLayoutFragActivity();
            DialogPop finalDialogPop = dialogPop;
            dialogPop.setOnDialogFragmentClick(content -> {
                // The keyboard is hidden and the popup closed before the input is validated, so a
                // rejected value shows its message without the popup still open.
                Utils.toggleInput(ActivityRuKuLib.this.mContext);
                finalDialogPop.dismiss();
                // For both types the input must be non-empty and is parsed as a float; zero is
                // rejected.
                if (!TextUtil.isEmpty(content) && Float.parseFloat(content) != 0) {
                    if (type == 1) {
                        // The new quantity is added to the other rows' quantities, leaving out the
                        // row being edited: with a total of 36 and the other rows at 20, an input
                        // of 20 gives 40 and is rejected, while 16 is accepted.
                        String totalshuliang = "";
                        for (int i = 0; i < ActivityRuKuLib.this.list.size(); i++) {
                            if (currentPos != i) {
                                totalshuliang = Utils.add(totalshuliang, ActivityRuKuLib.this.list.get(i).getCreatedate());
                            }
                        }
                        totalshuliang = Utils.add(totalshuliang, content);
                        if (Double.parseDouble(totalshuliang) > Double.parseDouble(selectAllcount)) {
                            DialogFactory.showDialog(ActivityRuKuLib.this.mContext, "入库数量不能大于选择数量");
                        } else {
                            ActivityRuKuLib.this.list.get(currentPos).setCreatedate(content);
                            notifyDataSetChanged();
                        }
                    } else if (type == 2) {
                        ActivityRuKuLib.this.list.get(currentPos).setN2(content);
                        notifyDataSetChanged();
                    }
                } else {
                    if (type == 1) {
                        DialogFactory.showDialog(ActivityRuKuLib.this.mContext, "入库数量不能为空且不等于0");
                    } else if (type == 2) {
                        DialogFactory.showDialog(ActivityRuKuLib.this.mContext, "生产批号不能为空");
                    }
                }
            });
        }
    }


    private class Adapter2 extends BaseAdapter<AdapterRukulib2Binding, ERukuInfo> {

        public Adapter2(Activity context, List<ERukuInfo> data) {
            super(context, data);
        }

        /**
         * Every bind creates a fresh layout manager and Adapter3 for the entry's nested list. A
         * tap in that list passes the outer and inner positions to checkOutPuDate.
         */
        @Override
        public void convert(AdapterRukulib2Binding vb, ERukuInfo eRukuInfo, int position) {
            vb.text1.setText(eRukuInfo.getTitle());
            vb.text2.setText(eRukuInfo.getKucuns() + db_product.getUnit1());
            vb.recy.setLayoutManager(new LinearLayoutManager(ActivityRuKuLib.this.mContext));
            Adapter3 adapter3 = new Adapter3(ActivityRuKuLib.this.mContext, eRukuInfo.getDetail());
            adapter3.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int opos) {
                    checkOutPuDate(position, opos);
                }
            });
            vb.recy.setAdapter(adapter3);
        }
    }

    /**
     * Reuses the AdapterRukulib2Binding layout to show a record's n2 and its column quantity,
     * which setSmListToDate placed in createdate.
     */
    private class Adapter3 extends BaseAdapter<AdapterRukulib2Binding, Db_KcShuoMing> {

        public Adapter3(Activity context, List<Db_KcShuoMing> data) {
            super(context, data);
        }

        @Override
        public void convert(AdapterRukulib2Binding vb, Db_KcShuoMing db_kcShuoMing, int position) {
            vb.text1.setText(db_kcShuoMing.getN2());
            vb.text2.setText(db_kcShuoMing.getCreatedate() + db_product.getUnit1());
        }
    }

    /**
     * 确认后将最后一项改为所选的库存说明
     */
    private void checkOutPuDate(int intpos, int outpos) {
        // intpos picks the entry in list2 and outpos the record in that entry's detail.
        Db_KcShuoMing db_kcShuoMing = list2.get(intpos).getDetail().get(outpos);
        Dialog_Center dialog = new Dialog_Center(mContext, "确定将最后选项修改为" + db_kcShuoMing.getN1() + db_kcShuoMing.getN2());
        dialog.dialog();
        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                // The library id, n2, n1 and column id are copied onto the last editable row; that
                // row's quantity is left as the user entered it.
                Db_KcShuoMing kcShuoMing2 = list.get(list.size() - 1);
                kcShuoMing2.setLibraryid(db_kcShuoMing.getLibraryid());
                kcShuoMing2.setN2(db_kcShuoMing.getN2());
                kcShuoMing2.setN1(db_kcShuoMing.getN1());
                kcShuoMing2.setColumnnameid(db_kcShuoMing.getColumnnameid());
                adapter1.notifyDataSetChanged();
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 101 that also carry result code 101 are used; the row
        // index comes back as the string sent in the intent.
        if (requestCode == 101 && resultCode == 101) {
            String mpos = data.getStringExtra("pos");
            ELib eLib = (ELib) data.getSerializableExtra("data");
            Db_KcShuoMing kcShuoMing = list.get(Integer.parseInt(mpos));
            kcShuoMing.setLibraryid(eLib.getId());
            kcShuoMing.setN1(eLib.getName());
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * 修改保存
     */
    private void saveProductHttp(String editstr) {
        RequestParams params = new RequestParams();
        // The comid "0", tableid "4" and flag "1" are fixed for this update request.
        params.put("comid", "0");
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", editstr);
        params.put("tableid", "4");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                // The state arrives as the string "true". On success the edited product is stored
                // on eCaiGou and written to the local table, and the rows are refreshed so their
                // labels follow the new n2_type.
                if (response.getState().equals("true")) {
                    eCaiGou.setDb_product(db_product);
                    db_xsOrderDao.insertProduct(Collections.singletonList(db_product));
                    DialogFactory.dialogDismiss(mContext, dialog);
                    adapter1.notifyDataSetChanged();
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object responseObj) {
                showErrorView(dialog);
            }
        });
    }

}
