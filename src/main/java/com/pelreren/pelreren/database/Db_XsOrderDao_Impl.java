package com.pelreren.pelreren.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.pelreren.pelreren.entity.DbFlow.Db_Bank;
import com.pelreren.pelreren.entity.DbFlow.Db_BankLiuShui;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Bom;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_Delete;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.DbFlow.Db_KcBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.DbFlow.Db_LeiBie;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_QunZu;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_ShuXing;
import com.pelreren.pelreren.entity.DbFlow.Db_Title;
import com.pelreren.pelreren.entity.DbFlow.Db_UrlPost;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuTj;
import com.pelreren.pelreren.entity.DbFlow.Db_XiLie;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of Db_XsOrderDao, in place of the one Room would generate. The interface keeps no
 * Room annotations, so each query is read from the method's name and its callers. Each table is
 * named after its entity class and has exactly the entity's fields as columns, so rows are mapped
 * field by field by name. Inserts replace a row with the same primary key (a null or 0 key gets a
 * new one); updates and deletes of entities go by primary key.
 */
public final class Db_XsOrderDao_Impl implements Db_XsOrderDao {
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();
    private final RoomDatabase __db;

    public Db_XsOrderDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    private static String pk(Class<?> type) {
        return type == Db_KeHu.class ? "customerid" : type == Db_User.class ? "userid" : "id";
    }

