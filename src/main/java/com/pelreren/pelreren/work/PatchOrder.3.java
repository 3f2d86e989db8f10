package com.pelreren.pelreren.work;
import android.app.Dialog;
import android.view.View;
import androidx.sqlite.db.SimpleSQLiteQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PatchOrder extends BaseRecyMent<BaserecymentBinding> implements
        Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {

    private Dialog dialog;

    private Entity_XiaoShouOrder mentity_xiaoShouOrder;
    private Adapter_Order adapter;
    private SimpleSQLiteQuery query;
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private int currentPos = 0, loadType = 0;
    private String src = "", maxtcyh = "0";

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);

    }


    @Override
    public void onLoads() {
        if (mentity_xiaoShouOrder == null) {
            AppThreadManager.get().start(() -> {

                if (list.size() != 0) {
                    String num = list.get(list.size() - 1).getGeenDao_order().getNum();
                    if (loadType == 0) {
                        getDataByBase(num);
                    } else {
                        getHttpBack(num);
                    }
                }


            });
        } else {
            adapter.loadMoreEnd();
        }
    }


    private void checkKuCun(String ids) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("currentuserid", userid);
        params.put("orderIds", ids);

        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.CHECK_KUCUNNEW02, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;
                String code = response.getState();
                String data = (String) response.getData();


                if (code.equals("true")) {

                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    ArrayList<Db_XsOrder> list1 = (ArrayList) new Gson().fromJson(data, listType);
                    if (src.equals("fhgl")) {
                        getHttpBack("");
                    } else {
                        if (list1.size() == 0) {
                            if (src.equals("cg")) {
                                mContext.runOnUiThread(() -> {
                                    DialogFactory.dialogDismiss(getContext(), dialog);

                                });
                            } else {
                                list.get(currentPos).setIsxianfa(4);
                                mContext.runOnUiThread(() -> {
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                    adapter.setNewData(list);
                                });
                            }
                        } else {
                            if (src.equals("cg")) {
                                Db_XsOrder order_temp1 = null;
                                ArrayList<Db_XsOrder> list_goods = new ArrayList<>();
                                list_goods.clear();
                                for (int i = 0; i < list1.size(); i++) {
                                    order_temp1 = list1.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        Db_XsOrder order_temp = list.get(j).getGeenDao_order();
                                        if (order_temp.getId().toString().equals(order_temp1.getId().toString())) {
                                            order_temp.setStateint(order_temp1.getStateint());
                                            order_temp.setRepairusername(order_temp1.getRepairusername());
                                            order_temp.setRepairdate(order_temp1.getRepairdate());
                                            order_temp.setXiaoqiarray(order_temp1.getXiaoqiarray());
                                            if (order_temp1.getStateint().equals("0")) {
                                                //已采购处理
                                                list.get(j).setIsxianfa(0);
                                            } else {
                                                //未采购处理
                                                list.get(j).setIsxianfa(1);
                                            }
                                            list.get(j).setGeenDao_order(order_temp);
                                            list_goods.add(order_temp);
                                            break;
                                        }
                                    }

                                }
                                db_xsOrderDao.insertXsOrder(list_goods);
                                mContext.runOnUiThread(() -> {
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                    adapter.setNewData(list);
                                });
                            } else {

                                Db_XsOrder order_temp1 = null;
                                boolean isExit = false;
                                ArrayList<Db_XsOrder> list_goods = new ArrayList<>();
                                list_goods.clear();
                                for (int i = 0; i < list1.size(); i++) {
                                    order_temp1 = list1.get(i);
                                    // the order at the current position is among the returned orders
                                    if (order_temp1.getId().toString().equals(list.get(currentPos).getGeenDao_order().getId().toString())) {
                                        isExit = true;
                                    }

                                    for (int j = 0; j < list.size(); j++) {
                                        Db_XsOrder order_temp = list.get(j).getGeenDao_order();
                                        if (order_temp.getId().toString().equals(order_temp1.getId().toString())) {
                                            order_temp.setStateint(order_temp1.getStateint());
                                            order_temp.setRepairusername(order_temp1.getRepairusername());
                                            order_temp.setRepairdate(order_temp1.getRepairdate());
                                            order_temp.setXiaoqiarray(order_temp1.getXiaoqiarray());
                                            if (order_temp1.getStateint().equals("0")) {
                                                //已采购处理
                                                list.get(j).setIsxianfa(0);
                                            } else {
                                                //未采购处理
                                                list.get(j).setIsxianfa(1);
                                            }
                                            list.get(j).setGeenDao_order(order_temp);
                                            list_goods.add(order_temp);
                                            break;
                                        }

                                    }
                                }
                                db_xsOrderDao.insertXsOrder(list_goods);
                                if (isExit) {
                                    boolean hasQue = false;
                                    ArrayList<Entity_Dao_Order_Product> items = list.get(currentPos).getXiaoqiarray();
                                    for (int a = 0; a < items.size(); a++) {
                                        for (int b = 0; b < items.get(a).getDetail().size(); b++) {
                                            String start = items.get(a).getDetail().get(b).getStartdate();
                                            if (start.equals("缺货")) {
                                                hasQue = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (hasQue) {
                                        list.get(currentPos).setIsxianfa(4);
                                    } else {
                                        list.get(currentPos).setIsxianfa(0);
                                    }
                                } else {
                                    list.get(currentPos).setIsxianfa(4);
                                }

                                mContext.runOnUiThread(() -> {
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                    adapter.setNewData(list);
                                });

                            }

                        }
                    }

                } else {
                    showFalseView(response.getMsg(), dialog);
                }

            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }


    private void getOrderById(Entity_XiaoShouOrder entity, String hasread) {
        String whereBase;
        RequestParams params = new RequestParams();
        whereBase = "where companyid = '" + comid + "' and id in (" + hasread + ") ";


        params.put("currentuserid", userid);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("currentusername", username);
        params.put("tableid", "2");//销售订单
        params.put("whereStr", whereBase);
        params.put("maxtc", maxtcyh);
        params.put("columnStr", "GROUP_CONCAT(DISTINCT username) as str1 ");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean HasDb, List list) {
                if (HasDb) {
                    if (list != null) {
                        ArrayList<E_Modle> list1 = (ArrayList<E_Modle>) list;
                        if (list1.size() != 0) {
                            String str1 = list1.get(0).getStr1();
                            entity.setHasread(str1);
                            entity.setVisibleInfo(true);
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, entity);
                        });
                    }
                } else {
                    //查询含有人员姓名
                    String[] ids = hasread.split(",");
                    Object[] args = new Object[ids.length];
                    StringBuilder placeholders = new StringBuilder();
                    for (int i = 0; i < ids.length; i++) {
                        if (i > 0) {
                            placeholders.append(",");
                        }
                        placeholders.append("?");
                        args[i] = ids[i].trim();
                    }
                    String sql = "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in (" + placeholders + ")";
                    SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(sql, args);
                    E_Modle model_temp = db_xsOrderDao.getModleBySql1(query1);
                    if (model_temp != null) {
                        String str1 = model_temp.getStr1();
                        entity.setHasread(str1);
                        entity.setVisibleInfo(true);
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, entity);

                        });
                    }

                }
            }

            @Override
            public void ErroResult(String err) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

}
