// Returns to stock of the backend stand-in (seed/tuiku.sql): legacy 仓管's 退库 tab (Chengpin_TuiHuoRuKu) books a sales
// return awaiting stock-in (Db_XsOrder stateint 20 销售退货待入库 → 21 已入库), each line's count onto its product's place
// as Recv.stockIn does; another state, or a line with no place, is refused.
package backend;

import java.sql.SQLException;
import java.util.Map;

class TuiKu {
    private final Backend b;

    TuiKu(Backend b) {
        this.b = b;
    }

    /** Chengpin_TuiHuoRuKu: detail = productid_libraryid_startdate_count_dcount, ... (count in pieces; dcount: what came back unbroken). */
    String stockIn(Map<String, String> p) throws SQLException {
        String comid = Backend.nz(p.get("comid")), id = Backend.nz(p.get("orderid"));
        if (b.query("select id from Db_XsOrder where comid = ? and '' || id = ? and stateint = '20'", comid, id).isEmpty()) {
            return b.envelope(false, "该退货单不是待入库状态", "");
        }
        String[] lines = Backend.nz(p.get("detail")).split(",");
        for (int i = 0; i < lines.length; i++) {
            String[] f = (lines[i] + "____").split("_", -1);
            lines[i] = f[0] + "_" + (f[4].isEmpty() ? f[3] : f[4]) + "_" + f[2] + "_" + f[1] + "_0"; // the count taken back (dcount)
        }
        if (!Recv.placed(lines)) return b.envelope(false, "有产品效期尚未选择退库位置, 请检查", "");
        String now = Backend.now(), stamp = b.stamp();
        new Recv(b).stockIn(comid, lines, now, stamp, "0");
        b.exec("update Db_XsOrder set stateint = '21', userid_rkrname = (select username from Db_User where '' || userid = ?), updatetime = ?"
                + " where '' || id = ?", Backend.nz(p.get("userid")), stamp, id);
        return b.envelope(true, "入库成功", "");
    }

    /** Save_ZuofeiRuku: a void order awaiting stock-in (26) books detail (productid_count_startdate_libraryid_column, ...) back, → 19. */
    String voidIn(Map<String, String> p) throws SQLException {
        String comid = Backend.nz(p.get("comid")), id = Backend.nz(p.get("orderid"));
        if (b.query("select id from Db_XsOrder where comid = ? and '' || id = ? and stateint = '26'", comid, id).isEmpty()) {
            return b.envelope(false, "该订单不是作废待入库状态", "");
        }
        String[] lines = Backend.nz(p.get("detail")).split(",");
        if (!Recv.placed(lines)) return b.envelope(false, "请选择库位信息", "");
        String stamp = b.stamp();
        new Recv(b).stockIn(comid, lines, Backend.now(), stamp, "0");
        b.exec("update Db_XsOrder set stateint = '19', updatetime = ? where '' || id = ?", stamp, id);
        return b.envelope(true, "入库成功", "");
    }
}
