package com.pelreren.pelreren.work.fhgl;
import android.app.Dialog;
import android.os.Message;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_KcBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 批量按钮操作
 */

public class PatchBtnOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {

    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Adapter_Order adapter;
    private int currentPos = 0;
    private Dialog dialog;
    private String maxtckcbd = "0";
    private Edialog edialog;
    private String detail_linghuo = "";
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    private void getKuCunBianDongByOrderId(final Db_XsOrder geenDao_order, final ArrayList<Entity_Dao_Order_Product> listp) {
        String whereStr = "where comid = '" + comid + "' and id_dj = '" + geenDao_order.getId() + "' and type_dj = '0'";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "13");
        params.put("maxtc", maxtckcbd);
        params.put("whereStr", whereStr);
        params.put("mark", mark);

        GetWhereByData.getInstance().getWhereDataByMap(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void ErroResult(String errorCode) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message, dialog);
            }

            @Override
            public void resultToList(boolean pd, List list) {
                if (pd) {
                    if (null != list) {
                        setDeTail_linghuo(list, listp, geenDao_order.getNum());
                    } else {
                        showErrorOrder("单号为" + geenDao_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
                    }
                } else {
                    String sqlStr = "select * from Db_KcBianDong where comid = ? and id_dj = ? and type_dj = '0'";
                    List<Db_KcBianDong> kcBianDongBySql = db_xsOrderDao.getKcBianDongBySql(new SimpleSQLiteQuery(sqlStr,
                            new Object[]{String.valueOf(comid), String.valueOf(geenDao_order.getId())}));
                    setDeTail_linghuo(kcBianDongBySql, listp, geenDao_order.getNum());
                }
            }
        });
    }

    private void setDeTail_linghuo(List<Db_KcBianDong> list, ArrayList<Entity_Dao_Order_Product> listp, String num) {
        if (list.size() == listp.size()) {
            int pdPopu = 0;
            detail_linghuo = "";
            outer:
            for (int n = 0; n < listp.size(); n++) {
                Entity_Dao_Order_Product product = listp.get(n);
                for (int m = 0; m < list.size(); m++) {
                    Db_KcBianDong db_kcBianDong = list.get(m);

                    if (product.getProductid().equals(db_kcBianDong.getProductid())) {
                        Map<String, Object> productMap = Utils.objToMap(db_kcBianDong);
                        String lienghuo = "0";
                        String kucun = "0";
                        for (int i = 1; i < 9; i++) {
                            kucun = Utils.add(kucun, productMap.get("c" + i).toString());
                        }
                        if (Integer.parseInt(Utils.nullToZero(product.getOrdercount())) != Integer.parseInt(kucun)) {
                            pdPopu = 1;
                            break outer;
                        }
                        for (int i = 1; i < 73; i++) {
                            lienghuo = Utils.add(lienghuo, productMap.get("l" + i).toString());
                        }
                        if (Integer.parseInt(Utils.nullToZero(product.getOrdercount())) + Integer.parseInt(lienghuo) != 0) {
                            pdPopu = 1;
                            break outer;
                        }
                        for (int j = 0; j < product.getDetail().size(); j++) {
                            Entity_Dao_Order_Product.Entity_ProductInfo productInfo = product.getDetail().get(j);
                            detail_linghuo += product.getProductid() + "_" + productInfo.getColumnid() + "_" + productInfo.getCount() + ",";
                        }
                    }
                }
            }
            if (pdPopu == 1) {
                showErrorOrder("单号为" + num + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            } else {
                if (!TextUtil.isEmpty(detail_linghuo)) {
                    if (detail_linghuo.endsWith(",")) {
                        detail_linghuo = detail_linghuo.substring(0, detail_linghuo.length() - 1);
                        Message message = new Message();
                        message.what = 22;
                        handler.sendMessage(message);
                    }
                }
            }
        } else {
            showErrorOrder("单号为" + num + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        }
    }

    private void showopop(final int i, String num) {
        final DialogPop pop = new DialogPop(mContext, num, "", 1, "订单件数", "件");
        pop.showLayoutFragActivity();
        pop.setOnDialogFragmentClick(text -> {
            Utils.toggleInput(mContext);
            pop.dismiss();
            if (!TextUtil.isEmpty(text) && Float.parseFloat(text) != 0) {
                Long id = list.get(currentPos).getGeenDao_order().getId();
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                if (i == 1) {
                    saveLingHuo(id + "", text);
                } else if (i == 2) {
                    saveChuKu(id + "", text);
                } else if (i == 3) {
                    saveZiTi(id + "", text);
                }
            } else {
                DialogFactory.showDialog(mContext, "件数不能为空且不等于0");
            }
        });
    }

    private void saveLingHuo(String oid, String count) {
        RequestParams params = new RequestParams();
        params.put("id", oid);
        params.put("comid", comid);
        params.put("userid", userid);
        params.put("currentusername", username);
        params.put("detail_linghuo", detail_linghuo);
        if (!TextUtil.isEmpty(count))
            params.put("jian", count);
        RequestCenter.requestRecommand(HttpConstants.BEIHUO, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object t) {
                Entity_Response bean = (Entity_Response) t;
                if (bean.getState().equals("true")) {
                    String data = (String) bean.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> list = new Gson().fromJson(data, type);
                    if (list.size() != 0) {
                        db_xsOrderDao.insertXsOrder(list);
                        checkdayinByType(list.get(0), PatchBtnOrder.this.list.get(currentPos).getFtype());
                    }
                    PatchBtnOrder.this.list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(PatchBtnOrder.this.list);
                    });
                } else {
                    showFalseView(bean.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object t) {
                showErrorView(dialog);
            }
        });

    }

    private void saveChuKu(String oid, String count) {
        RequestParams params = new RequestParams();
        params.put("id", oid);
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("jian", count);
        params.put("currentuserid", userid);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.OUTOFLIBRARY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object t) {
                Entity_Response bean = (Entity_Response) t;
                if (bean.getState().equals("true")) {
                    String data = (String) bean.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> list = new Gson().fromJson(data, type);
                    if (list.size() != 0) {
                        db_xsOrderDao.insertXsOrder(list);
                    }
                    PatchBtnOrder.this.list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(PatchBtnOrder.this.list);
                    });
                } else {
                    showFalseView(bean.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object t) {
                showErrorView(dialog);
            }
        });
    }

    private void saveZiTi(String oid, String count) {
        RequestParams params = new RequestParams();
        params.put("id", oid);
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("jian", count);
        params.put("currentuserid", userid);
        params.put("mark", mark);
    }

    private void checkTongGuo(final Entity_XiaoShouOrder entity_xiaoShouOrder) {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                listSelect.clear();
                for (int i = 0; i < entity_xiaoShouOrder.getDetailarray().size(); i++) {
                    Entity_Dao_Order_Product entity_dao_order_product = entity_xiaoShouOrder.getDetailarray().get(i);
                    if (!TextUtil.isEmpty(entity_dao_order_product.getIschongtu()) && entity_dao_order_product.getIschongtu().equals("1")) {
                        edialog = new Edialog();
                        edialog.setId(entity_dao_order_product.getProductid());
                        edialog.setName(entity_dao_order_product.getProductname());
                        listSelect.add(edialog);
                    }
                }
                if (listSelect.size() != 0) {
                    showDialogShi(entity_xiaoShouOrder);
                } else {
                    checkQiankuan(entity_xiaoShouOrder);
                }
            }
        });
    }

    private void showDialogShi(final Entity_XiaoShouOrder entity_xiaoShouOrder) {
        mContext.runOnUiThread(() -> {
            Dialog_TiaoCenter center = new Dialog_TiaoCenter(mContext, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
            center.setOkstr("仍然通过");
            center.setCancelstr("查看详情");
            center.dialog();
            center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    checkQiankuan(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {
                }
            });
        });
    }

    final void checkQiankuan(Entity_XiaoShouOrder e_order) {
        String qianKuan = "";
        Db_XsOrder p = e_order.getGeenDao_order();
        String zw = p.getYwyid();
        String dbb = db_xsOrderDao.getDbBanlceByNos(zw);
        String khqianKuan = db_xsOrderDao.queryQianKuanBykeHu(zw);
        final Db_User p1 = db_xsOrderDao.findUserById(zw);
        if (p1 != null) {
            String isywy = p1.getIsywy();
            qianKuan = checkQianKuan(p1.getMoney_yuejun_android(), isywy.equals("1"), p.getQianfei(), Utils.add(dbb, khqianKuan), "0");
        } else {
            qianKuan = checkQianKuan("0", p.getIsywy().equals("1"), p.getQianfei(), Utils.add(dbb, khqianKuan), "0");
        }
        final String finalQianKuan = qianKuan;
        mContext.runOnUiThread(() -> {
            saveDialog(e_order, finalQianKuan);
        });
    }

    private void saveDialog(final Entity_XiaoShouOrder entity_xiaoShouOrder, String qiankuan) {
        if (!TextUtil.isEmpty(qiankuan)) {
            Dialog_TiaoCenter center = new Dialog_TiaoCenter(mContext, qiankuan);
            center.setCancelstr("返回调整");
            center.setOkstr("仍然通过");
            center.dialog();
            center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    saveTongGuoBtn(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            Dialog_Center center = new Dialog_Center(mContext, "确定要通过吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveTongGuoBtn(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    private String checkQianKuan(String money_yuejun_android, boolean isywy, String qianfei, String banlce, String zzq) {
        String al = "";
        String dialogStr = "";
        Db_Com companyInFo = SPUtils.getCompanyInFo(mContext);
        if (isywy) {
            String isable2 = companyInFo.getIsable2();
            int i = -1;
            switch (isable2) {
                case "1":
                    i = 0;
                    break;
                case "2":
                    i = 1;
                    break;
                case "3":
                    i = 2;
                    break;
            }
            String beishu2 = companyInFo.getBeishu2();
            String jine2 = companyInFo.getJine2();
            if (i == 0) {
                al = Utils.getStringByFolat(Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu2) + Double.parseDouble(jine2) + "");
                dialogStr = "月均销售额的" + beishu2 + "倍与" + jine2 + "元之和";
            } else if (i == 1) {
                double v = Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu2);
                if (v > Double.parseDouble(jine2)) {
                    al = Utils.getStringByFolat(v + "");
                } else {
                    al = Utils.getStringByFolat(jine2);
                }
                dialogStr = "月均销售额的" + beishu2 + "倍与" + jine2 + "元中较高的一个";
            } else if (i == 2) {
                double v = Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu2);
                if (v < Double.parseDouble(jine2)) {
                    al = Utils.getStringByFolat(v + "");
                } else {
                    al = Utils.getStringByFolat(jine2);
                }
                dialogStr = "月均销售额的" + beishu2 + "倍与" + jine2 + "元中较低的一个";
            }
        } else {
            String isable1 = companyInFo.getIsable1();
            int i = -1;
            switch (isable1) {
                case "1":
                    i = 0;
                    break;
                case "2":
                    i = 1;
                    break;
                case "3":
                    i = 2;
                    break;
            }
            String beishu1 = companyInFo.getBeishu1();
            String jine1 = companyInFo.getJine1();
            if (i == 0) {
                al = Utils.getStringByFolat((Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu1)) + Double.parseDouble(jine1) + "");
                dialogStr = "月均销售额的" + beishu1 + "倍与" + jine1 + "元之和";
            } else if (i == 1) {
                double v = Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu1);
                if (v > Double.parseDouble(jine1)) {
                    al = Utils.getStringByFolat(v + "");
                } else {
                    al = Utils.getStringByFolat(jine1);
                }
                dialogStr = "月均销售额的" + beishu1 + "倍与" + jine1 + "元中较高的一个";
            } else if (i == 2) {
                double v = Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu1);
                if (v < Double.parseDouble(jine1)) {
                    al = Utils.getStringByFolat(v + "");
                } else {
                    al = Utils.getStringByFolat(jine1);
                }
                dialogStr = "月均销售额的" + beishu1 + "倍与" + jine1 + "元中较低的一个";
            }
        }
        double v = Double.parseDouble(banlce) - Double.parseDouble(zzq) + Double.parseDouble(qianfei);
        String alertMsg = "";
        if (!TextUtil.isEmpty(al)) {
            if (v > Double.parseDouble(al)) {
                alertMsg = "加上本单欠款后该业务员欠款" + Utils.getStringByFolat(v + "") + "元将超过欠款上限" + Utils.getStringByFolat(al + "") + "元（" + dialogStr + "），超过了" + Utils.getStringByFolat((v - Double.parseDouble(al)) + "") + "元，请注意欠款风险";
            }
        }
        return alertMsg;
    }
}
