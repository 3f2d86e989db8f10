/*
 * Room database over the app's entity tables, reached through one shared instance and a single
 * DAO, Db_XsOrderDao. Besides building the database, it resets tables by numeric code: 100 empties
 * everything, 50 empties the three tables behind codes 16, 17 and 18, and any other code empties
 * one table. Each reset rewrites the matching Db_BenDi rows with zeroed time fields. Emptying the
 * Db_City, Db_WuLiu or Db_Bank rows is followed by saveCityByTxt, which reloads them from a JSON
 * asset on a background thread, so those rows appear only after the reset method has returned.
 */
package com.pelreren.pelreren.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.entity.DbFlow.Db_Attr;
import com.pelreren.pelreren.entity.DbFlow.Db_Bank;
import com.pelreren.pelreren.entity.DbFlow.Db_BankCard;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Bom;
import com.pelreren.pelreren.entity.DbFlow.Db_CgOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_City_ShengQiuUser;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_Hint;
import com.pelreren.pelreren.entity.DbFlow.Db_JieSuanFangShi;
import com.pelreren.pelreren.entity.DbFlow.Db_JinXiao;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHuKuCunBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHuKuCunShuoming;
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_Purch;
import com.pelreren.pelreren.entity.DbFlow.Db_QunZhu;
import com.pelreren.pelreren.entity.DbFlow.Db_SalesOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_Sand;
import com.pelreren.pelreren.entity.DbFlow.Db_Series;
import com.pelreren.pelreren.entity.DbFlow.Db_ShebeiXinXi;
import com.pelreren.pelreren.entity.DbFlow.Db_Ship;
import com.pelreren.pelreren.entity.DbFlow.Db_ShouKuanZhangHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Supply;
import com.pelreren.pelreren.entity.DbFlow.Db_Title;
import com.pelreren.pelreren.entity.DbFlow.Db_Type;
import com.pelreren.pelreren.entity.DbFlow.Db_UrlPostNoSend;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuDance;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuKuCunBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuNewTj;
import com.pelreren.pelreren.entity.DbFlow.Db_XiaoShouHuiKuan;
import com.pelreren.pelreren.entity.DbFlow.Db_YeWuYuan;
import com.pelreren.pelreren.entity.DbFlow.Db_YinHangLiuShui;
import com.pelreren.pelreren.entity.DbFlow.Db_YuGye;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.utils.AppThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Database(entities = {Db_BenDi.class, Db_City.class, Db_User.class, Db_Bank.class, Db_Bom.class,
        Db_BankCard.class, Db_CgOrder.class, Db_Hint.class, Db_JieSuanFangShi.class, Db_KeHu.class, Db_KeHuKuCunBianDong.class,
        Db_KeMu.class, Db_KeHuKuCunShuoming.class, Db_WuLiuKuCunBianDong.class, Db_Product.class,
        Db_Type.class, Db_Series.class, Db_Attr.class, Db_WuLiu.class, Db_WuLiuDance.class,
        Db_Purch.class, Db_Supply.class, Db_Ship.class, Db_SalesOrder.class, Db_Sand.class, Db_XiaoShouHuiKuan.class
        , Db_YinHangLiuShui.class, Db_City_ShengQiuUser.class, Db_Title.class, Db_ShouKuanZhangHu.class, Db_YuGye.class, Db_YeWuYuan.class, Db_FenBu.class, Db_JinXiao.class, Db_WuLiuNewTj.class, Db_ShebeiXinXi.class, Db_UrlPostNoSend.class, Db_QunZhu.class}, version = 1, exportSchema = false)
public abstract class DataBaseOpenHelper extends RoomDatabase {

    // volatile makes the instance built inside the lock visible to threads that read it in the
    // unsynchronized first check.
    private static volatile DataBaseOpenHelper INSTANCE;


