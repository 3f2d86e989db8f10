// Financial reports of the backend stand-in (legacy, issue 19 job 61). 资产负债表 (Find_CwMemo ftype 2): parentid 0 gives the
// statement's sections, a section's id its lines (table CwMemo, seed/reports.sql), each with its figure summed from the rows
// the stand-in keeps now (it keeps no history, so every month shows today's balances): 货币资金 the cards' money, 应收账款
// what customers owe, 应付账款 what is owed to suppliers, 其他应付款 what staff are owed and not yet paid (StaffDue),
// 未分配利润 the assets less the debts; a section's figure is the sum of its lines.
package backend;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

class Reports {
    private static final Map<String, String> LINES = Map.of(
            "货币资金", "select total(money) as m from Db_Card where comid = ? and ifnull(ishide, '0') <> '1'",
            "应收账款", "select total(money_receivable) as m from Db_KeHu where comid = ? and ifnull(nostatistics, '0') <> '1'",
            "应付账款", "select total(money_payable) as m from Db_Gys where comid = ? and ifnull(ishide, '0') <> '1'",
            "其他应付款", "select total(money - paid) as m from StaffDue where comid = ?");
    private final Backend b;

    Reports(Backend b) {
        this.b = b;
    }

    /** The reply of a legacy act of the reports, or null for another act. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        if (!act.equals("Find_CwMemo") || !"2".equals(p.get("ftype"))) return null;
        String comid = nz(p.get("comid")), parent = nz(p.get("parentid")).isEmpty() ? "0" : p.get("parentid");
        List<Map<String, Object>> rows = b.query("select id, ftype, fname, fnamebak from CwMemo where comid = ? and ftype = '2'"
                + " and parentid = ? order by id", comid, parent);
        for (Map<String, Object> row : rows) row.put("money", plain(money(comid, row)));
        return b.envelope(true, "", rows);
    }

    private BigDecimal money(String comid, Map<String, Object> row) throws SQLException {
        String name = String.valueOf(row.get("fname"));
        if (LINES.containsKey(name)) return new BigDecimal(b.query(LINES.get(name), comid).get(0).get("m").toString());
        if (name.equals("未分配利润")) {
            BigDecimal assets = BigDecimal.ZERO, debts = BigDecimal.ZERO;
            for (Map<String, Object> line : b.query("select l.fname, s.fname as section from CwMemo l join CwMemo s on s.id = l.parentid"
                    + " where l.comid = ? and l.ftype = '2'", comid)) {
                String section = String.valueOf(line.get("section"));
                if (section.endsWith("资产")) assets = assets.add(money(comid, line));
                else if (section.endsWith("负债")) debts = debts.add(money(comid, line));
            }
            return assets.subtract(debts);
        }
        BigDecimal sum = BigDecimal.ZERO; // a section: its lines
        for (Map<String, Object> line : b.query("select fname from CwMemo where comid = ? and ftype = '2' and parentid = ?", comid, row.get("id").toString())) {
            sum = sum.add(money(comid, line));
        }
        return sum;
    }

    private static String plain(BigDecimal m) {
        return m.signum() == 0 ? "0" : m.setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
