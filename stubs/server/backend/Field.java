// Field sales of the backend stand-in: 销售内勤's 新建销售经理 (createUser) adds a salesman; Gen B's
// 优惠 screen of an order line (ActivityProductYouHui) reads a product's promotion limits and gift rule (getGuiZe, from
// seed/field.sql's Cuxiao_Guize and ZengSong_Guize by the product's category, series or attribute) and, before a
// promotion gift is given, the salesman's last 90 days of the product (getSalesInfoForThreeMonths, from Db_KcBianDong).
package backend;

import static backend.Backend.nz;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Field {
    /** A product's sales lines of a salesman or customer: c1 sold, c3 at a discount, c4-c6 gifts of the rules, c7/c8 promotions. */
    private static final String LINES = " from Db_KcBianDong where comid = ? and type_dj = '0' and productid = ?";
    private final Backend b;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    Field(Backend b) {
        this.b = b;
    }

    /** The Gen B method's reply, or null when it is not a field-sales one. */
    String tools(String method, Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), pid = nz(p.get("productid"));
        switch (method) {
            case "getGuiZe": {
                // cuxiao: the limits (type 1 for the customer, 0 for the salesman) of the product's groupings, isshangxian 1
                // once the customer (the salesman) has had the product in as many sales as the limit allows;
                // guize: the gift rule, with the customer's count bought (xcount) and given (zcount) in its lmonth months
                List<Map<String, Object>> rules = b.query("select g.* from Cuxiao_Guize g join Db_Product p on p.comid = g.comid"
                        + " and g.leiid = case g.leitype when '1' then p.categoryid when '2' then p.seriesid else p.attrid end"
                        + " where g.comid = ? and p.id = cast(? as integer)", comid, pid);
                for (Map<String, Object> r : rules) {
                    boolean customer = "1".equals(r.get("type"));
                    Object sales = b.query("select count(distinct id_dj) as n" + LINES + " and c1 + 0 > 0 and " + (customer ? "customerid" : "ywyid") + " = ?",
                            comid, pid, customer ? nz(p.get("customerid")) : nz(p.get("userid"))).get(0).get("n");
                    long most = (long) Double.parseDouble("0" + r.get("xiaoshoucishu"));
                    r.put("isshangxian", most > 0 && Long.parseLong(sales.toString()) >= most ? "1" : "0");
                }
                List<Map<String, Object>> gifts = b.query("select g.* from ZengSong_Guize g join Db_Product p on p.comid = g.comid"
                        + " and g.leiid = case g.leitype when '1' then p.categoryid when '2' then p.seriesid else p.attrid end"
                        + " where g.comid = ? and p.id = cast(? as integer)", comid, pid);
                for (Map<String, Object> g : gifts) {
                    Map<String, Object> n = b.query("select coalesce(sum(c1 + c3), 0) as x, coalesce(sum(c5 + c6), 0) as z" + LINES
                            + " and customerid = ? and (? = '' or senddate >= datetime('now', '-' || ? || ' months'))",
                            comid, pid, nz(p.get("customerid")), nz((String) g.get("lmonth")), nz((String) g.get("lmonth"))).get(0);
                    g.put("xcount", ((Number) n.get("x")).intValue());
                    g.put("zcount", ((Number) n.get("z")).intValue());
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("cuxiao", rules);
                data.put("guize", gifts);
                return b.envelope(true, "", gson.toJson(data));
            }
            case "getSalesInfoForThreeMonths": {
                // salesman ywyid's sales of the product from sdate's day to edate's: their factory price (xsmoney), the
                // promotions' (zsmoney), the customers given one (zscount), those of them who bought besides (fdcount), and
                // the orders with a promotion (oids)
                String range = " and ywyid = ? and senddate >= date(?) and senddate < date(?, '+1 day')";
                Object[] args = {comid, pid, nz(p.get("ywyid")), nz(p.get("sdate")), nz(p.get("edate"))};
                Map<String, Object> data = b.query("select coalesce(sum((c1 + c3 + c4) * price_changjia), 0) as xsmoney,"
                        + " coalesce(sum((c7 + c8) * price_changjia), 0) as zsmoney, count(distinct case when c7 + c8 > 0 then customerid end) as zscount,"
                        + " ifnull(group_concat(distinct case when c7 + c8 > 0 then id_dj end), '') as oids" + LINES + range, args).get(0);
                data.put("fdcount", b.query("select count(*) as n from (select customerid" + LINES + range + " group by customerid"
                        + " having sum(c7 + c8) > 0 and sum(c1 + c3) > 0)", args).get(0).get("n"));
                Map<String, String> text = new LinkedHashMap<>();
                data.forEach((k, v) -> text.put(k, String.valueOf(v)));
                return b.envelope(true, "", gson.toJson(text));
            }
            case "createUser": {
                // 销售内勤's 新建销售经理: a salesman (role 6) of the company under the default password, led by the one who
                // adds him; a mobile already registered is refused
                String mobile = nz(p.get("moblie"));
                if (!b.query("select userid from Db_User where mobile = ?", mobile).isEmpty()) return b.envelope(false, "该手机号已注册", "");
                b.exec("insert into Db_User (comid, mobile, username, sex, pid, userpwd, role, isywy, ishide, acttype, zhuangtai, postid_ty,"
                        + " headimg, leaderuserid, updatetime) values (?, ?, ?, ?, '123456', '123456', '6', '1', '0', '0', '0', '', '', ?, ?)",
                        comid, mobile, nz(p.get("username")), nz(p.get("sex")), nz(p.get("currentuserid")), b.stamp());
                return b.envelope(true, "保存成功", gson.toJson(b.query("select * from Db_User where comid = ? and mobile = ?", comid, mobile)));
            }
            default:
                return null;
        }
    }
}
