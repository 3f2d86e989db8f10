package com.pelreren.pelreren.utils;

/*
 * Public string constants, each a request prefix for one server action.
 */
public class UrlTools {

	/**
	 * Each value is a query-string prefix that already ends in '&', so callers append their own
	 * key=value pairs directly. For example, SAVE_SHUILV + "x=1" gives
	 * "account=PINDAN_MOBILE_CLIENT&act=Save_Shuilv&x=1". Starting the appended part with another
	 * '&' would put an empty pair in the query, and appending account or act again would send
	 * those keys twice. These fields are compile-time constants (static final String with literal
	 * initializers), so the compiler copies each value into every class that reads it. After
	 * changing a value, recompile those classes too, or they keep sending the old text.
	 */
	public static final String SAVE_PURCAHSE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_cgd_reply&";
	public static final String SAVE_YUJING_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_cgdyujing_reply&";
	public static final String SAVE_QUEHUO_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_cgdquehuo_reply&";
	public static final String SAVE_REPORT_COMMENT = "account=PINDAN_MOBILE_CLIENT&act=Save_daily_reply&";
	public static final String SAVE_REPLY_ZFTZ = "account=PINDAN_MOBILE_CLIENT&act=Save_Reply_zftz&";
	public static final String SAVE_TIAOZHENG_XJYHZ_CHEXIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_Tiaozheng_xjyhz_chexiao&";
	public static final String SAVE_QKYUJING = "account=PINDAN_MOBILE_CLIENT&act=Save_QkYujing&";
	public static final String SAVE_TIAOXIU_FESTIVAL = "account=PINDAN_MOBILE_CLIENT&act=SaveTiaoxiuHoliday&";
	public static final String SAVE_WEEKEND_FESTIVAL = "account=PINDAN_MOBILE_CLIENT&act=SaveZhoumoHoliday&";
	public static final String SAVE_PUBLIC_HOLIDAY = "account=PINDAN_MOBILE_CLIENT&act=SavePublicHoliday&";
	public static final String UPDATE_PRODUCTGUIGE = "account=PINDAN_MOBILE_CLIENT&act=Update_ProductGuige&";

	/**
	 * Save_BhToOrder here and Save_BhToOrder2 below are two separate act values. The suffix
	 * selects a different action, so the two constants cannot stand in for each other.
	 */
	public static final String SAVE_QUEHUO_HAVEPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Save_BhToOrder&";

	public static final String SAVE_QUEHUO_HAVEPRODUCT2 = "account=PINDAN_MOBILE_CLIENT&act=Save_BhToOrder2&";

	public static final String UPDATE_ORDERTOZITI = "account=PINDAN_MOBILE_CLIENT&act=Update_OrderToZiti&";
	public static final String SAVE_PURCAHSE_INTO_STORE = "account=PINDAN_MOBILE_CLIENT&act=Save_cgd_ruku&";

	public static final String SAVE_PURCAHSE_INTO_STORE_WLTK = "account=PINDAN_MOBILE_CLIENT&act=Save_WuLiaoTuiKu_ruku&";

	public static final String SAVE_STORE_WULIAO_CHUKU = "account=PINDAN_MOBILE_CLIENT&act=Save_WuLiaoChuKu&";

	public static final String SAVE_WORKSHOP_LINGLIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_sclingliao&";
	public static final String SAVE_WORKSHOP_LINGLIAO_TUIKU = "account=PINDAN_MOBILE_CLIENT&act=WuLiao_TuiKu&";
	public static final String SAVE_WORKSHOP_LINGLIAO_HAVE_LINGLIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_DLingLiaoYiLingLiao&";
	/**
	 * This field sends Save_DLingLiaoYiLingLiao2, the numbered counterpart of the act in
	 * SAVE_WORKSHOP_LINGLIAO_HAVE_LINGLIAO just above. The field names do not show that pairing,
	 * so check the act text before choosing between the two.
	 */
	public static final String WORKSHOP_LINGLIAO_AUTO = "account=PINDAN_MOBILE_CLIENT&act=Save_DLingLiaoYiLingLiao2&";
	public static final String WORKSHOP_HAVE_READ = "account=PINDAN_MOBILE_CLIENT&act=LingLiao_yidu&";
	public static final String SAVE_WORKSHOP_JIAOKU = "account=PINDAN_MOBILE_CLIENT&act=Cgd_JiaoKuBySC&";
	public static final String SAVE_WORKSHOP_SHENGCHAN = "account=PINDAN_MOBILE_CLIENT&act=Save_SCshengchan&";
	public static final String SAVE_ZUIJIALINGLIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_zhuijialingliao&";

