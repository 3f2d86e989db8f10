// Expense approvals of the backend stand-in (legacy): 我的 → 费用 (Fragment_User_Expense_FromMy) reads the
// company's requests of Db_ShenHeOrder (GetCacheInfo_Check_Multiple, as the sync's GetCacheInfo_Check), marks one read
// (Save_Check_Hasread: the reader joins hasread) and moves one awaiting approval (state_shenhe 102 or 1-99) to the state
// it sends (Save_Check_Shenhe: 100 通过, 101 驳回, 103 撤回, or the next level) with its log and recipients; a request no
// longer awaiting approval is refused.
package backend;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

class Expappr {
    private final Backend b;

    Expappr(Backend b) {
        this.b = b;
    }

    /** The reply of a legacy act of the approvals, or null for another act. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        switch (act) {
            case "GetCacheInfo_Check_Multiple":
                return b.envelope(true, "", b.cache("Db_ShenHeOrder", p));
            case "Save_Check_Hasread": {
                String reader = p.getOrDefault("currentuserid", "");
                List<Map<String, Object>> rows = b.query("select hasread from Db_ShenHeOrder where id = ? and comid = ?", p.get("checkid"), p.get("comid"));
                if (rows.isEmpty()) return b.envelope(false, "单据不存在", "");
                String read = rows.get(0).get("hasread") == null ? "" : rows.get(0).get("hasread").toString();
                if (!("," + read + ",").contains("," + reader + ",")) {
                    b.exec("update Db_ShenHeOrder set hasread = ?, updatetime = ? where id = ?", read.isEmpty() ? reader : read + "," + reader, b.stamp(), p.get("checkid"));
                }
                return b.envelope(true, "操作成功", "");
            }
            case "Save_Check_Shenhe": {
                List<Map<String, Object>> rows = b.query("select state_shenhe from Db_ShenHeOrder where id = ? and comid = ?", p.get("id"), p.get("comid"));
                if (rows.isEmpty()) return b.envelope(false, "单据不存在", "");
                String state = rows.get(0).get("state_shenhe") == null ? "" : rows.get(0).get("state_shenhe").toString();
                if (!state.equals("102") && !state.matches("[1-9][0-9]?")) return b.envelope(false, "该单据已处理,不能再操作", "");
                b.exec("update Db_ShenHeOrder set state_shenhe = ?, detail_shenhelog = coalesce(?, detail_shenhelog), touserids = coalesce(?, touserids),"
                        + " userids_shenhe = coalesce(?, userids_shenhe), updatetime = ? where id = ?", p.get("state_shenhe"), p.get("detail_shenhelog"),
                        p.get("touserids"), p.get("userids_shenhe"), b.stamp(), p.get("id"));
                return b.envelope(true, "操作成功", "");
            }
            default:
                return null;
        }
    }
}
