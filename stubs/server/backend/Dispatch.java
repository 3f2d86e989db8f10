// Shipping edits of the backend stand-in: the legacy 发货单's 修改物流
// (Save_OrderCarryfee with acttype 2 and the waybill sendinfoid) changes the kept Db_WuLiuOrder row; the 发货单 lists'
// GetCacheInfo_Wuliu also count their waybills (count_jb). The 代收货款 voucher lists (GetCacheInfo_Wuliu with isagency 1) and
// a carrier's waybills (GetCacheInfo_Order_SendinfoMultiple with tyids) keep to the carrier, print state and keyword they ask for;
// the carriers' receivables (GetCacheInfo_Logisticsdetail_com) carry their total.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Dispatch {
    private final Backend b;

    Dispatch(Backend b) {
        this.b = b;
    }

    /** The reply of a legacy act of this area, or null for another act. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        if (act.equals("Save_OrderCarryfee") && "2".equals(p.get("acttype"))) return editWaybill(p);
        if (act.equals("GetCacheInfo_Wuliu") && "1".equals(p.get("isagency"))) return vouchers(p);
        if (act.equals("GetCacheInfo_Wuliu") && p.containsKey("isprinted")) return waybills(p);
        if (act.equals("GetCacheInfo_Order_SendinfoMultiple") && !Backend.nz(p.get("tyids")).isEmpty()) return carrierWaybills(p);
        if (act.equals("GetCacheInfo_Logisticsdetail_com")) {
            Map<String, Object> data = b.cache("Db_WuLiuBianDong", p);
            data.put("allmoney_balance_agencyprice", b.query("select rtrim(rtrim(printf('%.2f', total(cast(money_balance_agencyprice as real))), '0'), '.')"
                    + " as m from Db_WuLiuBianDong where comid = ?", Backend.nz(p.get("comid"))).get(0).get("m"));
            return b.envelope(true, "", data);
        }
        return null;
    }

    /** The 发货单 lists' GetCacheInfo_Wuliu: the sync's reply and count_jb, the company's waybills of isprinted (100: all). */
    private String waybills(Map<String, String> p) throws SQLException {
        Map<String, Object> data = b.cache("Db_WuLiuOrder", p);
        String printed = Backend.nz(p.get("isprinted"));
        data.put("count_jb", String.valueOf(b.query("select count(*) as n from Db_WuLiuOrder where comid = ? and (? = '100' or ifnull(isprinted, '0') = ?)",
                Backend.nz(p.get("comid")), printed, printed).get(0).get("n")));
        return b.envelope(true, "", data);
    }

    /**
     * The 代收货款 voucher lists: the company's waybills collecting money on delivery, of the carrier named logistics and the print
     * state isprinted (0 未打印, 1 已打印, 2 不打印; empty: all), holding kw (KW_COLUMNS); count: all of them, detail: page maxid of
     * fcount, newest first.
     */
    private String vouchers(Map<String, String> p) throws SQLException {
        String name = Backend.nz(p.get("logistics")), printed = Backend.nz(p.get("isprinted")), kw = "%" + Backend.nz(p.get("kw")) + "%";
        String where = " from Db_WuLiuOrder where comid = ? and cast(ifnull(agencyprice, 0) as real) > 0 and (? = '' or logisticsname = ?)"
                + " and (? = '' or ifnull(isprinted, '0') = ?) and (" + KW_COLUMNS + ")";
        List<Object> args = new ArrayList<>(List.of(Backend.nz(p.get("comid")), name, name, printed, printed, kw, kw, kw, kw));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", String.valueOf(b.query("select count(*) as n" + where, args.toArray()).get(0).get("n")));
        long size = Backend.nz(p.get("fcount")).isEmpty() ? 15 : Long.parseLong(p.get("fcount"));
        args.add(size);
        args.add((Math.max(Long.parseLong(Backend.nz(p.get("maxid")).isEmpty() ? "1" : p.get("maxid")), 1) - 1) * size);
        data.put("detail", shaped(b.query(false, "select *" + where + " order by id desc limit ? offset ?", args.toArray())));
        return b.envelope(true, "", data);
    }

    /**
     * A carrier's waybills (出纳 / 会计 应收款 → 物流 → the carrier): those of the carriers tyids in the print state isprinted (100 or
     * empty: all), holding kw (KW_COLUMNS), after updatetime, oldest first; count_jb: all of them at any updatetime. Without kw the
     * reply is the sync of the phone's one copy of the company's waybills, which each carrier's page filters: the company's after
     * updatetime, as GetCacheInfo_Wuliu's.
     */
    private String carrierWaybills(Map<String, String> p) throws SQLException {
        String[] ids = p.get("tyids").split(",");
        String printed = Backend.nz(p.get("isprinted")), kw = "%" + Backend.nz(p.get("kw")) + "%";
        String where = " from Db_WuLiuOrder where comid = ? and logisticsid in (" + String.join(", ", Collections.nCopies(ids.length, "?"))
                + ") and (? in ('', '100') or ifnull(isprinted, '0') = ?) and (" + KW_COLUMNS + ")";
        List<Object> args = new ArrayList<>(List.of(Backend.nz(p.get("comid"))));
        args.addAll(List.of(ids));
        args.addAll(List.of(printed, printed, kw, kw, kw, kw));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count_jb", String.valueOf(b.query("select count(*) as n" + where, args.toArray()).get(0).get("n")));
        if (Backend.nz(p.get("kw")).isEmpty()) {
            data.putAll(b.cache("Db_WuLiuOrder", p));
            return b.envelope(true, "", data);
        }
        args.add(Backend.nz(p.get("updatetime")));
        List<Map<String, Object>> rows = b.query(false, "select *" + where + " and cast(updatetime as integer) > cast(? as integer)"
                + " order by cast(updatetime as integer)", args.toArray());
        data.put("count", String.valueOf(rows.size()));
        data.put("count_domino", String.valueOf(Backend.COUNT_DOMINO));
        data.put("detail", shaped(rows));
        return b.envelope(true, "", data);
    }

    /** The columns a waybill list's kw may stand in: number, order, consignee, carrier. */
    private static final String KW_COLUMNS = "ifnull(expressnum, '') like ? or ifnull(ordernum, '') like ? or ifnull(takeuser, '') like ?"
            + " or ifnull(logisticsname, '') like ?";

    private static List<Map<String, Object>> shaped(List<Map<String, Object>> rows) {
        for (Map<String, Object> row : rows) Backend.shape("Db_WuLiuOrder", row);
        return rows;
    }

    /**
     * 修改物流: waybill sendinfoid gets the carrier of detail_logistics (id_name_code), its number, freight, pay type,
     * pieces, station and date, the cash to collect of detail_wuliudan and the comments replylist (the edit noted).
     */
    private String editWaybill(Map<String, String> p) throws SQLException {
        String id = Backend.nz(p.get("sendinfoid"));
        if (b.query("select id from Db_WuLiuOrder where id = ? and comid = ?", id, Backend.nz(p.get("comid"))).isEmpty()) {
            return b.envelope(false, "物流单不存在", "");
        }
        String[] carrier = (Backend.nz(p.get("detail_logistics")) + "__").split("_", -1);
        String agencyprice = "";
        JsonArray sent = JsonParser.parseString(Backend.nz(p.get("detail_wuliudan")).isEmpty() ? "[]" : p.get("detail_wuliudan")).getAsJsonArray();
        if (sent.size() > 0) {
            JsonArray detail = sent.get(0).getAsJsonObject().getAsJsonArray("detail");
            JsonObject first = detail == null || detail.size() == 0 ? new JsonObject() : detail.get(0).getAsJsonObject();
            agencyprice = first.has("agencyprice") ? first.get("agencyprice").getAsString() : "";
        }
        b.exec("update Db_WuLiuOrder set logisticsid = ?, logisticsname = ?, logisticsstr = ?, expressnum = ?, carryfee = ?, paytype = ?,"
                        + " checkjian = ?, logistics_wd = ?, senddate_real = ?, agencyprice = ?, reply_array = ?, updatetime = ? where id = ?",
                carrier[0], carrier[1], carrier[2], Backend.nz(p.get("expressnum")), Backend.nz(p.get("carryfee")), Backend.nz(p.get("paytype")),
                Backend.nz(p.get("checkjian")), Backend.nz(p.get("logistics_wd")), Backend.nz(p.get("senddate_real")), agencyprice,
                p.getOrDefault("replylist", "[]"), b.stamp(), id);
        return b.envelope(true, "修改成功", "");
    }
}
