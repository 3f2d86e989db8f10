package com.pelreren.pelreren.work;
import android.app.Dialog;
import android.os.Message;
import android.view.View;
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
import com.pelreren.pelreren.entity.eone.E_DaYin;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PatchOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {



    private Adapter_Order adapter;


    private Dialog dialog;

    private Edialog edialog;



    private List<Entity_XiaoShouOrder> list = new ArrayList<>();



    private int currentPos = 0;


    private String detail_linghuo = "";

    private ArrayList<Edialog> listSelect = new ArrayList<>();


    /**
     * Runs only when every order line has a matching stock record. If the two list sizes differ,
     * it shows the data-error dialog and builds nothing. A product with no record of the same
     * productid is skipped without error. The first line that fails either count check stops the
     * whole scan through the labelled break.
     */
    private void setDeTail_linghuo(List<Db_KcBianDong> list, ArrayList<Entity_Dao_Order_Product> detailarray, String orderno) {
        if (list.size() == detailarray.size()) {


            detail_linghuo = "";
            boolean isShow = false;
            outer:
            for (int i = 0; i < detailarray.size(); i++) {
                Entity_Dao_Order_Product product = detailarray.get(i);
                for (int j = 0; j < list.size(); j++) {
                    Db_KcBianDong bianDong = list.get(j);
                    String baseproductid = product.getProductid();
                    if (baseproductid.equals(bianDong.getProductid())) {

                        // Every column c1..c8 and l1..l72 must be present and non-null in this
                        // map, because toString is called on each one.
                        Map<String, Object> map = Utils.objToMap(bianDong);

                        // sums of the c1..c8 and l1..l72 stock columns
                        String cSun = "0", lSun = "0";
                        for (int s = 1; s < 9; s++) {
                            cSun = Utils.add(cSun, map.get("c" + s).toString());
                        }


                        // The c columns must add up to exactly the ordered count. For example,
                        // ordercount "5" needs c1..c8 to sum to 5. A null ordercount is read as 0.
                        if ((Integer.parseInt(Utils.nullToZero(product.getOrdercount())) == Integer.parseInt(cSun))) {


                            // The l columns are summed only after the c check has passed.
                            for (int s = 1; s < 73; s++) {
                                lSun = Utils.add(lSun, map.get("l" + s).toString());
                            }


                            // The l columns must cancel the ordered count exactly. For example,
                            // ordercount 5 passes only when l1..l72 sum to -5.
                            if (Integer.parseInt(Utils.nullToZero(product.getOrdercount())) + Integer.parseInt(lSun) == 0) {

                                for (int k = 0; k < product.getDetail().size(); k++) {
                                    Entity_Dao_Order_Product.Entity_ProductInfo productInfo = (Entity_Dao_Order_Product.Entity_ProductInfo) product.getDetail().get(k);
                                    // Adds one "productid_columnid_count," entry per detail row,
                                    // so a non-empty result always ends with a comma.
                                    detail_linghuo = detail_linghuo + product.getProductid() + "_" + productInfo.getColumnid() + "_" + productInfo.getCount() + ",";
                                }

                            } else {
                                isShow = true;
                                break outer;
                            }
                        } else {
                            isShow = true;
                            break outer;
                        }
                    }

                }
            }
            if (isShow == true) {
                showErrorOrder("单号为" + orderno + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            } else {
                if (!TextUtil.isEmpty(detail_linghuo)) {

                    // Every entry ends with a comma, so this is always true here. Message 22 is
                    // sent only after the trailing comma is removed, and never when the result is
                    // empty.
                    if (detail_linghuo.endsWith(",")) {
                        detail_linghuo = detail_linghuo.substring(0, detail_linghuo.length() - 1);
                        Message message = new Message();
                        message.what = 22;
                        handler.sendMessage(message);

                    }

                }
            }
        } else {
            showErrorOrder("单号为" + orderno + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        }
    }


    /**
     * Type chooses the save: 1 for saveLingHuo, 2 for saveChuKu, 3 for saveZiTi. Other values show
     * the loading dialog and send nothing.
     */
    private void showopop(int Type, String t) {
        DialogPop dialogPop = new DialogPop(mContext, t, "", 1, "订单件数", "件");
        dialogPop.showLayoutFragActivity();
        dialogPop.setOnDialogFragmentClick(content -> {
            Utils.toggleInput(mContext);
            dialogPop.dismiss();

            // Text that is not a number makes Float.parseFloat throw. Zero, including "0.0", is
            // rejected.
            if (TextUtil.isEmpty(content) || Float.parseFloat(content) == 0f) {
                DialogFactory.showDialog(mContext, "件数不能为空且不等于0");
            } else {

                // currentPos is read when the count is confirmed, and the save callbacks remove
                // this same index.
                Long patchOrderId = list.get(currentPos).getGeenDao_order().getId();
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                if (Type == 1) {
                    saveLingHuo(patchOrderId + "", content);
                } else if (Type == 2) {
                    saveChuKu(patchOrderId + "", content);
                } else if (Type == 3) {
                    saveZiTi(patchOrderId + "", content);
                }

            }
        });
    }

    /**
     * Sends whatever detail_linghuo holds at this moment. jian is sent only when it is non-empty.
     */
    private void saveLingHuo(String xsOrderId, String jian) {
        RequestParams params = new RequestParams();
        params.put("id", xsOrderId);
        params.put("comid", comid);
        params.put("userid", userid);
        params.put("currentusername", username);
        params.put("detail_linghuo", detail_linghuo);
        if (!TextUtil.isEmpty(jian)) {
            params.put("jian", jian);
        }
        RequestCenter.requestRecommand(HttpConstants.BEIHUO, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                Entity_Response entity_response = (Entity_Response) reasonObj;
                if (entity_response.getState().equals("true")) {

                    String result = (String) entity_response.getData();
                    Gson gson = new Gson();
                    Type dbType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    // The response data is a JSON array of orders, and they are stored locally
                    // before the row is dropped.
                    List<Db_XsOrder> orderItems = gson.fromJson(result, dbType);

                    if (orderItems.size() != 0) {
                        db_xsOrderDao.insertXsOrder(orderItems);
                        // Only the first returned order is printed. The order type is read from
                        // list.get(currentPos), so this must stay before the remove below.
                        checkdayinByType(orderItems.get(0), list.get(currentPos).getFtype());
                    }
                    list.remove(currentPos);

                    // Dismissing the dialog and refreshing the adapter are posted to the UI
                    // thread.
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });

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




    /**
     * Unlike saveLingHuo, jian is always sent, along with mark. There is no printing on success.
     */
    private void saveChuKu(String xsOrderId, String jian) {
        RequestParams params = new RequestParams();
        params.put("id", xsOrderId);
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("jian", jian);
        params.put("currentuserid", userid);
        params.put("mark", mark);

        RequestCenter.requestRecommand(HttpConstants.OUTOFLIBRARY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                Entity_Response entity_response = (Entity_Response) reasonObj;
                if (entity_response.getState().equals("true")) {

                    String result = (String) entity_response.getData();
                    Gson gson = new Gson();
                    Type dbType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> orderItems = gson.fromJson(result, dbType);
                    if (orderItems.size() != 0) {
                        db_xsOrderDao.insertXsOrder(orderItems);
                    }
                    list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });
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


    private void saveZiTi(String xsOrderId, String jian) {
        RequestParams params = new RequestParams();
        params.put("id", xsOrderId);
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("jian", jian);
        params.put("currentuserid", userid);
        params.put("mark", mark);
    }


    /**
     * Runs on a worker thread and refills the shared listSelect each time. If any product is
     * flagged ischongtu "1", the user must confirm first; otherwise the debt check starts at once.
     */
    private void checkTongGuo(Entity_XiaoShouOrder entity_xiaoShouOrder) {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {

                listSelect.clear();
                for (int i = 0; i < entity_xiaoShouOrder.getDetailarray().size(); i++) {
                    Entity_Dao_Order_Product detailBean = (Entity_Dao_Order_Product) entity_xiaoShouOrder.getDetailarray().get(i);
                    String ischongtu = detailBean.getIschongtu();
                    if (!TextUtil.isEmpty(ischongtu) && ischongtu.equals("1")) {
                        edialog = new Edialog();
                        edialog.setId(detailBean.getProductid());
                        edialog.setName(detailBean.getProductname());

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

    /**
     * OK goes on to the debt check. Cancel does nothing, so the order is not approved.
     */
    private void showDialogShi(Entity_XiaoShouOrder entity_xiaoShouOrder) {
        mContext.runOnUiThread(() -> {

            Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(mContext, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
            dialog.setOkstr("仍然通过");
            dialog.setCancelstr("查看详情");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener() {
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

    /**
     * Adds the stored balance and the outstanding debt for the order's ywyid. If no user record
     * exists, the monthly average is taken as "0" and isywy comes from the order. The last
     * argument passed as "0" means nothing is subtracted in checkQianKuan.
     */
    final void checkQiankuan(Entity_XiaoShouOrder entity_xiaoShouOrder) {

        Db_XsOrder db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();

        String yeWuCheMing = db_xsOrder.getYwyid();
        String balcne = db_xsOrderDao.getDbBanlceByNos(yeWuCheMing);

        String qianbalance = db_xsOrderDao.queryQianKuanBykeHu(yeWuCheMing);


        String errorMsg = "";
        Db_User currentdb = db_xsOrderDao.findUserById(db_xsOrder.getYwyid());
        if (currentdb != null) {
            errorMsg = checkQianKuan(currentdb.getMoney_yuejun_android(), currentdb.getIsywy().equals("1"), db_xsOrder.getQianfei(), Utils.add(balcne, qianbalance), "0");
        } else {
            errorMsg = checkQianKuan("0", db_xsOrder.getIsywy().equals("1"), db_xsOrder.getQianfei(), Utils.add(balcne, qianbalance), "0");
        }

        // This effectively final copy lets the lambda capture the message.
        String errorMsg_ = errorMsg;
        mContext.runOnUiThread(() -> {
            saveDialog(entity_xiaoShouOrder, errorMsg_);

        });
    }

    /**
     * A non-empty message shows the warning, which the user can override. An empty one shows a
     * plain confirmation. Both OK paths approve the order.
     */
    private void saveDialog(Entity_XiaoShouOrder entity_xiaoShouOrder, String errorMsg) {
        if (!TextUtil.isEmpty(errorMsg)) {
            Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(mContext, errorMsg);
            dialog.setCancelstr("返回调整");
            dialog.setOkstr("仍然通过");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    saveTongGuoBtn(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {


                }
            });
        } else {
            Dialog_Center dialog = new Dialog_Center(mContext, "确定要通过吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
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

    /**
     * Returns "" when the debt is within the limit, or when isable is not "1", "2" or "3".
     * Salespeople (isywy) use the isable2/beishu2/jine2 settings, and everyone else uses set 1.
     * All amount strings must parse as doubles.
     */
    private String checkQianKuan(String avgMoney, boolean isywy, String notealance, String balcne, String qianbalance) {

        Db_Com comcode = SPUtils.getCompanyInFo(mContext);


        String isable, beishu, jine;
        int type = -1;

        String moenyCanBe = "";
        String typemsg = "";
        if (isywy) {
            isable = comcode.getIsable2();
            beishu = comcode.getBeishu2();
            jine = comcode.getJine2();
            switch (isable) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 2;
                    break;
            }

            // Worked example with avgMoney 10000, beishu 2 and jine 5000. Type 0 adds the two
            // parts, giving 25000. Type 1 takes the larger, giving 20000. Type 2 takes the
            // smaller, giving 5000.
            if (type == 0) {
                moenyCanBe = Utils.getStringByFolat(Double.parseDouble(avgMoney) * Double.parseDouble(beishu) + Double.parseDouble(jine) + "");
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元之和";
            } else if (type == 1) {
                double dou = Double.parseDouble(avgMoney) * Double.parseDouble(beishu);
                if (dou > Double.parseDouble(jine)) {
                    moenyCanBe = Utils.getStringByFolat(dou + "");
                } else {
                    moenyCanBe = Utils.getStringByFolat(jine);
                }
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元中较高的一个";

            } else if (type == 2) {

                double dou = Double.parseDouble(avgMoney) * Double.parseDouble(beishu);
                if (dou < Double.parseDouble(jine)) {
                    moenyCanBe = Utils.getStringByFolat(dou + "");
                } else {
                    moenyCanBe = Utils.getStringByFolat(jine);
                }
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元中较低的一个";

            }
        } else {
            isable = comcode.getIsable1();
            beishu = comcode.getBeishu1();
            jine = comcode.getJine1();

            switch (isable) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 2;
                    break;
            }

            if (type == 0) {
                moenyCanBe = Utils.getStringByFolat(Double.parseDouble(avgMoney) * Double.parseDouble(beishu) + Double.parseDouble(jine) + "");
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元之和";
            } else if (type == 1) {
                double dou = Double.parseDouble(avgMoney) * Double.parseDouble(beishu);
                if (dou > Double.parseDouble(jine)) {
                    moenyCanBe = Utils.getStringByFolat(dou + "");
                } else {
                    moenyCanBe = Utils.getStringByFolat(jine);
                }
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元中较高的一个";

            } else if (type == 2) {

                double dou = Double.parseDouble(avgMoney) * Double.parseDouble(beishu);
                if (dou < Double.parseDouble(jine)) {
                    moenyCanBe = Utils.getStringByFolat(dou + "");
                } else {
                    moenyCanBe = Utils.getStringByFolat(jine);
                }
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元中较低的一个";

            }
        }


        // The balance minus qianbalance plus this order's qianfei. For example, 18000 - 0 + 3000 =
        // 21000.
        double currentMoney = Double.parseDouble(balcne) - Double.parseDouble(qianbalance) + Double.parseDouble(notealance);



        // Only a strictly greater debt warns; a debt equal to the limit passes. With 21000 against
        // a limit of 5000, the message reports an excess of 16000.
        if (!TextUtil.isEmpty(moenyCanBe) && currentMoney > Double.parseDouble(moenyCanBe)) {
            return "加上本单欠款后该业务员欠款" + Utils.getStringByFolat(currentMoney + "") + "元将超过欠款上限" + Utils.getStringByFolat(moenyCanBe + "") + "元（"
                    + typemsg + "），超过了" + Utils.getStringByFolat(currentMoney - Double.parseDouble(moenyCanBe) + "") + "元，请注意欠款风险";

        } else {
            return "";
        }

    }


    /**
     * On success, the row at currentPos is removed. The index is read when the response arrives.
     */
    private void saveTongGuoBtn(Entity_XiaoShouOrder entity_xiaoShouOrder) {

        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        RequestParams params = new RequestParams();
        params.put("id", entity_xiaoShouOrder.getGeenDao_order().getId() + "");
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        RequestCenter.requestRecommand(HttpConstants.ADUITORDER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                Entity_Response entity_response = (Entity_Response) reasonObj;
                if (entity_response.getState().equals("true")) {

                    String result = (String) entity_response.getData();
                    Gson gson = new Gson();
                    Type dbType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> orderItems = gson.fromJson(result, dbType);

                    db_xsOrderDao.insertXsOrder(orderItems);

                    list.remove(currentPos);




                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });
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






    /**
     * printer_str holds records split by the douhao token, with fields split by the xiahuaxian
     * token. Fields 0..3 are sn, key, name and mobile. Field 4 is a comma list of "a_b_count"
     * entries. Each record needs at least five fields, and each entry needs at least two parts, or
     * three when it matches.
     */
    private void checkdayinByType(Db_XsOrder db_xsOrder, String type) {


        Db_Com com = SPUtils.getCompanyInFo(mContext);
        String ishdie = SPUtils.getParam(mContext, "hidecom", "0");
        String str = com.getPrinter_str();




        List<E_DaYin> list_yin = new ArrayList<>();
        if (!TextUtil.isEmpty(str)) {
            String[] powerStrs = TextUtil.strToArray(str, "\\{qiyebao\\:douhao\\/\\}");
            for (int s = 0; s < powerStrs.length; s++) {
                String[] info = TextUtil.strToArray(powerStrs[s], "\\{qiyebao\\:xiahuaxian\\/\\}");
                String[] keyValues = TextUtil.strToArray(info[4], ",");
                for (int i = 0; i < keyValues.length; i++) {
                    String[] values = TextUtil.strToArray(keyValues[i], "_");
                    // An entry starting "3_1" selects the record, and its third part becomes the
                    // print count.
                    if (values[0].equals("3") && values[1].equals("1")) {
                        E_DaYin e_daYin = new E_DaYin();
                        e_daYin.setSn(info[0]);
                        e_daYin.setKey(info[1]);
                        e_daYin.setName(info[2]);
                        e_daYin.setMobile(info[3]);
                        e_daYin.setType("3");
                        e_daYin.setCount(values[2]);
                        list_yin.add(e_daYin);
                        // At most one E_DaYin is kept per record.
                        break;
                    }
                }
            }


            if (list_yin.size() != 0) {
                // Only the first matching printer is used.
                E_DaYin e_daYin = list_yin.get(0);

                // The hidecom setting defaults to "0", which includes the company name. Any other
                // value prints with an empty name. Both the "xsnq" and "fhgl" layouts are printed,
                // in that order.
                if (ishdie.equals("0")) {
                    String str1 = Utils.backMsgByOrder(mContext, db_xsOrder, "xsnq", com.getCompanyname(), type, username);
                    setTodayin(e_daYin, str1, db_xsOrder, 1);
                    String str2 = Utils.backMsgByOrder(mContext, db_xsOrder, "fhgl", com.getCompanyname(), type, username);
                    setTodayin(e_daYin, str2, db_xsOrder, 2);
                } else {
                    String str1 = Utils.backMsgByOrder(mContext, db_xsOrder, "xsnq", "", type, username);
                    setTodayin(e_daYin, str1, db_xsOrder, 1);
                    String str2 = Utils.backMsgByOrder(mContext, db_xsOrder, "fhgl", "", type, username);
                    setTodayin(e_daYin, str2, db_xsOrder, 2);
                }

            }
        }
    }


}
