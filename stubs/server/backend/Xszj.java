// 销售总监's sales figures of the backend stand-in (legacy 查看销量 → 按客户查看销量, act GetCacheInfo_Order001):
// the order sync's rows, which the screen keeps in greenDAO and sums there; above count_domino rows, or with a search
// word, the server's own sums of the shipped orders per customer instead. 会计's 返利设置 (Save_percent) keeps the rebate
// percents of categories, series or attributes and the company's overall one (Fanli_Setting of seed/xszj.sql).
package backend;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Xszj {
    /** The states of a sale that counts (shipped, taken, returned ...), as the screen's own sums read them. */
    private static final String SOLD = "stateint in ('4','7','21','23','24','28')";
    private final Backend b;

    Xszj(Backend b) {
        this.b = b;
    }

    /**
     * orders: the sync's data (count, count_domino, detail: the company's orders after updatetime). Paged (count above
     * count_domino) or searched (kw): detail = per customer (named like kw; of the salespeople ywyids) allmoney,
     * customerid, customername of startmonth..endmonth, largest first, page maxid of fcount; allmoney = their total.
     */
    Map<String, Object> byCustomer(Map<String, String> p, Map<String, Object> orders) throws SQLException {
        String kw = nz(p.get("kw"));
        if (Long.parseLong(orders.get("count").toString()) <= Backend.COUNT_DOMINO && kw.isEmpty()) return orders;
        String ywy = nz(p.get("ywyids"));
        String where = " from Db_XsOrder where comid = ? and " + SOLD + " and senddate between ? and ? and name like ?"
                + " and (? = '' or ',' || ? || ',' like '%,' || ywyid || ',%')";
        List<Object> args = new ArrayList<>(List.of(nz(p.get("comid")), nz(p.get("startmonth")) + "-01 00:00:00",
                nz(p.get("endmonth")) + "-31 23:59:59", "%" + kw + "%", ywy, ywy));
        Object all = b.query("select coalesce(sum(allmoney), 0) as n" + where, args.toArray()).get(0).get("n");
        long size = Long.parseLong(p.getOrDefault("fcount", "15")), page = Long.parseLong(p.getOrDefault("maxid", "1"));
        args.add(size);
        args.add((page - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>(orders);
        data.put("allmoney", all.toString());
        data.put("detail", b.query("select sum(allmoney) as allmoney, customerid, name as customername" + where
                + " group by customerid order by sum(allmoney) desc limit ? offset ?", args.toArray()));
        return data;
    }

    /**
     * 会计 返利设置 (legacy Save_percent): detail "id_percent,…,-1_overall" sets percent1 (ftype 1 返利) or percent2 (提成) of
     * the company's categories, series or attributes (fvalue 1, 2, 3) and the kind's overall percent and grouping.
     */
    String savePercent(Map<String, String> p) throws SQLException {
        String com = nz(p.get("companyid")), ftype = nz(p.get("ftype")), fvalue = nz(p.get("fvalue"));
        String table = fvalue.equals("1") ? "Db_LeiBie" : fvalue.equals("2") ? "Db_XiLie" : fvalue.equals("3") ? "Db_ShuXing" : null;
        if (table == null) return b.envelope(false, "请选择返利方式", "");
        String column = ftype.equals("1") ? "percent1" : "percent2";
        for (String item : nz(p.get("detail")).split(",")) {
            String[] v = item.split("_", 2);
            if (v.length < 2) continue;
            if (v[0].equals("-1")) {
                b.exec("update Fanli_Setting set fvalue = ?, percent = ? where comid = ? and ftype = ?", fvalue, v[1], com, ftype);
            } else {
                b.exec("update " + table + " set " + column + " = ?, updatetime = ? where id = ? and comid = ?", v[1],
                        "" + System.currentTimeMillis(), v[0], com);
            }
        }
        return b.envelope(true, "操作成功", "");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
