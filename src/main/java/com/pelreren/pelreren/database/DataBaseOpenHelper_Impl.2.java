package com.pelreren.pelreren.database;

import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.Set;

public final class DataBaseOpenHelper_Impl extends DataBaseOpenHelper {

  /**
   * Volatile so the unlocked null check in db_xsOrderDao sees a fully built instance.
   */
  private volatile Db_XsOrderDao _dbXsOrderDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This table list should match the tables cleared in clearAllTables. Both maps are empty, so
    // no shadow tables or views are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Db_XsOrder","Db_BenDi","Db_Bank","Db_BankLiuShui","Db_Bom","Db_Card","Db_Cgd","Db_City","Db_Com","Db_Delete","Db_FenBu","Db_Gys","Db_KcBianDong","Db_KcShuoMing","Db_KeHu","Db_KeMu","Db_LeiBie","Db_Product","Db_ShenHeOrder","Db_ShuXing","Db_Title","Db_User","Db_WuLiu","Db_WuLiuBianDong","Db_WuLiuOrder","Db_XiLie","Db_WuLiuTj","Db_UrlPost","Db_QunZu");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction. If any delete throws, setTransactionSuccessful is
      // skipped and no table is cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Db_XsOrder`");
      _db.execSQL("DELETE FROM `Db_BenDi`");
      _db.execSQL("DELETE FROM `Db_Bank`");
      _db.execSQL("DELETE FROM `Db_BankLiuShui`");
      _db.execSQL("DELETE FROM `Db_Bom`");
      _db.execSQL("DELETE FROM `Db_Card`");
      _db.execSQL("DELETE FROM `Db_Cgd`");
      _db.execSQL("DELETE FROM `Db_City`");
      _db.execSQL("DELETE FROM `Db_Com`");
      _db.execSQL("DELETE FROM `Db_Delete`");
      _db.execSQL("DELETE FROM `Db_FenBu`");
      _db.execSQL("DELETE FROM `Db_Gys`");
      _db.execSQL("DELETE FROM `Db_KcBianDong`");
      _db.execSQL("DELETE FROM `Db_KcShuoMing`");
      _db.execSQL("DELETE FROM `Db_KeHu`");
      _db.execSQL("DELETE FROM `Db_KeMu`");
      _db.execSQL("DELETE FROM `Db_LeiBie`");
      _db.execSQL("DELETE FROM `Db_Product`");
      _db.execSQL("DELETE FROM `Db_ShenHeOrder`");
      _db.execSQL("DELETE FROM `Db_ShuXing`");
      _db.execSQL("DELETE FROM `Db_Title`");
      _db.execSQL("DELETE FROM `Db_User`");
      _db.execSQL("DELETE FROM `Db_WuLiu`");
      _db.execSQL("DELETE FROM `Db_WuLiuBianDong`");
      _db.execSQL("DELETE FROM `Db_WuLiuOrder`");
      _db.execSQL("DELETE FROM `Db_XiLie`");
      _db.execSQL("DELETE FROM `Db_WuLiuTj`");
      _db.execSQL("DELETE FROM `Db_UrlPost`");
      _db.execSQL("DELETE FROM `Db_QunZu`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so the deletions reach the main database
      // file before VACUUM. The returned cursor is closed at once to release it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped if an outer transaction is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Db_XsOrderDao db_xsOrderDao() {
    // Double-checked locking creates a single DAO per database object.
    if (_dbXsOrderDao != null) {
      return _dbXsOrderDao;
    } else {
      synchronized(this) {
        if(_dbXsOrderDao == null) {
          _dbXsOrderDao = new Db_XsOrderDao_Impl(this);
        }
        return _dbXsOrderDao;
      }
    }
  }
}
