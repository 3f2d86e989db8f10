/*
 * Holds one salesperson record as a flat set of text fields. The fields are read and written only
 * through the plain getters and setters below, with no validation, defaults or derived values.
 * Every field, including each money amount and count, is a String, so callers must parse the text
 * for any arithmetic or comparison and handle null or non-numeric values themselves. Implementing
 * Serializable lets an instance be written whole, together with any nested Entity_DuiZdofKeHu held
 * in its field. No serialVersionUID is declared, so Java derives one from the class shape, and
 * adding or removing a member changes it.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * 业务员
 */
public class Entity_SaleMan implements Serializable {
    /**
     * Nothing in this class checks that the id is present or unique; a new instance starts with
     * null here, as in every other field.
     */
    private String id;
    private String name;
    private String username;
    /**
     * The amount fields from here on keep unparsed strings. For example, a stored "12.50" must be
     * converted by the caller before it is added to another amount, and a null is stored and
     * returned unchanged.
     */
    private String allmoney;
    private String cjmoney;
    private String cj;
    private String fmoney;
    private String wanglai;
    private String qiankuan;
    private String headimg;
    private String allqiankuan;
    /**
     * customid and customerid further down are two separate fields with their own accessors.
     * Setting one leaves the other untouched, so callers must read the one their data source
     * actually fills.
     */
    private String customid;
    private String memo;
    private String createdate;
    /**
     * A field of the same name exists in the nested Entity_DuiZdofKeHu, and the two copies are
     * stored independently with no syncing between them.
     */
    private String kaidanmoney;
    /**
     * ywyusername is kept apart from username, and neither is filled from the other.
     */
    private String ywyusername;
    private String xinzeng;
    private String xzqiankuan;
    private String wfhmoney;
    private String qiankuanedu;

    /**
     * Stored as a String rather than a boolean, so callers compare its text; when it was never
     * set, the getter returns null, not false.
     */
    private String isshenhe;//是否请假审核

    private String baocaimoney;//报菜金额
    private String wlpsmoney;//物流配送金额
    private String fahuomoney;//发货金额
    private String chengdanmoney;//成单金额
    private String chongdimoney;//冲抵金额
    private String fafangmoney;//发放金额
    private String tuihuomoney;//退货金额
    /**
     * This date is held as text in whatever form it is set with; no parsing, format or range check
     * happens here.
     */
    private String fmonth;//分配时间

    private String money;//金额
    /**
     * Separate from the customername of the nested Entity_DuiZdofKeHu; this class never copies one
     * into the other.
     */
    private String customername;//客户名称
    /**
     * Each field suffixed _tz is an independent value; none is set from money, customerid or
     * another field, so each must be filled through its own setter.
     */
    private String createdate_tz;//调整时间
    private String username_tz;//调整人
    private String customerid;//客户id
    private String money_tz;//调整金额
    private String checkid;//审核人id

    private String userid_tz;//调整人id

    private String fmoneymoney_dsh;//待提交审核
    private String fmoneymoney_dpz;

    private String allqiankuan_kh;

    /**
     * yingfumoney and yufumoney are set on their own, and this class performs no balance
     * calculation between them or against the other amounts.
     */
    private String yingfumoney;//应付金额

    private String shenhetype;
    private String baobeitype;

    private String checkusername;

    /**
     * leavepassname and leavenopassname are two unrelated fields here; nothing stops both from
     * holding a value at once.
     */
    private String leavepassname;

    private String leavenopassname;

    private String handleusername;

    private String yufumoney;//预付余额

    /**
     * Any Entity_DuiZdofKeHu stored here carries a hidden reference to the Entity_SaleMan it was
     * created through, which may be a different instance from this one. Serializing this object
     * writes that outer instance as well.
     */
    private Entity_DuiZdofKeHu entity_DuiZdofKeHu;



