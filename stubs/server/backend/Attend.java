// Attendance of the backend stand-in: the sign-in records (table Sign_Record), the field places (Sign_Outside),
// the company's rule (Db_Com.check_str, see seed/attend.sql) and the e-mail addresses the month reports go to
// (Mail_Address; the send acts: Staff.java), for the legacy SignAPI acts and the Gen B methods.
// A day's state: no record "旷工" (today "未签到"; Saturday and Sunday "休息"), first sign-in after the rule's start
// "迟到", last one before its end on a past day "早退", else "满勤" (today "正常"); a working day without a record within a passed
// leave of the user (Db_ShenHeOrder moneytype 10, state_shenhe 100, date_start..date_end) is that leave (LEAVES by its ftype).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.SQLException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Attend {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The leave types of a leave request (ActivityAddHoliday), by ftype - 1. */
    static final List<String> LEAVES = List.of("调休", "年假", "婚假", "产假", "事假", "病假");
    private static final String[] AUTOTYPES = {"手动", "自动", "隐身打开", "隐身关闭", "企业宝打开", "企业宝关闭"};
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Attend(Backend b) {
        this.b = b;
    }

    /** The company's first sign-in place: lat, lng, address, range, updatetime (start), downdatetime (end). */
    Map<String, Object> rule(Object comid) throws SQLException {
        Map<String, Object> r = new LinkedHashMap<>();
        List<Map<String, Object>> com = b.query("select check_str from Db_Com where id = ?", String.valueOf(comid));
        String str = com.isEmpty() ? "" : String.valueOf(com.get(0).get("check_str"));
        JsonArray places = str.isBlank() ? new JsonArray() : JsonParser.parseString(str).getAsJsonArray();
        if (places.isEmpty()) return r;
        JsonObject o = places.get(0).getAsJsonObject();
        for (String k : new String[]{"lat", "lng", "address", "range"}) r.put(k, o.has(k) ? o.get(k).getAsString() : "");
        String[] t = o.has("time") ? o.get("time").getAsString().split(",") : new String[0];
        r.put("updatetime", t.length > 0 ? t[0].substring(t[0].indexOf('_') + 1) : "");
        r.put("downdatetime", t.length > 1 ? t[1].substring(t[1].indexOf('_') + 1) : "");
        return r;
    }

    /** The legacy act's reply, or null when the act is not an attendance one. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        String user = nz(p.get("userid")), day = nz(p.get("day"));
        switch (act) {
            case "SignIn":
            case "SignIn2":
                if (b.query("select userid from Db_User where userid = ? and comid = ?", user, nz(p.get("comid"))).isEmpty()) {
                    return b.envelope(false, "您不是该公司员工", "");
                }
                signIn(p);
                return b.envelope(true, "打卡成功", "");
            case "reportCurrentRecord":
                return b.envelope(true, "", staffToday(p));
            case "getYWYCurrentRecord": { // type 14 the salesmen (isywy 1), 12 the other staff, with this month's sales
                boolean ywy = "14".equals(p.get("type"));
                List<Map<String, Object>> rows = staffToday(p);
                for (Map<String, Object> d : rows) {
                    d.put("allmoney", b.query("select '' || ifnull(sum(allmoney), 0) as m from Db_XsOrder where ywyid = ? and createdate like ?",
                            d.get("userid"), YearMonth.now() + "%").get(0).get("m"));
                    for (String k : new String[]{"moshengkehu", "qianzaikehu", "laokehu", "chuchai"}) d.put(k, "0");
                }
                List<String> ywys = new ArrayList<>();
                for (Map<String, Object> u : b.query("select userid from Db_User where isywy = '1'")) ywys.add(u.get("userid").toString());
                rows.removeIf(d -> ywy != ywys.contains(d.get("userid").toString()));
                return b.envelope(true, "", rows);
            }
            case "reportCurrentRecord2": {
                Map<String, Object> d = dayOf(user, nz(p.get("companyid")), LocalDate.now());
                return b.envelope(true, "", d);
            }
            case "Find_Sign":
            case "getSignByDay": {
                long size = nz(p.get("fcount")).isEmpty() ? 1000 : Long.parseLong(p.get("fcount"));
                long page = nz(p.get("maxid")).isEmpty() ? 1 : Long.parseLong(p.get("maxid"));
                List<Map<String, Object>> rows = b.query("select * from Sign_Record where userid = ? and createtime like ?"
                        + " order by createtime limit ? offset ?", user, day + "%", size, (page - 1) * size);
                for (Map<String, Object> r : rows) {
                    r.put("flag", r.get("signaddress"));
                    r.put("type", r.get("signaddress"));
                    String a = String.valueOf(r.get("autotype"));
                    r.put("typetext", a.matches("[0-5]") ? AUTOTYPES[Integer.parseInt(a)] : "");
                    r.put("statetext", "");
                    r.put("qdflag", "");
                    r.put("customerimgs", "");
                }
                return b.envelope(true, "", rows);
            }
            case "resetDayRecord":
                b.exec("delete from Sign_Record where comid = ? and userid = ? and createtime like ?", nz(p.get("comid")), user, day + "%");
                return b.envelope(true, "已重置当天记录", "");
            case "GetKaoqinState": {
                String com = String.valueOf(b.query("select comid from Db_User where userid = ?", user).stream()
                        .findFirst().map(u -> u.get("comid")).orElse(""));
                return b.envelope(true, "", dayOf(user, com, LocalDate.parse(nz(p.get("fdate")))).get("state"));
            }
            case "reportDayRecord": {
                String com = String.valueOf(b.query("select comid from Db_User where userid = ?", user).stream()
                        .findFirst().map(u -> u.get("comid")).orElse(""));
                return b.envelope(true, "", month(user, com, YearMonth.parse(nz(p.get("month")))));
            }
            case "GetMailaddress":
                return b.envelope(true, "", b.query("select * from Mail_Address where userid = ? order by id", user));
            case "AddMailaddress":
                b.exec("insert into Mail_Address (userid, sname, mailaddress) values (?, ?, ?)", user, nz(p.get("sname")), nz(p.get("mailaddress")));
                return b.envelope(true, "添加成功", "");
            case "UpdateMailaddress":
                b.exec("update Mail_Address set sname = ?, mailaddress = ? where id = ?", nz(p.get("sname")), nz(p.get("mailaddress")), nz(p.get("id")));
                return b.envelope(true, "修改成功", "");
            case "DeleteMailaddress":
                b.exec("delete from Mail_Address where id = ?", nz(p.get("id")));
                return b.envelope(true, "删除成功", "");
            case "FindOutSide":
                return b.envelope(true, "", b.query("select o.*, ifnull(u.username, '') as realname from Sign_Outside o"
                        + " left join Db_User u on u.userid = o.userid where o.comid = ? order by o.id", nz(p.get("comid"))));
            default:
                return null;
        }
    }

    /** The Gen B method's reply (data as JSON text), or null when the method is not an attendance one. */
    String tools(String method, Map<String, String> p) throws SQLException {
        switch (method) {
            case "signIn":
                signIn(p);
                return b.envelope(true, "打卡成功", "");
            case "getRecordByUserId":
                return b.envelope(true, "", gson.toJson(b.query("select id, createtime as createdate, autotype, signaddress, address"
                        + " from Sign_Record where userid = ? and createtime like ? order by createtime", nz(p.get("userid")),
                        LocalDate.now() + "%")));
            case "deleteRecord":
                b.exec("delete from Sign_Record where id = ? and userid = ?", nz(p.get("id")), nz(p.get("userid")));
                return b.envelope(true, "删除成功", "");
            case "getOutSideAddress":
                return b.envelope(true, "", gson.toJson(b.query("select * from Sign_Outside where comid = ? order by id", nz(p.get("comid")))));
            default:
                return null;
        }
    }

    /** Keeps a sign-in (field time, else now); a field one with a new place's name (photo sign-in) adds that place, awaiting approval. */
    private void signIn(Map<String, String> p) throws SQLException {
        String time = nz(p.get("time")).isEmpty() ? LocalDateTime.now().format(TIME) : p.get("time");
        String outside = nz(p.getOrDefault("outsideid", p.get("outsidesignid")));
        if (!nz(p.get("name")).isEmpty()) {
            b.exec("insert into Sign_Outside (comid, userid, name, address, lat, lng, img, bak, state, createdate) values (?, ?, ?, ?, ?, ?, '', ?, '0', ?)",
                    nz(p.get("comid")), nz(p.get("userid")), p.get("name"), nz(p.get("address")), nz(p.get("lat")), nz(p.get("lng")),
                    nz(p.get("context")), time);
            outside = b.query("select last_insert_rowid() as id").get(0).get("id").toString();
        }
        String place = nz(p.get("signaddress"));
        if (place.isEmpty() && !outside.isEmpty()) {
            place = b.query("select name from Sign_Outside where id = ?", outside).stream().findFirst().map(o -> "外勤-" + o.get("name")).orElse("外勤");
        } else if (place.isEmpty()) {
            place = "2".equals(p.get("position")) ? "外出" : nz(p.get("ftype")).equals("6") ? "出差" : "拜访";
        }
        b.exec("insert into Sign_Record (comid, userid, lat, lng, address, signaddress, mac, dianliang, autotype, position, ftype, outsideid, createtime)"
                        + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", nz(p.get("comid")), nz(p.get("userid")), nz(p.get("lat")),
                nz(p.get("lng")), nz(p.get("address")), place, nz(p.get("mac")), nz(p.get("dianliang")), nz(p.get("autotype")),
                nz(p.get("position")), nz(p.get("ftype")), outside, time);
    }

    /** The company's staff with today's state (fields kw: name, postid, levelid, departid), as Fragment_Main_Staff lists them. */
    private List<Map<String, Object>> staffToday(Map<String, String> p) throws SQLException {
        String com = nz(p.get("companyid"));
        String sql = "select * from Db_User where comid = ? and ifnull(ishide, '') <> '1' and username like ?";
        List<Object> args = new ArrayList<>(List.of(com, "%" + nz(p.get("kw")) + "%"));
        sql += filter(p, args);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : b.query(sql + " order by userid", args.toArray())) {
            Map<String, Object> d = dayOf(u.get("userid").toString(), com, LocalDate.now());
            d.put("id", u.get("userid").toString());
            d.put("userid", u.get("userid").toString());
            for (String k : new String[]{"username", "mobile", "role", "headimg"}) d.put(k, u.get(k));
            d.put("kaoqinstate", d.get("state"));
            if (d.get("downdatetime").toString().isEmpty()) d.put("downdatetime", d.get("updatetime")); // 最近打卡: the last one
            d.put("devicename", u.get("deviceName"));
            d.put("workage", "0");
            d.put("count", "0");
            d.put("count2", "0");
            d.put("stepcount", u.get("userid").toString().equals(p.get("userid")) ? nz(p.get("stepcount")).replace("-1", "0") : "0");
            list.add(d);
        }
        return list;
    }

    /** The staff filter's (common/Pop_Select_Staff) conditions on Db_User, their values added to args: postid, levelid, and
     * departid ("id|id"), the staff of those departments and of the departments under them; filteruserids, the pickers' staff
     * already in their list, left out. */
    static String filter(Map<String, String> p, List<Object> args) {
        String sql = "";
        if (!nz(p.get("postid")).isEmpty()) {
            sql += " and (',' || postid_ty || ',') like ?";
            args.add("%," + p.get("postid") + ",%");
        }
        if (!nz(p.get("levelid")).isEmpty()) {
            sql += " and rankid = ?";
            args.add(p.get("levelid"));
        }
        if (!nz(p.get("departid")).isEmpty()) {
            sql += " and dept_id in (with recursive under(id) as (select id from Department where instr('|' || ? || '|', '|' || id || '|') > 0"
                    + " union select d.id from Department d join under on d.parentid = '' || under.id) select '' || id from under)";
            args.add(p.get("departid"));
        }
        if (!nz(p.get("filteruserids")).isEmpty()) {
            sql += " and instr(',' || ? || ',', ',' || userid || ',') = 0";
            args.add(p.get("filteruserids"));
        }
        return sql;
    }

    /** The days of a month up to today, newest first, as the month table (reportDayRecord) lists them. */
    private List<Map<String, Object>> month(String user, String com, YearMonth month) throws SQLException {
        List<Map<String, Object>> days = new ArrayList<>();
        for (LocalDate d = month.atEndOfMonth(); !d.isBefore(month.atDay(1)); d = d.minusDays(1)) {
            if (d.isAfter(LocalDate.now())) continue;
            days.add(dayOf(user, com, d));
        }
        return days;
    }

    /** One user's day: date, date2, state, updatetime / downdatetime (first and last sign, HH:mm), uptype, downtype, flag. */
    Map<String, Object> dayOf(String user, String com, LocalDate day) throws SQLException {
        List<Map<String, Object>> rows = b.query("select * from Sign_Record where userid = ? and createtime like ? order by createtime",
                user, day + "%");
        Map<String, Object> r = rule(com);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("date", day.getMonthValue() + "月" + day.getDayOfMonth() + "日");
        d.put("date2", day.toString());
        String first = rows.isEmpty() ? "" : rows.get(0).get("createtime").toString().substring(11, 16);
        String last = rows.size() < 2 ? "" : rows.get(rows.size() - 1).get("createtime").toString().substring(11, 16);
        d.put("updatetime", first);
        d.put("downdatetime", last);
        d.put("uptype", rows.isEmpty() ? "未签到" : kind(rows.get(0)));
        d.put("downtype", rows.size() < 2 ? "未签退" : kind(rows.get(rows.size() - 1)));
        d.put("type", rows.isEmpty() ? "" : kind(rows.get(rows.size() - 1)));
        String state = state(day, first, last.isEmpty() ? first : last, nz((String) r.get("updatetime")), nz((String) r.get("downdatetime")));
        if (state.equals("旷工") || state.equals("未签到")) {
            for (Map<String, Object> l : b.query("select ftype from Db_ShenHeOrder where moneytype = '10' and state_shenhe = '100' and directionid = ?"
                    + " and substr(date_start, 1, 10) <= ? and substr(date_end, 1, 10) >= ? order by id desc limit 1", user, day.toString(), day.toString())) {
                String type = String.valueOf(l.get("ftype"));
                if (type.matches("[1-9]") && Integer.parseInt(type) <= LEAVES.size()) state = LEAVES.get(Integer.parseInt(type) - 1);
            }
        }
        d.put("state", state);
        d.put("flag", "0");
        d.put("dailycount", "0");
        return d;
    }

    /** See the top of the file; times are HH:mm, first empty when the day has no sign-in. */
    static String state(LocalDate day, String first, String last, String start, String end) {
        boolean today = day.equals(LocalDate.now());
        if (first.isEmpty()) {
            return today ? "未签到" : day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY ? "休息" : "旷工";
        }
        if (!start.isEmpty() && first.compareTo(start) > 0) return "迟到";
        if (!today && !end.isEmpty() && last.compareTo(end) < 0) return "早退";
        return today ? "正常" : "满勤";
    }

    /** WiFi when the sign-in sent an access point's MAC, else GPS. */
    private static String kind(Map<String, Object> row) {
        String mac = nz(String.valueOf(row.get("mac")));
        return mac.isEmpty() || mac.equals("123456") ? "GPS" : "WiFi";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
