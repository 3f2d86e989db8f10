/*
 * Keeps the local greenDAO table of GeenDao_Order rows in sync with downloaded orders and answers
 * the app's order queries against it. Each instance passes its Context to the shared DaoManager,
 * and every method reaches the database through mManager.getDaoSession(). Reads range from
 * single-row loads to paged lists selected by a stateint code, keyword searches built into raw SQL
 * WHERE clauses, and aggregate sums and counts over allmoney grouped by salesman, customer or
 * region. Three methods post to a server through OKHttpUtils. On a response they write the result
 * into the matching local row, then send the caller's handler a Message with what 300, 301 or 302,
 * or 404 on failure. setDataToList turns stored rows into Entity_Work items: it parses the JSON
 * text columns, works out read and shortage flags, and composes freight and money description text
 * with two private helpers.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.geendao.GeenDao_OrderDao;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateful helper. One instance holds the context it was built with, and that context decides
 * which company and user the insert filter and the read flag refer to.
 */
public class GeenDao_OrderUtils
{
    /**
     * Shared DaoManager. Every method below calls getDaoSession() on it, which is why the
     * constructor must have run init first.
     */
    private DaoManager mManager;
    private static final String TAG = GeenDao_OrderUtils.class.getSimpleName();

    /**
     * Context kept for the whole instance. insertMultMeizi reads the company id from it, and
     * setDataToList reads the current user id from it on each row.
     */
    private Context context = null;

    /**
     * Builds a helper bound to one context.
     */
    public GeenDao_OrderUtils(Context context)
    {
        // The context is stored before init so that later calls to UserData read the same context
        // the manager was set up with.
        this.context = context;
        // getInstance returns a shared manager, so several helpers built with different contexts
        // all reach the same session through it.
        mManager = DaoManager.getInstance();
        // init runs on every construction, before any method of this instance touches the session.
        mManager.init(context);
    }

