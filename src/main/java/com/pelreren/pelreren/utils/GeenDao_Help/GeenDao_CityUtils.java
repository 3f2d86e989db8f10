/*
 * Provides queries and writes over the city table through a greenDAO session taken from the shared
 * DaoManager. Bulk writes run inside session transactions, and lookups use either the typed query
 * builder or raw SQL. Raw SQL fragments get their values from the private bindList helper, which
 * turns a comma-separated id string into "?" placeholders and fills an argument list in the same
 * order. Most read methods catch exceptions, print them, and return an empty list, empty string,
 * zero or null instead of throwing. A few methods let exceptions reach the caller: the single-id
 * and raw-query helpers, deleteById and dropTable.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.geendao.GeenDao_CityInfoDao;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_CityUtils {

    private DaoManager mManager;

    private static final String TAG = "GeenDao_CityUtils";

    /**
     * Every construction fetches the DaoManager singleton and passes the context to init before
     * storing it, so each later call can reach the DAO session through mManager.
     */
    public GeenDao_CityUtils(Context context) {

        if (mManager == null) {
            mManager = DaoManager.getInstance();
            mManager.init(context);
        }

    }

    /**
     * Splits values on commas, trims each item and skips blank ones, appending one "?" per kept
     * item and adding that item to args. For example, " 3, ,5" gives "?,?" and adds "3" and "5". A
     * null or all-blank input returns "" and adds nothing. args is appended to, not cleared, so
     * callers can bind several lists into one argument array in placeholder order.
     */
    private static String bindList(String values, List<String> args) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (String value : values.split(",")) {
                String v = value.trim();
                if (v.length() == 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append('?');
                args.add(v);
            }
        }
        return sb.toString();
    }

    /**
     * 完成Meizi记录的插入。如果id已经存在，则覆盖
     *
     * @param GeenDao_CityInfos
     * @return
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_CityInfo> GeenDao_CityInfos) {
        boolean flag = false;
        try {
            // runInTx wraps all inserts in one SQLite transaction. If any insert throws, the
            // transaction is not marked successful, so no row from the batch is kept, and the
            // method returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_CityInfo GeenDao_CityInfo : GeenDao_CityInfos) {
                        mManager.getDaoSession().insertOrReplace(GeenDao_CityInfo);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 清空表
     *
     * @return true清空成功  false 清空失败
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            // deleteAll removes every row of the entity's table. Any exception is caught and
            // reported as false.
            mManager.getDaoSession().deleteAll(GeenDao_CityInfo.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 通过id来查询 记录
     *
     * @param id
     */
    public GeenDao_CityInfo queryMeiziById(long id) {
        // load looks up the row by primary key and returns null when none matches.
        return mManager.getDaoSession().load(GeenDao_CityInfo.class, id);
    }

    /**
     * 查询集合 By raw SQL
     *
     * @param where       带占位符的sql语句
     * @param selectionArg 占位符参数
     */
    public List<GeenDao_CityInfo> queryMeiziByNativeSql(String where, String[] selectionArg) {
        // The session's queryRaw appends this text to its own SELECT over the entity's table, so
        // where must begin with a WHERE clause and its "?" marks must match selectionArg in count
        // and order.
        return mManager.getDaoSession().queryRaw(GeenDao_CityInfo.class, where, selectionArg);
    }

    /**
     * 查询集合 By Query Builder
     *
     * @param id
     */
    public List<GeenDao_CityInfo> queryMeiziByQueryBuilder(long id) {
        return mManager.getDaoSession().queryBuilder(GeenDao_CityInfo.class).where(GeenDao_CityInfoDao.Properties.Id.eq(id)).list();
    }

    /**
     * 通过id删除 通过表的id
     *
     * @param id
     */
    public void deleteById(long id) {
        // The row is loaded first because delete takes an entity. A missing id is silently
        // ignored.
        GeenDao_CityInfo GeenDao_CityInfo = queryMeiziById(id);
        if (GeenDao_CityInfo != null) {
            mManager.getDaoSession().delete(GeenDao_CityInfo);
        }
    }

    /**
     * 通过id删除多个
     *
     * @param ids
     */
    public void deleteByIds(String ids) {
        try {
            List<String> args = new ArrayList<>();
            // Trimmed, non-blank ids become placeholders. For example, "4,9" yields "Where id in
            // (?,?)" with args "4" and "9".
            String placeholders = bindList(ids, args);
            final List<GeenDao_CityInfo> list = queryMeiziByNativeSql("Where id in (" + placeholders + ")" + "", args.toArray(new String[0]));
            // The matching rows are fetched before the transaction and then deleted together
            // inside it. Any failure, including one in the query, is only printed.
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

    /**
     * 删除并重建表
     */
    public void dropTable() {
        // The true flag makes the drop tolerate a missing table. Creation then runs without an
        // if-not-exists guard, which is fine because the table was just dropped.
        GeenDao_CityInfoDao.dropTable(mManager.getDaoSession().getDatabase(), true);//删除表
        GeenDao_CityInfoDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    /**
     * 判断是否是空数据
     *
     * @return
     */
    public boolean panDuan() {
        // Fetching at most one row is enough to tell whether the table holds any data. The method
        // returns true for an empty table.
        List<GeenDao_CityInfo> list = mManager.getDaoSession().queryBuilder(GeenDao_CityInfo.class).limit(1).list();
        return list == null || list.size() == 0;

    }

    //根据县id找省市县的完整名称
    public String getDataFromxianids(String xianids) {
        String ss = "";
        try {
            // A non-numeric xianids makes parseLong throw. The exception is caught and the method
            // returns "".
            GeenDao_CityInfo GeenDao_cityInfoNew = queryMeiziById(Long.parseLong(xianids));
            if (GeenDao_cityInfoNew != null) {
                // The three names are joined with no separator. For example, "A", "B" and "C" give
                // "ABC".
                ss = GeenDao_cityInfoNew.getParentname0() + GeenDao_cityInfoNew.getParentname1() + GeenDao_cityInfoNew.getName();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return ss;
    }

    //根据多个省的名称找到省的数据
    public ArrayList<GeenDao_CityInfo> getDataFromShengName(String shengname) {
        List<GeenDao_CityInfo> GeenDao_cityInfos = new ArrayList<>();
        try {
            String names = "";
            List<String> args = new ArrayList<>();
            // Unlike bindList, items here are neither trimmed nor filtered. "X,Y" gives "?,?" with
            // args "X" and "Y", and a value with no comma is bound whole as a single "?".
            if (shengname.contains(",")) {
                String[] sss = shengname.split(",");
                for (int i = 0; i < sss.length; i++) {
                    names += "?,";
                    args.add(sss[i]);
                }
                if (!Utils.isEmpty(names)) {
                    names = names.substring(0, names.length() - 1);
                }
            } else {
                names = "?";
                args.add(shengname);
            }
            String where = "select * from GeenDao_CityInfo where name in (" + names + ")";
            // A null shengname fails at contains before this point. The catch below then returns
            // the empty list.
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(where, args.toArray(new String[0]));
            try {
            // When moveToFirst fails, the query returned no rows, and the empty list is returned.
            // The finally block still closes the cursor.
            if (!cursor.moveToFirst()) {
                GeenDao_cityInfos.clear();
                return (ArrayList<GeenDao_CityInfo>) GeenDao_cityInfos;
            }
            GeenDao_cityInfos.clear();
            // Each row is copied column by column using the upper-case column names, and the
            // cursor advances after each copy. getCount bounds the loop to exactly the returned
            // rows.
            for (int i = 0; i < cursor.getCount(); i++) {
                GeenDao_CityInfo GeenDao_cityInfo = new GeenDao_CityInfo();
                GeenDao_cityInfo.setComid(cursor.getString(cursor.getColumnIndex("COMID")));
                GeenDao_cityInfo.setId(cursor.getString(cursor.getColumnIndex("ID")));
                GeenDao_cityInfo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                GeenDao_cityInfo.setParentid(cursor.getString(cursor.getColumnIndex("PARENTID")));
                GeenDao_cityInfo.setParentid0(cursor.getString(cursor.getColumnIndex("PARENTID0")));
                GeenDao_cityInfo.setParentid1(cursor.getString(cursor.getColumnIndex("PARENTID1")));
                GeenDao_cityInfo.setParentname(cursor.getString(cursor.getColumnIndex("PARENTNAME")));
                GeenDao_cityInfo.setParentname0(cursor.getString(cursor.getColumnIndex("PARENTNAME0")));
                GeenDao_cityInfo.setParentname1(cursor.getString(cursor.getColumnIndex("PARENTNAME1")));
                GeenDao_cityInfo.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
                GeenDao_cityInfo.setIscapital(cursor.getString(cursor.getColumnIndex("ISCAPITAL")));
                GeenDao_cityInfo.setUpdatetime(cursor.getString(cursor.getColumnIndex("UPDATETIME")));
                GeenDao_cityInfo.setCount1(cursor.getInt(cursor.getColumnIndex("COUNT1")));
                GeenDao_cityInfo.setCount2(cursor.getInt(cursor.getColumnIndex("COUNT2")));
                GeenDao_cityInfo.setLat(cursor.getString(cursor.getColumnIndex("LAT")));
                GeenDao_cityInfo.setLng(cursor.getString(cursor.getColumnIndex("LNG")));
                GeenDao_cityInfo.setShortname_p(cursor.getString(cursor.getColumnIndex("SHORTNAME_P")));
                GeenDao_cityInfos.add(GeenDao_cityInfo);
                cursor.moveToNext();
            }
            // The cast holds because the list was created here as an ArrayList.
            return (ArrayList<GeenDao_CityInfo>) GeenDao_cityInfos;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return (ArrayList<GeenDao_CityInfo>) GeenDao_cityInfos;
        }
    }

    //根据市的名称和地区id找到市的数据
    public ArrayList<GeenDao_CityInfo> getDataFromShiName(String shiName, String shengid) {
        List<GeenDao_CityInfo> GeenDao_cityInfos = new ArrayList<>();
        try {
            String names = "";
            List<String> args = new ArrayList<>();
            if (shiName.contains(",")) {
                String[] sss = shiName.split(",");
                for (int i = 0; i < sss.length; i++) {
                    names += "?,";
                    args.add(sss[i]);
                }
                if (!Utils.isEmpty(names)) {
                    names = names.substring(0, names.length() - 1);
                }
            } else {
                names = "?";
                args.add(shiName);
            }
            // The name arguments are already in args when bindList appends the shengid values. The
            // argument order therefore matches the name placeholders followed by the parentid
            // placeholders. For example, shiName "A,B" and shengid "7" bind "A", "B", "7".
            String where = "select * from GeenDao_CityInfo where name in (" + names + ") and parentid in (" + bindList(shengid, args) + ")";
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(where, args.toArray(new String[0]));
            try {
            if (!cursor.moveToFirst()) {
                GeenDao_cityInfos.clear();
                return (ArrayList<GeenDao_CityInfo>) GeenDao_cityInfos;
            }
            GeenDao_cityInfos.clear();
            for (int i = 0; i < cursor.getCount(); i++) {
                GeenDao_CityInfo GeenDao_cityInfo = new GeenDao_CityInfo();
                GeenDao_cityInfo.setComid(cursor.getString(cursor.getColumnIndex("COMID")));
                GeenDao_cityInfo.setId(cursor.getString(cursor.getColumnIndex("ID")));
                GeenDao_cityInfo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                GeenDao_cityInfo.setParentid(cursor.getString(cursor.getColumnIndex("PARENTID")));
                GeenDao_cityInfo.setParentid0(cursor.getString(cursor.getColumnIndex("PARENTID0")));
                GeenDao_cityInfo.setParentid1(cursor.getString(cursor.getColumnIndex("PARENTID1")));
                GeenDao_cityInfo.setParentname(cursor.getString(cursor.getColumnIndex("PARENTNAME")));
                GeenDao_cityInfo.setParentname0(cursor.getString(cursor.getColumnIndex("PARENTNAME0")));
                GeenDao_cityInfo.setParentname1(cursor.getString(cursor.getColumnIndex("PARENTNAME1")));
                GeenDao_cityInfo.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
                GeenDao_cityInfo.setIscapital(cursor.getString(cursor.getColumnIndex("ISCAPITAL")));
                GeenDao_cityInfo.setUpdatetime(cursor.getString(cursor.getColumnIndex("UPDATETIME")));
                GeenDao_cityInfo.setCount1(cursor.getInt(cursor.getColumnIndex("COUNT1")));
                GeenDao_cityInfo.setCount2(cursor.getInt(cursor.getColumnIndex("COUNT2")));
                GeenDao_cityInfo.setLat(cursor.getString(cursor.getColumnIndex("LAT")));
                GeenDao_cityInfo.setLng(cursor.getString(cursor.getColumnIndex("LNG")));
                GeenDao_cityInfo.setShortname_p(cursor.getString(cursor.getColumnIndex("SHORTNAME_P")));
                GeenDao_cityInfos.add(GeenDao_cityInfo);
                cursor.moveToNext();
            }
            return (ArrayList<GeenDao_CityInfo>) GeenDao_cityInfos;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return (ArrayList<GeenDao_CityInfo>) GeenDao_cityInfos;
        }
    }

    /**
     * 根据县id  取县
     */
    public List<GeenDao_CityInfo> getDataFromxianid(String xianids) {
        List<GeenDao_CityInfo> GeenDao_cityInfos = new ArrayList<>();
        try {
            // The whole xianids string is passed to in() as one value, so only a row whose id
            // equals that exact string matches.
            GeenDao_cityInfos = mManager.getDaoSession().queryBuilder(GeenDao_CityInfo.class).where(GeenDao_CityInfoDao.Properties.Id.in(xianids)).list();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return GeenDao_cityInfos;
    }

    /**
     * 取父id下的区域，排除已经选择的区域id   传入已经选择的id  和  父id
     */
    public List<GeenDao_CityInfo> getDataOutHaveIdsByShengID(String ids, String id) {
        List<GeenDao_CityInfo> GeenDao_cityInfos = new ArrayList<>();
        try {
            // ids is split on commas; each trimmed, non-blank item is excluded.
            List<String> args = new ArrayList<>();
            // Only the filled args list is used. The placeholder string that bindList returns is
            // not needed because notIn takes the collection directly.
            bindList(ids, args);
            GeenDao_cityInfos = mManager.getDaoSession().queryBuilder(GeenDao_CityInfo.class).where(GeenDao_CityInfoDao.Properties.Id.notIn(args), GeenDao_CityInfoDao.Properties.Parentid.eq(id)).list();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return GeenDao_cityInfos;
    }

    //根据县id找县名称
    public String getDataFromxianName(String mcid) {
        String ss = "";
        try {
            // unique returns null when no row matches, and the method then returns "". An
            // exception, such as one thrown for more than one match, is printed and also gives "".
            GeenDao_CityInfo GeenDao_cityInfoNew = mManager.getDaoSession().queryBuilder(GeenDao_CityInfo.class).where(GeenDao_CityInfoDao.Properties.Id.eq(mcid)).unique();
            if (GeenDao_cityInfoNew != null) {
                ss = GeenDao_cityInfoNew.getName();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return ss;
    }

    //根据省的ID找到省的名称
    public String getShengNameFromIDS(String ids) {
        String str = "";
        try {
            List<String> args = new ArrayList<>();
            String where = "where id in (" + bindList(ids, args) + ")";
            // Every name found is followed by a comma, so the result keeps a trailing comma. For
            // example, two matches named A and B give "A,B,", and no match gives "".
            List<GeenDao_CityInfo> GeenDao_cityInfos = mManager.getDaoSession().queryRaw(GeenDao_CityInfo.class, where, args.toArray(new String[0]));
            for (int i = 0; i < GeenDao_cityInfos.size(); i++) {
                str += GeenDao_cityInfos.get(i).getName() + ",";
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return str;
    }


    /**
     * 获取市下面的数据  把已选择的排除掉   shi
     *
     * @param cityIds
     * @return
     */
    public List<GeenDao_CityInfo> getShi(String cityIds) {
        List<GeenDao_CityInfo> GeenDao_cityInfos = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // group_concat folds the ids of all rows with parentid '0' that are not in cityIds into
        // one comma-separated string. bindList can then split that string again.
        String sql = "select group_concat(id) from GeenDao_CityInfo where id not in (" + bindList(cityIds, args) + ") and parentid = '0'";
        try {
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, args.toArray(new String[0]));
            if (cursor.getCount() == 0) {
                //没有找到数据
            } else {
                if (!cursor.moveToFirst()) {
                    GeenDao_cityInfos.clear();
                    return GeenDao_cityInfos;
                }
                // Example: cityIds "5" with top-level ids 1, 5 and 7 gives ids "1,7". The next
                // query then returns the children of 1 and 7, excluding any id in cityIds.
                String ids = cursor.getString(0);
                cursor.close();
                List<String> whereArgs = new ArrayList<>();
                // whereArgs receives the cityIds values first and the group_concat ids second,
                // which matches the order of the two placeholder lists.
                String where = " where id not in (" + bindList(cityIds, whereArgs) + ") and parentid in (" + bindList(ids, whereArgs) + ")";
                GeenDao_cityInfos = mManager.getDaoSession().queryRaw(GeenDao_CityInfo.class, where, whereArgs.toArray(new String[0]));
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return GeenDao_cityInfos;
    }

    /**
     * 获取市下面的数据  把已选择的排除掉   qu
     *
     * @param cityIds
     * @param shengId
     * @return
     */
    public List<GeenDao_CityInfo> getQu(String cityIds, String shengId) {
        List<GeenDao_CityInfo> GeenDao_cityInfos = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // The same args list collects the excluded ids and then the parent ids, matching the two
        // "in" lists from left to right.
        String where = " where id not in (" + bindList(cityIds, args) + ") and parentid in (" + bindList(shengId, args) + " )";
        try {
            GeenDao_cityInfos = mManager.getDaoSession().getGeenDao_CityInfoDao().queryRaw(where, args.toArray(new String[0]));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return GeenDao_cityInfos;
    }

    /**
     * 获取省下所有的市
     *
     * @param id
     * @return
     */
    public List<GeenDao_CityInfo> getDataFromShengId(String id) {
        List<GeenDao_CityInfo> GeenDao_cityInfos = new ArrayList<>();
        try {
            // Returns rows whose parentid0 equals id, leaving out those whose iscapital equals 0.
            GeenDao_cityInfos = mManager.getDaoSession().queryBuilder(GeenDao_CityInfo.class).where(GeenDao_CityInfoDao.Properties.Parentid0.eq(id), GeenDao_CityInfoDao.Properties.Iscapital.notEq(0)).list();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return GeenDao_cityInfos;
    }

    public ArrayList<GeenDao_CityInfo> getAllCity() {
        List<GeenDao_CityInfo> GeenDao_cityInfos = new ArrayList<>();
        try {
            GeenDao_cityInfos = mManager.getDaoSession().queryBuilder(GeenDao_CityInfo.class).list();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_CityInfo>) GeenDao_cityInfos;
    }

    /**
     * 根据市的名字和区的名字  查询区的数据
     *
     * @param shiName
     * @param quName
     * @return
     */
    public GeenDao_CityInfo getCityByShiNameQuName(String shiName, String quName) {
        try {
            List<GeenDao_CityInfo> GeenDao_cityInfos = new ArrayList<>();
            String where = " where type = '2' and name = ? and parentname1 = ?";
            // queryRaw binds its varargs in order, so quName fills the name placeholder and
            // shiName fills parentname1. Only a row of type '2' can match.
            GeenDao_cityInfos = mManager.getDaoSession().getGeenDao_CityInfoDao().queryRaw(where, quName, shiName);
            if (GeenDao_cityInfos.size() != 0) {
                // When several rows match, only the first one returned is used. When none match,
                // the method returns null.
                return GeenDao_cityInfos.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return null;
    }


    //查询总条数
    public long queryCount() {
        long count = 0;
        try {
            // Counts every row in the table. The method returns 0 if the count throws.
            count = mManager.getDaoSession().queryBuilder(GeenDao_CityInfo.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return count;
    }


    //根据id 取数据
    public GeenDao_CityInfo getDataFromId(String id) {
        try {
            // Returns null both when no row matches and when the query throws.
            return mManager.getDaoSession().queryBuilder(GeenDao_CityInfo.class).where(GeenDao_CityInfoDao.Properties.Id.eq(id)).unique();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return null;
    }

}
