package com.pelreren.pelreren.utils;

// Query-string prefixes for the mobile client API actions, plus the picture base URL
// and the MD5 signing key suffix.
public class UrlTools {
    /**
     * 按日期获取预付款明细
     */
    public static final String GET_USERMONEYLOGBYDATE_ALL_YFK = "account=PINDAN_MOBILE_CLIENT&act=Get_usermoneylogbydate_all_yfk&";

    /**
     * 获取预付款记录
     */
    public static final String GET_USERMONEYLOG_ALL_YFK = "account=PINDAN_MOBILE_CLIENT&act=Get_usermoneylog_all_yfk&";

    /**
     * 获取预收款记录
     */
    public static final String GET_USERMONEYLOG_ALL_YSK = "account=PINDAN_MOBILE_CLIENT&act=Get_usermoneylog_all_ysk&";

    /**
     * 按日期获取预付款记录
     */
    public static final String GET_USERMONEYLOG_YFKBUDATE = "account=PINDAN_MOBILE_CLIENT&act=Get_usermoneylog_yfkbydate&";

    /**
     * 获取全部预付款
     */
    public static final String GET_USERMONEY_ALL_FFK = "account=PINDAN_MOBILE_CLIENT&act=Get_usermoney_all_yfk&";

    /**
     * 获取用户姓名及手机号
     */
    public static final String GET_USERNAMEMOBIE = "account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobile&";

    /**
     * 获取用户姓名、手机号及头像
     */
    public static final String GET_USERNAME_MOBILEIMG = "account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobileImg&";

    public static final String GET_USER_BYTYPE = "account=PINDAN_MOBILE_CLIENT&act=GetUser&";

    /**
     * 获取用户标签
     */
    public static final String GET_USER_TAG = "account=PINDAN_MOBILE_CLIENT&act=GetUserTag&";

    /**
     * 获取外勤审核数量
     */
    public static final String GET_WAIQINSHENHE_POINT = "account=PINDAN_MOBILE_CLIENT&act=Find_WaiQinShenHeCount&";

    /**
     * 获取天气
     */
    public static final String GET_WEAHTER = "account=PINDAN_MOBILE_CLIENT&act=GetWeather&";

    public static final String GET_WEEKEND_FESTIVAL = "account=PINDAN_MOBILE_CLIENT&act=GetZhoumoHoliday&";

    /**
     * 卫生评分明细
     */
    public static final String GET_WEISHENGSRORES_DETAIL = "account=PINDAN_MOBILE_CLIENT&act=Get_WeishengScoresDetail&";

    /**
     * 查询所有卫生罚款
     */
    public static final String GET_WEISHENG_ALLFINE = "account=PINDAN_MOBILE_CLIENT&act=Get_Weisheng_AllFine&";
    public static final String GET_WEISHENG_FINE = "account=PINDAN_MOBILE_CLIENT&act=Get_Weisheng_Fine&";

    public static final String GET_WEISHENG_LASTSCORES = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_LastScores&";

    /**
     * 获取wifi自动打印
     */
    public static final String GET_WIFIAUTOPRINT = "account=PINDAN_MOBILE_CLIENT&act=Get_WifiAutoprint&";

    /**
     * 按车间获取采购单
     */
    public static final String GET_WORKSHOP_KAIDANJIHUA = "account=PINDAN_MOBILE_CLIENT&act=FindCgdByCJZR&";
    public static final String GET_WORKSHOP_WULIAO_HAVE = "account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoByCJZR2&";
    public static final String GET_WORKSHOP_WULIAO_HAVENO = "account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoByCJZR&";

    /**
     * 获取首页模块的小红点数量
     */
    public static final String GET_WORK_REDPOINT_INFO = "account=PINDAN_MOBILE_CLIENT&act=Get_CountAll&";

    /**
     * 按发货日期获取物流应收款（全部）
     */
    public static final String GET_WULIU_ALL_YSK_INFO = "account=PINDAN_MOBILE_CLIENT&act=Find_FinanceAllmoneyOrderBySenddate&";

    /**
     * 获取物流列表
     */
    public static final String GET_WULIU_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_Logistics&";