    /**
     * 插入多条数据
     */
    public boolean insertMultMeizi(final List<GeenDao_Order> meiziList, final Gson gson)
    {
        // The company id is read once, outside the transaction. Rows that are not yet stored
        // locally are kept only when their comid equals this value, so orders from another company
        // are skipped without a message.
        final String comid = UserData.CompanyId(context);
        // Stays false unless runInTx returns normally. Any exception thrown inside the batch is
        // caught below, and false is returned.
        boolean flag = false;
        try
        {
            // Every load and write for the whole list runs in one transaction, so the batch
            // commits once. A parse failure on any single row aborts the rest of the batch.
            mManager.getDaoSession().runInTx(new Runnable()
            {
                @Override
                public void run()
                {
                    LogUtils.e("开始存储:" + Utils.getCurrentTime());
                    for (GeenDao_Order meizi : meiziList)
                    {
                        // Looks up the stored row with the same id to choose between the update
                        // rule and the insert rule below.
                        GeenDao_Order order = mManager.getDaoSession().load(GeenDao_Order.class, meizi.getId());
                        if (order != null)
                        {
                            // A stored row is replaced only when the incoming updatetime is
                            // strictly greater, compared as longs, and both rows share the same
                            // comid. For example, stored "1500" against incoming "1600" replaces
                            // the row, while an equal or older value leaves it untouched. A null
                            // or non-numeric updatetime makes parseLong throw, which ends the
                            // transaction.
                            if (Long.parseLong(order.getUpdatetime()) < Long.parseLong(meizi.getUpdatetime()) && order.getComid().equals(meizi.getComid()))
                            {
                                // The in-memory lists are written as JSON into text columns before
                                // saving, because only those string columns persist. setDataToList
                                // later parses them back with Gson.
                                meizi.setDetail_array(gson.toJson(meizi.getDetail()));
                                meizi.setReply_array(gson.toJson(meizi.getReplylist()));
                                meizi.setXiaoqiarray(gson.toJson(meizi.getProduct_detail_ku()));
                                meizi.setWuliu_detail(gson.toJson(meizi.getDetail_wuliudan()));
                                meizi.setBak_flcj_string(gson.toJson(meizi.getBak_flcj()));
                                // insertOrReplace writes over the existing row that has the same
                                // key.
                                mManager.getDaoSession().insertOrReplace(meizi);
                            }
                        } else
                        {
                            // New rows are inserted only for the logged-in company. The same five
                            // JSON conversions as above are applied before the write.
                            if (meizi.getComid().equals(comid))
                            {
                                meizi.setDetail_array(gson.toJson(meizi.getDetail()));
                                meizi.setReply_array(gson.toJson(meizi.getReplylist()));
                                meizi.setXiaoqiarray(gson.toJson(meizi.getProduct_detail_ku()));
                                meizi.setWuliu_detail(gson.toJson(meizi.getDetail_wuliudan()));
                                meizi.setBak_flcj_string(gson.toJson(meizi.getBak_flcj()));
                                // insertOrReplace also covers the case where a row with this key
                                // appears between the load and the write.
                                mManager.getDaoSession().insertOrReplace(meizi);
                            }
                        }
                    }
                    // Logs the end time after the last row, so the two log lines bracket the whole
                    // batch.
                    LogUtils.e("结束存储:" + Utils.getCurrentTime());
                }
            });
            // Reached only after runInTx returns without throwing.
            flag = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 更新（修改）妹子数据
     */
    public boolean updateMeizi(GeenDao_Order meizi)
    {
        boolean flag = false;
        try
        {
            // Writes every column of the entity to the row with its key. Any exception is printed
            // and reported as false rather than thrown.
            mManager.getDaoSession().update(meizi);
            flag = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除妹子数据
     */
    public boolean deleteMeizi(GeenDao_Order meizi)
    {
        boolean flag = false;
        try
        {
            // Deletes the row that matches the entity's key. Failures are printed and turned into
            // a false result.
            mManager.getDaoSession().delete(meizi);
            flag = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 删除id数据
     */
    public void deleteByIds(final String ids)
    {
        try
        {
            // The ids text is placed directly inside IN (...), so it must be a comma-separated
            // list of numeric ids such as "3,7,9". The rows are loaded first so that each one can
            // be deleted as an entity.
            final List<GeenDao_Order> meiziList = queryMeiziByNativeSql("Where _id in (" + ids + ")", new String[0]);
            // All deletes run in one transaction. Any failure, including a malformed ids string,
            // is printed with println, and the method returns nothing to tell the caller.
            mManager.getDaoSession().runInTx(new Runnable()
            {
                @Override
                public void run()
                {
                    for (int i = 0; i < meiziList.size(); i++)
                    {
                        GeenDao_Order meizi = meiziList.get(i);
                        mManager.getDaoSession().delete(meizi);
                    }
                }
            });
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * 删除所有妹子数据
     */
    public boolean deleteAll()
    {
        boolean flag = false;
        try
        {
            // Empties the order table but keeps its schema. dropTable below recreates the table
            // instead.
            mManager.getDaoSession().deleteAll(GeenDao_Order.class);
            flag = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询所有妹子数据
     */
    public List<GeenDao_Order> queryAllMeizi()
    {
        // Loads every stored order into memory at once, with no paging.
        return mManager.getDaoSession().loadAll(GeenDao_Order.class);
    }

    /**
     * 查询妹子数据 （按照id查询）
     */
    public GeenDao_Order queryMeiziById(long key)
    {
        // Primary-key lookup. greenDAO returns null when no row has this key, and the update
        // helpers further down rely on that null check.
        return mManager.getDaoSession().load(GeenDao_Order.class, key);
    }

    /**
     * 使用native sql查询
     */
    public List<GeenDao_Order> queryMeiziByNativeSql(String where, String[] params)
    {
        // queryRaw appends this text after its own SELECT ... FROM clause, so it must start with
        // WHERE. Any ? placeholders bind to params, and callers in this class pass an empty array.
        return mManager.getDaoSession().queryRaw(GeenDao_Order.class, where, params);
    }

    /**
     * 查询妹子数据 （按照id查询列表）
     */
    public List<GeenDao_Order> queryMeiziByQueryBuilder(long id)
    {
        QueryBuilder<GeenDao_Order> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_Order.class);
        // Same lookup as queryMeiziById, but it returns a list built by a QueryBuilder on the Id
        // property instead of a single entity.
        return queryBuilder.where(GeenDao_OrderDao.Properties.Id.eq(id)).list();
    }

    /**
     * 获取总数
     */
    public long queryCount()
    {
        long sum = 0;
        try
        {
            QueryBuilder<GeenDao_Order> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_Order.class);
            // Counts all rows. The count stays 0 if the query throws.
            sum = queryBuilder.count();
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return sum;
    }

    /**
     * 根据判断获取数据
     */
    public List<GeenDao_Order> queryOrderByStatePage(String state, int i, String ywyid)
    {
        List<GeenDao_Order> data = new ArrayList<>();
        try
        {
            // Pages are 1-based for callers and 10 rows long. Page 3 becomes i = 2, which gives
            // offset 20 and limit 10.
            i = i - 1;
            QueryBuilder<GeenDao_Order> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_Order.class);
            // Code "9" covers stateint 9, 12 and 13, ordered by Num ascending.
            if (state.equals("9"))
            {
                data = queryBuilder.where(GeenDao_OrderDao.Properties.Stateint.in(9, 12, 13)).orderAsc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("1001"))
            {
                // Code "1001" applies no state filter and lists the highest Num first.
                data = queryBuilder.orderDesc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("1002"))
            {
                // Code "1002" requires stateint to be one of seven values and Ywyid to equal
                // ywyid. It is the only branch that reads the ywyid argument.
                data = queryBuilder.where(queryBuilder.or(GeenDao_OrderDao.Properties.Stateint.eq("0"), GeenDao_OrderDao.Properties.Stateint.eq("1"), GeenDao_OrderDao.Properties.Stateint.eq("2"), GeenDao_OrderDao.Properties.Stateint.eq("3"), GeenDao_OrderDao.Properties.Stateint.eq("9"), GeenDao_OrderDao.Properties.Stateint.eq("12"), GeenDao_OrderDao.Properties.Stateint.eq("13")), GeenDao_OrderDao.Properties.Ywyid.eq(ywyid)).orderAsc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("913"))
            {
                // Code "913" keeps rows where stateint is 9 with a fixed Sendtype text, or
                // stateint is 13, and in either case Ydk is greater than 0. Rows are listed newest
                // Num first.
                data = queryBuilder.where(queryBuilder.or(queryBuilder.and(GeenDao_OrderDao.Properties.Stateint.eq("9"), GeenDao_OrderDao.Properties.Sendtype.eq("打款后发货")), GeenDao_OrderDao.Properties.Stateint.eq("13")), GeenDao_OrderDao.Properties.Ydk.gt(0)).orderDesc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("1") || state.equals("3"))
            {
                // Codes "1" and "3" match that exact stateint in ascending order, which gives the
                // same query as the final else branch.
                data = queryBuilder.where(GeenDao_OrderDao.Properties.Stateint.eq(state)).orderAsc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("0"))
            {
                // Code "0" also includes stateint 2.
                data = queryBuilder.whereOr(GeenDao_OrderDao.Properties.Stateint.eq("0"), GeenDao_OrderDao.Properties.Stateint.eq("2")).orderAsc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("1120"))
            {
                // Code "1120" combines stateint 11 and 20, newest first.
                data = queryBuilder.whereOr(GeenDao_OrderDao.Properties.Stateint.eq("11"), GeenDao_OrderDao.Properties.Stateint.eq("20")).orderDesc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("2124"))
            {
                // Code "2124" combines stateint 21 and 24, newest first.
                data = queryBuilder.whereOr(GeenDao_OrderDao.Properties.Stateint.eq("21"), GeenDao_OrderDao.Properties.Stateint.eq("24")).orderDesc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else
            {
                // Any other code is compared directly as a single stateint value, in ascending Num
                // order.
                data = queryBuilder.where(GeenDao_OrderDao.Properties.Stateint.eq(state)).orderAsc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            }
        } catch (Exception e)
        {
            // A null state or a failed query is printed, and the caller receives the empty list
            // created above.
            System.out.println(e.toString());
        }
        return data;
    }

    /**
     * 搜索
     */
    public ArrayList<GeenDao_Order> search_orderdata(String keyword, int page, String state)
    {
        // Every branch casts the raw result to ArrayList. The cast depends on the list type that
        // queryRaw returns, and a ClassCastException would land in the catch below.
        ArrayList<GeenDao_Order> list = new ArrayList<>();
        // Converts to a zero-based page. All branches use 10 rows per page, written as LIMIT
        // page*10,10.
        page = page - 1;
        // Spaces become commas so that "red box" and "red,box" split the same way. A null keyword
        // throws here, before the try block.
        keyword = keyword.replace(" ", ",");
        try
        {
            LogUtils.e(keyword);
            // Removes one trailing comma, so "abc " becomes "abc," and then "abc", which goes down
            // the single-term path.
            if (keyword.endsWith(","))
            {
                keyword = keyword.substring(0, keyword.length() - 1);
            }
            // A remaining comma means several terms.
            if (keyword.contains(","))
            {
                // When the split leaves exactly one element, as "a  " does (it becomes "a,", then
                // the array ["a"]), no branch below runs and the empty list is returned.
                String values[] = keyword.split(",");
                if (values.length != 1)
                {
                    // In every multi-term branch, each term is tested with LIKE against six text
                    // columns and every group is joined with OR. A row that matches any term in
                    // any of those columns qualifies.
                    if (state.equals("913"))
                    {
                        // "913" filters on stateint 9 or 13 and a positive YDK. Adding +0 makes
                        // SQLite compare YDK numerically even when it is stored as text.
                        String sql = "WHERE STATEINT IN (9,13) AND YDK+0 > 0 AND ( ";
                        for (int i = 0; i < values.length; i++)
                        {
                            // Each term adds six LIKE tests, each ending in OR. The dangling OR
                            // after the last term is cut off afterwards.
                            sql += "  NAME LIKE '%" + values[i] + "%' OR" + " YNAME LIKE '%" + values[i] + "%' OR" + " DETAIL_ARRAY LIKE '%"
                                    + values[i] + "%' OR" + " ADDRESS LIKE '%" + values[i] + "%' OR"
                                    + " CREATENAME LIKE '%" + values[i] + "%' OR" + " WULIU_DETAIL LIKE '%" + values[i] + "%' OR";
                        }
                        // Removes the final two characters ("OR"), closes the parenthesis and
                        // appends the order and page. Page index 2 produces "LIMIT 20,10".
                        sql = sql.substring(0, sql.length() - 2) + " ) ORDER BY NUM DESC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else if (state.equals("9"))
                    {
                        // "9" searches stateint 9, 12 and 13 in ascending Num order.
                        String sql = "WHERE STATEINT IN (9,12,13) AND ( ";
                        for (int i = 0; i < values.length; i++)
                        {
                            sql += "  NAME LIKE '%" + values[i] + "%' OR" + " YNAME LIKE '%" + values[i] + "%' OR" + " DETAIL_ARRAY LIKE '%"
                                    + values[i] + "%' OR" + " ADDRESS LIKE '%" + values[i] + "%' OR"
                                    + " CREATENAME LIKE '%" + values[i] + "%' OR" + " WULIU_DETAIL LIKE '%" + values[i] + "%' OR";
                        }
                        sql = sql.substring(0, sql.length() - 2) + " ) ORDER BY NUM ASC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else if (state.equals("1001"))
                    {
                        // "1001" has no state condition, so the terms follow WHERE directly and no
                        // parenthesis is opened.
                        String sql = "WHERE ";
                        for (int i = 0; i < values.length; i++)
                        {
                            sql += "  NAME LIKE '%" + values[i] + "%' OR" + " YNAME LIKE '%" + values[i] + "%' OR" + " DETAIL_ARRAY LIKE '%"
                                    + values[i] + "%' OR" + " ADDRESS LIKE '%" + values[i] + "%' OR"
                                    + " CREATENAME LIKE '%" + values[i] + "%' OR" + " WULIU_DETAIL LIKE '%" + values[i] + "%' OR";
                        }
                        // No closing parenthesis is added here because this branch never opened
                        // one.
                        sql = sql.substring(0, sql.length() - 2) + "  ORDER BY NUM DESC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else if (state.equals("1002"))
                    {
                        // "1002" searches the seven states of the list query without a ywyid
                        // condition, newest Num first.
                        String sql = "WHERE STATEINT IN (0,1,2,3,9,12,13) AND ( ";
                        for (int i = 0; i < values.length; i++)
                        {
                            sql += "  NAME LIKE '%" + values[i] + "%' OR" + " YNAME LIKE '%" + values[i] + "%' OR" + " DETAIL_ARRAY LIKE '%"
                                    + values[i] + "%' OR" + " ADDRESS LIKE '%" + values[i] + "%' OR"
                                    + " CREATENAME LIKE '%" + values[i] + "%' OR" + " WULIU_DETAIL LIKE '%" + values[i] + "%' OR";
                        }
                        sql = sql.substring(0, sql.length() - 2) + " ) ORDER BY NUM DESC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else if (state.equals("1") || state.equals("3"))
                    {
                        // The state text is inserted unquoted as a number. Codes "1" and "3"
                        // produce the same SQL as the final else branch.
                        String sql = "WHERE STATEINT = " + state + " AND ( ";
                        for (int i = 0; i < values.length; i++)
                        {
                            sql += "  NAME LIKE '%" + values[i] + "%' OR" + " YNAME LIKE '%" + values[i] + "%' OR" + " DETAIL_ARRAY LIKE '%"
                                    + values[i] + "%' OR" + " ADDRESS LIKE '%" + values[i] + "%' OR"
                                    + " CREATENAME LIKE '%" + values[i] + "%' OR" + " WULIU_DETAIL LIKE '%" + values[i] + "%' OR";
                        }
                        sql = sql.substring(0, sql.length() - 2) + " ) ORDER BY NUM ASC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else if (state.equals("0"))
                    {
                        // "0" covers stateint 0 and 2 in ascending order.
                        String sql = "WHERE STATEINT in (0,2) AND ( ";
                        for (int i = 0; i < values.length; i++)
                        {
                            sql += "  NAME LIKE '%" + values[i] + "%' OR" + " YNAME LIKE '%" + values[i] + "%' OR" + " DETAIL_ARRAY LIKE '%"
                                    + values[i] + "%' OR" + " ADDRESS LIKE '%" + values[i] + "%' OR"
                                    + " CREATENAME LIKE '%" + values[i] + "%' OR" + " WULIU_DETAIL LIKE '%" + values[i] + "%' OR";
                        }
                        sql = sql.substring(0, sql.length() - 2) + " ) ORDER BY NUM ASC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else
                    {
                        // Any other code is inserted as one exact stateint value.
                        String sql = "WHERE STATEINT = " + state + " AND ( ";
                        for (int i = 0; i < values.length; i++)
                        {
                            sql += "  NAME LIKE '%" + values[i] + "%' OR" + " YNAME LIKE '%" + values[i] + "%' OR" + " DETAIL_ARRAY LIKE '%"
                                    + values[i] + "%' OR" + " ADDRESS LIKE '%" + values[i] + "%' OR"
                                    + " CREATENAME LIKE '%" + values[i] + "%' OR" + " WULIU_DETAIL LIKE '%" + values[i] + "%' OR";
                        }
                        sql = sql.substring(0, sql.length() - 2) + " ) ORDER BY NUM ASC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    }
                }
            } else
            {
                // Single-term search. Each state code has a digits-only form and a general text
                // form.
                if (state.equals("9"))
                {
                    // A keyword made only of digits searches NUM alone, as a substring. For
                    // example, "123" matches any order number that contains 123.
                    if (isNumeric(keyword))
                    {
                        // The quote that closes the LIKE pattern ends the string token, so ORDER
                        // is still parsed even though no space separates them.
                        String sql = "WHERE STATEINT IN (9,12,13) AND NUM LIKE '%" + keyword + "%'ORDER BY NUM ASC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else
                    {
                        // The text form for "9" checks six columns and, unlike the other states,
                        // leaves out NUM.
                        String sql = "WHERE STATEINT IN (9,12,13) AND ( NAME LIKE '%" + keyword + "%' OR" + " YNAME LIKE '%" + keyword + "%' OR" + " DETAIL_ARRAY LIKE '%"
                                + keyword + "%' OR" + " ADDRESS LIKE '%" + keyword + "%' OR" + " CREATENAME LIKE '%" + keyword + "%' OR" + " WULIU_DETAIL LIKE '%" + keyword + "%') ORDER BY NUM ASC LIMIT "
                                + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    }
                } else if (state.equals("913"))
                {
                    if (isNumeric(keyword))
                    {
                        // Numeric form of "913", with the same positive-YDK rule as the multi-term
                        // branch, newest first.
                        String sql = "WHERE STATEINT IN (9,13) AND YDK+0 > 0 AND NUM LIKE '%" + keyword + "%'ORDER BY NUM DESC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else
                    {
                        // The text form for "913" adds NUM to the six text columns, giving seven
                        // LIKE tests.
                        String sql = "WHERE STATEINT IN (9,13) AND YDK+0 > 0  AND ( NAME LIKE '%" + keyword + "%' OR" + " NUM LIKE '%" + keyword + "%' OR" + " YNAME LIKE '%" + keyword
                                + "%' OR" + " DETAIL_ARRAY LIKE '%" + keyword + "%' OR" + " ADDRESS LIKE '%" + keyword + "%' OR" + " CREATENAME LIKE '%" + keyword + "%' OR"
                                + " WULIU_DETAIL LIKE '%" + keyword + "%') ORDER BY NUM DESC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    }
                } else if (state.equals("1001"))
                {
                    if (isNumeric(keyword))
                    {
                        // "1001" with digits searches NUM across all states.
                        String sql = "WHERE NUM LIKE '%" + keyword + "%'ORDER BY NUM DESC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else
                    {
                        // Without a state condition, the seven OR tests stand alone after WHERE,
                        // so no parentheses are needed.
                        String sql = "WHERE NAME LIKE '%" + keyword + "%' OR" + " NUM LIKE '%" + keyword + "%' OR" + " YNAME LIKE '%" + keyword + "%' OR" + " DETAIL_ARRAY LIKE '%"
                                + keyword + "%' OR" + " ADDRESS LIKE '%" + keyword + "%' OR" + " CREATENAME LIKE '%" + keyword + "%' OR" + " WULIU_DETAIL LIKE '%" + keyword + "%' ORDER BY NUM DESC LIMIT "
                                + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    }
                } else if (state.equals("1002"))
                {
                    if (isNumeric(keyword))
                    {
                        // "1002" with digits limits NUM matches to the seven listed states, newest
                        // first.
                        String sql = "WHERE STATEINT IN (0,1,2,3,9,12,13) AND NUM LIKE '%" + keyword + "%'ORDER BY NUM DESC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else
                    {
                        // The text form for "1002" wraps its seven OR tests in parentheses so they
                        // bind inside the state filter.
                        String sql = "WHERE STATEINT IN (0,1,2,3,9,12,13) AND (" + " NAME LIKE '%" + keyword + "%' OR" + " NUM LIKE '%" + keyword + "%' OR" + " YNAME LIKE '%" + keyword + "%' OR"
                                + " DETAIL_ARRAY LIKE '%" + keyword + "%' OR" + " ADDRESS LIKE '%" + keyword + "%' OR" + " CREATENAME LIKE '%" + keyword + "%' OR" + " WULIU_DETAIL LIKE '%" + keyword
                                + "%') ORDER BY NUM DESC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    }
                } else if (state.equals("0"))
                {
                    if (isNumeric(keyword))
                    {
                        // "0" with digits searches NUM among stateint 0 and 2, in ascending order.
                        String sql = "WHERE STATEINT in (0,2) AND NUM LIKE '%" + keyword + "%'ORDER BY NUM ASC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else
                    {
                        // The text form for "0" tests seven columns inside parentheses, in
                        // ascending order.
                        String sql = "WHERE STATEINT in (0,2) AND ( NAME LIKE '%" + keyword + "%' OR" + " NUM LIKE '%" + keyword + "%' OR" + " YNAME LIKE '%" + keyword + "%' OR" + " DETAIL_ARRAY LIKE '%"
                                + keyword + "%' OR" + " ADDRESS LIKE '%" + keyword + "%' OR" + " CREATENAME LIKE '%" + keyword + "%' OR" + " WULIU_DETAIL LIKE '%" + keyword + "%') ORDER BY NUM ASC LIMIT "
                                + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    }
                } else if (state.equals("1") || state.equals("3"))
                {
                    if (isNumeric(keyword))
                    {
                        // "1" and "3" with digits use that exact stateint.
                        String sql = "WHERE STATEINT = " + state + " AND NUM LIKE '%" + keyword + "%'ORDER BY NUM ASC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else
                    {
                        // The text form for "1" and "3" is the same as the default text branch
                        // below.
                        String sql = "WHERE STATEINT = " + state + " AND ( NAME LIKE '%" + keyword + "%' OR" + " NUM LIKE '%" + keyword + "%' OR" + " YNAME LIKE '%" + keyword + "%' OR"
                                + " DETAIL_ARRAY LIKE '%" + keyword + "%' OR" + " ADDRESS LIKE '%" + keyword + "%' OR" + " CREATENAME LIKE '%" + keyword + "%' OR" + " WULIU_DETAIL LIKE '%" + keyword
                                + "%') ORDER BY NUM ASC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    }
                } else
                {
                    if (isNumeric(keyword))
                    {
                        // The default numeric search puts the state text inline as an exact
                        // stateint.
                        String sql = "WHERE STATEINT = " + state + " AND NUM LIKE '%" + keyword + "%'ORDER BY NUM ASC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    } else
                    {
                        // The default text search tests seven columns for the given exact
                        // stateint.
                        String sql = "WHERE STATEINT = " + state + " AND ( NAME LIKE '%" + keyword + "%' OR" + " NUM LIKE '%" + keyword + "%' OR" + " YNAME LIKE '%" + keyword + "%' OR"
                                + " DETAIL_ARRAY LIKE '%" + keyword + "%' OR" + " ADDRESS LIKE '%" + keyword + "%' OR" + " CREATENAME LIKE '%" + keyword + "%' OR" + " WULIU_DETAIL LIKE '%" + keyword
                                + "%') ORDER BY NUM ASC LIMIT " + page * 10 + ",10";
                        List<GeenDao_Order> meiziList = queryMeiziByNativeSql(sql, new String[0]);
                        list = (ArrayList<GeenDao_Order>) meiziList;
                    }
                }

            }
        } catch (Exception e)
        {
            // SQL or cast errors are printed, and the list holds whatever was assigned before the
            // failure, normally the empty list.
            System.out.println(e.toString());
        }
        return list;
    }

    /**
     * Returns true when the whole string consists of ASCII digits. matches() must consume the
     * entire input, so "12a" is false and "0042" is true. Because the pattern uses *, an empty
     * string also counts as numeric, and a null argument throws.
     */
    public static boolean isNumeric(String str)
    {
        // The pattern is compiled again on every call, because nothing caches it.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches())
        {
            return false;
        }
        return true;
    }

    /**
     * 根据判断获取数据
     */
    public List<GeenDao_Order> queryCangGuanOrderByStatePage(String state, int i)
    {
        List<GeenDao_Order> data = new ArrayList<>();
        try
        {
            // Same 1-based paging, 10 rows per page, as queryOrderByStatePage.
            i = i - 1;
            QueryBuilder<GeenDao_Order> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_Order.class);
            // "9" and "1001" behave exactly as they do in queryOrderByStatePage.
            if (state.equals("9"))
            {
                data = queryBuilder.where(GeenDao_OrderDao.Properties.Stateint.in(9, 12, 13)).orderAsc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("1001"))
            {
                data = queryBuilder.orderDesc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("913"))
            {
                // Here "913" means stateint 9 or 13 with Ydk greater than 0, with no Sendtype
                // condition, newest first.
                data = queryBuilder.where(queryBuilder.or(GeenDao_OrderDao.Properties.Stateint.eq("9"), GeenDao_OrderDao.Properties.Stateint.eq("13")), GeenDao_OrderDao.Properties.Ydk.gt(0)).orderDesc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("1") || state.equals("3"))
            {
                // "1" and "3" match the exact stateint in ascending order.
                data = queryBuilder.where(GeenDao_OrderDao.Properties.Stateint.eq(state)).orderAsc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("0"))
            {
                // "0" also includes stateint 2.
                data = queryBuilder.whereOr(GeenDao_OrderDao.Properties.Stateint.eq("0"), GeenDao_OrderDao.Properties.Stateint.eq("2")).orderAsc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else if (state.equals("1120"))
            {
                // "1120" combines stateint 11 and 20, but in ascending order here.
                data = queryBuilder.whereOr(GeenDao_OrderDao.Properties.Stateint.eq("11"), GeenDao_OrderDao.Properties.Stateint.eq("20")).orderAsc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            } else
            {
                // Codes without a branch, including "2124" and "1002", are compared as literal
                // stateint values.
                data = queryBuilder.where(GeenDao_OrderDao.Properties.Stateint.eq(state)).orderAsc(GeenDao_OrderDao.Properties.Num).offset(i * 10).limit(10).list();
            }
        } catch (Exception e)
        {
            // Failures are printed, and the empty list is returned.
            System.out.println(e.toString());
        }
        return data;
    }

    /**
     * 发货的筛选
     */
    public List<GeenDao_Order> queryFaHuoOrderByStatePage(String state, int i, String gid)
    {
        List<GeenDao_Order> data = new ArrayList<>();
        try
        {
            // Converts to a zero-based page of 10 rows. The page is written as LIMIT i*10,10.
            i = i - 1;
            String sql = null;
            // "1001" and "1000" are compared here as literal stateint values and listed newest
            // first.
            if (state.equals("1001") || state.equals("1000"))
            {
                // guishu_fhy_disable is treated as a comma list. Wrapping both it and gid in
                // commas makes the match exact per element. For example, with the list "5,12", gid
                // 12 tests ",5,12," against "%,12,%", which matches, so the row is excluded. gid 1
                // is not excluded, because ",1," does not occur.
                sql = " WHERE (','||guishu_fhy_disable||',') NOT LIKE '%," + gid + ",%' " + "AND (STATEINT = " + state
                        + ") ORDER BY NUM DESC LIMIT " + i * 10 + ",10";
                // queryRaw is called without bind arguments, because every value is already
                // written into the text.
                data = mManager.getDaoSession().queryRaw(GeenDao_Order.class, sql);
            } else if (state.equals("0") || state.equals("1") || state.equals("3"))
            {
                // "0", "1" and "3" use the same exclusion rule but list rows in ascending Num
                // order.
                sql = " WHERE (','||guishu_fhy_disable||',') NOT LIKE '%," + gid + ",%' " + "AND (STATEINT = " + state
                        + ") ORDER BY NUM ASC LIMIT " + i * 10 + ",10";
                data = mManager.getDaoSession().queryRaw(GeenDao_Order.class, sql);
            } else
            {
                // Any other state uses the exclusion rule and descending order.
                sql = " WHERE (','||guishu_fhy_disable||',') NOT LIKE '%," + gid + ",%' " + "AND (STATEINT = " + state
                        + ") ORDER BY NUM DESC LIMIT " + i * 10 + ",10";
                data = mManager.getDaoSession().queryRaw(GeenDao_Order.class, sql);
            }
        } catch (Exception e)
        {
            // Errors are printed, and the empty list is returned.
            System.out.println(e.toString());
        }
        return data;
    }

    /**
     * 删除table
     */
    public void dropTable()
    {
        // The DAO fetched here is not used. The static dropTable and createTable calls work
        // directly on the session's database.
        mManager.getDaoSession().getGeenDao_OrderDao();
        // ifExists is true, so the drop does not fail when the table is already gone.
        GeenDao_OrderDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mManager.getDaoSession().getGeenDao_OrderDao();
        // Recreates an empty table with ifNotExists false. This call would fail if the table still
        // existed, so it depends on the drop above.
        GeenDao_OrderDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    /**
     * 获取总数
     */
    public String find_CountByFaHuoState(String state, String guidFhy_disable)
    {
        // The count comes back as text from column 0, and stays "0" on error. Every branch
        // excludes rows whose guishu_fhy_disable comma list contains guidFhy_disable as a whole
        // element.
        String sum = "0";
        Cursor c = null;
        try
        {
            String sql = null;
            // "9" counts stateint 9, 12 and 13.
            if (state.equals("9"))
            {
                sql = "SELECT count(*) FROM GeenDao_Order where  stateint in (9,12,13) AND ','||guishu_fhy_disable||',' NOT LIKE '%,"
                        + guidFhy_disable + ",%'";
                // rawQuery gets null selection arguments because the id is already written into
                // the SQL.
                c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
                if (c != null)
                {
                    if (c.getCount() == 0)
                    {
                        sum = "0";
                    } else
                    {
                        // moveToFirst positions the cursor on the single aggregate row before
                        // column 0 is read.
                        c.moveToFirst();
                        sum = c.getString(0);
                    }
                }
                c.close();
            } else if (state.equals("1001"))
            {
                // "1001" counts every non-excluded row in any state.
                sql = "SELECT count(*) FROM GeenDao_Order WHERE ','||guishu_fhy_disable||',' NOT LIKE  '%," + guidFhy_disable + ",%'";
                c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
                if (c != null)
                {
                    if (c.getCount() == 0)
                    {
                        sum = "0";
                    } else
                    {
                        c.moveToFirst();
                        sum = c.getString(0);
                    }
                }
                c.close();
            } else if (state.equals("913"))
            {
                // "913" builds the same SQL as "1001", so it counts every non-excluded row.
                sql = "SELECT count(*) FROM GeenDao_Order WHERE ','||guishu_fhy_disable||',' NOT LIKE  '%," + guidFhy_disable + ",%'";
                c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
                if (c != null)
                {
                    if (c.getCount() == 0)
                    {
                        sum = "0";
                    } else
                    {
                        c.moveToFirst();
                        sum = c.getString(0);
                    }
                }
                c.close();
            } else if (state.equals("0"))
            {
                // "0" counts stateint 0 only.
                sql = "SELECT count(*) FROM GeenDao_Order where stateint = 0 AND ','||guishu_fhy_disable||',' NOT LIKE  '%,"
                        + guidFhy_disable + ",%'";
                c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
                if (c != null)
                {
                    if (c.getCount() == 0)
                    {
                        sum = "0";
                    } else
                    {
                        c.moveToFirst();
                        sum = c.getString(0);
                    }
                }
                c.close();
            } else if (!state.equals("1") && !state.equals("3"))
            {
                sql = "SELECT count(*) FROM GeenDao_Order where stateint = " + state + " AND ','||guishu_fhy_disable||',' NOT LIKE  '%,"
                        + guidFhy_disable + ",%'";
                c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
                if (c != null)
                {
                    if (c.getCount() == 0)
                    {
                        sum = "0";
                    } else
                    {
                        c.moveToFirst();
                        sum = c.getString(0);
                    }
                }
                c.close();
            } else
            {
                sql = "SELECT count(*) FROM GeenDao_Order where stateint = " + state + " AND ','||guishu_fhy_disable||',' NOT LIKE '%,"
                        + guidFhy_disable + ",%'";
                c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
                if (c != null)
                {
                    if (c.getCount() == 0)
                    {
                        sum = "0";
                    } else
                    {
                        c.moveToFirst();
                        sum = c.getString(0);
                    }
                }
                c.close();
            }
        } catch (Exception e)
        {
            // Failures are printed, and sum keeps its last assigned value.
            System.out.println(e.toString());
        }
        return sum;
    }

    /**
     * 根据日期 用customerid 获取阅均
     */
    public String find_yuejun(String customerid)
    {
        // Stays empty if any step throws, including the final formatting.
        String yuejuns = "";
        Cursor c = null;
        try
        {

            // Counts, rather than sums, this customer's orders with stateint 4 or 7 whose senddate
            // falls between six months ago and now. BETWEEN compares the quoted bounds with
            // senddate as strings.
            String sql = "SELECT COUNT(allmoney) FROM GeenDao_Order WHERE customerid = "
                    + customerid + " AND STATEINT in (4,7)  AND senddate between '"
                    + Utils.getUpOrNextMonthYMD(Utils.getCurrentTime(), -6) + "'"
                    + " AND '" + Utils.getCurrentTime() + "'";
            c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            String sixMonth = "";
            if (c != null)
            {
                if (c.getCount() != 0)
                {
                    c.moveToFirst();
                    sixMonth = c.getString(0);
                }
            }
            // The division by 6 is skipped when no row came back, so sixMonth stays empty.
            if (!Utils.isEmpty(sixMonth))
            {
                // Turns the count into a monthly rate. For example, 12 orders gives "2.0".
                sixMonth = "" + Float.parseFloat(sixMonth) / 6;
            }
            c.close();
            // The same count over the last two months, divided by 2 below.
            sql = "SELECT COUNT(allmoney) FROM GeenDao_Order WHERE customerid = "
                    + customerid + " AND STATEINT in (4,7)  AND senddate between '"
                    + Utils.getUpOrNextMonthYMD(Utils.getCurrentTime(), -2) + "'"
                    + " AND '" + Utils.getCurrentTime() + "'";
            c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            String tWomonth = "";
            if (c != null)
            {
                if (c.getCount() != 0)
                {
                    c.moveToFirst();
                    tWomonth = c.getString(0);
                }
            }
            c.close();
            if (!Utils.isEmpty(tWomonth))
            {
                // For example, 6 orders in two months gives "3.0".
                tWomonth = "" + Float.parseFloat(tWomonth) / 2;
            }

            // Adds the two monthly rates with Utils.add and halves the result. With the numbers
            // above, 2.0 + 3.0 gives 5.0, and half of that is 2.5. formatComma2BigDecimal and
            // getPoint2Num then format the value.
            yuejuns = Utils.add(sixMonth, tWomonth);
            yuejuns = "" + Utils.formatComma2BigDecimal(Float.parseFloat(yuejuns) / 2);
            yuejuns = Utils.getPoint2Num(yuejuns);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return yuejuns;
    }

    /**
     * 根据日期 用ywyid和customerid 获取阅均
     */
    public String find_yuejunByorderywyandcustimerid(String ywyid, String customerid)
    {
        // Returns "" if anything throws. Otherwise it returns two per-month figures joined by an
        // underscore.
        String yuejuns = "";
        Cursor c = null;
        try
        {

            // Counts this customer's orders in six finished states that have a senddate and a
            // date_printed in the last 90 days. Dividing by 3 gives a per-month figure, even
            // though the variable is named sixMonth.
            String sql = "SELECT COUNT(allmoney) FROM GeenDao_Order WHERE customerid = "
                    + customerid + " AND STATEINT in (4,7,21,23,24,28)  AND senddate IS NOT NULL AND date_printed between '"
                    + Utils.getUpOrNextDay(Utils.getCurrentTime(), -90) + "'"
                    + " AND '" + Utils.getCurrentTime() + "'";
            c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            String sixMonth = "";
            if (c != null)
            {
                if (c.getCount() != 0)
                {
                    c.moveToFirst();
                    sixMonth = c.getString(0);
                }
            }
            if (!Utils.isEmpty(sixMonth))
            {
                sixMonth = "" + Float.parseFloat(sixMonth) / 3;
            }

            c.close();
            // The same count for the salesman's orders over the same 90 days, also divided by 3.
            sql = "SELECT COUNT(allmoney) FROM GeenDao_Order WHERE YWYID = "
                    + ywyid + " AND STATEINT in (4,7,21,23,24,28)  AND senddate IS NOT NULL AND date_printed between '"
                    + Utils.getUpOrNextDay(Utils.getCurrentTime(), -90) + "'"
                    + " AND '" + Utils.getCurrentTime() + "'";
            c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            String tWomonth = "";
            if (c != null)
            {
                if (c.getCount() != 0)
                {
                    c.moveToFirst();
                    tWomonth = c.getString(0);
                }
            }
            c.close();
            if (!Utils.isEmpty(tWomonth))
            {
                tWomonth = "" + Float.parseFloat(tWomonth) / 3;
            }

            // The salesman figure comes first. For 9 salesman orders and 6 customer orders the
            // result is "3.0_2.0".
            yuejuns = tWomonth + "_" + sixMonth;

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return yuejuns;
    }

    /**
     * 搜索
     */
    public ArrayList<GeenDao_Order> search_Myorderdata(String keyword, int page, int list_page_max, String state, String ywyId)
    {
        // Converts to a zero-based page. Unlike most methods here, the page size comes from
        // list_page_max.
        page = page - 1;
        ArrayList<GeenDao_Order> data = new ArrayList<>();
        Cursor c = null;
        try
        {
            String sql = "";
            // Each base query ends in "AND" so that the keyword clause can be appended, and every
            // one is limited to the given ywyId.
            if (state.equals("9"))
            {
                sql = "SELECT * FROM GeenDao_Order WHERE stateint IN (9,12,13) AND ywyid = "
                        + ywyId + " AND";
            } else if (state.equals("0"))
            {
                sql = "SELECT * FROM GeenDao_Order WHERE stateint IN (0,2) AND ywyid = "
                        + ywyId + " AND";
            } else if (state.equals("1001"))
            {
                sql = "SELECT * FROM GeenDao_Order WHERE ywyid = "
                        + ywyId + " AND";
            } else
            {
                // Any other code, including "1" and "3", is written in as an exact stateint.
                sql = "SELECT * FROM GeenDao_Order WHERE stateint = "
                        + state + " AND ywyid = " + ywyId + " AND";
            }
            String where = "";
            if (!Utils.isEmpty(keyword))
            {
                // Space-separated terms are all required. Each term must appear in num or in name.
                // For example, "12 abc" becomes (num LIKE %12% OR name LIKE %12%) AND (num LIKE
                // %abc% OR name LIKE %abc%).
                if (!Utils.isEmpty(keyword) && keyword.contains(" "))
                {
                    String value[] = keyword.split(" ");
                    if (value.length != 0)
                    {
                        for (int i = 0; i < value.length; i++)
                        {
                            // Empty pieces left by repeated spaces add no condition.
                            if (!Utils.isEmpty(value[i]))
                            {
                                where += "(num Like '%" + value[i] + "%' OR name like '%" + value[i] + "%' ) AND ";
                            }
                        }
                    }

                    // 去掉末尾多余的 "AND "
                    if (where.endsWith("AND "))
                    {
                        where = where.substring(0, where.length() - 4);
                    }

                } else
                {
                    where = "(num Like '%" + keyword + "%' OR name like '%" + keyword + "%' )";
                }
            } else
            {
                // With no keyword the trailing "AND" is cut off, so the SQL ends at the ywyid
                // condition.
                if (sql.endsWith("AND"))
                {
                    sql = sql.substring(0, sql.length() - 3);
                } else if (sql.endsWith("WHERE "))
                {
                    sql = sql.substring(0, sql.length() - 6);
                }
            }

            // Page index 1 with list_page_max 20 appends " limit 20,20".
            sql += where + " limit " + page * list_page_max + "," + list_page_max;
            c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            if (c != null)
            {
                if (c.getCount() != 0)
                {
                    // moveToFirst positions the cursor before the loop reads the first row.
                    if (c.moveToFirst())
                    {
                        // Steps through getCount() rows, mapping each with Utils.cursor2Model and
                        // then advancing the cursor.
                        for (int i = 0; i < c.getCount(); i++)
                        {
                            GeenDao_Order d_order = Utils.cursor2Model(c, GeenDao_Order.class);
                            data.add(d_order);
                            c.moveToNext();
                        }
                    } else
                    {
                        data.clear();
                    }
                }
                // The cursor is closed only on the normal path. An exception skips straight to the
                // print.
                c.close();
            }
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return data;
    }

    /**
     * 根据判断获取数据
     */
    public ArrayList<GeenDao_Order> find_MyorderByState(String state, int page, int pagesize, String ywyId)
    {
        ArrayList<GeenDao_Order> data = new ArrayList<>();
        try
        {
            // Converts to a zero-based page. Every branch fetches 10 rows at offset page*10,
            // whatever the value of pagesize.
            page = page - 1;
            QueryBuilder<GeenDao_Order> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_Order.class);
            if (state.equals("9"))
            {
                // greenDAO joins where and whereOr with AND, so this reads as ywyid = X AND
                // (stateint 9 OR 12 OR 13), in ascending Num order.
                data = (ArrayList<GeenDao_Order>) queryBuilder
                        .where(GeenDao_OrderDao.Properties.Ywyid.eq(ywyId))
                        .whereOr(GeenDao_OrderDao.Properties.Stateint.eq("9"),
                                GeenDao_OrderDao.Properties.Stateint.eq("12"),
                                GeenDao_OrderDao.Properties.Stateint.eq("13"))
                        .orderAsc(GeenDao_OrderDao.Properties.Num).offset(page * 10)
                        .limit(10).list();
            } else if (state.equals("1001"))
            {
                // "1001" returns all of this salesman's orders, newest first.
                data = (ArrayList<GeenDao_Order>) queryBuilder
                        .where(GeenDao_OrderDao.Properties.Ywyid.eq(ywyId))
                        .orderDesc(GeenDao_OrderDao.Properties.Num).offset(page * 10)
                        .limit(10).list();
            } else if (state.equals("1002"))
            {
                // "1002" returns the salesman's orders in any of seven states, newest first.
                data = (ArrayList<GeenDao_Order>) queryBuilder
                        .where(GeenDao_OrderDao.Properties.Ywyid.eq(ywyId))
                        .whereOr(GeenDao_OrderDao.Properties.Stateint.eq("0"),
                                GeenDao_OrderDao.Properties.Stateint.eq("1"),
                                GeenDao_OrderDao.Properties.Stateint.eq("2"),
                                GeenDao_OrderDao.Properties.Stateint.eq("3"),
                                GeenDao_OrderDao.Properties.Stateint.eq("9"),
                                GeenDao_OrderDao.Properties.Stateint.eq("12"),
                                GeenDao_OrderDao.Properties.Stateint.eq("13"))
                        .orderDesc(GeenDao_OrderDao.Properties.Num).offset(page * 10)
                        .limit(10).list();
            } else if (state.equals("0"))
            {
                // "0" covers stateint 0 and 2 for the salesman, in ascending order.
                data = (ArrayList<GeenDao_Order>) queryBuilder
                        .where(GeenDao_OrderDao.Properties.Ywyid.eq(ywyId))
                        .whereOr(GeenDao_OrderDao.Properties.Stateint.eq("0"),
                                GeenDao_OrderDao.Properties.Stateint.eq("2"))
                        .orderAsc(GeenDao_OrderDao.Properties.Num).offset(page * 10)
                        .limit(10).list();
            } else if (state.equals("3"))
            {
                // "3" matches that exact state in ascending order.
                data = (ArrayList<GeenDao_Order>) queryBuilder
                        .where(GeenDao_OrderDao.Properties.Ywyid.eq(ywyId),
                                GeenDao_OrderDao.Properties.Stateint.eq(state))
                        .orderAsc(GeenDao_OrderDao.Properties.Num).offset(page * 10)
                        .limit(10).list();
            } else if (state.equals("1"))
            {
                // "1" matches that exact state in ascending order.
                data = (ArrayList<GeenDao_Order>) queryBuilder
                        .where(GeenDao_OrderDao.Properties.Ywyid.eq(ywyId),
                                GeenDao_OrderDao.Properties.Stateint.eq(state))
                        .orderAsc(GeenDao_OrderDao.Properties.Num).offset(page * 10)
                        .limit(10).list();
            } else
            {
                // Any other code is an exact stateint match, listed newest first.
                data = (ArrayList<GeenDao_Order>) queryBuilder
                        .where(GeenDao_OrderDao.Properties.Ywyid.eq(ywyId),
                                GeenDao_OrderDao.Properties.Stateint.eq(state))
                        .orderDesc(GeenDao_OrderDao.Properties.Num).offset(page * 10)
                        .limit(10).list();
            }
            return data;
        } catch (Exception e)
        {
            System.out.println(e.toString());
            // Unlike the other list methods here, this one returns null on failure, so callers
            // must check for null.
            return null;
        }
    }

    /**
     * 获取指定日期内的订单
     */
    public ArrayList<GeenDao_Order> find_orderBydateAndCUSTOMERID(String customerid, String startdate, String enddate, int i, int num)
    {
        // Converts to a zero-based page of num rows.
        i = i - 1;
        List<GeenDao_Order> lists = new ArrayList<>();
        // Each date is split on "-". The first two parts are parsed as year and month, so the day
        // part is ignored. Parse errors happen inside the try and produce an empty result.
        String[] starts = Utils.strToArray(startdate, "-");
        String[] ends = Utils.strToArray(enddate, "-");
        try
        {
            // The range runs from the first day of the start month to the last day of the end
            // month. The time text is appended straight after the helper's output, so the helper's
            // format must leave room for it. Only stateint 4, 7, 21 and 24 count, and rows are
            // listed newest Num first.
            String sql = " WHERE customerid = "
                    + customerid + " AND STATEINT in (4,7,21,24)  AND senddate between '"
                    + Utils.getFirstDayOfMonth(Integer.parseInt(starts[0]), Integer.parseInt(starts[1])) + "00:00:00'"
                    + " AND '" + Utils.getLastDayOfMonth(Integer.parseInt(ends[0]), Integer.parseInt(ends[1])) + "23:59:59'"
                    + " order by num desc limit " + i * num + "," + num;
            // The WHERE text goes through queryRaw with no bind arguments.
            lists = queryMeiziByNativeSql(sql, new String[0]);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return (ArrayList<GeenDao_Order>) lists;
    }

    /**
     * 获取指定日期内的订单
     */
    public ArrayList<GeenDao_Order> find_orderBydateAndYwyid(String ywyid, String startdate, String enddate, int i, int num)
    {
        i = i - 1;
        List<GeenDao_Order> lists = new ArrayList<>();
        String[] starts = Utils.strToArray(startdate, "-");
        String[] ends = Utils.strToArray(enddate, "-");
        try
        {
            // Same month range as the customer variant, but keyed on ywyid, with six states, and
            // ordered by senddate, newest first.
            String sql = " WHERE ywyid = "
                    + ywyid + " AND STATEINT in (4,7,21,23,24,28)  AND senddate between '"
                    + Utils.getFirstDayOfMonth(Integer.parseInt(starts[0]), Integer.parseInt(starts[1])) + "00:00:00'"
                    + " AND '" + Utils.getLastDayOfMonth(Integer.parseInt(ends[0]), Integer.parseInt(ends[1])) + "23:59:59'"
                    + " order by senddate desc limit " + i * num + "," + num;
            lists = queryMeiziByNativeSql(sql, new String[0]);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return (ArrayList<GeenDao_Order>) lists;
    }

    /**
     * 根据日期和customerid获取应收
     */
    public String find_yingshouBydateAndCUSTOMERID(String customerid, String startdate, String enddate)
    {
        // Starts as "0". After a query it holds SUM's text, which is null when no row matches,
        // because SQL SUM over zero rows yields NULL.
        String sums = "0";
        Cursor c = null;
        String[] starts = Utils.strToArray(startdate, "-");
        String[] ends = Utils.strToArray(enddate, "-");
        try
        {
            // For each matching order, the sum adds allmoney and money_chengdan0, then subtracts
            // agencyprice, money_tifu and payprice. For example, 100 + 10 - 30 - 5 - 15 gives 60
            // for that order.
            String sql = "SELECT SUM(allmoney+money_chengdan0-agencyprice-money_tifu-payprice) FROM GeenDao_Order WHERE customerid = "
                    + customerid + " AND STATEINT in (4,7,21,24)  AND senddate between '"
                    + Utils.getFirstDayOfMonth(Integer.parseInt(starts[0]), Integer.parseInt(starts[1])) + "00:00:00'"
                    + " AND '" + Utils.getLastDayOfMonth(Integer.parseInt(ends[0]), Integer.parseInt(ends[1])) + "23:59:59'";

            // rawQuery runs the aggregate directly on the session's database. No bind arguments
            // are passed because every value is already in the SQL text.
            c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            if (c != null)
            {
                if (c.getCount() != 0)
                {
                    c.moveToFirst();
                    sums = c.getString(0);
                }
            }
            c.close();


        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return sums;
    }


    /**
     * 根据日期和customerid获取货款
     */
    public String find_huokuanBydateAndCUSTOMERID(String customerid, String startdate, String enddate)
    {
        // Same empty-result rule as the method above: the value is null when nothing matches.
        String sums = "0";
        Cursor c = null;
        String[] starts = Utils.strToArray(startdate, "-");
        String[] ends = Utils.strToArray(enddate, "-");
        try
        {
            // Adds plain allmoney over the same customer, states and month range as the method
            // above.
            String sql = "SELECT SUM(allmoney) FROM GeenDao_Order WHERE customerid = "
                    + customerid + " AND STATEINT in (4,7,21,24)  AND senddate between '"
                    + Utils.getFirstDayOfMonth(Integer.parseInt(starts[0]), Integer.parseInt(starts[1])) + "00:00:00'"
                    + " AND '" + Utils.getLastDayOfMonth(Integer.parseInt(ends[0]), Integer.parseInt(ends[1])) + "23:59:59'";

            c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            if (c != null)
            {
                if (c.getCount() != 0)
                {
                    c.moveToFirst();
                    sums = c.getString(0);
                }
            }
            c.close();


        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return sums;
    }

    /**
     * 根据日期 用customerids 获取阅均
     */
    public String find_yuejunByCustomerids(String customers)
    {
        // Same formula as find_yuejun, but for several customers at once.
        String yuejuns = "";
        Cursor c = null;
        try
        {
            String sixMonth = "";
            // customers is placed inside IN (...), so it must be a comma-separated list of ids.
            // Every customer's orders are counted together.
            String sql = "SELECT COUNT(allmoney) FROM GeenDao_Order WHERE customerid in ("
                    + customers + ") AND STATEINT in (4,7)  AND senddate between '"
                    + Utils.getUpOrNextMonthYMD(Utils.getCurrentTime(), -6) + "'"
                    + " AND '" + Utils.getCurrentTime() + "'";
            c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);

            if (c != null)
            {
                if (c.getCount() != 0)
                {
                    c.moveToFirst();
                    sixMonth = c.getString(0);
                }
            }
            if (!Utils.isEmpty(sixMonth))
            {
                // The six-month count is divided by 6, as in find_yuejun.
                sixMonth = "" + Float.parseFloat(sixMonth) / 6;
            }
            c.close();
            sql = "SELECT COUNT(allmoney) FROM GeenDao_Order WHERE customerid in ("
                    + customers + ") AND STATEINT in (4,7)  AND senddate between '"
                    + Utils.getUpOrNextMonthYMD(Utils.getCurrentTime(), -2) + "'"
                    + " AND '" + Utils.getCurrentTime() + "'";
            c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            String tWomonth = "";
            if (c != null)
            {
                if (c.getCount() != 0)
                {
                    c.moveToFirst();
                    tWomonth = c.getString(0);
                }
            }
            c.close();
            if (!Utils.isEmpty(tWomonth))
            {
                // The two-month count is divided by 2.
                tWomonth = "" + Float.parseFloat(tWomonth) / 2;
            }

            // The two monthly rates are averaged and formatted as in find_yuejun.
            yuejuns = Utils.add(sixMonth, tWomonth);
            yuejuns = "" + Utils.formatComma2BigDecimal(Float.parseFloat(yuejuns) / 2);
            yuejuns = Utils.getPoint2Num(yuejuns);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return yuejuns;
    }


    /**
     * 更新state
     */
    public void updateState2(String id, String state, String stateint)
    {
        try
        {

            // The only write in this class that binds its values as ? parameters, so the state
            // texts need no quoting.
            String sql = "UPDATE GeenDao_Order SET STATE = ?,STATEINT = ?  WHERE _id = ?";
            // If no row has this _id, nothing changes and no error is raised.
            mManager.getDaoSession().getDatabase().execSQL(sql, new Object[]{state, stateint, id});

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定订单详情
     */
    public ArrayList<GeenDao_Order> findOrderByIds(String ids)
    {
        List<GeenDao_Order> orderLists = new ArrayList<>();
        try
        {
            // ids must be a comma-separated list of numeric _id values.
            String sql = "WHERE _id IN (" + ids + ")";
            orderLists = mManager.getDaoSession().queryRaw(GeenDao_Order.class, sql);
            return (ArrayList<GeenDao_Order>) orderLists;
        } catch (Exception e)
        {
            System.out.println(e.toString());
            // On failure the list created at the start is returned, so callers get an empty list
            // rather than null.
            return (ArrayList<GeenDao_Order>) orderLists;
        }
    }


    /**
     * 获取指定订单详情分页
     */
    public ArrayList<GeenDao_Order> findOrderByIdspage(String ids, int i)
    {
        i = i - 1;
        List<GeenDao_Order> orderLists = new ArrayList<>();
        try
        {
            // Pages here hold 15 rows. Page 2 produces " limit 15,15".
            String sql = "WHERE _id IN (" + ids + ")" + " limit " + i * 15 + "," + 15;
            orderLists = mManager.getDaoSession().queryRaw(GeenDao_Order.class, sql);
            return (ArrayList<GeenDao_Order>) orderLists;
        } catch (Exception e)
        {
            System.out.println(e.toString());
            return (ArrayList<GeenDao_Order>) orderLists;
        }
    }


    /**
     * 获取指定订单详情
     */
    public ArrayList<GeenDao_Order> findOrderByNums(String ids)
    {
        List<GeenDao_Order> orderLists = new ArrayList<>();
        try
        {
            // NUM values are not quoted, so each entry in ids must be a valid SQL literal.
            String sql = "WHERE NUM IN (" + ids + ")";
            orderLists = mManager.getDaoSession().queryRaw(GeenDao_Order.class, sql);
            return (ArrayList<GeenDao_Order>) orderLists;
        } catch (Exception e)
        {
            System.out.println(e.toString());
            return (ArrayList<GeenDao_Order>) orderLists;
        }
    }

    /**
     * 日期内定义地方
     */
    public ArrayList<GeenDao_Order> find_AllMoney_ByOrder(String string, String keyword, String mStart, String mStop, int i)
    {
        // Converts to a zero-based page of 10 rows.
        i = i - 1;
        List<GeenDao_Order> data = new ArrayList<>();
        // Only the year and month parts of mStart and mStop are used, to build a whole-month
        // senddate range.
        String[] starts = Utils.strToArray(mStart, "-");
        String[] ends = Utils.strToArray(mStop, "-");
        Cursor c = null;
        try
        {
            // An empty keyword filters only by the date range. Otherwise string picks the column
            // for a LIKE match: "1" name, "2" yname, "3" num, "4" createname. Any other value
            // falls back to the date range alone.
            String sql = Utils.isEmpty(keyword) ? "SELECT * FROM GeenDao_Order WHERE senddate between '"
                    + Utils.getFirstDayOfMonth(Integer.parseInt(starts[0]), Integer.parseInt(starts[1])) + "00:00:00'"
                    + " AND '" + Utils.getLastDayOfMonth(Integer.parseInt(ends[0]), Integer.parseInt(ends[1])) + "23:59:59'  limit " + i * 10 + "," + 10 : string.equals("1") ? "SELECT * FROM GeenDao_Order WHERE name like  '%" + keyword + "%'  AND senddate between '"
                    + Utils.getFirstDayOfMonth(Integer.parseInt(starts[0]), Integer.parseInt(starts[1])) + "00:00:00'"
                    + " AND '" + Utils.getLastDayOfMonth(Integer.parseInt(ends[0]), Integer.parseInt(ends[1])) + "23:59:59'  limit " + i * 10 + "," + 10 : string.equals("2") ? "SELECT * FROM GeenDao_Order WHERE yname like  '%" + keyword + "%'  AND senddate between '"
                    + Utils.getFirstDayOfMonth(Integer.parseInt(starts[0]), Integer.parseInt(starts[1])) + "00:00:00'"
                    + " AND '" + Utils.getLastDayOfMonth(Integer.parseInt(ends[0]), Integer.parseInt(ends[1])) + "23:59:59'  limit " + i * 10 + "," + 10 : string.equals("3") ? "SELECT * FROM GeenDao_Order WHERE num like  '%" + keyword + "%'  AND senddate between '"
                    + Utils.getFirstDayOfMonth(Integer.parseInt(starts[0]), Integer.parseInt(starts[1])) + "00:00:00'"
                    + " AND '" + Utils.getLastDayOfMonth(Integer.parseInt(ends[0]), Integer.parseInt(ends[1])) + "23:59:59'  limit " + i * 10 + "," + 10 : string.equals("4") ? "SELECT * FROM GeenDao_Order WHERE createname like  '%" + keyword + "%'  AND senddate between '"
                    + Utils.getFirstDayOfMonth(Integer.parseInt(starts[0]), Integer.parseInt(starts[1])) + "00:00:00'"
                    + " AND '" + Utils.getLastDayOfMonth(Integer.parseInt(ends[0]), Integer.parseInt(ends[1])) + "23:59:59'  limit " + i * 10 + "," + 10
                    : "SELECT * FROM GeenDao_Order WHERE senddate between '"
                    + Utils.getFirstDayOfMonth(Integer.parseInt(starts[0]), Integer.parseInt(starts[1])) + "00:00:00'"
                    + " AND '" + Utils.getLastDayOfMonth(Integer.parseInt(ends[0]), Integer.parseInt(ends[1])) + "23:59:59'  limit " + i * 10 + "," + 10;

            c = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            // The do-while reads the current row before moving on, so the first row is kept.
            if (c.getCount() != 0 && c.moveToFirst())
            {
                do
                {
                    // Each row is mapped to an entity by Utils.cursor2Model.
                    GeenDao_Order d_order = Utils.cursor2Model(c, GeenDao_Order.class);
                    data.add(d_order);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Failures are printed, and whatever rows were read so far are returned.
        return (ArrayList<GeenDao_Order>) data;
    }

    /**
     * 更新
     */
    public void updateReplyList(String orderid, String replylist)
    {
        // A non-numeric orderid makes parseLong throw, and nothing here catches it.
        GeenDao_Order order = queryMeiziById(Long.parseLong(orderid));
        if (order != null)
        {
            // Stores the reply JSON text as given, replacing the previous value.
            order.setReply_array(replylist);
            updateMeizi(order);
        }
    }

    public void updateHasread(String orderid, String hasread)
    {
        // Replaces the whole hasread value instead of appending to it.
        GeenDao_Order order = queryMeiziById(Long.parseLong(orderid));
        if (order != null)
        {
            order.setHasread(hasread);
            updateMeizi(order);
        }
    }

    /**
     * Appends a user id to the order's comma-separated hasread list.
     */
    public void updateHasreadFromUserid(String orderid, String userid)
    {
        GeenDao_Order order = queryMeiziById(Long.parseLong(orderid));
        if (order != null)
        {
            // The first reader is stored alone. Each later reader is added with a comma, and
            // duplicates are not checked, so adding user 5 twice gives "5,5".
            if (Utils.isEmpty(order.getHasread()))
            {
                order.setHasread(userid);
            } else
            {
                order.setHasread(order.getHasread() + "," + userid);
            }
            updateMeizi(order);
        }
    }

    /**
     * 获取指定订单详情
     */
    public ArrayList<GeenDao_Order> findOrderByNum(String num)
    {
        List<GeenDao_Order> orderLists = new ArrayList<>();
        try
        {
            // unique() throws when more than one row has this num, which leads to the null return
            // below. With no match it returns null, and the list then holds one null element.
            GeenDao_Order order = mManager.getDaoSession().queryBuilder(GeenDao_Order.class)
                    .where(GeenDao_OrderDao.Properties.Num.eq(num)).unique();
            orderLists.add(order);
            return (ArrayList<GeenDao_Order>) orderLists;
        } catch (Exception e)
        {
            System.out.println(e.toString());
            return null;
        }
    }


    /**
     * 获取指定送货的订单详情
     */
    public ArrayList<GeenDao_Order> findOrderByTakerAndwuliu(int page, String taker, String address, String num)
    {
        page = page - 1;
        List<GeenDao_Order> orderLists = new ArrayList<>();
        try
        {
            // Finds orders in state '3' with the same taker and exact address, excluding one _id.
            // num is wrapped in a single pair of quotes, so it stands for one value.
            String sql = "WHERE STATEINT = '3' AND TAKEUSER = '" + taker + "' AND ADDRESS = '" + address + "' AND _ID NOT IN ('" + num + "') LIMIT " + page * 10 + ",10";
            orderLists = mManager.getDaoSession().queryRaw(GeenDao_Order.class, sql);
            return (ArrayList<GeenDao_Order>) orderLists;
        } catch (Exception e)
        {
            System.out.println(e.toString());
            // Returns null on failure, so callers must check for null.
            return null;
        }
    }

    /**
     * 统计业务员
     */
    public ArrayList<Entity_Work> queryXiangLiangFromYwy(String start, String end, int i, String ywy)
    {
        // Converts to a zero-based page of 15 rows.
        i = i - 1;
        ArrayList<Entity_Work> mDatas = new ArrayList<>();

        // The caller's code "1" becomes isywy 0 and "2" becomes isywy 1. Any other value is
        // written into the SQL unchanged.
        if (ywy.equals("1"))
        {
            ywy = "0";
        } else if (ywy.equals("2"))
        {
            ywy = "1";
        }
        // The inner query sums allmoney per ywyid over finished states within the day range. The
        // outer query ranks those totals, highest first. start and end get " 00:00:00" and "
        // 23:59:59" appended after a space.
        String sql = "select * from (select sum(allmoney) as allmoney,ywyid as gid,yname as name from GeenDao_Order where stateint in (4,7,21,23,24,28) and isywy = " + ywy + "  and senddate between '" + start + " 00:00:00' and '" + end + " 23:59:59'  Group By ywyid) a order by allmoney desc limit " + i * 15 + "," + 15;
        Cursor cursor = null;
        try
        {
            cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst())
            {
                do
                {
                    Entity_Work dXiang = new Entity_Work();
                    // The sum is read as a double and then reformatted by Utils.getStringByFolat.
                    String price = "" + cursor.getDouble(cursor.getColumnIndex("allmoney"));
                    price = Utils.getStringByFolat(price);

                    dXiang.setAllmoney(price);
                    dXiang.setYwyname(cursor.getString(cursor.getColumnIndex("name")));
                    dXiang.setYwyid(cursor.getString(cursor.getColumnIndex("gid")));
                    mDatas.add(dXiang);
                } while (cursor.moveToNext());
            }
            // The cursor is closed only after a full read. Failures go to the print in the catch.
            cursor.close();
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return mDatas;
    }


    /**
     * 统计业务员
     */
    public String queryAllMoneyFromYwy(String start, String end, String ywy)
    {
        // Stays "0" when the query throws or returns no row.
        String allmoney = "0";
        // Applies the same ywy to isywy mapping as queryXiangLiangFromYwy.
        if (ywy.equals("1"))
        {
            ywy = "0";
        } else if (ywy.equals("2"))
        {
            ywy = "1";
        }
        // A single total over the same states and day range, with no grouping.
        String sql = "select sum(allmoney) as allmoney from GeenDao_Order where stateint in (4,7,21,23,24,28) and isywy = " + ywy + "  and senddate between '" + start + " 00:00:00' and '" + end + " 23:59:59'";
        Cursor cursor = null;
        try
        {
            cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst())
            {
                // The SUM is read with getDouble, so the text is a double such as "1234.0".
                allmoney = "" + cursor.getDouble(cursor.getColumnIndex("allmoney"));
            }
            cursor.close();
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return allmoney;
    }


    /**
     * 业务员内部的统计
     */
    public ArrayList<Entity_Work> queryXiangLiangFromYwyID(String start, String end, int i, String ywy, String ywyid, String provinceid)
    {
        // Converts to a zero-based page of 15 rows.
        i = i - 1;
        ArrayList<Entity_Work> mDatas = new ArrayList<>();
        // The base condition keeps finished states. The optional conditions are added only for
        // values that are not empty.
        String sqlw = "where stateint in (4,7,21,23,24,28) ";
        if (!Utils.isEmpty(ywyid))
        {
            // No space follows the state list other than the one already at the end of sqlw, and
            // the value is inserted unquoted.
            sqlw += "and ywyid = " + ywyid;
        }
        if (!Utils.isEmpty(provinceid))
        {
            // provinceid is compared with the area column.
            sqlw += " and area = " + provinceid;
        }

        // Sums allmoney per customerid, so each row carries one customer's total, highest first.
        // The customer name becomes the "name" column.
        String sql = "select * from (select sum(allmoney) as allmoney,customerid as gid,name as name from GeenDao_Order " + sqlw + "  and senddate between '" + start + " 00:00:00' and '" + end + " 23:59:59'  Group By customerid) a order by allmoney desc limit " + i * 15 + "," + 15;
        Cursor cursor = null;
        try
        {
            cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst())
            {
                do
                {
                    Entity_Work dXiang = new Entity_Work();
                    String price = "" + cursor.getDouble(cursor.getColumnIndex("allmoney"));
                    // The double sum is reformatted with Utils.getStringByFolat, as in the
                    // salesman ranking.
                    price = Utils.getStringByFolat(price);
                    dXiang.setAllmoney(price);
                    // Fills the customer fields instead of the salesman fields.
                    dXiang.setCustomername(cursor.getString(cursor.getColumnIndex("name")));
                    dXiang.setCustomerid(cursor.getString(cursor.getColumnIndex("gid")));
                    mDatas.add(dXiang);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return mDatas;
    }


    /**
     * 业务员内部的统计
     */
    public String queryAllMoneyFromClientID(String start, String end, String ywy, String ywyid, String provinceid)
    {
        String allmoney = "0";
        // Builds the same optional filters as queryXiangLiangFromYwyID.
        String sqlw = "where stateint in (4,7,21,23,24,28) ";
        if (!Utils.isEmpty(ywyid))
        {
            sqlw += "and ywyid = " + ywyid;
        }

        if (!Utils.isEmpty(provinceid))
        {
            sqlw += " and area = " + provinceid;
        }

        // Gives the overall total for the filtered range, with no grouping.
        String sql = "select sum(allmoney) as allmoney from GeenDao_Order " + sqlw + "  and senddate between '" + start + " 00:00:00' and '" + end + " 23:59:59' ";

        Cursor cursor = null;
        try
        {
            cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst())
            {
                allmoney = "" + cursor.getDouble(cursor.getColumnIndex("allmoney"));
            }
            cursor.close();
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return allmoney;
    }


    /**
     * 獲取詳情數據
     */
    public ArrayList<GeenDao_Order> queryXiaoLiangFromCid(String start, String end, int i, String cid)
    {
        // Converts to a zero-based page of 15 rows. Nothing in this method is inside a try, so a
        // failing query throws to the caller.
        i = i - 1;
        ArrayList<GeenDao_Order> mresult = new ArrayList<>();
        // An empty cid lists every finished order in the day range. Otherwise the list is
        // restricted to that quoted customerid.
        if (Utils.isEmpty(cid))
        {
            String sql = "where stateint in (4,7,21,23,24,28) and senddate between '" + start + " 00:00:00' and '" + end
                    + " 23:59:59' order by senddate desc limit " + i * 15 + "," + 15;
            List<GeenDao_Order> mDatas = mManager.getDaoSession().queryRaw(GeenDao_Order.class, sql);
            // Copies rows into a new ArrayList instead of casting the raw result.
            if (mDatas != null && mDatas.size() != 0)
            {
                mresult.addAll(mDatas);
            }
        } else
        {
            String sql = "where stateint in (4,7,21,23,24,28) and customerid = '" + cid + "' and senddate between '" + start + " 00:00:00' and '" + end
                    + " 23:59:59' order by senddate desc limit " + i * 15 + "," + 15;
            List<GeenDao_Order> mDatas = mManager.getDaoSession().queryRaw(GeenDao_Order.class, sql);
            if (mDatas != null && mDatas.size() != 0)
            {
                mresult.addAll(mDatas);
            }
        }
        return mresult;
    }


    /**
     * 按地区统计销量
     * gid 存入 province
     */
    public ArrayList<Entity_Work> queryXiaoLiangByCity(String start, String end, int i, String provinceid, String cityid)
    {
        // cityid is used as a column name: it is selected as gid and used in GROUP BY. When both
        // ids are set, the value "city" filters province = provinceid, and any other value filters
        // city = provinceid. Each group also gets its distinct salesman names joined by
        // GROUP_CONCAT and a distinct salesman count. An empty cityid leaves "Group By" with
        // nothing after it, so the query fails and the empty list is returned.
        String sql = "select * from (select sum(allmoney) as allmoney," + cityid + " as gid,GROUP_CONCAT(DISTINCT yname) as ywynames,count(DISTINCT ywyid) as ywycount from GeenDao_Order where " +
                "(stateint='4' or stateint='7' or stateint='21' or stateint='23' or stateint='24' or stateint='28') " + (!Utils.isEmpty(cityid) && !Utils.isEmpty(provinceid) ? (cityid.equals("city") ? "and province = " + provinceid : "and city = " + provinceid) : "") + " and senddate between '" +
                start + " 00:00:00' and '" + end + " 23:59:59'" + " " + " Group By " + cityid + ") a order by allmoney desc limit " + (i - 1) * 15 + "," + 15;
        ArrayList<Entity_Work> mDatas = new ArrayList<>();
        Cursor c = null;
        try
        {
            // An empty argument array is passed because nothing in the SQL is a placeholder.
            c = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{});
            Entity_Work dXiang = null;
            if (c.moveToFirst())
            {
                do
                {
                    dXiang = new Entity_Work();
                    String price = "" + c.getDouble(c.getColumnIndex("allmoney"));
                    price = Utils.getStringByFolat(price);
                    dXiang.setAllmoney(price);
                    // The grouped value is stored with setProvince whichever column was grouped.
                    dXiang.setProvince(c.getString(c.getColumnIndex("gid")));
                    dXiang.setYwycount(c.getString(c.getColumnIndex("ywycount")));
                    dXiang.setYwynames(c.getString(c.getColumnIndex("ywynames")));
                    mDatas.add(dXiang);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return mDatas;
    }

    /**
     * 按地区统计总金额
     */
    public String queryAllMoneyByCity(String start, String end, String provinceid, String cityid)
    {
        // Applies the same region filter as queryXiaoLiangByCity, with the condition written in
        // inverted form, and sums without grouping.
        String sql = "select sum(allmoney) as allmoney from GeenDao_Order where " +
                "(stateint='4' or stateint='7' or stateint='21' or stateint='23' or stateint='24' or stateint='28') " + (Utils.isEmpty(cityid) || Utils.isEmpty(provinceid) ? "" : (cityid.equals("city") ? "and province = " + provinceid : "and city = " + provinceid)) + " and senddate between '" +
                start + " 00:00:00' and '" + end + " 23:59:59' ";
        Cursor c = null;
        // Stays empty on failure. This differs from the "0" default used by the other total
        // methods.
        String sum = "";
        try
        {
            c = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{});
            if (c.moveToFirst())
            {
                sum = "" + c.getDouble(c.getColumnIndex("allmoney"));
            }
            c.close();
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return sum;
    }


    /**
     * 统计滞留应收款
     */
    public String queryZaiTuQianKuan(String clientId)
    {
        Cursor c = null;
        // For each order in states 0, 1, 2, 9, 12 and 13, subtracts AGENCYPRICE and YIDAKUAN from
        // ALLMONEY, then sums the results for this customer.
        String sql = "select SUM(ALLMONEY-AGENCYPRICE-YIDAKUAN) from GeenDao_Order WHERE CUSTOMERID = " + clientId + " AND STATEINT IN (0,1,2,9,12,13)";
        String sum = "0";
        try
        {
            c = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{});
            if (c.getCount() != 0)
            {
                if (c.moveToFirst())
                {
                    String value = c.getString(0);
                    // A NULL sum, which happens when no row matches, leaves the result at "0".
                    if (!Utils.isEmpty(value))
                    {
                        sum = value;
                    }
                }
            }
            c.close();
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return sum;
    }

    /**
     * 结束编辑的订单反向查询是有需要看商品
     */
    public List<GeenDao_Order> checkOutProductidByAddress(String custimerid, String productinfos, String provinceid, String cityid)
    {
        List<GeenDao_Order> list = new ArrayList<>();
        // Considers orders that are not in state '5' and belong to other customers.
        String sql = "WHERE STATEINT !='5' AND CUSTOMERID !='" + custimerid + "'" + " AND (";
        String[] values = productinfos.split(",");
        for (int i = 0; i < values.length; i++)
        {
            // Each product id must occur as a whole element in the PRODUCTIDS comma list. For
            // example, id 7 matches "3,7,9" but not "17".
            sql += "','||PRODUCTIDS||',' LIKE '%," + values[i] + ",%' OR";
        }
        // split always returns at least one element, so the text ends in OR here. Removing that OR
        // closes the product group and adds a creation-date bound of six months ago.
        sql = sql.endsWith("OR") ? sql.substring(0, sql.length() - 2) + ") AND CREATEDATE > '" + Utils.getUpOrNextMonthYMD(Utils.getCurrentTime(), -6) + "'" : sql;
        // Also requires the same city or the same area as the given ids, newest number first.
        sql += " AND (city = '" + cityid + "' OR AREA = '" + provinceid + "') " + " ORDER BY NUM DESC";
        try
        {
            list = mManager.getDaoSession().queryRaw(GeenDao_Order.class, sql);
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return list;
    }

    /**
     * 保存批注
     */
    public void SaveReplyList(final ArrayMap params, final HandlerUtils.HandlerHolder handler, final Context context)
    {
        // The action name is passed to OKHttpUtils, which sends the post along with params.
        String url = "account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&";
        OKHttpUtils.doPostRequest(context, url, params, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Any transport failure sends message 404 with no body.
                Message msg = handler.obtainMessage();
                msg.what = 404;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // The response body can be read only once, so it is kept in receive for the
                // message below.
                String receive = response.body().string();
                // params must hold "orderid" and "replylist" as Strings. The local row is updated
                // whatever the server replied. If parsing the id throws, the exception leaves this
                // callback and no message is sent.
                String orderid = (String) params.get("orderid");
                String replylistString = (String) params.get("replylist");
                updateReplyList(orderid, replylistString);
                Message msg = handler.obtainMessage();
                // 300 tells the handler that the reply save finished, with the raw response
                // attached.
                msg.what = 300;
                msg.obj = receive;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取infodata
     */
    public void Get_InFoData(final Entity_Work data, final ArrayMap params, final HandlerUtils.HandlerHolder handler,
                             final Context context)
    {
        // Requests one order's details. The result goes into data and the handler, not the
        // database.
        String url = "account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&";
        OKHttpUtils.doPostRequest(context, url, params, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Message msg = handler.obtainMessage();
                msg.what = 404;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String receive = response.body().string();
                try
                {
                    final JSONObject json = new JSONObject(receive);
                    // A "state" of "false" shows the server's "msg" as a long toast. context must
                    // be an Activity for runOnUiThread.
                    if (json.getString("state").equals("false"))
                    {
                        ((Activity) context).runOnUiThread(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                try
                                {
                                    DialogFactory.showToastLong(context, json.getString("msg"));
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // This returns from onResponse, so the 301 message at the end is not sent
                        // in this case.
                        return;
                    } else
                    {

                        // The order details arrive as a JSON string under "data" and are parsed a
                        // second time.
                        JSONObject fromjson = new JSONObject(json.getString("data"));
                        data.setHasread(fromjson.getString("hasread"));
                        String hasread = fromjson.getString("hasread");
                        ArrayList<String> userids = new ArrayList<>();
                        // A comma means several reader ids, which are looked up in a single query
                        // to the local user table.
                        if (hasread.contains(","))
                        {
                            List<GeenDao_User> lists = new GeenDao_UserUtils(context)
                                    .queryUserByUserIds(hasread);
                            String hasreadString = "";
                            for (int j = 0; j < lists.size(); j++)
                            {
                                // Users without a username are only collected into userids. Named
                                // users are added to the display text unless their name contains a
                                // fixed marker word.
                                if (Utils.isEmpty(lists.get(j).getUsername()))
                                {
                                    userids.add(lists.get(j).getUserid());
                                } else
                                {
                                    if (!lists.get(j).getUsername().contains("开发者"))
                                    {
                                        hasreadString += lists.get(j).getUsername() + ",";
                                    }
                                }
                            }
                            // Removes the trailing comma. For example, "A,B," becomes "A,B".
                            hasreadString = hasreadString.contains(",") ? hasreadString.substring(0,
                                    hasreadString.length() - 1) : hasreadString;
                            data.setHasreadstr(hasreadString);
                        } else
                        {
                            // A single id is looked up on its own. The name is shown only when it
                            // does not contain the same marker word.
                            GeenDao_User user = new GeenDao_UserUtils(context).queryUserByUserId(hasread);
                            if (!user.getUsername().contains("开发者"))
                            {
                                data.setHasreadstr(user.getUsername());
                            }
                        }

                    }
                } catch (JSONException e)
                {
                    // A malformed JSON reply is printed, and 301 is still sent with the raw text.
                    System.out.println(e.toString());
                }

                Message msg = handler.obtainMessage();
                // 301 carries the raw response. data has already been updated in place on the
                // success path.
                msg.what = 301;
                msg.obj = receive;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 更改已读订单
     */
    public void changeHasReadHttp(Context context, final ArrayMap<String, String> params,
                                  final HandlerUtils.HandlerHolder handler)
    {
        // Marks an order as read on the server.
        String url = "account=PINDAN_MOBILE_CLIENT&act=Order_yidu&";
        OKHttpUtils.doPostRequest(context, url, params, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Message msg = handler.obtainMessage();
                msg.what = 404;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String receive = response.body().string();
                // After any server response, the user id is appended to the local hasread list
                // without checking the reply.
                updateHasreadFromUserid(params.get("orderid"), params.get("userid"));
                Message msg = handler.obtainMessage();
                // 302 signals that the read mark was processed, with the raw response attached.
                msg.what = 302;
                msg.obj = receive;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 按照号码匹配订单 找到送货的可能性
     */
    public ArrayList<GeenDao_Order> queryOrderByTakerPhone(List<String> mlist)
    {
        String sql_ = "";
        // Joins the phone values with commas. They go into IN (...) unquoted.
        for (int i = 0; i < mlist.size(); ++i)
        {
            sql_ += mlist.get(i) + ",";
        }
        // The trailing comma is removed. For example, ["1","2"] gives "WHERE TAKEPHONE IN (1,2)".
        String sql = "WHERE TAKEPHONE IN (" + (sql_.endsWith(",") ? sql_.substring(0, sql_.length() - 1) : sql_) + ")";
        ArrayList<GeenDao_Order> mLists = new ArrayList<>();
        try
        {
            // Errors are printed, and the empty list from the line above is kept.
            mLists = (ArrayList<GeenDao_Order>) queryMeiziByNativeSql(sql, new String[0]);
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return mLists;
    }

    /**
     * 按照送货人匹配订单 找到自送的可能性
     */
    public ArrayList<GeenDao_Order> queryOrderByTakerUser(List<String> mlist)
    {
        String sql_ = "";
        for (int i = 0; i < mlist.size(); ++i)
        {
            // Each fragment starts with a space, so "WHERE" plus the first fragment reads "WHERE
            // TAKEUSER ...".
            sql_ += " TAKEUSER LIKE '%" + mlist.get(i) + "%' OR";
        }
        // The final OR is removed. An empty list leaves only "WHERE", so the query fails and an
        // empty list is returned.
        String sql = "WHERE" + (sql_.endsWith("OR") ? sql_.substring(0, sql_.length() - 2) : sql_);
        ArrayList<GeenDao_Order> mLists = new ArrayList<>();
        try
        {
            mLists = (ArrayList<GeenDao_Order>) queryMeiziByNativeSql(sql, new String[0]);
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return mLists;
    }

    /**
     * 按照地址匹配订单 找到自送的可能性
     */
    public ArrayList<GeenDao_Order> queryOrderByAddress(List<String> mlist)
    {
        String sql_ = "";
        for (int i = 0; i < mlist.size(); ++i)
        {
            // Builds the same OR chain as queryOrderByTakerUser, applied to ADDRESS.
            sql_ += " ADDRESS LIKE '%" + mlist.get(i) + "%' OR";
        }
        // The final OR is removed here too, and an empty list again leaves only "WHERE".
        String sql = "WHERE" + (sql_.endsWith("OR") ? sql_.substring(0, sql_.length() - 2) : sql_);
        ArrayList<GeenDao_Order> mLists = new ArrayList<>();
        try
        {
            mLists = (ArrayList<GeenDao_Order>) queryMeiziByNativeSql(sql, new String[0]);
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return mLists;
    }

    /**
     * 按客户搜索
     */
    public ArrayList<GeenDao_Order> queryOrderByCustomerid(String keyword, String customerid, int i)
    {
        // Converts to a zero-based page of 10 rows. Both branches keep only finished states of the
        // quoted customerid.
        i = i - 1;
        List<GeenDao_Order> data = new ArrayList<>();
        if (Utils.isEmpty(keyword))
        {
            String sql = "WHERE customerid = '" + customerid + "' and stateint in (4,7,21,23,24,28)"
                    + " ORDER BY NUM DESC LIMIT " + i * 10 + ",10";
            try
            {
                data = queryMeiziByNativeSql(sql, new String[0]);
            } catch (Exception e)
            {
                System.out.println(e.toString());
            }

        } else
        {
            // A keyword matches either the order number or the address as a substring.
            String sql = "WHERE customerid = '" + customerid + "' and ( num like '%" + keyword + "%' or" + " address like" +
                    " '%" + keyword + "%' ) and stateint in (4,7,21,23,24,28) ORDER BY NUM DESC LIMIT " + i * 10 + ",10";
            try
            {
                data = queryMeiziByNativeSql(sql, new String[0]);
            } catch (Exception e)
            {
                System.out.println(e.toString());
            }
        }
        return (ArrayList<GeenDao_Order>) data;
    }


    /**
     * list设置
     */
    public ArrayList<Entity_Work> setDataToList(ArrayList<GeenDao_Order> data, ArrayList<Entity_Work> list)
    {
        // The caller's list is cleared and refilled, and that same list is returned. A null data
        // therefore returns an emptied list.
        list.clear();
        if (data != null)
        {
            for (int i = 0; i < data.size(); i++)
            {
                Entity_Work entity = new Entity_Work();
                GeenDao_Order d_order = data.get(i);
                entity.setId(d_order.getId() + "");
                entity.setYname(d_order.getYname());
                entity.setYwyid(d_order.getYwyid());
                // Some fields are copied under different names: paytype receives payprice,
                // realcount receives replycount, and money, money1 and money2 receive the three
                // money_chengdan values.
                entity.setPaytype(d_order.getPayprice());
                entity.setCustomerid(d_order.getCustomerid());
                entity.setRealcount(d_order.getReplycount());
                entity.setUpdatetime(d_order.getUpdatetime());
                entity.setAgencyprice(d_order.getAgencyprice());
                entity.setState(d_order.getState());
                entity.setStateint(d_order.getStateint());
                entity.setName(d_order.getName());
                entity.setFtype(d_order.getFtype());
                entity.setQianfei(d_order.getQianfei());
                entity.setEditversion_customer(d_order.getEditversion_customer());
                entity.setCreatename(d_order.getCreatename());
                entity.setYdk(d_order.getYdk());
                entity.setAllmoney(d_order.getAllmoney());
                entity.setSendtype(d_order.getSendtype());
                entity.setSendtype1(d_order.getSendtype1());
                entity.setSendtype2(d_order.getSendtype2());
                entity.setCreatedate(d_order.getCreatedate());
                entity.setHeadimg(d_order.getHeadimg());
                entity.setHasread(d_order.getHasread());
                entity.setNum(d_order.getNum());
                entity.setMol(d_order.getMol());
                entity.setMol_money(d_order.getMol_money());
                entity.setIsywy(d_order.getIsywy());
                entity.setZdata(d_order.getZdata());
                entity.setBak(d_order.getBak());
                entity.setDetail_order(d_order.getDetail_order());
                entity.setFahuouname(d_order.getFahuousername());

                entity.setSenddate(d_order.getSenddate());
                entity.setSenddate_real(d_order.getSenddate_real());
                entity.setMoney_tifu(d_order.getMoney_tifu());
                entity.setCarryfee(d_order.getCarryfee());
                entity.setMoney(d_order.getMoney_chengdan0());
                entity.setMoney1(d_order.getMoney_chengdan1());
                entity.setMoney2(d_order.getMoney_chengdan2());
                entity.setArea(d_order.getArea());
                entity.setProvince(d_order.getProvince());
                entity.setCity(d_order.getCity());
                entity.setCjpercent(d_order.getCjpercent());
                entity.setFixedcarryfee(d_order.getFixedcarryfee());
                entity.setFixedcarryfee2(d_order.getFixedcarryfee2());
                entity.setCarryfeepercent0(d_order.getCarryfeepercent0());
                entity.setCarryfeepercent1(d_order.getCarryfeepercent1());
                entity.setCarryfeepercent2(d_order.getCarryfeepercent2());
                entity.setFixedcarryfeecdtype(d_order.getFixedcarryfeecdtype());
                entity.setFixedcarryfeecdtype2(d_order.getFixedcarryfeecdtype2());
                entity.setFixedcarryfeepercent(d_order.getFixedcarryfeepercent());
                entity.setFixedcarryfeecdtype3(d_order.getFixedcarryfeecdtype3());
                entity.setFixedcarryfeecdtype4(d_order.getFixedcarryfeecdtype4());
                entity.setFixedcarryfeepercent4(d_order.getFixedcarryfeepercent4());

                entity.setMoney_chajia(d_order.getMoney_chajia());
                entity.setMoney_cj(d_order.getMoney_cj());
                entity.setMoney_fanli(d_order.getMoney_fanli());
                entity.setRepairusername(d_order.getRepairusername());
                entity.setRepairdate(d_order.getRepairdate());

                // The read flag is "1" when the current user's id is one element of the
                // comma-separated hasread list, and "0" otherwise.
                String ifread = "0";
                if (!Utils.isEmpty(d_order.getHasread()))
                {
                    String[] userids = Utils.strToArray(d_order.getHasread(), ",");
                    for (int j = 0; j < userids.length; j++)
                    {
                        if (userids[j].equals(UserData.UserId(context)))
                        {
                            ifread = "1";
                            break;
                        }
                    }
                }
                if (ifread.equals("1"))
                {
                    entity.setIfhasread("1");
                } else
                {
                    entity.setIfhasread("0");
                }

                // When the JSON column is filled it is parsed into the product list. Otherwise the
                // entity's in-memory list is used.
                if (!Utils.isEmpty(d_order.getDetail_array()))
                {
                    //商品
                    Type type = new TypeToken<List<Entity_Work.Entity_Product>>()
                    {
                    }.getType();
                    Gson gson = new Gson();
                    List<Entity_Work.Entity_Product> mlist = gson.fromJson(d_order.getDetail_array(), type);
                    entity.setDetail((ArrayList<Entity_Work.Entity_Product>) mlist);
                } else
                {
                    entity.setDetail(d_order.getDetail());
                }
                // The reply list follows the same rule: JSON text first, in-memory list otherwise.
                if (!Utils.isEmpty(d_order.getReply_array()))
                {
                    //批注
                    Type type = new TypeToken<List<Entity_Work.Entity_Reply>>()
                    {
                    }.getType();
                    Gson gson = new Gson();
                    List<Entity_Work.Entity_Reply> mlist = gson.fromJson(d_order.getReply_array(), type);
                    entity.setReplylist((ArrayList<Entity_Work.Entity_Reply>) mlist);
                } else
                {
                    entity.setReplylist(d_order.getReplylist());
                }

                // bak_flcj is passed along as a JSON string. The stored text is used when present,
                // and otherwise the object is serialized.
                if (!Utils.isEmpty(d_order.getBak_flcj_string()))
                {
                    entity.setBak_flcj(d_order.getBak_flcj_string());
                } else
                {
                    entity.setBak_flcj(new Gson().toJson(d_order.getBak_flcj()));
                }

                // Shipping details are parsed from wuliu_detail when present.
                if (!Utils.isEmpty(d_order.getWuliu_detail()))
                {
                    Type type = new TypeToken<List<WuLiu_SendInfo>>()
                    {
                    }.getType();
                    Gson gson = new Gson();
                    List<WuLiu_SendInfo> mlist = gson.fromJson(d_order.getWuliu_detail(), type);
                    entity.setDetail_wuliudan((ArrayList<WuLiu_SendInfo>) mlist);
                } else
                {
                    entity.setDetail_wuliudan(d_order.getDetail_wuliudan());
                }

                // Both freight texts are computed from the stored order. The entity parameter of
                // the helpers is not read.
                entity.setMoney_yunfei(getYunFeiChengDan(entity, d_order));
                entity.setMoney4(getYunFeiChengDan2(entity, d_order));
                entity.setCarryfeecdtype(d_order.getCarryfeecdtype());
                entity.setWldzid(d_order.getWldzid());
                entity.setProductids(d_order.getProductids());
                String isxianfa = "2";
                String quehuocount = "";
                // Shortage text is computed only for stateint 2 or 0. Every other state gets
                // isxianfa "2" and empty text.
                if (d_order.getStateint().equals("2") || d_order.getStateint().equals("0"))
                {
                    // A missing, empty or "{}" shortage record means no shortage.
                    if (d_order.getProduct_detail_quehuo() == null || Utils.isEmpty(d_order.getProduct_detail_quehuo()) || d_order.getProduct_detail_quehuo().equals("{}"))
                    {
                        isxianfa = "2";
                    } else
                    {
                        Type type = new TypeToken<Entity_Work.Entity_Info_QuHuo>()
                        {
                        }.getType();
                        // Parses the shortage record, whose detail list holds per-product counts.
                        Entity_Work.Entity_Info_QuHuo quHuo = new Gson().fromJson(d_order.getProduct_detail_quehuo(), type);
                        ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> quehuodetail = quHuo.getDetail();
                        if (quehuodetail == null || quehuodetail.size() == 0)
                        {
                            isxianfa = "2";
                            quehuocount = "";
                        } else
                        {
                            boolean isquehuo = false;
                            ArrayList<Entity_Work.Entity_Product> products = entity.getDetail();
                            // Builds a bracketed list of entries in the form name:count plus unit,
                            // one for each ordered product that has a shortage row.
                            quehuocount = "缺货:[";
                            for (int j = 0; j < products.size(); j++)
                            {
                                isquehuo = false;
                                for (int k = 0; k < quehuodetail.size(); k++)
                                {
                                    // Products are matched with shortage rows by productid. A
                                    // product can appear more than once if several rows share its
                                    // id.
                                    if (quehuodetail.get(k).getProductid().equals(products.get(j).getProductid()))
                                    {
                                        quehuocount += products.get(j).getProductname() + ":" + quehuodetail.get(k).getQhcount()
                                                + products.get(j).getUnit1() + ",";
                                        // When the shortage count is lower than the ordered count,
                                        // the product is flagged. For example, qhcount 4 against
                                        // ordercount 10 flags it and sets isxianfa to "1". A null
                                        // qhcount goes through Utils.nullToFloat first.
                                        if (Float.parseFloat(Utils.nullToFloat(quehuodetail.get(k).getQhcount())) < Float.parseFloat(products.get(j)
                                                .getOrdercount()))
                                        {
                                            isquehuo = true;
                                        }
                                    }
                                }
                                if (isquehuo)
                                {
                                    isxianfa = "1";
                                }
                            }
                            // Removes the trailing comma before closing the bracket. With no
                            // matches, the text is just the prefix followed by "]".
                            quehuocount = quehuocount.contains(",") ? (quehuocount.substring(0, quehuocount.length() - 1)) : quehuocount;
                            quehuocount += "]";
                            entity.setQuehuocount(quehuocount);
                        }
                    }
                } else
                {
                    isxianfa = "2";
                    quehuocount = "";
                }
                // "1" means at least one product was flagged above. Otherwise the value is "2".
                entity.setIsxianfa(isxianfa);
                entity.setQuehuocount(quehuocount);

                // 金额说明: 货款/应打款/代收货款/欠款/已打款/自提付现金
                String fdate = "";
                // Builds a money summary from up to six amounts, each added only when present and
                // non-zero (YDK must be positive). When the order's state equals one fixed text,
                // every label gets an extra prefix.
                if (!Utils.isEmpty(d_order.getAllmoney()))
                {
                    if (d_order.getState().equals("原单销售退货已入账"))
                    {
                        fdate += "原货款: " + d_order.getAllmoney() + "元，";
                    } else
                    {
                        fdate += "货款: " + d_order.getAllmoney() + "元，";
                    }
                }
                // YDK is added only when it is greater than zero. The other optional amounts below
                // only need to be non-zero.
                if (!Utils.isEmpty(d_order.getYdk()) && Double.parseDouble(d_order.getYdk()) > 0)
                {
                    if (d_order.getState().equals("原单销售退货已入账"))
                    {
                        fdate += "原应打款: " + d_order.getYdk() + "元，";
                    } else
                    {
                        fdate += "应打款: " + d_order.getYdk() + "元，";
                    }
                }
                if (!Utils.isEmpty(d_order.getAgencyprice()) && Double.parseDouble(d_order.getAgencyprice()) != 0)
                {
                    if (d_order.getState().equals("原单销售退货已入账"))
                    {
                        fdate += "原代收货款: " + d_order.getAgencyprice() + "元，";
                    } else
                    {
                        fdate += "代收货款: " + d_order.getAgencyprice() + "元，";
                    }
                }
                // A negative qianfei is shown as its absolute value under a different label. For
                // example, "-12.5" shows as 12.5 after getPoint2Num.
                if (!Utils.isEmpty(d_order.getQianfei()) && Double.parseDouble(d_order.getQianfei()) != 0)
                {
                    if (Double.parseDouble((d_order.getQianfei().replace("元", ""))) < 0)
                    {
                        if (d_order.getState().equals("原单销售退货已入账"))
                        {
                            fdate += "原超额收款: " + Utils.getPoint2Num(Math.abs(Double.parseDouble(d_order.getQianfei().replace("元", ""))) + "") + "元，";
                        } else
                        {
                            fdate += "超额收款: " + Utils.getPoint2Num(Math.abs(Double.parseDouble(d_order.getQianfei().replace("元", ""))) + "") + "元，";
                        }
                    } else
                    {
                        if (d_order.getState().equals("原单销售退货已入账"))
                        {
                            fdate += "原欠款: " + d_order.getQianfei() + "元，";
                        } else
                        {
                            fdate += "欠款: " + d_order.getQianfei() + "元，";
                        }
                    }
                }
                if (!Utils.isEmpty(d_order.getYidakuan()) && Double.parseDouble(d_order.getYidakuan()) != 0)
                {
                    if (d_order.getState().equals("原单销售退货已入账"))
                    {
                        fdate += "原已打款: " + d_order.getYidakuan() + "元，";
                    } else
                    {
                        fdate += "已打款: " + d_order.getYidakuan() + "元，";
                    }
                }
                if (!Utils.isEmpty(d_order.getPayprice()) && Double.parseDouble(d_order.getPayprice()) != 0)
                {
                    if (d_order.getState().equals("原单销售退货已入账"))
                    {
                        fdate += "原自提付现金: " + d_order.getPayprice() + "元，";
                    } else
                    {
                        fdate += "自提付现金: " + d_order.getPayprice() + "元，";
                    }
                }
                // Each entry ends with a full-width comma, and the last one is removed so the
                // summary does not end with a separator.
                if (fdate.contains("，"))
                {
                    fdate = fdate.substring(0, fdate.length() - 1);
                }
                entity.setFdate(fdate);
                // The finished entity is appended in the same order as the source rows.
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * 设置运费成单1
     */
    private String getYunFeiChengDan(Entity_Work re_order, GeenDao_Order order)
    {
        // A sendtype1 of "3" produces no freight text at all.
        if (order.getSendtype1().equals("3"))
        {
            return "";
        } else
        {
            String result = "";
            // Starts from the three shares: customer, company and salesman from money_chengdan0, 1
            // and 2. When all three are exactly "0", a fixed "no freight yet" text is used
            // instead.
            if (order.getMoney_chengdan0().equals("0") && order.getMoney_chengdan1().equals("0") && order.getMoney_chengdan2().equals("0"))
            {
                result = "尚未产生运费";
            } else
            {
                result = "客户" + order.getMoney_chengdan0() + "元,公司" + order.getMoney_chengdan1() + "元,业务员" + order.getMoney_chengdan2() + "元";
            }
            // Mode "0" names the customer as the main payer. Fixed-fee type "1" is listed as the
            // company's share and type "2" as the salesman's. The second fixed fee overrides the
            // first when both name the same party.
            if (order.getCarryfeecdtype().equals("0"))
            {
                String gongsi = "", ywy = "";
                if (order.getFixedcarryfeecdtype().equals("1"))
                {
                    gongsi = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("2"))
                {
                    ywy = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("1"))
                {
                    gongsi = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("2"))
                {
                    ywy = order.getFixedcarryfee2();
                }
                result += "(运费分摊规则:本单运费由客户主承担";
                if (!Utils.isEmpty(gongsi))
                {
                    result += ",公司分摊" + gongsi + "元";
                }
                if (!Utils.isEmpty(ywy))
                {
                    result += ",业务员分摊" + ywy + "元";
                }
                result += ")";
            } else if (order.getCarryfeecdtype().equals("2"))
            {
                String gongsi = "", ywy = "";
                if (order.getFixedcarryfeecdtype().equals("1"))
                {
                    gongsi = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("0"))
                {
                    ywy = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("1"))
                {
                    gongsi = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("0"))
                {
                    ywy = order.getFixedcarryfee2();
                }
                result += "(运费分摊规则:本单运费由业务员主承担";
                if (!Utils.isEmpty(gongsi))
                {
                    result += ",公司分摊" + gongsi + "元";
                }
                if (!Utils.isEmpty(ywy))
                {
                    result += ",客户分摊" + ywy + "元";
                }
                result += ")";
            } else if (order.getCarryfeecdtype().equals("3"))
            {
                // Mode "3" lists the three percentage shares exactly as stored.
                result += "(运费分摊规则:";
                result += "客户承担" + order.getCarryfeepercent0() + "%,公司承担" + order.getCarryfeepercent1() + "%,业务员承担" + order
                        .getCarryfeepercent2() + "%)";
            } else if (order.getFixedcarryfeecdtype3().equals("-1") && order.getFixedcarryfeecdtype4().equals("-1"))
            {
                String gongsi = "", ywy = "";
                if (order.getFixedcarryfeecdtype().equals("2"))
                {
                    gongsi = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("0"))
                {
                    ywy = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("2"))
                {
                    gongsi = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("0"))
                {
                    ywy = order.getFixedcarryfee2();
                }
                result += "(运费分摊规则:本单运费由公司承担";
                if (!Utils.isEmpty(gongsi))
                {
                    result += ",业务员分摊" + gongsi + "元";
                }
                if (!Utils.isEmpty(ywy))
                {
                    result += ",客户分摊" + ywy + "元";
                }
                result += ")";
            } else if (!order.getFixedcarryfeecdtype3().equals("-1"))
            {
                //表明是以提成来计算
                String kehu = "", ywy = "";
                // The amount is the absolute value of money_cj times fixedcarryfeepercent divided
                // by 100. For example, money_cj -200 at 5 percent gives 10. Type "0" assigns it to
                // the customer and type "2" to the salesman.
                String amount = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(order.getMoney_cj())) * Float.parseFloat(order
                        .getFixedcarryfeepercent()) / 100)) + "");
                if (order.getFixedcarryfeecdtype3().equals("0"))
                {
                    kehu = amount;
                } else if (order.getFixedcarryfeecdtype3().equals("2"))
                {
                    ywy = amount;
                }
                result += "(运费分摊规则:本单运费由公司主承担";
                if (!Utils.isEmpty(ywy))
                {
                    result += ",业务员承担运费超出厂价" + order.getFixedcarryfeepercent() + "%" + "(" + ywy + "元)之外的部分";
                }
                if (!Utils.isEmpty(kehu))
                {
                    result += ",客户承担运费超出厂价" + order.getFixedcarryfeepercent() + "%" + "(" + kehu + "元)之外的部分";
                }
                result += ")";
            } else if (!order.getFixedcarryfeecdtype4().equals("-1"))
            {
                //表明是以提成来计算货款的提点
                String kehu = "", ywy = "";
                // Same calculation, but based on allmoney and fixedcarryfeepercent4. For example,
                // allmoney 1000 at 2 percent gives 20.
                String amount = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(order.getAllmoney())) * Float.parseFloat(order
                        .getFixedcarryfeepercent4()) / 100)) + "");
                if (order.getFixedcarryfeecdtype4().equals("0"))
                {
                    kehu = amount;
                } else if (order.getFixedcarryfeecdtype4().equals("2"))
                {
                    ywy = amount;
                }
                result += "(运费分摊规则:本单运费由公司主承担";
                if (!Utils.isEmpty(ywy))
                {
                    result += ",业务员承担运费超出货款" + order.getFixedcarryfeepercent4() + "%" + "(" + ywy + "元)之外的部分";
                }
                if (!Utils.isEmpty(kehu))
                {
                    result += ",客户承担运费超出货款" + order.getFixedcarryfeepercent4() + "%" + "(" + kehu + "元)之外的部分";
                }
                result += ")";
            }
            // The rule text is added in parentheses after the share amounts, or the result is just
            // the share text when no rule branch applied.
            return result;
        }
    }

    /**
     * 设置运费成单2
     */
    private String getYunFeiChengDan2(Entity_Work re_order, GeenDao_Order order)
    {
        // Sendtype1 "3" produces an empty text, as in getYunFeiChengDan.
        if (order.getSendtype1().equals("3"))
        {
            return "";
        } else
        {
            // Follows the same branch order as getYunFeiChengDan, but leaves out the share amounts
            // and parentheses and starts with a different rule prefix. The result goes into
            // money4.
            String result = "";

            // Mode "0": the customer pays, with the company and salesman shares taken from the
            // fixed fees.
            if (order.getCarryfeecdtype().equals("0"))
            {
                String gongsi = "", ywy = "";
                if (order.getFixedcarryfeecdtype().equals("1"))
                {
                    gongsi = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("2"))
                {
                    ywy = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("1"))
                {
                    gongsi = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("2"))
                {
                    ywy = order.getFixedcarryfee2();
                }
                result += "原运费分摊规则:本单运费由客户主承担";
                if (!Utils.isEmpty(gongsi))
                {
                    result += ",公司分摊" + gongsi + "元";
                }
                if (!Utils.isEmpty(ywy))
                {
                    result += ",业务员分摊" + ywy + "元";
                }
            } else if (order.getCarryfeecdtype().equals("2"))
            {
                String gongsi = "", ywy = "";
                if (order.getFixedcarryfeecdtype().equals("1"))
                {
                    gongsi = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("0"))
                {
                    ywy = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("1"))
                {
                    gongsi = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("0"))
                {
                    ywy = order.getFixedcarryfee2();
                }
                result += "原运费分摊规则:本单运费由业务员主承担";
                if (!Utils.isEmpty(gongsi))
                {
                    result += ",公司分摊" + gongsi + "元";
                }
                if (!Utils.isEmpty(ywy))
                {
                    result += ",客户分摊" + ywy + "元";
                }
            } else if (order.getCarryfeecdtype().equals("3"))
            {
                // Mode "3": the three percentage shares, printed without a closing parenthesis.
                result += "原运费分摊规则:";
                result += "客户承担" + order.getCarryfeepercent0() + "%,公司承担" + order.getCarryfeepercent1() + "%,业务员承担" + order.getCarryfeepercent2() + "%";
            } else if (order.getFixedcarryfeecdtype3().equals("-1") && order.getFixedcarryfeecdtype4().equals("-1"))
            {
                // Both commission types are "-1": company-paid, with the same type-to-party
                // mapping as in getYunFeiChengDan.
                String gongsi = "", ywy = "";
                if (order.getFixedcarryfeecdtype().equals("2"))
                {
                    gongsi = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("0"))
                {
                    ywy = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("2"))
                {
                    gongsi = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("0"))
                {
                    ywy = order.getFixedcarryfee2();
                }
                result += "原运费分摊规则:本单运费由公司承担";
                if (!Utils.isEmpty(gongsi))
                {
                    result += ",业务员分摊" + gongsi + "元";
                }
                if (!Utils.isEmpty(ywy))
                {
                    result += ",客户分摊" + ywy + "元";
                }
            } else if (!order.getFixedcarryfeecdtype3().equals("-1"))
            {
                //表明是以提成来计算
                String kehu = "", ywy = "";
                // The money_cj commission amount is computed the same way as in the first helper.
                String amount = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(order.getMoney_cj())) * Float.parseFloat(order
                        .getFixedcarryfeepercent()) / 100)) + "");
                if (order.getFixedcarryfeecdtype3().equals("0"))
                {
                    kehu = amount;
                } else if (order.getFixedcarryfeecdtype3().equals("2"))
                {
                    ywy = amount;
                }
                result += "原运费分摊规则:本单运费由公司主承担";
                if (!Utils.isEmpty(ywy))
                {
                    result += ",业务员承担运费超出厂价" + order.getFixedcarryfeepercent() + "%" + "(" + ywy + "元)之外的部分";
                }
                if (!Utils.isEmpty(kehu))
                {
                    result += ",客户承担运费超出厂价" + order.getFixedcarryfeepercent() + "%" + "(" + kehu + "元)之外的部分";
                }
            } else if (!order.getFixedcarryfeecdtype4().equals("-1"))
            {
                //表明是以提成来计算货款的提点
                String kehu = "", ywy = "";
                // The allmoney commission amount is computed the same way as in the first helper.
                String amount = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(order.getAllmoney())) * Float.parseFloat(order
                        .getFixedcarryfeepercent4()) / 100)) + "");
                if (order.getFixedcarryfeecdtype4().equals("0"))
                {
                    kehu = amount;
                } else if (order.getFixedcarryfeecdtype4().equals("2"))
                {
                    ywy = amount;
                }
                result += "原运费分摊规则:本单运费由公司主承担";
                if (!Utils.isEmpty(ywy))
                {
                    result += ",业务员承担运费超出货款" + order.getFixedcarryfeepercent4() + "%" + "(" + ywy + "元)之外的部分";
                }
                if (!Utils.isEmpty(kehu))
                {
                    result += ",客户承担运费超出货款" + order.getFixedcarryfeepercent4() + "%" + "(" + kehu + "元)之外的部分";
                }
            }
            // An empty string results when the mode matches no branch.
            return result;
        }
    }
}
