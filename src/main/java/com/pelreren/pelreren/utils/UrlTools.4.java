package com.pelreren.pelreren.utils;

/**
 * Holds query-string fragments. Each pairs the fixed account=PINDAN_MOBILE_CLIENT parameter with
 * one act name and ends in '&', so a caller can append its own key=value pairs without adding a
 * separator. Keep that trailing '&' on any new entry, or the first appended parameter fuses with
 * the act value. Keep each act value exactly as written, including its casing and numeric suffix,
 * because several constants differ only in those.
 */
public class UrlTools {

    /** 登录相关 */

    // 请求短信验证码
    public static final String GET_SMS_CODE = "account=PINDAN_MOBILE_CLIENT&act=GetSmsCode&";
    // 获取重置密码用户
    public static final String GET_RESET_USER = "account=PINDAN_MOBILE_CLIENT&act=GetResetUser&";

    /**
     * Sits in the login group with the two constants above, but has no description of its own. It
     * sends GetTitleAndImg.
     */
    public static final String GET_TITLE_AND_IMG = "account=PINDAN_MOBILE_CLIENT&act=GetTitleAndImg&";


    /**
     * Close to GET_ORDERSENDINFOBYCUSTOMERIDS further down. This one sends the singular
     * Get_Order_sendInfoByCustomerid, with an underscore after Order and a lower-case s; the other
     * sends the plural Get_OrderSendinfoByCustomerids.
     */
    public static final String GET_ORDER_SENDINFOBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=Get_Order_sendInfoByCustomerid&";


    /** 常用pad开始 */

    // 得到通知参数
    public static final String GET_NOTICE = "account=PINDAN_MOBILE_CLIENT&act=Find_ContentByType&";
    // 通知详情
    public static final String GET_NOTICE_NOREAD = "account=PINDAN_MOBILE_CLIENT&act=Find_ContentProfile&";


    // 客户列表
    public static final String GET_SALEMAN_CLIENT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerByAddress&";

    // 员工动态获取当天
    public static final String GET_SALEMAN_TABLE_TODAY = "account=PINDAN_MOBILE_CLIENT&act=getYWYCurrentRecord&";
    // 员工动态获取当月
    public static final String GET_SALEMAN_TABLE_MONTH = "account=PINDAN_MOBILE_CLIENT&act=getYWYMonthRecord&";
    // 查行销流水
    public static final String GET_SALEMAN_BILL = "account=PINDAN_MOBILE_CLIENT&act=FindDzdOfKh&";
    // 查行销流水（自己）
    public static final String GET_SALEMAN_BILL_ALL = "account=PINDAN_MOBILE_CLIENT&act=FindDzdOfYwy&";

    // 退库记录
    public static final String GET_SALEMAN_TUIKU_RECORD = "account=PINDAN_MOBILE_CLIENT&act=Find_TuiHuoByUserid&";

    // 签到坐标
    public static final String GET_SIGN_LOCATION = "account=PINDAN_MOBILE_CLIENT&act=Find_SignAddress&";

    // 签到历史记录   获取的是员工个人签到
    public static final String GET_SIGN_HISTORY = "account=PINDAN_MOBILE_CLIENT&act=Find_Sign&";


    // 日报申请
    public static final String GET_REPORT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Save_Technics&";
    // 日报列表
    public static final String GET_REPORT_LIST_ALL = "account=PINDAN_MOBILE_CLIENT&act=Find_Daily2&";
    // 日报评论
    public static final String GET_REPORT_COMMENT_LIST = "account=PINDAN_MOBILE_CLIENT&act=FindDailyReplyByFdate&";


    // 行销预警
    public static final String GET_QKYUJING = "account=PINDAN_MOBILE_CLIENT&act=Get_QkYujing&";
    // 请销流水
    public static final String GET_QKZINFO = "account=PINDAN_MOBILE_CLIENT&act=Get_qktzinfo&";


    // 管理层
    // 行销总数
    public static final String GET_STAFF_COUNT = "account=PINDAN_MOBILE_CLIENT&act=GetUserCount&";
    // 行销数据
    public static final String GET_STAFF_DATA = "account=PINDAN_MOBILE_CLIENT&act=GetUserData&";
    // 部门成员
    public static final String GET_STAFF_BY_DEPARTID = "account=PINDAN_MOBILE_CLIENT&act=GetUserByDepartid&";