    /**
     * 按发货日期获取物流应收款
     */
    public static final String GET_WULIU_YSK_INFO = "account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderBySenddate&";

    public static final String GET_XIANFATYPE = "account=PINDAN_MOBILE_CLIENT&act=Get_XianFaType&";

    public static final String GET_XIANFA_QUEHUO = "account=PINDAN_MOBILE_CLIENT&act=Get_XianFa_quehuo&";
    /**
     * 销售物流退货
     */
    public static final String GET_XIAOSHOUWULIUTUIHUO = "account=PINDAN_MOBILE_CLIENT&act=Get_xiaoshouwuliutuihuo&";

    public static final String GET_YEAR_HOLIDAY = "account=PINDAN_MOBILE_CLIENT&act=GetYearHoliday&";

    /**
     * 获取业务员列表
     */
    public static final String GET_YEWUYUAN = "account=PINDAN_MOBILE_CLIENT&act=GetYewuyuan&";
    public static final String GET_YHPRICETYPE = "account=PINDAN_MOBILE_CLIENT&act=Get_Yhpricetype&";

    /**
     * 获取客户月均数据
     */
    public static final String GET_YUEJUN_KEHU = "account=PINDAN_MOBILE_CLIENT&act=Get_Yuejun_Kehu&";

    /**
     * 获取业务员月均数据
     */
    public static final String GET_YUEJUN_YWY = "account=PINDAN_MOBILE_CLIENT&act=Get_Yuejun_Ywy&";

    /**
     * 获取采购预警列表
     */
    public static final String GET_YUJING_LIST = "account=PINDAN_MOBILE_CLIENT&act=FindCgdyujingByCg&";

    /**
     * 按日期获取运费明细
     */
    public static final String GET_YUNFEIDETAILBYDATE = "account=PINDAN_MOBILE_CLIENT&act=Get_YunfeiDetailByDate&";

    /**
     * 获取业务员日记录
     */
    public static final String GET_YWYDAYRECORD = "account=PINDAN_MOBILE_CLIENT&act=getYWYDayRecord&";

    /**
     * 按用户获取业务员月记录
     */
    public static final String GET_YWYMONTRECORDBYUSERID = "account=PINDAN_MOBILE_CLIENT&act=getYWYMonthRecordByUserid&";
    public static final String GET_YWYORDERMONEYBYDATETIME = "account=PINDAN_MOBILE_CLIENT&act=Get_YwyOrderMoneyByDatetime&";

    /**
     * 按天获取业务员记录
     */
    public static final String GET_YWYRECORDBYDAY = "account=PINDAN_MOBILE_CLIENT&act=getYWYRecordByDay&";

    /**
     * 获取全部银行卡流水
     */
    public static final String GET__BANK_LIUSHUI_ALL = "account=PINDAN_MOBILE_CLIENT&act=Get_BankCardFlowingAll&";

    public static final String GYSYINGFUKUANPZFK = "account=PINDAN_MOBILE_CLIENT&act=GysYingfukuan_Pzfk&";
    /**
     * 判断是否已有消息的详细内容
     */
    public static final String HAS_RECEIVE_CONTENT = "account=PINDAN_MOBILE_CLIENT&act=HasReceive_Content&";

    /**
     * 采购缺货已读
     */
    public static final String HAVEREAD_QUEHUO = "account=PINDAN_MOBILE_CLIENT&act=Cgdquehuo_yidu&";

    /**
     * 采购预警已读
     */
    public static final String HAVEREAD_YUJING = "account=PINDAN_MOBILE_CLIENT&act=Cgdyujing_yidu&";

    /**
     * 报销已读
     */
    public static final String HAVE_READ_EXPENSE = "account=PINDAN_MOBILE_CLIENT&act=Expense_yidu&";

    /**
     * 服务已读
     */
    public static final String HAVE_READ_FUWU = "account=PINDAN_MOBILE_CLIENT&act=Fuwu_yidu&";

    /**
     * 添加卫生项
     */
    public static final String HEALTH_ADD = "account=PINDAN_MOBILE_CLIENT&act=Add_Health&";

    /**
     * 保存卫生区域选择
     */
    public static final String HEALTH_AREA_ADD_SELECT = "account=PINDAN_MOBILE_CLIENT&act=Add_SelectHealthQuyu&";

