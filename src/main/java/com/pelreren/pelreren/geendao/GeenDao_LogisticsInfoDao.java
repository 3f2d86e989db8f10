package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_LogisticsInfo".
*/
public class GeenDao_LogisticsInfoDao extends AbstractDao<GeenDao_LogisticsInfo, String> {

    public static final String TABLENAME = "GeenDao_LogisticsInfo";

    /**
     * Properties of entity GeenDao_LogisticsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Comid = new Property(1, String.class, "comid", false, "comid");
        public final static Property LogisticsName = new Property(2, String.class, "logisticsName", false, "logisticsName");
        public final static Property LogisticsStr = new Property(3, String.class, "logisticsStr", false, "logisticsStr");
        public final static Property State = new Property(4, String.class, "state", false, "state");
        public final static Property Headimg = new Property(5, String.class, "headimg", false, "headimg");
        public final static Property Updatetime = new Property(6, String.class, "updatetime", false, "updatetime");
        public final static Property Dianhua = new Property(7, String.class, "dianhua", false, "dianhua");
        public final static Property Url = new Property(8, String.class, "url", false, "url");
    }


    public GeenDao_LogisticsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_LogisticsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_LogisticsInfo\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"comid\" TEXT," + // 1: comid
                "\"logisticsName\" TEXT," + // 2: logisticsName
                "\"logisticsStr\" TEXT," + // 3: logisticsStr
                "\"state\" TEXT," + // 4: state
                "\"headimg\" TEXT," + // 5: headimg
                "\"updatetime\" TEXT," + // 6: updatetime
                "\"dianhua\" TEXT," + // 7: dianhua
                "\"url\" TEXT);"); // 8: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_LogisticsInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_LogisticsInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String logisticsName = entity.getLogisticsName();
        if (logisticsName != null) {
            stmt.bindString(3, logisticsName);
        }
 
        String logisticsStr = entity.getLogisticsStr();
        if (logisticsStr != null) {
            stmt.bindString(4, logisticsStr);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(6, headimg);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(7, updatetime);
        }
 
        String dianhua = entity.getDianhua();
        if (dianhua != null) {
            stmt.bindString(8, dianhua);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_LogisticsInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_LogisticsInfo readEntity(Cursor cursor, int offset) {
        GeenDao_LogisticsInfo entity = new GeenDao_LogisticsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logisticsName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logisticsStr
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // headimg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updatetime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dianhua
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_LogisticsInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setComid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogisticsName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogisticsStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadimg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatetime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDianhua(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GeenDao_LogisticsInfo entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(GeenDao_LogisticsInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_LogisticsInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
