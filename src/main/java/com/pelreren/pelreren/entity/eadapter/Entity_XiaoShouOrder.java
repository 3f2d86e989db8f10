/*
 * Wraps one local sales-order row (Db_XsOrder), plus optional review-form, bank-flow,
 * purchase-order and logistics rows, and turns their raw string fields into display text for a
 * multi-type list adapter. Getters for detail lists, reply lists and logistics entries parse JSON
 * strings held on the wrapped rows with Gson, and the matching setters serialize lists back into
 * those rows, so the row must be set before any of these accessors is used. itemType, set through
 * setItemType and reported through getItemType, decides which text builder getPricemoney and
 * getInfotxt call. Review-form helpers turn numeric moneytype and acttype codes into labels and
 * debit/credit sentences. showByBindDataType splits delimited binding strings into E_OrderBindData
 * rows.
 */
package com.pelreren.pelreren.entity.eadapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.DbFlow.Db_BankLiuShui;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * MultiItemEntity lets a list adapter pick a layout from getItemType. Because the class is
 * Serializable, every non-transient field must be serializable too, including the wrapped Db_*
 * rows and the element types of the lists; otherwise Java serialization throws
 * NotSerializableException.
 */
public class Entity_XiaoShouOrder implements Serializable,MultiItemEntity{
    /**
     * Fixed serialization id. Changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID=-7700920723865572136L;

    /**
     * itemType codes. getPricemoney and getInfotxt compare itemType with these values. Any other
     * value, including the default 0, leaves the cached pricemoney and infotxt fields unchanged.
     */
    public static final int XSNQ = 1;//销售内勤
    public static final int CG = 2;//采购
    public static final int FHGL = 3;//发货管理

    /**
     * Holder for binding rows set by callers. showByBindDataType builds its own new list and does
     * not store it here.
     */
    private ArrayList<E_OrderBindData> listbind;

    public ArrayList<E_OrderBindData> getListbind() {
        return listbind;
    }

    public void setListbind(ArrayList<E_OrderBindData> listbind) {
        this.listbind = listbind;
    }

    private String src;

    /**
     * Starts at 0, which matches none of XSNQ, CG or FHGL, so the type-dependent getters return
     * their cached fields until setItemType is called.
     */
    private int itemType;

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getDdshname() {
        return ddshname;
    }

    public void setDdshname(String ddshname) {
        this.ddshname = ddshname;
    }

    private String cardname;
    private String ddshname;
    /**
     * Source row for every review-form method (checkInfoContent, GetShStateType, GetShenHeState,
     * the review reply list and binding type 3). Those methods read it without a null check, so it
     * must be set first.
     */
    private Db_ShenHeOrder db_shenHeOrder;//审核单信息
    private Db_BankLiuShui db_bankLiuShui;// 金钱流水表 数据
    /**
     * Purchase-order row whose binding_detail feeds binding types 5 and 6 in showByBindDataType.
     */
    private Db_Cgd db_cgd;
    private Db_WuLiu db_wuLiu;
    /**
     * Plain holder with getter and setter; no method in the class reads it.
     */
    private String kd100str;

    public int getIsShowShuiYin() {
        return isShowShuiYin;
    }

    public void setIsShowShuiYin(int isShowShuiYin) {
        this.isShowShuiYin = isShowShuiYin;
    }

    public String getReceiptstr() {
        return receiptstr;
    }

    public void setReceiptstr(String receiptstr) {
        this.receiptstr = receiptstr;
    }

    /**
     * Defaults mean a freshly built instance reports 0 for isShowShuiYin and an empty, not null,
     * receiptstr.
     */
    private int isShowShuiYin = 0;
    private String receiptstr = "";

    public Db_ShenHeOrder getDb_shenHeOrder() {
        return db_shenHeOrder;
    }

    public void setDb_shenHeOrder(Db_ShenHeOrder db_shenHeOrder) {
        this.db_shenHeOrder = db_shenHeOrder;
    }

    public Db_BankLiuShui getDb_bankLiuShui() {
        return db_bankLiuShui;
    }

    public void setDb_bankLiuShui(Db_BankLiuShui db_bankLiuShui) {
        this.db_bankLiuShui = db_bankLiuShui;
    }

    public Db_Cgd getDb_cgd() {
        return db_cgd;
    }