	/**
	 * SIGN sends SignIn while SAVE_SALEMAN_SIGN_IN sends SignIn2. Which constant a caller picks
	 * decides which of the two actions runs.
	 */
	public static final String SIGN = "account=PINDAN_MOBILE_CLIENT&act=SignIn&";
	public static final String UPDATEORDERLOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=Update_OrderLogistics&";
	public static final String UPDATE_APP = "account=PINDAN_MOBILE_CLIENT&act=UpdateClient&";
	public static final String SETTING_COMPANY_OFFICER = "account=PINDAN_MOBILE_CLIENT&act=SetCompanyHeadUser&";
	public static final String SETTING_NODEPART_STAFF = "account=PINDAN_MOBILE_CLIENT&act=SetDepart&";
	public static final String UPDATE_OUTSIDE_NAME = "account=PINDAN_MOBILE_CLIENT&act=UpdateOutSideName&";
	public static final String UPDATEMOBILEBYSMSCODE = "account=PINDAN_MOBILE_CLIENT&act=UpdateMobileBySmsCode&";
	public static final String XIAOLIANG_AREA = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByCity&";
	public static final String XIAOLIANG_CHANPIN = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByProduct&";
	public static final String XIAOLIANG_CLIENT = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByCustom&";
	public static final String XIAOLIANG_FENLEI = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByType&";
	public static final String XIAOLIANG_SALEMAN = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByUser&";
	public static final String SEND_PRODUCTS = "account=PINDAN_MOBILE_CLIENT&act=Send_Products&";

	/**
	 * The plain, _New and _New02 variants of Send_ProductsMerge and Send_Products (here and in the
	 * next few fields) are all distinct act values. Moving a caller from one to another changes
	 * the action requested, not just a label.
	 */
	public static final String SEND_PRODUCTSMERGE_NEW = "account=PINDAN_MOBILE_CLIENT&act=Send_ProductsMerge_New&";

	public static final String SEND_PRODUCTSMERGE_NEW02 = "account=PINDAN_MOBILE_CLIENT&act=Send_ProductsMerge_New02&";

	public static final String SEND_PRODUCTS_NEW = "account=PINDAN_MOBILE_CLIENT&act=Send_Products_New&";

	public static final String SEND_PRODUCTS_CXFH = "account=PINDAN_MOBILE_CLIENT&act=Send_Products_cxfh&";

	public static final String SEND_PRODUCTS_NEW02 = "account=PINDAN_MOBILE_CLIENT&act=Send_Products_New02&";

	/**
	 * Take_Check_New, Take_Check (SENDPRODUCT_GETPRODUCT) and CTake_Check (STORE_CLIENT_HAVE_TI)
	 * are three different act values despite the shared stem.
	 */
	public static final String TAKE_CHECK_NEW = "account=PINDAN_MOBILE_CLIENT&act=Take_Check_New&";

	public static final String SEND_PHONE_ALERT = "account=PINDAN_MOBILE_CLIENT&act=Call_voice&";
	public static final String SEND_UNREAD_ALERT = "account=PINDAN_MOBILE_CLIENT&act=Call_NoRead&";
	public static final String SAVE_SALEMAN_SIGN_IN = "account=PINDAN_MOBILE_CLIENT&act=SignIn2&";
	public static final String SAVE_UNCONFIRM_USER = "account=PINDAN_MOBILE_CLIENT&act=MakeSureUser&";
	public static final String SAVE_SALEMAN_VISIT = "account=PINDAN_MOBILE_CLIENT&act=Custome_hf&";

