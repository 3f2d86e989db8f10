/*
 * Reads and writes the local user table through a greenDAO session taken from the shared
 * DaoManager, for search screens, ranking lists and balance updates. Most lookups build either
 * greenDAO QueryBuilder conditions or raw WHERE fragments with bound '?' parameters.
 * Comma-separated id lists go through bindList, which turns each id into one placeholder. The page
 * lists take a 1-based page number and use fixed pages of 15 rows, with page n starting at row
 * (n-1)*15. Nearly every method catches exceptions, prints them, and returns an empty list, an
 * empty string, zero or null instead of throwing.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.geendao.GeenDao_UserDao;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GeenDao_UserUtils {

    private static final String TAG = "GeenDao_UserUtils";
    /**
     * Shared manager that supplies the DaoSession; every query in this class goes through its
     * getDaoSession().
     */
    private DaoManager mManager;


    /**
     * Each new instance calls init with the given context on the singleton manager, so the session
     * is ready before any method here runs.
     */
    public GeenDao_UserUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    };


    /**
     * 1.. 插入多条数据
     * @param meizis
     * @return
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_User> meizis) {
        // Rows are written one by one with insertOrReplace, so a row whose key already exists is
        // overwritten instead of failing. There is no transaction around the loop: if one row
        // throws, the rows before it stay written and false is returned.
        boolean flag = false;
        try {
            for (GeenDao_User meizi : meizis) {
                mManager.getDaoSession().insertOrReplace(meizi);
            }

            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Removes every row of the user table; returns true on success and false if the session
     * throws.
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(GeenDao_User.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 3. 根据Id查询
     * @param key
     * @return
     */
    public GeenDao_User queryMeiziById(long key) {
        // Loads by primary key; greenDAO returns null when no row has that key.
        return mManager.getDaoSession().load(GeenDao_User.class, key);
    }

    /**
     * 4. 使用native sql进行查询操作
     */
    public List<GeenDao_User> queryMeiziByNativeSql(String sql, String[] conditions) {
        // sql is a raw fragment such as "WHERE ..." that greenDAO appends to its own SELECT, and
        // conditions fill its '?' marks in order.
        return mManager.getDaoSession().queryRaw(GeenDao_User.class, sql, conditions);
    }

    /**
     * 5. 使用queryBuilder 进行查询
     */
    public List<GeenDao_User> queryMeiziByQueryBuilder(long id) {
        // Matches the Userid property against the given number and may return several rows, unlike
        // queryUserByUserId, which expects one.
        QueryBuilder<GeenDao_User> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_User.class);

        return queryBuilder.where(GeenDao_UserDao.Properties.Userid.eq(id)).list();
    }

    /**
     * 查询userids集合的数据
     * @param ids
     * @return
     */
    public List<GeenDao_User> queryUserByUserIds(String ids) {
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
        try {
            List<String> args = new ArrayList<>();
            // bindList adds one '?' per id and puts the ids into args in the same order. For ids
            // "5,7" the fragment becomes "WHERE USERID IN (?,?)" with args ["5","7"].
            String sql = "WHERE USERID IN ("+bindList(ids, args)+")";
            users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql, args.toArray(new String[0]));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return users;
    }

    //获取所有人员
    public List<GeenDao_User> getUserByZuZhiRoleAndIsHide() {
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
        try {
            // Only roles 1, 2, 3 and 6 with ISHIDE 0 are returned; any exception leaves the empty
            // list.
            String sql = "WHERE ROLE IN (1,2,3,6) AND ISHIDE = 0";
            users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return users;
    }

    /**
     * 6.删除单条记录
     */
    public void deleteById(long key) {
        // Loads the entity first because the session's delete takes an entity, not a key.
        GeenDao_User meizi2 = queryMeiziById(key);
        mManager.getDaoSession().delete(meizi2);
    }

    /**
     * 删除符合userid的全部记录
     * @param ids
     */
    public void deleteByIds(String ids) {
        try {
            // The matching rows are read before the transaction, then deleted one by one inside
            // runInTx so all deletes commit together. users is final because the anonymous
            // Runnable captures it.
            final List<GeenDao_User> users = queryUserByUserIds(ids);
            mManager.getDaoSession().runInTx(new Runnable(){
                @Override
                public void run() {
                    for (int i = 0; i < users.size(); i++){
                         mManager.getDaoSession().delete(users.get(i));
                    }
                }
            });
        } catch (Exception e) {
            System.out.println(e.toString());
        }

    }

    /**
     * 7.修改一条数据
     */
    public void update(GeenDao_User meizi) {
       try {
           // Updates by the entity's key; a failure is printed and not passed to the caller.
           mManager.getDaoSession().update(meizi);
       }catch (Exception e){
           System.out.println(e.toString());
       }
    }


    /**
     * 根据userid查询单条数据，查不到时返回空对象
     * @param userid
     * @return
     */
    public GeenDao_User queryUserByUserId(String userid) {
        GeenDao_User users = null;
        try {
            QueryBuilder<GeenDao_User> builder = mManager.getDaoSession().queryBuilder(GeenDao_User.class);
            // unique() expects at most one row with this userid; if more match it throws, and the
            // throw is caught below.
            users = builder.where(GeenDao_UserDao.Properties.Userid.eq(userid)).unique();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        // Callers never get null here: when nothing matches or the query fails, a blank entity is
        // returned instead.
        if (users == null){
            users = new GeenDao_User();
        }
        return users;
    }


    public ArrayList<GeenDao_User> getUserInfoByStateKw(String dataType, int limit, int pageSize, String keyWord) {
        ArrayList<GeenDao_User> userArray = new ArrayList<>();
        // limit is a 1-based page number. For limit 3 and pageSize 20, ofs is 2 and the query
        // skips 40 rows.
        int ofs = limit - 1;
        try {
            QueryBuilder<GeenDao_User> builder = mManager.getDaoSession().queryBuilder(GeenDao_User.class);
            List<GeenDao_User> users = new ArrayList<GeenDao_User>();
            // dataType "1" keeps visible rows with Isywy "1"; "2" keeps visible rows whose Role is
            // "6" or whose Isywy is "1"; "3" keeps hidden rows. Every branch also requires the
            // keyword inside Username or Mobile. Any other dataType leaves the empty list.
            if (dataType.equals("1")){
                users = builder.where(GeenDao_UserDao.Properties.Isywy.eq("1"),
                        GeenDao_UserDao.Properties.Ishide.eq("0"),builder.or(GeenDao_UserDao.Properties.Username.like("%" + keyWord + "%"),
                        GeenDao_UserDao.Properties.Mobile.like("%" + keyWord + "%")))
                        .limit(pageSize).offset(ofs * pageSize).list();
            } else if (dataType.equals("2")){
                users = builder.where(GeenDao_UserDao.Properties.Ishide.eq("0"),
                        builder.or(GeenDao_UserDao.Properties.Role.eq("6"),
                        GeenDao_UserDao.Properties.Isywy.eq("1")),builder.or(GeenDao_UserDao.Properties.Username.like("%" + keyWord + "%"),
                        GeenDao_UserDao.Properties.Mobile.like("%" + keyWord + "%")))
                        .limit(pageSize).offset(ofs * pageSize).list();
            } else if (dataType.equals("3")){
                users = builder.where(GeenDao_UserDao.Properties.Ishide.eq("1"),builder.or(GeenDao_UserDao.Properties.Username.like("%" + keyWord + "%"),
                        GeenDao_UserDao.Properties.Mobile.like("%" + keyWord + "%")))
                        .limit(pageSize).offset(ofs * pageSize).list();
            }
            // The cast relies on list() giving back an ArrayList.
            userArray = (ArrayList<GeenDao_User>) users;

        } catch (Exception e) {
            System.out.println(e.toString());
            // Unlike most methods here, an exception makes this return null, so callers must
            // handle null.
            return null;
        }
        return userArray;
    }


    /**
     * 1.查询指定类型的数据
     * @param dataType
     * @param limit
     * @param pageSize
     * @return
     */
    public ArrayList<GeenDao_User> getUserInfoByState(String dataType, int limit, int pageSize) {
        ArrayList<GeenDao_User> userArray;
        try {
            // Same page arithmetic as getUserInfoByStateKw: page 1 starts at offset 0 and page 2
            // at pageSize.
            int ofs = limit - 1;
            QueryBuilder<GeenDao_User> builder = mManager.getDaoSession().queryBuilder(GeenDao_User.class);
            List<GeenDao_User> users = new ArrayList<GeenDao_User>();
            // The three branches all require Ishide "0": "1" adds Isywy "1", "2" adds Role "6",
            // and "3" adds nothing more. Unknown types give an empty list.
            if (dataType.equals("1")){
                users = builder.where(GeenDao_UserDao.Properties.Ishide.eq("0"),
                        GeenDao_UserDao.Properties.Isywy.eq("1"))
                        .limit(pageSize).offset(ofs * pageSize).list();
            } else if (dataType.equals("2")){
                users = builder.where(GeenDao_UserDao.Properties.Ishide.eq("0"),
                        GeenDao_UserDao.Properties.Role.eq("6"))
                        .limit(pageSize).offset(ofs * pageSize).list();
            } else if (dataType.equals("3")){
                users = builder.where(GeenDao_UserDao.Properties.Ishide.eq("0"))
                        .limit(pageSize).offset(ofs * pageSize).list();
            }
            userArray = (ArrayList<GeenDao_User>) users;

        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
        return userArray;
    }



    /**
     * 2.客户排行修改余均
     */
    public void updateYueJunByClientId(String clientId, String money_balance) {
        try {
            //修改余均金额
            GeenDao_User up_user = queryMeiziById(Long.parseLong(clientId));
            up_user.setMoney_yuejun(money_balance);
            update(up_user);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 3.客户排行修改余均
     */
    public void updateYueJunDateByClientId(String clientId, final String money_balance, String time) {
        // Final copies are needed because the anonymous Runnable below captures them.
        final String id = clientId;
        final String yuejunmoney = money_balance;
        try {
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // The table name comes from the entity's simple class name, GeenDao_User,
                    // which matches the table named in the raw queries below. The value is written
                    // with SQL directly, not through a loaded entity.
                    String sql = "UPDATE "+ GeenDao_User.class.getSimpleName()+" SET money_yuejun = ?  WHERE userid = ?";
                    //修改余均金额
                    mManager.getDaoSession().getDatabase().execSQL(sql, new Object[]{yuejunmoney, id});
                }
            });
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }





    public ArrayList<GeenDao_User> searchAllPersonByYuejun(String keyWord, int limit, long timeTemp) {
        int ofs = limit - 1;
        ArrayList<GeenDao_User> list = new ArrayList<GeenDao_User>();
        try {
            // The subquery exposes money_yuejun again as generalData2. The filter keeps rows with
            // role '6' or isywy '1' whose username or mobile contains the keyword. Adding +0 turns
            // the stored text into a number before sorting, so "100" sorts above "20". Ties are
            // broken by updatetime, newest first. limit works as a 1-based page: page 2 gives
            // "limit 15,15".
            String sql = "select * from ( " +
                    "select money_yuejun as generalData2,* from GeenDao_User) as a " +
                    "where ( a.role = '6' or isywy = '1' ) " +
                    "and ( a.username like ? or a.mobile like ? ) " +
                    "order by a.generalData2+0 desc , a.updatetime desc " +
                    "limit "+ofs*15+",15";
            String like = "%" + keyWord + "%";

            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{like, like});
            // setCursorToList expects the cursor to already sit on a row, so it is only called
            // after moveToFirst succeeds.
            if (cursor.getCount() != 0){
                if (cursor.moveToFirst()) {
                    setCursorToList(cursor, list);
                }
            }
            // The cursor is closed on the normal path. If an exception comes before this line,
            // control goes to the catch.
            cursor.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        return list;
    }

    public ArrayList<GeenDao_User> searchPersonBySort(String keyWord, int limit, String sortType) {
        ArrayList<GeenDao_User> list = new ArrayList<>();
        int ofs = limit - 1;
        try {
            // The keyword must appear in username or mobile, with no role or visibility filter.
            String sql = "select * from ( " +
                    "select money_yuejun as generalData2,* from GeenDao_User) as a " +
                    " where a.username like ? or a.mobile like ? ";
            // sortType "0" orders by money_yuejun, "1" by money_qimo_last and "2" by
            // money_balance_ywqk, each taken as a number and in descending order. Any other value
            // appends no ORDER BY or LIMIT, so every matching row comes back unpaged.
            if (sortType.equals("0")){
                String end = "order by a.generalData2+0 desc " +
                        "limit "+ofs*15+",15";
                sql = sql + end;
            } else if (sortType.equals("1")){
                String end = "order by money_qimo_last+0 desc " +
                        "limit "+ofs*15+",15";
                sql = sql + end;
            } else if (sortType.equals("2")){
                String end = "order by money_balance_ywqk+0 desc " +
                        "limit "+ofs*15+",15";
                sql = sql + end;
            }
            String like = "%" + keyWord + "%";
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{like, like});
            if (cursor.getCount() != 0){
                if (cursor.moveToFirst()) {
                    setCursorToList(cursor, list);
                }
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        return list;
    }

    /**
     * Copies one cursor row into a new entity per pass, reading columns by their upper-case names.
     * The do-while reads the current row before moving on, which is why callers must position the
     * cursor first. The generalData2 alias added by the callers' subqueries is not read.
     */
    private void setCursorToList(Cursor cursor, ArrayList<GeenDao_User> list) {
        do {
            GeenDao_User users = new GeenDao_User();
            users.setHeadimg(cursor.getString(cursor.getColumnIndex("HEADIMG")));
            users.setUsername(cursor.getString(cursor.getColumnIndex("USERNAME")));
            users.setMobile(cursor.getString(cursor.getColumnIndex("MOBILE")));
            users.setUserid(cursor.getString(cursor.getColumnIndex("USERID")));
            users.setIsywy(cursor.getString(cursor.getColumnIndex("ISYWY")));
            // ISHIDE and the MONEY_BALANCE_FLCJ, MONEY_QIMO_LAST, MONEY_QIMO_LASTDFK and
            // MONEY_BALANCE_YWQK columns are read as numbers; the other columns are read as text.
            users.setIshide(cursor.getInt(cursor.getColumnIndex("ISHIDE")));
            users.setUpdatetime(cursor.getString(cursor.getColumnIndex("UPDATETIME")));
            users.setSalearea(cursor.getString(cursor.getColumnIndex("SALEAREA")));
            users.setCategoryids(cursor.getString(cursor.getColumnIndex("CATEGORYIDS")));
            users.setSeriesids(cursor.getString(cursor.getColumnIndex("SERIESIDS")));
            users.setAttrids(cursor.getString(cursor.getColumnIndex("ATTRIDS")));
            users.setSaleprovince(cursor.getString(cursor.getColumnIndex("SALEPROVINCE")));
            users.setSalecity(cursor.getString(cursor.getColumnIndex("SALECITY")));
            users.setComid(cursor.getString(cursor.getColumnIndex("COMID")));
            users.setRole(cursor.getString(cursor.getColumnIndex("ROLE")));
            users.setActtype(cursor.getString(cursor.getColumnIndex("ACTTYPE")));
            users.setDeviceName(cursor.getString(cursor.getColumnIndex("DEVICE_NAME")));
            users.setVersion(cursor.getString(cursor.getColumnIndex("VERSION")));
            users.setSystem(cursor.getString(cursor.getColumnIndex("SYSTEM")));
            users.setMobilerole(cursor.getString(cursor.getColumnIndex("MOBILEROLE")));
            users.setPostid(cursor.getString(cursor.getColumnIndex("POSTID")));
            users.setPostid_ty(cursor.getString(cursor.getColumnIndex("POSTID_TY")));
            users.setMoney_balance_flcj(cursor.getFloat(cursor.getColumnIndex("MONEY_BALANCE_FLCJ")));
            users.setMoney_yuejun(cursor.getString(cursor.getColumnIndex("MONEY_YUEJUN")));
            users.setFmonth_lastdfk(cursor.getString(cursor.getColumnIndex("FMONTH_LASTDFK")));
            users.setMoney_qimo_last(cursor.getFloat(cursor.getColumnIndex("MONEY_QIMO_LAST")));
            users.setMoney_qimo_lastdfk(cursor.getFloat(cursor.getColumnIndex("MONEY_QIMO_LASTDFK")));
            users.setFmonth_last(cursor.getString(cursor.getColumnIndex("FMONTH_LAST")));
            users.setMoney_balance_ywqk(cursor.getFloat(cursor.getColumnIndex("MONEY_BALANCE_YWQK")));
            list.add(users);
        } while (cursor.moveToNext());
    }

    /**
     * 删除重置表
     */
    public void dropTable() {
        // Drops the user table with ifExists true, so a missing table does not throw. It then
        // recreates the table from the DAO's schema with ifNotExists false. The order matters:
        // creating it first would fail while the old table still exists.
        GeenDao_UserDao GeenDao_UserDao = mManager.getDaoSession().getGeenDao_UserDao();
        //删除表
        GeenDao_UserDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        //重新创建表
        mManager.getDaoSession().getGeenDao_UserDao();
        GeenDao_UserDao.createTable(mManager.getDaoSession().getDatabase(), false);

    }

    /**
     * 客户中查询业务员名称
     */
    public List<GeenDao_User> queryUserToListByUserIds(String ids ,ArrayList<Entity_Client> clientList) {
        // Loads the users named in ids, then attaches a small Entity_User with id, isywy, username
        // and mobile to each client whose ywyid equals one of their userids. The user list is
        // returned either way.
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
        String id = "";
        // Strips one trailing comma, so "4,9," becomes "4,9"; bindList would also skip the empty
        // part.
        if (ids.endsWith(",")){
            id = ids.substring(0, ids.length() - 1);
        }else {
            id = ids;
        }
        try {
            List<String> args = new ArrayList<>();
            String sql = "WHERE USERID IN ("+bindList(id, args)+")";
            users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql, args.toArray(new String[0]));
            // For every client, all loaded users are compared. If several users share the same
            // userid, the last one compared is the one left on the client.
            for (int j =0 ; j<clientList.size(); j++){
                for (int i =0 ; i<users.size(); i++){
                    if (clientList.get(j).getYwyid().equals(users.get(i).getUserid())){
                        Entity_User entityUser = new Entity_User();
                        entityUser.setId(users.get(i).getUserid());
                        entityUser.setIsywy(users.get(i).getIsywy());
                        entityUser.setUsername(users.get(i).getUsername());
                        entityUser.setMobile(users.get(i).getMobile());
                        clientList.get(j).setUserinfo(entityUser);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return users;
    }



    public ArrayList<GeenDao_User> getUserInfoByRoleAndRankLevle(String ranklevel, int limit, String keyWord) {
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
        int ofs = limit - 1;
        try {
            String like = "%" + keyWord + "%";
            List<String> args = new ArrayList<>();
            // The two LIKE values are added before bindList runs, so they fill the first two '?'
            // marks and the ranklevel ids fill the IN list after them. This order must match the
            // order of the marks in the SQL. For ranklevel "2,3" the list holds [like, like, "2",
            // "3"].
            args.add(like);
            args.add(like);
            String sql = "WHERE (USERNAME LIKE ? OR MOBILE LIKE ? ) AND ROLE IN (1,2,3,6) AND RANKLEVEL IN ("+bindList(ranklevel, args)+") "
                    +" LIMIT "+ofs*15+",15";
            users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql, args.toArray(new String[0]));

        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_User>) users;
    }



    public String queryTiHuoYuan() {
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
        String s= "";
        try {
            // Takes every user with role 1, 2, 3 or 6, whether hidden or not.
            String sql = "WHERE ROLE IN (1,2,3,6) ";
            users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql);

            // Each name is followed by a comma, so users A and B give "A,B,". No matches give "".
            for (int i = 0 ; i < users.size(); i++){
                s+=users.get(i).getUsername() + ",";
            }

        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return s;
    }

    /**
     * 查询表数量
     */
    public long queryCount() {
        long count = 0;
        try {
            QueryBuilder<GeenDao_User> builder = mManager.getDaoSession().queryBuilder(GeenDao_User.class);
            // Counts every row in the user table; on an error the initial 0 is returned.
            count = builder.count();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return count;
    }

    /**
     * money_balance_ywqk 合计
     */
    public Float getAllMoney_Ywqk() {
        Float money = 0f;
        try{
            // Rows with a zero balance are left out of the sum. An aggregate query always returns
            // exactly one row.
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery("SELECT SUM(money_balance_ywqk) FROM GeenDao_User WHERE money_balance_ywqk != 0", new String[]{});
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    money = cursor.getFloat(0);
                }
            }
            cursor.close();
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return money;
    }

    public ArrayList<GeenDao_User> getUserInFoBykw(int limit, String keyWord) {
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
        int ofs = limit - 1;
        try {
            // Searches name or mobile only, 15 rows per page. The keyword is given to both '?'
            // marks.
            String sql = "WHERE (USERNAME LIKE ? OR MOBILE LIKE ? ) "
                    +" LIMIT "+ofs*15+",15";
            String like = "%" + keyWord + "%";
            users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql, like, like);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_User>) users;
    }

    public void updatePostid(String selectUserid, String postId_ty) {
        // Looks the user up by the userid column, not by primary key, then writes the new
        // POSTID_TY through update.
        GeenDao_User user = queryUserByUserId(selectUserid);
        if (user != null){
            user.setPostid_ty(postId_ty);
            update(user);
        }
    }
    public ArrayList<GeenDao_User> getUserInFoByPostId(String keyWord, String postID_ing, int limit,int clickPosition) {
        int ofs = limit - 1;
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
         String where = "";
        if (clickPosition == 2){
            where = " AND ROLE in (1,2,3)";
        }
        try {
            // Wrapping POSTID_TY in commas lets a plain LIKE match one whole entry of its comma
            // list. For POSTID_TY "3,15" the text ",3,15," matches "%,15,%" but not "%,5,%".
            // clickPosition 2 also limits roles to 1, 2 and 3. Results are sorted by USERID
            // descending and paged by 15.
            String sql = "WHERE (USERNAME LIKE ? OR MOBILE LIKE ? ) AND ','||POSTID_TY||',' LIKE ? "+where
                    + "  AND ISHIDE = 0 ORDER BY USERID DESC " +" LIMIT "+ofs*15+",15";
            String like = "%" + keyWord + "%";
            users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql, like, like, "%," + postID_ing + ",%");
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_User>) users;
    }

    public ArrayList<GeenDao_User> getUserInFoByNoPostId(String keyWord, String postID_ing, int limit,int clickPosition) {
        int ofs = limit - 1;
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
        String where = "";
        if (clickPosition == 2){
            where = " AND ROLE in (1,2,3)";
        }
        try {
            // Same filter as getUserInFoByPostId but inverted with NOT LIKE, so it lists visible
            // users whose POSTID_TY does not contain postID_ing as a whole entry.
            String sql = "WHERE (USERNAME LIKE ? OR MOBILE LIKE ? ) AND ','||POSTID_TY||',' NOT LIKE ? "+where
                    + "  AND ISHIDE = 0 ORDER BY USERID DESC " +" LIMIT "+ofs*15+",15";
            String like = "%" + keyWord + "%";
            users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql, like, like, "%," + postID_ing + ",%");
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_User>) users;
    }


    public ArrayList<GeenDao_User> getUserInFoByKuaiJi(String userIde) {
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
        // An empty id skips the query and gives an empty list. Otherwise it returns every visible
        // user whose POSTID_TY list has that id as a whole entry, with no paging.
        if (!Utils.isEmpty(userIde)) {
            String sql = "WHERE ISHIDE = 0 AND ','||POSTID_TY||',' LIKE ?";
            try {
                users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql, "%," + userIde + ",%");
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        return (ArrayList<GeenDao_User>) users;
    }

    public ArrayList<GeenDao_User> getUserInFoByType(String keyWord, String userId, int limit, String Usertype) {
        int ofs = limit - 1;
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
        try {
            String role = "";
            // Usertype is parsed as an integer for getRoleByType. A non-numeric value throws, and
            // the catch leaves an empty list.
            if (!Utils.isEmpty(Usertype)){
                role = getRoleByType(Integer.parseInt(Usertype));
            }
            String where = "";
            // "22" and "12" both map to roles 1, 2, 3 and then add ISYWY '0' or '1'. Other types
            // only add the role list, and an empty type adds no role filter.
            if (Utils.isEmpty(Usertype)) {
                where = "";
            }else if (Usertype.equals("22")) {
                where = " AND ROLE IN ("+role+") AND ISYWY == '0' ";
            } else if (Usertype.equals("12")) {
                where = " AND ROLE IN ("+role+") AND ISYWY == '1' ";
            } else {
                where = " AND ROLE IN ("+role+") ";
            }
            List<String> args = new ArrayList<>();
            // Parameters are added in the same order their '?' marks are placed in the SQL: two
            // keyword values, then the POSTID_TY pattern. Leaving out a condition also leaves out
            // its parameters.
            if (!Utils.isEmpty(keyWord)) {
                args.add("%" + keyWord + "%");
                args.add("%" + keyWord + "%");
            }
            if (!Utils.isEmpty(userId)) {
                args.add("%," + userId + ",%");
            }
            String sql = "WHERE ISHIDE = 0 "
                    +( Utils.isEmpty(keyWord) ? "" : " AND (USERNAME LIKE ? OR MOBILE LIKE ? )")
                    +(Utils.isEmpty(userId) ? "" : " AND ','||POSTID_TY||',' LIKE ? ")
                    + where + " ORDER BY USERID DESC " +" LIMIT "+ofs*15+",15";
            users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql, args.toArray(new String[0]));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_User>) users;
    }

    public ArrayList<GeenDao_User> getUserInFoByDaiFuKuan(String keyword, int limit, String usertype) {
        int ofs = limit - 1;
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
        try {
            String where = "";
            if (!Utils.isEmpty(usertype)) {
                // Only usertype "0" adds a filter, keeping rows whose money_arrearage, taken as a
                // number, is above 0. The list is then sorted by that amount, largest first.
                if (usertype .equals( "0" )) {
                    where = " AND money_arrearage+0 > 0 ";
                }

            }
            String[] args = Utils.isEmpty(keyword) ? new String[0]
                    : new String[]{"%" + keyword + "%", "%" + keyword + "%"};
            String sql = "WHERE ISHIDE = 0 "
                    + (Utils.isEmpty(keyword) ? "" : " AND (USERNAME LIKE ? OR MOBILE LIKE ? )")
                    + where +
                    " AND ROLE IN (1,2,3,6) ORDER BY money_arrearage+0 DESC " + " LIMIT " + ofs * 15 + ",15";
            users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql, args);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_User>) users;
    }

    public ArrayList<GeenDao_User> getUserInFoByYingShouKuan(String keyword, int limit, String usertype) {
        int ofs = limit - 1;
        List<GeenDao_User> users = new ArrayList<GeenDao_User>();
        try {
            String where = "";
            if (!Utils.isEmpty(usertype)) {
                // Usertype "0" keeps only negative money_balance_flcj values. The ascending sort
                // puts the most negative balance first.
                if (usertype .equals( "0" )) {
                    where = " AND money_balance_flcj < 0 ";
                }

            }
            String[] args = Utils.isEmpty(keyword) ? new String[0]
                    : new String[]{"%" + keyword + "%", "%" + keyword + "%"};
            String sql = "WHERE ISHIDE = 0 "
                    + (Utils.isEmpty(keyword) ? "" : " AND (USERNAME LIKE ? OR MOBILE LIKE ? )")
                    + where +
                    " AND ROLE IN (1,2,3,6) ORDER BY money_balance_flcj ASC " + " LIMIT " + ofs * 15 + ",15";
            users = mManager.getDaoSession().queryRaw(GeenDao_User.class, sql, args);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_User>) users;
    }

    public String getUidByKw(String key) {
        // Returns the distinct userids of matching users joined by commas, ready for
        // bindList-based methods such as queryUserByUserIds. With no matches, SQLite's
        // group_concat gives NULL, so the result can be null rather than "".
        String sql = "SELECT group_concat(DISTINCT userid) as ids from GeenDao_User where (USERNAME LIKE ? OR MOBILE LIKE ? )";
        String ids = "";
        try{
            String like = "%" + key + "%";
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{like, like});
            if (cursor.getCount() != 0){
                if (cursor.moveToFirst()) {
                    ids = cursor.getString(cursor.getColumnIndex("ids"));
                }
            }
            cursor.close();
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return ids;
    }

    public GeenDao_User upDataMoneyByUserId(String userid, String arrearageMoney) {
        // userid is used as the primary key. If no row has it, load returns null, the setter
        // throws and the exception is printed, and null is returned. A non-numeric userid throws
        // before the try and reaches the caller.
        GeenDao_User user = queryMeiziById(Long.parseLong(userid));
        try {
            user.setMoney_arrearage(arrearageMoney);
            mManager.getDaoSession().update(user);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return user;
    }


    public String queryUserIdsByUserRanklevel(String ranklevel) {
        String useids= "";
        try {
            // Adding +0 on both sides compares the values as numbers, so a stored "03" matches the
            // argument "3". Matching userids come back as one comma-joined string, or null when
            // none match.
            String sql = "select GROUP_CONCAT(userid) as userids from GeenDao_User where ranklevel+0 = ?+0";
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{ranklevel});
            if (cursor.getCount() != 0){
                if (cursor.moveToFirst()) {
                    useids = cursor.getString(cursor.getColumnIndex("userids"));
                }
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return useids;
    }

    /**
     * Turns a comma list into matching '?' marks and appends each trimmed, non-empty value to
     * args. " 5, ,7," gives "?,?" and adds "5" and "7". A null or empty csv returns "" and adds
     * nothing.
     */
    private static String bindList(String csv, List<String> args) {
        StringBuilder marks = new StringBuilder();
        if (csv != null) {
            for (String part : csv.split(",")) {
                String value = part.trim();
                if (value.isEmpty()) {
                    continue;
                }
                if (marks.length() > 0) {
                    marks.append(',');
                }
                marks.append('?');
                args.add(value);
            }
        }
        return marks.toString();
    }

    private String getRoleByType(int Usertype) {
        String runkLevel = "1,2,3,6";
        // Maps a user type to the role list used in "ROLE IN (...)". Cases 2 and 12 have no break
        // and fall through to 22, which sets "1,2,3" in every case. Types 13 and 23 keep the
        // initial "1,2,3,6", and any unlisted type returns "".
        switch (Usertype) {
            case 1:
                runkLevel = "0";
                break;
            case 2:
                runkLevel = "1,2,3";
            case 12:
                runkLevel = "1,2,3";
            case 22:
                runkLevel = "1,2,3";
                break;
            case 3:
                runkLevel = "5";
                break;
            case 4:
                runkLevel = "4";
                break;
            case 13:
            case 23:
                break;
            case 7:
                runkLevel = "1,2";
                break;
            case 8:
                runkLevel = "6";
                break;
            case 9:
                runkLevel = "7";
                break;
            case 14:
                runkLevel = "2";
                break;
            case 15:
                runkLevel = "1";
                break;
            default:
                runkLevel = "";
                break;
        }

        return runkLevel;
    }
}
