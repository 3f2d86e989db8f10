/*
 * Stores and loads client records between the GeenDao_Client entity and a 39-column SQLite table
 * through the greenDAO AbstractDao base class, keyed by the text customerid. Writes go from the
 * entity into bindValues, which fills a prepared statement by 1-based parameter index. Reads go
 * from a cursor through readKey or readEntity, which take columns by offset plus position. The
 * Properties ordinals, the column order in createTable, the bind indices and the cursor positions
 * all encode one ordering, so any change to a column has to be made in all four places.
 * createTable must have run on a database before inserts or queries can reach the table, and
 * dropTable removes the table together with its rows.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_Client".
*/
public class GeenDao_ClientDao extends AbstractDao<GeenDao_Client, String> {

    /**
     * Must equal the quoted table name written literally in createTable and dropTable. Those SQL
     * strings do not read this constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "GeenDao_Client";

    /**
     * Properties of entity GeenDao_Client.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is the cursor position relative to offset in readEntity, and
         * one less than its parameter index in bindValues. For example, Customerid is ordinal 0,
         * cursor position offset+0 and bind index 1. It is the only property flagged as primary
         * key, matching CUSTOMERID TEXT PRIMARY KEY NOT NULL.
         */
        public final static Property Customerid = new Property(0, String.class, "customerid", true, "CUSTOMERID");
        /**
         * Every non-key property passes false as the primary-key flag, and each String property
         * corresponds to a TEXT column in createTable.
         */
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        public final static Property Customername = new Property(2, String.class, "customername", false, "CUSTOMERNAME");
        public final static Property Headimg = new Property(3, String.class, "headimg", false, "HEADIMG");
        public final static Property State = new Property(4, String.class, "state", false, "STATE");
        public final static Property Ishide = new Property(5, String.class, "ishide", false, "ISHIDE");
        /**
         * Its column name is lowercase, unlike most of its siblings, and must be spelled exactly
         * as in the CREATE TABLE string. The same holds for ntsproductids and areas below.
         */
        public final static Property Levelid = new Property(6, String.class, "levelid", false, "levelid");
        public final static Property Editversion = new Property(7, String.class, "editversion", false, "EDITVERSION");
        public final static Property Updatetime = new Property(8, String.class, "updatetime", false, "UPDATETIME");
        public final static Property Ywyid = new Property(9, String.class, "ywyid", false, "YWYID");
        public final static Property Lat = new Property(10, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(11, String.class, "lng", false, "LNG");
        public final static Property Address = new Property(12, String.class, "address", false, "ADDRESS");
        public final static Property Detail_product_price = new Property(13, String.class, "detail_product_price", false, "DETAIL_PRODUCT_PRICE");
        public final static Property Sendtype = new Property(14, String.class, "sendtype", false, "SENDTYPE");
        public final static Property Sendtype1 = new Property(15, String.class, "sendtype1", false, "SENDTYPE1");
        public final static Property Sendtype2 = new Property(16, String.class, "sendtype2", false, "SENDTYPE2");
        public final static Property Carryfeecdtype = new Property(17, String.class, "carryfeecdtype", false, "CARRYFEECDTYPE");
        public final static Property Carryfeepercent = new Property(18, String.class, "carryfeepercent", false, "CARRYFEEPERCENT");
        public final static Property Carryfeetypedetail3 = new Property(19, String.class, "carryfeetypedetail3", false, "CARRYFEETYPEDETAIL3");
        public final static Property Carryfeetypedetail4 = new Property(20, String.class, "carryfeetypedetail4", false, "CARRYFEETYPEDETAIL4");
        public final static Property Detail_wldz3 = new Property(21, String.class, "detail_wldz3", false, "DETAIL_WLDZ3");
        public final static Property Mol_last = new Property(22, String.class, "mol_last", false, "MOL_LAST");
        public final static Property Zdata_last = new Property(23, String.class, "zdata_last", false, "ZDATA_LAST");
        public final static Property SelledProductids = new Property(24, String.class, "selledProductids", false, "SELLED_PRODUCTIDS");
        public final static Property Logisticsid = new Property(25, String.class, "logisticsid", false, "LOGISTICSID");
        public final static Property Yuejunmoney = new Property(26, String.class, "yuejunmoney", false, "YUEJUNMONEY");
        public final static Property Count_sell = new Property(27, String.class, "count_sell", false, "COUNT_SELL");
        public final static Property Senddate_first = new Property(28, String.class, "senddate_first", false, "SENDDATE_FIRST");
        public final static Property Imgs = new Property(29, String.class, "imgs", false, "IMGS");
        public final static Property Comid = new Property(30, String.class, "comid", false, "COMID");
        public final static Property Ntsproductids = new Property(31, String.class, "ntsproductids", false, "ntsproductids");
        public final static Property Areas = new Property(32, String.class, "areas", false, "areas");
        /**
         * One of the two Float properties, stored in a REAL column. It is bound with bindDouble
         * and read back with getFloat, so a value passes through double on the way in and is
         * narrowed to float on load.
         */
        public final static Property Debt_balance = new Property(33, Float.class, "debt_balance", false, "DEBT_BALANCE");
        public final static Property Local_money_yuejun_date = new Property(34, String.class, "local_money_yuejun_date", false, "LOCAL_MONEY_YUEJUN_DATE");
        public final static Property Money_yuejun = new Property(35, String.class, "money_yuejun", false, "MONEY_YUEJUN");
        /**
         * The second Float property: ordinal 36, bind index 37, cursor position offset+36.
         */
        public final static Property Money_qimo_last = new Property(36, Float.class, "money_qimo_last", false, "MONEY_QIMO_LAST");
        public final static Property Debt_balance_date = new Property(37, String.class, "debt_balance_date", false, "DEBT_BALANCE_DATE");
        /**
         * The highest ordinal is 38, so the table has 39 columns and the largest bind index is 39.
         */
        public final static Property Updatetime_customer_monthdzd = new Property(38, String.class, "updatetime_customer_monthdzd", false, "UPDATETIME_CUSTOMER_MONTHDZD");
    }


