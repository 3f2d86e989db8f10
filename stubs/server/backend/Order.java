// Gen B order entry of the backend stand-in (ActivityKaiDanYuLan): saveOrderBill adds a row of Db_XsOrder from the
// fields the client sends (its own sums: allmoney, money_cj, qianfei, agencyprice, mol, ...; its lines' places product_detail_ku
// as xiaoqiarray) and its stock movements (seed/acts/Save_OrderBiandong.sql), editOrder2 changes the row `id` and puts the
// movements it sends in place of the order's, saveCustomerInfo keeps the customer's last freight, discount and prices (Db_KeHu). A field is kept in
// the column of its name, or of the column it names in Backend.ALIASES (customername -> name, state -> stateint, ...).
// The same customer, goods and total entered again today is answered with the duplicate-order question unless
// ischeckrepeat is "0" (the user confirmed). selectTypeExplan (so the client names it) lists the company's branches (Db_FenBu).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class Order {
    static final String REPEAT = "您今日已为该客户开过与本单相同的单据,是否继续开单?";
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Order(Backend b) {
        this.b = b;
    }

    /** The answer to an order method, or null for another method. */
    String tools(String method, Map<String, String> p) throws Exception {
        switch (method) {
            case "saveOrderBill": {
                if (!"0".equals(p.get("ischeckrepeat")) && !b.query("select id from Db_XsOrder where comid = ? and customerid = ?"
                        + " and productids = ? and allmoney = ? and createdate like ? and stateint not in ('5', '19', '26')",
                        nz(p.get("comid")), nz(p.get("customerid")), nz(p.get("productids")), nz(p.get("allmoney")),
                        LocalDate.now() + "%").isEmpty()) {
                    return b.envelope(false, REPEAT, "");
                }
                if (p.containsKey("product_detail_ku")) p.put("xiaoqiarray", p.get("product_detail_ku")); // each line's places
                noneForEmpty(p);
                if (p.containsKey("ywytype")) p.put("isywy", "0".equals(p.get("ywytype")) ? "1" : "0"); // the maker's isywy (ywytype 0: a 业务员)
                if (!p.containsKey("headimg")) { // the customer's picture, as the legacy save keeps it (customerheadimg): the legacy lists read it
                    List<Map<String, Object>> c = b.query("select ifnull(headimg, '') as h from Db_KeHu where '' || customerid = ?", nz(p.get("customerid")));
                    p.put("headimg", c.isEmpty() ? "" : String.valueOf(c.get(0).get("h")));
                }
                for (String share : new String[] {"money_chengdan0", "money_chengdan1", "money_chengdan2"}) {
                    p.putIfAbsent(share, "0"); // the freight charged to customer, company, salesperson: none yet
                }
                p.putIfAbsent("fixedcarryfeecdtype3", "-1"); // no freight rules beyond factory price, as the legacy save keeps them
                p.putIfAbsent("fixedcarryfeecdtype4", "-1");
                p.putIfAbsent("fixedcarryfeepercent", "0"); // no share over the factory price, as the legacy save keeps it
                p.putIfAbsent("fixedcarryfeepercent4", "0");
                p.replace("ftype", "0", "销售开单"); // the order's type, as the legacy save keeps it and the legacy lists show it
                p.putIfAbsent("reply_array", "[]"); // no comments yet: 编辑单据 adds its reason to the list
                int n = b.query("select id from Db_XsOrder where createdate like ?", LocalDate.now() + "%").size() + 1;
                List<String> cols = new ArrayList<>(List.of("num", "createdate", "updatetime"));
                List<Object> vals = new ArrayList<>(List.of(String.format("XS%s%04d", LocalDate.now().toString().replace("-", ""), n),
                        Attend.TIME.format(LocalDateTime.now()), "" + System.currentTimeMillis()));
                columns("Db_XsOrder", p, cols, vals);
                b.exec("insert into Db_XsOrder (`" + String.join("`, `", cols) + "`) values ("
                        + "?, ".repeat(cols.size() - 1) + "?)", vals.toArray());
                b.actSql(b.dir.resolve("seed/acts/Save_OrderBiandong.sql"), p); // its stock movements
                if ("1".equals(p.get("countselladd"))) {
                    b.exec("update Db_KeHu set count_sell = count_sell + 1 where customerid = ?", nz(p.get("customerid")));
                }
                return b.envelope(true, "开单成功", gson.toJson(b.query("select * from Db_XsOrder order by id desc limit 1").get(0)));
            }
            case "editOrder2": {
                if (p.containsKey("replylist")) p.put("reply_array", p.get("replylist")); // its comments, the edit's reason added
                if (p.containsKey("product_detail_ku")) p.put("xiaoqiarray", p.get("product_detail_ku")); // each line's places
                noneForEmpty(p);
                p.remove("ftype"); // the order keeps its type
                List<Map<String, Object>> row = update("Db_XsOrder", "id", p);
                b.actSql(b.dir.resolve("seed/acts/Save_OrderBiandong.sql"), p); // its stock movements, the edit's
                return b.envelope(true, "修改成功", gson.toJson(row)); // the row as a list (ActivityKaiDanYuLan)
            }
            case "saveCustomerInfo":
                p.put("detail_price_info", p.get("detail_price"));
                if ("1".equals(p.get("sendtype1"))) { // the customer's freight rule with its shares, as the client keeps it
                    p.put("carryfeepercent", "3".equals(p.get("carryfeecdtype")) ? joined(p, "carryfeepercent0", "carryfeepercent1", "carryfeepercent2")
                            : joined(p, "fixedcarryfeecdtype", "fixedcarryfee", "fixedcarryfeecdtype2", "fixedcarryfee2"));
                    p.put("carryfeetypedetail3", joined(p, "fixedcarryfeecdtype3", "fixedcarryfeepercent"));
                    p.put("carryfeetypedetail4", joined(p, "fixedcarryfeecdtype4", "fixedcarryfeepercent4"));
                }
                return b.envelope(true, "保存成功", gson.toJson(update("Db_KeHu", "customerid", p)));
            case "selectTypeExplan": {
                // the company's branches (Db_FenBu), or the one of `id`, as a table read answers them
                List<Map<String, Object>> rows = b.query("select * from Db_FenBu where comid = ? and (? = '' or id = ?) order by updatetime",
                        nz(p.get("comid")), nz(p.get("id")), nz(p.get("id")));
                Map<String, Object> data = new java.util.LinkedHashMap<>();
                data.put("detail", rows);
                data.put("isGzip", "0");
                data.put("maxTa", rows.isEmpty() ? "0" : rows.get(rows.size() - 1).get("updatetime"));
                return b.envelope(true, "", gson.toJson(data));
            }
            default:
                return null;
        }
    }

    /** The row `key` = the field key, with the columns the fields name set; the row after. */
    private List<Map<String, Object>> update(String table, String key, Map<String, String> p) throws SQLException {
        List<String> cols = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        columns(table, p, cols, vals);
        StringBuilder set = new StringBuilder("updatetime = ?");
        List<Object> args = new ArrayList<>(List.of("" + System.currentTimeMillis()));
        for (int i = 0; i < cols.size(); i++) {
            set.append(", `").append(cols.get(i)).append("` = ?");
            args.add(vals.get(i));
        }
        args.add(nz(p.get(key)));
        b.exec("update " + table + " set " + set + " where `" + key + "` = ?", args.toArray());
        return b.query("select * from " + table + " where `" + key + "` = ?", nz(p.get(key)));
    }

    /** Adds to cols/vals each field that is a stored column of table (by its name or its alias), but the key and updatetime. */
    private void columns(String table, Map<String, String> p, List<String> cols, List<Object> vals) throws SQLException {
        for (Map<String, Object> c : b.query("select name from pragma_table_xinfo(?) where hidden = 0", table)) {
            String col = c.get("name").toString(), field = col;
            for (String[] al : Backend.ALIASES) if (al[0].equals(table) && al[2].equals(col) && p.containsKey(al[1])) field = al[1];
            if (p.containsKey(field) && !cols.contains(col) && !col.equals("updatetime") && !col.equals(table.equals("Db_KeHu") ? "customerid" : "id")) {
                cols.add(col);
                vals.add(p.get(field));
            }
        }
    }

    /**
     * Legacy Update_OrderById (销售内勤 编辑订单, Activity_Order_BianJi_Time): the company's order orderid, in a state
     * the edit is offered for (0-4, 9, 12, 28, 7, 13), takes the fields the client sends (its sums, lines product_detail,
     * comments replylist with the edit's reason; an amount sent empty as 0) and its stock movements' new prices and counts
     * (detail_biandong); the customer's receivable moves by addmoney_kehu where it is sent.
     * Replies the row as the legacy lists read it (a list; its JSON-text columns as lists).
     */
    String updateOrderById(Map<String, String> p) throws SQLException {
        String id = nz(p.get("orderid"));
        if (b.query("select id from Db_XsOrder where id = ? and comid = ? and stateint in ('0', '1', '2', '3', '4', '9', '12', '28', '7', '13')",
                id, nz(p.get("comid"))).isEmpty()) {
            return b.envelope(false, "订单状态已改变", "");
        }
        p.put("id", id);
        noneForEmpty(p);
        if (p.containsKey("replylist")) p.put("reply_array", p.get("replylist"));
        if (!nz(p.get("addmoney_kehu")).isEmpty()) {
            b.exec("update Db_KeHu set money_receivable = coalesce(nullif(money_receivable, ''), 0) + ? where customerid = ?",
                    p.get("addmoney_kehu"), nz(p.get("customerid")));
        }
        for (String line : nz(p.get("detail_biandong")).split(",")) { // a movement's id_p1_c1_…_p8_c8_factoryprice
            String[] f = line.split("_");
            if (f.length <= 16) continue;
            List<Object> v = new ArrayList<>(Arrays.asList(f).subList(1, 17));
            v.addAll(List.of("" + System.currentTimeMillis(), f[0], id));
            b.exec("update Db_KcBianDong set p1 = ?, c1 = ?, p2 = ?, c2 = ?, p3 = ?, c3 = ?, p4 = ?, c4 = ?, p5 = ?, c5 = ?, p6 = ?, c6 = ?,"
                    + " p7 = ?, c7 = ?, p8 = ?, c8 = ?, updatetime = ? where id = ? and id_dj = ?", v.toArray());
        }
        Map<String, Object> row = update("Db_XsOrder", "id", p).get(0);
        for (String[] n : Backend.CACHE_LISTS) {
            if (n[0].equals("Db_XsOrder")) row.put(n[1], nz((String) row.get(n[2])).isBlank() ? null : JsonParser.parseString((String) row.get(n[2])));
        }
        row.put("state", Backend.ORDER_STATE_NAMES.getOrDefault(String.valueOf(row.get("stateint")), ""));
        return b.envelope(true, "修改成功", gson.toJson(List.of(row)));
    }

    /**
     * An amount the client sends empty (应打款 ydk, agencyprice, payprice, the fixed freight shares and the percents over the
     * factory price) is kept as none, 0, as the seeds hold it and the order's readers parse it.
     */
    private static void noneForEmpty(Map<String, String> p) {
        for (String money : new String[] {"ydk", "agencyprice", "payprice", "fixedcarryfee", "fixedcarryfee2", "fixedcarryfeepercent", "fixedcarryfeepercent4"}) {
            if (p.containsKey(money) && nz(p.get(money)).isBlank()) p.put(money, "0");
        }
    }

    /** The fields joined by "_", or "" where none is given. */
    private static String joined(Map<String, String> p, String... keys) {
        List<String> v = new ArrayList<>();
        for (String k : keys) v.add(nz(p.get(k)));
        return String.join("", v).isEmpty() ? "" : String.join("_", v);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
