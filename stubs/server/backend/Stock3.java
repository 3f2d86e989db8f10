// Warehouse, shipping, purchasing and production acts of the backend stand-in, third part (issue 38): the legacy acts that
// refuse on the stand-in's rows or answer rows of several tables (BOM管理's dots, 领料's stock check, a customer's waybills,
// a supplier's deletion). The acts one statement serves are seed/acts/<act>.sql.
package backend;

import static backend.Backend.nz;

import com.google.gson.JsonParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Stock3 {
    private final Backend b;
    private final Ship ship;
    private final Recv recv;
    private final Store store;

    Stock3(Backend b) {
        this.b = b;
        this.ship = new Ship(b);
        this.recv = new Recv(b);
        this.store = new Store(b);
    }

    /** The reply of act, or null for the acts of other parts. */
    String legacy(String act, Map<String, String> p) throws Exception {
        String com = nz(p.get("comid"));
        switch (act) {
            case "Find_BOMCount": { // BOM管理's dots: 待BOM (goods handed to production without a BOM) and 待审核 (a BOM awaiting approval)
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("dsz", "" + count("select count(*) as n from Db_Product p where comid = ? and ftype = '0' and disable = '0'"
                        + " and ifnull(issc, '') = '1' and not exists (select 1 from Db_Bom m where m.productid = '' || p.id and m.comid = p.comid)", com));
                d.put("dsh", "" + count("select count(*) as n from Db_Product where comid = ? and ftype = '0' and ifnull(bomstate, '0') = '1'", com));
                return b.envelope(true, "", d);
            }
            case "Get_Isablelingliao": return issuable(com, p);
            case "Get_Order_sendInfoByCustomerid": { // the customer's waybills after updatetime, newest first (发货's carrier of its last one)
                List<Map<String, Object>> rows = b.query(false, "select * from Db_WuLiuOrder where comid = ? and customerid = ?"
                        + " and cast(ifnull(updatetime, 0) as integer) > cast(? as integer) order by id desc", com, nz(p.get("customerid")),
                        nz(p.get("updatetime")).isEmpty() ? "0" : p.get("updatetime"));
                for (Map<String, Object> r : rows) {
                    Object reply = r.remove("reply_array");
                    r.put("replylist", reply == null || reply.toString().isBlank() ? List.of() : JsonParser.parseString(reply.toString()));
                }
                return b.envelope(true, "", Map.of("count", "" + rows.size(), "detail", rows));
            }
            case "Delete_Gys": { // a supplier without purchase orders or money owed either way is deleted; others are refused
                String id = nz(p.get("id"));
                if (count("select count(*) as n from Db_Cgd where gysid = ?", id) > 0
                        || count("select count(*) as n from Db_Gys where '' || id = ? and (cast(ifnull(nullif(money_paying, ''), '0') as real) <> 0"
                        + " or money_payable <> 0 or cast(ifnull(nullif(yingfumoney, ''), '0') as real) <> 0)", id) > 0) {
                    return b.envelope(false, "该供应商已有采购单或往来账款，不能删除，可以隐藏", "");
                }
                b.exec("delete from Db_Gys where '' || id = ?", id);
                return b.envelope(true, "删除成功", "");
            }
            case "FindOrderNeAllByKw_New": { // the orders of state (Backend.ORDER_STATES) and ywyid holding kw, newest first, page maxid of fcount
                String state = nz(p.get("state")), kw = nz(p.get("kw")), ywy = nz(p.get("ywyid"));
                for (String[] st : Backend.ORDER_STATES) if (st[0].equals(state)) state = st[1];
                List<Object> args = new ArrayList<>(List.of(com, kw, "%" + kw + "%", "%" + kw + "%", "%" + kw + "%", "%" + kw + "%", "%" + kw + "%", ywy, ywy));
                String in = "";
                if (!state.isEmpty() && !state.equals("100")) {
                    in = " and stateint in (" + state.replaceAll("[^,]+", "?") + ")";
                    args.addAll(List.of(state.split(",")));
                }
                long size = nz(p.get("fcount")).isEmpty() ? 15 : Long.parseLong(p.get("fcount"));
                long page = nz(p.get("maxid")).isEmpty() ? 1 : Math.max(1, Long.parseLong(p.get("maxid")));
                args.add(size);
                args.add((page - 1) * size);
                return b.envelope(true, "", rows("Db_XsOrder", "comid = ? and (? = '' or num like ? or name like ? or yname like ?"
                        + " or ifnull(takeuser, '') like ? or ifnull(takephone, '') like ?) and (? in ('', '100') or ywyid = ?)" + in
                        + " order by id desc limit ? offset ?", args.toArray()));
            }
            case "Repair_Product_detailByOrderid": // 订单产品检测: the order as it stands now
                return b.envelope(true, "", rows("Db_XsOrder", "comid = ? and '' || id = ?", com, nz(p.get("orderid"))));
            case "Get_LogisticsdetailByLogisticsid": { // the carriers logisticsids changed after updatetime, as the sync's GetCacheInfo_Logistics
                List<Object> args = new ArrayList<>(List.of(com, nz(p.get("updatetime")).isEmpty() ? "0" : p.get("updatetime")));
                String[] ids = nz(p.get("logisticsids")).split(",");
                args.addAll(List.of(ids));
                List<Map<String, Object>> rows = rows("Db_WuLiu", "companyid = ? and cast(ifnull(updatetime, 0) as integer) > cast(? as integer)"
                        + " and '' || id in (" + String.join(", ", java.util.Collections.nCopies(ids.length, "?")) + ") order by id", args.toArray());
                return b.envelope(true, "", Map.of("count", "" + rows.size(), "detail", rows));
            }
            case "Send_Goods": { // 发货 of order id awaiting shipping (3): as 发货员's Save_OrderCarryfee, one waybill; a number in use is refused with its order
                List<Map<String, Object>> used = b.query("select ordernum as num, orderid from Db_WuLiuOrder where comid = ? and expressnum = ?", com, nz(p.get("expressnum")));
                if (!used.isEmpty()) return b.envelope(false, "该物流单号已存在", used.get(0));
                Map<String, String> q = new java.util.HashMap<>(p);
                q.put("orderids", nz(p.get("id")));
                q.put("detail", String.join(Backend.XIAHUA, nz(p.get("expressnum")), nz(p.get("jianshu")), nz(p.get("carryfee")), nz(p.get("paytype")),
                        nz(p.get("agencyprice2")), nz(p.get("logisticsid")), nz(p.get("logistics"))));
                return ship.legacy("Save_OrderCarryfee", withUser(q));
            }
            case "Take_Check_New": // 发货's 领货 of a picked order, as 原单返货's Take_Check
                return new Takecheck(b).take(p);
            case "Save_cgd_ruku_new": // legacy 入库 of stock-in order cgdid, detail as Gen B's cgdStorage
                return recv.cgdStorage(withUser(p));
            case "Save_cgd_ruku_zj_new": { // legacy 直接入库 from supplier gysid, as Gen B's purchaseStorage2
                Map<String, String> q = withUser(p);
                q.put("orderDetail", nz(p.get("orderdetail")));
                return recv.purchaseStorage(q);
            }
            case "Save_cgd_ruku": { // legacy 入库 of order cgdid: parallel lists detailid (the product), libraryid, startdate, count
                String[] ids = nz(p.get("detailid")).split(","), libs = nz(p.get("libraryid")).split(","), dates = nz(p.get("startdate")).split(","),
                        counts = nz(p.get("count")).split(",");
                List<String> lines = new ArrayList<>();
                for (int i = 0; i < ids.length; i++) {
                    lines.add(ids[i] + "_" + (i < counts.length ? counts[i] : "") + "_" + (i < dates.length ? dates[i] : "") + "_" + (i < libs.length ? libs[i] : "") + "_0");
                }
                Map<String, String> q = withUser(p);
                q.put("detail", String.join(",", lines));
                return recv.cgdStorage(q);
            }
            case "Save_pandiankucun": // legacy 盘点 of a place: filed for approval as Save_Check's counts (Store.java)
            case "Save_pandiankucun_New":
            case "Save_PandianByKucunHedui":
            case "Save_pandian":
                return count(com, p);
            case "Check_Pandian": { // 盘点审核: count id passed (state 1: its place's stock moves by it) or refused (2: state_shenhe 101)
                String id = nz(p.get("id"));
                List<Map<String, Object>> r = b.query("select * from Db_ShenHeOrder where '' || id = ? and comid = ? and moneytype = '12'", id, com);
                if (r.isEmpty() || List.of("100", "101", "103").contains(String.valueOf(r.get(0).get("state_shenhe")))) {
                    return b.envelope(false, "该盘点单已审核", "");
                }
                if ("2".equals(p.get("state"))) {
                    b.exec("update Db_ShenHeOrder set state_shenhe = '101', updatetime = ? where id = ?", b.stamp(), r.get(0).get("id"));
                    return b.envelope(true, "已驳回", "");
                }
                String place = String.valueOf(r.get(0).get("ftype"));
                double money = Double.parseDouble(nz(String.valueOf(r.get(0).get("money"))).isEmpty() ? "0" : String.valueOf(r.get(0).get("money")));
                if (money < 0 && place.matches("[1-9]|[1-6][0-9]|7[0-2]")) {
                    List<Map<String, Object>> st = b.query("select cast(ifnull(nullif(L" + place + ", ''), '0') as real) as n from Db_Product where '' || id = ?",
                            r.get(0).get("directionid"));
                    if (st.isEmpty() || ((Number) st.get(0).get("n")).doubleValue() < -money) return b.envelope(false, "可用库存小于报损数量", "");
                }
                String before = store.state(id);
                b.exec("update Db_ShenHeOrder set state_shenhe = '100', updatetime = ? where id = ?", b.stamp(), r.get(0).get("id"));
                store.passed(id, before);
                return b.envelope(true, "审核成功", "");
            }
            case "Find_youxiaoqi2": // 库存盘点's batches of a product, as 库存明细's
                return b.actSql(b.dir.resolve("seed/acts/Find_youxiaoqi.sql"), p);
            case "GetAllCgdByProductid": { // 采购记录 of a good: the purchaser's list (FindCgdByCg) of the orders holding productid
                Map<String, String> q = new java.util.HashMap<>(p);
                q.put("kw", "");
                q.put("cgdid", "");
                return b.actSql(b.dir.resolve("seed/acts/FindCgdByCg.sql"), q);
            }
            case "Save_cgdquehuo_reply": // a comment on a good's 缺货单 or 预警单 (Reply of kind quehuo / yujing, sid the product)
            case "Save_cgdyujing_reply": {
                Map<String, String> q = new java.util.HashMap<>(p);
                String kind = act.equals("Save_cgdquehuo_reply") ? "quehuo" : "yujing";
                q.put("kind", kind);
                q.put("sid", nz(p.get("cgd" + kind + "id")));
                return b.actSql(b.dir.resolve("seed/acts/Save_cgdquehuo_reply.sql"), q);
            }
            case "GetCacheInfo_Product_LibrarydetailByPids": { // the batch notes of products productids changed after updatetime, as the sync's
                List<Map<String, Object>> rows = rows("Db_KcShuoMing", "comid = ? and instr(',' || ? || ',', ',' || productid || ',') > 0"
                        + " and cast(ifnull(updatetime, 0) as integer) > cast(? as integer) order by cast(updatetime as integer)", com,
                        nz(p.get("productids")), nz(p.get("updatetime")).isEmpty() ? "0" : p.get("updatetime"));
                return b.envelope(true, "", Map.of("count", "" + rows.size(), "count_domino", "" + Backend.COUNT_DOMINO, "detail", rows));
            }
            case "Save_CgdRuKu": // 采购入库 / 退库入库 from supplier gysid: the goods orderdetail booked in at once (purchaseStorage2), each batch of
            case "Save_TuiKuRuKu": { // xiaoqidetail (productid_place_date_days_enddate_count) onto its place
                Map<String, String> q = withUser(p);
                List<String> lines = new ArrayList<>();
                for (String x : nz(p.get("xiaoqidetail")).split(",")) {
                    String[] f = x.split("_", -1);
                    if (f.length >= 6) lines.add(f[0] + "_" + f[5] + "_" + f[2] + "_" + f[1] + "_0");
                }
                q.put("detail", String.join(",", lines));
                q.put("orderDetail", nz(p.get("orderdetail")));
                q.putIfAbsent("ftype", act.equals("Save_CgdRuKu") ? "6" : "7");
                com.google.gson.JsonObject r = JsonParser.parseString(recv.purchaseStorage(q)).getAsJsonObject();
                if (!"true".equals(r.get("state").getAsString())) return r.toString();
                return b.envelope(true, r.get("msg").getAsString(), // data: the new order's id, which 补发 (Get_QuehuoProductByCgdid) reads
                        JsonParser.parseString(r.get("data").getAsString()).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
            }
            case "Save_PandianUpdateStartdateById": // a count of batch note id that also corrects its production date (startdate)
                if (!nz(p.get("startdate")).isEmpty()) {
                    b.exec("update Db_KcShuoMing set n2 = ?, n3 = ?, updatetime = ? where '' || id = ? and comid = ?", p.get("startdate"), p.get("startdate"),
                            b.stamp(), nz(p.get("id")), com);
                }
                return count(com, p);
            case "Save_PandianW": { // 无库存盘点: a batch counted at a place holding none of the product, filed as a count of count
                Map<String, String> q = new java.util.HashMap<>(p);
                q.put("zkucun", "0");
                q.put("skucun", nz(p.get("count")));
                return count(com, q);
            }
            case "Change_Kucun": { // 移库: count of productid from place nowlibraryid to tolibraryid, the batch (startdate) noted there
                String from = nz(p.get("nowlibraryid")), to = nz(p.get("tolibraryid")), product = nz(p.get("productid"));
                double n = Double.parseDouble(nz(p.get("count")).isEmpty() ? "0" : p.get("count"));
                if (!from.matches(PLACE) || !to.matches(PLACE) || from.equals(to) || n <= 0) return b.envelope(false, "请选择移入的库位并填写数量", "");
                List<Map<String, Object>> had = b.query("select cast(ifnull(nullif(L" + from + ", ''), '0') as real) as n from Db_Product where '' || id = ? and comid = ?", product, com);
                if (had.isEmpty() || ((Number) had.get(0).get("n")).doubleValue() < n) return b.envelope(false, "移库数量大于库存数量", "");
                move(product, from, -n);
                move(product, to, n);
                if (b.query("select id from Db_KcShuoMing where productid = ? and libraryid = ? and n2 = ?", product, to, nz(p.get("startdate"))).isEmpty()) {
                    b.exec("insert into Db_KcShuoMing (comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype)"
                            + " values (?, ?, ?, ifnull((select name from Library where comid = ? and parentid <> 0 and columnid = ?), ''), ?, ?, '0', ?, ?, ?,"
                            + " (select ftype from Db_Product where '' || id = ?))", com, product, to, com, to, nz(p.get("startdate")), nz(p.get("startdate")),
                            to, Backend.now(), b.stamp(), product);
                }
                return b.envelope(true, "移库成功", "");
            }
            case "Save_WuLiaoChuKu": { // 物料出库 to the workshop: count of material productid out of the places of detail (place_date_count, ...;
                // none: place 1), awaiting collection in 车间主任's 物料代领 (Cjzr_Dailing state 0)
                String product = nz(p.get("productid"));
                List<String[]> from = new ArrayList<>();
                for (String d : nz(p.get("detail")).split(",")) {
                    String[] f = d.split("_", -1);
                    if (f.length >= 3 && f[0].matches(PLACE) && !f[2].isEmpty()) from.add(new String[]{f[0], f[2]});
                }
                if (from.isEmpty()) from.add(new String[]{"1", nz(p.get("count"))});
                for (String[] f : from) move(product, f[0], -Double.parseDouble(f[1]));
                String day = java.time.LocalDate.now().toString().replace("-", "");
                Object no = b.query("select count(*) + 1 as n from Cjzr_Dailing where comid = ? and num like ?", com, "LL" + day + "%").get(0).get("n");
                b.exec("insert into Cjzr_Dailing (comid, num, productid, count, state, createname, createdate) values (?, ?, ?, ?, '0', ?, ?)", com,
                        "LL" + day + String.format("%04d", ((Number) no).intValue()), product, nz(p.get("count")), withUser(p).get("currentusername"), Backend.now());
                return b.envelope(true, "出库成功", "");
            }
            case "Find_FahuoMergeList_New": { // 合并发货: orders of state (3 to ship, 4 shipped) to the same taker, phone and carrier, but filterorderids
                String kw = nz(p.get("kw"));
                List<Map<String, Object>> rows = rows("Db_XsOrder", "comid = ? and stateint = ? and ifnull(takeuser, '') = ? and ifnull(takephone, '') = ?"
                        + " and (? = '' or ifnull(zdlogisticsname, '') = ?) and instr(',' || ? || ',', ',' || id || ',') = 0"
                        + " and cast(ifnull(updatetime, 0) as integer) > cast(? as integer) and (? = '' or num like ? or name like ?) order by id desc",
                        com, nz(p.get("state")), nz(p.get("takeuser")), nz(p.get("takephone")), nz(p.get("wuliu")), nz(p.get("wuliu")),
                        nz(p.get("filterorderids")), nz(p.get("updatetime")).isEmpty() ? "0" : p.get("updatetime"), kw, "%" + kw + "%", "%" + kw + "%");
                return b.envelope(true, "", Map.of("count", "" + rows.size(), "count_domino", "" + Backend.COUNT_DOMINO, "detail", rows));
            }
            case "Save_RejectProductToDailing": { // 拆解: count of product productid's batch satrtdate leaves its place for the workshop to take
                // apart, awaiting collection in 车间货属 (Cjzr_Huishou state 0)
                String product = nz(p.get("productid"));
                List<Map<String, Object>> batch = b.query("select libraryid, comid from Db_KcShuoMing where productid = ? and n2 = ? order by id desc limit 1",
                        product, nz(p.get("satrtdate")));
                String comid = com.isEmpty() && !batch.isEmpty() ? String.valueOf(batch.get(0).get("comid")) : com;
                if (!batch.isEmpty()) move(product, String.valueOf(batch.get(0).get("libraryid")), -Double.parseDouble(nz(p.get("count")).isEmpty() ? "0" : p.get("count")));
                String day = java.time.LocalDate.now().toString().replace("-", "");
                Object no = b.query("select count(*) + 1 as n from Cjzr_Huishou where num like ?", "HS" + day + "%").get(0).get("n");
                b.exec("insert into Cjzr_Huishou (comid, num, productid, count, state, createname, createdate) values (?, ?, ?, ?, '0', ?, ?)", comid,
                        "HS" + day + String.format("%04d", ((Number) no).intValue()), product, nz(p.get("count")), withUser(p).get("currentusername"), Backend.now());
                return b.envelope(true, "操作成功", "");
            }
            case "Save_ShengchanRuKu_zj": { // 生产入库 straight from the workshop: each batch of xiaoqidetail (productid_place_date_days_enddate_count) onto its place
                List<String> lines = new ArrayList<>();
                for (String x : nz(p.get("xiaoqidetail")).split(",")) {
                    String[] f = x.split("_", -1);
                    if (f.length >= 6 && f[1].matches(PLACE)) lines.add(f[0] + "_" + f[5] + "_" + f[2] + "_" + f[1] + "_0");
                }
                if (lines.isEmpty()) return b.envelope(false, "请选择库位效期", "");
                recv.stockIn(com, lines.toArray(new String[0]), Backend.now(), b.stamp(), "0");
                return b.envelope(true, "入库成功", "");
            }
            case "Save_pandian2": { // 物料出库's negative stock counted to 0 first: detail = line_productid_place_count, ... (count below 0)
                for (String d : nz(p.get("detail")).split(",")) {
                    String[] f = d.split("_", -1);
                    if (f.length >= 4 && !f[3].isEmpty() && Double.parseDouble(f[3]) < 0) zero(f[1], f[2]);
                }
                return b.envelope(true, "盘点成功", "");
            }
            case "Save_pandian3": { // 出库单's 出库: the places where a good of order orderid stands below 0 counted to 0 first
                List<Map<String, Object>> o = b.query("select productids from Db_XsOrder where '' || id = ?", nz(p.get("orderid")));
                if (o.isEmpty()) return b.envelope(false, "订单不存在", "");
                for (String product : nz((String) o.get(0).get("productids")).split(",")) {
                    for (int place = 1; place <= 72; place++) zero(product.trim(), "" + place);
                }
                return b.envelope(true, "盘点成功", "");
            }
            case "Save_pandian4": { // 退库's 实际领货数量 saved: the order's goods taken, as 领货 (Take_Check)
                Map<String, String> q = new java.util.HashMap<>(p);
                q.put("id", nz(p.get("orderid")));
                return new Takecheck(b).take(q);
            }
            case "Find_ProductRealcountByStartdate": { // 盘点 changing a batch's production date: the stock of productid at the places
                // whose newest batch note is of startdate
                double n = 0;
                for (Map<String, Object> k : b.query("select libraryid from Db_KcShuoMing k where productid = ? and substr(ifnull(n2, ''), 1, 10) = substr(?, 1, 10)"
                        + " and ifnull(ishide, '0') = '0' and id = (select max(id) from Db_KcShuoMing j where j.productid = k.productid and j.libraryid = k.libraryid"
                        + " and ifnull(j.ishide, '0') = '0')", nz(p.get("productid")), nz(p.get("startdate")))) {
                    String place = String.valueOf(k.get("libraryid"));
                    if (!place.matches(PLACE)) continue;
                    n += ((Number) b.query("select cast(ifnull(nullif(L" + place + ", ''), '0') as real) as n from Db_Product where '' || id = ?",
                            nz(p.get("productid"))).get(0).get("n")).doubleValue();
                }
                return b.envelope(true, "", num(n));
            }
            default:
                return null;
        }
    }

    /** A place column L1..L72. */
    private static final String PLACE = "[1-9]|[1-6][0-9]|7[0-2]";

    /** Product's stock at place moves by n. */
    private void move(String product, String place, double n) throws SQLException {
        if (!place.matches(PLACE)) return;
        b.exec("update Db_Product set L" + place + " = printf('%g', cast(ifnull(nullif(L" + place + ", ''), '0') as real) + ?), updatetime = ? where '' || id = ?",
                n, b.stamp(), product);
    }

    /** Product's stock at place, where below 0, counted to 0. */
    private void zero(String product, String place) throws SQLException {
        if (!place.matches(PLACE)) return;
        b.exec("update Db_Product set L" + place + " = '0', updatetime = ? where '' || id = ? and cast(ifnull(nullif(L" + place + ", ''), '0') as real) < 0",
                b.stamp(), product);
    }

    /**
     * A count of product productid at place libraryid (zkucun booked, skucun counted; Save_pandian's id is the place where no libraryid
     * comes) filed for approval as Save_Check files it; one of the same place still awaiting approval is replaced only when the user
     * agrees (fugai 1: the old one 103, superseded).
     */
    private String count(String com, Map<String, String> p) throws SQLException {
        String product = nz(p.get("productid")), place = nz(p.get("libraryid"));
        List<Map<String, Object>> pending = b.query("select id from Db_ShenHeOrder where comid = ? and moneytype = '12' and directionid = ? and ftype = ?"
                + " and ifnull(state_shenhe, '') not in ('100', '101', '103')", com, product, place);
        if (!pending.isEmpty() && !"1".equals(p.get("fugai"))) return b.envelope(false, "该产品在该库位已有盘点待审核，是否重新提交申请覆盖保存？", "");
        for (Map<String, Object> o : pending) b.exec("update Db_ShenHeOrder set state_shenhe = '103', updatetime = ? where id = ?", b.stamp(), o.get("id"));
        List<Map<String, Object>> pr = b.query("select name from Db_Product where '' || id = ?", product);
        if (pr.isEmpty()) return b.envelope(false, "产品不存在", "");
        java.math.BigDecimal diff = new java.math.BigDecimal(nz(p.get("skucun")).isEmpty() ? "0" : p.get("skucun"))
                .subtract(new java.math.BigDecimal(nz(p.get("zkucun")).isEmpty() ? "0" : p.get("zkucun")));
        Map<String, String> q = new java.util.HashMap<>(Map.of("comid", com, "moneytype", "12", "acttype", "1", "ftype", place,
                "money", diff.stripTrailingZeros().toPlainString(), "directionid", product, "directiontype", "8", "directionname", String.valueOf(pr.get(0).get("name")),
                "bak", nz(p.get("bak")), "currentuserid", nz(p.getOrDefault("userid", p.get("currentuserid")))));
        q.put("otherjson", new com.google.gson.Gson().toJson(Map.of("libraryid", place, "startdate", nz(p.get("startdate")))));
        return store.check("Save_Check", q);
    }

    /** The request's fields with currentusername: the user userid's name where the client sent none. */
    private Map<String, String> withUser(Map<String, String> p) throws SQLException {
        Map<String, String> q = new java.util.HashMap<>(p);
        if (nz(q.get("currentusername")).isEmpty()) {
            q.put("currentusername", nz((String) b.query("select ifnull((select username from Db_User where '' || userid = ?), '') as n",
                    nz(p.getOrDefault("userid", p.get("currentuserid")))).get(0).get("n")));
        }
        return q;
    }

    /** The rows of table t where where holds, as the sync acts send them (Backend.CACHE_NAMES, CACHE_LISTS; an order's state name). */
    private List<Map<String, Object>> rows(String t, String where, Object... args) throws SQLException {
        List<Map<String, Object>> rows = b.query(false, "select * from " + t + " where " + where, args);
        for (Map<String, Object> row : rows) {
            for (String[] n : Backend.CACHE_NAMES) if (n[0].equals(t)) row.put(n[1], row.get(n[2]));
            for (String[] n : Backend.CACHE_LISTS) {
                if (!n[0].equals(t)) continue;
                Object v = row.get(n[2]);
                row.put(n[1], v == null || v.toString().isBlank() ? (n[1].equals("replylist") ? List.of() : null) : JsonParser.parseString(v.toString()));
            }
            if (t.equals("Db_XsOrder")) row.put("state", Backend.ORDER_STATE_NAMES.getOrDefault(String.valueOf(row.get("stateint")), ""));
        }
        return rows;
    }

    /**
     * Get_Isablelingliao: may plan id (waiting for its materials, scstate 0) draw them? orderdetail = productid_wlid_count, ...:
     * each material's count summed against its free stock (StoreAlert.realcount); the first one short is named.
     */
    private String issuable(String com, Map<String, String> p) throws SQLException {
        if (count("select count(*) as n from Db_Cgd where '' || id = ? and comid = ? and ftype = '3' and scstate = '0'", nz(p.get("id")), com) == 0) {
            return b.envelope(false, "该生产单已领料", "");
        }
        Map<String, Double> need = new LinkedHashMap<>();
        for (String line : nz(p.get("orderdetail")).split(",")) {
            String[] f = line.split("_");
            if (f.length == 3) need.merge(f[1], Double.parseDouble(f[2]), Double::sum);
        }
        for (Map.Entry<String, Double> e : need.entrySet()) {
            List<Map<String, Object>> s = b.query("select name, unit1, realcount from StoreAlert where '' || id = ? and comid = ?", e.getKey(), com);
            double have = s.isEmpty() ? 0 : ((Number) s.get(0).get("realcount")).doubleValue();
            if (have < e.getValue()) {
                return b.envelope(false, (s.isEmpty() ? "物料" : s.get(0).get("name")) + "库存不足,还差"
                        + num(e.getValue() - have) + (s.isEmpty() ? "" : s.get(0).get("unit1")), "");
            }
        }
        return b.envelope(true, "", "");
    }

    private long count(String sql, Object... args) throws SQLException {
        return ((Number) b.query(sql, args).get(0).get("n")).longValue();
    }

    private static String num(double d) {
        return d == Math.rint(d) ? "" + (long) d : "" + d;
    }
}
