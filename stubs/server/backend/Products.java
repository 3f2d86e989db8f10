// Products of the backend stand-in (jobs 52, 53): the Gen B named writes editProduct, editProductDesc and
// addProductAttr change the rows of Db_Product, Db_LeiBie, Db_XiLie and Db_ShuXing that the table API reads next,
// and reply the row written as the client parses it (a JSON list of one row).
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
                        "'0', '0', '0', '" + LocalDateTime.now().format(Attend.TIME) + "'");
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
