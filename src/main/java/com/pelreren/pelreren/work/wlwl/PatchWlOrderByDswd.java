/*
 * Shows logistics orders in a paged, pull-to-refresh list and lets users add or delete replies on
 * each order. lazyLoadData reads the fragment arguments and checks the local table-8 record. It
 * then loads either from the local database (getDataByBase) or from the server (getHttpBack), and
 * a failed server parse falls back to the local query. Both loaders hand rows to setDataToList,
 * which wraps them into listThem. adapterInit then merges listThem into list on the UI thread. The
 * fields loadType, currentPage and nextPage tell onLoads which source and page to fetch next, and
 * currentPos tells commentHttp which row a reply belongs to.
 */
package com.pelreren.pelreren.work.wlwl;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.ActivityImgToSee;
import com.pelreren.pelreren.work.Activity_Web;
import com.pelreren.pelreren.work.OnPostionItemClickListener;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.xsnq.ActivityWuLiuZhuiZong;
import com.pelreren.pelreren.work.xszj.ActivityXszjSee;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The fragment is its own listener for the search text watcher, view clicks, and the reply-row
 * callbacks that the nested reply lists forward.
 */
public class PatchWlOrderByDswd extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener, OnPostionItemClickListener {

    private Adapter adapter;
    /**
     * Holds only the rows from the latest query, rebuilt by each setDataToList call before
     * adapterInit copies them into list.
     */
    private List<Entity_WuLiuOrder> listThem = new ArrayList<>();
    /**
     * The adapter's backing list of every row on screen; all positions used by the click handlers
     * index into it.
     */
    private List<Entity_WuLiuOrder> list = new ArrayList<>();
    /**
     * One loading dialog shared by loads, searches and reply saves. Each starter replaces it, and
     * whichever callback finishes dismisses the current one.
     */
    private Dialog dialog;
    private PopupWindow popupWindow;
    private Dialog_List dialog_list;
    //当前页码
    private int currentPage = 0;
    /**
     * Set by adapterInit to currentPage + 1, so after page 0 loads, onLoads asks for page 1 from
     * whichever source loadType names.
     */
    private int nextPage = 0;
    /**
     * Keeps the last local list query built by getDataByBase.
     */
    private SimpleSQLiteQuery query;
    //判断本地还是服务器数据,0代表本地，1代表服务器
    private int loadType = 0;
    /**
     * Extra query arguments passed to SqlUtils. They are set only when src is "wlddswd" and are
     * otherwise left null.
     */
    private String[] mores;
    //标记选中的位置
    private int currentPos = 0;
    //统计
    private String culous;
    private int dialogtype = 0;
    private int showtype = 0;
    //1代表直接评论，2代表回复他人评论
    private int comment_index = 0;
    private int dialogcurrentPos = 0;

    /**
     * Read from the fragment arguments. It picks the SqlUtils query variant and, when equal to
     * "wlddswd", also hides sendBtn in every row.
     */
    private String src = "";
    //单据总条数
    private String count_jb = "";
    /**
     * Sum of agencyprice over the counted orders, shown in the page-0 header of a local load.
     */
    private String allmoney1 = "0";
    /**
     * Result of Utils.sub over the agency sum and the deducted-freight sum, shown as the second
     * header total.
     */
    private String allmoney2 = "0";


    private String ywyid = "";
    private EditText changeEditPop;

    /**
     * Current search keyword used by both loaders. Totals are recomputed only while it is empty.
     */
    private String kwStr = "";
    /**
     * Taken from the local table-8 record's uptimetc when present, otherwise "0". It is sent as
     * "maxtc" with every server request.
     */
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcyh = "0";

    private String detail_linghuo = "";
    /**
     * Company setting copied into each row's kd100str. When empty, convert never takes the branch
     * that can label wuliuBtn "物流追踪".
     */
    private String kuaidi100_str = "";
    private String dialogtype3 = "";
    /**
     * ids comes from the arguments. Together with the filter strings below it, it feeds only the
     * local count query used when the server count cannot be parsed.
     */
    private String ids = "";
    private String noids = "";
    private String startdate = "";
    private String enddate = "";
    private String type2 = "";
    private String churukustate = "";
    private String isdsyd = "";
    private String logisticsid = "";
    private String takephone = "";
    private String ftype = "";
    private String takeuser = "";
    private String address = "";
    private String areadao = "";


    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private String[] moreArray = {"原单返货"};
    private boolean flag = false;
    private boolean xseflag = false;

