package com.pelreren.pelreren.utils;

/**
 * Each constant is the start of a query string: a fixed account pair followed by an act pair
 * naming the server action. The act text is what the server sees, so keep it as written, including
 * case and underscores. These are static final Strings set from literals, so they are compile-time
 * constants that Java copies into every class that uses them. After changing a value, rebuild
 * those classes too, not just this one.
 */
public class UrlTools {
	
	/**
	 * 是否需要周报
	 */
	public final static String GET_ISWRITE_REPORT = "account=PINDAN_MOBILE_CLIENT&act=GetCurrentStateByUser&";

	/**
	 * 通用字段：全部数据
	 */
	public final static String GET_INFO_ALL = "account=PINDAN_MOBILE_CLIENT&act=Get_Info_All&";

	/**
	 * 通用字段：经手人（有权限的）
	 */
	public final static String GET_HADNLE_USER = "account=PINDAN_MOBILE_CLIENT&act=GetHandleUser&";

	/**
	 * 查询每天公司当前状态
	 */
	public final static String GET_DAY_STAFF_STATE = "account=PINDAN_MOBILE_CLIENT&act=GetDayRecord&";

	/**
	 * 获取公司基本详细信息
	 */
	public final static String GET_COMPANYSTATEINFO = "account=PINDAN_MOBILE_CLIENT&act=Get_CompanyStateInfo&";

	/**
	 * 获取客户预警
	 */
	public final static String GET_CLIENT_TEM = "account=PINDAN_MOBILE_CLIENT&act=Get_Customer_Tem&";

	/**
	 * 获取全部客户
	 */
	public final static String GET_CLIENT_ALL = "account=PINDAN_MOBILE_CLIENT&act=Find_AllCustomer&";

	/**
	 * 获取全部供应商
	 */
	public final static String GET_GONGYINGSHANG_BYTYPE = "account=PINDAN_MOBILE_CLIENT&act=Find_Gys&";

    /**
     * 客户预警的全部内容
     */
    public final static String GET_CUSTOMER_TEMCONTENT = "account=PINDAN_MOBILE_CLIENT&act=Get_Customer_TemContent&";

	/**
	 * 获取供应商详情
	 */
	public final static String GET_GONGYINGSHANG_BYID = "account=PINDAN_MOBILE_CLIENT&act=Find_GysByID&";

	/**
	 * The act value is mixed case here, while its neighbour below is all lowercase. Copy each one
	 * exactly rather than making them match.
	 */
	public final static String GET_CGSHANGXIAN = "account=PINDAN_MOBILE_CLIENT&act=Get_Cgshangxian&";
	
	/**
	 * The constant name has an extra S that the act value get_cpshangxian does not have. Search by
	 * the act text, not the name.
	 */
	public final static String GET_CPSSHANGXIAN = "account=PINDAN_MOBILE_CLIENT&act=get_cpshangxian&";

	/**
	 * 获取客户
	 */
	public final static String GET_CLIENT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_Customer&";

	/**
	 * 获取供应商
	 */
	public final static String GET_GONGYINGSHAGN_HAVE_PRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductByGysID&";

	/**
	 * 获取供应商(物流)
	 */
	public final static String GET_GONGYINGSHAGN_HAVE_PRODUCT_WL = "account=PINDAN_MOBILE_CLIENT&act=Find_BProductByGysID&";

	/**
	 * 获取现金
	 */
	public final static String GET_ALLMONEY = "account=PINDAN_MOBILE_CLIENT&act=Get_Money&";
    /**
     * 获取被过滤的现金
     */
    public final static String GET_JINKUMONEY = "account=PINDAN_MOBILE_CLIENT&act=Get_UserJinkuMoney&";
	
	/**
	 * 获取仓管待收货列表
	 */
	public final static String GET_COMSHOUHUOINFO =  "account=PINDAN_MOBILE_CLIENT&act=Get_ComShouhuoInfo&";
	
	/**
	 * 客户下的产品
	 */
	public final static String GET_CLIENT_HAVE_PRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductByCustomerID&";

