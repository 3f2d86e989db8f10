/*
 * Reads and writes the GeenDao_LeiBie table through the greenDAO session held by the shared
 * DaoManager. The constructor fetches and initialises that manager, so every later call goes
 * through the same DaoSession and database. Bulk inserts and id-list deletes each run inside one
 * transaction. Id-list lookups pass through splitIds and placeholders, so each id is bound as a
 * parameter instead of being pasted into the SQL. Two lookups skip the entity mapping and run raw
 * SQL through a Cursor, and many methods print exceptions and return a default value instead of
 * throwing.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_LeiBie;
import com.pelreren.pelreren.geendao.GeenDao_LeiBieDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_LeiBieUtils {

    /**
     * Set once in the constructor; every query and write reaches the database through its
     * DaoSession.
     */
    private DaoManager mManager;

    private static final String TAG = "GeenDao_LeiBieUtils";

    /**
     * 构造方法，调用初始化方法
     */
    public GeenDao_LeiBieUtils(Context context) {
        // init has to run before any getDaoSession call, so the constructor does both steps.
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 功能描述：插入多条数据，在事务中操作
     *
     * @param geenDao_leiBies 要插入的数据
     * @return 成功返回true
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_LeiBie> geenDao_leiBies) {
        boolean flag = false;
        try {
            // All inserts share one transaction: if any insertOrReplace throws, none of the rows
            // are kept, the exception reaches the catch below, and false is returned.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_LeiBie meizi : geenDao_leiBies) {
                        // insertOrReplace overwrites a row that has the same primary key, so
                        // passing a record that is already stored updates it instead of failing.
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
            // Removes every row but keeps the table itself; dropTable is the method that rebuilds
            // the table.
            mManager.getDaoSession().deleteAll(GeenDao_LeiBie.class);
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
            // For ids "1, 2,'3'", splitIds gives {"1","2","3"} and placeholders(3) gives "?,?,?",
            // so the query is Where id in (?,?,?) with the three values bound.
            String[] args = splitIds(ids);
            final List<GeenDao_LeiBie> list = queryMeiziByNativeSql("Where id in (" + placeholders(args.length) + ")", args);
            //在事务里面删除（多条数据的操作）
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // Only rows the query found are deleted; an id with no matching row is simply
                    // skipped.
                    for (int i = 0; i < list.size(); i++) {
                        //按照id删除
                        mManager.getDaoSession().delete(list.get(i));
                    }
                }
            });
        } catch (Exception ex) {
            // Errors are printed, not returned, so a caller cannot tell a failed delete from a
            // successful one.
            System.out.println(ex.toString());
        }
    }

    /**
     * 删除表后重新建表
     */
    public void dropTable() {
        mManager.getDaoSession().getGeenDao_LeiBieDao();
        // true lets the drop pass when the table is missing, and false creates the table without
        // an existence check, so the pair leaves an empty table with the current schema.
        GeenDao_LeiBieDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mManager.getDaoSession().getGeenDao_LeiBieDao();
        GeenDao_LeiBieDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    /**
     * 根据主键id查询记录
     */
    public GeenDao_LeiBie queryMeiziById(long Id) {
        // Loads by primary key and gives null when no row has this id.
        return mManager.getDaoSession().load(GeenDao_LeiBie.class, Id);
    }

    /**
     * 根据主键id查询记录
     *
     * @param ids 字符串，格式：XXXX,YYY,SSS
     * @return 返回数据列表
     */
    public ArrayList<GeenDao_LeiBie> queryMeiziByIds(String ids) {
        List<GeenDao_LeiBie> list = new ArrayList<>();
        try {
            String[] args = splitIds(ids);
            // Uses the same id parsing as deleteByIds; on any error, the empty list created above
            // is returned.
            list = queryMeiziByNativeSql("WHERE ID IN (" + placeholders(args.length) + ")", args);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return (ArrayList<GeenDao_LeiBie>) list;
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<GeenDao_LeiBie> queryMeiziByNativeSql(String sql, String[] conditions) {
        // sql is appended after the entity's own SELECT, so it must begin with a clause such as
        // WHERE; conditions fill its ? marks in order.
        return mManager.getDaoSession().queryRaw(GeenDao_LeiBie.class, sql, conditions);
    }

    /**
     * 使用queryBuilder进行查询
     */
    public List<GeenDao_LeiBie> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_LeiBie> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_LeiBie.class);
        return queryBuilder.where(GeenDao_LeiBieDao.Properties.Id.eq(id)).list();
    }

    /**
     * 根据主键id查询记录并将updatetime置为0
     */
    public void deleteUpdatetimeById(long Id) {
        GeenDao_LeiBie geenDao_leiBie = queryMeiziById(Id);
        // An id with no row is ignored rather than inserted.
        if (geenDao_leiBie == null) {
            return;
        }
        // update writes the loaded entity back by key, with only updatetime changed to the string
        // "0".
        geenDao_leiBie.setUpdatetime("0");
        mManager.getDaoSession().update(geenDao_leiBie);
    }

    /**
     * 功能描述:      根据发货员id查询对其禁用的分类
     *
     * @param fahuoYuanId 发货员id
     * @return 返回分类id，逗号分隔
     */
    public String find_LeiBieByFahuoYuanId(String fahuoYuanId) {
        String temp = "";
        try {
            // Wrapping the stored list in commas makes LIKE match whole entries: with
            // guishu_fhy_disable "3,15,7", the text ",3,15,7," matches "%,15,%" but not "%,5,%".
            // GROUP_CONCAT then joins the ids of all matching rows into one string such as "2,9".
            String sql = "select GROUP_CONCAT(id) from GeenDao_LeiBie where ','||guishu_fhy_disable||',' like ?;";
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{"%," + fahuoYuanId + ",%"});
            // If either check fails, the default empty string is kept.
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
     * 功能描述:      根据分类id查询分类名称
     *
     * @param id id
     * @return 返回查询到的名称
     */
    public String find_LeiBieById(String id) {
        String temp = "";
        try {
            String sql = "select name from GeenDao_LeiBie where id = ?";
            // Gives the name of the first row with this id, or "" when there is no such row or an
            // error was printed.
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
     * 功能描述:      根据id集合查询产品分类
     *
     * @param ids id集合
     * @return 返回查询到的数据
     */
    public ArrayList<GeenDao_LeiBie> findLeiByIds(String ids) {
        List<GeenDao_LeiBie> list = new ArrayList<>();
        try {
            //第一个参数WHERE ID IN (1,2,3)，多个参数（条件）用逗号隔开
            String[] args = splitIds(ids);
            // Builds the same bound IN clause as queryMeiziByIds, but calls queryRaw on the
            // session directly.
            String sql = "WHERE ID IN (" + placeholders(args.length) + ") ";
            list = mManager.getDaoSession().queryRaw(GeenDao_LeiBie.class, sql, args);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return (ArrayList<GeenDao_LeiBie>) list;
    }

    /**
     * 判断表中是否没有数据
     * @return 表为空时返回 true
     */
    public boolean panDuan(){
        // limit(1) fetches at most one row, which is enough to decide emptiness without loading
        // the table.
        List<GeenDao_LeiBie> GeenDao_LeiBiesLists = mManager.getDaoSession().queryBuilder(GeenDao_LeiBie.class).limit(1).list();
        if(GeenDao_LeiBiesLists==null || GeenDao_LeiBiesLists.size()==0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 查询表中数据的条数
     * @return 返回表中数据的条数
     */
    public long queryCount(){
        long count = 0;
        try {
            // Counts in SQL instead of loading rows; an error leaves count at 0, the same value an
            // empty table gives.
            count = mManager.getDaoSession().queryBuilder(GeenDao_LeiBie.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return count;
    }

    private static String[] splitIds(String ids) {
        // String.split drops trailing empty pieces, so "1,2," yields two ids. Each piece is
        // trimmed and loses one pair of surrounding single quotes, so callers may pass 1,2 or
        // '1','2'.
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
        // Emits one ? per id with commas between them: count 3 gives "?,?,?".
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }
}
