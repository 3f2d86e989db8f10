package com.pelreren.pelreren.entity;

import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Work items (orders, stock, cash and notice records) as the server sends them; Gson fills the fields. */
public class Entity_Work implements Serializable {

    private String accountname;
    private String agencyprice;
    private String agencyprice_yds;
    private String agencypricelog;
    private String allmoney;
    private String allmoney_dzf;
    private String allmoneyall;
    private String area;
    private String bak;
    private ArrayList<Entity_Select_Product_ById> chongtuproductlist = new ArrayList<>();
    private String bak_flcj;
    private String bak_jiaoku;
    private String bankcardname;
    private String bankcardnum;
    private String baobeitype;
    private String baocaimoney;
    private String bccount;
    private String bcount;
    private String bfqh;
    private String carryfee;
    private String carryfee_dzf;
    private String carryfeecdtype;
    private String carryfeepercent0;
    private String carryfeepercent1;
    private String carryfeepercent2;
    private String cgcount;
    private String cgdflag;
    private String cgdtype;
    private boolean check;
    private String checkjian;
    private String checkusername;
    private String chongzhengdate;
    private String chongzhenguser;
    private String chunaname;
    private String city;
    private String cj;
    private String cjmoney;
    private String cjpercent;
    private String closelong;
    private String code;
    private String content;
    private String content2;
    private String context;
    private String count;
    private String countstr;
    private String cpstate;
    private String createdate;
    private String createdate_jiaoku;
    private String createdate_jiaoku2;
    private String createdate_jk;
    private String createdate_lingliao;
    private String createdate_rk;
    private String createdate_ruku;
    private String createdate_rz;
    private String createdate_shengchan;
    private String createdate_th;
    private String createdate_zuofei;
    private String createname;
    private String createusername;
    private String ctakecheckdate;
    private String ctakecheckusername;
    private String customerid;
    private String customermobile;
    private String customername;
    private ArrayList<Entity_ChongXinFahuo> cxfhlist;
    private String dailingcount;
    private ArrayList<Entity_Product> detail;
    private String detail_order;
    private ArrayList<WuLiu_SendInfo> detail_wuliudan;
    private Entity_Client detail_yh;
    private ArrayList<Entity_Product> detailThem;
    private String dmincount;
    private String duanque;
    private String editversion_customer;
    private String editversion_user;
    private String expenseid;
    private String expensemoney_dzf;
    private String expressnum;
    private String expressStr;
    private String fahuouname;
    private String fdate;
    private String fdate2;
    private String fixedcarryfee;
    private String fixedcarryfee2;
    private String fixedcarryfeecdtype;
    private String fixedcarryfeecdtype2;
    private String fixedcarryfeecdtype3;
    private String fixedcarryfeecdtype4;
    private String fixedcarryfeepercent;
    private String fixedcarryfeepercent4;
    private String flag;
    private String flcount;
    private String flowdate;
    private String fstate;
    private String ftype;
    private String ftype1;
    private String ftype2;
    private String ftype_cgd;
    private String guige;
    private String gysname;
    private String handleusername;
    private String hasread;
    private String hasreadname;
    private String hasreadstr;
    private String headimg;
    private String headimg_jkr;
    private ArrayList<Entity_Product> huishoudetail;
    private String id;
    private String ifhasread;
    private String invisiblelong;
    private String isfuwu;
    private String ishavebom;
    private String iskechongdi;
    private boolean ismecheck;
    private boolean ismehandle;
    private boolean ismepass;
    private String isprinted;
    private String isshijilinghuo;
    private String isshiyong;
    private String istzdsh;
    private boolean isVisibleInfo;
    private String isxianfa;
    private String isywy;
    private String jiaokurenname;
    private String jijiangongzi;
    private String jinkuname;
    private String jinrifine;
    private String jkr;
    private String jkrname;
    private String keyongday;
    private String kuaijiname;
    private String kucun;
    private String leavenopassname;
    private String leavepassname;
    private String lingliaoname;
    private ArrayList<Entity_Work> list_order;
    private String logistics;
    private String logisticsheadimg;
    private String logisticsid;
    private String logisticsName;
    private String logisticsname;
    private String logisticsStr;
    private String mincount;
    private String mol;
    private String mol_money;
    private String money;
    private String money1;
    private String money2;
    private String money3;
    private String money4;
    private String money_chajia;
    private String money_cj;
    private String money_dzf;
    private String money_fanli;
    private String money_tifu;
    private String money_xiandakuan;
    private String money_yunfei;
    private String name;
    private String nohasread;
    private String nohasreadname;
    private String num;
    private String orderid;
    private String orderid_yuan;
    private String outlong;
    private String parentname;
    private String paymoney;
    private String payprice;
    private String paytype;
    private String pickupuserid;
    private String pizhunnamedate;
    private String printnum;
    private ArrayList<Entity_Product> product_detail_ku;
    private String productcount;
    private String productid;
    private String productids;
    private String province;
    private String qianfei;
    private String qingdan;
    private String quehuocount;
    private ArrayList<Entity_QueHuo> quehuolist;
    private String realcount;
    private String realcountstr;
    private String receipttype;
    private String repairdate;
    private String repairusername;
    private String replycount;
    private ArrayList<Entity_Reply> replylist;
    private String rijun;
    private String rkr;
    private String rkrname;
    private String rukuname;
    private String rzr;
    private String senddate;
    private String senddate_real;
    private String sendtype;
    private String sendtype1;
    private String sendtype2;
    private String shangxian1;
    private String shangxian2;
    private String shangxianmoney;
    private String shengchanname;
    private String shenhedate;
    private String shenhedate_kj;
    private ArrayList<Entity_Work> shenhelist;
    private String shenhetype;
    private String shenheuserid;
    private String shenheusername;
    private String shenheusername_kj;
    private String shoukuandate;
    private String shoukuanuser;
    private String shuidianfei;
    private String shunhaocount;
    private Entity_SaleMan_History sign;
    private String skr;
    private String state;
    private String stateint;
    private String statename;
    private String storecheckdate;
    private String storecheckusername;
    private String takecheckdate;
    private String takecheckuserid;
    private String takecheckusername;
    private String takephone;
    private String takeuser;
    private String th_agencyprice;
    private String th_bak_jiaoku;
    private String th_carryfee_tifu;
    private String th_checkjian;
    private String th_createdate_jiaoku;
    private String th_expressnum;
    private String th_fahuoaddress;
    private String th_fahuorenphone;
    private String th_fahuouser;
    private String th_huishoudetail;
    private String th_logisticsname;
    private String th_yunfeichengdan;
    private String thr;
    private String touserid;
    private String tousernames;
    private String tuihuoallmoney;
    private ArrayList<Entity_PayMoneyChange> tuihuolog;
    private String type;
    private String typenames;
    private Entity_TiaoZhang tzdshdetail;
    private String unit;
    private String unit1;
    private String unit3;
    private String unit4;
    private String updatetime;
    private String userid;
    private String userid_zfr;
    private String username;
    private String username_kj_wpz;
    private String wlcount;
    private String wlcount2;
    private String wldzid;
    private String wuliu;
    private String wuliustate;
    private String xianfadate;
    private String xianfaname;
    private ArrayList<Entity_ProductInfo> xiaqoqidetail;
    private String xuchukucount;
    private String xuhao;
    private String ydk;
    private String yfzhifutype;
    private String yidakuan;
    private String yilingcount;
    private String ylcount;
    private String yname;
    private String yuejunmoney;
    private String yuemoney;
    private String ywycount;
    private String ywyid;
    private String ywyname;
    private String ywynames;
    private String zdata;
    private String zdwuliu;
    private String zhuangdingcount;

