/*
 * Sets up the local SQLite schema for the DataBaseOpenHelper database, checks it on open, empties
 * it on request and hands out the database's one DAO. createOpenHelper wraps a RoomOpenHelper
 * delegate with these steps: createAllTables builds 29 entity tables plus room_master_table;
 * dropAllTables removes the 29 during a destructive migration; onValidateSchema, with
 * onValidateSchema2, compares each expected table with the file and reports the first mismatch.
 * The identity hash written by createAllTables must equal the one passed to RoomOpenHelper. The
 * table lists in create, drop, validation, invalidation tracking and clearAllTables must stay in
 * step. clearAllTables empties every table in one transaction, and db_xsOrderDao lazily builds a
 * single DAO.
 */
package com.pelreren.pelreren.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The concrete database class behind DataBaseOpenHelper. The inherited Room initialisation calls
 * createOpenHelper and createInvalidationTracker once, and application code reaches data through
 * db_xsOrderDao. Every statement and list below names tables by literal string, so renaming or
 * adding an entity table means editing the CREATE, DROP and DELETE statements, the validation
 * block and the tracker list together. Changing only one of them leaves the schema and its checks
 * out of step.
 */
public final class DataBaseOpenHelper_Impl extends DataBaseOpenHelper {
  /**
   * Cached DAO, null until the first db_xsOrderDao call. volatile makes the assignment done inside
   * the synchronized block visible to threads that read the field on the unsynchronized fast path,
   * so a reader either sees null and takes the lock or sees the finished instance.
   */
  private volatile Db_XsOrderDao _dbXsOrderDao;

