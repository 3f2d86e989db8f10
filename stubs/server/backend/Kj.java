// The accountant's ledger writes of the backend stand-in (Gen B 员工往来, jobs 59/60): userQimoOffsetCustomerQimo
// sets what the company owes a staff member (Db_User.money_payable) against what his customers owe (Db_KeHu.money_receivable).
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

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
