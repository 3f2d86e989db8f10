// Warehouses and stock lists of the backend stand-in (seed/store2.sql): a warehouse is a row of table Library under one of
// the company's kinds (parentid 0: 成品, 半成品, 原料, 辅料, 包材, flag their product kind 0/4/1/2/3); its column (1..72)
// is the product's place column L<column> that holds its stock. Legacy 库存核对 (Find_Library, Save_Library,
// Find_Inventory) and Gen B's warehouse picker (getLibrary) read and write them.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Warehouses {
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Warehouses(Backend b) {
        this.b = b;
    }

    /** Legacy acts of this area, or null. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        switch (act) {
            case "Find_Library": { // parentid 0: the kinds (id = their row); else the kind's warehouses (id = their column)
                String parent = nz(p.get("parentid")), com = nz(p.get("companyid"));
                return b.envelope(true, "", b.query("select " + (parent.equals("0") ? "cast(id as text)" : "columnid") + " as id, name, flag,"
                        + " headuserid, headusername from Library where comid = ? and cast(parentid as text) = ? and name like ?"
                        + " order by id", com, parent, "%" + nz(p.get("keyword")) + "%"));
            }
            case "Save_Library": { // a new warehouse of kind parentid (the first free column), or warehouse id renamed
                String com = nz(p.get("companyid")), parent = nz(p.get("parentid")), name = nz(p.get("name")).trim(), id = nz(p.get("id"));
                List<Map<String, Object>> kind = b.query("select flag from Library where comid = ? and id = ? and parentid = 0", com, parent);
                if (kind.isEmpty()) return b.envelope(false, "仓库类型不存在", "");
                if (!b.query("select id from Library where comid = ? and parentid = ? and name = ? and columnid <> ?", com, parent, name, id).isEmpty()) {
                    return b.envelope(false, "该仓库名称已存在", "");
                }
                if (!id.isEmpty()) {
                    b.exec("update Library set name = ?, headuserid = ?, updatetime = ? where comid = ? and parentid = ? and columnid = ?",
                            name, nz(p.get("headuserid")), b.stamp(), com, parent, id);
                    return b.envelope(true, "保存成功", "");
                }
                List<Map<String, Object>> free = b.query("with recursive c(n) as (select 1 union all select n + 1 from c where n < 72)"
                        + " select cast(n as text) as n from c where cast(n as text) not in (select columnid from Library where comid = ?"
                        + " and parentid <> 0) limit 1", com);
                if (free.isEmpty()) return b.envelope(false, "仓库已满72个", "");
                b.exec("insert into Library (comid, parentid, columnid, name, flag, headuserid, headusername, createid, updatetime)"
                        + " values (?, ?, ?, ?, ?, '', '', ?, ?)", com, parent, free.get(0).get("n"), name, kind.get(0).get("flag"),
                        nz(p.get("userid")), b.stamp());
                return b.envelope(true, "保存成功", "");
            }
            case "Find_Inventory": return b.envelope(true, "", inventory(p));
            default: return null;
        }
    }

    /**
     * Find_Inventory: the company's products with their stock in warehouse libraryid (its column: those it holds or notes a
     * batch of; 0: all, at all places less what is taken), ekucun 1 those with stock, 0 those without, else all; name containing keyword, of productid when given;
     * 15 (fcount) a page (maxid). cf shows the stock in pieces and whole packs, realday the days it lasts at the daily outflow.
     */
    private List<Map<String, Object>> inventory(Map<String, String> p) throws SQLException {
        String lib = nz(p.get("libraryid")), ek = nz(p.get("ekucun")), pid = nz(p.get("productid"));
        String stock = lib.matches("[1-9]|[1-6][0-9]|7[0-2]") ? "ifnull(nullif(p.L" + lib + ", ''), 0)" : "a.realcount";
        int size = Integer.parseInt(nz(p.get("fcount")).isEmpty() ? "15" : p.get("fcount")), page = Integer.parseInt(nz(p.get("maxid")).isEmpty() ? "1" : p.get("maxid"));
        List<Map<String, Object>> rows = b.query("select cast(p.id as text) as id, cast(p.id as text) as productid, p.name, p.unit1, p.unit3,"
                + " p.unit4, p.count as productcount, p.ftype, p.state, ? as libraryid, " + stock + " as n, ifnull(nullif(p.rijun_chuku, ''), 0) as rijun,"
                + " ifnull(nullif(p.mindays, ''), 0) as mindays, ifnull(p.date_lastpandian, '') as pcreatedate from Db_Product p join StoreAlert a on a.id = p.id"
                + " where p.comid = ? and p.disable = '0' and p.name like ? and (? = '' or p.id = ?)"
                + " and (? not in ('0', '1') or (" + stock + " > 0) = (? = '1')) and (" + stock.startsWith("a.") + " or " + stock + " <> 0"
                + " or exists (select 1 from Db_KcShuoMing k where k.comid = p.comid and k.productid = cast(p.id as text) and k.libraryid = ?))"
                + " order by p.id limit ? offset ?",
                lib, nz(p.get("companyid")), "%" + nz(p.get("keyword")) + "%", pid, pid, ek, ek, lib, size, (page - 1) * size);
        for (Map<String, Object> r : rows) {
            double n = Double.parseDouble(String.valueOf(r.remove("n"))), day = Double.parseDouble(String.valueOf(r.get("rijun")));
            int per = (int) Math.max(1, Double.parseDouble(nz(String.valueOf(r.get("productcount"))).isEmpty() ? "1" : String.valueOf(r.get("productcount"))));
            String count = num(n), unit1 = String.valueOf(r.get("unit1"));
            r.put("count", count);
            r.put("realcount", count);
            r.put("piece", String.valueOf((long) (n / per)));
            r.put("cf", n == 0 ? "" : count + unit1 + "(" + (long) (n / per) + r.get("unit4") + (n % per > 0 ? num(n % per) + unit1 : "") + ")");
            r.put("realday", day > 0 ? String.valueOf((long) (n / day)) : "0");
            r.put("yujing", day > 0 && n < day * Double.parseDouble(String.valueOf(r.remove("mindays"))) ? "1" : "0");
            r.put("rijun", num(day));
        }
        return rows;
    }

    /**
     * abolishOrderAndWarehousing (仓管 成品入库 → 作废待入库 → 入库): a void order awaiting stock-in (26) takes its goods back into
     * stock as cgdStorage's detail (productid_count_date_place_batch, Recv) and is void (10).
     */
    String abolish(Recv recv, Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), id = nz(p.get("orderid"));
        if (b.query("select id from Db_XsOrder where comid = ? and id = ? and stateint = '26'", comid, id).isEmpty()) {
            return b.envelope(false, "该订单不是作废待入库的订单", "");
        }
        String[] lines = nz(p.get("detail")).split(",");
        if (!Recv.placed(lines)) return b.envelope(false, "请选择库位效期", "");
        String now = Backend.now(), stamp = b.stamp();
        recv.stockIn(comid, lines, now, stamp, "0");
        b.exec("update Db_XsOrder set stateint = '10', userid_rkrname = ?, createdate_ruku = ?, updatetime = ? where id = ?",
                nz(p.get("currentusername")), now, stamp, id);
        return b.envelope(true, "入库成功", gson.toJson(b.query("select * from Db_XsOrder where id = ?", id)));
    }

    /**
     * cgdEditProduct (编辑单据 of a supplier's stock-in order, 1 已入库): its goods become orderdetail's (productid_0_unit_count_0_1,
     * count in pieces), each product's change of count going into (or out of) stock at the place of its line of detail
     * (Recv's stock-in); the edit's reason (content) joins its comments.
     */
    String editCgd(Recv recv, Map<String, String> p) throws Exception {
        String comid = nz(p.get("comid")), id = nz(p.get("cgdid"));
        List<Map<String, Object>> cgd = b.query("select productDetail, reply_array from Db_Cgd where comid = ? and id = ? and state = '1'", comid, id);
        if (cgd.isEmpty()) return b.envelope(false, "该单据不是已入库的单据", "");
        String[] lines = nz(p.get("detail")).split(",");
        if (!Recv.placed(lines)) return b.envelope(false, "请选择库位效期", "");
        Map<String, java.math.BigDecimal> change = new java.util.LinkedHashMap<>();
        List<Map<String, Object>> goods = new ArrayList<>();
        for (String line : nz(p.get("orderdetail")).split(",")) {
            String[] f = line.split("_", -1);
            if (f.length < 4) continue;
            change.merge(f[0], new java.math.BigDecimal(f[3]), java.math.BigDecimal::add);
            for (Map<String, Object> pr : b.query("select name, unit1, unit3, unit4, count from Db_Product where id = ?", f[0])) {
                Map<String, Object> g = new java.util.LinkedHashMap<>(Map.of("productid", f[0], "unittype", "1", "count", f[3], "unit", pr.get("unit1")));
                g.putAll(Map.of("name", pr.get("name"), "unit1", pr.get("unit1"), "unit3", pr.get("unit3"), "unit4", pr.get("unit4"), "productcount", pr.get("count")));
                g.put("ftype", f[1]);
                g.put("detail", List.of());
                goods.add(g);
            }
        }
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(nz(String.valueOf(cgd.get(0).get("productDetail"))).isEmpty()
                ? "[]" : String.valueOf(cgd.get(0).get("productDetail"))).getAsJsonArray()) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            java.math.BigDecimal n = new java.math.BigDecimal(o.get("count").getAsString());
            if (o.has("unittype") && o.get("unittype").getAsString().equals("2")) n = n.multiply(new java.math.BigDecimal(o.get("productcount").getAsString()));
            change.merge(o.get("productid").getAsString(), n.negate(), java.math.BigDecimal::add);
        }
        List<String> moves = new ArrayList<>();
        for (String line : lines) {
            String[] f = line.split("_", -1);
            java.math.BigDecimal n = change.remove(f[0]);
            if (n != null && n.signum() != 0) moves.add(f[0] + "_" + n.toPlainString() + "_" + f[2] + "_" + f[3] + "_" + f[4]);
        }
        String now = Backend.now(), stamp = b.stamp();
        if (!moves.isEmpty()) recv.stockIn(comid, moves.toArray(new String[0]), now, stamp, nz(p.get("ptype")));
        List<Object> replies = new ArrayList<>(gson.fromJson(nz(String.valueOf(cgd.get(0).get("reply_array"))).isEmpty() ? "[]"
                : String.valueOf(cgd.get(0).get("reply_array")), List.class));
        replies.add(Map.of("content", java.net.URLDecoder.decode(nz(p.get("content")), "UTF-8"), "userid", nz(p.get("currentuserid")),
                "username", nz(p.get("currentusername")), "createdate", now));
        b.exec("update Db_Cgd set productDetail = ?, productids = ?, bak = ?, reply_array = ?, updatetime = ? where id = ?", gson.toJson(goods),
                nz(p.get("productids")), nz(p.get("bak")), gson.toJson(replies), stamp, id);
        return b.envelope(true, "保存成功", gson.toJson(b.query("select * from Db_Cgd where id = ?", id)));
    }

    /** getLibrary (Gen B): the company's warehouses of product kind flag (id = their column, name) named like kw, page of count rows. */
    String getLibrary(Map<String, String> p) throws SQLException {
        int count = Integer.parseInt(nz(p.get("count")).isEmpty() ? "30" : p.get("count")), page = Integer.parseInt(nz(p.get("page")).isEmpty() ? "0" : p.get("page"));
        List<Object> args = new ArrayList<>(List.of(nz(p.get("comid")), nz(p.get("flag")), nz(p.get("flag")), "%" + nz(p.get("kw")) + "%"));
        args.add(count);
        args.add(page * count);
        return b.envelope(true, "", gson.toJson(b.query("select columnid as id, name from Library where comid = ? and parentid <> 0"
                + " and (? = '' or flag = ?) and name like ? order by cast(columnid as integer) limit ? offset ?", args.toArray())));
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String nz(String s) {
        return s == null || s.equals("null") ? "" : s;
    }
}
