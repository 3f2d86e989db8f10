// People, daily reports, hygiene, settings and mail acts of the backend stand-in (legacy SignAPI acts), on the
// tables of seed/people.sql beside the ones of attend.sql, admin.sql, leave.sql and org.sql:
// - the mails of 发送邮箱 (Activity_Email_Select): the mail server is no part of the stand-in, so each mail the server would send
//   is kept in table Mail_Sent (addresses, subject, the rows it computes from the stand-in's tables, as JSON);
// - the comments on a day's reports (Daily_Reply; Find_Daily2 lists them) and deleting reports;
// - 卫生考核: comments on a deduction (Health_Reply), who of its group read it (Health_Read), an area renamed or deleted, a
//   standard deleted, a standard's deductions of all days or of one;
// - the rest of 员工资料 (name, rights, sales area, entry date, mobile, photo), the phone calls of the notice centre's
//   reminders (Call_Alert: the voice service is no part of the stand-in), and the sales areas of a salesman (Sale_Area).
package backend;

import static backend.Backend.nz;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonParser;

class Staff {
    /** Mail act, subject (SQL text of :fields), rows (SQL of a JSON array of :fields); :ym is the field month (or fmonth) as yyyy-MM. */
    private static final Map<String, String[]> MAILS = new LinkedHashMap<>();

