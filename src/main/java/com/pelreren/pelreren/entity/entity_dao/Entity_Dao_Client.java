/*
 * Holds one customer record for the local xUtils table Entity_Dao_Client, keyed by customerid,
 * together with nested price-change and logistics-address records. Almost every member is a plain
 * String get/set pair, so amounts, codes, coordinates and times are all kept as text, and nothing
 * here parses or checks them. The two list fields are turned into strings only through
 * getDetail_product_price and getDetail_wldz3. Each of those serializes the current list with Gson
 * and caches the JSON in a String field. Set a list before reading its getter, because a null list
 * leaves the cached string untouched.
 */
package com.pelreren.pelreren.entity.entity_dao;

import com.google.gson.Gson;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * After the table is first created, the library runs this CREATE INDEX statement, so lookups by
 * customerid, or by customerid plus updatetime, can use the index. It runs only when the table is
 * created, so a table that already exists keeps the indexes it had.
 */
@Table(name = "Entity_Dao_Client", execAfterTableCreated = "CREATE INDEX client_suoyin ON Entity_Dao_Client(customerid,updatetime)")
public class Entity_Dao_Client implements Serializable {

    /**
     * customerid is the primary key, so saving two client objects with the same id targets a
     * single row rather than adding a second one.
     */
    @Id(column = "key")
    @Column(column = "customerid")
    private String customerid;
    private String ywyid;//此参数为请求上传新增客户时，必须携带此参数，否则为业务员本身客户
    public String getTime_out_yuejun() {
        return time_out_yuejun;
    }

    public void setTime_out_yuejun(String time_out_yuejun) {
        this.time_out_yuejun = time_out_yuejun;
    }

    /**
     * Kept as text like every other scalar here; code that needs a number must parse it, and
     * Integer.parseInt or new BigDecimal throw on null or empty values.
     */
    private String time_out_yuejun;

    public String getMoney_yuejun() {
        return money_yuejun;
    }

    public void setMoney_yuejun(String money_yuejun) {
        this.money_yuejun = money_yuejun;
    }

    private String money_yuejun;
    @Transient
    private String customerids;

    public String getCustomerids() {
        return customerids;
    }

    public void setCustomerids(String customerids) {
        this.customerids = customerids;
    }

    public String getDebt_balance() {
        return debt_balance;
    }

    public void setDebt_balance(String debt_balance) {
        this.debt_balance = debt_balance;
    }

    /**
     * Kept as text, so sums must be done after parsing, for example new
     * BigDecimal("12.50").add(new BigDecimal("0.50")) gives 13.00, and a null value must be
     * handled before parsing.
     */
    private String debt_balance;
    private String comid;

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    /**
     * Serializes the current price list with a fresh Gson, stores the JSON in detail_product_price
     * and returns it. For example, one Price_Change with only productid "p1" set gives
     * [{"productid":"p1"}], because Gson leaves out null fields by default, and an empty list
     * gives "[]".
     */
    public String getDetail_product_price() {
        Gson gson = new Gson();
        detail_price = getDetail_price();
       // When detail_price is null the old string is returned unchanged. That is null if nothing
       // was ever set, otherwise the value last passed to the setter or produced by an earlier
       // call.
       if(detail_price!=null)
        detail_product_price = gson.toJson(detail_price);
        return detail_product_price;
    }

    /**
     * This value survives only while detail_price is null, because the next getter call overwrites
     * it with fresh JSON whenever the list is set.
     */
    public void setDetail_product_price(String detail_product_price) {
        this.detail_product_price = detail_product_price;
    }

    /**
     * JSON text of detail_price, the String form in which the price list is carried alongside the
     * other text fields.
     */
    private String detail_product_price;
    /**
     * The getter returns this same list object, so changes a caller makes to it appear in the next
     * getDetail_product_price result.
     */
    private ArrayList<Price_Change> detail_price;

    public ArrayList<Price_Change> getDetail_price() {
        return detail_price;
    }

    public void setDetail_price(ArrayList<Price_Change> detail_price) {
        this.detail_price = detail_price;
    }

    /**
     * Entity_Dao_wldz is a non-static inner class, so each element must be created through a
     * client instance, as client.new Entity_Dao_wldz(). Under Java serialization each element also
     * carries a reference to that enclosing client.
     */
    public ArrayList<Entity_Dao_wldz> getDetail_wldz() {
        return detail_wldz;
    }

