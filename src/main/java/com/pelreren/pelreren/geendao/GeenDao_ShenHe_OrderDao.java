/*
 * Maps GeenDao_ShenHe_Order objects to and from one SQLite table through greenDAO, with every
 * field stored as a nullable TEXT column and the string id as primary key. The Properties
 * ordinals, the column order in createTable, the 1-based bind indexes in both bindValues overloads
 * and the cursor offsets in both readEntity methods all encode the same 33-column order, so they
 * must change together. Writes flow through bindValues, which fills a reused statement from the
 * entity's getters. Reads flow through readKey and readEntity, which pull columns starting at a
 * caller-supplied cursor offset. The key is never generated by the database: the caller must set
 * the id before inserting, and updateKeyAfterInsert simply returns it.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The second type parameter makes String the key type, so the identity scope and lookups such as
 * load use the id text rather than SQLite's numeric rowid.
 */
public class GeenDao_ShenHe_OrderDao extends AbstractDao<GeenDao_ShenHe_Order, String> {

    /**
     * Same name as the quoted table name in createTable and dropTable; renaming one without the
     * others leaves queries that are built from this constant pointing at a table that does not
     * exist.
     */
    public static final String TABLENAME = "GeenDao_ShenHe_Order";

    /**
     * Properties of entity GeenDao_ShenHe_Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor column relative to the read offset and, plus one, the bind
         * index in bindValues; the fourth argument true marks this as the primary key property.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        /**
         * Each remaining property is a non-key String whose Java property name and column name are
         * identical, so QueryBuilder conditions such as Properties.Comid.eq(x) produce a where
         * clause on the column comid.
         */
        public final static Property Comid = new Property(1, String.class, "comid", false, "comid");
        public final static Property Moneytype = new Property(2, String.class, "moneytype", false, "moneytype");
        public final static Property Acttype = new Property(3, String.class, "acttype", false, "acttype");
        public final static Property Ftype = new Property(4, String.class, "ftype", false, "ftype");
        public final static Property Ftype2 = new Property(5, String.class, "ftype2", false, "ftype2");
        public final static Property Money = new Property(6, String.class, "money", false, "money");
        public final static Property Num = new Property(7, String.class, "num", false, "num");
        public final static Property Money_wzf = new Property(8, String.class, "money_wzf", false, "money_wzf");
        public final static Property Detail_multiple = new Property(9, String.class, "detail_multiple", false, "detail_multiple");
        public final static Property State_shenhe = new Property(10, String.class, "state_shenhe", false, "state_shenhe");
        public final static Property Userids_shenhe = new Property(11, String.class, "userids_shenhe", false, "userids_shenhe");
        public final static Property Postids = new Property(12, String.class, "postids", false, "postids");
        public final static Property Hasread = new Property(13, String.class, "hasread", false, "hasread");
        public final static Property Directionid = new Property(14, String.class, "directionid", false, "directionid");
        public final static Property Directiontype = new Property(15, String.class, "directiontype", false, "directiontype");
        public final static Property Imgs = new Property(16, String.class, "imgs", false, "imgs");
        public final static Property Bak = new Property(17, String.class, "bak", false, "bak");
        public final static Property Directionname = new Property(18, String.class, "directionname", false, "directionname");
        public final static Property Level_shenhe = new Property(19, String.class, "level_shenhe", false, "level_shenhe");
        public final static Property Detail_shenhe = new Property(20, String.class, "detail_shenhe", false, "detail_shenhe");
        public final static Property Detail_shenhelog = new Property(21, String.class, "detail_shenhelog", false, "detail_shenhelog");
        public final static Property Touserids = new Property(22, String.class, "touserids", false, "touserids");
        public final static Property Datetime_insert = new Property(23, String.class, "datetime_insert", false, "datetime_insert");
        public final static Property Createid = new Property(24, String.class, "createid", false, "createid");
        public final static Property Createdate = new Property(25, String.class, "createdate", false, "createdate");
        public final static Property Date_multiple = new Property(26, String.class, "date_multiple", false, "date_multiple");
        public final static Property Replycount = new Property(27, String.class, "replycount", false, "replycount");
        public final static Property Updatetime = new Property(28, String.class, "updatetime", false, "updatetime");
        public final static Property Time = new Property(29, String.class, "time", false, "time");
        public final static Property Skipid = new Property(30, String.class, "skipid", false, "skipid");
        public final static Property Reply_array = new Property(31, String.class, "reply_array", false, "reply_array");
        /**
         * Ordinals run 0 through 32 with no gaps, giving 33 columns; a new field has to be
         * appended here and in createTable, in both bindValues overloads, in both readEntity
         * methods and in the entity constructor, all at the same position.
         */
        public final static Property Otherjson = new Property(32, String.class, "otherjson", false, "otherjson");
    };


    /**
     * Builds the DAO from a DaoConfig alone; AbstractDao takes the table and property metadata
     * from that config.
     */
    public GeenDao_ShenHe_OrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands AbstractDao the owning DaoSession, which is resolved from this
     * package because it is not imported.
     */
    public GeenDao_ShenHe_OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The optional IF NOT EXISTS clause lets this run on every schema creation without failing
        // when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the Property ordinals. Because id is NOT NULL and bindValues leaves
        // a null id unbound, inserting an entity whose id is null makes SQLite reject the row with
        // a constraint error instead of storing it.
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_ShenHe_Order\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"comid\" TEXT," + // 1: comid
                "\"moneytype\" TEXT," + // 2: moneytype
                "\"acttype\" TEXT," + // 3: acttype
                "\"ftype\" TEXT," + // 4: ftype
                "\"ftype2\" TEXT," + // 5: ftype2
                "\"money\" TEXT," + // 6: money
                "\"num\" TEXT," + // 7: num
                "\"money_wzf\" TEXT," + // 8: money_wzf
                "\"detail_multiple\" TEXT," + // 9: detail_multiple
                "\"state_shenhe\" TEXT," + // 10: state_shenhe
                "\"userids_shenhe\" TEXT," + // 11: userids_shenhe
                "\"postids\" TEXT," + // 12: postids
                "\"hasread\" TEXT," + // 13: hasread
                "\"directionid\" TEXT," + // 14: directionid
                "\"directiontype\" TEXT," + // 15: directiontype
                "\"imgs\" TEXT," + // 16: imgs
                "\"bak\" TEXT," + // 17: bak
                "\"directionname\" TEXT," + // 18: directionname
                "\"level_shenhe\" TEXT," + // 19: level_shenhe
                "\"detail_shenhe\" TEXT," + // 20: detail_shenhe
                "\"detail_shenhelog\" TEXT," + // 21: detail_shenhelog
                "\"touserids\" TEXT," + // 22: touserids
                "\"datetime_insert\" TEXT," + // 23: datetime_insert
                "\"createid\" TEXT," + // 24: createid
                "\"createdate\" TEXT," + // 25: createdate
                "\"date_multiple\" TEXT," + // 26: date_multiple
                "\"replycount\" TEXT," + // 27: replycount
                "\"updatetime\" TEXT," + // 28: updatetime
                "\"time\" TEXT," + // 29: time
                "\"skipid\" TEXT," + // 30: skipid
                "\"reply_array\" TEXT," + // 31: reply_array
                "\"otherjson\" TEXT);"); // 32: otherjson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table was never created, for example on a
        // fresh database during a schema reset.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_ShenHe_Order\"";
        db.execSQL(sql);
    }

    /**
     * Binds every field onto greenDAO's statement wrapper, and the bind index for each field is
     * its Property ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_ShenHe_Order entity) {
        // Compiled statements are reused from one entity to the next, and null fields below are
        // skipped rather than bound. Without this reset, a field that is null on this entity would
        // keep the previous entity's value, and that value would be written into this row.
        stmt.clearBindings();
 
        // SQLite parameter indexes start at 1, so id (ordinal 0) binds to index 1; a null id stays
        // unbound, which the NOT NULL key column then refuses on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Each null getter result is skipped, and after clearBindings a skipped parameter binds as
        // SQL NULL. Readers get that NULL back as null through the isNull checks in readEntity.
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String moneytype = entity.getMoneytype();
        if (moneytype != null) {
            stmt.bindString(3, moneytype);
        }
 
        String acttype = entity.getActtype();
        if (acttype != null) {
            stmt.bindString(4, acttype);
        }
 
        String ftype = entity.getFtype();
        if (ftype != null) {
            stmt.bindString(5, ftype);
        }
 
        String ftype2 = entity.getFtype2();
        if (ftype2 != null) {
            stmt.bindString(6, ftype2);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(7, money);
        }
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(8, num);
        }
 
        String money_wzf = entity.getMoney_wzf();
        if (money_wzf != null) {
            stmt.bindString(9, money_wzf);
        }
 
        String detail_multiple = entity.getDetail_multiple();
        if (detail_multiple != null) {
            stmt.bindString(10, detail_multiple);
        }
 
        // state_shenhe is ordinal 10 and therefore binds at 11; one index that is off here would
        // silently store a value in its neighbouring column without raising any error.
        String state_shenhe = entity.getState_shenhe();
        if (state_shenhe != null) {
            stmt.bindString(11, state_shenhe);
        }
 
        String userids_shenhe = entity.getUserids_shenhe();
        if (userids_shenhe != null) {
            stmt.bindString(12, userids_shenhe);
        }
 
        String postids = entity.getPostids();
        if (postids != null) {
            stmt.bindString(13, postids);
        }
 
        String hasread = entity.getHasread();
        if (hasread != null) {
            stmt.bindString(14, hasread);
        }
 
        String directionid = entity.getDirectionid();
        if (directionid != null) {
            stmt.bindString(15, directionid);
        }
 
        String directiontype = entity.getDirectiontype();
        if (directiontype != null) {
            stmt.bindString(16, directiontype);
        }
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(17, imgs);
        }
 
        String bak = entity.getBak();
        if (bak != null) {
            stmt.bindString(18, bak);
        }
 
        String directionname = entity.getDirectionname();
        if (directionname != null) {
            stmt.bindString(19, directionname);
        }
 
        String level_shenhe = entity.getLevel_shenhe();
        if (level_shenhe != null) {
            stmt.bindString(20, level_shenhe);
        }
 
        String detail_shenhe = entity.getDetail_shenhe();
        if (detail_shenhe != null) {
            stmt.bindString(21, detail_shenhe);
        }
 
        String detail_shenhelog = entity.getDetail_shenhelog();
        if (detail_shenhelog != null) {
            stmt.bindString(22, detail_shenhelog);
        }
 
        String touserids = entity.getTouserids();
        if (touserids != null) {
            stmt.bindString(23, touserids);
        }
 
        String datetime_insert = entity.getDatetime_insert();
        if (datetime_insert != null) {
            stmt.bindString(24, datetime_insert);
        }
 
        String createid = entity.getCreateid();
        if (createid != null) {
            stmt.bindString(25, createid);
        }
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(26, createdate);
        }
 
        String date_multiple = entity.getDate_multiple();
        if (date_multiple != null) {
            stmt.bindString(27, date_multiple);
        }
 
        String replycount = entity.getReplycount();
        if (replycount != null) {
            stmt.bindString(28, replycount);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(29, updatetime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(30, time);
        }
 
        String skipid = entity.getSkipid();
        if (skipid != null) {
            stmt.bindString(31, skipid);
        }
 
        String reply_array = entity.getReply_array();
        if (reply_array != null) {
            stmt.bindString(32, reply_array);
        }
 
        // otherjson is the last column, ordinal 32, so it binds at 33, the highest index the
        // insert statement has.
        String otherjson = entity.getOtherjson();
        if (otherjson != null) {
            stmt.bindString(33, otherjson);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's own SQLiteStatement;
     * greenDAO picks the overload by the statement type it holds, so both bodies must keep
     * identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_ShenHe_Order entity) {
        // Cleared for the same reason as the other overload: skipped null fields must not inherit
        // values bound for an earlier entity.
        stmt.clearBindings();
 
        // id again binds at index 1, ordinal 0 plus one, exactly as in the other overload.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String moneytype = entity.getMoneytype();
        if (moneytype != null) {
            stmt.bindString(3, moneytype);
        }
 
        String acttype = entity.getActtype();
        if (acttype != null) {
            stmt.bindString(4, acttype);
        }
 
        String ftype = entity.getFtype();
        if (ftype != null) {
            stmt.bindString(5, ftype);
        }
 
        String ftype2 = entity.getFtype2();
        if (ftype2 != null) {
            stmt.bindString(6, ftype2);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(7, money);
        }
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(8, num);
        }
 
        String money_wzf = entity.getMoney_wzf();
        if (money_wzf != null) {
            stmt.bindString(9, money_wzf);
        }
 
        String detail_multiple = entity.getDetail_multiple();
        if (detail_multiple != null) {
            stmt.bindString(10, detail_multiple);
        }
 
        String state_shenhe = entity.getState_shenhe();
        if (state_shenhe != null) {
            stmt.bindString(11, state_shenhe);
        }
 
        String userids_shenhe = entity.getUserids_shenhe();
        if (userids_shenhe != null) {
            stmt.bindString(12, userids_shenhe);
        }
 
        String postids = entity.getPostids();
        if (postids != null) {
            stmt.bindString(13, postids);
        }
 
        String hasread = entity.getHasread();
        if (hasread != null) {
            stmt.bindString(14, hasread);
        }
 
        String directionid = entity.getDirectionid();
        if (directionid != null) {
            stmt.bindString(15, directionid);
        }
 
        String directiontype = entity.getDirectiontype();
        if (directiontype != null) {
            stmt.bindString(16, directiontype);
        }
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(17, imgs);
        }
 
        String bak = entity.getBak();
        if (bak != null) {
            stmt.bindString(18, bak);
        }
 
        String directionname = entity.getDirectionname();
        if (directionname != null) {
            stmt.bindString(19, directionname);
        }
 
        String level_shenhe = entity.getLevel_shenhe();
        if (level_shenhe != null) {
            stmt.bindString(20, level_shenhe);
        }
 
        String detail_shenhe = entity.getDetail_shenhe();
        if (detail_shenhe != null) {
            stmt.bindString(21, detail_shenhe);
        }
 
        String detail_shenhelog = entity.getDetail_shenhelog();
        if (detail_shenhelog != null) {
            stmt.bindString(22, detail_shenhelog);
        }
 
        String touserids = entity.getTouserids();
        if (touserids != null) {
            stmt.bindString(23, touserids);
        }
 
        String datetime_insert = entity.getDatetime_insert();
        if (datetime_insert != null) {
            stmt.bindString(24, datetime_insert);
        }
 
        String createid = entity.getCreateid();
        if (createid != null) {
            stmt.bindString(25, createid);
        }
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(26, createdate);
        }
 
        String date_multiple = entity.getDate_multiple();
        if (date_multiple != null) {
            stmt.bindString(27, date_multiple);
        }
 
        String replycount = entity.getReplycount();
        if (replycount != null) {
            stmt.bindString(28, replycount);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(29, updatetime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(30, time);
        }
 
        String skipid = entity.getSkipid();
        if (skipid != null) {
            stmt.bindString(31, skipid);
        }
 
        String reply_array = entity.getReply_array();
        if (reply_array != null) {
            stmt.bindString(32, reply_array);
        }
 
        String otherjson = entity.getOtherjson();
        if (otherjson != null) {
            stmt.bindString(33, otherjson);
        }
    }

    /**
     * Reads only the primary key column, which lets greenDAO consult its identity scope before it
     * builds a full entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. With offset 0 the key is
        // column 0; if a joined query places these columns after five others, offset is 5 and the
        // key is read from column 5. A NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GeenDao_ShenHe_Order readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match the entity constructor's parameter
        // order and the Property ordinals. For example, with offset 0, column 10 becomes
        // state_shenhe; a shift anywhere assigns every later column to the wrong field.
        GeenDao_ShenHe_Order entity = new GeenDao_ShenHe_Order(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moneytype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // acttype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ftype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ftype2
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // money
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // num
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // money_wzf
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // detail_multiple
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // state_shenhe
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userids_shenhe
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // postids
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // hasread
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // directionid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // directiontype
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // imgs
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bak
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // directionname
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // level_shenhe
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // detail_shenhe
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // detail_shenhelog
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // touserids
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // datetime_insert
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // createid
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // createdate
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // date_multiple
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // replycount
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // updatetime
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // time
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // skipid
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // reply_array
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32) // otherjson
        );
        // Every column comes back as a String or null; no field is parsed, trimmed or converted
        // here, so callers do any numeric or date handling themselves.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeenDao_ShenHe_Order entity, int offset) {
        // The in-place variant overwrites all 33 fields of an existing object, including the id,
        // with the cursor's values, so fields that are NULL in the row are reset to null rather
        // than left unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setComid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMoneytype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActtype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFtype2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMoney(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMoney_wzf(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDetail_multiple(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setState_shenhe(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserids_shenhe(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPostids(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHasread(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDirectionid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDirectiontype(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setImgs(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBak(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDirectionname(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLevel_shenhe(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDetail_shenhe(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDetail_shenhelog(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTouserids(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDatetime_insert(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCreateid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCreatedate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDate_multiple(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setReplycount(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setUpdatetime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTime(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSkipid(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setReply_array(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // The last setter reads offset + 32, the same position the constructor variant uses for
        // otherjson, so both read paths fill an entity identically.
        entity.setOtherjson(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GeenDao_ShenHe_Order entity, long rowId) {
        // rowId from SQLite is ignored because the key is the caller-supplied string id; the
        // entity is returned unchanged and its id is not taken from the database.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GeenDao_ShenHe_Order entity) {
        // A null entity yields a null key rather than an exception, so callers passing a
        // possibly-missing entity get null back.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GeenDao_ShenHe_Order entity) {
        // Dereferences entity without a null check, so unlike getKey this requires a non-null
        // entity; it reports true whenever an id string has been set, whether or not that row
        // exists yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update and refresh operations on this entity type;
        // bindValues supplies the column values that an update writes.
        return true;
    }
    
}
