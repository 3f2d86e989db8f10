// Accounts and admin of the backend stand-in. Gen B 其他应收 (ActivityOtherShenqing):
// otherCollection (a member of staff, directiontype 1), handleOtherMoney (module_type 4 a customer, 2; 5 a carrier, 3) and
// reduceCgdPayable (供应商优惠, a supplier, 4) each keep a request in Db_ShenHeOrder (acttype 11, moneytype of the party as
// R.array.moneytypename numbers them: 5 提成应付款, 4 客户欠款应收款, 2 代收应收款, 0 采购应付款; its vouchers as the upload's file
// names). Sent without state_shenhe it awaits the accountant (102); sent passed (100) it takes effect at once: the staff
// member's other receivable (Db_User.money_other_ysk) or the customer's (Db_KeHu.money_other) rises by money, the supplier's
// payable (Db_Gys.money_payable) falls by it; a carrier's is only kept. The reply is the row as a list.
// 审批设置: Save_CheckConfig keeps the company's approval levels (Db_Com.level_shgz), GetCacheInfo_CompanyById reads the row.
// 客户服务 (the developer mobiles): GetCacheInfo_Company with ischeck 1 lists every company; 安全模式 Get/Save_CompanyStateInfo on
// Db_Com.safetype, which the log-in hands on as safetype_company. 超级管理员: GetUserNameMobile 14 / 15, ResetUser 3 / 4 (an admin's
// role 2 taken away / given), SetCompanyHeadUser (Db_Com.headuserid), ChangeRole (the super admin's role 3 handed to an admin).
package backend;

import static backend.Backend.nz;

import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.Map;

class AccountsAdmin {
    private final Backend b;