    public void setDb_cgd(Db_Cgd db_cgd) {
        this.db_cgd = db_cgd;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Db_XsOrder getGeenDao_order() {
        return geenDao_order;
    }

    public void setGeenDao_order(Db_XsOrder geenDao_order) {
        this.geenDao_order = geenDao_order;
    }

    /**
     * Central order row. getState, the detail and reply getters, getYouhui and the info and price
     * builders dereference it without a null check, so it must be set before any of them runs.
     */
    private Db_XsOrder geenDao_order;
    /*订单状态*/
    private String state;
    /**
     * Value exposed through getFtype. It is separate from getFtypeStr, which reads ftype from the
     * review-form row instead.
     */
    private String ftype;
    public String getState() {
        // Recomputed on each call from the row's stateint through Utils.getStateByOrder,
        // overwriting the field. There is no setter, so the field is only a cache of the last
        // result.
        state = Utils.getStateByOrder(geenDao_order.getStateint());
        return state;
    }

    public String getFtype() {
        return ftype;
    }
    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    private ArrayList<Entity_Dao_Order_Product> detailarray;

    public ArrayList<Entity_Dao_Order_Product> getDetailarray() {
        // Parses the row's detail_array on each call. Edits made to the returned list therefore
        // stay out of the row until they are passed back through setDetailarray. Gson builds an
        // ArrayList for a List target type, which lets the result go into the ArrayList field.
        Type listType = new TypeToken<List<Entity_Dao_Order_Product>>(){}.getType();
        detailarray = new Gson().fromJson(geenDao_order.getDetail_array(), listType);
        return detailarray;
    }

    public void setDetailarray(ArrayList<Entity_Dao_Order_Product> detailarray) {
        this.detailarray = detailarray;
        // Keeps the field and the row's JSON in step. Because the getter reads the row, not the
        // field, the row's detail_array is the value that counts.
        geenDao_order.setDetail_array(new Gson().toJson(detailarray));
    }

    private ArrayList<Entity_Dao_Order_Product> xiaoqiarray;

    public ArrayList<Entity_Dao_Order_Product> getXiaoqiarray() {
        // A null or empty xiaoqiarray string on the row skips parsing, so the previously cached
        // list is returned, which is null until something has been set.
        if (geenDao_order.getXiaoqiarray() != null && !TextUtil.isEmpty(geenDao_order.getXiaoqiarray())) {
            // The regex matches a backslash followed by a double quote and replaces the pair with
            // a bare quote. For example, [{\"id\":1}] becomes [{"id":1}], so JSON that was stored
            // escaped can be parsed. Unescaped JSON passes through unchanged.
            String str = geenDao_order.getXiaoqiarray().replaceAll("\\\\\"","\"");
            Type listType = new TypeToken<List<Entity_Dao_Order_Product>>() {
            }.getType();
            xiaoqiarray = new Gson().fromJson(str, listType);
        }
        return xiaoqiarray;
    }

    public void setXiaoqiarray(ArrayList<Entity_Dao_Order_Product> xiaoqiarray) {
        this.xiaoqiarray = xiaoqiarray;
        // Writes plain JSON back to the row. The getter's unescaping leaves this form untouched,
        // so a set followed by a get round-trips.
        geenDao_order.setXiaoqiarray(new Gson().toJson(xiaoqiarray));
    }

    private ArrayList<WuLiu_SendInfo> wuliu_details;

    public ArrayList<WuLiu_SendInfo> getWuliu_details() {
        // Unlike the info builder, which parses the same wuliu_detail field, this check tests only
        // for null and parses without unescaping. This setter does not write to the row, so any
        // list set here is replaced on the next get whenever the row's wuliu_detail is non-null.
        if (geenDao_order.getWuliu_detail() != null) {
            Type listType = new TypeToken<List<WuLiu_SendInfo>>() {
            }.getType();
            wuliu_details = new Gson().fromJson(geenDao_order.getWuliu_detail(), listType);
        }
        return wuliu_details;
    }

    public void setWuliu_details(ArrayList<WuLiu_SendInfo> wuliu_details) {
        this.wuliu_details = wuliu_details;
    }

    /**
     * Boxed Booleans start as false rather than null, so callers can unbox them before any setter
     * runs.
     */
    private Boolean isVisibleInfo = false;
    private Boolean isChuku = false;

    public Boolean getVisibleInfo() {
        return isVisibleInfo;
    }

    public void setVisibleInfo(Boolean isVisibleInfo) {
        this.isVisibleInfo = isVisibleInfo;
    }

    public Boolean getChuku() {
        return isChuku;
    }

    public void setChuku(Boolean isChuku) {
        this.isChuku = isChuku;
    }

    /**
     * pricemoney, infotxt and youhui are caches that their getters rebuild on each call. jianmoney
     * and yunfeibili are plain holders. hasread is appended as a read-status line by all three
     * info builders.
     */
    private String pricemoney;
    private String jianmoney;
    private String yunfeibili;
    private String hasread;
    private String infotxt;
    private String ywytype;
    private String youhui;
    /**
     * Plain int holder; no method here reads it.
     */
    private int isxianfa;

    public int getIfhasread() {
        return ifhasread;
    }

    public void setIfhasread(int ifhasread) {
        this.ifhasread = ifhasread;
    }

    /**
     * Int flag kept apart from the hasread string. The info builders read only the string.
     */
    private int ifhasread;

    public int getIsxianfa() {
        return isxianfa;
    }

    public void setIsxianfa(int isxianfa) {
        this.isxianfa = isxianfa;
    }

    public String getYwytype() {
        return ywytype;
    }

    public void setYwytype(String ywytype) {
        this.ywytype = ywytype;
    }

    public String getYouhui() {
        // A whole-order discount is shown only when zdata is non-empty and is neither zero nor
        // ten. The string tests catch "0" and "10" before parsing, and the numeric tests catch
        // forms such as "10.0" or "0.00". Example: zdata "9.5" with an empty mol gives "整单9.5折". A
        // non-numeric zdata reaches Double.parseDouble and throws NumberFormatException.
        if (!TextUtil.isEmpty(geenDao_order.getZdata()) && !geenDao_order.getZdata().equals("10")
                && !geenDao_order.getZdata().equals("0") && Double.parseDouble(geenDao_order.getZdata()) != 0
                && Double.parseDouble(geenDao_order.getZdata()) != 10) {
            // The rounding part is added after a tab pair when mol is set and differs from "不抹零";
            // that literal counts as no rounding. The rounding amount comes from mol_money,
            // formatted by Utils.getStringByFolat.
            if (!TextUtil.isEmpty(geenDao_order.getMol()) && !geenDao_order.getMol().equals("不抹零")) {
                youhui = "整单" + geenDao_order.getZdata() + "折\t\t" + geenDao_order.getMol() + "(抹零:" + Utils.getStringByFolat(geenDao_order.getMol_money()) + "元)";
            } else {
                youhui = "整单" + geenDao_order.getZdata() + "折";
            }
        } else if (!TextUtil.isEmpty(geenDao_order.getMol()) && !geenDao_order.getMol().equals("不抹零")) {
            // Reached when there is no effective discount. The rounding text stands alone, so the
            // result has no leading tabs.
            youhui = geenDao_order.getMol() + "(抹零:" + Utils.getStringByFolat(geenDao_order.getMol_money()) + "元)";
        } else {
            // Neither discount nor rounding: the field is reset to empty, so a value passed to
            // setYouhui never survives a get.
            youhui = "";
        }
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }

    public String getPricemoney() {
        // XSNQ uses the money summary and FHGL uses the packing and collection summary. CG and any
        // other type leave pricemoney as it was, which is null unless setPricemoney was called.
        int itemType2 = this.itemType;
        if (itemType2 == XSNQ) {
            pricemoney=getPrice2Money(geenDao_order);
        } else if (itemType2 == FHGL) {
            pricemoney=getPrice2Money2(geenDao_order);
        }
        return pricemoney;
    }

    /**
     * Packing and collection text for FHGL. The packed piece count comes first. The collection
     * amount is then appended, with three tabs in front when the count text is present. For
     * example, checkjian 5 and agencyprice 100 give the count text, three tabs, then the amount
     * text. Unlike getPrice2Money, an agency price of zero is still shown.
     */
    private String getPrice2Money2(Db_XsOrder state){
        String s="";
        if (!TextUtil.isEmpty(state.getCheckjian())) {
            s+="打包后共:"+Utils.getStringByFolat(state.getCheckjian())+"件";
        }
        if (!TextUtil.isEmpty(state.getAgencyprice())) {
            if(!TextUtil.isEmpty(s)){
                s+="\t\t\t代收金额:"+Utils.getStringByFolat(state.getAgencyprice())+"元";
            }else{
                s+="代收金额:"+Utils.getStringByFolat(state.getAgencyprice())+"元";
            }
        }
        return s;
    }
    /**
     * For XSNQ and FHGL items the getter overwrites this value on the next call.
     */
    public void setPricemoney(String pricemoney) {
        this.pricemoney = pricemoney;
    }
    public String getJianmoney() {
        return jianmoney;
    }
    public void setJianmoney(String jianmoney) {
        this.jianmoney = jianmoney;
    }
    public String getYunfeibili() {
        return yunfeibili;
    }
    public void setYunfeibili(String yunfeibili) {
        this.yunfeibili = yunfeibili;
    }

    public String getHasread() {
        return hasread;
    }

    public void setHasread(String hasread) {
        this.hasread = hasread;
    }

    public String getInfotxt() {
        // Dispatches on itemType to one of three builders. Any other itemType leaves infotxt at
        // its last value, which is null until setInfotxt is used.
        int itemType2 = this.itemType;
        if (itemType2 == XSNQ) {
            infotxt=getInFoText();
        }else if (itemType2 == FHGL) {
            infotxt = getInFoText2();
        } else if (itemType2 == CG) {
            infotxt=getInFoText3();
        }


        return infotxt;
    }

    /**
     * Info text for FHGL. Each non-empty field adds one labelled line ending in a newline, and the
     * final newline is stripped at the end. Operator lines pair a name with its date, separated by
     * two tabs.
     */
    private String getInFoText2(){
        String returninfotxt = "";
        // sendtype1 "3" marks a self-pickup order. The same code is tested in the other builders
        // and in both freight methods.
        if (!TextUtil.isEmpty(geenDao_order.getSendtype1()) && geenDao_order.getSendtype1().equals("3")) {
            returninfotxt += "客户自提" + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getFahuousername())) {
            returninfotxt += "发货人:" + geenDao_order.getFahuousername() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getZdlogisticsname())) {
            returninfotxt += "指定物流:" + geenDao_order.getZdlogisticsname() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getAddress())) {
            returninfotxt += "物流到站:" + geenDao_order.getAddress() + "\n";
        }

        // Pickup person and phone appear only once stateint is neither "0" nor "1". In
        // getInFoText3 the same lines depend on sendtype1 instead.
        if (!geenDao_order.getStateint().equals("0") && !geenDao_order.getStateint().equals("1")) {
            if (!TextUtil.isEmpty(geenDao_order.getTakeuser())) {
                returninfotxt += "提货人:" + geenDao_order.getTakeuser() + "\n";
            }
            if (!TextUtil.isEmpty(geenDao_order.getTakephone())) {
                returninfotxt += "提货电话:" + geenDao_order.getTakephone() + "\n";
            }
        }

        if (!TextUtil.isEmpty(geenDao_order.getXianfausername())) {
            returninfotxt += "有货先发操作人:" + geenDao_order.getXianfausername() + "\t\t" + geenDao_order.getXianfadate() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getRepairusername())) {
            returninfotxt += "缺货补货操作人:" + geenDao_order.getRepairusername() + "\t\t" + geenDao_order.getRepairdate() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getShenheusername())) {
            returninfotxt += "审核人:" + geenDao_order.getShenheusername() + "\t\t" + geenDao_order.getShenhedate() + "\n";
        }
        // This line is keyed on the collection date, not the collector's name, so the name is
        // printed whatever value it has once a date exists.
        if (!TextUtil.isEmpty(geenDao_order.getCreatedate_shoukuan())) {
            returninfotxt += "收款人:" + geenDao_order.getUserid_skrname() + "\t\t" + geenDao_order.getCreatedate_shoukuan() + "\n";
        }

        if (!TextUtil.isEmpty(geenDao_order.getStorecheckusername())) {
            returninfotxt += "出库人:" + geenDao_order.getStorecheckusername() + "\t\t" + geenDao_order.getStorecheckdate() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getTakecheckusername())) {
            returninfotxt += "领货操作人:" + geenDao_order.getTakecheckusername() + "\t\t" + geenDao_order.getTakecheckdate() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getCtakecheckusername())) {
            returninfotxt += "提货操作人:" + geenDao_order.getCtakecheckusername() + "\t\t" + geenDao_order.getCtakecheckdate() + "\n";
        }

        if (!TextUtil.isEmpty(geenDao_order.getUserid_jkrname())) {
            returninfotxt += "交库人:" + geenDao_order.getUserid_jkrname() + "\t\t" + geenDao_order.getCreatedate_jiaoku() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getUserid_rkrname())) {
            returninfotxt += "入库人:" + geenDao_order.getUserid_rkrname() + "\t\t" + geenDao_order.getCreatedate_ruku() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getUserid_rzrname())) {
            returninfotxt += "入账人:" + geenDao_order.getUserid_rzrname() + "\t\t" + geenDao_order.getCreatedate_thrz() + "\n";
        }

        if (!TextUtil.isEmpty(geenDao_order.getZuofeiname())) {
            returninfotxt += "作废操作人:" + geenDao_order.getZuofeiname() + "\t\t" + geenDao_order.getZuofeidate() + "\n";
        }

        // hasread is this object's own field, set through setHasread, not a column of the order
        // row.
        if (!TextUtil.isEmpty(hasread)) {
            returninfotxt += "已读:" + hasread + "\n";
        }
        // Drops the trailing newline. The emptiness check matters: substring(0, -1) on an empty
        // string would throw StringIndexOutOfBoundsException.
        if (!TextUtil.isEmpty(returninfotxt)) {
            returninfotxt = returninfotxt.substring(0, returninfotxt.length() - 1);
        }
        return returninfotxt;
    }
    /**
     * Info text for CG. It follows the same line-per-field pattern as getInFoText2, but pickup
     * contacts are tied to self-pickup, some labels differ, and it adds a shipping-recorder line
     * dated with takerecorddate.
     */
    private String getInFoText3(){
        String returninfotxt = "";
        if (!TextUtil.isEmpty(geenDao_order.getSendtype1()) && geenDao_order.getSendtype1().equals("3")) {
            returninfotxt += "客户自提" + "\n";
        }

        // Pickup person and phone lines are nested under sendtype1 "3". The self-pickup marker
        // line above is followed by these contacts when they are present.
        if(geenDao_order.getSendtype1().equals("3")){
            if (!TextUtil.isEmpty(geenDao_order.getTakeuser())) {
                returninfotxt += "提货人:" + geenDao_order.getTakeuser() + "\n";
            }
            if (!TextUtil.isEmpty(geenDao_order.getTakephone())) {
                returninfotxt += "提货电话:" + geenDao_order.getTakephone() + "\n";
            }
        }
        if (!TextUtil.isEmpty(geenDao_order.getXianfausername())) {
            returninfotxt += "有货先发操作人:" + geenDao_order.getXianfausername() + "\t\t" + geenDao_order.getXianfadate() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getRepairusername())) {
            returninfotxt += "缺货补货操作人:" + geenDao_order.getRepairusername() + "\t\t" + geenDao_order.getRepairdate() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getShenheusername())) {
            returninfotxt += "审核人:" + geenDao_order.getShenheusername() + "\t\t" + geenDao_order.getShenhedate() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getCreatedate_shoukuan())) {
            returninfotxt += "收款人:" + geenDao_order.getUserid_skrname() + "\t\t" + geenDao_order.getCreatedate_shoukuan() + "\n";
        }

        if (!TextUtil.isEmpty(geenDao_order.getStorecheckusername())) {
            returninfotxt += "出库人:" + geenDao_order.getStorecheckusername() + "\t\t" + geenDao_order.getStorecheckdate() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getTakecheckusername())) {
            returninfotxt += "领货人:" + geenDao_order.getTakecheckusername() + "\t\t" + geenDao_order.getTakecheckdate() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getCtakecheckusername())) {
            returninfotxt += "提货人:" + geenDao_order.getCtakecheckusername() + "\t\t" + geenDao_order.getCtakecheckdate() + "\n";
        }

        if (!TextUtil.isEmpty(geenDao_order.getUserid_jkrname())) {
            returninfotxt += "交库人:" + geenDao_order.getUserid_jkrname() + "\t\t" + geenDao_order.getCreatedate_jiaoku() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getUserid_rkrname())) {
            returninfotxt += "入库人:" + geenDao_order.getUserid_rkrname() + "\t\t" + geenDao_order.getCreatedate_ruku() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getUserid_rzrname())) {
            returninfotxt += "入账人:" + geenDao_order.getUserid_rzrname() + "\t\t" + geenDao_order.getCreatedate_thrz() + "\n";
        }

        // The shipping recorder is paired with takerecorddate here, whereas getInFoText pairs the
        // same name with senddate.
        if (!TextUtil.isEmpty(geenDao_order.getFahuousername())) {
            returninfotxt += "发货录单人:" + geenDao_order.getFahuousername() + "\t\t" + geenDao_order.getTakerecorddate() + "\n";
        }

        if (!TextUtil.isEmpty(geenDao_order.getZuofeiname())) {
            returninfotxt += "作废操作人:" + geenDao_order.getZuofeiname() + "\t\t" + geenDao_order.getZuofeidate() + "\n";
        }

        if (!TextUtil.isEmpty(hasread)) {
            returninfotxt += "已读:" + hasread + "\n";
        }
        // Strips the trailing newline, with the same guard against an empty string as
        // getInFoText2.
        if (!TextUtil.isEmpty(returninfotxt)) {
            returninfotxt = returninfotxt.substring(0, returninfotxt.length() - 1);
        }
        return returninfotxt;
    }
    public void setInfotxt(String infotxt) {
        this.infotxt = infotxt;
    }



    /**
     * Money summary for XSNQ. Each part ends with "元，" (a full-width comma), and the last comma is
     * cut off at the end. Refund covers stateint 11, 17, 21, 20 and 24; it switches labels between
     * refund and normal wording. Every numeric field is parsed with Double.parseDouble, so a
     * non-empty, non-numeric value throws NumberFormatException.
     */
    private  String getPrice2Money(Db_XsOrder state){
        boolean Refund=state.getStateint().equals("11")
                || state.getStateint().equals("17")
                || state.getStateint().equals("21")
                || state.getStateint().equals("20")
                || state.getStateint().equals("24");


        boolean bool0 = false;//bool0原代收
        // bool0 (11, 17, 21) and bool1 (20, 24) split the Refund codes into two disjoint groups,
        // so at most one of the two agency-price labels can apply.
        if (state.getStateint().equals("11") || state.getStateint().equals("17") || state.getStateint().equals("21")) {
            bool0 = true;
        }

        boolean bool1 = false;//bool1 退货已代收
        if (state.getStateint().equals("20") || state.getStateint().equals("24")) {
            bool1 = true;
        }

        String wuliuPriceStr = "";
        // allmoney is printed even when zero, as long as it is non-empty. It is labelled as a
        // refund amount in refund states and as a goods payment otherwise.
        if (!TextUtil.isEmpty(state.getAllmoney())) {
            if (Refund) {
                wuliuPriceStr += "退货金额: " + Utils.getStringByFolat(state.getAllmoney()) + "元，";
            } else {
                wuliuPriceStr += "货款: " + Utils.getStringByFolat(state.getAllmoney()) + "元，";
            }
        }
        // An empty or zero agency price is omitted. Otherwise the label depends on the state
        // group, with the plain collection label for states outside Refund.
        if (!TextUtil.isEmpty(state.getAgencyprice()) && Double.parseDouble(state.getAgencyprice()) != 0) {
            if (bool0) {
                wuliuPriceStr += "原代收: " + Utils.getStringByFolat(state.getAgencyprice()) + "元，";
            } else if (bool1) {
                wuliuPriceStr += "退货已代收: " + Utils.getStringByFolat(state.getAgencyprice()) + "元，";
            } else {
                wuliuPriceStr += "代收货款: " + Utils.getStringByFolat(state.getAgencyprice()) + "元，";
            }
        }
        // qianfei handling. In refund states any non-zero value is shown as an amount payable to
        // the customer. Otherwise a negative value is shown as overpayment, using its absolute
        // value. For example, "-30" becomes Math.abs(-30.0) = 30.0, then "30.0" goes to
        // Utils.getPoint2Num. A positive value is shown as debt.
        if (!TextUtil.isEmpty(state.getQianfei()) && Double.parseDouble(state.getQianfei()) != 0) {
            if (Refund) {
                wuliuPriceStr += "应付客户: " + Utils.getStringByFolat(state.getQianfei()) + "元，";
            } else {
                if (Double.parseDouble(state.getQianfei()) < 0) {
                    wuliuPriceStr += "超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(state.getQianfei().replace("元", "")))) + "元，";
                } else {
                    wuliuPriceStr += "欠款: " + Utils.getStringByFolat(state.getQianfei()) + "元，";
                }
            }
        } else {
            // In refund states the payable-to-customer part is still added when qianfei is empty
            // or zero. The raw value goes through Utils.getStringByFolat, so the label appears
            // even without an amount.
            if (Refund) {
                wuliuPriceStr += "应付客户: " + Utils.getStringByFolat(state.getQianfei()) + "元，";
            }

        }
        // A paid amount is shown only when it is non-empty and non-zero.
        if (!TextUtil.isEmpty(state.getYidakuan()) && Double.parseDouble(state.getYidakuan()) != 0) {
            wuliuPriceStr += "已打款: " + Utils.getStringByFolat(state.getYidakuan()) + "元，";
        }
        // payprice is labelled as cash refunded in refund states and as cash paid at pickup
        // otherwise. Empty or zero is skipped.
        if (!TextUtil.isEmpty(state.getPayprice()) && Double.parseDouble(state.getPayprice()) != 0) {
            if (Refund) {
                wuliuPriceStr += "已退现金: " + Utils.getStringByFolat(state.getPayprice()) + "元，";
            } else {
                wuliuPriceStr += "自提付现金: " + Utils.getStringByFolat(state.getPayprice()) + "元，";
            }

        }
        // The amount due for payment is added only when ydk is positive and stateint is 9, 12 or
        // 13. Positive ydk values in any other state are left out.
        if(!TextUtil.isEmpty(state.getYdk())&& Double.parseDouble(state.getYdk())>0){
            if(state.getStateint().equals("9")||state.getStateint().equals("13")||state.getStateint().equals("12")){
                wuliuPriceStr += "应打款: " + Utils.getStringByFolat(state.getYdk()) + "元，";
            }
        }
        // Every part appended above ends with "，", so finding one means the string ends with it
        // and the last character can be cut. Example: "货款: 100元，欠款: 20元，" loses its final comma.
        // With no parts the empty string is returned as is.
        if (wuliuPriceStr.contains("，"))
            wuliuPriceStr = wuliuPriceStr.substring(0, wuliuPriceStr.length() - 1);
        return wuliuPriceStr;
    }

    /**
     * Info text for XSNQ, the longest builder. It lists delivery options, gift and rebate flags,
     * freight sharing, price breakdown, logistics station, contacts, operator lines, the rebate
     * note from Utils.getBak_flcj, parsed logistics detail blocks, then the warehouse and
     * read-status lines. Refund uses the same state codes as getPrice2Money.
     */
    private String getInFoText(){
        boolean Refund=geenDao_order.getStateint().equals("11")
                || geenDao_order.getStateint().equals("17")
                || geenDao_order.getStateint().equals("21")
                || geenDao_order.getStateint().equals("20")
                || geenDao_order.getStateint().equals("24");


        String returninfotxt = "";
        if (!TextUtil.isEmpty(geenDao_order.getSendtype1()) && geenDao_order.getSendtype1().equals("3")) {
            returninfotxt += "客户自提" + "\n";
        }
        // The pay-on-delivery amount is shown only when it is non-empty and non-zero.
        if (!TextUtil.isEmpty(geenDao_order.getMoney_tifu()) && Double.parseDouble(geenDao_order.getMoney_tifu()) != 0) {
            returninfotxt += "提付:" + Utils.getStringByFolat(geenDao_order.getMoney_tifu()) + "元" + "\n";
        }
        // sendtype2 "1" and "2" select the two whole-order gift lines and "3" the
        // no-rebate-difference line. The three codes are distinct, so at most one line is added
        // even though "3" is tested outside the else chain.
        if (!TextUtil.isEmpty(geenDao_order.getSendtype2())) {
            if (geenDao_order.getSendtype2().equals("1")) {
                returninfotxt += "整单赠送给客户" + "\n";
            } else {
                if (geenDao_order.getSendtype2().equals("2")) {
                    returninfotxt += "整单赠送给业务员" + "\n";
                }
            }
            if (geenDao_order.getSendtype2().equals("3")){
                returninfotxt +="整单不计算返利差价"+"\n";
            }
        }
        // The freight-sharing line is added only when sendtype1 is "1". Its text comes from
        // getYunFeiChengDan.
        if (geenDao_order.getSendtype1().equals("1")) {
            returninfotxt += "运费承担:" + getYunFeiChengDan(geenDao_order) + "\n";
        }

        // When money_chajia parses to zero, the difference amount is left out and only factory
        // price and rebate are shown. money_chajia must be numeric, because it is parsed without
        // an emptiness check.
        if (Double.parseDouble(geenDao_order.getMoney_chajia()) == 0) {
            returninfotxt += "厂价金额:" + Utils.getStringByFolat(geenDao_order.getMoney_cj()) + "元 返利金额:" + Utils.getStringByFolat(geenDao_order.getMoney_fanli()) + "元" + "\n";
        } else {
            returninfotxt += "厂价金额:" + Utils.getStringByFolat(geenDao_order.getMoney_cj()) + "元 差价金额:" + Utils.getStringByFolat(geenDao_order.getMoney_chajia()) + "元 返利金额:" + Utils.getStringByFolat(geenDao_order.getMoney_fanli()) + "元" + "\n";
        }
        // The logistics station label switches to the return-logistics wording in refund states.
        if (!TextUtil.isEmpty(geenDao_order.getAddress())) {
            if (Refund) {
                returninfotxt += "退货物流到站:" + geenDao_order.getAddress() + "\n";
            } else {
                returninfotxt += "物流到站:" + geenDao_order.getAddress() + "\n";
            }
        }

        if (!TextUtil.isEmpty(geenDao_order.getZdlogisticsname())) {
            returninfotxt += "指定物流:" + geenDao_order.getZdlogisticsname() + "\n";
        }

        // In refund states the contact is labelled as the returning person and the phone as a
        // plain phone line, instead of the pickup wording.
        if (!TextUtil.isEmpty(geenDao_order.getTakeuser())) {
            if (Refund) {
                returninfotxt += "退货人:" + geenDao_order.getTakeuser() + "\n";
            } else {
                returninfotxt += "提货人:" + geenDao_order.getTakeuser() + "\n";
            }

        }
        if (!TextUtil.isEmpty(geenDao_order.getTakephone())) {
            if (Refund) {
                returninfotxt += "电话:" + geenDao_order.getTakephone() + "\n";
            } else {
                returninfotxt += "提货电话:" + geenDao_order.getTakephone() + "\n";
            }

        }

        if (!TextUtil.isEmpty(geenDao_order.getXianfausername())) {
            returninfotxt += "有货先发操作人:" + geenDao_order.getXianfausername() + "\t\t" + geenDao_order.getXianfadate() + "\n";
        }

        if (!TextUtil.isEmpty(geenDao_order.getShenheusername())) {
            returninfotxt += "审核人:" + geenDao_order.getShenheusername() + "\t\t" + geenDao_order.getShenhedate() + "\n";
        }

        if (!TextUtil.isEmpty(geenDao_order.getUserid_skrname())) {
            returninfotxt += "收款人:" + geenDao_order.getUserid_skrname() + "\t\t" + geenDao_order.getCreatedate_shoukuan() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getRepairusername())) {
            returninfotxt += "缺货补货操作人:" + geenDao_order.getRepairusername() + "\t\t" + geenDao_order.getRepairdate() + "\n";
        }

        if (!TextUtil.isEmpty(geenDao_order.getStorecheckusername())) {
            returninfotxt += "出库操作人:" + geenDao_order.getStorecheckusername() + "\t\t" + geenDao_order.getStorecheckdate() + "\n";
        }

        if (!TextUtil.isEmpty(geenDao_order.getTakecheckusername())) {
            returninfotxt += "领货操作人:" + geenDao_order.getTakecheckusername() + "\t\t" + geenDao_order.getTakecheckdate() + "\n";
        }
        // Appended as returned by Utils.getBak_flcj, without the newline handling this method adds
        // to its own lines.
        returninfotxt+=Utils.getBak_flcj(geenDao_order.getBak_flcj());

        if (!TextUtil.isEmpty(geenDao_order.getZuofeiname())) {
            returninfotxt += "作废操作人:" + geenDao_order.getZuofeiname() + "\t\t" + geenDao_order.getZuofeidate() + "\n";
        }

        // The shipping-recorder line is left out in refund states.
        if (!Refund) {
            if (!TextUtil.isEmpty(geenDao_order.getFahuousername())) {
                returninfotxt += "发货录单人:" + geenDao_order.getFahuousername() + "\t\t" + geenDao_order.getSenddate() + "\n";
            }
        }

        if (!TextUtil.isEmpty(geenDao_order.getUserid_tkrname())) {
            returninfotxt += "提退货人:" + geenDao_order.getUserid_tkrname() + "\t\t" + geenDao_order.getCreatedate_tuiku() + "\n";
        }

        // Parses the logistics entries, unescaping them first. Entries of type "0" print one block
        // per detail, headed by sendtype: empty or "0" normal, "1" merged, "2" split; any other
        // sendtype prints nothing. Type "1" prints return-logistics blocks and type "4" shipping
        // blocks; other types are skipped. Each block lists company, tracking number, piece count
        // and freight with pay type, and ends with a dashed line.
        if (geenDao_order.getWuliu_detail() != null && !TextUtil.isEmpty(geenDao_order.getWuliu_detail())) {
            String str = geenDao_order.getWuliu_detail().replaceAll("\\\\\"", "\"");
            Gson gson = new Gson();
            Type listType = new TypeToken<List<WuLiu_SendInfo>>() {
            }.getType();
            ArrayList<WuLiu_SendInfo> wuLiu_sendInfo = gson.fromJson(str, listType);
            for (int i = 0; i < wuLiu_sendInfo.size(); i++) {
                if (wuLiu_sendInfo.get(i).getType().equals("0")) {
                    List<WuLiu_SendInfo.DetailBean> Obj = wuLiu_sendInfo.get(i).getDetail();
                    for (int j = 0; j < Obj.size(); j++) {
                        WuLiu_SendInfo.DetailBean detailBean = Obj.get(j);
                        // sendtype belongs to the entry, not the detail, so every detail of one
                        // entry gets the same heading.
                        if (TextUtil.isEmpty(wuLiu_sendInfo.get(i).getSendtype()) || wuLiu_sendInfo.get(i).getSendtype().equals("0")) {
                            returninfotxt += "----发货物流详情----\n" +
                                    "物流公司:" + detailBean.getLogisticsname() + "\n" +
                                    "物流单号:" + detailBean.getExpressnum() + "\n" +
                                    "件数:" + detailBean.getCheckjian() + "件\n" +
                                    "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")\n" +
                                    "--------------\n";
                        } else {
                            if (wuLiu_sendInfo.get(i).getSendtype().equals("1")) {
                                returninfotxt += "---合并发货物流详情---\n" +
                                        "物流公司:" + detailBean.getLogisticsname() + "\n" +
                                        "物流单号:" + detailBean.getExpressnum() + "\n" +
                                        "件数:" + detailBean.getCheckjian() + "件\n" +
                                        "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")\n" +
                                        "--------------\n";
                            } else if (wuLiu_sendInfo.get(i).getSendtype().equals("2")) {
                                returninfotxt += "---拆分发货物流详情---\n" +
                                        "物流公司:" + detailBean.getLogisticsname() + "\n" +
                                        "物流单号:" + detailBean.getExpressnum() + "\n" +
                                        "件数:" + detailBean.getCheckjian() + "件\n" +
                                        "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")\n" +
                                        "--------------\n";
                            }

                        }

                    }
                } else if (wuLiu_sendInfo.get(i).getType().equals("1")) {
                    List<WuLiu_SendInfo.DetailBean> Obj = wuLiu_sendInfo.get(i).getDetail();
                    for (int j = 0; j < Obj.size(); j++) {
                        WuLiu_SendInfo.DetailBean detailBean = Obj.get(j);
                        returninfotxt += "----退货物流详情----\n" +
                                "物流公司:" + detailBean.getLogisticsname() + "\n" +
                                "物流单号:" + detailBean.getExpressnum() + "\n" +
                                "件数:" + detailBean.getCheckjian() + "件\n" +
                                "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")\n" +
                                "--------------\n";
                    }
                } else if (wuLiu_sendInfo.get(i).getType().equals("4")) {
                    List<WuLiu_SendInfo.DetailBean> Obj = wuLiu_sendInfo.get(i).getDetail();
                    for (int j = 0; j < Obj.size(); j++) {
                        WuLiu_SendInfo.DetailBean detailBean = Obj.get(j);
                        returninfotxt += "----发货物流详情----\n" +
                                "物流公司:" + detailBean.getLogisticsname() + "\n" +
                                "物流单号:" + detailBean.getExpressnum() + "\n" +
                                "件数:" + detailBean.getCheckjian() + "件\n" +
                                "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")\n" +
                                "--------------\n";
                    }
                }
            }
        }

        // The warehouse handover, stock-in, accounting and pickup-operator lines come after the
        // logistics blocks, so they print below them.
        if (!TextUtil.isEmpty(geenDao_order.getUserid_jkrname())) {
            returninfotxt += "交库人:" + geenDao_order.getUserid_jkrname() + "\t\t" + geenDao_order.getCreatedate_jiaoku() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getUserid_rkrname())) {
            returninfotxt += "入库人:" + geenDao_order.getUserid_rkrname() + "\t\t" + geenDao_order.getCreatedate_ruku() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getUserid_rzrname())) {
            returninfotxt += "入账人:" + geenDao_order.getUserid_rzrname() + "\t\t" + geenDao_order.getCreatedate_thrz() + "\n";
        }
        if (!TextUtil.isEmpty(geenDao_order.getCtakecheckusername())) {
            returninfotxt += "提货操作人:" + geenDao_order.getCtakecheckusername() + "\t\t" + geenDao_order.getCtakecheckdate() + "\n";
        }


        if (!TextUtil.isEmpty(hasread)) {
            returninfotxt += "已读:" + hasread + "\n";
        }


        // Drops the last character. For lines built in this method that is the trailing newline.
        // The guard avoids substring(0, -1) on an empty string.
        if (!TextUtil.isEmpty(returninfotxt)) {
            returninfotxt = returninfotxt.substring(0, returninfotxt.length() - 1);
        }
        return returninfotxt;
    }


    /**
     * Returns an amount part followed by a bracketed rule part, or an empty string for
     * self-pickup. If chengdan0, 1 and 2 all parse to zero, the amount part says no freight has
     * been charged yet. Otherwise it lists the customer, company and salesperson amounts in that
     * order. Across the branches the party codes line up with chengdan0/1/2: 0 is the customer, 1
     * the company and 2 the salesperson.
     */
    private String getYunFeiChengDan(Db_XsOrder state){
        if (state.getSendtype1().equals("3")) {
            return "";
        }
        String str = "";

        if (Double.parseDouble(state.getMoney_chengdan0()) == 0
                && Double.parseDouble(state.getMoney_chengdan1()) == 0
                && Double.parseDouble(state.getMoney_chengdan2()) == 0) {
            str += "尚未产生运费";
        } else {
            str += "客户" + Utils.getStringByFolat(state.getMoney_chengdan0()) + "元," + "公司" + Utils.getStringByFolat(state.getMoney_chengdan1()) + "元,业务员" + Utils.getStringByFolat(state.getMoney_chengdan2()) + "元";
        }

        //0 客户主承担，2业务员主承担，3按比例承担，其余由公司承担。
        if (state.getCarryfeecdtype().equals("0")) {
            // The customer bears the main share. Fixed-share code 1 fills value1 (company) and
            // code 2 fills value2 (salesperson). Empty values are left out of the bracket.
            String value1="";
            String value2="";
            if(state.getFixedcarryfeecdtype().equals("1")){
                value1=state.getFixedcarryfee();
            }else if(state.getFixedcarryfeecdtype().equals("2")){
                value2=state.getFixedcarryfee();
            }
            // The second fixed pair is read after the first. If both name the same party,
            // fixedcarryfee2 replaces fixedcarryfee. Example: both codes "1" with fees 10 and 20
            // print a company share of 20.
            if(state.getFixedcarryfeecdtype2().equals("1")){
                value1=state.getFixedcarryfee2();
            }else if(state.getFixedcarryfeecdtype2().equals("2")){
                value2=state.getFixedcarryfee2();
            }
            str += "(运费分摊规则:本单运费由客户主承担";
            if(!TextUtil.isEmpty(value1)){
                str+= ",公司分摊"+value1+"元";
            }
            if(!TextUtil.isEmpty(value2)){
                str += ",业务员分摊"+value2+"元";
            }
            str+=")";
        } else if (state.getCarryfeecdtype().equals("2")) {
            String value1="";
            String value2="";
            if(state.getFixedcarryfeecdtype().equals("1")){
                value1=state.getFixedcarryfee();
            }else if(state.getFixedcarryfeecdtype().equals("0")){
                value2=state.getFixedcarryfee();
            }
            if(state.getFixedcarryfeecdtype2().equals("1")){
                value1=state.getFixedcarryfee2();
            }else if(state.getFixedcarryfeecdtype2().equals("0")){
                value2=state.getFixedcarryfee2();
            }
            str += "(运费分摊规则:本单运费由业务员主承担";
            if(!TextUtil.isEmpty(value1)){
                str+= ",公司分摊"+value1+"元";
            }
            if(!TextUtil.isEmpty(value2)){
                str += ",客户分摊"+value2+"元";
            }
            str+=")";
        } else if (state.getCarryfeecdtype().equals("3")) {
            // Percentage rule: the three carryfeepercent fields are printed as given, without
            // checking that they add up to 100.
            str += "(运费分摊规则:客户承担" + state.getCarryfeepercent0() + "%,公司承担" + state.getCarryfeepercent1() + "%,业务员承担" + state.getCarryfeepercent2() + "%)";
        }else if((!TextUtil.isEmpty(state.getFixedcarryfeecdtype3()) && !state.getFixedcarryfeecdtype3().equals("-1")) ||
                (!TextUtil.isEmpty(state.getFixedcarryfeecdtype4()) &&!state.getFixedcarryfeecdtype4().equals("-1"))){

            // Type3 (based on factory price) is checked before type4 (based on goods amount). When
            // type3 is set and not "-1", type4 is ignored.
            if(!TextUtil.isEmpty(state.getFixedcarryfeecdtype3()) && !state.getFixedcarryfeecdtype3().equals("-1")){
                // The cap is |money_cj| × fixedcarryfeepercent / 100, formatted by
                // Utils.formatComma2BigDecimal and then Utils.getPoint2Num. Example: money_cj
                // "-2000" and percent "5" give 2000 × 5 / 100 = 100.0. Code "0" gives the
                // customer's text and "2" the salesperson's; any other code prints only the
                // main-bearer text.
                String value1="";
                String value2="";
                float fl1=Math.abs(Float.parseFloat(state.getMoney_cj()));
                float fl2=Float.parseFloat(state.getFixedcarryfeepercent());
                String fl3=""+Utils.formatComma2BigDecimal(fl1*fl2/100);
                String fl4=Utils.getPoint2Num(fl3);

                if(state.getFixedcarryfeecdtype3().equals("0")){
                    value2=fl4;
                }else if(state.getFixedcarryfeecdtype3().equals("2")){
                    value1=fl4;
                }

                str += "(运费分摊规则:本单运费由公司主承担";
                if(!TextUtil.isEmpty(value1)){
                    str+= ",业务员承担运费超出厂价"+state.getFixedcarryfeepercent()+"%("+value1+"元)之外的部分";
                }
                if(!TextUtil.isEmpty(value2)){
                    str += ",客户承担运费超出厂价"+state.getFixedcarryfeepercent()+"%("+value2+"元)之外的部分";
                }
                str+=")";
            }else if(!state.getFixedcarryfeecdtype4().equals("-1")){
                String value1="";
                String value2="";
                float fl1=Math.abs(Float.parseFloat(state.getAllmoney()));
                float fl2=Float.parseFloat(state.getFixedcarryfeepercent4());
                String fl3=""+Utils.formatComma2BigDecimal(fl1*fl2/100);
                String fl4=Utils.getPoint2Num(fl3);


                if(state.getFixedcarryfeecdtype4().equals("0")){
                    value2=fl4;
                }else if(state.getFixedcarryfeecdtype4().equals("2")){
                    value1=fl4;
                }
                str += "(运费分摊规则:本单运费由公司主承担";
                if(!TextUtil.isEmpty(value1)){
                    str+= ",业务员承担运费超出货款"+state.getFixedcarryfeepercent4()+"%("+value1+"元)之外的部分";
                }
                if(!TextUtil.isEmpty(value2)){
                    str += ",客户承担运费超出货款"+state.getFixedcarryfeepercent4()+"%("+value2+"元)之外的部分";
                }
                str+=")";
            }
        }else{
            // Company-borne fallback for any other carryfeecdtype. Fixed-share code 2 fills the
            // salesperson value and code 0 the customer value, and the second pair overrides the
            // first for the same party.
            String value1="";
            String value2="";
            if(state.getFixedcarryfeecdtype().equals("2")){
                value1=state.getFixedcarryfee();
            }else if(state.getFixedcarryfeecdtype().equals("0")){
                value2=state.getFixedcarryfee();
            }
            if(state.getFixedcarryfeecdtype2().equals("2")){
                value1=state.getFixedcarryfee2();
            }else if(state.getFixedcarryfeecdtype2().equals("0")){
                value2=state.getFixedcarryfee2();
            }
            str += "(运费分摊规则:本单运费由公司承担";
            if(!TextUtil.isEmpty(value1)){
                str+= ",业务员分摊"+value1+"元";
            }
            if(!TextUtil.isEmpty(value2)){
                str += ",客户分摊"+value2+"元";
            }
            str+=")";
        }
        return str;
    }

    public Db_WuLiu getDb_wuLiu() {
        return db_wuLiu;
    }

    public void setDb_wuLiu(Db_WuLiu db_wuLiu) {
        this.db_wuLiu = db_wuLiu;
    }

    public String getKd100str() {
        return kd100str;
    }

    public void setKd100str(String kd100str) {
        this.kd100str = kd100str;
    }
    private ArrayList<Entity_Public_Reply> replyList;//订单回复列表

    private ArrayList<Entity_Public_Reply> shreplyList;//审核单回复列表

    public ArrayList<Entity_Public_Reply> getReplyList() {
        // Same unescape-then-parse pattern as the detail getters. A null or empty reply_array
        // returns the cached list instead.
        if (geenDao_order.getReply_array() != null && !TextUtil.isEmpty(geenDao_order.getReply_array())) {
            String str = geenDao_order.getReply_array().replaceAll("\\\\\"","\"");
            Type listType = new TypeToken<List<Entity_Public_Reply>>() {
            }.getType();
            replyList = new Gson().fromJson(str, listType);
        }
        return replyList;
    }
    public void setReplyList(ArrayList<Entity_Public_Reply> replyList) {
        this.replyList = replyList;
        // Writes plain JSON back to the order row, keeping the getter's source in step with the
        // field.
        geenDao_order.setReply_array(new Gson().toJson(replyList));
    }

    public ArrayList<Entity_Public_Reply> getShreplyList() {
        // Reads the review-form row's reply_array, so it needs db_shenHeOrder set, not the order
        // row.
        if (db_shenHeOrder.getReply_array() != null && !TextUtil.isEmpty(db_shenHeOrder.getReply_array())) {
            String str = db_shenHeOrder.getReply_array().replaceAll("\\\\\"","\"");
            Type listType = new TypeToken<List<Entity_Public_Reply>>() {
            }.getType();
            shreplyList = new Gson().fromJson(str, listType);
        }
        return shreplyList;
    }

    public void setShreplyList(ArrayList<Entity_Public_Reply> stringreplyList) {
        this.shreplyList = stringreplyList;
        // Serializes the field after assigning it, so the row receives exactly the list passed in.
        db_shenHeOrder.setReply_array(new Gson().toJson(shreplyList));
    }

    private String shname;
    private String shheadimg;
    private String shkemu;


    /**
     * Maps leave-type codes "1" to "7" to their labels; any other code yields an empty string. s
     * must be non-null, because switching on a null String throws NullPointerException.
     */
    private String getFtypeStr(String s) {
        String returnStr = "";
        switch (s) {
            case "1":
                returnStr = "调休";
                break;
            case "2":
                returnStr = "年假";
                break;
            case "3":
                returnStr = "婚假";
                break;
            case "4":
                returnStr = "产假";
                break;
            case "5":
                returnStr = "事假";
                break;
            case "6":
                returnStr = "病假";
                break;
            case "7":
                returnStr = "补休";
                break;
            default:
                break;
        }
        return returnStr;
    }

    //审核单内容描述
    public String checkInfoContent() {
        // Builds a one-line description of a review form from moneytype, acttype, direction name
        // and money. An empty acttype defaults to 300, which matches none of the acttype tests, so
        // those cases fall through to the generic text at the end. moneytype is parsed without a
        // default and must be numeric.
        String information = "";
        String moneytype = db_shenHeOrder.getMoneytype();
        int acttype = Integer.parseInt(TextUtil.isEmpty(db_shenHeOrder.getActtype()) ? "300" : db_shenHeOrder.getActtype());
        int ttype = Integer.parseInt(!TextUtil.isEmpty(db_shenHeOrder.getFtype2()) ? db_shenHeOrder.getFtype2() : "300");


        String money = Utils.getStringByFolat(db_shenHeOrder.getMoney());
        String d = db_shenHeOrder.getDirectionname();
        // Part 0 of GetShStateType: returninfo when it is non-empty, otherwise main plus sub
        // label. Several cases splice it between the direction name and the amount.
        String stateType = GetShStateType(0);
        Type tuiKuType = new TypeToken<Entity_TuiKu>() {
        }.getType();
        int moneytypeint = Integer.parseInt(moneytype);

        // Each case fills information only for the acttype values it knows. Any other combination
        // leaves it empty, and the fallback after the switch takes over.
        switch (moneytypeint) {
            case 3: {
                if (acttype == 2) {
                    information = d + "\u2f29\u2fa6库增加待付款" + money + "元";
                } else if (acttype == 6) {
                    information = d + "结转至小金库" + money + "元";
                } else if (acttype == 11) {
                    information = d + stateType + money + "元";
                }
            }
            break;
            case 5: {
                if (acttype == 11) {
                    information = d + stateType + money + "元";
                }
            }
            break;
            case 8: {
                if (acttype == 2) {
                    information = d + "增加待付款" + money + "元";
                } else if (acttype == 11) {
                    information = d + "申请个\u2f08借款" + money + "元";
                } else if (acttype == 12) {
                    information = "支付" + d + money + "元";
                }
            }
            break;
            case 9: {
                if (acttype == 2 || acttype == 11) {
                    information = d + "增加待付款" + money + "元";
                }
            }
            break;
            // The leave text contains HTML markup (&nbsp; entities and a font color tag), which
            // shows as literal text unless the caller renders it as HTML. One date is printed when
            // start and end are equal, otherwise a range, each formatted with DateUtil.getMMdd.
            case 10: { //请假
                String ftypeStr = getFtypeStr(db_shenHeOrder.getFtype());
                if (db_shenHeOrder.getDate_end().equals(db_shenHeOrder.getDate_start())) {
                    information = ftypeStr + ":" + db_shenHeOrder.getTime() + "天&nbsp;&nbsp;<font color=#989898>" + DateUtil.getMMdd(db_shenHeOrder.getDate_start()) + "</font>";
                } else {
                    information = ftypeStr + ":" + db_shenHeOrder.getTime() + "天&nbsp;&nbsp;<font color=#989898>" + DateUtil.getMMdd(db_shenHeOrder.getDate_start()) + "至" + DateUtil.getMMdd(db_shenHeOrder.getDate_end()) + "</font>";
                }
            }
            break;
            case 12: { //库存盘点
                // A null otherjson leaves information empty, which sends the form to the generic
                // fallback. If Gson yields null, the sign of money picks the wording. Example:
                // "-5" prints a loss of 5, "5" a gain of 5.
                if (db_shenHeOrder.getOtherjson() != null) {
                    Entity_TuiKu entity_tuiKu = new Gson().fromJson(db_shenHeOrder.getOtherjson(), tuiKuType);
                    if (entity_tuiKu != null) {
                        // With parsed stock data the detail comes from getPanDianStr: units, loss
                        // or gain converted by Utils.daxiaodanwei3, location and production date.
                        information = d + "  " + getPanDianStr(entity_tuiKu, money);
                    } else {
                        if (money.contains("-")) {
                            information = d + "报损:" + money.replace("-", "");
                        } else {
                            information = d + "盘盈:" + money;
                        }
                    }

                }

            }
            break;
            case 13: { //客户信息
                // Cases 13 to 15 read the edit record from otherjson parsed as Entity_TuiKu. The
                // text has an embedded newline between the name and the record.
                information = "客户:" + d + "  \n编辑内容:" + ((Entity_TuiKu) new Gson().fromJson(db_shenHeOrder.getOtherjson(), tuiKuType)).getRecord();
            }
            break;
            case 14: { //产品信息
                information = "产品:" + d + "  \n编辑内容:" + ((Entity_TuiKu) new Gson().fromJson(db_shenHeOrder.getOtherjson(), tuiKuType)).getRecord();
            }
            break;
            case 15: { //BOM
                information = "产品:" + d + "  \n编辑内容:" + ((Entity_TuiKu) new Gson().fromJson(db_shenHeOrder.getOtherjson(), tuiKuType)).getRecord();
            }
            break;
            case 16: {
                if (acttype == 11) {
                    information = d + stateType + "增加" + money + "元";
                }
            }
            break;
            default:
                information = "";

        }

        // moneytype 50 has no switch case, so it reaches this block with an empty text. org.json's
        // getString throws JSONException when jz_name is missing; the catch clears the text, and
        // the generic fallback then fills it.
        if (moneytypeint == 50) {
            String jz_name = null;
            try {
                JSONObject json = new JSONObject(db_shenHeOrder.getOtherjson());
                jz_name = json.getString("jz_name");
                if (acttype == 3) {
                    information = d + "结转" + money + "元应付款到" + jz_name;
                } else if (acttype == 4) {
                    information = d + "转入来自" + jz_name + "的" + money + "元应付款";
                } else {
                    information = "";
                }
            } catch (Exception e) {
                System.out.println(e.toString());
                information = "";
            }
        }


        // Generic fallback: the direction name plus an increase for positive money, or a decrease
        // of the negated value otherwise. Example: "-20" becomes Utils.mul("-20", "-1"), a
        // decrease of 20. Money of exactly zero also takes the decrease wording.
        if (TextUtil.isEmpty(information)) {
            information = "" + d;
            if (Double.parseDouble(money) > 0) {
                information += "增加" + money + "元";
            } else {
                information += "减少" + Utils.mul(money, "-1") + "元";
            }
        }
        return information;
    }


    /**
     * Builds the same stock-count text as getPanDianStr, but converts quantities with
     * Utils.daxiaodanwei2 instead of daxiaodanwei3.
     */
    private String getPanDian(Entity_TuiKu entity_tuiKu, String money){
        String str = "";
        str += entity_tuiKu.getUnit3() + "x" + entity_tuiKu.getProductcount() + entity_tuiKu.getUnit1() + "/" + entity_tuiKu.getUnit4() + "\n";
        if (money.contains("-")) {
            money = money.replace("-", "");
            str += "报损:" + Utils.daxiaodanwei2(money, entity_tuiKu.getProductcount(), entity_tuiKu.getUnit1(), entity_tuiKu.getUnit4(), 1);
        } else {
            str += "盘盈:" + Utils.daxiaodanwei2(money, entity_tuiKu.getProductcount(), entity_tuiKu.getUnit1(), entity_tuiKu.getUnit4(), 1);
        }

        str += "\n库位:" + entity_tuiKu.getLibraryname() + "   生产日期:" + entity_tuiKu.getStartdate();
        return str;
    }

    /**
     * return 1  主标题
     * 2副标题
     * 其余为默认格式
     * @param part 要返回的部分
     */
    public String GetShStateType(int part) {
        // Produces three labels from moneytype and acttype (and ftype2 for customer management).
        // The defaults survive wherever a case leaves a label unset. Example: moneytype 4 with
        // acttype 5 overwrites only sub and main, so part 0 still returns the default returninfo.
        // moneytype 2 with acttype 12 keeps the default sub label.
        String  moneytype =db_shenHeOrder.getMoneytype();
        int acttype = Integer.parseInt(TextUtil.isEmpty(db_shenHeOrder.getActtype()) ? "300" : db_shenHeOrder.getActtype());
        int ttype = Integer.parseInt(!TextUtil.isEmpty(db_shenHeOrder.getFtype2())? db_shenHeOrder.getFtype2() : "300");

        // moneytype is parsed without a default, so an empty or non-numeric value throws
        // NumberFormatException before the switch.
        int moneytypeint = Integer.parseInt(moneytype);
        String returninfo = "客户欠款结转";
        String subareastring = "应收减少";
        String mainareastring = "其他收款";

      switch (moneytypeint){
          case 0:
              // Example: moneytype 0 with acttype 2 sets returninfo to empty, so part 0 returns
              // main plus sub, i.e. "采购应付款发起支付".
              if (acttype == 2) {
                  subareastring = "发起支付";
                  returninfo = "";
                  mainareastring = "采购应付款";
              } else if (acttype == 11) {
                  mainareastring = "其他应付";
                  subareastring = "增加";
                  returninfo = "";
              } else if (acttype == 12) {
                  mainareastring = "供应商优惠";
                  subareastring = "应付减少";
                  returninfo = "";
              } else {
                  returninfo = "";
                  subareastring = "";
                  mainareastring = "采购应付款";
              }
              break;
          case 1:
              mainareastring = "\u2f83提应收款";
              returninfo = "";
              subareastring = "";
              break;
          case 2:
              if (acttype == 1) {
                  subareastring = "调账";
                  returninfo = "";
                  mainareastring = "代收应收款";
              } else if (acttype == 2) {
                  subareastring = "发起支付";
                  returninfo = "";
                  mainareastring = "代收应收款";
              } else if (acttype == 11) {
                  subareastring = "增加";
                  returninfo = "";
              } else if (acttype == 12) {
                  mainareastring = "其他应付";
                  returninfo = "";
              } else {
                  returninfo = "";
                  subareastring = "";
                  mainareastring = "代收应收款";
              }
              break;
          case 3:
              if (acttype == 2 || acttype == 11) {
                  returninfo = "\u2f29\u2fa6库\u2f40出";
                  subareastring = "\u2f40付";
              } else if (acttype == 5) {
                  subareastring = "申请经费";
                  returninfo = "申请\u2f29\u2fa6库经费";
              } else if (acttype == 6) {
                  subareastring = "收款";
                  returninfo = "";
              } else {
                  returninfo = "";
                  subareastring = "";
              }
              mainareastring = "\u2f29\u2fa6库";
              break;
          case 4:
              if (acttype == 11) {
                  subareastring = "增加";
                  returninfo = "";
              } else if (acttype == 12) {
                  mainareastring = "销售返利";
                  returninfo = "";
              } else {
                  // For acttype 3 the sub label is set to the same text as returninfo, so parts 0
                  // and 2 agree.
                  if (acttype == 1) {
                      subareastring = "调账";
                      returninfo = "";
                  } else if (acttype == 2) {
                      subareastring = "发起支付";
                      returninfo = "";
                  } else if (acttype == 3) {
                      returninfo = "冲抵";
                      subareastring = returninfo;
                  } else if (acttype == 5) {
                      subareastring = "转出";
                  } else if (acttype == 6) {
                      subareastring = "转入";
                  } else {
                      returninfo = "";
                      subareastring = returninfo;
                  }
                  mainareastring = "客户欠款";
              }
              break;
          case 5:
              if (acttype == 11) {
                  mainareastring = "应付款";
                  subareastring = "发起\u2f40付";
                  returninfo = "";
              } else {
                  if (acttype == 1) {
                      subareastring = "调账";
                      returninfo = "";
                  } else if (acttype == 2) {
                      returninfo = "返利差价\u2f40付";
                      subareastring = "\u2f40付";
                  } else if (acttype == 3) {
                      returninfo = "冲抵客户应收";
                      subareastring = "冲抵";
                  } else {
                      returninfo = "";
                      subareastring = "";
                  }
                  mainareastring = "提成应付款";
              }
              break;
          case 6:
              mainareastring = "现付运费应付款";
              returninfo = "";
              subareastring = "";
              break;
          case 7:
              mainareastring = "\u2f49结运费应付款";
              returninfo = "";
              subareastring = "";
              break;
          case 8:
              if (acttype == 2) {
                  returninfo = "借\u2f40";
                  subareastring = "\u2f40付";
              } else if (acttype == 11) {
                  subareastring = "待付款";
                  returninfo = "";
              } else if (acttype == 12) {
                  subareastring = "应收款";
                  returninfo = "";
              } else {
                  returninfo = "";
                  subareastring = "";
              }
              mainareastring = "个\u2f08借款";
              break;
          case 9:
              if (acttype == 2 || acttype == 11) {
                  returninfo = "报销";
                  mainareastring = "报销";
                  subareastring = "\u2f40付";
              } else {
                  mainareastring = "报销";
                  returninfo = "";
                  subareastring = "";
              }
              break;
          case 10:
              mainareastring = "请假";
              returninfo = "";
              subareastring = "";
              break;
          case 11:
              if (acttype == 1) {
                  subareastring = "调账";
                  returninfo = "";
              } else if (acttype == 2) {
                  subareastring = "凭证";
                  returninfo = "";
              } else {
                  returninfo = "";
                  subareastring = "";
              }
              mainareastring = "银\u2f8f卡";
              break;
          case 12:
              if (acttype == 1) {
                  subareastring = "盘点";
                  returninfo = "库存盘点";
              } else {
                  returninfo = "";
                  subareastring = "";
              }
              mainareastring = "库存盘点";
              break;
          case 13:
              if (acttype == 4) {
                  subareastring = "编辑";
              } else {
                  subareastring = "";
              }
              // Customer-management forms take returninfo from ttype (parsed from ftype2,
              // defaulting to 300). Values outside 1 to 5, including the default, give the generic
              // customer-edit label.
              if (ttype == 1) {
                  returninfo = "创建客户";
              } else if (ttype == 2) {
                  returninfo = "陌\u2f63拜访";
              } else if (ttype == 3) {
                  returninfo = "\u2f7c客回访";
              } else if (ttype == 4) {
                  returninfo = "重建地址";
              } else if (ttype == 5) {
                  returninfo = "删除地址";
              } else {
                  returninfo = "客户编辑";
              }
              mainareastring = "客户管理";
              break;
          case 14:
              mainareastring = "产品管理";
              returninfo = "产品编辑";
              subareastring = "";
              break;
          case 15:
              mainareastring = "BOM管理";
              returninfo = "BOM编辑";
              subareastring = "";
              break;
          case 16:
              if (acttype == 2) {
                  mainareastring = "\u2f2f资奖\u2fa6";
                  subareastring = "\u2f40付";
                  returninfo = "";
              } else if (acttype == 11) {
                  subareastring = "调整";
                  returninfo = "\u2f2f资奖\u2fa6";
                  mainareastring = "\u2f2f资奖\u2fa6";
              } else {
                  mainareastring = "\u2f2f资奖\u2fa6";
                  returninfo = "";
                  subareastring = "";
              }
              break;
          case 50:
              if (acttype == 1) {
                  returninfo = "调增应付款";
                  subareastring = "";
              } else if (acttype == 2) {
                  returninfo = "调减应付款";
                  subareastring = "";
              } else {
                  returninfo = "";
                  subareastring = "";
              }
              mainareastring = "应付款调整";
              break;
          default:
              returninfo = "";
              subareastring = "";
              mainareastring = "";
              break;
      }

        // part 1 returns the main label and part 2 the sub label. Any other value falls through to
        // the combined form below.
        if(part ==1){
            return  mainareastring;
        }else if(part ==2){
            return subareastring;
        }


            // An empty returninfo is replaced by main + sub. For example, moneytype 6 gives the
            // main label alone, because its sub label is empty.
            return returninfo.length() == 0 ? mainareastring + subareastring : returninfo;
    }

    /*审核单状态文字*/
    public String GetShenHeState(){

        // Codes 100 to 103 map to fixed labels, and 2 to 99 count as pending. Empty, "0", "1" and
        // values above 103 give an empty string. A non-numeric code other than the four literals
        // reaches Integer.parseInt and throws.
        String  state2="";
        if( !TextUtil.isEmpty(db_shenHeOrder.getState_shenhe()) ){
            if (db_shenHeOrder.getState_shenhe().equals("100")){ //审核通过
                state2 = "已通过";
            }else if(db_shenHeOrder.getState_shenhe().equals("101")){//作废
                state2 = "作废";
            }else if(db_shenHeOrder.getState_shenhe().equals("102")){//会计待审核
                state2 = "会计待审核";
            }else if(db_shenHeOrder.getState_shenhe().equals("103")){//撤销
                state2 = "撤销";
            }else if(Integer.parseInt(db_shenHeOrder.getState_shenhe())>1
                    && Integer.parseInt(db_shenHeOrder.getState_shenhe())<=99){
                state2 = "待批准";
            }
        }
        return state2;
    }

    /*审核状态文字*/
    public String getTextFromState_SheHe ( String state){
        // Every code other than 100 to 103, including empty ones, gets the waiting label. state
        // must be non-null, because equals is called on it.
        return state.equals("100") ? "已批准" : state.equals("101") ? "作废" : state.equals("102") ? "会计待审核" : state.equals("103") ? "撤销" : "等待批准";
    }

    /*费用情况 */
    public String getTextFromFtype2(String ftype2) {

        // Leave forms (moneytype "10") get no cost category. Codes "1" to "3" map to sales,
        // management and finance costs, and anything else gives an empty string.
        boolean flag = db_shenHeOrder.getMoneytype().equals("10");
        return flag ? "" : ftype2.equals("1") ? "销售费用" : ftype2.equals("2") ? "管理费用" : ftype2.equals("3") ? "财务费用" : "";
    }

    /*金额使用情况备注*/
    public String getTextFromMoneyName ( String name){
        // acttype is parsed here without the default of 300 the other helpers use, so an empty
        // acttype throws NumberFormatException. money_used is formatted and parsed again, and a
        // zero amount gives an empty string.
        int moneytype = Integer.parseInt(db_shenHeOrder.getMoneytype());
        int acttype = Integer.parseInt(db_shenHeOrder.getActtype());
        String money_used = Utils.getStringByFolat(db_shenHeOrder.getMoney_used());
        // Combinations treated as credit entries; the same expression is rebuilt for binding type
        // 3 in showByBindDataType.
        boolean debit_account = ((moneytype == 3) && (acttype == 6 || acttype == 12)) ||
                ((moneytype == 50) && (acttype == 1)) ||
                ((moneytype == 8) && (acttype == 12)) ||
                ((moneytype == 8) && (acttype == 12)) ||
                ((moneytype == 16) && (acttype == 12));

        if (Double.parseDouble(Utils.getStringByFolat(money_used)) == 0) {
            return "";
        } else {
            // The ternary chain is checked top to bottom and the first match wins. Specific
            // combinations produce sentences with a fixed receivable or payable direction.
            // Unlisted ones fall to debit_account. Example: moneytype 3 with acttype 6 gives
            // credit wording with income. moneytype 11 with acttype 1 matches nothing and is not a
            // credit case, so it yields the debit wording followed by name and amount.
            return (moneytype == 8) && (acttype == 11) ? "借" + name + "应收增加" + money_used + "元" :
                    ((moneytype == 8) && (acttype == 12)) ? "贷" + name + "应收减少" + money_used + "元" :
                            (moneytype == 9) ? "借" + name + "支出" + money_used + "元" :
                                    ((moneytype == 3) && (acttype == 11)) ? "借" + name + "支出" + money_used + "元" :
                                            ((moneytype == 3) && (acttype == 12 || acttype == 6)) ? "贷" + name + "收入" + money_used + "元" :
                                                    ((moneytype == 16) && (acttype == 11)) ? "借" + name + "应付减少" + money_used + "元" :
                                                            ((moneytype == 16) && (acttype == 12)) ? "贷" + name + "应收减少" + money_used + "元" :
                                                                    ((moneytype == 50) && (acttype == 3)) ? "贷" + name + "应付增加" + money_used + "元" :
                                                                            ((moneytype == 50) && (acttype == 4)) ? "借" + name + "应收减少" + money_used + "元" :
                                                                                    ((moneytype == 0) && (acttype == 11)) ? "借" + name + "应付减少" + money_used + "元" :
                                                                                            ((moneytype == 0) && (acttype == 12)) ? "贷" + name + "应收减少" + money_used + "元" :
                                                                                                    ((moneytype == 4) && (acttype == 12)) ? "借" + name + "应收增加" + money_used + "元" :
                                                                                                            debit_account ? "贷" + name + " " + money_used + "元" : "借" + name + " " + money_used + "元";
        }
    }

    public String getShname() {
        return shname;
    }

    public void setShname(String shname) {
        this.shname = shname;
    }

    public String getShheadimg() {
        return shheadimg;
    }

    public void setShheadimg(String shheadimg) {
        this.shheadimg = shheadimg;
    }

    public String getShkemu() {
        return shkemu;
    }

    public void setShkemu(String shkemu) {
        this.shkemu = shkemu;
    }

    public ArrayList<Entity_Public_Reply> getShReplyList() {
        // Parses the review-form replies exactly as getShreplyList does and stores them in the
        // same shreplyList field.
        if (db_shenHeOrder.getReply_array() != null && !TextUtil.isEmpty(db_shenHeOrder.getReply_array())) {
            String str = db_shenHeOrder.getReply_array().replaceAll("\\\\\"","\"");
            Type listType = new TypeToken<List<Entity_Public_Reply>>() {
            }.getType();
            shreplyList = new Gson().fromJson(str, listType);
        }
        return shreplyList;
    }

    /**
     * First line: unit3 × productcount unit1 / unit4. A minus sign in money selects loss wording;
     * the sign is stripped before Utils.daxiaodanwei3 converts the amount into large and small
     * units. The last line gives storage location and production date.
     */
    public String getPanDianStr(Entity_TuiKu entity_tuiKu, String money){
        String str = "";
        str += entity_tuiKu.getUnit3() + "x" + entity_tuiKu.getProductcount() + entity_tuiKu.getUnit1() + "/" + entity_tuiKu.getUnit4() + "\n";
        if (money.contains("-")) {
            money = money.replace("-", "");
            str += "报损:" + Utils.daxiaodanwei3(money, entity_tuiKu.getProductcount(), entity_tuiKu.getUnit1(), entity_tuiKu.getUnit4(), 1);
        } else {
            str += "盘盈:" + Utils.daxiaodanwei3(money, entity_tuiKu.getProductcount(), entity_tuiKu.getUnit1(), entity_tuiKu.getUnit4(), 1);
        }

        str += "\n库位:" + entity_tuiKu.getLibraryname() + "   生产日期:" + entity_tuiKu.getStartdate();
        return str;
    }

    /**
     * Builds the same sharing rule as the bracketed part of getYunFeiChengDan, with a prefix, no
     * brackets and no amount part. It uses the same party codes and the same override order.
     * Self-pickup orders (sendtype1 "3") return an empty string.
     */
    public String getYuanYunFei(Db_XsOrder state){
        if (state.getSendtype1().equals("3")) {
            return "";
        }
        String str = "原运费分摊规则:";

        if (state.getCarryfeecdtype().equals("0")) {
            String value1="";
            String value2="";
            if(state.getFixedcarryfeecdtype().equals("1")){
                value1=state.getFixedcarryfee();
            }else if(state.getFixedcarryfeecdtype().equals("2")){
                value2=state.getFixedcarryfee();
            }
            if(state.getFixedcarryfeecdtype2().equals("1")){
                value1=state.getFixedcarryfee2();
            }else if(state.getFixedcarryfeecdtype2().equals("2")){
                value2=state.getFixedcarryfee2();
            }
            str += "本单运费由客户主承担";
            if(!TextUtil.isEmpty(value1)){
                str+= ",公司分摊"+value1+"元";
            }
            if(!TextUtil.isEmpty(value2)){
                str += ",业务员分摊"+value2+"元";
            }
        } else if (state.getCarryfeecdtype().equals("2")) {
            String value1="";
            String value2="";
            if(state.getFixedcarryfeecdtype().equals("1")){
                value1=state.getFixedcarryfee();
            }else if(state.getFixedcarryfeecdtype().equals("0")){
                value2=state.getFixedcarryfee();
            }
            if(state.getFixedcarryfeecdtype2().equals("1")){
                value1=state.getFixedcarryfee2();
            }else if(state.getFixedcarryfeecdtype2().equals("0")){
                value2=state.getFixedcarryfee2();
            }
            str += "本单运费由业务员主承担";
            if(!TextUtil.isEmpty(value1)){
                str+= ",公司分摊"+value1+"元";
            }
            if(!TextUtil.isEmpty(value2)){
                str += ",客户分摊"+value2+"元";
            }
        } else if (state.getCarryfeecdtype().equals("3")) {
            str += "客户承担" + state.getCarryfeepercent0() + "%,公司承担" + state.getCarryfeepercent1() + "%,业务员承担" + state.getCarryfeepercent2() + "%";
        }else if((!TextUtil.isEmpty(state.getFixedcarryfeecdtype3()) && !state.getFixedcarryfeecdtype3().equals("-1")) ||
                (!TextUtil.isEmpty(state.getFixedcarryfeecdtype4()) &&!state.getFixedcarryfeecdtype4().equals("-1"))){

            if(!TextUtil.isEmpty(state.getFixedcarryfeecdtype3()) && !state.getFixedcarryfeecdtype3().equals("-1")){
                String value1="";
                String value2="";
                float fl1=Math.abs(Float.parseFloat(state.getMoney_cj()));
                float fl2=Float.parseFloat(state.getFixedcarryfeepercent());
                String fl3=""+Utils.formatComma2BigDecimal(fl1*fl2/100);
                String fl4=Utils.getPoint2Num(fl3);

                if(state.getFixedcarryfeecdtype3().equals("0")){
                    value2=fl4;
                }else if(state.getFixedcarryfeecdtype3().equals("2")){
                    value1=fl4;
                }

                str += "本单运费由公司主承担";
                if(!TextUtil.isEmpty(value1)){
                    str+= ",业务员承担运费超出厂价"+state.getFixedcarryfeepercent()+"%("+value1+"元)之外的部分";
                }
                if(!TextUtil.isEmpty(value2)){
                    str += ",客户承担运费超出厂价"+state.getFixedcarryfeepercent()+"%("+value2+"元)之外的部分";
                }
            }else if(!state.getFixedcarryfeecdtype4().equals("-1")){
                String value1="";
                String value2="";
                float fl1=Math.abs(Float.parseFloat(state.getAllmoney()));
                float fl2=Float.parseFloat(state.getFixedcarryfeepercent4());
                String fl3=""+Utils.formatComma2BigDecimal(fl1*fl2/100);
                String fl4=Utils.getPoint2Num(fl3);

                if(state.getFixedcarryfeecdtype4().equals("0")){
                    value2=fl4;
                }else if(state.getFixedcarryfeecdtype4().equals("2")){
                    value1=fl4;
                }
                str += "本单运费由公司主承担";
                if(!TextUtil.isEmpty(value1)){
                    str+= ",业务员承担运费超出货款"+state.getFixedcarryfeepercent4()+"%("+value1+"元)之外的部分";
                }
                if(!TextUtil.isEmpty(value2)){
                    str += ",客户承担运费超出货款"+state.getFixedcarryfeepercent4()+"%("+value2+"元)之外的部分";
                }
            }
        }else{
            String value1="";
            String value2="";
            if(state.getFixedcarryfeecdtype().equals("2")){
                value1=state.getFixedcarryfee();
            }else if(state.getFixedcarryfeecdtype().equals("0")){
                value2=state.getFixedcarryfee();
            }
            if(state.getFixedcarryfeecdtype2().equals("2")){
                value1=state.getFixedcarryfee2();
            }else if(state.getFixedcarryfeecdtype2().equals("0")){
                value2=state.getFixedcarryfee2();
            }
            str += "本单运费由公司承担";
            if(!TextUtil.isEmpty(value1)){
                str+= ",业务员分摊"+value1+"元";
            }
            if(!TextUtil.isEmpty(value2)){
                str += ",客户分摊"+value2+"元";
            }
        }
        return str;
    }

    /**
     * Splits a binding string into entries on "," and each entry into type_id_money on "_". Types:
     * 1 order receipt, 2 order payment, 3 review form, 4 bank flow, 5 and 6 purchase order. An
     * entry with fewer than three underscore parts throws ArrayIndexOutOfBoundsException. An empty
     * binding string or an unknown type returns an empty list.
     */
    public ArrayList<E_OrderBindData> showByBindDataType(int type) {
        ArrayList<E_OrderBindData> listbind = new ArrayList<>();
        listbind.clear();

        E_OrderBindData orderBindData;
        String bind_str;
        String money_percentage_str;
           if (type==1) {
               //1 代表 收款  2代表 付款单
               bind_str = geenDao_order.getBinding_detail_receipt();
               if (TextUtil.isEmpty(bind_str)) {
                   return listbind;
               }
               String[] squareList_dic = TextUtil.strToArray(bind_str, ",");
               for (int i = 0; i < squareList_dic.length; i++) {
                   String[] strarray = TextUtil.strToArray(squareList_dic[i], "_");
                   orderBindData = new E_OrderBindData();
                   orderBindData.setType(strarray[0]);
                   orderBindData.setId(strarray[1]);
                   money_percentage_str = Utils.getStringByFolat(strarray[2]);
                   orderBindData.setMoney(money_percentage_str);
                   String ss=strarray[0];
                   if (ss.equals("0")) {
                       if (Double.parseDouble(money_percentage_str) > 0) {
                           orderBindData.setName("贷客户应收减少" + money_percentage_str + "元");
                       } else {
                           // The negation happens after setMoney, so the entry keeps the signed
                           // amount while its name shows the absolute value.
                           money_percentage_str = Utils.mul(money_percentage_str, "-1");
                           orderBindData.setName("借客户应付减少" + money_percentage_str + "元");
                       }
                   } else if (ss.equals("1")) {
                       if (Double.parseDouble(money_percentage_str) > 0) {
                           orderBindData.setName("借员工应付减少" + money_percentage_str + "元");
                       } else {
                           money_percentage_str = Utils.mul(money_percentage_str, "-1");
                           orderBindData.setName("贷员工应收减少" + money_percentage_str + "元");
                       }
                   } else if (ss.equals("2")) {
                       orderBindData.setName("借货币资金增加" + money_percentage_str + "元");
                   } else if (ss.equals("18")) {
                       orderBindData.setName("借客户应收增加" + money_percentage_str + "元");
                   } else {
                       if (Double.parseDouble(money_percentage_str) > 0) {
                           orderBindData.setName("贷" + money_percentage_str + "元");
                       } else {
                           money_percentage_str = Utils.mul(money_percentage_str, "-1");
                           orderBindData.setName("借" + money_percentage_str + "元");
                       }
                   }
                   listbind.add(orderBindData);
               }
           } else if (type==2) {
               //1 代表 收款  2代表 付款单
               bind_str = geenDao_order.getBinding_detail_pay();
               if (TextUtil.isEmpty(bind_str)) {
                   return listbind;
               }
               String[] squareList_dic = TextUtil.strToArray(bind_str, ",");
               for (int i = 0; i < squareList_dic.length; i++) {
                   String[] strarray = TextUtil.strToArray(squareList_dic[i], "_");
                   orderBindData = new E_OrderBindData();
                   orderBindData.setType(strarray[0]);
                   orderBindData.setId(strarray[1]);
                   money_percentage_str = Utils.getStringByFolat(strarray[2]);
                   orderBindData.setMoney(money_percentage_str);
                   String ss=strarray[0];
                   if (ss.equals("0")) {
                       if (Double.parseDouble(money_percentage_str) > 0) {
                           orderBindData.setName("借员工应付减少" + money_percentage_str + "元");
                       } else {
                           money_percentage_str = Utils.mul(money_percentage_str, "-1");
                           orderBindData.setName("贷员工应付减少" + money_percentage_str + "元");
                       }
                   } else if (ss.equals("1")) {
                       orderBindData.setName("贷客户应收减少" + money_percentage_str + "元");
                   } else if (ss.equals("2")) {
                       if (Double.parseDouble(money_percentage_str) > 0) {
                           orderBindData.setName("贷货币资金减少" + money_percentage_str + "元");
                       } else {
                           money_percentage_str = Utils.mul(money_percentage_str, "-1");
                           orderBindData.setName("借货币资金增加" + money_percentage_str + "元");
                       }
                   } else if (ss.equals("4")) {
                       if (Double.parseDouble(money_percentage_str) > 0) {
                           orderBindData.setName("贷" + money_percentage_str + "元");
                       } else {
                           money_percentage_str = Utils.mul(money_percentage_str, "-1");
                           orderBindData.setName("借" + money_percentage_str + "元");
                       }
                   } else if (ss.equals("5")) {
                       orderBindData.setName("贷借支应收减少" + money_percentage_str + "元");
                   } else if (ss.equals("6")) {
                       orderBindData.setName("贷报销应付增加" + money_percentage_str + "元");
                   } else if (ss.equals("7")) {
                       orderBindData.setName("贷小金库减少" + money_percentage_str + "元");
                   } else if (ss.equals("8")) {
                       orderBindData.setName("贷调账" + money_percentage_str + "元");
                   } else if (ss.equals("9")) {
                       orderBindData.setName("贷员工应收减少" + money_percentage_str + "元");
                   } else if (ss.equals("10")) {
                       orderBindData.setName("贷员工应付减少" + money_percentage_str + "元");
                   } else if (ss.equals("12")) {
                       orderBindData.setName("贷自提货款应收减少" + money_percentage_str + "元");
                   }

                   listbind.add(orderBindData);

               }
           }else if(type==3){
               //审核单绑定数据。
               bind_str = db_shenHeOrder.getBinding_detail();
               if (TextUtil.isEmpty(bind_str)) {
                   return listbind;
               }

               // acttype and moneytype are parsed without defaults, so both must be numeric.
               // debit_account is rebuilt for each entry but depends only on these two values, so
               // it is the same for every entry.
               int acttype = Integer.parseInt(db_shenHeOrder.getActtype());
               int moneytype = Integer.parseInt(db_shenHeOrder.getMoneytype());
               String[] squareList_dic = TextUtil.strToArray(bind_str, ",");
               for (int i = 0; i < squareList_dic.length; i++) {
                   String[] strarray = TextUtil.strToArray(squareList_dic[i], "_");
                   orderBindData = new E_OrderBindData();
                   orderBindData.setType(strarray[0]);
                   orderBindData.setId(strarray[1]);
                   String str_money_used = Utils.getStringByFolat(strarray[2]);
                   orderBindData.setMoney(str_money_used);
                   boolean debit_account = ((moneytype == 3) && (acttype == 6 || acttype == 12)) ||
                           ((moneytype == 50) && (acttype == 1)) ||
                           ((moneytype == 8) && (acttype == 12)) ||
                           ((moneytype == 8) && (acttype == 12)) ||
                           ((moneytype == 16) && (acttype == 12));

                   String ss=strarray[0];
                   // Code "-1" is a non-operating item: credit increase when acttype is 11, debit
                   // decrease otherwise.
                   if (ss.equals("-1")) {
                       if (acttype == 11){
                           orderBindData.setName( "贷营业外增加" + Utils.getStringByFolat(str_money_used) + "元");
                       }else{
                           orderBindData.setName( "借营业外减少" + Utils.getStringByFolat(str_money_used) + "元");
                       }
                   } else if (ss.equals("1")) {
                       if (moneytype != 4 && moneytype != 16) {
                           orderBindData.setName( "借员工应付减少" + Utils.getStringByFolat(str_money_used) + "元");
                       } else {
                           orderBindData.setName( "贷客户应收减少" + Utils.getStringByFolat(str_money_used) + "元");
                       }
                   } else if (ss.equals("2")) {
                       if (debit_account){
                           orderBindData.setName( "借货币资金增加" + Utils.getStringByFolat(str_money_used) + "元");
                       }else{
                           orderBindData.setName( "贷货币资金减少" + Utils.getStringByFolat(str_money_used) + "元");
                       }
                   } else if (ss.equals("9")) {
                       orderBindData.setName( "借员工应付减少" + Utils.getStringByFolat(str_money_used) + "元");
                   } else if (ss.equals("10")) {
                       orderBindData.setName( "贷员工应收增加" + Utils.getStringByFolat(str_money_used) + "元");
                   } else if (ss.equals("12")) {
                       orderBindData.setName( "贷员工应收减少" + Utils.getStringByFolat(str_money_used) + "元");
                   } else if (ss.equals("13")) {
                       orderBindData.setName( "借员工应付减少" + Utils.getStringByFolat(str_money_used) + "元");
                   } else if (ss.equals("15")) {
                       if (moneytype == 0) {
                           if (acttype == 11){
                               orderBindData.setName( "贷供应商应收减少" + Utils.getStringByFolat(str_money_used) + "元");
                           }else{
                               orderBindData.setName( "借供应商应付减少" + Utils.getStringByFolat(str_money_used) + "元");
                           }
                       } else {
                           orderBindData.setName( "借员工应付减少" + Utils.getStringByFolat(str_money_used) + "元");
                       }
                   } else if (debit_account) {
                       orderBindData.setName( "借" + Utils.getStringByFolat(str_money_used) + "元");
                   } else {
                       orderBindData.setName( "贷" + Utils.getStringByFolat(str_money_used) + "元");
                   }
                   listbind.add(orderBindData);
               }
           }else if(type==4){
               //4 流水单绑定的数据。
               int money_type;
               // money_type is 1 when money + money_adjust is positive and 0 otherwise; both pass
               // through TextUtil.nullToFloat before parsing. Example: money "100" with adjust
               // "-150" sums to -50, giving 0.
               money_type=Double.parseDouble(TextUtil.nullToFloat(db_bankLiuShui.getMoney()))+Double.parseDouble(TextUtil.nullToFloat(db_bankLiuShui.getMoney_adjust()))>0
                       ? 1: 0;
               bind_str = db_bankLiuShui.getBinding_detail();
               if (TextUtil.isEmpty(bind_str)) {
                   return listbind;
               }
               String[] squareList_dic = TextUtil.strToArray(bind_str, ",");
               for (int i = 0; i < squareList_dic.length; i++) {
                   String[] strarray = TextUtil.strToArray(squareList_dic[i], "_");
                   orderBindData = new E_OrderBindData();
                   orderBindData.setType(strarray[0]);
                   orderBindData.setId(strarray[1]);
                   money_percentage_str = Utils.getStringByFolat(strarray[2]);
                   orderBindData.setMoney(money_percentage_str);
                   String ss=strarray[0];
                   // directiontype "1" has a full code map, where money_type picks credit or debit
                   // wording. Types "2", "4", "5" and "0" name only a few codes. Other codes, and
                   // other direction types, add the entry with no name.
                   if (db_bankLiuShui.getDirectiontype().equals("1")) {
                       if (ss.equals("1")){
                           if (money_type == 1) {
                               // For codes 1 and 2 with a positive total, the absolute value of
                               // the amount is printed, so a negative binding amount still reads
                               // as a positive decrease.
                               orderBindData.setName("贷员工应收减少" + Utils.getStringByFolat("" + Math.abs(Double.parseDouble(money_percentage_str))) + "元");
                           } else {
                               orderBindData.setName("借员工应付减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                           }
                       }else if(ss.equals("2")){
                           if (money_type == 1) {
                               orderBindData.setName("贷货币资金减少" + Utils.getStringByFolat("" + Math.abs(Double.parseDouble(money_percentage_str))) + "元");
                           } else {
                               orderBindData.setName("借货币资金增加" + Utils.getStringByFolat(money_percentage_str) + "元");
                           }
                       }else if(ss.equals("4")){
                           if (money_type == 1) {
                               orderBindData.setName("贷员工应收减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                           } else {
                               orderBindData.setName("借员工应付减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                           }
                       }else if(ss.equals("5")){
                           if (money_type == 1) {
                               orderBindData.setName("贷员工应收减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                           } else {
                               orderBindData.setName("借员工应收增加" + Utils.getStringByFolat(money_percentage_str) + "元");
                           }
                       }else if(ss.equals("6")){
                           orderBindData.setName("借报销应付减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                       }else if(ss.equals("7")){
                           if (money_type == 1) {
                               orderBindData.setName("贷小金库增加" + Utils.getStringByFolat(money_percentage_str) + "元");
                           } else {
                               orderBindData.setName("借小金库减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                           }
                       }else if(ss.equals("8")){
                           if (money_type == 1) {
                               orderBindData.setName("贷调账" + Utils.getStringByFolat(money_percentage_str) + "元");
                           } else {
                               orderBindData.setName("借调账" + Utils.getStringByFolat(money_percentage_str) + "元");
                           }
                       }else if(ss.equals("9")){
                           if (money_type == 1) {
                               orderBindData.setName("贷员工应收减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                           } else {
                               orderBindData.setName("借员工应付减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                           }
                       }else if(ss.equals("10")){
                           orderBindData.setName("借员工应付减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                       }else if(ss.equals("12")){
                           orderBindData.setName("借员工应付减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                       }else if(ss.equals("13")){
                           orderBindData.setName("借员工应付减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                       }else{
                           if (money_type == 1) {
                               orderBindData.setName("贷" + Utils.getStringByFolat(money_percentage_str) + "元");
                           } else {
                               orderBindData.setName("借" + Utils.getStringByFolat(money_percentage_str) + "元");
                           }
                       }
                   } else if (db_bankLiuShui.getDirectiontype().equals("2")) {
                       if (ss.equals("1")){
                           orderBindData.setName("贷客户应收减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                       }
                   } else if (db_bankLiuShui.getDirectiontype().equals("4")) {
                       if (ss.equals("11")||ss.equals("15")){
                           // The direction name from the bank-flow row is inserted into the
                           // sentence, giving a payable decrease for that party.
                           orderBindData.setName("借" + db_bankLiuShui.getDirection() + "应付减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                       }
                   } else if (db_bankLiuShui.getDirectiontype().equals("5")) {
                       if (ss.equals("3")){
                           orderBindData.setName("贷" + db_bankLiuShui.getDirection() + "应收减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                       }else if(ss.equals("14")){
                           orderBindData.setName("借" + db_bankLiuShui.getDirection() + "应付减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                       }
                   } else if (db_bankLiuShui.getDirectiontype().equals("0")) {
                       if (ss.equals("11")||ss.equals("15")){
                           orderBindData.setName("借" + db_bankLiuShui.getDirection() + "应付减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                       }
                   }
                   listbind.add(orderBindData);
               }
           }else if(type==5){
               //采购单总的 绑定数据。
               bind_str = db_cgd.getBinding_detail();
               if (TextUtil.isEmpty(bind_str)) {
                   return listbind;
               }
               String[] squareList_dic = TextUtil.strToArray(bind_str, ",");
               for (int i = 0; i < squareList_dic.length; i++) {
                   String[] strarray = TextUtil.strToArray(squareList_dic[i], "_");
                   orderBindData = new E_OrderBindData();
                   orderBindData.setType(strarray[0]);
                   orderBindData.setId(strarray[1]);
                   money_percentage_str = Utils.getStringByFolat(strarray[2]);
                   orderBindData.setMoney(money_percentage_str);
                   String ss=strarray[0];

                   if (ss.equals("2")){
                       orderBindData.setName("贷货币资金减少" + Utils.getStringByFolat(money_percentage_str) + "元");
                   }else{
                       orderBindData.setName("贷" + Utils.getStringByFolat(money_percentage_str) + "元");
                   }
                   listbind.add(orderBindData);

               }

           }else if(type==6){
               //采购单审批 绑定数据。
               bind_str = db_cgd.getBinding_detail();
               if (TextUtil.isEmpty(bind_str)) {
                   return listbind;
               }
               String[] squareList_dic = TextUtil.strToArray(bind_str, ",");
               for (int i = 0; i < squareList_dic.length; i++) {
                   String[] strarray = TextUtil.strToArray(squareList_dic[i], "_");
                   orderBindData = new E_OrderBindData();
                   orderBindData.setType(strarray[0]);
                   orderBindData.setId(strarray[1]);
                   money_percentage_str = Utils.getStringByFolat(strarray[2]);
                   orderBindData.setMoney(money_percentage_str);
                   String ss=strarray[0];
                   if (ss.equals("1")){
                       if (Double.parseDouble(money_percentage_str) > 0) {
                           orderBindData.setName("借员工应付减少" + money_percentage_str + "元");
                       } else {
                           money_percentage_str = Utils.mul(money_percentage_str, "-1");
                           orderBindData.setName("贷员工应付减少" + money_percentage_str + "元");
                       }
                   }else if(ss.equals("2")){
                       orderBindData.setName("借货币资金收入" +  money_percentage_str + "元");
                   }else if(ss.equals("16")){
                       orderBindData.setName("借员工应收增加" +  money_percentage_str + "元");
                   }else{
                       if (Double.parseDouble(money_percentage_str) > 0) {
                           orderBindData.setName("借" + money_percentage_str + "元");
                       } else {
                           money_percentage_str = Utils.mul(money_percentage_str, "-1");
                           orderBindData.setName("贷" + money_percentage_str + "元");
                       }
                   }
                   listbind.add(orderBindData);
               }
           }



        // A fresh list is returned on each call; the listbind field is not updated.
        return listbind;
    }


}
