package com.pelreren.pelreren.shorder;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_ShenHeXinXi;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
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
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Review orders (Db_ShenHeOrder, table 21) chosen by the "src" argument and narrowed by "ftype":
 * quanbu/all everything, dsh/dpz waiting, pizhun approved, bh voided or withdrawn. "ids" carries
 * the user, counterpart, product or order ids the src needs. Rows are bound by AdapterShenHe; its
 * 通过 button passes the order up the review chain (CheckUserShenHe), 驳回 voids it (101) and
 * 撤回 withdraws it (103), each written through updateTableDataByTableId.
 */
public class PatchSheHeBySrcType extends BaseRecyMent<BaserecymentBinding>
        implements SearchInfoLinisting, View.OnClickListener, AdapterShenHe.OnPostionItemClickListener {
    private AdapterShenHe adapter;
    private final List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private final List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    private Dialog dialog;
    private String src = "", ftype = "", ids = "", kwStr = "", maxtc = "0", maxtcUser = "0";
    private int loadType, currentPage, nextPage, currentPos;

    @Override
    public void initView() {
        vb.searchview.layoutSearch.setVisibility(View.GONE);
    }

    @Override
    public void initRecyclerView() {
        setingRecyclView(2, vb.refrelayout, vb.recy);
        adapter = new AdapterShenHe(list);
        setingAdapter(adapter, 5, vb.recy);
        adapter.setOnPostionItemClickListener(this);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
    }

    @Override
    public void initData() {
        Bundle b = getArguments();
        if (b != null) {
            src = TextUtil.isEmpty(b.getString("src")) ? "" : b.getString("src");
            ftype = TextUtil.isEmpty(b.getString("ftype")) ? "" : b.getString("ftype");
            ids = TextUtil.isEmpty(b.getString("ids")) ? "" : b.getString("ids");
        }
        adapter.setSrc(src);
        adapter.setBenuserid(userid);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            Db_BenDi users = db_xsOrderDao.findMcTime(2);
            if (users != null && !TextUtil.isEmpty(users.getUptimetc())) maxtcUser = users.getUptimetc();
            Db_BenDi benDi = db_xsOrderDao.findMcTime(21);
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

    /** The where text of this src: t 0 for the Room table, t 1 for the server (with comid). */
    private String where(int t, int page) {
        String me = userid;
        String id = ids.replaceAll("[^0-9,]", "").replaceAll("^,+|,+$", "");
        String idIn = id.isEmpty() ? "''" : id;
        String pending = "state_shenhe+0 between 1 and 99";
        List<String> w = new ArrayList<>();
        if (t == 1) w.add("comid = '" + comid + "'");
        switch (src) {
            case "xydpz": // waiting for me, or mine still waiting
                w.add(pending);
                w.add("(" + has(t, "userids_shenhe", me) + " or createid = '" + me + "')");
                break;
            case "kjdsh": // waiting for the accountant
                w.add("state_shenhe = '102'");
                break;
            case "ldshenhe": // every order sent to me
                w.add(has(t, "touserids", id.isEmpty() ? me : id));
                break;
            case "kjshenhe": // orders the accountant has or had
                w.add("state_shenhe in ('100','102')");
                break;
            case "mybaoxiao": // my expense, petty-cash and loan requests
                w.add("moneytype in ('3','8','9')");
                w.add("createid = '" + (id.isEmpty() ? me : id) + "'");
                break;
            case "holiday": // my leave requests
                w.add("moneytype = '10'");
                w.add("createid = '" + me + "'");
                break;
            case "cgpandian": // stock counts
                w.add("moneytype = '12'");
                break;
            case "cppandian": // stock counts of one product
            case "cpshenhe":
                w.add("moneytype = '12'");
                w.add("directionid in (" + idIn + ")");
                break;
            case "byids":
                w.add("id in (" + idIn + ")");
                break;
            default: // shorderbyygid, shorderbywlid, shorderbygysid, shorderbykhid
                String type = src.endsWith("wlid") ? "3,5" : src.endsWith("gysid") ? "4" : src.endsWith("khid") ? "2" : "1";
                w.add("directiontype in (" + type + ")");
                w.add("directionid in (" + idIn + ")");
                break;
        }
        if (ftype.equals("dsh") || ftype.equals("dpz")) w.add("(" + pending + " or state_shenhe = '102')");
        else if (ftype.equals("pizhun")) w.add("state_shenhe = '100'");
        else if (ftype.equals("bh")) w.add("state_shenhe in ('101','103')");
        if (!TextUtil.isEmpty(kwStr)) {
            String k = "'%" + kwStr.trim().replace("'", "''") + "%'";
            w.add("(num like " + k + " or directionname like " + k + " or bak like " + k + ")");
        }
        return "where " + String.join(" and ", w) + " order by createdate desc, id desc limit " + page * 15 + ",15";
    }

    private static String has(int t, String col, String v) {
        return t == 0 ? "(','||" + col + "||',' like '%," + v + ",%')" : "CONCAT(','," + col + ",',') like '%," + v + ",%'";
    }

    private void getDataByBase(int page) {
        currentPage = page;
        String sql = "select * from Db_ShenHeOrder " + where(0, page);
        synchronized (listThem) {
            setDataToList(db_xsOrderDao.getShenHeOrderBySql(new SimpleSQLiteQuery(sql)));
            showList();
        }
    }

    private void getHttpBack(int page) {
        currentPage = page;
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "21");
        params.put("maxtc", maxtc);
        params.put("whereStr", where(1, page));
        GetWhereByData.getInstance().getWhereDataByMap(params, 21, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List result) {
                if (state) {
                    if (result != null) {
                        loadType = 1;
                        synchronized (listThem) {
                            setDataToList((List<Db_ShenHeOrder>) result);
                            showList();
                        }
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

    /** Wraps the orders with their creator (name, head) and subject, from the local tables. */
    private void setDataToList(List<Db_ShenHeOrder> orders) {
        listThem.clear();
        for (Db_ShenHeOrder o : orders) {
            Entity_XiaoShouOrder item = new Entity_XiaoShouOrder();
            item.setDb_shenHeOrder(o);
            Db_User u = db_xsOrderDao.findUserById(o.getCreateid());
            if (u != null) {
                item.setShname(u.getUsername());
                item.setShheadimg(u.getHeadimg());
            }
            item.setHasread(names(o.getHasread())); // the row's 已读 names its readers before its detail is opened
            String kemu = "";
            if (("3".equals(o.getMoneytype()) || "9".equals(o.getMoneytype())) && !TextUtil.isEmpty(o.getFtype())) {
                Db_KeMu k = db_xsOrderDao.findKeMuById(o.getFtype());
                if (k != null) kemu = k.getFtype();
            }
            item.setShkemu(kemu);
            item.setIfhasread(Arrays.asList(TextUtil.strToArray(o.getHasread(), ",")).contains(userid) ? 1 : 0);
            listThem.add(item);
        }
    }

    private void showList() {
        final List<Entity_XiaoShouOrder> rows = new ArrayList<>(listThem);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            if (currentPage == 0) list.clear();
            list.addAll(rows);
            adapter.setNewData(list);
            if (list.size() == 0) adapter.setEmptyView(R.layout.emptyview);
            else if (rows.size() < 15) adapter.loadMoreEnd();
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
    }

    @Override
    public void onLongItems(int pos) {
    }

    @Override
    public void onItemChilds(int pos, View v) {
        currentPos = pos;
        Entity_XiaoShouOrder item = list.get(pos);
        Db_ShenHeOrder o = item.getDb_shenHeOrder();
        if (v.getId() == R.id.infoBtn) {
            showInfo(item);
        } else if (v.getId() == R.id.commentImg) {
            showComment("", "评论", "", "");
        } else if (v.getId() == R.id.leaveOk) {
            confirm("确定通过吗?", () -> approve(o));
        } else if (v.getId() == R.id.leavePass) {
            boolean back = ((TextView) v).getText().toString().equals("撤回");
            confirm(back ? "确定撤回吗?" : "确定驳回吗?", () -> saveState(o, back ? "103" : "101", "",
                    o.getTouserids(), back ? "5" : "2", back ? "撤回" : "驳回"));
        }
    }

    /** Opens or closes the detail block; opening names the waiting reviewers and the readers, and marks the order read. */
    private void showInfo(Entity_XiaoShouOrder item) {
        if (item.getVisibleInfo()) {
            item.setVisibleInfo(false);
            adapter.setNewData(list);
            return;
        }
        Db_ShenHeOrder o = item.getDb_shenHeOrder();
        AppThreadManager.get().start(() -> {
            item.setDdshname(names(o.getUserids_shenhe()));
            item.setHasread(names(o.getHasread()));
            mContext.runOnUiThread(() -> {
                item.setVisibleInfo(true);
                adapter.setNewData(list);
            });
        });
        if (item.getIfhasread() == 0) {
            item.setIfhasread(1);
            RequestParams params = new RequestParams();
            params.put("comid", comid);
            params.put("id", "" + o.getId());
            params.put("tableid", "21");
            params.put("currentuserid", userid);
            RequestCenter.requestRecommand(HttpConstants.CURRENTHASREAD, params, new DisposeDataListener() {
                @Override
                public void onSuccess(Object obj) {
                    saveReturned((Entity_Response) obj, false);
                }

                @Override
                public void onFailure(Object obj) {
                }
            });
        }
    }

    private String names(String userids) {
        List<String> names = new ArrayList<>();
        List<Db_User> users = db_xsOrderDao.findUserByIds(TextUtil.strToList(userids));
        for (Db_User u : users) names.add(u.getUsername());
        return String.join(",", names);
    }

    private void confirm(String msg, Runnable ok) {
        Dialog_Center center = new Dialog_Center(mContext, msg);
        center.dialog();
        center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                ok.run();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /** 102 (the accountant's step) ends in 100; any other step goes to the next reviewer above me. */
    private void approve(Db_ShenHeOrder o) {
        if ("102".equals(o.getState_shenhe())) {
            saveState(o, "100", "", o.getTouserids(), "1", "会计");
            return;
        }
        CheckUserShenHe.checkUserByType("2", "0", new String[]{userid, "1"}, db_xsOrderDao, comid, userid, username,
                o.getTouserids(), o.getUserids_shenhe(), maxtcUser, new SheHeDateBack() {
                    @Override
                    public void showErrorView(String msg) {
                        PatchSheHeBySrcType.this.showErrorView(dialog);
                    }

                    @Override
                    public void showFalseView(String msg) {
                        PatchSheHeBySrcType.this.showFalseView(msg, dialog);
                    }

                    @Override
                    public void setShenheMap(HashMap map) {
                        saveState(o, text(map.get("state_shenhe")), text(map.get("userids_shenhe")),
                                text(map.get("touserids")), "1", "批准");
                    }
                });
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString();
    }

    /** Writes the new review state and appends a log entry of the given type. */
    private void saveState(Db_ShenHeOrder o, String state, String useridsShenhe, String touserids, String logType, String handle) {
        List<E_ShenHeXinXi> log = null;
        try {
            Type type = new TypeToken<List<E_ShenHeXinXi>>() {}.getType();
            log = new Gson().fromJson(o.getDetail_shenhelog(), type);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        if (log == null) log = new ArrayList<>();
        E_ShenHeXinXi x = new E_ShenHeXinXi();
        x.setUid(userid);
        x.setName(username);
        x.setCdate(DateUtil.getCurrentTime());
        x.setType(logType);
        x.setHandleType(handle);
        log.add(x);
        String json = new Gson().toJson(log);
        String xh = getString(R.string.xiahua), dh = getString(R.string.douhao), id = "" + o.getId();
        String detail = id + xh + "state_shenhe" + xh + state + dh + id + xh + "userids_shenhe" + xh + useridsShenhe
                + dh + id + xh + "touserids" + xh + touserids + dh + id + xh + "detail_shenhelog" + xh + json;
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", detail);
        params.put("tableid", "21");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                Entity_Response response = (Entity_Response) obj;
                if (!"true".equals(response.getState())) {
                    showFalseView(response.getMsg(), dialog);
                    return;
                }
                o.setState_shenhe(state);
                o.setUserids_shenhe(useridsShenhe);
                o.setTouserids(touserids);
                o.setDetail_shenhelog(json);
                AppThreadManager.get().start(() -> db_xsOrderDao.insertShenHeOrder(Collections.singletonList(o)));
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    App.post(new EventMsg(MsgCode.ADDSHENHEORDER));
                });
            }

            @Override
            public void onFailure(Object obj) {
                showErrorView(dialog);
            }
        });
    }

    /** A reply to a comment: parentItem is the order row, childItem the comment. */
    @Override
    public void setItemPostionClick(int parentItem, int childItem) {
        currentPos = parentItem;
        Entity_Public_Reply reply = list.get(parentItem).getShReplyList().get(childItem);
        if (!userid.equals(reply.getUserid())) {
            showComment("", "回复 " + reply.getUsername(), reply.getUserid(), reply.getUsername());
        }
    }

    @Override
    public void setOnLongChildClick(int postion) {
    }

    private void showComment(String hint, String title, String touserid, String tousername) {
        DialogCommentFragment comment = new DialogCommentFragment(getContext(), hint, title);
        comment.showLayoutFragActivity();
        comment.setOnDialogFragmentClick(str -> commentHttp(str, touserid, tousername));
    }

    private void commentHttp(String content, String touserid, String tousername) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("tableid", "21");
        params.put("id", "" + list.get(currentPos).getDb_shenHeOrder().getId());
        params.put("userid", userid);
        params.put("username", username);
        params.put("touserid", touserid);
        params.put("tousername", tousername);
        try {
            params.put("content", URLEncoder.encode(content, "UTF-8"));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLYWITHTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                saveReturned((Entity_Response) obj, true);
            }

            @Override
            public void onFailure(Object obj) {
                showErrorView(dialog);
            }
        });
    }

    /** Stores the orders a request returned and, when asked, puts the first one in the current row. */
    private void saveReturned(Entity_Response response, boolean show) {
        if (!"true".equals(response.getState())) {
            if (show) showFalseView(response.getMsg(), dialog);
            return;
        }
        try {
            Type type = new TypeToken<List<Db_ShenHeOrder>>() {}.getType();
            List<Db_ShenHeOrder> orders = new Gson().fromJson((String) response.getData(), type);
            if (orders != null && orders.size() != 0) {
                AppThreadManager.get().start(() -> db_xsOrderDao.insertShenHeOrder(orders));
                if (show) list.get(currentPos).setDb_shenHeOrder(orders.get(0));
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        if (show) {
            mContext.runOnUiThread(() -> {
                DialogFactory.dialogDismiss(mContext, dialog);
                adapter.setNewData(list);
            });
        }
    }

    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入单号或名称");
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
        if (msg.code == MsgCode.ADDSHENHEORDER) getHttpBack(0);
    }
}
