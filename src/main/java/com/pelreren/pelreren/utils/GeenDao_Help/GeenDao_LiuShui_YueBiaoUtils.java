/*
 * Reads and writes the GeenDao_BankLiuShui_YueBiao table through the greenDAO session of the
 * shared DaoManager, which the constructor fetches and initialises before any other call. Bulk
 * inserts and id-list deletes each run in a single transaction. Id strings are split by splitIds
 * and turned into bound IN parameters by placeholders. Two lookups run raw SQL on the database
 * through a Cursor, and getLiuShuiYueBiaoByIdAndMonth picks one record by card id and month. Many
 * methods print exceptions and return a default value such as false, "", 0 or null instead of
 * throwing.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui_YueBiao;
import com.pelreren.pelreren.geendao.GeenDao_BankLiuShui_YueBiaoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_LiuShui_YueBiaoUtils {

    /**
     * Set once in the constructor; every method reaches the database through its DaoSession.
     */
    private DaoManager mManager;

    private static final String TAG = "GeenDao_LiuShui_YueBiaoUtils";

    /**
     * 构造方法，调用初始化方法
     */
    public GeenDao_LiuShui_YueBiaoUtils(Context context) {
        // init must come before any getDaoSession call, which is why the constructor performs both
        // steps.
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 功能描述：插入多条数据，在事务中操作
     *
     * @param geenDao_bankLiuShui_yueBiaos 要插入的数据
     * @return 成功返回true
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_BankLiuShui_YueBiao> geenDao_bankLiuShui_yueBiaos) {
        boolean flag = false;
        try {
            // The loop runs in one transaction: if one insertOrReplace throws, all rows written by
            // this call are rolled back and the method returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_BankLiuShui_YueBiao meizi : geenDao_bankLiuShui_yueBiaos) {
                        // A record whose primary key is already stored is overwritten instead of
                        // causing an error.
                        mManager.getDaoSession().insertOrReplace(meizi);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 功能描述：删除所有的数据
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            // Empties the table while keeping its structure.
            mManager.getDaoSession().deleteAll(GeenDao_BankLiuShui_YueBiao.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 根据ids批量删除记录
     *
     * @param ids 字符串，格式：1,2,3
     */
    public void deleteByIds(String ids) {
        try {
            // For ids "4,'5'", splitIds gives {"4","5"} and placeholders(2) gives "?,?", so both
            // ids are bound as parameters of the IN list.
            String[] args = splitIds(ids);
            final List<GeenDao_BankLiuShui_YueBiao> list = queryMeiziByNativeSql("Where id in (" + placeholders(args.length) + ")", args);
            //在事务里面删除（多条数据的操作）
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // Deletes only the records the query returned; ids with no row are skipped
                    // without notice.
                    for (int i = 0; i < list.size(); i++) {
                        //按照id删除
                        mManager.getDaoSession().delete(list.get(i));
                    }
                }
            });
        } catch (Exception ex) {
            // Failures are only printed; the caller gets no signal.
            System.out.println(ex.toString());
        }
    }

    /**
     * 删除表后重新建表
     */
    public void dropTable() {
        mManager.getDaoSession().getGeenDao_BankLiuShui_YueBiaoDao();
        // The drop passes even if the table does not exist, and the create then runs without an
        // existence check, leaving an empty table with the current schema.
        GeenDao_BankLiuShui_YueBiaoDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mManager.getDaoSession().getGeenDao_BankLiuShui_YueBiaoDao();
        GeenDao_BankLiuShui_YueBiaoDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    /**
     * 根据主键id查询记录
     */
    public GeenDao_BankLiuShui_YueBiao queryMeiziById(long Id) {
        // Primary-key load; gives null when nothing matches.
        return mManager.getDaoSession().load(GeenDao_BankLiuShui_YueBiao.class, Id);
    }

    /**
     * 根据主键id查询记录
     *
     * @param ids 字符串，格式：XXXX,YYY,SSS
     * @return 返回数据列表
     */
    public ArrayList<GeenDao_BankLiuShui_YueBiao> queryMeiziByIds(String ids) {
        List<GeenDao_BankLiuShui_YueBiao> list = new ArrayList<>();
        try {
            String[] args = splitIds(ids);
            // Same parsing and binding as deleteByIds; on error, the empty list made above is what
            // the caller gets back.
            list = queryMeiziByNativeSql("WHERE ID IN (" + placeholders(args.length) + ")", args);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return (ArrayList<GeenDao_BankLiuShui_YueBiao>) list;
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<GeenDao_BankLiuShui_YueBiao> queryMeiziByNativeSql(String sql, String[] conditions) {
        // sql follows the entity's generated SELECT, so it has to start with a clause such as
        // WHERE; conditions are bound to its ? marks in order.
        return mManager.getDaoSession().queryRaw(GeenDao_BankLiuShui_YueBiao.class, sql, conditions);
    }

    /**
     * 使用queryBuilder进行查询
     */
    public List<GeenDao_BankLiuShui_YueBiao> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_BankLiuShui_YueBiao> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_BankLiuShui_YueBiao.class);
        return queryBuilder.where(GeenDao_BankLiuShui_YueBiaoDao.Properties.Id.eq(id)).list();
    }


    /**
     * 根据主键id查询记录并将updatetime置为0
     */
    public void deleteUpdatetimeById(long Id) {
        GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShui_yueBiao = queryMeiziById(Id);
        // Only updatetime changes, set to "0"; update then writes the whole entity back by its
        // key.
        geenDao_bankLiuShui_yueBiao.setUpdatetime("0");
        mManager.getDaoSession().update(geenDao_bankLiuShui_yueBiao);
    }

    /**
     * 功能描述:      根据发货员id查询对其禁用的记录
     *
     * @param fahuoYuanId 发货员id
     * @return 返回记录id，逗号分隔
     */
    public String find_LeiBieByFahuoYuanId(String fahuoYuanId) {
        String temp = "";
        try {
            // Surrounding the stored list with commas makes LIKE match complete entries:
            // ",3,15,7," matches "%,15,%" but not "%,5,%", and GROUP_CONCAT joins the matching ids
            // into one string.
            String sql = "select GROUP_CONCAT(id) from GeenDao_BankLiuShui_YueBiao where ','||guishu_fhy_disable||',' like ?;";
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{"%," + fahuoYuanId + ",%"});
            // The aggregate always returns one row. When nothing matches, its NULL value comes
            // back as "", not null.
            if (0 == cursor.getCount() || !cursor.moveToFirst()) {

            } else {
                temp = cursor.isNull(0) ? "" : cursor.getString(0);
            }
            cursor.close();
            return temp;
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return temp;
    }

    /**
     * 功能描述:      根据id查询名称
     *
     * @param id id
     * @return 返回查询到的名称
     */
    public String find_LeiBieById(String id) {
        String temp = "";
        try {
            String sql = "select name from GeenDao_BankLiuShui_YueBiao where id = ?";
            // Gives the name column of the first row with this id; no row, or a printed error,
            // leaves "".
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(id)});
            if (0 == cursor.getCount() || !cursor.moveToFirst()) {

            } else {
                temp = cursor.getString(0);
            }
            cursor.close();
            return temp;
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return temp;
    }

    /**
     * 功能描述:      根据id集合查询记录
     *
     * @param ids id集合
     * @return 返回查询到的数据
     */
    public ArrayList<GeenDao_BankLiuShui_YueBiao> findLeiByIds(String ids) {
        List<GeenDao_BankLiuShui_YueBiao> list = new ArrayList<>();
        try {
            //第一个参数WHERE ID IN (1,2,3)，多个参数（条件）用逗号隔开
            String[] args = splitIds(ids);
            // The same bound IN clause as queryMeiziByIds, built here and run with queryRaw on the
            // session.
            String sql = "WHERE ID IN (" + placeholders(args.length) + ") ";
            list = mManager.getDaoSession().queryRaw(GeenDao_BankLiuShui_YueBiao.class, sql, args);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return (ArrayList<GeenDao_BankLiuShui_YueBiao>) list;
    }

    /**
     * 判断表中是否没有数据
     *
     * @return 表为空时返回 true
     */
    public boolean panDuan() {
        // Reads at most one row, enough to tell whether the table holds anything.
        List<GeenDao_BankLiuShui_YueBiao> GeenDao_LeiBiesLists = mManager.getDaoSession().queryBuilder(GeenDao_BankLiuShui_YueBiao.class).limit(1).list();
        if (GeenDao_LeiBiesLists == null || GeenDao_LeiBiesLists.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查询表中数据的条数
     *
     * @return 返回表中数据的条数
     */
    public long queryCount() {
        long count = 0;
        try {
            // The count is done in SQL; on error it stays 0, which is the same result an empty
            // table gives.
            count = mManager.getDaoSession().queryBuilder(GeenDao_BankLiuShui_YueBiao.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return count;
    }

    /**
     * 查询流水月表
     *
     * @param bankCardId：流水月表的关联id
     * @param month       ：流水月表的月份
     * @return 返回查询到的数据，查不到时返回null
     */
    public GeenDao_BankLiuShui_YueBiao getLiuShuiYueBiaoByIdAndMonth(String bankCardId, String month) {
        try {
            // Both values are bound to the ? marks in order, so bankcardid must match bankCardId
            // and fmonth must match month.
            String sql = "WHERE bankcardid = ? AND fmonth = ? ";
            List<GeenDao_BankLiuShui_YueBiao> list = mManager.getDaoSession().queryRaw(GeenDao_BankLiuShui_YueBiao.class, sql, String.valueOf(bankCardId), String.valueOf(month));

            // When no row matches, get(0) throws, the catch prints it and null is returned; when
            // several rows match, the first one queryRaw returned is used.
            return list.get(0);

        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return null;
    }

    private static String[] splitIds(String ids) {
        // split drops trailing empty pieces, so "1,2," yields two ids; each piece is trimmed and
        // has one pair of enclosing single quotes removed.
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
                part = part.substring(1, part.length() - 1);
            }
            parts[i] = part;
        }
        return parts;
    }

    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        // One ? per id, separated by commas: count 2 gives "?,?".
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }
}
