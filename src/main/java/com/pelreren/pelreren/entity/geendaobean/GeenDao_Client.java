/*
 * Holds one customer record as a mutable bean with plain getters and setters that store and return
 * values unchanged, with no validation or conversion. Most fields are Strings; two amounts are
 * boxed Floats and two detail lists are ArrayLists of types nested in Entity_Dao_Client. Callers
 * either fill every scalar field at once through the long positional constructor, or start from
 * the no-argument constructor and call setters. The two lists are not constructor parameters, so
 * they stay null until their setters run. Because the class is Serializable, a non-empty list is
 * only written if its element type is serializable too.
 */
package com.pelreren.pelreren.entity.geendaobean;

import com.pelreren.pelreren.entity.entity_dao.Entity_Dao_Client;

import java.io.Serializable;
import java.util.ArrayList;

public class GeenDao_Client implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes objects serialized under the
	 * old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4768006225538829888L;
	/**
	 * Every String field here accepts null and any text; nothing in this class checks format,
	 * length or emptiness.
	 */
	private String customerid;
	private String mobile;
	private String customername;
	private String headimg;
	private String state;
	private String ishide;
	private String levelid;

	private String editversion;
	private String updatetime;
	private String ywyid;//业务员
	/**
	 * Kept as text together with lng, so a non-numeric coordinate is only caught where a caller
	 * parses it.
	 */
	private String lat;
	private String lng;
	private String address;
    private String detail_product_price;
    private String sendtype;// 配送方式
    private String sendtype1;
    private String sendtype2;
    private String carryfeecdtype;
    private String carryfeepercent;
    private String carryfeetypedetail3;
    private String carryfeetypedetail4;
    private String detail_wldz3;//物流信息
    private String mol_last;
    private String zdata_last;// 账单对账数据
    /**
     * Held as one String even though the name is plural; any splitting into separate ids happens
     * outside this class.
     */
    private String selledProductids;
    private String logisticsid;// 负责物流
    private String yuejunmoney;//月均量
    private String count_sell;//累计配送
    private String senddate_first;//首次配送时间
    private String imgs;//店面照
	private String comid;
	private String ntsproductids;
	private String areas;
    /**
     * Not set by either constructor, so it is null until setDetail_wldz is called; readers should
     * expect null as well as an empty list.
     */
    private ArrayList<Entity_Dao_Client.Entity_Dao_wldz> detail_wldz;
    /**
     * Like detail_wldz, only set through its setter and null until then.
     */
    private ArrayList<Entity_Dao_Client.Price_Change> detail_price;
	//欠款余额
    private Float debt_balance;
    private String local_money_yuejun_date;
    private String money_yuejun;
    /**
     * Boxed Float like debt_balance, so it can be null, and unboxing a null into a float throws
     * NullPointerException; single precision holds only about seven significant digits.
     */
    private Float money_qimo_last;
    private String debt_balance_date;
    private String updatetime_customer_monthdzd;

	/**
	 * Copies 39 positional arguments into the fields in declaration order; because nearly all are
	 * Strings, swapping two neighbours still compiles and silently stores values in the wrong
	 * fields. The two Float arguments sit at positions 34 and 37.
	 */
	public GeenDao_Client(String customerid, String mobile,
                          String customername, String headimg, String state, String ishide,
                          String levelid, String editversion,
                          String updatetime, String ywyid, String lat,
                          String lng, String address, String detail_product_price, String sendtype,
                          String sendtype1, String sendtype2
            , String carryfeecdtype, String carryfeepercent, String carryfeetypedetail3, String carryfeetypedetail4, String detail_wldz3
            , String mol_last, String zdata_last, String selledProductids
            , String logisticsid, String yuejunmoney, String count_sell
            , String senddate_first, String imgs, String comid
    ,String ntsproductids,String areas, Float debt_balance,String local_money_yuejun_date
    ,String money_yuejun, Float money_qimo_last, String debt_balance_date, String updatetime_customer_monthdzd) {
		super();
		this.customerid = customerid;
		this.mobile = mobile;
		this.customername = customername;
		this.headimg = headimg;
		this.state = state;
		this.ishide = ishide;
		this.levelid = levelid;
		this.editversion = editversion;
		this.updatetime = updatetime;
		this.ywyid = ywyid;
		this.lat = lat;
		this.lng = lng;
		this.address = address;
        this.detail_product_price = detail_product_price;
        this.sendtype = sendtype;
        this.sendtype1 = sendtype1;
        this.sendtype2 = sendtype2;
        this.carryfeecdtype = carryfeecdtype;
        this.carryfeepercent = carryfeepercent;
        this.carryfeetypedetail3 = carryfeetypedetail3;
        this.carryfeetypedetail4 = carryfeetypedetail4;
        this.detail_wldz3 = detail_wldz3;
        this.mol_last = mol_last;
        this.zdata_last = zdata_last;
        this.selledProductids = selledProductids;
        this.logisticsid = logisticsid;
        this.yuejunmoney = yuejunmoney;
        this.count_sell = count_sell;
        this.senddate_first = senddate_first;
        this.imgs = imgs;
		this.comid = comid;
		this.ntsproductids = ntsproductids;
		this.areas = areas;
        this.debt_balance = debt_balance;
        this.local_money_yuejun_date = local_money_yuejun_date;
        this.money_yuejun = money_yuejun;
        this.money_qimo_last = money_qimo_last;
        this.debt_balance_date = debt_balance_date;
        this.updatetime_customer_monthdzd = updatetime_customer_monthdzd;
    }

	/**
	 * Leaves every field null, including both lists and both Float amounts; callers populate the
	 * object through setters.
	 */
	public GeenDao_Client() {
		super();
	}

    /**
     * Returns the stored list itself, so changes the caller makes to its contents change this
     * object's data.
     */
    public ArrayList<Entity_Dao_Client.Entity_Dao_wldz> getDetail_wldz() {
        return detail_wldz;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getDetail_wldz.
     */
    public void setDetail_wldz(ArrayList<Entity_Dao_Client.Entity_Dao_wldz> detail_wldz) {
        this.detail_wldz = detail_wldz;
    }

    /**
     * Returns the stored reference directly, which may be null if setDetail_price was never
     * called.
     */
    public ArrayList<Entity_Dao_Client.Price_Change> getDetail_price() {
        return detail_price;
    }

    /**
     * Stores the reference as given; passing null clears the detail prices.
     */
    public void setDetail_price(ArrayList<Entity_Dao_Client.Price_Change> detail_price) {
        this.detail_price = detail_price;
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

	public String getIshide() {
		return ishide;
	}

	public void setIshide(String ishide) {
		this.ishide = ishide;
	}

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

    public String getYwyid() {
        return ywyid;
    }

    public void setYwyid(String ywyid) {
        this.ywyid = ywyid;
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

    public String getDetail_product_price() {
        return detail_product_price;
    }

    public void setDetail_product_price(String detail_product_price) {
        this.detail_product_price = detail_product_price;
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

    public String getCarryfeecdtype() {
        return carryfeecdtype;
    }

    public void setCarryfeecdtype(String carryfeecdtype) {
        this.carryfeecdtype = carryfeecdtype;
    }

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

    public String getDetail_wldz3() {
        return detail_wldz3;
    }

    public void setDetail_wldz3(String detail_wldz3) {
        this.detail_wldz3 = detail_wldz3;
    }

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

    public String getSenddate_first() {
        return senddate_first;
    }

    public void setSenddate_first(String senddate_first) {
        this.senddate_first = senddate_first;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

	public String getComid() {
		return comid;
	}

	public void setComid(String comid) {
		this.comid = comid;
    }

	/**
	 * May return null, since the field is a boxed Float that neither constructor requires to be
	 * non-null.
	 */
	public Float getDebt_balance() {
		return debt_balance;
	}

	/**
	 * Accepts null as well as any float value, including negatives; no rounding is applied.
	 */
	public void setDebt_balance(Float debt_balance) {
		this.debt_balance = debt_balance;
	}

	public String getLocal_money_yuejun_date() {
		return local_money_yuejun_date;
	}

	public void setLocal_money_yuejun_date(String local_money_yuejun_date) {
		this.local_money_yuejun_date = local_money_yuejun_date;
	}

	public String getMoney_yuejun() {
		return money_yuejun;
	}

	public void setMoney_yuejun(String money_yuejun) {
		this.money_yuejun = money_yuejun;
	}

	/**
	 * May return null for the same reason as getDebt_balance.
	 */
	public Float getMoney_qimo_last() {
		return money_qimo_last;
	}

	public void setMoney_qimo_last(Float money_qimo_last) {
		this.money_qimo_last = money_qimo_last;
	}

	public String getDebt_balance_date() {
		return debt_balance_date;
	}

	public void setDebt_balance_date(String debt_balance_date) {
		this.debt_balance_date = debt_balance_date;
	}

	public String getUpdatetime_customer_monthdzd() {
		return updatetime_customer_monthdzd;
	}

	public void setUpdatetime_customer_monthdzd(String updatetime_customer_monthdzd) {
		this.updatetime_customer_monthdzd = updatetime_customer_monthdzd;
	}

	public String getLevelid() {
		return levelid;
	}

	/**
	 * Although levelid is declared near the top, its accessors sit here; the constructor takes it
	 * as the seventh argument, before editversion.
	 */
	public void setLevelid(String levelid) {
		this.levelid = levelid;
	}

    public String getNtsproductids() {
        return ntsproductids;
    }

    public void setNtsproductids(String ntsproductids) {
        this.ntsproductids = ntsproductids;
    }

    public String getAreas() {
        return areas;
    }

    /**
     * Like every setter in this class, stores the value as given, with no trimming or format
     * check.
     */
    public void setAreas(String areas) {
        this.areas = areas;
    }
}