	/** 手机日志*/
	public final static String GET_CALLBYMONTH = "account=PINDAN_MOBILE_CLIENT&act=Get_CallByMonth&";
	/** 获取打电话的详细列表*/
	public final static String GET_CALLDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Get_CallDetail&";

	/**
	 * 获取邮箱地址
	 */
	public final static String GET_EMAIL =  "account=PINDAN_MOBILE_CLIENT&act=GetMailaddress&";

	/**
	 * 是否隐藏仓库信息
	 */
	public final static String GET_ISHIDELOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=Get_IshideLogistics&";
	
	/**
	 * 产品预警列表
	 */
	public final static String GET_ALERT_PRODUCT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductByYujingID&";
	
	/**
	 * 制单的信息
	 */
	public final static String GET_CHENGDANDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Get_ChengdanDetail&";
	
	/**
	 * 无有效品牌大类
	 */
	public final static String GET_GUISHUTYPE = "account=PINDAN_MOBILE_CLIENT&act=Get_guishutype&";
	
	/**
	 * 添加银行流水
	 */
	public final static String GET_ADD_BANK_LIUSHUI = "account=PINDAN_MOBILE_CLIENT&act=Get_BankCardFlowing&";
	
	/**
	 * 获取当前公司基本信息
	 */
	public final static String GET_COMPANY_BYMOBILE = "account=PINDAN_MOBILE_CLIENT&act=GetComByMobile&";
	
	/**
	 * 获取贷零量帖子
	 */
	public final static String GETDAILINGLIAO_TZ = "account=PINDAN_MOBILE_CLIENT&act=Get_Dailingliao_tz&";
	
	
	/**
	 * 异常公司
	 */
	public final static String GET_COMPANY_WARN_LIST =  "account=PINDAN_MOBILE_CLIENT&act=Find_SignBBS&";
	
	/**
	 * 查询签约的公司
	 */
	public final static String GET_COMPANY_CIRCLE_LIST = "account=PINDAN_MOBILE_CLIENT&act=FindSignCircle&";
	
	/**
	 * 修改为代货方式获取公司Id
	 */
	public final static String GET_COMPANY_CIRCLE_BYID = "account=PINDAN_MOBILE_CLIENT&act=FindSignCircleByID&";

	/**
	 * 修改为代货查询公司
	 */
	public final static String GET_COMPANY_LIST = "account=PINDAN_MOBILE_CLIENT&act=GetCompany&";

	/**
	 * 拜访记录
	 */
	public final static String GET_CUSTOMER_HUIKUANCUISHOU = "account=PINDAN_MOBILE_CLIENT&act=Get_Customer_Huikuancuishou&";
	
	/**
	 * 公司等级
	 */
	public final static String GET_COMPANY_RANK_LIST = "account=PINDAN_MOBILE_CLIENT&act=GetLevel&";
	
	/**
	 * 公司职位
	 */
	public final static String GET_COMPANY_JOB_LIST = "account=PINDAN_MOBILE_CLIENT&act=GetPost&";
	
	/**
	 * 获取仓管权限管理
	 */
	public final static String GET_CANGGUAN_REDPOINT = "account=PINDAN_MOBILE_CLIENT&act=Find_CangGuanCount&";
	
	/**
	 * 获取采购权限
	 */
	public final static String GET_CAIGOU_REDPOINT = "account=PINDAN_MOBILE_CLIENT&act=Find_CaiGouCount&";
	
	/**
	 * 采购的未付款
	 */
	public final static String GET_CNYSK_KHZT = "account=PINDAN_MOBILE_CLIENT&act=Find_cnysk_khzt&";

	/**
	 * 产品审核
	 */
	public final static String GET_CHANPINSHENHE_POINT = "account=PINDAN_MOBILE_CLIENT&act=Find_ChanPinShenHeCount&";

	/**
	 * 车间主任
	 */
	public final static String GET_CJZR_REDPOINT = "account=PINDAN_MOBILE_CLIENT&act=Find_CheJianZhuRenCount&";

	/**
	 * 会计管理
	 */
	public final static String GET_KUAIJI_TABLE = "account=PINDAN_MOBILE_CLIENT&act=Find_CwMemo&";
	
