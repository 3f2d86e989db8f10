// The cashier's petty cash (小金库) of the backend stand-in, Gen B named methods: a box is a Db_KeMu row of type 2
// whose balance_jk is what it holds; alterExpenseType adds or renames one, goldVaultReceipt takes money into one
// (a Db_BankLiuShui row, directiontype 6, on the receiving account, whose balance rises too); and the legacy
// 现金银行账 list's total (GetCacheInfo_Bankcard).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

class Cash {
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Cash(Backend b) {
        this.b = b;
    }

    /** The reply of a Gen B petty-cash method. */
    String tools(String method, Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        if (method.equals("alterExpenseType")) {
            // a new item of type (2: a petty-cash box) named ftype, or item id renamed; a name the company uses is refused
            String id = nz(p.get("id")), name = nz(p.get("ftype")).trim();
            if (name.isEmpty()) return b.envelope(false, "请输入名称", "");
            if (!b.query("select id from Db_KeMu where comid = ? and type = ? and ftype = ? and id <> ?", comid, nz(p.get("type")), name, id).isEmpty()) {
                return b.envelope(false, "该名称已存在", "");
            }
            if (id.isEmpty()) {
                b.exec("insert into Db_KeMu (comid, ftype, ishide, type, balance_jk, money_dzf_jk, bak, createid, createname, createdate, updatetime)"
                                + " values (?, ?, '0', ?, '0', '0', ?, ?, ?, ?, ?)", comid, name, nz(p.get("type")), nz(p.get("bak")),
                        nz(p.get("currentuserid")), nz(p.get("currentusername")), now, b.stamp());
                id = b.query("select last_insert_rowid() as id").get(0).get("id").toString();
            } else {
                b.exec("update Db_KeMu set ftype = ?, bak = ?, updatetime = ? where id = ? and comid = ?", name, nz(p.get("bak")), b.stamp(), id, comid);
            }
            return b.envelope(true, "保存成功", gson.toJson(b.query("select * from Db_KeMu where id = ?", id)));
        }
        // goldVaultReceipt: money paid in by user directionid to box jkid, received on account bankcardid
        double money = Double.parseDouble(nz(p.get("money")).isEmpty() ? "0" : p.get("money"));
        if (money == 0) return b.envelope(false, "请输入收款金额", "");
        List<Map<String, Object>> box = b.query("select id from Db_KeMu where id = ? and comid = ? and type = '2'", nz(p.get("jkid")), comid);
        if (box.isEmpty()) return b.envelope(false, "小金库不存在", "");
        String t = b.stamp();
        b.exec("insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, yongtu, skipids,"
                        + " createid, createdate, ischeck, money_used, updatetime) values (?, ?, ?, ?, ?, ?, '6', ?, ?, ?, ?, ?, '0', '0', ?)", comid,
                nz(p.get("bankcardid")), nz(p.get("money")), nz(p.get("shouxufei")), nz(p.get("direction")), nz(p.get("directionid")),
                nz(p.get("bak")), nz(p.get("jkname")), nz(p.get("jkid")), nz(p.get("currentuserid")), now, t);
        Object row = b.query("select last_insert_rowid() as id").get(0).get("id");
        b.exec("update Db_BankLiuShui set num = ? where id = ?", "LS" + row, row);
        b.exec("update Db_Card set money = ifnull(money, 0) + ?, updatetime = ? where id = ? and comid = ?", money, t, nz(p.get("bankcardid")), comid);
        b.exec("update Db_KeMu set balance_jk = ifnull(balance_jk, 0) + ?, updatetime = ? where id = ?", money, t, nz(p.get("jkid")));
        return b.envelope(true, "保存成功", gson.toJson(b.query("select * from Db_BankLiuShui where id = ?", row)));
    }

    /** GetCacheInfo_Bankcard: the sync act's accounts, with allmoney, the company's money on all its shown accounts. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        Map<String, Object> d = b.cache("Db_Card", p);
        d.put("allmoney", b.query("select total(cast(money as real)) as n from Db_Card where comid = ? and ifnull(ishide, '0') = '0'",
                nz(p.get("comid"))).get(0).get("n").toString());
        return b.envelope(true, "", d);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
