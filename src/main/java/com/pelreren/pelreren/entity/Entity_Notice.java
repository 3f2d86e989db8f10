/*
 * Holds one notice-like record as plain mutable state: nearly every value, including money
 * amounts, counts, dates and yes/no flags, is stored as a String, and a few flags are Boolean.
 * Each value is read and written only through its own getter and setter, with no checks, trimming
 * or conversion. Child data hangs off the record in three forms: a list of Entity_Annex path
 * pairs, two separate lists of Entity_Reply comments, and a bank card object. Entity_ShenHeLog and
 * Entity_ShenHe are nested types that the record holds no field of. No field is derived from
 * another, so setters can be called in any order and setting one value never updates a related
 * one.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Entity_Notice does not implement Serializable, although its nested Entity_ShenHeLog and
 * Entity_ShenHe do, so only those two nested types can go through Java object serialization on
 * their own.
 */
public class Entity_Notice {
    private String appealtypename;//申请的内容类型
    private String replycount;
    private String tousername;//接收人信息
    private String carename;
    private String shenhetype;//每个节点审核通过的人数规则
    /**
     * Held as one String, so any splitting of it into single ids is left to callers.
     */
    private String leavepassuserids;//允许审核的人员
    private String touserids;
    private String departname;//部门名称
    /**
     * Null until setAnnexlist is called. The getter hands back this same list object, so adding to
     * or removing from it changes this notice directly.
     */
    private ArrayList<Entity_Annex> annexlist;
    /**
     * Stored by reference and null until set; nothing here copies the object or checks it against
     * moneytoid or moneytoname.
     */
    private Entity_BankCard bankcarddetail;//账户详情
    private String orderlog;
    /**
     * Amounts are text, so they must be parsed before any arithmetic. For example, new
     * BigDecimal("12.50") gives a number, and parsing null or an empty string throws.
     */
    private String money;
    private String money_fanli;
    /**
     * Not computed here. Setting money and money_fanli leaves money_after_fanli at whatever was
     * last set, and money_after_chajia behaves the same way.
     */
    private String money_after_fanli;
    private String money_chajia;
    private String money_after_chajia;
    private String moneytoid;
    private String moneytoname;
    private String ywyname;
    private String balance;
    private String fmonth;
    private String handleusername;
    private String checkusername;
    /**
     * Flags such as ismepass, isLaunch and iscare are Strings, so compare them with equals rather
     * than ==; two equal texts need not be the same object.
     */
    private String ismepass;
    private String sptype;
    private String isLaunch;
    private String id;
    private String username;
    private String headimg;
    private String userid;
    /**
     * Counts are text, so compare them only after parsing: "9".compareTo("10") is positive even
     * though 9 is less than 10.
     */
    private String carecount;
    private String noreadcount;
    private String hasreadname;
    private String noreadname;
    private String noreceivename;
    private String touserscount;

    public String getOrderlog() {
        return orderlog;
    }

    public void setOrderlog(String orderlog) {
        this.orderlog = orderlog;
    }

    public String getTouserids() {
        return touserids;
    }

    public void setTouserids(String touserids) {
        this.touserids = touserids;
    }

    public String getDepartname() {
        return departname;
    }

    public void setDepartname(String departname) {
        this.departname = departname;
    }

    public String getMoney_fanli() {
        return money_fanli;
    }

    public void setMoney_fanli(String money_fanli) {
        this.money_fanli = money_fanli;
    }

    public String getMoney_after_fanli() {
        return money_after_fanli;
    }

    public void setMoney_after_fanli(String money_after_fanli) {
        this.money_after_fanli = money_after_fanli;
    }

    public String getMoney_chajia() {
        return money_chajia;
    }

    public void setMoney_chajia(String money_chajia) {
        this.money_chajia = money_chajia;
    }

    public String getMoney_after_chajia() {
        return money_after_chajia;
    }

    public void setMoney_after_chajia(String money_after_chajia) {
        this.money_after_chajia = money_after_chajia;
    }