	/**
	 * 成品查询预警
	 */
	public final static String GET_CANGGUAN_CP_QUEORALERT_POINT = "account=PINDAN_MOBILE_CLIENT&act=Find_ChengPinCount&";

	/**
	 * 产品审核已通过/未通过
	 */
	public final static String GET_CHONGTUPRODUCTLIST = "account=PINDAN_MOBILE_CLIENT&act=Get_Chongtuproductlist&";

	/**
	 * 获取审核失败异常信息
	 */
	public final static String GET_APPEAL_INFO_SOMEDAY = "account=PINDAN_MOBILE_CLIENT&act=Find_ContentByDate&";

	/**
	 * 经纬度方式查询附近客户
	 */
	public final static String GET_CUSTOMERBYLATLNG = "account=PINDAN_MOBILE_CLIENT&act=Get_CustomerByLatlng&";

	/**
	 * 通过多条件搜索客户
	 */
	public final static String GET_CUSTOMERBYCONDITION = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerByConditions&";
	
	/**
	 * 审核的客户
	 */
	public final static String GET_CUSTOMERBYCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderCustomcount&";

	/**
	 * 获取公司的所有部门
	 */
	public final static String GETCOMDEPARTMENT = "account=PINDAN_MOBILE_CLIENT&act=GetComDepartment&";

	/**
	 * This act starts with a lowercase get and is a separate action from Get_Expensetypelog
	 * further down.
	 */
	public final static String GETEXPENSELOGBYUSERID = "account=PINDAN_MOBILE_CLIENT&act=getExpenseLogByUserid&";

	/**
	 * 客户应收（业务员）
	 */
	public final static String GET_KEHUYINGSHOU_SALEMAN = "account=PINDAN_MOBILE_CLIENT&act=Find_KhyskByYwy&";
	/**
	 * This is the same receivables family as GET_KEHUYINGSHOU_SALEMAN, but it points at the
	 * separate act Find_KhyskByKh.
	 */
	public final static String GET_KEHUYINGSHOU_SALEMAN_CLIENT = "account=PINDAN_MOBILE_CLIENT&act=Find_KhyskByKh&";

	/**
	 * 新建客户订单(制单)
	 */
	public final static String GETORDERSTRING = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderString&";