    static {
        String orders = "select json_group_array(json_object('num', num, 'createdate', createdate, 'customername', name, 'ywyname', yname,"
                + " 'allmoney', allmoney, 'state', stateint)) as data from (select * from Db_XsOrder where comid = :companyid";
        mail("sendMonthMail", "'考勤月报 ' || :ym", "select json_group_array(json_object('username', username, 'days', (select count(distinct"
                + " substr(r.createtime, 1, 10)) from Sign_Record r where r.userid = '' || u.userid and substr(r.createtime, 1, 7) = :ym))) as data"
                + " from Db_User u where u.comid = :companyid and ifnull(u.ishide, '') <> '1'");
        mail("sendYuangongMonthMail", "(select username from Db_User where userid = :yuangongid) || ' 考勤 ' || :ym",
                "select json_group_array(json_object('createtime', createtime, 'signaddress', signaddress, 'address', address)) as data"
                + " from (select * from Sign_Record where userid = :yuangongid and substr(createtime, 1, 7) = :ym order by createtime)");
        mail("sendYwyMonthMail", "'业务员月报 ' || :startdate || ' 至 ' || :enddate", "select json_group_array(json_object('username', u.username,"
                + " 'orders', (select count(*) from Db_XsOrder o where o.ywyid = '' || u.userid and substr(o.createdate, 1, 10) between :startdate and :enddate),"
                + " 'allmoney', (select total(o.allmoney) from Db_XsOrder o where o.ywyid = '' || u.userid and substr(o.createdate, 1, 10) between :startdate and :enddate)))"
                + " as data from Db_User u where u.comid = :companyid and u.isywy = '1' and ifnull(u.ishide, '') <> '1'");
        mail("SendBankCardInOutMonthMail", "'现金银行账 ' || :ym", "select json_group_array(json_object('createdate', createdate, 'direction', direction,"
                + " 'money', money, 'shouxufei', shouxufei, 'bak', bak)) as data from (select * from Db_BankLiuShui where comid = :companyid"
                + " and bankcardid = (case when ifnull(:bankcardid, '') in ('', '0') then (select '' || min(id) from Db_Card where comid = :companyid and type = '0')"
                + " else :bankcardid end) and substr(createdate, 1, 7) = :ym order by createdate, id)");
        mail("MailDzdOfYwy", "case :ywytype when '1' then '供应商对账单 ' else '业务员对账单 ' end || :ym", "select case :ywytype when '1' then"
                + " (select json_group_array(json_object('name', name, 'money_payable', money_payable)) from Db_Gys where comid = :companyid)"
                + " else (select json_group_array(json_object('username', u.username, 'allmoney', (select total(o.allmoney) from Db_XsOrder o"
                + " where o.ywyid = '' || u.userid and substr(o.createdate, 1, 7) = :ym), 'money_balance_ywqk', u.money_balance_ywqk)) from Db_User u"
                + " where u.comid = :companyid and u.isywy = '1') end as data");
        mail("MailDzdOfKh", "'客户对账单 ' || :ym", "select json_group_array(json_object('customername', k.customername, 'allmoney', (select total(o.allmoney)"
                + " from Db_XsOrder o where o.customerid = '' || k.customerid and substr(o.createdate, 1, 7) = :ym), 'money_receivable', k.money_receivable))"
                + " as data from Db_KeHu k where k.comid = :companyid and ifnull(k.ishide, '') <> '1'");
        mail("MailDzdMx", ":customname || ' 对账单 ' || :startdate || ' 至 ' || :enddate", orders
                + " and customerid = :customid and substr(createdate, 1, 10) between :startdate and :enddate order by createdate)");
        mail("SendYwyDzdMail", "(select username from Db_User where userid = :ywyid) || ' 对账单 ' || :startdate || ' 至 ' || :enddate", orders
                + " and ywyid = :ywyid and substr(createdate, 1, 10) between :startdate and :enddate order by createdate)");
        mail("Send_YwyOrderFanliMail", "(select username from Db_User where userid = :ywyid) || ' 返利差价 ' || :ym", orders
                + " and ywyid = :ywyid and substr(createdate, 1, 7) = :ym order by createdate)");
        mail("SendOrderBillMail", "'订单 ' || (select num from Db_XsOrder where id = :orderid)", "select json_group_array(json(value)) as data"
                + " from json_each((select ifnull(nullif(detail_array, ''), '[]') from Db_XsOrder where id = :orderid))");
        mail("MailProductByCustomerid", "(select customername from Db_KeHu where customerid = :customerid) || ' 销售存货 ' || :startdate || ' 至 ' || :enddate",
                "select json_group_array(json_object('name', p.name, 'num_dj', d.num_dj, 'date', d.createdate, 'c1', d.c1, 'p1', d.p1)) as data"
                + " from Db_KcBianDong d left join Db_Product p on p.id = d.productid where d.comid = :companyid and d.customerid = :customerid"
                + " and substr(d.createdate, 1, 10) between :startdate and :enddate");
        mail("MailChurukudetail", "(select name from Db_Product where id = :productid) || ' 出入库明细 ' || :ym",
                "select json_group_array(json_object('num_dj', num_dj, 'type_dj', type_dj, 'date', createdate, 'c1', c1)) as data"
                + " from (select * from Db_KcBianDong where comid = :companyid and productid = :productid and substr(createdate, 1, 7) = :ym order by createdate)");
        mail("Send_OrderLogisticsDetailMail", "'物流代收 ' || :ym", "select json_group_array(json_object('expressnum', expressnum, 'logisticsname',"
                + " logisticsname, 'ordernum', ordernum, 'agencyprice', agencyprice, 'senddate', senddate)) as data from (select * from Db_WuLiuOrder"
                + " where comid = :companyid and substr(senddate, 1, 7) = :ym order by senddate)");
        mail("sendCallMonthMail", "'通话记录 ' || :startdate || ' 至 ' || :enddate", "select json_group_array(json_object('fromname', fromname,"
                + " 'toname', toname, 'tophone', tophone, 'begintime', begintime, 'talktime', talktime)) as data from (select * from Call_Log"
                + " where comid = :companyid and (ifnull(:ywyid, '') = '' or ywyid = :ywyid) and substr(begintime, 1, 10) between :startdate and :enddate order by begintime)");
        mail("Mail_OrderMoneyByUser", "'收付款明细 ' || :startdate || ' 至 ' || :enddate", "select json_group_array(json_object('createdate', createdate,"
                + " 'direction', direction, 'money', money, 'bak', bak)) as data from (select * from Db_BankLiuShui where comid = :companyid"
                + " and substr(createdate, 1, 10) between :startdate and :enddate order by createdate)");
        MAILS.put("Mail_OrderMoneyByUser2", MAILS.get("Mail_OrderMoneyByUser"));
        // 实时库存: each product's stock of every place with what is set aside (the free stock of seed/store.sql's view StoreAlert plus its
        // L_zy columns, as FindWuLiaoQuehuo's kucun)
        StringBuilder held = new StringBuilder("a.realcount");
        for (int i = 1; i <= 72; i++) held.append(" + ifnull(p.L").append(i).append("_zy, 0)");
        mail("SendMail_Kucun", "'实时库存'", "select json_group_array(json_object('name', name, 'count', printf('%g', held), 'unit1', unit1)) as data"
                + " from (select a.name, a.unit1, " + held + " as held from StoreAlert a join Db_Product p on p.id = a.id"
                + " where a.comid = :companyid and ifnull(a.disable, '0') = '0' order by a.id)");
    }

