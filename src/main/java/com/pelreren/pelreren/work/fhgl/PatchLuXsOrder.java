/*
 * Loads sales orders into a paged list filtered by the fragment arguments, from either the local
 * database or the server depending on a local sync record, and lets the user mark, inspect,
 * comment on, void, share, print or return an order. initData picks the source and sets loadType.
 * getDataByBase and getHttpBack each fetch one page keyed by the last row's num, convert it
 * through setDataToList into listThem, and adapterInit moves those rows into list, which the
 * adapter shows. Each of the four GetWhereByData queries falls back to local tables when its
 * callback reports tag false. Branch names missing locally are filled in afterwards by
 * getHttpDeptid, which edits the same entity objects and redraws. Worker-thread paths post their
 * view updates with runOnUiThread, and currentPos records the row that the open dialog or pending
 * request acts on.
 */
package com.pelreren.pelreren.work.fhgl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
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
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_Strings;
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

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the adapter's item and message listener, the search box's text listener and the click
 * handler for the search button.
 */
public class PatchLuXsOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {

    /**
     * Holds only the rows of the page most recently converted by setDataToList; it is cleared at
     * the start of each conversion and appended to list by adapterInit.
     */
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    /**
     * Rows the adapter displays; the adapter was built on this same instance, so edits here
     * followed by setNewData update the screen, and positions from item clicks index into it.
     */
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Adapter_Order adapter;
    /**
     * One loading dialog shared by all requests; each new request replaces it, and the result
     * handlers dismiss whichever one is current.
     */
    private Dialog dialog;

    private int currentPage = 0;
    /**
     * Index into list of the row that the open menu, comment dialog or pending request targets;
     * each click handler sets it before opening a dialog.
     */
    private int currentPos = 0;
    /**
     * Chosen by initData and changed by each load, so onLoads fetches the next page from the same
     * source as the previous page.
     */
    private int loadType = 0;//0 本地   1 网络
    private int dialogtype = 0;
    /**
     * Read when the comment dialog is confirmed; a value of 1 turns the typed text into a void
     * reason.
     */
    private int showtype = 0;//0 留言  1 作废
    /**
     * A value of 2 makes commentHttp send the reply target chosen in setItemPostionClick; voiding
     * resets it to 1.
     */
    private int comment_index = 0;//1 正常留言  2 留言回复
    private int dialogcurrentPos = 0;
    private String stateint = "";
    private String src = "";
    /**
     * Total count from the latest count query, shown as the number of orders; allmoney holds the
     * matching sum.
     */
    private String count_jb = "";
    private String ywyid = "";
    /**
     * Current search keyword; a non-empty value skips the total refresh on a first page.
     */
    private String kwStr = "";
    /**
     * Sync markers read from the local records with codes 7, 35 and 2, sent as maxtc with the
     * order, branch and table-2 queries respectively; they stay "0" when no marker is stored.
     */
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcfb = "0";
    private String maxtcyh = "0";
    private String detail_linghuo = "";
    private String allmoney = "";
    private String kuaidi100_str = "";
    private String dialogtype3 = "";
    private String ids = "";
    private String takeuser = "";
    private String takephone = "";
    private String address = "";
    private String noids = "";

