/*
 * Reads and writes GeenDao_Client rows through the greenDAO session held by DaoManager. It covers
 * batch upserts that keep only newer records, deletes, field updates, and paged lists filtered by
 * ywyid, levelid, ishide, coordinates and keyword. Most lookups are raw SQLite queries with ?
 * placeholders. splitIds and placeholders turn a comma-separated id string into bound arguments
 * and a matching "?,?,…" list. setCursorToData copies raw-cursor rows into GeenDao_Client objects
 * by column name. Many methods catch and print failures and then return null, an empty list, an
 * empty string or zero. Pages start at 1, so page n skips (n-1)*size rows.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.geendao.GeenDao_ClientDao;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class GeenDao_ClientUtils {

    private static final String TAG = "GeenDao_ClientUtils";
    /**
     * Shared by every method, which asks it for the session on each call instead of caching a DAO
     * here.
     */
    private DaoManager mManager;

    public GeenDao_ClientUtils(Context context) {
        // The manager is fetched and given the context before any method can run, since every
        // method reads the session from it.
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**表中插入多个数据
     *
     * */
    public boolean insertMultMeizi(final ArrayList<GeenDao_Client> geenDao_clients, final Gson gson) {
        // The result is true only when the whole batch finished without an exception.
        boolean flag = false;
        try {
            // The loop runs inside one transaction. An exception on any row, such as a non-numeric
            // updatetime, leaves runInTx and is caught below, so rows written earlier in this call
            // are not committed and the method returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_Client geenDao_client : geenDao_clients) {
                        //判断该customerid是否存在数据库中,存在的话比较updatetime,是否要更新,相等的话,则不更新,不存在的话追加
                        GeenDao_Client meizi2 = mManager.getDaoSession().load(GeenDao_Client.class, geenDao_client.getCustomerid());
                        if (meizi2 != null) {
                            // Both updatetime strings are compared as longs. For example, stored
                            // "5" and incoming "7" replaces the row, while incoming "5" or "3"
                            // leaves it as it is.
                            if (Long.parseLong(meizi2.getUpdatetime()) < Long.parseLong(geenDao_client.getUpdatetime())) {
                                // The detail_price and detail_wldz objects are turned into JSON
                                // strings in the stored string fields before writing.
                                // setCursorToData later reads back only those string columns
                                // (DETAIL_PRODUCT_PRICE, DETAIL_WLDZ3).
                                geenDao_client.setDetail_product_price(gson.toJson(geenDao_client.getDetail_price()));
                                geenDao_client.setDetail_wldz3(gson.toJson(geenDao_client.getDetail_wldz()));
                                mManager.getDaoSession().insertOrReplace(geenDao_client);
                            }
                        } else {
                            // New customers get the same JSON conversion and are written
                            // unconditionally.
                            geenDao_client.setDetail_product_price(gson.toJson(geenDao_client.getDetail_price()));
                            geenDao_client.setDetail_wldz3(gson.toJson(geenDao_client.getDetail_wldz()));
                            mManager.getDaoSession().insertOrReplace(geenDao_client);
                        }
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

    /**删除所有表数据
     *
     * */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            // Removes every row but keeps the table. Use dropTable to rebuild the schema instead.
            mManager.getDaoSession().deleteAll(GeenDao_Client.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**查询主键为某值的表数据
     *
     * */
    public GeenDao_Client queryMeiziById(long key) {
        // greenDAO load returns null when no row has this key.
        return mManager.getDaoSession().load(GeenDao_Client.class, key);
    }

    /**使用native sql查询
     *
     * */
    public List<GeenDao_Client> queryMeiziByNativeSql(String sql, String[] conditions) {
        // sql is only the part after "SELECT … FROM", for example "WHERE customerid IN (?,?)".
        // conditions bind the ? marks in order.
        return mManager.getDaoSession().queryRaw(GeenDao_Client.class, sql, conditions);
    }

    /**使用queryBuilder进行查询
     *
     * */
    public List<GeenDao_Client> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_Client> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_Client.class);
        // Returns every row whose Customerid equals id, or an empty list when none match.
        return queryBuilder.where(GeenDao_ClientDao.Properties.Customerid.eq(id)).list();
    }

    /**删除某个表数据
     *
     * */
    public void deleteById(long id) {
        // Looks the row up by key first, then deletes that loaded entity.
        GeenDao_Client geenDao_client = queryMeiziById(id);
        mManager.getDaoSession().delete(geenDao_client);
    }

    /**删除多个表数据
     *
     * */
    public void deleteByIds(final String ids) {
        try {
            // The matching rows are loaded first and then deleted together in one transaction. Any
            // failure is printed, and the caller gets no result either way.
            final List<GeenDao_Client> meizis = queryMeiziByIds(ids);
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < meizis.size(); i++) {
                        mManager.getDaoSession().delete(meizis.get(i));
                    }
                }
            });
        } catch (Exception e) {
            System.out.println(e.toString());
        }

    }

    /**获取某个业务员下的客户对象,按类型筛选,按悦军降序分页
     *
     * */
    public ArrayList<GeenDao_Client> getlistFromKeHuId1(String levelId, String ywyId, int currentpage, int limitPerPage) {
        try {
            // Zero-based row offset: page 3 with 20 per page skips 40 rows.
            int pageNum1 = (currentpage - 1) * limitPerPage;
            QueryBuilder queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_Client.class);
            List<GeenDao_Client> meizis = new ArrayList<>();
            // levelId picks the filter. Every branch keeps this ywyId with Levelid "2" and sorts
            // by Money_yuejun, highest first. "101" needs Lat and Lng above 0. "102" needs both
            // equal to "0" and ishide "0". "100" ignores coordinates but needs ishide "0". Any
            // other value returns the empty list made above. A null levelId throws here, and the
            // method returns null.
            if (levelId.equals("101")) {
                meizis = queryBuilder.where(GeenDao_ClientDao.Properties.Ywyid.eq(ywyId), GeenDao_ClientDao.Properties.Lat.gt(0), GeenDao_ClientDao.Properties.Lng.gt(0), GeenDao_ClientDao.Properties.Levelid.eq("2")).orderDesc(GeenDao_ClientDao.Properties.Money_yuejun).limit(limitPerPage).offset(pageNum1).list();
            } else if (levelId.equals("102")) {
                meizis = queryBuilder.where(GeenDao_ClientDao.Properties.Ywyid.eq(ywyId), GeenDao_ClientDao.Properties.Lat.eq("0"), GeenDao_ClientDao.Properties.Lng.eq("0"), GeenDao_ClientDao.Properties.Levelid.eq("2"), GeenDao_ClientDao.Properties.Ishide.eq("0")).orderDesc(GeenDao_ClientDao.Properties.Money_yuejun).limit(limitPerPage).offset(pageNum1).list();
            } else if (levelId.equals("100")) {
                meizis = queryBuilder.where(GeenDao_ClientDao.Properties.Ywyid.eq(ywyId), GeenDao_ClientDao.Properties.Levelid.eq("2"), GeenDao_ClientDao.Properties.Ishide.eq("0")).orderDesc(GeenDao_ClientDao.Properties.Money_yuejun).limit(limitPerPage).offset(pageNum1).list();
            }
            // The caller receives the list produced by the query, or the empty list if no branch
            // matched.
            return (ArrayList<GeenDao_Client>) meizis;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**获取某个业务员下的客户对象,按类型筛选,按悦军降序分页
     *
     * */
    public ArrayList<GeenDao_Client> getlistFromKeHuId2(String type, String ywyId, int currentpage, int limitPerPage) {
        try {
            int pageNum1 = (currentpage - 1) * limitPerPage;
            QueryBuilder queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_Client.class);
            List<GeenDao_Client> meizis = new ArrayList<>();
            // Unlike the method above, "101" returns all of this ywyId's customers with no level
            // or hide filter. "102" keeps Levelid "1" rows whose Lat and Lng are null, not "0".
            // "100" keeps every Levelid "1" row. Calling limit before orderDesc does not change
            // the query, because the builder applies both when list() runs.
            if (type.equals("101")) {
                meizis = queryBuilder.where(GeenDao_ClientDao.Properties.Ywyid.eq(ywyId)).limit(limitPerPage).orderDesc(GeenDao_ClientDao.Properties.Money_yuejun).offset(pageNum1).list();
            } else if (type.equals("102")) {
                meizis = queryBuilder.where(GeenDao_ClientDao.Properties.Ywyid.eq(ywyId), GeenDao_ClientDao.Properties.Levelid.eq("1"), GeenDao_ClientDao.Properties.Lat.isNull(), GeenDao_ClientDao.Properties.Lng.isNull()).orderDesc(GeenDao_ClientDao.Properties.Money_yuejun).limit(limitPerPage).offset(pageNum1).list();
            } else if (type.equals("100")) {
                meizis = queryBuilder.where(GeenDao_ClientDao.Properties.Ywyid.eq(ywyId), GeenDao_ClientDao.Properties.Levelid.eq("1")).orderDesc(GeenDao_ClientDao.Properties.Money_yuejun).limit(limitPerPage).offset(pageNum1).list();
            }
            return (ArrayList<GeenDao_Client>) meizis;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**更新表
     *
     * */
    public void update(GeenDao_Client meizi) {
        try {
            // Writes every field of the entity to the row with the same key. An exception is only
            // printed.
            mManager.getDaoSession().update(meizi);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**根据客户ID更新悦军数据
     *
     * */
    public void updateYueJunByClientId(String khId, String yuejunkuan) {
        try {
            // khId must parse as a long. A non-numeric id, or no row for it, ends in a printed
            // exception and no update.
            GeenDao_Client meizi = queryMeiziById(Long.parseLong(khId));
            meizi.setMoney_yuejun(yuejunkuan);
            update(meizi);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**首页-业务员欠款
     *
     * */
    public ArrayList<GeenDao_Client> getYwyIdQianKuan(int currentpage, int limitPerPage) {
        ArrayList<GeenDao_Client> list = new ArrayList<>();
        // Here the page index is zero-based and multiplied by the page size inside the SQL string.
        int pageNum1 = currentpage - 1;
        try {
            // Groups rows by ywyid and totals debt_balance, largest total first. SQLite's "limit
            // offset,count" form is used, so page 2 with 10 per page gives "limit 10,10".
            String sql = "select ywyid,sum(debt_balance) from GeenDao_Client GROUP BY ywyid ORDER BY SUM(debt_balance) desc limit " + pageNum1 * limitPerPage + "," + limitPerPage;
            Cursor rawQuery = mManager.getDaoSession().getGeenDao_OrderDao().getDatabase().rawQuery(sql, null);
            if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                list.clear();
                do {
                    // Each group becomes a partial GeenDao_Client that carries only ywyid and the
                    // summed debt_balance.
                    GeenDao_Client meizi = new GeenDao_Client();
                    String ywyid = rawQuery.getString(0);
                    Float debt_balance = rawQuery.getFloat(1);
                    meizi.setYwyid(ywyid);
                    meizi.setDebt_balance(debt_balance);
                    list.add(meizi);
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return list;
    }

    /**从某个业务员ID获取该业员下的客户id集合
     *
     * */
    public String getidsFromYwyId(String ywyid) {
        try {
            String ids = "";
            // group_concat joins the matching customerid values with commas, for example "4,8,15".
            // Without GROUP BY the aggregate still yields one row, and its value is null when no
            // customer matches, so ids may come back null.
            String sql = "Select group_concat(customerid) from GeenDao_Client where ywyid = ?";
            Cursor rawQuery = mManager.getDaoSession().getGeenDao_OrderDao().getDatabase().rawQuery(sql, new String[]{ywyid});
            if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                ids = rawQuery.getString(0);
            }
            rawQuery.close();
            return ids;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**从某个业务员ID获取该业员下的信息
     *
     * */
    public ArrayList<Entity_Work.Entity_Product> getMoney_DBFromYwyId(String ids, ArrayList<Entity_Work.Entity_Product> list) {
        try {
            // ids is a comma-separated list of ywyid values, bound one per ?. For example, "7, 9"
            // becomes {"7","9"} and "in (?,?)".
            String[] idArgs = splitIds(ids);
            String sql = "select ywyid,sum(debt_balance),group_concat(customerid) from GeenDao_Client WHERE ywyid in (" + placeholders(idArgs.length) + ") GROUP BY ywyid ";
            Cursor rawQuery = mManager.getDaoSession().getGeenDao_OrderDao().getDatabase().rawQuery(sql, idArgs);
            if (rawQuery.getCount() != 0) {
                ArrayList<Entity_User> list2 = new ArrayList<>();
                if (rawQuery.moveToFirst()) {
                    list2.clear();
                    do {
                        String ywyid = rawQuery.getString(rawQuery.getColumnIndex("YWYID"));
                        // The aggregate columns are looked up by the expression text that SQLite
                        // uses as their names. Changing the SELECT list means changing these
                        // strings too.
                        String money = rawQuery.getString(rawQuery.getColumnIndex("sum(debt_balance)"));
                        String customerIds = rawQuery.getString(rawQuery.getColumnIndex("group_concat(customerid)"));
                        // Entity_User is only a carrier here: userid holds the ywyid, maolimoney
                        // the debt total, and id the comma-joined customer ids.
                        Entity_User user = new Entity_User();
                        user.setUserid(ywyid);
                        user.setMaolimoney(money);
                        user.setId(customerIds);
                        list2.add(user);
                    } while (rawQuery.moveToNext());
                }
                rawQuery.close();
                // For each product, the first result with the same ywyid supplies money2 and id. A
                // product with no matching group gets "0" and an empty id.
                for (int i = 0; i < list.size(); i++) {
                    boolean flag = false;
                    for (int j = 0; j < list2.size(); j++) {
                        if (list.get(i).getYwyid().equals(list2.get(j).getUserid())) {
                            list.get(i).setMoney2(list2.get(j).getMaolimoney());
                            list.get(i).setId(list2.get(j).getId());
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        list.get(i).setMoney2("0");
                        list.get(i).setId("");
                    }
                }
            } else {
                // When the query returns no rows, only money2 is reset. id keeps whatever the
                // caller's objects already held.
                rawQuery.close();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setMoney2("0");
                }
            }
            return list;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**从某个业务员ID获取该业员下的信息
     *
     * */
    public ArrayList<Entity_User> getMoney_DBFromUserByYwyId(String ids, ArrayList<Entity_User> users) {
        try {
            String[] idArgs = splitIds(ids);
            // Same grouping as getMoney_DBFromYwyId, but without the customer id list.
            String sql = "select ywyid,sum(debt_balance) from GeenDao_Client WHERE ywyid in (" + placeholders(idArgs.length) + ") GROUP BY ywyid ";
            Cursor rawQuery = mManager.getDaoSession().getGeenDao_OrderDao().getDatabase().rawQuery(sql, idArgs);
            if (rawQuery.getCount() != 0) {
                if (rawQuery.moveToFirst()) {
                    do {
                        String ywyid = rawQuery.getString(rawQuery.getColumnIndex("YWYID"));
                        String money = rawQuery.getString(rawQuery.getColumnIndex("sum(debt_balance)"));
                        // The total goes into count2 of the first user whose userid matches. Users
                        // without a group keep their current count2.
                        for (int i = 0; i < users.size(); i++) {
                            if (users.get(i).getUserid().equals(ywyid)) {
                                users.get(i).setCount2(money);
                                break;
                            }
                        }
                    } while (rawQuery.moveToNext());
                    rawQuery.close();
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getCount2().equals("\u231b\ufe0f")) {
                            users.get(i).setCount2("0");
                        }
                    }
                    return users;
                }
            } else {
                // No groups at all: every user's count2 becomes "0".
                rawQuery.close();
                for (int i = 0; i < users.size(); i++) {
                    users.get(i).setCount2("0");
                }
            }
            return users;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**某个业务员下未删除的客户
     *
     * */
    public ArrayList<GeenDao_Client> getlistFromYwyIdAndishide(String ywyid, int currentpage, int limitPerPage) {
        int pageNum = (currentpage - 1);
        try {
            QueryBuilder queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_Client.class);
            List<GeenDao_Client> geenDao_clients = new ArrayList<>();
            // Keeps this ywyid's rows with ishide "0". The list is newest updatetime first, and
            // page 2 with 10 per page skips 10 rows.
            queryBuilder.where(GeenDao_ClientDao.Properties.Ywyid.eq(ywyid), GeenDao_ClientDao.Properties.Ishide.eq("0"));
            geenDao_clients = queryBuilder.orderDesc(GeenDao_ClientDao.Properties.Updatetime).limit(limitPerPage).offset(pageNum * limitPerPage).list();
            return (ArrayList<GeenDao_Client>) geenDao_clients;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }


    /**删除并重建geendao_client表
     *
     * */
    public void dropTable() {
        mManager.getDaoSession().getGeenDao_ClientDao();
        // Drops the table if it exists and then creates it without IF NOT EXISTS, so all client
        // rows are lost.
        GeenDao_ClientDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mManager.getDaoSession().getGeenDao_ClientDao();
        GeenDao_ClientDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    /**更新geendao_client表的数据
     *
     * */
    public void updateYueJunDateByClientId(final String khId, final String yuejunkuan_kehu, final String money_yuejun_date_kehu) {
        try {
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // Updates the two columns directly by customerid, with all three values bound
                    // as arguments. No entity is loaded or checked first.
                    String sql = "UPDATE GeenDao_Client SET money_yuejun = ?, money_yuejun_date = ? WHERE customerid = ?";
                    Database database = mManager.getDaoSession().getDatabase();
                    database.execSQL(sql, new Object[]{yuejunkuan_kehu, money_yuejun_date_kehu, khId});
                }
            });
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**获取客户欠款合计
     *
     * */
    public String getDbBanlce(String ywyID) {
        // An empty ywyID sums the whole table, otherwise only that ywyid. The result stays "" on
        // failure and is null when SUM has no rows to add.
        String balance = "";
        try {
            String sql = "select sum(debt_balance) from GeenDao_Client";
            String[] args = new String[]{};
            if (!Utils.isEmpty(ywyID)) {
                sql = "select sum(debt_balance) from GeenDao_Client where ywyid = ?";
                args = new String[]{ywyID};
            }
            Cursor rawQuery = mManager.getDaoSession().getDatabase().rawQuery(sql, args);
            if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                balance = rawQuery.getString(0);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return balance;
    }

    /**获取所有业悦军
     *
     * */
    public ArrayList<GeenDao_Client> searchAllKehuByYuejun(String kw, int currentpage, long maxTEMPID) {
        int pageNum = (currentpage - 1);
        ArrayList<GeenDao_Client> list = new ArrayList<>();
        try {
            // The inner select copies money_yuejun as generalData2 for the outer ORDER BY. "+0"
            // makes SQLite compare it as a number, so "10" sorts above "9", which text order would
            // reverse. Ties fall back to newest updatetime. Page size is fixed at 15: page 2 gives
            // "limit 15,15".
            String sql = "select * from (select money_yuejun as generalData2,* from GeenDao_Client) as a where " +
                    " a.ishide ='0' " +

                    "AND ( a.customername like ? or a.mobile like ? ) " +
                    "order by a.generalData2+0 desc , a.updatetime desc " +
                    "limit " + pageNum * 15 + ",15";
            // The keyword is wrapped in % so it matches anywhere in customername or mobile. An
            // empty kw matches every visible row.
            String likeKw = "%" + kw + "%";
            Cursor rawQuery = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{likeKw, likeKw});
            if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                // setCursorToData reads before it moves, so the cursor must already be on the
                // first row, which moveToFirst ensures here.
                setCursorToData(rawQuery, list);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return list;
    }

    /**会计查询客户,按悦军或欠款降序
     *
     * */
    public ArrayList<GeenDao_Client> getKuaijiAllKehu(String ywyID, String kw, int currentpage, String type) {
        int pageNum = (currentpage - 1);
        ArrayList<GeenDao_Client> list = new ArrayList<>();
        try {
            // The optional ywyid clause follows the LIKE clause, so its ? is the third
            // placeholder. The args built below use the same order.
            String conditionYwyid = " ";
            if (!Utils.isEmpty(ywyID)){
                conditionYwyid = " AND a.ywyid = ? ";
            }
            String sql = "";
            // type "0" sorts by money_yuejun as a number. Any other type sorts by debt_balance.
            if (type.equals("0")) {
                sql = "select * from GeenDao_Client as a where " +
                        " a.ishide ='0' " +
                        "AND ( a.customername like ? or a.mobile like ? ) " +
                        conditionYwyid +
                        " order by a.money_yuejun+0 desc " +
                        "limit " + pageNum * 15 + ",15";
            } else {
                sql = "select * from GeenDao_Client as a where " +
                        " a.ishide ='0' " +
                        "AND ( a.customername like ? or a.mobile like ? ) " +
                        conditionYwyid +
                        " order by a.debt_balance+0 desc " +
                        "limit " + pageNum * 15 + ",15";
            }
            String likeKw = "%" + kw + "%";
            String[] args = Utils.isEmpty(ywyID) ? new String[]{likeKw, likeKw} : new String[]{likeKw, likeKw, ywyID};
            Cursor rawQuery = mManager.getDaoSession().getDatabase().rawQuery(sql, args);
            if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                setCursorToData(rawQuery, list);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return list;
    }

    /**获取期末
     *
     * */
    public String getQianKuanLast(String ywyID) {
        String last = "";
        try {
            String conditionYwyid = " ";
            String[] args = new String[]{};
            if (!Utils.isEmpty(ywyID)) {
                conditionYwyid = " AND a.ywyid = ?";
                args = new String[]{ywyID};
            }
            // Totals money_qimo_last over rows with ishide "0", optionally for one ywyid. The
            // result is "" on failure and null when no rows match.
            String sql = "select " +
                    "SUM(money_qimo_last) " +
                    "from GeenDao_Client as a where  a.ishide ='0' " + conditionYwyid;
            Cursor rawQuery = mManager.getDaoSession().getDatabase().rawQuery(sql, args);
            if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                last = rawQuery.getString(0);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return last;
    }


    /**
     * Builds one query from optional filters, appending each AND clause and its argument in the
     * same order so every ? gets the right value. The address filter applies only when type is "3"
     * and sjdz is not empty. The keyword and the ordering on money_yuejun and updatetime match
     * searchAllKehuByYuejun, with 15 rows per page.
     */
    public ArrayList<GeenDao_Client> searchAllKehuByAddress(String areas, String ywyid, String type, String attrids, String sjdz, String kw, int currentpage, long maxTEMPID) {
        int pageNum = (currentpage - 1);
        ArrayList<GeenDao_Client> list = new ArrayList<>();
        try {
            String sql = "select * from (select money_yuejun as generalData2,* from GeenDao_Client) as a";
            sql += " where  a.ishide ='0' ";//未删除
            ArrayList<String> args = new ArrayList<>();
            if(!Utils.isEmpty(ywyid)){
                sql += "AND a.ywyid = ? ";
                args.add(ywyid);
            }
            if (!Utils.isEmpty(type)&&type.equals("3")&&!Utils.isEmpty(sjdz)){
                sql += "AND a.address = ? ";
                args.add(sjdz);
            }
            if (!Utils.isEmpty(attrids)) {
                sql += "AND a.attrids = ? ";
                args.add(attrids);
            }
            // The keyword arguments are added last, because their placeholders come after all
            // optional clauses.
            sql +=  "AND ( a.customername like ? or a.mobile like ? ) " +
                    "order by a.generalData2+0 desc , a.updatetime desc " +
                    "limit " + pageNum * 15 + ",15";
            String likeKw = "%" + kw + "%";
            args.add(likeKw);
            args.add(likeKw);
            Cursor rawQuery = mManager.getDaoSession().getDatabase().rawQuery(sql, args.toArray(new String[0]));
            if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                setCursorToData(rawQuery, list);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return list;
    }

    /**获取所有业务员下的悦军
     *
     * */
    public ArrayList<GeenDao_Client> searchAllKehuByYwyid(String type, String id, String kw, int currentpage, long MaxTEMPID) {
        int pageNum = (currentpage - 1);
        ArrayList<GeenDao_Client> list = new ArrayList<>();
        try {
            String sql = "";
            boolean bindId = false;
            // type "1" keeps rows whose levelid is numerically 2, and "2" keeps those equal to 1,
            // both for this ywyid. "3" filters by ywyid only when id is not empty. bindId records
            // whether id must be bound as the first argument.
            if (type.equals("1")){
                bindId = true;
                sql = "select * from (select money_yuejun as generalData2,* from GeenDao_Client) as a where " +
                        " a.ishide ='0' AND a.levelid+0 =2 AND a.ywyid = ? " +
                        "AND ( a.customername like ? or a.mobile like ? ) " +
                        "order by a.generalData2+0 desc , a.updatetime desc " +
                        "limit " + pageNum * 15 + ",15";
            }else if(type.equals("2")){
                 bindId = true;
                 sql = "select * from (select money_yuejun as generalData2,* from GeenDao_Client) as a where " +
                        " a.ishide ='0' AND a.levelid+0 = 1 AND a.ywyid = ? " +
                        "AND ( a.customername like ? or a.mobile like ? ) " +
                        "order by a.generalData2+0 desc , a.updatetime desc " +
                        "limit " + pageNum * 15 + ",15";
            }else if(type.equals("3")){//业务员id为空,搜索所有
                if (Utils.isEmpty(id)){
                    sql = "select * from (select money_yuejun as generalData2,* from GeenDao_Client) as a where " +
                            " a.ishide ='0' " +
                            "AND ( a.customername like ? or a.mobile like ? ) " +
                            "order by a.generalData2+0 desc , a.updatetime desc " +
                            "limit " + pageNum * 15 + ",15";
                }else{
                    bindId = true;
                    sql = "select * from (select money_yuejun as generalData2,* from GeenDao_Client) as a where " +
                            " a.ishide ='0' AND a.ywyid = ? " +
                            "AND ( a.customername like ? or a.mobile like ? ) " +
                            "order by a.generalData2+0 desc , a.updatetime desc " +
                            "limit " + pageNum * 15 + ",15";
                }

            }
            String likeKw = "%" + kw + "%";
            String[] args = bindId ? new String[]{id, likeKw, likeKw} : new String[]{likeKw, likeKw};
            Cursor rawQuery = mManager.getDaoSession().getDatabase().rawQuery(sql, args);
            if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                setCursorToData(rawQuery, list);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return list;
    }


    /**
     * Copies a fixed set of columns by name into a new GeenDao_Client for each row, from the
     * current row to the end. Every listed column must be in the result, which is why callers
     * select * (their extra generalData2 column is ignored). DEBT_BALANCE and MONEY_QIMO_LAST are
     * read as floats, and the rest as strings.
     */
    private void setCursorToData(Cursor rawQuery, ArrayList<GeenDao_Client> list) {
        do {
            GeenDao_Client meizi = new GeenDao_Client();
            meizi.setComid(rawQuery.getString(rawQuery.getColumnIndex("COMID")));
            meizi.setCustomerid(rawQuery.getString(rawQuery.getColumnIndex("CUSTOMERID")));
            meizi.setMobile(rawQuery.getString(rawQuery.getColumnIndex("MOBILE")));

            meizi.setCustomername(rawQuery.getString(rawQuery.getColumnIndex("CUSTOMERNAME")));
            meizi.setHeadimg(rawQuery.getString(rawQuery.getColumnIndex("HEADIMG")));
            meizi.setState(rawQuery.getString(rawQuery.getColumnIndex("STATE")));
            meizi.setIshide(rawQuery.getString(rawQuery.getColumnIndex("ISHIDE")));
            meizi.setYwyid(rawQuery.getString(rawQuery.getColumnIndex("YWYID")));
            meizi.setLat(rawQuery.getString(rawQuery.getColumnIndex("LAT")));
            meizi.setLng(rawQuery.getString(rawQuery.getColumnIndex("LNG")));
            meizi.setAddress(rawQuery.getString(rawQuery.getColumnIndex("ADDRESS")));

            meizi.setDetail_product_price(rawQuery.getString(rawQuery.getColumnIndex("DETAIL_PRODUCT_PRICE")));
            meizi.setSendtype(rawQuery.getString(rawQuery.getColumnIndex("SENDTYPE")));
            meizi.setSendtype1(rawQuery.getString(rawQuery.getColumnIndex("SENDTYPE1")));
            meizi.setSendtype2(rawQuery.getString(rawQuery.getColumnIndex("SENDTYPE2")));
            meizi.setCarryfeecdtype(rawQuery.getString(rawQuery.getColumnIndex("CARRYFEECDTYPE")));
            meizi.setCarryfeepercent(rawQuery.getString(rawQuery.getColumnIndex("CARRYFEEPERCENT")));
            meizi.setCarryfeetypedetail3(rawQuery.getString(rawQuery.getColumnIndex("CARRYFEETYPEDETAIL3")));
            meizi.setCarryfeetypedetail4(rawQuery.getString(rawQuery.getColumnIndex("CARRYFEETYPEDETAIL4")));
            meizi.setDetail_wldz3(rawQuery.getString(rawQuery.getColumnIndex("DETAIL_WLDZ3")));
            meizi.setMol_last(rawQuery.getString(rawQuery.getColumnIndex("MOL_LAST")));

            meizi.setZdata_last(rawQuery.getString(rawQuery.getColumnIndex("ZDATA_LAST")));
            meizi.setSelledProductids(rawQuery.getString(rawQuery.getColumnIndex("SELLED_PRODUCTIDS")));
            meizi.setLogisticsid(rawQuery.getString(rawQuery.getColumnIndex("LOGISTICSID")));
            meizi.setLevelid(rawQuery.getString(rawQuery.getColumnIndex("levelid")));
            meizi.setAreas(rawQuery.getString(rawQuery.getColumnIndex("areas")));
            meizi.setNtsproductids(rawQuery.getString(rawQuery.getColumnIndex("ntsproductids")));
            meizi.setSenddate_first(rawQuery.getString(rawQuery.getColumnIndex("SENDDATE_FIRST")));
            meizi.setImgs(rawQuery.getString(rawQuery.getColumnIndex("IMGS")));

            meizi.setDebt_balance(rawQuery.getFloat(rawQuery.getColumnIndex("DEBT_BALANCE")));
            meizi.setMoney_yuejun(rawQuery.getString(rawQuery.getColumnIndex("MONEY_YUEJUN")));
            meizi.setUpdatetime(rawQuery.getString(rawQuery.getColumnIndex("UPDATETIME")));
            meizi.setLocal_money_yuejun_date(rawQuery.getString(rawQuery.getColumnIndex("LOCAL_MONEY_YUEJUN_DATE")));//最后一次更新悦军日期
            meizi.setMoney_qimo_last(rawQuery.getFloat(rawQuery.getColumnIndex("MONEY_QIMO_LAST")));//期末
            meizi.setDebt_balance_date(rawQuery.getString(rawQuery.getColumnIndex("DEBT_BALANCE_DATE")));
            list.add(meizi);
        } while (rawQuery.moveToNext());
    }

    /**
     * Binds each comma-separated id to its own ? inside "customerid IN (…)". An empty or null ids
     * gives "IN ()", which SQLite treats as matching nothing, so the result is empty.
     */
    public ArrayList<GeenDao_Client> queryMeiziByIds(String ids) {//拼接查询语句
        List<GeenDao_Client> meizis = new ArrayList<>();
        try {
            String[] idArgs = splitIds(ids);
            meizis = queryMeiziByNativeSql("WHERE customerid IN (" + placeholders(idArgs.length) + ")", idArgs);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_Client>) meizis;
    }

    /**
     * The result is a comma-joined id string in the same form that queryMeiziByIds and the other
     * ids parameters accept. It is null when no customer matches.
     */
    public String queryidsBykw(String kw) {
        String ids = "";
        try {
            String sql = "SELECT group_concat(customerid) as ids FROM GeenDao_Client WHERE (customername like ? or mobile like ?) ";
            String likeKw = "%" + kw + "%";
            Cursor rawQuery = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{likeKw, likeKw});
            if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                ids = rawQuery.getString(0);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return ids;
    }

    /**
     * Narrows the given ids to customers whose name contains varientName. It returns their
     * comma-joined customerid values, not names. The id arguments come before the name pattern to
     * match the placeholder order.
     */
    public String queryKeHuBuName(String varientName, String ids) {
        String names = "";
        try {
            String[] idArgs = splitIds(ids);
            String sql = "SELECT group_concat(customerid) FROM";
            sql += " GeenDao_Client WHERE customerid IN (" + placeholders(idArgs.length) + ")";
            sql += " and customername like ?";
            ArrayList<String> args = new ArrayList<>(Arrays.asList(idArgs));
            args.add("%" + varientName + "%");
            Cursor rawQuery = mManager.getDaoSession().getDatabase().rawQuery(sql, args.toArray(new String[0]));
            if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                names = rawQuery.getString(0);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return names;
    }

    public long queryCount() {
        long count = 0;
        try {
            // Counts every row, including hidden ones. It stays 0 if the query fails.
            count = mManager.getDaoSession().queryBuilder(GeenDao_Client.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return count;
    }

    /**获取所有客户欠款合计
     *
     * */
    public Float getAllMoney_Ywqk() {
        float yuejun = 0f;
        try {
            // Rows with zero debt are left out. The float starts at 0 and is returned boxed, so
            // failure gives 0.
            String sql = "select sum(debt_balance) from GeenDao_Client where  debt_balance != 0";
            Cursor rawQuery = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{});
            if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
                yuejun = rawQuery.getFloat(0);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return yuejun;
    }

    /**获取某业务员在某地区的客户,排除已获取过的客户id
     *
     * */
    public ArrayList<GeenDao_Client> getListByFuJin(String areaId, String excluidids, String action, int count) {
        ArrayList<GeenDao_Client> list = new ArrayList<>();
        try {
            String[] idArgs = splitIds(excluidids);
            // areas holds a comma-separated list. Adding commas on both sides makes the match
            // whole-item only: "3,12" becomes ",3,12,", which matches areaId "12" but not "1" or
            // "2". An empty exclusion list gives "not in ()", which excludes nothing.
            String sql = " WHERE ywyid = ? and customerid not in (" + placeholders(idArgs.length) + ") and ','||areas||',' LIKE '%,' || ? || ',%' ";
            ArrayList<String> args = new ArrayList<>();
            // action is bound to ywyid, then the excluded ids, then areaId, in the order their ?
            // marks appear.
            args.add(action);
            args.addAll(Arrays.asList(idArgs));
            args.add(areaId);
            List<GeenDao_Client> meizis = mManager.getDaoSession().getGeenDao_ClientDao().queryRaw(sql, args.toArray(new String[0]));
            if (meizis != null && meizis.size() != 0) {
                list.addAll(meizis);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return list;
    }

    /**
     * Null or blank input gives an empty array. Otherwise it splits on commas and trims each
     * piece, so " 4, 8" becomes {"4","8"}.
     */
    private static String[] splitIds(String ids) {
        if (ids == null || ids.trim().isEmpty()) {
            return new String[0];
        }
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Returns count question marks joined by commas: 3 gives "?,?,?" and 0 gives "".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }
}
