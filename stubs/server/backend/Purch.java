// Suppliers and purchasing of the backend stand-in: Gen B dealGys adds or edits a supplier (Db_Gys); the
// legacy Save_cgd (开单采购) keeps a new purchase order (Db_Cgd) from its lines. Other supplier acts are seed/acts/*.sql.
package backend;

import static backend.Backend.fmt;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Purch {
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Purch(Backend b) {
        this.b = b;
    }

    /**
     * dealGys: supplier gysid's name, contact and phones, or (no gysid) a new supplier of kind ftype; editCgd: see editCgd;
     * addCgdPayable (其他应付 增加), gysPayable (发起支付): see request.
     * Each replies the row as a list.
     */
    String tools(String method, Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), id = nz(p.get("gysid")), t = b.stamp();
        if (method.equals("editCgd")) return editCgd(comid, p, t);
        if (method.equals("addCgdPayable")) return request(comid, p, t, "11", "money_other");
        if (method.equals("gysPayable")) return request(comid, p, t, "2", "money_paying");
        if (id.isEmpty()) {
            b.exec("insert into Db_Gys (comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail,"
                    + " money_prepay, money_paying, money_paid, updatetime) values (?, ?, '', ?, '0', ?, ?, '0', ?, '[]', '0', '0', '0', ?)",
                    comid, nz(p.get("name")), nz(p.get("contactname")), nz(p.get("mobile")), nz(p.get("phone")), nz(p.get("ftype")), t);
            id = String.valueOf(b.query("select last_insert_rowid() as id").get(0).get("id"));
        } else {
            b.exec("update Db_Gys set name = ?, contactname = ?, mobile = ?, phone = ?, updatetime = ? where id = ? and comid = ?",
                    nz(p.get("name")), nz(p.get("contactname")), nz(p.get("mobile")), nz(p.get("phone")), t, id, comid);
        }
        return b.envelope(true, "保存成功", gson.toJson(b.query("select * from Db_Gys where id = ? and comid = ?", id, comid)));
    }

    /**
     * editCgd: 采购入账 posts stocked-in order cgdid (state 1) at the prices of pricedetail (productid_unittype_price of unit1_count
     * in unit1_...), state 4 已入账, its supplier (gysid, gysname) then owing allmoney more; editing a posted order (state 4)
     * moves its old allmoney off its old supplier onto the new one. Another state is refused.
     */
    private String editCgd(String comid, Map<String, String> p, String t) throws SQLException {
        List<Map<String, Object>> rows = b.query("select * from Db_Cgd where id = ? and comid = ?", nz(p.get("cgdid")), comid);
        if (rows.isEmpty() || !"1,4".contains(String.valueOf(rows.get(0).get("state")))) return b.envelope(false, "该采购单不能入账", "");
        Map<String, Object> cgd = rows.get(0);
        double money = Double.parseDouble(nz(p.get("allmoney")).isEmpty() ? "0" : p.get("allmoney"));
        Map<String, String> prices = new LinkedHashMap<>();
        for (String item : nz(p.get("pricedetail")).split(",")) {
            String[] f = item.split("_", -1);
            if (f.length > 3) prices.put(f[0], f[2]);
        }
        List<Map<String, Object>> lines = gson.fromJson(String.valueOf(cgd.get("productDetail")),
                new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() { }.getType());
        for (Map<String, Object> line : lines == null ? List.<Map<String, Object>>of() : lines) {
            String price = prices.get(String.valueOf(line.get("productid")));
            if (price == null) continue;
            double each = Double.parseDouble(price) * ("2".equals(line.get("unittype")) ? Double.parseDouble(String.valueOf(line.get("productcount"))) : 1);
            line.put("price", fmt(each));
            line.put("allmoney", fmt(each * Double.parseDouble(String.valueOf(line.get("count")))));
        }
        if ("4".equals(cgd.get("state"))) {
            b.exec("update Db_Gys set money_payable = money_payable - ?, updatetime = ? where id = ? and comid = ?",
                    Double.parseDouble(String.valueOf(cgd.get("allmoney"))), t, cgd.get("gysid"), comid);
        }
        b.exec("update Db_Gys set money_payable = money_payable + ?, updatetime = ? where id = ? and comid = ?", money, t, nz(p.get("gysid")), comid);
        b.exec("update Db_Cgd set state = '4', gysid = ?, gysname = ?, allmoney = ?, productDetail = ?, username_rz = ?, createdate_rz = ?,"
                + " updatetime = ? where id = ?", nz(p.get("gysid")), nz(p.get("gysname")), fmt(money), gson.toJson(lines),
                nz(p.get("currentusername")), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), t, cgd.get("id"));
        return b.envelope(true, "保存成功", gson.toJson(b.query("select * from Db_Cgd where id = ?", cgd.get("id"))));
    }

    /**
     * A request about supplier directionid's money, as an approval order (Db_ShenHeOrder moneytype 0, its vouchers the file parts):
     * an other payable (acttype 11, column money_other: owed more) or a payment to make (acttype 2, money_paying: to be paid by
     * 出纳, money_wzf); one passed at once (state_shenhe 100) adds money to the supplier's column.
     */
    private String request(String comid, Map<String, String> p, String t, String acttype, String column) throws SQLException {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), gys = nz(p.get("directionid"));
        List<String> files = new ArrayList<>();
        for (int i = 0; p.containsKey("file" + i); i++) files.add(p.get("file" + i).replaceAll("^<file (.*), \\d+ bytes>$", "$1"));
        b.exec("insert into Db_ShenHeOrder (comid, moneytype, acttype, money, money_wzf, money_used, state, state_shenhe, userids_shenhe, touserids,"
                + " directionid, directiontype, directionname, bak, imgs, detail_shenhelog, hasread, reply_array, createid, createdate, datetime_insert,"
                + " updatetime) values (?, '0', ?, ?, ?, '0', '0', ?, ?, ?, ?, '4', ?, ?, ?, ?, '', '[]', ?, ?, ?, ?)", comid, acttype, nz(p.get("money")),
                acttype.equals("2") ? nz(p.get("money")) : "0", nz(p.get("state_shenhe")), nz(p.get("userids_shenhe")),
                p.getOrDefault("touserid", nz(p.get("touserids"))), gys, nz(p.get("directionname")), nz(p.get("bak")), String.join(",", files), nz(p.get("detail_shenhelog")), nz(p.get("currentuserid")), now, now, t);
        Object id = b.query("select last_insert_rowid() as id").get(0).get("id");
        b.exec("update Db_ShenHeOrder set num = ? where id = ?", (acttype.equals("2") ? "ZF" : "QT") + id, id);
        if ("100".equals(p.get("state_shenhe"))) {
            b.exec("update Db_Gys set " + column + " = ifnull(" + column + ", 0) + ?, updatetime = ? where id = ? and comid = ?",
                    Double.parseDouble(nz(p.get("money"))), t, gys, comid);
        }
        return b.envelope(true, "提交成功", gson.toJson(b.query("select * from Db_ShenHeOrder where id = ?", id)));
    }

    /** An amount without trailing zeros (96, 96.5). */
    /**
     * Save_cgd of a new purchase order (开单采购: no id, ftype 0): a Db_Cgd row awaiting stock-in (state 0) of supplier gysid,
     * numbered CG<date><n>, its lines from orderdetail (productid_price_unit_count_money_unittype, comma-joined); other Save_cgd
     * calls (production, stock-in, ...): null.
     */
    String legacy(String act, Map<String, String> p) throws SQLException {
        if (!nz(p.get("id")).isEmpty() || !"0".equals(p.get("ftype"))) return null;
        String comid = nz(p.get("comid")), gysid = nz(p.get("gysid")), now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<Map<String, Object>> lines = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (String item : nz(p.get("orderdetail")).split(",")) {
            String[] f = item.split("_", -1);
            if (f.length < 6) continue;
            List<Map<String, Object>> pr = b.query("select name, unit1, unit3, unit4, count from Db_Product where id = ? and comid = ?", f[0], comid);
            if (pr.isEmpty()) return b.envelope(false, "产品不存在", "");
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("productid", f[0]);
            line.put("name", pr.get(0).get("name"));
            line.put("unittype", f[5]);
            line.put("unit", f[2]);
            for (String u : new String[] {"unit1", "unit3", "unit4"}) line.put(u, pr.get(0).get(u));
            line.put("productcount", pr.get(0).get("count"));
            line.put("count", f[3]);
            line.put("price", f[1]);
            line.put("allmoney", f[4]);
            line.put("detail", List.of());
            lines.add(line);
            ids.add(f[0]);
        }
        if (lines.isEmpty()) return null;
        List<Map<String, Object>> gys = b.query("select name, headimg from Db_Gys where id = ? and comid = ?", gysid, comid);
        String day = "CG" + now.substring(0, 10).replace("-", "");
        Object n = b.query("select count(*) as n from Db_Cgd where comid = ? and num like ?", comid, day + "%").get(0).get("n");
        String num = day + String.format("%04d", ((Number) n).intValue() + 1);
        b.exec("insert into Db_Cgd (comid, gysid, gysname, gysheadimg, num, state, allmoney, bak, ftype, scstate, createid, createname, createdate,"
                + " productDetail, reply_array, hasread, productids, updatetime) values (?, ?, ?, ?, ?, '0', ?, ?, ?, '', ?, ?, ?, ?, '', '', ?, ?)",
                comid, gysid, gys.isEmpty() ? "" : gys.get(0).get("name"), gys.isEmpty() ? "" : gys.get(0).get("headimg"), num,
                nz(p.get("allmoney")), nz(p.get("bak")), nz(p.get("ftype")), nz(p.get("createid")), nz(p.get("currentusername")), now,
                gson.toJson(lines), String.join(",", ids), b.stamp());
        return b.envelope(true, "采购成功", num);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