    /**
     * 获取数据库单例,数据库文件名为 dbname + "pdwqyb.db"
     *
     * @param context
     * @param dbname
     * @return
     */
    public static DataBaseOpenHelper getDatabase(Context context, String dbname) {
        // The first call fixes the file name, and later calls return that instance whatever dbname
        // they pass. For example, getDatabase(ctx, "a") followed by getDatabase(ctx, "b") both use
        // apdwqyb.db.
        if (INSTANCE == null) {
            synchronized (DataBaseOpenHelper.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding an Activity.
                    // Main-thread queries are allowed. On a schema version change with no
                    // migration given to this builder, Room drops and recreates the tables, losing
                    // their rows.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),

                            DataBaseOpenHelper.class, dbname + "pdwqyb.db")// 必须起一个明确的名字
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .addCallback(new RoomDatabase.Callback() {

                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    super.onCreate(db);

                                }

                                @Override
                                public void onOpen(@NonNull SupportSQLiteDatabase db) {
                                    super.onOpen(db);
                                }
                            })

                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 定义 Dao 接口对象
     */
    public abstract Db_XsOrderDao db_xsOrderDao();

    // 清空数据库
    public void clearDatabase(Context context, String dbname) {
        // clearAllTables deletes the rows of every entity table. The instance is then dropped and
        // rebuilt by getDatabase with the passed dbname, but the new instance isn't returned, so
        // callers fetch it again with getDatabase.
        INSTANCE.clearAllTables();
        INSTANCE = null;
        // 清除数据库后,同时重新初始化数据库,这样可以再次像数据表中添加对象
        getDatabase(context, dbname);
    }

    // rtype selects the reset: 100 covers all tables, 50 covers the three tables behind codes 16
    // to 18, and any other value covers the single table mapped in setTableNameByTableid. uid is
    // written as comid on each rewritten Db_BenDi row.
    public void clearTableByType(Db_XsOrderDao dao, int rtype, String uid) {
        if (rtype == 100) {
//            清空所有表
            clearAllTable(dao);

            // clearAllTable has just emptied Db_BenDi through deleteBenDi, so one fresh row per id
            // in TongYong.tableArray is inserted. Each row has the Uptime, UpdateTimeB_A and
            // Duominuo fields set to "0" and the stamp and date fields empty.
            int[] array = TongYong.tableArray;
            List<Db_BenDi> db_benDis = new ArrayList<>();
            for (int i = 0; i < array.length; i++) {
                Db_BenDi db_benDi = new Db_BenDi();
                db_benDi.setId(array[i]);
                db_benDi.setUpdateTimeB_A("0");
                db_benDi.setUptimetb("0");
                db_benDi.setComid(uid);
                db_benDi.setUptimeta("0");
                db_benDi.setUptimetc("0");
                db_benDi.setDuominuo("0");

                db_benDi.setDownTimeStampA("");
                db_benDi.setDownTimeStampB("");
                db_benDi.setCompleteDateB_A("");
                db_benDi.setCompleteDateA("");
                db_benDis.add(db_benDi);
            }
            dao.insertBenDi(db_benDis);
            // Each call schedules its own background task, so the three tables are reloaded after
            // this method returns, in an order this method does not control.
            saveCityByTxt("city.txt");
            saveCityByTxt("wuliugongsi.txt");
            saveCityByTxt("yinhang.txt");

        } else if (rtype == 50) {
//            清空类别、系列、属性
            clearLeiShuXi(dao);
            // Codes 16, 17 and 18 are the ones setTableNameByTableid maps to deleteLeiBie,
            // deleteXiLie and deleteShuXing, the same three tables clearLeiShuXi empties. Unlike
            // the 100 branch, Db_BenDi is not emptied first.
            int[] array = {16, 17, 18};
            List<Db_BenDi> db_benDis = new ArrayList<>();
            for (int i = 0; i < array.length; i++) {
                Db_BenDi db_benDi = new Db_BenDi();
                db_benDi.setId(array[i]);
                db_benDi.setUpdateTimeB_A("0");
                db_benDi.setUptimetb("0");
                db_benDi.setComid(uid);
                db_benDi.setUptimeta("0");
                db_benDi.setUptimetc("0");
                db_benDi.setDuominuo("0");

                db_benDi.setDownTimeStampA("");
                db_benDi.setDownTimeStampB("");
                db_benDi.setCompleteDateB_A("");
                db_benDi.setCompleteDateA("");
                db_benDis.add(db_benDi);
            }
            dao.insertBenDi(db_benDis);
        } else {
            // Codes with no case in setTableNameByTableid, such as 6 or 15, delete nothing but
            // still have their time row reset below.
            setTableNameByTableid(dao, rtype);

            // Updates the existing Db_BenDi row for rtype in place rather than inserting one, so
            // that row must already exist.
            Db_BenDi db_benDi = dao.findMcTime(rtype);
            db_benDi.setId(rtype);
            db_benDi.setUpdateTimeB_A("0");
            db_benDi.setUptimetb("0");
            db_benDi.setComid(uid);
            db_benDi.setUptimeta("0");
            db_benDi.setUptimetc("0");
            db_benDi.setDuominuo("0");

            db_benDi.setDownTimeStampA("");
            db_benDi.setDownTimeStampB("");
            db_benDi.setCompleteDateB_A("");
            db_benDi.setCompleteDateA("");
            dao.updateTime(db_benDi);


        }

    }

    // Maps a table code to the DAO delete for that table. Codes 5, 9 and 10 also reload their rows
    // from city.txt, wuliugongsi.txt and yinhang.txt respectively, and codes with no case do
    // nothing.
    private void setTableNameByTableid(Db_XsOrderDao dao, int id) {
        switch (id) {
            case 2:
                dao.deleteUser();
                break;
            case 3:
                dao.deleteKeHu();
                break;
            case 4:
                dao.deleteProduct();
                break;
            case 5:
                dao.deleteCity();
                saveCityByTxt("city.txt");
                break;
            case 7:
                dao.deleteXsOrder();
                break;
            case 8:
                dao.deleteWlOrder();
                break;
            case 9:
                dao.deleteWl();
                saveCityByTxt("wuliugongsi.txt");
                break;
            case 10:
                dao.deleteBank();
                saveCityByTxt("yinhang.txt");
                break;
            case 11:
                dao.deleteCard();
                break;
            case 12:
                dao.deleteYhLiushui();
                break;
            case 13:
                dao.deleteKcBianDong();
                break;
            case 14:
                dao.deleteKcShuoMing();
                break;
            case 16:
                dao.deleteLeiBie();
                break;
            case 17:
                dao.deleteXiLie();
                break;
            case 18:
                dao.deleteShuXing();
                break;
            case 19:
                dao.deleteWlBianDong();
                break;
            case 20:
                dao.deleteTitle();
                break;
            case 21:
                dao.deleteShOrder();
                break;
            case 25:
                dao.deleteKeMu();
                break;
            case 29:
                dao.deleteBom();
                break;
            case 30:
                dao.deleteDelete();
                break;
            case 31:
                dao.deleteCgd();
                break;
            case 32:
                dao.deleteGys();
                break;
            case 34:
                dao.deleteWuLiuTj();
                break;

            case 35:
                dao.deleteFenBu();
                break;
            case 36:
                dao.deleteQunZu();
                break;
        }

    }

    // Besides the tables reachable by code, this also empties Db_BenDi through deleteBenDi and the
    // table behind deleteUrlPost, neither of which has a code in setTableNameByTableid.
    private void clearAllTable(Db_XsOrderDao dao) {
        dao.deleteXsOrder();
        dao.deleteUser();
        dao.deleteKeHu();
        dao.deleteProduct();
        dao.deleteCity();
        dao.deleteWl();
        dao.deleteBank();
        dao.deleteWlOrder();
        dao.deleteCard();
        dao.deleteYhLiushui();
        dao.deleteKcBianDong();
        dao.deleteKcShuoMing();
        dao.deleteLeiBie();
        dao.deleteXiLie();
        dao.deleteShuXing();
        dao.deleteWlBianDong();
        dao.deleteTitle();
        dao.deleteShOrder();
        dao.deleteKeMu();
        dao.deleteBom();
        dao.deleteDelete();
        dao.deleteCgd();
        dao.deleteGys();
        dao.deleteWuLiuTj();
        dao.deleteFenBu();
        dao.deleteBenDi();
        dao.deleteUrlPost();
        dao.deleteQunZu();
    }

    private void clearLeiShuXi(Db_XsOrderDao dao) {
        dao.deleteLeiBie();
        dao.deleteXiLie();
        dao.deleteShuXing();
    }

    // Reads the named asset as JSON on an AppThreadManager task and inserts the parsed list
    // through this instance's DAO. Only city.txt, wuliugongsi.txt and yinhang.txt are handled; any
    // other name is read and then discarded. Any failure, such as a missing asset or bad JSON, is
    // printed and dropped, leaving the just-cleared table without rows.
    public void saveCityByTxt(final String txtfile) {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                String string_json = "";
                InputStream is = null;

                try {
                    is = App.getContext().getResources().getAssets().open(txtfile);
                    string_json = getStringByInput(is);

                    if (txtfile.equals("city.txt")) {
                        List<Db_City> db_cities = new ArrayList<>();
                        // The anonymous TypeToken subclass keeps the generic type List<Db_City> at
                        // runtime, so Gson builds Db_City objects rather than maps.
                        Type listType = new TypeToken<List<Db_City>>() {
                        }.getType();
                        Gson gson = new Gson();

                        db_cities = gson.fromJson(string_json, listType);

                        db_xsOrderDao().insertCity(db_cities);
                    } else if (txtfile.equals("wuliugongsi.txt")) {
                        List<Db_WuLiu> db_wuLius = new ArrayList<>();
                        Type listType = new TypeToken<List<Db_WuLiu>>() {
                        }.getType();
                        Gson gson = new Gson();

                        db_wuLius = gson.fromJson(string_json, listType);

                        db_xsOrderDao().insertWuLiu(db_wuLius);

                    } else if (txtfile.equals("yinhang.txt")) {
                        List<Db_Bank> db_banks = new ArrayList<>();
                        Type listType = new TypeToken<List<Db_Bank>>() {
                        }.getType();
                        Gson gson = new Gson();

                        db_banks = gson.fromJson(string_json, listType);

                        db_xsOrderDao().insertBank(db_banks);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the asset stream whether parsing succeeded or
                    // threw.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    // Reads the stream as UTF-8 line by line and joins the lines with no separator, so the lines
    // "[{" and "\"id\":1}]" become [{"id":1}]. JSON survives this because newlines there are only
    // whitespace. An empty stream gives "", a read error returns the text read so far, and the
    // reader is left open for the caller to close the stream.
    public static String getStringByInput(InputStream input) {

        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(input, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(isr);
        String line = "";
        StringBuilder builder = new StringBuilder("");
        try {
            while ((line = br.readLine()) != null) {
                builder.append(line);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();

    }

    // A 1-to-2 migration whose migrate body makes no schema change.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };
}
