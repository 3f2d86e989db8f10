/*
 * Shows a paged product list in a pull-to-refresh RecyclerView, fifteen rows per page, each row
 * showing a name and a price-per-unit line. On start, a background task reads the local sync
 * record for table 4 and, going by Utils.checkBenDiBiao, pages either from a local SQL query or
 * from the server through GetWhereByData. loadType remembers the active source so that load-more
 * calls keep using it. Both paths put the newest page into listThem and then call adapterInit on
 * the UI thread, which merges that page into list and moves nextPage on. Tapping a row opens
 * ActivityFuWuInfo, and the entity it returns replaces that row.
 */
package com.pelreren.pelreren.work.cpgl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PatchFuWu extends BaseRecyMent<BaserecymentBinding> {
    /**
     * Holds only the most recently fetched page; setDataToList clears it before each fill.
     */
    private List<Entity_KaiDanChanPin> listThem = new ArrayList<>();
    /**
     * Backing list of the adapter; it keeps every page loaded since the last page-0 load.
     */
    private List<Entity_KaiDanChanPin> list = new ArrayList<>();
    /**
     * currentPage is the page being fetched now, and nextPage is the one load-more asks for next;
     * adapterInit sets nextPage to currentPage + 1.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private Adapter adapter;
    /**
     * 0 means pages come from the local database, 1 means they come from the server.
     */
    private int loadType = 0;
    private String src = "";
    private Dialog dialog;
    private SimpleSQLiteQuery query;
    private String kwStr = "";
    /**
     * Last update mark taken from the local sync record and sent to the server as "maxtc"; it
     * stays "0" when the record has no value.
     */
    private String maxtc = "0";

    @Override
    public void initClick() {
    }

    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always restarts at page 0 through the server path, whatever loadType
        // currently is.
        getHttpBack(0);
    }

    @Override
    public void onItemChilds(int position, View chilView) {

    }

    @Override
    public void onItems(int position) {
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityFuWuInfo.class);
        intent.putExtra("src", "bianji");
        intent.putExtra("pos", "" + position);
        // The position goes out as a string and the entity as an extra; onActivityResult reads
        // both back to replace the same row.
        intent.putExtra("data", list.get(position));
        startActivityForResult(intent, 101);
    }

    @Override
    public void onLoads() {
        //自动加载
        currentPage = nextPage;
        // The page is fetched off the UI thread, and both fetch paths post their UI work back
        // through runOnUiThread.
        AppThreadManager.get().start(() -> {
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }

    @Override
    public void onLongItems(int position) {

    }

    @Override
    public void lazyLoadData() {

    }


    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // The argument 4 matches the "tableid" value that getHttpBack sends, so the sync
                // record and the server request refer to the same table.
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
                boolean isHad = Utils.checkBenDiBiao(db_benDi);
                if (db_benDi != null) {
                    if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                        maxtc = db_benDi.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }
                // The source chosen here is stored in loadType, so later onLoads calls stay on the
                // same source.
                if (isHad) {
                    loadType = 0;
                    getDataByBase(0);
                } else {
                    loadType = 1;
                    getHttpBack(0);
                }
            }
        });
    }

    private void setDataToList(ArrayList<Db_Product> kehuList) {
        listThem.clear();
        for (int i = 0; i < kehuList.size(); i++) {
            Entity_KaiDanChanPin entity_kaiDanChanPin = new Entity_KaiDanChanPin();
            Db_Product db_product = kehuList.get(i);
            entity_kaiDanChanPin.setDb_product(db_product);
            // Builds the spec line from price and unit; for example, a price1 of 12.5 with a unit1
            // of 件 gives "12.5元/件".
            entity_kaiDanChanPin.setGuige(db_product.getPrice1() + "元/" + db_product.getUnit1());
            listThem.add(entity_kaiDanChanPin);
        }
    }

    /**
     * This runs on the calling thread. It relies on currentPage having been set already (by
     * onLoads or getHttpBack), because adapterInit reads currentPage and not page.
     */
    private void getDataByBase(int page) {
        String sql = getSqlByData(page);
        LogUtil.e(sql);
        // The placeholders in getSqlByData and the values from getSqlArgsByData are built from the
        // same conditions in the same order, so each ? receives its matching value.
        query = new SimpleSQLiteQuery(sql, getSqlArgsByData());
        setDataToList((ArrayList<Db_Product>) db_xsOrderDao.getProductsBySql(query));
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    private void getHttpBack(int page) {
        currentPage = page;
        // The server receives a raw SQL fragment, so values are inlined through quoteValue rather
        // than bound as parameters.
        String whereStr = "where comid = '" + quoteValue(String.valueOf(comid)) + "'";
        if (!TextUtil.isEmpty(src)) {
            whereStr = whereStr + " and ftype = '" + quoteValue(src) + "'";
        }
        if (TextUtil.isEmpty(kwStr)) {
            String[] seaStrings = TextUtil.strToArray(kwStr, " ");
            for (int i = 0; i < seaStrings.length; i++) {
                whereStr = whereStr + " and name like '%" + quoteValue(seaStrings[i]) + "%' ";
            }
        }
        // The offset is the page times 15; for example, page 2 gives "limit 30,15", which skips
        // the first 30 rows.
        whereStr = whereStr + " order by updatetime desc limit " + currentPage * 15 + ",15";

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        // If the callback reports that there is no server data (isnotice false), it switches to
        // the local database at the same page.
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isnotice, List list) {
                if (isnotice) {
                    if (list != null) {
                        ArrayList<Db_Product> productlist = (ArrayList<Db_Product>) list;
                        setDataToList(productlist);
                        // This marks the server as the active source, so the next load-more call
                        // goes back to getHttpBack.
                        loadType = 1;
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else {
                    loadType = 0;//数据库读取
                    getDataByBase(currentPage);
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
     * Page 0 replaces the list, and later pages append to it. A short page means no more data: for
     * example, page 2 returning 7 rows appends them, ends load-more, and sets nextPage to 3.
     */
    private void adapterInit() {
        if (currentPage == 0) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        // An empty list shows the empty layout instead of updating the load-more state.
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else if (listThem.size() < 15) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        nextPage = currentPage + 1;
    }

    private String getSqlByData(int page) {
        String whereStr = "select * from Db_Product where comid = ?";
        if (!TextUtil.isEmpty(src)) {
            whereStr = whereStr + " and ftype = ?";
        }
        if (TextUtil.isEmpty(kwStr)) {
            String[] seaStrings = TextUtil.strToArray(kwStr, " ");
            for (int i = 0; i < seaStrings.length; i++) {
                whereStr = whereStr + " and name like ? ";
            }
        }
        // Paging works the same way as on the server path, 15 rows with an offset of page × 15.
        whereStr = whereStr + " order by updatetime desc limit " + page * 15 + ",15";
        return whereStr;
    }

    /**
     * Its order must match the order of the ? placeholders from getSqlByData: comid first, then
     * src when it is non-empty, then one %word% pattern per keyword.
     */
    private Object[] getSqlArgsByData() {
        List<Object> args = new ArrayList<>();
        args.add(String.valueOf(comid));
        if (!TextUtil.isEmpty(src)) {
            args.add(src);
        }
        if (TextUtil.isEmpty(kwStr)) {
            String[] seaStrings = TextUtil.strToArray(kwStr, " ");
            for (int i = 0; i < seaStrings.length; i++) {
                args.add("%" + seaStrings[i] + "%");
            }
        }
        return args.toArray();
    }

    /**
     * Doubles every single quote so that a value stays inside its quoted SQL literal; for example,
     * O'Neil becomes O''Neil. A null value becomes an empty string.
     */
    private static String quoteValue(String value) {
        return value == null ? "" : value.replace("'", "''");
    }


    private class Adapter extends BaseQuickAdapter<Entity_KaiDanChanPin, BaseViewHolder> {

        public Adapter(List<Entity_KaiDanChanPin> data) {
            super(R.layout.adapter_fuwu, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_KaiDanChanPin item) {
            helper.setText(R.id.text1, item.getDb_product().getName())
                    .setText(R.id.text2, item.getGuige());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //这里是接收返回返回的
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 101 from the edit screen carries a changed entity. The row index
        // is parsed back from the "pos" string that onItems sent.
        if (requestCode == 101 && resultCode == 101) {
            Entity_KaiDanChanPin product_entity = (Entity_KaiDanChanPin) data.getSerializableExtra("data");
            String pos = data.getStringExtra("pos");
            list.set(Integer.parseInt(pos), product_entity);
            adapter.setNewData(list);
        }
    }
}