    private static void mail(String act, String subject, String rows) {
        MAILS.put(act, new String[]{subject, rows});
    }

    private final Backend b;

    Staff(Backend b) {
        this.b = b;
    }

    /** The reply of one of these legacy acts, or null for another act. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        if (MAILS.containsKey(act)) return mail(act, p);
        String me = nz(p.get("userid"));
        switch (act) {
            case "Save_daily_reply": // a comment on user fuserid's reports of day fdate, to touserid ('' all)
                b.exec("insert into Daily_Reply (fuserid, fdate, userid, touserid, content, createdate) values (?, ?, ?, ?, ?, ?)",
                        nz(p.get("fuserid")), nz(p.get("fdate")), me, nz(p.get("touserid")), nz(p.get("content")), Backend.now());
                return b.envelope(true, "回复成功", reply("Daily_Reply", "r.id = last_insert_rowid()").get(0));
            case "Delete_daily_reply":
                b.exec("delete from Daily_Reply where id = ?", nz(p.get("id")));
                return b.envelope(true, "删除成功", "");
            case "Delete_Daily": // one report
                b.exec("delete from Daily where id = ?", nz(p.get("id")));
                return b.envelope(true, "删除成功", "");
            case "Delete_Daily2": // the reports of user userid of day fdate, with their comments
                b.exec("delete from Daily where userid = ? and substr(createdate, 1, 10) = ?", me, nz(p.get("fdate")));
                b.exec("delete from Daily_Reply where fuserid = ? and fdate = ?", me, nz(p.get("fdate")));
                return b.envelope(true, "删除成功", "");
            case "Save_weisheng_reply": // a comment on deduction scoresid
                b.exec("insert into Health_Reply (scoresid, userid, touserid, content, createdate) values (?, ?, ?, ?, ?)",
                        nz(p.get("scoresid")), me, nz(p.get("touserid")), nz(p.get("content")), Backend.now());
                return b.envelope(true, "回复成功", reply("Health_Reply", "r.id = last_insert_rowid()").get(0));
            case "Delete_weisheng_reply":
                b.exec("delete from Health_Reply where id = ?", nz(p.get("id")));
                return b.envelope(true, "删除成功", "");
            case "Get_WeishengScoresDetail": { // the asker has read deduction scoresid; its group's members, who read it and who not
                b.exec("insert or ignore into Health_Read (scoresid, userid) values (?, ?)", nz(p.get("scoresid")), me);
                return b.envelope(true, "", b.query("select ifnull(group_concat(u.username, ','), '') as usersname,"
                        + " ifnull(group_concat(case when r.userid is not null then u.username end, ','), '') as hasread,"
                        + " ifnull(group_concat(case when r.userid is null then u.username end, ','), '') as nohasread"
                        + " from Health_Score s join Health_Zu z on '' || z.zid = s.zid join Db_User u on instr(',' || z.userids || ',', ',' || u.userid || ',') > 0"
                        + " left join Health_Read r on r.scoresid = '' || s.id and r.userid = '' || u.userid where s.id = ?", nz(p.get("scoresid"))).get(0));
            }
            case "Edit_Hweisheng_quyu": // area id renamed
                b.exec("update Health_Quyu set qyname = ? where qyid = ?", nz(p.get("qyname")), nz(p.get("id")));
                return b.envelope(true, "保存成功", "");
            case "Del_Hweisheng_quyu": // area qyid of group zid deleted with its standards
                b.exec("delete from Health_BiaoZhun where qyid = ?", nz(p.get("qyid")));
                b.exec("delete from Health_Quyu where qyid = ? and zid = ?", nz(p.get("qyid")), nz(p.get("zid")));
                return b.envelope(true, "删除成功", "");
            case "Del_weisheng_biaozhun":
                b.exec("delete from Health_BiaoZhun where bzid = ?", nz(p.get("id")));
                return b.envelope(true, "删除成功", "");
            case "Get_weisheng_scoresByBzid": // a standard's deductions of all days / of day time
            case "Get_weisheng_ScoresByBzidDatetime":
                return b.envelope(true, "", scores(nz(p.get("bzid")), act.endsWith("Datetime") ? nz(p.get("time")) : ""));
            case "ResetUserName_New": { // 员工资料 saved: each field sent, but {qiyebao:null/} (unchanged)
                List<Object> args = new ArrayList<>();
                StringBuilder set = new StringBuilder();
                for (String f : new String[]{"username", "categoryids", "seriesids", "attrids", "yhpricetype", "salearea", "injobdate"}) {
                    if (!p.containsKey(f) || p.get(f).equals("{qiyebao:null/}")) continue;
                    set.append(f).append(" = ?, ");
                    args.add(p.get(f));
                }
                args.add(b.stamp());
                args.add(me);
                args.add(nz(p.get("comid")));
                b.exec("update Db_User set " + set + "updatetime = ? where userid = ? and comid = ?", args.toArray());
                return b.envelope(true, "保存成功", "");
            }
            case "UpdateMobileBySmsCode": { // a staff member's mobile changed; one another user has is refused
                String mobile = nz(p.get("mobile"));
                if (!b.query("select userid from Db_User where mobile = ? and userid <> ?", mobile, me).isEmpty()) {
                    return b.envelope(false, "该手机号已被注册", "");
                }
                b.exec("update Db_User set mobile = ?, updatetime = ? where userid = ? and comid = ?", mobile, b.stamp(), me, nz(p.get("comid")));
                return b.envelope(true, "修改成功", "");
            }
            case "UpdateSignHeadImg": { // the user's photo: data its name
                String img = nz(p.get("file")).replaceAll("^<file (.*), \\d+ bytes>$", "$1");
                b.exec("update Db_User set headimg = ?, updatetime = ? where userid = ?", img, b.stamp(), me);
                return b.envelope(true, "修改成功", img);
            }
            case "Save_UserVersion": // the app a user runs (我的)
                b.exec("update Db_User set deviceName = ?, version = ?, system = ?, mobilerole = ?, updatetime = ? where userid = ? and comid = ?",
                        nz(p.get("deviceName")), nz(p.get("version")), nz(p.get("system")), nz(p.get("mobilerole")), b.stamp(), me, nz(p.get("comid")));
                return b.envelope(true, "操作成功", "");
            case "Save_UserActtype": // a user's local data to be reset at his next start (acttype)
                b.exec("update Db_User set acttype = ?, updatetime = ? where userid = ? and comid = ?", nz(p.get("acttype")), b.stamp(), me, nz(p.get("comid")));
                return b.envelope(true, "操作成功", "");
            case "AddDataByUserid": // 员工资料 opened: the visit is kept
                b.exec("insert into Skim_Log (comid, userid, createdate) values (?, ?, ?)", nz(p.get("comid")), me, Backend.now());
                return b.envelope(true, "", "");
            case "Call_NoRead": // a notice's reminder by phone to the users of userids who have not read notice ID
            case "Call_voice": // to the phone tel of one who has not received it
                b.exec("insert into Call_Alert (act, type, userids, tel, noticeid, createdate) values (?, ?, ?, ?, ?, ?)", act, nz(p.get("type")),
                        nz(p.get("userids")), nz(p.get("tel")), nz(p.get("ID")), Backend.now());
                return b.envelope(true, "提醒成功", "");
            case "GetSaleareaByType": { // a salesman's sales areas (Db_User.salearea, regions of Db_City) at a level: type 2 the provinces,
                // 1 the cities of province salearea, 0 the districts of city salearea (the level, province or city that an area covers)
                String level = Map.of("2", "0", "1", "1", "0", "2").getOrDefault(nz(p.get("type")), "");
                return b.envelope(true, "", b.query("select '' || c.id as id, c.name, c.name as shiname, c.parentid, c.parentname0 as shengname"
                        + " from Db_City c where c.type = ? and (c.type = '0' or c.parentid = ?) and c.id in (select case ? when '0' then"
                        + " case a.type when '0' then a.id else cast(a.parentid0 as integer) end when '1' then case a.type when '1' then a.id"
                        + " when '2' then cast(a.parentid1 as integer) end else a.id end from Db_City a where instr(',' || (select salearea from Db_User"
                        + " where userid = ?) || ',', ',' || a.id || ',') > 0) order by c.id", level, nz(p.get("salearea")), level, me));
            }
            case "Del_SaleareaByType": { // region salearea and the areas under it taken out of the salesman's sales areas
                String region = nz(p.get("salearea"));
                List<String> kept = new ArrayList<>();
                for (Map<String, Object> u : b.query("select salearea from Db_User where userid = ?", me)) {
                    for (String id : nz((String) u.get("salearea")).split(",")) {
                        List<Map<String, Object>> a = b.query("select parentid0, parentid1 from Db_City where id = ?", id);
                        boolean under = !a.isEmpty() && (region.equals(a.get(0).get("parentid0")) || region.equals(a.get(0).get("parentid1")));
                        if (!id.isEmpty() && !id.equals(region) && !under) kept.add(id);
                    }
                }
                b.exec("update Db_User set salearea = ?, updatetime = ? where userid = ?", String.join(",", kept), b.stamp(), me);
                return b.envelope(true, "删除成功", "");
            }
            case "GetTitleAndImg": // a link shared to the circle: no page is fetched, so its title is the link itself, with no picture
                return b.envelope(true, "", Map.of("title", nz(p.get("link")), "url", nz(p.get("link")), "img", ""));
            default:
                return null;
        }
    }

    /** The comments of a day's reports of user uid (Find_Daily2's replylist), oldest first. */
    List<Map<String, Object>> dailyReplies(String uid, String day) throws SQLException {
        return reply("Daily_Reply", "r.fuserid = ? and r.fdate = ?", uid, day);
    }