    @Override
    public void initData() {

    }

    /**
     * The adapter is built over list itself, so the later adapter.setNewData(list) calls rebind
     * the same list object rather than a copy.
     */
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        adapter.setOnPostionItemClickListener(this);
        vb.recy.setAdapter(adapter);
    }

    /**
     * Pull-to-refresh always starts at server page 0, whatever loadType says. getHttpBack switches
     * to the local query only when the response cannot be parsed.
     */
    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    /**
     * Opens the order view only for rows with a real order id, meaning non-empty and not "0". That
     * id is passed as "ids" with src "orderbyids".
     */
    @Override
    public void onItems(int position) {
        Db_WuLiuOrder db_wuLiuOrder = list.get(position).getDb_wuLiuOrder();
        if (!TextUtil.isEmpty(db_wuLiuOrder.getOrderid()) && !db_wuLiuOrder.getOrderid().equals("0")) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("src", "orderbyids");
            hashMap.put("ids", db_wuLiuOrder.getOrderid());
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXszjSee.class, hashMap);
        }
    }

    /**
     * Records the long-pressed row in currentPos so that handlers running later act on this row.
     */
    @Override
    public void onLongItems(int position) {
        currentPos = position;
        onLongClickByType();
    }

    /**
     * Every branch records currentPos first, because commentHttp and its response read that field
     * to find the target row.
     */
    @Override
    public void onItemChilds(int position, View view) {
        Entity_WuLiuOrder entity_wuLiuOrder = list.get(position);
        currentPos = position;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.clear();
        switch (view.getId()) {
            case R.id.img1:
                hashMap.put("src", "1");
                hashMap.put("data", entity_wuLiuOrder.getDb_wuLiuOrder());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityImgToSee.class, hashMap);
                break;
            case R.id.infoBtn:
                // Flips the row's expanded flag and rebinds. convert then shows or hides img1 and
                // info2layout according to the flag.
                if (!entity_wuLiuOrder.getVisibleInfo()) {
                    entity_wuLiuOrder.setVisibleInfo(true);
                    adapter.setNewData(list);
                } else {
                    entity_wuLiuOrder.setVisibleInfo(false);
                    adapter.setNewData(list);
                }
                break;
            case R.id.commentImg:
                // showtype 0 and comment_index 1 make the comment dialog's callback post a
                // top-level reply with empty touserid and tousername.
                showtype = 0;
                comment_index = 1;
                showDialogComment("", "", "", "");
                break;
            case R.id.wuliuBtn:
                // The button text is set in convert, and these comparisons depend on those exact
                // strings. Both "物流追踪" and "物流信息" open the tracking screen; "网页追踪" opens the
                // carrier's web page.
                TextView textView = (TextView) view;
                if (textView.getText().toString().equals("物流追踪")) {
                    hashMap.put("src", "wlorder");
                    hashMap.put("data", entity_wuLiuOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, hashMap);
                } else if (textView.getText().toString().equals("物流信息")) {
                    hashMap.put("src", "wlorder");
                    hashMap.put("data", entity_wuLiuOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, hashMap);
                } else if (textView.getText().toString().equals("网页追踪")) {
                    String url = entity_wuLiuOrder.getDb_wuLiu().getUrl();
                    String logistics = entity_wuLiuOrder.getDb_wuLiu().getLogisticsName();
                    // Before opening the carrier URL, the express number is copied to the
                    // clipboard. A carrier without a URL gets a toast instead.
                    if (!TextUtil.isEmpty(url)) {
                        String text = entity_wuLiuOrder.getDb_wuLiuOrder().getExpressnum();
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setText(text);
                        hashMap.put("src", "wlorder");
                        hashMap.put("dataurl", url);
                        hashMap.put("name", logistics);
                        hashMap.put("data", entity_wuLiuOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, hashMap);
                    } else {
                        DialogFactory.showToast(mContext, "该物流没有网址！");
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
    }

    /**
     * The search button and text5 both go to onClick. Typing in the search box reports to
     * searchEditLinisting, which debounces a local search.
     */
    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((type1, result) -> {
            if (result.equals("原单返货")) {

            }
        });
    }

    /**
     * kuaidi100_str is read before any loading so that setDataToList can stamp it on every row.
     * Missing ids, ftype, startdate and enddate arguments are normalised to "".
     */
    @Override
    public void lazyLoadData() {
        kuaidi100_str = SPUtils.getCompanyInFo(mContext).getKuaidi100_str();
        Bundle bundle = getArguments();
        if (null != bundle) {
            src = bundle.getString("src");
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
            ftype = TextUtil.isEmpty(bundle.getString("ftype")) ? "" : bundle.getString("ftype");
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
        }

        LogUtil.e("src=====" + src);
        // The dialog is created on the calling thread before the worker starts, and the loader
        // that finishes dismisses it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // Utils.checkBenDiBiao on the local record for table 8 decides the first source. True
            // loads from the local database with loadType 0; otherwise the server is used with
            // loadType 1.
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(8);
            boolean isTo = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtc = db_benDi.getUptimetc();
                }
            }
            // Column expression sent by getCountBySql, so the server returns the row count under
            // the name count1.
            culous = "count(*) as count1";

            if (src.equals("wlddswd")) {
                mores = new String[]{comid, startdate, enddate};
            }

            if (isTo) {
                //加载本地数据
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    /**
     * Runs off the UI thread: from the lazyLoadData worker, onLoads, the debounce handler's
     * worker, or the server fallback. Passing 0 as the second SqlUtils argument selects the local
     * form of the query, where getHttpBack passes 1.
     */
    private void getDataByBase(int page) {
        //重置最新的页码
        currentPage = page;
        String sql = SqlUtils.GetWlOrderBySrcType(src, 0, 0, "", kwStr, "", mores, currentPage, 0);
        query = new SimpleSQLiteQuery(sql);
        // This local variable shadows the field list. It holds only this page's rows, which
        // setDataToList turns into listThem.
        List<Db_WuLiuOrder> list = db_xsOrderDao.getWuLiuOrderBySql(query);
        // Header totals are recomputed only for the first page of an unfiltered load, so paging
        // and keyword searches keep the last totals.
        if (page == 0 && TextUtil.isEmpty(kwStr)) {
            String where = "";
            Object[] whereArgs = new Object[0];
            // The date filter is added only when both dates are set. whereArgs repeats the pair
            // because the same two placeholders appear once in subquery a and once in subquery b.
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                where = " and senddate between ? and ? ";
                whereArgs = new Object[]{startdate, enddate, startdate, enddate};
            }
            // Subquery a takes orders with isdsyd 0, a positive numeric agencyprice (forced
            // numeric with +0) and type2 0 or 4. Joined subquery b gives carryfee only for those
            // paid as '扣付'. Example: orders with agencyprice 300 and 200, where only the second is
            // '扣付' with carryfee 30, give count1 2, allmoney1 500 and allmoney2 30.
            String count1sql = "select sum(a.ds) as allmoney1,count(*) as count1, sum(ifnull(yf, 0)) as allmoney2 from (select agencyprice as ds,id" +
                    " from Db_WuLiuOrder where isdsyd = 0 and agencyprice+0 > 0 and " +
                    "type2 in (0,4) " + where + ") a " +
                    "left join (select carryfee as yf,id from Db_WuLiuOrder where isdsyd = 0 and agencyprice+0 > 0 and type2 in (0,4) " + where + " and paytype = '扣付') b on a.id = b.id";
            SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(count1sql, whereArgs);
            List<E_Modle> countlist = db_xsOrderDao.getXsOrderModleBySql(simpleSQLiteQuery);
            if (countlist.size() != 0) {
                count_jb = countlist.get(0).getCount1();
                allmoney1 = countlist.get(0).getAllmoney1str();
                // allmoney2 is not the raw SQL sum. It is the Utils.sub result of the agency sum
                // and the '扣付' freight sum.
                allmoney2 = Utils.sub(countlist.get(0).getAllmoney1str(), countlist.get(0).getAllmoney2str());
            }
        }
        setDataToList((ArrayList<Db_WuLiuOrder>) list);
        // View updates must run on the UI thread. The header is rewritten only for page 0, even
        // when totals were skipped because a keyword was set.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (page == 0) {
                vb.text2.setText("共:" + count_jb + "张单据\t\t代收合计:" + allmoney1 + "元" + "\t\t应收合计:" + allmoney2 + "元");
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Can run on the UI thread (refresh, search button) or on a worker (onLoads). It sends the
     * server-form where clause built by SqlUtils for table 8, with dcount "300".
     */
    private void getHttpBack(int page) {
        currentPage = page;
        String whereStr = SqlUtils.GetWlOrderBySrcType(src, 1, 0, "", kwStr, "", mores, page, 0);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "8");
        requestParams.put("maxtc", maxtc);
        requestParams.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isJX, List list) {
                // isJX false means the server result could not be used. The same page is then
                // reloaded from the local database and loadType switches to 0, so later onLoads
                // calls also read locally.
                if (isJX) {
                    if (list != null) {
                        ArrayList<Db_WuLiuOrder> listOrder = (ArrayList<Db_WuLiuOrder>) list;
                        setDataToList(listOrder);
                        // Marks the server as the source, so onLoads fetches the next page over
                        // HTTP.
                        loadType = 1;
                        // Only the first unfiltered page asks the server for the total count,
                        // which then overwrites the header text.
                        if (page == 0 && TextUtil.isEmpty(kwStr)) {
                            getCountBySql();
                        }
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
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }
        });
    }

    //统计单据总数
    private void getCountBySql() {
        // Asks the server only for count1, using culous as the column list and 100 as the third
        // SqlUtils argument. A successful answer rewrites the header with the count alone,
        // replacing any money totals.
        String whereStr = SqlUtils.GetWlOrderBySrcType(src, 1, 100, "", kwStr, culous, mores, 0, 0);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "8");
        requestParams.put("maxtc", maxtc);
        requestParams.put("whereStr", whereStr);
        requestParams.put("columnStr", culous);
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isJX, List list) {
                if (isJX) {
                    if (list != null) {
                        ArrayList<E_Modle> listOrder = (ArrayList<E_Modle>) list;
                        // An empty count result is shown as zero orders rather than keeping the
                        // old count.
                        if (listOrder != null && listOrder.size() > 0) {
                            count_jb = listOrder.get(0).getCount1();
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:" + count_jb + "张单据");
                            });
                        } else {
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:0张单据");
                            });
                        }
                    }
                } else {
                    // Fallback when the server count cannot be parsed: the count comes from the
                    // local database, filtered by the src-specific fields, with the same zero
                    // handling.
                    String sql = SqlUtils.GetCountWlOrderByType(src, ids, noids, type2, churukustate, isdsyd, logisticsid, areadao, "", "", "");
                    SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(sql);
                    List<E_Modle> countlist = db_xsOrderDao.getXsOrderModleBySql(simpleSQLiteQuery);
                    if (countlist.size() != 0) {
                        count_jb = countlist.get(0).getCount1();
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:" + count_jb + "张单据");
                        });
                    } else {
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:0张单据");
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }
        });
    }

    /**
     * currentPage is the page the finished loader started with. Page 0 clears list so a refresh
     * replaces the rows; later pages append listThem.
     */
    private void adapterInit() {
        //说明是从界面头部刷新的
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
            // Fewer than 15 rows in this batch ends load-more. Example: 14 rows stop paging, while
            // 15 rows leave it open for onLoads.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    /**
     * Runs on a worker and does nothing while list is empty. Otherwise it fetches nextPage from
     * the source recorded in loadType.
     */
    @Override
    public void onLoads() {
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

    /**
     * Binds one logistics order per row using adapter_wlorder. Reply clicks inside a row are
     * forwarded to the fragment through onPostionItemClickListener.
     */
    private class Adapter extends BaseQuickAdapter<Entity_WuLiuOrder, BaseViewHolder> {

        private OnPostionItemClickListener onPostionItemClickListener;

        public void setOnPostionItemClickListener(OnPostionItemClickListener onPostionItemClickListener) {
            this.onPostionItemClickListener = onPostionItemClickListener;
        }

        public Adapter(List<Entity_WuLiuOrder> list) {
            super(R.layout.adapter_wlorder, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_WuLiuOrder item) {
            Db_WuLiuOrder db_wuLiuOrde = item.getDb_wuLiuOrder();
            Db_WuLiu db_wuLiu = item.getDb_wuLiu();
            // Rows without an order are left as the recycled view last showed them. db_wuLiu is
            // used without a null check because setDataToList always supplies one.
            if (db_wuLiuOrde != null) {
                ImageView imageView = helper.getView(R.id.head);
                GlideUtil.loadRoundImage(mContext, db_wuLiu.getHeadimg(), imageView);
                String date = db_wuLiuOrde.getSenddate();
                helper.setGone(R.id.head, true)
                        .setGone(R.id.img, true)
                        .setGone(R.id.layout6, true)
                        .setGone(R.id.layout10, true)
                        .setText(R.id.name, db_wuLiu.getLogisticsName())
                        .setText(R.id.state, item.getState())
                        .setText(R.id.text1, "发货日期:" + DateUtil.dateFormat5(db_wuLiuOrde.getSenddate()))
                        .setText(R.id.text2, item.getDswd())
                        .setText(R.id.text3, "物流单号:" + db_wuLiuOrde.getExpressnum())
                        .setText(R.id.text4, "订单号:" + db_wuLiuOrde.getOrdernum())
                        .setText(R.id.text5, "发货录单人:" + db_wuLiuOrde.getFahuouser())
                        .setText(R.id.text6, "时间:" + db_wuLiuOrde.getCreatedate())
                        .setText(R.id.text7, "收货人:" + db_wuLiuOrde.getTakeuser())
                        .setText(R.id.text8, "提货电话:" + db_wuLiuOrde.getTakephone())
                        .setText(R.id.text9, "运费:" + db_wuLiuOrde.getCarryfee() + "元")
                        .setText(R.id.text10, "支付方式:" + db_wuLiuOrde.getPaytype())
                        .setText(R.id.text11, "件数:" + db_wuLiuOrde.getCheckjian() + "件")
                        .setText(R.id.text12, "代收金额:" + db_wuLiuOrde.getAgencyprice() + "元")
                        .setText(R.id.text13, "重量:" + (TextUtil.isEmpty(db_wuLiuOrde.getWeight()) ? "0" : db_wuLiuOrde.getWeight()) + "kg")
                        .setText(R.id.text14, "体积:" + (TextUtil.isEmpty(db_wuLiuOrde.getVolume()) ? "0" : db_wuLiuOrde.getVolume()) + "m³")
                        .setText(R.id.text15, "物流到站:" + db_wuLiuOrde.getAddress())
                        .addOnClickListener(R.id.infoBtn)
                        .addOnClickListener(R.id.commentImg)
                        .addOnClickListener(R.id.img1)
                        .addOnClickListener(R.id.wuliuBtn)
                        .addOnClickListener(R.id.sendBtn);
                // When expanded, img1 loads the order image from a fixed server base joined to the
                // order's imgs path, and infotxt is hidden.
                if (item.getVisibleInfo()) {
                    helper.setGone(R.id.img1, true)
                            .setGone(R.id.infotxt, false)
                            .setGone(R.id.info2layout, true);
                    String url = "http://203.0.113.10:6013" + db_wuLiuOrde.getImgs();
                    ImageView img1 = helper.getView(R.id.img1);
                    GlideUtil.loadImage(mContext, url, img1);
                } else {
                    helper.setGone(R.id.img1, false)
                            .setGone(R.id.info2layout, false);
                }
                String rate_type = db_wuLiuOrde.getRate_type();
                if (db_wuLiu != null) {
                    // When the company setting and the carrier's logistics_code are both set, the
                    // comma-separated code list picks the label. With one entry, rate_type "0" or
                    // "1" gives "物流追踪". With three entries, rate_type is parsed as an index: for
                    // code "a,b,c" and rate_type "2", strs[2] "c" is non-empty, giving "物流追踪". An
                    // empty entry or any other count falls back to "网页追踪" when the carrier has a
                    // URL, otherwise "物流信息".
                    if (!TextUtil.isEmpty(item.getKd100str()) && !TextUtil.isEmpty(db_wuLiu.getLogistics_code())) {
                        String logisticscode = db_wuLiu.getLogistics_code();
                        String[] strs = TextUtil.strToArray(logisticscode, ",");
                        if (strs.length == 1) {
                            if (rate_type.equals("0") || rate_type.equals("1")) {
                                helper.setText(R.id.wuliuBtn, "物流追踪")
                                        .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            } else {
                                if (!TextUtil.isEmpty(db_wuLiu.getUrl())) {
                                    helper.setText(R.id.wuliuBtn, "网页追踪")
                                            .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                } else {
                                    helper.setText(R.id.wuliuBtn, "物流信息")
                                            .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                }
                            }
                        } else if (strs.length == 3) {
                            //说明索要去的点没有物流追踪
                            if (TextUtil.isEmpty(strs[Integer.parseInt(rate_type)])) {
                                if (!TextUtil.isEmpty(db_wuLiu.getUrl())) {
                                    helper.setText(R.id.wuliuBtn, "网页追踪")
                                            .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                } else {
                                    helper.setText(R.id.wuliuBtn, "物流信息")
                                            .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                }
                            } else {
                                helper.setText(R.id.wuliuBtn, "物流追踪")
                                        .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            }

                        } else {
                            if (!TextUtil.isEmpty(db_wuLiu.getUrl())) {
                                helper.setText(R.id.wuliuBtn, "网页追踪")
                                        .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            } else {
                                helper.setText(R.id.wuliuBtn, "物流信息")
                                        .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            }
                        }
                    } else {
                        if (!TextUtil.isEmpty(db_wuLiu.getUrl())) {
                            helper.setText(R.id.wuliuBtn, "网页追踪")
                                    .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                    .addOnLongClickListener(R.id.wuliuBtn);
                        } else {
                            helper.setText(R.id.wuliuBtn, "物流信息")
                                    .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt)
                                    .addOnLongClickListener(R.id.wuliuBtn);
                        }
                    }
                } else {
                    helper.setText(R.id.wuliuBtn, "物流信息")
                            .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt);
                }
                if (src.equals("wlddswd")) {
                    helper.setGone(R.id.wuliuBtn, true)
                            .setGone(R.id.sendBtn, false);
                }

                // A fresh layout manager and reply adapter are set on every bind, because the
                // nested RecyclerView is reused across rows.
                RecyclerView recyclerView = helper.getView(R.id.recy);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                if (item.getReplyList() != null) {
                    Adapter_Reply_List adapter_reply_list = new Adapter_Reply_List(item.getReplyList());
                    recyclerView.setAdapter(adapter_reply_list);
                    helper.setGone(R.id.recy, true);
                    // Forwards the outer row position and the tapped reply index, which
                    // setItemPostionClick uses to choose between delete and reply.
                    adapter_reply_list.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            onPostionItemClickListener.setItemPostionClick(helper.getAdapterPosition(), position);
                        }
                    });
                } else {
                    Adapter_Reply_List adapter = new Adapter_Reply_List(item.getReplyList());
                    recyclerView.setAdapter(adapter);
                    helper.setGone(R.id.recy, true);
                }
            }
        }
    }

    private void onLongClickByType() {

    }

    /**
     * Shows the popup at the bottom and fills the edit box with result. The cursor moves to the
     * end only when result is non-empty.
     */
    private void showPop(View view, String result) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(result);
        changeEditPop.requestFocus();
        if (result.length() > 0) {
            changeEditPop.setSelection(result.length());
        }
    }

    /**
     * type and hits go to the comment dialog. The callback acts only when showtype is 0, and the
     * comment_index set by the caller decides between a top-level comment (1) and a reply to touid
     * and tousername (2).
     */
    private void showDialogComment(String type, String hits, String touid, String tousername) {
        DialogCommentFragment dialog = new DialogCommentFragment(getContext(), type, hits);
        dialog.showLayoutFragActivity();
        dialog.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String result) {
                if (showtype == 0) {
                    if (comment_index == 1) {
                        commentHttp(result, 1, "", "");
                    } else if (comment_index == 2) {
                        commentHttp(result, 1, touid, tousername);
                    }
                }
            }
        });
    }

    /**
     * The target row is list.get(currentPos) at call time. type 2 deletes the reply identified by
     * the createdate string passed as content. Any other type posts the content, addressed by
     * comment_index. Note that the third parameter carries the target user id.
     */
    private void commentHttp(String content, int type, String tousername, String touusername) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        Entity_WuLiuOrder entity_wuLiuOrder = list.get(currentPos);
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        requestParams.put("tableid", "8");
        requestParams.put("id", entity_wuLiuOrder.getDb_wuLiuOrder().getId().toString());
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        if (type == 2) {
            requestParams.put("createdate", content);
        } else {
            if (comment_index == 1) {
                requestParams.put("touserid", "");
                requestParams.put("tousername", "");
            } else if (comment_index == 2) {
                requestParams.put("touserid", tousername);
                requestParams.put("tousername", touusername);
            }
            // Content is URL-encoded as UTF-8, matching the decode in Adapter_Reply_List. If
            // encoding fails, the error is printed and no content parameter is sent.
            try {
                requestParams.put("content", URLEncoder.encode(content, "Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLYWITHTABLEID, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object t) {
                Entity_Response<String> entity_response = (Entity_Response<String>) t;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response<String> entity_response, String state) {
                // On success the server's JSON is parsed as a list of orders and stored locally.
                // The first order's reply_array replaces the replies of the row at currentPos,
                // read when the response arrives, and the list is rebound.
                if (state.equals("true")) {
                    String result1 = entity_response.getData();
                    Type type = new TypeToken<List<Db_WuLiuOrder>>() {
                    }.getType();
                    List<Db_WuLiuOrder> listEntity_xsorder = new Gson().fromJson(entity_response.getData(), type);
                    if (listEntity_xsorder != null) {
                        if (listEntity_xsorder.size() != 0) {
                            db_xsOrderDao.insertWlOrder(listEntity_xsorder);
                            Db_WuLiuOrder db_wuLiuOrder = listEntity_xsorder.get(0);
                            list.get(currentPos).getDb_wuLiuOrder().setReply_array(db_wuLiuOrder.getReply_array());
                            adapter.setNewData(list);
                        }
                    }

                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    //关于评论
    @Override
    public void setItemPostionClick(int position, int postion) {
        // position is the outer row and postion is the reply index. The user's own reply asks for
        // confirmation and is deleted by its createdate. Another user's reply opens the comment
        // dialog with hint "回复 name", addressed to that user.
        comment_index = 2;
        currentPos = position;
        if (list.get(currentPos).getReplyList().get(postion).getUserid().equals(userid)) {
            Dialog_Center dialog_prompt = new Dialog_Center(getContext(), "确定删除吗？");
            dialog_prompt.dialog();
            dialog_prompt.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    String creatDate = list.get(currentPos).getReplyList().get(postion).getCreatedate();
                    commentHttp(creatDate, 2, "", "");
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            String tousername = list.get(currentPos).getReplyList().get(postion).getUsername();
            String touserid = list.get(currentPos).getReplyList().get(postion).getUserid();
            showDialogComment("", "回复 " + tousername, touserid, tousername);
        }

    }

    /**
     * Records the long-pressed child's row in currentPos and logs it.
     */
    @Override
    public void setOnLongChildClick(int position) {
        currentPos = position;
        LogUtil.e("currentPos-----" + currentPos);
    }

    /**
     * Static so that it can be built without the fragment. It renders one reply as the author, an
     * optional addressee, the content and a relative time.
     */
    public static class Adapter_Reply_List extends BaseQuickAdapter<Entity_Public_Reply, BaseViewHolder> {

        public Adapter_Reply_List(List<Entity_Public_Reply> list) {
            super(R.layout.adapter_reply_list, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Public_Reply item) {
            // Content is URL-decoded and then HTML-escaped before it is wrapped in a font tag, so
            // reply text is not parsed as markup. If decoding fails, the raw content is escaped
            // instead.
            String html = "";
            if (!TextUtil.isEmpty(item.getContent())) {
                try {
                    String content = URLDecoder.decode(item.getContent(), "UTF-8");
                    html = "<font color=#3d3d3d>" + TextUtils.htmlEncode(content) + "</font>";
                } catch (Exception e) {
                    e.printStackTrace();
                    html = "<font color=#3d3d3d>" + TextUtils.htmlEncode(item.getContent()) + "</font>";
                }
            } else {
                html = "<font color=#3d3d3d></font>";
            }
            String time = "";
            if (!TextUtil.isEmpty(item.getCreatedate())) {
                // The time text is present only when createdate is set, and it is formatted by
                // Utils.getTodayByTime in grey.
                String times = Utils.getTodayByTime(item.getCreatedate());
                time = "<font color=#989898" + ">" + times + "</font>";
            }
            // A reply without an addressee hides midReply and toName and ends the name with ": ".
            // A reply to someone shows "name", then midReply, then "toName: ".
            if (TextUtil.isEmpty(item.getTousername())) {
                helper.setGone(R.id.midReply, false)
                        .setGone(R.id.toName, false)
                        .setText(R.id.name, item.getUsername() + ": ")
                        .setText(R.id.content, Html.fromHtml(html + "&nbsp;&nbsp;" + time));
            } else {
                helper.setGone(R.id.midReply, true)
                        .setGone(R.id.toName, true)
                        .setText(R.id.name, item.getUsername())
                        .setText(R.id.toName, item.getTousername() + ": ")
                        .setText(R.id.content, Html.fromHtml(html + "&nbsp;&nbsp;" + time));
            }

        }
    }

    /**
     * The search button drops any pending debounced local search (message 21), then reloads page 0
     * from the server using the typed keyword.
     */
    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == v) {
        }
    }

    /**
     * Toggles the search bar. Opening it sets the phone hint and shows the keyboard. Closing it
     * clears the keyword and reloads page 0 from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入提货电话");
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

    /**
     * Message 21 is the debounced search. It forces a local page-0 query on a worker thread and
     * sets loadType to 0, so paging continues locally.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    AppThreadManager.get().start(() -> {
                        loadType = 0;
                        getDataByBase(0);
                    });
                    break;
            }
        }
    };

    /**
     * Each changed keyword replaces any pending message 21 and reschedules it 300 ms later. For
     * example, typing "13" and then "138" within 300 ms runs only the "138" search. Unchanged text
     * schedules nothing.
     */
    @Override
    public void searchEditLinisting(String result) {
        if (!kwStr.equals(result)) {
            kwStr = result;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = result;
        }
    }

    /**
     * Posted to the UI thread: it dismisses the current dialog if one exists and shows result only
     * when it is non-empty.
     */
    private void showErrorOrder(String result) {
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(result)) {
                DialogFactory.showDialog(mContext, result);
            }
        });
    }

    /**
     * On a successful edit, the first row whose order id matches the event's order is removed. The
     * ids are compared as strings, and the list is rebound.
     */
    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.BIANJICHENGGONG) {
            Entity_WuLiuOrder entity_xsOrderNew = (Entity_WuLiuOrder) msg.obj;
            for (int i = 0; i < list.size(); i++) {
                if (("" + entity_xsOrderNew.getDb_wuLiuOrder().getId()).equals("" + list.get(i).getDb_wuLiuOrder().getId())) {
                    list.remove(i);
                    break;
                }
            }
            adapter.setNewData(list);
            return;
        }
    }

    /**
     * Wraps each order with src, its carrier looked up by logisticsid, and the company kd100str.
     * It writes only listThem, so adapterInit must run afterwards to show the rows.
     */
    private void setDataToList(ArrayList<Db_WuLiuOrder> data) {
        //重置本次查询结果
        listThem.clear();
        HashSet<String> hashSet = new HashSet<>();
        ArrayList<Entity_WuLiuOrder> entity_wuLiuOrders = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Entity_WuLiuOrder entity_wuLiuOrder = new Entity_WuLiuOrder();
            Db_WuLiuOrder db_wuLiuOrder = data.get(i);
            entity_wuLiuOrder.setDb_wuLiuOrder(db_wuLiuOrder);
            entity_wuLiuOrder.setSrc(src);
            //根据logisticsid取出物流信息
            Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(db_wuLiuOrder.getLogisticsid());
            if (db_wuLiu == null) { // a carrier not yet synced: the name its order keeps
                db_wuLiu = new Db_WuLiu();
                db_wuLiu.setLogisticsName(db_wuLiuOrder.getLogisticsname());
            }
            entity_wuLiuOrder.setDb_wuLiu(db_wuLiu);
            if (!TextUtil.isEmpty(kuaidi100_str)) {
                entity_wuLiuOrder.setKd100str(kuaidi100_str);
            } else {
                entity_wuLiuOrder.setKd100str("");
            }
            listThem.add(entity_wuLiuOrder);
            entity_wuLiuOrders.add(entity_wuLiuOrder);
        }
    }

}
