/*
 * Shows orders grouped either by logistics carrier (src "wuliu") or by province (src "address"),
 * with each group's document count, summed pieces and, for state "1,0", a derived in-preparation
 * count. Rows come from the local Room database through getDataByBase or from the server through
 * getHttpBack, and loadType records which source last filled the list so that load-more pages come
 * from the same place. Both paths run every row through setDataToList, which fills names and
 * avatars from the local Db_Wuliu/Db_City tables and computes count2 into the listTemp buffer.
 * adapterInit then merges that buffer into the shown list on the UI thread. initData must run
 * first, because it sets state, src and mores, which every other method reads.
 */
package com.pelreren.pelreren.work.fhgl;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.CircleTextView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher2;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PatchOrderGroup extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * Sent to the server as "maxtc"; it stays "0" unless initData finds an upload time in the
     * local record for table 7.
     */
    private String macTime = "0";
    private Adapter adapter;
    /**
     * The adapter holds this same instance, so adapterInit changes it in place rather than
     * replacing it.
     */
    private ArrayList<E_Modle> list = new ArrayList<>();
    /**
     * Holds only the latest page; setDataToList fills it and adapterInit merges it, and its size
     * decides whether more pages are offered.
     */
    private ArrayList<E_Modle> listTemp = new ArrayList<>();
    /**
     * 0 means the last load came from the local database and 1 means it came from the server;
     * onLoads picks the next page's source from this value.
     */
    private int loadType = 0;
    private int currentPage = 0;
    private int currentPos = 0;
    private int sort = 100;
    private Dialog dialog;
    /**
     * Comes from the fragment arguments; initData rewrites "1003" to "1,0", and onItems turns it
     * back into "1003" before passing it on.
     */
    private String state;
    private String colous = "";
    private String src;
    /**
     * kwStr is the comma-joined id list produced by group_concat and used as the filter; kwStr2 is
     * the raw text typed in the search box.
     */
    private String kwStr = "";
    private String kwStr2 = "";
    /**
     * Extra filter arguments {comid, state, src} for SqlUtils; they are set only when src is
     * "wuliu" or "address".
     */
    private String[] mores;
    private int nextPage;
    private String ftype;
    /**
     * Message 21 is the debounced search queued by searchEditLinisting; the handler runs
     * searchData when it arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                searchData();
            }
        }
    };


    //zi---------------------------------------------------------子类实现-------------------------------------------------------------

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    private class Adapter extends BaseQuickAdapter<E_Modle, BaseViewHolder> {
        private Random random = new Random();

        public Adapter(List<E_Modle> data) {
            super(R.layout.adapter_twomore, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, E_Modle modle) {
            // Carrier rows show a round avatar from str6, or icon01 when it is empty or fails to
            // load; province rows show a lettered circle instead.
            if (src.equals("wuliu")) {
                holder.setGone(R.id.img, false).setGone(R.id.head, true).setGone(R.id.headimg, false);
                if (TextUtil.isEmpty(modle.getStr6())){
                    Glide.with(mContext).load(R.mipmap.icon01).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.head));
                }else {
                    Glide.with(mContext).load(modle.getStr6()).error(R.mipmap.icon01).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.head));
                }

            } else {
                holder.setGone(R.id.img, false).setGone(R.id.head, false).setGone(R.id.headimg, true);
                // 随机背景色，各分量取 30-229
                int red = random.nextInt(200) + 30;
                int green = random.nextInt(200) + 30;
                int blue = random.nextInt(200) + 30;
                int color = Color.rgb(red, green, blue);
                if (!TextUtil.isEmpty(modle.getStr5())) {
                    // The circle shows the first character of the group name; an empty str5 leaves
                    // the circle's text untouched.
                    String strName = modle.getStr5().substring(0, 1);
                    CircleTextView ciview = (CircleTextView) holder.getView(R.id.headimg);
                    ciview.setNotifiText(strName);
                    // The colour is set only once per view. Because holders are recycled, a view
                    // keeps its first colour even when it later shows a different row.
                    if (ciview.getTag() == null) {
                        ciview.setBackgroundColor(color);
                        ciview.setTag(color);
                    }
                }
            }
            // text2 is filled only for state "1,0", because count2 is computed only in that case.
            if (state.equals("1,0")) {
                holder.setText(R.id.text1, modle.getStr5()).setText(R.id.text2, "备货中件数:" + modle.getCount2() + "件").setText(R.id.text3, "单据:" + modle.getCount1() + "张").setText(R.id.text4, "件数:" + Utils.getStringByFolat(modle.getStr2()) + "件");
            } else {
                holder.setText(R.id.text1, modle.getStr5()).setText(R.id.text3, "单据:" + modle.getCount1() + "张").setText(R.id.text4, "件数:" + Utils.getStringByFolat(modle.getStr2()) + "件");
            }
        }
    }

    @Override
    public void initClick() {
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit, (SearchInfoLinisting) this));
        RxView.clicks(vb.searchview.search, this::onClick);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always asks the server for page 0, whichever source was used before.
        getHttpBack(0);
    }

    @Override
    public void onLoads() {
        // The load runs on a worker thread, and it uses the source of the previous load so that
        // pages from the local database and the server are not mixed.
        AppThreadManager.get().start(() -> {
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }


    @Override
    public void onItems(int pos) {
        currentPos = pos;
        E_Modle modle = list.get(currentPos);
        HashMap<String, String> hashMaps = new HashMap<>();
        // Tells ActivityFhglSee where it was opened from: "handludan" when that is the ftype
        // argument, otherwise "orderbytypes".
        if (!TextUtil.isEmpty(ftype) && ftype.equals("handludan")){
            hashMaps.put("src", ftype);
        }else {
            hashMaps.put("src", "orderbytypes");
        }

        if (state.equals("1,0")) {
            hashMaps.put("state", "1003");
        } else {
            hashMaps.put("state", state);
        }
        // str3 is the group's GROUP_CONCAT of distinct order ids, so the detail screen receives
        // every order in the group.
        hashMaps.put("ids", modle.getStr3());
        hashMaps.put("title", modle.getStr5());
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityFhglSee.class, hashMaps);
    }

    @Override
    public void onItemChilds(int pos, View view) {

    }

    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            // Drops any debounced search still pending, so the button search and the typed search
            // do not both run.
            handler.removeCallbacksAndMessages(null);
            Utils.hideInput(mContext, v);
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            AppThreadManager.get().start(() -> {
                String sqlWuli = "select group_concat(DISTINCT id) as str1 from Db_Wuliu where logisticsName like ?";
                String sqlCity = "select group_concat(DISTINCT id) as str1 from Db_City where name like ?";
                // Turns the typed text into matching ids with a LIKE pattern; for example "jiang"
                // becomes "%jiang%", and the matching ids are joined into str1.
                E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(src.equals("wuliu") ? sqlWuli : sqlCity, new Object[]{"%" + kwStr2 + "%"}));

                // On a match, the button path reloads from the server. With no match, it only
                // closes the dialog and leaves the list and kwStr as they were.
                if (modle != null && !TextUtil.isEmpty(modle.getStr1())) {
                    kwStr = modle.getStr1();
                    getHttpBack(0);
                } else {
                    mContext.runOnUiThread(() -> DialogFactory.dialogDismiss(mContext, dialog));
                }
            });

        }
    }

    @Override
    public void searchEditLinisting(String s) {
        // Any change of the text is looked up after the debounce delay; an emptied box reloads
        // the unfiltered list.
        if (!kwStr2.equals(s)) {
            kwStr2 = s;
            // Each new keystroke restarts the 300 ms delay, so typing three characters quickly
            // queues a single search.
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr2 = s;
        }
    }

    //zi---------------------------------------------------------数据开始-------------------------------------------------------------

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            state = bundle.getString("state");
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");
        }
        // From here on the class and mores use the two-value form "1,0".
        if (state.equals("1003")) {
            state = "1,0";
        }
        if (src.equals("wuliu")) {
            mores = new String[]{comid, state, "wuliu"};
        } else if (src.equals("address")) {
            mores = new String[]{comid, state, "address"};
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                // The local bookkeeping record for table 7; Utils.checkBenDiBiao decides whether
                // the first page is read locally or fetched from the server.
                Db_BenDi Db_BenDi = db_xsOrderDao.findMcTime(7);
                boolean isCheck = Utils.checkBenDiBiao(Db_BenDi);
                if (isCheck) {
                    getDataByBase(0);
                } else {
                    if (Db_BenDi != null && !TextUtil.isEmpty(Db_BenDi.getUptimetc())) {
                        macTime = Db_BenDi.getUptimetc();
                    }
                    getHttpBack(0);
                }
            }
        });
    }

    private void getHttpBack(int page) {
        currentPage = page;
        if (src.equals("wuliu")) {
            // The server query joins product_detail_ku with a GROUP_CONCAT ... separator clause.
            // The local query uses SQLite's two-argument group_concat on xiaoqiarray. Both use the
            // same '{qiyebao:douhao/}' token, which setDataToList splits on.
            colous = "count(*) as count1,zdlogisticsid as str1,sum(checkjian) as str2,GROUP_CONCAT(DISTINCT id) as str3,GROUP_CONCAT(product_detail_ku separator '{qiyebao:douhao/}') as str4 , zdlogisticsname as str5";
        } else {
            colous = "count(*) as count1,province as str1,sum(checkjian) as str2,GROUP_CONCAT(DISTINCT id) as str3,GROUP_CONCAT(product_detail_ku separator '{qiyebao:douhao/}') as str4 ";
        }
        // The second argument is 1 for the server query and 0 for the local one. Here the columns
        // are sent separately as columnStr, while getDataByBase passes them into SqlUtils.
        String whereSql = SqlUtils.GetXsOrderBySrcType("fhtypebyorder", 1, "4", kwStr, "", mores, page, sort);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", macTime);
        params.put("whereStr", whereSql);
        params.put("columnStr", colous);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean result, List list) {
                // When the server reports failure, the same page is read from the local database
                // and loadType is reset to 0, so the following pages also stay local.
                if (result) {
                    if (list != null) {
                        setDataToList(list);
                        loadType = 1;
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(page);
                }
            }

            @Override
            public void ErroResult(String err) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String state) {
                showFalseView(state, dialog);
            }
        });
    }

    /**
     * Callers run this off the main thread. Only dialog, refresh and adapter work is posted back
     * with runOnUiThread.
     */
    private void getDataByBase(int page) {
        currentPage = page;
        if (src.equals("wuliu")) {
            colous = "count(*) as count1,zdlogisticsid as str1,sum(checkjian) as str2,GROUP_CONCAT(DISTINCT id) as str3,Group_concat(xiaoqiarray, '{qiyebao:douhao/}') as str4 , zdlogisticsname as str5";
        } else {
            colous = "count(*) as count1,province as str1,sum(checkjian) as str2,GROUP_CONCAT(DISTINCT id) as str3,Group_concat(xiaoqiarray, '{qiyebao:douhao/}') as str4  ";
        }
        String whereString = SqlUtils.GetXsOrderBySrcType("fhtypebyorder", 0, "4", kwStr, colous, mores, page, sort);

        SimpleSQLiteQuery query = new SimpleSQLiteQuery(whereString);
        ArrayList<E_Modle> list = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        setDataToList(list);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Synchronized together with adapterInit, so listTemp is not cleared while it is being merged.
     * Rows are changed in place and then appended.
     */
    private synchronized void setDataToList(List<E_Modle> list) {
        listTemp.clear();
        for (E_Modle E_Modle : list) {
            if (src.equals("wuliu")) {
                // str1 holds zdlogisticsid, the carrier id, even though the local variable is
                // named after the carrier name.
                String zdlogisticsname = E_Modle.getStr1();
                // An empty id or "0" means no carrier. str6 is cleared so that the adapter falls
                // back to the default icon, and a fixed label replaces the name.
                if (TextUtil.isEmpty(zdlogisticsname) || zdlogisticsname.equals("0")) { //没填
                    E_Modle.setStr6("");
                    E_Modle.setStr5("未指定物流");
                } else {  //填了物流
                    String wuLiusql = "select * from Db_Wuliu where id = ?";
                    // Only the avatar is looked up here; the carrier name in str5 already comes
                    // from the zdlogisticsname column.
                    List<Db_WuLiu> WuLiuList = db_xsOrderDao.getWuLiuBySql(new SimpleSQLiteQuery(wuLiusql, new Object[]{zdlogisticsname}));
                    if (WuLiuList.size() != 0) {
                        E_Modle.setStr6(WuLiuList.get(0).getHeadimg());
                    }
                }
            } else {  //地址
                // In address mode str1 is the province id. A matching Db_City row supplies the
                // displayed name, because the address column list selects no str5.
                if (!TextUtil.isEmpty(E_Modle.getStr1())) {
                    String sql = "select * from Db_City where id = ?";
                    List<Db_City> CityList = db_xsOrderDao.getCityBySql(new SimpleSQLiteQuery(sql, new Object[]{E_Modle.getStr1()}));
                    if (CityList.size() != 0) {
                        E_Modle.setStr5(CityList.get(0).getName());
                    }
                }
            }



            // count2 is the total pieces needed minus the pieces already checked (str2). For
            // example, two product lines needing 3 and 4 pieces with str2 "5" give 7 - 5 = 2.
            if (state.equals("1,0")) {
                String qiyebao = E_Modle.getStr4();
                // str4 is a series of JSON product arrays joined by the separator token; each
                // non-empty segment is parsed on its own.
                String[] qqqArray = qiyebao.split("\\{qiyebao\\:douhao\\/\\}");
                int sxzs = 0;
                for (String product : qqqArray) {
                    if (!TextUtil.isEmpty(product)) {
                        final Type type = new TypeToken<ArrayList<Entity_Dao_Order_Product>>() {
                        }.getType();
                        final Gson gson = new Gson();
                        ArrayList<Entity_Dao_Order_Product> xsOrderInfoModels = gson.fromJson(product, type);
                        if (xsOrderInfoModels != null && xsOrderInfoModels.size() != 0) {
                            int zs = xsOrderInfoModels.stream().mapToInt(xssss -> {
                                // Pieces per line are ordercount / productcount, cut to two
                                // decimals. If the formatted value still contains a decimal point
                                // it is rounded up, so 25 / 10 = 2.5 gives floor(2.5) + 1 = 3.
                                float voume = Float.parseFloat(xssss.getOrdercount()) / Float.parseFloat(xssss.getProductcount());
                                BigDecimal b = Utils.downBigDecimal(voume, 2);
                                String voumeStr = Utils.getPoint2Num(b + "");
                                int salveVolume = 0;
                                if (voumeStr.indexOf(".") > 0) {
                                    salveVolume = Integer.parseInt(Utils.getPoint2Num(Utils.formatComma0BigDecimal(Math.floor(voume) + 1) + ""));
                                } else {
                                    salveVolume = Integer.parseInt(Utils.getPoint2Num(Utils.formatComma0BigDecimal(voume) + ""));
                                }
                                return salveVolume;
                            }).sum();
                            sxzs += zs;
                        }
                    }
                }
                int salveShuliang = sxzs - Integer.parseInt(Utils.getStringByFolat(E_Modle.getStr2()));
                E_Modle.setCount2(salveShuliang + "");
            }

        }
        // Appends the caller's list objects themselves, now carrying the updated str5, str6 and
        // count2.
        listTemp.addAll(list);
    }

    private synchronized void adapterInit() {
        // Page 0 replaces the shown rows, and later pages are appended.
        if (currentPage == 0) list.clear();
        if (listTemp.size() != 0) {
            list.addAll(listTemp);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            // The 15-row check looks only at this page's rows, so a page of exactly 15 still
            // offers another load.
            if (listTemp.size() < 15) { //不足 不用加载
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // onLoads requests nextPage, so it advances only after a load reaches adapterInit.
        nextPage = currentPage + 1;
    }


    @Override
    public void initView() {
    }

    @Override
    public void lazyLoadData() {
    }

    @Override
    public void onLongItems(int pos) {

    }

    //显示或隐藏搜索栏，隐藏时清空关键字并重新加载
    public void getSearchLayout() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            // The hint matches what the LIKE lookup searches: carrier names in wuliu mode and city
            // names otherwise.
            if (src.equals("wuliu")) {
                vb.searchview.searchEdit.setHint("请输入物流名称");
            } else {
                vb.searchview.searchEdit.setHint("请输入省份");
            }
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            // Both keywords are cleared before setText, so if searchEditLinisting receives the
            // empty text it sees no change and queues no search.
            kwStr = kwStr2 = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));

            getHttpBack(0);
        }
    }

    private void searchData() {
        AppThreadManager.get().start(() -> {
            String sqlWuli = "select group_concat(DISTINCT id) as str1 from Db_Wuliu where logisticsName like ?";
            String sqlCity = "select group_concat(DISTINCT id) as str1 from Db_City where name like ?";
            E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(src.equals("wuliu") ? sqlWuli : sqlCity, new Object[]{"%" + kwStr2 + "%"}));
            // The id lookup runs even for empty text. Empty text clears the filter and reloads
            // from the server; a match filters the local database; a non-empty text with no match
            // leaves the list unchanged.
            if (TextUtil.isEmpty(kwStr2)) {
                kwStr = "";
                getHttpBack(0);
            } else if (modle != null && !TextUtil.isEmpty(modle.getStr1())) {
                kwStr = modle.getStr1();
                // The search results are read locally, so loadType is set to 0 to keep load-more
                // pages local as well.
                loadType = 0;
                getDataByBase(0);
            }
        });
    }

}
