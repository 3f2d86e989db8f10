/*
 * Shows a paged, searchable list of sales orders in a refreshable RecyclerView. Rows come either
 * from the local database through db_xsOrderDao or from the server through GetWhereByData. From
 * the list the user can mark orders read, view who read them, comment, reply, delete their own
 * replies, share or print, and open related order screens. initData picks the first source from
 * the local sync record, and getHttpBack and getDataByBase both pass rows through setDataToList
 * into the listThem buffer. adapterInit then moves that buffer into the displayed list on the UI
 * thread, while loadType and the last row's num let onLoads continue from the same source.
 */
package com.pelreren.pelreren.work.fhgl;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.ActivityShareByOrder;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.kj.ActivityKjSee;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 发货管理订单
 */
public class PatchIdsOrder extends BaseRecyMent<BaserecymentBinding>
        implements Adapter_Order.OnPostionItemClickListener, View.OnClickListener, SearchInfoLinisting {

    /**
     * Staging buffer that holds only the rows of the latest page. setDataToList clears and refills
     * it and adapterInit appends it to list, so each page needs that order of calls.
     */
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    /**
     * Rows bound to the adapter. It grows by one page on each load-more and is cleared only when a
     * load starts with an empty cursor.
     */
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Adapter_Order adapter;
    private int currentPage = 0;
    /**
     * Index into list of the row that the last click, long click or reply acted on. The share,
     * print, detail and comment callbacks read it later instead of receiving a position.
     */
    private int currentPos = 0;
    /**
     * 0 when the last page came from the local database, 1 when it came from the server. onLoads
     * uses it to fetch the next page from the same source.
     */
    private int loadType = 0;
    private int dialogtype = 0;
    private int showtype = 0;
    /**
     * 1 for a top-level comment on the order, 2 for a reply to another user's comment or for a
     * delete. The comment dialog and commentHttp branch on it.
     */
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    private Dialog dialog;
    private Dialog_List dialog_list;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<Edialog>();
    private String[] moreArray = {"分享票据到微信好友"};
    /**
     * Options offered on a long click. The names must match the strings that the list dialog
     * listener in initClick compares against.
     */
    private String[] more3Array = {"分享票据到微信好友", "打印票据"};
    /**
     * Order state filter passed to every where-clause builder. It is replaced by the 'state'
     * argument when the fragment has arguments.
     */
    private String stateint = "1001";
    /**
     * Screen source key taken from the arguments. It selects the where-clause variant and the row
     * layout type in setDataToList, and it is forwarded to the share screen.
     */
    private String src = "";
    private SimpleSQLiteQuery query;
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    private String count_jb = "";
    //业务员id
    private String ywyid = "";
    private String kwStr = "";//关键词
    /**
     * Latest modification stamp of the local order table (table 7), sent as maxtc with order and
     * count requests.
     */
    private String maxtc = "0";//max时间戳
    private String maxtckcbd = "0";//max时间戳
    /**
     * Stamp of the local branch table (table 35), sent with the branch-name lookups in
     * getHttpDeptid.
     */
    private String maxtcfb = "0";//max时间戳
    /**
     * Stamp of the local user table (table 2), sent with the read-by name lookups in getOrderById.
     */
    private String maxtcyh = "0";//max时间戳
    private String detail_linghuo = "";

    private String dialogtype3 = "";
    /**
     * Comma-separated order id filter from the arguments, empty when absent. Every list and count
     * query includes it.
     */
    private String ids = "";
    private String noids = "";//排除订单id


    @Override
    public void initView() {
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        //设置刷新样式以及刷新监听
        setingRecyclView(2, vb.refrelayout, vb.recy);
        // The adapter is built over the same list object that adapterInit later fills, so changes
        // to list appear once setNewData or a similar refresh is called.
        adapter = new Adapter_Order(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(this);
        // Long pressing the logistics button whose text reads 网页追踪 sets currentPos. It then opens
        // the list dialog with a single entry naming that row's logistics company; other child
        // views get no dialog.
        adapter.setOnItemChildLongClickListener((adapter, view, pos) -> {
            if (view.getId() == R.id.wuliuBtn) {
                TextView btn_main = (TextView) view;
                String btnvalue = btn_main.getText().toString();
                if (btnvalue.equals("网页追踪")) {
                    currentPos = pos;
                    Entity_XiaoShouOrder xiaoShouOrder = list.get(currentPos);
                    listSelect.clear();
                    edialog = new Edialog();
                    edialog.setName("编辑" + xiaoShouOrder.getDb_wuLiu().getLogisticsName() + "查询网址");
                    listSelect.add(edialog);
                    dialog_list.dialogInit(listSelect);
                }
            }
            // Reports the long click as handled for every child view, including those that opened
            // nothing.
            return true;
        });
    }


    @Override
    public void onRefreshs() {
        // Pull-to-refresh always reloads page one from the server, whatever loadType currently
        // holds.
        getHttpBack("");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        // Each text change goes to searchEditLinisting, which debounces it into a local query.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list = new Dialog_List(mContext);

        // Both options open the share screen with the same src and the row at currentPos; only
        // ftype differs, fenxiang for sharing and dayin for printing. Names not matched here do
        // nothing.
        dialog_list.setDialogSortListListener((position, name) -> {
            if (name.equals("分享票据到微信好友")) {
                //Intent 传值
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", src);
                map.put("ftype", "fenxiang");
                map.put("data", list.get(currentPos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
            } else if (name.equals("打印票据")) {
                //Intent 传值
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", src);
                map.put("ftype", "dayin");
                map.put("data", list.get(currentPos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
            }
        });
    }

    @Override
    public void initData() {
        SPUtils.getCompanyInFo(mContext);
        if (getArguments() != null) {
            // Arguments override the defaults. A missing or empty 'ids' becomes an empty string,
            // so the query builders never receive null for it.
            stateint = getArguments().getString("state");
            src = getArguments().getString("src");
            ids = (TextUtil.isEmpty(getArguments().getString("ids")) ? "" : getArguments().getString("ids"));
        }
        // The adapter is always given the xsee source, whatever src holds.
        adapter.setSrc("xsee");
        //加载网络数据
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

        // All DAO reads below run on a worker thread from AppThreadManager.
        AppThreadManager.get().start(() -> {
            //查询本地指定表的最大修改时间
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
            // checkBenDiBiao judges the local sync record for table 7. When it passes, the first
            // page is read locally with loadType 0; otherwise the server is asked with loadType 1.
            // An empty stored stamp sends '0' as maxtc.
            boolean isync = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtc = db_benDi.getUptimetc();
                } else {
                    maxtc = "0";
                }
            }
            if (isync) {//先同步了
                loadType = 0;
                getDataByBase("");
            } else {//后同步
                loadType = 1;
                getHttpBack("");
            }

            // The table 35 and table 2 stamps are read after the first load has been started and
            // serve the later branch and user-name lookups. An empty stored stamp resets to '0'.
            db_benDi = db_xsOrderDao.findMcTime(35);
            if (db_benDi != null) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtcfb = db_benDi.getUptimetc();
                } else {
                    maxtcfb = "0";
                }
            }


            db_benDi = db_xsOrderDao.findMcTime(2);
            if (db_benDi != null) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtcyh = db_benDi.getUptimetc();
                } else {
                    maxtcyh = "0";
                }
            }

        });


    }

    /**
     * Toggles the search bar. Opening shows it with a pickup-phone hint and the keyboard. Closing
     * hides it, clears the keyword and reloads page one from the server under a loading dialog.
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
            getHttpBack("");
        }
    }

    @Override
    public void onLoads() {
        AppThreadManager.get().start(() -> {
            // An empty list loads nothing, since there is no cursor. Otherwise the last row's
            // order num is the cursor, and the next page is fetched after it from the source that
            // served the previous page.
            if (list.size() != 0) {
                Entity_XiaoShouOrder antity_baobiao = list.get(list.size() - 1);
                String lastnum = antity_baobiao.getGeenDao_order().getNum();
                if (loadType == 0) {
                    getDataByBase(lastnum);
                } else {
                    getHttpBack(lastnum);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            // Drops any pending debounced local search, so it cannot later replace the server
            // result for the same keyword.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack("");
        }
    }

    /**
     * 从新从网络获取数据
     */
    private void getHttpBack(String lastnum) {
        // lastnum is the paging cursor, empty for page one, and kwStr is the keyword. The
        // resulting where-clause is sent as whereStr with table id 7 and a dcount of 300.
        String where = SqlUtils.GetWhereXsOrderByType(src, comid, ywyid, stateint, "", "", "", lastnum, kwStr, ids, 1, noids);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", where);

        // The helper answers through resultToList. Success with rows fills the page, and success
        // with null rows changes nothing on screen. No success falls back to the local database
        // with the same cursor.
        GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao,
                new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean isSuccess, List modles) {
                        if (isSuccess) {
                            if (modles != null) {
                                ArrayList<Db_XsOrder> lists = (ArrayList<Db_XsOrder>) modles;
                                // setDataToList runs on the callback's thread before the UI post,
                                // so listThem is already filled when adapterInit reads it.
                                setDataToList(lists);
                                loadType = 1;

                                // The total is fetched only for the first page of a load without a
                                // keyword; paging and keyword searches keep the previous total.
                                if (TextUtil.isEmpty(lastnum) && TextUtil.isEmpty(kwStr)) {//刚刚打开界面
                                    getCountBySql();
                                }
                                mContext.runOnUiThread(() -> {
                                    DialogFactory.dialogDismiss(mContext, dialog);

                                    vb.refrelayout.finishRefresh();
                                    adapterInit(lastnum);
                                });

                            }
                        } else {
                            // Setting loadType to 0 makes later load-more calls read locally as
                            // well.
                            loadType = 0;
                            getDataByBase(lastnum);
                        }


                    }

                    @Override
                    public void ErroResult(String erroMsg) {
                        // Errors and false states are shown through the base class views, which
                        // receive the loading dialog.
                        showErrorView(dialog);
                    }

                    @Override
                    public void StateFalseResult(String stateFalseMsg) {
                        showFalseView(stateFalseMsg, dialog);
                    }
                });
    }


    /**
     * 从网络获取数量
     */
    private void getCountBySql() {
        // Counts matching orders with the list's filters but without a cursor or keyword, asking
        // the server for count(*) as count1. The first row's count is shown as 共:N张单据, and an
        // empty result shows 0.
        String where = SqlUtils.GetWhereCountXsOrderByType(src, comid, ywyid, stateint, "", "", "", ids, noids);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", where);
        params.put("columnStr", "count(*) as count1");

        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List modles) {

                if (isSuccess) {
                    if (modles != null) {
                        ArrayList<E_Modle> lists = (ArrayList<E_Modle>) modles;
                        if (lists != null && lists.size() > 0) {
                            count_jb = lists.get(0).getCount1();
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:" + count_jb + "张单据");
                            });
                        } else {
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:" + 0 + "张单据");
                            });
                        }
                    }
                } else {//本地数据
                    // The local fallback applies the same filter arguments to the local order
                    // table and shows its count the same way.
                    String sql = SqlUtils.GetXsOrderCountByType(src, ywyid, stateint, "", "", "", ids, noids);
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                    List<E_Modle> modlestbs = db_xsOrderDao.getXsOrderModleBySql(query);
                    if (modlestbs.size() != 0) {
                        count_jb = modlestbs.get(0).getCount1();
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:" + count_jb + "张单据");
                        });
                    } else {
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:" + 0 + "张单据");
                        });
                    }
                }

            }

            @Override
            public void ErroResult(String erroMsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String stateFalseMsg) {
                showFalseView(stateFalseMsg, dialog);
            }
        });

    }


    /**
     * Turns raw orders into adapter rows for one page and writes them to listThem. It is
     * synchronized, so pages from the local and server paths cannot interleave their writes to
     * listThem.
     */
    private synchronized void setDataToList(ArrayList<Db_XsOrder> lists) {
        listThem.clear();
        Set<String> hs = new HashSet<>();
        // Row layout type: 2 for src cg, 3 for fhgl, 1 for any other source.
        int besttype = 1;
        if (src.equals("cg")) {
            besttype = 2;
        } else if (src.equals("fhgl")) {
            besttype = 3;
        }
        ArrayList<Entity_XiaoShouOrder> listc = new ArrayList<>();
        // This local ids shadows the field. It collects only branch ids missing from the local
        // branch table, each followed by a comma, while hs holds the same ids without duplicates.
        String ids = "";
        for (int i = 0; i < lists.size(); i++) {
            Entity_XiaoShouOrder entity_xiaoShouOrder = new Entity_XiaoShouOrder();
            Db_XsOrder db_xsOrder = lists.get(i);
            entity_xiaoShouOrder.setGeenDao_order(db_xsOrder);
            entity_xiaoShouOrder.setItemType(besttype);
            entity_xiaoShouOrder.setSrc("");
            // An isywy of '1' labels the author 业务员; any other value gives 销售经理.
            entity_xiaoShouOrder.setYwytype(db_xsOrder.getIsywy().equals("1") ? "业务员" : "销售经理");
            String ifhasreadstr = "0";
            // hasread is a comma list of user ids, and the row counts as read for this user only
            // on an exact match. For hasread '5,12', userid '12' gives 1, while userid '2' gives 0
            // because '12' is not '2'.
            String ifread = db_xsOrder.getHasread();
            if (!TextUtil.isEmpty(ifread)) {
                String[] strsarray = TextUtil.strToArray(ifread, ",");
                int isread = 0;
                for (int p = 0; p < strsarray.length; p++) {
                    if (strsarray[p].equals(userid)) {
                        isread = 1;
                        break;
                    }
                }
                ifhasreadstr = isread == 1 ? "1" : "0";
            }
            if (ifhasreadstr.equals("1")) {
                entity_xiaoShouOrder.setIfhasread(1);
            } else {
                entity_xiaoShouOrder.setIfhasread(0);
            }
            //分部id转成名称
            if (!TextUtil.isEmpty(db_xsOrder.getDept_id()) && !db_xsOrder.getDept_id().equals("0")) {
                Db_FenBu db_fenBu = db_xsOrderDao.findFenBuById(Integer.parseInt(db_xsOrder.getDept_id()));
                if (db_fenBu != null) {
                    entity_xiaoShouOrder.setFtype(db_fenBu.getName());
                } else {
                    entity_xiaoShouOrder.setFtype("销售开单");
                    hs.add(db_xsOrder.getDept_id());
                    ids += db_xsOrder.getDept_id() + ",";
                }
            } else {
                entity_xiaoShouOrder.setFtype("销售开单");
            }

            // When the row has logistics details, the logistics record for the first detail's
            // logistics id is attached. The long-click handler reads its name.
            ArrayList<WuLiu_SendInfo> wls = entity_xiaoShouOrder.getWuliu_details();
            if (wls != null && wls.size() != 0) {
                WuLiu_SendInfo wuliuSendInfo = wls.get(0);
                if (wuliuSendInfo.getDetail().size() != 0) {
                    entity_xiaoShouOrder.setDb_wuLiu(db_xsOrderDao.finWlById(
                            wuliuSendInfo.getDetail().get(0).getLogisticsid()));
                }
            }

            //是否有缺货信息
            entity_xiaoShouOrder.setIsxianfa(0);
            // Shortage flag, set only for states '2' and '0'. It becomes 1 when the raw shortage
            // data or its parsed list is null, or when any detail has startdate 缺货. Example:
            // product A with a 缺货 detail of countstr 3 builds '缺货:[A:3,', which ends with a comma,
            // so the flag is 1; with no such detail the text stays '缺货:[' and the flag stays 0.
            if (db_xsOrder.getStateint().equals("2") || db_xsOrder.getStateint().equals("0")) {
                ArrayList<Entity_Dao_Order_Product> xiaoqiarray = null;
                if (db_xsOrder.getXiaoqiarray() != null) {
                    xiaoqiarray = entity_xiaoShouOrder.getXiaoqiarray();
                    if (xiaoqiarray != null) {
                        String xq = "缺货:[";
                        for (int sb = 0; sb < xiaoqiarray.size(); sb++) {
                            for (int sbd = 0; sbd < xiaoqiarray.get(sb).getDetail().size(); sbd++) {
                                if (xiaoqiarray.get(sb).getDetail().get(sbd).getStartdate().equals("缺货")) {
                                    xq += xiaoqiarray.get(sb).getProductname() + ":" + xiaoqiarray.get(sb).getDetail().get(sbd).getCountstr() + ",";
                                }
                            }
                        }
                        if (xq.endsWith(",")) {
                            xq = xq.substring(0, xq.length() - 1);
                            entity_xiaoShouOrder.setIsxianfa(1);
                        }
                    } else {
                        entity_xiaoShouOrder.setIsxianfa(1);
                    }
                } else {
                    entity_xiaoShouOrder.setIsxianfa(1);
                }

            }

            // Each row goes into both lists. listc holds the same objects, so branch names filled
            // in later by getHttpDeptid appear in whatever list holds those rows.
            listThem.add(entity_xiaoShouOrder);
            listc.add(entity_xiaoShouOrder);
        }


        // A single lookup is sent only when some branch was missing locally, and it uses the
        // deduplicated ids. For dept ids 8, 8 and 9 the local string is '8,8,9,', while the join
        // yields 8 and 9 in HashSet order.
        if (!TextUtil.isEmpty(ids) && ids.endsWith(",")) {
            String join = String.join(",", hs);
            getHttpDeptid(join, listc);


        }


    }

    /**
     * Resolves branch names for the given comma-separated ids from table 35, sending the branch
     * stamp maxtcfb. Each name is written into the rows of listc whose dept_id equals the branch
     * id as text.
     */
    private void getHttpDeptid(String ids, ArrayList<Entity_XiaoShouOrder> listc) {
        String where = "where comid = '" + comid + "' and id in (" + ids + ") ";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "35");
        params.put("whereStr", where);
        params.put("maxtc", maxtcfb);

        GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List modles) {

                if (isSuccess) {
                    if (modles != null) {
                        // The helper's rows are used as Db_FenBu records for table 35. Each order
                        // takes the first branch whose id matches and stops searching.
                        List<Db_FenBu> moleuts = modles;
                        if (moleuts != null) {
                            for (int i = 0; i < listc.size(); i++) {
                                Entity_XiaoShouOrder entity_xiaoShouOrder = listc.get(i);

                                for (int j = 0; j < moleuts.size(); j++) {
                                    Db_FenBu db_fenBu = moleuts.get(j);
                                    if ((db_fenBu.getId() + "").equals(entity_xiaoShouOrder.getGeenDao_order().getDept_id())) {
                                        entity_xiaoShouOrder.setFtype(db_fenBu.getName());
                                        break;
                                    }
                                }

                            }

                            // The adapter is refreshed with list, not listc. Rows already moved
                            // into list by adapterInit show the new names because they are the
                            // same objects.
                            mContext.runOnUiThread(() -> {
                                adapter.setNewData(list);
                            });
                        }
                    }
                } else {
                    // Without a server answer, the names come from the local branch table for the
                    // same id set.
                    getDataByDeptid(ids, listc);
                }

            }

            private void getDataByDeptid(String ids, ArrayList<Entity_XiaoShouOrder> listc) {
                String sqldiqu = "select * from Db_FenBu where comid = '" + comid + "' and id in (" + ids + ") ";
                SimpleSQLiteQuery querydiqu = new SimpleSQLiteQuery(sqldiqu);
                List<Db_FenBu> selects = db_xsOrderDao.getFenBuBySql(querydiqu);
                // An empty local result leaves the rows at 销售开单 and skips the refresh.
                if (selects != null && selects.size() != 0) {
                    for (int i = 0; i < selects.size(); i++) {
                        Db_FenBu db_fenBu = selects.get(i);
                        for (int j = 0; j < listc.size(); j++) {
                            Entity_XiaoShouOrder entity_xiaoShouOrder = listc.get(j);
                            if ((db_fenBu.getId() + "").equals(entity_xiaoShouOrder.getGeenDao_order().getDept_id())) {
                                entity_xiaoShouOrder.setFtype(db_fenBu.getName());
                            }
                        }
                    }
                    mContext.runOnUiThread(() -> {
                        adapter.setNewData(list);
                    });
                }

            }

            @Override
            public void ErroResult(String erroMsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String stateFalseMsg) {
                showFalseView(stateFalseMsg, dialog);
            }
        });

    }

    @Override
    public void onItems(int pos) {
        Entity_XiaoShouOrder order = list.get(pos);
        if (order.getIfhasread() == 0) {
            order.setIfhasread(1);

            // This user's id is appended to the raw id list, after a comma when it already has
            // entries, so later checks in setDataToList match it. The display hasread gets the
            // user name appended after a comma.
            String hasread = order.getGeenDao_order().getHasread();
            if (TextUtil.isEmpty(hasread)) {
                hasread = userid;
            } else {
                hasread = hasread + "," + userid;
            }
            order.getGeenDao_order().setHasread(hasread);
            order.setHasread(order.getHasread() + "," + username);
            adapter.setNewData(list);
            // checkYiDuOrder runs after the local change. Its server response updates only the
            // local database, not the list.
            checkYiDuOrder(order.getGeenDao_order().getId().toString(), pos);

        }

    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
        onLongClickByType();
    }

    /**
     * Rebuilds the option list from more3Array on every call, so the list dialog shows share and
     * print for the row at currentPos.
     */
    private void onLongClickByType() {
        listSelect.clear();
        for (int i = 0; i < more3Array.length; i++) {
            edialog = new Edialog();
            edialog.setName(more3Array[i]);
            listSelect.add(edialog);
        }
        dialog_list.dialogInit(listSelect);
    }

    /**
     * Reports to HASREAD that this user read the order. When the state is 'true', the data is
     * parsed with Gson as a list of Db_XsOrder and stored through insertXsOrder; any other state
     * shows the server message.
     */
    private void checkYiDuOrder(String orderid, int pos) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", orderid);
        params.put("userid", userid);
        RequestCenter.requestRecommand(HttpConstants.HASREAD, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> entity = (Entity_Response<String>) responseObj;
                setResultByState(entity, entity.getState());
            }

            private void setResultByState(Entity_Response<String> entity, String state) {
                if (state.equals("true")) {
                    String jsonstr = entity.getData();
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> orderlist = gson.fromJson(entity.getData(), type);
                    if (orderlist != null && orderlist.size() != 0) {
                        db_xsOrderDao.insertXsOrder(orderlist);

                    }
                } else {
                    showFalseView(entity.getMsg(), dialog);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    @Override
    public void onItemChilds(int pos, View view) {
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(pos);
        currentPos = pos;
        HashMap<String, Object> map = new HashMap<>();
        map.clear();
        switch (view.getId()) {
            case R.id.commentImg://评论回复
                showtype = 0;
                comment_index = 1;
                showDialogComment("", "", "", "");
                break;
            case R.id.infoBtn://详情
                // Toggles the details. When hidden, the read-by ids are trimmed of one leading and
                // one trailing comma and resolved to names before showing; for example ',5,12,'
                // becomes '5,12'. When shown, the details are hidden and the list is redrawn.
                if (!entity_xiaoShouOrder.getVisibleInfo()) {//先查询已读人员名称
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    String hasread = TextUtil.isEmpty(entity_xiaoShouOrder.getGeenDao_order().getHasread()) ? "" : entity_xiaoShouOrder.getGeenDao_order().getHasread();
                    if (hasread.startsWith(",")) {
                        hasread = hasread.substring(1, hasread.length());
                    }
                    if (hasread.endsWith(",")) {
                        hasread = hasread.substring(0, hasread.length() - 1);
                    }
                    getOrderById(entity_xiaoShouOrder, hasread);
                } else {
                    entity_xiaoShouOrder.setVisibleInfo(false);
                    adapter.setNewData(list);
                }
                break;
            // The next four cases open other order screens with a src key, a title where needed,
            // and an id. The customer id goes to history and statement, the manager id to xsjl,
            // and the linked order id with state 1001 to ydd.
            case R.id.lsxsBtn://历史销售
                map.put("src", "lsxs");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getName());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCustomerid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            case R.id.xsjlBtn://销售经理
                map.put("src", "xsjl");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getYname());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getYwyid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            case R.id.yddBtn:
                map.put("src", "xsee");
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getOrderid_ydth());
                map.put("state", "1001");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            case R.id.dzdBtn:
                map.put("src", "kjyskbyywqk");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getName());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCustomerid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, map);
                break;
            case R.id.sendBtn:
                TextView tv_btn = (TextView) view;
                String valuestr = tv_btn.getText().toString();
                valuestr.equals("录单");
                break;

        }


    }

    /**
     * Turns a comma list of user ids into distinct user names with GROUP_CONCAT over table 2,
     * sending maxtcyh. The first result's str1 becomes the row's hasread text and the details
     * become visible. The row at currentPos is then replaced in the adapter, so currentPos must
     * still point to the same row when the answer arrives.
     */
    private void getOrderById(Entity_XiaoShouOrder entity_xiaoShouOrder, String ids) {
        String where = "where companyid = '" + comid + "' and id in (" + ids + ") ";
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("currentusername", username);
        params.put("tableid", "2");
        params.put("whereStr", where);
        params.put("maxtc", maxtcyh);
        params.put("columnStr", "GROUP_CONCAT(DISTINCT username) as str1 ");


        GetWhereByData.getInstance().getWhereDataByColumn(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List modles) {
                if (isSuccess) {
                    if (modles != null) {
                        ArrayList<E_Modle> listp = (ArrayList<E_Modle>) modles;
                        // An empty server result still dismisses the dialog and redraws the row,
                        // but leaves the details hidden.
                        if (listp.size() != 0) {
                            entity_xiaoShouOrder.setHasread(listp.get(0).getStr1());
                            entity_xiaoShouOrder.setVisibleInfo(true);
                        }

                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, entity_xiaoShouOrder);
                        });
                    }
                } else {
                    // The local fallback runs the same name concatenation over Db_User for the
                    // same ids.
                    String sql = "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in (" + ids + ")";
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                    E_Modle modles1 = db_xsOrderDao.getModleBySql1(query);
                    if (modles1 != null) {
                        entity_xiaoShouOrder.setHasread(modles1.getStr1());
                        entity_xiaoShouOrder.setVisibleInfo(true);
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, entity_xiaoShouOrder);
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String erroMsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String stateFalseMsg) {
                showFalseView(stateFalseMsg, dialog);
            }
        });


    }

    /**
     * Handles message 21 from the search debounce. It resets loadType to 0 and runs a first-page
     * local query for kwStr on a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            if (type == 21) {
                AppThreadManager.get().start(() -> {
                    loadType = 0;
                    getDataByBase("");
                });
            }

        }
    };


    /**
     * Runs on the UI thread after setDataToList. An empty lastnum means a first page, so list is
     * cleared before listThem is appended. Fewer than 15 new rows ends load-more, otherwise more
     * pages stay allowed; for example 12 rows end it and 20 keep it open. An empty list shows the
     * empty layout.
     */
    private synchronized void adapterInit(String lastnum) {
        if (TextUtil.isEmpty(lastnum)) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }

        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }

        }


    }

    /**
     * 加载本地数据库
     */
    private void getDataByBase(String lastnum) {
        // Local counterpart of getHttpBack: the same filters, cursor and keyword build SQL for the
        // local order table. In this class it is reached from AppThreadManager workers and from
        // the server fallback callback.
        String sql = SqlUtils.GetXsOrderByType(src, ywyid, stateint, "", "", "", lastnum, kwStr, ids, 1, noids);
        query = new SimpleSQLiteQuery(sql);
        List<Db_XsOrder> listbs = db_xsOrderDao.getXsOrderBySql(query);//本地数据
        // As on the server path, the total is recounted only for a first page without a keyword;
        // otherwise count_jb keeps its last value.
        if (TextUtil.isEmpty(lastnum) && TextUtil.isEmpty(kwStr)) {//刚刚打开界面
            String sql2 = SqlUtils.GetXsOrderCountByType(src, ywyid, stateint, "", "", "", ids, noids);
            SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(sql2);

            List<E_Modle> modlestb = db_xsOrderDao.getXsOrderModleBySql(query2);
            if (modlestb.size() != 0) {
                count_jb = modlestb.get(0).getCount1();
            }
        }

        setDataToList((ArrayList<Db_XsOrder>) listbs);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // The total label is rewritten for every first page, keyword searches included, using
            // the current count_jb.
            if (TextUtil.isEmpty(lastnum)) {
                vb.text2.setText("共:" + count_jb + "张单据");
            }

            vb.refrelayout.finishRefresh();
            adapterInit(lastnum);
        });

    }


    @Override
    public void lazyLoadData() {

    }

    /**
     * Shows the input popup at the bottom of v with s as its text, placing the cursor at the end
     * when s is not empty.
     */
    private void showPop(View v, String s) {//输入内容pop
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(s);
        changeEditPop.requestFocus();
        if (s.length() > 0) changeEditPop.setSelection(s.length());
    }

    /**
     * Opens the comment input. btnPress acts only when showtype is 0. It sends a plain comment
     * when comment_index is 1, and a reply carrying touserId and tousername when it is 2.
     */
    private void showDialogComment(String typeIds, String titleText, String touserId, String tousername) {//评论输入框
        final DialogCommentFragment mDialogFragment = new DialogCommentFragment(getContext(), typeIds, titleText);
        mDialogFragment.showLayoutFragActivity();
        mDialogFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String str) {
                if (showtype == 0) {
                    if (comment_index == 1) {
                        commentHttp(str, 1, "", "");
                    } else if (comment_index == 2) {
                        commentHttp(str, 1, touserId, tousername);
                    }
                }
            }
        });
    }

    /**
     * 评论提交
     *
     * @param content
     * @param type
     * @param touserId
     * @param tousername
     */
    private void commentHttp(String content, int type, String touserId, String tousername) {
        // type 2 deletes: content carries the reply's createdate, which is sent as createdate with
        // no text. type 1 posts: touserid and tousername are blank for a top-level comment and
        // filled for a reply, and the text is URL-encoded as UTF-8. If encoding fails, no content
        // parameter is sent.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        // The target order is taken from currentPos when the request is built.
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", entity_xiaoShouOrder.getGeenDao_order().getId().toString());
        params.put("userid", userid);
        params.put("username", username);
        if (type == 2) {
            params.put("createdate", content);
        } else {//1
            if (comment_index == 1) {
                params.put("touserid", "");
                params.put("tousername", "");
            } else if (comment_index == 2) {
                params.put("touserid", touserId);
                params.put("tousername", tousername);
            }
            try {
                params.put("content", URLEncoder.encode(content, "Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }

        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> entity = (Entity_Response<String>) responseObj;
                setResultByState(entity, entity.getState());
            }

            private void setResultByState(Entity_Response<String> entity, String state) {
                // On 'true', the returned orders are stored locally. The first order's reply list
                // replaces that of the row at currentPos, so the comments redraw without reloading
                // the page.
                if (state.equals("true")) {
                    String jsonstr = entity.getData();
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> orderlist = gson.fromJson(entity.getData(), type);
                    if (orderlist != null && orderlist.size() != 0) {
                        db_xsOrderDao.insertXsOrder(orderlist);
                        Db_XsOrder order = orderlist.get(0);
                        Entity_XiaoShouOrder xiaoShouOrder = list.get(currentPos);
                        xiaoShouOrder.getGeenDao_order().setReply_array(order.getReply_array());
                        adapter.setNewData(list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(entity.getMsg(), dialog);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void setItemPostionClick(int pos, int pos2) {
        comment_index = 2;
        currentPos = pos;
        if (list.get(currentPos).getReplyList().get(pos2).getUserid().equals(userid)) {
            Dialog_Center dialog = new Dialog_Center(getContext(), "确定删除吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    String touserId = list.get(currentPos).getReplyList().get(pos2).getCreatedate();
                    commentHttp(touserId, 2, "", "");
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            String tousername = list.get(currentPos).getReplyList().get(pos2).getUsername();
            String touserId = list.get(currentPos).getReplyList().get(pos2).getUserid();
            showDialogComment("", "回复 " + tousername, touserId, tousername);
        }

    }

    @Override
    public void setOnLongChildClick(int pos) {
        // Opens the same share and print options as a long click on the row itself.
        currentPos = pos;
        LogUtil.e("currentPos-----" + currentPos);
        onLongClickByType();
    }

    @Override
    public void searchEditLinisting(String sval) {
        // Debounce: a changed keyword cancels any pending message 21 and schedules a new one 300
        // ms later, so only a pause in typing starts a local search. Typing 1, 13, 138 within 300
        // ms runs one query, for 138. Unchanged text schedules nothing.
        if (!kwStr.equals(sval)) {

            kwStr = sval;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);

            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = sval;
        }
    }


}
