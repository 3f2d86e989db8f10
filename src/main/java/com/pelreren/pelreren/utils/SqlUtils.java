package com.pelreren.pelreren.utils;

import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SQL text for the screens that read the Room tables and the server's table API.
 * With t = 0 a builder returns a whole statement for the local Room table; with t = 1 it returns
 * the "where ..." text (with group/order/limit) that the table API runs on the server, written
 * with the server's column names (see server()). The column list of a server query travels
 * separately as columnStr. The callers run the local text as it is, so values are written into it:
 * text values quoted with ' doubled, id lists cut to digits, commas and minus signs.
 * Lists come 15 rows a page; "totals" queries have no order or limit.
 */
public class SqlUtils {
    private static final int ROWS = 15;
    private static final String NOT_VOID = "stateint not in (5,19,26)";

    // ------------------------------------------------------------------ helpers

    private static boolean e(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nn(String s) {
        return s == null ? "" : s.trim();
    }

    private static String m(String[] a, int i) {
        return a == null || i >= a.length ? "" : nn(a[i]);
    }

    private static String q(String v) {
        return "'" + nn(v).replace("'", "''") + "'";
    }

    private static String ids(String v) {
        String s = nn(v).replaceAll("[^0-9,\\-]", "").replaceAll(",+", ",").replaceAll("^,|,$", "");
        return s.isEmpty() ? "''" : s;
    }

    private static boolean isIds(String v) {
        return !e(v) && v.trim().matches("[0-9,\\-\\s]+");
    }

    private static String in(String col, String list) {
        return e(list) ? "" : col + " in (" + ids(list) + ")";
    }

    private static String eq(String col, String v) {
        return e(v) ? "" : col + " = " + q(v);
    }

    private static String comid(String comid) {
        return eq("comid", comid);
    }

    /** Every word of kw must be found in one of the columns. */
    private static String like(String kw, String... cols) {
        if (e(kw)) return "";
        StringBuilder b = new StringBuilder();
        for (String w : kw.trim().split("\\s+")) {
            StringBuilder o = new StringBuilder();
            for (String c : cols) o.append(o.length() == 0 ? "" : " or ").append(c).append(" like ").append(q("%" + w + "%"));
            b.append(b.length() == 0 ? "" : " and ").append("(").append(o).append(")");
        }
        return b.toString();
    }

    /** kw given as an id list filters col; a name is looked up locally through sub (a select with ? for the pattern). */
    private static String kwIds(int t, String col, String kw, String sub) {
        if (e(kw)) return "";
        if (isIds(kw)) return in(col, kw);
        return t == 0 && sub != null ? col + " in (" + sub.replace("?", q("%" + kw.trim() + "%")) + ")" : "";
    }

    /** A list column (a,b,c) holding v. */
    private static String has(int t, String col, String v) {
        if (e(v)) return "";
        String pat = q("%," + v + ",%");
        return t == 0 ? "(','||" + col + "||',' like " + pat + ")" : "CONCAT(','," + col + ",',') like " + pat;
    }

    private static String day(String d, boolean end) {
        d = nn(d);
        if (d.length() == 7) return d + (end ? "-31 23:59:59" : "-01 00:00:00");
        if (d.length() == 10) return d + (end ? " 23:59:59" : " 00:00:00");
        return d;
    }

    private static String between(String col, String from, String to) {
        if (e(from) && e(to)) return "";
        if (e(to)) return col + " >= " + q(day(from, false));
        if (e(from)) return col + " <= " + q(day(to, true));
        return col + " between " + q(day(from, false)) + " and " + q(day(to, true));
    }

    private static StringBuilder and(StringBuilder w, String c) {
        if (!e(c)) w.append(w.length() == 0 ? "" : " and ").append(c);
        return w;
    }

    private static String page(int page) {
        return " limit " + Math.max(page, 0) * ROWS + "," + ROWS;
    }

    /** t 0: "select cols from table where ... tail"; t 1: "where ... tail" in the server's names. */
    private static String sql(int t, String table, String cols, CharSequence w, String tail) {
        String where = ((w.length() == 0 ? "" : "where " + w) + " " + nn(tail)).trim();
        if (t == 1) return server(table, where.trim());
        return ("select " + (e(cols) ? "*" : cols) + " from " + table + " " + where).trim();
    }

    /** The server's tables name a few columns differently from the Room tables. */
    private static String server(String table, String sql) {
        String[] n;
        switch (table) {
            case "Db_User":
                n = new String[]{"comid", "companyid", "userid", "id"};
                break;
            case "Db_KeHu":
                n = new String[]{"customerid", "id", "ywyid", "userid", "customername", "name"};
                break;
            case "Db_XsOrder":
                n = new String[]{"ywyid", "userid", "yname", "ywyname", "stateint", "state", "name", "customername", "detail_array", "product_detail"};
                break;
            case "Db_Gys":
            case "Db_KcShuoMing":
                n = new String[]{"comid", "companyid"};
                break;
            default:
                return sql;
        }
        StringBuilder alt = new StringBuilder();
        for (int i = 0; i < n.length; i += 2) alt.append(i == 0 ? "" : "|").append(n[i]);
        Pattern p = Pattern.compile("\\b(" + alt + ")\\b");
        String[] parts = sql.split("'", -1); // even parts lie outside quoted values
        for (int i = 0; i < parts.length; i += 2) {
            Matcher mt = p.matcher(parts[i]);
            StringBuffer b = new StringBuffer();
            while (mt.find()) {
                for (int j = 0; j < n.length; j += 2) if (n[j].equals(mt.group(1))) mt.appendReplacement(b, n[j + 1]);
            }
            mt.appendTail(b);
            parts[i] = b.toString();
        }
        return String.join("'", parts);
    }

    private static String ord(String col, int sort) {
        return " order by " + col + (sort % 2 == 0 ? " desc" : " asc");
    }

    private static boolean totals(int mode, String cols) {
        return mode >= 100 || (mode == 1 && !e(cols));
    }

    // ------------------------------------------------------------------ customers (Db_KeHu)

    private static boolean byYwy(String src) {
        return "kjkehu".equals(src) || "kjkehuwtj".equals(src) || "cnKhSk".equals(src);
    }

    private static StringBuilder kehuWhere(String src, String comid, String ids) {
        StringBuilder w = and(new StringBuilder(), comid(comid));
        if (byYwy(src)) {
            and(w, "kjkehuwtj".equals(src) ? "nostatistics = '1'" : "ifnull(nostatistics,'0') <> '1'");
            return and(w, in("ywyid", ids));
        }
        return and(w, in("cnkhbyid".equals(src) ? "ywyid" : "customerid", ids));
    }

    private static String kehu(int t, String src, String comid, String ids, String kw, int page, int sort) {
        src = nn(src);
        StringBuilder w = kehuWhere(src, comid, ids);
        if (byYwy(src)) {
            // customers summed per salesman; kjkehuwtj sums those left out of the salesmen's figures in one row
            boolean wtj = "kjkehuwtj".equals(src);
            String cols = "ywyid as str1, GROUP_CONCAT(DISTINCT customerid) as str2, " + (wtj
                    ? "sum(money_deposit) as allmoney1, sum(money_receivable) as allmoney2"
                    : "sum(money_receivable) as allmoney1, sum(money_past_receivable) as allmoney2");
            String[] by = {"sum(money_receivable+0)", "sum(money_past_receivable+0)", "sum(money_deposit+0)"};
            return sql(t, "Db_KeHu", cols, w, wtj ? "" : "group by ywyid" + ord(by[Math.min(sort / 2, 2)], sort) + page(page));
        }
        and(w, like(kw, "customername", "mobile", "code_customer"));
        String[] by = {"money_receivable+0", "money_past_receivable+0", "money_deposit+0", "money_yuejun+0"};
        return sql(t, "Db_KeHu", "", w, ord(by[Math.min(sort / 2, 3)], sort) + page(page));
    }

    public static String GetKehuBySrc(String src, String comid, String ids, String kwStr, int page, int sort) {
        return kehu(0, src, comid, ids, kwStr, page, sort);
    }

    public static String GetWhereKehuBySrc(String src, String comid, String ids, String kwStr, int page, int sort) {
        return kehu(1, src, comid, ids, kwStr, page, sort);
    }

    public static String GetSumWhereKeHuBySrc(String src, String comid, String ids) {
        return sql(1, "Db_KeHu", "", kehuWhere(nn(src), comid, ids), "");
    }

    public static String GetKeHuBySrcType(String src, int t, int mode, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        src = nn(src);
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        if ("khjzkh".equals(src)) {
            and(w, e(m(mores, 1)) ? "" : "customerid not in (" + ids(m(mores, 1)) + ")");
            and(w, eq("ishide", m(mores, 2)));
        }
        if ("0".equals(nn(ftype))) and(w, "money_paying+0 > 0");
        and(w, like(kwStr, "customername", "mobile", "code_customer"));
        if (totals(mode, cols)) return sql(t, "Db_KeHu", cols, w, "");
        return sql(t, "Db_KeHu", cols, w, ("cnkehufk".equals(src) ? " order by money_paying+0 desc" : " order by customerid desc") + page(page));
    }

    // ------------------------------------------------------------------ users (Db_User)

    private static StringBuilder userWhere(String comid, String ids, String kw) {
        StringBuilder w = and(new StringBuilder(), comid(comid));
        and(w, in("userid", ids));
        return and(w, like(kw, "username", "mobile"));
    }

    private static String user(int t, String src, String comid, String ids, String kw, int page, int sort) {
        String[] by = {"money_payable+0", "money_yuejun+0", "money_past_payable+0", "money_prepay+0", "money_deposit+0"};
        return sql(t, "Db_User", "", userWhere(comid, ids, kw), ord(by[Math.min(Math.max(sort, 0) / 2, 4)], sort) + page(page));
    }

    public static String GetUserBySrc(String src, String comid, String ids, String kwStr, int page, int sort) {
        return user(0, src, comid, ids, kwStr, page, sort);
    }

    public static String GetWhereUserBySrc(String src, String comid, String ids, String kwStr, int page, int sort) {
        return user(1, src, comid, ids, kwStr, page, sort);
    }

    /** Server where for the totals line of the user, customer-payment and carrier screens. */
    public static String GetSumWhereUserBySrc(String src, String comid, String ids) {
        src = nn(src);
        if ("kjuser".equals(src) || "cnuserfk".equals(src)) return sql(1, "Db_User", "", userWhere(comid, ids, ""), "");
        return sql(1, "Db_WuLiuBianDong", "", and(new StringBuilder(), comid(comid)), "");
    }

    /** Local totals (allmoney1, allmoney2, count1) of the list screens, by src. */
    public static String GetSumUserBySrc(String src, String ids) {
        src = nn(src);
        switch (src) {
            case "kjuser":
                return sql(0, "Db_User", "count(*) as count1, sum(ifnull(money_payable,0)-ifnull(money_other_ysk,0)+ifnull(money_other_yfk,0)) as allmoney1, sum(ifnull(money_prepay,0)) as allmoney2",
                        userWhere("", ids, ""), "");
            case "cnuserfk":
                return sql(0, "Db_User", "count(*) as count1, ifnull(sum(money_paying),0) as allmoney1, 0 as allmoney2", new StringBuilder(), "");
            case "cnkehufk":
                return sql(0, "Db_KeHu", "count(*) as count1, ifnull(sum(money_paying),0) as allmoney1, 0 as allmoney2", new StringBuilder(), "");
            case "cngysfk":
                return sql(0, "Db_Gys", "count(*) as count1, ifnull(sum(money_paying),0) as allmoney1, 0 as allmoney2", new StringBuilder("ishide = '0'"), "");
            case "cpwl":
            case "wuliaowl":
                return sql(0, "Db_Gys", "count(*) as count1, ifnull(sum(money_payable+money_other),0) as allmoney1, 0 as allmoney2", new StringBuilder("ishide = '0'"), "");
            case "kjkehu":
            case "kjkehuwtj":
            case "cnKhSk":
            case "kjkhywqk":
            case "kjysbykehu":
            case "cnkhbyid":
                return sql(0, "Db_KeHu", "count(*) as count1, sum(money_receivable+0) as allmoney1, sum(money_deposit+0) as allmoney2", kehuWhere(src, "", ids), "");
            default: // carrier accounts
                return sql(0, "Db_WuLiuBianDong", "count(*) as count1, sum(ifnull(money_balance_agencyprice,0)-ifnull(money_balance_yuejie,0)+ifnull(money_other,0)) as allmoney1, sum(ifnull(money_paying,0)) as allmoney2",
                        new StringBuilder(), "");
        }
    }

    public static String GetUserBySrcType(String src, int t, int mode, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        src = nn(src);
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        switch (src) {
            case "cnuserjksk":
            case "fljzuser":
            case "xfjzuser":
            case "ztjzuser":
                and(w, in("role", m(mores, 1)));
                and(w, eq("ishide", m(mores, 2)));
                break;
            case "znadduser": // users not yet in the list
                and(w, in("role", m(mores, 1)));
                and(w, e(m(mores, 2)) ? "" : "userid not in (" + ids(m(mores, 2)) + ")");
                and(w, "ishide = '0'");
                break;
            case "usersetting":
                and(w, in("role", m(mores, 1)));
                and(w, eq("isywy", m(mores, 2)));
                break;
            case "leader": // users ranked above the given level
                and(w, "ranklevel+0 > " + ids(m(mores, 1)));
                and(w, "ishide = '0'");
                break;
            case "qunzuuser":
                and(w, in("role", m(mores, 1)));
                and(w, e(m(mores, 2)) ? "" : "userid <> " + q(m(mores, 2)));
                and(w, "ishide = '0'");
                break;
            case "cnuserfk":
                if ("0".equals(nn(ftype))) and(w, "money_paying+0 > 0");
                break;
            default:
                break;
        }
        and(w, like(kwStr, "username", "mobile"));
        if (totals(mode, cols)) return sql(t, "Db_User", cols, w, "");
        return sql(t, "Db_User", cols, w, ("cnuserfk".equals(src) ? " order by money_paying+0 desc" : " order by userid asc") + page(page));
    }

    // ------------------------------------------------------------------ suppliers (Db_Gys)

    public static String GetGysBySrcType(String src, int t, int mode, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        src = nn(src);
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        and(w, "ishide = '0'");
        if ("cngysfk".equals(src)) {
            if ("0".equals(nn(ftype))) and(w, "money_paying+0 > 0");
        } else if ("cpwl".equals(src) || "wuliaowl".equals(src) || "xycgourk".equals(src) || "choosegys".equals(src) || "cgcgourk".equals(src)) {
            and(w, has(t, "allftype", m(mores, 1))); // the suppliers of a kind (choosegys, cgcgourk: ids is the kind)
        } else {
            and(w, in("id", m(mores, 1)));
        }
        and(w, like(kwStr, "name", "contactname", "mobile"));
        if (totals(mode, cols)) return sql(t, "Db_Gys", cols, w, "");
        String by = sort == 1 ? "money_paying+0 desc" : sort == 2 ? "money_payable+0 desc" : "id desc";
        return sql(t, "Db_Gys", cols, w, " order by " + by + page(page));
    }

    // ------------------------------------------------------------------ carrier accounts (Db_WuLiuBianDong)

    public static String GetWlBdBySrcType(String src, int t, int mode, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        if ("0".equals(nn(ftype))) and(w, "money_balance_agencyprice+0 > 0");
        and(w, kwIds(t, "logisticsid", kwStr, "select id from Db_WuLiu where logisticsName like ? or logisticsNickName like ?"));
        if (totals(mode, cols)) return sql(t, "Db_WuLiuBianDong", cols, w, "");
        return sql(t, "Db_WuLiuBianDong", cols, w, (sort == 1 ? " order by money_balance_agencyprice+0 desc" : " order by id desc") + page(page));
    }

    // ------------------------------------------------------------------ subjects (Db_KeMu)

    public static String GetKeMuBySrcType(String src, int t, int mode, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        src = nn(src);
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        switch (src) {
            case "sqbaoxiao":   // expense subjects (type 1) and petty-cash boxes (type 2) open to this user
            case "sqxiaojinku":
                and(w, eq("type", m(mores, 2)));
                and(w, "ishide = '0'");
                String u = m(mores, 1);
                and(w, e(u) ? "" : "(ifnull(touserids,'') = '' or " + has(t, "touserids", u) + ")");
                break;
            case "byids":
                and(w, in("id", m(mores, 1)));
                break;
            case "jksk":
            case "kjjksk":
                and(w, "type = '2'");
                and(w, "ishide = '0'");
                break;
            default:
                and(w, "ishide = '0'");
                break;
        }
        and(w, like(kwStr, "ftype", "bak"));
        if (totals(mode, cols)) return sql(t, "Db_KeMu", cols, w, "");
        return sql(t, "Db_KeMu", cols, w, (sort == 1 ? " order by id asc" : " order by id desc") + page(page));
    }

    // ------------------------------------------------------------------ accounts (Db_Card)

    public static String GetYhkcardBySrcType(String src, int t, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        and(w, eq("ishide", m(mores, 1)));
        and(w, eq("type", ftype));
        and(w, like(kwStr, "accountname", "realname", "cardnum", "bak"));
        if (!e(cols)) return sql(t, "Db_Card", cols, w, "");
        return sql(t, "Db_Card", cols, w, " order by id asc" + page(page));
    }

    // ------------------------------------------------------------------ account flows (Db_BankLiuShui)

    private static StringBuilder lsWhere(String src, String comid, String ids, String from, String to) {
        src = nn(src);
        StringBuilder w = and(new StringBuilder(), comid(comid));
        if ("lsorderbyids".equals(src)) return and(w, in("id", ids));
        if ("kjxjyhz".equals(src)) return and(and(w, in("bankcardid", ids)), between("createdate", from, to)); // an account's ledger
        // directiontype: 0 other, 1 staff, 2 customer, 3 and 5 carrier, 4 supplier, 6 petty cash, 7 transfer
        String type = src.contains("uid") || src.equals("cnsfkuser") ? "1" : src.contains("cid") ? "2"
                : src.contains("gys") || src.equals("cnsfkcgd") ? "4" : src.contains("wl") ? "3,5" : "";
        and(w, in("directiontype", type));
        and(w, in("directionid", ids));
        return and(w, between("createdate", from, to));
    }

    public static String GetLsOrderBySrc(String src, String ftype, String ids, String kwStr, int page, String startdate, String enddate) {
        StringBuilder w = and(lsWhere(src, "", ids, startdate, enddate), like(kwStr, "num", "direction", "bak", "yongtu"));
        return sql(0, "Db_BankLiuShui", "", w, " order by createdate desc, id desc" + page(page));
    }

    public static String GetLsOrderWhereBySrc(String src, String ftype, String comid, String ids, String kwStr, int page, String startdate, String enddate) {
        StringBuilder w = and(lsWhere(src, comid, ids, startdate, enddate), like(kwStr, "num", "direction", "bak", "yongtu"));
        return sql(1, "Db_BankLiuShui", "", w, " order by createdate desc, id desc" + page(page));
    }

    public static String GetSumLiuShuiOrder(String src, String ftype, String ids, String startdate, String enddate) {
        return sql(0, "Db_BankLiuShui", "count(*) as count1, 0 as count2, sum(money+ifnull(money_adjust,0)) as allmoney1, sum(money+ifnull(money_adjust,0)-ifnull(money_used,0)) as allmoney2",
                lsWhere(src, "", ids, startdate, enddate), "");
    }

    public static String GetWhereSumLiuShuiOrder(String src, String comid, String ftype, String ids, String type, String startdate, String enddate) {
        return sql(1, "Db_BankLiuShui", "", lsWhere(src, comid, ids, startdate, enddate), "");
    }

    /** The newest flow with one staff member, supplier or customer: its account is offered again. */
    public static String GetLsBySrcType(String src, int t, int mode, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        src = nn(src);
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        and(w, in("directiontype", "cngys".equals(src) ? "4" : "cnkehu".equals(src) || "khjzkh".equals(src) ? "2" : "1"));
        and(w, eq("directionid", m(mores, 1)));
        return sql(t, "Db_BankLiuShui", cols, w, " order by createdate desc, id desc limit 1");
    }

    // ------------------------------------------------------------------ approval orders (Db_ShenHeOrder)

    private static StringBuilder shWhere(String src, String ftype, String comid, String ids, String from, String to) {
        src = nn(src);
        StringBuilder w = and(new StringBuilder(), comid(comid));
        if ("shorderbyids".equals(src)) return and(w, in("id", ids));
        // the counterpart, as in the flows: 1 staff, 2 customer, 3/5 carrier, 4 supplier
        String type = src.startsWith("kjysbykehu") || src.startsWith("allkhwl") || src.startsWith("khwl") || src.startsWith("khyjs") || src.startsWith("khwjs") ? "2"
                : src.startsWith("wl") || src.startsWith("allwl") ? "3,5"
                : src.startsWith("kjgys") || src.startsWith("gys") ? "4" : "1";
        and(w, in("directiontype", type));
        and(w, in("directionid", ids));
        if ("kjyhpaying".equals(src) || "cnfkuser".equals(src) || "paying".equals(nn(ftype))) {
            and(w, "money_wzf+0 > 0");
        } else {
            and(w, "state_shenhe = '100'");
            if (src.contains("yjs")) and(w, "ifnull(money_used,0)+0 > 0");
            else if (src.contains("wjs")) and(w, "money+0 > ifnull(money_used,0)+0");
        }
        return and(w, between("createdate", from, to));
    }

    private static final String SH_SUM = "count(*) as count1, 0 as count2, ifnull(sum(%s),0) as allmoney1, ifnull(sum(money_used),0) as allmoney2, 0 as allmoney3, 0 as allmoney4";

    public static String GetShOrderBySrc(String src, String ftype, String ids, String kwStr, int page, String startdate, String enddate) {
        StringBuilder w = and(shWhere(src, ftype, "", ids, startdate, enddate), like(kwStr, "num", "directionname", "bak"));
        return sql(0, "Db_ShenHeOrder", "", w, " order by createdate desc, id desc" + page(page));
    }

    public static String GetShOrderWhereBySrc(String src, String ftype, String comid, String ids, String kwStr, int page, String startdate, String enddate) {
        StringBuilder w = and(shWhere(src, ftype, comid, ids, startdate, enddate), like(kwStr, "num", "directionname", "bak"));
        return sql(1, "Db_ShenHeOrder", "", w, " order by createdate desc, id desc" + page(page));
    }

    public static String GetSumShenHeOrder(String src, String ftype, String ids, String startdate, String enddate) {
        String money = "cnfkuser".equals(src) || "kjyhpaying".equals(src) ? "money_wzf" : "money";
        return sql(0, "Db_ShenHeOrder", String.format(SH_SUM, money), shWhere(src, ftype, "", ids, startdate, enddate), "");
    }

    public static String GetWhereSumShenHeOrder(String src, String comid, String ftype, String ids, String type, String startdate, String enddate) {
        return sql(1, "Db_ShenHeOrder", "", shWhere(src, ftype, comid, ids, startdate, enddate), "");
    }

    /** Orders still to be paid to the given staff (mores: comid, userid, staff ids). */
    public static String GetShOrderBySrcType(String src, int t, int mode, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        StringBuilder w = shWhere("kjyhpaying", ftype, m(mores, 0), m(mores, 2), "", "");
        and(w, like(kwStr, "num", "directionname", "bak"));
        if (mode >= 1) return sql(t, "Db_ShenHeOrder", cols, w, "");
        return sql(t, "Db_ShenHeOrder", cols, w, " order by createdate desc, id desc" + page(page));
    }

    // ------------------------------------------------------------------ purchase and production orders (Db_Cgd)

    private static StringBuilder cgWhere(String src, String[] a) {
        src = nn(src);
        StringBuilder w = and(new StringBuilder(), comid(m(a, 0)));
        switch (src) {
            case "kjgyscgd":
                and(w, in("gysid", m(a, 1)));
                and(w, "allmoney+0 > ifnull(money_used,0)+0");
                break;
            case "allcgdbygysid":
            case "allcgdbygysidyjs":
                and(w, in("gysid", m(a, 1)));
                and(w, between("createdate", m(a, 2), m(a, 3)));
                if (src.endsWith("yjs")) and(w, "ifnull(money_used,0)+0 > 0");
                break;
            case "cgcprkdrk": // finished goods to book in / booked in, with the stock-in orders (5) the list's 入库 books in
            case "cgcprkyrk":
                and(w, in("state", m(a, 1)));
                and(w, in("ftype", m(a, 2) + ",5"));
                break;
            case "cgoudrz": // state, order types, goods kinds (成品往来 0, 物料往来 1-4)
            case "cgouyrz":
                and(w, in("state", m(a, 1)));
                and(w, in("ftype", m(a, 2)));
                and(w, in("ptype", m(a, 3)));
                break;
            case "cgouqb":
                and(w, in("ftype", m(a, 1)));
                and(w, in("ptype", m(a, 2)));
                break;
            case "cgcgourk": // 仓管's stock-in orders of the kinds ids
                and(w, in("ftype", m(a, 1)));
                break;
            case "cjsc": // workshop: production state, order types
                and(w, in("scstate", m(a, 1)));
                and(w, in("ftype", m(a, 2)));
                break;
            default: // cgdbyids, byids
                and(w, e(m(a, 1)) ? "id in ('')" : in("id", m(a, 1)));
                break;
        }
        return w;
    }

    public static String GetCgOrderBySrcType(String src, int t, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        StringBuilder w = cgWhere(src, mores);
        if ("paying".equals(nn(ftype))) and(w, "money_paying+0 > 0");
        and(w, like(kwStr, "num", "gysname", "createname", "bak"));
        if (!e(cols) || sort == 1000) return sql(t, "Db_Cgd", cols, w, "");
        return sql(t, "Db_Cgd", cols, w, " order by createdate desc, id desc" + page(page));
    }

    // ------------------------------------------------------------------ products (Db_Product) and batches (Db_KcShuoMing)

    public static String GetCpBySrcType(String src, int t, int mode, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        String group = m(mores, 2);
        if (group.matches("categoryid|seriesid|attrid")) { // products grouped by category, series or attribute
            and(w, eq("disable", m(mores, 1)));
            and(w, like(kwStr, "name", "barcode", "code_product"));
            return sql(t, "Db_Product", cols, w, "group by " + group);
        }
        and(w, in("ftype", m(mores, 1)));
        and(w, "disable = '0'");
        and(w, like(kwStr, "name", "barcode", "code_product"));
        if (mode >= 100) return sql(t, "Db_Product", cols, w, "");
        return sql(t, "Db_Product", cols, w, " order by id desc" + page(page));
    }

    public static String GetKcShuoMingBySrcType(String src, int t, int mode, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        and(w, in("ftype", m(mores, 1)));
        and(w, "ishide = '0'");
        String sub = "select id from Db_Product where name like ? or barcode like ?";
        and(w, t == 0 && isIds(kwStr) ? "(" + in("productid", kwStr) + " or productid in (" + sub.replace("?", q("%" + kwStr.trim() + "%")) + "))"
                : kwIds(t, "productid", kwStr, sub));
        if (mode >= 100) return sql(t, "Db_KcShuoMing", cols, w, "");
        return sql(t, "Db_KcShuoMing", cols, w, " order by n3 asc, id asc" + page(page));
    }

    // ------------------------------------------------------------------ stock movements of sales (Db_KcBianDong)

    /**
     * Sales lines (type_dj 0) summed per customer, salesman, product or order. mores starts with
     * comid; the rest is src's: dates, product, salesman or customer. The *zs lists show lines with
     * gifts (c2, c5-c8), the cx* lists lines with promotions (c7, c8).
     */
    public static String GetBdOrderBySrcType(String src, int t, int mode, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        src = nn(src);
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        and(w, "type_dj = '0'");
        String group;
        switch (src) {
            case "cxbykehu":
                group = "customerid";
                and(w, in("ywyid", m(mores, 1)));
                and(w, between("senddate", m(mores, 2), m(mores, 3)));
                break;
            case "cxbyywy":
            case "ywycpzsbypid":
            case "ywycpxlbypid":
                group = "ywyid";
                and(w, between("senddate", m(mores, 1), m(mores, 2)));
                and(w, in("productid", m(mores, 3)));
                break;
            case "khcpxlbypid":
            case "khcpzsbypid":
                group = "customerid";
                and(w, between("senddate", m(mores, 1), m(mores, 2)));
                and(w, in("productid", m(mores, 3)));
                and(w, in("ywyid", m(mores, 4)));
                break;
            case "odcpxlbypid":
            case "odcpzsbypid":
                group = "id_dj";
                and(w, in("customerid", m(mores, 1)));
                and(w, in("productid", m(mores, 2)));
                and(w, between("senddate", m(mores, 3), m(mores, 4)));
                break;
            default: // pinfobybd, bypids, bypidszs
                group = "productid";
                and(w, between("senddate", m(mores, 1), m(mores, 2)));
                and(w, in("productid", m(mores, 3)));
                break;
        }
        String sub = group.equals("customerid") ? "select customerid from Db_KeHu where customername like ?"
                : group.equals("ywyid") ? "select userid from Db_User where username like ?"
                : group.equals("productid") ? "select id from Db_Product where name like ?" : "select id from Db_XsOrder where num like ?";
        and(w, kwIds(t, group, kwStr, sub));
        if (mode >= 100) return sql(t, "Db_KcBianDong", cols, w, "");
        String having = src.endsWith("zs") || src.contains("zsby") ? " having sum(c2+c5+c6+c7+c8) > 0" : src.startsWith("cx") ? " having sum(c7+c8) > 0" : "";
        return sql(t, "Db_KcBianDong", cols, w, "group by " + group + having + " order by " + (sort == 2 ? "allmoney2" : "allmoney1") + " desc" + page(page));
    }

    // ------------------------------------------------------------------ sales orders (Db_XsOrder)

    /** The order-state codes the order screens pass ("1001" all). */
    private static String state(String code) {
        code = nn(code);
        switch (code) {
            case "":
            case "1001":
                return "";
            case "1002":
                return "stateint in (0,1,2,3,9,12,13)";
            case "913":
                return "((stateint = '9' and ydk+0 > 0) or stateint = '13')";
            case "1120":
                return "stateint in (11,20)";
            case "2124":
                return "stateint in (21,24)";
            case "9":
                return "stateint in (9,12,13)";
            case "1003":
                return "stateint in (0,1) and sendtype1 in (1,2)";
            case "3002":
                return "stateint in (2,0)";
            default:
                return in("stateint", code);
        }
    }

    private static String receipt(String src) {
        return "xwqs".equals(src) ? "receipt_type in (0,2)" : "xyqs".equals(src) ? "receipt_type = '1'" : "xyth".equals(src) ? "receipt_type = '3'" : "";
    }

    private static String orderKw(String kw) {
        return like(kw, "num", "name", "yname", "detail_array", "address", "createname", "wuliu_detail");
    }

    /** Keyset paging on the order number: 1 ascending after lastnum, 2 descending before it, 8 all. */
    private static String numPage(StringBuilder w, String lastnum, int searchCoun) {
        if (searchCoun == 8) return " order by num desc";
        boolean asc = searchCoun == 1;
        if (!e(lastnum)) and(w, "num " + (asc ? "> " : "< ") + q(lastnum));
        return " order by num " + (asc ? "asc" : "desc") + " limit 0," + ROWS;
    }

    private static StringBuilder typeWhere(String src, String comid, String ywyid, String stateint, String takeuser, String takephone, String address, String ids, String noids) {
        StringBuilder w = and(new StringBuilder(), comid(comid));
        and(w, in("ywyid", ywyid));
        and(w, state(stateint));
        and(w, eq("takeuser", takeuser));
        and(w, eq("takephone", takephone));
        and(w, eq("address", address));
        and(w, in("id", ids));
        and(w, e(noids) ? "" : "id not in (" + ids(noids) + ")");
        return and(w, receipt(nn(src)));
    }

    public static String GetXsOrderByType(String src, String ywyid, String stateint, String takeuser, String takephone, String address,
                                          String lastnum, String kwStr, String ids, int searchCoun, String noids) {
        StringBuilder w = and(typeWhere(src, "", ywyid, stateint, takeuser, takephone, address, ids, noids), orderKw(kwStr));
        return sql(0, "Db_XsOrder", "", w, numPage(w, lastnum, searchCoun));
    }

    public static String GetWhereXsOrderByType(String src, String comid, String ywyid, String stateint, String takeuser, String takephone, String address,
                                               String lastnum, String kwStr, String ids, int searchCoun, String noids) {
        StringBuilder w = and(typeWhere(src, comid, ywyid, stateint, takeuser, takephone, address, ids, noids), orderKw(kwStr));
        return sql(1, "Db_XsOrder", "", w, numPage(w, lastnum, searchCoun));
    }

    public static String GetXsOrderCountByType(String src, String ywyid, String stateint, String takeuser, String takephone, String address, String ids, String noids) {
        return sql(0, "Db_XsOrder", "count(*) as count1, sum(allmoney) as allmoney1", typeWhere(src, "", ywyid, stateint, takeuser, takephone, address, ids, noids), "");
    }

    public static String GetWhereCountXsOrderByType(String src, String comid, String ywyid, String stateint, String takeuser, String takephone, String address, String ids, String noids) {
        return sql(1, "Db_XsOrder", "", typeWhere(src, comid, ywyid, stateint, takeuser, takephone, address, ids, noids), "");
    }

    /** Orders of the overview screens; o carries the filter: excluded states, branch, salesman, province, last number. */
    private static StringBuilder tplWhere(String src, String comid, Db_XsOrder o, String from, String to) {
        StringBuilder w = and(new StringBuilder(), comid(comid));
        String st = o == null ? "" : nn(o.getStateint());
        and(w, "stateint not in (" + ids(e(st) ? "5,19,26" : st) + ")");
        if (o != null) {
            String dept = nn(o.getDept_id());
            and(w, dept.equals("-1") || dept.equals("null") ? "" : in("dept_id", dept)); // "null": the 全部 tab, whose branch has no id
            and(w, in("ywyid", o.getYwyid()));
            and(w, in("province", o.getProvince()));
        }
        and(w, receipt(nn(src)));
        return and(w, between("createdate", from, to));
    }

    public static String GetCountOrderByType(String src, String comid, Db_XsOrder o, String startdate, String enddate) {
        return sql(0, "Db_XsOrder", "count(*) as count1, sum(allmoney) as allmoney1, sum(money_cj) as allmoney2", tplWhere(src, comid, o, startdate, enddate), "");
    }

    public static String GetWhereCountOrderByType(String src, String comid, Db_XsOrder o, String startdate, String enddate) {
        return sql(1, "Db_XsOrder", "", tplWhere(src, comid, o, startdate, enddate), "");
    }

    public static String GetDateOrderByType(String src, String comid, Db_XsOrder o, String startdate, String enddate, String kwStr, int searchCoun) {
        StringBuilder w = and(tplWhere(src, comid, o, startdate, enddate), orderKw(kwStr));
        return sql(0, "Db_XsOrder", "", w, numPage(w, o == null ? "" : o.getNum(), searchCoun));
    }

    public static String GetWhereOrderByType(String src, String comid, Db_XsOrder o, String startdate, String enddate, String kwStr, int searchCoun) {
        StringBuilder w = and(tplWhere(src, comid, o, startdate, enddate), orderKw(kwStr));
        return sql(1, "Db_XsOrder", "", w, numPage(w, o == null ? "" : o.getNum(), searchCoun));
    }

    /** Orders summed per province (the local form of the screen's own server query). */
    public static String GetCulueByXsOrder(String src, int page, String startdate, String enddate, String deptid) {
        StringBuilder w = new StringBuilder(NOT_VOID);
        and(w, e(deptid) || nn(deptid).equals("-1") ? "" : in("dept_id", deptid));
        and(w, between("createdate", startdate, enddate));
        return sql(0, "Db_XsOrder", "count(DISTINCT ywyid) as count1, count(*) as count2, province as str1, GROUP_CONCAT(DISTINCT yname) as str2, sum(allmoney) as allmoney1, sum(money_cj) as allmoney2",
                w, "group by province order by sum(allmoney+0) desc" + page(page));
    }

    /**
     * Orders by src. ftype "4" asks for the grouped list and "3" or "1000" for its totals; other
     * srcs give the order list, or its totals when cols are given.
     */
    public static String GetXsOrderBySrcType(String src, int t, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        src = nn(src);
        ftype = nn(ftype);
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        String group = "";
        switch (src) {
            case "kjflcjlsxs": // a salesman's orders of the period
                and(w, e(m(mores, 1)) ? NOT_VOID : "stateint not in (" + ids(m(mores, 1)) + ")");
                and(w, between("senddate", m(mores, 2), m(mores, 3)));
                and(w, in("ywyid", m(mores, 4)));
                break;
            case "kjyhflcjbyorder":
                and(w, e(m(mores, 1)) ? NOT_VOID : "stateint not in (" + ids(m(mores, 1)) + ")");
                and(w, e(m(mores, 2)) ? "id in ('')" : in("id", m(mores, 2)));
                break;
            case "fhtypebyorder": // orders to ship, grouped by carrier or by province; 待领货's "1,0" is its lists' 1003
                and(w, state("1,0".equals(m(mores, 1)) ? "1003" : m(mores, 1)));
                group = "address".equals(m(mores, 2)) ? "province" : "zdlogisticsid";
                and(w, kwIds(t, group, kwStr, null));
                break;
            case "xlbyorder":
            case "xlbydayorder":
            case "xlbykhidorder":
                and(w, NOT_VOID);
                and(w, in("xlbykhidorder".equals(src) ? "customerid" : "ywyid", m(mores, 1)));
                and(w, between("senddate", m(mores, 2), m(mores, 3)));
                String dept = m(mores, 4);
                and(w, dept.equals("-1") ? "" : in("dept_id", dept));
                and(w, orderKw(kwStr));
                break;
            default: // sales by region: qybyorder (provinces), qycitybyorder (cities of a province), qyqubyorder and qybyshengorder (districts)
                and(w, NOT_VOID);
                and(w, between("senddate", m(mores, 2), m(mores, 3)));
                group = "qycitybyorder".equals(src) ? "city" : "qyqubyorder".equals(src) || "qybyshengorder".equals(src) ? "area" : "province";
                String parent = "qycitybyorder".equals(src) || "qybyshengorder".equals(src) ? "province" : "qyqubyorder".equals(src) ? "city"
                        : "qybyorder".equals(src) ? "" : "province";
                and(w, e(parent) ? "" : in(parent, m(mores, 1)));
                break;
        }
        String table = "Db_XsOrder";
        if (ftype.equals("3") || ftype.equals("1000") || (!ftype.equals("4") && !e(cols))) return sql(t, table, cols, w, "");
        if (!group.isEmpty() && (ftype.equals("4") || src.startsWith("qy"))) {
            String by = "fhtypebyorder".equals(src) ? "count(*)" : "sum(allmoney+0)";
            return sql(t, table, cols, w, "group by " + group + " order by " + by + " desc" + page(page));
        }
        return sql(t, table, cols, w, " order by senddate desc, num desc" + page(page));
    }

    // orders of one customer, salesman or order list in the accounts screens

    private static StringBuilder idsWhere(String src, String comid, String ids, String from, String to) {
        src = nn(src);
        StringBuilder w = and(new StringBuilder(), comid(comid));
        if ("xsorderbyids".equals(src)) return and(w, e(ids) ? "id in ('')" : in("id", ids));
        and(w, NOT_VOID);
        String rest;
        if (src.contains("kjysbykehu")) { // a customer's receivables
            and(w, in("customerid", ids));
            rest = "allmoney-agencyprice-money_tifu+money_chengdan0-ifnull(money_receipted,0)";
            and(w, src.equals("kjysbykehu") ? rest + " > 0" : src.endsWith("yjs") ? "ifnull(money_receipted,0)+0 > 0" : "");
        } else if (src.contains("zt") || src.contains("ziti")) { // a salesman's self-pickup payments
            and(w, in("ywyid", ids));
            and(w, "ifnull(money_tifu,0)+0 <> 0");
            and(w, src.endsWith("yjs") ? "ifnull(money_used_zitifu,0)+0 > 0" : src.startsWith("all") ? "" : "ifnull(money_used_zitifu,0)+0 = 0");
        } else { // a salesman's rebates and price differences
            and(w, in("ywyid", ids));
            rest = "money_fanli+money_chajia-money_chengdan2-ifnull(money_paid,0)";
            and(w, src.endsWith("yjs") ? "ifnull(money_paid,0)+0 > 0" : src.startsWith("all") ? "" : rest + " > 0");
        }
        return and(w, between("senddate", from, to));
    }

    public static String GetXsOrderBySrcTypeIds(String src, String ftype, String ids, String kwStr, int page, String startdate, String enddate) {
        StringBuilder w = and(idsWhere(src, "", ids, startdate, enddate), orderKw(kwStr));
        return sql(0, "Db_XsOrder", "", w, " order by senddate desc, num desc" + page(page));
    }

    public static String GetXsOrderWhereBySrcTypeIds(String src, String ftype, String comid, String ids, String kwStr, int page, String startdate, String enddate) {
        StringBuilder w = and(idsWhere(src, comid, ids, startdate, enddate), orderKw(kwStr));
        return sql(1, "Db_XsOrder", "", w, " order by senddate desc, num desc" + page(page));
    }

    /** Local totals of the accounts order screens; the purchase-order srcs of the same screens sum Db_Cgd. */
    public static String GetSumByXsOrderBySrcFtypeIds(String src, String ftype, String ids, String startdate, String enddate) {
        src = nn(src);
        if (src.startsWith("kjgys") || src.startsWith("cgd") || src.startsWith("allcgd")) {
            String[] a = src.startsWith("allcgd") ? new String[]{"", ids, startdate, enddate} : new String[]{"", ids};
            StringBuilder w = cgWhere(src.equals("cgdbyids") ? "byids" : src, a);
            if ("paying".equals(nn(ftype))) and(w, "money_paying+0 > 0");
            return sql(0, "Db_Cgd", "count(*) as count1, sum(allmoney-ifnull(money_used,0)+0) as allmoney1, 0 as allmoney2", w, "");
        }
        String cols;
        if (src.equals("kjysbykehu")) {
            cols = "count(*) as count1, sum(allmoney-agencyprice-money_tifu+money_chengdan0-ifnull(money_receipted,0)) as allmoney1, 0 as allmoney2";
        } else if (src.contains("kjysbykehu")) {
            cols = "count(*) as count1, sum(allmoney-agencyprice-payprice-money_tifu+money_chengdan0) as allmoney1, sum(ifnull(money_receipted,0)) as allmoney2";
        } else if (src.equals("allkjyhflcj") || src.equals("kjyhflcjyjs")) {
            cols = "count(*) as count1, sum(money_fanli+money_chajia-money_chengdan2) as allmoney1, sum(ifnull(money_paid,0)) as allmoney2";
        } else {
            cols = "count(*) as count1, sum(money_fanli+money_chajia-money_chengdan2-ifnull(money_paid,0)) as allmoney1, 0 as allmoney2";
        }
        return sql(0, "Db_XsOrder", cols, idsWhere(src, "", ids, startdate, enddate), "");
    }

    public static String GetSumByXsOrderWhereByFtypeIds(String src, String ftype, String comid, String ids, String startdate, String enddate) {
        return sql(1, "Db_XsOrder", "", idsWhere(src, comid, ids, startdate, enddate), "");
    }

    // ------------------------------------------------------------------ waybills (Db_WuLiuOrder)

    private static StringBuilder wlTypeWhere(String src, String comid, String ids, String noids, String type2, String churukustate, String isdsyd,
                                             String logisticsid, String areadao, String takeuser, String takephone, String address) {
        StringBuilder w = and(new StringBuilder(), comid(comid));
        and(w, in("wlbyorderids".equals(src) ? "orderid" : "id", ids));
        and(w, e(noids) ? "" : "id not in (" + ids(noids) + ")");
        and(w, eq("type2", type2));
        and(w, in("churuku_state", churukustate));
        and(w, eq("isdsyd", isdsyd));
        and(w, eq("logisticsid", logisticsid));
        and(w, eq("area_dao", areadao));
        and(w, eq("takeuser", takeuser));
        and(w, eq("takephone", takephone));
        return and(w, eq("address", address));
    }

    private static String wlKw(String src, String kw) {
        return "orderbywlnum".equals(src) ? like(kw, "expressnum") : like(kw, "expressnum", "ordernum", "takeuser", "takephone", "logisticsname", "address");
    }

    public static String GetWlOrderByType(String src, int page, String kwStr, String ids, String noids, String type2, String churukustate, String isdsyd,
                                          String logisticsid, String areadao, String takeuser, String takephone, String address) {
        src = nn(src);
        StringBuilder w = and(wlTypeWhere(src, "", ids, noids, type2, churukustate, isdsyd, logisticsid, areadao, takeuser, takephone, address), wlKw(src, kwStr));
        return sql(0, "Db_WuLiuOrder", "", w, " order by createdate desc, id desc" + page(page));
    }

    public static String GetWhereWlOrderByType(String src, String comid, int page, String kwStr, String ids, String noids, String type2, String churukustate, String isdsyd,
                                               String logisticsid, String areadao, String takeuser, String takephone, String address) {
        src = nn(src);
        StringBuilder w = and(wlTypeWhere(src, comid, ids, noids, type2, churukustate, isdsyd, logisticsid, areadao, takeuser, takephone, address), wlKw(src, kwStr));
        return sql(1, "Db_WuLiuOrder", "", w, " order by createdate desc, id desc" + page(page));
    }

    public static String GetCountWlOrderByType(String src, String ids, String noids, String type2, String churukustate, String isdsyd,
                                               String logisticsid, String areadao, String takeuser, String takephone, String address) {
        return sql(0, "Db_WuLiuOrder", "count(*) as count1",
                wlTypeWhere(nn(src), "", ids, noids, type2, churukustate, isdsyd, logisticsid, areadao, takeuser, takephone, address), "");
    }

    public static String GetWhereCountWlOrderByType(String src, String comid, String ids, String noids, String type2, String churukustate, String isdsyd,
                                                    String logisticsid, String areadao, String takeuser, String takephone, String address) {
        return sql(1, "Db_WuLiuOrder", "",
                wlTypeWhere(nn(src), comid, ids, noids, type2, churukustate, isdsyd, logisticsid, areadao, takeuser, takephone, address), "");
    }

    /**
     * Waybills by src. The carrier-account srcs (mores: comid, carrier ids, dates) split by what is
     * owed: collections (agencyprice), monthly freight (paytype 月结) or paid freight (已付);
     * *yjs are the settled ones, all* all of them, the rest the open ones.
     */
    public static String GetWlOrderBySrcType(String src, int t, int mode, String ftype, String kwStr, String cols, String[] mores, int page, int sort) {
        src = nn(src);
        ftype = nn(ftype);
        StringBuilder w = and(new StringBuilder(), comid(m(mores, 0)));
        switch (src) {
            case "fhdrk": // shipping: to book out, booked out
            case "fhyrk":
                and(w, eq("type2", m(mores, 1)));
                and(w, in("churuku_state", m(mores, 2)));
                break;
            case "fhall":
                break;
            case "byids":
            case "wlorderbyids":
                and(w, e(m(mores, 1)) ? "id in ('')" : in("id", m(mores, 1)));
                break;
            case "wuLiudaishou": // cash on delivery of a carrier
            case "cnwlsk":
                and(w, in("logisticsid", m(mores, 1)));
                and(w, "agencyprice+0 > 0");
                if (src.equals("cnwlsk")) and(w, "agencyprice+0 > ifnull(money_receipted,0)+0");
                break;
            case "wlddswd":
                and(w, "agencyprice+0 > 0");
                and(w, between("senddate", m(mores, 1), m(mores, 2)));
                break;
            default:
                and(w, in("logisticsid", m(mores, 1)));
                and(w, between("senddate", m(mores, 2), m(mores, 3)));
                String settled;
                if (src.contains("xfyf")) {
                    and(w, "paytype = '已付'");
                    settled = "ifnull(money_used_xianfu,0)+0";
                } else if (src.equals("allyjyf") || src.equals("yjyfyjs") || ftype.equals("1")) {
                    and(w, "paytype = '月结'");
                    settled = "ifnull(money_paid,0)+0";
                } else {
                    and(w, "agencyprice+0 > 0");
                    settled = "ifnull(money_receipted,0)+0";
                }
                and(w, src.endsWith("yjs") ? settled + " > 0" : src.startsWith("all") ? "" : settled + " = 0");
                break;
        }
        and(w, wlKw(src, kwStr));
        if (mode >= 100) return sql(t, "Db_WuLiuOrder", cols, w, "");
        return sql(t, "Db_WuLiuOrder", cols, w, (sort == 1 ? " order by senddate asc, id asc" : " order by createdate desc, id desc") + page(page));
    }
}
