// Returns to stock of the backend stand-in (seed/tuiku.sql): legacy 仓管's 退库 tab (Chengpin_TuiHuoRuKu) books a sales
// return awaiting stock-in (Db_XsOrder stateint 20 销售退货待入库 → 21 已入库), each line's count onto its product's place
// as Recv.stockIn does; another state, or a line with no place, is refused. A void order (Save_ZuofeiRuku) and a carrier's
// return under its waybill (Save_YuandantuihuoRuku_New02, Save_OrderXswlth) go back into stock the same way. A product's
// 出入库明细 (Find_churukudetail) lists its stock movements of a month, the way to its 出库单 and their 入库.
package backend;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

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

    /**
     * Save_YuandantuihuoRuku_New02 (原单退货单) and Save_OrderXswlth (销售退货单): the goods a carrier brought back under the waybill
     * ordersendinfoid go into stock (detail as Save_ZuofeiRuku's); the waybill awaiting stock-in (churuku_state 1 or 3: 退货单's
     * 待入库) is then in stock (2 or 4: 已入库) and the order it took back, awaiting hand-in (17 退货待交库), is 21 销售物流退货已入库.
     * A waybill not awaiting stock-in, or a line with no place, is refused.
     */
    String waybillIn(Map<String, String> p) throws SQLException {
        String comid = Backend.nz(p.get("comid")), id = Backend.nz(p.get("ordersendinfoid"));
        List<Map<String, Object>> waybill = b.query("select orderid from Db_WuLiuOrder where comid = ? and '' || id = ?"
                + " and churuku_state in ('1', '3')", comid, id);
        if (waybill.isEmpty()) return b.envelope(false, "该运单不是待入库状态", "");
        String[] lines = Backend.nz(p.get("detail")).split(",");
        if (!Recv.placed(lines)) return b.envelope(false, "请选择库位信息", "");
        String stamp = b.stamp();
        new Recv(b).stockIn(comid, lines, Backend.now(), stamp, "0");
        b.exec("update Db_WuLiuOrder set churuku_state = case churuku_state when '3' then '4' else '2' end, updatetime = ? where '' || id = ?", stamp, id);
        b.exec("update Db_XsOrder set stateint = '21', updatetime = ? where comid = ? and '' || id = ? and stateint = '17'", stamp, comid,
                String.valueOf(waybill.get(0).get("orderid")));
        return b.envelope(true, "入库成功", "");
    }

    /**
     * Find_churukudetail (a product's 出入库明细, month fmonth, fcount a page maxid): its stock movements (Db_KcBianDong) of that
     * month, last first, flag 2 出库 or 1 入库 by the sign of the change at its places (L1-L72), num the bill's number, churuku the
     * change and kucun the stock left after it (本期结余: the product's stock now less what moved since).
     */
    String moves(Map<String, String> p) throws SQLException {
        String change = IntStream.rangeClosed(1, 72).mapToObj(i -> "ifnull(nullif(L" + i + ", ''), 0)").collect(Collectors.joining(" + "));
        String comid = Backend.nz(p.get("comid")), pid = Backend.nz(p.get("productid")), month = Backend.nz(p.get("fmonth"));
        List<Map<String, Object>> product = b.query("select unit1, (" + change + ") as n from Db_Product where comid = ? and '' || id = ?", comid, pid);
        if (product.isEmpty()) return b.envelope(true, "", new ArrayList<>());
        String unit = String.valueOf(product.get(0).get("unit1"));
        BigDecimal left = new BigDecimal(String.valueOf(product.get(0).get("n")));
        int size = Integer.parseInt(Backend.nz(p.get("fcount")).isEmpty() ? "15" : p.get("fcount"));
        int skip = (Integer.parseInt(Backend.nz(p.get("maxid")).isEmpty() ? "1" : p.get("maxid")) - 1) * size;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> k : b.query("select num_dj, createdate, type_dj, id_dj, (" + change + ") as n from Db_KcBianDong where comid = ? and productid = ?"
                + " and substr(createdate, 1, 7) >= ? order by createdate desc, id desc", comid, pid, month)) {
            BigDecimal n = new BigDecimal(String.valueOf(k.get("n")));
            if (String.valueOf(k.get("createdate")).startsWith(month) && n.signum() != 0 && skip-- <= 0 && rows.size() < size) {
                boolean huishou = "9".equals(k.get("type_dj")); // 回收出库 (StockMoves's 车间货属 领取): its 车间货属 row is huishoukuid
                rows.add(Map.of("num", k.get("num_dj"), "createdate", k.get("createdate"), "flag", huishou ? "9" : n.signum() < 0 ? "2" : "1",
                        "churuku", (huishou ? "回收出库" : n.signum() < 0 ? "出库" : "入库") + n.abs().stripTrailingZeros().toPlainString() + unit,
                        "kucun", "本期结余" + left.stripTrailingZeros().toPlainString() + unit, "huishoukuid", huishou ? String.valueOf(k.get("id_dj")) : ""));
            }
            left = left.subtract(n);
        }
        return b.envelope(true, "", rows);
    }
}