	/**
	 * 缓存表数据
	 */
	public final static String GETCACHEINFO_CATEGORY = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Category&";
	/**
	 * The GetCacheInfo_* group continues here. Each entry is its own action, and the plain and
	 * Multiple forms are different act values.
	 */
	public final static String GETCACHEINFO_CHECK = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check&";
	public final static String GETCACHEINFO_CHECK_MUTIPLE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&";
	public final static String GETCACHEINFO_COMPANY = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Company&";
	public final static String GETCACHEINFO_COMPANYBYID = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_CompanyById&";
	public final static String GETCACHEINFO_CUSTOMERBYAREAID = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_CustomerByAreaid&";
	public final static String GETCACHEINFO_CUSTOMER_MONTHDZD = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Monthdzd&";
	/**
	 * Names ending in 02 or 03 use a different act string from the entry without the suffix. They
	 * are distinct actions, not aliases.
	 */
	public final static String GETCACHEINFO_CUSTOMER_MONTHDZD02 = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Monthdzd02&";
	public final static String GETCACHEINFO_CUSTOMER_MONTHDZDBYCUSTOMERIDS = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_MonthdzdByCustomerids";
	public final static String GETCACHEINFO_CUSTOMER_MONTHDZDBYYWYID = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_MonthdzdByYwyid";
	public final static String GETCACHEINFO_CUSTOMER_MULTIPLE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Multiple&";
	public final static String GETCACHEINFO_DELETE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Delete&";
	public final static String GETCACHEINFO_EXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Expensetype&";
	public final static String GETCACHEINFO_KEHU = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&";
	public final static String GETCACHEINFO_LOGISTICEDETAIL_COM = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logisticsdetail_com&";
	public final static String GETCACHEINFO_LOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logistics&";
	public final static String GETCACHEINFO_MONTHDZD_BANKCARD = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Bankcard&";
	public final static String GETCACHEINFO_MONTHDZD_BANKCARD02 = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Bankcard02&";
	public final static String GETCACHEINFO_MONTHDZD_LOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Logistics&";
	public final static String GETCACHEINFO_MONTHDZD_LOGISTICS02 = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Logistics02&";
	public final static String GETCACHEINFO_MONTHDZD_PRODUCTLIBARY = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Productlibrary&";
	public final static String GETCACHEINFO_MONTHDZD_PRODUCTLIBRARY02 = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Productlibrary02&";
	public final static String GETCACHEINFO_MONTHDZD_USER = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_User&";
	public final static String GETCACHEINFO_MONTHDZD_USER02 = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_User02&";
	public final static String GETCACHEINFO_MONTHDZD_USERDFK = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Userdfk&";
	public final static String GETCACHEINFO_MONTHDZD_USERDFK02 = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Userdfk02&";
	public final static String GETCACHEINFO_ORDER001 = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Order001&";
	public final static String GETCACHEINFO_ORDERMULTIPLE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Order_Multiple&";
	public final static String GETCACHEINFO_ORDER_SENDINFOMUTIPLE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Order_SendinfoMultiple&";
	public final static String GETCACHEINFO_PRODUCT = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&";
	public final static String GETCACHEINFO_PRODUCT_DETAIL = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&";
	public final static String GETCACHEINFO_PRODUCT_LIBRARYDETAIL = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Librarydetail&";
	public final static String GETCACHEINFO_RANK = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Rank&";
	public final static String GETCACHEINFO_REGION = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Region&";
	public final static String GETCACHEINFO_SERIES = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Series&";
	public final static String GETCACHEINFO_USER = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&";
	public final static String GETCACHEINFO_USER_LEADERUSERS = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User_Leaderusers&";
	public final static String GETCACHEINFO_WULIU = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Wuliu&";
	public final static String GET_CACHEINFO_PRODUCT_LIBRARYDETAILBYPIDS = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_LibrarydetailByPids&";
	/**
	 * The constant name is spelled GETCHEINFO, but the act is GetCacheInfoByType. Search by the
	 * act value.
	 */
	public final static String GETCHEINFOBYTYPE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfoByType&";

	/**
	 * From here on the names are shortened forms, and several differ in spelling from their act
	 * values. Treat the act string as the identifier.
	 */
	public final static String GETCHAIJIEINFOBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=GetChaijieInfoByProductid&";
	/**
	 * The name reads CHECTTH, while the act is Get_CheckThProducts.
	 */
	public final static String GETCHECTTHPRODUCTS = "account=PINDAN_MOBILE_CLIENT&act=Get_CheckThProducts&";
	public final static String GETCOMPANYINFOBYID = "account=PINDAN_MOBILE_CLIENT&act=GetCompanyInfoById&";
	public final static String GETCUSTOMERWLDZBYID = "account=PINDAN_MOBILE_CLIENT&act=getCustomerWldzByid&";
	/**
	 * The name reads CUSTOSMERCHANGE, while the act is GetCustomerChangjiaMoneyByYwyid.
	 */
	public final static String GETCUSTOSMERCHANGEMONEYBYYWYID = "account=PINDAN_MOBILE_CLIENT&act=GetCustomerChangjiaMoneyByYwyid&";
	public final static String GETDEBT_BALANCEOFYWY = "account=PINDAN_MOBILE_CLIENT&act=GetDebt_balanceOfYwy&";
	public final static String GETDEVELOPERCOMPANY = "account=PINDAN_MOBILE_CLIENT&act=GetDeveloperCompany&";

