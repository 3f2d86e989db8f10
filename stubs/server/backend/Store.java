// Stock-take of the backend stand-in (库存盘点): a count is filed for approval as a Db_ShenHeOrder row (moneytype 12,
// acttype 1, directionid the product, ftype its place 1..72, money = counted less booked, number PD<id>); one approved
// at once (state_shenhe 100) moves the place's stock L<ftype> (新增库存: otherjson's libraryid) of the product by money. Gen B inventoryCheck replies the
// row as a list; legacy Save_Check files any kind of request the same way (number SH<id> for other kinds).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

class Store {
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Store(Backend b) {
        this.b = b;
    }

    /** inventoryCheck (Gen B) or Save_Check (legacy): the request filed, and an approved count applied. */
    String check(String method, Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        boolean genB = method.equals("inventoryCheck");
        String moneytype = genB ? "12" : nz(p.get("moneytype")), acttype = genB ? "1" : nz(p.get("acttype"));
        String state = nz(p.get("state_shenhe")), place = nz(p.get("ftype")), money = nz(p.get("money"));
        if (place.isEmpty() && nz(p.get("otherjson")).contains("libraryid")) { // 新增库存 (ActivityKcAdd): the new batch's place
            place = com.google.gson.JsonParser.parseString(p.get("otherjson")).getAsJsonObject().get("libraryid").getAsString();
        }
        b.exec("insert into Db_ShenHeOrder (comid, moneytype, acttype, ftype, ftype2, money, state, state_shenhe, userids_shenhe, postids,"
                        + " hasread, directionid, directiontype, directionname, bak, detail_shenhelog, touserids, createid, createdate,"
                        + " datetime_insert, reply_array, otherjson, imgs, updatetime) values (?, ?, ?, ?, ?, ?, '0', ?, ?, ?, '', ?, ?, ?, ?, ?, ?, ?, ?, ?, '[]', ?, ?, ?)",
                comid, moneytype, acttype, place, nz(p.get("ftype2")), money, state, nz(p.get("userids_shenhe")), nz(p.get("postids")),
                nz(p.get("directionid")), genB ? "8" : nz(p.get("directiontype")), nz(p.get("directionname")), nz(p.get("bak")),
                nz(p.get("detail_shenhelog")), nz(p.get("touserids")), nz(p.get("currentuserid")), now, now, nz(p.get("otherjson")),
                p.containsKey("file0") ? "file0" : "", String.valueOf(System.currentTimeMillis()));
        Object id = b.query("select last_insert_rowid() as id").get(0).get("id");
        b.exec("update Db_ShenHeOrder set num = ? where id = ?", (moneytype.equals("12") ? "PD" : "SH") + id, id);
        if (moneytype.equals("12") && state.equals("100") && place.matches("[1-9]|[1-6][0-9]|7[0-2]")) {
            List<Map<String, Object>> row = b.query("select L" + place + " as n from Db_Product where comid = ? and id = ?", comid, nz(p.get("directionid")));
            if (!row.isEmpty()) {
                BigDecimal n = new BigDecimal(nz(String.valueOf(row.get(0).get("n"))).isEmpty() ? "0" : String.valueOf(row.get(0).get("n")));
                b.exec("update Db_Product set L" + place + " = ?, date_lastpandian = ?, updatetime = ? where comid = ? and id = ?",
                        n.add(new BigDecimal(money)).stripTrailingZeros().toPlainString(), now, String.valueOf(System.currentTimeMillis()),
                        comid, nz(p.get("directionid")));
            }
        }
        List<Map<String, Object>> rows = b.query("select * from Db_ShenHeOrder where id = ?", id);
        return b.envelope(true, genB ? "保存成功" : "操作成功", genB ? gson.toJson(rows) : "");
    }

    private static String nz(String s) {
        return s == null || s.equals("null") ? "" : s;
    }
}
