package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_CardInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_CardInfo".
*/
public class GeenDao_CardInfoDao extends AbstractDao<GeenDao_CardInfo, String> {

    public static final String TABLENAME = "GeenDao_CardInfo";

    /**
     * Properties of entity GeenDao_CardInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Bankid = new Property(1, String.class, "bankid", false, "bankid");
        public final static Property Realname = new Property(2, String.class, "realname", false, "realname");
        public final static Property Accountname = new Property(3, String.class, "accountname", false, "accountname");
        public final static Property Cardnum = new Property(4, String.class, "cardnum", false, "cardnum");
        public final static Property Money = new Property(5, String.class, "money", false, "money");
        public final static Property Type = new Property(6, String.class, "type", false, "type");
        public final static Property Ishide = new Property(7, String.class, "ishide", false, "ishide");
        public final static Property Updatetime = new Property(8, String.class, "updatetime", false, "updatetime");
    }


    public GeenDao_CardInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_CardInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_CardInfo\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"bankid\" TEXT," + // 1: bankid
                "\"realname\" TEXT," + // 2: realname
                "\"accountname\" TEXT," + // 3: accountname
                "\"cardnum\" TEXT," + // 4: cardnum
                "\"money\" TEXT," + // 5: money
                "\"type\" TEXT," + // 6: type
                "\"ishide\" TEXT," + // 7: ishide
                "\"updatetime\" TEXT);"); // 8: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_CardInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_CardInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String bankid = entity.getBankid();
        if (bankid != null) {
            stmt.bindString(2, bankid);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(3, realname);
        }
 
        String accountname = entity.getAccountname();
        if (accountname != null) {
            stmt.bindString(4, accountname);
        }
 
        String cardnum = entity.getCardnum();
        if (cardnum != null) {
            stmt.bindString(5, cardnum);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(6, money);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String ishide = entity.getIshide();
        if (ishide != null) {
            stmt.bindString(8, ishide);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(9, updatetime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_CardInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_CardInfo readEntity(Cursor cursor, int offset) {
        GeenDao_CardInfo entity = new GeenDao_CardInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bankid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // realname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accountname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cardnum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // money
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ishide
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // updatetime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_CardInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBankid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRealname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCardnum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMoney(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIshide(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatetime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GeenDao_CardInfo entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(GeenDao_CardInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_CardInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