    public void setDetail_wldz(ArrayList<Entity_Dao_wldz> detail_wldz) {
        this.detail_wldz = detail_wldz;
    }

    private ArrayList<Entity_Dao_wldz> detail_wldz;

    public String getYwyid() {
        return ywyid;
    }

    public void setYwyid(String ywyid) {
        this.ywyid = ywyid;
    }

    private String lat;
    private String lng;
    private String address;
    /* 	sendtype	是	物流方式【选用客户绑定的第一个物流】	 1自提     2物流    3电子物流*/
    private String sendtype;
    /*   物流方式【选用客户绑定的第一个物流】	 1自提     2物流    3电子物流*/
    private String sendtype1;
    /*物流方式【选用客户绑定的第一个物流】	 1自提     2物流    3电子物流*/
    private String sendtype2;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getSendtype1() {
        return sendtype1;
    }

    public void setSendtype1(String sendtype1) {
        this.sendtype1 = sendtype1;
    }

    public String getSendtype2() {
        return sendtype2;
    }

    public void setSendtype2(String sendtype2) {
        this.sendtype2 = sendtype2;
    }

    /*carryfeecdtype	是	运费抵减类型	 1定值    2百分比*/
    private String carryfeecdtype;
    /*  carryfeepercent	运费抵减百分比	 百分数*/
    private String carryfeepercent;
    /*carryfeetypedetail3	是	运费优惠类型	 1减运费    2减商品金额*/
    private String carryfeetypedetail3;
    /*carryfeetypedetail4	是	物流费类型	 1固定    2按购买数量*/
    private String carryfeetypedetail4;

    public String getCarryfeecdtype() {
        return carryfeecdtype;
    }

    public void setCarryfeecdtype(String carryfeecdtype) {
        this.carryfeecdtype = carryfeecdtype;
    }

    /**
     * The percentage pairs with carryfeecdtype code 2 in the notes above; it is text and must be
     * parsed before it is used in fee arithmetic.
     */
    public String getCarryfeepercent() {
        return carryfeepercent;
    }

    public void setCarryfeepercent(String carryfeepercent) {
        this.carryfeepercent = carryfeepercent;
    }

    public String getCarryfeetypedetail3() {
        return carryfeetypedetail3;
    }

    public void setCarryfeetypedetail3(String carryfeetypedetail3) {
        this.carryfeetypedetail3 = carryfeetypedetail3;
    }

    public String getCarryfeetypedetail4() {
        return carryfeetypedetail4;
    }

    public void setCarryfeetypedetail4(String carryfeetypedetail4) {
        this.carryfeetypedetail4 = carryfeetypedetail4;
    }

    /**
     * Uses the same pattern as getDetail_product_price. A non-null detail_wldz is serialized to
     * JSON, cached in detail_wldz3 and returned, for example an address with only city set gives
     * [{"city":"..."}]. A null list returns the previously cached string, which may itself be
     * null.
     */
    public String getDetail_wldz3() {
        Gson gson = new Gson();
        detail_wldz = getDetail_wldz();
        if(detail_wldz!=null)
        detail_wldz3 = gson.toJson(detail_wldz);
        return detail_wldz3;
    }

    /**
     * This value is replaced on the next getter call whenever detail_wldz is non-null.
     */
    public void setDetail_wldz3(String detail_wldz3) {
        this.detail_wldz3 = detail_wldz3;
    }

    /**
     * Cached JSON of detail_wldz; it is refreshed only when getDetail_wldz3 runs.
     */
    private String detail_wldz3;
    /*客户上月最后一次下单时间*/
    private String mol_last;

    public String getMol_last() {
        return mol_last;
    }

    public void setMol_last(String mol_last) {
        this.mol_last = mol_last;
    }

    private String zdata_last;
    private String selledProductids;//客户已定产品列表

    public String getZdata_last() {
        return zdata_last;
    }

    public void setZdata_last(String zdata_last) {
        this.zdata_last = zdata_last;
    }

    public String getSelledProductids() {
        return selledProductids;
    }

    public void setSelledProductids(String selledProductids) {
        this.selledProductids = selledProductids;
    }

    public String getLogisticsid() {
        return logisticsid;
    }

    public void setLogisticsid(String logisticsid) {
        this.logisticsid = logisticsid;
    }

    private String logisticsid;
    /*   月均进货额	 */
    private String yuejunmoney;
    /*   成交总数	 */
    private String count_sell;

    public String getYuejunmoney() {
        return yuejunmoney;
    }

