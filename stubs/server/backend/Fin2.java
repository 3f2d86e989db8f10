// Accounts and admin of the backend stand-in, second pass (issues 19 and 20). Gen B 其他应收 (ActivityOtherShenqing, job 59):
// otherCollection (a member of staff, directiontype 1), handleOtherMoney (module_type 4 a customer, 2; 5 a carrier, 3) and
// reduceCgdPayable (供应商优惠, a supplier, 4) each keep a request in Db_ShenHeOrder (acttype 11, moneytype of the party as
// R.array.moneytypename numbers them: 5 提成应付款, 4 客户欠款应收款, 2 代收应收款, 0 采购应付款; its vouchers as the upload's file
// names). Sent without state_shenhe it awaits the accountant (102); sent passed (100) it takes effect at once: the staff
// member's other receivable (Db_User.money_other_ysk) or the customer's (Db_KeHu.money_other) rises by money, the supplier's
// payable (Db_Gys.money_payable) falls by it; a carrier's is only kept. The reply is the row as a list.
package backend;

import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.Map;

class Fin2 {
    private final Backend b;

    Fin2(Backend b) {
        this.b = b;
    }

    /** The reply of a Gen B method of these, or null for another method. */
    String tools(String method, Map<String, String> p) throws SQLException {
        // party: directiontype, moneytype, and the column that a passed request changes (with its sign), if any
        String[] party;
        if (method.equals("otherCollection")) party = new String[]{"1", "5", "update Db_User set money_other_ysk = ifnull(money_other_ysk, 0) + ? where userid = ?"};
        else if (method.equals("reduceCgdPayable")) party = new String[]{"4", "0", "update Db_Gys set money_payable = ifnull(money_payable, 0) - ? where id = ?"};
        else if (method.equals("handleOtherMoney") && "5".equals(p.get("module_type"))) party = new String[]{"3", "2", null};
        else if (method.equals("handleOtherMoney")) party = new String[]{"2", "4", "update Db_KeHu set money_other = ifnull(money_other, 0) + ? where customerid = ?"};
        else return null;
        String money = nz(p.get("money")), state = nz(p.get("state_shenhe")).isEmpty() ? "102" : p.get("state_shenhe"), t = b.stamp();
        String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        b.exec("insert into Db_ShenHeOrder (comid, moneytype, acttype, money, money_wzf, money_used, state, state_shenhe, userids_shenhe, touserids,"
                        + " directionid, directiontype, directionname, bak, imgs, detail_shenhelog, hasread, reply_array, createid, createdate,"
                        + " datetime_insert, updatetime) values (?, ?, '11', ?, '0', '0', '0', ?, ?, ?, ?, ?, ?, ?, ?, ?, '', '[]', ?, ?, ?, ?)",
                nz(p.get("comid")), party[1], money, state, nz(p.get("userids_shenhe")), nz(p.get("touserids")), nz(p.get("directionid")),
                party[0], nz(p.get("directionname")), nz(p.get("bak")), Backend.files(p), nz(p.get("detail_shenhelog")),
                nz(p.get("currentuserid")), now, now, t);
        Object id = b.query("select last_insert_rowid() as id").get(0).get("id");
        b.exec("update Db_ShenHeOrder set num = ? where id = ?", "QT" + id, id);
        if (state.equals("100") && party[2] != null) b.exec(party[2].replace(" where", ", updatetime = ? where"), money, t, nz(p.get("directionid")));
        return b.envelope(true, "提交成功", new GsonBuilder().serializeNulls().create().toJson(b.query("select * from Db_ShenHeOrder where id = ?", id)));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
