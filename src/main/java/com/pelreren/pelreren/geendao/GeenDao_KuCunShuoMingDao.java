/*
 * Maps rows of the "GeenDao_KuCunShuoMing" table to GeenDao_KuCunShuoMing objects and back for
 * greenDAO, keyed by a Long id that SQLite can assign. createTable and dropTable manage the
 * schema. The bindValues overloads fill insert and update statements, and readKey and readEntity
 * rebuild objects from a cursor. Column positions are shared by the Properties ordinals, the
 * CREATE TABLE order, the 1-based bind indices and the cursor offsets. Primitive int fields are
 * always bound and read without null checks, while String and the Long id columns may be NULL.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_KuCunShuoMing".
*/
public class GeenDao_KuCunShuoMingDao extends AbstractDao<GeenDao_KuCunShuoMing, Long> {

    /**
     * Matches the quoted table name hard-coded in createTable and dropTable.
     */
    public static final String TABLENAME = "GeenDao_KuCunShuoMing";

    /**
     * Properties of entity GeenDao_KuCunShuoMing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Java field id maps to the SQL column "_id"; the other properties use identical Java
         * and column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class properties correspond to INTEGER NOT NULL columns, matching the unconditional
         * bindLong calls.
         */
        public final static Property Comid = new Property(1, int.class, "comid", false, "comid");
        public final static Property Productid = new Property(2, int.class, "productid", false, "productid");
        public final static Property Columnnameid = new Property(3, int.class, "columnnameid", false, "columnnameid");
        public final static Property N1 = new Property(4, String.class, "n1", false, "n1");
        public final static Property N2 = new Property(5, String.class, "n2", false, "n2");
        public final static Property Ishide = new Property(6, int.class, "ishide", false, "ishide");
        public final static Property Libraryid = new Property(7, int.class, "libraryid", false, "libraryid");
        public final static Property Createdate = new Property(8, String.class, "createdate", false, "createdate");
        public final static Property Updatetime = new Property(9, String.class, "updatetime", false, "updatetime");
    }


    public GeenDao_KuCunShuoMingDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_KuCunShuoMingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY is SQLite's rowid alias, so a NULL id on insert lets SQLite
        // choose the next row number.
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_KuCunShuoMing\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"comid\" INTEGER NOT NULL ," + // 1: comid
                "\"productid\" INTEGER NOT NULL ," + // 2: productid
                "\"columnnameid\" INTEGER NOT NULL ," + // 3: columnnameid
                "\"n1\" TEXT," + // 4: n1
                "\"n2\" TEXT," + // 5: n2
                "\"ishide\" INTEGER NOT NULL ," + // 6: ishide
                "\"libraryid\" INTEGER NOT NULL ," + // 7: libraryid
                "\"createdate\" TEXT," + // 8: createdate
                "\"updatetime\" TEXT);"); // 9: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_KuCunShuoMing\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_KuCunShuoMing entity) {
        // Clears the previous entity's bindings so that unbound nullable slots become NULL.
        stmt.clearBindings();

        // A null id is left unbound, so SQLite assigns one; a non-null id inserts or updates that
        // exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive ints cannot be null, so they are bound every time, widened to long.
        stmt.bindLong(2, entity.getComid());
        stmt.bindLong(3, entity.getProductid());
        stmt.bindLong(4, entity.getColumnnameid());
 
        String n1 = entity.getN1();
        if (n1 != null) {
            stmt.bindString(5, n1);
        }
 
        String n2 = entity.getN2();
        if (n2 != null) {
            stmt.bindString(6, n2);
        }
        stmt.bindLong(7, entity.getIshide());
        stmt.bindLong(8, entity.getLibraryid());
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(9, createdate);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(10, updatetime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_KuCunShuoMing entity) {
        // Mirrors the DatabaseStatement overload for an Android SQLiteStatement; both must keep
        // identical indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getComid());
        stmt.bindLong(3, entity.getProductid());
        stmt.bindLong(4, entity.getColumnnameid());
 
        String n1 = entity.getN1();
        if (n1 != null) {
            stmt.bindString(5, n1);
        }
 
        String n2 = entity.getN2();
        if (n2 != null) {
            stmt.bindString(6, n2);
        }
        stmt.bindLong(7, entity.getIshide());
        stmt.bindLong(8, entity.getLibraryid());
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(9, createdate);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(10, updatetime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL "_id" gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GeenDao_KuCunShuoMing readEntity(Cursor cursor, int offset) {
        // The int columns are read with getInt and no isNull check, because the schema declares
        // them NOT NULL. The text columns and id keep NULL as null.
        GeenDao_KuCunShuoMing entity = new GeenDao_KuCunShuoMing( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // comid
            cursor.getInt(offset + 2), // productid
            cursor.getInt(offset + 3), // columnnameid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // n1
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // n2
            cursor.getInt(offset + 6), // ishide
            cursor.getInt(offset + 7), // libraryid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createdate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // updatetime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_KuCunShuoMing entity, int offset) {
        // Overwrites every field of the given object from the cursor row starting at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComid(cursor.getInt(offset + 1));
        entity.setProductid(cursor.getInt(offset + 2));
        entity.setColumnnameid(cursor.getInt(offset + 3));
        entity.setN1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setN2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIshide(cursor.getInt(offset + 6));
        entity.setLibraryid(cursor.getInt(offset + 7));
        entity.setCreatedate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdatetime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GeenDao_KuCunShuoMing entity, long rowId) {
        // Copies SQLite's assigned row id into the entity, so after insert getId returns the new
        // key. For example, inserting with a null id into a table whose highest _id is 7 normally
        // yields 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GeenDao_KuCunShuoMing entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_KuCunShuoMing entity) {
        // False means the entity has not been inserted yet or was given no id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates against this table.
        return true;
    }
    
}