    AccountsAdmin(Backend b) {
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

    /**
     * The reply of a legacy act of these, or null for another act. 假期设置, tables of seed/fin2.sql: Holiday keeps a
     * company's monthly 调休 days and their staff (SavePublicHoliday ftype 1: fdata, userids), its weekend kind, staff and custom
     * weeks (ftype 0: fdata, userids, detail w1_w2_w3_w4_w5), the staff who take no weekend (SaveZhoumoBuxiuHoliday), the annual
     * leave days and those by years of service (SaveUserYear type 1 / 2: fdata, userids); GetPublicHoliday and GetYearHoliday read
     * it back as the one Entity_Holiday the forms fill from, with the staff's names. HolidayMonth: the days added per month
     * (SaveTiaoxiuHoliday fmonth, fdata; GetTiaoxiuHoliday); HolidayFestival: each festival's days off and staff (SaveZhoumoHoliday
     * ftype, sdate, edate, userids; GetZhoumoHoliday).
     */
    String legacy(String act, Map<String, String> p) throws SQLException {
        String com = nz(p.get("comid")).isEmpty() ? nz(p.get("companyid")) : p.get("comid"), ids = nz(p.get("userids"));
        if (act.equals("Save_CheckConfig")) { // 审批设置: the company's approval levels, which the approval screens read from its row
            b.exec("update Db_Com set level_shgz = ?, updatetime = ? where id = ?", nz(p.get("level_shgz")), b.stamp(), com);
            return b.envelope(true, "保存成功", "");
        }
        if (act.equals("GetCacheInfo_Company") && "1".equals(p.get("ischeck"))) { // 客户服务: every client company after updatetime
            java.util.List<Map<String, Object>> rows = b.query("select * from Db_Com where cast(updatetime as integer) > cast(? as integer)"
                    + " and (companyname like ? or comshortname like ?) order by cast(updatetime as integer)", nz(p.get("updatetime")),
                    "%" + nz(p.get("kw")) + "%", "%" + nz(p.get("kw")) + "%");
            return b.envelope(true, "", Map.of("detail", rows, "count", rows.size(), "count_domino", 200));
        }
        if (act.equals("Get_CompanyStateInfo")) { // 安全模式: 0 normal, 1 safe (only the developer mobiles start), 2 self-destruct
            java.util.List<Map<String, Object>> rows = b.query("select cast(ifnull(nullif(safetype, ''), '0') as integer) as safetype from Db_Com where id = ?", com);
            return rows.isEmpty() ? b.envelope(false, "公司不存在", "") : b.envelope(true, "", rows.get(0));
        }
        if (act.equals("Save_CompanyStateInfo") && !p.containsKey("safetype")) { // 客户服务's 设置等级, 设置(不)活跃公司: lv or active
            b.exec("update Db_Com set lv = coalesce(nullif(?, ''), lv), active = coalesce(nullif(?, ''), active), updatetime = ? where id = ?",
                    nz(p.get("lv")), nz(p.get("active")), b.stamp(), com);
            return b.envelope(true, "保存成功", "");
        }
        if (act.equals("Save_CompanyStateInfo")) { // once safe or self-destructing it stays so, as the screen warns
            java.util.List<Map<String, Object>> rows = b.query("select ifnull(nullif(safetype, ''), '0') as safetype from Db_Com where id = ?", com);
            if (rows.isEmpty()) return b.envelope(false, "公司不存在", "");
            String now = String.valueOf(rows.get(0).get("safetype")), to = nz(p.get("safetype"));
            if (!now.equals("0") && !now.equals(to)) return b.envelope(false, "安全模式生效后不可关闭", "");
            b.exec("update Db_Com set safetype = ?, createname_safetype = ?, createdate_safetype = datetime('now', 'localtime'), updatetime = ? where id = ?",
                    to, nz(p.get("username")), b.stamp(), com);
            return b.envelope(true, "保存成功", "");
        }
        String type = nz(p.get("type")), who = "14".equals(type) ? "2" : "15".equals(type) ? "1" : null;
        if (act.equals("GetUserNameMobile") && who != null) { // 超级管理员: the company's admins (14), the staff who may become one (15)
            int n = Integer.parseInt(nz(p.get("fcount")).isEmpty() ? "15" : p.get("fcount")), page = Integer.parseInt(nz(p.get("maxid")).isEmpty() ? "1" : p.get("maxid"));
            java.util.List<Object> args = new java.util.ArrayList<>(java.util.List.of(nz(p.get("companyid")), who, "%" + nz(p.get("kw")) + "%"));
            String filter = Attend.filter(p, args);
            args.addAll(java.util.List.of(n, (page - 1) * n));
            return b.envelope(true, "", b.query("select '' || userid as id, '' || userid as userid, username, mobile, headimg, role from Db_User"
                    + " where comid = ? and role = ? and ifnull(ishide, '') <> '1' and username like ?" + filter + " order by userid limit ? offset ?",
                    args.toArray()));
        }
        if (act.equals("ResetUser") && (type.equals("3") || type.equals("4"))) { // 取消管理员 (3), 设为管理员 (4)
            b.exec("update Db_User set role = ?, updatetime = ? where comid = ? and role <> '3' and instr(',' || ? || ',', ',' || userid || ',') > 0",
                    type.equals("3") ? "1" : "2", b.stamp(), nz(p.get("companyid")), nz(p.get("userids")));
            return b.envelope(true, "保存成功", "");
        }
        if (act.equals("SetCompanyHeadUser")) { // 设为企业负责人
            b.exec("update Db_Com set headuserid = ?, updatetime = ? where id = ?", nz(p.get("headuserid")), b.stamp(), nz(p.get("id")));
            return b.envelope(true, "设置成功", "");
        }
        if (act.equals("ChangeRole")) { // 设为超级管理员: the admin takes the super admin's role, who becomes an admin
            String[] two = {nz(p.get("adminid")), nz(p.get("superadminid"))};
            b.exec("update Db_User set role = case when userid = ? then '3' else '2' end, updatetime = ? where userid in (?, ?)", two[0], b.stamp(), two[0], two[1]);
            return b.envelope(true, "转让成功", "");
        }
        if (act.equals("GetCacheInfo_CompanyById")) { // the company's row as the sync hands it on, whatever its watermark
            Map<String, String> q = new java.util.HashMap<>(p);
            q.put("updatetime", "");
            q.remove("fcount");
            @SuppressWarnings("unchecked")
            java.util.List<Map<String, Object>> rows = (java.util.List<Map<String, Object>>) b.cache("Db_Com", q).get("detail");
            for (Map<String, Object> r : rows) r.putIfAbsent("level_shgz", ""); // none set: no rule
            return b.envelope(true, "", rows);
        }
        if (!act.matches("Save(PublicHoliday|ZhoumoBuxiuHoliday|UserYear|TiaoxiuHoliday|ZhoumoHoliday)|Get(PublicHoliday|YearHoliday|TiaoxiuHoliday|ZhoumoHoliday)")) return null;
        b.exec("insert or ignore into Holiday (comid) values (?)", com);
        switch (act) {
            case "SavePublicHoliday":
                if ("1".equals(p.get("ftype"))) {
                    b.exec("update Holiday set tiaoxiu = ?, tiaoxiuuser = ? where comid = ?", nz(p.get("fdata")), ids, com);
                } else {
                    String[] w = (nz(p.get("detail")) + "_____").split("_", -1);
                    b.exec("update Holiday set zhoumo = ?, zhoumouser = ?, fdata1 = ?, fdata2 = ?, fdata3 = ?, fdata4 = ?, fdata5 = ? where comid = ?",
                            nz(p.get("fdata")), ids, w[0], w[1], w[2], w[3], w[4], com);
                }
                break;
            case "SaveZhoumoBuxiuHoliday":
                b.exec("update Holiday set zhoumobuxiuuser = ? where comid = ?", ids, com);
                break;
            case "SaveUserYear":
                String col = "2".equals(p.get("type")) ? "gongling" : "nian";
                b.exec("update Holiday set " + col + " = ?, " + col + "user = ? where comid = ?", nz(p.get("fdata")), ids, com);
                break;
            case "SaveTiaoxiuHoliday":
                b.exec("insert or replace into HolidayMonth (comid, fmonth, fdata) values (?, ?, ?)", com, nz(p.get("fmonth")), nz(p.get("fdata")));
                break;
            case "SaveZhoumoHoliday":
                b.exec("insert or replace into HolidayFestival (comid, ftype, sdate, edate, userid) values (?, ?, ?, ?, ?)",
                        com, nz(p.get("ftype")), nz(p.get("sdate")), nz(p.get("edate")), ids);
                break;
            case "GetPublicHoliday":
            case "GetYearHoliday": {
                Map<String, Object> h = b.query("select * from Holiday where comid = ?", com).get(0);
                for (String k : new String[]{"tiaoxiuuser", "zhoumouser", "zhoumobuxiuuser", "nianuser", "gonglinguser"}) h.put(k + "name", names(com, h.get(k)));
                return b.envelope(true, "", java.util.List.of(h));
            }
            case "GetTiaoxiuHoliday":
                return b.envelope(true, "", b.query("select fmonth, fdata, '' as bak from HolidayMonth where comid = ? order by fmonth", com));
            case "GetZhoumoHoliday": {
                java.util.List<Map<String, Object>> rows = b.query("select ftype, sdate, edate, userid from HolidayFestival where comid = ?", com);
                for (Map<String, Object> r : rows) r.put("username", names(com, r.get("userid")));
                return b.envelope(true, "", rows);
            }
            default:
                return null;
        }
        return b.envelope(true, "保存成功", "");
    }

    /** The names of the company's staff of a comma-joined id list, comma-joined. */
    private Object names(String com, Object ids) throws SQLException {
        return b.query("select ifnull(group_concat(username, ','), '') as n from Db_User where comid = ? and instr(',' || ? || ',', ',' || userid || ',') > 0",
                com, ids == null ? "" : ids.toString()).get(0).get("n");
    }
}