    public Entity_BankCard getBankcarddetail() {
        return bankcarddetail;
    }

    public void setBankcarddetail(Entity_BankCard bankcarddetail) {
        this.bankcarddetail = bankcarddetail;
    }

    /**
     * A non-static inner class. Each instance keeps a hidden reference to an enclosing
     * Entity_Notice, so outside this class it is created as notice.new Entity_Annex(). It does not
     * implement Serializable.
     */
    public class Entity_Annex {
        /**
         * path300 and path1000 are two independent Strings; neither is built from the other, and
         * either may be null.
         */
        private String path300;
        private String path1000;

        public String getPath300() {
            return path300;
        }

        public void setPath300(String path300) {
            this.path300 = path300;
        }

        public String getPath1000() {
            return path1000;
        }

        public void setPath1000(String path1000) {
            this.path1000 = path1000;
        }
    }

    /**
     * Kept apart from replynoticelist further down. Both lists start null, and each setter stores
     * the caller's list itself.
     */
    private ArrayList<Entity_Reply> replylist;

    /**
     * Static, so a reply can be created without an Entity_Notice. Unlike the two review classes,
     * it does not implement Serializable.
     */
    public static class Entity_Reply {
        private String id;
        private String uid;
        /**
         * uid/touid and userid/touserid are four separate fields. Setting userid does not change
         * uid, so callers must read the pair that was actually filled.
         */
        private String touid;
        private String sid;
        private String username;
        private String tousername;
        private String context;
        private String createtime;
        /**
         * Only the parent's id text is kept; nothing here links a reply to a parent object, so
         * building a reply tree is up to the caller.
         */
        private String parentid;
        private String userid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getTouserid() {
            return touserid;
        }

        public void setTouserid(String touserid) {
            this.touserid = touserid;
        }

        /**
         * Declared after its accessors, which Java allows; it starts null like the other String
         * fields.
         */
        private String touserid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTouid() {
            return touid;
        }

