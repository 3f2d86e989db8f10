package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.view.View;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 编辑购物单界面
 */
public class ActivityBianJiOrder extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener,View.OnFocusChangeListener {

    Adapter adapter;
    private Db_XsOrder db_xsorder;
    private Db_KeHu db_keHu;
    private Entity_XiaoShouOrder entity_xiaoShouOrder = null;
    private Entity_User entity_user;
    private  ArrayList<Entity_KaiDanChanPin> listThem = new ArrayList<>();
    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();
    private String allmoney = "0";
    private String allcj = "0";
    private String kmaxtc = "";
    String tjpids = "";
    private String pmaxtc = "";
    private String ntjpids="";
    private String ntspids ="";
    private String carryfeecdtype = "";
    private String carryfeepercent = "";
    private String carryfeetypedetail3 ="";
    private String carryfeetypedetail4 = "";
    private HashSet<String> pids = new HashSet<>();

    /**
     * 网络请求的dialog
     */
    private Dialog dialog = null;

    /**
     * 是不是第一次进来
     */
    private boolean dialogflag = true;

    /**
     * 在列表中查找 recovery 与给定值相同的条目
     * @param productid  要查找的 recovery 值
     * @param lists      产品信息列表
     * @param typestr    为"2"时数量要除以 count
     * @param count      除数
     * @return 找到时返回数量，否则返回"0"
     */
    private String checkOutRecover(String productid,ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> lists,String typestr,String count){
        boolean result = false;
        String resulet = "";
        for (int i = 0; i <lists.size() ; i++) {
            Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = lists.get(i);
            String slproductid = entity_productInfo.getRecovery();
            if(slproductid.equals(productid)){
                result = true;
                if(typestr.equals("2")) {
                    resulet  = Utils.div(entity_productInfo.getCount(), count);
                }else{
                    resulet = entity_productInfo.getCount();
                }
                break;
            }
        }

        if(result){
            return resulet;
        }else {
            return "0";
        }
    }

    private String getTitleByType(String type){
        if(type.equals("0")){
            return "客户";
        }else if(type.equals("1")){
            return "公司";
        }else if(type.equals("2")){
            return "业务员";
        }
        return "";
    }

    /**
     * 去掉 tjpids 末尾的逗号后并入 ntjpids，第一次进来时弹出下一步的对话框
     */
    private void showTjAddress(){
        if(!TextUtil.isEmpty(tjpids)){
            if(tjpids.endsWith(",")){
                tjpids = tjpids.substring(0,tjpids.length()-1);
                if(TextUtil.isEmpty(ntjpids)){
                    ntjpids = tjpids;
                }else{
                    ntjpids = ntjpids+","+tjpids;
                }
            }
        }

        if(dialogflag){
            //第一次来的时候才弹出下面的Dialog
            showDialogByNext();
            dialogflag = false;
        }
    }

