// Purchasing and petty cash of the backend stand-in: the legacy Save_Fuwu (开单采购 of services)
// keeps a service order (Db_Cgd) that, having nothing to stock in, is posted at once and owed to its supplier.
package backend;

import static backend.Backend.nz;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ServicePurch {
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    ServicePurch(Backend b) {
        this.b = b;
    }

    /**
     * Save_Fuwu: services of supplier gysid bought by createid, lines detail = productid_price_unit_count_money (comma-joined):
     * a Db_Cgd row FW<date><n> (ftype 0, goods kind ptype 5) posted (state 4), the supplier owing allmoney more.
     */
    String legacy(String act, Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), gysid = nz(p.get("gysid"));
        List<Map<String, Object>> gys = b.query("select name, headimg from Db_Gys where id = ? and comid = ?", gysid, comid);
        if (gys.isEmpty()) return b.envelope(false, "请选择供应商", "");
        List<Map<String, Object>> lines = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (String item : nz(p.get("detail")).split(",")) {
            String[] f = item.split("_", -1);
            if (f.length < 5) continue;
            List<Map<String, Object>> pr = b.query("select name from Db_Product where id = ? and comid = ? and ftype = '5'", f[0], comid);
            if (pr.isEmpty()) return b.envelope(false, "服务不存在", "");
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("productid", f[0]);
            line.put("name", pr.get(0).get("name"));
            line.put("unittype", "1");
            line.put("unit", f[2]);
            line.put("unit1", f[2]);
            line.put("productcount", "1");
            line.put("count", f[3]);
            line.put("price", f[1]);
            line.put("allmoney", f[4]);
            line.put("detail", List.of());
            lines.add(line);
            ids.add(f[0]);
            sum = sum.add(new BigDecimal(f[4]));
        }
        if (lines.isEmpty()) return b.envelope(false, "请选择采购产品", "");
        String now = Backend.now(), day = "FW" + now.substring(0, 10).replace("-", "");
        Object n = b.query("select count(*) as n from Db_Cgd where comid = ? and num like ?", comid, day + "%").get(0).get("n");
        String num = day + String.format("%04d", ((Number) n).intValue() + 1), stamp = b.stamp();
        String user = String.valueOf(b.query("select ifnull(max(username), '') as u from Db_User where '' || userid = ?", nz(p.get("createid"))).get(0).get("u"));
        b.exec("insert into Db_Cgd (comid, gysid, gysname, gysheadimg, num, state, allmoney, bak, ftype, ptype, scstate, createid, createname,"
                + " createdate, username_rz, createdate_rz, productDetail, reply_array, hasread, productids, updatetime)"
                + " values (?, ?, ?, ?, ?, '4', ?, ?, '0', '5', '', ?, ?, ?, ?, ?, ?, '', '', ?, ?)", comid, gysid, gys.get(0).get("name"),
                gys.get(0).get("headimg"), num, sum.stripTrailingZeros().toPlainString(), nz(p.get("bak")), nz(p.get("createid")), user, now,
                user, now, gson.toJson(lines), String.join(",", ids), stamp);
        b.exec("update Db_Gys set money_payable = ifnull(money_payable, 0) + ?, updatetime = ? where id = ? and comid = ?",
                sum.doubleValue(), stamp, gysid, comid);
        return b.envelope(true, "采购成功", num);
    }
}
