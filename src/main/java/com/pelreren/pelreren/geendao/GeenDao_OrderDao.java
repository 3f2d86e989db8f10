package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_Order".
*/
public class GeenDao_OrderDao extends AbstractDao<GeenDao_Order, Long> {

    public static final String TABLENAME = "GeenDao_Order";

    /**
     * Properties of entity GeenDao_Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Num = new Property(1, String.class, "num", false, "num");
        public final static Property Createdate = new Property(2, String.class, "createdate", false, "createdate");
        public final static Property Ftype = new Property(3, String.class, "ftype", false, "ftype");
        public final static Property Customerid = new Property(4, String.class, "customerid", false, "customerid");
        public final static Property Name = new Property(5, String.class, "name", false, "name");
        public final static Property Ywyid = new Property(6, String.class, "ywyid", false, "ywyid");
        public final static Property State = new Property(7, String.class, "state", false, "state");
        public final static Property Yname = new Property(8, String.class, "yname", false, "yname");
        public final static Property Hasread = new Property(9, String.class, "hasread", false, "hasread");
        public final static Property Headimg = new Property(10, String.class, "headimg", false, "headimg");
        public final static Property Allmoney = new Property(11, String.class, "allmoney", false, "allmoney");
        public final static Property Ydk = new Property(12, String.class, "ydk", false, "ydk");
        public final static Property Agencyprice = new Property(13, String.class, "agencyprice", false, "agencyprice");
        public final static Property Qianfei = new Property(14, String.class, "qianfei", false, "qianfei");
        public final static Property Yidakuan = new Property(15, String.class, "yidakuan", false, "yidakuan");
        public final static Property Payprice = new Property(16, String.class, "payprice", false, "payprice");
        public final static Property Editversion_user = new Property(17, String.class, "editversion_user", false, "editversion_user");
        public final static Property Editversion_customer = new Property(18, String.class, "editversion_customer", false, "editversion_customer");
        public final static Property Sendtype = new Property(19, String.class, "sendtype", false, "sendtype");
        public final static Property Replycount = new Property(20, String.class, "replycount", false, "replycount");
        public final static Property Updatetime = new Property(21, String.class, "updatetime", false, "updatetime");
        public final static Property Stateint = new Property(22, String.class, "stateint", false, "stateint");
        public final static Property Createname = new Property(23, String.class, "createname", false, "createname");
        public final static Property Detail_order = new Property(24, String.class, "detail_order", false, "detail_order");
        public final static Property Product_detail_quehuo = new Property(25, String.class, "product_detail_quehuo", false, "product_detail_quehuo");
        public final static Property Detail_array = new Property(26, String.class, "detail_array", false, "detail_array");
        public final static Property Reply_array = new Property(27, String.class, "reply_array", false, "reply_array");
        public final static Property Mol = new Property(28, String.class, "mol", false, "mol");
        public final static Property Mol_money = new Property(29, String.class, "mol_money", false, "mol_money");
        public final static Property Zdata = new Property(30, String.class, "zdata", false, "zdata");
        public final static Property Bak = new Property(31, String.class, "bak", false, "bak");
        public final static Property Sendtype1 = new Property(32, String.class, "sendtype1", false, "sendtype1");
        public final static Property Sendtype2 = new Property(33, String.class, "sendtype2", false, "sendtype2");
        public final static Property Send_infoids = new Property(34, String.class, "send_infoids", false, "send_infoids");
        public final static Property Postsite = new Property(35, String.class, "postsite", false, "postsite");
        public final static Property Area = new Property(36, String.class, "area", false, "area");
        public final static Property City = new Property(37, String.class, "city", false, "city");
        public final static Property Province = new Property(38, String.class, "province", false, "province");
        public final static Property Comid = new Property(39, String.class, "comid", false, "comid");
        public final static Property Isywy = new Property(40, String.class, "isywy", false, "isywy");
        public final static Property Paytype = new Property(41, String.class, "paytype", false, "paytype");
        public final static Property Address = new Property(42, String.class, "address", false, "address");
        public final static Property Carryfee_fentanstr = new Property(43, String.class, "carryfee_fentanstr", false, "carryfee_fentanstr");
        public final static Property Date_printed = new Property(44, String.class, "date_printed", false, "date_printed");
        public final static Property Cjpercent = new Property(45, String.class, "cjpercent", false, "cjpercent");
        public final static Property Repairusername = new Property(46, String.class, "repairusername", false, "repairusername");
        public final static Property Repairdate = new Property(47, String.class, "repairdate", false, "repairdate");
        public final static Property Checkjian = new Property(48, String.class, "checkjian", false, "checkjian");
        public final static Property Xiaoqiarray = new Property(49, String.class, "xiaoqiarray", false, "xiaoqiarray");
        public final static Property Guishu_fhy_disable = new Property(50, String.class, "guishu_fhy_disable", false, "guishu_fhy_disable");
        public final static Property Productids = new Property(51, String.class, "productids", false, "productids");
        public final static Property Takephone = new Property(52, String.class, "takephone", false, "takephone");
        public final static Property Takeuser = new Property(53, String.class, "takeuser", false, "takeuser");
        public final static Property Senddate = new Property(54, String.class, "senddate", false, "senddate");
        public final static Property Fahuousername = new Property(55, String.class, "fahuousername", false, "fahuousername");
        public final static Property Senddate_real = new Property(56, String.class, "senddate_real", false, "senddate_real");
        public final static Property Carryfeecdtype = new Property(57, String.class, "carryfeecdtype", false, "carryfeecdtype");
        public final static Property Carryfeepercent0 = new Property(58, String.class, "carryfeepercent0", false, "carryfeepercent0");
        public final static Property Carryfeepercent1 = new Property(59, String.class, "carryfeepercent1", false, "carryfeepercent1");
        public final static Property Carryfeepercent2 = new Property(60, String.class, "carryfeepercent2", false, "carryfeepercent2");
        public final static Property Fixedcarryfee = new Property(61, String.class, "fixedcarryfee", false, "fixedcarryfee");
        public final static Property Fixedcarryfeecdtype = new Property(62, String.class, "fixedcarryfeecdtype", false, "fixedcarryfeecdtype");
        public final static Property Fixedcarryfee2 = new Property(63, String.class, "fixedcarryfee2", false, "fixedcarryfee2");
        public final static Property Fixedcarryfeecdtype2 = new Property(64, String.class, "fixedcarryfeecdtype2", false, "fixedcarryfeecdtype2");
        public final static Property Fixedcarryfeepercent = new Property(65, String.class, "fixedcarryfeepercent", false, "fixedcarryfeepercent");
        public final static Property Fixedcarryfeecdtype3 = new Property(66, String.class, "fixedcarryfeecdtype3", false, "fixedcarryfeecdtype3");
        public final static Property Fixedcarryfeepercent4 = new Property(67, String.class, "fixedcarryfeepercent4", false, "fixedcarryfeepercent4");
        public final static Property Fixedcarryfeecdtype4 = new Property(68, String.class, "fixedcarryfeecdtype4", false, "fixedcarryfeecdtype4");
        public final static Property Money_tifu = new Property(69, String.class, "money_tifu", false, "money_tifu");
        public final static Property Money_chengdan0 = new Property(70, String.class, "money_chengdan0", false, "money_chengdan0");
        public final static Property Money_chengdan1 = new Property(71, String.class, "money_chengdan1", false, "money_chengdan1");
        public final static Property Money_chengdan2 = new Property(72, String.class, "money_chengdan2", false, "money_chengdan2");
        public final static Property Wuliu_detail = new Property(73, String.class, "wuliu_detail", false, "wuliu_detail");
        public final static Property Takecheckusername = new Property(74, String.class, "takecheckusername", false, "takecheckusername");
        public final static Property Takecheckdate = new Property(75, String.class, "takecheckdate", false, "takecheckdate");
        public final static Property Money_cj = new Property(76, String.class, "money_cj", false, "money_cj");
        public final static Property Carryfee = new Property(77, String.class, "carryfee", false, "carryfee");
        public final static Property Money_chajia = new Property(78, String.class, "money_chajia", false, "money_chajia");
        public final static Property Money_fanli = new Property(79, String.class, "money_fanli", false, "money_fanli");
        public final static Property Wldzid = new Property(80, String.class, "wldzid", false, "wldzid");
        public final static Property Orderid_ydth = new Property(81, String.class, "orderid_ydth", false, "orderid_ydth");
        public final static Property Carryfee_percent_wl = new Property(82, String.class, "carryfee_percent_wl", false, "carryfee_percent_wl");
        public final static Property Bak_flcj_string = new Property(83, String.class, "bak_flcj_string", false, "bak_flcj_string");
    }


    public GeenDao_OrderDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_Order\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"num\" TEXT," + // 1: num
                "\"createdate\" TEXT," + // 2: createdate
                "\"ftype\" TEXT," + // 3: ftype
                "\"customerid\" TEXT," + // 4: customerid
                "\"name\" TEXT," + // 5: name
                "\"ywyid\" TEXT," + // 6: ywyid
                "\"state\" TEXT," + // 7: state
                "\"yname\" TEXT," + // 8: yname
                "\"hasread\" TEXT," + // 9: hasread
                "\"headimg\" TEXT," + // 10: headimg
                "\"allmoney\" TEXT," + // 11: allmoney
                "\"ydk\" TEXT," + // 12: ydk
                "\"agencyprice\" TEXT," + // 13: agencyprice
                "\"qianfei\" TEXT," + // 14: qianfei
                "\"yidakuan\" TEXT," + // 15: yidakuan
                "\"payprice\" TEXT," + // 16: payprice
                "\"editversion_user\" TEXT," + // 17: editversion_user
                "\"editversion_customer\" TEXT," + // 18: editversion_customer
                "\"sendtype\" TEXT," + // 19: sendtype
                "\"replycount\" TEXT," + // 20: replycount
                "\"updatetime\" TEXT," + // 21: updatetime
                "\"stateint\" TEXT," + // 22: stateint
                "\"createname\" TEXT," + // 23: createname
                "\"detail_order\" TEXT," + // 24: detail_order
                "\"product_detail_quehuo\" TEXT," + // 25: product_detail_quehuo
                "\"detail_array\" TEXT," + // 26: detail_array
                "\"reply_array\" TEXT," + // 27: reply_array
                "\"mol\" TEXT," + // 28: mol
                "\"mol_money\" TEXT," + // 29: mol_money
                "\"zdata\" TEXT," + // 30: zdata
                "\"bak\" TEXT," + // 31: bak
                "\"sendtype1\" TEXT," + // 32: sendtype1
                "\"sendtype2\" TEXT," + // 33: sendtype2
                "\"send_infoids\" TEXT," + // 34: send_infoids
                "\"postsite\" TEXT," + // 35: postsite
                "\"area\" TEXT," + // 36: area
                "\"city\" TEXT," + // 37: city
                "\"province\" TEXT," + // 38: province
                "\"comid\" TEXT," + // 39: comid
                "\"isywy\" TEXT," + // 40: isywy
                "\"paytype\" TEXT," + // 41: paytype
                "\"address\" TEXT," + // 42: address
                "\"carryfee_fentanstr\" TEXT," + // 43: carryfee_fentanstr
                "\"date_printed\" TEXT," + // 44: date_printed
                "\"cjpercent\" TEXT," + // 45: cjpercent
                "\"repairusername\" TEXT," + // 46: repairusername
                "\"repairdate\" TEXT," + // 47: repairdate
                "\"checkjian\" TEXT," + // 48: checkjian
                "\"xiaoqiarray\" TEXT," + // 49: xiaoqiarray
                "\"guishu_fhy_disable\" TEXT," + // 50: guishu_fhy_disable
                "\"productids\" TEXT," + // 51: productids
                "\"takephone\" TEXT," + // 52: takephone
                "\"takeuser\" TEXT," + // 53: takeuser
                "\"senddate\" TEXT," + // 54: senddate
                "\"fahuousername\" TEXT," + // 55: fahuousername
                "\"senddate_real\" TEXT," + // 56: senddate_real
                "\"carryfeecdtype\" TEXT," + // 57: carryfeecdtype
                "\"carryfeepercent0\" TEXT," + // 58: carryfeepercent0
                "\"carryfeepercent1\" TEXT," + // 59: carryfeepercent1
                "\"carryfeepercent2\" TEXT," + // 60: carryfeepercent2
                "\"fixedcarryfee\" TEXT," + // 61: fixedcarryfee
                "\"fixedcarryfeecdtype\" TEXT," + // 62: fixedcarryfeecdtype
                "\"fixedcarryfee2\" TEXT," + // 63: fixedcarryfee2
                "\"fixedcarryfeecdtype2\" TEXT," + // 64: fixedcarryfeecdtype2
                "\"fixedcarryfeepercent\" TEXT," + // 65: fixedcarryfeepercent
                "\"fixedcarryfeecdtype3\" TEXT," + // 66: fixedcarryfeecdtype3
                "\"fixedcarryfeepercent4\" TEXT," + // 67: fixedcarryfeepercent4
                "\"fixedcarryfeecdtype4\" TEXT," + // 68: fixedcarryfeecdtype4
                "\"money_tifu\" TEXT," + // 69: money_tifu
                "\"money_chengdan0\" TEXT," + // 70: money_chengdan0
                "\"money_chengdan1\" TEXT," + // 71: money_chengdan1
                "\"money_chengdan2\" TEXT," + // 72: money_chengdan2
                "\"wuliu_detail\" TEXT," + // 73: wuliu_detail
                "\"takecheckusername\" TEXT," + // 74: takecheckusername
                "\"takecheckdate\" TEXT," + // 75: takecheckdate
                "\"money_cj\" TEXT," + // 76: money_cj
                "\"carryfee\" TEXT," + // 77: carryfee
                "\"money_chajia\" TEXT," + // 78: money_chajia
                "\"money_fanli\" TEXT," + // 79: money_fanli
                "\"wldzid\" TEXT," + // 80: wldzid
                "\"orderid_ydth\" TEXT," + // 81: orderid_ydth
                "\"carryfee_percent_wl\" TEXT," + // 82: carryfee_percent_wl
                "\"bak_flcj_string\" TEXT);"); // 83: bak_flcj_string
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_Order\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_Order entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(2, num);
        }
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(3, createdate);
        }
 
        String ftype = entity.getFtype();
        if (ftype != null) {
            stmt.bindString(4, ftype);
        }
 
        String customerid = entity.getCustomerid();
        if (customerid != null) {
            stmt.bindString(5, customerid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String ywyid = entity.getYwyid();
        if (ywyid != null) {
            stmt.bindString(7, ywyid);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(8, state);
        }
 
        String yname = entity.getYname();
        if (yname != null) {
            stmt.bindString(9, yname);
        }
 
        String hasread = entity.getHasread();
        if (hasread != null) {
            stmt.bindString(10, hasread);
        }
 
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(11, headimg);
        }
 
        String allmoney = entity.getAllmoney();
        if (allmoney != null) {
            stmt.bindString(12, allmoney);
        }
 
        String ydk = entity.getYdk();
        if (ydk != null) {
            stmt.bindString(13, ydk);
        }
 
        String agencyprice = entity.getAgencyprice();
        if (agencyprice != null) {
            stmt.bindString(14, agencyprice);
        }
 
        String qianfei = entity.getQianfei();
        if (qianfei != null) {
            stmt.bindString(15, qianfei);
        }
 
        String yidakuan = entity.getYidakuan();
        if (yidakuan != null) {
            stmt.bindString(16, yidakuan);
        }
 
        String payprice = entity.getPayprice();
        if (payprice != null) {
            stmt.bindString(17, payprice);
        }
 
        String editversion_user = entity.getEditversion_user();
        if (editversion_user != null) {
            stmt.bindString(18, editversion_user);
        }
 
        String editversion_customer = entity.getEditversion_customer();
        if (editversion_customer != null) {
            stmt.bindString(19, editversion_customer);
        }
 
        String sendtype = entity.getSendtype();
        if (sendtype != null) {
            stmt.bindString(20, sendtype);
        }
 
        String replycount = entity.getReplycount();
        if (replycount != null) {
            stmt.bindString(21, replycount);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(22, updatetime);
        }
 
        String stateint = entity.getStateint();
        if (stateint != null) {
            stmt.bindString(23, stateint);
        }
 
        String createname = entity.getCreatename();
        if (createname != null) {
            stmt.bindString(24, createname);
        }
 
        String detail_order = entity.getDetail_order();
        if (detail_order != null) {
            stmt.bindString(25, detail_order);
        }
 
        String product_detail_quehuo = entity.getProduct_detail_quehuo();
        if (product_detail_quehuo != null) {
            stmt.bindString(26, product_detail_quehuo);
        }
 
        String detail_array = entity.getDetail_array();
        if (detail_array != null) {
            stmt.bindString(27, detail_array);
        }
 
        String reply_array = entity.getReply_array();
        if (reply_array != null) {
            stmt.bindString(28, reply_array);
        }
 
        String mol = entity.getMol();
        if (mol != null) {
            stmt.bindString(29, mol);
        }
 
        String mol_money = entity.getMol_money();
        if (mol_money != null) {
            stmt.bindString(30, mol_money);
        }
 
        String zdata = entity.getZdata();
        if (zdata != null) {
            stmt.bindString(31, zdata);
        }
 
        String bak = entity.getBak();
        if (bak != null) {
            stmt.bindString(32, bak);
        }
 
        String sendtype1 = entity.getSendtype1();
        if (sendtype1 != null) {
            stmt.bindString(33, sendtype1);
        }
 
        String sendtype2 = entity.getSendtype2();
        if (sendtype2 != null) {
            stmt.bindString(34, sendtype2);
        }
 
        String send_infoids = entity.getSend_infoids();
        if (send_infoids != null) {
            stmt.bindString(35, send_infoids);
        }
 
        String postsite = entity.getPostsite();
        if (postsite != null) {
            stmt.bindString(36, postsite);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(37, area);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(38, city);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(39, province);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(40, comid);
        }
 
        String isywy = entity.getIsywy();
        if (isywy != null) {
            stmt.bindString(41, isywy);
        }
 
        String paytype = entity.getPaytype();
        if (paytype != null) {
            stmt.bindString(42, paytype);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(43, address);
        }
 
        String carryfee_fentanstr = entity.getCarryfee_fentanstr();
        if (carryfee_fentanstr != null) {
            stmt.bindString(44, carryfee_fentanstr);
        }
 
        String date_printed = entity.getDate_printed();
        if (date_printed != null) {
            stmt.bindString(45, date_printed);
        }
 
        String cjpercent = entity.getCjpercent();
        if (cjpercent != null) {
            stmt.bindString(46, cjpercent);
        }
 
        String repairusername = entity.getRepairusername();
        if (repairusername != null) {
            stmt.bindString(47, repairusername);
        }
 
        String repairdate = entity.getRepairdate();
        if (repairdate != null) {
            stmt.bindString(48, repairdate);
        }
 
        String checkjian = entity.getCheckjian();
        if (checkjian != null) {
            stmt.bindString(49, checkjian);
        }
 
        String xiaoqiarray = entity.getXiaoqiarray();
        if (xiaoqiarray != null) {
            stmt.bindString(50, xiaoqiarray);
        }
 
        String guishu_fhy_disable = entity.getGuishu_fhy_disable();
        if (guishu_fhy_disable != null) {
            stmt.bindString(51, guishu_fhy_disable);
        }
 
        String productids = entity.getProductids();
        if (productids != null) {
            stmt.bindString(52, productids);
        }
 
        String takephone = entity.getTakephone();
        if (takephone != null) {
            stmt.bindString(53, takephone);
        }
 
        String takeuser = entity.getTakeuser();
        if (takeuser != null) {
            stmt.bindString(54, takeuser);
        }
 
        String senddate = entity.getSenddate();
        if (senddate != null) {
            stmt.bindString(55, senddate);
        }
 
        String fahuousername = entity.getFahuousername();
        if (fahuousername != null) {
            stmt.bindString(56, fahuousername);
        }
 
        String senddate_real = entity.getSenddate_real();
        if (senddate_real != null) {
            stmt.bindString(57, senddate_real);
        }
 
        String carryfeecdtype = entity.getCarryfeecdtype();
        if (carryfeecdtype != null) {
            stmt.bindString(58, carryfeecdtype);
        }
 
        String carryfeepercent0 = entity.getCarryfeepercent0();
        if (carryfeepercent0 != null) {
            stmt.bindString(59, carryfeepercent0);
        }
 
        String carryfeepercent1 = entity.getCarryfeepercent1();
        if (carryfeepercent1 != null) {
            stmt.bindString(60, carryfeepercent1);
        }
 
        String carryfeepercent2 = entity.getCarryfeepercent2();
        if (carryfeepercent2 != null) {
            stmt.bindString(61, carryfeepercent2);
        }
 
        String fixedcarryfee = entity.getFixedcarryfee();
        if (fixedcarryfee != null) {
            stmt.bindString(62, fixedcarryfee);
        }
 
        String fixedcarryfeecdtype = entity.getFixedcarryfeecdtype();
        if (fixedcarryfeecdtype != null) {
            stmt.bindString(63, fixedcarryfeecdtype);
        }
 
        String fixedcarryfee2 = entity.getFixedcarryfee2();
        if (fixedcarryfee2 != null) {
            stmt.bindString(64, fixedcarryfee2);
        }
 
        String fixedcarryfeecdtype2 = entity.getFixedcarryfeecdtype2();
        if (fixedcarryfeecdtype2 != null) {
            stmt.bindString(65, fixedcarryfeecdtype2);
        }
 
        String fixedcarryfeepercent = entity.getFixedcarryfeepercent();
        if (fixedcarryfeepercent != null) {
            stmt.bindString(66, fixedcarryfeepercent);
        }
 
        String fixedcarryfeecdtype3 = entity.getFixedcarryfeecdtype3();
        if (fixedcarryfeecdtype3 != null) {
            stmt.bindString(67, fixedcarryfeecdtype3);
        }
 
        String fixedcarryfeepercent4 = entity.getFixedcarryfeepercent4();
        if (fixedcarryfeepercent4 != null) {
            stmt.bindString(68, fixedcarryfeepercent4);
        }
 
        String fixedcarryfeecdtype4 = entity.getFixedcarryfeecdtype4();
        if (fixedcarryfeecdtype4 != null) {
            stmt.bindString(69, fixedcarryfeecdtype4);
        }
 
        String money_tifu = entity.getMoney_tifu();
        if (money_tifu != null) {
            stmt.bindString(70, money_tifu);
        }
 
        String money_chengdan0 = entity.getMoney_chengdan0();
        if (money_chengdan0 != null) {
            stmt.bindString(71, money_chengdan0);
        }
 
        String money_chengdan1 = entity.getMoney_chengdan1();
        if (money_chengdan1 != null) {
            stmt.bindString(72, money_chengdan1);
        }
 
        String money_chengdan2 = entity.getMoney_chengdan2();
        if (money_chengdan2 != null) {
            stmt.bindString(73, money_chengdan2);
        }
 
        String wuliu_detail = entity.getWuliu_detail();
        if (wuliu_detail != null) {
            stmt.bindString(74, wuliu_detail);
        }
 
        String takecheckusername = entity.getTakecheckusername();
        if (takecheckusername != null) {
            stmt.bindString(75, takecheckusername);
        }
 
        String takecheckdate = entity.getTakecheckdate();
        if (takecheckdate != null) {
            stmt.bindString(76, takecheckdate);
        }
 
        String money_cj = entity.getMoney_cj();
        if (money_cj != null) {
            stmt.bindString(77, money_cj);
        }
 
        String carryfee = entity.getCarryfee();
        if (carryfee != null) {
            stmt.bindString(78, carryfee);
        }
 
        String money_chajia = entity.getMoney_chajia();
        if (money_chajia != null) {
            stmt.bindString(79, money_chajia);
        }
 
        String money_fanli = entity.getMoney_fanli();
        if (money_fanli != null) {
            stmt.bindString(80, money_fanli);
        }
 
        String wldzid = entity.getWldzid();
        if (wldzid != null) {
            stmt.bindString(81, wldzid);
        }
 
        String orderid_ydth = entity.getOrderid_ydth();
        if (orderid_ydth != null) {
            stmt.bindString(82, orderid_ydth);
        }
 
        String carryfee_percent_wl = entity.getCarryfee_percent_wl();
        if (carryfee_percent_wl != null) {
            stmt.bindString(83, carryfee_percent_wl);
        }
 
        String bak_flcj_string = entity.getBak_flcj_string();
        if (bak_flcj_string != null) {
            stmt.bindString(84, bak_flcj_string);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_Order entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GeenDao_Order readEntity(Cursor cursor, int offset) {
        GeenDao_Order entity = new GeenDao_Order( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // num
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createdate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ftype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customerid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ywyid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // state
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // yname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hasread
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // headimg
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // allmoney
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ydk
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // agencyprice
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // qianfei
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // yidakuan
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // payprice
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // editversion_user
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // editversion_customer
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // sendtype
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // replycount
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // updatetime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // stateint
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // createname
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // detail_order
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // product_detail_quehuo
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // detail_array
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // reply_array
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // mol
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // mol_money
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // zdata
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // bak
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // sendtype1
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // sendtype2
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // send_infoids
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // postsite
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // area
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // city
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // province
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // comid
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // isywy
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // paytype
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // address
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // carryfee_fentanstr
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // date_printed
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // cjpercent
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // repairusername
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // repairdate
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // checkjian
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // xiaoqiarray
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // guishu_fhy_disable
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // productids
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // takephone
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // takeuser
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // senddate
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // fahuousername
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // senddate_real
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // carryfeecdtype
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // carryfeepercent0
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // carryfeepercent1
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // carryfeepercent2
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // fixedcarryfee
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // fixedcarryfeecdtype
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // fixedcarryfee2
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // fixedcarryfeecdtype2
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // fixedcarryfeepercent
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // fixedcarryfeecdtype3
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // fixedcarryfeepercent4
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // fixedcarryfeecdtype4
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // money_tifu
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // money_chengdan0
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // money_chengdan1
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // money_chengdan2
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // wuliu_detail
            cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // takecheckusername
            cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75), // takecheckdate
            cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76), // money_cj
            cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77), // carryfee
            cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78), // money_chajia
            cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79), // money_fanli
            cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80), // wldzid
            cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81), // orderid_ydth
            cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82), // carryfee_percent_wl
            cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83) // bak_flcj_string
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_Order entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatedate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFtype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomerid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setYwyid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setState(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHasread(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeadimg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAllmoney(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setYdk(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAgencyprice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setQianfei(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setYidakuan(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPayprice(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEditversion_user(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEditversion_customer(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSendtype(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReplycount(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUpdatetime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setStateint(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCreatename(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDetail_order(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setProduct_detail_quehuo(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDetail_array(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setReply_array(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setMol(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setMol_money(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setZdata(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setBak(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSendtype1(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSendtype2(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSend_infoids(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setPostsite(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setArea(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setCity(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setProvince(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setComid(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setIsywy(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setPaytype(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setAddress(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setCarryfee_fentanstr(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setDate_printed(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setCjpercent(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setRepairusername(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setRepairdate(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setCheckjian(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setXiaoqiarray(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setGuishu_fhy_disable(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setProductids(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setTakephone(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setTakeuser(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setSenddate(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setFahuousername(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setSenddate_real(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setCarryfeecdtype(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setCarryfeepercent0(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setCarryfeepercent1(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setCarryfeepercent2(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setFixedcarryfee(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setFixedcarryfeecdtype(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setFixedcarryfee2(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setFixedcarryfeecdtype2(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setFixedcarryfeepercent(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setFixedcarryfeecdtype3(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setFixedcarryfeepercent4(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setFixedcarryfeecdtype4(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setMoney_tifu(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setMoney_chengdan0(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setMoney_chengdan1(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setMoney_chengdan2(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setWuliu_detail(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setTakecheckusername(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setTakecheckdate(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setMoney_cj(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setCarryfee(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setMoney_chajia(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setMoney_fanli(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setWldzid(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        entity.setOrderid_ydth(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        entity.setCarryfee_percent_wl(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setBak_flcj_string(cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GeenDao_Order entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GeenDao_Order entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_Order entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