    /**
     * 从网络上面去获取客户的类容
     */
    private void getKeHuById(String kehuId){
        String where = "where comid = '"+comid+"' and id = '" + kehuId + "' limit 1";
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","3");
        params.put("maxtc",kmaxtc);
        params.put("whereStr",where);
        GetWhereByData.getInstance().getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                ArrayList<Entity_Dao_Order_Product> detailarray = entity_xiaoShouOrder.getDetailarray();
                if(state){
                    if (list != null) {
                        if(list != null){
                            db_keHu = (Db_KeHu) list.get(0);
                            if(db_keHu != null){
                                entity_user.setDb_keHu(db_keHu);
                                carryfeecdtype = db_keHu.getCarryfeecdtype();
                                carryfeepercent = db_keHu.getCarryfeepercent();
                                carryfeetypedetail3 = db_keHu.getCarryfeetypedetail3();
                                carryfeetypedetail4 = db_keHu.getCarryfeetypedetail4();
                                ntjpids = db_keHu.getNtsproductids();
                                ntspids = ntjpids;
                                tjpids = "";
                                ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                                pids.clear();
                                for (Entity_KaiDanChanPin k : kaiDanChanPins){
                                    pids.add(k.getProductid());
                                }
                                boolean productflag = false;
                                listThem.clear();

                                for (int i = 0; i <kaiDanChanPins.size() ; i++) {
                                    //一次拿到 id  去数据库拿数据
                                    Entity_KaiDanChanPin entity_xinhp = new Entity_KaiDanChanPin();
                                    String id1 = kaiDanChanPins.get(i).getProductid();
                                    entity_xinhp.setProductid(id1);
                                    tjpids = tjpids+id1+",";
                                    entity_xinhp.setXsprice1(Utils.getStringByFolat(kaiDanChanPins.get(i).getXsprice1()));
                                    if(!TextUtil.isEmpty(kaiDanChanPins.get(i).getUnitype())&&kaiDanChanPins.get(i).getUnitype().equals("2")){
                                        entity_xinhp.setUnitype(kaiDanChanPins.get(i).getUnitype());
                                    }else{
                                        entity_xinhp.setUnitype("1");
                                    }
                                    if(TextUtil.isEmpty(kaiDanChanPins.get(i).getZdata())){
                                        entity_xinhp.setZdata("");
                                    }else{
                                        if(kaiDanChanPins.get(i).getZdata().equals("10")){
                                            entity_xinhp.setZdata("");
                                        }else {
                                            if (kaiDanChanPins.get(i).getZdata().equals("0")) {
                                                entity_xinhp.setZdata("");
                                            } else {
                                                entity_xinhp.setZdata(kaiDanChanPins.get(i).getZdata());
                                            }
                                        }
                                    }
                                    Db_Product db_product = db_xsOrderDao.findProductById(kaiDanChanPins.get(i).getProductid());
                                    boolean isRemoveOrder = false;
                                    for (int k = 0; k <detailarray.size() ; k++) {
                                        Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(k);
                                        String productid = entity_dao_order_product.getProductid();
                                        if(kaiDanChanPins.get(i).getProductid().equals(productid)){
                                            detailarray.remove(k);
                                            isRemoveOrder = true;
                                            break;
                                        }
                                    }
                                    if(db_product == null){
                                        productflag = true;//说明有产品没有在数据表中
                                        break;
                                    }else{
                                        if(db_product.getDisable().equals("0") || isRemoveOrder){
                                            entity_xinhp.setProductname(db_product.getName());
                                            entity_xinhp.setGuige(db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4());
                                            entity_xinhp.setCjprice1(Utils.getStringByFolat(db_product.getPrice1()));
                                            entity_xinhp.setCjprice2(Utils.mul(db_product.getPrice1(),db_product.getCount()));
                                            entity_xinhp.setDb_product(db_product);
                                            entity_xinhp.setXsprice2(Utils.mul(kaiDanChanPins.get(i).getXsprice1(),db_product.getCount()));
                                            setOrderToList(entity_xinhp);
                                            listThem.add(entity_xinhp);
                                        }
                                    }
                                }

                                if(!productflag && detailarray.size() == 0){
                                    setHeadList();
                                    ActivityBianJiOrder.this.list.clear();
                                    ActivityBianJiOrder.this.list.addAll(listThem);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //先关闭对话框
                                            DialogFactory.dialogDismiss(mContext,dialog);
                                            adapter.setNewData(ActivityBianJiOrder.this.list);
                                            setYunFeiByType();
                                            showTjAddress();
                                        }
                                    });
                                    return;
                                }
                                for (int i = 0; i <detailarray.size() ; i++) {
                                    Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(i);
                                    pids.add(entity_dao_order_product.getProductid());
                                }
                                getproductByPids(pids);
                                return;
                            }
                        }
                    }
                }else{
                    //请求没有成功  从本地数据库中取客户
                   db_keHu = db_xsOrderDao.findKeHuById(Integer.parseInt(db_xsorder.getCustomerid().toString()));
                    if(db_keHu != null) {
                        entity_user.setDb_keHu(db_keHu);
                        ntjpids = db_keHu.getNtsproductids();
                        ntspids = ntjpids;
                        ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                        pids.clear();
                        for (Entity_KaiDanChanPin k : kaiDanChanPins){
                            pids.add(k.getProductid());
                        }
                        boolean productflag = false;
                        listThem.clear();
                        tjpids = "";
                        for (int i = 0; i <kaiDanChanPins.size() ; i++) {
                            //一次拿到 id  去数据库拿数据
                            Entity_KaiDanChanPin entity_xinhp = new Entity_KaiDanChanPin();
                            String id1 = kaiDanChanPins.get(i).getProductid();
                            entity_xinhp.setProductid(id1);
                            tjpids = tjpids+id1+",";
                            entity_xinhp.setXsprice1(Utils.getStringByFolat(kaiDanChanPins.get(i).getXsprice1()));
                            if(!TextUtil.isEmpty(kaiDanChanPins.get(i).getUnitype())&&kaiDanChanPins.get(i).getUnitype().equals("2")){
                                entity_xinhp.setUnitype(kaiDanChanPins.get(i).getUnitype());
                            }else{
                                entity_xinhp.setUnitype("1");
                            }
                            if(TextUtil.isEmpty(kaiDanChanPins.get(i).getZdata())){
                                entity_xinhp.setZdata("");
                            }else{
                                if(kaiDanChanPins.get(i).getZdata().equals("10")){
                                    entity_xinhp.setZdata("");
                                }else {
                                    if (kaiDanChanPins.get(i).getZdata().equals("0")) {
                                        entity_xinhp.setZdata("");
                                    } else {
                                        entity_xinhp.setZdata(kaiDanChanPins.get(i).getZdata());
                                    }
                                }

                            }
                            Db_Product db_product = db_xsOrderDao.findProductById(kaiDanChanPins.get(i).getProductid());
                            boolean isRemoveOrder = false;
                            for (int k = 0; k <detailarray.size() ; k++) {
                                Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(k);
                                String productid = entity_dao_order_product.getProductid();
                                if(kaiDanChanPins.get(i).getProductid().equals(productid)){
                                    detailarray.remove(k);
                                    isRemoveOrder = true;
                                    break;
                                }
                            }
                            if(db_product == null){
                                productflag = true;//说明有产品没有在数据表中
                                break;
                            }else{
                                if(db_product.getDisable().equals("0") || isRemoveOrder){
                                    entity_xinhp.setProductname(db_product.getName());
                                    entity_xinhp.setGuige(db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4());
                                    entity_xinhp.setCjprice1(Utils.getStringByFolat(db_product.getPrice1()));
                                    entity_xinhp.setCjprice2(Utils.mul(db_product.getPrice1(),db_product.getCount()));
                                    entity_xinhp.setXsprice2(Utils.mul(kaiDanChanPins.get(i).getXsprice1(),db_product.getCount()));
                                    entity_xinhp.setDb_product(db_product);
                                    setOrderToList(entity_xinhp);
                                    listThem.add(entity_xinhp);
                                }
                            }
                        }

                        if(!productflag){
                            setHeadList();
                            ActivityBianJiOrder.this.list.clear();
                            ActivityBianJiOrder.this.list.addAll(listThem);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //先关闭对话框
                                    DialogFactory.dialogDismiss(mContext,dialog);
                                    vb.refrelayout.finishRefresh();
                                    adapter.setNewData(ActivityBianJiOrder.this.list);
                                    setYunFeiByType();
                                    allmoney = getAllMoney();
                                    allcj = getAllCj();
                                    setMoney();
                                    showTjAddress();
                                }
                            });
                            return;
                        }
                        for (int i = 0; i <detailarray.size() ; i++) {
                            Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(i);
                            pids.add(entity_dao_order_product.getProductid());
                        }
                        getproductByPids(pids);
                        return;
                    }
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });

    }

    /**
     * 从网络上面去获取服务器中的产品的信息
     */
    private void getproductByPids(HashSet<String> pids){
        String where = "where comid = " + comid+" ";
        boolean isWhere = pids.size()==0;
        if(!isWhere){
            where = where+" and id in ("+String.join(",",pids)+")"+" limit "+pids.size();
        }
        //封装网络请求的参数
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","4");
        params.put("maxtc",pmaxtc);
        params.put("whereStr",where);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                if(state){
                    if (list != null) {
                        //获取到产品的请求后  需要把这些产品放进去
                        seDataToListByIds(list);
                    }
                }else{
                    List<Db_Product> list1 = db_xsOrderDao.findProductByIds(TextUtil.strToList(String.join(",", ActivityBianJiOrder.this.pids)));
                    seDataToListByIds(list1);
                }
            }

            private void seDataToListByIds(List<Db_Product> list){
                ArrayList<Entity_Dao_Order_Product> detailarray = entity_xiaoShouOrder.getDetailarray();
                ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                listThem.clear();
                for (int i = 0; i <kaiDanChanPins.size() ; i++) {
                    Entity_KaiDanChanPin entity_xinhp = new Entity_KaiDanChanPin();
                    Entity_KaiDanChanPin entity_user_kaiDanChanPin = kaiDanChanPins.get(i);
                    entity_xinhp.setProductid(entity_user_kaiDanChanPin.getProductid());
                    tjpids = tjpids+ entity_user_kaiDanChanPin.getProductid()+",";
                    entity_xinhp.setXsprice1(Utils.getStringByFolat(entity_user_kaiDanChanPin.getXsprice1()));
                    if(!TextUtil.isEmpty(entity_user_kaiDanChanPin.getUnitype())&&entity_user_kaiDanChanPin.getUnitype().equals("2")){
                        entity_xinhp.setUnitype(entity_user_kaiDanChanPin.getUnitype());
                    }else{
                        entity_xinhp.setUnitype("1");
                    }
                    if(TextUtil.isEmpty(entity_user_kaiDanChanPin.getZdata())){
                        entity_xinhp.setZdata("");
                    }else{
                        if(entity_user_kaiDanChanPin.getZdata().equals("10")){
                            entity_xinhp.setZdata("");
                        }else {
                            if(entity_user_kaiDanChanPin.getZdata().equals("0")){
                                entity_xinhp.setZdata("");
                            }else{
                                entity_xinhp.setZdata(entity_user_kaiDanChanPin.getZdata());
                            }
                        }
                    }
                    for (int k = 0; k <list.size() ; k++) {
                        if(entity_user_kaiDanChanPin.getProductid().equals(list.get(k).getId()+"")){
                            Db_Product db_product = list.get(k);
                            boolean isRemoveOrder = false;
                            for (int l = 0; l <detailarray.size() ; l++) {
                                Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(l);
                                String productid = entity_dao_order_product.getProductid();
                                if(entity_user_kaiDanChanPin.getProductid().equals(productid)){
                                    detailarray.remove(l);
                                    isRemoveOrder = true;
                                    break;
                                }
                            }

                            if(db_product.getDisable().equals("0") || isRemoveOrder){
                                entity_xinhp.setProductname(db_product.getName());
                                entity_xinhp.setGuige(db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4());
                                entity_xinhp.setCjprice1(Utils.getStringByFolat(db_product.getPrice1()));
                                entity_xinhp.setCjprice2(Utils.mul(db_product.getPrice1(),db_product.getCount()));
                                entity_xinhp.setXsprice2(Utils.mul(entity_user_kaiDanChanPin.getXsprice1(),db_product.getCount()));
                                entity_xinhp.setDb_product(db_product);
                                setOrderToList(entity_xinhp);
                                listThem.add(entity_xinhp);
                                break;
                            }
                        }
                    }
                }

                if(detailarray.size()!= 0){
                    for (int i = 0; i <detailarray.size() ; i++) {
                        Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(i);
                        for (int k = 0; k <list.size() ; k++) {
                            Db_Product db_product = list.get(k);
                            String id = db_product.getId().toString();
                            if(id.equals(entity_dao_order_product.getProductid())){
                                Entity_KaiDanChanPin entity_xinhp = new Entity_KaiDanChanPin();
                                entity_xinhp.setProductid(""+db_product.getId());
                                tjpids = tjpids+ db_product.getId()+",";
                                entity_xinhp.setXsprice1(Utils.getStringByFolat(db_product.getPrice1()));
                                entity_xinhp.setUnitype("1");
                                entity_xinhp.setProductname(db_product.getName());
                                entity_xinhp.setGuige(db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4());
                                entity_xinhp.setCjprice1(Utils.getStringByFolat(db_product.getPrice1()));
                                entity_xinhp.setCjprice2(Utils.mul(db_product.getPrice1(),db_product.getCount()));
                                entity_xinhp.setXsprice2(Utils.mul(db_product.getPrice1(),db_product.getCount()));
                                entity_xinhp.setDb_product(db_product);
                                setOrderToList(entity_xinhp);
                                listThem.add(entity_xinhp);
                            }
                        }
                    }
                }

                setHeadList();
                ActivityBianJiOrder.this.list.clear();
                ActivityBianJiOrder.this.list.addAll(listThem);

                runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext,dialog);
                    vb.refrelayout.finishRefresh();
                    adapter.setNewData(ActivityBianJiOrder.this.list);
                    setYunFeiByType();
                    allmoney = getAllMoney();
                    allcj = getAllCj();
                    setMoney();
                    showTjAddress();
                });
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }
}
