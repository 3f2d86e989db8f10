/*
 * Wraps a Db_Cgd purchase or stock-in record and turns its raw fields into display data: a
 * multi-line operator summary, labels for its type and state codes, and product and reply lists
 * parsed from JSON strings the record holds. The record must be set through setDb_cgd before any
 * of those getters, since each reads it directly. The list getters reparse the JSON on every call
 * and overwrite the cached fields. setReplyList writes its list back into the record as JSON, so a
 * later getReplyList reads that JSON again.
 */
package com.pelreren.pelreren.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.utils.TextUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Entity_Cgd implements Serializable {
    private Db_Cgd db_cgd;
    /**
     * The read flag, the info visibility flag and the read-by names live only on this wrapper and
     * are never written into the record.
     */
    private boolean hasread = false;
    private ArrayList<Entity_Public_Reply> replyList;//回复列表

    private ArrayList<Entity_Dao_Order_Product> detailarray;

    private Boolean isVisibleInfo = false;//操作信息是否可见

    private String hasreadname;//已读 用户名称
    private String infoTxt;//采购单 操作信息
    /**
     * Builds one line per role. First comes a header chosen by the type code: purchaser for 0, 1,
     * 2 and 6, producer for 3, 4, 5 and 9, product return for 7, disassembly for 8, and none for
     * any other code. Then it adds a line for each non-empty operator name with its date, then the
     * read-by names. Each line ends in a newline and the final substring drops the last one; the
     * result is also cached in infoTxt.
     */
    public String getInfoTxt() {

        String s = "";
        if(db_cgd.getFtype().equals("0") ||//手动采购单
                db_cgd.getFtype().equals("1") ||//预警采购单
                db_cgd.getFtype().equals("2") ||//缺货采购单
                db_cgd.getFtype().equals("6")//自动采购入库

        ){
            s = s+ "采购人:"+db_cgd.getCreatename()+"\t\t"+db_cgd.getCreatedate()+"\n";
        }else if(db_cgd.getFtype().equals("3") ||//生产入库单
                db_cgd.getFtype().equals("4") ||//生产入库单
                db_cgd.getFtype().equals("5") ||//生产入库单
                db_cgd.getFtype().equals("9")//直接生产入库

                ){
            s = s+ "生产人:"+db_cgd.getCreatename()+"\t\t"+db_cgd.getCreatedate()+"\n";
        }else if (db_cgd.getFtype().equals("7")){//成品退库
            s = s+ "退库人:"+db_cgd.getCreatename()+"\t\t"+db_cgd.getCreatedate()+"\n";
        }else if (db_cgd.getFtype().equals("8")){//拆解回收
            s = s+ "拆解人:"+db_cgd.getCreatename()+"\t\t"+db_cgd.getCreatedate()+"\n";
        }

        if(!TextUtil.isEmpty(db_cgd.getUsername_jkr())){
            s = s + "交库人:"+db_cgd.getUsername_jkr()+"\t\t"+db_cgd.getCreatedate_jiaoku()+"\n";
        }
        if(!TextUtil.isEmpty(db_cgd.getUsername_rkr())){
            s = s + "入库人:"+db_cgd.getUsername_rkr()+"\t\t"+db_cgd.getCreatedate_ruku()+"\n";
        }
        if(!TextUtil.isEmpty(db_cgd.getUsername_rz())){
            s = s + "入账人:"+db_cgd.getUsername_rz()+"\t\t"+db_cgd.getCreatedate_rz()+"\n";
        }
        if(!TextUtil.isEmpty(db_cgd.getUsername_scr())){
            s = s + "生产人:"+db_cgd.getUsername_scr()+"\t\t"+db_cgd.getCreatedate_shengchan()+"\n";
        }
        if(!TextUtil.isEmpty(db_cgd.getUsername_llr())){
            s = s + "领料人:"+db_cgd.getUsername_llr()+"\t\t"+db_cgd.getCreatedate_lingliao()+"\n";
        }

        if(!TextUtil.isEmpty(hasreadname)){
            s = s + "已读:"+hasreadname+"\n";
        }

        return infoTxt =s.substring(0,s.length()-1);
    }

    /**
     * Maps the type code to its label; codes 3, 4 and 5 share one label, and any unlisted code
     * gives an empty string.
     */
    public String getFtype() {
        String s = "";
        switch (db_cgd.getFtype()) {
            case "0":
                s = "手动采购单";
                break;
            case "1":
                s = "预警采购单";
                break;
            case "2":
                s = "缺货采购单";
                break;
            case "3":
            case "4":
            case "5":
                s = "生产入库单";
                break;
            case "6":
                s = "自动采购入库";
                break;
            case "7":
                s = "成品退库";
                break;
            case "8":
                s = "拆解回收";
                break;
            case "9":
                s = "直接生产入库";
                break;
        }
        return s;
    }

    /**
     * Only codes 0, 1 and 3 have labels; any other state, such as 2, gives an empty string.
     */
    public String getState() {
        String s = "";
        switch (db_cgd.getState()) {
            case "0":
                s = "待入库";
                break;
            case "1":
                s = "已入库";
                break;
            case "3":
                s = "作废";
                break;
        }
        return s;
    }

    public Boolean getVisibleInfo() {
        return isVisibleInfo;
    }

    public void setVisibleInfo(Boolean visibleInfo) {
        isVisibleInfo = visibleInfo;
    }

    /**
     * Parses the product JSON afresh on each call; any exception during parsing replaces the
     * result with an empty list.
     */
    public ArrayList<Entity_Dao_Order_Product> getDetailarray() {
        try {
            Type listType = new TypeToken<List<Entity_Dao_Order_Product>>() {}.getType();
            Gson gson = new Gson();
            detailarray = gson.fromJson(db_cgd.getProductDetail(), listType);
        }catch (Exception e){
            detailarray = new ArrayList<>();
        }

        return detailarray;
    }
    /**
     * Like getDetailarray, but gives each product whose detail list is null or empty a single
     * generated entry. The entry holds a hand-in date label built from the text before the first
     * space of the hand-in timestamp, when that timestamp is present. It also holds a count string
     * of the count plus unit4 when unittype is "2", else unit1, so a count of 3 with unit1 "个"
     * gives "3个".
     */
    public ArrayList<Entity_Dao_Order_Product> getDetailarray2() {
        try {
            Type listType = new TypeToken<List<Entity_Dao_Order_Product>>() {}.getType();
            Gson gson = new Gson();
            detailarray = gson.fromJson(db_cgd.getProductDetail(), listType);

            for (Entity_Dao_Order_Product entity_dao_order_product: detailarray){
                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail =  entity_dao_order_product.getDetail();
                if(detail == null || detail.isEmpty()){
                    ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> l = new ArrayList<>();
                    Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
                    if(!TextUtil.isEmpty(db_cgd.getCreatedate_jiaoku())){
                        entity_productInfo.setStartdate("交库日期:"+db_cgd.getCreatedate_jiaoku().split(" ")[0]);
                    }
                    if(entity_dao_order_product.getUnittype().equals("2")){
                        entity_productInfo.setCountstr(entity_dao_order_product.getCount()+entity_dao_order_product.getUnit4());
                    }else{
                        entity_productInfo.setCountstr(entity_dao_order_product.getCount()+entity_dao_order_product.getUnit1());
                    }
                    l.add(entity_productInfo);
                    entity_dao_order_product.setDetail(l);
                }
            }
        }catch (Exception e){
            // Any exception, including one raised for a single product inside the loop, discards
            // the whole list rather than only that product.
            detailarray = new ArrayList<>();
        }

        return detailarray;
    }
    public String getHasreadname() {
        return hasreadname;
    }

    public void setHasreadname(String hasreadname) {
        this.hasreadname = hasreadname;
    }

    /**
     * Reparses only when the stored reply text is non-empty, first turning each backslash-quote
     * into a plain quote. Otherwise it returns the list last set or parsed, which may still be
     * null.
     */
    public ArrayList<Entity_Public_Reply> getReplyList() {
        if(db_cgd.getReply_array()!=null && !TextUtil.isEmpty(db_cgd.getReply_array())){
            String s1 = db_cgd.getReply_array().replaceAll("\\\\\"","\"");
            Type listType = new TypeToken<List<Entity_Public_Reply>>() {}.getType();
            Gson gson = new Gson();
            replyList =  gson.fromJson(s1, listType);
        }

        return replyList;
    }

    /**
     * Also serializes the list into the record, so the next getReplyList rebuilds the list from
     * this JSON rather than returning this instance.
     */
    public void setReplyList(ArrayList<Entity_Public_Reply> replyList) {
        this.replyList = replyList;
        Gson gson = new Gson();
        String listStr = gson.toJson(replyList);
        db_cgd.setReply_array(listStr);
    }

    public boolean isHasread() {
        return hasread;
    }

    public void setHasread(boolean hasread) {
        this.hasread = hasread;
    }

    public Db_Cgd getDb_cgd() {
        return db_cgd;
    }

    public void setDb_cgd(Db_Cgd db_cgd) {
        this.db_cgd = db_cgd;
    }
}
