/*
 * Shows a paged list of sales branches for the current comid, loaded either from the local
 * database or from the server for tableid 35, and lets the user search, add, edit or pick one.
 * initData chooses the source on a background thread and sets loadtype, which onLoads then
 * follows. Both loaders fill listTemp and set currentPage, and adapterInit merges listTemp into
 * list and advances nextPage. Tapping a row returns it to the caller with result 101. The add and
 * edit menu entries open ActivityFenBuAdd, and onActivityResult appends or replaces the returned
 * record.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityFenBuList extends BaseRecyActivity<ActivityAllcomBinding> implements View.OnClickListener {
    private Edialog edialog;
    private Adapter adapter;
    /**
     * Rows of the most recent page only; adapterInit copies them into list, which backs the
     * adapter and holds every loaded page.
     */
    private ArrayList<Db_FenBu> listTemp=new ArrayList<>();
    private ArrayList<Db_FenBu> list=new ArrayList<>();
    /**
     * Search keyword; empty means no name filter in either loader.
     */
    private String kwStr="";
    private Dialog dialog;
    /**
     * 0 means pages come from the local database, 1 from the server; onLoads uses it to fetch the
     * next page from the same source.
     */
    private int loadtype=0;
    /**
     * Taken from the local record's uptimetc, or "0" if that is empty, and sent to the server as
     * maxtc; it stays null when no local record exists.
     */
    private String maxtc;
    /**
     * Index of the long-pressed row, used by the edit menu entry to pick the record and passed to
     * the edit screen as pos.
     */
    private int currentPos = 0;
    private int currentPage = 0;
    private int nextPage = 0;
    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect=new ArrayList<>();
    /**
     * The menu listener in initClick matches these exact texts, so a label changed here must also
     * be changed there.
     */
    private String[] moreArray = {"添加销售分部"};
    private String[] more2Array = {"编辑销售分部"};
    @Override
    public void onClick(View view) {
        if(vb.title.back==view){
            mContext.finish();
        }else if(vb.title.imgAdd==view){
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog=new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(vb.title.imgSearch==view){
            // Hiding the search bar also clears the keyword and reloads page 0 unfiltered; showing
            // it loads nothing.
            if(vb.searchview.layoutSearch.getVisibility()==View.GONE){
                vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            }else {
                vb.searchview.layoutSearch.setVisibility(View.GONE);
                kwStr="";
                vb.searchview.searchEdit.setText("");
                dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.isloading));
                getHttpBack(0);
            }
        }else if(vb.searchview.search==view){
            kwStr=vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.isloading));
            getHttpBack(0);
        }
    }
    @Override
    public void initView() {
        vb.title.titleName.setText("销售分部");
        vb.title.imgAdd.setVisibility(View.VISIBLE);
        vb.title.imgSearch.setVisibility(View.VISIBLE);

        setingRecyclView(1,vb.refrelayout,vb.recy);
        adapter=new Adapter(list);
        setingAdapterNoLoad(adapter,vb.recy);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this);
        RxView.clicks(vb.title.imgAdd,this);
        RxView.clicks(vb.title.imgSearch,this);
        RxView.clicks(vb.searchview.search,this);
        dialog_list=new Dialog_List(mContext);
        // The add entry sends no pos extra, so its result comes back with pos null and is
        // appended; the edit entry sends currentPos and the record so the result replaces that
        // row.
        dialog_list.setDialogSortListListener((label, name) -> {
            if (name.equals("添加销售分部")) {
                Intent intent=new Intent();
                intent.setClass(mContext,ActivityFenBuAdd.class);
                startActivityForResult(intent,101);
            } else if (name.equals("编辑销售分部")) {
                Intent intent=new Intent();
                intent.setClass(mContext,ActivityFenBuAdd.class);
                intent.putExtra("pos",""+ currentPos);
                intent.putExtra("data",list.get(currentPos));
                startActivityForResult(intent,101);
            }
        });
    }

    @Override
    public void initData() {
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.loading));
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // Local metadata for tableid 35; Utils.checkBenDiBiao's answer selects the local
                // query, otherwise the server is asked.
                Db_BenDi db_benDi=db_xsOrderDao.findMcTime(Integer.parseInt("35"));
                boolean isb=Utils.checkBenDiBiao(db_benDi);
                if(db_benDi!=null) {
                    if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                        maxtc = db_benDi.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }
                if(isb){
                    loadtype = 0;
                    getDataToList(0);
                }else {
                    loadtype = 1;
                    getHttpBack(0);
                }
            }
        });
    }

    private void getDataToList(int page){
        currentPage = page;
        String fStr = "";
        if (!TextUtil.isEmpty(kwStr)) {
            fStr = " and name like ?";
        }
        // Offset is page times 20; for example page 2 gives "limit 40,20". The keyword goes in as
        // a bound argument wrapped in % for a substring match.
        String sql = "select * from Db_FenBu where comid = ?" + fStr + " limit " + page * 20 + ",20";
        Object[] args = TextUtil.isEmpty(kwStr) ? new Object[]{comid} : new Object[]{comid, "%" + kwStr + "%"};
        SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(sql, args);
        List<Db_FenBu> list1= db_xsOrderDao.getFenBuBySql(sqLiteQuery);
        listTemp.clear();
        for (int i = 0; i < list1.size(); i++) {
            Db_FenBu db_fenBu = list1.get(i);
            listTemp.add(db_fenBu);
        }
        runOnUiThread(()->{
            DialogFactory.dialogDismiss(mContext, dialog);
            adapterInit();
        });
    }

    private void getHttpBack(int page) {
        currentPage = page;
        String fStr = "";
        if (!TextUtil.isEmpty(kwStr)) {
            // quotes are doubled so the keyword stays inside the SQL literal
            fStr = " and name like '%" + kwStr.replace("'", "''") + "%'";
        }
        // The server receives the filter and paging as one SQL-like string, using the same 20-row
        // pages as the local query.
        String whereStr = "where comid = '" + comid + "' " + fStr + " limit " + page * 20 + ",20";
        RequestParams params=new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount","300");
        params.put("tableid", "35");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean is, List list) {
                // A false result falls back to the local query for the same page and sets loadtype
                // to 0, so later pages also come from the local database.
                if (is) {
                    loadtype = 1;
                    listTemp = (ArrayList<Db_FenBu>) list;
                    runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapterInit();
                    });
                } else {
                    loadtype = 0;
                    getDataToList(page);
                }
            }
            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    @Override
    public void onLoads() {
        // nextPage was set by the last adapterInit, so paging continues after whichever page was
        // shown last.
        if (loadtype == 0) {
            getDataToList(nextPage);
        } else {
            getHttpBack(nextPage);
        }
    }

    @Override
    public void onItems(int pos) {
        // Picking a row returns that record to the caller with result code 101 and closes the
        // list.
        Db_FenBu db_fenBu=list.get(pos);
        Intent mIntent=new Intent();
        mIntent.putExtra("data",db_fenBu);
        setResult(101,mIntent);
        mContext.finish();
    }

    @Override
    public void onItemChilds(int pos, View view) {

    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
        listSelect.clear();
        for (int i = 0; i < more2Array.length; i++) {
            edialog=new Edialog();
            edialog.setName(more2Array[i]);
            listSelect.add(edialog);
        }
        dialog_list.dialogInit(listSelect);
    }

    private void adapterInit() {
        // Page 0 replaces the list and later pages append; for example after pages 0 and 1 of 20
        // rows each, list holds 40 records.
        if (currentPage == 0) {
            list.clear();
        }
        if (listTemp.size() != 0) {
            list.addAll(listTemp);
        }
        adapter.setNewData(list);
        vb.refrelayout.finishRefresh();
        if (list.size() == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.emptyview, null, false);
            adapter.setEmptyView(view);
        } else {
            // A page shorter than 20 rows means there is no next page, so load-more is ended; a
            // full page allows another load.
            if (listTemp.size() < 20) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    private class Adapter extends BaseQuickAdapter<Db_FenBu, BaseViewHolder>{

        public Adapter(List<Db_FenBu> data) {
            super(R.layout.adapter_selectcom, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Db_FenBu item) {
            // The shared row layout has a checkbox that this list hides.
            helper.setText(R.id.name,item.getName())
                    .setGone(R.id.checkBox,false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from ActivityFenBuAdd with code 101 are handled; leaving that screen with
        // back sets no result, so nothing changes.
        if(requestCode==101&&resultCode==101){
            String content1 = data.getStringExtra("pos");
            Db_FenBu fanLiSet=(Db_FenBu) data.getSerializableExtra("data");
            // A missing pos means the record was added, so it is appended at the end; otherwise
            // pos is the index of the edited row and that entry is replaced.
            if(content1==null){
                list.add(fanLiSet);
                adapter.setNewData(list);
            }else {
                list.set(Integer.parseInt(content1), fanLiSet);
                adapter.setNewData(list);
            }
        }
    }
}