    /**
     * 获取全部卫生列表
     */
    public static final String HEALTH_AREA_LIST = "account=PINDAN_MOBILE_CLIENT&act=Get_HealthListAll&";

    /**
     * 添加卫生标准
     */
    public static final String HEALTH_BIQOZHUN_ADD_ = "account=PINDAN_MOBILE_CLIENT&act=Add_weisheng_biaozhun&";

    /**
     * 删除标准
     */
    public static final String HEALTH_BIQOZHUN_DELETE = "account=PINDAN_MOBILE_CLIENT&act=Del_weisheng_biaozhun&";

    /**
     * 修改标准
     */
    public static final String HEALTH_BIQOZHUN_EDIT = "account=PINDAN_MOBILE_CLIENT&act=Edit_weisheng_biaozhun&";
    public static final String HEALTH_BIQOZHUN_GET_LIST = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_biaozhun&";
    public static final String HEALTH_BIQOZHUN_KOUFEN_ADD = "account=PINDAN_MOBILE_CLIENT&act=Add_weisheng_scores&";

    /**
     * 按标准获取打分记录
     */
    public static final String HEALTH_BIQOZHUN_KOUFEN_RECORD = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByBzid&";

    /**
     * 删除卫生项
     */
    public static final String HEALTH_DELETE = "account=PINDAN_MOBILE_CLIENT&act=Delete_Health&";
    public static final String HEALTH_FENZU_ADD = "account=PINDAN_MOBILE_CLIENT&act=Add_weisheng_zu&";

    /**
     * 为分组添加人
     */
    public static final String HEALTH_FENZU_ADD_PEOPLE = "account=PINDAN_MOBILE_CLIENT&act=Save_Hweisheng_zuUser&";
    public static final String HEALTH_FENZU_DELETE = "account=PINDAN_MOBILE_CLIENT&act=Del_weisheng_zu&";
    public static final String HEALTH_FENZU_EDIT = "account=PINDAN_MOBILE_CLIENT&act=Edit_weisheng_zu&";
    public static final String HEALTH_FENZU_GET_LIST = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_zu&";

    /**
     * 获取分组成员
     */
    public static final String HEALTH_FENZU_GET_PEOPLE = "account=PINDAN_MOBILE_CLIENT&act=Get_Hweisheng_zuUser&";

    /**
     * 获取不在分组内的用户
     */
    public static final String HEALTH_FENZU_GET_PEOPLENOFENZU = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_ZuNoUser&";
    public static final String HEALTH_FENZU_KOUFEN_RECORD = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByZid&";

    /**
     * 按月获取分组扣分记录
     */
    public static final String HEALTH_FENZU_KOUFEN_RECORD_MONTH = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_YueScoresByZid&";
    public static final String HEALTH_FENZU_KOUFEN_RECORD_MONTH_DAY = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByYDatetime&";
    public static final String HEALTH_FENZU_KOUFEN_RECORD_WEEK = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_ZhouScoresByZid&";

    /**
     * 按周获取指定日期的扣分记录
     */
    public static final String HEALTH_FENZU_KOUFEN_RECORD_WEEK_DAY = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByZDatetime&";
    public static final String HEALTH_QUYU_ADD = "account=PINDAN_MOBILE_CLIENT&act=Save_Hweisheng_zuquyu&";

    /**
     * 删除分组区域
     */
    public static final String HEALTH_QUYU_CLEAR_BANGDING = "account=PINDAN_MOBILE_CLIENT&act=Del_Hweisheng_quyu&";
    public static final String HEALTH_QUYU_DELETE = "account=PINDAN_MOBILE_CLIENT&act=Del_weisheng_quyu&";
    public static final String HEALTH_QUYU_EDIT = "account=PINDAN_MOBILE_CLIENT&act=Edit_Hweisheng_quyu&";
    public static final String HEALTH_QUYU_GET_LIST = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_quyu&";

