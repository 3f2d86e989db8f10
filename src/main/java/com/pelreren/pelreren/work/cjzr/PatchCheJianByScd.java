/*
 * Shows a paged list of order records held as Db_Cgd rows and wrapped in Entity_Cgd. Each row
 * carries nested product lines, stock-in entries and a reply thread, and the user can mark it
 * read, view its readers, comment on it, void it or open stock-in editing. initData decides from
 * the local freshness record whether pages come from the local DAO through raw SQL (getDataByBase)
 * or from the server through GetWhereByData (getHttpBack); a failed server load falls back to the
 * local one. Either path fills listThem through setDataToList, then adapterInit merges it into
 * list on the UI thread. The shared fields currentPage/nextPage, loadType, kwStr and currentPos
 * carry state between these steps and the click callbacks.
 */
package com.pelreren.pelreren.work.cjzr;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Cgd;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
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
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.OnPostionItemClickListener;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.cg.ActivityRuKuList;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PatchCheJianByScd extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {

    /**
     * Rows of the page just loaded; setDataToList rebuilds it and adapterInit appends it to list,
     * so it never holds more than one page.
     */
    private List<Entity_Cgd> listThem = new ArrayList<>();

    /**
     * Backing list of the main adapter, accumulated across pages; every change is followed by
     * adapter.setNewData(list) with this same reference.
     */
    private List<Entity_Cgd> list = new ArrayList<>();
    /**
     * Page most recently requested; adapterInit clears list only when it is 0 and derives nextPage
     * from it.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private Adapter adapter;
    /**
     * Position of the row last acted on; the comment, reader-name and stock-in flows all read it
     * later to find their row.
     */
    private int currentPos = 0;
    private int sort = 0;///排序
    /**
     * Also decides which source onLoads uses for the next page, so paging stays on the source of
     * the last successful load.
     */
    private int loadType = 0;////  0 是离线存储   1 是 请求接口
    private int dialogtype = 0;

    /**
     * Shared loading dialog; each flow reassigns it before its request, and the callbacks dismiss
     * whichever dialog is current at that moment.
     */
    private Dialog dialog;
    private int hcount = 0;

    private String stateint = "";

    private String src = "";
    private String ywyid = "";
    private String count1 = "";
    private String allmoney1 = "";
    private SimpleSQLiteQuery query;
    /**
     * Search keyword given to the SQL builder; totals are only recomputed on the first page while
     * it is empty.
     */
    private String kwStr = "";

    /**
     * Taken from the local freshness record's uptimetc in initData and sent as maxtc with list and
     * count requests.
     */
    private String maxtc = "0";
    private String maxtckcbd = "0";
    /**
     * Sent as maxtc when reader names are fetched; this class never reassigns it, so it stays "0".
     */
    private String maxtcyh = "0";
    /**
     * showDialogComment only posts a comment while this is 0; onItemChilds sets it to 0 before
     * opening the dialog.
     */
    private  int showtype = 0;

    private String enddate = "";
    private String startdate = "";
    private String noids = "";
    private String type2 = "";
    private String churukustate = "";
    private String titlename = "";
    private String isdsyd = "";
    private String logisticsid = "";
    private String takephone = "";
    private String takeuser = "";
    private String address = "";
    private String areadao = "";
    private ArrayList<Edialog>listSelect = new ArrayList<>();
    private boolean xseflag = false;
    private boolean yonghuflag = false;
    private String detail_linghuo = "";
    private String lids = "";

    private String ltype = "";
    /**
     * Filter values handed to SqlUtils; initData fills it from ftype only when src is "cjsc",
     * otherwise it stays an empty array.
     */
    private String[] dataArray = new String[]{};
    private String dialogtype3 = "";
    private String ids = "";
    private String issc = "";
    private String ftype = "";
    /**
     * Column expression that makes SqlUtils build a count query instead of a row query; the result
     * is read back through getCount1.
     */
    private String culous = "count(*) as count1";

    /**
     * Whenever this is non-null, onLoads ends paging at once instead of loading another page.
     */
    private Entity_WuLiuOrder entity_wuLiuOrder1;

    // 搜索输入停顿后从本地数据库重新查询
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 21 is posted by searchEditLinisting 300 ms after the last keystroke; the
            // query then runs off the main thread and always reads the local table.
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    loadType = 0;
                    getDataByBase(0);
                });
            }
        }
    };

    /**
     * Renders one reply: the sender, an optional target user, the content and a relative time,
     * inside a row's reply list.
     */
    public class Adapter_Reply_List extends BaseQuickAdapter<Entity_Public_Reply, BaseViewHolder> {

        public Adapter_Reply_List(List<Entity_Public_Reply> data) {
            super(R.layout.adapter_reply_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Public_Reply item) {

            String txtcontent = "";
            // Content arrives URL-encoded, as commentHttp sends it, so it is decoded and then
            // HTML-escaped before wrapping; escaping keeps user text from being read as markup by
            // Html.fromHtml. If decoding throws, the raw text is escaped instead.
            if (!TextUtil.isEmpty(item.getContent())) {
                try {
                    txtcontent = "<font color=#3d3d3d>" + TextUtils.htmlEncode(URLDecoder.decode(item.getContent(), "UTF-8")) + "</font>";
                } catch (Exception e) {
                    e.printStackTrace();
                    txtcontent = "<font color=#3d3d3d>" + TextUtils.htmlEncode(item.getContent()) + "</font>";
                }
            } else {
                txtcontent = "<font color=#3d3d3d></font>";
            }
            String timedate = "";
            if (!TextUtil.isEmpty(item.getCreatedate())) {
                String time = Utils.getTodayByTime(item.getCreatedate());
                timedate = "<font color=#989898>" + time + "</font>";
            }

            ////////////开始进行数据的设置
            if (TextUtil.isEmpty(item.getTousername())) {
                // With no target user, the "reply to" pieces are hidden and the colon follows the
                // sender; otherwise it reads "sender reply target: content".
                helper.setGone(R.id.midReply, false).setGone(R.id.toName, false).setText(R.id.name, item.getUsername() + ": ").setText(R.id.content, Html.fromHtml(txtcontent + "&nbsp;&nbsp;" + timedate));
            } else {
                helper.setGone(R.id.midReply, true).setGone(R.id.toName, true).setText(R.id.name, item.getUsername()).setText(R.id.toName, item.getTousername() + ": ").setText(R.id.content, Html.fromHtml(txtcontent + "&nbsp;&nbsp;" + timedate));
            }

        }
    }


    /**
     * Renders one product line of a row, with its piece-rate wage, produced quantity and a nested
     * list of stock-in entries.
     */
    public class Adapter_Product_Out extends BaseQuickAdapter<Entity_Dao_Order_Product, BaseViewHolder> {
        private int pos;
        private String stateint;

        public Adapter_Product_Out(List<Entity_Dao_Order_Product> data) {
            super(R.layout.adaptershengchantwo, data);
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setStateint(String stateint) {
            this.stateint = stateint;
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product item) {

            String countTotal = "0";

            String productTotal = "";
            String jijiangongziFen = "0";
            String jijiangongziYuan = "0";
            // The wage label shows jijiangongziYuan per unit1 and jijiangongziFen per unit4. For
            // unittype "2" the stored wage is the per-unit4 figure, count is combined with
            // productcount via Utils.mul, and the per-unit1 figure comes from Utils.div by
            // productcount. Otherwise the stored wage is the per-unit1 figure and the per-unit4
            // one is Utils.mul by productcount. For example, with productcount 12 and a stored
            // wage of 24 under unittype "2", the label shows 24 per unit4 and Utils.div(24, 12)
            // per unit1.
            if (item.getUnittype().equals("2")) {
                item.getUnit4();
                countTotal = Utils.mul(item.getCount(), item.getProductcount());
                jijiangongziFen = "0";
                if (!TextUtil.isEmpty(item.getJijiangongzi())) {
                    jijiangongziFen = Utils.getStringByFolat(item.getJijiangongzi());
                }
                jijiangongziYuan = Utils.div(jijiangongziFen, item.getProductcount());
            } else {
                countTotal = item.getCount();
                item.getUnit1();
                jijiangongziFen = "0";
                if (!TextUtil.isEmpty(item.getJijiangongzi())) {
                    jijiangongziFen = Utils.getStringByFolat(item.getJijiangongzi());
                }
                jijiangongziYuan = jijiangongziFen;
                jijiangongziFen = Utils.mul(jijiangongziYuan, item.getProductcount());
            }
            // The produced total is formatted from the unit-adjusted count together with both unit
            // names.
            productTotal = Utils.daxiaodanwei3(countTotal, item.getProductcount(), item.getUnit1(), item.getUnit4(), 1);
            helper.setText(R.id.text1, item.getName()).setText(R.id.text2, item.getUnit3() + "x" + item.getProductcount() + item.getUnit1() + "/" + item.getUnit4()).setText(R.id.text3, "计件工资:" + jijiangongziYuan + "元/" + item.getUnit1() + "\t\t" + jijiangongziFen + "元/" + item.getUnit4())
                    .setText(R.id.text4, "生产:" + productTotal);


            // The nested list gets a fresh vertical layout manager on every bind because row views
            // are recycled.
            RecyclerView recyclerView = helper.getView(R.id.recy);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);


            // With no stock-in detail the adapter is set to null, so a recycled view does not keep
            // showing the previous row's entries.
            if (item.getDetail() == null || item.getDetail().isEmpty()) {
                recyclerView.setAdapter(null);
            } else {
                Adapter_Product_In adaptershow = new Adapter_Product_In(item.getDetail());
                recyclerView.setAdapter(adaptershow);
                // Returning true marks the long press as handled without doing anything else.
                adaptershow.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                        return true;
                    }
                });


            }
        }
    }

    /**
     * Renders one stock-in entry: its date, its library name and the stocked count.
     */
    public class Adapter_Product_In extends BaseQuickAdapter<Entity_Dao_Order_Product.Entity_ProductInfo, BaseViewHolder> {

        public Adapter_Product_In(List<Entity_Dao_Order_Product.Entity_ProductInfo> data) {
            super(R.layout.adapter_storekeeper_list_in, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product.Entity_ProductInfo item) {
            helper.setText(R.id.text1, item.getStartdate()).setText(R.id.text2, item.getLibraryname()).setText(R.id.text3, "入库:" + item.getCountstr());

        }
    }

    @Override
    public void initView() {
    }

    /**
     * Creates the main adapter over list; initData uses this adapter, so this must have run before
     * it.
     */
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();

        setingRecyclView(2, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }


    /**
     * Pull-to-refresh always asks the server for page 0, whatever loadType is; getHttpBack drops
     * back to the local table if the server call fails.
     */
    @Override
    public void onRefreshs() {

        getHttpBack(0);
    }

    /**
     * Marks the row read locally first, so the UI changes at once, then reports it to the server.
     * For example, hasread "u1,u2" becomes "u1,u2," plus the current userid, and an empty one
     * becomes just the userid. Rows already read are left alone.
     */
    @Override
    public void onItems(int pos) {
        Entity_Cgd entity = list.get(pos);
        if (!entity.isHasread()) {
            String newHasread = "";
            String oldHasread = entity.getDb_cgd().getHasread();
            if (TextUtil.isEmpty(oldHasread)) {
                newHasread = userid;
            } else {
                newHasread = oldHasread + "," + userid;
            }
            entity.getDb_cgd().setHasread(newHasread);
            entity.setHasreadname(entity.getHasreadname() + "," + username);
            entity.setHasread(true);
            adapter.setNewData(list);

            checkYiDuOrder(entity.getDb_cgd().getId().toString(),pos);
        }
    }

    /**
     * Posts the read mark to the server; on state "true" the returned JSON is parsed as a Db_Cgd
     * list and stored through insertCgd, so later local queries see the new hasread. The in-memory
     * row is not replaced, because onItems already updated it.
     */
    private void checkYiDuOrder(String idStr, int pos) {

        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("id", idStr);
        params.put("tableid","31");
        params.put("currentuserid", userid);
        RequestCenter.requestRecommand(HttpConstants.CURRENTHASREAD, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;
                String state = response.getState();
                setResultByState(response, state);
            }
            private void setResultByState(Entity_Response<String> response, String state) {
                if (state.equals("true")) {
                   String str = response.getData();
                    Type listType = new TypeToken<List<Db_Cgd>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List listSql = gson.fromJson(response.getData(), listType);
                    if (listSql != null && listSql.size() != 0) {
                        db_xsOrderDao.insertCgd(listSql);
                    }
                } else {
                    showFalseView(response.getMsg(),dialog);
                }
            }


            @Override
            public void onFailure(Object reasonObj) {
               showErrorView(dialog);
            }
        });
    }

    /**
     * A long press only records the position; nothing else acts on it here.
     */
    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
    }

    /**
     * Dispatches the clickable views inside a row; currentPos is set first because the dialogs and
     * requests opened here read it later.
     */
    @Override
    public void onItemChilds(int pos, View view) {
        currentPos = pos;
        Entity_Cgd orderBack = list.get(pos);
        switch (view.getId()) {
            // comment_index 1 makes the comment go to the order itself, with no target user.
            case R.id.commentImg:
                showtype = 0;
                comment_index = 1;
                showDialogComment("",  "", "", "");
                break;
            case R.id.infoBtn:
                // Toggles the reader panel; when it is hidden, reader names are fetched from the
                // ids in hasread before it is shown.
                if (!orderBack.getVisibleInfo()) {
                    ///把此单子中的所有人都查询出来
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    String idStr = orderBack.getDb_cgd().getHasread();
                    // Leading and trailing commas are trimmed so the ids form a valid "in (...)"
                    // list, e.g. ",a,b," becomes "a,b".
                    if (idStr.startsWith(",")) {
                        idStr = idStr.substring(1, idStr.length());
                    }
                    if (idStr.endsWith(",")) {
                        idStr = idStr.substring(0, idStr.length() - 1);
                    }
                    getOrderById(orderBack, idStr);
                } else {
                    orderBack.setVisibleInfo(false);
                    adapter.setNewData(list);
                }

                break;
            case R.id.rukuBtn:
                ////此处是入库编辑
                Intent submitorder = new Intent();
                // The position is sent as a string extra so onActivityResult can remove this row
                // when the editor returns result 101.
                submitorder.putExtra("src", "scruku");
                submitorder.putExtra("pos", "" + currentPos);
                submitorder.putExtra("data", orderBack.getDb_cgd());
                submitorder.setClass(mContext, ActivityRuKuList.class);
                startActivityForResult(submitorder, 101);
                break;
            case R.id.dropBtn:
                // Voiding asks for confirmation first; only ok shows the dialog and calls
                // dropHttp.
                Dialog_Center dcenter = new Dialog_Center(mContext, "确定要删除吗?");
                dcenter.dialog();
                dcenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                        dropHttp(orderBack);
                    }

                    @Override
                    public void cancel() {
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Paging runs on a worker thread and only when some rows are already shown; the source follows
     * loadType, so a list that fell back to local data keeps paging locally.
     */
    @Override
    public void onLoads() {

        if (entity_wuLiuOrder1 == null) {
            AppThreadManager.get().start(() -> {
                if (list.size() != 0) {
                    if (loadType == 0) {
                        getDataByBase(nextPage);
                    } else {
                        getHttpBack(nextPage);
                    }
                }
            });
        } else {
            adapter.loadMoreEnd();
        }
    }


    /**
     * Both the search button and text5 are routed to onClick; the text watcher reports each edit
     * to searchEditLinisting.
     */
    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));

    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Reads the launch arguments, fixes the filter set, then picks the first data source.
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");
            // ids and issc become "" when absent, so later string use does not meet null.
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
            issc = TextUtil.isEmpty(bundle.getString("issc")) ? "" : bundle.getString("issc");
        }

        vb.layout1.setVisibility(View.VISIBLE);
         LogUtil.e("src=====" + src);
        // For src "cjsc", ftype picks the second filter slot: "0" gives "0,1,2,4", "1" gives "5",
        // "2" gives "3" and "3" gives an empty value, while the third slot is "3,4,5" in every
        // case. Any other ftype leaves dataArray empty.
        if (src.equals("cjsc")) {
            if (ftype.equals("0")) {
                dataArray = new String[]{comid, "0,1,2,4", "3,4,5", ""};
            } else if (ftype.equals("1")) {
                dataArray = new String[]{comid, "5", "3,4,5", ""};
            } else if (ftype.equals("2")) {
                dataArray = new String[]{comid, "3", "3,4,5", ""};
            }else  if (ftype.equals("3")) {
                dataArray = new String[]{comid, "", "3,4,5", ""};
            }
        }
        LogUtil.e("ftype=====" + ftype);

        // The reply-click listener is handed to the main adapter, which forwards reply taps to it.
        adapter.setOnPostionItemClickListener(onPostionItemClickListener);

        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // The local freshness record for table 31 decides through Utils.checkBenDiBiao whether
            // local data can be used; its uptimetc also becomes maxtc for the server requests.
            Db_BenDi benDi = db_xsOrderDao.findMcTime(31);
            boolean isTrue = Utils.checkBenDiBiao(benDi);
            if (benDi != null && !TextUtil.isEmpty(benDi.getUptimetc())) {
                maxtc = benDi.getUptimetc();
            }
            if (isTrue) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }


    /**
     * Loads one page from the local DAO; the caller supplies the thread, and every UI work here is
     * posted to the main thread.
     */
    private void getDataByBase(int pagetag) {

        currentPage = pagetag;

        // Mode 0 asks SqlUtils for a local SQL statement, while getHttpBack uses mode 1 for the
        // server where-clause.
        String string = SqlUtils.GetCgOrderBySrcType(src, 0,
                ftype, kwStr, "", dataArray, pagetag, sort);
        query = new SimpleSQLiteQuery(string);
        ArrayList<Db_Cgd> listSql = (ArrayList<Db_Cgd>) db_xsOrderDao.getCgdBySql(query);
        // The total is only recomputed on an unfiltered first page; when a keyword is set, count1
        // keeps its earlier value.
        if (pagetag == 0 && TextUtil.isEmpty(kwStr)) {
            String string1 = SqlUtils.GetCgOrderBySrcType(src, 0,
                    ftype, kwStr, culous, dataArray, pagetag, sort);
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(string1);

                E_Modle recomment = db_xsOrderDao.getModleBySql1(query);
                if (recomment != null) {
                    count1 = recomment.getCount1();
                    allmoney1 = "0";
                }

        }
        setDataToList(listSql);

        // Dismiss, refresh-finish and list merge run on the UI thread because this method may run
        // on a worker thread.
        mContext.runOnUiThread(() -> {


            DialogFactory.dialogDismiss(mContext, dialog);
            // The existing comment's rule holds here as well: the count text only refreshes for
            // page 0.
            if (pagetag == 0) {///////只有当为第一页的时候，才进行统计
                setCountTxt();
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Fetches the distinct reader names for the given user ids as one aggregated str1 value and
     * shows them in the row at currentPos.
     */
    private void getOrderById(Entity_Cgd orderBack, String idStr) {
        // idStr is placed into the where-clause as is, so it must already be a comma list without
        // outer commas, which onItemChilds guarantees.
        String whereStr = "where companyid = '" + comid + "' and id in (" + idStr + ") ";

        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("currentusername", username);
        params.put("tableid", "2");
        params.put("whereStr", whereStr);
        params.put("maxtc", maxtcyh);
        params.put("columnStr", "GROUP_CONCAT(DISTINCT username) as str1 ");

        GetWhereByData.getInstance().getWhereDataByColumn(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean result, List list) {
                // A successful result updates the row only if at least one aggregate row came
                // back, but the row is redrawn and the dialog dismissed in either case.
                if (result) {
                    if (list != null) {
                        ArrayList<E_Modle> goodsList = (ArrayList<E_Modle>) list;
                        if (goodsList.size() != 0) {
                            String names = goodsList.get(0).getStr1();
                            orderBack.setHasreadname(names);
                            orderBack.setVisibleInfo(true);
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, orderBack);
                        });

                    }
                } else {
                    // When the server result is not usable, the same aggregate is taken from the
                    // local Db_User table; the dialog stays open if that query returns nothing.
                    String sql = "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in (" + idStr + ")";
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                    E_Modle goodsList = db_xsOrderDao.getModleBySql1(query);
                    if (goodsList != null) {
                        String names = goodsList.getStr1();
                        orderBack.setHasreadname(names);
                        orderBack.setVisibleInfo(true);
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, orderBack);
                        });

                    }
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
     * Requests one page from the server; when the result is usable it becomes listThem and
     * loadType is set to 1.
     */
    private void getHttpBack(int pageType) {

        currentPage = pageType;
        String whereStr = SqlUtils.GetCgOrderBySrcType(src, 1,
                ftype, kwStr, "", dataArray, pageType, sort);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid","31");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 31, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean result, List list) {
                if (result) {
                    if (list != null) {
                        ArrayList<Db_Cgd> listshow = (ArrayList<Db_Cgd>) list;
                        setDataToList(listshow);
                        loadType = 1;
                        // Totals are fetched only for an unfiltered first page, matching the local
                        // path.
                        if (pageType == 0 && TextUtil.isEmpty(kwStr)) {
                            getCountBySql();
                        }

                        mContext.runOnUiThread(() -> {

                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else { ///网络云端数据没请求成功的时候
                    // A result that is not usable falls back to the local table for the same page
                    // and sets loadType to 0, so the following onLoads also reads locally.
                    loadType = 0;
                    getDataByBase(pageType);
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
     * Fetches the total row count from the server and falls back to the local count query when
     * that result is not usable; both paths end in setCountTxt.
     */
    private void getCountBySql() {

        String whereStr = SqlUtils.GetCgOrderBySrcType(src, 1,
                ftype, kwStr, culous, dataArray, currentPage, sort);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "31");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        params.put("columnStr", culous);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 31, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean result, List list) {
                if (result) {
                    if (list != null) {
                        ArrayList<E_Modle> listall = (ArrayList<E_Modle>) list;
                        allmoney1 = "0";
                        count1 = "0";
                        // count1 is reset to "0" and combined with the returned count through
                        // Utils.add instead of being assigned directly.
                        count1 = Utils.add(count1, listall.get(0).getCount1());
                        setCountTxt();
                    }
                } else {
                    String sql = SqlUtils.GetCgOrderBySrcType(src, 0,
                            ftype, kwStr, culous, dataArray, currentPage, sort);
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);

                    E_Modle recomment2 = db_xsOrderDao.getModleBySql1(query);
                    if (recomment2 != null) {

                        count1 = recomment2.getCount1();
                        allmoney1 = "0";
                    }
                    setCountTxt();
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
     * Posts to the UI thread so callers on worker or callback threads can use it.
     */
    private void setCountTxt() {
        mContext.runOnUiThread(() -> {
            vb.text2.setText("单据:" + count1 + "张");
        });
    }




    /**
     * Page 0 replaces the list and later pages append to it. A page with fewer than 15 rows ends
     * paging: for example, 15 rows on page 0 leave loading open with nextPage 1, then 7 rows on
     * page 1 make 22 shown and call loadMoreEnd. An empty list shows the empty view.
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
        } else if (listThem.size() < 15) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        nextPage = currentPage + 1;
    }


    /////////////点击搜索
    public void getSearchHttp() {
        // Opening the search bar only shows it with the keyboard; closing it clears the keyword
        // and reloads page 0 from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入单号或产品名称");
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
    public void onClick(View view) {
        if (vb.searchview.search == view) {
            ///点击搜索
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else {
            TextView text5 = vb.text5;
        }
    }

    @Override
    public void searchEditLinisting(String kw) {
        // Each changed keyword replaces any pending message 21, so typing "a" then "ab" within 300
        // ms triggers one local query for "ab"; unchanged text posts nothing.
        if (!kwStr.equals(kw)) {
            kwStr = kw;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);
        } else {
            kwStr = kw;
        }
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
    }

    /**
     * Main row adapter; each row shows number, creator, state and remark, the nested product lines
     * and the reply thread.
     */
    private class Adapter extends BaseQuickAdapter<Entity_Cgd, BaseViewHolder> {
        private OnPostionItemClickListener onPostionItemClickListener;

        public void setOnPostionItemClickListener(OnPostionItemClickListener onPostionItemClickListener) {
            this.onPostionItemClickListener = onPostionItemClickListener;
        }


        public Adapter(List<Entity_Cgd> data) {
            super(R.layout.adapter_order_cgd, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Cgd entity) {

            Db_Cgd entity_order = entity.getDb_cgd();
            helper.setText(R.id.name, entity_order.getNum()).setGone(R.id.phone, false).setGone(R.id.head, false).setText(R.id.type, entity.getFtype()).setText(R.id.code, "开单人:" + entity_order.getCreatename()).setText(R.id.state, entity.getState()).setText(R.id.text1, entity.getInfoTxt())
                    .setText(R.id.bak, "备注:" + entity_order.getBak()).addOnClickListener(R.id.commentImg).addOnClickListener(R.id.infoBtn)
                    .addOnClickListener(R.id.rukuBtn).setGone(R.id.rukuBtn, true).setGone(R.id.text1, true).addOnClickListener(R.id.dropBtn);


            // scstate "3" shows the void stamp; dropHttp sets this same value when voiding.
            if (entity_order.getScstate().equals("3")) {
                helper.setGone(R.id.zuoFeiImg, true);
            } else {
                helper.setGone(R.id.zuoFeiImg, false);
            }

            // The drop button shows for every row when ftype is "0". For ftype "1" it shows only
            // while DateUtil.getDiffHour between now and createdate_ruku is at most 24. Every
            // other case hides it.
            if (src.equals("cjsc") && ftype.equals("0")) {
                helper.setGone(R.id.dropBtn, true);
            } else if (src.equals("cjsc") && ftype.equals("1")) {
                if (DateUtil.getDiffHour(DateUtil.getCurrentTime(), entity_order.getCreatedate_ruku()) <= 24) {
                    helper.setGone(R.id.dropBtn, true);
                } else {
                    helper.setGone(R.id.dropBtn, false);
                }
            } else {
                helper.setGone(R.id.dropBtn, false);
            }


            if (!TextUtil.isEmpty(entity_order.getBak())) {
                helper.setGone(R.id.bak, true);
            } else {
                helper.setGone(R.id.bak, false);
            }
            // Read rows show the reader area and hide the unread marker; unread rows do the
            // opposite.
            if (entity.isHasread()) {
                helper.setGone(R.id.visibleLayout, true).setGone(R.id.stateImg, false);
            } else {
                helper.setGone(R.id.visibleLayout, false).setGone(R.id.stateImg, true);
            }
            // visibleInfo is toggled by infoBtn and by getOrderById, and picks both the panel
            // visibility and the button label.
            if (!entity.getVisibleInfo()) {
                helper.setGone(R.id.infoLayout, false).setText(R.id.infoBtn, "详情");
            } else {
                helper.setGone(R.id.infoLayout, true).setText(R.id.infoBtn, "隐藏");
            }


            RecyclerView recyclerView = helper.getView(R.id.recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // A new product adapter is built on every bind; setPos stores the row position on it.
            Adapter_Product_Out adapter = new Adapter_Product_Out(entity.getDetailarray());
            recyclerView.setAdapter(adapter);
            adapter.setPos(helper.getAdapterPosition());
            adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    return true;
                }
            });
            RecyclerView recy = helper.getView(R.id.recy);
            LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
            manager1.setOrientation(LinearLayoutManager.VERTICAL);
            recy.setLayoutManager(manager1);

            // With no replies an adapter is still attached but the list is hidden; otherwise a
            // reply tap forwards the row position and the reply position to the fragment's
            // listener.
            if (entity.getReplyList() == null || entity.getReplyList().isEmpty()) {
                Adapter_Reply_List adapterlist = new Adapter_Reply_List(entity.getReplyList());
                recy.setAdapter(adapterlist);
                helper.setGone(R.id.recy, false);
            } else {
                Adapter_Reply_List adapterlist = new Adapter_Reply_List(entity.getReplyList());
                recy.setAdapter(adapterlist);
                helper.setGone(R.id.recy, true);

                adapterlist.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        onPostionItemClickListener.setItemPostionClick(helper.getAdapterPosition(), position);
                    }
                });
            }
        }
    }

    /**
     * Wraps database rows for display into listThem. hasread is split on commas and must contain
     * the current userid exactly, so "12,5" counts as read for "5" but not for "1". An empty
     * hasread leaves the Entity_Cgd default.
     */
    private void setDataToList(ArrayList<Db_Cgd> listshow) {

        listThem.clear();
        new HashSet<>();
        ArrayList<Entity_Cgd> listAll = new ArrayList<>();
        for (int i = 0; i < listshow.size(); i++) {
            Entity_Cgd cgd = new Entity_Cgd();
            Db_Cgd bossXunJia = listshow.get(i);
            String str = bossXunJia.getHasread();
            if (!TextUtil.isEmpty(str)) {
                List<String> listRead = Arrays.asList(TextUtil.strToArray(str, ","));
                if (listRead.contains(userid)) {
                    cgd.setHasread(true);
                } else {
                    cgd.setHasread(false);
                }
            }
            cgd.setDb_cgd(bossXunJia);
            listThem.add(cgd);
            listAll.add(cgd);
        }

    }

    //////////1为回复单据  2为回复评论人
    private int comment_index = 0;
    private int dialogcurrentPos = 0;

    /**
     * Opens the comment input; on submit it posts only while showtype is 0, and sends the target
     * user only when comment_index is 2.
     */
    private void showDialogComment(String str, String title, String toUserId, String toUserName) {

        DialogCommentFragment dialogCommentFragment = new DialogCommentFragment(getContext(),str,title);
        dialogCommentFragment.showLayoutFragActivity();
        dialogCommentFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String s) {
                if (showtype==0){
                    if (comment_index == 1) {
                        commentHttp(s, 1, "", "");
                    } else if (comment_index == 2) {
                        commentHttp(s, 1, toUserId, toUserName);
                    }
                }
            }
        });
    }

    /**
     * Tapping your own reply offers to delete it, using its createdate as the key; tapping someone
     * else's reply opens a reply dialog aimed at that user. comment_index is set to 2 before
     * either branch.
     */
    private OnPostionItemClickListener onPostionItemClickListener = new OnPostionItemClickListener() {
        @Override
        public void setItemPostionClick(int index, int pos) {
            //   index  ，为点击item 列表的position,pos为 子控件的回复位置
            comment_index = 2;
            currentPos = index;
            if (list.get(currentPos).getReplyList().get(pos).getUserid().equals(userid)) {
                Dialog_Center dcenter = new Dialog_Center(getContext(), "确定删除吗？");
                dcenter.dialog();
                dcenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        String createdate = list.get(currentPos).getReplyList().get(pos).getCreatedate();
                        commentHttp(createdate, 2, "", "");
                    }

                    @Override
                    public void cancel() {
                    }
                });
            } else {

                String touser = list.get(currentPos).getReplyList().get(pos).getUsername();
                String touserid = list.get(currentPos).getReplyList().get(pos).getUserid();
                showDialogComment("", "回复 " + touser,touserid,touser);
            }
        }
        @Override
        public void setOnLongChildClick(int index) {
        }
    };
    private Edialog edialog;

    /**
     * Posts, replies to or deletes a comment on the row at currentPos. iscom 2 sends only the
     * createdate of the reply to delete; otherwise the text is URL-encoded as UTF-8, which the
     * reply adapter decodes again.
     */
    private void commentHttp(String str, int iscom, String touserid, String tousername) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        Entity_Cgd cgd = list.get(currentPos);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("tableid", "31");
        params.put("id", cgd.getDb_cgd().getId().toString());
        params.put("userid", userid);
        params.put("username", username);
        if (iscom == 2) {
            params.put("createdate", str);
        } else {
            // Target user fields follow comment_index: they are empty for a comment on the order
            // and filled for a reply to a person.
            if (comment_index == 1) {
                params.put("touserid", "");
                params.put("tousername", "");
            } else if (comment_index == 2) {
                params.put("touserid", touserid);
                params.put("tousername", tousername);
            }
            try {
                params.put("content", URLEncoder.encode(str, "Utf-8"));
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLYWITHTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;
                String state = response.getState();
                setResultByState(response, state);
            }
            private void setResultByState(Entity_Response<String> response, String state) {
                // The returned order is stored locally, and its reply_array is copied into the row
                // found again through currentPos when the response arrives, then the list is
                // redrawn.
                if (state.equals("true")) {
                    String str = response.getData();
                    Type listType = new TypeToken<List<Db_Cgd>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List listSql = gson.fromJson(response.getData(), listType);
                    if (listSql != null && listSql.size() != 0) {
                        db_xsOrderDao.insertCgd(listSql);
                        Db_Cgd bossXunJia = (Db_Cgd) listSql.get(0);
                        list.get(currentPos).getDb_cgd().setReply_array(bossXunJia.getReply_array());
                        adapter.setNewData(list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Asks the server to void the order. On success the row is saved locally with state and
     * scstate "3" so local queries see the voided status, then removed from the list by object
     * rather than by position.
     */
    private void dropHttp(Entity_Cgd cgd) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("scdid", cgd.getDb_cgd().getId().toString());
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        RequestCenter.requestRecommand(HttpConstants.ABOLISHPRODUCTIONORDER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;
                String state = response.getState();
                setResultByState(response, state);
            }
            private void setResultByState(Entity_Response<String> response, String state) {
                if (state.equals("true")) {
                    ////将此条信息的状态设置为 作废
                    Db_Cgd db_cgd = cgd.getDb_cgd();
                    db_cgd.setState("3");
                    db_cgd.setScstate("3");
                    db_xsOrderDao.insertCgd(Collections.singletonList(db_cgd));
                    ///将列表中的信息移除
                    list.remove(cgd);
                    adapter.setNewData(list);
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }
    /**
     * Result 101 from the stock-in editor removes the row at the position sent at launch, read
     * back from the "pos" string extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                switch (resultCode) {
                    case 101:
                        String pos = data.getStringExtra("pos");
                        list.remove(Integer.parseInt(pos));
                        adapter.setNewData(list);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

}
