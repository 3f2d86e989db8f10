// Warehouse, shipping, purchasing and production acts of the backend stand-in: the legacy acts that
// refuse on the stand-in's rows or answer rows of several tables (BOM管理's dots, 领料's stock check, a customer's waybills,
// a supplier's deletion). The acts one statement serves are seed/acts/<act>.sql.
package backend;

import static backend.Backend.nz;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StockMoves {
    private final Backend b;
    private final Ship ship;
    private final Recv recv;
    private final Store store;

    StockMoves(Backend b) {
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
                return b.envelope(true, "", Map.of("count", "" + rows.size(), "count_domino", "" + Backend.COUNT_DOMINO, "detail", rows));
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
            case "Save_RejectProductToDailing": { // 拆解: count of product productid's batch satrtdate is given to the workshop to take apart,
                // awaiting collection in 车间货属 (Cjzr_Huishou state 0; its 领取, Save_HuishouDailingProduct, takes it out of stock)
                String product = nz(p.get("productid"));
                List<Map<String, Object>> batch = b.query("select libraryid, comid from Db_KcShuoMing where productid = ? and n2 = ? order by id desc limit 1",
                        product, nz(p.get("satrtdate")));
                String comid = com.isEmpty() && !batch.isEmpty() ? String.valueOf(batch.get(0).get("comid")) : com;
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
            case "Find_OrderAndXiaoqiByProductid": // 缺货 补货: the goods order orderid is short of, each with the batches that have free stock
                return b.envelope(true, "", shortGoods(com, nz(p.get("orderid"))));
            case "Save_BhToOrder": // the batches picked for them (xiaoqiids the goods, startdates, bcounts) allotted to the order
                return allot(com, p, List.of(nz(p.get("orderid"))), nz(p.get("startdates")).split(","));
            case "Find_OrderProductByProduct": { // 补发 after a stock-in: the orders short of productid (缺货, 2), oldest first
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> o : b.query("select id, num, xiaoqiarray from Db_XsOrder where comid = ? and stateint = '2' order by id", com)) {
                    for (JsonElement e : batches(o)) {
                        double n = shortOf(e.getAsJsonObject());
                        if (text(e, "productid").equals(nz(p.get("productid"))) && n > 0) {
                            rows.add(Map.of("id", "" + o.get("id"), "num", String.valueOf(o.get("num")), "xiaoqiid", text(e, "productid"), "count", num(n),
                                    "countstr", num(n) + unit(text(e, "productid"))));
                        }
                    }
                }
                return b.envelope(true, "", rows);
            }
            case "Save_RukuToOrder": { // 补发: bcounts of the batch startdate (none: the good's newest) allotted to orderids
                String[] orders = nz(p.get("orderids")).split(",");
                String[] dates = new String[orders.length];
                java.util.Arrays.fill(dates, nz(p.get("startdate")));
                return allot(com, p, List.of(orders), dates);
            }
            case "Save_BhToOrder2": // 重新补货: the batches of order orderid that a count left short, picked again (startdate 缺货: left short)
                return repick(com, p);
            case "Save_CgdQuehuo": { // the goods productids that order orderid is left short of go to purchasing's 缺货 (count_qh)
                List<Map<String, Object>> o = b.query("select xiaoqiarray from Db_XsOrder where '' || id = ? and comid = ?", nz(p.get("orderid")), com);
                if (o.isEmpty()) return b.envelope(false, "订单不存在", "");
                for (JsonElement e : batches(o.get(0))) {
                    if (("," + nz(p.get("productids")) + ",").contains("," + text(e, "productid") + ",")) shortBy(text(e, "productid"), shortOf(e.getAsJsonObject()));
                }
                return b.envelope(true, "缺货单已发出", "");
            }
            case "Find_XiaoqiByProductidStartdate": // 盘点 below what orders took: the orders holding the batch startdate of productid
            case "Find_OrderxiaoqiByProductidStartdate": {
                List<Map<String, Object>> held = held(com, nz(p.get("productid")), nz(p.get("startdate")));
                return held.isEmpty() ? b.envelope(false, "该产品无该效期的相关订单", "该产品无该效期的相关订单") : b.envelope(true, "", held);
            }
            case "Update_OrderxiaoqiByIdAndCount": { // what orders took of a batch cut (orderxiaoqi_detail: orderid.good.batch_count, ...);
                // the orders are short of it (缺货) and purchasing's 缺货 grows by it
                for (String d : nz(p.get("orderxiaoqi_detail")).split(",")) {
                    String[] f = d.split("[._]");
                    if (f.length != 4) continue;
                    List<Map<String, Object>> o = b.query("select id, xiaoqiarray from Db_XsOrder where '' || id = ? and comid = ?", f[0], com);
                    if (o.isEmpty()) continue;
                    JsonArray goods = batches(o.get(0));
                    JsonObject lot = goods.get(Integer.parseInt(f[1])).getAsJsonObject().getAsJsonArray("detail").get(Integer.parseInt(f[2])).getAsJsonObject();
                    double cut = Math.min(Double.parseDouble(f[3]), Double.parseDouble(text(lot, "count")));
                    lot.addProperty("count", num(Double.parseDouble(text(lot, "count")) - cut));
                    lot.addProperty("countstr", text(lot, "count") + text(lot, "unit"));
                    save(o.get(0).get("id"), goods, null);
                    shortBy(text(goods.get(Integer.parseInt(f[1])), "productid"), cut);
                }
                return b.envelope(true, "调整成功", "");
            }
            case "Find_ProductidInfoByOrderid": { // 出库 of order orderid: its batches whose place stands below 0
                List<Map<String, Object>> rows = new ArrayList<>();
                List<Map<String, Object>> o = b.query("select xiaoqiarray from Db_XsOrder where '' || id = ? and comid = ?", nz(p.get("orderid")), com);
                for (JsonElement e : o.isEmpty() ? new JsonArray() : batches(o.get(0))) {
                    for (JsonElement l : lots(e)) {
                        double at = stock(text(e, "productid"), text(l, "libraryid"));
                        if (at < 0) rows.add(Map.of("productid", text(e, "productid"), "name", text(e, "productname"), "startdate", text(l, "startdate"),
                                "libraryid", text(l, "libraryid"), "count", num(at), "unit1", unit(text(e, "productid"))));
                    }
                }
                return b.envelope(true, "", rows);
            }
            case "Get_Dailingliao_tz": { // 物料盘点 below what the workshop has yet to collect: material wlid's 物料代领 rows awaiting it
                List<Map<String, Object>> d = b.query("select '' || d.id as dailingliaoid, d.num, d.productid, d.count, p.unit1, ? as startdate"
                        + " from Cjzr_Dailing d join Db_Product p on '' || p.id = d.productid where d.comid = ? and d.productid = ? and d.state = '0'"
                        + " and cast(d.count as real) > 0 order by d.id", nz(p.get("startdate")), com, nz(p.get("wlid")));
                if (d.isEmpty()) return b.envelope(false, "该物料无待领料", "");
                List<Map<String, Object>> w = b.query("select name, ifnull(unit3, '') || 'x' || count || unit1 || '/' || ifnull(unit4, '') as guige from Db_Product"
                        + " where '' || id = ?", nz(p.get("wlid")));
                double all = 0;
                for (Map<String, Object> r : d) all += Double.parseDouble(String.valueOf(r.get("count")));
                return b.envelope(true, "", List.of(Map.of("productid", nz(p.get("wlid")), "name", w.get(0).get("name"), "guige", w.get(0).get("guige"),
                        "startdate", nz(p.get("startdate")), "yixuancount", num(all), "detail", d)));
            }
            case "Update_DailingxiaoqiByIdAndCount": // ... cut by what the count found missing (dailingxiaoqi_detail: id_count, ...)
                for (String d : nz(p.get("dailingxiaoqi_detail")).split(",")) {
                    String[] f = d.split("_");
                    if (f.length == 2) b.exec("update Cjzr_Dailing set count = printf('%g', max(cast(count as real) - ?, 0)) where '' || id = ? and comid = ?"
                            + " and state = '0'", Double.parseDouble(f[1]), f[0], com);
                }
                return b.envelope(true, "调整成功", "");
            case "Get_Product_DetailRepairByColid": // 盘点's stock changes of a place: the company's changes after updatetime, as the sync's
                return b.envelope(true, "", b.cache("Db_KcBianDong", p));
            case "Save_OrderHuishouToDailing": { // 车间主任 提货 of order orderid: its goods go to 车间货属 to be collected (回收), the order 已提货
                List<Map<String, Object>> o = b.query("select id, xiaoqiarray from Db_XsOrder where '' || id = ? and comid = ? and stateint in ('0', '1', '2', '3')",
                        nz(p.get("orderid")), com);
                if (o.isEmpty()) return b.envelope(false, "该订单已处理", "");
                for (JsonElement e : batches(o.get(0))) huishou(com, text(e, "productid"), text(e, "ordercount"), "0", withUser(p).get("currentusername"));
                b.exec("update Db_XsOrder set stateint = '7', takecheckdate = ?, updatetime = ? where id = ?", Backend.now(), b.stamp(), o.get(0).get("id"));
                return b.envelope(true, "提货成功", "");
            }
            case "Save_HuishouDailingProduct": { // 车间货属's 领取 of huishouid: the goods leave the batches picked (detail: startdate_count, ...),
                // a 回收出库 move that 出入库明细 lists; the goods then await 交库 (state 1)
                List<Map<String, Object>> h = b.query("select id, num, productid from Cjzr_Huishou where '' || id = ? and comid = ? and state = '0'",
                        nz(p.get("huishouid")), com);
                if (h.isEmpty()) return b.envelope(false, "该货品已领取", "");
                String product = String.valueOf(h.get(0).get("productid"));
                for (String d : nz(p.get("detail")).split(",")) {
                    String[] f = d.split("_");
                    if (f.length != 2) continue;
                    String place = placeOf(product, f[0]);
                    move(product, place, -Double.parseDouble(f[1]));
                    if (place.matches(PLACE)) moved(com, product, h.get(0), place, -Double.parseDouble(f[1]));
                }
                b.exec("update Cjzr_Huishou set state = '1' where id = ?", h.get(0).get("id"));
                return b.envelope(true, "领取成功", "");
            }
            case "FindHuishouDetailByid": { // 出入库明细's 回收出库: the goods of huishoukuid and what taking them apart gave back
                List<Map<String, Object>> h = b.query("select h.id, h.num, h.count, h.huishoudetail, p.name, p.unit1, ifnull(p.unit3, '') || 'x' || p.count || p.unit1"
                        + " || '/' || ifnull(p.unit4, '') as guige from Cjzr_Huishou h join Db_Product p on '' || p.id = h.productid"
                        + " where '' || h.id = ? and h.comid = ? and ? in ('', '1')", nz(p.get("huishoukuid")), com, nz(p.get("maxid")));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> r : h) {
                    JsonArray d = JsonParser.parseString(nz((String) r.get("huishoudetail")).isEmpty() ? "[]" : (String) r.get("huishoudetail")).getAsJsonArray();
                    for (JsonElement e : d) if (!e.getAsJsonObject().has("guige")) e.getAsJsonObject().addProperty("guige", "");
                    rows.add(Map.of("id", "" + r.get("id"), "num", r.get("num"), "name", r.get("name"), "guige", r.get("guige"),
                            "countstr", r.get("count") + String.valueOf(r.get("unit1")), "detail", d));
                }
                return b.envelope(true, "", rows);
            }
            case "Save_OrderHuishou_rk": // 退货 入库 of order orderid (detail: productid_count_unittype_startdate_enddate_place, ...): each line
            case "Save_Order_cxrk": { // onto its place, place -1 to the workshop to take apart (车间货属, awaiting 交库); the order 已入库
                List<String> in = new ArrayList<>();
                for (String d : nz(p.get("detail")).split(",")) {
                    String[] f = d.split("_", -1);
                    if (f.length < 6 || f[1].isEmpty()) continue;
                    if (f[5].matches(PLACE)) in.add(f[0] + "_" + f[1] + "_" + f[3] + "_" + f[5] + "_0");
                    else if (f[5].equals("-1")) huishou(com, f[0], f[1], "1", withUser(p).get("currentusername"));
                }
                recv.stockIn(com, in.toArray(new String[0]), Backend.now(), b.stamp(), "0");
                b.exec("update Db_XsOrder set stateint = '21', userid_rkrname = ?, createdate_ruku = ?, updatetime = ? where comid = ? and '' || id = ?"
                        + " and stateint in ('17', '18', '20')", withUser(p).get("currentusername"), Backend.now(), b.stamp(), com, nz(p.get("orderid")));
                return b.envelope(true, "入库成功", "");
            }
            case "Save_XianFa_New": // 有货先发: order orderid splits into the goods sent now and a new 缺货 order of the rest
                return splitOrder(com, withUser(p));
            default:
                return null;
        }
    }

    /** An order's goods and the batches they took (xiaoqiarray: productid, productname, ordercount, detail: libraryid, startdate, count). */
    private static JsonArray batches(Map<String, Object> order) {
        String x = nz((String) order.get("xiaoqiarray"));
        try {
            JsonElement e = JsonParser.parseString(x.isBlank() ? "[]" : x);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException ex) {
            return new JsonArray();
        }
    }

    private static JsonArray lots(JsonElement good) {
        JsonElement d = good.getAsJsonObject().get("detail");
        return d != null && d.isJsonArray() ? d.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonElement e, String name) {
        JsonElement v = e.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** What a good of an order is short of: its ordered pieces less those its batches hold. */
    private static double shortOf(JsonObject good) {
        double n = Double.parseDouble(text(good, "ordercount").isEmpty() ? "0" : text(good, "ordercount").replaceAll("[^0-9.]", ""));
        for (JsonElement l : lots(good)) n -= Double.parseDouble(text(l, "count").replaceAll("[^0-9.]", "").isEmpty() ? "0" : text(l, "count").replaceAll("[^0-9.]", ""));
        return Math.max(n, 0);
    }

    private String unit(String product) throws SQLException {
        List<Map<String, Object>> r = b.query("select ifnull(unit1, '') as u from Db_Product where '' || id = ?", product);
        return r.isEmpty() ? "" : String.valueOf(r.get(0).get("u"));
    }

    /** Product's stock at place. */
    private double stock(String product, String place) throws SQLException {
        if (!place.matches(PLACE)) return 0;
        List<Map<String, Object>> r = b.query("select cast(ifnull(nullif(L" + place + ", ''), '0') as real) as n from Db_Product where '' || id = ?", product);
        return r.isEmpty() ? 0 : ((Number) r.get(0).get("n")).doubleValue();
    }

    /** The place of product's batch startdate (its newest batch note of that date; none or no date: its newest note's). */
    private String placeOf(String product, String startdate) throws SQLException {
        List<Map<String, Object>> r = b.query("select libraryid from Db_KcShuoMing where productid = ? and ifnull(ishide, '0') = '0'"
                + " order by substr(ifnull(n2, ''), 1, 10) = substr(?, 1, 10) desc, id desc limit 1", product, startdate);
        return r.isEmpty() ? "1" : String.valueOf(r.get(0).get("libraryid"));
    }

    /** What the orders not yet out have taken of product at place. */
    private double taken(String com, String product, String place) throws SQLException {
        double n = 0;
        for (Map<String, Object> o : b.query("select xiaoqiarray from Db_XsOrder where comid = ? and stateint in ('0', '1', '2', '3')"
                + " and ifnull(storecheckdate, '') = '' and instr(',' || ifnull(productids, '') || ',', ',' || ? || ',') > 0", com, product)) {
            for (JsonElement e : batches(o)) {
                if (!text(e, "productid").equals(product)) continue;
                for (JsonElement l : lots(e)) if (text(l, "libraryid").equals(place)) n += Double.parseDouble(text(l, "count").isEmpty() ? "0" : text(l, "count"));
            }
        }
        return n;
    }

    /** The goods order orderid is short of, each with its places' newest batches that hold free stock (stock less what open orders took). */
    private List<Map<String, Object>> shortGoods(String com, String orderid) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> o = b.query("select xiaoqiarray from Db_XsOrder where '' || id = ? and comid = ?", orderid, com);
        for (JsonElement e : o.isEmpty() ? new JsonArray() : batches(o.get(0))) {
            double need = shortOf(e.getAsJsonObject());
            String pid = text(e, "productid");
            if (need <= 0) continue;
            List<Map<String, Object>> lots = new ArrayList<>();
            double free = 0;
            for (Map<String, Object> k : b.query("select libraryid, ifnull(n1, '') as n1, ifnull(n2, '') as n2 from Db_KcShuoMing k where productid = ?"
                    + " and ifnull(ishide, '0') = '0' and id = (select max(id) from Db_KcShuoMing j where j.productid = k.productid"
                    + " and j.libraryid = k.libraryid and ifnull(j.ishide, '0') = '0') order by n2", pid)) {
                String place = String.valueOf(k.get("libraryid"));
                double n = Math.floor(stock(pid, place) - taken(com, pid, place));
                if (n <= 0) continue;
                free += n;
                lots.add(new LinkedHashMap<>(Map.of("libraryid", place, "libraryname", k.get("n1"), "startdate", k.get("n2"), "realcount", num(n),
                        "count", num(n), "unit1", unit(pid))));
            }
            List<Map<String, Object>> p = b.query("select name, unit1, ifnull(unit3, '') as unit3, ifnull(unit4, '') as unit4, count from Db_Product where '' || id = ?", pid);
            if (p.isEmpty()) continue;
            Map<String, Object> r = new LinkedHashMap<>(p.get(0));
            r.put("productcount", r.remove("count"));
            r.put("unit2", r.get("unit4"));
            r.putAll(Map.of("productid", pid, "xiaoqiid", pid, "count", num(need), "realcount", num(free), "detail", lots));
            rows.add(r);
        }
        return rows;
    }

    /**
     * 补货 / 补发: bcounts[i] of good xiaoqiids[i] from its batch dates[i] (none: its newest) allotted to orders[i] (one order: all of
     * them); purchasing's 缺货 falls by it, and an order no longer short leaves 缺货 for 备货中.
     */
    private String allot(String com, Map<String, String> p, List<String> orders, String[] dates) throws SQLException {
        String[] goods = nz(p.get("xiaoqiids")).split(","), counts = nz(p.get("bcounts")).split(",");
        for (int i = 0; i < goods.length && i < counts.length; i++) {
            String order = orders.get(Math.min(i, orders.size() - 1));
            List<Map<String, Object>> o = b.query("select id, xiaoqiarray from Db_XsOrder where '' || id = ? and comid = ? and stateint in ('0', '1', '2', '3')", order, com);
            if (o.isEmpty() || counts[i].isEmpty()) continue;
            String date = i < dates.length ? dates[i] : "";
            String place = placeOf(goods[i], date);
            if (date.isEmpty()) date = nz((String) b.query("select ifnull((select n2 from Db_KcShuoMing where productid = ? and libraryid = ? order by id desc limit 1), '') as d",
                    goods[i], place).get(0).get("d"));
            JsonArray all = batches(o.get(0));
            double n = Double.parseDouble(counts[i]);
            boolean found = false;
            for (JsonElement e : all) {
                if (!text(e, "productid").equals(goods[i])) continue;
                found = true;
                JsonObject lot = null;
                for (JsonElement l : lots(e)) if (text(l, "libraryid").equals(place) && text(l, "startdate").equals(date)) lot = l.getAsJsonObject();
                if (lot == null) {
                    lot = new JsonObject();
                    lot.addProperty("libraryid", place);
                    lot.addProperty("startdate", date);
                    lot.addProperty("count", "0");
                    lot.addProperty("unit", unit(goods[i]));
                    if (!e.getAsJsonObject().has("detail")) e.getAsJsonObject().add("detail", new JsonArray());
                    e.getAsJsonObject().getAsJsonArray("detail").add(lot);
                }
                lot.addProperty("count", num(Double.parseDouble(text(lot, "count").isEmpty() ? "0" : text(lot, "count")) + n));
                lot.addProperty("countstr", text(lot, "count") + unit(goods[i]));
                break;
            }
            if (!found) continue;
            save(o.get(0).get("id"), all, null);
            b.exec("update Db_Product set count_qh = printf('%g', max(cast(ifnull(nullif(count_qh, ''), '0') as real) - ?, 0)), updatetime = ? where '' || id = ?",
                    n, b.stamp(), goods[i]);
        }
        return b.envelope(true, "补货成功", "");
    }

    /** 重新补货 (Save_BhToOrder2): each batch named takes the count picked; what is left short (startdate 缺货) makes the order 缺货. */
    private String repick(String com, Map<String, String> p) throws SQLException {
        List<Map<String, Object>> o = b.query("select id, xiaoqiarray from Db_XsOrder where '' || id = ? and comid = ?", nz(p.get("orderid")), com);
        if (o.isEmpty()) return b.envelope(false, "订单不存在", "");
        String[] goods = nz(p.get("xiaoqiids")).split(","), dates = nz(p.get("startdates")).split(","), counts = nz(p.get("bcounts")).split(",");
        Map<String, Double> picked = new LinkedHashMap<>();
        for (int i = 0; i < goods.length && i < dates.length && i < counts.length; i++) {
            if (!dates[i].equals("缺货")) picked.merge(goods[i] + "_" + dates[i], Double.parseDouble(counts[i]), Double::sum);
        }
        JsonArray all = batches(o.get(0));
        for (JsonElement e : all) {
            for (JsonElement l : lots(e)) {
                Double n = picked.get(text(e, "productid") + "_" + text(l, "startdate"));
                if (n == null) continue;
                l.getAsJsonObject().addProperty("count", num(n));
                l.getAsJsonObject().addProperty("countstr", num(n) + text(l, "unit"));
            }
        }
        save(o.get(0).get("id"), all, null);
        return b.envelope(true, "保存成功", "");
    }

    /** Order id's goods become all; a short order goes to 缺货 (2), one no longer short from 缺货 to state (null: 备货中). */
    private void save(Object id, JsonArray all, String state) throws SQLException {
        boolean isShort = false;
        for (JsonElement e : all) isShort |= shortOf(e.getAsJsonObject()) > 0;
        b.exec("update Db_XsOrder set xiaoqiarray = ?, stateint = case when ? then '2' when stateint = '2' then '0' else stateint end, updatetime = ?"
                + " where id = ?", all.toString(), isShort ? 1 : 0, b.stamp(), id);
    }

    /** Purchasing's 缺货 of product (count_qh) grows by n. */
    private void shortBy(String product, double n) throws SQLException {
        if (n > 0) b.exec("update Db_Product set count_qh = printf('%g', cast(ifnull(nullif(count_qh, ''), '0') as real) + ?), updatetime = ? where '' || id = ?",
                n, b.stamp(), product);
    }

    /** The orders not yet out holding product's batch startdate, as 盘点 adjusts them: orderxiaoqiid = orderid.good.batch; kucun the place's stock. */
    private List<Map<String, Object>> held(String com, String product, String startdate) throws SQLException {
        List<Map<String, Object>> lines = new ArrayList<>();
        double all = 0, at = 0;
        for (Map<String, Object> o : b.query("select id, num, xiaoqiarray from Db_XsOrder where comid = ? and stateint in ('0', '1', '2', '3')"
                + " and ifnull(storecheckdate, '') = '' order by id", com)) {
            JsonArray goods = batches(o);
            for (int i = 0; i < goods.size(); i++) {
                if (!text(goods.get(i), "productid").equals(product)) continue;
                JsonArray l = lots(goods.get(i));
                for (int j = 0; j < l.size(); j++) {
                    double n = Double.parseDouble(text(l.get(j), "count").isEmpty() ? "0" : text(l.get(j), "count"));
                    if (!text(l.get(j), "startdate").startsWith(startdate) || n <= 0) continue;
                    all += n;
                    at = stock(product, text(l.get(j), "libraryid"));
                    lines.add(Map.of("orderid", "" + o.get("id"), "num", String.valueOf(o.get("num")), "orderxiaoqiid", o.get("id") + "." + i + "." + j, "productid", product,
                            "startdate", text(l.get(j), "startdate"), "count", num(n), "unit1", unit(product)));
                }
            }
        }
        if (lines.isEmpty()) return lines;
        Map<String, Object> p = b.query("select name, ifnull(unit3, '') || 'x' || count || unit1 || '/' || ifnull(unit4, '') as guige from Db_Product"
                + " where '' || id = ?", product).get(0);
        return List.of(Map.of("productid", product, "name", p.get("name"), "guige", p.get("guige"), "startdate", startdate, "yixuancount", num(all),
                "kucun", num(at), "xiaoqirealcount", num(Math.max(all - at, 0)), "detail", lines)); // xiaoqirealcount: what the place lacks for them
    }

    /** A 车间货属 row (Cjzr_Huishou) of count of product in state (0 to collect, 1 in the workshop awaiting 交库). */
    private void huishou(String com, String product, String count, String state, String user) throws SQLException {
        String day = java.time.LocalDate.now().toString().replace("-", "");
        Object no = b.query("select count(*) + 1 as n from Cjzr_Huishou where num like ?", "HS" + day + "%").get(0).get("n");
        b.exec("insert into Cjzr_Huishou (comid, num, productid, count, state, createname, createdate) values (?, ?, ?, ?, ?, ?, ?)", com,
                "HS" + day + String.format("%04d", ((Number) no).intValue()), product, count, state, user, Backend.now());
    }

    /** The stock move of n of product at place for 车间货属 row h (type_dj 9, 回收出库: 出入库明细 opens h from it). */
    private void moved(String com, String product, Map<String, Object> h, String place, double n) throws SQLException {
        recv.move(com, product, h.get("id"), h.get("num"), "9", place, num(n), null, Backend.now(), b.stamp());
    }

    /**
     * 有货先发 (Save_XianFa_New): order orderid keeps the goods sent now (product_detail_xf, productids_xf; detail's first line: money,
     * 代收, 提付) and goes on to 备货中; a copy numbered -1 takes the goods short (product_detail_qh, the second line) as 缺货.
     */
    private String splitOrder(String com, Map<String, String> p) throws SQLException {
        List<Map<String, Object>> o = b.query(false, "select * from Db_XsOrder where '' || id = ? and comid = ? and stateint in ('0', '2')", nz(p.get("orderid")), com);
        if (o.isEmpty()) return b.envelope(false, "有产品库位或效期已发生变化，请重新操作", "");
        String[] lines = nz(p.get("detail")).split(",");
        Map<String, Object> copy = new LinkedHashMap<>(o.get(0));
        copy.remove("id");
        List<String> stored = new ArrayList<>();
        for (Map<String, Object> c : b.query("select name from pragma_table_info('Db_XsOrder')")) stored.add(String.valueOf(c.get("name")));
        copy.keySet().retainAll(stored); // not the generated columns (Backend.ALIASES)
        JsonArray all = batches(o.get(0)), sent = new JsonArray(), rest = new JsonArray();
        String xf = "," + nz(p.get("productids_xf")) + ",", qh = "," + nz(p.get("productids_qh")) + ",";
        Map<String, String> sentCount = counts(p.get("product_detail_xf")), restCount = counts(p.get("product_detail_qh"));
        for (JsonElement e : all) {
            String pid = text(e, "productid");
            if (xf.contains("," + pid + ",")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("ordercount", sentCount.getOrDefault(pid, text(e, "ordercount")));
                sent.add(g);
            }
            if (qh.contains("," + pid + ",")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("ordercount", restCount.getOrDefault(pid, text(e, "ordercount")));
                g.add("detail", new JsonArray());
                rest.add(g);
            }
        }
        String[] f1 = lines[0].split("_", -1), f2 = lines.length > 1 ? lines[1].split("_", -1) : new String[0];
        b.exec("update Db_XsOrder set detail_array = ?, productids = ?, xiaoqiarray = ?, allmoney = ?, agencyprice = ?, money_tifu = ?, stateint = '0',"
                + " xianfausername = ?, xianfadate = ?, updatetime = ? where id = ?", nz(p.get("product_detail_xf")), nz(p.get("productids_xf")).replaceAll(",$", ""),
                sent.toString(), f1[0], f1.length > 1 ? f1[1] : "0", f1.length > 2 ? f1[2] : "0", nz(p.get("currentusername")), Backend.now(), b.stamp(), o.get(0).get("id"));
        if (rest.isEmpty()) return b.envelope(true, "先发成功", "");
        copy.putAll(Map.of("num", o.get(0).get("num") + "-1", "detail_array", nz(p.get("product_detail_qh")), "productids", nz(p.get("productids_qh")).replaceAll(",$", ""),
                "xiaoqiarray", rest.toString(), "allmoney", f2.length > 0 ? f2[0] : "0", "agencyprice", f2.length > 1 ? f2[1] : "0",
                "money_tifu", f2.length > 2 ? f2[2] : "0", "stateint", "2", "createdate", Backend.now(), "updatetime", b.stamp()));
        b.exec("insert into Db_XsOrder (" + String.join(", ", copy.keySet()) + ") values (" + String.join(", ", java.util.Collections.nCopies(copy.size(), "?"))
                + ")", copy.values().toArray());
        return b.envelope(true, "先发成功", "");
    }

    /** Each good's ordercount in an order's goods JSON (product_detail_xf / _qh). */
    private static Map<String, String> counts(String json) {
        Map<String, String> m = new java.util.HashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(nz(json).isBlank() ? "[]" : json).getAsJsonArray()) m.put(text(e, "productid"), text(e, "ordercount"));
        } catch (RuntimeException ex) {
            return m;
        }
        return m;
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
            Backend.shape(t, row);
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