    /**
     * 获取分组区域列表
     */
    public static final String HEALTH_QUYU_GET_LIST_BY_CHECK = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_ZuQuyuList&";
    public static final String HEALTH_RECORD_BIAOZHUN_BYDATE = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByQyidDatetime&";
    public static final String HEALTH_RECORD_BIAOZHUN_BYDATE_INFO = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_ScoresByBzidDatetime&";
    public static final String HEALTH_RECORD_CHANGJING = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByDatetime&";
    public static final String HEALTH_RECORD_KOUFEN_TODAY = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_NowScoresByBzid&";
    public static final String HEALTH_RECORD_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_weisheng_reply&";

    /**
     * 删除卫生回复
     */
    public static final String HEALTH_RECORD_REPLY_DEL = "account=PINDAN_MOBILE_CLIENT&act=Delete_weisheng_reply&";

    /**
     * 保存卫生罚款
     */
    public static final String HEALTH_SETTING_FAKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_Weisheng_Fine&";

    /**
     * 获取卫生用户
     */
    public static final String HEALTH_USER = "account=PINDAN_MOBILE_CLIENT&act=Get_HealthUser&";

    /**
     * 获取未分配的卫生用户
     */
    public static final String HEALTH_USER_NODEPART = "account=PINDAN_MOBILE_CLIENT&act=Get_HealthNoUser&";

    /**
     * 保存卫生用户
     */
    public static final String HEALTH_USER_SAVE = "account=PINDAN_MOBILE_CLIENT&act=Save_HealthUser&";

    /**
     * 保存卫生检查扣分
     */
    public static final String HEALTH_USER_SAVE_KOUFEN = "account=PINDAN_MOBILE_CLIENT&act=Save_HealthCheck&";

    /**
     * 获取卫生检查记录
     */
    public static final String HEALTH_USER_SAVE_KOUFEN_RECORD = "account=PINDAN_MOBILE_CLIENT&act=Get_HealthCheckList&";

    /**
     * 获取卫生列表
     */
    public static final String HEALTH_YIJI = "account=PINDAN_MOBILE_CLIENT&act=Get_HealthList&";

    /**
     * 删除报销类型
     */
    public static final String HIDEEXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=Hide_Expensetype&";

    /**
     * 删除关联公司
     */
    public static final String HIDERDEVELOPERCOMPANY = "account=PINDAN_MOBILE_CLIENT&act=Hide_DeveloperCompany&";

    /**
     * 删除银行卡
     */
    public static final String HIDE_BANK_CARD = "account=PINDAN_MOBILE_CLIENT&act=Hide_BankCard&";

    /**
     * 删除客户
     */
    public static final String HIDE_CLIENT = "account=PINDAN_MOBILE_CLIENT&act=Hide_Customer&";
    public static final String HIDE_COMPANY = "account=PINDAN_MOBILE_CLIENT&act=Hide_UserByMobile&";

    /**
     * 删除临时客户
     */
    public static final String HIDE_CUSTOMERTEM = "account=PINDAN_MOBILE_CLIENT&act=Hide_Customer_Tem&";

    /**
     * 删除供应商
     */
    public static final String HIDE_GONGYINGSHANG = "account=PINDAN_MOBILE_CLIENT&act=Hide_Gys&";

    /**
     * 删除用户
     */
    public static final String HIDE_USER = "account=PINDAN_MOBILE_CLIENT&act=Hide_User&";
    public static final String HUISHOU_HAVE_READ = "account=PINDAN_MOBILE_CLIENT&act=Huishou_yidu&";

    /**
     * 进入界面时按用户添加记录
     */
    public static final String IS_SKIM_HISTORY_TABLE = "account=PINDAN_MOBILE_CLIENT&act=AddDataByUserid&";
    public static final String KCMX_CHECK_REVIEW = "account=PINDAN_MOBILE_CLIENT&act=get_autopandian&";

    /**
     * 添加财务目录
     */
    public static final String KUAIJI_TABLE_ADD_MEAU = "account=PINDAN_MOBILE_CLIENT&act=Add_CwMemo&";
    /**
     * 修改别名
     */
    public static final String KUAIJI_TABLE_CHANGE_BIEMING = "account=PINDAN_MOBILE_CLIENT&act=Update_CwMemo&";

    public static final String KUAIJI_TABLE_DELETE_MEAU = "account=PINDAN_MOBILE_CLIENT&act=Delete_CwMemo&";

