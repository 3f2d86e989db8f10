// Financial reports of the backend stand-in (legacy). 资产负债表 (Find_CwMemo ftype 2): parentid 0 gives the
// statement's sections, a section's id its lines (table CwMemo, seed/reports.sql), each with its figure summed from the rows
// the stand-in keeps now (it keeps no history, so every month shows today's balances): 货币资金 the cards' money, 应收账款
// what customers owe, 应付账款 what is owed to suppliers, 其他应付款 what staff are owed and not yet paid (StaffDue),
// 未分配利润 the assets less the debts; a section's figure is the sum of its lines. 现金流量表 (ftype 3): the month's money
// into and out of the accounts (Db_BankLiuShui, transfers between them left out) and the difference. 现金付款凭证
// (Find_BankCardInOutPrintlist): the payments out of the cash accounts (Db_Card type 0), by their voucher's state
// (PingZheng: 0 not printed, 1 printed, 2 set aside by save_bankcardinout_noprint; -1 all), count_wdy those not printed.
package backend;

import static backend.Backend.nz;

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
    private static final String VOUCHERS = "select l.id, l.id as bankcardinoutid, l.createdate, l.liushui as xianjinflowdate, l.direction,"
            + " ifnull(c.cardnum, '') as bankcardnum, ifnull(u.username, '') as fukuanren, ifnull(l.yongtu, '') as receipttype,"
            + " ifnull(l.yongtu, '') as receipttype2, printf('%g', -(l.money + 0)) as money, ifnull(v.isprinted, '0') as isprinted,"
            + " ifnull(v.zhuangdingcount, '') as zhuangdingcount, '' as zuifeiusername, '' as zuifeidate from Db_BankLiuShui l"
            + " join Db_Card c on c.id = l.bankcardid and c.type = '0' left join Db_User u on u.userid = l.createid"
            + " left join PingZheng v on v.liushuiid = l.id where l.comid = ? and l.money + 0 < 0";
    private final Backend b;

    Reports(Backend b) {
        this.b = b;
    }

    /** The reply of a legacy act of the reports, or null for another act. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid"));
        if (act.equals("Find_BankCardInOutPrintlist")) {
            int fcount = Integer.parseInt(p.getOrDefault("fcount", "15")), page = Math.max(Integer.parseInt(p.getOrDefault("maxid", "1")), 1);
            return b.envelope(true, "", b.query("select * from (" + VOUCHERS + ") where (? = '-1' or isprinted = ?) and (direction || fukuanren)"
                    + " like ? order by bankcardinoutid desc limit ? offset ?", comid, nz(p.get("isprinted")), nz(p.get("isprinted")),
                    "%" + nz(p.get("kw")) + "%", fcount, (page - 1) * fcount));
        }
        if (act.equals("Find_BankCardInOutPrintCount")) {
            Object n = b.query("select count(*) as n from (" + VOUCHERS + ") where isprinted = '0'", comid).get(0).get("n");
            return b.envelope(true, "", "{\"count_wdy\":\"" + n + "\"}");
        }
        if (act.equals("save_bankcardinout_noprint")) {
            if (b.query("select id from (" + VOUCHERS + ") where bankcardinoutid = ?", comid, nz(p.get("bankcardinoutid"))).isEmpty()) {
                return b.envelope(false, "没有这笔付款", "");
            }
            b.exec("insert or replace into PingZheng (liushuiid, isprinted) values (?, '2')", nz(p.get("bankcardinoutid")));
            return b.envelope(true, "已设为以后打印", "");
        }
        if (act.equals("Find_CwMemo") && "3".equals(p.get("ftype"))) return cashFlow(comid, nz(p.get("fmonth")));
        if (!act.equals("Find_CwMemo") || !"2".equals(p.get("ftype"))) return null;
        String parent = nz(p.get("parentid")).isEmpty() ? "0" : p.get("parentid");
        List<Map<String, Object>> rows = b.query("select id, ftype, fname, fnamebak from CwMemo where comid = ? and ftype = '2'"
                + " and parentid = ? order by id", comid, parent);
        for (Map<String, Object> row : rows) row.put("money", plain(money(comid, row)));
        return b.envelope(true, "", rows);
    }

    private String cashFlow(String comid, String month) throws SQLException {
        Map<String, Object> m = b.query("select total(case when money + 0 > 0 then money + 0 end) as i, -total(case when money + 0 < 0 then money + 0 end) as o"
                + " from Db_BankLiuShui where comid = ? and ifnull(directiontype, '') <> '7' and substr(createdate, 1, 7) = ?", comid, month).get(0);
        BigDecimal in = new BigDecimal(m.get("i").toString()), out = new BigDecimal(m.get("o").toString());
        List<Map<String, Object>> rows = b.query("select id, ftype, fname, fnamebak from CwMemo where comid = ? and ftype = '3' order by id", comid);
        for (Map<String, Object> row : rows) {
            String name = String.valueOf(row.get("fname"));
            row.put("money", plain(name.contains("流入") ? in : name.contains("流出") ? out : in.subtract(out)));
        }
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
}
