// Sales acts of the backend stand-in (seed/sales3.sql): legacy 销售总监's sales by salesman, by customer,
// by product and by region summed from the company's shipped orders (Db_XsOrder) and their sales lines (Db_KcBianDong), an order's
// check against 欠款预警 (QkYujing), a category's, series' or attribute's 删除, an entry of the units and sizes taken off their list
// (Danwei_Hidden), and the orders' print log (PrintLog).
package backend;

import static backend.Backend.nz;

import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SalesOrders {
    /** The states of a sale that counts (shipped, 14 代收未到 among them, taken, returned ...), as the screens' own sums read them. */
    private static final String SOLD = " in ('4','7','14','21','23','24','28')";
    /** A sales line's money: its counts c1..c8 at their prices p1..p8. */
    private static final String MONEY = "sum(k.c1*k.p1+k.c2*k.p2+k.c3*k.p3+k.c4*k.p4+k.c5*k.p5+k.c6*k.p6+k.c7*k.p7+k.c8*k.p8)";
    /** The states of an order made and not yet shipped (awaiting approval, stocking, out of stock ...). */
    private static final String UNSENT = " in ('0','1','2','3','9','12','13')";
    /** A sales line's factory cost: all its counts at the factory price. */
    private static final String COST = "sum((k.c1+k.c2+k.c3+k.c4+k.c5+k.c6+k.c7+k.c8)*ifnull(k.price_changjia, 0))";
    /** A product's size: so many of its small unit to its large one (12瓶/箱). */
    private static final String GUIGE = "ifnull(d.count, '') || ifnull(d.unit1, '') || '/' || ifnull(d.unit4, '')";
    private final Backend b;

    static { // lists the screens keep in greenDAO as the sync's rows, filtering them there
        for (String[] c : new String[][] {{"Attr", "Db_ShuXing"}, {"Series", "Db_XiLie"}, {"Customer_Multiple", "Db_KeHu"}, {"CustomerByAreaid", "Db_KeHu"},
                {"Customer_Monthdzd", "Customer_Monthdzd"}, {"Monthdzd_Bankcard", "Bankcard_Monthdzd"}, {"Monthdzd_Logistics", "Logistics_Monthdzd"},
                {"Monthdzd_Userdfk", "Userdfk_Monthdzd"}}) {
            Backend.CACHES.put("GetCacheInfo_" + c[0], c[1]);
        }
        Backend.CACHES.put("GetOrderHistory", "Db_XsOrder"); // a customer's 销售记录
        Backend.CACHES.put("Find_CountInfoByProduct_detail", "Db_KcBianDong"); // a product's sales lines (开单's 库存 of a line)
        Backend.CACHES.put("Find_Product2_New", "Db_Product"); // 选择产品 from the phone's products
    }

    SalesOrders(Backend b) {
        this.b = b;
    }

    /** The legacy act's reply, or null when it is none of these. */
    String legacy(String act, Map<String, String> p) throws SQLException {
        String com = nz(p.get("comid"));
        List<Object> args = new ArrayList<>();
        switch (act) {
            case "Find_OrderMoneyByUser": { // per salesman (ywytype 1 销售经理, 2 全职业务员; ishide 0 shown, 1 hidden, 2 all): sales, factory cost, margin
                String w = orders(p, args);
                String ywy = nz(p.get("ywytype")), hide = nz(p.get("ishide"));
                w += " and (? = '' or o.isywy = case ? when '1' then '0' when '2' then '1' else ? end) and (? in ('', '2') or ifnull(u.ishide, '0') = ?)";
                args.addAll(List.of(ywy, ywy, ywy, hide, hide));
                return b.envelope(true, "", margins(b.query("select o.ywyid as userid, ifnull(u.username, o.yname) as name, sum(o.allmoney) as allmoney,"
                        + " ifnull(u.ishide, '0') as ishide, '0' as isleave, sum(ifnull(o.money_cj, 0)) as chengbenmoney" + w
                        + " group by o.ywyid order by sum(o.allmoney) desc", args.toArray())));
            }
            case "Find_OrderMoneyByCustom": { // per customer (of salesman ywyid; of a region city/cityid): sales and factory cost
                String w = orders(p, args);
                return b.envelope(true, "", b.query("select o.customerid as id, o.name, sum(o.allmoney) as allmoney, sum(ifnull(o.money_cj, 0))"
                        + " as chengbenmoney, ifnull(u.username, o.yname) as ywyname" + w + " group by o.customerid order by sum(o.allmoney) desc", args.toArray()));
            }
            case "FindProductByCustomerid": { // a customer's products: counts sold (c1) and given (c2..c8), and money
                String w = lines(p, args) + " and k.customerid = ? and d.name like ?";
                args.addAll(List.of(nz(p.get("customerid")), "%" + nz(p.get("kw")) + "%"));
                return b.envelope(true, "", b.query("select k.productid, d.name as productname, sum(k.c1) as xscount,"
                        + " sum(k.c2+k.c3+k.c4+k.c5+k.c6+k.c7+k.c8) as zscount, ifnull(d.unit1, '') as unit1, " + GUIGE + " as guige,"
                        + " " + MONEY + " as allmoney" + w + " group by k.productid order by allmoney desc", args.toArray()));
            }
            case "Find_OrderMoneyByProduct": { // per product (of category, series, attribute; of salesman ywyid): money, factory cost, margin
                String w = lines(p, args) + " and d.name like ? and (? = '' or d.categoryid = ?) and (? = '' or d.seriesid = ?) and (? = '' or d.attrid = ?)"
                        + " and (? = '' or k.ywyid = ?)";
                args.add("%" + nz(p.get("kw")) + "%");
                for (String f : new String[] {"categoryid", "seriesid", "attrid", "ywyid"}) args.addAll(List.of(nz(p.get(f)), nz(p.get(f))));
                return b.envelope(true, "", margins(b.query("select k.productid, d.name, " + GUIGE + " as guige, ifnull(l.name, '') as categoryname,"
                        + " ifnull(x.name, '') as seriesname, ifnull(s.name, '') as attrname, " + MONEY + " as allmoney, " + COST + " as chengbenmoney,"
                        + " sum(k.c1) || ifnull(d.unit1, '') as countstr" + w.replace(" where ", " left join Db_LeiBie l on l.id = cast(d.categoryid as integer)"
                        + " left join Db_XiLie x on x.id = cast(d.seriesid as integer) left join Db_ShuXing s on s.id = cast(d.attrid as integer) where ")
                        + " group by k.productid order by allmoney desc", args.toArray())));
            }
            case "Find_OrderMoneyByGuige": { // per size (12瓶/箱): counts and money
                String w = lines(p, args) + " and d.name like ?";
                args.add("%" + nz(p.get("kw")) + "%");
                return b.envelope(true, "", b.query("select " + GUIGE + " as guige, sum(k.c1) || ifnull(max(d.unit1), '') as countstr, " + MONEY + " as allmoney" + w
                        + " group by 1 order by allmoney desc", args.toArray()));
            }
            case "FindYwyByProductid": // a product's salesmen, or customers (of salesman ywyid), named like kw: count and money
            case "FindCustomerByProductid": {
                boolean ywy = act.equals("FindYwyByProductid");
                String w = lines(p, args) + " and k.productid = ? and (? = '' or k.ywyid = ?)";
                args.addAll(List.of(nz(p.get("productid")), nz(p.get("ywyid")), nz(p.get("ywyid")), "%" + nz(p.get("kw")) + "%"));
                String who = ywy ? "k.ywyid" : "k.customerid", name = ywy ? "ifnull(u.username, '')" : "ifnull(c.customername, '')";
                return b.envelope(true, "", b.query("select " + who + " as userid, " + name + " as username, sum(k.c1) || ifnull(d.unit1, '') as xscountstr, "
                        + MONEY + " as allmoney" + w.replace(" where ", " left join Db_User u on '' || u.userid = k.ywyid left join Db_KeHu c on '' || c.customerid = k.customerid where ")
                        + " and " + name + " like ? group by " + who + " order by allmoney desc", args.toArray()));
            }
            case "FindOrderByCidPid": { // a product's orders of customer customerid: count, money and price
                String w = lines(p, args) + " and k.productid = ? and k.customerid = ? and ifnull(k.num_dj, '') like ?";
                args.addAll(List.of(nz(p.get("productid")), nz(p.get("customerid")), "%" + nz(p.get("kw")) + "%"));
                return b.envelope(true, "", b.query("select k.id_dj as orderid, ifnull(k.num_dj, '') as num, sum(k.c1) || ifnull(d.unit1, '') as countstr, "
                        + MONEY + " as allmoney, max(k.p1) as price" + w + " group by k.id_dj order by k.id_dj desc", args.toArray()));
            }
            case "FindAllYwyByProductid": { // a product's count sold and how many salesmen sold it, with its units
                String w = lines(p, args) + " and k.productid = ?";
                args.add(nz(p.get("productid")));
                Map<String, Object> row = b.query("select ifnull(sum(k.c1), 0) as xscount, count(distinct k.ywyid) as ywycount" + w, args.toArray()).get(0);
                row.put("unit1", "");
                row.put("unit4", "");
                row.put("productcount", "1");
                for (Map<String, Object> d : b.query("select unit1, unit4, count as productcount from Db_Product where id = ?", nz(p.get("productid")))) {
                    row.putAll(d);
                }
                return b.envelope(true, "", List.of(row));
            }
            case "Find_OrderMoneyByCity": // per province (city 1), a province's cities (2) or a city's areas (3, of cityid): sales, cost, salesmen
            case "Find_OrderAllMoneyByCity": { // and their totals
                String level = nz(p.get("city")), at = nz(p.get("cityid"));
                String by = level.equals("3") ? "o.area" : level.equals("2") ? "o.city" : "o.province";
                String in = level.equals("3") ? "o.city" : level.equals("2") ? "o.province" : "''";
                Map<String, String> q = new java.util.HashMap<>(p);
                q.remove("city");
                q.remove("cityid");
                if (act.equals("Find_OrderMoneyByCity")) q.put("kw", "");
                String w = orders(q, args) + " and (? = '' or " + in + " = ?)";
                args.addAll(List.of(at, at));
                if (act.equals("Find_OrderAllMoneyByCity")) {
                    return b.envelope(true, "", b.query("select ifnull(sum(o.allmoney), 0) as allmoney, count(distinct o.ywyid) as ywycount" + w, args.toArray()).get(0));
                }
                args.add("%" + nz(p.get("kw")) + "%");
                return b.envelope(true, "", b.query("select " + by + " as regionid, ifnull(c.name, '') as name, sum(o.allmoney) as allmoney,"
                        + " sum(ifnull(o.money_cj, 0)) as chengbenmoney, count(distinct o.ywyid) as ywycount, group_concat(distinct o.yname) as ywy"
                        + w.replace(" where ", " left join Db_City c on '' || c.id = " + by + " where ") + " and ifnull(c.name, '') like ? group by " + by
                        + " order by " + ("1".equals(p.get("sort")) ? "name" : "sum(o.allmoney) desc") + page(p, args), args.toArray()));
            }
            case "FindOrderDetail_New": // an order as the legacy screens read it
                return b.envelope(true, "", one(com, nz(p.get("orderid"))));
            case "FindOrderNeDetail": { // an order with its customer's monthly average and balance, carrier, waybill and who has not read it
                Map<String, Object> o = one(com, nz(p.get("orderid")));
                if (o == null) return b.envelope(false, "该单据不存在", "");
                Map<String, Object> c = b.query("select ifnull(max(money_yuejun), '0') as yuejunmoney, ifnull(max(money_receivable), '0') as yuemoney"
                        + " from Db_KeHu where '' || customerid = ?", o.get("customerid")).get(0);
                o.putAll(c);
                String way = b.query("select ifnull(max(logisticsname), '') as l, ifnull(max(expressnum), '') as e, ifnull(max(agencyprice), '') as a"
                        + " from Db_WuLiuOrder where orderid = ?", o.get("id").toString()).get(0).values().toString();
                String[] w = way.substring(1, way.length() - 1).split(", ", -1);
                o.put("wuliu", w[0]);
                o.put("logistics", w[0]);
                o.put("expressnum", w[1]);
                o.put("allmoneyall", o.get("allmoney"));
                o.put("nohasread", b.query("select ifnull(max(username), '') as n from Db_User where '' || userid = ? and instr(',' || ? || ',', ',' || userid || ',') = 0",
                        o.get("ywyid"), nz((String) o.get("hasread"))).get(0).get("n")); // the salesman, until he has opened it
                for (String k : new String[] {"cxfhlist", "receipttype", "flowdate"}) o.put(k, "");
                return b.envelope(true, "", o);
            }
            case "FindMyOrder": // the user's own orders (as salesman) of state (1000 all), number or customer like kw, page maxid of fcount
            case "Find_OrderByOrderids": // the orders orderids
            case "Find_OrderByUser": // salesman ywyid's orders not yet shipped, sent startdate..enddate
            case "Find_CustomerHistoryOrder": // customer customerid's orders
            case "Get_OrderByNums": // the orders numbered nums, as the sync's data
            case "FindCustomerOrderByPid": { // customer customerid's sold orders of product productid, sent startdate..enddate
                String w = " from Db_XsOrder o where (? = '' or o.comid = ?) and (o.num like ? or o.name like ?)";
                String kw = "%" + nz(p.get("kw")) + "%";
                args.addAll(List.of(com, com, kw, kw));
                if (act.equals("FindMyOrder")) {
                    w += " and o.ywyid = ? and " + state(nz(p.get("state")));
                    args.add(nz(p.get("userid")));
                } else if (act.equals("Find_CustomerHistoryOrder")) {
                    w += " and o.customerid = ?";
                    args.add(nz(p.get("customerid")));
                } else if (act.equals("Get_OrderByNums")) {
                    w += " and instr(',' || ? || ',', ',' || o.num || ',') > 0";
                    args.add(nz(p.get("nums")));
                } else if (act.equals("Find_OrderByOrderids")) {
                    w += " and instr(',' || ? || ',', ',' || o.id || ',') > 0";
                    args.add(nz(p.get("orderids")));
                } else {
                    boolean unsent = act.equals("Find_OrderByUser");
                    w += " and o.stateint" + (unsent ? UNSENT + " and o.ywyid = ?" : SOLD + " and o.customerid = ? and instr(',' || o.productids || ',', ',' || ? || ',') > 0");
                    args.add(nz(p.get(unsent ? "ywyid" : "customerid")));
                    if (!unsent) args.add(nz(p.get("productid")));
                    w += dates(unsent ? "o.createdate" : "o.senddate", p, args);
                }
                List<Map<String, Object>> rows = b.query("select o.id" + w + " order by o.createdate desc, o.id desc" + page(p, args), args.toArray());
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> r : rows) out.add(one(com, r.get("id").toString()));
                if (act.equals("Get_OrderByNums")) return b.envelope(true, "", Map.of("count", "" + out.size(), "count_domino", "" + Backend.COUNT_DOMINO, "detail", out));
                return b.envelope(true, "", out);
            }
            case "FindOrderByDate": // sold orders sent startdate..enddate, kw in (kwtype) 1 customer, 2 salesman, 3 number, 4 maker, 0 any
            case "FindOrderAllmoneyByDate": { // and their count and sum
                String kw = "%" + nz(p.get("kw")) + "%", col = switch (nz(p.get("kwtype"))) {
                    case "1" -> "o.name"; case "2" -> "o.yname"; case "3" -> "o.num"; case "4" -> "o.createname";
                    default -> "o.name || ' ' || o.yname || ' ' || o.num || ' ' || ifnull(o.createname, '')"; };
                args.addAll(List.of(com, kw, nz(p.get("customerid")), nz(p.get("customerid"))));
                String w = " from Db_XsOrder o where o.comid = ? and o.stateint" + SOLD + " and " + col + " like ? and (? = '' or o.customerid = ?)"
                        + dates("o.senddate", p, args);
                if (act.equals("FindOrderAllmoneyByDate")) {
                    return b.envelope(true, "", b.query("select count(*) as count, ifnull(sum(o.allmoney), 0) as allmoney" + w, args.toArray()).get(0));
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> r : b.query("select o.id" + w + " order by o.senddate desc, o.id desc" + page(p, args), args.toArray())) {
                    out.add(one(com, r.get("id").toString()));
                }
                return b.envelope(true, "", out);
            }
            case "Save_Tongguo": // 结算单 通过: an order awaiting approval (9) passed, its money not yet in (13)
                return change(p, "stateint = '13', shenheusername = ?, shenhedate = ?", "stateint = '9'", p.get("currentusername"), Backend.now());
            case "Save_YiShouDaoKuan": // 已收到款: a passed order's money is in (12)
                return change(p, "stateint = '12', userid_skrname = ?, createdate_shoukuan = ?", "stateint in ('9', '13')", p.get("currentusername"), Backend.now());
            case "Save_XianFa": // 有货先发: an order short of stock (2) is stocked with what there is (0 备货中)
                return change(Map.of("id", nz(p.get("orderid")), "comid", com), "stateint = '0', xianfausername = (select username from Db_User where '' || userid = ?), xianfadate = ?",
                        "stateint = '2'", nz(p.get("userid")), Backend.now());
            case "Get_XianFaType": // what an order short of stock can do: 1 short, 2 some in stock, 3 all in stock, 0 it is not short
                return b.envelope(true, "", b.query("select case when stateint = '2' then '1' else '0' end as t from Db_XsOrder where id = ?", nz(p.get("orderid")))
                        .stream().map(r -> r.get("t")).findFirst().orElse("0"));
            case "Save_OrderAgencyprice": // 代收货款 changed from agencyprice to agencyprice2 (payprice for 自提, sendtype1 3); data: what is owed after it
            case "Save_OrderAgencyprice_xsnq": { // the same on a shipped order and its waybill
                String id = nz(p.get("orderid")), money = nz(p.get("agencyprice2"));
                b.exec("update Db_XsOrder set agencyprice = case when sendtype1 = '3' then agencyprice else ? end, payprice = case when sendtype1 = '3' then ? else payprice end,"
                        + " qianfei = " + num("cast(allmoney as real) - cast(? as real) - ifnull(cast(yidakuan as real), 0)") + ", updatetime = ? where id = ? and comid = ?", money, money, money, b.stamp(), id, com);
                if (act.endsWith("_xsnq")) b.exec("update Db_WuLiuOrder set agencyprice = ?, updatetime = ? where orderid = ? and comid = ?", money, b.stamp(), id, com);
                return b.envelope(true, "操作成功", b.query("select qianfei from Db_XsOrder where id = ?", id).stream().map(r -> r.get("qianfei")).findFirst().orElse(""));
            }
            case "Save_Paypriceyifu": // 自提's price paid (payprice) and what was paid in (yidakuan)
                return change(Map.of("id", nz(p.get("orderid")), "comid", com), "payprice = ?, yidakuan = ?", "1 = 1", nz(p.get("payprice")), nz(p.get("yidakuan")));
            case "Save_YiDaKuan": // the money paid in on an order (yidakuan of yingdakuan): what is owed falls
                return change(p, "yidakuan = ?, qianfei = " + num("cast(allmoney as real) - cast(? as real) - ifnull(cast(agencyprice as real), 0)"), "1 = 1",
                        nz(p.get("yidakuan")), nz(p.get("yidakuan")));
            case "GetJsdByOrderid": // 结算单: the order's income, factory cost, rebate, price difference, freight paid on delivery and margin
            case "GetCbdByOrderid": { // 成本单: each of its lines at its price and at the factory price
                Map<String, Object> o = one("", nz(p.get("orderid")));
                if (o == null) return b.envelope(false, "该单据不存在", "");
                List<Map<String, Object>> rows = new ArrayList<>();
                if (act.equals("GetCbdByOrderid")) {
                    for (Map<String, Object> l : b.query("select d.name, sum(k.c1) || ifnull(d.unit1, '') as c, " + MONEY + " as m, " + COST + " as f"
                            + " from Db_KcBianDong k join Db_Product d on d.id = cast(k.productid as integer) where k.id_dj = ? and k.type_dj = '0'"
                            + " group by k.productid", o.get("id").toString())) {
                        rows.add(Map.of("name", l.get("name"), "content", "数量:" + l.get("c"), "state", l.get("m") + "元", "content2", "厂价:" + l.get("f") + "元"));
                    }
                    return b.envelope(true, "", rows);
                }
                double all = dbl(o.get("allmoney")), cost = dbl(o.get("money_cj")), fanli = dbl(o.get("money_fanli")), chajia = dbl(o.get("money_chajia"));
                String[][] lines = {{"营业收入", "" + all}, {"营业成本", "" + cost}, {"返利", "" + fanli}, {"差价", "" + chajia},
                        {"提付运费", "" + dbl(o.get("money_tifu"))}, {"毛利合计", "" + (all - cost - fanli - chajia)}};
                for (String[] l : lines) rows.add(Map.of("name", l[0], "content", "", "state", String.format("%.2f元", Double.parseDouble(l[1])), "content2", ""));
                return b.envelope(true, "", rows);
            }
            case "Get_Product_CostByOrderid": // 营业成本: the order's lines, counts, prices and factory prices (page maxid of fcount; no maxid: all)
                args.addAll(List.of(nz(p.get("orderid")), com));
                return b.envelope(true, "", b.query("select k.productid as id, d.name, ifnull(d.unit1, '') as unit1, sum(k.c1) as allcount, max(k.p1) as price,"
                        + " ifnull(max(k.price_changjia), 0) as costprice1, " + MONEY + " as allmoney1, " + COST + " as allmoney2 from Db_KcBianDong k"
                        + " join Db_Product d on d.id = cast(k.productid as integer) where k.id_dj = ? and k.type_dj = '0' and k.comid = ? group by k.productid"
                        + " order by k.productid" + (nz(p.get("maxid")).isEmpty() ? "" : page(p, args)), args.toArray()));
            case "Find_ProductByWldz": // market protection: of products productid, those other customers of the address's area or city bought
            case "Get_Chongtuproductlist": { // the same for an order's products, at its address
                String cid = nz(p.get("customerid")), pids = nz(p.get("productid")), area = "", city = "";
                if (act.equals("Get_Chongtuproductlist")) {
                    for (Map<String, Object> o : b.query("select customerid, productids, area, city from Db_XsOrder where id = ?", nz(p.get("orderid")))) {
                        cid = o.get("customerid").toString();
                        pids = o.get("productids").toString();
                        area = o.get("area").toString();
                        city = o.get("city").toString();
                    }
                } else {
                    String[] at = address(cid, nz(p.get("wldzid")));
                    city = at[0];
                    area = at[1];
                }
                args.addAll(List.of(com, cid, area, area, city, city, pids));
                return b.envelope(true, "", b.query("select d.id || '' as productid, " + GUIGE + " as guige, group_concat(o.id) as orderids,"
                        + " ifnull(l.name, '') as category, ifnull(x.name, '') as series, ifnull(s.name, '') as attr from Db_XsOrder o"
                        + " join Db_Product d on instr(',' || o.productids || ',', ',' || d.id || ',') > 0 left join Db_LeiBie l on l.id = cast(d.categoryid as integer)"
                        + " left join Db_XiLie x on x.id = cast(d.seriesid as integer) left join Db_ShuXing s on s.id = cast(d.attrid as integer)"
                        + " where o.comid = ? and o.customerid <> ? and o.stateint <> '10' and ((? <> '' and o.area = ?) or (? <> '' and o.city = ?))"
                        + " and instr(',' || ? || ',', ',' || d.id || ',') > 0 group by d.id", args.toArray()));
            }
            case "Find_OrderByPidCwldz": // those orders of product productid, in the address's area (citytype 0) or its city (1)
            case "Find_OrderByPidCwldzCount": // and how many there are of each
            case "Get_OrderChongtu": { // the orders of products productid in area areaid or city capitalid
                String cid = nz(p.get("customerid")), city, area;
                if (act.equals("Get_OrderChongtu")) {
                    area = nz(p.get("areaid"));
                    city = nz(p.get("capitalid"));
                } else {
                    String[] at = address(cid, nz(p.get("wldzid")));
                    city = at[0];
                    area = at[1];
                }
                String w = " from Db_XsOrder o where o.comid = ? and o.customerid <> ? and o.stateint <> '10' and exists (select 1 from json_each('[' || ? || ']') e"
                        + " where instr(',' || o.productids || ',', ',' || e.value || ',') > 0)";
                args.addAll(List.of(com, cid, nz(p.get("productid")).replaceAll("[^0-9,]", "")));
                if (act.equals("Find_OrderByPidCwldzCount")) {
                    args.addAll(List.of(area, area, city, city));
                    return b.envelope(true, "", b.query("select count(case when ? <> '' and o.area = ? then 1 end) as xianqucount,"
                            + " count(case when ? <> '' and o.city = ? then 1 end) as shenghuicount" + w, rotate(args, 3)).get(0));
                }
                boolean byCity = act.equals("Find_OrderByPidCwldz") && "1".equals(p.get("citytype"));
                w += act.equals("Get_OrderChongtu") ? " and ((? <> '' and o.area = ?) or (? <> '' and o.city = ?))" : " and ? <> '' and " + (byCity ? "o.city" : "o.area") + " = ?";
                if (act.equals("Get_OrderChongtu")) args.addAll(List.of(area, area, city, city));
                else args.addAll(List.of(byCity ? city : area, byCity ? city : area));
                w += " and (o.name like ? or o.num like ?)";
                args.addAll(List.of("%" + nz(p.get("kw")) + "%", "%" + nz(p.get("kw")) + "%"));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> r : b.query("select o.id" + w + " order by o.id desc" + (act.equals("Get_OrderChongtu") ? "" : page(p, args)), args.toArray())) {
                    out.add(one(com, r.get("id").toString()));
                }
                return b.envelope(true, "", out);
            }
            case "Find_IsSetSalesrole": // before 开单 for salesman ywyid: refused when he is no (longer a) member of the company
                return b.query("select userid from Db_User where '' || userid = ? and (? = '' or comid = ?) and ifnull(ishide, '0') <> '1'",
                        nz(p.get("ywyid")), com, com).isEmpty() ? b.envelope(false, "该业务员不存在或已隐藏", "") : b.envelope(true, "", "");
            case "Check_QkYujingByYwyid": { // 销售开单's and 编辑订单's 欠款 order: salesman ywyid's debt with its qianfei against 欠款预警
                // (QkYujing of his ywytype: 0 a 全职业务员, isywy 1; 1 the others), as the current app's own check reads the same rule:
                // the debt, his customers' balances (nostatistics 0) and their unshipped orders' 欠费, over a line of 月均销售额 x beishu
                // and jine, summed (isable 1), the higher (2) or the lower (3); over it, the message that lets 继续提交.
                List<Map<String, Object>> r = b.query("select q.isable, q.beishu, q.jine, (select ifnull(sum(cast(debt_balance as real)), 0) from Db_KeHu"
                        + " where ywyid = ? and ifnull(nostatistics, '0') = '0') + (select ifnull(sum(cast(o.qianfei as real)), 0) from Db_XsOrder o"
                        + " join Db_KeHu k on o.customerid = '' || k.customerid where k.ywyid = ? and o.stateint in ('0','1','2','9','12','13')) as debt"
                        + " from Db_User u join QkYujing q on q.comid = ? and q.ywytype = case u.isywy when '1' then '0' else '1' end"
                        + " where '' || u.userid = ? and q.isable in ('1', '2', '3')", nz(p.get("ywyid")), nz(p.get("ywyid")), com, nz(p.get("ywyid")));
                if (r.isEmpty()) return b.envelope(true, "", "");
                String beishu = String.valueOf(r.get(0).get("beishu")), jine = String.valueOf(r.get(0).get("jine"));
                BigDecimal times = b.kj.yuejun(com, nz(p.get("ywyid"))).multiply(new BigDecimal(beishu)), cap = new BigDecimal(jine);
                int rule = Integer.parseInt(String.valueOf(r.get(0).get("isable")));
                BigDecimal line = rule == 1 ? times.add(cap) : rule == 2 ? times.max(cap) : times.min(cap);
                String owed = nz(p.get("qianfei")).replace(",", "");
                BigDecimal debt = new BigDecimal(String.valueOf(r.get(0).get("debt"))).add(new BigDecimal(owed.isEmpty() ? "0" : owed));
                if (debt.compareTo(line) <= 0) return b.envelope(true, "", "");
                String how = "月均销售额的" + beishu + "倍与" + jine + "元" + new String[] {"之和", "中较高的一个", "中较低的一个"}[rule - 1];
                return b.envelope(false, "加上本单欠款后该业务员欠款" + Backend.fmt(debt.doubleValue()) + "元将超过欠款上限" + Backend.fmt(line.doubleValue())
                        + "元（" + how + "），超过了" + Backend.fmt(debt.subtract(line).doubleValue()) + "元，请注意欠款风险", "");
            }
            case "GetYewuyuan": // 选择客户's salesmen: the company's shown staff who are salesmen or have customers
                return b.envelope(true, "", b.query("select '' || u.userid as id, u.username as name, ifnull(u.mobile, '') as mobile from Db_User u"
                        + " where u.comid = ? and ifnull(u.ishide, '0') <> '1' and (u.isywy = '1' or exists (select 1 from Db_KeHu k where k.comid = u.comid"
                        + " and k.ywyid = '' || u.userid)) order by u.userid", com));
            case "Check_CuxiaoByProductid": // a promotion's trial goods (type 0, 1) only on a customer's first purchase of the product
                return b.query("select id from Db_KcBianDong where comid = ? and customerid = ? and productid = ? and type_dj = '0' and state_dj <> '10'",
                        com, nz(p.get("customerid")), nz(p.get("productid"))).isEmpty() ? b.envelope(true, "", "")
                        : b.envelope(false, "该客户已购买过该产品,不能再享受促销试用", "");
            case "Find_OrderLog": { // an order's steps: made, approved, stocked first, checked in store, shipped, taken, paid, voided
                Map<String, Object> o = one(com, nz(p.get("orderid")));
                List<Map<String, Object>> rows = new ArrayList<>();
                String[][] steps = {{"开单", "createname", "createdate"}, {"审核通过", "shenheusername", "shenhedate"}, {"有货先发", "xianfausername", "xianfadate"},
                        {"完成备货", "storecheckusername", "storecheckdate"}, {"发货", "fahuousername", "senddate"}, {"客户已提货", "ctakecheckusername", "ctakecheckdate"},
                        {"已收到款", "userid_skrname", "createdate_shoukuan"}, {"作废", "zuofeiname", "zuofeidate"}};
                for (String[] s : steps) {
                    if (o == null || nz(String.valueOf(o.get(s[1]))).isBlank() || "null".equals(String.valueOf(o.get(s[1])))) continue;
                    rows.add(Map.of("content", s[0], "createusername", o.get(s[1]), "createdate", nz(String.valueOf(o.get(s[2]))), "allcount", "" + (rows.size() + 1)));
                }
                return b.envelope(true, "", rows);
            }
            case "Find_CustomerLog": // a customer's creation and its approval (checkstate 0 awaiting, 1 passed, 2 turned down)
                return b.envelope(true, "", b.query("select '创建客户 ' || k.customername as content, ifnull(u.username, '') as createusername,"
                        + " datetime(cast(k.updatetime as integer) / 1000, 'unixepoch', 'localtime') as createdate, '1' as allcount, '' as checkname,"
                        + " case k.state when '0' then '0' when '3' then '2' else '1' end as checkstate, '' as logstate from Db_KeHu k"
                        + " left join Db_User u on '' || u.userid = k.createid where k.customerid = cast(? as integer) and k.comid = ?", nz(p.get("customerid")), com));
            case "Get_PrintLog_Sendinfo": // a waybill's voucher, once printed
                return b.envelope(true, "", b.query("select '已打印 ' || ifnull(date_printed, '') as content, ifnull(date_printed, '') as createdate from Db_WuLiuOrder"
                        + " where id = ? and comid = ? and isprinted = '1'", nz(p.get("sendinfoid")), com));
            case "Get_PrintLog_Expense": // a claim's voucher, once printed
                return b.envelope(true, "", b.query("select '已打印' as content, ifnull(createdate, '') as createdate from Expense where id = cast(? as integer)"
                        + " and comid = ? and isprinted = '1'", nz(p.get("expenseid")), com));
            case "Get_PrintLog_BankCardInOut": // a cash payment's voucher, once printed
                return b.envelope(true, "", b.query("select '已打印' as content, ifnull(l.createdate, '') as createdate from PingZheng z join Db_BankLiuShui l"
                        + " on l.id = z.liushuiid where z.liushuiid = cast(? as integer) and l.comid = ? and z.isprinted = '1'", nz(p.get("bankcardinoutid")), com));
            case "Get_UserLog": // edit logs of staff, attendance times, documents, bank accounts and expense items: the stand-in keeps no
            case "GetTimesLog": // history of those edits, so none are listed
            case "Get_Log":
            case "Get_Bankcard_Editlog":
            case "Get_Expensetypelog":
                return b.envelope(true, "", List.of());
            case "Save_Order_Xiugai": { // an order awaiting approval edited: its lines (orderdetail id_price_unit_count_money_type_...), sums and note
                String id = nz(p.get("orderid"));
                if (b.query("select id from Db_XsOrder where id = ? and comid = ? and stateint in ('9', '12', '13')", id, com).isEmpty()) {
                    return b.envelope(false, "订单状态已改变,不能修改", "");
                }
                Map<String, List<Map<String, String>>> lines = new java.util.LinkedHashMap<>();
                for (String l : nz(p.get("orderdetail")).split(",")) {
                    String[] f = l.split("_", -1);
                    if (f.length < 6) continue;
                    lines.computeIfAbsent(f[0], k -> new ArrayList<>()).add(Map.of("price", f[1], "count", f[3] + f[2], "ordercount", f[3], "allmoney", f[4], "type", f[5]));
                }
                List<Map<String, Object>> detail = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, String>>> e : lines.entrySet()) {
                    String name = b.query("select ifnull(max(name), '') as n from Db_Product where id = ?", e.getKey()).get(0).get("n").toString();
                    detail.add(Map.of("productid", e.getKey(), "productname", name, "detail", e.getValue()));
                }
                b.exec("update Db_XsOrder set allmoney = ?, detail_array = ?, productids = ?, zdata = ?, mol = ?, bak = ?, updatetime = ? where id = ?",
                        nz(p.get("allmoney")), new com.google.gson.Gson().toJson(detail), String.join(",", lines.keySet()), nz(p.get("zdata")),
                        nz(p.get("mol")), nz(p.get("bak")), b.stamp(), id);
                return b.envelope(true, "修改成功", "");
            }
            case "GetCustomerChangjiaMoneyByYwyid": // gifts at the factory price (type 0 all, 1..5 one kind) of salesman ywyid's customers,
            case "GetYwyChangjiaMoney": { // or per salesman, startmonth..endmonth: the sales lines' sync, allmoney their total; paged or searched: the sums
                boolean ywy = act.equals("GetYwyChangjiaMoney");
                String kind = new String[] {"c7+c8+c5+c6+c2", "c7", "c8", "c5", "c6", "c2"}[Math.max(0, "012345".indexOf(nz(p.get("type")).isEmpty() ? "0" : p.get("type")))];
                Map<String, Object> data = b.cache("Db_KcBianDong", p);
                String w = " from Db_KcBianDong k where k.comid = ? and k.type_dj = '0' and k.state_dj in ('4', '7') and (" + kind.replace("+", " > 0 or ")
                        + " > 0) and substr(k.senddate, 1, 7) between ? and ? and (? = '' or k.ywyid = ?)";
                args.addAll(List.of(com, nz(p.get("startmonth")), nz(p.get("endmonth")), ywy ? "" : nz(p.get("ywyid")), ywy ? "" : nz(p.get("ywyid"))));
                String money = "sum((" + kind + ") * ifnull(k.price_changjia, 0))";
                data.put("allmoney", "" + b.query("select ifnull(" + money + ", 0) as m" + w, args.toArray()).get(0).get("m"));
                if (Long.parseLong(data.get("count").toString()) > Backend.COUNT_DOMINO || !nz(p.get("kw")).isEmpty()) {
                    String who = ywy ? "k.ywyid" : "k.customerid", name = ywy ? "(select username from Db_User where '' || userid = k.ywyid)"
                            : "(select customername from Db_KeHu where '' || customerid = k.customerid)";
                    args.add("%" + nz(p.get("kw")) + "%");
                    data.put("detail", b.query("select " + who + " as id, " + who + (ywy ? " as ywyid, " : " as customerid, ") + "ifnull(" + name + ", '') as name, "
                            + money + " as allmoney, group_concat(distinct k.id_dj) as orderids" + w + " and ifnull(" + name + ", '') like ? group by " + who
                            + " order by allmoney desc" + page(p, args), args.toArray()));
                }
                return b.envelope(true, "", data);
            }
            case "GetMoney_huokuanByMonthdzd_user": // staff userids' (customers customerids') month statements of startmonth..endmonth
            case "GetMoney_huokuanByMonthdzd_customer": { // after updatetime, as the sync's data
                boolean user = act.endsWith("user");
                List<Map<String, Object>> rows = b.query("select * from " + (user ? "Monthdzd_User" : "Customer_Monthdzd") + " where comid = ? and instr(',' || ? || ',', ',' || "
                        + (user ? "userid" : "customerid") + " || ',') > 0"
                        + " and fmonth between ? and ? and cast(ifnull(updatetime, 0) as integer) > cast(? as integer) order by cast(updatetime as integer)",
                        com, nz(p.get(user ? "userids" : "customerids")), nz(p.get("startmonth")), nz(p.get("endmonth")), nz(p.get("updatetime")).isEmpty() ? "0" : p.get("updatetime"));
                return b.envelope(true, "", Map.of("count", "" + rows.size(), "count_domino", "" + Backend.COUNT_DOMINO, "detail", rows));
            }
            case "Find_ProductMoneyByCustom": // customer customerid's products sent startdate..enddate: money and count
            case "Find_ProductMoneyByCustom2": { // its lines per order (of product productid)
                boolean orders = act.endsWith("2");
                String w = lines(p, args) + " and k.customerid = ? and d.name like ? and (? = '' or k.productid = ?)";
                args.addAll(List.of(nz(p.get("customerid")), "%" + nz(p.get("kw")) + "%", nz(p.get("productid")), nz(p.get("productid"))));
                return b.envelope(true, "", b.query("select k.productid, d.name, " + GUIGE + " as guige, ifnull(l.name, '') as categoryname, ifnull(x.name, '') as seriesname,"
                        + " ifnull(s.name, '') as attrname, " + MONEY + " as allmoney, sum(k.c1) || ifnull(d.unit1, '') as countstr, ifnull(max(k.num_dj), '') as ordernum,"
                        + " ifnull(max(k.createdate), '') as createdate" + w.replace(" where ", " left join Db_LeiBie l on l.id = cast(d.categoryid as integer)"
                        + " left join Db_XiLie x on x.id = cast(d.seriesid as integer) left join Db_ShuXing s on s.id = cast(d.attrid as integer) where ")
                        + " group by " + (orders ? "k.id_dj, k.productid order by k.createdate desc" : "k.productid order by allmoney desc"), args.toArray()));
            }
            case "Find_ProductByLibraryid": { // 选择产品: the company's products (kind ftype, categories, series, attributes; shown), name like keyword, 15 below id maxid
                args.addAll(List.of(com, "%" + nz(p.get("keyword")) + "%", nz(p.get("ftype")), nz(p.get("ftype")), nz(p.get("maxid")), nz(p.get("maxid"))));
                String f = "";
                for (String[] c : new String[][] {{"categoryids", "categoryid"}, {"seriesids", "seriesid"}, {"attrids", "attrid"}}) {
                    f += " and (? = '' or instr(',' || ? || ',', ',' || p." + c[1] + " || ',') > 0)";
                    args.addAll(List.of(nz(p.get(c[0])), nz(p.get(c[0]))));
                }
                return b.envelope(true, "", b.query("select p.*, ifnull(l.name, '') as categoryname, ifnull(x.name, '') as seriesname, ifnull(s.name, '') as attrname"
                        + " from Db_Product p left join Db_LeiBie l on l.id = cast(p.categoryid as integer) left join Db_XiLie x on x.id = cast(p.seriesid as integer)"
                        + " left join Db_ShuXing s on s.id = cast(p.attrid as integer) where p.comid = ? and p.name like ? and (? in ('', '-1') or p.ftype = ?)"
                        + " and (? = '' or p.id < cast(? as integer)) and ifnull(p.disable, '0') = '0'" + f + " order by p.id desc limit 15", args.toArray()));
            }
            case "GetOrderAllmoney_Ywy": // salesman ywyid's sales per month, the last twelve
                return b.envelope(true, "", b.query("select substr(senddate, 1, 7) as date, sum(allmoney) || '' as allmoney from Db_XsOrder where comid = ? and ywyid = ?"
                        + " and stateint" + SOLD + " and senddate >= date('now', 'localtime', 'start of month', '-11 months') group by 1 order by 1", com, nz(p.get("ywyid"))));
            case "Get_KehuOrderMoneyByDatetime": // 利润表 of salesman ywyid's customers in month time: sales, factory cost and profit
                args.addAll(List.of(com, nz(p.get("ywyid")), nz(p.get("time")), "%" + nz(p.get("kw")) + "%"));
                return b.envelope(true, "", b.query("select customerid, name as customername, sum(allmoney) as allmoney, sum(ifnull(money_cj, 0)) as chengbenmoney,"
                        + " sum(allmoney) - sum(ifnull(money_cj, 0)) as lirunmoney from Db_XsOrder where comid = ? and ywyid = ? and stateint" + SOLD
                        + " and substr(senddate, 1, 7) = ? and name like ? group by customerid order by allmoney desc", args.toArray()));
            case "Save_Customer": // 客户信息模板's 提交 sends no fields: nothing to keep
                return b.envelope(true, "提交成功", "");
            case "Get_UpdateDingdan": { // an order's 代收, 自提 price, note, discount and its lines by the stock batch they are taken from
                Map<String, Object> o = b.query("select * from Db_XsOrder where id = ? and comid = ?", nz(p.get("orderid")), com).stream().findFirst().orElse(null);
                if (o == null) return b.envelope(false, "该单据不存在", "");
                List<Map<String, Object>> lines = b.query("select x.value ->> 'productid' as productid, x.value ->> 'productname' as name,"
                        + " ifnull((select json_extract(d.value, '$.detail[0].price') from json_each(case when json_valid(?) then ? else '[]' end) d"
                        + " where d.value ->> 'productid' = x.value ->> 'productid'), '') as price, ifnull(l.value ->> 'unit', '') as unit,"
                        + " ifnull(l.value ->> 'count', '') as count, ifnull(l.value ->> 'startdate', '') as startdate, ifnull(l.value ->> 'libraryid', '') as libraryid,"
                        + " ifnull(l.value ->> 'libraryname', '') as libraryname, ifnull(l.value ->> 'count', '') as shangxiancount"
                        + " from json_each(case when json_valid(?) then ? else '[]' end) x, json_each(x.value -> 'detail') l",
                        o.get("detail_array"), o.get("detail_array"), o.get("xiaoqiarray"), o.get("xiaoqiarray"));
                Map<String, Object> data = new java.util.LinkedHashMap<>();
                for (String k : new String[] {"agencyprice", "payprice", "bak", "zdata", "mol"}) data.put(k, o.get(k));
                data.put("detail1", new com.google.gson.Gson().toJson(lines));
                return b.envelope(true, "", data);
            }
            case "Save_UpdateDingdan": { // its 代收 and note, and the counts taken from each batch (productdetail productid_price_count_startdate_libraryid)
                String id = nz(p.get("orderid"));
                Map<String, Object> o = b.query("select xiaoqiarray from Db_XsOrder where id = ? and comid = ?", id, com).stream().findFirst().orElse(null);
                if (o == null) return b.envelope(false, "该单据不存在", "");
                com.google.gson.JsonArray x = nz((String) o.get("xiaoqiarray")).startsWith("[") ? JsonParser.parseString((String) o.get("xiaoqiarray")).getAsJsonArray()
                        : new com.google.gson.JsonArray();
                for (String l : nz(p.get("productdetail")).split(",")) {
                    String[] f = l.split("_", -1);
                    if (f.length < 5) continue;
                    for (com.google.gson.JsonElement e : x) {
                        if (!e.getAsJsonObject().get("productid").getAsString().equals(f[0])) continue;
                        for (com.google.gson.JsonElement d : e.getAsJsonObject().getAsJsonArray("detail")) {
                            com.google.gson.JsonObject batch = d.getAsJsonObject();
                            if (batch.get("libraryid").getAsString().equals(f[4]) && batch.get("startdate").getAsString().equals(f[3])) batch.addProperty("count", f[2]);
                        }
                    }
                }
                b.exec("update Db_XsOrder set agencyprice = ?, bak = ?, xiaoqiarray = ?, updatetime = ? where id = ?", nz(p.get("agencyprice")), nz(p.get("bak")),
                        x.toString(), b.stamp(), id);
                return b.envelope(true, "修改成功", "");
            }
            case "Get_TableIdsByUpdatetime": { // a local table that lost count: the ids of the company's rows of table type after updatetime detail
                String table = Backend.TABLES.get(nz(p.get("type")));
                if (table == null) return b.envelope(false, "未知的表", "");
                String key = b.query("select name from pragma_table_info(?) where pk = 1", table).get(0).get("name").toString();
                String at = b.columns(table).contains("comid") ? "comid" : b.columns(table).contains("companyid") ? "companyid" : null;
                return b.envelope(true, "", b.query("select ifnull(group_concat(i), '') as ids from (select " + key + " as i from " + table
                        + " where cast(ifnull(updatetime, 0) as integer) > cast(? as integer)" + " and " + (at == null ? "'' <> ?" : at + " = ?")
                        + " order by cast(updatetime as integer) limit ?)", nz(p.get("detail")).isEmpty() ? "0" : p.get("detail"), com,
                        nz(p.get("count")).isEmpty() ? "500" : p.get("count")).get(0).get("ids"));
            }
            case "Delete_Category": // a category, series or attribute no product is in any longer (Db_Delete hands it to the sync)
                return drop("Db_LeiBie", "16", "categoryid", p);
            case "Delete_Series":
                return drop("Db_XiLie", "17", "seriesid", p);
            case "Delete_Attr":
                return drop("Db_ShuXing", "18", "attrid", p);
            case "delete_danweiandguige": { // an entry of Find_danweiandguige (id: the column and a product that has it) taken off the list
                String[] id = nz(p.get("id")).split("_");
                if (id.length != 2 || !List.of("unit1", "unit3", "unit4", "count").contains(id[0])) return b.envelope(false, "该项不存在", "");
                List<Map<String, Object>> d = b.query("select comid, " + id[0] + " as v from Db_Product where id = ?", id[1]);
                if (d.isEmpty()) return b.envelope(false, "该项不存在", "");
                b.exec("insert or ignore into Danwei_Hidden (comid, col, fvalue) values (?, ?, ?)", d.get(0).get("comid"), id[0], d.get(0).get("v"));
                return b.envelope(true, "删除成功", "");
            }
            case "Save_PrintLog": // an order's ticket printed (printtype 0 Wi-Fi, 1 Bluetooth): kept, and the order's date_printed
                b.exec("insert into PrintLog (comid, orderid, userid, printtype, createdate) values (?, ?, ?, ?, ?)", com,
                        nz(p.get("orderid")), nz(p.get("userid")), nz(p.get("printtype")), Backend.now());
                b.exec("update Db_XsOrder set date_printed = ?, updatetime = ? where id = ? and comid = ?", Backend.now(), b.stamp(),
                        nz(p.get("orderid")), com);
                return b.envelope(true, "操作成功", "");
            case "Get_PrintLog": { // the order's prints, newest first, page maxid of fcount
                args.addAll(List.of(com, nz(p.get("orderid"))));
                return b.envelope(true, "", b.query("select l.createdate, ifnull(u.username, '') || ' ' || l.createdate || ' '"
                        + " || case l.printtype when '1' then '蓝牙打印' else 'Wi-Fi打印' end as content from PrintLog l"
                        + " left join Db_User u on '' || u.userid = l.userid where l.comid = ? and l.orderid = ? order by l.id desc" + page(p, args), args.toArray()));
            }
            default:
                return null;
        }
    }

    /**
     * " from orders o (their salesman u) where ..." for the company's sold orders sent startdate..enddate, customer or
     * salesman named like kw, of salesman ywyid, of region regionid / cityid (regiontype / city 1 province, 2 city, 3 area)
     * and holding a product of categoryids, seriesids or attrids; args get the values. The 利润表's 营业收入 (Expense) sums the same.
     */
    static String orders(Map<String, String> p, List<Object> args) {
        String kw = "%" + nz(p.get("kw")) + "%", region = nz(p.getOrDefault("regiontype", p.get("city")));
        String at = nz(p.getOrDefault("regionid", p.get("cityid")));
        String col = region.equals("1") ? "o.province" : region.equals("2") ? "o.city" : region.equals("3") ? "o.area" : "''";
        args.addAll(List.of(nz(p.get("comid")), kw, kw, nz(p.get("ywyid")), nz(p.get("ywyid")), at, at));
        String w = " from Db_XsOrder o left join Db_User u on '' || u.userid = o.ywyid where o.comid = ? and o.stateint" + SOLD
                + " and (o.name like ? or o.yname like ?) and (? = '' or o.ywyid = ?) and (? = '' or " + col + " = ?)" + dates("o.senddate", p, args);
        String cats = "";
        for (String[] f : new String[][] {{"categoryids", "categoryid"}, {"seriesids", "seriesid"}, {"attrids", "attrid"}}) {
            if (nz(p.get(f[0])).isEmpty()) continue;
            cats += (cats.isEmpty() ? "" : " or ") + "instr(',' || ? || ',', ',' || d." + f[1] + " || ',') > 0";
            args.add(p.get(f[0]));
        }
        return cats.isEmpty() ? w : w + " and exists (select 1 from Db_Product d where instr(',' || o.productids || ',', ',' || d.id || ',') > 0 and (" + cats + "))";
    }

    /**
     * " from lines k join products d where ..." for the company's sales lines sent startdate..enddate (fashuotype 1: of
     * orders not yet shipped, by the day they were made).
     */
    private String lines(Map<String, String> p, List<Object> args) {
        args.add(nz(p.get("comid")));
        return " from Db_KcBianDong k join Db_Product d on d.id = cast(k.productid as integer) where k.comid = ? and k.type_dj = '0' and k.state_dj"
                + ("1".equals(p.get("fashuotype")) ? UNSENT : SOLD) + dates("coalesce(nullif(k.senddate, ''), k.createdate)", p, args);
    }

    /** " and col between ? and ?" of the days startdate..enddate (either empty: no bound). */
    private static String dates(String col, Map<String, String> p, List<Object> args) {
        String from = nz(p.get("startdate")), to = nz(p.get("enddate"));
        if (from.isEmpty() || to.isEmpty()) return "";
        args.add(from.substring(0, Math.min(10, from.length())) + " 00:00:00");
        args.add(to.substring(0, Math.min(10, to.length())) + " 23:59:59");
        return " and " + col + " between ? and ?";
    }

    /** The order as the legacy beans read it: its state's name, its JSON lists as lists; null when there is none. */
    private Map<String, Object> one(String com, String id) throws SQLException {
        List<Map<String, Object>> rows = b.query("select * from Db_XsOrder where id = ? and (? = '' or comid = ?)", id, com, com);
        if (rows.isEmpty()) return null;
        Map<String, Object> o = rows.get(0);
        o.put("state", Backend.ORDER_STATE_NAMES.getOrDefault(String.valueOf(o.get("stateint")), ""));
        for (String[] n : Backend.CACHE_LISTS) {
            if (n[0].equals("Db_XsOrder")) o.put(n[1], nz((String) o.get(n[2])).isBlank() ? null : JsonParser.parseString((String) o.get(n[2])));
        }
        return o;
    }

    /** The condition on o.stateint of a legacy list's state code: 1000 all, 100 / 50 all / part cash on delivery, 51 not come, 8 come, 5 void. */
    private static String state(String code) {
        switch (code) {
            case "1000": case "": return "1 = 1";
            case "100": return "cast(o.agencyprice as real) > 0 and cast(o.agencyprice as real) >= cast(o.allmoney as real)";
            case "50": return "cast(o.agencyprice as real) > 0 and cast(o.agencyprice as real) < cast(o.allmoney as real)";
            case "51": return "o.stateint = '14'";
            case "8": return "o.stateint = '6'";
            case "5": return "o.stateint in ('5', '10')";
            default: return "o.stateint = '" + code.replaceAll("\\D", "") + "'";
        }
    }

    /** Each row's margin (allmoney less chengbenmoney) and its rate in percent. */
    private static List<Map<String, Object>> margins(List<Map<String, Object>> rows) {
        for (Map<String, Object> r : rows) {
            double all = ((Number) r.get("allmoney")).doubleValue(), cost = ((Number) r.get("chengbenmoney")).doubleValue();
            r.put("maolimoney", String.format("%.2f", all - cost));
            r.put("maolilv", all == 0 ? "0" : String.format("%.2f", (all - cost) / all * 100));
        }
        return rows;
    }

    /** City and area of customer cid's delivery address wldzid (its first one when none matches), "" where it has none. */
    private String[] address(String cid, String wldzid) throws SQLException {
        for (Map<String, Object> a : b.query("select ifnull(json_extract(a.value, '$.city'), '') || '' as city, ifnull(json_extract(a.value, '$.area'), '') || '' as area"
                + " from Db_KeHu k join json_each(case when json_valid(k.detail_wuliu) and k.detail_wuliu like '[%' then k.detail_wuliu else '[]' end) a"
                + " where '' || k.customerid = ? order by (json_extract(a.value, '$.id') || '') = ? desc limit 1", cid, wldzid)) {
            return new String[] {a.get("city").toString(), a.get("area").toString()};
        }
        return new String[] {"", ""};
    }

    /** The list's first n values moved to its end (the statement names them after the others). */
    private static Object[] rotate(List<Object> args, int n) {
        List<Object> r = new ArrayList<>(args.subList(n, args.size()));
        r.addAll(args.subList(0, n));
        return r.toArray();
    }

    /** A money column's value as a number (0 when empty). */
    private static double dbl(Object v) {
        return v == null || v.toString().isBlank() ? 0 : Double.parseDouble(v.toString());
    }

    /** SQL of a money expression as text, without trailing zeros (108, 12.5). */
    private static String num(String expr) {
        return "rtrim(rtrim(printf('%.2f', " + expr + "), '0'), '.')";
    }

    /** Sets what set says on order id of the company (comid, when given) while it is in state when; refused otherwise. */
    private String change(Map<String, String> p, String set, String when, Object... values) throws SQLException {
        String id = nz(p.get("id")), com = nz(p.get("comid"));
        if (b.query("select id from Db_XsOrder where id = ? and (? = '' or comid = ?) and " + when, id, com, com).isEmpty()) {
            return b.envelope(false, "该单据状态已改变,请刷新", "");
        }
        List<Object> args = new ArrayList<>(List.of(values));
        args.addAll(List.of(b.stamp(), id));
        b.exec("update Db_XsOrder set " + set + ", updatetime = ? where id = ?", args.toArray());
        return b.envelope(true, "操作成功", "");
    }

    /** Deletes row id of t, refused while a product of the company is in it (column col). */
    private String drop(String t, String tableid, String col, Map<String, String> p) throws SQLException {
        String id = nz(p.get("id"));
        if (!b.query("select id from Db_Product where " + col + " = ? and comid = (select comid from " + t + " where id = ?)", id, id).isEmpty()) {
            return b.envelope(false, "该分组下还有产品,不能删除", "");
        }
        b.exec("insert into Db_Delete (comid, tableid, deleteid, updatetime) select comid, ?, id, ? from " + t + " where id = ?", tableid, b.stamp(), id);
        b.exec("delete from " + t + " where id = ?", id);
        return b.envelope(true, "删除成功", "");
    }

    /** " limit ? offset ?" of page maxid of fcount rows (args get them). */
    private static String page(Map<String, String> p, List<Object> args) {
        long size = Long.parseLong(nz(p.get("fcount")).isEmpty() ? "15" : p.get("fcount"));
        args.add(size);
        args.add((Long.parseLong(nz(p.get("maxid")).isEmpty() ? "1" : p.get("maxid")) - 1) * size);
        return " limit ? offset ?";
    }
}
