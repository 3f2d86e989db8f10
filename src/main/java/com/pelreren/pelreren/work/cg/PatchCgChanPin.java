/*
 * Shows a paged, searchable list of products to pick for a purchase, and returns the tapped
 * product to the calling activity. Pages of 15 rows come either from the local product table
 * through db_xsOrderDao or from the server through GetWhereByData. loadType records which source
 * the next "load more" should use, and a failed server request falls back to the local query for
 * the same page. Every page passes through setDataToList, which wraps the rows, fills attribute,
 * category and series names, and fetches any names missing locally; adapterInit then merges the
 * page into the shown list. initData must read the arguments before any query runs, because the
 * query text depends on src, ftype and noids.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_LeiBie;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_ShuXing;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_XiLie;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;

public class PatchCgChanPin extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * Adapter bound to list; every later setNewData call passes that same list object back.
     */
    private Adapter adapter;
    /**
     * Holds only the latest loaded page. setDataToList replaces it wholesale and adapterInit
     * appends it to list.
     */
    private List<Entity_KaiDanChanPin> listTemp = new ArrayList<>();
    /**
     * All rows shown so far. It is cleared when page 0 loads, and onItems and onActivityResult
     * index it directly.
     */
    private List<Entity_KaiDanChanPin> list = new ArrayList<>();
    private Dialog dialog;
    private String kwStr = "";
    private Db_User db_user;
    private Entity_User entity_user;
    /**
     * Extra condition appended to both the server query and the local query; checkUserSql returns
     * an empty string, so as shown it adds nothing.
     */
    private String checksql = "";
    /**
     * src selects the behaviour: only "caigou" builds a query or returns a pick, and only "cpzxbj"
     * opens the long-press menu. maxtc is the uptimetc of local record 4, or "0" when that value
     * is empty. The three filter strings are set by searchByHttp.
     */
    private String src, maxtc, shuxings = "", leibies = "", xilies = "";
    private String mshuxings = "", mleibies = "", mxilies = "";
    private int loadType = 0;//0：基础数据，1：网络
    private Dialog_List dialog_list;
    private int currentPos = 0;//当前点击的下标
    private Edialog edialog;
    /**
     * Entries for the long-press menu, rebuilt from more2Array on every long press.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private String[] more2Array = {"编辑产品"};
    /**
     * currentPage is the page being loaded. adapterInit sets nextPage to currentPage + 1, and
     * onLoads uses it.
     */
    private int currentPage = 0, nextPage = 0;
    /**
     * ftype and noids come from the arguments when src is "caigou" and are pasted into the query
     * text; noids goes straight inside a not in (...) list, so it must already be a
     * comma-separated id list.
     */
    private String ftype, bendinotsql, notinsql, noids;


    @Override
    public void initView() {
        // Lets the base class wire up the refresh layout and recycler view, then creates the
        // adapter over list so that later setNewData(list) calls reuse it.
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }


    @Override
    public void initClick() {
        /*非常重要的一个监听，是搜索框内容变化监听*/
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        // Typing filters locally, but the search button goes to onClick and queries the server.
        RxView.clicks(vb.searchview.search, this);
        /**弹出框监听*/
        dialog_list = new Dialog_List(mContext);
        // The chosen-item callback is empty, so picking an entry in the long-press menu has no
        // effect here.
        dialog_list.setDialogSortListListener((id, name) -> {
        });
    }

    @Override
    public void initData() {
        // noids and ftype are read only for src "caigou". src must be present, because it is
        // compared without a null check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            if (src.equals("caigou")) {
                noids =  bundle.getString("noids");
                ftype= bundle.getString("ftype");
            }
        }
        checksql = checkUserSql();
        // The loading dialog is shown here and dismissed on the UI thread by whichever loader
        // finishes.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // Local record 4 is read on a worker thread because it is a database call. Its
                // uptimetc becomes maxtc for the server request, and an empty value is sent as
                // "0"; if the record is missing, maxtc is left unchanged.
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
                boolean isFirst = Utils.checkBenDiBiao(db_benDi);
                if (db_benDi != null) {
                    if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                        maxtc = db_benDi.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }
                // When Utils.checkBenDiBiao accepts the record, the first page comes from the
                // local table; otherwise it comes from the server. loadType is set to match so
                // that onLoads continues from the same source.
                if (isFirst) {
                    loadType = 0;
                    getDataByBase(0);
                } else {
                    loadType = 1;
                    getHttpBack(0);
                }
            }
        });
    }

    /**
     * 点击搜索按钮时，按搜索框中的关键字从网络查询
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Takes the trimmed box text as the keyword and reloads page 0 from the server behind a
        // new loading dialog.
        if (vb.searchview.search == v) {
            dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.loading));
            kwStr = vb.searchview.searchEdit.getText().toString().trim();
            getHttpBack(0);
        }
    }

    /**
     * Binds each wrapped product to adapter_kcproduct. The names it shows are filled by
     * setDataToList and may be updated later by the lookup callbacks.
     */
    private class Adapter extends BaseQuickAdapter<Entity_KaiDanChanPin, BaseViewHolder> {

        public Adapter(List<Entity_KaiDanChanPin> list) {
            super(R.layout.adapter_kcproduct, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_KaiDanChanPin item) {
            Db_Product product = item.getDb_product();
            // Only the first entry of the comma-separated imgs value is loaded; Glide shows
            // img_default_load if that load fails.
            String[] array = TextUtil.strToArray(product.getImgs(), ",");
            Glide.with(mContext).load(array[0]).error(R.mipmap.img_default_load).into((ImageView) helper.getView(R.id.headimg));
            // text2, text7 and text8 are hidden; the remaining views show the name, then spec,
            // category, series and attribute with their labels.
            helper.setText(R.id.text1, product.getName())
                    .setGone(R.id.text2, false).setGone(R.id.text7, false).setGone(R.id.text8, false)
                    .setText(R.id.text3, "规格:" + item.getGuige())
                    .setText(R.id.text4, "类别:" + item.getCategoryname())
                    .setText(R.id.text5, "系列:" + item.getSeriesname())
                    .setText(R.id.text6, "属性:" + item.getAttrname());
        }
    }

    /**
     * 搜索框内容变化时被调用
     * 这个不能删除；
     *
     * @param keyword 关键字
     */
    @Override
    public void searchEditLinisting(String keyword) {
        // Every change to the box text runs a local query for page 0 on a worker thread and sets
        // loadType to 0, so scrolling after typing pages through the local table.
        kwStr = keyword;
        /**在线程中进行，读写数据库*/
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                loadType = 0;
                getDataByBase(0);
            }
        });
    }

    @Override
    public void lazyLoadData() {

    }
    /**显示加载框并重新从网络获取第一页*/
    public void refulstHttp() {
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.loading));
        getHttpBack(0);
    }

    //获取网络数据
    private void getHttpBack(final int currentPage) {
        // Stored so that adapterInit knows whether to clear the list and which page comes next.
        this.currentPage = currentPage;
        String keyword_sql = "";
        if (!TextUtil.isEmpty(kwStr)) {
            // The keyword is pasted into the where text sent to the server, so each single quote
            // is doubled to keep it inside the string literal: the keyword a'b becomes name like
            // '%a''b%'.
            keyword_sql = " and name like '%" + kwStr.replace("'", "''") + "%' ";
        }
        String whereStr = "";
        if (src.equals("caigou")) {
            // Fifteen rows per page, so page 2 gives "limit 30,15". For any other src the where
            // text stays empty.
            whereStr = " where disable = '0' and ftype = '" + ftype + "' and id not in (" + noids + ") " + checksql + keyword_sql + " order by updatetime desc limit " + this.currentPage * 15 + ",15";
        }
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        // tableid and the second argument of getWhereDataByMap both name table 4, the same number
        // used for the local maxtc record.
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isOk, List list) {
                if (isOk) {
                    if (list != null) {
                        // setDataToList runs in the callback thread before the UI step is posted,
                        // so listTemp is ready when adapterInit reads it.
                        ArrayList<Db_Product> listf = (ArrayList<Db_Product>) list;
                        setDataToList(listf);
                        // Marks the server as the source for later onLoads calls.
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);//取消对话框
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                } else {
                    // When isOk is false, the same page is loaded from the local table instead,
                    // and later loads stay local.
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String msg) {
                // Transport errors and a false state each go to a base-class view, which is handed
                // the loading dialog.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erromsg) {
                showFalseView(erromsg, dialog);
            }
        });
    }

    //从本地数据库获取数据，然后显示；需在子线程中调用
    private synchronized void getDataByBase(int currentPage) {
        // Synchronized so that overlapping calls from typing, loading more and server fallbacks do
        // not interleave their updates to currentPage and listTemp.
        String keyword_sql = "";
        Object[] bindArgs = new Object[0];
        if (!TextUtil.isEmpty(kwStr)) {
            // Here the keyword is a bound argument rather than pasted text, so no quote doubling
            // is needed; with no keyword, bindArgs stays empty.
            keyword_sql = " and name like ? ";
            bindArgs = new Object[]{"%" + kwStr + "%"};
        }
        this.currentPage = currentPage;
        String querysql = "";
        if (src.equals("caigou")) {
            // Uses the same filter, order and 15-row window as the server request, so page numbers
            // line up when the source switches.
            querysql = "select * from Db_Product where disable = '0' and ftype = '" + ftype + "' and id not in (" + noids + ")" + checksql + keyword_sql + " order by updatetime desc limit " + this.currentPage * 15 + ",15";
        }
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(querysql, bindArgs);
        // Runs on the calling thread; the UI update is posted only afterwards.
        List<Db_Product> listf = db_xsOrderDao.getProductsBySql(query);
        setDataToList(listf);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);//取消对话框
                vb.refrelayout.finishRefresh();
                adapterInit();
            }
        });
    }

    /**
     * Must run on the UI thread, after setDataToList has set listTemp for the same page.
     */
    private void adapterInit() {
        // Page 0 replaces what is shown; higher pages append to it.
        if (currentPage == 0) {//清空列表
            list.clear();
        }
        if (listTemp.size() != 0) {

            list.addAll(listTemp);

        }
        adapter.setNewData(list);
        // Shows the empty view only when nothing at all has been loaded.
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            // A page shorter than 15 rows ends loading more, while a full page allows another
            // load. With exactly 15 products, page 0 is full, so page 1 is requested, returns 0
            // rows and then ends loading.
            if (listTemp.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Advanced on every call, whatever the page returned.
        nextPage = currentPage + 1;
    }

    private void setDataToList(List<Db_Product> listf) {
        // listNew and listItem hold the same wrapper objects, so names the lookups later fill
        // through listItem also appear in listTemp and list.
        List<Entity_KaiDanChanPin> listNew = new ArrayList<>();
        ArrayList<Entity_KaiDanChanPin> listItem = new ArrayList<>();
        listItem.clear();
        // These locals hide the fields of the same names; they collect ids to fetch and leave the
        // filter fields untouched.
        String shuxings = "";
        String leibies = "";
        String xilies = "";
        for (int q = 0; q < listf.size(); q++) {
            Db_Product date = listf.get(q);
            Entity_KaiDanChanPin entity_kaiDanChanPin = new Entity_KaiDanChanPin();
            entity_kaiDanChanPin.setDb_product(date);
            entity_kaiDanChanPin.setProductid(date.getId() + "");
            entity_kaiDanChanPin.setXsprice1(Utils.getStringByFolat(date.getPrice1()));
            // Each second price comes from Utils.mul on price1 and count; each first price is
            // price1 alone, formatted by Utils.getStringByFolat.
            entity_kaiDanChanPin.setXsprice2(Utils.mul(date.getPrice1(), date.getCount()));
            entity_kaiDanChanPin.setUnitype("1");
            entity_kaiDanChanPin.setZdata("");
            entity_kaiDanChanPin.setYouhuiStr("");
            entity_kaiDanChanPin.setYouhuitxt("");
            entity_kaiDanChanPin.setProductname(date.getName());
            // The spec text follows the pattern unit3 x count unit1 / unit4: with unit3 "1", count
            // 12, unit1 "pcs" and unit4 "box" it reads "1x12pcs/box".
            entity_kaiDanChanPin.setGuige(date.getUnit3() + "x" + date.getCount() + date.getUnit1() + "/" + date.getUnit4());
            entity_kaiDanChanPin.setCjprice1(Utils.getStringByFolat(date.getPrice1()));
            entity_kaiDanChanPin.setCjprice2(Utils.mul(date.getPrice1(), date.getCount()));
            // Each name is looked up in the local table first. A miss shows "暂无" and, unless the
            // id is "0", adds the id to the fetch list, so ids 5 and 9 give "5,9,". An id shared
            // by several products is added once per product, and repeats in an in list are
            // harmless.
            Db_ShuXing db_shuxing = db_xsOrderDao.finShuXingById(date.getAttrid());
            if (db_shuxing != null) {
                entity_kaiDanChanPin.setAttrname(db_shuxing.getName());
            } else {
                if (!date.getAttrid().equals("0")) {
                    shuxings += date.getAttrid() + ",";
                }
                entity_kaiDanChanPin.setAttrname("暂无");
            }
            Db_LeiBie db_leibie = db_xsOrderDao.finLeiBieById(date.getCategoryid());
            if (db_leibie != null) {
                entity_kaiDanChanPin.setCategoryname(db_leibie.getName());
            } else {
                if (!date.getCategoryid().equals("0")) {
                    leibies += date.getCategoryid() + ",";
                }
                entity_kaiDanChanPin.setCategoryname("暂无");
            }
            Db_XiLie db_xiLie = db_xsOrderDao.finXilieById(date.getSeriesid());
            if (db_xiLie != null) {
                entity_kaiDanChanPin.setSeriesname(db_xiLie.getName());
            } else {
                if (!date.getSeriesid().equals("0")) {
                    xilies += date.getSeriesid() + ",";
                }
                entity_kaiDanChanPin.setSeriesname("暂无");
            }
            listNew.add(entity_kaiDanChanPin);
            listItem.add(entity_kaiDanChanPin);
        }
        // Published before the fetches start, so adapterInit uses this page even if the names
        // arrive later.
        listTemp = listNew;
        // The trailing comma is dropped before fetching, so "5,9," becomes "5,9". Each kind is
        // fetched only if at least one of its ids was missing.
        if (!TextUtil.isEmpty(shuxings) && shuxings.endsWith(",")) {
            shuxings = shuxings.substring(0, shuxings.length() - 1);
            getShuXing(shuxings, listItem);
        }
        if (!TextUtil.isEmpty(leibies) && leibies.endsWith(",")) {
            leibies = leibies.substring(0, leibies.length() - 1);
            getLeiBie(leibies, listItem);
        }
        if (!TextUtil.isEmpty(xilies) && xilies.endsWith(",")) {
            xilies = xilies.substring(0, xilies.length() - 1);
            getXiLie(xilies, listItem);
        }
    }

    /**
     * Fetches attribute rows from table 18 for the comma-separated ids in str, writes their names
     * into the wrappers in listf and refreshes the adapter. When isOk is false, it reads the same
     * ids from the local table instead.
     */
    private void getShuXing(String str, ArrayList<Entity_KaiDanChanPin> listf) {
        String maxtc = "0";
        // maxtc for this request comes from local record 18 and defaults to "0" when the record or
        // its value is missing.
        Db_BenDi db_benDi = db_xsOrderDao.findMcTime(Integer.parseInt("18"));
        if (db_benDi != null) {
            if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                maxtc = db_benDi.getUptimetc();
            }
        }
        // The ids go into an in (...) list restricted to the current comid.
        String whereStr = "where comid = '" + comid + "' and id in (" + str + ")";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "18");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 18, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isOk, List list) {
                if (isOk) {
                    // A successful reply with a null list leaves the names as "暂无" and does not
                    // refresh.
                    if (list != null) {
                        ArrayList<Db_ShuXing> listshuxing = (ArrayList<Db_ShuXing>) list;
                        setShuXingToData(listshuxing, listf);

                    }
                } else {
                    List<Db_ShuXing> listshuxing = db_xsOrderDao.findShuXingByIds(TextUtil.strToList(str));
                    setShuXingToData(listshuxing, listf);
                }
            }

            // For each wrapper, the first attribute whose id, as text, equals the product's attrid
            // supplies the name; wrappers with no match keep "暂无". The whole list is then redrawn
            // on the UI thread.
            private void setShuXingToData(List<Db_ShuXing> listshuxing, ArrayList<Entity_KaiDanChanPin> listf) {
                for (int q = 0; q < listf.size(); q++) {
                    Entity_KaiDanChanPin entity_kaiDanChanPin = listf.get(q);
                    for (int w = 0; w < listshuxing.size(); w++) {
                        Db_ShuXing db_shuxing = listshuxing.get(w);
                        if (entity_kaiDanChanPin.getDb_product().getAttrid().equals(db_shuxing.getId() + "")) {
                            entity_kaiDanChanPin.setAttrname(db_shuxing.getName());
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(() -> adapter.setNewData(list));
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erromsg) {
                showFalseView(erromsg, dialog);
            }
        });
    }

    /**
     * Same steps as getShuXing, but for categories: table 16, local record 16 for maxtc, and names
     * written into categoryname.
     */
    private void getLeiBie(String str, ArrayList<Entity_KaiDanChanPin> listf) {
        String maxtc = "0";
        Db_BenDi db_benDi = db_xsOrderDao.findMcTime(Integer.parseInt("16"));
        if (db_benDi != null) {
            if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                maxtc = db_benDi.getUptimetc();
            }
        }
        String whereStr = "where comid = '" + comid + "' and id in (" + str + ")";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "16");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 16, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isOk, List list) {
                if (isOk) {
                    if (list != null) {
                        ArrayList<Db_LeiBie> listleibie = (ArrayList<Db_LeiBie>) list;
                        setLeiBieToData(listleibie, listf);
                    }
                } else {
                    List<Db_LeiBie> listleibie = db_xsOrderDao.findLeiBieByIds(TextUtil.strToList(str));
                    setLeiBieToData(listleibie, listf);
                }
            }

            // Matches each product's categoryid against each category id as text; the first match
            // wins.
            private void setLeiBieToData(List<Db_LeiBie> listleibie, ArrayList<Entity_KaiDanChanPin> listf) {
                for (int q = 0; q < listf.size(); q++) {
                    Entity_KaiDanChanPin entity_kaiDanChanPin = listf.get(q);
                    for (int w = 0; w < listleibie.size(); w++) {
                        Db_LeiBie db_leibie = listleibie.get(w);
                        if (entity_kaiDanChanPin.getDb_product().getCategoryid().equals(db_leibie.getId() + "")) {
                            entity_kaiDanChanPin.setCategoryname(db_leibie.getName());
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(() -> adapter.setNewData(list));
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erromsg) {
                showFalseView(erromsg, dialog);
            }
        });
    }

    /**
     * Same steps for series: table 17, local record 17 for maxtc, and names written into
     * seriesname.
     */
    private void getXiLie(String str, ArrayList<Entity_KaiDanChanPin> listf) {
        String maxtc = "0";
        Db_BenDi db_benDi = db_xsOrderDao.findMcTime(Integer.parseInt("17"));
        if (db_benDi != null) {
            if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                maxtc = db_benDi.getUptimetc();
            }
        }
        String whereStr = "where comid = '" + comid + "' and id in (" + str + ")";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "17");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 17, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isOk, List list) {
                if (isOk) {
                    if (list != null) {
                        ArrayList<Db_XiLie> listxilie = (ArrayList<Db_XiLie>) list;
                        setShuXingToData(listxilie, listf);

                    }
                } else {
                    List<Db_XiLie> listxilie = db_xsOrderDao.findXiLieByIds(TextUtil.strToList(str));
                    setShuXingToData(listxilie, listf);
                }
            }

            // Fills seriesname by matching each product's seriesid against each series id as text;
            // the first match wins, then the list is redrawn.
            private void setShuXingToData(List<Db_XiLie> listxilie, ArrayList<Entity_KaiDanChanPin> listf) {
                for (int q = 0; q < listf.size(); q++) {
                    Entity_KaiDanChanPin entity_kaiDanChanPin = listf.get(q);
                    for (int w = 0; w < listxilie.size(); w++) {
                        Db_XiLie db_xilie = listxilie.get(w);
                        if (entity_kaiDanChanPin.getDb_product().getSeriesid().equals(db_xilie.getId() + "")) {
                            entity_kaiDanChanPin.setSeriesname(db_xilie.getName());
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(() -> adapter.setNewData(list));
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erromsg) {
                showFalseView(erromsg, dialog);
            }
        });
    }

    /**
     * Pull-to-refresh always reloads page 0 from the server, whatever loadType was.
     */
    @Override
    public void onRefreshs() {
        loadType = 1;
        getHttpBack(0);
    }

    @Override
    public void onItems(int position) {
        // Only src "caigou" answers a tap: the product is returned under "data" with result code
        // 101, and the host activity finishes. position indexes list directly.
        currentPos = position;
        if (src.equals("caigou")) {
            Entity_KaiDanChanPin entity_kaiDanChanPin = list.get(position);
            Intent intent = new Intent();
            intent.putExtra("data", entity_kaiDanChanPin.getDb_product());
            mContext.setResult(101, intent);
            mContext.finish();
        }
    }

    @Override
    public void onItemChilds(int position, View v) {

    }

    @Override
    public void onLongItems(int position) {
        // Only src "cpzxbj" builds the menu, one entry per more2Array item, and shows it through
        // dialog_list; for any other source listSelect is just cleared.
        currentPos = position;
        listSelect.clear();
        if (src.equals("cpzxbj")) {
            for (int q = 0; q < more2Array.length; q++) {
                edialog = new Edialog();
                edialog.setName(more2Array[q]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    @Override
    public void onLoads() {
        // Continues at nextPage from whichever source loadType names, on a worker thread.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                if (loadType == 0) {
                    getDataByBase(nextPage);
                } else {
                    getHttpBack(nextPage);
                }
            }
        });

    }

    public void getSearchHttp() {
        // Toggles the search bar. Showing it focuses the box and opens the keyboard; hiding it
        // clears the keyword and reloads page 0 from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    /**
     * Stores the three filters, rebuilds checksql and reloads page 0 from the server. As shown,
     * checkUserSql ignores the filters, so only the stored values change.
     */
    public void searchByHttp(String shuxings, String leibies, String xilies) {
        this.xilies = xilies;
        this.shuxings = shuxings;
        this.leibies = leibies;
        checksql = checkUserSql();
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
        getHttpBack(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results where both the request code and the result code are 101. The returned
        // wrapper replaces the row at the index sent back as "pos", which must be an integer
        // string within the bounds of list.
        if (data != null && requestCode == 101 && resultCode == 101) {
            Entity_KaiDanChanPin entity_kaiDanChanPin = (Entity_KaiDanChanPin) data.getSerializableExtra("data");
            String pos = data.getStringExtra("pos");
            list.set(Integer.parseInt(pos), entity_kaiDanChanPin);
            adapter.setNewData(list);
        }
    }

    /**
     * Returns the value last passed to searchByHttp, or "" if it was never called.
     */
    public String getShuxings() {
        return shuxings;
    }

    public String getLeibies() {
        return leibies;
    }

    public String getXilies() {
        return xilies;
    }

    /**
     * Returns an empty string, so checksql adds no condition to either query.
     */
    private String checkUserSql() {
        return "";
    }
}
