/*
 * Maps GeenDao_DeleteTable entities to a five-column SQLite table for greenDAO's AbstractDao;
 * every column is TEXT and the string id is the primary key. createTable and dropTable manage the
 * schema, and the Properties ordinals name the same columns in the same order. The bindValues
 * overloads turn getters into statement parameters, and readKey and readEntity turn cursor columns
 * back into fields. All of these rely on one column order, so a column change must be made in each
 * of them together.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_DeleteTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GeenDao_DeleteTableDao extends AbstractDao<GeenDao_DeleteTable, String> {

    /**
     * Must equal the quoted name in createTable and dropTable, or the DAO would refer to a table
     * that was never created.
     */
    public static final String TABLENAME = "GeenDao_DeleteTable";

    /**
     * Properties of entity GeenDao_DeleteTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal equals the column's position in createTable and its cursor offset, so
         * Id is 0 and Updatetime is 4.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Comid = new Property(1, String.class, "comid", false, "comid");
        public final static Property Tableid = new Property(2, String.class, "tableid", false, "tableid");
        public final static Property Deleteid = new Property(3, String.class, "deleteid", false, "deleteid");
        public final static Property Updatetime = new Property(4, String.class, "updatetime", false, "updatetime");
    }


    public GeenDao_DeleteTableDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_DeleteTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed: true yields CREATE TABLE IF NOT EXISTS
        // "GeenDao_DeleteTable" (...). With false, execSQL fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_DeleteTable\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"comid\" TEXT," + // 1: comid
                "\"tableid\" TEXT," + // 2: tableid
                "\"deleteid\" TEXT," + // 3: deleteid
                "\"updatetime\" TEXT);"); // 4: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_DeleteTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_DeleteTable entity) {
        // Null fields are skipped below rather than bound, so clearing first is what makes them
        // SQL NULL; without it, a reused statement would keep the previous entity's value.
        stmt.clearBindings();
 
        // Parameters start at 1 while ordinals start at 0, so each column binds at ordinal plus
        // one: id at 1, deleteid (ordinal 3) at 4. A null id leaves parameter 1 NULL, which the
        // NOT NULL primary key rejects on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String tableid = entity.getTableid();
        if (tableid != null) {
            stmt.bindString(3, tableid);
        }
 
        String deleteid = entity.getDeleteid();
        if (deleteid != null) {
            stmt.bindString(4, deleteid);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(5, updatetime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_DeleteTable entity) {
        // Same binding for a raw Android SQLiteStatement; keep its indexes identical to the
        // DatabaseStatement overload.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String tableid = entity.getTableid();
        if (tableid != null) {
            stmt.bindString(3, tableid);
        }
 
        String deleteid = entity.getDeleteid();
        if (deleteid != null) {
            stmt.bindString(4, deleteid);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(5, updatetime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GeenDao_DeleteTable readEntity(Cursor cursor, int offset) {
        // Reads offset plus ordinal and maps SQL NULL to null: with offset 0, updatetime comes
        // from column 4; with offset 5 in a wider row, from column 9.
        GeenDao_DeleteTable entity = new GeenDao_DeleteTable(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tableid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deleteid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // updatetime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeenDao_DeleteTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setComid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTableid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeleteid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GeenDao_DeleteTable entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId from the insert is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GeenDao_DeleteTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GeenDao_DeleteTable entity) {
        // Unlike getKey, this dereferences the entity directly and so needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
