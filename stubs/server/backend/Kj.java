// The accountant's ledger writes of the backend stand-in (Gen B 员工往来): userQimoOffsetCustomerQimo
// sets what the company owes a staff member (Db_User.money_payable) against what his customers owe (Db_KeHu.money_receivable);
// customerCarryForward (客户应收结转) moves money_receivable from customer directionid to jz_directionid, kept as two
// approved Db_ShenHeOrder rows (moneytype 4 客户欠款结转, acttype 5 out, 6 in).
package backend;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Map;

class Kj {
    private final Backend b;

    Kj(Backend b) {
        this.b = b;
    }

    /** The reply of a Gen B accountant method, or null for another method. */
    String tools(String method, Map<String, String> p) throws SQLException {
        if (method.equals("customerCarryForward")) return carryForward(p);
        if (!method.equals("userQimoOffsetCustomerQimo")) return null;
        String comid = nz(p.get("comid")), userid = nz(p.get("userid"));
        BigDecimal money = new BigDecimal(nz(p.get("money")).isEmpty() ? "0" : p.get("money"));
        Map<String, Object> u = b.query("select ifnull(money_payable, 0) + ifnull(money_other_yfk, 0) - ifnull(money_other_ysk, 0) as payable"
                + " from Db_User where userid = ? and comid = ?", userid, comid).get(0);
        Object debt = b.query("select sum(money_receivable + 0) as debt from Db_KeHu where comid = ? and ywyid = ? and ifnull(nostatistics, '0') <> '1'",
                comid, userid).get(0).get("debt");
        if (money.signum() <= 0 || money.compareTo(new BigDecimal(String.valueOf(u.get("payable")))) > 0
                || debt == null || money.compareTo(new BigDecimal(String.valueOf(debt))) > 0) {
            return b.envelope(false, "冲抵金额超出应付款或业务欠款", "");
        }
        String stamp = String.valueOf(System.currentTimeMillis());
        b.exec("update Db_User set money_payable = ifnull(money_payable, 0) - ?, updatetime = ? where userid = ?", money.toPlainString(), stamp, userid);
        // the customers' debts go down, the largest first
        BigDecimal left = money;
        for (Map<String, Object> c : b.query("select customerid, money_receivable + 0 as m from Db_KeHu where comid = ? and ywyid = ?"
                + " and ifnull(nostatistics, '0') <> '1' and money_receivable + 0 > 0 order by money_receivable + 0 desc", comid, userid)) {
            BigDecimal take = left.min(new BigDecimal(String.valueOf(c.get("m"))));
            b.exec("update Db_KeHu set money_receivable = money_receivable - ?, updatetime = ? where customerid = ?", take.toPlainString(), stamp, c.get("customerid"));
            left = left.subtract(take);
            if (left.signum() == 0) break;
        }
        return b.envelope(true, "冲抵成功", new Gson().toJson(Map.of(userid, money.toPlainString())));
    }

    private String carryForward(Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), from = nz(p.get("directionid")), to = nz(p.get("jz_directionid"));
        BigDecimal money = new BigDecimal(nz(p.get("money")).isEmpty() ? "0" : p.get("money"));
        java.util.List<Map<String, Object>> owed = b.query("select money_receivable + 0 as m from Db_KeHu where customerid = ? and comid = ?", from, comid);
        if (money.signum() <= 0 || from.equals(to) || owed.isEmpty() || money.compareTo(new BigDecimal(String.valueOf(owed.get(0).get("m")))) > 0) {
            return b.envelope(false, "结转金额超出客户应收款", "");
        }
        String stamp = String.valueOf(System.currentTimeMillis()), now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        java.util.List<Object> ids = new java.util.ArrayList<>();
        String[][] sides = {{from, "-", "5", nz(p.get("directionname"))}, {to, "", "6", nz(p.get("jz_directionname"))}};
        for (String[] side : sides) {
            b.exec("update Db_KeHu set money_receivable = ifnull(money_receivable, 0) " + (side[1].isEmpty() ? "+" : "-") + " ?, updatetime = ? where customerid = ? and comid = ?",
                    money.toPlainString(), stamp, side[0], comid);
            b.exec("insert into Db_ShenHeOrder (comid, moneytype, acttype, money, state, state_shenhe, directionid, directiontype, directionname, bak,"
                            + " hasread, reply_array, createid, createdate, datetime_insert, updatetime) values (?, '4', ?, ?, '0', '100', ?, '2', ?, ?, '', '[]', ?, ?, ?, ?)",
                    comid, side[2], side[1] + money.toPlainString(), side[0], side[3], nz(p.get("bak")), nz(p.get("currentuserid")), now, now, stamp);
            ids.add(b.query("select last_insert_rowid() as id").get(0).get("id"));
        }
        return b.envelope(true, "保存成功", new Gson().toJson(b.query("select * from Db_ShenHeOrder where id in (?, ?)", ids.get(0), ids.get(1))));
    }

    /**
     * 会计 → 返利差价's salesmen (Find_Money_balance_flcj_Ywy's rows): money_yuejun, the monthly average of the user's sold orders
     * (Db_XsOrder ywyid, neither awaiting approval, voided nor a return) of this month and the two before.
     */
    void yuejun(Map<String, Object> data, String comid) throws SQLException {
        for (Object row : (java.util.List<?>) data.get("detail")) {
            @SuppressWarnings("unchecked") Map<String, Object> u = (Map<String, Object>) row;
            u.put("money_yuejun", yuejun(comid, String.valueOf(u.get("userid"))).toPlainString());
        }
    }

    /** The user's monthly average of sold orders, as yuejun(data, comid) gives each salesman (also 欠款预警's 月均销售额, SalesOrders). */
    BigDecimal yuejun(String comid, String userid) throws SQLException {
        Object avg = b.query("select round(total(allmoney + 0) / 3, 2) as m from Db_XsOrder where comid = ? and ywyid = ?"
                + " and stateint in ('0', '1', '2', '3', '4', '5', '6', '7', '12', '13', '14')"
                + " and createdate >= date('now', 'localtime', 'start of month', '-2 months')", comid, userid).get(0).get("m");
        return new BigDecimal(String.valueOf(avg)).stripTrailingZeros();
    }

    /** GetCacheInfo_Monthdzd_User: the month fmonth's statements (Monthdzd_User) of the users of userid after updatetime, as the sync acts. */
    String monthStatements(Map<String, String> p) throws SQLException {
        java.util.List<Map<String, Object>> rows = b.query("select * from Monthdzd_User where comid = ? and fmonth = ? and instr(',' || ? || ',', ',' || userid || ',') > 0"
                + " and cast(updatetime as integer) > cast(? as integer) order by cast(updatetime as integer)",
                nz(p.get("comid")), nz(p.get("fmonth")), nz(p.get("userid")), nz(p.get("updatetime")));
        return b.envelope(true, "", Map.of("detail", rows, "count", "" + rows.size(), "count_domino", "200"));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
