/*
 * Shows a paged list of Db_KeMu records read either from the local database or from the server.
 * Which source is used depends on whether Utils.checkBenDiBiao accepts the local record for table
 * 25. loadType remembers the source so load-more and delayed search reloads go to the same place,
 * and a server result with b false switches to local data. Each fetch fills listTemp, and
 * adapterInit merges it into list on the UI thread. A row's text5 opens a collection screen whose
 * returned amount is added to that row's balance, and the title-bar add entry opens
 * ActivityJinKuAdd and reloads from the server on result 101.
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;

public class ActivityJinKuSk extends BaseRecyActivity<ActivityAllcomBinding> implements View.OnClickListener, SearchInfoLinisting {

    private SimpleSQLiteQuery query;
    private Dialog dialog;
    /**
     * Taken from the stored record's uptimetc and sent to the server as maxtc; it stays "0" when
     * no value is stored.
     */
    private String maxtc;
    private String[] mores;
    private Adapter adapter;
    /**
     * 0 means local database and 1 means server; set in initData and changed by each server
     * result.
     */
    private int loadType;
    /**
     * currentPage is the page being fetched, and 0 makes adapterInit clear list; nextPage is set
     * to currentPage + 1 after every merge.
     */
    private int nextPage;
    private int currentPage;
    /**
     * Search text passed into the where string; changed only when the typed text differs from it.
     */
    private String kwStr;
    private int currentPos;
    /**
     * Read from the "src" extra and passed into every where string; "kjjksk" hides each row's
     * text5 button.
     */
    private String src ;
    private ArrayList<Edialog> listSelect ;
    private Edialog edialog;
    private Dialog_List dialog_list;
    /**
     * Holds only the most recently fetched page, while list is the adapter's accumulated backing
     * list.
     */
    private ArrayList<Db_KeMu> listTemp = new ArrayList<Db_KeMu>();
    private ArrayList<Db_KeMu> list = new ArrayList<Db_KeMu>();
    private Handler handler;

    public ActivityJinKuSk() {
        this.maxtc = "0";
        this.kwStr = "";
        this.currentPage = 0;
        this.nextPage = 0;
        this.listSelect = new ArrayList<Edialog>();
        // The no-argument Handler binds to the looper of the constructing thread, so message 21 is
        // handled there and the actual reload is moved off it.
        this.handler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                // delayed search reload, from local data or the server as the list was loaded
                if (message.what == 21) {
                    AppThreadManager.get().start(() -> {
                        if (loadType == 0) {
                            getDataByBase(0);
                        } else {
                            getHttpBack(0);
                        }
                    });
                }
            }
        };
    }

    @Override
    public void initView() {
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter is given list itself, so changes made to list show once setNewData is
        // called.
        adapter = new Adapter(list);
        setingAdapter(adapter, 2, vb.recy);
        vb.recy.setAdapter(adapter);
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        vb.title.imgAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgAdd, this::onClick);
        RxView.clicks(vb.title.imgSearch, this::onClick);
        // Text changes reach searchEditLinisting through this watcher; that method debounces them
        // through the handler.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, ActivityJinKuSk.this));

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // Only the add entry is acted on; request code 101 is matched in onActivityResult.
                if (name.equals("添加小金库")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityJinKuAdd.class);
                    intent.putExtra("src", "jkadd");
                    startActivityForResult(intent, 101);
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        LogUtil.e("src=====" + src);
        vb.title.titleName.setText("小金库");
        // One-element array holding comid, passed to SqlUtils for both local and server queries.
        mores = new String[]{comid};
        // Shown before the background load; whichever load path finishes dismisses it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // 25 is the same table id sent as tableid in getHttpBack; maxtc is updated
                // whenever a record exists, whichever source is then chosen.
                Db_BenDi mcbendi = db_xsOrderDao.findMcTime(25);
                boolean isgoo = Utils.checkBenDiBiao(mcbendi);
                if (mcbendi != null) {
                    if (!TextUtil.isEmpty(mcbendi.getUptimetc())) {
                        maxtc = mcbendi.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }
                if (isgoo) {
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
     * Runs on the calling thread because it queries the DAO directly; callers start it from
     * AppThreadManager or a server callback. The second SqlUtils argument is 0 here and 1 for the
     * server query.
     */
    private void getDataByBase(final int i) {
        currentPage = i;
        String whereStr = SqlUtils.GetKeMuBySrcType(src,0,0,"",kwStr,"",mores,i,0);
        query = new SimpleSQLiteQuery(whereStr);
        ArrayList<Db_KeMu> listKemu = (ArrayList<Db_KeMu>) db_xsOrderDao.getKeMuBySql(query);

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setDataToList must run before adapterInit, because adapterInit merges whatever
                // listTemp holds.
                setDataToList(listKemu);
                DialogFactory.dialogDismiss(mContext, dialog);
                vb.refrelayout.finishRefresh();
                adapterInit();
            }
        });
    }

    /**
     * Pull-to-refresh always asks the server, even when loadType is 0; a successful answer sets
     * loadType back to 1.
     */
    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    /**
     * Requests up to 300 rows of table 25 filtered by the where string. Success posts the UI
     * update to the UI thread, since the callback may arrive on another thread.
     */
    private void getHttpBack(final int i) {
        currentPage = i;
        String whereStr = SqlUtils.GetKeMuBySrcType(src,1,0,"",kwStr,"",mores,i,0);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "25");
        params.put("whereStr", whereStr);
        params.put("maxtc", maxtc);
        GetWhereByData.getInstance().getWhereDataByMap(params, 25, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list) {

                if (b) {
                    if (list != null) {
                        ArrayList<Db_KeMu> listKemu = (ArrayList<Db_KeMu>) list;
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setDataToList(listKemu);
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                } else {
                    // The same page number is reread locally, so a failed page 2 is loaded as
                    // local page 2.
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });
    }

    /**
     * Example: page 0 with 20 rows clears list, adds 20 rows, calls loadMoreComplete, and sets
     * nextPage to 1. Page 1 with 8 rows grows list to 28, calls loadMoreEnd because 8 is under 15,
     * and sets nextPage to 2. An empty page 0 shows the empty view instead.
     */
    private void adapterInit() {
        if (currentPage == 0) {
            list.clear();
        }
        if (listTemp.size() != 0) {
            list.addAll(listTemp);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (listTemp.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    /**
     * Replaces the previous page, so listTemp never mixes two fetches.
     */
    private void setDataToList(ArrayList<Db_KeMu> listKeMu) {
        listTemp.clear();
        for (int i = 0; i < listKeMu.size(); i++) {
            listTemp.add(listKeMu.get(i));
        }
    }

    /**
     * Continues from nextPage on whichever source produced the previous page.
     */
    @Override
    public void onLoads() {
        AppThreadManager.get().start(() -> {
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }

    /**
     * position indexes list. It is sent as a string under "pos" so the result can find the same
     * row; request code 102 is matched in onActivityResult.
     */
    @Override
    public void onItemChilds(int position, View view) {
        Db_KeMu ke = list.get(position);
        currentPos = position;
        if (view.getId() == R.id.text5) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityCnShouKuanByType.class);
            intent.putExtra("src", "jksk");
            intent.putExtra("pos",""+currentPos);
            intent.putExtra("data", ke);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onItems(int position) {

    }

    @Override
    public void onLongItems(int position) {

    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgAdd == view) {
            listSelect.clear();

            edialog = new Edialog();
            edialog.setName("添加小金库");
            listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);
        } else if (vb.title.imgSearch == view) {
            getSearchHttp();
        }
    }

    /**
     * Toggles the search bar. Closing it clears kwStr before emptying the field, so an
     * emptied-text callback finds no change and queues no second reload. Page 0 is then reloaded
     * from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText(kwStr);
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    /**
     * Each change removes any pending message 21 and queues a new one 300 ms later. For example,
     * typing "a" then "ab" within 300 ms triggers one reload of page 0, and only for "ab".
     */
    @Override
    public void searchEditLinisting(final String s) {
        if (!kwStr.equals(s)) {
            kwStr = s;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            final Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300L);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 from the add screen reloads page 0 from the server.
        if (requestCode == 101 && resultCode == 101) {
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            getHttpBack(0);
        } else if (requestCode == 102 && resultCode == 102) {
            String moneyStr;
            String pos = data.getStringExtra("pos");
            moneyStr = data.getStringExtra("money");
            // "pos" and "money" come back as strings. Utils.add sums the returned amount with that
            // row's balance_jk, and setNewData redraws the list.
            int position = Integer.parseInt(pos);
            list.get(position).setBalance_jk(Utils.add(list.get(position).getBalance_jk(), moneyStr));
            adapter.setNewData(list);
        }
    }

    /**
     * Row adapter; text5 is registered as a child click, which arrives in onItemChilds.
     */
    public class Adapter extends BaseQuickAdapter<Db_KeMu, BaseViewHolder> {
        public Adapter(List<Db_KeMu> tempData) {
            super(R.layout.adapter_cnuserfk, tempData);
        }

        @Override
        protected void convert(BaseViewHolder helper, Db_KeMu item) {
            helper.setGone(R.id.imgLayout,false)
                    .setText(R.id.text1,item.getFtype())
                    .setText(R.id.text5,"收款")
                    .addOnClickListener(R.id.text5)
                    .setText(R.id.text3,"余额:"+ Utils.getStringByFolat(item.getBalance_jk())+"元")
            ;
            if(src.equals("kjjksk")){
                helper.setGone(R.id.text5,false);
            }

        }
    }

}
