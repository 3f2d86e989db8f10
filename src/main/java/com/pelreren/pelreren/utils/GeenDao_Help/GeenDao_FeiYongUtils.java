/*
 * Applies the same greenDAO helper pattern to GeenDao_FeiYong fee records: a transactional batch
 * upsert, deletes, dropping and recreating the table, id lookups, and queries that search
 * comma-separated list columns. Every method goes through the DaoManager session, so the
 * constructor's init must come first. Id lists are split and bound through splitIds and
 * placeholders. List-column searches wrap both the column and the argument in commas so that only
 * whole entries match. Most methods catch failures and return defaults, but dropTable,
 * queryMeiziById, queryMeiziByNativeSql, deleteUpdatetimeById and panDuan let exceptions
 * propagate.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_FeiYong;
import com.pelreren.pelreren.geendao.GeenDao_FeiYongDao;

import java.util.ArrayList;
import java.util.List;

/*费用表*/
public class GeenDao_FeiYongUtils {
    private static final String TAG="GeenDao_FeiYongUtils";
    private DaoManager mManager;

    public GeenDao_FeiYongUtils(Context context){
        // The shared manager is initialised with this context before any session use.
        mManager=DaoManager.getInstance();
        mManager.init(context);
    }
    /**
     * 在一个事务中插入多条数据
     *
     * @param geenDao_feiYongs
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_FeiYong> geenDao_feiYongs){
        boolean flag=false;
        try{
            // One transaction covers all rows: a throw in any insertOrReplace keeps none of them
            // and leaves flag false; existing keys are overwritten.
            mManager.getDaoSession().runInTx(new Runnable(){
                @Override
                public void run(){
                    for(GeenDao_FeiYong geenDao_feiYong:geenDao_feiYongs){
                        mManager.getDaoSession().insertOrReplace(geenDao_feiYong);
                    }
                }
            });
            flag=true;
        } catch(Exception e){
            e.printStackTrace();
        }
        return flag;

    }

    /**
     * 删除整个表
     */
    public boolean deleteAll(){
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(GeenDao_FeiYong.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }

    /**
     * 删除部分信息
     * @param ids
     */
    public void deleteByIds(String ids){
        try{
            String[] idArgs = splitIds(ids);
            // Matching entities are loaded first, then each is deleted inside one transaction, so
            // a failure rolls back every delete. Ids with no row are skipped, and errors are only
            // printed, since nothing is returned.
            List<GeenDao_FeiYong> infos = queryMeiziByNativeSql("Where id in (" + placeholders(idArgs.length) + ")", idArgs);
            mManager.getDaoSession().runInTx(new Runnable(){
                @Override
                public void run(){
                    for(int i=0;i<infos.size();i++){
                        //按照id删除
                        mManager.getDaoSession().delete(infos.get(i));
                    }

                }
            });
        }catch(Exception e){
            System.out.println(e.toString());
        }
    }

    /**
     * 删除表
     */
    public void  dropTable(){
        mManager.getDaoSession().getGeenDao_FeiYongDao();
        // Drop tolerates a missing table; the create right after cannot meet an existing one, so
        // the result is an empty table.
        GeenDao_FeiYongDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mManager.getDaoSession().getGeenDao_FeiYongDao();
        GeenDao_FeiYongDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }


    /**
     * 根据主键id查询记录
     * @param key
     */
    public GeenDao_FeiYong queryMeiziById(long key){
        // Returns null when no row has this key.
        return mManager.getDaoSession().load(GeenDao_FeiYong.class, key);
    }

    /**
     * 根据主键id查询记录
     */
    public ArrayList<GeenDao_FeiYong> queryMeiziByIds(String ids){
        List<GeenDao_FeiYong> list = new ArrayList<>();;
        try{
            String[] idArgs = splitIds(ids);
            // For ids "'3', 5" the clause is "WHERE ID IN (?,?)" bound to "3" and "5"; on failure
            // the empty list is returned.
            String searchString = "WHERE ID IN ("+placeholders(idArgs.length)+")";
            list=queryMeiziByNativeSql(searchString, idArgs);
        }catch(Exception e){
            System.out.println(e.toString());
        }

        return (ArrayList<GeenDao_FeiYong>) list;

    }

    /**
     * 使用native sql进行查询操作
     * @param sql
     * @param selectionArg
     */
    public List<GeenDao_FeiYong> queryMeiziByNativeSql(String sql, String[] selectionArg){
        // sql is only the clause after the SELECT that queryRaw builds for the entity table.
        return mManager.getDaoSession().queryRaw(GeenDao_FeiYong.class, sql, selectionArg);
    }

    /**
     * 使用queryBuilder进行查询
     * @param whereCase
     */
    public GeenDao_FeiYong queryMeiziByQueryBuilder(String whereCase){
        try {
            // unique gives null for no match and throws for several; the catch returns null in
            // that case as well.
            return mManager.getDaoSession().queryBuilder(GeenDao_FeiYong.class)
                    .where(GeenDao_FeiYongDao.Properties.Id.eq(whereCase)).unique();
        }catch (Exception e){
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * 将指定记录的updatetime置为"0"
     *
     * @param key
     */
    public void deleteUpdatetimeById(long key){
        // The key must exist: a missing row makes load return null, and setUpdatetime then throws
        // uncaught.
        GeenDao_FeiYong meizi = queryMeiziById(key);
        meizi.setUpdatetime("0");
        mManager.getDaoSession().update(meizi);
    }

    /*判断数据库有没有信息*/
    public  boolean panDuan(){
        //limit 0,1是取第一条记录.
        /*查询是否有数据*/
        List<GeenDao_FeiYong> infos = mManager.getDaoSession().queryBuilder(GeenDao_FeiYong.class).limit(1).list();

        // true means the table holds no rows; only one row is fetched for the check.
        if (infos == null || infos.size() == 0) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * 根据发货员获取不可增加的费用类表
     * @param fahuoyuanId
     *
     */
    public String find_LeiBieByFahuoYuanId(String fahuoyuanId){
        String findLeiBieByFahuoYuanId = "";
        try{
            // Commas around the column turn "5,12" into ",5,12,", so an id of 12 matches the
            // pattern ",12," while 1 does not. The matching ids come back joined by commas, for
            // example "2,7".
            String sql = "select GROUP_CONCAT(id) from GeenDao_FeiYong where ','||guishu_fhy_disable||',' like '%,'||?||',%';" ;
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql,new String[]{fahuoyuanId});
            if(cursor .getCount() != 0 && cursor .moveToFirst()){
                // An aggregate without GROUP BY always yields one row; with no match it holds
                // NULL, so null is returned instead of the "" default.
                findLeiBieByFahuoYuanId = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            System.out.println(e.toString());
        }
        return  findLeiBieByFahuoYuanId;
    }


    public ArrayList<GeenDao_FeiYong>findALLByIds(String ids){
        List<GeenDao_FeiYong> inffs = new ArrayList<>();
        try{
            final String[] idArgs = splitIds(ids);
            final String sql = "WHERE ID IN ("+placeholders(idArgs.length)+") " ;
            inffs = mManager.getDaoSession().queryRaw(GeenDao_FeiYong.class, sql, idArgs);
            return (ArrayList<GeenDao_FeiYong>) inffs;
        }catch(Exception e){
            System.out.println(e.toString());
        }
        return  (ArrayList<GeenDao_FeiYong>) inffs;
    }

    /**
     * 查询touserids中包含指定用户的费用
     *
     * @param userId
     */
    public ArrayList<GeenDao_FeiYong>findALLByUserIds(String userId){
        List<GeenDao_FeiYong> inffs = new ArrayList<>();
        try{
            // Same whole-entry match against touserids; the single userId is passed to queryRaw's
            // varargs as its only argument.
            final String sql = "WHERE ','||touserids||','  LIKE '%,'||?||',%' " ;
            inffs = mManager.getDaoSession().queryRaw(GeenDao_FeiYong.class, sql, userId);
            return (ArrayList<GeenDao_FeiYong>) inffs;
        }catch(Exception e){
            System.out.println(e.toString());
        }
        return  (ArrayList<GeenDao_FeiYong>) inffs;
    }

    /**
     * 判断是否有touserids中包含指定用户的费用
     *
     * @param userId
     */
    public Boolean findALLByUserIdsType(String userId){
        Boolean flag = false;
        List<GeenDao_FeiYong> inffs = new ArrayList<>();
        try{
            final String sql = "WHERE ','||touserids||','  LIKE '%,'||?||',%' " ;
            inffs = mManager.getDaoSession().queryRaw(GeenDao_FeiYong.class, sql, userId);
            // true as soon as at least one matching record exists.
            if(inffs!=null&&inffs.size()!=0){
                flag = true;
            }else{
                flag = false;
            }
        }catch(Exception e){
            // A failed query is reported as no match.
            flag = false;
            System.out.println(e.toString());
        }
        return  flag;
    }
    /**
     * Example: "'3', 5" becomes ["3","5"]; the outer quotes are removed only when both are
     * present, and the entries are trimmed.
     */
    private static String[] splitIds(String ids) {
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.length() >= 2 && p.startsWith("'") && p.endsWith("'")) {
                p = p.substring(1, p.length() - 1);
            }
            parts[i] = p;
        }
        return parts;
    }

    /**
     * Produces one "?" per id, comma-joined, for example "?,?,?" for 3.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /*查询获取信息的条数*/
    public  long queryCount() {
        long count=0;
        try {
            // Returns 0 on failure, the same as for an empty table.
            count = mManager.getDaoSession().queryBuilder(GeenDao_FeiYong.class).count();
        } catch(Exception e){
            System.out.println(e.toString());
        }
        return count;
    }
}