    // 销售区域
    public static final String GET_SALES_AREA = "account=PINDAN_MOBILE_CLIENT&act=GetSalearea&";
    // 销售部门
    public static final String GET_SALES_DEPART = "account=PINDAN_MOBILE_CLIENT&act=GetSaleDepartment&";



    // 绩效考核 员工状态列表
    public static final String GET_STAFFSTATE_LIST = "account=PINDAN_MOBILE_CLIENT&act=reportCurrentRecord&";
    // 绩效考核 我的审核
    public static final String GET_SIGN_LIST_MY = "account=PINDAN_MOBILE_CLIENT&act=reportCurrentRecord2&";
    // 绩效考核 每日记录
    public static final String GET_STAFFRECORD_LIST = "account=PINDAN_MOBILE_CLIENT&act=reportDayRecord&";
    // 绩效考核 月绩效
    public static final String GET_TABLE_MONTH_LIST = "account=PINDAN_MOBILE_CLIENT&act=reportMonth&";
    // 绩效考核 我的月绩效
    public static final String GET_TABLE_MONTH_PRIVATE = "account=PINDAN_MOBILE_CLIENT&act=reportAllMonthByUser&";



    // 未读消息
    public static final String GET_UNREAD_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_NoRead&";
    // 签到历史记录   获取按天
    public static final String GET_SIGN_INFO = "account=PINDAN_MOBILE_CLIENT&act=Find_TodaySign&";
    // 最后一次签到记录
    public static final String GET_SIGN_LAST_INFO = "account=PINDAN_MOBILE_CLIENT&act=Find_LastSign&";


    // 当日报表
    public static final String GET_TODAY_REPORT = "account=PINDAN_MOBILE_CLIENT&act=Find_TodayDaily&";
    // 产品信息展示等详情
    public static final String GET_PRODUCT_INFO = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductByID&";
    // 产品属性(产品所在分类)
    public static final String GET_PRODUCT_PROPERTY_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_Attr&";
    // 产品系列
    public static final String GET_PRODUCT_SERIES_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_Series&";
    // 产品管理员
    public static final String GET_PRODUCT_MANAGER_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_LingLiao&";
    // 产品期初是否有产品 存在一个商品多个 期初 一般为1
    public static final String GET_PRODUCT_XIAOQI = "account=PINDAN_MOBILE_CLIENT&act=Find_XiaoqiByProductid&";
    // 产品单位 规格
    public static final String GET_PRODUCT_UNIT_SIZE = "account=PINDAN_MOBILE_CLIENT&act=Find_danweiandguige&";
    // 获取期初列表
    public static final String GET_STORE_LIST_ONE = "account=PINDAN_MOBILE_CLIENT&act=Find_LibraryOne&";

    // 产品规则、公式
    public static final String GET_PRODUCT_CUXIAOGUIZE = "account=PINDAN_MOBILE_CLIENT&act=Get_ProductidCuxiaoGuize&";


    // 采购单列表 仓管
    public static final String GET_PURCHASE_BYCANGGUAN = "account=PINDAN_MOBILE_CLIENT&act=FindCgdByCk&";
    // 采购单列表 采购
    public static final String GET_PURCHASE_BYPURCAHSE = "account=PINDAN_MOBILE_CLIENT&act=FindCgdByCg&";
    // 采购单详情 采购
    public static final String GET_PURCHASE_INFO_HTTP = "account=PINDAN_MOBILE_CLIENT&act=FindCgdByCgDetail&";
    // 得到缺货列表
    public static final String GET_QUEHUO_LIST = "account=PINDAN_MOBILE_CLIENT&act=FindCgdquehuoByCg&";


    // 点开生成采购单，调用网络接口获取数据源组合进来
    public static final String GET_QUEHUOPRODUCTBYCGDID = "account=PINDAN_MOBILE_CLIENT&act=Get_QuehuoProductByCgdid&";
    // 得到bom 根据存货
    public static final String GET_PRODUCT_BOM_BYSTORE = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductByLibraryid&";


    // 查询是否有相同产品的渠道
    public static final String GET_QUEHUO_HAVEPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderAndXiaoqiByProductid&";
    // 没有相同渠道的产品
    public static final String GET_QUEHUO_HAVEPRODUCT2 = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderAndXiaoqiByProductid2&";

    // 销售过程
    // 获取订单发运list
    public static final String GET_SENDPRODUCT_LIST = "account=PINDAN_MOBILE_CLIENT&act=FindOrderFa&";
    // 获取仓管订单list
    public static final String GET_STOREKEEPER_LIST = "account=PINDAN_MOBILE_CLIENT&act=FindOrderKu&";