    public void setYuejunmoney(String yuejunmoney) {
        this.yuejunmoney = yuejunmoney;
    }

    public String getCount_sell() {
        return count_sell;
    }

    public void setCount_sell(String count_sell) {
        this.count_sell = count_sell;
    }

    private String senddate_first;

    public String getSenddate_first() {
        return senddate_first;
    }

    public void setSenddate_first(String senddate_first) {
        this.senddate_first = senddate_first;
    }

    private String imgs;

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String mobile;
    private String customername;
    private String headimg;

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private String state;

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    private String ishide;

    public String getEditversion() {
        return editversion;
    }

    public void setEditversion(String editversion) {
        this.editversion = editversion;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    private String editversion;
    /**
     * updatetime is the second column of the index and is text, so index and ORDER BY ordering is
     * string order. For example "9" sorts after "10" unless every value has the same fixed-width
     * format.
     */
    private String updatetime;


    /**
     * Static nested class, so a price change can be created on its own with new Price_Change(). It
     * is Serializable because the client's Serializable state includes a list of these.
     */
    public static class Price_Change implements Serializable {
        /*productid	是	产品id	编号*/
        private String productid;
        /*xsprice1	是	代理供货价	金额*/
        private String xsprice1;
        /*xsprice2	是	加盟代理供货价	金额*/
        private String xsprice2;
        /*unitype	是	大小单位	1大单位    2小单位*/
        private String unitype;
        /*zdata	是	指定时间	时间*/
        private String zdata;
        /*count_sell	是	成交总数	数字*/
        private String count_sell;

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getXsprice1() {
            return xsprice1;
        }

        public void setXsprice1(String xsprice1) {
            this.xsprice1 = xsprice1;
        }

        public String getXsprice2() {
            return xsprice2;
        }

        public void setXsprice2(String xsprice2) {
            this.xsprice2 = xsprice2;
        }

        public String getUnitype() {
            return unitype;
        }

        public void setUnitype(String unitype) {
            this.unitype = unitype;
        }

        public String getZdata() {
            return zdata;
        }

        public void setZdata(String zdata) {
            this.zdata = zdata;
        }

        public String getCount_sell() {
            return count_sell;
        }

        public void setCount_sell(String count_sell) {
            this.count_sell = count_sell;
        }
    }

    /**
     物流地址表
     */
    public class Entity_Dao_wldz implements Serializable {
        /*
         id	否	物流地址id	"关联客户地址时需要传，
          （1）none无：与客户本地id对应，29开头，
         （2）空：为第一个省的物流地址，
         （3）线上有与本地id对应的id，传此id必须存在，且此id存在于下一个地址省市中，下一个地址未指定id的随机分配（此id标记为以前的id使用过），否则为随机分配
         customerid	否	所属客户id	客户id，关联客户地址时需要传
         province	是	省份
         city	是	城市
         area	是	区域
         postsite	是	详细地址
         takeuser	是	取货联系人	联系人姓名
         takephone	是	联系电话	手机或固定电话
         logisticsid	是	物流id	none无：本地新增物流地址
         isdefault	是	默认地址	1是    0否
         lng	是	坐标值	表示经度
         lat	是	坐标值	表示纬度
          */
        private  String id;
        private  String customerid;
        private  String province;
        private  String city;
        private  String area;
        private  String postsite;
        private  String takeuser;
        private  String takephone;
        private  String logisticsid;
        /**
         * The default flag is the text "1" or "0", so test it with "1".equals(isdefault), which
         * also copes with null, rather than as a boolean.
         */
        private  String isdefault;
        /**
         * Coordinates are strings; using them as numbers requires Double.parseDouble, which throws
         * on null or empty input.
         */
        private  String lng;
        private  String lat;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCustomerid() {
            return customerid;
        }

        public void setCustomerid(String customerid) {
            this.customerid = customerid;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPostsite() {
            return postsite;
        }

        public void setPostsite(String postsite) {
            this.postsite = postsite;
        }

        public String getTakeuser() {
            return takeuser;
        }

        public void setTakeuser(String takeuser) {
            this.takeuser = takeuser;
        }

        public String getTakephone() {
            return takephone;
        }

        public void setTakephone(String takephone) {
            this.takephone = takephone;
        }

        public String getLogisticsid() {
            return logisticsid;
        }

        public void setLogisticsid(String logisticsid) {
            this.logisticsid = logisticsid;
        }

        public String getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(String isdefault) {
            this.isdefault = isdefault;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }
    }

}