    /**
     * Builds the DAO without a session, handing the table configuration straight to the base
     * class.
     */
    public GeenDao_ClientDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning session to the base class, together with the configuration.
     */
    public GeenDao_ClientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "GeenDao_Client",
        // so running it on a database that already has the table does nothing. With false, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines positions 0 to 38, which bindValues and readEntity rely
        // on. Only DEBT_BALANCE and MONEY_QIMO_LAST are REAL; all others are TEXT. Only CUSTOMERID
        // is NOT NULL, so SQLite rejects inserting an entity whose customerid is null.
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_Client\" (" + //
                "\"CUSTOMERID\" TEXT PRIMARY KEY NOT NULL ," + // 0: customerid
                "\"MOBILE\" TEXT," + // 1: mobile
                "\"CUSTOMERNAME\" TEXT," + // 2: customername
                "\"HEADIMG\" TEXT," + // 3: headimg
                "\"STATE\" TEXT," + // 4: state
                "\"ISHIDE\" TEXT," + // 5: ishide
                "\"levelid\" TEXT," + // 6: levelid
                "\"EDITVERSION\" TEXT," + // 7: editversion
                "\"UPDATETIME\" TEXT," + // 8: updatetime
                "\"YWYID\" TEXT," + // 9: ywyid
                "\"LAT\" TEXT," + // 10: lat
                "\"LNG\" TEXT," + // 11: lng
                "\"ADDRESS\" TEXT," + // 12: address
                "\"DETAIL_PRODUCT_PRICE\" TEXT," + // 13: detail_product_price
                "\"SENDTYPE\" TEXT," + // 14: sendtype
                "\"SENDTYPE1\" TEXT," + // 15: sendtype1
                "\"SENDTYPE2\" TEXT," + // 16: sendtype2
                "\"CARRYFEECDTYPE\" TEXT," + // 17: carryfeecdtype
                "\"CARRYFEEPERCENT\" TEXT," + // 18: carryfeepercent
                "\"CARRYFEETYPEDETAIL3\" TEXT," + // 19: carryfeetypedetail3
                "\"CARRYFEETYPEDETAIL4\" TEXT," + // 20: carryfeetypedetail4
                "\"DETAIL_WLDZ3\" TEXT," + // 21: detail_wldz3
                "\"MOL_LAST\" TEXT," + // 22: mol_last
                "\"ZDATA_LAST\" TEXT," + // 23: zdata_last
                "\"SELLED_PRODUCTIDS\" TEXT," + // 24: selledProductids
                "\"LOGISTICSID\" TEXT," + // 25: logisticsid
                "\"YUEJUNMONEY\" TEXT," + // 26: yuejunmoney
                "\"COUNT_SELL\" TEXT," + // 27: count_sell
                "\"SENDDATE_FIRST\" TEXT," + // 28: senddate_first
                "\"IMGS\" TEXT," + // 29: imgs
                "\"COMID\" TEXT," + // 30: comid
                "\"ntsproductids\" TEXT," + // 31: ntsproductids
                "\"areas\" TEXT," + // 32: areas
                "\"DEBT_BALANCE\" REAL," + // 33: debt_balance
                "\"LOCAL_MONEY_YUEJUN_DATE\" TEXT," + // 34: local_money_yuejun_date
                "\"MONEY_YUEJUN\" TEXT," + // 35: money_yuejun
                "\"MONEY_QIMO_LAST\" REAL," + // 36: money_qimo_last
                "\"DEBT_BALANCE_DATE\" TEXT," + // 37: debt_balance_date
                "\"UPDATETIME_CUSTOMER_MONTHDZD\" TEXT);"); // 38: updatetime_customer_monthdzd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the statement is DROP TABLE IF EXISTS "GeenDao_Client", which
        // tolerates a missing table. With false, a missing table makes execSQL throw. In both
        // cases every stored client row is gone afterwards.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_Client\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, for greenDAO's Database wrapper. The
     * SQLiteStatement overload below does the same for a plain Android statement, and both must
     * stay identical in index and bind type.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_Client entity) {
        // Clearing first matters when a statement is reused. A field that is null now would
        // otherwise keep the value bound for the previous entity; after clearing, any parameter
        // left unbound is NULL.
        stmt.clearBindings();
 
        String customerid = entity.getCustomerid();
        // A null value is skipped, leaving the parameter NULL after clearBindings. For customerid,
        // that NULL then breaks the NOT NULL primary key, so the insert fails.
        if (customerid != null) {
            stmt.bindString(1, customerid);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
 
        String customername = entity.getCustomername();
        if (customername != null) {
            stmt.bindString(3, customername);
        }
 
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(4, headimg);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        String ishide = entity.getIshide();
        if (ishide != null) {
            stmt.bindString(6, ishide);
        }
 
        String levelid = entity.getLevelid();
        if (levelid != null) {
            stmt.bindString(7, levelid);
        }
 
        String editversion = entity.getEditversion();
        if (editversion != null) {
            stmt.bindString(8, editversion);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(9, updatetime);
        }
 
        String ywyid = entity.getYwyid();
        if (ywyid != null) {
            stmt.bindString(10, ywyid);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(11, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(12, lng);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, address);
        }
 
        String detail_product_price = entity.getDetail_product_price();
        if (detail_product_price != null) {
            stmt.bindString(14, detail_product_price);
        }
 
        String sendtype = entity.getSendtype();
        if (sendtype != null) {
            stmt.bindString(15, sendtype);
        }
 
        String sendtype1 = entity.getSendtype1();
        if (sendtype1 != null) {
            stmt.bindString(16, sendtype1);
        }
 
        String sendtype2 = entity.getSendtype2();
        if (sendtype2 != null) {
            stmt.bindString(17, sendtype2);
        }
 
        String carryfeecdtype = entity.getCarryfeecdtype();
        if (carryfeecdtype != null) {
            stmt.bindString(18, carryfeecdtype);
        }
 
        String carryfeepercent = entity.getCarryfeepercent();
        if (carryfeepercent != null) {
            stmt.bindString(19, carryfeepercent);
        }
 
        String carryfeetypedetail3 = entity.getCarryfeetypedetail3();
        if (carryfeetypedetail3 != null) {
            stmt.bindString(20, carryfeetypedetail3);
        }
 
        String carryfeetypedetail4 = entity.getCarryfeetypedetail4();
        if (carryfeetypedetail4 != null) {
            stmt.bindString(21, carryfeetypedetail4);
        }
 
        String detail_wldz3 = entity.getDetail_wldz3();
        if (detail_wldz3 != null) {
            stmt.bindString(22, detail_wldz3);
        }
 
        String mol_last = entity.getMol_last();
        if (mol_last != null) {
            stmt.bindString(23, mol_last);
        }
 
        String zdata_last = entity.getZdata_last();
        if (zdata_last != null) {
            stmt.bindString(24, zdata_last);
        }
 
        String selledProductids = entity.getSelledProductids();
        if (selledProductids != null) {
            stmt.bindString(25, selledProductids);
        }
 
        String logisticsid = entity.getLogisticsid();
        if (logisticsid != null) {
            stmt.bindString(26, logisticsid);
        }
 
        String yuejunmoney = entity.getYuejunmoney();
        if (yuejunmoney != null) {
            stmt.bindString(27, yuejunmoney);
        }
 
        String count_sell = entity.getCount_sell();
        if (count_sell != null) {
            stmt.bindString(28, count_sell);
        }
 
        String senddate_first = entity.getSenddate_first();
        if (senddate_first != null) {
            stmt.bindString(29, senddate_first);
        }
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(30, imgs);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(31, comid);
        }
 
        String ntsproductids = entity.getNtsproductids();
        if (ntsproductids != null) {
            stmt.bindString(32, ntsproductids);
        }
 
        String areas = entity.getAreas();
        if (areas != null) {
            stmt.bindString(33, areas);
        }
 
        // The null check comes before binding because bindDouble takes a primitive, and unboxing a
        // null Float would throw. A non-null value is unboxed and widened from float to double.
        Float debt_balance = entity.getDebt_balance();
        if (debt_balance != null) {
            // Index 34 is ordinal 33 plus one, because SQLite parameters start at 1 while Property
            // ordinals start at 0.
            stmt.bindDouble(34, debt_balance);
        }
 
        String local_money_yuejun_date = entity.getLocal_money_yuejun_date();
        if (local_money_yuejun_date != null) {
            stmt.bindString(35, local_money_yuejun_date);
        }
 
        String money_yuejun = entity.getMoney_yuejun();
        if (money_yuejun != null) {
            stmt.bindString(36, money_yuejun);
        }
 
        Float money_qimo_last = entity.getMoney_qimo_last();
        if (money_qimo_last != null) {
            // Ordinal 36 goes to index 37 with the same widening; a value such as 12.5f binds as
            // 12.5.
            stmt.bindDouble(37, money_qimo_last);
        }
 
        String debt_balance_date = entity.getDebt_balance_date();
        if (debt_balance_date != null) {
            stmt.bindString(38, debt_balance_date);
        }
 
        String updatetime_customer_monthdzd = entity.getUpdatetime_customer_monthdzd();
        if (updatetime_customer_monthdzd != null) {
            // Index 39, the largest, belongs to the 39th and last column,
            // UPDATETIME_CUSTOMER_MONTHDZD.
            stmt.bindString(39, updatetime_customer_monthdzd);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, index for index and type for type, for
     * callers that hold a plain Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_Client entity) {
        stmt.clearBindings();
 
        String customerid = entity.getCustomerid();
        if (customerid != null) {
            stmt.bindString(1, customerid);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
 
        String customername = entity.getCustomername();
        if (customername != null) {
            stmt.bindString(3, customername);
        }
 
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(4, headimg);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        String ishide = entity.getIshide();
        if (ishide != null) {
            stmt.bindString(6, ishide);
        }
 
        String levelid = entity.getLevelid();
        if (levelid != null) {
            stmt.bindString(7, levelid);
        }
 
        String editversion = entity.getEditversion();
        if (editversion != null) {
            stmt.bindString(8, editversion);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(9, updatetime);
        }
 
        String ywyid = entity.getYwyid();
        if (ywyid != null) {
            stmt.bindString(10, ywyid);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(11, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(12, lng);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, address);
        }
 
        String detail_product_price = entity.getDetail_product_price();
        if (detail_product_price != null) {
            stmt.bindString(14, detail_product_price);
        }
 
        String sendtype = entity.getSendtype();
        if (sendtype != null) {
            stmt.bindString(15, sendtype);
        }
 
        String sendtype1 = entity.getSendtype1();
        if (sendtype1 != null) {
            stmt.bindString(16, sendtype1);
        }
 
        String sendtype2 = entity.getSendtype2();
        if (sendtype2 != null) {
            stmt.bindString(17, sendtype2);
        }
 
        String carryfeecdtype = entity.getCarryfeecdtype();
        if (carryfeecdtype != null) {
            stmt.bindString(18, carryfeecdtype);
        }
 
        String carryfeepercent = entity.getCarryfeepercent();
        if (carryfeepercent != null) {
            stmt.bindString(19, carryfeepercent);
        }
 
        String carryfeetypedetail3 = entity.getCarryfeetypedetail3();
        if (carryfeetypedetail3 != null) {
            stmt.bindString(20, carryfeetypedetail3);
        }
 
        String carryfeetypedetail4 = entity.getCarryfeetypedetail4();
        if (carryfeetypedetail4 != null) {
            stmt.bindString(21, carryfeetypedetail4);
        }
 
        String detail_wldz3 = entity.getDetail_wldz3();
        if (detail_wldz3 != null) {
            stmt.bindString(22, detail_wldz3);
        }
 
        String mol_last = entity.getMol_last();
        if (mol_last != null) {
            stmt.bindString(23, mol_last);
        }
 
        String zdata_last = entity.getZdata_last();
        if (zdata_last != null) {
            stmt.bindString(24, zdata_last);
        }
 
        String selledProductids = entity.getSelledProductids();
        if (selledProductids != null) {
            stmt.bindString(25, selledProductids);
        }
 
        String logisticsid = entity.getLogisticsid();
        if (logisticsid != null) {
            stmt.bindString(26, logisticsid);
        }
 
        String yuejunmoney = entity.getYuejunmoney();
        if (yuejunmoney != null) {
            stmt.bindString(27, yuejunmoney);
        }
 
        String count_sell = entity.getCount_sell();
        if (count_sell != null) {
            stmt.bindString(28, count_sell);
        }
 
        String senddate_first = entity.getSenddate_first();
        if (senddate_first != null) {
            stmt.bindString(29, senddate_first);
        }
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(30, imgs);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(31, comid);
        }
 
        String ntsproductids = entity.getNtsproductids();
        if (ntsproductids != null) {
            stmt.bindString(32, ntsproductids);
        }
 
        String areas = entity.getAreas();
        if (areas != null) {
            stmt.bindString(33, areas);
        }
 
        // Unboxed only after the null check and widened for bindDouble, mirroring the first
        // overload at index 34.
        Float debt_balance = entity.getDebt_balance();
        if (debt_balance != null) {
            stmt.bindDouble(34, debt_balance);
        }
 
        String local_money_yuejun_date = entity.getLocal_money_yuejun_date();
        if (local_money_yuejun_date != null) {
            stmt.bindString(35, local_money_yuejun_date);
        }
 
        String money_yuejun = entity.getMoney_yuejun();
        if (money_yuejun != null) {
            stmt.bindString(36, money_yuejun);
        }
 
        Float money_qimo_last = entity.getMoney_qimo_last();
        if (money_qimo_last != null) {
            stmt.bindDouble(37, money_qimo_last);
        }
 
        String debt_balance_date = entity.getDebt_balance_date();
        if (debt_balance_date != null) {
            stmt.bindString(38, debt_balance_date);
        }
 
        String updatetime_customer_monthdzd = entity.getUpdatetime_customer_monthdzd();
        if (updatetime_customer_monthdzd != null) {
            stmt.bindString(39, updatetime_customer_monthdzd);
        }
    }

    /**
     * Reads the primary key from the first column of this entity's block in the cursor. offset
     * lets the block start later in the row; with offset 5, customerid comes from column 5.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key explicitly, rather than depending on how getString
        // treats NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GeenDao_Client readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match both the entity
        // constructor's parameter order and the column order. Swapping two String arguments would
        // still compile and would silently swap the fields. For example, with offset 0, column 33
        // supplies debt_balance through getFloat, and a NULL there becomes a null Float rather
        // than 0 because isNull is checked first.
        GeenDao_Client entity = new GeenDao_Client( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // customerid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mobile
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customername
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headimg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ishide
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // levelid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // editversion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updatetime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ywyid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lat
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lng
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // address
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // detail_product_price
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sendtype
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sendtype1
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sendtype2
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // carryfeecdtype
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // carryfeepercent
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // carryfeetypedetail3
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // carryfeetypedetail4
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // detail_wldz3
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // mol_last
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // zdata_last
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // selledProductids
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // logisticsid
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // yuejunmoney
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // count_sell
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // senddate_first
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // imgs
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // comid
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // ntsproductids
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // areas
            cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33), // debt_balance
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // local_money_yuejun_date
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // money_yuejun
            cursor.isNull(offset + 36) ? null : cursor.getFloat(offset + 36), // money_qimo_last
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // debt_balance_date
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // updatetime_customer_monthdzd
        );
        // The new object is returned directly; nothing in this method caches or registers it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeenDao_Client entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, including the key, using
        // the same offsets as the constructing variant. This lets an object be reloaded in place,
        // so every reference to it sees the stored values.
        entity.setCustomerid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadimg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIshide(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Fields are read by position, not by column name, so the lowercase spelling of levelid
        // has no effect here. It matters only where the Property column name is used.
        entity.setLevelid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEditversion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatetime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setYwyid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLat(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLng(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDetail_product_price(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSendtype(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSendtype1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSendtype2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCarryfeecdtype(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCarryfeepercent(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCarryfeetypedetail3(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCarryfeetypedetail4(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDetail_wldz3(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMol_last(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setZdata_last(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSelledProductids(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLogisticsid(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setYuejunmoney(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCount_sell(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSenddate_first(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setImgs(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setComid(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setNtsproductids(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setAreas(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // A NULL REAL column sets null rather than 0, so a missing balance stays distinct from a
        // zero balance.
        entity.setDebt_balance(cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33));
        entity.setLocal_money_yuejun_date(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setMoney_yuejun(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setMoney_qimo_last(cursor.isNull(offset + 36) ? null : cursor.getFloat(offset + 36));
        entity.setDebt_balance_date(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // offset+38 is the last column this entity occupies; any columns after its block begin at
        // offset+39.
        entity.setUpdatetime_customer_monthdzd(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GeenDao_Client entity, long rowId) {
        // The key is the text customerid the entity already carries, so the rowId from the insert
        // is ignored. A TEXT primary key is not an alias of SQLite's rowid, so the two values are
        // unrelated.
        return entity.getCustomerid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GeenDao_Client entity) {
        // Tolerates null: a null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCustomerid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_Client entity) {
        // True only when customerid is set. Unlike getKey, this calls the getter on entity
        // directly, so the argument must not be null.
        return entity.getCustomerid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Always reports this entity type to the base class as updatable.
        return true;
    }
    
}
