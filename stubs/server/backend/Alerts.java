// Stock movements of a warehouse for the backend stand-in (seed/depot7.sql): legacy 库存核对 → a warehouse's stock →
// 本月/今日 出库明细 and 入库明细 (Find_ChurukuBydate: the goods moved out of or into the place in the month or between the
// dates, summed), and a good's movements there (Find_ProductChurukuBydate). A movement is a Db_KcBianDong row; its place
// column L<column> holds the change (above 0 in, below 0 out) and date_churuku its date.
package backend;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

class Alerts {
    private final Backend b;

    Alerts(Backend b) {
        this.b = b;
    }

    /** Legacy acts of this area, or null. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        String lib = Backend.nz(p.get("libraryid"));
        if (!lib.matches("[1-9]|[1-6][0-9]|7[0-2]")) return b.envelope(true, "", List.of());
        // ftype 1: stock in, 2: stock out; fmonth (yyyy-MM) or startdate..enddate (yyyy-MM-dd)
        String in = "1".equals(p.get("ftype")) ? ">" : "<", col = "cast(ifnull(nullif(k.L" + lib + ", ''), 0) as real)";
        String month = Backend.nz(p.get("fmonth")), product = Backend.nz(p.get("productid"));
        int size = Integer.parseInt(Backend.nz(p.get("fcount")).isEmpty() ? "15" : p.get("fcount"));
        int page = Integer.parseInt(Backend.nz(p.get("maxid")).isEmpty() ? "1" : p.get("maxid"));
        String where = " from Db_KcBianDong k join Db_Product d on d.id = k.productid and d.comid = k.comid where k.comid = ? and "
                + col + " " + in + " 0 and (case when ? <> '' then substr(k.date_churuku, 1, 7) = ? else substr(k.date_churuku, 1, 10)"
                + " between ? and ? end) and d.name like ? and (? = '' or k.productid = ?)";
        Object[] args = {Backend.nz(p.get("comid")), month, month, Backend.nz(p.get("startdate")), Backend.nz(p.get("enddate")),
                "%" + Backend.nz(p.get("kw")) + "%", product, product, size, (page - 1) * size};
        String word = in.equals(">") ? "入库" : "出库";
        if (act.equals("Find_ProductChurukuBydate")) { // each movement: its document's number, date, place and count
            return b.envelope(true, "", b.query("select cast(k.id as text) as id, k.num_dj as num, k.date_churuku as createdate,"
                    + " (select name from Library where comid = k.comid and parentid <> 0 and columnid = '" + lib + "') as libraryname,"
                    + " ' " + word + "' || cast(abs(" + col + ") as integer) || d.unit1 as churuku" + where
                    + " order by k.date_churuku desc, k.id desc limit ? offset ?", args));
        }
        return b.envelope(true, "", b.query("select cast(d.id as text) as id, cast(d.id as text) as productid, d.name, d.ftype,"
                + " ifnull(d.imgs, '') as imgs, d.unit1, d.unit3 || 'x' || d.count || d.unit1 || '/' || d.unit4 as guige,"
                + " cast(abs(sum(" + col + ")) as integer) || d.unit1 as countstr" + where
                + " group by d.id order by d.id limit ? offset ?", args));
    }
}
