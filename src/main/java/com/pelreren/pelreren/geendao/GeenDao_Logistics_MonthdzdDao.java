/*
 * Maps GeenDao_Logistics_Monthdzd objects to and from a SQLite table of twelve columns keyed by a
 * string id, as a greenDAO AbstractDao subclass. Six fields are Float and stored as REAL; the rest
 * are String and stored as TEXT. The base class binds an entity's fields through bindValues when
 * writing and rebuilds entities through readKey and readEntity when reading. Column n in
 * createTable is Property ordinal n, bind parameter n+1 and cursor index offset+n, and any field
 * change must keep those four in agreement.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_Logistics_Monthdzd;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_Logistics_Monthdzd".
*/
public class GeenDao_Logistics_MonthdzdDao extends AbstractDao<GeenDao_Logistics_Monthdzd, String> {

    /**
     * Used by callers as the table name; createTable and dropTable repeat this name as their own
     * literals, so all three must change together.
     */
    public static final String TABLENAME = "GeenDao_Logistics_Monthdzd";

    /**
     * Properties of entity GeenDao_Logistics_Monthdzd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Logisticsid = new Property(1, String.class, "logisticsid", false, "logisticsid");
        public final static Property Fmonth = new Property(2, String.class, "fmonth", false, "fmonth");
        /**
         * A Float property: its column is REAL, it is bound with bindDouble and read with
         * getFloat; the other money_ properties except money_qichu_bak follow the same pattern.
         */
        public final static Property Money_agencyprice = new Property(3, Float.class, "money_agencyprice", false, "money_agencyprice");
        public final static Property Comid = new Property(4, String.class, "comid", false, "comid");
        public final static Property Money_shou = new Property(5, Float.class, "money_shou", false, "money_shou");
        public final static Property Money_shouxufei = new Property(6, Float.class, "money_shouxufei", false, "money_shouxufei");
        public final static Property Money_tiaozhang = new Property(7, Float.class, "money_tiaozhang", false, "money_tiaozhang");
        public final static Property Money_qichu = new Property(8, Float.class, "money_qichu", false, "money_qichu");
        public final static Property Money_qimo = new Property(9, Float.class, "money_qimo", false, "money_qimo");
        /**
         * Unlike the Float money_ properties, this one is a String stored as TEXT, so it is bound
         * with bindString and read with getString.
         */
        public final static Property Money_qichu_bak = new Property(10, String.class, "money_qichu_bak", false, "money_qichu_bak");
        public final static Property Updatetime = new Property(11, String.class, "updatetime", false, "updatetime");
    }


    public GeenDao_Logistics_MonthdzdDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_Logistics_MonthdzdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The declared SQL types follow the Property types: String fields become TEXT and Float
        // fields become REAL; only id is NOT NULL, so every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_Logistics_Monthdzd\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"logisticsid\" TEXT," + // 1: logisticsid
                "\"fmonth\" TEXT," + // 2: fmonth
                "\"money_agencyprice\" REAL," + // 3: money_agencyprice
                "\"comid\" TEXT," + // 4: comid
                "\"money_shou\" REAL," + // 5: money_shou
                "\"money_shouxufei\" REAL," + // 6: money_shouxufei
                "\"money_tiaozhang\" REAL," + // 7: money_tiaozhang
                "\"money_qichu\" REAL," + // 8: money_qichu
                "\"money_qimo\" REAL," + // 9: money_qimo
                "\"money_qichu_bak\" TEXT," + // 10: money_qichu_bak
                "\"updatetime\" TEXT);"); // 11: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without the IF EXISTS clause, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_Logistics_Monthdzd\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_Logistics_Monthdzd entity) {
        // Reset all parameters before binding, so a null field in this entity cannot inherit a
        // value left bound by the previous entity on a reused statement.
        stmt.clearBindings();
 
        // If id is null, parameter 1 stays unbound, becomes NULL, and the NOT NULL primary key
        // makes the insert fail.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String logisticsid = entity.getLogisticsid();
        if (logisticsid != null) {
            stmt.bindString(2, logisticsid);
        }
 
        String fmonth = entity.getFmonth();
        if (fmonth != null) {
            stmt.bindString(3, fmonth);
        }
 
        // The boxed Float is unboxed and widened to double for bindDouble: 0.1f is stored as
        // 0.10000000149011612 and comes back as 0.1f through getFloat, so values round-trip only
        // at float precision.
        Float money_agencyprice = entity.getMoney_agencyprice();
        if (money_agencyprice != null) {
            stmt.bindDouble(4, money_agencyprice);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(5, comid);
        }
 
        Float money_shou = entity.getMoney_shou();
        if (money_shou != null) {
            stmt.bindDouble(6, money_shou);
        }
 
        Float money_shouxufei = entity.getMoney_shouxufei();
        if (money_shouxufei != null) {
            stmt.bindDouble(7, money_shouxufei);
        }
 
        Float money_tiaozhang = entity.getMoney_tiaozhang();
        if (money_tiaozhang != null) {
            stmt.bindDouble(8, money_tiaozhang);
        }
 
        Float money_qichu = entity.getMoney_qichu();
        if (money_qichu != null) {
            stmt.bindDouble(9, money_qichu);
        }
 
        Float money_qimo = entity.getMoney_qimo();
        if (money_qimo != null) {
            stmt.bindDouble(10, money_qimo);
        }
 
        // Fields that are null are skipped, so their columns receive NULL; each non-null field
        // binds at its ordinal plus one, here ordinal 10 at parameter 11.
        String money_qichu_bak = entity.getMoney_qichu_bak();
        if (money_qichu_bak != null) {
            stmt.bindString(11, money_qichu_bak);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(12, updatetime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_Logistics_Monthdzd entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must keep the
        // same indexes and the same Float-to-double handling.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String logisticsid = entity.getLogisticsid();
        if (logisticsid != null) {
            stmt.bindString(2, logisticsid);
        }
 
        String fmonth = entity.getFmonth();
        if (fmonth != null) {
            stmt.bindString(3, fmonth);
        }
 
        Float money_agencyprice = entity.getMoney_agencyprice();
        if (money_agencyprice != null) {
            stmt.bindDouble(4, money_agencyprice);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(5, comid);
        }
 
        Float money_shou = entity.getMoney_shou();
        if (money_shou != null) {
            stmt.bindDouble(6, money_shou);
        }
 
        Float money_shouxufei = entity.getMoney_shouxufei();
        if (money_shouxufei != null) {
            stmt.bindDouble(7, money_shouxufei);
        }
 
        Float money_tiaozhang = entity.getMoney_tiaozhang();
        if (money_tiaozhang != null) {
            stmt.bindDouble(8, money_tiaozhang);
        }
 
        Float money_qichu = entity.getMoney_qichu();
        if (money_qichu != null) {
            stmt.bindDouble(9, money_qichu);
        }
 
        Float money_qimo = entity.getMoney_qimo();
        if (money_qimo != null) {
            stmt.bindDouble(10, money_qimo);
        }
 
        String money_qichu_bak = entity.getMoney_qichu_bak();
        if (money_qichu_bak != null) {
            stmt.bindString(11, money_qichu_bak);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(12, updatetime);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(GeenDao_Logistics_Monthdzd entity, long rowId) {
        // The key is the caller-supplied string id, so the rowId from the insert is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column at the start of this entity's column block; offset shifts that
        // start when the columns are not first in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GeenDao_Logistics_Monthdzd readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order exactly; for REAL columns, getFloat
        // returns a primitive float that is boxed into the Float parameter, and NULL columns
        // become null instead of 0.0.
        GeenDao_Logistics_Monthdzd entity = new GeenDao_Logistics_Monthdzd(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logisticsid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fmonth
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // money_agencyprice
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // comid
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // money_shou
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // money_shouxufei
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // money_tiaozhang
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // money_qichu
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // money_qimo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // money_qichu_bak
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // updatetime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeenDao_Logistics_Monthdzd entity, int offset) {
        // Updates an existing entity field by field using the same index mapping as the
        // constructor-based overload; the two readers must stay aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLogisticsid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFmonth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMoney_agencyprice(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setComid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMoney_shou(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setMoney_shouxufei(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setMoney_tiaozhang(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setMoney_qichu(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setMoney_qimo(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setMoney_qichu_bak(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdatetime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public String getKey(GeenDao_Logistics_Monthdzd entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override
    public boolean hasKey(GeenDao_Logistics_Monthdzd entity) {
        // An entity counts as keyed only when its id is non-null; AbstractDao.save inserts when
        // this is false and updates when it is true.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be modified in place, which the
        // setter-based readEntity depends on.
        return true;
    }
    
}