	public static final String SEND_ORDERLOGISTICSDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Send_OrderLogisticsDetailMail&";

	/**
	 * Store_Check here and Store_Check_New in STOREKEEPER_CHUKU_NEW are separate actions.
	 * Switching a caller between them changes what is requested.
	 */
	public static final String STOREKEEPER_CHUKU = "account=PINDAN_MOBILE_CLIENT&act=Store_Check&";
	public static final String SENDPRODUCT_GETPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Take_Check&";
	public static final String SENDPRODUCT_SENDPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Send_Goods&";
	public static final String SENDPRODUCT_TUIKU = "account=PINDAN_MOBILE_CLIENT&act=Save_TuihuoRuku&";
	public static final String SENDYWYMONTHMAIL = "account=PINDAN_MOBILE_CLIENT&act=sendYwyMonthMail&";
	public static final String SENDYUANGGONGMONTHMAIL = "account=PINDAN_MOBILE_CLIENT&act=sendYuangongMonthMail&";
	public static final String SENDCALLMONTHMAIL = "account=PINDAN_MOBILE_CLIENT&act=sendCallMonthMail&";
	public static final String SENDORDERBILLMAIL = "account=PINDAN_MOBILE_CLIENT&act=SendOrderBillMail&";
	public static final String SENDMAIL_KUCUN = "account=PINDAN_MOBILE_CLIENT&act=SendMail_Kucun&";
	public static final String STOREKEEPER_CHUKU_NEW = "account=PINDAN_MOBILE_CLIENT&act=Store_Check_New&";
	/**
	 * The act value is sendMonthMail, which the field name SEND_EMAIL does not show. When tracing
	 * a request, search for the act text rather than the field name.
	 */
	public static final String SEND_EMAIL = "account=PINDAN_MOBILE_CLIENT&act=sendMonthMail&";
	public static final String SEND_BANKCARD_INOUT_MONTHMAIL = "account=PINDAN_MOBILE_CLIENT&act=SendBankCardInOutMonthMail&";
	/**
	 * The act text is sent exactly as written, so its casing must be kept. Lowercase names such as
	 * update_wifi sit beside capitalised ones such as Save_Shuilv, and normalising either would
	 * change the string sent.
	 */
	public static final String SAVE_SIGN_WIFI = "account=PINDAN_MOBILE_CLIENT&act=update_wifi&";
	public static final String SETTING_STORE_CONDITION = "account=PINDAN_MOBILE_CLIENT&act=update_yujingflag&";
	public static final String SIGNORDERWLDZUPDATA = "account=PINDAN_MOBILE_CLIENT&act=sign_order_wldz_update&";
	public static final String SETTING_STORE_DAYS = "account=PINDAN_MOBILE_CLIENT&act=update_kucuntian&";
	public static final String SETTING_CUNHUO_CHENGBEN = "account=PINDAN_MOBILE_CLIENT&act=Request_Set_Chcost&";

	public static final String SAVE_YUEJUN = "account=PINDAN_MOBILE_CLIENT&act=Save_Yuejun&";

	public static final String SAVE_TIAOZHENG_KJSH = "account=PINDAN_MOBILE_CLIENT&act=Save_Tiaozheng_kjsh&";
	public static final String SAVE_TIAOZHENG_XJYHZ = "account=PINDAN_MOBILE_CLIENT&act=Save_Tiaozheng_xjyhz&";

	public static final String SAVE_SHUILV = "account=PINDAN_MOBILE_CLIENT&act=Save_Shuilv&";

	public static final String SAVE_USERVERSION = "account=PINDAN_MOBILE_CLIENT&act=Save_UserVersion&";
	public static final String SAVE_USERRANKID = "account=PINDAN_MOBILE_CLIENT&act=Save_Userrankid&";
	public static final String SAVE_RANK = "account=PINDAN_MOBILE_CLIENT&act=Save_rank&";
	public static final String SEARCH_KUCUN_BY_XIAOQI = "account=PINDAN_MOBILE_CLIENT&act=Get_Kuwei&";

