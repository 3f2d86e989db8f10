// Shipping and warehouse issue of the backend stand-in (Gen B named methods on Db_XsOrder / Db_WuLiuOrder):
// 仓管's 完成备货 (outOfLibrary) takes an order 0/2 备货中 → 1 已完成备货 (等待出库); 发货管理's 领货 (beiHuo) 0/1 → 3
// (待发货); 录单 (faHuoWithFile) 3 → 4 已发货,
// faHuoWithFile keeping each waybill as a Db_WuLiuOrder row (发货单); repairLogisticsFaHuo changes a waybill.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class Ship {
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Ship(Backend b) {
        this.b = b;
    }

    /** The reply of a Gen B shipping method. */
    String tools(String method, Map<String, String> p) throws SQLException, IOException {
        String comid = nz(p.get("comid")), user = nz(p.get("currentusername")), now = now();
        switch (method) {
            case "check_kuCunNew02": // the orders of orderIds as they stand
                return b.envelope(true, "", gson.toJson(orders(comid, nz(p.get("orderIds")))));
            case "beiHuo":
                return move(comid, p.get("id"), "0,1", "3", "takecheckusername = ?, takecheckdate = ?", p.get("jian"), user, now);
            case "outOfLibrary":
                return move(comid, p.get("id"), "0,2", "1", "storecheckusername = ?, storecheckdate = ?", p.get("jian"), user, now);
            case "faHuoWithFile":
                return faHuo(comid, p, user, now, 15);
            case "repairLogisticsFaHuo":
                return repair(comid, p);
            default:
                return null;
        }
    }

    /**
     * The reply of a legacy act: Save_OrderCarryfee (发货员's 发货, its detail's carrier name at 6; acttype 1: 修改运费分摊), Store_Check_New
     * (仓管's 等待出库, as outOfLibrary), or
     * Check_OrderSendinfoExpressnum: how many kept waybills have one of the numbers of detail (name_number, ...).
     */
    String legacy(String act, Map<String, String> p) throws SQLException, IOException {
        String comid = nz(p.get("comid"));
        if (act.equals("Save_OrderCarryfee") && "1".equals(p.get("acttype"))) return shares(comid, p);
        if (act.equals("Save_OrderCarryfee")) return faHuo(comid, p, nz(p.get("currentusername")), now(), 6);
        if (act.equals("Store_Check_New")) return tools("outOfLibrary", p);
        List<String> ids = new ArrayList<>();
        Map<String, Object> data = new java.util.LinkedHashMap<>(Map.of("logisticsname", "", "expressnum", ""));
        for (String item : nz(p.get("detail")).split(Pattern.quote(Backend.DOUHAO))) {
            String[] f = item.split(Pattern.quote(Backend.XIAHUA), -1);
            if (f.length < 2) continue;
            for (Map<String, Object> w : b.query("select id, logisticsname, expressnum from Db_WuLiuOrder where comid = ? and expressnum = ?", comid, f[1])) {
                ids.add(String.valueOf(w.get("id")));
                data.put("logisticsname", w.get("logisticsname"));
                data.put("expressnum", w.get("expressnum"));
            }
        }
        data.put("count", String.valueOf(ids.size()));
        data.put("sendinfoids", String.join(",", ids));
        return b.envelope(true, "", data);
    }

    /** Order id from one of the states `from` to `to`, its count of pieces and who did it; replies the order. */
    private String move(String comid, String id, String from, String to, String who, String jian, String user, String now)
            throws SQLException {
        List<Map<String, Object>> order = orders(comid, nz(id));
        if (order.isEmpty() || !List.of(from.split(",")).contains(String.valueOf(order.get(0).get("stateint")))) {
            return b.envelope(false, "订单状态已改变", "");
        }
        b.exec("update Db_XsOrder set stateint = ?, checkjian = ?, " + who + ", updatetime = ? where id = ?",
                to, nz(jian).isEmpty() ? nz((String) order.get(0).get("checkjian")) : jian, user, now, stamp(), id);
        return b.envelope(true, "操作成功", gson.toJson(orders(comid, id)));
    }

    /**
     * The waybills of `detail` (expressnum, checkjian, carryfee, paytype, agencyprice, logisticsid, paytype's code, rate type, weight, volume,
     * ..., the carrier's name at nameAt)
     * for the orders `orderids` (state 3): one Db_WuLiuOrder each (no 原单返货, isdsyd 0), with its photo (file i), and the orders go to 4 已发货.
     */
    private String faHuo(String comid, Map<String, String> p, String user, String now, int nameAt) throws SQLException, IOException {
        List<Map<String, Object>> orders = orders(comid, nz(p.get("orderids")));
        if (orders.isEmpty()) return b.envelope(false, "订单不存在", "");
        for (Map<String, Object> o : orders) {
            if (!"3".equals(String.valueOf(o.get("stateint")))) return b.envelope(false, o.get("num") + " 不是待发货订单", "");
        }
        List<String> nums = new ArrayList<>();
        for (Map<String, Object> o : orders) nums.add(String.valueOf(o.get("num")));
        Map<String, Object> first = orders.get(0);
        String[] items = nz(p.get("detail")).split(Pattern.quote(Backend.DOUHAO));
        for (int i = 0; i < items.length; i++) {
            String[] f = items[i].split(Pattern.quote(Backend.XIAHUA), -1);
            if (f.length <= nameAt) continue;
            b.exec("insert into Db_WuLiuOrder (comid, customerid, orderid, ordernum, logisticsid, logisticsname, expressnum,"
                            + " checkjian, carryfee, paytype, agencyprice, rate_type, weight, volume, senddate, senddate_real,"
                            + " logistics_wd, fahuouser, fahuouserid, takeuser, takephone, address, createid, createdate, imgs,"
                            + " type, isprinted, count_print, isdsyd, reply_array, updatetime) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                            + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '0', '0', '0', '0', '[]', ?)",
                    comid, first.get("customerid"), nz(p.get("orderids")), String.join(",", nums), f[5],
                    f[nameAt], f[0], f[1], f[2], f[3], f[4], nameAt == 15 ? f[7] : "", nameAt == 15 ? f[8] : "",
                    nameAt == 15 ? f[9] : "", nz(p.get("senddate")).isEmpty() ? nz(p.get("senddate_real")) : p.get("senddate"), now,
                    nz(p.get("logistics_wd")), user, nz(p.get("currentuserid")), first.get("takeuser"), first.get("takephone"),
                    first.get("address"), nz(p.get("currentuserid")), now, photo(p, i), stamp());
        }
        for (Map<String, Object> o : orders) {
            b.exec("update Db_XsOrder set stateint = '4', fahuousername = ?, senddate = ?, senddate_real = ?, updatetime = ?"
                    + " where id = ?", user, nz(p.get("senddate")).isEmpty() ? nz(p.get("senddate_real")) : p.get("senddate"), now,
                    stamp(), o.get("id"));
        }
        return b.envelope(true, "发货成功", nameAt == 15 ? nz(p.get("orderids")) : "");
    }

    /**
     * 修改运费分摊 (acttype 1) of the orders orderids, in whatever state they are: their freight rule as 销售开单 keeps it
     * (carryfeetypedetail2 bearer_fee_feebearer_fee2_fee2bearer, none: 3, shared by the percents of carryfeetypedetail1,
     * customer_company_salesperson; carryfeetypedetail3/4 bearer_percent of the excess) and their comments replylist.
     * Replies the orders as the legacy lists read them (their JSON-text columns as lists).
     */
    private String shares(String comid, Map<String, String> p) throws SQLException {
        List<Map<String, Object>> orders = orders(comid, nz(p.get("orderids")));
        if (orders.isEmpty()) return b.envelope(false, "订单不存在", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            b.exec("update Db_XsOrder set carryfeecdtype = ifnull(nullif(g ->> 0, ''), '3'), fixedcarryfee = ifnull(nullif(g ->> 1, ''), '0'),"
                    + " fixedcarryfeecdtype = ifnull(nullif(g ->> 2, ''), '-1'), fixedcarryfee2 = ifnull(nullif(g ->> 3, ''), '0'),"
                    + " fixedcarryfeecdtype2 = ifnull(nullif(g ->> 4, ''), '-1'), fixedcarryfeecdtype3 = ifnull(nullif(d3 ->> 0, ''), '-1'),"
                    + " fixedcarryfeepercent = ifnull(nullif(d3 ->> 1, ''), '0'), fixedcarryfeecdtype4 = ifnull(nullif(d4 ->> 0, ''), '-1'),"
                    + " fixedcarryfeepercent4 = ifnull(nullif(d4 ->> 1, ''), '0'), carryfeepercent0 = ifnull(nullif(c ->> 0, ''), '0'),"
                    + " carryfeepercent1 = ifnull(nullif(c ->> 1, ''), '0'), carryfeepercent2 = ifnull(nullif(c ->> 2, ''), '0'),"
                    + " reply_array = coalesce(?, reply_array), updatetime = ? from (select '[\"' || replace(?, '_', '\",\"') || '\"]' as g,"
                    + " '[\"' || replace(?, '_', '\",\"') || '\"]' as d3, '[\"' || replace(?, '_', '\",\"') || '\"]' as d4,"
                    + " '[\"' || replace(?, '_', '\",\"') || '\"]' as c) where id = ?", p.get("replylist"), stamp(),
                    nz(p.get("carryfeetypedetail2")), nz(p.get("carryfeetypedetail3")), nz(p.get("carryfeetypedetail4")),
                    nz(p.get("carryfeetypedetail1")), o.get("id"));
            Map<String, Object> row = b.query("select * from Db_XsOrder where id = ?", o.get("id")).get(0);
            for (String[] n : Backend.CACHE_LISTS) {
                if (n[0].equals("Db_XsOrder")) row.put(n[1], nz((String) row.get(n[2])).isBlank() ? null : JsonParser.parseString((String) row.get(n[2])));
            }
            row.put("state", Backend.ORDER_STATE_NAMES.getOrDefault(String.valueOf(row.get("stateint")), ""));
            rows.add(row);
        }
        return b.envelope(true, "修改成功", gson.toJson(rows));
    }

    /**
     * A waybill's new number, carrier, pieces or freight (fields named as its columns), or, as 修改物流 sends them, waybill
     * sendinfoid's detail (录单's fields: number, pieces, freight, pay type, cash to collect, carrier id, ..., its name at 15).
     */
    private String repair(String comid, Map<String, String> sent) throws SQLException {
        Map<String, String> p = new java.util.HashMap<>(sent);
        String id = nz(p.getOrDefault("id", p.get("sendinfoid")));
        if (b.query("select id from Db_WuLiuOrder where id = ? and comid = ?", id, comid).isEmpty()) {
            return b.envelope(false, "物流单不存在", "");
        }
        String[] f = nz(p.get("detail")).split(Pattern.quote(Backend.DOUHAO))[0].split(Pattern.quote(Backend.XIAHUA), -1);
        String[] cols = {"expressnum", "checkjian", "carryfee", "paytype", "agencyprice", "logisticsid"};
        for (int i = 0; f.length > 15 && i < cols.length; i++) p.put(cols[i], f[i]);
        if (f.length > 15) p.put("logisticsname", f[15]);
        for (String col : new String[]{"expressnum", "logisticsid", "logisticsname", "checkjian", "carryfee", "paytype", "agencyprice", "logistics_wd"}) {
            if (p.containsKey(col)) b.exec("update Db_WuLiuOrder set " + col + " = ? where id = ?", p.get(col), id);
        }
        b.exec("update Db_WuLiuOrder set updatetime = ? where id = ?", stamp(), id);
        return b.envelope(true, "修改成功", gson.toJson(b.query("select * from Db_WuLiuOrder where id = ?", id)));
    }

    private List<Map<String, Object>> orders(String comid, String ids) throws SQLException {
        List<Object> args = new ArrayList<>();
        args.add(comid);
        StringBuilder in = new StringBuilder();
        for (String id : ids.split(",")) {
            if (id.isBlank()) continue;
            in.append(in.length() == 0 ? "?" : ", ?");
            args.add(id.trim());
        }
        if (in.length() == 0) return new ArrayList<>();
        return b.query("select * from Db_XsOrder where comid = ? and id in (" + in + ")", args.toArray());
    }

    /** Waybill i's photo, file i as uploaded, kept under a name of its own that the stand-in serves (/download/<name>); "" without one. */
    private String photo(Map<String, String> p, int i) throws IOException {
        String name = nz(p.get("file" + i)).replaceAll("^<file (.*), \\d+ bytes>$", "$1"), kept = stamp() + "-" + i + "-" + name;
        if (name.isEmpty() || !Files.isRegularFile(b.uploads.resolve(name))) return name;
        Files.copy(b.uploads.resolve(name), b.uploads.resolve(kept));
        return "/download/" + kept;
    }

    private static String stamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
