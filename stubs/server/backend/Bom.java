// Production of the backend stand-in: the legacy Save_cgd of a production order (ftype 5, 生产开单) adds a
// production plan (Db_Cgd ftype 3, scstate 0 待领料) whose products each carry the materials their bill of materials
// (Db_Bom) needs for the count ordered; the other orders of Save_cgd (purchases) are not this file's. Gen B's
// productionOpenBill2 is the same order from 一车间 / 二车间, replying the plan; abolishProductionOrder voids one.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Bom {
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Bom(Backend b) {
        this.b = b;
    }

    /**
     * The Gen B methods of production, or null for another method: abolishProductionOrder voids production order scdid
     * not yet stocked in (Db_Cgd state 0) as the client keeps it (state and scstate 3), with who voided it and when.
     */
    String tools(String method, Map<String, String> p) throws SQLException {
        if (method.equals("productionOpenBill2")) {
            Object made = plan(p, nz(p.get("currentuserid")));
            if (made instanceof String) return b.envelope(false, (String) made, "");
            return b.envelope(true, "开单成功", gson.toJson(b.query("select * from Db_Cgd where id = ?", made)));
        }
        if (!method.equals("abolishProductionOrder")) return null;
        String comid = nz(p.get("comid")), id = nz(p.get("scdid"));
        if (b.query("select id from Db_Cgd where comid = ? and id = ? and ftype = '3' and state = '0' and scstate <> '3'", comid, id).isEmpty()) {
            return b.envelope(false, "该单据已入库或已作废", "");
        }
        b.exec("update Db_Cgd set state = '3', scstate = '3', username_zfr = ?, createdate_zuofei = ?, updatetime = ? where id = ?",
                nz(p.get("currentusername")), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), b.stamp(), id);
        return b.envelope(true, "作废成功", "");
    }

    /** The legacy acts of production, or null for another act. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        // ftype 5 生产开单; 3 and 4 生产计划 of goods below their warning line / out of stock (缺货 / 预警 开单)
        if (!act.equals("Save_cgd") || !"5".equals(p.get("ftype")) && !"3".equals(p.get("ftype")) && !"4".equals(p.get("ftype"))) return null;
        Object made = plan(p, nz(p.get("createid")));
        return made instanceof String ? b.envelope(false, (String) made, "") : b.envelope(true, "开单成功", "");
    }

    /**
     * A new production plan from the fields comid, orderdetail, bak, currentusername (allmoney: the lines' wages where
     * absent), made by user createid: its id, or the reason it is refused.
     */
    private Object plan(Map<String, String> p, String createid) throws SQLException {
        // orderdetail: id_piece wage_unit_count_wages_unittype (1: unit1, else packs of the product's count), comma-joined
        String comid = nz(p.get("comid"));
        List<Map<String, Object>> products = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        BigDecimal wages = BigDecimal.ZERO;
        for (String line : nz(p.get("orderdetail")).split(",")) {
            String[] f = line.split("_", -1);
            if (f.length < 6) return "请选择生产产品";
            List<Map<String, Object>> rows = b.query("select * from Db_Product where comid = ? and id = ?", comid, f[0]);
            if (rows.isEmpty()) return "产品不存在";
            Map<String, Object> pr = rows.get(0);
            BigDecimal pack = num(pr.get("count")).signum() == 0 ? BigDecimal.ONE : num(pr.get("count"));
            BigDecimal units = f[5].equals("1") ? num(f[3]) : num(f[3]).multiply(pack);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("productid", f[0]);
            d.put("name", pr.get("name"));
            d.put("unittype", "1");
            d.put("unit1", pr.get("unit1"));
            d.put("unit3", pr.get("unit3"));
            d.put("unit4", pr.get("unit4"));
            d.put("productcount", pr.get("count"));
            d.put("count", units.stripTrailingZeros().toPlainString());
            d.put("jijiangongzi", (f[5].equals("1") ? num(f[1]) : num(f[1]).divide(pack, 4, BigDecimal.ROUND_HALF_UP)).stripTrailingZeros().toPlainString());
            d.put("guige", pr.get("unit3") + "x" + pr.get("count") + pr.get("unit1") + "/" + pr.get("unit4"));
            d.put("chengpinlv", "100");
            List<Map<String, Object>> needs = new ArrayList<>();
            for (Map<String, Object> m : b.query("select m.wlid, m.count_xuyong, w.name, w.unit1, w.count, w.unit4 from Db_Bom m"
                    + " join Db_Product w on '' || w.id = m.wlid where m.productid = ? order by m.id", f[0])) {
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("wlid", m.get("wlid"));
                n.put("wlname", m.get("name"));
                n.put("count", num(m.get("count_xuyong")).multiply(units).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
                n.put("countstr", n.get("count") + "" + m.get("unit1"));
                n.put("unit1", m.get("unit1"));
                n.put("guige", m.get("count") + "" + m.get("unit1") + "/" + m.get("unit4"));
                n.put("shunhaolv", "0");
                n.put("shengchan", "0");
                n.put("dcount", "0");
                n.put("ycount", "0");
                needs.add(n);
            }
            d.put("detail", needs);
            products.add(d);
            ids.add(f[0]);
            wages = wages.add(num(f[4]));
        }
        String day = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        Object made = b.query("select count(*) as n from Db_Cgd where comid = ? and num like ?", comid, "SC" + day + "%").get(0).get("n");
        String num = String.format("SC%s%04d", day, ((Number) made).intValue() + 1);
        b.exec("insert into Db_Cgd (comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, createid, createname, createdate,"
                + " productDetail, reply_array, hasread, productids, updatetime) values (?, '0', '', ?, '0', ?, ?, '3', '0', ?, ?, ?, ?, '', '', ?, ?)",
                comid, num, p.containsKey("allmoney") ? nz(p.get("allmoney")) : wages.toPlainString(), nz(p.get("bak")), createid, nz(p.get("currentusername")),
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), gson.toJson(products),
                String.join(",", ids), b.stamp());
        return b.query("select max(id) as id from Db_Cgd where comid = ? and num = ?", comid, num).get(0).get("id");
    }

    private static BigDecimal num(Object o) {
        try {
            return new BigDecimal(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
