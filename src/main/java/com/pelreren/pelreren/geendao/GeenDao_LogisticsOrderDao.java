/*
 * Maps GeenDao_LogisticsOrder objects to and from rows of one SQLite table whose 51 columns are
 * all TEXT, keyed by a string ID. Four things follow one shared order: the Properties ordinals,
 * the column order in createTable, the parameter indexes in both bindValues methods and the cursor
 * offsets in both readEntity methods. So a field at ordinal n is bound at index n + 1 and read at
 * offset + n. AbstractDao drives the flow: it calls bindValues when writing, readKey and
 * readEntity when loading rows, and getKey, hasKey and updateKeyAfterInsert to track rows by their
 * id string. The table must exist through createTable before any read or write.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * String is the key type, so every key method below works on entity.getId() and never on SQLite's
 * numeric rowid.
 */
public class GeenDao_LogisticsOrderDao extends AbstractDao<GeenDao_LogisticsOrder, String> {

    /**
     * Must equal the quoted table name in createTable and dropTable; the name is written out
     * separately in all three places, so a rename has to change each of them.
     */
    public static final String TABLENAME = "GeenDao_LogisticsOrder";

    /**
     * Properties of entity GeenDao_LogisticsOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key (fourth argument true). Its ordinal 0 is why
         * readKey and readEntity read it at offset + 0 and both bindValues methods bind it at
         * index 1.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * The first argument of each Property is its ordinal and must equal the column's position
         * in createTable. Inserting a new property in the middle would shift every later ordinal,
         * bind index and cursor offset, and all of them would have to move together.
         */
        public final static Property Orderid = new Property(1, String.class, "orderid", false, "ORDERID");
        public final static Property Ordernum = new Property(2, String.class, "ordernum", false, "ORDERNUM");
        public final static Property Logisticsid = new Property(3, String.class, "logisticsid", false, "LOGISTICSID");
        public final static Property Logisticsname = new Property(4, String.class, "logisticsname", false, "LOGISTICSNAME");
        public final static Property Logisticsstr = new Property(5, String.class, "logisticsstr", false, "LOGISTICSSTR");
        public final static Property Expressnum = new Property(6, String.class, "expressnum", false, "EXPRESSNUM");
        public final static Property Fahuouser = new Property(7, String.class, "fahuouser", false, "FAHUOUSER");
        public final static Property Fahuorenphone = new Property(8, String.class, "fahuorenphone", false, "FAHUORENPHONE");
        public final static Property Fahuouserid = new Property(9, String.class, "fahuouserid", false, "FAHUOUSERID");
        public final static Property Takeuser = new Property(10, String.class, "takeuser", false, "TAKEUSER");
        public final static Property Takephone = new Property(11, String.class, "takephone", false, "TAKEPHONE");
        public final static Property Carryfee = new Property(12, String.class, "carryfee", false, "CARRYFEE");
        public final static Property Paytype = new Property(13, String.class, "paytype", false, "PAYTYPE");
        public final static Property Senddate = new Property(14, String.class, "senddate", false, "SENDDATE");
        /**
         * Property names that already contain underscores keep them in the column name, so
         * senddate_real becomes SENDDATE_REAL.
         */
        public final static Property Senddate_real = new Property(15, String.class, "senddate_real", false, "SENDDATE_REAL");
        public final static Property Agencyprice = new Property(16, String.class, "agencyprice", false, "AGENCYPRICE");
        public final static Property Createid = new Property(17, String.class, "createid", false, "CREATEID");
        public final static Property Createdate = new Property(18, String.class, "createdate", false, "CREATEDATE");
        /**
         * Declared as String like every other property, so QueryBuilder conditions and ordering on
         * it compare text: ordering by COUNT_PRINT puts "10" before "9".
         */
        public final static Property Count_print = new Property(19, String.class, "count_print", false, "COUNT_PRINT");
        public final static Property Date_printed = new Property(20, String.class, "date_printed", false, "DATE_PRINTED");
        /**
         * A flag held as a string; queries on it must compare against the same string form the
         * entity stores, since no boolean conversion happens anywhere in this class.
         */
        public final static Property Isprinted = new Property(21, String.class, "isprinted", false, "ISPRINTED");
        public final static Property Logistics_wd = new Property(22, String.class, "logistics_wd", false, "LOGISTICS_WD");
        public final static Property Province = new Property(23, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(24, String.class, "city", false, "CITY");
        public final static Property Area = new Property(25, String.class, "area", false, "AREA");
        public final static Property Type = new Property(26, String.class, "type", false, "TYPE");
        public final static Property Type2 = new Property(27, String.class, "type2", false, "TYPE2");
        public final static Property Postsite = new Property(28, String.class, "postsite", false, "POSTSITE");
        public final static Property Address = new Property(29, String.class, "address", false, "ADDRESS");
        public final static Property Checkjian = new Property(30, String.class, "checkjian", false, "CHECKJIAN");
        public final static Property Updatetime = new Property(31, String.class, "updatetime", false, "UPDATETIME");
        public final static Property Customerid = new Property(32, String.class, "customerid", false, "CUSTOMERID");
        public final static Property Comid = new Property(33, String.class, "comid", false, "COMID");
        public final static Property Bak = new Property(34, String.class, "bak", false, "BAK");
        public final static Property Address_sh = new Property(35, String.class, "address_sh", false, "ADDRESS_SH");
        public final static Property Type_tihuo = new Property(36, String.class, "type_tihuo", false, "TYPE_TIHUO");
        public final static Property Wd_tihuo = new Property(37, String.class, "wd_tihuo", false, "WD_TIHUO");
        public final static Property Name_products = new Property(38, String.class, "name_products", false, "NAME_PRODUCTS");
        public final static Property Pack_products = new Property(39, String.class, "pack_products", false, "PACK_PRODUCTS");
        public final static Property Money_insure = new Property(40, String.class, "money_insure", false, "MONEY_INSURE");
        public final static Property Type_money = new Property(41, String.class, "type_money", false, "TYPE_MONEY");
        /**
         * Range conditions on Weight also compare strings, so "100" counts as less than "20" in
         * SQL.
         */
        public final static Property Weight = new Property(42, String.class, "weight", false, "WEIGHT");
        public final static Property Volume = new Property(43, String.class, "volume", false, "VOLUME");
        public final static Property Rate = new Property(44, String.class, "rate", false, "RATE");
        public final static Property Churuku_state = new Property(45, String.class, "churuku_state", false, "CHURUKU_STATE");
        public final static Property Ordersendinfoid_old = new Property(46, String.class, "ordersendinfoid_old", false, "ORDERSENDINFOID_OLD");
        public final static Property Expressnum_old = new Property(47, String.class, "expressnum_old", false, "EXPRESSNUM_OLD");
        public final static Property Ordernum_old = new Property(48, String.class, "ordernum_old", false, "ORDERNUM_OLD");
        /**
         * The one property whose column name is not just the upper-cased property name: "replyArr"
         * maps to REPLY_ARR, so raw SQL and column-name lookups must use the underscore form.
         */
        public final static Property ReplyArr = new Property(49, String.class, "replyArr", false, "REPLY_ARR");
        /**
         * Last ordinal, 50, giving 51 properties in all; it pairs with bind index 51 and cursor
         * position offset + 50.
         */
        public final static Property Isdsyd = new Property(50, String.class, "isdsyd", false, "ISDSYD");
    };


