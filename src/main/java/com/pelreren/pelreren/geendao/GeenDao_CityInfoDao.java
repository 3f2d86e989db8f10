package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_CityInfo".
*/
public class GeenDao_CityInfoDao extends AbstractDao<GeenDao_CityInfo, String> {

    public static final String TABLENAME = "GeenDao_CityInfo";

    /**
     * Properties of entity GeenDao_CityInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Parentid = new Property(1, String.class, "parentid", false, "PARENTID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Iscapital = new Property(3, String.class, "iscapital", false, "ISCAPITAL");
        public final static Property Parentname = new Property(4, String.class, "parentname", false, "PARENTNAME");
        public final static Property Parentid0 = new Property(5, String.class, "parentid0", false, "PARENTID0");
        public final static Property Parentid1 = new Property(6, String.class, "parentid1", false, "PARENTID1");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property Parentname0 = new Property(8, String.class, "parentname0", false, "PARENTNAME0");
        public final static Property Parentname1 = new Property(9, String.class, "parentname1", false, "PARENTNAME1");
        public final static Property Comid = new Property(10, String.class, "comid", false, "COMID");
        public final static Property Updatetime = new Property(11, String.class, "updatetime", false, "UPDATETIME");
        public final static Property Count1 = new Property(12, int.class, "count1", false, "COUNT1");
        public final static Property Count2 = new Property(13, int.class, "count2", false, "COUNT2");
        public final static Property Shortname_p = new Property(14, String.class, "shortname_p", false, "SHORTNAME_P");
        public final static Property Lat = new Property(15, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(16, String.class, "lng", false, "LNG");
    }


    public GeenDao_CityInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_CityInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_CityInfo\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PARENTID\" TEXT," + // 1: parentid
                "\"NAME\" TEXT," + // 2: name
                "\"ISCAPITAL\" TEXT," + // 3: iscapital
                "\"PARENTNAME\" TEXT," + // 4: parentname
                "\"PARENTID0\" TEXT," + // 5: parentid0
                "\"PARENTID1\" TEXT," + // 6: parentid1
                "\"TYPE\" TEXT," + // 7: type
                "\"PARENTNAME0\" TEXT," + // 8: parentname0
                "\"PARENTNAME1\" TEXT," + // 9: parentname1
                "\"COMID\" TEXT," + // 10: comid
                "\"UPDATETIME\" TEXT," + // 11: updatetime
                "\"COUNT1\" INTEGER NOT NULL ," + // 12: count1
                "\"COUNT2\" INTEGER NOT NULL ," + // 13: count2
                "\"SHORTNAME_P\" TEXT," + // 14: shortname_p
                "\"LAT\" TEXT," + // 15: lat
                "\"LNG\" TEXT);"); // 16: lng
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_CityInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_CityInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindString(2, parentid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String iscapital = entity.getIscapital();
        if (iscapital != null) {
            stmt.bindString(4, iscapital);
        }
 
        String parentname = entity.getParentname();
        if (parentname != null) {
            stmt.bindString(5, parentname);
        }
 
        String parentid0 = entity.getParentid0();
        if (parentid0 != null) {
            stmt.bindString(6, parentid0);
        }
 
        String parentid1 = entity.getParentid1();
        if (parentid1 != null) {
            stmt.bindString(7, parentid1);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String parentname0 = entity.getParentname0();
        if (parentname0 != null) {
            stmt.bindString(9, parentname0);
        }
 
        String parentname1 = entity.getParentname1();
        if (parentname1 != null) {
            stmt.bindString(10, parentname1);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(11, comid);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(12, updatetime);
        }
        stmt.bindLong(13, entity.getCount1());
        stmt.bindLong(14, entity.getCount2());
 
        String shortname_p = entity.getShortname_p();
        if (shortname_p != null) {
            stmt.bindString(15, shortname_p);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(16, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(17, lng);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_CityInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_CityInfo readEntity(Cursor cursor, int offset) {
        GeenDao_CityInfo entity = new GeenDao_CityInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iscapital
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parentname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parentid0
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // parentid1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // parentname0
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // parentname1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // comid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updatetime
            cursor.getInt(offset + 12), // count1
            cursor.getInt(offset + 13), // count2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // shortname_p
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lat
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // lng
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_CityInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIscapital(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParentid0(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentid1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParentname0(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setParentname1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setComid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdatetime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCount1(cursor.getInt(offset + 12));
        entity.setCount2(cursor.getInt(offset + 13));
        entity.setShortname_p(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLat(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLng(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GeenDao_CityInfo entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(GeenDao_CityInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_CityInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
