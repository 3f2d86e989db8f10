// Three current-generation writes of the backend stand-in, kept in the rows the next read takes:
// addOrUpdate_TypeExplain adds or renames a branch (Db_FenBu, table 35, which ActivityFenBuList and selectTypeExplan read),
// editProductFuWu adds or edits a service (a product of ftype 5, as the legacy 服务管理 keeps them), and repairCarryfeeRule2
// sets an order's freight rule (PatchOrder's 修改运费分摊规则: Db_XsOrder's carry-fee columns), the old rule kept as a comment.
package backend;

import static backend.Backend.nz;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BranchServiceFreight {
    /** The freight rule as PatchOrder.saveYunFei sends it, each field a Db_XsOrder column of its name. */
    private static final List<String> RULE = List.of("carryfeecdtype", "carryfeepercent0", "carryfeepercent1", "carryfeepercent2",
            "fixedcarryfee", "fixedcarryfeecdtype", "fixedcarryfee2", "fixedcarryfeecdtype2", "fixedcarryfeepercent",
            "fixedcarryfeecdtype3", "fixedcarryfeepercent4", "fixedcarryfeecdtype4");
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    BranchServiceFreight(Backend b) {
        this.b = b;
    }

    /** The answer to one of the three methods. */
    String tools(String method, Map<String, String> p) throws SQLException {
        String com = nz(p.get("comid")), id = nz(p.get("id"));
        switch (method) {
            case "addOrUpdate_TypeExplain": // the branch named name, new or the one of id: its id, which ActivityFenBuAdd keeps
                if (id.isEmpty()) {
                    b.exec("insert into Db_FenBu (name, comid, updatetime) values (?, ?, ?)", nz(p.get("name")), com, b.stamp());
                    id = b.query("select last_insert_rowid() as id").get(0).get("id").toString();
                } else {
                    b.exec("update Db_FenBu set name = ?, updatetime = ? where id = ? and comid = ?", nz(p.get("name")), b.stamp(), id, com);
                }
                return b.envelope(true, "保存成功", id);
            case "editProductFuWu": { // the service's name, unit, price and its URL-encoded description: the row as a list
                String content = URLDecoder.decode(nz(p.get("content1")), StandardCharsets.UTF_8);
                if (id.isEmpty()) {
                    b.exec("insert into Db_Product (comid, name, unit1, price1, content1, ftype, state, disable, disablestate, createdate, updatetime)"
                            + " values (?, ?, ?, ?, ?, '5', '1', '0', '0', ?, ?)", com, nz(p.get("name")), nz(p.get("unit1")),
                            nz(p.get("price1")), content, Backend.now(), b.stamp());
                    id = b.query("select last_insert_rowid() as id").get(0).get("id").toString();
                } else {
                    b.exec("update Db_Product set name = ?, unit1 = ?, price1 = ?, content1 = ?, updatetime = ? where id = ? and comid = ?",
                            nz(p.get("name")), nz(p.get("unit1")), nz(p.get("price1")), content, b.stamp(), id, com);
                }
                return b.envelope(true, "保存成功", gson.toJson(b.query("select * from Db_Product where id = ?", id)));
            }
            case "repairCarryfeeRule2": { // the order orderid's rule: the fields sent; the old one (replyjson) among its comments
                String order = nz(p.get("orderid"));
                List<Object> args = new ArrayList<>();
                StringBuilder set = new StringBuilder("updatetime = ?");
                args.add(b.stamp());
                for (String f : RULE) {
                    if (p.containsKey(f)) {
                        set.append(", ").append(f).append(" = ?");
                        args.add(nz(p.get(f)));
                    }
                }
                String old = URLDecoder.decode(nz(p.get("replyjson")), StandardCharsets.UTF_8);
                if (!old.isEmpty()) {
                    String text = nz((String) b.query("select reply_array from Db_XsOrder where id = ?", order).get(0).get("reply_array"));
                    JsonArray replies = text.isBlank() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
                    JsonObject r = new JsonObject();
                    r.addProperty("userid", nz(p.get("currentuserid")));
                    r.addProperty("username", nz(p.get("currentusername")));
                    r.addProperty("touserid", "");
                    r.addProperty("tousername", "");
                    r.addProperty("content", old);
                    r.addProperty("createdate", Backend.now());
                    replies.add(r);
                    set.append(", reply_array = ?");
                    args.add(replies.toString());
                }
                args.add(order);
                args.add(com);
                b.exec("update Db_XsOrder set " + set + " where id = ? and comid = ?", args.toArray());
                return b.envelope(true, "修改成功", gson.toJson(b.query("select * from Db_XsOrder where id = ?", order)));
            }
            default:
                return null;
        }
    }
}