    /** Rows r of reply table t where the condition holds, as the lists read them: with the names of their writer and addressee. */
    private List<Map<String, Object>> reply(String t, String where, Object... args) throws SQLException {
        return b.query("select '' || r.id as id, r.userid, r.touserid, r.content, r.createdate, ifnull(u.username, '') as username,"
                + " ifnull(v.username, '') as tousername" + (t.equals("Health_Reply") ? ", r.scoresid" : "") + " from " + t + " r"
                + " left join Db_User u on '' || u.userid = r.userid left join Db_User v on '' || v.userid = r.touserid where " + where
                + " order by r.id", args);
    }

    /** A standard's deductions (day: of that day only), newest first, with who made them (unless anonymous) and their comments. */
    private List<Map<String, Object>> scores(String bzid, String day) throws SQLException {
        List<Map<String, Object>> rows = b.query("select '' || s.id as id, case when s.isniming = '1' then '匿名' else ifnull(u.username, '') end as username,"
                + " s.createdate, s.memo, s.address, s.scores, '' as imgs, s.bzid from Health_Score s left join Db_User u on '' || u.userid = s.userid"
                + " where s.bzid = ? and (? = '' or date(s.createdate) = ?) order by s.createdate desc, s.id desc", bzid, day, day);
        for (Map<String, Object> r : rows) r.put("replylist", reply("Health_Reply", "r.scoresid = ?", r.get("id")));
        return rows;
    }

