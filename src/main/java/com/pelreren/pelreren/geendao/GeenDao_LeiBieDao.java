package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_LeiBie;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_LeiBie".
*/
public class GeenDao_LeiBieDao extends AbstractDao<GeenDao_LeiBie, String> {

    public static final String TABLENAME = "GeenDao_LeiBie";

    /**
     * Properties of entity GeenDao_LeiBie.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Percent1 = new Property(2, String.class, "percent1", false, "percent1");
        public final static Property Percent2 = new Property(3, String.class, "percent2", false, "percent2");
        public final static Property Ftype = new Property(4, String.class, "ftype", false, "ftype");
        public final static Property Guishu_cjzr = new Property(5, String.class, "guishu_cjzr", false, "guishu_cjzr");
        public final static Property Guishu_fhy_disable = new Property(6, String.class, "guishu_fhy_disable", false, "guishu_fhy_disable");
        public final static Property Updatetime = new Property(7, String.class, "updatetime", false, "updatetime");
        public final static Property Comid = new Property(8, String.class, "comid", false, "comid");
    }


    public GeenDao_LeiBieDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_LeiBieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_LeiBie\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"percent1\" TEXT," + // 2: percent1
                "\"percent2\" TEXT," + // 3: percent2
                "\"ftype\" TEXT," + // 4: ftype
                "\"guishu_cjzr\" TEXT," + // 5: guishu_cjzr
                "\"guishu_fhy_disable\" TEXT," + // 6: guishu_fhy_disable
                "\"updatetime\" TEXT," + // 7: updatetime
                "\"comid\" TEXT);"); // 8: comid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_LeiBie\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_LeiBie entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String percent1 = entity.getPercent1();
        if (percent1 != null) {
            stmt.bindString(3, percent1);
        }
 
        String percent2 = entity.getPercent2();
        if (percent2 != null) {
            stmt.bindString(4, percent2);
        }
 
        String ftype = entity.getFtype();
        if (ftype != null) {
            stmt.bindString(5, ftype);
        }
 
        String guishu_cjzr = entity.getGuishu_cjzr();
        if (guishu_cjzr != null) {
            stmt.bindString(6, guishu_cjzr);
        }
 
        String guishu_fhy_disable = entity.getGuishu_fhy_disable();
        if (guishu_fhy_disable != null) {
            stmt.bindString(7, guishu_fhy_disable);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(8, updatetime);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(9, comid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_LeiBie entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_LeiBie readEntity(Cursor cursor, int offset) {
        GeenDao_LeiBie entity = new GeenDao_LeiBie( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // percent1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // percent2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ftype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // guishu_cjzr
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // guishu_fhy_disable
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updatetime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // comid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_LeiBie entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPercent1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPercent2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGuishu_cjzr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGuishu_fhy_disable(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdatetime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setComid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GeenDao_LeiBie entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(GeenDao_LeiBie entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_LeiBie entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
