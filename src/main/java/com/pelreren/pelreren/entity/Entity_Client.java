/*
 * Holds one flat, mutable record of well over a hundred string fields, two boolean flags, seven
 * lists and two references to other class types, plus six static nested holder classes whose
 * instances fill the lists. No method computes anything: each accessor returns its field as stored
 * or overwrites it with the argument, so values keep whatever text, null or format the caller
 * supplied. List getters hand out the stored list itself, so changing a returned list changes this
 * object. Only fields with an initializer start with a value; the rest stay null until a setter
 * runs.
 */
package com.pelreren.pelreren.entity;

import com.pelreren.pelreren.entity.entity_dao.Entity_Dao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields are declared among the accessors rather than grouped at the top. Java runs the field
 * initializers in textual order each time an instance is constructed, and no initializer here
 * reads another field, so moving a declaration has no effect on the starting values.
 */
public class Entity_Client implements Serializable {
    /**
     * Pinning the id at 1L keeps serialized instances readable after fields are added or removed.
     * On reading, fields are matched by name. Ones absent from the stream are left null, even
     * those such as totalMoney whose initializer gives "0", because deserialization does not run
     * this class's initializers. Extra ones in the stream are ignored. Changing a field's declared
     * type, for instance String to Integer, still makes reading fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Like almost every field here, this identifier is plain text. Setters store the argument
     * unchanged, with no trimming, format check or null rejection, so any validation has to happen
     * in the code that fills or reads the object.
     */
    private String customerid;
    private String name;
    private String sex;
    private String mobile;
    /**
     * Dates such as this one, flowdate and zdate are kept as text, so comparing them relies on
     * whatever string format the supplier used. String.compareTo orders them character by
     * character, not by calendar value.
     */
    private String createdate;
    private String createid;
    private String createname;
    private String userid;
    private String headuserid;
    private String headusername;
    private String categoryid;
    private String categoryname;
    private String seriesid;
    private String seriesname;
    private String attrid;
    private String attrname;
    private String companyid;
    private String companyname;
    /**
     * A status held as text; the class attaches no meaning to particular values and accepts any
     * string or null.
     */
    private String state;
    private String logisticsid;
    private String logisticsname;
    private String takeuser;
    private String takephone;
    private String address;
    private String province;
    private String city;
    private String area;
    /**
     * Coordinates are kept as text as well, so a caller that needs numbers must parse them itself.
     * Double.parseDouble on a null value throws NullPointerException, so lng and lat need a null
     * check before conversion.
     */
    private String lng;
    private String lat;
    private String postname;
    private String postsite;
    private String areaname;
    private String cityname;
    private String provincename;
    private String hfastdate;
    private String flowdate;
    private String mol;
    private String kebaifang;
    private String zdate;
    /**
     * Amounts such as this one and yuemoney are text, so no rounding or arithmetic happens in this
     * class and the precision is whatever the supplier wrote. Two spellings of the same amount are
     * not equal under String.equals: "12" and "12.0" compare unequal here, even though both parse
     * to 12.0.
     */
    private String yuejunmoney;
    private String yuemoney;
    private String username;
    private String content;
    private String allcount;
    private String bcount;
    private String ylcount;
    private String flcount;
    private String bccount;
    private String shangxian1;
    private String shangxian2;
    private String count_sell;
    /**
     * bak and pbak further down are separate strings. Neither accessor trims or limits length, so
     * text of any size is kept exactly as supplied.
     */
    private String bak;
    private String bomid;
    private String carryfeepercent;
    private String carryfeetypedetail3;
    private String carryfeetypedetail4;
    /**
     * Starts null, not empty. The list is stored by reference, so the caller that passes it in and
     * this object share one list. ArrayList and the nested Contacts class both implement
     * Serializable, so this list is written along with the record.
     */
    private ArrayList<Contacts> contactlist;
    private String content1;
    private String content2;
    private String count;
    private String ftype;
    private String imgs;
    private String kucun;
    private String libraryid;
    private String lman;
    private String lsong;
    private String man;
    private String percent1;
    private String percent2;
    private String piece;
    private String posuncount;
    private String price1;
    private String price2;
    /**
     * Fields from many unrelated groups share one instance, and no method clears one group when
     * another is set. A reused instance therefore keeps stale values from earlier use until each
     * one is overwritten.
     */
    private String productid;
    private String productname;
    private String quehuo;
    private String realcount2;
    private String sellcount;
    private String sellhz;
    private String sellmoney;
    private String song;
    private String stype;
    private String typeposun;
    private String unit1;
    private String xiaoqiid;
    private String youhui;
    private String yujing;
    /**
     * One of the few fields with a starting value: a new instance reports this fixed literal from
     * getUnit2 until setUnit2 replaces it. setUnit2(null) is accepted, so the default can be lost.
     * An instance restored by deserialization keeps whatever value was written instead of
     * re-running this initializer.
     */
    private String unit2 = "件";
    /**
     * Starts as the string "1" rather than null, so code that compares getUnittype sees that value
     * before any setter runs. Which values mean what is decided by the code that reads it.
     */
    private String unittype = "1";

    /**
     * Underscored names such as count_sell, mol_last and zdata_last keep the underscore in their
     * accessors. Bean introspection therefore reports properties named exactly count_sell,
     * mol_last and zdata_last.
     */
    public String getCount_sell() {
        return count_sell;
    }

    public void setCount_sell(String count_sell) {
        this.count_sell = count_sell;
    }

    public String getYuejunmoney() {
        return yuejunmoney;
    }

    public void setYuejunmoney(String yuejunmoney) {
        this.yuejunmoney = yuejunmoney;
    }

    public String getYuemoney() {
        return yuemoney;
    }

    public void setYuemoney(String yuemoney) {
        this.yuemoney = yuemoney;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The field id is declared a few lines below. A method may use a field declared later in the
     * class because methods only run after the object has been built.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    private String comid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boxed Boolean starting as false. setCheck accepts null, so a caller that writes if
     * (getCheck()) relies on auto-unboxing and gets a NullPointerException if null was ever
     * stored; Boolean.TRUE.equals(getCheck()) does not throw.
     */
    private Boolean check = false;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    private String sort;

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getHeaduserid() {
        return headuserid;
    }

    public void setHeaduserid(String headuserid) {
        this.headuserid = headuserid;
    }


    public String getTakephone() {
        return takephone;
    }

    public void setTakephone(String takephone) {
        this.takephone = takephone;
    }




    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }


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


    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getPostsite() {
        return postsite;
    }

