/*
 * Wraps a Db_WuLiuOrder and a Db_WuLiu with display fields and derives text from the order record.
 * getBinds turns fee fields and a comma-separated binding string into E_OrderBindData entries with
 * money and labels. getReplyList unescapes and parses a JSON reply array, and getDswd and getState
 * map code values on the order to fixed labels. Every derived getter reads db_wuLiuOrder, so it
 * must be set before any of them is called.
 */
package com.pelreren.pelreren.entity.eadapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Entity_WuLiuOrder implements Serializable{

    private Db_WuLiuOrder db_wuLiuOrder;
    private Db_WuLiu db_wuLiu;
    private String wlname;
    private String src;
    private Boolean isVisibleInfo = false;
    /**
     * type selects the labels: only 0 adds the two fee entries. For bound entries of kind "2", it
     * picks the debit text for 0 and the credit text for 1 or 2, and any other type leaves that
     * name unset.
     */
    public ArrayList<E_OrderBindData> getBinds(int type) {
        ArrayList<E_OrderBindData> list = new ArrayList<>();
        list.clear();
        if(type == 0){
            // The carry-fee entry needs paytype to be exactly "扣付" and a formatted fee other than
            // "0". paytype must be non-null here, because equals is called on it.
            if(db_wuLiuOrder.getPaytype().equals("扣付")&&!Utils.getStringByFolat(db_wuLiuOrder.getCarryfee()).equals("0")){
                E_OrderBindData data1 = new E_OrderBindData();
                // Types "101" and "102" with id "0" tag the entries built from fee fields, as
                // opposed to those parsed from the binding string.
                data1.setType("101");
                data1.setId("0");
                data1.setName("借"+ db_wuLiuOrder.getLogisticsname()+"扣付运费应付减少"+Utils.getStringByFolat(db_wuLiuOrder.getCarryfee())+"元");
                data1.setMoney(Utils.getStringByFolat(db_wuLiuOrder.getCarryfee()));
                list.add(data1);
            }
            if(!Utils.getStringByFolat(db_wuLiuOrder.getShouxufei()).equals("0")){
                E_OrderBindData data1 = new E_OrderBindData();
                data1.setType("102");
                data1.setId("0");
                data1.setMoney(Utils.getStringByFolat(db_wuLiuOrder.getShouxufei()));
                data1.setName("借"+ db_wuLiuOrder.getLogisticsname()+"代收手续费应付减少"+Utils.getStringByFolat(db_wuLiuOrder.getShouxufei())+"元");
                list.add(data1);
            }
        }
        // The fee entries come first in the list. An empty binding string returns them alone,
        // which may be an empty list.
        String str = db_wuLiuOrder.getBinding_detail_receipt();
        if(TextUtil.isEmpty(str)){
            return list;
        }
        // entries look like "type_id_money", separated by commas
        String[] aStr = TextUtil.strToArray(str,",");
        for(int i =0;i<aStr.length;i++){
            String s = aStr[i];
            // Each entry must split into at least three parts or the index access below throws.
            // For example, "17_8_12" gives type "17", id "8", money from
            // Utils.getStringByFolat("12") and the label 贷员工应付款增加 followed by that money and 元.
            String[] tempStr = TextUtil.strToArray(s,"_");
            E_OrderBindData data = new E_OrderBindData();
            String type1 =tempStr[0];
            data.setType(type1);
            data.setId(tempStr[1]);
            String money = Utils.getStringByFolat(tempStr[2]);
            data.setMoney(money);
            if(type1.equals("2")){
                if(type == 0){
                    data.setName("借货币资金增加"+money+"元");
                }
                if(type == 1||type == 2){
                    data.setName("贷货币资金减少"+money+"元");
                }
            }else if(type1.equals("17")){
                data.setName("贷员工应付款增加"+money+"元");
            }
            list.add(data);
        }
        return list;
    }
    private ArrayList<Entity_XiaoShouOrder> xiaoShouOrders;

    public ArrayList<Entity_XiaoShouOrder> getXiaoShouOrders() {
        return xiaoShouOrders;
    }

    public void setXiaoShouOrders(ArrayList<Entity_XiaoShouOrder> xiaoShouOrders) {
        this.xiaoShouOrders = xiaoShouOrders;
    }

    private String kd100str;

    public Db_WuLiuOrder getDb_wuLiuOrder() {
        return db_wuLiuOrder;
    }

    public void setDb_wuLiuOrder(Db_WuLiuOrder db_wuLiuOrder) {
        this.db_wuLiuOrder = db_wuLiuOrder;
    }

    public Db_WuLiu getDb_wuLiu() {
        return db_wuLiu;
    }

    public void setDb_wuLiu(Db_WuLiu db_wuLiu) {
        this.db_wuLiu = db_wuLiu;
    }

    public String getWlname() {
        return wlname;
    }

    public void setWlname(String wlname) {
        this.wlname = wlname;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public Boolean getVisibleInfo() {
        return isVisibleInfo;
    }

    public void setVisibleInfo(Boolean visibleInfo) {
        isVisibleInfo = visibleInfo;
    }

    public String getKd100str() {
        return kd100str;
    }

    public void setKd100str(String kd100str) {
        this.kd100str = kd100str;
    }


    private ArrayList<Entity_Public_Reply> replyList;

    public ArrayList<Entity_Public_Reply> getReplyList() {
        if(db_wuLiuOrder.getReply_array() != null){
            if(!TextUtil.isEmpty(db_wuLiuOrder.getReply_array())){
                // The regex replaces each backslash followed by a double quote with a bare double
                // quote, so text stored with escaped quotes becomes parseable JSON. When the reply
                // text is empty, the method returns whatever replyList already held, which is null
                // until a parse succeeds.
                String strJson = db_wuLiuOrder.getReply_array().replaceAll("\\\\\"","\"");
                Type listType = new TypeToken<List<Entity_Public_Reply>>() {}.getType();
                Gson gson = new Gson();
                replyList = gson.fromJson(strJson, listType);
            }
        }
        return replyList;
    }

    public String getDswd() {
        // isdsyd must be non-null. Any value other than "0" or "1" returns the dswd field, which
        // no method here assigns.
        if(db_wuLiuOrder.getIsdsyd().equals("0")){
            return "代收未到";
        }else if(db_wuLiuOrder.getIsdsyd().equals("1")){
            return "代收已到";
        }
        return dswd;
    }

    private String dswd;

    public String getState() {

        if(db_wuLiuOrder.getType2().equals("0")){
            return "发货单";
        }else if(db_wuLiuOrder.getType2().equals("1")){
            // && binds tighter than ||, so this reads as a non-empty churuku_state equal to "1" or
            // to "2". For example, "2" gives 销售退货单 and an empty state gives 原单退货单.
            if(!TextUtil.isEmpty(db_wuLiuOrder.getChuruku_state())&&db_wuLiuOrder.getChuruku_state().equals("1")||!TextUtil.isEmpty(db_wuLiuOrder.getChuruku_state())&&db_wuLiuOrder.getChuruku_state().equals("2")){
                return "销售退货单";
            }else{
                return "原单退货单";
            }
        }else if(db_wuLiuOrder.getType2().equals("2")){
            return "重新发货单";
        }else if(db_wuLiuOrder.getType2().equals("3")){
            return  "已原返";
        }else if(db_wuLiuOrder.getType2().equals("4")){
        }
        // type2 values other than "0" to "3", including "4", end here and read as 发货单. type2 must
        // be non-null.
        return "发货单";
    }

    private String state;
}