    // 点击进去获取能用期初列表
    public static final String GET_STORE_WULIAO_KUWEI = "account=PINDAN_MOBILE_CLIENT&act=Find_youxiaoqi&";
    // 获取成品退库列表
    public static final String GET_STORE_CHENGPIN_TUIKU = "account=PINDAN_MOBILE_CLIENT&act=FindTuiHuoRuKu&";



    // 获取物料出库list
    public static final String GET_STORE_WULIAO_CHUKU = "account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoByKu&";
    // 获取物料出库list
    public static final String GET_STORE_WULIAO_CHUKU2 = "account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoByKu2&";


    // 订单详情里获取固话列表
    public static final String GET_ORDERSENDINFOBYCUSTOMERIDS = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderSendinfoByCustomerids&";


    /** ---------------------------老板--------------------- */
    // 获取订单列表
    public static final String GET_ORDER_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_Order&";

    // 老板获取利润 主营产品营业收入
    public static final String GET_LIRUN_ZHUYINGYEWUSHOURU = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderMoneyByDatetime&";
    // 老板获取利润利润表info
    public static final String GET_LIRUNBIAOINFO = "account=PINDAN_MOBILE_CLIENT&act=Get_LirunbiaoInfo&";

    // 老板获取成本详情列表
    public static final String GET_LIRUN_ZHUYINGYEWUCHENGBEN = "account=PINDAN_MOBILE_CLIENT&act=Get_ZyywcbByDatetime&";
    // 老板获取利润获取营业成本
    public static final String GET_LIRUN_YINGYECHENGBEN = "account=PINDAN_MOBILE_CLIENT&act=Get_Zyywcb&";

    // 老板获取利润主营业务2
    public static final String GET_LIRUN_ZHUYINGYEWUSHOURU2 = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderMoney&";

    // 老板获取利润主营业务客户
    public static final String GET_LIRUN_ZHUYINGYEWUSHOURU_CLIENT = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderCustomMoney&";

    // 行政
    // 湘法
    public static final String GET_OFFICE_XIANFA = "account=PINDAN_MOBILE_CLIENT&act=Get_XianFa&";


    // 获取日志参数
    public static final String GET_LOG = "account=PINDAN_MOBILE_CLIENT&act=Get_Log&";
    // log查pos机和银行卡明细
    public static final String GET_PRINTLOG_BANKCARDINOUT = "account=PINDAN_MOBILE_CLIENT&act=Get_PrintLog_BankCardInOut&";
    // 根据flowdate获取pos或者银行卡流水
    public static final String GET_PREVIOSBANKCARDFLOWINGBYFLOWDATE = "account=PINDAN_MOBILE_CLIENT&act=Get_PreviousBankCardFlowingByFlowdate&";
    // exe查pos机和银行卡明细
    public static final String GET_PREVIOSBANKCARDFLOWING = "account=PINDAN_MOBILE_CLIENT&act=Get_PreviousBankCardFlowing&";

    // 公式变量
    public static final String GET_PRODUCTIDGUIZE = "account=PINDAN_MOBILE_CLIENT&act=Get_ProductidGuize&";
    //公司存货
    public static final String GET_PRODUCT_LIBRARYDETAILBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&";


    // 查流程，查询审批走到哪里了
    public static final String GET_SPLC = "account=PINDAN_MOBILE_CLIENT&act=GetSplc&";
    //获取全部省市区域
    public static final String GET_PROVINCE_CITY = "account=PINDAN_MOBILE_CLIENT&act=Find_AllRegion&";
    //得到用料清单
    public static final String GET_PRODUCT_BOM_BYID = "account=PINDAN_MOBILE_CLIENT&act=getBomByProductid&";
    //得到总记录数量
    public static final String GET_TABLEALLCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Get_TableAllCount&";
    //按类别类型获取产品
    public static final String GET_PRODUCTANDLEITYPE = "account=PINDAN_MOBILE_CLIENT&act=Get_ProductandleiByLeitype&";
    //根据编号获取订单
    public static final String GET_ORDERBYNUMS = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderByNums&";
    //获取库存天数
    public static final String GET_STORE_DAYS = "account=PINDAN_MOBILE_CLIENT&act=Find_Kucuntian&";