    public void setPostsite(String postsite) {
        this.postsite = postsite;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }


    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getAttrid() {
        return attrid;
    }

    public void setAttrid(String attrid) {
        this.attrid = attrid;
    }

    /**
     * Reads num, whose declaration sits further down near getBarcode. The pair is an ordinary
     * get/set with no conversion, even though the value is text.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }


    public String getUnit2() {
        return unit2;
    }

    public void setUnit2(String unit2) {
        this.unit2 = unit2;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


    public String getUnittype() {
        return unittype;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public String getTakeuser() {
        return takeuser;
    }

    public void setTakeuser(String takeuser) {
        this.takeuser = takeuser;
    }

    public String getLogisticsid() {
        return logisticsid;
    }

    public void setLogisticsid(String logisticsid) {
        this.logisticsid = logisticsid;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null if setContactlist was never
     * called. Adding a contact through the returned list edits this record directly.
     */
    public ArrayList<Contacts> getContactlist() {
        return contactlist;
    }

    public void setContactlist(ArrayList<Contacts> contactlist) {
        this.contactlist = contactlist;
    }

    /**
     * Shares the totalMoney field with getTotalMoney and setTotalMoney, so the two names are
     * aliases: setTotal("5") makes getTotalMoney() return "5". Tools that derive property names
     * from getters see two properties, total and totalMoney, backed by one stored value.
     */
    public String getTotal() {
        return totalMoney;
    }