	/**
	 * 报销类型
	 */
	public final static String GETEXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=Get_Expensetype&";
	/**
	 * The name ends in GUIGE, while the act ends in guize.
	 */
	public final static String GETEXPENSETYPEGUIGE = "account=PINDAN_MOBILE_CLIENT&act=Get_Expensetypeguize&";
	public final static String GETEXPENSETYPELOG = "account=PINDAN_MOBILE_CLIENT&act=Get_Expensetypelog&";
	public final static String GETEXPENSETYPEMONEY = "account=PINDAN_MOBILE_CLIENT&act=Get_ExpensetypeMoney&";
	/**
	 * The name reads EXPENTYPE, while the act is Get_Expensetypeusers.
	 */
	public final static String GETEXPENTYPEUSERS = "account=PINDAN_MOBILE_CLIENT&act=Get_Expensetypeusers&";
	public final static String GET_EXPENSETYPEBYUSERID = "account=PINDAN_MOBILE_CLIENT&act=Get_ExpensetypeByuserid&";
	public final static String GET_EXPENSETYPELIST = "account=PINDAN_MOBILE_CLIENT&act=Get_ExpenseTypeList&";
	public final static String GET_EXPENSE_ZDCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Get_Expense_Zdcount&";
	public final static String GETUSERNAMEEXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=GetUserNameExpensetype&";

	/**
	 * The name reads KAOQIAN, while the act is GetKaoqinState.
	 */
	public final static String GETKAOQIANSTATE = "account=PINDAN_MOBILE_CLIENT&act=GetKaoqinState&";
	public final static String GETLASTBANKCARDFLOWING = "account=PINDAN_MOBILE_CLIENT&act=Get_LastBankCardFlowing&";
	public final static String GETMONEY_HUOKUANBYMONTHDZD_CUSTOMER = "account=PINDAN_MOBILE_CLIENT&act=GetMoney_huokuanByMonthdzd_customer&";
	public final static String GETMONEY_HUOKUANBYMONTHDZD_USER = "account=PINDAN_MOBILE_CLIENT&act=GetMoney_huokuanByMonthdzd_user&";
	public final static String GETMYXIAOSHOUWULIUTUIHUO = "account=PINDAN_MOBILE_CLIENT&act=Get_Myxiaoshouwuliutuihuo&";
	public final static String GETORDERALLMONEY_YWY = "account=PINDAN_MOBILE_CLIENT&act=GetOrderAllmoney_Ywy&";
	public final static String GETORDERHISTORY = "account=PINDAN_MOBILE_CLIENT&act=GetOrderHistory&";
	/**
	 * This is the _wx form of Get_OrderString and a separate act from GETORDERSTRING.
	 */
	public final static String GETORERSTRINGWX = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderString_wx&";
	public final static String GETPRODUCTIDGUIZETYPE = "account=PINDAN_MOBILE_CLIENT&act=Get_ProductidGuizeType&";
	public final static String GETRUKUINFOBYPRODUCTIDS = "account=PINDAN_MOBILE_CLIENT&act=getRukuInfoByProductids&";
	public final static String GETTIMESLOG = "account=PINDAN_MOBILE_CLIENT&act=GetTimesLog&";
	/**
	 * The act returns by user ids under the longer name GetUserNameMobileByUserids. The constant
	 * name leaves out NameMobile.
	 */
	public final static String GETUSERBYUSERIDS = "account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobileByUserids&";
	public final static String GETUSERJIEKUANMONEY = "account=PINDAN_MOBILE_CLIENT&act=Get_UserJiekuanMoney&";
	public final static String GETUSERMONEY_DZF = "account=PINDAN_MOBILE_CLIENT&act=GetUserMoney_dzf&";
	public final static String GETYWYCHANGJIAMONEY = "account=PINDAN_MOBILE_CLIENT&act=GetYwyChangjiaMoney&";
	/**
	 * Unlike most Get_ acts in this file, this act has no underscore after Get.
	 */
	public final static String GET_ALLCGDBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=GetAllCgdByProductid&";

	/**
	 * 银行卡
	 */
	public final static String GET_BANKCARDINOUT_ZDCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Get_bankcardinout_zdcount&";
	/**
	 * This continues the bank-card group started by GET_BANKCARDINOUT_ZDCOUNT.
	 */
	public final static String GET_BANKCARD_EDITLOG = "account=PINDAN_MOBILE_CLIENT&act=Get_Bankcard_Editlog&";
	public final static String GET_BANKCARD_PANDIAN = "account=PINDAN_MOBILE_CLIENT&act=Get_Bankcard_Pandian&";
	/**
	 * This is the history counterpart of GET_BANKCARD_PANDIAN and uses its own act value.
	 */
	public final static String GET_BANKCARD_PANDIAN_HISTORY = "account=PINDAN_MOBILE_CLIENT&act=Get_Bankcard_Pandian_History&";
	public final static String GET_BANKJINKUUSERS = "account=PINDAN_MOBILE_CLIENT&act=Get_BankjinkuUsers&";

