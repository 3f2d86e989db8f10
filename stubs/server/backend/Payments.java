// The cashier's and accountant's legacy acts of the backend stand-in that one statement of seed/acts can't do:
// the 收款 / 付款 forms' payments of what is owed to staff by kind (StaffDue of seed/cash2.sql, paid through Cash's
// Save_BankCardReceiveBydetail), a carrier's monthly freight paid, an order's money received (出纳 → 待收款), the takings of
// self-collected orders handed in, a payment to staff of 代付; each keeps a Db_BankLiuShui row on the cash account (receipttype 现金)
// or bankcardid, whose balance moves by it. And the reads of the sync's shape (the flows, a user's leaders) and of a day of the staff.
package backend;

import static backend.Backend.nz;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Payments {
    private final Backend b;
    private final Cash cash;
    private final Attend attend;

    Payments(Backend b) {
        this.b = b;
        this.cash = new Cash(b);
        this.attend = new Attend(b);
    }

    /** The reply of a legacy act this class serves, or null. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        String com = nz(p.getOrDefault("companyid", p.get("comid")));
        switch (act) {
            case "Save_BankCardReceive_Ticheng": // 销售提成付款: salesman ywyid's 提成 (kind 3)
            case "Save_BankCardReceive_Xianfu": { // 现付运费付款: the freight staff baoxiaouserid paid ahead (kind 5)
                Map<String, String> q = new HashMap<>(p);
                q.put("yuangongid", nz(act.endsWith("Ticheng") ? p.get("ywyid") : p.get("baoxiaouserid")));
                q.put("detail", (act.endsWith("Ticheng") ? "3_" : "5_") + money(p.get("changemoney")));
                q.putIfAbsent("receipttype2", act.endsWith("Ticheng") ? "销售提成付款" : "现付运费付款");
                return cash.legacy("Save_BankCardReceiveBydetail", q);
            }
            case "Save_BankCardReceive_YuejieYingfu": { // 月结运费付款: carrier logisticsid's month of freight paid
                double m = money(p.get("changemoney"));
                if (m <= 0) return b.envelope(false, "请填写不为0的付款金额", "");
                flow(com, p, -m, "3", nz(p.get("logisticsid")), "月结运费付款");
                b.exec("update Db_WuLiuBianDong set money_balance_yuejie = ifnull(money_balance_yuejie, 0) - ?, money_paying = max(ifnull(money_paying, 0) - ?, 0),"
                        + " updatetime = ? where comid = ? and logisticsid = ?", m, m, b.stamp(), com, nz(p.get("logisticsid"))); // what FindYuejieyunfei owes it
                return b.envelope(true, "操作成功", "");
            }
            case "Save_BankCardReceive_Zitikuan": { // 自提货款: the takings of self-collected orders that staff skrid hands in
                double m = money(p.get("changemoney"));
                if (m <= 0) return b.envelope(false, "请填写不为0的收款金额", "");
                flow(com, p, m, "1", nz(p.get("skrid")), "自提货款");
                for (Map<String, Object> o : b.query("select id, allmoney - ifnull(money_used_zitifu, 0) as due from Db_XsOrder where comid = ?"
                        + " and sendtype1 = '3' and ctakecheckuserid = ? and allmoney - ifnull(money_used_zitifu, 0) > 0 order by createdate, id",
                        com, nz(p.get("skrid")))) {
                    double part = Math.min(m, ((Number) o.get("due")).doubleValue()); // his oldest takings handed in first (Find_zitimoney)
                    if (part <= 0) break;
                    b.exec("update Db_XsOrder set money_used_zitifu = ifnull(money_used_zitifu, 0) + ?, updatetime = ? where id = ?", part, b.stamp(), o.get("id"));
                    m -= part;
                }
                return b.envelope(true, "操作成功", "");
            }
            case "Save_BankCardReceive_Fahuoysk": { // 待收款: an order's money received; paid in full (or passed with a balance) it is 已收到款 (12)
                double m = money(p.getOrDefault("changemoney", p.get("money"))); // money, the 实收款, is sent for cash too; changemoney for 转账 only
                if (m <= 0) return b.envelope(false, "请填写不为0的收款金额", "");
                List<Map<String, Object>> o = b.query("select customerid, name, ydk, yidakuan, stateint from Db_XsOrder where id = ? and comid = ?",
                        nz(p.get("orderid")), com);
                if (o.isEmpty()) return b.envelope(false, "订单不存在", "");
                Map<String, Object> order = o.get(0);
                double paid = money(String.valueOf(order.get("yidakuan"))) + m;
                boolean done = paid + 0.001 >= money(String.valueOf(order.get("ydk"))) || "1".equals(p.get("istongguo"));
                b.exec("update Db_XsOrder set yidakuan = ?, stateint = ?, updatetime = ? where id = ?", fmt(paid),
                        done ? "12" : String.valueOf(order.get("stateint")), b.stamp(), nz(p.get("orderid")));
                b.exec("update Db_KeHu set money_receivable = ifnull(money_receivable, 0) - ?, updatetime = ? where customerid = ? and comid = ?",
                        m, b.stamp(), order.get("customerid"), com);
                Map<String, String> q = new HashMap<>(p);
                q.put("direction", String.valueOf(order.get("name")));
                flow(com, q, m, "2", String.valueOf(order.get("customerid")), "客户应收款");
                return b.envelope(true, "操作成功", "");
            }
            case "GetDayRecord": // 同事 → a day of the month table → 查看全部: each member of staff's day (the date month), as the month table reads a day
            case "getYWYRecordByDay": { // the salesmen's (type 14) or other staff's (12) day, with their visits of it (老客回访)
                java.time.LocalDate day = java.time.LocalDate.parse(nz(p.get("month")).substring(0, 10));
                List<Map<String, Object>> rows = new java.util.ArrayList<>();
                for (Map<String, Object> u : b.query("select userid, username, headimg, isywy from Db_User where comid = ? and ifnull(ishide, '') <> '1'"
                        + " order by userid", com)) {
                    if (act.equals("getYWYRecordByDay") && "14".equals(p.get("type")) != "1".equals(u.get("isywy"))) continue;
                    Map<String, Object> d = attend.dayOf(u.get("userid").toString(), com, day);
                    d.put("id", u.get("userid").toString());
                    d.put("userid", u.get("userid").toString());
                    d.put("username", u.get("username"));
                    d.put("headimg", nz((String) u.get("headimg")));
                    d.put("laokehu", b.query("select count(*) || '' as n from Sign_Record where userid = ? and createtime like ? and ifnull(customid, '') <> ''",
                            u.get("userid").toString(), day + "%").get(0).get("n"));
                    d.put("moshengkehu", "0");
                    d.put("qianzaikehu", "0");
                    rows.add(d);
                }
                return b.envelope(true, "", rows);
            }
            case "Save_Bankstatement": { // 代付 → 付款 (Activity_Cashier_FuKuan_ByMoney): money (below 0) paid to staff directionid, his balance lowered
                double m = money(p.get("money"));
                if (m == 0) return b.envelope(false, "请填写不为0的付款金额", "");
                Map<String, String> q = new HashMap<>(p);
                q.put("flowdate", nz(p.get("num")));
                flow(com, q, m, "1", nz(p.get("directionid")), "付款");
                b.exec("update Db_User set money_arrearage = ifnull(money_arrearage, 0) + ?, updatetime = ? where userid = ? and comid = ?", m, b.stamp(),
                        nz(p.get("directionid")), com); // the balance the screen keeps as money_arrearage
                return b.envelope(true, "操作成功", "");
            }
            case "GetCacheInfo_Bankstatement_Multiple": // the 对账单s' 收款 tabs: the flow sync's rows (GetCacheInfo_Bankstatement), kept and filtered in greenDAO
                return b.envelope(true, "", b.cache("Db_BankLiuShui", p));
            case "GetCacheInfo_User_Leaderusers": { // 我的 → 费用's approval walk: user userid and the leaders above him, as the sync's users
                List<String> ids = new java.util.ArrayList<>();
                for (String id = nz(p.get("userid")); !id.isEmpty() && !id.equals("0") && !ids.contains(id); ) {
                    List<Map<String, Object>> u = b.query("select leaderuserid from Db_User where userid = ? and comid = ?", id, com);
                    if (u.isEmpty()) break;
                    ids.add(id);
                    id = nz(String.valueOf(u.get(0).get("leaderuserid"))).replace("null", "");
                }
                Map<String, Object> data = new java.util.LinkedHashMap<>();
                data.put("count", "" + ids.size());
                data.put("count_domino", "200");
                data.put("detail", ids.isEmpty() ? List.of() : b.query(false, "select * from Db_User where userid in ("
                        + ",?".repeat(ids.size()).substring(1) + ")", ids.toArray()));
                return b.envelope(true, "", data);
            }
            default:
                return null;
        }
    }

    /** A flow row of money (below 0: paid out) with counterpart id of kind type on the cash account (receipttype 现金) or bankcardid. */
    private void flow(String com, Map<String, String> p, double money, String type, String id, String yongtu) throws SQLException {
        String card = "现金".equals(p.get("receipttype")) || nz(p.get("bankcardid")).isEmpty() || "0".equals(p.get("bankcardid"))
                ? String.valueOf(b.query("select min(id) as id from Db_Card where comid = ? and type = '0'", com).get(0).get("id")) : p.get("bankcardid");
        String t = b.stamp();
        b.exec("insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, yongtu, liushui,"
                        + " createid, createdate, ischeck, money_used, updatetime) values (?, ?, ?, '0', ?, ?, ?, ?, ?, ?, ?, ?, '0', '0', ?)", com, card,
                fmt(money), nz(p.get("direction")), id, type, nz(p.get("bak")), nz(p.getOrDefault("receipttype2", yongtu)), nz(p.get("flowdate")),
                nz(p.getOrDefault("userid", p.get("currentuserid"))), Backend.now(), t);
        b.exec("update Db_BankLiuShui set num = 'LS' || id where id = last_insert_rowid()");
        b.exec("update Db_Card set money = ifnull(money, 0) + ?, updatetime = ? where id = ? and comid = ?", money, t, card, com);
    }

    private static double money(String s) {
        try {
            return Double.parseDouble(nz(s).replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 300.0 as "300". */
    private static String fmt(double m) {
        return new java.math.BigDecimal(Double.toString(m)).stripTrailingZeros().toPlainString();
    }
}
