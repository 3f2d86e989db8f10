/*
 * Wraps greenDAO access to the GeenDao_KeHu_YueBiao table through the DaoManager singleton, which
 * the constructor initialises with a Context before any method reaches its DaoSession.
 * Comma-separated id strings are turned into lists by splitIds and matched with placeholders, so
 * every IN clause binds its values as arguments instead of pasting them into the SQL. Plain
 * methods load, insert, delete and count rows. The report methods run raw SQLite queries that pick
 * each customer's latest month at or before a query month, then read the cursor by column name
 * into entity objects. Many methods catch exceptions and return an empty list, zero, false or null
 * rather than throwing.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KeHu_YueBiao;
import com.pelreren.pelreren.geendao.GeenDao_KeHu_YueBiaoDao;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GeenDao_KeHu_YueBiaoUtils {

    /**
     * Shared DaoManager; every method reaches the database through its getDaoSession().
     */
    private DaoManager mManager;
    private final static String TAG = "GeenDao_KeHu_YueBiaoUtils";

    public GeenDao_KeHu_YueBiaoUtils(Context context) {
        // The Context is handed to the shared manager's init before any method calls
        // getDaoSession().
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * Turns a string such as "'a', b ,,'c'" into [a, b, c]: each comma-separated part is trimmed,
     * one pair of surrounding single quotes is removed, and empty parts, including a bare '', are
     * dropped. Null gives an empty list. The values are later bound as query arguments, so the
     * quotes are stripped here rather than kept as SQL literals.
     */
    private static List<String> splitIds(String ids) {
        List<String> values = new ArrayList<>();
        if (ids == null) {
            return values;
        }
        for (String part : ids.split(",")) {
            String value = part.trim();
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            if (value.length() > 0) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Builds count question marks joined by commas, e.g. 3 gives "?,?,?" and 0 gives an empty
     * string, so an IN list gets exactly one slot per value from splitIds.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * 完成对数据库中meizi更新添加
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_KeHu_YueBiao> geenDaoKeHuYueBiaos) {

        boolean flag = false;
        try {
            // All rows are written in one transaction, and insertOrReplace overwrites a row with
            // the same key. An exception escapes runInTx before flag is set, so the method then
            // returns false and the transaction is not committed.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {

                    for (GeenDao_KeHu_YueBiao meizi : geenDaoKeHuYueBiaos) {
                        mManager.getDaoSession().insertOrReplace(meizi);
                    }
                }
            });

            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除所有记录
     */
    public boolean deleteAll() {

        boolean flag;
        try {
            //删除实体类所有
            mManager.getDaoSession().deleteAll(GeenDao_KeHu_YueBiao.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public void deleteByIds(String ids) {

        try {

            // The matching entities are loaded first and then deleted one by one as entities. The
            // WHERE fragment is appended to greenDAO's select over this table, and the ids are
            // bound in order.
            List<String> idValues = splitIds(ids);
            final List<GeenDao_KeHu_YueBiao> list = queryMeiziByNativeSql("Where id in (" + placeholders(idValues.size()) + ")", idValues.toArray(new String[0]));
            // Deleting inside one transaction means that if any delete throws, none of the loaded
            // rows are removed.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < list.size(); i++) {
                        mManager.getDaoSession().delete(list.get(i));
                    }
                }
            });
        } catch (Exception e) {
            System.out.println(e.toString());
        }

    }

    // 删除并重建表
    public void dropTable() {

        GeenDao_KeHu_YueBiaoDao mDaoKeHuYueBiao = mManager.getDaoSession().getGeenDao_KeHu_YueBiaoDao();
        // Drops the table if it exists and recreates it with createTable's ifNotExists flag set to
        // false, so every row is lost.
        GeenDao_KeHu_YueBiaoDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mDaoKeHuYueBiao = mManager.getDaoSession().getGeenDao_KeHu_YueBiaoDao();
        GeenDao_KeHu_YueBiaoDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    public GeenDao_KeHu_YueBiao queryMeiziById(long key) {
        // Loads by primary key and returns null when no row has that key.
        return mManager.getDaoSession().load(GeenDao_KeHu_YueBiao.class, key);
    }

    public ArrayList<GeenDao_KeHu_YueBiao> queryMeiziByIds(String ids) {

        List<GeenDao_KeHu_YueBiao> list = new ArrayList<>();
        try {
            List<String> idValues = splitIds(ids);
            // Ids are bound one per placeholder. On any exception, the empty list created above is
            // returned.
            list = queryMeiziByNativeSql("WHERE ID IN (" + placeholders(idValues.size()) + ")", idValues.toArray(new String[0]));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList) list;
    }

    /**
     * The sql argument is only the part after greenDAO's generated SELECT over this table, usually
     * a WHERE clause, and conditions fill its ? marks in order.
     */
    public List<GeenDao_KeHu_YueBiao> queryMeiziByNativeSql(String sql, String[] conditions) {
        return mManager.getDaoSession().queryRaw(GeenDao_KeHu_YueBiao.class, sql, conditions);
    }

    public List<GeenDao_KeHu_YueBiao> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_KeHu_YueBiao> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_KeHu_YueBiao.class);
        return queryBuilder.where(GeenDao_KeHu_YueBiaoDao.Properties.Id.eq(id)).list();
    }

    /**
     * A row with this id must exist: otherwise load returns null, and setUpdatetime throws a
     * NullPointerException that is not caught here. The row is kept, with updatetime reset to "0".
     */
    public void deleteUpdatetimeById(long id) {
        GeenDao_KeHu_YueBiao meizi = queryMeiziById(id);
        meizi.setUpdatetime("0");
        mManager.getDaoSession().update(meizi);
    }

    /**
     * Returns true when the table has no rows. Fetching at most one row tests emptiness without
     * loading the table.
     */
    public boolean panDuan() {

        List<GeenDao_KeHu_YueBiao> list = mManager.getDaoSession().queryBuilder(GeenDao_KeHu_YueBiao.class).
                limit(1).list();
        boolean flag;
        if (list == null || list.size() == 0) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;

    }

    public ArrayList<GeenDao_KeHu_YueBiao> findLeiByIds(String ids) {

        List<GeenDao_KeHu_YueBiao> list = new ArrayList<>();
        try {

            List<String> idValues = splitIds(ids);
            String sql = "WHERE " + "ID IN (" + placeholders(idValues.size()) + ") ";
            // Same query as queryMeiziByIds, built directly with queryRaw; a failure yields the
            // empty list.
            list = mManager.getDaoSession().queryRaw(GeenDao_KeHu_YueBiao.class, sql, idValues.toArray(new String[0]));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList) list;
    }

    public long queryCount() {

        long count = 0;
        try {
            // Returns 0 both for an empty table and when counting fails.
            count = mManager.getDaoSession().queryBuilder(GeenDao_KeHu_YueBiao.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return count;
    }

    /**
     * Returns one page of up to 15 per-customer rows for month queryDate, with page counted from
     * 1. Only ywy "1" runs the query; any other value gives an empty list. clientids2 supplies the
     * customers when it is not empty, otherwise clientids does.
     */
    public ArrayList<GeenDao_KeHu_YueBiao> getKeHuYueBiaoByClientids(String ywy, String clientids, String clientids2, int page, String queryDate, String queryOrderType) {

        // Converts the 1-based page to a 0-based factor: page 3 becomes 2, which later gives
        // "limit 30,15", the rows numbered 31 to 45.
        page = page - 1;

        String sql = "";
        List<GeenDao_KeHu_YueBiao> list = new ArrayList<>();
        List<String> args = new ArrayList<>();

        if (ywy.equals("1")) {
            List<String> customerIds;
            if (Utils.isEmpty(clientids2)) {
                customerIds = splitIds(clientids);
                // The inner query keeps, for each customer, its latest fmonth not after queryDate,
                // and SQLite fills the other selected columns from the row that held max(fmonth).
                // The outer filter keeps customers whose latest month is queryDate itself, or an
                // earlier month with a non-zero money_qimo. The <= on fmonth gives date order only
                // if the stored month strings sort as text in date order.
                sql = "SELECT * FROM (SELECT max(fmonth),* FROM GeenDao_KeHu_YueBiao WHERE fmonth <= ? AND customerid IN (" + placeholders(customerIds.size()) + ") GROUP BY customerid ) WHERE ( fmonth = ? OR ( fmonth <> ? AND money_qimo+0 <>0))";

            } else {
                customerIds = splitIds(clientids2);
                sql = "SELECT * FROM (SELECT max(fmonth),* FROM GeenDao_KeHu_YueBiao WHERE fmonth <= ? AND customerid IN (" + placeholders(customerIds.size()) + ") GROUP BY customerid ) WHERE ( fmonth = ? OR  ( fmonth <> ? AND money_qimo+0 <>0))";
            }
            // Arguments follow the order of the ? marks: the month for fmonth <=, the customer ids
            // for IN, then the month twice for the outer filter.
            args.add(queryDate);
            args.addAll(customerIds);
            args.add(queryDate);
            args.add(queryDate);

            // Adding 0 makes SQLite compare the money columns as numbers. Types 0 to 3 sort
            // descending by money_qimo, money_yingshou, money_huokuan and money_huikuan. Types 4
            // and 5 sort by money_tiaozhang minus money_chongdi, descending and ascending, and any
            // other value falls back to type 0.
            if (queryOrderType.equals("0")) {
                sql = sql + " order by money_qimo+0 desc ";
            } else if (queryOrderType.equals("1")) {
                sql = sql + " order by money_yingshou+0 desc ";
            } else if (queryOrderType.equals("2")) {
                sql = sql + " order by money_huokuan+0 desc ";
            } else if (queryOrderType.equals("3")) {
                sql = sql + " order by money_huikuan+0 desc ";
            } else if (queryOrderType.equals("4")) {
                sql = sql + " order by ((money_tiaozhang+0)-(money_chongdi+0)) desc ";
            } else if (queryOrderType.equals("5")) {
                sql = sql + " order by ((money_tiaozhang+0)-(money_chongdi+0)) asc ";
            } else {
                sql = sql + " order by money_qimo+0 desc ";
            }

            // 每页15条
            sql = sql + "limit " + page * 15 + ",15";
            try {

                // Runs on the DAO's database with the bound arguments. If this or the cursor
                // reading throws, the error is printed and the list as built so far is returned.
                Cursor cursor = mManager.getDaoSession().getGeenDao_KeHu_YueBiaoDao().getDatabase().rawQuery(sql, args.toArray(new String[0]));
                list.clear();

                if (cursor.getCount() != 0) {
                    // Each row becomes a new entity filled by column name: the money columns are
                    // read as floats and the other columns as strings.
                    for (boolean hasData = cursor.moveToFirst(); hasData; hasData = cursor.moveToNext()) {

                        GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao = new GeenDao_KeHu_YueBiao();
                        float money_huokuan = cursor.getFloat(cursor.getColumnIndex("money_huokuan"));
                        float money_yingshou = cursor.getFloat(cursor.getColumnIndex("money_yingshou"));
                        float money_huikuan = cursor.getFloat(cursor.getColumnIndex("money_huikuan"));
                        float money_chongdi = cursor.getFloat(cursor.getColumnIndex("money_chongdi"));
                        float money_tiaozhang = cursor.getFloat(cursor.getColumnIndex("money_tiaozhang"));
                        float money_qimo = cursor.getFloat(cursor.getColumnIndex("money_qimo"));
                        String money_qichu_bak = cursor.getString(cursor.getColumnIndex("money_qichu_bak"));
                        String fmonth = cursor.getString(cursor.getColumnIndex("fmonth"));
                        String customerid = cursor.getString(cursor.getColumnIndex("customerid"));
                        String id = cursor.getString(cursor.getColumnIndex("id"));
                        String comid = cursor.getString(cursor.getColumnIndex("comid"));
                        float money_qichu = cursor.getFloat(cursor.getColumnIndex("money_qichu"));

                        geenDao_keHu_yueBiao.setMoney_huokuan(money_huokuan);
                        geenDao_keHu_yueBiao.setMoney_yingshou(money_yingshou);
                        geenDao_keHu_yueBiao.setMoney_huikuan(money_huikuan);
                        geenDao_keHu_yueBiao.setMoney_chongdi(money_chongdi);
                        geenDao_keHu_yueBiao.setMoney_tiaozhang(money_tiaozhang);
                        geenDao_keHu_yueBiao.setMoney_qimo(money_qimo);
                        geenDao_keHu_yueBiao.setMoney_qichu_bak(money_qichu_bak);
                        geenDao_keHu_yueBiao.setFmonth(fmonth);
                        geenDao_keHu_yueBiao.setCustomerid(customerid);
                        geenDao_keHu_yueBiao.setId(id);
                        geenDao_keHu_yueBiao.setComid(comid);
                        geenDao_keHu_yueBiao.setMoney_qichu(money_qichu);
                        list.add(geenDao_keHu_yueBiao);
                    }
                }
                cursor.close();
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }

        return (ArrayList) list;
    }


    /**
     * Builds one summary entity over the same customer set and month rule as
     * getKeHuYueBiaoByClientids. Returns null when ywy is not "1" or any step throws.
     */
    public GeenDao_KeHu_YueBiao getKeHuYueTitleBiaoByClientids(String ywy, String clientids, String queryDate) {

        String sql = "";
        GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao = null;

        if (ywy.equals("1")) {
            try {
                // The temporary table is dropped first so each call rebuilds it from current data.
                // As a SQLite temporary table, it exists only on this database connection.
                sql = "DROP TABLE IF EXISTS TEMPORARY_MonthDzd";
                mManager.getDaoSession().getDatabase().execSQL(sql);


                List<String> customerIds = splitIds(clientids);
                List<String> createArgs = new ArrayList<>();
                createArgs.add(queryDate);
                createArgs.addAll(customerIds);
                // Stores each customer's latest row at or before queryDate. execSQL binds the
                // month and then the ids, in the order of their ? marks.
                sql = "CREATE TEMPORARY TABLE TEMPORARY_MonthDzd " +
                        " AS select max(fmonth),* from GeenDao_KeHu_YueBiao where fmonth <= ? and customerid in (" + placeholders(customerIds.size()) + ") group by customerid";
                mManager.getDaoSession().getDatabase().execSQL(sql, createArgs.toArray());

                // The first branch totals every amount over customers whose latest month is
                // queryDate. The second counts customers whose latest month is earlier with a
                // non-zero money_qimo, carrying that balance as both qichu and qimo with no
                // movement. The outer sums add the two rows, e.g. 4 current customers with qichu
                // 1000 plus 2 older ones with qimo 300 give kehu 6 and qichu 1300.
                sql = "select sum(kehu) as kehu, sum(qichu) as qichu, sum(huokuan) as huokuan, sum(xinzeng) as xinzeng, sum(huikuan) as huikuan, sum(chongdi) as chongdi, sum(tiaozhang) as tiaozhang, sum(qimo) as qimo from " +
                        "(" +
                        "select count(*) as kehu, sum(money_qichu) as qichu, sum(money_huokuan) as huokuan, sum(money_yingshou) as xinzeng, sum(money_huikuan) as huikuan, sum(money_chongdi) as chongdi, sum(money_tiaozhang) as tiaozhang, sum(money_qimo) as qimo from TEMPORARY_MonthDzd where fmonth = ?" +
                        " union all " +
                        "select count(*) as kehu, sum(money_qimo) as qichu, 0 as huokuan, 0 as xinzeng, 0 as huikuan, 0 as chongdi, 0 as tiaozhang, sum(money_qimo) as qimo  from TEMPORARY_MonthDzd where fmonth < ? and money_qimo+0<>0" +
                        ")";
                // Both ? marks take queryDate.
                Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{queryDate, queryDate});

                if (cursor.getCount() != 0) {
                    // The outer aggregate has no GROUP BY, so it yields exactly one row and the
                    // loop body runs once.
                    for (boolean hasData = cursor.moveToFirst(); hasData; hasData = cursor.moveToNext()) {
                        Float money_huokuan = cursor.getFloat(cursor.getColumnIndex("huokuan"));
                        Float money_yingshou = cursor.getFloat(cursor.getColumnIndex("xinzeng"));
                        Float money_huikuan = cursor.getFloat(cursor.getColumnIndex("huikuan"));
                        Float money_chongdi = cursor.getFloat(cursor.getColumnIndex("chongdi"));
                        Float money_qimo = cursor.getFloat(cursor.getColumnIndex("qimo"));
                        int kehushu = cursor.getInt(cursor.getColumnIndex("kehu"));
                        Float qichu = cursor.getFloat(cursor.getColumnIndex("qichu"));
                        Float tiaozhang = cursor.getFloat(cursor.getColumnIndex("tiaozhang"));
                        geenDao_keHu_yueBiao = new GeenDao_KeHu_YueBiao();
                        geenDao_keHu_yueBiao.setMoney_huokuan(money_huokuan);
                        geenDao_keHu_yueBiao.setMoney_yingshou(money_yingshou);
                        geenDao_keHu_yueBiao.setMoney_huikuan(money_huikuan);
                        geenDao_keHu_yueBiao.setMoney_chongdi(money_chongdi);
                        geenDao_keHu_yueBiao.setMoney_tiaozhang(tiaozhang);
                        geenDao_keHu_yueBiao.setMoney_qimo(money_qimo);
                        // The customer count travels in money_qichu_bak as text, e.g. "6".
                        geenDao_keHu_yueBiao.setMoney_qichu_bak(kehushu + "");
                        geenDao_keHu_yueBiao.setMoney_qichu(qichu);
                        // When queryDate equals Utils.getCurrentTime_YM(), customerid holds qichu
                        // minus huikuan minus chongdi as text, e.g. 1300 - 400 - 100 gives
                        // "800.0". Otherwise it holds qichu alone.
                        if (queryDate.equals(Utils.getCurrentTime_YM())) {
                            geenDao_keHu_yueBiao.setCustomerid((qichu - money_huikuan - money_chongdi) + "");
                        } else {
                            geenDao_keHu_yueBiao.setCustomerid(qichu + "");
                        }
                    }
                }

                cursor.close();
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        return geenDao_keHu_yueBiao;
    }

    /**
     * Sums money_qimo for the listed customers in exactly the month queryDate, and adding 0.0
     * makes the sum numeric. Returns 0 when the query fails.
     */
    public float getMoneyQiMoByYwyId(String ywyids, String queryDate) {

        String sql = "";
        float qimo = 0;
        List<String> args = splitIds(ywyids);
        sql = "SELECT sum(money_qimo+0.0) FROM GeenDao_KeHu_YueBiao WHERE customerid in (" + placeholders(args.size()) + ") AND fmonth = ?";
        // The month is appended last because its ? follows the IN list in the SQL.
        args.add(queryDate);

        try {

            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, args.toArray(new String[0]));
            if (cursor.getCount() != 0) {
                for (boolean hasData = cursor.moveToFirst(); hasData; hasData = cursor.moveToNext()) {
                    qimo = cursor.getFloat(0);

                }
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        return qimo;
    }

    /**
     * Returns the first row for this customer and month, or null when there is none or the query
     * fails.
     */
    public GeenDao_KeHu_YueBiao getKeHuYueBiaoByIdAndMonth(String id, String queryDate) {

        GeenDao_KeHu_YueBiao item = null;

        try {
            List<GeenDao_KeHu_YueBiao> list = queryMeiziByNativeSql("WHERE customerid = ? AND fmonth = ?", new String[]{id, queryDate});
            if (list != null && list.size() != 0) {
                item = list.get(0);
                return item;

            } else {
                return null;
            }

        } catch (Exception e) {
            System.out.println(e.toString());
        }

        return null;
    }

    /**
     * Totals money_huokuan per customer over the months from begin to end, both included by
     * BETWEEN; customers with no rows in that range are absent from the result. On failure this
     * returns null rather than an empty list.
     */
    public List<Entity_Client> getKeHuYueBiaoByIdAndTime(String ids, String begin, String end) {

        List<Entity_Client> list = new ArrayList<>();
        String sql = "";

        List<String> args = splitIds(ids);
    sql="select sum (money_huokuan) as sellmoney , customerid " +
            "FROM GeenDao_KeHu_YueBiao WHERE customerid in ("+placeholders(args.size())+") and fmonth between ? and ? " +
            "GROUP BY customerid ";
        // begin and end follow the ids because their ? marks come after the IN list.
        args.add(begin);
        args.add(end);
        try {
            Cursor cursor  = mManager.getDaoSession().getGeenDao_KeHu_YueBiaoDao().getDatabase().
                    rawQuery(sql,args.toArray(new String[0]));
            if (cursor.getCount() != 0) {
                for (boolean hasData = cursor.moveToFirst(); hasData; hasData = cursor.moveToNext()) {

                    Entity_Client entity_client=new Entity_Client();
                    entity_client.setCustomerid(cursor.getString(cursor.getColumnIndex("customerid")));
                    // The sum is read as a double and stored as its string form, e.g. "1250.5".
                    entity_client.setAllmoney(cursor.getDouble(cursor.getColumnIndex("sellmoney"))+"");
                    list.add(entity_client);
                }
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
        return list;
    }
}