    private EditText changeEditPop;
    private PopupWindow popupWindow;
    private Dialog_List dialog_list;
    private Entity_XiaoShouOrder mentity_xiaoShouOrder;
    private SimpleSQLiteQuery query;
    /**
     * Menu entries, rebuilt on each long press.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;

    private boolean flag = false;
    private boolean xseflag = false;

    /**
     * Binds the adapter to list and registers this fragment for its item, child and long clicks;
     * setingRecyclView and setingAdapter come from the base class.
     */
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2,vb.refrelayout,vb.recy);
        adapter = new Adapter_Order(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(this);
    }

    @Override
    public void onRefreshs() {
        // While flag is set a pull-to-refresh only stops the spinner; otherwise it reloads the
        // first page through getHttpBack, and adapterInit then replaces list.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack("");
        }
    }

    @Override
    public void onItems(int currentPos) {
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
        if (entity_xiaoShouOrder.getIfhasread() == 0) {
            entity_xiaoShouOrder.setIfhasread(1);
            // Appends this user's id to the stored comma-separated reader list: for userid 34,
            // empty becomes "34" and "12" becomes "12,34".
            String hasread = entity_xiaoShouOrder.getGeenDao_order().getHasread();
            if (TextUtil.isEmpty(hasread)) {
                hasread = userid;
            } else {
                hasread = hasread + "," + userid;
            }
            entity_xiaoShouOrder.getGeenDao_order().setHasread(hasread);
            // The display copy holds user names instead of ids, and the name is always appended
            // after a comma.
            entity_xiaoShouOrder.setHasread(entity_xiaoShouOrder.getHasread() + "," + username);
            adapter.setNewData(list);
            // The server's answer is written back into the local table by checkYiDuOrder.
            checkYiDuOrder(entity_xiaoShouOrder.getGeenDao_order().getId().toString(), currentPos);
        }
    }

    @Override
    public void onLongItems(int currentPos) {
        this.currentPos = currentPos;
        onLongClickByType();
    }

    /**
     * Rebuilds the menu from Dialog_Strings.fhglArray each time, clearing listSelect first so
     * entries do not pile up; the choice is handled by the listener set in initClick, using
     * currentPos.
     */
    private void onLongClickByType() {
        listSelect.clear();
        String[] array = Dialog_Strings.fhglArray;
        for (int i = 0; i < array.length; i++) {
            edialog = new Edialog();
            edialog.setName(array[i]);
            listSelect.add(edialog);
        }
        dialog_list.dialogInit(listSelect);
    }

    @Override
    public void onItemChilds(int currentPos, View viewById) {
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
        this.currentPos = currentPos;
        switch (viewById.getId()) {
            case R.id.commentImg:
                // Starts a plain comment: showtype 0 with comment_index 1 sends the confirmed text
                // to commentHttp with no reply target.
                showtype = 0;
                comment_index = 1;
                showDialogComment("", "", "", "");
                break;
            case R.id.sendBtn:
                TextView sendBtn = (TextView) viewById;
                // Only a button labelled with the confirm text returns the order; the result
                // carries ptype "1" and the row under code 101, then the host activity closes.
                if (sendBtn.getText().toString().equals("确定")) {
                    Intent intent = new Intent();
                    intent.putExtra("ptype", "1");
                    intent.putExtra("data", entity_xiaoShouOrder);
                    mContext.setResult(101, intent);
                    mContext.finish();
                }
                break;
            case R.id.infoBtn:
                // Info works as a toggle: hidden info triggers a lookup of reader names, shown
                // info is simply hidden again.
                if (!entity_xiaoShouOrder.getVisibleInfo()) {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    String hasread = TextUtil.isEmpty(entity_xiaoShouOrder.getGeenDao_order().getHasread()) ? "" : entity_xiaoShouOrder.getGeenDao_order().getHasread();
                    // Trims one leading and one trailing comma so the ids fit inside an SQL
                    // in-list, e.g. ",12,34," becomes "12,34".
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
        }

    }

    /**
     * Looks up the distinct user names for the given ids through a column query on table 2 and
     * stores the joined string as the row's reader text before showing it.
     */
    private void getOrderById(Entity_XiaoShouOrder entity_xiaoShouOrder, String ids) {
        // ids is placed as-is inside the in-list, so it must already be comma-separated without
        // empty elements.
        String whereStr = "where companyid = '" + comid + "' and id in (" + ids + ") ";
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("currentusername", username);
        params.put("tableid", "2");
        params.put("whereStr", whereStr);
        params.put("maxtc", "" + maxtcyh);
        params.put("columnStr", "GROUP_CONCAT(DISTINCT username) as str1 ");
        // Results arrive in a callback: tag true carries server rows, while tag false reads the
        // same names from the local Db_User table.
        GetWhereByData.getInstance().getWhereDataByColumn(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean tag, List xlist) {
                if (tag) {
                    if (xlist != null) {
                        ArrayList<E_Modle> modles = (ArrayList<E_Modle>) xlist;
                        // An empty server result leaves the row unchanged but still dismisses the
                        // dialog and redraws the row at currentPos.
                        if (modles.size() != 0) {
                            String hasreadname = modles.get(0).getStr1();
                            entity_xiaoShouOrder.setHasread(hasreadname);
                            entity_xiaoShouOrder.setVisibleInfo(true);
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            // currentPos was set by onItemChilds before the request started, so
                            // this is the row whose info button was tapped.
                            adapter.setData(currentPos, entity_xiaoShouOrder);
                        });
                    }
                } else {
                    //本地
                    String sql = "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in (" + ids + ")";
                    // GROUP_CONCAT yields one row with the names joined by commas, which E_Modle
                    // receives in str1.
                    SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(sql);
                    E_Modle modleBySql1 = db_xsOrderDao.getModleBySql1(simpleSQLiteQuery);
                    if (modleBySql1 != null) {
                        String hasreadname = modleBySql1.getStr1();
                        entity_xiaoShouOrder.setHasread(hasreadname);
                        entity_xiaoShouOrder.setVisibleInfo(true);
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, entity_xiaoShouOrder);
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                // Errors and false states are passed to the base-class error views together with
                // the loading dialog.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }


    @Override
    public void onLoads() {
        if (mentity_xiaoShouOrder == null) {
            AppThreadManager.get().start(() -> {
                if (list.size() != 0) {
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(list.size() - 1);
                    String num = entity_xiaoShouOrder.getGeenDao_order().getNum();
                    if (loadType == 0) {
                        getDataByBase(num);
                    } else {
                        getHttpBack(num);
                    }
                }
            });
        } else {
            // While mentity_xiaoShouOrder is set, paging is closed at once.
            adapter.loadMoreEnd();
        }
    }


    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // The search button and text5 go to onClick; typing goes to searchEditLinisting through
        // SearchTextWacher.
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list = new Dialog_List(mContext);
        // Only the share-to-friend and print entries act; both open ActivityShareByOrder with src,
        // an ftype of "fenxiang" or "dayin", and the row at currentPos.
        dialog_list.setDialogSortListListener((name, entityType) -> {
            if (entityType.equals("分享票据到微信好友")) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", src);
                map.put("ftype", "fenxiang");
                map.put("data", list.get(currentPos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
            } else if (entityType.equals("打印票据")) {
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
        kuaidi100_str = SPUtils.getCompanyInFo(mContext).getKuaidi100_str();
        Bundle data = getArguments();
        if (data != null) {
            stateint = data.getString("state");
            src = data.getString("src");
            // Optional filters are normalized to "" so the SQL builders get no null for them;
            // state and src are kept as given.
            ids = TextUtil.isEmpty(data.getString("ids")) ? "" : data.getString("ids");
            noids = TextUtil.isEmpty(data.getString("noids")) ? "" : data.getString("noids");
            address = TextUtil.isEmpty(data.getString("address")) ? "" : data.getString("address");
            takeuser = TextUtil.isEmpty(data.getString("takeuser")) ? "" : data.getString("takeuser");
            takephone = TextUtil.isEmpty(data.getString("takephone")) ? "" : data.getString("takephone");
        }
        LogUtil.e("src====" + src);
        adapter.setSrc(src);
        // This dialog is dismissed by whichever first-page path finishes.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
            // When checkBenDiBiao returns true the first page comes from the local database with
            // loadType 0; otherwise it comes from the server with loadType 1.
            boolean ifToNet = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    // maxtc has to be read before the first load, because getHttpBack and
                    // getCountBySql send it.
                    maxtc = db_benDi.getUptimetc();
                } else {
                    maxtc = "0";
                }
            }
            if (ifToNet) {
                loadType = 0;
                getDataByBase("");
            } else {
                loadType = 1;
                getHttpBack("");
            }
            // The branch and table-2 markers are read after the first load has started, so until
            // then maxtcfb and maxtcyh keep their "0" defaults.
            Db_BenDi db_benDifb = db_xsOrderDao.findMcTime(35);
            if (db_benDifb != null) {
                if (!TextUtil.isEmpty(db_benDifb.getUptimetc())) {
                    maxtcfb = db_benDifb.getUptimetc();
                } else {
                    maxtcfb = "0";
                }
            }
            Db_BenDi db_benDiyh = db_xsOrderDao.findMcTime(2);
            if (db_benDiyh != null) {
                if (!TextUtil.isEmpty(db_benDiyh.getUptimetc())) {
                    maxtcyh = db_benDiyh.getUptimetc();
                } else {
                    maxtcyh = "0";
                }
            }
        });
    }

    /**
     * Converts one page of stored orders into adapter rows in listThem, working out read state,
     * branch label, logistics record, stock flag and express string for each row; it is
     * synchronized, like adapterInit, so a conversion and a merge of listThem do not interleave.
     */
    private synchronized void setDataToList(ArrayList<Db_XsOrder> datalist) {
        listThem.clear();
        Set<String> hs_deptid = new HashSet<>();
        ArrayList<Entity_XiaoShouOrder> list_order = new ArrayList<>();
        String deptids = "";
        for (int i = 0; i < datalist.size(); i++) {
            Entity_XiaoShouOrder entity = new Entity_XiaoShouOrder();
            Db_XsOrder modules = datalist.get(i);
            entity.setGeenDao_order(modules);
            entity.setItemType(3);
            entity.setSrc("");
            // isywy "1" labels the row with the salesperson text; any other value gets the manager
            // text.
            entity.setYwytype(modules.getIsywy().equals("1") ? "业务员" : "销售经理");
            String ifhasread = "0";//未阅读
            if (!TextUtil.isEmpty(modules.getHasread())) {
                // A row counts as read only when the reader list holds this user's id as an exact
                // element: for userid 3, "13,3" matches but "13,33" does not.
                String[] hasread = TextUtil.strToArray(modules.getHasread(), ",");
                for (int in = 0; in < hasread.length; in++) {
                    String userids = hasread[in];
                    if (userids.equals(userid)) {
                        ifhasread = "1";//已阅读
                        break;
                    }
                }
            }
            if (ifhasread.equals("1")) {
                entity.setIfhasread(1);
            } else {
                entity.setIfhasread(0);
            }
            // A dept id that is empty or "0" means no branch and gets the default label; a known
            // id gets the local branch name.
            if (!TextUtil.isEmpty(modules.getDept_id()) && !modules.getDept_id().equals("0")) {
                Db_FenBu db_fenBu = db_xsOrderDao.findFenBuById(Integer.parseInt(modules.getDept_id()));
                if (db_fenBu != null) {
                    entity.setFtype(db_fenBu.getName());
                } else {
                    // An id missing locally gets the default label for now and is queued for
                    // getHttpDeptid; the HashSet drops repeats, so ids 5, 5, 9 give deptids
                    // "5,5,9," but a lookup for 5 and 9 only.
                    entity.setFtype("销售开单");
                    hs_deptid.add(modules.getDept_id());
                    deptids = deptids + modules.getDept_id() + ",";
                }
            } else {
                entity.setFtype("销售开单");
            }

            ArrayList<WuLiu_SendInfo> wuliu_details = entity.getWuliu_details();
            if (wuliu_details != null && wuliu_details.size() != 0) {
                WuLiu_SendInfo sendInfo = wuliu_details.get(0);
                if (sendInfo.getDetail().size() != 0) {
                    // The logistics record comes from the first detail of the first send entry,
                    // when one exists.
                    entity.setDb_wuLiu(db_xsOrderDao.finWlById(sendInfo.getDetail().get(0).getLogisticsid()));
                }
            }
            if (!TextUtil.isEmpty(kuaidi100_str)) {
                entity.setKd100str(kuaidi100_str);
            } else {
                entity.setKd100str("");
            }

            entity.setIsxianfa(0);
            // Only states "2" and "0" can set isxianfa; it becomes 1 when the product list is
            // missing or when any detail's startdate equals the out-of-stock marker.
            if (modules.getStateint().equals("2")
                    || modules.getStateint().equals("0")) {
                if (modules.getXiaoqiarray() != null) {
                    ArrayList<Entity_Dao_Order_Product> arrayList = entity.getXiaoqiarray();
                    if (arrayList != null) {
                        String kucunstr = "缺货:[";
                        for (int j = 0; j < arrayList.size(); j++) {
                            for (int k = 0; k < arrayList.get(j).getDetail().size(); k++) {
                                // For example, product A with an out-of-stock detail of count 2
                                // adds "A:2," and that trailing comma then sets the flag.
                                if (arrayList.get(j).getDetail().get(k).getStartdate().equals("缺货")) {
                                    kucunstr = kucunstr + arrayList.get(j).getProductname() + ":" + arrayList.get(j).getDetail().get(k).getCountstr() + ",";
                                }
                            }
                        }
                        if (kucunstr.endsWith(",")) {
                            kucunstr = kucunstr.substring(0, kucunstr.length() - 1);
                            entity.setIsxianfa(1);
                        }
                    }else{
                        entity.setIsxianfa(1);
                    }
                }else{
                    entity.setIsxianfa(1);
                }
            }
            // Each row goes into both lists; list_order is handed to the branch lookup, which
            // edits these same objects.
            listThem.add(entity);
            list_order.add(entity);
        }
        // deptids only serves to test whether any id was queued; the set supplies the distinct ids
        // for the query.
        if (!TextUtil.isEmpty(deptids) && deptids.endsWith(",")) {
            String deptstr = String.join(",", hs_deptid);
            getHttpDeptid(deptstr, list_order);
        }
    }

    /**
     * Resolves queued branch ids to names, from server table 35 or, when tag is false, from local
     * Db_FenBu, and redraws list once the names are set.
     */
    private void getHttpDeptid(String deptids, ArrayList<Entity_XiaoShouOrder> entity_xiaoShouOrderList) {
        String whereStr = "where comid = '" + comid + "' and id in (" + deptids + ") ";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "35");
        params.put("whereStr", whereStr);
        params.put("maxtc", "" + maxtcfb);
        GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean tag, List list1) {
                if (tag) {
                    if (list1 != null) {
                        if (list1 != null) {
                            // For each row the first branch with a matching id supplies the name,
                            // and the search for that row stops there.
                            for (int i = 0; i < entity_xiaoShouOrderList.size(); i++) {
                                Entity_XiaoShouOrder entity = entity_xiaoShouOrderList.get(i);
                                for (int j = 0; j < list1.size(); j++) {
                                    Db_FenBu db_fenBu = (Db_FenBu) list1.get(j);
                                    if (entity.getGeenDao_order().getDept_id().equals("" + db_fenBu.getId())) {
                                        entity.setFtype(db_fenBu.getName());
                                        break;
                                    }
                                }
                            }
                            // Redraws list, which shares the renamed entity objects once
                            // adapterInit has merged them.
                            mContext.runOnUiThread(() -> adapter.setNewData(list));
                        }
                    }
                } else {
                    //本地
                    getDataByDeptid(deptids, entity_xiaoShouOrderList);
                }
            }

            private void getDataByDeptid(String deptids, ArrayList<Entity_XiaoShouOrder> entity_xiaoShouOrderList) {
                // The local fallback applies the same id filter to Db_FenBu; an empty result keeps
                // the default labels and skips the redraw.
                String sql = "select * from Db_FenBu where comid = '" + comid + "' and id in (" + deptids + ") ";
                SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(sql);
                List<Db_FenBu> list = db_xsOrderDao.getFenBuBySql(simpleSQLiteQuery);
                if (list != null) {
                    if (list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Db_FenBu db_fenBu = list.get(i);
                            for (int j = 0; j < entity_xiaoShouOrderList.size(); j++) {
                                Entity_XiaoShouOrder entity = entity_xiaoShouOrderList.get(j);
                                if (entity.getGeenDao_order().getDept_id().equals("" + db_fenBu.getId())) {
                                    entity.setFtype(db_fenBu.getName());
                                }
                            }
                        }
                        mContext.runOnUiThread(() -> {
                            // PatchLuXsOrder.this.list is needed because the local variable named
                            // list hides the field here.
                            adapter.setNewData(PatchLuXsOrder.this.list);
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * Reads one page from the local database, where num is the cursor from the last row and ""
     * means the first page; it queries directly, so callers in this class run it from worker
     * threads or from a request callback.
     */
    private void getDataByBase(String num) {
        String sql = SqlUtils.GetXsOrderByType(src, ywyid, stateint, takeuser, takephone, address, num, kwStr, ids, 1, noids);
        query = new SimpleSQLiteQuery(sql);
        List<Db_XsOrder> list = db_xsOrderDao.getXsOrderBySql(query);
        // Only a first page without a keyword refreshes the total and the sum.
        if (TextUtil.isEmpty(num) && TextUtil.isEmpty(kwStr)) {
            sql = SqlUtils.GetXsOrderCountByType(src, ywyid, stateint, takeuser, takephone, address, "", noids);
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
            List<E_Modle> modles = db_xsOrderDao.getXsOrderModleBySql(query);
            if (modles.size() != 0) {
                count_jb = modles.get(0).getCount1();
                allmoney = modles.get(0).getAllmoney1() + "";
            }
        }
        setDataToList((ArrayList<Db_XsOrder>) list);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // The total text is rewritten only for first pages, so with a keyword it keeps showing
            // the last count computed.
            if (TextUtil.isEmpty(num)) {
                vb.text2.setText("共:" + count_jb + "张单据");
            }
            vb.refrelayout.finishRefresh();
            // adapterInit replaces list for a first page and appends to it for later pages.
            adapterInit(num);
        });
    }

    /**
     * Fetches one page of orders for table 7 from the server with the same filters; when the
     * callback reports tag false, loadType switches to 0 and the page is read locally instead.
     */
    private void getHttpBack(String num) {
        String sql = SqlUtils.GetWhereXsOrderByType(src, comid, ywyid, stateint, takeuser, takephone, address, num, kwStr, ids, 1, noids);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", "" + maxtc);
        params.put("whereStr", sql);
        GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean tag, List list) {
                if (tag) {
                    if (list != null) {
                        ArrayList<Db_XsOrder> modlesx = (ArrayList<Db_XsOrder>) list;
                        setDataToList(modlesx);
                        // After any successful server page, later pages also come from the server.
                        loadType = 1;
                        if (TextUtil.isEmpty(num) && TextUtil.isEmpty(kwStr)) {
                            // Total and sum are refreshed by a separate count query only for a
                            // first page without a keyword.
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit(num);
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(num);
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * Gets count(*) and sum(allmoney) for the current filters, without keyword or cursor, from the
     * server or from the local count query, and writes the total to text2.
     */
    private void getCountBySql() {
        String whereStr = SqlUtils.GetWhereCountXsOrderByType(src, comid, ywyid, stateint, takeuser, takephone, address, ids, noids);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", "" + maxtc);
        params.put("whereStr", whereStr);
        params.put("columnStr", "count(*) as count1,sum(allmoney) as allmoney1");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean tag, List list1) {
                if (tag) {
                    if (list1 != null) {
                        ArrayList<E_Modle> modles = (ArrayList<E_Modle>) list1;
                        if (modles != null && modles.size() > 0) {
                            count_jb = modles.get(0).getCount1();
                            allmoney = modles.get(0).getAllmoney1() + "";
                            mContext.runOnUiThread(() -> vb.text2.setText("共:" + count_jb + "张单据"));
                        } else {
                            // An empty server result shows zero instead of keeping an older total.
                            mContext.runOnUiThread(() -> vb.text2.setText("共:0张单据"));
                        }
                    }
                } else {
                    String sql = SqlUtils.GetXsOrderCountByType(src, ywyid, stateint, takeuser, takephone, address, "", noids);
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                    List<E_Modle> modles = db_xsOrderDao.getXsOrderModleBySql(query);
                    if (modles.size() != 0) {
                        count_jb = modles.get(0).getCount1();
                        allmoney = modles.get(0).getAllmoney1() + "";
                        mContext.runOnUiThread(() -> vb.text2.setText("共:" + count_jb + "张单据"));
                    } else {
                        mContext.runOnUiThread(() -> vb.text2.setText("共:0张单据"));
                    }
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * Merges listThem into list: a first page (num empty) replaces the content and a later page is
     * appended; fewer than 15 new rows closes paging, so pages of 15 and then 7 rows give 22 rows
     * and loadMoreEnd.
     */
    private synchronized void adapterInit(String num) {
        if (TextUtil.isEmpty(num)) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            // The empty layout appears only when the merged list has no rows.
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
     * Reports that this user has read the order; on a "true" state the returned orders are stored
     * locally through insertXsOrder, and any other state shows the server message.
     */
    private void checkYiDuOrder(String orderid, int currentPos) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", orderid);
        params.put("userid", userid);
        RequestCenter.requestRecommand(HttpConstants.HASREAD, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response = (Entity_Response) o;
                String state = entity_response.getState();
                setResultByState(entity_response, state);
            }

            private void setResultByState(Entity_Response<String> entity_response, String state) {
                if (state.equals("true")) {
                    String data = entity_response.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    // data is parsed as a JSON array of Db_XsOrder through a Gson TypeToken; a
                    // null or empty result writes nothing.
                    List<Db_XsOrder> list = new Gson().fromJson(entity_response.getData(), type);
                    if (list != null) {
                        if (list.size() != 0) {
                            db_xsOrderDao.insertXsOrder(list);
                        }
                    }
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }


    /**
     * Opens popupWindow at the bottom with content in changeEditPop and puts the cursor after the
     * text; both views have to exist before this is called.
     */
    private void showPop(View view, String content) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(content);
        changeEditPop.requestFocus();
        if (content.length() > 0) {
            changeEditPop.setSelection(content.length());
        }
    }

    /**
     * Opens the comment dialog with an initial text and hint; on confirm the text becomes a
     * comment, a reply to touid/tousername, or a void reason, depending on showtype and
     * comment_index at that moment.
     */
    private void showDialogComment(String str, String tip, String touid, String tousername) {
        DialogCommentFragment dialogCommentFragment = new DialogCommentFragment(getContext(), str, tip);
        dialogCommentFragment.showLayoutFragActivity();
        dialogCommentFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String msg) {
                if (showtype == 0) {
                    if (comment_index == 1) {
                        //正常留言
                        commentHttp(msg, 1, "", "");
                    } else if (comment_index == 2) {
                        //二次留言
                        commentHttp(msg, 1, touid, tousername);
                    }
                } else if (showtype == 1) {
                    //作废
                    if (TextUtil.isEmpty(msg)) {
                        // A void needs a reason; an empty one shows a prompt and sends no request.
                        DialogFactory.showDialog(mContext, "请输入作废原因");
                        return;
                    }
                    msg = "作废原因:" + msg;
                    // comment_index goes back to 1 so that a later comment is not sent as a reply.
                    comment_index = 1;
                    dropOrder(msg);
                }
            }
        });
    }

    /**
     * Sends a comment, or a comment deletion, for the row at currentPos to DEALREPLY: type 2 sends
     * only the reply's createdate, and other types send URL-encoded content with reply targets
     * chosen by comment_index.
     */
    private void commentHttp(String content, int type, String touserid, String tousername) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", entity_xiaoShouOrder.getGeenDao_order().getId().toString());
        params.put("userid", userid);
        params.put("username", username);
        if (type == 2) {
            // For a deletion, the creation time is the only field that identifies the reply.
            params.put("createdate", content);
        } else {
            if (comment_index == 1) {
                params.put("touserid", "");
                params.put("tousername", "");
            } else if (comment_index == 2) {
                params.put("touserid", touserid);
                params.put("tousername", tousername);
            }
            try {
                // Content is percent-encoded as UTF-8; Java matches charset names without regard
                // to case, so "Utf-8" is accepted.
                params.put("content", URLEncoder.encode(content, "Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response = (Entity_Response) o;
                String state = entity_response.getState();
                setResultByState(entity_response, state);
            }

            private void setResultByState(Entity_Response<String> entity_response, String state) {
                if (state.equals("true")) {
                    String data = entity_response.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> list = new Gson().fromJson(entity_response.getData(), type);
                    if (list != null) {
                        if (list.size() != 0) {
                            // The server returns the updated order; it is stored locally, and its
                            // reply_array replaces the one on the current row so the changed
                            // thread shows.
                            db_xsOrderDao.insertXsOrder(list);
                            Db_XsOrder db_xsOrder = list.get(0);
                            PatchLuXsOrder.this.list.get(PatchLuXsOrder.this.currentPos).getGeenDao_order().setReply_array(db_xsOrder.getReply_array());
                            adapter.setNewData(PatchLuXsOrder.this.list);
                        }
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void setItemPostionClick(int currentPos, int currentMsgPos) {
        // comment_index 2 makes commentHttp attach the reply target.
        comment_index = 2;
        this.currentPos = currentPos;
        if (list.get(this.currentPos).getReplyList().get(currentMsgPos).getUserid().equals(userid)) {
            Dialog_Center dialog = new Dialog_Center(getContext(), "确定删除吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    String createDate = list.get(PatchLuXsOrder.this.currentPos).getReplyList().get(currentMsgPos).getCreatedate();
                    // Type 2 turns the call into a deletion keyed by the message's creation date.
                    commentHttp(createDate, 2, "", "");
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            //回复
            String tousername = list.get(this.currentPos).getReplyList().get(currentMsgPos).getUsername();
            String touserid = list.get(this.currentPos).getReplyList().get(currentMsgPos).getUserid();
            showDialogComment("", "回复 " + tousername, touserid, tousername);
        }

    }

    @Override
    public void setOnLongChildClick(int currentPos) {
        this.currentPos = currentPos;
        LogUtil.e("currentPos-----" + this.currentPos);
        onLongClickByType();
    }

    /**
     * Voids the row at currentPos: the reason is appended as a new reply entry, the full reply
     * list is sent as JSON with the reason to ZUOFEIORDER, and on success the stored order is
     * marked state "5" and the row is removed.
     */
    private void dropOrder(String content) {
        RequestParams params = new RequestParams();
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.isdroping));
        Entity_Public_Reply entity_public_reply = new Entity_Public_Reply();
        entity_public_reply.setUserid(userid);
        entity_public_reply.setTouserid("");
        entity_public_reply.setTousername("");
        if (!TextUtil.isEmpty(content)) {
            try {
                entity_public_reply.setContent(URLEncoder.encode(content, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            entity_public_reply.setContent("");
        }
        entity_public_reply.setCreatedate(DateUtil.getCurrentTime());
        entity_public_reply.setUsername(username);
        // A missing reply list is replaced by a new one holding only this entry; the row's list
        // changes before the request is sent.
        ArrayList<Entity_Public_Reply> replyList = list.get(currentPos).getReplyList();
        if (list.get(currentPos).getReplyList() != null) {
            replyList = list.get(currentPos).getReplyList();
            replyList.add(entity_public_reply);
            list.get(currentPos).setReplyList(replyList);
        } else {
            replyList = new ArrayList<>();
            replyList.add(entity_public_reply);
            list.get(currentPos).setReplyList(replyList);
        }
        params.put("comid", comid);
        params.put("userid", userid);
        params.put("currentusername", username);
        params.put("reason", content);
        params.put("id", "" + list.get(currentPos).getGeenDao_order().getId());
        params.put("zuifeiname", username);
        // reply is captured here so that the success handler stores exactly the JSON that was
        // sent.
        String reply = new Gson().toJson(list.get(currentPos).getReplyList());
        params.put("replylist", reply);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.ZUOFEIORDER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response = (Entity_Response) o;
                String state = entity_response.getState();
                setResultByState(entity_response, state);
            }

            private void setResultByState(Entity_Response<String> entity_response, String state) {
                if (state.equals("true")) {
                    // The database update runs on a worker thread; removing the row and redrawing
                    // follow on the UI thread.
                    AppThreadManager.get().start(() -> {
                        Db_XsOrder db_xsOrder = list.get(currentPos).getGeenDao_order();
                        // State "5", together with the void name and time, marks the order as
                        // voided in the local table.
                        db_xsOrder.setStateint("5");
                        db_xsOrder.setReply_array(reply);
                        db_xsOrder.setZuofeiname(username);
                        db_xsOrder.setZuofeidate(DateUtil.getCurrentTime());
                        db_xsOrderDao.updateDb_XsOrder(db_xsOrder);
                        mContext.runOnUiThread(() -> {
                            list.remove(currentPos);
                            adapter.setNewData(list);
                            DialogFactory.dialogDismiss(mContext, dialog);
                        });
                    });
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }


    /**
     * Toggles the search bar: opening it shows the keyboard with the pickup-phone hint, and
     * closing it clears the keyword and reloads the first page from the server.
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
    public void lazyLoadData() {

    }


    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack("");
        } else if (vb.text5 == v) {

        }
    }

    @Override
    public void searchEditLinisting(String str) {
        if (!kwStr.equals(str)) {
            kwStr = str;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message handmsg = handler.obtainMessage();
            handmsg.what = 21;
            handler.sendMessageDelayed(handmsg, 300);
        } else {
            kwStr = str;
        }
    }

    /**
     * Message 21 runs the debounced search against the local database on a worker thread and sets
     * loadType to 0, so paging after a typed search stays local.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    Runnable runnable = () -> {
                        loadType = 0;
                        getDataByBase("");
                    };
                    AppThreadManager.get().start(runnable);
                    break;
            }
        }
    };


    /**
     * Dismisses the loading dialog and, when text is given, shows that text in an alert, all on
     * the UI thread.
     */
    private void showErrorOrder(String errortext) {
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(errortext)) {
                DialogFactory.showDialog(mContext, errortext);
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.BIANJICHENGGONG) {
            Entity_XiaoShouOrder entity_xiaoShouOrder = (Entity_XiaoShouOrder) msg.obj;
            for (int i = 0; i < list.size(); i++) {
                // Ids are compared as strings, so a null id on either side compares as "null".
                String orderid = entity_xiaoShouOrder.getGeenDao_order().getId() + "";
                String currentid = list.get(i).getGeenDao_order().getId() + "";
                if (orderid.equals(currentid)) {
                    if (list.get(i).getGeenDao_order().getStateint().equals(entity_xiaoShouOrder.getGeenDao_order().getStateint())) {
                        list.set(i, entity_xiaoShouOrder);
                    } else {
                        list.remove(i);
                    }
                    break;
                }
            }
            adapter.setNewData(list);
        }
    }
}
