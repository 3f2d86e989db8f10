package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.geendao.GeenDao_ProductDao;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 产品缓存表 GeenDao_Product. Column N of a warehouse holds stock LN and occupied stock LN_zy
 * (N = 1..72); free stock is LN - LN_zy. Lists are paged: page 1 is the first page.
 */
public class GeenDao_ProductUtils {

    private static final String SUM_L;   // (L1+...+L72), total stock
    private static final String SUM_ZY;  // (L1_zy+...+L72_zy), occupied stock
    private static final String ORDER = " ORDER BY CAST(id AS INTEGER)";

    static {
        StringBuilder l = new StringBuilder("(L1");
        StringBuilder zy = new StringBuilder("(L1_zy");
        for (int i = 2; i <= 72; i++) {
            l.append("+L").append(i);
            zy.append("+L").append(i).append("_zy");
        }
        SUM_L = l.append(')').toString();
        SUM_ZY = zy.append(')').toString();
    }

    private DaoManager mManager;

    public GeenDao_ProductUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /** Saves the rows in one transaction; a row with the same id is replaced. */
    public boolean insertMultMeizi(final List<GeenDao_Product> list) {
        try {
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_Product product : list) {
                        mManager.getDaoSession().insertOrReplace(product);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public GeenDao_Product queryMeiziById(long key) {
        return mManager.getDaoSession().load(GeenDao_Product.class, String.valueOf(key));
    }

    /** ids: comma list, e.g. "12,15". */
    public void deleteByIds(String ids) {
        try {
            mManager.getDaoSession().getGeenDao_ProductDao().deleteByKeyInTx(splitIds(ids));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public long queryCount() {
        try {
            return mManager.getDaoSession().queryBuilder(GeenDao_Product.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
            return 0;
        }
    }

    /** true when the table is empty. */
    public boolean panDuan() {
        return mManager.getDaoSession().queryBuilder(GeenDao_Product.class).limit(1).list().isEmpty();
    }

    // 删除并重建表
    public void dropTable() {
        GeenDao_ProductDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        GeenDao_ProductDao.createTable(mManager.getDaoSession().getDatabase(), false);
        mManager.getDaoSession().getGeenDao_ProductDao().detachAll();
    }

    /** The products with these ids (comma list). */
    public ArrayList<GeenDao_Product> findAllByProductid(String ids) {
        return query("WHERE id IN (" + quoted(ids) + ")", new ArrayList<String>());
    }

    /** All products, one page, name containing kw. */
    public ArrayList<GeenDao_Product> findAllByProductid(int page, int size, String kw) {
        return findAllNotByProductid("", "", "", "", page, size, kw);
    }

    /** The ids (comma list) of the products in the categories categoryids; type is not used. */
    public String findAllByProductid(String type, String categoryids) {
        return firstValue("SELECT GROUP_CONCAT(id) FROM GeenDao_Product WHERE categoryid IN (" + quoted(categoryids) + ")", null, "");
    }

    /** The products with these ids (comma list), one page, name containing kw. */
    public ArrayList<GeenDao_Product> findAllByProductidLie(String ids, int page, int size, String kw) {
        List<String> args = new ArrayList<>();
        String where = "WHERE id IN (" + quoted(ids) + ")" + kw(kw, args);
        return query(where + ORDER + limit(page, size), args);
    }

    /**
     * One page of products in the given categories, series and attributes (comma lists, empty = any),
     * leaving out the ids in notIds, name containing kw.
     */
    public ArrayList<GeenDao_Product> findAllNotByProductid(String categoryids, String seriesids, String attrids,
                                                            String notIds, int page, int size, String kw) {
        List<String> args = new ArrayList<>();
        String where = "WHERE 1=1" + in("categoryid", categoryids) + in("seriesid", seriesids) + in("attrid", attrids)
                + (splitIds(notIds).isEmpty() ? "" : " AND id NOT IN (" + quoted(notIds) + ")") + kw(kw, args);
        return query(where + ORDER + limit(page, size), args);
    }

    /**
     * Stock-count list, 15 a page. ftype: product type; ptype "1": only stock above 0; disable and
     * issc filter those columns ("" or "100" = any); sort is not used.
     */
    public ArrayList<GeenDao_Product> findProductInfoByType(String kw, String ftype, String ptype, String sort,
                                                            String disable, String issc, int page) {
        List<String> args = new ArrayList<>();
        String where = "WHERE 1=1" + eq("ftype", ftype, args) + eq("disable", disable, args) + eq("issc", issc, args)
                + ("1".equals(ptype) ? " AND " + SUM_L + " > 0" : "") + kw(kw, args);
        return query(where + ORDER + limit(page, 15), args);
    }

    /** 库存预警: free stock below mindays x rijun_chuku, 15 a page; sort is not used. */
    public ArrayList<GeenDao_Product> getKuCunYuJingByType(String ftype, String kw, int page, String sort, String issc) {
        return getProductByQhOrYj("2", ftype, kw, page, sort, issc);
    }

    /**
     * qhOrYj "1" 缺货: count_qh above free stock plus count_djrk (awaiting stock-in);
     * "2" 预警: free stock below mindays x rijun_chuku. 15 a page; sort is not used.
     */
    public ArrayList<GeenDao_Product> getProductByQhOrYj(String qhOrYj, String ftype, String kw, int page, String sort, String issc) {
        List<String> args = new ArrayList<>();
        String free = "(" + SUM_L + " - " + SUM_ZY + ")";
        String cond = "1".equals(qhOrYj)
                ? " AND IFNULL(count_qh,0) - " + free + " - IFNULL(count_djrk,0) > 0"
                : " AND " + free + " < IFNULL(mindays,0) * IFNULL(rijun_chuku,0)";
        String where = "WHERE 1=1" + eq("ftype", ftype, args) + eq("issc", issc, args) + cond + kw(kw, args);
        return query(where + ORDER + limit(page, 15), args);
    }

    /** Total stock (all columns) of the product, "0" when it is not cached. */
    public String findAllKuCunByProductid(String productid) {
        return firstValue("SELECT " + SUM_L + " FROM GeenDao_Product WHERE id = ?", new String[]{productid}, "0");
    }

    /** Stock in column lie (1..72) of the product, "0" when unknown. */
    public String findKuCunByPidAndLie(String productid, String lie) {
        int n;
        try {
            n = Integer.parseInt(lie.trim());
        } catch (Exception e) {
            return "0";
        }
        if (n < 1 || n > 72) {
            return "0";
        }
        return firstValue("SELECT L" + n + " FROM GeenDao_Product WHERE id = ?", new String[]{productid}, "0");
    }

    /**
     * For the products ids (comma list): 3 when some are not cached, 1 when one of them has more
     * stock than is occupied (补货 possible), else 0.
     */
    public int findKyKuBooleanByProductid(String ids) {
        int wanted = new LinkedHashSet<>(splitIds(ids)).size();
        if (wanted == 0) {
            return 0;
        }
        String sql = "SELECT COUNT(*), SUM(CASE WHEN " + SUM_L + " > " + SUM_ZY + " THEN 1 ELSE 0 END)"
                + " FROM GeenDao_Product WHERE id IN (" + quoted(ids) + ")";
        try (Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, null)) {
            if (!cursor.moveToFirst() || cursor.getInt(0) < wanted) {
                return 3;
            }
            return cursor.getInt(1) > 0 ? 1 : 0;
        } catch (Exception e) {
            System.out.println(e.toString());
            return 3;
        }
    }

    /** categoryid ("0" when unset) to the comma list of its product ids. */
    public Map<String, String> findLeiidAndPids() {
        Map<String, String> map = new LinkedHashMap<>();
        String sql = "SELECT IFNULL(NULLIF(categoryid,''),'0') AS c, GROUP_CONCAT(id) FROM GeenDao_Product GROUP BY c";
        try (Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                map.put(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return map;
    }

    /**
     * Books stock given to an order as occupied. detail: productid_column_count entries,
     * e.g. "12_3_6,12_5_4" adds 6 to L3_zy and 4 to L5_zy of product 12.
     */
    public void upDataToBase(String detail) {
        if (Utils.isEmpty(detail)) {
            return;
        }
        try {
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (String item : detail.split(",")) {
                        String[] p = item.trim().split("_");
                        if (p.length < 3) {
                            continue;
                        }
                        int n = Integer.parseInt(p[1]);
                        if (n >= 1 && n <= 72) {
                            mManager.getDaoSession().getDatabase().execSQL("UPDATE GeenDao_Product SET L" + n + "_zy = L" + n
                                    + "_zy + ? WHERE id = ?", new Object[]{Double.parseDouble(p[2]), p[0]});
                        }
                    }
                }
            });
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        mManager.getDaoSession().getGeenDao_ProductDao().detachAll();
    }

    /** Sets issc (生产 flag) of one product. */
    public void updataToissc(String productid, String issc) {
        GeenDao_Product product = mManager.getDaoSession().load(GeenDao_Product.class, productid);
        if (product != null) {
            product.setIssc(issc);
            mManager.getDaoSession().update(product);
        }
    }

    private ArrayList<GeenDao_Product> query(String where, List<String> args) {
        try {
            return new ArrayList<>(mManager.getDaoSession().queryRaw(GeenDao_Product.class, where, args.toArray(new String[0])));
        } catch (Exception e) {
            System.out.println(e.toString());
            return new ArrayList<>();
        }
    }

    /** First column of the first row as text, fallback when there is none. */
    private String firstValue(String sql, String[] args, String fallback) {
        try (Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, args)) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return fallback;
    }

    private static String limit(int page, int size) {
        return " LIMIT " + (Math.max(page, 1) - 1) * size + "," + size;
    }

    private static String kw(String kw, List<String> args) {
        if (Utils.isEmpty(kw)) {
            return "";
        }
        args.add(kw.trim());
        return " AND name LIKE '%' || ? || '%'";
    }

    /** column = value, skipped when value is empty or "100" (any). */
    private static String eq(String column, String value, List<String> args) {
        if (Utils.isEmpty(value) || "100".equals(value)) {
            return "";
        }
        args.add(value);
        return " AND " + column + " = ?";
    }

    private static String in(String column, String ids) {
        return splitIds(ids).isEmpty() ? "" : " AND " + column + " IN (" + quoted(ids) + ")";
    }

    /** "12, '15'" gives "'12','15'"; quotes inside a value are doubled. */
    private static String quoted(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String value : splitIds(ids)) {
            sb.append(sb.length() == 0 ? "'" : ",'").append(value.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    /** Comma list to trimmed values without enclosing single quotes; empty pieces dropped. */
    private static List<String> splitIds(String ids) {
        List<String> values = new ArrayList<>();
        if (ids == null) {
            return values;
        }
        for (String part : ids.split(",")) {
            String value = part.trim();
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            if (value.length() > 0 && !value.equals("null")) {
                values.add(value);
            }
        }
        return values;
    }
}