    /**
     * Non-static inner class, so it can only be created through an existing Entity_SaleMan, as in
     * outer.new Entity_DuiZdofKeHu(). Its implicit constructor takes that outer instance, so tools
     * that need a true no-argument constructor cannot build it alone. Fields such as id, headimg,
     * allmoney, cjmoney, cj, fmoney and wanglai share names with outer fields but are stored
     * separately.
     */
    public class Entity_DuiZdofKeHu implements Serializable{
        private String id;
        private String headimg;
        private String customername;//客户名称
        private String allmoney;//账户余额
        private String kaidanmoney;
        private String cjmoney;//成交金额
        private String cj;//成交笔数
        private String fmoney;//付款金额
        private String wanglai;//往来笔数
        /**
         * yue is set like any other field; nothing here computes it from allmoney, cjmoney or
         * fmoney.
         */
        private String yue;//此后欠款余额
        private String ywyname;//业务员姓名

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getCustomername() {
            return customername;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public String getAllmoney() {
            return allmoney;
        }

        public void setAllmoney(String allmoney) {
            this.allmoney = allmoney;
        }

        public String getKaidanmoney() {
            return kaidanmoney;
        }

        public void setKaidanmoney(String kaidanmoney) {
            this.kaidanmoney = kaidanmoney;
        }

        public String getCjmoney() {
            return cjmoney;
        }

        public void setCjmoney(String cjmoney) {
            this.cjmoney = cjmoney;
        }

        public String getCj() {
            return cj;
        }

        public void setCj(String cj) {
            this.cj = cj;
        }

        public String getFmoney() {
            return fmoney;
        }

        public void setFmoney(String fmoney) {
            this.fmoney = fmoney;
        }

        public String getWanglai() {
            return wanglai;
        }

        public void setWanglai(String wanglai) {
            this.wanglai = wanglai;
        }

        public String getYue() {
            return yue;
        }

        public void setYue(String yue) {
            this.yue = yue;
        }

        /**
         * Returns only the stored text; nothing here links it to the outer username or name
         * fields.
         */
        public String getYwyname() {
            return ywyname;
        }

        public void setYwyname(String ywyname) {
            this.ywyname = ywyname;
        }
    }






    /**
     * Each accessor pair from here on only reads or replaces the one field in its name. The pairs
     * are not in declaration order, so look fields up by name.
     */
    public String getLeavenopassname() {
        return leavenopassname;
    }

    public void setLeavenopassname(String leavenopassname) {
        this.leavenopassname = leavenopassname;
    }

    public String getYufumoney() {
        return yufumoney;
    }

    public void setYufumoney(String yufumoney) {
        this.yufumoney = yufumoney;
    }

    public String getHandleusername() {
        return handleusername;
    }

    public void setHandleusername(String handleusername) {
        this.handleusername = handleusername;
    }

    public String getCheckusername() {
        return checkusername;
    }

    public void setCheckusername(String checkusername) {
        this.checkusername = checkusername;
    }

    public String getLeavepassname() {
        return leavepassname;
    }

    public void setLeavepassname(String leavepassname) {
        this.leavepassname = leavepassname;
    }

    public String getShenhetype() {
        return shenhetype;
    }

    public void setShenhetype(String shenhetype) {
        this.shenhetype = shenhetype;
    }

    public String getBaobeitype() {
        return baobeitype;
    }

    public void setBaobeitype(String baobeitype) {
        this.baobeitype = baobeitype;
    }

    public String getAllqiankuan_kh() {
        return allqiankuan_kh;
    }

    public void setAllqiankuan_kh(String allqiankuan_kh) {
        this.allqiankuan_kh = allqiankuan_kh;
    }

    public String getYingfumoney() {
        return yingfumoney;
    }

    public void setYingfumoney(String yingfumoney) {
        this.yingfumoney = yingfumoney;
    }

    public String getFmoneymoney_dsh() {
        return fmoneymoney_dsh;
    }

    public void setFmoneymoney_dsh(String fmoneymoney_dsh) {
        this.fmoneymoney_dsh = fmoneymoney_dsh;
    }

    public String getFmoneymoney_dpz() {
        return fmoneymoney_dpz;
    }

    public void setFmoneymoney_dpz(String fmoneymoney_dpz) {
        this.fmoneymoney_dpz = fmoneymoney_dpz;
    }

    public String getUserid_tz() {
        return userid_tz;
    }

    public void setUserid_tz(String userid_tz) {
        this.userid_tz = userid_tz;
    }

    public String getCheckid() {
        return checkid;
    }

    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }

    public String getMoney_tz() {
        return money_tz;
    }

