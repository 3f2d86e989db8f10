package com.pelreren.pelreren.work;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.eone.E_DaYin;
import com.pelreren.pelreren.entity.eone.E_DaYinBack;
import com.pelreren.pelreren.entity.eone.EwlzzModle;
import com.pelreren.pelreren.entity.eone.Ewlzzjson;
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
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cg.ActivityRuKuList;
import com.pelreren.pelreren.work.xsnq.ActivityYunFei;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PatchOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {
    private Adapter_Order adapter;
    private Dialog dialog;
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private int statistical_type;
    private int currentPos = 0;
    private String startdate = "", enddate = "";
    private String kuaidi100_str = "";

    private void setTodayin(E_DaYin yin, String content, Db_XsOrder db_xsOrder, int dialogtype) {
        RequestParams params = new RequestParams();
        params.put("user", "printer-user@mail.example");
        params.put("stime", DateUtil.timeStamp());
        params.put("sig", Utils.encryptToSHA("printer-user@mail.example" + "YOUR_FEIEYUN_UKEY" + DateUtil.timeStamp()));
        params.put("apiname", "Open_printMsg");
        params.put("sn", yin.getSn());
        params.put("times", yin.getCount());
        params.put("content", content);
        LogUtil.e("content---" + content);
        RequestCenter.postRequest("http://api.feieyun.cn/Api/Open/", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if (dialogtype == 2) {
                    E_DaYinBack res = (E_DaYinBack) responseObj;
                    String wherestr = "";
                    if (res.getRet().equals("0")) {
                        wherestr = "打印票据:本人已操作云打印";
                        setDaYinLog(wherestr, "" + db_xsOrder.getId());
                    } else {
                        String msf = res.getMsg();
                        DialogFactory.dialogDismiss(mContext, dialog);
                        DialogFactory.showDialog(mContext, "打印失败,请截图联系管理员-" + msf);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, E_DaYinBack.class);
    }

    private void setDaYinLog(String content, String oderid) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", oderid);
        params.put("userid", userid);
        params.put("username", username);
        params.put("touserid", "");
        params.put("tousername", "");
        try {
            params.put("content", URLEncoder.encode(content, "Utf-8"));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response res = (Entity_Response) responseObj;
                String state = res.getState();
                setResultByState(res, state);
            }

            private void setResultByState(Entity_Response res, String state) {
                if (state.equals("true")) {
                    String str = (String) res.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> dataList = new Gson().fromJson((String) res.getData(), type);
                    if (dataList != null && dataList.size() != 0) {
                        db_xsOrderDao.insertXsOrder(dataList);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(res.getMsg(), dialog);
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
            Entity_XiaoShouOrder entity = (Entity_XiaoShouOrder) msg.obj;
            for (int i = 0; i < list.size(); i++) {
                String id = entity.getGeenDao_order().getId() + "";
                String xsid = list.get(i).getGeenDao_order().getId() + "";
                if (id.equals(xsid)) {
                    if (list.get(i).getGeenDao_order().getStateint().equals(entity.getGeenDao_order().getStateint())) {
                        list.set(i, entity);
                    } else {
                        list.remove(i);
                    }
                    break;
                }
            }
            adapter.setNewData(list);
        } else if (msg.code == MsgCode.LUDANCHENGGONG) {
            List<Db_XsOrder> xsOrders = (List<Db_XsOrder>) msg.obj;
            for (int i = 0; i < xsOrders.size(); i++) {
                String saveid = xsOrders.get(i).getId() + "";
                for (int j = 0; j < list.size(); j++) {
                    String id = list.get(j).getGeenDao_order().getId() + "";
                    if (saveid.equals(id)) {
                        list.remove(list.get(j));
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
            if (db_wuLiu != null && !TextUtil.isEmpty(db_wuLiu.getLogistics_code())) {
                WuLiu_SendInfo yunfeiInfo = order.getWuliu_details().get(0);
                String Takephone = yunfeiInfo.getTakephone();
                WuLiu_SendInfo.DetailBean bean = yunfeiInfo.getDetail().get(0);
                String Expressnum = bean.getExpressnum();
                String logistics_code = db_wuLiu.getLogistics_code();//快递公司编号
                String rate_type = db_wuLiu.getRate_type();
                String com = logistics_code.split(",")[0];
                if (!TextUtil.isEmpty(rate_type)) {
                    if (!rate_type.equals("3")) {
                        int index = Integer.parseInt(rate_type);
                        com = logistics_code.split(",")[index];
                    }
                }
                getKd100ByDate(order, com, Expressnum, Takephone);
            }
        }
    }

    private void getKd100ByDate(Entity_XiaoShouOrder order, String com, String num, String phone) {
        Ewlzzjson e3json = new Ewlzzjson();
        String[] keystrs = kuaidi100_str.split("_");
        RequestParams params = new RequestParams();
        e3json.setCom(com);
        e3json.setNum(num);
        e3json.setPhone(phone);

        Gson gson = new Gson();
        String json = gson.toJson(e3json);
        String preparestr = json + keystrs[0] + keystrs[1];
        String md5str = Utils.MD5(preparestr);
        params.put("customer", keystrs[1]);
        params.put("sign", md5str);
        params.put("param", json);//参数
        RequestCenter.postRequest("https://poll.kuaidi100.com/poll/query.do", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                EwlzzModle kudi100bean = (EwlzzModle) responseObj;
                String[] ArrayKdState = TongYong.ArrayKdState;
                if (kudi100bean.getReturnCode() != null && kudi100bean.getReturnCode().equals("500")) {
                } else {
                    if (kudi100bean.getStatus() != null && kudi100bean.getStatus().equals("200")) {
                        if (kudi100bean.getState() != null && kudi100bean.getState().equals("3")) {
                            //签收
                            order.getGeenDao_order().setReceipt_type("1");
                            order.setReceiptstr(ArrayKdState[3]);
                            if (statistical_type == 4) {
                                order.getGeenDao_order().setSenddate(order.getGeenDao_order().getCreatedate());
                            }
                            adapter.setNewData(list);
                            checkQianShou("1", order);
                        } else if (kudi100bean.getState() != null && (kudi100bean.getState().equals("4") || kudi100bean.getState().equals("6"))) {
                            //退签
                            order.getGeenDao_order().setReceipt_type("3");
                            if (statistical_type == 4) {
                                order.getGeenDao_order().setSenddate(order.getGeenDao_order().getCreatedate());
                            }
                            order.setReceiptstr(ArrayKdState[4]);
                            adapter.setNewData(list);
                            checkQianShou("3", order);
                        } else if (kudi100bean.getState() != null) {
                            int index = Integer.parseInt(kudi100bean.getState());
                            order.setReceiptstr(ArrayKdState[index]);
                            adapter.setNewData(list);
                        }
                    } else {
                        if (statistical_type == 4) {
                            order.getGeenDao_order().setSenddate(null);
                        }
                        order.getGeenDao_order().setReceipt_type("2");
                        adapter.setNewData(list);
                        checkQianShou("2", order);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, EwlzzModle.class);
    }

    private void checkQianShou(String receipttype, Entity_XiaoShouOrder order) {
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        Db_XsOrder db_xsOrder = order.getGeenDao_order();
        String query = db_xsOrder.getId() + xiahua + "receipt_type" + xiahua + receipttype;
        if (statistical_type == 4) {
            query += douhao + db_xsOrder.getId() + xiahua + "senddate" + xiahua + db_xsOrder.getSenddate();
        }
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("detail", query);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("tableid", "7");
        params.put("flag", "1");
        params.put(mark, mark);
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response res = (Entity_Response) responseObj;
                if (res.getState().equals("true")) {
                    db_xsOrder.setReceipt_type(receipttype);
                    db_xsOrderDao.updateDb_XsOrder(db_xsOrder);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    public void UpOrderDateByid(String id, String statetype) {
        String xiahua = getString(R.string.xiahua);
        getString(R.string.douhao);
        String query = id + xiahua + "state" + xiahua + statetype;
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("currentuserid", userid);
        params.put("currentusername", "");
        params.put("detail", query);
        params.put("tableid", "7");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response res = (Entity_Response) responseObj;
                if (res.getState().equals("true")) {
                    Db_XsOrder insertOrder = list.get(currentPos).getGeenDao_order();
                    insertOrder.setStateint(statetype);
                    db_xsOrderDao.updateDb_XsOrder(insertOrder);
                    list.remove(currentPos);
                    adapter.setNewData(list);
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(res.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    public void setNewTimes(String start, String end) {
        this.startdate = start;
        this.enddate = end;
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack("");
    }

    private void checkOutAllProductByList() {
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                String productids = entity_xiaoShouOrder.getDetailarray().stream()
                        .map(Entity_Dao_Order_Product::getProductid)
                        .distinct()
                        .collect(Collectors.joining(","));
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
                String s = "0";
                if (db_benDi != null && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    s = db_benDi.getUptimetc();
                }
                getProductByData(s, productids);
            }
        });
    }

    private void getProductByData(String maxtc, String productArray) {
        RequestParams params = new RequestParams();
        String wherestr = "where comid = " + comid + " and id in (" + productArray + ") ";
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("whereStr", wherestr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean suretobackk, List list) {
                if (suretobackk) {
                    if (PatchOrder.this.list != null) {
                        ArrayList<Db_Product> productlist = (ArrayList<Db_Product>) list;
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            startZfruku(productlist);
                        });
                    }
                } else {
                    String[] ids = productArray.split(",");
                    Object[] bindArgs = new Object[ids.length + 1];
                    bindArgs[0] = comid;
                    StringBuilder placeholders = new StringBuilder();
                    for (int i = 0; i < ids.length; i++) {
                        if (i > 0) {
                            placeholders.append(",");
                        }
                        placeholders.append("?");
                        bindArgs[i + 1] = ids[i];
                    }
                    String s = "select * from Db_Product where comid = ? and id in (" + placeholders + ") ";
                    List<Db_Product> products = db_xsOrderDao.getProductsBySql(new SimpleSQLiteQuery(s, bindArgs));
                    ArrayList<Db_Product> productlist = (ArrayList<Db_Product>) products;
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        startZfruku(productlist);
                    });
                }
            }

            private void startZfruku(ArrayList<Db_Product> arrayList) {
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityRuKuList.class);
                intent.putExtra("src", "zfdruku");
                intent.putExtra("pos", currentPos + "");
                intent.putExtra("data", (Serializable) arrayList);
                intent.putExtra("data2", (Serializable) list.get(currentPos));
                PatchOrder.this.startActivityForResult(intent, 101);
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String backstr) {
                showFalseView(backstr, dialog);
            }
        });
    }

    private void checkOutDialog5(String type) {
        Entity_XiaoShouOrder order = list.get(currentPos);
        String carryfeecdtype = "";
        if (type.equals("公司")) {
            carryfeecdtype = "1";
        } else if (type.equals("客户")) {
            carryfeecdtype = "0";
        } else if (type.equals("业务员")) {
            carryfeecdtype = "2";
        } else if (type.equals("按比例共同承担")) {
            carryfeecdtype = "3";
        }

        Intent intent = new Intent();
        intent.setClass(mContext, ActivityYunFei.class);
        intent.putExtra("carryfeecdtype", carryfeecdtype + "");
        intent.putExtra("carryfeepercent", "");
        intent.putExtra("carryfeetypedetail2", "");
        intent.putExtra("carryfeetypedetail3", "");
        intent.putExtra("carryfeetypedetail4", "");
        launcher.launch(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 101:
                    String pos = data.getStringExtra("pos");
                    int intpos = Integer.parseInt(pos);
                    list.remove(intpos);
                    adapter.setNewData(list);
                    break;
            }
        }
    }

    private void saveYunFei(String carryfeecdtype_main, String carryfeepercent,
                            String carryfeetypedetail2, String carryfeetypedetail3,
                            String carryfeetypedetail4) {
        String carryfeepercent0 = "", carryfeepercent1 = "", carryfeepercent2 = "";
        String fixedcarryfeepercent = "", fixedcarryfeecdtype = "";
        String fixedcarryfeepercent2 = "", fixedcarryfeecdtype2 = "";
        String fixedcarryfeepercent3 = "", fixedcarryfeecdtype3 = "";
        String fixedcarryfeepercent4 = "", fixedcarryfeecdtype4 = "";
        if (!TextUtil.isEmpty(carryfeepercent)) {
            String[] carryfeepercents = TextUtil.strToArray(carryfeepercent, "_");
            carryfeepercent0 = carryfeepercents[0];
            carryfeepercent1 = carryfeepercents[1];
            carryfeepercent2 = carryfeepercents[2];
        }
        if (!TextUtil.isEmpty(carryfeetypedetail2)) {
            String[] fixedcarryfees = TextUtil.strToArray(carryfeetypedetail2, "_");
            fixedcarryfeecdtype = fixedcarryfees[0];
            fixedcarryfeepercent = fixedcarryfees[1];
            fixedcarryfeecdtype2 = fixedcarryfees[2];
            fixedcarryfeepercent2 = fixedcarryfees[3];
        }
        if (!TextUtil.isEmpty(carryfeetypedetail3)) {
            String[] fixedcarryfees = TextUtil.strToArray(carryfeetypedetail3, "_");
            fixedcarryfeecdtype3 = fixedcarryfees[0];
            fixedcarryfeepercent3 = fixedcarryfees[1];
        }
        if (!TextUtil.isEmpty(carryfeetypedetail4)) {
            String[] fixedcarryfees = TextUtil.strToArray(carryfeetypedetail4, "_");
            fixedcarryfeecdtype4 = fixedcarryfees[0];
            fixedcarryfeepercent4 = fixedcarryfees[1];
        }
        Entity_XiaoShouOrder order = list.get(currentPos);
        String replyjson = "";
        String yuanYunFei = order.getYuanYunFei(order.getGeenDao_order());
        if (!TextUtil.isEmpty(yuanYunFei)) {
            try {
                replyjson = URLEncoder.encode(yuanYunFei, "Utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("orderid", order.getGeenDao_order().getId().toString());
        params.put("replyjson", replyjson);
        params.put("carryfeecdtype", carryfeecdtype_main);//运费方案:0客户承担、1公司承担、2业务员承担、3按比例共同承担
        params.put("carryfeepercent0", carryfeepercent0);
        params.put("carryfeepercent1", carryfeepercent1);
        params.put("carryfeepercent2", carryfeepercent2);
        params.put("fixedcarryfee", fixedcarryfeepercent);
        params.put("fixedcarryfeecdtype", fixedcarryfeecdtype);
        params.put("fixedcarryfee2", fixedcarryfeepercent2);
        params.put("fixedcarryfeecdtype2", fixedcarryfeecdtype2);
        if (!TextUtil.isEmpty(fixedcarryfeecdtype3)) {
            params.put("fixedcarryfeepercent", fixedcarryfeepercent3);
            params.put("fixedcarryfeecdtype3", fixedcarryfeecdtype3);
        }
        if (!TextUtil.isEmpty(fixedcarryfeecdtype4)) {
            params.put("fixedcarryfeepercent4", fixedcarryfeepercent4);
            params.put("fixedcarryfeecdtype4", fixedcarryfeecdtype4);
        }
        RequestCenter.requestRecommand(HttpConstants.REPAIRCARRYFEERULE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response res = (Entity_Response) responseObj;
                if (res.getState().equals("true")) {
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    String data1 = (String) res.getData();
                    List<Db_XsOrder> dataList = new Gson().fromJson(data1, type);
                    db_xsOrderDao.insertXsOrder(dataList);
                    if (dataList.size() != 0) {
                        setDataToList((ArrayList<Db_XsOrder>) dataList);
                        list.set(currentPos, listThem.get(0));
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setNewData(list);
                        });
                    }
                } else {
                    showFalseView(res.getMsg(), dialog);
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
}
