/*
 * Shows a paged, searchable list of bank-flow rows for the filter passed in the fragment
 * arguments, each row with its card name, check state, entry amounts and a nested list of bound
 * records. initData decides whether pages come from the local database (loadType 0) or from
 * GetWhereByData over the network (loadType 1). A failed network result falls back to the local
 * query. Both paths convert rows through setDataToList into listThem, then adapterInit merges them
 * into list on the UI thread. The first page also loads a row count that setCountTxt shows in
 * text2 for certain src values.
 */
package com.pelreren.pelreren.work.kj;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BankLiuShui;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_OrderBindData;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatchLsOrderBySrcFtype extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting , View.OnClickListener {

    /**
     * Built over the same list instance passed to setNewData in adapterInit, so changes to list
     * are what the adapter shows.
     */
    private Adapter adapter;
    /**
     * Rows from the latest page only; setDataToList replaces it and adapterInit appends it to
     * list.
     */
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();

    private List<Entity_XiaoShouOrder> list = new ArrayList<>();


    private PopupWindow popupWindow;
    private Dialog dialog;

    /**
     * Page last requested; adapterInit clears list when it is 0 and derives nextPage from it.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private int currentPos = 0;
    private int sort = 0;
    /**
     * 0 means pages are read with getDataByBase, 1 means getHttpBack; onLoads and the search
     * debounce both branch on it.
     */
    private int loadType = 0;
    private int dialogtype = 0;
    private int hcount = 0;

    private int showtype = 0;


    private int comment_index = 0;
    private EditText changeEditPop;

    private int dialogcurrentPos = 0;


    private String stateint = "";
    private String src = "";
    private String ywyid = "";
    private String count1 = "";
    /**
     * Total from the summary query; kept alongside count1, though setCountTxt only shows count1.
     */
    private String allmoney1 = "0";


    /**
     * Current search keyword, passed into every page query; summaries are skipped on page 0
     * whenever it is not empty.
     */
    private String kwStr = "";
    /**
     * Upload time read from the local Db_BenDi record for table 12 and sent as maxtc with each
     * network request.
     */
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcyh = "0";
    private String detail_linghuo = "";


    private String lids = "";
    private String ltype = "";
    private String ztype = "";

    private String dialogtype3 = "";

    private Dialog_List_Tag dialog_list_tag;
    private String ids = "";
    private String ftype = "";

    private String enddate = "";
    private String startdate = "";

    private  String noids = "";
    private  String type2 = "";

    private  String churukustate = "";

    private  String titlename = "";

    private  String isdsyd = "";
    private  String logisticsid = "";
    private  String takephone = "";
    private  String takeuser = "";
    private  String address = "";
    private  String areadao = "";

    /**
     * Query of the most recent local page, rebuilt on each getDataByBase call.
     */
    private SimpleSQLiteQuery query;

    private  Entity_WuLiuOrder entity_wuLiuOrder1;


    private ArrayList<Edialog> listSelect = new ArrayList<>();


    private boolean xseflag = false;
    private boolean yonghuflag = false;



    @Override
    public void initView() {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Base-class setup of refresh layout and list; it is what later drives onRefreshs and
        // onLoads.
        setingRecyclView(2,vb.refrelayout,vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5,vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onItems(int currentPos) {

    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always restarts at page 0 from the network, whatever loadType is.
        getHttpBack(0);
    }

    @Override
    public void onLongItems(int currentPos) {
        this.currentPos = currentPos;
    }

    @Override
    public void onItemChilds(int currentPos, View view) {
        this.currentPos = currentPos;
        // Only a tap on text5 opens a detail screen, passing the tapped row's bank-flow id.
        if (view.getId()== R.id.text5){
            HashMap<String, String> map = new HashMap<>();
            map.put("src", "lsdinfobyid");
            map.put("ids", "" + list.get(currentPos).getDb_bankLiuShui().getId());
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, map);
        }

    }

    @Override
    public void onLoads() {
        // While this field is null, the next page is loaded on a background thread by the source
        // in loadType; otherwise paging is ended at once.
        if ((entity_wuLiuOrder1 == null)) {
            AppThreadManager.get().start(() -> {
                // With no rows loaded there is no page to continue, so nothing is requested.
                if (list.size() == 0) {
                }
                else {
                    if (loadType == 0) {
                        getDataByBase(nextPage);
                    } else {
                        getHttpBack(nextPage);
                    }

                }
            });

     }
     else {
         adapter.loadMoreEnd();
    }
}

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit,this));

    }

    @Override
    public void onClick(View view) {
        if (vb.searchview.search == view) {
            // Drops any pending debounced search (message 21) so it does not run a second query
            // after this explicit one.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            // An explicit search always goes to the network at page 0.
            getHttpBack(0);
        }


    }

    @Override
    public void searchEditLinisting(String key) {
        // Typing is debounced: each new key cancels any queued message 21 and queues another 300
        // ms out, so a burst like "a", "ab", "abc" runs one query, for "abc", after 300 ms without
        // input.
        if (!kwStr.equals(key)) {
            kwStr = key;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        }
        else {
            kwStr = key;
        }
    }
    @Override
    public void handleEventMsg(EventMsg msgEvent) {
        super.handleEventMsg(msgEvent);
    }

    /**
     * Runs on the main thread, so the query is moved to a background thread, and it starts over at
     * page 0 of whichever source loadType names.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 21) {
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

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // src selects the query builder in SqlUtils, and ids, ftype and the date range are
            // passed into every query.
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            ftype = bundle.getString("ftype");
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");

        }
        // In "lsorderbyids" mode layout1 is left as is and ltype, ztype and lids are read instead;
        // AdapterIn uses lids and ltype to highlight one bound item.
        if (!src.equals("lsorderbyids")) {
            vb.layout1.setVisibility(View.VISIBLE);
        } else {
            ltype = bundle.getString("ltype");
            ztype = bundle.getString("ztype");
            lids = bundle.getString("lids");

        }
        LogUtil.e("src====="+src);
        LogUtil.e("ftype====="+ftype);
       // The row adapter keeps its own copy of src, set here before any binding.
       adapter.setSrc(src);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // Table 12 matches the tableid sent with the network requests; Utils.checkBenDiBiao on
            // this record chooses the first source.
            Db_BenDi bendi = db_xsOrderDao.findMcTime(12);
            boolean ischachFrist = Utils.checkBenDiBiao(bendi);
            if (bendi != null && !TextUtil.isEmpty(bendi.getUptimetc())) {
                maxtc = bendi.getUptimetc();
            }
            if (ischachFrist) {
                loadType = 0;
                getDataByBase(0);
            }
            else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    /**
     * Called on a background thread; the query and the card lookups in setDataToList run there,
     * and only view updates go through runOnUiThread.
     */
    private void getDataByBase(int page) {
        currentPage = page;
        String sqlStr = SqlUtils.GetLsOrderBySrc(src, ftype, ids, kwStr, page, startdate, enddate);
        query = new SimpleSQLiteQuery(sqlStr);
        List<Db_BankLiuShui> list = db_xsOrderDao.getBankLiuShuiBySql(query);
        // The summary is read only for an unfiltered first page and never in "lsorderbyids" mode,
        // so later pages and keyword searches keep the earlier count.
        if (page == 0 && TextUtil.isEmpty(kwStr)&&!src.equals("lsorderbyids")) {
           String sqlstr2 = SqlUtils.GetSumLiuShuiOrder(src,ftype,ids,startdate,enddate);
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(sqlstr2);
            E_Modle model = db_xsOrderDao.getModleBySql1(query);
            if (model != null) {
                // The shown count is the sum of the two counts from the summary row.
                count1 = Utils.add(model.getCount1(), model.getCount2());
                allmoney1 = model.getAllmoney1str();

            }

        }
        setDataToList((ArrayList<Db_BankLiuShui>) list);
        mContext.runOnUiThread(()->{
            // The count text is refreshed only when page 0 is loaded.
            if (page == 0) {

               setCountTxt();

            }
            vb.refrelayout.finishRefresh();

            adapterInit();
            DialogFactory.dialogDismiss(mContext, dialog);
        });

    }

    /**
     * Asks the server for up to 300 rows of table 12 matching the where clause that SqlUtils
     * builds for the same filters as the local query.
     */
    private void getHttpBack( final int page) {
        currentPage = page;
        String whereStr = SqlUtils.GetLsOrderWhereBySrc(src,ftype,comid,ids,kwStr, page,startdate,enddate);
        RequestParams map = new RequestParams();
        map.put("userid", userid);
        map.put("username", username);
        map.put("comid", comid);
        map.put("dcount", "300");
        map.put("tableid", "12");
        map.put("maxtc", maxtc);
        map.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(map, 12, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list) {
                // A false flag means no usable server result, so this page is read from the local
                // database instead and loadType switches to 0 for later pages.
                if (b) {
                    if (list != null) {
                        setDataToList((ArrayList) list);
                        // Marks the network as the source for the paging and debounce calls that
                        // follow.
                        loadType = 1;
                        if (page == 0&&TextUtil.isEmpty(kwStr) &&!src.equals("lsorderbyids")) {
                            //请求网络，请求数据和条目
                            getCountBySql();

                        }

                        // Row conversion has already run in this callback; only dialog, refresh
                        // state and adapter updates happen on the UI thread.
                        mContext.runOnUiThread(() ->{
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
            public void ErroResult(String error) {
                // Both error callbacks hand the loading dialog to the base class, which is
                // expected to dismiss it.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {
                showFalseView(error, dialog);

            }
        });

    }

    /**
     * Gets the count and totals from the server with the same filters but an empty keyword, so the
     * count covers the whole filter.
     */
    private void getCountBySql() {
        String sql = SqlUtils.GetWhereSumLiuShuiOrder(src, comid, ftype, ids, "",  startdate, enddate);
        RequestParams map = new RequestParams();
        map.put("userid", userid);
        map.put("username", username);
        map.put("comid", comid);
        map.put("dcount", "300");
        map.put("tableid", "12");
        map.put("maxtc", maxtc);
        map.put("whereStr", sql);
        // Aggregate columns: row count, the sum of money plus money_adjust (null adjust counted as
        // 0), and that sum less money_used.
        map.put("columnStr", "count(*) as count1,sum(money+ifnull(money_adjust,0)) as allmoney1,sum(money+ifnull(money_adjust,0)-money_used) as allmoney2");
        GetWhereByData.getInstance().getWhereDataByColumn(map, 12, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list) {
                if (b) {
                    if (list != null) {
                        ArrayList<E_Modle> modles = (ArrayList<E_Modle>) list;
                        // Only the first result row is read; it holds the aggregates for all
                        // matching rows.
                        PatchLsOrderBySrcFtype.this.allmoney1 = modles.get(0).getAllmoney1str();
                        // count1 is reset to "0" and then added to, so the shown count is the
                        // server count alone, not added to an earlier value.
                        count1 = "0";
                        PatchLsOrderBySrcFtype.this.count1 =Utils.add( count1,modles.get(0).getCount1());
                        setCountTxt();

                    }

                } else {
                    // On a false flag the count comes from the local summary query, the same one
                    // getDataByBase uses on page 0.
                    String sqlstr2 = SqlUtils.GetSumLiuShuiOrder(src, ftype, ids, startdate, enddate);
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sqlstr2);
                    E_Modle model = db_xsOrderDao.getModleBySql1(query);
                    if (model != null) {
                        count1 = Utils.add(model.getCount1(), model.getCount2());
                        allmoney1 = model.getAllmoney1str();
                    }
                    setCountTxt();
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {

                showFalseView(error, dialog);

            }
        });

    }


    /**
     * Posts to the UI thread itself, so it may be called from the network callbacks as well as
     * from UI code.
     */
    private void setCountTxt() {
        if (!src.equals("lsorderbyids")) {
            mContext.runOnUiThread(() -> {

                // text2 is updated only for these six src values; for others the count is loaded
                // but not shown.
                if (src.equals("lsbyuids") ||src.equals("lsbycids") || src.equals("lsbygysids")||src.equals("cnsfkcgd")||src.equals("cnsfkuser")||src.equals("lsbywlids")) {
                    vb.text2.setText("\u5355\u636e:" + count1 + "\u5f20");
                }
            });
        }

    }


    /**
     * Must run on the UI thread after setDataToList has filled listThem for the page in
     * currentPage.
     */
    private void adapterInit() {
        // Page 0 replaces the content; later pages are appended to what is already shown.
        if (currentPage == 0) {
            list.clear();
        }

        if (listThem.size() != 0) {
            list.addAll(listThem);
        }

        adapter.setNewData(list);

        if (list.size() == 0) {

            adapter.setEmptyView(R.layout.emptyview);

        } else {

            // A page with fewer than 15 rows is taken as the last one. For example, 15 rows on
            // page 0 keeps paging open with nextPage 1, and 7 rows on page 1 ends it.
            if (listThem.size() < 15) {

                adapter.loadMoreEnd();

            } else {

                adapter.loadMoreComplete();

            }
        }
        // Set even after the last page, so a later onLoads would ask for the page after this one.
        nextPage = currentPage + 1;
    }

    /**
     * Toggles the search bar. Opening it only shows the field and keyboard; closing it clears the
     * keyword and reloads page 0 from the network.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("\u8bf7\u8f93\u5165\u5173\u952e\u5b57");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack( 0);
        }
    }


    /**
     * Binds one bank-flow row. Check state picks which fields are visible, the amounts decide the
     * entry text, and a nested list shows the row's bound records.
     */
    private class Adapter extends BaseQuickAdapter<Entity_XiaoShouOrder, BaseViewHolder> {

        private String src;
        private ColorStateList text2Colors;
        public void setSrc(String src) {
            this.src = src;
        }

        public Adapter(List<Entity_XiaoShouOrder> list) {
            super(R.layout.adapter_bankcardflowing, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_XiaoShouOrder bean) {
            Db_BankLiuShui bankflow = bean.getDb_bankLiuShui();
            TextView text2 = helper.getView(R.id.text2);
            // The text color from the first bind is kept so a recycled view that was turned
            // black_light for a checked row gets its default color back.
            if (text2Colors == null) text2Colors = text2.getTextColors();
            text2.setTextColor(text2Colors);
            // layout6 starts hidden on every bind and is shown only when checkstr parses into four
            // or five fields.
            helper.setGone(R.id.layout6,false);

            // An empty ischeck or "0", "2" and "1" are the only values that set texts and
            // visibility. Only "1" shows the check details and puts the direction text in text25
            // instead of text5.
            if (TextUtil.isEmpty(bankflow.getIscheck()) || bankflow.getIscheck().equals("0")) {
                helper.setGone(R.id.text10,false)
                        .setGone(R.id.text9,false)
                        .setGone(R.id.text7,false)
                        .setGone(R.id.text8,false)
                        .setGone(R.id.text6,false)
                        .setGone(R.id.layout10,false)
                        .setText(R.id.text1,bankflow.getCreatedate())
                        .setText(R.id.text2,"\u672a\u5bf9\u8d26")
                        .setText(R.id.text3,"\u94f6\u884c\u5361:"+bean.getCardname())
                        .setText(R.id.text4,getmoneyStr(Utils.add(bankflow.getMoney(),bankflow.getMoney_adjust())))
                        .setText(R.id.text5,getDis(bankflow.getDirectiontype(),bankflow.getMoney())+bankflow.getDirection());
            }
            else if (bankflow.getIscheck().equals("2")){
                helper.setGone(R.id.text10,false)
                        .setGone(R.id.text9,false)
                        .setGone(R.id.text7,false)
                        .setGone(R.id.text8,false)
                        .setGone(R.id.text6,false)
                        .setGone(R.id.layout10,false)
                        .setText(R.id.text1,bankflow.getCreatedate())
                        .setText(R.id.text2,"\u5ffd\u7565\u5bf9\u8d26")
                        .setText(R.id.text3,"\u94f6\u884c\u5361:"+bean.getCardname())
                        .setText(R.id.text4,getmoneyStr(Utils.add(bankflow.getMoney(),bankflow.getMoney_adjust())))
                        .setText(R.id.text5,getDis(bankflow.getDirectiontype(),bankflow.getMoney())+bankflow.getDirection());

            }
            else if (bankflow.getIscheck().equals("1")){
                helper.setGone(R.id.text10,true)
                        .setGone(R.id.text8,false)
                        .setGone(R.id.text9,true)
                        .setGone(R.id.text6,false)
                        .setGone(R.id.text7,true)
                        .setGone(R.id.layout10,true)
                        .setGone(R.id.layout6,false)
                        .setText(R.id.text1,bankflow.getCreatedate())
                        .setText(R.id.text2,"\u5df2\u5bf9\u8d26")
                        .setTextColor(R.id.text2, mContext.getColor(R.color.black_light))
                        .setText(R.id.text3,"\u94f6\u884c\u5361:"+bean.getCardname())
                        .setText(R.id.text4,getmoneyStr(Utils.add(bankflow.getMoney(),bankflow.getMoney_adjust())))
                        .setText(R.id.text25,getDis(bankflow.getDirectiontype(),bankflow.getMoney())+bankflow.getDirection())
                        .setText(R.id.text26,"\u6d41\u6c34\u65e5\u671f:"+bankflow.getLiushui())
                        .setText(R.id.text5,"\u5bf9\u65b9\u6237\u540d:"+bankflow.getToaccountname()+"\n"+"\u5bf9\u65b9\u8d26\u53f7:"+bankflow.getToaccountbankcardnum())
                        .setText(R.id.text7,"\u4ea4\u6613\u7528\u9014:"+bankflow.getYongtu())
                        .setText(R.id.text9,"\u5bf9\u8d26\u4eba:"+bankflow.getCheckname())
                        .setText(R.id.text10,"\u5bf9\u8d26\u65f6\u95f4:"+bankflow.getCheckdate());
                        // An empty yongtu hides text7 again after the chain above showed it.
                        if (TextUtil.isEmpty(bankflow.getYongtu())){
                            helper.setGone(R.id.text7,false);
                        }
                String checkstr = bankflow.getCheckstr();

                if (TextUtil.isEmpty(checkstr)) {


                }
                else {

                    // checkstr holds fields separated by a fixed marker. Five fields use indexes
                    // 0, 2, 3 and 4, four fields use 0 to 3, and any other count or an empty first
                    // field leaves layout6 hidden.
                    String[] checkarr = checkstr.split("\\{qiyebao:xiahuaxian/\\}");
                    if (!TextUtil.isEmpty(checkarr[0])&&checkarr.length == 5){//五个字段
                        helper.setGone(R.id.layout6,true)
                                .setText(R.id.text15,"\u4f59\u989d:"+checkarr[0]+"\u5143"+"\n"+"\u6838\u5bf9\u4eba:"+checkarr[2])
                                .setText(R.id.text16,"\u6d41\u6c34\u65f6\u95f4:"+checkarr[4]+"\n"+"\u6838\u5bf9\u65f6\u95f4:"+checkarr[3])
                                .setTextColor(R.id.text15,mContext.getResources().getColor(R.color.red))
                                .setTextColor(R.id.text16,mContext.getResources().getColor(R.color.red));

                    }
                    else if (!TextUtil.isEmpty(checkarr[0])&&checkarr.length == 4){//四个字段
                        helper.setGone(R.id.layout6,true)
                                .setText(R.id.text15,"\u4f59\u989d:"+checkarr[0]+"\u5143"+"\n"+"\u8d26\u9762\u4f59\u989d:"+checkarr[1])
                                .setText(R.id.text16,"\u6838\u5bf9\u4eba:"+checkarr[2]+"\n"+"\u6838\u5bf9\u65f6\u95f4:"+checkarr[3])
                                .setTextColor(R.id.text15,mContext.getResources().getColor(R.color.red))
                                .setTextColor(R.id.text16,mContext.getResources().getColor(R.color.red));
                    }
                    else {

                    }

                }
            }


            // Row total as a double: money plus money_adjust, each passed through
            // TextUtil.nullToFloat before parsing.
            double allMon =  Double.parseDouble(TextUtil.nullToFloat(bankflow.getMoney()))+ Double.parseDouble(TextUtil.nullToFloat(bankflow.getMoney_adjust()));
            if (allMon < 0) {
                // For a negative total, money_used is shown multiplied by -1. For example,
                // money_used "-150" is shown as 150.
                helper.setText(R.id.text17,"\u8d37"+bean.getCardname()+"\u652f\u51fa"+Utils.mul(bankflow.getMoney_used(),"-1")+"\u5143");
            }
            else {
                helper.setText(R.id.text17,"\u501f"+bean.getCardname()+"\u6536\u5165"+Utils.getStringByFolat(bankflow.getMoney_used())+"\u5143");
            }
            double moneyused =  Double.parseDouble(TextUtil.nullToFloat(bankflow.getMoney_used()));
            // A money_used of zero clears text17 and hides layout7, overriding the text set just
            // above.
            if (moneyused == 0) {
                helper.setText(R.id.text17,"").setGone(R.id.layout7,false);
            }
            else {

                helper.setGone(R.id.layout7,true);
                // Compared as strings: the result of Utils.sub must be exactly "0" for the
                // fully-used label.
                if (Utils.sub(Utils.add(bankflow.getMoney(),bankflow.getMoney_adjust()),bankflow.getMoney_used()).equals("0")) {
                    helper.setText(R.id.text18,"\u5df2\u5165\u8d26").setTextColor(R.id.text18,getResources().getColor(R.color.text_blue));
                }
                else {

                    // Remaining amount, with the order chosen so it comes out positive. Total -200
                    // with used -150 gives -150 - (-200) = 50, and total 300 with used 100 gives
                    // 300 - 100 = 200.
                    String pipeivewStr;
                    if (allMon < 0) {
                        pipeivewStr =  Utils.sub(bankflow.getMoney_used(),""+allMon);
                    }
                    else {
                        pipeivewStr =  Utils.sub(""+allMon,bankflow.getMoney_used());
                    }
                    helper.setText(R.id.text18,"\u672a\u5165\u8d26:"+pipeivewStr+"\u5143").setTextColor(R.id.text18,getResources().getColor(R.color.text_grey));

                }


            }
            //绑定的
            RecyclerView recycle = helper.getView(R.id.recy);
            // Each bind gives the nested list a new layout manager and adapter built from this
            // row's bound records.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            recycle.setLayoutManager(manager);
            manager.setOrientation(RecyclerView.VERTICAL);
            ItemDecorationLast decorationLast = new ItemDecorationLast(mContext, RecyclerView.VERTICAL);
            decorationLast.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
            // Recycled row views keep their decorations, so the divider is added only once per
            // nested view.
            if (recycle.getItemDecorationCount() == 0) {
                recycle.addItemDecoration(decorationLast);
            }

            AdapterIn adapterIn = new AdapterIn(bean.getListbind());
            recycle.setAdapter(adapterIn);
            // Outside "lsorderbyids" a tap opens a bound record's detail; in that mode a long
            // press does it and consumes the event.
            if (!src.equals("lsorderbyids")) {
                adapterIn.setOnItemClickListener((adapter, view, position) -> {
                   setOrderByIds(position,bean.getListbind(),bankflow);
                });
            }
            else {
                adapterIn.setOnItemLongClickListener((adapter, view, position) -> {
                   setOrderByIds(position,bean.getListbind(),bankflow);
                    return true;
                });
            }

        }

        /**
         * Builds the extras for ActivityKjSee. The first title is overwritten by the row's
         * direction text.
         */
        private void setOrderByIds(int position, ArrayList<E_OrderBindData> listbind, Db_BankLiuShui bankflow) {
            HashMap<String,String> map = new HashMap<>();
            map.put("src","byids");
            map.put("ids",listbind.get(position).getId());
            map.put("lids",""+bankflow.getId());
            map.put("title","\u51b2\u62b5\u8be6\u60c5");
            map.put("ltype","2");
            String ltype = listbind.get(position).getType();
            // For bound types "0" and "1", mtype comes from the flow's direction type: "1" stays
            // "1", any other value gives "0". Other types are passed through, so type "3" gives
            // mtype "3".
            if (ltype.equals("0") || ltype.equals("1")) {
                if (bankflow.getDirectiontype().equals("1")) {
                    map.put("mtype","1");
                }
                else {
                    map.put("mtype","0");
                }
            }
            else {
                map.put("mtype",ltype);
            }

            map.put("title",bankflow.getDirection());
            ActivitySkipUtil.skipAnotherActivity((Activity) mContext,ActivityKjSee.class,map);
        }

        /**
         * The sign is found by looking for "-" in the string. "-25.5" gives the first prefix with
         * the absolute value 25.5, and "40" gives the second prefix.
         */
        private String getmoneyStr(String money) {
            if (money.contains("-")) {
                return "\u652f\u51fa:"+Utils.getStringByFolat(""+Math.abs(Double.parseDouble(money)))+"\u5143";
            }
            else {
                return "\u6536\u5165:"+Utils.getStringByFolat(money)+"\u5143";
            }
        }

        /**
         * Maps direction types "0" to "7" to label prefixes; any other value gives an empty
         * prefix.
         */
        private String getDis(String directiontype, String money) {
            String dis = "";
            if (directiontype.equals("0")) {
               dis = "\u5176\u4ed6:";
            }
            else {
                if (directiontype.equals("1")) {
                    dis = "\u5458\u5de5:";
                }
                else if (directiontype.equals("2")) {
                    dis = "\u5ba2\u6237:";
                }
                else if (directiontype.equals("3")) {
                    dis = "\u7269\u6d41\u5355:";
                }
                else if (directiontype.equals("4")) {
                    dis = "\u4f9b\u5e94\u5546:";
                }
                else if (directiontype.equals("5")) {
                   dis = "\u7269\u6d41\u516c\u53f8:";
                }
                else if (directiontype.equals("6")) {
                    dis = "\u5c0f\u91d1\u5e93:";
                }
                else if (directiontype.equals("7")) {
                    // For type "7" the label depends on whether the money string contains "-".
                    if (TextUtil.nullToFloat(money).contains("-")) {
                        dis = "\u8f6c\u5165\u5361:";
                    }
                    else {
                        dis = "\u8f6c\u51fa\u5361:";
                    }


                }
                else {

                }

            }

            return dis;
        }
    }

    /**
     * Binds one bound record of a row. src, lids and ltype here are the fragment's fields, not
     * Adapter's.
     */
    private class AdapterIn extends BaseQuickAdapter<E_OrderBindData, BaseViewHolder> {

        public AdapterIn(ArrayList<E_OrderBindData> listbind) {
            super(R.layout.adapter_one, listbind);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_OrderBindData bean) {
            helper.setText(R.id.name, bean.getName());
            if (src.equals("lsorderbyids")) {
                helper.setText(R.id.name,bean.getName()).setGone(R.id.img,false);

                // In "lsorderbyids" mode the record whose id equals lids and whose type equals
                // ltype is drawn in black_light.
                if (bean.getId().equals(lids)) {
                    if (ltype.equals(bean.getType())){
                        helper.setTextColor(R.id.name,mContext.getColor(R.color.black_light));
                    }

                }

            } else {
                helper.setText(R.id.name, bean.getName());
            }
        }
    }

    /**
     * Changing the date range always reloads page 0 from the network and shows a loading dialog.
     */
    public void setNewTimes(String starttime,String endtime){
        this.startdate = starttime;
        this.enddate = endtime;
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Wraps each bank-flow row with its card's account name and its bound records, and stores the
     * result in listThem without touching list.
     */
    private void setDataToList(ArrayList<Db_BankLiuShui> listBanck) {
        List<Entity_XiaoShouOrder> tmpList = new ArrayList<>();
        for (int i = 0; i < listBanck.size(); i++) {
            Entity_XiaoShouOrder tmp = new Entity_XiaoShouOrder();
            Db_BankLiuShui bean = listBanck.get(i);
            tmp.setDb_bankLiuShui(bean);
            // One card query per row by bankcardid; a missing card gives an empty name.
            String sql = "select * from Db_Card where id = "+bean.getBankcardid();
            List<Db_Card> listcard = db_xsOrderDao.getCardBySql(new SimpleSQLiteQuery(sql));
            if (listcard == null || listcard.size() == 0) {
                tmp.setCardname("");
            }
            else {
                tmp.setCardname(listcard.get(0).getAccountname());

            }

            // Fills the nested list from the wrapper's bound data for type 4.
            tmp.setListbind(tmp.showByBindDataType(4));


            tmpList.add(tmp);


        }
        // Replaced rather than appended, so listThem always holds exactly the page just loaded.
        listThem = tmpList;

    }


}