    public void setMoney_tz(String money_tz) {
        this.money_tz = money_tz;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getUsername_tz() {
        return username_tz;
    }

    public void setUsername_tz(String username_tz) {
        this.username_tz = username_tz;
    }

    public String getCreatedate_tz() {
        return createdate_tz;
    }

    public void setCreatedate_tz(String createdate_tz) {
        this.createdate_tz = createdate_tz;
    }

    /**
     * Reads the outer customername only, not the one inside the nested Entity_DuiZdofKeHu.
     */
    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getFmonth() {
        return fmonth;
    }

    public void setFmonth(String fmonth) {
        this.fmonth = fmonth;
    }

    public String getChongdimoney() {
        return chongdimoney;
    }

    public void setChongdimoney(String chongdimoney) {
        this.chongdimoney = chongdimoney;
    }

    public String getFafangmoney() {
        return fafangmoney;
    }

    public void setFafangmoney(String fafangmoney) {
        this.fafangmoney = fafangmoney;
    }

    public String getChengdanmoney() {
        return chengdanmoney;
    }

    public void setChengdanmoney(String chengdanmoney) {
        this.chengdanmoney = chengdanmoney;
    }

    public String getFahuomoney() {
        return fahuomoney;
    }

    public void setFahuomoney(String fahuomoney) {
        this.fahuomoney = fahuomoney;
    }

    public String getTuihuomoney() {
        return tuihuomoney;
    }

    public void setTuihuomoney(String tuihuomoney) {
        this.tuihuomoney = tuihuomoney;
    }

    public String getBaocaimoney() {
        return baocaimoney;
    }

    public void setBaocaimoney(String baocaimoney) {
        this.baocaimoney = baocaimoney;
    }

    public String getWlpsmoney() {
        return wlpsmoney;
    }

    public void setWlpsmoney(String wlpsmoney) {
        this.wlpsmoney = wlpsmoney;
    }

    public String getIsshenhe() {
        return isshenhe;
    }

    public void setIsshenhe(String isshenhe) {
        this.isshenhe = isshenhe;
    }

    public String getQiankuanedu() {
        return qiankuanedu;
    }

    public void setQiankuanedu(String qiankuanedu) {
        this.qiankuanedu = qiankuanedu;
    }

    public String getWfhmoney() {
        return wfhmoney;
    }

    public void setWfhmoney(String wfhmoney) {
        this.wfhmoney = wfhmoney;
    }

    public String getXzqiankuan() {
        return xzqiankuan;
    }

    public void setXzqiankuan(String xzqiankuan) {
        this.xzqiankuan = xzqiankuan;
    }

    public String getXinzeng() {
        return xinzeng;
    }

    public void setXinzeng(String xinzeng) {
        this.xinzeng = xinzeng;
    }

    public String getYwyusername() {
        return ywyusername;
    }

    public void setYwyusername(String ywyusername) {
        this.ywyusername = ywyusername;
    }

    /**
     * Returns the outer kaidanmoney; the nested object's copy has its own getter.
     */
    public String getKaidanmoney() {
        return kaidanmoney;
    }

    public void setKaidanmoney(String kaidanmoney) {
        this.kaidanmoney = kaidanmoney;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    /**
     * Reads customid only; customerid has its own getter above and may hold a different value.
     */
    public String getCustomid() {
        return customid;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * allqiankuan is not summed from qiankuan or any other field; it returns exactly what was last
     * set.
     */
    public String getAllqiankuan() {
        return allqiankuan;
    }

    public void setAllqiankuan(String allqiankuan) {
        this.allqiankuan = allqiankuan;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getCjmoney() {
        return cjmoney;
    }

    public void setCjmoney(String cjmoney) {
        this.cjmoney = cjmoney;
    }

    public String getCj() {
        return cj;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }

    public String getFmoney() {
        return fmoney;
    }

    public void setFmoney(String fmoney) {
        this.fmoney = fmoney;
    }

    public String getWanglai() {
        return wanglai;
    }

    public void setWanglai(String wanglai) {
        this.wanglai = wanglai;
    }

    /**
     * Plain read of qiankuan. allqiankuan, xzqiankuan, qiankuanedu and allqiankuan_kh are separate
     * fields, and none is derived from this one.
     */
    public String getQiankuan() {
        return qiankuan;
    }

    public void setQiankuan(String qiankuan) {
        this.qiankuan = qiankuan;
    }
}
