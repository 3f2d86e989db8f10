// Expense claims of the backend stand-in (Gen B named methods on Db_ShenHeOrder, issue 19 job 62): 申请报销 (reimburseApply,
// moneytype 9), 申请小金库支出 (goldVaultOutLay, 3) and 员工借支 (advanceToEmp, 8) each add a request (acttype 2) of the sender
// awaiting the approvers the client resolved (state_shenhe, userids_shenhe), its receipt photos as the upload's file names.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.Map;

class Expense {
    private static final Map<String, String> MONEYTYPES = Map.of("reimburseApply", "9", "goldVaultOutLay", "3", "advanceToEmp", "8");
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Expense(Backend b) {
        this.b = b;
    }

    /** The reply of a Gen B expense method: the new request as a list, or null for another method. */
    String tools(String method, Map<String, String> p) throws SQLException {
        String moneytype = MONEYTYPES.get(method);
        if (moneytype == null) return null;
        b.exec("insert into Db_ShenHeOrder (comid, moneytype, acttype, ftype, ftype2, money, bak, state, state_shenhe, userids_shenhe,"
                        + " touserids, directionid, directiontype, directionname, detail_shenhelog, imgs, hasread, reply_array, createid,"
                        + " createdate, datetime_insert, updatetime) values (?, ?, '2', ?, ?, ?, ?, '0', ?, ?, ?, ?, '1', ?, ?, ?, '', '[]', ?,"
                        + " datetime('now', 'localtime'), datetime('now', 'localtime'), ?)",
                nz(p.get("comid")), moneytype, nz(p.get("ftype")), nz(p.get("ftype2")), nz(p.get("money")), nz(p.get("bak")),
                nz(p.get("state_shenhe")), nz(p.get("userids_shenhe")), nz(p.get("touserid")), nz(p.get("directionid")),
                nz(p.get("directionname")), nz(p.get("detail_shenhelog")), Backend.files(p), nz(p.get("currentuserid")), b.stamp());
        Object id = b.query("select last_insert_rowid() as id").get(0).get("id");
        b.exec("update Db_ShenHeOrder set num = ? where id = ?", (moneytype.equals("8") ? "JZ" : "BX") + id, id);
        return b.envelope(true, "提交成功", gson.toJson(b.query("select * from Db_ShenHeOrder where id = ?", id)));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