    /**
     * 按月、年及汇总获取盘点记录
     */
    public static final String KUCUNPANDIAN_PANKUIJILU = "account=PINDAN_MOBILE_CLIENT&act=Find_PandianByYueNianZong&";

    /**
     * 登录接口
     */
    public static final String LOGIN = "account=PINDAN_MOBILE_CLIENT&act=Login&";

    /**
     * 按用户获取合同金额
     */
    public static final String MAILORDERMONEYBYUSER = "account=PINDAN_MOBILE_CLIENT&act=Mail_OrderMoneyByUser&";

    /**
     * 按用户获取合同金额
     */
    public static final String MAILORDERMONEYBYUSER2 = "account=PINDAN_MOBILE_CLIENT&act=Mail_OrderMoneyByUser2&";

    /**
     * 按客户获取产品记录
     */
    public static final String MAILPRODUCTBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=MailProductByCustomerid&";
    /**
     * 出入库明细
     */
    public static final String MAIL_CHURUKU_DETAIL = "account=PINDAN_MOBILE_CLIENT&act=MailChurukudetail&";

    public static final String MAIL_DZD_MX = "account=PINDAN_MOBILE_CLIENT&act=MailDzdMx&";
    public static final String MD5_KEY = "&key=YOUR_MD5_KEY";

    /**
     * 判断所填手机号是否已经注册
     */
    public static final String MOBILE_IS_REGIST = "account=PINDAN_MOBILE_CLIENT&act=IsRegistByMobile&";

    /**
     * 缺货转生产单
     */
    public static final String MOVE_CAIGOU_CHENGPINQUEHUO_TO_SCKD = "account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToSc&";
    public static final String MOVE_CAIGOU_CHENGPINYUJING_TO_SCKD = "account=PINDAN_MOBILE_CLIENT&act=Change_YujingToSc&";

    /**
     * 缺货转采购单
     */
    public static final String MOVE_QUEHUO_TO_CAIGOU = "account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToCg&";
    public static final String MOVE_YOUXIAN_TO_CAIGOU = "account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToCg2&";

    /**
     * 考勤检查
     */
    public static final String OFFICEWORK_HAVE_SEND = "account=PINDAN_MOBILE_CLIENT&act=CTake_Check2&";

    public static final String ORDER_YIDU = "account=PINDAN_MOBILE_CLIENT&act=Order_yidu&";

    /**
     * 按产品获取效期库存
     */
    public static final String PANDIAN_CHECK_KUCUN = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderXiaoqiByProductid&";

    /**
     * 修改效期库存
     */
    public static final String PANDIAN_CHECK_KUCUN_UPDATE = "account=PINDAN_MOBILE_CLIENT&act=Update_OrderXiaoQi&";
    public static final String PANDIAN_REALCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_youxiaoqi2&";
    public static final String POST_RECORD = "account=PINDAN_MOBILE_CLIENT&act=Save_systemLog&";
    public static final String PRAISEPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=PraiseProduct&";
    public static final String PRODUCT_AUTO = "account=PINDAN_MOBILE_CLIENT&act=Product_Auto&";

    /**
     * 采购单已读状态记录
     */
    public static final String PURCAHSE_HAVE_READ = "account=PINDAN_MOBILE_CLIENT&act=Cgd_yidu&";

    /**
     * 采购单交库
     */
    public static final String PURCHASE_JIAOKU = "account=PINDAN_MOBILE_CLIENT&act=Cgd_jiaoku&";
    public static final String PURCHASE_WULIAO_QUEHUO = "account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoQuehuo&";
    public static final String PURCHASE_WULIAO_YUJING = "account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoYujing&";

    /**
     * 按产品获取订单产品
     */
    public static final String QUEHUO_KEBU_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderProductByProduct&";

    /**
     * 入库补给订单
     */
    public static final String QUEHUO_KEBU_SAVE = "account=PINDAN_MOBILE_CLIENT&act=Save_RukuToOrder&";

    /**
     * 重置日签到记录
     */
    public static final String REFRESH_SIGN = "account=PINDAN_MOBILE_CLIENT&act=resetDayRecord&";
    public static final String REGIST = "account=PINDAN_MOBILE_CLIENT&act=Regist&";