  /**
   * Builds the SupportSQLiteOpenHelper that owns the database file and returns it to the base
   * class. With the usual factory nothing is opened here. The file is opened when a readable or
   * writable database is first requested, and at that point the RoomOpenHelper callback decides
   * whether to create, migrate or only verify the schema.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper is the SQLite callback and receives the configuration, which carries the
    // migrations and destructive-migration settings, plus this anonymous Delegate. 36 is the
    // schema version: a file stored at a lower version goes through migrations, and a new file
    // goes through createAllTables. The two strings after the delegate are the identity hash and
    // the legacy hash. RoomOpenHelper accepts a stored identity equal to either one, and the first
    // must equal the literal written into room_master_table by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(36) {
      // Creates every table on a new database, and again right after dropAllTables during a
      // destructive migration. Each statement uses IF NOT EXISTS, so a table already present under
      // the same name is kept as it is, and only validation would notice if its columns differ.
      // With the framework helper this runs inside the transaction SQLite opens for creation or
      // upgrade, so a failure leaves no half-built schema committed.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // 115 columns. id is the INTEGER PRIMARY KEY AUTOINCREMENT rowid alias, and every other
        // column is nullable TEXT. AUTOINCREMENT makes SQLite record the highest id ever used in
        // sqlite_sequence and never hand it out again, even after its row is deleted. Each column
        // here must match an entry of _columnsDbXsOrder in onValidateSchema by name, type affinity
        // and nullability, or opening a migrated file fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_XsOrder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `ywyid` TEXT, `yname` TEXT, `createname` TEXT, `customerid` TEXT, `name` TEXT, `headimg` TEXT, `num` TEXT, `stateint` TEXT, `fhstate` TEXT, `takeuser` TEXT, `takephone` TEXT, `province` TEXT, `city` TEXT, `area` TEXT, `postsite` TEXT, `address` TEXT, `allmoney` TEXT, `zdlogisticsid` TEXT, `zdlogisticsname` TEXT, `agencyprice` TEXT, `ydk` TEXT, `yidakuan` TEXT, `qianfei` TEXT, `payprice` TEXT, `paytype` TEXT, `carryfee_percent_wl` TEXT, `carryfeecdtype` TEXT, `carryfeepercent0` TEXT, `carryfeepercent1` TEXT, `carryfeepercent2` TEXT, `fixedcarryfee` TEXT, `fixedcarryfeecdtype` TEXT, `fixedcarryfee2` TEXT, `fixedcarryfeecdtype2` TEXT, `fixedcarryfeepercent` TEXT, `fixedcarryfeecdtype3` TEXT, `fixedcarryfeepercent4` TEXT, `fixedcarryfeecdtype4` TEXT, `bak` TEXT, `storecheckusername` TEXT, `storecheckdate` TEXT, `takecheckusername` TEXT, `takecheckdate` TEXT, `ctakecheckusername` TEXT, `ctakecheckuserid` TEXT, `ctakecheckdate` TEXT, `xianfausername` TEXT, `xianfadate` TEXT, `shenheusername` TEXT, `shenhedate` TEXT, `fahuousername` TEXT, `senddate` TEXT, `senddate_real` TEXT, `createdate` TEXT, `hasread` TEXT, `checkjian` TEXT, `zuofeiname` TEXT, `zuofeidate` TEXT, `zdata` TEXT, `mol_money` TEXT, `mol` TEXT, `ftype` TEXT, `detail_array` TEXT, `userid_tkrname` TEXT, `createdate_tuiku` TEXT, `userid_jkrname` TEXT, `createdate_jiaoku` TEXT, `userid_rkrname` TEXT, `createdate_ruku` TEXT, `userid_rzrname` TEXT, `createdate_thrz` TEXT, `orderid_ydth` TEXT, `sendtype1` TEXT, `sendtype2` TEXT, `xiaoqiarray` TEXT, `reply_array` TEXT, `updatetime` TEXT, `money_cj` TEXT, `money_chajia` TEXT, `cjpercent` TEXT, `money_fanli` TEXT, `wldzid` TEXT, `guishu_fhy_disable` TEXT, `productids` TEXT, `money_tifu` TEXT, `wuliu_detail` TEXT, `money_chengdan0` TEXT, `money_chengdan1` TEXT, `money_chengdan2` TEXT, `money_posun0` TEXT, `money_posun1` TEXT, `money_posun2` TEXT, `date_printed` TEXT, `bak_flcj` TEXT, `repairuserid` TEXT, `repairusername` TEXT, `repairdate` TEXT, `userid_skrname` TEXT, `createdate_shoukuan` TEXT, `dept_id` TEXT, `isywy` TEXT, `estimate_carryfee` TEXT, `rate_type` TEXT, `receipt_type` TEXT, `money_paid` TEXT, `money_receipted` TEXT, `binding_detail_pay` TEXT, `isdsyd` TEXT, `takerecorddate` TEXT, `binding_detail_receipt` TEXT, `copyedorderid_ydth` TEXT, `binding_detail_zitifu` TEXT, `money_used_zitifu` TEXT)");
        // The only table whose id is declared NOT NULL, mirrored by notNull true for its id in
        // validation; the other keys in this file are declared without it. An INTEGER PRIMARY KEY
        // is still the rowid, so SQLite assigns a value when null is inserted either way. Column
        // names such as updateTimeB_A keep mixed case, and validation keys columns by exact name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_BenDi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uptimeta` TEXT, `uptimetb` TEXT, `uptimetc` TEXT, `comid` TEXT, `duominuo` TEXT, `updateTimeB_A` TEXT, `completeDateB_A` TEXT, `completeDateA` TEXT, `uploadTimeStampB` TEXT, `downTimeStampB` TEXT, `downTimeStampA` TEXT, `upUid` TEXT, `upTime` TEXT, `maxTcTime` TEXT)");
        // Four columns and no comid column. The id keys the row, and name, img and updatetime are
        // nullable TEXT. Like every table here it has no indices, so lookups on any column other
        // than id scan the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_Bank` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `img` TEXT, `updatetime` TEXT)");
        // 26 columns, all nullable TEXT besides the id, money, shouxufei, money_used and
        // money_adjust included. Values in TEXT-affinity columns compare as strings unless a query
        // casts them. For example, '100' sorts before '20' because '1' precedes '2'.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_BankLiuShui` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `bankcardid` TEXT, `money` TEXT, `shouxufei` TEXT, `direction` TEXT, `directionid` TEXT, `directiontype` TEXT, `bak` TEXT, `num` TEXT, `skipids` TEXT, `createid` TEXT, `createdate` TEXT, `toaccountname` TEXT, `toaccountbankcardnum` TEXT, `yongtu` TEXT, `liushui` TEXT, `ischeck` TEXT, `checkname` TEXT, `checkdate` TEXT, `checkids` TEXT, `checkstr` TEXT, `updatetime` TEXT, `money_used` TEXT, `binding_detail` TEXT, `money_adjust` TEXT)");
        // Seven columns joining productid and wlid with count_xuyong and count_xuyong_type. No
        // foreign key or unique constraint is declared, so SQLite accepts repeated pairs and ids
        // that match no row in another table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_Bom` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `productid` TEXT, `wlid` TEXT, `count_xuyong` TEXT, `count_xuyong_type` TEXT, `updatetime` TEXT)");
        // 15 columns. bankid is plain TEXT with no constraint tying it to Db_Bank, and money and
        // money_qimo_last are TEXT like the rest of the row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_Card` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `bankid` TEXT, `realname` TEXT, `accountname` TEXT, `cardnum` TEXT, `money` TEXT, `type` TEXT, `bak` TEXT, `ishide` TEXT, `money_qimo_last` TEXT, `fmonth_last` TEXT, `checkdate` TEXT, `liushui` TEXT, `updatetime` TEXT)");
        // 45 columns. money_paying and money_used are REAL NOT NULL, so every insert must bind a
        // value for them, and SQLite rejects an ALTER TABLE ADD COLUMN for such a column unless it
        // gives a non-null DEFAULT. money_paid in the same table stays nullable TEXT. Validation
        // checks each of the three exactly as declared here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_Cgd` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `gysid` TEXT, `gysname` TEXT, `num` TEXT, `state` TEXT, `allmoney` TEXT, `bak` TEXT, `ftype` TEXT, `scstate` TEXT, `yunfeitype` TEXT, `yunfeimoney` TEXT, `yunfeimoneyy` TEXT, `daishoumoney` TEXT, `username_jkr` TEXT, `createdate_jiaoku` TEXT, `username_rkr` TEXT, `createdate_ruku` TEXT, `username_llr` TEXT, `createdate_lingliao` TEXT, `username_scr` TEXT, `createdate_shengchan` TEXT, `username_zfr` TEXT, `createdate_zuofei` TEXT, `huishoukuid` TEXT, `createid` TEXT, `createname` TEXT, `createdate` TEXT, `productDetail` TEXT, `product_detail_wuliao` TEXT, `reply_array` TEXT, `gysheadimg` TEXT, `ptype` TEXT, `wlids` TEXT, `wlids_yl` TEXT, `productids` TEXT, `hasread` TEXT, `updatetime` TEXT, `money_paying` REAL NOT NULL, `money_used` REAL NOT NULL, `money_paid` TEXT, `payids` TEXT, `binding_detail` TEXT, `username_rz` TEXT, `createdate_rz` TEXT)");
        // 15 columns. parentid, parentid0 and parentid1 and the two parent names sit side by side
        // as TEXT, and lng and lat are TEXT as well. No self-referencing key is declared, so
        // SQLite enforces no link between rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_City` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `parentid` TEXT, `name` TEXT, `iscapital` TEXT, `type` TEXT, `parentid0` TEXT, `parentid1` TEXT, `parentname0` TEXT, `parentname1` TEXT, `lng` TEXT, `lat` TEXT, `shortname_p` TEXT, `count1` TEXT, `count2` TEXT, `updatetime` TEXT)");
        // 79 columns and no comid. badge_xy_kj, badge_xy_sc_cpyj, badge_xy_cg_cpyj,
        // badge_xy_cg_wlyj and statistical_type are INTEGER NOT NULL, while badge_count1 to
        // badge_count5 and their timestamps are nullable TEXT. An INSERT that leaves one of the
        // five NOT NULL columns without a value fails with a constraint error instead of storing
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_Com` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `companyname` TEXT, `comshortname` TEXT, `cjpercent1` TEXT, `cjpercent2` TEXT, `ordernum_max` TEXT, `actcount` TEXT, `actcount1` TEXT, `actcount2` TEXT, `actcount3` TEXT, `headimg` TEXT, `lv` TEXT, `safetype` TEXT, `active` TEXT, `createid_safetype` TEXT, `createname_safetype` TEXT, `createdate_safetype` TEXT, `level_shgz` TEXT, `beishu1` TEXT, `jine1` TEXT, `isable1` TEXT, `beishu2` TEXT, `jine2` TEXT, `isable2` TEXT, `headuserid` TEXT, `updatetime` TEXT, `updatetime_rank` TEXT, `updatetime_category` TEXT, `updatetime_attr` TEXT, `updatetime_series` TEXT, `updatetime_bankcard` TEXT, `updatetime_expensetype` TEXT, `updatetime_delete` TEXT, `updatetime_bom` TEXT, `updatetime_region` TEXT, `updatetime_logisticsdetail` TEXT, `updatetime_bank` TEXT, `updatetime_customer_wldz` TEXT, `count_xsnq_dsh` TEXT, `count_xy_kjdsh` TEXT, `count_xy_cndsh` TEXT, `maxdeleteid` TEXT, `detail_tem` TEXT, `version_ios` TEXT, `version_android` TEXT, `download_version` TEXT, `download_version2` TEXT, `badge_count1` TEXT, `badge_count1_timestamp` TEXT, `badge_count2` TEXT, `badge_count2_timestamp` TEXT, `badge_count3` TEXT, `badge_count3_timestamp` TEXT, `badge_count4` TEXT, `badge_count4_timestamp` TEXT, `badge_count5` TEXT, `badge_count5_timestamp` TEXT, `shield_order_type_cg` TEXT, `shield_order_type_fhy` TEXT, `openOrderAlert` TEXT, `is_show_volume` TEXT, `fa_str` TEXT, `is_show_estimate` TEXT, `is_print_dlh` TEXT, `check_str` TEXT, `is_product_recommend` TEXT, `printer_str` TEXT, `launch_type` TEXT, `ocr_api_key` TEXT, `ocr_secret_key` TEXT, `ocr_token` TEXT, `update_type` TEXT, `kuaidi100_str` TEXT, `mutable_str1` TEXT, `badge_xy_kj` INTEGER NOT NULL, `badge_xy_sc_cpyj` INTEGER NOT NULL, `badge_xy_cg_cpyj` INTEGER NOT NULL, `badge_xy_cg_wlyj` INTEGER NOT NULL, `statistical_type` INTEGER NOT NULL)");
        // Five columns: comid, tableid, deleteid and updatetime beside the id, all TEXT. Adding a
        // row here changes no other table, because no trigger or constraint links it to the tables
        // it may name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_Delete` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `tableid` TEXT, `deleteid` TEXT, `updatetime` TEXT)");
        // Four columns, with comid declared last. Column order in the CREATE statement does not
        // matter to validation, which compares columns through a map keyed by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_FenBu` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `updatetime` TEXT, `comid` TEXT)");
        // 18 columns. money_prepay, money_paying and money_paid are nullable TEXT, and
        // money_payable, money_paying_kj and money_other are REAL NOT NULL. The name money_paying
        // is REAL NOT NULL in Db_Cgd but TEXT here, so a column's type has to be read per table,
        // not inferred from its name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_Gys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `name` TEXT, `headimg` TEXT, `contactname` TEXT, `yingfumoney` TEXT, `mobile` TEXT, `phone` TEXT, `ishide` TEXT, `allftype` TEXT, `productDetail` TEXT, `updatetime` TEXT, `money_prepay` TEXT, `money_paying` TEXT, `money_paid` TEXT, `money_payable` REAL NOT NULL, `money_paying_kj` REAL NOT NULL, `money_other` REAL NOT NULL)");
        // 114 columns: 15 leading ones, L1 to L72, the pairs p1/c1 to p8/c8, and 11 trailing ones,
        // all nullable TEXT except the key. SQLite's default limit of 2000 columns per table is
        // far off, but every column added here needs a matching entry in _columnsDbKcBianDong.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_KcBianDong` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `customerid` TEXT, `productid` TEXT, `id_dj` TEXT, `num_dj` TEXT, `type_dj` TEXT, `state_dj` TEXT, `ywyid` TEXT, `date_churuku` TEXT, `senddate` TEXT, `createid` TEXT, `createdate` TEXT, `updatetime` TEXT, `unittype` TEXT, `L1` TEXT, `L2` TEXT, `L3` TEXT, `L4` TEXT, `L5` TEXT, `L6` TEXT, `L7` TEXT, `L8` TEXT, `L9` TEXT, `L10` TEXT, `L11` TEXT, `L12` TEXT, `L13` TEXT, `L14` TEXT, `L15` TEXT, `L16` TEXT, `L17` TEXT, `L18` TEXT, `L19` TEXT, `L20` TEXT, `L21` TEXT, `L22` TEXT, `L23` TEXT, `L24` TEXT, `L25` TEXT, `L26` TEXT, `L27` TEXT, `L28` TEXT, `L29` TEXT, `L30` TEXT, `L31` TEXT, `L32` TEXT, `L33` TEXT, `L34` TEXT, `L35` TEXT, `L36` TEXT, `L37` TEXT, `L38` TEXT, `L39` TEXT, `L40` TEXT, `L41` TEXT, `L42` TEXT, `L43` TEXT, `L44` TEXT, `L45` TEXT, `L46` TEXT, `L47` TEXT, `L48` TEXT, `L49` TEXT, `L50` TEXT, `L51` TEXT, `L52` TEXT, `L53` TEXT, `L54` TEXT, `L55` TEXT, `L56` TEXT, `L57` TEXT, `L58` TEXT, `L59` TEXT, `L60` TEXT, `L61` TEXT, `L62` TEXT, `L63` TEXT, `L64` TEXT, `L65` TEXT, `L66` TEXT, `L67` TEXT, `L68` TEXT, `L69` TEXT, `L70` TEXT, `L71` TEXT, `L72` TEXT, `p1` TEXT, `c1` TEXT, `p2` TEXT, `c2` TEXT, `p3` TEXT, `c3` TEXT, `p4` TEXT, `c4` TEXT, `p5` TEXT, `c5` TEXT, `p6` TEXT, `c6` TEXT, `p7` TEXT, `c7` TEXT, `p8` TEXT, `c8` TEXT, `price_changjia` TEXT, `fanli_percent` TEXT, `date_printed` TEXT, `ids_sc` TEXT, `jsonstr` TEXT, `dept_id` TEXT, `fanli_type` TEXT, `hkpercent` TEXT, `gdmoney` TEXT, `library_allcount` TEXT, `allcount_dj` TEXT)");
        // 12 columns. n1, n2, n3, libraryid and the rest are TEXT, and ftype comes last, after
        // updatetime.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_KcShuoMing` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `productid` TEXT, `columnnameid` TEXT, `n1` TEXT, `n2` TEXT, `n3` TEXT, `ishide` TEXT, `libraryid` TEXT, `createdate` TEXT, `updatetime` TEXT, `ftype` TEXT)");
        // 65 columns keyed by customerid instead of id, so lookups by key use that name. The last
        // four, money_other, money_paying_kj, money_paying and money_yuejun_temp, are REAL NOT
        // NULL. money_yuejun, money_yuejun_android and money_yuejun_ios stay nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_KeHu` (`customerid` INTEGER PRIMARY KEY AUTOINCREMENT, `customername` TEXT, `ywyid` TEXT, `comid` TEXT, `mobile` TEXT, `state` TEXT, `ishide` TEXT, `sex` TEXT, `companyname` TEXT, `bak` TEXT, `levelid` TEXT, `lat` TEXT, `lng` TEXT, `address` TEXT, `sendtype1` TEXT, `sendtype2` TEXT, `carryfeecdtype` TEXT, `detail_wuliu` TEXT, `mol_last` TEXT, `zdata_last` TEXT, `selledProductids` TEXT, `logisticsid` TEXT, `count_sell` TEXT, `senddate_first` TEXT, `imgs` TEXT, `detail_price_info` TEXT, `debt_balance` TEXT, `debt_balance_date` TEXT, `money_qimo_last` TEXT, `money_yuejun` TEXT, `contacts_detail` TEXT, `tem1` TEXT, `tem2` TEXT, `tem3` TEXT, `tem4` TEXT, `tem5` TEXT, `tem6` TEXT, `updatetime_customer_monthdzd` TEXT, `ntsproductids` TEXT, `areas` TEXT, `date_sell_last` TEXT, `date_sell_first` TEXT, `date_sell_product` TEXT, `code_customer` TEXT, `str_fanlibili` TEXT, `nostatistics` TEXT, `updatetime` TEXT, `headimg` TEXT, `carryfeepercent` TEXT, `carryfeetypedetail3` TEXT, `carryfeetypedetail4` TEXT, `logistics_str` TEXT, `createid` TEXT, `headuserid` TEXT, `money_prepay` TEXT, `money_deposit` TEXT, `money_receivable` TEXT, `money_past_receivable` TEXT, `money_adjust_receivable` TEXT, `money_yuejun_android` TEXT, `money_yuejun_ios` TEXT, `money_other` REAL NOT NULL, `money_paying_kj` REAL NOT NULL, `money_paying` REAL NOT NULL, `money_yuejun_temp` REAL NOT NULL)");
        // 20 columns, all nullable TEXT besides the id, including the is-prefixed columns
        // isguding, isleiji and isshangxian and the amounts next to them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_KeMu` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `ftype` TEXT, `ishide` TEXT, `shangxianmoney` TEXT, `touserids` TEXT, `gudingmoney` TEXT, `isguding` TEXT, `isleiji` TEXT, `isshangxian` TEXT, `type` TEXT, `balance_jk` TEXT, `money_dzf_jk` TEXT, `bak` TEXT, `createid` TEXT, `createname` TEXT, `createdate` TEXT, `money_qimo_lastjk` TEXT, `fmonth_lastjk` TEXT, `updatetime` TEXT)");
        // 11 columns. It shares percent1, percent2, ftype and the shield_order_cg/shield_order_fhy
        // pair with Db_ShuXing and Db_XiLie, and also has guishu_cjzr and guishu_fhy_disable, so
        // its layout differs from theirs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_LeiBie` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `name` TEXT, `percent1` TEXT, `percent2` TEXT, `ftype` TEXT, `guishu_cjzr` TEXT, `guishu_fhy_disable` TEXT, `shield_order_cg` TEXT, `shield_order_fhy` TEXT, `updatetime` TEXT)");
        // The widest table at 217 columns: 58 leading ones, L1 to L72, L1_zy to L72_zy, and 15
        // trailing ones. Every data column is nullable TEXT, so a full row reads back as 216
        // strings plus the key. The validation map for this table has to list all 217 names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_Product` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mindays` TEXT, `maxdays` TEXT, `mincount` TEXT, `comid` TEXT, `categoryid` TEXT, `seriesid` TEXT, `attrid` TEXT, `name` TEXT, `barcode` TEXT, `price1` TEXT, `price2` TEXT, `yhprice1` TEXT, `yhprice2` TEXT, `yhprice3` TEXT, `yhprice4` TEXT, `yhprice5` TEXT, `cgprice1` TEXT, `cgprice2` TEXT, `caigoupinlv` TEXT, `caigoucishu` TEXT, `unit1` TEXT, `count` TEXT, `unit3` TEXT, `unit4` TEXT, `ftype` TEXT, `createdate` TEXT, `imgs` TEXT, `content1` TEXT, `content2` TEXT, `state` TEXT, `autoid` TEXT, `bomautoid` TEXT, `disable` TEXT, `disablestate` TEXT, `jijiangongzi` TEXT, `shuidianfei` TEXT, `red` TEXT, `chcost` TEXT, `set_chcost` TEXT, `bomstate` TEXT, `bomstateuserid` TEXT, `bomstatedatetime` TEXT, `technics` TEXT, `jineshangxian0` TEXT, `shuliangshangxian0` TEXT, `xiaoshoucishu0` TEXT, `isable0` TEXT, `jineshangxian1` TEXT, `shuliangshangxian1` TEXT, `xiaoshoucishu1` TEXT, `isable1` TEXT, `praise` TEXT, `baozhiqi` TEXT, `date_lastpandian` TEXT, `updatetime` TEXT, `updatetime_product_detail` TEXT, `updatetime_product_librarydetail` TEXT, `L1` TEXT, `L2` TEXT, `L3` TEXT, `L4` TEXT, `L5` TEXT, `L6` TEXT, `L7` TEXT, `L8` TEXT, `L9` TEXT, `L10` TEXT, `L11` TEXT, `L12` TEXT, `L13` TEXT, `L14` TEXT, `L15` TEXT, `L16` TEXT, `L17` TEXT, `L18` TEXT, `L19` TEXT, `L20` TEXT, `L21` TEXT, `L22` TEXT, `L23` TEXT, `L24` TEXT, `L25` TEXT, `L26` TEXT, `L27` TEXT, `L28` TEXT, `L29` TEXT, `L30` TEXT, `L31` TEXT, `L32` TEXT, `L33` TEXT, `L34` TEXT, `L35` TEXT, `L36` TEXT, `L37` TEXT, `L38` TEXT, `L39` TEXT, `L40` TEXT, `L41` TEXT, `L42` TEXT, `L43` TEXT, `L44` TEXT, `L45` TEXT, `L46` TEXT, `L47` TEXT, `L48` TEXT, `L49` TEXT, `L50` TEXT, `L51` TEXT, `L52` TEXT, `L53` TEXT, `L54` TEXT, `L55` TEXT, `L56` TEXT, `L57` TEXT, `L58` TEXT, `L59` TEXT, `L60` TEXT, `L61` TEXT, `L62` TEXT, `L63` TEXT, `L64` TEXT, `L65` TEXT, `L66` TEXT, `L67` TEXT, `L68` TEXT, `L69` TEXT, `L70` TEXT, `L71` TEXT, `L72` TEXT, `L1_zy` TEXT, `L2_zy` TEXT, `L3_zy` TEXT, `L4_zy` TEXT, `L5_zy` TEXT, `L6_zy` TEXT, `L7_zy` TEXT, `L8_zy` TEXT, `L9_zy` TEXT, `L10_zy` TEXT, `L11_zy` TEXT, `L12_zy` TEXT, `L13_zy` TEXT, `L14_zy` TEXT, `L15_zy` TEXT, `L16_zy` TEXT, `L17_zy` TEXT, `L18_zy` TEXT, `L19_zy` TEXT, `L20_zy` TEXT, `L21_zy` TEXT, `L22_zy` TEXT, `L23_zy` TEXT, `L24_zy` TEXT, `L25_zy` TEXT, `L26_zy` TEXT, `L27_zy` TEXT, `L28_zy` TEXT, `L29_zy` TEXT, `L30_zy` TEXT, `L31_zy` TEXT, `L32_zy` TEXT, `L33_zy` TEXT, `L34_zy` TEXT, `L35_zy` TEXT, `L36_zy` TEXT, `L37_zy` TEXT, `L38_zy` TEXT, `L39_zy` TEXT, `L40_zy` TEXT, `L41_zy` TEXT, `L42_zy` TEXT, `L43_zy` TEXT, `L44_zy` TEXT, `L45_zy` TEXT, `L46_zy` TEXT, `L47_zy` TEXT, `L48_zy` TEXT, `L49_zy` TEXT, `L50_zy` TEXT, `L51_zy` TEXT, `L52_zy` TEXT, `L53_zy` TEXT, `L54_zy` TEXT, `L55_zy` TEXT, `L56_zy` TEXT, `L57_zy` TEXT, `L58_zy` TEXT, `L59_zy` TEXT, `L60_zy` TEXT, `L61_zy` TEXT, `L62_zy` TEXT, `L63_zy` TEXT, `L64_zy` TEXT, `L65_zy` TEXT, `L66_zy` TEXT, `L67_zy` TEXT, `L68_zy` TEXT, `L69_zy` TEXT, `L70_zy` TEXT, `L71_zy` TEXT, `L72_zy` TEXT, `count_qimo_last` TEXT, `fmonth_last` TEXT, `n1_title` TEXT, `n2_title` TEXT, `rijun_chuku` TEXT, `count_djrk` TEXT, `count_qh` TEXT, `issc` TEXT, `ids_sc` TEXT, `code_product` TEXT, `fanli_money` TEXT, `date_lastruku` TEXT, `n2_type` TEXT, `weight` TEXT, `volume` TEXT)");
        // 37 columns. detail_multiple, detail_shenhe, detail_shenhelog, reply_array and otherjson
        // are plain TEXT. SQLite enforces no structure on their contents, so any format the
        // writers use is checked only where the text is parsed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_ShenHeOrder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `moneytype` TEXT, `acttype` TEXT, `ftype` TEXT, `ftype2` TEXT, `money` TEXT, `num` TEXT, `money_wzf` TEXT, `detail_multiple` TEXT, `state` TEXT, `state_shenhe` TEXT, `userids_shenhe` TEXT, `postids` TEXT, `hasread` TEXT, `directionid` TEXT, `directiontype` TEXT, `imgs` TEXT, `bak` TEXT, `directionname` TEXT, `level_shenhe` TEXT, `detail_shenhe` TEXT, `detail_shenhelog` TEXT, `touserids` TEXT, `datetime_insert` TEXT, `createid` TEXT, `createdate` TEXT, `date_multiple` TEXT, `reply_array` TEXT, `time` TEXT, `skipid` TEXT, `otherjson` TEXT, `updatetime` TEXT, `binding_detail` TEXT, `money_used` TEXT, `date_start` TEXT, `date_end` TEXT)");
        // Nine columns, identical in name, type and nullability to Db_XiLie. They are still
        // separate tables, so a change to one definition does not carry over to the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_ShuXing` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `name` TEXT, `percent1` TEXT, `percent2` TEXT, `ftype` TEXT, `shield_order_cg` TEXT, `shield_order_fhy` TEXT, `updatetime` TEXT)");
        // Six columns: comid, level, title, ishide and updatetime beside the id, all nullable
        // TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_Title` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `level` TEXT, `title` TEXT, `ishide` TEXT, `updatetime` TEXT)");
        // 74 columns keyed by userid. badge_xy_dpz is INTEGER NOT NULL, and money_yuejun_temp and
        // money_balance_ywqk_temp are REAL NOT NULL. Unlike Db_KeHu, money_paying and
        // money_paying_kj here are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_User` (`userid` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `mobile` TEXT, `username` TEXT, `isywy` TEXT, `role` TEXT, `ishide` TEXT, `headimg` TEXT, `saleprovince` TEXT, `salecity` TEXT, `salearea` TEXT, `categoryids` TEXT, `seriesids` TEXT, `attrids` TEXT, `updatetime` TEXT, `acttype` TEXT, `deviceName` TEXT, `version` TEXT, `system` TEXT, `mobilerole` TEXT, `postid` TEXT, `postid_ty` TEXT, `money_balance_flcj` TEXT, `money_arrearage` TEXT, `money_balance_ywqk` TEXT, `leaderuserid` TEXT, `rankid` TEXT, `ranklevel` TEXT, `money_qimo_last` TEXT, `fmonth_last` TEXT, `money_qimo_lastdfk` TEXT, `fmonth_lastdfk` TEXT, `money_yuejun` TEXT, `yhpricetype` TEXT, `olddata` TEXT, `zhuangtai` TEXT, `injobdate` TEXT, `date_sell_last` TEXT, `date_sell_product` TEXT, `date_sell_customer` TEXT, `version_ios` TEXT, `version_android` TEXT, `filepath` TEXT, `dept_id` TEXT, `isyinshen` TEXT, `ringtype` TEXT, `jibu` TEXT, `pid` TEXT, `deviceid` TEXT, `deptids` TEXT, `saletype` TEXT, `jsonstr_sell` TEXT, `money_prepay` TEXT, `money_deposit` TEXT, `money_payable` TEXT, `money_past_payable` TEXT, `money_adjust_payable` TEXT, `sex` TEXT, `money_other_ysk` TEXT, `money_past_other_ysk` TEXT, `money_other_yfk` TEXT, `money_past_other_yfk` TEXT, `money_paying` TEXT, `money_paying_kj` TEXT, `badge_xy_dpz` INTEGER NOT NULL, `active_days` TEXT, `active_date` TEXT, `money_yuejun_android` TEXT, `money_balance_ywqk_android` TEXT, `money_yuejun_ios` TEXT, `money_zitifu` TEXT, `money_xianfu` TEXT, `money_yuejun_temp` REAL NOT NULL, `money_balance_ywqk_temp` REAL NOT NULL)");
        // 16 columns with the camelCase names logisticsName, logisticsNickName and logisticsStr,
        // no comid, and every data column nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_WuLiu` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `logisticsName` TEXT, `logisticsNickName` TEXT, `logisticsStr` TEXT, `state` TEXT, `headimg` TEXT, `dianhua` TEXT, `url` TEXT, `updatetime` TEXT, `specialstr1` TEXT, `specialstr2` TEXT, `specialstr3` TEXT, `jsonstr` TEXT, `disable` TEXT, `rate_type` TEXT, `logistics_code` TEXT)");
        // 25 columns. The last three, money_other, money_paying_kj and money_paying, are REAL NOT
        // NULL, the same trio as in Db_KeHu. cardid is TEXT with no enforced link to Db_Card.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_WuLiuBianDong` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `logisticsid` TEXT, `zhifutype` TEXT, `shouxufeipercent` TEXT, `carryfee_jianjun` TEXT, `maxcount_print` TEXT, `maxcount_ds` TEXT, `maxcount_fh` TEXT, `money_balance_agencyprice` TEXT, `money_balance_yuejie` TEXT, `bak` TEXT, `money_qimo_last` TEXT, `fmonth_last` TEXT, `expressnum_last` TEXT, `freight_method` TEXT, `sxfValueMoney` TEXT, `sxfPercent` TEXT, `sxfMinMoney` TEXT, `cardid` TEXT, `updatetime` TEXT, `carryfee_str` TEXT, `money_other` REAL NOT NULL, `money_paying_kj` REAL NOT NULL, `money_paying` REAL NOT NULL)");
        // 74 columns, all nullable TEXT besides the id. orderid and customerid hold references as
        // text, and the *_old columns sit in the same row as their current counterparts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_WuLiuOrder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `customerid` TEXT, `orderid` TEXT, `ordernum` TEXT, `logisticsid` TEXT, `logisticsname` TEXT, `logisticsstr` TEXT, `expressnum` TEXT, `fahuouser` TEXT, `fahuorenphone` TEXT, `fahuouserid` TEXT, `takeuser` TEXT, `takephone` TEXT, `carryfee` TEXT, `paytype` TEXT, `senddate` TEXT, `senddate_real` TEXT, `agencyprice` TEXT, `shouxufei` TEXT, `createid` TEXT, `createdate` TEXT, `type` TEXT, `type2` TEXT, `count_print` TEXT, `isprinted` TEXT, `date_printed` TEXT, `logistics_wd` TEXT, `address` TEXT, `checkjian` TEXT, `bak` TEXT, `address_sh` TEXT, `type_tihuo` TEXT, `wd_tihuo` TEXT, `name_products` TEXT, `pack_products` TEXT, `money_insure` TEXT, `type_money` TEXT, `weight` TEXT, `volume` TEXT, `rate` TEXT, `churuku_state` TEXT, `isdsyd` TEXT, `ordersendinfoid_old` TEXT, `expressnum_old` TEXT, `ordernum_old` TEXT, `reply_array` TEXT, `updatetime` TEXT, `imgs` TEXT, `userid_shenhe` TEXT, `username_shenhe` TEXT, `createdate_shenhe` TEXT, `area_fa` TEXT, `area_dao` TEXT, `jianjun` TEXT, `shouxufei_percent` TEXT, `estimate_carryfee` TEXT, `fa_id` TEXT, `region_type` TEXT, `rate_type` TEXT, `estimate_weight` TEXT, `estimate_volume` TEXT, `rule_type` TEXT, `province` TEXT, `city` TEXT, `area` TEXT, `money_first` TEXT, `price_add` TEXT, `binding_detail_pay` TEXT, `money_paid` TEXT, `binding_detail_receipt` TEXT, `money_receipted` TEXT, `binding_detail_xianfu` TEXT, `money_used_xianfu` TEXT)");
        // Nine columns matching Db_ShuXing column for column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_XiLie` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `name` TEXT, `percent1` TEXT, `percent2` TEXT, `ftype` TEXT, `shield_order_cg` TEXT, `shield_order_fhy` TEXT, `updatetime` TEXT)");
        // 13 columns pairing id_fa/type_fa with id_dao/type_dao, plus str0 to str2, price_str and
        // rate_type, all TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_WuLiuTj` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comid` TEXT, `logisticsid` TEXT, `id_fa` TEXT, `type_fa` TEXT, `id_dao` TEXT, `type_dao` TEXT, `str0` TEXT, `str1` TEXT, `str2` TEXT, `updatetime` TEXT, `price_str` TEXT, `rate_type` TEXT)");
        // Six columns, url, params, createdate, type and timeCost, beside the id, with no comid.
        // Nothing in the schema caps the row count, so rows accumulate until code deletes them or
        // clearAllTables runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_UrlPost` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT, `params` TEXT, `createdate` TEXT, `type` TEXT, `timeCost` TEXT)");
        // 15 columns, all nullable TEXT besides the id. replyjson, userids and imgs are free text
        // as far as SQLite is concerned.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Db_QunZu` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `createdate` TEXT, `createid` TEXT, `deliveryid` TEXT, `groupid` TEXT, `hasread` TEXT, `iscreate` TEXT, `message` TEXT, `msgtype` TEXT, `name` TEXT, `replyjson` TEXT, `userids` TEXT, `updatetime` TEXT, `noreadreply` TEXT, `imgs` TEXT)");
        // room_master_table holds the schema identity and is not an entity. It therefore appears
        // in no validation block, DROP, DELETE or tracker list, and clearAllTables leaves its row
        // in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so running creation again
        // overwrites the stored hash instead of adding a second row. On each later open
        // RoomOpenHelper reads this value and compares it with the hashes passed to its
        // constructor. If neither matches, opening fails with an IllegalStateException, so this
        // literal and the constructor's first hash must stay identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2b2e14b185cfe67fd2efc75383b3b896')");
      }

      // Runs when a destructive migration is allowed and no migration path covers the version
      // change. It drops the 29 entity tables and then informs callbacks, and RoomOpenHelper then
      // calls createAllTables to rebuild them empty, so every stored row is lost. IF EXISTS lets
      // the drop continue when the old file never had one of these tables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops follow creation order. No foreign keys are declared between these tables, so the
        // order does not affect whether a drop succeeds.
        _db.execSQL("DROP TABLE IF EXISTS `Db_XsOrder`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_BenDi`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_Bank`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_BankLiuShui`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_Bom`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_Card`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_Cgd`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_City`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_Com`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_Delete`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_FenBu`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_Gys`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_KcBianDong`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_KcShuoMing`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_KeHu`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_KeMu`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_LeiBie`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_Product`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_ShenHeOrder`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_ShuXing`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_Title`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_User`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_WuLiu`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_WuLiuBianDong`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_WuLiuOrder`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_XiLie`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_WuLiuTj`");
        _db.execSQL("DROP TABLE IF EXISTS `Db_UrlPost`");
        // The last entity table. room_master_table is not dropped, and the createAllTables call
        // that follows rewrites its single row.
        _db.execSQL("DROP TABLE IF EXISTS `Db_QunZu`");
        // The inherited callback list is null when no callbacks were registered, hence the check;
        // onCreate and onOpen guard it the same way.
        if (mCallbacks != null) {
          // The size is read once before looping. Callbacks run in list order, each after all
          // drops and before the tables are recreated.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Lets each callback react to the loss of all rows. An exception thrown by a callback
            // propagates out of the migration and stops the database from opening.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called once for a new database after its tables exist and its identity is stored. It only
      // forwards to registered callbacks, so a callback can seed rows knowing every table is
      // present.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each callback receives the same connection. With the framework helper that
            // connection is still inside the creation transaction, so rows a callback inserts
            // commit together with the new schema.
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation, migration or the identity check has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the inherited mDatabase first, so that the tracker setup and
        // the callbacks that follow find it already set.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection, so observers of the 29 tables
        // listed in createInvalidationTracker can learn about writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run last, after the tracker is ready, so any writes they make go through a
            // prepared tracker.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. dropFtsSyncTriggers removes the triggers kept for FTS content
      // tables. No table created here is an FTS table, so the call is expected to find none.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the schema expected from the entities with what the file holds, table by table in
      // creation order, and returns at the first mismatch with a message printing both
      // descriptions. RoomOpenHelper turns a false result into an IllegalStateException. A
      // migration that leaves any column differing in name, affinity, nullability or key position
      // therefore stops the database from opening. The first 22 tables are checked here and the
      // remaining 7 in onValidateSchema2.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns keyed by name, with a capacity equal to the column count.
        // java.util.HashMap rounds 115 to a 128-slot table with a threshold of 96 at load factor
        // 0.75, so it resizes once to 256 while filling. The capacity is only a size hint. Putting
        // the same name twice would replace the earlier entry and leave one column for that name.
        final HashMap<String, TableInfo.Column> _columnsDbXsOrder = new HashMap<String, TableInfo.Column>(115);
        // The arguments are name, declared type, notNull, primary-key position and default value.
        // Position 1 makes id the only key column. notNull is false because the CREATE statement
        // omits NOT NULL, and setting true here without changing the SQL would fail validation for
        // every existing file, since SQLite reports that key as nullable.
        _columnsDbXsOrder.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 0 marks a column outside the primary key. A null default means the expected
        // side asks for no particular DEFAULT clause, and CREATED_FROM_ENTITY tags this
        // description as the expected half of the comparison.
        _columnsDbXsOrder.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // TEXT is compared by SQLite type affinity, not by exact spelling. A column declared as
        // VARCHAR, for example, has TEXT affinity and would still match this entry.
        _columnsDbXsOrder.put("ywyid", new TableInfo.Column("ywyid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("yname", new TableInfo.Column("yname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("createname", new TableInfo.Column("createname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("customerid", new TableInfo.Column("customerid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("headimg", new TableInfo.Column("headimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("num", new TableInfo.Column("num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("stateint", new TableInfo.Column("stateint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("fhstate", new TableInfo.Column("fhstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("takeuser", new TableInfo.Column("takeuser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("takephone", new TableInfo.Column("takephone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("area", new TableInfo.Column("area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("postsite", new TableInfo.Column("postsite", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("allmoney", new TableInfo.Column("allmoney", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("zdlogisticsid", new TableInfo.Column("zdlogisticsid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("zdlogisticsname", new TableInfo.Column("zdlogisticsname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("agencyprice", new TableInfo.Column("agencyprice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("ydk", new TableInfo.Column("ydk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("yidakuan", new TableInfo.Column("yidakuan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("qianfei", new TableInfo.Column("qianfei", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("payprice", new TableInfo.Column("payprice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("paytype", new TableInfo.Column("paytype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("carryfee_percent_wl", new TableInfo.Column("carryfee_percent_wl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("carryfeecdtype", new TableInfo.Column("carryfeecdtype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("carryfeepercent0", new TableInfo.Column("carryfeepercent0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("carryfeepercent1", new TableInfo.Column("carryfeepercent1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("carryfeepercent2", new TableInfo.Column("carryfeepercent2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("fixedcarryfee", new TableInfo.Column("fixedcarryfee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("fixedcarryfeecdtype", new TableInfo.Column("fixedcarryfeecdtype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("fixedcarryfee2", new TableInfo.Column("fixedcarryfee2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("fixedcarryfeecdtype2", new TableInfo.Column("fixedcarryfeecdtype2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("fixedcarryfeepercent", new TableInfo.Column("fixedcarryfeepercent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("fixedcarryfeecdtype3", new TableInfo.Column("fixedcarryfeecdtype3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("fixedcarryfeepercent4", new TableInfo.Column("fixedcarryfeepercent4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("fixedcarryfeecdtype4", new TableInfo.Column("fixedcarryfeecdtype4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("bak", new TableInfo.Column("bak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("storecheckusername", new TableInfo.Column("storecheckusername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("storecheckdate", new TableInfo.Column("storecheckdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("takecheckusername", new TableInfo.Column("takecheckusername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("takecheckdate", new TableInfo.Column("takecheckdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("ctakecheckusername", new TableInfo.Column("ctakecheckusername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("ctakecheckuserid", new TableInfo.Column("ctakecheckuserid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("ctakecheckdate", new TableInfo.Column("ctakecheckdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("xianfausername", new TableInfo.Column("xianfausername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("xianfadate", new TableInfo.Column("xianfadate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("shenheusername", new TableInfo.Column("shenheusername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("shenhedate", new TableInfo.Column("shenhedate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("fahuousername", new TableInfo.Column("fahuousername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("senddate", new TableInfo.Column("senddate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("senddate_real", new TableInfo.Column("senddate_real", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("hasread", new TableInfo.Column("hasread", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("checkjian", new TableInfo.Column("checkjian", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("zuofeiname", new TableInfo.Column("zuofeiname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("zuofeidate", new TableInfo.Column("zuofeidate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("zdata", new TableInfo.Column("zdata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("mol_money", new TableInfo.Column("mol_money", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("mol", new TableInfo.Column("mol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("ftype", new TableInfo.Column("ftype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("detail_array", new TableInfo.Column("detail_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("userid_tkrname", new TableInfo.Column("userid_tkrname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("createdate_tuiku", new TableInfo.Column("createdate_tuiku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("userid_jkrname", new TableInfo.Column("userid_jkrname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("createdate_jiaoku", new TableInfo.Column("createdate_jiaoku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("userid_rkrname", new TableInfo.Column("userid_rkrname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("createdate_ruku", new TableInfo.Column("createdate_ruku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("userid_rzrname", new TableInfo.Column("userid_rzrname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("createdate_thrz", new TableInfo.Column("createdate_thrz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("orderid_ydth", new TableInfo.Column("orderid_ydth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("sendtype1", new TableInfo.Column("sendtype1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("sendtype2", new TableInfo.Column("sendtype2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("xiaoqiarray", new TableInfo.Column("xiaoqiarray", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("reply_array", new TableInfo.Column("reply_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_cj", new TableInfo.Column("money_cj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_chajia", new TableInfo.Column("money_chajia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("cjpercent", new TableInfo.Column("cjpercent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_fanli", new TableInfo.Column("money_fanli", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("wldzid", new TableInfo.Column("wldzid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("guishu_fhy_disable", new TableInfo.Column("guishu_fhy_disable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("productids", new TableInfo.Column("productids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_tifu", new TableInfo.Column("money_tifu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("wuliu_detail", new TableInfo.Column("wuliu_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_chengdan0", new TableInfo.Column("money_chengdan0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_chengdan1", new TableInfo.Column("money_chengdan1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_chengdan2", new TableInfo.Column("money_chengdan2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_posun0", new TableInfo.Column("money_posun0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_posun1", new TableInfo.Column("money_posun1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_posun2", new TableInfo.Column("money_posun2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("date_printed", new TableInfo.Column("date_printed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("bak_flcj", new TableInfo.Column("bak_flcj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("repairuserid", new TableInfo.Column("repairuserid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("repairusername", new TableInfo.Column("repairusername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("repairdate", new TableInfo.Column("repairdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("userid_skrname", new TableInfo.Column("userid_skrname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("createdate_shoukuan", new TableInfo.Column("createdate_shoukuan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("dept_id", new TableInfo.Column("dept_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("isywy", new TableInfo.Column("isywy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("estimate_carryfee", new TableInfo.Column("estimate_carryfee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("rate_type", new TableInfo.Column("rate_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("receipt_type", new TableInfo.Column("receipt_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_paid", new TableInfo.Column("money_paid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("money_receipted", new TableInfo.Column("money_receipted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("binding_detail_pay", new TableInfo.Column("binding_detail_pay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("isdsyd", new TableInfo.Column("isdsyd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("takerecorddate", new TableInfo.Column("takerecorddate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("binding_detail_receipt", new TableInfo.Column("binding_detail_receipt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("copyedorderid_ydth", new TableInfo.Column("copyedorderid_ydth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXsOrder.put("binding_detail_zitifu", new TableInfo.Column("binding_detail_zitifu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The 115th and last entry. The number of puts must equal the number of columns in the
        // CREATE statement, because one extra or absent name makes the two column maps unequal.
        _columnsDbXsOrder.put("money_used_zitifu", new TableInfo.Column("money_used_zitifu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Db_XsOrder declares no foreign keys, so the expected set is empty. TableInfo.read
        // collects the foreign keys actually present, and any found there make the descriptions
        // unequal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbXsOrder = new HashSet<TableInfo.ForeignKey>(0);
        // The expected index set is also empty. An index created on this table in the file without
        // being listed here can make the comparison fail.
        final HashSet<TableInfo.Index> _indicesDbXsOrder = new HashSet<TableInfo.Index>(0);
        // Bundles the name, columns, foreign keys and indices into the expected description. Its
        // string form appears after Expected: in a failure message.
        final TableInfo _infoDbXsOrder = new TableInfo("Db_XsOrder", _columnsDbXsOrder, _foreignKeysDbXsOrder, _indicesDbXsOrder);
        final TableInfo _existingDbXsOrder = TableInfo.read(_db, "Db_XsOrder");
        // Equality covers the table name, every column entry, foreign keys and indices. One
        // differing column out of 115 is enough to fail.
        if (! _infoDbXsOrder.equals(_existingDbXsOrder)) {
          // The message names the table and the entity class path, then prints both descriptions
          // so the differing column can be spotted. Returning here skips every later table.
          return new RoomOpenHelper.ValidationResult(false, "Db_XsOrder(com.pelreren.pelreren.entity.DbFlow.Db_XsOrder).\n"
                  + " Expected:\n" + _infoDbXsOrder + "\n"
                  + " Found:\n" + _existingDbXsOrder);
        }
        // 15 entries in a 16-slot table with a threshold of 12, so the thirteenth put resizes it
        // to 32 slots.
        final HashMap<String, TableInfo.Column> _columnsDbBenDi = new HashMap<String, TableInfo.Column>(15);
        // notNull true matches the NOT NULL on this table's id. It is the only key in the file
        // validated as not null, and changing either side alone makes this check fail.
        _columnsDbBenDi.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("uptimeta", new TableInfo.Column("uptimeta", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("uptimetb", new TableInfo.Column("uptimetb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("uptimetc", new TableInfo.Column("uptimetc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("duominuo", new TableInfo.Column("duominuo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Mixed-case names such as updateTimeB_A are compared through map keys, which are
        // case-sensitive. Writing updatetimeb_a here would not match the name the file reports,
        // even though SQLite itself ignores case in column names.
        _columnsDbBenDi.put("updateTimeB_A", new TableInfo.Column("updateTimeB_A", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("completeDateB_A", new TableInfo.Column("completeDateB_A", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("completeDateA", new TableInfo.Column("completeDateA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("uploadTimeStampB", new TableInfo.Column("uploadTimeStampB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("downTimeStampB", new TableInfo.Column("downTimeStampB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("downTimeStampA", new TableInfo.Column("downTimeStampA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("upUid", new TableInfo.Column("upUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBenDi.put("upTime", new TableInfo.Column("upTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The fifteenth and last column. Only its presence and attributes matter, not where it
        // stands in the CREATE list.
        _columnsDbBenDi.put("maxTcTime", new TableInfo.Column("maxTcTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbBenDi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbBenDi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbBenDi = new TableInfo("Db_BenDi", _columnsDbBenDi, _foreignKeysDbBenDi, _indicesDbBenDi);
        // If a migration renamed Db_BenDi, this read would find no columns under the old name, and
        // the comparison below would fail.
        final TableInfo _existingDbBenDi = TableInfo.read(_db, "Db_BenDi");
        // A failure here returns before Db_Bank is examined, so each open reports a single
        // mismatch even when several tables differ.
        if (! _infoDbBenDi.equals(_existingDbBenDi)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_BenDi(com.pelreren.pelreren.entity.DbFlow.Db_BenDi).\n"
                  + " Expected:\n" + _infoDbBenDi + "\n"
                  + " Found:\n" + _existingDbBenDi);
        }
        // Four entries. A 4-slot table has a threshold of 3, so the fourth put doubles it to 8
        // slots.
        final HashMap<String, TableInfo.Column> _columnsDbBank = new HashMap<String, TableInfo.Column>(4);
        // Single-column key at position 1, nullable in the declaration like most keys here.
        _columnsDbBank.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBank.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBank.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBank.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbBank = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbBank = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbBank = new TableInfo("Db_Bank", _columnsDbBank, _foreignKeysDbBank, _indicesDbBank);
        // Compared against four expected columns. A fifth column added to Db_Bank in the file
        // would also break equality, not only a changed one.
        final TableInfo _existingDbBank = TableInfo.read(_db, "Db_Bank");
        if (! _infoDbBank.equals(_existingDbBank)) {
          // This text becomes the detail of the exception RoomOpenHelper raises, so its table name
          // and class path are what a crash report shows.
          return new RoomOpenHelper.ValidationResult(false, "Db_Bank(com.pelreren.pelreren.entity.DbFlow.Db_Bank).\n"
                  + " Expected:\n" + _infoDbBank + "\n"
                  + " Found:\n" + _existingDbBank);
        }
        // 26 entries. The 32-slot table's threshold is 24, so the 25th put resizes it to 64.
        final HashMap<String, TableInfo.Column> _columnsDbBankLiuShui = new HashMap<String, TableInfo.Column>(26);
        _columnsDbBankLiuShui.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("bankcardid", new TableInfo.Column("bankcardid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // money is TEXT in this table. A migration storing it as REAL would give it REAL affinity
        // and fail this entry.
        _columnsDbBankLiuShui.put("money", new TableInfo.Column("money", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("shouxufei", new TableInfo.Column("shouxufei", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("direction", new TableInfo.Column("direction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("directionid", new TableInfo.Column("directionid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("directiontype", new TableInfo.Column("directiontype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("bak", new TableInfo.Column("bak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("num", new TableInfo.Column("num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("skipids", new TableInfo.Column("skipids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("createid", new TableInfo.Column("createid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("toaccountname", new TableInfo.Column("toaccountname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("toaccountbankcardnum", new TableInfo.Column("toaccountbankcardnum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("yongtu", new TableInfo.Column("yongtu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("liushui", new TableInfo.Column("liushui", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("ischeck", new TableInfo.Column("ischeck", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("checkname", new TableInfo.Column("checkname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("checkdate", new TableInfo.Column("checkdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("checkids", new TableInfo.Column("checkids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("checkstr", new TableInfo.Column("checkstr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("money_used", new TableInfo.Column("money_used", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBankLiuShui.put("binding_detail", new TableInfo.Column("binding_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // money_adjust is the 26th entry, matching the end of the CREATE statement.
        _columnsDbBankLiuShui.put("money_adjust", new TableInfo.Column("money_adjust", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbBankLiuShui = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbBankLiuShui = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbBankLiuShui = new TableInfo("Db_BankLiuShui", _columnsDbBankLiuShui, _foreignKeysDbBankLiuShui, _indicesDbBankLiuShui);
        // Reading this table also lists its indices and foreign keys. Both must be empty to match
        // the two empty sets above.
        final TableInfo _existingDbBankLiuShui = TableInfo.read(_db, "Db_BankLiuShui");
        if (! _infoDbBankLiuShui.equals(_existingDbBankLiuShui)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_BankLiuShui(com.pelreren.pelreren.entity.DbFlow.Db_BankLiuShui).\n"
                  + " Expected:\n" + _infoDbBankLiuShui + "\n"
                  + " Found:\n" + _existingDbBankLiuShui);
        }
        // Seven entries. An 8-slot table has a threshold of 6, so the seventh put resizes it to
        // 16.
        final HashMap<String, TableInfo.Column> _columnsDbBom = new HashMap<String, TableInfo.Column>(7);
        _columnsDbBom.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBom.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // productid and wlid are ordinary TEXT columns. A foreign key added on them in the file
        // would show up in TableInfo.read and break equality with the empty set below.
        _columnsDbBom.put("productid", new TableInfo.Column("productid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBom.put("wlid", new TableInfo.Column("wlid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBom.put("count_xuyong", new TableInfo.Column("count_xuyong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBom.put("count_xuyong_type", new TableInfo.Column("count_xuyong_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbBom.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbBom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbBom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbBom = new TableInfo("Db_Bom", _columnsDbBom, _foreignKeysDbBom, _indicesDbBom);
        // A migration that recreates Db_Bom under a new name or leaves it undropped but changed is
        // caught here, before any DAO touches it.
        final TableInfo _existingDbBom = TableInfo.read(_db, "Db_Bom");
        if (! _infoDbBom.equals(_existingDbBom)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_Bom(com.pelreren.pelreren.entity.DbFlow.Db_Bom).\n"
                  + " Expected:\n" + _infoDbBom + "\n"
                  + " Found:\n" + _existingDbBom);
        }
        // 15 entries, which resize once from 16 to 32 slots, as with Db_BenDi.
        final HashMap<String, TableInfo.Column> _columnsDbCard = new HashMap<String, TableInfo.Column>(15);
        _columnsDbCard.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("bankid", new TableInfo.Column("bankid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("realname", new TableInfo.Column("realname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("accountname", new TableInfo.Column("accountname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("cardnum", new TableInfo.Column("cardnum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // money is TEXT here, the same as in Db_BankLiuShui.
        _columnsDbCard.put("money", new TableInfo.Column("money", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("bak", new TableInfo.Column("bak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("ishide", new TableInfo.Column("ishide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("money_qimo_last", new TableInfo.Column("money_qimo_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("fmonth_last", new TableInfo.Column("fmonth_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("checkdate", new TableInfo.Column("checkdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("liushui", new TableInfo.Column("liushui", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCard.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbCard = new TableInfo("Db_Card", _columnsDbCard, _foreignKeysDbCard, _indicesDbCard);
        // The description read back includes every column the file holds. Columns added by a
        // migration but not listed above therefore also cause a mismatch.
        final TableInfo _existingDbCard = TableInfo.read(_db, "Db_Card");
        if (! _infoDbCard.equals(_existingDbCard)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_Card(com.pelreren.pelreren.entity.DbFlow.Db_Card).\n"
                  + " Expected:\n" + _infoDbCard + "\n"
                  + " Found:\n" + _existingDbCard);
        }
        // 45 entries round up to a 64-slot table with a threshold of 48, so no resize happens.
        final HashMap<String, TableInfo.Column> _columnsDbCgd = new HashMap<String, TableInfo.Column>(45);
        _columnsDbCgd.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("gysid", new TableInfo.Column("gysid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("gysname", new TableInfo.Column("gysname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("num", new TableInfo.Column("num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("allmoney", new TableInfo.Column("allmoney", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("bak", new TableInfo.Column("bak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("ftype", new TableInfo.Column("ftype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("scstate", new TableInfo.Column("scstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("yunfeitype", new TableInfo.Column("yunfeitype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("yunfeimoney", new TableInfo.Column("yunfeimoney", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("yunfeimoneyy", new TableInfo.Column("yunfeimoneyy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("daishoumoney", new TableInfo.Column("daishoumoney", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("username_jkr", new TableInfo.Column("username_jkr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("createdate_jiaoku", new TableInfo.Column("createdate_jiaoku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("username_rkr", new TableInfo.Column("username_rkr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("createdate_ruku", new TableInfo.Column("createdate_ruku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("username_llr", new TableInfo.Column("username_llr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("createdate_lingliao", new TableInfo.Column("createdate_lingliao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("username_scr", new TableInfo.Column("username_scr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("createdate_shengchan", new TableInfo.Column("createdate_shengchan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("username_zfr", new TableInfo.Column("username_zfr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("createdate_zuofei", new TableInfo.Column("createdate_zuofei", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("huishoukuid", new TableInfo.Column("huishoukuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("createid", new TableInfo.Column("createid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("createname", new TableInfo.Column("createname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("productDetail", new TableInfo.Column("productDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("product_detail_wuliao", new TableInfo.Column("product_detail_wuliao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("reply_array", new TableInfo.Column("reply_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("gysheadimg", new TableInfo.Column("gysheadimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("ptype", new TableInfo.Column("ptype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("wlids", new TableInfo.Column("wlids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("wlids_yl", new TableInfo.Column("wlids_yl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("productids", new TableInfo.Column("productids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("hasread", new TableInfo.Column("hasread", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true matches REAL NOT NULL. A file where money_paying was added as nullable REAL
        // would fail here even though its affinity is right.
        _columnsDbCgd.put("money_paying", new TableInfo.Column("money_paying", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // money_used is REAL NOT NULL in this table but nullable TEXT in Db_BankLiuShui and
        // Db_ShenHeOrder. Each table's entry follows its own CREATE statement.
        _columnsDbCgd.put("money_used", new TableInfo.Column("money_used", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // money_paid stays nullable TEXT right after two REAL NOT NULL entries. Each column's
        // attributes are checked independently.
        _columnsDbCgd.put("money_paid", new TableInfo.Column("money_paid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("payids", new TableInfo.Column("payids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("binding_detail", new TableInfo.Column("binding_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("username_rz", new TableInfo.Column("username_rz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCgd.put("createdate_rz", new TableInfo.Column("createdate_rz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbCgd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbCgd = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbCgd = new TableInfo("Db_Cgd", _columnsDbCgd, _foreignKeysDbCgd, _indicesDbCgd);
        final TableInfo _existingDbCgd = TableInfo.read(_db, "Db_Cgd");
        if (! _infoDbCgd.equals(_existingDbCgd)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_Cgd(com.pelreren.pelreren.entity.DbFlow.Db_Cgd).\n"
                  + " Expected:\n" + _infoDbCgd + "\n"
                  + " Found:\n" + _existingDbCgd);
        }
        // 15 entries, resizing once to 32 slots.
        final HashMap<String, TableInfo.Column> _columnsDbCity = new HashMap<String, TableInfo.Column>(15);
        _columnsDbCity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("parentid", new TableInfo.Column("parentid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("iscapital", new TableInfo.Column("iscapital", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("parentid0", new TableInfo.Column("parentid0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("parentid1", new TableInfo.Column("parentid1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("parentname0", new TableInfo.Column("parentname0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("parentname1", new TableInfo.Column("parentname1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lng and lat are TEXT. Retyping them as REAL in a migration would change their affinity
        // and fail validation.
        _columnsDbCity.put("lng", new TableInfo.Column("lng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("lat", new TableInfo.Column("lat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("shortname_p", new TableInfo.Column("shortname_p", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("count1", new TableInfo.Column("count1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("count2", new TableInfo.Column("count2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCity.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbCity = new TableInfo("Db_City", _columnsDbCity, _foreignKeysDbCity, _indicesDbCity);
        final TableInfo _existingDbCity = TableInfo.read(_db, "Db_City");
        if (! _infoDbCity.equals(_existingDbCity)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_City(com.pelreren.pelreren.entity.DbFlow.Db_City).\n"
                  + " Expected:\n" + _infoDbCity + "\n"
                  + " Found:\n" + _existingDbCity);
        }
        // 79 entries fit a 128-slot table with a threshold of 96, so no resize happens.
        final HashMap<String, TableInfo.Column> _columnsDbCom = new HashMap<String, TableInfo.Column>(79);
        // Db_Com is keyed by id like most tables, although it has no comid column.
        _columnsDbCom.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("companyname", new TableInfo.Column("companyname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("comshortname", new TableInfo.Column("comshortname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("cjpercent1", new TableInfo.Column("cjpercent1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("cjpercent2", new TableInfo.Column("cjpercent2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("ordernum_max", new TableInfo.Column("ordernum_max", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("actcount", new TableInfo.Column("actcount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("actcount1", new TableInfo.Column("actcount1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("actcount2", new TableInfo.Column("actcount2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("actcount3", new TableInfo.Column("actcount3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("headimg", new TableInfo.Column("headimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("lv", new TableInfo.Column("lv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("safetype", new TableInfo.Column("safetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("active", new TableInfo.Column("active", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("createid_safetype", new TableInfo.Column("createid_safetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("createname_safetype", new TableInfo.Column("createname_safetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("createdate_safetype", new TableInfo.Column("createdate_safetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("level_shgz", new TableInfo.Column("level_shgz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("beishu1", new TableInfo.Column("beishu1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("jine1", new TableInfo.Column("jine1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("isable1", new TableInfo.Column("isable1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("beishu2", new TableInfo.Column("beishu2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("jine2", new TableInfo.Column("jine2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("isable2", new TableInfo.Column("isable2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("headuserid", new TableInfo.Column("headuserid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_rank", new TableInfo.Column("updatetime_rank", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_category", new TableInfo.Column("updatetime_category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_attr", new TableInfo.Column("updatetime_attr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_series", new TableInfo.Column("updatetime_series", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_bankcard", new TableInfo.Column("updatetime_bankcard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_expensetype", new TableInfo.Column("updatetime_expensetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_delete", new TableInfo.Column("updatetime_delete", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_bom", new TableInfo.Column("updatetime_bom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_region", new TableInfo.Column("updatetime_region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_logisticsdetail", new TableInfo.Column("updatetime_logisticsdetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_bank", new TableInfo.Column("updatetime_bank", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("updatetime_customer_wldz", new TableInfo.Column("updatetime_customer_wldz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("count_xsnq_dsh", new TableInfo.Column("count_xsnq_dsh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("count_xy_kjdsh", new TableInfo.Column("count_xy_kjdsh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("count_xy_cndsh", new TableInfo.Column("count_xy_cndsh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("maxdeleteid", new TableInfo.Column("maxdeleteid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("detail_tem", new TableInfo.Column("detail_tem", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("version_ios", new TableInfo.Column("version_ios", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("version_android", new TableInfo.Column("version_android", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("download_version", new TableInfo.Column("download_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("download_version2", new TableInfo.Column("download_version2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_count1", new TableInfo.Column("badge_count1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_count1_timestamp", new TableInfo.Column("badge_count1_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_count2", new TableInfo.Column("badge_count2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_count2_timestamp", new TableInfo.Column("badge_count2_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_count3", new TableInfo.Column("badge_count3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_count3_timestamp", new TableInfo.Column("badge_count3_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_count4", new TableInfo.Column("badge_count4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_count4_timestamp", new TableInfo.Column("badge_count4_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_count5", new TableInfo.Column("badge_count5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_count5_timestamp", new TableInfo.Column("badge_count5_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("shield_order_type_cg", new TableInfo.Column("shield_order_type_cg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("shield_order_type_fhy", new TableInfo.Column("shield_order_type_fhy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("openOrderAlert", new TableInfo.Column("openOrderAlert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("is_show_volume", new TableInfo.Column("is_show_volume", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("fa_str", new TableInfo.Column("fa_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("is_show_estimate", new TableInfo.Column("is_show_estimate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("is_print_dlh", new TableInfo.Column("is_print_dlh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("check_str", new TableInfo.Column("check_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("is_product_recommend", new TableInfo.Column("is_product_recommend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("printer_str", new TableInfo.Column("printer_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("launch_type", new TableInfo.Column("launch_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("ocr_api_key", new TableInfo.Column("ocr_api_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("ocr_secret_key", new TableInfo.Column("ocr_secret_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("ocr_token", new TableInfo.Column("ocr_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("update_type", new TableInfo.Column("update_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("kuaidi100_str", new TableInfo.Column("kuaidi100_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("mutable_str1", new TableInfo.Column("mutable_str1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The first of five INTEGER NOT NULL entries. Both the INTEGER affinity and notNull true
        // must match the file.
        _columnsDbCom.put("badge_xy_kj", new TableInfo.Column("badge_xy_kj", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_xy_sc_cpyj", new TableInfo.Column("badge_xy_sc_cpyj", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_xy_cg_cpyj", new TableInfo.Column("badge_xy_cg_cpyj", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbCom.put("badge_xy_cg_wlyj", new TableInfo.Column("badge_xy_cg_wlyj", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // statistical_type, the last column, is INTEGER NOT NULL like the four badge_xy_* entries
        // before it.
        _columnsDbCom.put("statistical_type", new TableInfo.Column("statistical_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbCom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbCom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbCom = new TableInfo("Db_Com", _columnsDbCom, _foreignKeysDbCom, _indicesDbCom);
        final TableInfo _existingDbCom = TableInfo.read(_db, "Db_Com");
        // With 79 columns, the failure message for Db_Com prints both full column lists, which
        // makes a single differing entry easy to miss when reading it.
        if (! _infoDbCom.equals(_existingDbCom)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_Com(com.pelreren.pelreren.entity.DbFlow.Db_Com).\n"
                  + " Expected:\n" + _infoDbCom + "\n"
                  + " Found:\n" + _existingDbCom);
        }
        // Five entries fit an 8-slot table with a threshold of 6 without resizing.
        final HashMap<String, TableInfo.Column> _columnsDbDelete = new HashMap<String, TableInfo.Column>(5);
        _columnsDbDelete.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbDelete.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tableid and deleteid are TEXT, so comparisons against them in queries follow text rules
        // unless a cast is applied.
        _columnsDbDelete.put("tableid", new TableInfo.Column("tableid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbDelete.put("deleteid", new TableInfo.Column("deleteid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbDelete.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbDelete = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbDelete = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbDelete = new TableInfo("Db_Delete", _columnsDbDelete, _foreignKeysDbDelete, _indicesDbDelete);
        final TableInfo _existingDbDelete = TableInfo.read(_db, "Db_Delete");
        if (! _infoDbDelete.equals(_existingDbDelete)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_Delete(com.pelreren.pelreren.entity.DbFlow.Db_Delete).\n"
                  + " Expected:\n" + _infoDbDelete + "\n"
                  + " Found:\n" + _existingDbDelete);
        }
        // Four entries. The fourth put passes the threshold of 3 and doubles the table to 8 slots.
        final HashMap<String, TableInfo.Column> _columnsDbFenBu = new HashMap<String, TableInfo.Column>(4);
        _columnsDbFenBu.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFenBu.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFenBu.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // comid is put last, mirroring the CREATE statement. Map entry order carries no meaning in
        // the comparison.
        _columnsDbFenBu.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbFenBu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbFenBu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbFenBu = new TableInfo("Db_FenBu", _columnsDbFenBu, _foreignKeysDbFenBu, _indicesDbFenBu);
        final TableInfo _existingDbFenBu = TableInfo.read(_db, "Db_FenBu");
        if (! _infoDbFenBu.equals(_existingDbFenBu)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_FenBu(com.pelreren.pelreren.entity.DbFlow.Db_FenBu).\n"
                  + " Expected:\n" + _infoDbFenBu + "\n"
                  + " Found:\n" + _existingDbFenBu);
        }
        // 18 entries round up to 32 slots with a threshold of 24, so no resize happens.
        final HashMap<String, TableInfo.Column> _columnsDbGys = new HashMap<String, TableInfo.Column>(18);
        _columnsDbGys.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("headimg", new TableInfo.Column("headimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("contactname", new TableInfo.Column("contactname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("yingfumoney", new TableInfo.Column("yingfumoney", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("ishide", new TableInfo.Column("ishide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("allftype", new TableInfo.Column("allftype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("productDetail", new TableInfo.Column("productDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("money_prepay", new TableInfo.Column("money_prepay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // money_paying is nullable TEXT in this table. Only the next three money entries are REAL
        // NOT NULL.
        _columnsDbGys.put("money_paying", new TableInfo.Column("money_paying", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("money_paid", new TableInfo.Column("money_paid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // money_payable, money_paying_kj and money_other carry REAL affinity and notNull true,
        // matching the CREATE statement.
        _columnsDbGys.put("money_payable", new TableInfo.Column("money_payable", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("money_paying_kj", new TableInfo.Column("money_paying_kj", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGys.put("money_other", new TableInfo.Column("money_other", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbGys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbGys = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbGys = new TableInfo("Db_Gys", _columnsDbGys, _foreignKeysDbGys, _indicesDbGys);
        // Db_Gys is checked only after the eleven tables before it have matched.
        final TableInfo _existingDbGys = TableInfo.read(_db, "Db_Gys");
        if (! _infoDbGys.equals(_existingDbGys)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_Gys(com.pelreren.pelreren.entity.DbFlow.Db_Gys).\n"
                  + " Expected:\n" + _infoDbGys + "\n"
                  + " Found:\n" + _existingDbGys);
        }
        // 114 entries round up to 128 slots with a threshold of 96, so the map resizes once to
        // 256.
        final HashMap<String, TableInfo.Column> _columnsDbKcBianDong = new HashMap<String, TableInfo.Column>(114);
        _columnsDbKcBianDong.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("customerid", new TableInfo.Column("customerid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("productid", new TableInfo.Column("productid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("id_dj", new TableInfo.Column("id_dj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("num_dj", new TableInfo.Column("num_dj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("type_dj", new TableInfo.Column("type_dj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("state_dj", new TableInfo.Column("state_dj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("ywyid", new TableInfo.Column("ywyid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("date_churuku", new TableInfo.Column("date_churuku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("senddate", new TableInfo.Column("senddate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("createid", new TableInfo.Column("createid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("unittype", new TableInfo.Column("unittype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // L1 opens the run of 72 L columns, each with its own entry. The run ends at L72 and is
        // followed by the p/c pairs.
        _columnsDbKcBianDong.put("L1", new TableInfo.Column("L1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L2", new TableInfo.Column("L2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L3", new TableInfo.Column("L3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L4", new TableInfo.Column("L4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L5", new TableInfo.Column("L5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L6", new TableInfo.Column("L6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L7", new TableInfo.Column("L7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L8", new TableInfo.Column("L8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L9", new TableInfo.Column("L9", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L10", new TableInfo.Column("L10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L11", new TableInfo.Column("L11", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L12", new TableInfo.Column("L12", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L13", new TableInfo.Column("L13", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L14", new TableInfo.Column("L14", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L15", new TableInfo.Column("L15", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L16", new TableInfo.Column("L16", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L17", new TableInfo.Column("L17", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L18", new TableInfo.Column("L18", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L19", new TableInfo.Column("L19", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L20", new TableInfo.Column("L20", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L21", new TableInfo.Column("L21", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L22", new TableInfo.Column("L22", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L23", new TableInfo.Column("L23", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L24", new TableInfo.Column("L24", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L25", new TableInfo.Column("L25", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L26", new TableInfo.Column("L26", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L27", new TableInfo.Column("L27", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L28", new TableInfo.Column("L28", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L29", new TableInfo.Column("L29", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L30", new TableInfo.Column("L30", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L31", new TableInfo.Column("L31", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L32", new TableInfo.Column("L32", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L33", new TableInfo.Column("L33", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L34", new TableInfo.Column("L34", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L35", new TableInfo.Column("L35", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L36", new TableInfo.Column("L36", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L37", new TableInfo.Column("L37", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L38", new TableInfo.Column("L38", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L39", new TableInfo.Column("L39", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L40", new TableInfo.Column("L40", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L41", new TableInfo.Column("L41", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L42", new TableInfo.Column("L42", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L43", new TableInfo.Column("L43", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L44", new TableInfo.Column("L44", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L45", new TableInfo.Column("L45", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L46", new TableInfo.Column("L46", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L47", new TableInfo.Column("L47", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L48", new TableInfo.Column("L48", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L49", new TableInfo.Column("L49", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L50", new TableInfo.Column("L50", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L51", new TableInfo.Column("L51", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L52", new TableInfo.Column("L52", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L53", new TableInfo.Column("L53", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L54", new TableInfo.Column("L54", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L55", new TableInfo.Column("L55", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L56", new TableInfo.Column("L56", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L57", new TableInfo.Column("L57", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L58", new TableInfo.Column("L58", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L59", new TableInfo.Column("L59", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L60", new TableInfo.Column("L60", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L61", new TableInfo.Column("L61", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L62", new TableInfo.Column("L62", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L63", new TableInfo.Column("L63", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L64", new TableInfo.Column("L64", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L65", new TableInfo.Column("L65", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L66", new TableInfo.Column("L66", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L67", new TableInfo.Column("L67", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L68", new TableInfo.Column("L68", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L69", new TableInfo.Column("L69", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L70", new TableInfo.Column("L70", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L71", new TableInfo.Column("L71", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("L72", new TableInfo.Column("L72", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // p1 and c1 begin eight interleaved pairs in the same p1, c1, p2, c2 order as the CREATE
        // statement. Order does not affect the map comparison.
        _columnsDbKcBianDong.put("p1", new TableInfo.Column("p1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("c1", new TableInfo.Column("c1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("p2", new TableInfo.Column("p2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("c2", new TableInfo.Column("c2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("p3", new TableInfo.Column("p3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("c3", new TableInfo.Column("c3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("p4", new TableInfo.Column("p4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("c4", new TableInfo.Column("c4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("p5", new TableInfo.Column("p5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("c5", new TableInfo.Column("c5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("p6", new TableInfo.Column("p6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("c6", new TableInfo.Column("c6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("p7", new TableInfo.Column("p7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("c7", new TableInfo.Column("c7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("p8", new TableInfo.Column("p8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("c8", new TableInfo.Column("c8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("price_changjia", new TableInfo.Column("price_changjia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("fanli_percent", new TableInfo.Column("fanli_percent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("date_printed", new TableInfo.Column("date_printed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("ids_sc", new TableInfo.Column("ids_sc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("jsonstr", new TableInfo.Column("jsonstr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("dept_id", new TableInfo.Column("dept_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("fanli_type", new TableInfo.Column("fanli_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("hkpercent", new TableInfo.Column("hkpercent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("gdmoney", new TableInfo.Column("gdmoney", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcBianDong.put("library_allcount", new TableInfo.Column("library_allcount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // allcount_dj completes 114 entries: 15 leading, 72 L columns, 16 p/c columns and 11
        // trailing.
        _columnsDbKcBianDong.put("allcount_dj", new TableInfo.Column("allcount_dj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbKcBianDong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbKcBianDong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbKcBianDong = new TableInfo("Db_KcBianDong", _columnsDbKcBianDong, _foreignKeysDbKcBianDong, _indicesDbKcBianDong);
        // One read returns all 114 columns of the file's table, and the equality check that
        // follows compares them entry by entry.
        final TableInfo _existingDbKcBianDong = TableInfo.read(_db, "Db_KcBianDong");
        if (! _infoDbKcBianDong.equals(_existingDbKcBianDong)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_KcBianDong(com.pelreren.pelreren.entity.DbFlow.Db_KcBianDong).\n"
                  + " Expected:\n" + _infoDbKcBianDong + "\n"
                  + " Found:\n" + _existingDbKcBianDong);
        }
        // 12 entries. A 16-slot table with a threshold of 12 holds all of them, because a resize
        // happens only when the size exceeds the threshold.
        final HashMap<String, TableInfo.Column> _columnsDbKcShuoMing = new HashMap<String, TableInfo.Column>(12);
        _columnsDbKcShuoMing.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcShuoMing.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcShuoMing.put("productid", new TableInfo.Column("productid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcShuoMing.put("columnnameid", new TableInfo.Column("columnnameid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcShuoMing.put("n1", new TableInfo.Column("n1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcShuoMing.put("n2", new TableInfo.Column("n2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcShuoMing.put("n3", new TableInfo.Column("n3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcShuoMing.put("ishide", new TableInfo.Column("ishide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcShuoMing.put("libraryid", new TableInfo.Column("libraryid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcShuoMing.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKcShuoMing.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // ftype is last here, as in the CREATE statement.
        _columnsDbKcShuoMing.put("ftype", new TableInfo.Column("ftype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbKcShuoMing = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbKcShuoMing = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbKcShuoMing = new TableInfo("Db_KcShuoMing", _columnsDbKcShuoMing, _foreignKeysDbKcShuoMing, _indicesDbKcShuoMing);
        final TableInfo _existingDbKcShuoMing = TableInfo.read(_db, "Db_KcShuoMing");
        if (! _infoDbKcShuoMing.equals(_existingDbKcShuoMing)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_KcShuoMing(com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing).\n"
                  + " Expected:\n" + _infoDbKcShuoMing + "\n"
                  + " Found:\n" + _existingDbKcShuoMing);
        }
        // 65 entries in a 128-slot table with a threshold of 96, so no resize happens.
        final HashMap<String, TableInfo.Column> _columnsDbKeHu = new HashMap<String, TableInfo.Column>(65);
        // The key column is customerid at position 1, not id. The file reports the key by name, so
        // renaming it in a migration would fail this check.
        _columnsDbKeHu.put("customerid", new TableInfo.Column("customerid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("customername", new TableInfo.Column("customername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("ywyid", new TableInfo.Column("ywyid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("ishide", new TableInfo.Column("ishide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("companyname", new TableInfo.Column("companyname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("bak", new TableInfo.Column("bak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("levelid", new TableInfo.Column("levelid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("lat", new TableInfo.Column("lat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("lng", new TableInfo.Column("lng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("sendtype1", new TableInfo.Column("sendtype1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("sendtype2", new TableInfo.Column("sendtype2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("carryfeecdtype", new TableInfo.Column("carryfeecdtype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("detail_wuliu", new TableInfo.Column("detail_wuliu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("mol_last", new TableInfo.Column("mol_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("zdata_last", new TableInfo.Column("zdata_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("selledProductids", new TableInfo.Column("selledProductids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("logisticsid", new TableInfo.Column("logisticsid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("count_sell", new TableInfo.Column("count_sell", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("senddate_first", new TableInfo.Column("senddate_first", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("imgs", new TableInfo.Column("imgs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("detail_price_info", new TableInfo.Column("detail_price_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("debt_balance", new TableInfo.Column("debt_balance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("debt_balance_date", new TableInfo.Column("debt_balance_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("money_qimo_last", new TableInfo.Column("money_qimo_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("money_yuejun", new TableInfo.Column("money_yuejun", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("contacts_detail", new TableInfo.Column("contacts_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("tem1", new TableInfo.Column("tem1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("tem2", new TableInfo.Column("tem2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("tem3", new TableInfo.Column("tem3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("tem4", new TableInfo.Column("tem4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("tem5", new TableInfo.Column("tem5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("tem6", new TableInfo.Column("tem6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("updatetime_customer_monthdzd", new TableInfo.Column("updatetime_customer_monthdzd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("ntsproductids", new TableInfo.Column("ntsproductids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("areas", new TableInfo.Column("areas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("date_sell_last", new TableInfo.Column("date_sell_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("date_sell_first", new TableInfo.Column("date_sell_first", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("date_sell_product", new TableInfo.Column("date_sell_product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("code_customer", new TableInfo.Column("code_customer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("str_fanlibili", new TableInfo.Column("str_fanlibili", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("nostatistics", new TableInfo.Column("nostatistics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("headimg", new TableInfo.Column("headimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("carryfeepercent", new TableInfo.Column("carryfeepercent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("carryfeetypedetail3", new TableInfo.Column("carryfeetypedetail3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("carryfeetypedetail4", new TableInfo.Column("carryfeetypedetail4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("logistics_str", new TableInfo.Column("logistics_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("createid", new TableInfo.Column("createid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("headuserid", new TableInfo.Column("headuserid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("money_prepay", new TableInfo.Column("money_prepay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("money_deposit", new TableInfo.Column("money_deposit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("money_receivable", new TableInfo.Column("money_receivable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("money_past_receivable", new TableInfo.Column("money_past_receivable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("money_adjust_receivable", new TableInfo.Column("money_adjust_receivable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("money_yuejun_android", new TableInfo.Column("money_yuejun_android", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("money_yuejun_ios", new TableInfo.Column("money_yuejun_ios", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The four trailing money columns are REAL NOT NULL. The table's other money columns are
        // nullable TEXT.
        _columnsDbKeHu.put("money_other", new TableInfo.Column("money_other", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("money_paying_kj", new TableInfo.Column("money_paying_kj", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeHu.put("money_paying", new TableInfo.Column("money_paying", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // money_yuejun_temp is REAL while money_yuejun above is TEXT. They are two separate
        // columns, each checked on its own.
        _columnsDbKeHu.put("money_yuejun_temp", new TableInfo.Column("money_yuejun_temp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbKeHu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbKeHu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbKeHu = new TableInfo("Db_KeHu", _columnsDbKeHu, _foreignKeysDbKeHu, _indicesDbKeHu);
        // Db_KeHu is read under its own name. Its differing key column name is part of what
        // TableInfo.read reports.
        final TableInfo _existingDbKeHu = TableInfo.read(_db, "Db_KeHu");
        if (! _infoDbKeHu.equals(_existingDbKeHu)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_KeHu(com.pelreren.pelreren.entity.DbFlow.Db_KeHu).\n"
                  + " Expected:\n" + _infoDbKeHu + "\n"
                  + " Found:\n" + _existingDbKeHu);
        }
        // 20 entries in 32 slots with a threshold of 24, so no resize happens.
        final HashMap<String, TableInfo.Column> _columnsDbKeMu = new HashMap<String, TableInfo.Column>(20);
        _columnsDbKeMu.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("ftype", new TableInfo.Column("ftype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("ishide", new TableInfo.Column("ishide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // shangxianmoney and the other amounts in this table are TEXT, compared by TEXT affinity.
        _columnsDbKeMu.put("shangxianmoney", new TableInfo.Column("shangxianmoney", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("touserids", new TableInfo.Column("touserids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("gudingmoney", new TableInfo.Column("gudingmoney", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("isguding", new TableInfo.Column("isguding", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("isleiji", new TableInfo.Column("isleiji", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("isshangxian", new TableInfo.Column("isshangxian", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("balance_jk", new TableInfo.Column("balance_jk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("money_dzf_jk", new TableInfo.Column("money_dzf_jk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("bak", new TableInfo.Column("bak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("createid", new TableInfo.Column("createid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("createname", new TableInfo.Column("createname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("money_qimo_lastjk", new TableInfo.Column("money_qimo_lastjk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("fmonth_lastjk", new TableInfo.Column("fmonth_lastjk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbKeMu.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbKeMu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbKeMu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbKeMu = new TableInfo("Db_KeMu", _columnsDbKeMu, _foreignKeysDbKeMu, _indicesDbKeMu);
        final TableInfo _existingDbKeMu = TableInfo.read(_db, "Db_KeMu");
        if (! _infoDbKeMu.equals(_existingDbKeMu)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_KeMu(com.pelreren.pelreren.entity.DbFlow.Db_KeMu).\n"
                  + " Expected:\n" + _infoDbKeMu + "\n"
                  + " Found:\n" + _existingDbKeMu);
        }
        // 11 entries in a 16-slot table with a threshold of 12, so no resize happens.
        final HashMap<String, TableInfo.Column> _columnsDbLeiBie = new HashMap<String, TableInfo.Column>(11);
        _columnsDbLeiBie.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbLeiBie.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbLeiBie.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbLeiBie.put("percent1", new TableInfo.Column("percent1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbLeiBie.put("percent2", new TableInfo.Column("percent2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbLeiBie.put("ftype", new TableInfo.Column("ftype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // guishu_cjzr and guishu_fhy_disable appear here but not in Db_ShuXing or Db_XiLie, so
        // this map has two more entries than theirs.
        _columnsDbLeiBie.put("guishu_cjzr", new TableInfo.Column("guishu_cjzr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbLeiBie.put("guishu_fhy_disable", new TableInfo.Column("guishu_fhy_disable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbLeiBie.put("shield_order_cg", new TableInfo.Column("shield_order_cg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbLeiBie.put("shield_order_fhy", new TableInfo.Column("shield_order_fhy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbLeiBie.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbLeiBie = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbLeiBie = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbLeiBie = new TableInfo("Db_LeiBie", _columnsDbLeiBie, _foreignKeysDbLeiBie, _indicesDbLeiBie);
        final TableInfo _existingDbLeiBie = TableInfo.read(_db, "Db_LeiBie");
        if (! _infoDbLeiBie.equals(_existingDbLeiBie)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_LeiBie(com.pelreren.pelreren.entity.DbFlow.Db_LeiBie).\n"
                  + " Expected:\n" + _infoDbLeiBie + "\n"
                  + " Found:\n" + _existingDbLeiBie);
        }
        // 217 entries. The capacity rounds to 256 with a threshold of 192, so the map resizes once
        // to 512 slots.
        final HashMap<String, TableInfo.Column> _columnsDbProduct = new HashMap<String, TableInfo.Column>(217);
        _columnsDbProduct.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("mindays", new TableInfo.Column("mindays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("maxdays", new TableInfo.Column("maxdays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("mincount", new TableInfo.Column("mincount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("categoryid", new TableInfo.Column("categoryid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("seriesid", new TableInfo.Column("seriesid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("attrid", new TableInfo.Column("attrid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("barcode", new TableInfo.Column("barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("price1", new TableInfo.Column("price1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("price2", new TableInfo.Column("price2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("yhprice1", new TableInfo.Column("yhprice1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("yhprice2", new TableInfo.Column("yhprice2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("yhprice3", new TableInfo.Column("yhprice3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("yhprice4", new TableInfo.Column("yhprice4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("yhprice5", new TableInfo.Column("yhprice5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("cgprice1", new TableInfo.Column("cgprice1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("cgprice2", new TableInfo.Column("cgprice2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("caigoupinlv", new TableInfo.Column("caigoupinlv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("caigoucishu", new TableInfo.Column("caigoucishu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("unit1", new TableInfo.Column("unit1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("count", new TableInfo.Column("count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("unit3", new TableInfo.Column("unit3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("unit4", new TableInfo.Column("unit4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("ftype", new TableInfo.Column("ftype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("imgs", new TableInfo.Column("imgs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("content1", new TableInfo.Column("content1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("content2", new TableInfo.Column("content2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("autoid", new TableInfo.Column("autoid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("bomautoid", new TableInfo.Column("bomautoid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("disable", new TableInfo.Column("disable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("disablestate", new TableInfo.Column("disablestate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("jijiangongzi", new TableInfo.Column("jijiangongzi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("shuidianfei", new TableInfo.Column("shuidianfei", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("red", new TableInfo.Column("red", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("chcost", new TableInfo.Column("chcost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("set_chcost", new TableInfo.Column("set_chcost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("bomstate", new TableInfo.Column("bomstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("bomstateuserid", new TableInfo.Column("bomstateuserid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("bomstatedatetime", new TableInfo.Column("bomstatedatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("technics", new TableInfo.Column("technics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("jineshangxian0", new TableInfo.Column("jineshangxian0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("shuliangshangxian0", new TableInfo.Column("shuliangshangxian0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("xiaoshoucishu0", new TableInfo.Column("xiaoshoucishu0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("isable0", new TableInfo.Column("isable0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("jineshangxian1", new TableInfo.Column("jineshangxian1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("shuliangshangxian1", new TableInfo.Column("shuliangshangxian1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("xiaoshoucishu1", new TableInfo.Column("xiaoshoucishu1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("isable1", new TableInfo.Column("isable1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("praise", new TableInfo.Column("praise", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("baozhiqi", new TableInfo.Column("baozhiqi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("date_lastpandian", new TableInfo.Column("date_lastpandian", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("updatetime_product_detail", new TableInfo.Column("updatetime_product_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("updatetime_product_librarydetail", new TableInfo.Column("updatetime_product_librarydetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // L1 to L72 follow the 58 leading columns, each nullable TEXT.
        _columnsDbProduct.put("L1", new TableInfo.Column("L1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L2", new TableInfo.Column("L2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L3", new TableInfo.Column("L3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L4", new TableInfo.Column("L4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L5", new TableInfo.Column("L5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L6", new TableInfo.Column("L6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L7", new TableInfo.Column("L7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L8", new TableInfo.Column("L8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L9", new TableInfo.Column("L9", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L10", new TableInfo.Column("L10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L11", new TableInfo.Column("L11", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L12", new TableInfo.Column("L12", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L13", new TableInfo.Column("L13", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L14", new TableInfo.Column("L14", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L15", new TableInfo.Column("L15", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L16", new TableInfo.Column("L16", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L17", new TableInfo.Column("L17", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L18", new TableInfo.Column("L18", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L19", new TableInfo.Column("L19", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L20", new TableInfo.Column("L20", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L21", new TableInfo.Column("L21", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L22", new TableInfo.Column("L22", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L23", new TableInfo.Column("L23", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L24", new TableInfo.Column("L24", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L25", new TableInfo.Column("L25", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L26", new TableInfo.Column("L26", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L27", new TableInfo.Column("L27", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L28", new TableInfo.Column("L28", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L29", new TableInfo.Column("L29", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L30", new TableInfo.Column("L30", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L31", new TableInfo.Column("L31", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L32", new TableInfo.Column("L32", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L33", new TableInfo.Column("L33", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L34", new TableInfo.Column("L34", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L35", new TableInfo.Column("L35", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L36", new TableInfo.Column("L36", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L37", new TableInfo.Column("L37", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L38", new TableInfo.Column("L38", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L39", new TableInfo.Column("L39", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L40", new TableInfo.Column("L40", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L41", new TableInfo.Column("L41", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L42", new TableInfo.Column("L42", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L43", new TableInfo.Column("L43", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L44", new TableInfo.Column("L44", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L45", new TableInfo.Column("L45", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L46", new TableInfo.Column("L46", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L47", new TableInfo.Column("L47", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L48", new TableInfo.Column("L48", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L49", new TableInfo.Column("L49", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L50", new TableInfo.Column("L50", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L51", new TableInfo.Column("L51", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L52", new TableInfo.Column("L52", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L53", new TableInfo.Column("L53", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L54", new TableInfo.Column("L54", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L55", new TableInfo.Column("L55", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L56", new TableInfo.Column("L56", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L57", new TableInfo.Column("L57", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L58", new TableInfo.Column("L58", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L59", new TableInfo.Column("L59", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L60", new TableInfo.Column("L60", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L61", new TableInfo.Column("L61", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L62", new TableInfo.Column("L62", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L63", new TableInfo.Column("L63", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L64", new TableInfo.Column("L64", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L65", new TableInfo.Column("L65", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L66", new TableInfo.Column("L66", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L67", new TableInfo.Column("L67", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L68", new TableInfo.Column("L68", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L69", new TableInfo.Column("L69", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L70", new TableInfo.Column("L70", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L71", new TableInfo.Column("L71", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L72", new TableInfo.Column("L72", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // L1_zy to L72_zy form a second run of 72. Validation treats each as an unrelated column,
        // so both runs must be listed in full.
        _columnsDbProduct.put("L1_zy", new TableInfo.Column("L1_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L2_zy", new TableInfo.Column("L2_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L3_zy", new TableInfo.Column("L3_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L4_zy", new TableInfo.Column("L4_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L5_zy", new TableInfo.Column("L5_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L6_zy", new TableInfo.Column("L6_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L7_zy", new TableInfo.Column("L7_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L8_zy", new TableInfo.Column("L8_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L9_zy", new TableInfo.Column("L9_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L10_zy", new TableInfo.Column("L10_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L11_zy", new TableInfo.Column("L11_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L12_zy", new TableInfo.Column("L12_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L13_zy", new TableInfo.Column("L13_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L14_zy", new TableInfo.Column("L14_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L15_zy", new TableInfo.Column("L15_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L16_zy", new TableInfo.Column("L16_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L17_zy", new TableInfo.Column("L17_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L18_zy", new TableInfo.Column("L18_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L19_zy", new TableInfo.Column("L19_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L20_zy", new TableInfo.Column("L20_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L21_zy", new TableInfo.Column("L21_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L22_zy", new TableInfo.Column("L22_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L23_zy", new TableInfo.Column("L23_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L24_zy", new TableInfo.Column("L24_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L25_zy", new TableInfo.Column("L25_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L26_zy", new TableInfo.Column("L26_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L27_zy", new TableInfo.Column("L27_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L28_zy", new TableInfo.Column("L28_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L29_zy", new TableInfo.Column("L29_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L30_zy", new TableInfo.Column("L30_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L31_zy", new TableInfo.Column("L31_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L32_zy", new TableInfo.Column("L32_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L33_zy", new TableInfo.Column("L33_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L34_zy", new TableInfo.Column("L34_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L35_zy", new TableInfo.Column("L35_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L36_zy", new TableInfo.Column("L36_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L37_zy", new TableInfo.Column("L37_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L38_zy", new TableInfo.Column("L38_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L39_zy", new TableInfo.Column("L39_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L40_zy", new TableInfo.Column("L40_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L41_zy", new TableInfo.Column("L41_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L42_zy", new TableInfo.Column("L42_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L43_zy", new TableInfo.Column("L43_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L44_zy", new TableInfo.Column("L44_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L45_zy", new TableInfo.Column("L45_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L46_zy", new TableInfo.Column("L46_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L47_zy", new TableInfo.Column("L47_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L48_zy", new TableInfo.Column("L48_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L49_zy", new TableInfo.Column("L49_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L50_zy", new TableInfo.Column("L50_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L51_zy", new TableInfo.Column("L51_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L52_zy", new TableInfo.Column("L52_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L53_zy", new TableInfo.Column("L53_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L54_zy", new TableInfo.Column("L54_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L55_zy", new TableInfo.Column("L55_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L56_zy", new TableInfo.Column("L56_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L57_zy", new TableInfo.Column("L57_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L58_zy", new TableInfo.Column("L58_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L59_zy", new TableInfo.Column("L59_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L60_zy", new TableInfo.Column("L60_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L61_zy", new TableInfo.Column("L61_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L62_zy", new TableInfo.Column("L62_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L63_zy", new TableInfo.Column("L63_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L64_zy", new TableInfo.Column("L64_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L65_zy", new TableInfo.Column("L65_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L66_zy", new TableInfo.Column("L66_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L67_zy", new TableInfo.Column("L67_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L68_zy", new TableInfo.Column("L68_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L69_zy", new TableInfo.Column("L69_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L70_zy", new TableInfo.Column("L70_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L71_zy", new TableInfo.Column("L71_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("L72_zy", new TableInfo.Column("L72_zy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("count_qimo_last", new TableInfo.Column("count_qimo_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("fmonth_last", new TableInfo.Column("fmonth_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("n1_title", new TableInfo.Column("n1_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("n2_title", new TableInfo.Column("n2_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("rijun_chuku", new TableInfo.Column("rijun_chuku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("count_djrk", new TableInfo.Column("count_djrk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("count_qh", new TableInfo.Column("count_qh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("issc", new TableInfo.Column("issc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("ids_sc", new TableInfo.Column("ids_sc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("code_product", new TableInfo.Column("code_product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("fanli_money", new TableInfo.Column("fanli_money", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("date_lastruku", new TableInfo.Column("date_lastruku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("n2_type", new TableInfo.Column("n2_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbProduct.put("weight", new TableInfo.Column("weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // volume is the 217th entry and closes the list.
        _columnsDbProduct.put("volume", new TableInfo.Column("volume", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbProduct = new TableInfo("Db_Product", _columnsDbProduct, _foreignKeysDbProduct, _indicesDbProduct);
        // Reading Db_Product returns 217 columns from the file. A single typo in any of the names
        // above makes the maps unequal.
        final TableInfo _existingDbProduct = TableInfo.read(_db, "Db_Product");
        if (! _infoDbProduct.equals(_existingDbProduct)) {
          // For this table the message prints two lists of 217 columns, so comparing them line by
          // line is the practical way to find the difference.
          return new RoomOpenHelper.ValidationResult(false, "Db_Product(com.pelreren.pelreren.entity.DbFlow.Db_Product).\n"
                  + " Expected:\n" + _infoDbProduct + "\n"
                  + " Found:\n" + _existingDbProduct);
        }
        // 37 entries fit a 64-slot table with a threshold of 48.
        final HashMap<String, TableInfo.Column> _columnsDbShenHeOrder = new HashMap<String, TableInfo.Column>(37);
        _columnsDbShenHeOrder.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("moneytype", new TableInfo.Column("moneytype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("acttype", new TableInfo.Column("acttype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("ftype", new TableInfo.Column("ftype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("ftype2", new TableInfo.Column("ftype2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("money", new TableInfo.Column("money", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("num", new TableInfo.Column("num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("money_wzf", new TableInfo.Column("money_wzf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("detail_multiple", new TableInfo.Column("detail_multiple", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("state_shenhe", new TableInfo.Column("state_shenhe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("userids_shenhe", new TableInfo.Column("userids_shenhe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("postids", new TableInfo.Column("postids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("hasread", new TableInfo.Column("hasread", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("directionid", new TableInfo.Column("directionid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("directiontype", new TableInfo.Column("directiontype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("imgs", new TableInfo.Column("imgs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("bak", new TableInfo.Column("bak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("directionname", new TableInfo.Column("directionname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("level_shenhe", new TableInfo.Column("level_shenhe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("detail_shenhe", new TableInfo.Column("detail_shenhe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("detail_shenhelog", new TableInfo.Column("detail_shenhelog", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("touserids", new TableInfo.Column("touserids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("datetime_insert", new TableInfo.Column("datetime_insert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("createid", new TableInfo.Column("createid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("date_multiple", new TableInfo.Column("date_multiple", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("reply_array", new TableInfo.Column("reply_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("skipid", new TableInfo.Column("skipid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("otherjson", new TableInfo.Column("otherjson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("binding_detail", new TableInfo.Column("binding_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // money_used is nullable TEXT here, unlike REAL NOT NULL in Db_Cgd.
        _columnsDbShenHeOrder.put("money_used", new TableInfo.Column("money_used", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("date_start", new TableInfo.Column("date_start", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShenHeOrder.put("date_end", new TableInfo.Column("date_end", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbShenHeOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbShenHeOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbShenHeOrder = new TableInfo("Db_ShenHeOrder", _columnsDbShenHeOrder, _foreignKeysDbShenHeOrder, _indicesDbShenHeOrder);
        final TableInfo _existingDbShenHeOrder = TableInfo.read(_db, "Db_ShenHeOrder");
        if (! _infoDbShenHeOrder.equals(_existingDbShenHeOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_ShenHeOrder(com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder).\n"
                  + " Expected:\n" + _infoDbShenHeOrder + "\n"
                  + " Found:\n" + _existingDbShenHeOrder);
        }
        // Nine entries in a 16-slot table with a threshold of 12.
        final HashMap<String, TableInfo.Column> _columnsDbShuXing = new HashMap<String, TableInfo.Column>(9);
        _columnsDbShuXing.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShuXing.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShuXing.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShuXing.put("percent1", new TableInfo.Column("percent1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShuXing.put("percent2", new TableInfo.Column("percent2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShuXing.put("ftype", new TableInfo.Column("ftype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShuXing.put("shield_order_cg", new TableInfo.Column("shield_order_cg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShuXing.put("shield_order_fhy", new TableInfo.Column("shield_order_fhy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbShuXing.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbShuXing = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbShuXing = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbShuXing = new TableInfo("Db_ShuXing", _columnsDbShuXing, _foreignKeysDbShuXing, _indicesDbShuXing);
        final TableInfo _existingDbShuXing = TableInfo.read(_db, "Db_ShuXing");
        if (! _infoDbShuXing.equals(_existingDbShuXing)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_ShuXing(com.pelreren.pelreren.entity.DbFlow.Db_ShuXing).\n"
                  + " Expected:\n" + _infoDbShuXing + "\n"
                  + " Found:\n" + _existingDbShuXing);
        }
        // Six entries. An 8-slot table with a threshold of 6 holds all six without resizing.
        final HashMap<String, TableInfo.Column> _columnsDbTitle = new HashMap<String, TableInfo.Column>(6);
        _columnsDbTitle.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbTitle.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbTitle.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbTitle.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbTitle.put("ishide", new TableInfo.Column("ishide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbTitle.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbTitle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbTitle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbTitle = new TableInfo("Db_Title", _columnsDbTitle, _foreignKeysDbTitle, _indicesDbTitle);
        final TableInfo _existingDbTitle = TableInfo.read(_db, "Db_Title");
        if (! _infoDbTitle.equals(_existingDbTitle)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_Title(com.pelreren.pelreren.entity.DbFlow.Db_Title).\n"
                  + " Expected:\n" + _infoDbTitle + "\n"
                  + " Found:\n" + _existingDbTitle);
        }
        // 74 entries in 128 slots with a threshold of 96, so no resize happens.
        final HashMap<String, TableInfo.Column> _columnsDbUser = new HashMap<String, TableInfo.Column>(74);
        // userid is the key column at position 1, so Db_User rows are addressed by userid rather
        // than id.
        _columnsDbUser.put("userid", new TableInfo.Column("userid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("isywy", new TableInfo.Column("isywy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("ishide", new TableInfo.Column("ishide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("headimg", new TableInfo.Column("headimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("saleprovince", new TableInfo.Column("saleprovince", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("salecity", new TableInfo.Column("salecity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("salearea", new TableInfo.Column("salearea", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("categoryids", new TableInfo.Column("categoryids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("seriesids", new TableInfo.Column("seriesids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("attrids", new TableInfo.Column("attrids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("acttype", new TableInfo.Column("acttype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("system", new TableInfo.Column("system", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("mobilerole", new TableInfo.Column("mobilerole", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("postid", new TableInfo.Column("postid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("postid_ty", new TableInfo.Column("postid_ty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_balance_flcj", new TableInfo.Column("money_balance_flcj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_arrearage", new TableInfo.Column("money_arrearage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_balance_ywqk", new TableInfo.Column("money_balance_ywqk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("leaderuserid", new TableInfo.Column("leaderuserid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("rankid", new TableInfo.Column("rankid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("ranklevel", new TableInfo.Column("ranklevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_qimo_last", new TableInfo.Column("money_qimo_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("fmonth_last", new TableInfo.Column("fmonth_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_qimo_lastdfk", new TableInfo.Column("money_qimo_lastdfk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("fmonth_lastdfk", new TableInfo.Column("fmonth_lastdfk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_yuejun", new TableInfo.Column("money_yuejun", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("yhpricetype", new TableInfo.Column("yhpricetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("olddata", new TableInfo.Column("olddata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("zhuangtai", new TableInfo.Column("zhuangtai", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("injobdate", new TableInfo.Column("injobdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("date_sell_last", new TableInfo.Column("date_sell_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("date_sell_product", new TableInfo.Column("date_sell_product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("date_sell_customer", new TableInfo.Column("date_sell_customer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("version_ios", new TableInfo.Column("version_ios", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("version_android", new TableInfo.Column("version_android", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("dept_id", new TableInfo.Column("dept_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("isyinshen", new TableInfo.Column("isyinshen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("ringtype", new TableInfo.Column("ringtype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("jibu", new TableInfo.Column("jibu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("pid", new TableInfo.Column("pid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("deviceid", new TableInfo.Column("deviceid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("deptids", new TableInfo.Column("deptids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("saletype", new TableInfo.Column("saletype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("jsonstr_sell", new TableInfo.Column("jsonstr_sell", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_prepay", new TableInfo.Column("money_prepay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_deposit", new TableInfo.Column("money_deposit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_payable", new TableInfo.Column("money_payable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_past_payable", new TableInfo.Column("money_past_payable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_adjust_payable", new TableInfo.Column("money_adjust_payable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_other_ysk", new TableInfo.Column("money_other_ysk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_past_other_ysk", new TableInfo.Column("money_past_other_ysk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_other_yfk", new TableInfo.Column("money_other_yfk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_past_other_yfk", new TableInfo.Column("money_past_other_yfk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_paying", new TableInfo.Column("money_paying", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_paying_kj", new TableInfo.Column("money_paying_kj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // badge_xy_dpz is the only INTEGER NOT NULL column in this table.
        _columnsDbUser.put("badge_xy_dpz", new TableInfo.Column("badge_xy_dpz", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("active_days", new TableInfo.Column("active_days", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("active_date", new TableInfo.Column("active_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_yuejun_android", new TableInfo.Column("money_yuejun_android", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_balance_ywqk_android", new TableInfo.Column("money_balance_ywqk_android", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_yuejun_ios", new TableInfo.Column("money_yuejun_ios", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_zitifu", new TableInfo.Column("money_zitifu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_xianfu", new TableInfo.Column("money_xianfu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // money_yuejun_temp and the next entry are REAL NOT NULL, while the same table's
        // money_yuejun columns are TEXT.
        _columnsDbUser.put("money_yuejun_temp", new TableInfo.Column("money_yuejun_temp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUser.put("money_balance_ywqk_temp", new TableInfo.Column("money_balance_ywqk_temp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbUser = new TableInfo("Db_User", _columnsDbUser, _foreignKeysDbUser, _indicesDbUser);
        // Db_User is the last table checked in this method. Once it matches, checking continues in
        // onValidateSchema2.
        final TableInfo _existingDbUser = TableInfo.read(_db, "Db_User");
        if (! _infoDbUser.equals(_existingDbUser)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_User(com.pelreren.pelreren.entity.DbFlow.Db_User).\n"
                  + " Expected:\n" + _infoDbUser + "\n"
                  + " Found:\n" + _existingDbUser);
        }
        // The remaining seven tables are checked by onValidateSchema2, which builds its own
        // result.
        final RoomOpenHelper.ValidationResult _result = onValidateSchema2(_db);
        // A failing result is returned unchanged, so its message names the table from the second
        // group that differed.
        if (!_result.isValid) {
          return _result;
        }
        // Reached only when all 29 tables match. The message is null because a valid result
        // carries none.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Continues validation for Db_WuLiu, Db_WuLiuBianDong, Db_WuLiuOrder, Db_XiLie, Db_WuLiuTj,
      // Db_UrlPost and Db_QunZu, in that order, with the same build, read and compare steps. Only
      // onValidateSchema calls it. A valid result from here means only that these seven tables
      // match.
      private RoomOpenHelper.ValidationResult onValidateSchema2(SupportSQLiteDatabase _db) {
        // 16 entries. The 16-slot table's threshold is 12, so the thirteenth put resizes it to 32.
        final HashMap<String, TableInfo.Column> _columnsDbWuLiu = new HashMap<String, TableInfo.Column>(16);
        _columnsDbWuLiu.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The camelCase names must be written exactly as declared, because column keys compare
        // case-sensitively.
        _columnsDbWuLiu.put("logisticsName", new TableInfo.Column("logisticsName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("logisticsNickName", new TableInfo.Column("logisticsNickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("logisticsStr", new TableInfo.Column("logisticsStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("headimg", new TableInfo.Column("headimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("dianhua", new TableInfo.Column("dianhua", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("specialstr1", new TableInfo.Column("specialstr1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("specialstr2", new TableInfo.Column("specialstr2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("specialstr3", new TableInfo.Column("specialstr3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("jsonstr", new TableInfo.Column("jsonstr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("disable", new TableInfo.Column("disable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("rate_type", new TableInfo.Column("rate_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiu.put("logistics_code", new TableInfo.Column("logistics_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbWuLiu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbWuLiu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbWuLiu = new TableInfo("Db_WuLiu", _columnsDbWuLiu, _foreignKeysDbWuLiu, _indicesDbWuLiu);
        // Db_WuLiu is read like the others. Its absence of a comid column is part of the expected
        // description.
        final TableInfo _existingDbWuLiu = TableInfo.read(_db, "Db_WuLiu");
        if (! _infoDbWuLiu.equals(_existingDbWuLiu)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_WuLiu(com.pelreren.pelreren.entity.DbFlow.Db_WuLiu).\n"
                  + " Expected:\n" + _infoDbWuLiu + "\n"
                  + " Found:\n" + _existingDbWuLiu);
        }
        // 25 entries. The 25th put passes the 32-slot threshold of 24 and resizes the table to 64.
        final HashMap<String, TableInfo.Column> _columnsDbWuLiuBianDong = new HashMap<String, TableInfo.Column>(25);
        _columnsDbWuLiuBianDong.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("logisticsid", new TableInfo.Column("logisticsid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("zhifutype", new TableInfo.Column("zhifutype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("shouxufeipercent", new TableInfo.Column("shouxufeipercent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("carryfee_jianjun", new TableInfo.Column("carryfee_jianjun", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("maxcount_print", new TableInfo.Column("maxcount_print", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("maxcount_ds", new TableInfo.Column("maxcount_ds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("maxcount_fh", new TableInfo.Column("maxcount_fh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("money_balance_agencyprice", new TableInfo.Column("money_balance_agencyprice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("money_balance_yuejie", new TableInfo.Column("money_balance_yuejie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("bak", new TableInfo.Column("bak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("money_qimo_last", new TableInfo.Column("money_qimo_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("fmonth_last", new TableInfo.Column("fmonth_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("expressnum_last", new TableInfo.Column("expressnum_last", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("freight_method", new TableInfo.Column("freight_method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("sxfValueMoney", new TableInfo.Column("sxfValueMoney", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("sxfPercent", new TableInfo.Column("sxfPercent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("sxfMinMoney", new TableInfo.Column("sxfMinMoney", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("cardid", new TableInfo.Column("cardid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("carryfee_str", new TableInfo.Column("carryfee_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The last three columns are REAL NOT NULL, matching the tail of the CREATE statement.
        _columnsDbWuLiuBianDong.put("money_other", new TableInfo.Column("money_other", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("money_paying_kj", new TableInfo.Column("money_paying_kj", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuBianDong.put("money_paying", new TableInfo.Column("money_paying", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbWuLiuBianDong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbWuLiuBianDong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbWuLiuBianDong = new TableInfo("Db_WuLiuBianDong", _columnsDbWuLiuBianDong, _foreignKeysDbWuLiuBianDong, _indicesDbWuLiuBianDong);
        final TableInfo _existingDbWuLiuBianDong = TableInfo.read(_db, "Db_WuLiuBianDong");
        if (! _infoDbWuLiuBianDong.equals(_existingDbWuLiuBianDong)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_WuLiuBianDong(com.pelreren.pelreren.entity.DbFlow.Db_WuLiuBianDong).\n"
                  + " Expected:\n" + _infoDbWuLiuBianDong + "\n"
                  + " Found:\n" + _existingDbWuLiuBianDong);
        }
        // 74 entries in 128 slots, so no resize happens.
        final HashMap<String, TableInfo.Column> _columnsDbWuLiuOrder = new HashMap<String, TableInfo.Column>(74);
        _columnsDbWuLiuOrder.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("customerid", new TableInfo.Column("customerid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("orderid", new TableInfo.Column("orderid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("ordernum", new TableInfo.Column("ordernum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("logisticsid", new TableInfo.Column("logisticsid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("logisticsname", new TableInfo.Column("logisticsname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("logisticsstr", new TableInfo.Column("logisticsstr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("expressnum", new TableInfo.Column("expressnum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("fahuouser", new TableInfo.Column("fahuouser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("fahuorenphone", new TableInfo.Column("fahuorenphone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("fahuouserid", new TableInfo.Column("fahuouserid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("takeuser", new TableInfo.Column("takeuser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("takephone", new TableInfo.Column("takephone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("carryfee", new TableInfo.Column("carryfee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("paytype", new TableInfo.Column("paytype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("senddate", new TableInfo.Column("senddate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("senddate_real", new TableInfo.Column("senddate_real", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("agencyprice", new TableInfo.Column("agencyprice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("shouxufei", new TableInfo.Column("shouxufei", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("createid", new TableInfo.Column("createid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("type2", new TableInfo.Column("type2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("count_print", new TableInfo.Column("count_print", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("isprinted", new TableInfo.Column("isprinted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("date_printed", new TableInfo.Column("date_printed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("logistics_wd", new TableInfo.Column("logistics_wd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("checkjian", new TableInfo.Column("checkjian", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("bak", new TableInfo.Column("bak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("address_sh", new TableInfo.Column("address_sh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("type_tihuo", new TableInfo.Column("type_tihuo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("wd_tihuo", new TableInfo.Column("wd_tihuo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("name_products", new TableInfo.Column("name_products", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("pack_products", new TableInfo.Column("pack_products", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("money_insure", new TableInfo.Column("money_insure", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("type_money", new TableInfo.Column("type_money", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("weight", new TableInfo.Column("weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("volume", new TableInfo.Column("volume", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("rate", new TableInfo.Column("rate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("churuku_state", new TableInfo.Column("churuku_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("isdsyd", new TableInfo.Column("isdsyd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The *_old entries are ordinary nullable TEXT columns, checked like any other.
        _columnsDbWuLiuOrder.put("ordersendinfoid_old", new TableInfo.Column("ordersendinfoid_old", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("expressnum_old", new TableInfo.Column("expressnum_old", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("ordernum_old", new TableInfo.Column("ordernum_old", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("reply_array", new TableInfo.Column("reply_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("imgs", new TableInfo.Column("imgs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("userid_shenhe", new TableInfo.Column("userid_shenhe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("username_shenhe", new TableInfo.Column("username_shenhe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("createdate_shenhe", new TableInfo.Column("createdate_shenhe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("area_fa", new TableInfo.Column("area_fa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("area_dao", new TableInfo.Column("area_dao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("jianjun", new TableInfo.Column("jianjun", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("shouxufei_percent", new TableInfo.Column("shouxufei_percent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("estimate_carryfee", new TableInfo.Column("estimate_carryfee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("fa_id", new TableInfo.Column("fa_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("region_type", new TableInfo.Column("region_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("rate_type", new TableInfo.Column("rate_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("estimate_weight", new TableInfo.Column("estimate_weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("estimate_volume", new TableInfo.Column("estimate_volume", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("rule_type", new TableInfo.Column("rule_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("area", new TableInfo.Column("area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("money_first", new TableInfo.Column("money_first", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("price_add", new TableInfo.Column("price_add", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("binding_detail_pay", new TableInfo.Column("binding_detail_pay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("money_paid", new TableInfo.Column("money_paid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("binding_detail_receipt", new TableInfo.Column("binding_detail_receipt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("money_receipted", new TableInfo.Column("money_receipted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("binding_detail_xianfu", new TableInfo.Column("binding_detail_xianfu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuOrder.put("money_used_xianfu", new TableInfo.Column("money_used_xianfu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbWuLiuOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbWuLiuOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbWuLiuOrder = new TableInfo("Db_WuLiuOrder", _columnsDbWuLiuOrder, _foreignKeysDbWuLiuOrder, _indicesDbWuLiuOrder);
        final TableInfo _existingDbWuLiuOrder = TableInfo.read(_db, "Db_WuLiuOrder");
        if (! _infoDbWuLiuOrder.equals(_existingDbWuLiuOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_WuLiuOrder(com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder).\n"
                  + " Expected:\n" + _infoDbWuLiuOrder + "\n"
                  + " Found:\n" + _existingDbWuLiuOrder);
        }
        // Nine entries with the same layout as Db_ShuXing's expected map.
        final HashMap<String, TableInfo.Column> _columnsDbXiLie = new HashMap<String, TableInfo.Column>(9);
        _columnsDbXiLie.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXiLie.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXiLie.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXiLie.put("percent1", new TableInfo.Column("percent1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXiLie.put("percent2", new TableInfo.Column("percent2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXiLie.put("ftype", new TableInfo.Column("ftype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXiLie.put("shield_order_cg", new TableInfo.Column("shield_order_cg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXiLie.put("shield_order_fhy", new TableInfo.Column("shield_order_fhy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbXiLie.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbXiLie = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbXiLie = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbXiLie = new TableInfo("Db_XiLie", _columnsDbXiLie, _foreignKeysDbXiLie, _indicesDbXiLie);
        final TableInfo _existingDbXiLie = TableInfo.read(_db, "Db_XiLie");
        if (! _infoDbXiLie.equals(_existingDbXiLie)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_XiLie(com.pelreren.pelreren.entity.DbFlow.Db_XiLie).\n"
                  + " Expected:\n" + _infoDbXiLie + "\n"
                  + " Found:\n" + _existingDbXiLie);
        }
        // 13 entries pass the 16-slot threshold of 12 and resize the table to 32.
        final HashMap<String, TableInfo.Column> _columnsDbWuLiuTj = new HashMap<String, TableInfo.Column>(13);
        _columnsDbWuLiuTj.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("comid", new TableInfo.Column("comid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("logisticsid", new TableInfo.Column("logisticsid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("id_fa", new TableInfo.Column("id_fa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("type_fa", new TableInfo.Column("type_fa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("id_dao", new TableInfo.Column("id_dao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("type_dao", new TableInfo.Column("type_dao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("str0", new TableInfo.Column("str0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("str1", new TableInfo.Column("str1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("str2", new TableInfo.Column("str2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("price_str", new TableInfo.Column("price_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWuLiuTj.put("rate_type", new TableInfo.Column("rate_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbWuLiuTj = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbWuLiuTj = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbWuLiuTj = new TableInfo("Db_WuLiuTj", _columnsDbWuLiuTj, _foreignKeysDbWuLiuTj, _indicesDbWuLiuTj);
        final TableInfo _existingDbWuLiuTj = TableInfo.read(_db, "Db_WuLiuTj");
        if (! _infoDbWuLiuTj.equals(_existingDbWuLiuTj)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_WuLiuTj(com.pelreren.pelreren.entity.DbFlow.Db_WuLiuTj).\n"
                  + " Expected:\n" + _infoDbWuLiuTj + "\n"
                  + " Found:\n" + _existingDbWuLiuTj);
        }
        // Six entries fit 8 slots with a threshold of 6.
        final HashMap<String, TableInfo.Column> _columnsDbUrlPost = new HashMap<String, TableInfo.Column>(6);
        _columnsDbUrlPost.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUrlPost.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUrlPost.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUrlPost.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUrlPost.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbUrlPost.put("timeCost", new TableInfo.Column("timeCost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbUrlPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbUrlPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbUrlPost = new TableInfo("Db_UrlPost", _columnsDbUrlPost, _foreignKeysDbUrlPost, _indicesDbUrlPost);
        final TableInfo _existingDbUrlPost = TableInfo.read(_db, "Db_UrlPost");
        if (! _infoDbUrlPost.equals(_existingDbUrlPost)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_UrlPost(com.pelreren.pelreren.entity.DbFlow.Db_UrlPost).\n"
                  + " Expected:\n" + _infoDbUrlPost + "\n"
                  + " Found:\n" + _existingDbUrlPost);
        }
        // 15 entries, with one resize from 16 to 32 slots.
        final HashMap<String, TableInfo.Column> _columnsDbQunZu = new HashMap<String, TableInfo.Column>(15);
        _columnsDbQunZu.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("createid", new TableInfo.Column("createid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("deliveryid", new TableInfo.Column("deliveryid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("groupid", new TableInfo.Column("groupid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("hasread", new TableInfo.Column("hasread", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("iscreate", new TableInfo.Column("iscreate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("msgtype", new TableInfo.Column("msgtype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("replyjson", new TableInfo.Column("replyjson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("userids", new TableInfo.Column("userids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("updatetime", new TableInfo.Column("updatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("noreadreply", new TableInfo.Column("noreadreply", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbQunZu.put("imgs", new TableInfo.Column("imgs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbQunZu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbQunZu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbQunZu = new TableInfo("Db_QunZu", _columnsDbQunZu, _foreignKeysDbQunZu, _indicesDbQunZu);
        final TableInfo _existingDbQunZu = TableInfo.read(_db, "Db_QunZu");
        // Db_QunZu is the last table checked. A mismatch here is reported only when every earlier
        // table matched.
        if (! _infoDbQunZu.equals(_existingDbQunZu)) {
          return new RoomOpenHelper.ValidationResult(false, "Db_QunZu(com.pelreren.pelreren.entity.DbFlow.Db_QunZu).\n"
                  + " Expected:\n" + _infoDbQunZu + "\n"
                  + " Found:\n" + _existingDbQunZu);
        }
        // All seven tables in this group match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Runs after migrations and does nothing. The trigger drop in onPreMigrate has no matching
      // restore step here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "2b2e14b185cfe67fd2efc75383b3b896", "75a74e306a3cd0a5838582e78568be09");
    // Builds the open-helper configuration from the context, the database name and the
    // RoomOpenHelper callback. A null name gives an in-memory database under the SupportSQLite
    // contract.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried by the configuration creates the helper, so a custom factory set when
    // the database was built takes effect here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    // Returned to the base class, which keeps it and opens the database through it on first use.
    return _helper;
  }

  /**
   * Tells the invalidation tracker which tables to watch for writes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS tables exist, so no content table maps to a shadow table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are declared, so no view depends on these tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The 29 names must match the table names exactly. A table left out here would never notify
    // observers of writes to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Db_XsOrder","Db_BenDi","Db_Bank","Db_BankLiuShui","Db_Bom","Db_Card","Db_Cgd","Db_City","Db_Com","Db_Delete","Db_FenBu","Db_Gys","Db_KcBianDong","Db_KcShuoMing","Db_KeHu","Db_KeMu","Db_LeiBie","Db_Product","Db_ShenHeOrder","Db_ShuXing","Db_Title","Db_User","Db_WuLiu","Db_WuLiuBianDong","Db_WuLiuOrder","Db_XiLie","Db_WuLiuTj","Db_UrlPost","Db_QunZu");
  }

  /**
   * Deletes every row of the 29 entity tables, keeping their definitions and room_master_table.
   * All deletes share one transaction, so if any fails, setTransactionSuccessful is skipped and
   * endTransaction rolls all of them back. DELETE does not reset AUTOINCREMENT counters in
   * sqlite_sequence. If ids up to 500 were issued in Db_Product, the next insert after clearing
   * still gets 501.
   */
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, because deleting every
    // row and vacuuming can block for a while.
    super.assertNotMainThread();
    // Getting the writable database may itself run creation or migration if the file was not yet
    // open.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The base-class transaction calls keep the invalidation tracker involved, so observers of
      // these tables are told about the deletes once the transaction ends.
      super.beginTransaction();
      // Tables are emptied in creation order. With no foreign keys between them, the order does
      // not affect success.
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
      // The last delete. Every entity table is now empty inside the uncommitted transaction.
      _db.execSQL("DELETE FROM `Db_QunZu`");
      // Marks the transaction for commit. It is reached only if all 29 deletes returned normally.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back. Because this is a finally block, the steps below also run after a
      // failed delete, and the exception still propagates afterwards.
      super.endTransaction();
      // A FULL checkpoint moves committed changes from the write-ahead log into the main database
      // file. It does nothing when the database is not in WAL mode, and the cursor is closed at
      // once because only the side effect is used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If an outer transaction was open when this was
      // called, endTransaction closed only the inner level, and the file is left unvacuumed.
      if (!_db.inTransaction()) {
        // Rebuilds the database file, releasing the pages the deleted rows occupied so the file
        // shrinks on disk.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single Db_XsOrderDao for this database, creating it on the first call.
   */
  @Override
  public Db_XsOrderDao db_xsOrderDao() {
    // Fast path without locking once the DAO exists. It relies on the field being volatile.
    if (_dbXsOrderDao != null) {
      return _dbXsOrderDao;
    } else {
      // Locks on this database object so that two first callers cannot both construct a DAO.
      synchronized(this) {
        // Checked again under the lock, because another thread may have created the DAO between
        // the first check and acquiring the lock.
        if(_dbXsOrderDao == null) {
          // Db_XsOrderDao_Impl is built around this database instance.
          _dbXsOrderDao = new Db_XsOrderDao_Impl(this);
        }
        // Returned while still holding the lock, so every caller receives the same instance.
        return _dbXsOrderDao;
      }
    }
  }
}
