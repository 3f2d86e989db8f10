// Company settings of the backend stand-in: the legacy 考勤设置 (GetTimes, SaveTimes) on the company's
// sign-in rule, Db_Com.check_str (seed/attend.sql; Attend reads its first place's lat, lng, address, range and
// time "1_<start>,2_<end>"). The first place also keeps the screen's other values under their field names
// (updatetime2, downdatetime2 and downdatetime: the midday pair and the afternoon end, mac, macname, address2,
// latehours, leavehours, dianliang).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

class Admin {
    private static final String[] KEPT = {"updatetime2", "downdatetime2", "downdatetime", "mac", "macname", "address2",
            "latehours", "leavehours", "dianliang"};
    private final Backend b;

    Admin(Backend b) {
        this.b = b;
    }

    /** The legacy act's reply, or null when the act is not one of these. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        String com = nz(p.get("companyid"));
        List<Map<String, Object>> rows = b.query("select check_str from Db_Com where id = ?", com);
        if (rows.isEmpty()) return b.envelope(false, "公司不存在", "");
        String str = String.valueOf(rows.get(0).get("check_str"));
        JsonArray places = str.isBlank() || str.equals("null") ? new JsonArray() : JsonParser.parseString(str).getAsJsonArray();
        if (places.isEmpty()) places.add(new JsonObject());
        JsonObject place = places.get(0).getAsJsonObject();
        String[] t = place.has("time") ? place.get("time").getAsString().split(",") : new String[0];
        switch (act) {
            case "GetTimes": {
                // the fields beside state, as the screen reads them; updatetime2 (end of a one-shift day) is the rule's end
                JsonObject o = JsonParser.parseString(b.envelope(true, "", "")).getAsJsonObject();
                for (String k : new String[]{"lat", "lng", "address", "range"}) o.addProperty(k, text(place, k));
                for (String k : KEPT) o.addProperty(k, text(place, k));
                o.addProperty("updatetime", t.length > 0 ? t[0].substring(t[0].indexOf('_') + 1) : "");
                if (!place.has("updatetime2")) o.addProperty("updatetime2", t.length > 1 ? t[1].substring(t[1].indexOf('_') + 1) : "");
                if (!place.has("dianliang")) o.addProperty("dianliang", "0");
                return o.toString();
            }
            case "SaveTimes": {
                // the day's end: the afternoon end where one is set, else the end of the one shift
                String end = nz(p.get("downdatetime")).isEmpty() ? nz(p.get("updatetime2")) : nz(p.get("downdatetime"));
                for (String k : new String[]{"lat", "lng", "address", "range"}) place.addProperty(k, nz(p.get(k)));
                for (String k : KEPT) place.addProperty(k, nz(p.get(k)));
                place.addProperty("time", "1_" + nz(p.get("updatetime")) + ",2_" + end);
                if (!place.has("id")) place.addProperty("id", "1");
                b.exec("update Db_Com set check_str = ?, updatetime = ? where id = ?", places.toString(), "" + System.currentTimeMillis(), com);
                return b.envelope(true, "保存成功", "");
            }
            default:
                return null;
        }
    }

    private static String text(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
