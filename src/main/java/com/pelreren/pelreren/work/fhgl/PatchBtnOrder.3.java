package com.pelreren.pelreren.work.fhgl;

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
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PatchBtnOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {

    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Adapter_Order adapter;
    private int currentPos=0;
    private Entity_XiaoShouOrder mentity_xiaoShouOrder;


    private int loadType=0;
    private SimpleSQLiteQuery query;

    private String src="";
    private String maxtcyh="0";

    private Dialog dialog;
    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
    }

    private void checkKuCun(String orderIds){
        RequestParams params=new RequestParams();
        params.put("comid",comid);
        params.put("currentusername",username);
        params.put("currentuserid",userid);
        params.put("orderIds",orderIds);
        params.put("mark",mark);
        RequestCenter.requestRecommand(HttpConstants.CHECK_KUCUNNEW02, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response=(Entity_Response) responseObj;
                String state = entity_response.getState();
                String data = (String) entity_response.getData();
                if (state.equals("true")){
                    Type type = new TypeToken<List<Db_XsOrder>>() {}.getType();
                    ArrayList<Db_XsOrder> db_xsOrders = new Gson().fromJson(data, type);
                    if (src.equals("fhgl")){
                        getHttpBack("");
                    }else{
                            if (db_xsOrders.size()!=0){
                                if (src.equals("cg")){
                                    ArrayList<Db_XsOrder> catchOrders=new ArrayList<>();
                                    catchOrders.clear();
                                    for (int i = 0; i < db_xsOrders.size(); i++) {
                                        Db_XsOrder db_xsOrder=db_xsOrders.get(i);
                                        for (int j = 0; j < list.size(); j++) {
                                            Db_XsOrder myXsOrder=list.get(j).getGeenDao_order();
                                            if (!myXsOrder.getId().toString().equals(db_xsOrder.getId().toString())){

                                            }else {
                                                myXsOrder.setStateint(db_xsOrder.getStateint());

            myXsOrder.setRepairusername(db_xsOrder.getRepairusername());

            myXsOrder.setRepairdate(db_xsOrder.getRepairdate());
                                                myXsOrder.setXiaoqiarray(db_xsOrder.getXiaoqiarray());
                                                if (db_xsOrder.getStateint().equals("0")){
                                                    list.get(j).setIsxianfa(0);
                                                }else{
                                                    list.get(j).setIsxianfa(1);
                                                }
                                                list.get(j).setGeenDao_order(myXsOrder);
                                                catchOrders.add(myXsOrder);
                                                break;
                                            }
                                        }
                                    }
                                    db_xsOrderDao.insertXsOrder(catchOrders);
                                }else{

                                    ArrayList<Db_XsOrder> catchOrders=new ArrayList<>();
                                    catchOrders.clear();
                                    boolean haveSome=false;
                                    for (int i = 0; i < db_xsOrders.size(); i++) {
                                        Db_XsOrder db_xsOrder=db_xsOrders.get(i);
                                        if(db_xsOrder.getId().toString().equals(list.get(currentPos).getGeenDao_order().getId().toString())){
                                            haveSome=true;
                                        }
                                        for (int j = 0; j < list.size(); j++) {
                                            Db_XsOrder myXsOrder=list.get(j).getGeenDao_order();
                                            if (!myXsOrder.getId().toString().equals(db_xsOrder.getId().toString())){

                                            }else {
                                                myXsOrder.setStateint(db_xsOrder.getStateint());

             myXsOrder.setRepairusername(db_xsOrder.getRepairusername());

             myXsOrder.setRepairdate(db_xsOrder.getRepairdate());
                                                myXsOrder.setXiaoqiarray(db_xsOrder.getXiaoqiarray());
                                                if (db_xsOrder.getStateint().equals("0")){
                                                    list.get(j).setIsxianfa(0);
                                                }else{
                                                    list.get(j).setIsxianfa(1);
                                                }
                                                list.get(j).setGeenDao_order(myXsOrder);
                                              catchOrders.add(myXsOrder);
                                                break;
                                            }
                                        }
                                    }
                                    db_xsOrderDao.insertXsOrder(catchOrders);

                                    if (haveSome){

                                        // any product detail marked out of stock flags the current order
                                        ArrayList<Entity_Dao_Order_Product> hasNumbers=list.get(currentPos).getXiaoqiarray();
                                        boolean nostock=false;
                                        for (int i = 0; i < hasNumbers.size(); i++) {
                                            for (int j = 0; j < hasNumbers.get(i).getDetail().size(); j++) {
                                                Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo=hasNumbers.get(i).getDetail().get(j);
                                                if (entity_productInfo.getStartdate().equals("缺货")){
                                                    nostock=true;
                                                    break;
                                                }
                                            }
                                            if (nostock){
                                                break;
                                            }
                                        }
                                        if (nostock){
                                            list.get(currentPos).setIsxianfa(4);
                                        }else {
                                            list.get(currentPos).setIsxianfa(0);
                                        }
                                    }else {
                                        list.get(currentPos).setIsxianfa(4);
                                    }
                                }
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.dialogDismiss(getContext(),dialog);
                                        adapter.setNewData(list);
                                    }
                                });
                            }else{
                                if (src.equals("cg")){
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogFactory.dialogDismiss(getContext(),dialog);
                                        }
                                    });
                                    return;
                                }

                                list.get(currentPos).setIsxianfa(4);
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.dialogDismiss(getContext(),dialog);
                                        adapter.setNewData(list);
                                    }
                                });
                            }

                    }
                }else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }


    private void getOrderById(Entity_XiaoShouOrder mentity_xiaoShouOrder,String ids){
        String where="where companyid = '"+ comid+"' and id in ("+ ids+") ";
        RequestParams params=new RequestParams();
        params.put("currentuserid",userid);
        params.put("comid",comid);
        params.put("dcount",300+"");
        params.put("currentusername",username);
        params.put("tableid","2");
        params.put("whereStr",where);
        params.put("maxtc",maxtcyh);

        params.put("columnStr", "GROUP_CONCAT(DISTINCT username) as str1 ");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean islocal, List resultList) {

                if (islocal){
                    if (resultList!=null){
                        ArrayList<E_Modle> list = (ArrayList<E_Modle>) resultList;
                        if (list.size()!=0){
                            E_Modle e_modle=list.get(0);
                            String str1=e_modle.getStr1();
                            mentity_xiaoShouOrder.setHasread(str1);
                            mentity_xiaoShouOrder.setVisibleInfo(true);
                        }

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext,dialog);
                                adapter.setData(currentPos,mentity_xiaoShouOrder);
                            }
                        });
                    }
                }else{
                    String sql = "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in ("+ids+")";
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                    E_Modle selectByUserId = db_xsOrderDao.getModleBySql1(query);
                    if (selectByUserId!=null){
                        String str1=selectByUserId.getStr1();
                        mentity_xiaoShouOrder.setHasread(str1);
                        mentity_xiaoShouOrder.setVisibleInfo(true);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext,dialog);
                                adapter.setData(currentPos,mentity_xiaoShouOrder);
                            }
                        });
                    }
                }



            }

            @Override
            public void ErroResult(String Erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }





    @Override
    public void onLoads() {

        if(mentity_xiaoShouOrder == null){
            AppThreadManager.get().start(new Runnable() {
                @Override
                public void run() {
                    if (list.size()!=0){
                        String num=list.get(list.size()-1).getGeenDao_order().getNum();
                        if (loadType==0){
                            getDataByBase(num);
                        }else{
                            getHttpBack(num);
                        }

                    }

                }
            });

        }else {
            adapter.loadMoreEnd();
        }


    }



}
