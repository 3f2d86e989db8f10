// Promotions and gifts per customer of the backend stand-in, legacy generation: 查看优惠赠送数量
// (Activity_Product_ZengSong, act Find_YouhuiProductByCustomerID) lists the products under an accumulated gift rule
// (ZengSong_Guize of seed/field.sql, stype 2 by the pack, 4 by the unit) with what the customer may still be given;
// 累计校准 (Activity_Product_XiaoZhun2) reads the customer's accumulated counts of a product
// (Find_ProductLeijiJiaozhunInfo) and corrects them by hand (Save_ProductLeijiJiaozhun, table Leiji_Jiaozhun of
// seed/zengsong.sql). Counts are by the unit (unit1); the sales lines are Db_KcBianDong's (c1 + c3 sold, c5 + c6 given).
package backend;

import static backend.Backend.nz;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Zengsong {
    /** The customer's lines of the product in the rule's last lmonth months (all without lmonth). */
    private static final String LINES = " from Db_KcBianDong where comid = ? and type_dj = '0' and customerid = ? and productid = ?"
            + " and (? = '' or senddate >= datetime('now', 'localtime', '-' || ? || ' months'))";
    private static final String FIXES = " from Leiji_Jiaozhun where comid = ? and customerid = ? and productid = ? and type = ?"
            + " and (? = '' or createdate >= datetime('now', 'localtime', '-' || ? || ' months'))";
    private final Backend b;

    Zengsong(Backend b) {
        this.b = b;
    }

    /** The legacy act's reply, or null when it is none of these. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), cid = nz(p.get("customerid")), pid = nz(p.get("productid"));
        switch (act) {
            case "Find_YouhuiProductByCustomerID": {
                // type 0: the products the customer has a count of; 2 (查看全部): every product under such a rule
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> r : b.query("select p.id, p.name, p.count as productcount, p.unit1, p.unit4, g.stype, g.man, g.song, g.lmonth"
                        + " from ZengSong_Guize g join Db_Product p on p.comid = g.comid and g.leiid = case g.leitype when '1' then p.categoryid"
                        + " when '2' then p.seriesid else p.attrid end where g.comid = ? and g.stype in ('2', '4') order by p.id", comid)) {
                    String lmonth = (String) r.remove("lmonth"), unit1 = (String) r.get("unit1"), unit4 = (String) r.get("unit4");
                    long xs = count(comid, cid, r.get("id"), "1", lmonth), zs = count(comid, cid, r.get("id"), "2", lmonth);
                    if ("0".equals(p.get("type")) && xs == 0 && zs == 0) continue;
                    boolean packs = "2".equals(r.get("stype"));
                    long c = packs ? Math.max(1, num(r.get("productcount"))) : 1, man = num(r.get("man")) * c, song = num(r.get("song")) * c;
                    // as the calibration screen reckons it: every man + song of all had gives song, a rest above man the excess
                    long all = xs + zs, groups = man + song == 0 ? 0 : all / (man + song), rest = man + song == 0 ? 0 : all % (man + song);
                    long kesong = Math.max(0, groups * song + (man > 0 && rest >= man ? rest - man : 0) - zs);
                    String unit = packs ? unit4 : unit1;
                    r.put("lman", r.remove("man"));
                    r.put("lsong", r.remove("song"));
                    r.put("guige", r.get("productcount") + unit1 + "/" + unit4);
                    r.put("youhui", "满" + r.get("lman") + unit + "送" + r.get("lsong") + unit + (lmonth.isEmpty() ? "累计" : "(" + lmonth + "个月累计)"));
                    r.put("xscount", String.valueOf(xs));
                    r.put("zscount", String.valueOf(zs));
                    r.put("kesongcount", String.valueOf(kesong));
                    long box = num(r.get("productcount"));
                    r.put("kesongcountstr", box > 1 && kesong >= box ? kesong / box + unit4 + (kesong % box == 0 ? "" : kesong % box + unit1) : kesong + unit1);
                    r.put("id", String.valueOf(r.get("id")));
                    rows.add(r);
                }
                return b.envelope(true, "", rows);
            }
            case "Find_ProductLeijiJiaozhunInfo": {
                // one row: the rule's window, the counts sold and given (xcount2 / zcount2 their calibrated parts), the last calibrations
                List<Map<String, Object>> rule = b.query("select p.unit1, p.unit4, g.lmonth from Db_Product p left join ZengSong_Guize g on g.comid = p.comid"
                        + " and g.leiid = case g.leitype when '1' then p.categoryid when '2' then p.seriesid else p.attrid end"
                        + " where p.comid = ? and p.id = cast(? as integer)", comid, pid);
                if (rule.isEmpty()) return b.envelope(false, "产品不存在", "");
                Map<String, Object> r = rule.get(0);
                String lmonth = nz((String) r.get("lmonth"));
                r.put("fromdate", lmonth.isEmpty() ? "" : b.query("select date('now', 'localtime', '-' || ? || ' months') as d", lmonth).get(0).get("d"));
                r.put("todate", b.query("select date('now', 'localtime') as d").get(0).get("d"));
                for (String t : new String[]{"1", "2"}) {
                    String k = t.equals("1") ? "x" : "z";
                    r.put(k + "count", String.valueOf(count(comid, cid, pid, t, lmonth)));
                    r.put(k + "count2", String.valueOf(fixes(comid, cid, pid, t, lmonth)));
                    List<Map<String, Object>> last = b.query("select j.createdate, ifnull(u.username, '') as username from Leiji_Jiaozhun j left join Db_User u"
                            + " on '' || u.userid = j.userid where j.comid = ? and j.customerid = ? and j.productid = ? and j.type = ? order by j.id desc limit 1",
                            comid, cid, pid, t);
                    r.put(k + "createdate", last.isEmpty() ? "" : last.get(0).get("createdate"));
                    r.put(k + "createuser", last.isEmpty() ? "" : last.get(0).get("username"));
                }
                return b.envelope(true, "", List.of(r));
            }
            case "Find_ProductLeijiInfo": {
                // the records behind a count (type 1 sold, 2 given): the sales lines and the calibrations, newest first, each
                // with the count after it (count2); page maxid of fcount, kw in the order's number
                String type = "2".equals(p.get("type")) ? "2" : "1", kw = "%" + nz(p.get("kw")) + "%";
                List<Map<String, Object>> rule = b.query("select p.unit1, ifnull(g.lmonth, '') as lmonth from Db_Product p left join ZengSong_Guize g"
                        + " on g.comid = p.comid and g.leiid = case g.leitype when '1' then p.categoryid when '2' then p.seriesid else p.attrid end"
                        + " where p.comid = ? and p.id = cast(? as integer)", comid, pid);
                String lmonth = rule.isEmpty() ? "" : (String) rule.get(0).get("lmonth"), unit = rule.isEmpty() ? "" : (String) rule.get(0).get("unit1");
                List<Map<String, Object>> rows = b.query("select * from (select senddate as createdate, num_dj as num, id_dj as orderid, '' as jiaozhunusername,"
                        + " '' as bak, '" + (type.equals("1") ? "销售" : "赠送") + "' as type, " + (type.equals("1") ? "c1 + c3" : "c5 + c6") + " + 0 as count"
                        + LINES + " and " + (type.equals("1") ? "c1 + c3" : "c5 + c6") + " + 0 <> 0 union all select createdate, '', '', ifnull((select username"
                        + " from Db_User u where '' || u.userid = Leiji_Jiaozhun.userid), ''), '', '累计校准', jiaozhuncount + 0" + FIXES
                        + ") where num like ? or num = '' order by createdate", comid, cid, pid, lmonth, lmonth, comid, cid, pid, type, lmonth, lmonth, kw);
                long total = 0;
                for (Map<String, Object> r : rows) {
                    total += ((Number) r.get("count")).longValue();
                    r.put("count", String.valueOf(r.get("count")));
                    r.put("count2", "累计" + total);
                    r.put("unit1", unit);
                    r.put("unit4", unit);
                }
                java.util.Collections.reverse(rows);
                int size = (int) Math.max(1, num(p.getOrDefault("fcount", "15"))), from = (int) Math.max(0, (num(p.getOrDefault("maxid", "1")) - 1) * size);
                return b.envelope(true, "", rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
            }
            case "Save_ProductLeijiJiaozhun": {
                // type 1 corrects the count sold, 2 the count given, by jiaozhuncount units (below 0 lowers it)
                String type = nz(p.get("type")), n = nz(p.get("jiaozhuncount"));
                if (!type.matches("[12]") || !n.matches("-?[0-9]+") || Long.parseLong(n) == 0) return b.envelope(false, "请输入校准数量", "");
                if (b.query("select 1 from Db_KeHu where comid = ? and '' || customerid = ?", comid, cid).isEmpty()) return b.envelope(false, "客户不存在", "");
                b.exec("insert into Leiji_Jiaozhun (comid, customerid, productid, type, jiaozhuncount, userid, createdate)"
                        + " values (?, ?, ?, ?, ?, ?, datetime('now', 'localtime'))", comid, cid, pid, type, n, nz(p.get("userid")));
                return b.envelope(true, "保存成功", "");
            }
            default:
                return null;
        }
    }

    /** The customer's count of the product sold (type 1) or given (2) in the window, calibrations included. */
    private long count(String comid, String cid, Object pid, String type, String lmonth) throws SQLException {
        Object n = b.query("select coalesce(sum(" + (type.equals("1") ? "c1 + c3" : "c5 + c6") + "), 0) as n" + LINES,
                comid, cid, String.valueOf(pid), lmonth, lmonth).get(0).get("n");
        return ((Number) n).longValue() + fixes(comid, cid, String.valueOf(pid), type, lmonth);
    }

    private long fixes(String comid, String cid, String pid, String type, String lmonth) throws SQLException {
        return ((Number) b.query("select coalesce(sum(jiaozhuncount + 0), 0) as n" + FIXES, comid, cid, pid, type, lmonth, lmonth)
                .get(0).get("n")).longValue();
    }

    private static long num(Object o) {
        try {
            return (long) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
