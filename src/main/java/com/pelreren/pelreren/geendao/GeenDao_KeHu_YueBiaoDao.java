/*
 * Maps rows of the "GeenDao_KeHu_YueBiao" table to GeenDao_KeHu_YueBiao objects and back for
 * greenDAO, keyed by a caller-supplied String id. createTable and dropTable manage the schema. On
 * writes, greenDAO calls one of the two bindValues overloads to fill a prepared statement. On
 * reads, readKey and readEntity pull values from a cursor. Every column position is shared by the
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind indices and the 0-based
 * cursor offsets, so all four must change together.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_KeHu_YueBiao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_KeHu_YueBiao".
*/
public class GeenDao_KeHu_YueBiaoDao extends AbstractDao<GeenDao_KeHu_YueBiao, String> {

    /**
     * Matches the quoted table name hard-coded in createTable and dropTable, so renaming the table
     * means editing all three strings.
     */
    public static final String TABLENAME = "GeenDao_KeHu_YueBiao";

    /**
     * Properties of entity GeenDao_KeHu_YueBiao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal used as the cursor offset and, plus one, as the bind
         * index. The fourth argument marks the primary key, and the last is the SQL column name.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Comid = new Property(1, String.class, "comid", false, "comid");
        public final static Property Customerid = new Property(2, String.class, "customerid", false, "customerid");
        public final static Property Fmonth = new Property(3, String.class, "fmonth", false, "fmonth");
        /**
         * Float fields are stored as REAL; a null Float is left unbound and so becomes SQL NULL.
         */
        public final static Property Money_huokuan = new Property(4, Float.class, "money_huokuan", false, "money_huokuan");
        public final static Property Money_yingshou = new Property(5, Float.class, "money_yingshou", false, "money_yingshou");
        public final static Property Money_huikuan = new Property(6, Float.class, "money_huikuan", false, "money_huikuan");
        public final static Property Money_chongdi = new Property(7, Float.class, "money_chongdi", false, "money_chongdi");
        public final static Property Money_tiaozhang = new Property(8, Float.class, "money_tiaozhang", false, "money_tiaozhang");
        public final static Property Money_qichu = new Property(9, Float.class, "money_qichu", false, "money_qichu");
        /**
         * Unlike the other money_ columns, money_qichu_bak is a String stored as TEXT, so it is
         * bound with bindString and read with getString.
         */
        public final static Property Money_qichu_bak = new Property(10, String.class, "money_qichu_bak", false, "money_qichu_bak");
        public final static Property Money_qimo = new Property(11, Float.class, "money_qimo", false, "money_qimo");
        public final static Property Updatetime = new Property(12, String.class, "updatetime", false, "updatetime");
    }


    /**
     * Builds the DAO from table metadata alone, without a session.
     */
    public GeenDao_KeHu_YueBiaoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also ties the DAO to a DaoSession.
     */
    public GeenDao_KeHu_YueBiaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it against an
        // existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the indices used everywhere below; id is TEXT PRIMARY KEY
        // NOT NULL and is never generated by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_KeHu_YueBiao\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"comid\" TEXT," + // 1: comid
                "\"customerid\" TEXT," + // 2: customerid
                "\"fmonth\" TEXT," + // 3: fmonth
                "\"money_huokuan\" REAL," + // 4: money_huokuan
                "\"money_yingshou\" REAL," + // 5: money_yingshou
                "\"money_huikuan\" REAL," + // 6: money_huikuan
                "\"money_chongdi\" REAL," + // 7: money_chongdi
                "\"money_tiaozhang\" REAL," + // 8: money_tiaozhang
                "\"money_qichu\" REAL," + // 9: money_qichu
                "\"money_qichu_bak\" TEXT," + // 10: money_qichu_bak
                "\"money_qimo\" REAL," + // 11: money_qimo
                "\"updatetime\" TEXT);"); // 12: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_KeHu_YueBiao\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_KeHu_YueBiao entity) {
        // The statement is reused across entities, so old bindings are cleared first; otherwise a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // Bind index is ordinal plus one, so id (ordinal 0) goes to slot 1. If id is null the slot
        // stays NULL, and the NOT NULL primary key rejects the insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String customerid = entity.getCustomerid();
        if (customerid != null) {
            stmt.bindString(3, customerid);
        }
 
        String fmonth = entity.getFmonth();
        if (fmonth != null) {
            stmt.bindString(4, fmonth);
        }
 
        Float money_huokuan = entity.getMoney_huokuan();
        if (money_huokuan != null) {
            // bindDouble takes a double, so the Float is unboxed and widened. For example, 12.5f
            // is stored as 12.5.
            stmt.bindDouble(5, money_huokuan);
        }
 
        Float money_yingshou = entity.getMoney_yingshou();
        if (money_yingshou != null) {
            stmt.bindDouble(6, money_yingshou);
        }
 
        Float money_huikuan = entity.getMoney_huikuan();
        if (money_huikuan != null) {
            stmt.bindDouble(7, money_huikuan);
        }
 
        Float money_chongdi = entity.getMoney_chongdi();
        if (money_chongdi != null) {
            stmt.bindDouble(8, money_chongdi);
        }
 
        Float money_tiaozhang = entity.getMoney_tiaozhang();
        if (money_tiaozhang != null) {
            stmt.bindDouble(9, money_tiaozhang);
        }
 
        Float money_qichu = entity.getMoney_qichu();
        if (money_qichu != null) {
            stmt.bindDouble(10, money_qichu);
        }
 
        String money_qichu_bak = entity.getMoney_qichu_bak();
        if (money_qichu_bak != null) {
            stmt.bindString(11, money_qichu_bak);
        }
 
        Float money_qimo = entity.getMoney_qimo();
        if (money_qimo != null) {
            // money_qimo has ordinal 11, so it binds to slot 12 and is read back at offset + 11.
            stmt.bindDouble(12, money_qimo);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(13, updatetime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_KeHu_YueBiao entity) {
        // The same mapping as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement; the two bodies must stay identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String customerid = entity.getCustomerid();
        if (customerid != null) {
            stmt.bindString(3, customerid);
        }
 
        String fmonth = entity.getFmonth();
        if (fmonth != null) {
            stmt.bindString(4, fmonth);
        }
 
        Float money_huokuan = entity.getMoney_huokuan();
        if (money_huokuan != null) {
            stmt.bindDouble(5, money_huokuan);
        }
 
        Float money_yingshou = entity.getMoney_yingshou();
        if (money_yingshou != null) {
            stmt.bindDouble(6, money_yingshou);
        }
 
        Float money_huikuan = entity.getMoney_huikuan();
        if (money_huikuan != null) {
            stmt.bindDouble(7, money_huikuan);
        }
 
        Float money_chongdi = entity.getMoney_chongdi();
        if (money_chongdi != null) {
            stmt.bindDouble(8, money_chongdi);
        }
 
        Float money_tiaozhang = entity.getMoney_tiaozhang();
        if (money_tiaozhang != null) {
            stmt.bindDouble(9, money_tiaozhang);
        }
 
        Float money_qichu = entity.getMoney_qichu();
        if (money_qichu != null) {
            stmt.bindDouble(10, money_qichu);
        }
 
        String money_qichu_bak = entity.getMoney_qichu_bak();
        if (money_qichu_bak != null) {
            stmt.bindString(11, money_qichu_bak);
        }
 
        Float money_qimo = entity.getMoney_qimo();
        if (money_qimo != null) {
            stmt.bindDouble(12, money_qimo);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(13, updatetime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read at offset + 0, where offset is
        // where this entity's columns start in the cursor row. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_KeHu_YueBiao readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order, and each column is checked with isNull so
        // that SQL NULL stays a Java null rather than 0 or an empty value.
        GeenDao_KeHu_YueBiao entity = new GeenDao_KeHu_YueBiao( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customerid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fmonth
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // money_huokuan
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // money_yingshou
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // money_huikuan
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // money_chongdi
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // money_tiaozhang
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // money_qichu
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // money_qichu_bak
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // money_qimo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // updatetime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_KeHu_YueBiao entity, int offset) {
        // Refreshes an existing object in place with the same column mapping, overwriting every
        // field, including setting fields to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setComid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomerid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFmonth(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMoney_huokuan(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setMoney_yingshou(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setMoney_huikuan(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setMoney_chongdi(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setMoney_tiaozhang(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setMoney_qichu(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setMoney_qichu_bak(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMoney_qimo(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setUpdatetime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GeenDao_KeHu_YueBiao entity, long rowId) {
        // SQLite's rowId is ignored because the key is the caller-supplied String id, so the
        // entity is not modified after insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(GeenDao_KeHu_YueBiao entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_KeHu_YueBiao entity) {
        // Reports whether the entity already carries an id; the entity itself must be non-null
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates against this table.
        return true;
    }
    
}