    // 订单模块-------------------------------------------------------------------------------------------
    // 根据条件获得订单
    public static final String GET_ORDER_MY = "account=PINDAN_MOBILE_CLIENT&act=FindMyOrder&";
    // 根据客户或产品id获取历史订单
    public static final String GET_ORDER_PRODUCT_HISTORY = "account=PINDAN_MOBILE_CLIENT&act=Find_OldorderByCustomAndProduct&";

    //根据订单id获取阶段信息
    public static final String GET_ORDER_JIEDUAN = "account=PINDAN_MOBILE_CLIENT&act=GetJsdByOrderid&";
    //获取成本
    public static final String GET_ORDER_CHENGBEN = "account=PINDAN_MOBILE_CLIENT&act=GetCbdByOrderid&";
    //订单详情
    public static final String GET_ORDER_LIST_BYID =  "account=PINDAN_MOBILE_CLIENT&act=Find_OrderByID&";
    //根据产品id获取缺货产品列表
    public static final String GET_QUEHUO_PRODUCT_LIST =  "account=PINDAN_MOBILE_CLIENT&act=Find_ProductByProductid&";
    /**
     * Same product-id lookup as the constant above, but its act is Find_WuLiaoByProductid instead
     * of Find_ProductByProductid. The pair differ only in that act value.
     */
    public static final String GET_QUEHUO_PRODUCT_LIST_WL =  "account=PINDAN_MOBILE_CLIENT&act=Find_WuLiaoByProductid&";
    //中转历史
    public static final String GET_ORDERTHRZ =  "account=PINDAN_MOBILE_CLIENT&act=Get_OrderThrz&";

    //根据更新时间获取表id
    public static final String GET_TABLEIDSBYUPDATETIME =  "account=PINDAN_MOBILE_CLIENT&act=Get_TableIdsByUpdatetime&";

    //服务类型
    public static final String GET_PERCENTTYPE =  "account=PINDAN_MOBILE_CLIENT&act=Get_percenttype&";
    //仓管预警接口
    public static final String GET_KUCUN_YUJING =  "account=PINDAN_MOBILE_CLIENT&act=Get_KuCunYuJing&";