    /**
     * Takes only the table configuration; the second constructor also hands the owning DaoSession
     * to AbstractDao.
     */
    public GeenDao_LogisticsOrderDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when the DAO belongs to a DaoSession, so the base class keeps a reference to the
     * session that created it.
     */
    public GeenDao_LogisticsOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, and a repeat
        // call does nothing. With false, a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the cursor positions readEntity relies on and must match the
        // Properties ordinals. ID is the only NOT NULL column, so every other field may be stored
        // as NULL. ID is a TEXT primary key, not an INTEGER one, so SQLite still keeps its own
        // hidden rowid apart from it.
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_LogisticsOrder\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ORDERID\" TEXT," + // 1: orderid
                "\"ORDERNUM\" TEXT," + // 2: ordernum
                "\"LOGISTICSID\" TEXT," + // 3: logisticsid
                "\"LOGISTICSNAME\" TEXT," + // 4: logisticsname
                "\"LOGISTICSSTR\" TEXT," + // 5: logisticsstr
                "\"EXPRESSNUM\" TEXT," + // 6: expressnum
                "\"FAHUOUSER\" TEXT," + // 7: fahuouser
                "\"FAHUORENPHONE\" TEXT," + // 8: fahuorenphone
                "\"FAHUOUSERID\" TEXT," + // 9: fahuouserid
                "\"TAKEUSER\" TEXT," + // 10: takeuser
                "\"TAKEPHONE\" TEXT," + // 11: takephone
                "\"CARRYFEE\" TEXT," + // 12: carryfee
                "\"PAYTYPE\" TEXT," + // 13: paytype
                "\"SENDDATE\" TEXT," + // 14: senddate
                "\"SENDDATE_REAL\" TEXT," + // 15: senddate_real
                "\"AGENCYPRICE\" TEXT," + // 16: agencyprice
                "\"CREATEID\" TEXT," + // 17: createid
                "\"CREATEDATE\" TEXT," + // 18: createdate
                "\"COUNT_PRINT\" TEXT," + // 19: count_print
                "\"DATE_PRINTED\" TEXT," + // 20: date_printed
                "\"ISPRINTED\" TEXT," + // 21: isprinted
                "\"LOGISTICS_WD\" TEXT," + // 22: logistics_wd
                "\"PROVINCE\" TEXT," + // 23: province
                "\"CITY\" TEXT," + // 24: city
                "\"AREA\" TEXT," + // 25: area
                "\"TYPE\" TEXT," + // 26: type
                "\"TYPE2\" TEXT," + // 27: type2
                "\"POSTSITE\" TEXT," + // 28: postsite
                "\"ADDRESS\" TEXT," + // 29: address
                "\"CHECKJIAN\" TEXT," + // 30: checkjian
                "\"UPDATETIME\" TEXT," + // 31: updatetime
                "\"CUSTOMERID\" TEXT," + // 32: customerid
                "\"COMID\" TEXT," + // 33: comid
                "\"BAK\" TEXT," + // 34: bak
                "\"ADDRESS_SH\" TEXT," + // 35: address_sh
                "\"TYPE_TIHUO\" TEXT," + // 36: type_tihuo
                "\"WD_TIHUO\" TEXT," + // 37: wd_tihuo
                "\"NAME_PRODUCTS\" TEXT," + // 38: name_products
                "\"PACK_PRODUCTS\" TEXT," + // 39: pack_products
                "\"MONEY_INSURE\" TEXT," + // 40: money_insure
                "\"TYPE_MONEY\" TEXT," + // 41: type_money
                "\"WEIGHT\" TEXT," + // 42: weight
                "\"VOLUME\" TEXT," + // 43: volume
                "\"RATE\" TEXT," + // 44: rate
                "\"CHURUKU_STATE\" TEXT," + // 45: churuku_state
                "\"ORDERSENDINFOID_OLD\" TEXT," + // 46: ordersendinfoid_old
                "\"EXPRESSNUM_OLD\" TEXT," + // 47: expressnum_old
                "\"ORDERNUM_OLD\" TEXT," + // 48: ordernum_old
                "\"REPLY_ARR\" TEXT," + // 49: replyArr
                "\"ISDSYD\" TEXT);"); // 50: isdsyd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error; with it the
        // call is a no-op. Either way, every stored row is removed along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_LogisticsOrder\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Parameter index is the property ordinal
     * plus one because statement parameters are 1-based; for example Weight, ordinal 42, binds at
     * 43. The SQLiteStatement overload below must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_LogisticsOrder entity) {
        // Statements are reused from one entity to the next, so old bindings are cleared first.
        // Without this, a null field would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        // A null id is skipped and leaves parameter 1 as NULL, which the NOT NULL primary key
        // rejects on insert. The caller must therefore set id before saving.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Each remaining field follows the same pattern: it is bound only when non-null, so a null
        // field reaches the row as SQL NULL and never as an empty string.
        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(2, orderid);
        }
 
        String ordernum = entity.getOrdernum();
        if (ordernum != null) {
            stmt.bindString(3, ordernum);
        }
 
        String logisticsid = entity.getLogisticsid();
        if (logisticsid != null) {
            stmt.bindString(4, logisticsid);
        }
 
        String logisticsname = entity.getLogisticsname();
        if (logisticsname != null) {
            stmt.bindString(5, logisticsname);
        }
 
        String logisticsstr = entity.getLogisticsstr();
        if (logisticsstr != null) {
            stmt.bindString(6, logisticsstr);
        }
 
        String expressnum = entity.getExpressnum();
        if (expressnum != null) {
            stmt.bindString(7, expressnum);
        }
 
        String fahuouser = entity.getFahuouser();
        if (fahuouser != null) {
            stmt.bindString(8, fahuouser);
        }
 
        String fahuorenphone = entity.getFahuorenphone();
        if (fahuorenphone != null) {
            stmt.bindString(9, fahuorenphone);
        }
 
        String fahuouserid = entity.getFahuouserid();
        if (fahuouserid != null) {
            stmt.bindString(10, fahuouserid);
        }
 
        String takeuser = entity.getTakeuser();
        if (takeuser != null) {
            stmt.bindString(11, takeuser);
        }
 
        String takephone = entity.getTakephone();
        if (takephone != null) {
            stmt.bindString(12, takephone);
        }
 
        // Money-like values such as carryfee are bound exactly as the entity holds them; nothing
        // is parsed, rounded or formatted on the way into the column.
        String carryfee = entity.getCarryfee();
        if (carryfee != null) {
            stmt.bindString(13, carryfee);
        }
 
        String paytype = entity.getPaytype();
        if (paytype != null) {
            stmt.bindString(14, paytype);
        }
 
        String senddate = entity.getSenddate();
        if (senddate != null) {
            stmt.bindString(15, senddate);
        }
 
        String senddate_real = entity.getSenddate_real();
        if (senddate_real != null) {
            stmt.bindString(16, senddate_real);
        }
 
        String agencyprice = entity.getAgencyprice();
        if (agencyprice != null) {
            stmt.bindString(17, agencyprice);
        }
 
        String createid = entity.getCreateid();
        if (createid != null) {
            stmt.bindString(18, createid);
        }
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(19, createdate);
        }
 
        String count_print = entity.getCount_print();
        if (count_print != null) {
            stmt.bindString(20, count_print);
        }
 
        String date_printed = entity.getDate_printed();
        if (date_printed != null) {
            stmt.bindString(21, date_printed);
        }
 
        // An unset isprinted is stored as NULL rather than as any false-like string, so queries
        // for unprinted rows have to allow for NULL as well as whatever value the entity uses.
        String isprinted = entity.getIsprinted();
        if (isprinted != null) {
            stmt.bindString(22, isprinted);
        }
 
        String logistics_wd = entity.getLogistics_wd();
        if (logistics_wd != null) {
            stmt.bindString(23, logistics_wd);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(24, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(25, city);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(26, area);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(27, type);
        }
 
        String type2 = entity.getType2();
        if (type2 != null) {
            stmt.bindString(28, type2);
        }
 
        String postsite = entity.getPostsite();
        if (postsite != null) {
            stmt.bindString(29, postsite);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(30, address);
        }
 
        String checkjian = entity.getCheckjian();
        if (checkjian != null) {
            stmt.bindString(31, checkjian);
        }
 
        // updatetime is plain text too. Ordering or comparing by it in SQL is lexicographic, which
        // matches time order only when all values share one fixed-width format.
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(32, updatetime);
        }
 
        String customerid = entity.getCustomerid();
        if (customerid != null) {
            stmt.bindString(33, customerid);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(34, comid);
        }
 
        String bak = entity.getBak();
        if (bak != null) {
            stmt.bindString(35, bak);
        }
 
        String address_sh = entity.getAddress_sh();
        if (address_sh != null) {
            stmt.bindString(36, address_sh);
        }
 
        String type_tihuo = entity.getType_tihuo();
        if (type_tihuo != null) {
            stmt.bindString(37, type_tihuo);
        }
 
        String wd_tihuo = entity.getWd_tihuo();
        if (wd_tihuo != null) {
            stmt.bindString(38, wd_tihuo);
        }
 
        String name_products = entity.getName_products();
        if (name_products != null) {
            stmt.bindString(39, name_products);
        }
 
        String pack_products = entity.getPack_products();
        if (pack_products != null) {
            stmt.bindString(40, pack_products);
        }
 
        String money_insure = entity.getMoney_insure();
        if (money_insure != null) {
            stmt.bindString(41, money_insure);
        }
 
        String type_money = entity.getType_money();
        if (type_money != null) {
            stmt.bindString(42, type_money);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(43, weight);
        }
 
        String volume = entity.getVolume();
        if (volume != null) {
            stmt.bindString(44, volume);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(45, rate);
        }
 
        String churuku_state = entity.getChuruku_state();
        if (churuku_state != null) {
            stmt.bindString(46, churuku_state);
        }
 
        String ordersendinfoid_old = entity.getOrdersendinfoid_old();
        if (ordersendinfoid_old != null) {
            stmt.bindString(47, ordersendinfoid_old);
        }
 
        String expressnum_old = entity.getExpressnum_old();
        if (expressnum_old != null) {
            stmt.bindString(48, expressnum_old);
        }
 
        String ordernum_old = entity.getOrdernum_old();
        if (ordernum_old != null) {
            stmt.bindString(49, ordernum_old);
        }
 
        // replyArr goes into REPLY_ARR at index 50. Binding is purely positional, so the column's
        // different spelling plays no part here.
        String replyArr = entity.getReplyArr();
        if (replyArr != null) {
            stmt.bindString(50, replyArr);
        }
 
        // isdsyd takes the last parameter, 51. The insert statement must therefore have exactly 51
        // placeholders in createTable order.
        String isdsyd = entity.getIsdsyd();
        if (isdsyd != null) {
            stmt.bindString(51, isdsyd);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on Android's SQLiteStatement directly.
     * The two must be edited together, or rows written through one path would differ from rows
     * written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_LogisticsOrder entity) {
        // After clearBindings every index that the checks below leave unbound is NULL, which is
        // how null fields are stored on this path too.
        stmt.clearBindings();

        // Index 1 again holds the key. The order of the bind calls does not matter, only the index
        // each one uses.
        String id = entity.getId();
        // SQLiteStatement.bindString throws IllegalArgumentException for a null value, so the
        // preceding null test on each field is required here and not just tidy.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(2, orderid);
        }
 
        String ordernum = entity.getOrdernum();
        if (ordernum != null) {
            stmt.bindString(3, ordernum);
        }
 
        String logisticsid = entity.getLogisticsid();
        if (logisticsid != null) {
            stmt.bindString(4, logisticsid);
        }
 
        String logisticsname = entity.getLogisticsname();
        if (logisticsname != null) {
            stmt.bindString(5, logisticsname);
        }
 
        String logisticsstr = entity.getLogisticsstr();
        if (logisticsstr != null) {
            stmt.bindString(6, logisticsstr);
        }
 
        String expressnum = entity.getExpressnum();
        if (expressnum != null) {
            stmt.bindString(7, expressnum);
        }
 
        String fahuouser = entity.getFahuouser();
        if (fahuouser != null) {
            stmt.bindString(8, fahuouser);
        }
 
        String fahuorenphone = entity.getFahuorenphone();
        if (fahuorenphone != null) {
            stmt.bindString(9, fahuorenphone);
        }
 
        String fahuouserid = entity.getFahuouserid();
        if (fahuouserid != null) {
            stmt.bindString(10, fahuouserid);
        }
 
        String takeuser = entity.getTakeuser();
        if (takeuser != null) {
            stmt.bindString(11, takeuser);
        }
 
        String takephone = entity.getTakephone();
        if (takephone != null) {
            stmt.bindString(12, takephone);
        }
 
        String carryfee = entity.getCarryfee();
        if (carryfee != null) {
            stmt.bindString(13, carryfee);
        }
 
        String paytype = entity.getPaytype();
        if (paytype != null) {
            stmt.bindString(14, paytype);
        }
 
        String senddate = entity.getSenddate();
        if (senddate != null) {
            stmt.bindString(15, senddate);
        }
 
        String senddate_real = entity.getSenddate_real();
        if (senddate_real != null) {
            stmt.bindString(16, senddate_real);
        }
 
        String agencyprice = entity.getAgencyprice();
        if (agencyprice != null) {
            stmt.bindString(17, agencyprice);
        }
 
        String createid = entity.getCreateid();
        if (createid != null) {
            stmt.bindString(18, createid);
        }
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(19, createdate);
        }
 
        String count_print = entity.getCount_print();
        if (count_print != null) {
            stmt.bindString(20, count_print);
        }
 
        String date_printed = entity.getDate_printed();
        if (date_printed != null) {
            stmt.bindString(21, date_printed);
        }
 
        String isprinted = entity.getIsprinted();
        if (isprinted != null) {
            stmt.bindString(22, isprinted);
        }
 
        String logistics_wd = entity.getLogistics_wd();
        if (logistics_wd != null) {
            stmt.bindString(23, logistics_wd);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(24, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(25, city);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(26, area);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(27, type);
        }
 
        String type2 = entity.getType2();
        if (type2 != null) {
            stmt.bindString(28, type2);
        }
 
        String postsite = entity.getPostsite();
        if (postsite != null) {
            stmt.bindString(29, postsite);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(30, address);
        }
 
        String checkjian = entity.getCheckjian();
        if (checkjian != null) {
            stmt.bindString(31, checkjian);
        }
 
        // Must bind updatetime at 32 exactly as the other overload does; a mismatch between the
        // two methods would put the value in a different column depending on which statement type
        // the caller used.
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(32, updatetime);
        }
 
        String customerid = entity.getCustomerid();
        if (customerid != null) {
            stmt.bindString(33, customerid);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(34, comid);
        }
 
        String bak = entity.getBak();
        if (bak != null) {
            stmt.bindString(35, bak);
        }
 
        String address_sh = entity.getAddress_sh();
        if (address_sh != null) {
            stmt.bindString(36, address_sh);
        }
 
        String type_tihuo = entity.getType_tihuo();
        if (type_tihuo != null) {
            stmt.bindString(37, type_tihuo);
        }
 
        String wd_tihuo = entity.getWd_tihuo();
        if (wd_tihuo != null) {
            stmt.bindString(38, wd_tihuo);
        }
 
        String name_products = entity.getName_products();
        if (name_products != null) {
            stmt.bindString(39, name_products);
        }
 
        String pack_products = entity.getPack_products();
        if (pack_products != null) {
            stmt.bindString(40, pack_products);
        }
 
        String money_insure = entity.getMoney_insure();
        if (money_insure != null) {
            stmt.bindString(41, money_insure);
        }
 
        String type_money = entity.getType_money();
        if (type_money != null) {
            stmt.bindString(42, type_money);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(43, weight);
        }
 
        String volume = entity.getVolume();
        if (volume != null) {
            stmt.bindString(44, volume);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(45, rate);
        }
 
        String churuku_state = entity.getChuruku_state();
        if (churuku_state != null) {
            stmt.bindString(46, churuku_state);
        }
 
        String ordersendinfoid_old = entity.getOrdersendinfoid_old();
        if (ordersendinfoid_old != null) {
            stmt.bindString(47, ordersendinfoid_old);
        }
 
        String expressnum_old = entity.getExpressnum_old();
        if (expressnum_old != null) {
            stmt.bindString(48, expressnum_old);
        }
 
        String ordernum_old = entity.getOrdernum_old();
        if (ordernum_old != null) {
            stmt.bindString(49, ordernum_old);
        }
 
        String replyArr = entity.getReplyArr();
        if (replyArr != null) {
            stmt.bindString(50, replyArr);
        }
 
        // Ends at index 51 like the other overload. A field added to the entity needs a new block
        // in both bindValues methods, a new column in createTable and a new read in both
        // readEntity methods.
        String isdsyd = entity.getIsdsyd();
        if (isdsyd != null) {
            stmt.bindString(51, isdsyd);
        }
    }

    /**
     * Reads only the key column, at offset + 0 to match the Id ordinal, without building an
     * entity; a NULL column yields null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GeenDao_LogisticsOrder readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 51-argument constructor, whose parameter order must
        // match the column order. offset shifts every read: with offset 0, id is column 0 and
        // isdsyd column 50; with offset 5 they are columns 5 and 55. That second case arises when
        // this entity's columns follow other columns in the same cursor row.
        GeenDao_LogisticsOrder entity = new GeenDao_LogisticsOrder(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ordernum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logisticsid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logisticsname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logisticsstr
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // expressnum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fahuouser
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fahuorenphone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fahuouserid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // takeuser
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // takephone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // carryfee
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // paytype
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // senddate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // senddate_real
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // agencyprice
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // createdate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // count_print
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // date_printed
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // isprinted
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // logistics_wd
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // province
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // city
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // area
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // type
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // type2
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // postsite
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // address
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // checkjian
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // updatetime
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // customerid
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // comid
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // bak
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // address_sh
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // type_tihuo
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // wd_tihuo
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // name_products
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // pack_products
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // money_insure
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // type_money
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // weight
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // volume
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // rate
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // churuku_state
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // ordersendinfoid_old
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // expressnum_old
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // ordernum_old
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // replyArr
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50) // isdsyd
        );
        // Every field, id included, comes straight from the cursor; NULL columns become null
        // fields and no default values are filled in.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeenDao_LogisticsOrder entity, int offset) {
        // Overwrites every field of an existing instance from the row, setting a field to null
        // whenever its column is NULL, so a reloaded entity keeps no stale values. The setter
        // calls may run in any order, but each one's offset must match its column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrdernum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogisticsid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogisticsname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogisticsstr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpressnum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFahuouser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFahuorenphone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFahuouserid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTakeuser(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTakephone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCarryfee(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPaytype(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSenddate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // senddate_real comes from offset + 15, right after senddate at offset + 14, matching
        // ordinals 15 and 14 in Properties.
        entity.setSenddate_real(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAgencyprice(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreateid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCreatedate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCount_print(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDate_printed(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsprinted(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLogistics_wd(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setProvince(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCity(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setArea(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setType2(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setPostsite(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setAddress(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCheckjian(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUpdatetime(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setCustomerid(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setComid(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setBak(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setAddress_sh(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setType_tihuo(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setWd_tihuo(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setName_products(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setPack_products(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setMoney_insure(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setType_money(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setWeight(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setVolume(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setRate(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setChuruku_state(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setOrdersendinfoid_old(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setExpressnum_old(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setOrdernum_old(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setReplyArr(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        // Last column, offset + 50. A column added to the table needs a matching setter line here
        // as well as an argument in the constructor call above.
        entity.setIsdsyd(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GeenDao_LogisticsOrder entity, long rowId) {
        // rowId is ignored: ID is a TEXT key, so SQLite's rowid is a separate hidden value. The
        // key is the id the entity already carried before the insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GeenDao_LogisticsOrder entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GeenDao_LogisticsOrder entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException; an entity with a null id reports that it has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that stored rows of this type may be changed later, not
        // only inserted and read.
        return true;
    }
    
}
