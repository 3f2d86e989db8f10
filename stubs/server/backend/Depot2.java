// Warehouse screens of the backend stand-in, third part (issue 16): a stock count (Db_ShenHeOrder moneytype 12) filed
// awaiting approval and then passed in 待办 / 盘点审核单 (updateTableDataByTableId on table 21 setting state_shenhe 100)
// moves its place's stock L<ftype> of the product directionid by money, as one approved at once does (backend/Store.java).
package backend;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

class Depot2 {
    private final Backend b;

    Depot2(Backend b) {
        this.b = b;
    }

    /** The count id's state before its change, so that only a count newly passed is applied. */
    String state(String id) throws SQLException {
        List<Map<String, Object>> row = b.query("select state_shenhe from Db_ShenHeOrder where id = ?", id);
        return row.isEmpty() ? "" : String.valueOf(row.get(0).get("state_shenhe"));
    }

    /** After state_shenhe of row id changed from before: a stock count just passed (100) is applied to its product. */
    void passed(String id, String before) throws SQLException {
        List<Map<String, Object>> rows = b.query("select * from Db_ShenHeOrder where id = ?", id);
        if (rows.isEmpty() || "100".equals(before)) return;
        Map<String, Object> o = rows.get(0);
        String place = String.valueOf(o.get("ftype")), comid = String.valueOf(o.get("comid")), product = String.valueOf(o.get("directionid"));
        if (!"12".equals(String.valueOf(o.get("moneytype"))) || !"100".equals(String.valueOf(o.get("state_shenhe")))
                || !place.matches("[1-9]|[1-6][0-9]|7[0-2]")) return;
        List<Map<String, Object>> stock = b.query("select L" + place + " as n from Db_Product where comid = ? and id = ?", comid, product);
        if (stock.isEmpty()) return;
        String n = stock.get(0).get("n") == null || String.valueOf(stock.get(0).get("n")).isEmpty() ? "0" : String.valueOf(stock.get(0).get("n"));
        b.exec("update Db_Product set L" + place + " = ?, date_lastpandian = datetime('now', 'localtime'), updatetime = ? where comid = ? and id = ?",
                new BigDecimal(n).add(new BigDecimal(String.valueOf(o.get("money")))).stripTrailingZeros().toPlainString(), b.stamp(), comid, product);
    }
}
