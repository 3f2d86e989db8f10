package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KcBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 出入库明细 of the products in "ids" between "startdate" and "enddate" (empty: all time).
 * src cgcrk lists every booked stock movement (Db_KcBianDong, table 13), cgrk only those into stock
 * (L1..L72 summing above 0), cgck only those out of stock; cgpd lists the product's stock-count
 * approvals (Db_ShenHeOrder moneytype 12, table 21; money is the counted gain or loss).
 */
public class PatchCgCrkMingXi extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener, SearchInfoLinisting {

    private final List<Object> list = new ArrayList<>();
    private final List<Object> listThem = new ArrayList<>();
    private Adapter adapter;
    private Dialog dialog;
    private String src = "", ids = "", startdate = "", enddate = "", kwStr = "", maxtc = "0", unit = "";
    private int loadType, currentPage, nextPage;

    @Override
    public void initRecyclerView() {
        setingRecyclView(1, vb.refrelayout, vb.recy);
        setingAdapter(adapter = new Adapter(list), 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initView() {
        vb.searchview.layoutSearch.setVisibility(View.GONE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
    }

    @Override
    public void initData() {
        Bundle b = getArguments();
        if (b != null) {
            src = TextUtil.isEmpty(b.getString("src")) ? "" : b.getString("src");
            ids = TextUtil.isEmpty(b.getString("ids")) ? "" : b.getString("ids");
            startdate = TextUtil.isEmpty(b.getString("startdate")) ? "" : b.getString("startdate");
            enddate = TextUtil.isEmpty(b.getString("enddate")) ? "" : b.getString("enddate");
            Db_Product p = (Db_Product) b.getSerializable("data");
            if (p != null && p.getUnit1() != null) unit = p.getUnit1();
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            Db_BenDi benDi = db_xsOrderDao.findMcTime(tableid());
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

    private boolean pd() {
        return src.equals("cgpd");
    }

    private int tableid() {
        return pd() ? 21 : 13;
    }

    /** The where text, the same for the Room table and the table API. */
    private String where(int page) {
        String id = ids.replaceAll("[^0-9,]", "").replaceAll("^,+|,+$", "");
        String idIn = id.isEmpty() ? "''" : id;
        String date = pd() ? "createdate" : "date_churuku";
        List<String> w = new ArrayList<>();
        w.add("comid = '" + comid + "'");
        if (pd()) {
            w.add("moneytype = '12'");
            w.add("directionid in (" + idIn + ")");
        } else {
            w.add("productid in (" + idIn + ")");
            // booked movements only (as the product ledger counts them): sales past dispatch, types 1-3 once confirmed
            w.add("((type_dj = 0 and state_dj not in (0,1,2,9,12,13)) or (type_dj in (1,2,3) and state_dj = 1))");
            StringBuilder l = new StringBuilder("(L1");
            for (int i = 2; i < 73; i++) l.append("+L").append(i);
            l.append(")");
            if (src.equals("cgrk")) w.add(l + " > 0");
            else if (src.equals("cgck")) w.add(l + " < 0");
        }
        if (!TextUtil.isEmpty(startdate)) w.add(date + " >= '" + startdate + "'");
        if (!TextUtil.isEmpty(enddate)) w.add(date + " <= '" + enddate + "'");
        if (!TextUtil.isEmpty(kwStr)) w.add((pd() ? "num" : "num_dj") + " like '%" + kwStr.trim().replace("'", "''") + "%'");
        return "where " + String.join(" and ", w) + " order by " + date + " desc, id desc limit " + page * 15 + ",15";
    }

    private void getDataByBase(int page) {
        SimpleSQLiteQuery query = new SimpleSQLiteQuery("select * from " + (pd() ? "Db_ShenHeOrder " : "Db_KcBianDong ") + where(page));
        List<Object> rows = new ArrayList<>(pd() ? db_xsOrderDao.getShenHeOrderBySql(query) : db_xsOrderDao.getKcBianDongBySql(query));
        synchronized (listThem) {
            currentPage = page;
            listThem.clear();
            listThem.addAll(rows);
            showList();
        }
    }

    private void getHttpBack(int page) {
        currentPage = page;
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "" + tableid());
        params.put("maxtc", maxtc);
        params.put("mark", mark);
        params.put("whereStr", where(page));
        GetWhereByData.getInstance().getWhereDataByMap(params, tableid(), db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isLocalbase, List result) {
                if (isLocalbase) {
                    if (result != null) {
                        synchronized (listThem) {
                            loadType = 1;
                            currentPage = page;
                            listThem.clear();
                            listThem.addAll(result);
                            showList();
                        }
                    }
                } else {
                    loadType = 0;
                    getDataByBase(page);
                }
            }

            @Override
            public void ErroResult(String tip) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String tip) {
                showFalseView(tip, dialog);
            }
        });
    }

    private void showList() {
        final List<Object> rows;
        final int page;
        synchronized (listThem) {
            rows = new ArrayList<>(listThem);
            page = currentPage;
        }
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            if (page == 0) list.clear();
            list.addAll(rows);
            adapter.setNewData(list);
            if (list.size() == 0) adapter.setEmptyView(R.layout.emptyview);
            else if (rows.size() < 15) adapter.loadMoreEnd();
            else adapter.loadMoreComplete();
            nextPage = page + 1;
        });
    }

    /** Called by PatchTimeByCg when its date bar changes: reloads for the new range. */
    public void setNewTime(String start, String end) {
        startdate = start;
        enddate = end;
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
        getHttpBack(0);
    }

    /** Opens the search bar; closing it clears the keyword and reloads. */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入单号");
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
            handler.removeMessages(21);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void searchEditLinisting(String content) {
        boolean changed = !kwStr.equals(content);
        kwStr = content;
        if (changed) {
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
    public void onItemChilds(int pos, View view) {
    }

    private class Adapter extends BaseQuickAdapter<Object, BaseViewHolder> {
        Adapter(List<Object> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            if (item instanceof Db_ShenHeOrder) {
                Db_ShenHeOrder o = (Db_ShenHeOrder) item;
                String money = Utils.add("0", o.getMoney());
                String state = "100".equals(o.getState_shenhe()) ? "已批准"
                        : "101".equals(o.getState_shenhe()) ? "已驳回" : "103".equals(o.getState_shenhe()) ? "已撤回" : "审核中";
                helper.setText(R.id.text1, o.getCreatedate())
                        .setText(R.id.text2, "盘点 " + state)
                        .setText(R.id.text3, "单号:" + o.getNum())
                        .setText(R.id.text4, (money.startsWith("-") ? "盘亏:" + money.substring(1) : "盘盈:" + money) + unit);
            } else {
                Db_KcBianDong d = (Db_KcBianDong) item;
                Map<String, Object> map = Utils.objToMap(d);
                String count = "0";
                for (int i = 1; i < 73; i++) count = Utils.add(count, (String) map.get("l" + i));
                String type = "0".equals(d.getType_dj()) ? "销售" : "1".equals(d.getType_dj()) ? "采购"
                        : "3".equals(d.getType_dj()) ? "生产" : "";
                boolean out = count.startsWith("-");
                helper.setText(R.id.text1, d.getDate_churuku())
                        .setText(R.id.text2, type + (out ? "出库" : "入库"))
                        .setText(R.id.text3, "单号:" + d.getNum_dj())
                        .setText(R.id.text4, (out ? "出库:" + count.substring(1) : "入库:" + count) + unit);
            }
        }
    }
}
