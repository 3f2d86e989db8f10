// Products of the backend stand-in: the Gen B named writes editProduct, editProductDesc and
// addProductAttr change the rows of Db_Product, Db_LeiBie, Db_XiLie and Db_ShuXing that the table API reads next,
// and reply the row written as the client parses it (a JSON list of one row).
// The legacy acts keep products in Db_Product too: Save_Product adds (state 0, awaiting approval) or edits (state 3)
// one and files an approval request (Product_Bak, seed/prod.sql: 0 pending, 2 passed, 4 refused, which
// seed/acts/Find_ProductAuto.sql lists); Product_Auto passes (state 1) or refuses (4) it; Delete_Product, Product_Disable,
// Find_ProductByID, Find_ProductBakByID, Find_ProductLog and Find_danweiandguige (the units and sizes in use);
// the services are products of ftype 5 (Get_Product_Fuwu, Save_Product_Fuwu).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Products {
    private static final String[] ATTR_TABLES = {"Db_LeiBie", "Db_XiLie", "Db_ShuXing"};
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Products(Backend b) {
        this.b = b;
    }

    /** The Gen B methods on products, or null for another method. */
    String tools(String method, Map<String, String> p) throws SQLException {
        switch (method) {
            case "editProduct": {
                // a new product (no id) or the product id: the request's fields that are Db_Product columns
                String id = write("Db_Product", p, " and comid = ?", "state, disable, disablestate, createdate",
                        "'0', '0', '0', '" + now() + "'");
                return b.envelope(true, "保存成功", rows("Db_Product", id));
            }
            case "editProductDesc": {
                b.exec("update Db_Product set content1 = ?, content2 = ?, updatetime = ? where id = ? and comid = ?",
                        decode(p.get("simpleDesc")), decode(p.get("desc")), b.stamp(), nz(p.get("id")), nz(p.get("comid")));
                return b.envelope(true, "保存成功", rows("Db_Product", nz(p.get("id"))));
            }
            case "addProductAttr": {
                // type 1 category, 2 series, 3 attribute
                int type = "2".equals(p.get("type")) ? 1 : "3".equals(p.get("type")) ? 2 : 0;
                String t = ATTR_TABLES[type];
                if (!b.query("select id from " + t + " where comid = ? and name = ? and id != ?",
                        nz(p.get("comid")), nz(p.get("name")), nz(p.get("id"))).isEmpty()) {
                    return b.envelope(false, "名称已存在", "");
                }
                String id = write(t, p, " and comid = ?", "percent1, percent2", "'0', '0'");
                return b.envelope(true, "保存成功", rows(t, id));
            }
            default:
                return null;
        }
    }

    /** The legacy acts on products, or null for another act. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        String com = nz(p.get("comid")), me = nz(p.get("userid"));
        switch (act) {
            case "Save_Product": {
                boolean add = nz(p.get("id")).isEmpty();
                if (!b.query("select id from Db_Product where comid = ? and name = ? and id != ?", com, nz(p.get("name")),
                        nz(p.get("id"))).isEmpty()) {
                    return b.envelope(false, "该产品名称已存在", "");
                }
                Map<String, String> f = new java.util.HashMap<>(p);
                f.put("state", add ? "0" : "3");
                for (String k : new String[] {"seriesid", "attrid"}) if ((add || f.containsKey(k)) && nz(f.get(k)).isEmpty()) f.put(k, "0"); // none: 0
                if (p.containsKey("kucount")) f.put("L1", p.get("kucount"));
                String id = write("Db_Product", f, " and comid = ?", "disable, disablestate, createdate", "'0', '0', '" + now() + "'");
                b.exec("insert into Product_Bak (comid, productid, state, userid, allcount, createdate) values (?, ?, '0', ?,"
                        + " (select count(*) + 1 from Product_Bak where productid = ?), ?)", com, id, me, id, now());
                return b.envelope(true, "保存成功，等待审核", id);
            }
            case "Product_Auto": {
                // state 0 passes, 1 refuses the product's pending request
                boolean pass = "0".equals(p.get("state"));
                String id = nz(p.get("productid"));
                b.exec("update Product_Bak set state = ? where productid = ? and comid = ? and state = '0'", pass ? "2" : "4", id, com);
                b.exec("update Db_Product set state = ?, updatetime = ? where id = ? and comid = ?", pass ? "1" : "4", b.stamp(), id, com);
                return b.envelope(true, pass ? "审核通过" : "已驳回", "");
            }
            case "Find_ChanPinShenHeCount":
                return b.envelope(true, "", gson.toJson(Map.of("dsh", b.query(
                        "select count(*) as n from Product_Bak where comid = ? and state = '0'", com).get(0).get("n").toString())));
            case "Find_ProductByID":
            case "Find_ProductBakByID": {
                List<Map<String, Object>> rows = b.query("select p.*, ifnull(l.name, '') as categoryname, ifnull(x.name, '') as seriesname,"
                        + " ifnull(s.name, '') as attrname, '0' as fanlileixing, '0' as tichengleixing, ifnull(p.L1, '0') as kucun"
                        + " from Db_Product p left join Db_LeiBie l on l.id = p.categoryid left join Db_XiLie x on x.id = p.seriesid"
                        + " left join Db_ShuXing s on s.id = p.attrid where p.id = ? and p.comid = ?", nz(p.get("id")), com);
                if (rows.isEmpty()) return b.envelope(false, "产品不存在", "");
                rows.get(0).put("yhprice", List.of());
                rows.get(0).put("gexingprice", List.of());
                rows.get(0).putIfAbsent("stype", "0");
                if (act.equals("Find_ProductBakByID")) {
                    // the fields the request awaiting approval shows as changed: the stand-in keeps no earlier copy, so all
                    for (String f : new String[] {"count", "unit1", "unit3", "unit4", "price1", "price2", "cgprice1", "cgprice2",
                            "categoryid", "seriesid", "attrid", "stype", "imgs", "content1", "content2"}) {
                        rows.get(0).put(f + "state", "1");
                    }
                }
                return b.envelope(true, "", rows.get(0));
            }
            case "Find_ProductLog":
                return b.envelope(true, "", b.query("select case a.allcount when '1' then '新建产品' else '编辑产品' end as content,"
                        + " a.createdate, ifnull(u.username, '') as username, a.allcount,"
                        + " case a.state when '0' then '待审核' when '2' then '已通过' else '已驳回' end as logstate"
                        + " from Product_Bak a left join Db_User u on '' || u.userid = a.userid where a.productid = ? order by a.id desc",
                        nz(p.get("productid"))));
            case "Delete_Product":
                b.exec("delete from Db_Product where id = ?", nz(p.get("id")));
                return b.envelope(true, "删除成功", "");
            case "Product_Disable":
                b.exec("update Db_Product set disable = ?, updatetime = ? where id = ? and comid = ?",
                        nz(p.get("disable")), b.stamp(), nz(p.get("productid")), com);
                return b.envelope(true, "1".equals(p.get("disable")) ? "已隐藏" : "已显示", "");
            case "Get_Product_Fuwu": {
                // the company's services (products of ftype 5), name holding kw, but the ids of notin; page maxid of fcount
                int size = Integer.parseInt(nz(p.get("fcount")).matches("\\d+") ? p.get("fcount") : "15");
                int page = Math.max(1, Integer.parseInt(nz(p.get("maxid")).matches("\\d+") ? p.get("maxid") : "1"));
                return b.envelope(true, "", b.query("select * from Db_Product where comid = ? and ftype = '5' and name like ?"
                        + " and instr(',' || ? || ',', ',' || id || ',') = 0 order by id desc limit ? offset ?",
                        com, "%" + nz(p.get("kw")) + "%", nz(p.get("notin")), size, (page - 1) * size));
            }
            case "Save_Product_Fuwu": {
                Map<String, String> f = new java.util.HashMap<>(p);
                f.put("ftype", "5");
                String id = write("Db_Product", f, " and comid = ?", "state, disable, disablestate, createdate", "'1', '0', '0', '" + now() + "'");
                return b.envelope(true, "保存成功", id);
            }
            case "Find_danweiandguige": {
                // ftype 1 smallest unit, 2 its size, 3 largest unit, 4 the count a largest unit holds
                // (id: the column and a product that has it, which delete_danweiandguige hides, SalesOrders.java)
                String col = new String[] {"unit1", "unit1", "unit3", "unit4", "count"}["1234".indexOf(nz(p.get("ftype"))) + 1];
                return b.envelope(true, "", b.query("select '" + col + "_' || min(id) as id, " + col + " as fvalue from Db_Product where comid = ? and "
                        + col + " != '' and " + col + " not in (select fvalue from Danwei_Hidden where comid = ? and col = ?) group by " + col
                        + " order by min(id)", com, com, col));
            }
            default:
                return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(Attend.TIME);
    }

    /** Updates row id of t with the request's fields that are its columns, or inserts it (with extra defaults). */
    private String write(String t, Map<String, String> p, String scope, String extraCols, String extraValues) throws SQLException {
        Set<String> cols = b.columns(t);
        List<String> keys = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (cols.contains(e.getKey()) && !List.of("id", "comid", "updatetime").contains(e.getKey())) {
                keys.add("`" + e.getKey() + "`");
                values.add(e.getValue());
            }
        }
        String id = nz(p.get("id"));
        values.add(b.stamp());
        if (!id.isEmpty()) {
            values.add(id);
            values.add(nz(p.get("comid")));
            b.exec("update " + t + " set " + String.join(" = ?, ", keys) + (keys.isEmpty() ? "" : " = ?, ") + "updatetime = ? where id = ?"
                    + scope, values.toArray());
            return id;
        }
        values.add(nz(p.get("comid")));
        b.exec("insert into " + t + " (" + String.join(", ", keys) + (keys.isEmpty() ? "" : ", ") + "updatetime, comid, " + extraCols
                + ") values (" + "?, ".repeat(keys.size() + 2) + extraValues + ")", values.toArray());
        return b.query("select last_insert_rowid() as id").get(0).get("id").toString();
    }

    private String rows(String t, String id) throws SQLException {
        return gson.toJson(b.query("select * from " + t + " where id = ?", id));
    }

    /** The client URL-encodes the descriptions. */
    private static String decode(String s) {
        return URLDecoder.decode(nz(s), StandardCharsets.UTF_8);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
