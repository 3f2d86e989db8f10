/*
 * Wraps a greenDAO session for the GeenDao_YongHu_YueBiao table, which holds per-user month rows
 * with money columns. Besides the shared batch insert-or-replace, delete, reset and lookup
 * helpers, it can sum money_qimo for the current month, list current-month rows for a
 * comma-separated set of userids, fetch one user's current-month row, and total money_huokuan per
 * user or overall across a month range. The constructor must run first to initialise the
 * DaoManager whose session every method uses. The current month comes from
 * Utils.getCurrentTime_YM, and id lists go through idListArg so the SQL can test whether ",<id>,"
 * occurs.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_YongHu_YueBiao;
import com.pelreren.pelreren.geendao.GeenDao_YongHu_YueBiaoDao;
import com.pelreren.pelreren.utils.Utils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_YongHu_YueBiaoUtils {

    private DaoManager mManager;
    private static final String TAG = "GeenDao_YongHu_YueBiaoUtils";

    public GeenDao_YongHu_YueBiaoUtils(Context context){
        mManager = DaoManager.getInstance();
        // The manager is initialised with the context here, before any method asks it for the
        // session.
        mManager.init(context);
    }

    /**
     * 在一个事务中批量插入或替换用户月表记录
     * @return
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_YongHu_YueBiao> geenDao_yongHu_yueBiaos) {
        boolean flag = false;
        try {
            // runInTx commits only if every insertOrReplace succeeds. Otherwise the batch is
            // rolled back, the exception is printed and the method returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_YongHu_YueBiao biao : geenDao_yongHu_yueBiaos) {
                        mManager.getDaoSession().insertOrReplace(biao);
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
     * 删除所有数据
     * @return
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(GeenDao_YongHu_YueBiao.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据逗号分隔的id批量删除记录
     * @param ids
     */
    public void deleteByIds(String ids){
        try {
            // The matching rows are queried outside the transaction, then deleted inside one
            // transaction. For example, "2,6" removes the rows with id 2 and 6. Errors are only
            // printed.
            final List<GeenDao_YongHu_YueBiao> list = queryMeiziByNativeSql("Where ? like '%,' || id || ',%'", new String[]{idListArg(ids)});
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

    public void dropTable(){
        // The drop uses ifExists true and the create uses ifNotExists false, so the result is an
        // empty table with the DAO's schema.
        GeenDao_YongHu_YueBiaoDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        GeenDao_YongHu_YueBiaoDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    /**
     * 根据主键id查询记录
     * @param key
     * @return
     */
    public GeenDao_YongHu_YueBiao queryMeiziById(long key) {
        return mManager.getDaoSession().load(GeenDao_YongHu_YueBiao.class, key);
    }

    /**
     * 根据主键id查询记录
     * @param ids
     * @return
     */
    public ArrayList<GeenDao_YongHu_YueBiao> queryMeiziByIds(String ids) {
        List<GeenDao_YongHu_YueBiao> janmodelList = new ArrayList<>();
        try {
            // If the query throws, the caller receives the empty list created above.
            janmodelList = queryMeiziByNativeSql("WHERE ? LIKE '%,' || ID || ',%'", new String[]{idListArg(ids)});
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_YongHu_YueBiao>) janmodelList;
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<GeenDao_YongHu_YueBiao> queryMeiziByNativeSql(String sql, String[] selectionArg) {
        return mManager.getDaoSession().queryRaw(GeenDao_YongHu_YueBiao.class, sql, selectionArg);
    }

    private static String idListArg(String ids) {
        // Wrapping in commas and stripping spaces lets "3, 7" become ",3,7,", which contains ",7,"
        // but not ",77,". A null list becomes ",,".
        return "," + (ids == null ? "" : ids.replace(" ", "")) + ",";
    }

    /**
     * 使用queryBuilder进行查询
     */
    public List<GeenDao_YongHu_YueBiao> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_YongHu_YueBiao> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_YongHu_YueBiao.class);
        return queryBuilder.where(GeenDao_YongHu_YueBiaoDao.Properties.Id.eq(id)).list();
    }

    /**
     * 根据id修改updatetime
     * @param id
     */
    public void deleteUpdatetimeById(long id){
        // load returns null for an unknown id, and the NullPointerException from setUpdatetime is
        // not caught here. Otherwise updatetime is set to "0" and the row is written back.
        GeenDao_YongHu_YueBiao geendao_lei = queryMeiziById(id);
        geendao_lei.setUpdatetime("0");
        mManager.getDaoSession().update(geendao_lei);
    }

    /**
     * 判断GeenDao_YongHu_YueBiao是否为空
     * @return
     */
    public boolean panDuan() {
        boolean flag = false;
        List<GeenDao_YongHu_YueBiao> janmodelList = new ArrayList<>();
        QueryBuilder<GeenDao_YongHu_YueBiao> qb = mManager.getDaoSession().queryBuilder(GeenDao_YongHu_YueBiao.class);
        // Fetching at most one row decides emptiness. The method returns true when the table has
        // no rows.
        janmodelList = qb.limit(1).list();
        if(janmodelList==null||janmodelList.size()==0){
            flag = true;
        }
        return flag;
    }

    /**
     * 根据主键id查询用户月表记录
     * @param ids
     * @return
     */
    public ArrayList<GeenDao_YongHu_YueBiao> findLeiByIds(String ids) {
        List<GeenDao_YongHu_YueBiao> janmodelList = new ArrayList<>();
        try {
            String sql = "WHERE ? LIKE '%,' || ID || ',%' ";
            // The comma-wrapped list is passed directly to queryRaw as its one selection argument.
            janmodelList = mManager.getDaoSession().queryRaw(GeenDao_YongHu_YueBiao.class, sql, idListArg(ids));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_YongHu_YueBiao>) janmodelList;
    }

    /**
     * 获取里面数据个数
     * @return
     */
    public long queryCount(){
        long count = 0;
        try {
            QueryBuilder<GeenDao_YongHu_YueBiao> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_YongHu_YueBiao.class);
            // The count is 0 both for an empty table and for a failed query.
            count = queryBuilder.count();
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return count;
    }

    /**
     * 计算所有人当月的期末余额
     *
     * @return
     */
    public double queryMoneyQiMoAllUser() {

        double moneyorder = 0;

        // The current month is concatenated into the SQL text rather than bound, so stored fmonth
        // values must equal that string exactly to be summed.
        String sql = "SELECT SUM(money_qimo) FROM GeenDao_YongHu_YueBiao WHERE fmonth = '"
                + Utils.getCurrentTime_YM() + "'";
        try {
                Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{});

                // SUM yields one aggregate row even when no row of the month exists. The total is
                // read from that row, and any failure leaves 0.
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return (double) 0;
                }

                if (cursor.moveToFirst()) {
                    moneyorder = cursor.getDouble(0);
                }
            cursor.close();

        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return moneyorder;
    }

    /**
     * 查询所选业务员当月的余额表
     *
     * @param ywyIds
     * @return
     */
    public ArrayList<GeenDao_YongHu_YueBiao> queryMoneyQiMoWangQiByYwyIds(String ywyIds) {

        List<GeenDao_YongHu_YueBiao> janmodelList = new ArrayList<>();
        // Combines the comma-wrapped userid match with the current month. For example, ywyIds
        // "5,8" selects this month's rows whose userid is 5 or 8.
        String sql = "WHERE ? LIKE '%,' || userid || ',%' and fmonth = '"
                + Utils.getCurrentTime_YM() + "'";
        try {
            janmodelList = queryMeiziByNativeSql(sql, new String[]{idListArg(ywyIds)});
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_YongHu_YueBiao>) janmodelList;
    }

    /**
     * 根据用户id和当前日期查询用户的余额表
     *
     * @param id
     * @param fmonth
     * @return
     */
    public GeenDao_YongHu_YueBiao getYongHuYueBiaoByIdAndMonth(String id, String fmonth) {
        GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao = null;
        // The userid is bound as an argument, while the month is taken from
        // Utils.getCurrentTime_YM.
        String sql = "WHERE userid = ? and fmonth = '"
                + Utils.getCurrentTime_YM() + "'";
        try {

            List<GeenDao_YongHu_YueBiao> janmodelList = queryMeiziByNativeSql(sql, new String[]{String.valueOf(id)});

            // Returns null when no row matches or the query throws. Otherwise it returns the first
            // row and ignores any further rows for the same user and month.
            if (janmodelList == null || janmodelList.size() == 0) {
                return null;
            }

            geenDao_yongHu_yueBiao = janmodelList.get(0);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return geenDao_yongHu_yueBiao;
    }

    /**
     * 根据用户id和月份区间，汇总每个用户的净货款
     *
     * @param
     * @return
     */
    public List<Entity_Client> getYongHuYueBiaoByIdAndTime(String id, String monthStart, String monthEnd) {


        List<Entity_Client> entity_allMoneyList = new ArrayList<>();

        try {

            // Groups by userid and adds money_huokuan minus money_yingfu_flcj over every month
            // from monthStart to monthEnd inclusive; BETWEEN compares the fmonth values as
            // strings. For example, user 3 with rows 100−10 and 50−0 yields sellmoney 140.0,
            // stored as the text "140.0".
            String sql3 = "select sum (money_huokuan-money_yingfu_flcj) as sellmoney , userid FROM GeenDao_YongHu_YueBiao WHERE ? LIKE '%,' || userid || ',%'"
                    + " and fmonth between ? and ? GROUP BY userid ";

            Cursor cursor3 = mManager.getDaoSession().getGeenDao_YongHu_YueBiaoDao().getDatabase().rawQuery(sql3,
                    new String[]{idListArg(id), String.valueOf(monthStart), String.valueOf(monthEnd)});
            // Every grouped row is turned into an Entity_Client. With no matches the list stays
            // empty, while an exception makes the method return null instead.
            if (cursor3.getCount() != 0) {
                if (cursor3.moveToFirst()) {
                    do {
                        Entity_Client entity_client = new Entity_Client();
                        entity_client.setUserid(cursor3.getString(cursor3.getColumnIndex("userid")));
                        entity_client.setAllmoney_jing(cursor3.getDouble(cursor3.getColumnIndex("sellmoney")) + "");
                        entity_allMoneyList.add(entity_client);
                    } while (cursor3.moveToNext());
                }
            }
            cursor3.close();

        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
        return entity_allMoneyList;
    }

    /**
     * 查询时间段的销售流水
     *
     * @param monthStart 开始时间
     * @param monthEnd   结束时间
     * @return
     */
    public String getAllMoneyByTime(String monthStart, String monthEnd) {


        String allmoneyjing = "";

        try {

            // Totals money_huokuan across all users in the month range. The raw query runs on the
            // database reached through the order DAO.
            String sql3 = "select sum (money_huokuan) as sellmoney  FROM GeenDao_YongHu_YueBiao WHERE  fmonth between ? and ? ";

            Cursor cursor3 = mManager.getDaoSession().getGeenDao_OrderDao().getDatabase().rawQuery(sql3,
                    new String[]{String.valueOf(monthStart), String.valueOf(monthEnd)});
            // The sum becomes text through + "", so 1234.5 gives "1234.5". A failure returns "".
            if (cursor3.getCount() != 0) {
                if (cursor3.moveToFirst()) {
                    allmoneyjing = cursor3.getDouble(cursor3.getColumnIndex("sellmoney")) + "";
                }
            }
            cursor3.close();

        } catch (Exception e) {
            System.out.println(e.toString());
            return "";
        }
        return allmoneyjing;
    }
}
