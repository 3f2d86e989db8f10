package com.pelreren.pelreren.fileIndex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.conten.ResultContract;
import com.pelreren.pelreren.databinding.PatchColleagueBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_QunZu;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.eone.E_QunZu;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.qunzu.Activity_AddQunZu;
import com.pelreren.pelreren.qunzu.Activity_XiaoXi;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The 迅邮 tab of ActivityIndex: the copy groups (Db_QunZu, table 36) the user belongs to. A group
 * is a row with iscreate 1; its messages are rows with iscreate 0 whose groupid is the group's id.
 * Each row shows the group's name (or its members), size and unread messages; a tap opens the
 * messages (Activity_XiaoXi). The title bar's + creates a group, its search filters by name.
 */
public class PatchColleague extends BaseRecyMent<PatchColleagueBinding> implements SearchInfoLinisting, View.OnClickListener {
    private final List<E_QunZu> list = new ArrayList<>();
    private final List<E_QunZu> listThem = new ArrayList<>();
    private Adapter adapter;
    private Dialog dialog;
    private String kwStr = "", maxtc = "0";
    private int loadType, currentPage, nextPage;

    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ResultContract(), result -> {
        if (result.getResultCode() == 101) getHttpBack(0);
    });

    @Override
    public void initView() {
        vb.searchview.layoutSearch.setVisibility(View.GONE);
    }

    @Override
    public void initRecyclerView() {
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
    }

    @Override
    public void initData() {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            Db_BenDi benDi = db_xsOrderDao.findMcTime(36);
            if (benDi != null && !TextUtil.isEmpty(benDi.getUptimetc())) maxtc = benDi.getUptimetc();
            if (Utils.checkBenDiBiao(benDi)) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    @Override
    public void lazyLoadData() {
    }

    private String has(int t, String col) {
        return t == 0 ? "','||ifnull(" + col + ",'')||',' like '%," + userid + ",%'" : "CONCAT(',',ifnull(" + col + ",''),',') like '%," + userid + ",%'";
    }

    /** My groups: t 0 for the Room table, t 1 for the server. */
    private String where(int t, int page) {
        String w = "where " + (t == 1 ? "comid = '" + comid + "' and " : "") + "iscreate = '1' and " + has(t, "userids");
        if (!TextUtil.isEmpty(kwStr)) w += " and name like '%" + kwStr.trim().replace("'", "''") + "%'";
        return w + " order by id desc limit " + page * 15 + ",15";
    }

    /** Unread messages per group of this page: groupid as str1, count1. */
    private String unreadWhere(int t, String gids) {
        return "where " + (t == 1 ? "comid = '" + comid + "' and " : "") + "iscreate in (0) and groupid in (" + gids + ") and (not ("
                + has(t, "hasread") + ") or " + has(t, "noreadreply") + ") group by groupid";
    }

    private void getDataByBase(int page) {
        currentPage = page;
        setDataToList(db_xsOrderDao.getQunZuBySql(new SimpleSQLiteQuery("select * from Db_QunZu " + where(0, page))));
        showList();
        String gids = groupIds();
        if (!gids.isEmpty()) {
            setCounts(db_xsOrderDao.getXsOrderModleBySql(new SimpleSQLiteQuery(
                    "select groupid as str1, count(*) as count1 from Db_QunZu " + unreadWhere(0, gids))));
        }
    }

    private RequestParams params(String whereStr) {
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "36");
        params.put("mark", mark);
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        return params;
    }

    private void getHttpBack(int page) {
        currentPage = page;
        GetWhereByData.getInstance().getWhereDataByMap(params(where(1, page)), 36, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List result) {
                if (state) {
                    if (result != null) {
                        loadType = 1;
                        setDataToList((List<Db_QunZu>) result);
                        showList();
                        getUnreadHttp();
                    }
                } else {
                    loadType = 0;
                    getDataByBase(page);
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

    private void getUnreadHttp() {
        String gids = groupIds();
        if (gids.isEmpty()) return;
        RequestParams params = params(unreadWhere(1, gids));
        params.put("columnStr", "groupid as str1, count(*) as count1");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 36, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List result) {
                if (state && result != null) setCounts((List<E_Modle>) result);
            }

            @Override
            public void ErroResult(String msg) {
            }

            @Override
            public void StateFalseResult(String msg) {
            }
        });
    }

    private String groupIds() {
        List<String> ids = new ArrayList<>();
        for (E_QunZu e : listThem) ids.add(e.getDb_qunZu().getGroupid());
        return String.join(",", ids).replaceAll("[^0-9,]", "");
    }

    private void setCounts(List<E_Modle> counts) {
        for (E_Modle m : counts) {
            for (E_QunZu e : list) {
                if (e.getDb_qunZu().getGroupid().equals(m.getStr1())) e.setCount(m.getCount1());
            }
        }
        mContext.runOnUiThread(() -> adapter.setNewData(list));
    }

    /** A group's own id is the groupid of its messages; the members' names come from the local user table. */
    private void setDataToList(List<Db_QunZu> groups) {
        listThem.clear();
        for (Db_QunZu g : groups) {
            if (TextUtil.isEmpty(g.getGroupid()) || g.getGroupid().equals("0")) g.setGroupid("" + g.getId());
            E_QunZu e = new E_QunZu();
            e.setDb_qunZu(g);
            e.setCount("0");
            String uids = String.join(",", TextUtil.strToList(g.getUserids())).replaceAll("[^0-9,]", "");
            E_Modle m = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery("select group_concat(username) as str1 from Db_User where userid in ("
                    + (uids.isEmpty() ? "''" : uids) + ") and userid <> '" + userid + "'"));
            e.setUsernames(m == null || m.getStr1() == null ? "" : m.getStr1());
            e.setCtime(Utils.getTodayByTime2(g.getCreatedate()));
            listThem.add(e);
        }
    }

    private void showList() {
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            if (currentPage == 0) list.clear();
            list.addAll(listThem);
            adapter.setNewData(list);
            if (list.size() == 0) adapter.setEmptyView(R.layout.emptyview);
            else if (listThem.size() < 15) adapter.loadMoreEnd();
            else adapter.loadMoreComplete();
            nextPage = currentPage + 1;
        });
    }

    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    @Override
    public void onLoads() {
        AppThreadManager.get().start(() -> {
            if (loadType == 0) getDataByBase(nextPage);
            else getHttpBack(nextPage);
        });
    }

    @Override
    public void onItems(int pos) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", list.get(pos));
        map.put("pos", "" + pos);
        ActivitySkipUtil.skipAnotherActivity(mContext, Activity_XiaoXi.class, map);
    }

    @Override
    public void onLongItems(int pos) {
    }

    @Override
    public void onItemChilds(int pos, View view) {
    }

    /** The title bar's +: a new group. */
    public void addQunZu() {
        launcher.launch(new Intent(mContext, Activity_AddQunZu.class));
    }

    /** The title bar's search: shows the search box, or hides it and lists all groups again. */
    public void getSearchLayout() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入群组名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            vb.searchview.searchEdit.setText("");
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void searchEditLinisting(String str) {
        boolean longer = kwStr.length() < str.length();
        kwStr = str;
        if (longer) {
            handler.removeMessages(21);
            handler.sendEmptyMessageDelayed(21, 300);
        }
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) AppThreadManager.get().start(() -> getDataByBase(0));
        }
    };

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.TONGZHIJB || msg.code == MsgCode.CHANGETZJB) getHttpBack(0);
    }

    private class Adapter extends BaseQuickAdapter<E_QunZu, BaseViewHolder> {
        Adapter(List<E_QunZu> data) {
            super(R.layout.adapter_twoflag, data);
        }

        @Override
        protected void convert(BaseViewHolder h, E_QunZu e) {
            Db_QunZu g = e.getDb_qunZu();
            int size = TextUtil.strToList(g.getUserids()).size();
            String unread = TextUtil.nullToZero(e.getCount());
            h.setGone(R.id.img, false).setGone(R.id.img1, false).setGone(R.id.head, true)
                    .setImageResource(R.id.head, R.mipmap.img_head)
                    .setText(R.id.text1, TextUtil.isEmpty(g.getName()) ? e.getUsernames() : g.getName())
                    .setText(R.id.text3, size + "人" + (unread.equals("0") ? "" : "  未读" + unread + "条")
                            + (TextUtil.isEmpty(e.getCtime()) ? "" : "  " + e.getCtime()));
        }
    }
}
