// Stock-take of the backend stand-in (库存盘点): a count is filed for approval as a Db_ShenHeOrder row (moneytype 12,
// acttype 1, directionid the product, ftype its place 1..72, money = counted less booked, number PD<id>); one approved
// at once (state_shenhe 100) moves the place's stock L<ftype> (新增库存: otherjson's libraryid) of the product by money, as does one passed later in 待办. Gen B inventoryCheck replies the
// row as a list; legacy Save_Check files any kind of request the same way (number SH<id> for other kinds). An approved legacy
// count's xiaoqi (新增库存's shelf life in days) becomes the product's baozhiqi, as getRukuInfoByProductid answers it.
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
        if (moneytype.equals("12") && state.equals("100")) apply(comid, place, nz(p.get("directionid")), money, now);
        if (moneytype.equals("12") && state.equals("100") && !nz(p.get("xiaoqi")).isEmpty()) {
            b.exec("update Db_Product set baozhiqi = ?, updatetime = ? where comid = ? and '' || id = ?", p.get("xiaoqi"),
                    String.valueOf(System.currentTimeMillis()), comid, nz(p.get("directionid")));
        }
        List<Map<String, Object>> rows = b.query("select * from Db_ShenHeOrder where id = ?", id);
        return b.envelope(true, genB ? "保存成功" : "操作成功", genB ? gson.toJson(rows) : "");
    }

    /** A count's place stock L<place> of the product moved by money. */
    private void apply(String comid, String place, String product, String money, String now) throws SQLException {
        if (!place.matches("[1-9]|[1-6][0-9]|7[0-2]")) return;
        List<Map<String, Object>> row = b.query("select L" + place + " as n from Db_Product where comid = ? and id = ?", comid, product);
        if (!row.isEmpty()) {
            BigDecimal n = new BigDecimal(nz(String.valueOf(row.get(0).get("n"))).isEmpty() ? "0" : String.valueOf(row.get(0).get("n")));
            b.exec("update Db_Product set L" + place + " = ?, date_lastpandian = ?, updatetime = ? where comid = ? and id = ?",
                    n.add(new BigDecimal(money)).stripTrailingZeros().toPlainString(), now, String.valueOf(System.currentTimeMillis()),
                    comid, product);
        }
    }

    /** The state_shenhe of Db_ShenHeOrder row id before a 待办 change, so that only a count newly passed is applied. */
    String state(String id) throws SQLException {
        List<Map<String, Object>> row = b.query("select state_shenhe from Db_ShenHeOrder where id = ?", id);
        return row.isEmpty() ? "" : String.valueOf(row.get(0).get("state_shenhe"));
    }

    /** After row id's state_shenhe changed from before (待办 / 盘点审核单 on table 21): a stock count just passed (100) is applied. */
    void passed(String id, String before) throws SQLException {
        List<Map<String, Object>> rows = b.query("select * from Db_ShenHeOrder where id = ?", id);
        if (rows.isEmpty() || "100".equals(before)) return;
        Map<String, Object> o = rows.get(0);
        if (!"12".equals(String.valueOf(o.get("moneytype"))) || !"100".equals(String.valueOf(o.get("state_shenhe")))) return;
        apply(String.valueOf(o.get("comid")), String.valueOf(o.get("ftype")), String.valueOf(o.get("directionid")), String.valueOf(o.get("money")),
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    private static String nz(String s) {
        return s == null || s.equals("null") ? "" : s;
    }
}