    /** A mail kept in Mail_Sent with the rows its act computes; the reply the client shows. */
    private String mail(String act, Map<String, String> p) throws SQLException {
        Map<String, String> q = new LinkedHashMap<>(p);
        q.putIfAbsent("companyid", nz(p.get("comid")));
        Matcher m = Pattern.compile("(\\d{4})\\D*(\\d{1,2})").matcher(nz(p.getOrDefault("month", p.get("fmonth"))));
        q.put("ym", m.find() ? m.group(1) + "-" + (m.group(2).length() == 1 ? "0" : "") + m.group(2) : "");
        String[] def = MAILS.get(act);
        List<Object> args = new ArrayList<>(), rowArgs = new ArrayList<>();
        Object subject = b.query(Backend.named("select " + def[0] + " as s", q, args), args.toArray()).get(0).get("s");
        Object rows = b.query(Backend.named(def[1], q, rowArgs), rowArgs.toArray()).get(0).get("data");
        b.exec("insert into Mail_Sent (comid, act, mailaddress, subject, rows, createdate) values (?, ?, ?, ?, ?, ?)", q.get("companyid"), act,
                nz(p.get("mailaddress")), subject == null ? "" : subject.toString(), rows == null ? "[]" : JsonParser.parseString(rows.toString()).toString(), Backend.now());
        return b.envelope(true, "发送成功", "");
    }
}