	public final static String GET_BAOXIAO_HEAD = "account=PINDAN_MOBILE_CLIENT&act=Get_Baoxiao_head&";
	/**
	 * This act starts with a lowercase get, like getRukuInfoByProductids.
	 */
	public final static String GET_BOMLOGBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=getBomlogByProductid&";
	/**
	 * The name says SUM, but the act is getBomByComid. Search by the act text.
	 */
	public final static String GET_BOM_SUM = "account=PINDAN_MOBILE_CLIENT&act=getBomByComid&";
	public final static String GET_CATEGORYIDSBYFHYID = "account=PINDAN_MOBILE_CLIENT&act=Get_CategoryidsByFhyid&";
	/**
	 * This is the single-customer lookup by ID. It is a different act from Find_Customer, which
	 * GET_CLIENT_LIST uses.
	 */
	public final static String GET_CLIENT_INFO = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerByID&";
	public final static String GET_COMPANY_DEPART_ALL = "account=PINDAN_MOBILE_CLIENT&act=GetAllDepartmentAll&";
	public final static String GET_COMPANY_DEPART_LIST = "account=PINDAN_MOBILE_CLIENT&act=GetDepartment&";
	public final static String GET_CUXIAOGUIZEBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=Get_CuxiaoGuizeByProductid&";
	public final static String GET_DEBT_BALANCEBYYWYIDS = "account=PINDAN_MOBILE_CLIENT&act=Get_Debt_balanceByYwyids&";
	/**
	 * This uses the 03 variant of Get_Debt_balanceByYwyids, which is a separate action.
	 */
	public final static String GET_DEBT_BALANCEBYYWYIDS03 = "account=PINDAN_MOBILE_CLIENT&act=Get_Debt_balanceByYwyids03&";
	public final static String GET_DEPARTMENT_THREE = "account=PINDAN_MOBILE_CLIENT&act=GetDepartmentThree&";
	public final static String GET_FAHUOINFO = "account=PINDAN_MOBILE_CLIENT&act=Get_FahuoInfo&";
	/**
	 * This is one of the Find_*Count acts, like the other red-point constants above.
	 */
	public final static String GET_FAHUOYUAN_REDPOINT = "account=PINDAN_MOBILE_CLIENT&act=Find_FaHuoYuanCount&";
	/**
	 * The name reads FONEY, while the act is FindFmoneyOfYwy.
	 */
	public final static String GET_FONEYOFYWY = "account=PINDAN_MOBILE_CLIENT&act=FindFmoneyOfYwy&";
	public final static String GET_ISABLELINGLIAO = "account=PINDAN_MOBILE_CLIENT&act=Get_Isablelingliao&";
	public final static String GET_JINKU = "account=PINDAN_MOBILE_CLIENT&act=Get_Jinku&";
	public final static String GET_JINKU_DZD = "account=PINDAN_MOBILE_CLIENT&act=Get_Jinku_Dzd&";
	public final static String GET_KEHUORDERMONEYBYDATETIME = "account=PINDAN_MOBILE_CLIENT&act=Get_KehuOrderMoneyByDatetime&";
	/**
	 * The name says KEHUTUIHUO, but the act is Get_xiaoshouwuliutuihuoProducts. It shares that
	 * root with Get_Myxiaoshouwuliutuihuo.
	 */
	public final static String GET_KEHUTUIHUOPRODUCTS = "account=PINDAN_MOBILE_CLIENT&act=Get_xiaoshouwuliutuihuoProducts&";
	public final static String GET_KHORDERMONEYBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=Get_KehuOrderMoneyByCustomerid&";
	/**
	 * This is another Find_*Count act, in the same family as Find_CangGuanCount and
	 * Find_CaiGouCount.
	 */
	public final static String GET_KUAIJI_POINT = "account=PINDAN_MOBILE_CLIENT&act=Find_KuaiJiCount&";
}
