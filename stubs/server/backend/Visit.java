// Customer visits of the backend stand-in (seed/visit.sql): a visit is a Sign_Record row naming its customer (customid)
// and what was said (context). The legacy salesman's list of the customers about him (Activity_SaleMan_Client_Possible)
// sorts those within NEAR metres into customertype 1 his old customers not yet visited, 2 his visited ones, 3 his
// prospects (levelid 1), 4 other salesmen's old customers (kebaifang 1: no sale for 180 days, no visit for 30), 5 their
// prospects. Custome_hf, Save_CustomerCxbf and Gen B's visitCustomerWithFile keep a visit; Save_CustomerMB adds a
// prospect (state 0, awaiting approval) with its first visit. Save_Dzd_Check files a change of what a customer owes
// for approval (table Dzd_Check, 欠款余额调整 of the customer's statement), Save_Moneydzd_Check one of another book (a
// supplier's payable, …: table Zftz, as the notice centre's adjustment requests). GetUser lists 业务员管理's salesmen and
// 选择人员's staff.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Visit {
    static final double NEAR = 1000;
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Visit(Backend b) {
        this.b = b;
    }

    /** The legacy act's reply, or null when the act is not a visit one. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        switch (act) {
            case "Find_KehuByAddress":
                return b.envelope(true, "", about(p, 0));
            case "Find_KehuCountByAddress": {
                Map<String, Object> d = new LinkedHashMap<>();
                String[] keys = {"wbflkhcount", "ybflkhcount", "qzkhcount", "ybflkhqtcount", "qzkhqtcount"};
                for (int t = 1; t <= 5; t++) d.put(keys[t - 1], String.valueOf(about(p, t).size()));
                return b.envelope(true, "", List.of(d));
            }
            case "Find_WbflkhByAddress":
                return b.envelope(true, "", page(about(p, 1), p));
            case "Find_YbflkhByAddress": // type 1: other salesmen's
                return b.envelope(true, "", page(about(p, "1".equals(p.get("type")) ? 4 : 2), p));
            case "Find_QzkhByAddress":
                return b.envelope(true, "", page(about(p, "1".equals(p.get("type")) ? 5 : 3), p));
            case "Custome_hf": {
                Map<String, Object> c = customer(p.get("customid"));
                if (c == null) return b.envelope(false, "该客户不存在", "");
                if (nz(c.get("lat")).isEmpty()) { // the first visit gives the customer its place and photo
                    b.exec("update Db_KeHu set lat = ?, lng = ?, address = ?, imgs = ?, updatetime = ? where customerid = ?",
                            nz(p.get("lat")), nz(p.get("lng")), nz(p.get("address")), Backend.files(p), b.stamp(), c.get("customerid"));
                }
                keep(p, c.get("customerid"), "拜访");
                return b.envelope(true, "保存成功", "");
            }
            case "Save_CustomerCxbf": {
                Map<String, Object> c = customer(p.get("customerid"));
                if (c == null) return b.envelope(false, "该客户不存在", "");
                if (!"1".equals(kebaifang(c))) return b.envelope(false, "该客户在180天内产生过销售记录或在最近30天内被拜访过，您不能对其进行拜访", "");
                keep(p, c.get("customerid"), "拜访");
                return b.envelope(true, "保存成功", "");
            }
            case "Save_CustomerMB": {
                String comid = nz(p.get("comid")), name = nz(p.get("name"));
                if (!b.query("select customerid from Db_KeHu where comid = ? and customername = ?", comid, name).isEmpty()) {
                    return b.envelope(false, "同一县区已存在相同名称的客户", "");
                }
                b.exec("insert into Db_KeHu (comid, customername, companyname, ywyid, mobile, state, ishide, sex, bak, levelid, lat, lng, address, imgs,"
                                + " detail_wuliu, contacts_detail, createid, headuserid, count_sell, money_receivable, money_past_receivable, money_yuejun,"
                                + " debt_balance, headimg, updatetime) values (?, ?, ?, ?, ?, '0', '0', ?, ?, '1', ?, ?, ?, ?, '[]', '[]', ?, ?, '0', '0', '0', '0', '0', '', ?)",
                        comid, name, name, nz(p.get("userid")), nz(p.get("mobile")), nz(p.get("sex")), nz(p.get("bak")), nz(p.get("lat")),
                        nz(p.get("lng")), nz(p.get("address")), Backend.files(p), nz(p.get("createid")), nz(p.get("headuserid")), b.stamp());
                p.put("context", nz(p.get("bak")));
                keep(p, b.query("select last_insert_rowid() as id").get(0).get("id"), "陌生拜访");
                return b.envelope(true, "保存成功", "");
            }
            case "Save_Dzd_Check": { // 欠款余额调整 awaits approval; one already waiting is replaced only when the user agrees (fugai 1)
                String comid = nz(p.get("comid")), cid = nz(p.get("customid"));
                if (customer(cid) == null) return b.envelope(false, "该客户不存在", "");
                if (!"1".equals(p.get("fugai")) && !b.query("select id from Dzd_Check where comid = ? and customid = ? and state = '0'", comid, cid).isEmpty()) {
                    return b.envelope(false, "该客户已有待审核的欠款调整,是否覆盖?", "");
                }
                b.exec("update Dzd_Check set state = '3' where comid = ? and customid = ? and state = '0'", comid, cid);
                b.exec("insert into Dzd_Check (comid, customid, userid, money, qiankuan, memo, state, createdate) values (?, ?, ?, ?, ?, ?, '0', ?)",
                        comid, cid, nz(p.get("userid")), nz(p.get("money")), nz(p.get("qiankuan")), nz(p.get("memo")), LocalDateTime.now().format(Attend.TIME));
                return b.envelope(true, "提交成功,等待审核", b.query("select '' || d.id as id, k.customername as name, ifnull(u.username, '') as username,"
                        + " d.money, d.qiankuan, d.memo, d.state, d.createdate from Dzd_Check d join Db_KeHu k on '' || k.customerid = d.customid"
                        + " left join Db_User u on u.userid = d.userid where d.id = (select max(id) from Dzd_Check)"));
            }
            case "Save_Moneydzd_Check": { // 账目调整 of another book: an account-adjustment request (Zftz sptype 7, type as the notice centre
                // words it: 0 a supplier's payable, 3 a petty-cash box, …) awaiting the company's head; one already waiting is replaced
                // only when the user agrees (fugai 1). Find_TiaozhangInfo_dpz shows it.
                String comid = nz(p.get("comid")), type = nz(p.get("type")), id = nz(p.get("tyid"));
                String waiting = " where comid = ? and sptype = '7' and type = ? and moneytoid = ? and state = '0'";
                if (!"1".equals(p.get("fugai")) && !b.query("select id from Zftz" + waiting, comid, type, id).isEmpty()) {
                    return b.envelope(false, "该账目已有调整正在审核,是否覆盖?", "");
                }
                b.exec("update Zftz set state = '3'" + waiting, comid, type, id);
                b.exec("insert into Zftz (comid, userid, sptype, type, moneytoid, moneytoname, money, balance, handleids, createtime)"
                                + " select ?, ?, '7', ?, ?, ifnull(case ? when '0' then (select name from Db_Gys where id = ?) when '3' then"
                                + " (select ftype from Db_KeMu where id = ?) end, ''), ?, ?, ',' || headuserid || ',', ? from Db_Com where id = ?",
                        comid, nz(p.get("currentuserid")), type, id, type, id, id, nz(p.get("money")), nz(p.get("balance")),
                        LocalDateTime.now().format(Attend.TIME).substring(0, 16), comid);
                return b.envelope(true, "提交成功,等待审核", "");
            }
            case "GetUser": { // 业务员管理's lists: type 13 the salesmen of 新建业务员 (role 6), 12 the staff who are salesmen;
                // 2 (the pickers' 5, 6 and 10 alike) all the staff in post, in one page, as 选择人员 lists them
                String type = nz(p.get("type"));
                boolean staff = type.matches("2|5|6|10");
                if (!staff && !type.equals("12") && !type.equals("13")) return null;
                int size = staff ? -1 : nz(p.get("fcount")).isEmpty() ? 15 : Integer.parseInt(p.get("fcount"));
                int page = staff || nz(p.get("maxid")).isEmpty() ? 1 : Integer.parseInt(p.get("maxid"));
                String kw = "%" + nz(p.get("kw")) + "%";
                List<Object> args = new ArrayList<>(List.of(nz(p.get("companyid"))));
                if (!staff) args.addAll(List.of(type.equals("13") ? 1 : 0, nz(p.get("ishide")).isEmpty() ? "0" : p.get("ishide")));
                args.addAll(List.of(kw, kw));
                String filter = Attend.filter(p, args);
                args.addAll(List.of(size, (page - 1) * size));
                return b.envelope(true, "", b.query("select '' || userid as id, username, mobile, headimg, ifnull(sex, '') as sex, ishide, isywy, role,"
                        + " '' as departname from Db_User where comid = ? and " + (staff ? Org.IN_POST
                        : "isywy = '1' and (role = '6') = ? and ifnull(ishide, '0') = ?")
                        + " and (username like ? or mobile like ?)" + filter + " order by userid limit ? offset ?", args.toArray()));
            }
            default:
                return null;
        }
    }

    /** Gen B's reply, or null when the method is not a visit one. */
    String tools(String method, Map<String, String> p) throws SQLException {
        if (!method.equals("visitCustomerWithFile")) return null;
        // 回访 (ActivityHuiFangKeHu): the summary bak; a new photo (state 0) moves the customer to the caller's place
        Map<String, Object> c = customer(p.get("id"));
        if (c == null) return b.envelope(false, "该客户不存在", "");
        String file = nz(p.get("file")).replaceAll("^<file (.*), \\d+ bytes>$", "$1");
        if (!file.isEmpty()) {
            b.exec("update Db_KeHu set imgs = ?, lat = ?, lng = ?, address = ? where customerid = ?",
                    file, nz(p.get("lat")), nz(p.get("lng")), nz(p.get("address")), c.get("customerid"));
        }
        b.exec("update Db_KeHu set state = coalesce(nullif(?, ''), state), updatetime = ? where customerid = ?", nz(p.get("state")), b.stamp(), c.get("customerid"));
        Map<String, String> v = new LinkedHashMap<>(p);
        v.put("userid", nz(p.get("currentuserid")));
        v.put("context", nz(p.get("bak")));
        if (file.isEmpty()) v.put("lat", nz(c.get("lat")));
        if (file.isEmpty()) v.put("lng", nz(c.get("lng")));
        if (file.isEmpty()) v.put("address", nz(c.get("address")));
        keep(v, c.get("customerid"), "回访");
        return b.envelope(true, "保存成功", gson.toJson(b.query("select * from Db_KeHu where customerid = ?", c.get("customerid"))));
    }

    private void keep(Map<String, String> p, Object customid, String kind) throws SQLException {
        b.exec("insert into Sign_Record (comid, userid, lat, lng, address, signaddress, mac, dianliang, autotype, position, ftype, outsideid, customid, context, createtime)"
                        + " values (?, ?, ?, ?, ?, ?, '', ?, '0', '', '', '', ?, ?, ?)", nz(p.get("comid")), nz(p.get("userid")), nz(p.get("lat")),
                nz(p.get("lng")), nz(p.get("address")), kind, nz(p.get("dianliang")), String.valueOf(customid), nz(p.get("context")),
                LocalDateTime.now().format(Attend.TIME));
    }

    private Map<String, Object> customer(String id) throws SQLException {
        List<Map<String, Object>> rows = b.query("select * from Db_KeHu where customerid = ?", nz(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The company's shown customers within NEAR metres of the field lat, lng, as Entity_Client; type 0 all, else of that customertype. */
    private List<Map<String, Object>> about(Map<String, String> p, int type) throws SQLException {
        List<Map<String, Object>> out = new ArrayList<>();
        if (nz(p.get("lat")).isEmpty() || nz(p.get("lng")).isEmpty()) return out;
        double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
        String me = nz(p.get("userid"));
        for (Map<String, Object> c : b.query("select * from Db_KeHu where comid = ? and ifnull(ishide, '0') <> '1' and ifnull(lat, '') <> ''"
                + " order by customerid", nz(p.get("comid")))) {
            if (metres(lat, lng, Double.parseDouble(nz(c.get("lat"))), Double.parseDouble(nz(c.get("lng")))) > NEAR) continue;
            List<Map<String, Object>> last = b.query("select substr(max(createtime), 1, 10) as d from Sign_Record where customid = ?", c.get("customerid").toString());
            String hfastdate = nz(last.get(0).get("d"));
            boolean mine = me.equals(nz(c.get("ywyid"))), prospect = "1".equals(c.get("levelid"));
            int t = mine ? (prospect ? 3 : hfastdate.isEmpty() ? 1 : 2) : (prospect ? 5 : 4);
            if (type != 0 && t != type) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", c.get("customerid").toString());
            e.put("name", nz(c.get("customername")));
            for (String k : new String[]{"mobile", "state", "sex", "lat", "lng", "address", "imgs", "bak", "companyname"}) e.put(k, nz(c.get(k)));
            e.put("userid", nz(c.get("ywyid")));
            e.put("customertype", String.valueOf(t));
            e.put("hfastdate", hfastdate);
            e.put("kebaifang", kebaifang(c));
            out.add(e);
        }
        return out;
    }

    /** "1" when no sale for 180 days and no visit for 30 days, else "0". */
    private String kebaifang(Map<String, Object> c) throws SQLException {
        String sold = nz(c.get("date_sell_last"));
        boolean recentSale = !sold.isEmpty() && sold.compareTo(LocalDate.now().minusDays(180).toString()) > 0;
        boolean recentVisit = !b.query("select id from Sign_Record where customid = ? and createtime > ?", c.get("customerid").toString(),
                LocalDate.now().minusDays(30).toString()).isEmpty();
        return recentSale || recentVisit ? "0" : "1";
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
        int size = nz(p.get("fcount")).isEmpty() ? 3 : Integer.parseInt(p.get("fcount"));
        int from = (nz(p.get("maxid")).isEmpty() ? 0 : Integer.parseInt(p.get("maxid")) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String nz(Object s) {
        return s == null ? "" : s.toString();
    }
}
