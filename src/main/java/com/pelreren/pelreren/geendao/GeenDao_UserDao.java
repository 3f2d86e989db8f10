/*
 * Maps GeenDao_User objects to rows of a 38-column SQLite table for greenDAO, keyed by the text
 * column USERID. The Properties ordinals, the column order in createTable, the 1-based parameter
 * indices in both bindValues methods and the cursor offsets in both readEntity methods all
 * describe the same column sequence, so a column added or moved must be changed in each of those
 * places together. Writes go through bindValues, which turns an entity into statement parameters;
 * reads go through readKey and readEntity, which turn a cursor row back into a key, a new entity
 * or a refreshed existing one. The key comes from the entity's own userid via getKey, hasKey and
 * updateKeyAfterInsert, not from SQLite's row id.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * AbstractDao is parameterised with entity type GeenDao_User and key type String, so every
 * key-based load, delete or refresh takes the userid text rather than a numeric row id.
 */
public class GeenDao_UserDao extends AbstractDao<GeenDao_User, String> {

    /**
     * createTable and dropTable repeat this table name as literal text instead of using the
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "GeenDao_User";

    /**
     * Properties of entity GeenDao_User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position, equal to the offset added in readEntity and one
         * less than the parameter index used in bindValues. Userid is the only property whose
         * primary-key flag is true, matching the PRIMARY KEY column.
         */
        public final static Property Userid = new Property(0, String.class, "userid", true, "USERID");
        public final static Property Role = new Property(1, String.class, "role", false, "ROLE");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property Headimg = new Property(4, String.class, "headimg", false, "HEADIMG");
        public final static Property Isywy = new Property(5, String.class, "isywy", false, "ISYWY");
        /**
         * Declared as primitive int, unlike the nullable String and Float properties; Ishide,
         * Yhpricetype, Jiesuandan, Zhuangtai and Olddata are the five int properties, and each
         * maps to an INTEGER NOT NULL column that bindValues binds without a null check.
         */
        public final static Property Ishide = new Property(6, int.class, "ishide", false, "ISHIDE");
        public final static Property Updatetime = new Property(7, String.class, "updatetime", false, "UPDATETIME");
        public final static Property Salearea = new Property(8, String.class, "salearea", false, "SALEAREA");
        public final static Property Categoryids = new Property(9, String.class, "categoryids", false, "CATEGORYIDS");
        public final static Property Seriesids = new Property(10, String.class, "seriesids", false, "SERIESIDS");
        public final static Property Attrids = new Property(11, String.class, "attrids", false, "ATTRIDS");
        public final static Property Saleprovince = new Property(12, String.class, "saleprovince", false, "SALEPROVINCE");
        public final static Property Salecity = new Property(13, String.class, "salecity", false, "SALECITY");
        public final static Property Comid = new Property(14, String.class, "comid", false, "COMID");
        public final static Property Acttype = new Property(15, String.class, "acttype", false, "ACTTYPE");
        /**
         * The field name deviceName and the column DEVICE_NAME differ in form; queries built from
         * this Property use the column name, so hand-written SQL against this table must say
         * DEVICE_NAME.
         */
        public final static Property DeviceName = new Property(16, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property Version = new Property(17, String.class, "version", false, "VERSION");
        public final static Property System = new Property(18, String.class, "system", false, "SYSTEM");
        public final static Property Mobilerole = new Property(19, String.class, "mobilerole", false, "MOBILEROLE");
        public final static Property Postid = new Property(20, String.class, "postid", false, "POSTID");
        public final static Property Postid_ty = new Property(21, String.class, "postid_ty", false, "POSTID_TY");
        /**
         * Float.class rather than float, so the field may be null; the four Float properties, at
         * ordinals 22, 23, 24 and 34, map to REAL columns and are bound with bindDouble.
         */
        public final static Property Money_balance_flcj = new Property(22, Float.class, "money_balance_flcj", false, "MONEY_BALANCE_FLCJ");
        public final static Property Money_balance_ywqk = new Property(23, Float.class, "money_balance_ywqk", false, "MONEY_BALANCE_YWQK");
        public final static Property Money_qimo_last = new Property(24, Float.class, "money_qimo_last", false, "MONEY_QIMO_LAST");
        public final static Property Fmonth_last = new Property(25, String.class, "fmonth_last", false, "FMONTH_LAST");
        /**
         * Stored as TEXT although the neighbouring money properties are Float, so values in this
         * column come back exactly as the strings written, with no numeric conversion.
         */
        public final static Property Money_yuejun = new Property(26, String.class, "money_yuejun", false, "MONEY_YUEJUN");
        public final static Property Yhpricetype = new Property(27, int.class, "yhpricetype", false, "YHPRICETYPE");
        public final static Property Injobdate = new Property(28, String.class, "injobdate", false, "INJOBDATE");
        public final static Property Jiesuandan = new Property(29, int.class, "jiesuandan", false, "JIESUANDAN");
        public final static Property Zhuangtai = new Property(30, int.class, "zhuangtai", false, "ZHUANGTAI");
        public final static Property Olddata = new Property(31, int.class, "olddata", false, "OLDDATA");
        public final static Property Money_arrearage = new Property(32, String.class, "money_arrearage", false, "MONEY_ARREARAGE");
        public final static Property Fmonth_lastdfk = new Property(33, String.class, "fmonth_lastdfk", false, "FMONTH_LASTDFK");
        public final static Property Money_qimo_lastdfk = new Property(34, Float.class, "money_qimo_lastdfk", false, "MONEY_QIMO_LASTDFK");
        public final static Property Leaderuserid = new Property(35, String.class, "leaderuserid", false, "LEADERUSERID");
        public final static Property Rankid = new Property(36, String.class, "rankid", false, "RANKID");
        /**
         * Ranklevel at ordinal 37 is the last property, so the table has 38 columns and the
         * highest parameter index bound is 38.
         */
        public final static Property Ranklevel = new Property(37, String.class, "ranklevel", false, "RANKLEVEL");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session; the config's table and column
     * metadata drive the SQL that AbstractDao runs for this entity.
     */
    public GeenDao_UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Like the single-argument constructor, but also hands the DaoSession to AbstractDao so the
     * DAO is tied to that session.
     */
    public GeenDao_UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "GeenDao_User"
        // (...), so running it against a database that already has the table does nothing; with
        // false, an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions bindValues and readEntity rely on: USERID at
        // position 0 up to RANKLEVEL at 37. The five INTEGER columns are NOT NULL with no default,
        // so a row cannot be stored with them NULL, which is why bindValues always binds them.
        // Identifiers are double-quoted so SQLite takes them as names.
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_User\" (" +
                "\"USERID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userid
                "\"ROLE\" TEXT," + // 1: role
                "\"USERNAME\" TEXT," + // 2: username
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"HEADIMG\" TEXT," + // 4: headimg
                "\"ISYWY\" TEXT," + // 5: isywy
                "\"ISHIDE\" INTEGER NOT NULL ," + // 6: ishide
                "\"UPDATETIME\" TEXT," + // 7: updatetime
                "\"SALEAREA\" TEXT," + // 8: salearea
                "\"CATEGORYIDS\" TEXT," + // 9: categoryids
                "\"SERIESIDS\" TEXT," + // 10: seriesids
                "\"ATTRIDS\" TEXT," + // 11: attrids
                "\"SALEPROVINCE\" TEXT," + // 12: saleprovince
                "\"SALECITY\" TEXT," + // 13: salecity
                "\"COMID\" TEXT," + // 14: comid
                "\"ACTTYPE\" TEXT," + // 15: acttype
                "\"DEVICE_NAME\" TEXT," + // 16: deviceName
                "\"VERSION\" TEXT," + // 17: version
                "\"SYSTEM\" TEXT," + // 18: system
                "\"MOBILEROLE\" TEXT," + // 19: mobilerole
                "\"POSTID\" TEXT," + // 20: postid
                "\"POSTID_TY\" TEXT," + // 21: postid_ty
                "\"MONEY_BALANCE_FLCJ\" REAL," + // 22: money_balance_flcj
                "\"MONEY_BALANCE_YWQK\" REAL," + // 23: money_balance_ywqk
                "\"MONEY_QIMO_LAST\" REAL," + // 24: money_qimo_last
                "\"FMONTH_LAST\" TEXT," + // 25: fmonth_last
                "\"MONEY_YUEJUN\" TEXT," + // 26: money_yuejun
                "\"YHPRICETYPE\" INTEGER NOT NULL ," + // 27: yhpricetype
                "\"INJOBDATE\" TEXT," + // 28: injobdate
                "\"JIESUANDAN\" INTEGER NOT NULL ," + // 29: jiesuandan
                "\"ZHUANGTAI\" INTEGER NOT NULL ," + // 30: zhuangtai
                "\"OLDDATA\" INTEGER NOT NULL ," + // 31: olddata
                "\"MONEY_ARREARAGE\" TEXT," + // 32: money_arrearage
                "\"FMONTH_LASTDFK\" TEXT," + // 33: fmonth_lastdfk
                "\"MONEY_QIMO_LASTDFK\" REAL," + // 34: money_qimo_lastdfk
                "\"LEADERUSERID\" TEXT," + // 35: leaderuserid
                "\"RANKID\" TEXT," + // 36: rankid
                "\"RANKLEVEL\" TEXT);"); // 37: ranklevel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this reads DROP TABLE IF EXISTS "GeenDao_User", which does nothing
        // when the table is absent; with false, a missing table makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_User\"";
        // The statement has no parameters because the table name is fixed text, so it runs
        // directly through execSQL.
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity's getters, through greenDAO's
     * Database abstraction. Parameter index n carries the property with ordinal n minus 1; for
     * example index 23 carries money_balance_flcj, ordinal 22. The indices must line up with the
     * column order the statement was prepared with, which follows createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_User entity) {
        // A prepared statement can be reused for many entities, so earlier bindings are cleared
        // first; any nullable field skipped below then goes in as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // The primary key is bound only when non-null, like the other Strings; a null userid
        // leaves parameter 1 NULL, which the NOT NULL PRIMARY KEY column rejects when the row is
        // written.
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(1, userid);
        }
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(2, role);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(5, headimg);
        }
 
        String isywy = entity.getIsywy();
        if (isywy != null) {
            stmt.bindString(6, isywy);
        }
        // ishide is a primitive int, so there is no null check; it is always bound, which
        // satisfies the NOT NULL constraint on ISHIDE even when the value is 0.
        stmt.bindLong(7, entity.getIshide());
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(8, updatetime);
        }
 
        String salearea = entity.getSalearea();
        if (salearea != null) {
            stmt.bindString(9, salearea);
        }
 
        String categoryids = entity.getCategoryids();
        if (categoryids != null) {
            stmt.bindString(10, categoryids);
        }
 
        String seriesids = entity.getSeriesids();
        if (seriesids != null) {
            stmt.bindString(11, seriesids);
        }
 
        String attrids = entity.getAttrids();
        if (attrids != null) {
            stmt.bindString(12, attrids);
        }
 
        String saleprovince = entity.getSaleprovince();
        if (saleprovince != null) {
            stmt.bindString(13, saleprovince);
        }
 
        String salecity = entity.getSalecity();
        if (salecity != null) {
            stmt.bindString(14, salecity);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(15, comid);
        }
 
        String acttype = entity.getActtype();
        if (acttype != null) {
            stmt.bindString(16, acttype);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(17, deviceName);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(18, version);
        }
 
        String system = entity.getSystem();
        if (system != null) {
            stmt.bindString(19, system);
        }
 
        String mobilerole = entity.getMobilerole();
        if (mobilerole != null) {
            stmt.bindString(20, mobilerole);
        }
 
        String postid = entity.getPostid();
        if (postid != null) {
            stmt.bindString(21, postid);
        }
 
        String postid_ty = entity.getPostid_ty();
        if (postid_ty != null) {
            stmt.bindString(22, postid_ty);
        }
 
        // The Float is unboxed and widened to double for the REAL column; 12.5f is bound as 12.5,
        // and 0.1f becomes 0.10000000149011612, which getFloat in readEntity narrows back to
        // exactly 0.1f.
        Float money_balance_flcj = entity.getMoney_balance_flcj();
        if (money_balance_flcj != null) {
            stmt.bindDouble(23, money_balance_flcj);
        }
 
        Float money_balance_ywqk = entity.getMoney_balance_ywqk();
        if (money_balance_ywqk != null) {
            stmt.bindDouble(24, money_balance_ywqk);
        }
 
        Float money_qimo_last = entity.getMoney_qimo_last();
        if (money_qimo_last != null) {
            stmt.bindDouble(25, money_qimo_last);
        }
 
        String fmonth_last = entity.getFmonth_last();
        if (fmonth_last != null) {
            stmt.bindString(26, fmonth_last);
        }
 
        String money_yuejun = entity.getMoney_yuejun();
        if (money_yuejun != null) {
            stmt.bindString(27, money_yuejun);
        }
        // yhpricetype, ordinal 27, goes to index 28 by the ordinal-plus-one rule, with no null
        // check because the field is primitive.
        stmt.bindLong(28, entity.getYhpricetype());
 
        String injobdate = entity.getInjobdate();
        if (injobdate != null) {
            stmt.bindString(29, injobdate);
        }
        // Indices 30 to 32 are the three consecutive int columns jiesuandan, zhuangtai and
        // olddata, all NOT NULL and so bound on every call.
        stmt.bindLong(30, entity.getJiesuandan());
        stmt.bindLong(31, entity.getZhuangtai());
        stmt.bindLong(32, entity.getOlddata());
 
        String money_arrearage = entity.getMoney_arrearage();
        if (money_arrearage != null) {
            stmt.bindString(33, money_arrearage);
        }
 
        String fmonth_lastdfk = entity.getFmonth_lastdfk();
        if (fmonth_lastdfk != null) {
            stmt.bindString(34, fmonth_lastdfk);
        }
 
        Float money_qimo_lastdfk = entity.getMoney_qimo_lastdfk();
        if (money_qimo_lastdfk != null) {
            stmt.bindDouble(35, money_qimo_lastdfk);
        }
 
        String leaderuserid = entity.getLeaderuserid();
        if (leaderuserid != null) {
            stmt.bindString(36, leaderuserid);
        }
 
        String rankid = entity.getRankid();
        if (rankid != null) {
            stmt.bindString(37, rankid);
        }
 
        String ranklevel = entity.getRanklevel();
        if (ranklevel != null) {
            // Index 38 is the last parameter, matching the 38 columns from createTable; a new
            // column would need index 39 here and in the SQLiteStatement overload.
            stmt.bindString(38, ranklevel);
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload but against Android's
     * SQLiteStatement directly; AbstractDao decides which overload it calls, so both must keep
     * identical indices and order or a row's stored values would depend on the path taken.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_User entity) {
        // Cleared for the same reason as in the other overload: skipped nullable fields must end
        // up NULL, not carry over from an earlier entity.
        stmt.clearBindings();
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(1, userid);
        }
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(2, role);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(5, headimg);
        }
 
        String isywy = entity.getIsywy();
        if (isywy != null) {
            stmt.bindString(6, isywy);
        }
        stmt.bindLong(7, entity.getIshide());
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(8, updatetime);
        }
 
        String salearea = entity.getSalearea();
        if (salearea != null) {
            stmt.bindString(9, salearea);
        }
 
        String categoryids = entity.getCategoryids();
        if (categoryids != null) {
            stmt.bindString(10, categoryids);
        }
 
        String seriesids = entity.getSeriesids();
        if (seriesids != null) {
            stmt.bindString(11, seriesids);
        }
 
        String attrids = entity.getAttrids();
        if (attrids != null) {
            stmt.bindString(12, attrids);
        }
 
        String saleprovince = entity.getSaleprovince();
        if (saleprovince != null) {
            stmt.bindString(13, saleprovince);
        }
 
        String salecity = entity.getSalecity();
        if (salecity != null) {
            stmt.bindString(14, salecity);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(15, comid);
        }
 
        String acttype = entity.getActtype();
        if (acttype != null) {
            stmt.bindString(16, acttype);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(17, deviceName);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(18, version);
        }
 
        String system = entity.getSystem();
        if (system != null) {
            stmt.bindString(19, system);
        }
 
        String mobilerole = entity.getMobilerole();
        if (mobilerole != null) {
            stmt.bindString(20, mobilerole);
        }
 
        String postid = entity.getPostid();
        if (postid != null) {
            stmt.bindString(21, postid);
        }
 
        String postid_ty = entity.getPostid_ty();
        if (postid_ty != null) {
            stmt.bindString(22, postid_ty);
        }
 
        Float money_balance_flcj = entity.getMoney_balance_flcj();
        if (money_balance_flcj != null) {
            stmt.bindDouble(23, money_balance_flcj);
        }
 
        Float money_balance_ywqk = entity.getMoney_balance_ywqk();
        if (money_balance_ywqk != null) {
            stmt.bindDouble(24, money_balance_ywqk);
        }
 
        Float money_qimo_last = entity.getMoney_qimo_last();
        if (money_qimo_last != null) {
            stmt.bindDouble(25, money_qimo_last);
        }
 
        String fmonth_last = entity.getFmonth_last();
        if (fmonth_last != null) {
            stmt.bindString(26, fmonth_last);
        }
 
        String money_yuejun = entity.getMoney_yuejun();
        if (money_yuejun != null) {
            stmt.bindString(27, money_yuejun);
        }
        stmt.bindLong(28, entity.getYhpricetype());
 
        String injobdate = entity.getInjobdate();
        if (injobdate != null) {
            stmt.bindString(29, injobdate);
        }
        stmt.bindLong(30, entity.getJiesuandan());
        stmt.bindLong(31, entity.getZhuangtai());
        stmt.bindLong(32, entity.getOlddata());
 
        String money_arrearage = entity.getMoney_arrearage();
        if (money_arrearage != null) {
            stmt.bindString(33, money_arrearage);
        }
 
        String fmonth_lastdfk = entity.getFmonth_lastdfk();
        if (fmonth_lastdfk != null) {
            stmt.bindString(34, fmonth_lastdfk);
        }
 
        Float money_qimo_lastdfk = entity.getMoney_qimo_lastdfk();
        if (money_qimo_lastdfk != null) {
            stmt.bindDouble(35, money_qimo_lastdfk);
        }
 
        String leaderuserid = entity.getLeaderuserid();
        if (leaderuserid != null) {
            stmt.bindString(36, leaderuserid);
        }
 
        String rankid = entity.getRankid();
        if (rankid != null) {
            stmt.bindString(37, rankid);
        }
 
        String ranklevel = entity.getRanklevel();
        if (ranklevel != null) {
            stmt.bindString(38, ranklevel);
        }
    }

    /**
     * Reads only the primary key from a row, at offset plus 0 because userid is ordinal 0; offset
     * is where this entity's columns start in the cursor, which is nonzero when they follow other
     * columns in the same row. A NULL in that column yields a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_User readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, passing all 38 columns to the entity
        // constructor in ordinal order, so the argument order must equal the constructor's
        // parameter order. Text and Float columns turn SQL NULL into Java null via isNull; the
        // five int columns call getInt directly, relying on their NOT NULL constraint. With offset
        // 0, money_balance_flcj is read from cursor index 22; with offset 5 it would come from
        // index 27.
        GeenDao_User entity = new GeenDao_User(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // role
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headimg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isywy
            cursor.getInt(offset + 6), // ishide
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updatetime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // salearea
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // categoryids
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // seriesids
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // attrids
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // saleprovince
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // salecity
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // comid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // acttype
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deviceName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // version
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // system
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // mobilerole
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // postid
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // postid_ty
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // money_balance_flcj
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // money_balance_ywqk
            cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24), // money_qimo_last
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // fmonth_last
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // money_yuejun
            cursor.getInt(offset + 27), // yhpricetype
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // injobdate
            cursor.getInt(offset + 29), // jiesuandan
            cursor.getInt(offset + 30), // zhuangtai
            cursor.getInt(offset + 31), // olddata
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // money_arrearage
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // fmonth_lastdfk
            cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34), // money_qimo_lastdfk
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // leaderuserid
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // rankid
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // ranklevel
        );
        // The two-argument form always creates a fresh object; the three-argument readEntity below
        // fills one supplied by the caller instead.
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from a cursor row, writing every field through its
     * setter, so none of the old state survives, including the key read at offset plus 0. Offsets
     * and null handling match the two-argument readEntity and must be changed together with it.
     */
    @Override
    public void readEntity(Cursor cursor, GeenDao_User entity, int offset) {
        entity.setUserid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRole(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadimg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsywy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // ishide and the other int fields have no isNull check; they are read with getInt because
        // their columns are declared NOT NULL.
        entity.setIshide(cursor.getInt(offset + 6));
        entity.setUpdatetime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSalearea(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategoryids(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSeriesids(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAttrids(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSaleprovince(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSalecity(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setComid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setActtype(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDeviceName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVersion(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSystem(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMobilerole(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPostid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPostid_ty(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // getFloat narrows the stored REAL back to float; since bindValues stored a float widened
        // to double, the round trip gives back the same float value.
        entity.setMoney_balance_flcj(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setMoney_balance_ywqk(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setMoney_qimo_last(cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24));
        entity.setFmonth_last(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setMoney_yuejun(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setYhpricetype(cursor.getInt(offset + 27));
        entity.setInjobdate(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setJiesuandan(cursor.getInt(offset + 29));
        entity.setZhuangtai(cursor.getInt(offset + 30));
        entity.setOlddata(cursor.getInt(offset + 31));
        entity.setMoney_arrearage(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setFmonth_lastdfk(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setMoney_qimo_lastdfk(cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34));
        entity.setLeaderuserid(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setRankid(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // The last setter reads offset plus 37, the highest position, so the cursor must hold at
        // least offset plus 38 columns.
        entity.setRanklevel(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    /**
     * The key is the entity's own userid, so the rowId that SQLite assigns on insert is ignored
     * and no field of the entity changes after the insert.
     */
    @Override
    protected final String updateKeyAfterInsert(GeenDao_User entity, long rowId) {
        return entity.getUserid();
    }
    
    /**
     * Returns null for a null entity instead of throwing; otherwise returns the userid, which is
     * itself null for an entity never given one.
     */
    @Override
    public String getKey(GeenDao_User entity) {
        if(entity != null) {
            return entity.getUserid();
        } else {
            return null;
        }
    }

    /**
     * Only a null userid counts as having no key; the content of the string is not checked.
     */
    @Override
    public boolean hasKey(GeenDao_User entity) {
        return entity.getUserid() != null;
    }

    /**
     * Fixed at true for this DAO; there is no condition that depends on the entity or the
     * database.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
