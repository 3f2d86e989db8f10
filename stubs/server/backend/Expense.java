// Expense claims of the backend stand-in (Gen B named methods on Db_ShenHeOrder): 申请报销 (reimburseApply,
// moneytype 9), 申请小金库支出 (goldVaultOutLay, 3) and 员工借支 (advanceToEmp, 8) each add a request (acttype 2) of the sender
// awaiting the approvers the client resolved (state_shenhe, userids_shenhe), its receipt photos as the upload's file names.
// 利润表 (legacy Find_CwMemo, ftype 1): the statement's lines of table CwMemo (seed/expense.sql) with the month's
// figures: 营业收入 the orders shipped that month (SalesOrders.orders, as its drill-down by salesman, customer or region),
// 销售/管理/财务费用 the approved claims (ftype2 1-3), 营业利润 and 净利润 the income less the three.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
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

    /** The reply of a legacy act of the statements, or null for another act. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        if (!act.equals("Find_CwMemo")) return null;
        String comid = nz(p.get("comid")), month = nz(p.get("fmonth"));
        List<Object> args = new ArrayList<>();
        String orders = SalesOrders.orders(Map.of("comid", comid, "startdate", month + "-01", "enddate", month + "-31"), args);
        BigDecimal income = sum("select sum(o.allmoney + 0) as m" + orders, args.toArray()), fees = BigDecimal.ZERO;
        String[] feeNames = {"销售费用", "管理费用", "财务费用"};
        List<Map<String, Object>> lines = b.query("select id, fname, fnamebak from CwMemo where comid = ? and ftype = ? order by id",
                comid, nz(p.get("ftype")));
        for (Map<String, Object> line : lines) {
            String name = String.valueOf(line.get("fname"));
            BigDecimal m = name.equals("营业收入") ? income : null;
            for (int i = 0; i < feeNames.length; i++) {
                if (!name.equals(feeNames[i])) continue;
                m = sum("select sum(money + 0) as m from Db_ShenHeOrder where comid = ? and moneytype = '9' and ftype2 = ?"
                        + " and state_shenhe = '100' and substr(createdate, 1, 7) = ?", comid, String.valueOf(i + 1), month);
                fees = fees.add(m);
            }
            line.put("money", m == null ? income.subtract(fees).stripTrailingZeros().toPlainString() : m.stripTrailingZeros().toPlainString());
        }
        return b.envelope(true, "", lines);
    }

    /**
     * After claim id's state_shenhe changed from before (待办's 通过 on table 21): a claim of staff (moneytype 9,
     * directiontype 1) just passed (100) is owed to him and to be paid (Db_User money_payable and money_paying), money_wzf its part unpaid.
     */
    void passed(String id, String before) throws SQLException {
        List<Map<String, Object>> rows = b.query("select comid, directionid, money from Db_ShenHeOrder where id = ? and moneytype = '9'"
                + " and directiontype = '1' and state_shenhe = '100'", id);
        if (rows.isEmpty() || "100".equals(before)) return;
        Map<String, Object> o = rows.get(0);
        b.exec("update Db_ShenHeOrder set money_wzf = money, money_used = '0' where id = ?", id);
        b.exec("update Db_User set money_payable = ifnull(money_payable, 0) + ?, money_paying = ifnull(money_paying, 0) + ?, updatetime = ?"
                + " where userid = ? and comid = ?", o.get("money"), o.get("money"), b.stamp(), o.get("directionid"), o.get("comid"));
    }

    /**
     * A payment of money to staff userid (empPayment, directiontype 1) or to a supplier (gysPayment, 4) settles the passed
     * documents still unpaid (money_wzf: his claims, its payment requests) that 出纳's 付款 lists, the oldest first.
     */
    void paid(String comid, String type, String userid, double money) throws SQLException {
        for (Map<String, Object> c : b.query("select id, money_wzf + 0 as wzf from Db_ShenHeOrder where comid = ? and directionid = ?"
                + " and directiontype = ? and state_shenhe = '100' and money_wzf + 0 > 0 order by createdate, id", comid, userid, type)) {
            double take = Math.min(money, ((Number) c.get("wzf")).doubleValue());
            if (take <= 0) return;
            b.exec("update Db_ShenHeOrder set money_wzf = money_wzf - ?, money_used = ifnull(money_used, 0) + ?, updatetime = ? where id = ?",
                    take, take, b.stamp(), c.get("id"));
            money -= take;
        }
    }

    private BigDecimal sum(String sql, Object... args) throws SQLException {
        Object m = b.query(sql, args).get(0).get("m");
        return m == null ? BigDecimal.ZERO : new BigDecimal(m.toString());
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
