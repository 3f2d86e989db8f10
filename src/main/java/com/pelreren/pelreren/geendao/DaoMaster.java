/*
 * Ties this app's greenDAO schema together: it registers the same 28 DAO classes, creates or drops
 * their tables, and opens sessions that share the per-DAO configuration. SCHEMA_VERSION is passed
 * both to the master and to the open helpers, and the helpers compare it with the version stored
 * in the database file. OpenHelper creates every table for a new file, and DevOpenHelper handles
 * any upgrade by dropping and recreating every table, so each stored row is lost. newDevSession
 * puts these steps in the needed order: open the database, build the master, then open a session.
 */
package com.pelreren.pelreren.geendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据库管理，
 * 该类继承 AbstractDaoMaster，实现方法 newSession()：
 * 1、DaoMaster(Database db)：构造方法，注册所有 Dao，
 * db 可通过 DevOpenHelper.getWritableDb() 获取
 * 2、createAllTables(Database db, boolean ifNotExists)：创建所有表
 * 3、dropAllTables(Database db, boolean ifExists)：删除所有表
 * 4、newSession()：新建一个会话，通过会话可以进行增删改查
 * 5、继承自 OpenHelper，可以自己实现，来进行表的更新操作。
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * SCHEMA_VERSION，数据库版本:
     * 可以根据版本来进行表的更新、删除
     */
    public static final int SCHEMA_VERSION = 41;

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The three DAO lists in this class (create, drop, register) must stay in step. A DAO
        // added to only one of them would have a config but no table, or a table that is never
        // dropped on upgrade.
        GeenDao_BankInfoDao.createTable(db, ifNotExists);
        GeenDao_BankLiuShuiDao.createTable(db, ifNotExists);
        GeenDao_BankLiuShui_YueBiaoDao.createTable(db, ifNotExists);
        GeenDao_CardInfoDao.createTable(db, ifNotExists);
        GeenDao_CityInfoDao.createTable(db, ifNotExists);
        GeenDao_ClientDao.createTable(db, ifNotExists);
        GeenDao_CommpanyDao.createTable(db, ifNotExists);
        GeenDao_DeleteTableDao.createTable(db, ifNotExists);
        GeenDao_FeiYongDao.createTable(db, ifNotExists);
        GeenDao_KeHu_YueBiaoDao.createTable(db, ifNotExists);
        GeenDao_KuCunBianDongDao.createTable(db, ifNotExists);
        GeenDao_KuCunShuoMingDao.createTable(db, ifNotExists);
        GeenDao_LeiBieDao.createTable(db, ifNotExists);
        GeenDao_LogisticsInfoDao.createTable(db, ifNotExists);
        GeenDao_LogisticsInfoShuoMingDao.createTable(db, ifNotExists);
        GeenDao_LogisticsOrderDao.createTable(db, ifNotExists);
        GeenDao_Logistics_MonthdzdDao.createTable(db, ifNotExists);
        GeenDao_OrderDao.createTable(db, ifNotExists);
        GeenDao_ProductDao.createTable(db, ifNotExists);
        GeenDao_ProductLibaryDao.createTable(db, ifNotExists);
        GeenDao_ShenHe_OrderDao.createTable(db, ifNotExists);
        GeenDao_ShuXingDao.createTable(db, ifNotExists);
        GeenDao_TimeDao.createTable(db, ifNotExists);
        GeenDao_UserDao.createTable(db, ifNotExists);
        GeenDao_User_DaiFuDao.createTable(db, ifNotExists);
        GeenDao_XiLieDao.createTable(db, ifNotExists);
        GeenDao_YongHu_YueBiaoDao.createTable(db, ifNotExists);
        GeenDao_ZhiWuDao.createTable(db, ifNotExists);
    }

    /**
     * Calls {@link #dropAllTables(Database, boolean)} in {@link DevOpenHelper#onUpgrade(Database, int, int)}
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        GeenDao_BankInfoDao.dropTable(db, ifExists);
        GeenDao_BankLiuShuiDao.dropTable(db, ifExists);
        GeenDao_BankLiuShui_YueBiaoDao.dropTable(db, ifExists);
        GeenDao_CardInfoDao.dropTable(db, ifExists);
        GeenDao_CityInfoDao.dropTable(db, ifExists);
        GeenDao_ClientDao.dropTable(db, ifExists);
        GeenDao_CommpanyDao.dropTable(db, ifExists);
        GeenDao_DeleteTableDao.dropTable(db, ifExists);
        GeenDao_FeiYongDao.dropTable(db, ifExists);
        GeenDao_KeHu_YueBiaoDao.dropTable(db, ifExists);
        GeenDao_KuCunBianDongDao.dropTable(db, ifExists);
        GeenDao_KuCunShuoMingDao.dropTable(db, ifExists);
        GeenDao_LeiBieDao.dropTable(db, ifExists);
        GeenDao_LogisticsInfoDao.dropTable(db, ifExists);
        GeenDao_LogisticsInfoShuoMingDao.dropTable(db, ifExists);
        GeenDao_LogisticsOrderDao.dropTable(db, ifExists);
        GeenDao_Logistics_MonthdzdDao.dropTable(db, ifExists);
        GeenDao_OrderDao.dropTable(db, ifExists);
        GeenDao_ProductDao.dropTable(db, ifExists);
        GeenDao_ProductLibaryDao.dropTable(db, ifExists);
        GeenDao_ShenHe_OrderDao.dropTable(db, ifExists);
        GeenDao_ShuXingDao.dropTable(db, ifExists);
        GeenDao_TimeDao.dropTable(db, ifExists);
        GeenDao_UserDao.dropTable(db, ifExists);
        GeenDao_User_DaiFuDao.dropTable(db, ifExists);
        GeenDao_XiLieDao.dropTable(db, ifExists);
        GeenDao_YongHu_YueBiaoDao.dropTable(db, ifExists);
        GeenDao_ZhiWuDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // This opens the database through DevOpenHelper, so a raised SCHEMA_VERSION wipes the
        // existing data when the file is opened.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // A raw platform SQLiteDatabase is wrapped in greenDAO's StandardDatabase, and
        // construction continues in the Database constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds an entry to daoConfigMap, which the newSession methods
        // hand to DaoSession.
        super(db, SCHEMA_VERSION);
        registerDaoClass(GeenDao_BankInfoDao.class);
        registerDaoClass(GeenDao_BankLiuShuiDao.class);
        registerDaoClass(GeenDao_BankLiuShui_YueBiaoDao.class);
        registerDaoClass(GeenDao_CardInfoDao.class);
        registerDaoClass(GeenDao_CityInfoDao.class);
        registerDaoClass(GeenDao_ClientDao.class);
        registerDaoClass(GeenDao_CommpanyDao.class);
        registerDaoClass(GeenDao_DeleteTableDao.class);
        registerDaoClass(GeenDao_FeiYongDao.class);
        registerDaoClass(GeenDao_KeHu_YueBiaoDao.class);
        registerDaoClass(GeenDao_KuCunBianDongDao.class);
        registerDaoClass(GeenDao_KuCunShuoMingDao.class);
        registerDaoClass(GeenDao_LeiBieDao.class);
        registerDaoClass(GeenDao_LogisticsInfoDao.class);
        registerDaoClass(GeenDao_LogisticsInfoShuoMingDao.class);
        registerDaoClass(GeenDao_LogisticsOrderDao.class);
        registerDaoClass(GeenDao_Logistics_MonthdzdDao.class);
        registerDaoClass(GeenDao_OrderDao.class);
        registerDaoClass(GeenDao_ProductDao.class);
        registerDaoClass(GeenDao_ProductLibaryDao.class);
        registerDaoClass(GeenDao_ShenHe_OrderDao.class);
        registerDaoClass(GeenDao_ShuXingDao.class);
        registerDaoClass(GeenDao_TimeDao.class);
        registerDaoClass(GeenDao_UserDao.class);
        registerDaoClass(GeenDao_User_DaiFuDao.class);
        registerDaoClass(GeenDao_XiLieDao.class);
        registerDaoClass(GeenDao_YongHu_YueBiaoDao.class);
        registerDaoClass(GeenDao_ZhiWuDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With no argument the session uses the Session identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 继承自OpenHelper，实现onUpgrade(Database db, int oldVersion, int newVersion)函数，自定义表的更新操作。
     * Drops all tables in the old schema version and creates the new schema version if SCHEMA_VERSION
     * is increased.
     * Note: This has obviously serious consequences losing all your data.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that tables missing from the old schema do not stop the drop.
            // onCreate then rebuilds them with ifNotExists false, which is safe because every
            // table has just been dropped.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * 继承自 DatabaseOpenHelper，实现onCreate(Database db)函数，自定义表的创建操作
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // SCHEMA_VERSION becomes the helper's target version, and a database stored with a
            // lower version makes the helper call onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

}
