/*
 * Maps GeenDao_Commpany objects to and from a SQLite table of 35 TEXT columns through greenDAO's
 * AbstractDao, keyed by a String id. createTable and dropTable manage the schema. The Properties
 * ordinals fix each column's position, and that position is reused everywhere: bindValues writes
 * the field with ordinal n to statement parameter n+1 when saving, and readEntity reads it from
 * cursor column offset+n when loading. readKey, getKey, hasKey and updateKeyAfterInsert all take
 * the key from the id field, never from SQLite's rowid. Adding or reordering a column means
 * changing the Properties list, the CREATE statement, both bindValues overloads and both
 * readEntity methods together.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_Commpany".
*/
public class GeenDao_CommpanyDao extends AbstractDao<GeenDao_Commpany, String> {

    /**
     * Same name that the CREATE and DROP statements below quote literally, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "GeenDao_Commpany";

    /**
     * Properties of entity GeenDao_Commpany.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, property name, primary-key flag and column
         * name. Id is the only entry flagged as primary key, and its ordinal 0 is why readKey and
         * readEntity look at cursor column offset+0 for it.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        /**
         * Ordinals run from 0 to 34 without gaps and in the same order as the CREATE columns, so
         * ordinal n is cursor column offset+n and statement parameter n+1; for example,
         * Companyname with ordinal 1 is bound at index 2.
         */
        public final static Property Companyname = new Property(1, String.class, "companyname", false, "companyname");
        public final static Property Comshortname = new Property(2, String.class, "comshortname", false, "comshortname");
        public final static Property Cjpercent1 = new Property(3, String.class, "cjpercent1", false, "cjpercent1");
        public final static Property Cjpercent2 = new Property(4, String.class, "cjpercent2", false, "cjpercent2");
        public final static Property Ordernum_max = new Property(5, String.class, "ordernum_max", false, "ordernum_max");
        /**
         * Every property is a String over a TEXT column, so ordering conditions built from these
         * properties compare text, not numbers: "10" sorts before "9".
         */
        public final static Property Actcount = new Property(6, String.class, "actcount", false, "actcount");
        public final static Property Actcount1 = new Property(7, String.class, "actcount1", false, "actcount1");
        public final static Property Actcount2 = new Property(8, String.class, "actcount2", false, "actcount2");
        public final static Property Actcount3 = new Property(9, String.class, "actcount3", false, "actcount3");
        public final static Property Headimg = new Property(10, String.class, "headimg", false, "headimg");
        public final static Property Lv = new Property(11, String.class, "lv", false, "lv");
        public final static Property Safetype = new Property(12, String.class, "safetype", false, "safetype");
        public final static Property Active = new Property(13, String.class, "active", false, "active");
        public final static Property Createid_safetype = new Property(14, String.class, "createid_safetype", false, "createid_safetype");
        public final static Property Createname_safetype = new Property(15, String.class, "createname_safetype", false, "createname_safetype");
        public final static Property Createdate_safetype = new Property(16, String.class, "createdate_safetype", false, "createdate_safetype");
        public final static Property Beishu1 = new Property(17, String.class, "beishu1", false, "beishu1");
        public final static Property Jine1 = new Property(18, String.class, "jine1", false, "jine1");
        public final static Property Isable1 = new Property(19, String.class, "isable1", false, "isable1");
        public final static Property Beishu2 = new Property(20, String.class, "beishu2", false, "beishu2");
        public final static Property Jine2 = new Property(21, String.class, "jine2", false, "jine2");
        public final static Property Isable2 = new Property(22, String.class, "isable2", false, "isable2");
        public final static Property Headuserid = new Property(23, String.class, "headuserid", false, "headuserid");
        /**
         * Worked mapping: ordinal 24 is the 25th column created, is bound at parameter 25 and is
         * read from cursor column offset+24.
         */
        public final static Property Updatetime = new Property(24, String.class, "updatetime", false, "updatetime");
        public final static Property Level_shgz = new Property(25, String.class, "level_shgz", false, "level_shgz");
        public final static Property Maxdeleteid = new Property(26, String.class, "maxdeleteid", false, "maxdeleteid");
        public final static Property Updatetime_rank = new Property(27, String.class, "updatetime_rank", false, "updatetime_rank");
        public final static Property Updatetime_category = new Property(28, String.class, "updatetime_category", false, "updatetime_category");
        public final static Property Updatetime_attr = new Property(29, String.class, "updatetime_attr", false, "updatetime_attr");
        public final static Property Updatetime_series = new Property(30, String.class, "updatetime_series", false, "updatetime_series");
        public final static Property Updatetime_bankcard = new Property(31, String.class, "updatetime_bankcard", false, "updatetime_bankcard");
        public final static Property Updatetime_expensetype = new Property(32, String.class, "updatetime_expensetype", false, "updatetime_expensetype");
        public final static Property Version_ios = new Property(33, String.class, "version_ios", false, "version_ios");
        /**
         * Last ordinal, 34; a new column would take ordinal 35, bind at parameter 36 and be read
         * at offset+35.
         */
        public final static Property Version_android = new Property(34, String.class, "version_android", false, "version_android");
    }


    /**
     * Config-only constructor; the DAO is built without a DaoSession.
     */
    public GeenDao_CommpanyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-bound constructor; the session is handed to AbstractDao together with the config.
     */
    public GeenDao_CommpanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "GeenDao_Commpany"
        // and does nothing when the table already exists; with false, running it against an
        // existing table makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT, matching the String type of every Property. Only id carries
        // PRIMARY KEY NOT NULL, so a row without an id is refused while every other column accepts
        // NULL. Column order here must equal the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_Commpany\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"companyname\" TEXT," + // 1: companyname
                "\"comshortname\" TEXT," + // 2: comshortname
                "\"cjpercent1\" TEXT," + // 3: cjpercent1
                "\"cjpercent2\" TEXT," + // 4: cjpercent2
                "\"ordernum_max\" TEXT," + // 5: ordernum_max
                "\"actcount\" TEXT," + // 6: actcount
                "\"actcount1\" TEXT," + // 7: actcount1
                "\"actcount2\" TEXT," + // 8: actcount2
                "\"actcount3\" TEXT," + // 9: actcount3
                "\"headimg\" TEXT," + // 10: headimg
                "\"lv\" TEXT," + // 11: lv
                "\"safetype\" TEXT," + // 12: safetype
                "\"active\" TEXT," + // 13: active
                "\"createid_safetype\" TEXT," + // 14: createid_safetype
                "\"createname_safetype\" TEXT," + // 15: createname_safetype
                "\"createdate_safetype\" TEXT," + // 16: createdate_safetype
                "\"beishu1\" TEXT," + // 17: beishu1
                "\"jine1\" TEXT," + // 18: jine1
                "\"isable1\" TEXT," + // 19: isable1
                "\"beishu2\" TEXT," + // 20: beishu2
                "\"jine2\" TEXT," + // 21: jine2
                "\"isable2\" TEXT," + // 22: isable2
                "\"headuserid\" TEXT," + // 23: headuserid
                "\"updatetime\" TEXT," + // 24: updatetime
                "\"level_shgz\" TEXT," + // 25: level_shgz
                "\"maxdeleteid\" TEXT," + // 26: maxdeleteid
                "\"updatetime_rank\" TEXT," + // 27: updatetime_rank
                "\"updatetime_category\" TEXT," + // 28: updatetime_category
                "\"updatetime_attr\" TEXT," + // 29: updatetime_attr
                "\"updatetime_series\" TEXT," + // 30: updatetime_series
                "\"updatetime_bankcard\" TEXT," + // 31: updatetime_bankcard
                "\"updatetime_expensetype\" TEXT," + // 32: updatetime_expensetype
                "\"version_ios\" TEXT," + // 33: version_ios
                "\"version_android\" TEXT);"); // 34: version_android
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "GeenDao_Commpany" and is a no-op on
        // a missing table; with false, SQLite fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_Commpany\"";
        // Runs the statement directly, so every row stored in the table is lost along with it.
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity through greenDAO's Database abstraction, putting
     * the field with Property ordinal n into parameter n+1. It must stay identical to the
     * SQLiteStatement overload below, so that both statement types write the same row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_Commpany entity) {
        // Statements are reused between calls, so clearing first leaves each parameter that is
        // skipped below as NULL instead of holding the previous entity's value; without it, a null
        // field would be saved with the last row's data.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound and therefore NULL, which the NOT NULL primary key
        // refuses on insert.
        String id = entity.getId();
        if (id != null) {
            // SQLite statement parameters are 1-based, which is why ordinal 0 lands at index 1.
            stmt.bindString(1, id);
        }
 
        String companyname = entity.getCompanyname();
        if (companyname != null) {
            stmt.bindString(2, companyname);
        }
 
        String comshortname = entity.getComshortname();
        if (comshortname != null) {
            stmt.bindString(3, comshortname);
        }
 
        String cjpercent1 = entity.getCjpercent1();
        if (cjpercent1 != null) {
            stmt.bindString(4, cjpercent1);
        }
 
        String cjpercent2 = entity.getCjpercent2();
        if (cjpercent2 != null) {
            stmt.bindString(5, cjpercent2);
        }
 
        String ordernum_max = entity.getOrdernum_max();
        if (ordernum_max != null) {
            stmt.bindString(6, ordernum_max);
        }
 
        String actcount = entity.getActcount();
        if (actcount != null) {
            stmt.bindString(7, actcount);
        }
 
        String actcount1 = entity.getActcount1();
        if (actcount1 != null) {
            stmt.bindString(8, actcount1);
        }
 
        String actcount2 = entity.getActcount2();
        if (actcount2 != null) {
            stmt.bindString(9, actcount2);
        }
 
        String actcount3 = entity.getActcount3();
        if (actcount3 != null) {
            stmt.bindString(10, actcount3);
        }
 
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(11, headimg);
        }
 
        String lv = entity.getLv();
        if (lv != null) {
            stmt.bindString(12, lv);
        }
 
        String safetype = entity.getSafetype();
        if (safetype != null) {
            stmt.bindString(13, safetype);
        }
 
        String active = entity.getActive();
        if (active != null) {
            stmt.bindString(14, active);
        }
 
        String createid_safetype = entity.getCreateid_safetype();
        if (createid_safetype != null) {
            stmt.bindString(15, createid_safetype);
        }
 
        String createname_safetype = entity.getCreatename_safetype();
        if (createname_safetype != null) {
            stmt.bindString(16, createname_safetype);
        }
 
        String createdate_safetype = entity.getCreatedate_safetype();
        if (createdate_safetype != null) {
            stmt.bindString(17, createdate_safetype);
        }
 
        String beishu1 = entity.getBeishu1();
        if (beishu1 != null) {
            stmt.bindString(18, beishu1);
        }
 
        String jine1 = entity.getJine1();
        if (jine1 != null) {
            stmt.bindString(19, jine1);
        }
 
        String isable1 = entity.getIsable1();
        if (isable1 != null) {
            stmt.bindString(20, isable1);
        }
 
        String beishu2 = entity.getBeishu2();
        if (beishu2 != null) {
            stmt.bindString(21, beishu2);
        }
 
        String jine2 = entity.getJine2();
        if (jine2 != null) {
            stmt.bindString(22, jine2);
        }
 
        String isable2 = entity.getIsable2();
        if (isable2 != null) {
            stmt.bindString(23, isable2);
        }
 
        String headuserid = entity.getHeaduserid();
        if (headuserid != null) {
            stmt.bindString(24, headuserid);
        }
 
        // The same rule applies to every field: a null getter result leaves its parameter NULL,
        // and a non-null one is stored as text unchanged, so an updatetime of "x" goes to
        // parameter 25 as "x".
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(25, updatetime);
        }
 
        String level_shgz = entity.getLevel_shgz();
        if (level_shgz != null) {
            stmt.bindString(26, level_shgz);
        }
 
        String maxdeleteid = entity.getMaxdeleteid();
        if (maxdeleteid != null) {
            stmt.bindString(27, maxdeleteid);
        }
 
        String updatetime_rank = entity.getUpdatetime_rank();
        if (updatetime_rank != null) {
            stmt.bindString(28, updatetime_rank);
        }
 
        String updatetime_category = entity.getUpdatetime_category();
        if (updatetime_category != null) {
            stmt.bindString(29, updatetime_category);
        }
 
        String updatetime_attr = entity.getUpdatetime_attr();
        if (updatetime_attr != null) {
            stmt.bindString(30, updatetime_attr);
        }
 
        String updatetime_series = entity.getUpdatetime_series();
        if (updatetime_series != null) {
            stmt.bindString(31, updatetime_series);
        }
 
        String updatetime_bankcard = entity.getUpdatetime_bankcard();
        if (updatetime_bankcard != null) {
            stmt.bindString(32, updatetime_bankcard);
        }
 
        String updatetime_expensetype = entity.getUpdatetime_expensetype();
        if (updatetime_expensetype != null) {
            stmt.bindString(33, updatetime_expensetype);
        }
 
        String version_ios = entity.getVersion_ios();
        if (version_ios != null) {
            stmt.bindString(34, version_ios);
        }
 
        String version_android = entity.getVersion_android();
        if (version_android != null) {
            // Index 35 is the last parameter and matches the 35 columns created above.
            stmt.bindString(35, version_android);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, written for Android's SQLiteStatement. Any
     * change to one must be copied to the other, or the two statement paths would write different
     * rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_Commpany entity) {
        // Cleared for the same reason as above: a skipped null field must bind as NULL, not as a
        // value left over from an earlier call.
        stmt.clearBindings();
 
        // Id again goes to parameter 1 and stays NULL when absent.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String companyname = entity.getCompanyname();
        if (companyname != null) {
            stmt.bindString(2, companyname);
        }
 
        String comshortname = entity.getComshortname();
        if (comshortname != null) {
            stmt.bindString(3, comshortname);
        }
 
        String cjpercent1 = entity.getCjpercent1();
        if (cjpercent1 != null) {
            stmt.bindString(4, cjpercent1);
        }
 
        String cjpercent2 = entity.getCjpercent2();
        if (cjpercent2 != null) {
            stmt.bindString(5, cjpercent2);
        }
 
        String ordernum_max = entity.getOrdernum_max();
        if (ordernum_max != null) {
            stmt.bindString(6, ordernum_max);
        }
 
        String actcount = entity.getActcount();
        if (actcount != null) {
            stmt.bindString(7, actcount);
        }
 
        String actcount1 = entity.getActcount1();
        if (actcount1 != null) {
            stmt.bindString(8, actcount1);
        }
 
        String actcount2 = entity.getActcount2();
        if (actcount2 != null) {
            stmt.bindString(9, actcount2);
        }
 
        String actcount3 = entity.getActcount3();
        if (actcount3 != null) {
            stmt.bindString(10, actcount3);
        }
 
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(11, headimg);
        }
 
        String lv = entity.getLv();
        if (lv != null) {
            stmt.bindString(12, lv);
        }
 
        String safetype = entity.getSafetype();
        if (safetype != null) {
            stmt.bindString(13, safetype);
        }
 
        String active = entity.getActive();
        if (active != null) {
            stmt.bindString(14, active);
        }
 
        String createid_safetype = entity.getCreateid_safetype();
        if (createid_safetype != null) {
            stmt.bindString(15, createid_safetype);
        }
 
        String createname_safetype = entity.getCreatename_safetype();
        if (createname_safetype != null) {
            stmt.bindString(16, createname_safetype);
        }
 
        String createdate_safetype = entity.getCreatedate_safetype();
        if (createdate_safetype != null) {
            stmt.bindString(17, createdate_safetype);
        }
 
        String beishu1 = entity.getBeishu1();
        if (beishu1 != null) {
            stmt.bindString(18, beishu1);
        }
 
        String jine1 = entity.getJine1();
        if (jine1 != null) {
            stmt.bindString(19, jine1);
        }
 
        String isable1 = entity.getIsable1();
        if (isable1 != null) {
            stmt.bindString(20, isable1);
        }
 
        String beishu2 = entity.getBeishu2();
        if (beishu2 != null) {
            stmt.bindString(21, beishu2);
        }
 
        String jine2 = entity.getJine2();
        if (jine2 != null) {
            stmt.bindString(22, jine2);
        }
 
        String isable2 = entity.getIsable2();
        if (isable2 != null) {
            stmt.bindString(23, isable2);
        }
 
        String headuserid = entity.getHeaduserid();
        if (headuserid != null) {
            stmt.bindString(24, headuserid);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(25, updatetime);
        }
 
        String level_shgz = entity.getLevel_shgz();
        if (level_shgz != null) {
            stmt.bindString(26, level_shgz);
        }
 
        String maxdeleteid = entity.getMaxdeleteid();
        if (maxdeleteid != null) {
            stmt.bindString(27, maxdeleteid);
        }
 
        String updatetime_rank = entity.getUpdatetime_rank();
        if (updatetime_rank != null) {
            stmt.bindString(28, updatetime_rank);
        }
 
        String updatetime_category = entity.getUpdatetime_category();
        if (updatetime_category != null) {
            stmt.bindString(29, updatetime_category);
        }
 
        String updatetime_attr = entity.getUpdatetime_attr();
        if (updatetime_attr != null) {
            stmt.bindString(30, updatetime_attr);
        }
 
        String updatetime_series = entity.getUpdatetime_series();
        if (updatetime_series != null) {
            stmt.bindString(31, updatetime_series);
        }
 
        String updatetime_bankcard = entity.getUpdatetime_bankcard();
        if (updatetime_bankcard != null) {
            stmt.bindString(32, updatetime_bankcard);
        }
 
        String updatetime_expensetype = entity.getUpdatetime_expensetype();
        if (updatetime_expensetype != null) {
            stmt.bindString(33, updatetime_expensetype);
        }
 
        String version_ios = entity.getVersion_ios();
        if (version_ios != null) {
            stmt.bindString(34, version_ios);
        }
 
        String version_android = entity.getVersion_android();
        if (version_android != null) {
            // Last binding, parameter 35, matching ordinal 34.
            stmt.bindString(35, version_android);
        }
    }

    /**
     * Returns the primary key of the row at the cursor. Column offset+0 holds id because Id has
     * ordinal 0, and a NULL there becomes a null key. The offset lets this entity's columns begin
     * past position 0 of the cursor row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_Commpany readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 35 columns, in ordinal order, to its 35-argument
        // constructor, whose parameter order must match the ordinals. Each NULL column becomes a
        // null field, not an empty string, so nulls saved by bindValues come back as nulls.
        GeenDao_Commpany entity = new GeenDao_Commpany( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // companyname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comshortname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cjpercent1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cjpercent2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ordernum_max
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // actcount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // actcount1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // actcount2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // actcount3
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // headimg
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lv
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // safetype
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // active
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // createid_safetype
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // createname_safetype
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdate_safetype
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // beishu1
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // jine1
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // isable1
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // beishu2
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // jine2
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // isable2
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // headuserid
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // updatetime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // level_shgz
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // maxdeleteid
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // updatetime_rank
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // updatetime_category
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // updatetime_attr
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // updatetime_series
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // updatetime_bankcard
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // updatetime_expensetype
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // version_ios
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // version_android
        );
        // A fresh object on each call, sharing no state with entities read earlier.
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the row, copying column offset+n into the field
     * with ordinal n. Every field is overwritten, and a NULL column sets its field to null rather
     * than keeping the old value.
     */
    @Override
    public void readEntity(Cursor cursor, GeenDao_Commpany entity, int offset) {
        // Id is overwritten as well, so the entity takes on whatever key the row holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCompanyname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComshortname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCjpercent1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCjpercent2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrdernum_max(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActcount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setActcount1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActcount2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActcount3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeadimg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLv(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSafetype(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setActive(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreateid_safetype(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreatename_safetype(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatedate_safetype(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBeishu1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setJine1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsable1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBeishu2(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setJine2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIsable2(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setHeaduserid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUpdatetime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLevel_shgz(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setMaxdeleteid(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setUpdatetime_rank(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setUpdatetime_category(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setUpdatetime_attr(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setUpdatetime_series(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUpdatetime_bankcard(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUpdatetime_expensetype(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setVersion_ios(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // Last column, offset+34. The order of these setters does not matter, but each offset must
        // match its ordinal.
        entity.setVersion_android(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }
    
    /**
     * Called after an insert with SQLite's rowId, which is ignored: the key is the String id the
     * entity already carried, so inserting never assigns a key.
     */
    @Override
    protected final String updateKeyAfterInsert(GeenDao_Commpany entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Tolerates null: a null entity gives a null key instead of an exception.
     */
    @Override
    public String getKey(GeenDao_Commpany entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True when id is set. The entity must not be null here, unlike in getKey, because getId is
     * called on it directly.
     */
    @Override
    public boolean hasKey(GeenDao_Commpany entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao update existing rows of this table, not only insert and
     * delete them.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
