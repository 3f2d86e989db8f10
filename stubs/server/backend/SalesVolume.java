// 销售总监's sales figures (seed/sales2.sql): legacy 查看销量 by product (Get_Product_DetailByIds),
// by category (Get_ProductandleiByLeitype, then Get_Product_DetailByProductids for each category's products) and by order
// (Find_MoneysellByOrders). Each is the sync of its table (the screens keep the rows in greenDAO and sum them there); above
// count_domino rows, or with a search word, the server's own sums of the sold lines or orders of startmonth..endmonth.
package backend;

import static backend.Backend.nz;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SalesVolume {
    /** The states of a sale that counts (shipped, taken, returned ...), as the screens' own sums read them. */
    private static final String SOLD = " in ('4','7','21','23','24','28')";
    private static final String MONEY = "sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8)";
    private final Backend b;

    SalesVolume(Backend b) {
        this.b = b;
    }

    /** The legacy act's reply, or null when it is none of these; orders: FindOrderNeAll_New's data. */
    String legacy(String act, Map<String, String> p, Map<String, Object> orders) throws SQLException {
        String com = nz(p.get("comid"));
        List<Object> args = new ArrayList<>(List.of(com, nz(p.get("startmonth")) + "-01 00:00:00", nz(p.get("endmonth")) + "-31 23:59:59"));
        switch (act) {
            case "Get_Product_DetailByIds": { // by product: productid, allcount, allmoney, money_detail (count_money of c1..c8)
                Map<String, Object> data = b.cache("Db_KcBianDong", p);
                if (!paged(data, p)) return b.envelope(true, "", data);
                String lines = " from Db_KcBianDong k join Db_Product d on d.id = cast(k.productid as integer) where k.comid = ? and k.type_dj = '0'"
                        + " and k.state_dj" + SOLD + " and k.senddate between ? and ? and d.name like ?";
                args.add("%" + nz(p.get("kw")) + "%");
                data.put("allmoney", b.query("select coalesce(" + MONEY + ", 0) as n" + lines, args.toArray()).get(0).get("n").toString());
                StringBuilder detail = new StringBuilder("''");
                for (int i = 1; i <= 8; i++) detail.append(i == 1 ? " || " : " || ',' || ").append("sum(c").append(i).append(") || '_' || sum(c").append(i).append("*p").append(i).append(")");
                data.put("detail", b.query("select k.productid, -sum(k.L1) as allcount, " + MONEY + " as allmoney, " + detail + " as money_detail"
                        + lines + " group by k.productid order by allmoney desc" + page(p, args), args.toArray()));
                return b.envelope(true, "", data);
            }
            case "Get_Product_DetailByProductids": { // a category's sales: the lines' sync, and allmoney of the products productids
                Map<String, Object> data = b.cache("Db_KcBianDong", p);
                String ids = nz(p.get("productids"));
                args.add(ids);
                data.put("allmoney", b.query("select coalesce(" + MONEY + ", 0) as n from Db_KcBianDong where comid = ? and type_dj = '0' and state_dj"
                        + SOLD + " and senddate between ? and ? and instr(',' || ? || ',', ',' || productid || ',') > 0", args.toArray()).get(0).get("n").toString());
                return b.envelope(true, "", data);
            }
            case "Get_ProductandleiByLeitype": { // the products' sync; paged: each category (returntype 2 series, 3 attribute) with its productids
                Map<String, Object> data = b.cache("Db_Product", p);
                if (!paged(data, p)) return b.envelope(true, "", data);
                String by = "2".equals(p.get("returntype")) ? "seriesid" : "3".equals(p.get("returntype")) ? "attrid" : "categoryid";
                data.put("detail", b.query("select cast(coalesce(nullif(" + by + ", ''), '0') as integer) as categoryid, group_concat(id) as productids"
                        + " from Db_Product where comid = ? group by 1", com));
                return b.envelope(true, "", data);
            }
            case "Find_MoneysellByOrders": { // by order: the orders' sync; count_jb, allmoney: the sold orders of the months (and customers, salesmen)
                String from = " from Db_XsOrder where comid = ? and stateint" + SOLD + " and senddate between ? and ? and name like ?"
                        + " and (? = '' or instr(',' || ? || ',', ',' || customerid || ',') > 0) and (? = '' or instr(',' || ? || ',', ',' || ywyid || ',') > 0)"
                        + " and (? = '' or instr(',' || productids || ',', ',' || ? || ',') > 0)";
                for (String f : new String[] {"kw", "customerids", "customerids", "ywyids", "ywyids", "productid", "productid"}) {
                    args.add(f.equals("kw") ? "%" + nz(p.get(f)) + "%" : nz(p.get(f)));
                }
                Map<String, Object> sums = b.query("select count(*) as n, coalesce(sum(allmoney), 0) as m" + from, args.toArray()).get(0);
                orders.put("count_jb", sums.get("n").toString());
                orders.put("allmoney", sums.get("m").toString());
                if (paged(orders, p)) orders.put("detail", b.query("select *" + from + " order by senddate desc" + page(p, args), args.toArray()));
                return b.envelope(true, "", orders);
            }
            case "Find_ProductYouhui": { // the product's gift rule: its own (Product_Youhui) once passed, else its category's, series' or attribute's, else none (stype 0)
                List<Map<String, Object>> rules = b.query("select y.stype, y.man, y.song, y.lman, y.lsong, '' as lmonth from Product_Youhui y"
                        + " join Db_Product d on d.id = cast(y.productid as integer) and d.state not in ('0', '3')"
                        + " where y.comid = ? and y.productid = ? and y.stype in ('1', '2')", com, nz(p.get("productid")));
                if (rules.isEmpty()) rules = b.query("select g.stype, g.man, g.song, g.man as lman, g.song as lsong, ifnull(g.lmonth, '') as lmonth"
                        + " from ZengSong_Guize g join Db_Product d on d.comid = g.comid and g.leiid = case g.leitype when '1' then d.categoryid"
                        + " when '2' then d.seriesid else d.attrid end where g.comid = ? and d.id = cast(? as integer) and g.stype <> '0'", com, nz(p.get("productid")));
                if (rules.isEmpty()) rules = List.of(new LinkedHashMap<>(Map.of("stype", "0", "man", "0", "song", "0", "lman", "0", "lsong", "0", "lmonth", "", "youhui", "")));
                for (Map<String, Object> r : rules) {
                    boolean once = List.of("1", "3").contains(r.get("stype"));
                    r.putIfAbsent("youhui", (once ? "一次满" + r.get("man") : "累计满" + r.get("lman")) + "件送" + (once ? r.get("song") : r.get("lsong")) + "件");
                }
                return b.envelope(true, "", rules);
            }
            case "Find_ProductGuizeLog": // the product's edits (Product_Bak) newest first: 审核中 while awaiting approval
                return b.envelope(true, "", b.query("select case a.allcount when '1' then '新建产品' else '编辑产品' end as content, a.createdate,"
                        + " ifnull(u.username, '') as username, a.allcount, case a.state when '0' then '审核中' when '2' then '已通过' else '已驳回' end as state,"
                        + " '' as checkusername from Product_Bak a left join Db_User u on '' || u.userid = a.userid where a.comid = ? and a.productid = ?"
                        + " order by a.id desc", com, nz(p.get("productid"))));
            default:
                return null;
        }
    }

    /** Save_Product from 赠送规则 (field stype): keeps the product's own rule, in force once the edit is passed (Product_Auto). */
    void keepRule(Map<String, String> p) throws SQLException {
        if (!p.containsKey("stype") || nz(p.get("id")).isEmpty()) return;
        b.exec("insert or replace into Product_Youhui (comid, productid, stype, man, song, lman, lsong) values (?, ?, ?, ?, ?, ?, ?)",
                nz(p.get("comid")), p.get("id"), nz(p.get("stype")), nz(p.get("man")), nz(p.get("song")), nz(p.get("lman")), nz(p.get("lsong")));
    }

    /** Find_ProductByID's reply with the product's own rule (stype, man, song, lman, lsong) where it has one. */
    String withRule(Map<String, String> p, String reply) throws SQLException {
        List<Map<String, Object>> rule = b.query("select stype, man, song, lman, lsong from Product_Youhui where comid = ? and productid = ?",
                nz(p.get("comid")), nz(p.get("id")));
        if (rule.isEmpty()) return reply;
        com.google.gson.JsonObject r = com.google.gson.JsonParser.parseString(reply).getAsJsonObject();
        if (!r.get("data").isJsonObject()) return reply;
        for (Map.Entry<String, Object> e : rule.get(0).entrySet()) r.getAsJsonObject("data").addProperty(e.getKey(), String.valueOf(e.getValue()));
        return r.toString();
    }

    /** Whether the screen takes the server's sums: more rows than count_domino, or a search word. */
    private static boolean paged(Map<String, Object> data, Map<String, String> p) {
        return Long.parseLong(data.get("count").toString()) > Backend.COUNT_DOMINO || !nz(p.get("kw")).isEmpty();
    }

    /** " limit ? offset ?" of page maxid of fcount rows (args get them). */
    private static String page(Map<String, String> p, List<Object> args) {
        long size = Long.parseLong(nz(p.get("fcount")).isEmpty() ? "15" : p.get("fcount"));
        args.add(size);
        args.add((Long.parseLong(nz(p.get("maxid")).isEmpty() ? "1" : p.get("maxid")) - 1) * size);
        return " limit ? offset ?";
    }
}
