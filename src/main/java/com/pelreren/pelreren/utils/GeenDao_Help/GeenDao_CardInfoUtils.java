/*
 * Stores and queries GeenDao_CardInfo rows through greenDAO. Its batch insert keeps whichever of
 * the stored and incoming rows has the larger numeric updatetime. deleteUpdatetimeById sets a
 * stored updatetime to "0", so the next batch carrying that id with a positive updatetime replaces
 * it. Listings filter on ishide, and queryDataFromALL adds a text search over three columns with
 * 15-row pages; all access goes through the DaoManager set up in the constructor.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_CardInfo;
import com.pelreren.pelreren.geendao.GeenDao_CardInfoDao;
import com.pelreren.pelreren.utils.Utils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_CardInfoUtils {
    private static final String TAG = "GeenDao_CardInfoUtils";
    private DaoManager mManager;

    /**
     * Each instance takes the shared manager from DaoManager.getInstance() and calls init with the
     * given context before any query can run.
     */
    public GeenDao_CardInfoUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 批量插入：数据库中没有当前id的数据则插入，有则仅当其更新时间较旧时替换
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_CardInfo> cardInfos) {
        boolean flag = false;
        try {
            // runInTx commits only if the loop finishes; any exception leaves the transaction
            // uncommitted, so none of the batch is kept and false is returned.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_CardInfo help : cardInfos) {

                        // Every incoming id must parse as a long, and so must both updatetimes
                        // compared below; a parse failure aborts the whole transaction.
                        GeenDao_CardInfo card_info = queryMeiziById(Long.parseLong(help.getId()));
                        if (card_info != null) {
                            // An existing row whose updatetime is empty is left as it is, and the
                            // incoming row is skipped.
                            if (!Utils.isEmpty(card_info.getUpdatetime())) {

                                // Replaces only when the incoming updatetime is strictly larger:
                                // with a stored 100, an incoming 150 replaces it, while an
                                // incoming 100 or 90 keeps the stored row.
                                if ((Long.parseLong(card_info.getUpdatetime())) < (Long.parseLong(help.getUpdatetime()))) {
                                    mManager.getDaoSession().insertOrReplace(help);
                                    continue;
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            // No row with this id exists yet, so the incoming row is inserted.
                            mManager.getDaoSession().insertOrReplace(help);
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

    /**
     * 删除所有数据
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(GeenDao_CardInfo.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 清空选中数据
     */
    public void deleteByIds(String ids) {
        try {
            // ids is pasted verbatim as a comma-separated list, e.g. "3,7" gives "Where id in
            // (3,7)"; rows are loaded first, then deleted in one transaction.
            final List<GeenDao_CardInfo> geenDaoBeanList = queryMeiziByNativeSql("Where id in (" + ids + ")", new String[0]);
            mManager.getDaoSession().runInTx(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < geenDaoBeanList.size(); i++) {
                        mManager.getDaoSession().delete(geenDaoBeanList.get(i));
                    }
                }
            });

        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller gets no sign that the deletion
            // failed.
            System.out.println(e.toString());
        }
    }

    /**
     * 删除表，并且重新建立
     */
    public void dropTable() {
        mManager.getDaoSession().getGeenDao_CardInfoDao();
        // true lets the drop pass when the table is absent; the create passes false, so it expects
        // the table to be gone, and every existing row is lost.
        GeenDao_CardInfoDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mManager.getDaoSession().getGeenDao_CardInfoDao();
        GeenDao_CardInfoDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }


    /**
     * 根据Id查询
     */
    public GeenDao_CardInfo queryMeiziById(long key) {
        // load returns null when no row has this key; insertMultMeizi relies on that null to
        // decide to insert.
        return mManager.getDaoSession().load(GeenDao_CardInfo.class, key);
    }

    /**
     * 通过原生sql语句查询
     *
     * @param where 条件语句
     */
    public List<GeenDao_CardInfo> queryMeiziByNativeSql(String where, String[] selectionArgs) {
        // queryRaw prepends the entity's SELECT ... FROM, so where must start with the WHERE
        // keyword; each ? binds to selectionArgs in order.
        return mManager.getDaoSession().queryRaw(GeenDao_CardInfo.class, where, selectionArgs);
    }

    /**
     * 根据Id查询
     */
    public List<GeenDao_CardInfo> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_CardInfo> builder = mManager.getDaoSession().queryBuilder(GeenDao_CardInfo.class);
        return builder.where(GeenDao_CardInfoDao.Properties.Id.eq(id)).list();
    }

    /**
     * 将指定Id数据的更新时间置为0
     */
    public void deleteUpdatetimeById(long id) {
        GeenDao_CardInfo geenDaoBean = queryMeiziById(id);
        // Expects the row to exist; because "0" is below any positive updatetime, the next
        // insertMultMeizi batch containing this id with a positive updatetime overwrites the row.
        geenDaoBean.setUpdatetime("0");
        mManager.getDaoSession().update(geenDaoBean);
    }

    /**
     * 加载指定隐藏状态的所有数据
     */
    public ArrayList<GeenDao_CardInfo> find_AllList(String ishide) {
        ArrayList<GeenDao_CardInfo> list = new ArrayList<GeenDao_CardInfo>();
        try {
            // ishide is compared exactly as given; on failure the empty list created above is
            // returned.
            QueryBuilder<GeenDao_CardInfo> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_CardInfo.class).where(GeenDao_CardInfoDao.Properties.Ishide.eq(ishide));
            list = (ArrayList<GeenDao_CardInfo>) queryBuilder.list();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return list;
    }


    /**
     * 判断数据库中是否有数据，无：true 有:false
     */
    public boolean panDuan() {
        QueryBuilder<GeenDao_CardInfo> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_CardInfo.class);
        // limit(1) fetches at most one row, enough to tell empty from non-empty: true means the
        // table has no rows.
        List<GeenDao_CardInfo> list = queryBuilder.limit(1).list();
        return list == null || list.size() == 0;
    }

    /**
     * 获取数据总数
     */
    public long queryCount() {
        long count = 0;
        try {
            // On failure the count falls back to 0, so an error looks the same as an empty table.
            count = mManager.getDaoSession().queryBuilder(GeenDao_CardInfo.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
            count = 0;
        }
        return count;
    }

    /**
     * 根据Ids获取数据
     */
    public ArrayList<GeenDao_CardInfo> getDataFromBackIds(String update_ids) {
        // The id list is pasted verbatim and nothing is caught, so a bad list or query error
        // reaches the caller.
        ArrayList<GeenDao_CardInfo> list = (ArrayList<GeenDao_CardInfo>) queryMeiziByNativeSql("WHERE id IN (" + update_ids + ")", new String[0]);

        return list;

    }

    /**
     * 按条件分页查询
     */
    public ArrayList<GeenDao_CardInfo> queryDataFromALL(String search_string, int currentPage) {
        String where = "";
        String[] args = new String[0];
        int bathch = 15;
        // With a search term, a row must have ishide '0' and contain the term in accountname,
        // realname or cardnum; the term is bound three times, once per ? mark. Without a term,
        // only the ishide filter applies.
        if (!Utils.isEmpty(search_string)) {
            where = "WHERE ishide = '0' AND ( accountname LIKE '%' || ? || '%' OR realname LIKE '%' || ? || '%' OR cardnum LIKE '%' || ? || '%' ) ";
            args = new String[]{search_string, search_string, search_string};
        } else {
            where = "WHERE ishide = '0'";
        }

        // The offset is (currentPage - 1) * 15, so page 1 reads rows 0 to 14 and page 2 rows 15 to
        // 29, in ascending bankid order.
        String orderText = where + "ORDER BY bankid ASC LIMIT " + (currentPage - 1) * bathch + "," + bathch;
        ArrayList<GeenDao_CardInfo> list = (ArrayList<GeenDao_CardInfo>) queryMeiziByNativeSql(orderText, args);
        return list;
    }
}
