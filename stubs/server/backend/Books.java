// The accountant's screens of the backend stand-in. 工资核算 → 在职人员 (Activity_GongZi_InjobUser):
// GetUserNameMobile type 22 (2 without its src) lists the company's staff in post, by name or mobile, 15 a page (maxid the page).
// The carriers' monthly freight (FindYuejieyunfei, Yuejieyunfei_Pzfk) are seed/acts/*.sql. Gen B 员工往来: adjustSalary
// (工资奖金, moneytype 16, acttype 11) and payPayableMoney (发起支付 of what a member of staff is owed, moneytype 5, acttype 2) keep a
// request in Db_ShenHeOrder awaiting approval (102, or state_shenhe as sent); passed (100) at once, the salary raises his payable
// (Db_User.money_payable), the payment his money being paid (money_paying; awaiting approval money_paying_kj). A second salary request while one awaits approval is
// refused unless savetype 1 (覆盖) replaces it. 结转至其他用户: payableCarryForward (返利差价, money_payable), ziTiCarryForward
// (自提货款, money_zitifu) and carryFeeCarryForward (现付运费, money_xianfu) move money from staff directionid to jz_directionid
// (no more than he holds), kept as two passed Db_ShenHeOrder rows (acttype 5 out, 6 in).
package backend;

import static backend.Backend.nz;

import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.Map;

class Books {
    private final Backend b;

    Books(Backend b) {
        this.b = b;
    }

    /** The reply of a Gen B method of these, or null for another method. */
    String tools(String method, Map<String, String> p) throws SQLException {
        String carried = Map.of("payableCarryForward", "money_payable", "ziTiCarryForward", "money_zitifu", "carryFeeCarryForward", "money_xianfu")
                .get(method);
        if (carried != null) return carryForward(carried, p);
        boolean salary = method.equals("adjustSalary");
        if (!salary && !method.equals("payPayableMoney")) return null;
        String comid = nz(p.get("comid")), staff = nz(p.get("directionid")), money = nz(p.get("money")), t = b.stamp();
        String state = nz(p.get("state_shenhe")).isEmpty() ? "102" : p.get("state_shenhe"), moneytype = salary ? "16" : "5";
        String pending = "from Db_ShenHeOrder where comid = ? and moneytype = '16' and acttype = '11' and directionid = ? and state_shenhe not in ('100', '101')";
        if (salary && !b.query("select id " + pending, comid, staff).isEmpty()) {
            if (!"1".equals(p.get("savetype"))) return b.envelope(false, "用户已有正在审核的工资奖金", "");
            b.exec("delete " + pending, comid, staff);
        }
        b.exec("insert into Db_ShenHeOrder (comid, moneytype, acttype, money, money_wzf, money_used, state, state_shenhe, userids_shenhe, touserids,"
                        + " directionid, directiontype, directionname, bak, imgs, detail_shenhelog, hasread, reply_array, createid, createdate,"
                        + " datetime_insert, updatetime) values (?, ?, ?, ?, '0', '0', '0', ?, ?, ?, ?, '1', ?, ?, '', ?, '', '[]', ?, ?, ?, ?)",
                comid, moneytype, salary ? "11" : "2", money, state, nz(p.get("userids_shenhe")), nz(p.get("touserids")), staff,
                nz(p.get("directionname")), nz(p.get("bak")), nz(p.get("detail_shenhelog")), nz(p.get("currentuserid")), Backend.now(),
                nz(p.get("datetime_insert")).isEmpty() ? Backend.now() : p.get("datetime_insert"), t);
        Object id = b.query("select last_insert_rowid() as id").get(0).get("id");
        b.exec("update Db_ShenHeOrder set num = ? where id = ?", (salary ? "GZ" : "FK") + id, id);
        String column = state.equals("100") ? (salary ? "money_payable" : "money_paying") : salary ? null : "money_paying_kj";
        if (column != null) {
            b.exec("update Db_User set " + column + " = ifnull(" + column + ", 0) + ?, updatetime = ? where userid = ? and comid = ?", money, t, staff, comid);
        }
        return b.envelope(true, "提交成功", new GsonBuilder().serializeNulls().create().toJson(b.query("select * from Db_ShenHeOrder where id = ?", id)));
    }

    /** The reply of a legacy act of these, or null for another act. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        if (!act.equals("GetUserNameMobile") || !("22".equals(p.get("type")) || "2".equals(p.get("type")))) return null;
        int page = Math.max(1, Integer.parseInt(nz(p.get("maxid")).isEmpty() ? "1" : p.get("maxid")));
        String kw = "%" + nz(p.get("kw")) + "%";
        java.util.List<Object> args = new java.util.ArrayList<>(java.util.List.of(nz(p.get("companyid")), kw, kw));
        String filter = Attend.filter(p, args);
        args.add((page - 1) * 15);
        return b.envelope(true, "", b.query("select '' || userid as id, '' || userid as userid, username, mobile, ifnull(headimg, '') as headimg,"
                + " isywy, postid_ty from Db_User where comid = ? and " + Org.IN_POST + " and (username like ? or mobile like ?)"
                + filter + " order by userid limit 15 offset ?", args.toArray()));
    }

    private String carryForward(String column, Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), from = nz(p.get("directionid")), to = nz(p.get("jz_directionid")), money = nz(p.get("money")), t = b.stamp();
        java.util.List<Map<String, Object>> held = b.query("select ifnull(" + column + ", 0) + 0 as m from Db_User where userid = ? and comid = ?", from, comid);
        if (from.equals(to) || held.isEmpty() || !(Double.parseDouble(money.isEmpty() ? "0" : money) > 0)
                || Double.parseDouble(money) > ((Number) held.get(0).get("m")).doubleValue()) {
            return b.envelope(false, "结转金额超出可结转金额", "");
        }
        java.util.List<Object> ids = new java.util.ArrayList<>();
        for (String[] side : new String[][]{{from, "-", "5", nz(p.get("directionname"))}, {to, "+", "6", nz(p.get("jz_directionname"))}}) {
            b.exec("update Db_User set " + column + " = ifnull(" + column + ", 0) " + side[1] + " ?, updatetime = ? where userid = ? and comid = ?", money, t, side[0], comid);
            b.exec("insert into Db_ShenHeOrder (comid, moneytype, acttype, money, state, state_shenhe, directionid, directiontype, directionname, bak,"
                            + " hasread, reply_array, createid, createdate, datetime_insert, updatetime) values (?, '5', ?, ?, '0', '100', ?, '1', ?, ?, '', '[]', ?, ?, ?, ?)",
                    comid, side[2], (side[1].equals("-") ? "-" : "") + money, side[0], side[3], nz(p.get("bak")), nz(p.get("currentuserid")), Backend.now(), Backend.now(), t);
            ids.add(b.query("select last_insert_rowid() as id").get(0).get("id"));
        }
        return b.envelope(true, "保存成功", new GsonBuilder().serializeNulls().create().toJson(b.query("select * from Db_ShenHeOrder where id in (?, ?)", ids.get(0), ids.get(1))));
    }
}
