// The cashier's money of the backend stand-in (出纳). Gen B: a petty-cash box is a Db_KeMu row of type 2
// whose balance_jk is what it holds; alterExpenseType adds or renames one, goldVaultReceipt takes money into one (a
// Db_BankLiuShui row, directiontype 6, on the receiving account, whose balance rises too); saveAgencypriceWithOther
// books other income, such as interest, on an account. Legacy: the 现金银行账 list's total (GetCacheInfo_Bankcard) and the
// payments to staff of what StaffDue (seed/cash2.sql) holds.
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
        if (method.equals("saveAgencypriceWithOther")) {
            // 利息收款: other income (direction, directiontype 0) of money on account bankcardid; replies the one flow row
            if (Double.parseDouble(nz(p.get("money")).isEmpty() ? "0" : p.get("money")) == 0) return b.envelope(false, "请输入收款金额", "");
            return b.envelope(true, "保存成功", gson.toJson(flow(comid, p, nz(p.get("directiontype")), "", "", now).get(0)));
        }
        // goldVaultReceipt: money paid in by user directionid to box jkid, received on account bankcardid
        double money = Double.parseDouble(nz(p.get("money")).isEmpty() ? "0" : p.get("money"));
        if (money == 0) return b.envelope(false, "请输入收款金额", "");
        List<Map<String, Object>> box = b.query("select id from Db_KeMu where id = ? and comid = ? and type = '2'", nz(p.get("jkid")), comid);
        if (box.isEmpty()) return b.envelope(false, "小金库不存在", "");
        List<Map<String, Object>> rows = flow(comid, p, "6", nz(p.get("jkname")), nz(p.get("jkid")), now);
        b.exec("update Db_KeMu set balance_jk = ifnull(balance_jk, 0) + ?, updatetime = ? where id = ?", money, b.stamp(), nz(p.get("jkid")));
        return b.envelope(true, "保存成功", gson.toJson(rows));
    }

    /** A Db_BankLiuShui row of money on account bankcardid (directiontype type, yongtu, skipids), which the account's balance takes. */
    private List<Map<String, Object>> flow(String comid, Map<String, String> p, String type, String yongtu, String skipids, String now) throws SQLException {
        String t = b.stamp();
        b.exec("insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, yongtu, skipids,"
                        + " createid, createdate, ischeck, money_used, updatetime) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '0', ?)", comid,
                nz(p.get("bankcardid")), nz(p.get("money")), nz(p.get("shouxufei")), nz(p.get("direction")), nz(p.get("directionid")), type,
                nz(p.get("bak")), yongtu, skipids, nz(p.get("currentuserid")), now, p.getOrDefault("ischeck", "0"), t);
        Object row = b.query("select last_insert_rowid() as id").get(0).get("id");
        b.exec("update Db_BankLiuShui set num = ? where id = ?", "LS" + row, row);
        b.exec("update Db_Card set money = ifnull(money, 0) + ?, updatetime = ? where id = ? and comid = ?",
                Double.parseDouble(nz(p.get("money"))), t, nz(p.get("bankcardid")), comid);
        return b.query("select * from Db_BankLiuShui where id = ?", row);
    }

    /** Kinds of StaffDue (seed/cash2.sql), by id - 1, as the legacy 付款 screens name them. */
    static final String[] KINDS = {"报销", "借款", "提成", "小金库", "先付运费", "奖励"};

    /**
     * Legacy: GetCacheInfo_Bankcard (the sync act's accounts, with allmoney, the company's money on its shown accounts); staff
     * payments from StaffDue: the lists of staff awaiting expense claims (FindUserExpense_Head) and loans (Find_UserJiekuanmoney;
     * isall 1, 员工借款's 显示全部: every member of staff in StaffDue, those owed none too; page maxid of fcount rows, all without fcount),
     * a person's amounts by kind (GetUserMoney_dzf, kind type first), and the payments: Save_BankCardReceiveBydetail (detail
     * kind_money,…), Save_BankCardReceive_Baoxiao / _Jiekuan (changemoney of kind 1 / 2), Save_BankCardPay (other payments);
     * each is a flow row below 0 (directiontype 1 staff, 0 other) on the cash account (receipttype 现金) or bankcardid.
     */
    String legacy(String act, Map<String, String> p) throws SQLException {
        String com = nz(p.getOrDefault("companyid", p.get("comid")));
        switch (act) {
            case "FindUserExpense_Head":
            case "Find_UserJiekuanmoney": {
                String kind = act.equals("FindUserExpense_Head") ? "1" : "2";
                long size = nz(p.get("fcount")).isEmpty() ? -1 : Long.parseLong(p.get("fcount"));
                long page = nz(p.get("maxid")).isEmpty() ? 1 : Long.parseLong(p.get("maxid"));
                return b.envelope(true, "", b.query("select u.userid || '' as userid, u.username, u.headimg, '' as sxf, '' as type,"
                        + " printf('%g', total(case when d.kind = ? then d.money - d.paid end)) as money_dzf, printf('%g', total(case when d.kind = ?"
                        + " then d.money - d.paid end)) as jiekuanmoney_dzf, printf('%g', total(d.money - d.paid)) as allmoney_dzf,"
                        + " printf('%g', total(case when d.kind = '1' then d.paid end)) as money_baoxiao_history"
                        + " from StaffDue d join Db_User u on u.userid = d.userid where d.comid = ? group by u.userid"
                        + " having ? = '1' or total(case when d.kind = ? then d.money - d.paid end) > 0 order by u.userid limit ? offset ?",
                        kind, kind, com, nz(p.get("isall")), kind, size, (page - 1) * Math.max(size, 0)));
            }
            case "GetUserMoney_dzf": {
                List<Map<String, Object>> due = b.query("select kind as id, total(money - paid) as m from StaffDue where comid = ? and userid = ?"
                        + " group by kind having total(money - paid) > 0 order by kind <> ?, kind", com, nz(p.get("yuangongid")), nz(p.get("type")));
                for (Map<String, Object> d : due) {
                    d.put("type", KINDS[Integer.parseInt(d.get("id").toString()) - 1]);
                    d.put("money_dzf", money(d.remove("m")));
                }
                return b.envelope(true, "", due);
            }
            case "Save_BankCardReceiveBydetail":
            case "Save_BankCardReceive_Baoxiao":
            case "Save_BankCardReceive_Jiekuan":
            case "Save_BankCardPay": {
                String who = nz(p.getOrDefault("yuangongid", p.get("bxrid"))), detail = act.endsWith("Bydetail") ? nz(p.get("detail"))
                        : act.endsWith("Baoxiao") ? "1_" + nz(p.get("changemoney")) : act.endsWith("Jiekuan") ? "2_" + nz(p.get("changemoney")) : "";
                double all = detail.isEmpty() ? Double.parseDouble(nz(p.get("money"))) : 0;
                for (String part : detail.isEmpty() ? new String[0] : detail.split(",")) {
                    String[] kv = part.split("_");
                    double m = Double.parseDouble(kv[1]);
                    all += m;
                    b.exec("update StaffDue set paid = paid + ? where id = (select id from StaffDue where comid = ? and userid = ? and kind = ?"
                            + " and money - paid > 0 order by id limit 1)", m, com, who, kv[0]);
                    settle(com, who, kv[0]);
                }
                if (all == 0) return b.envelope(false, "请填写不为0的付款金额", "");
                Map<String, String> q = new java.util.HashMap<>(p);
                q.put("money", "" + -all);
                q.put("directionid", who);
                q.put("currentuserid", nz(p.getOrDefault("userid", p.get("currentuserid"))));
                if ("现金".equals(p.get("receipttype"))) {
                    q.put("bankcardid", b.query("select min(id) as id from Db_Card where comid = ? and type = '0'", com).get(0).get("id").toString());
                }
                flow(com, q, who.isEmpty() ? "0" : "1", nz(p.get("receipttype2")), "", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                return b.envelope(true, "操作成功", "");
            }
            default:
                break;
        }
        Map<String, Object> d = b.cache("Db_Card", p);
        d.put("allmoney", b.query("select total(cast(money as real)) as n from Db_Card where comid = ? and ifnull(ishide, '0') = '0'",
                nz(p.get("comid"))).get(0).get("n").toString());
        return b.envelope(true, "", d);
    }

    /**
     * The claims (Expense, kind 1 报销) or loans (2 借款, ftype -1) of userid approved and awaiting payment (state 1) that what he is
     * still owed of the kind no longer covers are paid (2), the oldest first.
     */
    private void settle(String com, String userid, String kind) throws SQLException {
        String ofKind = " and state = '1' and case ? when '1' then ftype not in ('-1', '-2') when '2' then ftype = '-1' else 0 end";
        double owed = ((Number) b.query("select total(money - paid) as m from StaffDue where comid = ? and userid = ? and kind = ?", com, userid, kind)
                .get(0).get("m")).doubleValue();
        double open = ((Number) b.query("select total(allmoney + 0) as m from Expense where comid = ? and userid = ?" + ofKind, com, userid, kind)
                .get(0).get("m")).doubleValue();
        for (Map<String, Object> c : b.query("select id, allmoney + 0 as m from Expense where comid = ? and userid = ?" + ofKind
                + " order by createdate, id", com, userid, kind)) {
            open -= ((Number) c.get("m")).doubleValue();
            if (open < owed - 1e-9) return;
            b.exec("update Expense set state = '2' where id = ?", c.get("id"));
        }
    }

    /** An amount as the screens show it: 300.0 as "300". */
    private static String money(Object m) {
        return new java.math.BigDecimal(m.toString()).stripTrailingZeros().toPlainString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