    public static final String REPAIR_PRODUCT_DETAILBYIDS = "account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByIds&";
    public static final String REPAIR_PRODUCT_DETAILBYORDERID = "account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByOrderid&";
    public static final String REPLY_ZFTZ_CHEXIAOSHENHE = "account=PINDAN_MOBILE_CLIENT&act=Reply_zftz_chexiaoshenhe&";
    public static final String RESETUSERNAME_NEW = "account=PINDAN_MOBILE_CLIENT&act=ResetUserName_New&";
    /**
     * 获取待审核客户
     */
    public static final String REVIEW_CLIENT = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerDsh&";
    public static final String REVIEW_CLIENT_DELETE = "account=PINDAN_MOBILE_CLIENT&act=Delete_Customer&";
    public static final String REVIEW_CLIENT_TONGGUOORBOHUI = "account=PINDAN_MOBILE_CLIENT&act=Custom_audit&";
    /**
     * 获取待审核外勤
     */
    public static final String REVIEW_OUTSIDE = "account=PINDAN_MOBILE_CLIENT&act=Find_OutSideDsh&";
    public static final String REVIEW_OUTSIDE_BOHUI = "account=PINDAN_MOBILE_CLIENT&act=OutSide_no&";
    public static final String REVIEW_OUTSIDE_DELETE = "account=PINDAN_MOBILE_CLIENT&act=DeleteOutSide&";
    public static final String REVIEW_OUTSIDE_EDITNAME = "account=PINDAN_MOBILE_CLIENT&act=UpdateOutSideName&";
    public static final String REVIEW_OUTSIDE_TONGGUO = "account=PINDAN_MOBILE_CLIENT&act=OutSide_yes&";
    public static final String SAVEADVISEREPLY = "account=PINDAN_MOBILE_CLIENT&act=SaveSignAdviseReply&";

    /**
     * 保存报销银行卡收款
     */
    public static final String SAVEBAOXIAOBANKCARDRECEIVE = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Baoxiao&";
    /**
     * 保存收货信息
     */
    public static final String SAVECOMSHOUHUOINFO = "account=PINDAN_MOBILE_CLIENT&act=Save_ComShouhuoInfo&";

    public static final String SAVEEXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=Save_Expensetype&";
    /**
     * 保存报销规则
     */
    public static final String SAVEEXPENSETYPEGUIGE = "account=PINDAN_MOBILE_CLIENT&act=Save_Expensetypeguize&";
    /**
     * 添加报销项目批准人
     */
    public static final String SAVEEXPENSETYPEUSERS = "account=PINDAN_MOBILE_CLIENT&act=Save_Expensetypeusers&";
    public static final String SAVEISAUTOCHUKU = "account=PINDAN_MOBILE_CLIENT&act=Save_Isautochuku&";

    /**
     * 保存流水信息
     */
    public static final String SAVELIUSHUIBYFOWDATES = "account=PINDAN_MOBILE_CLIENT&act=Save_LiushuiByFlowdates&";
    /**
     * 保存回收转待领
     */
    public static final String SAVEORDERTUIHUOTODAILING = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderHuishouToDailing&";
    /**
     * 回收入库
     */
    public static final String SAVEORDEWRHUISHOU_RUK = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderHuishou_rk&";
    /**
     * 更新盘点开始日期
     */
    public static final String SAVEPANDIANUPDATESTARTDATEBYID = "account=PINDAN_MOBILE_CLIENT&act=Save_PandianUpdateStartdateById&";
    /**
     * 保存银行卡收支打印记录
     */
    public static final String SAVEPRINTLOG_BANKCARDINOUT = "account=PINDAN_MOBILE_CLIENT&act=save_printlog_bankcardinout&";
    /**
     * 保存生产入库
     */
    public static final String SAVESHENGCHANRUKU_ZJ = "account=PINDAN_MOBILE_CLIENT&act=Save_ShengchanRuKu_zj&";
    /**
     * 保存签到建议
     */
    public static final String SAVESIGNADVISE = "account=PINDAN_MOBILE_CLIENT&act=SaveSignAdvise&";

    public static final String PIC_URL = "http://203.0.113.35:6013";
}