    public void setTotal(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * selectCount starts as "0" at its declaration near the end of the class, so this getter
     * returns "0" rather than null on a fresh instance.
     */
    public String getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(String selectCount) {
        this.selectCount = selectCount;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public String getAttrname() {
        return attrname;
    }

    public void setAttrname(String attrname) {
        this.attrname = attrname;
    }

    public String getLogisticsname() {
        return logisticsname;
    }

    public void setLogisticsname(String logisticsname) {
        this.logisticsname = logisticsname;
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

    public String getSellhz() {
        return sellhz;
    }

    public void setSellhz(String sellhz) {
        this.sellhz = sellhz;
    }

    public String getSellmoney() {
        return sellmoney;
    }

    public void setSellmoney(String sellmoney) {
        this.sellmoney = sellmoney;
    }

    public String getSellcount() {
        return sellcount;
    }

    public void setSellcount(String sellcount) {
        this.sellcount = sellcount;
    }


    public String getHeadusername() {
        return headusername;
    }

    public void setHeadusername(String headusername) {
        this.headusername = headusername;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }


    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getLibraryid() {
        return libraryid;
    }

    public void setLibraryid(String libraryid) {
        this.libraryid = libraryid;
    }

    public String getPiece() {
        return piece;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getLman() {
        return lman;
    }

    public void setLman(String lman) {
        this.lman = lman;
    }

    public String getLsong() {
        return lsong;
    }

    public void setLsong(String lsong) {
        this.lsong = lsong;
    }

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }


    /**
     * Static, so it belongs to the class rather than to any record, and it always returns the
     * constant 1L. It is not part of the per-instance state that serialization writes.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * 当前库存
     */

    public String getKucun() {
        // Its setter, setKucun, is declared near the end of the class, after setDetail. The two
        // still form a normal pair over the kucun field.
        return kucun;
    }


    public String getBcount() {
        return bcount;
    }

    public void setBcount(String bcount) {
        this.bcount = bcount;
    }

    /**
     * 余量
     */
    public String getYlcount() {
        return ylcount;
    }

    public void setYlcount(String ylcount) {
        this.ylcount = ylcount;
    }

    public String getFlcount() {
        return flcount;
    }

    public void setFlcount(String flcount) {
        this.flcount = flcount;
    }

    public String getBccount() {
        return bccount;
    }

    public void setBccount(String bccount) {
        this.bccount = bccount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAllcount() {
        return allcount;
    }

    public void setAllcount(String allcount) {
        this.allcount = allcount;
    }

    public String getBomid() {
        return bomid;
    }

    public void setBomid(String bomid) {
        this.bomid = bomid;
    }

    public String getShangxian1() {
        return shangxian1;
    }

    public void setShangxian1(String shangxian1) {
        this.shangxian1 = shangxian1;
    }

    public String getShangxian2() {
        return shangxian2;
    }

    public void setShangxian2(String shangxian2) {
        this.shangxian2 = shangxian2;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getPercent1() {
        return percent1;
    }

    public void setPercent1(String percent1) {
        this.percent1 = percent1;
    }

    public String getPercent2() {
        return percent2;
    }

    public void setPercent2(String percent2) {
        this.percent2 = percent2;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    private String num;

    public String getOldcount() {
        return oldcount;
    }

    public void setOldcount(String oldcount) {
        this.oldcount = oldcount;
    }


    public String getCaigoucishu() {
        return caigoucishu;
    }

    public void setCaigoucishu(String caigoucishu) {
        this.caigoucishu = caigoucishu;
    }

    public String getCarryfeepercent() {
        return carryfeepercent;
    }

    public void setCarryfeepercent(String carryfeepercent) {
        this.carryfeepercent = carryfeepercent;
    }

    public String getCarryfee_jianjun() {
        return carryfee_jianjun;
    }

    public void setCarryfee_jianjun(String carryfee_jianjun) {
        this.carryfee_jianjun = carryfee_jianjun;
    }

    public String getProduct_xscs() {
        return product_xscs;
    }

    public void setProduct_xscs(String product_xscs) {
        this.product_xscs = product_xscs;
    }

    /**
     * Java serialization writes every non-transient field. When a record is serialized with this
     * reference non-null, the referenced GeenDao_Client object has to be serializable, otherwise
     * writeObject throws NotSerializableException. A null value is written as null with no such
     * requirement.
     */
    private GeenDao_Client geenDao_client;
    private String lastcgdftype;
    private String mol_last;

    /**
     * Stores and returns the reference as given, so the record and the caller share the same
     * object.
     */
    public GeenDao_Client getGeenDao_client() {
        return geenDao_client;
    }

    public void setGeenDao_client(GeenDao_Client geenDao_client) {
        this.geenDao_client = geenDao_client;
    }

    /**
     * allmoney_jing and allmoney further down are separate fields with no link between them;
     * updating one leaves the other as it was.
     */
    public String getAllmoney_jing() {
        return allmoney_jing;
    }

    public void setAllmoney_jing(String allmoney_jing) {
        this.allmoney_jing = allmoney_jing;
    }

    private String allmoney_jing;

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    private String allmoney;

    /**
     * The element type is a nested class of another type. When this record is serialized, each
     * element is written too, so the same serializability rule as for geenDao_client applies to
     * every element. A null or empty list writes nothing beyond itself.
     */
    private ArrayList<Entity_Dao_Client.Entity_Dao_wldz> detail_wldz;

    public ArrayList<Entity_Dao_Client.Entity_Dao_wldz> getDetail_wldz() {
        return detail_wldz;
    }

    public void setDetail_wldz(ArrayList<Entity_Dao_Client.Entity_Dao_wldz> detail_wldz) {
        this.detail_wldz = detail_wldz;
    }

    /**
     * Held as text, not Boolean, so which values count as set depends on the supplier. Compare
     * with equals rather than ==, because two equal strings need not be the same object.
     */
    public String getIschongtu() {
        return ischongtu;
    }

    public void setIschongtu(String ischongtu) {
        this.ischongtu = ischongtu;
    }

    private String ischongtu;

    /**
     * detail_price and detail_product_price are two independent strings declared just below these
     * accessors. Neither is derived from the other or from price1 and price2.
     */
    public String getDetail_product_price() {
        return detail_product_price;
    }

    public void setDetail_product_price(String detail_product_price) {
        this.detail_product_price = detail_product_price;
    }

    public String getDetail_price() {
        return detail_price;
    }

    public void setDetail_price(String detail_price) {
        this.detail_price = detail_price;
    }

    private String detail_price;
    private String detail_product_price;//产品


    /**
     * sendtype, sendtype1 and sendtype2 are declared near the end of the class next to
     * productcount. The three are set independently, and nothing here requires them to agree.
     */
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

    public String getCarryfeecdtype() {
        return carryfeecdtype;
    }

    public void setCarryfeecdtype(String carryfeecdtype) {
        this.carryfeecdtype = carryfeecdtype;
    }

    private String carryfeecdtype;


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
     * detail_wldz3 is a single string, stored apart from the detail_wldz list above and from
     * wldzstr and customer_wldz below. Each of them must be filled separately.
     */
    public String getDetail_wldz3() {
        return detail_wldz3;
    }

    public void setDetail_wldz3(String detail_wldz3) {
        this.detail_wldz3 = detail_wldz3;
    }

    private String detail_wldz3;

    public String getMol_last() {
        return mol_last;
    }

    public void setMol_last(String mol_last) {
        this.mol_last = mol_last;
    }

    public String getZdata_last() {
        return zdata_last;
    }

    public void setZdata_last(String zdata_last) {
        this.zdata_last = zdata_last;
    }

    private String zdata_last;

    public String getSelledProductids() {
        return selledProductids;
    }

    public void setSelledProductids(String selledProductids) {
        this.selledProductids = selledProductids;
    }

    private String selledProductids;


    public String getCangjiaMoney() {
        return cangjiaMoney;
    }

    public void setCangjiaMoney(String cangjiaMoney) {
        this.cangjiaMoney = cangjiaMoney;
    }

    /**
     * Starts as "0", so a caller parsing it before any setter gets 0 instead of an exception.
     * setCangjiaMoney(null) removes that guarantee.
     */
    private String cangjiaMoney = "0";

    public String getSenddate_first() {
        return senddate_first;
    }

    public void setSenddate_first(String senddate_first) {
        this.senddate_first = senddate_first;
    }

    public String getYwyid() {
        return ywyid;
    }

    public void setYwyid(String ywyid) {
        this.ywyid = ywyid;
    }

    private String senddate_first;
    private String ywyid;

    public String getShouxufeipercent() {
        return shouxufeipercent;
    }

    public void setShouxufeipercent(String shouxufeipercent) {
        this.shouxufeipercent = shouxufeipercent;
    }

    private String shouxufeipercent;
    private String carryfee_jianjun;

    private String product_xscs;

    private String caigoucishu;//采购次数

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    private String headimg;

    public String getPbak() {
        return pbak;
    }

    public void setPbak(String pbak) {
        this.pbak = pbak;
    }

    private String pbak;

    private String pxianzhi;

    public String getPxianzhi() {
        return pxianzhi;
    }

    public void setPxianzhi(String pxianzhi) {
        this.pxianzhi = pxianzhi;
    }


    public String getTypeposun() {
        return typeposun;
    }

    public void setTypeposun(String typeposun) {
        this.typeposun = typeposun;
    }

    public String getPosuncount() {
        return posuncount;
    }

    public void setPosuncount(String posuncount) {
        this.posuncount = posuncount;
    }

    public String getCjprice1() {
        return cjprice1;
    }

    public void setCjprice1(String cjprice1) {
        this.cjprice1 = cjprice1;
    }

    /**
     * printnum and zhuangdingcount hold counts as text. Changing one means parsing, adding and
     * writing back a new string: for example "2" is parsed, 1 is added, and "3" is stored.
     */
    public String getPrintnum() {
        return printnum;
    }

    public void setPrintnum(String printnum) {
        this.printnum = printnum;
    }

    public String getZhuangdingcount() {
        return zhuangdingcount;
    }

    public void setZhuangdingcount(String zhuangdingcount) {
        this.zhuangdingcount = zhuangdingcount;
    }

    public String getYouhuiprice() {
        return youhuiprice;
    }

    public void setYouhuiprice(String youhuiprice) {
        this.youhuiprice = youhuiprice;
    }

    /**
     * Returns the stored list of GeXingPrice entries by reference; the result is null until
     * setGexingprice is called.
     */
    public ArrayList<GeXingPrice> getGexingprice() {
        return gexingprice;
    }

    public void setGexingprice(ArrayList<GeXingPrice> gexingprice) {
        this.gexingprice = gexingprice;
    }

    /**
     * 开户行名称
     */
    private String bankcardname;
    /**
     * 开票抬头
     */
    private String receipttype;
    /**
     * 银行账号
     */
    private String bankcardnum;
    /**
     * 打印次数
     */
    private String printnum;
    /**
     * 装订量
     */
    private String zhuangdingcount;

    /**
     * 下单数组
     */
    private String orderids;
    /**
     * youhuiprice is a single string, while yhprice below is a list of youhuiPrice holders. The
     * class keeps both and never converts between them.
     */
    private String youhuiprice;
    private ArrayList<GeXingPrice> gexingprice;
    private String barcode;

    private String cjprice1;

    /**
     * The name matches the nested youhuiPrice.getYhprice, but this one returns the whole list,
     * while the nested one returns one string. Code that reads a single price from this record has
     * to go through a list element.
     */
    public ArrayList<youhuiPrice> getYhprice() {
        return yhprice;
    }

    public void setYhprice(ArrayList<youhuiPrice> yhprice) {
        this.yhprice = yhprice;
    }

    private ArrayList<youhuiPrice> yhprice;

    public String getZhifutype() {
        return zhifutype;
    }

    public void setZhifutype(String zhifutype) {
        this.zhifutype = zhifutype;
    }

    private String zhifutype;//支付方式

    /**
     * guishu_cjzr and guishu_fhy each have a companion name field. The id and name halves are set
     * separately, so they can disagree if only one of them is updated.
     */
    public String getGuishu_cjzr() {
        return guishu_cjzr;
    }

    public void setGuishu_cjzr(String guishu_cjzr) {
        this.guishu_cjzr = guishu_cjzr;
    }

    public String getGuishu_cjzrname() {
        return guishu_cjzrname;
    }

    public void setGuishu_cjzrname(String guishu_cjzrname) {
        this.guishu_cjzrname = guishu_cjzrname;
    }

    public String getGuishu_fhy() {
        return guishu_fhy;
    }

    public void setGuishu_fhy(String guishu_fhy) {
        this.guishu_fhy = guishu_fhy;
    }

    public String getGuishu_fhyname() {
        return guishu_fhyname;
    }

    public void setGuishu_fhyname(String guishu_fhyname) {
        this.guishu_fhyname = guishu_fhyname;
    }

    public String getThprice1() {
        return thprice1;
    }

    public void setThprice1(String thprice1) {
        this.thprice1 = thprice1;
    }

    public String getThprice2() {
        return thprice2;
    }

    public void setThprice2(String thprice2) {
        this.thprice2 = thprice2;
    }

    private String thprice1;
    private String thprice2;
    private String guishu_cjzr;//创建者
    private String guishu_cjzrname;
    private String guishu_fhy;//负荷人
    private String guishu_fhyname;

    public String getLastcgdftype() {
        return lastcgdftype;
    }

    public void setLastcgdftype(String lastcgdftype) {
        this.lastcgdftype = lastcgdftype;
    }

    /**
     * A free-form string with no enum or allowed-value check. dialogType, ftype and stype
     * elsewhere in the class are separate fields, not views of this one.
     */
    private String type;
    private String scdanjia;
    private String scjianjia;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWldzstr() {
        return wldzstr;
    }

    public void setWldzstr(String wldzstr) {
        this.wldzstr = wldzstr;
    }

    private String wldzstr;

    public String getShrphone() {
        return shrphone;
    }

    public void setShrphone(String shrphone) {
        this.shrphone = shrphone;
    }

    public String getShrname() {
        return shrname;
    }

    public void setShrname(String shrname) {
        this.shrname = shrname;
    }

    /**
     * shrphone and shrname are stored apart from takeuser and takephone; nothing here copies one
     * pair into the other.
     */
    private String shrphone;

    public String getLeijixscount() {
        return leijixscount;
    }

    public void setLeijixscount(String leijixscount) {
        this.leijixscount = leijixscount;
    }

    /**
     * A separate field from leijixiaoshoucount further down, which carries the same existing note.
     * Setting one never changes the other, so a reader must know which of the two its supplier
     * fills.
     */
    private String leijixscount;//累计销售量

    public String getXiaoshoucishu() {
        return xiaoshoucishu;
    }

    public void setXiaoshoucishu(String xiaoshoucishu) {
        this.xiaoshoucishu = xiaoshoucishu;
    }

    private String xiaoshoucishu;//销售交易次数

    private String shrname;

    public String getOrderids() {
        return orderids;
    }

    public void setOrderids(String orderids) {
        this.orderids = orderids;
    }

    /**
     * List of RiZhiDetail entries. Its accessors sit much further down, after bomstate, and like
     * the other lists it is stored and returned by reference.
     */
    private ArrayList<RiZhiDetail> rizhidetail;

    public String getProdutezdata() {
        return produtezdata;
    }

    public void setProdutezdata(String produtezdata) {
        this.produtezdata = produtezdata;
    }

    private String produtezdata;//产品特征
    private String produtezdata4;//产品特征4

    public String getProdutezdata6() {
        return produtezdata6;
    }

    public void setProdutezdata6(String produtezdata6) {
        this.produtezdata6 = produtezdata6;
    }

    private String produtezdata6;

    public String getProdutezdata4() {
        return produtezdata4;
    }

    public void setProdutezdata4(String produtezdata4) {
        this.produtezdata4 = produtezdata4;
    }

    private String dialogType;

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public String getKebaifang() {
        return kebaifang;
    }

    public void setKebaifang(String kebaifang) {
        this.kebaifang = kebaifang;
    }

    public String getCustomertype() {
        return customertype;
    }

    public void setCustomertype(String customertype) {
        this.customertype = customertype;
    }

    private String customertype;

    public String getIsshouci() {
        return isshouci;
    }

    public void setIsshouci(String isshouci) {
        this.isshouci = isshouci;
    }

    private String isshouci;

    public String getZhekoustr1() {
        return zhekoustr1;
    }

    public void setZhekoustr1(String zhekoustr1) {
        this.zhekoustr1 = zhekoustr1;
    }

    public String getZhekoustr2() {
        return zhekoustr2;
    }

    public void setZhekoustr2(String zhekoustr2) {
        this.zhekoustr2 = zhekoustr2;
    }

    private String zhekoustr1;
    private String zhekoustr2;

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public String getCheckdate() {
        return checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getLogstate() {
        return logstate;
    }

    public void setLogstate(String logstate) {
        this.logstate = logstate;
    }

    public String getJineshangxian() {
        return jineshangxian;
    }

    public void setJineshangxian(String jineshangxian) {
        this.jineshangxian = jineshangxian;
    }

    public String getShuliangshangxian() {
        return shuliangshangxian;
    }

    public void setShuliangshangxian(String shuliangshangxian) {
        this.shuliangshangxian = shuliangshangxian;
    }

    public String getIsable() {
        return isable;
    }

    public void setIsable(String isable) {
        this.isable = isable;
    }

    public String getCheckname() {
        return checkname;
    }

    public void setCheckname(String checkname) {
        this.checkname = checkname;
    }

    public String getCheckstate() {
        return checkstate;
    }

    public void setCheckstate(String checkstate) {
        this.checkstate = checkstate;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    /**
     * These fields share names with the RiZhiDetail fields checkdate, checkname and checkstate.
     * The record's own values and those of the entries in rizhidetail are stored separately and
     * are never synchronised.
     */
    private String checkdate;
    private String logstate;
    /**
     * These two strings, like shangxian1, shangxian2, cgshangxian1 and cgshangxian2, are stored
     * without any comparison against the counts or prices held elsewhere in the record.
     */
    private String jineshangxian;
    private String shuliangshangxian;
    /**
     * isable and ishide are text flags rather than booleans, and the class does not restrict them
     * to any set of values.
     */
    private String isable;
    private String checkname;
    private String checkstate;
    private String ishide;

    public String getCustomer_wldz() {
        return customer_wldz;
    }

    public void setCustomer_wldz(String customer_wldz) {
        this.customer_wldz = customer_wldz;
    }

    private String customer_wldz;

    /**
     * Returns the stored AddressDetail list by reference, or null if it was never set.
     */
    public ArrayList<AddressDetail> getAddressdetatil() {
        return addressdetatil;
    }

    public void setAddressdetatil(ArrayList<AddressDetail> addressdetatil) {
        this.addressdetatil = addressdetatil;
    }

    /**
     * 物流地址
     */
    private ArrayList<AddressDetail> addressdetatil;

    /**
     * disablestate pairs by name with disable, declared near the end of the class. Both are
     * strings, and each changes independently of the other.
     */
    public String getDisablestate() {
        return disablestate;
    }

    public void setDisablestate(String disablestate) {
        this.disablestate = disablestate;
    }

    public String getNamestate() {
        return namestate;
    }

    public void setNamestate(String namestate) {
        this.namestate = namestate;
    }

    public String getUnit1state() {
        return unit1state;
    }

    public void setUnit1state(String unit1state) {
        this.unit1state = unit1state;
    }

    public String getUnit3state() {
        return unit3state;
    }

    public void setUnit3state(String unit3state) {
        this.unit3state = unit3state;
    }

    public String getUnit4state() {
        return unit4state;
    }

    public void setUnit4state(String unit4state) {
        this.unit4state = unit4state;
    }

    public String getCountstate() {
        return countstate;
    }

    public void setCountstate(String countstate) {
        this.countstate = countstate;
    }

    public String getPrice1state() {
        return price1state;
    }

    public void setPrice1state(String price1state) {
        this.price1state = price1state;
    }

    public String getPrice2state() {
        return price2state;
    }

    public void setPrice2state(String price2state) {
        this.price2state = price2state;
    }

    public String getCgprice1state() {
        return cgprice1state;
    }

    public void setCgprice1state(String cgprice1state) {
        this.cgprice1state = cgprice1state;
    }

    public String getCgprice2state() {
        return cgprice2state;
    }

    public void setCgprice2state(String cgprice2state) {
        this.cgprice2state = cgprice2state;
    }

    public String getChcoststate() {
        return chcoststate;
    }

    public void setChcoststate(String chcoststate) {
        this.chcoststate = chcoststate;
    }

    public String getCategoryidstate() {
        return categoryidstate;
    }

    public void setCategoryidstate(String categoryidstate) {
        this.categoryidstate = categoryidstate;
    }

    public String getSeriesidstate() {
        return seriesidstate;
    }

    public void setSeriesidstate(String seriesidstate) {
        this.seriesidstate = seriesidstate;
    }

    public String getAttridstate() {
        return attridstate;
    }

    public void setAttridstate(String attridstate) {
        this.attridstate = attridstate;
    }

    public String getStypestate() {
        return stypestate;
    }

    public void setStypestate(String stypestate) {
        this.stypestate = stypestate;
    }

    public String getImgsstate() {
        return imgsstate;
    }

    public void setImgsstate(String imgsstate) {
        this.imgsstate = imgsstate;
    }

    public String getContent1state() {
        return content1state;
    }

    public void setContent1state(String content1state) {
        this.content1state = content1state;
    }

    public String getContent2state() {
        return content2state;
    }

    public void setContent2state(String content2state) {
        this.content2state = content2state;
    }

    /**
     * Each of the eighteen state fields in this block mirrors a base field of this class with the
     * same stem, such as namestate for name and price1state for price1. The pairing is by name
     * only: setting a base field never updates its state field, and no code here reads a state to
     * allow or block a change.
     */
    private String disablestate;
    private String namestate;//名称修改状态
    private String unit1state;
    private String unit3state;
    private String unit4state;
    private String countstate;
    private String price1state;//一级价格修改状态
    private String price2state;//二级价格修改状态
    private String cgprice1state;//采购一级价格修改状态
    private String cgprice2state;//采购二级价格修改状态
    private String chcoststate;
    private String categoryidstate;
    private String seriesidstate;
    private String attridstate;
    private String stypestate;
    private String imgsstate;
    private String content1state;
    private String content2state;

    public String getBomstate() {
        return bomstate;
    }

    public void setBomstate(String bomstate) {
        this.bomstate = bomstate;
    }

    /**
     * bomstate sits apart from the eighteen state fields above and pairs by name with bomid. Like
     * them, it is only stored.
     */
    private String bomstate;

    public ArrayList<RiZhiDetail> getRizhidetail() {
        return rizhidetail;
    }

    public void setRizhidetail(ArrayList<RiZhiDetail> rizhidetail) {
        this.rizhidetail = rizhidetail;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    private String guige;

    public String getMol() {
        return mol;
    }

    public void setMol(String mol) {
        this.mol = mol;
    }


    public String getZdate() {
        return zdate;
    }

    public void setZdate(String zdate) {
        this.zdate = zdate;
    }

    public String getLmonth() {
        return lmonth;
    }

    public void setLmonth(String lmonth) {
        this.lmonth = lmonth;
    }

    public String getCheckusername() {
        return checkusername;
    }

    public void setCheckusername(String checkusername) {
        this.checkusername = checkusername;
    }

    public String getCreateusername() {
        return createusername;
    }

    public void setCreateusername(String createusername) {
        this.createusername = createusername;
    }

    private String lmonth;
    private String checkusername;
    private String createusername;

    public String getLeijixiaoshoucount() {
        return leijixiaoshoucount;
    }

    public void setLeijixiaoshoucount(String leijixiaoshoucount) {
        this.leijixiaoshoucount = leijixiaoshoucount;
    }

    public String getLeijizengsongcount() {
        return leijizengsongcount;
    }

    public void setLeijizengsongcount(String leijizengsongcount) {
        this.leijizengsongcount = leijizengsongcount;
    }

    /**
     * 累计销售量
     */
    private String leijixiaoshoucount;
    /**
     * 累计赠送量
     */
    private String leijizengsongcount;

    /**
     * customerimgs, imgs and headimg are three separate strings, filled and read independently.
     */
    public String getCustomerimgs() {
        return customerimgs;
    }

    public void setCustomerimgs(String customerimgs) {
        this.customerimgs = customerimgs;
    }

    private String customerimgs;//图片

    public String getHfastdate() {
        return hfastdate;
    }

    public void setHfastdate(String hfastdate) {
        this.hfastdate = hfastdate;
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

    private String xsprice1;//销售价格
    private String xsprice2;

    /**
     * logisticsStr is distinct from logisticsstr in AddressDetail and from logisticsname here.
     * Java names are case-sensitive, so getLogisticsStr and AddressDetail.getLogisticsstr are
     * different methods on different fields.
     */
    public String getLogisticsStr() {
        return logisticsStr;
    }

    public void setLogisticsStr(String logisticsStr) {
        this.logisticsStr = logisticsStr;
    }

    /**
     * getLogisticsName and the earlier getLogisticsname differ only in the case of one letter and
     * read different fields, logisticsName and logisticsname. Setting one leaves the other
     * unchanged, and a mapper that matches names without regard to case can bind a value to the
     * wrong one.
     */
    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    /**
     * 物流地址
     */
    private String logisticsStr;
    private String logisticsName;

    public String getFanlileixing() {
        return fanlileixing;
    }

    public void setFanlileixing(String fanlileixing) {
        this.fanlileixing = fanlileixing;
    }


    public String getFanlivalue() {
        return fanlivalue;
    }

    public void setFanlivalue(String fanlivalue) {
        this.fanlivalue = fanlivalue;
    }

    /**
     * Each leixing field sits next to a value field, here and in the ticheng pair below. Both
     * halves are free text, and the class does not check that they are set together.
     */
    private String fanlileixing;
    private String fanlivalue;

    public String getTichengleixing() {
        return tichengleixing;
    }

    public void setTichengleixing(String tichengleixing) {
        this.tichengleixing = tichengleixing;
    }

    public String getTichengvalue() {
        return tichengvalue;
    }

    public void setTichengvalue(String tichengvalue) {
        this.tichengvalue = tichengvalue;
    }

    private String tichengleixing;
    private String tichengvalue;

    public String getJijiangongzi() {
        return jijiangongzi;
    }

    public void setJijiangongzi(String jijiangongzi) {
        this.jijiangongzi = jijiangongzi;
    }

    public String getJijiangongzi2() {
        return jijiangongzi2;
    }

    public void setJijiangongzi2(String jijiangongzi2) {
        this.jijiangongzi2 = jijiangongzi2;
    }

    private String jijiangongzi;
    private String jijiangongzi2;

    /**
     * scdanjia and scjianjia are declared near getType, far above these accessors; the pair works
     * the same regardless of that placement.
     */
    public String getScdanjia() {
        return scdanjia;
    }

    public void setScdanjia(String scdanjia) {
        this.scdanjia = scdanjia;
    }

    public String getScjianjia() {
        return scjianjia;
    }

    public void setScjianjia(String scjianjia) {
        this.scjianjia = scjianjia;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getCgprice1() {
        return cgprice1;
    }

    public void setCgprice1(String cgprice1) {
        this.cgprice1 = cgprice1;
    }

    public String getCgprice2() {
        return cgprice2;
    }

    public void setCgprice2(String cgprice2) {
        this.cgprice2 = cgprice2;
    }

    public String getChcost() {
        return chcost;
    }

    public void setChcost(String chcost) {
        this.chcost = chcost;
    }

    public String getJchcost() {
        return jchcost;
    }

    public void setJchcost(String jchcost) {
        this.jchcost = jchcost;
    }

    /**
     * These are paired by name with cgprice1state and cgprice2state. jchcost likewise stands
     * beside chcost, with no link between them.
     */
    private String cgprice1;
    private String cgprice2;
    private String chcost;//成本
    private String jchcost;

    /**
     * These thirteen fields all start as "0", so a fresh record reads as zero in each of them. An
     * instance restored by deserialization does not rerun these initializers, so if the serialized
     * form lacks one of them, that field comes back null, not "0".
     */
    private String yhZengSong = "0";
    private String yhZengSongData = "0";
    private String yhDisCount = "0";
    private String yhDisCountCount = "0";
    private String yhDisCountData = "0";
    private String yhZengSongCom = "0";
    private String yhZengSongDataCom = "0";
    private String yhZengSongComToSale = "0";
    private String yhZengSongDataComToSale = "0";
    private String yhCuXiao = "0";
    private String yhCu2Xiao = "0";
    private String yhCuXiaoData = "0";
    private String yhCuXiao2Data = "0";

    public String getYhZengSong() {
        return yhZengSong;
    }

    /**
     * Accepts any string, including null. It makes no attempt to keep yhZengSongData or the other
     * yh fields consistent with the new value.
     */
    public void setYhZengSong(String yhZengSong) {
        this.yhZengSong = yhZengSong;
    }

    public String getYhZengSongData() {
        return yhZengSongData;
    }

    public void setYhZengSongData(String yhZengSongData) {
        this.yhZengSongData = yhZengSongData;
    }

    public String getYhDisCount() {
        return yhDisCount;
    }

    public void setYhDisCount(String yhDisCount) {
        this.yhDisCount = yhDisCount;
    }

    public String getYhDisCountCount() {
        return yhDisCountCount;
    }

    public void setYhDisCountCount(String yhDisCountCount) {
        this.yhDisCountCount = yhDisCountCount;
    }

    public String getYhDisCountData() {
        return yhDisCountData;
    }

    public void setYhDisCountData(String yhDisCountData) {
        this.yhDisCountData = yhDisCountData;
    }

    /**
     * Reads the same field as getTotal, so a value stored through setTotal appears here and the
     * reverse.
     */
    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Returns "0" on a fresh instance because of the initializer on totalCount, and null only
     * after setTotalCount(null).
     */
    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getUnit3() {
        return unit3;
    }

    public void setUnit3(String unit3) {
        this.unit3 = unit3;
    }

    public String getYhCu2Xiao() {
        return yhCu2Xiao;
    }

    public void setYhCu2Xiao(String yhCu2Xiao) {
        this.yhCu2Xiao = yhCu2Xiao;
    }

    public String getYhCuXiao2Data() {
        return yhCuXiao2Data;
    }

    public void setYhCuXiao2Data(String yhCuXiao2Data) {
        this.yhCuXiao2Data = yhCuXiao2Data;
    }

    public String getYhCuXiao() {
        return yhCuXiao;
    }

    public void setYhCuXiao(String yhCuXiao) {
        this.yhCuXiao = yhCuXiao;
    }

    public String getYhCuXiaoData() {
        return yhCuXiaoData;
    }

    /**
     * getUnit4 and setUnit4 sit between the yhCuXiaoData getter above and its setter below. The
     * order of declaration has no effect on the class.
     */
    public String getUnit4() {
        return unit4;
    }

    public void setUnit4(String unit4) {
        this.unit4 = unit4;
    }

    public void setYhCuXiaoData(String yhCuXiaoData) {
        this.yhCuXiaoData = yhCuXiaoData;
    }

    private String oldcount;
    private String unit4;
    private String unit3;

    public String getYhZengSongComToSale() {
        return yhZengSongComToSale;
    }

    public void setYhZengSongComToSale(String yhZengSongComToSale) {
        this.yhZengSongComToSale = yhZengSongComToSale;
    }

    public String getYhZengSongDataComToSale() {
        return yhZengSongDataComToSale;
    }

    public void setYhZengSongDataComToSale(String yhZengSongDataComToSale) {
        this.yhZengSongDataComToSale = yhZengSongDataComToSale;
    }

    public String getYhZengSongCom() {
        return yhZengSongCom;
    }

    public void setYhZengSongCom(String yhZengSongCom) {
        this.yhZengSongCom = yhZengSongCom;
    }

    public String getYhZengSongDataCom() {
        return yhZengSongDataCom;
    }

    public void setYhZengSongDataCom(String yhZengSongDataCom) {
        this.yhZengSongDataCom = yhZengSongDataCom;
    }

    public String getYujing() {
        return yujing;
    }

    public void setYujing(String yujing) {
        this.yujing = yujing;
    }

    public String getRealcount2() {
        return realcount2;
    }

    public void setRealcount2(String realcount2) {
        this.realcount2 = realcount2;
    }

    private String disable;

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    /**
     * 详情
     */
    private ArrayList<Detail> detail;
    /**
     * 实际采购量
     */
    private String realcount;
    /**
     * 缺货量
     */
    private String quehuocount;
    private String rijun;
    /**
     * Boxed Boolean starting false. Its getter is named getIsQueHuo, so introspection derives the
     * property name isQueHuo, not queHuo. It is stored independently of the quehuo and quehuocount
     * strings, and nothing sets it from them.
     */
    private Boolean isQueHuo = false;

    public String getCgshangxian2() {
        return cgshangxian2;
    }

    public void setCgshangxian2(String cgshangxian2) {
        this.cgshangxian2 = cgshangxian2;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getXiaoqiid() {
        return xiaoqiid;
    }

    public void setXiaoqiid(String xiaoqiid) {
        this.xiaoqiid = xiaoqiid;
    }

    public String getProductcount() {
        return productcount;
    }

    public void setProductcount(String productcount) {
        this.productcount = productcount;
    }

    /**
     * When the record is serialized, a non-null Entity_User held here has to be serializable, as
     * with geenDao_client, or writeObject throws NotSerializableException.
     */
    public Entity_User getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(Entity_User userinfo) {
        this.userinfo = userinfo;
    }

    private String productcount;
    private String sendtype;
    private String sendtype1;
    private String sendtype2;
    private Entity_User userinfo;

    public String getQuehuo() {
        return quehuo;
    }

    public void setQuehuo(String quehuo) {
        this.quehuo = quehuo;
    }

    public String getCgshangxian1() {
        return cgshangxian1;
    }

    public void setCgshangxian1(String cgshangxian1) {
        this.cgshangxian1 = cgshangxian1;
    }

    private String cgshangxian1;
    private String cgshangxian2;

    public String getQuehuocount() {
        return quehuocount;
    }

    public void setQuehuocount(String quehuocount) {
        this.quehuocount = quehuocount;
    }

    public String getRealcount() {
        return realcount;
    }

    public void setRealcount(String realcount) {
        this.realcount = realcount;
    }

    public String getRijun() {
        return rijun;
    }

    public void setRijun(String rijun) {
        this.rijun = rijun;
    }

    /**
     * Returns the boxed value. After setIsQueHuo(null), an unboxing use such as !getIsQueHuo()
     * throws NullPointerException.
     */
    public Boolean getIsQueHuo() {
        return isQueHuo;
    }

    public void setIsQueHuo(Boolean isQueHuo) {
        this.isQueHuo = isQueHuo;
    }

    /**
     * Returns the stored Detail list by reference; the result is null until setDetail is called.
     */
    public ArrayList<Detail> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<Detail> detail) {
        this.detail = detail;
    }

    /**
     * Pairs with getKucun near the top of the class and stores the text as given, with no numeric
     * check.
     */
    public void setKucun(String kucun) {
        this.kucun = kucun;
    }

    /**
     * Starts as "0". Double.parseDouble(getTotalMoney()) gives 0.0 on a fresh record, whereas a
     * null value would throw NullPointerException. totalCount and selectCount below start the same
     * way.
     */
    private String totalMoney = "0";
    private String totalCount = "0";
    private String selectCount = "0";

    /**
     * Static nested holder for one entry of contactlist, using the same id, name, mobile and sex
     * names as the outer record. Being static, it holds no hidden reference to an Entity_Client,
     * so an entry can be created, stored or serialized on its own.
     */
    public static class Contacts implements Serializable {
        /**
         * Fixed like the outer id, so adding fields here keeps previously serialized contact lists
         * readable.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String mobile;
        private String sex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    public String getFlowdate() {
        return flowdate;
    }

    public void setFlowdate(String flowdate) {
        this.flowdate = flowdate;
    }

    public String getBankcardnum() {
        return bankcardnum;
    }

    public void setBankcardnum(String bankcardnum) {
        this.bankcardnum = bankcardnum;
    }

    public String getReceipttype() {
        return receipttype;
    }

    public void setReceipttype(String receipttype) {
        this.receipttype = receipttype;
    }

    /**
     * Accessors for bankcardnum, receipttype and bankcardname sit here, well below their
     * documented declarations. They return and store the text unchanged, with no masking or format
     * check.
     */
    public String getBankcardname() {
        return bankcardname;
    }

    public void setBankcardname(String bankcardname) {
        this.bankcardname = bankcardname;
    }

    /**
     * Static nested entry type for the rizhidetail list. Its fields reuse outer names such as
     * checkstate, createdate, content and allcount, but each entry keeps its own values, separate
     * from the record's.
     */
    public static class RiZhiDetail implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Spelled customertid, unlike the outer customerid, so anything that copies values between
         * the two by matching names will not connect them.
         */
        private String customertid;
        private String createusername;
        private String checkstate;
        private String checkname;
        private String checkdate;
        private String createdate;
        private String content;
        private String allcount;

        public String getCheckname() {
            return checkname;
        }

        public void setCheckname(String checkname) {
            this.checkname = checkname;
        }

        public String getCheckstate() {
            return checkstate;
        }

        public void setCheckstate(String checkstate) {
            this.checkstate = checkstate;
        }

        public String getCheckdate() {
            return checkdate;
        }

        public void setCheckdate(String checkdate) {
            this.checkdate = checkdate;
        }

        public String getCustomertid() {
            return customertid;
        }

        public void setCustomertid(String customertid) {
            this.customertid = customertid;
        }

        public String getCreateusername() {
            return createusername;
        }

        public void setCreateusername(String createusername) {
            this.createusername = createusername;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAllcount() {
            return allcount;
        }

        public void setAllcount(String allcount) {
            this.allcount = allcount;
        }
    }

    /**
     * Static nested entry type for the detail list. libraryid, quehuo, count and realcount reuse
     * outer field names but are stored per entry, so the record's own values are not totals of
     * these unless some caller makes them so.
     */
    public static class Detail implements Serializable {
        private static final long serialVersionUID = 1L;
        private String libraryname;
        private String libraryid;
        private String yucount;
        private String quehuo;
        /**
         * Each entry starts as false with its own boxed flag, independent of the outer check
         * field. The same null-unboxing caution applies.
         */
        private Boolean check = false;
        private String startdate;
        private String count;
        private String ordercount;
        private String realcount;

        public String getCountselect() {
            return countselect;
        }

        public void setCountselect(String countselect) {
            this.countselect = countselect;
        }

        /**
         * Unlike its siblings, this field starts non-null, so calling length() or concatenating on
         * a fresh entry does not throw. setCountselect(null) can still make it null.
         */
        private String countselect = "";
        private String columnnameid;

        public String getColumnnameid() {
            return columnnameid;
        }

        public void setColumnnameid(String columnnameid) {
            this.columnnameid = columnnameid;
        }

        public String getLibraryid() {
            return libraryid;
        }

        public void setLibraryid(String libraryid) {
            this.libraryid = libraryid;
        }

        public String getLibraryname() {
            return libraryname;
        }

        public void setLibraryname(String libraryname) {
            this.libraryname = libraryname;
        }

        public String getYucount() {
            return yucount;
        }

        public void setYucount(String yucount) {
            this.yucount = yucount;
        }

        public String getQuehuo() {
            return quehuo;
        }

        public void setQuehuo(String quehuo) {
            this.quehuo = quehuo;
        }

        public Boolean getCheck() {
            return check;
        }

        public void setCheck(Boolean check) {
            this.check = check;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getOrdercount() {
            return ordercount;
        }

        public void setOrdercount(String ordercount) {
            this.ordercount = ordercount;
        }

        public String getRealcount() {
            return realcount;
        }

        public void setRealcount(String realcount) {
            this.realcount = realcount;
        }


    }

    /**
     * Static nested holder for one element of yhprice. Unlike Contacts, RiZhiDetail and Detail, it
     * declares no serialVersionUID, so Java computes one from the class name, fields and methods.
     * Any change to its members changes that value, and a stream written before the change then
     * fails to read with InvalidClassException.
     */
    public static class youhuiPrice implements Serializable {

        /**
         * The single price text that the outer getYhprice list holds one of per element.
         */
        private String yhprice;


        public String getYhprice() {
            return yhprice;
        }

        public void setYhprice(String yhprice) {
            this.yhprice = yhprice;
        }
    }

    /**
     * Static nested holder for one element of gexingprice, pairing a value with a companion text
     * field. Like youhuiPrice, it relies on a computed serialVersionUID, so the same caution about
     * changing its members applies.
     */
    public static class GeXingPrice implements Serializable {

        private String gexingprice;
        private String gexingpricebak;

        public String getGexingpricebak() {
            return gexingpricebak;
        }

        public void setGexingpricebak(String gexingpricebak) {
            this.gexingpricebak = gexingpricebak;
        }


        public String getGexingprice() {
            return gexingprice;
        }

        public void setGexingprice(String gexingprice) {
            this.gexingprice = gexingprice;
        }
    }

    /**
     * Static nested holder for one element of addressdetatil. It repeats eleven outer field names,
     * from logisticsid to postsite, so each list element carries a full set of its own, separate
     * from the single set on the record. It has no explicit serialVersionUID either.
     */
    public static class AddressDetail implements Serializable {

        private String logisticsid;
        private String logisticsname;
        private String logisticsstr;
        private String takeuser;
        private String takephone;
        private String province;
        private String city;
        private String area;
        private String provincename;
        private String cityname;
        private String areaname;
        private String postsite;
        /**
         * Boxed flag starting false for each new element. Nothing in this class ensures that at
         * most one element of a list has it set, so callers that treat it as a selection must
         * clear the others themselves.
         */
        private Boolean flag = false;
        /**
         * The only AddressDetail field with no outer counterpart. It is plain text and is not
         * checked against customer_wldz or the detail_wldz list.
         */
        private String wldzid;

        public String getWldzid() {
            return wldzid;
        }

        public void setWldzid(String wldzid) {
            this.wldzid = wldzid;
        }

        public String getLogisticsid() {
            return logisticsid;
        }

        public void setLogisticsid(String logisticsid) {
            this.logisticsid = logisticsid;
        }

        public String getLogisticsname() {
            return logisticsname;
        }

        public void setLogisticsname(String logisticsname) {
            this.logisticsname = logisticsname;
        }

        public String getLogisticsstr() {
            return logisticsstr;
        }

        public void setLogisticsstr(String logisticsstr) {
            this.logisticsstr = logisticsstr;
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


        /**
         * Returns the boxed flag, so unboxing it after setFlag(null) throws NullPointerException.
         */
        public Boolean getFlag() {
            return flag;
        }

        public void setFlag(Boolean flag) {
            this.flag = flag;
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


        public String getProvincename() {
            return provincename;
        }

        public void setProvincename(String provincename) {
            this.provincename = provincename;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getPostsite() {
            return postsite;
        }

        public void setPostsite(String postsite) {
            this.postsite = postsite;
        }
    }


}