	public static final String ZUOFEI_CGD_FUWU = "account=PINDAN_MOBILE_CLIENT&act=Zuofei_Cgd_fuwu&";
	public static final String ZUOFEI_PURCHASE = "account=PINDAN_MOBILE_CLIENT&act=Cgd_zuofei&";
	public static final String ZUOFEI_WORKSHOP_PLANNING = "account=PINDAN_MOBILE_CLIENT&act=Shengchandan_zuofei&";
	public static final String ZUOFEI_WULIAOCHUKU = "account=PINDAN_MOBILE_CLIENT&act=Zuofei_WuLiaoChuKu&";
	public static final String ZUOFEI_FLOW_NOBD = "account=PINDAN_MOBILE_CLIENT&act=Zuofei_BankCardFlowing&";
	public static final String ZUOFEI_BANKCARDINOUT = "account=PINDAN_MOBILE_CLIENT&act=Zuofei_bankcardinout&";
	public static final String ZUOFEIXIANJIN = "account=PINDAN_MOBILE_CLIENT&act=Zuofei_Xianjinbankcardinout&";
	public static final String UPDATE_POST = "account=PINDAN_MOBILE_CLIENT&act=Update_Post&";

	public static final String UPDATE_POST_NEW = "account=PINDAN_MOBILE_CLIENT&act=Update_Post_New&";
	public static final String SAVE_WEILIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_weiliao&";

	public static final String SAVE_STAFF_DATA = "account=PINDAN_MOBILE_CLIENT&act=SaveUserData&";
	public static final String SAVE_SPLC = "account=PINDAN_MOBILE_CLIENT&act=SaveSplc&";
	public static final String SAVE_TECHNICS = "account=PINDAN_MOBILE_CLIENT&act=Save_Technics&";
	public static final String SAVE_PRODUCT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Save_Product&";

	public static final String SAVE_PRODUCT_BOM_BYID = "account=PINDAN_MOBILE_CLIENT&act=Save_Bom&";
	/**
	 * The act value here is SaveBaseSetting, not anything the field name SAVE_REWARD_INFO would
	 * suggest.
	 */
	public static final String SAVE_REWARD_INFO = "account=PINDAN_MOBILE_CLIENT&act=SaveBaseSetting&";
	public static final String SHENHE_BOM = "account=PINDAN_MOBILE_CLIENT&act=Shenhe_Bom&";
	public static final String WF_LOGIN = "account=PINDAN_MOBILE_CLIENT&act=WF_Login&";
	public static final String SAVE_QUEHUOBUHUOBYORDERID = "account=PINDAN_MOBILE_CLIENT&act=Save_QuehuobuhuoByOrderid&";
	public static final String SAVE_ZHUANGTAIBYUSERID = "account=PINDAN_MOBILE_CLIENT&act=Save_ZhuangtaiByUserid&";
	public static final String SAVE_XIANFA = "account=PINDAN_MOBILE_CLIENT&act=Save_XianFa&";
	public static final String SAVE_XIANFA_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_XianFa_New&";
	/**
	 * VOIDCHECK sends Save_QuietMode. The field name and the act value differ, so the act text is
	 * the only reliable key for finding this action.
	 */
	public static final String VOIDCHECK = "account=PINDAN_MOBILE_CLIENT&act=Save_QuietMode&";
	public static final String SAVE_YIDAKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_YiDaKuan&";

	public static final String SAVE_SALEMAN_CLIENT = "account=PINDAN_MOBILE_CLIENT&act=Save_CustomerMB&";
	public static final String SAVE_PRODUCT_SERIES_LIST = "account=PINDAN_MOBILE_CLIENT&act=Save_Series&";
	public static final String SAVE_TONGGUO_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_Tongguo_New&";

	public static final String SAVE_PRODUCT_FUWU = "account=PINDAN_MOBILE_CLIENT&act=Save_Product_Fuwu&";

	public static final String SAVE_PRODUCT_DETAIL_QUEHUO = "account=PINDAN_MOBILE_CLIENT&act=Save_Product_detail_quehuo&";

	public static final String SAVE_PRODUCTREPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_ProductReply&";

	public static final String SAVE_PRODUCTPRICE = "account=PINDAN_MOBILE_CLIENT&act=Save_ProductPrice&";