        public void setTouid(String touid) {
            this.touid = touid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTousername() {
            return tousername;
        }

        public void setTousername(String tousername) {
            this.tousername = tousername;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getParentid() {
            return parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        // 用于判断评论的时间是否展示
        private Boolean isVisibleTime = false;

        /**
         * Returns a Boolean wrapper. After setIsVisibleTime(null), a test such as if
         * (reply.getIsVisibleTime()) unboxes null and throws NullPointerException.
         */
        public Boolean getIsVisibleTime() {
            return isVisibleTime;
        }

        public void setIsVisibleTime(Boolean isVisibleTime) {
            this.isVisibleTime = isVisibleTime;
        }

    }


    public String getYwyname() {
        return ywyname;
    }

    public void setYwyname(String ywyname) {
        this.ywyname = ywyname;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFmonth() {
        return fmonth;
    }

    public void setFmonth(String fmonth) {
        this.fmonth = fmonth;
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

    public String getIsmepass() {
        return ismepass;
    }

    public void setIsmepass(String ismepass) {
        this.ismepass = ismepass;
    }

    public String getMoneytoname() {
        return moneytoname;
    }

    public void setMoneytoname(String moneytoname) {
        this.moneytoname = moneytoname;
    }

    public String getMoneytoid() {
        return moneytoid;
    }

    public void setMoneytoid(String moneytoid) {
        this.moneytoid = moneytoid;
    }

    public String getShenhetype() {
        return shenhetype;
    }

    public void setShenhetype(String shenhetype) {
        this.shenhetype = shenhetype;
    }

    public String getLeavepassuserids() {
        return leavepassuserids;
    }

    public void setLeavepassuserids(String leavepassuserids) {
        this.leavepassuserids = leavepassuserids;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSptype() {
        return sptype;
    }

    public void setSptype(String sptype) {
        this.sptype = sptype;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null if no list has been set.
     */
    public ArrayList<Entity_Reply> getReplylist() {
        return replylist;
    }

    public void setReplylist(ArrayList<Entity_Reply> replylist) {
        this.replylist = replylist;
    }

    /**
     * A second reply list of the same element type as replylist; filling one does not fill the
     * other.
     */
    private ArrayList<Entity_Reply> replynoticelist;
    private String iscare;//是否关注
    private String createdate;
    private String uptime;
    private String downtime;
    private String dstate;
    private String baobeitype;
    private String dailycount;

    public String getBaobeitype() {
        return baobeitype;
    }

    public void setBaobeitype(String baobeitype) {
        this.baobeitype = baobeitype;
    }

    public String getDstate() {
        return dstate;
    }

    public void setDstate(String dstate) {
        this.dstate = dstate;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getDowntime() {
        return downtime;
    }

    public void setDowntime(String downtime) {
        this.downtime = downtime;
    }

    /**
     * Static nested class, so it can be created without an Entity_Notice. ranklevel is a
     * String: sorting by it as text puts "10" before "2", so parse it before ordering levels.
     */
    public static class Entity_ShenHeLog implements Serializable {

        /**
         * Java serialization compares this value when reading an object back. If it is changed,
         * instances written earlier fail to load with InvalidClassException.
         */
        private static final long serialVersionUID = -6761660018000433542L;
        private String cdate;
        private String ranklevel;//审核级数
        private String uid;
        private String name;
        private String type;
        private String rankid;
        private String bak;

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getRanklevel() {
            return ranklevel;
        }

        public void setRanklevel(String ranklevel) {
            this.ranklevel = ranklevel;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRankid() {
            return rankid;
        }

        public void setRankid(String rankid) {
            this.rankid = rankid;
        }

        public String getBak() {
            return bak;
        }

        public void setBak(String bak) {
            this.bak = bak;
        }
    }

    public String getDailycount() {
        return dailycount;
    }

    public void setDailycount(String dailycount) {
        this.dailycount = dailycount;
    }

    public String getLeavetime() {
        return leavetime;
    }

    public void setLeavetime(String leavetime) {
        this.leavetime = leavetime;
    }

    /**
     * leavetime is declared below its getter and setter; it starts null like its neighbours.
     */
    private String leavetime;
    private String ismecheck;

    public String getIsmecheck() {
        return ismecheck;
    }

    public void setIsmecheck(String ismecheck) {
        this.ismecheck = ismecheck;
    }

    private String checkname;

    public String getCheckname() {
        return checkname;
    }

    public void setCheckname(String checkname) {
        this.checkname = checkname;
    }

    private String hour;

    /**
     * Static nested class, built the same way as Entity_ShenHeLog. uids is a single String that
     * this class neither splits nor validates.
     */
    public static class Entity_ShenHe implements Serializable {
        /**
         * Has its own value, distinct from the one in Entity_ShenHeLog. Keeping it fixed lets
         * stored instances still load after fields are added.
         */
        private static final long serialVersionUID = -7877448593654789100L;
        private String type;//审核类型
        private String rank;//审核等级
        private String uids;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getUids() {
            return uids;
        }

        public void setUids(String uids) {
            this.uids = uids;
        }

    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * state and statename are set separately, so changing state does not refresh statename;
     * callers must set both to keep them matching.
     */
    private String state;//状态
    private String statename;//状态名称
    private String handlename;//处理人名

    public String getHandlename() {
        return handlename;
    }

    public void setHandlename(String handlename) {
        this.handlename = handlename;
    }

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public String getIsmehandle() {
        return ismehandle;
    }

    public void setIsmehandle(String ismehandle) {
        this.ismehandle = ismehandle;
    }

    private String ismehandle;//我处理的

    private String createtime;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    private String leavetype;//请假类型
    /**
     * Like state and statename, leavetype and leavetypename are filled independently and may
     * disagree if only one is set.
     */
    private String leavetypename;//请假类型对应名称
    /**
     * Dates are raw text with no check that enddate is not before begindate. Comparing them as
     * Strings matches time order only when both use the same zero-padded year-month-day layout.
     */
    private String begindate;//开始日期
    private String enddate;//结束日期
    private String reason;//事由

    private String isread;//已读状态
    private String hasreadcount;//已读人数

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLeavetype() {
        return leavetype;
    }

    public void setLeavetype(String leavetype) {
        this.leavetype = leavetype;
    }

    public String getLeavetypename() {
        return leavetypename;
    }

    public void setLeavetypename(String leavetypename) {
        this.leavetypename = leavetypename;
    }

    public String getIsLaunch() {
        return isLaunch;
    }

    public void setIsLaunch(String isLaunch) {
        this.isLaunch = isLaunch;
    }

    private String lines;//线路名称

    public String getLines() {
        return lines;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    private String type;

    /**
     * Starts false rather than null, so getCheck returns false until set. Because it is a Boolean
     * wrapper, setCheck(null) makes later unboxing throw.
     */
    private Boolean check = false;
    private String context;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * Returns the wrapper as stored; use Boolean.TRUE.equals(getCheck()) where null is possible.
     */
    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    public String getCarecount() {
        return carecount;
    }

    public void setCarecount(String carecount) {
        this.carecount = carecount;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getHasreadcount() {
        return hasreadcount;
    }

    public void setHasreadcount(String hasreadcount) {
        this.hasreadcount = hasreadcount;
    }

    public String getNoreadcount() {
        return noreadcount;
    }

    public void setNoreadcount(String noreadcount) {
        this.noreadcount = noreadcount;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public String getCarename() {
        return carename;
    }

    public void setCarename(String carename) {
        this.carename = carename;
    }

    public String getHasreadname() {
        return hasreadname;
    }

    public void setHasreadname(String hasreadname) {
        this.hasreadname = hasreadname;
    }

    public String getNoreadname() {
        return noreadname;
    }

    public void setNoreadname(String noreadname) {
        this.noreadname = noreadname;
    }

    public String getNoreceivename() {
        return noreceivename;
    }

    public void setNoreceivename(String noreceivename) {
        this.noreceivename = noreceivename;
    }

    public String getTouserscount() {
        return touserscount;
    }

    public void setTouserscount(String touserscount) {
        this.touserscount = touserscount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIscare() {
        return iscare;
    }

    public void setIscare(String iscare) {
        this.iscare = iscare;
    }

    public ArrayList<Entity_Reply> getReplynoticelist() {
        return replynoticelist;
    }

    public void setReplynoticelist(ArrayList<Entity_Reply> replynoticelist) {
        this.replynoticelist = replynoticelist;
    }

    public ArrayList<Entity_Annex> getAnnexlist() {
        return annexlist;
    }

    public void setAnnexlist(ArrayList<Entity_Annex> annexlist) {
        this.annexlist = annexlist;
    }

    public String getLeavepassname() {
        return leavepassname;
    }

    public void setLeavepassname(String leavepassname) {
        this.leavepassname = leavepassname;
    }

    public String getLeaverebutname() {
        return leaverebutname;
    }

    public void setLeaverebutname(String leaverebutname) {
        this.leaverebutname = leaverebutname;
    }

    public Boolean getGone() {
        return gone;
    }

    public void setGone(Boolean gone) {
        this.gone = gone;
    }

    private String leavepassname;
    private String leaverebutname;
    /**
     * Defaults to true, unlike check and isVisibleTime, which default to false.
     */
    private Boolean gone = true;

    public String getAppealtypename() {
        return appealtypename;
    }

    public void setAppealtypename(String appealtypename) {
        this.appealtypename = appealtypename;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getLeavenopassname() {
        return leavenopassname;
    }

    public void setLeavenopassname(String leavenopassname) {
        this.leavenopassname = leavenopassname;
    }

    /**
     * Independent of begindate and enddate; setting one pair leaves the other unchanged.
     */
    private String begintime;//开始时间
    private String endtime;//结束时间
    /**
     * A separate field from leaverebutname and leavepassname; nothing fills one from another.
     */
    private String leavenopassname;

}
