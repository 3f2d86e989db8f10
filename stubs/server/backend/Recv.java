// Receiving of the backend stand-in (seed/recv.sql): Gen B 仓管's 成品入库 (cgdStorage) books a purchase order (Db_Cgd,
// state 0 待入库 → 1 已入库) into stock, each line's count onto its product's place column L<libraryid> (a new batch of a
// new date noted in Db_KcShuoMing, naming its place) and into the product's movements (Db_KcBianDong, which 出入库明细
// lists), as 供应商入库 (purchaseStorage2) does; legacy 物流提货 (Save_xiaoshouwuliutuihuo_new) keeps the carrier's pick-up waybill
// as a Db_WuLiuOrder row (type2 1, churuku_state 1: a sales return not yet in stock, 提货单 待入库; isprinted 0), a waybill number in use refused; 原单返货
// (Save_YuandanTuihuo_New) takes a shipped order back under a new waybill.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

class Recv {
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Recv(Backend b) {
        this.b = b;
    }

    /** cgdStorage: detail = productid_count_date_libraryid_batchid, ... (count in pieces). */
    String cgdStorage(Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), id = nz(p.get("cgdid"));
        List<Map<String, Object>> cgd = b.query("select * from Db_Cgd where comid = ? and id = ?", comid, id);
        if (cgd.isEmpty()) return b.envelope(false, "采购单不存在", "");
        if (!"0".equals(String.valueOf(cgd.get(0).get("state")))) return b.envelope(false, "该单据已入库或已作废", "");
        String[] lines = nz(p.get("detail")).split(",");
        if (!placed(lines)) return b.envelope(false, "请选择库位效期", "");
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), stamp = b.stamp();
        stockIn(comid, lines, now, stamp, cgd.get(0).get("ftype"));
        moved(comid, lines, id, cgd.get(0).get("num"), List.of("3", "5").contains(String.valueOf(cgd.get(0).get("ftype"))) ? "3" : "1", p, now, stamp);
        b.exec("update Db_Cgd set state = '1', username_rkr = ?, createdate_ruku = ?, updatetime = ? where id = ?",
                nz(p.get("currentusername")), now, stamp, id);
        return b.envelope(true, "入库成功", gson.toJson(b.query("select * from Db_Cgd where id = ?", id)));
    }

    /**
     * purchaseStorage2 (仓管 "+" 供应商入库): goods a supplier delivers, booked in at once as a new stock-in order (state 1) of
     * the lines orderDetail (productid_price_unit_count_0_1, count in pieces; each kept with its product's ftype) and stocked as
     * cgdStorage's detail.
     */
    String purchaseStorage(Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), user = nz(p.get("currentusername"));
        List<Map<String, Object>> gys = b.query("select name from Db_Gys where comid = ? and id = ?", comid, nz(p.get("gysid")));
        if (gys.isEmpty()) return b.envelope(false, "请选择供应商", "");
        String[] lines = nz(p.get("detail")).split(",");
        if (!placed(lines)) return b.envelope(false, "请选择库位效期", "");
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), stamp = b.stamp();
        List<Map<String, Object>> goods = new java.util.ArrayList<>();
        for (String line : nz(p.get("orderDetail")).split(",")) {
            String[] f = line.split("_", -1);
            if (f.length < 4) continue;
            for (Map<String, Object> pr : b.query("select name, ftype, unit1, unit3, unit4, count from Db_Product where id = ?", f[0])) {
                Map<String, Object> g = new java.util.LinkedHashMap<>(Map.of("productid", f[0], "unittype", "1", "count", f[3]));
                g.put("name", pr.get("name"));
                g.put("ftype", pr.get("ftype"));
                g.put("price", f[1]);
                g.put("unit", pr.get("unit1"));
                g.putAll(Map.of("unit1", pr.get("unit1"), "unit3", pr.get("unit3"), "unit4", pr.get("unit4"), "productcount", pr.get("count")));
                g.put("detail", List.of());
                goods.add(g);
            }
        }
        String num = "RK" + now.substring(0, 10).replace("-", "") + String.format("%04d", 1 + ((Number) b.query("select count(*) as n"
                + " from Db_Cgd where comid = ? and num like ?", comid, "RK" + now.substring(0, 10).replace("-", "") + "%").get(0).get("n")).intValue());
        b.exec("insert into Db_Cgd (comid, gysid, gysname, gysheadimg, num, state, allmoney, bak, ftype, ptype, scstate, createid, createname,"
                + " createdate, username_rkr, createdate_ruku, productDetail, productids, reply_array, hasread, updatetime)"
                + " values (?, ?, ?, ?, ?, '1', ?, ?, ?, ?, '', ?, ?, ?, ?, ?, ?, ?, '', '', ?)", comid, nz(p.get("gysid")), gys.get(0).get("name"),
                nz(p.get("gysheadimg")), num, nz(p.get("allmoney")), nz(p.get("bak")), nz(p.get("ftype")), nz(p.get("ptype")),
                nz(p.get("currentuserid")), user, now, user, now, gson.toJson(goods), nz(p.get("productids")), stamp);
        stockIn(comid, lines, now, stamp, nz(p.get("ptype")));
        List<Map<String, Object>> cgd = b.query("select * from Db_Cgd where comid = ? and num = ?", comid, num);
        moved(comid, lines, cgd.get(0).get("id"), num, "1", p, now, stamp);
        return b.envelope(true, "入库成功", gson.toJson(cgd));
    }

    /** Whether every line names a place (library 1-72) and a count. */
    static boolean placed(String[] lines) {
        for (String line : lines) {
            String[] f = line.split("_", -1);
            if (f.length < 5 || !f[3].matches("[1-9]\\d?") || Integer.parseInt(f[3]) > 72 || !f[1].matches("\\d+(\\.\\d+)?")) return false;
        }
        return true;
    }

    /**
     * Adds each line's count to its product's place L<libraryid>, the stock-in's time its last stock-in (date_lastruku); a new
     * date's batch gets a Db_KcShuoMing note of that place (columnnameid, the place's column; n1, its name as the product's earlier
     * note there or the warehouse list gives it).
     */
    void stockIn(String comid, String[] lines, String now, String stamp, Object ftype) throws SQLException {
        for (String line : lines) {
            String[] f = line.split("_", -1);
            String col = "L" + f[3];
            List<Map<String, Object>> product = b.query("select `" + col + "` as n from Db_Product where comid = ? and id = ?", comid, f[0]);
            if (product.isEmpty()) continue;
            String had = nz(product.get(0).get("n") == null ? "" : product.get(0).get("n").toString());
            String sum = new BigDecimal(had.isEmpty() ? "0" : had).add(new BigDecimal(f[1])).stripTrailingZeros().toPlainString();
            b.exec("update Db_Product set `" + col + "` = ?, date_lastruku = ?, updatetime = ? where id = ?", sum, now, stamp, f[0]);
            if (f[4].isEmpty() || f[4].equals("0")) {
                List<Map<String, Object>> place = b.query("select coalesce((select nullif(n1, '') from Db_KcShuoMing where comid = ? and productid = ?"
                        + " and libraryid = ? order by id desc limit 1), (select name from Library where comid = ? and parentid <> 0 and columnid = ?), '')"
                        + " as n1", comid, f[0], f[3], comid, f[3]);
                b.exec("insert into Db_KcShuoMing (comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime,"
                        + " ftype) values (?, ?, ?, ?, ?, ?, '0', ?, ?, ?, ?)", comid, f[0], f[3], place.get(0).get("n1"), f[2], f[2], f[3], now, stamp, ftype);
            }
        }
    }

    /** Each line of stock-in order id (num) as a booked movement of type_dj 1 (采购) or 3 (生产): its count at its place L<libraryid>. */
    private void moved(String comid, String[] lines, Object id, Object num, String type, Map<String, String> p, String now, String stamp) throws SQLException {
        for (String line : lines) {
            String[] f = line.split("_", -1);
            move(comid, f[0], id, num, type, f[3], f[1], nz(p.get("currentuserid")), now, stamp);
        }
    }

    /** One booked movement (state_dj 1) of order id (num) of type_dj type: count of product at place L<place>, the others 0. */
    void move(String comid, Object product, Object id, Object num, String type, String place, String count, Object createid, String now, String stamp)
            throws SQLException {
        StringBuilder places = new StringBuilder();
        List<Object> args = new java.util.ArrayList<>(java.util.Arrays.asList(comid, product, String.valueOf(id), num, type, now, createid, now, stamp));
        for (int i = 1; i <= 72; i++) {
            places.append(", L").append(i);
            args.add(String.valueOf(i).equals(place) ? count : "0");
        }
        b.exec("insert into Db_KcBianDong (comid, customerid, productid, id_dj, num_dj, type_dj, state_dj, date_churuku, senddate, createid,"
                + " createdate, updatetime, unittype" + places + ") values (?, '', ?, ?, ?, ?, '1', ?, '', ?, ?, ?, '1'" + ", ?".repeat(72) + ")", args.toArray());
    }

    /** Save_xiaoshouwuliutuihuo_new: the pick-up waybill the carrier hands over, as the client filled it in. */
    String pickUp(Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid"));
        if (!b.query("select id from Db_WuLiuOrder where comid = ? and expressnum = ?", comid, nz(p.get("expressnum"))).isEmpty()) {
            return b.envelope(false, "该物流单号已存在，请修改物流单号后重新保存", "");
        }
        String[] cols = {"logisticsid", "logisticsname", "logisticsstr", "expressnum", "province", "city", "area", "address", "takeuser",
                "takephone", "agencyprice", "carryfee", "paytype", "bak", "address_sh", "senddate_real", "type_tihuo", "wd_tihuo",
                "name_products", "pack_products", "money_insure", "type_money", "weight", "volume", "rate", "fahuorenphone"};
        StringBuilder names = new StringBuilder("comid, fahuouser, checkjian, createid, createdate, type2, churuku_state, isprinted, updatetime");
        Object[] args = new Object[9 + cols.length];
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Object[] head = {comid, nz(p.get("fahuoren")), nz(p.get("jian")), nz(p.get("userid")), now, "1", "1", "0", b.stamp()};
        System.arraycopy(head, 0, args, 0, head.length);
        for (int i = 0; i < cols.length; i++) {
            names.append(", ").append(cols[i]);
            args[head.length + i] = nz(p.get(cols[i]));
        }
        b.exec("insert into Db_WuLiuOrder (" + names + ") values (?" + ", ?".repeat(args.length - 1) + ")", args);
        return b.envelope(true, "保存成功", "");
    }

    /** Get_OrderByOrderids: the orders of orderids as they stand, in the sync's fields (state as its text). */
    String ordersOf(Map<String, String> p) throws SQLException {
        List<String> ids = List.of(nz(p.get("orderids")).split(","));
        List<Map<String, Object>> rows = b.query("select * from Db_XsOrder where comid = ? and id in (" + "?,".repeat(ids.size()).replaceAll(",$", "")
                + ")", java.util.stream.Stream.concat(java.util.stream.Stream.of(nz(p.get("comid"))), ids.stream()).toArray());
        for (Map<String, Object> row : rows) {
            row.put("state", Backend.ORDER_STATE_NAMES.getOrDefault(String.valueOf(row.get("stateint")), ""));
            for (String[] n : Backend.CACHE_NAMES) if (n[0].equals("Db_XsOrder")) row.put(n[1], row.get(n[2]));
            for (String[] n : Backend.CACHE_LISTS) {
                if (n[0].equals("Db_XsOrder")) row.put(n[1], nz((String) row.get(n[2])).isBlank() ? null : JsonParser.parseString((String) row.get(n[2])));
            }
        }
        return b.envelope(true, "", Map.of("count", "" + rows.size(), "count_domino", "" + Backend.COUNT_DOMINO, "detail", rows));
    }

    /**
     * Save_YuandanTuihuo_New (原单返货): the carrier brings a shipped order (4) back under a new waybill, kept as a Db_WuLiuOrder
     * row naming the old one; the order waits to be handed to stock (17 退货待交库).
     */
    String returnByCarrier(Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), id = nz(p.get("orderid_old"));
        List<Map<String, Object>> order = b.query("select customerid, stateint from Db_XsOrder where comid = ? and id = ?", comid, id);
        if (order.isEmpty() || !"4".equals(String.valueOf(order.get(0).get("stateint")))) return b.envelope(false, "该订单不是已发货订单", "");
        if (!b.query("select id from Db_WuLiuOrder where comid = ? and expressnum = ?", comid, nz(p.get("expressnum"))).isEmpty()) {
            return b.envelope(false, "该物流单号已存在，请修改物流单号后重新保存", "");
        }
        List<Map<String, Object>> old = b.query("select logisticsid, logisticsname from Db_WuLiuOrder where id = ?", nz(p.get("ordersendinfoid")));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), stamp = b.stamp();
        b.exec("insert into Db_WuLiuOrder (comid, customerid, orderid, logisticsid, logisticsname, expressnum, carryfee, checkjian, bak,"
                + " fahuouser, createdate, isdsyd, ordersendinfoid_old, expressnum_old, ordernum_old, churuku_state, updatetime)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '1', ?, ?, ?, '0', ?)", comid, order.get(0).get("customerid"), id,
                old.isEmpty() ? "" : old.get(0).get("logisticsid"), old.isEmpty() ? "" : old.get(0).get("logisticsname"),
                nz(p.get("expressnum")), nz(p.get("carryfee")), nz(p.get("checkjian")), nz(p.get("bak")), nz(p.get("currentusername")), now,
                nz(p.get("ordersendinfoid")), nz(p.get("expressnum_old")), nz(p.get("ordernum_old")), stamp);
        b.exec("update Db_XsOrder set stateint = '17', updatetime = ? where id = ?", stamp, id);
        return b.envelope(true, "保存成功", "");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
