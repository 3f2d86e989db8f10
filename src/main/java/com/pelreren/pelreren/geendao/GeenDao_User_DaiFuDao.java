package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_User_DaiFu;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_User_DaiFu".
*/
public class GeenDao_User_DaiFuDao extends AbstractDao<GeenDao_User_DaiFu, String> {

    public static final String TABLENAME = "GeenDao_User_DaiFu";

    /**
     * Properties of entity GeenDao_User_DaiFu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Comid = new Property(1, String.class, "comid", false, "comid");
        public final static Property Userid = new Property(2, String.class, "userid", false, "userid");
        public final static Property Fmonth = new Property(3, String.class, "fmonth", false, "fmonth");
        public final static Property Money_fk_bank = new Property(4, Float.class, "money_fk_bank", false, "money_fk_bank");
        public final static Property Money_fk_check = new Property(5, Float.class, "money_fk_check", false, "money_fk_check");
        public final static Property Money_qichu = new Property(6, Float.class, "money_qichu", false, "money_qichu");
        public final static Property Money_qichu_bak = new Property(7, Float.class, "money_qichu_bak", false, "money_qichu_bak");
        public final static Property Money_qimo = new Property(8, Float.class, "money_qimo", false, "money_qimo");
        public final static Property Updatetime = new Property(9, String.class, "updatetime", false, "updatetime");
    }


    public GeenDao_User_DaiFuDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_User_DaiFuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_User_DaiFu\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"comid\" TEXT," + // 1: comid
                "\"userid\" TEXT," + // 2: userid
                "\"fmonth\" TEXT," + // 3: fmonth
                "\"money_fk_bank\" REAL," + // 4: money_fk_bank
                "\"money_fk_check\" REAL," + // 5: money_fk_check
                "\"money_qichu\" REAL," + // 6: money_qichu
                "\"money_qichu_bak\" REAL," + // 7: money_qichu_bak
                "\"money_qimo\" REAL," + // 8: money_qimo
                "\"updatetime\" TEXT);"); // 9: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_User_DaiFu\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_User_DaiFu entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }
 
        String fmonth = entity.getFmonth();
        if (fmonth != null) {
            stmt.bindString(4, fmonth);
        }
 
        Float money_fk_bank = entity.getMoney_fk_bank();
        if (money_fk_bank != null) {
            stmt.bindDouble(5, money_fk_bank);
        }
 
        Float money_fk_check = entity.getMoney_fk_check();
        if (money_fk_check != null) {
            stmt.bindDouble(6, money_fk_check);
        }
 
        Float money_qichu = entity.getMoney_qichu();
        if (money_qichu != null) {
            stmt.bindDouble(7, money_qichu);
        }
 
        Float money_qichu_bak = entity.getMoney_qichu_bak();
        if (money_qichu_bak != null) {
            stmt.bindDouble(8, money_qichu_bak);
        }
 
        Float money_qimo = entity.getMoney_qimo();
        if (money_qimo != null) {
            stmt.bindDouble(9, money_qimo);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(10, updatetime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_User_DaiFu entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_User_DaiFu readEntity(Cursor cursor, int offset) {
        GeenDao_User_DaiFu entity = new GeenDao_User_DaiFu( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fmonth
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // money_fk_bank
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // money_fk_check
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // money_qichu
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // money_qichu_bak
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // money_qimo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // updatetime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_User_DaiFu entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setComid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFmonth(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMoney_fk_bank(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setMoney_fk_check(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setMoney_qichu(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setMoney_qichu_bak(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setMoney_qimo(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setUpdatetime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GeenDao_User_DaiFu entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(GeenDao_User_DaiFu entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_User_DaiFu entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
