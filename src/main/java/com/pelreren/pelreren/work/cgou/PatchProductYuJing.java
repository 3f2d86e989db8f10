package com.pelreren.pelreren.work.cgou;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.conten.ResultContract;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_KaiDanKuCun;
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
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.cjzr.ActivitySckd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Products (table 4) of the types in "ids" ("0" finished goods, "1,2,3,4" materials) measured
 * against their stock-warning days (rijun_chuku x mindays / maxdays). "src" picks the list:
 * cpkcyj, cpdqyj, cgcgoukcyj below the minimum; cpjyyj above the maximum (overstock); cpkcbh
 * below the maximum (to stock up); cpkcqh short of what orders need (count_qh); cpckzt with goods
 * on the way (count_djrk); scall all. "issc" (a workshop) limits the list to that workshop's
 * products, and a tap then opens production ordering (ActivitySckd); otherwise a tap sets the
 * warning days (ActivitySettingYuJing). A long press hands the product to another department.
 */
public class PatchProductYuJing extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    private final List<E_KaiDanKuCun> list = new ArrayList<>();
    private final List<E_KaiDanKuCun> listThem = new ArrayList<>();
    private Adapter adapter;
    private Dialog dialog;
    private Dialog_List dialog_list;
    private String src = "", ids = "0", issc = "", kwStr = "", maxtc = "0", count1 = "0";
    private int loadType, currentPage, nextPage, currentPos;

    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ResultContract(), result -> {
        Intent data = result.getData();
        if (data == null || !(data.getSerializableExtra("data") instanceof Db_Product)) return;
        Db_Product product = (Db_Product) data.getSerializableExtra("data");
        if (result.getResultCode() == 101) {          // warning days saved
            list.get(currentPos).setDb_product(product);
            adapter.setNewData(list);
        } else if (result.getResultCode() == 102 && !TextUtil.isEmpty(data.getStringExtra("ftype"))) {
            saveIssc(product, data.getStringExtra("ftype"));   // handed to another department
        }
    });

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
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
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((id, name) -> {
            if (name.equals("转交其他部门")) {
                Intent intent = new Intent(mContext, ActivityChangeIssc.class);
                intent.putExtra("data", list.get(currentPos).getDb_product());
                launcher.launch(intent);
            }
        });
    }

    @Override
    public void initData() {
        Bundle b = getArguments();
        if (b != null) {
            src = TextUtil.isEmpty(b.getString("src")) ? "" : b.getString("src");
            ids = TextUtil.isEmpty(b.getString("ids")) ? "0" : b.getString("ids");
            issc = TextUtil.isEmpty(b.getString("issc")) ? "" : b.getString("issc");
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            Db_BenDi benDi = db_xsOrderDao.findMcTime(4);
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

    /** Available stock: every warehouse less what is reserved (finished goods), or the first one (materials). */
    private static String stock() {
        StringBuilder all = new StringBuilder();
        for (int i = 1; i <= 72; i++) {
            all.append(i == 1 ? "" : "+").append("ifnull(L").append(i).append(",0)-ifnull(L").append(i).append("_zy,0)");
        }
        return "(case when ftype = '0' then " + all + " else ifnull(L1,0)-ifnull(L1_zy,0) end)";
    }

    /** The where text: t 0 for the Room table, t 1 for the server; count leaves out order and paging. */
    private String where(int t, int page, boolean count) {
        String kc = stock();
        String min = "ifnull(rijun_chuku,0)*ifnull(mindays,0)", max = "ifnull(rijun_chuku,0)*ifnull(maxdays,0)";
        String onWay = "ifnull(count_djrk,0)";
        List<String> w = new ArrayList<>();
        if (t == 1) w.add("comid = '" + comid + "'");
        String types = ids.replaceAll("[^0-9,]", "");
        w.add("ftype in (" + (types.isEmpty() ? "0" : types) + ")");
        w.add("disable = '0'");
        if (!issc.isEmpty()) w.add("issc = '" + issc.replace("'", "") + "'");
        switch (src) {
            case "cpjyyj":
                w.add(kc + " > 0 and " + kc + " > " + max);
                break;
            case "cpkcbh":
                w.add(kc + "+" + onWay + " < " + max);
                break;
            case "cpkcqh":
                w.add("ifnull(count_qh,0) > " + kc + "+" + onWay);
                break;
            case "cpckzt":
                w.add(onWay + " > 0");
                break;
            case "scall":
                break;
            default: // cpkcyj, cpdqyj, cgcgoukcyj
                w.add(kc + " < " + min);
                break;
        }
        if (!TextUtil.isEmpty(kwStr)) {
            String k = "'%" + kwStr.trim().replace("'", "''") + "%'";
            w.add("(name like " + k + " or barcode like " + k + " or code_product like " + k + ")");
        }
        return "where " + String.join(" and ", w) + (count ? "" : " order by id desc limit " + page * 15 + ",15");
    }

    private void getDataByBase(int page) {
        currentPage = page;
        List<Db_Product> products = db_xsOrderDao.getProductsBySql(new SimpleSQLiteQuery("select * from Db_Product " + where(0, page, false)));
        if (page == 0) {
            E_Modle m = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery("select count(*) as count1 from Db_Product " + where(0, 0, true)));
            setCount(m == null ? "0" : m.getCount1());
        }
        synchronized (listThem) {
            setDataToList(products);
            showList();
        }
    }

    private RequestParams params(String whereStr) {
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("mark", mark);
        params.put("whereStr", whereStr);
        return params;
    }

    private void getHttpBack(int page) {
        currentPage = page;
        GetWhereByData.getInstance().getWhereDataByMap(params(where(1, page, false)), 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List result) {
                if (state) {
                    if (result != null) {
                        loadType = 1;
                        synchronized (listThem) {
                            setDataToList((List<Db_Product>) result);
                            if (page == 0) getCountBySql();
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

    private void getCountBySql() {
        RequestParams params = params(where(1, 0, true));
        params.put("columnStr", "count(*) as count1");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List result) {
                if (state && result != null && result.size() != 0) setCount(((E_Modle) result.get(0)).getCount1());
            }

            @Override
            public void ErroResult(String msg) {
            }

            @Override
            public void StateFalseResult(String msg) {
            }
        });
    }

    private void setCount(String count) {
        count1 = TextUtil.isEmpty(count) ? "0" : count;
        mContext.runOnUiThread(() -> vb.text2.setText("共:" + count1 + "个" + (ids.equals("0") ? "成品" : "物料")));
    }

    private void setDataToList(List<Db_Product> products) {
        listThem.clear();
        for (Db_Product p : products) {
            Map<String, Object> m = Utils.objToMap(p);
            String kc = "0";
            for (int j = 1; j <= ("0".equals(p.getFtype()) ? 72 : 1); j++) {
                kc = Utils.add(kc, Utils.sub(String.valueOf(m.getOrDefault("l" + j, "0")), String.valueOf(m.getOrDefault("l" + j + "_zy", "0"))));
            }
            E_KaiDanKuCun e = new E_KaiDanKuCun();
            e.setDb_product(p);
            e.setKucun(kc);
            e.setGuige(p.getUnit3() + "x" + p.getCount() + p.getUnit1() + "/" + p.getUnit4());
            listThem.add(e);
        }
    }

    private void showList() {
        List<E_KaiDanKuCun> rows = new ArrayList<>(listThem);
        int page = currentPage;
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
        currentPos = pos;
        E_KaiDanKuCun item = list.get(pos);
        Intent intent = new Intent(mContext, issc.isEmpty() ? ActivitySettingYuJing.class : ActivitySckd.class);
        if (issc.isEmpty()) intent.putExtra("data", item);
        else intent.putExtra("data", item.getDb_product());
        launcher.launch(intent);
    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
        ArrayList<Edialog> items = new ArrayList<>();
        Edialog e = new Edialog();
        e.setName("转交其他部门");
        items.add(e);
        dialog_list.dialogInit(items);
    }

    @Override
    public void onItemChilds(int pos, View view) {
    }

    /** Gives the product to department ftype (0 purchasing, 1 and 2 the workshops). */
    private void saveIssc(Db_Product product, String ftype) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        String xh = getString(R.string.xiahua);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", product.getId() + xh + "issc" + xh + ftype);
        params.put("tableid", "4");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                Entity_Response response = (Entity_Response) obj;
                if (!"true".equals(response.getState())) {
                    showFalseView(response.getMsg(), dialog);
                    return;
                }
                product.setIssc(ftype);
                AppThreadManager.get().start(() -> db_xsOrderDao.insertProduct(Collections.singletonList(product)));
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    getHttpBack(0);
                });
            }

            @Override
            public void onFailure(Object obj) {
                showErrorView(dialog);
            }
        });
    }

    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入产品名称");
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
        boolean longer = !kwStr.equals(str);
        kwStr = str;
        if (longer) {
            handler.removeMessages(21);
            handler.sendEmptyMessageDelayed(21, 300);
        }
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) AppThreadManager.get().start(() -> {
                if (loadType == 0) getDataByBase(0);
                else getHttpBack(0);
            });
        }
    };

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.ADDCGD || msg.code == MsgCode.CHANGEKUCUN) getHttpBack(0);
    }

    private class Adapter extends BaseQuickAdapter<E_KaiDanKuCun, BaseViewHolder> {
        Adapter(List<E_KaiDanKuCun> data) {
            super(R.layout.adapter_kcyjproduct, data);
        }

        @Override
        protected void convert(BaseViewHolder h, E_KaiDanKuCun item) {
            Db_Product p = item.getDb_product();
            String daily = TextUtil.nullToZero(p.getRijun_chuku());
            h.setGone(R.id.img, false).setGone(R.id.layout10, false).setGone(R.id.text12, false)
                    .setGone(R.id.text25, false).setGone(R.id.text26, false)
                    .setText(R.id.text1, p.getName())
                    .setText(R.id.text2, item.getGuige())
                    .setText(R.id.text3, "可用库存:" + units(item.getKucun(), p))
                    .setText(R.id.text4, "日均出库:" + units(daily, p))
                    .setText(R.id.text5, "预警触发:" + units(Utils.mul(daily, TextUtil.nullToZero(p.getMindays())), p))
                    .setText(R.id.text6, "积压触发:" + units(Utils.mul(daily, TextUtil.nullToZero(p.getMaxdays())), p))
                    .setText(R.id.text7, "缺货:" + units(TextUtil.nullToZero(p.getCount_qh()), p))
                    .setText(R.id.text8, "在途:" + units(TextUtil.nullToZero(p.getCount_djrk()), p));
        }

        private String units(String count, Db_Product p) {
            return Utils.daxiaodanwei3(Utils.getStringByFolat(count), p.getCount(), p.getUnit1(), p.getUnit4(), 1);
        }
    }
}
