/*
 * Helper around the shared DAO session for the GeenDao_ShuXing table: batch upsert, deletion, a
 * table rebuild, lookups by key or by comma-separated id lists, and raw SQL lookups that return a
 * single string. The constructor initialises the DaoManager instance with the context before any
 * other method uses its session. The id-list methods paste the ids into an IN clause as text and
 * go through queryRaw, while find_LeiBieByFahuoYuanId and find_LeiBieById run SQL on the database
 * directly and read the first column of the first row. Most methods print exceptions and return an
 * empty result instead of throwing.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShuXing;
import com.pelreren.pelreren.geendao.GeenDao_ShuXingDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理通用模块
 */
public class GeenDao_ShuXingUtils {

    private DaoManager mManager;
    private static final String TAG="GeenDao_ShuXingUtils";

    /**
     * Must run init before any method below asks the manager for its session.
     */
    public  GeenDao_ShuXingUtils(Context context){
        mManager=DaoManager.getInstance();
        mManager.init(context);
    }

    /*
    批量插入
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_ShuXing> items){
        boolean flag=false;
        try {
            // All upserts share one transaction, so an exception rolls the batch back and the
            // method returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_ShuXing item:items){
                        mManager.getDaoSession().insertOrReplace(item);
                    }
                }
            });
            flag=true;
        }catch(Exception ex){
            flag=false;
            ex.printStackTrace();
        }
        return flag;
    }


    /**
     * 删除所有数据
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(GeenDao_ShuXing.class);
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /*
    根据id删除
     */
    public void deleteByIds(String ids){
        try {
            // ids is raw text for the IN list, e.g. "4,9"; each matching entity is loaded and then
            // deleted in one transaction, with errors only printed.
            final List<GeenDao_ShuXing> list=queryMeiziByNativeSql("Where id in ("+ids+")", new String[0]);
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for(int i=0;i<list.size();i++){
                        mManager.getDaoSession().delete(list.get(i));
                    }
                }
            });
        }catch (Exception ex){
            System.out.println(ex.toString());
        }
    }

    /**
     * 删除并重建表
     */
    public void dropTable() {
        //删除表
        mManager.getDaoSession().getGeenDao_ShuXingDao();
        // Drops the table, ignoring a missing one, then the next step recreates it empty.
        GeenDao_ShuXingDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        //再创建表
        mManager.getDaoSession().getGeenDao_ShuXingDao();
        GeenDao_ShuXingDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }


    /**
     * 查询单个数据
     */
    public GeenDao_ShuXing queryMeiziById(long id) {
        //使用id作为主键
        return mManager.getDaoSession().load(GeenDao_ShuXing.class,id);
    }

    /*
    使用ids查询
     */
    public ArrayList<GeenDao_ShuXing> queryMeiziByIds(String ids){
        List<GeenDao_ShuXing> list=new ArrayList<GeenDao_ShuXing>();
        try {
            // Same result as findLeiByIds; errors print and give an empty list.
            list=queryMeiziByNativeSql("WHERE ID IN ("+ids+")", new String[0]);
        }catch (Exception ex){
            System.out.println(ex.toString());
        }
        return (ArrayList<GeenDao_ShuXing>) list;
    }

    /**
     * 查询集合（原生SQL条件）
     */
    public List<GeenDao_ShuXing> queryMeiziByNativeSql(String paramsql, String[] args) {
        return mManager.getDaoSession().queryRaw(GeenDao_ShuXing.class, paramsql, args);
    }

    /**
     * 查询集合（条件查询）
     */
    public List<GeenDao_ShuXing> queryMeiziByQueryBuilder(long id) {
        return mManager.getDaoSession().queryBuilder(GeenDao_ShuXing.class)
                .where(GeenDao_ShuXingDao.Properties.Id.eq(id)).list();
    }

    /*
    修改数据库的updateTime
    */
    public void deleteUpdatetimeById(long id){
        GeenDao_ShuXing shuXing=queryMeiziById(id);
        // load returns null for a missing id, and this call then throws; the new value is the text
        // "0".
        shuXing.setUpdatetime("0");
        mManager.getDaoSession().update(shuXing);
    }

    /*
     判断数据库中是否有数据
     true：没有数据  false:有数据
     */
    public boolean panDuan(){
        boolean flag=false;
        // Reads at most one row, which is enough to tell whether the table is empty.
        List<GeenDao_ShuXing> list=mManager.getDaoSession().queryBuilder(GeenDao_ShuXing.class).limit(1).list();
        if(list==null||list.size()==0){
            flag=true;
        }else{
            flag=false;
        }
        return flag;
    }

    /*
根据发货员id查询流转类别
 */
    public String find_LeiBieByFahuoYuanId(String fahuoid){
        String newname="";
        try {
            // Wrapping guishu_fhy_disable in commas matches fahuoid only as a whole list item;
            // GROUP_CONCAT joins the matching ids with commas, e.g. rows 4 and 9 give "4,9", and
            // ifnull turns no match into "".
            String sql="select ifnull(GROUP_CONCAT(id),'') from GeenDao_ShuXing where ','||guishu_fhy_disable||',' like '%,'||?||',%';";
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{fahuoid});
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        newname = cursor.getString(0);
                    }
                }
                // The cursor is closed only after a successful read; on an exception the method
                // returns "".
                cursor.close();//关闭记录集
            }
            return newname;
        }catch (Exception ex){
            System.out.println(ex.toString());
            return newname;
        }
    }
    /*
    根据id查询流转类别
     */
    public String find_LeiBieById(String id){
        String newname="";
        try {
            // Returns the name of the row with this id, or "" when none exists or the query fails.
            String sql="select name from GeenDao_ShuXing where id = ?";
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{id});
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        newname = cursor.getString(0);
                    }
                }
                cursor.close();//关闭记录集
            }
            return newname;
        }catch (Exception ex){
            System.out.println(ex.toString());
            return newname;
        }
    }


    /*
  根据id查找分类(支持多个)
   */
    public ArrayList<GeenDao_ShuXing> findLeiByIds(String ids){
        List<GeenDao_ShuXing> list=new ArrayList<GeenDao_ShuXing>();
        try {
            String paramsql="WHERE ID IN ("+ids+") ";
            // Uses the queryRaw form without an argument array, since the clause has no
            // placeholders.
            list=mManager.getDaoSession().queryRaw(GeenDao_ShuXing.class, paramsql);
        }catch (Exception ex){
            System.out.println(ex.toString());
        }
        return (ArrayList<GeenDao_ShuXing>) list;
    }


    public long queryCount(){
        long count=0;
        try {
            // Falls back to 0 on error, the same value as an empty table.
            count=mManager.getDaoSession().queryBuilder(GeenDao_ShuXing.class).count();
        }catch (Exception ex){
            System.out.println(ex.toString());
            count=0;
        }
        return count;
    }

}
