// Monthly attendance and the salesmen's records of the backend stand-in (legacy SignAPI acts), computed from the
// sign-ins (Sign_Record, see Attend.java for a day's state) and the orders (Db_XsOrder):
// reportMonth (the staff's month: days to work, days worked, late, early, absent), getYWYMonthRecord (the salesmen's
// month or date range: days with a 出差 sign-in, customer visits (拜访 sign-ins) and sales), getYWYDayRecord (one
// salesman's days of a month), getYWYMonthRecordByUserid (his last twelve months). Departments (table Department of seed/org.sql, three levels by parentid): GetDepartment
// lists those under `parentid` with their head and staff count, GetDepartmentThree all of the company's,
// GetUserNameMobile type 11 the staff in none (its other types the staff of a kind: STAFF), SetDepart puts the users of `userids` into `departid` (Db_User.dept_id;
// "0" takes them out; an unknown department is refused).
package backend;

import java.sql.SQLException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Org {
    private static final String[] TABLE = {"allworkdays", "workdays", "rizi", "daixinjia", "chidao", "zaotui", "bingshijia",
            "kuanggong", "jiaban", "chuqinlv", "chuqinlv2", "manqinlv", "rizhilv", "baodao", "chidaolv", "zaotuilv",
            "bingshijialv", "kuanggonglv", "bingjia", "shijia", "tiaoxiu", "chidaoF", "zaotuiF", "kuanggongF", "heji"};
    /** The staff in post: not hidden, of the roles 1-3 and 6 (销售经理); not 0 待确认, 4 陌生人, 5 离职, 7 离职业务员 (ResetUser.sql). */
    static final String IN_POST = "ifnull(ishide, '') <> '1' and role in ('1', '2', '3', '6')";
    /** GetUserNameMobile's other types: 0 全部员工, 5/6 周末/调休选人 (the staff in post), 3 离职, 8 在职业务员, 9 离职业务员,
     * 12 全职业务员 (salesmen who are not 销售经理, role 6), 13 销售经理, 1 待认定 (role 0), 16 仓管, 17 车间主任, 18 发货管理 (by post). */
    private static final Map<String, String> STAFF = Map.ofEntries(Map.entry("0", "ifnull(ishide, '') <> '1'"),
            Map.entry("5", IN_POST), Map.entry("6", IN_POST), Map.entry("3", "(ishide = '1' or role in ('5', '7'))"),
            Map.entry("8", IN_POST + " and isywy = '1'"), Map.entry("9", "(ishide = '1' and isywy = '1' or role = '7')"),
            Map.entry("12", IN_POST + " and isywy = '1' and ifnull(role, '') <> '6'"), Map.entry("1", "role = '0'"),
            Map.entry("13", "ifnull(ishide, '') <> '1' and role = '6'"),
            Map.entry("16", IN_POST + " and instr(',' || postid_ty || ',', ',4,') > 0"),
            Map.entry("17", IN_POST + " and instr(',' || postid_ty || ',', ',15,') > 0"),
            Map.entry("18", IN_POST + " and instr(',' || postid_ty || ',', ',5,') > 0"));
    private final Backend b;
    private final Attend attend;

    Org(Backend b, Attend attend) {
        this.b = b;
        this.attend = attend;
    }

    /** The legacy act's reply, or null when the act is not one of these. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        switch (act) {
            case "reportMonth":
                return b.envelope(true, "", reportMonth(nz(p.get("companyid")), YearMonth.parse(nz(p.get("month")))));
            case "getYWYMonthRecord": {
                boolean range = nz(p.get("month")).isEmpty();
                LocalDate from = range ? LocalDate.parse(nz(p.get("startdate"))) : YearMonth.parse(p.get("month")).atDay(1);
                LocalDate to = range ? LocalDate.parse(nz(p.get("enddate"))) : YearMonth.parse(p.get("month")).atEndOfMonth();
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> u : b.query("select * from Db_User where comid = ? and isywy = '1' and ifnull(ishide, '') <> '1'"
                        + " and username like ? order by userid", nz(p.get("companyid")), "%" + nz(p.get("kw")) + "%")) {
                    String id = u.get("userid").toString();
                    Map<String, Object> d = figures(id, from, to);
                    d.put("userid", id);
                    for (String k : new String[]{"username", "mobile", "headimg"}) d.put(k, u.get(k));
                    d.put("devicename", u.get("deviceName"));
                    d.put("state", attend.dayOf(id, nz(p.get("companyid")), LocalDate.now()).get("state"));
                    for (String k : new String[]{"workage", "count1", "count2", "stepcount"}) d.put(k, "0");
                    rows.add(d);
                }
                return b.envelope(true, "", rows);
            }
            case "getYWYDayRecord": {
                String user = nz(p.get("userid"));
                YearMonth month = YearMonth.parse(nz(p.get("month")));
                List<Map<String, Object>> days = new ArrayList<>();
                for (LocalDate d = month.atEndOfMonth(); !d.isBefore(month.atDay(1)); d = d.minusDays(1)) {
                    if (d.isAfter(LocalDate.now())) continue;
                    Map<String, Object> day = attend.dayOf(user, com(user), d);
                    day.putAll(figures(user, d, d));
                    days.add(day);
                }
                return b.envelope(true, "", days);
            }
            case "getYWYMonthRecordByUserid": { // a salesman's last twelve months, this one first
                List<Map<String, Object>> months = new ArrayList<>();
                for (int i = 0; i < 12; i++) {
                    YearMonth m = YearMonth.now().minusMonths(i);
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("date", m.getYear() + "年" + m.getMonthValue() + "月");
                    d.put("date2", m.toString());
                    d.putAll(figures(nz(p.get("userid")), m.atDay(1), m.atEndOfMonth()));
                    months.add(d);
                }
                return b.envelope(true, "", months);
            }
            case "GetDepartment":
            case "GetDepartmentThree":
                return b.envelope(true, "", b.query("select d.id, d.sname, d.parentid, d.headuserid, ifnull(u.username, '') as headusername,"
                        + " (select '' || count(*) from Db_User s where s.dept_id = '' || d.id and ifnull(s.ishide, '') <> '1') as usercount,"
                        + " (select '' || count(*) from Department c where c.parentid = '' || d.id) as childcount from Department d"
                        + " left join Db_User u on u.userid = d.headuserid where d.comid = ? and (? = 'GetDepartmentThree' or d.parentid = ?)"
                        + " order by d.id", nz(p.get("companyid")), act, nz(p.get("parentid"))));
            case "GetUserNameMobile": { // type 11: the staff in no department; the other types of STAFF
                String type = nz(p.get("type")), which = "11".equals(type) ? "ifnull(dept_id, '') in ('', '0')" : STAFF.get(type);
                if (which == null) return null;
                int n = nz(p.get("fcount")).isEmpty() ? -1 : Integer.parseInt(p.get("fcount")), page = Math.max(1, Integer.parseInt(nz(p.get("maxid")).isEmpty() ? "1" : p.get("maxid")));
                List<Object> args = new ArrayList<>(List.of(nz(p.get("companyid")), "%" + nz(p.get("kw")) + "%", "%" + nz(p.get("kw")) + "%"));
                String filter = Attend.filter(p, args);
                args.addAll(List.of(n, n < 0 ? 0 : (page - 1) * n));
                return b.envelope(true, "", b.query("select '' || userid as id, '' || userid as userid, username, mobile, headimg, role, isywy, postid_ty,"
                        + " ifnull(ishide, '0') as ishide from Db_User where comid = ? and " + which + " and (username like ? or mobile like ?)"
                        + filter + " order by userid limit ? offset ?", args.toArray()));
            }
            case "SetDepart": {
                String depart = nz(p.get("departid"));
                if (!depart.equals("0") && b.query("select id from Department where id = ?", depart).isEmpty()) {
                    return b.envelope(false, "部门不存在", "");
                }
                for (String id : nz(p.get("userids")).split(",")) {
                    b.exec("update Db_User set dept_id = ?, updatetime = ? where userid = ?", depart, String.valueOf(System.currentTimeMillis()), id);
                }
                return b.envelope(true, "设置成功", "");
            }
            default:
                return null;
        }
    }

    /** A salesman's figures of the days from..to: 出差 days, visits (拜访 sign-ins), sales; no new or prospective customers kept. */
    private Map<String, Object> figures(String user, LocalDate from, LocalDate to) throws SQLException {
        Map<String, Object> d = new LinkedHashMap<>();
        String a = from.toString(), z = to + " 99";
        d.put("chuchai", b.query("select '' || count(distinct substr(createtime, 1, 10)) as n from Sign_Record where userid = ?"
                + " and (signaddress = '出差' or ftype = '6') and createtime between ? and ?", user, a, z).get(0).get("n"));
        d.put("moshengkehu", "0");
        d.put("qianzaikehu", "0");
        d.put("laokehu", b.query("select '' || count(*) as n from Sign_Record where userid = ? and signaddress = '拜访'"
                + " and createtime between ? and ?", user, a, z).get(0).get("n"));
        d.put("allmoney", b.query("select '' || ifnull(sum(allmoney), 0) as m from Db_XsOrder where ywyid = ? and createdate between ? and ?",
                user, a, z).get(0).get("m"));
        return d;
    }

    /** Each staff member's month up to today: days to work (weekdays), worked, late, early, absent, and the attendance rate. */
    private List<Map<String, Object>> reportMonth(String com, YearMonth month) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : b.query("select * from Db_User where comid = ? and ifnull(ishide, '') <> '1' order by userid", com)) {
            String id = u.get("userid").toString();
            int all = 0, worked = 0, late = 0, early = 0, absent = 0;
            int[] leave = new int[Attend.LEAVES.size()]; // days of each leave type
            for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
                if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) all++;
                String state = attend.dayOf(id, com, d).get("state").toString();
                if (state.equals("迟到")) late++;
                if (state.equals("早退")) early++;
                if (state.equals("旷工")) absent++;
                if (Attend.LEAVES.contains(state)) leave[Attend.LEAVES.indexOf(state)]++;
                else if (!state.equals("旷工") && !state.equals("休息") && !state.equals("未签到")) worked++;
            }
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : TABLE) r.put(k, "0");
            r.put("id", id);
            r.put("username", u.get("username"));
            r.put("mobile", u.get("mobile"));
            r.put("months", month.toString());
            r.put("allworkdays", String.valueOf(all));
            r.put("workdays", String.valueOf(worked));
            r.put("chidao", String.valueOf(late));
            r.put("zaotui", String.valueOf(early));
            r.put("kuanggong", String.valueOf(absent));
            // the leave columns: 调休 休假, 年假 婚假 产假 带薪假, 事假 and 病假 each and together 病事假
            r.put("tiaoxiu", String.valueOf(leave[0]));
            r.put("daixinjia", String.valueOf(leave[1] + leave[2] + leave[3]));
            r.put("shijia", String.valueOf(leave[4]));
            r.put("bingjia", String.valueOf(leave[5]));
            r.put("bingshijia", String.valueOf(leave[4] + leave[5]));
            r.put("chuqinlv", all == 0 ? "0%" : Math.round(100.0 * worked / all) + "%");
            r.put("chuqinlv2", r.get("chuqinlv"));
            rows.add(r);
        }
        return rows;
    }

    private String com(String user) throws SQLException {
        return b.query("select comid from Db_User where userid = ?", user).stream().findFirst().map(u -> String.valueOf(u.get("comid"))).orElse("");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
