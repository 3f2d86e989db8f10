package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_Time".
*/
public class GeenDao_TimeDao extends AbstractDao<GeenDao_Time, String> {

    public static final String TABLENAME = "GeenDao_Time";

    /**
     * Properties of entity GeenDao_Time.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Jiekou = new Property(1, String.class, "jiekou", false, "jiekou");
        public final static Property Now_time = new Property(2, String.class, "now_time", false, "now_time");
        public final static Property Min_id = new Property(3, String.class, "min_id", false, "min_id");
        public final static Property Max_id = new Property(4, String.class, "max_id", false, "max_id");
        public final static Property Now_id = new Property(5, String.class, "now_id", false, "now_id");
        public final static Property Time_update = new Property(6, String.class, "time_update", false, "time_update");
        public final static Property Comid = new Property(7, String.class, "comid", false, "comid");
        public final static Property Time_out_duominuo = new Property(8, String.class, "time_out_duominuo", false, "time_out_duominuo");
    }


    public GeenDao_TimeDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_TimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_Time\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"jiekou\" TEXT," + // 1: jiekou
                "\"now_time\" TEXT," + // 2: now_time
                "\"min_id\" TEXT," + // 3: min_id
                "\"max_id\" TEXT," + // 4: max_id
                "\"now_id\" TEXT," + // 5: now_id
                "\"time_update\" TEXT," + // 6: time_update
                "\"comid\" TEXT," + // 7: comid
                "\"time_out_duominuo\" TEXT);"); // 8: time_out_duominuo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_Time\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_Time entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String jiekou = entity.getJiekou();
        if (jiekou != null) {
            stmt.bindString(2, jiekou);
        }
 
        String now_time = entity.getNow_time();
        if (now_time != null) {
            stmt.bindString(3, now_time);
        }
 
        String min_id = entity.getMin_id();
        if (min_id != null) {
            stmt.bindString(4, min_id);
        }
 
        String max_id = entity.getMax_id();
        if (max_id != null) {
            stmt.bindString(5, max_id);
        }
 
        String now_id = entity.getNow_id();
        if (now_id != null) {
            stmt.bindString(6, now_id);
        }
 
        String time_update = entity.getTime_update();
        if (time_update != null) {
            stmt.bindString(7, time_update);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(8, comid);
        }
 
        String time_out_duominuo = entity.getTime_out_duominuo();
        if (time_out_duominuo != null) {
            stmt.bindString(9, time_out_duominuo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_Time entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_Time readEntity(Cursor cursor, int offset) {
        GeenDao_Time entity = new GeenDao_Time( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jiekou
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // now_time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // min_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // max_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // now_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time_update
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // comid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // time_out_duominuo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_Time entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJiekou(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNow_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMin_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMax_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNow_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime_update(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setComid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime_out_duominuo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GeenDao_Time entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(GeenDao_Time entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_Time entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
