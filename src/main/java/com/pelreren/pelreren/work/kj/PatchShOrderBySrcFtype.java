/*
 * Lists audit orders (Db_ShenHeOrder rows) picked by the src, ftype, ids and date range in the
 * fragment arguments, and shows a summary line with the document count and a money total. Pages
 * come either from the local DAO or from the server for table 21. initData picks the source once
 * on a worker thread, and a failed server page falls back to the local query. Every load stores
 * its page in listThem, and adapterInit, run on the UI thread, merges that page into the shown
 * list and sets nextPage for load-more. Totals come from a local sum query or from one or two
 * server column queries, which getCountBySql combines in arrival order through hcount.
 */
package com.pelreren.pelreren.work.kj;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.eadapter.E_OrderBindData;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PatchShOrderBySrcFtype extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    private Adapter adapter;
    /**
     * Holds only the most recently loaded page; setDataToList replaces it on every load, and
     * adapterInit appends it to list.
     */
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    /**
     * Rows accumulated across pages; the adapter is bound to this instance, and it is cleared only
     * when page 0 is merged.
     */
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Dialog dialog;
    /**
     * Page the current load asked for; adapterInit reads it to decide whether to clear, then sets
     * nextPage to currentPage + 1.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    // 0: data read from the local database, 1: data fetched from the server
    private int loadType = 0;
    // number of partial sums received so far when two server sums are combined
    private int hcount = 0;
    /**
     * Mode key from the arguments; it selects the SQL, which totals are fetched and combined, the
     * summary wording and the item click behaviour.
     */
    private String src = "";
    /**
     * Summary values shown by setCountTxt, kept as strings because the Utils add/sub helpers take
     * and return strings.
     */
    private String count1 = "";
    private String allmoney1 = "";
    private String kwStr = "";
    /**
     * Stays "0" unless the local record for table 21 has a non-empty uptimetc; it is sent with
     * every server request.
     */
    private String maxtc = "0";
    /**
     * ltype and lids are read only in shorderbyids mode, where AdapterIn uses them to highlight
     * the entry this list was opened from.
     */
    private String ltype = "";
    private String lids = "";
    private String titlename = "";
    private String ids = "";
    private String ftype = "";
    private String enddate = "";
    private String startdate = "";
    private SimpleSQLiteQuery query;

    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2, vb.refrelayout, vb.recy);
        // The adapter keeps the same list instance that adapterInit later fills and passes back
        // through setNewData.
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always asks the server for page 0 whatever loadType is; if the server
        // reports failure, getHttpBack falls back to the local query.
        getHttpBack(0);
    }

    @Override
    public void onItemChilds(int i, View view) {
        // Only the text5 button of a row opens the detail screen, with src "shdbyids" and that
        // order's id.
        if (view.getId() == R.id.text5) {
            Db_ShenHeOrder shenHeOrder = list.get(i).getDb_shenHeOrder();
            HashMap<String, Object> params1 = new HashMap<>();
            params1.put("src", "shdbyids");
            params1.put("ids", "" + shenHeOrder.getId());
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, params1);
        }
    }

    @Override
    public void onItems(int i) {

    }

    @Override
    public void onLongItems(int i) {

    }

    @Override
    public void onLoads() {
        // Runs on a worker thread and does nothing while the list is empty. Otherwise it continues
        // from nextPage using the same source that served the last page.
        AppThreadManager.get().start(() -> {
            if (list.size() != 0) {
                if (loadType == 0) {
                    getDataByBase(nextPage);
                } else {
                    getHttpBack(nextPage);
                }
            }
        });
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            ftype = bundle.getString("ftype");
            // Optional arguments are normalised to "" so later string comparisons and SQL building
            // never see null.
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
            titlename = TextUtil.isEmpty(bundle.getString("titlename")) ? "" : bundle.getString("titlename");
        }
        // The summary row (layout1) is shown for every mode except shorderbyids, which instead
        // reads ltype and lids for highlighting.
        if (!src.equals("shorderbyids")) {
            vb.layout1.setVisibility(View.VISIBLE);
        } else {
            ltype = bundle.getString("ltype");
            lids = bundle.getString("lids");
        }
        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);
        // The item adapter keeps its own copy of src and needs it before the first row is bound.
        adapter.setSrc(src);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // The local table check and the first query touch the DAO, so they run on a worker thread;
        // the loading dialog stays up until a result path dismisses it.
        AppThreadManager.get().start(() -> {
            Db_BenDi benDi = db_xsOrderDao.findMcTime(21);
            boolean isUpdataBiao = Utils.checkBenDiBiao(benDi);
            if (benDi != null) {
                if (!TextUtil.isEmpty(benDi.getUptimetc())) {
                    maxtc = benDi.getUptimetc();
                }
            }
            // A local table that passes Utils.checkBenDiBiao is read directly. Otherwise the
            // server is used, and loadType records the choice for load-more.
            if (isUpdataBiao) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    /**
     * Queries one page synchronously on the calling thread. In this class it is called from
     * AppThreadManager tasks or from a server callback that reported failure.
     */
    private void getDataByBase(int pageindex) {
        currentPage = pageindex;
        String sql = SqlUtils.GetShOrderBySrc(src, ftype, ids, kwStr, pageindex, startdate, enddate);
        query = new SimpleSQLiteQuery(sql);
        List<Db_ShenHeOrder> products = db_xsOrderDao.getShenHeOrderBySql(query);
        if (pageindex == 0) {
            // Totals are computed only for the first page of an unfiltered list outside
            // shorderbyids mode, so a keyword search keeps the previous summary.
            if (TextUtil.isEmpty(kwStr) && !src.equals("shorderbyids")) {
                String sqlSum = SqlUtils.GetSumShenHeOrder(src, ftype, ids, startdate, enddate);
                SimpleSQLiteQuery sumQuery = new SimpleSQLiteQuery(sqlSum);
                E_Modle sumModle = db_xsOrderDao.getModleBySql1(sumQuery);
                if (sumModle != null) {
                    count1 = Utils.add(sumModle.getCount1(), sumModle.getCount2());
                    // The sum mode depends on src. For these modes the first money sum is shown as
                    // is; gysqtyf and khwjsxsfl show allmoney1 − allmoney2. All other modes show
                    // (m1 − m2) − (m3 − m4); for example 100, 30, 50 and 20 give 70 − 30 = 40.
                    if (src.equals("kjflcjgzjjwjs") || src.equals("kjflcjgzjjyjs") || src.equals("kjysbykehu") || src.equals("wlwlinfo")
                            || src.equals("kjyhpaying") || src.equals("allwlwl") || src.equals("wlwlyjs") || src.equals("allkhwl") || src.equals("khwlyjs")
                            || src.equals("gysqtyjsyf") || src.equals("khyjsxsfl") || src.equals("cnfkuser")) {
                        allmoney1 = sumModle.getAllmoney1str();
                    } else if (src.equals("kjgyscgd") && ftype.equals("paying")) {
                        allmoney1 = sumModle.getAllmoney1str();
                    } else if (src.equals("gysqtyf") || src.equals("khwjsxsfl")) {
                        allmoney1 = Utils.sub(sumModle.getAllmoney1str(), sumModle.getAllmoney2str());
                    } else {
                        allmoney1 = Utils.getStringByFolat("" + (sumModle.getAllmoney1() - sumModle.getAllmoney2() - (sumModle.getAllmoney3() -
                                sumModle.getAllmoney4())));
                    }
                }
            }
        }
        // The page is wrapped into listThem here, but it reaches the shown list only in
        // adapterInit on the UI thread.
        setDataToList((ArrayList<Db_ShenHeOrder>) products);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // Only a page-0 load changes the summary text; later pages leave it as it is.
            if (pageindex == 0) {
                setCountTxt();
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    private void getHttpBack(final int pageindex) {
        currentPage = pageindex;
        // Unlike the local query, the server filter also includes comid, and the request carries
        // the user identity and maxtc.
        String whereStr = SqlUtils.GetShOrderWhereBySrc(src, ftype, comid, ids, kwStr, pageindex, startdate, enddate);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "21");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 21, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                // On a successful reply the page is shown; on a failed reply the same page is read
                // from the local DAO, and loadType switches to 0 so that later pages follow it.
                if (state) {
                    if (list != null) {
                        ArrayList<Db_ShenHeOrder> products = (ArrayList<Db_ShenHeOrder>) list;
                        setDataToList(products);
                        // Marks the server as the source, so onLoads and debounced searches keep
                        // asking the server.
                        loadType = 1;
                        if (pageindex == 0) {
                            if (TextUtil.isEmpty(kwStr) && !src.equals("shorderbyids")) {
                                // hcount is reset before the sum requests so that the first reply
                                // to arrive starts the totals from zero.
                                hcount = 0;
                                // Sum type "1" is always requested. Type "2" is added for modes
                                // outside this list, and getCountBySql subtracts its result from
                                // the first one.
                                getCountBySql("1");
                                if (!src.equals("kjflcjgzjjwjs") && !src.equals("kjflcjgzjjyjs") && !src.equals("kjysbykehu") && !src.equals("wlwlinfo")
                                        && !src.equals("allwlwl") && !src.equals("wlwlyjs") && !src.equals("allkhwl") && !src.equals("khwlyjs") && !src.equals("wlyjsqt") &&
                                        !src.equals("wlwjsqt") && !src.equals("cnfkuser") && !src.equals("kjyhpaying") && !(src.equals("kjgyscgd") && ftype.equals("paying"))) {
                                    getCountBySql("2");
                                }
                            }
                        }
                        // The summary is not set here; getCountBySql updates it when its replies
                        // arrive.
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(pageindex);
                }
            }

            @Override
            public void ErroResult(String ero) {
                // Transport errors and server refusals are handed to base-class helpers together
                // with the loading dialog.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String ids) {
                showFalseView(ids, dialog);
            }
        });
    }

    /**
     * Asks the server for aggregate columns over the rows that match sum type `type`. Success
     * replies set the totals directly or combine two replies, and a failed reply recomputes them
     * from the local sum query.
     */
    private void getCountBySql(String type) {
        String whereStr = SqlUtils.GetWhereSumShenHeOrder(src, comid, ftype, ids, type, startdate, enddate);
        // cnfkuser and kjyhpaying sum only money_wzf. Other modes sum money and money_used, and
        // ifnull makes an empty match give 0 instead of null.
        String Scolumn = src.equals("cnfkuser") || src.equals("kjyhpaying") ? "count(*) as count1,ifnull(sum(money_wzf),0) as allmoney1"
                : "count(*) as count1,ifnull(sum(money),0) as allmoney1,ifnull(sum(money_used),0) as allmoney2";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "21");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        params.put("columnStr", Scolumn);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 21, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                if (state) {
                    if (list != null) {
                        ArrayList<E_Modle> products = (ArrayList<E_Modle>) list;
                        // The first reply after a reset clears both totals before any branch
                        // assigns or combines them.
                        if (hcount == 0) {
                            allmoney1 = "0";
                            count1 = "0";
                        }
                        // Modes whose total is taken as is from a single reply, and the summary is
                        // shown at once.
                        if (src.equals("cnfkuser") || src.equals("kjflcjgzjjwjs") || src.equals("kjyhpaying") || src.equals("gysqtyjsyf") || src.equals("kjysbykehu") || src.equals("wlwlinfo") ||
                                src.equals("allwlwl") || src.equals("wlwlyjs") || src.equals("allkhwl") || src.equals("khwlyjs") || src.equals("wlyjsqt") || src.equals("wlwjsqt") || src.equals("kjflcjgzjjyjs")) {
                            allmoney1 = products.get(0).getAllmoney1str();
                            count1 = products.get(0).getCount1();
                            setCountTxt();
                        } else if (src.equals("kjgyscgd") && ftype.equals("paying")) {
                            allmoney1 = products.get(0).getAllmoney1str();
                            count1 = products.get(0).getCount1();
                            setCountTxt();
                        } else if (src.equals("gysqtyf") || src.equals("khwjsxsfl")) {
                            allmoney1 = Utils.sub(products.get(0).getAllmoney1str(), products.get(0).getAllmoney2str());
                            count1 = products.get(0).getCount1();
                            setCountTxt();
                        } else {
                            // the first result is stored, the second is subtracted from it before showing
                            if (hcount == 0) {
                                hcount++;
                                allmoney1 = Utils.sub(products.get(0).getAllmoney1str(), products.get(0).getAllmoney2str());
                                count1 = products.get(0).getCount1();
                            } else if (hcount == 1) {
                                hcount++;
                                allmoney1 = Utils.sub(allmoney1, Utils.sub(products.get(0).getAllmoney1str(),
                                        products.get(0).getAllmoney2str()));
                                count1 = Utils.add(count1, products.get(0).getCount1());
                                setCountTxt();
                            }
                        }
                    }
                } else {
                    // A failed sum reply rebuilds the totals from the local sum query, using the
                    // same formulas as getDataByBase, and then refreshes the text.
                    String sqlSum = SqlUtils.GetSumShenHeOrder(src, ftype, ids, startdate, enddate);
                    SimpleSQLiteQuery sumQuery = new SimpleSQLiteQuery(sqlSum);
                    E_Modle sumModle = db_xsOrderDao.getModleBySql1(sumQuery);
                    if (sumModle != null) {
                        count1 = Utils.add(sumModle.getCount1(), sumModle.getCount2());
                        if (src.equals("kjflcjgzjjwjs") || src.equals("kjflcjgzjjyjs") || src.equals("wlwlinfo") || src.equals("kjyhpaying")
                                || src.equals("allwlwl") || src.equals("wlwlyjs") || src.equals("allkhwl") || src.equals("khwlyjs")
                                || src.equals("gysqtyjsyf") || src.equals("kjysbykehu") || src.equals("khyjsxsfl")
                                || src.equals("khwjsxsfl") || src.equals("cnfkuser")) {
                            allmoney1 = sumModle.getAllmoney1str();
                        } else if (src.equals("gysqtyf")) {
                            allmoney1 = Utils.sub(sumModle.getAllmoney1str(), sumModle.getAllmoney2str());
                        } else {
                            allmoney1 = Utils.getStringByFolat("" + (sumModle.getAllmoney1() - sumModle.getAllmoney2() -
                                    (sumModle.getAllmoney3() - sumModle.getAllmoney4())));
                        }
                    }
                    setCountTxt();
                }
            }

            @Override
            public void ErroResult(String ero) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String ids) {
                showFalseView(ids, dialog);
            }
        });
    }

    private void setCountTxt() {
        // The summary line is never written in shorderbyids mode, where its row is not shown.
        if (!src.equals("shorderbyids")) {
            mContext.runOnUiThread(() -> {
                // The label depends on src: these modes show only the document count ("单据" is
                // documents, "张" is the count unit). Others add the unsettled (未结算), unpaid (未支付)
                // or unpaid-amount (未付金额) total in yuan.
                if (src.equals("allxjwl") || src.equals("xjwlyjs") || src.equals("kjysbykehu")) {
                    vb.text2.setText("单据:" + count1 + "张");
                } else if (src.equals("kjflcjgzjjwjs") || src.equals("kjgyscgd")) {
                    vb.text2.setText("单据:" + count1 + "张 未结算:" + allmoney1 + "元");
                } else if (src.equals("kjflcjgzjjyjs") || src.equals("wlwlinfo") || src.equals("allwlwl")
                        || src.equals("wlwlyjs") || src.equals("allkhwl") || src.equals("khwlyjs")
                        || src.equals("gysqtyjsyf") || src.equals("khwjsxsfl") || src.equals("khyjsxsfl")) {
                    vb.text2.setText("单据:" + count1 + "张");
                } else if (src.equals("kjyhpaying") || src.equals("cnfkuser")) {
                    vb.text2.setText("单据:" + count1 + "张 未支付:" + allmoney1 + "元");
                } else {
                    vb.text2.setText("单据:" + count1 + "张 未付金额:" + allmoney1 + "元");
                }
            });
        }
    }

    /**
     * Must run on the UI thread. Page 0 replaces the list, and later pages append to it.
     */
    private void adapterInit() {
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
            // A page shorter than 15 rows ends load-more. For example, page 0 with 15 rows keeps
            // load-more on and sets nextPage to 1; page 1 with 7 rows brings the list to 22 and
            // ends it.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    public void getSearchHttp() {
        // Toggles the search bar. Opening it shows the hint "enter order number" and the keyboard;
        // closing it clears the keyword and reloads page 0 from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入单号");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            // Cancels any pending debounced search so the explicit search is not followed by a
            // duplicate reload.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void searchEditLinisting(String str) {
        // Debounces typing: a changed keyword replaces any pending message 21 and schedules a
        // reload in 300 ms. An unchanged keyword schedules nothing.
        if (!kwStr.equals(str)) {
            this.kwStr = str;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);
        } else {
            this.kwStr = str;
        }
    }

    /**
     * Binds one order row together with a nested list of its linked documents.
     */
    private class Adapter extends BaseQuickAdapter<Entity_XiaoShouOrder, BaseViewHolder> {
        private String src;

        public void setSrc(String src) {
            this.src = src;
        }

        public Adapter(List<Entity_XiaoShouOrder> list) {
            super(R.layout.adapteorderbysrcftype, list);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Entity_XiaoShouOrder entity_xiaoShouOrder) {
            // The category label depends on moneytype. For "9" and "3" the local KeMu record is
            // looked up by the order's ftype. For "50", jz_directionname in otherjson is preferred
            // over directionname, and unparsable JSON leaves the label empty. Any other type uses
            // directionname.
            Db_ShenHeOrder shh = entity_xiaoShouOrder.getDb_shenHeOrder();
            String kemuName = "";
            if (shh.getMoneytype().equals("9") || shh.getMoneytype().equals("3")) {
                Db_KeMu keMu = db_xsOrderDao.findKeMuById(shh.getFtype());
                if (keMu != null) {
                    kemuName = entity_xiaoShouOrder.getTextFromMoneyName(keMu.getFtype());
                } else {
                    kemuName = entity_xiaoShouOrder.getTextFromMoneyName("");
                }
            } else if (shh.getMoneytype().equals("50")) {
                try {
                    JSONObject jsonObject = new JSONObject(shh.getOtherjson());
                    if (jsonObject.has("jz_directionname")) {
                        kemuName = entity_xiaoShouOrder.getTextFromMoneyName(jsonObject.getString("jz_directionname"));
                    } else {
                        kemuName = entity_xiaoShouOrder.getTextFromMoneyName(shh.getDirectionname());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                kemuName = entity_xiaoShouOrder.getTextFromMoneyName(shh.getDirectionname());
            }
            // setGone(id, false) hides the view, so text2 is always hidden; the row layout and
            // text5 clicks go to onItemChilds.
            baseViewHolder.setText(R.id.text1, "时间:" + shh.getCreatedate())
                    .setGone(R.id.text2, false)
                    .setText(R.id.text3, entity_xiaoShouOrder.GetShStateType(0) + ":" + Utils.getStringByFolat(shh.getMoney()) + "元")
                    .setText(R.id.text4, kemuName)
                    .addOnClickListener(R.id.layout);
            // The category label is hidden for kjgyscgd, and in other modes only when it resolved
            // to empty.
            if (src.equals("kjgyscgd")) {
                baseViewHolder.setGone(R.id.text4, false);
            } else {
                if (TextUtil.isEmpty(kemuName)) {
                    baseViewHolder.setGone(R.id.text4, false);
                }
            }
            // A row counts as settled when money equals money_used, and then the unsettled text is
            // hidden. Otherwise text6 shows money − money_used; for example 100 and 40 show 60.
            if (Double.parseDouble(TextUtil.nullToFloat(shh.getMoney())) == Double.parseDouble(TextUtil.nullToFloat(shh.getMoney_used()))) {
                baseViewHolder.setBackgroundRes(R.id.text5, R.drawable.btn_text)
                        .addOnClickListener(R.id.text5)
                        .setGone(R.id.text6, false);
            } else {
                baseViewHolder.setBackgroundRes(R.id.text5, R.drawable.btn_txt)
                        .addOnClickListener(R.id.text5)
                        .setGone(R.id.text6, true)
                        .setText(R.id.text6, "未结算:" + Utils.sub(shh.getMoney(), shh.getMoney_used()) + "元");
            }
            // The nested list is set up again on every bind because view holders are reused. The
            // divider is added only while none is present, so reuse does not stack dividers.
            RecyclerView recyclerView = baseViewHolder.getView(R.id.recy);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ItemDecorationLast decoration = new ItemDecorationLast(mContext, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(decoration);
            }
            ArrayList<E_OrderBindData> datas = entity_xiaoShouOrder.showByBindDataType(3);
            AdapterIn adapterIn = new AdapterIn(datas);
            recyclerView.setAdapter(adapterIn);
            // Outside shorderbyids mode a tap on a linked document opens it; in that mode a long
            // press does the same.
            if (!src.equals("shorderbyids")) {
                adapterIn.setOnItemClickListener((a, v, i) -> {
                    setOrderByIds(i, datas, shh);
                });
            } else {
                adapterIn.setOnItemLongClickListener((a, v, position) -> {
                    setOrderByIds(position, datas, shh);
                    return true;
                });
            }
        }

        /**
         * Opens a linked document. ltype is chosen by the first matching moneytype/acttype rule,
         * and no match leaves it empty. For example, moneytype "50" with acttype "3" gives "10",
         * while moneytype "8" with acttype "11" still gives "5".
         */
        private void setOrderByIds(int position, ArrayList<E_OrderBindData> datas, Db_ShenHeOrder shh) {
            HashMap<String, Object> params1 = new HashMap<>();
            params1.put("src", "byids");
            params1.put("ids", datas.get(position).getId());
            params1.put("lids", "" + shh.getId());
            String moneyType = shh.getMoneytype();
            String actType = shh.getActtype();
            String ltype = "";
            if (moneyType.equals("8")) {
                ltype = "5";
            } else if (moneyType.equals("9")) {
                ltype = "6";
            } else if (moneyType.equals("3")) {
                ltype = "7";
            } else if (moneyType.equals("50") && (actType.equals("1") || actType.equals("2"))) {
                ltype = "8";
            } else if (moneyType.equals("16") || moneyType.equals("16")) {
                ltype = "9";
            } else if (moneyType.equals("50") && (actType.equals("3") || actType.equals("4"))) {
                ltype = "10";
            } else if (actType.equals("11") || actType.equals("12")) {
                ltype = "15";
            } else if (moneyType.equals("1") && (actType.equals("5") || actType.equals("6"))) {
                ltype = "16";
            } else if (moneyType.equals("6") && (actType.equals("5") || actType.equals("6"))) {
                ltype = "17";
            } else if (moneyType.equals("4") && (actType.equals("5") || actType.equals("6"))) {
                ltype = "18";
            }
            params1.put("ltype", ltype);
            params1.put("mtype", datas.get(position).getType());
            params1.put("title", shh.getDirectionname());
            ActivitySkipUtil.skipAnotherActivity((Activity) mContext, ActivityKjSee.class, params1);
        }
    }

    /**
     * Binds the linked-document names. It reads the fragment's src, ltype and lids directly rather
     * than the item adapter's copy.
     */
    private class AdapterIn extends BaseQuickAdapter<E_OrderBindData, BaseViewHolder> {
        public AdapterIn(ArrayList<E_OrderBindData> list) {
            super(R.layout.adapter_one, list);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, E_OrderBindData bindData) {
            baseViewHolder.setText(R.id.name, bindData.getName());
            if (src.equals("shorderbyids")) {
                baseViewHolder.setText(R.id.name, bindData.getName()).setGone(R.id.img, false);
                // In shorderbyids mode the entry whose id and type match the lids and ltype
                // arguments is coloured, marking where this list was opened from.
                if (bindData.getId().equals(lids) && ltype.equals(bindData.getType())) {
                    baseViewHolder.setTextColor(R.id.name, mContext.getColor(R.color.black_light));
                }
            } else {
                baseViewHolder.setText(R.id.name, bindData.getName());
            }
        }
    }

    /**
     * Wraps each row in an Entity_XiaoShouOrder and replaces listThem with the new list rather
     * than appending to it.
     */
    private void setDataToList(ArrayList<Db_ShenHeOrder> products) {
        List<Entity_XiaoShouOrder> orders = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            Entity_XiaoShouOrder order = new Entity_XiaoShouOrder();
            order.setDb_shenHeOrder(products.get(i));
            orders.add(order);
        }
        listThem = orders;
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // When an audit order is added elsewhere, the list and totals are reloaded from page 0 on
        // the server.
        if (msg.code == MsgCode.ADDSHENHEORDER) {
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            getHttpBack(0);
        }
    }

    /**
     * A new date range reloads page 0 from the server. The values are stored as passed, without
     * the empty-to-"" normalisation done in initData.
     */
    public void setNewTimes(String startdate, String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Receives the debounced search message 21 and reloads page 0 on a worker thread from the
     * current source.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
}
