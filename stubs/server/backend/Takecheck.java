// 原单返货's 已领货 of the backend stand-in (legacy Take_Check, Fragment_SendProduct_ydwltk): the shipper takes an order whose
// stock is picked (1 已完成备货) from the warehouse; it waits to be shipped (3 待发货), noting who took it and when, as Gen B's
// beiHuo (Ship.java) does. An order in another state (taken already, or not yet picked) is refused.
package backend;

import static backend.Backend.nz;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

class Takecheck {
    private final Backend b;

    Takecheck(Backend b) {
        this.b = b;
    }

    /** Take_Check: fields id (the order), comid, userid (the shipper). */
    String take(Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), id = nz(p.get("id"));
        List<Map<String, Object>> order = b.query("select stateint from Db_XsOrder where comid = ? and id = ?", comid, id);
        if (order.isEmpty() || !"1".equals(String.valueOf(order.get(0).get("stateint")))) {
            return b.envelope(false, "该订单不是已完成备货订单", "");
        }
        List<Map<String, Object>> user = b.query("select username from Db_User where userid = ?", nz(p.get("userid")));
        b.exec("update Db_XsOrder set stateint = '3', takecheckusername = ?, takecheckdate = ?, updatetime = ? where id = ?",
                user.isEmpty() ? "" : user.get(0).get("username"),
                Backend.now(), b.stamp(), id);
        return b.envelope(true, "操作成功", "");
    }
}
