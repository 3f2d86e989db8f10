package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_YongHu_YueBiao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_YongHu_YueBiao".
*/
public class GeenDao_YongHu_YueBiaoDao extends AbstractDao<GeenDao_YongHu_YueBiao, String> {

    public static final String TABLENAME = "GeenDao_YongHu_YueBiao";

    /**
     * Properties of entity GeenDao_YongHu_YueBiao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Comid = new Property(1, String.class, "comid", false, "comid");
        public final static Property Userid = new Property(2, String.class, "userid", false, "userid");
        public final static Property Fmonth = new Property(3, String.class, "fmonth", false, "fmonth");
        public final static Property Money_huokuan = new Property(4, Float.class, "money_huokuan", false, "money_huokuan");
        public final static Property Money_yingfu_flcj = new Property(5, Float.class, "money_yingfu_flcj", false, "money_yingfu_flcj");
        public final static Property Money_shou = new Property(6, Float.class, "money_shou", false, "money_shou");
        public final static Property Money_fu = new Property(7, Float.class, "money_fu", false, "money_fu");
        public final static Property Money_tiaozhang = new Property(8, Float.class, "money_tiaozhang", false, "money_tiaozhang");
        public final static Property Money_chongdi = new Property(9, Float.class, "money_chongdi", false, "money_chongdi");
        public final static Property Money_qichu = new Property(10, Float.class, "money_qichu", false, "money_qichu");
        public final static Property Money_qimo = new Property(11, Float.class, "money_qimo", false, "money_qimo");
        public final static Property Updatetime = new Property(12, String.class, "updatetime", false, "updatetime");
    }


    public GeenDao_YongHu_YueBiaoDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_YongHu_YueBiaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_YongHu_YueBiao\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"comid\" TEXT," + // 1: comid
                "\"userid\" TEXT," + // 2: userid
                "\"fmonth\" TEXT," + // 3: fmonth
                "\"money_huokuan\" REAL," + // 4: money_huokuan
                "\"money_yingfu_flcj\" REAL," + // 5: money_yingfu_flcj
                "\"money_shou\" REAL," + // 6: money_shou
                "\"money_fu\" REAL," + // 7: money_fu
                "\"money_tiaozhang\" REAL," + // 8: money_tiaozhang
                "\"money_chongdi\" REAL," + // 9: money_chongdi
                "\"money_qichu\" REAL," + // 10: money_qichu
                "\"money_qimo\" REAL," + // 11: money_qimo
                "\"updatetime\" TEXT);"); // 12: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_YongHu_YueBiao\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_YongHu_YueBiao entity) {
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
 
        Float money_huokuan = entity.getMoney_huokuan();
        if (money_huokuan != null) {
            stmt.bindDouble(5, money_huokuan);
        }
 
        Float money_yingfu_flcj = entity.getMoney_yingfu_flcj();
        if (money_yingfu_flcj != null) {
            stmt.bindDouble(6, money_yingfu_flcj);
        }
 
        Float money_shou = entity.getMoney_shou();
        if (money_shou != null) {
            stmt.bindDouble(7, money_shou);
        }
 
        Float money_fu = entity.getMoney_fu();
        if (money_fu != null) {
            stmt.bindDouble(8, money_fu);
        }
 
        Float money_tiaozhang = entity.getMoney_tiaozhang();
        if (money_tiaozhang != null) {
            stmt.bindDouble(9, money_tiaozhang);
        }
 
        Float money_chongdi = entity.getMoney_chongdi();
        if (money_chongdi != null) {
            stmt.bindDouble(10, money_chongdi);
        }
 
        Float money_qichu = entity.getMoney_qichu();
        if (money_qichu != null) {
            stmt.bindDouble(11, money_qichu);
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
    protected final void bindValues(SQLiteStatement stmt, GeenDao_YongHu_YueBiao entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_YongHu_YueBiao readEntity(Cursor cursor, int offset) {
        GeenDao_YongHu_YueBiao entity = new GeenDao_YongHu_YueBiao( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fmonth
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // money_huokuan
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // money_yingfu_flcj
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // money_shou
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // money_fu
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // money_tiaozhang
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // money_chongdi
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // money_qichu
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // money_qimo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // updatetime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_YongHu_YueBiao entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setComid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFmonth(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMoney_huokuan(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setMoney_yingfu_flcj(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setMoney_shou(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setMoney_fu(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setMoney_tiaozhang(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setMoney_chongdi(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setMoney_qichu(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setMoney_qimo(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setUpdatetime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GeenDao_YongHu_YueBiao entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(GeenDao_YongHu_YueBiao entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_YongHu_YueBiao entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
