/*
 * Maps GeenDao_BankLiuShui objects to rows of a 42-column SQLite table keyed by the text column
 * id, as a greenDAO AbstractDao. The Properties ordinals fix one column order that everything else
 * follows. bindValues writes field i to statement parameter i + 1, and both readEntity methods
 * read field i from cursor column offset + i. So the schema in createTable, the Properties list,
 * the two binders and the two readers must all keep the same order. Writes go through bindValues
 * and reads through readKey and readEntity, while the key methods let the base class identify rows
 * by id. Nulls pass through unchanged in both directions.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GeenDao_BankLiuShui".
*/
public class GeenDao_BankLiuShuiDao extends AbstractDao<GeenDao_BankLiuShui, String> {

    /**
     * The same table name is written out again inside the SQL strings of createTable and
     * dropTable, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "GeenDao_BankLiuShui";

    /**
     * Properties of entity GeenDao_BankLiuShui.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id has ordinal 0 and is the only Property whose primary-key flag is true, which is how
         * the base class knows the key column. In every Property the first argument is the
         * ordinal, meaning the cursor column relative to the offset. The last argument is the
         * column name that query builders put into SQL.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Bankcardid = new Property(2, String.class, "bankcardid", false, "bankcardid");
        public final static Property Bankcardnum = new Property(3, String.class, "bankcardnum", false, "bankcardnum");
        public final static Property Bankcardid2 = new Property(4, String.class, "bankcardid2", false, "bankcardid2");
        /**
         * Worked mapping: Money has ordinal 5, so it is bound as parameter 6 in both bindValues
         * methods. The readers take it from cursor column offset + 5, which with offset 0 is the
         * sixth column, after id, userid, bankcardid, bankcardnum and bankcardid2.
         */
        public final static Property Money = new Property(5, String.class, "money", false, "money");
        public final static Property Shouxufei = new Property(6, String.class, "shouxufei", false, "shouxufei");
        public final static Property Leavemoney = new Property(7, String.class, "leavemoney", false, "leavemoney");
        public final static Property Direction = new Property(8, String.class, "direction", false, "direction");
        public final static Property Directionid = new Property(9, String.class, "directionid", false, "directionid");
        public final static Property Directiontype = new Property(10, String.class, "directiontype", false, "directiontype");
        public final static Property Receipttype = new Property(11, String.class, "receipttype", false, "receipttype");
        public final static Property Receipttype2 = new Property(12, String.class, "receipttype2", false, "receipttype2");
        public final static Property Jinkuid = new Property(13, String.class, "jinkuid", false, "jinkuid");
        public final static Property Type = new Property(14, String.class, "type", false, "type");
        public final static Property Skipids = new Property(15, String.class, "skipids", false, "skipids");
        public final static Property Ordercount = new Property(16, String.class, "ordercount", false, "ordercount");
        public final static Property Zhuangdingcount = new Property(17, String.class, "zhuangdingcount", false, "zhuangdingcount");
        public final static Property Printnum = new Property(18, String.class, "printnum", false, "printnum");
        public final static Property Checkuser = new Property(19, String.class, "checkuser", false, "checkuser");
        /**
         * Createdate is a String property stored as TEXT, and nothing here parses or converts it.
         * Conditions or orderings built on it in queries therefore compare text, not dates or
         * numbers.
         */
        public final static Property Createdate = new Property(20, String.class, "createdate", false, "createdate");
        public final static Property Num = new Property(21, String.class, "num", false, "num");
        public final static Property Numflag = new Property(22, String.class, "numflag", false, "numflag");
        public final static Property Zuifeiuserid = new Property(23, String.class, "zuifeiuserid", false, "zuifeiuserid");
        public final static Property Zuofeidate = new Property(24, String.class, "zuofeidate", false, "zuofeidate");
        public final static Property Chongzhengdate = new Property(25, String.class, "chongzhengdate", false, "chongzhengdate");
        public final static Property Chongzhenginoutid = new Property(26, String.class, "chongzhenginoutid", false, "chongzhenginoutid");
        public final static Property Orderids = new Property(27, String.class, "orderids", false, "orderids");
        public final static Property Expenseid = new Property(28, String.class, "expenseid", false, "expenseid");
        public final static Property Xianjinflowdate = new Property(29, String.class, "xianjinflowdate", false, "xianjinflowdate");
        public final static Property Gysid = new Property(30, String.class, "gysid", false, "gysid");
        public final static Property Yuangongid = new Property(31, String.class, "yuangongid", false, "yuangongid");
        public final static Property Bak = new Property(32, String.class, "bak", false, "bak");
        public final static Property Customids = new Property(33, String.class, "customids", false, "customids");
        public final static Property Logisticsid = new Property(34, String.class, "logisticsid", false, "logisticsid");
        public final static Property Isprinted = new Property(35, String.class, "isprinted", false, "isprinted");
        public final static Property Bankcardordercount = new Property(36, String.class, "bankcardordercount", false, "bankcardordercount");
        public final static Property Imgs = new Property(37, String.class, "imgs", false, "imgs");
        /**
         * The property name keeps the underscore, matching both the column json_detail and the
         * entity's getJson_detail and setJson_detail. The value is stored and read back as plain
         * TEXT with no JSON handling in this class.
         */
        public final static Property Json_detail = new Property(38, String.class, "json_detail", false, "json_detail");
        public final static Property Sendinfoid = new Property(39, String.class, "sendinfoid", false, "sendinfoid");
        public final static Property Updatetime = new Property(40, String.class, "updatetime", false, "updatetime");
        /**
         * Comid is the last property, ordinal 41, which gives 42 columns in all. Adding a column
         * means appending ordinal 42 here, adding a column at the end of createTable, binding it
         * as parameter 43 in both binders, and reading it at offset + 42 in both readers and the
         * constructor call.
         */
        public final static Property Comid = new Property(41, String.class, "comid", false, "comid");
    }


    /**
     * This constructor takes only the table configuration and passes it to the base class, with no
     * DaoSession.
     */
    public GeenDao_BankLiuShuiDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor also passes the DaoSession on to the base class along with the
     * configuration.
     */
    public GeenDao_BankLiuShuiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, execSQL fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is TEXT PRIMARY KEY NOT NULL, so every stored row needs a non-null id, and a second
        // insert with the same id breaks the key's uniqueness. Every other column is nullable TEXT
        // with no default, so a field left null is stored as NULL and read back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_BankLiuShui\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"userid\" TEXT," + // 1: userid
                "\"bankcardid\" TEXT," + // 2: bankcardid
                "\"bankcardnum\" TEXT," + // 3: bankcardnum
                "\"bankcardid2\" TEXT," + // 4: bankcardid2
                "\"money\" TEXT," + // 5: money
                "\"shouxufei\" TEXT," + // 6: shouxufei
                "\"leavemoney\" TEXT," + // 7: leavemoney
                "\"direction\" TEXT," + // 8: direction
                "\"directionid\" TEXT," + // 9: directionid
                "\"directiontype\" TEXT," + // 10: directiontype
                "\"receipttype\" TEXT," + // 11: receipttype
                "\"receipttype2\" TEXT," + // 12: receipttype2
                "\"jinkuid\" TEXT," + // 13: jinkuid
                "\"type\" TEXT," + // 14: type
                "\"skipids\" TEXT," + // 15: skipids
                "\"ordercount\" TEXT," + // 16: ordercount
                "\"zhuangdingcount\" TEXT," + // 17: zhuangdingcount
                "\"printnum\" TEXT," + // 18: printnum
                "\"checkuser\" TEXT," + // 19: checkuser
                "\"createdate\" TEXT," + // 20: createdate
                "\"num\" TEXT," + // 21: num
                "\"numflag\" TEXT," + // 22: numflag
                "\"zuifeiuserid\" TEXT," + // 23: zuifeiuserid
                "\"zuofeidate\" TEXT," + // 24: zuofeidate
                "\"chongzhengdate\" TEXT," + // 25: chongzhengdate
                "\"chongzhenginoutid\" TEXT," + // 26: chongzhenginoutid
                "\"orderids\" TEXT," + // 27: orderids
                "\"expenseid\" TEXT," + // 28: expenseid
                "\"xianjinflowdate\" TEXT," + // 29: xianjinflowdate
                "\"gysid\" TEXT," + // 30: gysid
                "\"yuangongid\" TEXT," + // 31: yuangongid
                "\"bak\" TEXT," + // 32: bak
                "\"customids\" TEXT," + // 33: customids
                "\"logisticsid\" TEXT," + // 34: logisticsid
                "\"isprinted\" TEXT," + // 35: isprinted
                "\"bankcardordercount\" TEXT," + // 36: bankcardordercount
                "\"imgs\" TEXT," + // 37: imgs
                "\"json_detail\" TEXT," + // 38: json_detail
                "\"sendinfoid\" TEXT," + // 39: sendinfoid
                "\"updatetime\" TEXT," + // 40: updatetime
                "\"comid\" TEXT);"); // 41: comid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail. With true,
        // that case is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_BankLiuShui\"";
        // Dropping the table removes every stored row along with the schema. Calling createTable
        // afterwards gives an empty table.
        db.execSQL(sql);
    }

    /**
     * This override binds to greenDAO's DatabaseStatement wrapper, and the SQLiteStatement
     * overload below binds the same fields to the same indexes. A change to one must be made to
     * the other, or the two write paths will store different column layouts.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_BankLiuShui entity) {
        // Clearing is required because a compiled statement is reused from one entity to the next
        // and null fields below are skipped rather than bound. Without the clear, a null field
        // would silently keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // id goes to parameter 1. If it is null it stays unbound and so is NULL, which the NOT
        // NULL constraint on id rejects on insert, so callers must set an id first.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String bankcardid = entity.getBankcardid();
        if (bankcardid != null) {
            stmt.bindString(3, bankcardid);
        }
 
        String bankcardnum = entity.getBankcardnum();
        if (bankcardnum != null) {
            stmt.bindString(4, bankcardnum);
        }
 
        String bankcardid2 = entity.getBankcardid2();
        if (bankcardid2 != null) {
            stmt.bindString(5, bankcardid2);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(6, money);
        }
 
        // Parameters are numbered from 1 while Properties ordinals start at 0, hence the shift by
        // one. For example shouxufei has ordinal 6 and goes to parameter 7.
        String shouxufei = entity.getShouxufei();
        if (shouxufei != null) {
            stmt.bindString(7, shouxufei);
        }
 
        String leavemoney = entity.getLeavemoney();
        if (leavemoney != null) {
            stmt.bindString(8, leavemoney);
        }
 
        String direction = entity.getDirection();
        if (direction != null) {
            stmt.bindString(9, direction);
        }
 
        String directionid = entity.getDirectionid();
        if (directionid != null) {
            stmt.bindString(10, directionid);
        }
 
        String directiontype = entity.getDirectiontype();
        if (directiontype != null) {
            stmt.bindString(11, directiontype);
        }
 
        String receipttype = entity.getReceipttype();
        if (receipttype != null) {
            stmt.bindString(12, receipttype);
        }
 
        String receipttype2 = entity.getReceipttype2();
        if (receipttype2 != null) {
            stmt.bindString(13, receipttype2);
        }
 
        String jinkuid = entity.getJinkuid();
        if (jinkuid != null) {
            stmt.bindString(14, jinkuid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(15, type);
        }
 
        String skipids = entity.getSkipids();
        if (skipids != null) {
            stmt.bindString(16, skipids);
        }
 
        String ordercount = entity.getOrdercount();
        if (ordercount != null) {
            stmt.bindString(17, ordercount);
        }
 
        String zhuangdingcount = entity.getZhuangdingcount();
        if (zhuangdingcount != null) {
            stmt.bindString(18, zhuangdingcount);
        }
 
        String printnum = entity.getPrintnum();
        if (printnum != null) {
            stmt.bindString(19, printnum);
        }
 
        String checkuser = entity.getCheckuser();
        if (checkuser != null) {
            stmt.bindString(20, checkuser);
        }
 
        // createdate has ordinal 20 and is bound as parameter 21. The string is bound as given,
        // with no formatting or validation of its content.
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(21, createdate);
        }
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(22, num);
        }
 
        String numflag = entity.getNumflag();
        if (numflag != null) {
            stmt.bindString(23, numflag);
        }
 
        String zuifeiuserid = entity.getZuifeiuserid();
        if (zuifeiuserid != null) {
            stmt.bindString(24, zuifeiuserid);
        }
 
        String zuofeidate = entity.getZuofeidate();
        if (zuofeidate != null) {
            stmt.bindString(25, zuofeidate);
        }
 
        String chongzhengdate = entity.getChongzhengdate();
        if (chongzhengdate != null) {
            stmt.bindString(26, chongzhengdate);
        }
 
        String chongzhenginoutid = entity.getChongzhenginoutid();
        if (chongzhenginoutid != null) {
            stmt.bindString(27, chongzhenginoutid);
        }
 
        String orderids = entity.getOrderids();
        if (orderids != null) {
            stmt.bindString(28, orderids);
        }
 
        String expenseid = entity.getExpenseid();
        if (expenseid != null) {
            stmt.bindString(29, expenseid);
        }
 
        String xianjinflowdate = entity.getXianjinflowdate();
        if (xianjinflowdate != null) {
            stmt.bindString(30, xianjinflowdate);
        }
 
        String gysid = entity.getGysid();
        if (gysid != null) {
            stmt.bindString(31, gysid);
        }
 
        String yuangongid = entity.getYuangongid();
        if (yuangongid != null) {
            stmt.bindString(32, yuangongid);
        }
 
        String bak = entity.getBak();
        if (bak != null) {
            stmt.bindString(33, bak);
        }
 
        String customids = entity.getCustomids();
        if (customids != null) {
            stmt.bindString(34, customids);
        }
 
        String logisticsid = entity.getLogisticsid();
        if (logisticsid != null) {
            stmt.bindString(35, logisticsid);
        }
 
        String isprinted = entity.getIsprinted();
        if (isprinted != null) {
            stmt.bindString(36, isprinted);
        }
 
        String bankcardordercount = entity.getBankcardordercount();
        if (bankcardordercount != null) {
            stmt.bindString(37, bankcardordercount);
        }
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(38, imgs);
        }
 
        // json_detail is bound as one string of whatever length it has. Its text is not inspected
        // or escaped here, since binding keeps it out of the SQL itself.
        String json_detail = entity.getJson_detail();
        if (json_detail != null) {
            stmt.bindString(39, json_detail);
        }
 
        String sendinfoid = entity.getSendinfoid();
        if (sendinfoid != null) {
            stmt.bindString(40, sendinfoid);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(41, updatetime);
        }
 
        // comid is the last parameter, 42, so the insert or update statement this is bound to must
        // list all 42 columns in Properties order.
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(42, comid);
        }
    }

    /**
     * This overload mirrors the DatabaseStatement version for Android's SQLiteStatement. It
     * follows the same field-to-parameter order and the same skip-on-null rule.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_BankLiuShui entity) {
        // Clearing here has the same purpose as in the other overload: a reused statement must not
        // carry a previous entity's values into fields that are null now.
        stmt.clearBindings();
 
        // A null id is again left unbound and becomes NULL, which the primary key's NOT NULL
        // constraint refuses on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String bankcardid = entity.getBankcardid();
        if (bankcardid != null) {
            stmt.bindString(3, bankcardid);
        }
 
        String bankcardnum = entity.getBankcardnum();
        if (bankcardnum != null) {
            stmt.bindString(4, bankcardnum);
        }
 
        String bankcardid2 = entity.getBankcardid2();
        if (bankcardid2 != null) {
            stmt.bindString(5, bankcardid2);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(6, money);
        }
 
        String shouxufei = entity.getShouxufei();
        if (shouxufei != null) {
            stmt.bindString(7, shouxufei);
        }
 
        String leavemoney = entity.getLeavemoney();
        if (leavemoney != null) {
            stmt.bindString(8, leavemoney);
        }
 
        String direction = entity.getDirection();
        if (direction != null) {
            stmt.bindString(9, direction);
        }
 
        String directionid = entity.getDirectionid();
        if (directionid != null) {
            stmt.bindString(10, directionid);
        }
 
        String directiontype = entity.getDirectiontype();
        if (directiontype != null) {
            stmt.bindString(11, directiontype);
        }
 
        String receipttype = entity.getReceipttype();
        if (receipttype != null) {
            stmt.bindString(12, receipttype);
        }
 
        String receipttype2 = entity.getReceipttype2();
        if (receipttype2 != null) {
            stmt.bindString(13, receipttype2);
        }
 
        String jinkuid = entity.getJinkuid();
        if (jinkuid != null) {
            stmt.bindString(14, jinkuid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(15, type);
        }
 
        String skipids = entity.getSkipids();
        if (skipids != null) {
            stmt.bindString(16, skipids);
        }
 
        String ordercount = entity.getOrdercount();
        if (ordercount != null) {
            stmt.bindString(17, ordercount);
        }
 
        String zhuangdingcount = entity.getZhuangdingcount();
        if (zhuangdingcount != null) {
            stmt.bindString(18, zhuangdingcount);
        }
 
        String printnum = entity.getPrintnum();
        if (printnum != null) {
            stmt.bindString(19, printnum);
        }
 
        String checkuser = entity.getCheckuser();
        if (checkuser != null) {
            stmt.bindString(20, checkuser);
        }
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(21, createdate);
        }
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(22, num);
        }
 
        String numflag = entity.getNumflag();
        if (numflag != null) {
            stmt.bindString(23, numflag);
        }
 
        String zuifeiuserid = entity.getZuifeiuserid();
        if (zuifeiuserid != null) {
            stmt.bindString(24, zuifeiuserid);
        }
 
        String zuofeidate = entity.getZuofeidate();
        if (zuofeidate != null) {
            stmt.bindString(25, zuofeidate);
        }
 
        String chongzhengdate = entity.getChongzhengdate();
        if (chongzhengdate != null) {
            stmt.bindString(26, chongzhengdate);
        }
 
        String chongzhenginoutid = entity.getChongzhenginoutid();
        if (chongzhenginoutid != null) {
            stmt.bindString(27, chongzhenginoutid);
        }
 
        String orderids = entity.getOrderids();
        if (orderids != null) {
            stmt.bindString(28, orderids);
        }
 
        String expenseid = entity.getExpenseid();
        if (expenseid != null) {
            stmt.bindString(29, expenseid);
        }
 
        String xianjinflowdate = entity.getXianjinflowdate();
        if (xianjinflowdate != null) {
            stmt.bindString(30, xianjinflowdate);
        }
 
        String gysid = entity.getGysid();
        if (gysid != null) {
            stmt.bindString(31, gysid);
        }
 
        String yuangongid = entity.getYuangongid();
        if (yuangongid != null) {
            stmt.bindString(32, yuangongid);
        }
 
        String bak = entity.getBak();
        if (bak != null) {
            stmt.bindString(33, bak);
        }
 
        String customids = entity.getCustomids();
        if (customids != null) {
            stmt.bindString(34, customids);
        }
 
        String logisticsid = entity.getLogisticsid();
        if (logisticsid != null) {
            stmt.bindString(35, logisticsid);
        }
 
        String isprinted = entity.getIsprinted();
        if (isprinted != null) {
            stmt.bindString(36, isprinted);
        }
 
        String bankcardordercount = entity.getBankcardordercount();
        if (bankcardordercount != null) {
            stmt.bindString(37, bankcardordercount);
        }
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(38, imgs);
        }
 
        String json_detail = entity.getJson_detail();
        if (json_detail != null) {
            stmt.bindString(39, json_detail);
        }
 
        String sendinfoid = entity.getSendinfoid();
        if (sendinfoid != null) {
            stmt.bindString(40, sendinfoid);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(41, updatetime);
        }
 
        // Binding stops at parameter 42, matching the last ordinal, 41, plus one.
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(42, comid);
        }
    }

    /**
     * readKey reads only the id column at offset + 0. It checks isNull first so a SQL NULL comes
     * back as Java null rather than through getString.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GeenDao_BankLiuShui readEntity(Cursor cursor, int offset) {
        // A new entity is built through its 42-argument constructor, with arguments in ordinal
        // order. Each column is tested with isNull so NULL becomes null. The offset lets the
        // columns start partway through a cursor row: with offset 3, id comes from column 3 and
        // comid from column 44.
        GeenDao_BankLiuShui entity = new GeenDao_BankLiuShui(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bankcardid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bankcardnum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bankcardid2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // money
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shouxufei
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // leavemoney
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // direction
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // directionid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // directiontype
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // receipttype
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // receipttype2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // jinkuid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // skipids
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ordercount
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // zhuangdingcount
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // printnum
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // checkuser
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // createdate
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // num
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // numflag
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // zuifeiuserid
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // zuofeidate
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // chongzhengdate
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // chongzhenginoutid
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // orderids
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // expenseid
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // xianjinflowdate
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // gysid
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // yuangongid
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // bak
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // customids
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // logisticsid
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // isprinted
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // bankcardordercount
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // imgs
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // json_detail
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // sendinfoid
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // updatetime
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41) // comid
        );
        // A fresh instance is returned each time, so two reads of the same row give two separate
        // objects unless the caller or base class reuses one.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeenDao_BankLiuShui entity, int offset) {
        // This overload fills an existing entity instead of allocating one. Every field is
        // overwritten, including being set to null when its column is NULL, so no earlier value
        // survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBankcardid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBankcardnum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBankcardid2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMoney(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShouxufei(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLeavemoney(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDirection(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDirectionid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDirectiontype(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReceipttype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReceipttype2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setJinkuid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSkipids(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOrdercount(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setZhuangdingcount(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPrintnum(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCheckuser(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // createdate comes from offset + 20, matching ordinal 20 and bind parameter 21.
        entity.setCreatedate(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNum(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setNumflag(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setZuifeiuserid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setZuofeidate(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setChongzhengdate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setChongzhenginoutid(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setOrderids(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setExpenseid(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setXianjinflowdate(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setGysid(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setYuangongid(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setBak(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setCustomids(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLogisticsid(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIsprinted(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setBankcardordercount(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setImgs(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setJson_detail(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setSendinfoid(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setUpdatetime(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        // comid is read from offset + 41, the last of the 42 columns, so a cursor must supply at
        // least offset + 42 columns.
        entity.setComid(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GeenDao_BankLiuShui entity, long rowId) {
        // The entity's own id is returned and rowId is ignored, because rows here are keyed by the
        // text id column rather than SQLite's numeric row id. The id has to be set before the
        // insert, so there is no generated key to write back.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GeenDao_BankLiuShui entity) {
        // A null entity yields a null key instead of throwing. Otherwise the result is whatever id
        // the entity holds, which may itself be null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GeenDao_BankLiuShui entity) {
        // This calls getId directly, so the entity passed in must not be null. It returns false
        // for an entity whose id was never set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // The method returns true unconditionally, reporting to the base class that entities of
        // this type may be updated.
        return true;
    }
    
}