    private static synchronized Map<String, Field> fields(Class<?> type) {
        Map<String, Field> map = FIELDS.get(type);
        if (map == null) {
            map = new HashMap<>();
            for (Field f : type.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    map.put(f.getName(), f);
                }
            }
            FIELDS.put(type, map);
        }
        return map;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (c.isNull(i) && !t.isPrimitive()) return null;
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getString(i);
    }

    private <T> List<T> list(Class<T> type, SupportSQLiteQuery query) {
        Map<String, Field> fields = fields(type);
        List<T> rows = new ArrayList<>();
        try (Cursor c = __db.query(query)) {
            String[] names = c.getColumnNames();
            while (c.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < names.length; i++) {
                    Field f = fields.get(names[i]);
                    if (f != null) f.set(row, read(c, i, f.getType()));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private <T> List<T> list(Class<T> type, String sql, Object... args) {
        return list(type, new SimpleSQLiteQuery(sql, args));
    }

    private <T> T first(Class<T> type, SupportSQLiteQuery query) {
        List<T> rows = list(type, query);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T> List<T> all(Class<T> type) {
        return list(type, "SELECT * FROM `" + type.getSimpleName() + "`");
    }

    private <T> T byId(Class<T> type, Object id) {
        return first(type, new SimpleSQLiteQuery("SELECT * FROM `" + type.getSimpleName() + "` WHERE `" + pk(type) + "` = ?", new Object[]{id}));
    }

    /** Rows whose column is in ids (each id bound as a parameter), then the extra condition. */
    private <T> List<T> in(Class<T> type, String column, List<String> ids, String extra, Object... args) {
        List<Object> bind = new ArrayList<Object>(ids);
        bind.addAll(Arrays.asList(args));
        String marks = String.join(",", Collections.nCopies(ids.size(), "?"));
        return list(type, "SELECT * FROM `" + type.getSimpleName() + "` WHERE `" + column + "` IN (" + marks + ")" + extra, bind.toArray());
    }

    private <T> List<T> byIds(Class<T> type, List<String> ids) {
        return in(type, pk(type), ids, "");
    }

    private Cursor cursor(String sql, Object... args) {
        return __db.query(new SimpleSQLiteQuery(sql, args));
    }

    private Cursor count(Class<?> type) {
        return cursor("SELECT COUNT(*) FROM `" + type.getSimpleName() + "`");
    }

    private void exec(String sql, Object... args) {
        __db.runInTransaction(() -> __db.getOpenHelper().getWritableDatabase().execSQL(sql, args));
    }

    private void clear(Class<?> type) {
        exec("DELETE FROM `" + type.getSimpleName() + "`");
    }

    private static Object key(Object row) throws IllegalAccessException {
        return fields(row.getClass()).get(pk(row.getClass())).get(row);
    }

    private interface Write {
        void run(SupportSQLiteDatabase db, Object row) throws ReflectiveOperationException;
    }

    private void write(List<?> rows, Write write) {
        __db.runInTransaction(() -> {
            SupportSQLiteDatabase db = __db.getOpenHelper().getWritableDatabase();
            try {
                for (Object row : rows) write.run(db, row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private void insert(List<?> rows) {
        write(rows, (db, row) -> {
            List<String> cols = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (Field f : fields(row.getClass()).values()) {
                Object v = f.get(row);
                boolean unsetKey = f.getName().equals(pk(row.getClass())) && (v == null || ((Number) v).longValue() == 0);
                if (!unsetKey) {
                    cols.add("`" + f.getName() + "`");
                    values.add(v);
                }
            }
            db.execSQL("INSERT OR REPLACE INTO `" + row.getClass().getSimpleName() + "` (" + String.join(",", cols)
                    + ") VALUES (" + String.join(",", Collections.nCopies(cols.size(), "?")) + ")", values.toArray());
        });
    }

    private void update(List<?> rows) {
        write(rows, (db, row) -> {
            List<String> sets = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (Field f : fields(row.getClass()).values()) {
                sets.add("`" + f.getName() + "` = ?");
                values.add(f.get(row));
            }
            values.add(key(row));
            db.execSQL("UPDATE `" + row.getClass().getSimpleName() + "` SET " + String.join(",", sets)
                    + " WHERE `" + pk(row.getClass()) + "` = ?", values.toArray());
        });
    }

    private void delete(List<?> rows) {
        write(rows, (db, row) -> db.execSQL("DELETE FROM `" + row.getClass().getSimpleName() + "` WHERE `" + pk(row.getClass()) + "` = ?", new Object[]{key(row)}));
    }

    // 用户
    @Override public Db_User findUserById(String id) { return byId(Db_User.class, id); }
    @Override public List<Db_User> findUserByIds(List<String> ids) { return byIds(Db_User.class, ids); }
    @Override public void insertUser(List<Db_User> users) { insert(users); }
    @Override public void insertUser(Db_User response) { insert(Collections.singletonList(response)); }
    @Override public void updateUsers(Db_User... users) { update(Arrays.asList(users)); }
    @Override public List<Db_User> getUserBySql(SimpleSQLiteQuery query) { return list(Db_User.class, query); }
    @Override public Cursor getUserCount() { return count(Db_User.class); }
    @Override public void deleteUser() { clear(Db_User.class); }
    @Override public void deleteUser(List<Db_User> users) { delete(users); }

    // XsOrder
    @Override public Cursor loadAllXs_Order() { return cursor("SELECT * FROM `Db_XsOrder`"); }
    @Override public Db_XsOrder finXsOrderById(String id) { return byId(Db_XsOrder.class, id); }
    @Override public void insertXsOrder(List<Db_XsOrder> xsOrders) { insert(xsOrders); }
    @Override public void updateDb_XsOrder(Db_XsOrder db_xsOrder) { update(Collections.singletonList(db_xsOrder)); }
    @Override public void deleteMOrder(List<Db_XsOrder> xsOrders) { delete(xsOrders); }
    @Override public void deleteXsOrder() { clear(Db_XsOrder.class); }
    @Override public List<Db_XsOrder> getXsOrderBySql(SimpleSQLiteQuery query) { return list(Db_XsOrder.class, query); }
    @Override public Cursor getCursorByAll(SimpleSQLiteQuery query) { return __db.query(query); }
    @Override public Cursor getXsOrderCount() { return count(Db_XsOrder.class); }

    // ShOrder
    @Override public void deleteShOrder() { clear(Db_ShenHeOrder.class); }
    @Override public void deleteShOrder(List<Db_ShenHeOrder> shenHeOrders) { delete(shenHeOrders); }
    @Override public Cursor getShOrderCount() { return count(Db_ShenHeOrder.class); }
    @Override public List<Db_ShenHeOrder> getShenHeOrderBySql(SimpleSQLiteQuery query) { return list(Db_ShenHeOrder.class, query); }
    @Override public void insertShenHeOrder(List<Db_ShenHeOrder> shenHeOrders) { insert(shenHeOrders); }

    // UrlPost; deleteUrlPost(date) keeps the records created on or after the date
    @Override public void deleteUrlPost() { clear(Db_UrlPost.class); }
    @Override public void deleteUrlPost(String url) { exec("DELETE FROM `Db_UrlPost` WHERE `createdate` < ?", url); }
    @Override public void insertUrlPost(Db_UrlPost urlPosts) { insert(Collections.singletonList(urlPosts)); }
    @Override public List<E_Modle> getXsOrderModleBySql(SimpleSQLiteQuery query) { return list(E_Modle.class, query); }
    @Override public E_Modle getModleBySql1(SimpleSQLiteQuery query) { return first(E_Modle.class, query); }

    // WuliuTj
    @Override public void deleteWuLiuTj() { clear(Db_WuLiuTj.class); }
    @Override public void insertWlTj(List<Db_WuLiuTj> wuLiuTjs) { insert(wuLiuTjs); }
    @Override public void deleteWuLiuTj(List<Db_WuLiuTj> wuLiuTjs) { delete(wuLiuTjs); }
    @Override public Cursor getWuLiuTjCount() { return count(Db_WuLiuTj.class); }
    @Override public List<Db_WuLiuTj> getWuLiuTjBySql(SimpleSQLiteQuery query) { return list(Db_WuLiuTj.class, query); }

    // bank
    @Override public Db_Bank finBankById(String id) { return byId(Db_Bank.class, id); }
    @Override public void deleteBank() { clear(Db_Bank.class); }
    @Override public void deleteBank(List<Db_Bank> banks) { delete(banks); }
    @Override public Cursor getBankCount() { return count(Db_Bank.class); }
    @Override public void insertBank(List<Db_Bank> bankOrders) { insert(bankOrders); }
    @Override public List<Db_Bank> getBankBySql(SimpleSQLiteQuery query) { return list(Db_Bank.class, query); }

    // WlOrder
    @Override public void deleteWlOrder() { clear(Db_WuLiuOrder.class); }
    @Override public Cursor getWlOrderCount() { return count(Db_WuLiuOrder.class); }
    @Override public void insertWlOrder(List<Db_WuLiuOrder> wuLiuOrders) { insert(wuLiuOrders); }
    @Override public void deleteWlOrder(List<Db_WuLiuOrder> wuLiuOrders) { delete(wuLiuOrders); }
    @Override public List<Db_WuLiuOrder> getWuLiuOrderBySql(SimpleSQLiteQuery query) { return list(Db_WuLiuOrder.class, query); }

    // WlBianDong
    @Override public List<Db_WuLiuBianDong> loadAllWlBianDong() { return all(Db_WuLiuBianDong.class); }
    @Override public Cursor getWlBianDongCount() { return count(Db_WuLiuBianDong.class); }
    @Override public void deleteWlBianDong() { clear(Db_WuLiuBianDong.class); }
    @Override public void insertWlBianDong(List<Db_WuLiuBianDong> wuLiuBianDongs) { insert(wuLiuBianDongs); }
    @Override public void deleteWlBianDong(List<Db_WuLiuBianDong> wuLiuBianDongs) { delete(wuLiuBianDongs); }
    @Override public List<Db_WuLiuBianDong> getWuLiuBianDongBySql(SimpleSQLiteQuery query) { return list(Db_WuLiuBianDong.class, query); }
    @Override public List<Db_WuLiuBianDong> getWlBianDongBySql(SimpleSQLiteQuery query) { return list(Db_WuLiuBianDong.class, query); }

    // Wuliu
    @Override public List<Db_WuLiu> loadAllWl() { return all(Db_WuLiu.class); }
    @Override public Db_WuLiu finWlById(String id) { return byId(Db_WuLiu.class, id); }
    @Override public void deleteWl() { clear(Db_WuLiu.class); }
    @Override public Cursor getWlCount() { return count(Db_WuLiu.class); }
    @Override public void insertWuLiu(List<Db_WuLiu> wuLius) { insert(wuLius); }
    @Override public void deleteWl(List<Db_WuLiu> wuLius) { delete(wuLius); }
    @Override public List<Db_WuLiu> getWuLiuBySql(SimpleSQLiteQuery query) { return list(Db_WuLiu.class, query); }
    @Override public List<Db_WuLiu> finWlByIds(List<String> id) { return byIds(Db_WuLiu.class, id); }

    // BankLiuShui
    @Override public Cursor getYhLiushuiCount() { return count(Db_BankLiuShui.class); }
    @Override public void deleteYhLiushui() { clear(Db_BankLiuShui.class); }
    @Override public void insertBanLiuShui(List<Db_BankLiuShui> bankLiuShuis) { insert(bankLiuShuis); }
    @Override public void deleteYhLiushui(List<Db_BankLiuShui> bankLiuShuis) { delete(bankLiuShuis); }
    @Override public List<Db_BankLiuShui> getBankLiuShuiBySql(SimpleSQLiteQuery query) { return list(Db_BankLiuShui.class, query); }

    // 本地信息
    @Override public List<Db_BenDi> loadAllBenDi() { return all(Db_BenDi.class); }
    @Override public List<Db_BenDi> queryBenDiByLoop() { return all(Db_BenDi.class); }
    @Override public Db_BenDi findMcTime(int id) { return byId(Db_BenDi.class, id); }
    @Override public void updateFenBu(Db_FenBu fenBu) { update(Collections.singletonList(fenBu)); }
    @Override public void updateKehu(Db_KeHu keHus) { update(Collections.singletonList(keHus)); }
    @Override public void updateTime(Db_BenDi benDis) { update(Collections.singletonList(benDis)); }
    @Override public void deleteBenDi() { clear(Db_BenDi.class); }
    @Override public void insertOneBenDi(Db_BenDi benDis) { insert(Collections.singletonList(benDis)); }
    @Override public void insertBenDi(List<Db_BenDi> benDis) { insert(benDis); }

    // 借记卡
    @Override public Cursor getCardCount() { return count(Db_Card.class); }
    @Override public void deleteCard() { clear(Db_Card.class); }
    @Override public void deleteCard(List<Db_Card> cards) { delete(cards); }
    @Override public void insertCard(List<Db_Card> cards) { insert(cards); }
    @Override public List<Db_Card> getCardBySql(SimpleSQLiteQuery query) { return list(Db_Card.class, query); }

    // 供应商
    @Override public void deleteGys() { clear(Db_Gys.class); }
    @Override public Cursor getGysCount() { return count(Db_Gys.class); }
    @Override public void deleteGys(List<Db_Gys> gyses) { delete(gyses); }
    @Override public void insertGys(List<Db_Gys> gys) { insert(gys); }
    @Override public List<Db_Gys> getGysBySql(SimpleSQLiteQuery query) { return list(Db_Gys.class, query); }

    // 采购单
    @Override public Cursor getCgdCount() { return count(Db_Cgd.class); }
    @Override public void deleteCgd() { clear(Db_Cgd.class); }
    @Override public void deleteCgd(List<Db_Cgd> cgds) { delete(cgds); }
    @Override public List<Db_Cgd> getCgdBySql(SimpleSQLiteQuery query) { return list(Db_Cgd.class, query); }
    @Override public void insertCgd(List<Db_Cgd> cgds) { insert(cgds); }

    // 地区; findCityByIds1: areas of the given cities, findCityByIds3: cities of the given provinces
    @Override public Db_City findCityById(String id) { return byId(Db_City.class, id); }
    @Override public Cursor getCityCount() { return count(Db_City.class); }
    @Override public List<Db_City> findCityByIds(List<String> ids) { return byIds(Db_City.class, ids); }
    @Override public List<Db_City> findCityByIds1(List<String> ids, String shengId) { return in(Db_City.class, "parentid1", ids, " AND `type` = ?", shengId); }
    @Override public List<Db_City> findCityByIds3(List<String> ids, String shiId) { return in(Db_City.class, "parentid0", ids, " AND `type` = ?", shiId); }
    @Override public void deleteCity() { clear(Db_City.class); }
    @Override public void deleteCity(List<Db_City> cities) { delete(cities); }
    @Override public List<Db_City> getCityBySql(SimpleSQLiteQuery query) { return list(Db_City.class, query); }
    @Override public void insertCity(List<Db_City> cities) { insert(cities); }

    // 科目
    @Override public Db_KeMu findKeMuById(String id) { return byId(Db_KeMu.class, id); }
    @Override public Cursor getKeMuCount() { return count(Db_KeMu.class); }
    @Override public void deleteKeMu() { clear(Db_KeMu.class); }
    @Override public void deleteKeMu(List<Db_KeMu> kemus) { delete(kemus); }
    @Override public List<Db_KeMu> getKeMuBySql(SimpleSQLiteQuery query) { return list(Db_KeMu.class, query); }
    @Override public void insertKeMu(List<Db_KeMu> kemus) { insert(kemus); }

    // qunzu
    @Override public Cursor getQunZuCount() { return count(Db_QunZu.class); }
    @Override public void deleteQunZu() { clear(Db_QunZu.class); }
    @Override public List<Db_QunZu> getQunZuBySql(SimpleSQLiteQuery query) { return list(Db_QunZu.class, query); }
    @Override public void insertQunZu(List<Db_QunZu> qunZus) { insert(qunZus); }

    // 公司
    @Override public Db_Com finGongsiById(String id) { return byId(Db_Com.class, id); }
    @Override public Cursor getComCount() { return count(Db_Com.class); }
    @Override public void deleteCom() { clear(Db_Com.class); }
    @Override public void insertCom(List<Db_Com> com) { insert(com); }

    // 分布
    @Override public Db_FenBu findFenBuById(int id) { return byId(Db_FenBu.class, id); }
    @Override public Cursor getFenBuCount() { return count(Db_FenBu.class); }
    @Override public void deleteFenBu() { clear(Db_FenBu.class); }
    @Override public void deleteFenBu(List<Db_FenBu> fenBus) { delete(fenBus); }
    @Override public List<Db_FenBu> getFenBuBySql(SimpleSQLiteQuery query) { return list(Db_FenBu.class, query); }
    @Override public void insertFenBu(List<Db_FenBu> fenBus) { insert(fenBus); }

    // 客户
    @Override public Db_KeHu findKeHuById(int id) { return byId(Db_KeHu.class, id); }
    @Override public Cursor getKeHuCount() { return count(Db_KeHu.class); }
    @Override public List<Db_KeHu> findKeHuByIds(List<String> ids) { return byIds(Db_KeHu.class, ids); }
    @Override public void deleteKeHu() { clear(Db_KeHu.class); }
    @Override public void deleteKeHu(List<Db_KeHu> keHus) { delete(keHus); }
    @Override public List<Db_KeHu> getKehuBySql(SimpleSQLiteQuery query) { return list(Db_KeHu.class, query); }
    @Override public void insertKeHu(List<Db_KeHu> keHus) { insert(keHus); }

    // 产品表
    @Override public Db_Product findProductById(String id) { return byId(Db_Product.class, id); }
    @Override public Cursor getProductCount() { return count(Db_Product.class); }
    @Override public List<Db_Product> findProductByIds(List<String> ids) { return byIds(Db_Product.class, ids); }
    @Override public void deleteProduct() { clear(Db_Product.class); }
    @Override public void deleteProduct(List<Db_Product> products) { delete(products); }
    @Override public List<Db_Product> getProductsBySql(SimpleSQLiteQuery query) { return list(Db_Product.class, query); }
    @Override public Db_Product getProductBySql(SimpleSQLiteQuery query) { return first(Db_Product.class, query); }
    @Override public void insertProduct(List<Db_Product> products) { insert(products); }

    // 属性
    @Override public List<Db_ShuXing> loadAllShuXing() { return all(Db_ShuXing.class); }
    @Override public Cursor getShuXingCount() { return count(Db_ShuXing.class); }
    @Override public List<Db_ShuXing> findShuXingByIds(List<String> ids) { return byIds(Db_ShuXing.class, ids); }
    @Override public Db_ShuXing finShuXingById(String id) { return byId(Db_ShuXing.class, id); }
    @Override public void deleteShuXing() { clear(Db_ShuXing.class); }
    @Override public void deleteShuXing(List<Db_ShuXing> shuXings) { delete(shuXings); }
    @Override public List<Db_ShuXing> getShuXingBySql(SimpleSQLiteQuery query) { return list(Db_ShuXing.class, query); }
    @Override public void insertShuXing(List<Db_ShuXing> shuXings) { insert(shuXings); }

    // 库存说明; the second key is the column id (columnnameid)
    @Override public Db_KcShuoMing findShuoMingByPidandcid(String productId, String customerId) {
        return first(Db_KcShuoMing.class, new SimpleSQLiteQuery("SELECT * FROM `Db_KcShuoMing` WHERE `productid` = ? AND `columnnameid` = ?", new Object[]{productId, customerId}));
    }
    @Override public Cursor getKcShuoMingCount() { return count(Db_KcShuoMing.class); }
    @Override public void deleteKcShuoMing(List<Db_KcShuoMing> kcShuoMings) { delete(kcShuoMings); }
    @Override public void deleteKcShuoMing() { clear(Db_KcShuoMing.class); }
    @Override public List<Db_KcShuoMing> getKcShuoMingBySql(SimpleSQLiteQuery query) { return list(Db_KcShuoMing.class, query); }
    @Override public void insertKcShuoMing(List<Db_KcShuoMing> kcShuoMings) { insert(kcShuoMings); }

    // 库存变动
    @Override public Cursor loadAllKcBianDong() { return cursor("SELECT * FROM `Db_KcBianDong`"); }
    @Override public Cursor getKcBianDongCount() { return count(Db_KcBianDong.class); }
    @Override public void deleteKcBianDong(List<Db_KcBianDong> kcBianDongs) { delete(kcBianDongs); }
    @Override public void deleteKcBianDong() { clear(Db_KcBianDong.class); }
    @Override public List<Db_KcBianDong> getKcBianDongBySql(SimpleSQLiteQuery query) { return list(Db_KcBianDong.class, query); }
    @Override public void insertKcBianDong(List<Db_KcBianDong> kcBianDongs) { insert(kcBianDongs); }

    // 系列
    @Override public List<Db_XiLie> loadAllXieLie() { return all(Db_XiLie.class); }
    @Override public List<Db_XiLie> findXiLieByIds(List<String> ids) { return byIds(Db_XiLie.class, ids); }
    @Override public Cursor getXiLieCount() { return count(Db_XiLie.class); }
    @Override public Db_XiLie finXilieById(String id) { return byId(Db_XiLie.class, id); }
    @Override public void deleteXiLie() { clear(Db_XiLie.class); }
    @Override public void deleteXiLie(List<Db_XiLie> xiLies) { delete(xiLies); }
    @Override public List<Db_XiLie> getXiLieBySql(SimpleSQLiteQuery query) { return list(Db_XiLie.class, query); }
    @Override public void insertXilie(List<Db_XiLie> xiLies) { insert(xiLies); }

    // leibie
    @Override public List<Db_LeiBie> loadAllLeiBie() { return all(Db_LeiBie.class); }
    @Override public Cursor getLeiBieCount() { return count(Db_LeiBie.class); }
    @Override public void deleteLeiBie() { clear(Db_LeiBie.class); }
    @Override public void deleteLeiBie(List<Db_LeiBie> leiBies) { delete(leiBies); }
    @Override public List<Db_LeiBie> getLeiBieBySql(SimpleSQLiteQuery query) { return list(Db_LeiBie.class, query); }
    @Override public List<Db_LeiBie> findLeiBieByIds(List<String> ids) { return byIds(Db_LeiBie.class, ids); }
    @Override public Db_LeiBie finLeiBieById(String id) { return byId(Db_LeiBie.class, id); }
    @Override public void insertLeiBie(List<Db_LeiBie> leiBies) { insert(leiBies); }

    // 删除记录
    @Override public List<Db_Delete> findDelete() { return all(Db_Delete.class); }
    @Override public Cursor getDeleteCount() { return count(Db_Delete.class); }
    @Override public void deleteDelete() { clear(Db_Delete.class); }
    @Override public List<Db_Delete> getDeleteBySql(SimpleSQLiteQuery query) { return list(Db_Delete.class, query); }
    @Override public void insertDelete(List<Db_Delete> deletes) { insert(deletes); }

    // 搜索历史
    @Override public void deleteTitle() { clear(Db_Title.class); }
    @Override public void deleteTitle(List<Db_Title> titles) { delete(titles); }
    @Override public List<Db_Title> getTitleBySql(SimpleSQLiteQuery query) { return list(Db_Title.class, query); }
    @Override public Cursor getTitleCount() { return count(Db_Title.class); }
    @Override public void insertTitle(List<Db_Title> titles) { insert(titles); }

    // bom
    @Override public Cursor getBomCount() { return count(Db_Bom.class); }
    @Override public void deleteBom() { clear(Db_Bom.class); }
    @Override public List<Db_Bom> getBomBySql(SimpleSQLiteQuery query) { return list(Db_Bom.class, query); }
    @Override public void deleteBom(List<Db_Bom> boms) { delete(boms); }
    @Override public void insertBom(List<Db_Bom> boms) { insert(boms); }
}
