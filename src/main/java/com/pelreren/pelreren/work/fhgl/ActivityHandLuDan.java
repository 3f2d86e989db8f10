package com.pelreren.pelreren.work.fhgl;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手动录单: the orders waiting to be shipped (stateint 3, table 7), newest number first and
 * searchable. Picking one opens ActivityLuDan, where the waybill is typed in by hand rather than
 * read from a photo.
 */
public class ActivityHandLuDan extends BaseRecyActivity<ActivityAllcomBinding> implements SearchInfoLinisting, View.OnClickListener {
    private final List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private final List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    private Adapter adapter;
    private Dialog dialog;
    private String kwStr = "", maxtc = "0", lastnum = "";
    private int loadType;

    @Override
    public void initView() {
        vb.title.titleName.setText("手动录单");
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        vb.searchview.layoutSearch.setVisibility(View.GONE);
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.searchview.search, this);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
    }

    @Override
    public void initData() {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            Db_BenDi benDi = db_xsOrderDao.findMcTime(7);
            if (benDi != null && !TextUtil.isEmpty(benDi.getUptimetc())) maxtc = benDi.getUptimetc();
            if (Utils.checkBenDiBiao(benDi)) {
                loadType = 0;
                getDataByBase("");
            } else {
                loadType = 1;
                getHttpBack("");
            }
        });
    }

    /** Pages run on the order number: an empty lastnum starts again from the newest. */
    private void getDataByBase(String last) {
        String sql = SqlUtils.GetXsOrderByType("", "", "3", "", "", "", last, kwStr, "", 2, "");
        List<Db_XsOrder> orders = db_xsOrderDao.getXsOrderBySql(new SimpleSQLiteQuery(sql));
        synchronized (listThem) {
            setDataToList(orders);
            showList(last);
        }
    }

    private void getHttpBack(String last) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", SqlUtils.GetWhereXsOrderByType("", comid, "", "3", "", "", "", last, kwStr, "", 2, ""));
        GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List result) {
                if (state) {
                    if (result != null) {
                        loadType = 1;
                        synchronized (listThem) {
                            setDataToList((List<Db_XsOrder>) result);
                            showList(last);
                        }
                    }
                } else {
                    loadType = 0;
                    getDataByBase(last);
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

    private void setDataToList(List<Db_XsOrder> orders) {
        listThem.clear();
        for (Db_XsOrder o : orders) {
            Entity_XiaoShouOrder e = new Entity_XiaoShouOrder();
            e.setGeenDao_order(o);
            listThem.add(e);
        }
    }

    private void showList(String last) {
        final List<Entity_XiaoShouOrder> rows = new ArrayList<>(listThem);
        runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            if (last.isEmpty()) list.clear();
            list.addAll(rows);
            adapter.setNewData(list);
            if (list.size() == 0) adapter.setEmptyView(R.layout.emptyview);
            else if (rows.size() < 15) adapter.loadMoreEnd();
            else adapter.loadMoreComplete();
            lastnum = list.isEmpty() ? "" : list.get(list.size() - 1).getGeenDao_order().getNum();
        });
    }

    @Override
    public void onRefreshs() {
        getHttpBack("");
    }

    @Override
    public void onLoads() {
        String last = lastnum;
        AppThreadManager.get().start(() -> {
            if (loadType == 0) getDataByBase(last);
            else getHttpBack(last);
        });
    }

    @Override
    public void onItems(int pos) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", list.get(pos));
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityLuDan.class, map);
    }

    @Override
    public void onLongItems(int pos) {
    }

    @Override
    public void onItemChilds(int pos, View view) {
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            finish();
        } else if (vb.title.imgSearch == v) {
            if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
                vb.searchview.searchEdit.setHint("请输入单号、客户或地址");
                vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
                KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
            } else {
                vb.searchview.layoutSearch.setVisibility(View.GONE);
                KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
                vb.searchview.searchEdit.setText("");
                kwStr = "";
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                getHttpBack("");
            }
        } else if (vb.searchview.search == v) {
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack("");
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
            if (msg.what == 21) AppThreadManager.get().start(() -> getDataByBase(""));
        }
    };

    /** A shipment recorded in ActivityLuDan leaves this list. */
    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.LUDANCHENGGONG) getHttpBack("");
    }

    private class Adapter extends BaseQuickAdapter<Entity_XiaoShouOrder, BaseViewHolder> {
        Adapter(List<Entity_XiaoShouOrder> data) {
            super(R.layout.adapter_fhorder, data);
        }

        @Override
        protected void convert(BaseViewHolder h, Entity_XiaoShouOrder e) {
            Db_XsOrder o = e.getGeenDao_order();
            h.setGone(R.id.layout1, false).setGone(R.id.layout2, false)
                    .setText(R.id.text1, "单号:" + o.getNum() + "  " + o.getName())
                    .setText(R.id.text2, "件数:" + (TextUtil.isEmpty(o.getCheckjian()) ? "0" : o.getCheckjian()) + "件  "
                            + o.getTakeuser() + "(" + o.getTakephone() + ")")
                    .setText(R.id.text3, o.getAddress());
        }
    }
}
