// Customers and field sales of the backend stand-in (issue 12, jobs 21-28; seed/clients.sql): the legacy 客户 tab's
// 附近 page (Fragment_Sign_MyClient_Round) asks Get_CustomerByLatlng for the salesman's customers nearest to where he
// stands, as the sync act's GeenDao_Client rows.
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
                        + " and ifnull(ishide, '0') <> '1' and ifnull(lat, '') not in ('', '0')", nz(p.get("comid")), nz(p.get("ywyid"))));
                rows.sort(Comparator.comparingDouble(c -> Math.hypot(num(c.get("lat")) - lat, num(c.get("lng")) - lng)));
                int size = p.get("fcount") == null ? 15 : Integer.parseInt(p.get("fcount"));
                int from = Math.max(0, (p.get("maxid") == null ? 0 : Integer.parseInt(p.get("maxid")) - 1) * size);
                List<Map<String, Object>> page = from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
                for (Map<String, Object> row : page) {
                    for (String[] n : Backend.CACHE_LISTS) {
                        if (n[0].equals("Db_KeHu")) row.put(n[1], nz(row.get(n[2])).isBlank() ? null : JsonParser.parseString((String) row.get(n[2])));
                    }
                }
                return b.envelope(true, "", page);
            }
            default:
                return null;
        }
    }

    private static double num(Object s) {
        return s == null || s.toString().isEmpty() ? 0 : Double.parseDouble(s.toString());
    }

    private static String nz(Object s) {
        return s == null ? "" : s.toString();
    }
}
