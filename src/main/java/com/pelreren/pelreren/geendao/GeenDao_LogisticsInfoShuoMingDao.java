/*
 * Maps GeenDao_LogisticsInfoShuoMing objects to and from a SQLite table of fifteen TEXT columns
 * keyed by a string id, as a greenDAO AbstractDao subclass. createTable and dropTable manage the
 * schema. On writes the base class calls a bindValues overload to copy each getter into statement
 * parameters. On reads it calls readKey and one of the readEntity overloads to turn a cursor row
 * back into an entity. The createTable column order, the Property ordinals, the bind indexes and
 * the cursor offsets share one layout: column n is ordinal n, bind parameter n+1 and cursor index
 * offset+n, so a field change must edit all four in step.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfoShuoMing;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_LogisticsInfoShuoMing".
*/
public class GeenDao_LogisticsInfoShuoMingDao extends AbstractDao<GeenDao_LogisticsInfoShuoMing, String> {

    /**
     * Table name for callers; createTable and dropTable spell the same name in their own literals,
     * so renaming the table means changing all three strings together.
     */
    public static final String TABLENAME = "GeenDao_LogisticsInfoShuoMing";

    /**
     * Properties of entity GeenDao_LogisticsInfoShuoMing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the field name, whether it is the
         * primary key, and the column name; only Id passes true, matching the single PRIMARY KEY
         * column in createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Comid = new Property(1, String.class, "comid", false, "comid");
        public final static Property Logisticsid = new Property(2, String.class, "logisticsid", false, "logisticsid");
        public final static Property Bak = new Property(3, String.class, "bak", false, "bak");
        public final static Property Zhifutype = new Property(4, String.class, "zhifutype", false, "zhifutype");
        public final static Property Shouxufeipercent = new Property(5, String.class, "shouxufeipercent", false, "shouxufeipercent");
        public final static Property Carryfee_jianjun = new Property(6, String.class, "carryfee_jianjun", false, "carryfee_jianjun");
        public final static Property Maxcount_ds = new Property(7, String.class, "maxcount_ds", false, "maxcount_ds");
        public final static Property Maxcount_fh = new Property(8, String.class, "maxcount_fh", false, "maxcount_fh");
        public final static Property Maxcount_print = new Property(9, String.class, "maxcount_print", false, "maxcount_print");
        public final static Property Money_balance_agencyprice = new Property(10, String.class, "money_balance_agencyprice", false, "money_balance_agencyprice");
        public final static Property Money_balance_yuejie = new Property(11, String.class, "money_balance_yuejie", false, "money_balance_yuejie");
        /**
         * Like every column here, this is stored as TEXT, so query conditions built from these
         * Properties compare strings: "10" sorts before "9" because the first characters '1' and
         * '9' are compared.
         */
        public final static Property Updatetime = new Property(12, String.class, "updatetime", false, "updatetime");
        public final static Property Money_qimo_last = new Property(13, String.class, "money_qimo_last", false, "money_qimo_last");
        public final static Property Fmonth_last = new Property(14, String.class, "fmonth_last", false, "fmonth_last");
    }


    /**
     * Both constructors only pass through to AbstractDao; the second also hands over the session
     * for DAOs created within one.
     */
    public GeenDao_LogisticsInfoShuoMingDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_LogisticsInfoShuoMingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps it apart from the quoted table name that
        // follows in the concatenated SQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because bindValues and readEntity
        // address columns by position, not by name; only id carries NOT NULL, so every other
        // column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_LogisticsInfoShuoMing\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"comid\" TEXT," + // 1: comid
                "\"logisticsid\" TEXT," + // 2: logisticsid
                "\"bak\" TEXT," + // 3: bak
                "\"zhifutype\" TEXT," + // 4: zhifutype
                "\"shouxufeipercent\" TEXT," + // 5: shouxufeipercent
                "\"carryfee_jianjun\" TEXT," + // 6: carryfee_jianjun
                "\"maxcount_ds\" TEXT," + // 7: maxcount_ds
                "\"maxcount_fh\" TEXT," + // 8: maxcount_fh
                "\"maxcount_print\" TEXT," + // 9: maxcount_print
                "\"money_balance_agencyprice\" TEXT," + // 10: money_balance_agencyprice
                "\"money_balance_yuejie\" TEXT," + // 11: money_balance_yuejie
                "\"updatetime\" TEXT," + // 12: updatetime
                "\"money_qimo_last\" TEXT," + // 13: money_qimo_last
                "\"fmonth_last\" TEXT);"); // 14: fmonth_last
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_LogisticsInfoShuoMing\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_LogisticsInfoShuoMing entity) {
        // Clearing first matters because a compiled statement may be reused across entities;
        // without it, a field that is null now would keep the value bound for the previous entity
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which SQLite reads as NULL, and the NOT NULL
        // primary key then makes the insert fail with a constraint error.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Each following field uses the same rule: a non-null getter value is bound at its
        // Property ordinal plus one (comid is ordinal 1, parameter 2), and a null value is skipped
        // so the column gets NULL.
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String logisticsid = entity.getLogisticsid();
        if (logisticsid != null) {
            stmt.bindString(3, logisticsid);
        }
 
        String bak = entity.getBak();
        if (bak != null) {
            stmt.bindString(4, bak);
        }
 
        String zhifutype = entity.getZhifutype();
        if (zhifutype != null) {
            stmt.bindString(5, zhifutype);
        }
 
        // Parameters are 1-based while ordinals are 0-based: shouxufeipercent has ordinal 5 and
        // binds at 6, and fmonth_last has ordinal 14 and binds at 15, the last of the fifteen
        // parameters.
        String shouxufeipercent = entity.getShouxufeipercent();
        if (shouxufeipercent != null) {
            stmt.bindString(6, shouxufeipercent);
        }
 
        String carryfee_jianjun = entity.getCarryfee_jianjun();
        if (carryfee_jianjun != null) {
            stmt.bindString(7, carryfee_jianjun);
        }
 
        String maxcount_ds = entity.getMaxcount_ds();
        if (maxcount_ds != null) {
            stmt.bindString(8, maxcount_ds);
        }
 
        String maxcount_fh = entity.getMaxcount_fh();
        if (maxcount_fh != null) {
            stmt.bindString(9, maxcount_fh);
        }
 
        String maxcount_print = entity.getMaxcount_print();
        if (maxcount_print != null) {
            stmt.bindString(10, maxcount_print);
        }
 
        String money_balance_agencyprice = entity.getMoney_balance_agencyprice();
        if (money_balance_agencyprice != null) {
            stmt.bindString(11, money_balance_agencyprice);
        }
 
        String money_balance_yuejie = entity.getMoney_balance_yuejie();
        if (money_balance_yuejie != null) {
            stmt.bindString(12, money_balance_yuejie);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(13, updatetime);
        }
 
        String money_qimo_last = entity.getMoney_qimo_last();
        if (money_qimo_last != null) {
            stmt.bindString(14, money_qimo_last);
        }
 
        String fmonth_last = entity.getFmonth_last();
        if (fmonth_last != null) {
            stmt.bindString(15, fmonth_last);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_LogisticsInfoShuoMing entity) {
        // Same binding as the DatabaseStatement overload, but against Android's own
        // SQLiteStatement; the two bodies must stay identical in order and indexes.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String logisticsid = entity.getLogisticsid();
        if (logisticsid != null) {
            stmt.bindString(3, logisticsid);
        }
 
        String bak = entity.getBak();
        if (bak != null) {
            stmt.bindString(4, bak);
        }
 
        String zhifutype = entity.getZhifutype();
        if (zhifutype != null) {
            stmt.bindString(5, zhifutype);
        }
 
        String shouxufeipercent = entity.getShouxufeipercent();
        if (shouxufeipercent != null) {
            stmt.bindString(6, shouxufeipercent);
        }
 
        String carryfee_jianjun = entity.getCarryfee_jianjun();
        if (carryfee_jianjun != null) {
            stmt.bindString(7, carryfee_jianjun);
        }
 
        String maxcount_ds = entity.getMaxcount_ds();
        if (maxcount_ds != null) {
            stmt.bindString(8, maxcount_ds);
        }
 
        String maxcount_fh = entity.getMaxcount_fh();
        if (maxcount_fh != null) {
            stmt.bindString(9, maxcount_fh);
        }
 
        String maxcount_print = entity.getMaxcount_print();
        if (maxcount_print != null) {
            stmt.bindString(10, maxcount_print);
        }
 
        String money_balance_agencyprice = entity.getMoney_balance_agencyprice();
        if (money_balance_agencyprice != null) {
            stmt.bindString(11, money_balance_agencyprice);
        }
 
        String money_balance_yuejie = entity.getMoney_balance_yuejie();
        if (money_balance_yuejie != null) {
            stmt.bindString(12, money_balance_yuejie);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(13, updatetime);
        }
 
        String money_qimo_last = entity.getMoney_qimo_last();
        if (money_qimo_last != null) {
            stmt.bindString(14, money_qimo_last);
        }
 
        String fmonth_last = entity.getFmonth_last();
        if (fmonth_last != null) {
            stmt.bindString(15, fmonth_last);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(GeenDao_LogisticsInfoShuoMing entity, long rowId) {
        // The key is the string id the caller set, not the SQLite rowId, so the rowId passed in is
        // ignored and the entity's own id is returned.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, so it is read at offset + 0;
        // the offset lets the same code read a row where these columns do not start at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GeenDao_LogisticsInfoShuoMing readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor, whose argument order must match
        // the column order; each SQL NULL becomes a Java null rather than an empty string.
        GeenDao_LogisticsInfoShuoMing entity = new GeenDao_LogisticsInfoShuoMing(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logisticsid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bak
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // zhifutype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shouxufeipercent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // carryfee_jianjun
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // maxcount_ds
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // maxcount_fh
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // maxcount_print
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // money_balance_agencyprice
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // money_balance_yuejie
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updatetime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // money_qimo_last
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // fmonth_last
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeenDao_LogisticsInfoShuoMing entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping as the
        // constructor-based overload, so both readers must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setComid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogisticsid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBak(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZhifutype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShouxufeipercent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCarryfee_jianjun(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMaxcount_ds(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMaxcount_fh(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaxcount_print(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMoney_balance_agencyprice(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMoney_balance_yuejie(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdatetime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMoney_qimo_last(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFmonth_last(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    public String getKey(GeenDao_LogisticsInfoShuoMing entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override
    public boolean hasKey(GeenDao_LogisticsInfoShuoMing entity) {
        // True only when an id has been set; AbstractDao.save uses this to choose between update
        // and insert, so an entity with a null id is always inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be changed in place, which the
        // setter-based readEntity overload depends on.
        return true;
    }
    
}
