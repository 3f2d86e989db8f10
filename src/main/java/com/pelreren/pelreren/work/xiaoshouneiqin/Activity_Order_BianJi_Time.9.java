package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Activity_Order_BianJi_Time extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

    private String pos = "", orderid, clientid, salesid;
    private int currentPos;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private TextView totalPrice, moLing, order2Type;
    private ListView listView;
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private EditText edit1, daiShouMoney, remarks;
    // sendtype1(1 代收 2非代收)
    private String sendtype1 = "1";
    private String molMoney = "", youHuiStr = "", product_detail = "";
    private String cjallm = "0", money_fanli = "0";
    private Entity_Work entity;

    private Context mContext = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    private boolean isfinish = true;
    private SwipeRefreshLayout swipeRefreshLayout = null;

    /**
     * 主要封装了保存所需要的LIST的值生成字符串！
     *
     * @return
     */
    private String getOrderProductCountAndPrice() {
        String mReturn = "";
        for (int j = 0; j < list.size(); j++) {
            int yhcount2, yhcount3, yhcount4, yhcount5, yhcount6, yhcount7,
                    yhcount8;
            yhcount2 = Integer.parseInt(list.get(j).getYhZengSongData()); // 赠送
            yhcount3 = Integer.parseInt(list.get(j).getYhDisCountCount()); // 折扣销售
            yhcount4 = Integer.parseInt(list.get(j).getYhZengSongDataCom()); // 公司赠送
            yhcount5 = Integer.parseInt(list.get(j).getYhZengSongDataComToSale()); // 公司赠送货业务销售
            yhcount6 = Integer.parseInt(list.get(j).getYhCuXiaoData()); // 促销N
            yhcount7 = Integer.parseInt(list.get(j).getPosuncount());
            yhcount8 = Integer.parseInt(list.get(j).getYhCuXiao2Data()); // 促销N-M
            int v = Integer.parseInt(list.get(j).getSelectCount()) - yhcount2 - yhcount3 - yhcount7
                    - yhcount4 - yhcount5 - yhcount6 - yhcount8;
            /*
             * 第一段：货号_单价_商品数量
             */
            if (v > 0) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + list.get(j).getFtype() + "_" + list.get(j).getXsprice1() + "_" + Utils.mul(v + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + list.get(j).getFtype() + "_" + list.get(j).getXsprice1() + "_" + v;
                }
            } else {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + list.get(j).getFtype() + "_" + list.get(j).getXsprice1() + "_" + Utils.mul(v + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + list.get(j).getFtype() + "_" + list.get(j).getXsprice1() + "_" + v;
                }
            }

        /*
       主要是下面的
       第二段返单数量，
       第三段返单折扣价，
       第四段返单赠送,
       第五段返单公司赠送,
       第六段公司赠货业务销售
       第七段返促销
       第八段返促销N-M赠货
       第九段车价 A1_A2_A3_A4_A5_A6_A7_A8_A9 共9段,元素之间用"_"分隔
      */
            if (list.get(j).getTypeposun().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + "_" + "0" + "_" + Utils.mul(yhcount7 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + "_" + "0" + "_" + yhcount7;
                }
            } else {
                mReturn = mReturn + "_" + "0" + "_" + "0";
            }

            if (list.get(j).getYhDisCount().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getYhDisCountData(),
                                    "10")) + "_"
                            + Utils.mul(yhcount3 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getYhDisCountData(),
                                    "10")) + "_" + yhcount3;
                }
            } else {
                mReturn = mReturn + "_" + list.get(j).getXsprice1() + "_"
                        + "0";
            }

            if (list.get(j).getYhZengSong().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + "_" + "0" + "_" + Utils.mul(yhcount2 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + "_" + "0" + "_" + yhcount2;
                }
            } else {
                mReturn = mReturn + "_" + "0" + "_" + "0";
            }

            if (list.get(j).getYhZengSongCom().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + "_" + "0" + "_" + Utils.mul(yhcount4 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + "_" + "0" + "_" + yhcount4;
                }
            } else {
                mReturn = mReturn + "_" + "0" + "_" + "0";
            }

            if (list.get(j).getYhZengSongComToSale().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getZhekoustr1(),
                                    "10")) + "_"
                            + Utils.mul(yhcount5 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getZhekoustr1(),
                                    "10")) + "_" + yhcount5;
                }
            } else {
                mReturn = mReturn + "_" + list.get(j).getXsprice1() + "_"
                        + "0";
            }

            if (list.get(j).getYhCuXiao().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + "_" + "0" + "_" + Utils.mul(yhcount6 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + "_" + "0" + "_" + yhcount6;
                }
            } else {
                mReturn = mReturn + "_" + "0" + "_" + "0";
            }

            if (list.get(j).getYhCu2Xiao().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getZhekoustr2(),
                                    "10")) + "_"
                            + Utils.mul(yhcount8 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getZhekoustr2(),
                                    "10")) + "_" + yhcount8;
                }
            } else {
                mReturn = mReturn + "_" + list.get(j).getXsprice1() + "_"
                        + "0";
            }

            mReturn = mReturn + "_" + list.get(j).getCjprice1() + ",";
        }
        return mReturn;
    }

    /**
     * 保存检查是否重复开单
     */
    private void checkRepatordebyid() {
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("customerid", clientid);
        xhu.xutilsHttp_9(
                "account=PINDAN_MOBILE_CLIENT&act=Check_RepeatorderByCid&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void backCheckRepatordebyid(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String final_str = obj.getString("state");
            if (final_str.equals("false")) {
                DialogFactory.showDialog(this, obj.getString("msg"));
            } else {
                final String orderids = obj.getString("data");
                // 有条数据则弹出提示 确定继续 查看详情
                if (!Utils.isEmpty(obj.getString("data"))) {
                    Dialog_TiaoCenter dialogBase = new Dialog_TiaoCenter(this, "您今日已为该客户开单,是否继续开单？");
                    dialogBase.setOkstr("确定");
                    dialogBase.setCancelstr("查看详情");
                    dialogBase.dialog();
                    dialogBase.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            getProSelectInfo();
                        }

                        @Override
                        public void cancel() {
                            Intent intent = new Intent();
                            intent.setClass(
                                    Activity_Order_BianJi_Time.this,
                                    Activity_Sale_Slip.class);
                            intent.putExtra("orderid", orderids);
                            intent.putExtra("ftype", "yikaidan");
                            startActivity(intent);
                        }
                    });
                } else {
                    getProSelectInfo();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 检查业务员是否欠款
     *
     * @param qianfei
     */
    private void checkQianKuan(String qianfei) {
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("ywyid", salesid);
        params.addQueryStringParameter("qianfei", qianfei);
        xhu.xutilsHttp_7(
                "account=PINDAN_MOBILE_CLIENT&act=Check_QkYujingByYwyid&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void backCheckQianKuan(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String final_str = obj.getString("state");
            if (final_str.equals("false")) {
                if (obj.getString("msg").contains("加上本单欠款后")) {
                    Dialog_TiaoCenter dg = new Dialog_TiaoCenter(this, obj.getString("msg"));
                    dg.setOkstr("继续提交");
                    dg.setCancelstr("返回调整");
                    dg.dialog();
                    dg.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            saveClick();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showToastLong(this, obj.getString("msg"));
                }
            } else {
                saveClick();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void saveClick() {
        {
            ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
            arrayMap.put("comid", UserData.CompanyId(mContext));
            arrayMap.put("currentusername", UserData.UserName(mContext));
            arrayMap.put("orderid", entity.getId());
            arrayMap.put("oldallmoney", entity.getAllmoney());
            arrayMap.put("ydk", edit1.getText().toString());
            String qianfeiStr = Utils.getStringByFolat(((Float.parseFloat(totalPrice.getText().toString())) - (Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))) + "");
            arrayMap.put("qianfei", qianfeiStr);// 欠费--业务员欠款看板
            if (sendtype1.equals("1")) {
                arrayMap.put("payprice", "");
                arrayMap.put("agencyprice", daiShouMoney.getText().toString());
            } else {
                arrayMap.put("payprice", daiShouMoney.getText().toString());
                arrayMap.put("agencyprice", "");
            }
            if (Utils.isEmpty(youHuiStr)) {
                youHuiStr = "10";
            }
            arrayMap.put("zdata", youHuiStr);

            arrayMap.put("mol", moLing.getText().toString());// 查看是否满零，val
            arrayMap.put("mol_money", molMoney);// dfk已付款不满零加款
            arrayMap.put("sendtype1", sendtype1);// 结算方式1代收2己付
            arrayMap.put("sendtype2", getNumFrom(order2Type.getText().toString()));// 送货状态2已发
            arrayMap.put("product_detail", product_detail);
            String qiantao = getOrderProductCountAndPrice();
            if (qiantao.endsWith(",")) {
                qiantao = qiantao.substring(0, qiantao.length() - 1);
            }


            arrayMap.put("detail_biandong", qiantao);
            String yue = "0";
            if (getNumFrom(order2Type.getText().toString()).equals("1")) {// 没发货情况下
                arrayMap.put("allmoney", "0");// 送货单金额
                money_fanli = "0";
                arrayMap.put("money_cj", "0");// 车价
                arrayMap.put("money_chajia", "0");// 差价金额
                arrayMap.put("money_fanli", "0");// 返利金额
            } else if (getNumFrom(order2Type.getText().toString()).equals("2")) {
                arrayMap.put("allmoney", totalPrice.getText().toString());// 送货单金额
                money_fanli = "0";
                arrayMap.put("money_cj", "0");// 车价
                arrayMap.put("money_chajia", totalPrice.getText().toString());// 差价金额
                arrayMap.put("money_fanli", "0");// 返利金额
                yue = totalPrice.getText().toString();
            } else {
                if (getNumFrom(order2Type.getText().toString()).equals("3")) {
                    arrayMap.put("allmoney", totalPrice.getText().toString());// 送货单金额
                    money_fanli = "0";
                    arrayMap.put("money_cj", cjallm);// 车价
                    arrayMap.put("money_chajia", "0");// 差价金额
                    arrayMap.put("money_fanli", money_fanli);// 返利金额
                } else {
                    arrayMap.put("allmoney", totalPrice.getText().toString());// 送货单金额
                    arrayMap.put("money_cj", cjallm);// 车价
                    arrayMap.put("money_chajia", Utils.sub(totalPrice.getText().toString(), cjallm));// 差价金额
                    arrayMap.put("money_fanli", money_fanli);// 返利金额
                    yue = Utils.add(Utils.sub(totalPrice.getText().toString(), cjallm), money_fanli);
                }
            }

            Entity_Work.Entity_Reply reply = new Entity_Work.Entity_Reply();
            reply.setOrderid(list.get(currentPos).getId());
            reply.setUserid(UserData.UserId(mContext));
            reply.setTouserid("");
            reply.setTousername("");
            if (!Utils.isEmpty(remarks.getText().toString())) {
                try {
                    reply.setContent(URLEncoder.encode("重新编辑单据:该订单已被本人编辑，编辑原因:" + remarks.getText().toString(), "Utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                reply.setContent("");
            }
            reply.setCreatedate(Utils.getCurrentTime());
            reply.setUsername(UserData.UserName(mContext));
            if (entity.getReplylist() == null) {
                entity.setReplylist(new ArrayList<>());
            }
            entity.getReplylist().add(reply);
            arrayMap.put("replylist", new Gson().toJson(entity.getReplylist()));
            arrayMap.put("ywyid", entity.getYwyid());
            arrayMap.put("customerid", entity.getCustomerid());

            // 收回预付款金额
            if (entity.getStateint().equals("28") || entity.getStateint().equals("4") || entity.getStateint().equals("7")) {
                String yIngshou = entity.getQianfei();
                // 新增-预收发款和返利-业务员欠款看板
                arrayMap.put("addmoney_ywy_flcj", Utils.sub(yue, Utils.add(entity.getMoney_fanli(), entity.getMoney_chajia())));
                // 新增预付款金额--客户欠款金额
                arrayMap.put("addmoney_kehu", Utils.sub(qianfeiStr, yIngshou));
            }
            OKHttpUtils.doPostRequest(mContext, "account=PINDAN_MOBILE_CLIENT&act=Update_OrderById&", arrayMap, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 404;
                    handlerHolder.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    try {

                        JSONObject obj = new JSONObject(result);
                        String final_str = obj.getString("state");
                        if (final_str.equals("false")) {
                            final String msg = obj.getString("msg");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.showToast(mContext, msg);
                                }
                            });
                        } else {
                            Type listtype = new TypeToken<List<GeenDao_Order>>() {
                            }.getType();
                            String dataEncode = obj.getString("data");
                            isfinish = false;
                            getKuCunBianDongByOid(entity.getId());
                            ArrayList<GeenDao_Order> mDataList = new Gson().fromJson(dataEncode, listtype);
                            // 将返回的数据重新进行保存 数据库从新保存
                            GeenDao_OrderUtils geenDaoUtils = new GeenDao_OrderUtils(mContext);
                            geenDaoUtils.insertMultMeizi(mDataList, new Gson());

                            ArrayList<Entity_Work> entity_orders = new GeenDao_OrderUtils(mContext).setDataToList(mDataList, new ArrayList<>());
                            if (entity_orders.size() != 0) {
                                Intent intent = new Intent();
                                intent.putExtra("data", entity_orders.get(0));
                                intent.putExtra("pos", pos);
                                setResult(11, intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("pos", pos);
                                setResult(3, intent);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(mContext, dialog);
                                    finish();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        System.out.println(e.toString());
                    }
                }
            });
        }
    }

    /**
     * 初始化下拉刷新布局
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    public void saveHttp(String orderdetail2) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid", salesid);
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("allmoney", totalPrice.getText()
                .toString());
        params.addQueryStringParameter("orderdetail", orderdetail2);

        String s = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUnittype().equals("2")) { // 判断当前为大单位
                list.get(i).setFlcount(list.get(i).getSelectCount());
                list.get(i).setSelectCount((Integer.parseInt(list.get(i)
                        .getFlcount()) * Integer.parseInt(list.get(i)
                        .getCount())) + "");
            }
            if (!list.get(i).getSelectCount().equals("0")) {
                s = s + list.get(i).getId() + "_0000-00-00_"
                        + list.get(i).getSelectCount() + ",";
            }
        }
        String s1 = s;
        if (s.contains(",")) {
            s1 = s.substring(0, s.length() - 1);
        }
        params.addQueryStringParameter("orderdetail2", s1);
        params.addQueryStringParameter("zdata", youHuiStr);
        params.addQueryStringParameter("mol", moLing.getText().toString());
        params.addQueryStringParameter("bak", remarks.getText().toString());
        xhu.xutilsHttp_8(
                "account=PINDAN_MOBILE_CLIENT&act=Save_Order_Xiugai&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }
}