	public static final String SAVE_PRODUCTYUJINGDAYS = "account=PINDAN_MOBILE_CLIENT&act=Save_ProductYuJingdays&";

	public static final String SAVE_PRODUCTLEIJIJIAOZHUN = "account=PINDAN_MOBILE_CLIENT&act=Save_ProductLeijiJiaozhun&";

	public static final String SAVE_PRODUCTIDGUIZE = "account=PINDAN_MOBILE_CLIENT&act=Save_ProductidGuize&";

	public static final String SAVE_PRODUCTISSC = "account=PINDAN_MOBILE_CLIENT&act=Save_ProductIssc&";

	public static final String UPDATE_DAILINGXIAOQIBYIDANDCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Update_DailingxiaoqiByIdAndCount&";
	public static final String UPDATE_ORDERXIAOQIBYIDANDCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Update_OrderxiaoqiByIdAndCount&";
	public static final String UPDATE_STARTDATEBYID = "account=PINDAN_MOBILE_CLIENT&act=Update_StartdateById&";

	public static final String SAVE_USERCONFIG = "account=PINDAN_MOBILE_CLIENT&act=Save_Userconfig&";

	public static final String SAVE_SUPPLIER = "account=PINDAN_MOBILE_CLIENT&act=Save_Supplier&";
	public static final String SAVE_WULIU_LIST = "account=PINDAN_MOBILE_CLIENT&act=Save_Logistics&";
	public static final String SAVE_REPORT = "account=PINDAN_MOBILE_CLIENT&act=Save_Daily&";

	public static final String SAVE_PRODUCT_INFO = "account=PINDAN_MOBILE_CLIENT&act=Save_ProductById&";

	public static final String SAVE_PRODUCT_OUTOFSTORE = "account=PINDAN_MOBILE_CLIENT&act=Save_Quehuo&";

	public static final String SAVE_PRODUCT_CATEGORY_LIST = "account=PINDAN_MOBILE_CLIENT&act=Save_Category&";
	public static final String SAVE_PRODUCT_PROPERTY_LIST = "account=PINDAN_MOBILE_CLIENT&act=Save_Attr&";

	public static final String SAVE_WORK_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_order_reply&";
	public static final String SAVE_STOREKEEPER_QUEHUO = "account=PINDAN_MOBILE_CLIENT&act=Save_CgdQuehuo&";
	public static final String SAVE_STOREKEEPER_YUJING = "account=PINDAN_MOBILE_CLIENT&act=Save_CgdYujing&";
	public static final String SAVE_STORE_CPTK_RUKU = "account=PINDAN_MOBILE_CLIENT&act=Chengpin_TuiHuoRuKu&";
	public static final String SAVE_YEAR_HOLIDAY_RULE = "account=PINDAN_MOBILE_CLIENT&act=SaveUserYear&";
	public static final String SETTING_PRODUCT_DISABLE = "account=PINDAN_MOBILE_CLIENT&act=Product_Disable&";
	public static final String SAVE_SETTING_TIME = "account=PINDAN_MOBILE_CLIENT&act=SaveTimes&";
	public static final String SAVE_RESET_USER = "account=PINDAN_MOBILE_CLIENT&act=ResetUser&";
	public static final String SAVE_STORE_MOVE = "account=PINDAN_MOBILE_CLIENT&act=Change_Kucun&";
	public static final String SAVE_SALES_DEPART = "account=PINDAN_MOBILE_CLIENT&act=SaveSaleDepartment&";

	public static final String SAVE_SDWLYSK = "account=PINDAN_MOBILE_CLIENT&act=Save_Sdwlysk&";

	/**
	 * This is the only field named in camelCase. References to it must use this exact spelling,
	 * and renaming it to match the others means updating every caller.
	 */
	public static final String findXiaoQiByCustomidAndProductid = "account=PINDAN_MOBILE_CLIENT&act=Find_XiaoQiByCustomidAndProductid&";

	public static final String UPDATE_FINANCEORDER = "account=PINDAN_MOBILE_CLIENT&act=Update_FinanceOrder&";

