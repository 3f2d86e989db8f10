package com.pelreren.pelreren.geendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GeenDao_Product".
*/
public class GeenDao_ProductDao extends AbstractDao<GeenDao_Product, String> {

    public static final String TABLENAME = "GeenDao_Product";

    /**
     * Properties of entity GeenDao_Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Categoryid = new Property(2, String.class, "categoryid", false, "categoryid");
        public final static Property Seriesid = new Property(3, String.class, "seriesid", false, "seriesid");
        public final static Property Attrid = new Property(4, String.class, "attrid", false, "attrid");
        public final static Property Price1 = new Property(5, String.class, "price1", false, "price1");
        public final static Property Price2 = new Property(6, String.class, "price2", false, "price2");
        public final static Property Unit1 = new Property(7, String.class, "unit1", false, "unit1");
        public final static Property Count = new Property(8, String.class, "count", false, "count");
        public final static Property Unit3 = new Property(9, String.class, "unit3", false, "unit3");
        public final static Property Unit4 = new Property(10, String.class, "unit4", false, "unit4");
        public final static Property Ftype = new Property(11, String.class, "ftype", false, "ftype");
        public final static Property Imgs = new Property(12, String.class, "imgs", false, "imgs");
        public final static Property State = new Property(13, String.class, "state", false, "state");
        public final static Property Disable = new Property(14, String.class, "disable", false, "disable");
        public final static Property Bomstate = new Property(15, String.class, "bomstate", false, "bomstate");
        public final static Property Baozhiqi = new Property(16, String.class, "baozhiqi", false, "baozhiqi");
        public final static Property Maxdays = new Property(17, String.class, "maxdays", false, "maxdays");
        public final static Property Mindays = new Property(18, String.class, "mindays", false, "mindays");
        public final static Property Rijun_chuku = new Property(19, String.class, "rijun_chuku", false, "rijun_chuku");
        public final static Property Count_djrk = new Property(20, String.class, "count_djrk", false, "count_djrk");
        public final static Property Count_qh = new Property(21, String.class, "count_qh", false, "count_qh");
        public final static Property Count_qimo_last = new Property(22, String.class, "count_qimo_last", false, "count_qimo_last");
        public final static Property Date_lastpandian = new Property(23, String.class, "date_lastpandian", false, "date_lastpandian");
        public final static Property Issc = new Property(24, String.class, "issc", false, "issc");
        public final static Property Updatetime = new Property(25, String.class, "updatetime", false, "updatetime");
        public final static Property Updatetime_product_librarydetail = new Property(26, String.class, "updatetime_product_librarydetail", false, "updatetime_product_librarydetail");
        public final static Property L1 = new Property(27, int.class, "L1", false, "L1");
        public final static Property L2 = new Property(28, int.class, "L2", false, "L2");
        public final static Property L3 = new Property(29, int.class, "L3", false, "L3");
        public final static Property L4 = new Property(30, int.class, "L4", false, "L4");
        public final static Property L5 = new Property(31, int.class, "L5", false, "L5");
        public final static Property L6 = new Property(32, int.class, "L6", false, "L6");
        public final static Property L7 = new Property(33, int.class, "L7", false, "L7");
        public final static Property L8 = new Property(34, int.class, "L8", false, "L8");
        public final static Property L9 = new Property(35, int.class, "L9", false, "L9");
        public final static Property L10 = new Property(36, int.class, "L10", false, "L10");
        public final static Property L11 = new Property(37, int.class, "L11", false, "L11");
        public final static Property L12 = new Property(38, int.class, "L12", false, "L12");
        public final static Property L13 = new Property(39, int.class, "L13", false, "L13");
        public final static Property L14 = new Property(40, int.class, "L14", false, "L14");
        public final static Property L15 = new Property(41, int.class, "L15", false, "L15");
        public final static Property L16 = new Property(42, int.class, "L16", false, "L16");
        public final static Property L17 = new Property(43, int.class, "L17", false, "L17");
        public final static Property L18 = new Property(44, int.class, "L18", false, "L18");
        public final static Property L19 = new Property(45, int.class, "L19", false, "L19");
        public final static Property L20 = new Property(46, int.class, "L20", false, "L20");
        public final static Property L21 = new Property(47, int.class, "L21", false, "L21");
        public final static Property L22 = new Property(48, int.class, "L22", false, "L22");
        public final static Property L23 = new Property(49, int.class, "L23", false, "L23");
        public final static Property L24 = new Property(50, int.class, "L24", false, "L24");
        public final static Property L25 = new Property(51, int.class, "L25", false, "L25");
        public final static Property L26 = new Property(52, int.class, "L26", false, "L26");
        public final static Property L27 = new Property(53, int.class, "L27", false, "L27");
        public final static Property L28 = new Property(54, int.class, "L28", false, "L28");
        public final static Property L29 = new Property(55, int.class, "L29", false, "L29");
        public final static Property L30 = new Property(56, int.class, "L30", false, "L30");
        public final static Property L31 = new Property(57, int.class, "L31", false, "L31");
        public final static Property L32 = new Property(58, int.class, "L32", false, "L32");
        public final static Property L33 = new Property(59, int.class, "L33", false, "L33");
        public final static Property L34 = new Property(60, int.class, "L34", false, "L34");
        public final static Property L35 = new Property(61, int.class, "L35", false, "L35");
        public final static Property L36 = new Property(62, int.class, "L36", false, "L36");
        public final static Property L37 = new Property(63, int.class, "L37", false, "L37");
        public final static Property L38 = new Property(64, int.class, "L38", false, "L38");
        public final static Property L39 = new Property(65, int.class, "L39", false, "L39");
        public final static Property L40 = new Property(66, int.class, "L40", false, "L40");
        public final static Property L41 = new Property(67, int.class, "L41", false, "L41");
        public final static Property L42 = new Property(68, int.class, "L42", false, "L42");
        public final static Property L43 = new Property(69, int.class, "L43", false, "L43");
        public final static Property L44 = new Property(70, int.class, "L44", false, "L44");
        public final static Property L45 = new Property(71, int.class, "L45", false, "L45");
        public final static Property L46 = new Property(72, int.class, "L46", false, "L46");
        public final static Property L47 = new Property(73, int.class, "L47", false, "L47");
        public final static Property L48 = new Property(74, int.class, "L48", false, "L48");
        public final static Property L49 = new Property(75, int.class, "L49", false, "L49");
        public final static Property L50 = new Property(76, int.class, "L50", false, "L50");
        public final static Property L51 = new Property(77, int.class, "L51", false, "L51");
        public final static Property L52 = new Property(78, int.class, "L52", false, "L52");
        public final static Property L53 = new Property(79, int.class, "L53", false, "L53");
        public final static Property L54 = new Property(80, int.class, "L54", false, "L54");
        public final static Property L55 = new Property(81, int.class, "L55", false, "L55");
        public final static Property L56 = new Property(82, int.class, "L56", false, "L56");
        public final static Property L57 = new Property(83, int.class, "L57", false, "L57");
        public final static Property L58 = new Property(84, int.class, "L58", false, "L58");
        public final static Property L59 = new Property(85, int.class, "L59", false, "L59");
        public final static Property L60 = new Property(86, int.class, "L60", false, "L60");
        public final static Property L61 = new Property(87, int.class, "L61", false, "L61");
        public final static Property L62 = new Property(88, int.class, "L62", false, "L62");
        public final static Property L63 = new Property(89, int.class, "L63", false, "L63");
        public final static Property L64 = new Property(90, int.class, "L64", false, "L64");
        public final static Property L65 = new Property(91, int.class, "L65", false, "L65");
        public final static Property L66 = new Property(92, int.class, "L66", false, "L66");
        public final static Property L67 = new Property(93, int.class, "L67", false, "L67");
        public final static Property L68 = new Property(94, int.class, "L68", false, "L68");
        public final static Property L69 = new Property(95, int.class, "L69", false, "L69");
        public final static Property L70 = new Property(96, int.class, "L70", false, "L70");
        public final static Property L71 = new Property(97, int.class, "L71", false, "L71");
        public final static Property L72 = new Property(98, int.class, "L72", false, "L72");
        public final static Property L1_zy = new Property(99, int.class, "L1_zy", false, "L1_zy");
        public final static Property L2_zy = new Property(100, int.class, "L2_zy", false, "L2_zy");
        public final static Property L3_zy = new Property(101, int.class, "L3_zy", false, "L3_zy");
        public final static Property L4_zy = new Property(102, int.class, "L4_zy", false, "L4_zy");
        public final static Property L5_zy = new Property(103, int.class, "L5_zy", false, "L5_zy");
        public final static Property L6_zy = new Property(104, int.class, "L6_zy", false, "L6_zy");
        public final static Property L7_zy = new Property(105, int.class, "L7_zy", false, "L7_zy");
        public final static Property L8_zy = new Property(106, int.class, "L8_zy", false, "L8_zy");
        public final static Property L9_zy = new Property(107, int.class, "L9_zy", false, "L9_zy");
        public final static Property L10_zy = new Property(108, int.class, "L10_zy", false, "L10_zy");
        public final static Property L11_zy = new Property(109, int.class, "L11_zy", false, "L11_zy");
        public final static Property L12_zy = new Property(110, int.class, "L12_zy", false, "L12_zy");
        public final static Property L13_zy = new Property(111, int.class, "L13_zy", false, "L13_zy");
        public final static Property L14_zy = new Property(112, int.class, "L14_zy", false, "L14_zy");
        public final static Property L15_zy = new Property(113, int.class, "L15_zy", false, "L15_zy");
        public final static Property L16_zy = new Property(114, int.class, "L16_zy", false, "L16_zy");
        public final static Property L17_zy = new Property(115, int.class, "L17_zy", false, "L17_zy");
        public final static Property L18_zy = new Property(116, int.class, "L18_zy", false, "L18_zy");
        public final static Property L19_zy = new Property(117, int.class, "L19_zy", false, "L19_zy");
        public final static Property L20_zy = new Property(118, int.class, "L20_zy", false, "L20_zy");
        public final static Property L21_zy = new Property(119, int.class, "L21_zy", false, "L21_zy");
        public final static Property L22_zy = new Property(120, int.class, "L22_zy", false, "L22_zy");
        public final static Property L23_zy = new Property(121, int.class, "L23_zy", false, "L23_zy");
        public final static Property L24_zy = new Property(122, int.class, "L24_zy", false, "L24_zy");
        public final static Property L25_zy = new Property(123, int.class, "L25_zy", false, "L25_zy");
        public final static Property L26_zy = new Property(124, int.class, "L26_zy", false, "L26_zy");
        public final static Property L27_zy = new Property(125, int.class, "L27_zy", false, "L27_zy");
        public final static Property L28_zy = new Property(126, int.class, "L28_zy", false, "L28_zy");
        public final static Property L29_zy = new Property(127, int.class, "L29_zy", false, "L29_zy");
        public final static Property L30_zy = new Property(128, int.class, "L30_zy", false, "L30_zy");
        public final static Property L31_zy = new Property(129, int.class, "L31_zy", false, "L31_zy");
        public final static Property L32_zy = new Property(130, int.class, "L32_zy", false, "L32_zy");
        public final static Property L33_zy = new Property(131, int.class, "L33_zy", false, "L33_zy");
        public final static Property L34_zy = new Property(132, int.class, "L34_zy", false, "L34_zy");
        public final static Property L35_zy = new Property(133, int.class, "L35_zy", false, "L35_zy");
        public final static Property L36_zy = new Property(134, int.class, "L36_zy", false, "L36_zy");
        public final static Property L37_zy = new Property(135, int.class, "L37_zy", false, "L37_zy");
        public final static Property L38_zy = new Property(136, int.class, "L38_zy", false, "L38_zy");
        public final static Property L39_zy = new Property(137, int.class, "L39_zy", false, "L39_zy");
        public final static Property L40_zy = new Property(138, int.class, "L40_zy", false, "L40_zy");
        public final static Property L41_zy = new Property(139, int.class, "L41_zy", false, "L41_zy");
        public final static Property L42_zy = new Property(140, int.class, "L42_zy", false, "L42_zy");
        public final static Property L43_zy = new Property(141, int.class, "L43_zy", false, "L43_zy");
        public final static Property L44_zy = new Property(142, int.class, "L44_zy", false, "L44_zy");
        public final static Property L45_zy = new Property(143, int.class, "L45_zy", false, "L45_zy");
        public final static Property L46_zy = new Property(144, int.class, "L46_zy", false, "L46_zy");
        public final static Property L47_zy = new Property(145, int.class, "L47_zy", false, "L47_zy");
        public final static Property L48_zy = new Property(146, int.class, "L48_zy", false, "L48_zy");
        public final static Property L49_zy = new Property(147, int.class, "L49_zy", false, "L49_zy");
        public final static Property L50_zy = new Property(148, int.class, "L50_zy", false, "L50_zy");
        public final static Property L51_zy = new Property(149, int.class, "L51_zy", false, "L51_zy");
        public final static Property L52_zy = new Property(150, int.class, "L52_zy", false, "L52_zy");
        public final static Property L53_zy = new Property(151, int.class, "L53_zy", false, "L53_zy");
        public final static Property L54_zy = new Property(152, int.class, "L54_zy", false, "L54_zy");
        public final static Property L55_zy = new Property(153, int.class, "L55_zy", false, "L55_zy");
        public final static Property L56_zy = new Property(154, int.class, "L56_zy", false, "L56_zy");
        public final static Property L57_zy = new Property(155, int.class, "L57_zy", false, "L57_zy");
        public final static Property L58_zy = new Property(156, int.class, "L58_zy", false, "L58_zy");
        public final static Property L59_zy = new Property(157, int.class, "L59_zy", false, "L59_zy");
        public final static Property L60_zy = new Property(158, int.class, "L60_zy", false, "L60_zy");
        public final static Property L61_zy = new Property(159, int.class, "L61_zy", false, "L61_zy");
        public final static Property L62_zy = new Property(160, int.class, "L62_zy", false, "L62_zy");
        public final static Property L63_zy = new Property(161, int.class, "L63_zy", false, "L63_zy");
        public final static Property L64_zy = new Property(162, int.class, "L64_zy", false, "L64_zy");
        public final static Property L65_zy = new Property(163, int.class, "L65_zy", false, "L65_zy");
        public final static Property L66_zy = new Property(164, int.class, "L66_zy", false, "L66_zy");
        public final static Property L67_zy = new Property(165, int.class, "L67_zy", false, "L67_zy");
        public final static Property L68_zy = new Property(166, int.class, "L68_zy", false, "L68_zy");
        public final static Property L69_zy = new Property(167, int.class, "L69_zy", false, "L69_zy");
        public final static Property L70_zy = new Property(168, int.class, "L70_zy", false, "L70_zy");
        public final static Property L71_zy = new Property(169, int.class, "L71_zy", false, "L71_zy");
        public final static Property L72_zy = new Property(170, int.class, "L72_zy", false, "L72_zy");
    }


    public GeenDao_ProductDao(DaoConfig config) {
        super(config);
    }
    
    public GeenDao_ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GeenDao_Product\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"categoryid\" TEXT," + // 2: categoryid
                "\"seriesid\" TEXT," + // 3: seriesid
                "\"attrid\" TEXT," + // 4: attrid
                "\"price1\" TEXT," + // 5: price1
                "\"price2\" TEXT," + // 6: price2
                "\"unit1\" TEXT," + // 7: unit1
                "\"count\" TEXT," + // 8: count
                "\"unit3\" TEXT," + // 9: unit3
                "\"unit4\" TEXT," + // 10: unit4
                "\"ftype\" TEXT," + // 11: ftype
                "\"imgs\" TEXT," + // 12: imgs
                "\"state\" TEXT," + // 13: state
                "\"disable\" TEXT," + // 14: disable
                "\"bomstate\" TEXT," + // 15: bomstate
                "\"baozhiqi\" TEXT," + // 16: baozhiqi
                "\"maxdays\" TEXT," + // 17: maxdays
                "\"mindays\" TEXT," + // 18: mindays
                "\"rijun_chuku\" TEXT," + // 19: rijun_chuku
                "\"count_djrk\" TEXT," + // 20: count_djrk
                "\"count_qh\" TEXT," + // 21: count_qh
                "\"count_qimo_last\" TEXT," + // 22: count_qimo_last
                "\"date_lastpandian\" TEXT," + // 23: date_lastpandian
                "\"issc\" TEXT," + // 24: issc
                "\"updatetime\" TEXT," + // 25: updatetime
                "\"updatetime_product_librarydetail\" TEXT," + // 26: updatetime_product_librarydetail
                "\"L1\" INTEGER NOT NULL ," + // 27: L1
                "\"L2\" INTEGER NOT NULL ," + // 28: L2
                "\"L3\" INTEGER NOT NULL ," + // 29: L3
                "\"L4\" INTEGER NOT NULL ," + // 30: L4
                "\"L5\" INTEGER NOT NULL ," + // 31: L5
                "\"L6\" INTEGER NOT NULL ," + // 32: L6
                "\"L7\" INTEGER NOT NULL ," + // 33: L7
                "\"L8\" INTEGER NOT NULL ," + // 34: L8
                "\"L9\" INTEGER NOT NULL ," + // 35: L9
                "\"L10\" INTEGER NOT NULL ," + // 36: L10
                "\"L11\" INTEGER NOT NULL ," + // 37: L11
                "\"L12\" INTEGER NOT NULL ," + // 38: L12
                "\"L13\" INTEGER NOT NULL ," + // 39: L13
                "\"L14\" INTEGER NOT NULL ," + // 40: L14
                "\"L15\" INTEGER NOT NULL ," + // 41: L15
                "\"L16\" INTEGER NOT NULL ," + // 42: L16
                "\"L17\" INTEGER NOT NULL ," + // 43: L17
                "\"L18\" INTEGER NOT NULL ," + // 44: L18
                "\"L19\" INTEGER NOT NULL ," + // 45: L19
                "\"L20\" INTEGER NOT NULL ," + // 46: L20
                "\"L21\" INTEGER NOT NULL ," + // 47: L21
                "\"L22\" INTEGER NOT NULL ," + // 48: L22
                "\"L23\" INTEGER NOT NULL ," + // 49: L23
                "\"L24\" INTEGER NOT NULL ," + // 50: L24
                "\"L25\" INTEGER NOT NULL ," + // 51: L25
                "\"L26\" INTEGER NOT NULL ," + // 52: L26
                "\"L27\" INTEGER NOT NULL ," + // 53: L27
                "\"L28\" INTEGER NOT NULL ," + // 54: L28
                "\"L29\" INTEGER NOT NULL ," + // 55: L29
                "\"L30\" INTEGER NOT NULL ," + // 56: L30
                "\"L31\" INTEGER NOT NULL ," + // 57: L31
                "\"L32\" INTEGER NOT NULL ," + // 58: L32
                "\"L33\" INTEGER NOT NULL ," + // 59: L33
                "\"L34\" INTEGER NOT NULL ," + // 60: L34
                "\"L35\" INTEGER NOT NULL ," + // 61: L35
                "\"L36\" INTEGER NOT NULL ," + // 62: L36
                "\"L37\" INTEGER NOT NULL ," + // 63: L37
                "\"L38\" INTEGER NOT NULL ," + // 64: L38
                "\"L39\" INTEGER NOT NULL ," + // 65: L39
                "\"L40\" INTEGER NOT NULL ," + // 66: L40
                "\"L41\" INTEGER NOT NULL ," + // 67: L41
                "\"L42\" INTEGER NOT NULL ," + // 68: L42
                "\"L43\" INTEGER NOT NULL ," + // 69: L43
                "\"L44\" INTEGER NOT NULL ," + // 70: L44
                "\"L45\" INTEGER NOT NULL ," + // 71: L45
                "\"L46\" INTEGER NOT NULL ," + // 72: L46
                "\"L47\" INTEGER NOT NULL ," + // 73: L47
                "\"L48\" INTEGER NOT NULL ," + // 74: L48
                "\"L49\" INTEGER NOT NULL ," + // 75: L49
                "\"L50\" INTEGER NOT NULL ," + // 76: L50
                "\"L51\" INTEGER NOT NULL ," + // 77: L51
                "\"L52\" INTEGER NOT NULL ," + // 78: L52
                "\"L53\" INTEGER NOT NULL ," + // 79: L53
                "\"L54\" INTEGER NOT NULL ," + // 80: L54
                "\"L55\" INTEGER NOT NULL ," + // 81: L55
                "\"L56\" INTEGER NOT NULL ," + // 82: L56
                "\"L57\" INTEGER NOT NULL ," + // 83: L57
                "\"L58\" INTEGER NOT NULL ," + // 84: L58
                "\"L59\" INTEGER NOT NULL ," + // 85: L59
                "\"L60\" INTEGER NOT NULL ," + // 86: L60
                "\"L61\" INTEGER NOT NULL ," + // 87: L61
                "\"L62\" INTEGER NOT NULL ," + // 88: L62
                "\"L63\" INTEGER NOT NULL ," + // 89: L63
                "\"L64\" INTEGER NOT NULL ," + // 90: L64
                "\"L65\" INTEGER NOT NULL ," + // 91: L65
                "\"L66\" INTEGER NOT NULL ," + // 92: L66
                "\"L67\" INTEGER NOT NULL ," + // 93: L67
                "\"L68\" INTEGER NOT NULL ," + // 94: L68
                "\"L69\" INTEGER NOT NULL ," + // 95: L69
                "\"L70\" INTEGER NOT NULL ," + // 96: L70
                "\"L71\" INTEGER NOT NULL ," + // 97: L71
                "\"L72\" INTEGER NOT NULL ," + // 98: L72
                "\"L1_zy\" INTEGER NOT NULL ," + // 99: L1_zy
                "\"L2_zy\" INTEGER NOT NULL ," + // 100: L2_zy
                "\"L3_zy\" INTEGER NOT NULL ," + // 101: L3_zy
                "\"L4_zy\" INTEGER NOT NULL ," + // 102: L4_zy
                "\"L5_zy\" INTEGER NOT NULL ," + // 103: L5_zy
                "\"L6_zy\" INTEGER NOT NULL ," + // 104: L6_zy
                "\"L7_zy\" INTEGER NOT NULL ," + // 105: L7_zy
                "\"L8_zy\" INTEGER NOT NULL ," + // 106: L8_zy
                "\"L9_zy\" INTEGER NOT NULL ," + // 107: L9_zy
                "\"L10_zy\" INTEGER NOT NULL ," + // 108: L10_zy
                "\"L11_zy\" INTEGER NOT NULL ," + // 109: L11_zy
                "\"L12_zy\" INTEGER NOT NULL ," + // 110: L12_zy
                "\"L13_zy\" INTEGER NOT NULL ," + // 111: L13_zy
                "\"L14_zy\" INTEGER NOT NULL ," + // 112: L14_zy
                "\"L15_zy\" INTEGER NOT NULL ," + // 113: L15_zy
                "\"L16_zy\" INTEGER NOT NULL ," + // 114: L16_zy
                "\"L17_zy\" INTEGER NOT NULL ," + // 115: L17_zy
                "\"L18_zy\" INTEGER NOT NULL ," + // 116: L18_zy
                "\"L19_zy\" INTEGER NOT NULL ," + // 117: L19_zy
                "\"L20_zy\" INTEGER NOT NULL ," + // 118: L20_zy
                "\"L21_zy\" INTEGER NOT NULL ," + // 119: L21_zy
                "\"L22_zy\" INTEGER NOT NULL ," + // 120: L22_zy
                "\"L23_zy\" INTEGER NOT NULL ," + // 121: L23_zy
                "\"L24_zy\" INTEGER NOT NULL ," + // 122: L24_zy
                "\"L25_zy\" INTEGER NOT NULL ," + // 123: L25_zy
                "\"L26_zy\" INTEGER NOT NULL ," + // 124: L26_zy
                "\"L27_zy\" INTEGER NOT NULL ," + // 125: L27_zy
                "\"L28_zy\" INTEGER NOT NULL ," + // 126: L28_zy
                "\"L29_zy\" INTEGER NOT NULL ," + // 127: L29_zy
                "\"L30_zy\" INTEGER NOT NULL ," + // 128: L30_zy
                "\"L31_zy\" INTEGER NOT NULL ," + // 129: L31_zy
                "\"L32_zy\" INTEGER NOT NULL ," + // 130: L32_zy
                "\"L33_zy\" INTEGER NOT NULL ," + // 131: L33_zy
                "\"L34_zy\" INTEGER NOT NULL ," + // 132: L34_zy
                "\"L35_zy\" INTEGER NOT NULL ," + // 133: L35_zy
                "\"L36_zy\" INTEGER NOT NULL ," + // 134: L36_zy
                "\"L37_zy\" INTEGER NOT NULL ," + // 135: L37_zy
                "\"L38_zy\" INTEGER NOT NULL ," + // 136: L38_zy
                "\"L39_zy\" INTEGER NOT NULL ," + // 137: L39_zy
                "\"L40_zy\" INTEGER NOT NULL ," + // 138: L40_zy
                "\"L41_zy\" INTEGER NOT NULL ," + // 139: L41_zy
                "\"L42_zy\" INTEGER NOT NULL ," + // 140: L42_zy
                "\"L43_zy\" INTEGER NOT NULL ," + // 141: L43_zy
                "\"L44_zy\" INTEGER NOT NULL ," + // 142: L44_zy
                "\"L45_zy\" INTEGER NOT NULL ," + // 143: L45_zy
                "\"L46_zy\" INTEGER NOT NULL ," + // 144: L46_zy
                "\"L47_zy\" INTEGER NOT NULL ," + // 145: L47_zy
                "\"L48_zy\" INTEGER NOT NULL ," + // 146: L48_zy
                "\"L49_zy\" INTEGER NOT NULL ," + // 147: L49_zy
                "\"L50_zy\" INTEGER NOT NULL ," + // 148: L50_zy
                "\"L51_zy\" INTEGER NOT NULL ," + // 149: L51_zy
                "\"L52_zy\" INTEGER NOT NULL ," + // 150: L52_zy
                "\"L53_zy\" INTEGER NOT NULL ," + // 151: L53_zy
                "\"L54_zy\" INTEGER NOT NULL ," + // 152: L54_zy
                "\"L55_zy\" INTEGER NOT NULL ," + // 153: L55_zy
                "\"L56_zy\" INTEGER NOT NULL ," + // 154: L56_zy
                "\"L57_zy\" INTEGER NOT NULL ," + // 155: L57_zy
                "\"L58_zy\" INTEGER NOT NULL ," + // 156: L58_zy
                "\"L59_zy\" INTEGER NOT NULL ," + // 157: L59_zy
                "\"L60_zy\" INTEGER NOT NULL ," + // 158: L60_zy
                "\"L61_zy\" INTEGER NOT NULL ," + // 159: L61_zy
                "\"L62_zy\" INTEGER NOT NULL ," + // 160: L62_zy
                "\"L63_zy\" INTEGER NOT NULL ," + // 161: L63_zy
                "\"L64_zy\" INTEGER NOT NULL ," + // 162: L64_zy
                "\"L65_zy\" INTEGER NOT NULL ," + // 163: L65_zy
                "\"L66_zy\" INTEGER NOT NULL ," + // 164: L66_zy
                "\"L67_zy\" INTEGER NOT NULL ," + // 165: L67_zy
                "\"L68_zy\" INTEGER NOT NULL ," + // 166: L68_zy
                "\"L69_zy\" INTEGER NOT NULL ," + // 167: L69_zy
                "\"L70_zy\" INTEGER NOT NULL ," + // 168: L70_zy
                "\"L71_zy\" INTEGER NOT NULL ," + // 169: L71_zy
                "\"L72_zy\" INTEGER NOT NULL);"); // 170: L72_zy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GeenDao_Product\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeenDao_Product entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String categoryid = entity.getCategoryid();
        if (categoryid != null) {
            stmt.bindString(3, categoryid);
        }
 
        String seriesid = entity.getSeriesid();
        if (seriesid != null) {
            stmt.bindString(4, seriesid);
        }
 
        String attrid = entity.getAttrid();
        if (attrid != null) {
            stmt.bindString(5, attrid);
        }
 
        String price1 = entity.getPrice1();
        if (price1 != null) {
            stmt.bindString(6, price1);
        }
 
        String price2 = entity.getPrice2();
        if (price2 != null) {
            stmt.bindString(7, price2);
        }
 
        String unit1 = entity.getUnit1();
        if (unit1 != null) {
            stmt.bindString(8, unit1);
        }
 
        String count = entity.getCount();
        if (count != null) {
            stmt.bindString(9, count);
        }
 
        String unit3 = entity.getUnit3();
        if (unit3 != null) {
            stmt.bindString(10, unit3);
        }
 
        String unit4 = entity.getUnit4();
        if (unit4 != null) {
            stmt.bindString(11, unit4);
        }
 
        String ftype = entity.getFtype();
        if (ftype != null) {
            stmt.bindString(12, ftype);
        }
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(13, imgs);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(14, state);
        }
 
        String disable = entity.getDisable();
        if (disable != null) {
            stmt.bindString(15, disable);
        }
 
        String bomstate = entity.getBomstate();
        if (bomstate != null) {
            stmt.bindString(16, bomstate);
        }
 
        String baozhiqi = entity.getBaozhiqi();
        if (baozhiqi != null) {
            stmt.bindString(17, baozhiqi);
        }
 
        String maxdays = entity.getMaxdays();
        if (maxdays != null) {
            stmt.bindString(18, maxdays);
        }
 
        String mindays = entity.getMindays();
        if (mindays != null) {
            stmt.bindString(19, mindays);
        }
 
        String rijun_chuku = entity.getRijun_chuku();
        if (rijun_chuku != null) {
            stmt.bindString(20, rijun_chuku);
        }
 
        String count_djrk = entity.getCount_djrk();
        if (count_djrk != null) {
            stmt.bindString(21, count_djrk);
        }
 
        String count_qh = entity.getCount_qh();
        if (count_qh != null) {
            stmt.bindString(22, count_qh);
        }
 
        String count_qimo_last = entity.getCount_qimo_last();
        if (count_qimo_last != null) {
            stmt.bindString(23, count_qimo_last);
        }
 
        String date_lastpandian = entity.getDate_lastpandian();
        if (date_lastpandian != null) {
            stmt.bindString(24, date_lastpandian);
        }
 
        String issc = entity.getIssc();
        if (issc != null) {
            stmt.bindString(25, issc);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(26, updatetime);
        }
 
        String updatetime_product_librarydetail = entity.getUpdatetime_product_librarydetail();
        if (updatetime_product_librarydetail != null) {
            stmt.bindString(27, updatetime_product_librarydetail);
        }
        stmt.bindLong(28, entity.getL1());
        stmt.bindLong(29, entity.getL2());
        stmt.bindLong(30, entity.getL3());
        stmt.bindLong(31, entity.getL4());
        stmt.bindLong(32, entity.getL5());
        stmt.bindLong(33, entity.getL6());
        stmt.bindLong(34, entity.getL7());
        stmt.bindLong(35, entity.getL8());
        stmt.bindLong(36, entity.getL9());
        stmt.bindLong(37, entity.getL10());
        stmt.bindLong(38, entity.getL11());
        stmt.bindLong(39, entity.getL12());
        stmt.bindLong(40, entity.getL13());
        stmt.bindLong(41, entity.getL14());
        stmt.bindLong(42, entity.getL15());
        stmt.bindLong(43, entity.getL16());
        stmt.bindLong(44, entity.getL17());
        stmt.bindLong(45, entity.getL18());
        stmt.bindLong(46, entity.getL19());
        stmt.bindLong(47, entity.getL20());
        stmt.bindLong(48, entity.getL21());
        stmt.bindLong(49, entity.getL22());
        stmt.bindLong(50, entity.getL23());
        stmt.bindLong(51, entity.getL24());
        stmt.bindLong(52, entity.getL25());
        stmt.bindLong(53, entity.getL26());
        stmt.bindLong(54, entity.getL27());
        stmt.bindLong(55, entity.getL28());
        stmt.bindLong(56, entity.getL29());
        stmt.bindLong(57, entity.getL30());
        stmt.bindLong(58, entity.getL31());
        stmt.bindLong(59, entity.getL32());
        stmt.bindLong(60, entity.getL33());
        stmt.bindLong(61, entity.getL34());
        stmt.bindLong(62, entity.getL35());
        stmt.bindLong(63, entity.getL36());
        stmt.bindLong(64, entity.getL37());
        stmt.bindLong(65, entity.getL38());
        stmt.bindLong(66, entity.getL39());
        stmt.bindLong(67, entity.getL40());
        stmt.bindLong(68, entity.getL41());
        stmt.bindLong(69, entity.getL42());
        stmt.bindLong(70, entity.getL43());
        stmt.bindLong(71, entity.getL44());
        stmt.bindLong(72, entity.getL45());
        stmt.bindLong(73, entity.getL46());
        stmt.bindLong(74, entity.getL47());
        stmt.bindLong(75, entity.getL48());
        stmt.bindLong(76, entity.getL49());
        stmt.bindLong(77, entity.getL50());
        stmt.bindLong(78, entity.getL51());
        stmt.bindLong(79, entity.getL52());
        stmt.bindLong(80, entity.getL53());
        stmt.bindLong(81, entity.getL54());
        stmt.bindLong(82, entity.getL55());
        stmt.bindLong(83, entity.getL56());
        stmt.bindLong(84, entity.getL57());
        stmt.bindLong(85, entity.getL58());
        stmt.bindLong(86, entity.getL59());
        stmt.bindLong(87, entity.getL60());
        stmt.bindLong(88, entity.getL61());
        stmt.bindLong(89, entity.getL62());
        stmt.bindLong(90, entity.getL63());
        stmt.bindLong(91, entity.getL64());
        stmt.bindLong(92, entity.getL65());
        stmt.bindLong(93, entity.getL66());
        stmt.bindLong(94, entity.getL67());
        stmt.bindLong(95, entity.getL68());
        stmt.bindLong(96, entity.getL69());
        stmt.bindLong(97, entity.getL70());
        stmt.bindLong(98, entity.getL71());
        stmt.bindLong(99, entity.getL72());
        stmt.bindLong(100, entity.getL1_zy());
        stmt.bindLong(101, entity.getL2_zy());
        stmt.bindLong(102, entity.getL3_zy());
        stmt.bindLong(103, entity.getL4_zy());
        stmt.bindLong(104, entity.getL5_zy());
        stmt.bindLong(105, entity.getL6_zy());
        stmt.bindLong(106, entity.getL7_zy());
        stmt.bindLong(107, entity.getL8_zy());
        stmt.bindLong(108, entity.getL9_zy());
        stmt.bindLong(109, entity.getL10_zy());
        stmt.bindLong(110, entity.getL11_zy());
        stmt.bindLong(111, entity.getL12_zy());
        stmt.bindLong(112, entity.getL13_zy());
        stmt.bindLong(113, entity.getL14_zy());
        stmt.bindLong(114, entity.getL15_zy());
        stmt.bindLong(115, entity.getL16_zy());
        stmt.bindLong(116, entity.getL17_zy());
        stmt.bindLong(117, entity.getL18_zy());
        stmt.bindLong(118, entity.getL19_zy());
        stmt.bindLong(119, entity.getL20_zy());
        stmt.bindLong(120, entity.getL21_zy());
        stmt.bindLong(121, entity.getL22_zy());
        stmt.bindLong(122, entity.getL23_zy());
        stmt.bindLong(123, entity.getL24_zy());
        stmt.bindLong(124, entity.getL25_zy());
        stmt.bindLong(125, entity.getL26_zy());
        stmt.bindLong(126, entity.getL27_zy());
        stmt.bindLong(127, entity.getL28_zy());
        stmt.bindLong(128, entity.getL29_zy());
        stmt.bindLong(129, entity.getL30_zy());
        stmt.bindLong(130, entity.getL31_zy());
        stmt.bindLong(131, entity.getL32_zy());
        stmt.bindLong(132, entity.getL33_zy());
        stmt.bindLong(133, entity.getL34_zy());
        stmt.bindLong(134, entity.getL35_zy());
        stmt.bindLong(135, entity.getL36_zy());
        stmt.bindLong(136, entity.getL37_zy());
        stmt.bindLong(137, entity.getL38_zy());
        stmt.bindLong(138, entity.getL39_zy());
        stmt.bindLong(139, entity.getL40_zy());
        stmt.bindLong(140, entity.getL41_zy());
        stmt.bindLong(141, entity.getL42_zy());
        stmt.bindLong(142, entity.getL43_zy());
        stmt.bindLong(143, entity.getL44_zy());
        stmt.bindLong(144, entity.getL45_zy());
        stmt.bindLong(145, entity.getL46_zy());
        stmt.bindLong(146, entity.getL47_zy());
        stmt.bindLong(147, entity.getL48_zy());
        stmt.bindLong(148, entity.getL49_zy());
        stmt.bindLong(149, entity.getL50_zy());
        stmt.bindLong(150, entity.getL51_zy());
        stmt.bindLong(151, entity.getL52_zy());
        stmt.bindLong(152, entity.getL53_zy());
        stmt.bindLong(153, entity.getL54_zy());
        stmt.bindLong(154, entity.getL55_zy());
        stmt.bindLong(155, entity.getL56_zy());
        stmt.bindLong(156, entity.getL57_zy());
        stmt.bindLong(157, entity.getL58_zy());
        stmt.bindLong(158, entity.getL59_zy());
        stmt.bindLong(159, entity.getL60_zy());
        stmt.bindLong(160, entity.getL61_zy());
        stmt.bindLong(161, entity.getL62_zy());
        stmt.bindLong(162, entity.getL63_zy());
        stmt.bindLong(163, entity.getL64_zy());
        stmt.bindLong(164, entity.getL65_zy());
        stmt.bindLong(165, entity.getL66_zy());
        stmt.bindLong(166, entity.getL67_zy());
        stmt.bindLong(167, entity.getL68_zy());
        stmt.bindLong(168, entity.getL69_zy());
        stmt.bindLong(169, entity.getL70_zy());
        stmt.bindLong(170, entity.getL71_zy());
        stmt.bindLong(171, entity.getL72_zy());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeenDao_Product entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GeenDao_Product readEntity(Cursor cursor, int offset) {
        GeenDao_Product entity = new GeenDao_Product( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // seriesid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attrid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // price1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unit1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // count
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // unit3
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // unit4
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ftype
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // imgs
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // state
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // disable
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // bomstate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // baozhiqi
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // maxdays
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // mindays
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // rijun_chuku
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // count_djrk
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // count_qh
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // count_qimo_last
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // date_lastpandian
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // issc
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // updatetime
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // updatetime_product_librarydetail
            cursor.getInt(offset + 27), // L1
            cursor.getInt(offset + 28), // L2
            cursor.getInt(offset + 29), // L3
            cursor.getInt(offset + 30), // L4
            cursor.getInt(offset + 31), // L5
            cursor.getInt(offset + 32), // L6
            cursor.getInt(offset + 33), // L7
            cursor.getInt(offset + 34), // L8
            cursor.getInt(offset + 35), // L9
            cursor.getInt(offset + 36), // L10
            cursor.getInt(offset + 37), // L11
            cursor.getInt(offset + 38), // L12
            cursor.getInt(offset + 39), // L13
            cursor.getInt(offset + 40), // L14
            cursor.getInt(offset + 41), // L15
            cursor.getInt(offset + 42), // L16
            cursor.getInt(offset + 43), // L17
            cursor.getInt(offset + 44), // L18
            cursor.getInt(offset + 45), // L19
            cursor.getInt(offset + 46), // L20
            cursor.getInt(offset + 47), // L21
            cursor.getInt(offset + 48), // L22
            cursor.getInt(offset + 49), // L23
            cursor.getInt(offset + 50), // L24
            cursor.getInt(offset + 51), // L25
            cursor.getInt(offset + 52), // L26
            cursor.getInt(offset + 53), // L27
            cursor.getInt(offset + 54), // L28
            cursor.getInt(offset + 55), // L29
            cursor.getInt(offset + 56), // L30
            cursor.getInt(offset + 57), // L31
            cursor.getInt(offset + 58), // L32
            cursor.getInt(offset + 59), // L33
            cursor.getInt(offset + 60), // L34
            cursor.getInt(offset + 61), // L35
            cursor.getInt(offset + 62), // L36
            cursor.getInt(offset + 63), // L37
            cursor.getInt(offset + 64), // L38
            cursor.getInt(offset + 65), // L39
            cursor.getInt(offset + 66), // L40
            cursor.getInt(offset + 67), // L41
            cursor.getInt(offset + 68), // L42
            cursor.getInt(offset + 69), // L43
            cursor.getInt(offset + 70), // L44
            cursor.getInt(offset + 71), // L45
            cursor.getInt(offset + 72), // L46
            cursor.getInt(offset + 73), // L47
            cursor.getInt(offset + 74), // L48
            cursor.getInt(offset + 75), // L49
            cursor.getInt(offset + 76), // L50
            cursor.getInt(offset + 77), // L51
            cursor.getInt(offset + 78), // L52
            cursor.getInt(offset + 79), // L53
            cursor.getInt(offset + 80), // L54
            cursor.getInt(offset + 81), // L55
            cursor.getInt(offset + 82), // L56
            cursor.getInt(offset + 83), // L57
            cursor.getInt(offset + 84), // L58
            cursor.getInt(offset + 85), // L59
            cursor.getInt(offset + 86), // L60
            cursor.getInt(offset + 87), // L61
            cursor.getInt(offset + 88), // L62
            cursor.getInt(offset + 89), // L63
            cursor.getInt(offset + 90), // L64
            cursor.getInt(offset + 91), // L65
            cursor.getInt(offset + 92), // L66
            cursor.getInt(offset + 93), // L67
            cursor.getInt(offset + 94), // L68
            cursor.getInt(offset + 95), // L69
            cursor.getInt(offset + 96), // L70
            cursor.getInt(offset + 97), // L71
            cursor.getInt(offset + 98), // L72
            cursor.getInt(offset + 99), // L1_zy
            cursor.getInt(offset + 100), // L2_zy
            cursor.getInt(offset + 101), // L3_zy
            cursor.getInt(offset + 102), // L4_zy
            cursor.getInt(offset + 103), // L5_zy
            cursor.getInt(offset + 104), // L6_zy
            cursor.getInt(offset + 105), // L7_zy
            cursor.getInt(offset + 106), // L8_zy
            cursor.getInt(offset + 107), // L9_zy
            cursor.getInt(offset + 108), // L10_zy
            cursor.getInt(offset + 109), // L11_zy
            cursor.getInt(offset + 110), // L12_zy
            cursor.getInt(offset + 111), // L13_zy
            cursor.getInt(offset + 112), // L14_zy
            cursor.getInt(offset + 113), // L15_zy
            cursor.getInt(offset + 114), // L16_zy
            cursor.getInt(offset + 115), // L17_zy
            cursor.getInt(offset + 116), // L18_zy
            cursor.getInt(offset + 117), // L19_zy
            cursor.getInt(offset + 118), // L20_zy
            cursor.getInt(offset + 119), // L21_zy
            cursor.getInt(offset + 120), // L22_zy
            cursor.getInt(offset + 121), // L23_zy
            cursor.getInt(offset + 122), // L24_zy
            cursor.getInt(offset + 123), // L25_zy
            cursor.getInt(offset + 124), // L26_zy
            cursor.getInt(offset + 125), // L27_zy
            cursor.getInt(offset + 126), // L28_zy
            cursor.getInt(offset + 127), // L29_zy
            cursor.getInt(offset + 128), // L30_zy
            cursor.getInt(offset + 129), // L31_zy
            cursor.getInt(offset + 130), // L32_zy
            cursor.getInt(offset + 131), // L33_zy
            cursor.getInt(offset + 132), // L34_zy
            cursor.getInt(offset + 133), // L35_zy
            cursor.getInt(offset + 134), // L36_zy
            cursor.getInt(offset + 135), // L37_zy
            cursor.getInt(offset + 136), // L38_zy
            cursor.getInt(offset + 137), // L39_zy
            cursor.getInt(offset + 138), // L40_zy
            cursor.getInt(offset + 139), // L41_zy
            cursor.getInt(offset + 140), // L42_zy
            cursor.getInt(offset + 141), // L43_zy
            cursor.getInt(offset + 142), // L44_zy
            cursor.getInt(offset + 143), // L45_zy
            cursor.getInt(offset + 144), // L46_zy
            cursor.getInt(offset + 145), // L47_zy
            cursor.getInt(offset + 146), // L48_zy
            cursor.getInt(offset + 147), // L49_zy
            cursor.getInt(offset + 148), // L50_zy
            cursor.getInt(offset + 149), // L51_zy
            cursor.getInt(offset + 150), // L52_zy
            cursor.getInt(offset + 151), // L53_zy
            cursor.getInt(offset + 152), // L54_zy
            cursor.getInt(offset + 153), // L55_zy
            cursor.getInt(offset + 154), // L56_zy
            cursor.getInt(offset + 155), // L57_zy
            cursor.getInt(offset + 156), // L58_zy
            cursor.getInt(offset + 157), // L59_zy
            cursor.getInt(offset + 158), // L60_zy
            cursor.getInt(offset + 159), // L61_zy
            cursor.getInt(offset + 160), // L62_zy
            cursor.getInt(offset + 161), // L63_zy
            cursor.getInt(offset + 162), // L64_zy
            cursor.getInt(offset + 163), // L65_zy
            cursor.getInt(offset + 164), // L66_zy
            cursor.getInt(offset + 165), // L67_zy
            cursor.getInt(offset + 166), // L68_zy
            cursor.getInt(offset + 167), // L69_zy
            cursor.getInt(offset + 168), // L70_zy
            cursor.getInt(offset + 169), // L71_zy
            cursor.getInt(offset + 170) // L72_zy
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeenDao_Product entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeriesid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttrid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnit1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnit3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnit4(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFtype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImgs(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDisable(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBomstate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBaozhiqi(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMaxdays(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMindays(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRijun_chuku(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCount_djrk(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCount_qh(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCount_qimo_last(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDate_lastpandian(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIssc(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUpdatetime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUpdatetime_product_librarydetail(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setL1(cursor.getInt(offset + 27));
        entity.setL2(cursor.getInt(offset + 28));
        entity.setL3(cursor.getInt(offset + 29));
        entity.setL4(cursor.getInt(offset + 30));
        entity.setL5(cursor.getInt(offset + 31));
        entity.setL6(cursor.getInt(offset + 32));
        entity.setL7(cursor.getInt(offset + 33));
        entity.setL8(cursor.getInt(offset + 34));
        entity.setL9(cursor.getInt(offset + 35));
        entity.setL10(cursor.getInt(offset + 36));
        entity.setL11(cursor.getInt(offset + 37));
        entity.setL12(cursor.getInt(offset + 38));
        entity.setL13(cursor.getInt(offset + 39));
        entity.setL14(cursor.getInt(offset + 40));
        entity.setL15(cursor.getInt(offset + 41));
        entity.setL16(cursor.getInt(offset + 42));
        entity.setL17(cursor.getInt(offset + 43));
        entity.setL18(cursor.getInt(offset + 44));
        entity.setL19(cursor.getInt(offset + 45));
        entity.setL20(cursor.getInt(offset + 46));
        entity.setL21(cursor.getInt(offset + 47));
        entity.setL22(cursor.getInt(offset + 48));
        entity.setL23(cursor.getInt(offset + 49));
        entity.setL24(cursor.getInt(offset + 50));
        entity.setL25(cursor.getInt(offset + 51));
        entity.setL26(cursor.getInt(offset + 52));
        entity.setL27(cursor.getInt(offset + 53));
        entity.setL28(cursor.getInt(offset + 54));
        entity.setL29(cursor.getInt(offset + 55));
        entity.setL30(cursor.getInt(offset + 56));
        entity.setL31(cursor.getInt(offset + 57));
        entity.setL32(cursor.getInt(offset + 58));
        entity.setL33(cursor.getInt(offset + 59));
        entity.setL34(cursor.getInt(offset + 60));
        entity.setL35(cursor.getInt(offset + 61));
        entity.setL36(cursor.getInt(offset + 62));
        entity.setL37(cursor.getInt(offset + 63));
        entity.setL38(cursor.getInt(offset + 64));
        entity.setL39(cursor.getInt(offset + 65));
        entity.setL40(cursor.getInt(offset + 66));
        entity.setL41(cursor.getInt(offset + 67));
        entity.setL42(cursor.getInt(offset + 68));
        entity.setL43(cursor.getInt(offset + 69));
        entity.setL44(cursor.getInt(offset + 70));
        entity.setL45(cursor.getInt(offset + 71));
        entity.setL46(cursor.getInt(offset + 72));
        entity.setL47(cursor.getInt(offset + 73));
        entity.setL48(cursor.getInt(offset + 74));
        entity.setL49(cursor.getInt(offset + 75));
        entity.setL50(cursor.getInt(offset + 76));
        entity.setL51(cursor.getInt(offset + 77));
        entity.setL52(cursor.getInt(offset + 78));
        entity.setL53(cursor.getInt(offset + 79));
        entity.setL54(cursor.getInt(offset + 80));
        entity.setL55(cursor.getInt(offset + 81));
        entity.setL56(cursor.getInt(offset + 82));
        entity.setL57(cursor.getInt(offset + 83));
        entity.setL58(cursor.getInt(offset + 84));
        entity.setL59(cursor.getInt(offset + 85));
        entity.setL60(cursor.getInt(offset + 86));
        entity.setL61(cursor.getInt(offset + 87));
        entity.setL62(cursor.getInt(offset + 88));
        entity.setL63(cursor.getInt(offset + 89));
        entity.setL64(cursor.getInt(offset + 90));
        entity.setL65(cursor.getInt(offset + 91));
        entity.setL66(cursor.getInt(offset + 92));
        entity.setL67(cursor.getInt(offset + 93));
        entity.setL68(cursor.getInt(offset + 94));
        entity.setL69(cursor.getInt(offset + 95));
        entity.setL70(cursor.getInt(offset + 96));
        entity.setL71(cursor.getInt(offset + 97));
        entity.setL72(cursor.getInt(offset + 98));
        entity.setL1_zy(cursor.getInt(offset + 99));
        entity.setL2_zy(cursor.getInt(offset + 100));
        entity.setL3_zy(cursor.getInt(offset + 101));
        entity.setL4_zy(cursor.getInt(offset + 102));
        entity.setL5_zy(cursor.getInt(offset + 103));
        entity.setL6_zy(cursor.getInt(offset + 104));
        entity.setL7_zy(cursor.getInt(offset + 105));
        entity.setL8_zy(cursor.getInt(offset + 106));
        entity.setL9_zy(cursor.getInt(offset + 107));
        entity.setL10_zy(cursor.getInt(offset + 108));
        entity.setL11_zy(cursor.getInt(offset + 109));
        entity.setL12_zy(cursor.getInt(offset + 110));
        entity.setL13_zy(cursor.getInt(offset + 111));
        entity.setL14_zy(cursor.getInt(offset + 112));
        entity.setL15_zy(cursor.getInt(offset + 113));
        entity.setL16_zy(cursor.getInt(offset + 114));
        entity.setL17_zy(cursor.getInt(offset + 115));
        entity.setL18_zy(cursor.getInt(offset + 116));
        entity.setL19_zy(cursor.getInt(offset + 117));
        entity.setL20_zy(cursor.getInt(offset + 118));
        entity.setL21_zy(cursor.getInt(offset + 119));
        entity.setL22_zy(cursor.getInt(offset + 120));
        entity.setL23_zy(cursor.getInt(offset + 121));
        entity.setL24_zy(cursor.getInt(offset + 122));
        entity.setL25_zy(cursor.getInt(offset + 123));
        entity.setL26_zy(cursor.getInt(offset + 124));
        entity.setL27_zy(cursor.getInt(offset + 125));
        entity.setL28_zy(cursor.getInt(offset + 126));
        entity.setL29_zy(cursor.getInt(offset + 127));
        entity.setL30_zy(cursor.getInt(offset + 128));
        entity.setL31_zy(cursor.getInt(offset + 129));
        entity.setL32_zy(cursor.getInt(offset + 130));
        entity.setL33_zy(cursor.getInt(offset + 131));
        entity.setL34_zy(cursor.getInt(offset + 132));
        entity.setL35_zy(cursor.getInt(offset + 133));
        entity.setL36_zy(cursor.getInt(offset + 134));
        entity.setL37_zy(cursor.getInt(offset + 135));
        entity.setL38_zy(cursor.getInt(offset + 136));
        entity.setL39_zy(cursor.getInt(offset + 137));
        entity.setL40_zy(cursor.getInt(offset + 138));
        entity.setL41_zy(cursor.getInt(offset + 139));
        entity.setL42_zy(cursor.getInt(offset + 140));
        entity.setL43_zy(cursor.getInt(offset + 141));
        entity.setL44_zy(cursor.getInt(offset + 142));
        entity.setL45_zy(cursor.getInt(offset + 143));
        entity.setL46_zy(cursor.getInt(offset + 144));
        entity.setL47_zy(cursor.getInt(offset + 145));
        entity.setL48_zy(cursor.getInt(offset + 146));
        entity.setL49_zy(cursor.getInt(offset + 147));
        entity.setL50_zy(cursor.getInt(offset + 148));
        entity.setL51_zy(cursor.getInt(offset + 149));
        entity.setL52_zy(cursor.getInt(offset + 150));
        entity.setL53_zy(cursor.getInt(offset + 151));
        entity.setL54_zy(cursor.getInt(offset + 152));
        entity.setL55_zy(cursor.getInt(offset + 153));
        entity.setL56_zy(cursor.getInt(offset + 154));
        entity.setL57_zy(cursor.getInt(offset + 155));
        entity.setL58_zy(cursor.getInt(offset + 156));
        entity.setL59_zy(cursor.getInt(offset + 157));
        entity.setL60_zy(cursor.getInt(offset + 158));
        entity.setL61_zy(cursor.getInt(offset + 159));
        entity.setL62_zy(cursor.getInt(offset + 160));
        entity.setL63_zy(cursor.getInt(offset + 161));
        entity.setL64_zy(cursor.getInt(offset + 162));
        entity.setL65_zy(cursor.getInt(offset + 163));
        entity.setL66_zy(cursor.getInt(offset + 164));
        entity.setL67_zy(cursor.getInt(offset + 165));
        entity.setL68_zy(cursor.getInt(offset + 166));
        entity.setL69_zy(cursor.getInt(offset + 167));
        entity.setL70_zy(cursor.getInt(offset + 168));
        entity.setL71_zy(cursor.getInt(offset + 169));
        entity.setL72_zy(cursor.getInt(offset + 170));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GeenDao_Product entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(GeenDao_Product entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeenDao_Product entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
