package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_KuCunBianDong".
*/
public class GeenDao_KuCunBianDongDao extends AbstractDao<GeenDao_KuCunBianDong, Long> {

    public static final String TABLENAME = "GeenDao_KuCunBianDong";

    /**
     * Properties of entity GeenDao_KuCunBianDong.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Comid = new Property(1, int.class, "comid", false, "comid");
        public final static Property Customerid = new Property(2, String.class, "customerid", false, "customerid");
        public final static Property Productid = new Property(3, int.class, "productid", false, "productid");
        public final static Property Id_dj = new Property(4, int.class, "id_dj", false, "id_dj");
        public final static Property Num_dj = new Property(5, String.class, "num_dj", false, "num_dj");
        public final static Property Type_dj = new Property(6, int.class, "type_dj", false, "type_dj");
        public final static Property State_dj = new Property(7, int.class, "state_dj", false, "state_dj");
        public final static Property Ywyid = new Property(8, int.class, "ywyid", false, "ywyid");
        public final static Property Senddate = new Property(9, String.class, "senddate", false, "senddate");
        public final static Property Createid = new Property(10, int.class, "createid", false, "createid");
        public final static Property Createdate = new Property(11, String.class, "createdate", false, "createdate");
        public final static Property Date_printed = new Property(12, String.class, "date_printed", false, "date_printed");
        public final static Property Updatetime = new Property(13, String.class, "updatetime", false, "updatetime");
        public final static Property Date_churuku = new Property(14, String.class, "date_churuku", false, "date_churuku");
        public final static Property Fanli_percent = new Property(15, String.class, "fanli_percent", false, "fanli_percent");
        public final static Property Price_changjia = new Property(16, String.class, "price_changjia", false, "price_changjia");
        public final static Property L1 = new Property(17, Double.class, "L1", false, "L1");
        public final static Property L2 = new Property(18, Double.class, "L2", false, "L2");
        public final static Property L3 = new Property(19, Double.class, "L3", false, "L3");
        public final static Property L4 = new Property(20, Double.class, "L4", false, "L4");
        public final static Property L5 = new Property(21, Double.class, "L5", false, "L5");
        public final static Property L6 = new Property(22, Double.class, "L6", false, "L6");
        public final static Property L7 = new Property(23, Double.class, "L7", false, "L7");
        public final static Property L8 = new Property(24, Double.class, "L8", false, "L8");
        public final static Property L9 = new Property(25, Double.class, "L9", false, "L9");
        public final static Property L10 = new Property(26, Double.class, "L10", false, "L10");
        public final static Property L11 = new Property(27, Double.class, "L11", false, "L11");
        public final static Property L12 = new Property(28, Double.class, "L12", false, "L12");
        public final static Property L13 = new Property(29, Double.class, "L13", false, "L13");
        public final static Property L14 = new Property(30, Double.class, "L14", false, "L14");
        public final static Property L15 = new Property(31, Double.class, "L15", false, "L15");
        public final static Property L16 = new Property(32, Double.class, "L16", false, "L16");
        public final static Property L17 = new Property(33, Double.class, "L17", false, "L17");
        public final static Property L18 = new Property(34, Double.class, "L18", false, "L18");
        public final static Property L19 = new Property(35, Double.class, "L19", false, "L19");
        public final static Property L20 = new Property(36, Double.class, "L20", false, "L20");
        public final static Property L21 = new Property(37, Double.class, "L21", false, "L21");
        public final static Property L22 = new Property(38, Double.class, "L22", false, "L22");
        public final static Property L23 = new Property(39, Double.class, "L23", false, "L23");
        public final static Property L24 = new Property(40, Double.class, "L24", false, "L24");
        public final static Property L25 = new Property(41, Double.class, "L25", false, "L25");
        public final static Property L26 = new Property(42, Double.class, "L26", false, "L26");
        public final static Property L27 = new Property(43, Double.class, "L27", false, "L27");
        public final static Property L28 = new Property(44, Double.class, "L28", false, "L28");
        public final static Property L29 = new Property(45, Double.class, "L29", false, "L29");
        public final static Property L30 = new Property(46, Double.class, "L30", false, "L30");
        public final static Property L31 = new Property(47, Double.class, "L31", false, "L31");
        public final static Property L32 = new Property(48, Double.class, "L32", false, "L32");
        public final static Property L33 = new Property(49, Double.class, "L33", false, "L33");
        public final static Property L34 = new Property(50, Double.class, "L34", false, "L34");
        public final static Property L35 = new Property(51, Double.class, "L35", false, "L35");
        public final static Property L36 = new Property(52, Double.class, "L36", false, "L36");
        public final static Property L37 = new Property(53, Double.class, "L37", false, "L37");
        public final static Property L38 = new Property(54, Double.class, "L38", false, "L38");
        public final static Property L39 = new Property(55, Double.class, "L39", false, "L39");
        public final static Property L40 = new Property(56, Double.class, "L40", false, "L40");
        public final static Property L41 = new Property(57, Double.class, "L41", false, "L41");
        public final static Property L42 = new Property(58, Double.class, "L42", false, "L42");
        public final static Property L43 = new Property(59, Double.class, "L43", false, "L43");
        public final static Property L44 = new Property(60, Double.class, "L44", false, "L44");
        public final static Property L45 = new Property(61, Double.class, "L45", false, "L45");
        public final static Property L46 = new Property(62, Double.class, "L46", false, "L46");
        public final static Property L47 = new Property(63, Double.class, "L47", false, "L47");
        public final static Property L48 = new Property(64, Double.class, "L48", false, "L48");
        public final static Property L49 = new Property(65, Double.class, "L49", false, "L49");
        public final static Property L50 = new Property(66, Double.class, "L50", false, "L50");
        public final static Property L51 = new Property(67, Double.class, "L51", false, "L51");
        public final static Property L52 = new Property(68, Double.class, "L52", false, "L52");
        public final static Property L53 = new Property(69, Double.class, "L53", false, "L53");
        public final static Property L54 = new Property(70, Double.class, "L54", false, "L54");
        public final static Property L55 = new Property(71, Double.class, "L55", false, "L55");
        public final static Property L56 = new Property(72, Double.class, "L56", false, "L56");
        public final static Property L57 = new Property(73, Double.class, "L57", false, "L57");
        public final static Property L58 = new Property(74, Double.class, "L58", false, "L58");
        public final static Property L59 = new Property(75, Double.class, "L59", false, "L59");
        public final static Property L60 = new Property(76, Double.class, "L60", false, "L60");
        public final static Property L61 = new Property(77, Double.class, "L61", false, "L61");
        public final static Property L62 = new Property(78, Double.class, "L62", false, "L62");
        public final static Property L63 = new Property(79, Double.class, "L63", false, "L63");
        public final static Property L64 = new Property(80, Double.class, "L64", false, "L64");
        public final static Property L65 = new Property(81, Double.class, "L65", false, "L65");
        public final static Property L66 = new Property(82, Double.class, "L66", false, "L66");
        public final static Property L67 = new Property(83, Double.class, "L67", false, "L67");
        public final static Property L68 = new Property(84, Double.class, "L68", false, "L68");
        public final static Property L69 = new Property(85, Double.class, "L69", false, "L69");
        public final static Property L70 = new Property(86, Double.class, "L70", false, "L70");
        public final static Property L71 = new Property(87, Double.class, "L71", false, "L71");
        public final static Property L72 = new Property(88, Double.class, "L72", false, "L72");
        public final static Property Unittype = new Property(89, int.class, "unittype", false, "unittype");
        public final static Property P1 = new Property(90, Double.class, "p1", false, "p1");
        public final static Property C1 = new Property(91, Double.class, "c1", false, "c1");
        public final static Property P2 = new Property(92, Double.class, "p2", false, "p2");
        public final static Property C2 = new Property(93, Double.class, "c2", false, "c2");
        public final static Property P3 = new Property(94, Double.class, "p3", false, "p3");
        public final static Property C3 = new Property(95, Double.class, "c3", false, "c3");
        public final static Property P4 = new Property(96, Double.class, "p4", false, "p4");
        public final static Property C4 = new Property(97, Double.class, "c4", false, "c4");
        public final static Property P5 = new Property(98, Double.class, "p5", false, "p5");
        public final static Property C5 = new Property(99, Double.class, "c5", false, "c5");
        public final static Property P6 = new Property(100, Double.class, "p6", false, "p6");
        public final static Property C6 = new Property(101, Double.class, "c6", false, "c6");
        public final static Property P7 = new Property(102, Double.class, "p7", false, "p7");
        public final static Property C7 = new Property(103, Double.class, "c7", false, "c7");
        public final static Property P8 = new Property(104, Double.class, "p8", false, "p8");
        public final static Property C8 = new Property(105, Double.class, "c8", false, "c8");
    }


    public GeenDao_KuCunBianDongDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_KuCunBianDongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_KuCunBianDong\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"comid\" INTEGER NOT NULL ," + // 1: comid
                "\"customerid\" TEXT," + // 2: customerid
                "\"productid\" INTEGER NOT NULL ," + // 3: productid
                "\"id_dj\" INTEGER NOT NULL ," + // 4: id_dj
                "\"num_dj\" TEXT," + // 5: num_dj
                "\"type_dj\" INTEGER NOT NULL ," + // 6: type_dj
                "\"state_dj\" INTEGER NOT NULL ," + // 7: state_dj
                "\"ywyid\" INTEGER NOT NULL ," + // 8: ywyid
                "\"senddate\" TEXT," + // 9: senddate
                "\"createid\" INTEGER NOT NULL ," + // 10: createid
                "\"createdate\" TEXT," + // 11: createdate
                "\"date_printed\" TEXT," + // 12: date_printed
                "\"updatetime\" TEXT," + // 13: updatetime
                "\"date_churuku\" TEXT," + // 14: date_churuku
                "\"fanli_percent\" TEXT," + // 15: fanli_percent
                "\"price_changjia\" TEXT," + // 16: price_changjia
                "\"L1\" REAL," + // 17: L1
                "\"L2\" REAL," + // 18: L2
                "\"L3\" REAL," + // 19: L3
                "\"L4\" REAL," + // 20: L4
                "\"L5\" REAL," + // 21: L5
                "\"L6\" REAL," + // 22: L6
                "\"L7\" REAL," + // 23: L7
                "\"L8\" REAL," + // 24: L8
                "\"L9\" REAL," + // 25: L9
                "\"L10\" REAL," + // 26: L10
                "\"L11\" REAL," + // 27: L11
                "\"L12\" REAL," + // 28: L12
                "\"L13\" REAL," + // 29: L13
                "\"L14\" REAL," + // 30: L14
                "\"L15\" REAL," + // 31: L15
                "\"L16\" REAL," + // 32: L16
                "\"L17\" REAL," + // 33: L17
                "\"L18\" REAL," + // 34: L18
                "\"L19\" REAL," + // 35: L19
                "\"L20\" REAL," + // 36: L20
                "\"L21\" REAL," + // 37: L21
                "\"L22\" REAL," + // 38: L22
                "\"L23\" REAL," + // 39: L23
                "\"L24\" REAL," + // 40: L24
                "\"L25\" REAL," + // 41: L25
                "\"L26\" REAL," + // 42: L26
                "\"L27\" REAL," + // 43: L27
                "\"L28\" REAL," + // 44: L28
                "\"L29\" REAL," + // 45: L29
                "\"L30\" REAL," + // 46: L30
                "\"L31\" REAL," + // 47: L31
                "\"L32\" REAL," + // 48: L32
                "\"L33\" REAL," + // 49: L33
                "\"L34\" REAL," + // 50: L34
                "\"L35\" REAL," + // 51: L35
                "\"L36\" REAL," + // 52: L36
                "\"L37\" REAL," + // 53: L37
                "\"L38\" REAL," + // 54: L38
                "\"L39\" REAL," + // 55: L39
                "\"L40\" REAL," + // 56: L40
                "\"L41\" REAL," + // 57: L41
                "\"L42\" REAL," + // 58: L42
                "\"L43\" REAL," + // 59: L43
                "\"L44\" REAL," + // 60: L44
                "\"L45\" REAL," + // 61: L45
                "\"L46\" REAL," + // 62: L46
                "\"L47\" REAL," + // 63: L47
                "\"L48\" REAL," + // 64: L48
                "\"L49\" REAL," + // 65: L49
                "\"L50\" REAL," + // 66: L50
                "\"L51\" REAL," + // 67: L51
                "\"L52\" REAL," + // 68: L52
                "\"L53\" REAL," + // 69: L53
                "\"L54\" REAL," + // 70: L54
                "\"L55\" REAL," + // 71: L55
                "\"L56\" REAL," + // 72: L56
                "\"L57\" REAL," + // 73: L57
                "\"L58\" REAL," + // 74: L58
                "\"L59\" REAL," + // 75: L59
                "\"L60\" REAL," + // 76: L60
                "\"L61\" REAL," + // 77: L61
                "\"L62\" REAL," + // 78: L62
                "\"L63\" REAL," + // 79: L63
                "\"L64\" REAL," + // 80: L64
                "\"L65\" REAL," + // 81: L65
                "\"L66\" REAL," + // 82: L66
                "\"L67\" REAL," + // 83: L67
                "\"L68\" REAL," + // 84: L68
                "\"L69\" REAL," + // 85: L69
                "\"L70\" REAL," + // 86: L70
                "\"L71\" REAL," + // 87: L71
                "\"L72\" REAL," + // 88: L72
                "\"unittype\" INTEGER NOT NULL ," + // 89: unittype
                "\"p1\" REAL," + // 90: p1
                "\"c1\" REAL," + // 91: c1
                "\"p2\" REAL," + // 92: p2
                "\"c2\" REAL," + // 93: c2
                "\"p3\" REAL," + // 94: p3
                "\"c3\" REAL," + // 95: c3
                "\"p4\" REAL," + // 96: p4
                "\"c4\" REAL," + // 97: c4
                "\"p5\" REAL," + // 98: p5
                "\"c5\" REAL," + // 99: c5
                "\"p6\" REAL," + // 100: p6
                "\"c6\" REAL," + // 101: c6
                "\"p7\" REAL," + // 102: p7
                "\"c7\" REAL," + // 103: c7
                "\"p8\" REAL," + // 104: p8
                "\"c8\" REAL);"); // 105: c8
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_KuCunBianDong\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_KuCunBianDong entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getComid());
 
        String customerid = entity.getCustomerid();
        if (customerid != null) {
            stmt.bindString(3, customerid);
        }
        stmt.bindLong(4, entity.getProductid());
        stmt.bindLong(5, entity.getId_dj());
 
        String num_dj = entity.getNum_dj();
        if (num_dj != null) {
            stmt.bindString(6, num_dj);
        }
        stmt.bindLong(7, entity.getType_dj());
        stmt.bindLong(8, entity.getState_dj());
        stmt.bindLong(9, entity.getYwyid());
 
        String senddate = entity.getSenddate();
        if (senddate != null) {
            stmt.bindString(10, senddate);
        }
        stmt.bindLong(11, entity.getCreateid());
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(12, createdate);
        }
 
        String date_printed = entity.getDate_printed();
        if (date_printed != null) {
            stmt.bindString(13, date_printed);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(14, updatetime);
        }
 
        String date_churuku = entity.getDate_churuku();
        if (date_churuku != null) {
            stmt.bindString(15, date_churuku);
        }
 
        String fanli_percent = entity.getFanli_percent();
        if (fanli_percent != null) {
            stmt.bindString(16, fanli_percent);
        }
 
        String price_changjia = entity.getPrice_changjia();
        if (price_changjia != null) {
            stmt.bindString(17, price_changjia);
        }
 
        Double L1 = entity.getL1();
        if (L1 != null) {
            stmt.bindDouble(18, L1);
        }
 
        Double L2 = entity.getL2();
        if (L2 != null) {
            stmt.bindDouble(19, L2);
        }
 
        Double L3 = entity.getL3();
        if (L3 != null) {
            stmt.bindDouble(20, L3);
        }
 
        Double L4 = entity.getL4();
        if (L4 != null) {
            stmt.bindDouble(21, L4);
        }
 
        Double L5 = entity.getL5();
        if (L5 != null) {
            stmt.bindDouble(22, L5);
        }
 
        Double L6 = entity.getL6();
        if (L6 != null) {
            stmt.bindDouble(23, L6);
        }
 
        Double L7 = entity.getL7();
        if (L7 != null) {
            stmt.bindDouble(24, L7);
        }
 
        Double L8 = entity.getL8();
        if (L8 != null) {
            stmt.bindDouble(25, L8);
        }
 
        Double L9 = entity.getL9();
        if (L9 != null) {
            stmt.bindDouble(26, L9);
        }
 
        Double L10 = entity.getL10();
        if (L10 != null) {
            stmt.bindDouble(27, L10);
        }
 
        Double L11 = entity.getL11();
        if (L11 != null) {
            stmt.bindDouble(28, L11);
        }
 
        Double L12 = entity.getL12();
        if (L12 != null) {
            stmt.bindDouble(29, L12);
        }
 
        Double L13 = entity.getL13();
        if (L13 != null) {
            stmt.bindDouble(30, L13);
        }
 
        Double L14 = entity.getL14();
        if (L14 != null) {
            stmt.bindDouble(31, L14);
        }
 
        Double L15 = entity.getL15();
        if (L15 != null) {
            stmt.bindDouble(32, L15);
        }
 
        Double L16 = entity.getL16();
        if (L16 != null) {
            stmt.bindDouble(33, L16);
        }
 
        Double L17 = entity.getL17();
        if (L17 != null) {
            stmt.bindDouble(34, L17);
        }
 
        Double L18 = entity.getL18();
        if (L18 != null) {
            stmt.bindDouble(35, L18);
        }
 
        Double L19 = entity.getL19();
        if (L19 != null) {
            stmt.bindDouble(36, L19);
        }
 
        Double L20 = entity.getL20();
        if (L20 != null) {
            stmt.bindDouble(37, L20);
        }
 
        Double L21 = entity.getL21();
        if (L21 != null) {
            stmt.bindDouble(38, L21);
        }
 
        Double L22 = entity.getL22();
        if (L22 != null) {
            stmt.bindDouble(39, L22);
        }
 
        Double L23 = entity.getL23();
        if (L23 != null) {
            stmt.bindDouble(40, L23);
        }
 
        Double L24 = entity.getL24();
        if (L24 != null) {
            stmt.bindDouble(41, L24);
        }
 
        Double L25 = entity.getL25();
        if (L25 != null) {
            stmt.bindDouble(42, L25);
        }
 
        Double L26 = entity.getL26();
        if (L26 != null) {
            stmt.bindDouble(43, L26);
        }
 
        Double L27 = entity.getL27();
        if (L27 != null) {
            stmt.bindDouble(44, L27);
        }
 
        Double L28 = entity.getL28();
        if (L28 != null) {
            stmt.bindDouble(45, L28);
        }
 
        Double L29 = entity.getL29();
        if (L29 != null) {
            stmt.bindDouble(46, L29);
        }
 
        Double L30 = entity.getL30();
        if (L30 != null) {
            stmt.bindDouble(47, L30);
        }
 
        Double L31 = entity.getL31();
        if (L31 != null) {
            stmt.bindDouble(48, L31);
        }
 
        Double L32 = entity.getL32();
        if (L32 != null) {
            stmt.bindDouble(49, L32);
        }
 
        Double L33 = entity.getL33();
        if (L33 != null) {
            stmt.bindDouble(50, L33);
        }
 
        Double L34 = entity.getL34();
        if (L34 != null) {
            stmt.bindDouble(51, L34);
        }
 
        Double L35 = entity.getL35();
        if (L35 != null) {
            stmt.bindDouble(52, L35);
        }
 
        Double L36 = entity.getL36();
        if (L36 != null) {
            stmt.bindDouble(53, L36);
        }
 
        Double L37 = entity.getL37();
        if (L37 != null) {
            stmt.bindDouble(54, L37);
        }
 
        Double L38 = entity.getL38();
        if (L38 != null) {
            stmt.bindDouble(55, L38);
        }
 
        Double L39 = entity.getL39();
        if (L39 != null) {
            stmt.bindDouble(56, L39);
        }
 
        Double L40 = entity.getL40();
        if (L40 != null) {
            stmt.bindDouble(57, L40);
        }
 
        Double L41 = entity.getL41();
        if (L41 != null) {
            stmt.bindDouble(58, L41);
        }
 
        Double L42 = entity.getL42();
        if (L42 != null) {
            stmt.bindDouble(59, L42);
        }
 
        Double L43 = entity.getL43();
        if (L43 != null) {
            stmt.bindDouble(60, L43);
        }
 
        Double L44 = entity.getL44();
        if (L44 != null) {
            stmt.bindDouble(61, L44);
        }
 
        Double L45 = entity.getL45();
        if (L45 != null) {
            stmt.bindDouble(62, L45);
        }
 
        Double L46 = entity.getL46();
        if (L46 != null) {
            stmt.bindDouble(63, L46);
        }
 
        Double L47 = entity.getL47();
        if (L47 != null) {
            stmt.bindDouble(64, L47);
        }
 
        Double L48 = entity.getL48();
        if (L48 != null) {
            stmt.bindDouble(65, L48);
        }
 
        Double L49 = entity.getL49();
        if (L49 != null) {
            stmt.bindDouble(66, L49);
        }
 
        Double L50 = entity.getL50();
        if (L50 != null) {
            stmt.bindDouble(67, L50);
        }
 
        Double L51 = entity.getL51();
        if (L51 != null) {
            stmt.bindDouble(68, L51);
        }
 
        Double L52 = entity.getL52();
        if (L52 != null) {
            stmt.bindDouble(69, L52);
        }
 
        Double L53 = entity.getL53();
        if (L53 != null) {
            stmt.bindDouble(70, L53);
        }
 
        Double L54 = entity.getL54();
        if (L54 != null) {
            stmt.bindDouble(71, L54);
        }
 
        Double L55 = entity.getL55();
        if (L55 != null) {
            stmt.bindDouble(72, L55);
        }
 
        Double L56 = entity.getL56();
        if (L56 != null) {
            stmt.bindDouble(73, L56);
        }
 
        Double L57 = entity.getL57();
        if (L57 != null) {
            stmt.bindDouble(74, L57);
        }
 
        Double L58 = entity.getL58();
        if (L58 != null) {
            stmt.bindDouble(75, L58);
        }
 
        Double L59 = entity.getL59();
        if (L59 != null) {
            stmt.bindDouble(76, L59);
        }
 
        Double L60 = entity.getL60();
        if (L60 != null) {
            stmt.bindDouble(77, L60);
        }
 
        Double L61 = entity.getL61();
        if (L61 != null) {
            stmt.bindDouble(78, L61);
        }
 
        Double L62 = entity.getL62();
        if (L62 != null) {
            stmt.bindDouble(79, L62);
        }
 
        Double L63 = entity.getL63();
        if (L63 != null) {
            stmt.bindDouble(80, L63);
        }
 
        Double L64 = entity.getL64();
        if (L64 != null) {
            stmt.bindDouble(81, L64);
        }
 
        Double L65 = entity.getL65();
        if (L65 != null) {
            stmt.bindDouble(82, L65);
        }
 
        Double L66 = entity.getL66();
        if (L66 != null) {
            stmt.bindDouble(83, L66);
        }
 
        Double L67 = entity.getL67();
        if (L67 != null) {
            stmt.bindDouble(84, L67);
        }
 
        Double L68 = entity.getL68();
        if (L68 != null) {
            stmt.bindDouble(85, L68);
        }
 
        Double L69 = entity.getL69();
        if (L69 != null) {
            stmt.bindDouble(86, L69);
        }
 
        Double L70 = entity.getL70();
        if (L70 != null) {
            stmt.bindDouble(87, L70);
        }
 
        Double L71 = entity.getL71();
        if (L71 != null) {
            stmt.bindDouble(88, L71);
        }
 
        Double L72 = entity.getL72();
        if (L72 != null) {
            stmt.bindDouble(89, L72);
        }
        stmt.bindLong(90, entity.getUnittype());
 
        Double p1 = entity.getP1();
        if (p1 != null) {
            stmt.bindDouble(91, p1);
        }
 
        Double c1 = entity.getC1();
        if (c1 != null) {
            stmt.bindDouble(92, c1);
        }
 
        Double p2 = entity.getP2();
        if (p2 != null) {
            stmt.bindDouble(93, p2);
        }
 
        Double c2 = entity.getC2();
        if (c2 != null) {
            stmt.bindDouble(94, c2);
        }
 
        Double p3 = entity.getP3();
        if (p3 != null) {
            stmt.bindDouble(95, p3);
        }
 
        Double c3 = entity.getC3();
        if (c3 != null) {
            stmt.bindDouble(96, c3);
        }
 
        Double p4 = entity.getP4();
        if (p4 != null) {
            stmt.bindDouble(97, p4);
        }
 
        Double c4 = entity.getC4();
        if (c4 != null) {
            stmt.bindDouble(98, c4);
        }
 
        Double p5 = entity.getP5();
        if (p5 != null) {
            stmt.bindDouble(99, p5);
        }
 
        Double c5 = entity.getC5();
        if (c5 != null) {
            stmt.bindDouble(100, c5);
        }
 
        Double p6 = entity.getP6();
        if (p6 != null) {
            stmt.bindDouble(101, p6);
        }
 
        Double c6 = entity.getC6();
        if (c6 != null) {
            stmt.bindDouble(102, c6);
        }
 
        Double p7 = entity.getP7();
        if (p7 != null) {
            stmt.bindDouble(103, p7);
        }
 
        Double c7 = entity.getC7();
        if (c7 != null) {
            stmt.bindDouble(104, c7);
        }
 
        Double p8 = entity.getP8();
        if (p8 != null) {
            stmt.bindDouble(105, p8);
        }
 
        Double c8 = entity.getC8();
        if (c8 != null) {
            stmt.bindDouble(106, c8);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_KuCunBianDong entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GeenDao_KuCunBianDong readEntity(Cursor cursor, int offset) {
        GeenDao_KuCunBianDong entity = new GeenDao_KuCunBianDong( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // comid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customerid
            cursor.getInt(offset + 3), // productid
            cursor.getInt(offset + 4), // id_dj
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // num_dj
            cursor.getInt(offset + 6), // type_dj
            cursor.getInt(offset + 7), // state_dj
            cursor.getInt(offset + 8), // ywyid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // senddate
            cursor.getInt(offset + 10), // createid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // date_printed
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updatetime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // date_churuku
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fanli_percent
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // price_changjia
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // L1
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // L2
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // L3
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // L4
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // L5
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // L6
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // L7
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // L8
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // L9
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // L10
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // L11
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // L12
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // L13
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // L14
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // L15
            cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32), // L16
            cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33), // L17
            cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34), // L18
            cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35), // L19
            cursor.isNull(offset + 36) ? null : cursor.getDouble(offset + 36), // L20
            cursor.isNull(offset + 37) ? null : cursor.getDouble(offset + 37), // L21
            cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38), // L22
            cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39), // L23
            cursor.isNull(offset + 40) ? null : cursor.getDouble(offset + 40), // L24
            cursor.isNull(offset + 41) ? null : cursor.getDouble(offset + 41), // L25
            cursor.isNull(offset + 42) ? null : cursor.getDouble(offset + 42), // L26
            cursor.isNull(offset + 43) ? null : cursor.getDouble(offset + 43), // L27
            cursor.isNull(offset + 44) ? null : cursor.getDouble(offset + 44), // L28
            cursor.isNull(offset + 45) ? null : cursor.getDouble(offset + 45), // L29
            cursor.isNull(offset + 46) ? null : cursor.getDouble(offset + 46), // L30
            cursor.isNull(offset + 47) ? null : cursor.getDouble(offset + 47), // L31
            cursor.isNull(offset + 48) ? null : cursor.getDouble(offset + 48), // L32
            cursor.isNull(offset + 49) ? null : cursor.getDouble(offset + 49), // L33
            cursor.isNull(offset + 50) ? null : cursor.getDouble(offset + 50), // L34
            cursor.isNull(offset + 51) ? null : cursor.getDouble(offset + 51), // L35
            cursor.isNull(offset + 52) ? null : cursor.getDouble(offset + 52), // L36
            cursor.isNull(offset + 53) ? null : cursor.getDouble(offset + 53), // L37
            cursor.isNull(offset + 54) ? null : cursor.getDouble(offset + 54), // L38
            cursor.isNull(offset + 55) ? null : cursor.getDouble(offset + 55), // L39
            cursor.isNull(offset + 56) ? null : cursor.getDouble(offset + 56), // L40
            cursor.isNull(offset + 57) ? null : cursor.getDouble(offset + 57), // L41
            cursor.isNull(offset + 58) ? null : cursor.getDouble(offset + 58), // L42
            cursor.isNull(offset + 59) ? null : cursor.getDouble(offset + 59), // L43
            cursor.isNull(offset + 60) ? null : cursor.getDouble(offset + 60), // L44
            cursor.isNull(offset + 61) ? null : cursor.getDouble(offset + 61), // L45
            cursor.isNull(offset + 62) ? null : cursor.getDouble(offset + 62), // L46
            cursor.isNull(offset + 63) ? null : cursor.getDouble(offset + 63), // L47
            cursor.isNull(offset + 64) ? null : cursor.getDouble(offset + 64), // L48
            cursor.isNull(offset + 65) ? null : cursor.getDouble(offset + 65), // L49
            cursor.isNull(offset + 66) ? null : cursor.getDouble(offset + 66), // L50
            cursor.isNull(offset + 67) ? null : cursor.getDouble(offset + 67), // L51
            cursor.isNull(offset + 68) ? null : cursor.getDouble(offset + 68), // L52
            cursor.isNull(offset + 69) ? null : cursor.getDouble(offset + 69), // L53
            cursor.isNull(offset + 70) ? null : cursor.getDouble(offset + 70), // L54
            cursor.isNull(offset + 71) ? null : cursor.getDouble(offset + 71), // L55
            cursor.isNull(offset + 72) ? null : cursor.getDouble(offset + 72), // L56
            cursor.isNull(offset + 73) ? null : cursor.getDouble(offset + 73), // L57
            cursor.isNull(offset + 74) ? null : cursor.getDouble(offset + 74), // L58
            cursor.isNull(offset + 75) ? null : cursor.getDouble(offset + 75), // L59
            cursor.isNull(offset + 76) ? null : cursor.getDouble(offset + 76), // L60
            cursor.isNull(offset + 77) ? null : cursor.getDouble(offset + 77), // L61
            cursor.isNull(offset + 78) ? null : cursor.getDouble(offset + 78), // L62
            cursor.isNull(offset + 79) ? null : cursor.getDouble(offset + 79), // L63
            cursor.isNull(offset + 80) ? null : cursor.getDouble(offset + 80), // L64
            cursor.isNull(offset + 81) ? null : cursor.getDouble(offset + 81), // L65
            cursor.isNull(offset + 82) ? null : cursor.getDouble(offset + 82), // L66
            cursor.isNull(offset + 83) ? null : cursor.getDouble(offset + 83), // L67
            cursor.isNull(offset + 84) ? null : cursor.getDouble(offset + 84), // L68
            cursor.isNull(offset + 85) ? null : cursor.getDouble(offset + 85), // L69
            cursor.isNull(offset + 86) ? null : cursor.getDouble(offset + 86), // L70
            cursor.isNull(offset + 87) ? null : cursor.getDouble(offset + 87), // L71
            cursor.isNull(offset + 88) ? null : cursor.getDouble(offset + 88), // L72
            cursor.getInt(offset + 89), // unittype
            cursor.isNull(offset + 90) ? null : cursor.getDouble(offset + 90), // p1
            cursor.isNull(offset + 91) ? null : cursor.getDouble(offset + 91), // c1
            cursor.isNull(offset + 92) ? null : cursor.getDouble(offset + 92), // p2
            cursor.isNull(offset + 93) ? null : cursor.getDouble(offset + 93), // c2
            cursor.isNull(offset + 94) ? null : cursor.getDouble(offset + 94), // p3
            cursor.isNull(offset + 95) ? null : cursor.getDouble(offset + 95), // c3
            cursor.isNull(offset + 96) ? null : cursor.getDouble(offset + 96), // p4
            cursor.isNull(offset + 97) ? null : cursor.getDouble(offset + 97), // c4
            cursor.isNull(offset + 98) ? null : cursor.getDouble(offset + 98), // p5
            cursor.isNull(offset + 99) ? null : cursor.getDouble(offset + 99), // c5
            cursor.isNull(offset + 100) ? null : cursor.getDouble(offset + 100), // p6
            cursor.isNull(offset + 101) ? null : cursor.getDouble(offset + 101), // c6
            cursor.isNull(offset + 102) ? null : cursor.getDouble(offset + 102), // p7
            cursor.isNull(offset + 103) ? null : cursor.getDouble(offset + 103), // c7
            cursor.isNull(offset + 104) ? null : cursor.getDouble(offset + 104), // p8
            cursor.isNull(offset + 105) ? null : cursor.getDouble(offset + 105) // c8
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_KuCunBianDong entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComid(cursor.getInt(offset + 1));
        entity.setCustomerid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductid(cursor.getInt(offset + 3));
        entity.setId_dj(cursor.getInt(offset + 4));
        entity.setNum_dj(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType_dj(cursor.getInt(offset + 6));
        entity.setState_dj(cursor.getInt(offset + 7));
        entity.setYwyid(cursor.getInt(offset + 8));
        entity.setSenddate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateid(cursor.getInt(offset + 10));
        entity.setCreatedate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDate_printed(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdatetime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDate_churuku(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFanli_percent(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPrice_changjia(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setL1(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setL2(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setL3(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setL4(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setL5(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setL6(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setL7(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setL8(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setL9(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setL10(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setL11(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setL12(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setL13(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setL14(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setL15(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setL16(cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32));
        entity.setL17(cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33));
        entity.setL18(cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34));
        entity.setL19(cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35));
        entity.setL20(cursor.isNull(offset + 36) ? null : cursor.getDouble(offset + 36));
        entity.setL21(cursor.isNull(offset + 37) ? null : cursor.getDouble(offset + 37));
        entity.setL22(cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38));
        entity.setL23(cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39));
        entity.setL24(cursor.isNull(offset + 40) ? null : cursor.getDouble(offset + 40));
        entity.setL25(cursor.isNull(offset + 41) ? null : cursor.getDouble(offset + 41));
        entity.setL26(cursor.isNull(offset + 42) ? null : cursor.getDouble(offset + 42));
        entity.setL27(cursor.isNull(offset + 43) ? null : cursor.getDouble(offset + 43));
        entity.setL28(cursor.isNull(offset + 44) ? null : cursor.getDouble(offset + 44));
        entity.setL29(cursor.isNull(offset + 45) ? null : cursor.getDouble(offset + 45));
        entity.setL30(cursor.isNull(offset + 46) ? null : cursor.getDouble(offset + 46));
        entity.setL31(cursor.isNull(offset + 47) ? null : cursor.getDouble(offset + 47));
        entity.setL32(cursor.isNull(offset + 48) ? null : cursor.getDouble(offset + 48));
        entity.setL33(cursor.isNull(offset + 49) ? null : cursor.getDouble(offset + 49));
        entity.setL34(cursor.isNull(offset + 50) ? null : cursor.getDouble(offset + 50));
        entity.setL35(cursor.isNull(offset + 51) ? null : cursor.getDouble(offset + 51));
        entity.setL36(cursor.isNull(offset + 52) ? null : cursor.getDouble(offset + 52));
        entity.setL37(cursor.isNull(offset + 53) ? null : cursor.getDouble(offset + 53));
        entity.setL38(cursor.isNull(offset + 54) ? null : cursor.getDouble(offset + 54));
        entity.setL39(cursor.isNull(offset + 55) ? null : cursor.getDouble(offset + 55));
        entity.setL40(cursor.isNull(offset + 56) ? null : cursor.getDouble(offset + 56));
        entity.setL41(cursor.isNull(offset + 57) ? null : cursor.getDouble(offset + 57));
        entity.setL42(cursor.isNull(offset + 58) ? null : cursor.getDouble(offset + 58));
        entity.setL43(cursor.isNull(offset + 59) ? null : cursor.getDouble(offset + 59));
        entity.setL44(cursor.isNull(offset + 60) ? null : cursor.getDouble(offset + 60));
        entity.setL45(cursor.isNull(offset + 61) ? null : cursor.getDouble(offset + 61));
        entity.setL46(cursor.isNull(offset + 62) ? null : cursor.getDouble(offset + 62));
        entity.setL47(cursor.isNull(offset + 63) ? null : cursor.getDouble(offset + 63));
        entity.setL48(cursor.isNull(offset + 64) ? null : cursor.getDouble(offset + 64));
        entity.setL49(cursor.isNull(offset + 65) ? null : cursor.getDouble(offset + 65));
        entity.setL50(cursor.isNull(offset + 66) ? null : cursor.getDouble(offset + 66));
        entity.setL51(cursor.isNull(offset + 67) ? null : cursor.getDouble(offset + 67));
        entity.setL52(cursor.isNull(offset + 68) ? null : cursor.getDouble(offset + 68));
        entity.setL53(cursor.isNull(offset + 69) ? null : cursor.getDouble(offset + 69));
        entity.setL54(cursor.isNull(offset + 70) ? null : cursor.getDouble(offset + 70));
        entity.setL55(cursor.isNull(offset + 71) ? null : cursor.getDouble(offset + 71));
        entity.setL56(cursor.isNull(offset + 72) ? null : cursor.getDouble(offset + 72));
        entity.setL57(cursor.isNull(offset + 73) ? null : cursor.getDouble(offset + 73));
        entity.setL58(cursor.isNull(offset + 74) ? null : cursor.getDouble(offset + 74));
        entity.setL59(cursor.isNull(offset + 75) ? null : cursor.getDouble(offset + 75));
        entity.setL60(cursor.isNull(offset + 76) ? null : cursor.getDouble(offset + 76));
        entity.setL61(cursor.isNull(offset + 77) ? null : cursor.getDouble(offset + 77));
        entity.setL62(cursor.isNull(offset + 78) ? null : cursor.getDouble(offset + 78));
        entity.setL63(cursor.isNull(offset + 79) ? null : cursor.getDouble(offset + 79));
        entity.setL64(cursor.isNull(offset + 80) ? null : cursor.getDouble(offset + 80));
        entity.setL65(cursor.isNull(offset + 81) ? null : cursor.getDouble(offset + 81));
        entity.setL66(cursor.isNull(offset + 82) ? null : cursor.getDouble(offset + 82));
        entity.setL67(cursor.isNull(offset + 83) ? null : cursor.getDouble(offset + 83));
        entity.setL68(cursor.isNull(offset + 84) ? null : cursor.getDouble(offset + 84));
        entity.setL69(cursor.isNull(offset + 85) ? null : cursor.getDouble(offset + 85));
        entity.setL70(cursor.isNull(offset + 86) ? null : cursor.getDouble(offset + 86));
        entity.setL71(cursor.isNull(offset + 87) ? null : cursor.getDouble(offset + 87));
        entity.setL72(cursor.isNull(offset + 88) ? null : cursor.getDouble(offset + 88));
        entity.setUnittype(cursor.getInt(offset + 89));
        entity.setP1(cursor.isNull(offset + 90) ? null : cursor.getDouble(offset + 90));
        entity.setC1(cursor.isNull(offset + 91) ? null : cursor.getDouble(offset + 91));
        entity.setP2(cursor.isNull(offset + 92) ? null : cursor.getDouble(offset + 92));
        entity.setC2(cursor.isNull(offset + 93) ? null : cursor.getDouble(offset + 93));
        entity.setP3(cursor.isNull(offset + 94) ? null : cursor.getDouble(offset + 94));
        entity.setC3(cursor.isNull(offset + 95) ? null : cursor.getDouble(offset + 95));
        entity.setP4(cursor.isNull(offset + 96) ? null : cursor.getDouble(offset + 96));
        entity.setC4(cursor.isNull(offset + 97) ? null : cursor.getDouble(offset + 97));
        entity.setP5(cursor.isNull(offset + 98) ? null : cursor.getDouble(offset + 98));
        entity.setC5(cursor.isNull(offset + 99) ? null : cursor.getDouble(offset + 99));
        entity.setP6(cursor.isNull(offset + 100) ? null : cursor.getDouble(offset + 100));
        entity.setC6(cursor.isNull(offset + 101) ? null : cursor.getDouble(offset + 101));
        entity.setP7(cursor.isNull(offset + 102) ? null : cursor.getDouble(offset + 102));
        entity.setC7(cursor.isNull(offset + 103) ? null : cursor.getDouble(offset + 103));
        entity.setP8(cursor.isNull(offset + 104) ? null : cursor.getDouble(offset + 104));
        entity.setC8(cursor.isNull(offset + 105) ? null : cursor.getDouble(offset + 105));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GeenDao_KuCunBianDong entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GeenDao_KuCunBianDong entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_KuCunBianDong entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
