// Stands in for the app's backend servers: the Gen A SignAPI.ashx acts and the Gen B /tools/<method> REST
// API. It listens on 127.0.0.1 as an HTTP proxy (the JVM runs with http.proxyHost/http.proxyPort), so
// requests arrive with absolute URLs; they are answered by path and the host is ignored.
// Data lives in an in-memory SQLite database made from schema.sql, seed/seed.sql and seed/<area>.sql beside this file.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.sqlite.Function;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    /** R.string.xiahua and R.string.douhao: the separators in updateTableDataByTableId's detail. */
    static final String XIAHUA = "{qiyebao:xiahuaxian/}", DOUHAO = "{qiyebao:douhao/}";
    /** The code every GetSmsCode "sends". */
    public static final String SMS_CODE = "1234";
    /** Table ids of the table API (GetWhereByData, Utils.checkName; 15 is the company). */
    static final Map<String, String> TABLES = new LinkedHashMap<>();
    /** The tables the sync loop keeps (TongYong.tableArray). */
    static final int[] SYNCED = {2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 25, 29, 30, 31, 32, 34, 35, 36};
    /** Server column name, Room column: the client's where text uses these names (see SqlUtils.server). */
    static final String[][] ALIASES = {
            {"Db_User", "id", "userid"},
            {"Db_KeHu", "id", "customerid"}, {"Db_KeHu", "userid", "ywyid"}, {"Db_KeHu", "name", "customername"},
            {"Db_XsOrder", "userid", "ywyid"}, {"Db_XsOrder", "ywyname", "yname"}, {"Db_XsOrder", "state", "stateint"},
            {"Db_XsOrder", "customername", "name"}, {"Db_XsOrder", "product_detail", "detail_array"},
            {"Db_WuLiu", "logisticsid", "id"}, {"Db_KcShuoMing", "companyid", "comid"}, {"Db_Gys", "product_detail", "productDetail"}};
    /** Server table of each GetCacheInfo_<X> act of the Gen A first sync (DataOrderAll_DataBase). */
    static final Map<String, String> CACHES = new LinkedHashMap<>();
    /** Rows in a page of those acts; a page runs on to the last row sharing its last updatetime. */
    static final int CACHE_PAGE = 2;
    /** Table, column: where a list's search word (field kw) is looked for. */
    static final String[][] KEYWORDS = {{"Db_KeHu", "customername"}, {"Db_KeHu", "mobile"}, {"Db_User", "username"},
            {"Db_User", "mobile"}, {"Db_Product", "name"}, {"Db_WuLiuOrder", "expressnum"}, {"Db_WuLiuOrder", "ordernum"},
            {"Db_WuLiuOrder", "takeuser"}, {"Db_WuLiuOrder", "takephone"}};
    /** FindOrderNeAll_New's count_domino: above that count the lists page from the server, else they keep all in greenDAO. */
    static final int COUNT_DOMINO = 200;
    /** State code of the Gen A order lists, its stateints (GeenDao_OrderUtils.find_MyorderByState); "": all (913 also needs sendtype). */
    static final String[][] ORDER_STATES = {{"100", ""}, {"1001", ""}, {"913", ""}, {"9", "9,12,13"}, {"0", "0,2"},
            {"1002", "0,1,2,3,9,12,13"}, {"1120", "11,20"}, {"2124", "21,24"}};
    /** Stateint, the state text the Gen A order beans show (Utils.getStateByOrder). */
    static final Map<String, String> ORDER_STATE_NAMES = new HashMap<>();
    /** Table, GeenDao_* field, column: what the legacy beans read under another name than the column's. */
    static final String[][] CACHE_NAMES = {{"Db_WuLiu", "comid", "companyid"}};
    /** Table, GeenDao_* list field, column holding that list as JSON text: sent as a JSON list. */
    static final String[][] CACHE_LISTS = {
            {"Db_KeHu", "detail_wldz", "detail_wuliu"}, {"Db_KeHu", "detail_price", "detail_price_info"},
            {"Db_WuLiuOrder", "replylist", "reply_array"},
            {"Db_XsOrder", "detail", "detail_array"}, {"Db_XsOrder", "replylist", "reply_array"},
            {"Db_XsOrder", "product_detail_ku", "xiaoqiarray"}, {"Db_XsOrder", "detail_wuliudan", "wuliu_detail"},
            {"Db_XsOrder", "bak_flcj", "bak_flcj"}};
    /** The fields UserData.dataToLocal reads from a Gen A log-in reply. */
    static final String[] PROFILE = {"id", "companyid", "companyname", "comshortname", "mobile", "username", "headimg",
            "deviceid", "role", "zhuangtai", "dianliang", "categoryids", "seriesids", "attrids", "isywy", "safetype_company",
            "salearea", "lat", "lng", "address", "range", "postid_ty", "isautochuku", "updatetime", "downdatetime",
            "shengname", "shiname", "quname", "money", "jiesuandan", "isjingxi", "isyinshen", "jibu", "ringtype", "sname"};

    static {
        String[] names = {"2", "Db_User", "3", "Db_KeHu", "4", "Db_Product", "5", "Db_City", "7", "Db_XsOrder",
                "8", "Db_WuLiuOrder", "9", "Db_WuLiu", "10", "Db_Bank", "11", "Db_Card", "12", "Db_BankLiuShui",
                "13", "Db_KcBianDong", "14", "Db_KcShuoMing", "15", "Db_Com", "16", "Db_LeiBie", "17", "Db_XiLie",
                "18", "Db_ShuXing", "19", "Db_WuLiuBianDong", "20", "Db_Title", "21", "Db_ShenHeOrder", "25", "Db_KeMu",
                "29", "Db_Bom", "30", "Db_Delete", "31", "Db_Cgd", "32", "Db_Gys", "34", "Db_WuLiuTj", "35", "Db_FenBu",
                "36", "Db_QunZu"};
        for (int i = 0; i < names.length; i += 2) TABLES.put(names[i], names[i + 1]);
        String[] caches = {"User", "Db_User", "Kehu", "Db_KeHu", "Product", "Db_Product", "Wuliu", "Db_WuLiuOrder",
                "Logistics", "Db_WuLiu", "Logisticsdetail_com", "Db_WuLiuBianDong", "Product_Detail", "Db_KcBianDong",
                "Product_Librarydetail", "Db_KcShuoMing", "Region", "Db_City", "Category", "Db_LeiBie", "Company", "Db_Com",
                "Rank", "Db_Title", "Bankstatement", "Db_BankLiuShui", "Check", "Db_ShenHeOrder", "Bankcard", "Db_Card",
                "Bank", "Db_Bank", "Expensetype", "Db_KeMu", "Delete", "Db_Delete"};
        for (int i = 0; i < caches.length; i += 2) CACHES.put("GetCacheInfo_" + caches[i], caches[i + 1]);
        CACHES.put("Get_Yuejun_Kehu", "Db_KeHu"); // 销售开单's customers, kept in greenDAO as the sync's
        CACHES.put("GetCacheInfo_Order_SendinfoMultiple", "Db_WuLiuOrder"); // 发货管理 提货单 (and 出纳 物流收款): the waybills, kept in greenDAO as the sync's GetCacheInfo_Wuliu
        CACHES.put("Get_ProductByFhyid", "Db_Product"); // 查看发货可见产品 (receiving): kept in greenDAO, the shipper's categories pick what it shows
        String[] states = {"0", "备货中", "1", "已完成备货", "2", "缺货", "3", "发货中", "4", "已发货", "5", "已提货", "6", "代收已到", "7", "已提货",
                "9", "待审核", "10", "作废", "11", "销售退货待提货", "12", "已收到款", "13", "已通过未收到款", "14", "代收未到",
                "17", "退货待交库", "20", "销售退货待入库", "21", "销售物流退货已入库", "24", "销售物流退货已入账"};
        for (int i = 0; i < states.length; i += 2) ORDER_STATE_NAMES.put(states[i], states[i + 1]);
    }

    /** One request as received (query and form fields, the first value of each name), the reply sent and the URL's own query. */
    public record Request(String method, String path, String name, Map<String, String> params, String reply, String query) {
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    final Path dir;
    private final Path logFile;
    final Path uploads = Files.createTempDirectory("backend-uploads"); // the files the app uploads, by name (/download/<name>)
    private final Connection db;
    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> aliases = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Attend attend = new Attend(this);
    private final Order order = new Order(this);
    private final BranchServiceFreight branchServiceFreight = new BranchServiceFreight(this); // branches, services and freight rules
    private final Ship ship = new Ship(this);
    private final Purch purch = new Purch(this); // suppliers and purchasing
    private final Recv recv = new Recv(this); // receiving (Recv.java)
    private final Takecheck takecheck = new Takecheck(this); // 原单返货's 已领货 (Takecheck.java)
    private final ServicePurch servicePurch = new ServicePurch(this); // purchasing and petty cash (ServicePurch.java)
    private final Admin admin = new Admin(this); // company settings
    final Kj kj = new Kj(this); // 会计 and the ledgers
    private final Dots dots = new Dots(this); // the legacy work hub's red points
    private final Xszj xszj = new Xszj(this); // 销售总监's sales figures
    private final Products products = new Products(this);
    private final Visit visit = new Visit(this); // customer visits
    private final Field field = new Field(this); // field sales: promotions, salesmen
    private final SalesVolume salesVolume = new SalesVolume(this); // 销售总监 查看销量 by product, category, order
    private final SalesOrders salesOrders = new SalesOrders(this); // sales by salesman, customer, region; print log; category deletes
    private final Zengsong zengsong = new Zengsong(this); // legacy gifts per customer and 累计校准
    private final Org org = new Org(this, attend); // month reports, salesmen's records, departments
    private final Cash cash = new Cash(this);
    private final Store store = new Store(this); // stock-take (backend/Store.java)
    private final Warehouses warehouses = new Warehouses(this); // warehouses and stock lists (backend/Warehouses.java)
    private final StockMoves stockMoves = new StockMoves(this); // warehouse, purchasing and production
    private final Expense expense = new Expense(this); // expense claims
    private final Reports reports = new Reports(this); // 资产负债表
    private final Bom bom = new Bom(this); // production
    private final AccountsAdmin accountsAdmin = new AccountsAdmin(this); // accounts and admin
    private final Clients clients = new Clients(this); // customers and field sales
    private final Books books = new Books(this); // the accountant's screens
    private final Expappr expappr = new Expappr(this); // legacy expense approvals
    private final Dispatch dispatch = new Dispatch(this); // shipping edits: Dispatch.java
    private final TuiKu tuiKu = new TuiKu(this); // returns to stock: TuiKu.java
    private final Payments payments = new Payments(this); // the cashier's and accountant's acts: Payments.java
    private final Staff staff = new Staff(this); // people, daily reports, hygiene, mails: Staff.java
    private final Set<String> usedCodes = new LinkedHashSet<>();
    private long lastStamp;

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in on 127.0.0.1:" + b.port() + ", request log " + b.logFile);
    }

    /** Starts on a free port. */
    public static Backend start() throws Exception {
        return start(0);
    }

    /** Starts on port (0: a free one). Files come from -Dbackend.dir (default stubs/server). */
    public static Backend start(int port) throws Exception {
        Path dir = Path.of(System.getProperty("backend.dir", "stubs/server"));
        String log = System.getProperty("backend.log");
        return new Backend(port, dir, log != null ? Path.of(log) : Files.createTempFile("backend-requests", ".log"));
    }

    public Backend(int port, Path dir, Path logFile) throws Exception {
        this.dir = dir;
        this.logFile = logFile;
        db = DriverManager.getConnection("jdbc:sqlite::memory:");
        functions();
        script(dir.resolve("schema.sql"));
        for (String t : TABLES.values()) {
            Map<String, String> a = new LinkedHashMap<>();
            if (columns(t).contains("comid")) a.put("companyid", "comid");
            for (String[] al : ALIASES) if (al[0].equals(t)) a.put(al[1], al[2]);
            for (Map.Entry<String, String> e : a.entrySet()) {
                String type = query("select type from pragma_table_info(?) where name = ?", t, e.getValue()).get(0).get("type").toString();
                exec("alter table " + t + " add column `" + e.getKey() + "` " + type + " generated always as (`" + e.getValue() + "`) virtual");
            }
            aliases.put(t, a);
        }
        script(dir.resolve("seed/seed.sql"));
        // then each work area's own seed file, seed/<area>.sql, in name order
        try (java.util.stream.Stream<Path> areas = Files.list(dir.resolve("seed"))) {
            for (Path f : (Iterable<Path>) areas.filter(f -> f.toString().endsWith(".sql") && !f.endsWith("seed.sql")).sorted()::iterator) script(f);
        }
        // a synced table's upload mark follows every change of its rows made here (a named write, a pass, a payment, an
        // upload), so a phone behind it downloads (download) the rows changed; a table without comid is every company's
        for (int id : SYNCED) {
            String t = table("" + id), coms = columns(t).contains("comid") ? "select new.comid as c" : "select '' || id as c from Db_Com";
            String mark = "insert or ignore into UploadUt (comid, tableid, up_uid, up_time, max_tc_time) select c, '" + id + "', '', '0',"
                    + " '0000-00-00 00:00:00' from (" + coms + "); update UploadUt set max_tb = new.updatetime where tableid = '" + id
                    + "' and comid in (" + coms + ") and cast(max_tb as integer) < cast(new.updatetime as integer);";
            for (String change : new String[]{"insert", "update"}) exec("create trigger " + change + "_mark_" + id + " after " + change + " on " + t + " begin " + mark + " end");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<Request> requests() {
        return List.copyOf(requests);
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.close();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new LinkedHashMap<>();
        form(p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (boundary.find()) multipart(p, body, boundary.group(1));
        else form(p, new String(body, UTF_8));
        String name = "";
        String reply;
        int code = 200;
        if (path.contains("/download/")) {
            download(ex, path.substring(path.lastIndexOf('/') + 1), p);
            return;
        }
        synchronized (this) {
            try {
                if (path.endsWith("/SignAPI.ashx")) {
                    name = p.getOrDefault("act", "");
                    reply = signApi(name, p);
                } else if (path.endsWith("/AlipayAPI.ashx")) {
                    name = p.getOrDefault("act", "");
                    reply = envelope(false, "未开通支付", "");
                } else if (path.contains("/tools/")) {
                    name = path.substring(path.lastIndexOf('/') + 1);
                    reply = tools(name, p);
                } else {
                    code = 404;
                    reply = "not found";
                }
            } catch (Exception e) {
                reply = envelope(false, String.valueOf(e.getMessage()), "");
            }
        }
        Request r = new Request(ex.getRequestMethod(), path, name, p, reply, ex.getRequestURI().getRawQuery());
        requests.add(r);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("time", LocalDateTime.now().toString());
        line.put("method", r.method());
        line.put("path", r.path());
        line.put("name", r.name());
        line.put("params", r.params());
        line.put("reply", r.reply());
        Files.writeString(logFile, gson.toJson(line) + "\n", UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        byte[] out = reply.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Serves seed/download/<name> (the app update packages, seeded photos), else an uploaded file; logged like the other requests. */
    private void download(HttpExchange ex, String name, Map<String, String> p) throws IOException {
        Path f = dir.resolve("seed/download").resolve(name);
        if (!Files.isRegularFile(f)) f = uploads.resolve(name);
        byte[] out = name.matches("[\\w.-]+") && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
        Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), name, p, out == null ? "not found" : out.length + " bytes",
                ex.getRequestURI().getRawQuery());
        requests.add(r);
        Files.writeString(logFile, gson.toJson(r) + "\n", UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    /** Adds a=1&b=2 fields; a name seen before keeps its first value. */
    private static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8);
            p.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    /** Adds the text parts of a multipart body; a file part is noted by its name and size, and kept in uploads. */
    private void multipart(Map<String, String> p, byte[] body, String boundary) throws IOException {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            boolean file = f.find();
            if (file && f.group(1).matches("[\\w.-]+")) Files.write(uploads.resolve(f.group(1)), value.getBytes(ISO_8859_1));
            p.putIfAbsent(n.group(1), file ? "<file " + f.group(1) + ", " + value.length() + " bytes>"
                    : new String(value.getBytes(ISO_8859_1), UTF_8));
        }
    }

    /** {"state":..,"msg":..,"data":..}; Gen B's data is a String (often JSON text), Gen A's a JSON value. */
    String envelope(boolean ok, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", ok ? "true" : "false");
        m.put("msg", msg);
        m.put("data", data);
        return gson.toJson(m);
    }

    // ------------------------------------------------------------------ Gen B: /tools/<method>

    private String tools(String method, Map<String, String> p) throws Exception {
        switch (method) {
            case "getDataByCustomWhereNew":
            case "queryDataByCustom": {
                String t = table(p.get("tableid"));
                String cols = nz(p.get("columnStr")).isBlank() ? "*" : p.get("columnStr");
                // the client's where on its own company's rows (the server keeps each company's apart)
                String comid = nz(p.get("comid"));
                boolean byCom = columns(t).contains("comid") && !comid.isEmpty() && !"0".equals(comid);
                String sql = ("select " + cols + " from " + (byCom ? "(select * from " + t + " where comid = ?) " : "") + t + " " + nz(p.get("whereStr")))
                        .replaceAll("(?i)timestampdiff\\(\\s*(\\w+)\\s*,", "timestampdiff('$1',")
                        // MySQL's GROUP_CONCAT(x separator 'y'): SQLite's group_concat(x, 'y')
                        .replaceAll("(?i)group_concat\\(([^()]+?)\\s+separator\\s+('[^']*')\\s*\\)", "group_concat($1, $2)")
                        .replaceAll("\\bproduct_detail_ku\\b", "xiaoqiarray") // the server's name of an order's places
                        .replaceAll("\\b([A-Za-z_]\\w*)(?=\\s*[<>]=?\\s*-?\\d)", "$1+0"); // a column < > a number compares as numbers, as on the server (state_shenhe 100 is not <= 99)
                Map<String, Object> data = new LinkedHashMap<>();
                // the accounts' rows are the table's sync, newer than maxtc and gzipped, which the client stores (GetWhereByData case 11)
                boolean sync = t.equals("Db_Card") && nz(p.get("columnStr")).isBlank();
                data.put("detail", sync ? pack(after(p.get("tableid"), comid, p.get("maxtc"), p.get("dcount"))) : byCom ? query(sql, comid) : query(sql));
                data.put("isGzip", sync ? "1" : "0");
                data.put("maxTa", maxStamp(t, p.get("comid")));
                return envelope(true, "", gson.toJson(data));
            }
            case "updateTableDataByTableId": {
                String t = table(p.get("tableid"));
                String pk = query("select name from pragma_table_info(?) where pk = 1", t).get(0).get("name").toString();
                for (String item : nz(p.get("detail")).split(Pattern.quote(DOUHAO))) {
                    if (item.isEmpty()) continue;
                    String[] f = item.split(Pattern.quote(XIAHUA), 3);
                    if (f.length < 3) return envelope(false, "detail 格式错误: " + item, "");
                    String col = aliases.get(t).getOrDefault(f[1], f[1]);
                    if (!columns(t).contains(col)) return envelope(false, "字段不存在: " + f[1], "");
                    String before = t.equals("Db_ShenHeOrder") && col.equals("state_shenhe") ? store.state(f[0]) : null; // a count passed (backend/Store.java)
                    exec("update " + t + " set `" + col + "` = ?, updatetime = ? where `" + pk + "` = ?", f[2], stamp(), f[0]);
                    if (before != null) { // a count passed (Store), a claim passed: owed to its claimant (Expense)
                        store.passed(f[0], before);
                        expense.passed(f[0], before);
                    }
                }
                return envelope(true, "修改成功", "");
            }
            case "getTableCount":
                return envelope(true, "", gson.toJson(List.of(Map.of("count", count(p)))));
            case "getCountByTableId":
                return envelope(true, "", String.valueOf(count(p)));
            case "download":
                return envelope(true, "", pack(after(p.get("tableid"), p.get("comid"), p.get("updatetime"), p.get("count"))));
            case "dominoLoop":
                return envelope(true, "", pack(after(p.get("tableid"), p.get("comid"), p.get("maxtc"), p.get("dcount"))));
            case "uploadTableData": {
                String t = table(p.get("tableid"));
                Set<String> cols = columns(t);
                byte[] zipped = Base64.getMimeDecoder().decode(nz(p.get("data")));
                String json = new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), UTF_8);
                for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                    List<String> keys = new ArrayList<>();
                    List<Object> values = new ArrayList<>();
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        if (!cols.contains(f.getKey())) continue;
                        keys.add("`" + f.getKey() + "`");
                        JsonElement v = f.getValue();
                        values.add(v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                    exec("insert or replace into " + t + " (" + String.join(",", keys) + ") values ("
                            + "?,".repeat(keys.size()).replaceAll(",$", "") + ")", values.toArray());
                }
                claim(p.get("comid"), p.get("tableid"), p.get("currentuserid"));
                return envelope(true, "", "");
            }
            case "getUploadUtList": {
                // each table's upload mark and upload turn; a turn that is free, stale (3 minutes, the client's own limit)
                // or the asker's own goes to the asker, so the phone runs its domino downloads table after table
                String comid = nz(p.get("comid")), uid = nz(p.get("currentuserid")), now = "" + System.currentTimeMillis() / 1000;
                List<Map<String, Object>> list = new ArrayList<>();
                for (int id : SYNCED) {
                    claim(comid, "" + id, null);
                    exec("update UploadUt set up_uid = ?, up_time = ? where comid = ? and tableid = ? and (up_uid = '' or up_uid = ?"
                            + " or cast(up_time as integer) < cast(? as integer) - 180)", uid, now, comid, "" + id, uid, now);
                    List<Map<String, Object>> ut = query("select * from UploadUt where comid = ? and tableid = ?", comid, "" + id);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", "" + id);
                    m.put("comid", comid);
                    m.put("tableid", "" + id);
                    m.put("max_tb", ut.get(0).get("max_tb"));
                    m.put("max_tc_time", ut.get(0).get("max_tc_time"));
                    m.put("up_time", ut.get(0).get("up_time"));
                    m.put("up_uid", ut.get(0).get("up_uid"));
                    list.add(m);
                }
                return envelope(true, "", gson.toJson(list));
            }
            case "updateUploadUt": {
                // [{tableid}] asks for the upload turn; [{tableid, max_tb, max_tc_time}] reports a finished check.
                for (JsonElement e : JsonParser.parseString(nz(p.get("jsonstr"))).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    String tableid = o.get("tableid").getAsString();
                    if (o.has("max_tc_time")) {
                        claim(p.get("comid"), tableid, null);
                        exec("update UploadUt set max_tc_time = ? where comid = ? and tableid = ?",
                                o.get("max_tc_time").getAsString(), nz(p.get("comid")), tableid);
                    } else {
                        claim(p.get("comid"), tableid, p.get("currentuserid"));
                    }
                }
                return envelope(true, "", "");
            }
            case "joinCompany": {
                // insert=0 logs into a company the mobile belongs to; insert=1 also joins it (comid -1: register only)
                String comid = nz(p.get("comid")), mobile = nz(p.get("mobile"));
                List<Map<String, Object>> users = query("select * from Db_User where comid = ? and mobile = ?", comid, mobile);
                if (users.isEmpty()) {
                    if (!"1".equals(p.get("insert"))) return envelope(false, "该手机号不是本公司员工", "");
                    if (comid.equals("-1") && !query("select userid from Db_User where mobile = ?", mobile).isEmpty()) {
                        return envelope(false, "该手机号已注册", "");
                    }
                    if (!comid.equals("-1") && query("select id from Db_Com where id = ?", comid).isEmpty()) {
                        return envelope(false, "公司不存在", "");
                    }
                    addToCompany(comid, p, "1", "");
                    users = query("select * from Db_User where comid = ? and mobile = ?", comid, mobile);
                }
                return envelope(true, "", gson.toJson(users));
            }
            case "createCompany": {
                String comid = createCompany(p);
                return envelope(true, "创建成功", gson.toJson(addToCompany(comid, p, "3", "0")));
            }
            case "createGroupChat":
            case "sendGroupChatMessage":
                return envelope(true, "操作成功", gson.toJson(chat(p, method.equals("createGroupChat"))));
            case "currentHasRead":
                return envelope(true, "操作成功", gson.toJson(hasRead(p)));
            case "dealReplyWithTableId":
                return envelope(true, "操作成功", gson.toJson(reply(p)));
            case "saveKuCunYujing":
                exec("update Db_Product set mindays = ?, maxdays = ?, updatetime = ? where id = ? and comid = ?",
                        nz(p.get("mindays")), nz(p.get("maxdays")), stamp(), nz(p.get("productid")), nz(p.get("comid")));
                return envelope(true, "保存成功", "");
            case "getLibrary": // warehouses (backend/Warehouses.java)
                return warehouses.getLibrary(p);
            case "abolishOrderAndWarehousing":
                return warehouses.abolish(recv, p);
            case "cgdEditProduct":
                return warehouses.editCgd(recv, p);
            case "inventoryCheck": // stock-take (backend/Store.java)
                return store.check(method, p);
            case "check_kuCunNew02":
            case "beiHuo":
            case "outOfLibrary":
            case "faHuoWithFile":
            case "repairLogisticsFaHuo":
                return ship.tools(method, p);
            case "dealGys": // suppliers and purchasing
            case "editCgd":
            case "addCgdPayable":
            case "gysPayable":
                return purch.tools(method, p);
            case "cgdStorage": // receiving (Recv.java)
                return recv.cgdStorage(p);
            case "purchaseStorage2":
                return recv.purchaseStorage(p);
            case "userQimoOffsetCustomerQimo": // 会计 and the ledgers
            case "customerCarryForward":
                return kj.tools(method, p);
            case "empLeave": {
                // a leave request (moneytype 10) of the sender; one overlapping a live one of theirs asks to overwrite
                // it (savetype 1 then voids the old one, 103)
                String me = nz(p.get("currentuserid")), comid = nz(p.get("comid"));
                List<Map<String, Object>> clash = query("select id from Db_ShenHeOrder where comid = ? and moneytype = '10' and createid = ?"
                        + " and state_shenhe not in ('101', '103') and date_start <= ? and date_end >= ?", comid, me, nz(p.get("date_end")), nz(p.get("date_start")));
                if (!clash.isEmpty() && !"1".equals(p.get("savetype"))) return envelope(false, "该时段已有请假单，是否覆盖保存？", "");
                for (Map<String, Object> c : clash) exec("update Db_ShenHeOrder set state_shenhe = '103', updatetime = ? where id = ?", stamp(), c.get("id"));
                exec("insert into Db_ShenHeOrder (comid, moneytype, acttype, ftype, ftype2, time, date_start, date_end, bak, state, state_shenhe,"
                                + " userids_shenhe, touserids, directionid, directiontype, directionname, detail_shenhelog, imgs, hasread, reply_array,"
                                + " createid, createdate, datetime_insert, updatetime) values (?, '10', '0', ?, ?, ?, ?, ?, ?, '0', ?, ?, ?, ?, '1', ?, ?, ?, '', '[]', ?, ?, ?, ?)",
                        comid, nz(p.get("ftype")), nz(p.get("ftype2")), nz(p.get("time")), nz(p.get("date_start")), nz(p.get("date_end")),
                        nz(p.get("bak")), nz(p.get("state_shenhe")), nz(p.get("userids_shenhe")), nz(p.get("touserids")), nz(p.get("directionid")),
                        nz(p.get("directionname")), nz(p.get("detail_shenhelog")), files(p), me, now(), now(), stamp());
                Object id = query("select last_insert_rowid() as id").get(0).get("id");
                exec("update Db_ShenHeOrder set num = ? where id = ?", "QJ" + id, id);
                return envelope(true, "提交成功", gson.toJson(query("select * from Db_ShenHeOrder where id = ?", id)));
            }
            case "adjustSalary": // 员工往来's 工资奖金 and 发起支付 (Books.java)
            case "payPayableMoney":
            case "payableCarryForward":
            case "ziTiCarryForward":
            case "carryFeeCarryForward":
                return books.tools(method, p);
            case "otherCollection": // 其他应收 (AccountsAdmin.java)
            case "handleOtherMoney":
            case "reduceCgdPayable":
                return accountsAdmin.tools(method, p);
            case "reimburseApply": // expense claims and staff loans
            case "goldVaultOutLay":
            case "advanceToEmp":
                return expense.tools(method, p);
            case "addOrUpdate_TypeExplain": // a branch, a service, an order's freight rule kept (BranchServiceFreight.java)
            case "editProductFuWu":
            case "repairCarryfeeRule2":
                return branchServiceFreight.tools(method, p);
            case "saveOrderBill":
            case "editOrder2":
            case "saveCustomerInfo":
            case "selectTypeExplan":
                return order.tools(method, p);
            case "aduitOrder":
            case "zuifeiOrder":
                return order(method, p);
            case "dealReply":
            case "hasRead":
                // an order's comment or read mark: dealReplyWithTableId / currentHasRead on table 7
                p.put("tableid", "7");
                p.put("id", nz(p.get("orderid")));
                p.putIfAbsent("currentuserid", nz(p.get("userid")));
                return envelope(true, "操作成功", gson.toJson(method.equals("hasRead") ? hasRead(p) : reply(p)));
            case "editCustomer":
            case "createKeHuWithFile":
                return envelope(true, "保存成功", gson.toJson(customer(p, method.equals("editCustomer"))));
            case "customerReceiveMoney":
            case "empPayment":
            case "gysPayment":
            case "customerPayment":
                return envelope(true, "保存成功", gson.toJson(bankFlow(method, p)));
            case "alterExpenseType": // 出纳's petty cash (Cash.java)
            case "goldVaultReceipt":
            case "saveAgencypriceWithOther":
                return cash.tools(method, p);
            case "bankCardTransfer": {
                // money leaves account cardidout for cardidin: a flow row for each, naming the other account
                List<Map<String, Object>> rows = new ArrayList<>();
                String[][] sides = {{"cardidout", "cardidin", "cardnamein", "-"}, {"cardidin", "cardidout", "cardnameout", ""}};
                for (String[] side : sides) {
                    Map<String, String> q = new HashMap<>(p);
                    q.put("bankcardid", p.get(side[0]));
                    q.put("directionid", p.get(side[1]));
                    q.put("direction", p.get(side[2]));
                    q.put("money", side[3] + nz(p.get("money")));
                    rows.addAll(bankFlow(method, q));
                }
                return envelope(true, "保存成功", gson.toJson(rows));
            }
            default: {
                String signs = attend.tools(method, p);
                if (signs != null) return signs;
                String visits = visit.tools(method, p); // customer visits
                if (visits != null) return visits;
                String sales = field.tools(method, p); // field sales
                if (sales != null) return sales;
                String product = products.tools(method, p);
                if (product != null) return product;
                String made = bom.tools(method, p); // production
                if (made != null) return made;
                String seed = seed("tools", method);
                return envelope(true, "操作成功", seed == null ? "" : seed);
            }
        }
    }

    /**
     * An order (field id) of the company moves on, as the order lists' states go: aduitOrder approves one awaiting
     * approval (9) into 备货中 (0), or 缺货 (2) where a line of its places (xiaoqiarray) is left short (startdate 缺货);
     * zuifeiOrder voids it (5, one picked up for shipping 3 作废订单待入库 26) with the reason in replylist (outOfLibrary and
     * beiHuo are Ship's). A state the act does not apply to is refused. Replies the row as a list, as the clients parse it.
     */
    private String order(String act, Map<String, String> p) throws SQLException {
        String id = nz(p.get("id")), who = nz(p.get("currentusername")), now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<Map<String, Object>> rows = query("select stateint from Db_XsOrder where id = ? and comid = ?", id, nz(p.get("comid")));
        if (rows.isEmpty()) return envelope(false, "订单不存在", "");
        String state = String.valueOf(rows.get(0).get("stateint"));
        switch (act) {
            case "aduitOrder":
                if (!state.equals("9")) return envelope(false, "该订单不是待审核状态", "");
                exec("update Db_XsOrder set stateint = case when xiaoqiarray like '%\"startdate\":\"缺货\"%' then '2' else '0' end,"
                        + " shenheusername = ?, shenhedate = ?, updatetime = ? where id = ?", who, now, stamp(), id);
                break;
            default:
                if (List.of("4", "5", "10", "26").contains(state)) return envelope(false, "该订单已发货或已作废", "");
                exec("update Db_XsOrder set stateint = ?, zuofeiname = ?, zuofeidate = ?, reply_array = ?, updatetime = ? where id = ?",
                        state.equals("3") ? "26" : "5", nz(p.get("zuifeiname")), now, nz(p.get("replylist")), stamp(), id);
        }
        return envelope(true, "操作成功", gson.toJson(query("select * from Db_XsOrder where id = ?", id)));
    }

    /**
     * 出纳: a receipt (money above 0) or payment (the client sends it below 0) on account bankcardid: a Db_BankLiuShui
     * row (directiontype 1 staff, 2 customer, 4 supplier, 7 a transfer, as SqlUtils reads them), the account's
     * balance and what the counterpart owes or is owed change by it; the reply is the new row in a list.
     */
    private List<Map<String, Object>> bankFlow(String method, Map<String, String> p) throws SQLException {
        String comid = nz(p.get("comid")), id = nz(p.get("directionid")), t = stamp();
        double money = Double.parseDouble(nz(p.get("money")).isEmpty() ? "0" : p.get("money"));
        String type = method.equals("empPayment") ? "1" : method.equals("gysPayment") ? "4" : method.equals("bankCardTransfer") ? "7" : "2";
        exec("insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, createid,"
                        + " createdate, ischeck, money_used, updatetime) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '0', ?)", comid,
                nz(p.get("bankcardid")), nz(p.get("money")), nz(p.get("shouxufei")), nz(p.get("direction")), id, type, nz(p.get("bak")),
                nz(p.get("currentuserid")), now(), p.getOrDefault("ischeck", "0"), t);
        Object row = query("select last_insert_rowid() as id").get(0).get("id");
        exec("update Db_BankLiuShui set num = ? where id = ?", "LS" + row, row);
        exec("update Db_Card set money = ifnull(money, 0) + ?, updatetime = ? where id = ? and comid = ?", money, t, nz(p.get("bankcardid")), comid);
        switch (method) {
            case "customerReceiveMoney" -> exec("update Db_KeHu set money_receivable = ifnull(money_receivable, 0) - ?, updatetime = ?"
                    + " where customerid = ? and comid = ?", money, t, id, comid);
            case "customerPayment" -> exec("update Db_KeHu set money_paying = ifnull(money_paying, 0) + ?, updatetime = ?"
                    + " where customerid = ? and comid = ?", money, t, id, comid);
            case "empPayment" -> {
                exec("update Db_User set money_paying = ifnull(money_paying, 0) + ?, money_payable = ifnull(money_payable, 0) + ?,"
                        + " updatetime = ? where userid = ? and comid = ?", money, money, t, id, comid);
                expense.paid(comid, type, id, -money); // his passed claims settled
            }
            case "bankCardTransfer" -> { }
            default -> {
                exec("update Db_Gys set money_paying = ifnull(money_paying, 0) + ?, money_payable = ifnull(money_payable, 0) + ?,"
                        + " money_paid = ifnull(money_paid, 0) - ?, updatetime = ? where id = ? and comid = ?", money, money, money, t, id, comid);
                expense.paid(comid, type, id, -money); // its passed payment requests settled
            }
        }
        return query(true, "select * from Db_BankLiuShui where id = ?", row);
    }

    /**
     * A new Db_QunZu row: a group (iscreate 1, its own id as groupid) or a message to group groupid (iscreate 0,
     * msgtype 0 one month, 2 three days, 1 read once). The sender has read it; each other member in userids has not.
     * Attached pictures are noted, not kept.
     */
    private List<Map<String, Object>> chat(Map<String, String> p, boolean group) throws SQLException {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        exec("insert into Db_QunZu (comid, iscreate, groupid, name, message, msgtype, userids, createid, createdate, hasread,"
                        + " deliveryid, noreadreply, replyjson, imgs, updatetime) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '', '', '', '', ?)",
                nz(p.get("comid")), group ? "1" : "0", group ? "0" : nz(p.get("groupid")), nz(p.get("name")), nz(p.get("message")),
                group ? "0" : nz(p.get("msgtype")), nz(p.get("userids")), nz(p.get("currentuserid")), now,
                group ? "" : nz(p.get("currentuserid")), stamp());
        Object id = query("select last_insert_rowid() as id").get(0).get("id");
        if (group) exec("update Db_QunZu set groupid = id where id = ?", id);
        return query("select * from Db_QunZu where id = ?", id);
    }

    /**
     * currentUserid has read row id of table tableid: readtype 1 (or none) adds the user to hasread, 2 takes the user
     * out of noreadreply (an unread comment), 0 does both.
     */
    private List<Map<String, Object>> hasRead(Map<String, String> p) throws SQLException {
        String t = table(p.get("tableid")), id = nz(p.get("id")), uid = nz(p.get("currentuserid")), type = nz(p.get("readtype"));
        Map<String, Object> row = query("select * from " + t + " where id = ?", id).get(0);
        if (!type.equals("2")) exec("update " + t + " set hasread = ? where id = ?", withId(row.get("hasread"), uid, true), id);
        if (!type.equals("1") && !type.isEmpty()) {
            exec("update " + t + " set noreadreply = ? where id = ?", withId(row.get("noreadreply"), uid, false), id);
        }
        exec("update " + t + " set updatetime = ? where id = ?", stamp(), id);
        return query("select * from " + t + " where id = ?", id);
    }

    /**
     * A comment on row id of table tableid (its JSON list replyjson or reply_array): content (URL-encoded by the
     * client) from userid to touserid, or, with createdate and no content, the removal of that comment. A group
     * message's comment is unread (noreadreply) for touserid, or for the other members when it answers no one.
     */
    private List<Map<String, Object>> reply(Map<String, String> p) throws SQLException {
        String t = table(p.get("tableid")), id = nz(p.get("id")), uid = nz(p.get("userid"));
        String col = columns(t).contains("replyjson") ? "replyjson" : "reply_array";
        Map<String, Object> row = query("select * from " + t + " where id = ?", id).get(0);
        String text = nz((String) row.get(col));
        JsonArray replies = text.isBlank() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
        if (!p.containsKey("content") && p.containsKey("createdate")) {
            JsonArray kept = new JsonArray();
            for (JsonElement r : replies) if (!r.getAsJsonObject().get("createdate").getAsString().equals(p.get("createdate"))) kept.add(r);
            replies = kept;
        } else {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"userid", "username", "touserid", "tousername", "content"}) r.addProperty(k, nz(p.get(k)));
            r.addProperty("createdate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            replies.add(r);
            if (t.equals("Db_QunZu")) {
                String to = nz(p.get("touserid"));
                Object unread = row.get("noreadreply");
                for (String m : (to.isEmpty() || to.equals("0") ? nz((String) row.get("userids")) : to).split(",")) {
                    if (!m.isEmpty() && !m.equals(uid)) unread = withId(unread, m, true);
                }
                exec("update Db_QunZu set noreadreply = ? where id = ?", unread, id);
            }
        }
        exec("update " + t + " set `" + col + "` = ?, updatetime = ? where id = ?", replies.toString(), stamp(), id);
        return query("select * from " + t + " where id = ?", id);
    }

    /** The comma list ids with id added (once) or taken out. */
    private static String withId(Object ids, String id, boolean add) {
        List<String> list = new ArrayList<>();
        for (String s : String.valueOf(ids == null ? "" : ids).split(",")) if (!s.isEmpty() && !s.equals(id)) list.add(s);
        if (add) list.add(id);
        return String.join(",", list);
    }

    private String table(String tableid) {
        String t = TABLES.get(nz(tableid));
        if (t == null) throw new IllegalArgumentException("未知的 tableid: " + tableid);
        return t;
    }

    /** Rows of the company (tables without comid: all rows) for count(*) of getTableCount/getCountByTableId. */
    private long count(Map<String, String> p) throws SQLException {
        String t = table(p.get("tableid"));
        boolean byCom = columns(t).contains("comid");
        Object n = query("select count(*) as n from " + t + (byCom ? " where comid = ?" : ""),
                byCom ? new Object[]{nz(p.get("comid"))} : new Object[0]).get(0).get("n");
        return ((Number) n).longValue();
    }

    /** The next rows after a sync cursor, oldest first (updatetime is a millisecond stamp). */
    private List<Map<String, Object>> after(String tableid, String comid, String cursor, String limit) throws SQLException {
        String t = table(tableid);
        boolean byCom = columns(t).contains("comid");
        String sql = "select * from " + t + " where cast(updatetime as integer) > cast(? as integer)"
                + (byCom ? " and comid = ?" : "") + " order by cast(updatetime as integer) limit ?";
        long n = nz(limit).isEmpty() ? 1000 : Long.parseLong(limit);
        return byCom ? query(sql, nz(cursor), nz(comid), n) : query(sql, nz(cursor), n);
    }

    /** Base64 of the gzip of the rows' JSON, as download and dominoLoop send them. */
    private String pack(List<Map<String, Object>> rows) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(gson.toJson(rows).getBytes(UTF_8));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** The newest updatetime of the table (of the company, when it has comid and one is given), "0" if none. */
    private String maxStamp(String t, String comid) throws SQLException {
        boolean byCom = columns(t).contains("comid") && !nz(comid).isEmpty() && !"0".equals(comid);
        Object m = query("select ifnull(max(cast(updatetime as integer)), 0) as m from " + t + (byCom ? " where comid = ?" : ""),
                byCom ? new Object[]{comid} : new Object[0]).get(0).get("m");
        return m.toString();
    }

    /** Records who uploads a table now (uid null: only makes sure the row exists). */
    private void claim(String comid, String tableid, String uid) throws SQLException {
        exec("insert or ignore into UploadUt (comid, tableid, up_uid, up_time, max_tc_time) values (?, ?, '', '0', '0000-00-00 00:00:00')",
                nz(comid), nz(tableid));
        if (uid != null) {
            exec("update UploadUt set up_uid = ?, up_time = ? where comid = ? and tableid = ?",
                    uid, "" + System.currentTimeMillis() / 1000, nz(comid), nz(tableid));
        }
    }

    // ------------------------------------------------------------------ Gen A: SignAPI.ashx?act=NAME

    private String signApi(String act, Map<String, String> p) throws Exception {
        String mobile = nz(p.get("mobile"));
        String made = bom.legacy(act, p); // production: Save_cgd of a production order
        if (made != null) return made;
        String shipped = dispatch.legacy(act, p); // shipping edits: 修改物流 (Dispatch.java)
        if (shipped != null) return shipped;
        switch (act) {
            case "Login": {
                List<Map<String, Object>> users = query("select * from Db_User where mobile = ? order by comid = '-1', userid", mobile);
                if (users.isEmpty()) return envelope(false, "该手机号未注册", "");
                if (!passwordOk(users.get(0), nz(p.get("userpwd")))) return envelope(false, "密码错误", "");
                String comid = nz(p.get("companyid"));
                Map<String, Object> user = users.get(0);
                if (!comid.isEmpty()) {
                    user = users.stream().filter(u -> comid.equals(String.valueOf(u.get("comid")))).findFirst().orElse(null);
                    if (user == null) return envelope(false, "您不是该公司员工", "");
                }
                return envelope(true, "登录成功", profile(user));
            }
            case "GetComByMobile": {
                String kw = nz(p.get("kw"));
                String sql = "select u.comid as companyid, c.companyname, u.username from Db_User u join Db_Com c on c.id = u.comid"
                        + " where u.mobile = ?" + ("1".equals(p.get("isall")) ? "" : " and ifnull(u.ishide, '') <> '1'")
                        + (kw.isEmpty() ? "" : " and c.companyname like ?") + " order by u.userid";
                return envelope(true, "", kw.isEmpty() ? query(sql, mobile) : query(sql, mobile, "%" + kw + "%"));
            }
            case "IsRegistByMobile": {
                if (!query("select userid from Db_User where mobile = ?", mobile).isEmpty()) return envelope(false, "该手机号已注册", "");
                addToCompany("-1", p, "1", "");
                return envelope(true, "注册成功", "");
            }
            case "Regist": {
                String comid = nz(p.get("companyid"));
                boolean create = comid.isEmpty();
                if (create) comid = createCompany(p);
                else if (query("select id from Db_Com where id = ?", comid).isEmpty()) return envelope(false, "公司不存在", "");
                if (!query("select userid from Db_User where comid = ? and mobile = ?", comid, mobile).isEmpty()) {
                    return envelope(false, "您已是该公司员工", "");
                }
                Map<String, Object> joined = addToCompany(comid, p, create ? "3" : "1", create ? "0" : "");
                if ("1".equals(p.get("posttype"))) { // 新建业务员: a salesman of the role-6 screens, with his deposit bmoney
                    exec("update Db_User set role = '6', isywy = '1', sex = ?, money_deposit = ? where userid = ?", nz(p.get("sex")), nz(p.get("bmoney")), joined.get("userid"));
                    joined = query("select * from Db_User where userid = ?", joined.get("userid")).get(0);
                }
                return envelope(true, "注册成功", profile(joined));
            }
            case "GetSmsCode": {
                if (query("select userid from Db_User where mobile = ?", mobile).isEmpty()) return envelope(false, "该手机号未注册", "");
                smsCodes.put(mobile, SMS_CODE);
                return envelope(true, "验证码已发送", "");
            }
            case "UpdatePwdBySmsCode": {
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.get("smscode"))) return envelope(false, "验证码错误", "");
                if (nz(p.get("newpwd")).isEmpty()) return envelope(false, "请输入新密码", "");
                setPassword(mobile, p.get("newpwd"));
                smsCodes.remove(mobile);
                return envelope(true, "密码修改成功", "");
            }
            case "UpdatePwd": {
                List<Map<String, Object>> users = query("select * from Db_User where userid = ?", nz(p.get("userid")));
                if (users.isEmpty()) return envelope(false, "用户不存在", "");
                if (!passwordOk(users.get(0), nz(p.get("oldpwd")))) return envelope(false, "原密码错误", "");
                if (nz(p.get("newpwd")).isEmpty()) return envelope(false, "请输入新密码", "");
                setPassword(users.get(0).get("mobile").toString(), p.get("newpwd"));
                return envelope(true, "修改成功", "");
            }
            case "Hide_UserByMobile": {
                exec("update Db_User set ishide = ?, updatetime = ? where comid = ? and mobile = ?",
                        nz(p.get("ishide")), stamp(), nz(p.get("comid")), mobile);
                return envelope(true, "操作成功", "");
            }
            case "GetCompany": {
                // the companies to join, the most active first: keyword, page maxid of fcount rows
                long size = nz(p.get("fcount")).isEmpty() ? 15 : Long.parseLong(p.get("fcount"));
                long page = nz(p.get("maxid")).isEmpty() ? 1 : Long.parseLong(p.get("maxid"));
                return envelope(true, "", query("select id as companyid, companyname, actcount, actcount1, actcount2, actcount3"
                        + " from Db_Com where companyname like ? order by cast(actcount as integer) desc, id limit ? offset ?",
                        "%" + nz(p.get("keyword")) + "%", size, (page - 1) * size));
            }
            case "WF_Login": {
                // a scanned PC-client code (imgstr) logs that client in once, for a user of the company
                String code = nz(p.get("imgstr"));
                if (code.isEmpty() || !usedCodes.add(code)) return envelope(false, "二维码已失效，请刷新后重新扫描", "");
                if (query("select userid from Db_User where comid = ? and userid = ?", nz(p.get("companyid")), nz(p.get("userid"))).isEmpty()) {
                    return envelope(false, "您不是该公司员工", "");
                }
                return envelope(true, "登录成功", "");
            }
            case "UpdateClient": {
                // the legacy update check reads version, url, content, appsize beside state (seed/acts/UpdateClient.json)
                JsonObject o = JsonParser.parseString(envelope(true, "", "")).getAsJsonObject();
                JsonParser.parseString(seed("acts", act)).getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
                return gson.toJson(o);
            }
            case "Save_Content": {
                // a leave (type 2), appeal (its appealtype as leavetype) or overtime request, kept in Request; Find_ContentByType lists it. Notices
                // (type 1) are seed/acts/Save_Content.sql's, on the table Content.
                if ("1".equals(p.get("type"))) return actSql(dir.resolve("seed/acts/Save_Content.sql"), p);
                exec("insert into Request (companyid, userid, type, touserids, handleuser, leavetype, daytype, reason, context,"
                                + " begindate, enddate, imgs, state, createdate) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '0', ?)",
                        nz(p.getOrDefault("companyid", p.get("comid"))), nz(p.get("userid")), nz(p.get("type")), nz(p.get("touserids")),
                        nz(p.get("handleuser")), nz(p.getOrDefault("leavetype", p.get("appealtype"))), nz(p.get("daytype")), nz(p.get("reason")), nz(p.get("context")),
                        nz(p.get("begindate")), nz(p.get("enddate")), files(p), now());
                return envelope(true, "提交成功", "");
            }
            case "Find_ContentByType":
                if ("1".equals(p.get("type"))) return actSql(dir.resolve("seed/acts/Find_ContentByType.sql"), p);
                return envelope(true, "", contents(p));
            case "Save_Daily": {
                // id: that log of the user is changed; none: a new one for now
                if (nz(p.get("id")).isEmpty()) {
                    exec("insert into Daily (userid, context1, context2, createdate) values (?, ?, ?, ?)",
                            nz(p.get("userid")), nz(p.get("context1")), nz(p.get("context2")), now());
                } else {
                    exec("update Daily set context1 = ?, context2 = ? where id = ? and userid = ?",
                            nz(p.get("context1")), nz(p.get("context2")), p.get("id"), nz(p.get("userid")));
                }
                return envelope(true, "保存成功", "");
            }
            case "Find_Daily2":
                return envelope(true, "", dailies(p));
            case "Add_Post_New":
                return posts(p, "", p.get("postid"));
            case "Edit_Post_New":
                return posts(p, p.get("postid_old"), p.get("postid_new"));
            case "Delete_Post_New":
                return posts(p, p.get("postid"), "");
            case "FindOrderNeAll_New":
            case "GetCacheInfo_Order_Multiple": // 会计 → 返利差价 → a statement's 货款 orders (Fragment_Table_KuaiJi_FanLi_ZhangDan_1): the order sync's
            case "Find_OrderByCustomeridFmonth": // a customer's 对账单 → 销售单 (Fragment_Table_KuaiJi_Client_ZhangDan_1): the order sync's
                return envelope(true, "", orders(p));
            case "GetCacheInfo_Order001": // 销售总监 查看销量 by customer
                return envelope(true, "", xszj.byCustomer(p, orders(p)));
            case "Get_Product_DetailByIds": // 销售总监 查看销量 by product, category, order (SalesVolume.java)
            case "Get_Product_DetailByProductids":
            case "Get_ProductandleiByLeitype":
            case "Find_ProductYouhui": // a product's gift rule, kept by 赠送规则 (Activity_Product_Guize) through Save_Product
            case "Find_ProductGuizeLog": // 订单产品's log of the product's edits (Save_Product, with its rule)
                return salesVolume.legacy(act, p, null);
            case "Find_MoneysellByOrders":
                return salesVolume.legacy(act, p, orders(p));
            case "Save_Product":
                salesVolume.keepRule(p);
                return products.legacy(act, p);
            case "Find_ProductByID":
                return salesVolume.withRule(p, products.legacy(act, p));
            case "Save_percent": // 会计 返利设置
                return xszj.savePercent(p);
            case "Get_TableAllCount": {
                String t = table(p.get("type")), com = companyColumn(t);
                Object n = query("select count(*) as n from " + t + (com == null ? "" : " where `" + com + "` = ?"),
                        com == null ? new Object[0] : new Object[]{nz(p.get("comid"))}).get(0).get("n");
                return envelope(true, "", n.toString());
            }
            case "Get_UserByUserids": {
                // count: the company's users changed after updatetime (above COUNT_DOMINO the client syncs the
                // whole table again); detail: those in the field userids first, then, up to COUNT_DOMINO, the changed
                // ones, which the client stores, moving its table's watermark to the last row, before it reads userids there.
                List<Object> args = new ArrayList<>();
                String from = rowsAfter("Db_User", p, args), ids = nz(p.get("userids"));
                Map<String, Object> data = new LinkedHashMap<>();
                Object count = query("select count(*) as n" + from, args.toArray()).get(0).get("n");
                data.put("count", count.toString());
                data.put("count_domino", "" + COUNT_DOMINO);
                List<String> asked = List.of(ids.split(",", -1));
                String in = "userid in (" + ",?".repeat(asked.size()).substring(1) + ")";
                boolean all = ((Number) count).longValue() <= COUNT_DOMINO;
                List<Object> values = new ArrayList<>(asked);
                values.add(nz(p.get("comid")));
                if (all) values.addAll(args);
                values.addAll(asked);
                data.put("detail", query(false, "select * from Db_User where " + in + " and comid = ?" + (all ? " or userid in (select userid" + from + ")" : "")
                        + " order by " + in + " desc, cast(updatetime as integer)", values.toArray()));
                return envelope(true, "", data);
            }
            case "Find_Money_balance_flcj_Ywy": {
                // the sync acts' users (count, count_domino, detail) and the company's rebate balance total
                Map<String, Object> data = cache("Db_User", p);
                data.put("allmoney_balance_flcj", query("select total(cast(money_balance_flcj as real)) as n from Db_User where comid = ?",
                        nz(p.get("comid"))).get(0).get("n"));
                kj.yuejun(data, nz(p.get("comid"))); // and each one's monthly average
                return envelope(true, "", data);
            }
            case "Save_Customer_TemContent": // the legacy customer form (Activity_Client_BianJi): as Gen B's editCustomer
                return envelope(true, "保存成功", customer(p, true));
            case "Find_CustomerDsh": {
                // data: the company's customers of state (0 awaiting approval), keyword in name or mobile, 15 a page
                // below id maxid, with their salesman's and creator's names; created: when last written; no level, check or edit yet
                String kw = "%" + nz(p.get("keyword")) + "%", maxid = nz(p.get("maxid"));
                return envelope(true, "", query("select k.*, u.username as ywyname, k.ywyid as userid, c.username as createname,"
                        + " datetime(cast(k.updatetime as integer) / 1000, 'unixepoch', 'localtime') as createdate, '' as levelname,"
                        + " '' as duibiaddress, '' as logisticsname, '' as checkname, '' as checkdate, '' as checkbak, '' as editname,"
                        + " '' as editcreatedate, '' as editcontent from Db_KeHu k"
                        + " left join Db_User u on u.userid = k.ywyid left join Db_User c on c.userid = k.createid where k.comid = ? and k.state = ? and (k.customername like ?"
                        + " or k.mobile like ?) and (? = '' or k.customerid < cast(? as integer)) order by k.customerid desc limit 15",
                        nz(p.get("comid")), nz(p.get("state")), kw, kw, maxid, maxid));
            }
            case "Get_CountAll": // the work hub's red points (Dots.java), 会计's and 出纳's
                return envelope(true, "", dots.countAll(p));
            case "GetCacheInfo_Monthdzd_User": // 会计 → 返利差价's past balances (Kj.java)
                return kj.monthStatements(p);
            case "Find_KuaijiYouxianCount":
                return envelope(true, "", dots.kuaiji(nz(p.get("comid"))));
            case "Find_ChunaCount":
                return envelope(true, "", dots.chuna(nz(p.get("comid"))));
            case "Find_CustomerDshCount":
            case "Find_KucunPandianCount":
                return envelope(true, "", dots.dsh(act, p));
            case "GetCacheInfo_Bankcard": // 出纳 现金银行账 and staff payments (Cash.java)
            case "FindUserExpense_Head":
            case "Find_UserJiekuanmoney":
            case "GetUserMoney_dzf":
            case "Save_BankCardReceiveBydetail":
            case "Save_BankCardReceive_Baoxiao":
            case "Save_BankCardReceive_Jiekuan":
            case "Save_BankCardPay":
                return cash.legacy(act, p);
            case "GetTimes": // company settings: backend/Admin.java
            case "SaveTimes":
                return admin.legacy(act, p);
            case "Update_OrderById": // 销售内勤's order edit (ret: Activity_Order_BianJi_Time)
                return order.updateOrderById(p);
            case "Save_OrderCarryfee":
            case "Check_OrderSendinfoExpressnum":
            case "Store_Check_New":
                return ship.legacy(act, p);
            case "Chengpin_TuiHuoRuKu": // returns to stock (TuiKu.java): 仓管 退库
                return tuiKu.stockIn(p);
            case "Save_ZuofeiRuku": // a void order's goods back into stock (TuiKu.java)
                return tuiKu.voidIn(p);
            case "Find_churukudetail": // a product's 出入库明细 (TuiKu.java); its 出库单 (FindOrderChukudan): FindOrderKu's of that number
                return tuiKu.moves(p);
            case "FindOrderChukudan":
                return actSql(dir.resolve("seed/acts/FindOrderKu.sql"), p);
            case "FindCgdByProductid": // 成本管理 → a product's 采购单, 采购's list of the orders buying it
                p.putIfAbsent("fcount", "100");
                return actSql(dir.resolve("seed/acts/FindCgdByCg.sql"), p);
            case "Save_FinanceReceipt": // one waybill's collected money received (收款 of Adapter_Cashier's row), as 批量收款's
                p.putIfAbsent("bankcardid", nz(p.get("cardnumid")));
                return actSql(dir.resolve("seed/acts/Save_OnceFinanceReceipt.sql"), p);
            case "Get_usermoneylog_yfkbydate": // a period of a member of staff's payables log, as Get_usermoneylog_all_yfk's
                return actSql(dir.resolve("seed/acts/Get_usermoneylog_all_yfk.sql"), p);
            case "Get_usermoneylogbydate_all_yfk": { // 返利账单's period of it: allmoney (the period's sum) and detail (the page)
                Map<String, String> q = new HashMap<>(p);
                q.put("withsum", "1");
                return actSql(dir.resolve("seed/acts/Get_usermoneylog_all_yfk.sql"), q);
            }
            case "Find_Customer": { // salesman userid's customers (Activity_Client_SalesMan) as 全部客户's
                Map<String, String> q = new HashMap<>(p);
                q.put("ywyid", nz(p.get("userid")));
                q.put("regiontype", "");
                return actSql(dir.resolve("seed/acts/Find_CustomerByConditions.sql"), q);
            }
            case "Save_YuandantuihuoRuku_New02": // a carrier's return back into stock (TuiKu.java)
            case "Save_OrderXswlth":
                return tuiKu.waybillIn(p);
            case "Save_xiaoshouwuliutuihuo_new": // receiving (Recv.java): 物流提货, 原单返货
                return recv.pickUp(p);
            case "FindCangguanCgd": { // receiving: 仓管's orders awaiting stock-in as FindCgdByCk's (ftype 9, 生产入库: not goods bought)
                Map<String, String> q = new HashMap<>(p);
                q.put("state", "0");
                q.put("ftype", "9".equals(p.get("ftype")) ? "1" : "0");
                return actSql(dir.resolve("seed/acts/FindCgdByCk.sql"), q);
            }
            case "Take_Check": // 原单返货's 已领货 (Takecheck.java)
                return takecheck.take(p);
            case "Save_YuandanTuihuo_New":
                return recv.returnByCarrier(p);
            case "Get_OrderByOrderids":
                return recv.ordersOf(p);
            case "Find_Product2": {
                // data: the company's products (keyword in the name, ftype unless -1), 15 a page below id maxid,
                // with their category, series and attribute names, shown or hidden (disable) where it is given, and a pack's cost (jchcost:
                // the stock cost a unit1, else the purchase price, times the pack's count, as Find_chcb); the other filters are not applied.
                String kw = nz(p.get("keyword")), ftype = nz(p.get("ftype")), maxid = nz(p.get("maxid"));
                return envelope(true, "", query("select p.*, l.name as categoryname, x.name as seriesname, s.name as attrname, rtrim(rtrim(printf('%.4f',"
                        + " cast(coalesce(nullif(p.chcost, ''), nullif(p.cgprice1, ''), '0') as real) * max(cast(p.count as real), 1)), '0'), '.') as jchcost"
                        + " from Db_Product p left join Db_LeiBie l on l.id = p.categoryid left join Db_XiLie x on x.id = p.seriesid"
                        + " left join Db_ShuXing s on s.id = p.attrid where p.comid = ? and p.name like ? and (? in ('', '-1') or p.ftype = ?)"
                        + " and (? = '' or p.id < cast(? as integer)) and (? = '' or p.disable = ?) order by p.id desc limit 15",
                        nz(p.get("comid")), "%" + kw + "%", ftype, ftype, maxid, maxid, nz(p.get("disable")), nz(p.get("disable"))));
            }
            case "Find_Library": // warehouses and stock lists (backend/Warehouses.java)
            case "Save_Library":
            case "Find_Inventory":
                return warehouses.legacy(act, p);
            case "Save_Check": // a request filed for approval; stock-take (backend/Store.java)
                return store.check(act, p);
            case "Save_Order02": {
                // a new order (seed/acts/Save_Order02.sql); the same lines for the customer today are refused until
                // the user confirms (ischeckrepeat 0)
                if (!"0".equals(p.get("ischeckrepeat")) && !query("select id from Db_XsOrder where comid = ? and customerid = ?"
                        + " and date(createdate) = date('now', 'localtime') and stateint <> '10' and detail_array = ?",
                        nz(p.get("comid")), nz(p.get("customerid")), nz(p.get("product_detail"))).isEmpty()) {
                    return envelope(false, "您今日已为该客户开过与本单相同的单据,是否继续开单?", "");
                }
            } // falls through: the order's own script, then its stock movements
            case "Save_OrderProductDetail": { // 仓管's 修改 of an order's places, its movements' places too
                String saved = actSql(dir.resolve("seed/acts/" + act + ".sql"), p);
                actSql(dir.resolve("seed/acts/Save_OrderBiandong.sql"), p);
                return saved;
            }
            case "Find_YouhuiProductByCustomerID": // legacy gifts per customer and 累计校准 (Zengsong.java)
            case "Find_ProductLeijiJiaozhunInfo":
            case "Find_ProductLeijiInfo":
            case "Save_ProductLeijiJiaozhun":
                return zengsong.legacy(act, p);
            case "Save_Fuwu": // purchasing (ServicePurch.java): 开单采购 of services
                return servicePurch.legacy(act, p);
            case "Save_cgd": { // suppliers and purchasing: a new purchase order (开单采购); other Save_cgd calls go on to default
                String cgd = purch.legacy(act, p);
                if (cgd != null) return cgd;
            }
            default: {
                String signs = attend.legacy(act, p);
                if (signs != null) return signs;
                String visits = visit.legacy(act, p); // customer visits
                if (visits != null) return visits;
                String book = books.legacy(act, p); // 工资核算's 在职人员 (Books.java)
                if (book != null) return book;
                String month = org.legacy(act, p); // month reports, salesmen's records, departments (backend/Org.java)
                if (month != null) return month;
                String people = staff.legacy(act, p); // people, daily reports, hygiene, mails (Staff.java)
                if (people != null) return people;
                if (act.equals("GetCacheInfo_Product")) { // count_jb: the company's products of the field ftype (库存盘点's "共:N个产品")
                    Map<String, Object> d = cache("Db_Product", p);
                    d.put("count_jb", query("select count(*) as n from Db_Product where comid = ? and (? = '' or ftype = ?)",
                            nz(p.get("comid")), nz(p.get("ftype")), nz(p.get("ftype"))).get(0).get("n").toString());
                    return envelope(true, "", d);
                }
                String product = products.legacy(act, p);
                if (product != null) return product;
                String report = reports.legacy(act, p); // 资产负债表 (Find_CwMemo ftype 2)
                if (report != null) return report;
                String statement = expense.legacy(act, p); // 利润表
                if (statement != null) return statement;
                String approval = expappr.legacy(act, p); // 费用 approvals (Expappr.java)
                if (approval != null) return approval;
                String fin = accountsAdmin.legacy(act, p); // 假期设置, 审批设置, 安全模式, 客户服务's companies (AccountsAdmin.java)
                if (fin != null) return fin;
                String client = clients.legacy(act, p); // customers and field sales (Clients.java)
                if (client != null) return client;
                String paid = payments.legacy(act, p); // the cashier's payments and receipts (Payments.java)
                if (paid != null) return paid;
                String sale = salesOrders.legacy(act, p); // sales acts (SalesOrders.java)
                if (sale != null) return sale;
                String stock = stockMoves.legacy(act, p); // warehouse, purchasing and production (StockMoves.java)
                if (stock != null) return stock;
                if (CACHES.containsKey(act)) return envelope(true, "", cache(CACHES.get(act), p));
                Path sql = dir.resolve("seed/acts/" + act + ".sql");
                if (act.matches("\\w+") && Files.isRegularFile(sql)) return actSql(sql, p);
                // other acts: data from seed/acts/<act>.json, else an empty list; writes are only logged
                String seed = seed("acts", act);
                boolean read = act.matches("(?i)(get|find|select|search|query|check|is).*");
                return envelope(true, read ? "" : "操作成功",
                        seed != null ? JsonParser.parseString(seed) : JsonParser.parseString("{\"detail\":[]}"));
            }
        }
    }

    /** sql with each :name made a parameter, whose value (the field name of p, empty when absent) is added to args. */
    static String named(String sql, Map<String, String> p, List<Object> args) {
        Matcher m = Pattern.compile("(?<![\\w:']):([A-Za-z_]\\w*)").matcher(sql);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            args.add(nz(p.get(m.group(1))));
            m.appendReplacement(out, "?");
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * An act kept in seed/acts/<act>.sql: its statements run in turn, each :name standing for the request's field name
     * (empty when absent) as a parameter; data is the JSON of the column data of a select's first row, else "".
     */
    String actSql(Path file, Map<String, String> p) throws Exception {
        Object data = "";
        String text = Files.readString(file, UTF_8).replaceAll("(?m)^\\s*--.*$", "");
        for (String s : text.split(";\\s*(\\r?\\n|$)")) {
            if (s.isBlank()) continue;
            List<Object> args = new ArrayList<>();
            String sql = named(s, p, args);
            if (!sql.trim().matches("(?is)(select|with)\\b.*")) {
                exec(sql, args.toArray());
                continue;
            }
            List<Map<String, Object>> rows = query(sql, args.toArray());
            data = rows.isEmpty() ? "" : JsonParser.parseString(String.valueOf(rows.get(0).get("data")));
        }
        boolean read = file.getFileName().toString().matches("(?i)(get|find|select|search|query|check|is).*");
        return envelope(true, read ? "" : "操作成功", data);
    }

    /**
     * FindOrderNeAll_New from Db_XsOrder. All its callers store the rows in greenDAO and move one shared watermark
     * (R.string.xsnqdingdan) to the last row's updatetime, and the lists show greenDAO's rows by their own state
     * and ywyid; so count and detail are cache's (the company's orders after updatetime). count_jb: the orders of
     * the fields ywyid and state (ORDER_STATES; empty or 100: all), at any updatetime ("共N张单据"; state 9's is the
     * 待审核 red point). usertype, ordertype, ischeck: not applied.
     */
    private Map<String, Object> orders(Map<String, String> p) throws SQLException {
        Map<String, Object> data = cache("Db_XsOrder", p);
        for (Object row : (List<?>) data.get("detail")) {
            ((Map<String, Object>) row).put("state", ORDER_STATE_NAMES.getOrDefault(String.valueOf(((Map<?, ?>) row).get("stateint")), ""));
        }
        String ywy = nz(p.get("ywyid")), state = nz(p.get("state"));
        for (String[] s : ORDER_STATES) if (s[0].equals(state)) state = s[1];
        String sql = "select count(*) as n from Db_XsOrder where comid = ?";
        List<Object> args = new ArrayList<>(List.of(nz(p.get("comid"))));
        if (!ywy.isEmpty() && !ywy.equals("100")) {
            sql += " and ywyid = ?";
            args.add(ywy);
        }
        if (!state.isEmpty()) {
            sql += " and stateint in (" + state.replaceAll("[^,]+", "?") + ")";
            args.addAll(List.of(state.split(",")));
        }
        Object jb = query(sql, args.toArray()).get(0).get("n");
        data.put("count_jb", jb.toString());
        data.put("count_domino", "" + COUNT_DOMINO);
        return data;
    }

    /**
     * The sync acts' data: count, the company's rows after updatetime (kw: of those, the ones whose KEYWORDS columns
     * hold it), and detail. The sync (no field fcount, ischeck 0 or none) gets cachePage's pages. The lists store the rows in greenDAO and
     * move the table's watermark to the last one, so they (maxid = page, fcount = its size) get all of them up to
     * COUNT_DOMINO, else page maxid; a screen's pull without fcount (ischeck 1-3) takes a count up to count_domino as all the rows.
     */
    Map<String, Object> cache(String t, Map<String, String> p) throws SQLException {
        List<Object> args = new ArrayList<>();
        Object count = query("select count(*) as n" + rowsAfter(t, p, args), args.toArray()).get(0).get("n");
        long size = !nz(p.get("fcount")).isEmpty() ? Long.parseLong(p.get("fcount")) : nz(p.get("ischeck")).matches("0?") ? 0 : COUNT_DOMINO;
        long page = nz(p.get("maxid")).isEmpty() ? 1 : Long.parseLong(p.get("maxid"));
        boolean paged = ((Number) count).longValue() > COUNT_DOMINO;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count.toString());
        data.put("count_domino", "" + COUNT_DOMINO);
        data.put("detail", cachePage(t, p, size == 0 ? CACHE_PAGE : paged ? size : COUNT_DOMINO, size == 0 || !paged ? 0 : (page - 1) * size));
        return data;
    }

    /**
     * " from t where ..." for the company's rows (companyColumn) with updatetime above the field updatetime (empty: from
     * the start) or, with tyids, of those documents, and, with a field kw, holding it in a KEYWORDS column; args get the values.
     */
    private String rowsAfter(String t, Map<String, String> p, List<Object> args) throws SQLException {
        String com = companyColumn(t);
        args.add(nz(p.get("updatetime")));
        String after = "(cast(updatetime as integer) > cast(? as integer)" + documents(t, p, args) + ")";
        if (com != null) args.add(nz(p.get("comid")));
        return " from " + t + " where " + after + (com == null ? "" : " and `" + com + "` = ?") + keyword(t, p, args);
    }

    /**
     * " or id_dj in (?, ...)" for a field tyids (args get the ids), or "": the stock changes of those documents besides the
     * ones after updatetime, as the client keeps its table, and its watermark, for every document (编辑订单 of a second order).
     */
    private String documents(String t, Map<String, String> p, List<Object> args) throws SQLException {
        String ids = nz(p.get("tyids"));
        if (ids.isEmpty() || !columns(t).contains("id_dj")) return "";
        List<String> marks = new ArrayList<>();
        for (String id : ids.split(",")) {
            args.add(id);
            marks.add("?");
        }
        return " or id_dj in (" + String.join(", ", marks) + ")";
    }

    /** " and (col like ? or ...)" for the field kw over the table's KEYWORDS columns (args get the values), or "". */
    private static String keyword(String t, Map<String, String> p, List<Object> args) {
        String kw = nz(p.get("kw"));
        List<String> cols = new ArrayList<>();
        for (String[] k : KEYWORDS) if (k[0].equals(t) && !kw.isEmpty()) cols.add("`" + k[1] + "` like ?");
        for (int i = 0; i < cols.size(); i++) args.add("%" + kw + "%");
        return cols.isEmpty() ? "" : " and (" + String.join(" or ", cols) + ")";
    }

    /** The column holding a table's company: comid; Db_Com its id, Db_WuLiu companyid; null: Db_Bank, Db_City have none. */
    private String companyColumn(String t) throws SQLException {
        Set<String> cols = columns(t);
        return cols.contains("comid") ? "comid" : t.equals("Db_Com") ? "id" : cols.contains("companyid") ? "companyid" : null;
    }

    /**
     * A page of the sync acts: rowsAfter's rows, oldest first, size rows after the first skip and those sharing the
     * last one's updatetime.
     * Empty columns stay null (the beans' numbers can't read ""); the other filters (100 = all) are not applied.
     */
    private List<Map<String, Object>> cachePage(String t, Map<String, String> p, long size, long skip) throws SQLException {
        List<Object> args = new ArrayList<>();
        String from = rowsAfter(t, p, args);
        List<Map<String, Object>> last = query("select cast(updatetime as integer) as u" + from + " order by u limit 1 offset ?",
                append(args, skip + size - 1));
        if (!last.isEmpty()) args.add(last.get(0).get("u"));
        List<Map<String, Object>> rows = query(false, "select *" + from + (last.isEmpty() ? "" : " and cast(updatetime as integer) <= ?")
                + " order by cast(updatetime as integer) limit -1 offset ?", append(args, skip));
        for (Map<String, Object> row : rows) shape(t, row);
        return rows;
    }

    /** A row of table t as the sync acts send it: CACHE_NAMES' copies, CACHE_LISTS' JSON texts as lists. */
    static void shape(String t, Map<String, Object> row) {
        for (String[] n : CACHE_NAMES) if (n[0].equals(t)) row.put(n[1], row.get(n[2]));
        for (String[] n : CACHE_LISTS) {
            if (n[0].equals(t)) row.put(n[1], nz((String) row.get(n[2])).isBlank() ? (n[1].equals("replylist") ? new JsonArray() : null)
                    : JsonParser.parseString((String) row.get(n[2]))); // no comments: [], as the server answers
        }
    }

    private static Object[] append(List<Object> args, Object more) {
        List<Object> all = new ArrayList<>(args);
        all.add(more);
        return all.toArray();
    }

    /**
     * editCustomer (and the legacy Save_Customer_TemContent) writes customer customerid (none: a new one, cooperating, levelid 2) with its phones, contacts
     * (name_mobile,…) and logistics addresses (province…wlid joined by XIAHUA, one a DOUHAO); createKeHuWithFile
     * (a cold call) adds a prospect (levelid 1) at the caller's place with its photo. New customers await approval (state 0).
     */
    private List<Map<String, Object>> customer(Map<String, String> p, boolean edit) throws SQLException {
        String comid = nz(p.get("comid")), id = nz(p.get("customerid"));
        List<Map<String, String>> contacts = new ArrayList<>(), wuliu = new ArrayList<>();
        for (String c : nz(p.get("contactdetail")).split(",")) {
            String[] f = c.split("_"); // name_mobile, legacy name_mobile_sex
            if (f.length > 1) contacts.add(Map.of("name", f[0], "mobile", f[1], "sex", f.length > 2 ? f[2] : ""));
        }
        String[] keys = {"province", "city", "area", "postsite", "takeuser", "takephone", "logisticsid"};
        for (String w : nz(p.get("wuliudetail")).split(Pattern.quote(DOUHAO))) {
            if (w.isEmpty()) continue;
            String[] f = w.split(Pattern.quote(XIAHUA), -1);
            Map<String, String> m = new LinkedHashMap<>(Map.of("id", String.valueOf(wuliu.size() + 1))); // its id, as 新增地址 numbers them
            for (int i = 0; i < keys.length; i++) m.put(keys[i], i < f.length ? f[i] : "");
            wuliu.add(m);
        }
        String name = nz(p.get(edit ? "customername" : "kehuname")), company = nz(p.get("companyname"));
        // its counties (areas, which 按区域查看客户 searches): those of its logistics addresses
        String areas = String.join(",", wuliu.stream().map(m -> m.get("area")).filter(a -> !a.isEmpty()).distinct().toArray(String[]::new));
        if (!id.isEmpty()) {
            exec("update Db_KeHu set customername = ?, companyname = coalesce(nullif(?, ''), companyname), date_sell_first = coalesce(nullif(?, ''), date_sell_first), mobile = ?, bak = ?, sex = ?, ywyid = ?, detail_wuliu = ?,"
                    + " contacts_detail = ?, areas = coalesce(nullif(?, ''), areas), updatetime = ? where customerid = ? and comid = ?", name, company, nz(p.get("date_sell_first")),
                    nz(p.get("mobile")), nz(p.get("bak")), nz(p.get("sex")), nz(p.get("ywyid")), gson.toJson(wuliu), gson.toJson(contacts), areas, stamp(), id, comid);
        } else {
            exec("insert into Db_KeHu (comid, customername, companyname, ywyid, mobile, state, ishide, sex, bak, levelid, lat, lng, address,"
                    + " imgs, date_sell_first, detail_wuliu, contacts_detail, areas, createid, headuserid, count_sell, money_receivable,"
                    + " money_past_receivable, money_yuejun, debt_balance, headimg, updatetime) values (?, ?, ?, ?, ?, '0', '0', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                    + " '0', '0', '0', '0', '0', '', ?)", comid, name, company.isEmpty() ? name : company, edit ? nz(p.get("ywyid")) : nz(p.get("currentuserid")),
                    nz(p.get("mobile")), nz(p.get("sex")), nz(p.get("bak")), edit ? "2" : "1", nz(p.get("lat")), nz(p.get("lng")),
                    nz(p.get("address")), edit ? "" : nz(p.get("file")).replaceAll("^<file (.*), \\d+ bytes>$", "$1"), nz(p.get("date_sell_first")),
                    gson.toJson(wuliu), gson.toJson(contacts), areas, nz(p.get("currentuserid")), nz(p.get("currentuserid")), stamp());
            id = String.valueOf(query("select last_insert_rowid() as id").get(0).get("id"));
        }
        return query("select * from Db_KeHu where customerid = ?", id);
    }

    /** The names of the file parts (file0, file1, ...), comma-joined. */
    static String files(Map<String, String> p) {
        List<String> names = new ArrayList<>();
        for (int i = 0; p.containsKey("file" + i); i++) names.add(p.get("file" + i).replaceAll("^<file (.*), \\d+ bytes>$", "$1"));
        return String.join(",", names);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Leave types of the legacy form, by leavetype - 1; state 0 pending, 1 approved, 2 refused. */
    static final String[] LEAVE_TYPES = {"调休", "年假", "婚假", "产假", "事假", "病假"}, CONTENT_STATES = {"待批准", "已批准", "已驳回"};

    /**
     * Find_ContentByType: the company's requests of the field type that the field userid sent or is to handle, with
     * the field state (empty or 100: all), newest first, page maxid of fcount, in the fields Entity_Notice reads.
     */
    private List<Map<String, Object>> contents(Map<String, String> p) throws SQLException {
        String me = nz(p.get("userid")), state = nz(p.get("state"));
        long size = nz(p.get("fcount")).isEmpty() ? 15 : Long.parseLong(p.get("fcount"));
        long page = nz(p.get("maxid")).isEmpty() ? 1 : Long.parseLong(p.get("maxid"));
        List<Map<String, Object>> rows = query("select c.*, ifnull(u.username, '') as username, ifnull(u.headimg, '') as headimg"
                        + " from Request c left join Db_User u on u.userid = c.userid where c.companyid = ? and c.type = ?"
                        + " and (c.userid = ? or ',' || c.handleuser || ',' like ?) and (? in ('', '100') or c.state = ?)"
                        + " order by c.id desc limit ? offset ?",
                nz(p.getOrDefault("companyid", p.get("comid"))), nz(p.get("type")), me, "%," + me + ",%", state, state, size, (page - 1) * size);
        for (Map<String, Object> r : rows) {
            String begin = r.get("begindate").toString(), end = r.get("enddate").toString(), type = r.get("leavetype").toString();
            long days = begin.isEmpty() || end.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(begin), LocalDate.parse(end)) + 1;
            r.put("leavetime", r.get("daytype").equals("1") || r.get("daytype").equals("2") ? "0.5" : "" + days);
            r.put("leavetypename", type.matches("[1-6]") ? LEAVE_TYPES[Integer.parseInt(type) - 1] : "");
            r.put("statename", CONTENT_STATES[Integer.parseInt(r.get("state").toString())]);
            r.put("createtime", r.get("createdate"));
            r.put("begintime", begin);
            r.put("endtime", end);
            List<String> names = new ArrayList<>();
            for (String id : r.get("handleuser").toString().split(",")) {
                for (Map<String, Object> u : query("select username from Db_User where userid = ?", id)) names.add(u.get("username").toString());
            }
            r.put("handlename", String.join(",", names));
            r.put("ismehandle", ("," + r.get("handleuser") + ",").contains("," + me + ",") ? "true" : "false");
            for (String k : new String[]{"ismecheck", "iscare", "isread"}) r.put(k, "false");
            for (String k : new String[]{"carecount", "replycount", "hasreadcount"}) r.put(k, "0");
            for (String k : new String[]{"checkname", "leavepassname", "leaverebutname", "hasreadname", "noreadname", "noreceivename", "departname"}) r.put(k, "");
            r.put("touserscount", "" + r.get("touserids").toString().split(",").length);
            r.put("annexlist", List.of());
            r.put("replynoticelist", List.of());
        }
        return rows;
    }

    /**
     * Find_Daily2: the logs of the field userid (between the fields startdate and enddate when given), a day a row
     * (fdate 今天 for today), newest first, page maxid of fcount days.
     */
    private List<Map<String, Object>> dailies(Map<String, String> p) throws SQLException {
        String uid = nz(p.get("userid")), from = nz(p.get("startdate")), to = nz(p.get("enddate"));
        long size = nz(p.get("fcount")).isEmpty() ? 15 : Long.parseLong(p.get("fcount"));
        long page = nz(p.get("maxid")).isEmpty() ? 1 : Long.parseLong(p.get("maxid"));
        String range = " and (? = '' or substr(createdate, 1, 10) >= ?) and (? = '' or substr(createdate, 1, 10) <= ?)";
        List<Map<String, Object>> days = query("select distinct substr(createdate, 1, 10) as day from Daily where userid = ?" + range
                + " order by day desc limit ? offset ?", uid, from, from, to, to, size, (page - 1) * size);
        List<Map<String, Object>> user = query("select username, headimg from Db_User where userid = ?", uid);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : days) {
            String day = d.get("day").toString();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userid", uid);
            row.put("username", user.isEmpty() ? "" : user.get(0).get("username"));
            row.put("headimg", user.isEmpty() ? "" : user.get(0).get("headimg"));
            row.put("fdate", day.equals(LocalDate.now().toString()) ? "今天" : day);
            row.put("fdate2", day);
            row.put("detail", query("select * from Daily where userid = ? and substr(createdate, 1, 10) = ? order by id", uid, day));
            row.put("replylist", staff.dailyReplies(uid, day));
            out.add(row);
        }
        return out;
    }

    /** Add/Edit/Delete_Post_New: takes the post remove out of and puts the post add into the postid_ty of the field userids. */
    private String posts(Map<String, String> p, String remove, String add) throws SQLException {
        for (String uid : nz(p.get("userids")).split(",")) {
            for (Map<String, Object> u : query("select postid_ty from Db_User where userid = ? and comid = ?", uid, nz(p.get("comid")))) {
                Set<String> posts = new LinkedHashSet<>(List.of(u.get("postid_ty").toString().split(",")));
                posts.remove("");
                posts.remove(nz(remove));
                if (!nz(add).isEmpty()) posts.add(add);
                exec("update Db_User set postid_ty = ?, updatetime = ? where userid = ?", String.join(",", posts), stamp(), uid);
            }
        }
        return envelope(true, "操作成功", "");
    }

    /** The typed password matches pid, or, while pid is empty, the SignAPI password (userpwd). */
    private static boolean passwordOk(Map<String, Object> user, String pwd) {
        String pid = String.valueOf(user.get("pid"));
        return pid.isEmpty() ? pwd.equals(String.valueOf(user.get("userpwd"))) : pwd.equals(pid);
    }

    private void setPassword(String mobile, String pwd) throws SQLException {
        exec("update Db_User set pid = ?, userpwd = ?, updatetime = ? where mobile = ?", pwd, pwd, stamp(), mobile);
    }

    /** The user row plus its company's fields, as UserData.dataToLocal reads them. */
    private Map<String, Object> profile(Map<String, Object> user) throws SQLException {
        Map<String, Object> d = new LinkedHashMap<>(user);
        d.remove("userpwd");
        d.put("id", user.get("userid"));
        d.put("companyid", user.get("comid"));
        List<Map<String, Object>> com = query("select * from Db_Com where id = ?", String.valueOf(user.get("comid")));
        d.put("companyname", com.isEmpty() ? "" : com.get(0).get("companyname"));
        d.put("comshortname", com.isEmpty() ? "" : com.get(0).get("comshortname"));
        d.put("safetype_company", com.isEmpty() ? "0" : com.get(0).get("safetype"));
        d.putAll(attend.rule(user.get("comid"))); // the sign-in rule: updatetime, downdatetime are work hours here
        for (String k : PROFILE) d.putIfAbsent(k, "");
        return d;
    }

    /** A new company from the fields companyname and comshortname; returns its id. */
    private String createCompany(Map<String, String> p) throws SQLException {
        exec("insert into Db_Com (companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3,"
                        + " launch_type, download_version2, update_type, updatetime) values (?, ?, '0', '1', '0', '0', '0', '0', '0', '', '0', ?)",
                nz(p.get("companyname")), nz(p.get("comshortname")), stamp());
        return query("select last_insert_rowid() as id").get(0).get("id").toString();
    }

    /**
     * Puts the mobile (fields mobile, username, userpwd, deviceid, ...) into company comid: a registered
     * row without company (comid -1) moves there, otherwise a new row is made. Returns the user row.
     */
    private Map<String, Object> addToCompany(String comid, Map<String, String> p, String role, String posts) throws SQLException {
        String mobile = nz(p.get("mobile"));
        List<Map<String, Object>> free = query("select userid from Db_User where comid = '-1' and mobile = ?", mobile);
        if (!comid.equals("-1") && !free.isEmpty()) {
            exec("update Db_User set comid = ?, role = ?, postid_ty = ?, updatetime = ? where userid = ?",
                    comid, role, posts, stamp(), free.get(0).get("userid"));
        } else {
            exec("insert into Db_User (comid, mobile, username, pid, userpwd, role, postid_ty, isywy, ishide, acttype, zhuangtai,"
                            + " deviceid, deviceName, system, mobilerole, headimg, updatetime)"
                            + " values (?, ?, ?, ?, ?, ?, ?, '0', '0', '0', '0', ?, ?, ?, ?, '', ?)",
                    comid, mobile, nz(p.get("username")), nz(p.get("userpwd")), nz(p.get("userpwd")), role, posts,
                    nz(p.get("deviceid")), nz(p.get("deviceName")), nz(p.get("system")), nz(p.get("mobilerole")), stamp());
        }
        return query("select * from Db_User where comid = ? and mobile = ?", comid, mobile).get(0);
    }

    // ------------------------------------------------------------------ database

    /** Runs sql; null values of text columns come back as "" (the client's String fields expect text). */
    public synchronized List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
        return query(true, sql, args);
    }

    /** Runs sql; blanks: null values of text columns come back as "", else (and those of sums and other expressions) they stay null. */
    synchronized List<Map<String, Object>> query(boolean blanks, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        Object v = rs.getObject(i);
                        if (blanks && v == null && !String.valueOf(md.getColumnTypeName(i)).matches("(?i)INTEGER|REAL|NUMERIC")) v = "";
                        row.put(md.getColumnLabel(i), v);
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    public synchronized void exec(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            ps.executeUpdate();
        }
    }

    /** The stored columns of a table (not the server-name aliases). */
    Set<String> columns(String t) throws SQLException {
        Set<String> s = new LinkedHashSet<>();
        for (Map<String, Object> r : query("select name from pragma_table_info(?)", t)) s.add(r.get("name").toString());
        if (aliases.containsKey(t)) s.removeAll(aliases.get(t).keySet());
        return s;
    }

    /** A new updatetime: the current time in ms, always above the last one given. */
    String stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return "" + lastStamp;
    }

    /** Runs the statements of a file (ending with ; at line end; whole-line -- comments). */
    private void script(Path file) throws Exception {
        String text = Files.readString(file, UTF_8).replaceAll("(?m)^\\s*--.*$", "");
        for (String s : text.split(";\\s*(\\r?\\n|$)")) if (!s.isBlank()) exec(s);
    }

    /** seed/<kind>/<name>.json, or null. */
    private String seed(String kind, String name) throws IOException {
        Path f = dir.resolve("seed").resolve(kind).resolve(name + ".json");
        return name.matches("\\w+") && Files.isRegularFile(f) ? Files.readString(f, UTF_8).trim() : null;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** An amount as the app shows one: to 2 decimals, without trailing zeros (12.5, 108). */
    static String fmt(double d) {
        return java.math.BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** MySQL functions the client's SQL text uses: CONCAT, NOW, TIMESTAMPDIFF. */
    private void functions() throws SQLException {
        Function.create(db, "concat", new Function() {
            @Override
            protected void xFunc() throws SQLException {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < args(); i++) {
                    if (value_text(i) == null) {
                        result();
                        return;
                    }
                    b.append(value_text(i));
                }
                result(b.toString());
            }
        });
        Function.create(db, "now", new Function() {
            @Override
            protected void xFunc() throws SQLException {
                result(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            }
        });
        Function.create(db, "timestampdiff", new Function() {
            @Override
            protected void xFunc() throws SQLException {
                try {
                    ChronoUnit unit = ChronoUnit.valueOf(value_text(0).toUpperCase() + "S");
                    result(unit.between(time(value_text(1)), time(value_text(2))));
                } catch (RuntimeException e) {
                    result();
                }
            }
        });
    }

    private static LocalDateTime time(String s) {
        s = s.trim();
        return s.length() <= 10 ? LocalDate.parse(s).atStartOfDay() : LocalDateTime.parse(s.replace(' ', 'T'));
    }
}
