package com.pelreren.pelreren.work;
import android.app.Dialog;
import android.os.Message;
import android.view.View;
import androidx.sqlite.db.SimpleSQLiteQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_KcBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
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
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PatchOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener
        , SearchInfoLinisting, View.OnClickListener {

    private List<Entity_XiaoShouOrder> list = new ArrayList<Entity_XiaoShouOrder>();
    private Adapter_Order adapter;
    private int currentPos = 0;
    //评论索引
    private int comment_index = 0;
    private String stateint = "", src = "";
    private Dialog dialog;
    private Dialog_List dialog_list;
    private Dialog_List dialog_list4;
    private String kwStr = "", maxtckcbd = "0";
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<Edialog>();
    private String[] more2Array = {"超1日未发出", "超2日未发出", "超3日未发出"};
    private String[] more4Array = {"只看未签收", "只看已签收", "只看已退货", "本月代收未到"};

    private void commentHttp(final String str, final int inty, String sourceid, String sourcename) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        Entity_XiaoShouOrder entity = list.get(currentPos);
        RequestParams myParams = new RequestParams();
        myParams.put("comid", comid);
        myParams.put("orderid", entity.getGeenDao_order().getId().toString());
        myParams.put("userid", userid);
        myParams.put("username", username);
        if (inty == 2) {
            myParams.put("createdate", str);
        } else {
            //comment_index为2时回复指定用户
            if (comment_index == 1) {
                myParams.put("touserid", "");
                myParams.put("tousername", "");
            } else if (comment_index == 2) {
                myParams.put("touserid", sourceid);
                myParams.put("tousername", sourcename);
            }
            try {
                myParams.put("content", URLEncoder.encode(str, "Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, myParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> object = (Entity_Response<String>) responseObj;
                setResultByState(object, object.getState());
            }

            private void setResultByState(Entity_Response<String> object, String state) {
                if (state.equals("true")) {
                    String goodstr = object.getData();
                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> listinfo = (List<Db_XsOrder>) new Gson().fromJson(object.getData(), listType);
                    if (listinfo != null && listinfo.size() != 0) {
                        db_xsOrderDao.insertXsOrder(listinfo);
                        Db_XsOrder geenDao_order = listinfo.get(0);
                        list.get(currentPos).getGeenDao_order().setReply_array(geenDao_order.getReply_array());
                        adapter.setNewData(list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    //请求错误
                    showFalseView(object.getMsg(), dialog);
                }

            }


            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    @Override
    public void setItemPostionClick(int postion, int replyPostion) {
        comment_index = 2;
        currentPos = postion;
        if (((Entity_Public_Reply) list.get(postion).getReplyList().get(replyPostion)).getUserid().equals(userid)) {
            Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定删除吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    String str = ((Entity_Public_Reply) list.get(currentPos).getReplyList().get(replyPostion)).getCreatedate();
                    commentHttp(str, 2, "", "");
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            String sourcename = ((Entity_Public_Reply) list.get(currentPos).getReplyList().get(replyPostion)).getUsername();
            String sourceid = ((Entity_Public_Reply) list.get(currentPos).getReplyList().get(replyPostion)).getUserid();
            showDialogComment("", "回复 " + sourcename, sourceid, sourcename);
        }
    }

    @Override
    public void setOnLongChildClick(int postion) {
        currentPos = postion;
        LogUtil.e("currentPos-----" + currentPos);
        onLongClickByType();
    }

    /**
     * 作废单据
     *
     * @param str 作废理由
     */
    private void dropOrder(final String str) {
        RequestParams myParams = new RequestParams();
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.isdroping));
        Entity_Public_Reply entity_reply_public = new Entity_Public_Reply();
        entity_reply_public.setUserid(userid); //sourceID
        entity_reply_public.setTouserid("");
        entity_reply_public.setTousername("");
        if (!TextUtil.isEmpty(str)) {
            try {
                entity_reply_public.setContent(URLEncoder.encode(str, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            entity_reply_public.setContent("");
        }
        entity_reply_public.setCreatedate(DateUtil.getCurrentTime());
        entity_reply_public.setUsername(username);
        ArrayList<Entity_Public_Reply> list_reply;
        if (list.get(currentPos).getReplyList() != null) {
            list_reply = list.get(currentPos).getReplyList();
            list_reply.add(entity_reply_public);
            list.get(currentPos).setReplyList(list_reply);
        } else {
            list_reply = new ArrayList<>();
            list_reply.add(entity_reply_public);
            list.get(currentPos).setReplyList(list_reply);
        }
        myParams.put("comid", comid);
        myParams.put("userid", userid);
        myParams.put("currentusername", username);
        myParams.put("reason", str);
        myParams.put("id", "" + list.get(currentPos).getGeenDao_order().getId());
        myParams.put("zuifeiname", username);
        final String replyJson = new Gson().toJson(list.get(currentPos).getReplyList());
        myParams.put("replylist", replyJson);
        myParams.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.ZUOFEIORDER, myParams, new DisposeDataListener() {

            @Override
            public void onSuccess(Object object) {
                Entity_Response<String> entity_response = (Entity_Response<String>) object;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response<String> object, String state) {
                if (state.equals("true")) {
                    AppThreadManager.get().start(() -> {
                        Db_XsOrder entity_order = list.get(currentPos).getGeenDao_order();
                        entity_order.setStateint("5");
                        entity_order.setReply_array(replyJson);
                        entity_order.setZuofeiname(username);
                        entity_order.setZuofeidate(DateUtil.getCurrentTime());
                        db_xsOrderDao.updateDb_XsOrder(entity_order);
                        mContext.runOnUiThread(() -> {
                            list.remove(currentPos);
                            adapter.setNewData(list);
                            DialogFactory.dialogDismiss(mContext, dialog);
                        });
                    });
                } else {
                    showFalseView(object.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * 显示或收起搜索栏，收起时重新加载数据
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            if (src.equals("cg")) {
                vb.searchview.searchEdit.setHint("请输入单号、产品名称、交库人");
            } else {
                vb.searchview.searchEdit.setHint("请输入单号、客户名称、电话、业务员名称等");
                if (src.equals("xsnq")) {
                    vb.searchview.search.setVisibility(View.GONE);
                }
            }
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
    }

    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            if (!src.equals("xsnq") || TextUtil.isEmpty(kwStr)) {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                getHttpBack("");
            } else {
                listSelect.clear();
                if (isNumeric(kwStr)) {
                    //纯数字时可搜订单号、物流单号、电话
                    edialog = new Edialog();
                    edialog.setName("搜订单号");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜物流单号");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜电话");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜全部");
                    edialog.setId("2");
                    listSelect.add(edialog);
                } else {
                    edialog = new Edialog();
                    edialog.setName("搜客户");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜业务经理");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜物流到站");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜产品");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setId("1");
                    edialog.setName("搜全部");
                    listSelect.add(edialog);
                }
                dialog_list4.dialogInit(listSelect);
            }
        } else if (vb.text5 == v) {
            if (src.equals("cg") && stateint.equals("3002")) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("检查库存");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            } else if (src.equals("fhgl") && stateint.equals("1003")) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("检查库存");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            } else if (src.equals("xsnq")) {
                if (stateint.equals("1002")) {
                    listSelect.clear();
                    for (int i = 0; i < more2Array.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(more2Array[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                } else if (stateint.equals("14")) {
                    listSelect.clear();
                    for (int i = 0; i < more4Array.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(more4Array[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }
        }
    }

    /**
     * 在输入中获取数据
     **/
    @Override
    public void searchEditLinisting(String str) {
        if (kwStr.length() < str.length()) {
            kwStr = str;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);// 延迟300毫秒再发送
        } else {
            kwStr = str;
        }
    }

    private void checkLingHuoByType() {
        Db_XsOrder entity_order = list.get(currentPos).getGeenDao_order();
        ArrayList<Entity_Dao_Order_Product> listProduct = list.get(currentPos).getDetailarray();
        ArrayList<Entity_Dao_Order_Product> xiaoqiarray = list.get(currentPos).getXiaoqiarray();
        if (listProduct == null || listProduct.size() == 0) {
            showErrorOrder("单号为" + entity_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        } else {
            int type = checkorderByData(listProduct, xiaoqiarray);
            if (type == 1) {
                showErrorOrder("单号为" + entity_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            } else {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getKuCunBianDongByOrderId(entity_order, xiaoqiarray);
            }
        }
    }

    /**
     * 核对订单明细与小仟明细的数量是否一致，不一致返回1
     */
    private int checkorderByData(ArrayList<Entity_Dao_Order_Product> listProduct, ArrayList<Entity_Dao_Order_Product> xiaoqiarray) {
        int type = 0;
        for (int i = 0; i < listProduct.size(); i++) {
            Entity_Dao_Order_Product orderProduct = listProduct.get(i);
            for (int j = 0; j < xiaoqiarray.size(); j++) {
                Entity_Dao_Order_Product xiaoQiProduct = xiaoqiarray.get(j);
                if (orderProduct.getProductid().equals(xiaoQiProduct.getProductid())) {
                    boolean isContent = false;
                    if (Integer.parseInt(orderProduct.getOrdercount()) == Integer.parseInt(xiaoQiProduct.getOrdercount())) {
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listFour = orderProduct.getDetail();
                        String allcount = "0";
                        for (int k = 0; k < listFour.size(); k++) {
                            allcount = Utils.add(allcount, (listFour.get(k)).getCount());
                        }
                        LogUtil.e("allcount-------------" + allcount);
                        if (Integer.parseInt(orderProduct.getOrdercount()) == Integer.parseInt(allcount)) {
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listInto = xiaoQiProduct.getDetail();
                            allcount = "0";
                            for (int k = 0; k < listInto.size(); k++) {
                                allcount = Utils.add(allcount, (listInto.get(k)).getCount());
                            }
                            LogUtil.e("allcount2-------------" + allcount);
                            if (Integer.parseInt(orderProduct.getOrdercount()) != Integer.parseInt(allcount)) {
                                isContent = true;
                            }
                        } else {
                            isContent = true;
                        }
                    } else {
                        isContent = true;
                    }
                    if (isContent) {
                        return 1;
                    }
                }
            }
        }
        return type;
    }

    private void showErrorOrder(final String str) {
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(str)) {
                DialogFactory.showDialog(mContext, str);
            }
        });
    }

    /**
     * 需要大小仟做对比  所以传参
     */
    private void getKuCunBianDongByOrderId(final Db_XsOrder entity_order, final ArrayList<Entity_Dao_Order_Product> listp) {
        String sql = "where comid = '" + comid + "' and id_dj = '" + entity_order.getId() + "' and type_dj = '0'";
        RequestParams myParams = new RequestParams();
        myParams.put("userid", userid);
        myParams.put("username", username);
        myParams.put("comid", comid);
        myParams.put("dcount", "300");
        myParams.put("tableid", "13");
        myParams.put("maxtc", maxtckcbd);
        myParams.put("whereStr", sql);
        myParams.put("mark", mark);
        GetWhereByData.getInstance().getWhereDataByMap(myParams, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isNet, List list) {
                if (isNet) {
                    if (list != null) {
                        setDeTail_linghuo(list, listp, entity_order.getNum());
                    } else {
                        showErrorOrder("单号为" + entity_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
                    }
                } else {
                    String sql = "select * from Db_KcBianDong where comid = '" + comid + "' and id_dj = '" + entity_order.getId() + "' and type_dj = '0'";
                    List<Db_KcBianDong> listcbd = db_xsOrderDao.getKcBianDongBySql(new SimpleSQLiteQuery(sql));
                    setDeTail_linghuo(listcbd, listp, entity_order.getNum());
                }

            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falsestr) {
                showFalseView(falsestr, dialog);
            }
        });
    }

}
