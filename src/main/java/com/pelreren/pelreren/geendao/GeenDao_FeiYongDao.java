/*
 * Persists GeenDao_FeiYong entities through greenDAO's AbstractDao into an 18-column SQLite table
 * where every column is TEXT and the string id is the primary key. createTable and dropTable
 * manage the schema, and Properties gives each column an ordinal equal to its position in the
 * CREATE TABLE statement. On writes, one of the two bindValues overloads binds each non-null
 * getter at ordinal plus one. On reads, readKey and the two readEntity methods take the same
 * columns from cursor offset plus ordinal. Adding, removing or reordering a column therefore means
 * editing all of these together.
 */
package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_FeiYong;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GeenDao_FeiYongDao extends AbstractDao<GeenDao_FeiYong, String> {

    /**
     * Must stay equal to the quoted name in createTable and dropTable so the DAO and the schema
     * refer to one table.
     */
    public static final String TABLENAME = "GeenDao_FeiYong";

    /**
     * Properties of entity GeenDao_FeiYong.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 17 without gaps and follow the CREATE TABLE column order. Id is
         * the only property flagged as primary key, and every property is typed String to match
         * the TEXT columns.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Comid = new Property(1, String.class, "comid", false, "comid");
        public final static Property Ftype = new Property(2, String.class, "ftype", false, "ftype");
        public final static Property Ishide = new Property(3, String.class, "ishide", false, "ishide");
        public final static Property Shangxianmoney = new Property(4, String.class, "shangxianmoney", false, "shangxianmoney");
        public final static Property Touserids = new Property(5, String.class, "touserids", false, "touserids");
        public final static Property Gudingmoney = new Property(6, String.class, "gudingmoney", false, "gudingmoney");
        public final static Property Isguding = new Property(7, String.class, "isguding", false, "isguding");
        public final static Property Isleiji = new Property(8, String.class, "isleiji", false, "isleiji");
        public final static Property Isshangxian = new Property(9, String.class, "isshangxian", false, "isshangxian");
        public final static Property Type = new Property(10, String.class, "type", false, "type");
        public final static Property Balance_jk = new Property(11, String.class, "balance_jk", false, "balance_jk");
        public final static Property Money_dzf_jk = new Property(12, String.class, "money_dzf_jk", false, "money_dzf_jk");
        public final static Property Bak = new Property(13, String.class, "bak", false, "bak");
        public final static Property Createid = new Property(14, String.class, "createid", false, "createid");
        public final static Property Createname = new Property(15, String.class, "createname", false, "createname");
        public final static Property Createdate = new Property(16, String.class, "createdate", false, "createdate");
        /**
         * Updatetime, at ordinal 17, is last, so the table has 18 columns and bind indexes go up
         * to 18.
         */
        public final static Property Updatetime = new Property(17, String.class, "updatetime", false, "updatetime");
    }


    /**
     * Both constructors hand their arguments straight to AbstractDao and keep no state of their
     * own.
     */
    public GeenDao_FeiYongDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_FeiYongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The space after NOT EXISTS separates it from the quoted name. With ifNotExists false, a
        // call on an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is declared TEXT, including shangxianmoney, gudingmoney, balance_jk and
        // money_dzf_jk. Their values keep the entity's string form, and SQL ordering on them is
        // textual: "100" sorts before "9".
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_FeiYong\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"comid\" TEXT," + // 1: comid
                "\"ftype\" TEXT," + // 2: ftype
                "\"ishide\" TEXT," + // 3: ishide
                "\"shangxianmoney\" TEXT," + // 4: shangxianmoney
                "\"touserids\" TEXT," + // 5: touserids
                "\"gudingmoney\" TEXT," + // 6: gudingmoney
                "\"isguding\" TEXT," + // 7: isguding
                "\"isleiji\" TEXT," + // 8: isleiji
                "\"isshangxian\" TEXT," + // 9: isshangxian
                "\"type\" TEXT," + // 10: type
                "\"balance_jk\" TEXT," + // 11: balance_jk
                "\"money_dzf_jk\" TEXT," + // 12: money_dzf_jk
                "\"bak\" TEXT," + // 13: bak
                "\"createid\" TEXT," + // 14: createid
                "\"createname\" TEXT," + // 15: createname
                "\"createdate\" TEXT," + // 16: createdate
                "\"updatetime\" TEXT);"); // 17: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is a no-op instead of an execSQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_FeiYong\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_FeiYong entity) {
        // Wiping old bindings first is what makes a skipped null field come out as SQL NULL.
        // Otherwise a statement reused across entities would carry the previous entity's value
        // into that parameter.
        stmt.clearBindings();
 
        // Statement parameters start at 1, so each index is the Property ordinal plus one: id
        // (ordinal 0) binds at 1 and updatetime (ordinal 17) at 18. A null id leaves parameter 1
        // NULL, which the NOT NULL primary key rejects on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String ftype = entity.getFtype();
        if (ftype != null) {
            stmt.bindString(3, ftype);
        }
 
        String ishide = entity.getIshide();
        if (ishide != null) {
            stmt.bindString(4, ishide);
        }
 
        String shangxianmoney = entity.getShangxianmoney();
        if (shangxianmoney != null) {
            stmt.bindString(5, shangxianmoney);
        }
 
        String touserids = entity.getTouserids();
        if (touserids != null) {
            stmt.bindString(6, touserids);
        }
 
        String gudingmoney = entity.getGudingmoney();
        if (gudingmoney != null) {
            stmt.bindString(7, gudingmoney);
        }
 
        String isguding = entity.getIsguding();
        if (isguding != null) {
            stmt.bindString(8, isguding);
        }
 
        String isleiji = entity.getIsleiji();
        if (isleiji != null) {
            stmt.bindString(9, isleiji);
        }
 
        String isshangxian = entity.getIsshangxian();
        if (isshangxian != null) {
            stmt.bindString(10, isshangxian);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }
 
        // balance_jk has ordinal 11 and so binds at 12; an index one off would put its value into
        // the money_dzf_jk column.
        String balance_jk = entity.getBalance_jk();
        if (balance_jk != null) {
            stmt.bindString(12, balance_jk);
        }
 
        String money_dzf_jk = entity.getMoney_dzf_jk();
        if (money_dzf_jk != null) {
            stmt.bindString(13, money_dzf_jk);
        }
 
        String bak = entity.getBak();
        if (bak != null) {
            stmt.bindString(14, bak);
        }
 
        String createid = entity.getCreateid();
        if (createid != null) {
            stmt.bindString(15, createid);
        }
 
        String createname = entity.getCreatename();
        if (createname != null) {
            stmt.bindString(16, createname);
        }
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(17, createdate);
        }
 
        // Updatetime closes the sequence at index 18, matching the 18th column in createTable.
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(18, updatetime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_FeiYong entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Both must keep the
        // same index for each getter, or rows written through one path would land in different
        // columns than through the other.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String comid = entity.getComid();
        if (comid != null) {
            stmt.bindString(2, comid);
        }
 
        String ftype = entity.getFtype();
        if (ftype != null) {
            stmt.bindString(3, ftype);
        }
 
        String ishide = entity.getIshide();
        if (ishide != null) {
            stmt.bindString(4, ishide);
        }
 
        String shangxianmoney = entity.getShangxianmoney();
        if (shangxianmoney != null) {
            stmt.bindString(5, shangxianmoney);
        }
 
        String touserids = entity.getTouserids();
        if (touserids != null) {
            stmt.bindString(6, touserids);
        }
 
        String gudingmoney = entity.getGudingmoney();
        if (gudingmoney != null) {
            stmt.bindString(7, gudingmoney);
        }
 
        String isguding = entity.getIsguding();
        if (isguding != null) {
            stmt.bindString(8, isguding);
        }
 
        String isleiji = entity.getIsleiji();
        if (isleiji != null) {
            stmt.bindString(9, isleiji);
        }
 
        String isshangxian = entity.getIsshangxian();
        if (isshangxian != null) {
            stmt.bindString(10, isshangxian);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }
 
        String balance_jk = entity.getBalance_jk();
        if (balance_jk != null) {
            stmt.bindString(12, balance_jk);
        }
 
        String money_dzf_jk = entity.getMoney_dzf_jk();
        if (money_dzf_jk != null) {
            stmt.bindString(13, money_dzf_jk);
        }
 
        String bak = entity.getBak();
        if (bak != null) {
            stmt.bindString(14, bak);
        }
 
        String createid = entity.getCreateid();
        if (createid != null) {
            stmt.bindString(15, createid);
        }
 
        String createname = entity.getCreatename();
        if (createname != null) {
            stmt.bindString(16, createname);
        }
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(17, createdate);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(18, updatetime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset plus 0; a NULL there gives a null key rather than
        // an exception.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GeenDao_FeiYong readEntity(Cursor cursor, int offset) {
        // Builds the entity through its 18-argument constructor, so argument order must match both
        // the constructor's parameters and the column ordinals. With offset 0, money_dzf_jk comes
        // from column 12; if the entity's columns start at offset 3 in a wider row, it comes from
        // column 15. Each SQL NULL becomes null rather than a string.
        GeenDao_FeiYong entity = new GeenDao_FeiYong(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ftype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ishide
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // shangxianmoney
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // touserids
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gudingmoney
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isguding
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // isleiji
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // isshangxian
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // balance_jk
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // money_dzf_jk
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bak
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // createid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // createname
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // updatetime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeenDao_FeiYong entity, int offset) {
        // Overwrites every field of an existing instance, id included, from the same offsets as
        // the constructor path. A NULL column sets the field to null instead of leaving its old
        // value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setComid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFtype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIshide(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShangxianmoney(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTouserids(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGudingmoney(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsguding(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsleiji(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsshangxian(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBalance_jk(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMoney_dzf_jk(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBak(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreateid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreatename(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatedate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // updatetime at ordinal 17 is the last column read, matching bind index 18 in bindValues.
        entity.setUpdatetime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GeenDao_FeiYong entity, long rowId) {
        // The primary key is the string id already on the entity, so the numeric rowId from the
        // insert is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GeenDao_FeiYong entity) {
        // A null entity yields null here, while hasKey below dereferences its argument and so
        // requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GeenDao_FeiYong entity) {
        // Any non-null id counts as a key, whether or not a row with that id exists yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the in-place readEntity above to be applied to existing instances.
        return true;
    }
    
}
