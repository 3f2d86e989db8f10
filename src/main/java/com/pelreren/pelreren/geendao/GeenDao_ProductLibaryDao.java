/*
 * Maps GeenDao_ProductLibary objects to and from one SQLite table through greenDAO's AbstractDao,
 * keyed by the String id column. createTable and dropTable run the table DDL. The two bindValues
 * overloads copy entity fields into prepared statements. readKey and the two readEntity methods
 * copy cursor columns back into the entity. Properties ordinals, DDL column order, bind indices
 * (ordinal + 1) and cursor offsets (start offset + ordinal) all describe one column layout, so a
 * column added or moved must change in every one of them together.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_ProductLibary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GeenDao_ProductLibary".
*/
public class GeenDao_ProductLibaryDao extends AbstractDao<GeenDao_ProductLibary, String> {

    /**
     * Must equal the quoted table name written into the CREATE and DROP statements below, which
     * repeat it as a literal instead of using this constant.
     */
    public static final String TABLENAME = "GeenDao_ProductLibary";

    /**
     * Properties of entity GeenDao_ProductLibary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag set to true make id the only key column; each ordinal
         * here is the column's position relative to the cursor offset and one less than its
         * statement bind index.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Updatetime = new Property(1, String.class, "updatetime", false, "updatetime");
        public final static Property Comid = new Property(2, String.class, "comid", false, "comid");
        public final static Property Productid = new Property(3, String.class, "productid", false, "productid");
        public final static Property Fmonth = new Property(4, String.class, "fmonth", false, "fmonth");
        /**
         * Float properties map to REAL columns; the wrapper type lets a missing count stay null
         * rather than becoming 0.
         */
        public final static Property Count_chu = new Property(5, Float.class, "count_chu", false, "count_chu");
        public final static Property Count_ru = new Property(6, Float.class, "count_ru", false, "count_ru");
        public final static Property Count_pandian = new Property(7, Float.class, "count_pandian", false, "count_pandian");
        public final static Property Count_qichu = new Property(8, Float.class, "count_qichu", false, "count_qichu");
        public final static Property Count_qimo = new Property(9, Float.class, "count_qimo", false, "count_qimo");
        /**
         * Unlike count_qichu, this column is declared TEXT and is read and bound as a String, so
         * no numeric conversion happens on it.
         */
        public final static Property Count_qichu_bak = new Property(10, String.class, "count_qichu_bak", false, "count_qichu_bak");
        public final static Property Createdate = new Property(11, String.class, "createdate", false, "createdate");
    }


    public GeenDao_ProductLibaryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session passed here is handed to AbstractDao along with the config; the one-argument
     * constructor passes only the config.
     */
    public GeenDao_ProductLibaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // calls on an existing table do not raise an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is TEXT PRIMARY KEY NOT NULL, so SQLite rejects any row whose id is left unbound; the
        // other eleven columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_ProductLibary\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"updatetime\" TEXT," + // 1: updatetime
                "\"comid\" TEXT," + // 2: comid
                "\"productid\" TEXT," + // 3: productid
                "\"fmonth\" TEXT," + // 4: fmonth
                "\"count_chu\" REAL," + // 5: count_chu
                "\"count_ru\" REAL," + // 6: count_ru
                "\"count_pandian\" REAL," + // 7: count_pandian
                "\"count_qichu\" REAL," + // 8: count_qichu
                "\"count_qimo\" REAL," + // 9: count_qimo
                "\"count_qichu_bak\" TEXT," + // 10: count_qichu_bak
                "\"createdate\" TEXT);"); // 11: createdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_ProductLibary\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_ProductLibary entity) {
        // Statements are reused across entities and null fields are skipped rather than bound, so
        // without clearing, a null field would silently keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, so id at ordinal 0 binds at position 1 and createdate at
            // ordinal 11 binds at 12.
            stmt.bindString(1, id);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(2, updatetime);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(3, comid);
        }
 
        String productid = entity.getProductid();
        if (productid != null) {
            stmt.bindString(4, productid);
        }
 
        String fmonth = entity.getFmonth();
        if (fmonth != null) {
            stmt.bindString(5, fmonth);
        }
 
        Float count_chu = entity.getCount_chu();
        if (count_chu != null) {
            // The Float is unboxed and widened to double for bindDouble, e.g. 2.5f is stored as
            // 2.5 in the REAL column.
            stmt.bindDouble(6, count_chu);
        }
 
        Float count_ru = entity.getCount_ru();
        if (count_ru != null) {
            stmt.bindDouble(7, count_ru);
        }
 
        Float count_pandian = entity.getCount_pandian();
        if (count_pandian != null) {
            stmt.bindDouble(8, count_pandian);
        }
 
        Float count_qichu = entity.getCount_qichu();
        if (count_qichu != null) {
            stmt.bindDouble(9, count_qichu);
        }
 
        Float count_qimo = entity.getCount_qimo();
        if (count_qimo != null) {
            stmt.bindDouble(10, count_qimo);
        }
 
        String count_qichu_bak = entity.getCount_qichu_bak();
        if (count_qichu_bak != null) {
            stmt.bindString(11, count_qichu_bak);
        }
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(12, createdate);
        }
    }

    /**
     * Same field-to-index mapping as the DatabaseStatement overload, for a raw Android
     * SQLiteStatement; the two bodies have to stay identical or the two statement paths would
     * store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_ProductLibary entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(2, updatetime);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(3, comid);
        }
 
        String productid = entity.getProductid();
        if (productid != null) {
            stmt.bindString(4, productid);
        }
 
        String fmonth = entity.getFmonth();
        if (fmonth != null) {
            stmt.bindString(5, fmonth);
        }
 
        Float count_chu = entity.getCount_chu();
        if (count_chu != null) {
            stmt.bindDouble(6, count_chu);
        }
 
        Float count_ru = entity.getCount_ru();
        if (count_ru != null) {
            stmt.bindDouble(7, count_ru);
        }
 
        Float count_pandian = entity.getCount_pandian();
        if (count_pandian != null) {
            stmt.bindDouble(8, count_pandian);
        }
 
        Float count_qichu = entity.getCount_qichu();
        if (count_qichu != null) {
            stmt.bindDouble(9, count_qichu);
        }
 
        Float count_qimo = entity.getCount_qimo();
        if (count_qimo != null) {
            stmt.bindDouble(10, count_qimo);
        }
 
        String count_qichu_bak = entity.getCount_qichu_bak();
        if (count_qichu_bak != null) {
            stmt.bindString(11, count_qichu_bak);
        }
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(12, createdate);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column. The offset lets the entity's columns start partway through a
        // row, as in a joined query, so with offset 3 the key comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_ProductLibary readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, each read at offset plus its
        // ordinal, so with offset 3, id comes from column 3 and createdate from column 14; a SQL
        // NULL becomes a Java null rather than "" or 0.
        GeenDao_ProductLibary entity = new GeenDao_ProductLibary(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // updatetime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fmonth
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // count_chu
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // count_ru
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // count_pandian
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // count_qichu
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // count_qimo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // count_qichu_bak
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // createdate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_ProductLibary entity, int offset) {
        // Refreshes an existing object in place, overwriting every field including with nulls, so
        // stale values never survive a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUpdatetime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFmonth(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCount_chu(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setCount_ru(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setCount_pandian(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setCount_qichu(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setCount_qimo(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setCount_qichu_bak(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GeenDao_ProductLibary entity, long rowId) {
        // The key is the caller-assigned String id, not SQLite's rowid, so rowId is ignored and
        // the entity's own id is returned unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(GeenDao_ProductLibary entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_ProductLibary entity) {
        // An entity counts as keyed only once its id has been set; until then it cannot be matched
        // to a stored row by key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that stored entities of this type may be updated, which
        // the in-place readEntity above serves for refreshing loaded objects.
        return true;
    }
    
}