    public String getAccountname() { return accountname; }
    public void setAccountname(String accountname) { this.accountname = accountname; }
    public String getAgencyprice() { return agencyprice; }
    public void setAgencyprice(String agencyprice) { this.agencyprice = agencyprice; }
    public String getAgencyprice_yds() { return agencyprice_yds; }
    public void setAgencyprice_yds(String agencyprice_yds) { this.agencyprice_yds = agencyprice_yds; }
    public String getAgencypricelog() { return agencypricelog; }
    public void setAgencypricelog(String agencypricelog) { this.agencypricelog = agencypricelog; }
    public String getAllmoney() { return allmoney; }
    public void setAllmoney(String allmoney) { this.allmoney = allmoney; }
    public String getAllmoney_dzf() { return allmoney_dzf; }
    public String getAllmoneyall() { return allmoneyall; }
    public void setAllmoneyall(String allmoneyall) { this.allmoneyall = allmoneyall; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getBak() { return bak; }
    public void setBak(String bak) { this.bak = bak; }
    public String getBak_flcj() { return bak_flcj; }
    public void setBak_flcj(String bak_flcj) { this.bak_flcj = bak_flcj; }
    public String getBak_jiaoku() { return bak_jiaoku; }
    public String getBankcardname() { return bankcardname; }
    public String getBankcardnum() { return bankcardnum; }
    public String getBaobeitype() { return baobeitype; }
    public void setBaocaimoney(String baocaimoney) { this.baocaimoney = baocaimoney; }
    public String getBccount() { return bccount; }
    public void setBccount(String bccount) { this.bccount = bccount; }
    public String getBcount() { return bcount; }
    public void setBcount(String bcount) { this.bcount = bcount; }
    public String getBfqh() { return bfqh; }
    public String getCarryfee() { return carryfee; }
    public void setCarryfee(String carryfee) { this.carryfee = carryfee; }
    public String getCarryfee_dzf() { return carryfee_dzf; }
    public String getCarryfeecdtype() { return carryfeecdtype; }
    public void setCarryfeecdtype(String carryfeecdtype) { this.carryfeecdtype = carryfeecdtype; }
    public String getCarryfeepercent0() { return carryfeepercent0; }
    public void setCarryfeepercent0(String carryfeepercent0) { this.carryfeepercent0 = carryfeepercent0; }
    public String getCarryfeepercent1() { return carryfeepercent1; }
    public void setCarryfeepercent1(String carryfeepercent1) { this.carryfeepercent1 = carryfeepercent1; }
    public String getCarryfeepercent2() { return carryfeepercent2; }
    public void setCarryfeepercent2(String carryfeepercent2) { this.carryfeepercent2 = carryfeepercent2; }
    public String getCgcount() { return cgcount; }
    public String getCgdflag() { return cgdflag; }
    public String getCgdtype() { return cgdtype; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public String getCheckjian() { return checkjian; }
    public void setCheckjian(String checkjian) { this.checkjian = checkjian; }
    public String getCheckusername() { return checkusername; }
    public String getChongzhengdate() { return chongzhengdate; }
    public void setChongzhengdate(String chongzhengdate) { this.chongzhengdate = chongzhengdate; }
    public String getChongzhenguser() { return chongzhenguser; }
    public void setChongzhenguser(String chongzhenguser) { this.chongzhenguser = chongzhenguser; }
    public String getChunaname() { return chunaname; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCj() { return cj; }
    public void setCj(String cj) { this.cj = cj; }
    public String getCjmoney() { return cjmoney; }
    public String getCjpercent() { return cjpercent; }
    public void setCjpercent(String cjpercent) { this.cjpercent = cjpercent; }
    public String getCloselong() { return closelong; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getContent() { return content; }
    public String getContent2() { return content2; }
    public void setContent2(String content2) { this.content2 = content2; }
    public String getContext() { return context; }
    public void setContext(String context) { this.context = context; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public String getCountstr() { return countstr; }
    public String getCpstate() { return cpstate; }
    public String getCreatedate() { return createdate; }
    public void setCreatedate(String createdate) { this.createdate = createdate; }
    public String getCreatedate_jiaoku() { return createdate_jiaoku; }
    public void setCreatedate_jiaoku(String createdate_jiaoku) { this.createdate_jiaoku = createdate_jiaoku; }
    public String getCreatedate_jiaoku2() { return createdate_jiaoku2; }
    public String getCreatedate_jk() { return createdate_jk; }
    public void setCreatedate_jk(String createdate_jk) { this.createdate_jk = createdate_jk; }
    public String getCreatedate_lingliao() { return createdate_lingliao; }
    public String getCreatedate_rk() { return createdate_rk; }
    public void setCreatedate_rk(String createdate_rk) { this.createdate_rk = createdate_rk; }
    public String getCreatedate_ruku() { return createdate_ruku; }
    public void setCreatedate_ruku(String createdate_ruku) { this.createdate_ruku = createdate_ruku; }
    public String getCreatedate_rz() { return createdate_rz; }
    public void setCreatedate_rz(String createdate_rz) { this.createdate_rz = createdate_rz; }
    public String getCreatedate_shengchan() { return createdate_shengchan; }
    public String getCreatedate_th() { return createdate_th; }
    public void setCreatedate_th(String createdate_th) { this.createdate_th = createdate_th; }
    public String getCreatedate_zuofei() { return createdate_zuofei; }
    public void setCreatedate_zuofei(String createdate_zuofei) { this.createdate_zuofei = createdate_zuofei; }
    public String getCreatename() { return createname; }
    public void setCreatename(String createname) { this.createname = createname; }
    public String getCreateusername() { return createusername; }
    public void setCreateusername(String createusername) { this.createusername = createusername; }
    public String getCtakecheckdate() { return ctakecheckdate; }
    public void setCtakecheckdate(String ctakecheckdate) { this.ctakecheckdate = ctakecheckdate; }
    public String getCtakecheckusername() { return ctakecheckusername; }
    public void setCtakecheckusername(String ctakecheckusername) { this.ctakecheckusername = ctakecheckusername; }
    public String getCustomerid() { return customerid; }
    public void setCustomerid(String customerid) { this.customerid = customerid; }
    public String getCustomermobile() { return customermobile; }
    public String getCustomername() { return customername; }
    public void setCustomername(String customername) { this.customername = customername; }
    public ArrayList<Entity_ChongXinFahuo> getCxfhlist() { return cxfhlist; }
    public void setCxfhlist(ArrayList<Entity_ChongXinFahuo> cxfhlist) { this.cxfhlist = cxfhlist; }
    public String getDailingcount() { return dailingcount; }
    public ArrayList<Entity_Select_Product_ById> getChongtuproductlist() { return chongtuproductlist; }
    public void setChongtuproductlist(ArrayList<Entity_Select_Product_ById> chongtuproductlist) { this.chongtuproductlist = chongtuproductlist; }
    public ArrayList<Entity_Product> getDetail() { return detail; }
    // Callers pass ArrayLists (some typed as List); the list is kept, not copied.
    public void setDetail(List<Entity_Product> detail) { this.detail = (ArrayList<Entity_Product>) detail; }
    public String getDetail_order() { return detail_order; }
    public void setDetail_order(String detail_order) { this.detail_order = detail_order; }
    public ArrayList<WuLiu_SendInfo> getDetail_wuliudan() { return detail_wuliudan; }
    public void setDetail_wuliudan(ArrayList<WuLiu_SendInfo> detail_wuliudan) { this.detail_wuliudan = detail_wuliudan; }
    public Entity_Client getDetail_yh() { return detail_yh; }
    public ArrayList<Entity_Product> getDetailThem() { return detailThem; }
    public void setDetailThem(ArrayList<Entity_Product> detailThem) { this.detailThem = detailThem; }
    public String getDmincount() { return dmincount; }
    public String getDuanque() { return duanque; }
    public void setDuanque(String duanque) { this.duanque = duanque; }
    public void setEditversion_customer(String editversion_customer) { this.editversion_customer = editversion_customer; }
    public void setEditversion_user(String editversion_user) { this.editversion_user = editversion_user; }
    public String getExpenseid() { return expenseid; }
    public String getExpensemoney_dzf() { return expensemoney_dzf; }
    public String getExpressnum() { return expressnum; }
    public void setExpressnum(String expressnum) { this.expressnum = expressnum; }
    public String getExpressStr() { return expressStr; }
    public String getFahuouname() { return fahuouname; }
    public void setFahuouname(String fahuouname) { this.fahuouname = fahuouname; }
    public String getFdate() { return fdate; }
    public void setFdate(String fdate) { this.fdate = fdate; }
    public String getFdate2() { return fdate2; }
    public void setFdate2(String fdate2) { this.fdate2 = fdate2; }
    public String getFixedcarryfee() { return fixedcarryfee; }
    public void setFixedcarryfee(String fixedcarryfee) { this.fixedcarryfee = fixedcarryfee; }
    public String getFixedcarryfee2() { return fixedcarryfee2; }
    public void setFixedcarryfee2(String fixedcarryfee2) { this.fixedcarryfee2 = fixedcarryfee2; }
    public String getFixedcarryfeecdtype() { return fixedcarryfeecdtype; }
    public void setFixedcarryfeecdtype(String fixedcarryfeecdtype) { this.fixedcarryfeecdtype = fixedcarryfeecdtype; }
    public String getFixedcarryfeecdtype2() { return fixedcarryfeecdtype2; }
    public void setFixedcarryfeecdtype2(String fixedcarryfeecdtype2) { this.fixedcarryfeecdtype2 = fixedcarryfeecdtype2; }
    public String getFixedcarryfeecdtype3() { return fixedcarryfeecdtype3; }
    public void setFixedcarryfeecdtype3(String fixedcarryfeecdtype3) { this.fixedcarryfeecdtype3 = fixedcarryfeecdtype3; }
    public String getFixedcarryfeecdtype4() { return fixedcarryfeecdtype4; }
    public void setFixedcarryfeecdtype4(String fixedcarryfeecdtype4) { this.fixedcarryfeecdtype4 = fixedcarryfeecdtype4; }
    public String getFixedcarryfeepercent() { return fixedcarryfeepercent; }
    public void setFixedcarryfeepercent(String fixedcarryfeepercent) { this.fixedcarryfeepercent = fixedcarryfeepercent; }
    public String getFixedcarryfeepercent4() { return fixedcarryfeepercent4; }
    public void setFixedcarryfeepercent4(String fixedcarryfeepercent4) { this.fixedcarryfeepercent4 = fixedcarryfeepercent4; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getFlcount() { return flcount; }
    public void setFlcount(String flcount) { this.flcount = flcount; }
    public String getFlowdate() { return flowdate; }
    public void setFlowdate(String flowdate) { this.flowdate = flowdate; }
    public String getFstate() { return fstate; }
    public void setFstate(String fstate) { this.fstate = fstate; }
    public String getFtype() { return ftype; }
    public void setFtype(String ftype) { this.ftype = ftype; }
    public String getFtype1() { return ftype1; }
    public String getFtype2() { return ftype2; }
    public String getFtype_cgd() { return ftype_cgd; }
    public String getGuige() { return guige; }
    public String getGysname() { return gysname; }
    public String getHandleusername() { return handleusername; }
    public String getHasread() { return hasread; }
    public void setHasread(String hasread) { this.hasread = hasread; }
    public String getHasreadname() { return hasreadname; }
    public void setHasreadname(String hasreadname) { this.hasreadname = hasreadname; }
    public String getHasreadstr() { return hasreadstr; }
    public void setHasreadstr(String hasreadstr) { this.hasreadstr = hasreadstr; }
    public String getHeadimg() { return headimg; }
    public void setHeadimg(String headimg) { this.headimg = headimg; }
    public String getHeadimg_jkr() { return headimg_jkr; }
    public ArrayList<Entity_Product> getHuishoudetail() { return huishoudetail; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIfhasread() { return ifhasread; }
    public void setIfhasread(String ifhasread) { this.ifhasread = ifhasread; }
    public String getInvisiblelong() { return invisiblelong; }
    public String getIsfuwu() { return isfuwu; }
    public String getIshavebom() { return ishavebom; }
    public String getIskechongdi() { return iskechongdi; }
    public boolean getIsmecheck() { return ismecheck; }
    public boolean getIsmehandle() { return ismehandle; }
    public boolean getIsmepass() { return ismepass; }
    public String getIsprinted() { return isprinted; }
    public String getIsshijilinghuo() { return isshijilinghuo; }
    public String getIsshiyong() { return isshiyong; }
    public String getIstzdsh() { return istzdsh; }
    public boolean getIsVisibleInfo() { return isVisibleInfo; }
    public void setIsVisibleInfo(boolean isVisibleInfo) { this.isVisibleInfo = isVisibleInfo; }
    public String getIsxianfa() { return isxianfa; }
    public void setIsxianfa(String isxianfa) { this.isxianfa = isxianfa; }
    public String getIsywy() { return isywy; }
    public void setIsywy(String isywy) { this.isywy = isywy; }
    public String getJiaokurenname() { return jiaokurenname; }
    public String getJijiangongzi() { return jijiangongzi; }
    public void setJijiangongzi(String jijiangongzi) { this.jijiangongzi = jijiangongzi; }
    public String getJinkuname() { return jinkuname; }
    public void setJinkuname(String jinkuname) { this.jinkuname = jinkuname; }
    public String getJinrifine() { return jinrifine; }
    public void setJinrifine(String jinrifine) { this.jinrifine = jinrifine; }
    public String getJkr() { return jkr; }
    public void setJkr(String jkr) { this.jkr = jkr; }
    public String getJkrname() { return jkrname; }
    public void setJkrname(String jkrname) { this.jkrname = jkrname; }
    public String getKeyongday() { return keyongday; }
    public String getKuaijiname() { return kuaijiname; }
    public String getKucun() { return kucun; }
    public String getLeavenopassname() { return leavenopassname; }
    public String getLeavepassname() { return leavepassname; }
    public String getLingliaoname() { return lingliaoname; }
    public ArrayList<Entity_Work> getList_order() { return list_order; }
    public void setList_order(ArrayList<Entity_Work> list_order) { this.list_order = list_order; }
    public String getLogistics() { return logistics; }
    public void setLogistics(String logistics) { this.logistics = logistics; }
    public String getLogisticsheadimg() { return logisticsheadimg; }
    public String getLogisticsid() { return logisticsid; }
    public void setLogisticsid(String logisticsid) { this.logisticsid = logisticsid; }
    public String getLogisticsName() { return logisticsName; }
    public void setLogisticsName(String logisticsName) { this.logisticsName = logisticsName; }
    public String getLogisticsname() { return logisticsname; }
    public String getLogisticsStr() { return logisticsStr; }
    public String getMincount() { return mincount; }
    public String getMol() { return mol; }
    public void setMol(String mol) { this.mol = mol; }
    public void setMol_money(String mol_money) { this.mol_money = mol_money; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getMoney1() { return money1; }
    public void setMoney1(String money1) { this.money1 = money1; }
    public String getMoney2() { return money2; }
    public void setMoney2(String money2) { this.money2 = money2; }
    public String getMoney3() { return money3; }
    public void setMoney3(String money3) { this.money3 = money3; }
    public String getMoney4() { return money4; }
    public void setMoney4(String money4) { this.money4 = money4; }
    public String getMoney_chajia() { return money_chajia; }
    public void setMoney_chajia(String money_chajia) { this.money_chajia = money_chajia; }
    public void setMoney_cj(String money_cj) { this.money_cj = money_cj; }
    public String getMoney_dzf() { return money_dzf; }
    public String getMoney_fanli() { return money_fanli; }
    public void setMoney_fanli(String money_fanli) { this.money_fanli = money_fanli; }
    public String getMoney_tifu() { return money_tifu; }
    public void setMoney_tifu(String money_tifu) { this.money_tifu = money_tifu; }
    public void setMoney_xiandakuan(String money_xiandakuan) { this.money_xiandakuan = money_xiandakuan; }
    public String getMoney_yunfei() { return money_yunfei; }
    public void setMoney_yunfei(String money_yunfei) { this.money_yunfei = money_yunfei; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNohasread() { return nohasread; }
    public void setNohasread(String nohasread) { this.nohasread = nohasread; }
    public String getNohasreadname() { return nohasreadname; }
    public void setNohasreadname(String nohasreadname) { this.nohasreadname = nohasreadname; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
    public String getOrderid() { return orderid; }
    public void setOrderid(String orderid) { this.orderid = orderid; }
    public String getOrderid_yuan() { return orderid_yuan; }
    public void setOrderid_yuan(String orderid_yuan) { this.orderid_yuan = orderid_yuan; }
    public String getOutlong() { return outlong; }
    public String getParentname() { return parentname; }
    public String getPaymoney() { return paymoney; }
    public String getPayprice() { return payprice; }
    public void setPayprice(String payprice) { this.payprice = payprice; }
    public String getPaytype() { return paytype; }
    public void setPaytype(String paytype) { this.paytype = paytype; }
    public String getPickupuserid() { return pickupuserid; }
    public void setPickupuserid(String pickupuserid) { this.pickupuserid = pickupuserid; }
    public String getPizhunnamedate() { return pizhunnamedate; }
    public String getPrintnum() { return printnum; }
    public ArrayList<Entity_Product> getProduct_detail_ku() { return product_detail_ku; }
    public void setProduct_detail_ku(ArrayList<Entity_Product> product_detail_ku) { this.product_detail_ku = product_detail_ku; }
    public String getProductcount() { return productcount; }
    public String getProductid() { return productid; }
    public String getProductids() { return productids; }
    public void setProductids(String productids) { this.productids = productids; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getQianfei() { return qianfei; }
    public void setQianfei(String qianfei) { this.qianfei = qianfei; }
    public String getQingdan() { return qingdan; }
    public void setQingdan(String qingdan) { this.qingdan = qingdan; }
    public String getQuehuocount() { return quehuocount; }
    public void setQuehuocount(String quehuocount) { this.quehuocount = quehuocount; }
    public ArrayList<Entity_QueHuo> getQuehuolist() { return quehuolist; }
    public String getRealcount() { return realcount; }
    public void setRealcount(String realcount) { this.realcount = realcount; }
    public String getRealcountstr() { return realcountstr; }
    public String getReceipttype() { return receipttype; }
    public void setReceipttype(String receipttype) { this.receipttype = receipttype; }
    public String getRepairdate() { return repairdate; }
    public void setRepairdate(String repairdate) { this.repairdate = repairdate; }
    public String getRepairusername() { return repairusername; }
    public void setRepairusername(String repairusername) { this.repairusername = repairusername; }
    public String getReplycount() { return replycount; }
    public ArrayList<Entity_Reply> getReplylist() { return replylist; }
    public void setReplylist(ArrayList<Entity_Reply> replylist) { this.replylist = replylist; }
    public String getRijun() { return rijun; }
    public String getRkr() { return rkr; }
    public void setRkr(String rkr) { this.rkr = rkr; }
    public String getRkrname() { return rkrname; }
    public void setRkrname(String rkrname) { this.rkrname = rkrname; }
    public String getRukuname() { return rukuname; }
    public String getRzr() { return rzr; }
    public void setRzr(String rzr) { this.rzr = rzr; }
    public String getSenddate() { return senddate; }
    public void setSenddate(String senddate) { this.senddate = senddate; }
    public String getSenddate_real() { return senddate_real; }
    public void setSenddate_real(String senddate_real) { this.senddate_real = senddate_real; }
    public String getSendtype() { return sendtype; }
    public void setSendtype(String sendtype) { this.sendtype = sendtype; }
    public String getSendtype1() { return sendtype1; }
    public void setSendtype1(String sendtype1) { this.sendtype1 = sendtype1; }
    public String getSendtype2() { return sendtype2; }
    public void setSendtype2(String sendtype2) { this.sendtype2 = sendtype2; }
    public String getShangxian1() { return shangxian1; }
    public String getShangxian2() { return shangxian2; }
    public String getShangxianmoney() { return shangxianmoney; }
    public String getShengchanname() { return shengchanname; }
    public String getShenhedate() { return shenhedate; }
    public void setShenhedate(String shenhedate) { this.shenhedate = shenhedate; }
    public String getShenhedate_kj() { return shenhedate_kj; }
    public ArrayList<Entity_Work> getShenhelist() { return shenhelist; }
    public String getShenhetype() { return shenhetype; }
    public void setShenheuserid(String shenheuserid) { this.shenheuserid = shenheuserid; }
    public String getShenheusername() { return shenheusername; }
    public void setShenheusername(String shenheusername) { this.shenheusername = shenheusername; }
    public String getShenheusername_kj() { return shenheusername_kj; }
    public String getShoukuandate() { return shoukuandate; }
    public void setShoukuandate(String shoukuandate) { this.shoukuandate = shoukuandate; }
    public String getShoukuanuser() { return shoukuanuser; }
    public void setShoukuanuser(String shoukuanuser) { this.shoukuanuser = shoukuanuser; }
    public String getShuidianfei() { return shuidianfei; }
    public void setShuidianfei(String shuidianfei) { this.shuidianfei = shuidianfei; }
    public String getShunhaocount() { return shunhaocount; }
    public Entity_SaleMan_History getSign() { return sign; }
    public String getSkr() { return skr; }
    public void setSkr(String skr) { this.skr = skr; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getStateint() { return stateint; }
    public void setStateint(String stateint) { this.stateint = stateint; }
    public String getStatename() { return statename; }
    public void setStatename(String statename) { this.statename = statename; }
    public String getStorecheckdate() { return storecheckdate; }
    public void setStorecheckdate(String storecheckdate) { this.storecheckdate = storecheckdate; }
    public String getStorecheckusername() { return storecheckusername; }
    public void setStorecheckusername(String storecheckusername) { this.storecheckusername = storecheckusername; }
    public String getTakecheckdate() { return takecheckdate; }
    public String getTakecheckuserid() { return takecheckuserid; }
    public void setTakecheckuserid(String takecheckuserid) { this.takecheckuserid = takecheckuserid; }
    public String getTakecheckusername() { return takecheckusername; }
    public void setTakecheckusername(String takecheckusername) { this.takecheckusername = takecheckusername; }
    public String getTakephone() { return takephone; }
    public void setTakephone(String takephone) { this.takephone = takephone; }
    public String getTakeuser() { return takeuser; }
    public void setTakeuser(String takeuser) { this.takeuser = takeuser; }
    public String getTh_agencyprice() { return th_agencyprice; }
    public void setTh_agencyprice(String th_agencyprice) { this.th_agencyprice = th_agencyprice; }
    public String getTh_bak_jiaoku() { return th_bak_jiaoku; }
    public void setTh_bak_jiaoku(String th_bak_jiaoku) { this.th_bak_jiaoku = th_bak_jiaoku; }
    public String getTh_carryfee_tifu() { return th_carryfee_tifu; }
    public void setTh_carryfee_tifu(String th_carryfee_tifu) { this.th_carryfee_tifu = th_carryfee_tifu; }
    public String getTh_checkjian() { return th_checkjian; }
    public void setTh_checkjian(String th_checkjian) { this.th_checkjian = th_checkjian; }
    public String getTh_createdate_jiaoku() { return th_createdate_jiaoku; }
    public void setTh_createdate_jiaoku(String th_createdate_jiaoku) { this.th_createdate_jiaoku = th_createdate_jiaoku; }
    public String getTh_expressnum() { return th_expressnum; }
    public void setTh_expressnum(String th_expressnum) { this.th_expressnum = th_expressnum; }
    public String getTh_fahuoaddress() { return th_fahuoaddress; }
    public void setTh_fahuoaddress(String th_fahuoaddress) { this.th_fahuoaddress = th_fahuoaddress; }
    public String getTh_fahuorenphone() { return th_fahuorenphone; }
    public void setTh_fahuorenphone(String th_fahuorenphone) { this.th_fahuorenphone = th_fahuorenphone; }
    public String getTh_fahuouser() { return th_fahuouser; }
    public void setTh_fahuouser(String th_fahuouser) { this.th_fahuouser = th_fahuouser; }
    public String getTh_huishoudetail() { return th_huishoudetail; }
    public void setTh_huishoudetail(String th_huishoudetail) { this.th_huishoudetail = th_huishoudetail; }
    public String getTh_logisticsname() { return th_logisticsname; }
    public void setTh_logisticsname(String th_logisticsname) { this.th_logisticsname = th_logisticsname; }
    public String getTh_yunfeichengdan() { return th_yunfeichengdan; }
    public void setTh_yunfeichengdan(String th_yunfeichengdan) { this.th_yunfeichengdan = th_yunfeichengdan; }
    public String getThr() { return thr; }
    public void setThr(String thr) { this.thr = thr; }
    public String getTouserid() { return touserid; }
    public void setTouserid(String touserid) { this.touserid = touserid; }
    public String getTousernames() { return tousernames; }
    public void setTousernames(String tousernames) { this.tousernames = tousernames; }
    public String getTuihuoallmoney() { return tuihuoallmoney; }
    public ArrayList<Entity_PayMoneyChange> getTuihuolog() { return tuihuolog; }
    public void setTuihuolog(ArrayList<Entity_PayMoneyChange> tuihuolog) { this.tuihuolog = tuihuolog; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTypenames() { return typenames; }
    public void setTypenames(String typenames) { this.typenames = typenames; }
    public Entity_TiaoZhang getTzdshdetail() { return tzdshdetail; }
    public String getUnit() { return unit; }
    public String getUnit1() { return unit1; }
    public String getUnit3() { return unit3; }
    public String getUnit4() { return unit4; }
    public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
    public String getUserid() { return userid; }
    public String getUserid_zfr() { return userid_zfr; }
    public void setUserid_zfr(String userid_zfr) { this.userid_zfr = userid_zfr; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getUsername_kj_wpz() { return username_kj_wpz; }
    public String getWlcount() { return wlcount; }
    public String getWlcount2() { return wlcount2; }
    public String getWldzid() { return wldzid; }
    public void setWldzid(String wldzid) { this.wldzid = wldzid; }
    public String getWuliu() { return wuliu; }
    public void setWuliu(String wuliu) { this.wuliu = wuliu; }
    public String getWuliustate() { return wuliustate; }
    public String getXianfadate() { return xianfadate; }
    public void setXianfadate(String xianfadate) { this.xianfadate = xianfadate; }
    public String getXianfaname() { return xianfaname; }
    public void setXianfaname(String xianfaname) { this.xianfaname = xianfaname; }
    public ArrayList<Entity_ProductInfo> getXiaqoqidetail() { return xiaqoqidetail; }
    public String getXuchukucount() { return xuchukucount; }
    public String getXuhao() { return xuhao; }
    public void setXuhao(String xuhao) { this.xuhao = xuhao; }
    public String getYdk() { return ydk; }
    public void setYdk(String ydk) { this.ydk = ydk; }
    public void setYfzhifutype(String yfzhifutype) { this.yfzhifutype = yfzhifutype; }
    public String getYidakuan() { return yidakuan; }
    public String getYilingcount() { return yilingcount; }
    public String getYlcount() { return ylcount; }
    public void setYlcount(String ylcount) { this.ylcount = ylcount; }
    public String getYname() { return yname; }
    public void setYname(String yname) { this.yname = yname; }
    public String getYuejunmoney() { return yuejunmoney; }
    public void setYuejunmoney(String yuejunmoney) { this.yuejunmoney = yuejunmoney; }
    public String getYuemoney() { return yuemoney; }
    public void setYuemoney(String yuemoney) { this.yuemoney = yuemoney; }
    public String getYwycount() { return ywycount; }
    public void setYwycount(String ywycount) { this.ywycount = ywycount; }
    public String getYwyid() { return ywyid; }
    public void setYwyid(String ywyid) { this.ywyid = ywyid; }
    public String getYwyname() { return ywyname; }
    public void setYwyname(String ywyname) { this.ywyname = ywyname; }
    public String getYwynames() { return ywynames; }
    public void setYwynames(String ywynames) { this.ywynames = ywynames; }
    public String getZdata() { return zdata; }
    public void setZdata(String zdata) { this.zdata = zdata; }
    public String getZdwuliu() { return zdwuliu; }
    public void setZdwuliu(String zdwuliu) { this.zdwuliu = zdwuliu; }
    public String getZhuangdingcount() { return zhuangdingcount; }

    public static class Entity_Product implements Serializable {
        private String allcount;
        private String allmoney;
        private String allmoney_ysk;
        private String allqiankuan;
        private String attrname;
        private String bomstate;
        private String bomstatedatetime;
        private String bomstateusername;
        private String categoryname;
        private String cgcount;
        private String cha;
        private boolean check;
        private String chengbenmoney;
        private String chengpinlv;
        private String content2;
        private String context1;
        private String context2;
        private String count;
        private String countstr;
        private String createdate;
        private String createtime;
        private String customerid;
        private String dailingcount;
        private String dangyueyingfukuan;
        private ArrayList<Entity_ProductInfo> detail;
        private ArrayList<Entity_ProductInfo> detail_yixuan;
        private ArrayList<Entity_Store> detailList;
        private String dmincount;
        private String duanque;
        private String fakuanmoney;
        private String ftype;
        private String guige;
        private String headimg;
        private String id;
        private String id_dj;
        private String imgs;
        private boolean imgVisibleInfo;
        private String ischongtu;
        private String isnewproduct;
        private String istzdsh;
        private String jiekuanmoney;
        private String jiekuanmoney_dpz;
        private String jiekuanmoney_dsh;
        private String jiekuanmoney_dzf;
        private String jijiangongzi1;
        private String jijiangongzi2;
        private String keyongday;
        private String keyongdays;
        private String khscountstr;
        private String kucun;
        private String libraryid;
        private String libraryname;
        private String maolilv;
        private String maolimoney;
        private String mincount;
        private String mobile;
        private String money;
        private String money1;
        private String money2;
        private String money3;
        private String money4;
        private String money_baoxiao_history;
        private String money_detail;
        private String name;
        private String num_dj;
        private String ordercount;
        private String orderid;
        private String ordernum;
        private String price;
        private String productcount;
        private String productcountstr;
        private String productid;
        private String productname;
        private String productunit;
        private String qcount;
        private String quehuocount;
        private String quehuocountstr;
        private String realcount;
        private String realcountstr;
        private String rijun;
        private String scountstr;
        private String seriesname;
        private String shangxian;
        private String shangxianstr;
        private String shijinum;
        private String shunhaocount;
        private String startdate;
        private String state;
        private String sunhaolv;
        private String sunhaonum;
        private Entity_TiaoZhang tzdshdetail;
        private String unit;
        private String unit1;
        private String unit2;
        private String unit3;
        private String unit4;
        private String unittype;
        private String userid;
        private String username;
        private String xcount;
        private ArrayList<Entity_ProductInfo> xiaqoqidetail;
        private String xuchukucount;
        private String yilingcount;
        private String yingfumoney_tzdsh;
        private String yixuancount;
        private String ywyid;
        private String ywyname;

        public String getAllcount() { return allcount; }
        public void setAllcount(String allcount) { this.allcount = allcount; }
        public String getAllmoney() { return allmoney; }
        public void setAllmoney(String allmoney) { this.allmoney = allmoney; }
        public String getAllmoney_ysk() { return allmoney_ysk; }
        public String getAllqiankuan() { return allqiankuan; }
        public String getAttrname() { return attrname; }
        public String getBomstate() { return bomstate; }
        public void setBomstate(String bomstate) { this.bomstate = bomstate; }
        public String getBomstatedatetime() { return bomstatedatetime; }
        public String getBomstateusername() { return bomstateusername; }
        public String getCategoryname() { return categoryname; }
        public void setCategoryname(String categoryname) { this.categoryname = categoryname; }
        public String getCgcount() { return cgcount; }
        public void setCgcount(String cgcount) { this.cgcount = cgcount; }
        public String getCha() { return cha; }
        public void setCha(String cha) { this.cha = cha; }
        public boolean getCheck() { return check; }
        public void setCheck(boolean check) { this.check = check; }
        public String getChengbenmoney() { return chengbenmoney; }
        public String getChengpinlv() { return chengpinlv; }
        public String getContent2() { return content2; }
        public String getContext1() { return context1; }
        public void setContext1(String context1) { this.context1 = context1; }
        public String getContext2() { return context2; }
        public void setContext2(String context2) { this.context2 = context2; }
        public String getCount() { return count; }
        public void setCount(String count) { this.count = count; }
        public String getCountstr() { return countstr; }
        public void setCountstr(String countstr) { this.countstr = countstr; }
        public String getCreatedate() { return createdate; }
        public String getCreatetime() { return createtime; }
        public void setCreatetime(String createtime) { this.createtime = createtime; }
        public String getCustomerid() { return customerid; }
        public void setCustomerid(String customerid) { this.customerid = customerid; }
        public String getDailingcount() { return dailingcount; }
        public void setDailingcount(String dailingcount) { this.dailingcount = dailingcount; }
        public String getDangyueyingfukuan() { return dangyueyingfukuan; }
        public ArrayList<Entity_ProductInfo> getDetail() { return detail; }
        public void setDetail(List<Entity_ProductInfo> detail) { this.detail = (ArrayList<Entity_ProductInfo>) detail; }
        public ArrayList<Entity_ProductInfo> getDetail_yixuan() { return detail_yixuan; }
        public ArrayList<Entity_Store> getDetailList() { return detailList; }
        public void setDetailList(ArrayList<Entity_Store> detailList) { this.detailList = detailList; }
        public String getDmincount() { return dmincount; }
        public void setDmincount(String dmincount) { this.dmincount = dmincount; }
        public String getDuanque() { return duanque; }
        public void setDuanque(String duanque) { this.duanque = duanque; }
        public String getFakuanmoney() { return fakuanmoney; }
        public void setFakuanmoney(String fakuanmoney) { this.fakuanmoney = fakuanmoney; }
        public String getFtype() { return ftype; }
        public void setFtype(String ftype) { this.ftype = ftype; }
        public String getGuige() { return guige; }
        public void setGuige(String guige) { this.guige = guige; }
        public String getHeadimg() { return headimg; }
        public void setHeadimg(String headimg) { this.headimg = headimg; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getId_dj() { return id_dj; }
        public void setId_dj(String id_dj) { this.id_dj = id_dj; }
        public String getImgs() { return imgs; }
        public void setImgs(String imgs) { this.imgs = imgs; }
        public boolean isImgVisibleInfo() { return imgVisibleInfo; }
        public void setImgVisibleInfo(boolean imgVisibleInfo) { this.imgVisibleInfo = imgVisibleInfo; }
        public String getIschongtu() { return ischongtu; }
        public void setIschongtu(String ischongtu) { this.ischongtu = ischongtu; }
        public String getIsnewproduct() { return isnewproduct; }
        public String getIstzdsh() { return istzdsh; }
        public String getJiekuanmoney() { return jiekuanmoney; }
        public void setJiekuanmoney(String jiekuanmoney) { this.jiekuanmoney = jiekuanmoney; }
        public String getJiekuanmoney_dpz() { return jiekuanmoney_dpz; }
        public String getJiekuanmoney_dsh() { return jiekuanmoney_dsh; }
        public String getJiekuanmoney_dzf() { return jiekuanmoney_dzf; }
        public String getJijiangongzi1() { return jijiangongzi1; }
        public String getJijiangongzi2() { return jijiangongzi2; }
        public String getKeyongday() { return keyongday; }
        public void setKeyongday(String keyongday) { this.keyongday = keyongday; }
        public String getKeyongdays() { return keyongdays; }
        public String getKhscountstr() { return khscountstr; }
        public String getKucun() { return kucun; }
        public void setKucun(String kucun) { this.kucun = kucun; }
        public String getLibraryid() { return libraryid; }
        public void setLibraryid(String libraryid) { this.libraryid = libraryid; }
        public String getLibraryname() { return libraryname; }
        public void setLibraryname(String libraryname) { this.libraryname = libraryname; }
        public String getMaolilv() { return maolilv; }
        public String getMaolimoney() { return maolimoney; }
        public String getMincount() { return mincount; }
        public void setMincount(String mincount) { this.mincount = mincount; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getMoney() { return money; }
        public void setMoney(String money) { this.money = money; }
        public String getMoney1() { return money1; }
        public void setMoney1(String money1) { this.money1 = money1; }
        public String getMoney2() { return money2; }
        public void setMoney2(String money2) { this.money2 = money2; }
        public String getMoney3() { return money3; }
        public void setMoney3(String money3) { this.money3 = money3; }
        public String getMoney4() { return money4; }
        public void setMoney4(String money4) { this.money4 = money4; }
        public String getMoney_baoxiao_history() { return money_baoxiao_history; }
        public String getMoney_detail() { return money_detail; }
        public void setMoney_detail(String money_detail) { this.money_detail = money_detail; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getNum_dj() { return num_dj; }
        public void setNum_dj(String num_dj) { this.num_dj = num_dj; }
        public String getOrdercount() { return ordercount; }
        public void setOrdercount(String ordercount) { this.ordercount = ordercount; }
        public String getOrderid() { return orderid; }
        public void setOrderid(String orderid) { this.orderid = orderid; }
        public String getOrdernum() { return ordernum; }
        public void setOrdernum(String ordernum) { this.ordernum = ordernum; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getProductcount() { return productcount; }
        public void setProductcount(String productcount) { this.productcount = productcount; }
        public String getProductcountstr() { return productcountstr; }
        public void setProductcountstr(String productcountstr) { this.productcountstr = productcountstr; }
        public String getProductid() { return productid; }
        public void setProductid(String productid) { this.productid = productid; }
        public String getProductname() { return productname; }
        public void setProductname(String productname) { this.productname = productname; }
        public String getProductunit() { return productunit; }
        public String getQcount() { return qcount; }
        public String getQuehuocount() { return quehuocount; }
        public void setQuehuocount(String quehuocount) { this.quehuocount = quehuocount; }
        public String getQuehuocountstr() { return quehuocountstr; }
        public void setQuehuocountstr(String quehuocountstr) { this.quehuocountstr = quehuocountstr; }
        public String getRealcount() { return realcount; }
        public void setRealcount(String realcount) { this.realcount = realcount; }
        public String getRealcountstr() { return realcountstr; }
        public void setRealcountstr(String realcountstr) { this.realcountstr = realcountstr; }
        public String getRijun() { return rijun; }
        public void setRijun(String rijun) { this.rijun = rijun; }
        public String getScountstr() { return scountstr; }
        public String getSeriesname() { return seriesname; }
        public String getShangxian() { return shangxian; }
        public void setShangxian(String shangxian) { this.shangxian = shangxian; }
        public String getShangxianstr() { return shangxianstr; }
        public void setShangxianstr(String shangxianstr) { this.shangxianstr = shangxianstr; }
        public String getShijinum() { return shijinum; }
        public void setShijinum(String shijinum) { this.shijinum = shijinum; }
        public String getShunhaocount() { return shunhaocount; }
        public void setShunhaocount(String shunhaocount) { this.shunhaocount = shunhaocount; }
        public String getStartdate() { return startdate; }
        public void setStartdate(String startdate) { this.startdate = startdate; }
        public String getState() { return state; }
        public void setState(String state) { this.state = state; }
        public String getSunhaolv() { return sunhaolv; }
        public void setSunhaolv(String sunhaolv) { this.sunhaolv = sunhaolv; }
        public String getSunhaonum() { return sunhaonum; }
        public void setSunhaonum(String sunhaonum) { this.sunhaonum = sunhaonum; }
        public Entity_TiaoZhang getTzdshdetail() { return tzdshdetail; }
        public String getUnit() { return unit; }
        public void setUnit(String unit) { this.unit = unit; }
        public String getUnit1() { return unit1; }
        public void setUnit1(String unit1) { this.unit1 = unit1; }
        public String getUnit2() { return unit2; }
        public String getUnit3() { return unit3; }
        public void setUnit3(String unit3) { this.unit3 = unit3; }
        public String getUnit4() { return unit4; }
        public void setUnit4(String unit4) { this.unit4 = unit4; }
        public String getUnittype() { return unittype; }
        public void setUnittype(String unittype) { this.unittype = unittype; }
        public String getUserid() { return userid; }
        public String getUsername() { return username; }
        public String getXcount() { return xcount; }
        public void setXcount(String xcount) { this.xcount = xcount; }
        public ArrayList<Entity_ProductInfo> getXiaqoqidetail() { return xiaqoqidetail; }
        public void setXiaqoqidetail(ArrayList<Entity_ProductInfo> xiaqoqidetail) { this.xiaqoqidetail = xiaqoqidetail; }
        public String getXuchukucount() { return xuchukucount; }
        public void setXuchukucount(String xuchukucount) { this.xuchukucount = xuchukucount; }
        public String getYilingcount() { return yilingcount; }
        public void setYilingcount(String yilingcount) { this.yilingcount = yilingcount; }
        public String getYingfumoney_tzdsh() { return yingfumoney_tzdsh; }
        public String getYixuancount() { return yixuancount; }
        public void setYixuancount(String yixuancount) { this.yixuancount = yixuancount; }
        public String getYwyid() { return ywyid; }
        public void setYwyid(String ywyid) { this.ywyid = ywyid; }
        public String getYwyname() { return ywyname; }
        public void setYwyname(String ywyname) { this.ywyname = ywyname; }
    }

    public static class Entity_ProductInfo implements Serializable {
        private String allkucun;
        private String allmoney;
        private String bak_qiangxiang;
        private String bencishunhaolv;
        private String cgprice1;
        private String cha;
        private boolean check;
        private String columnid;
        private String count;
        private String countstr;
        private String dcount;
        private String duanque;
        private String guige;
        private String id;
        private String isqiangxiang;
        private String kucun;
        private String kuname;
        private String library;
        private String libraryid;
        private String libraryname;
        private String money;
        private String name;
        private String ordercount;
        private String posuncount;
        private String price;
        private String productcount;
        private String productid;
        private String realcount;
        private String realcount_xiaoqi;
        private String recovery;
        private String scount;
        private String shengchan;
        private String shengyunum;
        private String shunhaolv;
        private String shunhaolvthis;
        private String sijinum;
        private String startdate;
        private String state;
        private String unit1;
        private String unit4;
        private String unittype;
        private String wlcount;
        private String wlid;
        private String wlname;
        private String xallkucun;
        private String xcount;
        private String xiaoqikucun;
        private String xiaoqirealcount;
        private String yblcountstr;
        private String ycount;
        private String yituicount;

        public String getAllkucun() { return allkucun; }
        public String getAllmoney() { return allmoney; }
        public void setAllmoney(String allmoney) { this.allmoney = allmoney; }
        public String getBak_qiangxiang() { return bak_qiangxiang; }
        public void setBak_qiangxiang(String bak_qiangxiang) { this.bak_qiangxiang = bak_qiangxiang; }
        public String getBencishunhaolv() { return bencishunhaolv; }
        public String getCgprice1() { return cgprice1; }
        public void setCgprice1(String cgprice1) { this.cgprice1 = cgprice1; }
        public String getCha() { return cha; }
        public void setCha(String cha) { this.cha = cha; }
        public boolean getCheck() { return check; }
        public void setCheck(boolean check) { this.check = check; }
        public String getColumnid() { return columnid; }
        public void setColumnid(String columnid) { this.columnid = columnid; }
        public String getCount() { return count; }
        public void setCount(String count) { this.count = count; }
        public String getCountstr() { return countstr; }
        public void setCountstr(String countstr) { this.countstr = countstr; }
        public String getDcount() { return dcount; }
        public void setDcount(String dcount) { this.dcount = dcount; }
        public String getDuanque() { return duanque; }
        public void setDuanque(String duanque) { this.duanque = duanque; }
        public String getGuige() { return guige; }
        public String getId() { return id; }
        public String getIsqiangxiang() { return isqiangxiang; }
        public void setIsqiangxiang(String isqiangxiang) { this.isqiangxiang = isqiangxiang; }
        public String getKucun() { return kucun; }
        public void setKucun(String kucun) { this.kucun = kucun; }
        public String getKuname() { return kuname; }
        public String getLibrary() { return library; }
        public void setLibrary(String library) { this.library = library; }
        public String getLibraryid() { return libraryid; }
        public void setLibraryid(String libraryid) { this.libraryid = libraryid; }
        public String getLibraryname() { return libraryname; }
        public void setLibraryname(String libraryname) { this.libraryname = libraryname; }
        public String getMoney() { return money; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getOrdercount() { return ordercount; }
        public void setOrdercount(String ordercount) { this.ordercount = ordercount; }
        public String getPosuncount() { return posuncount; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getProductcount() { return productcount; }
        public void setProductcount(String productcount) { this.productcount = productcount; }
        public String getProductid() { return productid; }
        public String getRealcount() { return realcount; }
        public void setRealcount(String realcount) { this.realcount = realcount; }
        public String getRealcount_xiaoqi() { return realcount_xiaoqi; }
        public String getRecovery() { return recovery; }
        public void setRecovery(String recovery) { this.recovery = recovery; }
        public String getScount() { return scount; }
        public void setScount(String scount) { this.scount = scount; }
        public String getShengchan() { return shengchan; }
        public String getShengyunum() { return shengyunum; }
        public void setShengyunum(String shengyunum) { this.shengyunum = shengyunum; }
        public String getShunhaolv() { return shunhaolv; }
        public String getShunhaolvthis() { return shunhaolvthis; }
        public void setShunhaolvthis(String shunhaolvthis) { this.shunhaolvthis = shunhaolvthis; }
        public String getSijinum() { return sijinum; }
        public void setSijinum(String sijinum) { this.sijinum = sijinum; }
        public String getStartdate() { return startdate; }
        public void setStartdate(String startdate) { this.startdate = startdate; }
        public String getState() { return state; }
        public void setState(String state) { this.state = state; }
        public String getUnit1() { return unit1; }
        public void setUnit1(String unit1) { this.unit1 = unit1; }
        public String getUnit4() { return unit4; }
        public void setUnit4(String unit4) { this.unit4 = unit4; }
        public String getUnittype() { return unittype; }
        public void setUnittype(String unittype) { this.unittype = unittype; }
        public String getWlcount() { return wlcount; }
        public String getWlid() { return wlid; }
        public String getWlname() { return wlname; }
        public String getXallkucun() { return xallkucun; }
        public void setXallkucun(String xallkucun) { this.xallkucun = xallkucun; }
        public String getXcount() { return xcount; }
        public void setXcount(String xcount) { this.xcount = xcount; }
        public String getXiaoqikucun() { return xiaoqikucun; }
        public String getXiaoqirealcount() { return xiaoqirealcount; }
        public String getYblcountstr() { return yblcountstr; }
        public String getYcount() { return ycount; }
        public void setYcount(String ycount) { this.ycount = ycount; }
        public String getYituicount() { return yituicount; }
    }

    public static class Entity_Reply implements Serializable {
        private String content;
        private String createdate;
        private String createdate2;
        private String id;
        private String imgs;
        private String orderid;
        private String touserid;
        private String tousername;
        private String userid;
        private String username;

        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getCreatedate() { return createdate; }
        public void setCreatedate(String createdate) { this.createdate = createdate; }
        public String getCreatedate2() { return createdate2; }
        public void setCreatedate2(String createdate2) { this.createdate2 = createdate2; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getImgs() { return imgs; }
        public void setImgs(String imgs) { this.imgs = imgs; }
        public void setOrderid(String orderid) { this.orderid = orderid; }
        public void setTouserid(String touserid) { this.touserid = touserid; }
        public String getTousername() { return tousername; }
        public void setTousername(String tousername) { this.tousername = tousername; }
        public String getUserid() { return userid; }
        public void setUserid(String userid) { this.userid = userid; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
    }

    public static class Entity_Info_Detail implements Serializable {
        private String address;
        private String carryfee_fentanstr;
        private String cj;
        private String createdate_jiaoku;
        private String createdate_ruku;
        private String createdate_shoukuan;
        private String createdate_thrz;
        private String createdate_tuiku;
        private String ctakecheckdate;
        private String ctakecheckusername;
        private String paytype;
        private String senddate_real;
        private String shenhedate;
        private String shenheusername;
        private String storecheckdate;
        private String storecheckusername;
        private String takecheckdate;
        private String takecheckusername;
        private String takephone;
        private String takeuser;
        private String userid_jkrname;
        private String userid_rzrname;
        private String userid_skrname;
        private String userid_tkrname;
        private String xianfadate;
        private String xianfausername;
        private String zdlogisticsname;
        private String zuofeidate;
        private String zuofeiname;

        public String getAddress() { return address; }
        public String getCarryfee_fentanstr() { return carryfee_fentanstr; }
        public String getCj() { return cj; }
        public String getCreatedate_jiaoku() { return createdate_jiaoku; }
        public String getCreatedate_ruku() { return createdate_ruku; }
        public String getCreatedate_shoukuan() { return createdate_shoukuan; }
        public String getCreatedate_thrz() { return createdate_thrz; }
        public String getCreatedate_tuiku() { return createdate_tuiku; }
        public String getCtakecheckdate() { return ctakecheckdate; }
        public String getCtakecheckusername() { return ctakecheckusername; }
        public String getPaytype() { return paytype; }
        public String getSenddate_real() { return senddate_real; }
        public String getShenhedate() { return shenhedate; }
        public String getShenheusername() { return shenheusername; }
        public String getStorecheckdate() { return storecheckdate; }
        public String getStorecheckusername() { return storecheckusername; }
        public String getTakecheckdate() { return takecheckdate; }
        public String getTakecheckusername() { return takecheckusername; }
        public String getTakephone() { return takephone; }
        public String getTakeuser() { return takeuser; }
        public String getUserid_jkrname() { return userid_jkrname; }
        public String getUserid_rzrname() { return userid_rzrname; }
        public String getUserid_skrname() { return userid_skrname; }
        public String getUserid_tkrname() { return userid_tkrname; }
        public String getXianfadate() { return xianfadate; }
        public String getXianfausername() { return xianfausername; }
        public String getZdlogisticsname() { return zdlogisticsname; }
        public String getZuofeidate() { return zuofeidate; }
        public String getZuofeiname() { return zuofeiname; }
    }

    public static class Entity_Info_QuHuo implements Serializable {
        private ArrayList<Entity_Info_QuHuo_Detail> detail;
        private String type;

        public ArrayList<Entity_Info_QuHuo_Detail> getDetail() { return detail; }
        public void setDetail(ArrayList<Entity_Info_QuHuo_Detail> detail) { this.detail = detail; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
    }

    public static class Entity_Info_QuHuo_Detail implements Serializable {
        private String productid;
        private String qhcount;
        private String qhtype;

        public String getProductid() { return productid; }
        public void setProductid(String productid) { this.productid = productid; }
        public String getQhcount() { return qhcount; }
        public void setQhcount(String qhcount) { this.qhcount = qhcount; }
        public void setQhtype(String qhtype) { this.qhtype = qhtype; }
    }

    public static class Entity_ChongDi implements Serializable {
        private String aftermoney;
        private String beforemoney;
        private String createdate;
        private String createname;
        private String customername;
        private String fmonth;
        private String money;
        private String parentid;
        private String type;
        private String ywyname;

        public String getAftermoney() { return aftermoney; }
        public String getBeforemoney() { return beforemoney; }
        public String getCreatedate() { return createdate; }
        public String getCreatename() { return createname; }
        public String getCustomername() { return customername; }
        public String getFmonth() { return fmonth; }
        public String getMoney() { return money; }
        public String getParentid() { return parentid; }
        public String getType() { return type; }
        public String getYwyname() { return ywyname; }
    }

    public static class Entity_TiaoZhang implements Serializable {
        private String balance;
        private String createdate;
        private String money;
        private String username;

        public String getBalance() { return balance; }
        public String getCreatedate() { return createdate; }
        public String getMoney() { return money; }
        public String getUsername() { return username; }
    }

    public static class Entity_QueHuo implements Serializable {
        private String content;

        public String getContent() { return content; }
    }

    public static class Entity_ChongXinFahuo implements Serializable {
        private String agencyprice;
        private String count;
        private String cxfhcount;
        private String expressnum;
        private String fahuodate;
        private String fahuousername;
        private String logisticsname;
        private String paytype;
        private String takephone;
        private String takeuser;
        private String usernamedate_fahuo;

        public String getAgencyprice() { return agencyprice; }
        public String getCount() { return count; }
        public String getCxfhcount() { return cxfhcount; }
        public String getExpressnum() { return expressnum; }
        public String getFahuodate() { return fahuodate; }
        public String getFahuousername() { return fahuousername; }
        public String getLogisticsname() { return logisticsname; }
        public String getPaytype() { return paytype; }
        public String getTakephone() { return takephone; }
        public String getTakeuser() { return takeuser; }
        public String getUsernamedate_fahuo() { return usernamedate_fahuo; }
    }

    public static class Entity_PayMoneyChange implements Serializable {
        private String createdate;
        private String createname;

        public String getCreatedate() { return createdate; }
        public String getCreatename() { return createname; }
    }

    public static class Bak_Flcj implements Serializable {
        private String bak;
        private List<ChangePercentArrBean> changePercentArr;
        private List<ChangeProductArrBean> changeProductArr;
        private String editdate;
        private String editname;

        public String getBak() { return bak; }
        public void setBak(String bak) { this.bak = bak; }
        public List<ChangePercentArrBean> getChangePercentArr() { return changePercentArr; }
        public void setChangePercentArr(List<ChangePercentArrBean> changePercentArr) { this.changePercentArr = changePercentArr; }
        public List<ChangeProductArrBean> getChangeProductArr() { return changeProductArr; }
        public void setChangeProductArr(List<ChangeProductArrBean> changeProductArr) { this.changeProductArr = changeProductArr; }
        public String getEditdate() { return editdate; }
        public void setEditdate(String editdate) { this.editdate = editdate; }
        public String getEditname() { return editname; }
        public void setEditname(String editname) { this.editname = editname; }

        public static class ChangePercentArrBean implements Serializable {
            private String newpercent;
            private String oldpercent;

            public void setNewpercent(String newpercent) { this.newpercent = newpercent; }
            public String getOldpercent() { return oldpercent; }
            public void setOldpercent(String oldpercent) { this.oldpercent = oldpercent; }
        }

        public static class ChangeProductArrBean implements Serializable {
            private String newcjprice;
            private String newflbl;
            private String oldcjprice;
            private String oldflbl;
            private String productname;
            private String unit1;

            public void setNewcjprice(String newcjprice) { this.newcjprice = newcjprice; }
            public void setNewflbl(String newflbl) { this.newflbl = newflbl; }
            public String getOldcjprice() { return oldcjprice; }
            public void setOldcjprice(String oldcjprice) { this.oldcjprice = oldcjprice; }
            public String getOldflbl() { return oldflbl; }
            public void setOldflbl(String oldflbl) { this.oldflbl = oldflbl; }
            public String getProductname() { return productname; }
            public void setProductname(String productname) { this.productname = productname; }
            public String getUnit1() { return unit1; }
            public void setUnit1(String unit1) { this.unit1 = unit1; }
        }
    }
}