    // 其他接口
    public static final String GET_KUCUNPANIDNA_POINT = "account=PINDAN_MOBILE_CLIENT&act=Find_KucunPandianCount&";
    /**
     * From here on entries carry no description and are sorted by field name in character order,
     * so GET_LOGISTICSDETAIL... comes before GET_LOGISTICS_BAK... because 'D' sorts before '_'.
     * Insert new names at their sorted position. The act value is the only statement of what each
     * one requests.
     */
    public static final String GET_LOGISTICSDETAILBYLOGISTICESID = "account=PINDAN_MOBILE_CLIENT&act=Get_LogisticsdetailByLogisticsid&";
    /**
     * The act starts with a lower-case "logistics", unlike its neighbour
     * Get_LogisticsdetailByLogisticsid. Keep the casing as written.
     */
    public static final String GET_LOGISTICS_BAKBYLOGISTICSID = "account=PINDAN_MOBILE_CLIENT&act=Get_logistics_bakByLogisticsid&";
    /**
     * GET_MY_EXPENSE sends FindExpense, while GET_MY_EXPENSE_LIST on the next line sends
     * FindMyExpense. The "MY" in the field name does not carry into this act.
     */
    public static final String GET_MY_EXPENSE = "account=PINDAN_MOBILE_CLIENT&act=FindExpense&";
    public static final String GET_MY_EXPENSE_LIST = "account=PINDAN_MOBILE_CLIENT&act=FindMyExpense&";
    public static final String GET_NEIQINSHENHE_POINT = "account=PINDAN_MOBILE_CLIENT&act=Find_XiaoShouNeiQinCount&";
    public static final String GET_NOTICE_REDPOINT_INFO = "account=PINDAN_MOBILE_CLIENT&act=Get_Count&";
    /**
     * Spelled OFFICEWORD, unlike the OFFICEWORK pair below. References must use the name as
     * spelled. Its act, FindOrderNe, is the base of FindOrderNeDetail on the next line.
     */
    public static final String GET_OFFICEWORD_LIST = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&";
    public static final String GET_OFFICEWORK_INFO_HTTP = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNeDetail&";
    public static final String GET_OFFICEWORK_QUEHUO = "account=PINDAN_MOBILE_CLIENT&act=FindQuehuo&";
    public static final String GET_ORDERBYORDERIDS = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderByOrderids&";
    public static final String GET_ORDERCHONGTU = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderChongtu&";
    public static final String GET_ORDERLOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderLogistics&";
    public static final String GET_ORDERLOGISTICSDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderLogisticsDetail&";
    /**
     * Field names here do not follow the act suffixes. BYPROID sends Find_PandianByYueJiduNian,
     * BY_DATE sends Find_PandianByProductid3, BYID sends the unsuffixed act, BYID2 sends suffix 4,
     * and BYID_INFO sends suffix 2. Pick the constant by its act value, not by its name.
     */
    public static final String GET_PANDIAN_DATA_BYPROID = "account=PINDAN_MOBILE_CLIENT&act=Find_PandianByYueJiduNian&";
    public static final String GET_PANDIAN_DATA_BY_DATE = "account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid3&";
    public static final String GET_PANKU_RECORD_BYID = "account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid&";
    public static final String GET_PANKU_RECORD_BYID2 = "account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid4&";
    public static final String GET_PANKU_RECORD_BYID_INFO = "account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid2&";
    public static final String GET_POST_MY_LIST = "account=PINDAN_MOBILE_CLIENT&act=GetMyPost&";
    /**
     * First of three print-log entries. The next two append _Expense and _Sendinfo to this act,
     * and GET_PRINTLOG_BANKCARDINOUT higher up appends _BankCardInOut.
     */
    public static final String GET_PRINTLOG = "account=PINDAN_MOBILE_CLIENT&act=Get_PrintLog&";
    public static final String GET_PRINTLOG_EXPENSE = "account=PINDAN_MOBILE_CLIENT&act=Get_PrintLog_Expense&";
    public static final String GET_PRINTLOG_SENDINFO = "account=PINDAN_MOBILE_CLIENT&act=Get_PrintLog_Sendinfo&";
    public static final String GET_PRODUCTBYFHYID = "account=PINDAN_MOBILE_CLIENT&act=Get_ProductByFhyid&";
    public static final String GET_PRODUCTREALCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Get_ProductRealcount&";
    public static final String GET_PRODUCTREPLY = "account=PINDAN_MOBILE_CLIENT&act=Get_ProductReply&";
    public static final String GET_PRODUCT_BAK_BYID = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductBakByID&";
    public static final String GET_PRODUCT_BY_WLID = "account=PINDAN_MOBILE_CLIENT&act=Find_BomProductByWLid&";
    public static final String GET_PRODUCT_CATEGORY_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_Category&";
    public static final String GET_PRODUCT_COSTBYORDERID = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_CostByOrderid&";
    public static final String GET_PRODUCT_DETAILBYIDS = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_DetailByIds&";
    public static final String GET_PRODUCT_DETAILBYPRODUCTIDS = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_DetailByProductids&";
    /**
     * Differs from the constant above only by the trailing "02" in the act value.
     */
    public static final String GET_PRODUCT_DETAILBYPRODUCTIDS02 = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_DetailByProductids02&";
    public static final String GET_PRODUCT_DETAILREPAIRBYCOLID = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_DetailRepairByColid&";
    public static final String GET_PRODUCT_FUWU = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_Fuwu&";
    public static final String GET_PRODUCT_LIBRARYDETAILBYPIDLID = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByPidLid&";
    /**
     * GET_PRODUCT_LIST sends Find_Product2 and GET_PRODUCT_LIST_CAIGOU sends Find_Product3. No
     * constant here sends an unsuffixed Find_Product.
     */
    public static final String GET_PRODUCT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_Product2&";
    public static final String GET_PRODUCT_LIST_CAIGOU = "account=PINDAN_MOBILE_CLIENT&act=Find_Product3&";
    public static final String GET_PUBLIC_HOLIDAY = "account=PINDAN_MOBILE_CLIENT&act=GetPublicHoliday&";
    public static final String GET_REALCOUNTBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=Get_RealcountByProductid&";
    public static final String GET_REVIEW_CLIENT_SIGN_PEOPLE = "account=PINDAN_MOBILE_CLIENT&act=FindRecordByCustomid&";
    public static final String GET_REVIEW_OUTSIDE_SIGN_PEOPLE = "account=PINDAN_MOBILE_CLIENT&act=FindRecordByOutSide&";
    public static final String GET_REVIEW_PANDIAN = "account=PINDAN_MOBILE_CLIENT&act=Get_Check_Pandian&";
    /**
     * Although prefixed GET_ like the rest, this act is Check_Pandian, while the line above sends
     * Get_Check_Pandian. The two strings are distinct.
     */
    public static final String GET_REVIEW_PIZHUN = "account=PINDAN_MOBILE_CLIENT&act=Check_Pandian&";
    /**
     * The field name does not match the act. This sends GetBaseSetting.
     */
    public static final String GET_REWARD_INFO = "account=PINDAN_MOBILE_CLIENT&act=GetBaseSetting&";
    public static final String GET_RUKU_INFO_BY_PROID = "account=PINDAN_MOBILE_CLIENT&act=getRukuInfoByProductid&";
    public static final String GET_SALEAREABYTYPE = "account=PINDAN_MOBILE_CLIENT&act=GetSaleareaByType&";
    public static final String GET_SALEMAN_SIGN_LIST = "account=PINDAN_MOBILE_CLIENT&act=getSignByUserid&";
    /**
     * The field name ends in mixed-case "ByDay", unlike the upper-case names around it. Its act is
     * getSignByDay, which starts with a lower-case g, as does getSignByUserid above.
     */
    public static final String GET_SALEMAN_SIGN_LIST_ByDay = "account=PINDAN_MOBILE_CLIENT&act=getSignByDay&";
    public static final String GET_SCKD_REDPOINT = "account=PINDAN_MOBILE_CLIENT&act=Find_ShengChanKaiDanCount&";
    public static final String GET_SDWLYSK = "account=PINDAN_MOBILE_CLIENT&act=Get_Sdwlysk&";
    public static final String GET_SENDINFO_ZDCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Get_Sendinfo_Zdcount&";
    /**
     * The field name does not match the act. This sends GetTimes.
     */
    public static final String GET_SETTING_TIME = "account=PINDAN_MOBILE_CLIENT&act=GetTimes&";
    public static final String GET_SHENGCHANKAIDAN_PRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductByComid&";
    public static final String GET_SHENGCHANRUKU_DETAIL = "account=PINDAN_MOBILE_CLIENT&act=Get_ShengchanRuKu_Detail&";
    public static final String GET_SIGN_LOCATION_ALL = "account=PINDAN_MOBILE_CLIENT&act=Find_SignAddressAll&";
    /**
     * Lower-case act, with a "2" variant on the next line. Both are separate from
     * GET_KUCUN_YUJING, which sends Get_KuCunYuJing.
     */
    public static final String GET_STORE_ALERT = "account=PINDAN_MOBILE_CLIENT&act=Find_kucunyujing&";
    public static final String GET_STORE_ALERT2 = "account=PINDAN_MOBILE_CLIENT&act=Find_kucunyujing2&";
    public static final String GET_STORE_BY_XIAOQI = "account=PINDAN_MOBILE_CLIENT&act=Find_KucunByProductAndStartdate&";
    public static final String GET_STORE_CONDITION = "account=PINDAN_MOBILE_CLIENT&act=Find_yujingflag&";
    public static final String GET_STORE_WULIAO_TUIKU = "account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoTuiKuByKu&";
    /**
     * Spelled TEHNICS, while its act is Get_Technics. GET_REPORT_LIST higher up sends the related
     * Save_Technics.
     */
    public static final String GET_TEHNICS = "account=PINDAN_MOBILE_CLIENT&act=Get_Technics&";
    public static final String GET_TIAOXIU_FESTIVAL = "account=PINDAN_MOBILE_CLIENT&act=GetTiaoxiuHoliday&";
    public static final String GET_TIAOZHENG_XJYHZ = "account=PINDAN_MOBILE_CLIENT&act=Get_Tiaozheng_xjyhz&";
    public static final String GET_UNCONFIRM_USER = "account=PINDAN_MOBILE_CLIENT&act=GetUnUser&";
    public static final String GET_UPDATEDINGDAN = "account=PINDAN_MOBILE_CLIENT&act=Get_UpdateDingdan&";
    public static final String GET_USERBYID = "account=PINDAN_MOBILE_CLIENT&act=GetUserById&";
    public static final String GET_USERBYUSERIDS = "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&";
    public static final String GET_USERFAKUANMONEY = "account=PINDAN_MOBILE_CLIENT&act=Get_UserFakuanMoney&";
    public static final String GET_USERJIANGLIMONEY = "account=PINDAN_MOBILE_CLIENT&act=Get_UserJiangliMoney&";
    public static final String GET_USERJIEKUANLOG = "account=PINDAN_MOBILE_CLIENT&act=Get_UserJiekuanLog&";
}