	public static final String UUSERBAOXIAOXIANFUYUNFEI_PZFK = "account=PINDAN_MOBILE_CLIENT&act=UserBaoxiaoxianfuyunfei_Pzfk&";

	public static final String YUEJIEYUNFEI_PZFK = "account=PINDAN_MOBILE_CLIENT&act=Yuejieyunfei_Pzfk&";

	public static final String XIAOJINKU_PZFK = "account=PINDAN_MOBILE_CLIENT&act=Xiaojinku_Pzfk&";

	public static final String UPDATE_GYSALLTYPE = "account=PINDAN_MOBILE_CLIENT&act=Update_GysAlltype&";

	public static final String SAVE_WIFIAUTOPRINT = "account=PINDAN_MOBILE_CLIENT&act=Save_WifiAutoprint&";

	public static final String UPDATE_CUSTOMER_NTSPRODUCTIDS = "account=PINDAN_MOBILE_CLIENT&act=Update_Customer_Ntsproductids&";

	public static final String UPDATE_LOGISTICSBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=Update_LogisticsByCustomerID&";

	public static final String SAVE_USERACTTYPE = "account=PINDAN_MOBILE_CLIENT&act=Save_UserActtype&";

	public static final String UPDATE_ORDERBYID = "account=PINDAN_MOBILE_CLIENT&act=Update_OrderById&";

	public static final String UPDATE_LOGDISTICS_BANKCARD_ID = "account=PINDAN_MOBILE_CLIENT&act=Update_LogisticsBankCardID&";

	public static final String UPDATE_CLIENT_SALEMAN = "account=PINDAN_MOBILE_CLIENT&act=Update_CustomerUser&";

	public static final String UPDATE_HEADUSER_ID = "account=PINDAN_MOBILE_CLIENT&act=Update_HeadUserID&";

	public static final String STORE_CLIENT_HAVE_TI = "account=PINDAN_MOBILE_CLIENT&act=CTake_Check&";

	public static final String SAVE_REJECTPRODUCTTODAILING = "account=PINDAN_MOBILE_CLIENT&act=Save_RejectProductToDailing&";
	public static final String SAVE_TUIKU = "account=PINDAN_MOBILE_CLIENT&act=Save_Tuiku&";
	public static final String SAVE_UPDATE_DINGDAN = "account=PINDAN_MOBILE_CLIENT&act=Save_UpdateDingdan&";
	/**
	 * The act values in this group differ only by suffixes such as _new and _New02 and by letter
	 * case (Save_xiaoshouwuliutuihuo_new, Save_YuandanTuihuo_New). Each one is a distinct action
	 * and must be copied character for character.
	 */
	public static final String SAVE_XIAOSHOUWULIUTUIHUO_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_xiaoshouwuliutuihuo_new&";
	public static final String SAVE_XSTHJIAOKU = "account=PINDAN_MOBILE_CLIENT&act=Save_xsthJiaoku&";
	public static final String SAVE_YUANDANTUIHUO = "account=PINDAN_MOBILE_CLIENT&act=Save_YuandanTuihuo&";
	public static final String SAVE_YUANDANTUIHUORUKU_NEW02 = "account=PINDAN_MOBILE_CLIENT&act=Save_YuandantuihuoRuku_New02&";
	public static final String SAVE_YUANDANTUIHUO_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_YuandanTuihuo_New&";
	public static final String SAVE_ZUOFEIRUKU = "account=PINDAN_MOBILE_CLIENT&act=Save_ZuofeiRuku&";
	public static final String SAVE_ZUOFEI_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_zuofei_new&";
	/**
	 * The act value is Save_pandian2, a numbered name unrelated to the field name. Add any new
	 * constant in the same form: it should start with "account=PINDAN_MOBILE_CLIENT&act=", hold
	 * only letters, digits and underscores in the act part so it needs no percent-encoding, and
	 * end with '&' so callers can append parameters the same way as everywhere else.
	 */
	public static final String STOREKEEPER_PANDIAN_FUKUCUN = "account=PINDAN_MOBILE_CLIENT&act=Save_pandian2&";
}
