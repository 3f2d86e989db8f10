// Shipping edits of the backend stand-in (issue 16 jobs 37-38, issue 14 job 34): the legacy 发货单's 修改物流
// (Save_OrderCarryfee with acttype 2 and the waybill sendinfoid) changes the kept Db_WuLiuOrder row; the 发货单 lists'
// GetCacheInfo_Wuliu also count their waybills (count_jb).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.SQLException;
import java.util.Map;

class Dispatch {
    private final Backend b;

    Dispatch(Backend b) {
        this.b = b;
    }

    /** The reply of a legacy act of this area, or null for another act. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        if (act.equals("Save_OrderCarryfee") && "2".equals(p.get("acttype"))) return editWaybill(p);
        if (act.equals("GetCacheInfo_Wuliu") && p.containsKey("isprinted")) return waybills(p);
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
