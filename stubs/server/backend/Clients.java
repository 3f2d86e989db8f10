// Customers and field sales of the backend stand-in (seed/clients.sql): the legacy 客户 tab's
// 附近 page (Fragment_Sign_MyClient_Round) asks Get_CustomerByLatlng for the salesman's customers nearest to where he
// stands, as the sync act's GeenDao_Client rows; 业务员管理 (Fragment_SaleMan_ALL) reads the customers' debts through
// GetDebt_balanceOfYwy and completes the salesmen it names with GetCacheInfo_User's tyids.
package backend;

import com.google.gson.JsonParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Clients {
    private final Backend b;

    Clients(Backend b) {
        this.b = b;
    }

    /** The legacy act's reply, or null when the act is not a customer one. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        switch (act) {
            case "Get_CustomerByLatlng": { // ywyid's shown customers with a place, nearest to lat, lng first; page maxid of fcount
                double lat = num(p.get("lat")), lng = num(p.get("lng"));
                List<Map<String, Object>> rows = new ArrayList<>(b.query(false, "select * from Db_KeHu where comid = ? and ywyid = ?"
                        + " and ifnull(ishide, '0') <> '1' and ifnull(lat, '') not in ('', '0')", Backend.nz(p.get("comid")), Backend.nz(p.get("ywyid"))));
                rows.sort(Comparator.comparingDouble(c -> Math.hypot(num(c.get("lat")) - lat, num(c.get("lng")) - lng)));
                int size = p.get("fcount") == null ? 15 : Integer.parseInt(p.get("fcount"));
                int from = Math.max(0, (p.get("maxid") == null ? 0 : Integer.parseInt(p.get("maxid")) - 1) * size);
                List<Map<String, Object>> page = from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
                for (Map<String, Object> row : page) {
                    for (String[] n : Backend.CACHE_LISTS) {
                        if (n[0].equals("Db_KeHu")) row.put(n[1], Backend.nz((String) row.get(n[2])).isBlank() ? null : JsonParser.parseString((String) row.get(n[2])));
                    }
                }
                return b.envelope(true, "", page);
            }
            case "GetDebt_balanceOfYwy": // 业务员管理: the customers (with ywyid, debt_balance) as the sync act pages them; the screen sums them per salesman
                return b.envelope(true, "", b.cache("Db_KeHu", p));
            case "GetCacheInfo_User": {
                // 业务员管理 completes its salesmen (tyids) at once: count, the company's users changed after updatetime; up to
                // count_domino of them the screen stores them all and moves the table's watermark to the last, so detail holds them
                // with those of tyids, above it those of tyids alone. Without tyids it is the sync act.
                String ids = p.get("tyids") == null ? "" : p.get("tyids").replaceAll(",+$", "");
                if (ids.isEmpty()) return null;
                String com = Backend.nz(p.get("comid")), after = Backend.nz(p.get("updatetime"));
                Object count = b.query("select count(*) as n from Db_User where comid = ? and cast(updatetime as integer) > cast(? as integer)", com, after).get(0).get("n");
                List<Object> args = new ArrayList<>(List.of(ids.split(",")));
                args.addAll(List.of(((Number) count).longValue() <= Backend.COUNT_DOMINO ? after : "" + Long.MAX_VALUE, com));
                List<Map<String, Object>> users = b.query(false, "select * from Db_User where (userid in (" + ",?".repeat(args.size() - 2).substring(1)
                        + ") or cast(updatetime as integer) > cast(? as integer)) and comid = ? order by cast(updatetime as integer)", args.toArray());
                for (Map<String, Object> u : users) if (u.get("headimg") == null) u.put("headimg", "");
                return b.envelope(true, "", Map.of("count", count.toString(), "count_domino", "" + Backend.COUNT_DOMINO, "detail", users));
            }
            default:
                return null;
        }
    }

    private static double num(Object s) {
        return s == null || s.toString().isEmpty() ? 0 : Double.parseDouble(s.toString());
    }
}
