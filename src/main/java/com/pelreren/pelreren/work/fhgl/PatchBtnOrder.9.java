package com.pelreren.pelreren.work.fhgl;

import android.app.Dialog;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eone.E_DaYin;
import com.pelreren.pelreren.entity.eone.E_DaYinBack;
import com.pelreren.pelreren.entity.eone.EwlzzModle;
import com.pelreren.pelreren.entity.eone.Ewlzzjson;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PatchBtnOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {

    private Adapter_Order adapter;
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Dialog dialog;
    private int currentPos = 0;
    private String startdate = "", enddate = "";
    /**
     * When this is 4, tracking results also set or clear senddate.
     */
    private int statistical_type;
    private String kuaidi100_str = "";

    private void saveTongGuoBtn(Entity_XiaoShouOrder order) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        RequestParams params = new RequestParams();
        params.put("id", order.getGeenDao_order().getId() + "");
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        RequestCenter.requestRecommand(HttpConstants.ADUITORDER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> back = (Entity_Response<String>) responseObj;
                // On success, the server returns the updated orders as a JSON list, which is
                // written to the local table before the row is removed.
                if (back.getState().equals("true")) {
                    //有数据，需要进行插表
                    String data = back.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> list2 = new Gson().fromJson(data, type);
                    db_xsOrderDao.insertXsOrder(list2);
                    // currentPos must still point at the approved order when the reply arrives.
                    list.remove(currentPos);
                    // The dialog dismissal and the list refresh are posted to the UI thread.
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });
                } else {
                    showFalseView(back.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    private void checkdayinByType(Db_XsOrder order, String printDate) {
        Db_Com company = SPUtils.getCompanyInFo(mContext);
        String hidecom = SPUtils.getParam(mContext, "hidecom", "0");
        String printer_str = company.getPrinter_str();
        List<E_DaYin> dylist = new ArrayList<>();
        if (!TextUtil.isEmpty(printer_str)) {
            // printer_str holds printer records separated by the douhao token. Each record splits
            // on the xiahuaxian token into sn, key, name, mobile and, at index 4, a comma list of
            // type entries. A record with fewer than five fields throws
            // ArrayIndexOutOfBoundsException.
            String[] printerlist = TextUtil.strToArray(printer_str, "\\{qiyebao\\:douhao\\/\\}");
            for (int i = 0; i < printerlist.length; i++) {
                String[] dy_split = TextUtil.strToArray(printerlist[i], "\\{qiyebao\\:xiahuaxian\\/\\}");
                // Each type entry reads "type_flag_count". Only type 3 with flag 1 (accumulating
                // print) is kept, and its third field becomes the print count, e.g. "3_1_2" gives
                // a count of "2".
                String[] xu_type = TextUtil.strToArray(dy_split[4], ",");
                for (int p = 0; p < xu_type.length; p++) {
                    String[] xu_split = TextUtil.strToArray(xu_type[p], "_");
                    if (xu_split[0].equals("3") && xu_split[1].equals("1")) {
                        //是累加打印,累加打印不关心状态,默认为所有的订单都打印
                        E_DaYin daYin = new E_DaYin();
                        daYin.setSn(dy_split[0]);
                        daYin.setKey(dy_split[1]);
                        daYin.setName(dy_split[2]);
                        daYin.setMobile(dy_split[3]);
                        daYin.setType("3");
                        daYin.setCount(xu_split[2]);
                        dylist.add(daYin);
                        // At most one E_DaYin is taken per printer record.
                        break;
                    }
                }
            }
            // Only the first matching printer is used. Two jobs go to it: the "xsnq" layout as
            // dialogtype 1 and the "fhgl" layout as dialogtype 2.
            if (dylist.size() != 0) {
                E_DaYin daYin = dylist.get(0);
                // hidecom "0", the default, prints the company name. Any other value passes an
                // empty name instead.
                if (hidecom.equals("0")) {
                    setTodayin(daYin, Utils.backMsgByOrder(mContext, order, "xsnq", company.getCompanyname(), printDate, username), order, 1);
                    setTodayin(daYin, Utils.backMsgByOrder(mContext, order, "fhgl", company.getCompanyname(), printDate, username), order, 2);
                } else {
                    setTodayin(daYin, Utils.backMsgByOrder(mContext, order, "xsnq", "", printDate, username), order, 1);
                    setTodayin(daYin, Utils.backMsgByOrder(mContext, order, "fhgl", "", printDate, username), order, 2);
                }
            }
        }
    }

    private void setTodayin(E_DaYin daYin, String content, Db_XsOrder db_xsOrder, int dialogtype) {
        RequestParams params = new RequestParams();
        params.put("user", "print-account@printer.example");
        params.put("stime", DateUtil.timeStamp());
        // The signature is a SHA hash of the account, the key and a timestamp.
        // DateUtil.timeStamp() is called separately here and for stime.
        params.put("sig", Utils.encryptToSHA("print-account@printer.example" + "YOUR_PRINT_API_KEY" + DateUtil.timeStamp()));
        params.put("apiname", "Open_printMsg");
        params.put("sn", daYin.getSn());
        params.put("times", daYin.getCount());
        params.put("content", content);
        LogUtil.e("content---" + content);
        RequestCenter.postRequest("https://api.feieyun.cn/Api/Open/", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Only the dialogtype 2 reply is checked, so one print action writes one log entry
                // even though two jobs are sent.
                if (dialogtype == 2) {
                    E_DaYinBack back = (E_DaYinBack) responseObj;
                    //只需要打印一次，不需要打2次
                    if (back.getRet().equals("0")) {
                        setDaYinLog("打印票据:本人已操作云打印", db_xsOrder.getId() + "");
                    } else {
                        String errormsg = back.getMsg();
                        DialogFactory.dialogDismiss(mContext, dialog);
                        DialogFactory.showDialog(mContext, "打印失败,请截图联系管理员-" + errormsg);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, E_DaYinBack.class);
    }

    private void setDaYinLog(String messge, String oid) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", oid);
        params.put("userid", userid);
        params.put("username", username);
        params.put("touserid", "");
        params.put("tousername", "");
        try {
            // The message is sent URL-encoded as UTF-8. If encoding throws, the content parameter
            // is left out.
            params.put("content", URLEncoder.encode(messge, "Utf-8"));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> back = (Entity_Response<String>) responseObj;
                setResultByState(back, back.getState());
            }

            private void setResultByState(Entity_Response<String> back, String state) {
                if (state.equals("true")) {
                    //有数据，需要进行插表
                    String data = back.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> list2 = new Gson().fromJson(back.getData(), type);
                    // The reply may carry no rows, so only a non-empty list is written locally.
                    if (list2 != null && list2.size() != 0) {
                        db_xsOrderDao.insertXsOrder(list2);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(back.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }

        });
    }


    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.BIANJICHENGGONG) {
            Entity_XiaoShouOrder order = (Entity_XiaoShouOrder) msg.obj;
            for (int i = 0; i < list.size(); i++) {
                // Ids are compared as strings, so equal values match whatever their numeric type.
                if (("" + order.getGeenDao_order().getId()).equals("" + list.get(i).getGeenDao_order().getId())) {
                    // If the state is unchanged, the edited order replaces the row in place. If
                    // the state changed, the row is dropped from this list.
                    if (list.get(i).getGeenDao_order().getStateint().equals(order.getGeenDao_order().getStateint())) {
                        list.set(i, order);
                    } else {
                        list.remove(i);
                    }
                    break;
                }
            }
            adapter.setNewData(list);
        } else if (msg.code == MsgCode.LUDANCHENGGONG) {
            List<Db_XsOrder> powerlist = (List<Db_XsOrder>) msg.obj;
            for (int i = 0; i < powerlist.size(); i++) {
                for (int p = 0; p < list.size(); p++) {
                    if (("" + powerlist.get(i).getId()).equals("" + list.get(p).getGeenDao_order().getId())) {
                        list.remove(list.get(p));
                    }
                }
            }
            adapter.setNewData(list);
        }
    }

    private void checkWlzzList(ArrayList<Entity_XiaoShouOrder> list) {
        for (int i = 0; i < list.size(); i++) {
            Entity_XiaoShouOrder order = list.get(i);
            Db_WuLiu db_wuLiu = order.getDb_wuLiu();
            // Orders without a logistics record or code are skipped and get no tracking query.
            if (db_wuLiu == null || TextUtil.isEmpty(db_wuLiu.getLogistics_code())) {
                continue;
            }
            // This needs at least one wuliu detail holding at least one item. An empty list throws
            // IndexOutOfBoundsException.
            String takenum = order.getWuliu_details().get(0).getDetail().get(0).getExpressnum();//物流单号
            String phone = order.getWuliu_details().get(0).getTakephone();//手机号
            String logistics_str = db_wuLiu.getLogistics_code();
            String rate_type = db_wuLiu.getRate_type();//类型值
            // logistics_code is a comma list of carrier codes, and rate_type picks the index. An
            // empty rate_type or "3" uses index 0. E.g. "a,b,c" with rate_type "2" gives "c". A
            // non-numeric or out-of-range rate_type throws.
            String[] logisticsArray = logistics_str.split(",");
            String temCompany = logisticsArray[0];
            if (!TextUtil.isEmpty(rate_type) && !rate_type.equals("3")) {
                temCompany = logisticsArray[Integer.parseInt(rate_type)];
            }
            getKd100ByDate(order, temCompany, takenum, phone);
        }
    }

    private void getKd100ByDate(Entity_XiaoShouOrder entity_xiaoShouOrder, String company, String takenum, String phone) {
        Ewlzzjson wlzzlist = new Ewlzzjson();
        // kuaidi100_str must split on "_" into at least two parts. Part 1 is sent as customer, and
        // the sign is MD5 of the param JSON + part 0 + part 1.
        String[] keysArray = kuaidi100_str.split("_");
        RequestParams params = new RequestParams();
        wlzzlist.setCom(company);
        wlzzlist.setNum(takenum);
        wlzzlist.setPhone(phone);
        String chondjson = new Gson().toJson(wlzzlist);
        String charStr = chondjson + keysArray[0] + keysArray[1];
        params.put("customer", keysArray[1]);
        params.put("sign", Utils.MD5(charStr));
        params.put("param", chondjson);
        RequestCenter.postRequest("https://poll.kuaidi100.com/poll/query.do", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                EwlzzModle entity_response = (EwlzzModle) responseObj;
                String[] receipt_Array = TongYong.ArrayKdState;
                // ReturnCode "500" leaves the order unchanged.
                if (entity_response.getReturnCode() != null && entity_response.getReturnCode().equals("500")) {
                } else {
                    if (entity_response.getStatus() != null && entity_response.getStatus().equals("200")) {
                        // Tracking state "3" sets receipt_type "1", and state "4" or "6" sets "3".
                        // Any other state only changes the display text. A status other than 200
                        // sets receipt_type "2".
                        if (entity_response.getState() != null && entity_response.getState().equals("3")) {
                            entity_xiaoShouOrder.getGeenDao_order().setReceipt_type("1");
                            entity_xiaoShouOrder.setReceiptstr(receipt_Array[3]);
                            // When statistical_type is 4, the send date is taken from the create
                            // date here. A failed status clears it instead.
                            if (statistical_type == 4) {
                                entity_xiaoShouOrder.getGeenDao_order().setSenddate(entity_xiaoShouOrder.getGeenDao_order().getCreatedate());
                            }
                            adapter.setNewData(list);
                            checkQianShou("1", entity_xiaoShouOrder);
                        } else if (entity_response.getState() != null && (entity_response.getState().equals("4") || entity_response.getState().equals("6"))) {
                            entity_xiaoShouOrder.getGeenDao_order().setReceipt_type("3");
                            if (statistical_type == 4) {
                                entity_xiaoShouOrder.getGeenDao_order().setSenddate(entity_xiaoShouOrder.getGeenDao_order().getCreatedate());
                            }
                            entity_xiaoShouOrder.setReceiptstr(receipt_Array[4]);
                            adapter.setNewData(list);
                            checkQianShou("3", entity_xiaoShouOrder);
                        } else if (entity_response.getState() != null) {
                            // Any other state is used as an index into ArrayKdState, so it must be
                            // numeric and within the array.
                            int position = Integer.parseInt(entity_response.getState());
                            entity_xiaoShouOrder.setReceiptstr(receipt_Array[position]);
                            adapter.setNewData(list);
                        }
                    } else {
                        if (statistical_type == 4) {
                            entity_xiaoShouOrder.getGeenDao_order().setSenddate(null);
                        }
                        entity_xiaoShouOrder.getGeenDao_order().setReceipt_type("2");
                        adapter.setNewData(list);
                        checkQianShou("2", entity_xiaoShouOrder);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, EwlzzModle.class);
    }

    private void checkQianShou(String type, Entity_XiaoShouOrder entity_xiaoShouOrder) {
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        Db_XsOrder db_order = entity_xiaoShouOrder.getGeenDao_order();
        // Each detail entry is id, field name and value joined by the xiahua string. With
        // statistical_type 4, a second senddate entry is appended after the douhao string.
        String detail = db_order.getId() + xiahua + "receipt_type" + xiahua + type;
        if (statistical_type == 4) {
            detail = detail + douhao + db_order.getId() + xiahua + "senddate" + xiahua + db_order.getSenddate();
        }
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("detail", detail);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("tableid", "7");
        params.put("flag", "1");
        params.put(mark, mark);
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> back = (Entity_Response<String>) responseObj;
                if (back.getState().equals("true")) {
                    // The local row is updated only after the server accepts the change. Failures
                    // are ignored and leave the row as it was.
                    db_order.setReceipt_type(type);
                    db_xsOrderDao.updateDb_XsOrder(db_order);
                    //更新数据
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * position is sent as the row id, while the local row is taken from list at currentPos. Both
     * must refer to the same order.
     */
    public void UpOrderDateByid(String position, String stateInt) {
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        String detail = position + xiahua + "state" + xiahua + stateInt;
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("currentuserid", userid);
        params.put("currentusername", "");
        params.put("detail", detail);
        params.put("tableid", "7");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> back = (Entity_Response<String>) responseObj;
                if (back.getState().equals("true")) {
                    // currentPos must still point at the same order when this reply arrives. The
                    // row is then updated locally and removed from this list.
                    Entity_XiaoShouOrder order = list.get(currentPos);
                    Db_XsOrder db_order = order.getGeenDao_order();
                    db_order.setStateint(stateInt);
                    db_xsOrderDao.updateDb_XsOrder(db_order);
                    list.remove(currentPos);
                    adapter.setNewData(list);
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(back.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void lazyLoadData() {
    }

    public void setNewTimes(String startdate, String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;
        // The loading dialog is shown first, then getHttpBack("") reloads with the new date range.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack("");
    }
}
